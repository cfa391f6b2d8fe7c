/*
 * EditText capped at six characters that calls a listener whenever an edit leaves exactly six
 * characters.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 交易密码/验证码输入框, 输满6位时回调; 输入类型由布局设置
 */
public class InputBoxView extends EditText {

    /**
     * Shared by the length filter and the completion check, so changing it changes both.
     */
    private static final int MAX_LENGTH = 6;

    private OnInputCompleteListener mOnInputCompleteListener;

    public InputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        mOnInputCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on any change that leaves six characters, so a later edit that brings the text
        // back to six calls the listener again.
        if (mOnInputCompleteListener != null && text.length() == MAX_LENGTH) {
            mOnInputCompleteListener.onInputComplete(text.toString());
        }
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String content);
    }
}
