// Stand-in for Umeng push (com.umeng.message): there is no push service here, so the registration
// id is made on this device and notifications come only from what is handed to the PushAgent.
package com.umeng.message;

/**
 * 注册结果
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
