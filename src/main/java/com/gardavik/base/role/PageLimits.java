/*
 * Maps a limit code to the Fragment or Activity class a page should show.
 */
package com.gardavik.base.role;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * 权限校验  --- page --- 页面
 */
public interface PageLimits {


    Fragment getFragment(int limitCode);


    <T extends Activity> Class<T> getActivity(int limitCode);


}
