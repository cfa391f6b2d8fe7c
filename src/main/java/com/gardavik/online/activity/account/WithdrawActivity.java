/*
 * Lets a logged-in user request a withdrawal of their balance to a saved receiving account. On
 * start, initData loads the default account into mWithAccountEntity and the user detail, whose
 * balance goes into mBalance. The amount field is capped at mBalance, and each positive amount
 * asks the server for the service charge so the fee and net amount can be shown. The withdraw
 * button checks the amount and the account type, asks for confirmation, submits the request, then
 * calls backActivity and refreshes the cached user detail. The text watcher, the click listeners
 * and the async callbacks all share mBalance, withDraw and mWithAccountEntity.
 */
package com.gardavik.online.activity.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.MathExtend;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.model.ServiceChargeEntity;
import com.gardavik.online.model.account.WithAccountEntity;
import com.gardavik.online.presenter.AccountPresenter;
import com.gardavik.online.presenter.MsgSetPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.MoneyTextWatcher;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.UserDetailEntity;
import com.gardavik.user.login.UserManager;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 *  提现
 *
 */

public class WithdrawActivity extends BaseActivity<MsgSetPresenter> implements MsgSetPresenter.MsgSetUi {

    private TextView mTvAccountType;
    private EditText mEtWithdrawPrice;
    private TextView mTvAllWithdraw;
    private TextView mTvWithdraw;

    private TextView mTvCommissionPrice;
    private TextView mTvAccount;
    private LinearLayout mRlAccountManager;
    /**
     * Receiving account, set by the getDefault callback or by onActivityResult; while null, the
     * account row opens AddCardActivity and the withdraw button is blocked in isAddWithdraw.
     */
    private WithAccountEntity mWithAccountEntity;
    /**
     * Stays 0 until setViewData reads a user detail, so until then any positive typed amount is
     * over the cap and gets reset to "0.0".
     */
    private float mBalance;//用户余额
    /**
     * Last amount parsed from the input field, or 0 when the field is empty; the submit check and
     * the request body both read it rather than the field text.
     */
    private float withDraw;

    private TextView mTvSeeProduct;
    private TextView mTvAccountPrice;
    private TextView mTvHintProduct;

    /**
     * Starts the screen without extras and without asking for a result.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_withdraw;
    }

    @Override
    public MsgSetPresenter onCreatePresenter() {
        return new MsgSetPresenter(this);
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(LanguageUtils.getTranslateText("提现","Retirer de l'argent","Retirar","Withdraw"));
        titleView.setRightText(LanguageUtils.getTranslateText("提现记录","Enregistrement retrait","Registro","Withdrawal record"));
        titleView.setRightOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                gotoActivity(mContext, WithdrawalRecordActivity.class);
            }
        });

        mRlAccountManager = findViewById(R.id.rl_account_manager);
        mTvAccount = findViewById(R.id.tv_account);
        mEtWithdrawPrice = findViewById(R.id.et_withdraw_price);
        mTvCommissionPrice = findViewById(R.id.tv_commission_price);
        mTvAllWithdraw = findViewById(R.id.tv_all_withdraw);
        mTvHintProduct = findViewById(R.id.tv_hint_product);
        mTvSeeProduct = findViewById(R.id.tv_see_product);
        mTvAccountPrice = findViewById(R.id.tv_account_price);

        mTvSeeProduct.setOnClickListener(V->{
            BannerDetailActivity.startActivity(mContext, AgreeOn.AGREE_WITHDRAW);
        });

        mTvWithdraw = findViewById(R.id.tv_withdraw);
        mTvAccountType = findViewById(R.id.tv_account_type);
        mTvAccountType.setText(LanguageUtils.getTranslateText("收款账号","Número de cuenta de cobro","Gestión de la cuenta para cobros","Receiving account"));

        TextView mTv01 = findViewById(R.id.tv_01);
        TextView mTv02 = findViewById(R.id.tv_02);
        TextView mTv03 = findViewById(R.id.tv_03);
        LanguageUtils.setTextView(mTvWithdraw,"提现","Retirer de l'argent","Retirar","Withdraw");
        LanguageUtils.setTextView(mTvSeeProduct,"查看提现详细规则 >",
                "Voir les règles détaillées pour les retraits d'argent",
                "Ver detalles de las reglas de retiro","View detailed withdrawal rules");
        LanguageUtils.setTextView(mTvAllWithdraw,"全部提现","Retirer tout l'argent","Retirar todo","Withdraw all");
        LanguageUtils.setTextView(mTvHintProduct,"每日最多可提现 1 次,预计 1-5个工作日到账",
                "Vous pouvez retirer de l'argent 1 fois par jour et l'argent devrait arriver sur votre compte dans un délai de 1 à 5 jours ouvrables",
                "Puede retirar hasta una vez por día, tiempo de llegada de 1 a 5 días hábiles",
                "You can withdraw up to 1 time per day, and it is expected to arrive in 1-5 working days");
        LanguageUtils.setTextView(mTv01,"提现金额","Somme retirant en espèce","Cantidad de retiro",
                "Withdrawal amount");
        LanguageUtils.setTextView(mTv02,"手续费:￥","Commission:￥","Tasa de tramitación:￥",
                "Handling fee:￥");
        LanguageUtils.setTextView(mTv03,"到账金额:￥","Somme arrivée en compte:￥",
                "Monto a la cuenta:￥","Amount to the account:￥");

        // With no account yet, the tap goes to adding one; otherwise it goes to
        // CardManagerActivity with the flag set to true.
        mRlAccountManager.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                if (mWithAccountEntity == null) {
                    AddCardActivity.startActivity(mContext);
                } else {
                    CardManagerActivity.startActivity(mContext, true);
                }
            }
        });

        // Example with mBalance 50: typing 80 parses to 80 > 50, so the text is replaced by
        // "50.0". That re-enters this method, now 50 <= 50, and a fee request is sent for "50.0".
        mEtWithdrawPrice.addTextChangedListener(new MoneyTextWatcher(mEtWithdrawPrice) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String withdrawPrice = s.toString();
                if (!TextUtils.isEmpty(withdrawPrice)) {
                    withDraw = Float.parseFloat(withdrawPrice);
                    if (withDraw <= mBalance) {
                        // An amount of zero, such as "0", shows a zero fee and net amount without
                        // contacting the server.
                        if (withDraw > 0) {
                            priceCharge(withdrawPrice);
                        } else {
                            mTvCommissionPrice.setText("0");
                            mTvAccountPrice.setText("0");
                        }
                    } else {
                        // setText triggers this watcher again with the capped value; moving the
                        // selection to the end keeps the cursor after the last digit.
                        mEtWithdrawPrice.setText(String.valueOf(mBalance));
                        mEtWithdrawPrice.setSelection(mEtWithdrawPrice.getText().length());
                    }
                } else {
                    // Clearing the field resets withDraw, so the withdraw button then shows the
                    // "enter amount" toast.
                    withDraw = 0;
                    mTvCommissionPrice.setText("0");
                    mTvAccountPrice.setText("0");
                }
            }
        });

        // Checks run in order: a positive amount, then no more than the balance, then the account
        // checks in isAddWithdraw.
        mTvWithdraw.setOnClickListener(view -> {
            if (withDraw > 0) {
                if (withDraw <= mBalance) {
                    isAddWithdraw();
                } else {
                    ToastUtil.show(LanguageUtils.getTranslateText("超出可提现余额","Au-delà du montant disponible pour le retrait",
                            "Exceso de saldo disponible","Exceeding the cashable balance"));
                }
            } else {
                ToastUtil.show(LanguageUtils.getTranslateText("请输入提现金额","Veuillez saisir un montant de retrait",
                        "Introduzca UN importe de retiro de efectivo","Please enter the withdrawal amount"));
            }
        });
        mTvAllWithdraw.setOnClickListener(view -> {
            // Setting the text runs the watcher, which stores withDraw and requests the fee for
            // the full balance.
            mEtWithdrawPrice.setText(NumberUtil.getPrice(mBalance));
            mEtWithdrawPrice.setSelection(mEtWithdrawPrice.getText().length());
        });

    }

    /**
     * Shows a confirmation dialog. Only a click on the view with id tv_right submits the request
     * with the current account id and withDraw, and every click handled here dismisses the dialog.
     */
    private void gotoWithdraw() {
        DialogFactory.createCustomDialog(this, new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView titleView, TextView messageView, TextView cancelView, TextView confirmView, View root) {
                titleView.setText("");
                messageView.setText(LanguageUtils.getTranslateText("今天只能提现一次,确认提现吗?",
                        "Je ne peux le retirer qu'une fois Aujourd' hui, confirmez-vous le retrait?",
                        "Hoy solo se puede retirar una vez, confirmar El retiro de efectivo?",
                        "You can only withdraw cash once today. Are you sure to withdraw cash?"));
                messageView.setGravity(Gravity.CENTER);
                confirmView.setText(LanguageUtils.getConfirmText());
                // For locale type 0, the generic confirm label set just above is replaced by a
                // fixed one.
                if (LanguageUtils.getCurrentLocaleType()==0) confirmView.setText("确认");
                confirmView.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_code_corlor));
            }
            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                if (view.getId() == R.id.tv_right) {
                    // Both values become strings by concatenation, for example withDraw 100f
                    // becomes "100.0". mWithAccountEntity is non-null here because isAddWithdraw
                    // checked it before opening the dialog.
                    addWithdraw(mWithAccountEntity.getId()+"", withDraw+"");
                }
                tDialog.dismiss();
            }
        });
    }

    /**
     * Only accounts of type 1 move on to confirmation. Other types show a toast and open the card
     * manager, and a missing account shows a toast and opens AddCardActivity.
     */
    private void isAddWithdraw() {
        if (mWithAccountEntity != null) {
            if (mWithAccountEntity.getType() == 1) {
                gotoWithdraw();
            } else {
                ToastUtil.show(LanguageUtils.getTranslateText("仅支持银行卡提现方式",
                        "Seules les méthodes de retrait de carte bancaire sont prises en charge",
                        "Solo admite El método de retiro de efectivo de la tarjeta bancaria",
                        "Only bank card withdrawal method is supported") +
                                LanguageUtils.getTranslateText(",请更改提现方式",
                        ", Veuillez changer la méthode de retrait",
                        ", Cambie El método de retiro de efectivo",
                        ", Please change the cash withdrawal method"));
                CardManagerActivity.startActivity(mContext, true);
            }
        } else {
            ToastUtil.show(LanguageUtils.getTranslateText("未添加收款账号,请去添加",
                    "Aucun compte de règlement n'a été ajouté, s'il vous plaît ajouter",
                    "No agregó una cuenta de cobro, vaya a agregar",
                    "Payee account number has not been added. Please add it"));
            AddCardActivity.startActivity(mContext);
        }
    }

    /**
     *  提交提现申请
     * @param accountId  提现账号id
     * @param increasePrice 提现金额
     *
     */
    private void addWithdraw(String accountId, String increasePrice) {
        // Every callback branch below hides this loading dialog, so each outcome of the request
        // clears it.
        LoadingDialog.show(WithdrawActivity.this, LanguageUtils.getOperationInPrompt("提现申请中..."));
        mPresenter.addWithdraw(accountId, increasePrice
                , new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return WithdrawActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult objectResult) {
                LoadingDialog.hide();
                // A result that is not successful is ignored here: no message is shown and the
                // screen stays open.
                if (objectResult.isSuccessful()) {
                    ToastUtil.show(objectResult.getMsg());
                    // The cached user detail is refreshed after backActivity; that request is tied
                    // to this activity as its lifecycle provider.
                    backActivity();
                    isRefreshMoney();
                }
            }

            @Override
            public void onGotoLogin(String s) {
                LoadingDialog.hide();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable responeThrowable) {
                LoadingDialog.hide();
                ToastUtil.show(responeThrowable.getMessage());
            }
        });
    }

    /**
     * Fetches the user detail again, stores it in UserManager and sets the "is_refresh_money"
     * preference to true. Empty results and failures leave both unchanged, and a login redirect
     * opens LoginActivity.
     */
    private void isRefreshMoney() {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).getUserDetail(NetParams.crete()), new UI<UserDetailEntity.AdapterEntity>() {
             @Override
             public LifecycleProvider getLifecycleProvider() {
                   return WithdrawActivity.this;
             }

             @Override
             public void onSuccess(UserDetailEntity.AdapterEntity result){
                if (result == null || result.isEmpty()) {
                    return;
                }
                //刷新余额
                UserManager.getInstance().getUser().setUserDetailEntity(result.getUserDetail());
                SharePreferenceUtil.setBoolean("is_refresh_money", true);
            }
             @Override
             public void onGotoLogin(String errorMessage) {
                LoginActivity.startActivity(mContext);
            }

             @Override
             public void onFail(ResponeThrowable responeThrowable) {
             }
          });
    }

    /**
     * Runs a new AccountPresenter for each positive amount typed, so every keystroke sends its own
     * fee request. Failures leave the fee and net fields as they were.
     */
    private void priceCharge(String withdrawPrice) {
        new AccountPresenter(null).getServiceCharge(withdrawPrice, new UI<ServiceChargeEntity>(){
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return WithdrawActivity.this;
            }

            @Override
            public void onSuccess(ServiceChargeEntity serviceChargeEntity) {
                if (serviceChargeEntity != null) {
                    mTvCommissionPrice.setText(NumberUtil.getPrice(serviceChargeEntity.getServiceCharge()));
                    // Net amount is the typed string minus the formatted fee, computed by
                    // MathExtend.subtract on strings. For example, "100" with a fee formatted as
                    // "2.00" shows the result of subtracting 2.00 from 100.
                    String userAccount = MathExtend.subtract(withdrawPrice,
                            NumberUtil.getPrice(serviceChargeEntity.getServiceCharge()));
                    mTvAccountPrice.setText(userAccount);
                }
            }

            @Override
            public void onGotoLogin(String errorMessage) {
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable exception) {

            }
        });

    }

    /**
     * Sends two independent requests: getDefault fills the account, while the user detail from
     * mPresenter comes back through onSuccess below, which sets the balance.
     */
    @Override
    public void initData() {
        getDefault();
        //获取用户信息
        mPresenter.requestUserDetail();
    }

    private void getDefault() {
        new AccountPresenter(null).getDefault(new UI<WithAccountEntity.AdapterEntity>(){
                  @Override
                  public LifecycleProvider getLifecycleProvider() {
                      return WithdrawActivity.this;
                  }

                  @Override
                  public void onSuccess(WithAccountEntity.AdapterEntity result) {
                      // An empty result leaves mWithAccountEntity null and skips
                      // setWithAccountEntity, so the account labels keep their initial text.
                      if (result == null || result.isEmpty()) {
                          return;
                      }
                      mWithAccountEntity = result.getEntity();
                      setWithAccountEntity();
                  }

                  @Override
                  public void onGotoLogin(String errorMessage) {
                      LoginActivity.startActivity(mContext);
                  }

                  @Override
                  public void onFail(ResponeThrowable exception) {
                  }
              });
    }

    /**
     * Type 1 and any unknown type show bank name and account name; types 2 and 3 show fixed
     * localized labels. The account from getConfoundAccount keeps only its last four characters: a
     * value ending in "1234" shows as "**** 1234". setViewData always runs last, even when the
     * account is null.
     */
    public void setWithAccountEntity() {
        if (mWithAccountEntity != null) {
            switch (mWithAccountEntity.getType()) {
                case 1:
                    mTvAccountType.setText( mWithAccountEntity.getBankName() + "(" + mWithAccountEntity.getAccountName() +")");
                    break;
                case 2:
                    mTvAccountType.setText(LanguageUtils.getTranslateText("支付宝账号","Compte d'Alipay","Cuenta de Alipay",
                            "Alipay account"));
                    break;
                case 3:
                    mTvAccountType.setText(LanguageUtils.getTranslateText("微信账号","Compte de Wechat","Cuenta de wechat",
                            "WeChat account"));
                    break;
                default:
                    mTvAccountType.setText( mWithAccountEntity.getBankName() + "(" + mWithAccountEntity.getAccountName() +")");
                    break;
            }

            String switchAccount = NumberUtil.getConfoundAccount(mWithAccountEntity.getAccount());
            // Values of four characters or fewer are shown whole after the prefix rather than cut.
            if (switchAccount.length() > 4) {
                mTvAccount.setText("**** " +
                        switchAccount.substring(switchAccount.length() - 4, switchAccount.length()));
            } else {
                mTvAccount.setText("**** " + switchAccount);
            }
        }
        setViewData();
    }


    /**
     * 刷新
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two request codes, 88 and 86, each reading the account from its own extra key.
        // Results that are not RESULT_OK, or that carry no data, keep the current account.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 88) {
            if (data != null) {
                mWithAccountEntity = (WithAccountEntity) data.getSerializableExtra("forResult.data");
                setWithAccountEntity();
            }

        }
        if (resultCode == RESULT_OK && requestCode == 86) {
            if (data != null) {
                mWithAccountEntity = (WithAccountEntity) data.getSerializableExtra("forresult.data");
                setWithAccountEntity();
            }
        }
    }


    @Override
    public void onSuccess(ObjectResult objectResult) {
        // Only user-detail results are handled; any other ObjectResult is ignored.
        if (objectResult instanceof UserDetailEntity.AdapterEntity) {
            UserDetailEntity.AdapterEntity result = (UserDetailEntity.AdapterEntity) objectResult;
            if (result.isEmpty()) {
                return;
            }
            //刷新余额
            UserManager.getInstance().getUser().setUserDetailEntity(result.getUserDetail());
            // Updates mBalance and the input hint from the detail just stored.
            setViewData();
        }
    }

    @Override
    public void onGotoLogin(String errorMessage) {
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable ex) {

    }

    /**
     * mBalance changes only when the user is logged in and has a cached detail; otherwise it keeps
     * its previous value, which is 0 before the first load.
     */
    private void setViewData() {
        if (UserManager.getInstance().isLogin()) {
            UserDetailEntity userDetailEntity = UserManager.getInstance().getUser().getUserDetailEntity();
            if (userDetailEntity != null) {
                mBalance = userDetailEntity.getBalance();
                String rmb = LanguageUtils.getRMBText();
                // Hint text is the localized label followed by the formatted balance and the
                // currency text from LanguageUtils.
                mEtWithdrawPrice.setHint(LanguageUtils.getTranslateText("可提现金额为","retirable en espèces",
                        "Saldo extraíble","withdrawable balance")+NumberUtil.getPrice(mBalance)+rmb);
            }
        }
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return WithdrawActivity.this;
    }
}
