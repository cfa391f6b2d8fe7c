/*
 * Shows a list of text options as single-choice chips, where the chosen chip gets a filled
 * background and white text. Each bind draws one TextModel through TextContentViewHolder and sets
 * a click handler that calls refreshData. refreshData moves the selected flag to the tapped item
 * and redraws the whole list, and clearDataState uses the same path to select the first item. The
 * choice is held only in the isSelected flags of the shared mDataList.
 */
package com.gardavik.online.activity.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;

import java.util.List;

public class TextContentAdapter extends BaseAdapter<TextContentAdapter.TextModel, RecyclerView.ViewHolder> {

    public TextContentAdapter(List<TextModel> dataList) {
        super(dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder type is checked because the adapter is declared over the general
        // RecyclerView.ViewHolder type.
        if (holder instanceof TextContentViewHolder) {
            ((TextContentViewHolder) holder).setData(mDataList.get(position));
            // The click handler captures the position at bind time, so it selects whichever item
            // held that index when the row was bound.
            holder.itemView.setOnClickListener(view -> refreshData(position));
        }
    }

    public class TextContentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTextContent;

        public TextContentViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTextContent = itemView.findViewById(R.id.tv_text_content);
        }

        /**
         * Selected models get the green gradient background with white text, and all others get
         * the bordered background with the common text color, so a recycled view always has both
         * properties reset.
         */
        private void setData(TextModel model) {
            mTvTextContent.setText(model.getText());
            if (model.isSelected()) {
                mTvTextContent.setBackgroundResource(R.drawable.shape_gradual_green);
                mTvTextContent.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                mTvTextContent.setBackgroundResource(R.drawable.shape_ed_border);
                mTvTextContent.setTextColor(ContextCompat.getColor(mContext, R.color.text_common));
            }
        }
    }

    /**
     * Resets the choice to the first item; with an empty list, get(0) throws
     * IndexOutOfBoundsException.
     */
    public void clearDataState() {
        refreshData(0);
    }

    /**
     * Only the first selected item found is cleared, which keeps a list with one selection
     * correct. For example, with item 1 selected and a tap on item 3, item 1 is cleared, item 3 is
     * set and every row rebinds.
     */
    private void refreshData(int position) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isSelected()) {
                mDataList.get(i).setSelected(false);
                break;
            }
        }
        mDataList.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    public static class TextModel {
        private boolean isSelected = false;
        private String text;

        public TextModel(boolean isSelected, String text) {
            this.isSelected = isSelected;
            this.text = text;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
