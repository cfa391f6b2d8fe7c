/*
 * Shows the logged-in user's withdrawable, total and frozen balances under localized labels, with
 * links to the withdraw and receiving-account screens. Each onResume asks the presenter for the
 * user detail. onSuccess stores the returned detail on the user held by UserManager, then redraws
 * the three amounts through setViewData, which reads from that shared user object rather than from
 * the response. initView also calls setViewData, so any detail already cached shows before the
 * request answers. A failed request shows its message and leaves the screen.
 */
package com.gardavik.online.activity.account;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.presenter.MsgSetPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.UserDetailEntity;
import com.gardavik.user.login.UserManager;
import com.trello.rxlifecycle2.LifecycleProvider;

public class AccountActivity extends BaseActivity<MsgSetPresenter> implements MsgSetPresenter.MsgSetUi {

    private TextView mTvWithdraw;
    private TextView mTvPrice;
    private TextView mTvSumPrice;
    private TextView mTvFreezePrice;
    private RelativeLayout mRlAccountManager;

    @Override
    public MsgSetPresenter onCreatePresenter() {
        return new MsgSetPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balances reload after returning from WithdrawActivity or
        // CardManagerActivity.
        mPresenter.requestUserDetail();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_account;
    }

    @Override
    public void initView() {
        TitleView viewById = findViewById(R.id.title_view);
        // getTranslateText and setTextView take the Chinese, French, Spanish and English wording
        // in that order.
        viewById.setCenterText(LanguageUtils.getTranslateText("账户中心", "Mon compte", "Centro de cuentas", "Account Center"));

        mTvWithdraw = findViewById(R.id.tv_withdraw);
        LanguageUtils.setTextView(mTvWithdraw, "提现", "Retirer de l'argent", "Retirar", "Withdraw");

        mTvPrice = findViewById(R.id.tv_price);
        // The four numbered views are fixed labels only, so they stay local and are never touched
        // after this.
        TextView tv01 = findViewById(R.id.tv_01);
        TextView tv02 = findViewById(R.id.tv_02);
        TextView tv03 = findViewById(R.id.tv_03);
        TextView tv04 = findViewById(R.id.tv_04);

        LanguageUtils.setTextView(tv01, "可提现余额(元)", "Retirable en espèces(￥)", "Saldo extraíble(￥)", "Withdrawable balance(￥)");
        LanguageUtils.setTextView(tv02, "总余额", "Montant total", "Saldo total", "Total balance");
        LanguageUtils.setTextView(tv03, "不可提现余额", "Solde non retirable en espèces", "Saldo no extraíble", "Non-withdrawable balance");
        LanguageUtils.setTextView(tv04, "收款账号管理", "Gestion des comptes de recette", "Gestión de la cuenta para cobros", "Receiving account management");

        mTvSumPrice = findViewById(R.id.tv_sum_price);
        mTvFreezePrice = findViewById(R.id.tv_freeze_price);

        mRlAccountManager = findViewById(R.id.rl_account_manager);
        mTvWithdraw.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                WithdrawActivity.startActivity(mContext);
            }
        });
        mRlAccountManager.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                CardManagerActivity.startActivity(mContext);
            }
        });

        // Fills the amounts from whatever detail UserManager already holds; if the user is not
        // logged in or no detail is cached yet, the text views keep their layout text until
        // onSuccess.
        setViewData();
    }


    @Override
    public void initData() {

    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // The activity itself is the RxLifecycle provider handed to the presenter.
        return this;
    }

    @Override
    public void onSuccess(ObjectResult object) {
        // Results of any other type are ignored. An empty entity returns early, leaving the
        // amounts already on screen.
        if (object instanceof UserDetailEntity.AdapterEntity) {
            UserDetailEntity.AdapterEntity userEntity = (UserDetailEntity.AdapterEntity) object;
            if (userEntity == null || userEntity.isEmpty()) {
                return;
            }
            // Writes into the shared user first, so setViewData and any other screen that reads
            // UserManager see the refreshed detail.
            UserManager.getInstance().getUser().setUserDetailEntity(userEntity.getUserDetail());
            setViewData();
        }
    }

    /**
     * freezingAccounts goes to the frozen view, amount to the total view and balance to the
     * withdrawable view, each formatted by NumberUtil.getPrice.
     */
    private void setViewData() {
        if (UserManager.getInstance().isLogin()) {
            UserDetailEntity userDetail = UserManager.getInstance().getUser().getUserDetailEntity();
            if (userDetail != null) {
                mTvFreezePrice.setText(NumberUtil.getPrice(userDetail.getFreezingAccounts()));
                mTvSumPrice.setText(NumberUtil.getPrice(userDetail.getAmount()));
                mTvPrice.setText(NumberUtil.getPrice(userDetail.getBalance()));
            }
        }

    }

    @Override
    public void onGotoLogin(String msg) {
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        // Shows the error text, then closes the screen through backActivity instead of leaving old
        // amounts displayed.
        ToastUtil.show(responeThrowable.getMessage());
        backActivity();
    }


}
