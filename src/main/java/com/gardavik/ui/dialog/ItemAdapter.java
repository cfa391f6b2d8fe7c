/*
 * Shows a list of strings as RecyclerView rows, each with a text and a divider, and reports a tap
 * as the row's position plus its string to one optional listener. The inflation context is
 * captured when the adapter is attached, before any holder is created. The constructor's list is
 * kept as given and read on every bind, count and click.
 */
package com.gardavik.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.ui.R;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {

    private List<String> units;
    private Context mContext;

    public List<String> getUnits() {
        return units;
    }

    public ItemAdapter(List<String> units) {
        this.units = units;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onCreateViewHolder inflates with this context, and it is only called after the adapter
        // is attached to a RecyclerView.
        this.mContext = recyclerView.getContext();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item_layout,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.mTvUnit.setText(units.get(position));
        // Only the last row hides its divider. With 14 units, position 13 is GONE and positions 0
        // to 12 stay visible.
        holder.vLine.setVisibility(position == units.size()-1?View.GONE : View.VISIBLE);//最后一条隐藏分割线
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    /**
     * Non-static inner class, so the click handler can read the adapter's current units and
     * onItemClickListener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder{

        private final TextView mTvUnit;
        private final View vLine;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            mTvUnit = itemView.findViewById(R.id.tv_unit);
            vLine = itemView.findViewById(R.id.v_line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a row is being removed or laid out again, the position can be
                    // NO_POSITION, and the guard keeps that from reaching units.get.
                    int position = getBindingAdapterPosition();
                    if(onItemClickListener != null && position != RecyclerView.NO_POSITION){
                        onItemClickListener.onClick(position,units.get(position));
                    }
                }
            });
        }
    }

    /**
     * Read at click time, so setting it after holders exist still takes effect.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onClick(int position,String unit);
    }
}
