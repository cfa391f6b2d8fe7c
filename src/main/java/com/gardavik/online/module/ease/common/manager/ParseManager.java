/*
 * Reads and writes chat user profiles through the chat SDK's user-attribute API. Reads are
 * asynchronous: fetch asks for the nickname and avatar URL, and the result map is turned into
 * EaseUser objects. Writes block: update waits on a latch until the SDK answers and returns
 * whether it succeeded, so callers wait for that round trip. onInit must run before
 * uploadParseAvatar, which uses the application context to find the files directory.
 */
package com.gardavik.online.module.ease.common.manager;

import android.content.Context;
import android.net.Uri;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.domain.EaseUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 聊天用户资料: 经聊天 SDK 的用户属性读写昵称和头像
 */
public class ParseManager {

    private static final ParseManager instance = new ParseManager();

    /**
     * Null until onInit is called.
     */
    private Context appContext;

    public static ParseManager getInstance() {
        return instance;
    }

    public void onInit(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 取回这些用户的昵称和头像
     */
    public void getContactInfos(List<String> usernames, EMValueCallBack<List<EaseUser>> callback) {
        fetch(usernames.toArray(new String[0]), new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                List<EaseUser> users = new ArrayList<>();
                for (String username : usernames) {
                    // The result follows the order of the requested names. Names missing from the
                    // map still produce an EaseUser that carries only the name.
                    users.add(toEaseUser(username, value.get(username)));
                }
                callback.onSuccess(users);
            }

            @Override
            public void onError(int error, String errorMsg) {
                callback.onError(error, errorMsg);
            }
        });
    }

    public boolean updateParseNickName(String nickname) {
        // Blocks until the SDK answers; returns true only on success.
        return update(EMUserInfo.EMUserInfoType.NICKNAME, nickname);
    }

    /**
     * 头像存为本地文件, 它的地址设为头像; 失败时返回 null
     */
    public String uploadParseAvatar(byte[] data) {
        // The current time in milliseconds makes the file name unique per upload.
        File file = new File(appContext.getFilesDir(), "avatar_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            return null;
        }
        // The avatar value becomes a file URI string pointing to a file on this device.
        String url = Uri.fromFile(file).toString();
        // The URL is returned only if the SDK accepted it; otherwise the result is null.
        return update(EMUserInfo.EMUserInfoType.AVATAR_URL, url) ? url : null;
    }

    public void asyncGetCurrentUserInfo(EMValueCallBack<EaseUser> callback) {
        asyncGetUserInfo(EMClient.getInstance().getCurrentUser(), callback);
    }

    public void asyncGetUserInfo(String username, EMValueCallBack<EaseUser> callback) {
        fetch(new String[]{username}, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                // value.get can be null when the SDK has no entry for the name; toEaseUser handles
                // that case.
                callback.onSuccess(toEaseUser(username, value.get(username)));
            }

            @Override
            public void onError(int error, String errorMsg) {
                callback.onError(error, errorMsg);
            }
        });
    }

    private void fetch(String[] usernames, EMValueCallBack<Map<String, EMUserInfo>> callback) {
        // Always requests exactly two attributes, the nickname and the avatar URL.
        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(usernames,
                new EMUserInfo.EMUserInfoType[]{EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.AVATAR_URL}, callback);
    }

    /**
     * 等待聊天 SDK 的回调执行完毕, 返回时已有结果
     */
    private boolean update(EMUserInfo.EMUserInfoType type, String value) {
        // A one-element array lets the anonymous callback record success. It is written before
        // countDown, so the value is visible once await returns.
        boolean[] success = new boolean[1];
        CountDownLatch latch = new CountDownLatch(1);
        EMClient.getInstance().userInfoManager().updateOwnInfoByAttribute(type, value, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                success[0] = true;
                latch.countDown();
            }

            @Override
            public void onError(int error, String errorMsg) {
                // The error path also counts down, so await returns on failure with success still
                // false.
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and reports failure instead of waiting any longer.
            Thread.currentThread().interrupt();
            return false;
        }
        return success[0];
    }

    private static EaseUser toEaseUser(String username, EMUserInfo info) {
        EaseUser user = new EaseUser(username);
        // With no info, only the username is set; the nickname and avatar stay unset.
        if (info != null) {
            user.setNickname(info.getNickName());
            user.setAvatar(info.getAvatarUrl());
        }
        return user;
    }
}
