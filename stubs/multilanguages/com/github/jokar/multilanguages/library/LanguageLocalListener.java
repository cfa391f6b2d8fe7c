package com.github.jokar.multilanguages.library;

import android.content.Context;

import java.util.Locale;

/**
 * Stand-in for jokar multi-languages (com.github.jokar.multilanguages), which no registry here
 * serves; written from this app's callers. The app answers with the locale it has chosen.
 */
public interface LanguageLocalListener {
    Locale getSetLanguageLocale(Context context);
}
