/*
 * Shows product attribute groups as an accordion: each head row shows the group name and the name
 * of its chosen child, and tapping a head expands it while collapsing any other, since
 * mDevelopPosition holds a single index. The expanded row hosts a four-column grid driven by one
 * shared PublishSortChildAdapter, which is re-pointed at that group's children. Tapping a child
 * toggles the group's checkedChildPosition, redraws the whole list and reports the child list and
 * new index to the registered listener. isChecked, getCheckedList and reset read or clear those
 * stored selections, where -1 means nothing chosen.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.model.ProductParamsEntity;
import com.gardavik.ui.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishAttributeAdapter extends BaseAdapter<ProductParamsEntity, PublishAttributeAdapter.PublishSortHeadHolder> {

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_BODY = 1;
    /**
     * 已经展开的pos
     */
    private int mDevelopPosition = -1;
    /**
     * One instance serves whichever group is expanded; since only one row expands at a time, only
     * one grid uses it at once.
     */
    private PublishSortChildAdapter mPublishSortChildAdapter;


    public PublishAttributeAdapter(List<ProductParamsEntity> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public PublishSortHeadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_publish_attribute_head_layout, parent, false);
        return new PublishSortHeadHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull PublishSortHeadHolder holder, int position) {
        ProductParamsEntity entity = mDataList.get(position);
        holder.mTvHead.setText(entity.getName());
        // Index into this group's children, or -1 when none is chosen.
        int pos = entity.getCheckedChildPosition();
        if (mDevelopPosition == position) {
            // The expanded row pads the value with a trailing space, so a chosen child named Red
            // shows as "Red " and no choice shows a single space.
            holder.mTvHeadValue.setText(pos == -1 ? " " : (entity.getChildNodes().get(pos).getName() + " "));
            holder.mRvShild.setVisibility(View.VISIBLE);
            holder.mIvArrow.setRotation(90);

            holder.mRvShild.setLayoutManager(new GridLayoutManager(mContext, 4));

            // The first expansion creates the child adapter; later ones reuse it with the new
            // group's children.
            if (mPublishSortChildAdapter == null) {
                mPublishSortChildAdapter = new PublishSortChildAdapter(entity.getChildNodes());
            } else {
                mPublishSortChildAdapter.setDataList(entity.getChildNodes());
            }
            holder.mRvShild.setAdapter(mPublishSortChildAdapter);
        } else {
            // Collapsing detaches this grid from the shared child adapter, so the adapter stays
            // attached only to the expanded row's grid.
            holder.mTvHeadValue.setText(pos == -1 ? "" : entity.getChildNodes().get(pos).getName());
            holder.mIvArrow.setRotation(0);
            holder.mRvShild.setVisibility(View.GONE);
            holder.mRvShild.setAdapter(null);
            holder.mRvShild.removeAllViews();
        }
    }

    /**
     * Stops at the first group with a choice; an empty list returns false.
     */
    public boolean isChecked() {
        boolean isChecked = false;
        for (ProductParamsEntity entity : mDataList) {
            if (entity.getCheckedChildPosition() != -1) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    /**
     * Clears every group's choice but leaves the expanded row as it is.
     */
    public void reset() {
        for (ProductParamsEntity list : mDataList) {
            list.setCheckedChildPosition(-1);
        }
        notifyDataSetChanged();
    }

    /**
     * Groups keep their list order; the chosen child is read through each one's
     * checkedChildPosition.
     */
    public ArrayList<ProductParamsEntity> getCheckedList() {
        ArrayList<ProductParamsEntity> list = new ArrayList<>();
        for (ProductParamsEntity productParamsEntity : mDataList) {
            if (productParamsEntity.getCheckedChildPosition() != -1) {
                list.add(productParamsEntity);
            }
        }
        return list;
    }


    public class PublishSortHeadHolder extends RecyclerView.ViewHolder {
        private TextView mTvHead, mTvHeadValue;
        private ImageView mIvArrow;
        private RecyclerView mRvShild;

        public PublishSortHeadHolder(@NonNull View itemView) {
            super(itemView);
            mTvHead = itemView.findViewById(R.id.tv_head);
            mIvArrow = itemView.findViewById(R.id.iv_arrow);
            mTvHeadValue = itemView.findViewById(R.id.tv_head_value);
            // Sets a prompt in several languages at creation; onBindViewHolder replaces this text
            // on every bind.
            LanguageUtils.setTextView(mTvHeadValue,"请选择","Veuillez sélectionner","Veuillez sélectionner","Please choose");
            mRvShild = itemView.findViewById(R.id.rv_shild);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: with row 2 expanded, tapping row 2 gives -1 and collapses it, while
                    // tapping row 5 expands 5 instead.
                    if (getBindingAdapterPosition() == mDevelopPosition) {
                        mDevelopPosition = -1;
                    } else {
                        mDevelopPosition = getBindingAdapterPosition();
                    }
                    // A full refresh redraws both the previously expanded row and the new one.
                    PublishAttributeAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public class PublishSortChildAdapter extends BaseAdapter<ProductParamsEntity, PublishSortChildAdapter.PublishSortHolder> {
        /**
         * Copy of the expanded group's checked index, reloaded from that group on every bind.
         */
        private int mCheckedChildPosition = -1;

        public PublishSortChildAdapter(List<ProductParamsEntity> dataList) {
            super(dataList);
        }

        @NonNull
        @Override
        public PublishSortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_publish_attribute_body_layout, parent, false);
            return new PublishSortHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull PublishSortHolder holder, int position) {
            ProductParamsEntity data = mDataList.get(position);
            // Assumes mDevelopPosition is a valid index, which holds while this adapter is set
            // only on the expanded row's grid.
            mCheckedChildPosition = PublishAttributeAdapter.this.getDataList().get(mDevelopPosition).getCheckedChildPosition();
            holder.mTvName.setText(data.getName());

            // Names of five or more characters, such as Large, use size 12 sp; shorter ones use 13
            // sp.
            if (holder.mTvName.getText().length() >= 5) {
                holder.mTvName.setTextSize(12);
            } else {
                holder.mTvName.setTextSize(13);
            }
            holder.mTvName.setSelected(mCheckedChildPosition == position);
        }

        public class PublishSortHolder extends RecyclerView.ViewHolder {
            private TextView mTvName;

            public PublishSortHolder(@NonNull View itemView) {
                super(itemView);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the chosen child clears it to -1; tapping any other child
                        // selects its index.
                        if (getBindingAdapterPosition() == mCheckedChildPosition) {
                            mCheckedChildPosition = -1;
                        } else {
                            mCheckedChildPosition = getBindingAdapterPosition();
                        }
                        // The group entity holds the stored selection, so writing it there lets
                        // the head text, isChecked and getCheckedList see it.
                        PublishAttributeAdapter.this.mDataList.get(mDevelopPosition).setCheckedChildPosition(mCheckedChildPosition);
                        // Rebinding the parent reattaches this adapter to the expanded grid, which
                        // redraws the children's selected state.
                        PublishAttributeAdapter.this.notifyDataSetChanged();
                        if (PublishAttributeAdapter.this.mOnRvItemListener != null) {
                            // The listener gets the child list and the new index, or -1 when the
                            // choice was cleared.
                            PublishAttributeAdapter.this.mOnRvItemListener.onItemClick(PublishSortChildAdapter.this.mDataList, mCheckedChildPosition);
                        }
                    }
                });
            }
        }
    }
}
