/*
 * Edit form for each specification, with an enable switch, the amount of stock to add and a nested
 * list of tiered prices. MSRHolder.setData binds one MultipleSpecificationsModel. It writes switch
 * changes into the model's isForbidden field, writes typed stock into stockNumber and builds a
 * GradientPriceAdapter for the model's tiers. The holder's tier list, unit and inner adapter are
 * replaced on every bind, and the active TextWatcher is kept in the EditText's tag so that the
 * next bind can detach it. The isRed flag picks the hint color and is passed on to the tier
 * adapter.
 */
package com.gardavik.online.activity.publish;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.adapter.GradientPriceAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * 功能描述: 多种规格 设置 适配器
 */
public class MSRAdapter extends BaseAdapter<MultipleSpecificationsModel, MSRAdapter.MSRHolder> {

    private IByValueCallBack<Integer> mByValueCallBack;
    /**
     * Read only at bind time, so a change made through setRed appears on rows when they are next
     * bound.
     */
    private boolean isRed;

    public void setRed(boolean red) {
        isRed = red;
    }

    public MSRAdapter(List<MultipleSpecificationsModel> dataList) {
        super(dataList);
    }

    @Override
    public MSRHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MSRHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_msr, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MSRHolder holder, int position) {
        holder.setData(position);
    }

    public class MSRHolder extends RecyclerView.ViewHolder {

        private Switch msSwitch;
        private RecyclerView recGradientList;
        private TextView tvUnit;
        private TextView tvTextItem;
        private TextView tvMsState;
        private TextView tvSpc;
        private EditText edStock;

        private GradientPriceAdapter gradientPriceAdapter;
        private List<GradientPriceModel> mGradientPriceList;
        private String mUnit;

        /**
         * Computed once per holder through LanguageUtils and set on tv_02 in the constructor.
         */
        private String unitText1 = LanguageUtils.getTranslateText("库存+", "Stocks +", "Inventario +", "Inventory +");

        public MSRHolder(@NonNull View itemView) {
            super(itemView);
            TextView tv_02 = itemView.findViewById(R.id.tv_02);
            tv_02.setText(unitText1);
            msSwitch = itemView.findViewById(R.id.switch_ms);
            recGradientList = itemView.findViewById(R.id.rec_gradient_list);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            tvTextItem = itemView.findViewById(R.id.tv_text_item);
            tvMsState = itemView.findViewById(R.id.tv_ms_state);
            tvSpc = itemView.findViewById(R.id.tv_spc);
            edStock = itemView.findViewById(R.id.ed_stock);
        }

        public void setData(int position) {
            MultipleSpecificationsModel model = mDataList.get(position);
            if (model == null) return;

            // The listener is replaced before setChecked, so a state change that setChecked causes
            // on a recycled switch is written to this model and not to the row's previous one.
            msSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> checkMsState(model, isChecked));
            // An isForbidden value of 0 shows as checked, and any other value shows as unchecked.
            msSwitch.setChecked(model.getIsForbidden() == 0);

            int hintColor = ContextCompat.getColor(mContext, isRed ? R.color.color_FF442E : R.color.text_hint_2);
            edStock.setHintTextColor(hintColor);

            mGradientPriceList = model.getGradientPriceList();
            mUnit = model.getUnit();
            tvSpc.setText(model.getSacleName());
            initRec(model.getStockNumber());
            tvUnit.setText(mUnit);
            String text = LanguageUtils.getTranslateText("规格", "Spécifications ", "Especificación ", "Specifications ");
            // Labels count down from the list size: with three specifications, positions 0, 1 and
            // 2 read 3, 2 and 1.
            tvTextItem.setText(text + (mDataList.size() - position));

            // The watcher from the previous bind, found in the tag, is removed and focus is
            // cleared before the text is replaced, so setEditHint does not push this text into the
            // earlier model.
            if (edStock.getTag() instanceof TextWatcher) {
                edStock.removeTextChangedListener((TextWatcher) (edStock.getTag()));
                edStock.clearFocus();
            }
            setEditHint(edStock, model.getStockNumber(), "增加的库存数量");
            setSelection(edStock);

            TextWatcher textWatcher = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Only edits made while the field has focus update the model, which filters
                    // out programmatic setText calls.
                    if (edStock.hasFocus()) {
                        try {
                            String s = editable.toString();
                            // Empty text stores 0. Text that fails to parse, such as a value past
                            // the int range, is skipped and the model keeps its last stock.
                            int stock = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
                            model.setStockNumber(stock);
                            setSelection(edStock);
                        } catch (Exception ignored) {
                        }
                    }
                }
            };
            edStock.addTextChangedListener(textWatcher);
            // Keeping the watcher in the tag lets the next bind of this view find it and remove
            // it.
            edStock.setTag(textWatcher);
        }

        /**
         * Marks each tier whose starting batch number is at or above stockNumber: with stock 100,
         * tiers starting at 100 and 150 turn red and one starting at 50 does not. It needs initRec
         * to have run first so that gradientPriceAdapter and mGradientPriceList belong to this
         * row.
         */
        private void setSRSN(int stockNumber) {
            int size = mGradientPriceList.size();
            gradientPriceAdapter.setStockNumber(stockNumber);
            for (int i = 0; i < size; i++) {
                GradientPriceModel binModel = mGradientPriceList.get(i);
                if (binModel.getStartingBatchNumber() >= stockNumber) {
                    binModel.setTextRedBatchNumber(true);
                } else {
                    binModel.setTextRedBatchNumber(false);
                }
            }
            gradientPriceAdapter.setDataListNotify(mGradientPriceList);
        }

        /**
         * 设置光标选中
         */
        private void setSelection(EditText editText) {
            // The length is read now and the cursor move is posted to run later on the UI thread,
            // so the cursor lands at the end after pending text handling.
            int length = editText.getText().length();
            if (length > 0) {
                editText.post(() -> editText.setSelection(length));
            }
        }

        private void setEditHint(EditText editText, int number, String hint) {
            // A stock of zero or less shows an empty field with the Chinese hint instead of "0".
            if (number > 0) {
                editText.setText(String.valueOf(number));
            } else {
                editText.setText("");
                editText.setHint(hint);
            }
        }

        /**
         * 初始化 阶梯价格 rec 列表
         */
        private void initRec(int stockNumber) {
            // The non-scrolling layout lets the inner list show every tier inside the outer list.
            recGradientList.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A fresh adapter on each bind receives this row's unit, stock and tier list, plus the
            // isRed value at that moment.
            gradientPriceAdapter = new GradientPriceAdapter(2, mUnit, stockNumber, isRed, mGradientPriceList);
            recGradientList.setAdapter(gradientPriceAdapter);
        }

        private void checkMsState(MultipleSpecificationsModel model, boolean isChecked) {
            // 1禁用
            model.setIsForbidden(isChecked ? 0 : 1);
            String enable = LanguageUtils.getTranslateText("启用", "Activer", "Habilitar", "Start using");
            tvMsState.setText(isChecked ? enable : LanguageUtils.getForbiddenText());
        }
    }

    public void setByValueCallBack(IByValueCallBack<Integer> callBack) {
        mByValueCallBack = callBack;
    }
}
