/*
 * Event bus for chat events. One static MessageBus, shared by every MessageViewModel instance,
 * maps each event name to a single LiveData that is created on first request. setMessageChange
 * posts an event to the channel named by its event field. Subscribers get a channel with
 * getMessageChange().with(name, type).
 */
package com.gardavik.online.module.ease.chat.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hyphenate.easeui.model.EaseEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天事件在页面之间的传递: 按事件名发布, 各页面按事件名订阅
 */
public class MessageViewModel extends ViewModel {

    /**
     * Static, so channels outlive any one view model and are shared across pages.
     */
    private static final MessageBus messageBus = new MessageBus();

    public MessageBus getMessageChange() {
        return messageBus;
    }

    public void setMessageChange(EaseEvent event) {
        // postValue allows posting from any thread. LiveData keeps the last value, so an observer
        // that subscribes later still receives the most recent event.
        messageBus.with(event.event, EaseEvent.class).postValue(event);
    }

    /**
     * 每个事件名一个 LiveData, 全应用共用
     */
    public static class MessageBus {

        private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

        @SuppressWarnings("unchecked")
        public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
            MutableLiveData<Object> channel = channels.get(key);
            if (channel == null) {
                channel = new MutableLiveData<>();
                channels.put(key, channel);
            }
            return (MutableLiveData<T>) channel;
        }
    }
}
