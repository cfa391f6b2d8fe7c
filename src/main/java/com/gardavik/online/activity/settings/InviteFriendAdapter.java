/*
 * RecyclerView adapter that renders InviteModel rows in one of two layouts, chosen by the type
 * passed to the constructor. Each holder fills in the friend's nickname and the part of the
 * creation time before the first space. In type 0 a row also shows a 1-based row number. Only in
 * type 1 does tapping a row pass the friend's user id to the callback set through
 * setByValueCallBack.
 */
package com.gardavik.online.activity.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.day.InviteModel;

import java.util.List;

public class InviteFriendAdapter extends BaseAdapter<InviteModel, InviteFriendAdapter.InviteFriendHolder> {

    /**
     * A value of 0 selects the numbered invite layout and any other value selects rec_saf; only 1
     * makes rows react to taps. The one-argument constructor leaves this at 0.
     */
    private int type = 0;
    private IByValueCallBack<Integer> mByValueCallBack;

    public InviteFriendAdapter(int type, List<InviteModel> dataList) {
        super(dataList);
        this.type = type;
    }

    public InviteFriendAdapter(List<InviteModel> dataList) {
        super(dataList);
    }

    public void setByValueCallBack(IByValueCallBack<Integer> mByValueCallBack){
        this.mByValueCallBack = mByValueCallBack;
    }

    @NonNull
    @Override
    public InviteFriendAdapter.InviteFriendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = type == 0 ? R.layout.rec_invite_friend : R.layout.rec_saf;
        return new InviteFriendHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InviteFriendHolder holder, int position) {
        holder.setData(position);
    }

    public class InviteFriendHolder extends RecyclerView.ViewHolder {

        private TextView tv01;
        private TextView tvInviteFriend;
        private TextView tvRegTime;

        public InviteFriendHolder(View itemView) {
            super(itemView);
            tvInviteFriend = itemView.findViewById(R.id.tv_invite_friend);
            tvRegTime = itemView.findViewById(R.id.tv_reg_time);
            tv01 = itemView.findViewById(R.id.tv_01);
        }


        public void setData(int position) {
            InviteModel inviteModel = mDataList.get(position);
            if (inviteModel == null) return;
            // The row number is position plus one, so the first row reads 1; tv01 is checked for
            // null because findViewById returns null when the inflated layout has no such view.
            if(type==0) {
                if (tv01 != null)
                    tv01.setText(""+(position+1));
            }
            tvInviteFriend.setText("" + inviteModel.getNickName());
            // Keeps only the text before the first space of the creation time, which drops any
            // time of day that follows it.
            tvRegTime.setText("" + inviteModel.getCreateDate().split(" ")[0]);
            itemView.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    // Taps are ignored in every type other than 1, and also when no callback has
                    // been set.
                    if(type!=1)return;
                    if(mByValueCallBack!=null)
                        mByValueCallBack.onByValueObject(inviteModel.getToUserId());
                }
            });

        }
    }
}
