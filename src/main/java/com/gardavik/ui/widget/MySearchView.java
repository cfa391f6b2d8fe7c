/*
 * Search bar built in code from a magnifier icon, a single-line EditText that fills the spare
 * width, and a clear icon shown only while there is text. One OnSearchListener receives three
 * things: every text change as a non-final search, the keyboard search action as a final one, and
 * clicks on the field or the clear icon. setStringText makes the field non-focusable so it acts as
 * a tappable label.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.ui.R;
import com.gardavik.ui.language.LanguageUtils;

/**
 * 搜索框: 放大镜、输入框、清除按钮. 输入变化回调 onSearch(text, false), 键盘搜索键回调
 * onSearch(text, true); 点输入框或清除按钮回调 onClick
 */
public class MySearchView extends LinearLayout {

    private final EditText mEtSearch;
    private final ImageView mIvClear;
    private OnSearchListener mOnSearchListener;

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView ivSearch = new ImageView(context);
        ivSearch.setImageResource(R.drawable.ui_ic_search);
        addView(ivSearch);
        mEtSearch = new EditText(context);
        mEtSearch.setBackground(null);
        mEtSearch.setSingleLine();
        mEtSearch.setTextSize(14);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // LanguageUtils picks one of four hint texts.
        mEtSearch.setHint(LanguageUtils.getTranslateText("请输入搜索内容", "Rechercher", "Buscar", "Search"));
        // Width 0 with weight 1 lets the field take all the space the two icons leave.
        addView(mEtSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mIvClear = new ImageView(context);
        mIvClear.setImageResource(R.drawable.ui_ic_close);
        mIvClear.setVisibility(GONE);
        addView(mIvClear);

        mEtSearch.setOnClickListener(this::onViewClick);
        mIvClear.setOnClickListener(v -> {
            // Clearing the text triggers the watcher first, so the listener gets onSearch with an
            // empty string before onClick.
            mEtSearch.setText("");
            onViewClick(v);
        });
        mEtSearch.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIvClear.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                if (mOnSearchListener != null) {
                    mOnSearchListener.onSearch(s.toString(), false);
                }
            }
        });
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returning false for other actions, or when no listener is set, lets the default
            // editor handling run.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || mOnSearchListener == null) {
                return false;
            }
            mOnSearchListener.onSearch(mEtSearch.getText().toString(), true);
            return true;
        });
    }

    private void onViewClick(View view) {
        if (mOnSearchListener != null) {
            mOnSearchListener.onClick(view);
        }
    }

    /**
     * 只显示提示文字, 不能输入: 点击只回调 onClick, 如首页点击进入搜索页
     */
    public void setStringText() {
        // A non-focusable field never opens the keyboard, so taps reach the click listener
        // instead.
        mEtSearch.setFocusable(false);
        mEtSearch.setCursorVisible(false);
    }

    public EditText getEditText() {
        return mEtSearch;
    }

    /**
     * 光标移到 index
     */
    public void setSelectionL(int index) {
        // The index must lie within the current text length; otherwise setSelection throws.
        mEtSearch.setSelection(index);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    public interface OnSearchListener {
        void onClick(View view);

        /**
         * @param isFinish true 为键盘上点了搜索
         */
        void onSearch(String content, boolean isFinish);
    }
}
