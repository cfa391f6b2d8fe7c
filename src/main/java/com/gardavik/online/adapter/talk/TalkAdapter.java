/*
 * Shows the message-center entries, each with an icon, title and summary, and opens a screen
 * chosen by the entry's type when a row is tapped. onBindViewHolder fills the row from the entity
 * at that position. It also sets a click listener that passes getType() to startActivityType,
 * which builds an explicit Intent and starts it from the base class's mContext.
 */
package com.gardavik.online.adapter.talk;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.activity.talk.ConversationListActivity;
import com.gardavik.online.activity.talk.NewOrderTalkActivity;
import com.gardavik.online.activity.talk.PlatformTalkActivity;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.TalkEntity;

import java.util.List;

public class TalkAdapter extends BaseAdapter<TalkEntity,TalkAdapter.TalkHolder>{


    public TalkAdapter(List<TalkEntity> mDataList) {
        super(mDataList);
    }

    @NonNull
    @Override
    public TalkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_talk_adapter, parent, false);
        return new TalkHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TalkHolder holder, int position) {
    TalkEntity entity =mDataList.get(position);
    // getMsgIcon() is used as a drawable resource id, so it must name an existing drawable.
    holder.mIvType.setImageResource(entity.getMsgIcon());
    // The listener is replaced on each bind so that it holds this row's entity rather than one
    // from an earlier binding.
    holder.itemView.setOnClickListener(v->{
        startActivityType(entity.getType());
    });
    holder.mTvTitle.setText(entity.getMsgTitle());
    holder.mTvSubTitle.setText(entity.getMsgInfo());
    }
    // 0: platform messages, 1: order messages, otherwise conversations
    private void startActivityType(int type){
        Intent intent = new Intent();
        // Any type outside 0 and 1, including negative values such as -1, falls into the last
        // branch, so every tap has a destination.
        if(type==0){
            intent.setClass(mContext,PlatformTalkActivity.class);
        }else if(type==1){
            intent.setClass(mContext,NewOrderTalkActivity.class);
        }else {
            intent.setClass(mContext,ConversationListActivity.class);
        }
        // The Intent carries no extras, so each screen is opened knowing nothing about which entry
        // was tapped.
        mContext.startActivity(intent);

    }

    public class TalkHolder extends RecyclerView.ViewHolder {

        private ImageView mIvType;
        private TextView mTvMessageNumber;
        private TextView mTvTitle;
        private TextView mTvSubTitle;
        private TextView mTvRightArrow;

        public TalkHolder(@NonNull View itemView) {
            super(itemView);
            mIvType = (ImageView) itemView.findViewById(R.id.iv_type);
            mTvMessageNumber = (TextView) itemView.findViewById(R.id.tv_message_number);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_subTitle);
            mTvRightArrow = (TextView) itemView.findViewById(R.id.tv_right_arrow);
        }
        private void initView(){}

    }
}
