/*
 * Shows one logistics order's details and a payment QR code built from the order id and amount
 * passed in the launch bundle. initData reads those two values and draws the code. Each onResume
 * asks the presenter for the order detail, and onSuccess passes the result to setViewData.
 * setViewData fills the text fields, picks the payment state and redraws the code when the server
 * amount differs from the bundled one. Tapping the code writes the current bitmap to the device
 * image store; a login redirect opens the login screen and closes this one.
 */
package com.gardavik.online.activity.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.LogisticsOrderModel;
import com.gardavik.online.util.QRCodeOrBarCode;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * desc 物流订单的详情；
 */
public class LogisticsOrderDetailActivity extends BaseActivity<JoinLogisticsPresenter> implements JoinLogisticsPresenter.JoinLogisticsUi {

    private ImageView mIvQrCode;
    private TitleView mTitleView;//右侧的标题，有编辑的状态；
    private TextView mTvBuyerName, mTvBuyerPhone, mTvSellerName, mTvSellerPhone;
    private TextView mTvTradeDescription, mTvLogisticsDescription, mTvLogisticsCompanyName;//商品描述
    private TextView mTvLogisticsCompanyPhone, mTvLogisticsOrderNumber;
    private TextView mTvOrderPayState, mTvOrderPayMoney, mTvOrderMoney;

    /**
     * Order id read from the bundle; used in the QR payload, in every detail request and when
     * opening the edit screen.
     */
    private String mLoId;
    /**
     * Amount encoded in the QR code: starts as the bundled value and is replaced by the server's
     * postPreferentialAmount when the two differ.
     */
    private double mPayMoney;
    /**
     * Last generated QR bitmap, kept so that saveBitmap writes exactly what is on screen.
     */
    private Bitmap mBitmap;

    @Override
    public JoinLogisticsPresenter onCreatePresenter() {
        return new JoinLogisticsPresenter(this);
    }

    @Override
    public void initView() {
        if (isReturnPage()) return;
        mIvQrCode = findViewById(R.id.iv_qr_code);

        mTitleView = findViewById(R.id.title_view);
        mTvBuyerName = findViewById(R.id.tv_buyer_name);
        mTvBuyerPhone = findViewById(R.id.tv_buyer_phone);
        mTvSellerName = findViewById(R.id.tv_seller_name);
        mTvSellerPhone = findViewById(R.id.tv_seller_phone);
        mTvTradeDescription = findViewById(R.id.tv_trade_description);
        mTvLogisticsDescription = findViewById(R.id.tv_logistics_description);
        mTvLogisticsCompanyName = findViewById(R.id.tv_logistics_company_name);
        mTvLogisticsCompanyPhone = findViewById(R.id.tv_logistics_company_phone);
        mTvLogisticsOrderNumber = findViewById(R.id.tv_logistics_order_number);

        mTvOrderPayState = findViewById(R.id.tv_order_pay_state);
        mTvOrderPayMoney = findViewById(R.id.tv_order_pay_money);
        mTvOrderMoney = findViewById(R.id.tv_order_money);
    }

    private void setQrCode(ImageView imageView) {
        //设置logo,可有可无;
        Bitmap logo = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        // Payload is the fixed prefix plus "&orderNo=" id plus "&payMoney=" amount; id 57 and
        // amount 12.5 give "...&orderNo=57&payMoney=12.5", and 10 prints as "10.0" because it is a
        // double. A null result leaves the previous image in place.
        mBitmap = QRCodeOrBarCode.createQRCodeWithLogo("pNvIWzB3WFQr8pqfxpvrf776KU5BDgGt" + "&orderNo=" + mLoId+"&payMoney="+mPayMoney, logo);
        if (mBitmap != null) {
            imageView.setImageBitmap(mBitmap);
        }
    }

    @Override
    public void initData() {
        // Keys match the ones LogisticsOrderListFragment.gotoDetail puts; a missing "payMoney"
        // reads as 0.0, the Bundle default.
        mLoId = getBundleExtras().getString("logisticsOrderId");
        mPayMoney = getBundleExtras().getDouble("payMoney");

        setQrCode(mIvQrCode);
        // A tap saves whatever bitmap setQrCode last produced.
        mIvQrCode.setOnClickListener(view -> {
            saveBitmap();
        });
    }

    private void saveBitmap() {
        // insertImage returns the new content URI as a string, or null when the insert fails,
        // which selects the failure toast.
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, "示例商城付款码图片", "");
        if (url == null) {
            ToastUtil.show(LanguageUtils.getTranslateText(
                    "付款码保存失败",
                    "Échec de l'enregistrement du code QR",
                    "No se pudo guardar el código bidimensional",
                    "Failed to save the QR code"
            ));
            return;
        }
        ToastUtil.show(LanguageUtils.getTranslateText(
                "已将付款码保存到相册",
                "Le code QR a été enregistré dans l'album",
                "Ha guardado El código bidimensional en El álbum",
                "The QR code has been saved to the photo album"
        ));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the details and code are refreshed after
        // returning from the edit screen; it relies on mLoId set in initData.
        mPresenter.getLogisticsOrderDetail(mLoId);
    }

    @Override
    public void onSuccess(BaseDataListModel baseDataListModel) {
        // A null response or one without an order is ignored, and the views keep their previous
        // contents.
        if (baseDataListModel != null && baseDataListModel.getLogisticsOrderModel() != null) {
            setViewData(baseDataListModel.getLogisticsOrderModel());
        }
    }

    private void setViewData(LogisticsOrderModel logisticsOrderModel) {
        // isFinish 0 marks an open order: the code and the edit action are shown. Otherwise the
        // code is hidden and isPay chooses the text, 0 for expired unpaid and anything else for
        // paid.
        if (logisticsOrderModel.getIsFinish() == 0) {//未完结；
            mIvQrCode.setVisibility(View.VISIBLE);
            mTitleView.setRightText("修改订单");
            mTitleView.setRightOnClickListener(view -> {
                gotoUpLO();
            });
            mTvOrderPayState.setText("您需要支付");
        } else {
            mIvQrCode.setVisibility(View.GONE);
            mTvOrderPayState.setText(logisticsOrderModel.getIsPay() == 0 ? "超时未支付,订单已过期" : "已支付");
        }

        // Redraws only on a change; e.g. bundle 100.0 and server 90.0 set mPayMoney to 90.0 and
        // regenerate the code with that amount.
        if (mPayMoney != logisticsOrderModel.getPostPreferentialAmount().doubleValue()) {
            mPayMoney = logisticsOrderModel.getPostPreferentialAmount();
            setQrCode(mIvQrCode);
        }

        Spannable span = new SpannableString("￥" + NumberUtil.getPriceText(NumberUtil.getPrice(logisticsOrderModel.getPostPreferentialAmount().doubleValue())));
        // Range 0..1 covers just the leading "￥", shrunk to 65% so the digits stand out.
        span.setSpan(new RelativeSizeSpan(0.65f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderPayMoney.setText(span);

        Spannable span1 = new SpannableString("订单金额 ￥" + NumberUtil.getPriceText(NumberUtil.getPrice(logisticsOrderModel.getOrderAmount().doubleValue())));
        // Range 0..5 covers the four-character label plus its space, shrunk to 80%; the currency
        // sign and amount keep full size.
        span1.setSpan(new RelativeSizeSpan(0.8f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderMoney.setText(span1);

        mTvBuyerName.setText(logisticsOrderModel.getBuyerName());
        mTvBuyerPhone.setText(logisticsOrderModel.getBuyerPhone());
        mTvSellerName.setText(logisticsOrderModel.getSellerName());
        mTvSellerPhone.setText(logisticsOrderModel.getSellerPhone());
        mTvTradeDescription.setText(logisticsOrderModel.getTradeDescription());
        mTvLogisticsDescription.setText(logisticsOrderModel.getLogisticsDescription());
        mTvLogisticsCompanyName.setText(logisticsOrderModel.getLogisticsCompanyName());
        mTvLogisticsCompanyPhone.setText(logisticsOrderModel.getLogisticsCompanyPhone());
        mTvLogisticsOrderNumber.setText(logisticsOrderModel.getOrderNumber());
    }

    /**
     * Opens the edit screen with the order id under the same key this screen reads; onResume
     * reloads the details on return.
     */
    private void gotoUpLO() {
        Bundle bundle = new Bundle();
        bundle.putString("logisticsOrderId", mLoId);
        gotoActivity(mContext, CreateLogisticsOrderActivity.class, bundle);
    }

    @Override
    public void onGotoLogin(String msg) {
        // Session expired: show login and close this screen so it is not left behind it.
        LoginActivity.startActivity(mContext);
        finish();
    }

    @Override
    public void onFail(ResponeThrowable error) {
        // Shows the server's error message; the views keep their last data.
        ToastUtil.show(error.getMsg());
    }

    @Override
    public int getContentView() {
        return R.layout.activity_logistics_order_detail;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

}
