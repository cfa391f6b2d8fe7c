/*
 * Lets a user edit the current store's introduction, contact name, phone and contact address, then
 * post the changes to the server. initData loads the cached store into the fields and keeps it as
 * the baseline. Every text watcher and the district picker call setBtConfirm, so the save button
 * is enabled only when all fields are filled and at least one differs from that baseline. Saving
 * sends a multipart form through OkHttpUtil. On success it refreshes the cached store and closes
 * the screen.
 */
package com.gardavik.online.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.StoreUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class BaseMsgSetActivity extends BaseActivity {

    private TitleView mTitleView;
    private TextView mTvShopName,
            mTvShopHint,
            mTvPersonAddress,
            mTvPersonAddressValue,
            mTvPersonAddressDetailsSize,
            mTvPersonAddressArrow,
            mTvShopHintSize,
            mTvSaveData;
    private EditText mEtShopHint,
            mEtPeopleName,
            mEtPeoplePhone,
            mEtPersonAddressDetails;
    private LinearLayout mLlPersonAddress;

    /**
     * Baseline store from StoreUtil, used for change detection and as the source of the store id
     * sent on save. It stays null when no store was cached, and then checkOK keeps the save button
     * disabled.
     */
    private StoreEntity mOldStoreEntity;

    /**
     * Province, city and county picked for the contact address. setViewData seeds them from the
     * stored ids and names, and a picker selection replaces them. checkOK and setShop read their
     * ids without null checks, and both run only after setViewData has set them.
     */
    private DistrictHelper.DistrictData mDistrict_01,
            mDistrict_02,
            mDistrict_03;

    /**
     * Launches this screen with a plain intent and no extras, since all data comes from StoreUtil.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BaseMsgSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_shop_base_msg_set;
    }

    @Override
    public IPresenter onCreatePresenter() {
        // This screen uses no presenter, so network work is done directly in setShop.
        return null;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("\u4fee\u6539\u5e97\u94fa\u4fe1\u606f", "Modifier les informations du magasin", "Modificar la tienda Informaci\u00f3n", "Modify store information"));

        mTvShopName = findViewById(R.id.tv_shop_name);
        mTvShopHint = findViewById(R.id.tv_shop_hint);
        mEtShopHint = findViewById(R.id.et_shop_hint);
        mTvShopHintSize = findViewById(R.id.tv_shop_hint_size);

        mEtPeopleName = findViewById(R.id.et_people_name);
        mEtPeoplePhone = findViewById(R.id.et_people_phone);

        mLlPersonAddress = findViewById(R.id.ll_person_address);
        mTvPersonAddress = findViewById(R.id.tv_person_address);
        mTvPersonAddressValue = findViewById(R.id.tv_person_address_value);
        mTvPersonAddressArrow = findViewById(R.id.tv_person_address_arrow);
        mEtPersonAddressDetails = findViewById(R.id.et_person_address_details);
        mTvPersonAddressDetailsSize = findViewById(R.id.tv_person_address_details_size);


        TextView view_01 = findViewById(R.id.tv_01);
        TextView view_02 = findViewById(R.id.tv_02);

        mEtPersonAddressDetails.setHint(LanguageUtils.getTranslateText("\u8bf7\u8f93\u5165\u8be6\u7ec6\u5730\u5740", "Veuillez remplir adresse d\u00e9taill\u00e9e", "Por favor completar direcci\u00f3n detallada", "Please fill in detailed address"));

        LanguageUtils.setTextView(view_01, "\u8054\u7cfb\u4eba", "Contacts", "Persona de contacto", "Contact");
        LanguageUtils.setTextView(view_02, "\u8054\u7cfb\u7535\u8bdd", "Num\u00e9ro de t\u00e9l\u00e9phone de contact", "N\u00famero de contacto", "Contact number");
        LanguageUtils.setTextView(mTvShopHint, "\u5e97\u94fa\u4ecb\u7ecd", "Description de la boutique", "Presentaci\u00f3n de la tienda", "Store introduction");
        LanguageUtils.setTextView(mTvPersonAddress, "\u8054\u7cfb\u5730\u5740", "Adresse de contact", "Direcci\u00f3n de contacto", "Contact address");

        mEtShopHint.setHint(LanguageUtils.getTranslateText("\u8bf7\u586b\u5199\u5e97\u94fa\u4ecb\u7ecd", "Veuillez remplir", "Por favor completar", "Please fill in"));
        mEtPeopleName.setHint(LanguageUtils.getTranslateText("\u8bf7\u586b\u5199", "Veuillez remplir", "Por favor completar", "Please fill in"));
        mEtPeoplePhone.setHint(LanguageUtils.getTranslateText("\u8bf7\u586b\u5199", "Veuillez remplir", "Por favor completar", "Please fill in"));

        mTvPersonAddressValue.setHint(LanguageUtils.getTranslateText("\u8bf7\u9009\u62e9", "Veuillez s\u00e9lectionner", "Por favor seleccione", "Please choose"));

        mTvSaveData = findViewById(R.id.tv_save_data);
        mTvSaveData.setText(LanguageUtils.getSaveText());

        // Tapping the whole address row, not only its arrow, opens the region picker.
        mLlPersonAddress.setOnClickListener(v -> districtSelect());

        // One watcher is shared by the name and phone fields, because both only need the save
        // button re-checked.
        MyTextWatcher textWatcher = new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                setBtConfirm();
            }
        };

        mEtPersonAddressDetails.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the current length against 30, for example "12/30" after 12 characters.
                // The limit itself is not enforced in this code.
                mTvPersonAddressDetailsSize.setText(s.length() + "/30");
                setBtConfirm();
            }
        });

        mEtShopHint.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The same counter for the introduction, against 50 characters.
                mTvShopHintSize.setText(s.length() + "/50");
                setBtConfirm();
            }
        });

        mEtPeoplePhone.addTextChangedListener(textWatcher);
        mEtPeopleName.addTextChangedListener(textWatcher);
        mTvSaveData.setOnClickListener(v -> setShop());
    }

    @Override
    public void initData() {
        // When no store has been loaded yet, the fields stay blank and mOldStoreEntity stays null,
        // so nothing can be saved.
        if (StoreUtil.getInstance().isInited()) {
            setViewData(StoreUtil.getInstance().getStore());
        }
    }

    private void setViewData(StoreEntity store) {
        if (store == null) return;
        // Assigned before the setText calls below, because each setText fires a watcher that calls
        // checkOK, which compares against this baseline.
        mOldStoreEntity = store;

        // Numeric ids are turned into strings with "" + so they match DistrictData ids in checkOK.
        // For example, a province id of 5 becomes "5".
        mDistrict_01 = new DistrictHelper.DistrictData("" + store.getProviceId(), store.getProviceName());
        mDistrict_02 = new DistrictHelper.DistrictData("" + store.getCityId(), store.getCityName());
        mDistrict_03 = new DistrictHelper.DistrictData("" + store.getCountyId(), store.getCountyName());

        // Only the county name is displayed, but all three levels are kept for the save request.
        mTvPersonAddressValue.setText(store.getCountyName());

        mTvShopName.setText(store.getcStoreName());
        mEtShopHint.setText(store.getMainCategories());
        mEtPeopleName.setText(store.getcLinkMan());
        mEtPeoplePhone.setText(store.getcLinkPhone());
        mEtPersonAddressDetails.setText(store.getcLinkAddress());

        // Re-evaluates the button once all fields hold the stored values. Because nothing differs
        // yet, this leaves it disabled.
        setBtConfirm();
    }

    private void districtSelect() {
        // Shows the address picker inside the rl_bottom container. The listener receives one index
        // for each of the three wheels.
        DialogFactory.createAddressDialog(mContext, (ViewGroup) findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The option lists are nested by parent index. For selection (2, 0, 3), the city
                // is getOp2().get(2).get(0) and the county is getOp3().get(2).get(0).get(3).
                mDistrict_01 = DistrictHelper.getInstance().getOp1().get(options1);
                mDistrict_02 = DistrictHelper.getInstance().getOp2().get(options1).get(options2);
                mDistrict_03 = DistrictHelper.getInstance().getOp3().get(options1).get(options2).get(options3);

                mTvPersonAddressValue.setText(mDistrict_03.getPickerViewText());

                setBtConfirm();
            }
        });
    }

    /**
     * Enables the save button only when every field is filled and something differs from the stored data.
     */
    public void setBtConfirm() {
        mTvSaveData.setEnabled(checkOK());
    }

    /**
     * Checks, in order, that every field is non-blank after trimming, that a baseline exists, and
     * that at least one value differs. For example, if only the phone changes from "123" to "124",
     * the result is true. A null stored value never equals the text, so it counts as a change.
     */
    private boolean checkOK() {
        if (isEmpty(mEtShopHint)) return false;

        if (isEmpty(mEtPeopleName) || isEmpty(mEtPeoplePhone) || isEmpty(mTvPersonAddressValue) || isEmpty(mEtPersonAddressDetails))
            return false;

        if (mOldStoreEntity == null) return false;

        return !getText(mEtShopHint).equals(mOldStoreEntity.getMainCategories()) ||
                !getText(mEtPeoplePhone).equals(mOldStoreEntity.getcLinkPhone()) ||
                !getText(mEtPeopleName).equals(mOldStoreEntity.getcLinkMan()) ||
                !getText(mEtPersonAddressDetails).equals(mOldStoreEntity.getcLinkAddress()) ||
                !mDistrict_01.getId().equals("" + mOldStoreEntity.getProviceId()) ||
                !mDistrict_02.getId().equals("" + mOldStoreEntity.getCityId()) ||
                !mDistrict_03.getId().equals("" + mOldStoreEntity.getCountyId());
    }

    /**
     * Text that is only whitespace counts as empty, because getText trims before the check.
     */
    private boolean isEmpty(TextView tv) {
        return TextUtils.isEmpty(getText(tv));
    }

    /**
     * Both the validation and the save request use this trimmed form, so leading and trailing
     * spaces are never sent.
     */
    private String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

    private void setShop() {
        // Checks connectivity before the loading dialog appears, so an offline tap only shows a
        // toast.
        if (!NetworkUtil.isNetConnected(mContext)) {
            ToastUtil.showNetError();
            return;
        }
        showLoading(LanguageUtils.getOperationInPrompt("\u4fdd\u5b58\u4e2d..."));
        // Builds the form fields the updateSimpleStore endpoint reads. The store id comes from the
        // baseline, and each address level sends both its id and its name.
        MultipartBodyFactory builder = MultipartBodyFactory.crete()
                .addString("c_store_id", "" + mOldStoreEntity.getId())
                .addString("main_categories", "" + getText(mEtShopHint))
                .addString("c_link_man", getText(mEtPeopleName))
                .addString("c_link_phone", getText(mEtPeoplePhone))
                .addString("c_link_address", getText(mEtPersonAddressDetails))

                .addString("provice_id", mDistrict_01.getId())
                .addString("provice_name", mDistrict_01.getName())

                .addString("city_id", mDistrict_02.getId())
                .addString("city_name", mDistrict_02.getName())

                .addString("county_id", mDistrict_03.getId())
                .addString("county_name", mDistrict_03.getName());

        // The callback runs on an OkHttp worker thread. That is why the success branch moves its
        // UI work into runOnUiThread.
        OkHttpUtil.request(ApiHost.getHost() + "hdmyb2b_server/storeController/updateSimpleStore", builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Dismisses the loading dialog and shows the exception message when the request
                // fails at the transport level.
                hide();
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string before hiding the loader, so the response is
                // consumed once and then parsed by OkHttpUtil.isSuccessful.
                String result = response.body().string();
                hide();
                LogUtil.d(TAG, "\u4fdd\u5b58\u6210\u529f --- " + result);
                HttpResult httpResult = OkHttpUtil.isSuccessful(result);
                // On success, the cached store is refreshed through checkStore before the screen
                // closes, so later screens read the updated data. Otherwise the server message is
                // shown and the screen stays open for another try.
                if (httpResult.isDataSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StoreUtil.getInstance().checkStore();
                            ToastUtil.show(httpResult.getMsg());
                            backActivity();
                        }
                    });
                } else {
                    ToastUtil.show(httpResult.getMsg());
                }
            }
        });
    }
}
