// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
package com.hyphenate.chat;

/**
 * 消息内容
 */
public abstract class EMMessageBody {
}
