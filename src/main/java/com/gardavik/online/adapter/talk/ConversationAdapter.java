package com.gardavik.online.adapter.talk;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.module.ease.chat.ChatActivity;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.ChatMessageModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 聊天会话列表: 对方昵称、最后一条消息、时间和未读数; 点击进入聊天
 */
public class ConversationAdapter extends BaseAdapter<EMConversation, ConversationAdapter.ConversationHolder> {

    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    /** 对方的用户属性, 按会话 id */
    private Map<String, EMUserInfo> mUserInfos = new HashMap<>();

    public ConversationAdapter(List<EMConversation> dataList) {
        super(dataList);
    }

    public void setUserInfos(Map<String, EMUserInfo> userInfos) {
        mUserInfos = userInfos;
    }

    @NonNull
    @Override
    public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false);
        return new ConversationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationHolder holder, int position) {
        EMConversation conversation = mDataList.get(position);
        String id = conversation.conversationId();
        EMUserInfo userInfo = mUserInfos.get(id);
        // 没有昵称时显示对方的 id
        holder.mTvName.setText(userInfo == null || TextUtils.isEmpty(userInfo.getNickName()) ? id : userInfo.getNickName());
        EMMessage message = conversation.getLastMessage();
        holder.mTvContent.setText(message == null ? "" : ((EMTextMessageBody) message.getBody()).getMessage());
        holder.mTvTime.setText(message == null ? "" : mDateFormat.format(new Date(message.getMsgTime())));
        int unread = conversation.getUnreadMsgCount();
        holder.mTvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.mTvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.itemView.setOnClickListener(v -> ChatActivity.actionStart(mContext, new ChatMessageModel(1, id)));
    }

    public class ConversationHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvContent;
        private TextView mTvTime;
        private TextView mTvUnread;

        public ConversationHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvUnread = itemView.findViewById(R.id.tv_unread);
        }
    }
}
