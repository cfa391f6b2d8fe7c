// Stand-in for the Hyphenate EaseIM kit (io.hyphenate:ease-im-kit needs the chat SDK's native code).
package com.hyphenate.easeui.model;

/**
 * 页面之间传递的聊天事件: event 是事件名, message 是附带的内容(如离开的群组 id)
 */
public class EaseEvent {

    public enum TYPE {
        MESSAGE, GROUP_LEAVE, CHAT_ROOM_LEAVE
    }

    public String event;
    public String message;
    public TYPE type;

    public static EaseEvent create(String event, TYPE type) {
        EaseEvent easeEvent = new EaseEvent();
        easeEvent.event = event;
        easeEvent.type = type;
        return easeEvent;
    }

    public boolean isMessageChange() {
        return type == TYPE.MESSAGE;
    }

    public boolean isGroupLeave() {
        return type == TYPE.GROUP_LEAVE;
    }

    public boolean isChatRoomLeave() {
        return type == TYPE.CHAT_ROOM_LEAVE;
    }
}
