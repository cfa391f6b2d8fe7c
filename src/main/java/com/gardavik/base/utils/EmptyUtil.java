/*
 * Single emptiness check for text, collections, maps, arrays and pages.
 */
package com.gardavik.base.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空工具: 字符串、集合、数组; 页面已关闭或未添加也算空
 */

public class EmptyUtil {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Covers arrays of any component type, primitive ones included, through reflection.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // A page that is finishing or destroyed counts as empty, so callers can skip UI work on
        // it.
        if (obj instanceof Activity) {
            return ((Activity) obj).isFinishing() || ((Activity) obj).isDestroyed();
        }
        if (obj instanceof Fragment) {
            return !((Fragment) obj).isAdded();
        }
        // Any other non-null object is never empty.
        return false;
    }
}
