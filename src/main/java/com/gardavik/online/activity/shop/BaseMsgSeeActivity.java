/*
 * Read-only view of the current store's name, main categories, contact person, phone and address.
 * initView sets the translated labels. initData fills the values from the store held by StoreUtil,
 * but only when StoreUtil reports it is initialised; otherwise the value fields keep whatever the
 * layout shows. startActivity launches it from any Context with no extras, because everything it
 * shows comes from StoreUtil.
 */
package com.gardavik.online.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.StoreUtil;

/**
 * 功能：查看店铺基本信息 (只读), 数据取自 StoreUtil
 */
public class BaseMsgSeeActivity extends BaseActivity {

    private TextView mTvShopName;
    private TextView mTvShopHint;
    private TextView mTvPeopleName;
    private TextView mTvPeoplePhone;
    private TextView mTvPersonAddressValue;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BaseMsgSeeActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_shop_base_msg_see;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(LanguageUtils.getTranslateText("查看店铺信息", "Info sur le magasin", "Información de la tienda", "Check store information"));
        mTvShopName = findViewById(R.id.tv_shop_name);
        mTvShopHint = findViewById(R.id.tv_shop_hint);
        mTvPeopleName = findViewById(R.id.tv_people_name);
        mTvPeoplePhone = findViewById(R.id.tv_people_phone);
        mTvPersonAddressValue = findViewById(R.id.tv_person_address_value);

        // The labels tv_01 to tv_05 are only translated here and never bound to store data.
        LanguageUtils.setTextView(findViewById(R.id.tv_01), "店铺名字", "Nom de la boutique", "Nombre de la tienda", "Store name");
        LanguageUtils.setTextView(findViewById(R.id.tv_02), "\u5e97\u94fa\u4ecb\u7ecd", "Description de la boutique", "Presentaci\u00f3n de la tienda", "Store introduction");
        LanguageUtils.setTextView(findViewById(R.id.tv_03), "\u8054\u7cfb\u4eba", "Contacts", "Persona de contacto", "Contact");
        LanguageUtils.setTextView(findViewById(R.id.tv_04), "\u8054\u7cfb\u7535\u8bdd", "Num\u00e9ro de t\u00e9l\u00e9phone de contact", "N\u00famero de contacto", "Contact number");
        LanguageUtils.setTextView(findViewById(R.id.tv_05), "\u8054\u7cfb\u5730\u5740", "Adresse de contact", "Direcci\u00f3n de contacto", "Contact address");
    }

    @Override
    public void initData() {
        // This guard keeps setViewData from running before the store has been loaded.
        if (StoreUtil.getInstance().isInited()) {
            setViewData(StoreUtil.getInstance().getStore());
        }
    }

    private void setViewData(StoreEntity store) {
        mTvShopName.setText(store.getcStoreName());
        // The field called the hint actually displays the store's main categories.
        mTvShopHint.setText(store.getMainCategories());
        mTvPeopleName.setText(store.getcLinkMan());
        mTvPeoplePhone.setText(store.getcLinkPhone());
        // 省市同名(直辖市)时只写一次
        String city = store.getCityName() == null || store.getCityName().equals(store.getProviceName()) ? "" : store.getCityName();
        // Province, city and county are joined with no separator, and a single space comes before
        // the detailed address.
        mTvPersonAddressValue.setText(store.getProviceName() + city + store.getCountyName() + " " + store.getcLinkAddress());
    }
}
