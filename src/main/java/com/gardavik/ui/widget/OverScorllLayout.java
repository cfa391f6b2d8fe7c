/*
 * Configures a SmartRefreshLayout in pure scroll mode with over-scroll bounce and drag enabled.
 * After the first measure pass in which the content view has a positive height, it appends
 * layout_text_logo_overscorll to that content once. The content must be a LinearLayout, a
 * ScrollView whose first child is a LinearLayout, or a RelativeLayout; for any other content
 * nothing is added.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.gardavik.base.utils.LogUtil;
import com.gardavik.ui.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class OverScorllLayout extends SmartRefreshLayout {

    /**
     * Set once the logo view is added, so later measure passes do not add it again.
     */
    private boolean isAddTextLogo = false;

    public OverScorllLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnablePureScrollMode(true);
        setEnableOverScrollBounce(true);
        setEnableOverScrollDrag(true);
    }

    public OverScorllLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // mRefreshContent is the wrapped content held by SmartRefreshLayout; it is checked after
        // super.onMeasure so that its measured height is available.
        if (!isAddTextLogo && mRefreshContent != null) {

            LogUtil.d("onFinishInflate111 = notnull -> " + mRefreshContent.getView().getClass().getSimpleName());

            LogUtil.d("onFinishInflate111 = notnull -> " + mRefreshContent.getView().getMeasuredHeight());
            // A zero height means the content has not been measured yet; returning without setting
            // the flag retries on the next measure.
            if (mRefreshContent.getView().getMeasuredHeight() <= 0) {
                return;
            }

            if (mRefreshContent.getView() instanceof LinearLayout) {
                ((LinearLayout) mRefreshContent.getView()).addView(inflate(getContext(), R.layout.layout_text_logo_overscorll, null));
                isAddTextLogo = true;
            } else if (mRefreshContent.getView() instanceof ScrollView) {
                ScrollView scrollview = (ScrollView) mRefreshContent.getView();
                // The logo is appended inside the ScrollView's first child only when that child is
                // a LinearLayout; otherwise the flag stays false and this check repeats on every
                // measure.
                if (scrollview.getChildCount() > 0 && scrollview.getChildAt(0) instanceof LinearLayout) {
                    ((LinearLayout) scrollview.getChildAt(0)).addView(inflate(getContext(), R.layout.layout_text_logo_overscorll, null));
                    isAddTextLogo = true;
                }
            } else if (mRefreshContent.getView() instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) mRefreshContent.getView();
                View testLogoView = inflate(getContext(), R.layout.layout_text_logo_overscorll, null);
                relativeLayout.addView(testLogoView);
                // The logo gets MATCH_PARENT params aligned to the parent bottom, replacing the
                // params addView gave it.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                testLogoView.setLayoutParams(lp);
                isAddTextLogo = true;
            }
        }
    }
}
