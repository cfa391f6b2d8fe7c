/*
 * Draws a row of star icons from a list of Integer values and reports taps by position. Each slot
 * shows a solid star when its value is at least its own position and an empty star otherwise. For
 * example, five entries that are all 2 give solid stars at positions 0, 1 and 2 and empty ones at
 * 3 and 4. Type 1 uses the small star layout, and any other type uses the regular one.
 */
package com.gardavik.online.adapter.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;

import java.util.List;

public class StarAdapter extends BaseAdapter<Integer, StarAdapter.StarHolder> {

    private int type;
    private IByValueCallBack<Integer> mByValueCallBack;

    public StarAdapter(int type, List<Integer> dataList) {
        super(dataList);
        this.type = type;
    }

    @Override
    public StarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarHolder(LayoutInflater.from(mContext)
                .inflate(type == 1 ? R.layout.rec_star_small : R.layout.rec_star, parent, false));
    }

    @Override
    public void onBindViewHolder(StarHolder holder, int position) {
        holder.setData(position);
    }

    public class StarHolder extends RecyclerView.ViewHolder {
        private ImageView ivStar;

        public StarHolder(View itemView) {
            super(itemView);

            ivStar = itemView.findViewById(R.id.iv_star);
        }

        public void setData(int position) {
            // The Integer is unboxed in the comparison, so a null entry in the list would throw
            // here.
            Integer star = mDataList.get(position);
            ivStar.setImageResource(star >= position ? R.mipmap.icon_star_solid : R.mipmap.icon_star_empty);

            // The tapped position is the value passed on. The caller can use it to rebuild the
            // list and rebind, which updates the stars.
            itemView.setOnClickListener(view -> {
                if (mByValueCallBack != null) {
                    mByValueCallBack.onByValueObject(position);
                }
            });
        }
    }

    public void setByValueCallBack(IByValueCallBack<Integer> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }
}
