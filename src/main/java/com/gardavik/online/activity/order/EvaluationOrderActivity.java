/*
 * Lets the user rate and review the first item of an order, with a star rating, text and up to six
 * images or videos, then posts the review as a multipart request. The item list arrives as JSON in
 * the "evaluationScale" extra, and only its first entry is shown and reviewed. Picked media goes
 * into PublishPictureAdapter. mIsShowVideo and mThumbnailPath record whether a video is present
 * and its cover image; they are set when media is picked and recomputed by canChooseVideo after
 * each deletion. publishEvaluation reads the rating, text and media list to build the body, and
 * loadPublishContent sends it and calls publishSuccess only when the server returns code 200.
 */
package com.gardavik.online.activity.order;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.PublishPictureAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.online.util.GlideImageEngine;
import com.gardavik.online.view.StarView;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.base.PictureUtil;
import com.gardavik.ui.language.LanguageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Response;

/**
 * 评价订单
 *
 */
public class EvaluationOrderActivity extends BaseActivity<BaseCommonPresenter> implements BaseCommonPresenter.BaseCommonUi {

    /**
     * Caps the total selection; each gallery launch asks only for what is left, e.g. with 4 items
     * already chosen the picker allows 6 - 4 = 2 more.
     */
    private final int MAX_SELETORNUM = 6; // 最大选择图片数

    /**
     * Copied from the first order item in initHead and sent as the "orderItemId" form field.
     */
    private int mOrderItemId;

    private StarView mStarView;
    private TextView mTvPictureSize;
    private TextView mTvStarState;
    private EditText mEdEvaluation;
    private TextView mTvEvaluationSize;
    private RecyclerView mRecPicture;

    private PublishPictureAdapter mPictureAdapter;
    /**
     * Handed to the adapter as its data list; the data observer reads its size to refresh the
     * "n/6" label.
     */
    private ArrayList<LocalMedia> mAlbumList = new ArrayList<>();

    /**
     * Once true, showAlbum opens the gallery for images only; canChooseVideo clears it again when
     * no video remains in the list.
     */
    private boolean mIsShowVideo = false;
    /**
     * Sent as the "evaluationVideoPic" part for each video; emptied when the list becomes empty.
     */
    private String mThumbnailPath = ""; // 视频缩率图路径

    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_evaluation_order;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // A missing extra or an empty parsed list closes the screen with a toast; the return skips
        // all view setup.
        String evaluationScale = getIntent().getStringExtra("evaluationScale");
        List<OrderEntity.OrderItemDTO> list = GsonUtil.fromJson(evaluationScale, new TypeToken<List<OrderEntity.OrderItemDTO>>(){}.getType());

        if (list == null || list.size() <= 0) {
            finish();
            ToastUtil.show("无法评价");
            return;
        }

        initHead(list.get(0));

        mStarView = findViewById(R.id.star_view);
        mTvPictureSize = findViewById(R.id.tv_picture_size);
        mTvStarState = findViewById(R.id.tv_star_state);
        mStarView.initRecStart(4);

        // The callback gets a zero-based rating index, which getTextInfo turns into a label;
        // values outside 0 to 4 give an empty label.
        mStarView.setByValueCallBack(integer -> {
            mTvStarState.setText(getTextInfo(integer));
        });

        mEdEvaluation = findViewById(R.id.ed_evaluation);
        mTvEvaluationSize = findViewById(R.id.tv_evaluation_size);
        TextView mTvGo = findViewById(R.id.tv_publish_go);
        mTvGo.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                publishEvaluation();
            }
        });

        mEdEvaluation.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 100, e.g. 37 characters give "37/100"; nothing
                // in this listener limits the length.
                mTvEvaluationSize.setText(s.length() + "/100");
            }
        });

        mRecPicture = findViewById(R.id.rec_picture);
        initRecPic();
    }

    private void initRecPic() {
        // Four columns, matching the span count used by the gallery picker.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mRecPicture.setLayoutManager(layoutManager);

        mPictureAdapter = new PublishPictureAdapter(mAlbumList);
        mRecPicture.setAdapter(mPictureAdapter);

        // Refreshes the "n/6" counter whenever notifyDataSetChanged fires, as it does after a
        // deletion.
        mPictureAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mTvPictureSize.setText(mAlbumList.size() + "/" + MAX_SELETORNUM);
            }
        });

        mPictureAdapter.setOnRvItemListener(new PublishPictureAdapter.OnPictureListener() {

            @Override
            public void onItemClick(List<LocalMedia> data, int position) {
                super.onItemClick(data, position);
                LocalMedia localMedia = data.get(position);
                // A tapped video opens in the external player; a tapped image opens the previewer
                // at its own position in the list.
                if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {// 视频
                    PictureSelector.create(EvaluationOrderActivity.this).externalPictureVideo(localMedia.getPath());
                } else {
                    //预览
                    PictureSelector.create(EvaluationOrderActivity.this).externalPicturePreview(position, data, 0);
                }
            }

            @Override
            public void deletePicture(List<LocalMedia> data, int position) {
                super.deletePicture(data, position);
                // After the removal, canChooseVideo re-checks the remaining items, so deleting the
                // only video lets the gallery offer videos again.
                data.remove(position);
                mPictureAdapter.notifyDataSetChanged();
                canChooseVideo(data);
            }

            @Override
            public void addPicture() {
                showAlbum();
            }
        });
    }

    /**
     * 选择相册
     */
    private void showAlbum() {
        // If a video is already selected, only images are offered. Otherwise images and videos are
        // both offered. Images are cropped to 1:1 and compressed, and videos must be 2 to 16
        // seconds long.
        PictureSelector.create(EvaluationOrderActivity.this).openGallery(mIsShowVideo ? PictureMimeType.ofImage() : PictureMimeType.ofAll())
                .imageEngine(new GlideImageEngine())
                .maxSelectNum(MAX_SELETORNUM - mPictureAdapter.getDataList().size())
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)
                .isAndroidQTransform(true)//Android Q 版本下是否需要拷贝文件至应用沙盒内
                .selectionMode(PictureConfig.MULTIPLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isCompress(true)
                .withAspectRatio(1, 1)
                .isEnableCrop(true)
                .synOrAsy(false)
                .videoMaxSecond(16)
                .videoMinSecond(2)
                .videoQuality(0)
                .rotateEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        LogUtil.e("onResult = " + result.size());
                        LogUtil.e("onResult = " + GsonUtil.toJson(result));
                        // An empty or null result leaves the current selection unchanged.
                        if (result == null || result.size() == 0) {
                            return;
                        }

                        // The size check and thumbnail run for every video that comes back.
                        for (LocalMedia media : result) {
                            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                // The sandbox copy made for Android Q is preferred when present;
                                // otherwise the original path is used.
                                String videoPath = TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath();

                                // Two integer divisions truncate to whole megabytes: 31,457,279
                                // bytes gives 29 and passes, while 31,457,280 bytes gives 30 and
                                // is rejected. The return drops the whole batch, images included,
                                // because addDataListNotify is never reached.
                                if (new File(videoPath).length() / 1024/ 1024 >= 30) {
                                    ToastUtil.show(LanguageUtils.getTranslateText("上传失败,暂不支持大于30MB的视频上传",
                                            "Le téléchargement a échoué et les téléchargements vidéo supérieurs à 30 mo ne sont pas pris en charge pour le moment",
                                            "Error al cargar, no se admiten cargas de video superiores a 30MB",
                                            "Uploading failed. video uploading larger than 30MB is not supported at present"));
                                    return;
                                }
                                // The flag is set before the thumbnail step, so it stays true even
                                // if no thumbnail can be saved.
                                mIsShowVideo = true;

                                // The cover is taken from getPath rather than the sandbox copy. It
                                // is kept only if a bitmap comes back and its saved file exists;
                                // with several videos in one batch, the last saved cover wins.
                                Bitmap bitmap = PictureUtil.getVideoThumnail(media.getPath(), 0);
                                if (bitmap != null) {
                                    File file = PictureUtil.saveImage(bitmap);
                                    if (file != null && file.exists()) {
                                        mThumbnailPath = file.getAbsolutePath();
                                        LogUtil.e("mThumbnailPath", mThumbnailPath);
                                    }
                                }
                            }
                        }

                        // 刷新显示
                        mPictureAdapter.addDataListNotify(result);
                        // Set directly here as well, using the adapter's list after the append.
                        mTvPictureSize.setText(mPictureAdapter.getDataList().size() + "/" + MAX_SELETORNUM);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 选中视频 判断是否可以继续选择视频
     *
     * @param list
     */
    private void canChooseVideo(List<LocalMedia> list) {
        // An empty list clears both the video flag and the cover path.
        if (list.size() == 0) {
            mIsShowVideo = false;
            mThumbnailPath = "";
            return;
        }
        // Starts from false and sets the flag when any item is a video. The cover is taken from
        // getVideoThumb when it is non-empty, so the last such video wins; otherwise the previous
        // path is kept.
        mIsShowVideo = false;
        for (int i = 0; i < list.size(); i++) {
            if (!PictureMimeType.isHasVideo(list.get(i).getMimeType())) {
                continue;
            } else {
                mIsShowVideo = true;
                if (!TextUtils.isEmpty(list.get(i).getVideoThumb())) {
                    mThumbnailPath = list.get(i).getVideoThumb();
                }
            }
        }
    }

    /**
     * Maps rating indexes 0 to 4 to labels from worst to best; any other value falls through and
     * returns "".
     */
    private String getTextInfo(Integer number) {
        String content = "";
        switch (number) {
            case 0:
                content = "非常差";
                break;
            case 1:
                content = "差";
                break;
            case 2:
                content = "一般";
                break;
            case 3:
                content = "好";
                break;
            case 4:
                content = "非常好";
                break;
        }

        return content;
    }

    /**
     * Fills the header from the item and records its orderItemId for the submit request.
     */
    private void initHead(OrderEntity.OrderItemDTO item) {
        mOrderItemId = item.getOrderItemId();
        ImageView mIvGoodPic = findViewById(R.id.iv_good_pic);
        TextView mTvEvaluationName = findViewById(R.id.tv_evaluation_name);
        TextView mTvEvaluationScale = findViewById(R.id.tv_evaluation_scale);

        // Glide shows the placeholder while loading and the error drawable if the image cannot be
        // loaded.
        Glide.with(mContext)
                .load(item.getInfoImage())
                .placeholder(R.drawable.ic_placeholder_id)
                .error(R.drawable.ic_error_id)
                .into(mIvGoodPic);

        mTvEvaluationName.setText(item.getFullName());
        mTvEvaluationScale.setText(item.getInfoSpecs());
    }

    /**
     * 提交评价
     */
    private void publishEvaluation() {
        // Without a network connection, the method stops before any validation or loading dialog.
        if (!NetworkUtil.isNetConnected(mContext)) { // 检查网络
            ToastUtil.showNetError();
            return;
        }

        // The star index is zero-based, so the server receives checkStar + 1, e.g. index 4 is sent
        // as 5.
        int checkStar = mStarView.getCheckStarCount(); // 获取评分
        String content = mEdEvaluation.getText().toString().trim(); // 获取内容
        // Ratings of 3 stars or fewer need some text or media. For example, index 2 gives 3, which
        // is ≤ 3, so an empty review is refused. Four- and five-star reviews may be sent blank.
        if ((checkStar + 1) <= 3 && TextUtils.isEmpty(content) && mPictureAdapter.getDataList().size() == 0) {
            ToastUtil.show("请填写评价内容或者是上传图片视频");
            return;
        }

        showLoading(LanguageUtils.getOperationInPrompt("评价中..."));

        // The text fields carry the item id, the one-based star value and the trimmed review text.
        MultipartBodyFactory factory = MultipartBodyFactory.crete()
                .addString("orderItemId", mOrderItemId + "")
                .addString("star", (checkStar + 1) + "")
                .addString("evaluation", content);

        List<LocalMedia> list = mPictureAdapter.getDataList();
        List<String> images = new ArrayList<>();
        for (LocalMedia localMedia : list) {
            if (PictureMimeType.isHasVideo(localMedia.getMimeType())) { //视频
                // Uses the same path rule as the size check. Each video also attaches the shared
                // cover path under "evaluationVideoPic".
                String videoPath = TextUtils.isEmpty(localMedia.getAndroidQToPath()) ? localMedia.getPath() : localMedia.getAndroidQToPath();
                factory.addVideo("evaluationVideo", videoPath);
                factory.addImage("evaluationVideoPic", mThumbnailPath + "");
            } else { // 图片
                // Uses the compressed file when there is one, otherwise the cropped one.
                String path = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getCutPath() : localMedia.getCompressPath();
                images.add(path);
            }
        }

        // Image parts are numbered in selection order, e.g. three images become evaluationPic1,
        // evaluationPic2 and evaluationPic3.
        if (!images.isEmpty()) {
            for (int i = 0, size = images.size(); i < size; i++) {
                factory.addImage("evaluationPic" + (i + 1), images.get(i));
            }
        }

        loadPublishContent(factory.build());
    }

    /**
     * 发布请求
     *
     * @param multipartBody 请求参数
     */
    private void loadPublishContent(MultipartBody multipartBody) {
        // Both callbacks switch to the UI thread before hiding the loading dialog or showing a
        // toast.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "发布失败 --- " + e.getMessage());
                runOnUiThread(() -> {
                    hide();
                    // Shows the exception message, or a localized "发布失败" prompt when the message
                    // is empty.
                    ToastUtil.show(TextUtils.isEmpty(e.getMessage()) ? LanguageUtils.getLoadFailPrompt("发布失败") : "" + e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtil.d(TAG, "发布成功 --- " + string);

                // The server message is shown whatever the result, but only code 200 goes on to
                // publishSuccess.
                HttpResult httpResult = OkHttpUtil.isSuccessful(string);
                runOnUiThread(() -> {
                    hide();
                    ToastUtil.show(httpResult.getDataMsg());
                    if (httpResult.getCode() == 200) {
                        publishSuccess();
                    }
                });
            }
        };

        OkHttpUtil.request(ApiHost.getHost() + "hdmyb2b_server/evaluationContrller/addEvalution", multipartBody, callback);
    }


    /**
     * 发布成功
     */
    private void publishSuccess() {
        // Result code 500 tells the caller a review was posted. The "isRefreshEvaluation"
        // preference flags the review list for a reload.
        setResult(500);

        SharePreferenceUtil.setBoolean("isRefreshEvaluation", true);
        backActivity();
    }


    @Override
    public void onSuccess(ObjectResult objectResult) {

    }

    @Override
    public void onGotoLogin(String message) {

    }

    @Override
    public void onFail(ResponeThrowable throwable) {

    }
}
