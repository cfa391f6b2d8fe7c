/*
 * Tracks live activities through the application's lifecycle callbacks. Each activity is added
 * when created, moved to the end of the list on every resume, and removed when destroyed. current
 * reads the end of the list. getActivityList returns a copy, so callers cannot change the tracked
 * list.
 */
package com.gardavik.online.module.ease.common.interfaceimplement;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的页面, 最后恢复的页面在列表末尾
 */
public class UserActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds each activity until onActivityDestroyed removes it.
     */
    private final List<Activity> activityList = new ArrayList<>();

    public List<Activity> getActivityList() {
        // Returns a snapshot; later lifecycle changes do not show up in it.
        return new ArrayList<>(activityList);
    }

    /**
     * @return 当前页面, 没有时为 null
     */
    public Activity current() {
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Remove-then-add moves the activity to the end. If the activity was not tracked yet, it
        // is simply added.
        activityList.remove(activity);
        activityList.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }
}
