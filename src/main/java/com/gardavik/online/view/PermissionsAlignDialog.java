/*
 * Shows a centered dialog that asks the user to request a denied permission again, choosing the
 * hint text from an integer type. The constructor builds and shows the dialog at once through
 * TDialog's builder. Text is filled in the bind callback, and clicks on the left and right buttons
 * go to the caller's listener. Type 1 differs from the rest: it shows an empty hint and swallows
 * key presses, so the back key cannot close it.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gardavik.online.R;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;

public class PermissionsAlignDialog {
    /**
     * Kept only so the builder can size the dialog against the screen.
     */
    private Context mContext;

    public PermissionsAlignDialog(int type, Context context, FragmentManager manager, OnViewClickListener listener) {
        mContext = context;
        initView(type, manager, listener);
    }

    /**
     * Touching outside cannot close the dialog. For type 1 the two buttons registered through
     * addOnClickListener are then the only way out, and only if the caller's listener dismisses
     * the dialog.
     */
    private void initView(int type, FragmentManager manager, OnViewClickListener listener) {
        new TDialog.Builder(manager)
                .setLayoutRes(R.layout.dialog_custom_layout)
                .addOnClickListener(R.id.tv_left, R.id.tv_right)
                .setDialogAnimationRes(R.style.animate_dialog_fade)
                .setScreenWidthAspect(mContext, 0.0f)
                .setCancelableOutside(false)
                .setGravity(Gravity.CENTER)
                .setScreenHeightAspect(mContext, 0.0f)
                .setDimAmount(0.7f)
                .setOnBindViewListener(viewHolder -> {
                    TextView tvTitle = viewHolder.getView(R.id.tv_title);
                    tvTitle.setText("");
                    // The title is blanked and hidden, so the dialog shows only the hint and the
                    // two buttons.
                    tvTitle.setVisibility(View.GONE);
                    TextView tvHint = viewHolder.getView(R.id.tv_hint);
                    tvHint.setGravity(Gravity.CENTER);
                    // Types 2 to 9 each pass getAgainApplyPrompt a Chinese prompt naming the
                    // feature lost without the permission, such as voice, images, short video,
                    // camera, video recording, scanning or album QR recognition. Any other value
                    // leaves the layout's own hint text untouched.
                    if (type == 1) {
                        tvHint.setText("");
                    } else if (type == 2) {
                        tvHint.setText(LanguageUtils.getAgainApplyPrompt("拒绝此权限后,将不能使用发送语音功能;\n是否再次申请呢?"));
                    } else if (type == 3) {
                        tvHint.setText(LanguageUtils.getAgainApplyPrompt("拒绝此权限后,将不能使用发送图片功能;\n是否再次申请呢?"));
                    } else if (type == 4) {
                        tvHint.setText(LanguageUtils.getAgainApplyPrompt("拒绝此权限后,将不能使用发送小视频功能;\n是否再次申请呢?"));
                    } else if (type == 5) {
                        tvHint.setText(LanguageUtils.getAgainApplyPrompt("拒绝此权限后,将不能使用拍照功能;\n是否再次申请呢?"));
                    } else if (type == 6) {
                        tvHint.setText(LanguageUtils.getAgainApplyPrompt("拒绝此权限后,将不能使用录视频功能;\n是否再次申请呢?"));
                    } else if (type == 7) {
                        tvHint.setText(LanguageUtils.getAgainApplyPrompt("拒绝此权限后,将不能使用录视频功能;\n是否再次申请呢?"));
                    } else if (type == 8) {
                        tvHint.setText(LanguageUtils.getAgainApplyPrompt("拒绝此权限后,将不能使用扫一扫功能;\n是否再次申请呢?"));
                    } else if (type == 9) {
                        tvHint.setText(LanguageUtils.getAgainApplyPrompt("拒绝此权限后,将不能使用相册识别二维码功能;\n是否再次申请呢?"));
                    }
                    TextView tvRight = viewHolder.getView(R.id.tv_right);
                    TextView tvLeft = viewHolder.getView(R.id.tv_left);
                    // The labels are set for every type, so the button texts do not depend on the
                    // type.
                    tvLeft.setText(LanguageUtils.getCancleText());
                    tvRight.setText(LanguageUtils.getTranslateText("再次申请", "Appliquer à nouveau", "Aplicación", "Apply again"));

                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes every key event, back included, so a type 1
                        // dialog stays open. False hands the event on to the dialog's normal
                        // handling.
                        if (type == 1) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .setOnViewClickListener(listener)
                .create()
                .show();
    }

}
