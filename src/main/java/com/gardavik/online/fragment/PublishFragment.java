/*
 * Shows a loading view for the publish tab, which turns into an empty state three seconds after
 * data setup. The presenter callbacks do nothing except onGotoLogin, which opens the login screen.
 */
package com.gardavik.online.fragment;

import android.os.Handler;
import android.os.Looper;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.presenter.MainPrecenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.widget.LoadingView;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 发布
 */
public class PublishFragment extends BaseFragment<MainPrecenter> implements MainPrecenter.MainUi {

	private LoadingView mLoadingView;

	@Override
	public int getContentView() {
		return R.layout.fragment_publish_layout;
	}

	@Override
	public void initView() {
		mLoadingView = findViewById(R.id.mLoadingView);
	}

	@Override
	public void initDataFragment() {
		// Posting to the main looper makes showEmpty run on the UI thread once the 3000 ms have
		// passed.
		new Handler(Looper.getMainLooper()
		).postDelayed(new Runnable() {
			@Override
			public void run() {
				mLoadingView.showEmpty();
			}
		}, 3000);

		// Setting a listener makes the loading view clickable, so taps on it are taken and do
		// nothing.
		mLoadingView.setOnClickListener(v -> {

		});
	}

	@Override
	public MainPrecenter onCreatePresenter() {
		return new MainPrecenter(this);
	}

	@Override
	public void onSuccess(Object obj) {

	}

	@Override
	public void onFail(ResponeThrowable throwable) {

	}

	@Override
	public LifecycleProvider getLifecycleProvider() {
		return this;
	}

	@Override
	public void onGotoLogin(String message) {
		LoginActivity.startActivity(mContext);
	}
}
