/*
 * Shows one tab of a seller's order list, paging orders from OrderPresenter into a
 * SellOrderAdapter and handling the adapter's per-order actions. The tab label given at
 * construction picks the status filters that getParams adds to each list request. pageNumber is
 * shared by every loading path and holds the next page to fetch. Pull-to-refresh, becoming
 * visible, a pending refresh flag in SharePreferenceUtil and a successful delete each set or reuse
 * pageNumber before calling getSellOrderList, and onSuccess or onFail then fills or empties the
 * list. Cancel, remind-to-pay and delete go through the presenter behind a loading dialog, while
 * the remaining actions open other activities.
 */
package com.gardavik.online.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.order.ChangePriceActivity;
import com.gardavik.online.activity.order.DeliveredActivity;
import com.gardavik.online.activity.order.LogisticsActivity;
import com.gardavik.online.activity.order.OrderDetailsActivity;
import com.gardavik.online.adapter.order.SellOrderAdapter;
import com.gardavik.online.model.SellOrderEntity;
import com.gardavik.online.presenter.OrderPresenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.dialog.LogisticsEntity;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家订单    切换会走onVisible（true） 更新列表
 */
public class SellOrderFragment extends BaseFragment<OrderPresenter> implements OrderPresenter.OrderUi, SellOrderAdapter.OnSellOrderListener {

    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mMRecyclerView;
    private LoadingView mLoadingView;
    /**
     * Tab label such as "全部" or "待发货"; getParams and getPageValue switch on it, so it must be set
     * before either runs.
     */
    private String mTabType;
    /**
     * Rows asked for per request; sent as PageSize.
     */
    private final int PAGE_SIZE_NUMBER = 50;
    /**
     * Next page to request, starting at 1; onSuccess raises it after each non-empty page, so a
     * value of 1 means nothing is loaded yet or a reload from the top is pending.
     */
    private int pageNumber = 1;
    /**
     * Backing list handed to the adapter; page 1 results replace its contents and later pages are
     * appended.
     */
    private List<SellOrderEntity> mSellList = new ArrayList<>();
    private SellOrderAdapter mOrderAdapter;
    private String            mUserId        = "";

    /**
     * No-argument constructor that Android uses when it re-creates the fragment; the values then
     * come back from the arguments bundle read in initView.
     */
    public SellOrderFragment() {
    }

    public SellOrderFragment(String mTabType, String userId) {
        super();
        this.mTabType = mTabType;
        this.mUserId = userId;
        // Copies both values into the arguments so they survive re-creation, when the fields set
        // above would be lost.
        Bundle bundle = new Bundle();
        bundle.putString("mTabType", mTabType);
        bundle.putString("userId", userId);
        setArguments(bundle);
    }


    /**
     * Builds the list request from the current pageNumber, so callers must set pageNumber before
     * calling. Example: tab "待收货" on page 2 sends PageNumber 2, PageSize 50, member_buyer,
     * order_status 1, payment_status 2 and shipping_status 2.
     */
    public NetParams getParams() {
        NetParams params = NetParams.crete()
                .add("PageNumber", String.valueOf(pageNumber))
                .add("PageSize", String.valueOf(PAGE_SIZE_NUMBER))
                .add("member_buyer", mUserId);
        switch (mTabType) {
            case "待发货":
                return params.add("order_status","1").add("payment_status", "2").add("shipping_status", "0");
            case "待收货":
                return params.add("order_status","1").add("payment_status", "2").add("shipping_status", "2");
            case "已完成":
                return params.add("order_status", "2").add("payment_status", "2").add("shipping_status", "2");
            // Any other label, including "全部", gets only the paging and user filters.
            default:
                return params;
        }
    }

    @Override
    public OrderPresenter onCreatePresenter() {
        return new OrderPresenter(this);
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_sell_order_layout;
    }

    @Override
    public void initView() {
        // Restores the tab and user from the arguments, which also covers the re-created case
        // where the no-argument constructor left both fields unset.
        mTabType = getArguments().getString("mTabType");
        mUserId = getArguments().getString("userId");
        mCustomRefreshLayout = (CustomRefreshLayout) findViewById(R.id.customRefreshLayout);
        mMRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mLoadingView = (LoadingView) findViewById(R.id.loadingView);
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mOrderAdapter = new SellOrderAdapter(mSellList);
        mOrderAdapter.setOnRvItemListener(this);
        mMRecyclerView.setAdapter(mOrderAdapter);
        // Loading more keeps pageNumber, which already points past the last loaded page;
        // refreshing resets it to 1 so onSuccess replaces the list instead of appending.
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.getSellOrderList(getParams());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber = 1;
                mPresenter.getSellOrderList(getParams());
            }
        });
    }

    @Override
    public void initDataFragment() {

    }

    /**
     * Consumes a one-shot refresh flag stored under key. When set and pages beyond the first are
     * loaded, it reloads from page 1; when pageNumber is still 1, onVisible has already asked for
     * page 1, so no second request is sent. The flag is cleared either way.
     */
    private void refreshData(String key) {
        if (SharePreferenceUtil.getBoolean(key, false)) {
            if (pageNumber > 1) {
                pageNumber = 1;
                mPresenter.getSellOrderList(getParams());
            }
            SharePreferenceUtil.setBoolean(key, false);
        }
    }

    /**
     * Maps the tab label to its refresh-flag key via a position index. "全部", "待发货" and "待收货" each
     * get a key; "已完成" and unknown labels fall to the default branch.
     */
    private String getPageValue() {
        int position = -1;
        switch (mTabType) {
            case "全部":
                position = 0;
                break;
            case "待发货":
                position = 1;
                break;
            case "待收货":
                position = 2;
                break;
            case "已完成":
                position = 3;
                break;
        }
        switch (position) {
            case 0:
                return "isRefreshSellOrderAll";
            case 1:
                return "isRefreshSellOrderToBeShipped";
            case 2:
                return "isRefreshSellOrderPendingReceipt";
            default:
                return "";
        }
    }


    /**
     * Called on tab switches; loads the first page only while nothing has been loaded, so
     * returning to a tab keeps its list unless a refresh flag was set.
     */
    @Override
    public void onVisible(boolean isVisibleToUser) {
        super.onVisible(isVisibleToUser);
        if (isVisibleToUser) {
            if (pageNumber == 1) {
                mPresenter.getSellOrderList(getParams());
            }
            // Runs after the page-1 check so a pending flag does not trigger a second page-1
            // request.
            refreshData(getPageValue());
        }
    }

    @Override
    public void onLogistics(List<SellOrderEntity> list, int position) {
        // Opens logistics for the tapped order's id with mode 2, the same value passed to
        // OrderDetailsActivity below.
        LogisticsActivity.startActivity(mContext, list.get(position).getId(), 2);
    }

    /**
     * Sends the seller's cancel with the chosen reason. The callbacks hide the loading dialog in
     * every outcome, and each returns this fragment as the lifecycle provider for the request.
     */
    private void cancelOrderConfirm(final List<SellOrderEntity> list, final int position, String cause) {
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("取消中..."));
        mPresenter.sellerCancelOrder("" + list.get(position).getId(), cause, new UI<ObjectResult>() {

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return SellOrderFragment.this;
            }

            @Override
            public void onSuccess(ObjectResult objectResult) {
                LoadingDialog.hide();
                if (objectResult.isSuccessful()) {
                    ToastUtil.show(objectResult.getMsg());
                    // On success the cached entity is marked cancelled and the whole adapter is
                    // redrawn instead of refetching the page; an unsuccessful result only hides
                    // the dialog.
                    list.get(position).changeCancel();
                    mOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGotoLogin(String msg) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable e) {
                LoadingDialog.hide();
                ToastUtil.show(e.getMessage());
            }
        });

    }

    @Override
    public void onCancelOrder(final List<SellOrderEntity> list, final int position) {
        // Opens a reason picker anchored to rl_bottom; only the first column index is used, as an
        // index into the cancel-reason list, and that entry's name becomes the cancel cause.
        DialogFactory.createCanCelOrderDialog(mContext, (ViewGroup) findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                LogisticsEntity cause = LogisticsEntity.Factory.getCancelOrderList().get(options1);
                String name = cause.getName();
                cancelOrderConfirm(list, position, name);
            }
        });
    }

    /**
     * Asks the server to remind the buyer to pay. When the current locale type is 0 a fixed
     * Chinese toast replaces the server message.
     */
    @Override
    public void onHintPay(final List<SellOrderEntity> list, final int position) {
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("提醒中..."));
        mPresenter.sellerRemindBuyerPay("" + list.get(position).getId(), new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return SellOrderFragment.this;
            }

            @Override
            public void onSuccess(ObjectResult objectResult) {
                LoadingDialog.hide();
                if (objectResult.isSuccessful()) {
                    if (LanguageUtils.getCurrentLocaleType() == 0) {
                        ToastUtil.show("已经提醒买家支付啦,老板\n也可以自己联系买家呐");
                    } else {
                        ToastUtil.show(objectResult.getMsg());
                    }
                    mOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGotoLogin(String msg) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable e) {
                LoadingDialog.hide();
                ToastUtil.show(e.getMessage());
            }
        });

    }

    /**
     * Builds a confirm dialog: the title is hidden, the message is translated, and the confirm
     * text is coloured with text_price. Button labels are only overwritten when the locale type is
     * 0.
     */
    private void showDelDialog(final List<SellOrderEntity> list, final int position) {
        DialogFactory.createCustomDialog(getActivity(), new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView firstTextView, TextView infoTextView, TextView leftTextView, TextView rightTextView, View view) {
                firstTextView.setVisibility(View.GONE);
                infoTextView.setText(LanguageUtils.getTranslateText("老板订单删除后将不可恢复\n确认删除？",
                        "La confirmation de la suppression ne sera-t-elle pas rétablie après la suppression de la commande du patron?",
                        "Después de que se elimine El pedido del jefe, ¿no se reanudará la confirmación de la eliminación?",
                        "Delete the unrecoverable confirmation after the boss deletes the order?"));
                infoTextView.setGravity(Gravity.CENTER);
                if (LanguageUtils.getCurrentLocaleType() == 0) {
                    rightTextView.setText("确认删除");
                    leftTextView.setText("我再想想");
                }
                rightTextView.setTextColor(getResources().getColor(R.color.text_price));
            }

            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                // Only the tv_right button starts the delete; any click handled here dismisses the
                // dialog.
                if (view.getId() == R.id.tv_right) {
                    deleteItem(list, position);
                }
                tDialog.dismiss();
            }
        });
    }

    @Override
    public void onDeleteOrder(final List<SellOrderEntity> list, final int position) {
        showDelDialog(list, position);
    }

    /**
     * Deletes the order on the server and, only when the result reports success, drops the row
     * locally through notifyAdapter.
     */
    private void deleteItem(List<SellOrderEntity> list, final int position) {
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("删除中..."));
        mPresenter.sellerDeleteOrder("" + list.get(position).getId(), new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return SellOrderFragment.this;
            }

            @Override
            public void onSuccess(ObjectResult objectResult) {
                LoadingDialog.hide();
                if (objectResult.isSuccessful()) {
                    ToastUtil.show(objectResult.getMsg());
                    notifyAdapter(position);
                }
            }

            @Override
            public void onGotoLogin(String msg) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable e) {
                LoadingDialog.hide();
                ToastUtil.show(e.getMessage());
            }
        });
    }

    /**
     * Removes the row and animates it out at once, shows the empty view when the last row is gone,
     * then reloads from page 1.
     */
    private void notifyAdapter(int position) {
        mOrderAdapter.getDataList().remove(position);
        mOrderAdapter.notifyItemRemoved(position);
        mOrderAdapter.notifyItemRangeChanged(position, mOrderAdapter.getDataList().size());
        if (mOrderAdapter.getDataList().size() == 0) {
            showContent(false);
        }
        // Server pages shift after a delete, so reload from the first page to keep paging aligned.
        pageNumber = 1;
        mPresenter.getSellOrderList(getParams());
    }

    @Override
    public void onDelivered(final List<SellOrderEntity> list, final int position) {
        // Opens the shipping screen with the tapped order under key_data.
        mContext.startActivity(new Intent(mContext, DeliveredActivity.class).putExtra("key_data", list.get(position)));
    }

    @Override
    public void onChangePrice(final List<SellOrderEntity> list, final int position) {
        // Opens the price-change screen with the tapped order under key_data.
        mContext.startActivity(new Intent(mContext, ChangePriceActivity.class).putExtra("key_data", list.get(position)));
    }

    @Override
    public void onItemClick(final List<SellOrderEntity> list, final int position) {
        // Opens order details for the tapped order with mode 2.
        OrderDetailsActivity.startActivity(mContext, list.get(position), 2);
    }

    /**
     * true shows the list and hides the loading view; false hides the list and shows the
     * empty-order state.
     */
    private void showContent(boolean isShow) {
        if (isShow) {
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            mCustomRefreshLayout.setVisibility(View.GONE);
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_ORDER_ALIGN);
        }
    }

    /**
     * Handles list results only; other result types are ignored. A non-empty page ends the
     * matching refresh or load-more animation, fills the list and advances pageNumber.
     */
    @Override
    public void onSuccess(Object o) {
        if (o instanceof SellOrderEntity.AdapterListEntity) {
            SellOrderEntity.AdapterListEntity entity = (SellOrderEntity.AdapterListEntity) o;
            if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                showContent(true);
                // Page 1 comes from first load, refresh or reset, so old rows are cleared before
                // appending. Example: pageNumber 1 with 50 rows leaves 50 rows and pageNumber 2.
                if (pageNumber == 1) {
                    mSellList.clear();
                    mCustomRefreshLayout.finishRefresh(true);
                } else {
                    mCustomRefreshLayout.finishLoadMore(true);
                }
                mSellList.addAll(entity.getList());
                mOrderAdapter.setDataListNotify(mSellList);
                pageNumber++;
            } else {
                // An empty or missing list is handled the same way as a failed request.
                failShow();
            }
        }
    }

    @Override
    public void onGotoLogin(String msg) {
        LoginActivity.startActivity(mContext);
    }

    /**
     * On page 1 the list is cleared and the empty view shown; on a later page the loaded rows stay
     * and the layout is told there is no more data. Example: an empty page 3 keeps pages 1 and 2
     * and leaves pageNumber at 3.
     */
    private void failShow() {
        if (pageNumber == 1) {
            if (mSellList.size() > 0) {
                mSellList.clear();
                mOrderAdapter.setDataListNotify(mSellList);
            }
            showContent(false);
        } else {
            mLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void onFail(ResponeThrowable e) {
        // Skips the UI update when EmptyUtil reports this fragment as empty.
        if (EmptyUtil.isEmpty(this)) {
            return;
        }
        failShow();
    }
}
