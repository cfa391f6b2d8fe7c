/*
 * Binds seller order records (SellOrderEntity) to RecyclerView rows and picks the row layout and
 * holder class from each record's type. getItemViewType passes the record's type to
 * onCreateViewHolder, which maps it to one of five holder subclasses. onBindViewHolder then calls
 * the shared setData, which fills in the order number, time, buyer, amount and product thumbnails,
 * and sets the status label by checking the holder's own class. Each subclass connects its action
 * buttons to the adapter's listener. The base holder handles row taps and the phone icon.
 */
package com.gardavik.online.adapter.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.MyApplication;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.SellOrderEntity;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * 订单
 */
public class SellOrderAdapter extends BaseAdapter<SellOrderEntity, SellOrderAdapter.OrderBaseHolder> {

    /**
     * The list is handed to the base adapter, which exposes it as mDataList; every holder reads
     * records from it by binding position.
     */
    public SellOrderAdapter(List<SellOrderEntity> dataList) {
        super(dataList);
    }

    /**
     * Maps the view type to a layout and holder: 0 is to-be-paid, 1 is to-be-delivered, 2 is
     * to-be-received, 4 is cancelled, and every other value (3 included) is finished. The holder
     * class chosen here later drives the status text in setOrderStatus.
     */
    @NonNull
    @Override
    public OrderBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view0 = LayoutInflater.from(mContext).inflate(R.layout.item_sell_order_tobepaid_status, parent, false);
                return new OrderPaidHolder(view0);
            case 1:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_sell_order_tobedelivered_status, parent, false);
                return new OrderDeliveredHolder(view1);
            case 2:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_sell_order_tobereceived_status, parent, false);
                return new OrderReceivedHolder(view2);
            // Type 3 has no case of its own; it breaks out of the switch so that it uses the
            // finished layout and holder after the switch, the same as any unknown type.
            case 3:
                break;
            case 4:
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.item_sell_order_canceled_status, parent, false);
                return new OrderCanceledHolder(view3);
            default:
                break;
        }
        // Reached for type 3 and for any type not handled above. For example, a record with type 7
        // is shown as a finished order with a delete button.
        View view4 = LayoutInflater.from(mContext).inflate(R.layout.item_sell_order_finished_status, parent, false);
        return new OrderFinishedHolder(view4);
    }


    /**
     * All the visible content comes from setData; the per-class branches below only name the state
     * each holder stands for.
     */
    @Override
    public void onBindViewHolder(@NonNull OrderBaseHolder holder, int position) {
        holder.setData(mDataList.get(position));
        if (holder instanceof OrderPaidHolder) {
            //待支付
        } else if (holder instanceof OrderDeliveredHolder) {
            //待发货
        } else if (holder instanceof OrderReceivedHolder) {
            //待收货
        } else if (holder instanceof OrderCanceledHolder) {
            //已取消
        } else {
            //交易成功
        }
    }

    /**
     * The record's own type field is the RecyclerView view type, so its values must match the
     * cases in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getType();
    }


    /**
     * Holds the view references shared by every order row layout. Subclasses call this constructor
     * first, so these views are looked up and the row and phone click handlers are attached before
     * any subclass buttons are set up.
     */
    public class OrderBaseHolder extends RecyclerView.ViewHolder {
        /**
         * Tapping this icon calls the buyer of the bound record; see the handler set in initView.
         */
        protected ImageView mIvPhone;

        protected TextView mTvOrderStatus;
        protected ConstraintLayout mSkuRoot;

        protected ImageView mIvPic;
        /**
         * These two badges sit over the first and second thumbnails in the multi-item block. They
         * are shown only when that item's boutique flag equals 1.
         */
        protected ImageView ivComers1;
        protected ImageView ivComers2;
        protected ImageView mIvPic1;
        protected ImageView mIvMore01;
        protected ImageView mIvMore02;
        protected TextView mTvMoreNumberPackages;
        protected TextView mTvName;
        protected TextView mTvSpecs;
        protected TextView mTvPrice;
        protected TextView mAvCount;
        //需付款
        protected TextView mTvPriceType;
        protected TextView mTvRealPrice;
        //一个或多个商品
        private View mISingle, mIMore;
        protected TextView mTvOrderNo, mTvOrderCopy, mTvOrderTime, mTvPeopleName;

        public OrderBaseHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Runs once per holder. The click handlers it attaches look up the current binding
         * position on each click instead of capturing a record, so they stay correct after the
         * holder is recycled.
         */
        private void initView(View itemView) {
            mIvPhone = itemView.findViewById(R.id.iv_phone);

            mTvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            mSkuRoot = itemView.findViewById(R.id.sku_root);

            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvPic1 = itemView.findViewById(R.id.iv_pic1);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvSpecs = itemView.findViewById(R.id.tv_specs);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mAvCount = itemView.findViewById(R.id.tv_buy_count);
            mTvMoreNumberPackages = itemView.findViewById(R.id.tv_more_number_packages);

            mIvMore01 = itemView.findViewById(R.id.iv_more_01);
            mIvMore02 = itemView.findViewById(R.id.iv_more_02);
            ivComers1 = itemView.findViewById(R.id.iv_comers1);
            ivComers2 = itemView.findViewById(R.id.iv_comers2);

            mTvPriceType = itemView.findViewById(R.id.tv_price_type);
            mTvRealPrice = itemView.findViewById(R.id.tv_real_price);

            mISingle = itemView.findViewById(R.id.i_single);
            mIMore = itemView.findViewById(R.id.i_more);

            mTvOrderNo = itemView.findViewById(R.id.tv_order_no);
            mTvOrderCopy = itemView.findViewById(R.id.tv_order_copy);
            // The label is set once per holder, not on every bind, because it does not depend on
            // the record.
            LanguageUtils.setTextView(mTvOrderCopy, "复制", "Copier", "Copiar", "Copy");
            mTvOrderTime = itemView.findViewById(R.id.tv_order_time);
            mTvPeopleName = itemView.findViewById(R.id.tv_people_name);
            // A row tap reports the whole list and the position to the listener. It is skipped
            // when no listener is set or when the holder is no longer bound (NO_POSITION).
            itemView.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        mOnRvItemListener.onItemClick(mDataList, position);
                    }
                }
            });
            // Unlike the row tap, this handler does not need a listener; it only checks that the
            // holder is still bound before it reads the record.
            mIvPhone.setOnClickListener((v) -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The adapter context must be a BaseActivity, because the call is made through
                // that activity.
                BaseActivity baseActivity = (BaseActivity) mContext;
                baseActivity.call(mDataList.get(position).getBuyerPhone());
            });
        }

        /**
         * Called on every bind, including recycled holders, so each view it touches is set again
         * for the new record. Multi-item orders use only the first two items for images and the
         * first item for the count.
         */
        public void setData(SellOrderEntity dataBean) {
            List<OrderEntity.OrderItemDTO> orderItem = dataBean.getOrderItem();
            String sn = dataBean.getSn();
            // Order numbers longer than 16 characters are cut to their first 16 and get "..."
            // appended. A 20-character number shows 16 characters plus "...", and a 16-character
            // number is shown whole.
            int snIndex = sn.length();
            if (snIndex > 16) {
                String snSubSequence = sn.subSequence(0, 16).toString();
                mTvOrderNo.setText(snSubSequence + "...");
            } else {
                mTvOrderNo.setText(sn);
            }
            // The copy button copies the full order number, not the shortened text shown. The
            // listener is replaced on every bind so that it holds the current record's number.
            mTvOrderCopy.setOnClickListener((v) -> {
                MyApplication.copy(sn);
            });
            // Drops the text up to the first '-' and the field after the last ':', each with its
            // separator. For "YYYY-MM-DD hh:mm:ss" (19 characters), i1 is 4 and i2 is 2, so the
            // substring runs from 5 to 16 and gives "MM-DD hh:mm".
            String timeText = dataBean.getCreateDate();
            int i1 = timeText.split("-")[0].length();
            int i2 = timeText.split(":")[timeText.split(":").length - 1].length();
            timeText = timeText.subSequence(i1 + 1, timeText.length() - i2 - 1).toString();
            mTvOrderTime.setText(timeText);
            // Chosen by the holder's runtime class, not by the record's type, so it agrees with
            // the mapping made in onCreateViewHolder.
            setOrderStatus();
            mTvPeopleName.setText(dataBean.getBuyerName());
            // The paid amount is formatted with NumberUtil.getPrice and then passed through
            // getMinifyMoneySymbol before it is shown.
            String amountPaid = NumberUtil.getPrice(dataBean.getAmountPaid());
            mTvRealPrice.setText(NumberUtil.getMinifyMoneySymbol(amountPaid));
            // Holders are recycled. When the item list is null, the item blocks are hidden and
            // this returns, so no item from an earlier binding stays visible.
            if (orderItem == null) {
                mISingle.setVisibility(View.GONE);
                mIMore.setVisibility(View.GONE);
                return;
            }

            // The first item supplies the single-item details, or the first thumbnail of the
            // multi-item block, and in both cases the quantity shown below.
            OrderEntity.OrderItemDTO bean = orderItem.get(0);
            // A size of exactly 1 uses the single-item block. Any other size uses the multi-item
            // block, which reads a second item.
            if (orderItem.size() == 1) {
                mISingle.setVisibility(View.VISIBLE);
                mIMore.setVisibility(View.GONE);
                Glide.with(mContext).load(bean.getThumbnail()).placeholder(R.drawable.ic_logo).error(R.drawable.ic_logo).into(mIvPic);
                // INVISIBLE rather than GONE keeps the badge's space in the layout, so recycled
                // rows keep the same shape whether the badge is shown or not.
                mIvPic1.setVisibility(bean.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
                mTvName.setText(bean.getFullName());
                mTvSpecs.setText(bean.getScale());
                mTvPrice.setText(NumberUtil.getPrice(bean.getPrice()));
            } else {
                // The multi-item block shows the first two thumbnails, each with its own boutique
                // badge, and a count of item kinds. Three items show "共3类商品", still with only two
                // images.
                mIMore.setVisibility(View.VISIBLE);
                mISingle.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(bean.getThumbnail())
                        .placeholder(R.drawable.ic_placeholder_id)
                        .error(R.drawable.ic_error_id)
                        .into(mIvMore01);
                ivComers1.setVisibility(bean.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
                // Indexes 1 directly; this branch is reached only when the list size is not 1.
                OrderEntity.OrderItemDTO secondBean = orderItem.get(1);
                Glide.with(mContext)
                        .load(secondBean.getThumbnail())
                        .placeholder(R.drawable.ic_placeholder_id)
                        .error(R.drawable.ic_error_id)
                        .into(mIvMore02);
                ivComers2.setVisibility(secondBean.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
                // The count is the number of entries in the item list, not the total quantity.
                mTvMoreNumberPackages.setText("共" + orderItem.size() + "类商品");
            }
            // In both branches this shows only the first item's quantity, as "x" followed by the
            // number.
            mAvCount.setText("x" + bean.getInfoNumber());
        }

        /**
         * Sets the status text, the label in front of the amount, and the status colour. Cancelled
         * and to-be-paid rows label the amount as still to pay; delivered, received and finished
         * rows label it as already paid.
         */
        private void setOrderStatus() {
            // The checks run in this order, and any holder that matches none of the four named
            // classes falls into the final branch, which is the finished state.
            if (this instanceof OrderCanceledHolder) {
                LanguageUtils.setTextView(mTvOrderStatus, "已取消", "Annulé", "Cancelado", "Cancelled");
                LanguageUtils.setTextView(mTvPriceType, "需付款:", "Paiement requis:", "Pago requerido:", "Need to pay:");
                mTvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.text_price));
            } else if (this instanceof OrderPaidHolder) {
                LanguageUtils.setTextView(mTvOrderStatus, "待支付", "à payer", "A pagar", "To be paid");
                LanguageUtils.setTextView(mTvPriceType, "需付款:", "Paiement requis:", "Pago requerido:", "Need to pay:");
                mTvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.text_price));
            } else if (this instanceof OrderDeliveredHolder) {
                LanguageUtils.setTextView(mTvOrderStatus, "待发货", "à expédier", "Para ser enviado", "To be shipped");
                LanguageUtils.setTextView(mTvPriceType, "已付金额: ", "Paiements effectifs:", "Pago real:", "Actual payment:");
                mTvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.colorButtonFailLeft));
            } else if (this instanceof OrderReceivedHolder) {
                LanguageUtils.setTextView(mTvOrderStatus, "待收货", "à réceptionner", "Para ser recibido", "To be received");
                LanguageUtils.setTextView(mTvPriceType, "已付金额: ", "Paiements effectifs:", "Pago real:", "Actual payment:");
                mTvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                LanguageUtils.setTextView(mTvOrderStatus, "交易成功", "Commandes terminées", "Completado", "Completed");
                LanguageUtils.setTextView(mTvPriceType, "已付金额: ", "Paiements effectifs:", "Pago real:", "Actual payment:");
                mTvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * 已取消 - 4
     */
    public class OrderCanceledHolder extends OrderBaseHolder {
        /**
         * Delete button for cancelled orders. It calls the same onDeleteOrder callback as the
         * finished holder.
         */
        private Button mBtDelete;

        public OrderCanceledHolder(View itemView) {
            super(itemView);
            mBtDelete = itemView.findViewById(R.id.bt_delete);
            mBtDelete.setText(LanguageUtils.getTranslateText("删除订单", "Supprimer la commande", "Eliminar orden", "Delete order"));
            // Casts the adapter listener to OnSellOrderListener, so a listener of only the base
            // type would fail with a ClassCastException when this is clicked.
            mBtDelete.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnSellOrderListener) mOnRvItemListener).onDeleteOrder(mDataList, position);
                    }
                }
            });
        }
    }

    /**
     * 待支付 - 0
     */
    public class OrderPaidHolder extends OrderBaseHolder {
        private Button mBtCancel;
        private Button mBtHintBuyPay, mBtChangePrice;

        /**
         * To-be-paid rows have three actions: cancel, change price and remind the buyer. Each
         * casts the listener to OnSellOrderListener and passes the list and the current position.
         */
        public OrderPaidHolder(View itemView) {
            super(itemView);
            mBtCancel = itemView.findViewById(R.id.bt_cancel);
            mBtHintBuyPay = itemView.findViewById(R.id.bt_hint_buy_pay);
            mBtChangePrice = itemView.findViewById(R.id.bt_change_price);

            // The change-price button gets no text here, so its label comes only from the layout.
            mBtCancel.setText(LanguageUtils.getTranslateText("取消订单", "Annuler receipt", "Cancelar nuevamente", "Cancle order"));
            mBtHintBuyPay.setText(LanguageUtils.getTranslateText("提醒买家支付", "Rappeler à l'acheteur de payer", "Recordar a los compradores que paguen", "Remind buyers to pay"));

            // Like every action button, this click is ignored when no listener is set or the
            // holder is no longer bound.
            mBtCancel.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnSellOrderListener) mOnRvItemListener).onCancelOrder(mDataList, position);
                    }
                }
            });
            // Passes the position to onChangePrice; any price change is left to the listener.
            mBtChangePrice.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnSellOrderListener) mOnRvItemListener).onChangePrice(mDataList, position);
                    }
                }
            });
            mBtHintBuyPay.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnSellOrderListener) mOnRvItemListener).onHintPay(mDataList, position);
                    }
                }
            });
        }

    }

    /**
     * 待发货 - 1
     */
    public class OrderDeliveredHolder extends OrderBaseHolder {
        /**
         * The only action for to-be-delivered rows; it starts shipping through onDelivered.
         */
        Button mBtGoDelivered;

        public OrderDeliveredHolder(View itemView) {
            super(itemView);
            mBtGoDelivered = itemView.findViewById(R.id.bt_go_delivered);
            mBtGoDelivered.setText(LanguageUtils.getTranslateText("去发货", "Aller expédier les produits", "Enviar productos", "To ship"));
            mBtGoDelivered.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnSellOrderListener) mOnRvItemListener).onDelivered(mDataList, position);
                    }
                }
            });
        }
    }

    /**
     * 待收货 - 2
     */
    public class OrderReceivedHolder extends OrderBaseHolder {
        private Button mBtLogistics;

        /**
         * To-be-received rows have a single button that opens the logistics view through
         * onLogistics.
         */
        public OrderReceivedHolder(View itemView) {
            super(itemView);
            mBtLogistics = itemView.findViewById(R.id.bt_logistics);
            mBtLogistics.setText(LanguageUtils.getTranslateText("查看物流","Voir la livraison", "Ver ruta de distribución", "View logistics"));
            // This button uses a plain View.OnClickListener, while the other action buttons use
            // OnLoginClickListener, so a click reaches onLogistics directly from onClick.
            mBtLogistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnSellOrderListener) mOnRvItemListener).onLogistics(mDataList, position);
                    }
                }
            });

        }
    }

    /**
     * 交易成功 - 3
     */
    public class OrderFinishedHolder extends OrderBaseHolder {
        private Button mBtDelete;

        /**
         * Finished rows, which include type 3 and any unknown type, offer only delete, with the
         * same behaviour as the cancelled holder.
         */
        public OrderFinishedHolder(View itemView) {
            super(itemView);
            mBtDelete = itemView.findViewById(R.id.bt_delete);
            mBtDelete.setText(LanguageUtils.getTranslateText("删除订单", "Supprimer la commande", "Eliminar orden", "Delete order"));
            mBtDelete.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnSellOrderListener) mOnRvItemListener).onDeleteOrder(mDataList, position);
                    }
                }
            });
        }
    }

    /**
     * Extends the row-tap listener with one callback per action button. Each gets the adapter's
     * full list and the clicked position, so the implementer reads the record itself and can
     * change the list.
     */
    public interface OnSellOrderListener extends OnRvItemListener<SellOrderEntity> {
        void onChangePrice(List<SellOrderEntity> list, int position);

        void onCancelOrder(List<SellOrderEntity> list, int position);

        void onDelivered(List<SellOrderEntity> list, int position);

        void onLogistics(List<SellOrderEntity> list, int position);

        void onHintPay(List<SellOrderEntity> list, int position);

        void onDeleteOrder(List<SellOrderEntity> list, int position);

    }
}
