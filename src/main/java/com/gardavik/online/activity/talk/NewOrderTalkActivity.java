/*
 * Paged list of order messages with a buyer tab and a seller tab that share one list and one
 * adapter. switchRole sets mRole, resets to page 1, clears the list and calls loadMessages, which
 * asks TalkPresenter for the buyer or seller page. Results come back through onSuccess, which
 * appends a page or handles an empty one, and onFail; both close the pending refresh or load-more
 * state. mPageNumber moves forward only after a non-empty page. Tapping a message marks it read
 * locally and opens MsgDetailActivity with its id and the role.
 */
package com.gardavik.online.activity.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.to.MsgDetailActivity;
import com.gardavik.online.adapter.talk.OrderTalkAdapter;
import com.gardavik.online.model.day.OrderMesModel;
import com.gardavik.online.presenter.TalkPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.StoreUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单消息: 买家消息、卖家消息两个标签, 点开一条进入消息详情
 */
public class NewOrderTalkActivity extends BaseActivity<TalkPresenter> implements TalkPresenter.TalkUI {

    /**
     * Number of messages requested per page for either role.
     */
    private static final int PAGE_SIZE = 10;

    private TextView mTvBuyer, mTvSeller;
    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRecDataList;
    private LoadingView mLoadingView;
    /**
     * Backing list; the adapter holds this same instance, so it is changed in place and only
     * notifications are needed.
     */
    private List<OrderMesModel.BuyerOrderMsListModel> mMsgList = new ArrayList<>();
    private OrderTalkAdapter mOrderTalkAdapter;
    /**
     * 1 卖家 0 买家
     */
    private int mRole;
    /**
     * 下一次请求的页码
     */
    private int mPageNumber = 1;

    @Override
    public int getContentView() {
        return R.layout.activity_talk_list;
    }

    @Override
    public TalkPresenter onCreatePresenter() {
        return new TalkPresenter(this);
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(LanguageUtils.getTranslateText("订单消息", "Messages de commande", "Mensajes de pedidos", "Order messages"));
        mTvBuyer = findViewById(R.id.tv_buyer);
        mTvSeller = findViewById(R.id.tv_seller);
        mTvBuyer.setText(LanguageUtils.getTranslateText("买家消息", "Messages d'acheteur", "Mensajes de comprador", "Buyer messages"));
        mTvSeller.setText(LanguageUtils.getTranslateText("卖家消息", "Messages de vendeur", "Mensajes de vendedor", "Seller messages"));
        // Tapping a tab, even the one already selected, reloads that role from page 1.
        mTvBuyer.setOnClickListener(v -> switchRole(0));
        mTvSeller.setOnClickListener(v -> switchRole(1));
        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mRecDataList = findViewById(R.id.rec_data_list);
        mLoadingView = findViewById(R.id.loading_view);
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMessages();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1. Old items are cleared only when that page arrives,
                // so the list stays visible meanwhile.
                mPageNumber = 1;
                loadMessages();
            }
        });
        mRecDataList.setLayoutManager(new LinearLayoutManager(mContext));
        mOrderTalkAdapter = new OrderTalkAdapter(mMsgList);
        // The adapter reports the tapped position, which gotoDetail uses to index mMsgList.
        mOrderTalkAdapter.setByValueCallBack(this::gotoDetail);
        mRecDataList.setAdapter(mOrderTalkAdapter);
    }

    @Override
    public void initData() {
        // 与"我的"页相同: 有店铺且切换到卖家身份时先看卖家消息
        boolean isSeller = StoreUtil.getInstance().getStore() != null && SharePreferenceUtil.getBoolean("currentMineIdentity", false);
        switchRole(isSeller ? 1 : 0);
    }

    private void switchRole(int role) {
        mRole = role;
        mTvBuyer.setSelected(role == 0);
        mTvSeller.setSelected(role == 1);
        mPageNumber = 1;
        // Cleared and notified before the request so the other role's messages are not shown while
        // it loads.
        mMsgList.clear();
        mOrderTalkAdapter.notifyDataSetChanged();
        loadMessages();
    }

    private void loadMessages() {
        // Role 1 asks for seller messages; any other value asks for buyer messages.
        if (mRole == 1) {
            mPresenter.getSellerOrderMessageList(mPageNumber, PAGE_SIZE);
        } else {
            mPresenter.getBuyerOrderMessageList(mPageNumber, PAGE_SIZE);
        }
    }

    /**
     * 详情页读取时即标为已读
     */
    private void gotoDetail(int position) {
        // The position indexes mMsgList directly, which is valid because the adapter shows this
        // same list.
        OrderMesModel.BuyerOrderMsListModel model = mMsgList.get(position);
        // Marked read locally before opening, so the row redraws as read without a reload.
        model.setRead(1);
        mOrderTalkAdapter.notifyItemChanged(position);
        Bundle bundle = new Bundle();
        bundle.putString("msgID", String.valueOf(model.getId()));
        // The role goes as text, "0" for buyer or "1" for seller.
        bundle.putString("role", String.valueOf(mRole));
        gotoActivity(this, MsgDetailActivity.class, bundle);
    }

    @Override
    public void onSuccess(Object object) {
        OrderMesModel model = (OrderMesModel) object;
        // Takes the list field that matches the tab selected now.
        List<OrderMesModel.BuyerOrderMsListModel> list = mRole == 1 ? model.getSellerOrderMsList() : model.getBuyerOrderMsList();
        // 空页: 第一页显示空白提示, 之后的页不再加载
        if (list == null || list.isEmpty()) {
            // mPageNumber still equals the page just requested, because it is advanced only at the
            // end of a successful non-empty response.
            if (mPageNumber == 1) {
                mMsgList.clear();
                mOrderTalkAdapter.notifyDataSetChanged();
                mCustomRefreshLayout.setVisibility(View.GONE);
                mLoadingView.showEmpty(LoadingView.Level.EMPTY_NOTICE);
            } else {
                // An empty later page means the end; the footer stops offering more.
                mCustomRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        mCustomRefreshLayout.setVisibility(View.VISIBLE);
        mLoadingView.hide();
        if (mPageNumber == 1) {
            mMsgList.clear();
            mCustomRefreshLayout.finishRefresh(true);
            // Re-enables load-more after an earlier page ended with no more data.
            mCustomRefreshLayout.setNoMoreData(false);
        } else {
            mCustomRefreshLayout.finishLoadMore(true);
        }
        mMsgList.addAll(list);
        // The same list instance is passed back, so this only triggers a redraw.
        mOrderTalkAdapter.setDataListNotify(mMsgList);
        // For example, after page 1 loads the next load-more asks for page 2.
        mPageNumber++;
    }

    @Override
    public void onFail(ResponeThrowable e) {
        // Both are closed because the failed request may have been either a refresh or a
        // load-more.
        mCustomRefreshLayout.finishRefresh(false);
        mCustomRefreshLayout.finishLoadMore(false);
        // The fail view with retry appears only when nothing is listed; otherwise the existing
        // items stay. Retry asks again for the current page number.
        if (mMsgList.isEmpty()) {
            mLoadingView.showFail(v -> loadMessages());
        }
    }

    @Override
    public void onGotoLogin(String msg) {
        // The session needs a new login, so the login screen opens and this screen closes.
        LoginActivity.startActivity(this);
        finish();
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
