/*
 * Collects buyer, seller, description and amount fields for a logistics order, checks them and
 * submits them through JoinLogisticsPresenter. When the activity is opened with bundle extras,
 * initData reads an order id, switches the title to edit mode and asks the presenter for that
 * order's detail. The detail result arrives through this activity's own onSuccess, which fills the
 * fields. The same id is later sent back as "id" on submit. Submission results go to an inline UI
 * callback instead, and a successful submit sets a refresh flag in shared preferences before going
 * back.
 */
package com.gardavik.online.activity.mine;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.base.base.UI;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.RegularUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.LogisticsOrderModel;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

/**
 * 创建物流订单
 */
public class CreateLogisticsOrderActivity extends BaseActivity<JoinLogisticsPresenter> implements JoinLogisticsPresenter.JoinLogisticsUi {

    /**
     * Sent as "id" on submit. It stays an empty string unless initData finds bundle extras, in
     * which case it takes that bundle's "logisticsOrderId" value, which is null if the key is
     * absent.
     */
    private String mLogisticsOrderId = "";

    private TitleView mTitleView;
    private EditText mEdBuyerName;
    private EditText mEdBuyerPhone;
    private EditText mEdSellerName;
    private EditText mEdSellerPhone;
    private EditText mEdTradeDescription;
    private EditText mEdLogisticsDescription;
    private EditText mEdOrderAmount;
    private EditText mEdPostPreferentialAmount;


    @Override
    public JoinLogisticsPresenter onCreatePresenter() {
        return new JoinLogisticsPresenter(this);
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title_view);
        mEdBuyerName = findViewById(R.id.ed_buyer_name);
        mEdSellerName = findViewById(R.id.ed_seller_name);
        mEdBuyerPhone = findViewById(R.id.ed_buyer_phone);
        mEdSellerPhone = findViewById(R.id.ed_seller_phone);
        mEdTradeDescription = findViewById(R.id.ed_trade_description);
        mEdLogisticsDescription = findViewById(R.id.ed_logistics_description);
        mEdOrderAmount = findViewById(R.id.ed_order_amount);
        mEdPostPreferentialAmount = findViewById(R.id.ed_post_preferential_amount);
        TextView tvTradeDescriptionSize = findViewById(R.id.tv_trade_description_size);
        TextView tvLogisticsDescriptionSize = findViewById(R.id.tv_logistics_description_size);
        // Each counter shows the current length followed by "/300", so 12 characters display as
        // "12/300". It updates only on text changes, including the setText calls made when order
        // detail loads.
        initEdSize(mEdTradeDescription, tvTradeDescriptionSize, "/300");
        initEdSize(mEdLogisticsDescription, tvLogisticsDescriptionSize, "/300");

        findViewById(R.id.tv_confirm_go).setOnClickListener(v -> confirmGo());
    }

    /**
     * isEmpty has already shown a toast when it returns true, so nothing further is needed here.
     * All fields are sent trimmed, and is_pay and is_finish are always sent as "0" whether
     * creating or editing.
     */
    private void confirmGo() {
        if (isEmpty()) return;
        showLoading(LanguageUtils.getOperationInPrompt("提交中..."));
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mLogisticsOrderId);
        map.put("buyer_name", getText(mEdBuyerName));
        map.put("buyer_mobile", getText(mEdBuyerPhone));
        map.put("seller_name", getText(mEdSellerName));
        map.put("seller_mobile", getText(mEdSellerPhone));
        map.put("good_description", getText(mEdTradeDescription));
        map.put("logistics_description", getText(mEdLogisticsDescription));
        map.put("order_amount", getText(mEdOrderAmount));
        map.put("preferential_amount", getText(mEdPostPreferentialAmount));
        map.put("is_pay", "0");
        map.put("is_finish", "0");
        // The loading dialog shown above is dismissed by hide() in each of the three callback
        // branches, so a new branch must also call it.
        mPresenter.crateLogisticsOrder(map, new UI<BaseEmptyModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                // Returning the activity lets the request be bound to the activity's lifecycle.
                return CreateLogisticsOrderActivity.this;
            }

            @Override
            public void onSuccess(BaseEmptyModel model) {
                // The flag is written before backActivity so it is already stored when this screen
                // is left.
                SharePreferenceUtil.setBoolean("isRefreshLogistics", true);
                hide();
                ToastUtil.show(model.getMsg());
                backActivity();
            }

            @Override
            public void onGotoLogin(String m) {
                hide();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable e) {
                hide();
                ToastUtil.show(e.getMsg());
            }
        });
    }

    /**
     * Returns true on the first failed check, in field order, after showing that check's message;
     * false means every field passed. Phone format is checked only after the phone field is known
     * to be non-empty.
     */
    private boolean isEmpty() {
        if (isEmpty(mEdBuyerName)) {
            ToastUtil.show("请填写买家姓名");
            return true;
        }
        if (isEmpty(mEdBuyerPhone)) {
            ToastUtil.show("请填写买家手机号");
            return true;
        }
        if (!RegularUtil.isPhone(mEdBuyerPhone.getText().toString().trim())) {
            ToastUtil.show(LanguageUtils.getTranslateText(
                    "请输入正确的买家手机号",
                    "S'il vous plaît entrer le numéro de téléphone correct",
                    "Ingrese El número de teléfono correcto",
                    "Please enter the correct mobile phone number"
                    ));
            return true;
        }
        if (isEmpty(mEdSellerName)) {
            ToastUtil.show("请填写卖家姓名");
            return true;
        }
        if (isEmpty(mEdSellerPhone)) {
            ToastUtil.show("请填写卖家手机号");
            return true;
        }
        if (!RegularUtil.isPhone(mEdSellerPhone.getText().toString().trim())) {
            ToastUtil.show(LanguageUtils.getTranslateText(
                    "请输入正确的卖家手机号",
                    "S'il vous plaît entrer le numéro de téléphone correct",
                    "Ingrese El número de teléfono correcto",
                    "Please enter the correct mobile phone number"
            ));
            return true;
        }
        if (isEmpty(mEdTradeDescription)) {
            ToastUtil.show("请填写商品说明");
            return true;
        }
        if (isEmpty(mEdLogisticsDescription)) {
            ToastUtil.show("请填写物流说明");
            return true;
        }
        if (isEmpty(mEdOrderAmount)) {
            ToastUtil.show("请填写订单金额");
            return true;
        }
        if (isEmpty(mEdPostPreferentialAmount)) {
            ToastUtil.show("请填写优惠后金额");
            return true;
        }
        // Rejects only when the order amount is strictly less than the discounted amount. For
        // example, 100 and 100 pass, while 100 and 120 fail. A non-numeric value in either field
        // is caught and reported instead of crashing.
        try {
            if (Double.parseDouble(getText(mEdOrderAmount)) < Double.parseDouble(getText(mEdPostPreferentialAmount))) {
                ToastUtil.show("优惠后金额必须小于订单金额");
                return true;
            }
        } catch (NumberFormatException e) {
            ToastUtil.show("请填写正确的金额");
            return true;
        }
        return false;
    }

    /**
     * The watcher is added without setting an initial value, so the counter keeps its layout text
     * until the first change.
     */
    private void initEdSize(EditText ed, TextView tv, String unit) {
        ed.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv.setText(s.length() + unit);
            }
        });
    }

    @Override
    public void initData() {
        // With no extras the screen stays in create mode: the id remains empty and no detail
        // request is made.
        if (getBundleExtras() != null) {
            mLogisticsOrderId = getBundleExtras().getString("logisticsOrderId");
            mPresenter.getLogisticsOrderDetail(mLogisticsOrderId);
            mTitleView.setCenterText("修改物流订单");
        }
    }

    /**
     * Failure to load detail is ignored, leaving the fields blank and editable.
     */
    @Override
    public void onFail(ResponeThrowable e) {

    }

    @Override
    public void onGotoLogin(String model) {
        LoginActivity.startActivity(mContext);
        finish();
    }

    @Override
    public void onSuccess(BaseDataListModel model) {
        // A missing response or order object leaves the fields as they are.
        if (model == null || model.getLogisticsOrderModel() == null) {
            return;
        }
        setViewData(model.getLogisticsOrderModel());
    }

    private void setViewData(LogisticsOrderModel model) {
        mEdBuyerName.setText(model.getBuyerName());
        mEdBuyerPhone.setText(model.getBuyerPhone());
        mEdSellerName.setText(model.getSellerName());
        mEdSellerPhone.setText(model.getSellerPhone());
        mEdTradeDescription.setText(model.getTradeDescription());
        mEdLogisticsDescription.setText(model.getLogisticsDescription());
        // Both amounts are read as numbers and passed through NumberUtil before display, so a null
        // amount from the model would throw here.
        mEdOrderAmount.setText(NumberUtil.getPriceText(NumberUtil.getPrice(model.getOrderAmount().doubleValue())));
        mEdPostPreferentialAmount.setText(NumberUtil.getPriceText(NumberUtil.getPrice(model.getPostPreferentialAmount().doubleValue())));
    }

    /**
     * The text is trimmed first, so input made only of whitespace counts as empty.
     */
    private boolean isEmpty(TextView view) {
        return TextUtils.isEmpty(getText(view));
    }

    private String getText(TextView view) {
        return view.getText().toString().trim();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_create_logistics_order;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

}
