/*
 * Shows logistics orders with company name, description, creation time, order and paid amounts,
 * and a status badge. Each holder fills its row from the inherited mDataList, and the badge style
 * and text come from the finish and pay flags. Row taps send the position through an Integer
 * callback set by the host.
 */
package com.gardavik.online.adapter.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.LogisticsOrderModel;

import java.util.List;

/**
 * Describe:物流 订单
 */
public class LogisticsOrderAdapter extends BaseAdapter<LogisticsOrderModel, LogisticsOrderAdapter.LogisticsOrderHolder> {


    /**
     * Receives the bind-time position of a tapped order. Nothing is sent while it is null.
     */
    private IByValueCallBack<Integer> mByValueCallBack;

    public LogisticsOrderAdapter(List<LogisticsOrderModel> data) {
        super(data);
    }

    public void setByValueCallBack(IByValueCallBack<Integer> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }

    public class LogisticsOrderHolder extends RecyclerView.ViewHolder {
        //物流名称
        private TextView tvLogisticsName;
        //物流描述
        private TextView tvLogisticsDescription;
        //订单金额
        private TextView tvOrderAmount;
        //实付金额
        private TextView tvPostPreferentialAmount;
        //订单日期
        private TextView tvOrderCreateTime;
        //是否支付
        private TextView tvOrderPayState;

        public LogisticsOrderHolder(View itemView) {
            super(itemView);
            tvLogisticsName = itemView.findViewById(R.id.tv_logistics_name);
            tvLogisticsDescription = itemView.findViewById(R.id.tv_logistics_description);
            tvOrderAmount = itemView.findViewById(R.id.tv_order_amount);
            tvPostPreferentialAmount = itemView.findViewById(R.id.tv_post_preferential_amount);
            tvOrderCreateTime = itemView.findViewById(R.id.tv_order_create_time);
            tvOrderPayState = itemView.findViewById(R.id.tv_order_pay_state);
        }

        /**
         * A null model returns before the click listener is set, so a recycled holder keeps the
         * previous row's listener and text.
         */
        public void setData(int position) {
            LogisticsOrderModel model = mDataList.get(position);
            if (model == null) return;
            itemView.setOnClickListener((view) -> toDetail(position));
            tvOrderCreateTime.setText(model.getCreateTime());
            tvLogisticsName.setText(model.getLogisticsCompanyName());
            tvLogisticsDescription.setText(model.getLogisticsDescription());
            // Both amounts are converted to double and pass through the same NumberUtil formatting
            // used by the other adapters, each with its own prefix label.
            tvOrderAmount.setText("金额:  ￥" + NumberUtil.getPriceText(NumberUtil.getPrice(model.getOrderAmount().doubleValue())));
            tvPostPreferentialAmount.setText("实付金额:  ￥" + NumberUtil.getPriceText(NumberUtil.getPrice(model.getPostPreferentialAmount().doubleValue())));
            initPayState(model.getIsFinish(), model.getIsPay());
        }

        //初始化支付状态
        private void initPayState(int isFinish, int isPay) {
            tvOrderPayState.setTextColor(ContextCompat.getColor(mContext, isFinish == 1 ? R.color.text_hint_2 : R.color.white));
            tvOrderPayState.setBackgroundResource(isFinish == 1 ? R.drawable.shape_grey_border : R.drawable.shape_gradual_green1);
            tvOrderPayState.setText(isFinish == 1 ? (isPay == 1 ? "已支付" : "已过期") : "付款码");
        }

        /**
         * Routes row taps to the host, which maps the position back to the order.
         */
        private void toDetail(int position) {
            if (mByValueCallBack != null) mByValueCallBack.onByValueObject(position);
        }

    }


    @Override
    public LogisticsOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogisticsOrderHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_logistics_order, parent, false));
    }

    @Override
    public void onBindViewHolder(LogisticsOrderHolder holder, int position) {
        holder.setData(position);
    }


}
