/*
 * Collects a WeChat account and a display name and sends them to CardAddPresenter.addCard as a
 * card of type "3", using the same flow as the bank form. The submit button starts disabled. A
 * text watcher on both fields enables it only while both hold non-blank text. Presenter results
 * come back through the CardUi callbacks. These hide or update the loading dialog and, on success,
 * return the new entry to the calling activity and finish it.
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

public class CardWeChatFragment extends BaseFragment<CardAddPresenter> implements CardAddPresenter.CardUi
{
    private EditText mEtWechatName;
    private EditText mEtWechatPeople;
    private RadioButton mRbYes;
    private RadioButton mRbNo;
    private RadioButton mRbDefalutYes;
    private RadioButton mRbDefalutNo;
    private TextView mTvConfirmSubmit;


    @Override
    public CardAddPresenter onCreatePresenter ()
    {
        return new CardAddPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_card_wechat;
    }

    @Override
    public void initView ()
    {
        mEtWechatName = findViewById (R.id.et_wechat_name);
        mEtWechatPeople = findViewById (R.id.et_wechat_people);
        mRbYes = findViewById (R.id.rb_yes);
        mRbNo = findViewById (R.id.rb_no);
        mTvConfirmSubmit = findViewById (R.id.tv_confirm_submit);
        // Stays disabled until checkOk passes after an edit.
        mTvConfirmSubmit.setEnabled (false);
        mTvConfirmSubmit.setOnClickListener (new OnLoginClickListener ()
        {
            @Override
            protected void onLoginClick ()
            {
                addCard ();
            }
        });

        // Both input fields share this watcher, so an edit in either one re-checks the whole form.
        MyTextWatcher textWatcher = new MyTextWatcher ()
        {
            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {
                mTvConfirmSubmit.setEnabled (checkOk ());
            }
        };

        mEtWechatName.addTextChangedListener (textWatcher);
        mEtWechatPeople.addTextChangedListener (textWatcher);

        // These are looked up after the watchers are attached but before the text and listeners
        // below use them.
        mRbDefalutYes = findViewById (R.id.rb_defalut_yes);
        mRbDefalutNo = findViewById (R.id.rb_defalut_no);

        TextView mTv_04 = findViewById (R.id.tv_04);
        TextView mTv_03 = findViewById (R.id.tv_03);
        TextView mTv_02 = findViewById (R.id.tv_02);
        TextView mTv_01 = findViewById (R.id.tv_01);

        // Hints come from LanguageUtils, which picks one of the Chinese, French, Spanish and
        // English texts given.
        mEtWechatName.setHint (LanguageUtils.getTranslateText ("微信号", "Numéro de Wechat", "Wechat número de cuenta", "Wechat number"));
        mEtWechatPeople.setHint (LanguageUtils.getTranslateText ("个人昵称或商户名称", "Nom personnel ou de marchand", "Nombre de usuario o nombre comercial", "Personal nickname or business name"));

        LanguageUtils.setTextView (mTv_02, "微信", "WeChat", "WeChat", "WeChat");
        mTv_01.setText (LanguageUtils.getTranslateText ("微信账号", "Compte de Wechat", "Cuenta de wechat", "WeChat account"));

        LanguageUtils.setTextView (mTv_03, "个人账户", "Compte personnel", "Cuenta personal", "Personal account");
        LanguageUtils.setTextView (mTv_04, "设置为默认收款账号", "Est le compte par défaut", "Es la cuenta predeterminada", "Default collection account");

        LanguageUtils.setTextView (mTvConfirmSubmit, "提交", "Soumettre", "Enviar", "Submit");

        mRbYes.setText (LanguageUtils.getYesTest ());
        mRbNo.setText (LanguageUtils.getNoTest ());
        mRbDefalutYes.setText (LanguageUtils.getYesTest ());
        mRbDefalutNo.setText (LanguageUtils.getNoTest ());

        mRbDefalutYes.setOnCheckedChangeListener ((buttonView, isChecked) -> showKeyboard (false));
        mRbYes.setOnCheckedChangeListener ((buttonView, isChecked) -> showKeyboard (false));
    }

    @Override
    public void initDataFragment ()
    {

    }

    private void addCard ()
    {
        // Stays shown until a presenter callback hides it or replaces its text.
        LoadingDialog.show (getActivity (),  LanguageUtils.getOperationInPrompt ("提交中..."));
        // Only type, account and account name are sent; the location and bank fields of the bank
        // form are not part of this card.
        NetParams params = NetParams.crete ()
                                    .add ("type", "3")
                                    .add ("account", getText (mEtWechatName))
                                    .add ("accountName", getText (mEtWechatPeople));

        // Sends "0" for a personal account and "1" otherwise, the same as the bank form.
        // is_Default is "1" only when the default-yes button is checked.
        params.add ("is_private", mRbYes.isChecked () ? "0" : "1");
        params.add ("is_Default", mRbDefalutYes.isChecked () ? "1" : "0");

        mPresenter.addCard (params);
    }


    /**
     * Requires non-blank trimmed text in both fields.
     */
    public boolean checkOk ()
    {
        return !isEmpty (mEtWechatName) &&
               !isEmpty (mEtWechatPeople);
    }

    private boolean isEmpty (TextView view)
    {
        return TextUtils.isEmpty (getText (view));
    }

    /**
     * Trims the text, so spaces alone never pass checkOk and are never sent.
     */
    private String getText (TextView view)
    {
        return view.getText ().toString ().trim ();
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    /**
     * On success the new entry, if any, is returned under "forResult.data" with RESULT_OK, and
     * then the hosting activity closes.
     */
    @Override
    public void onSuccess (WithAccountEntity.AdapterAddEntity adapterAddEntity)
    {
        LoadingDialog.hide ();
        ToastUtil.show (adapterAddEntity.getMsg ());
        if (adapterAddEntity.getEntity () != null)
        {
            getActivity ().setResult (Activity.RESULT_OK, new Intent ().putExtra ("forResult.data", adapterAddEntity.getEntity ()));
        }
        else
        {
            getActivity ().setResult (Activity.RESULT_OK);
        }
        getActivity ().finish ();
    }

    @Override
    public void onGotoLogin(String msg) {
        // The msg argument is ignored; the login screen opens and the loading dialog is hidden.
        LoginActivity.startActivity(mContext);
        LoadingDialog.hide();
    }

    @Override
    public void onFail (ResponeThrowable responeThrowable)
    {
        // Shows the error text in the loading dialog with a 1500 ms duration argument, leaving the
        // form open for another try.
        LoadingDialog.show (getActivity (), responeThrowable.getMessage (), 1500L);
    }
}
