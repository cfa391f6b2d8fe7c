/*
 * Lets a user add stock to each specification of a product and check its tiered prices before
 * saving. The caller passes the specifications as JSON under "scaleInfo". initData parses them
 * into mMSList, moves each current stock into oldStockNumber and zeroes stockNumber, so the rows
 * collect only the amount to add. Confirming checks that some specification is enabled and that
 * the price tiers are consistent, then posts the list to the restock endpoint. On success the
 * added amounts are summed onto the old stock, and the list is put back in the caller's order and
 * returned as JSON in the activity result.
 */
package com.gardavik.online.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.publish.MSRAdapter;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.constants.MineApi;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReplenishmentActivity extends BaseActivity<BaseCommonPresenter> {

    private TextView mTvSure;
    private RecyclerView mRecDataList;
    /**
     * Specifications shown in the list, held in reverse of the order received. The same list
     * object is given to MSRAdapter and is read by validation and by request building.
     */
    private List<MultipleSpecificationsModel> mMSList = new ArrayList<>();
    private MSRAdapter mMSRAdapter;

    /**
     * The bundle must carry the "scaleInfo" JSON that initData reads. The context must be an
     * Activity because it is cast to one below.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ReplenishmentActivity.class);
        intent.putExtras(bundle);
        // For a result: the saved list comes back to the caller's onActivityResult, as restock's
        // request code 100 and result code 500
        ((Activity) context).startActivityForResult(intent, 100);
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(LanguageUtils.getTranslateText("改价", "Changer prix", "Cambiar precio", "Change price"));

        mRecDataList = findViewById(R.id.rec_data_list);
        mRecDataList = findViewById(R.id.rec_data_list);
        mRecDataList.setLayoutManager(new LinearLayoutManager(this));

        mTvSure = findViewById(R.id.tv_sure);
        mTvSure.setText(LanguageUtils.getConfirmText());
        mTvSure.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                confirmAddSpecifications();
            }
        });

    }

    /**
     * Order of checks: first at least one specification must have isForbidden equal to 0, or a
     * toast is shown. Then isComplete must return an empty string, or its message is shown and the
     * rows are marked. Only after both pass is the request sent.
     */
    private void confirmAddSpecifications() {
        if (isConfirmForbidden()) {
            String confirmStr = isComplete();
            if (TextUtils.isEmpty(confirmStr))
                sureReplenishment();
            else notifyShow(confirmStr);
        } else {
            ToastUtil.show("至少启用一个规格");
        }


    }

    /**
     * 判断是否有选择的规格
     *
     * @return 有选择的规格：true
     */
    private boolean isConfirmEmpty() {
        int msSize = mMSList.size();
        for (int i = 0; i < msSize; i++) {
            MultipleSpecificationsModel msm = mMSList.get(i);
            if (msm.getStockNumber() > 0)
                return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any specification has isForbidden 0. It returns false for an empty
     * list, or when every specification has a nonzero flag.
     */
    private boolean isConfirmForbidden() {
        int msSize = mMSList.size();
        for (int i = 0; i < msSize; i++) {
            MultipleSpecificationsModel msm = mMSList.get(i);
            int isForbidden = msm.getIsForbidden();
            if (isForbidden == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断每个规格的梯度价格是否完整
     *
     * @return 完整时为空字符串，否则为提示文字
     */
    private String isComplete() {
        // Stops at the first problem found across the specifications and returns its message.
        // Specifications without tiers are skipped, so a list in which none has tiers passes.
        String notifyStr = "";
        int size = mMSList.size();
        for (int i = 0; i < size; i++) {
            MultipleSpecificationsModel m = mMSList.get(i);

            List<GradientPriceModel> gpList = m.getGradientPriceList();
            if (gpList == null || gpList.size() <= 0) continue;

            int gpSize = gpList.size();

            // A single tier must have both a nonzero starting batch and a nonzero price, and the
            // batch is checked first.
            if (gpSize == 1) {
                GradientPriceModel gradientPrice = gpList.get(0);
                if (gradientPrice.getStartingBatchNumber() == 0) {
                    notifyStr = "请输入起批量";
                    return notifyStr;
                } else if (gradientPrice.getGradientPrice() == 0) {
                    notifyStr = "请输入单价";
                    return notifyStr;
                }
            } else {

                // With several tiers, a tier that has only one of the two values set is reported.
                // A tier with both values zero passes this loop.
                for (int j = 0; j < gpSize; j++) {
                    GradientPriceModel gp = gpList.get(j);
                    if (gp.getGradientPrice() > 0 && gp.getStartingBatchNumber() == 0) {
                        //输入了单价但没输入起批量时给提示
                        notifyStr = "请输入起批量";
                        break;
                    } else if (gp.getStartingBatchNumber() > 0 && gp.getGradientPrice() == 0) {
                        notifyStr = "请输入单价";
                        break;
                    }
                }

                if (!TextUtils.isEmpty(notifyStr)) return notifyStr;

                // Each tier must have a strictly larger starting batch and a strictly smaller
                // price than the tier before it. Example: (10, 5) then (20, 4) passes. (10, 5)
                // then (10, 4) fails on batch, with a message naming 10. (10, 5) then (20, 5)
                // fails on price, naming 5. A trailing tier with both values zero fails the batch
                // check.
                for (int j = 1; j < gpSize; j++) {
                    GradientPriceModel gpA = gpList.get(j - 1);
                    GradientPriceModel gpB = gpList.get(j);
                    if (gpB.getStartingBatchNumber() <= gpA.getStartingBatchNumber()) {
                        if (gpA.getStartingBatchNumber() == 0)
                            notifyStr = "起批量须高于上一个起批量";
                        else notifyStr = "输入起批量必须大于" + gpA.getStartingBatchNumber();
                        break;
                    } else if (gpB.getGradientPrice() >= gpA.getGradientPrice()) {
                        if (gpA.getGradientPrice() == 0)
                            notifyStr = "单价须低于上一个单价";
                        else notifyStr = "输入单价必须小于" + gpA.getGradientPrice();
                        break;
                    }
                }

            }
            // Leave the outer loop on the first message so later specifications are not checked.
            if (!TextUtils.isEmpty(notifyStr)) break;
        }

        return notifyStr;
    }

    /**
     * Shows the message, sets the adapter's red flag and rebinds every row so the flag is applied
     * to all of them.
     */
    private void notifyShow(String notifyStr) {
        ToastUtil.show(notifyStr);
        mMSRAdapter.setRed(true);
        int size = mMSList.size();
        mMSRAdapter.notifyItemRangeChanged(0, size);
    }


    /**
     * Builds the request body: one "scaleList" entry per specification with id, inventory and
     * isBan, plus a priceList of minQuantity/unitPrice pairs, with each value sent as a string.
     * Inventory here is stockNumber, which at send time holds only the amount being added, because
     * the old stock is summed in only after success.
     */
    private HashMap<String, Object> getScaleHashMap() {
        HashMap<String, Object> params = new HashMap<>();
        List<HashMap<String, Object>> scaleList = new ArrayList<>();
        for (int i = 0; i < mMSList.size(); i++) {
            MultipleSpecificationsModel msm = mMSList.get(i);
            HashMap<String, Object> scaleMap = new HashMap<>();
            scaleMap.put("id", msm.getScaleId() + "");
            scaleMap.put("inventory", msm.getStockNumber() + "");
            scaleMap.put("isBan", msm.getIsForbidden() + "");

            List<GradientPriceModel> gradientPriceList = msm.getGradientPriceList();
            // A null tier list becomes an empty priceList rather than an error.
            int size = gradientPriceList == null ? 0 : gradientPriceList.size();
            List<HashMap<String, Object>> priceList = new ArrayList<>();
            for (int j = 0; j < size; j++) {
                HashMap<String, Object> priceMap = new HashMap<>();
                GradientPriceModel gradientPriceModel = gradientPriceList.get(j);
                priceMap.put("minQuantity", gradientPriceModel.getStartingBatchNumber() + "");
                priceMap.put("unitPrice", gradientPriceModel.getGradientPrice() + "");
                priceList.add(priceMap);
            }
            scaleMap.put("priceList", priceList);
            scaleList.add(scaleMap);
        }
        params.put("scaleList", scaleList);
        return params;
    }

    //补货逻辑接口
    private void sureReplenishment() {
        showLoading(LanguageUtils.getOperationInPrompt("修改中"));
        // The request is tied to this activity's lifecycle through getLifecycleProvider, and each
        // outcome hides the loading dialog first.
        OkHttpUtil.request(OkHttpUtil.createService(MineApi.class).sureReplenishment(getScaleHashMap()), new UI<BaseEmptyModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return ReplenishmentActivity.this;
            }

            @Override
            public void onSuccess(BaseEmptyModel result) {
                hide();
                // Only a successful save closes the screen with a result. Failures leave the
                // user's entries in place for another try.
                saveMSInfo();
                ToastUtil.show(result.getMsg());
            }

            @Override
            public void onGotoLogin(String msg) {
                hide();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                hide();
                ToastUtil.show(throwable.getMsg());
            }
        });
    }

    /**
     * Adds the old stock onto stockNumber in place, then reverses mMSList back to the order
     * received before serializing it. Calling it a second time would add the old stock again and
     * flip the order once more. Example: old stock 30 with 5 entered gives 35 in the returned
     * JSON.
     */
    private void saveMSInfo() {
        Intent intent = new Intent();
        eliminateEmptyMsList();
        Collections.reverse(mMSList);
        String mappingJson = GsonUtil.toJson(mMSList);
        intent.putExtra("scaleInfo", mappingJson);
        LogUtil.e("ok2222222", mappingJson);
        setResult(500, intent);
        // The result is set before the screen closes so the caller receives it.
        backActivity();
    }

    /**
     * 把补货数量累加到原库存上
     */
    private void eliminateEmptyMsList() {
        int size = mMSList.size();
        for (int i = 0; i < size; i++) {
            MultipleSpecificationsModel m = mMSList.get(i);
            int addStock = m.getStockNumber();
            int oldStock = m.getOldStockNumber();
            m.setStockNumber(addStock + oldStock);
        }
    }


    private void initRec(String scaleInfo) {
        Type listType = new TypeToken<List<MultipleSpecificationsModel>>() {
        }.getType();
        // The JSON must be a list of specification objects. The parsed list is appended to
        // mMSList, and then the whole list is reversed for display.
        List<MultipleSpecificationsModel> newInfoList = (List<MultipleSpecificationsModel>) GsonUtil.fromJson(scaleInfo, listType);
        mMSList.addAll(newInfoList);

        Collections.reverse(mMSList);

        // Moves each current stock into oldStockNumber and zeroes stockNumber, so the rows start
        // at 0. The loop bound comes from mMSList while the items come from newInfoList. The two
        // match in length here because mMSList starts empty and holds the same objects.
        int size = mMSList.size();
        for (int i = 0; i < size; i++) {
            MultipleSpecificationsModel m = newInfoList.get(i);
            m.setOldStockNumber(m.getStockNumber());
            m.setStockNumber(0);
        }

        mMSRAdapter = new MSRAdapter(mMSList);
        mRecDataList.setAdapter(mMSRAdapter);
    }

    @Override
    public void initData() {
        // Without extras, no list or adapter is set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String scaleInfo = bundle.getString("scaleInfo");
            initRec(scaleInfo);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_replenishment;
    }

    @Override
    public BaseCommonPresenter onCreatePresenter() {
        // No presenter is used, because the save request is made directly through OkHttpUtil.
        return null;
    }


}
