/*
 * Abstract base for chat screens with two helpers. parseResource dispatches a Resource to callback
 * methods according to its status, and finishOtherActivities closes every activity tracked by the
 * application's lifecycle callbacks except the one current() returns. Subclasses hand each
 * Resource they receive to parseResource rather than checking the status themselves.
 */
package com.gardavik.online.module.ease;

import android.app.Activity;

import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.MyApplication;
import com.gardavik.online.module.ease.common.enums.Status;
import com.gardavik.online.module.ease.common.interfaceimplement.OnResourceParseCallback;
import com.gardavik.online.module.ease.common.interfaceimplement.UserActivityLifecycleCallbacks;
import com.gardavik.online.module.ease.common.net.Resource;
import com.gardavik.ui.base.BaseActivity;

import java.util.List;

public abstract class BaseChatActivity extends BaseActivity {


    /**
     * SUCCESS and ERROR both call hideLoading before the result callback, while LOADING passes
     * data on without hiding. A status that matches none of the three branches triggers no
     * callback at all.
     */
    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        // A null response is dropped silently, so any loading indicator the callback is showing
        // stays up.
        if (response == null) return;
        //status状态回到
        if (response.status == Status.SUCCESS) {
            callback.hideLoading();
            callback.onSuccess(response.data);
        } else if (response.status == Status.ERROR) {
            callback.hideLoading();
            // Setting hideErrorMsg suppresses only the toast; onError is still called with the
            // code and message.
            if (!callback.hideErrorMsg)
                ToastUtil.show(response.getMessage());
            callback.onError(response.errorCode, response.getMessage());
        } else if (response.status == Status.LOADING) {
            callback.onLoading(response.data);
        }
    }

    /**
     * 关闭除当前界面外的其他页面
     */
    protected void finishOtherActivities() {
        UserActivityLifecycleCallbacks callbacks = MyApplication.getApp().getLifecycleCallbacks();
        // With no lifecycle callbacks the other pages cannot be found, so this activity finishes
        // itself instead.
        if (callbacks == null) {
            finish();
            return;
        }
        List<Activity> list = callbacks.getActivityList();
        // If nothing is tracked, the fallback is again to finish this activity. When the list has
        // entries, this activity is kept open instead.
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        //关闭除了当前界面，其他界面
        for (Activity activity : list) {
            // Compared by identity with callbacks.current(), which is read again on each pass;
            // only that activity stays open, even if it is not this one.
            if (activity != callbacks.current()) {
                activity.finish();
            }
        }
    }


}
