/*
 * Shows one tab of evaluation entries and keeps the parent screen's counts up to date; mType 0
 * takes the buyer branch everywhere (per the code's comments) and any other value takes the seller
 * branch. When the fragment becomes visible, onVisible asks the presenter for the list, and
 * onSuccess refills mEvaluationList and reports three counts through mByValueCallBack. The
 * adapter's row clicks go to gotoP, which opens an evaluation or reply screen. The adapter's
 * remove clicks go to showRemoveDialog, then requestP and removeP, which delete on the server,
 * drop the row and report one updated count.
 */
package com.gardavik.online.activity.to;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.details.EvaluationModel;
import com.gardavik.online.activity.order.EvaluationOrderActivity;
import com.gardavik.online.activity.order.EvaluationOrderListActivity;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.HeadModel;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.LoadingView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经回答 / 已评价
 */
public class EvaluatedOrAnswerFragment extends BaseFragment<BaseCommonPresenter> implements BaseCommonPresenter.BaseCommonUi {

    private RecyclerView mRecDataList;
    private LoadingView mLoadingView;
    /**
     * Selects between the two branches: 0 picks the buyer list, counts and click target, and any
     * other value picks the seller ones.
     */
    private int mType;
    /**
     * Sub-tab code. For mType 0 it is sent to the server unchanged; otherwise onVisible maps it to
     * a different request value.
     */
    private int mEvaluateType;
    private EOAAdapter mEoaAdapter;
    //当前点击的 item，点击后跳转回来刷新数据后会用到
    private int mCurrentPosition = -1;
    //当前页面totalCount 数据刷新,通知父层刷新数据
    private IByValueCallBack<List<Integer>> mByValueCallBack;
    //当前可以回复或已回复的数量
    private int mPassCount = 0;
    //被屏蔽的回复数量
    private int mUnpassCount = 0;
    /**
     * Backing list handed to the adapter at construction and again on each refresh; positions from
     * adapter callbacks index into it.
     */
    private List<OrderEntity.OrderItemDTO> mEvaluationList = new ArrayList<>();

    public EvaluatedOrAnswerFragment() {
    }

    /**
     * The values also go into the arguments Bundle because a recreated fragment is built with the
     * empty constructor, and initView reads them back from there.
     */
    public EvaluatedOrAnswerFragment(int type, int evaluateType) {
        this.mType = type;
        this.mEvaluateType = evaluateType;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("evaluateType", evaluateType);
        setArguments(bundle);
    }

    /**
     * 创建 Presenter
     */
    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }

    /**
     * 获取布局
     */
    @Override
    public int getContentView() {
        return R.layout.fragment_eoa;
    }

    /**
     * 获取LifecycleProvider
     */
    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }


    @Override
    public void initDataFragment() {

    }


    @Override
    public void initView() {
        // Read from the arguments rather than the fields, so the values are correct even after the
        // fragment was recreated without the two-argument constructor.
        mType = getArguments().getInt("type");
        mEvaluateType = getArguments().getInt("evaluateType");

        mRecDataList = findViewById(R.id.rec_data_list);
        mLoadingView = findViewById(R.id.loading_view);
        mRecDataList.setLayoutManager(new LinearLayoutManager(mContext));
        mEoaAdapter = new EOAAdapter(mType, mEvaluateType, mEvaluationList);
        // The adapter reports a clicked row position, which gotoP uses to pick the entry and
        // target screen.
        mEoaAdapter.setByValueCallBack((IByValueCallBack<Integer>) object -> gotoP(object));
        // The adapter reports a row position to delete; the dialog asks for confirmation before
        // anything is sent.
        mEoaAdapter.setRemoveCallBack(object -> showRemoveDialog(object));
        mRecDataList.setAdapter(mEoaAdapter);


    }


    /**
     * 删除 dialog
     */
    private void showRemoveDialog(Integer object) {

        DialogFactory.createCustomDialog(getActivity(), new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tvTitle, TextView tvMessage, TextView tvLeft, TextView tvRight, View view) {
                tvTitle.setText(LanguageUtils.getTranslateText(
                        "删除评价",
                        "Supprimer l' évaluation",
                        "Eliminar evaluación",
                        "Delete evaluation"));
                tvMessage.setText(LanguageUtils.getTranslateText(
                        "删除评价后,不可恢复,确认要删除吗?",
                        "Une fois l' évaluation supprimée, elle ne peut pas être restaurée. voulez-vous vraiment la supprimer?",
                        "Después de eliminar la evaluación, no se puede restaurar, ¿confirma que desea eliminarla?",
                        "After deleting the evaluation, it cannot be recovered. Are you sure you want to delete it?"));
                tvMessage.setGravity(Gravity.CENTER);
                // Button labels are overridden only when the locale type is 0; for other locales
                // the dialog keeps its default button texts.
                if (LanguageUtils.getCurrentLocaleType() == 0) {
                    tvRight.setText("确认删除");
                    tvLeft.setText("我再想想");
                }
                tvRight.setTextColor(getResources().getColor(R.color.text_price));

            }

            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                // Only the right button starts the deletion, but both buttons dismiss the dialog.
                if (view.getId() == R.id.tv_right) {
                    //点击确认
                    requestP(object);
                }
                tDialog.dismiss();

            }
        });

    }


    /**
     * 请求删除接口
     */
    private void requestP(int posi) {

        // Without an evaluation model there is no evaluation id to send, so the user gets a
        // failure toast and no request is made.
        if (mEvaluationList.get(posi).getEvalutionModel() == null) {
            ToastUtil.show(LanguageUtils.getTranslateText(
                    "删除失败",
                    "Echec de la suppression",
                    "Error al eliminar",
                    "Delete failed"));
            return;
        }

        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("删除中"));
        // The numeric evaluation id is turned into a String by concatenating it with an empty
        // string.
        mPresenter.delEvalution("" + mEvaluationList.get(posi).getEvalutionModel().getEvaluationId()
                , new UI<BaseEmptyModel>() {
                    @Override
                    public LifecycleProvider getLifecycleProvider() {
                        return EvaluatedOrAnswerFragment.this;
                    }

                    @Override
                    public void onSuccess(BaseEmptyModel bean) {
                        LoadingDialog.hide();
                        ToastUtil.show(bean.getMsg());
                        // The row is removed locally only after the server reports success.
                        removeP(posi);
                    }

                    @Override
                    public void onGotoLogin(String msg) {
                        LoginActivity.startActivity(mContext);
                        LoadingDialog.hide();

                    }

                    @Override
                    public void onFail(ResponeThrowable t) {

                        LoadingDialog.hide();
                        ToastUtil.show(t.getMsg());
                    }
                });
    }

    /**
     * 请求成功刷新界面
     */
    private void removeP(int posi) {
        //刷新界面
        mEoaAdapter.getDataList().remove(posi);
        // A full refresh is used rather than a single-item removal notification.
        mEoaAdapter.notifyDataSetChanged();

        if (mEvaluationList.size() == 0) {
            //没有评价的内容了 直接显示无数据的界面
            hideView();
        }

        //刷新当前页数量
        if (mByValueCallBack != null) {
            // The parent gets two entries here, [sub-tab, new count], instead of the three sent by
            // initParentCount. For example, tab 1 with mPassCount 4 sends [1, 3] and leaves
            // mPassCount at 3; any other tab decrements mUnpassCount instead.
            int total;
            List<Integer> counts = new ArrayList<>();
            counts.add(mEvaluateType);

            if (mEvaluateType == 1) {
                total = --mPassCount;
            } else {
                total = --mUnpassCount;
            }
            counts.add(total);
            mByValueCallBack.onByValueObject(counts);
        }

    }


    /**
     * 点击列表
     */
    private void gotoP(Integer posi) {

        //买家 点击回答评价
        if (mType == 0) {
            //如果是待评价跳转到评价界面
            if (mEvaluateType == 0) {
                // Remembered so onActivityResult can update this row when the evaluation screen
                // returns.
                mCurrentPosition = posi;
                OrderEntity.OrderItemDTO evaluationModel = mEvaluationList.get(posi);
                List<OrderEntity.OrderItemDTO> data = new ArrayList<>();
                data.add(evaluationModel);
                Intent intent = new Intent(mContext
                        , (data.size() == 1) ? EvaluationOrderActivity.class : EvaluationOrderListActivity.class);
                intent.putExtra("evaluationScale", GsonUtil.toJson(data));
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent, 100);

            }
        } else {
            // The reply screen is started without a result, so this row is not updated on return;
            // the list reloads the next time the fragment becomes visible.
            mCurrentPosition = posi;
            //卖家点击回复评价
            OrderEntity.OrderItemDTO answerData = mEvaluationList.get(posi);
            Intent intent = new Intent(mContext, ToAnswerActivity.class);
            intent.putExtra("evaluationScale", answerData.getInfoSpecs());
            intent.putExtra("goodPic", answerData.getInfoImage());
            intent.putExtra("goodName", answerData.getFullName());
            intent.putExtra("scaleId", answerData.getGoodScaleId());
            intent.putExtra("pType", mEvaluateType);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only if a row was clicked, the request code is 100 and the result is 500. The
        // row is marked evaluated locally (scale 1) instead of reloading the whole list.
        if (mCurrentPosition > -1 && requestCode == 100 && resultCode == 500) {
            // 刷新 评价的状态
            OrderEntity.OrderItemDTO temDto = mEoaAdapter.getDataList().get(mCurrentPosition);
            temDto.setEvaluateScale(1);
            mEoaAdapter.notifyItemChanged(mCurrentPosition);
        }
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        if (isVisible) {
            //存在刷新标记时只清除标记，否则请求列表
            boolean isNeedRefresh = SharePreferenceUtil.getBoolean("isRefreshEvaluation", false);
            if (isNeedRefresh) {
                SharePreferenceUtil.setBoolean("isRefreshEvaluation", false);
            } else {
                // Seller tabs are remapped 0→1, 1→2 and any other value→5. For example, seller tab
                // 2 requests type 5, while buyer tab 2 requests type 2.
                mPresenter.getEvalutionOrAnswerList(mType, (mType == 0 ? mEvaluateType :
                        (mEvaluateType == 0 ? 1 : (mEvaluateType == 1 ? 2 : 5))));
            }
        }
    }

    @Override
    public void onSuccess(ObjectResult bean) {

        // Results that are not a BaseDataListModel are ignored.
        if (bean instanceof BaseDataListModel) {
            BaseDataListModel baseDataListModel = (BaseDataListModel) bean;
            //通知父层各类数量
            if (baseDataListModel != null) {
                // Counts reported are: first, the unevaluated count (buyer) or unreplied count
                // (seller); second, the pass count or reply count; third, the unpass count.
                initParentCount(mType == 0 ?
                        baseDataListModel.getUnEvaluateCount() : baseDataListModel.getUnreplyCount()
                        , mType == 0 ? baseDataListModel.getPassCount() : baseDataListModel.getReplyCount(), baseDataListModel.getUnpassCount());
            }
            // The emptiness check uses the list that matches mType, which is the same list added
            // below.
            if (baseDataListModel != null
                    && baseDataListModel.isListNotEmpty(mType == 0 ? baseDataListModel.getToEvaluationList() : baseDataListModel.getToList())) {

                mRecDataList.setVisibility(View.VISIBLE);
                mLoadingView.hide();
                // Cleared before refilling so that repeated loads do not duplicate rows.
                mEvaluationList.clear();

                //买家所有
                List<OrderEntity.OrderItemDTO> toEvaluationList = baseDataListModel.getToEvaluationList();

                // Buyer tabs 1 and 2 copy the response's head picture and nickname into each
                // entry's evaluation model; a null or empty picture becomes "". Entries without a
                // model are skipped.
                if (baseDataListModel.getHeadModel() != null && mType == 0) {

                    //买家的评价列表补充头像和昵称
                    if (mEvaluateType == 1 || mEvaluateType == 2) {
                        //需要重新赋值
                        for (int i = 0; i < toEvaluationList.size(); i++) {
                            EvaluationModel buyerMData = toEvaluationList.get(i).getEvalutionModel();
                            HeadModel headModel = baseDataListModel.getHeadModel();
                            if (buyerMData != null) {
                                buyerMData.setHeadPicture(TextUtils.isEmpty(headModel.headPicture) ? "" : headModel.headPicture);
                                buyerMData.setNickName(headModel.nickName);
                            }
                        }
                    }
                }

                // Seller rows come from getToList and buyer rows from the (possibly enriched)
                // evaluation list.
                mEvaluationList.addAll(mType != 0 ? baseDataListModel.getToList() : toEvaluationList);
                mEoaAdapter.setDataListNotify(mEvaluationList);

            } else {

                //没有数据
                hideView();
            }

        }

    }

    /**
     * Switches to the empty state; used for empty results, load failures and after the last row is
     * deleted.
     */
    private void hideView() {
        mRecDataList.setVisibility(View.GONE);
        mLoadingView.showEmpty();
    }


    /**
     * 初始化父层的数据量
     *
     * @param type:待评价或待回复的数量 passCount:可通过 unpassCount被屏蔽的
     */
    private void initParentCount(int type, int passCount, int unpassCount) {

        // Stored so that removeP can decrement from the server's numbers after a deletion.
        this.mPassCount = passCount;
        this.mUnpassCount = unpassCount;
        //初始化界面
        if (mByValueCallBack != null) {
            List<Integer> counts = new ArrayList<>();
            counts.add(type);
            counts.add(passCount);
            counts.add(unpassCount);
            // The three entries are [first count, passCount, unpassCount]. For example, a seller
            // response with 2 unreplied, 5 replied and 1 unpassed sends [2, 5, 1].
            mByValueCallBack.onByValueObject(counts);

        }
    }

    /**
     * The callback may stay unset; every place that uses it checks for null first.
     */
    public void setByValueCallBack(IByValueCallBack<List<Integer>> byValueCallBack) {
        mByValueCallBack = byValueCallBack;
    }

    @Override
    public void onGotoLogin(String msg) {
        // The login screen is opened, but this fragment's state is left as it is.
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable t) {

        // Any load failure shows the empty state rather than an error message.
        hideView();
    }
}
