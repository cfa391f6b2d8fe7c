/*
 * Renders a store page as one list: an entry whose store object is present becomes a header with
 * the store's logo, banner, name, follow or claim button, chat button and optional advertising
 * image, and any other entry becomes a product card. Header button taps go to the item listener,
 * which must then be a ShopDetailListener, while card taps go to its onItemClick and add-to-cart
 * taps go to a separate value callback. Stores with status 4 hide chat and the product count and
 * may offer a claim button instead of follow.
 */
package com.gardavik.online.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.MyApplication;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.ShopDetailListEntity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.user.login.StoreUtil;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情列表
 */
public class ShopDetailListAdapter extends BaseAdapter<ShopDetailListEntity.ShopDetailEntity, RecyclerView.ViewHolder> {

    /**
     * View types from getItemViewType; the choice rests only on whether an entry's store is null,
     * so any position can hold a header.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_BODY = 1;

    public ShopDetailListAdapter(List<ShopDetailListEntity.ShopDetailEntity> mDataList) {
        super(mDataList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.rec_shop_detail_head, parent, false);
            return new ShopDetailHolder(inflate);
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_shop_body_layout, parent, false);
        return new ProductHolder(inflate);
    }

    @Override
    public int getItemViewType(int position) {
        ShopDetailListEntity.ShopDetailEntity mDatum = mDataList.get(position);
        return mDatum.getStore() == null ? TYPE_BODY : TYPE_HEAD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // setData reads rivAdvertising, which initView never looks up, so it is found here on each
        // bind before setData runs.
        if (holder instanceof ShopDetailHolder) {
            ((ShopDetailHolder) holder).rivAdvertising = holder.itemView.findViewById(R.id.riv_advertising);
            ((ShopDetailHolder) holder).setData(mDataList.get(position).getStore());
        } else {
            ProductHolder holder1 = (ProductHolder) holder;
            holder1.initData(mDataList.get(position));
        }
    }

    public class ProductHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPic, mIvPic1;
        private TextView mTvName;
        private TextView mTvSendAddress;
        private TextView mTvSendAddressMode;
        private TextView mTvMark;
        private TextView mTvPrice;
        private ImageView mIvAddCart;

        public ProductHolder(@NonNull View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvPic1 = itemView.findViewById(R.id.iv_pic1);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvSendAddress = itemView.findViewById(R.id.tv_send_address);
            mTvSendAddressMode = itemView.findViewById(R.id.tv_send_address_mode);
            mTvMark = itemView.findViewById(R.id.tv_mark);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mIvAddCart = itemView.findViewById(R.id.iv_add_cart);
            itemView.setOnClickListener(v -> GoodsDetailsActivity.startActivity(mContext, mDataList.get(getBindingAdapterPosition()).getId() + ""));
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // Ignores taps once the row has left the adapter and its position is NO_POSITION.
                if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                    mOnRvItemListener.onItemClick(mDataList, position);
                }
            });
        }


        public void initData(ShopDetailListEntity.ShopDetailEntity entity) {

            // A null entry leaves the card showing whatever it was last bound with.
            if (entity == null) {
                return;
            }
            Glide.with(mContext)
                    .load(entity.getcImage())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(mIvPic);
            // The boutique badge uses INVISIBLE rather than GONE, so its space is kept and cards
            // line up whether or not they have it.
            mIvPic1.setVisibility(entity.getnIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
            mTvName.setText(entity.getcFullName());
            // Falls back to the second province-city field when the first is null or empty.
            mTvSendAddress.setText(TextUtils.isEmpty(entity.getProvinceCity()) ? entity.getProvinceCity1() : entity.getProvinceCity());
            mTvSendAddressMode.setText(entity.getPostage());
            // If formatting dPrice gives "0.00", the card formats dPrice1 instead, so an entry
            // with dPrice 0 shows its dPrice1 value.
            mTvPrice.setText(NumberUtil.getPrice("0.00".equals(NumberUtil.getPrice(entity.getdPrice())) ? entity.getdPrice1() : entity.getdPrice()));
            // A new listener is attached on each bind so the click carries the entity now shown in
            // this recycled holder; OnLoginClickListener decides when onLoginClick runs.
            mIvAddCart.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    if (mByValueCallBack != null) {
                        mByValueCallBack.onByValueObject(entity);
                    }
                }
            });
        }
    }

    /**
     * Receives the product whose add-to-cart icon was tapped; while null, such taps do nothing.
     */
    private IByValueCallBack<ShopDetailListEntity.ShopDetailEntity> mByValueCallBack;

    public void setByValueCallBack(IByValueCallBack<ShopDetailListEntity.ShopDetailEntity> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }

    public class ShopDetailHolder extends RecyclerView.ViewHolder {

        ImageView mRivShoppingAvatar;
        TextView tvShopName;
        TextView tvShopCount;
        TextView tvAttStore;

        TextView tvStoreInfo;
        private ImageView mRivBanner;

        private TextView tvAddressDetail;

        private TextView tvToChat;
        private ImageView rivAdvertising;

        public ShopDetailHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Looks up every header view except rivAdvertising and sets the chat label in the current
         * language once per holder.
         */
        private void initView(View itemView) {
            mRivShoppingAvatar = itemView.findViewById(R.id.riv_shopping_avatar);
            tvShopName = itemView.findViewById(R.id.tv_shop_name);
            tvShopCount = itemView.findViewById(R.id.tv_shop_count);
            tvAttStore = itemView.findViewById(R.id.tv_att_store);
            tvAddressDetail = itemView.findViewById(R.id.tv_address_detail);
            tvStoreInfo = itemView.findViewById(R.id.tv_store_info);
            this.mRivBanner = itemView.findViewById(R.id.riv_banner);


            tvToChat=itemView.findViewById(R.id.tv_to_chat);

            LanguageUtils.getTranslateText("电话","Téléphone","Teléfono","Phone");
            tvToChat.setText(LanguageUtils.getTranslateText("聊天","Chats","Conversar","Chat"));
        }

        public void setData(ShopDetailListEntity model) {

            if (model==null){
                return;
            }
            // Status 4 marks a store not yet claimed, matching the note appended to the name and
            // the claim button below.
            int cStoreStatus=model.getcStoreStatus();
            if (cStoreStatus==4){
                setVisibilityView(false);
            }else {
                try {
                    String toUserId = model.getToUserId();

                    // Chat shows only when a chat user is logged in, the store has a chat user id,
                    // and the two differ, so viewing one's own store shows no chat button; any
                    // exception from the chat client hides it as well.
                    if (!TextUtils.isEmpty(EMClient.getInstance().getCurrentUser()) && !TextUtils.isEmpty(toUserId) && !EMClient.getInstance().getCurrentUser().equals(toUserId)) {
                        setVisibilityView(true);
                    } else {
                        setVisibilityView(false);
                    }
                }catch (Exception e){
                    setVisibilityView(false);
                }
            }

            // Appends the unclaimed note to the name only for status 4.
            tvShopName.setText(model.getcStoreName()+(cStoreStatus==4?"(商家未认领)":""));
            // An empty address or main-category text hides its row instead of showing a blank
            // line.
            setTextVisibility(tvAddressDetail, model.getAddressName());
            setTextVisibility(tvStoreInfo, model.getMainCategories());

            String storeCount = LanguageUtils.getTranslateText("在售商品:  ","Vendre des marchandises: ","En la venta de bienes: ","Goods on sale: ");
            String zanwu = LanguageUtils.getTranslateText("暂无","Pas encore","No","No");

            //未认领
            if (cStoreStatus==4){
                tvShopCount.setVisibility(View.GONE);

                // An unclaimed store offers the claim button only when the current user has no
                // store of their own.
                if (StoreUtil.getInstance().getStore() != null) {
                    tvAttStore.setVisibility(View.GONE);
                } else {
                    tvAttStore.setVisibility(View.VISIBLE);
                    tvAttStore.setText("认领");
                    tvAttStore.setBackgroundResource(R.drawable.shape_gradual_green1);
                    tvAttStore.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }

            }else {

                tvShopCount.setVisibility(View.VISIBLE);
                // A count of 0 or less shows the translated "none" text, so count 0 in English
                // reads "Goods on sale: No", and count 7 reads "Goods on sale: 7".
                tvShopCount.setText(storeCount+ (model.getProductCount()>0?(model.getProductCount()+""):zanwu));

                tvAttStore.setVisibility(View.VISIBLE);
                // Followed stores get a bordered button with hint-coloured text; unfollowed ones
                // get the green gradient with white text.
                tvAttStore.setText(model.isConcern() ? LanguageUtils.getAttText() : LanguageUtils.getAddAttText());
                tvAttStore.setBackgroundResource(model.isConcern() ? R.drawable.shape_white_border : R.drawable.shape_gradual_green1);
                tvAttStore.setTextColor(ContextCompat.getColor(mContext, model.isConcern() ? R.color.text_hint_2 : R.color.white));
            }


            // Status 4 takes priority over the follow state when choosing the type code; the cast
            // requires the listener to implement ShopDetailListener.
            tvAttStore.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {

                    if (mOnRvItemListener != null) {
                        ((ShopDetailListener) mOnRvItemListener).shopLike(model.getId() + "",cStoreStatus==4 ?2: (model.isConcern()?0:1));
                    }
                }
            });
            tvToChat.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    // Ignores taps when the visibility rules above have hidden chat.
                    if (tvToChat.getVisibility()!=View.VISIBLE){
                        return;
                    }
                    if (mOnRvItemListener != null) {
                        ((ShopDetailListener) mOnRvItemListener).shopPhone("聊天");
                    }
                }
            });
            Glide.with(mContext).load(model.getcLogo()).placeholder(R.drawable.ic_logo).error(R.drawable.ic_logo).into(mRivShoppingAvatar);
            // No picture hides the banner; otherwise it loads at full size in RGB_565, which uses
            // half the memory per pixel of ARGB_8888, and both the source and decoded forms are
            // cached on disk.
            if (TextUtils.isEmpty(model.getcStorePicture())){
                mRivBanner.setVisibility(View.GONE);
            }else {
                mRivBanner.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(model.getcStorePicture()).diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).format(DecodeFormat.PREFER_RGB_565).placeholder(R.color.transparent).error(R.color.transparent).into(mRivBanner);

            }

            // The advertising image appears only for unclaimed stores that have one.
            if (cStoreStatus==4 && !TextUtils.isEmpty(model.getAdvertisingImg())){
                rivAdvertising.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.getContext()).load(model.getAdvertisingImg()).diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL).format(DecodeFormat.PREFER_RGB_565).placeholder(R.color.transparent).error(R.color.transparent).into(rivAdvertising);
            }else {
                rivAdvertising.setVisibility(View.GONE);
            }

            // Each image opens a full-screen preview of its own URL; showBigPicture ignores empty
            // URLs.
            mRivShoppingAvatar.setOnClickListener(view -> showBigPicture(model.getcLogo()));
            mRivBanner.setOnClickListener(view -> showBigPicture(model.getcStorePicture()));
            rivAdvertising.setOnClickListener(view -> showBigPicture(model.getAdvertisingImg()));
        }



        private void setTextVisibility(TextView textView, String data) {
            if (TextUtils.isEmpty(data)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(data);
            }
        }
        private void showBigPicture(String url){
            if (!TextUtils.isEmpty(url)){
                // Casts the adapter's context to Activity, so the adapter must be created with an
                // Activity context for previews to open.
                PictureSelector.create((Activity) mContext)
                        .externalPicturePreview(0, getList(url), 0);
            }


        }

        /**
         * Wraps the one URL as a single LocalMedia with the same path and compressed path, which
         * the preview opens at index 0.
         */
        private List<LocalMedia> getList(String url) {
            List<LocalMedia> ll = new ArrayList<>();
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(url);
            localMedia.setCompressPath(url);

            ll.add(localMedia);
            return ll;
        }
        private void setVisibilityView(boolean isVisibility){
            tvToChat.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Listener contract the header buttons need; it also receives product card taps through the
     * inherited onItemClick.
     */
    public interface ShopDetailListener extends OnRvItemListener<ShopDetailListEntity.ShopDetailEntity> {

        // type: 0 when the store is already followed, 1 when not, 2 for an unclaimed store
        void shopLike(String id,int type);

        /**
         * Called with the fixed Chinese chat label when the chat button is tapped.
         */
        void shopPhone(String type);
    }

}
