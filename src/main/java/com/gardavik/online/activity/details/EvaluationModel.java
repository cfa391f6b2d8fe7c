/*
 * Holds one product review parsed by Gson: the reviewer, rating, text and purchase details, the
 * seller's replies, and up to six picture URLs plus an optional video and its cover. isVideo and
 * getListPic derive the media that the review adapter shows. getListPic puts the video cover
 * first, then the non-empty pictures in field order; the adapter relies on this order when it maps
 * grid cells to video or image previews. ReplyModel carries each reply's content and a separate
 * rejection text.
 */
package com.gardavik.online.activity.details;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

import java.util.ArrayList;
import java.util.List;

public class EvaluationModel extends ObjectResult {

    //评价Id
    @SerializedName("id")
    private int evaluationId;
    //购买数量
    @SerializedName("quantity")
    private int buyCount;
    //评价星级
    @SerializedName("star")
    private int star;
    //评价scale
    @SerializedName("evaluate")
    private int evaluate;
    //评价规格
    @SerializedName("scaleName")
    private String scaleName;
    //评价内容
    @SerializedName("evaluation")
    private String evaluationContent;
    //评价视频
    @SerializedName("evaluationVideo")
    private String evaluationVideo;
    //评价视频封面
    @SerializedName("evaluationVideoPic")
    private String evaluationVideoPic;

    //评论的头像
    @SerializedName("headPicture")
    private String headPicture;
    //评论 昵称
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("remark")
    private String remark;
    //评论的回复
    @SerializedName("reply")
    private List<ReplyModel> replyList;

    @SerializedName("createTime")
    private String createTime;
    /**
     * The adapter compares this with 1 to choose a fixed label over the date.
     */
    @SerializedName("monthAgo")
    private int monthAgo;
    /**
     * Local flag that defaults to false and changes only through setReplyState.
     */
    private boolean isReplyState = false;

    @SerializedName("evaluationPic1")
    private String evaluationPic1;
    @SerializedName("evaluationPic2")
    private String evaluationPic2;
    @SerializedName("evaluationPic3")
    private String evaluationPic3;
    @SerializedName("evaluationPic4")
    private String evaluationPic4;
    @SerializedName("evaluationPic5")
    private String evaluationPic5;
    @SerializedName("evaluationPic6")
    private String evaluationPic6;

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyList(List<ReplyModel> replyList) {
        this.replyList = replyList;
    }

    public boolean isReplyState() {
        return isReplyState;
    }

    public void setReplyState(boolean replyState) {
        isReplyState = replyState;
    }

    public String getRemark() {
        return remark;
    }

    public int getMonthAgo() {
        return monthAgo;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Writes the evaluate field; isEvaluateScale reports true only when it is 0.
     */
    public void setEvaluateScale(int scale) {
        this.evaluate = scale;
    }

    public boolean isEvaluateScale() {
        return evaluate == 0;
    }

    public String getScaleName() {
        return scaleName;
    }

    public List<ReplyModel> getReplyList() {
        return replyList;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEvaluationVideo() {
        return evaluationVideo;
    }

    public int getEvaluationId() {
        return evaluationId;
    }

    public int getStar() {
        return star;
    }

    public String getEvaluationContent() {
        return evaluationContent;
    }

    /**
     * True whenever the video URL is non-null and non-empty; the cover URL is not checked.
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(evaluationVideo);
    }

    /**
     * Builds a new list on each call. With a video, the cover is added first even if it is null or
     * empty, so index 0 always stands for the video. Each picture field is then added only when
     * non-empty; for example, a video plus pictures 1 and 3 gives [cover, pic1, pic3].
     */
    public List<String> getListPic() {
        List<String> images = new ArrayList<>();
        if (isVideo()) {
            images.add(evaluationVideoPic);
        }
        if (!TextUtils.isEmpty(evaluationPic1)) {
            images.add(evaluationPic1);
        }
        if (!TextUtils.isEmpty(evaluationPic2)) {
            images.add(evaluationPic2);
        }
        if (!TextUtils.isEmpty(evaluationPic3)) {
            images.add(evaluationPic3);
        }
        if (!TextUtils.isEmpty(evaluationPic4)) {
            images.add(evaluationPic4);
        }
        if (!TextUtils.isEmpty(evaluationPic5)) {
            images.add(evaluationPic5);
        }
        if (!TextUtils.isEmpty(evaluationPic6)) {
            images.add(evaluationPic6);
        }
        return images;
    }

    /**
     * Reply content and rejection text are mapped from separate JSON keys; only the content can be
     * given through a constructor.
     */
    public static class ReplyModel extends ObjectResult {

        //商家回复
        @SerializedName("replyContent")
        private String replyContent;

        @SerializedName("rejection")
        private String rejectionContent;

        public String getRejectionContent() {
            return rejectionContent;
        }

        public ReplyModel() {
        }

        /**
         * Builds a reply locally from content alone; rejectionContent stays null.
         */
        public ReplyModel(String content) {
            this.replyContent = content;
        }

        public String getReplyContent() {
            return replyContent;
        }

    }

}
