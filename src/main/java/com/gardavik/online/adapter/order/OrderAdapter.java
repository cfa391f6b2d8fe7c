/*
 * Binds a list of orders to a RecyclerView, choosing one of five row layouts and holder subclasses
 * from each order's type code. Every holder extends OrderBaseHolder, which finds the shared views
 * and fills the store name, item thumbnails, quantity and paid amount. It also sets the status and
 * price-label text according to its own subclass, picking from Chinese, French, Spanish and
 * English variants. Each subclass adds the buttons for its status and forwards clicks to the
 * listener held by the base adapter, cast to OnBuyOrderListener. Each forwarded click carries the
 * whole list and the current adapter position. The base adapter supplies the context, the data
 * list and that listener.
 */
package com.gardavik.online.adapter.order;

import android.annotation.SuppressLint;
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
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * 我的订单列表item
 */
public class OrderAdapter extends BaseAdapter<OrderEntity, OrderAdapter.OrderBaseHolder> {
    public OrderAdapter(List<OrderEntity> list) {
        super(list);
    }

    @NonNull
    @Override
    public OrderBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view;
        // The view type is the order's type code from getItemViewType: 0 to pay, 1 to ship, 2 to
        // receive and 4 cancelled. Every other code, for example 3 or 7, falls to the finished
        // layout and OrderFinishedHolder.
        switch (viewType) {
            case 0: // 待支付
                view = LayoutInflater.from(mContext).inflate(R.layout.item_order_tobepaid_status, parent, false);
                return new OrderPaidHolder(view);
            case 1: // 待发货
                view = LayoutInflater.from(mContext).inflate(R.layout.item_order_tobedelivered_status, parent, false);
                return new OrderDeliveredHolder(view);
            case 2: // 待收货
                view = LayoutInflater.from(mContext).inflate(R.layout.item_order_tobereceived_status, parent, false);
                return new OrderReceivedHolder(view);
            case 4: // 已取消
                view = LayoutInflater.from(mContext).inflate(R.layout.item_order_canceled_status, parent, false);
                return new OrderCanceledHolder(view);
            default: // 已完成
                view = LayoutInflater.from(mContext).inflate(R.layout.item_order_finished_status, parent, false);
                return new OrderFinishedHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OrderBaseHolder holder, int position) {
        holder.setData(mDataList.get(position));
        // setData has already filled the shared fields for all five holder types. Only the
        // finished holder then needs per-order state: whether the evaluate button shows differs
        // between orders, and a recycled holder must have it set again on each bind. The other
        // branches do nothing.
        if (holder instanceof OrderFinishedHolder) {
            ((OrderFinishedHolder) holder).setEvaluateVis(mDataList.get(position).isEvaluateOrder());
        } else if (holder instanceof OrderPaidHolder) {

        } else if (holder instanceof OrderDeliveredHolder) {

        } else if (holder instanceof OrderReceivedHolder) {

        } else if (holder instanceof OrderCanceledHolder) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw type code, so which layout and holder onCreateViewHolder builds follows
        // directly from OrderEntity.getType.
        return mDataList.get(position).getType();
    }

    /**
     * Holds the views common to all five row layouts. initView looks them up once per holder, and
     * setData and setOrderStatus use them without null checks, so each layout inflated in
     * onCreateViewHolder must contain every id those two methods use.
     */
    public class OrderBaseHolder extends RecyclerView.ViewHolder {
        protected TextView mTvShopName;
        protected TextView mTvOrderStatus;
        protected ConstraintLayout mSkuRoot;

        // 单品
        protected ImageView mIvPic;
        protected ImageView mIvPic1;
        protected TextView mTvName, mTvSpecs, mTvPrice, mAvCount;

        // 多品
        protected TextView mTvMoreNumberPackages;
        /**
         * ivComers1 and ivComers2 are the badges over the first and second thumbnails of the
         * multi-item block, matching mIvPic1 in the single-item block.
         */
        protected ImageView mIvMore01, mIvMore02, ivComers1, ivComers2;

        // 实付款
        protected TextView mTvPriceType;
        protected TextView mTvRealPrice;

        /**
         * The single-item and multi-item blocks; setData shows exactly one of them and hides the
         * other with GONE.
         */
        private View mISingle, mIMore;

        public OrderBaseHolder(@NonNull View itemView) {
            super(itemView);
            // initView runs before the click listener is set and before any subclass constructor
            // looks up its own buttons, so the shared fields are ready once super returns.
            initView(itemView);
            // getBindingAdapterPosition is read at click time, not at bind time, so it follows
            // moves. It is RecyclerView.NO_POSITION (-1) when the holder is no longer bound, and
            // such a click is ignored.
            itemView.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        mOnRvItemListener.onItemClick(mDataList, position);
                    }
                }
            });
        }

        private void initView(View itemView) {
            mTvShopName = itemView.findViewById(R.id.tv_shop_name);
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
        }

        @SuppressLint("SetTextI18n")
        public void setData(OrderEntity data) {
            // A null item list returns before any view changes, so the row keeps the texts and
            // images it already had, including the status label, which is only set past this
            // check.
            List<OrderEntity.OrderItemDTO> orderItemDTO = data.getOrderItem();
            if (orderItemDTO == null) return;
            // 订单状态
            setOrderStatus();
            // The first item supplies the store name and the quantity shown below, and in the
            // single layout every other item field. The list must hold at least one item, since
            // get(0) throws IndexOutOfBoundsException on an empty list.
            final OrderEntity.OrderItemDTO dto = orderItemDTO.get(0);
            mTvShopName.setText(dto.getStoreName());
            // Exactly one item uses the single block; two or more use the multi block, which shows
            // only the first two thumbnails plus a count. For example, three items show the
            // thumbnails of items 0 and 1 and the text 共3类商品.
            if (orderItemDTO.size() == 1) {
                mISingle.setVisibility(View.VISIBLE);
                mIMore.setVisibility(View.GONE);
                // Glide shows the placeholder while loading and the error drawable if the load
                // fails; loading into the same ImageView on a later bind replaces the earlier
                // request for it.
                Glide.with(mContext)
                        .load(dto.getThumbnail())
                        .placeholder(R.drawable.ic_placeholder_id)
                        .error(R.drawable.ic_error_id)
                        .into(mIvPic);
                // Only an isBoutique value of 1 shows the badge; INVISIBLE rather than GONE keeps
                // its space so the row layout does not shift between orders.
                mIvPic1.setVisibility(dto.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
                mTvName.setText(dto.getFullName());
                mTvSpecs.setText(dto.getScale());
                mTvPrice.setText(NumberUtil.getPrice(dto.getPrice()));
            } else {
                mIMore.setVisibility(View.VISIBLE);
                mISingle.setVisibility(View.GONE);

                Glide.with(mContext)
                        .load(dto.getThumbnail())
                        .placeholder(R.drawable.ic_placeholder_id)
                        .error(R.drawable.ic_error_id)
                        .into(mIvMore01);
                ivComers1.setVisibility(dto.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
                // This branch runs only for two or more items, so index 1 exists.
                final OrderEntity.OrderItemDTO dto2 = orderItemDTO.get(1);
                Glide.with(mContext)
                        .load(dto2.getThumbnail())
                        .placeholder(R.drawable.ic_placeholder_id)
                        .error(R.drawable.ic_error_id)
                        .into(mIvMore02);

                ivComers2.setVisibility(dto2.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
                // Built by plain concatenation rather than through LanguageUtils; the SetTextI18n
                // suppression on setData covers this and the x prefix below.
                mTvMoreNumberPackages.setText("共"+orderItemDTO.size()+"类商品");
            }
            // 实付款
            String price = NumberUtil.getPrice((data.getAmountPaid()-data.getSum()));
            mTvRealPrice.setText(NumberUtil.getMinifyMoneySymbol(price));

            // Shows the first item's quantity with an x prefix in both layouts, so a quantity of 3
            // appears as x3.
            mAvCount.setText("x" + dto.getInfoNumber());
        }

        /**
         * 设置订单状态文字
         */
        private void setOrderStatus() {
            // Chooses the text by the holder's runtime class rather than by the order data, so the
            // result is fixed by the branch of onCreateViewHolder that built the holder. Any
            // holder not matched by the first four checks, which in this adapter is
            // OrderFinishedHolder, takes the final branch.
            if (this instanceof OrderCanceledHolder) {
                LanguageUtils.setTextView(mTvOrderStatus, "已取消", "Annulé", "Cancelado", "Cancelled");
                LanguageUtils.setTextView(mTvPriceType, "需付款:", "Paiement requis:", "Pago requerido:", "Need to pay:");
                // Cancelled and to-pay rows use text_price and the 需付款 label. To-ship rows use
                // colorButtonFailLeft, and to-receive and finished rows use colorPrimary; all
                // three use the 实付款 label.
                mTvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.text_price));
            } else if (this instanceof OrderPaidHolder) {
                LanguageUtils.setTextView(mTvOrderStatus, "待支付", "à payer", "A pagar", "To be paid");
                LanguageUtils.setTextView(mTvPriceType, "需付款:", "Paiement requis:", "Pago requerido:", "Need to pay:");
                mTvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.text_price));
            } else if (this instanceof OrderDeliveredHolder) {
                LanguageUtils.setTextView(mTvOrderStatus, "待发货", "à expédier", "Para ser enviado", "To be shipped");
                LanguageUtils.setTextView(mTvPriceType, "实付款:", "Paiements effectifs:", "Pago real:", "Actual payment:");
                mTvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.colorButtonFailLeft));
            } else if (this instanceof OrderReceivedHolder) {
                LanguageUtils.setTextView(mTvOrderStatus, "待收货", "à réceptionner", "Para ser recibido", "To be received");
                LanguageUtils.setTextView(mTvPriceType, "实付款:", "Paiements effectifs:", "Pago real:", "Actual payment:");
                mTvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                LanguageUtils.setTextView(mTvOrderStatus, "已完成", "Commandes terminées", "Completado", "Completed");
                LanguageUtils.setTextView(mTvPriceType, "实付款:", "Paiements effectifs:", "Pago real:", "Actual payment:");
                mTvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * 已完成
     */
    public class OrderFinishedHolder extends OrderBaseHolder {
        /**
         * Finished-order row with delete, order-again and evaluate buttons. Labels for the first
         * two are set once here, while the evaluate button's visibility is set on each bind
         * through setEvaluateVis.
         */
        private Button mBtDelete, mBtOnceMore, mBtEvaluate;

        public OrderFinishedHolder(@NonNull View itemView) {
            super(itemView);
            mBtDelete = itemView.findViewById(R.id.bt_delete);
            mBtOnceMore = itemView.findViewById(R.id.bt_once_more);
            mBtEvaluate = itemView.findViewById(R.id.bt_evaluate);

            mBtDelete.setText(LanguageUtils.getTranslateText("删除订单", "Confirm receipt", "Eliminar orden", "Delete order"));
            mBtOnceMore.setText(LanguageUtils.getTranslateText("再来一单", "Adresser une autre commande", "Ordenar nuevamente", "Another order"));

            // Like the row click, each button reads the position at click time, skips NO_POSITION,
            // and casts the listener to OnBuyOrderListener before calling its matching callback.
            mBtDelete.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onDeleteOrder(mDataList, position);
                    }
                }
            });

            mBtOnceMore.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onOneMore(mDataList, position);
                    }
                }
            });

            mBtEvaluate.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onEvaluationDryingSheet(mDataList, position);
                    }
                }
            });
        }

        /**
         * 评价是否显示
         */
        private void setEvaluateVis(boolean isEvaluate) {
            // GONE takes the button out of the layout so its sibling buttons close the gap; an
            // isEvaluateOrder value of false hides it.
            mBtEvaluate.setVisibility(isEvaluate ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 待支付
     */
    public class OrderPaidHolder extends OrderBaseHolder {
        /**
         * To-pay row with pay, cancel and change-price buttons, forwarding to onGoPay,
         * onCancelOrder and onHintChangePrice.
         */
        Button mBtGoBuy;
        private final Button mBtCancel;
        private final Button mBtHintChangePrice;

        public OrderPaidHolder(@NonNull View itemView) {
            super(itemView);
            mBtGoBuy = itemView.findViewById(R.id.bt_go_buy);
            mBtCancel = itemView.findViewById(R.id.bt_cancel);
            mBtCancel.setText(LanguageUtils.getTranslateText("取消订单", "Annuler receipt", "Cancelar nuevamente", "Cancle order"));
            mBtGoBuy.setText(LanguageUtils.getTranslateText("去支付", "Pour payer", "Para pagar", "To Pay"));
            mBtHintChangePrice = itemView.findViewById(R.id.bt_hint_change_price);

            mBtGoBuy.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onGoPay(mDataList, position);
                    }
                }
            });
            mBtCancel.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onCancelOrder(mDataList, position);
                    }
                }
            });
            // Hidden when the holder is built, and nothing in this adapter shows it again, so the
            // listener below fires only if other code makes the button visible.
            mBtHintChangePrice.setVisibility(View.GONE);// 隐藏改价按钮
            mBtHintChangePrice.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onHintChangePrice(mDataList, position);
                    }

                }
            });
        }
    }

    /**
     * 已发货，待收货
     */
    public class OrderReceivedHolder extends OrderBaseHolder {
        /**
         * To-receive row with logistics and confirm-receipt buttons, each forwarding to its own
         * callback.
         */
        private Button mBtLogistics, mBtConfirmReceived;

        public OrderReceivedHolder(@NonNull View itemView) {
            super(itemView);
            mBtLogistics = itemView.findViewById(R.id.bt_logistics);
            mBtConfirmReceived = itemView.findViewById(R.id.bt_confirm_received);

            mBtLogistics.setText(LanguageUtils.getTranslateText("查看物流", "Voir la livraison", "Ver ruta de distribución", "View logistics"));
            mBtConfirmReceived.setText(LanguageUtils.getTranslateText("确认收货", "Confirmez la réception", "Confirmar recepción", "Confirm receipt"));
            mBtConfirmReceived.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onConfirmReceipt(mDataList, position);
                    }
                }
            });

            mBtLogistics.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onLogistics(mDataList, position);
                    }
                }
            });

        }
    }

    /**
     * 待卖家发货
     */
    public class OrderDeliveredHolder extends OrderBaseHolder {
        /**
         * To-ship row with a single reminder button that forwards to onHintDelivered.
         */
        Button mBtHintDelivered;

        public OrderDeliveredHolder(@NonNull View itemView) {
            super(itemView);
            mBtHintDelivered = itemView.findViewById(R.id.bt_hint_delivered);
            mBtHintDelivered.setText(LanguageUtils.getTranslateText("提醒卖家发货", "Rappeler au vendeur d'expédier les produits", "Recuérdele al vendedor que envíe", "Remind the seller to ship"));
            mBtHintDelivered.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onHintDelivered(mDataList, position);
                    }
                }
            });
        }
    }

    /**
     * Cancelled-order row. Its delete button calls onDeleteOrder, and its repurchase button,
     * looked up as bt_once_more_new, calls onOneMore; these are the same callbacks as the finished
     * row's delete and order-again buttons.
     */
    public class OrderCanceledHolder extends OrderBaseHolder {
        private Button mBtDelete;


        public OrderCanceledHolder(@NonNull View itemView) {
            super(itemView);
            mBtDelete = itemView.findViewById(R.id.bt_delete);
            // Kept as a local because only the listener set below refers to it.
            final Button mBtOnceMore = itemView.findViewById(R.id.bt_once_more_new);

            mBtDelete.setText(LanguageUtils.getTranslateText("删除订单", "Confirm receipt", "Eliminar orden", "Delete order"));
            mBtOnceMore.setText(LanguageUtils.getTranslateText("重新购买", "Volver a comprar", "Volver a comprar", "Repurchase"));
            mBtDelete.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onDeleteOrder(mDataList, position);
                    }
                }
            });

            mBtOnceMore.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        ((OnBuyOrderListener) mOnRvItemListener).onOneMore(mDataList, position);
                    }
                }
            });
        }
    }

    /**
     * The listener set on this adapter must implement this interface, because the holders cast to
     * it. Every callback receives the whole list plus the adapter position.
     */
    public interface OnBuyOrderListener extends OnRvItemListener<OrderEntity> {
        /**
         * 删除订单
         */
        void onDeleteOrder(List<OrderEntity> orderEntities, int position);

        /**
         * 再来一单
         */
        void onOneMore(List<OrderEntity> orderEntities, int position);

        /**
         * 去支付
         */
        void onGoPay(List<OrderEntity> orderEntities, int position);

        /**
         * 取消订单
         */
        void onCancelOrder(List<OrderEntity> orderEntities, int position);

        /**
         * 提醒改价
         */
        void onHintChangePrice(List<OrderEntity> orderEntities, int position);

        /**
         * 提醒卖家发货
         */
        void onHintDelivered(List<OrderEntity> orderEntities, int position);

        /**
         * 确认收货
         */
        void onConfirmReceipt(List<OrderEntity> orderEntities, int position);

        /**
         * 查看物流
         */
        void onLogistics(List<OrderEntity> orderEntities, int position);

        /**
         * 评价
         */
        void onEvaluationDryingSheet(List<OrderEntity> orderEntities, int position);
    }
}
