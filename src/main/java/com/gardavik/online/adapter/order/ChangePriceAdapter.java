/*
 * Lists order products for a price change in two modes set by the all flag. When the flag is
 * false, each row shows a checkbox, and a checked row reveals a field for a new unit price. When
 * it is true, the checkboxes and price fields are hidden and the field is cleared. Typing a price
 * stores it in the entity, shows a line total computed from the price and quantity, and calls
 * onSingleChanged, so the listener must then be a ChangePriceListener. A checkbox click writes the
 * checked state back to the entity and redraws every row.
 */
package com.gardavik.online.adapter.order;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.utils.MathExtend;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.ChangePriceEntity;
import com.gardavik.ui.widget.MoneyTextWatcher;

import java.util.List;

public class ChangePriceAdapter extends BaseAdapter<ChangePriceEntity, ChangePriceAdapter.ChangePriceViewHolder> {

    /**
     * When true, the rows are in whole-order mode: per-item checkboxes and edit rows are hidden
     * and no price watcher is attached.
     */
    private boolean all;

    public ChangePriceAdapter(List<ChangePriceEntity> mDataList, boolean isAll) {
        super(mDataList);
        this.all = isAll;
    }


    public boolean isAll() {
        return all;
    }

    /**
     * Switching mode rebinds every row, which shows or hides the checkboxes and attaches or drops
     * the price watchers.
     */
    public void setAll(boolean all) {
        this.all = all;
        notifyDataSetChanged();
    }

    @Override
    public ChangePriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChangePriceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_change_price_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ChangePriceViewHolder holder, int position) {
        final ChangePriceEntity entity = mDataList.get(position);
        // Drop the watcher of the previously bound item so it can't write into the wrong entity
        if (holder.mPriceWatcher != null) {
            holder.mEtChangePrice.removeTextChangedListener(holder.mPriceWatcher);
            holder.mPriceWatcher = null;
        }
        holder.mCbChangePrice.setVisibility(!all ? View.VISIBLE : View.GONE);
        holder.mCbChangePrice.setChecked(entity.isChangeCheck());
        // The edit row appears only in per-item mode and only when this item is checked; it reads
        // back the checkbox state set just above.
        holder.mLlPriceAfter.setVisibility(!all && holder.mCbChangePrice.isChecked() ? View.VISIBLE : View.GONE);
        // This runs before any watcher is attached, so it does not write back into the entity.
        holder.mEtChangePrice.setText(entity.getAfterPrice());
        // With no product the bind stops here: no product details are set and no watcher is
        // attached, so edits in this row are not stored.
        if (entity.mProduct == null) {
            return;
        }

        holder.mTvPrice.setText(NumberUtil.getPrice(entity.mProduct.getPrice()));
        holder.mTvCount.setText("x " + entity.mProduct.getQuantity());
        holder.mTvTitle.setText(entity.mProduct.getFullName());
        holder.mTvSpecs.setText(entity.mProduct.getScale());
        Glide.with(mContext).load(entity.mProduct.getThumbnail())
                .placeholder(R.drawable.ic_placeholder_id)
                .error(R.drawable.ic_error_id)
                .into(holder.mIvPic);
        if (!isAll()) {
            // A new watcher on each bind captures this entity, so edits go to the item the holder
            // currently shows.
            holder.mPriceWatcher = new MoneyTextWatcher(holder.mEtChangePrice) {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    String price = s.toString();
                    // An empty field or a lone decimal point is treated as 0.00 before it is
                    // stored and multiplied.
                    if (TextUtils.isEmpty(price) || ".".equals(price)) {
                        price = "0.00";
                    }
                    entity.setAfterPrice(price);
                    // Both values go in as strings; for example, "12.5" and a quantity of 3 are
                    // passed to MathExtend.multiply, and the result is formatted into the
                    // after-price text.
                    String multiply = MathExtend.multiply("" + entity.getAfterPrice(), "" + entity.mProduct.getQuantity());
                    holder.mTvAfterPrice.setText(NumberUtil.getPrice(multiply));
                    // Because of this cast, any listener set on this adapter must implement
                    // ChangePriceListener, or the first edit throws a ClassCastException.
                    if (mOnRvItemListener != null) {
                        ((ChangePriceListener) mOnRvItemListener).onSingleChanged();
                    }
                }
            };
            // The watcher is attached before the initial text is set, so the setText below runs
            // afterTextChanged at once. That stores the starting price, fills the total and
            // notifies the listener once for every row bound in per-item mode.
            holder.mEtChangePrice.addTextChangedListener(holder.mPriceWatcher);
            // With no edited price yet, the field starts from the product's original price.
            if (TextUtils.isEmpty(entity.getAfterPrice())) {
                holder.mEtChangePrice.setText(NumberUtil.getPrice(entity.mProduct.getPrice()));
            } else {
                holder.mEtChangePrice.setText(NumberUtil.getPrice(entity.getAfterPrice()));
            }
        } else {
            // In whole-order mode the field is cleared, and since no watcher is attached the
            // entity keeps its stored price.
            holder.mEtChangePrice.setText("");
        }

    }


    public class ChangePriceViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPic;
        private TextView mTvTitle;
        private TextView mTvSpecs;
        private LinearLayout mLlPrice;
        private TextView mTvOldPrice;
        private TextView mTvMark;
        private TextView mTvPrice;
        private TextView mTvCount;
        private CheckBox mCbChangePrice;
        private LinearLayout mLlPriceAfter;
        private EditText mEtChangePrice;
        private TextView mTvAfterBg;
        private TextView mTvAfterPrice;
        /**
         * The watcher attached to the edit field, kept so the next bind can remove it; null when
         * none is attached.
         */
        private MoneyTextWatcher mPriceWatcher;

        public ChangePriceViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {

            mIvPic = itemView.findViewById(R.id.iv_pic);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSpecs = itemView.findViewById(R.id.tv_specs);
            mLlPrice = itemView.findViewById(R.id.ll_price);
            mTvOldPrice = itemView.findViewById(R.id.tv_old_price);
            mTvMark = itemView.findViewById(R.id.tv_mark);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvCount = itemView.findViewById(R.id.tv_count);
            mCbChangePrice = itemView.findViewById(R.id.cb_change_price);
            mLlPriceAfter = itemView.findViewById(R.id.ll_price_after);
            mEtChangePrice = itemView.findViewById(R.id.et_change_price);
            mTvAfterBg = itemView.findViewById(R.id.tv_after_bg);
            mTvAfterPrice = itemView.findViewById(R.id.tv_after_price);
            // Writes the checkbox's new state into the entity at the holder's current position,
            // then a full refresh shows or hides that row's edit field.
            mCbChangePrice.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mDataList.get(position).setChangeCheck(mCbChangePrice.isChecked());
                notifyDataSetChanged();
            });
        }


    }

    /**
     * The type the adapter casts its listener to when a price is edited. onSingleChanged carries
     * no arguments because the changed price is already stored in the entity.
     */
    public interface ChangePriceListener extends OnRvItemListener {
        @Override
        void onItemClick(List list, int position);

        void onSingleChanged();
    }
}
