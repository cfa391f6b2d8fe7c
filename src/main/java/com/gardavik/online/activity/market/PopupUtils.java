/*
 * Pixel helpers built on the display metrics, plus calculatePopWindowPos, which measures a popup's
 * content and picks a screen position for it next to a given point.
 */
package com.gardavik.online.activity.market;

import android.content.Context;
import android.view.View;

public class PopupUtils {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10dp at
     * density 2.75 gives 27.5 + 0.5, which casts to 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取最佳位置
     */
    public static int[] calculatePopWindowPos(final View anchor, final View contentView, int x, int y) {
        final int windowPos[] = new int[2];
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchor.getContext());
        final int screenWidth = getScreenWidth(anchor.getContext());
        contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (y + windowHeight > screenHeight);
        final boolean isShowLeft = x < screenWidth / 2;
        if (isNeedShowUp ) {
            windowPos[1] = y - windowHeight;
        } else {
            windowPos[1] = y;
        }
        if (isShowLeft) {
            windowPos[0] = x ;
        } else {
            windowPos[0] = x - windowWidth - 48*3;
        }

        return windowPos;
    }
}
