/*
 * Registers fragments by int key and switches one container between them. load hides every
 * fragment already added, then adds the chosen one the first time or shows it afterwards, all in
 * one committed transaction. mLoaded records which fragments have been added. A separate
 * string-keyed map carries values between fragments.
 */
package com.gardavik.online.util;

import android.util.SparseArray;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 按 key 切换容器里的 Fragment：第一次 load 时添加，之后只 show/hide（BaseFragment 由
 * onHiddenChanged 得知可见性），并可在 Fragment 之间传值
 */
public class FragmentLoader {
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    /** 已经加入容器的 Fragment */
    private final Set<Fragment> mLoaded = new HashSet<>();
    private final Map<String, Object> mValues = new HashMap<>();

    public FragmentLoader(FragmentManager fragmentManager, @IdRes int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public FragmentLoader add(int key, Fragment fragment) {
        // Registering does not touch the FragmentManager; nothing is added until load is called
        // for this key.
        mFragments.put(key, fragment);
        return this;
    }

    /**
     * 显示 key 对应的 Fragment 并隐藏其它的；key 没有 add 过时返回 null
     */
    public Fragment load(int key) {
        Fragment fragment = mFragments.get(key);
        if (fragment == null) {
            return null;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment loaded : mLoaded) {
            if (loaded != fragment) {
                transaction.hide(loaded);
            }
        }
        // Set.add returns true only the first time, so one call both tests for and records the
        // first load.
        if (mLoaded.add(fragment)) {
            transaction.add(mContainerId, fragment);
        } else {
            transaction.show(fragment);
        }
        // commit runs asynchronously and throws IllegalStateException if it is called after the
        // host's state has been saved.
        transaction.commit();
        return fragment;
    }

    /**
     * Values live as long as the loader; putting an existing key overwrites the old value.
     */
    public FragmentLoader put(String key, Object value) {
        mValues.put(key, value);
        return this;
    }

    public Object get(String key) {
        return mValues.get(key);
    }
}
