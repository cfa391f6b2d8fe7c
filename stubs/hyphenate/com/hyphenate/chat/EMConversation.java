// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
package com.hyphenate.chat;

/**
 * 会话
 */
public class EMConversation {

    int unreadMsgCount;

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }
}
