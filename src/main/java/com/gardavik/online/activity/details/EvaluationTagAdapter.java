/*
 * Shows a list of evaluation tags as selectable chips and reports the position of each tapped
 * chip. onBindViewHolder hands the row position to EvaluationTagHolder.setData, which draws the
 * name, an optional count and the checked or unchecked colors from the EvaluationTagModel at that
 * position in mDataList. The adapter's type decides what a click does: with type 0 the click makes
 * the row the only checked one and redraws the list. In every mode the position is then passed to
 * the callback, if one is set.
 */
package com.gardavik.online.activity.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;

import java.util.List;

public class EvaluationTagAdapter extends BaseAdapter<EvaluationTagModel, EvaluationTagAdapter.EvaluationTagHolder> {

    /** 标签点击回调，回传点击位置 */
    private IByValueCallBack<Integer> mByValueCallBack;

    //0 单选
    private int type = 1;


    public void setByValueCallBack(IByValueCallBack<Integer> callBack) {
        this.mByValueCallBack = callBack;
    }

    public EvaluationTagAdapter(List<EvaluationTagModel> list) {
        super(list);
    }

    public EvaluationTagAdapter(int type, List<EvaluationTagModel> list) {
        super(list);
        this.type = type;
    }

    @NonNull
    @Override
    public EvaluationTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EvaluationTagHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.rec_evaluation_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EvaluationTagHolder holder, int position) {
        holder.setData(position);
    }


    public class EvaluationTagHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public EvaluationTagHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_scale_name);
        }

        public void setData(int position) {

            EvaluationTagModel item = mDataList.get(position);
            if (item == null) {
                return;
            }
            // A count of 0 shows the bare name. Any other count is appended in parentheses, so a
            // tag with count 12 reads as its name followed by "(12)".
            tvName.setText(item.getTagName() + (item.getTagNumber() == 0 ? "" : "(" + item.getTagNumber() + ")"));

            // Background and text color both follow isCheck, so a row redraws correctly whenever
            // its model's flag changes and the list is rebound.
            tvName.setBackgroundResource(item.isCheck() ? R.drawable.shape_red_bg1 : R.drawable.shape_grey_bg1);
            //设置文字样式
            tvName.setTextColor(ContextCompat.getColor(mContext, item.isCheck() ? R.color.color_FE5B63 : R.color.text_hint_2));

            itemView.setOnClickListener(
                    view -> {
                        if (type == 0) {
                            // Single choice: every flag is cleared before the tapped one is set,
                            // so at most one tag stays checked. notifyDataSetChanged rebinds all
                            // rows, so the previously checked chip also turns grey.
                            int size = mDataList.size();
                            for (int i = 0; i < size; i++) {
                                mDataList.get(i).setCheck(false);
                            }
                            mDataList.get(position).setCheck(true);
                            notifyDataSetChanged();
                        }
                        // Runs after the selection update, so a listener reading the models sees
                        // the new selection.
                        if (mByValueCallBack != null) {
                            mByValueCallBack.onByValueObject(position);
                        }
                    }
            );


        }
    }
}
