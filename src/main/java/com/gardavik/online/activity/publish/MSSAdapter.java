/*
 * Shows specification names as single-choice chips. setData draws each chip from the model's check
 * flag. It also sets a click handler that clears every flag in mDataList, sets the clicked one,
 * redraws the list and then passes the clicked model to the optional IByValueCallBack.
 */
package com.gardavik.online.activity.publish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;

import java.util.List;

/**
 * 功能描述: 选中的item  显示的适配器
 */
public class MSSAdapter extends BaseAdapter<MultipleSpecificationsModel, MSSAdapter.MSIHolder> {

    private IByValueCallBack<MultipleSpecificationsModel> mByValueCallBack;

    public MSSAdapter(List<MultipleSpecificationsModel> dataList) {
        super(dataList);
    }

    public void setByValueCallBack(IByValueCallBack<MultipleSpecificationsModel> byValueCallBack) {
        mByValueCallBack = byValueCallBack;
    }

    @Override
    public MSIHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MSIHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_mss, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MSIHolder holder, int position) {
        holder.setData(position);
    }

    public class MSIHolder extends RecyclerView.ViewHolder {

        private TextView tvScaleName;

        public MSIHolder(@NonNull View itemView) {
            super(itemView);
            tvScaleName = itemView.findViewById(R.id.tv_scale_name);
        }

        public void setData(int position) {
            MultipleSpecificationsModel model = mDataList.get(position);
            // A null entry returns early, leaving the row's old text, style and click handler in
            // place.
            if (model == null) return;
            //规格名称
            tvScaleName.setText(model.getSacleName());

            // Checked chips get the green background with colorPrimary text, and unchecked chips
            // get the grey background with color_262728, so recycled chips are fully restyled.
            int bg = model.isCheck() ? R.drawable.shape_green_bg : R.drawable.shape_grey_bg1;
            tvScaleName.setBackgroundResource(bg);
            int color = ContextCompat.getColor(mContext, model.isCheck() ? R.color.colorPrimary : R.color.color_262728);
            tvScaleName.setTextColor(color);

            // Every flag is cleared, not just the previous one, so a list that had several checked
            // items ends with only the clicked one checked.
            itemView.setOnClickListener(v -> {
                int size = mDataList.size();
                for (int i = 0; i < size; i++) {
                    mDataList.get(i).setCheck(false);
                }
                mDataList.get(position).setCheck(true);

                notifyDataSetChanged();

                // The callback is optional and runs after the redraw is requested, so it receives
                // the model whose flag is already set.
                if (mByValueCallBack != null) {
                    mByValueCallBack.onByValueObject(model);
                }
            });
        }
    }
}
