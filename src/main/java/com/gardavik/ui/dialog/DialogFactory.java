/*
 * Builds and shows the app's dialogs and bottom option pickers through static methods, so callers
 * never hold any builder state. The TDialog methods set a layout, click ids, width and gravity,
 * fill or wire views in a bind callback, then return the result of create().show(). Each picker
 * method gives an OptionsPickerBuilder the same titles, colours, sizes and spacing, preselects
 * rows from the trailing int varargs when enough values are given, builds the view, resizes and
 * restyles it in setOptionPickerView, then loads its data and shows it. Every picker method keeps
 * that order: build, restyle, setPicker, show.
 */
package com.gardavik.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.base.utils.Util;
import com.gardavik.base.utils.YearDataHelper;
import com.gardavik.ui.R;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnBindViewListener;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.InputBoxView;

import java.util.Arrays;
import java.util.List;

public class DialogFactory {

    /**
     * Overload that passes true for outside-cancel, so a tap outside closes the dialog and the key
     * listener returns false, leaving the back key to its normal handling.
     */
    public static TDialog createCustomDialog(FragmentActivity activity, OnViewCallBack onViewCallBack) {
        return createCustomDialog(true, activity, onViewCallBack);
    }

    //创建自定义的弹窗
    public static TDialog createCustomDialog(boolean isCancelOutsid, FragmentActivity activity, OnViewCallBack onViewCallBack) {
        // The same onViewCallBack object gets the bound views through callBack and the tv_left and
        // tv_right clicks through setOnViewClickListener, since OnViewCallBack extends
        // OnViewClickListener. Only those two ids are registered, so its onViewClick sees only the
        // two buttons.
        return new TDialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_custom_layout)
                .addOnClickListener(R.id.tv_left, R.id.tv_right)
                .setDialogAnimationRes(R.style.animate_dialog_fade)
                .setScreenWidthAspect(activity, 0.75f)
                .setCancelableOutside(isCancelOutsid)
                .setOnBindViewListener(bindView -> {
                    //绑定控件
                    TextView tv_title = bindView.getView(R.id.tv_title);
                    TextView tv_hint = bindView.getView(R.id.tv_hint);
                    TextView tv_left = bindView.getView(R.id.tv_left);
                    TextView tv_right = bindView.getView(R.id.tv_right);
                    // Default button texts are set before callBack runs, so an implementation can
                    // still replace them inside callBack.
                    tv_left.setText(LanguageUtils.getCancleText());
                    tv_right.setText(LanguageUtils.getConfirmText());
                    View vline_vertical = bindView.getView(R.id.vline_vertical);
                    // The caller gets the title, hint, both buttons and the vertical divider, and
                    // decides their content here.
                    onViewCallBack.callBack(tv_title, tv_hint, tv_left, tv_right, vline_vertical);
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // Returning true consumes every key event, back included, so the
                        // outside-cancel flag also decides the back key. With isCancelOutsid false
                        // this returns true and back does not close the dialog. With true it
                        // returns false and keys are handled as usual.
                        return !isCancelOutsid;
                    }
                }).setOnViewClickListener(onViewCallBack)
                .create()
                .show();
    }

    //创建自定义通知弹窗
    public static TDialog createCustomNotificationDialog(FragmentActivity activity, OnViewCallBack onViewCallBack, IOnNotValueCallBack iOnNotValueCallBack) {
        // Single-button notice: tv_mine_see is the only id registered for clicks, so
        // onViewCallBack's onViewClick fires only for that button.
        return new TDialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_notification_layout)
                .addOnClickListener(R.id.tv_mine_see)
                .setDialogAnimationRes(R.style.animate_dialog_fade)
                .setScreenWidthAspect(activity, 0.75f)
                .setOnBindViewListener(bindView -> {
                    //绑定控件
                    TextView tv_title = bindView.getView(R.id.tv_title);
                    TextView tv_hint = bindView.getView(R.id.tv_hint);
                    TextView tv_mine_see = bindView.getView(R.id.tv_mine_see);
                    // The four strings go to getTranslateText in Chinese, French, Spanish, English
                    // order, the same order used by every other call in this file.
                    tv_mine_see.setText(LanguageUtils.getTranslateText ("我知道了", "Je vois", "Ya veo", "I see"));
                    // Null fills the tv_left and vline_vertical slots, and the lone button arrives
                    // in the tv_right slot. A callBack implementation shared with
                    // createCustomDialog must therefore accept nulls in those two positions.
                    onViewCallBack.callBack(tv_title, tv_hint,null, tv_mine_see,null);
                }).setOnDismissListener(dialogInterface -> {
                    // The dismiss callback is optional. When given, it runs on any dismissal, not
                    // only after the button is tapped.
                    if(iOnNotValueCallBack != null){
                        iOnNotValueCallBack.notByValueObject();
                    }
                })
                .setOnViewClickListener(onViewCallBack)
                .create()
                .show();
    }


    /**
     * Single-column picker over the caller's numbers list, attached to mHostView. Only age[0] is
     * read as the preselected index, and any further values are ignored.
     */
    public static void createCommonBottomDialog(Context context, String title, List<LogisticsEntity> numbers, ViewGroup mHostView, OnOptionsSelectListener onOptionsSelectListener, int... age) {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setDecorView(mHostView)
                .setTitleText(title)
                .setTitleSize(14)
                .setTitleColor(context.getResources().getColor(R.color.text_hint))
                .setCancelText(LanguageUtils.getCancleText())
                .setCancelColor(context.getResources().getColor(R.color.text_common))
                .setSubmitText(LanguageUtils.getConfirmText())
                .setSubmitColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTextSize(17)
                .setTextColorOut(context.getResources().getColor(R.color.text_hint))
                .setTextColorCenter(context.getResources().getColor(R.color.text_common)) //设置选中项文字颜色
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(context.getResources().getColor(R.color.divider_color));
        // A call with no trailing values passes a zero-length array, not null, so this guard must
        // reject it before age[0] is read. With age = {2}, the third row starts selected.
        if (!EmptyUtil.isEmpty(age)) {
            builder.setSelectOptions(age[0]);
        }
        // setOptionPickerView needs the built view, so build() has to come first. Data is loaded
        // only after the view is restyled.
        OptionsPickerView pvOptions = builder.build();
        setOptionPickerView(pvOptions, context);
        pvOptions.setPicker(numbers);//一级选择器
        pvOptions.show();
    }

    /**
     * Centered list dialog, 0.3 of the screen width, showing fourteen fixed unit words in this
     * order. A tap reports the position and the word to onItemClickListener, for example position
     * 1 gives the second entry. Nothing here dismisses the dialog on selection, so the caller
     * closes it through the returned TDialog.
     */
    public static TDialog createUnitDialog(FragmentActivity activity, ItemAdapter.OnItemClickListener onItemClickListener) {
        String[] units = new String[]{"盆", "株", "棵", "枝", "打", "捆", "朵", "件", "袋", "箱", "个", "包", "斤", "把"};
        return new TDialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_list_layout)
                .setDialogAnimationRes(R.style.animate_dialog_fade)
                .setGravity(Gravity.CENTER)
                .setScreenWidthAspect(activity, 0.3f)
                .setOnBindViewListener(
                        bindView -> {
                            //绑定控件
                            RecyclerView rv_unit = bindView.getView(R.id.rv_unit);
                            // If the layout has no rv_unit view, binding is skipped and the dialog
                            // shows without a list.
                            if (rv_unit != null) {
                                rv_unit.setLayoutManager(new LinearLayoutManager(activity));
                                // Arrays.asList wraps the local array as a fixed-size list, and
                                // the adapter reads it directly for binding and clicks.
                                ItemAdapter itemAdapter = new ItemAdapter(Arrays.asList(units));
                                rv_unit.setAdapter(itemAdapter);
                                itemAdapter.setOnItemClickListener(onItemClickListener);
                            }
                        }
                ).create()
                .show();
    }

    /**
     * 创建交易密码弹窗
     *
     * @param onInputCompleteListener - 输入监听
     */
    public static TDialog createTransactionPasswordDialog(FragmentActivity activity, InputBoxView.OnInputCompleteListener onInputCompleteListener) {
        // Full-width bottom sheet for entering the transaction password, reported through
        // onInputCompleteListener. Finishing input does not close the sheet here, so the caller
        // dismisses it through the returned TDialog.
        return new TDialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_transaction_password_layout)
                .setGravity(Gravity.BOTTOM)
                .setScreenWidthAspect(activity, 1.0f)
                .addOnClickListener(R.id.iv_close)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        InputBoxView ibv_transaction = viewHolder.getView(R.id.ibv_transaction);
                        ibv_transaction.setOnInputCompleteListener(onInputCompleteListener);
                    }
                }).setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        // iv_close is the only registered click id, so every click that reaches
                        // this listener comes from the close icon and dismisses unconditionally.
                        tDialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 创建验证码弹窗
     * @param onInputCompleteListener - 输入监听
     */
    public static TDialog createVerificationCodeDialog(FragmentActivity activity, InputBoxView.OnInputCompleteListener onInputCompleteListener) {
        // Same structure as createTransactionPasswordDialog with a different layout. Its input
        // view also uses the ibv_transaction id, and iv_close is the only click that dismisses it.
        return new TDialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_verification_code_layout)
                .setGravity(Gravity.BOTTOM)
                .setScreenWidthAspect(activity, 1.0f)
                .addOnClickListener(R.id.iv_close)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        InputBoxView ibv_transaction = viewHolder.getView(R.id.ibv_transaction);
                        ibv_transaction.setOnInputCompleteListener(onInputCompleteListener);
                    }
                }).setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        tDialog.dismiss();
                    }
                }).create().show();
    }


    /**
     * 创建日期选择
     */
    public static void createDateDialog(YearDataHelper timeGatherHelper, String title, Context context, ViewGroup mHostView, OnOptionsSelectListener onOptionsSelectListener, int... age) {
        // Three-column picker whose columns come from the helper's year, month and day lists.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setDecorView(mHostView)
                .setTitleText(title)
                .setTitleSize(14)
                .setTitleColor(context.getResources().getColor(R.color.text_hint))
                .setCancelText(LanguageUtils.getCancleText())
                .setCancelColor(context.getResources().getColor(R.color.text_common))
                .setSubmitText(LanguageUtils.getConfirmText())
                .setSubmitColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTextSize(17)
                .setTextColorOut(context.getResources().getColor(R.color.text_hint))
                .setTextColorCenter(context.getResources().getColor(R.color.text_common)) //设置选中项文字颜色
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(context.getResources().getColor(R.color.divider_color));
        // Unlike the single-column pickers, preselection needs exactly three indices: age = {0, 5,
        // 14} selects year row 0, month row 5 and day row 14. One or two values leave every column
        // at its default.
        if (!EmptyUtil.isEmpty(age) && age.length == 3) {
            builder.setSelectOptions(age[0], age[1], age[2]);
        }
        OptionsPickerView pvOptions = builder.build();
        setOptionPickerView(pvOptions, context);
        pvOptions.setPicker(timeGatherHelper.getYearList(), timeGatherHelper.getMonthList(), timeGatherHelper.getDayList());//三级选择器
        pvOptions.show();
    }

    public static void createAddressDialog(Context context, ViewGroup mHostView, OnOptionsSelectListener onOptionsSelectListener, int... age) {
        // District data is loaded elsewhere. Until DistrictHelper reports it is initialised, the
        // picker is not built, a translated toast asks the user to retry, and
        // onOptionsSelectListener never fires for this call.
        if (!DistrictHelper.getInstance().isInited()) {
            ToastUtil.show(LanguageUtils.getTranslateText("地区数据正在初始化,请稍后重试", "Données régionales en cours d'initialisation, Veuillez réessayer plus tard", "Los datos regionales se están inicializando. inténtelo de Nuevo más tarde", "Regional data is being initialized, please try again later"));
            return;
        }
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setDecorView(mHostView)
                .setTitleText(LanguageUtils.getTranslateText("选择地区", "Sélectionnez une région", "Seleccione UN territorio", "Select a region"))
                .setTitleSize(14)
                .setTitleColor(context.getResources().getColor(R.color.text_hint))
                .setCancelText(LanguageUtils.getCancleText())
                .setCancelColor(context.getResources().getColor(R.color.text_common))
                .setSubmitText(LanguageUtils.getConfirmText())
                .setSubmitColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTextSize(17)
                .setTextColorOut(context.getResources().getColor(R.color.text_hint))
                .setTextColorCenter(context.getResources().getColor(R.color.text_common)) //设置选中项文字颜色
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(context.getResources().getColor(R.color.divider_color));
        // As in createDateDialog, exactly three indices are needed to preselect, one per column.
        if (!EmptyUtil.isEmpty(age) && age.length == 3) {
            builder.setSelectOptions(age[0], age[1], age[2]);
        }
        OptionsPickerView pvOptions = builder.build();
        setOptionPickerView(pvOptions, context);
        // The three columns come from the DistrictHelper singleton's op lists, read only after the
        // initialisation check passed.
        pvOptions.setPicker(DistrictHelper.getInstance().getOp1(), DistrictHelper.getInstance().getOp2(), DistrictHelper.getInstance().getOp3());//三级选择器
        pvOptions.show();
    }

    //取消订单
    public static void createCanCelOrderDialog(Context context, ViewGroup mHostView, OnOptionsSelectListener onOptionsSelectListener, int... age) {
        // Single-column picker of cancel-order reasons from LogisticsEntity.Factory, with an
        // optional first index in age[0].
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setDecorView(mHostView)
                .setTitleText(LanguageUtils.getTranslateText("取消订单原因", "Motif d'annulation de commande", "Motivo de cancelación del pedido", "Reason for cancel the order"))
                .setTitleSize(14)
                .setTitleColor(context.getResources().getColor(R.color.text_hint))
                .setCancelText(LanguageUtils.getCancleText())
                .setCancelColor(context.getResources().getColor(R.color.text_common))
                .setSubmitText(LanguageUtils.getConfirmText())
                .setSubmitColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTextSize(17)
                .setTextColorOut(context.getResources().getColor(R.color.text_hint))
                .setTextColorCenter(context.getResources().getColor(R.color.text_common)) //设置选中项文字颜色
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(context.getResources().getColor(R.color.divider_color));
        if (!EmptyUtil.isEmpty(age)) {
            builder.setSelectOptions(age[0]);
        }
        OptionsPickerView pvOptions = builder.build();
        setOptionPickerView(pvOptions, context);
        pvOptions.setPicker(LogisticsEntity.Factory.getCancelOrderList());//一级选择器
        pvOptions.show();
    }

    //免邮订单
    public static void createFreeShippingDialog(Context context, ViewGroup mHostView, OnOptionsSelectListener onOptionsSelectListener, int... age) {
        // It shares the logistics picker's title, but its rows come from getPostageList rather
        // than getDeliveredList.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setDecorView(mHostView)
                .setTitleText(LanguageUtils.getTranslateText("选择物流", "Choisissez la logistique", "Seleccione logística", "Choose logistics"))
                .setTitleSize(14)
                .setTitleColor(context.getResources().getColor(R.color.text_hint))
                .setCancelText(LanguageUtils.getCancleText())
                .setCancelColor(context.getResources().getColor(R.color.text_common))
                .setSubmitText(LanguageUtils.getConfirmText())
                .setSubmitColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTextSize(17)
                .setTextColorOut(context.getResources().getColor(R.color.text_hint))
                .setTextColorCenter(context.getResources().getColor(R.color.text_common)) //设置选中项文字颜色
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(context.getResources().getColor(R.color.divider_color));
        if (!EmptyUtil.isEmpty(age)) {
            builder.setSelectOptions(age[0]);
        }
        OptionsPickerView pvOptions = builder.build();
        setOptionPickerView(pvOptions, context);
        pvOptions.setPicker(LogisticsEntity.Factory.getPostageList());//一级选择器
        pvOptions.show();
    }

    //选择物流
    public static void createLogisticsDialog(Context context, ViewGroup mHostView, OnOptionsSelectListener onOptionsSelectListener, int... age) {
        // Single-column picker over getDeliveredList, and age[0] is the optional preselected row.
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, onOptionsSelectListener)
                .setDecorView(mHostView)
                .setTitleText(LanguageUtils.getTranslateText("选择物流", "Choisissez la logistique", "Seleccione logística", "Choose logistics"))
                .setTitleSize(14)
                .setTitleColor(context.getResources().getColor(R.color.text_hint))
                .setCancelText(LanguageUtils.getCancleText())
                .setCancelColor(context.getResources().getColor(R.color.text_common))
                .setSubmitText(LanguageUtils.getConfirmText())
                .setSubmitColor(context.getResources().getColor(R.color.colorPrimary))
                .setContentTextSize(17)
                .setTextColorOut(context.getResources().getColor(R.color.text_hint))
                .setTextColorCenter(context.getResources().getColor(R.color.text_common)) //设置选中项文字颜色
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2.2f)
                .setDividerColor(context.getResources().getColor(R.color.divider_color));
        if (!EmptyUtil.isEmpty(age)) {
            builder.setSelectOptions(age[0]);
        }
        OptionsPickerView pvOptions = builder.build();
        setOptionPickerView(pvOptions, context);
        pvOptions.setPicker(LogisticsEntity.Factory.getDeliveredList());//一级选择器
        pvOptions.show();
    }


    /**
     * Fixes the wheel area's height and gives the picker's top bar a white background with rounded
     * top corners, for every picker built in this class. The cast needs optionspicker's layout
     * params to be LinearLayout.LayoutParams, and both ids must exist in the picker's layout,
     * otherwise this throws.
     */
    private static void setOptionPickerView(OptionsPickerView pvOptions, Context context) {
        LinearLayout optionspicker = (LinearLayout) pvOptions.findViewById(R.id.optionspicker);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionspicker.getLayoutParams();
        // Layout height is in pixels, so the 260 dp value goes through Util.dipToPx with this
        // context.
        layoutParams.height = Util.dipToPx(260, context);
        optionspicker.setLayoutParams(layoutParams);
        pvOptions.findViewById(R.id.rv_topbar).setBackgroundResource(R.drawable.bg_top_radius_white);
    }

    /**
     * Lets one object serve both steps of a TDialog: filling the bound views in callBack and
     * handling registered clicks in onViewClick.
     */
    public interface OnViewCallBack extends OnViewClickListener {
        void callBack(TextView tv_title, TextView tv_hint, TextView tv_left, TextView tv_right, View vline_vertical);
    }

    /**
     * Argument-less hook that createCustomNotificationDialog runs from its dismiss listener.
     */
    public interface IOnNotValueCallBack {
        void notByValueObject();
    }
}
