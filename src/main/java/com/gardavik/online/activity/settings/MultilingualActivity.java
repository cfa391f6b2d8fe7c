/*
 * Lets the user pick the app language from five rows. A row's index in the view array is the
 * language id passed to LocalManageUtil and stored under CURRENT_LANGUAGE_ENVIRONMENT. initView
 * builds that array, so it must run before initData, which marks the saved language as selected
 * and wires each row's click. A click saves the choice, sets a flag so the bottom navigation text
 * is refreshed later, and leaves the screen.
 */
package com.gardavik.online.activity.settings;

import android.widget.TextView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.language.LocalManageUtil;
import com.gardavik.ui.widget.TitleView;

/**
 * 多语言: 跟随系统、中文、法文、西班牙语、英语, 行的顺序即 LocalManageUtil 的语言 id
 */
public class MultilingualActivity extends BaseActivity {

    /**
     * The order here is fixed: index 0 is follow-system, then Chinese, French, Spanish and
     * English, matching the language ids.
     */
    private TextView[] mTvLanguages;

    @Override
    public int getContentView() {
        return R.layout.activity_multilingual;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(LanguageUtils.getTranslateText("多语言", "Langue", "Idioma", "Language"));
        mTvLanguages = new TextView[]{findViewById(R.id.tv_follow_system), findViewById(R.id.tv_chinese),
                findViewById(R.id.tv_french), findViewById(R.id.tv_spanish), findViewById(R.id.tv_english)};
        // Only the follow-system row gets translated text here; the other rows keep the text the
        // layout gives them.
        LanguageUtils.setTextView(mTvLanguages[0], "跟随系统", "Auto", "Automático", "Auto");
    }

    @Override
    public void initData() {
        // Falls back to 0, the follow-system row, when nothing is saved; a saved id outside 0..4
        // leaves no row selected.
        int selected = SharePreferenceUtil.getInt(LocalManageUtil.CURRENT_LANGUAGE_ENVIRONMENT, 0);
        for (int i = 0; i < mTvLanguages.length; i++) {
            // Copied into an effectively final local so each lambda captures its own row's id.
            int languageId = i;
            mTvLanguages[i].setSelected(i == selected);
            mTvLanguages[i].setOnClickListener(v -> selectLanguage(languageId));
        }
    }

    private void selectLanguage(int languageId) {
        LocalManageUtil.saveSelectLanguage(this, languageId);
        // 回到首页时刷新底部导航的文字
        SharePreferenceUtil.setBoolean("isRefreshNavigationBar", true);
        // Leaves as soon as the choice is saved; the rows on this screen are not re-marked.
        backActivity();
    }
}
