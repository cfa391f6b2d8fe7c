// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户属性: 按用户 id 保存在内存中, 设置后可再取回
 */
public class EMUserInfoManager {

    /** 未登录的错误码 */
    private static final int USER_NOT_LOGIN = 201;

    private final Map<String, EMUserInfo> mUserInfos = new ConcurrentHashMap<>();

    /**
     * 修改当前用户的全部属性
     */
    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callBack) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            callBack.onError(USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        EMUserInfo info = own(user);
        for (EMUserInfo.EMUserInfoType type : EMUserInfo.EMUserInfoType.values()) {
            info.set(type, userInfo.get(type));
        }
        callBack.onSuccess(user);
    }

    /**
     * 修改当前用户的一个属性
     */
    public void updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType type, String value, EMValueCallBack<String> callBack) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            callBack.onError(USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        own(user).set(type, value);
        callBack.onSuccess(value);
    }

    /**
     * 取回每个用户 id 的所求属性, 未设置过的用户只有 id
     */
    public void fetchUserInfoByAttribute(String[] userIds, EMUserInfo.EMUserInfoType[] types, EMValueCallBack<Map<String, EMUserInfo>> callBack) {
        // The real SDK fetches these from the server, but this reads only what updateOwnInfo calls
        // in this JVM have stored, and needs no signed-in user.
        Map<String, EMUserInfo> result = new HashMap<>();
        for (String userId : userIds) {
            EMUserInfo saved = mUserInfos.get(userId);
            EMUserInfo info = new EMUserInfo();
            info.setUserId(userId);
            if (saved != null) {
                for (EMUserInfo.EMUserInfoType type : types) {
                    info.set(type, saved.get(type));
                }
            }
            result.put(userId, info);
        }
        callBack.onSuccess(result);
    }

    private EMUserInfo own(String user) {
        return mUserInfos.computeIfAbsent(user, k -> {
            EMUserInfo info = new EMUserInfo();
            info.setUserId(k);
            return info;
        });
    }
}
