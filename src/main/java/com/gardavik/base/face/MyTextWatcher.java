/*
 * Abstract TextWatcher whose three callbacks do nothing, so a subclass overrides only the ones it
 * needs.
 */
package com.gardavik.base.face;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher 空实现, 只覆写需要的方法
 */

public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
