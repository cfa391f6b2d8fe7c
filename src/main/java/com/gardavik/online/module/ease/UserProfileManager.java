/*
 * Keeps the signed-in user's nickname and avatar in a lazily built EaseUser that is mirrored in
 * MinePreferenceManager, and fetches other users' profiles through ParseManager. init must run
 * first, because it creates the listener list that the add, remove and notify methods use; before
 * that the list is null. Every setter goes through getCurrentUserInfo, so the cached object exists
 * before it is changed, and memory and preferences change together. A single busy flag allows only
 * one contact fetch at a time, and reset clears that flag along with the cached user and the
 * stored profile.
 */
package com.gardavik.online.module.ease;

import android.content.Context;

import com.gardavik.online.module.ease.common.manager.ParseManager;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class UserProfileManager {

    /**
     * application context
     */
    protected Context appContext = null;

    /**
     * init flag: test if the sdk has been inited before, we don't need to init
     * again
     */
    private boolean sdkInited = false;

    /**
     * when we need sync contact info from server
     */
    private boolean isSyncingContactInfosWithServer = false;

    /**
     * data sync listener
     */
    private List<EaseHelper.DataSyncListener> syncContactInfosListeners;

    private EaseUser currentUser;

    /**
     * Later calls return true at once, so ParseManager is initialised only once and the listener
     * list is never replaced.
     */
    public synchronized boolean init(Context context) {
        if (sdkInited) {
            return true;
        }
        ParseManager.getInstance().onInit(context);

        syncContactInfosListeners = new ArrayList<>();

        sdkInited = true;
        return true;
    }

    /**
     * Null is ignored, and a listener already in the list (by equals) is not added again, so a
     * notify reaches it once.
     */
    public void addSyncContactInfoListener(EaseHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (!syncContactInfosListeners.contains(listener)) {
            syncContactInfosListeners.add(listener);
        }
    }

    public void removeSyncContactInfoListener(EaseHelper.DataSyncListener listener) {
        if (listener == null) {
            return;
        }
        if (syncContactInfosListeners.contains(listener)) {
            syncContactInfosListeners.remove(listener);
        }
    }

    /**
     * get user profile from server
     */
    public void asyncFetchContactInfosFromServer(final List<String> usernames, final EMValueCallBack<List<EaseUser>> callback) {
        // While a fetch is running, a second call returns without ever invoking its callback, so
        // that caller gets neither success nor error.
        if (isSyncingContactInfosWithServer) {
            return;
        }
        isSyncingContactInfosWithServer = true;

        ParseManager.getInstance().getContactInfos(usernames, new EMValueCallBack<List<EaseUser>>() {
            @Override
            public void onSuccess(List<EaseUser> userList) {
                // The flag is cleared before the login check, so a new fetch can start even when
                // this result is thrown away.
                isSyncingContactInfosWithServer = false;
                // in case that logout already before server returns, we should
                // return immediately
                if (!EaseHelper.getInstance().isLoggedIn()) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(userList);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                isSyncingContactInfosWithServer = false;
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
    }

    /**
     * No fetch calls this; the caller decides the success value, and listeners run in the order
     * they were added.
     */
    public void notifyContactInfosSyncListener(boolean success) {
        for (EaseHelper.DataSyncListener listener : syncContactInfosListeners) {
            listener.onSyncComplete(success);
        }
    }

    public boolean isSyncingContactInfoWithServer() {
        return isSyncingContactInfosWithServer;
    }

    /**
     * reset logout state
     */
    public synchronized void reset() {
        // Clearing the flag means a new fetch may start while the callback of an earlier one is
        // still pending.
        isSyncingContactInfosWithServer = false;
        currentUser = null;
        MinePreferenceManager.getInstance().removeCurrentUserInfo();
    }

    /**
     * The user is rebuilt on the first call and after each reset. For example, user name "alice"
     * with no stored nickname gives nickname "alice"; the avatar stays whatever preferences hold,
     * possibly null.
     */
    public synchronized EaseUser getCurrentUserInfo() {
        if (currentUser == null) {
            String username = EMClient.getInstance().getCurrentUser();
            currentUser = new EaseUser(username);
            String nick = getCurrentUserNick();
            currentUser.setNickname((nick != null) ? nick : username);
            currentUser.setAvatar(getCurrentUserAvatar());
        }
        return currentUser;

    }

    /**
     * update nickname,save to server sync
     */
    public boolean updateCurrentUserNickName(final String nickname) {
        // The local nickname changes only when ParseManager reports that the server update
        // succeeded.
        boolean updateStatus = ParseManager.getInstance().updateParseNickName(nickname);
        if (updateStatus) {
            setCurrentUserNick(nickname);
        }
        return updateStatus;
    }

    /**
     * upload user avatar to server
     */
    public String uploadUserAvatar(byte[] data) {
        // A null URL means the upload failed, and the local avatar is left as it was.
        String avatarUrl = ParseManager.getInstance().uploadParseAvatar(data);
        if (avatarUrl != null) {
            setCurrentUserAvatar(avatarUrl);
        }
        return avatarUrl;
    }

    /**
     * asyn get current user's info, including nickname and avatar
     */
    public void asyncGetCurrentUserInfo() {
        // Errors are ignored. On success both fields are written even if the server returns null
        // for one of them.
        ParseManager.getInstance().asyncGetCurrentUserInfo(new EMValueCallBack<EaseUser>() {

            @Override
            public void onSuccess(EaseUser user) {
                if (user != null) {
                    setCurrentUserNick(user.getNickname());
                    setCurrentUserAvatar(user.getAvatar());
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    public void asyncGetUserInfo(String username, EMValueCallBack<EaseUser> callback) {
        ParseManager.getInstance().asyncGetUserInfo(username, callback);
    }

    private void setCurrentUserNick(String nickname) {
        getCurrentUserInfo().setNickname(nickname);
        MinePreferenceManager.getInstance().setCurrentUserNick(nickname);
    }

    private void setCurrentUserAvatar(String avatar) {
        getCurrentUserInfo().setAvatar(avatar);
        MinePreferenceManager.getInstance().setCurrentUserAvatar(avatar);
    }

    private String getCurrentUserNick() {
        return MinePreferenceManager.getInstance().getCurrentUserNick();
    }

    private String getCurrentUserAvatar() {
        return MinePreferenceManager.getInstance().getCurrentUserAvatar();
    }
}
