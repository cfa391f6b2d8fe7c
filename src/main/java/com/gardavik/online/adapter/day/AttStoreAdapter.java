/*
 * Shows followed shops, each with a logo, name, main categories, a follow button and either a
 * horizontal strip of shop images or one shop picture. Rows report their actions through a single
 * string callback. The follow button sends "position-id-isConcern". A row tap or an image tap goes
 * through clickShop, which blocks closed shops and otherwise sends "position-id". The host must
 * set the callback before actions are reported, because a null callback makes every tap do
 * nothing.
 */
package com.gardavik.online.adapter.day;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.adapter.order.PictureHorizontalAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.day.GoodModel;
import com.gardavik.online.model.day.StoreDataModel;
import com.gardavik.ui.language.LanguageUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:关注商铺
 */
public class AttStoreAdapter extends BaseAdapter<StoreDataModel, AttStoreAdapter.AttStoreHolder> {

    /**
     * Receives dash-joined strings from both the follow button and shop taps. The two kinds differ
     * by part count, three versus two.
     */
    private IByValueCallBack<String> mByValueCallBack;

    public AttStoreAdapter(List<StoreDataModel> data) {
        super(data);
    }

    public class AttStoreHolder extends RecyclerView.ViewHolder {
        //商铺logo
        private RoundedImageView rivStoreLogo;
        //商铺图片(单张)
        private RoundedImageView rivStorePic;
        //商铺图片(多张)
        private RecyclerView recPicList;

        private TextView tvStoreName;

        private TextView tvStoreInfo;

        //取消或关注
        private TextView tvAttStore;

        public AttStoreHolder(View itemView) {
            super(itemView);
            rivStoreLogo = itemView.findViewById(R.id.riv_store_logo);
            rivStorePic = itemView.findViewById(R.id.riv_store_pic);
            recPicList = itemView.findViewById(R.id.rec_pic_list);
            tvStoreName = itemView.findViewById(R.id.tv_store_name);
            tvStoreInfo = itemView.findViewById(R.id.tv_store_info);
            tvAttStore = itemView.findViewById(R.id.tv_att_store);
        }

        /**
         * Binds everything from the model at this position. A null entry leaves the recycled views
         * showing their previous content.
         */
        public void setData(int position) {
            StoreDataModel model = mDataList.get(position);
            if(model == null) return;
            // One concern flag drives the label, background and text colour together, so the
            // followed and not-followed looks stay consistent.
            tvAttStore.setText(model.isConcern() ? LanguageUtils.getAttText() : LanguageUtils.getAddAttText());
            tvAttStore.setBackgroundResource(model.isConcern() ? R.drawable.shape_white_border : R.drawable.shape_gradual_green1);
            tvAttStore.setTextColor(ContextCompat.getColor(mContext, model.isConcern() ? R.color.text_hint_2 : R.color.white));
            tvAttStore.setOnClickListener(new OnLoginClickListener(){

                @Override
                protected void onLoginClick() {
                    if(mByValueCallBack != null){
                        // Example: row 2 for shop 15 that is already followed sends "2-15-true".
                        // The current follow state is sent rather than the requested one.
                        mByValueCallBack.onByValueObject(position + "-" + model.getId() + "-" + model.isConcern());
                    }
                }
            });
            tvStoreName.setText(model.getcStoreName());
            Glide.with(mContext).load(model.getcLogo()).into(rivStoreLogo);
            tvStoreInfo.setText(model.getMainCategories());

            // A non-empty image list takes priority over the single shop picture. Each URL is
            // wrapped in a GoodModel because that is the item type the horizontal picture adapter
            // takes.
            List<String> mList = model.getcImageList();
            if(mList != null && mList.size()>0){
                List<GoodModel> nList = new ArrayList<>();
                int num = mList.size();
                for(int i = 0; i < num; i++){
                    nList.add(new GoodModel(mList.get(i)));
                }
                // The multi-image strip and the single picture are mutually exclusive, so both
                // visibilities are set in each branch for recycled holders.
                recPicList.setVisibility(View.VISIBLE);
                rivStorePic.setVisibility(View.GONE);
                // A new layout manager and adapter are built on every bind so the strip always
                // shows this row's images.
                LinearLayoutManager imageLayoutManager = new LinearLayoutManager(mContext);
                imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recPicList.setLayoutManager(imageLayoutManager);
                PictureHorizontalAdapter goodsPictureAdapter = new PictureHorizontalAdapter(nList,1);
                recPicList.setAdapter(goodsPictureAdapter);
                // Tapping any image in the strip behaves like tapping the row, whatever image
                // index the picture adapter reports.
                goodsPictureAdapter.setByValueCallBack(integer -> clickShop(position,model));
            }else{
                // Without an image list the strip is hidden and the single picture is shown only
                // when its URL is non-empty.
                recPicList.setVisibility(View.GONE);
                if(TextUtils.isEmpty(model.getcStorePicture())){
                    //图片为空时不显示
                    rivStorePic.setVisibility(View.GONE);
                }else{
                    rivStorePic.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(model.getcStorePicture())
                            .into(rivStorePic);
                }
            }
            // The row's click uses the position and model captured at bind time.
            itemView.setOnClickListener(v -> {
                clickShop(position,model);
            });
        }
    }




    @Override
    public AttStoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.rec_att_store, parent, false);
        return new AttStoreHolder(inflate);
    }

    @Override
    public void onBindViewHolder(AttStoreHolder holder, int position) {
        holder.setData(position);
    }

    //点击商铺
    private void clickShop(int position,StoreDataModel model){
        //商铺已关闭时不可进入
        if(model.getStoreStatus() == 3){
            ToastUtil.show(LanguageUtils.getTranslateText(
                    "该店铺已关闭,无法进入店铺",
                    "Le magasin a été fermé et ne peut pas entrer dans le magasin",
                    "La tienda está cerrada y no puede ingresar a la tienda",
                    "The store is closed, so you can't enter the store"));
            return;
        }
        if(mByValueCallBack != null){
            // Example: row 2 for shop 15 sends "2-15".
            mByValueCallBack.onByValueObject(position + "-" + model.getId());
        }
    }

    public void setByValueCallBack(IByValueCallBack<String> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }

}
