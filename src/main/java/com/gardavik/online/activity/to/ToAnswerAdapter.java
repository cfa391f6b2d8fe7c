/*
 * Binds each evaluation row: star rating, avatar, name, date, text, a grid of images or a video,
 * and reply areas whose visibility depends on the list type fixed at construction. A tap on the
 * reply button reports the row position to the activity through the value callback, and the
 * activity later updates that row's model and asks for a redraw. Tapping a grid item opens the
 * media previewer, with index shifting when the first item is a video.
 */
package com.gardavik.online.activity.to;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.EvaluationModel;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.adapter.order.PictureHorizontalAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.day.GoodModel;
import com.gardavik.online.view.StarView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ToAnswerAdapter extends BaseAdapter<EvaluationModel, ToAnswerAdapter.ToAnswerAHolder> {

    /**
     * Receives the position of the row whose reply button was tapped; taps are dropped while it is
     * null.
     */
    private IByValueCallBack<Integer> mByValueCallBack;
    /**
     * 0 shows the reply button until the row is replied; 1 shows only the seller reply; 2 shows
     * the seller reply plus the platform row; other values set no reply-row visibility.
     */
    private int mEvaluateType;

    public ToAnswerAdapter(int evaluateType,List<EvaluationModel> dataList) {
        super(dataList);
        mEvaluateType = evaluateType;
    }

    @Override
    public ToAnswerAHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToAnswerAHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_to_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(ToAnswerAHolder holder, final int position) {
        holder.setData(position);
    }

    public void setByValueCallBack(IByValueCallBack<Integer> byValueCallBack) {
        mByValueCallBack = byValueCallBack;
    }

    public class ToAnswerAHolder extends RecyclerView.ViewHolder{
        /** 星星评分 */
        private StarView starView;
        /** 头像 */
        private ImageView ivHead;
        /** 用户名 */
        private TextView tvUserName;
        /** 评论日期  */
        private TextView tvDate;
        /** 评论多个数据*/
        private RecyclerView recDataList;
        /** 卖家回复内容 */
        private TextView tvSellerReply;
        /** 平台驳回内容 */
        private TextView tvSellerReply1;
        /** 卖家 */
        private TextView tvSellerReplyC;
        /** 平台 */
        private TextView tvSellerReplyC1;

        /** 评论内容 */
        private TextView tvEvaluationName;
        /** 评论回复*/
        private TextView tvEvaluationReply;

        public ToAnswerAHolder(View itemView) {
            super(itemView);
            starView = itemView.findViewById(R.id.star_view);
            ivHead = itemView.findViewById(R.id.riv_head);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvSellerReply = itemView.findViewById(R.id.tv_seller_reply);
            tvSellerReply1 = itemView.findViewById(R.id.tv_seller_reply1);
            tvSellerReplyC = itemView.findViewById(R.id.tv_seller_reply_c);
            tvSellerReplyC1 = itemView.findViewById(R.id.tv_seller_reply_c1);
            tvEvaluationReply = itemView.findViewById(R.id.tv_evaluation_reply);
            tvEvaluationName = itemView.findViewById(R.id.tv_evaluation_name);
            recDataList = itemView.findViewById(R.id.rec_data_list);
        }

        /**
         * Null models leave the recycled row unbound; the click listener is rebound on each bind
         * so it carries this row's position.
         */
        public void setData(int position) {
            EvaluationModel evaluationModel = mDataList.get(position);
            if(evaluationModel == null){return;}
            //评论相关
            initEvaluation(evaluationModel);
            tvEvaluationReply.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    if(mByValueCallBack!=null){
                        mByValueCallBack.onByValueObject(position);
                    }
                }
            });
        }

        private void initEvaluation(EvaluationModel evaluationModel){
            starView.setType(1);
            starView.setClick(false);
            // Passes the star count minus one, so a 5-star rating is sent as 4.
            starView.initRecStart(evaluationModel.getStar()-1);
            Glide.with(mContext)
                    .load(evaluationModel.getHeadPicture())
                    .placeholder(R.drawable.ic_logo)
                    .error(R.drawable.ic_logo)
                    .into(ivHead);
            if(TextUtils.isEmpty(evaluationModel.getEvaluationContent())){
                tvEvaluationName.setVisibility(View.GONE);
            }else {
                tvEvaluationName.setVisibility(View.VISIBLE);
                tvEvaluationName.setText(evaluationModel.getEvaluationContent());
            }
            tvUserName.setText(evaluationModel.getNickName());
            // Keeps only the text before the first space of the create time; a value with no space
            // is shown whole.
            tvDate.setText(evaluationModel.getCreateTime().split(" ")[0]);
            initRec(evaluationModel.getEvaluationVideo(),evaluationModel.isVideo(),evaluationModel.getListPic());
            if(mEvaluateType == 0){
                tvSellerReply1.setVisibility(View.GONE);
                tvSellerReplyC1.setVisibility(View.GONE);
                // After a local reply, the activity sets the reply state and one reply entry, so
                // this branch hides the button and shows the sent text.
                if(evaluationModel.isReplyState()){
                    tvEvaluationReply.setVisibility(View.GONE);
                    initReply(evaluationModel.getReplyList());
                }else {
                    tvEvaluationReply.setVisibility(View.VISIBLE);
                    tvSellerReply.setVisibility(View.GONE);
                    tvSellerReplyC.setVisibility(View.GONE);
                }
            }else {
                if(mEvaluateType==1){
                    tvSellerReply1.setVisibility(View.GONE);
                    tvSellerReplyC1.setVisibility(View.GONE);
                    tvEvaluationReply.setVisibility(View.GONE);
                    initReply(evaluationModel.getReplyList());
                }else if(mEvaluateType == 2){
                    tvEvaluationReply.setVisibility(View.GONE);
                    initReply(evaluationModel.getReplyList());
                    initReply1(evaluationModel.getReplyList());
                }

            }
        }

        /**
         * The platform row is always shown, with the rejection text from the first reply when
         * present, otherwise a fixed friendly hint.
         */
        private void initReply1(List<EvaluationModel.ReplyModel> replyList) {
            tvSellerReplyC1.setText("平台");
            tvSellerReply1.setVisibility(View.VISIBLE);
            tvSellerReplyC1.setVisibility(View.VISIBLE);
            if(replyList!=null && replyList.size()>0
                    &&replyList.get(0)!=null
                    &&!TextUtils.isEmpty(replyList.get(0).getRejectionContent())){
                // The String on the left makes + append the en quad as a character, so the text
                // starts after three ideographic spaces and one en quad.
                tvSellerReply1.setText("\u3000\u3000\u3000" +'\u2000'
                        +replyList.get(0).getRejectionContent());
            }else {
                tvSellerReply1.setText("\u3000\u3000\u3000" +'\u2000'
                        +"提示: 友好沟通,是成功的开始！");
            }
        }

        /**
         * Only the first reply is shown; with no list, no first entry or empty content, both
         * seller views are hidden.
         */
        private void initReply(List<EvaluationModel.ReplyModel> replyList) {
            tvSellerReplyC.setText("卖家");
            if(replyList!=null && replyList.size()>0
                    &&replyList.get(0)!=null
                    &&!TextUtils.isEmpty(replyList.get(0).getReplyContent())){
                tvSellerReply.setVisibility(View.VISIBLE);
                tvSellerReplyC.setVisibility(View.VISIBLE);
                tvSellerReply.setText("\u3000\u3000\u3000" +'\u2000'
                        +"回复:"+replyList.get(0).getReplyContent());
            }else {
                tvSellerReply.setVisibility(View.GONE);
                tvSellerReplyC.setVisibility(View.GONE);
            }
        }

        /**
         * With no media the grid is hidden; otherwise each path becomes a GoodModel carrying its
         * list index.
         */
        private void initRec(String evaluationVideo,boolean idVideo,List<String> data){
            if(data==null || data.size()==0){
                recDataList.setVisibility(View.GONE);
                return;
            }
            recDataList.setVisibility(View.VISIBLE);
            List<GoodModel> dataList = new ArrayList<>();
            for (int i = 0; i< data.size(); i++){
                dataList.add(new GoodModel(data.get(i),i));
            }
            // Four columns with vertical scrolling turned off, so the grid does not scroll on its
            // own inside the row.
            GridLayoutManager layoutManager =
                    new GridLayoutManager(mContext,4){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
            recDataList.setLayoutManager(layoutManager);
            PictureHorizontalAdapter adapter= new PictureHorizontalAdapter(dataList,3);
            adapter.setIsVideo(idVideo);
            adapter.setByValueCallBack(value -> {
                // With a video, item 0 plays evaluationVideo and the other items shift down by
                // one; for example, with [video, p1, p2], tapping 2 previews index 1, which is p2
                // in the list from getList.
                if(value==0&&idVideo){
                    PictureSelector.create((Activity) mContext).externalPictureVideo(evaluationVideo);
                }else {
                    PictureSelector.create((Activity) mContext).externalPicturePreview(idVideo?value-1:value,getList(idVideo,data),0);
                }
            });
            recDataList.setAdapter(adapter);
        }
        /**
         * Skips the first entry when it is the video and drops empty paths; each path is used as
         * both the path and the compressed path.
         */
        private List<LocalMedia> getList(boolean isVideo,List<String> data){
            List<LocalMedia> local = new ArrayList<>();
            for (int i=isVideo?1:0;i<data.size();i++) {
                String path = data.get(i);
                if(TextUtils.isEmpty(path)){continue;}
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(path);
                localMedia.setCompressPath(path);
                local.add(localMedia);
            }
            return local;
        }
    }
}
