/*
 * Base fragment that inflates a subclass layout, creates and releases a presenter, and forwards
 * each lifecycle callback to a BehaviorSubject so RxLifecycle transformers can end streams at a
 * given event. onViewCreated runs initView, initListener and initDataFragment in that order, after
 * the root view is stored, so lookups work inside them. Visibility is derived from three sources:
 * hidden state, the user-visible hint, and resume or pause. It is reported only while resumed. The
 * presenter lives from onCreate to onDestroy.
 */
package com.gardavik.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.gardavik.base.base.IPresenter;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * fragment基类
 */
public abstract class BaseFragment<T extends IPresenter> extends Fragment implements LifecycleProvider<FragmentEvent> {

    /**
     * Replays the latest lifecycle event to new subscribers, which bindToLifecycle needs in order
     * to pick the matching end event.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * 上下文, 即所在的 activity
     */
    protected Context mContext;
    /**
     * presenter实例, 在 onCreate 创建, onDestroy 释放
     */
    protected T mPresenter;
    /**
     * 数据是否已加载过, 由子类设置
     */
    protected boolean hasLoad;

    /**
     * Root view from onCreateView; nothing here clears it, so it outlives onDestroyView.
     */
    private View mRootView;

    /**
     * 设置布局
     *
     * @return 布局文件id
     */
    public abstract int getContentView();

    /**
     * 创建presenter实例, 可以为 null
     */
    public abstract T onCreatePresenter();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化监听, 在 initView 之后
     */
    public void initListener() {
    }

    /**
     * 初始化数据, 在 initView 之后
     */
    public abstract void initDataFragment();

    /**
     * Visibility to the user changed: shown or hidden as a tab (onHiddenChanged), paged in or out
     * (setUserVisibleHint), or the page resumed or paused while this fragment is the one showing.
     * Views and the presenter exist whenever it runs.
     */
    public void onVisible(boolean isVisible) {
    }

    public void setHasLoad(boolean hasLoad) {
        this.hasLoad = hasLoad;
    }

    /**
     * Searches only inside this fragment's root view. Before onCreateView the root is null and the
     * lookup throws NullPointerException.
     */
    public <V extends View> V findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() exposes the events without letting callers push into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    public <E> LifecycleTransformer<E> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <E> LifecycleTransformer<E> bindToLifecycle() {
        // Ends a bound stream at the event paired with the latest one; for example, a stream
        // subscribed after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // showKeyboard reads this context, so it must not run before attach.
        mContext = context;
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        // Created after CREATE is emitted. A null return is allowed, and onDestroy checks for it.
        mPresenter = onCreatePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getContentView(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted before the init hooks so that streams started in them can bind to
        // DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        initView();
        initListener();
        initDataFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        // Reports visible only when the fragment is not hidden as a tab and is marked visible as a
        // page; otherwise a later hidden or hint change reports it.
        if (!isHidden() && getUserVisibleHint()) {
            onVisible(true);
        }
    }

    @Override
    public void onPause() {
        // Same check as in onResume, run before PAUSE is emitted so onVisible(false) still sees
        // streams that end at PAUSE.
        if (!isHidden() && getUserVisibleHint()) {
            onVisible(false);
        }
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // DESTROY goes out first, so bound streams end before the presenter is released and
        // cleared.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before resume the change is left to onResume, which checks isHidden.
        if (isResumed()) {
            onVisible(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored, and onResume reads it back through
        // getUserVisibleHint.
        if (isResumed()) {
            onVisible(isVisibleToUser);
        }
    }

    /**
     * 显示键盘
     *
     * @param visible false，隐藏键盘；true，显示键盘
     */
    protected void showKeyboard(boolean visible) {
        // Uses the focused view when there is one. With no focus it falls back to toggleSoftInput,
        // which flips the keyboard state rather than setting it. getActivity must be non-null
        // here, so the fragment has to be attached.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        if (visible) {
            if (focus != null) {
                imm.showSoftInput(focus, 0);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            }
        }
    }
}
