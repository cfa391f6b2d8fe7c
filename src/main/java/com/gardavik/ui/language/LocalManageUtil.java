/*
 * Keeps the app's language choice as a stored id from 0 to 4 and turns it into a Locale and a type
 * code from 0 to 3, where id 0 follows the system locale held by LocalSingleton. Reads of the
 * choice also write that type code under the "languageType" key, so the getters change stored
 * state. initLocalManage registers a listener with MultiLanguage that answers with
 * getSetLanguageLocale. saveSelectLanguage stores a new id and reapplies it, and
 * saveSystemCurrentLanguage refreshes the cached system locale when the configuration changes.
 */
package com.gardavik.ui.language;

import android.content.Context;
import android.content.res.Configuration;

import com.github.jokar.multilanguages.library.LanguageLocalListener;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.ui.R;

import java.util.Locale;

/**
 * TITLE：语言设置管理类
 */
public class LocalManageUtil {

    private static final String TAG = "LocalManageUtil";
    public static final String CURRENT_LANGUAGE_ENVIRONMENT = "currentLanguageEnvironment";


    /**
     * 获取系统的locale
     *
     * @return Locale对象
     */
    public static Locale getSystemLocale() {
        return  LocalSingleton.getInstance().getSystemCurrentLocal();
    }

    /**
     * 获取选择的语言列表
     *
     * @param context 上下文
     * @return String
     */
    public static String getSelectLanguage(Context context) {
        // Ids 1 to 4 store the type code id minus one; for example, id 3 stores 2 and returns
        // "Español". Id 0 writes nothing here, and any id outside 0 to 4 is treated as English.
        int languageEnvironmentId = SharePreferenceUtil.getInt(CURRENT_LANGUAGE_ENVIRONMENT, 0);
        switch (languageEnvironmentId) {
            case 0:
                return context.getString(R.string.many_auto_language);
            case 1:
                SharePreferenceUtil.setInt("languageType",0); //中文
                return "简体中文";
            case 2:
                SharePreferenceUtil.setInt("languageType",1); //法文
                return "Français";
            case 3:
               SharePreferenceUtil.setInt("languageType",2); //西班牙语
               return "Español";
            case 4:
               SharePreferenceUtil.setInt("languageType",3); //英语
               return "English";
            default:
                SharePreferenceUtil.setInt("languageType",3); //英语
                return "English";
        }
    }

    /**
     * 获取选择语言的Local
     *
     * @return Locale
     */
    public static Locale getSetLanguageLocale() {
        // Id 0 defers to LocalSingleton, whose getter writes the type code for the system language
        // itself; an unknown id falls back to English, as in getSelectLanguage.
        int  languageEnvironmentId = SharePreferenceUtil.getInt(CURRENT_LANGUAGE_ENVIRONMENT, 0);
        switch (languageEnvironmentId) {
            case 0:
                return getSystemLocale();//跟随系统
            case 1:
                SharePreferenceUtil.setInt("languageType",0); //中文
                return Locale.CHINA;
            case 3:
                SharePreferenceUtil.setInt("languageType",2); //西班牙语
                return new Locale("es", "Es");
            case 2:
                SharePreferenceUtil.setInt("languageType",1); //法文
                return Locale.FRENCH;
            case 4:
                SharePreferenceUtil.setInt("languageType",3); //英语
                return Locale.ENGLISH;
            default:
               SharePreferenceUtil.setInt("languageType",3); //英语
                return Locale.ENGLISH;

        }
    }

    /**
     * 判断当前语言类型
     *
     * @return 0代表中文，1代表法文，2代表西班牙语，3代表英语
     */
    public static int getCurrentLocaleType() {
        // Maps the resolved Locale's language code back to a type code, and counts any language
        // other than zh, fr, es or en as English (3). For example, id 0 with a cached French
        // system locale yields Locale.FRENCH and so 1.
        Locale locale = getSetLanguageLocale();
        int localType = 0;
        if ("zh".equals(locale.getLanguage())) {
            localType = 0;
            SharePreferenceUtil.setInt("languageType",localType);
        } else if ("fr".equals(locale.getLanguage())) {
            localType = 1;
            SharePreferenceUtil.setInt("languageType",localType);
        } else if ("es".equals(locale.getLanguage())) {
            localType = 2;
            SharePreferenceUtil.setInt("languageType",localType);
        } else if ("en".equals(locale.getLanguage())) {
            localType = 3;
            SharePreferenceUtil.setInt("languageType",localType);
        } else {
            localType = 3;
            SharePreferenceUtil.setInt("languageType",localType);
        }
        return localType;
    }

    /**
     * 储存系统默认的locale
     *  @param context 上下文
     * @param newConfig 系统返回的newConfig
     */
    public static void saveSystemCurrentLanguage(Context context,Configuration newConfig) {
        // The cached system locale is updated before MultiLanguage is notified, so
        // getSetLanguageLocale, which the registered listener returns, already sees the new system
        // language for id 0.
        LocalSingleton.getInstance().setSystemCurrentLocal(MultiLanguage.getSystemLocal(newConfig));
        MultiLanguage.onConfigurationChanged(context);

    }

    /**
     * 储存系统默认的locale
     *
     */
    public static void saveSystemCurrentLanguage(Context context) {
        LocalSingleton.getInstance().setSystemCurrentLocal(MultiLanguage.getSystemLocal(context));
    }

    /**
     * 选择语言：
     * 0：跟随系统语言
     * 1：中文
     * 2:法文
     * 3.西班牙语
     * 4：英语
     *
     * @param context 上下文
     * @param languageEnvironmentId
     */
    public static void saveSelectLanguage(Context context, int languageEnvironmentId) {
        // Only the id is stored here; the type code is written by getCurrentLocaleType below,
        // which is called for that write while its return value is discarded.
        SharePreferenceUtil.setInt(CURRENT_LANGUAGE_ENVIRONMENT, languageEnvironmentId);
        //应用内设置
        MultiLanguage.setApplicationLanguage(context);
        getCurrentLocaleType();
    }

    /**
     * 初始化语言
     */
    public static void initLocalManage(Context context) {
        // The listener is registered before setApplicationLanguage in the same method, so the
        // library has a source for the chosen locale when it applies it.
        MultiLanguage.init(new LanguageLocalListener() {
            @Override
            public Locale getSetLanguageLocale(Context context) {
                Locale locale = LocalManageUtil.getSetLanguageLocale();
                LogUtil.e("zhong 语言是"+locale.getLanguage());
                return locale;
            }
        });
        MultiLanguage.setApplicationLanguage(context);
    }

    /**
     * 获取语言更新的上下文
     *
     * @return Context对象
     */
    public static Context getLocalContext(Context context) {
        return MultiLanguage.setLocal(context);
    }

}
