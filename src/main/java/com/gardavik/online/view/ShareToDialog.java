/*
 * Building a ShareToDialog immediately shows a bottom share sheet. The constructor passes the
 * caller's fragment manager and click listener to a TDialog builder, and the dialog that appears
 * is the one that builder creates. The bind callback then fills in the localized labels.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gardavik.online.R;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;

//分享dialog
public class ShareToDialog extends TDialog {
    public ShareToDialog(Context context, FragmentManager fragmentManager, OnViewClickListener onViewClickListener) {
        super();
        // The application context is passed on, and the builder uses it only to size the sheet to
        // the full screen width.
        initView(context.getApplicationContext(), fragmentManager, onViewClickListener);
    }
    private void initView(Context context, FragmentManager fragmentManager, OnViewClickListener onViewClickListener) {

        // Taps on the cancel text and the four share items all go to the caller's listener, which
        // tells them apart by view id.
        new TDialog.Builder(fragmentManager)
                .setLayoutRes(R.layout.dialog_share_to)
                .addOnClickListener(R.id.tv_share_cancel,R.id.con_share_weixin,R.id.con_share_moments,R.id.con_share_qq,R.id.con_share_zone)
                .setScreenWidthAspect(context, 1.0f)
                .setDialogAnimationRes(R.style.animate_dialog)
                .setCancelableOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.7f)
                .setOnBindViewListener(viewHolder -> {
                    // This runs when the layout is bound, so the labels follow whatever language
                    // LanguageUtils reports at that moment.
                    TextView tvTitle=viewHolder.getView(R.id.tv_share_title);
                    TextView tvWeiXin=viewHolder.getView(R.id.tv_share_weixin);
                    TextView tvMoments=viewHolder.getView(R.id.tv_share_moments);
                    TextView tvZone=viewHolder.getView(R.id.tv_share_zone);

                    // Each call gives the Chinese, French, Spanish and English text in that order,
                    // and LanguageUtils picks one of them.
                    LanguageUtils.setTextView(tvWeiXin,"微信","WeChat","WeChat","WeChat");
                    LanguageUtils.setTextView(tvMoments,"朋友圈","Moments","Momentos","Moments");
                    LanguageUtils.setTextView(tvZone,"QQ空间","Espace QQ","QQ Espacio","QZone");

                    LanguageUtils.setTextView(tvTitle,"分享到","Partager avec","Compartir con","Share to");

                    // The cancel label comes from a shared helper rather than a four-way table
                    // like the other labels.
                    TextView tvCancel = viewHolder.getView(R.id.tv_share_cancel);
                    tvCancel.setText(LanguageUtils.getCancleText());
                })
                .setOnViewClickListener(onViewClickListener)
                .create()
                .show();
    }
}
