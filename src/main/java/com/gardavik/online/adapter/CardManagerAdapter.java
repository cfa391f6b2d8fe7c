/*
 * Shows collection accounts, one row per WithAccountEntity, and handles deleting them and choosing
 * the default. Binding reads the type and default codes to pick the icon level, the label and
 * whether the default switch is shown. Delete and set-default taps are checked against the
 * entity's default flag first, then passed to a CardManagerListener. Whole-row taps go to the
 * plain item callback. The set-default tap updates the shared list in place before the listener
 * hears of it.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.model.account.WithAccountEntity;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * @Description 收款账号管理
 **/
public class CardManagerAdapter extends BaseAdapter<WithAccountEntity, CardManagerAdapter.CardManagerHolder> {
    public CardManagerAdapter(List<WithAccountEntity> dataList) {
        super(dataList);
    }

    @Override
    public CardManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_card_manager_adapter, parent, false);
        return new CardManagerHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CardManagerHolder holder, int position) {
        WithAccountEntity entity = mDataList.get(position);
        // The account type code is used as the image level, so the icon changes with the type.
        holder.mIvLevel.setImageLevel(entity.getType());
        holder.mTvCheck.setSelected(entity.getIsDefault() == 1);
        // The account goes through NumberUtil.getConfoundAccount before display rather than being
        // shown as stored.
        holder.mTvAccount.setText(NumberUtil.getConfoundAccount(entity.getAccount()));
        int isDefault = entity.getIsDefault();
        int type = entity.getType();
        // The default switch is shown for the default account and for every type 1 account, and
        // hidden on the rest. For example, a non-default type 2 account has no switch.
        if (isDefault == 1 || type == 1) {
            holder.mLlCheck.setVisibility(View.VISIBLE);
        } else {
            holder.mLlCheck.setVisibility(View.GONE);
        }
        // Types 2 and 3 get a fixed translated label; every other type shows the bank name from
        // the entity.
        switch (type) {
            case 2: {
                holder.mTvName.setText(LanguageUtils.getTranslateText("支付宝账号","Compte d'Alipay","Cuenta de Alipay","Alipay account"));
                break;
            }
            case 3: {
                holder.mTvName.setText(LanguageUtils.getTranslateText("微信账号","Compte de Wechat","Cuenta de wechat","WeChat account"));
                break;
            }
            default: {
                holder.mTvName.setText(entity.getBankName());
                break;
            }
        }
    }

    public class CardManagerHolder extends RecyclerView.ViewHolder {
        private ImageView mIvLevel;
        private TextView mTvName;
        private TextView mTvAccount;
        private LinearLayout mLlCheck;
        private TextView mTvCheck;
        private TextView mTvCheckHint;
        private LinearLayout mLlDel;
        private TextView mTvDel;
        private TextView mTvDelHint;

        public CardManagerHolder(View inflate) {
            super(inflate);
            initView(inflate);
            // Deleting the default account is refused with a toast. Otherwise only the position is
            // reported, and the listener must remove the entry.
            mLlDel.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                WithAccountEntity withAccountEntity = mDataList.get(position);
                if (withAccountEntity.isDefault()) {
                    ToastUtil.show(LanguageUtils.getTranslateText("不能删除默认收款账号", "Impossible de supprimer le compte de règlement par défaut", "No se puede eliminar la cuenta de cobro predeterminada", "Default collection account number cannot be deleted"));
                    return;
                }
                if (mOnRvItemListener != null) {
                    // The cast is unchecked, so a registered listener that does not implement
                    // CardManagerListener makes this throw ClassCastException.
                    CardManagerListener listener = (CardManagerListener) mOnRvItemListener;
                    listener.onDel(position);
                }
            });
            // Makes the tapped account the only default in the list, redraws and reports. Tapping
            // the current default just shows a toast.
            mLlCheck.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                WithAccountEntity entity = mDataList.get(position);
                if (entity.isDefault()) {
                    ToastUtil.show(LanguageUtils.getTranslateText("不能取消默认收款账号", "Impossible d'annuler le compte de règlement par défaut", "No se puede cancelar la cuenta de cobro predeterminada", "Default collection account number cannot be cancelled"));
                    return;
                }
                // For example, with accounts at 0, 1 and 2 and a tap on 2, accounts 0 and 1 lose
                // the flag before 2 gets it.
                int size = mDataList.size();
                for (int i = 0; i < size; i++) {
                    if (i != position) {
                        mDataList.get(i).setDefault(false);
                    }
                }
                entity.setDefault(true);
                // A full refresh is needed because the account that lost the default flag sits in
                // another row.
                notifyDataSetChanged();
                if (mOnRvItemListener != null) {
                    CardManagerListener listener = (CardManagerListener) mOnRvItemListener;
                    listener.onDefaultCheck(true, position);
                }
            });
            // Plain row taps skip the default check and go to any listener with the full list.
            itemView.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                    mOnRvItemListener.onItemClick(mDataList, position);
                }
            });
        }

        /**
         * Hint labels are fixed text chosen by language, so they are set once here instead of on
         * each bind.
         */
        private void initView(View inflate) {
            mIvLevel = (ImageView) inflate.findViewById(R.id.iv_level);
            mTvName = (TextView) inflate.findViewById(R.id.tv_name);
            mTvAccount = (TextView) inflate.findViewById(R.id.tv_account);
            mLlCheck = (LinearLayout) inflate.findViewById(R.id.ll_check);
            mTvCheck = (TextView) inflate.findViewById(R.id.tv_check);
            mTvCheckHint = (TextView) inflate.findViewById(R.id.tv_check_hint);

            mLlDel = (LinearLayout) inflate.findViewById(R.id.ll_del);
            mTvDel = (TextView) inflate.findViewById(R.id.tv_del);
            mTvDelHint = (TextView) inflate.findViewById(R.id.tv_del_hint);

            LanguageUtils.setTextView(mTvCheckHint,"  设为默认收款账号","Compte de règlement par défaut","Cuenta de cobro predeterminada","Default collection account number");
            mTvDelHint.setText(LanguageUtils.getTranslateText("删除","Supprimer","Eliminar","Delete"));
        }
    }

    /**
     * A listener must implement this for delete and set-default taps to work; registering any
     * other type makes those taps throw.
     */
    public interface CardManagerListener extends OnRvItemListener {
        void onDel(int position);

        void onDefaultCheck(boolean isDefault, int position);
    }
}
