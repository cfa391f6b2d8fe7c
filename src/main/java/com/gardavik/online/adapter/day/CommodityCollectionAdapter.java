/*
 * Lists collected products with an optional checkbox, image, boutique badge, name, specification
 * and a price or price range. Checkbox changes write the check flag into the inherited mDataList
 * and then report through one String callback whether every row is checked ("true" or "false").
 * Row taps report "id-position" through the same callback, so the host must tell the two message
 * kinds apart.
 */
package com.gardavik.online.adapter.day;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.GoodsDataModel;

import java.util.List;

/**
 * Describe: 商品收藏
 */

public class CommodityCollectionAdapter extends BaseAdapter<GoodsDataModel, CommodityCollectionAdapter.CommodityCollectionHolder> {

    /**
     * Carries either "true"/"false" for the select-all state or "id-position" for a tapped
     * product.
     */
    private IByValueCallBack<String> mByValueCallBack;

    public void setByValueCallBack(IByValueCallBack<String> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }

    public CommodityCollectionAdapter(List<GoodsDataModel> data) {
        super(data);
    }

    public class CommodityCollectionHolder extends RecyclerView.ViewHolder {
        //勾选框
        private CheckBox mCbSku;
        //商品图片
        private ImageView mIvPic;
        //精品图片
        private ImageView mIvPic1;
        //商品名称
        private TextView mTvName;
        //规格
        private TextView tvSpecs;
        //价格
        private TextView tvPrice1;
        //价格间隔符
        private TextView tvPriceZhong;
        //价格
        private TextView tvPrice2;

        public CommodityCollectionHolder(View itemView) {
            super(itemView);
            mCbSku = itemView.findViewById(R.id.cb_sku);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvPic1 = itemView.findViewById(R.id.iv_pic1);
            mTvName = itemView.findViewById(R.id.tv_name);
            tvSpecs = itemView.findViewById(R.id.tv_specs);
            tvPrice1 = itemView.findViewById(R.id.tv_price1);
            tvPriceZhong = itemView.findViewById(R.id.tv_zhong);
            tvPrice2 = itemView.findViewById(R.id.tv_price2);
        }

        /**
         * The final entity is captured by the row click lambda. The checkbox listener instead
         * re-reads the list at the bind-time position.
         */
        public void setData(int position){
            final GoodsDataModel entity = mDataList.get(position);
            if(entity == null) return;
            // The checkbox appears only while the entity's show-check flag is on, typically an
            // edit mode set on the data by the host.
            if(entity.isShowCheck()){
                mCbSku.setVisibility(View.VISIBLE);
            }else{
                mCbSku.setVisibility(View.GONE);
            }
            // The old listener is detached first. Otherwise setChecked on a recycled holder would
            // fire the previous binding's listener and overwrite that row's flag and the
            // select-all state.
            mCbSku.setOnCheckedChangeListener(null);
            mCbSku.setChecked(entity.isCheck());
            // After storing the new flag, all rows are counted. Example: 3 items with 3 checked
            // sends "true". Unchecking one gives 2 of 3 and sends "false".
            mCbSku.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mDataList.get(position).setCheck(isChecked);
                int num = 0;
                for(int i = 0; i < mDataList.size(); i++){
                    if(mDataList.get(i).isCheck()) num++;
                }
                if(mByValueCallBack != null){
                    if(mDataList.size() == num){
                        //如果总条数，和选中条数相等，则设置全选状态
                        mByValueCallBack.onByValueObject("true");
                    }else{
                        mByValueCallBack.onByValueObject("false");
                    }
                }
            });
            mTvName.setText(entity.getCFullName());
            Glide.with(mContext)
                    .load(entity.getcImage())
                    .into(mIvPic);
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between boutique (1) and other products.
            mIvPic1.setVisibility(entity.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
            tvSpecs.setText(entity.getCScale());
            // The currency sign at index 0 is drawn at 60% size.
            Spannable mPrice = new SpannableString("￥" + NumberUtil.getPriceText(NumberUtil.getPrice(entity.getPrice())));
            mPrice.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A max price of zero or less, or one equal to the price, shows a single price.
            // Example: price 12.5 with max 0 shows one price, and price 10 with max 15 shows a
            // range. tvPrice2 is cleared so a recycled row drops its old range.
            if(entity.getMaxPrice() <= 0.0d || entity.getPrice() == entity.getMaxPrice()){
                tvPrice1.setText(mPrice);
                tvPrice2.setText("");
                tvPriceZhong.setVisibility(View.GONE);
            }else{
                tvPriceZhong.setVisibility(View.VISIBLE);
                Spannable mPrice2 = new SpannableString("￥" + NumberUtil.getPriceText(NumberUtil.getPrice(entity.getMaxPrice())));
                mPrice2.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice1.setText(mPrice);
                tvPrice2.setText(mPrice2);
            }
            itemView.setOnClickListener(view -> {
                if(mByValueCallBack != null){
                    // Example: product 88 in row 4 sends "88-4", id first, which is the reverse
                    // order of the shop adapter's strings.
                    mByValueCallBack.onByValueObject(entity.getId() + "-" + position);
                }
            });
        }
    }

    @Override
    public CommodityCollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.rec_com_collection, parent, false);
        return new CommodityCollectionHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CommodityCollectionHolder holder, int position) {
        holder.setData(position);
    }
}
