/*
 * Confirms a finished payment by showing the amount stored under payMoney in shared preferences,
 * with localized texts and two actions. The home action, the title back arrow and the hardware
 * back key all restart MainActivity as the only activity in a fresh task. Viewing orders first
 * stores enterPageType and then takes the same route.
 */
package com.gardavik.online.activity.order;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;

public class PaySuccessActivity extends BaseActivity {

    private TextView mTvPayMoney;
    private TextView mTvGotoHome;
    private TextView mTvSeeOrder;

    @Override
    public int getContentView() {
        return R.layout.activity_pay_sccess;
    }

    @Override
    public void initView() {
        mTvPayMoney = findViewById(R.id.tv_pay_money);
        // Reads the amount PaymentActivity saved when it handed the payment to WeChat; shows an
        // empty string if none was saved.
        mTvPayMoney.setText(SharePreferenceUtil.getString("payMoney", ""));
        mTvGotoHome = findViewById(R.id.tv_goto_home);
        mTvSeeOrder = findViewById(R.id.tv_see_order);
        mTvGotoHome.setOnClickListener(v -> gotoHome());
        mTvSeeOrder.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                seeOrder();
            }
        });
        TitleView mTitleView = findViewById(R.id.title_view);
        TextView tv_info = findViewById(R.id.tv_info);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("支付成功", "Paiement réussi", "Pago exitoso", "Successful payment"));
        tv_info.setText(LanguageUtils.getTranslateText("支付成功", "Paiement réussi", "Pago exitoso", "Successful payment"));
        LanguageUtils.setTextView(mTvGotoHome, "回首页", "Revenez Page d'accueil", "Volver inicio", "Go Home");
        LanguageUtils.setTextView(mTvSeeOrder, "查看订单", "Voir les commandes", "Ver pedido", "View order");

        mTitleView.getIvBack().setOnClickListener(v -> gotoHome());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also restarts MainActivity; the super call then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {

    }

    private void gotoHome() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so pressing back
        // from home cannot return to this page or to the payment screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // The home screen reads "enterPageType" to open the order page
    private void seeOrder() {
        // The value must be stored before gotoHome, since the new MainActivity is started right
        // after.
        SharePreferenceUtil.setInt("enterPageType", 1);
        gotoHome();
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }
}
