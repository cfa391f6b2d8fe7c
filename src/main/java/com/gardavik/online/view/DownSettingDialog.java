/*
 * Builds a centered permission prompt with the TDialog builder and shows it at once, choosing the
 * hint text from an integer code. The constructor stores the context and then calls initView, so
 * creating the object is the only step a caller takes, and no dialog reference is kept for later
 * dismissal. Once the layout is inflated, the bind callback fills in the title, the hint and the
 * action button. The caller's listener is attached to the tv_mine_see view registered on the
 * builder.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gardavik.online.R;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;

/**
 * 权限申请提示框
 */
public class DownSettingDialog {
    /**
     * Caller's context, used for the screen-size aspects and the button color; the constructor
     * assigns it before initView reads it.
     */
    private Context mContext;

    public DownSettingDialog(int downState, Context mContext, FragmentManager fm, OnViewClickListener listener) {
        this.mContext = mContext;
        initView(downState, fm, listener);
    }

    /**
     * The chain sets layout, click target, animation, sizing, dimming and key handling, then
     * create() and show() display the dialog on the given FragmentManager.
     */
    private void initView(int type, FragmentManager fm, OnViewClickListener listener) {
        new TDialog.Builder(fm)
                .setLayoutRes(R.layout.dialog_notification_layout)
                .addOnClickListener(R.id.tv_mine_see)
                .setDialogAnimationRes(R.style.animate_dialog_fade)// 弹窗入场出场动画
                .setScreenWidthAspect(mContext, 0.0f)// 屏幕宽度比例0~1
                .setCancelableOutside(false)//点击外部不关闭窗口
                .setGravity(Gravity.CENTER)
                .setScreenHeightAspect(mContext, 0.0f)// 屏幕高度比例，适当使用，否则可能会导致不能正常显示
                .setDimAmount(0.7f)//设置背景透明度
                .setOnBindViewListener(viewHolder -> {

                    TextView tvTitle = viewHolder.getView(R.id.tv_title);
                    // LanguageUtils picks one of the four strings, given in Chinese, French,
                    // Spanish and English order, for the current language.
                    tvTitle.setText(LanguageUtils.getTranslateText("权限申请", "Demande d'autorisation", "Solicitud de permiso", "Permission application"));

                    TextView tvHint = viewHolder.getView(R.id.tv_hint);
                    tvHint.setGravity(Gravity.CENTER);


                    // Codes map to prompts: 1 is storage for app updates, 2 is microphone for
                    // voice messages, 3 is storage for images, 4 is storage for short videos, 5 is
                    // camera for photos, 6 is microphone and 7 is camera for video recording, and
                    // 8 is camera for scanning; any other code leaves the hint as the layout
                    // defines it.
                    if (type == 1) {
                        //存储空间
                        tvHint.setText(LanguageUtils.getPermissionsPrompt("需要授权存储空间权限,才能使用应用更新功能;\n如果拒绝,将无法使用本应用"));
                    } else if (type == 2) {
                        //麦克风
                        tvHint.setText(LanguageUtils.getPermissionsPrompt("需要授权麦克风权限,才能使用发送语音功能;\n如果拒绝,将无法发送语音功能"));
                    } else if (type == 3) {
                        //存储空间
                        tvHint.setText(LanguageUtils.getPermissionsPrompt("需要授权存储权限,才能使用发送图片功能;\n如果拒绝,将无法使用发送图片功能"));
                    } else if (type == 4) {
                        //存储空间
                        tvHint.setText(LanguageUtils.getPermissionsPrompt("需要授权存储权限,才能使用发送小视频功能;\n如果拒绝,将无法使用发送小视频功能"));
                    } else if (type == 5) {
                        //相机
                        tvHint.setText(LanguageUtils.getPermissionsPrompt("需要授权相机权限,才能使用拍照功能;\n如果拒绝,将无法使用拍照功能"));
                    } else if (type == 6) {
                        //麦克风
                        tvHint.setText(LanguageUtils.getPermissionsPrompt("需要授权麦克风权限,才能使用录视频功能;\n如果拒绝,将无法使用录视频功能"));
                    } else if (type == 7) {
                        //相机
                        tvHint.setText(LanguageUtils.getPermissionsPrompt("需要授权相机权限,才能使用录视频功能;\n如果拒绝,将无法使用录视频功能"));
                    } else if (type == 8) {
                        //相机权限
                        tvHint.setText(LanguageUtils.getPermissionsPrompt("需要授权相机权限,才能使用扫一扫功能;\n如果拒绝,将无法使用扫一扫功能"));
                    } else if (type == 8) {
                        //存储权限
                        tvHint.setText(LanguageUtils.getPermissionsPrompt("需要授权存储权限,才能使用相册识别二维码功能;\n如果拒绝,将无法使用相册识别二维码功能"));
                    }


                    TextView tvMineSee = viewHolder.getView(R.id.tv_mine_see);
                    // The action button is relabelled and recolored here; its clicks reach the
                    // caller's listener because this id was registered with addOnClickListener.
                    tvMineSee.setText(LanguageUtils.getTranslateText("去设置", "Pour configurer", "Para configurar", "To set"));
                    tvMineSee.setTextColor(mContext.getResources().getColor(R.color.color_0086FF));
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    // Returning true for code 1 consumes every key, not only back, and outside
                    // taps are already disabled, so that prompt cannot be closed by the user
                    // except through the button; other codes return false and keep default key
                    // handling.
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // type 为 1 时拦截按键，弹窗不能被返回键关闭
                        return type == 1;
                    }
                })
                .setOnViewClickListener(listener)
                .create()
                .show();
    }
}
