/*
 * Shows a full-width gift pack dialog whose image depends on type: 1 gives icon_gift_pack1 and any
 * other value gives icon_gift_pack2. The constructor displays it at once. The key listener
 * consumes every key and outside taps are disabled, so neither back nor an outside tap closes it.
 * On dismissal, dismissDialog passes an empty string to the callback set through
 * setByValueCallBack.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.gardavik.online.R;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.listener.OnViewClickListener;

/**
 * 礼包提示框
 */
public class GiftPackDialog {

    private Context mContext;
    /**
     * This field can only be set after the constructor has already shown the dialog; it still
     * takes effect because it is read at dismiss time, not at show time.
     */
    private IByValueCallBack<String> mByValueCallBack;


    public GiftPackDialog(int type, Context context, FragmentManager fm, OnViewClickListener l) {
        mContext = context.getApplicationContext();
        initView(type, fm, l);
    }

    private void initView(int type, FragmentManager fm, OnViewClickListener l) {
        new TDialog.Builder(fm)
                .setLayoutRes(R.layout.dialog_gift_pack)
                .addOnClickListener(R.id.view_receive_gift)
                .setDialogAnimationRes(R.style.animate_dialog)// 弹窗入场出场动画
                .setScreenWidthAspect(mContext, 1.0f)// 屏幕宽度比例0~1
                .setCancelableOutside(false)//点击外部不关闭窗口
                .setDimAmount(0.7f)//设置背景透明度
                .setOnBindViewListener(viewHolder -> {
                    ImageView ivGiftPack = viewHolder.getView(R.id.iv_gift_pack);


                    if (type == 1) {
                        ivGiftPack.setImageResource(R.mipmap.icon_gift_pack1);
                    } else {
                        ivGiftPack.setImageResource(R.mipmap.icon_gift_pack2);
                    }

                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // True consumes every key, back included.
                        return true;
                    }
                })
                .setOnDismissListener(dialog -> {
                    dismissDialog();
                })
                .setOnViewClickListener(l)
                .create()
                .show();
    }

    /**
     * 设置弹窗关闭时的回调
     *
     * @param mByValueCallBack 回调
     */
    public void setByValueCallBack(IByValueCallBack<String> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }

    private void dismissDialog() {
        // With no callback, dismissal goes unreported; the empty string carries no data and only
        // signals that the dialog closed.
        if (mByValueCallBack != null) {
            mByValueCallBack.onByValueObject("");
        }
    }
}
