/*
 * Keeps at most one loading dialog in a static field. Each show dismisses the current dialog, then
 * builds a new one from a spinner and a label and stores it. A timed show posts a main-thread task
 * that closes its own dialog only if it is still the stored one, and then runs the callback either
 * way.
 */
package com.gardavik.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待框: 同一时间只有一个, 新的替换旧的
 */
public class LoadingDialog {

    /**
     * Bound to the main looper, so the delayed close runs on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The single current dialog, or null after hide.
     */
    private static Dialog sDialog;

    public static void show(Activity activity, String text) {
        // -1 is not above 0, so no timer is set and the dialog stays until hide.
        show(activity, text, -1L);
    }

    public static void show(Activity activity, String text, long delayMillis) {
        show(activity, text, delayMillis, null);
    }

    /**
     * @param delayMillis 大于0时到时关闭等待框, 再回调 callBack; 否则一直显示到 hide()
     */
    public static void show(Activity activity, String text, long delayMillis, DialogFactory.IOnNotValueCallBack callBack) {
        hide();
        // 20 dp converted to pixels; at density 3 this is 60 px.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView tvText = new TextView(activity);
        tvText.setPadding(padding, 0, 0, 0);
        tvText.setText(text);
        layout.addView(tvText);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        sDialog = dialog;
        if (delayMillis > 0) {
            HANDLER.postDelayed(() -> {
                // A later show has replaced this dialog; that one is left alone.
                if (sDialog == dialog) {
                    hide();
                }
                if (callBack != null) {
                    callBack.notByValueObject();
                }
            }, delayMillis);
        }
    }

    public static void hide() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
