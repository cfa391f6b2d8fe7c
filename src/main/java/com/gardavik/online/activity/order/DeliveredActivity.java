/*
 * Collects one or more shipment records for a seller order and uploads them one at a time to the
 * seller-deliver endpoint. The screen starts with one blank entry in a RecyclerView, and the
 * confirm button is enabled only while the adapter holds at least one entry whose isValid() is
 * true. Tapping confirm gathers the valid entries, reverses them, and starts delivered() at the
 * last index. Each successful upload starts the next from its callback, and the final one sets the
 * order-list refresh flags and leaves the screen.
 */
package com.gardavik.online.activity.order;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.order.DeliveredAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.DeliveredEntity;
import com.gardavik.online.model.SellOrderEntity;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DeliveredActivity extends BaseActivity {
    private TitleView mTitleView;
    private TextView mTvOrderNo;
    private RecyclerView mRvLogistics;
    private DeliveredAdapter mDeliveredAdapter;
    private TextView mTvConfirmDeliverGoods;
    private RelativeLayout mRlRoot;

    /**
     * Order read from the "key_data" intent extra in initData(); its id is sent with every upload.
     */
    private SellOrderEntity mSellOrderEntity;

    /**
     * Rows shown by the adapter; initData() seeds it with one blank entry.
     */
    ArrayList<DeliveredEntity> mDeliveredList = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_delivered;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("确认发货", "Confirmer l'expédition", "Confirmar envío", "Confirm delivery"));

        LanguageUtils.setTextView(findViewById(R.id.tv_01), "订单编号", "Numéro de commande", "Número de orden", "Order number");
        mTvOrderNo = findViewById(R.id.tv_order_no);

        mRvLogistics = findViewById(R.id.rv_logistics);
        mRvLogistics.setLayoutManager(new LinearLayoutManager(mContext));

        mRlRoot = findViewById(R.id.rl_root);

        mTvConfirmDeliverGoods = findViewById(R.id.tv_confirm_deliver_goods);
        mTvConfirmDeliverGoods.setText(LanguageUtils.getTranslateText("确认发货", "Confirmer l'expédition", "Confirmar envío", "Confirm delivery"));
    }

    @Override
    public void initData() {
        // One empty entry is added up front so the form shows a single logistics block before the
        // user adds any.
        mDeliveredList.add(new DeliveredEntity());
        mDeliveredAdapter = new DeliveredAdapter(mDeliveredList);
        mRvLogistics.setAdapter(mDeliveredAdapter);

        // The button starts disabled because the seeded blank entry is not expected to pass
        // isValid().
        mTvConfirmDeliverGoods.setEnabled(false);
        mDeliveredAdapter.setOnDataNotifyListener(new DeliveredAdapter.OnDataNotifyListener() {
            @Override
            public void onChange() {
                // The button is reset to disabled before the scan, so it ends enabled only if some
                // entry is valid; with none valid, for example after the last valid one is
                // removed, it turns off.
                mTvConfirmDeliverGoods.setEnabled(false);
                for (DeliveredEntity entity : mDeliveredAdapter.getDataList()) {
                    if (entity.isValid()) {
                        mTvConfirmDeliverGoods.setEnabled(true);
                    }
                }
            }
        });

        // The extra may be absent; only the order-number label is guarded by the null check.
        mSellOrderEntity = (SellOrderEntity) getIntent().getSerializableExtra("key_data");
        if (mSellOrderEntity != null) {
            mTvOrderNo.setText(mSellOrderEntity.getSn());
        }

        mTvConfirmDeliverGoods.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // Only valid entries are uploaded; invalid ones stay in the list untouched.
                ArrayList<DeliveredEntity> existenceList = new ArrayList<>();
                for (DeliveredEntity entity : mDeliveredAdapter.getDataList()) {
                    if (entity.isValid()) {
                        existenceList.add(entity);
                    }
                }
                if (!existenceList.isEmpty()) {
                    showLoading(LanguageUtils.getOperationInPrompt("确认中..."));
                    // Worked example: valid entries A, B, C become C, B, A, and the call starts at
                    // index 2. A is sent first with position "2", then B with "1", then C with
                    // "0", which ends the screen. Uploads therefore go out in the original list
                    // order.
                    Collections.reverse(existenceList);
                    delivered(existenceList, existenceList.size() - 1);
                }
            }
        });
    }

    // Uploads one entry, then recurses towards index 0; the last upload finishes the screen.
    private void delivered(List<DeliveredEntity> entitys, int position) {
        DeliveredEntity entity = entitys.get(position);

        // The connectivity check runs before every upload, so a lost connection mid-chain stops
        // the remaining uploads and closes the loading dialog.
        if (!NetworkUtil.isNetConnected(mContext)) {
            hideLoading();
            ToastUtil.showNetError();
            return;
        }
        // The "position" field carries the countdown index, so the last upload of any batch
        // reports 0.
        MultipartBodyFactory factory = MultipartBodyFactory.crete()
                .addString("id", mSellOrderEntity.getId() + "")
                .addString("position", position + "")
                .addString("type", entity.logisticsEntity.getId());
        // Type "1" sends a logistics number. Any other type sends a truck number in its place; the
        // other fields are the same.
        if ("1".equals(entity.logisticsEntity.getId())) {
            factory.addString("logistics_company", entity.logisticsCompany)
                    .addString("logistics_No", entity.logisticsNo)
                    .addString("contact_phone", entity.contactPhone + "")
                    .addString("note", entity.note)
            ;
        } else {
            factory.addString("logistics_company", entity.logisticsCompany)
                    .addString("truck_no", entity.truckNo)
                    .addString("contact_phone", entity.contactPhone + "")
                    .addString("note", entity.note)
            ;
        }
        List<LocalMedia> productList = entity.productList;
        List<String> productUrlList = new ArrayList<>();
        // Each video goes up as a file with an empty "product_video_photoe" companion part.
        // Non-video media are queued by their compressed path and numbered below.
        for (LocalMedia localMedia : productList) {
            if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                factory.addVideo("product_video", localMedia.getRealPath());
                factory.addImage("product_video_photoe", "");
            } else {
                productUrlList.add(localMedia.getCompressPath());
            }
        }
        if (!productUrlList.isEmpty()) {
            // Numbering starts at 1: two images produce product_image1 and product_image2.
            for (int i = 0, size = productUrlList.size(); i < size; i++) {
                factory.addImage("product_image" + (i + 1), productUrlList.get(i));
            }
        }

        List<LocalMedia> logisticsList = entity.logisticsList;
        List<String> logisticsUrlList = new ArrayList<>();
        // Logistics media are split the same way; the images become logistics_document_pic1,
        // logistics_document_pic2 and so on.
        for (LocalMedia localMedia : logisticsList) {
            if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                factory.addVideo("product_video", localMedia.getRealPath());
                factory.addImage("product_video_photoe", "");
            } else {
                logisticsUrlList.add(localMedia.getCompressPath());
            }
        }
        if (!logisticsUrlList.isEmpty()) {
            for (int i = 0, size = logisticsUrlList.size(); i < size; i++) {
                factory.addImage("logistics_document_pic" + (i + 1), logisticsUrlList.get(i));
            }
        }

        String url = ApiHost.getHost() + "hdmyb2b_server/sellerOrderController/sellerDeliverGoods";
        LogUtil.d("ok --- " + url);
        LogUtil.d("ok --- " + entity.toString());

        OkHttpUtil.request(url, factory.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d(TAG, "确认发货失败 --- " + e.getMessage());
                hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept in json for logging and
                // parsing.
                String json = response.body().string();
                hide();
                LogUtil.d(TAG, "ok  ; json = " + json);
                HttpResult httpResult = OkHttpUtil.isSuccessful(json);
                if (httpResult.isDataSuccessful()) {
                    // Index 0 is the last entry in the chain. Only here does the screen show the
                    // server message, flag the all, to-be-shipped and pending-receipt order lists
                    // for refresh, and close.
                    if (position == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(httpResult.getMsg());
                                SharePreferenceUtil.setBoolean("isRefreshSellOrderAll", true);
                                SharePreferenceUtil.setBoolean("isRefreshSellOrderToBeShipped", true);
                                SharePreferenceUtil.setBoolean("isRefreshSellOrderPendingReceipt", true);
                                backActivity();
                            }
                        });
                    } else {
                        // The next upload starts from inside this callback, so uploads run
                        // strictly one after another and each waits for the previous success.
                        delivered(entitys, position - 1);
                    }
                    // Each accepted entry is removed from the list. After a later failure,
                    // pressing confirm again resends only the entries the server has not yet
                    // accepted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDeliveredAdapter.getDataList().remove(entity);
                            mDeliveredAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // A server-side rejection shows its message and sends no further entries.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(httpResult.getDataMsg());
                        }
                    });
                }
            }
        });
    }
}
