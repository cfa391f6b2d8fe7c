/*
 * Store management screen for the user's own store: it shows the cached store's logo and banner
 * from StoreUtil, the follower count from the presenter, and links to view or edit the store
 * details. initView sets language-dependent labels and calls setShopMsg, and initData requests the
 * follower list and wires the clicks. Tapping the logo or banner opens a single-image picker
 * cropped to 1:1 or 273:100. The picked image is previewed and handed to uploadImage through
 * mMediaLogo or mMediaBanner, with the other one cleared so each upload sends one image. The
 * upload posts multipart data to the store update endpoint and, on success, asks StoreUtil to
 * refresh the store.
 */
package com.gardavik.online.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.InviteModel;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.online.util.GlideImageEngine;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.StoreUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 功能：店铺管理页面
 */
public class ShopManagerActivity extends BaseActivity<BaseCommonPresenter> implements
        BaseCommonPresenter.BaseCommonUi {

    private TitleView mTitleView;

    private LinearLayout mLlSee;
    private LinearLayout mLlUpdate;

    private LinearLayout mLlLogo;
    private RoundedImageView mRivPicLogo;
    private LinearLayout mLlXuanchuan;
    private RoundedImageView mRivPicXuanchuan;
    private TextView mTvXuanchuanUpdate;

    /**
     * Follower count label, hidden when the count is zero.
     */
    private TextView mTvShopAttNumber;


    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_shop_manager;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("店铺管理",
                "Gestion de magasin",
                "Administración de tiendas",
                "Store Management"));

        mLlSee = findViewById(R.id.ll_see);
        mLlUpdate = findViewById(R.id.ll_update);

        mLlLogo = findViewById(R.id.ll_logo);
        mRivPicLogo = findViewById(R.id.riv_pic_logo);
        mLlXuanchuan = findViewById(R.id.ll_xuanchuan);
        mRivPicXuanchuan = findViewById(R.id.riv_pic_xuanchuan);
        mTvXuanchuanUpdate = findViewById(R.id.tv_xuanchuan_update);

        mTvShopAttNumber = findViewById(R.id.tv_shop_att_number);

        LanguageUtils.setTextView(mTvXuanchuanUpdate, "点击上传", "Cliquez pour soumettre", "Haga clic en adjuntar", "Click upload");

        TextView mTvSee = findViewById(R.id.tv_01);
        TextView mTvUpdate = findViewById(R.id.tv_02);
        TextView mTvLogu = findViewById(R.id.tv_03);
        TextView mTvXuanchuan = findViewById(R.id.tv_04);
        TextView mTvLookMode = findViewById(R.id.tv_05);
        TextView mTvUpdateMode = findViewById(R.id.tv_06);
        TextView mTvStore = findViewById(R.id.tv_07);

        LanguageUtils.setTextView(mTvSee, "查看店铺信息", "Info sur le magasin", "Información de la tienda", "Check store information");
        LanguageUtils.setTextView(mTvUpdate, "修改店铺信息", "Modifier les informations du magasin", "Modificar la tienda Información", "Modify store information");
        LanguageUtils.setTextView(mTvLogu, "店铺LOGO", "LOGO de magasin", "Logotipo de tienda", "Shop LOGO");
        LanguageUtils.setTextView(mTvXuanchuan, "店铺店招", "Magasin de déménagement", "Tienda de reclutamiento", "Shop recruitment");
        LanguageUtils.setTextView(mTvLookMode, "点击查看", "Cliquez pour voir", "Haga clic en ver", "Click To View");
        LanguageUtils.setTextView(mTvUpdateMode, "点击修改", "Cliquez sur modifier", "Haga clic en modificar", "Click Modify");
        LanguageUtils.setTextView(mTvStore, "店铺关注数", "店铺关注数", "店铺关注数", "店铺关注数");

        mTitleView.setRightText(LanguageUtils.getTranslateText("我的店铺",
                "Ma boutique",
                "Mi tienda",
                "My shop"));

        setShopMsg();
    }

    /**
     * Store read from StoreUtil by setShopMsg; it stays null until then, and uploadImage does
     * nothing while it is null.
     */
    private StoreEntity storeEntity;

    public void setShopMsg() {
        // 店铺信息未初始化则不处理
        if (!StoreUtil.getInstance().isInited()) {
            return;
        }
        // 店铺信息
        storeEntity = StoreUtil.getInstance().getStore();
        if (storeEntity == null) return;

        // The right title text opens this store's public detail page.
        mTitleView.setRightOnClickListener((v) -> FineShopDetailsActivity.startActivity(mContext, storeEntity.getId() + ""));

        // 店铺logo
        if (TextUtils.isEmpty(storeEntity.getcLogo())) {
            mRivPicLogo.setVisibility(View.GONE);
        } else {
            mRivPicLogo.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(storeEntity.getcLogo())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_logo)
                    .into(mRivPicLogo);
        }

        // 店招
        if (TextUtils.isEmpty(storeEntity.getcStorePicture())) {
            // With no banner URL the upload prompt text is shown in place of the image; otherwise
            // the image is shown and the prompt hidden.
            mTvXuanchuanUpdate.setVisibility(View.VISIBLE);
            mRivPicXuanchuan.setVisibility(View.GONE);
        } else {
            mRivPicXuanchuan.setVisibility(View.VISIBLE);
            mTvXuanchuanUpdate.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(storeEntity.getcStorePicture())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(mRivPicXuanchuan);
        }
    }

    /**
     * Followers from the presenter; null until the first success, so tapping the follower row does
     * nothing before then.
     */
    private List<InviteModel> mUserList = null;

    @Override
    public void initData() {
        // The presenter answers through onSuccess, onFail or onGotoLogin below.
        mPresenter.getConcernedUserList();

        findViewById(R.id.ll_att_store).setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // An empty list is passed as an empty string and a non-empty one as JSON, both
                // under "attStoreInfo".
                if (mUserList != null) {
                    Bundle bundle = new Bundle();
                    if (mUserList.size() == 0) {
                        bundle.putString("attStoreInfo", "");
                    } else {
                        bundle.putString("attStoreInfo", GsonUtil.toJson(mUserList));
                    }
                    gotoActivity(mContext, AttStoreNumActivity.class, bundle);
                }
            }
        });

        mLlSee.setOnClickListener((v) -> {
            BaseMsgSeeActivity.startActivity(mContext);
        });
        mLlUpdate.setOnClickListener((v) -> {
            BaseMsgSetActivity.startActivity(mContext);
        });
        mLlLogo.setOnClickListener((v) -> {
            showAlbum(IMAGE_SHOP_LOGO);
        });
        mLlXuanchuan.setOnClickListener((v) -> {
            showAlbum(IMAGE_SHOP_BANNER);
        });

    }

    /**
     * Request types that pick the crop ratio in showAlbum and decide, in onResult, which field
     * receives the picked image.
     */
    private final static int IMAGE_SHOP_LOGO = 4;
    private final static int IMAGE_SHOP_BANNER = 5;

    private void showAlbum(int imageType) {
        PictureSelectionModel selectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage());
        // Only the two known types set up cropping; any other value opens the picker without a
        // crop ratio.
        switch (imageType) {
            case IMAGE_SHOP_LOGO:
                selectionModel.isEnableCrop(true);//是否裁剪
                selectionModel.withAspectRatio(1, 1);
                break;
            case IMAGE_SHOP_BANNER:
                selectionModel.isEnableCrop(true);//是否裁剪
                // Wide banner ratio of 273 by 100.
                selectionModel.withAspectRatio(273, 100);
                break;
        }
        // Exactly one image may be picked, with preview, camera and compression on; uploadImage
        // sends the compressed path while the preview uses the cropped path.
        selectionModel.imageEngine(new GlideImageEngine())
                .maxSelectNum(1)//最大选择数量
                .minSelectNum(1)//最小选择数量
                .imageSpanCount(4)//每行显示个数
                .selectionMode(2)
                .isPreviewImage(true)//是否可以预览图片
                .isCamera(true)//是否显示拍照按钮
                .isZoomAnim(true)//图片列表点击 缩放效果
                .isCompress(true)// 是否压缩
                .rotateEnabled(true) // 裁剪是否旋转图片
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        LogUtil.e("onResult = " + result.size());
                        LogUtil.e("onResult = " + GsonUtil.toJson(result));
                        switch (imageType) {
                            case IMAGE_SHOP_LOGO:
                                // Setting one field and clearing the other makes uploadImage send
                                // only the image just picked, not a leftover from an earlier pick.
                                mMediaLogo = result.get(0);
                                mMediaBanner = null;
                                Glide.with(mContext)
                                        .load(result.get(0).getCutPath())
                                        .into(mRivPicLogo);
                                uploadImage();
                                break;
                            case IMAGE_SHOP_BANNER:
                                mMediaBanner = result.get(0);
                                mMediaLogo = null;
                                // The banner view is made visible here because setShopMsg hides it
                                // when the store had no banner.
                                mRivPicXuanchuan.setVisibility(View.VISIBLE);
                                Glide.with(mContext)
                                        .load(result.get(0).getCutPath())
                                        .into(mRivPicXuanchuan);
                                uploadImage();
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private LocalMedia mMediaLogo;
    private LocalMedia mMediaBanner;

    /**
     * 上传文件
     */
    private void uploadImage() {
        // Without a loaded store there is no id to send, so nothing is uploaded.
        if (storeEntity == null) {
            return;
        }
        // When offline a network error toast is shown and no request is made.
        if (!NetworkUtil.isNetConnected(mContext)) {
            ToastUtil.showNetError();
            return;
        }
        showLoading(LanguageUtils.getOperationInPrompt("上传中..."));

        // The body carries the store id plus whichever of c_store_picture or c_logo is set.
        MultipartBodyFactory multipartFactory = MultipartBodyFactory.crete()
                .addString("c_store_id", storeEntity.getId() + "");

        if (mMediaBanner != null) {
            multipartFactory.addImage("c_store_picture", mMediaBanner.getCompressPath());
        }
        if (mMediaLogo != null) {
            multipartFactory.addImage("c_logo", mMediaLogo.getCompressPath());
        }


        OkHttpUtil.request(ApiHost.getHost() + "hdmyb2b_server/storeController/updateSimpleStore",
                multipartFactory.build(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a transport failure the loading dialog is hidden and the exception
                        // message shown; the previewed image stays on screen.
                        LogUtil.d(TAG, "上传失败 --- ");
                        hide();
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        hide();
                        // The body can be read only once, so it is kept for the log line and the
                        // parse.
                        String result = response.body().string();
                        LogUtil.d(TAG, "上传成功 --- " + result);
                        // OkHttpUtil.isSuccessful turns the raw body into an HttpResult that the
                        // UI-thread block checks.
                        HttpResult httpResult = OkHttpUtil.isSuccessful(result);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A server-reported failure shows the server's message, and the
                                // cached store is not re-fetched.
                                if (!httpResult.isDataSuccessful()) {
                                    ToastUtil.show(httpResult.getDataMsg());
                                    return;
                                }
                                // Re-checks the cached store through StoreUtil after the images
                                // change.
                                StoreUtil.getInstance().checkStore();
                                hide();
                                ToastUtil.show(LanguageUtils.getOperationSuccessPrompt("上传成功"));
                            }
                        });
                    }
                });
    }

    @Override
    public void onSuccess(ObjectResult objectResult) {
        // Only a BaseDataListModel result is handled; other result types are ignored.
        if (objectResult instanceof BaseDataListModel) {
            BaseDataListModel baseDataListModel = (BaseDataListModel) objectResult;
            if (baseDataListModel != null) {
                int numberConcerns = baseDataListModel.getNumberConcerns();
                // A count of zero hides the label, any other count shows the number.
                mTvShopAttNumber.setVisibility(numberConcerns == 0 ? View.GONE : View.VISIBLE);
                mTvShopAttNumber.setText(String.valueOf(numberConcerns));

                // A new list replaces the previous one on each success, so the follower screen
                // gets the latest users.
                mUserList = new ArrayList<>();
                mUserList.addAll(baseDataListModel.getUserList());
            }
        }
    }

    /**
     * Failures are ignored here, leaving mUserList as it was, which is null if no load has
     * succeeded.
     */
    @Override
    public void onFail(ResponeThrowable responeThrowable) {

    }

    @Override
    public void onGotoLogin(String msg) {
        LoginActivity.startActivity(mContext);
        // After opening login this screen is closed.
        finish();
    }
}
