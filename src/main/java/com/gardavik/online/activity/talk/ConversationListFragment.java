package com.gardavik.online.activity.talk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.R;
import com.gardavik.online.adapter.talk.ConversationAdapter;
import com.gardavik.online.adapter.talk.TalkAdapter;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.model.TalkEntity;
import com.gardavik.ui.language.LanguageUtils;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.ui.base.EaseBaseFragment;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息中心: 平台消息、订单消息两行, 下面是聊天会话
 */
public class ConversationListFragment extends EaseBaseFragment {

    private TalkEntity mPlatformTalk;
    private TalkEntity mOrderTalk;
    private TalkAdapter mTalkAdapter;
    private ConversationAdapter mConversationAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPlatformTalk = new TalkEntity(LanguageUtils.getTranslateText("平台消息", "Messages de la plateforme", "Mensajes de la plataforma", "Platform messages"),
                R.mipmap.icon_talk_platform, "", TalkEntity.TYPE_PLATFORM);
        mOrderTalk = new TalkEntity(LanguageUtils.getTranslateText("订单消息", "Messages de commande", "Mensajes de pedidos", "Order messages"),
                R.mipmap.icon_talk_order, "", TalkEntity.TYPE_ORDER);
        List<TalkEntity> talkList = new ArrayList<>();
        talkList.add(mPlatformTalk);
        talkList.add(mOrderTalk);
        RecyclerView rvTalk = view.findViewById(R.id.rv_talk);
        rvTalk.setLayoutManager(new LinearLayoutManager(getContext()));
        mTalkAdapter = new TalkAdapter(talkList);
        rvTalk.setAdapter(mTalkAdapter);

        RecyclerView rvConversation = view.findViewById(R.id.rv_conversation);
        rvConversation.setLayoutManager(new LinearLayoutManager(getContext()));
        mConversationAdapter = new ConversationAdapter(null);
        rvConversation.setAdapter(mConversationAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从消息或聊天返回时刷新未读
        loadMsCount();
        loadConversations();
    }

    /**
     * 平台消息、订单消息的未读数
     */
    private void loadMsCount() {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).getMsCount(""), new UI<BaseCommonModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return (LifecycleProvider) getActivity();
            }

            @Override
            public void onSuccess(BaseCommonModel result) {
                mPlatformTalk.setMsgInfo(getUnreadText(result.getUnreadPlatformMsCount()));
                mOrderTalk.setMsgInfo(getUnreadText(result.getUnreadOrderMsCount()));
                mTalkAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ResponeThrowable e) {
            }

            @Override
            public void onGotoLogin(String msg) {
            }
        });
    }

    private static String getUnreadText(int count) {
        if (count > 0) {
            return LanguageUtils.getTranslateText("未读消息: ", "Messages non lus : ", "Mensajes no leídos: ", "Unread messages: ") + count;
        }
        return LanguageUtils.getTranslateText("暂无未读消息", "Aucun message non lu", "No hay mensajes sin leer", "No unread messages");
    }

    /**
     * 会话按最后一条消息的时间排列, 新的在前; 对方昵称取自用户属性
     */
    private void loadConversations() {
        List<EMConversation> conversations = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        conversations.sort((a, b) -> Long.compare(lastTime(b), lastTime(a)));
        String[] ids = new String[conversations.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = conversations.get(i).conversationId();
        }
        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(ids, new EMUserInfo.EMUserInfoType[]{EMUserInfo.EMUserInfoType.NICKNAME},
                new EMValueCallBack<Map<String, EMUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, EMUserInfo> value) {
                        getActivity().runOnUiThread(() -> {
                            mConversationAdapter.setUserInfos(value);
                            mConversationAdapter.setDataListNotify(conversations);
                        });
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        getActivity().runOnUiThread(() -> mConversationAdapter.setDataListNotify(conversations));
                    }
                });
    }

    private static long lastTime(EMConversation conversation) {
        return conversation.getLastMessage() == null ? 0 : conversation.getLastMessage().getMsgTime();
    }
}
