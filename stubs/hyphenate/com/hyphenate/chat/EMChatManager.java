// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
package com.hyphenate.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个用户的会话, 按会话 id 保存在内存中
 */
public class EMChatManager {

    final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();

    /**
     * 会话本就在内存中, 没有要从本地库读取的
     */
    public void loadAllConversations() {
    }

    /**
     * @return 会话 id 对应的会话, 不存在时为 null
     */
    public EMConversation getConversation(String id) {
        return id == null ? null : conversations.get(id);
    }

    /**
     * @return 所有会话的未读消息数之和
     */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
