/*
 * Runs the screen for applying to open a store or resubmitting one: it collects the shop name and
 * intro, identity document details and photos, contact and region address, a logo and an optional
 * banner, plus company name, legal person, society code and licence image when the company tab is
 * chosen. initView binds the views and attaches watchers that call setBtConfirm, so the submit
 * button stays enabled only while checkOK passes. initData either shows the cached store at once
 * or asks OpenShopPresenter for store details. The presenter answers through onSuccess, which
 * records the entity, applies the audit status, fills the form with setViewData and locks editing
 * while under review. The methods share several pieces of state. mapImgs holds image paths or URLs
 * for both validation and upload, isPeople is set by pesonListener, and mDistrict1-3 with
 * mOptions1-3 hold the address selection that openShop posts as a multipart form.
 */
package com.gardavik.online.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bumptech.glide.Glide;
import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.base.ShopEntity;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.RegularUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.base.utils.Util;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.online.presenter.OpenShopPresenter;
import com.gardavik.online.util.GlideImageEngine;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.StoreUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements OpenShopPresenter.OpenShopUi, so the presenter created in onCreatePresenter reports
 * back through onSuccess, onFail and onGotoLogin.
 */
public class OpenShopActivity extends BaseActivity<OpenShopPresenter> implements OpenShopPresenter.OpenShopUi {
    private ImageView mIvZhiZhaoPic;
    private RadioButton mRbIdcard, mRbHuzhao;
    private ImageView mIvIdcardF, mIvIdcardZ,mIvDelete;
    private ImageView mIvShopLogo, mIvBannerLogo;
    private CheckBox mCbShopProtocl;
    private LinearLayout mLlPeople,mLlPeople01,mLlCompany,mLlShopProtocl,mLlIdcardZ,mLlIdcardF,mLlZhizhao,mLlPersonAddress,mLlBoottom;
    private TextView mTvPeople,mTvCompany,mTvShopNameSize,mTvSortSize,mTvCompanyCodeTitle,mTvCompanyCode,mTvAuditStatus,mTvConfirmCheck,mTvCompanyName,mTvJuridicalPersonCode;
    private TextView mTvIdcardName,mTvIdcardCode,mTvIccardPic,mTvPersonAddress,mTvPersonAddressValue,mTvPersonAddressDetailsSize,mTvPersonPhone,mTvPersonContact;
    private EditText mEtShopName, mEtSort, mEtCompanyName,mEtCompanyCode, mEtIdcardName, mEtIdcardCode, mEtPersonContact, mEtPersonPhone, mEtPersonAddressDetails,mEtJuridicalPersonCode;
    private View mVCompanyLine,mVPeopleLine;
    private RelativeLayout mRlCompany01,mRlCompany02,mRlCompany03,mRlJuridicalPerson;

    private StoreEntity mStoreEntity;
    /**
     * These constants serve two purposes: each is a key into mapImgs and the requestCode passed to
     * showAlbum, which picks both the crop settings and the slot the picked image fills.
     */
    private static final int IMAGE_ZHIZHAO = 1;
    private static final int IMAGE_IDCARD_Z = 2;
    private static final int IMAGE_IDCARD_F = 3;
    private static final int IMAGE_SHOP_LOGO = 4;
    private static final int IMAGE_SHOP_BANNER = 5;
    /**
     * Values are either local file paths from the picker or server URLs copied in by setViewData.
     * An empty string is what delShopBanner writes when the banner is removed. checkOK and
     * openShop read this map by the same keys, so any new image slot needs entries in all three
     * places.
     */
    private HashMap<Integer, String> mapImgs = new HashMap<>();
    /**
     * Compared only against StoreEntity.AUDITING and StoreEntity.AUDIT_FAIL; any other value is
     * treated as neither state.
     */
    private int storeStatus;

    /**
     * Starts the screen with no extras, so initData takes the cached-store branch when a store id
     * is cached.
     */
    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, OpenShopActivity.class));
    }

   /**
    * onSuccess uses this after each status update to decide whether the form stays editable.
    */
   public boolean  isAuditing(){
        return storeStatus==StoreEntity.AUDITING;
   }

    public boolean  isAuditFail(){
        return storeStatus==StoreEntity.AUDIT_FAIL;
    }

    /**
     * Records the status first, so isAuditing and isAuditFail answer correctly even when called
     * before initView has bound mTvAuditStatus; in that case the banner is simply not touched. The
     * rejection reason passed in is appended to the translated prefix.
     */
    private void setStoreStatus(String c_open_store_check_contex,int storeStatus){
        this.storeStatus = storeStatus;
        if (mTvAuditStatus!=null){
            if (isAuditFail()){
                //审核失败
                mTvAuditStatus.setVisibility(View.VISIBLE);
                // The rejection text is set only when a store entity is loaded; otherwise the
                // banner is shown with whatever text it already had.
                if (mStoreEntity!=null)mTvAuditStatus.setText(LanguageUtils.getTranslateText("审核不通过:  ","L'audit a échoué:","Auditoría no aprobada:","The audit failed:")+c_open_store_check_contex);
                mTvAuditStatus.setBackgroundResource(R.drawable.bg_audit_fail);
                // On rejection the submit button is relabelled as a resubmit and restyled, and the
                // bottom bar is shown so the user can send the corrected form.
                LanguageUtils.setTextView(mTvConfirmCheck,"重新提交","Soumettre à nouveau","Volver a enviar","Resubmit");
                mTvConfirmCheck.setTextColor(Color.WHITE);
                mTvConfirmCheck.setBackgroundResource(R.drawable.common_guadual_fail_btn_selector);
                mTvConfirmCheck.setVisibility(View.VISIBLE);
                mLlBoottom.setVisibility(View.VISIBLE);
            } else if (isAuditing()) {
                //待审核的
                mTvAuditStatus.setVisibility(View.VISIBLE);
                LanguageUtils.setTextView(mTvAuditStatus,"审核中","En train de examiner","Bajo revisión","Under review");
                // This branch hides the bottom bar and the rejected branch shows it. The last
                // branch leaves its visibility as it was.
                mLlBoottom.setVisibility(View.GONE);
                mTvAuditStatus.setBackgroundResource(R.drawable.bg_auditing);
            } else {
                mTvAuditStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public OpenShopPresenter onCreatePresenter() {
        return new OpenShopPresenter(this);
    }

    @Override
    public void initView() {
        // One shared watcher for the fields that have no length counter; each keystroke re-runs
        // the submit check.
        TextWatcher listener = new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtConfirm();
            }
        };
        mTvAuditStatus = findViewById(R.id.tv_audit_status);
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(LanguageUtils.getTranslateText("开通店铺","Ouvrir une boutique","Abrir una tienda","Open a store"));
        mLlBoottom = findViewById(R.id.ll_boottom);
        mTvConfirmCheck = findViewById(R.id.tv_confirm_check);
        mLlPeople = findViewById(R.id.ll_people);
        mTvPeople = findViewById(R.id.tv_people);
        mVPeopleLine = findViewById(R.id.v_people_line);
        mLlCompany = findViewById(R.id.ll_company);
        mTvCompany = findViewById(R.id.tv_company);
        mVCompanyLine = findViewById(R.id.v_company_line);

        mEtShopName = findViewById(R.id.et_shop_name);
        mEtShopName.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter only reports the current length against the fixed figure, e.g. a
                // 7-character name shows "7/15"; nothing here stops longer input.
                mTvShopNameSize.setText(s.length()+"/15");
                setBtConfirm();
            }
        });
        mEtSort = findViewById(R.id.et_sort);
        mEtSort.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter pattern for the intro, e.g. 12 characters shows "12/50", followed
                // by the submit check.
                mTvSortSize.setText(s.length()+"/50");
                setBtConfirm();
            }
        });

        mTvCompanyName = findViewById(R.id.tv_company_name);
        mEtCompanyName = findViewById(R.id.et_company_name);

        mEtCompanyCode = findViewById(R.id.et_company_code);
        mTvCompanyCodeTitle = findViewById(R.id.tv_company_code_title);
        mIvZhiZhaoPic = findViewById(R.id.iv_zhizhao_pic);
        mRbIdcard = findViewById(R.id.rb_idcard);
        mRbHuzhao = findViewById(R.id.rb_huzhao);
        mTvIdcardName = findViewById(R.id.tv_idcard_name);
        mEtIdcardName = findViewById(R.id.et_idcard_name);
        mTvIdcardCode = findViewById(R.id.tv_idcard_code);
        mEtIdcardCode = findViewById(R.id.et_idcard_code);
        mTvIccardPic = findViewById(R.id.tv_iccard_pic);
        mIvDelete = findViewById(R.id.iv_delete);
        mIvIdcardZ = findViewById(R.id.iv_idcard_z);
        mIvIdcardF = findViewById(R.id.iv_idcard_f);
        mTvPersonContact = findViewById(R.id.tv_person_contact);
        mEtPersonContact = findViewById(R.id.et_person_contact);
        mTvPersonPhone = findViewById(R.id.tv_person_phone);
        mEtPersonPhone = findViewById(R.id.et_person_phone);
        mLlPersonAddress = findViewById(R.id.ll_person_address);
        mTvPersonAddress = findViewById(R.id.tv_person_address);
        mTvPersonAddressValue = findViewById(R.id.tv_person_address_value);
        mEtPersonAddressDetails = findViewById(R.id.et_person_address_details);
        mEtPersonAddressDetails.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter for the detailed address against 30, then the submit check.
                mTvPersonAddressDetailsSize.setText(s.length()+"/30");
                setBtConfirm();
            }
        });
        mIvShopLogo = findViewById(R.id.iv_shop_logo);
        mIvBannerLogo = findViewById(R.id.iv_banner_logo);
        mLlShopProtocl = findViewById(R.id.ll_shop_protocl);
        // Tapping the rules row opens the store agreement page identified by AgreeOn.AGREE_STORE.
        mLlShopProtocl.setOnClickListener(v -> BannerDetailActivity.startActivity(mContext, AgreeOn.AGREE_STORE));
        mCbShopProtocl = findViewById(R.id.cb_shop_protocl);
        mTvShopNameSize = findViewById(R.id.tv_shop_name_size);
        mTvSortSize = findViewById(R.id.tv_sort_size);
        mTvPersonAddressDetailsSize = findViewById(R.id.tv_person_address_details_size);
        mTvCompanyCode = findViewById(R.id.tv_company_code);
        mLlZhizhao = findViewById(R.id.ll_zhizhao);
        mLlIdcardZ = findViewById(R.id.ll_idcard_z);
        mLlIdcardF = findViewById(R.id.ll_idcard_f);

        mRlCompany01 = findViewById(R.id.rl_company01);
        mRlCompany02 = findViewById(R.id.rl_company02);
        mRlCompany03 = findViewById(R.id.rl_company03);
        mLlPeople01 = findViewById(R.id.ll_people01);

        mRlJuridicalPerson = findViewById(R.id.rl_juridicalPerson);
        mTvJuridicalPersonCode = findViewById(R.id.tv_juridicalPerson_code);
        mEtJuridicalPersonCode = findViewById(R.id.et_juridicalPerson_code);

        // Attaching the shared watcher to every remaining required field keeps the submit button's
        // enabled state current as any of them changes.
        mEtPersonPhone.addTextChangedListener(listener);
        mEtPersonContact.addTextChangedListener(listener);
        mTvPersonAddress.addTextChangedListener(listener);
        mEtCompanyCode.addTextChangedListener(listener);
        mEtCompanyName.addTextChangedListener(listener);
        mEtIdcardCode.addTextChangedListener(listener);
        mEtIdcardName.addTextChangedListener(listener);
        mEtJuridicalPersonCode.addTextChangedListener(listener);
        // Ticking or unticking the agreement also re-runs the check, since checkOK requires it to
        // be ticked.
        mCbShopProtocl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBtConfirm();
            }
        });

        mEtShopName.setHint(LanguageUtils.getTranslateText("参考:个人/企业简称/品牌名","Référence : nom personnelle/abréviation d'entreprise/nom de marque","Referencia: personal/de la empresa/marca","Reference: personal/company abbreviation/brand name"));
        mRbIdcard.setText(LanguageUtils.getTranslateText("身份证","Carte d'identité","Tarjeta de identificación","ID card"));
        mRbHuzhao.setText(LanguageUtils.getTranslateText("护照" ,"Passeport","Pasaporte","Passport"));

        LanguageUtils.setTextView(mTvPeople,"个人店铺","Boutique personnelle","Tienda personal","Personal shop");
        LanguageUtils.setTextView(mTvCompany,"企业店铺","Boutique d'entreprise","Tienda empresarial","Enterprise Store");

        TextView mTv01 = findViewById(R.id.tv_01);
        TextView mTv02 = findViewById(R.id.tv_02);
        TextView mTv03 = findViewById(R.id.tv_03);
        TextView mTv04 = findViewById(R.id.tv_04);
        TextView mTv05 = findViewById(R.id.tv_05);
        TextView mTv06 = findViewById(R.id.tv_06);
        TextView mTv07 = findViewById(R.id.tv_07);
        TextView mTv08 = findViewById(R.id.tv_08);
        TextView mTv09 = findViewById(R.id.tv_09);
        TextView mTv10 = findViewById(R.id.tv_10);
        TextView mTv11 = findViewById(R.id.tv_11);


        LanguageUtils.setTextView(mTv04,"我已阅读并同意","J'ai lu et j'accepte les ","He leído y acepto el ","I have read and agree to the");
        LanguageUtils.setTextView(mTv05,"《店铺规则》","\"Règles de la boutique\"","\"Reglamento de la tienda\"","\"Shop Rules\"");
        //企业信息
        LanguageUtils.setTextView(mTvCompanyName,"企业名称","Nom de l'entreprise","Nombre del Negocio","Business name");
        LanguageUtils.setTextView(mTvConfirmCheck,"提交审核","Soumettre pour examiner","Enviar para revisión","Submit for review");
        LanguageUtils.setTextView(mTvJuridicalPersonCode,"法人姓名","Nom de la personne morale","Nombre de la persona jurídica","Legal person's name");
        LanguageUtils.setTextView(mTv07,"证件类型(必选)","Type de pièce d'identité (obligatoire)","Tipo de documento de identificación (obligatorio)","Certificate type (required)");
        //企业信息
        LanguageUtils.setTextView(mTvCompanyCodeTitle,"请上传统一社会信用代码","Veuillez remplir le Code unifié de crédit social","Adjuntar código de crédito social unificado","Please upload a unified social credit code");
        LanguageUtils.setTextView(mTvIdcardName,"证件姓名(必填)","Nom sur la pièce d'identité (obligatoire)","Nombre según su identificación (obligatorio)","ID name (required)");
        LanguageUtils.setTextView(mTvIdcardCode,"证件号码(必填)","Numéro de la pièce d'identité (obligatoire)","Número de identificación (obligatorio)","ID number (required)");
        LanguageUtils.setTextView(mTvIccardPic,"请上传证件(必填)","Veuillez soumettre vos pièces d'identité (obligatoire)","Adjuntar documento de identificación (obligatorio)","Please upload credentials (required)");
        LanguageUtils.setTextView(mTvPersonContact,"联系人(必填)","Contacts (obligatoire)","Persona de contacto (obligatorio)","Contact (required)");
        LanguageUtils.setTextView(mTvPersonPhone,"联系电话(必填)","Numéro de téléphone de contact (obligatoire)","Número de contacto (obligatorio)","Contact number (required)");
        LanguageUtils.setTextView(mTvPersonAddress,"联系地址(必填)","Adresse de contact (obligatoire)","Dirección de contacto (obligatorio","Contact address (required)");
        //图片
        LanguageUtils.setTextView(mTv08,"点击上传证件正面","Cliquez pour soumettre le recto de votre pièce d'identité","Haga clic para adjuntar la parte frontal del documento de identificación","Click to upload the front of the certificate");
        LanguageUtils.setTextView(mTv09,"点击上传证件反面","Cliquez pour soumettre le verso de votre pièce d'identité","Haga clic para adjuntar la parte posterior del documento de identificación","Click to upload the reverse side of the certificate");
        LanguageUtils.setTextView(mTv10,"店铺LOGO(必填)","Logo de la boutique (obligatoire)","LOGO TIPO de la tienda (obligatorio)","Store LOGO (required)");
        LanguageUtils.setTextView(mTv11,"店铺店招(选填)","Enseigne de boutique (optionnel)","Oferta de empleo de la tienda (opcional)","Shop Recruitment(optional)");

        LanguageUtils.setTextView(mTvCompanyCode,"统一社会信用代码","Code unifié de crédit social","Código de crédito social unificado","Unified social credit code");
        LanguageUtils.setTextView(mTv01,"店铺名字","Nom de la boutique","Nombre de la tienda","Store name");
        LanguageUtils.setTextView(mTv02,"(审核通过后不可修改)","(ne peut être modifié après être examiné)","(no se puede modificar después de la aprobación)","(cannot be modified after approval)");
        LanguageUtils.setTextView(mTv03,"店铺介绍(必填)","Description de la boutique (obligatoire)","Presentación de la tienda (obligatorio)","Store introduction (required)");
        LanguageUtils.setTextView(mTv06,"点击上传","Cliquez pour soumettre","Haga clic en adjuntar","Click upload");


        mEtSort.setHint(LanguageUtils.getTranslateText("请填写你的店铺介绍","Veuillez remplir la description des principaux produits de votre boutique","Por favor complete la presentación de los principales productos su tienda","Please fill in your shop to introduce the main products"));
        mEtCompanyName.setHint(LanguageUtils.getPleaseFillIn("请填写"));
        mEtJuridicalPersonCode.setHint(LanguageUtils.getPleaseFillIn("请填写"));
        mEtCompanyCode.setHint(LanguageUtils.getPleaseFillIn("请填写"));
        mEtIdcardName.setHint(LanguageUtils.getPleaseFillIn("请填写"));
        mEtIdcardCode.setHint(LanguageUtils.getPleaseFillIn("请填写"));
        mEtPersonContact.setHint(LanguageUtils.getPleaseFillIn("请填写"));
        mEtPersonPhone.setHint(LanguageUtils.getPleaseFillIn("请填写"));
        mTvPersonAddressValue.setHint(LanguageUtils.getPleaseChoose("请选择"));
        mEtPersonAddressDetails.setHint(LanguageUtils.getTranslateText("请输入详细地址","Veuillez saisir une adresse détaillée","Introduzca una dirección detallada","Please enter the detailed address"));

        //根据语言设置排列方向
        if (LanguageUtils.getCurrentLocaleType()==0){
            mLlPeople01.setOrientation(LinearLayout.HORIZONTAL);
        }else{
            mLlPeople01.setOrientation(LinearLayout.VERTICAL);
        }

        //点击删除按钮去掉
        mIvDelete.setOnClickListener(v -> delShopBanner());

    }


    /**
     * 根据是否审核状态 修改UI
     */
    public void setViewEdits(boolean enabled) {
        mEtPersonAddressDetails.setEnabled(enabled);
        mEtPersonPhone.setEnabled(enabled);
        mEtPersonContact.setEnabled(enabled);
        mEtIdcardCode.setEnabled(enabled);
        mEtIdcardName.setEnabled(enabled);
        mEtCompanyCode.setEnabled(enabled);
        mEtSort.setEnabled(enabled);
        mEtCompanyName.setEnabled(enabled);
        mEtShopName.setEnabled(enabled);
        mEtJuridicalPersonCode.setEnabled(enabled);
        mCbShopProtocl.setEnabled(enabled);
        mLlZhizhao.setEnabled(enabled);
        mLlIdcardF.setEnabled(enabled);
        mLlIdcardZ.setEnabled(enabled);
        mIvShopLogo.setEnabled(enabled);
        mIvBannerLogo.setEnabled(enabled);
        mLlPersonAddress.setEnabled(enabled);
        // The type tabs are switched off by removing pesonListener rather than by setEnabled, so
        // while editing is locked a tap cannot change the shop type; passing true reattaches the
        // same listener.
        mLlCompany.setOnClickListener(enabled?pesonListener:null);
        mLlPeople.setOnClickListener(enabled?pesonListener:null);
        mRbIdcard.setEnabled(enabled);
        mRbHuzhao.setEnabled(enabled);
    }

    public void setBtConfirm() {
        // The click handler set in initData calls openShop, so this enabled flag is the only gate
        // between an incomplete form and a submit.
        mTvConfirmCheck.setEnabled(checkOK());
    }


    /**
     * Returns false at the first missing item. The company name, legal person, society code and
     * licence image are required only when isPeople is false, and the banner is never required.
     * For example, a personal shop with every field filled but no logo stops at the logo check,
     * and an unticked agreement fails even when all else is present.
     */
    private boolean checkOK() {
        if (isEmpty(mEtShopName)) return false;
        if (isEmpty(mEtSort)) return false;
        if (!isPeople) {
            if (isEmpty(mEtCompanyName)) return false;
            if (isEmpty(mEtCompanyCode)) return false;
            if (isEmpty(mEtJuridicalPersonCode)) return false;
            // mapImgs holds no entry for a slot that was never picked or loaded, so get returns
            // null here, and EmptyUtil.isEmpty decides whether that counts as missing.
            if (EmptyUtil.isEmpty( mapImgs.get(IMAGE_ZHIZHAO))) return false;
        }

        if (isEmpty(mEtIdcardName)) return false;
        if (isEmpty(mEtIdcardCode)) return false;
        if (EmptyUtil.isEmpty(mapImgs.get(IMAGE_IDCARD_Z))) return false;
        if (EmptyUtil.isEmpty(mapImgs.get(IMAGE_IDCARD_F))) return false;
        if (isEmpty(mEtPersonContact)) return false;
        if (isEmpty(mEtPersonPhone)) return false;
        if (isEmpty(mTvPersonAddress)) return false;
        if (isEmpty(mEtPersonAddressDetails)) return false;
        if (isEmpty(mTvPersonAddressValue)) return false;
        if (EmptyUtil.isEmpty(mapImgs.get(IMAGE_SHOP_LOGO))) return false;
        if (!mCbShopProtocl.isChecked()) return false;
        return true;
    }


    /**
     * False by default, but initData performs a click on mLlPeople, which sets it to true before
     * the user interacts.
     */
    private boolean isPeople;

    /**
     * Shared by both tabs. The clicked view decides the type, and the listener then restyles both
     * tabs, shows or hides the company-only rows, and adjusts the personal block's margin and
     * background.
     */
    View.OnClickListener pesonListener = v -> {
        // Compared by view identity, so any view other than mLlPeople, including mLlCompany,
        // selects the company type.
        isPeople = v == mLlPeople;
        int c666 = getResources().getColor(R.color.text_common);
        int corange = getResources().getColor(R.color.colorPrimary);
        mTvPeople.setTextColor(isPeople ? corange : c666);
        mTvCompany.setTextColor(!isPeople ? corange : c666);
        // The selected tab gets size 17 and the other 15, mirroring the colour swap above.
        mTvPeople.setTextSize(isPeople ? 17 : 15);
        mTvCompany.setTextSize(isPeople ? 15 : 17);
        mVCompanyLine.setVisibility(isPeople ? View.GONE : View.VISIBLE);
        mVPeopleLine.setVisibility(isPeople ? View.VISIBLE : View.GONE);
        mRlJuridicalPerson.setVisibility(isPeople ? View.GONE : View.VISIBLE);
        //个人验证屏蔽
        mRlCompany01.setVisibility(isPeople ? View.GONE : View.VISIBLE);
        mRlCompany02.setVisibility(isPeople ? View.GONE : View.VISIBLE);

        // mRlCompany03 follows the same rule as the two rows above: visible only for a company
        // shop.
        mRlCompany03.setVisibility(!isPeople ? View.VISIBLE : View.GONE);
        //修改约束属性值
        if(isPeople){
            // The cast assumes mLlPeople01 sits in a LinearLayout. For a personal shop the block
            // gets a 10dp top margin and rounded-top background; for a company it joins the rows
            // above with no margin and a plain white background.
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)mLlPeople01.getLayoutParams();
            params.topMargin = Util.dipToPx(10,mContext);
            mLlPeople01.setLayoutParams(params);

            Drawable drawable = getResources().getDrawable(R.drawable.bg_top_radius_white);
            mLlPeople01.setBackground(drawable);
        }else{
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)mLlPeople01.getLayoutParams();
            params.topMargin = 0;
            mLlPeople01.setLayoutParams(params);
            mLlPeople01.setBackgroundColor(Color.WHITE);
        }


    };

    /**
     * The text is trimmed first, so a field holding only spaces counts as empty for checkOK.
     */
    private boolean isEmpty(TextView tv) {
        return TextUtils.isEmpty(getText(tv));
    }

    private String getText(TextView tv) {
        return tv.getText().toString().trim();
    }


    /**
     * Copies the loaded store into the form and into mapImgs, then re-runs the submit check.
     * Without an entity it returns and leaves the form untouched.
     */
    private void setViewData() {
        if(mStoreEntity==null){
            return;
        }
        // 0个人 1企业
        int shopType=mStoreEntity.getcStoreType()==0?1:0;
        // performClick goes through pesonListener, so isPeople and the row visibility follow the
        // stored type. This relies on the tab listeners that initData attaches.
        if (shopType!=0) mLlPeople.performClick();
        else mLlCompany.performClick();
        // 1个人店铺时 是没有后面的
        if(shopType==0){
            // 企业名称
            mEtCompanyName.setText(mStoreEntity.getCompanyName());
            mEtJuridicalPersonCode.setText(mStoreEntity.getcLegalPerson());
            //统一社会信用代码
            mEtCompanyCode.setText(mStoreEntity.getcSocietyCode());
            // The licence URL is put in mapImgs so checkOK treats the image as present and
            // openShop resends it unchanged unless the user picks a new one.
            mapImgs.put(IMAGE_ZHIZHAO,mStoreEntity.getcCusinessLicense());
            Glide.with(mContext).load(mStoreEntity.getcCusinessLicense())
                    .placeholder(R.mipmap.ic_company_code)
                    .error(R.mipmap.ic_company_code).into(mIvZhiZhaoPic);
        }
        //店铺名字
        mEtShopName.setText(mStoreEntity.getcStoreName());
        //主营类目
        mEtSort.setText(mStoreEntity.getMainCategories());
        //0身份证 1护照
        if(mStoreEntity.getcCredType()==0){
            // Credential type 0 checks the ID-card button and any other value checks the passport
            // button, matching the "0"/"1" that openShop derives from mRbIdcard.
            mRbIdcard.setChecked(true);
        }else{
            mRbHuzhao.setChecked(true);
        }
        mEtIdcardName.setText(mStoreEntity.getcName());
        mEtIdcardCode.setText(mStoreEntity.getcCredCode());

        // Both ID photo URLs go into mapImgs for the same reason as the licence: validation and
        // resubmission read them from there.
        mapImgs.put(IMAGE_IDCARD_Z,mStoreEntity.getcObversePhoto());
        mapImgs.put(IMAGE_IDCARD_F,mStoreEntity.getcReversePhoto());
        Glide.with(mContext).load(mStoreEntity.getcObversePhoto())
                .placeholder(R.mipmap.ic_idcard_z)
                .error(R.mipmap.ic_idcard_z).into(mIvIdcardZ);

        Glide.with(mContext).load(mStoreEntity.getcReversePhoto())
                .placeholder(R.mipmap.ic_idcard_f)
                .error(R.mipmap.ic_idcard_f).into(mIvIdcardF);

        // 联系人
        mEtPersonContact.setText(mStoreEntity.getcLinkMan());
        // 联系电话
        mEtPersonPhone.setText(mStoreEntity.getcLinkPhone());
        // 详细地址
        mEtPersonAddressDetails.setText(mStoreEntity.getcLinkAddress());


        // The numeric ids become strings by concatenation, and the rebuilt DistrictData objects
        // are what openShop posts back if the user does not pick a new address.
        mDistrict1 = new DistrictHelper.DistrictData(mStoreEntity.getProviceId()+"",mStoreEntity.getProviceName());
        mDistrict2 = new DistrictHelper.DistrictData(mStoreEntity.getCityId()+"",mStoreEntity.getCityName());
        mDistrict3 = new DistrictHelper.DistrictData(mStoreEntity.getCountyId()+"",mStoreEntity.getCountyName());

        // Only the county name is shown, and its presence is one of the fields checkOK requires.
        mTvPersonAddressValue.setText(mStoreEntity.getCountyName());

        // Moves the picker's starting indices to the loaded province, city and county so the
        // address dialog opens on them.
        calculateSelectBit();

        // The logo URL fills its slot so a resubmission passes checkOK without re-picking the
        // logo.
        mapImgs.put(IMAGE_SHOP_LOGO,mStoreEntity.getcLogo());
        Glide.with(mContext).load(mStoreEntity.getcLogo())
                .placeholder(R.drawable.ic_placeholder_id)
                .error(R.drawable.ic_error_id).into(mIvShopLogo);
        // The banner is optional, so its slot and image are filled only when the server returned
        // one; otherwise mapImgs keeps whatever banner value it had.
        if (!TextUtils.isEmpty(mStoreEntity.getcStorePicture())){
            //审核失败后才显示
            if (isAuditFail()){
                mIvDelete.setVisibility(View.VISIBLE);
            }
            mapImgs.put(IMAGE_SHOP_BANNER,mStoreEntity.getcStorePicture());
            Glide.with(mContext).load(mStoreEntity.getcStorePicture())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id).into(mIvBannerLogo);
        }
        // Runs after all fields and images are set so the button reflects the loaded data.
        setBtConfirm();
    }


    /**
     * Indices into DistrictHelper's three nested lists. They start at 0 and are passed to the
     * address dialog as its initial selection.
     */
    private int mOptions1 = 0, mOptions2 = 0, mOptions3 = 0;
    /**
     * These stay null until setViewData or the address picker assigns them; openShop reads their
     * ids and names.
     */
    private DistrictHelper.DistrictData mDistrict1, mDistrict2, mDistrict3;

    /**
     * Searches each level by name to find the picker indices. Each loop runs to the end without
     * breaking, so a repeated name resolves to its last match. If a level is unloaded or an index
     * falls outside the next list, the method returns early and the remaining indices keep their
     * previous values.
     */
    private void calculateSelectBit() {
        //设置已选地址
        if ("东城区".equals(mDistrict3.getName())) return;
        List<DistrictHelper.DistrictData> provinces = DistrictHelper.getInstance().getOp1();
        if (provinces == null || provinces.size() == 0) return;
        for (int i = 0; i < provinces.size(); i++) {
            // For example, if the loaded province name matches the entry at position 3, mOptions1
            // becomes 3, and the city search below runs over items2.get(3).
            if (mDistrict1.getName().equals(provinces.get(i).getName())) {
                mOptions1 = i;
            }
        }
        List<List<DistrictHelper.DistrictData>> items2 = DistrictHelper.getInstance().getOp2();
        if (items2 == null || items2.size() == 0) return;
        // Guards the lookup into the city lists when the province index does not fit the loaded
        // data.
        if (mOptions1 >= items2.size()) return;
        List<DistrictHelper.DistrictData> nameList2 = items2.get(mOptions1);
        for (int i = 0; i < nameList2.size(); i++) {
            if (mDistrict2.getName().equals(nameList2.get(i).getName())) {
                mOptions2 = i;
            }
        }
        List<List<List<DistrictHelper.DistrictData>>> items3 = DistrictHelper.getInstance().getOp3();
        if (items3 == null || items3.size() == 0) return;
        if (mOptions1 >= items3.size()) return;
        List<List<DistrictHelper.DistrictData>> nameList2_2 = items3.get(mOptions1);
        if (nameList2_2 == null || nameList2_2.size() == 0) return;
        // The city index must also fit within the chosen province's county lists before the county
        // search runs.
        if (mOptions2 >= nameList2_2.size()) return;
        List<DistrictHelper.DistrictData> nameList3 = nameList2_2.get(mOptions2);
        for (int i = 0; i < nameList3.size(); i++) {
            if (mDistrict3.getName().equals(nameList3.get(i).getName())) {
                mOptions3 = i;
            }
        }
    }

    @Override
    public void initData() {

        // When a store id is cached and no extras are present, the cached entity and status are
        // shown at once, then refreshed from the server. When extras are present, the request is
        // made only for the "storeId" extra. The default is an empty string.
        if (!TextUtils.isEmpty(StoreUtil.getInstance().getStoreIdStr())&&(getIntent()==null||getBundleExtras()==null)){
            mStoreEntity = StoreUtil.getInstance().getStore();
            setStoreStatus(mStoreEntity.getC_open_store_check_contex(),StoreUtil.getInstance().getStoreStatus());
            mPresenter.getShopDetail(StoreUtil.getInstance().getStoreIdStr());
        }
        if(getIntent()!=null&&getBundleExtras()!=null){
            String c_store_id = getBundleExtras().getString("storeId", "");
            mPresenter.getShopDetail(c_store_id);
        }

        // Each image area opens the picker with its own constant, and that constant decides both
        // the crop and the mapImgs slot filled.
        mLlZhizhao.setOnClickListener(v -> showAlbum(IMAGE_ZHIZHAO));
        mLlIdcardF.setOnClickListener(v -> showAlbum(IMAGE_IDCARD_F));
        mLlIdcardZ.setOnClickListener(v -> showAlbum(IMAGE_IDCARD_Z));
        mIvShopLogo.setOnClickListener(v -> showAlbum(IMAGE_SHOP_LOGO));
        mIvBannerLogo.setOnClickListener(v -> showAlbum(IMAGE_SHOP_BANNER));
        // The address row opens the region dialog and hides the soft keyboard so it does not cover
        // the picker.
        mLlPersonAddress.setOnClickListener(v -> {
            districtSelect();
            showKeyboard(false);
        });
        // The tab listeners are attached here, so the performClick below and any later one in
        // setViewData run pesonListener.
        mLlCompany.setOnClickListener(pesonListener);
        mLlPeople.setOnClickListener(pesonListener);
        mRbIdcard.setEnabled(true);
        mRbHuzhao.setEnabled(true);
        // Selects the personal tab as the starting state; a later onSuccess may switch to the
        // company tab through setViewData.
        mLlPeople.performClick();
        // Submission starts only from this button, which setBtConfirm enables or disables.
        mTvConfirmCheck.setOnClickListener(v -> openShop());
        setBtConfirm();
    }

    // 提交按钮
    private void openShop() {
        if (!NetworkUtil.isNetConnected(mContext)) {
            ToastUtil.showNetError();
            return;
        }
        String phone = mEtPersonPhone.getText().toString().trim();
        // Only the phone field gets a format check here; every other field relies on the non-empty
        // checks in checkOK.
        if (!(RegularUtil.isPhone(phone))) {
            ToastUtil.show(LanguageUtils.getTranslateText("请输入正确的手机号", "S'il vous plaît entrer le numéro de téléphone correct", "Ingrese El número de teléfono correcto", "Please enter the correct mobile phone number"));
            return;
        }
        showLoading(LanguageUtils.getOperationInPrompt("提交中..."));
        String url;
        // Builds the form from trimmed field text. Shop type is "0" for personal and "1" for
        // company, and credential type is "0" when the ID-card button is checked and "1"
        // otherwise. Image fields take the current mapImgs values, which may be local paths or
        // server URLs.
        MultipartBodyFactory mFb = MultipartBodyFactory.crete()
                .addString("c_store_type", isPeople ? "0" : "1")
                .addString("c_store_name", getText(mEtShopName))
                .addString("main_categories", getText(mEtSort))
                .addString("c_link_man", getText(mEtPersonContact))
                .addString("c_link_phone", getText(mEtPersonPhone))
                .addString("c_link_address", getText(mEtPersonAddressDetails))
                .addString("c_name", getText(mEtIdcardName))
                .addString("c_cred_type", mRbIdcard.isChecked() ? "0" : "1")
                .addString("c_cred_code", getText(mEtIdcardCode))
                .addImage("c_obverse_photo", mapImgs.get(IMAGE_IDCARD_Z))
                .addImage("c_reverse_photo", mapImgs.get(IMAGE_IDCARD_F))

                .addString("provice_id", mDistrict1.getId())
                .addString("provice_name", mDistrict1.getName())
                .addString("city_id", mDistrict2.getId())
                .addString("city_name", mDistrict2.getName())
                .addString("county_id", mDistrict3.getId())
                .addString("county_name", mDistrict3.getName())

                .addImage("c_logo", mapImgs.get(IMAGE_SHOP_LOGO));
        //企业信息
        if (!isPeople) {
            // Company fields are added only for a company shop, matching the fields checkOK
            // requires in that case.
            mFb.addString("company_name", getText(mEtCompanyName));
            mFb.addString("c_legal_person", getText(mEtJuridicalPersonCode));
            mFb.addString("c_society_code", getText(mEtCompanyCode));
            mFb.addImage("c_business_license", mapImgs.get(IMAGE_ZHIZHAO));
        }
        // The banner field is always sent, either with the stored banner or with an empty value,
        // for example after delShopBanner has cleared it.
        if (!TextUtils.isEmpty(mapImgs.get(IMAGE_SHOP_BANNER))){
            mFb.addImage("c_store_picture", mapImgs.get(IMAGE_SHOP_BANNER));
        }else{
            mFb.addImage("c_store_picture","");
        }

        // With a loaded store entity the request carries c_store_id and targets updateStore;
        // without one it targets addStore.
        if (mStoreEntity!=null&&!TextUtils.isEmpty(mStoreEntity.getId()+"")){
            mFb.addString("c_store_id", mStoreEntity.getId()+"");
            // When the screen was opened with extras, the "pType" extra is forwarded as
            // claim_status.
            if(getIntent()!=null&&getBundleExtras()!=null)mFb.addString("claim_status",getBundleExtras().getString("pType"));
            url = ApiHost.getHost() + "hdmyb2b_server/storeController/updateStore";
        }else{
            url = ApiHost.getHost() + "hdmyb2b_server/storeController/addStore";

        }
        // OkHttp runs both callbacks off the main thread, which is why the toasts are posted with
        // runOnUiThread.
        OkHttpUtil.request(url, mFb.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d(TAG, "失败 --- ");
                hide();
                runOnUiThread(() -> ToastUtil.show(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so the string is kept and used for both
                // logging and parsing.
                String json = response.body().string();
                hide();
                LogUtil.d(TAG, "成功 --- " + json);
                // OkHttpUtil.isSuccessful parses the JSON into an HttpResult; isDataSuccessful
                // decides between the success path and showing the server's message.
                HttpResult result = OkHttpUtil.isSuccessful(json);
                if (result.isDataSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(LanguageUtils.getTranslateText("提交成功,请耐心等待审核", "Soumettre avec succès, s'il vous plaît soyez patient et attendez l'examen", "Enviar con éxito, por favor sea paciente y espere la revisión", "Submitted successfully, please wait patiently for approval"));
                            // On success the cached store is replaced with an empty StoreEntity
                            // and checkStore is called, so the cache no longer holds the submitted
                            // data.
                            StoreUtil.getInstance().init(new StoreEntity());
                            StoreUtil.getInstance().checkStore();
                        }
                    });
                    // Leaves the screen right after scheduling the success toast.
                    backActivity();
                } else {
                    runOnUiThread(() -> ToastUtil.show(result.getDataMsg()));
                }
            }
        });
    }


    /**
     * Opens a single-image gallery whose crop depends on the slot. The licence is not cropped, ID
     * photos are cropped to 3:2, the logo to 1:1 and the banner to 273:100.
     */
    private void showAlbum(int requestCode) {
        PictureSelectionModel openGallery = PictureSelector.create(OpenShopActivity.this).openGallery(PictureMimeType.ofImage());
        switch (requestCode) {
            case IMAGE_ZHIZHAO:
                openGallery.isEnableCrop(false);//是否开启裁剪
                break;
            case IMAGE_IDCARD_Z:
            case IMAGE_IDCARD_F:
                openGallery.isEnableCrop(true);
                openGallery.withAspectRatio(3, 2);
                break;
            case IMAGE_SHOP_LOGO:
                openGallery.isEnableCrop(true);
                openGallery.withAspectRatio(1, 1);
                break;
            case IMAGE_SHOP_BANNER:
                openGallery.isEnableCrop(true);
                openGallery.withAspectRatio(273, 100);
                break;
        }
        openGallery.imageEngine(new GlideImageEngine())// 外部传入图片加载引擎，必传项
                .maxSelectNum(1) // 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2) // 多选 or 单选
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .isCompress(true)// 是否压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        LogUtil.e("onResult = " + result.size());
                        LogUtil.e("onResult = " + GsonUtil.toJson(result));
                        switch (requestCode) {
                            case IMAGE_ZHIZHAO:
                                // Crop is disabled for the licence, so its compressed path is
                                // stored instead of a cut path.
                                mapImgs.put(requestCode, result.get(0).getCompressPath());
                                Glide.with(mContext).load(mapImgs.get(requestCode)).into(mIvZhiZhaoPic);
                                break;
                            case IMAGE_IDCARD_Z:
                                // Cropped slots store the cut path, i.e. the cropped file that
                                // openShop uploads.
                                mapImgs.put(requestCode, result.get(0).getCutPath());
                                Glide.with(mContext).load(mapImgs.get(requestCode)).into(mIvIdcardZ);
                                break;
                            case IMAGE_IDCARD_F:
                                mapImgs.put(requestCode, result.get(0).getCutPath());
                                Glide.with(mContext).load(mapImgs.get(requestCode)).into(mIvIdcardF);
                                break;
                            case IMAGE_SHOP_LOGO:
                                mapImgs.put(requestCode, result.get(0).getCutPath());
                                Glide.with(mContext).load(mapImgs.get(requestCode)).into(mIvShopLogo);
                                break;
                            case IMAGE_SHOP_BANNER:
                                // Picking a banner reveals its delete icon, whatever the audit
                                // status.
                                mIvDelete.setVisibility(View.VISIBLE);
                                mapImgs.put(requestCode, result.get(0).getCutPath());
                                Glide.with(mContext).load(mapImgs.get(requestCode)).into(mIvBannerLogo);
                                break;
                        }
                        // Re-runs the submit check because the picked image may have been the last
                        // missing requirement.
                        setBtConfirm();
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Writes an empty string rather than removing the key, so openShop takes its empty-banner
     * branch and sends c_store_picture with no image.
     */
    private void delShopBanner(){
        mIvDelete.setVisibility(View.GONE);
        mapImgs.put(IMAGE_SHOP_BANNER,"");
        Glide.with(mContext).load("").into(mIvBannerLogo);
    }


    /**
     * 选择地址
     */
    private void districtSelect() {
        // Opens the region picker anchored at rl_bottom, starting at the current indices. A
        // selection replaces both the indices and the three DistrictData objects, taken from the
        // same nested lists that calculateSelectBit searches, then shows the county's picker text
        // and re-runs the submit check.
        DialogFactory.createAddressDialog(mContext,
                findViewById(R.id.rl_bottom),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        mOptions1 = option1;
                        mOptions2 = option2;
                        mOptions3 = option3;
                        mDistrict1 = DistrictHelper.getInstance().getOp1().get(option1);
                        mDistrict2 = DistrictHelper.getInstance().getOp2().get(option1).get(option2);
                        mDistrict3 = DistrictHelper.getInstance().getOp3().get(option1).get(option2).get(option3);
                        mTvPersonAddressValue.setText(mDistrict3.getPickerViewText());
                        setBtConfirm();
                    }
                }, mOptions1, mOptions2, mOptions3);
    }

    /**
     * Load failures are ignored; the form keeps whatever it already shows.
     */
    @Override
    public void onFail(ResponeThrowable responeThrowable) {

    }

    /**
     * Ignores a response without a store. The entity is cached in StoreUtil only when no extras
     * were passed, so a store opened by "storeId" does not replace the cache. Editing stays
     * enabled unless the new status is under review.
     */
    @Override
    public void onSuccess(ShopEntity shopEntity) {
        if (shopEntity == null || shopEntity.getStore() == null) return;
        this.mStoreEntity = shopEntity.getStore();
        if(getBundleExtras()==null){
            StoreUtil.getInstance().init(mStoreEntity);
        }
        // The new status is applied before setViewData, so its delete-icon check sees the
        // current status.
        setStoreStatus(shopEntity.getStore().getC_open_store_check_contex(),mStoreEntity.getStoreStatus());
        setViewData();
        setViewEdits(!isAuditing());
    }

    /**
     * A login-required response sends the user to the login screen and closes this one.
     */
    @Override
    public void onGotoLogin(String desc) {
        LoginActivity.startActivity(mContext);
        finish();
    }


    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_open_shop;
    }

    /**
     * The activity itself serves as the RxLifecycle provider for the presenter's requests.
     */
    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
