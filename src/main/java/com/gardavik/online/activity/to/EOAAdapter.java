/*
 * Binds order items into review cards for a RecyclerView, either for rating goods (mType 0) or for
 * replying to reviews (any other mType), with mEvaluateType selecting the pending, done or
 * rejected tab. Each bind runs through setData, which fills the product row via initModel, then
 * shows or hides the review body, the action text and the unreplied-count text according to both
 * modes. A posted review is drawn by initEvaluation, which passes the seller reply to initReply
 * and the pictures or video to initRec. Clicks on the action and delete texts report only the
 * adapter position to callbacks set by the host, which carries out the rating, reply or removal
 * itself.
 */
package com.gardavik.online.activity.to;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.EvaluationModel;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.adapter.order.PictureHorizontalAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.day.GoodModel;
import com.gardavik.online.view.StarView;
import com.gardavik.ui.language.LanguageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Items come from mDataList and views are built with mContext, both inherited from BaseAdapter;
 * both mode fields are fixed at construction, so one adapter serves one tab.
 */
public class EOAAdapter extends BaseAdapter<OrderEntity.OrderItemDTO, EOAAdapter.EOAAHolder> {

    /**
     * Every check compares with 0, so any value other than 0 takes the reply branches.
     */
    private int mType;//0:评价 1：回复
    /**
     * Only 0, 1 and 2 have their own branches, in setData, the delete click and initEState.
     */
    private int mEvaluateType;//0:待评价，1:已评价，2：已驳回
    /**
     * Receives the bound position when the action text is clicked; while null, clicks are ignored.
     */
    private IByValueCallBack<Integer> mByValueCallBack;
    /**
     * Receives the bound position from the delete text, but only in rating mode on the evaluated
     * or rejected tab.
     */
    private IByValueCallBack<Integer> mRemoveCallBack;

    public EOAAdapter(int pType, int pEvaluateType, List<OrderEntity.OrderItemDTO> pData) {
        super(pData);
        mType = pType;
        mEvaluateType = pEvaluateType;
    }

    @NonNull
    @Override
    public EOAAHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View lView = LayoutInflater.from(mContext).inflate(R.layout.rec_eoa, parent, false);
        return new EOAAHolder(lView);
    }

    @Override
    public void onBindViewHolder(@NonNull EOAAHolder holder, int position) {
        holder.setData(position);
    }

    public void setRemoveCallBack(IByValueCallBack<Integer> pRemoveCallBack) {
        mRemoveCallBack = pRemoveCallBack;
    }

    public void setByValueCallBack(IByValueCallBack<Integer> pByValueCallBack) {
        mByValueCallBack = pByValueCallBack;
    }

    /**
     * Looks up every child view once in the constructor so that rebinding a recycled holder needs
     * no further view searches.
     */
    public class EOAAHolder extends RecyclerView.ViewHolder {
        private ImageView ivGoodPic;
        private TextView tvGoodName;
        private TextView tvEvaluationName;
        private TextView tvScaleName;
        private TextView tvEvaluation;
        private TextView tvDelEvaluation;
        private ConstraintLayout conBody;
        private StarView starView;
        private ImageView ivHead;
        private TextView tvUserName;
        private TextView tvDate;
        private TextView tvSellerReply;
        private TextView tvSellerReplyC;
        private TextView tvEC;
        private RecyclerView recDataList;

        public EOAAHolder(@NonNull View itemView) {
            super(itemView);
            ivGoodPic = itemView.findViewById(R.id.iv_good_pic);
            tvGoodName = itemView.findViewById(R.id.tv_good_name);
            tvEvaluationName = itemView.findViewById(R.id.tv_evaluation_name);
            tvScaleName = itemView.findViewById(R.id.tv_scale_name);
            tvEvaluation = itemView.findViewById(R.id.tv_evaluation);
            tvDelEvaluation = itemView.findViewById(R.id.tv_del_evaluation);
            conBody = itemView.findViewById(R.id.con_body);
            starView = itemView.findViewById(R.id.star_view);
            ivHead = itemView.findViewById(R.id.riv_head);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvSellerReply = itemView.findViewById(R.id.tv_seller_reply);
            tvSellerReplyC = itemView.findViewById(R.id.tv_seller_reply_c);
            tvEC = itemView.findViewById(R.id.tv_ec);
            recDataList = itemView.findViewById(R.id.rec_data_list);
        }

        /**
         * Both listeners capture the position from this bind, so the callbacks receive the index
         * as of the holder's last bind.
         */
        public void setData(int position) {
            OrderEntity.OrderItemDTO lModel = mDataList.get(position);
            // A null item returns before any view is touched, so a recycled holder keeps the
            // previous item's content and listeners.
            if (lModel == null) return;

            initModel(lModel);
            // Rating mode never shows the unreplied-count text.
            if (mType == 0) {
                tvEC.setVisibility(View.GONE);
                // Pending tab: the action text is styled by whether the item may still be rated,
                // and no review body is shown.
                if (mEvaluateType == 0) {
                    tvEvaluation.setVisibility(View.VISIBLE);
                    initEState(lModel.isEvaluateScale());
                    conBody.setVisibility(View.GONE);
                } else {
                    // INVISIBLE, unlike GONE, keeps the action text's space in the layout.
                    tvEvaluation.setVisibility(View.INVISIBLE);
                    // A review body appears only when the item carries a review model; otherwise
                    // the card shows just the product row.
                    if (lModel.getEvalutionModel() != null) {
                        conBody.setVisibility(View.VISIBLE);
                        tvDelEvaluation.setVisibility(View.VISIBLE);
                        initEvaluation(mEvaluateType, lModel.getEvalutionModel());
                    } else {
                        conBody.setVisibility(View.GONE);
                    }
                }
            } else {
                // Reply mode shows the unreplied count only on the pending tab and only when it is
                // positive; a count of 0 hides the text.
                if (mEvaluateType == 0 && lModel.getCount() > 0) {
                    tvEC.setVisibility(View.VISIBLE);
                    tvEC.setText("有" + lModel.getCount() + "条评论未回复");
                } else {
                    tvEC.setVisibility(View.GONE);
                }
                conBody.setVisibility(View.GONE);
                tvEvaluation.setVisibility(View.VISIBLE);
                // In reply mode pB only matters on the pending tab, where true gives the reply-now
                // style; tabs 1 and 2 get fixed styles.
                initEState(true);
            }

            // In rating mode a click is passed on only when isEvaluateScale is true; in reply mode
            // every click is passed on.
            tvEvaluation.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    if (mType == 0) {
                        if (lModel.isEvaluateScale()) {//可以评价
                            if (mByValueCallBack != null) {
                                mByValueCallBack.onByValueObject(position);
                            }
                        }
                    } else {
                        if (mByValueCallBack != null) {
                            mByValueCallBack.onByValueObject(position);
                        }
                    }
                }
            });
            // Removal is reported only in rating mode on tab 1 or 2, the same states in which
            // setData makes this text visible.
            tvDelEvaluation.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    if (mType == 0 && (mEvaluateType == 1 || mEvaluateType == 2)) {
                        if (mRemoveCallBack != null) {
                            mRemoveCallBack.onByValueObject(position);
                        }
                    }
                }
            });
        }

        /**
         * pType receives mEvaluateType; the stars are display-only because clicks are turned off
         * before they are set.
         */
        private void initEvaluation(int pType, EvaluationModel pEvaluationModel) {
            starView.setType(1);
            starView.setClick(false);
            // The star value is shifted down by one before it is passed on: a 5-star review passes
            // 4.
            starView.initRecStart(pEvaluationModel.getStar() - 1);

            // The logo is shown while the avatar loads and again if loading fails.
            Glide.with(mContext)
                    .load(pEvaluationModel.getHeadPicture())
                    .placeholder(R.drawable.ic_logo)
                    .error(R.drawable.ic_logo)
                    .into(ivHead);
            // TextUtils.isEmpty treats null and "" alike, so the text line is hidden in both
            // cases.
            if (TextUtils.isEmpty(pEvaluationModel.getEvaluationContent())) {
                tvEvaluationName.setVisibility(View.GONE);
            } else {
                tvEvaluationName.setVisibility(View.VISIBLE);
                tvEvaluationName.setText(pEvaluationModel.getEvaluationContent());
            }
            tvUserName.setText(pEvaluationModel.getNickName());


            // The rejected tab reuses the seller-reply views to show the rejection remark under a
            // rejection label; other tabs show the first seller reply.
            if (pType == 2) {
                tvSellerReplyC.setText("驳回原因");
                if (!TextUtils.isEmpty(pEvaluationModel.getRemark())) {
                    tvSellerReply.setVisibility(View.VISIBLE);
                    tvSellerReplyC.setVisibility(View.VISIBLE);
                    // The run of ideographic and en spaces shifts the start of the remark text to
                    // the right.
                    tvSellerReply.setText("\u3000\u3000\u3000\u3000\u2000\u2000\u2000" + pEvaluationModel.getRemark());
                } else {
                    tvSellerReply.setVisibility(View.GONE);
                    tvSellerReplyC.setVisibility(View.GONE);
                }
            } else {
                initReply(pEvaluationModel.getReplyList());
            }

            // Keeps the text before the first space, so a value "D T" shows "D"; a value without a
            // space is shown whole.
            tvDate.setText(pEvaluationModel.getCreateTime().split(" ")[0]);
            initRec(pEvaluationModel.getEvaluationVideo(), pEvaluationModel.isVideo(), pEvaluationModel.getListPic());
        }

        /**
         * Only the first reply is shown; a null list, an empty list or a null first entry hides
         * both the label and the text.
         */
        private void initReply(List<EvaluationModel.ReplyModel> pReplies) {
            tvSellerReplyC.setText("卖家");
            if (pReplies != null && pReplies.size() > 0 && pReplies.get(0) != null) {
                tvSellerReply.setVisibility(View.VISIBLE);
                tvSellerReplyC.setVisibility(View.VISIBLE);
                // Same leading-space shift as the rejection remark, with a shorter run.
                tvSellerReply.setText("\u3000\u3000\u3000\u2000回复:" + pReplies.get(0).getReplyContent());
            } else {
                tvSellerReply.setVisibility(View.GONE);
                tvSellerReplyC.setVisibility(View.GONE);
            }
        }

        /**
         * With no picture entries the grid is hidden and no adapter is set; otherwise each entry
         * is wrapped in a GoodModel together with its index.
         */
        private void initRec(String pVideo, boolean pIsVideo, List<String> pPics) {
            if (pPics == null || pPics.size() == 0) {
                recDataList.setVisibility(View.GONE);
                return;
            }
            recDataList.setVisibility(View.VISIBLE);
            List<GoodModel> lData = new ArrayList<>();
            for (int i = 0; i < pPics.size(); i++) {
                lData.add(new GoodModel(pPics.get(i), i));
            }

            // Four columns; vertical scrolling is turned off, so the grid does not scroll on its
            // own inside the card.
            GridLayoutManager lL = new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recDataList.setLayoutManager(lL);
            // A fresh adapter is built on every bind, so it never holds another item's pictures.
            PictureHorizontalAdapter lAdapter = new PictureHorizontalAdapter(lData, 3);
            lAdapter.setIsVideo(pIsVideo);//是否是视频
            lAdapter.setByValueCallBack(pInteger -> {
                // When the item has a video, tapping index 0 plays pVideo and every other tap
                // opens a picture preview.
                if (pInteger == 0 && pIsVideo) {
                    // mContext is cast to Activity, so the adapter must be created with an
                    // Activity context or the tap throws ClassCastException.
                    PictureSelector.create((Activity) mContext)
                            .externalPictureVideo(pVideo);
                } else {
                    // With a video, getList drops entry 0, so the tapped index is lowered by one:
                    // a tap on index 2 previews picture 1.
                    PictureSelector.create((Activity) mContext)
                            .externalPicturePreview(pIsVideo ? pInteger - 1 : pInteger, getList(pIsVideo, pPics), 0);
                }
            });
            recDataList.setAdapter(lAdapter);
        }

        /**
         * Starts at index 1 when there is a video, skips null or empty paths, and uses each path
         * both as the media path and as the compressed path.
         */
        private List<LocalMedia> getList(boolean pIsVideo, List<String> pPics) {
            List<LocalMedia> lMedias = new ArrayList<>();
            for (int i = pIsVideo ? 1 : 0; i < pPics.size(); i++) {
                String lS = pPics.get(i);
                if (!TextUtils.isEmpty(lS)) {
                    LocalMedia lMedia = new LocalMedia();
                    lMedia.setPath(lS);
                    lMedia.setCompressPath(lS);
                    lMedias.add(lMedia);
                }
            }
            return lMedias;
        }

        /**
         * pB picks between the active and inactive styles where a tab has both; the texts go
         * through LanguageUtils with only the Chinese text supplied.
         */
        private void initEState(boolean pB) {
            // Rating mode: true gives the green button with white text, false gives the white
            // bordered button with hint-colored text.
            if (mType == 0) {
                tvEvaluation.setBackgroundResource(pB ? R.drawable.shape_gradual_green :
                        R.drawable.shape_white_border);
                tvEvaluation.setTextColor(ContextCompat.getColor(mContext,
                        pB ? R.color.white :
                                R.color.text_hint_2));

                String lS2 = LanguageUtils.getTranslateText("去评价", "", "", "");
                String lS1 = LanguageUtils.getTranslateText("已评价", "", "", "");
                tvEvaluation.setText(pB ? lS2 : lS1);
            } else {
                // Pending replies can be active or inactive; tabs 1 and 2 always get one fixed
                // style each: green for viewing replies, red for viewing the rejection reason.
                if (mEvaluateType == 0) {
                    tvEvaluation.setBackgroundResource(pB ?
                            R.drawable.shape_gradual_yellow1 :
                            R.drawable.shape_white_border);
                    tvEvaluation.setTextColor(ContextCompat.getColor(mContext,
                            pB ? R.color.white : R.color.text_hint_2));

                    String lS2 = LanguageUtils.getTranslateText("去回复", "", "", "");
                    String lS1 = LanguageUtils.getTranslateText("已回复", "", "", "");
                    tvEvaluation.setText(pB ? lS2 : lS1);
                } else if (mEvaluateType == 1) {
                    tvEvaluation.setBackgroundResource(R.drawable.shape_gradual_green);
                    tvEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                    String str = LanguageUtils.getTranslateText("查看回复", "", "", "");
                    tvEvaluation.setText(str);
                } else if (mEvaluateType == 2) {
                    tvEvaluation.setBackgroundResource(R.drawable.shape_gradual_red);
                    tvEvaluation.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                    String str = LanguageUtils.getTranslateText("查看驳回原因", "", "", "");
                    tvEvaluation.setText(str);
                }
            }
        }

        /**
         * Loads the thumbnail with separate placeholder and error images, then sets the name and
         * spec text.
         */
        private void initModel(OrderEntity.OrderItemDTO pLModel) {
            Glide.with(mContext)
                    .load(pLModel.getThumbnail())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(ivGoodPic);
            tvGoodName.setText(pLModel.getFullName());
            tvScaleName.setText(pLModel.getInfoSpecs());
        }

    }

}
