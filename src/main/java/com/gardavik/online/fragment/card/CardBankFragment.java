/*
 * Collects bank account details in a form, lets the user pick a three-level region, and sends the
 * result to CardAddPresenter.addCard as a card of type "1". The submit button starts disabled. A
 * shared text watcher enables it only while the five required fields are non-blank; the bank
 * number field is optional. The presenter answers through the CardUi callbacks. onSuccess returns
 * the created entry as the activity result and closes the activity, onFail shows the error, and
 * onGotoLogin opens the login screen.
 */
package com.gardavik.online.fragment.card;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.StringUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.account.WithAccountEntity;
import com.gardavik.online.presenter.CardAddPresenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.language.LanguageUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

public class CardBankFragment extends BaseFragment<CardAddPresenter> implements CardAddPresenter.CardUi
{
    private EditText mEtBankName;
    private EditText mEtBankPeople;
    private EditText mEtBankNumber;
    private EditText mEtBankLineNumber;
    private TextView mTvBankAddress;
    private EditText mEtBankAddress;
    private RadioButton mRbYes;
    private RadioButton mRbNo;
    private RadioButton mRbDefalutYes;
    private RadioButton mRbDefalutNo;
    private TextView                        mTvConfirmSubmit;
    /**
     * Holds the three picked region levels, top to bottom; districtSelect fills all three together
     * and addCardBank reads them to build the location string.
     */
    private DistrictHelper.DistrictData mDistrict_01;      ///< 选中的地址
    private DistrictHelper.DistrictData mDistrict_02;      ///< 选中的地址
    private DistrictHelper.DistrictData mDistrict_03;      ///< 选中的地址

    @Override
    public CardAddPresenter onCreatePresenter ()
    {
        return new CardAddPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_card_bank;
    }

    @Override
    public void initView ()
    {
        mEtBankName = findViewById (R.id.et_bank_name);
        mEtBankPeople = findViewById (R.id.et_bank_people);
        mEtBankNumber = findViewById (R.id.et_bank_number);
        mEtBankLineNumber = findViewById (R.id.et_bank_line_number);
        mTvBankAddress = findViewById (R.id.tv_bank_address);
        mEtBankAddress = findViewById (R.id.et_bank_address);
        mRbYes = findViewById (R.id.rb_yes);
        mRbNo = findViewById (R.id.rb_no);
        mRbDefalutYes = findViewById (R.id.rb_defalut_yes);
        mRbDefalutNo = findViewById (R.id.rb_defalut_no);
        mTvConfirmSubmit = findViewById (R.id.tv_confirm_submit);

        // These label views are needed only to set their text, so they stay local.
        TextView mTv_01 = findViewById (R.id.tv_01);
        TextView mTv_02 = findViewById (R.id.tv_02);
        TextView mTv_03 = findViewById (R.id.tv_03);
        TextView mTv_04 = findViewById (R.id.tv_04);
        TextView mTv_05 = findViewById (R.id.tv_05);
        TextView mTv_06 = findViewById (R.id.tv_06);
        TextView mTv_07 = findViewById (R.id.tv_07);
        TextView mTv_08 = findViewById (R.id.tv_08);

        // Each label gets one of the given Chinese, French, Spanish and English texts, passed in
        // that order and chosen by LanguageUtils.
        LanguageUtils.setTextView (mTv_01, "银行名称", "Nom de banque", "Nombre del banco", "Bank name");
        LanguageUtils.setTextView (mTv_02, "账号名", "Nom de compte", "Nombre de la cuenta", "Account name");
        LanguageUtils.setTextView (mTv_03, "账号", "Numéro de compte", "Número de cuenta", "Account number");
        LanguageUtils.setTextView (mTv_04, "开户所在地", "Lieu d'ouverture de compte", "Ubicación la cuenta", "Account opening location");
        LanguageUtils.setTextView (mTv_05, "支行/网点名", "Nom de succursale de banque / d'agence bancaire", "Nombre de la sucursal / sucursal electrónica", "Branch/Branch Name");
        LanguageUtils.setTextView (mTv_06, "个人账户", "Compte personnel", "Cuenta personal", "Personal account");
        LanguageUtils.setTextView (mTv_07, "设置为默认收款账号", "Est le compte par défaut", "Es la cuenta predeterminada", "Default collection account");
        LanguageUtils.setTextView (mTv_08, "银行编号", "Numéro de banque", "Número de Banco", "Bank number");

        LanguageUtils.setTextView (mTvConfirmSubmit, "提交", "Soumettre", "Enviar", "Submit");

        mRbYes.setText (LanguageUtils.getYesTest ());
        mRbNo.setText (LanguageUtils.getNoTest ());
        mRbDefalutYes.setText (LanguageUtils.getYesTest ());
        mRbDefalutNo.setText (LanguageUtils.getNoTest ());

        mEtBankName.setHint (LanguageUtils.getPleaseFillIn ("请填写"));
        mEtBankPeople.setHint (LanguageUtils.getPleaseFillIn ("请填写"));
        mEtBankNumber.setHint (LanguageUtils.getPleaseFillIn ("请填写"));
        mEtBankAddress.setHint (LanguageUtils.getPleaseFillIn ("请填写"));
        mEtBankLineNumber.setHint (LanguageUtils.getTranslateText("非必填", "Non requis", "No es obligatorio", "Not required"));
        mTvBankAddress.setHint (LanguageUtils.getPleaseChoose ("请选择"));

        // Keeps the button off until checkOk passes; otherwise the empty form could be sent before
        // any text changes.
        mTvConfirmSubmit.setEnabled (false);

        // 所在地选择
        mTvBankAddress.setOnClickListener (new OnLoginClickListener () {
            @Override
            protected void onLoginClick ()
            {
                districtSelect ();
            }
        });
        // 提交
        mTvConfirmSubmit.setOnClickListener (new OnLoginClickListener () {
            @Override
            protected void onLoginClick ()
            {
                addCardBank ();
            }
        });

        // One watcher serves all five required fields, so any edit re-runs the full checkOk.
        // mEtBankLineNumber is not watched because it is optional.
        MyTextWatcher textWatcher = new MyTextWatcher ()
        {
            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count)
            {
                mTvConfirmSubmit.setEnabled (checkOk ());
            }
        };

        mEtBankName.addTextChangedListener (textWatcher);
        mEtBankPeople.addTextChangedListener (textWatcher);
        mEtBankNumber.addTextChangedListener (textWatcher);
        // The address TextView is watched too, so setting its text from the picker can enable the
        // button.
        mTvBankAddress.addTextChangedListener (textWatcher);
        mEtBankAddress.addTextChangedListener (textWatcher);

        // Hides the soft keyboard whenever either yes button changes its checked state.
        mRbDefalutYes.setOnCheckedChangeListener ((buttonView, isChecked) -> showKeyboard (false));
        mRbYes.setOnCheckedChangeListener ((buttonView, isChecked) -> showKeyboard (false));
    }

    @Override
    public void initDataFragment ()
    {

    }

    private void districtSelect ()
    {
        // Closes the keyboard before the region picker opens.
        showKeyboard (false);
        DialogFactory.createAddressDialog (mContext,
                (ViewGroup) findViewById (R.id.rl_bottom),
                new OnOptionsSelectListener ()
                {
                    @Override
                    public void onOptionsSelect (int options1, int options2, int options3, View v)
                    {
                        // The picker returns three indexes. op1 is a flat list, op2 holds one list
                        // per first-level entry, and op3 holds one list of lists per first-level
                        // entry. For example, (1, 0, 2) reads op1[1], op2[1][0] and op3[1][0][2].
                        mDistrict_01 = DistrictHelper.getInstance ().getOp1 ().get (
                                options1);
                        mDistrict_02 = (DistrictHelper.DistrictData) ((List) DistrictHelper.getInstance ().getOp2 ().get (options1)).get (
                                options2);
                        mDistrict_03 = (DistrictHelper.DistrictData) ((List) ((List) DistrictHelper.getInstance ().getOp3 ().get (options1)).get (
                                options2)).get (options3);

                        // Only the third-level name is shown, but all three levels are kept for
                        // the location sent on submit.
                        mTvBankAddress.setText (mDistrict_03.getPickerViewText ());
                    }
                });
    }

    private void addCardBank ()
    {
        // The dialog stays up until onSuccess or onGotoLogin hides it, or onFail replaces its
        // text.
        LoadingDialog.show (getActivity (), LanguageUtils.getOperationInPrompt("提交中..."));

        // When the first two levels share a name, the second is dropped so it is not repeated.
        // Names "A", "A", "C" give "AC", while "A", "B", "C" give "ABC". This reads the three
        // district fields set by the picker.
        String dizhi = StringUtil.contentEquals (mDistrict_01.getName (), mDistrict_02.getName ())
            ? mDistrict_01.getName () + mDistrict_03.getName ()
            : mDistrict_01.getName () + mDistrict_02.getName () + mDistrict_03.getName ();

        NetParams params = NetParams.crete ()
                                    .add ("type", "1")
                                    .add ("account", getText (mEtBankNumber))
                                    .add ("accountName", getText (mEtBankPeople))
                                    .add ("bankName", getText (mEtBankName))
                                    .add ("location", dizhi)
                                    .add ("bankCode", getText (mEtBankLineNumber) + "")
                                    .add ("nameBankDeposit", getText (mEtBankAddress));

        // is_private  个人账户时为 0
        params.add ("is_private", mRbYes.isChecked () ? "0" : "1");
        // is_Default  是默认收款方式
        params.add ("is_Default", mRbDefalutYes.isChecked () ? "1" : "0");

        // The outcome arrives later through onSuccess, onFail or onGotoLogin.
        mPresenter.addCard (params);
    }

    /**
     * True only when every required field has non-blank text after trimming; a field holding only
     * spaces counts as empty.
     */
    public boolean checkOk ()
    {
        return !isEmpty (mEtBankName) &&
            !isEmpty (mEtBankPeople) &&
            !isEmpty (mEtBankNumber) &&
            !isEmpty (mTvBankAddress) &&
            !isEmpty (mEtBankAddress);
    }

    private boolean isEmpty (TextView view)
    {
        return TextUtils.isEmpty (getText (view));
    }

    /**
     * Trims the text, so leading or trailing spaces are neither validated nor sent.
     */
    private String getText (TextView view)
    {
        return view.getText ().toString ().trim ();
    }

    /**
     * Returns the fragment itself, so the presenter ties its requests to this fragment's
     * lifecycle.
     */
    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void onSuccess (WithAccountEntity.AdapterAddEntity adapterAddEntity)
    {
        LoadingDialog.hide ();
        ToastUtil.show (adapterAddEntity.getMsg ());
        // The new entry, when present, goes back to the caller under "forResult.data". Both
        // branches set RESULT_OK before the hosting activity finishes.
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
        LoginActivity.startActivity(mContext);
        LoadingDialog.hide();
    }

    @Override
    public void onFail (ResponeThrowable responeThrowable)
    {
        // Shows the error message in the loading dialog with a 1500 ms duration argument; the form
        // stays open so the user can try again.
        LoadingDialog.show (getActivity (), responeThrowable.getMessage (), 1500L);
    }
}
