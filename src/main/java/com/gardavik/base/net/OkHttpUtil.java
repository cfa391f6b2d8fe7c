/*
 * Sends all HTTP traffic through one OkHttpClient whose interceptor adds the saved user's token,
 * with a Retrofit built on that client. Observables from createService go through
 * request(Observable, UI), which runs on the io thread, delivers on the main thread and sorts each
 * HttpResult into success, login-required or failure callbacks. The other request overloads post a
 * form or any body through the same client.
 */
package com.gardavik.base.net;

import android.text.TextUtils;

import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.user.login.UserManager;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求工具: 一个 OkHttpClient 与 Retrofit, 登录后每个请求带上 Token 头
 */

public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";

    /**
     * 服务端返回 401 表示未登录
     */
    private static final int CODE_NOT_LOGIN = 401;

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                // The token is read again for every request, so login and logout take effect
                // without rebuilding the client. A null or empty token leaves the request
                // unchanged.
                String token = UserManager.getInstance().getUser().getToken();
                if (!TextUtils.isEmpty(token)) {
                    request = request.newBuilder().header("Token", token).build();
                }
                return chain.proceed(request);
            })
            .build();

    /**
     * The base URL is read once, when this class initializes. Retrofit rejects a base URL that
     * does not end in "/".
     */
    private static final Retrofit sRetrofit = new Retrofit.Builder()
            .baseUrl(ApiHost.getHost())
            .client(sClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    private OkHttpUtil() {
    }

    public static <T> T createService(Class<T> service) {
        return sRetrofit.create(service);
    }

    /**
     * 在io线程请求, 在主线程回调 ui; 页面有 LifecycleProvider 时随页面生命周期取消
     */
    public static <T> void request(Observable<HttpResult<T>> observable, UI<? super T> ui) {
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        LifecycleProvider provider = ui.getLifecycleProvider();
        if (provider != null) {
            // The transformer ends the stream at the matching lifecycle event, so no callback
            // reaches a page that has closed.
            LifecycleTransformer<HttpResult<T>> transformer = provider.bindToLifecycle();
            observable = observable.compose(transformer);
        }
        observable.subscribe(result -> {
            // Checks run in order: 200 gives the payload, 401 goes to login with the server's msg,
            // and any other code fails with that msg. For example, {"code":500,"msg":"x"} calls
            // onFail("x").
            if (result.isSuccessful()) {
                ui.onSuccess(result.getObject());
            } else if (result.getCode() == CODE_NOT_LOGIN) {
                ui.onGotoLogin(result.getMsg());
            } else {
                ui.onFail(new ResponeThrowable(result.getMsg(), null));
            }
        }, e -> {
            // Network, HTTP and parse errors all end here; the UI gets a fixed message, and the
            // original error is kept as the cause.
            LogUtil.e(TAG, "request error: " + e);
            ui.onFail(new ResponeThrowable("网络异常，请稍后重试", e));
        });
    }

    /**
     * 表单 POST
     */
    public static void request(String url, NetParams params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // Fields are written in the TreeMap's sorted key order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        request(url, builder.build(), callback);
    }

    /**
     * POST 请求体 (如 MultipartBodyFactory.build()), 回调在 OkHttp 的线程
     */
    public static void request(String url, RequestBody body, Callback callback) {
        // Uses the client directly, so the url must be absolute and the Retrofit base URL is not
        // applied. The token interceptor still runs.
        sClient.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /**
     * 解析服务端返回的 json
     */
    public static HttpResult isSuccessful(String json) {
        // Parsing with the raw class makes Gson build object as a generic Map, with numbers as
        // Double. HttpResult's Map lookup and Number cast rely on this.
        return GsonUtil.fromJson(json, HttpResult.class);
    }
}
