// Stand-in for the Hyphenate EaseIM kit (io.hyphenate:ease-im-kit needs the chat SDK's native code).
package com.hyphenate.easeui.utils;

import android.os.Build;

/**
 * 手机厂商
 */
public class RomUtils {

    public static String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }
}
