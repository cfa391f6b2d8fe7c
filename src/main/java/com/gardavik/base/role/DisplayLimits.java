package com.gardavik.base.role;

import android.view.View;

/**
 * Paired with PageLimits in Limits; both take the same int limitCode.
 */
public interface DisplayLimits {


    /**
     * 根据权限显示/隐藏对应的View
     *
     * @param view
     * @return 返回是否显示
     */
    boolean setVisible(View view);


    /**
     * 当前权限是否可见
     */
    boolean isVisible(int limitCode);
}
