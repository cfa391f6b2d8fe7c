/*
 * Binds product rows for a goods management screen: image, optional video play icon, a
 * non-scrolling list of specifications, a single price or price range, postage text and a bar of
 * action buttons. Which buttons show depends on productState (1, 2, 3 or 4) and on whether
 * isBoutique is 1. Button labels and the prompt text are set once per holder, while row data is
 * applied in setData on each bind. Action and video taps reach the host by casting
 * mOnRvItemListener to GoodsManagerListener, so the listener the host sets must implement that
 * interface.
 */
package com.gardavik.online.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.ScaleListAdapter;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

public class GoodsManagerAdapter extends BaseAdapter<ProductEntity, GoodsManagerAdapter.ManagerHolder> {
    public GoodsManagerAdapter(List<ProductEntity> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public ManagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_manager_adapter, parent, false);
        return new ManagerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ManagerHolder holder, int position) {
        holder.setData(position);
    }

    /**
     * Extends the item listener with one callback per action. onStart gets the product's video
     * address; the others get the adapter's list and the tapped position so the host can read or
     * change that entity.
     */
    public interface GoodsManagerListener extends OnRvItemListener<ProductEntity> {
        void onStart(String url);
        void onUp(List<ProductEntity> list, int position);
        void onEdit(List<ProductEntity> list, int position);
        void onReplenishment(List<ProductEntity> list, int position);
        void onDelete(List<ProductEntity> list, int position);
        void onDown(List<ProductEntity> list, int position);
    }

    public class ManagerHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPic;
        private ImageView mIvVodeoPlay;
        private TextView mTvTitle;
        private TextView mTvPrice1;
        private TextView mTvPriceZhong;
        private TextView mTvPrice2;
        private RecyclerView recDataList;
        private TextView mTvShippingMode;
        private LinearLayout mLlEdit;
        private Button mBtEdit;
        private Button mBtReplenishment;
        private Button mBtUp;
        private Button mBtDown;
        private Button mBtDelete;
        private ImageView mIvPic1;
        private TextView tvTextPrompt;

        /**
         * Listeners are set once per holder and read getBindingAdapterPosition at click time, so a
         * recycled holder reports its current row. If the holder is unbound at that moment,
         * the click is ignored.
         */
        public ManagerHolder(View itemView) {
            super(itemView);
            initView(itemView);
            // Row taps use the plain item callback, so they work even when the listener is not a
            // GoodsManagerListener.
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (null != mOnRvItemListener && position != RecyclerView.NO_POSITION) {
                    mOnRvItemListener.onItemClick(mDataList, position);
                }
            });
            // Each action button runs its work in onLoginClick of OnLoginClickListener and casts
            // the listener; a listener that is not a GoodsManagerListener throws
            // ClassCastException here.
            mBtUp.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (null != mOnRvItemListener && position != RecyclerView.NO_POSITION) {
                        ((GoodsManagerListener)mOnRvItemListener).onUp(mDataList, position);
                    }
                }
            });
            mBtEdit.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (null != mOnRvItemListener && position != RecyclerView.NO_POSITION) {
                        ((GoodsManagerListener)mOnRvItemListener).onEdit(mDataList, position);
                    }
                }
            });
            mBtReplenishment.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (null != mOnRvItemListener && position != RecyclerView.NO_POSITION) {
                        ((GoodsManagerListener)mOnRvItemListener).onReplenishment(mDataList, position);
                    }
                }
            });
            mBtDelete.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (null != mOnRvItemListener && position != RecyclerView.NO_POSITION) {
                        ((GoodsManagerListener)mOnRvItemListener).onDelete(mDataList, position);
                    }
                }
            });
            mBtDown.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (null != mOnRvItemListener && position != RecyclerView.NO_POSITION) {
                        ((GoodsManagerListener)mOnRvItemListener).onDown(mDataList, position);
                    }
                }
            });
        }

        /**
         * Finds every view once and sets the labels here, since they do not depend on row data.
         * Each LanguageUtils call is given the same text in Chinese, French, Spanish and English.
         */
        private void initView(View view) {
            mIvPic = view.findViewById(R.id.iv_pic);
            mIvPic1 = view.findViewById(R.id.iv_pic1);
            mIvVodeoPlay = view.findViewById(R.id.ic_video_type_play);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvPrice1 = view.findViewById(R.id.tv_price1);
            mTvPriceZhong = view.findViewById(R.id.tv_zhong);
            mTvPrice2 = view.findViewById(R.id.tv_price2);
            recDataList = view.findViewById(R.id.rec_data_list);
            tvTextPrompt = view.findViewById(R.id.tv_text_prompt);
            LanguageUtils.setTextView(tvTextPrompt,"【新客专享】 活动商品,暂不允许修改","Marchandises actives, aucune modification n'est autorisée pour le moment","Productos activos, temporalmente no permitido modificar",
                    "Activity goods, temporarily not allowed to modify");
            mLlEdit = view.findViewById(R.id.ll_edit);
            mBtEdit = view.findViewById(R.id.bt_edit);
            mBtReplenishment = view.findViewById(R.id.bt_replenishment);
            mBtUp = view.findViewById(R.id.bt_up);
            mBtDown = view.findViewById(R.id.bt_down);
            mBtDelete = view.findViewById(R.id.bt_delete);
            mBtEdit.setText(LanguageUtils.getTranslateText("编辑","Modifier","Editar",
                    "Edit"));
            mBtReplenishment.setText(LanguageUtils.getTranslateText("改价","Changer prix","Cambiar precio",
                    "Change price"));
            mBtUp.setText(LanguageUtils.getTranslateText("上架","Mettre sur l'étagère","Poner en el catálogo",
                    "Up shelf"));
            mBtDown.setText(LanguageUtils.getTranslateText("下架","Retirer de l'étagère","Fuera del catálogo",
                    "Off shelf"));
            mBtDelete.setText(LanguageUtils.getTranslateText("删除","Supprimer","Eliminar",
                    "Delete"));
            mTvShippingMode = view.findViewById(R.id.tv_shipping_mode);
        }

        /**
         * Applies one product to the recycled views; a null entry returns early and leaves the
         * previous content in place.
         */
        public void setData(int position) {
            ProductEntity entity = mDataList.get(position);
            if (null == entity) {
                return;
            }
            Glide.with(mContext)
                    .load(entity.getImageUrl())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(mIvPic);
            // The play icon shows only when the product has a video and its displayed image equals
            // the video's cover photo. When the image is a different picture, the icon stays
            // hidden even though a video exists.
            if (TextUtils.isEmpty(entity.getProductVideo())) {
                mIvVodeoPlay.setVisibility(View.GONE);
            } else {
                if (entity.getImageUrl().equals(entity.getProductVideoPhotoe())) {
                    mIvVodeoPlay.setVisibility(View.VISIBLE);
                } else {
                    mIvVodeoPlay.setVisibility(View.GONE);
                }

            }
            // This listener is replaced on every bind so it captures the current entity; a tap
            // when the video is empty does nothing.
            mIvVodeoPlay.setOnClickListener(v -> {
                if (TextUtils.isEmpty(entity.getProductVideo())) {
                    return;
                }
                if (null != mOnRvItemListener) {
                    ((GoodsManagerListener)mOnRvItemListener).onStart(entity.getProductVideo());
                }
            });
            List<MultipleSpecificationsModel> msList = entity.getMsList();
            // The nested specification list gets a layout manager that refuses vertical scrolling,
            // so it does not scroll on its own inside the row; a null or empty list hides it.
            if (null != msList && msList.size() > 0) {
                recDataList.setVisibility(View.VISIBLE);
                LinearLayoutManager manager = new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                recDataList.setLayoutManager(manager);
                ScaleListAdapter adapter = new ScaleListAdapter(1, msList);
                recDataList.setAdapter(adapter);
            } else {
                recDataList.setVisibility(View.GONE);
            }

            mTvTitle.setText(entity.getName());
            // Only the leading currency sign, span 0 to 1, is drawn at 60% size. Example: if
            // NumberUtil.getPriceText returns "12.50", the text is "￥12.50" with only "￥" shrunk.
            Spannable spannable = new SpannableString("￥" + NumberUtil.getPriceText(entity.getPrice()));
            spannable.setSpan(new RelativeSizeSpan(0.60f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spannable spanMax;
            // A range is shown only when the float max price is above zero and the two price
            // values are not equal. Example: price 10 with max 25 shows "￥10", the separator and
            // "￥25". A max of 10 or 0 shows "￥10" alone and clears the second field, so a recycled
            // row drops its old upper bound.
            if (entity.getMaxPriceF() <= 0 || entity.getPrice().equals(entity.getMaxPrice())) {
                mTvPrice1.setText(spannable);
                mTvPrice2.setText("");
                mTvPriceZhong.setVisibility(View.GONE);
            } else {
                mTvPriceZhong.setVisibility(View.VISIBLE);
                spanMax = new SpannableString("￥" + NumberUtil.getPriceText(entity.getMaxPrice()));
                spanMax.setSpan(new RelativeSizeSpan(0.60f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvPrice1.setText(spannable);
                mTvPrice2.setText(spanMax);
            }

            mTvShippingMode.setText(entity.getPostage());
            // Values other than 1 to 4 change no badge, prompt or button visibility, so those
            // views keep what the last bind of this holder set.
            int state = entity.getProductState();
            switch (state) {
                // On shelf: isBoutique rows show the badge and prompt and lose every button. Other
                // rows can edit, change price, take off shelf or delete. The up button is hidden
                // for every row in this state. INVISIBLE keeps the badge's space in the layout.
                case 1://上架
                    mLlEdit.setVisibility(View.VISIBLE);
                    mIvPic1.setVisibility(entity.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
                    if (entity.getIsBoutique() == 1) {
                        tvTextPrompt.setVisibility(View.VISIBLE);
                        mBtEdit.setVisibility(View.GONE);
                        mBtReplenishment.setVisibility(View.GONE);
                        mBtDown.setVisibility(View.GONE);
                        mBtDelete.setVisibility(View.GONE);
                    } else {
                        tvTextPrompt.setVisibility(View.GONE);
                        mBtEdit.setVisibility(View.VISIBLE);
                        mBtReplenishment.setVisibility(View.VISIBLE);
                        mBtDown.setVisibility(View.VISIBLE);
                        mBtDelete.setVisibility(View.VISIBLE);
                    }
                    mBtUp.setVisibility(View.GONE);
                    break;
                // State 2 hides the whole action bar and the badge; the prompt's visibility is not
                // touched here.
                case 2:
                    mIvPic1.setVisibility(View.INVISIBLE);
                    mLlEdit.setVisibility(View.GONE);
                    break;
                // State 3 offers only edit and delete, with no prompt or badge.
                case 3:
                    tvTextPrompt.setVisibility(View.GONE);
                    mIvPic1.setVisibility(View.INVISIBLE);
                    mLlEdit.setVisibility(View.VISIBLE);
                    mBtEdit.setVisibility(View.VISIBLE);
                    mBtReplenishment.setVisibility(View.GONE);
                    mBtDown.setVisibility(View.GONE);
                    mBtDelete.setVisibility(View.VISIBLE);
                    mBtUp.setVisibility(View.GONE);
                    break;
                // Off shelf: change price and off shelf are hidden for every row in this state, so
                // isBoutique rows show only the prompt and no buttons. Other rows can edit, delete
                // or put back on shelf.
                case 4://下架
                    mLlEdit.setVisibility(View.VISIBLE);
                    mIvPic1.setVisibility(entity.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
                    if (entity.getIsBoutique() == 1) {
                        tvTextPrompt.setVisibility(View.VISIBLE);
                        mBtEdit.setVisibility(View.GONE);
                        mBtDelete.setVisibility(View.GONE);
                        mBtUp.setVisibility(View.GONE);
                    } else {
                        tvTextPrompt.setVisibility(View.GONE);
                        mBtEdit.setVisibility(View.VISIBLE);
                        mBtDelete.setVisibility(View.VISIBLE);
                        mBtUp.setVisibility(View.VISIBLE);
                    }
                    mBtReplenishment.setVisibility(View.GONE);
                    mBtDown.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }


    }
}
