/*
 * Collects a product listing (title, description, delivery notes, category, parameters, a JSON
 * spec and price list, a ship-from district, a postage choice, and up to six images or a video)
 * and posts it as a multipart form to an add or an update endpoint. When started with a product
 * id, it loads that product and its spec list from the server into the form. Otherwise it loads
 * the category tree and offers to restore a per-user draft kept in shared preferences. Most edits
 * call setBtConfirm, which enables the publish button only when checkOK finds every section
 * filled. mScaleInfo holds the spec list as JSON and is shared by the draft, the spec editor, the
 * server merge and the upload.
 */
package com.gardavik.online.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.base.UI;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.base.utils.Util;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.PublishPictureAdapter;
import com.gardavik.online.constants.GoodsApi;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.model.ProductParamsEntity;
import com.gardavik.online.model.classify.ClassifyMultilevelModel;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.presenter.GoodsDetailsPresenter;
import com.gardavik.online.util.AppDataUtil;
import com.gardavik.online.util.ClassifyDataHelper;
import com.gardavik.online.util.GlideImageEngine;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.base.PictureUtil;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LogisticsEntity;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.UserManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 发布商品
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {

    /** 商品ID key */
    public static final String KEY_PRODUCT_ID = "product_id";
    /**
     * Caps the picture grid. showAlbum asks the picker only for the remainder: with 4 items
     * already in the grid, at most 2 more can be picked.
     */
    public static final int MAX_SELETORNUM = 6;//最多上传图片/视频数量
    private TextView mTvTitleSize, mTvSortValue, mTvAttributeValue, mTvPictureSize, mTvGoodsDescribeSize;
    private TextView mTvSendAddressValue, mTvLogisticsValue, mTvPublishGo, mTvLogisticsInfoSize,mTvSetScale;

    private RecyclerView mRecPicture, mRecDataList;
    private EditText mEtTitle, mEtGoodsDescribe, mEtLogisticsInfo;
    private PublishPictureAdapter mPictureAdapter;

    /**
     * Entry taken from LogisticsEntity.Factory.getPostageList(). It stays null until the picker, a
     * loaded product or a draft sets it. checkOK keeps the publish button disabled while it is
     * null, and publishGood reads its id for n_is_postage.
     */
    private LogisticsEntity mLogisticsEntity;//是否包邮
    /**
     * Province, city and county of the ship-from place. setShippingData and the address picker set
     * them. saveDraft writes empty strings for any that are still null.
     */
    private DistrictHelper.DistrictData mDistrict1, mDistrict2, mDistrict3;
    /**
     * A non-empty value means edit mode (isEditGoods). It selects the update endpoint, triggers
     * the spec reload in onResume, and makes back return the spec list to the caller.
     */
    private String productId;
    /**
     * Wheel positions into DistrictHelper op1/op2/op3, used as the default selection of the
     * address picker. calculateSelectBit derives them from district names, and districtSelect sets
     * them from the picker.
     */
    private int mOptions1 = 0;
    private int mOptions2 = 0;
    private int mOptions3 = 0;
    /**
     * Index into the postage list, passed as the picker default. setPostageState makes it 1 for id
     * "1" and 0 for any other id.
     */
    private int mFreeShipOptions = 0; //是否包邮下标
    /**
     * Set by setRefreshShopState1 or setRefreshShopState2 just before publishing, and read by
     * setRefreshShopStateValue after a successful upload. There, only the values 2, 3 and 4 turn
     * one of the shop flags on.
     */
    private int mRefreshShopState = 1;//是否刷新店铺页面状态 1=不刷新 2=上架 3=下架--已下架  4=商品被驳回 5=商品待上架 6=下架--待上架

    /** 商品简单属性 */
    private String mClassifyId;
    /**
     * The list the picture adapter was created with. The draft path refills this same list, but
     * setPublishData swaps in the product's list and hands it to the adapter. The adapter
     * observer's counter reads whichever list this field holds.
     */
    private ArrayList<LocalMedia> mAlbumList = new ArrayList<>();
    /**
     * Selected parameter groups, each carrying checkedChildPosition as the index of its chosen
     * child. setParameterState appends to it; an attribute-screen result replaces it entirely.
     */
    private ArrayList<ProductParamsEntity> resultAttributeDatas = new ArrayList<>();
    /**
     * Spec list exactly as the server last returned it. In edit mode, isSaveContent sends it back
     * to the caller as JSON.
     */
    private List<MultipleSpecificationsModel> mMOldList;
    /**
     * Tab label passed by the caller. initData overwrites it with the intent extra, which is null
     * for a new product; TextUtils.isEmpty treats null and "" alike. setRefreshShopState1/2
     * compare it with literal labels.
     */
    private String mTabType = "";
    /**
     * Sent as product_video_photoe with a video upload. It is set when a video is picked, when a
     * draft video is restored, or by canChooseVideo from a stored thumbnail.
     */
    private String mThumbnailPath = "";//视频缩略图路径
    private String mScaleInfo = "";//规格和价格数据
    /**
     * When true, showAlbum opens the gallery for images only, so a second video cannot be added
     * next to an existing one.
     */
    private boolean mIsShowVideo = false;
    /**
     * Read once when the activity object is built. It suffixes the "draftConent_" preference key
     * so that each user has a separate draft.
     */
    private String mUserId = ""+UserManager.getInstance().getUser().getUserId();
    private static final int CODE_SORT = 10;
    /**
     * Request code that onActivityResult checks for parameter results. The spec editor uses the
     * literal request code 100 instead.
     */
    private static final int CODE_ATTRIBUTE = 11;
    private static final int CODE_SPECS_PRICE = 12;
    /**
     * Label of the spec row. initScalseRec shows this text when there are no specs and textModify
     * when at least one spec exists.
     */
    private String textSet = LanguageUtils.getTranslateText("去设置","Pour configurer","Para configurar","To set");
    private String textModify = LanguageUtils.getTranslateText("去修改","Pour modifier","Para modificar","To modify");



    public static void startActivity(Context context) {
        // Passes a null product id, so getIntentData adds no extras and the -6 arguments never
        // reach the intent.
        startActivity(context, -6, "-6", null);
    }

    /**
     * @param checkState 商品状态
     */
    public static void startActivity(Context context, int checkState, String tabType, String productId) {
        // getIntentData takes productId before tabType, so the arguments are deliberately passed
        // in swapped order to match its signature.
        context.startActivity(getIntentData(context, checkState, productId, tabType));
    }

    private static Intent getIntentData(Context context, int checkState,String productId, String tabType) {
        Intent intent = new Intent(context, PublishActivity.class);
        // Extras are attached only when editing. A new-product intent has no checkState, so
        // onClick then reads the default -2.
        if (!TextUtils.isEmpty(productId)) {
            intent.putExtra("checkState", checkState);
            intent.putExtra(KEY_PRODUCT_ID, productId);
            intent.putExtra("tabType",tabType);
        }
        return intent;
    }

    /**
     * Top-level categories that have at least one child. Only initClassifyList fills it; while it
     * is empty, clickClassify opens no picker.
     */
    private List<ClassifyMultilevelModel> mClassifyList = new ArrayList<>();
    /**
     * Default wheel positions for the category picker. setCategoryState sets them for a known id,
     * and the picker sets them when the user makes a selection.
     */
    private int mClassifyOptions1 = 0;
    private int mClassifyOptions2 = 0;
    private int mClassifyOptions3 = 0;
    /**
     * Built from mClassifyList. getC1, getC2 and getC3 are parallel lists indexed [i], [i][j] and
     * [i][j][k], used both by the picker and by setCategoryState.
     */
    private ClassifyDataHelper mClassifyDataHelper;

    @Override
    public int getContentView() {
        return R.layout.activity_publish;
    }

    @Override
    public IPresenter onCreatePresenter() {
        // No presenter is attached. Network work goes through OkHttpUtil directly or through a
        // GoodsDetailsPresenter created for each request.
        return null;
    }

    @Override
    public void initView() {
        mTvTitleSize = findViewById(R.id.tv_title_size);
        mEtTitle = findViewById(R.id.et_title);

        mRecPicture = findViewById(R.id.rec_picture);
        mTvPictureSize = findViewById(R.id.tv_picture_size);

        mTvSortValue = findViewById(R.id.tv_sort_value);

        mTvAttributeValue = findViewById(R.id.tv_attribute_value);

        mTvSendAddressValue = findViewById(R.id.tv_send_address_value);
        mTvLogisticsValue = findViewById(R.id.tv_logistics_value);

        mRecDataList = findViewById(R.id.rec_data_list);

        mTvPublishGo = findViewById(R.id.tv_publish_go);
        mTvSetScale = findViewById(R.id.tv_set_scale);
        mTvSetScale.setText(textSet);

        mTvPublishGo.setText(LanguageUtils.getTranslateText(getString(R.string.publish),"Publier","Publicar","Publish"));
        // These ids are the same value views bound above, so the localized "please choose" hint
        // shows on the value fields until a value fills them.
        TextView mTvSortHint = findViewById(R.id.tv_sort_value);
        TextView mTvAttributeHint = findViewById(R.id.tv_attribute_value);
        TextView mTvSendAddressHint = findViewById(R.id.tv_send_address_value);
        TextView mTvLogisticsHint = findViewById(R.id.tv_logistics_value);
        String pleaseChoose = LanguageUtils.getPleaseChoose("请选择");
        mTvSortHint.setHint(pleaseChoose);
        mTvAttributeHint.setHint(pleaseChoose);
        mTvSendAddressHint.setHint(pleaseChoose);
        mTvLogisticsHint.setHint(pleaseChoose);
        TitleView mTitleView = findViewById(R.id.title_view);
        // The toolbar back arrow takes the same exit path as the hardware back key.
        mTitleView.getIvBack().setOnClickListener(v -> isSaveContent());
        mTitleView.setCenterText(LanguageUtils.getTranslateText("发布商品","Poster un produit","Publicar bienes","Publish goods"));
        mEtGoodsDescribe = findViewById(R.id.et_goods_describe);
        mEtLogisticsInfo = findViewById(R.id.et_logistics_info);
        mTvGoodsDescribeSize = findViewById(R.id.tv_goods_describe_size);
        mTvLogisticsInfoSize = findViewById(R.id.tv_logistics_info_size);
        // Each watcher rewrites its counter (12 typed characters show "12/30") and rechecks
        // whether publishing is allowed.
        mEtTitle.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence charSequence, int i, int i1, int i2) {
                mTvTitleSize.setText(charSequence.length() + "/30");
                setBtConfirm();
            }
        });
        mEtGoodsDescribe.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence charSequence, int i, int i1, int i2) {
                mTvGoodsDescribeSize.setText(charSequence.length() + "/500");
                setBtConfirm();
            }
        });
        mEtLogisticsInfo.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(@NonNull CharSequence charSequence, int i, int i1, int i2) {
                mTvLogisticsInfoSize.setText(charSequence.length() + "/500");
                setBtConfirm();
            }
        });
        TextView tvTag = findViewById(R.id.tv_tag);
        mEtGoodsDescribe.setHint(LanguageUtils.getTranslateText("请填写商品描述","S'il vous plaît remplir la description du produit","Complete la descripción del producto","Please fill in the commodity description"));
        mEtLogisticsInfo.setHint(LanguageUtils.getTranslateText("请填写送货说明","S'il vous plaît remplir les instructions d'expédition","Complete las instrucciones de envío","Please fill in the delivery instructions"));
        mEtTitle.setHint(LanguageUtils.getTranslateText("建议描述产品名称、特点","La description du nom du produit et de ses caractéristiques est suggérée.","Se recomienda escribir el nombre y las características del producto","Goods description"));

        TextView tv_picture = findViewById(R.id.tv_picture);
        TextView tv_goods_title = findViewById(R.id.tv_goods_title);
        TextView tv_goods_describe = findViewById(R.id.tv_goods_describe);
        TextView tv_sort = findViewById(R.id.tv_sort);
        TextView tv_attribute = findViewById(R.id.tv_attribute);
        TextView tv_specs_price = findViewById(R.id.tv_specs_price);
        TextView tv_send_address = findViewById(R.id.tv_send_address);
        TextView tv_logistics = findViewById(R.id.tv_logistics);
        TextView tv_logistics_info = findViewById(R.id.tv_logistics_info);

        LanguageUtils.setTextView(tvTag,"(现阶段仅支持30MB的视频文件上传)"," (Seuls les fichiers vidéo de 30 Mo peuvent être posté à ce stade.)","(solo se admiten adjuntar archivos de video de 30 MB en esta etapa)","(only 30MB video file upload is supported at this stage)");
        LanguageUtils.setTextView(tv_goods_title,"商品名称","Nom du produit","Nombre de la mercancía","Commodity name");
        LanguageUtils.setTextView(tv_sort,"商品分类","Catégorie de produit","Clasificación de productos básicos","Commodity classification");
        LanguageUtils.setTextView(tv_attribute,"商品参数","Informations du produit","Parámetros de productos básicos","Commodity parameters");
        LanguageUtils.setTextView(tv_send_address,"发货地","Lieu d'expédition","Lugar de entrega","Delivery place");
        LanguageUtils.setTextView(tv_logistics,"物流","Livraison","Distribución","Logistics");
        LanguageUtils.setTextView(tv_picture,"图片","Images ","Imagen","Picture");
        LanguageUtils.setTextView(tv_specs_price,"规格和价格","Spécifications et prix","Especificaciones y precios","Specifications and prices");
        LanguageUtils.setTextView(tv_goods_describe,"商品描述","Description du produit","Descripción del producto","Products description");
        LanguageUtils.setTextView(tv_logistics_info,"送货说明","Instructions d'expédition","Instrucciones de envío","Delivery instructions");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back so the default finish does not run; isSaveContent decides whether to
        // close, prompt or return a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isSaveContent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Three exits. In edit mode it returns result code 500 with the server spec list as scaleInfo,
     * then closes. For a new product opened from a tab, it just closes. Otherwise isEmptyOK picks
     * the dialog type: type 2 (offer to save a draft) when anything was entered, and type 1 (close
     * immediately) when nothing was.
     */
    private void isSaveContent() {
        if (!TextUtils.isEmpty(productId)) {
            Intent intent = new Intent();
            intent.putExtra("scaleInfo",GsonUtil.toJson(mMOldList));
            setResult(500, intent);
            backActivity();
        } else {
            if (TextUtils.isEmpty(mTabType)) showKindlyReminderDialog(!isEmptyOK() ? 1 : 2);
            else backActivity();
        }
    }

    /**
     * Splits the current spec JSON by scaleId. isNewData true keeps entries without an id, which
     * were added locally; false keeps entries that have an id, which already exist on the server.
     * With an empty mScaleInfo it returns the empty list before touching the parsed result.
     */
    private List<MultipleSpecificationsModel> getMsListData(boolean isNewData){
        Type typeList = new TypeToken<List<MultipleSpecificationsModel>>(){}.getType();
        List<MultipleSpecificationsModel> msList = GsonUtil.fromJson(mScaleInfo,typeList);
        List<MultipleSpecificationsModel> list = new ArrayList<>();
        if (TextUtils.isEmpty(mScaleInfo)) return list;
        for (int i = 0, size = msList.size(); i < size; i++) {
            Integer scaleId = msList.get(i).getScaleId();
            if (isNewData) {
                if(scaleId == null) list.add(msList.get(i));//新增数据 无ID
            }else {
                if(scaleId != null) list.add(msList.get(i));//更新数据
            }
        }
        return list;
    }

    private String getMsListString(){
        if (TextUtils.isEmpty(mScaleInfo)) return "";
        Type typeList = new TypeToken<List<MultipleSpecificationsModel>>(){}.getType();
        List<MultipleSpecificationsModel> msList = GsonUtil.fromJson(mScaleInfo,typeList);
        int size = msList.size();
        List<MultipleSpecificationsModel> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Integer scaleId = msList.get(i).getScaleId();
            if(scaleId != null) list.add(msList.get(i));//更新数据
        }
        return GsonUtil.toJson(list);
    }

    private void showKindlyReminderDialog(final int type) {
        // Type 1 closes without showing a dialog.
        if (type == 1) {
            backActivity();
        } else {
            DialogFactory.createCustomDialog(false, this, new DialogFactory.OnViewCallBack() {
                @Override
                public void callBack(TextView tv_title, TextView tv_content, TextView tv_line, TextView tv_close, View view_line) {
                    tv_title.setText(LanguageUtils.getKindlyReminder("提示"));
                    // getTypeString maps type 2 to the save-draft question and type 3 to the
                    // continue-editing question.
                    tv_content.setText(getTypeString(type));

                }

                @Override
                public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                    // Type 2 (save draft?): left closes without saving, right saves and then
                    // closes. Type 3 (continue last edit?): right restores the draft, left only
                    // dismisses and stays on the form.
                    switch (view.getId()) {
                        case R.id.tv_left:
                            if (type == 2) backActivity();
                            break;
                        case R.id.tv_right:
                            if (type == 2) {
                                saveDraft();
                                backActivity();
                            } else if (type == 3) {
                                readDraft();
                            } else backActivity();
                            break;
                    }
                    // Dismissed after any handled click, including a left click on type 3, which
                    // has no other effect.
                    tDialog.dismiss();
                }
            });
        }
    }

    /** 包邮状态 */
    private void setPostageState(String id) {
        // An empty id leaves the postage unset. "1" selects list entry 1, shown as free shipping.
        // Any other value, such as "0", selects entry 0, shown as not free.
        if (TextUtils.isEmpty(id)) return;
        if ("1".equals(id)) {
            mFreeShipOptions = 1;
            mLogisticsEntity = LogisticsEntity.Factory.getPostageList().get(1);
            mTvLogisticsValue.setText(LanguageUtils.getFreeShipping());
        } else {
            mFreeShipOptions = 0;
            mLogisticsEntity = LogisticsEntity.Factory.getPostageList().get(0);
            mTvLogisticsValue.setText(LanguageUtils.getNoFreeShipping());
        }
    }

    /** 读取草稿 */
    private void readDraft() {
        // A missing draft is read as "", and a draft that parses to null is ignored.
        SaveGoodModel goodModel = GsonUtil.fromJson(
                SharePreferenceUtil.getString("draftConent_"+mUserId, ""),
                SaveGoodModel.class);
        if (goodModel == null) return;
        // The order matters only in part. setCategoryState does nothing until the category tree
        // has loaded, but initClassifyList calls it again once mClassifyId is set. So a category
        // restored here is still labelled even if the network reply arrives later.
        setShippingData(goodModel.getProviceId(), goodModel.getProviceName(),
                goodModel.getCityId(), goodModel.getCityName(),
                goodModel.getCountyId(), goodModel.getCountyName());
        setPostageState(goodModel.getIsPostage());
        mClassifyId = goodModel.getGoodCategory();
        setCategoryState();
        // true because saveDraft stores parameters as parent id to child id strings, e.g.
        // {"3":"17"}, not as names.
        setParameterState(true,goodModel.getGoodParameterMap());

        mEtTitle.setText(goodModel.getGoodName());
        // An empty saved spec string is ignored by setResultScaleInfo, so the spec rows stay as
        // they were.
        setResultScaleInfo(goodModel.getScaleInfo());
        mEtGoodsDescribe.setText(goodModel.getDesc());
        mEtLogisticsInfo.setText(goodModel.getLogisticsInfo());
        isRemoveAlbumList(goodModel.getAlbumList());
        setBtConfirm();
    }

    /**
     * Drops entries whose local file is gone: the Android Q copy (or the original path when there
     * is no copy) for videos, the cropped file for
     * images. A surviving video blocks further video picks. Its saved thumbnail is reused if still
     * on disk, otherwise a new one is made from the first frame.
     */
    private void isRemoveAlbumList(ArrayList<LocalMedia> albumList) {
        if (albumList != null || albumList.size() != 0){
            // Copies the draft entries into the same list object the adapter was built with, then
            // prunes it in place.
            mAlbumList.clear();
            mAlbumList.addAll(albumList);
            Iterator<LocalMedia> iterator = mAlbumList.iterator();
            while (iterator.hasNext()) {
                LocalMedia localMedia = iterator.next();
                if(PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                    // Videos are checked at the Android Q copy when present, matching the path
                    // publishGood uploads.
                    String androidQToPath = TextUtils.isEmpty(localMedia.getAndroidQToPath()) ? localMedia.getPath() : localMedia.getAndroidQToPath();
                    if (TextUtils.isEmpty(androidQToPath) || !new File(androidQToPath).exists()) iterator.remove();//删除视频
                    else {
                        mIsShowVideo = true;
                        String videoThumb = localMedia.getVideoThumb();
                        if (!new File(videoThumb).exists()) {
                            // Takes the frame at time 0 and saves it. If saving fails,
                            // mThumbnailPath keeps its previous value.
                            Bitmap bitmap = PictureUtil.getVideoThumnail(androidQToPath, 0);
                            if (bitmap != null) {
                                File file = PictureUtil.saveImage(bitmap) ;
                                if (file != null && file.exists()) {
                                    mThumbnailPath = file.getAbsolutePath();//截图路径
                                    LogUtil.e("mThumbnailPath--",mThumbnailPath);
                                }
                            }
                        }else {
                            mThumbnailPath = videoThumb;//截图路径
                        }

                    }
                }else {
                    // Images are restored only through their cropped file, because showAlbum
                    // always picks with cropping enabled.
                    String cutPath = localMedia.getCutPath();
                    if (!new File(cutPath).exists()) iterator.remove();//删除图片
                }
            }
            // Pushes the pruned list to the adapter so the grid and the counter update.
            mPictureAdapter.setDataListNotify(mAlbumList);
        }
    }

    /**
     * Matches a saved map against the full parameter catalog from AppDataUtil. Keys are ids for
     * drafts and names for server data. For each catalog parent whose key is in the map, the first
     * child whose id or name appears among the map's values is marked checked. That catalog entity
     * is then appended to resultAttributeDatas. Example: draft map {"3":"17"}, parent 3 with
     * children [15, 17] gives checked position 1.
     */
    private void setParameterState(boolean isDraft, Map<String,String> map) {
        if (map == null || map.isEmpty()) return;
        List<ProductParamsEntity> productParamList = AppDataUtil.getProductParamsList();
        if (EmptyUtil.isEmpty(productParamList)) return;

        for (ProductParamsEntity primaryEntity : productParamList) {
            String key = isDraft ? ""+primaryEntity.getId() : primaryEntity.getName();
            if (map.containsKey(key)){
                List<ProductParamsEntity> subList = primaryEntity.getChildNodes();
                if (EmptyUtil.isEmpty(subList)) continue;
                int size = subList.size();
                for (int i = 0; i < size; i++) {
                    String key1 = isDraft ? ""+subList.get(i).getId() : subList.get(i).getName();
                    if (map.containsValue(key1)){
                        resultAttributeDatas.add(primaryEntity);
                        primaryEntity.setCheckedChildPosition(i);
                        break;
                    }
                }
            }
        }
        setAttributeView();

    }

    /**
     * Looks the id up at the second level first. A hit there sets the first two wheel positions
     * and the label "Level1 Level2". Otherwise it searches the third level and labels "Level1
     * Level2 Level3". Each break leaves only the innermost loop, so scanning continues and a later
     * match would overwrite the earlier one.
     */
    private void setCategoryState(){
        if (TextUtils.isEmpty(mClassifyId) || mClassifyDataHelper == null || mClassifyDataHelper.getC2() == null
                || mClassifyDataHelper.getC2().size() == 0) return;
        List<List<ClassifyMultilevelModel>> secondLevel = mClassifyDataHelper.getC2();
        int count = secondLevel.size();
        boolean isContinue = false;
        for (int i = 0; i < count; i++) {
            List<ClassifyMultilevelModel> childList = secondLevel.get(i);
            int size = childList.size();
            for (int j = 0; j < size; j++) {
                if (mClassifyId.equals(""+childList.get(j).getClassifyId())) {
                    mClassifyOptions1 = i;
                    mClassifyOptions2 = j;
                    isContinue = true;
                    mTvSortValue.setText(
                            mClassifyDataHelper.getC1().get(i).getClassifyName()
                                    + " " + childList.get(j).getClassifyName());
                    break;
                }
            }
        }
        if (!isContinue){
            List<List<List<ClassifyMultilevelModel>>> thirdLevel = mClassifyDataHelper.getC3();
            for (int i = 0; i < thirdLevel.size(); i++) {
                List<List<ClassifyMultilevelModel>> children = thirdLevel.get(i);
                for (int j = 0; j < children.size(); j++) {
                    List<ClassifyMultilevelModel> subChild = children.get(j);
                    int size = subChild.size();
                    for (int k = 0; k < size; k++) {
                        if (mClassifyId.equals(""+subChild.get(k).getClassifyId())) {
                            mClassifyOptions1 = i;
                            mClassifyOptions2 = j;
                            mClassifyOptions3 = k;
                            mTvSortValue.setText(
                                    mClassifyDataHelper.getC1().get(i).getClassifyName()
                                            + " " + mClassifyDataHelper.getC2().get(i).get(j).getClassifyName()
                                            + " " + subChild.get(k).getClassifyName());
                            break;
                        }
                    }

                }
            }
        }
        // The category label may have just been filled, which can complete the form.
        setBtConfirm();
    }

    /**
     * Districts not yet set by the store prefill, a loaded product or the address picker are
     * stored as empty strings. Postage is stored as the entity id string, which setPostageState later
     * compares with "1".
     */
    private void saveDraft() {
        SaveGoodModel goodModel = new SaveGoodModel();
        goodModel.setGoodName(getText(mEtTitle));
        goodModel.setProviceId(mDistrict1 != null ? mDistrict1.getId() : "");
        goodModel.setProviceName(mDistrict1 != null ? mDistrict1.getName() : "");
        goodModel.setCityId(mDistrict2 != null ? mDistrict2.getId() : "");
        goodModel.setCityName(mDistrict2 != null ? mDistrict2.getName() : "");
        goodModel.setCountyId(mDistrict3 != null ? mDistrict3.getId() : "");
        goodModel.setCountyName(mDistrict3 != null ? mDistrict3.getName() : "");
        goodModel.setIsPostage(mLogisticsEntity != null ? mLogisticsEntity.getId() : "");
        // Stores the raw spec JSON, so readDraft can hand it straight to setResultScaleInfo.
        goodModel.setScaleInfo(mScaleInfo);
        goodModel.setDesc(getText(mEtGoodsDescribe));
        goodModel.setLogisticsInfo(getText(mEtLogisticsInfo));
        goodModel.setGoodCategory(mClassifyId);
        goodModel.setGoodParameterMap(getGoodParameterMap());
        // getAlbumList first stamps the current thumbnail path onto the first video, which lets
        // readDraft reuse it.
        goodModel.setAlbumList(getAlbumList());
        // Overwrites any earlier draft for this user. publishGood clears it by writing "" after a
        // successful upload.
        SharePreferenceUtil.setString("draftConent_"+mUserId, GsonUtil.toJson(goodModel));
    }

    //    商品通用属性
    private Map<String,String> getGoodParameterMap(){
        // Produces parent id to selected child id, both as strings. readDraft feeds this map back
        // to setParameterState with isDraft true.
        Map<String,String> map = new HashMap<>();
        if (resultAttributeDatas == null && resultAttributeDatas.size() == 0) return map;
        for (ProductParamsEntity primaryEntity : resultAttributeDatas) {
            map.put(""+primaryEntity.getId(), ""+primaryEntity.getChildNodes().get(primaryEntity.getCheckedChildPosition()).getId());
        }
        return map;
    }

    /** 存储视频缩略图地址 */
    private ArrayList<LocalMedia> getAlbumList() {
        // Modifies the first video entry of mAlbumList in place and returns the live list, not a
        // copy.
        for (int i = 0; i < mAlbumList.size(); i++) {
            LocalMedia localMedia = mAlbumList.get(i);
            if(PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                mAlbumList.get(i).setVideoThumb(mThumbnailPath);
                break;
            }
        }
        return mAlbumList;
    }

    private String getTypeString(int type) {
        String no_publish = LanguageUtils.getTranslateText("是否取消此次发布","Annuler cette annonce","¿desea cancelar este anuncio","Do you want to cancel this release");
        String cg = LanguageUtils.getTranslateText("是否保存为草稿","Enregistrer comme brouillon","¿guardar como borrador","Save as draft");
        String last = LanguageUtils.getTranslateText("是否继续上一次编辑","Voulez-vous continuer la dernière édition","¿desea continuar con la última edición","Do you want to continue the last edit");
        // 1 gives the cancel question, 2 the save-draft question, and any other value the
        // continue-editing question.
        return type == 1 ? no_publish : type == 2 ? cg : last;
    }

    /**
     * Returns true when the form holds anything worth saving, and false only when every section is
     * untouched. The checks run in order: title, category, parameters, ship-from, postage,
     * pictures, specs, description, delivery notes.
     */
    private boolean isEmptyOK() {
        if (!isEmpty(mEtTitle)) return true;
        if (!isEmpty(mTvSortValue)) return true;
        if (isEmpty(mTvAttributeValue) && EmptyUtil.isEmpty(resultAttributeDatas)) {
            if (!isEmpty(mTvSendAddressValue)) {
                StoreEntity store = StoreUtil.getInstance().getStore();
                // A ship-from label equal to the store's county name is the initData prefill, so
                // on its own it does not count as user input.
                if (store != null && store.getCountyName().equals(getText(mTvSendAddressValue))) {
                } else  return true;
            }
            if (!isEmpty(mTvLogisticsValue)) return true;
            // A non-empty picture grid counts as content. Only with an empty grid are the specs
            // and the text fields checked.
            if (mPictureAdapter != null && mPictureAdapter.getDataList().size() <= 0) {
                if (!TextUtils.isEmpty(mScaleInfo)) return true;
                else if (!isEmpty(mEtGoodsDescribe)) return true;
                else if (!isEmpty(mEtLogisticsInfo)) return true;
            } else return true;
        } else return true;
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground in edit mode, including after the spec editor
        // closes. Server specs are fetched again and merged with local edits.
        if (!TextUtils.isEmpty(productId)) startRequestProductScale();
    }

    @Override
    public void initData() {

        LanguageUtils.getTranslateText("填写完整后才能新增哦","Remplissez-le avant de l'ajouter","Complete completamente antes de agregar oh","You can only add it after completing it");

        // Prefills the ship-from place from the store profile, converting numeric ids to strings.
        // A loaded product or a restored draft later overwrites it.
        if (StoreUtil.getInstance().getStore() != null) {
            StoreEntity store = StoreUtil.getInstance().getStore();
            setShippingData(
                    "" + store.getProviceId(), store.getProviceName(),
                    "" + store.getCityId(), store.getCityName(),
                    "" + store.getCountyId(), store.getCountyName());
        }

        productId = getIntent().getStringExtra(KEY_PRODUCT_ID);
        // Edit mode needs the product details, so without a network connection the screen shows an
        // error and closes.
        if (!TextUtils.isEmpty((productId))) {
            if (!NetworkUtil.isNetConnected(mContext)) {
                ToastUtil.showNetError();
                finish();
                return;
            }
            startRequestProduct();
        } else {
            // New product: load the category tree and, if a draft exists for this user, offer to
            // continue it (type 3).
            initClassifyData();
            String content = SharePreferenceUtil.getString("draftConent_"+mUserId, "");
            if (!TextUtils.isEmpty(content)) showKindlyReminderDialog(3);//读取草稿
        }

        mTabType = getIntent().getStringExtra("tabType");

        // Three-column grid of picked media.
        mRecPicture.setLayoutManager(new GridLayoutManager(mContext, 3));
        mPictureAdapter = new PublishPictureAdapter(1, mAlbumList);
        mRecPicture.setAdapter(mPictureAdapter);
        // Refreshes the counter on every full data change, e.g. 2 items shows "2/6".
        mPictureAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mTvPictureSize.setText(mAlbumList.size() + "/" + MAX_SELETORNUM);
            }
        });
        mPictureAdapter.setOnRvItemListener(new PublishPictureAdapter.OnPictureListener() {
            @Override
            public void onItemClick(List<LocalMedia> list, int position) {
                super.onItemClick(list, position);

                LocalMedia localMedia = list.get(position);
                // Videos open in the library's video player by path; images open in its preview
                // starting at the tapped position.
                if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                    PictureSelector.create(PublishActivity.this).externalPictureVideo(localMedia.getPath());
                } else {
                    PictureSelector.create(PublishActivity.this).externalPicturePreview(position, list, 0);
                }
            }

            @Override
            public void deletePicture(List<LocalMedia> list, int position) {
                super.deletePicture(list, position);
                // Removes the item from the adapter's list and then recomputes the video flag.
                // Deleting the only video therefore allows video picks again.
                list.remove(position);
                mPictureAdapter.notifyDataSetChanged();
                canChooseVideo(list);
            }

            @Override
            public void addPicture() {
                showAlbum();
            }
        });

        findViewById(R.id.rl_sort).setOnClickListener(this);
        findViewById(R.id.rl_attribute).setOnClickListener(this);
        findViewById(R.id.con_scale).setOnClickListener(this);
        findViewById(R.id.rl_send_address).setOnClickListener(this);
        findViewById(R.id.rl_logistics).setOnClickListener(this);
        // Starts disabled; the setBtConfirm call below enables it only if checkOK passes.
        mTvPublishGo.setEnabled(false);
        mTvPublishGo.setOnClickListener(this);

        setBtConfirm();

    }

    /**
     * Failures show a message. The category list then stays empty and clickClassify does nothing.
     */
    private void initClassifyData() {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getNewProductCategoryList(NetParams.crete()), new UI() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return PublishActivity.this;
            }

            @Override
            public void onSuccess(Object mObjectResult) {
                // Only a non-empty category list is used. Otherwise mClassifyList stays empty.
                if (mObjectResult instanceof BaseDataListModel) {
                    BaseDataListModel objectResult = (BaseDataListModel) mObjectResult;
                    if (objectResult.isListNotEmpty(objectResult.getProductCategoryList())) {
                        initClassifyList(objectResult.getProductCategoryList());
                    }
                }
            }
            @Override
            public void onFail(ResponeThrowable throwable) {
                ToastUtil.show(throwable.getMessage());
            }

            // Login redirects are ignored for this request.
            @Override
            public void onGotoLogin(String message) {

            }
        });
    }

    /**
     * 分类筛选dialog
     */
    public void createClassifyDialog(Context context, ViewGroup decorView,
                                     OnOptionsSelectListener listener, int... defaultPosition) {
        // Picker styled with fixed sizes and colors. Default positions apply only when exactly
        // three are given. The caller must ensure mClassifyDataHelper exists; clickClassify does
        // this, because mClassifyList becomes non-empty only in initClassifyList, which also
        // builds the helper.
        OptionsPickerBuilder mBuilder = new OptionsPickerBuilder(context, listener)
                .setDecorView(decorView)
                .setTitleText(LanguageUtils.getTranslateText("商品分类","Catégorie de produit","Clasificación de productos básicos","Commodity classification"))
                .setTitleSize(14)
                .setTitleColor(context.getResources().getColor(R.color.text_hint))
                .setCancelText(LanguageUtils.getCancleText())
                .setCancelColor(context.getResources().getColor(R.color.text_common))
                .setSubmitText(LanguageUtils.getConfirmText())
                .setSubmitColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTextSize(17)
                .setTextColorOut(context.getResources().getColor(R.color.text_hint))
                .setTextColorCenter(context.getResources().getColor(R.color.text_common))
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(context.getResources().getColor(R.color.divider_color));
        if (!EmptyUtil.isEmpty(defaultPosition) && defaultPosition.length == 3) {
                mBuilder.setSelectOptions(defaultPosition[0],defaultPosition[1],defaultPosition[2]);
        }
            OptionsPickerView pickerView = mBuilder.build();
            setOptionPickerView(pickerView, context);
            pickerView.setPicker(
                    mClassifyDataHelper.getC1(),
                    mClassifyDataHelper.getC2(),
                    mClassifyDataHelper.getC3());
            pickerView.show();
        }

    private static void setOptionPickerView(OptionsPickerView pickerView, Context context) {
        // Fixes the wheel area at 260dp, converted to pixels, and gives the top bar a rounded
        // white background.
        int px = Util.dipToPx(260f, context);
        LinearLayout lin = (LinearLayout) pickerView.findViewById(R.id.optionspicker);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lin.getLayoutParams();
        layoutParams.height = px;
        lin.setLayoutParams(layoutParams);
        pickerView.findViewById(R.id.rv_topbar).setBackgroundResource(R.drawable.bg_top_radius_white);

    }

    private void initClassifyList(List<ClassifyMultilevelModel> classifyList) {
        // Keeps only top-level categories that have children; e.g. 5 received, of which 1 has
        // none, leaves 4. Entries are appended to any already present.
        for (int i = 0; i < classifyList.size(); i++) {
            ClassifyMultilevelModel classFy1 = classifyList.get(i);
            List<ClassifyMultilevelModel> classifyList2 = classFy1.getClassifyMultilevelList();
            if (classifyList2 != null && classifyList2.size() > 0) {
                mClassifyList.add(classFy1);
            }
        }
        mClassifyDataHelper = new ClassifyDataHelper(mClassifyList);
        // If a draft or a loaded product already set the category id, its label and wheel
        // positions are resolved now that the tree exists.
        if (!TextUtils.isEmpty(mClassifyId)) setCategoryState();
    }

    /**
     * 商品多规格数据
     */
    private void startRequestProductScale() {
        new GoodsDetailsPresenter(new GoodsDetailsPresenter.GoodsDetailsUi() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return PublishActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult mObjectResult) {
                if (mObjectResult instanceof BaseDataListModel) {
                    BaseDataListModel listModel = (BaseDataListModel) mObjectResult;
                    // Merge of server and local specs. mMOldList keeps the server list. Local
                    // entries with ids are reconciled by getMsListOld, and local entries without
                    // ids are appended. Example: server [A1, A2], local [A1', N] gives [A1', N].
                    // On the first load, with no local specs, the server list is used as is.
                    if (listModel != null){
                            List<MultipleSpecificationsModel> netList = new ArrayList<>();
                            if (listModel.isListNotEmpty(listModel.getMsList())) {
                                mMOldList = listModel.getMsList();
                                netList.addAll(getMsListOld(listModel.getMsList(),getMsListData(false)));
                            }
                        if (!TextUtils.isEmpty(mScaleInfo)) netList.addAll(getMsListData(true));
                        // Writes the merged list back, so later drafts, spec editing and uploads
                        // use it.
                        mScaleInfo = GsonUtil.toJson(netList);
                        initScalseRec(netList);
                    }
                }
            }

            // Failures and login redirects are ignored, and the spec rows keep their current
            // content.
            @Override
            public void onFail(ResponeThrowable throwable) {

            }

            @Override
            public void onGotoLogin(String message) {

            }
        }).requestProductScaleList(productId);
    }

    /**
     * Reconciles local spec entries that carry an id with the server list. With no local entries
     * the server list wins. With equal sizes the local list wins unchanged. Otherwise it keeps, in
     * local order, each local entry whose scaleId still exists on the server; e.g. server ids [1,
     * 2] and local ids [1] gives [local 1].
     */
    private List<MultipleSpecificationsModel> getMsListOld(
            List<MultipleSpecificationsModel> net, List<MultipleSpecificationsModel> newData) {
        if (newData.size() == 0)  return net;
        if (net.size() == newData.size())  return newData;
        List<MultipleSpecificationsModel> list = new ArrayList<>();

        int newSize = newData.size();
        for (int i = 0; i < newSize; i++) {
            Integer scaleId = newData.get(i).getScaleId();
            if(scaleId != null) {
                int netSize = net.size();
                for (int j = 0; j < netSize; j++) {
                    if (scaleId.equals(net.get(j).getScaleId())) {
                        list.add(newData.get(i));//删除的数据--不添加已删除的
                        break;
                    }
                }
            }
        }
        return list;
    }

    /** 是否能选择视频 */
    private void canChooseVideo(List<LocalMedia> list) {
        // An empty list resets both the video flag and the thumbnail, so videos can be picked
        // again.
        if (list.size() == 0) {
            mIsShowVideo = false;
            mThumbnailPath = "";
            return;
        }
        // The flag ends up reflecting the last entry checked: images set it false and videos set
        // it true, so [video, image] ends false. A stored thumbnail path from any video is kept.
        for (int i = 0; i < list.size(); i++) {
            LocalMedia localMedia = list.get(i);
            if(!PictureMimeType.isHasVideo(localMedia.getMimeType())) mIsShowVideo = false;//不是视频隐藏掉其他的
            else {
                mIsShowVideo = true;
                if (!TextUtils.isEmpty(list.get(i).getVideoThumb())) mThumbnailPath = list.get(i).getVideoThumb();//截图路径
            }

        }
    }

    private void startRequestProduct() {
        // Shows a loading view; each handled callback below hides it.
        showLoading("");
        new GoodsDetailsPresenter(new GoodsDetailsPresenter.GoodsDetailsUi() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return PublishActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult mObjectResult) {
                if (mObjectResult instanceof ProductEntity.AdapterEntity) {
                    hide();
                    ProductEntity.AdapterEntity adapterEntity = (ProductEntity.AdapterEntity) mObjectResult;
                    // An empty product leaves the form blank but still dismisses the loading view.
                    if (adapterEntity == null || adapterEntity.isEmpty()) {
                    } else {
                        setPublishData(adapterEntity.getProduct());
                    }
                }
            }

            @Override
            public void onGotoLogin(String message) {
                hide();
                // A session problem sends the user to the login screen; this screen stays open.
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                hide();
                ToastUtil.show(throwable.getMessage());
            }
        }).requestGoodsDetail(productId);
    }

    private void setPublishData(ProductEntity entity) {
        mEtTitle.setText(entity.getName());
        // The category id is set before initClassifyData so that initClassifyList can resolve its
        // label once the tree arrives.
        mClassifyId = entity.getProductCategory();
        initClassifyData();
        // false because server parameters are keyed and matched by name.
        setParameterState(false, entity.getParamMap());
        setShippingData(
                "" + entity.getProviceId(), entity.getProviceName(),
                "" + entity.getCityId(), entity.getCityName(),
                "" + entity.getCountyId(), entity.getCountyName());
        setPostageState(""+entity.getnIsPostage());

        // Replaces the list reference with the product's media. The adapter gets the new list
        // next, and the video flag is derived from it first.
        mAlbumList = entity.getLocalMediaList();
        canChooseVideo(mAlbumList);//是否可以加载视频
        mPictureAdapter.setDataListNotify(mAlbumList);

        mEtGoodsDescribe.setText(entity.getDesc());
        mEtLogisticsInfo.setText(entity.getLogisticsInfo());
        setBtConfirm();
    }

    private void setShippingData(String id1, String name1, String id2, String name2, String id3, String name3) {
        // Stores all three levels but shows only the county name, then resolves the picker wheel
        // positions.
        mDistrict1 = new DistrictHelper.DistrictData(id1, name1);
        mDistrict2 = new DistrictHelper.DistrictData(id2, name2);
        mDistrict3 = new DistrictHelper.DistrictData(id3, name3);
        mTvSendAddressValue.setText(name3);
        calculateSelectBit();
    }

    private void calculateSelectBit(){
        // A county equal to this fixed literal returns at once and leaves the wheel positions as
        // they were.
        if ("东城区".equals(mDistrict3.getName())) return;
        List<DistrictHelper.DistrictData> mProvince1 = DistrictHelper.getInstance().getOp1();//省
        if (mProvince1 == null || mProvince1.size() == 0) return;
        // Matches by name at each level. No break, so the last matching index wins, and a missing
        // match keeps the previous index (initially 0). Example: province at index 5 and city at
        // index 2 make the county search use op3[5][2].
        for (int i = 0; i < mProvince1.size(); i++) {
            if (mDistrict1.getName().equals(mProvince1.get(i).getName())){//省相等就记录下标
                mOptions1 = i;
            }
        }

        List<List<DistrictHelper.DistrictData>> mCity1 = DistrictHelper.getInstance().getOp2();
        // Stops when the province index has no city list, e.g. index 5 with only 4 city lists.
        if (mCity1 == null || mCity1.size() == 0 || mOptions1 >= mCity1.size()) return;
        List<DistrictHelper.DistrictData> city2 = mCity1.get(mOptions1);
        for (int i = 0; i < city2.size(); i++) {
            if (mDistrict2.getName().equals(city2.get(i).getName())){//市相等就记录下标
                mOptions2 = i;
            }
        }

        List<List<List<DistrictHelper.DistrictData>>> mCounty1 = DistrictHelper.getInstance().getOp3();//区
        if (mCounty1 == null || mCounty1.size() == 0 || mOptions1 >= mCounty1.size()) return;
        List<List<DistrictHelper.DistrictData>> county2 = mCounty1.get(mOptions1);
        if (county2 == null || county2.size() == 0 || mOptions2 >= county2.size()) return;
        List<DistrictHelper.DistrictData> county3 = county2.get(mOptions2);
        for (int i = 0; i < county3.size(); i++) {
            if (mDistrict3.getName().equals(county3.get(i).getName())){//区相等就记录下标
                mOptions3 = i;
            }
        }
    }

    private void publishGood() {
        // Reached only from the publish button, which checkOK enables only once the postage entry
        // and all three districts are set. These fields are read below without null checks.
        if (!NetworkUtil.isNetConnected(mContext)) {
            ToastUtil.showNetError();
            return;
        }
        showLoading(LanguageUtils.getOperationInPrompt("发布中..."));
        MultipartBodyFactory factory = MultipartBodyFactory.crete()
                .addString("c_full_name", getText(mEtTitle))//商品名称
                .addString("c_introduction", getText(mEtGoodsDescribe))//商品介绍
                .addString("logistics_information", getText(mEtLogisticsInfo))//物流信息
                .addString("n_product_category", mClassifyId)
                .addString("n_is_postage", ""+mLogisticsEntity.getId())//是否包邮
                .addString("scaleList", mScaleInfo)
                .addString("provice_id", mDistrict1.getId())
                .addString("provice_name", mDistrict1.getName())
                .addString("city_id", mDistrict2.getId())
                .addString("city_name", mDistrict2.getName())
                .addString("county_id", mDistrict3.getId())
                .addString("county_name", mDistrict3.getName())
                ;

        // Parameter pairs serialized as JSON by getGoodParameter.
        factory.addString("producte_parameter", getGoodParameter());

        LogUtil.e("ok-----mScaleInfo", mScaleInfo );

        List<LocalMedia> localMedia = mPictureAdapter.getDataList();
        List<String> list = new ArrayList<>();
        // A video uploads from its Android Q copy when present, and its saved thumbnail goes as an
        // image part. Images prefer the compressed path and fall back to the cropped one.
        for (LocalMedia media : localMedia) {
            if(PictureMimeType.isHasVideo(media.getMimeType())){
                factory.addVideo("product_video", TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                factory.addImage("product_video_photoe",""+mThumbnailPath);
            }else {
                list.add(TextUtils.isEmpty(media.getCompressPath()) ? media.getCutPath() : media.getCompressPath());
            }
        }

        if (!list.isEmpty()) {
            // Image parts are numbered from 1 in grid order, skipping videos: [image, video,
            // image] gives product_image1 and product_image2.
            for (int i = 0, size = list.size(); i < size; i++) {
                factory.addImage("product_image" + (i + 1), list.get(i));
            }
        }

        String uri = ApiHost.getHost();
        // Edit mode posts to the update endpoint and includes product_id; otherwise the add
        // endpoint is used.
        if (isEditGoods()) {
            uri += "hdmyb2b_server/productController/updateProduct";
            factory.addString("product_id", productId);
        } else uri += "hdmyb2b_server/productController/addProduct";
        LogUtil.e("1111111111111-"+factory.toString());

        // OkHttp calls back off the main thread, so every UI change is posted through
        // runOnUiThread.
        OkHttpUtil.request(uri, factory.build(), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e(TAG, "发布失败 --- " + e.getMessage());
                runOnUiThread(() -> {
                    hide();
                    // Uses a localized failure text when the exception has no message.
                    if (TextUtils.isEmpty(e.getMessage())) ToastUtil.show(LanguageUtils.getLoadFailPrompt("发布失败"));
                    else ToastUtil.show(""+e.getMessage());
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read on the network thread, before switching to the UI thread.
                String reponse = response.body().string();
                LogUtil.d(TAG, "发布成功 --- " + reponse);
                HttpResult mResult = OkHttpUtil.isSuccessful(reponse);
                runOnUiThread(() -> {
                    hide();
                    // Only code 200 clears the draft, closes this screen, records the shop refresh
                    // flags and opens the success screen. Any other code shows the server message.
                    if (mResult.getCode() == 200) {
                        SharePreferenceUtil.setString("draftConent_"+mUserId, "");//删除草稿
                        finish();
                        setRefreshShopStateValue();
                        PublishSuccessActivity.startActivity(mContext);
                    } else ToastUtil.show(mResult.getMsg());
                });
            }
        });
    }

    /**
     * Same parent id to child id pairs as getGoodParameterMap, built through NetParams and
     * returned as JSON for the producte_parameter field.
     */
    private String getGoodParameter(){
        if (resultAttributeDatas == null && resultAttributeDatas.size() == 0) return "";
        NetParams parameterString = NetParams.crete();;
        for (ProductParamsEntity parentModel : resultAttributeDatas) {
            parameterString.add(""+parentModel.getId(), ""+parentModel.getChildNodes().get(parentModel.getCheckedChildPosition()).getId());
        }
        return parameterString.toJson();
    }

    //是否刷新店铺列表相关数据
    private boolean getBooleanValue(int num) {
        // True only when the stored refresh state equals num.
        return mRefreshShopState == num? true : false;
    }
    private void setRefreshShopStateValue() {
        //是否刷新店铺列表相关数据
        boolean onSale = getBooleanValue(2);//上架
        // Written as true after every successful publish, whatever the state.
        boolean underReview = true;//审核中
        boolean offShelf = getBooleanValue(3);//已下架
        boolean rejected = getBooleanValue(4);//被驳回
        // Example: state 2 sets only the on-sale flag (besides under-review). States 1, 5 and 6
        // set none of the three.
        SharePreferenceUtil.setBoolean("isRefreshShopOnSale",onSale);
        SharePreferenceUtil.setBoolean("isRefreshShopUnderReview",underReview);
        SharePreferenceUtil.setBoolean("isRefreshShopOutOfCourt",rejected);
        SharePreferenceUtil.setBoolean("isRefreshShopShelves",offShelf);
    }

    /**
     * Edit mode is simply a non-empty product id.
     */
    private boolean isEditGoods() {return !TextUtils.isEmpty(productId);}// 商品编辑发布 = true/新商品发布 = false
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sort:
                clickClassify();
                break;
            case R.id.rl_attribute:
                Intent intent = new Intent(mContext, PublishAttributeActivity.class);
                // Passes current selections under "key.set_datas" when there are any. The result
                // comes back under "key.datas" with RESULT_OK.
                if (!EmptyUtil.isEmpty(resultAttributeDatas)) intent.putExtra("key.set_datas", resultAttributeDatas);
                startActivityForResult(intent,CODE_ATTRIBUTE);
                break;
            case R.id.rl_logistics:
                logisticsSelect();
                break;
            case R.id.rl_send_address:
                districtSelect();
                break;
            case R.id.con_scale:
                Bundle bundle = new Bundle();
                // The spec editor receives the current JSON and is expected to reply with request
                // code 100 and result code 500.
                bundle.putString("scaleInfo",mScaleInfo);
                gotoActivityForResult(PublishActivity.this,MultipleSpecificationsActivity.class,bundle,100);
                break;
            case R.id.tv_publish_go:
                // Publishes directly for a new product (checkState falls back to -2) or for a
                // product in state 2. Any other edit first shows the warning prompt. Each path
                // picks its refresh state first.
                if (getIntent().getIntExtra("checkState",-2) == 2 || !isEditGoods()) {
                    setRefreshShopState2();
                    publishGood();
                }else {
                    setRefreshShopState1();
                    publishPrompt();
                }



                break;
        }
    }

    private void clickClassify(){
        // Nothing happens until the category tree has loaded.
        if (mClassifyList == null || mClassifyList.size() == 0) return;
        createClassifyDialog(mContext ,(ViewGroup) findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mClassifyOptions1 = options1;
                mClassifyOptions2 = options2;
                mClassifyOptions3 = options3;
                ClassifyMultilevelModel c1 = mClassifyDataHelper.getC1().get(options1);
                ClassifyMultilevelModel c2 = mClassifyDataHelper.getC2().get(options1).get(options2);
                List<ClassifyMultilevelModel> c3 = mClassifyDataHelper.getC3().get(options1).get(options2);
                ClassifyMultilevelModel classifyModel = null;//三级分类
                // Positions past the end of the third-level list (for example when it is empty)
                // select the second-level category, whose id and two-part label are used instead.
                if (options3 < c3.size()) {
                    classifyModel = c3.get(options3);
                }
                if (classifyModel != null) {
                    mClassifyId = "" + classifyModel.getClassifyId();
                    mTvSortValue.setText(c1.getClassifyName() + " " + c2.getClassifyName() + " " + classifyModel.getClassifyName());
                } else {
                    mClassifyId = "" + c2.getClassifyId();
                    mTvSortValue.setText(c1.getClassifyName()+" "+c2.getClassifyName());
                }
                setBtConfirm();
            }
        }, mClassifyOptions1, mClassifyOptions2, mClassifyOptions3);
    }

    /**
     * 根据商品所在标签设置店铺刷新状态
     */
    private void setRefreshShopState2() {
        // Maps the literal tab labels to states: on sale 2, off shelf 5, rejected 4, anything else
        // 1.
        if (("在售").equals(mTabType)) mRefreshShopState = 2;
        else if (("下架").equals(mTabType)) mRefreshShopState = 5;
        else if (("被驳回").equals(mTabType)) mRefreshShopState = 4;
        else  mRefreshShopState = 1;
    }
    private void setRefreshShopState1() {
        // Used before the warning prompt: on sale 3, off shelf 6, anything else 1.
        if (("在售").equals(mTabType)) mRefreshShopState = 3;
        else if (("下架").equals(mTabType)) mRefreshShopState = 6;
        else  mRefreshShopState = 1;
    }
    /**
     * 发布商品
     */
    private void publishPrompt() {
        DialogFactory.createCustomDialog(this, new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tv_title, TextView tv_content, TextView tv_line, TextView tv_close, View view_line) {
                tv_title.setText(LanguageUtils.getKindlyReminder("提示"));
                String str = LanguageUtils.getTranslateText("商品会下架,","Les marchandises vont descendre,","El producto saldrá del estante,","Goods will be removed from shelves,");
                    // Adds the "will be removed from shelves" sentence only when the product came
                    // from the on-sale tab.
                    tv_content.setText( (("在售").equals(mTabType) ? str : "") +
                            LanguageUtils.getTranslateText("需平台审核通过后,才可售卖!!!!","Après l'approbation de la plate-forme, il peut être vendu! ! ! !","¡después de que se apruebe la auditoría de la plataforma, se puede vender! ! ! !","Only when the platform is approved can it be sold! ! ! !"));
                    tv_content.setGravity(Gravity.CENTER);
            }

            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                // Only the right button publishes; any click dismisses the dialog.
                switch (view.getId()) {
                    case R.id.tv_right:
                        publishGood();
                        break;
                }
                tDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The spec editor result is handled separately because it uses result code 500 rather than
        // RESULT_OK.
        if (requestCode == 100 && resultCode == 500) {
            setResultScaleInfo(data.getStringExtra("scaleInfo"));
        }
        if (data == null || resultCode != RESULT_OK)  {
            LogUtil.e("onActivityResult -> data == null || resultCode != RESULT_OK");
        } else {
            // Of the RESULT_OK replies, only parameter results are handled.
            switch (requestCode) {
                case CODE_ATTRIBUTE:
                    setResultAttribute(data);
                    break;
            }
        }
    }

    /** 是否存在规格与价格数据返回值 */
    private void setResultScaleInfo(String info) {
        // An empty reply keeps the previous specs and rows.
        if (!TextUtils.isEmpty(info)){
            mScaleInfo = info;
            Type typeList = new TypeToken<List<MultipleSpecificationsModel>>() {}.getType();
            List<MultipleSpecificationsModel> modelList = GsonUtil.fromJson(mScaleInfo, typeList);
            initScalseRec(modelList);
        }
    }

    /** 规格与价格数据 */
    private void initScalseRec(List<MultipleSpecificationsModel> modelList) {
        // Empty list: rows are hidden and the label invites setting. Otherwise rows are shown and
        // the label invites modifying. setBtConfirm runs only in the non-empty branch.
        if (modelList == null || modelList.size() == 0 ){
            mRecDataList.setVisibility(View.GONE);
            mTvSetScale.setText(textSet);
        }else {
            mTvSetScale.setText(textModify);
            mRecDataList.setVisibility(View.VISIBLE);
            // Vertical scrolling is disabled so the rows lay out at full height inside the page
            // instead of scrolling on their own.
            mRecDataList.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            MSIAdapter pictureAdapter = new MSIAdapter(modelList);
            mRecDataList.setAdapter(pictureAdapter);
            setBtConfirm();
        }
    }

    private void districtSelect(){
        DialogFactory.createAddressDialog(mContext, (ViewGroup) findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Stores the chosen indexes as the next default, then reads the matching district
                // at each level and shows the county name.
                mOptions1 = options1;
                mOptions2 = options2;
                mOptions3 = options3;
                mDistrict1 = DistrictHelper.getInstance().getOp1().get(options1);
                mDistrict2 = DistrictHelper.getInstance().getOp2().get(options1).get(options2);
                mDistrict3 = DistrictHelper.getInstance().getOp3().get(options1).get(options2).get(options3);
                mTvSendAddressValue.setText(mDistrict3.getName());
            }
        }, mOptions1, mOptions2, mOptions3);
    }

    private void logisticsSelect(){
        DialogFactory.createFreeShippingDialog(mContext, (ViewGroup) findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The chosen index is the postage list position and is kept as the next default
                // selection.
                mLogisticsEntity = LogisticsEntity.Factory.getPostageList().get(options1);
                mTvLogisticsValue.setText(mLogisticsEntity.getName());
                mFreeShipOptions = options1;
                setBtConfirm();
            }
        }, mFreeShipOptions);
    }

    private void setResultAttribute(Intent data) {
        // Replaces the whole selection with the attribute screen's list, discarding what
        // setParameterState had appended.
        resultAttributeDatas
                = (ArrayList<ProductParamsEntity>) data.getSerializableExtra("key.datas");
        setAttributeView();
    }

    private void setAttributeView() {
        if (resultAttributeDatas == null && resultAttributeDatas.size() == 0) return;
        StringBuilder stringBuilder = new StringBuilder();
        // Two names per line: [A, B, C, D] gives "已选:A | B", a newline, then "C | D".
        for (int i = 0, size = resultAttributeDatas.size(); i < size; i++) {
            if (i == 0) stringBuilder.append("已选:" + resultAttributeDatas.get(i).getName());
            else if (i % 2 == 0) stringBuilder.append("\n" + resultAttributeDatas.get(i).getName());
            else stringBuilder.append(" | " + resultAttributeDatas.get(i).getName());
        }
        mTvAttributeValue.setText(stringBuilder.toString());
    }

    /** 压缩图片之后返回压缩后路径 */
    private void showAlbum() {
        // Images only once a video is present. Picks are cropped 1:1 and compressed, and videos
        // must last 2 to 16 seconds. The limit shrinks with the grid: 6 minus items already shown.
        PictureSelector.create(this)
                .openGallery(mIsShowVideo ? PictureMimeType.ofImage() : PictureMimeType.ofAll())
                .imageEngine(new GlideImageEngine())
                .maxSelectNum(MAX_SELETORNUM - mPictureAdapter.getDataList().size())//最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isAndroidQTransform(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isCompress(true)// 是否压缩
                .withAspectRatio(1, 1)
                .isEnableCrop(true)// 裁剪
                .synOrAsy(false)//同步true或异步false 压缩
                .videoMaxSecond(16)//显示多少秒以内的视频
                .videoMinSecond(2)
                .videoQuality(0)// 视频录制质量 0 or 1
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        LogUtil.e("onResult = " + result.size());
                        LogUtil.e("onResult = " + GsonUtil.toJson(result));
                        if (result == null && result.size() == 0) return;
                        // Only a single-item result is inspected for video size and thumbnail;
                        // larger selections are added directly.
                        if (result.size() == 1) {
                            LocalMedia localMedia = result.get(0);
                            if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {//视频
                                String path = TextUtils.isEmpty(localMedia.getAndroidQToPath()) ? localMedia.getPath() : localMedia.getAndroidQToPath();
                                long length = new File(path).length();//B
                                // Whole megabytes by integer division: 31,457,280 bytes gives 30
                                // and is rejected; one byte less gives 29 and passes.
                                if (length/1024/1024 >= 30) {
                                    ToastUtil.show(LanguageUtils.getTranslateText("上传失败,暂不支持大于30MB的视频上传","Le téléchargement a échoué et les téléchargements vidéo supérieurs à 30 mo ne sont pas pris en charge pour le moment","Error al cargar, no se admiten cargas de video superiores a 30MB","Uploading failed. video uploading larger than 30MB is not supported at present"));
                                    return;
                                }
                                mIsShowVideo = true;
                                // Thumbnail from the frame at time 0. If saving fails,
                                // mThumbnailPath keeps its previous value.
                                Bitmap bitmap = PictureUtil.getVideoThumnail(localMedia.getPath(), 0);
                                if (bitmap != null) {
                                    File file = PictureUtil.saveImage(bitmap);
                                    if (file != null && file.exists()) {
                                        mThumbnailPath = file.getAbsolutePath();
                                        LogUtil.e("mThumbnailPath",mThumbnailPath);
                                    }
                                }
                            }
                        }
                        // Appends to the adapter's list, rechecks the publish button, and rewrites
                        // the counter from the adapter's size.
                        mPictureAdapter.addDataListNotify(result);//刷新
                        setBtConfirm();
                        mTvPictureSize.setText(mPictureAdapter.getDataList().size() + "/" + MAX_SELETORNUM);
                    }

                    @Override
                    public void onCancel() {

                    }


                });
    }

    public void setBtConfirm() {
        mTvPublishGo.setEnabled(checkOK());
    }

    private boolean checkOK(){
        // Every section must be filled: texts, category label, both the parameter label and its
        // list, all three districts, the postage entry, at least one picture, and the spec JSON.
        if (isEmpty(mEtGoodsDescribe)) return false;
        else if (isEmpty(mEtLogisticsInfo)) return false;
        else if (isEmpty(mEtTitle)) return false;
        else if (isEmpty(mTvSortValue)) return false;
        else if (isEmpty(mTvAttributeValue) || EmptyUtil.isEmpty(resultAttributeDatas)) return false;
        else if (isEmpty(mTvSendAddressValue) || mDistrict1 == null || mDistrict2 == null ||
                mDistrict3 == null) return false;
        else if (isEmpty(mTvLogisticsValue) || mLogisticsEntity == null) return false;
        else if (mPictureAdapter == null || mPictureAdapter.getDataList().size() <= 0) return false;
        else if (TextUtils.isEmpty(mScaleInfo)) return false;

        return true;
    }

    private boolean isEmpty(TextView v) {
        // Text is trimmed first, so whitespace-only input counts as empty.
        return TextUtils.isEmpty(getText(v));
    }

    private String getText(TextView v) {
        return v.getText().toString().trim();
    }




}
