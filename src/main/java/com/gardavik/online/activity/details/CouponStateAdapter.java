/*
 * Renders a list of coupons in a RecyclerView, one rec_coupon_state row per CouponModel. Each bind
 * goes through CouponStateHolder.setData. It reads isUsed to pick the status badge, colours and
 * left icon, and couponType to decide whether to show a spend threshold, a maximum-reduction
 * prompt, and either a copyable code or a rules link. Tapping the rules link calls showRuleDialog,
 * which hands the coupon's memo to the callback set through setByValueCallBack; tapping the copy
 * label passes the code to MyApplication.copy. Because holders are recycled, most helpers set both
 * the shown and the hidden state of the views they touch.
 */
package com.gardavik.online.activity.details;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.MyApplication;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

public class CouponStateAdapter extends BaseAdapter<CouponModel, CouponStateAdapter.CouponStateHolder> {

    /**
     * Receives a coupon's rule text when its rules link is tapped; while unset, those taps do
     * nothing.
     */
    private IByValueCallBack<String> mByValueCallBack;

    public CouponStateAdapter(List<CouponModel> list) {
        super(list);
    }

    @Override
    public CouponStateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching, since RecyclerView adds the row to the parent itself.
        return new CouponStateHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.rec_coupon_state, parent, false));
    }

    public void setByValueCallBack(IByValueCallBack<String> iByValueCallBack) {
        this.mByValueCallBack = iByValueCallBack;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponStateHolder holder, int position) {
        holder.setData(position);
    }

    public class CouponStateHolder extends RecyclerView.ViewHolder {

        //左边的图片
        private ImageView ivCouponState;
        //右侧使用状态
        private TextView tvCouponRight;
        //优惠券名称
        private TextView tvCouponName;
        //优惠券金额
        private TextView tvCouponMoney;
        //满足使用的总金额
        private TextView tvTotalMoney;
        //优惠券提示语
        private TextView tvCouponPrompt;
        //兑换码或券的规则
        private TextView tvCouponCode;
        //优惠券有效期内
        private TextView tvCouponDate;
        //复制
        private TextView tvCopyCouponName;

        //右侧已失效的图片
        private ImageView ivCouponRight;

        /**
         * Looks up all row views once. It also fills the parts that never change per coupon: the
         * currency label, the localized Copy label and the localized expired badge image.
         * LanguageUtils chooses among the four variants given in each call.
         */
        public CouponStateHolder(@NonNull View itemView) {
            super(itemView);
            ivCouponRight = itemView.findViewById(R.id.iv_coupon_right);
            ivCouponState = itemView.findViewById(R.id.icon_coupon_state);
            tvCouponRight = itemView.findViewById(R.id.tv_coupon_right);
            tvCouponName = itemView.findViewById(R.id.tv_coupon_name);
            tvCouponMoney = itemView.findViewById(R.id.tv_coupon_money);
            tvTotalMoney = itemView.findViewById(R.id.tv_total_money);
            tvCouponPrompt = itemView.findViewById(R.id.tv_coupon_prompt);
            tvCouponCode = itemView.findViewById(R.id.tv_coupon_code);
            tvCouponDate = itemView.findViewById(R.id.tv_coupon_date);
            TextView tv01 = itemView.findViewById(R.id.tv_01);
            tvCopyCouponName = itemView.findViewById(R.id.tv_copy_coupon_name);
           tv01.setText( LanguageUtils.getRMBText());

            LanguageUtils.setTextView(tvCopyCouponName,"复制","Copier","Copiar","Copy");

            LanguageUtils.setImageResource(ivCouponRight,R.mipmap.icon_coupon_right,
                    R.mipmap.icon_coupon_right_fr,R.mipmap.icon_coupon_right_es,R.mipmap.icon_coupon_right_en);
        }

        /**
         * Binds one coupon. Only isUsed 0 gets the highlight code colour and the first left icon;
         * used (1) and expired (2) coupons share the hint colour and the second icon. The amount
         * is appended to an empty string because TextView.setText(int) would treat a bare int as a
         * string resource ID.
         */
        @SuppressLint("SetTextI18n")
        public void setData(int position) {
            CouponModel couponModel = mDataList.get(position);
            // A null entry returns before any view is touched.
            if (couponModel == null) return;
            //是否已使用   0-未使用  1-已使用    2-已失效
            int isUsed = couponModel.getIsUsed();
            //右侧显示状态的View
            setViewVisibilityRight(isUsed);
            //设置code的颜色
            tvCouponCode.setTextColor(ContextCompat.getColor(mContext, isUsed == 0 ? R.color.color_FEB100 : R.color.text_hint_2));
            //设置左边的图片
            setImageResourceState(isUsed == 0 ? R.mipmap.icon_coupon_left1 : R.mipmap.icon_coupon_left2);
            //优惠券名称
            tvCouponName.setText(couponModel.getCouponName());
            //优惠券抵扣金额
            tvCouponMoney.setText(couponModel.getAmount() + "");
            //优惠券优惠类型
            int couponType = couponModel.getCouponType();
            //设置满额
            setTextMoney(couponType, couponModel.getCash());
            //提示语  仅类型2且金额大于0时展示
            setTextPrompt(couponType, couponModel.getAmount());
            //兑换码或券的规则
            setTextCodeNew(couponModel.getCouponType(), couponModel.getCouponCode(), couponModel.getMemo());
            //到期时间
            setTextDate(isUsed, couponModel.getExpiredTime());
        }

        /**
         * Shows the maximum-reduction text only for type 2 with a positive amount; for example,
         * amount 30 becomes prompt1 + "30" + prompt2. Every other case hides the view.
         */
        private void setTextPrompt(int couponType, int amount) {
            if (tvCouponPrompt == null) return;
            if (couponType == 2 && amount > 0) {
                tvCouponPrompt.setVisibility(View.VISIBLE);

                String prompt1 = LanguageUtils.getTranslateText

                        ("最高可减","Jusqu' à ","Máximo deducible ","Maximum reducible ");

                String prompt2 = LanguageUtils.getTranslateText

                        ("元","￥","￥","￥");
                tvCouponPrompt.setText(prompt1 + amount + prompt2);
            } else {
                tvCouponPrompt.setVisibility(View.GONE);
            }
        }

        //类型0和4显示兑换码  其他显示券的规则
        private void setTextCodeNew(int type, String code, String rule) {
            switch (type) {
                case 0:
                    setTextCode(code);
                    break;
                case 1:
                case 2:
                case 3:
                    setTextCodeRule(rule);
                    break;
                case 4:
                    setTextCode(code);
                    break;
                default:
                    setTextCodeRule(rule);
                    break;
            }
        }

        /**
         * Hides the copy label and turns the code line into a localized rules link; tapping it
         * forwards this coupon's memo to showRuleDialog. The listener is replaced on each bind, so
         * a recycled row opens the current coupon's rules.
         */
        private void setTextCodeRule(String rule) {
            tvCopyCouponName.setVisibility(View.GONE);
            String textRegulation = LanguageUtils.getTranslateText("券的规则>",
                    "Règles pour les coupons>","Reglas para cupones>","Rules for coupons>");

            tvCouponCode.setText(textRegulation);
            tvCouponCode.setOnClickListener(view -> showRuleDialog(rule));
        }

        private void setTextCodeAlgin(String code) {
            tvCouponCode.setText(code);
            tvCopyCouponName.setOnClickListener(view -> MyApplication.copy(code));
        }

        /**
         * Builds label + code and enlarges the code part by 1.2x. The span runs from
         * codeText.length() - code.length() to the end, so with label "Code " and a four-character
         * code it covers characters 5 to 9.
         */
        private void setTextCode(String code) {
            tvCopyCouponName.setVisibility(View.VISIBLE);
            String codeDuihuanma = LanguageUtils.getTranslateText("兑换码 ", "Code ", "Código ", "Code ");
            String codeText = codeDuihuanma + code;

            SpannableString mSpan = new SpannableString(codeText);
            //放大兑换码

            mSpan.setSpan(new RelativeSizeSpan(1.2f),
                    codeText.length() - code.length(),
                    codeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvCouponCode.setText(mSpan);
            tvCopyCouponName.setOnClickListener(view -> MyApplication.copy(code));
            // Clears any rules listener that setTextCodeRule left on this recycled row, so tapping
            // a code line does not open rules.
            tvCouponCode.setOnClickListener(null);
        }

        /**
         * The French and English prefixes always end with a line break, and the Chinese one never
         * does.
         */
        private void setTextDate(int isUsed, String expiredTime) {
            //西语在已失效时换行
            String time = LanguageUtils.getTranslateText("有效期至 ", "Valable Jusqu' à\n ",
                    "Válido hasta " + (isUsed == 2 ? "\n" : ""), "Validity period to\n ");
            // Each "-" in the expiry becomes ".", so "a-b-c" shows as "a.b.c". Only the prefix,
            // characters 0 to time.length(), is drawn in grey #9BA1B0.
            String textDate = time + expiredTime.replace("-", ".");
            SpannableString mColorSpan = new SpannableString(textDate);
            mColorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#9BA1B0")),
                    0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvCouponDate.setText(mColorSpan);
        }

        /**
         * Types 1 and 2 show the spend threshold as prefix + cash + suffix; for example, cash 100
         * gives manStr + "100" + keyongStr. Other types hide it.
         */
        private void setTextMoney(int couponType, int cash) {
            if (couponType == 1 || couponType == 2) {

                tvTotalMoney.setVisibility(View.VISIBLE);
                String manStr = LanguageUtils.getTranslateText("满","Plein ","Lleno ","Full ");

                String keyongStr = LanguageUtils.getTranslateText("元可用","￥disponible","￥disponible","￥available");
                tvTotalMoney.setText( manStr+ cash+keyongStr);
            } else {
                tvTotalMoney.setVisibility(View.GONE);
            }
        }

        //显示左边的图标
        private void setImageResourceState(int res) {
            ivCouponState.setImageResource(res);
        }

        /**
         * Expired coupons (2) show only the image badge. Any other value shows the text badge: 1
         * reads as used, and every other value, 0 included, reads as unused with its own
         * background.
         */
        private void setViewVisibilityRight(int isUsed) {
            if (isUsed == 2) {
                ivCouponRight.setVisibility(View.VISIBLE);
                tvCouponRight.setVisibility(View.GONE);
            } else {
                ivCouponRight.setVisibility(View.GONE);
                tvCouponRight.setVisibility(View.VISIBLE);
                //0-未使用  1-已使用    2-已失效
                if (isUsed == 1) {

                    tvCouponRight.setText(LanguageUtils.getTranslateText("已使用","Utilisé","Usado","Used"));

                    tvCouponRight.setBackgroundResource(R.mipmap.icon_coupon_right2);
                } else {
                    tvCouponRight.setText(LanguageUtils.getTranslateText("未使用","Change","Cambio","Convert"));

                    tvCouponRight.setBackgroundResource(R.mipmap.icon_coupon_right1);
                }
            }
        }

    }


    /**
     * Does not show a dialog itself. A null or empty rule is dropped; otherwise the text goes to
     * the registered callback, if there is one.
     */
    private void showRuleDialog(String rule) {
        if (TextUtils.isEmpty(rule)) {
            return;
        }
        if (mByValueCallBack != null) {
            mByValueCallBack.onByValueObject(rule);
        }
    }
}
