/*
 * Shows one scale's evaluations in a paged, pull-to-refresh list and lets the seller post a reply
 * to a row. The Intent extras fill the product header and set the list type, and that type picks
 * the status filter for each page request. Results come back through the presenter's
 * onSuccess/onFail callbacks, which grow, replace or empty the shared list that the adapter
 * renders. A reply tapped in the adapter opens an input dialog, is sent through the presenter, and
 * on success is written straight into that row instead of reloading the page.
 */
package com.gardavik.online.activity.to;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.details.EvaluationModel;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 去回复 界面 展示去回复的评价详情列表
 */

public class ToAnswerActivity  extends BaseActivity<BaseCommonPresenter>
        implements   BaseCommonPresenter.BaseCommonUi {
    /**
     * Next page to request, starting at 1; pull-to-refresh resets it to 1 and onSuccess increments
     * it only after a non-empty page, so an empty page leaves it unchanged for the next load-more.
     */
    private int mPageNumber=1;
    /** 评论ID */
    private String mScaleId;
    /** 评价类型 0 去回复   其他那个完成 和驳回的  */
    private int mEvaluateType;
    /** 自定义刷新控件  */
    private CustomRefreshLayout mCustomRefreshLayout;
    /** 评论列表  */
    private RecyclerView mRecDataList;
    /** 展示数据  列表 */
    private List<EvaluationModel> mEvaluationList=new ArrayList<>();
    /** 适配器  */
    private ToAnswerAdapter mToAnswerAdapter;
    /** 缺省页 */
    private LoadingView mLoadingView;
    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }
    @Override
    public void initView() {
        // Without an Intent nothing is bound: no header, no refresh listener and no adapter.
        if(getIntent() == null){
            return;
        }
        // Must run before initRec, because the adapter copies mEvaluateType when it is built and
        // keeps that value.
        initBundle();
        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mRecDataList = findViewById(R.id.rec_data_list);
        mLoadingView =findViewById(R.id.loading_view);
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess clear the list instead of appending;
                // load-more reuses the current page number.
                mPageNumber=1;
                requestData();
            }
        });
        initRec();
    }

    private void initRec() {
        mRecDataList.setLayoutManager(new LinearLayoutManager(this));
        mToAnswerAdapter = new ToAnswerAdapter(mEvaluateType,mEvaluationList);
        // The adapter passes the tapped row's position, which later picks the evaluation being
        // replied to.
        mToAnswerAdapter.setByValueCallBack(value -> replyContent(value));
        mRecDataList.setAdapter(mToAnswerAdapter);
    }

    private void replyContent(int value){
        InputAnswerDialog inputAnswerDialog = new InputAnswerDialog(ToAnswerActivity.this,getSupportFragmentManager());
        // The dialog reports its text here; requestInfo decides whether it is a keyboard signal or
        // a reply to send.
        inputAnswerDialog.setByValueCallBack(s->{
            requestInfo(s,value);
        });
    }

    private void requestInfo(String s,int value) {
        // Two fixed marker strings from the dialog only show or hide the soft keyboard; any other
        // text is sent as the reply.
        if("&#&@&@&@&#&&&".equals(s)){
            showKeyboard(true);
            return;
        }
        if("%$&@1s1s@#$".equals(s)){
            showKeyboard(false);
            return;
        }
        showKeyboard(false);
        showLoading(LanguageUtils.getOperationInPrompt("回复中"));
        // The reply is keyed by the evaluation ID of row value; every outcome hides the loading
        // dialog, and only success changes the list.
        mPresenter.replyEvalution(""+mEvaluationList.get(value).getEvaluationId(),s, new UI<BaseEmptyModel>() {
            @Override
            public void onGotoLogin(String msg) {
                LoadingDialog.hide();
                LoginActivity.startActivity(mContext);
            }
            @Override
            public void onSuccess(BaseEmptyModel data) {
                LoadingDialog.hide();
                changeAdapter(s,value);
                ToastUtil.show(data.getMsg());
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMsg());
            }

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return ToAnswerActivity.this;
            }
        });
    }

    /**
     * Marks the row as replied and replaces its replies with one entry holding the sent text, so
     * the adapter hides the reply button and shows the text; only that row is redrawn.
     */
    private void changeAdapter(String s, int value) {
        EvaluationModel evaluationModel = mEvaluationList.get(value);
        evaluationModel.setReplyState(true);
        List<EvaluationModel.ReplyModel> list =new ArrayList<>();
        list.add(new EvaluationModel.ReplyModel(s));
        evaluationModel.setReplyList(list);
        mToAnswerAdapter.notifyItemChanged(value);
    }

    /**
     * Missing string extras come back as null, and pType defaults to 0 when absent.
     */
    private void initBundle() {
        Intent intent = getIntent();
        //评论范围
        String evaluationScale = intent.getStringExtra("evaluationScale");
        //图片地址
        String goodPic= intent.getStringExtra("goodPic");
        //商品名
        String goodName= intent.getStringExtra("goodName");
        //评论ID
        mScaleId= intent.getStringExtra("scaleId");
        //评论类型 0 去回复 1 完成 2 驳回
        mEvaluateType  = intent.getIntExtra("pType",0);
        ImageView ivGoodPic = findViewById(R.id.iv_good_pic);
        TextView tvGoodName = findViewById(R.id.tv_good_name);
        TextView tvScaleName = findViewById(R.id.tv_scale_name);
        Glide.with(mContext)
                .load(goodPic)
                .placeholder(R.drawable.ic_placeholder_id)
                .error(R.drawable.ic_error_id)
                .into(ivGoodPic);
        tvGoodName.setText(goodName);
        tvScaleName.setText(evaluationScale);
    }

    @Override
    public void initData() {
        requestData();
    }
    private void requestData(){
        NetParams netParams = NetParams.crete();
        netParams.add("scaleId",mScaleId);
        // List type maps to the server status: 0 sends "1", 1 sends "2", and any other value (such
        // as 2) sends "5".
        netParams.add("status",""+((mEvaluateType==0)?1:((mEvaluateType==1)?2:5)));
        netParams.add("PageSize","15");
        netParams.add("PageNumber",""+mPageNumber);
        mPresenter.getReplyList(netParams);
    }

    /**
     * Results that are not a BaseDataListModel are ignored; a missing or empty evaluation list
     * goes to failShow.
     */
    @Override
    public void onSuccess(ObjectResult info) {
        if(!(info instanceof BaseDataListModel)){
            return;
        }
        BaseDataListModel baseDataListModel = (BaseDataListModel) info;
        if(baseDataListModel==null ||
                !baseDataListModel.isListNotEmpty(baseDataListModel.getEvaluationList())){
            failShow();
            return;
        }
        showContent(true);
        // Page 1 replaces the whole list and ends a refresh; a later page is appended and ends a
        // load-more.
        if(mPageNumber==1){
            mEvaluationList.clear();
            mCustomRefreshLayout.finishRefresh(true);
        }else {
            mCustomRefreshLayout.finishLoadMore(true);
        }
        mEvaluationList.addAll(baseDataListModel.getEvaluationList());
        mToAnswerAdapter.setDataListNotify(mEvaluationList);
        mPageNumber++;
    }

    /**
     * An empty or failed first page clears any rows shown and swaps in the empty page; on a later
     * page the loaded rows stay and no-more-data stops further load-more.
     */
    private void failShow(){
        if(mPageNumber==1){
            if(mEvaluationList.size()>0){
                mEvaluationList.clear();
                mToAnswerAdapter.setDataListNotify(mEvaluationList);
            }
            showContent(false);
        }else {
            mLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    /** 是否展示缺省页 */
    private void showContent(boolean isShowPage){
        if(!isShowPage){
            mCustomRefreshLayout.setVisibility(View.GONE);
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT,
                    v -> {});
        }else {
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        }
    }

    @Override
    public void onGotoLogin(String msg) {
        // An expired session on list loading opens login and closes this screen, unlike a reply,
        // which keeps the screen open.
        LoginActivity.startActivity(mContext);
        finish();
    }

    @Override
    public void onFail(ResponeThrowable info) {
        if(EmptyUtil.isEmpty(this)){
            return;
        }
        failShow();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_to_answer;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
