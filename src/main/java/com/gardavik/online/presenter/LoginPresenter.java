/*
 * Sends login requests to LoginApi (verification-code login, password login, password setup and
 * sending a code) and reports each to the presenter's LoginUi. Because LoginUi is generic in its
 * result type, one UI receives all of these responses.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.LoginApi;

import java.util.Map;

public class LoginPresenter extends IPresenter<LoginPresenter.LoginUi> {
    public LoginPresenter(LoginUi ui) {
        super(ui);
    }

    public interface LoginUi<T> extends UI<T> {
    }

    /**
     * mobile, code and is_reg are forwarded in that order to onLoginByCode.
     */
    public void loginByMobile(String mobile, String code, String is_reg) {
        // @desc 手机验证码登录/注册
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).onLoginByCode(mobile, code, is_reg),
                getUI());
    }

    /* @desc 手机密码登录/注册 */
    public void loginByPassword(String mobile, String password) {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).onLoginByPassword(mobile, password), getUI());
    }

    /* @desc 密码设置  */
    public void setPassword(String mobile, String code, String password) {
        // The password fills both of the first two arguments of onSetPassWord, followed by mobile
        // and then code.
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).onSetPassWord(password, password, mobile, code), getUI());
    }

    //@desc 发送验证码
    public void onSendCode(String mobile) { OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).onSendCode(mobile, "1"), getUI()); }

    public void loginByThirdParty(Map<String, String> map) {
    }
}
