/*
 * Binds a list of CouponModel entries into coupon rows, with giftType choosing between two modes:
 * 1 inflates the choose layout, adds a rule link and picks the left image by status, while any
 * other value uses the plain layout and picks the image by coupon type. onBindViewHolder hands
 * each position to GiftCouponHolder.setData, which reads the item from the inherited mDataList and
 * fills the row. Taps go through one optional string callback: a row tap sends its position as
 * text and, in mode 1, a rule tap sends the coupon memo, so the receiver must tell the two apart
 * by content.
 */
package com.gardavik.online.view;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.activity.details.CouponModel;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

public class GiftCouponAdapter extends BaseAdapter<CouponModel, GiftCouponAdapter.GiftCouponHolder> {

    /**
     * Optional; while null, row and rule taps are silently ignored.
     */
    private IByValueCallBack<String> mByValueCallBack;
    /**
     * Any value other than 1 behaves as 0; it is fixed at construction because it decides the
     * layout of every row.
     */
    private int giftType;//0：其它使用; 1：选择优惠券

    public GiftCouponAdapter(List<CouponModel> list, int type) {
        super(list);
        this.giftType = type;
    }


    public void setByValueCallBack(IByValueCallBack<String> IByValueCallBack) {
        this.mByValueCallBack = IByValueCallBack;
    }

    @Override
    public GiftCouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on the adapter's mode, not on viewType, so all rows in one list share
        // the same layout.
        return new GiftCouponHolder(LayoutInflater.from(mContext).inflate(giftType == 1 ? R.layout.rec_coupon_gift_choose : R.layout.rec_coupon_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftCouponHolder holder, int position) {
        holder.setData(position);
    }


    public class GiftCouponHolder extends RecyclerView.ViewHolder {

        private ImageView ivCouponState;
        private ImageView ivChoose;//-1：不可选中; 0：不选择; 1：选择
        private TextView tvCouponName;
        private TextView tvCouponMoney;//余额
        private TextView tvCouponDate;
        private TextView tvCouponPrompt;//满多少可用
        private TextView tvCouponPrompt1;
        private TextView tvCouponRule;

        public GiftCouponHolder(View itemView) {
            super(itemView);

            ivCouponState = (ImageView) itemView.findViewById(R.id.icon_coupon_state);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            tvCouponName = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            tvCouponMoney = (TextView) itemView.findViewById(R.id.tv_coupon_money);
            tvCouponDate = (TextView) itemView.findViewById(R.id.tv_coupon_date);
            tvCouponPrompt = (TextView) itemView.findViewById(R.id.tv_coupon_prompt);
            tvCouponPrompt1 = (TextView) itemView.findViewById(R.id.tv_coupon_prompt1);

            // Only the choose layout is expected to have the rule link; setData uses it unchecked
            // in mode 1, so that layout must contain it.
            tvCouponRule = itemView.findViewById(R.id.tv_coupon_rule);
            if (tvCouponRule != null) {
                tvCouponRule.setText(LanguageUtils.getTranslateText("券的规则>", "Règles pour les coupons>", "Reglas para cupones>", "Rules for coupons>"));
            }

            TextView tv01 = itemView.findViewById(R.id.tv_01);
            // tv_01 shows the currency sign, 元 in Chinese and ￥ otherwise; it is not null-checked,
            // so both layouts need it.
            LanguageUtils.setTextView(tv01, "元", "￥", "￥", "￥");


        }


        /*设置时间*/
        private void setTextDate(String sOutDate) {
            // Swapping '-' for '.' keeps the length, so sOutDate.length() still equals the length
            // of the appended date part.
            String sDate = LanguageUtils.getTranslateText("有效期至 ", "Valable Jusqu' à ", "Válido hasta ", "Validity period to ") + sOutDate.replace("-", ".");
            SpannableString builder = new SpannableString(sDate);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#9BA1B0"));
            // The gray span covers only the prefix: total length minus date length; with a
            // 10-character date it ends exactly 10 characters before the end, so the date keeps
            // the view's own color.
            builder.setSpan(foregroundColorSpan, 0, sDate.length() - sOutDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCouponDate.setText(builder);
        }

        public void setData(int position) {
            // A null entry returns early, so a recycled row keeps the text and click listener of
            // its previous item.
            CouponModel data = mDataList.get(position);
            if (data == null) {
                return;
            }
            // Coupons marked -1 cannot be selected; clearing the listener stops a recycled row
            // from reporting taps for its previous item.
            if (data.getIsCheck() != -1) {
                itemView.setOnClickListener(view -> {
                    if (mByValueCallBack != null) {
                        // The position is captured at bind time and sent as a decimal string, so
                        // row 3 sends "3".
                        mByValueCallBack.onByValueObject(position + "");
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }

            if (giftType == 1) {
                tvCouponRule.setOnClickListener(view -> {
                    if (mByValueCallBack != null) {
                        mByValueCallBack.onByValueObject(data.getMemo());
                    }
                });
            }


            if (ivChoose != null) {
                setVisibilityChoose(data.getIsCheck());
            }

            // Coupon type drives both prompt lines: the minimum-spend line for types 1 and 2, and
            // the cap line only for type 2.
            int type = data.getCouponType();
            setTextPrompt(type, data.getCash());
            setTextPrompt1(type, data.getAmount());

            if (giftType == 1) {
                // In choose mode, status 0 gives left1 and any other status gives left2.
                if (data.getStatus() == 0) {
                    ivCouponState.setImageResource(R.mipmap.icon_coupon_left1);
                } else {
                    ivCouponState.setImageResource(R.mipmap.icon_coupon_left2);
                }
            } else {
                setImageResourceState(type);
            }


            tvCouponName.setText(data.getCouponName());
            // Choose mode shows realAmount with an all-zero fraction dropped; the other mode shows
            // the amount as it is.
            tvCouponMoney.setText((giftType == 1 ? getShowAmout(data.getRealAmount()) : data.getAmount() + "") + "");


            // TextUtils.isEmpty covers both null and "", and in either case the line is hidden
            // rather than showing the prefix alone.
            if (!TextUtils.isEmpty(data.getExpiredTime())) {
                tvCouponDate.setVisibility(View.VISIBLE);
                //到期时间
                setTextDate(data.getExpiredTime());
            } else {
                tvCouponDate.setVisibility(View.GONE);
            }

        }

        /**
         * Removes an all-zero fraction from Double's text form, so 12.0 gives "12" and 12.5 stays
         * "12.5"; values of ten million or more print as "1.0E7", whose fraction part is not all
         * zeros, so they are returned unchanged.
         */
        private String getShowAmout(double amount) {
            String sAmount = String.valueOf(amount);
            if (sAmount.contains(".")) {
                String sAmounts[] = sAmount.split("\\.");
                if (sAmounts[1].matches("0+")) {
                    sAmount = sAmounts[0];
                }
            }
            return sAmount;
        }

        /**
         * 设置优惠券提示信息
         *
         * @param type
         */
        private void setTextPrompt1(int type, int amount) {
            if (tvCouponPrompt1 != null) {
                // For example, an amount of 20 reads "Maximum reducible 20" followed by the
                // currency text; in every other case the line is hidden so that a recycled row
                // does not keep old text visible.
                if (type == 2 && amount > 0) {
                    tvCouponPrompt1.setVisibility(View.VISIBLE);
                    //抵扣
                    String deduction = LanguageUtils.getTranslateText("最高可减", "Jusqu' à ", "Máximo deducible ", "Maximum reducible ");
                    tvCouponPrompt1.setText(deduction + amount + LanguageUtils.getRMBText());
                } else {
                    tvCouponPrompt1.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 设置优惠券提示信息
         *
         * @param type
         */
        private void setTextPrompt(int type, int cash) {
            if (tvCouponPrompt != null) {
                // For example, cash 100 in English gives "Full 100￥available"; a cash of 0 or less
                // hides the line.
                if ((type == 1 || type == 2) && cash > 0) {
                    tvCouponPrompt.setVisibility(View.VISIBLE);
                    //满多少可用
                    String full = LanguageUtils.getTranslateText("满", "Plein ", "Lleno ", "Full ");
                    String money = LanguageUtils.getTranslateText("元可用", "￥disponible", "￥disponible", "￥available");
                    tvCouponPrompt.setText(full + cash + money);
                } else {
                    tvCouponPrompt.setVisibility(View.GONE);
                }
            }
        }

        private void setImageResourceState(int type) {
            // Types 1 to 3 share left3 and types 0 and 4 share left1; any other type keeps the
            // image from this holder's previous bind.
            switch (type) {
                case 1:
                case 2:
                case 3:
                    ivCouponState.setImageResource(R.mipmap.icon_coupon_left3);
                    break;
                case 4:
                case 0:
                    ivCouponState.setImageResource(R.mipmap.icon_coupon_left1);
                    break;
            }
        }

        /*设置选择*/
        private void setVisibilityChoose(int type) {
            // Any value other than -1 and 1 is treated as not selected.
            if (type == -1) {
                //不可选中
                ivChoose.setVisibility(View.GONE);
            } else {
                ivChoose.setVisibility(View.VISIBLE);
                if (type == 1) {
                    //选中
                    ivChoose.setImageResource(R.mipmap.icon_orange_choose);
                } else {
                    //0：不选中
                    ivChoose.setImageResource(R.mipmap.icon_orange_choose_no);
                }
            }

        }


    }


}
