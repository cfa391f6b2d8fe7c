/*
 * Holds two streams for the chat page, one for the result of deleting a conversation and one for
 * chat room details. Each is exposed as read-only LiveData, so only this class can post to them.
 */
package com.gardavik.online.module.ease.chat.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.online.module.ease.common.net.Resource;
import com.hyphenate.chat.EMChatRoom;

/**
 * 聊天页的会话状态: 会话被删除、聊天室信息
 */
public class ChatViewModel extends ViewModel {

    private final MutableLiveData<Resource<Boolean>> deleteObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<EMChatRoom>> chatRoomObservable = new MutableLiveData<>();

    public LiveData<Resource<Boolean>> getDeleteObservable() {
        return deleteObservable;
    }

    public LiveData<Resource<EMChatRoom>> getChatRoomObservable() {
        return chatRoomObservable;
    }
}
