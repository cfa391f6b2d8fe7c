// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
package com.hyphenate.chat;

/**
 * 群组管理
 */
public class EMGroupManager {

    /**
     * 群组本就在内存中, 没有要从本地库读取的
     */
    public void loadAllGroups() {
    }
}
