/*
 * Collects a consignee, phone number, three-level region and street address, then submits them
 * through AddressPresenter as either a new address or an update of an existing one. The region
 * comes from one of three paths: a preloaded AddressEntity in edit mode, a nested picker dialog,
 * or a location lookup whose names are mapped to ids through DistrictHelper. A shared text watcher
 * and each region path call setAddBtnEnable, so the save button's enabled state follows checkOk
 * after every change. The presenter answers through onSuccess, onFail or onGotoLogin, and a
 * successful save finishes the activity with RESULT_OK, in one case returning the saved entity to
 * the caller.
 */
package com.gardavik.online.activity.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.RegularUtil;
import com.gardavik.base.utils.StringUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.AddressEntity;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.presenter.AddressPresenter;
import com.gardavik.online.util.LocationUtil;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.UserManager;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 描述：填写地址
 */
public class AddressAddActivity extends BaseActivity<AddressPresenter> implements AddressPresenter.AddressUi {

    /**
     * Despite its text, this extra carries the whole serialized AddressEntity; initData reads it
     * back with getSerializableExtra.
     */
    private static final String KEY_ADDRESS = "addressId";
    private TextView tv_person_contact, tv_person_phone, tv_person_address, tv_person_address_value, tv_address_detail, tv_person_address_arrow, tv_confirm;
    private EditText et_person_contact, et_person_phone, et_person_address_details;
    private LinearLayout ll_person_address, ll_location, ll_default_address;
    private TitleView mTitleView;
    private CheckBox cb_default;

    /**
     * Province, city and county levels, always assigned together as a set; checkOk treats any null
     * level as an incomplete form, and addOrEdit reads all three without null checks.
     */
    private DistrictHelper.DistrictData mDistrict_01, mDistrict_02, mDistrict_03;

    /**
     * The context must be an Activity because of the cast, otherwise a ClassCastException is
     * thrown; the caller receives the outcome in onActivityResult under KEY_REQUEST_CODE.
     */
    public static void startActivity(Context context, AddressEntity addressEntity) {
        ((Activity) context).startActivityForResult(new Intent(context, AddressAddActivity.class)
                .putExtra(KEY_ADDRESS, addressEntity), KEY_REQUEST_CODE);
    }

    /**
     * 是否点击item后直接回调数据
     * @param context
     * @param clickItemBack
     */
    public static void startActivity(Context context, boolean clickItemBack) {
        ((Activity) context).startActivityForResult(new Intent(context, AddressAddActivity.class)
                .putExtra(KEY_CLICK_ITEM_BACK, clickItemBack), KEY_REQUEST_CODE);
    }

    /**
     * The null argument can only bind to the AddressEntity overload, since a boolean cannot be
     * null, so this opens the screen in add mode with click-back off.
     */
    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    public static final String KEY_CLICK_ITEM_BACK = "key_click_item_back";//点击item后回调地址实体
    /**
     * Extra placed on the result intent that holds mTempEntity, only for a new address opened with
     * click-back on.
     */
    public static final String KEY_RESULT_DATA = "key_result_data";//回调结果
    public static final int KEY_REQUEST_CODE = 0x42;//请求码

    /**
     * Non-empty only in edit mode; addOrEdit and onSuccess both branch on it.
     */
    private String addressId;
    private AddressEntity addressEntity;
    /**
     * Read from KEY_CLICK_ITEM_BACK; it stays false when the extra is absent, because the field's
     * own default is passed as the fallback.
     */
    private boolean forResult;

    @Override
    public AddressPresenter onCreatePresenter() {
        return new AddressPresenter(this);
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("新增收货地址", "Ajouter une adresse de livraison", "Nueva dirección de entrega", "Add shipping address"));
        tv_person_contact = findViewById(R.id.tv_person_contact);
        et_person_contact = findViewById(R.id.et_person_contact);
        tv_person_phone = findViewById(R.id.tv_person_phone);
        et_person_phone = findViewById(R.id.et_person_phone);
        ll_person_address = findViewById(R.id.ll_person_address);
        tv_person_address = findViewById(R.id.tv_person_address);
        tv_person_address_value = findViewById(R.id.tv_person_address_value);
        tv_person_address_arrow = findViewById(R.id.tv_person_address_arrow);
        tv_address_detail = findViewById(R.id.tv_address_detail);
        ll_location = findViewById(R.id.ll_location);
        et_person_address_details = findViewById(R.id.et_person_address_details);
        ll_default_address = findViewById(R.id.ll_default_address);
        cb_default = findViewById(R.id.cb_default);
        tv_confirm = findViewById(R.id.tv_confirm);
        TextView tv_person_phone = findViewById(R.id.tv_person_phone);
        TextView tv_02 = findViewById(R.id.tv_02);
        TextView tv_03 = findViewById(R.id.tv_03);
        et_person_contact.setHint(LanguageUtils.getTranslateText("请填写", "Veuillez remplir", "Por favor completar", "Please fill in"));
        et_person_phone.setHint(LanguageUtils.getTranslateText("请输入手机号码", "Entrer le numéro de téléphone", "Introduzca el número de teléfono", "Please enter your phone number"));
        LanguageUtils.setTextView(tv_person_contact,"收货人","Destinataire","Destinataire","Consignee");
        LanguageUtils.setTextView(tv_person_phone,"手机号码","Numéro de téléphone","Numéro de téléphone","Phone number");
        LanguageUtils.setTextView(tv_person_address,"所在地区","Région","Région","Area");
        LanguageUtils.setTextView(tv_address_detail,"详细地址","Adresse précise","Adresse précise","Detailed address");
        LanguageUtils.setTextView(tv_02,"定位","Position","Posicionamiento","location");
        LanguageUtils.setTextView(tv_person_address_value,"请选择","Veuillez sélectionner","Veuillez sélectionner","Please choose");
        LanguageUtils.setTextView(tv_03,"设为默认地址","Adresse par défaut","Dirección predeterminada","Set as default address");
        LanguageUtils.setTextView(tv_confirm,"保存收货地址","Conserver l'adresse de livraison","Conserver l'adresse de livraison","Save shipping address");
    }

    @Override
    public void initData() {
        forResult = getIntent().getBooleanExtra(KEY_CLICK_ITEM_BACK, forResult);
        ll_person_address.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                districtSelect();
                // Hides the soft keyboard so it does not cover the picker that districtSelect just
                // opened.
                showKeyboard(false);
            }
        });
        ll_location.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                location();
            }
        });
        // One watcher serves all three text fields; region changes do not pass through it, which
        // is why every region path calls setAddBtnEnable itself.
        MyTextWatcher textWatcher = new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setAddBtnEnable();
            }
        };
        et_person_address_details.addTextChangedListener(textWatcher);
        et_person_phone.addTextChangedListener(textWatcher);
        et_person_contact.addTextChangedListener(textWatcher);
        tv_confirm.setOnClickListener(v -> addOrEdit());
        setAddBtnEnable();
        //初始化编辑地址
        addressEntity = (AddressEntity) getIntent().getSerializableExtra(KEY_ADDRESS);
        // A null entity means add mode: addressId stays null and the form starts empty.
        if (addressEntity != null) {
            addressId = String.valueOf(addressEntity.getId());
            setViewDatas();
        }
    }

    /**
     * Fills the form from addressEntity for editing; the region is restored only when
     * DistrictHelper resolves an id for all three names, otherwise the district fields stay null
     * and saving remains disabled until a region is picked.
     */
    private void setViewDatas() {
        et_person_contact.setText(addressEntity.getConsignee());
        et_person_phone.setText(addressEntity.getPhone());
        et_person_address_details.setText(addressEntity.getAddress());
        cb_default.setChecked(addressEntity.isDefault());
        if (addressEntity.isDefault()) {
            // Installed only when the loaded address is already the default; any toggle is forced
            // back to checked, so the update always sends isDefault as "1".
            cb_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //默认地址不可取消
                    cb_default.setChecked(true);
                }
            });
        }
        String provinceId = DistrictHelper.getInstance().getId(addressEntity.getProvinceName());
        String cityId = DistrictHelper.getInstance().getId(addressEntity.getCityName());
        String districtId = DistrictHelper.getInstance().getId(addressEntity.getCountyName());
        LogUtil.d("provinceId = " + provinceId + "; cityId = " + cityId + "; districtId = " + districtId);
        if (!EmptyUtil.isEmpty(provinceId) && !EmptyUtil.isEmpty(cityId) && !EmptyUtil.isEmpty(districtId)) {
            mDistrict_01 = new DistrictHelper.DistrictData(provinceId, addressEntity.getProvinceName());
            mDistrict_02 = new DistrictHelper.DistrictData(cityId, addressEntity.getCityName());
            mDistrict_03 = new DistrictHelper.DistrictData(districtId, addressEntity.getCountyName());
            // When province and city names match, the province is dropped from the label to avoid
            // repeating it: province "A", city "A", county "B" shows "AB" instead of "AAB".
            if (StringUtil.contentEquals(addressEntity.getProvinceName(), addressEntity.getCityName()))
                tv_person_address_value.setText(addressEntity.getCityName() + addressEntity.getCountyName());
            else
                tv_person_address_value.setText(addressEntity.getProvinceName() + addressEntity.getCityName() + addressEntity.getCountyName());
        }
        mTitleView.setCenterText(LanguageUtils.getTranslateText("编辑收货地址", "Modifier l'adresse de livraison", "Editar la dirección de entrega", "Edit shipping address"));
        tv_confirm.setText(LanguageUtils.getSaveText());
        // Re-evaluates the button after the setText calls above, once the district fields have
        // been assigned.
        setAddBtnEnable();
    }

    private AddressEntity mTempEntity;

    private void addOrEdit() {
        // Validation runs on the trimmed phone text; on failure the field is cleared and focused,
        // and the method returns before the loading dialog or any request starts.
        if (!RegularUtil.isPhone(getText(et_person_phone))) {
            ToastUtil.show(LanguageUtils.getTranslateText("手机号输入错误,请重新输入","Le numéro de téléphone est entré incorrectement, Veuillez le saisir à nouveau","Error al ingresar El número de teléfono, vuelva a ingresar","Wrong mobile phone number entered, please re-enter it"));
            et_person_phone.setText("");
            showKeyboard(true);
            et_person_phone.setFocusable(true);
            et_person_phone.setFocusableInTouchMode(true);
            et_person_phone.requestFocus();
            return;
        }
        // The loading dialog is hidden by LoadingDialog.hide in onSuccess and onGotoLogin.
        showLoading(LanguageUtils.getOperationInPrompt("提交中..."));
        // The district fields are non-null here because the button that triggers this method is
        // enabled only while checkOk passes. The default flag is sent as "1" or "0".
        NetParams netParams = NetParams.crete()
                .add("memberId", UserManager.getInstance().getUser().getUserId())
                .add("consignee", getText(et_person_contact))
                .add("phone", getText(et_person_phone))
                .add("address", getText(et_person_address_details))
                .add("provinceId", mDistrict_01.getId())
                .add("provinceName", mDistrict_01.getName())
                .add("cityId", mDistrict_02.getId())
                .add("cityName", mDistrict_02.getName())
                .add("countyId", mDistrict_03.getId())
                .add("countyName", mDistrict_03.getName())
                .add("isDefault", cb_default.isChecked() ? "1" : "0");
        // Mirrors the submitted values so onSuccess can hand them to the caller; it has no id
        // until the server's receiverId is set there, and the default flag is not copied.
        mTempEntity = new AddressEntity();
        mTempEntity.setAddress(getText(et_person_address_details));
        mTempEntity.setCityName(mDistrict_02.getName());
        mTempEntity.setCountyName(mDistrict_03.getName());
        mTempEntity.setProvinceName(mDistrict_01.getName());
        mTempEntity.setPhone(getText(et_person_phone));
        mTempEntity.setConsignee(getText(et_person_contact));
        // A non-empty addressId selects update, with the id added to the same parameters;
        // otherwise the request adds a new address.
        if (!EmptyUtil.isEmpty(addressId)) {
            netParams.add("id", addressId);
            mPresenter.update(netParams);
        } else
            mPresenter.add(netParams);
    }

    private void setAddBtnEnable() {
        tv_confirm.setEnabled(checkOk());
    }

    /**
     * Uses the trimmed text, so a field holding only spaces counts as empty.
     */
    private boolean isEmpty(TextView textView) {
        return TextUtils.isEmpty(getText(textView));
    }

    private String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 检查是否都填好了
     *
     * @return
     */
    public boolean checkOk() {
        if (isEmpty(et_person_contact)) {
            return false;
        }
        if (isEmpty(et_person_phone)) {
            return false;
        }
        if (mDistrict_01 == null || mDistrict_02 == null || mDistrict_03 == null) {
            return false;
        }
        return !isEmpty(et_person_address_details);
    }

    /**
     * 定位
     */
    private void location() {
        // The callback fills the region only when all three names resolve to ids; if any id is
        // missing the previous region stays, but the detail field is still overwritten.
        new LocationUtil(mContext, new LocationUtil.LocationListener() {
            @Override
            public void callBack(LocationUtil.LocationEntity locationEntity) {
                // A null result or a null address shows a failure toast and returns, leaving the
                // form unchanged.
                if (locationEntity == null || locationEntity.address == null) {
                    ToastUtil.show(LanguageUtils.getLoadFailPrompt("定位失败"));
                    return;
                } else {
                    ToastUtil.show(LanguageUtils.getTranslateText("定位成功","","",""));
                }
                String provinceName = locationEntity.address.province;
                String cityName = locationEntity.address.city;
                String districtName = locationEntity.address.district;
                String provinceId = DistrictHelper.getInstance().getId(provinceName);
                String cityId = DistrictHelper.getInstance().getId(cityName);
                String districtId = DistrictHelper.getInstance().getId(districtName);
                LogUtil.d("provinceId = " + provinceId + "; cityId = " + cityId + "; districtId = " + districtId);
                if (!EmptyUtil.isEmpty(provinceId) && !EmptyUtil.isEmpty(cityId) && !EmptyUtil.isEmpty(districtId)) {
                    mDistrict_01 = new DistrictHelper.DistrictData(provinceId, provinceName);
                    mDistrict_02 = new DistrictHelper.DistrictData(cityId, cityName);
                    mDistrict_03 = new DistrictHelper.DistrictData(districtId, districtName);
                    if (StringUtil.contentEquals(provinceName, cityName))
                        tv_person_address_value.setText(cityName + districtName);
                    else
                        tv_person_address_value.setText(provinceName + cityName + districtName);
                }
                // Street and street number are joined with no separator.
                et_person_address_details.setText(locationEntity.address.street + locationEntity.address.streetNumber);
                setAddBtnEnable();
            }
        });
    }

    /**
     * 地址
     */
    private void districtSelect() {

        // The picker indices select through nested lists: options1=2, option2=0, options3=5 picks
        // op1[2], op2[2][0] and op3[2][0][5]. The label follows the same rule as setViewDatas,
        // dropping the province when it equals the city.
        DialogFactory.createAddressDialog(mContext, (ViewGroup) findViewById(R.id.rl_bottom),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        mDistrict_01 = DistrictHelper.getInstance().getOp1().get(options1);
                        mDistrict_02 = DistrictHelper.getInstance().getOp2().get(options1).get(option2);
                        mDistrict_03 = DistrictHelper.getInstance().getOp3().get(options1).get(option2).get(options3);
                        if (StringUtil.contentEquals(mDistrict_01.getPickerViewText(), mDistrict_02.getPickerViewText()))
                            tv_person_address_value.setText(mDistrict_02.getPickerViewText() + mDistrict_03.getPickerViewText());
                        else
                            tv_person_address_value.setText(mDistrict_01.getPickerViewText() + mDistrict_02.getPickerViewText() + mDistrict_03.getPickerViewText());
                        setAddBtnEnable();
                    }
                });

    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof BaseCommonModel) {
            BaseCommonModel model = (BaseCommonModel) o;
            LoadingDialog.hide();
            ToastUtil.show(model.getMsg());
            if (EmptyUtil.isEmpty(addressId)) {
                if (forResult) {
                    mTempEntity.setId(model.getReceiverId());
                    setResult(Activity.RESULT_OK, getIntent().putExtra(KEY_RESULT_DATA, mTempEntity));
                } else
                    setResult(Activity.RESULT_OK);
                finish();
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onGotoLogin(String msg) {
        LoadingDialog.hide();
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        ToastUtil.show(responeThrowable.getMsg());
    }

    @Override
    public int getContentView() {
        return R.layout.activity_adrees_add;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
