/*
 * Shows the hot search words as a list, one name per row, using the same item_search_com row
 * layout as the search history. Rows are inflated with the base class's mContext, and each bind
 * writes getName() of the entry at that position. Taps on the name go to the base class's
 * mOnRvItemListener with the full list and the index.
 */
package com.gardavik.online.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.search.HotEntity;

import java.util.List;

/**
 * 搜索热词
 */
public class SearchHotAdapter extends BaseAdapter<HotEntity, SearchHotAdapter.SearchHotHolder> {


    public SearchHotAdapter(List<HotEntity> mDataList) {
        super(mDataList);
    }

    @NonNull
    @Override
    public SearchHotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_com,parent,false);
        return new SearchHotHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull SearchHotHolder holder, int position) {
        // Only the name is rebound here; the click handling lives in the holder, so nothing on the
        // row depends on a position captured at bind time.
        holder.mTvName.setText(mDataList.get(position).getName());



    }

    public class SearchHotHolder extends RecyclerView.ViewHolder{

       private final TextView mTvName;

        public SearchHotHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            // Set once per holder on the name text only; the position is read at tap time and may
            // be NO_POSITION (-1), in which case the tap is ignored.
            mTvName.setOnClickListener(v->{
                int position = getBindingAdapterPosition();
                if (mOnRvItemListener!=null && position != RecyclerView.NO_POSITION){
                    mOnRvItemListener.onItemClick(mDataList,position);
                }
            });
        }

    }
}
