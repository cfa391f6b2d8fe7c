/*
 * Shows a full-width gift details dialog listing the given coupons, with layout and text chosen by
 * type. Type 1 uses dialog_gift_details, shows the joined coupon names as its heading and adds a
 * line about the cash balance; any other type uses the people layout with a fixed newcomer
 * heading. The constructor switches to the application context and shows the dialog at once. The
 * coupons go to a GiftCouponAdapter in mode 0, and the caller's listener receives tv_sure_gift
 * clicks.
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
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * 提示框 --- 赠送
 */
public class GiftDetailsDialog {

    private Context mContext;

    /**
     * 赠送优惠券详情界面
     */
    public GiftDetailsDialog(List<CouponModel> couponList, int type, Context context, FragmentManager fragmentManager, OnViewClickListener onViewClickListener) {
        // This context is used only for the width aspect and the list's layout manager.
        mContext = context.getApplicationContext();
        initView(couponList, type, fragmentManager, onViewClickListener);

    }


    private void initView(List<CouponModel> couponList, int type, FragmentManager fm, OnViewClickListener l) {

        new TDialog.Builder(fm)
                .setLayoutRes(type == 1 ? R.layout.dialog_gift_details : R.layout.dialog_gift_people_details)
                .addOnClickListener(R.id.tv_sure_gift)
                .setDialogAnimationRes(R.style.animate_dialog)// 弹窗入场出场动画
                .setScreenWidthAspect(mContext, 1.0f)// 屏幕宽度比例0~1
                .setCancelableOutside(false)//点击外部不关闭窗口
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.7f)//设置背景透明度
                .setOnBindViewListener(viewHolder -> {
                    // None of the views found here is null-checked, so both layouts must contain
                    // each of these ids.
                    TextView couponContent = viewHolder.getView(R.id.tv_coupon_content);

                    String sContentTop = LanguageUtils.getTranslateText("请在 我的> 账户中心>" +
                            " 查看可提现余额\n", "S'il vous plaît Le mien> Mon compte>" + " Afficher retirable en espèces\n", "Por favor Yo> Centro de cuentas> Ver saldo disponible\n", "Please Mine> Account Center> Check the cashable balance\n");
                    String sContentBottom = LanguageUtils.getTranslateText("请在 我的> 优惠券>" + " 查看未使用的优惠券", "S'il vous plaît Le mien> Coupons> Afficher les coupons inutilisés", "Por favor Yo> Cupón> Ver cupones no utilizados", "Please Mine> Coupon> View unused coupons");
                    // Type 1 shows both instructions with the balance one first; other types show
                    // only the coupon instruction.
                    if (type == 1) {
                        couponContent.setText(sContentTop + sContentBottom);
                    } else {
                        couponContent.setText(sContentBottom);
                    }

                    TextView sureGift = viewHolder.getView(R.id.tv_sure_gift);


                    TextView couponTotalName = viewHolder.getView(R.id.tv_coupon_total_name);
                    String cib = LanguageUtils.getTranslateText("新人优惠券", "Nouveau venu bons\nréduction", "Cupones recién\nllegado", "Newcomer coupon");

                    couponTotalName.setText(type == 1 ? getListName(couponList) : cib);

                    RecyclerView recDataList = viewHolder.getView(R.id.rec_data_list);
                    recDataList.setLayoutManager(new LinearLayoutManager(mContext));
                    // No callback is attached to this mode 0 adapter, so taps on its rows do
                    // nothing.
                    recDataList.setAdapter(new GiftCouponAdapter(couponList, 0));
                    sureGift.setText(LanguageUtils.getConfirmText());
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning false keeps default key handling, so back can still close the
                        // dialog even though outside taps cannot.
                        return false;
                    }
                })
                .setOnViewClickListener(l)
                .create()
                .show();
    }


    //获取优惠券名称
    private String getListName(List<CouponModel> couponList) {

        // Names of non-null entries are joined, with the connector added only between names: A, B
        // and C give "A and B and C" in English. Null entries leave no doubled connector, and an
        // empty list yields an empty heading.
        StringBuffer couponName = new StringBuffer();
        String plus = LanguageUtils.getTranslateText("和", "plus", " and ", " and ");
        String cash = LanguageUtils.getRMBText();
        int size = couponList.size();
        for (int n = 0; n < size; n++) {
            if (couponList.get(n) != null) {
                if (couponName.length() > 0) {
                    couponName.append(plus);
                }
                couponName.append(couponList.get(n).getCouponName());
            }
        }
        return couponName.toString();
    }

}
