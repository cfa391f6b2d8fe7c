/*
 * Shows product categories with an icon, a name, on-sale and deal counts, and either one price or
 * a min–max price range. Each holder binds its row from the inherited mDataList and reports row
 * taps as the adapter position through an Integer callback set by the host.
 */
package com.gardavik.online.adapter.day;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.classify.ClassifyMultilevelModel;

import java.util.List;

/**
 * Describe: C端分类
 */
public class CClassifyAdapter extends BaseAdapter<ClassifyMultilevelModel, CClassifyAdapter.CClassifyHolder> {

    /**
     * Receives the bind-time position of a tapped category row. Nothing is sent while it is null.
     */
    private IByValueCallBack<Integer> mByValueCallBack;

    public CClassifyAdapter(List<ClassifyMultilevelModel> data) {
        super(data);
    }

    @Override
    public CClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.rec_c_classify, parent, false);
        return new CClassifyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CClassifyHolder holder, int position) {
        holder.setData(position);
    }

    public class CClassifyHolder extends RecyclerView.ViewHolder {
        //分类名称
        private TextView tvClassifyName;
        //在售
        private TextView tvQuantitySale;
        //成交
        private TextView tvTurnover;
        //商品价格1
        private TextView tvPrice01;
        //价格间隔符
        private TextView tvZhong;
        //商品价格2
        private TextView tvPrice02;
        //分类icon
        private ImageView ivClassifyIcon;

        public CClassifyHolder(View itemView) {
            super(itemView);
            tvClassifyName = itemView.findViewById(R.id.tv_classify_name);
            tvQuantitySale = itemView.findViewById(R.id.tv_quantity_on_sale);
            tvTurnover = itemView.findViewById(R.id.tv_turnover);
            tvPrice01 = itemView.findViewById(R.id.tv_price1);
            tvZhong = itemView.findViewById(R.id.tv_zhong);
            tvPrice02 = itemView.findViewById(R.id.tv_price2);
            ivClassifyIcon = itemView.findViewById(R.id.iv_classify_icon);
        }

        /**
         * A null model returns early, so a recycled holder keeps the previous row's content.
         */
        public void setData(int position){
            ClassifyMultilevelModel model = mDataList.get(position);
            if(model == null) return;
            tvClassifyName.setText(model.getClassifyName());
            // The same bundled icon is used both while loading and when the image URL fails or is
            // missing.
            Glide.with(mContext)
                    .load(model.getImgUrl())
                    .placeholder(R.mipmap.icon_classify_multilevel)
                    .error(R.mipmap.icon_classify_multilevel)
                    .into(ivClassifyIcon);
            tvQuantitySale.setText("在售: " + model.getSipNums());
            tvTurnover.setText("成交: " + model.getDeals());
            // Exact equality between min and max picks the single-price layout. Example: min 9.9
            // and max 9.9 shows only "￥9.9"-style text, while min 5 and max 20 shows both prices
            // with the separator.
            boolean isOnePrice = model.getMinPrice() == model.getMaxPrice();
            // Visibility is set before the text so a recycled row that had two prices hides the
            // second one when it now has one.
            setPriceVisibility(isOnePrice);
            Spannable mPrice1 = new SpannableString("￥" + NumberUtil.getPriceText(NumberUtil.getPrice(model.getMinPrice())));
            // The span covers only index 0 to 1, the currency sign, shrinking it to 66% of the
            // digits' size.
            mPrice1.setSpan(new RelativeSizeSpan(0.66f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice01.setText(mPrice1);
            // In the single-price case tvPrice02 keeps stale text, but setPriceVisibility has
            // already hidden it.
            if (!isOnePrice) {
                Spannable mPrice2 = new SpannableString("￥" + NumberUtil.getPriceText(NumberUtil.getPrice(model.getMaxPrice())));
                mPrice2.setSpan(new RelativeSizeSpan(0.66f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice02.setText(mPrice2);
            }

            itemView.setOnClickListener((v)->{
                if(mByValueCallBack != null){
                    mByValueCallBack.onByValueObject(position);
                }
            });
        }

        /**
         * Shows the second price and the separator together, or hides them together.
         */
        private void setPriceVisibility(boolean isOnePrice) {
            tvPrice02.setVisibility(isOnePrice ? View.GONE : View.VISIBLE);
            tvZhong.setVisibility(isOnePrice ? View.GONE : View.VISIBLE);
        }
    }

    public void setByValueCallBack(IByValueCallBack<Integer> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }
}
