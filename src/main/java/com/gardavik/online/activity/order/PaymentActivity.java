/*
 * Pays an order through the WeChat SDK. The type extra chooses between paying the order itself (0)
 * and paying its logistics fee (any other value), which changes the title and the server endpoint.
 * The pay button and the WeChat row both run requestPay, which checks that WeChat is installed,
 * asks the server for prepay data and passes it to clickWeChatPay. clickWeChatPay builds and signs
 * a PayReq, sends it, and stores the amount and type in shared preferences, where
 * PaySuccessActivity reads the amount. The other payment row only shows a toast.
 */
package com.gardavik.online.activity.order;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.day.WxPayModel;
import com.gardavik.online.util.MD5Utils;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

public class PaymentActivity extends BaseActivity {
    private TextView mTvPayMoney;
    private String mPayMoney;
    private String mOrderId;
    /**
     * Created in requestPay on each attempt; clickWeChatPay runs only from requestPay's success
     * callbacks, so it is set by then.
     */
    private IWXAPI mWxApi;
    private ConstraintLayout mConWeChatPay;
    private ConstraintLayout mConAliPay;
    /**
     * 0 means the order payment and any other value the logistics fee payment; initView reads it
     * from the intent.
     */
    private int type = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_payment;
    }

    @Override
    public void initView() {
        TitleView mTitleView = findViewById(R.id.title_view);
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            mTitleView.setCenterText(LanguageUtils.getTranslateText("确认付款", "Confirmer le paiement", "Confirmar el pago", "Confirm payment"));
        } else {
            mTitleView.setCenterText(LanguageUtils.getTranslateText("物流费用付款", "Confirmer le paiement", "Confirmar el pago", "Confirm payment"));
        }
        mTvPayMoney = findViewById(R.id.tv_pay_money);
        mConWeChatPay = findViewById(R.id.con_we_chat_pay);
        mConAliPay = findViewById(R.id.con_ali_pay);
        TextView tv_pay_mode = findViewById(R.id.tv_pay_mode);
        TextView tv_01 = findViewById(R.id.tv_01);
        TextView tv_pay = findViewById(R.id.tv_pay);
        LanguageUtils.setTextView(tv_pay_mode, "支付方式", "Mode de paiement", "Método de pago", "mode of pay");
        LanguageUtils.setTextView(tv_01, "微信支付", "WeChat payer", "WeChat Pagar", "WeChat Pay");
        LanguageUtils.setTextView(tv_pay, "确认支付", "Confirmer le paiement", "Confirmar pagar", "Confirm payment");

        mTitleView.getIvBack().setOnClickListener(v -> this.clickEvent());
        // payMoney is shown exactly as given, with no formatting; orderId is what requestPay sends
        // to the server.
        mPayMoney = getIntent().getStringExtra("payMoney");
        mOrderId = getIntent().getStringExtra("orderId");
        mTvPayMoney.setText(mPayMoney);
        tv_pay.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                requestPay();
            }
        });

        mConWeChatPay.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                requestPay();
            }
        });
        mConAliPay.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                clickAliPay();
            }
        });
    }

    /**
     * packages is expected in the form name=value, and the segment after the first '=' becomes the
     * prepay id, so 'prepay_id=wx123' gives 'wx123'. A value with no '=' makes the index 1 lookup
     * throw ArrayIndexOutOfBoundsException.
     */
    private void clickWeChatPay(String packages, String timeStamp) {
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WX_APP_ID";
        payReq.partnerId = "YOUR_PARTNER_ID";
        payReq.prepayId = packages.split("=")[1];
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = CreateNoncestr();
        payReq.timeStamp = timeStamp;
        // The signed map holds the same six values as the PayReq and reuses its nonce and
        // timestamp, so the signature covers exactly the fields that are sent. The TreeMap keeps
        // the keys in ascending order for createSign.
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("appid", "YOUR_WX_APP_ID");
        parameters.put("partnerid", "YOUR_PARTNER_ID");
        parameters.put("prepayid", packages.split("=")[1]);
        parameters.put("package", "Sign=WXPay");
        parameters.put("noncestr", payReq.nonceStr);
        parameters.put("timestamp", timeStamp);
        String sign = createSign(parameters);
        LogUtil.e("ok-----------" + sign);
        payReq.sign = sign;
        mWxApi.sendReq(payReq);
        // Saved after sendReq returns, so PaySuccessActivity can show the amount.
        SharePreferenceUtil.setString("payMoney", mPayMoney);
        SharePreferenceUtil.setInt("payIdentityType", type);
    }

    /**
     * Builds a 16-character string, each character drawn uniformly from the 62 letters and digits.
     */
    public static String CreateNoncestr() {
        String res = "";
        for (int i = 0; i < 16; i++) {
            Random rd = new Random();
            res += "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(rd.nextInt(62));
        }
        return res;
    }

    /**
     * Joins the entries as k=v& in the map's key order, skipping null or empty values and the sign
     * and key entries. It then appends key=... and returns the upper-case MD5 of the result. For
     * the six payment fields the input is
     * appid=...&noncestr=...&package=Sign=WXPay&partnerid=...&prepayid=...&timestamp=...&key=....
     * Keys are cast to String, so a non-String key throws ClassCastException.
     */
    public static String createSign(SortedMap<Object, Object> parameters) {
        StringBuffer sb = new StringBuffer();
        //所有参与传参的参数按照accsii排序（升序）
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (null != v && !"".equals(v)
                    && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k + "=" + v + "&");
            }
        }
        sb.append("key=" + "YOUR_API_KEY");
        String sign = MD5Utils.MD5Encode(sb.toString(), "").toUpperCase();
        return sign;
    }

    private void requestPay() {
        mWxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        mWxApi.registerApp("YOUR_WX_APP_ID");
        // Without WeChat installed, only a toast is shown and no server request is made.
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtil.show(LanguageUtils.getTranslateText("未安装微信", "Wechat n'est pas installé", "Wechat no está instalado", "WeChat is not installed"));
        } else {
            // Both branches use the same callbacks and differ only in the endpoint: requestPay for
            // the order and requestLogisticsPay for the logistics fee.
            if (type == 0) {
                OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).requestPay(mOrderId), new UI<WxPayModel>() {
                    @Override
                    public LifecycleProvider getLifecycleProvider() {
                        return PaymentActivity.this;
                    }

                    @Override
                    public void onSuccess(WxPayModel wxPayModel) {
                        clickWeChatPay(wxPayModel.getPackageValue(), wxPayModel.getTimeStamp());
                    }

                    @Override
                    public void onGotoLogin(String message) {
                        LoginActivity.startActivity(mContext);
                    }

                    @Override
                    public void onFail(ResponeThrowable responeThrowable) {
                        // A failure only shows the error message as a toast; no payment data is
                        // stored.
                        ToastUtil.show(responeThrowable.getMessage());
                    }
                });
            } else {
                OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).requestLogisticsPay(mOrderId), new UI<WxPayModel>() {
                    @Override
                    public LifecycleProvider getLifecycleProvider() {
                        return PaymentActivity.this;
                    }

                    @Override
                    public void onSuccess(WxPayModel wxPayModel) {
                        clickWeChatPay(wxPayModel.getPackageValue(), wxPayModel.getTimeStamp());
                    }

                    @Override
                    public void onGotoLogin(String message) {
                        LoginActivity.startActivity(mContext);
                    }

                    @Override
                    public void onFail(ResponeThrowable responeThrowable) {
                        ToastUtil.show(responeThrowable.getMessage());
                    }
                });
            }

        }
    }

    private void clickAliPay() {
        // The other payment method only shows a toast here.
        ToastUtil.show("支付宝支付");
    }

    private void clickEvent() {
        // backActivity comes from BaseActivity; the title back arrow leads here.
        backActivity();
    }

    @Override
    public void initData() {
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

}
