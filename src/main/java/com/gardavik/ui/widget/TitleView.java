/*
 * Builds a title bar entirely in code: a back arrow on the left, a single-line title centered in
 * the bar, and a text button on the right that stays hidden until text is given. The back arrow
 * finishes the hosting Activity by default. Callers fill in the title and the right button after
 * construction, and getIvBack lets them replace the back behaviour.
 */
package com.gardavik.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardavik.ui.R;

/**
 * 标题栏: 左边返回(默认关闭所在页面), 中间标题, 右边文字按钮(设置文字后显示)
 */
public class TitleView extends RelativeLayout {

    private final ImageView mIvBack;
    private final TextView mTvCenter;
    private final TextView mTvRight;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels and truncated, e.g. density 2.75 gives 33 px. The back arrow
        // and the right button share it, so both get the same touch margin.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mIvBack = new ImageView(context);
        mIvBack.setImageResource(R.drawable.ui_ic_back);
        mIvBack.setPadding(padding, padding, padding, padding);
        // Casts the view's context to Activity, so the bar must be inflated with an Activity
        // context; a listener set later through getIvBack replaces this one.
        mIvBack.setOnClickListener(v -> ((Activity) getContext()).finish());
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(CENTER_VERTICAL);
        addView(mIvBack, backParams);

        mTvCenter = new TextView(context);
        mTvCenter.setTextSize(17);
        mTvCenter.setTextColor(ContextCompat.getColor(context, R.color.text_common));
        mTvCenter.setSingleLine();
        mTvCenter.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered against the whole bar rather than the space between the side views.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mTvCenter, centerParams);

        mTvRight = new TextView(context);
        mTvRight.setTextSize(14);
        mTvRight.setTextColor(ContextCompat.getColor(context, R.color.text_common));
        mTvRight.setPadding(padding, padding, padding, padding);
        mTvRight.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mTvRight, rightParams);
    }

    public ImageView getIvBack() {
        return mIvBack;
    }

    public void setCenterText(String text) {
        mTvCenter.setText(text);
    }

    /**
     * 设置标题的显示状态
     *
     * @param visibility View.VISIBLE, View.INVISIBLE 或 View.GONE
     */
    public void setTitleVisibility(int visibility) {
        mTvCenter.setVisibility(visibility);
    }

    /**
     * Any call shows the button, even with empty text; nothing in this class hides it again.
     */
    public void setRightText(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(VISIBLE);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }
}
