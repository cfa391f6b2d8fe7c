/*
 * Binds each order item to a row showing its image, full name, specs, and an evaluation button
 * whose look and text depend on isEvaluateScale(). Tapping the button passes the row position to a
 * registered IByValueCallBack, but only while the item can still be evaluated. The host sets that
 * callback through setByValueCallBack().
 */
package com.gardavik.online.activity.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

public class EOLAdapter extends BaseAdapter<OrderEntity.OrderItemDTO, EOLAdapter.EOLHolder> {
    /**
     * Receives the adapter position of the item whose evaluate button was tapped; it may be null.
     */
    private IByValueCallBack<Integer> mByValueCallBack;

    public EOLAdapter(List<OrderEntity.OrderItemDTO> dataList) {
        super(dataList);
    }

    @Override
    public EOLHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EOLHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_eol, parent, false));
    }

    @Override
    public void onBindViewHolder(EOLHolder holder, int position) {
        holder.setData(position);
    }

    public class EOLHolder extends RecyclerView.ViewHolder {
        private ImageView ivGoodPic;
        private TextView tvGoodName;
        private TextView tvScaleName;
        private TextView tvEvaluation;

        public EOLHolder(View itemView) {
            super(itemView);
            ivGoodPic = itemView.findViewById(R.id.iv_good_pic);
            tvGoodName = itemView.findViewById(R.id.tv_good_name);
            tvScaleName = itemView.findViewById(R.id.tv_scale_name);
            tvEvaluation = itemView.findViewById(R.id.tv_evaluation);
        }

        public void setData(final int position) {
            // A null item returns early, leaving the holder's views as they were last bound.
            OrderEntity.OrderItemDTO model = mDataList.get(position);
            if (model == null) {
                return;
            }
            Glide.with(mContext).load(model.getInfoImage()).placeholder(R.drawable.ic_placeholder_id).error(R.drawable.ic_error_id).into(ivGoodPic);
            tvGoodName.setText(model.getFullName());
            tvScaleName.setText(model.getInfoSpecs());
            // isEvaluateScale() true means the item can still be evaluated: green border, primary
            // colour and the "评价" label. False shows a white border, hint colour and the
            // already-evaluated label.
            tvEvaluation.setBackgroundResource(model.isEvaluateScale() ? R.drawable.shape_green_border : R.drawable.shape_white_border);
            tvEvaluation.setTextColor(ContextCompat.getColor(mContext, model.isEvaluateScale() ? R.color.colorPrimary : R.color.text_hint_2));
            String evaluate = LanguageUtils.getTranslateText("评价", "", "", "");
            String alreadyEvaluated = LanguageUtils.getTranslateText("已评价", "", "", "");
            tvEvaluation.setText(!model.isEvaluateScale() ? alreadyEvaluated : evaluate);

            // The listener is replaced on every bind, so a recycled holder reports its current
            // position. Taps are ignored when the item is already evaluated or no callback is set.
            tvEvaluation.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    if (model.isEvaluateScale() && mByValueCallBack != null) {
                        mByValueCallBack.onByValueObject(position);
                    }
                }
            });
        }
    }

    /**
     * The field is read at tap time, so a callback set after binding also applies to rows already
     * on screen.
     */
    public void setByValueCallBack(IByValueCallBack<Integer> listener) {
        mByValueCallBack = listener;
    }
}
