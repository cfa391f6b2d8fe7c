/*
 * Checks language switching from settings and the rule that maps a saved choice to a text.
 * language reads the first locale of the application's current configuration, so it reflects
 * whatever the last save applied. The loop walks the five saved choices from the highest id down.
 * For each choice it checks which of getTranslateText's four texts is returned and which locale is
 * applied.
 */
package com.gardavik.online.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.AppTestBase;
import com.gardavik.online.R;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.language.LocalManageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Switching the app's language (B9) and the rule the texts rest on: each choice picks its own
 * slot of every translated text, and "follow the system" follows the device's language.
 */
public class MultilingualActivityTest extends AppTestBase {

    private static String language() {
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void switchesToFrenchFromSettings() {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.rl_multilingual).performClick();
        MultilingualActivity activity = Robolectric.buildActivity(MultilingualActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        // With nothing saved yet, follow-the-system is selected.
        assertTrue(activity.findViewById(R.id.tv_follow_system).isSelected());

        // Choosing French closes the picker, changes the app's locale and flags the navigation bar
        // for a refresh.
        activity.findViewById(R.id.tv_french).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("fr", language());
        assertTrue(SharePreferenceUtil.getBoolean("isRefreshNavigationBar", false));
        // Pausing and resuming settings updates its language label without recreating the screen.
        settings.pause().resume();
        assertEquals("Français", ((TextView) settings.get().findViewById(R.id.tv_multilingual)).getText().toString());
        // A newly built screen loads its strings in French.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Se déconnecter", ((TextView) reopened.findViewById(R.id.bt_login_out)).getText().toString());
    }

    @Test
    public void eachChoicePicksItsTextAndAutoFollowsTheSystem() {
        // getTranslateText takes its texts in Chinese, French, Spanish, English order. Ids 1 to 4
        // pick those slots in turn. Id 0 follows the device, whose language is English here, so it
        // gets the English text too.
        String[] texts = {"Log out", "退出登录", "Se déconnecter", "Cerrar sesión", "Log out"};
        String[] languages = {"en", "zh", "fr", "es", "en"};
        // Walking down ends on id 0, so the last save leaves follow-the-system chosen.
        for (int id = 4; id >= 0; id--) {
            LocalManageUtil.saveSelectLanguage(RuntimeEnvironment.getApplication(), id);
            assertEquals(texts[id], LanguageUtils.getTranslateText("退出登录", "Se déconnecter", "Cerrar sesión", "Log out"));
            assertEquals(languages[id], language());
        }
        // The saved choice for id 0 reads back as the follow-the-system label.
        assertEquals("跟随系统", LocalManageUtil.getSelectLanguage(RuntimeEnvironment.getApplication()));
    }
}
