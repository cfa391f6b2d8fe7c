/*
 * Receives WeChat Pay results. onCreate and onNewIntent hand the incoming intent to the IWXAPI,
 * which calls back onResp. For a pay response, code 0 sets four order-refresh flags and opens the
 * success screen, -1 shows an error toast, and -2 shows a cancellation toast. The activity then
 * finishes. attachBaseContext applies the MultiLanguage locale before anything else runs.
 */
package com.gardavik.online.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.github.jokar.multilanguages.library.MultiLanguage;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.activity.order.PaySuccessActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The api has to be created here before handleIntent, and onNewIntent later uses this same
        // instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is called so that later getIntent calls return the newest delivery rather than
        // the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only pay-command responses are handled, so other response types neither show a toast nor
        // close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    // Four order-refresh flags are set to true in shared preferences before the
                    // success screen opens, and nothing in this class reads them.
                    SharePreferenceUtil.setBoolean("isRefreshOrderAll", true);
                    SharePreferenceUtil.setBoolean("isRefreshOrderPendingPayment", true);
                    SharePreferenceUtil.setBoolean("isRefreshOrderToBeShipped", true);
                    SharePreferenceUtil.setBoolean("isRefreshOrderAccomplish", true);
                    Intent mIntent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                    startActivity(mIntent);
                    LogUtil.d(TAG, "onResp: resp.errCode = 0   支付成功");
                    break;
                case -1:
                    // The raw errCode is appended straight to the translated text, so a -1 result
                    // shows the message followed by -1.
                    ToastUtil.show(LanguageUtils.getTranslateText("支付错误" , "Erreur de paiement" , "Error de pago" , "Payment error") + resp.errCode);
                    LogUtil.d(TAG, "onResp: resp.errCode = -1  支付错误");
                    break;
                case -2:
                    LogUtil.d(TAG, "onResp: resp.errCode = -2  用户取消");
                    ToastUtil.show(LanguageUtils.getTranslateText("您已经取消了支付" , "Vous avez annulé le paiement" , "Ha cancelado El pago" , "You have cancelled the payment"));
                    break;
                default:
                    break;
            }
            // This runs for every pay response, including unlisted codes, so the activity closes
            // whether or not the success screen was started.
            this.finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by MultiLanguage so that resources resolve in the chosen
        // locale.
        super.attachBaseContext(MultiLanguage.setLocal(base));
    }
}
