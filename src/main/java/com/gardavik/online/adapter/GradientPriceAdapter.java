/*
 * Binds editable tiered-price rows. Each row is a starting batch quantity plus a unit price held
 * in a GradientPriceModel, and the adapter checks as the user types that the rows form an ordered
 * ladder. Each holder gives each field one TextWatcher and keeps it in the field's tag, so it can
 * be detached before the field is refilled on rebind. The watchers parse the input into the model
 * and then run a neighbour check. That check sets the model's red flags and rebinds the edited row
 * and its neighbours. A delete tap is only reported through the IByValueCallBack; this adapter
 * never removes rows itself.
 */
package com.gardavik.online.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

public class GradientPriceAdapter extends BaseAdapter<GradientPriceModel, GradientPriceAdapter.GradientPriceHolder> {

    private  int stockNumber; //库存
    private  String unit; //单位
    /**
     * Master switch for hint highlighting: while false, hint colours always use text_hint_2
     * whatever the rows contain.
     */
    private boolean isRed = false;
    /**
     * Receives the index of the row whose delete icon was tapped; the receiver is expected to
     * change the list and refresh the adapter.
     */
    private IByValueCallBack<Integer> mByValueCallBack;// 通知删除 item
    /**
     * Digit limits applied by the price watcher. With the defaults 7 and 2, a price containing a
     * point is capped by a LengthFilter of 7 + 2 + 1 = 10 characters, and one without a point by
     * 8.
     */
    private int mIntegerDigits = 7; //限制整数数字
    private int mDecimalDigits = 2; //限制小数数字

    /**
     * Only the value 2 changes behaviour: it hides every delete icon, and delItemView then ignores
     * taps.
     */
    private int mType = 1;  // 2 ：不显示删除按钮
    /**  number 是库存 **/
    public GradientPriceAdapter(int type,String unit, int number, boolean isRed, List<GradientPriceModel> data) {
        super(data);
        // number becomes stockNumber; unit is the label shown beside each quantity field.
        mType = type;
        this.isRed = isRed;
        this.unit = unit;
        this.stockNumber = number;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setStockNumber(int stockNumber) {
        this.stockNumber = stockNumber;
    }

    @Override
    public GradientPriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rec_gradient_price, parent, false);
        return new GradientPriceHolder(view);
    }

    @Override
    public void onBindViewHolder(GradientPriceHolder holder, int position) {
        holder.setData(position);
    }

    public class GradientPriceHolder extends RecyclerView.ViewHolder {
        private EditText edStartingBatch;
        private EditText edUnitPrice;
        private TextView tvUnit;
        private TextView tvPriceUint;
        private ImageView ivDeletePrice;

        public GradientPriceHolder(View itemView) {
            super(itemView);
            ivDeletePrice = itemView.findViewById(R.id.iv_delete_price);
            edStartingBatch = itemView.findViewById(R.id.ed_starting_batch);
            edUnitPrice = itemView.findViewById(R.id.ed_unit_price);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            tvPriceUint = itemView.findViewById(R.id.tv_price_uint);
            TextView textView=itemView.findViewById(R.id.tv_01);
            textView.setText(LanguageUtils.getTranslateText("满", "Plein ", "Lleno ","Full "));
        }

        /***
         * 显示 position 下标的 EditText 文字颜色 红色 还是灰色，灰色 提示文字色值
         * ****/
        private boolean isChangeRed(int position) {
            // 1 forces the highlight, 2 forbids it, and 0 defers to getRed.
            int returnValue = 0;        //默认 按 getRed 判断
            // With a single row, its hints are always highlighted, since that row must be filled
            // in.
            if (mDataList.size() == 1) { //  只有一个数据，显示红色
                returnValue = 1;
            } else {
                GradientPriceModel model = mDataList.get(position);
                // Exactly one of the two fields is filled. Example: batch 10 with price 0 gives 1,
                // so both hints of that row are highlighted.
                if ((model.getStartingBatchNumber() > 0 && model.getGradientPrice() == 0f) ||
                        (model.getGradientPrice() > 0f && model.getStartingBatchNumber() == 0)) { // 单价 ，批量数量 输入一个，但是另一个没有输入 ，那么都是红色
                    returnValue = 1;
                } else if (model.getGradientPrice() > 0 && model.getStartingBatchNumber() > 0) {  // 单价有值，批量数量也是有值，不显示红色
                    returnValue = 2;
                } else {  //其他情况  如果都为 0

                    returnValue = 0;
                }
            }
            //判断是否要出现红色
            if (returnValue == 1) {
                return true;
            } else if (returnValue == 2) {
                return false;
            } else {
                return getRed(position);
            }
        }

        /****
         *
         * 判断文字红色与否：
         * 所有条目都没有输入时，只有第一条显示红色；否则不显示红色
         *
         * @param position*/
        private boolean getRed(int position) {
            // Scans the rows until one has any value. If every row is empty, lastZero ends true
            // and only row 0 is highlighted. If any row has data, the result is false for all
            // rows.
            boolean allNodata = true;
            boolean lastZero = false; //最后一个是否为空
            int Start = 0;
            int END = mDataList.size();

            for (int i = Start; i < END; i++) {
                GradientPriceModel gradientPriceModel = mDataList.get(i);
                if (gradientPriceModel.getGradientPrice() > 0 || gradientPriceModel.getStartingBatchNumber() > 0) {
                    allNodata = false;
                    break;
                } else {
                    if (i == mDataList.size() - 1) {
                        lastZero = true;   //最后一条都没数据。
                    }
                }
            }

            //全部没数据 ，只有第一条为红色，否则 不显示红色
            if (lastZero) {
                if (position == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (allNodata) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        public void setData(int position) {
            // Rows are looked up by the bind position. All reads and writes below go to this model
            // object.
            GradientPriceModel gradientPriceModel = mDataList.get(position);
            if (gradientPriceModel == null) return;

            boolean b;
            // The hint highlight depends on how full the rows are, while the text colours below
            // come from the flags set by isTextStartingBatchRed and isTextPriceRed.
            b = isRed && isChangeRed(position);   //满足条件显示红色
            int textHintColor = ContextCompat.getColor(mContext, b ? R.color.color_FF442E : R.color.text_hint_2);
            int edPriceTextColor = ContextCompat.getColor(mContext, gradientPriceModel.isTextRedGradientPrice() ? R.color.color_FF442E : R.color.text_common);
            int batchNumberTextColor = ContextCompat.getColor(mContext, gradientPriceModel.isTextRedBatchNumber() ? R.color.color_FF442E : R.color.text_common);
            edUnitPrice.setTextColor(edPriceTextColor);
            edStartingBatch.setTextColor(batchNumberTextColor);
            edUnitPrice.setHintTextColor(textHintColor);
            edStartingBatch.setHintTextColor(textHintColor);
            tvUnit.setText(unit);

            if (mType != 2) {
                String price = unit;
            }
            tvPriceUint.setText(LanguageUtils.getRMBText());
            //类型 2 不显示删除按钮
            if (mType == 2) {
                ivDeletePrice.setVisibility(View.GONE);
            } else {
                ivDeletePrice.setVisibility(View.VISIBLE);
            }
            // The listener captures the position from bind time, so a later rebind replaces it
            // with a fresh index.
            ivDeletePrice.setOnClickListener(view -> {
                delItemView(position);
            });
            // The grey icon matches delItemView, which ignores taps while only one row exists.
            ivDeletePrice.setImageResource(mDataList.size() == 1 ? R.mipmap.ic_publish_round_del_gray : R.mipmap.ic_publish_round_del);
            setEdPriceText(position, gradientPriceModel);

            // The old watcher must be detached before setEditHint1 calls setText. Otherwise the
            // refill would fire it and write this row's value into the model of whatever row the
            // recycled holder showed before.
            if (edStartingBatch.getTag() instanceof TextWatcher) { // 清除 ed text 监听
                edStartingBatch.removeTextChangedListener((TextWatcher) edStartingBatch.getTag());
            }
            setEditHint1(gradientPriceModel.getCursorL() == position, gradientPriceModel.getStartingBatchNumber());
            //起批量数量
            TextWatcher textWatcherBatch = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        String content = editable.toString();
                        // An empty field is stored as 0, which every check here treats as an
                        // unfilled field.
                        content = TextUtils.isEmpty(content) ? "0" : content;
                        // A parse failure, for example a number too large for an int, is
                        // swallowed, so the model keeps its previous value.
                        gradientPriceModel.setStartingBatchNumber(Integer.parseInt(content));//起批量
                        //对比前后一个数据的  起批 数量。
                        isTextStartingBatchRed(position);
                    } catch (Exception e) {
                        // 无法解析的输入忽略
                    }
                }
            };
            edStartingBatch.addTextChangedListener(textWatcherBatch);
            // The tag holds the live watcher so the next bind can find and remove it.
            edStartingBatch.setTag(textWatcherBatch);
        }


        //设置  Ed 输入的价格
        private void setEdPriceText(int position, GradientPriceModel model) {
            // Same detach-before-refill order as the batch field, for the same reason.
            if (edUnitPrice.getTag() instanceof TextWatcher) { //清除ed监听
                edUnitPrice.removeTextChangedListener((TextWatcher) edUnitPrice.getTag());
            }
            setEditHint2(model.getCursorL() == position, model.getGradientPrice());
            //单价
            TextWatcher textWatcherPrice = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // While the text ends with a point, the model is not updated. A lone "." is
                    // replaced by "0.", which fires this watcher again and returns at this same
                    // check.
                    if (editable.toString().trim().endsWith(".")) {
                        if (editable.toString().trim().length() == 1) {
                            editable.replace(0, editable.length(), "0" + ".");
                        }
                        return;
                    }
                    try {
                        String res = editable.toString();
                        if (res.contains(".")) { //存在小数点
                            if (mIntegerDigits > 0) {
                                String edd = res.substring(0, res.indexOf("."));
                                // The integer part is too long: calling setEdPriceText re-attaches
                                // the watcher and refills the field from the model, which restores
                                // the last accepted price.
                                if (edd.length() > mIntegerDigits) {
                                    setEdPriceText(position, model);
                                    return;
                                }
                                // Caps further typing at integer digits + point + decimal digits.
                                edUnitPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mIntegerDigits + mDecimalDigits + 1)});
                            }
                            // Trims extra decimals. Example: "12.345" has its point at index 2 and
                            // 6 − 1 − 2 = 3 decimals, which is more than 2, so it becomes
                            // substring(0, 5) = "12.34". The replace re-enters this watcher with
                            // the shorter text.
                            if ((res.length() - 1) - res.indexOf(".") > mDecimalDigits) {
                                res = res.substring(0, res.indexOf(".") + mDecimalDigits + 1);
                                editable.replace(0, editable.length(), res.trim());
                            }
                        } else { //不存在小数点
                            if (mIntegerDigits > 0) {
                                if (res.length() > mIntegerDigits) {
                                    setEdPriceText(position, model);
                                    return;
                                }
                                // Without a point, one spare character is allowed so that a point
                                // can still be typed after 7 digits.
                                edUnitPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mIntegerDigits + 1)});
                                if (res.length() > mIntegerDigits) {
                                    res = res.substring(0, mIntegerDigits);
                                    editable.replace(0, editable.length(), res.trim());
                                }
                            }
                        }
                        if (res.trim().equals(".")) {
                            res = "0" + res;
                            editable.replace(0, editable.length(), res.trim());
                        }
                        String content = editable.toString();
                        // The text now fits the limits, so it is parsed into the model and then
                        // checked against its neighbours.
                        model.setGradientPrice(TextUtils.isEmpty(content) ? 0f : Float.parseFloat(content.toString()));
                        isTextPriceRed(position);
                    } catch (Exception e) {
                        // 无法解析的输入忽略
                    }
                }
            };
            edUnitPrice.addTextChangedListener(textWatcherPrice);
            edUnitPrice.setTag(textWatcherPrice);
        }

        /**
         * 设置起批量数量，的ed文字颜色
         *
         * @param position
         */

        private void isTextStartingBatchRed(int position) {
            // Nothing is compared while there is one row, while the position is stale, or while
            // every other row is empty.
            int size = mDataList.size();
            if (size == 1) return;
            if (position > size - 1) return;
            if (getReturn(position)) return;
            //获取到当前起批数量，对比前后一个数据的  起批 数量。

            GradientPriceModel model = mDataList.get(position);
            int currentBatchNumber = model.getStartingBatchNumber();//起批量
            GradientPriceModel frontModel = getFrontModel(position);
            // Quantities must strictly increase. Example: a previous filled row with 10 and a
            // current value of 10 turns this row's quantity red.
            if (frontModel != null) {
                model.setTextRedBatchNumber(!(currentBatchNumber > frontModel.getStartingBatchNumber()));
            }
            GradientPriceModel afterModel = getAfterModel(position);
            // The next filled row must have a larger quantity. If this row still has no price, the
            // next row's price is also flagged.
            if (afterModel != null) {
                afterModel.setTextRedBatchNumber(!(afterModel.getStartingBatchNumber() > currentBatchNumber));
                if (model.getGradientPrice() == 0f) {
                    afterModel.setTextRedGradientPrice(true);
                }
            }
            // Only the edited row keeps a cursor marker; every other row is set to -1.
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setCursorL(-1);
            }
            mDataList.get(position).setCursorL(position);
            // Rebinds the edited row plus at most one neighbour on each side. For 3 rows: position
            // 0 refreshes rows 0–1, position 1 refreshes rows 0–2, and position 2 refreshes rows
            // 1–2.
            int startPosition = position == 0 ? position : position - 1;
            int endPosition = position == mDataList.size() - 1 ? position + 1 : position + 2;
            notifyItemRangeChanged(startPosition, endPosition - startPosition);
        }

        /**
         * 其他 item 都没有输入价格和数量时返回 true
         */
        private boolean getReturn(int position) {
            // Returns true when no row other than position has a quantity or a price above 0; a
            // list with only that row also gives true.
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                if (i != position) { //那么就判断其他的item 是否都没输入 价格和数量

                    GradientPriceModel gradientPriceModel = mDataList.get(i);
                    if (gradientPriceModel.getStartingBatchNumber() > 0 || gradientPriceModel.getGradientPrice() > 0) {
                        return false;
                    }

                }
            }
            return true;
        }

        // 获取前一个model
        private GradientPriceModel getFrontModel(int position) {
            // Skips empty rows, so a blank row between two filled rows does not break the
            // comparison.
            GradientPriceModel model = null;
            for (int i = position - 1; i >= 0; i--) {
                model = mDataList.get(i);
                if (model.getStartingBatchNumber() > 0 || model.getGradientPrice() > 0) {
                    return model;
                }
            }
            return null;
        }

        // 获取后一个model
        private GradientPriceModel getAfterModel(int position) {
            // Mirror of getFrontModel, searching forward for the nearest filled row.
            GradientPriceModel model = null;
            int size = mDataList.size();
            for (int i = position + 1; i < size; i++) {
                model = mDataList.get(i);
                if (model.getStartingBatchNumber() > 0 || model.getGradientPrice() > 0) {
                    return model;
                }
            }
            return null;
        }

        // 判断当前单价 是否小于前一个  大于后一个。是否正常 ，不正常就是红色
        private void isTextPriceRed(int position) {
            int size = mDataList.size();
            if (size == 1) return;
            if (position > size - 1) return;
            if (getReturn(position)) return;
            //不小于前一个，不大于后一个，都是异常的

            GradientPriceModel model = mDataList.get(position);
            GradientPriceModel frontModel = null;
            float priceTemp = model.getGradientPrice();
            frontModel = getFrontModel(position);
            if (frontModel != null) {
                // Prices must strictly decrease as quantities rise. Example: a previous price of
                // 5.0 with a current price of 5.0 turns this price red.
                model.setTextRedGradientPrice(!(priceTemp < frontModel.getGradientPrice()));
            }
            GradientPriceModel afterModel = getAfterModel(position);
            if (afterModel != null) {
                afterModel.setTextRedGradientPrice(!(afterModel.getGradientPrice() < priceTemp));
                // A next row exists but this row has no quantity, so the next row's quantity is
                // flagged.
                if (model.getStartingBatchNumber() == 0) {
                    afterModel.setTextRedBatchNumber(true);
                }
            }
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setCursorL(-1);
            }
            mDataList.get(position).setCursorL(position);
            // Same refresh window as isTextStartingBatchRed.
            int startPosition = position == 0 ? position : position - 1;
            int endPosition = position == mDataList.size() - 1 ? position + 1 : position + 2;
            notifyItemRangeChanged(startPosition, endPosition - startPosition);
        }

        /**
         * 设置 起批量
         *
         * @param isFocus
         */
        private void setEditHint1(boolean isFocus, int startingBatchNumber) {
            // The label is chosen from four translations by LanguageUtils.
            String hint1 = LanguageUtils.getTranslateText("起批量", "Quantité minimale de commande", "Lote inicial", "Starting batch");
            if (startingBatchNumber > 0) {
                // A stored quantity of 0 is shown as an empty field with the hint instead of "0".
                edStartingBatch.setText(String.valueOf(startingBatchNumber));
                setSelection(edStartingBatch);
            } else {
                edStartingBatch.setText("");
                edStartingBatch.setHint(hint1);
            }
        }

        /**
         * 设置单价 Gradient price
         *
         * @param isFocus
         */
        private void setEditHint2(boolean isFocus, float price) {
            String hint2 = LanguageUtils.getTranslateText("单价", "Prix unitaire", "Precio unitario", "Unit price");

            if (price > 0) {
                // The stored float is shown through NumberUtil's price formatting, not through
                // String.valueOf.
                edUnitPrice.setText(NumberUtil.getPriceText(NumberUtil.getPrice(price)));
                setSelection(edUnitPrice);
            } else {
                edUnitPrice.setText("");
                edUnitPrice.setHint(hint2);
            }
        }

        /**
         * 通知删除 item
         *
         * @param position
         */
        private void delItemView(int position) {
            // Covers type 2, where the icon is hidden.
            if (ivDeletePrice.getVisibility() != View.VISIBLE) return;

            // The last remaining row cannot be removed.
            if (mDataList.size() == 1) return;
            if (mByValueCallBack != null) {
                mByValueCallBack.onByValueObject(position);
            }
        }


    }


    //设置光标位置到最后
    private void setSelection(EditText editText) {
        // The length is read now, but the selection is applied later, from the view's message
        // queue.
        int selection = editText.getText().length();
        if (selection > 0) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.setSelection(selection);
                }
            });
        }
    }

    /**
     * 设置删除 item 的回调
     *
     * @param iByValueCallBack
     */
    public void setByValueCallBack(IByValueCallBack<Integer> iByValueCallBack) {
        // Only one listener is kept; a later call replaces the earlier one.
        mByValueCallBack = iByValueCallBack;
    }


}
