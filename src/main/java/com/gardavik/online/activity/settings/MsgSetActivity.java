/*
 * Profile editing screen where the user changes the avatar and nickname, with the phone number
 * shown read-only. Changes are saved on leaving: onBackPressed compares the edited nickname with
 * the one loaded from UserManager and checks whether an image was picked, and if either changed it
 * calls updateUser instead of closing. updateUser posts a multipart form through OkHttp. On
 * success, loadData updates the cached User and the chat profile, asks the presenter for fresh
 * user details and only then closes the screen. showAlbum stores the cropped, compressed image
 * path in avatarUrl, which both previews the image and marks the avatar as changed.
 */
package com.gardavik.online.activity.settings;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.presenter.MsgSetPresenter;
import com.gardavik.online.util.GlideImageEngine;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserDetailEntity;
import com.gardavik.user.login.UserManager;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.chat.EMUserInfoManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MsgSetActivity extends BaseActivity<MsgSetPresenter> implements MsgSetPresenter.MsgSetUi {

    private RelativeLayout mRlPeople01;
    private ImageView mIvAvatar;
    private EditText mEtNickNameValue;
    private TextView mTvPhoneNumberValue;
    private String mMineAvatar;
    /**
     * Nickname as loaded at start; it stays null when the user had none, so any non-blank entry
     * then counts as a change.
     */
    private String oldNickName;
    /**
     * Local path of a newly picked avatar; it is null until an image is chosen, and a value here
     * is enough on its own to trigger a save on back.
     */
    private String avatarUrl = null;

    @Override
    public MsgSetPresenter onCreatePresenter() {
        return new MsgSetPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_msg_set;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        TextView mTvPeopleMsg = findViewById(R.id.tv_people_msg);
        TextView mTvSetPassword = findViewById(R.id.tv_set_password);
        TextView mTvPhoneNumber = findViewById(R.id.tv_phone_number);
        LanguageUtils.setTextView(mTvPeopleMsg,"更换头像","Changer l'image","Cambiar avatar","Change avatar");
        LanguageUtils.setTextView(mTvSetPassword,"昵称","Nom","Nombre de usuario","Nickname");
        LanguageUtils.setTextView(mTvPhoneNumber,"手机号","Numéro de téléphone","número de teléfono","Phone number");
        titleView.setCenterText(LanguageUtils.getTranslateText("个人资料","Gestion des données personnelles","Configuración de perfil","Profile settings"));
        mRlPeople01 = findViewById(R.id.rl_people_01);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mEtNickNameValue = findViewById(R.id.et_nickName_value);
        mTvPhoneNumberValue = findViewById(R.id.tv_phone_number_value);
        mRlPeople01.setOnClickListener(v->showAlbum());
        // Fills the fields before any edit so that oldNickName is ready for the comparison in
        // onBackPressed.
        setUserMsg();
    }

    private void setUserMsg(){
        // When no user is logged in, the fields stay empty and oldNickName stays null.
        if(UserManager.getInstance().isLogin()){
            User user = UserManager.getInstance().getUser();
            mMineAvatar = user.getAvatar();
            Glide.with(this).load(mMineAvatar).placeholder(R.drawable.ic_logo).error(R.drawable.ic_logo).into(mIvAvatar);
            mTvPhoneNumberValue.setText(user.getMobile());
            if(TextUtils.isEmpty(user.getNickName())){
                mEtNickNameValue.setHint("未设置");
                mEtNickNameValue.setText("");
            }else{
                mEtNickNameValue.setText(user.getNickName());
                oldNickName = user.getNickName();
                mEtNickNameValue.setHint("");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Saves when the trimmed nickname is non-blank and differs from the loaded one, or when an
        // avatar was picked. Clearing the nickname alone is not a change, so back then leaves
        // without saving. After a save starts, the screen is closed later by loadData's callbacks,
        // not here.
        if((!isEmpty(mEtNickNameValue) && !getText(mEtNickNameValue).equals(oldNickName)) || !TextUtils.isEmpty(avatarUrl) ){
            updateUser();
            return;
        }
        super.onBackPressed();
    }

    public void updateUser(){
        // Offline, a network-error toast is shown and the screen closes, discarding the edits.
        if(!NetworkUtil.isNetConnected(mContext)){
            ToastUtil.showNetError();
            backActivity();
            return;
        }
        showLoading(LanguageUtils.getOperationInPrompt("保存中..."));
        MultipartBodyFactory factory = MultipartBodyFactory.crete();
        // A blank nickname is left out of the form, so the server keeps the old one; the avatar
        // goes in as a file part only when a new image was picked.
        if(!isEmpty(mEtNickNameValue))
            factory.addString("nickName",getText(mEtNickNameValue));
        if(!TextUtils.isEmpty(avatarUrl)){
            factory.addImage("headPicture",avatarUrl);
        }

        // OkHttp runs these callbacks off the main thread, so every UI step goes through
        // runOnUiThread.
        OkHttpUtil.request(ApiHost.getHost() + "hdmyb2b_server/userContrller/updateUser", factory.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d(TAG, "保存失败 --- " + e.getMessage());
                // On a transport failure the loader is hidden and the screen stays open, so
                // pressing back again retries the save.
                runOnUiThread(()->{
                    hide();
                    ToastUtil.show(e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept in a string for both
                // logging and parsing.
                String responseBody = response.body().string();
                LogUtil.d(TAG, "保存个人资料成功 --- " + responseBody);
                HttpResult isSuccessful = OkHttpUtil.isSuccessful(responseBody);
                // An HTTP response alone does not mean success; the result's own success flag
                // decides, and a rejected save shows the server's message and keeps the screen
                // open.
                if(isSuccessful.isDataSuccessful()){
                    runOnUiThread(()->loadData());
                }else{
                    runOnUiThread(()->{
                        hide();
                        ToastUtil.show(isSuccessful.getDataMsg());
                    });
                }

            }
        });
    }

    private void loadData() {
        // The cached user is updated first, so the new avatar path and nickname are stored locally
        // even if the detail request below fails.
        if(!TextUtils.isEmpty(avatarUrl)){
            UserManager.getInstance().getUser().setAvatar(avatarUrl);
        }
        if(!isEmpty(mEtNickNameValue)){
            upChatData(EMUserInfo.EMUserInfoType.NICKNAME,getText(mEtNickNameValue));
            UserManager.getInstance().getUser().setNickName(getText(mEtNickNameValue));
        }
        // Success and failure of the detail request both hide the loader and close the screen;
        // only a login redirect leaves it open.
        mPresenter.requestUserDetail(new UI<ObjectResult>() {
            @Override
            public void onSuccess(ObjectResult result) {
                if(result instanceof UserDetailEntity.AdapterEntity){
                    UserDetailEntity.AdapterEntity adapterEntity = (UserDetailEntity.AdapterEntity) result;
                    if(adapterEntity!=null&&adapterEntity.getUserDetail()!=null){
                        UserDetailEntity userDetail = adapterEntity.getUserDetail();
                        UserManager.getInstance().getUser().setUserDetailEntity(adapterEntity.getUserDetail());
                        // The avatar pushed to the chat profile is the server's headPicture from
                        // the refreshed details, not the local file path picked on this device.
                        upChatData(EMUserInfo.EMUserInfoType.AVATAR_URL,userDetail.getHeadPicture());
                    }
                }
                hide();
                backActivity();
            }

            @Override
            public void onFail(ResponeThrowable responeThrowable) {
                hide();
                backActivity();
            }

            @Override
            public void onGotoLogin(String message) {
                hide();
            }

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return null;
            }
        });
    }

    private void upChatData(EMUserInfo.EMUserInfoType type,String data){
        EMUserInfoManager userInfoManager =null;
        try {
            // Any exception while getting the chat user info manager is swallowed and the chat
            // update is skipped, so the profile save still completes.
            userInfoManager = EMClient.getInstance().userInfoManager();
        }catch (Exception e){}
        if(userInfoManager==null) return;
        // The update runs asynchronously and both its callbacks are empty, so a failed chat sync
        // goes unreported.
        userInfoManager.updateOwnInfoByAttribute(type, data, new EMValueCallBack<String>() {

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onError(int errorCode, String errorString) {
            }
        });
    }

    @Override
    public void initData() {}

    @Override
    public void onSuccess(ObjectResult result) {

    }

    @Override
    public void onGotoLogin(String message) {

    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {

    }

    /**
     * Text that is blank after trimming counts as empty, so a nickname of only spaces is treated
     * as none.
     */
    private boolean isEmpty(TextView textView){
        return TextUtils.isEmpty(getText(textView));
    }

    private String getText(TextView textView){
        return textView.getText().toString().trim();
    }

    //获取相册数据，调用相册
    private void showAlbum() {
        // Opens the gallery for exactly one image, with a camera option, a 1:1 crop and
        // compression, so the result is a compressed square image file.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new GlideImageEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isCompress(true)
                .withAspectRatio(1,1)
                .isEnableCrop(true)
                .videoMaxSecond(15)
                .videoMinSecond(2)
                .rotateEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> list) {
                        LogUtil.e("onResult = " + list.size());
                        LogUtil.e("onResult = " + GsonUtil.toJson(list));
                        // The compressed path comes from the single selected item; cancelling
                        // leaves avatarUrl unchanged, so no save is triggered.
                        avatarUrl = list.get(0).getCompressPath();
                        Glide.with(mContext).load(avatarUrl).placeholder(R.drawable.ic_placeholder_id).error(R.drawable.ic_error_id).into(mIvAvatar);
                    }

                    @Override
                    public void onCancel() { }
                });
    }
}
