/*
 * Builds a right-hand filter drawer, 80% of the screen wide and full height. It has free-shipping
 * and not-free-shipping toggles and a category grid. The drawer starts from the caller's previous
 * ScreenEntity and reports that same object back, edited, through onResult. Categories come from
 * the AppDataUtil cache, or, if the cache is empty, from a PublishSortPresenter request that also
 * fills the cache. The dialog is kept in a static field so the confirm listener can dismiss it.
 * Reset clears the entity and rebinds the whole view.
 */
package com.gardavik.online.activity.search;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.PublishSortAdapter;
import com.gardavik.online.model.SortNodeEntity;
import com.gardavik.online.presenter.PublishSortPresenter;
import com.gardavik.online.util.AppDataUtil;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnBindViewListener;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：筛选弹窗
 */
public class ScreenDialog {

    /**
     * Filter criteria: -1 in an int field means "not set", and an empty category list means no
     * category filter.
     */
    public static class ScreenEntity {
        /**
         * Set by confirm to 1 for free shipping, 0 for not free, and -1 when neither toggle is
         * selected.
         */
        public int nIsPostage;  // 是否包邮 1包邮
        /**
         * Confirm sets this back to -1; nothing in this dialog sets another value.
         */
        public int minimumOrderQuantity; // 最小起订数量
        /**
         * Category ids as strings, made with String.valueOf(getId()) so they can be compared with
         * contains().
         */
        public List<String> nProductCategory;// 商品分类id

        public ScreenEntity() {
            nIsPostage = -1;
            minimumOrderQuantity = -1;
            this.nProductCategory = new ArrayList<>();
        }

        /**
         * Clears the list in place instead of replacing it, so the object stays the one the caller
         * handed in.
         */
        public void reset() {
            nIsPostage = -1;
            minimumOrderQuantity = -1;
            nProductCategory.clear();
        }

        @Override
        public String toString() {
            return "ScreenEntity{" +
                    "nIsPostage=" + nIsPostage +
                    ", minimumOrderQuantity=" + minimumOrderQuantity +
                    ", nProductCategory=" + nProductCategory +
                    '}';
        }
    }

    /**
     * Last dialog shown; read by the confirm listener to dismiss it and cleared by the view-click
     * handler.
     */
    private static TDialog mTdialog;

    /**
     * onScreenListener must be non-null and must return a non-null entity, because bindView calls
     * getOldScreenEntity on it without a check.
     */
    public static void show(final FragmentActivity activity, OnScreenListener onScreenListener) {
        mTdialog = new TDialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_screen_layout)
                .setDialogAnimationRes(R.style.animate_dialog_right)
                .setGravity(Gravity.RIGHT)
                .setScreenHeightAspect(activity, 1f)//设置全屏高度
                .setScreenWidthAspect(activity, 0.8f)
                .addOnClickListener(R.id.tv_reset1, R.id.tv_confirm)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        // 取出旧的属性
                        ScreenEntity screenEntity = onScreenListener.getOldScreenEntity();

                        TextView tv_postage = viewHolder.getView(R.id.tv_postage);
                        TextView tv_quick_screening = viewHolder.getView(R.id.tv_quick_screening);
                        TextView tv_type = viewHolder.getView(R.id.tv_type);
                        TextView tv_not_postage = viewHolder.getView(R.id.tv_not_postage);
                        tv_postage.setText(LanguageUtils.getFreeShipping());
                        tv_not_postage.setText(LanguageUtils.getNoFreeShipping());
                        LanguageUtils.setTextView(tv_quick_screening,"快捷筛选","Filtres de raccourcis","Filtro rápido","Quick screening");
                        LanguageUtils.setTextView(tv_type,"所属类别","Catégorie propriétaire","Categoría a la que pertenece","Belonging category");


                        // Initial toggle state: 1 selects free shipping, 0 selects not free, and
                        // -1 leaves both unselected.
                        tv_postage.setSelected(screenEntity.nIsPostage == 1);
                        tv_not_postage.setSelected(screenEntity.nIsPostage == 0);
                        // The two toggles exclude each other: selecting one deselects the other,
                        // and tapping a selected one clears it, so neither may be selected.
                        tv_postage.setOnClickListener(v -> {
                            if (tv_postage.isSelected())
                                tv_postage.setSelected(false);
                            else {
                                tv_postage.setSelected(true);
                                tv_not_postage.setSelected(false);
                            }
                        });

                        tv_not_postage.setOnClickListener(v -> {
                            if (tv_not_postage.isSelected())
                                tv_not_postage.setSelected(false);
                            else {
                                tv_not_postage.setSelected(true);
                                tv_postage.setSelected(false);
                            }
                        });

                        TextView tv_reset1 =  viewHolder.getView(R.id.tv_reset1);
                        LanguageUtils.setTextView(tv_reset1,"重置","Réinitialiser","Redistribución","Reset");
                        TextView tv_confirm = viewHolder.getView(R.id.tv_confirm);
                        LanguageUtils.setTextView(tv_confirm,"确定","Confirmer","Aceptar","Confirm");

                        // Rebinding the same holder re-applies the texts, toggles, listeners and a
                        // new category adapter from the now-empty entity.
                        tv_reset1.setOnClickListener(v -> {
                            screenEntity.reset();
                            bindView(viewHolder);
                        });

                        RecyclerView rv_screen = viewHolder.getView(R.id.rv_screen);
                        rv_screen.setLayoutManager(new GridLayoutManager(activity, 3));

                        List<SortNodeEntity> sortList = AppDataUtil.getSortList();

                        // 确定按钮
                        tv_confirm.setOnClickListener(v -> {
                            // Toggles map back to a value: free gives 1, not free gives 0, and
                            // neither gives -1.
                            screenEntity.nIsPostage = tv_postage.isSelected() ? 1 : (tv_not_postage.isSelected() ? 0 : -1);

                            // 默认是-1
                            screenEntity.minimumOrderQuantity = -1;

                            // The categories are read only once an adapter is installed; if the
                            // network load has not finished, the previous nProductCategory is
                            // kept.
                            if (rv_screen.getAdapter() instanceof PublishSortAdapter) {
                                ArrayList<SortNodeEntity> checkedList = ((PublishSortAdapter) rv_screen.getAdapter()).getCheckedList();
                                // Rebuilt from the checked rows; for example, checked ids 4 and 7
                                // give ["4", "7"].
                                screenEntity.nProductCategory = new ArrayList<>();
                                for (SortNodeEntity sortEntity : checkedList) {
                                    screenEntity.nProductCategory.add(String.valueOf(sortEntity.getId()));
                                }
                            }
                            // 关闭弹窗
                            if (mTdialog != null) mTdialog.dismiss();
                            // 回调
                            if (onScreenListener != null)
                                onScreenListener.onResult(screenEntity);
                        });

                        if (!EmptyUtil.isEmpty(sortList)) {
                            // Pre-checks the rows whose id string is in the entity; for example,
                            // ["7"] checks the row with id 7.
                            if (!EmptyUtil.isEmpty(screenEntity.nProductCategory)) {
                                for (SortNodeEntity sortEntity : sortList) {
                                    if (screenEntity.nProductCategory.contains(String.valueOf(sortEntity.getId())))
                                        sortEntity.setChecked(true);
                                }
                            }
                            PublishSortAdapter publishSortAdapter = new PublishSortAdapter(sortList, true);
                            rv_screen.setAdapter(publishSortAdapter);
                        } else {
                            // Network path: a new presenter is created on each bind, and the grid
                            // appears only when the response arrives.
                            PublishSortPresenter publishSortPresenter = new PublishSortPresenter(new PublishSortPresenter.PublishSortUi() {
                                @Override
                                public void onSuccess(SortNodeEntity.AdapterEntity data) {
                                    // A null or empty response leaves the grid empty, and confirm
                                    // then keeps the old categories.
                                    if (null == data || data.isEmpty())
                                        return;
                                    // 保存分类列表
                                    AppDataUtil.setSortList(data.getList());
                                    if (!EmptyUtil.isEmpty(screenEntity.nProductCategory)) {
                                        for (SortNodeEntity sortEntity : data.getList()) {
                                            if (screenEntity.nProductCategory.contains(String.valueOf(sortEntity.getId())))
                                                sortEntity.setChecked(true);
                                        }
                                    }
                                    PublishSortAdapter publishSortAdapter = new PublishSortAdapter(data.getList(), true);
                                    rv_screen.setAdapter(publishSortAdapter);
                                }

                                @Override
                                public void onGotoLogin(String errorMsg) {
                                    // 没有登录
                                    LoginActivity.startActivity(activity.getApplicationContext());
                                }

                                @Override
                                public void onFail(ResponeThrowable throwable) {
                                }

                                @Override
                                public LifecycleProvider getLifecycleProvider() {
                                    return null;
                                }
                            });
                            publishSortPresenter.getSortList();
                        }
                    }
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        // Handles the views registered with addOnClickListener and drops the
                        // static reference after dismissing.
                        tDialog.dismiss();
                        mTdialog = null;
                    }
                }).create().show();
    }

    /**
     * getOldScreenEntity supplies the starting state; onResult receives that same object after
     * confirm.
     */
    public interface OnScreenListener {
        ScreenEntity getOldScreenEntity();

        void onResult(ScreenEntity screenEntity);
    }
}
