/*
 * Wraps a password EditText with a clear button and a show/hide toggle, all taken from
 * layout_input_password_view, which init inflates. Typing shows the clear button only while text
 * is present, and the clear button empties the field. The toggle's selected state decides whether
 * the text is shown plain or masked.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.ui.R;
import com.gardavik.ui.language.LanguageUtils;

public class PasswordView extends FrameLayout {

    private ImageView mIvSeePassword;
    private EditText mEtPassword;
    private ImageView mEtClear;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_input_password_view, this);
        mIvSeePassword = findViewById(R.id.iv_see_password);
        mEtPassword = findViewById(R.id.et_password);
        mEtClear = findViewById(R.id.et_clear);

        // Runs on every change, including the one made by the clear button, so clearing the field
        // also hides that button.
        mEtPassword.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mEtClear.setVisibility(VISIBLE);
                } else {
                    mEtClear.setVisibility(GONE);
                }
            }
        });

        mEtClear.setOnClickListener(view -> {
            mEtPassword.setText("");
        });

        mIvSeePassword.setOnClickListener(view -> {
            // 切换密码明文/密文显示
            mIvSeePassword.setSelected(!mIvSeePassword.isSelected());
            LogUtil.i("mIvSeePassword.isSelected() = " + mIvSeePassword.isSelected());
            if (mIvSeePassword.isSelected()) {
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the transformation method changes.
            mEtPassword.setSelection(mEtPassword.getText().length());
        });
    }

    /**
     * Returns the EditText itself, so callers read the text and attach listeners on it directly.
     */
    public EditText getPassword() {
        return mEtPassword;
    }

    /**
     * Sets only the hint, with the text chosen by LanguageUtils from four languages, and leaves
     * the field's text unchanged.
     */
    public void setTextString() {
        mEtPassword.setHint(LanguageUtils.getTranslateText("请输入密码", "Entrer le mot de passe", "Introduzca la contraseña", "Please enter the password"));
    }
}
