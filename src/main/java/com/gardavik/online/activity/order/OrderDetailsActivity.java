/*
 * Shows one order's details to a buyer (type 1) or a seller (any other type) and offers the
 * actions that fit the order's status. The order first comes from the launching intent, is drawn
 * at once by setData(true, ...), and that pass asks the presenter for full details. The answer
 * arrives in onSuccess, which stores the chat target and event text, builds the discount popup,
 * and redraws with setData(false, ...). setData feeds setHeadState for the status header and
 * setOrderHandle for the bottom buttons, whose handlers send requests through OrderPresenter and
 * report back through UI callbacks. Evaluation screens return item lists as JSON under
 * "evaluationScale" with result code 500, and onExit returns a list the same way.
 */
package com.gardavik.online.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.google.gson.reflect.TypeToken;
import com.gardavik.base.base.IProductInfo;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.HourUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.MyApplication;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.OrderProductListAdapter;
import com.gardavik.online.adapter.day.MemoAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.model.cart.ShopEntity;
import com.gardavik.online.model.pay.LogisticsModel;
import com.gardavik.online.module.ease.chat.ChatActivity;
import com.gardavik.online.presenter.OrderDetailPresenter;
import com.gardavik.online.presenter.OrderPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.dialog.LogisticsEntity;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ChatMessageModel;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity<OrderDetailPresenter> implements OrderDetailPresenter.DetailUi {

    /**
     * The order on screen. It is assigned only in getStatusBarColor, so initData and every later
     * use depend on that method having run first. It is reassigned from the intent extra each time
     * getStatusBarColor runs, and onActivityResult, the cancel callbacks and onDeleteOrder change
     * this object in place.
     */
    private OrderEntity mOrderEntity;
    /**
     * Read in initData with a default of 0. Most checks are written as "mType == 1 or else", so 0
     * or any value other than 1 takes the seller branches.
     */
    private int mType; //1、买 2、卖

    /**
     * The order goes in under "key_data" and is read back with getSerializableExtra, so
     * OrderEntity must stay Serializable. The role goes in under "type", which initData reads.
     */
    public static void startActivity(Context context, OrderEntity entity, int type) {
        context.startActivity(new Intent(context, OrderDetailsActivity.class)
                .putExtra("key_data", entity)
                .putExtra("type", type));
    }

    private ImageView mIvTopBg;
    private TextView mTvOrderStatus;

    /**
     * The latest-shipment card. initData hides it, and only infoShow makes it visible, and only
     * when a shipment list is not empty.
     */
    private FrameLayout mFlLogistics;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private ImageView mTvArrow;
    private TextView mTvShopName;
    private TextView mTvCallPhone;
    private RecyclerView mRecProduct;
    private TextView mTvMemo;
    private TextView mTvMemoNumber;
    private TextView mTvMemoTitle;
    private TextView mTvXiaoji;
    private TextView mTvMark;
    private TextView mTvPrice;
    private TextView mTvOrderNo;
    private TextView mTvCopy;
    private TextView mTvOrderMsgs;
    private LinearLayout mLlBoottom;
    private Button mBtHintChangePrice;
    private Button mBtGoBuy;
    private Button mBtCancel;
    private Button mBtConfirmReceived;
    private Button mBtLogistics;
    private Button mBtHintDelivered;
    private Button mBtOnceMore;
    private Button mBtOnceMoreNew;
    private Button mBtDelete;
    private Button mBtEvaluate;

    private TextView mTvProductCount;
    /**
     * The buyer-only row with the discount line. setData shows it only when the order's sum is
     * above zero, and tapping it toggles mPopupWindow.
     */
    private ConstraintLayout mConCoupon;
    /**
     * The view that mPopupWindow drops down under when the discount row is tapped.
     */
    private ConstraintLayout mConEmpty;
    private TextView mTvPriceType;
    private TextView mTvPriceType2;
    private TextView mTvPriceType3;
    private TextView mTvPrice2;
    private TextView mTvPrice3;

    /**
     * The order id as a string, set once in initData. The detail, logistics and "once more"
     * requests send it.
     */
    private String mOrderId;
    /**
     * The order id taken from the entity last passed to setData. gotoPay uses it when it is given
     * an empty order id.
     */
    private String mOrderPayId;
    /**
     * The formatted result of amountPaid minus sum from the last setData pass. gotoPay uses it
     * when it is given an empty amount.
     */
    private String mPayPrice;
    /**
     * The chat user id for the other party. It stays null until the presenter's detail answer
     * arrives, and until then the contact button shows the "lost contact" toast instead of opening
     * a chat.
     */
    private String mToHxId;

    private LinearLayout mLlOrderStatus;
    private TextView mTvOrderStatusHint;
    private TextView mTvPhoneCopy;
    /**
     * An arrow on the discount row. initDetail shows it only when the detail map has entries, and
     * the row's click handler does nothing while it is hidden.
     */
    private ImageView mIcOpenState;
    /**
     * The discount breakdown popup. initDetail builds it only when the detail map is not empty, so
     * it stays null until then.
     */
    private PopupWindow mPopupWindow;

    /**
     * The address card. setData hides it in favour of mConSelf for self-pickup orders.
     */
    private FrameLayout mFlAddressYes;
    private ConstraintLayout mConSelf;
    private LinearLayout mLlPeople;
    private ImageView mIvFlag;


    public static final int defaultBotom = -100;

    /**
     * Set from the entity in setData before setHeadState runs, because setHeadState and
     * setOrderHandle use it to decide on logistics. onOneMore and onGoPay also write it to the
     * "self_mention" preference.
     */
    private int mSelfMention;//0-不是到店自提，1-是到店自提

    private ImageView mIvLogisticsFlag;
    private LinearLayout mLlLogisticsPeople;
    private TextView mTvLogisticsName;
    private TextView mTvLogisticsSn;
    private TextView mTvLogisticsCopy;
    private TextView mTvLogisticsAddress;
    private ImageView mTvLogisticsArrow;
    private TextView mTvSeePhysics;

    /**
     * The banner for mEvent. It is hidden on the first setData pass because mEvent is still empty
     * then.
     */
    private TextView tvOrderAction;
    /**
     * Replaced in onSuccess, with null turned into "", so only the second setData pass can show
     * the banner.
     */
    private String mEvent = ""; //订单留言事件通知(为空不显示)

    @Override
    public int getStatusBarColor() {
        // Besides choosing the header color, this loads the order from the intent. Without an
        // order it shows a toast, finishes the activity and returns the inherited color.
        mOrderEntity = (OrderEntity) getIntent().getSerializableExtra("key_data");
        if (mOrderEntity == null) {
            ToastUtil.show(LanguageUtils.getLoadFailPrompt("订单id参数错误"));
            finish();
            return super.getStatusBarColor();
        }
        // Status 0 and status 1 each get their own color, and every other status shares a third
        // one.
        switch (mOrderEntity.getType()) {
            case 0://待支付
                return Color.parseColor("#FE5B63");
            case 1://待发货
                return Color.parseColor("#FF9C00");
            default:
                return Color.parseColor("#04BF43");
        }
    }

    @Override
    public OrderDetailPresenter onCreatePresenter() {
        // The presenter gets this activity as its DetailUi, so detail answers come back through
        // onSuccess, onGotoLogin and onFail below.
        return new OrderDetailPresenter(this);
    }

    @Override
    public void initView() {
        // The back arrow goes through onExit like the back key, so the evaluation result is set
        // whichever way the user leaves.
        findViewById(R.id.iv_back).setOnClickListener(v -> onExit());

        mIvTopBg = findViewById(R.id.iv_top_bg);

        mTvOrderStatus = findViewById(R.id.tv_order_status);

        mIvFlag = findViewById(R.id.iv_flag);
        mLlPeople = findViewById(R.id.ll_people);
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvAddress = findViewById(R.id.tv_address);
        mTvArrow = findViewById(R.id.tv_arrow);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mTvCallPhone = findViewById(R.id.tv_call_phone);
        mRecProduct = findViewById(R.id.rec_product);
        mTvMemoTitle = findViewById(R.id.tv_memo_title);

        // LanguageUtils.setTextView picks one of the four given texts for the current language.
        // The same pattern labels every localized view in this class.
        LanguageUtils.setTextView(findViewById(R.id.tv_01), "订单信息", "Informations sur la commande", "Información del pedido", "Order information");

        LanguageUtils.setTextView(mTvMemoTitle, "订单备注", "Notes de commande", "Pedidos", "Order notes");

        mTvMemo = findViewById(R.id.tv_memo);
        mTvMemoNumber = findViewById(R.id.tv_memo_number);
        mTvXiaoji = findViewById(R.id.tv_xiaoji);
        mTvMark = findViewById(R.id.tv_mark);
        mTvPrice = findViewById(R.id.tv_price);
        mTvOrderNo = findViewById(R.id.tv_order_no);
        mTvCopy = findViewById(R.id.tv_copy);
        mTvOrderMsgs = findViewById(R.id.tv_order_msgs);
        tvOrderAction = findViewById(R.id.tv_order_action);

        mLlBoottom = findViewById(R.id.ll_boottom);
        // This button's label and action are set in setOrderHandle. For a pending-payment order
        // seen by the seller it becomes "remind the buyer to pay".
        mBtDelete = findViewById(R.id.bt_delete);                           //提醒支付
        mBtConfirmReceived = findViewById(R.id.bt_confirm_received);        //确认收货 -发货变此状态
        mBtOnceMoreNew = findViewById(R.id.bt_once_more_new);               //重新购买 -订单已取消/已过期
        mBtCancel = findViewById(R.id.bt_cancel);                           //取消订单
        mBtHintChangePrice = findViewById(R.id.bt_hint_change_price);
        mBtGoBuy = findViewById(R.id.bt_go_buy);                            //去支付
        mBtLogistics = findViewById(R.id.bt_logistics);                     //查看物流 -发货变此状态
        mBtHintDelivered = findViewById(R.id.bt_hint_delivered);            //提醒发货 -待发货状态
        mBtOnceMore = findViewById(R.id.bt_once_more);                      //再来一单
        mBtEvaluate = findViewById(R.id.bt_evaluate);                       //评价

        mTvProductCount = findViewById(R.id.tv_product_count);
        mTvPriceType = findViewById(R.id.tv_price_type);
        mTvPriceType2 = findViewById(R.id.tv_price_type2);
        mTvPriceType3 = findViewById(R.id.tv_price_type3);
        mTvPrice2 = findViewById(R.id.tv_price2);
        mTvPrice3 = findViewById(R.id.tv_price3);

        mLlOrderStatus = findViewById(R.id.ll_order_status);
        mTvOrderStatusHint = findViewById(R.id.tv_order_status_hint);

        mTvPhoneCopy = findViewById(R.id.tv_phone_copy);

        mConCoupon = findViewById(R.id.con_coupon);
        mConEmpty = findViewById(R.id.con_empty);
        mIcOpenState = findViewById(R.id.ic_open_state);
        // The popup toggles only when the row and the arrow are both visible and initDetail has
        // built the popup. Otherwise the tap is ignored.
        mConCoupon.setOnClickListener(v -> {
            if (mConCoupon.getVisibility() != View.VISIBLE)
                return;
            if (mIcOpenState.getVisibility() != View.VISIBLE)
                return;
            if (mPopupWindow != null) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(mConEmpty);
                    // update() is called right after showing so the popup uses its current size
                    // and position.
                    mPopupWindow.update();
                }
            }
        });

        LanguageUtils.setTextView(mTvPhoneCopy, "复制", "Copier", "Copiar", "Copy");
        LanguageUtils.setTextView(mTvCopy, "复制", "Copier", "Copiar", "Copy");
        LanguageUtils.setTextView(mTvPriceType, "货品总额", "Bienes totales", "Bienes totales", "Total goods");

        mTvSeePhysics = findViewById(R.id.tv_see_physics);

        LanguageUtils.setTextView(mTvSeePhysics, "查看更多物流 >", "En savoir plus Livraison", "Ver más Distribución", "Check more Logistics");

        mFlLogistics = findViewById(R.id.fl_logistics);
        mFlAddressYes = findViewById(R.id.fl_address_yes);
        mConSelf = findViewById(R.id.con_self);
        TextView mTvSelfRaising = findViewById(R.id.tv_self_raising);
        LanguageUtils.setTextView(mTvSelfRaising, "买家到店自提", "Acheteur au magasin", "Comprador a la tienda para mencionar", "Buyers pick it up when they arrive at the store");

        mIvLogisticsFlag = findViewById(R.id.iv_logistics_flag);
        mLlLogisticsPeople = findViewById(R.id.ll_logistics_people);
        mTvLogisticsName = findViewById(R.id.tv_logistics_name);
        mTvLogisticsSn = findViewById(R.id.tv_logistics_sn);
        mTvLogisticsCopy = findViewById(R.id.tv_logistics_copy);
        mTvLogisticsAddress = findViewById(R.id.tv_logistics_address);
        mTvLogisticsArrow = findViewById(R.id.tv_logistics_arrow);
    }

    /**
     * Only the back key goes through onExit and is consumed. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For a buyer, this collects the items whose isEvaluateScale() is false. If there are any, it
     * sets result code 500 with their JSON under "evaluationScale", the same key and code that
     * onActivityResult accepts. A seller, or a buyer with no such items, leaves without setting a
     * result.
     */
    private void onExit() {
        if (mType == 1) {//买家
            List<OrderEntity.OrderItemDTO> dto = mOrderEntity.getOrderItem();
            int size = mOrderEntity.getOrderItem().size();
            List<OrderEntity.OrderItemDTO> items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (!dto.get(i).isEvaluateScale()) {
                    items.add(dto.get(i));
                }
            }
            if (items.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("evaluationScale", GsonUtil.toJson(items));
                setResult(500, intent);
            }
        }
        backActivity();
    }

    @Override
    public void initData() {
        // The role decides the contact button's label. Only 1 and 2 set one, so with the default 0
        // the label stays as the layout has it.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) {
            LanguageUtils.setTextView(mTvCallPhone, "联系商家", "Contacter la boutique", "Contactactar con el vendedor", "Contact the merchant");
        } else if (mType == 2) {
            LanguageUtils.setTextView(mTvCallPhone, "联系买家", "Contactez l'acheteur", "Póngase en contacto con El comprador", "Contact buyer");
        }
        //默认不显示
        mFlLogistics.setVisibility(View.GONE);

        // mOrderId is set before setData because the first pass uses it to request details and
        // logistics.
        mOrderId = mOrderEntity.getId() + "";
        //先展示一般信息
        setData(true, mOrderEntity);
    }

    private String getTextViewString(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * Fills every section from the given entity and can run twice: once from the intent, and again
     * from the detail answer. The steps in order are: header status, receiver, items, memo,
     * prices, order info, event banner, action buttons, pickup card, and on the first pass the
     * detail request.
     */
    private void setData(boolean onlyBasics, OrderEntity entity) {
        if (entity == null) {
            return;
        }
        mSelfMention = entity.getSelfMention();
        mOrderPayId = entity.getId() + "";
        // getStatusBarColor reads the order from the intent again and reassigns mOrderEntity. The
        // header color therefore follows the intent's status, while the header text on the next
        // line follows the given entity's status.
        mIvTopBg.setBackgroundColor(getStatusBarColor());
        // mSelfMention is assigned just above this call because setHeadState uses it to decide
        // whether to load logistics.
        setHeadState(entity.getType());

        mTvName.setText(entity.getConsignee());
        mTvPhone.setText(entity.getPhone());
        // The lambda holds this entity, so the second pass swaps in a listener for the new
        // entity's phone.
        mTvPhoneCopy.setOnClickListener(view -> MyApplication.copy(entity.getPhone()));
        mTvAddress.setText(entity.getAllAddress());

        // With a null or empty item list, the shop name, contact button, item count and product
        // list keep whatever an earlier pass set.
        if (entity.getOrderItem() != null && !entity.getOrderItem().isEmpty()) {
            // A buyer sees the store name of the first item, and a seller sees the buyer's name.
            mTvShopName.setText(mType == 1 ? entity.getOrderItem().get(0).getStoreName() : entity.getBuyerName());

            initChatTo(entity);

            List<IProductInfo> itemListAll = new ArrayList<>();
            int count = 0;
            for (OrderEntity.OrderItemDTO itemDTO : entity.getOrderItem()) {
                // The count adds up quantities, not rows. For example, two items with quantities 2
                // and 3 show 5.
                count += itemDTO.getQuantity();
                itemListAll.add(itemDTO);
            }
            String sPiece = LanguageUtils.getTranslateText("件商品", " articles", " a commodity", " Pieces of goods");

            // Only locale type 0 adds the "共" prefix, giving for example "共5件商品". Other locales
            // get the number followed by their suffix, such as "5 articles".
            mTvProductCount.setText((LanguageUtils.getCurrentLocaleType() == 0 ? "共" : "") + count + sPiece);
            // Vertical scrolling is turned off so the product list is laid out at full height and
            // scrolls with the page.
            mRecProduct.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            OrderProductListAdapter itemAdapter = new OrderProductListAdapter(itemListAll);
            mRecProduct.setAdapter(itemAdapter);
        }

        if (TextUtils.isEmpty(entity.getMemo())) {
            mTvMemoNumber.setVisibility(View.GONE);
            mTvMemo.setVisibility(View.GONE);
            // The title becomes INVISIBLE rather than GONE, so its space stays in the layout.
            mTvMemoTitle.setVisibility(View.INVISIBLE);
        } else {
            mTvMemoNumber.setVisibility(View.VISIBLE);
            mTvMemo.setVisibility(View.VISIBLE);
            mTvMemoTitle.setVisibility(View.VISIBLE);
            mTvMemo.setText(entity.getMemo());
            // Shows the trimmed memo length out of 60. For example, a 12-character memo shows
            // "12/60".
            mTvMemoNumber.setText(mTvMemo.getText().toString().trim().length() + "/60");
        }
        // The amount left after the discount. For example, amountPaid 100 and sum 20 give
        // NumberUtil.getPrice(80). gotoPay falls back to this value.
        mPayPrice = NumberUtil.getPrice(entity.getAmountPaid() - entity.getSum());
        String price = "￥" + NumberUtil.getPrice(entity.getAmountPaid());
        Spannable fontSizeSpan = new SpannableString(price);
        // Shrinks only the first character, the currency sign, to 70% of the text size. Each price
        // string below gets the same span.
        fontSizeSpan.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPrice.setText(fontSizeSpan);

        // The seller sees no discount row, and the second price line repeats the full amount.
        if (mType == 2) {
            mConCoupon.setVisibility(View.GONE);
            mTvPrice2.setText(fontSizeSpan);
        } else {
            // The buyer's second line shows the amount after the discount. With amountPaid 100 and
            // sum 20 the three lines show ￥100, ￥80 and ￥-20, in NumberUtil's format.
            price = "￥" + mPayPrice;
            fontSizeSpan = new SpannableString(price);
            fontSizeSpan.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice2.setText(fontSizeSpan);
            if (entity.getSum() > 0) {
                mConCoupon.setVisibility(View.VISIBLE);
                LanguageUtils.setTextView(mTvPriceType3, "优惠金额", "Montant de l'offre", "Ofertas importe", "Preferential amount");
                price = "￥-" + NumberUtil.getPrice(entity.getSum());
                fontSizeSpan = new SpannableString(price);
                fontSizeSpan.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvPrice3.setText(fontSizeSpan);
            } else {
                mConCoupon.setVisibility(View.GONE);
            }
        }

        String sOrderCode = LanguageUtils.getTranslateText("订单编号: ", "Numéro de commande: ", "Número de orden: ", "Order number: ");
        mTvOrderNo.setText(sOrderCode + entity.getSn());
        mTvCopy.setOnClickListener(view -> MyApplication.copy(entity.getSn()));
        mTvOrderMsgs.setText(getOrderInfo(entity));

        if (!TextUtils.isEmpty(mEvent)) {
            tvOrderAction.setVisibility(View.VISIBLE);
            // With an empty title, getTextInfo returns the event text unchanged.
            tvOrderAction.setText(getTextInfo("", mEvent));
        } else {
            tvOrderAction.setVisibility(View.GONE);
        }

        // Buttons are only ever shown here, never hidden, so a button shown on the first pass
        // stays visible after the second pass.
        setOrderHandle(entity);
        // Only the value 1 swaps the address card for the pickup card. Any other value leaves both
        // as they are.
        if (mSelfMention == 1) {//自提
            mConSelf.setVisibility(View.VISIBLE);
            mFlAddressYes.setVisibility(View.GONE);
        }

        // Only the first pass requests details. A buyer uses the buyer endpoint, and every other
        // role uses the seller endpoint.
        if (onlyBasics) {//请求订单详情
            if (mType == 1) {
                mPresenter.getBuyDetail(mOrderId);
            } else {
                mPresenter.getSellerDetail(mOrderId);
            }
        }

    }

    //发起聊天
    private void initChatTo(OrderEntity orderEntity) {
        // If no chat user is logged in, this dials instead: the first item's phone for a buyer,
        // the order phone for a seller. With a chat login it refuses an empty or self-matching
        // mToHxId before opening the chat. Any exception on the way also falls back to dialing.
        mTvCallPhone.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                try {
                    //判断是否有登录聊天账号
                    if (TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())) {
                        call(mType == 1 ? orderEntity.getOrderItem().get(0).getTelephone() : orderEntity.getPhone());
                    } else {
                        if (TextUtils.isEmpty(mToHxId)) {
                            ToastUtil.show(LanguageUtils.getLoadFailPrompt("对方失联了,暂时不能聊天"));
                        } else if (EMClient.getInstance().getCurrentUser().equals(mToHxId)) {
                            ToastUtil.show(LanguageUtils.getTranslateText("自己不能跟自己聊天", "Je ne peux pas discuter avec moi-même", "No puedes chatear contigo mismo", "I can't chat with myself"));
                        } else {//跳转到聊天界面
                            ChatActivity.actionStart(mContext, new ChatMessageModel(1, mToHxId));
                        }
                    }
                } catch (Exception e) {
                    call(mType == 1 ? orderEntity.getOrderItem().get(0).getTelephone() : orderEntity.getPhone());
                }
            }
        });
    }

    //根据订单状态显示提示信息
    private void setHeadState(int type) {

        String hint_1 = LanguageUtils.getTranslateText("需付金额", "Paiement requis", "Pago requerido", "Need to pay");
        String hint_2 = LanguageUtils.getTranslateText("已付金额", "Paiements effectifs", "Pago real", "Actual payment");

        switch (type) {
            case 0://待支付
                LanguageUtils.setTextView(mTvOrderStatus, "待支付", "à payer", "A pagar", "To be paid");
                mTvPriceType2.setText(hint_1);

                // The expiry comes from mOrderEntity, not from the status passed in. An empty hint
                // keeps whatever hint text was there before.
                String sTips = getOrderStatusHint(mOrderEntity.getExpire());

                if (!TextUtils.isEmpty(sTips)) {//剩余时间或过期提示
                    mTvOrderStatusHint.setText(sTips);
                    return;
                }
                break;
            case 1://待发货
                LanguageUtils.setTextView(mTvOrderStatus, "待发货", "à expédier", "Para ser enviado", "To be shipped");
                mTvPriceType2.setText(hint_2);

                String str_1 = LanguageUtils.getTranslateText("等待卖家发货", "En attente de la livraison du vendeur", "Esperando la entrega del vendedor", "Waiting for the seller to deliver");
                String str_2 = LanguageUtils.getTranslateText("请及时发货", "S'il vous plaît expédier à temps", "Por favor envíe a tiempo", "Please deliver the goods in time");

                mTvOrderStatusHint.setText(mType == 1 ? str_1 : str_2);
                break;
            case 2://待收货
                // This check relies on setData having set mSelfMention before calling this method.
                if (mSelfMention == 0) {
                    startRequestLogistics();
                } else {
                    mFlLogistics.setVisibility(View.GONE);
                }
                LanguageUtils.setTextView(mTvOrderStatus, "待收货", "à réceptionner", "Para ser recibido", "To be received");
                mTvPriceType2.setText(hint_2);

                String str_11 = LanguageUtils.getTranslateText("请及时收货", "S'il vous plaît recevoir les marchandises à temps", "Por favor reciba a tiempo", "Please receive the goods in time");
                String str_22 = LanguageUtils.getTranslateText("请等待买家收货", "Veuillez attendre que l'acheteur reçoive les marchandises", "Espere a que El comprador reciba El envío", "Please wait for the buyer to receive the goods");

                mTvOrderStatusHint.setText((mType == 1 ? str_11 : str_22));
                break;
            case 3://已完成

                if (mSelfMention == 0) {
                    startRequestLogistics();
                } else {
                    mFlLogistics.setVisibility(View.GONE);
                }
                LanguageUtils.setTextView(mTvOrderStatus, "已完成", "Commandes terminées", "Completado", "Completed");
                LanguageUtils.setTextView(mTvPriceType2, "实付款", "Paiements effectifs", "Pago real", "Actual payment");

                mTvOrderStatusHint.setText("");
                break;
            case 4://已取消
                LanguageUtils.setTextView(mTvOrderStatus, "已取消", "Annulé", "Cancelado", "Cancelled");
                mTvPriceType2.setText(hint_1);
                mTvOrderStatusHint.setText("");
                break;
        }
    }

    //订单信息
    private String getOrderInfo(OrderEntity entity) {
        // Builds one labelled line for each of six dates and reasons, then removes empty ones.
        // getTextInfo turns a missing value into "", and "".split(":") gives a single part, so
        // that entry is dropped. A filled line always has text after its label's ASCII colon and
        // so splits into at least two parts. The remaining lines are joined with "\n", with no
        // trailing newline.
        List<String> infoText = new ArrayList<>();
        String str_1 = LanguageUtils.getTranslateText("创建时间: ", "Temps de création de la commande: ", "Hora de creación de la orden: ", "Order creation time: ");
        String str_2 = LanguageUtils.getTranslateText("取消原因: ", "Motif d'annulation: ", "Razón de la cancelación: ", "Reason for cancellation: ");
        String str_3 = LanguageUtils.getTranslateText("支付时间: ", "Temps de paiement: ", "Tiempo de pago: ", "Payment time: ");
        String str_4 = LanguageUtils.getTranslateText("发货时间: ", "Temps d'expédition: ", "Tiempo de entrega: ", "Delivery time: ");
        String str_5 = LanguageUtils.getTranslateText("收货时间: ", "Temps de réception: ", "Tiempo de recepción: ", "Receiving time: ");
        String str_6 = LanguageUtils.getTranslateText("取消时间: ", "Motif d'annulation: ", "Tiempo de cancelación: ", "Cancellation time: ");

        infoText.add(getTextInfo(str_1, entity.getCreateDate()));
        infoText.add(getTextInfo(str_2, entity.getsContent()));
        infoText.add(getTextInfo(str_3, entity.getPaymentDate()));
        infoText.add(getTextInfo(str_4, entity.getShippingDate()));
        infoText.add(getTextInfo(str_5, entity.getReceiveDate()));
        infoText.add(getTextInfo(str_6, entity.getCancelDate()));
        Iterator<String> iterator = infoText.iterator();
        //过滤空数据
        while (iterator.hasNext()) {
            String str = iterator.next();
            String[] split = str.split(":");
            if (split.length == 1) {//为空的情况
                iterator.remove();
            }
        }
        int length = infoText.size();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            String text = infoText.get(i);
            buffer.append(text);
            if (i != length - 1) {
                buffer.append("\n");
            }
        }
        return buffer.toString();
    }

    /**
     * A null or empty value gives "" instead of a bare label, which lets getOrderInfo drop the
     * line and setData show an empty event.
     */
    private String getTextInfo(String title, String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return title + str;
    }

    //获取待支付订单提示信息
    private String getOrderStatusHint(String expire) {
        // Both times must be a date, a space, then three colon-separated parts. A date that does
        // not match exactly gives the expired text. Within one hour, an expiry minute above the
        // current one gives the difference. For example, expiry 10:45 and now 10:30 give 15
        // minutes. Across hours, the minutes are hours times 60 plus the minute difference: expiry
        // 14:05 and now 13:50 give 60 − 45 = 15, while expiry 13:20 and now 14:10 give −50 and the
        // expired text.
        String sHint = "";
        if (TextUtils.isEmpty(expire)) {
            return sHint;
        } else {
            String time = HourUtil.getCurrentTime();
            String[] arrayDate = time.split(" ");
            if (arrayDate[0].equals(expire.split(" ")[0])) {
                //同一天比较时间
                String[] strings = expire.split(" ");
                String[] timeOut = strings[1].split(":");
                //订单过期时间
                String overHour = timeOut[0];
                String overMinute = timeOut[1];
                String overSecond = timeOut[2];
                //当前时间
                String[] currentTimes = arrayDate[1].split(":");
                String currentHour = currentTimes[0];
                String currentMinute = currentTimes[1];
                String currentSecond = currentTimes[2];
                // The wait text contains "%s", so String.format below puts the remaining minutes
                // there. Because getWaitText ends with "\n", the hint shows on two lines.
                String sWait = getProgressText();
                // Within the same hour, an expiry minute at or before the current minute counts as
                // already expired. Seconds are not compared.
                if (overHour.equals(currentHour)) {
                    if (Integer.parseInt(overMinute) <= Integer.parseInt(currentMinute)) {
                        sHint = LanguageUtils.getTranslateText("订单已过期,系统已自动取消订单", "La commande a expiré et la commande a été annulée", "Pedido vencido pedido cancelado", "Order expired and cancelled");
                    } else {
                        int restMinute = Integer.parseInt(overMinute) - Integer.parseInt(currentMinute);
                        sHint = String.format(sWait, restMinute);
                    }
                } else {
                    int restMinute = (Integer.parseInt(overHour) - Integer.parseInt(currentHour)) * 60
                            + (Integer.parseInt(overMinute) - Integer.parseInt(currentMinute));
                    sHint = restMinute > 0 ? String.format(sWait, restMinute) : getExpireText();
                }
            } else {
                //不是同一天，过期了
                sHint = getExpireText();
            }
        }
        return sHint;
    }


    //订单还未过期
    private String getProgressText() {
        // Used as a format string by getOrderStatusHint. The middle piece holds the only "%s".
        return getWaitText() +
                LanguageUtils.getTranslateText("剩%s分钟", "%sMinute après ", "%sMinutos after ", "%sMinutes later ") +
                getEndText();
    }

    //过期后系统将自动取消订单
    private String getEndText() {
        return LanguageUtils.getTranslateText("系统将自动取消订单", "cela la commande sera annulée", "se cancelará El pedido", "order will be cancelled");
    }

    //等待买家付款
    private String getWaitText() {
        return LanguageUtils.getTranslateText("等待买家付款\n", "En attente du paiement de l'acheteur\n", "Esperando El pago del comprador\n", "Waiting for buyer to pay\n");
    }

    //订单过期无法支付
    private String getExpireText() {
        return LanguageUtils.getTranslateText("订单已过期,系统已自动取消订单", "La commande a expiré et la commande a été annulée", "Pedido vencido pedido cancelado", "Order expired and cancelled");
    }

    private int mCurrentSecond;
    private final int MSG_WHAT_INTERVAL = 0x86;//消息标志 检测提醒用户
    private Handler mHandler = null;
    private final long intervalDelayed = 1000;//倒计时间隔1秒一次

    private void startTimer() {
        //开启定时器
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_WHAT_INTERVAL) {
                        mTvOrderStatusHint.setText(getWaitText() + getCurrentTime() + getEndText());
                        if (mCurrentSecond <= 0) {
                            mTvOrderStatusHint.setText(getExpireText());
                        } else {
                            mCurrentSecond--;
                            mHandler.sendEmptyMessageDelayed(MSG_WHAT_INTERVAL, intervalDelayed);
                        }
                    }
                }
            };
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_INTERVAL, intervalDelayed);
    }

    /**
     * 获取当前倒计时
     *
     * @return 当前倒计时
     */
    private String getCurrentTime() {
        int minute = mCurrentSecond / 60;
        int second = mCurrentSecond % 60;
        String sMinute = "0" + minute;
        String sSecond = "0" + second;
        if (second >= 10) {
            sSecond = second + "";
        }
        return sMinute + ":" + sSecond + " ";
    }

    /**
     * Loads the shipment list for the order. Buyers and sellers use different endpoints, and each
     * reads a different list from the answer. A null answer or a failure hides the logistics card.
     * A login prompt opens LoginActivity and leaves the card as it is.
     */
    private void startRequestLogistics() {
        if (mType == 1) {//买家
            OrderApi orderApi = OkHttpUtil.createService(OrderApi.class);
            OkHttpUtil.request(orderApi.getLogisticsList(mOrderId, "1", "1"), new UI<LogisticsModel>() {
                @Override
                public LifecycleProvider getLifecycleProvider() {
                    return OrderDetailsActivity.this;
                }

                @Override
                public void onSuccess(LogisticsModel logisticsModel) {

                    if (logisticsModel == null) { //没有物流
                        mFlLogistics.setVisibility(View.GONE);
                        return;//返回
                    }
                    infoShow(logisticsModel.getLogisticsList());
                }

                @Override
                public void onGotoLogin(String message) {
                    LoginActivity.startActivity(mContext);
                }

                @Override
                public void onFail(ResponeThrowable throwable) {
                    //没有物流
                    mFlLogistics.setVisibility(View.GONE);
                    LogUtil.d("ok------" + throwable.getMessage());
                }
            });
        } else {
            OrderApi orderApi = OkHttpUtil.createService(OrderApi.class);
            OkHttpUtil.request(orderApi.getSellerLogisticsList(mOrderId, "1", "1"), new UI<LogisticsModel>() {
                @Override
                public LifecycleProvider getLifecycleProvider() {
                    return OrderDetailsActivity.this;
                }

                @Override
                public void onSuccess(LogisticsModel logisticsModel) {

                    if (logisticsModel == null) { //没有物流
                        mFlLogistics.setVisibility(View.GONE);
                        return;//返回
                    }
                    infoShow(logisticsModel.getOrderLogisticList());
                }

                @Override
                public void onGotoLogin(String message) {
                    LoginActivity.startActivity(mContext);
                }

                @Override
                public void onFail(ResponeThrowable throwable) {
                    //没有物流
                    mFlLogistics.setVisibility(View.GONE);
                    LogUtil.d("ok------" + throwable.getMessage());
                }
            });
        }
    }

    //显示数据
    private void infoShow(List<LogisticsModel.LogisticsListModel> logisticsLists) {
        // Shows only element 0 as the latest shipment. Type 1 shows the carrier with its tracking
        // number and copies the number. Any other type shows the carrier with its contact phone
        // and copies the phone. An empty list hides the card.
        if (logisticsLists.size() > 0) {
            LogisticsModel.LogisticsListModel model = logisticsLists.get(0);//取最新物流
            mFlLogistics.setVisibility(View.VISIBLE);

            LanguageUtils.setTextView(mTvLogisticsCopy, "复制", "Copier", "Copiar", "Copy");
            String sLogistics = LanguageUtils.getTranslateText("物流方式:  ", "Méthode de distribution", "Método de distribución", "Logistics method");
            //判断是第三方物流 还是自由物流
            String copyInfo = "";
            if (model.getType() == 1) {//第三方物流
                mTvLogisticsName.setText(model.getLogisticsCompany() + ":  " + model.getLogisticsNo());
                String str = LanguageUtils.getTranslateText("物流/快递发货", "Logistique / livraison express", "Logística / entrega urgente", "Logistics/express delivery");
                mTvLogisticsAddress.setText(sLogistics + str);
                copyInfo = model.getLogisticsNo();
            } else {
                String str = LanguageUtils.getTranslateText("货运零担发货", "Livraison de zéro chargement", "Envío de carga", "Freight LTL delivery");
                mTvLogisticsAddress.setText(sLogistics + str);
                mTvLogisticsName.setText(model.getLogisticsCompany() + ":  " + model.getContactPhone());
                copyInfo = model.getContactPhone();
            }

            // copyInfo is reassigned above, so it is not effectively final. This final copy is
            // what the lambda can capture.
            String finalCopyInfo = copyInfo;
            mTvLogisticsCopy.setOnClickListener(v -> MyApplication.copy(finalCopyInfo));
            mTvSeePhysics.setVisibility(View.VISIBLE);
            mTvSeePhysics.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    // Opens the full logistics list for the intent's order id and the current
                    // role.
                    LogisticsActivity.startActivity(mContext, mOrderEntity.getId(), mType);
                }
            });

        } else { //没有物流
            mFlLogistics.setVisibility(View.GONE);
        }
    }

    /**
     * 处理订单
     *
     * @param entity
     */
    private void setOrderHandle(OrderEntity entity) {
        // Wires the bottom buttons for the entity's status. Status 0: the buyer gets "go pay", and
        // the cancel button is labelled and wired but stays GONE; the seller gets "remind to pay".
        // Status 1: one button either reminds the seller or opens shipping. Status 2: logistics
        // for both roles, plus "confirm receipt" for the buyer. Status 3: logistics unless
        // self-pickup, plus "once more" and "evaluate" for the buyer. Status 4: "buy again" for
        // the buyer.
        switch (entity.getType()) {
            case 0://买家：去支付 --------------------------卖家：提醒买家支付
                if (mType == 1) {
                    mBtCancel.setText(LanguageUtils.getTranslateText("取消订单", "Annuler receipt", "Cancelar nuevamente", "Cancle order"));
                    mBtGoBuy.setText(LanguageUtils.getTranslateText("去支付", "Pour payer", "Para pagar", "To Pay"));

                    mBtCancel.setVisibility(View.GONE);
                    mBtCancel.setOnClickListener(new OnLoginClickListener() {
                        @Override
                        protected void onLoginClick() {
                            onCancelOrder();
                        }
                    });

                    mBtGoBuy.setVisibility(View.VISIBLE);
                    mBtGoBuy.setOnClickListener(new OnLoginClickListener() {
                        @Override
                        protected void onLoginClick() {
                            onGoPay();
                        }
                    });
                } else {
                    mBtDelete.setVisibility(View.VISIBLE);
                    mBtDelete.setText(LanguageUtils.getTranslateText("提醒买家支付", "Rappeler à l'acheteur de payer", "Recordar a los compradores que paguen", "Remind buyers to pay"));
                    mBtDelete.setOnClickListener(new OnLoginClickListener() {
                        @Override
                        protected void onLoginClick() {
                            onRemindPay();
                        }
                    });
                }
                break;
            case 1://买家：提醒卖家发货 --------------------------卖家：去发货
                mBtHintDelivered.setVisibility(View.VISIBLE);
                if (mType == 1) {
                    mBtHintDelivered.setText(LanguageUtils.getTranslateText("提醒卖家发货", "Rappeler au vendeur d'expédier les produits", "Recuérdele al vendedor que envíe", "Remind the seller to ship"));
                    mBtHintDelivered.setOnClickListener(new OnLoginClickListener() {
                        @Override
                        protected void onLoginClick() {
                            onHintDelivered();
                        }
                    });
                } else {
                    mBtHintDelivered.setText(LanguageUtils.getTranslateText("去发货", "Aller expédier les produits", "Enviar productos", "To ship"));
                    mBtHintDelivered.setOnClickListener(new OnLoginClickListener() {
                        @Override
                        protected void onLoginClick() {
                            // The seller's shipping screen gets the whole order under "key_data",
                            // and this screen closes.
                            mContext.startActivity(new Intent(mContext, DeliveredActivity.class).putExtra("key_data", mOrderEntity));
                            finish();
                        }
                    });
                }
                break;
            case 2://买家：确认收货、查看物流 --------------------------卖家：查看物流
                // Unlike status 3, status 2 shows the logistics button even for self-pickup
                // orders.
                mBtLogistics.setVisibility(View.VISIBLE);
                mBtLogistics.setText(LanguageUtils.getTranslateText("查看物流", "Voir la livraison", "Ver ruta de distribución", "View logistics"));
                mBtLogistics.setOnClickListener(new OnLoginClickListener() {
                    @Override
                    protected void onLoginClick() {
                        LogisticsActivity.startActivity(mContext, entity.getId(), mType);
                    }
                });
                if (mType == 1) {//买家
                    mBtConfirmReceived.setVisibility(View.VISIBLE);
                    mBtConfirmReceived.setText(LanguageUtils.getTranslateText("确认收货", "Confirmez la réception", "Confirmar recepción", "Confirm receipt"));
                    mBtConfirmReceived.setOnClickListener(new OnLoginClickListener() {
                        @Override
                        protected void onLoginClick() {
                            onConfirmReceipt();
                        }
                    });
                }
                break;
            case 3://买家：再来一单、评价 --------------------------卖家：查看物流
                if (mSelfMention == 1) {//自提
                    mBtLogistics.setVisibility(View.GONE);
                } else {
                    mBtLogistics.setVisibility(View.VISIBLE);
                    mBtLogistics.setText(LanguageUtils.getTranslateText("查看物流", "Voir la livraison", "Ver ruta de distribución", "View logistics"));
                    mBtLogistics.setOnClickListener(new OnLoginClickListener() {
                        @Override
                        protected void onLoginClick() {
                            LogisticsActivity.startActivity(mContext, entity.getId(), mType);
                        }
                    });
                }

                if (mType == 1) {//买家
                    mBtOnceMore.setText(LanguageUtils.getTranslateText("再来一单", "Adresser une autre commande", "Ordenar nuevamente", "Another order"));
                    mBtOnceMore.setOnClickListener(new OnLoginClickListener() {
                        @Override
                        protected void onLoginClick() {
                            onOneMore();
                        }
                    });
                    mBtOnceMore.setVisibility(View.VISIBLE);
                    mBtEvaluate.setOnClickListener(new OnLoginClickListener() {
                        @Override
                        protected void onLoginClick() {
                            //跳转到评论晒单
                            evaluationDryingSheet();
                        }
                    });
                    // The evaluate button depends on mOrderEntity's flag, which onActivityResult
                    // updates after evaluations.
                    mBtEvaluate.setVisibility(mOrderEntity.isEvaluateOrder() ? View.VISIBLE : View.GONE);
                }
                break;
            case 4://买家：重新购买
                if (mType == 1) {//买家
                    mBtOnceMoreNew.setText(LanguageUtils.getTranslateText("重新购买", "Volver a comprar", "Volver a comprar", "Repurchase"));
                    mBtOnceMoreNew.setVisibility(View.VISIBLE);
                    mBtOnceMoreNew.setOnClickListener(new OnLoginClickListener() {
                        @Override
                        protected void onLoginClick() {
                            onOneMore();
                        }
                    });
                }
                break;
        }
    }

    //跳转到评论晒单
    private void evaluationDryingSheet() {
        // Collects the items whose isEvaluateScale() is true. One item opens the single-item
        // evaluation screen, and several open the list screen. Both get the JSON under
        // "evaluationScale" and request code 100. With none, a fixed Chinese toast is shown.
        List<OrderEntity.OrderItemDTO> dto = mOrderEntity.getOrderItem();
        int size = dto.size();
        List<OrderEntity.OrderItemDTO> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (dto.get(i).isEvaluateScale()) {
                items.add(dto.get(i));
            }
        }
        if (items.size() > 0) {
            Intent intent = new Intent(mContext, items.size() == 1 ? EvaluationOrderActivity.class : EvaluationOrderListActivity.class);
            intent.putExtra("evaluationScale", GsonUtil.toJson(items));
            startActivityForResult(intent, 100);
        } else {
            ToastUtil.show("已无可评价的商品规格");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 500) {
            //1、判断是否已评价 2、更新相关评价状态
            List<OrderEntity.OrderItemDTO> dto = mOrderEntity.getOrderItem();
            int size = dto.size();
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("evaluationScale"))) {
                List<OrderEntity.OrderItemDTO> items = (List<OrderEntity.OrderItemDTO>) GsonUtil.fromJson(data.getStringExtra("evaluationScale"), new TypeToken<List<OrderEntity.OrderItemDTO>>() {
                }.getType());
                int sOne = items.size();
                for (int i = 0; i < size; i++) {//改变状态
                    for (int j = 0; j < sOne; j++) {
                        if (dto.get(i).getOrderItemId() == items.get(j).getOrderItemId()) {
                            dto.get(i).setEvaluateScale(!items.get(j).isEvaluateScale() ? 1 : 0);
                            break;
                        }
                    }
                }
                //循环判断，是否所有订单都评价了
                int isCommentScale = 1;//仍有可评价的规格时为0，全部已评价时为1
                for (int j = 0; j < size; j++) {
                    if (dto.get(j).isEvaluateScale()) {
                        isCommentScale = 0;
                        break;
                    }
                }
                mOrderEntity.setEvaluateOrder(isCommentScale);
            } else {//单个评价的方式 全部状态修改为已评价
                //自己更新界面状态
                for (int i = 0; i < size; i++) {//改变状态
                    if (dto.get(i).isEvaluateScale()) {
                        dto.get(i).setEvaluateScale(1);
                    }
                }
                mOrderEntity.setEvaluateOrder(1);
            }
            mBtEvaluate.setVisibility(mOrderEntity.isEvaluateOrder() ? View.VISIBLE : View.GONE);
        }
    }


    //卖家：提醒买家支付
    private void onRemindPay() {
        // The loading dialog is hidden in every callback. A successful answer shows a fixed
        // Chinese toast for locale type 0 and the server message otherwise. An unsuccessful answer
        // closes the dialog with no message.
        LoadingDialog.show(this, LanguageUtils.getOperationInPrompt("提醒中..."));
        new OrderPresenter(null).sellerRemindBuyerPay(mOrderId + "", new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return OrderDetailsActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    if (LanguageUtils.getCurrentLocaleType() == 0) {
                        ToastUtil.show("已经提醒买家支付啦,老板\n也可以自己联系买家呦");
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }

            @Override
            public void onGotoLogin(String message) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    @Override
    public void onSuccess(OrderEntity.AdapterEntity entity) {
        if (entity != null) {
            mToHxId = entity.getToUserHxId();
            mEvent = TextUtils.isEmpty(entity.getEvent()) ? "" : entity.getEvent();
            initDetail(entity.getDetailMap());
            if (!entity.isEmpty()) {
                setData(false, entity.getOrderEntity());
            }
        }
    }

    /**
     * Detaches the content view by clearing all children of its current parent, so any siblings
     * are removed too, then shows it as a focusable popup sized to its content below the anchor.
     */
    public static PopupWindow show(Activity context, View anchorView, View contentView) {
        if (contentView != null && contentView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) (contentView.getParent());
            viewGroup.removeAllViews();
        }
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        PopupWindow mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(anchorView);
        mPopWindow.update();
        return mPopWindow;
    }

    /**
     * Splits the map into parallel title and amount lists in the map's iteration order. An empty
     * map hides the arrow and builds no popup. Each entry becomes "title ￥-amount": an entry worth
     * 5 becomes the title plus " ￥-" plus NumberUtil.getPrice(5).
     */
    private void initDetail(Map<String, Float> detailMap) {
        Iterator<Map.Entry<String, Float>> entries = detailMap.entrySet().iterator();
        List<String> mDetailTitle = new ArrayList<>();
        List<Float> mDetailPrice = new ArrayList<>();
        while (entries.hasNext()) {
            Map.Entry<String, Float> entry = entries.next();
            mDetailTitle.add(entry.getKey());
            mDetailPrice.add(entry.getValue());
        }
        int count = mDetailTitle.size();
        if (count == 0) {
            mIcOpenState.setVisibility(View.GONE);
            return;
        } else {
            mIcOpenState.setVisibility(View.VISIBLE);
        }
        List<String> memoList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            memoList.add(mDetailTitle.get(i) + " ￥-" + NumberUtil.getPrice(mDetailPrice.get(i)));
        }

        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_remind, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.rec_data_list);
        // Scrolling is turned off here as well, so the popup's list shows every row at full
        // height.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        MemoAdapter adapter = new MemoAdapter(3, memoList);
        recyclerView.setAdapter(adapter);

        // The popup is focusable and sized to its content. The coupon row's click handler shows
        // and dismisses it.
        mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    @Override
    public void onGotoLogin(String message) {
        LoginActivity.startActivity(mContext);
    }


    @Override
    public void onFail(ResponeThrowable throwable) {

    }

    public void onCancelOrder() {
        // The picker index options1 selects an entry of the cancel-reason list, and its name is
        // sent as the reason. A buyer cancels through the buyer endpoint, and any other role
        // through the seller endpoint.
        DialogFactory.createCanCelOrderDialog(mContext, (ViewGroup) findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                LogisticsEntity logisticsEntity = LogisticsEntity.Factory.getCancelOrderList().get(options1);
                if (mType == 1) {
                    cancelOrderConfirm(logisticsEntity.getName());
                } else {
                    cancelOrderConfirm1(logisticsEntity.getName());
                }
            }
        });
    }

    //卖家取消订单
    private void cancelOrderConfirm1(String reason) {
        // On success this marks mOrderEntity cancelled and leaves. On failure it shows the error
        // and stays.
        LoadingDialog.show(this, LanguageUtils.getOperationInPrompt("取消中..."));
        new OrderPresenter(null).sellerCancelOrder(mOrderEntity.getId() + "", reason, new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return OrderDetailsActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    ToastUtil.show(result.getMsg());
                    mOrderEntity.changeCancel();
                    backActivity();
                }
            }

            @Override
            public void onGotoLogin(String message) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    public void cancelOrderConfirm(String reason) {//买家操作
        // Same flow as the seller variant, but through the buyer's cancel endpoint.
        LoadingDialog.show(this, LanguageUtils.getOperationInPrompt("取消中..."));
        new OrderPresenter(null).cancelOrder(mOrderEntity.getId() + "", reason, new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return OrderDetailsActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    ToastUtil.show(result.getMsg());
                    mOrderEntity.changeCancel();
                    backActivity();
                }
            }

            @Override
            public void onGotoLogin(String message) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * On success this marks mOrderEntity deleted but keeps the screen open.
     */
    public void onDeleteOrder() {
        LoadingDialog.show(this, LanguageUtils.getOperationInPrompt("删除中..."));
        new OrderPresenter(null).deleteOrder(mOrderEntity.getId() + "", new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return OrderDetailsActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    ToastUtil.show(result.getMsg());
                    mOrderEntity.deleteOrder();
                }
            }

            @Override
            public void onGotoLogin(String message) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * Only a click on tv_right confirms receipt. Every click that reaches onViewClick dismisses
     * the dialog. For locale type 0 the confirm text becomes "确认".
     */
    public void onConfirmReceipt() {
        //是否确认收货呢？
        DialogFactory.createCustomDialog(this, new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tvTitle, TextView tvContent, TextView tvLeft, TextView tvRight, View view) {
                tvTitle.setText(LanguageUtils.getTranslateText("确认收货", "Confirmez la réception", "Confirmar recepción", "Confirm receipt"));
                tvContent.setText(LanguageUtils.getTranslateText("是否确认收货呢？", "Confirmez-vous la réception?", "¿confirma El recibo?", "Do you want to confirm receipt?"));
                tvContent.setGravity(Gravity.CENTER);
                tvRight.setText(LanguageUtils.getConfirmText());
                if (LanguageUtils.getCurrentLocaleType() == 0) {
                    tvRight.setText("确认");
                }
            }

            @Override
            public void onViewClick(BindViewHolder holder, View v, TDialog tDialog) {
                if (v.getId() == R.id.tv_right) {
                    takeOverGoods();
                }
                tDialog.dismiss();
            }
        });
    }

    //确认收货
    private void takeOverGoods() {
        // On success this raises three refresh flags in shared preferences before leaving. On
        // failure it shows the error and stays.
        LoadingDialog.show(this, LanguageUtils.getOperationInPrompt("确认中..."));
        new OrderPresenter(null).confirmReceipt(mOrderEntity.getId() + "", new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return OrderDetailsActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    ToastUtil.show(result.getMsg());
                    SharePreferenceUtil.setBoolean("isRefreshOrderPendingReceipt", true);
                    SharePreferenceUtil.setBoolean("isRefreshOrderAll", true);
                    SharePreferenceUtil.setBoolean("isRefreshOrderAccomplish", true);
                    backActivity();
                }
            }

            @Override
            public void onGotoLogin(String message) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * Sends the order id and the seller's member id. On failure it shows a "reminder failed"
     * message through LoadingDialog.show with 1500 rather than hiding the dialog.
     */
    public void onHintChangePrice() {
        LoadingDialog.show(this, LanguageUtils.getOperationInPrompt("提醒中..."));
        new OrderPresenter(null).remindOrderPrice(mOrderEntity.getId() + "", mOrderEntity.getMemberSeller() + "", new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return OrderDetailsActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    if (LanguageUtils.getCurrentLocaleType() == 0) {
                        ToastUtil.show("已经提醒卖家修改价格啦,老板\n也可以自己联系卖家呦");
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }

            @Override
            public void onGotoLogin(String message) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.show(OrderDetailsActivity.this, "提醒失败", 1500);
            }
        });
    }

    public void onHintDelivered() {
        LoadingDialog.show(this, LanguageUtils.getOperationInPrompt("提醒中..."));
        // Sends the order id and the seller's member id, and shows the same locale-dependent
        // toasts as onRemindPay.
        new OrderPresenter(null).remindOrderDelivery(mOrderEntity.getId() + "", mOrderEntity.getMemberSeller() + "", new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return OrderDetailsActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                LoadingDialog.hide();
                if (result.isSuccessful()) {
                    if (LanguageUtils.getCurrentLocaleType() == 0) {
                        ToastUtil.show("已经提醒卖家发货啦,老板\n也可以自己联系卖家呦");
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }

            @Override
            public void onGotoLogin(String message) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * A self-pickup order asks first, and "self_mention" is set to "1" only when the user
     * confirms. Delivery orders go straight to payment and write their own flag.
     */
    public void onOneMore() {
        if (mSelfMention == 1) {
            DialogFactory.createCustomDialog(false, this, new DialogFactory.OnViewCallBack() {
                @Override
                public void callBack(TextView tvTitle, TextView tvContent, TextView tvLeft, TextView tvRight, View contentView) {
                    tvTitle.setText("温馨提示");
                    tvTitle.setVisibility(View.VISIBLE);
                    tvContent.setText(LanguageUtils.getTranslateText("本次交易为【自提收货方式】,是否继续购买呢？", "La commande est-elle un mode de livraison automatique,Voulez-vous continuer à acheter?", "El pedido es UN método de entrega autoejecutable, ¿continuar comprando", "This order is self-receiving. Do you want to continue buying?"));
                    tvContent.setGravity(Gravity.CENTER);
                    tvLeft.setText(LanguageUtils.getNoTest());
                    tvRight.setText(LanguageUtils.getYesTest());
                }

                @Override
                public void onViewClick(BindViewHolder holder, View view, TDialog dialog) {
                    if (view.getId() == R.id.tv_right) {
                        gotoDirectPayment();
                        // The flag is written only on the confirming button, right after the
                        // payment request starts. Cancelling writes nothing.
                        SharePreferenceUtil.setString("self_mention", "1");
                    }
                    dialog.dismiss();
                }
            });
        } else {
            gotoDirectPayment();
            // Delivery orders write the current value, "0" in the normal case.
            SharePreferenceUtil.setString("self_mention", mSelfMention + "");
        }
    }

    /**
     * Asks the server for a new order's amount and id and opens payment with them. There is no
     * loading dialog, and a null answer does nothing.
     */
    private void gotoDirectPayment() {
        //再来一单：获取金额，跳转支付页面
        new OrderPresenter(null).moreOrderPay(mOrderId + "", new UI<BaseCommonModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return OrderDetailsActivity.this;
            }

            @Override
            public void onSuccess(BaseCommonModel result) {
                if (result != null) {
                    //需要付款的钱
                    gotoPay(NumberUtil.getPrice(result.getAmountPaid()), result.getOrderId() + "");
                }
            }

            @Override
            public void onGotoLogin(String message) {
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    private void gotoOrder() {
        ShopEntity entity = new ShopEntity();
        List<ProductEntity> productEntityList = new ArrayList<>();
        List<OrderEntity.OrderItemDTO> itemList = mOrderEntity.getOrderItem();
        int count = itemList.size();

        if (count != 0) {
            entity.setStoreId(itemList.get(0).getStore());
            entity.setStoreName(itemList.get(0).getStoreName());
            entity.setPhone(itemList.get(0).getTelephone());
        }

        for (int i = 0; i < itemList.size(); i++) {
            ProductEntity productEntity = new ProductEntity();
            productEntity.setBuyCount(itemList.get(i).getQuantity());
            productEntity.setId(itemList.get(i).getOrderItemId());
            productEntity.setProductImage1(itemList.get(i).getThumbnail());
            productEntity.setdPrice(itemList.get(i).getPrice());
            productEntity.setTelephone(itemList.get(i).getTelephone());
            productEntity.setcScale(itemList.get(i).getScale());
            productEntity.setcFullName(itemList.get(i).getFullName());
            productEntity.setnIsPostage(itemList.get(i).getIsPostage());

            productEntityList.add(productEntity);
        }
        entity.productEntityList = productEntityList;
        ArrayList<ShopEntity> shopEntities = new ArrayList<>();
        shopEntities.add(entity);
        ConfirmOrderActivity.startActivity(mContext, shopEntities, 0);
    }

    private void gotoPay(String payMoney, String orderId) {
        Intent intent = new Intent(OrderDetailsActivity.this, PaymentActivity.class);
        Bundle mBundle = new Bundle();
        // An empty amount or id falls back to the current order's values. For example, gotoPay("",
        // "") with amountPaid 100 and sum 20 pays getPrice(80) on mOrderPayId.
        mBundle.putString("payMoney", TextUtils.isEmpty(payMoney) ? mPayPrice : payMoney);
        mBundle.putString("orderId", TextUtils.isEmpty(orderId) ? mOrderPayId : orderId);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    public void onGoPay() {
        //前往支付，进入支付界面
        SharePreferenceUtil.setString("self_mention", mSelfMention + "");
        gotoPay("", "");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_order_details;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
