/*
 * Hosts the sign-in pages as fragments that FragmentLoader swaps by integer key, and completes a
 * sign-in by storing the user in UserManager and then logging the same user into the Hyphenate
 * chat client. The first page comes from an intent extra, defaulting to mobile code login, and
 * opening any page but password setting first ends an existing session. The mobile and password
 * fragments hand a User to userLogin through callbacks. After chat login succeeds, the nickname,
 * avatar and store details are pushed to the chat profile.
 */
package com.gardavik.online.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.MyApplication;
import com.gardavik.online.R;
import com.gardavik.online.fragment.login.LoginByLocalFragment;
import com.gardavik.online.fragment.login.LoginByMobileFragment;
import com.gardavik.online.fragment.login.LoginByPasswordFragment;
import com.gardavik.online.fragment.login.PasswordRetrieveFragment;
import com.gardavik.online.fragment.login.PasswordSettingFragment;
import com.gardavik.online.module.ease.EaseHelper;
import com.gardavik.online.util.FragmentLoader;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.chat.EMUserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * 最初的登陆方式
     */
    public static final int TYPE_LOCAL_LOGIN = 0;
    /**
     * 手机验证码登陆
     */
    public static final int TYPE_MOBILE_LOGIN = 1;
    /**
     * 密码登陆
     */
    public static final int TYPE_PASSWORD_LOGIN = 2;
    /**
     * 找回密码
     */
    public static final int TYPE_PASSWORD_RETRIEVE = 3;
    /**
     * 设置密码
     */
    public static final int TYPE_PASSWORD_SETTING = 4;

    /**
     * Read from the intent in initView and loaded by initData, so initView must run first for the
     * extra to count; stays 1, mobile login, when no extra is given.
     */
    private int type = TYPE_MOBILE_LOGIN;

    private FragmentLoader fragmentLoader;
    private static String KEY_TYPE = "key.type";

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    public static void startActivity(Context context){
        context.startActivity(new Intent(context,LoginActivity.class));
    }

    /**
     * Because initView skips isLogin for this key, a logged-in user is not signed out when the
     * activity opens this way.
     */
    public static void startActivityToSetPassword(Context context){
        context.startActivity(new Intent(context,LoginActivity.class).putExtra(KEY_TYPE,TYPE_PASSWORD_SETTING));
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }



    @Override
    public void initView() {
        // Example: startActivity passes no extra, so type keeps 1; startActivityToSetPassword
        // gives 4, which skips the logout below.
        type = getIntent().getIntExtra(KEY_TYPE,getLoginType());
        if (type != TYPE_PASSWORD_SETTING) isLogin();
    }

    /**
     * Returns at once when nobody is logged in; otherwise signs out. With chat auto-login on, the
     * local logout runs in both chat callbacks, so it happens whether chat logout succeeds or
     * fails.
     */
    private void isLogin(){
        if(!UserManager.getInstance().isLogin()) return;
        if (EaseHelper.getInstance().getAutoLogin()) {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    EaseHelper.getInstance().logoutSuccess();
                    UserManager.getInstance().logout(2);
                }

                @Override
                public void onError(int i, String s) {
                    UserManager.getInstance().logout(2);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        } else {
            UserManager.getInstance().logout(2);
        }

    }
    @Override
    public void initData() {
        // Only these two fragments are wired to userLogin; the other three pages get no callback
        // from this activity.
        LoginByPasswordFragment loginByPasswordFragment =
                new LoginByPasswordFragment();

        LoginByMobileFragment loginByMobileFragment =
                new LoginByMobileFragment();
        loginByMobileFragment.setCallBack(user -> {
            userLogin(user);
        });

        loginByPasswordFragment.setCallBack(user -> {
            userLogin(user);
        });

        fragmentLoader = new FragmentLoader(getSupportFragmentManager(), R.id.fl_content)
                .add(TYPE_LOCAL_LOGIN, new LoginByLocalFragment())
                .add(TYPE_MOBILE_LOGIN, loginByMobileFragment)
                .add(TYPE_PASSWORD_LOGIN, loginByPasswordFragment)
                .add(TYPE_PASSWORD_RETRIEVE, new PasswordRetrieveFragment())
                .add(TYPE_PASSWORD_SETTING, new PasswordSettingFragment());

        fragmentLoader.load(getLoginType());
    }

    /**
     * The user is marked with status 1, stored in UserManager and set as the chat helper's current
     * user, all before the asynchronous chat login starts.
     */
    private void userLogin(User user){
        SharePreferenceUtil.setBoolean("isCollarRoll",false);
        user.setLoginStatus(1);
        LogUtil.d("by-user"+user.toString());
        SharePreferenceUtil.setBoolean("isRefreshCart",true);
        UserManager.getInstance().login(user);
        EaseHelper.getInstance().init(MyApplication.getApp());
        EaseHelper.getInstance().getModel().setCurrentUserName(user.getUserId());
        String hxID = user.getHxID();
        String hxPsd = user.getHxPsd();
        if ("sample_account".equals(hxID)) {
            hxPsd = "YOUR_CHAT_PASSWORD";
        }
        // Both outcomes hide the loading dialog, show a success toast and call backActivity. Only
        // success uploads the profile, loads groups and conversations and turns on auto-login,
        // which later makes isLogin log chat out as well.
        EMClient.getInstance().login(hxID, hxPsd, new EMCallBack() {
            @Override
            public void onSuccess() {
                LoadingDialog.hide();
                setUserInfo(user.getNickName(), user.getAvatar());
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                //设置自动登陆
                EaseHelper.getInstance().setAutoLogin(true);
                // runOnUiThread keeps the toast on the main thread whichever thread delivers the
                // callback.
                LoginActivity.this.runOnUiThread(() -> {
                    ToastUtil.show(LanguageUtils.getTranslateText("登录成功!!!", "Connexion réussie", "Inicio de sesión correcto", "Login success"));
                });
                backActivity();
            }

            @Override
            public void onError(int i, String s) {
                // A chat login error is only logged; the UserManager login made earlier stays in
                // effect.
                LoadingDialog.hide();
                LoginActivity.this.runOnUiThread(() -> {
                    ToastUtil.show(LanguageUtils.getTranslateText("登录成功!", "Connexion réussie", "Inicio de sesión correcto", "Login success"));
                });
                LogUtil.d("main", "登录聊天服务器失败！" + s);
                backActivity();
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Uses the current chat user id with the given nickname and avatar, and adds store fields as a
     * JSON ext string only when a saved store has a non-empty name.
     */
    private void  setUserInfo(String name, String  url){
        EMUserInfo userInfo = new EMUserInfo();
        // 1. 设置用户 id
        userInfo.setUserId(EMClient.getInstance().getCurrentUser());
        // 2. 设置昵称
        userInfo.setNickName(name);
        // 3. 设置头像 url
        userInfo.setAvatarUrl(url);
        StoreEntity storeEntity = StoreUtil.getInstance().getStore();
        if (storeEntity!=null&&!TextUtils.isEmpty(storeEntity.getcStoreName())) {
            // Prefixing "" turns each value into text, so store id 12 becomes "12" and a null
            // value becomes "null".
            String storeId = "" + storeEntity.getId();
            String cStoreName = "" + storeEntity.getcStoreName();
            String cStoreStatus = "" + storeEntity.getcStoreStatus();
            JSONObject obj = new JSONObject();
            try {
                obj.put("storeName", "" + cStoreName);
                obj.put("storeID", "" + storeId);
                obj.put("storeState", "" + cStoreStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userInfo.setExt(obj.toString());
        }

        EMUserInfoManager userInfoManager = null;
        // An exception or a null manager skips the profile update without affecting login.
        try {
            userInfoManager = EMClient.getInstance().userInfoManager();
        } catch (Exception e) {
            userInfoManager = null;
        }
        if (userInfoManager == null) {
            return;
        }
        // Success and failure are only logged.
        userInfoManager.updateOwnInfo(userInfo, new EMValueCallBack<String>() {

            /**
             * 修改成功
             */
            @Override
            public void onSuccess(String s) {
                LogUtil.e("保存成功"+s);
            }

            /**
             * 修改失败
             */
            @Override
            public void onError(int i, String s) {
                LogUtil.e("保存失败----"+s+"错误码:---"+i);
            }
        });

    }

    /**
     * Lets code holding this activity switch pages by TYPE_ key.
     */
    public FragmentLoader getFragmentLoader() {
        return fragmentLoader;
    }

    private int getLoginType(){
        return type;
    }
}
