/*
 * Renders product reviews in a RecyclerView, one rec_evaluation row per EvaluationModel.
 * EvaluationHolder.setData fills stars, avatar, content, purchase count, the first seller reply
 * and a short date. It then builds a nested four-column grid from the model's picture list.
 * Tapping a row sends 0 to the callback from setByValueCallBack. Tapping a grid cell opens
 * PictureSelector, which plays the video for the first cell of a video review and otherwise
 * previews the images; mContext must be an Activity for those taps, since it is cast to one.
 */
package com.gardavik.online.activity.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.adapter.order.PictureHorizontalAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.GoodModel;
import com.gardavik.online.view.StarView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter  extends BaseAdapter<EvaluationModel,EvaluationAdapter.EvaluationHolder> {

    /**
     * Receives the value 0 on every row tap; while null, row taps have no effect.
     */
    private IByValueCallBack<Integer> mByValueCallBack;

    public EvaluationAdapter(List<EvaluationModel> list) {
        super(list);
    }

    public void setByValueCallBack(IByValueCallBack<Integer> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }

    @NonNull
    @Override
    public EvaluationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EvaluationHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.rec_evaluation,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull EvaluationHolder holder, int position) {
        holder.setData(position);
    }

    public class EvaluationHolder extends RecyclerView.ViewHolder{

        //评价的星級
        private StarView starView;
        //头像
        private ImageView ivHead;
        //昵称
        private TextView tvUserName;
        //规格
        private TextView tvScaleName;
        //时间
        private TextView tvDate;
        //评价内容
        private TextView tvEvaluationName;
        //评价购买数量
        private TextView tvBuyCount;
        //商家回复：
        private TextView tvSellerReply;

        //回复内容:
        private TextView tvSellerReplyC;
        //图片视频
        private RecyclerView recDataList;

        /**
         * Looks up the row views once per holder; setData only writes to them.
         */
        public EvaluationHolder(@NonNull View itemView) {
            super(itemView);
            starView = itemView.findViewById(R.id.star_view);
            ivHead = itemView.findViewById(R.id.riv_head);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvScaleName = itemView.findViewById(R.id.tv_scale_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvEvaluationName = itemView.findViewById(R.id.tv_evaluation_name);
            tvBuyCount = itemView.findViewById(R.id.tv_buy_count);
            tvSellerReply = itemView.findViewById(R.id.tv_seller_reply);
            tvSellerReplyC = itemView.findViewById(R.id.tv_seller_reply_c);
            recDataList = itemView.findViewById(R.id.rec_data_list);
        }
        @SuppressLint("SetTextI18n")
        public void setData(int position) {
            EvaluationModel model = mDataList.get(position);
            if (model == null) return;
            //评价的星级
            starView.setType(1);
            starView.setClick(false);
            // The star view is set read-only and receives star minus one, so a 5-star review
            // passes 4.
            starView.initRecStart(model.getStar() - 1);

            //头像
            Glide.with(mContext).load(model.getHeadPicture())
                    .placeholder(R.drawable.ic_logo)
                    .error(R.drawable.ic_logo)
                    .into(ivHead);
            tvScaleName.setText(model.getScaleName());
            // Empty or null content hides the text view instead of leaving a blank line.
            if (TextUtils.isEmpty(model.getEvaluationContent())){
                tvEvaluationName.setVisibility(View.GONE);
            }else {
                tvEvaluationName.setVisibility(View.VISIBLE);
                tvEvaluationName.setText(model.getEvaluationContent());
            }

            tvUserName.setText(model.getNickName());
            tvBuyCount.setText("购买数量: ×" + model.getBuyCount());

            // 显示第一条商家回复
            if (model.getReplyList()!=null&&model.getReplyList().size() > 0&&model.getReplyList().get(0)!=null) {
                // Reached only when the reply list is non-null and non-empty and its first element
                // is non-null; later replies are never shown.
                tvSellerReply.setVisibility(View.VISIBLE);
                tvSellerReplyC.setVisibility(View.VISIBLE);
                // Three U+3000 ideographic spaces and one U+2000 space indent the reply text.
                tvSellerReply.setText("\u3000\u3000\u3000\u2000回复:" + model.getReplyList().get(0).getReplyContent());
            }else {
                tvSellerReply.setVisibility(View.GONE);
                tvSellerReplyC.setVisibility(View.GONE);
            }

            int createMonth = model.getMonthAgo();
            // A monthAgo of exactly 1 shows a fixed one-month-ago label; any other value shows the
            // month-day that getModelYue cuts from createTime.
            tvDate.setText(createMonth == 1 ? "1个月前" : getModelYue(model.getCreateTime()));
            //图片视频列表
            initRec(model.getEvaluationVideo(), model.isVideo(), model.getListPic());
            // The listener is set on each bind and reports 0 rather than the row position.
            itemView.setOnClickListener(view -> {
                if (mByValueCallBack != null) {
                    mByValueCallBack.onByValueObject(0);
                }
            });
        }

        /**
         * Keeps the text before the first space and splits it on "-". Three parts return the last
         * two, so "a-b-c x" becomes "b-c"; any other count returns the date part unchanged, so
         * "a-b x" stays "a-b".
         */
        private String getModelYue(String time) {
            String[] timeArr = time.split(" ");
            String timeStr = timeArr[0];
            String[] timeArrStr = timeStr.split("-");
            if (timeArrStr.length == 3) {
                return timeArrStr[1] + "-" + timeArrStr[2];
            } else {
                return timeStr;
            }
        }

        /**
         * Hides the grid for an empty or null list. Otherwise it wraps each path with its index in
         * a GoodModel and shows them in a four-column grid with vertical scrolling turned off.
         */
        private void initRec(String videoUrl, boolean isVideo, List<String> imgList) {
            if (imgList == null || imgList.size() == 0) {
                recDataList.setVisibility(View.GONE);
                return;
            }

            recDataList.setVisibility(View.VISIBLE);
            List<GoodModel> goodList = new ArrayList<>();
            for (int i = 0; i < imgList.size(); i++) {
                goodList.add(new GoodModel(imgList.get(i), i));
            }

            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recDataList.setLayoutManager(gridLayoutManager);

            PictureHorizontalAdapter mPictureAdapter = new PictureHorizontalAdapter(goodList, 3);
            mPictureAdapter.setIsVideo(isVideo);
            mPictureAdapter.setByValueCallBack(position -> {
                // For a video review, the first list entry is the video cover, so cell 0 plays
                // videoUrl. Other cells shift down by one to match getList, which skips that
                // cover: with a cover and two pictures, cell 2 previews index 1.
                if (position == 0 && isVideo) {
                    PictureSelector.create((Activity) mContext)
                            .externalPictureVideo(videoUrl);
                } else {
                    PictureSelector.create((Activity) mContext)
                            .externalPicturePreview(isVideo ? position - 1 : position,
                                     getList(isVideo, imgList), 0);
                }

            });
            recDataList.setAdapter(mPictureAdapter);

        }

        /**
         * Starts at 1 for video reviews to drop the cover, and skips empty paths. Each path is
         * used as both the path and the compressed path of its LocalMedia.
         */
        private List<LocalMedia> getList(boolean isVideo, List<String> imgList) {
            List<LocalMedia> localMediaList = new ArrayList<>();

            for (int j = isVideo ? 1 : 0; j < imgList.size(); j++) {
                String path = imgList.get(j);
                if (!TextUtils.isEmpty(path)) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    localMedia.setCompressPath(path);
                    localMediaList.add(localMedia);
                }
            }
            return localMediaList;
        }
    }

}
