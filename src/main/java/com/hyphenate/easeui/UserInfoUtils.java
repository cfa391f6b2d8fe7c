/*
 * Asks the chat SDK asynchronously for one user's nickname, avatar URL and extension attributes by
 * id, then reads the nickname from the result map in the success callback.
 */
package com.hyphenate.easeui;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;

import java.util.Map;

public class UserInfoUtils {
    private static void getAppointUserInfo(final String hxId){
        EMClient.getInstance().userInfoManager().fetchUserInfoByAttribute(new String[]{hxId}, new EMUserInfo.EMUserInfoType[]{EMUserInfo.EMUserInfoType.NICKNAME, EMUserInfo.EMUserInfoType.AVATAR_URL,EMUserInfo.EMUserInfoType.EXT}
                ,new EMValueCallBack<Map<String, EMUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, EMUserInfo> map) {
                        // The result map is looked up by the same id that was requested, which is
                        // why hxId is captured as final for the anonymous callback.
                        map.get(hxId).getNickName();

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
    }
}
