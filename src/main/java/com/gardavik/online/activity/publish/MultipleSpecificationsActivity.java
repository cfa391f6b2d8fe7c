/*
 * Lets the user edit a list of product specifications, each with a name, stock and tiered prices,
 * and hands the result back to the caller as JSON. initData reads the "scaleInfo" extra, and
 * initRec parses it into mMSList in reverse order and binds it to a MultipleSpecificationsAdapter,
 * whose remove callback lands in isRemoveItem. Adding a spec and confirming both go through
 * isComplete first. Confirming also needs at least one spec whose isForbidden is 0. saveMSInfo
 * strips unfilled price tiers, restores the input order and returns the JSON under the same key
 * with result code 500.
 */
package com.gardavik.online.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultipleSpecificationsActivity extends BaseActivity{
    /**
     * Specs in on-screen order, newest first: the input is reversed on load, new specs are
     * inserted at index 0, and the list is reversed back just before saving. This same instance is
     * given to the adapter.
     */
    private List<MultipleSpecificationsModel> mMSList = new ArrayList<>();
    private MultipleSpecificationsAdapter mMultipleSpecificationsAdapter;
    private RecyclerView mRecDataList;
    private TextView mTvAddSpecifications;

    @Override
    public void initView() {
        TitleView mTvTitle =  findViewById(R.id.title_view);
        mTvTitle.setCenterText(LanguageUtils.getTranslateText("规格与价格", "Spécifications et prix", "Especificaciones y precios", "Specifications and prices"));
        // The title back arrow and the hardware back key in onKeyDown both leave through
        // backAddSpecifications, which never calls setResult, so no scaleInfo is returned on that
        // path.
        mTvTitle.getIvBack().setOnClickListener(v -> backAddSpecifications());
        mTvAddSpecifications = findViewById(R.id.tv_add_specifications);
        LanguageUtils.setTextView(mTvAddSpecifications,"+新增规格", "Ajouter une spécification", "Adición de especificaciones", "Add specifications");
        mTvAddSpecifications.setOnClickListener(v -> addSpecifications());
        TextView mTvConfirm = findViewById(R.id.tv_confirm);
        mTvConfirm.setText(LanguageUtils.getConfirmText());
        mTvConfirm.setOnClickListener(v -> confirmAddSpecifications());
        mRecDataList = findViewById(R.id.rec_data_list);
        mRecDataList.setLayoutManager(new LinearLayoutManager(this));
    }
    private void initRec(String recInfo){
        // An absent or empty extra starts the page with one blank spec holding a single empty
        // price tier.
        if (TextUtils.isEmpty(recInfo)){
            mMSList.add(getMsModel());
        }else {
            List<MultipleSpecificationsModel> msModels = GsonUtil.fromJson(recInfo, new TypeToken<List<MultipleSpecificationsModel>>(){}.getType());
            // JSON that parses to null or to an empty list falls back to the same single blank
            // spec.
            if (msModels == null || msModels.size() == 0){
                mMSList.add(getMsModel());
            }else {
                mMSList.addAll(msModels);
            }
            // Reversing puts the last stored spec at the top, matching addSpecifications, which
            // inserts at index 0; saveMSInfo undoes this. For example, input [A, B, C] shows as C,
            // B, A.
            Collections.reverse(mMSList);
        }
        //如果规格已经到达了20个，新增按钮消失
        mTvAddSpecifications.setVisibility(mMSList.size() == 20 ? View.GONE : View.VISIBLE);
        mMultipleSpecificationsAdapter = new MultipleSpecificationsAdapter(mMSList);
        // The adapter reports the row to delete by its position, and isRemoveItem decides whether
        // a server call must come first.
        mMultipleSpecificationsAdapter.setByValueCallBack(this::isRemoveItem);
        mRecDataList.setAdapter(mMultipleSpecificationsAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAddSpecifications();
            // Returning true consumes the key so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 移除规格，已保存过的规格先调用接口删除
     * @param position  需要移除的位置
     */
    private void isRemoveItem(Integer position){
        // A null scaleId marks a spec that was never stored on the server, so it is dropped
        // locally at once. The position captured here is reused by removeItem once deleteScale
        // succeeds.
        Integer scaleId = mMSList.get(position).getScaleId();
        if (scaleId == null){
            removeItem(position);
        }else {
            showLoading(LanguageUtils.getOperationInPrompt("删除中"));
            OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).deleteScale(scaleId+""), new UI<ObjectResult>() {
                @Override
                public LifecycleProvider getLifecycleProvider() {
                    return MultipleSpecificationsActivity.this;
                }

                @Override
                public void onSuccess(ObjectResult result) {
                    MultipleSpecificationsActivity.this.hide();
                    MultipleSpecificationsActivity.this.removeItem(position);
                }

                @Override
                public void onGotoLogin(String msg) {
                    MultipleSpecificationsActivity.this.hide();
                }

                @Override
                public void onFail(ResponeThrowable responeThrowable) {
                    ToastUtil.show(responeThrowable.getMessage());
                    MultipleSpecificationsActivity.this.hide();
                }
            });
        }
    }

    /**
     * 初始化一条阶梯价格, 并添加到规格对象中
     * @return 1个规格对象
     */
    private MultipleSpecificationsModel getMsModel() {
        MultipleSpecificationsModel msModel = new MultipleSpecificationsModel();
        List<GradientPriceModel> priceModels = new ArrayList<>();
        priceModels.add(new GradientPriceModel());
        msModel.setGradientPriceList(priceModels);
        return msModel;
    }

    /**
     * 移除position位置的数据
     * @param position 具体位置
     */
    private void removeItem(int position){
        mMSList.remove(position);
        // notifyItemRemoved animates the removal. The range change that follows rebinds every
        // remaining row, because each row after the removed one has moved up one position.
        mMultipleSpecificationsAdapter.notifyItemRemoved(position);
        mMultipleSpecificationsAdapter.notifyItemRangeChanged(0 , mMSList.size());
        // Deleting from a full list of 20 brings the add button back.
        mTvAddSpecifications.setVisibility(mMSList.size() == 20 ? View.GONE : View.VISIBLE);
    }

    /**
     * 新增规格后调用，通知有数据变化
     */
    private void notifyDataSetChangedState(){
        // Hands the list to the adapter again after addSpecifications has inserted at index 0.
        mMultipleSpecificationsAdapter.setDataListNotify(mMSList);
        //如果规格已经到达了20个，新增按钮消失
        mTvAddSpecifications.setVisibility(mMSList.size() == 20 ? View.GONE : View.VISIBLE);
    }

    /**
     * 返回关闭页面
     */
    private void backAddSpecifications() {
        backActivity();
    }

    /**
     * 操作确认完成，交给调用者处理数据
     */
    private void confirmAddSpecifications() {
        // Validation runs before the enabled check, but its message is used only when some spec is
        // enabled. With none enabled, the user sees only the enable prompt.
        String isComplete = isComplete();
        //1.判断是否至少有一个启用的规格
        if (isConfirmForbidden()){
            //2.判断是否填写齐全
            if (TextUtils.isEmpty(isComplete)){
                //3.保存填写数据
                saveMSInfo();
            }else {
                notifyShow(isComplete);
            }
        }else {
            ToastUtil.show("至少启用一个规格");
        }
    }

    /**
     * 判断是否至少有一个启用的规格
     * @return false 不能确认，true 可以确认
     */
    private boolean isConfirmForbidden(){
        int msListSize = mMSList.size();
        for (int i = 0; i < msListSize; i++) {
            // An isForbidden value of 0 counts as enabled, and the first such spec is enough to
            // allow confirming.
            if (mMSList.get(i).getIsForbidden() == 0){
                return true;
            }
        }
        return false;
    }

    /**
     * 信息填写不完整，进行提示
     * @param isComplete     提示信息
     */
    private void notifyShow(String isComplete) {
        ToastUtil.show(isComplete);
        //设置以红色展示所有信息
        mMultipleSpecificationsAdapter.setRed(true);
        //刷新所有item
        mMultipleSpecificationsAdapter.notifyItemRangeChanged(0,mMSList.size());
    }

    /**
     * 保存填写的数据，并且结束Activity
     */
    private void saveMSInfo() {
        Intent intent = new Intent();
        //把多余的阶梯价格删除
        eliminateEmptyMsList();
        //倒序，恢复原本顺序
        Collections.reverse(mMSList);
        String mJson = GsonUtil.toJson(mMSList);
        // The JSON goes back under the same "scaleInfo" key that initData reads.
        intent.putExtra("scaleInfo",mJson);
        LogUtil.e("ok2222222", mJson);
        // The result is set with code 500 before the page is closed.
        setResult(500,intent);
        backActivity();
    }

    /**
     * 把多余的阶梯价格去掉
     */
    private void eliminateEmptyMsList() {
        int listSize = mMSList.size();
        for (int i = 0; i < listSize; i++) {
            MultipleSpecificationsModel msModel = mMSList.get(i);
            List<GradientPriceModel> msInfoList = new ArrayList<>();
            List<GradientPriceModel> msList = msModel.getGradientPriceList();
            // Runs only after isComplete has returned empty. Each spec's minimum order quantity
            // becomes the starting batch of its first kept tier; for example, tiers (10, 5.0) and
            // (50, 4.5) give 10.
            int msListSize = msList.size();
            for (int j = 0; j < msListSize; j++) {
                GradientPriceModel gradientPriceModel = msList.get(j);
                // A tier is kept only when both its price and its starting batch are above zero,
                // so half-filled and blank rows are dropped.
                if (gradientPriceModel.getGradientPrice() > 0 && gradientPriceModel.getStartingBatchNumber() > 0){
                    msInfoList.add(gradientPriceModel);
                }
            }
            //最小起订量进行赋值
            msModel.setMinimumOrderQuantity(msInfoList.get(0).getStartingBatchNumber());
            // The filtered list replaces the spec's tiers, so the JSON carries only the kept
            // tiers.
            msModel.setGradientPriceList(msInfoList);
        }
    }

    /**
     * 在最前面新增1个规格
     */
    private void addSpecifications() {
        String isComplete = isComplete();
        // A new spec is added only when every existing spec passes isComplete. Otherwise the rows
        // are highlighted in red and the message is shown.
        if (TextUtils.isEmpty(isComplete)){
            mMSList.add(0, getMsModel());
            notifyDataSetChangedState();
        }else {
            notifyShow(isComplete);
        }
    }

    /**
     * 判断当前的规格数据信息是否完整
     * @return 提示语句，如果返回的是空信息代表已经填写完整，可以进行下一步操作
     */
    private String isComplete() {
        // Specs are checked in on-screen order, and the first failing check sets the message that
        // is returned.
        String isComplete = "";
        int listSize = mMSList.size();
        for (int i = 0; i < listSize; i++) {
            MultipleSpecificationsModel msModel = mMSList.get(i);
            //判断规格名称是否有填写或已经录入
            if (TextUtils.isEmpty(msModel.getSacleName())){
                isComplete = "请输入规格名称";
                break;
            }
            //判断库存是否有填写或已经录入
            if (msModel.getStockNumber() == 0){
                isComplete = "请输入库存";
                break;
            }
            //判断阶梯价格中是否有录入
            List<GradientPriceModel> msList = msModel.getGradientPriceList();
            // A null or empty tier list skips every price check, so such a spec passes on name and
            // stock alone.
            if (msList != null && msList.size() > 0){
                int msListSize = msList.size();
                // With a single tier, both fields are required, and the starting batch is checked
                // before the price.
                if (msListSize == 1){
                    GradientPriceModel gradientPriceModel = msList.get(0);
                    if (gradientPriceModel.getStartingBatchNumber() == 0){
                        isComplete = "请输入起批量";
                        break;
                    }
                    if (gradientPriceModel.getGradientPrice() == 0){
                        isComplete = "请输入单价";
                        break;
                    }
                }else {
                    // With several tiers, each row must be all or nothing: a price without a
                    // batch, or a batch without a price, is rejected. Rows that are entirely blank
                    // pass this loop.
                    for (int j = 0; j < msListSize; j++) {
                        GradientPriceModel gradientPriceModel = msList.get(j);
                        //一条数据中单价和起批量须同时填写
                        if (gradientPriceModel.getGradientPrice() > 0 && gradientPriceModel.getStartingBatchNumber() == 0){
                            isComplete = "请输入起批量";
                            break;
                        }
                        if (gradientPriceModel.getStartingBatchNumber() > 0 && gradientPriceModel.getGradientPrice() == 0){
                            isComplete = "请输入单价";
                            break;
                        }
                    }
                    // The filled tiers, those with a starting batch above zero, are compared in
                    // order only when the pairing loop found no problem.
                    if (TextUtils.isEmpty(isComplete)){
                        List<GradientPriceModel> msGradientPriceModels = new ArrayList<>();
                        for (int j = 0; j < msListSize; j++) {
                            GradientPriceModel gradientPriceModel = msList.get(j);
                            if (gradientPriceModel.getStartingBatchNumber() > 0 && gradientPriceModel.getStartingBatchNumber() > 0){
                                msGradientPriceModels.add(gradientPriceModel);
                            }
                        }
                        int mgSize = msGradientPriceModels.size();
                        // If every tier is blank, no price has been entered at all.
                        if (mgSize == 0){
                            isComplete = "请输入起批量";
                            break;
                        }
                        if (mgSize == 1){
                            continue;
                        }
                        // Adjacent filled tiers need strictly rising starting batches and strictly
                        // falling prices. For example, (10, 5.0), (50, 4.5) passes. (10, 5.0),
                        // (10, 4.5) fails with the message naming 10, and (10, 5.0), (50, 5.0)
                        // fails with the one naming 5.0. Blank rows in between are ignored because
                        // they were filtered out.
                        for (int j = 1; j < mgSize; j++) {
                            GradientPriceModel pre = msGradientPriceModels.get(j-1);
                            GradientPriceModel cur = msGradientPriceModels.get(j);
                            if (cur.getStartingBatchNumber() <= pre.getStartingBatchNumber()){
                                if (pre.getStartingBatchNumber() == 0){
                                    isComplete = "起批量须高于上一个起批量";
                                }else {
                                    isComplete = "输入起批量必须大于" + pre.getStartingBatchNumber();
                                }
                                break;
                            }
                            if (cur.getGradientPrice() >= pre.getGradientPrice()){
                                if (pre.getGradientPrice() == 0){
                                    isComplete = "单价须低于上一个单价";
                                }else {
                                    isComplete = "输入单价必须小于" + pre.getGradientPrice();
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // The break statements inside the tier loops leave only those loops, so this check
            // stops the outer loop at the first spec that has a message.
            if (TextUtils.isEmpty(isComplete)){
                continue;
            }else {
                break;
            }
        }
        return isComplete;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_multiple_specifications;
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // A missing "scaleInfo" key yields null, which initRec treats like an empty string.
        String recInfo = extras.getString("scaleInfo");
        initRec(recInfo);
    }

    @Override
    public IPresenter onCreatePresenter() {
        // No presenter is used, and the one network call goes straight through OkHttpUtil in
        // isRemoveItem.
        return null;
    }
}
