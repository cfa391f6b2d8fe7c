/*
 * Shows a paged, filterable and sortable list of evaluations for one product. initData reads the
 * product id and optional type from the launch extras, maps the type to a tag position, and sends
 * the first request. Each request is built from shared state: page number, sort, and type. The
 * presenter answers through onSuccess or onFail. A successful answer rebuilds the four count tags
 * and either replaces the list (page 1) or appends to it, then advances the page. Pull-to-refresh,
 * sort clicks and tag clicks all reset the page to 1 before requesting again.
 */
package com.gardavik.online.activity.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.NetParams;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class TreasureListActivtiy extends BaseActivity<BaseCommonPresenter> implements BaseCommonPresenter.BaseCommonUi {

    //产品ID
    private String mGoodId;
    //请求评价类型
    private String mType;
    private TextView mTvSort1;
    private TextView mTvSort2;
    private CustomRefreshLayout mCustomRefreshLayout;
    /**
     * Next page to request. Reset to 1 on refresh, sort change or tag change, and incremented only
     * after a non-empty page is added, so page 1 always means "replace the list".
     */
    private int mPageNumber = 1;
    private RecyclerView mRecEvaluationTag;
    //排序类型
    private String mSort = "0";
    private EvaluationAdapter mEvaluationAdapter;
    private List<EvaluationModel> mEvaluationList = new ArrayList<>();
    private LoadingView mLoadingView;
    private RecyclerView mRecEvaluation;
    private ConstraintLayout mConHead;
    /**
     * Index of the highlighted tag: 0 all, 1 picture, 2 text, 3 good. It is kept here because the
     * tag list is rebuilt on every successful response.
     */
    private int mCheckCount = 0;

    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }

    @Override
    public void initView() {
        if (isReturnPage()) return;
        mTvSort1 = findViewById(R.id.tv_sort1);
        mTvSort2 = findViewById(R.id.tv_sort2);
        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mLoadingView = findViewById(R.id.loading_view);
        mRecEvaluationTag = findViewById(R.id.rec_evaluation_tag);
        mRecEvaluation = findViewById(R.id.rec_evaluation);
        mConHead = findViewById(R.id.con_head);
        // Stays hidden until a response brings a non-empty list (see showContent).
        mConHead.setVisibility(View.GONE);
        initSortClick(mTvSort1, "0");
        initSortClick(mTvSort2, "1");
        initCustom();
        initERec();
    }

    private void initCustom() {
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No reset here, because mPageNumber already points past the last page loaded.
                requestEvalutionListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNumber = 1;
                requestEvalutionListData();
            }
        });
    }

    /**
     * 商品评价标签
     */
    private void initETRec(int totalCount, int pictureCount, int contentCount, int goodCount) {
        List<EvaluationTagModel> evaluationTagModels = new ArrayList<>();
        //不分类
        evaluationTagModels.add(new EvaluationTagModel("全部", totalCount, -1));
        //有图评论
        evaluationTagModels.add(new EvaluationTagModel("有图/视频", pictureCount, 0));
        //有内容
        evaluationTagModels.add(new EvaluationTagModel("有文字", contentCount, 1));
        //好评
        evaluationTagModels.add(new EvaluationTagModel("好评", goodCount, 2));
        // Keeps the selection highlighted across rebuilds. For example, after tapping "好评",
        // mCheckCount is 3, so the rebuilt fourth tag is checked again.
        evaluationTagModels.get(mCheckCount).setCheck(true);
        EvaluationTagAdapter evaluationTagAdapter = new EvaluationTagAdapter(0, evaluationTagModels);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        evaluationTagAdapter.setByValueCallBack(integer -> {
            // The callback gives the tapped position, and the tag's own type (-1, 0, 1 or 2) is
            // looked up from it.
            requestEvalutionDataType(integer, evaluationTagModels.get(integer).getType());
        });

        mRecEvaluationTag.setLayoutManager(linearLayoutManager);
        mRecEvaluationTag.setAdapter(evaluationTagAdapter);
    }

    /**
     * 请求点击评价tag不同类型数据
     */
    private void requestEvalutionDataType(int integer, int t) {
        mCheckCount = integer;
        //全部为空，0:图片，1:内容，2:好评
        mType = t != -1 ? ("" + t) : "";
        mPageNumber = 1;
        requestEvalutionListData();
    }

    /**
     * 初始化评价数据
     */
    private void initERec() {
        mEvaluationAdapter = new EvaluationAdapter(mEvaluationList);
        mRecEvaluation.setLayoutManager(new LinearLayoutManager(this));
        mRecEvaluation.setAdapter(mEvaluationAdapter);
    }

    /**
     * 排序
     */
    private void initSortClick(TextView mTvSort, String s) {
        mTvSort.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // Sorting "0" highlights the first label and greys the second; "1" does the
                // reverse. The new sort is stored before requesting, so the request carries it.
                chengSortState(s);
                mSort = s;
                mPageNumber = 1;
                requestEvalutionListData();
            }
        });
    }

    /**
     * 改变排序状态
     */
    private void chengSortState(String s) {
        mTvSort1.setTextColor(ContextCompat.getColor(mContext, "0".equals(s) ? R.color.text_common : R.color.text_hint_2));
        mTvSort2.setTextColor(ContextCompat.getColor(mContext, "0".equals(s) ? R.color.text_hint_2 : R.color.text_common));
    }

    @Override
    public void initData() {
        Bundle bundleExtras = getBundleExtras();
        mGoodId = bundleExtras.getString("goodId");
        mType = bundleExtras.getString("pType", "");
        // Maps the incoming type to a tag position that is one higher: "" → 0, "0" → 1, "1" → 2,
        // "2" → 3. Any other value leaves mCheckCount at 0.
        if (TextUtils.isEmpty(mType)) {
            mCheckCount = 0;
        } else if ("0".equals(mType)) {
            mCheckCount = 1;
        } else if ("1".equals(mType)) {
            mCheckCount = 2;
        } else if ("2".equals(mType)) {
            mCheckCount = 3;
        }
        requestEvalutionListData();

    }


    private void requestEvalutionListData() {
        // The full-screen spinner is shown only while nothing is listed, so paging and refreshing
        // don't cover the existing items.
        if (null == mEvaluationList || mEvaluationList.size() == 0) {
            //初次加载时
            mLoadingView.showLoading();
        }
        NetParams netParams = NetParams.crete()
                .add("PageSize", "15");
        netParams.add("productId", mGoodId);
        netParams.add("PageNumber", mPageNumber + "");
        //排序类型
        netParams.add("sort", mSort);
        //搜索类型;0:图片，1:内容，2:好评，空为不分类
        if (!TextUtils.isEmpty(mType)) {
            // The good-review type is sent as a star threshold of 4 instead of a type parameter.
            // Types "0" and "1" are sent as type.
            if ("2".equals(mType)) {
                netParams.add("star", "4");
            } else {
                netParams.add("type", mType);
            }
        }
        mPresenter.getEvalutionList(netParams);
    }

    @Override
    public void onSuccess(ObjectResult objectResult) {
        if (objectResult instanceof BaseDataListModel) {
            BaseDataListModel baseDataListModel = (BaseDataListModel) objectResult;
            //初始化评价
            if (baseDataListModel != null) {
                // The tag counts come from every response, so they are refreshed even for later
                // pages.
                initETRec(baseDataListModel.getTotalCount(), baseDataListModel.getPictureCount(), baseDataListModel.getContentCount(), baseDataListModel.getGoodCount());
            }
            if (baseDataListModel != null && baseDataListModel.isListNotEmpty(baseDataListModel.getEvaluationList())) {
                //初始化数据
                showContent(true);
                // Page 1 (first load, refresh or a new filter) replaces the old items and ends the
                // refresh animation. Later pages append and end the load-more animation.
                if (mPageNumber == 1) {
                    //初次加载，下拉刷新
                    mEvaluationList.clear();
                    mCustomRefreshLayout.finishRefresh(true);
                } else {
                    mCustomRefreshLayout.finishLoadMore(true);
                }
                mEvaluationList.addAll(baseDataListModel.getEvaluationList());
                mEvaluationAdapter.setDataListNotify(mEvaluationList);
                //页码
                mPageNumber++;
            } else {
                // An empty list in a successful response is treated the same as a failed request.
                failShow();
            }
        }

    }

    /**
     * 失败显示
     */
    private void failShow() {
        // On page 1, any stale items are cleared and the empty view is shown. On a later page, the
        // list is kept and marked as having no more data.
        if (mPageNumber == 1) {
            //空数据
            if (mEvaluationList.size() > 0) {
                //初次加载，下拉刷新
                mEvaluationList.clear();
                mEvaluationAdapter.setDataListNotify(mEvaluationList);
            }
            showContent(false);
        } else {
            // Hides the loading view so it doesn't stay visible over the list that is already
            // loaded.
            mLoadingView.hide();
            //没有更多
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    private void showContent(boolean isShow) {
        if (isShow) {
            mConHead.setVisibility(View.VISIBLE);
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            mConHead.setVisibility(View.GONE);
            mCustomRefreshLayout.setVisibility(View.GONE);
            // The empty view is shown with a click handler that does nothing.
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT, v -> {

            });

        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_treasure_list;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void onGotoLogin(String msg) {
        // Opens login and closes this screen, so it is not left behind the login screen.
        LoginActivity.startActivity(mContext);
        finish();
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        if (EmptyUtil.isEmpty(this)) return;
        // Failures go through the same path as an empty result.
        failShow();
    }
}
