/*
 * Fills a grid of tool items, each showing a name and an icon resource id, and reports the item's
 * type string when tapped. Items whose type starts with "login" get an OnLoginClickListener, which
 * calls onLoginClick. All other items get a plain click listener. Both paths end in clickItem,
 * which forwards the type to the callback if one is set.
 */
package com.gardavik.online.adapter.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.day.ToolItemModel;

import java.util.List;

public class ToolItemAdapter extends BaseAdapter<ToolItemModel, ToolItemAdapter.ToolItemHolder> {
    private IByValueCallBack<String> mByValueCallBack;

    public ToolItemAdapter(List<ToolItemModel> dataList) {
        super(dataList);
    }

    @Override
    public ToolItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolItemHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.rec_mine_tool_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ToolItemHolder holder, int position) {
        holder.setData(position);
    }

    public class ToolItemHolder extends RecyclerView.ViewHolder {
        private TextView tvToolItemName;
        private ImageView ivToolIcon;

        public ToolItemHolder(View itemView) {
            super(itemView);

            tvToolItemName = itemView.findViewById(R.id.tv_tool_item_name);
            ivToolIcon = itemView.findViewById(R.id.iv_tool_icon);
        }

        public void setData(int position) {
            ToolItemModel itemToolModel = mDataList.get(position);
            if (itemToolModel == null) {
                return;
            }

            tvToolItemName.setText(itemToolModel.getItemToolName());
            // getItemToolIcon() is passed directly as a drawable resource id, so the model must
            // hold a valid resource id rather than a URL or path.
            ivToolIcon.setImageResource(itemToolModel.getItemToolIcon());

            // The type must be non-null because startsWith is called on it. The prefix test is
            // case-sensitive.
            if (itemToolModel.getItemToolType().startsWith("login")) {
                itemView.setOnClickListener(new OnLoginClickListener() {
                    @Override
                    protected void onLoginClick() {
                        clickItem(itemToolModel.getItemToolType());
                    }
                });
            } else {
                itemView.setOnClickListener(view -> clickItem(itemToolModel.getItemToolType()));
            }
        }

        /**
         * A single exit point for both listener kinds, so the null check on the callback is kept
         * in one place.
         */
        private void clickItem(String itemToolType) {
            if (mByValueCallBack != null) {
                mByValueCallBack.onByValueObject(itemToolType);
            }
        }
    }

    public void setByValueCallBack(IByValueCallBack<String> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }
}
