/*
 * Dialog fragment configured through a nested Builder that writes straight into one TDialog
 * instance's fields; create returns that instance, and show adds it under a fixed tag. The
 * settings take effect across the fragment callbacks. onCreateDialog sets outside-touch and key
 * handling, and onCreateView inflates the layout. onViewCreated wires the click ids and the bind
 * callback through one shared BindViewHolder. onStart sizes, places and animates the window.
 */
package com.gardavik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnBindViewListener;
import com.gardavik.ui.dialog.listener.OnViewClickListener;

/**
 * 通用弹窗: Builder 设置布局、大小、位置、动画和点击, show() 加到 FragmentManager 显示.
 * The window itself is transparent, so the layout draws its own background.
 */
public class TDialog extends DialogFragment {

    /**
     * Set by the Builder and used only by show().
     */
    private FragmentManager mFragmentManager;
    private int mLayoutRes;
    /**
     * View ids routed to mOnViewClickListener. Each id must exist in the layout, because the
     * result of findViewById is used without a null check.
     */
    private int[] mClickIds;
    /**
     * -1 keeps the theme's animation, 0 shows none
     */
    private int mAnimRes = -1;
    /**
     * 0 wraps the content
     */
    private int mWidth, mHeight;
    private int mGravity = Gravity.CENTER;
    /**
     * Below 0 keeps the theme's dim
     */
    private float mDimAmount = -1;
    private boolean mCancelableOutside = true;
    private OnBindViewListener mOnBindViewListener;
    private OnViewClickListener mOnViewClickListener;
    private DialogInterface.OnKeyListener mOnKeyListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its layout and listeners are not kept, so a dialog that the system restores closes
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature must be requested before content is set, which happens after
        // onCreateDialog returns.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(mCancelableOutside);
        dialog.setOnKeyListener(mOnKeyListener);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no layout set the fragment has no view, and onViewCreated is then not called.
        return mLayoutRes == 0 ? null : inflater.inflate(mLayoutRes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One holder is shared by the bind callback and every click callback, so all of them look
        // up the same views.
        BindViewHolder viewHolder = new BindViewHolder(view);
        if (mOnViewClickListener != null && mClickIds != null) {
            for (int id : mClickIds) {
                // Each click passes the holder, the clicked view and this dialog, so the listener
                // can read other views and close the dialog.
                view.findViewById(id).setOnClickListener(v -> mOnViewClickListener.onViewClick(viewHolder, v, this));
            }
        }
        if (mOnBindViewListener != null) {
            mOnBindViewListener.bindView(viewHolder);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here, once the dialog window exists, and again on each
        // start.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: setScreenWidthAspect(0.8) on a 1080 px wide screen stores 864, which becomes
        // the window width; 0 or less wraps the content.
        params.width = mWidth > 0 ? mWidth : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = mHeight > 0 ? mHeight : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = mGravity;
        if (mDimAmount >= 0) {
            params.dimAmount = mDimAmount;
        }
        if (mAnimRes >= 0) {
            params.windowAnimations = mAnimRes;
        }
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * 显示弹窗
     */
    public TDialog show() {
        // The tag is fixed, so every TDialog shown shares it. The manager is the one passed to the
        // Builder.
        show(mFragmentManager, "TDialog");
        return this;
    }

    public static class Builder {

        /**
         * Each Builder owns one TDialog and its setters change it directly. create always returns
         * that same instance, and setters called after show change fields of the shown dialog.
         */
        private final TDialog mDialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            mDialog.mFragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(int layoutRes) {
            mDialog.mLayoutRes = layoutRes;
            return this;
        }

        /**
         * 这些 view 的点击交给 OnViewClickListener
         */
        public Builder addOnClickListener(int... ids) {
            // Replaces any earlier ids rather than adding to them.
            mDialog.mClickIds = ids;
            return this;
        }

        /**
         * @param animRes 含 windowEnterAnimation/windowExitAnimation 的 style
         */
        public Builder setDialogAnimationRes(int animRes) {
            mDialog.mAnimRes = animRes;
            return this;
        }

        public Builder setDialogNotAnimation() {
            mDialog.mAnimRes = 0;
            return this;
        }

        /**
         * 宽度为屏幕宽度的 aspect 倍, 0 为包裹内容
         */
        public Builder setScreenWidthAspect(Context context, float aspect) {
            // Pixel size computed once from this context's display metrics; it is not recomputed
            // later.
            mDialog.mWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * aspect);
            return this;
        }

        /**
         * 高度为屏幕高度的 aspect 倍, 0 为包裹内容
         */
        public Builder setScreenHeightAspect(Context context, float aspect) {
            mDialog.mHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * aspect);
            return this;
        }

        /**
         * 铺满屏幕高度
         */
        public Builder setScreenHeightAspect(Context context) {
            return setScreenHeightAspect(context, 1f);
        }

        public Builder setGravity(int gravity) {
            mDialog.mGravity = gravity;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            mDialog.mDimAmount = dimAmount;
            return this;
        }

        /**
         * 点击弹窗外部是否关闭
         */
        public Builder setCancelableOutside(boolean cancelableOutside) {
            // Read in onCreateDialog, so it must be set before show.
            mDialog.mCancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            mDialog.mOnBindViewListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            mDialog.mOnViewClickListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            mDialog.mOnKeyListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mDialog.mOnDismissListener = listener;
            return this;
        }

        public TDialog create() {
            return mDialog;
        }
    }
}
