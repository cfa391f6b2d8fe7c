/*
 * Shows a list of memo strings, with layout and binding chosen by a type fixed at construction.
 * Type 3 inflates rec_memo1, type 4 inflates rec_memo2, and every other type inflates rec_memo.
 * Types 1, 3 and 4 put each string into tv_memo. Any other type shows the first string in
 * tv_memo_info and the rest in tv_memo, toggling visibility so that only one of the two views
 * shows per row.
 */
package com.gardavik.online.adapter.day;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;

import java.util.List;

public class MemoAdapter extends BaseAdapter<String, MemoAdapter.MemoHolder> {

    /**
     * Final, so the layout chosen in onCreateViewHolder and the branch taken in setData always
     * agree for every holder.
     */
    private final int mType;

    public MemoAdapter(int type, List<String> dataList) {
        super(dataList);

        mType = type;
    }

    @Override
    public MemoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.rec_memo;
        switch (mType) {
            case 3:
                layout = R.layout.rec_memo1;
                break;
            case 4:
                layout = R.layout.rec_memo2;
                break;
        }

        return new MemoHolder(LayoutInflater.from(mContext)
                .inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MemoHolder holder, int position) {
        holder.setData(position);
    }

    public class MemoHolder extends RecyclerView.ViewHolder {
        private TextView tvMemo;
        private TextView tvMemoInfo;

        public MemoHolder(View itemView) {
            super(itemView);

            tvMemo = itemView.findViewById(R.id.tv_memo);
            tvMemoInfo = itemView.findViewById(R.id.tv_memo_info);
        }

        public void setData(int position) {
            String memo = mDataList.get(position);
            // Null or empty strings return before anything is set, so a recycled holder keeps its
            // earlier text and visibility.
            if (TextUtils.isEmpty(memo)) {
                return;
            }

            // These types never change visibility. Their layouts only need tv_memo, and tvMemoInfo
            // is never touched on this path.
            if (mType == 1 || mType == 3 || mType == 4) {
                tvMemo.setText(memo);
                return;
            }

            // Both views have their visibility set explicitly in each branch because a holder used
            // for row 0 can later be reused for another row.
            if (position == 0) {
                tvMemoInfo.setVisibility(View.VISIBLE);
                tvMemo.setVisibility(View.GONE);
                tvMemoInfo.setText(memo);
            } else {
                tvMemoInfo.setVisibility(View.GONE);
                tvMemo.setVisibility(View.VISIBLE);
                tvMemo.setText(memo);
            }
        }
    }
}
