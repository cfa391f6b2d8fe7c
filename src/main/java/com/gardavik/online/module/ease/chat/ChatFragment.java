/*
 * Shows one single-chat conversation from the chat SDK and sends text messages into it. initView
 * reads the conversation id and an optional message id from the arguments and wires up the list
 * and the send button. initDataFragment then opens the conversation, creating it if needed, fills
 * the list and, when a message id was passed, scrolls to that message. Every refresh marks all
 * messages read, reloads the whole message list and scrolls to the end. A refresh runs on first
 * load, whenever the page becomes visible again, and after a send succeeds. Send failures go to an
 * optional listener set by the host page.
 */
package com.gardavik.online.module.ease.chat;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.language.LanguageUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.luck.picture.lib.permissions.PermissionChecker;

import java.util.List;

/**
 * 单聊的消息列表和输入框
 */
public class ChatFragment extends BaseFragment<IPresenter> {

    private RecyclerView mRvMessage;
    private EditText mEtContent;
    private TextView mTvSend;
    private MessageAdapter mMessageAdapter;
    /**
     * Null until initDataFragment runs; onVisible relies on this to skip refreshing before the
     * first load.
     */
    private EMConversation mConversation;
    private String conversationId;
    /**
     * Id of a message to scroll to; null when the page was not opened from the chat history.
     */
    private String historyMsgId;
    private OnFragmentInfoListener mOnFragmentInfoListener;

    public interface OnFragmentInfoListener {
        /**
         * @param action "TypingBegin" 对方开始输入, "TypingEnd" 输入结束
         */
        void onOtherTyping(String action);

        void onChatError(int code, String errorMsg);
    }

    public void setOnFragmentInfoListener(OnFragmentInfoListener listener) {
        mOnFragmentInfoListener = listener;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_chat;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        // The fragment must be created with an arguments bundle, because getArguments is
        // dereferenced directly. A missing key yields null.
        conversationId = getArguments().getString("conversationId");
        historyMsgId = getArguments().getString("history_msg_id");
        mRvMessage = findViewById(R.id.rv_message);
        mEtContent = findViewById(R.id.et_content);
        mTvSend = findViewById(R.id.tv_send);
        // Picks one of four translations according to the current language.
        mTvSend.setText(LanguageUtils.getTranslateText("发送", "Envoyer", "Enviar", "Send"));
        // The text is trimmed, so input made only of spaces sends nothing.
        mTvSend.setOnClickListener(v -> sendTextMessage(mEtContent.getText().toString().trim()));
        mRvMessage.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts without a list; refreshMessages supplies the first data.
        mMessageAdapter = new MessageAdapter(null);
        mRvMessage.setAdapter(mMessageAdapter);
    }

    @Override
    public void initDataFragment() {
        // The last argument asks the SDK to create the conversation if it does not exist yet.
        mConversation = EMClient.getInstance().chatManager().getConversation(conversationId, EMConversation.EMConversationType.Chat, true);
        refreshMessages();
        // 从聊天记录进入时定位到那条消息
        List<EMMessage> messages = mMessageAdapter.getDataList();
        // Runs after refreshMessages has scrolled to the bottom, so a match replaces that
        // position. The loop does not break, so the last match wins. A null historyMsgId matches
        // nothing and keeps the list at the bottom.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(historyMsgId)) {
                mRvMessage.scrollToPosition(i);
            }
        }
    }

    @Override
    public void onVisible(boolean isVisible) {
        // 回到页面时显示期间收到的消息
        if (isVisible && mConversation != null) {
            // Skipped until initDataFragment has opened the conversation.
            refreshMessages();
        }
    }

    /**
     * 显示全部消息并标为已读
     */
    private void refreshMessages() {
        // Marks messages read first, then hands the SDK's full message list to the adapter. The
        // scroll runs only when the list is non-empty, because position count - 1 would be -1 for
        // an empty list.
        mConversation.markAllMessagesAsRead();
        mMessageAdapter.setDataListNotify(mConversation.getAllMessages());
        if (mMessageAdapter.getItemCount() > 0) {
            mRvMessage.scrollToPosition(mMessageAdapter.getItemCount() - 1);
        }
    }

    private void sendTextMessage(String content) {
        // Empty input is ignored and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The conversation id is used as the recipient of the new message.
        EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
        // The status callback is attached before sendMessage so that the result of this send
        // reaches it.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Callbacks may arrive off the main thread, so view work is posted with
                // runOnUiThread. If the fragment is detached, getActivity is null and the result
                // is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // The input is cleared only on success, so after a failure the typed text
                    // stays for another try.
                    mEtContent.setText("");
                    refreshMessages();
                });
            }

            @Override
            public void onError(int code, String error) {
                Activity activity = getActivity();
                // The error is dropped when no listener is set or the fragment is detached.
                if (mOnFragmentInfoListener != null && activity != null) {
                    activity.runOnUiThread(() -> mOnFragmentInfoListener.onChatError(code, error));
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 选图片(5222)、选短视频(5333)要存储权限
     */
    public void checkPermission(int requestCode) {
        // Each check method only picks the permission; the request code is passed through so the
        // host can tell which action asked.
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
    }

    /**
     * 拍照(5444)要相机权限
     */
    public void checkPermissionCarema(int requestCode) {
        requestPermission(Manifest.permission.CAMERA, requestCode);
    }

    /**
     * 录像(5555)要麦克风权限
     */
    public void checkPermissionLocalAudio(int requestCode) {
        requestPermission(Manifest.permission.RECORD_AUDIO, requestCode);
    }

    /**
     * 录像(5666)要相机权限
     */
    public void checkPermissionLocalCarema(int requestCode) {
        // Uses the same permission as checkPermissionCarema; only the request code tells the two
        // apart.
        requestPermission(Manifest.permission.CAMERA, requestCode);
    }

    /**
     * 没有权限时经所在页面申请, 结果回到 ChatActivity.onRequestPermissionsResult;
     * 本页只发文字消息, 权限已有时没有待继续的操作
     */
    private void requestPermission(String permission, int requestCode) {
        // Nothing is requested when the permission is already granted.
        if (!PermissionChecker.checkSelfPermission(getActivity(), permission)) {
            PermissionChecker.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    /**
     * 消息列表: 自己发的靠右, 对方发的靠左
     */
    static class MessageAdapter extends BaseAdapter<EMMessage, MessageAdapter.MessageHolder> {

        MessageAdapter(List<EMMessage> dataList) {
            super(dataList);
        }

        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, because RecyclerView
            // adds the view itself.
            return new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            EMMessage message = mDataList.get(position);
            // A message counts as the user's own when its sender equals the SDK's current user;
            // TextUtils.equals treats two nulls as equal.
            boolean isSelf = TextUtils.equals(message.getFrom(), EMClient.getInstance().getCurrentUser());
            ((LinearLayout) holder.itemView).setGravity(isSelf ? Gravity.END : Gravity.START);
            // The selected state marks the user's own messages, so state-based drawables in the
            // item layout can style them.
            holder.mTvContent.setSelected(isSelf);
            // Only text bodies are shown. Any other body type sets empty text, which matters
            // because a recycled holder would otherwise keep the previous message's text.
            if (message.getBody() instanceof EMTextMessageBody) {
                holder.mTvContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
            } else {
                holder.mTvContent.setText("");
            }
        }

        static class MessageHolder extends RecyclerView.ViewHolder {

            private final TextView mTvContent;

            MessageHolder(@NonNull View itemView) {
                super(itemView);
                mTvContent = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
