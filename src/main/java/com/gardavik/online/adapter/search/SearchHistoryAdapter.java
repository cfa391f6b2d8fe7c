/*
 * Shows search-history entries as a list, one name per row, using the item_search_com row layout.
 * onCreateViewHolder inflates a row with the base class's mContext. onBindViewHolder copies
 * getName() of the entry at that position into the row's text. A tap on the name goes to the base
 * class's mOnRvItemListener, along with the whole list and the tapped index.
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
import com.gardavik.online.model.search.HistoryEntity;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryAdapter extends BaseAdapter<HistoryEntity, SearchHistoryAdapter.SearchHistoryHolder> {


    public SearchHistoryAdapter(List<HistoryEntity> mDataList) {
        super(mDataList);
    }

    @NonNull
    @Override
    public SearchHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_com,parent,false);
        return new SearchHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryHolder holder, int position) {
        holder.mTvName.setText(mDataList.get(position).getName());
    }

    public class SearchHistoryHolder extends RecyclerView.ViewHolder{

        private final TextView mTvName;

        public SearchHistoryHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            // Only the name text is clickable, not the rest of the row, and the listener is
            // attached once when the holder is built rather than on every bind.
            mTvName.setOnClickListener(v->{
                int position = getBindingAdapterPosition();
                // The position is NO_POSITION (-1) while an update is pending; such a tap is
                // ignored.
                if (mOnRvItemListener!=null && position != RecyclerView.NO_POSITION){
                    mOnRvItemListener.onItemClick(mDataList,position);
                }
            });
        }

    }

}
