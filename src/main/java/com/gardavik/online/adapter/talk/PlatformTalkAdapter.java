/*
 * Lists platform messages, each row with a dot, title, modification date and content whose HTML
 * tags are stripped for display. onBindViewHolder hands the position to the holder's setData,
 * which reads the entry from the base class's mDataList and selects the dot for entries whose read
 * value is 0. setData also sets a row click that sends the bound index to mValueCallBack, which is
 * set through setValueCallBack and read at tap time.
 */
package com.gardavik.online.adapter.talk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.OrderMesModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformTalkAdapter extends BaseAdapter<OrderMesModel.PlatformMsListModel, PlatformTalkAdapter.PlatformHolder> {
/**
 * Receives the tapped row's index; while it is null, taps do nothing.
 */
private IByValueCallBack<Integer>mValueCallBack;
    public PlatformTalkAdapter(List<OrderMesModel.PlatformMsListModel> mDataList) {
        super(mDataList);
    }

    @NonNull
    @Override
    public PlatformHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_talk_paltform_adapter_layout, parent, false);
        return new PlatformHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlatformHolder holder, int position) {
            holder.setData(position);
    }

    public class PlatformHolder extends RecyclerView.ViewHolder {

        private TextView mTvDot;
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvContent;

        public PlatformHolder(@NonNull View itemView) {
            super(itemView);
            mTvDot = (TextView) itemView.findViewById(R.id.tv_dot);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }

        private void setData(int position) {
            OrderMesModel.PlatformMsListModel model = mDataList.get(position);
            // A getRead() of 0 selects the dot; the else branch resets the dot of a recycled
            // holder that showed a selected one before.
            if (model.getRead() == 0) {
                mTvDot.setSelected(true);
            } else {
                mTvDot.setSelected(false);
            }
            mTvTitle.setText(model.getTitle());
            mTvTime.setText(model.getModifyDate());
            // Tags are stripped before trimming, so "<p> Hello </p>" becomes " Hello " and then
            // "Hello"; trimming first would leave the inner spaces. The model here must be
            // non-null, since it is used without a check.
            mTvContent.setText(getHTMLStr(model.getContent()).trim());
            // The listener captures position as bound, so it reports the index the row had at bind
            // time.
            itemView.setOnClickListener(v-> {
                if (mValueCallBack!=null){
                    mValueCallBack.onByValueObject(position);
                }
            });
        }
        // Strips HTML tags from the message content
        private String getHTMLStr(String str){
            // Removes everything from '<' to the next '>': "<p>Hi <b>there</b></p>" becomes "Hi
            // there"; a '<' with no closing '>' is kept, entities like &amp; stay as written, and
            // str must not be null.
            Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(str);
            str = m.replaceAll("");
            return str;
        }
    }
    /**
     * Can be called before or after the list is shown, since each tap reads the field anew.
     */
    public void setValueCallBack(IByValueCallBack<Integer> valueCallBack) {
        mValueCallBack = valueCallBack;
    }
}
