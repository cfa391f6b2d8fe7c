/*
 * Connects the chat SDK once per view model. The first getLoginData call marks the result as
 * loading and starts the login; later calls return the same LiveData. If the SDK already has a
 * user, conversations load right away. Otherwise the stored app user's chat credentials are used,
 * and a successful login turns on auto-login before conversations load. Each path ends by posting
 * either success(true) or an error.
 */
package com.gardavik.online.module.ease.chat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.online.module.ease.EaseHelper;
import com.gardavik.online.module.ease.common.net.Resource;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 启动后连接聊天: 已登录的用户用保存的聊天账号登录, 再加载会话
 */
public class SplashViewModel extends ViewModel {

    private final MutableLiveData<Resource<Boolean>> loginData = new MutableLiveData<>();

    /**
     * 第一次取时开始连接, 结果随后发到返回的 LiveData
     */
    public LiveData<Resource<Boolean>> getLoginData() {
        // A null value means login has never started. Loading is set synchronously with setValue,
        // which needs the main thread, so a second call cannot start login again.
        if (loginData.getValue() == null) {
            loginData.setValue(Resource.loading(null));
            login();
        }
        return loginData;
    }

    private void login() {
        if (EaseHelper.getInstance().isLoggedIn()) {
            loadConversations();
            return;
        }
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            // Error code -1 marks the case where no app user is signed in.
            loginData.postValue(Resource.error(-1, "请先登录"));
            return;
        }
        // The SDK calls back on its own threads, which is why results are posted with postValue.
        EMClient.getInstance().login(user.getHxID(), user.getHxPsd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                EaseHelper.getInstance().setAutoLogin(true);
                loadConversations();
            }

            @Override
            public void onError(int code, String error) {
                loginData.postValue(Resource.error(code, error));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void loadConversations() {
        // Groups and conversations are loaded into the SDK before success is reported, so
        // observers can read them right away.
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        loginData.postValue(Resource.success(true));
    }
}
