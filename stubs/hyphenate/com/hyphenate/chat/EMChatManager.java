// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个用户的会话, 按会话 id(对方的用户 id)保存在内存中
 */
public class EMChatManager {

    /** 未登录的错误码 */
    private static final int USER_NOT_LOGIN = 201;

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
     * @param createIfNotExists 不存在时是否新建
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null || !createIfNotExists) {
            return getConversation(id);
        }
        return conversations.computeIfAbsent(id, EMConversation::new);
    }

    public Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    /**
     * 发送消息: 放进自己与对方的会话, 同时送到对方的会话里作为未读; 结果经消息的状态回调告知
     */
    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        if (from == null || !from.equals(EMClient.getInstance().getCurrentUser())) {
            if (message.statusCallback != null) {
                message.statusCallback.onError(USER_NOT_LOGIN, "User is not logged in");
            }
            return;
        }
        // Unlike the real SDK, which sends through the chat server, this delivers the one message
        // object straight into both users' in-memory conversations and calls onSuccess before
        // returning.
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).add(message);
        EMClient.getInstance().chatManager(message.getTo())
                .getConversation(from, EMConversation.EMConversationType.Chat, true).add(message);
        if (message.statusCallback != null) {
            message.statusCallback.onSuccess();
        }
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
