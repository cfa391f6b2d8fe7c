/*
 * Runs a chat screen for one conversation. It reads a ChatMessageModel from the intent, fills a
 * header with the peer's nickname and shop name fetched from the Hyphenate user-info manager, and
 * embeds a ChatFragment built from the same conversation data. initIntent must run before
 * setShowInfo and initChatFragment, because both read conversationId. The fragment reports typing
 * through onOtherTyping, which switches the header between a single status line and the two-line
 * nickname and shop view. Permission results are either passed back to the fragment's check
 * methods or turned into one of two dialogs. The ViewModel observers close the screen when the
 * conversation is deleted, left or no longer found.
 */
package com.gardavik.online.module.ease.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.online.R;
import com.gardavik.online.module.ease.BaseChatActivity;
import com.gardavik.online.module.ease.chat.viewmodel.ChatViewModel;
import com.gardavik.online.module.ease.chat.viewmodel.MessageViewModel;
import com.gardavik.online.module.ease.common.interfaceimplement.OnResourceParseCallback;
import com.gardavik.online.view.DownSettingDialog;
import com.gardavik.online.view.PermissionsAlignDialog;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.chat.EMUserInfoManager;
import com.hyphenate.easeui.ChatMessageModel;
import com.hyphenate.easeui.model.EaseEvent;
import com.luck.picture.lib.permissions.PermissionChecker;

import java.util.Map;

/**
 * 聊天Activity
 */
public class ChatActivity extends BaseChatActivity implements ChatFragment.OnFragmentInfoListener {
    /**
     * The peer's user ID for the profile lookup, and the key matched against leave and contact
     * events.
     */
    private String conversationId;
    private int chatType;
    private ChatFragment mChatFragment;
    private ChatViewModel mChatViewModel;
    private String historyMsgId;
    private ConstraintLayout mConHeadTop;
    private TextView mTvNickName, mTvNickNameDefault, mTvShopName;
    private ChatMessageModel mChatMessageModel;

    /**
     * These start empty because setDefaultTitle treats an empty string as a missing value.
     */
    private String showShopName = "", showNickName = "", shopId = "";
    public String mStoreState = "";

    /**
     * @param chatMessageModel 需要携带参数,方便页面显示信息
     */
    public static void actionStart(Context context, ChatMessageModel chatMessageModel) {
        // The model is passed as a Serializable extra, and initIntent reads it back under the same
        // key.
        Intent starter = new Intent(context, ChatActivity.class);
        starter.putExtra("chatMessageModel", chatMessageModel);
        context.startActivity(starter);
    }

    protected void initIntent(Intent intent) {
        // If the extra is missing, conversationId, chatType and the model keep their earlier
        // values, while historyMsgId is always overwritten and may become null.
        ChatMessageModel cmm = (ChatMessageModel) intent.getSerializableExtra("chatMessageModel");
        if (cmm != null) {
            conversationId = cmm.getConversationId();
            chatType = cmm.getChatType();
            mChatMessageModel = cmm;
        }
        historyMsgId = intent.getStringExtra("history_msg_id");
    }

    @Override
    public void initView() {
        // Asks for RECORD_AUDIO before the views are set up; the answer comes back in
        // onRequestPermissionsResult under code 5111.
        checkPermission();
        initIntent(getIntent());
        mTvNickNameDefault = findViewById(R.id.tv_nick_name_defautlt);
        mTvNickName = findViewById(R.id.tv_nick_name);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mConHeadTop = findViewById(R.id.con_head_top);
        findViewById(R.id.iv_back).setOnClickListener((v) -> backActivity());
        setShowInfo();
        initChatFragment();
        initListener();
    }

    private void setShowInfo() {
        EMUserInfoManager userInfo = null;
        // A failure to get the manager is swallowed, and the header then keeps its empty fields.
        try {
            userInfo = EMClient.getInstance().userInfoManager();
        } catch (Exception e) {
        }

        if (null == userInfo) {
            return;
        }
        // Asks for nickname, avatar and ext for conversationId used as a user ID; only the
        // nickname and ext are read.
        userInfo.fetchUserInfoByAttribute(new String[]{conversationId}, new EMUserInfo.EMUserInfoType[]{EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.AVATAR_URL, EMUserInfo.EMUserInfoType.EXT}, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                EMUserInfo emUserInfo = value.get(conversationId);
                showNickName = emUserInfo.getNickName();
                String ext = emUserInfo.getExt();
                // A non-empty ext is parsed as JSON into a ChatMessageModel that supplies the
                // store name, ID and state.
                if (TextUtils.isEmpty(ext)) {
                    showShopName = "";
                } else {
                    ChatMessageModel chatMessageModel = GsonUtil.fromJson(ext, ChatMessageModel.class);
                    showShopName = chatMessageModel.getStoreName();
                    shopId = chatMessageModel.getStoreID();
                    mStoreState = chatMessageModel.getStoreState();

                }
                // The SDK callback is not assumed to run on the main thread, so the header is
                // redrawn through runOnUiThread.
                runOnUiThread(() -> setDefaultTitle());
            }

            // A failed fetch leaves the header fields as they were.
            @Override
            public void onError(int error, String errorMsg) {

            }
        });

    }

    /**
     * 权限检测
     */
    private void checkPermission() {
        if (!PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionChecker.requestPermissions(
                    this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    5111);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes map to dialog types: 5111→2, 5222→3, 5333→4, 5444→5, 5555→6, 5666→7. An
        // empty grantResults counts as a denial. If rationale is not to be shown, which Android
        // reports after a permanent denial, the settings dialog appears; otherwise the retry
        // dialog does.
        if (requestCode == 5111) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                // A denied 5111 leads to a dialog, but a granted 5111 needs no further step here.
                boolean showAudio = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[0]);
                if (!showAudio) {
                    showCancelDialog(2);
                } else {
                    showAlignDialog(2);
                }

            }
        } else if (requestCode == 5222) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mChatFragment.checkPermission(5222);
            } else {

                boolean showAudio = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[0]);
                if (!showAudio) {
                    showCancelDialog(3);
                } else {
                    showAlignDialog(3);
                }
            }
        } else if (requestCode == 5333) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mChatFragment.checkPermission(5333);
            } else {
                boolean showAudio = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[0]);
                if (!showAudio) {
                    showCancelDialog(4);
                } else {
                    showAlignDialog(4);
                }
            }
        } else if (requestCode == 5444) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mChatFragment.checkPermissionCarema(5444);
            } else {

                boolean showAudio = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[0]);
                if (!showAudio) {
                    showCancelDialog(5);
                } else {
                    showAlignDialog(5);
                }
            }
        } else if (requestCode == 5555) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mChatFragment.checkPermissionLocalCarema(5666);
            } else {

                boolean showAudio = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[0]);
                if (!showAudio) {
                    showCancelDialog(6);
                } else {
                    showAlignDialog(6);
                }
            }
        } else if (requestCode == 5666) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mChatFragment.checkPermission(5333);
            } else {

                boolean showAudio = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permissions[0]);
                if (!showAudio) {
                    showCancelDialog(7);
                } else {
                    showAlignDialog(7);
                }
            }
        }
    }

    //提示权限
    private void showAlignDialog(int type) {
        // Only the tv_right button retries, and every click dismisses the dialog. type picks the
        // check to repeat: 2 repeats this activity's RECORD_AUDIO request, and 3 to 7 call the
        // fragment with codes 5222, 5333, 5444, 5555 and 5666.
        PermissionsAlignDialog alignDialog = new PermissionsAlignDialog(type, mContext, getSupportFragmentManager(), new OnViewClickListener() {
            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                if (view.getId() == R.id.tv_right) {
                    if (type == 2) {
                        checkPermission();
                    } else if (type == 3) {
                        mChatFragment.checkPermission(5222);
                    } else if (type == 4) {
                        mChatFragment.checkPermission(5333);
                    } else if (type == 5) {
                        mChatFragment.checkPermissionCarema(5444);
                    } else if (type == 6) {
                        mChatFragment.checkPermissionLocalAudio(5555);
                    } else if (type == 7) {
                        mChatFragment.checkPermissionLocalCarema(5666);
                    }
                }
                tDialog.dismiss();
            }
        });
    }

    //显示打开设置页面
    private void showCancelDialog(int type) {
        DownSettingDialog downSettingDialog = new DownSettingDialog(type, mContext, getSupportFragmentManager(), new OnViewClickListener() {
            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                // This listener dismisses the dialog only after tv_mine_see opens the settings
                // page; other clicks leave it alone.
                if (view.getId() == R.id.tv_mine_see) {
                    gotoSet();
                    tDialog.dismiss();
                }
            }
        });
    }

    //前往设置页面
    private void gotoSet() {
        // Opens this app's page in system settings through a "package:" URI, where a permanently
        // denied permission can be granted by hand.
        Intent localIntent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", getApplicationContext()
                .getPackageName(), null));

        startActivity(localIntent);
    }

    private void initChatFragment() {
        // Each call builds a new fragment, and replace under tag "chat" swaps out any earlier one,
        // so a new intent gets a fresh chat view.
        mChatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        bundle.putInt("chatType", chatType);
        bundle.putString("history_msg_id", historyMsgId);
        bundle.putSerializable("chatMessageModel", mChatMessageModel);
        // Roaming is always requested for this screen.
        bundle.putBoolean("isRoaming", true);  //设置漫游
        mChatFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_fragment, mChatFragment, "chat")
                .commit();
    }

    protected void initListener() {
        // Must follow initChatFragment, since it uses the new fragment; typing and error reports
        // then reach this activity.
        mChatFragment.setOnFragmentInfoListener(this);
    }

    @Override
    public IPresenter onCreatePresenter() {
        // The screen works through ViewModels rather than a presenter.
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras for the new conversation, then refreshes the header and rebuilds the
        // fragment around it.
        if (intent != null) {
            initIntent(intent);
            setShowInfo();
            initChatFragment();
            initListener();
        }
    }

    @Override
    public void initData() {
        // BaseActivity.onNewIntent runs this again; the observers are registered only once.
        if (mChatViewModel != null) {
            return;
        }
        // Both ViewModels are scoped to this activity, so the observers below live as long as it
        // does.
        final MessageViewModel model = new ViewModelProvider(this).get(MessageViewModel.class);
        mChatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);

        mChatViewModel.getDeleteObservable().observe(this, (result) -> parseResource(result, new OnResourceParseCallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean data) {
                // After a successful delete, the screen closes and a "conversation_delete" event
                // goes out through MessageViewModel for other observers.
                finish();
                EaseEvent event = EaseEvent.create("conversation_delete", EaseEvent.TYPE.MESSAGE);

                model.setMessageChange(event);
            }
        }));
        mChatViewModel.getChatRoomObservable().observe(this, (result) -> parseResource(result, new OnResourceParseCallback<EMChatRoom>() {
            @Override
            public void onSuccess(@Nullable EMChatRoom data) {
                // A loaded chat room only triggers a header redraw from the current fields.
                setDefaultTitle();
            }
        }));

        model.getMessageChange().with("group_change", EaseEvent.class).observe(this, event -> {
            if (event == null) {
                return;
            }
            if (event.isGroupLeave()) {
                // Only a leave event whose message equals this conversationId closes the screen.
                if (TextUtils.equals(conversationId, event.message)) {
                    backActivity();
                }
            }
        });

        model.getMessageChange().with("chat_room_change", EaseEvent.class).observe(this, event -> {
            if (event == null) {
                return;
            }
            if (event.isChatRoomLeave()) {
                if (TextUtils.equals(conversationId, event.message)) {
                    backActivity();
                }
            }
        });

        model.getMessageChange().with("message_forward", EaseEvent.class).observe(this, event -> {
            if (event == null) {
                return;
            }
            if (event.isMessageChange()) {
                // The event's text is shown in a short snackbar anchored to the status line.
                showSnackBar(event.event);
            }
        });

        model.getMessageChange().with("contact_change", EaseEvent.class).observe(this, event -> {
            if (event == null) {
                return;
            }
            // A friend was removed
            if (EMClient.getInstance().chatManager().getConversation(conversationId) == null) {
                backActivity();
            }
        });
    }

    private void showSnackBar(String msg) {
        Snackbar.make(mTvNickNameDefault, msg, Snackbar.LENGTH_SHORT).show();
    }


    @Override
    public void onOtherTyping(String action) {
        // Only the exact strings "TypingBegin" and "TypingEnd" are handled, and any other action
        // is ignored. While typing, the status line replaces the nickname and shop header.
        if (TextUtils.equals(action, "TypingBegin")) {
            setTitleVisibility(true);
            mTvNickNameDefault.setText("正在输入...");
        } else if (TextUtils.equals(action, "TypingEnd")) {
            setDefaultTitle();
        }
    }

    /**
     * @param isFlag true显示输入状态              false 显示昵称和店铺信息
     */
    private void setTitleVisibility(boolean isFlag) {
        // The status line and the two-line header are always shown one at a time.
        mTvNickNameDefault.setVisibility(isFlag ? View.VISIBLE : View.GONE);
        mConHeadTop.setVisibility(isFlag ? View.GONE : View.VISIBLE);
    }

    final void setDefaultTitle() {
        // Examples: shop "" and nick "Ann" show "Ann" on the single line; shop "Tea" and nick ""
        // show "Tea"; both empty show an empty single line; both set show the two-line header.
        if (TextUtils.isEmpty(showShopName) || TextUtils.isEmpty(showNickName)) {
            setTitleVisibility(true);
            if (TextUtils.isEmpty(showShopName)) {
                mTvNickNameDefault.setText(showNickName);
            } else {
                if (TextUtils.isEmpty(showNickName)) {
                    mTvNickNameDefault.setText(showShopName);
                } else {
                    mTvNickNameDefault.setText("未设置昵称");
                }
            }
        } else {
            setTitleVisibility(false);
            mTvShopName.setText(showShopName);
            mTvNickName.setText(showNickName);
        }
    }

    @Override
    public void onChatError(int code, String errorMsg) {

    }
}
