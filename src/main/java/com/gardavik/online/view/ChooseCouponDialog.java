/*
 * Shows a bottom sheet listing coupons and reports the value a list row sends back through an
 * optional String callback. The caller's click listener handles the bottom button, which is
 * labelled as a close button, and the caller can close the sheet later through dismissDialog.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.activity.details.CouponModel;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * 领取优惠券弹窗
 */

public class ChooseCouponDialog {

    private Context mContext;
    private TDialog mShow;
    private IByValueCallBack<String> mByValueCallBack;

    /**
     * The callback is read when a row fires, not when the dialog is built, so it can be set after
     * construction.
     */
    public void setByValueCallBack(IByValueCallBack<String> byValueCallBack) {
        mByValueCallBack = byValueCallBack;
    }

    public ChooseCouponDialog(List<CouponModel> modelList,Context context, FragmentManager supportFragmentManager, OnViewClickListener onViewClickListener) {
        this.mContext = context;
        initView(modelList,supportFragmentManager, onViewClickListener);
    }

    private void initView(List<CouponModel> modelList, FragmentManager supportFragmentManager, OnViewClickListener onViewClickListener) {
        // The TDialog returned by show() is kept so dismissDialog can close it later.
        mShow = new TDialog.Builder(supportFragmentManager)
                .setLayoutRes(R.layout.dialog_choose_coupon)
                .addOnClickListener(R.id.tv_choose_coupon)
                .setDialogAnimationRes(R.style.animate_dialog)
                .setScreenWidthAspect(mContext, 1.0f)
                .setScreenHeightAspect(mContext, 0.74f)
                .setCancelableOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.7f)
                .setOnBindViewListener(viewHolder -> {
                    TextView viewById = viewHolder.getView(R.id.tv_choose_coupon);
                    viewById.setText(LanguageUtils.getCloseText());
                    RecyclerView recyclerView = viewHolder.getView(R.id.rec_data_list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    GiftCouponAdapter adapter = new GiftCouponAdapter(modelList, 1);
                    // A row's value is forwarded only if a callback is set at that moment.
                    // Otherwise it is dropped.
                    adapter.setByValueCallBack(value -> {
                        if (mByValueCallBack!=null)mByValueCallBack.onByValueObject(value);
                    });
                    recyclerView.setAdapter(adapter);
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning false leaves every key event, including back, to the default
                        // dialog handling.
                        return false;
                    }//不拦截
                })
                .setOnViewClickListener(onViewClickListener)
                .create()
                .show();

    }

    /**
     * Dismisses the dialog held in mShow.
     */
    public void dismissDialog() {
        mShow.dismiss();
    }
}
