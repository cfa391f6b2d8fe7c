package com.github.jokar.multilanguages.library;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Stand-in for jokar multi-languages (com.github.jokar.multilanguages), which no registry here
 * serves. It holds only the members this app calls, written from those callers: the locale comes
 * from the listener given to init, and is put on a context or on the application's resources.
 */
public class MultiLanguage {

    private static LanguageLocalListener sListener;

    public static void init(LanguageLocalListener listener) {
        sListener = listener;
    }

    /**
     * Returns a context whose configuration carries the chosen locale. Before init there is no
     * choice yet, and the context is returned as it is.
     */
    public static Context setLocal(Context context) {
        if (sListener == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(sListener.getSetLanguageLocale(context));
        return context.createConfigurationContext(config);
    }

    /**
     * Puts the chosen locale on the application's resources.
     */
    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(sListener.getSetLanguageLocale(context));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The system changed its configuration, which resets the application's locale: put the chosen
     * one back.
     */
    public static void onConfigurationChanged(Context context) {
        setApplicationLanguage(context);
    }

    public static Locale getSystemLocal(Configuration config) {
        return Build.VERSION.SDK_INT >= 24 ? config.getLocales().get(0) : config.locale;
    }

    /**
     * The system's locale, whatever the application has chosen.
     */
    public static Locale getSystemLocal(Context context) {
        return getSystemLocal(Resources.getSystem().getConfiguration());
    }
}
