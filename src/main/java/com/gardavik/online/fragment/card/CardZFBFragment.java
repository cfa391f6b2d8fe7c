/*
 * Collects a payment account and its holder name, plus two yes/no choices, and submits them as a
 * new account through CardAddPresenter. Each edit in either text field re-checks whether both
 * trimmed values are non-empty, and the submit control is enabled only when they are. Submitting
 * shows a loading dialog, builds the request parameters from the current field and radio states,
 * and hands them to the presenter. The presenter then calls back into onSuccess, onGotoLogin or
 * onFail; on success the host activity gets RESULT_OK and is finished.
 */
package com.gardavik.online.fragment.card;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardavik.base.base.NetParams;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.account.WithAccountEntity;
import com.gardavik.online.presenter.CardAddPresenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.language.LanguageUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

public class CardZFBFragment extends BaseFragment<CardAddPresenter> implements CardAddPresenter.CardUi {
    private EditText mEtZfbName, mEtZfbPeople;
    private RadioButton mRbYes, mRbNo;
    private RadioButton mRbDefalutYes, mRbDefalutNo;
    private TextView mTvConfirmSubmit;

    @Override
    public CardAddPresenter onCreatePresenter() {
        return new CardAddPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_card_zfb;
    }

    @Override
    public void initView() {
        mEtZfbName = findViewById(R.id.et_zfb_name);
        mEtZfbPeople = findViewById(R.id.et_zfb_people);

        mRbYes = findViewById(R.id.rb_yes);
        mRbNo = findViewById(R.id.rb_no);

        mTvConfirmSubmit = findViewById(R.id.tv_confirm_submit);
        // Starts disabled because both fields are empty at this point; the text watcher below is
        // the only thing that turns it on.
        mTvConfirmSubmit.setEnabled(false);
        mTvConfirmSubmit.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                addCard();
            }
        });

        // One watcher instance is shared by both fields, so an edit in either one re-runs checkOk
        // against both.
        MyTextWatcher textWatcher = new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvConfirmSubmit.setEnabled(checkOk());
            }
        };
        mEtZfbName.addTextChangedListener(textWatcher);
        mEtZfbPeople.addTextChangedListener(textWatcher);

        mRbDefalutYes = findViewById(R.id.rb_defalut_yes);
        mRbDefalutNo = findViewById(R.id.rb_defalut_no);

        mRbDefalutYes.setOnCheckedChangeListener((buttonView, isChecked) -> showKeyboard(false));


        TextView tvPayeeId = findViewById(R.id.tv_04);
        TextView tvPayeeIdName = findViewById(R.id.tv_03);
        TextView tvPayee = findViewById(R.id.tv_02);
        TextView tvZFB = findViewById(R.id.tv_01);

        mEtZfbName.setHint(LanguageUtils.getTranslateText("支付宝账号/手机号/邮箱名", "Compte d'Alipay/Numéro téléphone/Adresse e-mail", "Cuenta de Alipay/número teléfono/correo electrónico", "Alipay account/phone number/email name"));
        mEtZfbPeople.setHint(LanguageUtils.getTranslateText("个人名或企业账户名称", "Nom de compte individuel ou de l'entreprise", "Nombre de la cuenta personal o comercial", "Personal or business account name"));
        tvZFB.setText(LanguageUtils.getTranslateText("支付宝账号", "Compte d'Alipay", "Cuenta de Alipay", "Alipay account"));
        LanguageUtils.setTextView(tvPayee, "支付宝账号名", "Nom de compte d'Alipay", "Nombre de la cuenta de Alipay", "Alipay account name");
        LanguageUtils.setTextView(tvPayeeIdName, "个人账户", "Compte personnel", "Cuenta personal", "Personal account");
        LanguageUtils.setTextView(tvPayeeId, "设置为默认收款账号", "Est le compte par défaut", "Es la cuenta predeterminada", "Default collection account");
        LanguageUtils.setTextView(mTvConfirmSubmit, "提交", "Soumettre", "Enviar", "Submit");

        mRbYes.setText(LanguageUtils.getYesTest());
        mRbNo.setText(LanguageUtils.getNoTest());
        mRbDefalutYes.setText(LanguageUtils.getYesTest());
        mRbDefalutNo.setText(LanguageUtils.getNoTest());
        mRbYes.setOnCheckedChangeListener((buttonView, isChecked) -> showKeyboard(false));
    }

    @Override
    public void initDataFragment() {

    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    private void addCard() {
        // The dialog opened here is closed by onSuccess or onGotoLogin; onFail shows the error
        // message in it for 1500 ms instead.
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("提交中..."));
        NetParams params = NetParams.crete()
                .add("type", "2")
                .add("account", getText(mEtZfbName))
                .add("accountName", getText(mEtZfbPeople));
        // The two flags use opposite encodings: a checked "yes" sends is_private "0" but
        // is_Default "1", so with both "yes" buttons checked the request carries is_private=0 and
        // is_Default=1.
        params.add("is_private", mRbYes.isChecked() ? "0" : "1");
        params.add("is_Default", mRbDefalutYes.isChecked() ? "1" : "0");
        mPresenter.addCard(params);
    }


    public boolean checkOk() {
        // Works on trimmed text, so a field holding only spaces (for example "  ", which trims to
        // "") still counts as empty and keeps submit disabled.
        return !isEmpty(mEtZfbName) && !isEmpty(mEtZfbPeople);
    }

    private boolean isEmpty(TextView v) {
        return TextUtils.isEmpty(getText(v));
    }

    private String getText(TextView v) {
        // Both the enable check and the submitted parameters go through this method, so the values
        // sent are exactly the trimmed values that were checked.
        return v.getText().toString().trim();
    }


    @Override
    public void onSuccess(WithAccountEntity.AdapterAddEntity indexWorkNum) {
        LoadingDialog.hide();
        ToastUtil.show(indexWorkNum.getMsg());
        // When the response carries an entity, it is returned to the caller under the
        // "forResult.data" extra; otherwise the result is RESULT_OK with no data, and the activity
        // finishes in both cases.
        if (indexWorkNum.getEntity() != null) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("forResult.data", indexWorkNum.getEntity()));
        } else {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
    }

    @Override
    public void onGotoLogin(String msg) {
        LoginActivity.startActivity(mContext);
        LoadingDialog.hide();
    }


    @Override
    public void onFail(ResponeThrowable e) {
        // Reuses the loading dialog to show the failure text for 1500 ms and does not hide it
        // first.
        LoadingDialog.show(getActivity(), e.getMessage(), 1500L);
    }

}
