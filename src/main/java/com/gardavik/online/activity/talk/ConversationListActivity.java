/*
 * Shows the chat conversation list. startActivity opens the page, initView sets a translated
 * title, and switchToHome attaches a ConversationListFragment to fl_conversation_fragment. The
 * activity has no presenter and loads no data, so the list content comes entirely from the
 * fragment.
 */
package com.gardavik.online.activity.talk;

import android.content.Context;
import android.content.Intent;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.hyphenate.easeui.ui.base.EaseBaseFragment;

/**
 * 会话列表界面
 */
public class ConversationListActivity extends BaseActivity {

    private EaseBaseFragment mConversationListFragment;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ConversationListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_conversation_list;
    }

    @Override
    public void initView() {
        TitleView viewById = findViewById(R.id.title_view);
        viewById.setCenterText(LanguageUtils.getTranslateText("会话", "Chats", "Conversar", "Conversation"));
        switchToHome();
    }

    /**
     * 切换到消息列表
     */
    private void switchToHome() {
        // The fragment is created once and kept in the field, so later calls reuse the same
        // instance.
        if (mConversationListFragment == null) {
            mConversationListFragment = new ConversationListFragment();
        }
        replace(mConversationListFragment, "conversation");
    }

    /**
     * Despite its name, this adds the fragment under the given tag rather than replacing the
     * container's content, then shows it. The commit runs asynchronously.
     */
    private void replace(EaseBaseFragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_conversation_fragment, fragment, tag)
                .show(fragment)
                .commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }
}
