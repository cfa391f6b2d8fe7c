/*
 * Binds each product specification (name, stock, unit, enabled flag and tiered price list) into an
 * editable card. The holder reads the model at its position and writes edits straight back into
 * that same model object through text watchers, the switch listener and the unit picker. Each card
 * nests a GradientPriceAdapter that shares the model's price list, so adding or removing tiers
 * here changes the model directly. Deleting a specification is not done here: after the user
 * confirms, the position goes to the callback set with setByValueCallBack, and the owner removes
 * it.
 */
package com.gardavik.online.activity.publish;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.adapter.GradientPriceAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LogisticsEntity;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * 商品多规格适配器
 */
public class MultipleSpecificationsAdapter extends BaseAdapter<MultipleSpecificationsModel, MultipleSpecificationsAdapter.MultipleSpecificationsHolder> {

    /**
     * Receives the position of the specification to delete once the user confirms; while null,
     * confirming only dismisses the dialog.
     */
    private IByValueCallBack<Integer> mByValueCallBack;
    /**
     * Read at bind time for hint colours and passed into each new GradientPriceAdapter, so a
     * change only shows on cards bound afterwards.
     */
    private boolean isRed = false;

    public MultipleSpecificationsAdapter(List<MultipleSpecificationsModel> dataList) {
        super(dataList);
    }

    public void setRed(boolean red) {
        isRed = red;
    }

    @NonNull
    @Override
    public MultipleSpecificationsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MultipleSpecificationsHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_multiple_specifications, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleSpecificationsHolder holder, int position) {
        // The holder looks up its own model from mDataList by this position.
        holder.setData(position);
    }


    public class MultipleSpecificationsHolder extends RecyclerView.ViewHolder {

        /****
         * 规格价格阶梯列表
         */
        private RecyclerView recGradientList;

        //规格名称控件
        private EditText edSpc;
        //规格库存数量控件
        private EditText edStock;
        //规格开关控件
        private Switch msSwitch;
        //计量单位
        private TextView tvUnit;
        //新增起批量
        private TextView tvAddStartingBatch;
        //序号规格项
        private TextView tvTextItem;
        //删除
        private TextView tvDelMs;
        //规格启用状态控件
        private TextView tvMsState;


        //计量单位
        private String mUnit;
        //规格阶梯价格列表
        private List<GradientPriceModel> mGradientPriceList;
        //适配器
        private GradientPriceAdapter gradientPriceAdapter;

        /**
         * Built once per holder; unitText is also the title of the unit picker, and unitText1 is
         * the stock field's hint.
         */
        private String unitText = LanguageUtils.getTranslateText("计量单位", "Unité mesure", "Unidad medida", "Unit measure");
        private String unitText1 = LanguageUtils.getTranslateText("库存", "Stocks", "Inventario", "Inventory");

        /**
         * Only fixed translated labels are set here; everything that depends on the model is set
         * in setData on each bind.
         */
        public MultipleSpecificationsHolder(@NonNull View itemView) {
            super(itemView);
            TextView t01 = itemView.findViewById(R.id.tv_01);
            TextView t02 = itemView.findViewById(R.id.tv_02);
            t01.setText(unitText);
            t02.setText(unitText1);
            msSwitch = itemView.findViewById(R.id.switch_ms);
            recGradientList = itemView.findViewById(R.id.rec_gradient_list);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            tvAddStartingBatch = itemView.findViewById(R.id.tv_add_starting_batch);


            tvAddStartingBatch.setText(LanguageUtils.getTranslateText("+新增起批量", "Ajout de lots", "Agregar lote", "New starting quantity"));
            tvTextItem = itemView.findViewById(R.id.tv_text_item);
            tvDelMs = itemView.findViewById(R.id.tv_del_ms);

            tvMsState = itemView.findViewById(R.id.tv_ms_state);
            tvMsState.setText(LanguageUtils.getTranslateText("启用", "Activer", "Habilitar", "Start using"));

            tvDelMs.setText(LanguageUtils.getDeleteText());

            edSpc = itemView.findViewById(R.id.ed_spc);
            edStock = itemView.findViewById(R.id.ed_stock);
            edSpc.setHint(LanguageUtils.getPleaseFillIn("请输入商品规格"));


        }

        /**
         * 规格开关停启
         *
         * @param m
         * @param position
         * @param ischeck
         */
        private void checkMsState(MultipleSpecificationsModel m, int position, boolean ischeck) {
            // isForbidden uses 0 for enabled and 1 for disabled, so switch on maps to 0.
            m.setIsForbidden(ischeck ? 0 : 1);
            String startText = LanguageUtils.getTranslateText("启用", "Activer", "Habilitar", "Start using");
            tvMsState.setText(ischeck ? startText : LanguageUtils.getForbiddenText());
        }


        /**
         * 设置EditText 数据 和 HINT
         *
         * @param editText 控件
         * @param number   设置的数据
         * @param h        HINT
         */
        private void setEditHint(EditText editText, int number, String h) {
            // A stock of zero or below shows an empty field with the hint instead of "0".
            if (number > 0) {
                editText.setText(String.valueOf(number));
            } else {
                editText.setText("");
                editText.setHint(h);
            }
        }

        /**
         * 设置数据
         *
         * @param adapterPosition
         */
        public void setData(int adapterPosition) {
            // adapterPosition must be a valid index into mDataList.
            MultipleSpecificationsModel m = mDataList.get(adapterPosition);
            if (m == null) {
                return;
            }
            //标题序号
            String txt = LanguageUtils.getTranslateText("规格", "Spécifications ", "Especificación ", "Specifications ");
            // Numbering runs backwards: with 3 specifications, position 0 is labelled 3 and
            // position 2 is labelled 1.
            int position = mDataList.size() - adapterPosition;
            tvTextItem.setText(txt + position);
            //设置规格是否启用
            String startText = LanguageUtils.getTranslateText("启用", "Activer", "Habilitar", "Start using");
            tvMsState.setText(m.getIsForbidden() == 0 ? startText : LanguageUtils.getForbiddenText());

            //设置开关事件
            msSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                checkMsState(m, position, isChecked);
            });
            msSwitch.setChecked(m.getIsForbidden() == 0);

            //改变控件HINT颜色
            int h1 = ContextCompat.getColor(mContext, isRed ? R.color.color_FF442E : R.color.text_hint_2);
            edSpc.setHintTextColor(h1);
            edStock.setHintTextColor(h1);

            //初始化适配器
            mGradientPriceList = m.getGradientPriceList();
            // At most 5 tiers: the add button hides when the list holds exactly 5. The model's
            // price list must be non-null here.
            tvAddStartingBatch.setVisibility(mGradientPriceList.size() == 5 ? View.GONE : View.VISIBLE);
            mUnit = m.getUnit();
            // mUnit must be assigned first because initRec hands it to the new
            // GradientPriceAdapter; a fresh nested adapter is created on every bind.
            initRec(m.getStockNumber());

            // With a single specification the delete control is hidden, so at least one always
            // remains; delItemView also checks this visibility.
            tvDelMs.setVisibility(mDataList.size() <= 1 ? View.GONE : View.VISIBLE);
            // The position is captured at bind time and is only current until the item is rebound.
            tvDelMs.setOnClickListener(v -> delItemView(adapterPosition));

            tvUnit.setOnClickListener(v -> changeUnitText(adapterPosition));
            tvAddStartingBatch.setOnClickListener(v -> addStartingBatch());

            tvUnit.setText(mUnit);

            //规格名称
            if (edSpc.getTag() instanceof TextWatcher) {
                edSpc.removeTextChangedListener((TextWatcher) edSpc.getTag());
                edSpc.clearFocus();
            }
            // The text is set before the new watcher is attached, so filling the field does not
            // count as an edit.
            edSpc.setText(m.getSacleName());
            TextWatcher edSpcWatcher = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String t = s.toString();
                    m.setSacleName(t);
                    setSelection(edSpc);
                }
            };
            edSpc.addTextChangedListener(edSpcWatcher);
            // Stored so the next bind of this holder can detach it.
            edSpc.setTag(edSpcWatcher);

            //商品库存
            if (edStock.getTag() instanceof TextWatcher) {
                edStock.removeTextChangedListener((TextWatcher) edStock.getTag());
                edStock.clearFocus();
            }
            // Same detach-then-fill order as the name field, so a recycled holder never writes
            // into another model's stock.
            setEditHint(edStock, m.getStockNumber(), unitText1);
            TextWatcher edStockWatcher = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Only focused typing updates the model, so programmatic setText is ignored.
                    // Empty text stores 0 ("" → 0, "12" → 12); text that fails to parse leaves the
                    // model's previous value.
                    if (edStock.hasFocus()) {
                        try {
                            String str = TextUtils.isEmpty(s.toString()) ? "0" : s.toString();
                            int stockNumber = Integer.parseInt(str);
                            m.setStockNumber(stockNumber);
                            setSelection(edStock);
                        } catch (Exception e) {
                        }
                    }
                }
            };
            edStock.addTextChangedListener(edStockWatcher);
            edStock.setTag(edStockWatcher);
        }

        /**
         * Marks each tier whose starting batch is at or above stock s: with s = 100, a batch of
         * 100 is flagged and 99 is not. It then redraws the whole tier list.
         */
        private void setSRSN(int s) {
            int size = mGradientPriceList.size();
            gradientPriceAdapter.setStockNumber(s);
            for (int i = 0; i < size; i++) {
                GradientPriceModel gm = mGradientPriceList.get(i);
                if (gm.getStartingBatchNumber() >= s) {
                    gm.setTextRedBatchNumber(true);
                } else {
                    gm.setTextRedBatchNumber(false);
                }
            }
            gradientPriceAdapter.setDataListNotify(mGradientPriceList);
        }

        /**
         * The cursor move is posted so it runs after the text change has been applied; it uses the
         * trimmed length.
         */
        private void setSelection(EditText editText) {
            int length = editText.getText().toString().trim().length();
            if (length > 0) {
                editText.post(() -> editText.setSelection(length));
            }
        }

        /***
         * 阶梯价格列表
         */
        private void initRec(int stockNumber) {
            // Vertical scrolling is turned off so the tier list does not scroll inside the outer
            // list.
            recGradientList.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The adapter gets the same list object as the model, so both see every add and
            // remove.
            gradientPriceAdapter = new GradientPriceAdapter(1, mUnit, stockNumber, isRed, mGradientPriceList);
            // The nested adapter reports which tier row asked to be removed.
            gradientPriceAdapter.setByValueCallBack(position -> {
                removeGradientItem(position);
            });
            recGradientList.setAdapter(gradientPriceAdapter);
        }

        /**
         * 删除 阶梯价格项
         *
         * @param i
         */
        private void removeGradientItem(Integer i) {
            //删除数据
            mGradientPriceList.remove(i.intValue());
            // The removal above passes intValue() so that List.remove(int) is chosen over
            // remove(Object); the row notifications then follow the list change.
            gradientPriceAdapter.notifyItemRemoved(i);
            int batchNumberSize = mGradientPriceList.size();
            // When one tier is left, row 0 is rebound so it reflects the list now holding a single
            // tier.
            if (batchNumberSize == 1) {
                gradientPriceAdapter.notifyItemChanged(0);
            }
            //刷新范围值
            gradientPriceAdapter.notifyItemRangeChanged(i, mGradientPriceList.size());
            // After a removal the count is below 5, so the add button shows again.
            tvAddStartingBatch.setVisibility(mGradientPriceList.size() == 5 ? View.GONE : View.VISIBLE);
        }

        /**
         * 添加阶梯价格项
         */
        private void addStartingBatch() {
            GradientPriceModel m = new GradientPriceModel();
            mGradientPriceList.add(m);
            int batchNumberSize = mGradientPriceList.size();
            // Going from one tier to two, row 0 is rebound: the reverse of the single-tier case in
            // removeGradientItem.
            if(batchNumberSize == 2) {
                gradientPriceAdapter.notifyItemChanged(0);
            }
            gradientPriceAdapter.notifyItemInserted(mGradientPriceList.size() - 1);
            tvAddStartingBatch.setVisibility(mGradientPriceList.size() == 5 ? View.GONE : View.VISIBLE);
        }

        /**
         * 选择计量单位
         * 计量单位选择
         */
        private void changeUnitText(int position) {
            // Opens a bottom picker over the unit list, preselected at the index getOptions finds
            // for the current unit.
            DialogFactory.createCommonBottomDialog(mContext, unitText, LogisticsEntity.Factory.getUnitList(), itemView.findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes the unit list. The chosen name goes into the model at the
                    // bound position and into the nested adapter, and every tier row is redrawn to
                    // show it.
                    mUnit = LogisticsEntity.Factory.getUnitList().get(options1).getName();
                    mDataList.get(position).setUnit(mUnit);
                    tvUnit.setText(mUnit);
                    gradientPriceAdapter.setUnit(mUnit);
                    gradientPriceAdapter.notifyItemRangeChanged(0, mGradientPriceList.size());
                }
            }, getOptions());
        }

        /**
         * Returns the index whose name equals mUnit, or 0 when none matches; mUnit must be
         * non-null.
         */
        private int getOptions() {
            int selected = 0;
            List<LogisticsEntity> unitList = LogisticsEntity.Factory.getUnitList();
            int unitListSize = unitList.size();
            for (int i = 0; i < unitListSize; i++) {
                if (mUnit.equals(unitList.get(i).getName())) {
                    selected = i;
                    break;
                }
            }
            return selected;
        }

        /**
         * 删除规格项
         *
         * @param position
         */
        private void delItemView(final int position) {
            // Ignores clicks while the control is hidden, which is when only one specification
            // exists.
            if (tvDelMs.getVisibility() != View.VISIBLE) {
                return;
            }
            //删除规格确认提示
            DialogFactory.createCustomDialog((MultipleSpecificationsActivity) mContext, new DialogFactory.OnViewCallBack() {
                @Override
                public void callBack(TextView tvTitle, TextView tvCenter, TextView tvLeft, TextView tvRight, View v) {
                    tvTitle.setVisibility(View.GONE);
                    String d = "您确认要删除该规格?";
                    tvCenter.setText(d);
                    tvCenter.setGravity(Gravity.CENTER);
                    // Locale type 0 gets Chinese button labels; other locales keep the dialog's
                    // default button text.
                    if (LanguageUtils.getCurrentLocaleType() == 0) {
                        d = "确认删除";
                        tvRight.setText(d);
                        tvLeft.setText("我再想想");
                    }
                    tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.text_price));
                }

                @Override
                public void onViewClick(BindViewHolder holder, View view, TDialog tDialog) {
                    // Only the right button reports the delete; any click then dismisses the
                    // dialog.
                    if (view.getId() == R.id.tv_right) {
                        if (mByValueCallBack != null) {
                            mByValueCallBack.onByValueObject(position);
                        }
                    }
                    tDialog.dismiss();
                }
            });
        }
    }

    /**
     * Set by the owner, which performs the actual removal of the specification.
     */
    public void setByValueCallBack(IByValueCallBack<Integer> callBack) {
        mByValueCallBack = callBack;
    }
}
