/*
 * Shows one order-confirmation card per shop, with the shop name, an editable memo written back to
 * the shop entity, a subtotal, and a nested list of that shop's products. Binding sums each
 * product's unit price times quantity into the shop's price and hands the product list to a fresh
 * ConfirmOrderProductAdapter.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.IProductInfo;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.utils.MathExtend;
import com.gardavik.online.R;
import com.gardavik.online.model.cart.ShopEntity;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter<ShopEntity, ConfirmOrderAdapter.ConfirmHolder> {
    public ConfirmOrderAdapter(List<ShopEntity> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public ConfirmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_order_adapter, parent, false);

        return new ConfirmHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConfirmHolder holder, int position) {
        holder.setData(mDataList.get(position), position);
    }

    public class ConfirmHolder extends RecyclerView.ViewHolder {

        private TextView mTvShopName;
        private RecyclerView mRvProduct;
        private TextView mTvMemoTitle;
        private EditText mEtMemo;
        private TextView mTvMemoNumber;
        private TextView mTvXiaoji;
        private TextView mTvMark;
        private TextView mTvPrice;
        private final TextView mTvCallPhone;
        // 当前绑定店铺的备注监听，复用时先移除
        private MyTextWatcher mMemoWatcher;

        public ConfirmHolder(@NonNull View itemView) {
            super(itemView);

            mTvShopName = itemView.findViewById(R.id.tv_shop_name);
            mRvProduct = itemView.findViewById(R.id.rv_product);
            mTvMemoTitle = itemView.findViewById(R.id.tv_memo_title);
            LanguageUtils.setTextView(mTvMemoTitle, "订单备注", "Notes de commande", "Pedidos", "Order notes");
            mEtMemo = itemView.findViewById(R.id.et_memo);
            mEtMemo.setHint(LanguageUtils.getTranslateText("留言前请与卖家先沟通", "Veuillez communiquer avec le vendeur avant de laisser un message", "Por favor, póngase en contacto con El vendedor antes de dejar UN mensaje", "Please communicate with the seller before leaving a message"));
            mTvMemoNumber = itemView.findViewById(R.id.tv_memo_number);
            mTvXiaoji = itemView.findViewById(R.id.tv_xiaoji);
            LanguageUtils.setTextView(mTvXiaoji, "小计:", "Sous-total:", "Subtotal:", "Subtotal:");
            mTvMark = itemView.findViewById(R.id.tv_mark);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvCallPhone = itemView.findViewById(R.id.tv_call_phone);
            LanguageUtils.setTextView(mTvCallPhone, "联系商家", "Contacter la boutique", "Contactactar con el vendedor", "Contact the merchant");

            // The layout manager is set once per holder; setData only swaps the adapter.
            mRvProduct.setLayoutManager(new LinearLayoutManager(mContext));
        }

        public void setData(ShopEntity shopEntity, int position) {

            mTvShopName.setText(shopEntity.getStoreName());
            // The old watcher must be removed before setText: otherwise setText would fire the
            // watcher of the shop this holder showed before and overwrite that shop's memo with
            // this shop's text.
            if (mMemoWatcher != null) {
                mEtMemo.removeTextChangedListener(mMemoWatcher);
            }
            mEtMemo.setText(shopEntity.getMemo());
            // The counter shows the memo length over 60, for example "12/60".
            mTvMemoNumber.setText(mEtMemo.getText().length() + "/60");

            mTvCallPhone.setOnClickListener(v -> {

                // The tap only places a call when the adapter's context is a BaseActivity; in any
                // other context it does nothing.
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).call(shopEntity.getPhone());
                }
            });


            // The new watcher captures this bind's shopEntity, so each edit writes the memo into
            // the shop now shown and refreshes the counter.
            mMemoWatcher = new MyTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    shopEntity.setMemo(s.toString());

                    mTvMemoNumber.setText(s.length() + "/60");
                }
            };
            mEtMemo.addTextChangedListener(mMemoWatcher);

            List<IProductInfo> infoList = shopEntity.getProductInfoList();
            if (null != infoList) {

                // Running subtotal, which starts at "0" and stays a string throughout the
                // MathExtend arithmetic.
                String infoPrice1 = "0";
                for (IProductInfo productInfo : infoList) {

                    String infoPrice = productInfo.getInfoPrice();

                    // A price with exactly one comma, such as "12,50", becomes "12.50"; any other
                    // split count leaves the price as it was.
                    if (infoPrice.contains(",")) {
                        String[] split = infoPrice.split(",");

                        if (split.length == 2) {

                            infoPrice = split[0] + "." + split[1];
                        }
                    }
                    // A quantity of "1" skips the multiplication. For example, "12.50" times "2"
                    // plus "3.00" times "1" gives a subtotal worth 28.
                    if (!"1".equals(productInfo.getInfoNumber())) {

                        String price = MathExtend.multiply(infoPrice, productInfo.getInfoNumber());
                        infoPrice1 = MathExtend.add(infoPrice1, price);
                    } else {
                        infoPrice1 = MathExtend.add(infoPrice1, infoPrice);
                    }

                }

                // The subtotal is stored on the entity as well as shown; when the product list is
                // null, neither is updated.
                shopEntity.setPrice(infoPrice1);

                mTvPrice.setText(infoPrice1);

            }

            // A new nested adapter is built on every bind from the same list the subtotal was
            // summed from.
            mRvProduct.setAdapter(new ConfirmOrderProductAdapter(infoList));


        }

    }

}
