/*
 * Builds the tool section as a vertical list of groups. Each group has a title and a four-column
 * grid of its tool items, filled by ToolItemAdapter. The inner grid cannot scroll vertically, so
 * scrolling is handled by the enclosing list. A tool-type string from a tapped item passes through
 * this adapter's callback to whoever called setByValueCallBack.
 */
package com.gardavik.online.adapter.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.MineToolModel;

import java.util.List;

public class MineToolAdapter extends BaseAdapter<MineToolModel, MineToolAdapter.MineToolHolder> {
    /**
     * Read when an item is tapped, so it can be set before or after the groups are bound. If it is
     * null, item taps are dropped.
     */
    private IByValueCallBack<String> mByValueCallBack;

    public MineToolAdapter(List<MineToolModel> dataList) {
        super(dataList);
    }

    @Override
    public MineToolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineToolHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.rec_mine_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(MineToolHolder holder, int position) {
        holder.setData(position);
    }

    public class MineToolHolder extends RecyclerView.ViewHolder {
        private TextView tvToolName;
        private RecyclerView recDataList;

        public MineToolHolder(View itemView) {
            super(itemView);

            tvToolName = itemView.findViewById(R.id.tv_tool_name);
            recDataList = itemView.findViewById(R.id.rec_data_list);
        }

        public void setData(int position) {
            MineToolModel mineToolModel = mDataList.get(position);
            if (mineToolModel == null) {
                return;
            }

            tvToolName.setText(mineToolModel.getToolName());

            // A new GridLayoutManager and ToolItemAdapter are created on every bind, because the
            // nested RecyclerView may have shown another group's items before.
            recDataList.setLayoutManager(new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            ToolItemAdapter adapter = new ToolItemAdapter(mineToolModel.getToolItemList());
            // The inner callback relays the tapped item's type string outward and checks the outer
            // callback for null at that moment.
            adapter.setByValueCallBack(toolType -> {
                if (mByValueCallBack != null) {
                    mByValueCallBack.onByValueObject(toolType);
                }
            });
            recDataList.setAdapter(adapter);
        }
    }

    public void setByValueCallBack(IByValueCallBack<String> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }
}
