/*
 * Holds the current user's store in a lazily created singleton and keeps it in step with login
 * state. Creating the instance registers a UserManager observer so each user change reruns
 * checkStore, then runs it once. checkStore clears the store when logged out; otherwise it posts
 * the user id to the store endpoint and hands the returned store to init. The accessors derive id,
 * status and opened state from the cached entity, falling back to 0, NO_ID or NO_STRING when
 * nothing is loaded.
 */
package com.gardavik.user.login;

import android.os.Handler;
import android.os.Looper;

import com.gardavik.base.base.ShopEntity;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 店铺工具类
 */
public class StoreUtil {

    /**
     * NO_ID is what getStoreId returns when no store is loaded, and getStoreIdStr maps it to
     * NO_STRING.
     */
    public static final String NO_STRING = "";
    public static final int NO_ID = 0;//正常的id不可能为0

    private static final String TAG = StoreUtil.class.getSimpleName();

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile StoreUtil instance;

    public static StoreUtil getInstance() {
        if (instance == null) {
            synchronized (StoreUtil.class) {
                if (instance == null) {
                    instance = new StoreUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Null means no store is loaded; isInited, isNoStore and every accessor branch on this.
     */
    private StoreEntity storeEntity;

    private StoreUtil() {
        // The observer is registered before the first check, so user changes after construction
        // also refresh the store.
        UserManager.getInstance().addObserver(new UserObserver() {
            @Override
            public void onChanged(UserManager userManager, User iUser) {
                checkStore();
            }
        });
        checkStore();
    }

    /**
     * 配合{@link UserObserver} 使用
     */
    public void checkStore() {
        // When logged out, nothing is requested and any previously loaded store is cleared.
        if (!UserManager.getInstance().isLogin()) {
            init(null);
            return;
        }
        OkHttpUtil.request(OkHttpUtil.createService(StoreApi.class).checkStore
                (UserManager.getInstance().getUser().getUserId()), new UI<ShopEntity>() {
            @Override
            public void onSuccess(ShopEntity data) {
                // A null response body keeps whatever store was already cached.
                if (data != null) {
                    init(data.getStore());
                }
            }

            @Override
            public void onFail(ResponeThrowable ex) {
                // Retries happen only while nothing is loaded; if a store is already cached, a
                // failure clears it instead.
                if (!isInited()) {
                    // The handler posts to the calling thread's looper, so retries run on the
                    // thread that delivered the failure.
                    final Handler handler = new Handler(Looper.myLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Every 5 s the request is reissued when connected; otherwise this
                            // same runnable is posted again, so polling continues until the
                            // network returns.
                            if (NetworkUtil.isNetConnected(ToastUtil.getAppContext())) {
                                checkStore();
                                LogUtil.e(TAG, "retry");
                            } else {
                                handler.postDelayed(this, 5 * 1000);
                            }
                        }
                    }, 5 * 1000);
                } else {
                    init(null);
                }
            }

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return null;
            }

            @Override
            public void onGotoLogin(String msg) {

            }

        });
    }

    public StoreEntity getStore() {
        return storeEntity;
    }

    public boolean isInited() {
        return storeEntity != null;
    }

    /**
     * Replaces the cached store. For a non-null store it also saves isCollarRoll as the negation
     * of isOpened, which reads the store just assigned. Passing null clears the store but leaves
     * the saved flag untouched.
     */
    public void init(StoreEntity storeEntity) {
        this.storeEntity = storeEntity;
        if (storeEntity != null) {
            SharePreferenceUtil.setBoolean("isCollarRoll", !getInstance().isOpened());
        }
    }

    /**
     * Example: store id 42 gives "42"; no store, or an id of 0, gives NO_STRING.
     */
    public String getStoreIdStr() {
        return getStoreId() == NO_ID ? NO_STRING : String.valueOf(getStoreId());
    }

    public int getStoreId() {
        return isInited() ? storeEntity.getId() : NO_ID;
    }

    public boolean isNoStore() {
        return storeEntity == null;
    }

    /**
     * Returns 0 when no store is loaded, which callers cannot tell apart from a loaded store whose
     * status is 0.
     */
    public int getStoreStatus() {
        return isInited() ? storeEntity.getStoreStatus() : 0;
    }

    /**
     * True only when a store is loaded, its id is nonzero and the entity itself reports open.
     */
    public boolean isOpened() {
        return isInited() && getStoreId() != NO_ID && storeEntity.isOpened();
    }

    /**
     * Retrofit service: a form-encoded POST of the user id, answered by an HttpResult wrapping a
     * ShopEntity whose getStore result feeds init.
     */
    public interface StoreApi {
        /**
         * 获取店铺信息
         */
        @FormUrlEncoded
        @POST("hdmyb2b_server/userInfoController/checkStore")
        Observable<HttpResult<ShopEntity>> checkStore(@Field("userId") String userId);
    }

}
