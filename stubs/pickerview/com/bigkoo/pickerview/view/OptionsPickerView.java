package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;
import com.gardavik.ui.R;

import java.util.List;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves. It holds
 * only the members this app calls, written from those callers: a dialog at the bottom of the
 * screen with up to three linked NumberPicker columns, where each column lists the children of
 * the options chosen to its left. Confirm reports the chosen indexes to the listener. Its layout,
 * R.layout.pickerview_options, lives in the app's resources, so the ids that callers look up
 * (optionspicker, rv_topbar) come from the app's R.
 */
public class OptionsPickerView<T> {

    private final View mRootView;
    private final Dialog mDialog;
    private final NumberPicker[] mColumns;
    private final int[] mSelectOptions;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mRootView = LayoutInflater.from(builder.context).inflate(R.layout.pickerview_options, null);
        mDialog = new Dialog(builder.context);
        mSelectOptions = builder.selectOptions;
        mColumns = new NumberPicker[]{mRootView.findViewById(R.id.picker_options1),
                mRootView.findViewById(R.id.picker_options2), mRootView.findViewById(R.id.picker_options3)};
        for (NumberPicker column : mColumns) {
            column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (Build.VERSION.SDK_INT >= 29) {
                column.setTextColor(builder.textColorCenter);
                column.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                        builder.context.getResources().getDisplayMetrics()));
            }
        }
        mColumns[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillLinked(0, 0));
        mColumns[1].setOnValueChangedListener((picker, oldVal, newVal) ->
                fill(mColumns[2], child(child(mOptions3, mColumns[0].getValue()), newVal), 0));

        TextView tvTitle = mRootView.findViewById(R.id.picker_title);
        tvTitle.setText(builder.titleText);
        tvTitle.setTextSize(builder.titleSize);
        tvTitle.setTextColor(builder.titleColor);
        TextView tvCancel = mRootView.findViewById(R.id.picker_cancel);
        tvCancel.setText(builder.cancelText);
        tvCancel.setTextColor(builder.cancelColor);
        tvCancel.setOnClickListener(v -> mDialog.dismiss());
        TextView tvSubmit = mRootView.findViewById(R.id.picker_submit);
        tvSubmit.setText(builder.submitText);
        tvSubmit.setTextColor(builder.submitColor);
        tvSubmit.setOnClickListener(v -> {
            builder.listener.onOptionsSelect(mColumns[0].getValue(), mColumns[1].getValue(), mColumns[2].getValue(), v);
            mDialog.dismiss();
        });

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRootView);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 一级选择
     */
    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    /**
     * 联动选择: options2.get(i) 是第一列第 i 项的子项, options3.get(i).get(j) 是第二列第 j 项的子项
     */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions2 = options2;
        mOptions3 = options3;
        fill(mColumns[0], options1, mSelectOptions[0]);
        fillLinked(mSelectOptions[1], mSelectOptions[2]);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Refills the second and third columns for the current choice in the first.
     */
    private void fillLinked(int select2, int select3) {
        int index1 = mColumns[0].getValue();
        fill(mColumns[1], child(mOptions2, index1), select2);
        fill(mColumns[2], child(child(mOptions3, index1), mColumns[1].getValue()), select3);
    }

    private static List<?> child(List<?> lists, int index) {
        return lists == null || index >= lists.size() ? null : (List<?>) lists.get(index);
    }

    /**
     * Shows the items in the column, hiding it when there are none; the value then stays 0.
     */
    private static void fill(NumberPicker column, List<?> items, int select) {
        int size = items == null ? 0 : items.size();
        column.setDisplayedValues(null);
        column.setMaxValue(Math.max(size - 1, 0));
        if (size > 0) {
            String[] texts = new String[size];
            for (int i = 0; i < size; i++) {
                Object item = items.get(i);
                texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            column.setDisplayedValues(texts);
        }
        column.setValue(Math.min(select, Math.max(size - 1, 0)));
        column.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }
}
