/*
 * Shows one tab of the buyer's order list as a paged RecyclerView and runs the actions offered on
 * each order row. The tab name given at construction picks the status filters that getParams sends
 * to OrderPresenter.getOrderList, and pageNumber tracks the next page: onSuccess appends rows and
 * advances it, while refresh, a cross-tab flag or a removed row resets it to 1. Row buttons reach
 * this fragment through OrderAdapter.OnBuyOrderListener and lead to dialogs, presenter calls or
 * other screens. Tabs tell each other to reload through boolean flags in SharePreferenceUtil that
 * refreshData reads when a tab becomes visible. Evaluation results come back through
 * onActivityResult with request code 100, using the row stored in mCurrentPosition.
 */
package com.gardavik.online.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.google.gson.reflect.TypeToken;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.order.ConfirmOrderActivity;
import com.gardavik.online.activity.order.EvaluationOrderActivity;
import com.gardavik.online.activity.order.EvaluationOrderListActivity;
import com.gardavik.online.activity.order.LogisticsActivity;
import com.gardavik.online.activity.order.OrderDetailsActivity;
import com.gardavik.online.activity.order.PaymentActivity;
import com.gardavik.online.activity.shop.FineShopListActivity;
import com.gardavik.online.adapter.order.OrderAdapter;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.model.cart.ShopEntity;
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
 * Acts as both the presenter's list callback (OrderUi) and the adapter's row-action listener, so
 * list loading and row actions share mOrderAdapter and pageNumber.
 */
public class BuyOrderFragment extends BaseFragment<OrderPresenter> implements OrderPresenter.OrderUi, OrderAdapter.OnBuyOrderListener {

    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mMRecyclerView;
    private LoadingView mLoadingView;
    private OrderAdapter mOrderAdapter;
    private String mTabType;

    /**
     * Rows requested per page; a page is sent as PageNumber plus this size, so page 2 covers rows
     * 51 to 100.
     */
    private final int PAGE_SIZE_NUMBER = 50;
    /**
     * Holds the next page to request, not the last one loaded: it starts at 1 and each non-empty
     * response raises it by one, so load-more after the first page asks for page 2.
     */
    private int pageNumber = 1; //当前请求的页码
    /**
     * Set while the first request started by onVisible is pending, and cleared in onSuccess,
     * onFail and onGotoLogin, so showing the tab again in the meantime sends no second request.
     */
    private boolean isFirstLoad = false;
    /**
     * Accumulates the rows of every loaded page; onSuccess clears it before adding page 1 and only
     * appends for later pages.
     */
    private List<OrderEntity> mOrderList = new ArrayList<>();

    /**
     * The no-argument constructor is the one Android uses to recreate a fragment, and it restores
     * the saved arguments, which is why initView reads the tab name from the arguments rather than
     * relying on mTabType.
     */
    public BuyOrderFragment() {
    }

    /**
     * The tab name is stored in the arguments under "tabType" so it survives recreation; getParams
     * and getPageValue switch on it, so it has to be one of the tab names they match.
     */
    public BuyOrderFragment(String tabType) {
        this.mTabType = tabType;
        Bundle bundle = new Bundle();
        bundle.putString("tabType", tabType);
        setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 参数
     */
    public NetParams getParams() {
        // Example: the "待发货" tab maps to type 1 and sends order_status 1, payment_status 2 and
        // shipping_status 0. A name matched by neither switch, such as "全部", leaves type at -1 and
        // falls through to the request with paging fields only, which loads orders of every
        // status.
        int type = -1;
        // 待支付：未支付
        // 待发货：已付款，待发货
        // 待收货：已发货
        // 已完成：已收货
        switch (mTabType) {
            case "待支付":
                type = 0;
                break;
            case "待发货":
                type = 1;
                break;
            case "待收货":
                type = 2;
                break;
            case "已完成":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                return NetParams.crete()
                        .add("PageNumber", String.valueOf(pageNumber))
                        .add("PageSize", String.valueOf(PAGE_SIZE_NUMBER))
                        .add("order_status", "0")
                        .add("payment_status", "0")
                        .add("shipping_status", "0");
            case 1:
                return NetParams.crete()
                        .add("PageNumber", String.valueOf(pageNumber))
                        .add("PageSize", String.valueOf(PAGE_SIZE_NUMBER))
                        .add("order_status", "1")
                        .add("payment_status", "2")
                        .add("shipping_status", "0");
            case 2:
                return NetParams.crete()
                        .add("PageNumber", String.valueOf(pageNumber))
                        .add("PageSize", String.valueOf(PAGE_SIZE_NUMBER))
                        .add("order_status", "1")
                        .add("payment_status", "2")
                        .add("shipping_status", "2");
            case 3:
                return NetParams.crete()
                        .add("PageNumber", String.valueOf(pageNumber))
                        .add("PageSize", String.valueOf(PAGE_SIZE_NUMBER))
                        .add("order_status", "2")
                        .add("payment_status", "2")
                        .add("shipping_status", "2");
        }
        // Reached when no status case matched, so the server receives just the page number and
        // page size.
        return NetParams.crete()
                .add("PageNumber", String.valueOf(pageNumber))
                .add("PageSize", String.valueOf(PAGE_SIZE_NUMBER));
    }


    @Override
    public OrderPresenter onCreatePresenter() {
        // The presenter reports list results back through this fragment's onSuccess, onFail and
        // onGotoLogin.
        return new OrderPresenter(this);
    }

    @Override
    public void initView() {
        // Assumes the fragment was created with the tab-name constructor; getArguments() holds
        // "tabType" only in that case.
        mTabType = getArguments().getString("tabType");
        mCustomRefreshLayout = findViewById(R.id.customRefreshLayout);
        mMRecyclerView = findViewById(R.id.mRecyclerView);
        mLoadingView = findViewById(R.id.loadingView);
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter starts with the shared mOrderList, and onSuccess passes the same list back
        // through setDataListNotify after every page.
        mOrderAdapter = new OrderAdapter(mOrderList);
        mOrderAdapter.setOnRvItemListener(this);
        mMRecyclerView.setAdapter(mOrderAdapter);

        // Load-more asks for the page pageNumber already points to, while pull-to-refresh first
        // resets it to 1 so the result replaces the list rather than being appended.
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    mPresenter.getOrderList(getParams());
                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    pageNumber = 1;
                    mPresenter.getOrderList(getParams());
                }
            });

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_buy_order_layout;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // The fragment itself is the LifecycleProvider handed to the presenter for its requests.
        return this;
    }

    @Override
    public void initDataFragment() {
        
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        if (isVisible) {
            // A pageNumber of 1 means this tab has not loaded a page yet, so when it becomes
            // visible it fetches page 1 unless that request is still pending.
            if (pageNumber == 1 && !isFirstLoad) {
                isFirstLoad = true;
                mPresenter.getOrderList(getParams());
            }
            // Runs on every visible call, after the first-load check, so a flag set by another tab
            // is seen even when this tab loaded earlier.
            refreshData(getPageValue());
        }
    }

    /**
     * 刷新数据
     *
     * @param refreshOrderName
     */
    private void refreshData(String refreshOrderName) {
        // The flag is cleared even when pageNumber is 1, because in that case the tab has no
        // loaded page to replace and onVisible's first-load path fetches page 1 anyway. Example:
        // after a cancel in "全部", "isRefreshOrderPendingPayment" is true, and a pending-payment
        // tab that had loaded a page (pageNumber 2) reloads page 1 when shown.
        if (SharePreferenceUtil.getBoolean(refreshOrderName, false)) {
            if (pageNumber > 1) {
                pageNumber = 1;
                mPresenter.getOrderList(getParams());
            }
            SharePreferenceUtil.setBoolean(refreshOrderName, false);
        }

    }

    /**
     * Maps the tab name to the preference key that other tabs set to ask this tab for a reload;
     * the keys match those written in cancelOrderConfirm and takeOverGoods.
     */
    private String getPageValue() {
        int type = -1;
        switch (mTabType) {
            case "全部":
                type = 0;
                break;
            case "待支付":
                type = 1;
                break;
            case "待发货":
                type = 2;
                break;
            case "待收货":
                type = 3;
                break;
            case "已完成":
                type = 4;
                break;
        }
        switch (type) {
            case 0:
                return "isRefreshOrderAll";
            case 1:
                return "isRefreshOrderPendingPayment";
            case 2:
                return "isRefreshOrderToBeShipped";
            case 3:
                return "isRefreshOrderPendingReceipt";
            case 4:
                return "isRefreshOrderAccomplish";
        }
        return "";
    }

    /**
     * 入参是否展示空布局
     *
     * @param isShow
     */
    private void showContent(boolean isShow) {
        // true shows the list and hides the loading view. False hides the list and shows the
        // empty-order view, whose button opens the shop list.
        if (isShow) {
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            // Hiding the refresh layout also hides its pull and load-more gestures, so only the
            // empty view's button stays usable.
            mCustomRefreshLayout.setVisibility(View.GONE);
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_ORDER, view -> {
                gotoMain();
            });
        }
    }

    /**
     * 去首页
     */
    private void gotoMain() {
        // The activity is finished after the shop list is started, so the order screen does not
        // stay behind it.
        startActivity(new Intent(mContext, FineShopListActivity.class));
        getActivity().finish();
    }


    @Override
    public void onSuccess(Object data) {
        // Only the paged list type is handled here; other result types reaching this callback are
        // ignored.
        if (data instanceof OrderEntity.AdapterListEntity) {
            isFirstLoad = false;
            OrderEntity.AdapterListEntity orderList = (OrderEntity.AdapterListEntity) data;
            // A response with a null or empty list is treated like a failure, so failShow decides
            // between the empty view and "no more data" from pageNumber.
            if (null != orderList && null != orderList.getList() && orderList.getList().size() > 0) {
                showContent(true);
                // pageNumber still holds the page just received: on 1 the old rows are dropped and
                // the refresh spinner is closed, otherwise the load-more spinner is closed.
                if (pageNumber == 1) {
                    mOrderList.clear();
                    mCustomRefreshLayout.finishRefresh(true);
                } else {
                    mCustomRefreshLayout.finishLoadMore(true);
                }
                mOrderList.addAll(orderList.getList());
                mOrderAdapter.setDataListNotify(mOrderList);
                // Advanced only after rows were added, so a failed or empty page is requested
                // again by the next load-more.
                pageNumber++;
            } else {
                failShow();
            }
        }
    }

    @Override
    public void onGotoLogin(String emsg) {
        // Clears the first-load guard so the tab can request again after the user has logged in.
        isFirstLoad = false;
        LoginActivity.startActivity(mContext);
    }

    /**
     * 失败处理
     */
    private void failShow() {
/*
  如果是第一页，说明列表里面可能有数据，所以显示空提示
 */
        if (pageNumber == 1) {
            // Stale rows are cleared only when there are some, which saves an adapter update when
            // the list is already empty.
            if (mOrderList.size() > 0) {
                mOrderList.clear();
                mOrderAdapter.setDataListNotify(mOrderList);
            }
            showContent(false);
        } else { //显示已显示所有数据，后面的不用再去处理，直接不显示就是了
            // On a later page an empty or failed response means the end was reached; setNoMoreData
            // stops further load-more calls while the loaded rows stay visible.
            mLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void onFail(ResponeThrowable throwable) {
        // Returns without changing any state when EmptyUtil.isEmpty reports this fragment as
        // empty.
        if (EmptyUtil.isEmpty(this)) {
            return;
        }
        isFirstLoad = false;
        failShow();
    }

    /**
     * 物流
     *
     * @param mDatas
     * @param position
     */
    @Override
    public void onLogistics(List<OrderEntity> mDatas, int position) {
        // The order id and the constant 1 are passed to LogisticsActivity.startActivity.
        LogisticsActivity.startActivity(mContext, mDatas.get(position).getId(), 1);
    }

    /**
     * 取消订单
     *
     * @param mDatas
     * @param position
     */
    @Override
    public void onCancelOrder(List<OrderEntity> mDatas, int position) {
        // The picker dialog is anchored to the R.id.rl_bottom view; the reason the user picks
        // becomes the explanation sent with the cancel request.
        DialogFactory.createCanCelOrderDialog(mContext, findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // options1 indexes the same list that LogisticsEntity.Factory.getCancelOrderList
                // returns, so its name is the chosen reason text.
                LogisticsEntity data = LogisticsEntity.Factory.getCancelOrderList().get(options1);
                cancelOrderConfirm(mDatas, position, data.getName());
            }
        });
    }

    /**
     * 确认取消订单
     *
     * @param mDatas
     * @param position
     * @param explain
     */
    private void cancelOrderConfirm(List<OrderEntity> mDatas, int position, String explain) {
        // The loading dialog is hidden in all three callbacks, so it closes whether the request
        // succeeds, fails or needs a login.
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("取消中..."));
        mPresenter.cancelOrder("" + mDatas.get(position).getId(), explain, new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return BuyOrderFragment.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    ToastUtil.show(result.getMsg());
                    // In "全部" the row stays and is redrawn as cancelled through changeCancel; in
                    // "待支付" it leaves the list. Each branch flags the other tab that lists the
                    // order. Other tabs only show the toast.
                    if ("全部".equals(mTabType)) {
                        // 如果当前属于全部订单中，更新该条显示和待支付
                        mDatas.get(position).changeCancel();
                        mOrderAdapter.notifyDataSetChanged();
//                        更新待支付
                        SharePreferenceUtil.setBoolean("isRefreshOrderPendingPayment", true);
                    } else if ("待支付".equals(mTabType)) {
                        // 如果当前属于待支付中，那么直接删除该Item
                        notifyAdapter(position);
                        // 更新全部
                        SharePreferenceUtil.setBoolean("isRefreshOrderAll", true);
                    }
                }
            }

            @Override
            public void onGotoLogin(String emsg) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();

            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * 删除订单弹出框
     *
     * @param mDatas
     * @param position
     */
    private void showDelDialog(List<OrderEntity> mDatas, int position) {
        // The dialog's right button confirms deletion; any click, confirming or not, closes the
        // dialog.
        DialogFactory.createCustomDialog(getActivity(), new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tv_main_title, TextView tv_content, TextView left, TextView right, View line) {
                tv_main_title.setVisibility(View.GONE);
                tv_content.setText(LanguageUtils.getTranslateText("老板订单删除后将不可恢复\n确认删除？",
                        "La confirmation de la suppression ne sera-t-elle pas rétablie après la suppression de la commande du patron?",
                        "Después de que se elimine El pedido del jefe, ¿no se reanudará la confirmación de la eliminación?",
                        "Delete the unrecoverable confirmation after the boss deletes the order?"));
                tv_content.setGravity(Gravity.CENTER);
                // Locale type 0 gets these two fixed button labels; other locales keep the labels
                // set by DialogFactory.
                if (LanguageUtils.getCurrentLocaleType() == 0) {
                    right.setText("确认删除");
                    left.setText("我再想想");
                }
                right.setTextColor(getResources().getColor(R.color.text_price));
            }

            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog mDialog) {
                if (view.getId() == R.id.tv_right) {
                    deleteItem(mDatas, position);
                }
                mDialog.dismiss();
            }
        });

    }

    /**
     * 删除Item
     *
     * @param mDatas
     * @param position
     */
    private void deleteItem(List<OrderEntity> mDatas, int position) {
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("删除中..."));
        mPresenter.deleteOrder("" + mDatas.get(position).getId(), new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return BuyOrderFragment.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    ToastUtil.show(result.getMsg());
                    notifyAdapter(position);
                    // notifyAdapter has already reported the removal and possibly started a
                    // reload; this extra full notify redraws every row.
                    mOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGotoLogin(String emsg) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * Removes the row from the adapter's own list and keeps the list and paging consistent.
     * Example: with 3 rows, removing position 1 leaves 2 rows, so rows from position 1 on are
     * rebound and page 1 is reloaded.
     */
    private void notifyAdapter(int position) {
        mOrderAdapter.getDataList().remove(position);
        mOrderAdapter.notifyItemRemoved(position);
        // The range update rebinds the rows after the removed one, whose positions have each moved
        // down by one.
        mOrderAdapter.notifyItemRangeChanged(position, mOrderAdapter.getDataList().size());
        // When the last row goes, no reload is sent; the empty-order view is shown and its button
        // closes this screen before opening the shop list.
        if (mOrderAdapter.getDataList().size() == 0) {
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_ORDER, view -> {
                getActivity().finish();
                startActivity(new Intent(mContext, FineShopListActivity.class));
            });
            mCustomRefreshLayout.setVisibility(View.GONE);
        } else {
            // Server pages shift after a row leaves this tab, so reload from the first page to
            // keep paging aligned.
            pageNumber = 1;
            mPresenter.getOrderList(getParams());
        }
    }

    /**
     * 删除订单
     *
     * @param mDatas
     * @param position
     */
    @Override
    public void onDeleteOrder(List<OrderEntity> mDatas, int position) {
        showDelDialog(mDatas, position);
    }

    /**
     * 确认收货
     *
     * @param mDatas
     * @param position
     */
    @Override
    public void onConfirmReceipt(List<OrderEntity> mDatas, int position) {
        // Same dialog pattern as deletion: only the right button sends the request, and every
        // click closes the dialog.
        DialogFactory.createCustomDialog(getActivity(), new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tv_main_title, TextView tv_content, TextView left, TextView right, View line) {
                tv_main_title.setVisibility(View.GONE);
                tv_content.setText(LanguageUtils.getTranslateText("请收到商品检查无误后\n再确认收货",
                        "S'il vous plaît confirmer la réception après avoir reçu l'inspection correcte des marchandises",
                        "Por favor, reciba la inspección correcta del producto antes de confirmar El recibo",
                        "Please confirm the receipt of the goods after receiving them"));
                tv_content.setGravity(Gravity.CENTER);
                right.setText(LanguageUtils.getTranslateText("确认收货", "Confirmez la réception",
                        "Confirmar recepción", "Confirm receipt"));
            }

            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog mDialog) {
                if (view.getId() == R.id.tv_right) {
                    takeOverGoods(mDatas, position);
                }
                mDialog.dismiss();
            }
        });

    }

    /**
     * Sends the receipt confirmation for the order at position and updates this tab and the flags
     * of the affected tabs on success.
     */
    private void takeOverGoods(List<OrderEntity> mDatas, int position) {
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("确认中..."));
        mPresenter.confirmReceipt("" + mDatas.get(position).getId(), new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return BuyOrderFragment.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    ToastUtil.show(result.getMsg());

                    // In "全部" the order stays in the list and is shown as completed in place;
                    // the other tabs remove the row. The other tab that showed the order, and the
                    // completed tab, are flagged to reload.
                    if (!"全部".equals(mTabType)) {
                        notifyAdapter(position);
                    }
//                    更新全部订单中已收货的数据
                    if ("全部".equals(mTabType)) {
                        //全部
                        mDatas.get(position).changeSuccess();
                        // notifyDataSetChanged redraws the row after changeSuccess updates it;
                        // unlike other tabs, "全部" keeps the row and sends no page-1 reload.
                        mOrderAdapter.notifyDataSetChanged();
                        SharePreferenceUtil.setBoolean("isRefreshOrderPendingReceipt", true);
                    } else if ("待收货".equals(mTabType)) {
                        //待收货
                        SharePreferenceUtil.setBoolean("isRefreshOrderAll", true);
                    }
//                    更新已完成数据
                    SharePreferenceUtil.setBoolean("isRefreshOrderAccomplish", true);
                }
            }

            @Override
            public void onGotoLogin(String emsg) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * 提醒改价
     *
     * @param mDatas
     * @param position
     */
    @Override
    public void onHintChangePrice(List<OrderEntity> mDatas, int position) {
        // Both reminder actions send the order id and its seller as strings and refresh the rows
        // after a successful reply.
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("提醒中..."));
        mPresenter.remindOrderPrice("" + mDatas.get(position).getId(), "" + mDatas.get(position).getMemberSeller(), new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return BuyOrderFragment.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    // Locale type 0 shows a fixed message; other locales show the server's
                    // message.
                    if (LanguageUtils.getCurrentLocaleType() == 0) {
                        ToastUtil.show("已经提醒卖家发货啦,老板\n也可以自己联系卖家呦");
                    } else {
                        ToastUtil.show("" + result.getMsg());
                    }
                    mOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGotoLogin(String emsg) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * 提醒发货
     *
     * @param mDatas
     * @param position
     */
    @Override
    public void onHintDelivered(List<OrderEntity> mDatas, int position) {
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("提醒中..."));
        mPresenter.remindOrderDelivery("" + mDatas.get(position).getId(), "" + mDatas.get(position).getMemberSeller(), new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return BuyOrderFragment.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    if (LanguageUtils.getCurrentLocaleType() == 0) {
                        ToastUtil.show("已经提醒卖家发货啦,老板\n也可以自己联系卖家呦");
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                    mOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGotoLogin(String emsg) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * 再来一单
     *
     * @param mDatas
     * @param position
     */
    @Override
    public void onOneMore(List<OrderEntity> mDatas, int position) {
        // 收货方式为自提时，先弹出对话框确认
        if (mDatas.get(position).getSelfMention() == 1) {
            // The false first argument is passed to DialogFactory.createCustomDialog for this
            // confirmation only; a self-pickup order starts its repeat order only if the user
            // presses the right button.
            DialogFactory.createCustomDialog(false, getActivity(), new DialogFactory.OnViewCallBack() {
                @Override
                public void callBack(TextView tv_main_title, TextView tv_content, TextView left, TextView right, View line) {
                    tv_main_title.setText("温馨提示");
                    tv_main_title.setVisibility(View.VISIBLE);
                    tv_content.setText(LanguageUtils.getTranslateText("本次交易为【自提收货方式】,是否继续购买呢？",
                            "La commande est-elle un mode de livraison automatique,Voulez-vous continuer à acheter?",
                            "El pedido es UN método de entrega autoejecutable, ¿continuar comprando",
                            "This order is self-receiving. Do you want to continue buying?"));
                    tv_content.setGravity(Gravity.CENTER);
                    left.setText(LanguageUtils.getNoTest());
                    right.setText(LanguageUtils.getYesTest());
                }

                @Override
                public void onViewClick(BindViewHolder viewHolder, View view, TDialog mDialog) {
                    if (view.getId() == R.id.tv_right) {
                        // 设置自提
                        gotoDirectPayment(mDatas, position);
                        // "self_mention" is written only when the user confirms here. The
                        // non-pickup path writes the order's own flag.
                        SharePreferenceUtil.setString("self_mention", "1");
                    }
                    mDialog.dismiss();
                }
            });
        } else {
            // Orders not marked for self-pickup skip the dialog and start the repeat order at
            // once.
            gotoDirectPayment(mDatas, position);
            SharePreferenceUtil.setString("self_mention", mDatas.get(position).getSelfMention() + "");
        }

    }

    /**
     * This is the row whose evaluation or details screen was opened last for a result. It stays
     * -1 until one is opened, and onActivityResult ignores results while it is -1.
     */
    private int mCurrentPosition = -1;

    /**
     * 订单评价
     *
     * @param mDatas
     * @param position
     */
    @Override
    public void onEvaluationDryingSheet(List<OrderEntity> mDatas, int position) {
        // The row is recorded before the screen opens so onActivityResult knows which order to
        // update when the result arrives.
        mCurrentPosition = position;
        List<OrderEntity.OrderItemDTO> orderItem = mDatas.get(position).getOrderItem();
        int selectCount = 0;
        int size = orderItem.size();
//        可评价的list
        List<OrderEntity.OrderItemDTO> canList = new ArrayList<>();
        // Collects items that isEvaluateScale still reports as evaluable. Example: an order with 3
        // items of which 2 are evaluable gives selectCount 2 and opens the list screen; with
        // exactly 1 it opens the single-item screen.
        for (int i = 0; i < size; i++) {
            if (orderItem.get(i).isEvaluateScale()) {
                selectCount++;
                canList.add(orderItem.get(i));
            }
        }
        if (selectCount > 0) {
            Class clz = canList.size() == 1 ? EvaluationOrderActivity.class :
                    EvaluationOrderListActivity.class;
            Intent intent = new Intent(mContext, clz);
            // Only the evaluable items go to the evaluation screen, as JSON under
            // "evaluationScale", the same key read back in onActivityResult.
            intent.putExtra("evaluationScale", GsonUtil.toJson(canList));
            this.startActivityForResult(intent, 100);
        } else {
            ToastUtil.show("已无可评价的商品规格");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the evaluation screens and from the details of an evaluable
        // order; both record their row in mCurrentPosition.
        if (mCurrentPosition > -1) {
            if (requestCode == 100) {
                // Result code 500 is the only one handled; any other result leaves the row
                // unchanged.
                if (resultCode == 500) {
                    List<OrderEntity.OrderItemDTO> orderItem = mOrderAdapter.getDataList().get(mCurrentPosition).getOrderItem();
                    int size = orderItem.size();
                    // With an "evaluationScale" extra, the returned list says which items are
                    // still open; without it, every open item of the order is marked done.
                    if (null != data && !TextUtils.isEmpty(data.getStringExtra("evaluationScale"))) {
                        List<OrderEntity.OrderItemDTO> evaluationScale = (List<OrderEntity.OrderItemDTO>) GsonUtil.fromJson(data.getStringExtra("evaluationScale"), new TypeToken<List<OrderEntity.OrderItemDTO>>() {
                        }.getType());
                        int evaluationSize = evaluationScale.size();
                        // Items are matched by orderItemId, and the inner loop stops at the first
                        // match. A matched item that the returned list still reports as evaluable
                        // is set to 0, and any other matched item is set to 1; items missing from
                        // the returned list keep their value.
                        for (int i = 0; i < size; i++) {
                            for (int j = 0; j < evaluationSize; j++) {
                                if (orderItem.get(i).getOrderItemId() == evaluationScale.get(j).getOrderItemId()) {
                                    orderItem.get(i).setEvaluateScale(evaluationScale.get(j).isEvaluateScale() ? 0 : 1);
                                    break;
                                }
                            }
                        }
                        // 仍有可评价的规格时，订单不标记为已评价
                        boolean isEvaluateOrder = true;
                        // The order is marked as evaluated (1) only when none of its items stays
                        // evaluable. Example: 2 items, 1 still open, gives setEvaluateOrder(0).
                        for (int i = 0; i < size; i++) {
                            if (orderItem.get(i).isEvaluateScale()) {
                                isEvaluateOrder = false;
                                break;
                            }
                        }
                        mOrderAdapter.getDataList().get(mCurrentPosition).setEvaluateOrder(isEvaluateOrder ? 1 : 0);
                    } else {
//                        订单的规格已全部评价
                        for (int i = 0; i < size; i++) {
                            // Only items that are still evaluable are rewritten; the others keep
                            // their current value.
                            if (orderItem.get(i).isEvaluateScale()) {
                                orderItem.get(i).setEvaluateScale(true ? 1 : 0);
                            }
                        }
                        mOrderAdapter.getDataList().get(mCurrentPosition).setEvaluateOrder(true ? 1 : 0);
                    }
                    // Only the recorded row is rebound, so the rest of the list keeps its state
                    // and scroll position.
                    mOrderAdapter.notifyItemChanged(mCurrentPosition);
                }
            }
        }
    }

    /**
     * 再来一单：先生成新订单，再去付款
     *
     * @param mDatas
     * @param position
     */
    private void gotoDirectPayment(List<OrderEntity> mDatas, int position) {
        // The presenter creates a new order from this one; payment then opens for the new order id
        // and its AmountPaid, not for the old order.
        mPresenter.moreOrderPay("" + mDatas.get(position).getId(), new UI<BaseCommonModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return BuyOrderFragment.this;
            }

            @Override
            public void onSuccess(BaseCommonModel data) {
                // A null reply does nothing: no toast and no payment screen.
                if (null != data) {
                    gotoPay(NumberUtil.getPrice(data.getAmountPaid()), "" + data.getOrderId());
                }
            }

            @Override
            public void onGotoLogin(String emsg) {
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * Rebuilds a single-shop cart from the order's items: store id, name and phone come from the
     * first item, and each item becomes a ProductEntity with its quantity, price, image, scale,
     * name and postage flag. With no items the shop has no store fields and an empty product list.
     */
    private void gotoOrder(List<OrderEntity> mDatas, int position) {
        ShopEntity shopEntity = new ShopEntity();
        List<ProductEntity> productEntityList = new ArrayList<>();
        List<OrderEntity.OrderItemDTO> orderItem = mDatas.get(position).getOrderItem();
        int size = orderItem.size();
        if (size != 0) {
            shopEntity.setStoreId(orderItem.get(0).getStore());
            shopEntity.setStoreName(orderItem.get(0).getStoreName());
            shopEntity.setPhone(orderItem.get(0).getTelephone());
        }

        for (int i = 0; i < orderItem.size(); i++) {
            ProductEntity mEntity = new ProductEntity();
            mEntity.setBuyCount(orderItem.get(i).getQuantity());
            mEntity.setId(orderItem.get(i).getOrderItemId());
            mEntity.setProductImage1(orderItem.get(i).getThumbnail());
            mEntity.setdPrice(orderItem.get(i).getPrice());
            mEntity.setTelephone(orderItem.get(i).getTelephone());
            mEntity.setcScale(orderItem.get(i).getScale());
            mEntity.setcFullName(orderItem.get(i).getFullName());
            mEntity.setnIsPostage(orderItem.get(i).getIsPostage());
            productEntityList.add(mEntity);
        }
        shopEntity.productEntityList = productEntityList;

        ArrayList<ShopEntity> mList = new ArrayList<>();
        mList.add(shopEntity);

        // The cart is opened on the confirm-order screen together with the value 0f.
        ConfirmOrderActivity.startActivity(mContext, mList, 0f);
    }

    /**
     * 去付款
     *
     * @param mDatas
     * @param position
     */
    @Override
    public void onGoPay(List<OrderEntity> mDatas, int position) {
        OrderEntity orderData = mDatas.get(position);
        // Stores the order's self-pickup value before payment starts, the same preference key that
        // onOneMore writes.
        SharePreferenceUtil.setString("self_mention", orderData.getSelfMention() + "");
        // The amount sent is AmountPaid minus Sum, formatted by NumberUtil.getPrice; for example
        // 120 and 20 give the formatted price of 100.
        gotoPay(NumberUtil.getPrice(orderData.getAmountPaid() - orderData.getSum()), "" + orderData.getId());
    }

    /**
     * Both payment paths end here; the payment screen receives the amount as text under "payMoney"
     * and the order id under "orderId".
     */
    private void gotoPay(String price, String orderId) {
        Intent intent = new Intent(mContext, PaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payMoney", price);
        bundle.putString("orderId", orderId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opening details with request code 100 lets an evaluation made from the details screen reach
     * onActivityResult the same way as one made from the row button.
     */
    @Override
    public void onItemClick(List<OrderEntity> mDatas, int position) {
        OrderEntity order = mDatas.get(position);
//        可评价的订单，进入订单详情后需要回传评价结果
        if (order.isEvaluateOrder()) {
            mCurrentPosition = position;
            Intent intent = new Intent(mContext, OrderDetailsActivity.class);
            // The order is put into the Intent directly under "key_data", so OrderEntity has to be
            // serializable or parcelable for this call to compile.
            intent.putExtra("key_data", order);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 100);
        } else {
            // Orders that cannot be evaluated open details without a result and leave
            // mCurrentPosition unchanged.
            OrderDetailsActivity.startActivity(mContext, order, 1);
        }
    }
}
