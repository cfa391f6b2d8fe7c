/*
 * Shows the individual withdrawal records within one dated group. Each row shows the amount with a
 * leading minus sign, the withdrawal status and its colour, and an account label. The label is the
 * bank name followed by the last four characters of the withdrawal code. Status 1 means under
 * review, status 2 means succeeded, and any other value is shown as rejected. Status texts are
 * produced in four languages through LanguageUtils each time a row is bound.
 */
package com.gardavik.online.adapter.day;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.account.WithdrawalRecordModel;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

public class WithdrawRecordItemAdapter extends BaseAdapter<WithdrawalRecordModel, WithdrawRecordItemAdapter.WithdrawRecordHolder> {

    public WithdrawRecordItemAdapter(List<WithdrawalRecordModel> dataList) {
        super(dataList);
    }

    @Override
    public WithdrawRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawRecordHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.rec_withdraw_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WithdrawRecordHolder holder, int position) {
        holder.setData(position);
    }

    public class WithdrawRecordHolder extends RecyclerView.ViewHolder {
        private TextView tvWithdrawMenoy;
        private TextView tvWithdrawState;
        private TextView tvWithdrawName;
        private TextView tvBalanceMenoy;

        public WithdrawRecordHolder(View itemView) {
            super(itemView);

            tvWithdrawMenoy = itemView.findViewById(R.id.tv_withdraw_menoy);
            tvWithdrawState = itemView.findViewById(R.id.tv_withdraw_state);
            tvWithdrawName = itemView.findViewById(R.id.tv_withdraw_name);
        }

        public void setData(int position) {
            WithdrawalRecordModel withdrawData = mDataList.get(position);
            if (withdrawData == null) {
                return;
            }

            // NumberUtil.getPrice formats the amount, and the "-" is added in front because every
            // row here is money leaving the balance.
            tvWithdrawMenoy.setText("-" + NumberUtil.getPrice(withdrawData.getPrice()));
            setWithdrawState(withdrawData.getIsStatustiny());

            // A record without an account still gets a label. Passing an empty bank name leaves
            // only the separator and the code.
            if (withdrawData.getWithdrawAccount() != null) {
                setWithdrawName(withdrawData.getWithdrawAccount().getBankNmae(), withdrawData.getWithdrawalCode());
            } else {
                setWithdrawName("", withdrawData.getWithdrawalCode());
            }
        }

        private void setWithdrawName(String bankNmae, String withdrawCode) {
            // withdrawCode is dereferenced directly here, so it must not be null. For a code like
            // 12345678 the length is 8, and the substring from 4 to 8 gives 5678.
            int subBegin = withdrawCode.length();
            String bName = TextUtils.isEmpty(bankNmae) ? "" : bankNmae;
            // Codes of four characters or fewer are shown whole. The space is always inserted, so
            // an empty bank name produces a label like " 5678".
            String code = subBegin > 4 ? withdrawCode.substring(subBegin - 4, subBegin) : withdrawCode;
            tvWithdrawName.setText(bName + " " + code);
        }

        private void setWithdrawState(int state) {
            String auditing = LanguageUtils.getTranslateText("审核中", "En cours de révision",
                    "En revisión", "Under review");
            String success = LanguageUtils.getTranslateText("提现成功", "Retrait réussi",
                    "Retiro de efectivo exitoso", "Withdrawal succeeded");
            String refuse = LanguageUtils.getTranslateText("被拒绝", "Rejeté",
                    "Rechazado", "Be rejected");
            // Any state other than 1 or 2, including 0 or a negative value, falls through to the
            // rejected text.
            switch (state) {
                case 1:
                    tvWithdrawState.setText(auditing);
                    break;
                case 2:
                    tvWithdrawState.setText(success);
                    break;
                default:
                    tvWithdrawState.setText(refuse);
                    break;
            }

            // The colour follows the same three-way split as the text: state 1, state 2, and
            // everything else. The text and its colour therefore always match.
            tvWithdrawState.setTextColor(ContextCompat.getColor(mContext,
                    state == 1 ? R.color.color_FEB100 : (state == 2 ? R.color.colorPrimary : R.color.color_FE5B63)));
        }
    }
}
