// Stand-in for the Hyphenate EaseIM kit (io.hyphenate:ease-im-kit needs the chat SDK's native code).
package com.hyphenate.easeui.ui.base;

import androidx.fragment.app.Fragment;

/**
 * 聊天页面的 fragment 基类
 */
public abstract class EaseBaseFragment extends Fragment {
}
