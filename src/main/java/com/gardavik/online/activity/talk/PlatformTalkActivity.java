/*
 * Paged list of platform messages, reusing the order-message layout with its tab row hidden.
 * initData loads the first page; refresh resets to page 1 and load-more asks for mPageNumber.
 * onSuccess appends a non-empty page and advances the page, and handles an empty one. Tapping a
 * message sends a read request with its own callback and right away opens the message's title,
 * HTML content and picture in BannerDetailActivity. The row is marked read only after the read
 * request succeeds.
 */
package com.gardavik.online.activity.talk;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.adapter.talk.PlatformTalkAdapter;
import com.gardavik.online.model.day.OrderMesModel;
import com.gardavik.online.presenter.TalkPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台消息列表, 点开一条标为已读并显示内容
 */
public class PlatformTalkActivity extends BaseActivity<TalkPresenter> implements TalkPresenter.TalkUI {

    /**
     * Number of platform messages requested per page.
     */
    private static final int PAGE_SIZE = 10;

    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRecDataList;
    private LoadingView mLoadingView;
    private List<OrderMesModel.PlatformMsListModel> mMsgList = new ArrayList<>();
    private PlatformTalkAdapter mPlatformTalkAdapter;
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
        titleView.setCenterText(LanguageUtils.getTranslateText("平台消息", "Messages de la plateforme", "Mensajes de la plataforma", "Platform messages"));
        // The shared layout includes a buyer/seller tab row that this list does not use.
        findViewById(R.id.ll_tab).setVisibility(View.GONE);
        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mRecDataList = findViewById(R.id.rec_data_list);
        mLoadingView = findViewById(R.id.loading_view);
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page number that onSuccess last advanced.
                mPresenter.getPlatformMessageList(mPageNumber, PAGE_SIZE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNumber = 1;
                mPresenter.getPlatformMessageList(mPageNumber, PAGE_SIZE);
            }
        });
        mRecDataList.setLayoutManager(new LinearLayoutManager(mContext));
        mPlatformTalkAdapter = new PlatformTalkAdapter(mMsgList);
        // The position indexes mMsgList, the same list instance the adapter holds.
        mPlatformTalkAdapter.setValueCallBack(position -> readMessage(mMsgList.get(position)));
        mRecDataList.setAdapter(mPlatformTalkAdapter);
    }

    @Override
    public void initData() {
        // mPageNumber is 1 on first load; the fail view's retry calls this again with the current
        // page number.
        mPresenter.getPlatformMessageList(mPageNumber, PAGE_SIZE);
    }

    /**
     * 标为已读, 打开消息内容
     */
    private void readMessage(OrderMesModel.PlatformMsListModel model) {
        // Uses a separate callback, so this response never reaches the activity's onSuccess, which
        // expects an OrderMesModel.
        mPresenter.readPlatformMessage(model.getId(), new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return PlatformTalkActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                // Changes the model object held in the list, so a redraw shows the row as read.
                model.setRead(1);
                mPlatformTalkAdapter.notifyDataSetChanged();
            }

            // Failure and login prompts from the read request are ignored; the row just stays
            // unread.
            @Override
            public void onFail(ResponeThrowable e) {
            }

            @Override
            public void onGotoLogin(String msg) {
            }
        });
        // Opens at once without waiting for the read request, so the content shows even if marking
        // it read fails.
        BannerDetailActivity.startActivityByHtml(this, model.getTitle(), model.getContent(), model.getAdvertising_picture());
    }

    @Override
    public void onSuccess(Object object) {
        OrderMesModel model = (OrderMesModel) object;
        // 空页: 第一页显示空白提示, 之后的页不再加载
        if (model.getMsList() == null || model.getMsList().isEmpty()) {
            // mPageNumber still holds the page just requested, since it advances only after a
            // non-empty page.
            if (mPageNumber == 1) {
                mMsgList.clear();
                mCustomRefreshLayout.setVisibility(View.GONE);
                mLoadingView.showEmpty(LoadingView.Level.EMPTY_NOTICE);
            } else {
                // An empty later page means no more messages to load.
                mCustomRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        mCustomRefreshLayout.setVisibility(View.VISIBLE);
        mLoadingView.hide();
        // The first page replaces whatever was listed before.
        if (mPageNumber == 1) {
            mMsgList.clear();
            mCustomRefreshLayout.finishRefresh(true);
        } else {
            mCustomRefreshLayout.finishLoadMore(true);
        }
        mMsgList.addAll(model.getMsList());
        // The same list instance is passed back, so this only notifies the adapter.
        mPlatformTalkAdapter.setDataListNotify(mMsgList);
        // For example, after page 1 loads the next load-more asks for page 2.
        mPageNumber++;
    }

    @Override
    public void onFail(ResponeThrowable e) {
        // Both are closed because either a refresh or a load-more may have failed.
        mCustomRefreshLayout.finishRefresh(false);
        mCustomRefreshLayout.finishLoadMore(false);
        // The fail view with retry appears only when no messages are shown.
        if (mMsgList.isEmpty()) {
            mLoadingView.showFail(v -> initData());
        }
    }

    @Override
    public void onGotoLogin(String msg) {
        LoginActivity.startActivity(this);
        finish();
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
