// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
package com.hyphenate.chat;

/**
 * 文字消息内容
 */
public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
