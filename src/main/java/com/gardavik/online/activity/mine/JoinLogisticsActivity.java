/*
 * Shows a form for applying to join as a logistics company, or for editing an existing
 * application. initData asks the presenter for the current application, and the presenter delivers
 * the result to this activity's own UI callbacks. onSuccess then fills the form, stores the
 * application id and the three district levels, and enables or locks the fields by audit status.
 * The user picks an address in a cascading picker and fills in the text fields. joinGo then checks
 * the fields in a fixed order and sends a flat string map through a separate one-off callback.
 * Picker indexes, districts and logisticsId are shared state between loading, picking and
 * submitting.
 */
package com.gardavik.online.activity.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gardavik.base.base.UI;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.RegularUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.LogisticsCompaniesModel;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.language.LanguageUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.List;

/*
加入物流：0未审核，1审核通过，2驳回，3关闭
 */
public class JoinLogisticsActivity extends BaseActivity<JoinLogisticsPresenter> implements JoinLogisticsPresenter.JoinLogisticsUi {

    /**
     * Bottom bar holding the submit button; it is hidden while the status is 0 or 3, so the form
     * cannot be submitted then.
     */
    private ConstraintLayout mConBottom;
    private EditText mEdCompanyName;
    private EditText mEdPersonContact;
    private EditText mEdPersonWC;
    private EditText mEdPersonPhone;
    private EditText mEdPersonAddressDetails;
    private EditText mEdDeliveryRange;
    private EditText mEdExpenseIntroduction;
    private EditText mEdTransportableGoodsInfo;
    private EditText mEdVehicleIntroduction;
    private TextView mTvPersonAddressValue;
    private TextView mTvJoinGo;

    private TextView mTvAuditStatus;
    /**
     * Province, city and county of the current address, in that order. They are set either by the
     * picker or by a loaded application, and joinGo reads their ids and names.
     */
    private DistrictHelper.DistrictData mDistrict1, mDistrict2, mDistrict3;
    /**
     * Indexes into DistrictHelper's op1, op2 and op3 lists, passed back to the picker as its
     * initial selection. They start at 0 until a pick or calculateSelectBit changes them.
     */
    private int mOptions1 = 0, mOptions2 = 0, mOptions3 = 0;
    /**
     * Stays empty until an existing application is loaded. The presenter adds a new application
     * when it is empty and updates one when it is not.
     */
    private String logisticsId = "";


    @Override
    public JoinLogisticsPresenter onCreatePresenter() {
        return new JoinLogisticsPresenter(this);
    }

    @Override
    public void initView() {
        mConBottom = findViewById(R.id.con_bottom);
        mTvPersonAddressValue = findViewById(R.id.tv_person_address_value);
        mTvJoinGo = findViewById(R.id.tv_join_go);

        mTvAuditStatus = findViewById(R.id.tv_audit_status);

        mEdCompanyName = findViewById(R.id.ed_company_name);
        mEdPersonContact = findViewById(R.id.ed_person_contact);
        mEdPersonWC = findViewById(R.id.ed_person_wc);
        mEdPersonPhone = findViewById(R.id.ed_person_phone);
        mEdPersonAddressDetails = findViewById(R.id.ed_person_address_details);
        mEdDeliveryRange =  findViewById(R.id.ed_delivery_range);
        mEdExpenseIntroduction =  findViewById(R.id.ed_expense_introduction);
        mEdTransportableGoodsInfo =  findViewById(R.id.ed_transportable_goods_info);
        mEdVehicleIntroduction = findViewById(R.id.ed_vehicle_introduction);

        initTextSize();
    }

    private void initTextSize() {
        TextView originAddressSize =  findViewById(R.id.tv_person_address_details_size);
        TextView deliveryRangeSize =  findViewById(R.id.tv_delivery_range_size);
        TextView expenseIntroductionSize =  findViewById(R.id.tv_expense_introduction_size);
        TextView transportableGoodsInfoSize =  findViewById(R.id.tv_transportable_goods_info_size);
        TextView vehicleIntroductionSize =  findViewById(R.id.tv_vehicle_introduction_size);

        // Each label shows the current length against a fixed maximum. For example, 12 characters
        // in the address details field show "12/30". The watcher only updates the label.
        initEdSize(mEdPersonAddressDetails, originAddressSize, "/30");
        initEdSize(mEdDeliveryRange, deliveryRangeSize, "/500");
        initEdSize(mEdExpenseIntroduction, expenseIntroductionSize, "/500");
        initEdSize(mEdTransportableGoodsInfo, transportableGoodsInfoSize, "/500");
        initEdSize(mEdVehicleIntroduction, vehicleIntroductionSize, "/500");
    }

    private void initEdSize(EditText ed, TextView tv, final String str) {
        ed.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, including setText in setJoinData, so the counters
                // also match loaded data.
                tv.setText(s.length() + str);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_join_logistics;
    }

    @Override
    public void initData() {
        // The presenter passes this activity as the UI, so the result arrives in onSuccess, onFail
        // or onGotoLogin below.
        mPresenter.getLogisticsCompaniesList();
        mTvJoinGo.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                joinGo();
            }
        });
        mTvPersonAddressValue.setOnClickListener(v -> districtSelectAddress());
    }

    private void districtSelectAddress() {
        // The picker opens at the last chosen or computed indexes. On confirm, the districts are
        // read from nested lists: op2 is indexed by province and then city, and op3 by province,
        // city and then county.
        DialogFactory.createAddressDialog(mContext, (ViewGroup) findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                mOptions1 = options1;
                mOptions2 = options2;
                mOptions3 = options3;
                mDistrict1 = DistrictHelper.getInstance().getOp1().get(options1);
                mDistrict2 = DistrictHelper.getInstance().getOp2().get(options1).get(options2);
                mDistrict3 = DistrictHelper.getInstance().getOp3().get(options1).get(options2).get(options3);
                mTvPersonAddressValue.setText(getAddressName());
            }
        }, mOptions1, mOptions2, mOptions3);
    }

    /**
     * If the province and city names are equal, the label is the short province name plus the
     * county. Otherwise it is the short province, the city and the county, each separated by a
     * space.
     */
    private String getAddressName() {
        String addressName;
        if (mDistrict1.getName().equals(mDistrict2.getName())) {
            //省、市同名时只显示省和区县
            addressName = getProvinceName() + " " + mDistrict3.getName();
        } else {
            addressName = getProvinceName() + " " + mDistrict2.getName() + " " + mDistrict3.getName();
        }
        return addressName;
    }

    private String getProvinceName() {
        String name;
        // Names containing either of these two strings keep their first three characters, and all
        // others keep their first two. For example, "广东省" becomes "广东".
        if (mDistrict1.getName().contains("内蒙古") || mDistrict1.getName().contains("黑龙江")) {
            name = mDistrict1.getName().substring(0, 3);
        } else {
            name = mDistrict1.getName().substring(0, 2);
        }
        return name;
    }

    /**
     * Does nothing beyond a toast when validation fails. Otherwise it shows a loading prompt,
     * builds the request map from trimmed field text and the district data, and submits it.
     */
    private void joinGo(){
        if (isEmpty()) {
            return;
        }
        showLoading(LanguageUtils.getOperationInPrompt("提交中..."));
        HashMap<String, String> map = new HashMap<>();
        // An empty id makes the presenter call the add endpoint, and the loaded id makes it call
        // the update endpoint.
        map.put("id", logisticsId);//有id就是修改
        map.put("company_name", getText(mEdCompanyName));
        // The districts are non-null here because isEmpty rejects an empty address label. In this
        // class, that label is set only after all three districts have been assigned.
        map.put("provice_id", mDistrict1.getId());
        map.put("city_id", mDistrict2.getId());
        map.put("county_id", mDistrict3.getId());
        map.put("provice_name", mDistrict1.getName());
        map.put("city_name", mDistrict2.getName());
        map.put("county_name", mDistrict3.getName());
        map.put("address", getText(mEdPersonAddressDetails));
        map.put("c_link_man", getText(mEdPersonContact));
        map.put("c_link_phone", getText(mEdPersonPhone));
        map.put("delivery_scope", getText(mEdDeliveryRange));
        map.put("cost_introduction", getText(mEdExpenseIntroduction));
        map.put("transport_introduction", getText(mEdTransportableGoodsInfo));
        map.put("car_introduction", getText(mEdVehicleIntroduction));
        map.put("vx_code", getText(mEdPersonWC));

        // The response goes to this anonymous callback, not to the activity's own onSuccess. That
        // keeps a submit result from being treated as a reloaded application. On success the
        // screen shows the server message and closes.
        mPresenter.logisticsCompaniesList(map, new UI<BaseEmptyModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return JoinLogisticsActivity.this;
            }

            @Override
            public void onSuccess(BaseEmptyModel model) {
                // The loading dialog shown before the request is closed on every outcome.
                hide();
                ToastUtil.show(model.getMsg());
                backActivity();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                hide();
                ToastUtil.show(throwable.getMsg());
            }

            @Override
            public void onGotoLogin(String msg) {
                hide();
                LoginActivity.startActivity(mContext);
            }
        });
    }

    /**
     * Runs the checks top to bottom and stops at the first failure, so only one toast appears per
     * attempt. The phone format is checked only after the phone field is known to be non-empty.
     */
    private boolean isEmpty() {
        if (isEmpty(mEdCompanyName)) {
            ToastUtil.show("请填写公司名称");
            return true;
        }
        if (isEmpty(mTvPersonAddressValue)) {
            ToastUtil.show("请选择公司地址");
            return true;
        }

        if (isEmpty(mEdPersonAddressDetails)) {
            ToastUtil.show("请填写详细地址");
            return true;
        }

        if (isEmpty(mEdPersonContact)) {
            ToastUtil.show("请填写联系人");
            return true;
        }

        if (isEmpty(mEdPersonPhone)) {
            ToastUtil.show("请填写联系电话");
            return true;
        }

        if (!RegularUtil.isPhone(mEdPersonPhone.getText().toString().trim())) {
            ToastUtil.show(LanguageUtils.getTranslateText("请输入正确的手机号", "S'il vous plaît entrer le numéro de téléphone correct", "Ingrese El número de teléfono correcto", "Please enter the correct mobile phone number"));
            return true;
        }

        if (isEmpty(mEdPersonWC)) {
            ToastUtil.show("请填写微信号");
            return true;
        }

        if (isEmpty(mEdDeliveryRange)) {
            ToastUtil.show("请填写送货范围");
            return true;
        }

        if (isEmpty(mEdExpenseIntroduction)) {
            ToastUtil.show("请填写送货费用介绍");
            return true;
        }

        if (isEmpty(mEdTransportableGoodsInfo)) {
            ToastUtil.show("请填写可运输货物介绍");
            return true;
        }

        if (isEmpty(mEdVehicleIntroduction)) {
            ToastUtil.show("请填写运输车辆介绍");
            return true;
        }

        return false;
    }

    @Override
    public void onSuccess(BaseDataListModel model) {
        // Only the first application in the list is used. A null model or an empty list leaves the
        // form blank and logisticsId empty, so the next submit adds a new application.
        if (model != null && model.isListNotEmpty(model.getLogisticsCompaniesList()) && model.getLogisticsCompaniesList().size() > 0) {
            setJoinData(model.getLogisticsCompaniesList().get(0));
        }
    }

    private void setJoinData(LogisticsCompaniesModel model) {
        //有申请就是修改
        logisticsId = "" + model.getLogisticsId();
        // Numeric ids are turned into strings to build DistrictData. The picker indexes are then
        // looked up again by name.
        setShippingData(String.valueOf(model.getProviceId()), model.getProviceName(), String.valueOf(model.getCityId()),
                model.getCityName(), String.valueOf(model.getCountyId()), model.getCountyName());
        // setEnabled does not block setText, so locked fields still show the loaded values that
        // follow.
        setCheckStatus(model.getCheckContex(), model.getLogisticsStatus());
        mEdCompanyName.setText(model.getCompanyName());
        mEdPersonAddressDetails.setText(model.getAddress());
        mEdPersonContact.setText(model.getPersonContact());
        mEdPersonPhone.setText(model.getPersonPhone());
        mEdPersonWC.setText(model.getPersonWC());
        mEdDeliveryRange.setText(model.getDeliveryRange());
        mEdExpenseIntroduction.setText(model.getExpenseIntroduction());
        mEdTransportableGoodsInfo.setText(model.getTransportableGoodsInfo());
        mEdVehicleIntroduction.setText(model.getVehicleIntroduction());
    }

    /**
     * 设置审核状态，审核中或已关闭时不能修改内容
     * @param checkContext 审核意见
     * @param checkStatus 0未审核，1审核通过，2驳回，3关闭
     */
    private void setCheckStatus(String checkContext, int checkStatus) {
        // Fields stay editable for every status except 0 (under review) and 3 (closed).
        setIsInput(!(checkStatus == 0 || checkStatus == 3));

        // Status 1 hides the badge but leaves the bottom bar and button as they were. Any other
        // value changes nothing here beyond the enabled state set above.
        if (mTvAuditStatus != null) {
            if (checkStatus == 2) {
                mTvAuditStatus.setVisibility(View.VISIBLE);
                mTvAuditStatus.setBackgroundResource(R.drawable.bg_audit_fail);
                mTvAuditStatus.setText(LanguageUtils.getTranslateText("审核不通过:  ", "L'audit a échoué:", "Auditoría no aprobada:", "The audit failed:") + checkContext);
                //失败可修改后重新提交
                LanguageUtils.setTextView(mTvJoinGo, "重新提交", "Soumettre à nouveau", "Volver a enviar", "Resubmit");
                mConBottom.setVisibility(View.VISIBLE);
                mTvJoinGo.setTextColor(Color.WHITE);
                mTvJoinGo.setBackgroundResource(R.drawable.common_guadual_fail_btn_selector);
            } else if (checkStatus == 0) {
                mTvAuditStatus.setVisibility(View.VISIBLE);
                LanguageUtils.setTextView(mTvAuditStatus, "审核中", "En train de examiner", "Bajo revisión", "Under review");
                mConBottom.setVisibility(View.GONE); //不能点击
                mTvAuditStatus.setBackgroundResource(R.drawable.bg_auditing);
            } else if (checkStatus == 3) {
                mTvAuditStatus.setVisibility(View.VISIBLE);
                LanguageUtils.setTextView(mTvAuditStatus, "已关闭", "Fermé (e)", "Cerrado", "Closed");
                mConBottom.setVisibility(View.GONE);
                mTvAuditStatus.setBackgroundResource(R.drawable.shape_grey_bg);
            } else if (checkStatus == 1) {
                mTvAuditStatus.setVisibility(View.GONE);
            }
        }
    }

    private void setIsInput(boolean isCanInput) {
        mEdCompanyName.setEnabled(isCanInput);
        mTvPersonAddressValue.setEnabled(isCanInput);
        mEdPersonAddressDetails.setEnabled(isCanInput);
        mEdPersonContact.setEnabled(isCanInput);
        mEdPersonPhone.setEnabled(isCanInput);
        mEdPersonWC.setEnabled(isCanInput);
        mEdDeliveryRange.setEnabled(isCanInput);
        mEdExpenseIntroduction.setEnabled(isCanInput);
        mEdTransportableGoodsInfo.setEnabled(isCanInput);
        mEdVehicleIntroduction.setEnabled(isCanInput);
    }

    private void setShippingData(String provinceId, String provinceName, String cityId, String cityName, String countyId, String countyName) {
        mDistrict1 = new DistrictHelper.DistrictData(provinceId, provinceName);
        mDistrict2 = new DistrictHelper.DistrictData(cityId, cityName);
        mDistrict3 = new DistrictHelper.DistrictData(countyId, countyName);
        mTvPersonAddressValue.setText(getAddressName());
        calculateSelectBit();
    }

    /**
     * Does a linear search by name at each level. The last match wins, and a level with no match
     * keeps its previous index, which is initially 0. The city and county searches use whatever
     * province index results, even when the province name was not found.
     */
    private void calculateSelectBit() {
        //东城区不计算选中索引
        if ("东城区".equals(mDistrict3.getName())) {
            return;
        }

        //按名称在数据源中查找省市区的选中索引
        List<DistrictHelper.DistrictData> provinceList = DistrictHelper.getInstance().getOp1();
        if (provinceList != null && provinceList.size() != 0) {
            for (int i = 0; i < provinceList.size(); i++) {
                if (mDistrict1.getName().equals(provinceList.get(i).getName())) {
                    mOptions1 = i;
                }
            }

            List<List<DistrictHelper.DistrictData>> citiesList = DistrictHelper.getInstance().getOp2();
            // Each bounds check keeps the stored index from going past the list before get is
            // called.
            if (citiesList != null && citiesList.size() != 0 && mOptions1 < citiesList.size()) {
                List<DistrictHelper.DistrictData> cityList = citiesList.get(mOptions1);
                for (int j = 0; j < cityList.size(); j++) {
                    if (mDistrict2.getName().equals(cityList.get(j).getName())) {
                        mOptions2 = j;
                    }
                }

                List<List<List<DistrictHelper.DistrictData>>> countiesList = DistrictHelper.getInstance().getOp3();
                if (countiesList != null && countiesList.size() != 0 && mOptions1 < countiesList.size()) {
                    List<List<DistrictHelper.DistrictData>> countyList = countiesList.get(mOptions1);
                    if (countyList != null && countyList.size() != 0 && mOptions2 < countyList.size()) {
                        List<DistrictHelper.DistrictData> counties = countyList.get(mOptions2);
                        for (int k = 0; k < counties.size(); k++) {
                            if (mDistrict3.getName().equals(counties.get(k).getName())) {
                                mOptions3 = k;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
    }

    /**
     * An expired session while loading opens login and closes this screen. The submit path opens
     * login without closing the screen.
     */
    @Override
    public void onGotoLogin(String msg) {
        LoginActivity.startActivity(mContext);
        finish();
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    /**
     * Text containing only whitespace counts as empty, because getText trims it.
     */
    private boolean isEmpty(TextView tv) {
        return TextUtils.isEmpty(getText(tv));
    }

    private String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

}
