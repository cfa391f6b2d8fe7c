/*
 * Shows a bottom sheet where the user sets buy counts per specification of one product, then
 * either adds them to the purchase list over the network or goes straight to order confirmation.
 * The constructor builds and shows the dialog at once, and the bind step wires a spec list whose
 * count changes re-run getTotalPrice. getTotalPrice fills mTotalPrice, which isEmpty, buyCart and
 * addCart later read, so the total must have been computed before either button acts. Unit prices
 * come from each spec's tiered price list, picked by the same rule in getTotalPrice and getPrice.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.details.ScaleListAdapter;
import com.gardavik.online.activity.order.ConfirmOrderActivity;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.model.cart.ShopEntity;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加入采购单 / 立即购买弹窗
 */

public class BuyCartDialog {

    private Context mContext;//上下文
    private ProductEntity mProductEntity;//当前产品
    private List<MultipleSpecificationsModel> msList;
    private TextView mTvTotalPrice;
    /**
     * Running total of the specs that qualify. Every getTotalPrice() call recomputes it, and
     * isEmpty() and buyCart() read the stored value without recomputing.
     */
    private float mTotalPrice = 0;

    /**
     * The caller's spec list is kept by reference, so counts the adapter changes on these models
     * are the ones read when pricing and when building the order or cart request.
     */
    public BuyCartDialog(Context context, ProductEntity productEntity, List<MultipleSpecificationsModel> mSList, FragmentManager fragmentManager) {
        this.mContext = context;
        this.mProductEntity = productEntity;
        this.msList = mSList;
        initView(fragmentManager);
    }

    private void initView(FragmentManager fragmentManager) {
        new TDialog.Builder(fragmentManager)
                .setLayoutRes(R.layout.dialog_add_cart_layout)
                .setGravity(Gravity.BOTTOM)
                .setScreenWidthAspect(mContext, 1.0f)
                .setScreenHeightAspect(mContext, 0.65f)
                .addOnClickListener(R.id.iv_close, R.id.tv_add_cart,R.id.tv_must_buy)
                .setOnBindViewListener(viewHolder -> {
                    // Runs when the dialog's views are bound, so every view lookup and the first
                    // total are done here and not in the constructor.
                    RecyclerView recyclerView = viewHolder.getView(R.id.rec_data_list);

                    mTvTotalPrice = viewHolder.getView(R.id.tv_total_price);
                    // Calling getTotalPrice() here also sets mTotalPrice, so the buttons see a valid
                    // total before any count changes. The float is concatenated unformatted, so
                    // zero shows as "￥0.0".
                    SpannableString spannableString1 = new SpannableString("￥" + getTotalPrice());
                    spannableString1.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvTotalPrice.setText(spannableString1);

                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    ScaleListAdapter adapter = new ScaleListAdapter(2, msList);
                    // Every count change from the adapter recomputes the whole total from msList
                    // and redraws the label, keeping mTotalPrice current for the buttons.
                    adapter.setByValueCallBack(value -> {
                        SpannableString spannableString = new SpannableString("￥" + getTotalPrice());
                        // The span shrinks only the first character, the currency sign, to 60%
                        // size.
                        spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvTotalPrice.setText(spannableString);
                    });
                    recyclerView.setAdapter(adapter);


                    viewHolder.setText(R.id.tv_product_name, mProductEntity.getcFullName());
                    TextView tvPrice1 = viewHolder.getView(R.id.tv_price1);
                    TextView tvZhong = viewHolder.getView(R.id.tv_zhong);
                    TextView tvPrice2 = viewHolder.getView(R.id.tv_price2);
                    SpannableString spannableString2 = new SpannableString("￥" + NumberUtil.getPriceText(mProductEntity.getPrice()));
                    spannableString2.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A single price shows when there is no positive maximum or the maximum equals
                    // the base price. Otherwise the separator view is made visible and a "min –
                    // max" range is shown.
                    if (mProductEntity.getMaxPriceF() <= 0 || mProductEntity.getPrice().equals(mProductEntity.getMaxPrice())) {
                        tvPrice1.setText(spannableString2);
                    } else {
                        tvZhong.setVisibility(View.VISIBLE);

                        SpannableString spannableString3 = new SpannableString("￥" + NumberUtil.getPriceText(mProductEntity.getMaxPrice()));
                        spannableString3.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tvPrice1.setText(spannableString2);
                        tvPrice2.setText(spannableString3);
                    }

                    ImageView ivPic = viewHolder.getView(R.id.iv_pic);
                    ImageView ivPic1 = viewHolder.getView(R.id.iv_pic1);
                    // INVISIBLE rather than GONE keeps the badge's space in the layout when the
                    // product is not marked with 1.
                    ivPic1.setVisibility(mProductEntity.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
                    Glide.with(mContext).load(mProductEntity.getcImage())
                            .placeholder(R.drawable.ic_placeholder_id)
                            .error(R.drawable.ic_error_id)
                            .into(ivPic);

                    viewHolder.setText(R.id.tv_add_cart, LanguageUtils.getTranslateText("加入采购单", "Ajouter une commande", "Ajouter une commande", "Add purchase order"));
                    viewHolder.setText(R.id.tv_must_buy, LanguageUtils.getTranslateText("立即购买", "Acheter maintenant", "Comprar ahora", "Buy now"));
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog dialog) {
                        // Clicks come through TDialog for the three ids registered with
                        // addOnClickListener. Close only dismisses, and the other two run their
                        // own checks before dismissing.
                        if (view.getId() == R.id.iv_close) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.tv_add_cart) {//加入采购单
                            addCart(dialog);
                        } else if (view.getId() == R.id.tv_must_buy) {//立即购买
                            buyCart(dialog);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Sums count × tier price over the specs whose count reaches their minimum order quantity.
     * Specs below it add nothing, even with a positive count.
     */
    private float getTotalPrice() {
        int size = msList.size();
        // mTotalPrice is a field, so it must be reset before summing or repeated calls would
        // accumulate.
        mTotalPrice = 0;
        for (int i = 0; i < size; i++) {
            MultipleSpecificationsModel model = msList.get(i);
            int buyCount = model.getBuyCount();
            if (buyCount >= model.getMinimumOrderQuantity()) {
                List<GradientPriceModel> gradientPriceList = model.getGradientPriceList();
                float price = 0;
                // The tier list is scanned from its last entry backwards, and the first entry
                // whose starting batch number is at most the count wins. With tiers [start 1 → 10,
                // start 50 → 8] and count 60, index 1 matches and gives 8, so 480 is added. Count
                // 20 skips index 1, matches index 0 and adds 200. If no entry matches, the price
                // stays 0 and the spec adds nothing.
                for (int j = gradientPriceList.size() - 1; j >= 0; j--) {
                    GradientPriceModel gradientPriceModel = gradientPriceList.get(j);
                    if (buyCount >= gradientPriceModel.getStartingBatchNumber()) {
                        price = gradientPriceModel.getGradientPrice();
                        break;
                    }
                }
                mTotalPrice += buyCount * price;
            }
        }
        return mTotalPrice;
    }

    /**
     * 立即购买
     */
    private void buyCart(TDialog dialog) {
        // Relies on mTotalPrice from the last getTotalPrice() call.
        if (isEmpty()) return;
        //跳到结算页面
        ShopEntity shopEntity = new ShopEntity();
        // One shop entry carries the store's id, name and phone, and it holds every line built
        // below.
        shopEntity.setStoreId(mProductEntity.getnStoreId());
        shopEntity.setStoreName(mProductEntity.getcStoreName());
        shopEntity.setPhone(mProductEntity.getTelephone());

        List<ProductEntity> productEntityList = new ArrayList<>();

        int size = msList.size();
        // A line is made for every spec with a positive count, and the spec's own scale id
        // replaces the product id on the copied entity.
        for (int i = 0; i < size; i++) {
            MultipleSpecificationsModel model = msList.get(i);
            if (model.getBuyCount() > 0) {
                ProductEntity productEntity = new ProductEntity(mProductEntity);
                productEntity.setId(model.getScaleId());
                productEntity.setBuyCount(model.getBuyCount());
                productEntity.setcScale(model.getSacleName());
                // Unit price uses the same tier rule as getTotalPrice().
                productEntity.setdPrice(getPrice(model.getGradientPriceList(), model.getBuyCount()));
                productEntityList.add(productEntity);
            }
        }
        shopEntity.productEntityList = productEntityList;
        ArrayList<ShopEntity> shopEntityList = new ArrayList<>();
        shopEntityList.add(shopEntity);
        // The total passed on is the stored mTotalPrice, not a sum of the lines built here.
        ConfirmOrderActivity.startActivity(mContext, shopEntityList,mTotalPrice);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 价格
     */
    private float getPrice(List<GradientPriceModel> gradientPriceList, int buyCount) {
        // Same backward scan as getTotalPrice. It returns 0 when no tier's starting batch number
        // is reached, and 0 for an empty list.
        float gradientPrice = 0;
        for (int i = gradientPriceList.size() - 1; i >= 0; i--) {
            GradientPriceModel itemBeen = gradientPriceList.get(i);
            if (buyCount >= itemBeen.getStartingBatchNumber()) {
                gradientPrice = itemBeen.getGradientPrice();
                break;
            }
        }
        return gradientPrice;
    }

    /**
     * Returns the specs with a positive count, in list order. It does not check the minimum order
     * quantity.
     */
    private List<MultipleSpecificationsModel> getCountList() {
        List<MultipleSpecificationsModel> mList = new ArrayList<>();
        int size = msList.size();
        for (int i = 0; i < size; i++) {
            MultipleSpecificationsModel model = msList.get(i);
            if (model.getBuyCount() > 0) {
                mList.add(model);
            }
        }
        return mList;
    }

    /**
     * Builds one ScaleModel per spec with a positive count, passing the scale id and the count as
     * strings.
     */
    private List<ScaleModel> getScaleList() {
        List<ScaleModel> scaleList = new ArrayList<>();
        int size = msList.size();
        for (int i = 0; i < size; i++) {
            MultipleSpecificationsModel model = msList.get(i);
            if (model.getBuyCount() > 0) {
                scaleList.add(new ScaleModel(model.getScaleId() + "", model.getBuyCount() + ""));
            }
        }
        return scaleList;
    }

    /**
     * Builds the cart request body. Only specs whose count reaches their minimum are included, the
     * same filter as getTotalPrice. For scale 7 with count 3 the result is {"scale": [{"scale_id":
     * "7", "scale_number": "3"}]}.
     */
    private HashMap<String, Object> getScaleHashMap() {
        HashMap<String, Object> parm = new HashMap<>();
        List<HashMap<String, String>> scaleList = new ArrayList<>();
        int size = msList.size();
        for (int i = 0; i < size; i++) {
            MultipleSpecificationsModel model = msList.get(i);
            if (model.getBuyCount() >= model.getMinimumOrderQuantity()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("scale_id", model.getScaleId() + "");
                map.put("scale_number", model.getBuyCount() + "");
                scaleList.add(map);
            }
        }
        parm.put("scale", scaleList);
        return parm;
    }

    /**
     * 加入采购单
     */
    private void addCart(TDialog dialog) {
        // Nothing is sent when the stored total is zero or less. That can happen when counts are
        // below minimum or when matched tiers price at 0.
        if (isEmpty()) return;
        HashMap<String, Object> parm = getScaleHashMap();

        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class)
                        .addByCart(parm),
                new UI<ObjectResult>() {
                    @Override
                    public LifecycleProvider getLifecycleProvider() {
                        // The cast requires the Context passed to the constructor to also
                        // implement LifecycleProvider. Otherwise it throws ClassCastException when
                        // the request asks for it.
                        return (LifecycleProvider) mContext;
                    }

                    @Override
                    public void onSuccess(ObjectResult result) {
                        ToastUtil.show(result.getMsg());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The flag is stored in shared preferences after a successful add, for
                        // other screens to read.
                        SharePreferenceUtil.setBoolean("isRefreshCart",true);
                    }

                    @Override
                    public void onGotoLogin(String msg) {
                        // The dialog stays open when the server calls for login, so the user can
                        // retry after signing in.
                        LoginActivity.startActivity(mContext);
                    }

                    @Override
                    public void onFail(ResponeThrowable responeThrowable) {
                        ToastUtil.show(responeThrowable.getMessage());
                    }
                });
    }

    /**
     * Despite its name, this only tests the stored mTotalPrice. It shows the warning toast as a
     * side effect whenever it returns true.
     */
    private boolean isEmpty() {
        if (mTotalPrice <= 0) {
            ToastUtil.show("商品购买数量得大于起批量");
            return true;
        }
        return false;
    }
}
