/*
 * Limits an EditText used for money to at most digits decimal places, two unless setDigits changes
 * it, by rewriting the field from onTextChanged. It also prefixes a leading point with 0 and cuts
 * a leading 0 that is not followed by a point. Each setText call re-enters this watcher with the
 * new text.
 */
package com.gardavik.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 小数位数不能超过digits位（默认2位）
 */
public class MoneyTextWatcher implements TextWatcher {
    private int digits = 2;
    private EditText editText;

    public MoneyTextWatcher(EditText et) {
        editText = et;
    }

    public MoneyTextWatcher setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 删除"."后面超过digits位后的数据
        if (s.toString().contains(".")) {
            // For 12.345 the point is at index 2 and 6 - 1 - 2 = 3 places exceed 2, so the text is
            // cut to subSequence(0, 5), giving 12.34.
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1);
                editText.setText(s);
                editText.setSelection(s.length()); // 光标移到最后
            }
        }
        // 如果"."在起始位置,则起始位置自动补"0"
        if (s.toString().trim().startsWith(".")) {
            s = 0 + s.toString();
            editText.setText(s);
            editText.setSelection(2);
        }
        // 如果起始位置为0,数字长度大于1,且第二位数字不为".",则起始位置只能输入一个0
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                // Keeps only the first character, so typing 05 leaves just 0.
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
