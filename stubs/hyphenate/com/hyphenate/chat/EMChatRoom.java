// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
package com.hyphenate.chat;

/**
 * 聊天室: 本应用只有单聊, 聊天页只用到这个类型
 */
public class EMChatRoom {
}
