/*
 * First step of real-name authentication. It collects a name and an ID card number and checks only
 * that neither is blank after trimming. It then puts them into the host activity's fragment loader
 * under "key.name" and "key.id_card" and loads the KEY_FACE_DISCERN step. The result step later
 * reads "key.name" from that same loader. The host must be RealNameAuthenticationActivity because
 * of the cast.
 */
package com.gardavik.online.fragment.realname;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.RealNameAuthenticationActivity;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.language.LanguageUtils;

/**
 * 实名认证第一步: 填写姓名和身份证号
 */
public class IdCardNameFragment extends BaseFragment<IPresenter> {
    private EditText mEtName;
    private EditText mEtIdCard;
    private Button mBtNext;

    @Override
    public int getContentView() {
        return R.layout.fragment_id_card_name;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        mEtName = findViewById(R.id.et_name);
        mEtIdCard = findViewById(R.id.et_id_card);
        mBtNext = findViewById(R.id.bt_next);
        tvTitle.setText(LanguageUtils.getTranslateText("填写身份信息", "Informations d'identité", "Datos de identidad", "Identity information"));
        mEtName.setHint(LanguageUtils.getTranslateText("真实姓名", "Nom réel", "Nombre real", "Real name"));
        mEtIdCard.setHint(LanguageUtils.getTranslateText("身份证号", "Numéro de carte d'identité", "Número de DNI", "ID card number"));
        mBtNext.setText(LanguageUtils.getTranslateText("下一步", "Suivant", "Siguiente", "Next"));
    }

    @Override
    public void initDataFragment() {
        mBtNext.setOnClickListener(v -> {
            // Trimmed, so input made only of spaces counts as empty.
            String name = mEtName.getText().toString().trim();
            String idCard = mEtIdCard.getText().toString().trim();
            // Only presence is checked, not format. When both fields are filled, the values are
            // put into the loader before load, so later steps can read them.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                // Stays on this step with a toast, and nothing is stored in the loader.
                ToastUtil.show(LanguageUtils.getPleaseFillIn("请填写姓名和身份证号"));
                return;
            }
            ((RealNameAuthenticationActivity) getActivity()).getFragmentLoader()
                    .put("key.name", name)
                    .put("key.id_card", idCard)
                    .load(RealNameAuthenticationActivity.KEY_FACE_DISCERN);
        });
    }
}
