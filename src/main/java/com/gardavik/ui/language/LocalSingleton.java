/*
 * Holds one process-wide copy of the system locale, always narrowed to Chinese (China), French,
 * Spanish or English, with English for any other language. The setter and the getter map the
 * language code the same way and write the matching type code 0 to 3 under "languageType", so even
 * reading the locale updates stored state.
 */
package com.gardavik.ui.language;

import com.gardavik.base.utils.SharePreferenceUtil;

import java.util.Locale;

public class LocalSingleton {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * threads that skip the lock.
     */
    private static volatile LocalSingleton instance ;
    /**
     * Stays English until setSystemCurrentLocal is first called.
     */
    private Locale systemCurrentLocal = Locale.ENGLISH;  //系统默认语言

    /**
     * 获取系统默认语言
     * @return
     */
    public Locale getSystemCurrentLocal(){
        if ("zh".equals(systemCurrentLocal.getLanguage())) {
            SharePreferenceUtil.setInt("languageType",0);
            systemCurrentLocal = Locale.CHINA;
        }
        else if ("fr".equals(systemCurrentLocal.getLanguage())) {
            SharePreferenceUtil.setInt("languageType",1);
            systemCurrentLocal = Locale.FRENCH;
        }else if ("es".equals(systemCurrentLocal.getLanguage())) {
            SharePreferenceUtil.setInt("languageType",2);
            systemCurrentLocal = new Locale("es", "Es");
        }else if ("en".equals(systemCurrentLocal.getLanguage())) {
            SharePreferenceUtil.setInt("languageType",3);
            systemCurrentLocal = Locale.ENGLISH;
        }else {
            SharePreferenceUtil.setInt("languageType",3);
            systemCurrentLocal = Locale.ENGLISH;
        }
        return systemCurrentLocal;
    }

    /**
     * 设置系统默认语言
     */
    public void setSystemCurrentLocal(Locale systemCurrentLocal){
        // A null argument throws NullPointerException at getLanguage; a language such as German is
        // stored as English with type code 3.
        if ("zh".equals(systemCurrentLocal.getLanguage())) {
            SharePreferenceUtil.setInt("languageType",0);
            this.systemCurrentLocal = Locale.CHINA;
        }
        else if ("fr".equals(systemCurrentLocal.getLanguage())) {
            SharePreferenceUtil.setInt("languageType",1);
            this.systemCurrentLocal = Locale.FRENCH;
        }else if ("es".equals(systemCurrentLocal.getLanguage())) {
            SharePreferenceUtil.setInt("languageType",2);
            this.systemCurrentLocal = new Locale("es", "Es");
        }else if ("en".equals(systemCurrentLocal.getLanguage())) {
            SharePreferenceUtil.setInt("languageType",3);
            this.systemCurrentLocal = Locale.ENGLISH;
        }else {
            SharePreferenceUtil.setInt("languageType",3);
            this.systemCurrentLocal = Locale.ENGLISH;
        }

    }

    public static LocalSingleton getInstance() {
        if (instance == null){
            synchronized (LocalSingleton.class){
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null){
                    instance = new LocalSingleton();
                }
            }
        }

        return instance;
    }
}
