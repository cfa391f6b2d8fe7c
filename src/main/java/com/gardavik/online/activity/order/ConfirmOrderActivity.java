/*
 * Shows an order-confirmation screen for the shop items passed in through the launching intent. On
 * start it asks the presenter for the user's address and for the coupons and full-reduction
 * discount that apply to the passed total. The displayed payable amount starts as that total, is
 * lowered by the full-reduction amount, and is replaced by a coupon's paid figure when a coupon is
 * picked. Paying builds a request map, either for a single shop whose productEntityList is set or
 * for a cart order, and sends it through OkHttpUtil. On success the payment screen opens with the
 * returned order id and the payable text on screen, and the pay button stays disabled until an
 * address exists or self-pickup is switched on.
 */
package com.gardavik.online.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.IProductInfo;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.MathExtend;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.address.AddressAddActivity;
import com.gardavik.online.activity.address.AddressManagerActivity;
import com.gardavik.online.activity.details.CouponModel;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.adapter.ConfirmOrderAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.AddressEntity;
import com.gardavik.online.model.cart.ShopEntity;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.pay.OrderPayModel;
import com.gardavik.online.presenter.ConfirmOrderPresenter;
import com.gardavik.online.view.ChooseCouponDialog;
import com.gardavik.online.view.CouponRuleDialog;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述： 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity<ConfirmOrderPresenter> implements ConfirmOrderPresenter.ConfirmOrderUI {

    /**
     * Intent extra key for the ShopEntity list; the float total travels separately under "tp".
     */
    private static final String KEY_BUY_LIST = "buy_list";
    /**
     * Read back in initData; when it is null or empty, no price or list is set up and addOrder
     * returns without sending anything.
     */
    private ArrayList<ShopEntity> mShopEntitys;
    private TextView mTvName, mTvPhone, mTvAddress, mTvCountPirce, mTvImmediatePayment;
    private RecyclerView mRvList;
    private Switch mSwitchSelf;
    private View mAddressNo, mAddressYes;
    private AddressEntity mAddressEntity;
    private ConstraintLayout mConCoupon;
    /**
     * mReducedPrice is the full-reduction amount from the server and is subtracted from the total,
     * mUseNum is the count shown in the coupon row, and mTotalCount is the coupon total, where
     * zero hides the coupon row and blocks the chooser.
     */
    private int mReducedPrice, mUseNum, mTotalCount;
    /**
     * mReducedString is sent as "coupon_sort" and starts empty, so an order placed before the
     * coupon query answers carries "". mTotalPrice is the string form of the passed total and is
     * the base for the payable amount.
     */
    private String mReducedString = "", mFullContent, mFullStartTime, mFullEndTime, mTotalPrice;
    private ConstraintLayout mConFullReduction;
    private TextView mTvAmountMoney, mTvFullReductionMoney;
    /**
     * Each coupon's isCheck flag is 1 when selected, 0 when selectable and -1 when unavailable;
     * the list is replaced by the server's list in useCouponOrder.
     */
    private List<CouponModel> mCouponList = new ArrayList<>();

    /**
     * The list is put as a Serializable extra, which initData reads back under the same key.
     */
    public static void startActivity(Context context, ArrayList<ShopEntity> data, float totalPrice) {
        context.startActivity(new Intent(context, ConfirmOrderActivity.class)
                .putExtra(KEY_BUY_LIST, data)
                .putExtra("tp", totalPrice));

    }

    @Override
    public ConfirmOrderPresenter onCreatePresenter() {
        return new ConfirmOrderPresenter(this);
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        // One text per supported language; LanguageUtils returns the one for the current language.
        titleView.setCenterText(LanguageUtils.getTranslateText("确认订单", "Confirmer les commandes",
                "Confirmar la compra", "Confirm order"));
        mSwitchSelf = findViewById(R.id.switch_self);
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvAddress = findViewById(R.id.tv_address);
        mTvAmountMoney = findViewById(R.id.tv_amount_money);
        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        TextView tv01 = findViewById(R.id.tv_01);
        TextView tv02 = findViewById(R.id.tv_02);
        TextView tv03 = findViewById(R.id.tv_03);
        TextView tvSelfRaising = findViewById(R.id.tv_self_raising);
        LanguageUtils.setTextView(tvSelfRaising, "是否自提", "Si oui ou non",
                "¿se menciona", "Self-raising or not");
        LanguageUtils.setTextView(tv01, "合计:", "Total:",
                "Total:", "Total:");
        LanguageUtils.setTextView(tv02, "优惠券", "Coupons",
                "Cupón", "Coupon");
        LanguageUtils.setTextView(tv03, "满减", "Réduction complète",
                "Completo menos", "Full reduction");
        mTvCountPirce = findViewById(R.id.tv_count_pirce);
        mTvImmediatePayment = findViewById(R.id.tv_immediate_payment);
        mTvImmediatePayment.setText(LanguageUtils.getTranslateText("立即支付", "Payer maintenant",
                "Pague ahora", "Pay now"));
        // The address arrives later through onSuccess(AdapterEntity), which uses the address views
        // found just below.
        mPresenter.getAddress();
        mAddressNo = findViewById(R.id.address_no);
        mAddressYes = findViewById(R.id.address_yes);
        // Disabled until an address is loaded or chosen, or self-pickup is switched on.
        mTvImmediatePayment.setEnabled(false);
        mTvImmediatePayment.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                addOrder();
            }
        });
        // Tapping the filled address block opens the address manager, and tapping the empty
        // placeholder opens the add-address screen.
        mAddressYes.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                AddressManagerActivity.startActivity(mContext, true);
            }
        });
        mAddressNo.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                AddressAddActivity.startActivity(mContext, true);
            }
        });
        mConCoupon = findViewById(R.id.con_coupon);
        mConFullReduction = findViewById(R.id.con_full_reduction);
        mTvFullReductionMoney = findViewById(R.id.tv_full_reduction_money);
        // Shows the full-reduction rule with its start and end times; showRuleDialog does nothing
        // when the content is empty.
        mConFullReduction.setOnClickListener(v -> {
            showRuleDialog(2, mFullContent, mFullStartTime, mFullEndTime);
        });
        mConCoupon.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // The chooser opens only when the server reported coupons and the list holds at
                // least one; otherwise a "no coupons" toast is shown.
                if (mTotalCount > 0 && mCouponList != null && mCouponList.size() > 0) {
                    chooseCoupon();
                } else {
                    ToastUtil.show(LanguageUtils.getTranslateText("暂无优惠券可用", "Aucun coupon disponible",
                            "No hay cupones disponibles", "No coupons available"));
                }
            }
        });
        // When checked, both address views are hidden and paying is allowed without an address.
        // When unchecked, the view that matches whether an address exists comes back, and the pay
        // button follows it.
        mSwitchSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mAddressNo.setVisibility(View.GONE);
                    mAddressYes.setVisibility(View.GONE);
                    mTvImmediatePayment.setEnabled(true);
                } else {
                    if (mAddressEntity == null) {
                        mAddressNo.setVisibility(View.VISIBLE);
                        mTvImmediatePayment.setEnabled(false);
                    } else {
                        mAddressYes.setVisibility(View.VISIBLE);
                        mTvImmediatePayment.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * 显示规则弹框
     *
     * @param type      :1 优惠卷 2 满减
     * @param content   说明
     * @param dates     有效期起止时间
     */
    private void showRuleDialog(int type, String content, String... dates) {
        // Null or empty content shows no dialog.
        if (TextUtils.isEmpty(content))
            return;
        new CouponRuleDialog(type, mContext, getSupportFragmentManager(), content, dates);
    }

    private void chooseCoupon() {
        ChooseCouponDialog chooseCouponDialog = new ChooseCouponDialog(mCouponList, mContext,
                getSupportFragmentManager(), (holder, view, currentDialog) -> currentDialog.dismiss());
        // The callback receives the tapped coupon's position as a string. Tapping the selected
        // coupon clears it and restores the count text and the reduced total. Tapping another
        // coupon clears the old selection, marks the new one, and shows its amount with realPaid
        // minus the full reduction, e.g. realPaid 90 and reduction 10 show 80.0.
        chooseCouponDialog.setByValueCallBack(s -> {
            try {
                // A non-numeric string or an out-of-range position ends up in the outer catch.
                int position = Integer.parseInt(s);
                chooseCouponDialog.dismissDialog();
                if (mCouponList.get(position).getIsCheck() == 1) {
                    mCouponList.get(position).setIsCheck(0);
                    setAmountMoneyState();
                } else {
                    // Clears the previous selection first, so at most one coupon is flagged 1 at a
                    // time.
                    initCouponListCheckAlign();
                    CouponModel couponModel = mCouponList.get(position);
                    couponModel.setIsCheck(1);
                    double amount = couponModel.getRealAmount();
                    double paid = couponModel.getRealPaid() - mReducedPrice;
                    try {
                        setAmountMoneyText(amount, paid);
                    } catch (Exception e) {
                        showRuleDialog(1, s);
                    }
                }
            } catch (Exception e) {
                showRuleDialog(1, s);
            }
        });
    }

    private void setAmountMoneyText(double amount, double paid) {
        // e.g. an amount of 5.0 shows "￥-5.0". The payable text has no currency sign, and gotoPay
        // later sends that text as payMoney.
        mTvAmountMoney.setText("￥-" + String.valueOf(amount));
        mTvCountPirce.setText(String.valueOf(paid));
    }

    /**
     * Stops at the first selected coupon, which is enough because chooseCoupon keeps at most one
     * selected.
     */
    private void initCouponListCheckAlign() {
        for (int i = 0; i < mCouponList.size(); i ++) {
            if (mCouponList.get(i).getIsCheck() == 1) {
                mCouponList.get(i).setIsCheck(0);
                break;
            }
        }
    }

    private void addOrder() {
        if (mShopEntitys == null || mShopEntitys.isEmpty())
            return;
        showLoading(LanguageUtils.getOperationInPrompt("下单中..."));
        // A single shop with productEntityList set goes to the buy-now request; everything else
        // goes to the cart request.
        if (mShopEntitys.size() == 1 && mShopEntitys.get(0).productEntityList != null) {
            addBuyCart();
        } else {
            addOrderByCart();
        }
    }

    private void addOrderByCart() {
        Map<String, Object> orderMap = new HashMap<>();
        Map<String, Object> scalesMap = new HashMap<>();
        // "scales" maps each store id, as a string, to a list of item maps. Only the first item of
        // a shop carries the shop memo, e.g. store 7 with two items gives "7" → [{quantity, id,
        // memo = shop memo}, {quantity, id, memo = ""}].
        for (ShopEntity shopEntity : mShopEntitys) {
            List<Object> listScale = new ArrayList<>();
            List<IProductInfo> list = shopEntity.getProductInfoList();
            for (int i = 0; i < list.size(); i ++) {
                IProductInfo infoEntity = list.get(i);
                Map<String, Object> scaleMap = new HashMap<>();
                scaleMap.put("quantity", "" + infoEntity.getInfoNumber());
                scaleMap.put("id", "" + infoEntity.getGoodScaleId());
                scaleMap.put("memo", i == 0 ? shopEntity.getMemo() : "");
                listScale.add(scaleMap);
            }
            scalesMap.put("" + shopEntity.getStoreId(), listScale);
        }
        orderMap.put("scales", scalesMap);
        // An empty receiver_id is sent when no address exists, which is the self-pickup case.
        orderMap.put("receiver_id", mAddressEntity != null ? "" + mAddressEntity.getId() : "");
        orderMap.put("self_mention", mSwitchSelf.isChecked() ? "1" : "0");
        // The self-pickup choice is also saved to shared preferences under the same key.
        SharePreferenceUtil.setString("self_mention", mSwitchSelf.isChecked() ? "1" : "0");
        // Holds the selected coupon's code, or "" when none is selected.
        orderMap.put("coupon_code", getCouponCode());
        orderMap.put("coupon_sort", mReducedString);
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class)
                        .addOrderByCart(orderMap), new UI<OrderPayModel>() {
                    @Override
                    public LifecycleProvider getLifecycleProvider() {
                        return ConfirmOrderActivity.this;
                    }

                    @Override
                    public void onSuccess(OrderPayModel orderPayModel) {
                        // The amount paid is the payable text currently shown, so it reflects the
                        // latest full-reduction or coupon figure.
                        gotoPay(orderPayModel.getOrderid(),
                                mTvCountPirce.getText().toString().trim());
                        hide();
                    }

                    @Override
                    public void onGotoLogin(String msg) {
                        LoginActivity.startActivity(mContext);
                        hide();
                    }

                    @Override
                    public void onFail(ResponeThrowable responeThrowable) {
                        // A failed order closes this screen and then shows the server message.
                        backActivity();
                        ToastUtil.show(responeThrowable.getMessage());
                        hide();
                    }
                });
    }

    @Override
    public void onFail(ResponeThrowable throwable) {

    }

    /**
     * Searches linearly for the model whose scale id equals scale and returns null when none
     * matches; the id is compared through intValue.
     */
    private MultipleSpecificationsModel getMSModel(int scale, List<MultipleSpecificationsModel> data) {
        for (int i = 0, size = data.size(); i < size; i++) {
            MultipleSpecificationsModel model = data.get(i);
            if (scale == model.getScaleId().intValue()) {
                return model;
            }
        }
        return null;
    }

    private void addBuyCart() {
        Map<String, Object> orderMap = new HashMap<>();
        // addOrder routes here only with exactly one shop, so the single "scale" entry holds that
        // shop's items. Unlike the cart request, it sends the product id and the raw number rather
        // than strings.
        for (ShopEntity shopEntity : mShopEntitys) {
            List<Object> listScale = new ArrayList<>();
            List<IProductInfo> list = shopEntity.getProductInfoList();
            for (int i = 0; i < list.size(); i ++) {
                Map<String, Object> scalesMap = new HashMap<>();
                scalesMap.put("scale_number", list.get(i).getInfoNumber());
                scalesMap.put("scale_id", list.get(i).getProductId());
                listScale.add(scalesMap);
            }
            orderMap.put("scale", listScale);
        }
        orderMap.put("receiver_id", mAddressEntity != null ? "" + mAddressEntity.getId() : "");
        orderMap.put("self_mention", mSwitchSelf.isChecked() ? "1" : "0");
        SharePreferenceUtil.setString("self_mention", mSwitchSelf.isChecked() ? "1" : "0");
        orderMap.put("coupon_code", getCouponCode());
        orderMap.put("coupon_sort", mReducedString);
        // The memo comes from the only shop, so it sits at the top level instead of per item.
        orderMap.put("memo", mShopEntitys.get(0).getMemo());
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class)
                        .addOrderByNow(orderMap), new UI<OrderPayModel>() {
                    @Override
                    public LifecycleProvider getLifecycleProvider() {
                        return ConfirmOrderActivity.this;
                    }

                    @Override
                    public void onSuccess(OrderPayModel orderPayModel) {
                        gotoPay(orderPayModel.getOrderid(),
                                mTvCountPirce.getText().toString().trim());
                        hide();
                    }

                    @Override
                    public void onGotoLogin(String t) {
                        LoginActivity.startActivity(mContext);
                        hide();
                    }

                    @Override
                    public void onFail(ResponeThrowable responeThrowable) {
                        // On failure the message is shown and this screen is closed.
                        ToastUtil.show(responeThrowable.message);
                        backActivity();
                        hide();
                    }
                });
    }

    /**
     * 获取优惠券code
     */
    private String getCouponCode() {
        // Returns the code of the coupon flagged 1, or "" when none is flagged; unavailable
        // coupons are -1 and never match.
        String couponCodes = "";
        for (int i = 0; i < mCouponList.size(); i ++) {
            if (mCouponList.get(i).getIsCheck() == 1) {
                couponCodes = mCouponList.get(i).getCouponCode();
            }
        }
        return couponCodes;
    }

    private void gotoPay(String orderId, String payMoney) {
        Intent intent = new Intent(this, PaymentActivity.class);
        // The payment screen receives the payable text and the order id through this bundle.
        Bundle mBundle = new Bundle();
        mBundle.putString("payMoney", payMoney);
        mBundle.putString("orderId", orderId);
        gotoActivity(mContext, PaymentActivity.class, mBundle);
    }

    @Override
    public void initData() {
        // The cast matches the ArrayList that startActivity put under this key.
        mShopEntitys = (ArrayList<ShopEntity>) getIntent().getSerializableExtra(KEY_BUY_LIST);
        if (mShopEntitys == null || mShopEntitys.isEmpty())
            return;
        // The price is set up before the adapter, so the coupon query starts as soon as the list
        // is known to be non-empty.
        countPriceA();
        mRvList.setAdapter(new ConfirmOrderAdapter(mShopEntitys));
    }

    // 合计
    private void countPriceA() {
        // The float becomes its string form, e.g. 12.5f gives "12.5"; a missing extra gives "0.0".
        mTotalPrice = "" +  getIntent().getFloatExtra("tp", 0);
        mTvCountPirce.setText(mTotalPrice);
        // The coupon query needs mTotalPrice, which is why it runs after the field is set.
        useCouponOrder();
    }

    /**
     * 使用优惠券
     */
    private void useCouponOrder() {
        mPresenter.useCoupon(mTotalPrice, new UI<BaseDataListModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return ConfirmOrderActivity.this;
            }

            @Override
            public void onSuccess(BaseDataListModel t) {
                if (t != null) {
                    // A coupon total of zero hides the coupon row, and that also keeps the chooser
                    // from opening.
                    mTotalCount = t.getTotalNum();
                    mConCoupon.setVisibility(mTotalCount == 0 ? View.GONE : View.VISIBLE);
                    mUseNum = t.getUsedNum();
                    // 满减
                    mReducedPrice = t.getReducedPrice();
                    // Stored so both order requests can send it as coupon_sort.
                    mReducedString = t.getCouponSort();
                    mFullContent = t.getContent();
                    mFullStartTime = t.getStartTime();
                    mFullEndTime = t.getEndTime();
                    // The full-reduction row appears only for a nonzero amount, shown as e.g.
                    // "￥-10".
                    mConFullReduction.setVisibility(mReducedPrice != 0 ? View.VISIBLE : View.GONE);
                    mTvFullReductionMoney.setText("￥-" + String.valueOf(mReducedPrice));
                    // Resets the count text and the payable amount from mUseNum, mTotalPrice and
                    // mReducedPrice, which are all set by this point.
                    setAmountMoneyState();
                    mCouponList = t.getCouponList();
                    // Marks each coupon with status 0 as selectable and every other coupon as
                    // unavailable, so nothing starts out selected.
                    initCouponListCheck();
                }
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                // Without coupon data the coupon row is hidden and the payable amount stays the
                // passed total set in countPriceA.
                mConCoupon.setVisibility(View.GONE);
            }

            @Override
            public void onGotoLogin(String msg) {
            }
        });
    }

    private void setAmountMoneyState() {
        // With no usable coupons a notice is shown; otherwise the usable count is shown, followed
        // by a translated suffix.
        if (mUseNum == 0) {
            mTvAmountMoney.setText(LanguageUtils.getTranslateText("暂无优惠券可用", "Aucun coupon disponible",
                    "No hay cupones disponibles", "No coupons available"));
        } else {
            String string = LanguageUtils.getTranslateText("张可用",
                    " Zhang est disponible"
                    ," Zhang está disponible"," Available Zhang");
            mTvAmountMoney.setText(mUseNum + string);
        }
        // The payable amount is worked out from the total and the full reduction passed as
        // strings, so any coupon figure shown earlier is replaced.
        mTvCountPirce.setText(MathExtend.subtract(mTotalPrice, String.valueOf(mReducedPrice)));
    }

    private void initCouponListCheck() {
        for (int i = 0; i < mCouponList.size(); i ++) {
            CouponModel couponModel = mCouponList.get(i);
            if (couponModel.getStatus() == 0) {
                couponModel.setIsCheck(0);
            } else {
                couponModel.setIsCheck(-1);
            }
        }
    }

    @Override
    public void onSuccess(AddressEntity.AdapterEntity t) {
        // With no address the placeholder is shown, and the pay button keeps its current state,
        // which self-pickup may have enabled.
        if (t == null || t.isEmpty()) {
            mAddressYes.setVisibility(View.GONE);
            mAddressNo.setVisibility(View.VISIBLE);
            return;
        }
        // Stored so the self-pickup switch and the order requests can tell that an address exists.
        mAddressEntity = t.getAddressEntity();
        setAddressEntity();
    }

    @Override
    public void onGotoLogin(String msg) {
        LoginActivity.startActivity(mContext);
    }

    /**
     * The fields are filled only when an address exists, but the address block is shown and paying
     * is enabled in either case.
     */
    public void setAddressEntity() {
        if (mAddressEntity != null) {
            mTvAddress.setText(mAddressEntity.getAllAddress());
            mTvPhone.setText(mAddressEntity.getPhone());
            mTvName.setText(mAddressEntity.getConsignee());
        }
        mAddressYes.setVisibility(View.VISIBLE);
        mAddressNo.setVisibility(View.GONE);
        mTvImmediatePayment.setEnabled(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the address screens is read as the chosen address under
        // "key_result_data".
        if (resultCode == Activity.RESULT_OK) {
            mAddressEntity = (AddressEntity) data.getSerializableExtra("key_result_data");
            setAddressEntity();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // Request callbacks in this class return this activity as their rxlifecycle provider.
        return this;
    }

}
