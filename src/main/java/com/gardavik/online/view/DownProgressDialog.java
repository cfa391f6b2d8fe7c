/*
 * Shows a full-width update dialog that either offers an update-now button or shows download
 * progress, and reports user actions through an integer callback: 1 when the button is tapped, 2
 * when the dialog closes mid-download. The constructor builds and shows the dialog at once. The
 * view fields are assigned only when the layout binds, so setViewVisibility and setCurrentProgress
 * must run after that.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gardavik.online.R;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnViewClickListener;

public class DownProgressDialog {

	private Context mContext;
	private ProgressBar mPbDownProgress;
	private TextView mTvDownProgress;
	private TextView mTvUpdateNow;
	private IByValueCallBack<Integer> mCallBack;

	private TDialog mShowDialog;
	private int mCurrentProgress;
	/**
	 * Chooses the starting mode: true shows the progress views and hides the button, false does
	 * the reverse.
	 */
	private boolean mIsUpdate = false;

	public DownProgressDialog(Context context, FragmentManager manager, String updateContent,
			boolean isUpdate, String updateVersion) {
		this.mContext = context;
		this.mIsUpdate = isUpdate;
		initView(manager, updateContent, updateVersion);
	}

	public void setCallBack(IByValueCallBack<Integer> callBack) {
		this.mCallBack = callBack;
	}

	private void initView(FragmentManager manager, String updateContent, String updateVersion) {
		mShowDialog = new TDialog.Builder(manager)
				.setLayoutRes(R.layout.dialog_down_progress)
				.addOnClickListener(R.id.tv_update_now)
				.setDialogAnimationRes(R.style.animate_dialog_fade)
				.setScreenWidthAspect(mContext, 1.0f)
				.setCancelableOutside(false)
				.setGravity(Gravity.CENTER)
				.setScreenHeightAspect(mContext, 0.0f)
				.setDimAmount(0.7f)
				.setOnBindViewListener(viewHolder -> {
					mPbDownProgress = viewHolder.getView(R.id.pb_down_progress);
					TextView tvUpdateContent = viewHolder.getView(R.id.tv_version_content);
					tvUpdateContent.setText(updateContent);
					TextView tvUpdateVersion = viewHolder.getView(R.id.tv_version_code);
					tvUpdateVersion.setText(updateVersion);
					mTvDownProgress = viewHolder.getView(R.id.tv_down_progress);
					mTvUpdateNow = viewHolder.getView(R.id.tv_update_now);

					if (mIsUpdate) {
						mTvUpdateNow.setVisibility(View.GONE);
						mTvDownProgress.setVisibility(View.VISIBLE);
						mPbDownProgress.setVisibility(View.VISIBLE);
					} else {
						mTvUpdateNow.setVisibility(View.VISIBLE);
						mTvDownProgress.setVisibility(View.GONE);
						mPbDownProgress.setVisibility(View.GONE);
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Returning true consumes every key, back included, so in update mode keys
						// cannot close the dialog; in offer mode they pass through.
						return mIsUpdate;
					}
				}).setOnDismissListener(dialog -> {
					// Reports 2 only if the bar is visible and progress is below 99, so dismissing
					// at 98 reports it while 99, 100 or offer mode do not.
					if (mCurrentProgress < 99 && mPbDownProgress.getVisibility() == View.VISIBLE) {
						if (mCallBack != null) {
							mCallBack.onByValueObject(2);
						}
					}
				}).setOnViewClickListener(new OnViewClickListener() {
					@Override
					public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
						switch (view.getId()) {
							case R.id.tv_update_now:
								if (mCallBack != null) {
									mCallBack.onByValueObject(1);
								}
								break;
						}
					}
				}).create().show();
	}

	/**
	 * Switches the shown views to progress mode; mIsUpdate is left as set in the constructor, so
	 * the key listener keeps its original behaviour.
	 */
	public void setViewVisibility() {
		mTvUpdateNow.setVisibility(View.GONE);
		mTvDownProgress.setVisibility(View.VISIBLE);
		mPbDownProgress.setVisibility(View.VISIBLE);
	}

	public TDialog getShowDialog() {
		return mShowDialog;
	}

	/**
	 * Stores the value for the dismiss check and shows it on the bar and as text, so 42 becomes
	 * "42%"; no range clamp is applied.
	 */
	public void setCurrentProgress(int progress) {
		this.mCurrentProgress = progress;
		this.mPbDownProgress.setProgress(progress);
		mTvDownProgress.setText(progress + "%");
	}

	public void dismissDialog() {
		mShowDialog.dismiss();
	}

	public boolean isShowDialog(){
		return mShowDialog.isVisible();
	}
}
