/*
 * Builds and immediately shows a fade-animated rule dialog three quarters of the screen wide. When
 * its views bind, it fills in the title, the optional activity time lines and the rule text, and
 * it dismisses itself when its one registered button is tapped. The object keeps no state, so
 * constructing it is the whole call.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.online.R;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;

public class CouponRuleDialog {
    public CouponRuleDialog(int from, Context context, FragmentManager supportFragmentManager,
            String text, String... times) {
        init(from, context, supportFragmentManager, text, times);
    }

    private void init(int from, Context context, FragmentManager supportFragmentManager, String text,
            String... times) {
        TDialog.Builder builder = new TDialog.Builder(supportFragmentManager);
        // Only tv_choose_coupon is registered for clicks, so the click listener below only ever
        // sees that view, which is relabelled with the localized close text.
        builder.setLayoutRes(R.layout.dialog_coupon_rule).addOnClickListener(R.id.tv_choose_coupon)
                        .setDialogAnimationRes(R.style.animate_dialog_fade)
                        .setScreenWidthAspect(context, 0.75f)
                        .setOnBindViewListener(viewHolder -> {
                            TextView tvCouponRuleTitle =
                                    viewHolder.getView(R.id.tv_coupon_rule_title);
                            String couponRule = LanguageUtils.getTranslateText("优惠券规则",
                                    "Règles de coupons", "Reglas de cupones", "Coupon rules");
                            // A from of 1 selects the localized coupon-rules title; any other
                            // value shows a fixed Chinese title that does not go through
                            // LanguageUtils.
                            tvCouponRuleTitle.setText(from == 1 ? couponRule : "满减规则");
                            TextView tv_choose_coupon = viewHolder.getView(R.id.tv_choose_coupon);
                            TextView tvActionTime = viewHolder.getView(R.id.tv_action_time);
                            // The time line is filled and shown only when exactly two times are
                            // given, start then end; with none, one or three times the view keeps
                            // its layout visibility. For times {"10:00", "22:00"} it reads the
                            // start label plus 10:00, a line break, then the end label plus 22:00.
                            if (!EmptyUtil.isEmpty(times) && times.length == 2) {
                                tvActionTime.setVisibility(View.VISIBLE);
                                String actionTimeStart = LanguageUtils.getTranslateText("活动开启时间: ",
                                        "Heure d'Ouverture de l'activité: ",
                                        "Hora de apertura de la actividad: ", "Activity on time: ");
                                String actionTimeEnd = LanguageUtils.getTranslateText("活动截止时间: ",
                                        "Heure d'échéance de l'activité: ",
                                        "Fecha límite de actividad: ", "Activity deadline: ");
                                tvActionTime.setText(actionTimeStart + times[0] + "\n" + actionTimeEnd
                                        + times[1]);
                            }
                            tv_choose_coupon.setText(LanguageUtils.getCloseText());
                            TextView tvCouponRule = viewHolder.getView(R.id.tv_coupon_rule);
                            // The rule body is set exactly as passed, with no translation applied
                            // here.
                            tvCouponRule.setText(text);
                        }).setOnViewClickListener(new OnViewClickListener() {
                            @Override public void onViewClick(BindViewHolder viewHolder, View view,
                                                               TDialog tDialog) {
                                tDialog.dismiss();
                            }
                        }).create().show();
    }
}
