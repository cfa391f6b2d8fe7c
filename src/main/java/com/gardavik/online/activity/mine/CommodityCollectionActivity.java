/*
 * Shows the user's collected goods as a paged, pull-to-refresh list and lets them remove entries.
 * Removal happens in bulk from a management footer, or one at a time when the details screen
 * reports a removal. List pages and delete results both arrive in onSuccess from
 * BaseCommonPresenter and are told apart by model type. mGoodsList holds the loaded rows, whose
 * check and show-check flags carry selection and checkbox visibility. pageNumber is the next page
 * to fetch, and mIsManagement tracks whether the checkboxes are hidden.
 */
package com.gardavik.online.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.adapter.day.CommodityCollectionAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.GoodsDataModel;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class CommodityCollectionActivity extends BaseActivity<BaseCommonPresenter> implements BaseCommonPresenter.BaseCommonUi {

    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRecDataList;
    private LoadingView mLoadingView;
    private ConstraintLayout mConFoot;
    private CheckBox mCheckBox;
    private TextView mTvdel, mTvCollectManagement;
    /**
     * Next page to request: 1 after a refresh, advanced by one after each non-empty page arrives.
     */
    private int pageNumber = 1;
    private CommodityCollectionAdapter mCommodityCollectionAdapter;
    private List<GoodsDataModel> mGoodsList = new ArrayList<>();
    /**
     * Row index last opened in the details screen, used to drop that row if the details screen
     * reports it removed.
     */
    private int mCurrentPosition;
    /**
     * True while the checkboxes and footer are hidden and the button reads manage; showHide flips
     * it.
     */
    private boolean mIsManagement = true;

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, CommodityCollectionActivity.class));
    }

    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_commodity_collection;
    }

    @Override
    public void initView() {
        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mRecDataList = findViewById(R.id.rec_data_list);
        TitleView mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("收藏的商品", "Poduits favoris", "Favoritos", "Favorites"));
        mLoadingView = findViewById(R.id.loading_view);
        mConFoot = findViewById(R.id.con_foot);
        mCheckBox = findViewById(R.id.cb_all);
        mTvdel = findViewById(R.id.tv_del);
        mTvdel.setText(LanguageUtils.getTranslateText("删除", "Supprimer la commande", "Eliminar orden", "Delete"));
        mCheckBox.setText(LanguageUtils.getTranslateText("   全选", "Sélectionner tout", "Seleccionar todo", "Select all"));
        mTvCollectManagement = findViewById(R.id.tv_collect_management);
        LanguageUtils.setTextView(mTvCollectManagement, "管理", "Gérer", "Gestión", "Management");
        mTvCollectManagement.setOnClickListener(v -> showHide());
        mTvdel.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                allDel();
            }
        });
        mCheckBox.setOnClickListener(v -> allSelect(mCheckBox.isChecked()));
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNumber was already advanced by the last successful load, so this asks for
                // the following page.
                mPresenter.getColletList(pageNumber);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSuccess replace the list instead of appending.
                pageNumber = 1;
                mPresenter.getColletList(pageNumber);
            }
        });

        initRecView();
    }

    /**
     * Joins the ids of checked rows with commas and drops the trailing comma: ids 5 and 9 build
     * "5,9," and send "5,9". With nothing checked no request goes out, and the hint toast appears
     * only when getCurrentLocaleType() is 0.
     */
    private void allDel() {
        StringBuffer mStringBuffer = new StringBuffer();
        for (int i = 0; i < mGoodsList.size(); i++) {
            if (mGoodsList.get(i).isCheck()) {
                mStringBuffer.append(mGoodsList.get(i).getId() + ",");
            }
        }
        if (TextUtils.isEmpty(mStringBuffer.toString())) {
            if (LanguageUtils.getCurrentLocaleType() == 0) {
                ToastUtil.show(LanguageUtils.getTranslateText("请选中要删除的商品", "Veuillez sélectionner l'article à supprimer", "Seleccione El artículo que desea eliminar", "Please select the goods to be deleted"));
            }
            return;
        } else {
            mPresenter.cancelCollectGoods(mStringBuffer.substring(0, mStringBuffer.length() - 1));
        }
    }

    /**
     * Applies the select-all state to every loaded row, then refreshes the adapter with the whole
     * list.
     */
    private void allSelect(boolean isChecked) {
        for (int i = 0; i < mGoodsList.size(); i++) {
            mGoodsList.get(i).setCheck(isChecked);
        }
        mCommodityCollectionAdapter.setDataListNotify(mGoodsList);
    }

    private void initRecView() {
        mRecDataList.setLayoutManager(new LinearLayoutManager(this));
        mCommodityCollectionAdapter = new CommodityCollectionAdapter(mGoodsList);
        mCommodityCollectionAdapter.setByValueCallBack(value -> {
            gotoSet(value);
        });
        mRecDataList.setAdapter(mCommodityCollectionAdapter);
    }

    /**
     * The adapter reports either "true"/"false" to sync the select-all box, or
     * "productId-position" for an opened row: "123-4" opens details for product 123 and remembers
     * row 4. setChecked does not fire the box's click listener, so the first two only update the
     * box, not the rows.
     */
    private void gotoSet(String value) {
        if ("true".equals(value)) {
            mCheckBox.setChecked(true);
        } else if ("false".equals(value)) {
            mCheckBox.setChecked(false);
        } else {
            mCurrentPosition = Integer.parseInt(value.split("-")[1]);
            Intent intent = new Intent(CommodityCollectionActivity.this, GoodsDetailsActivity.class);
            intent.putExtra("productId", value.split("-")[0]);
            gotoActivityForResult(CommodityCollectionActivity.this, intent, 100);
        }
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 500 for request 100 means the row at mCurrentPosition is dropped locally
        // without reloading.
        if (mCurrentPosition >= 0 && requestCode == 100 && resultCode == 500) {
            mGoodsList.remove(mCurrentPosition);
            if (mGoodsList.size() > 0) {
                mCommodityCollectionAdapter.notifyItemRemoved(mCurrentPosition);
                // Rows after the removed one are rebound so they pick up their shifted positions.
                mCommodityCollectionAdapter.notifyItemRangeChanged(mCurrentPosition, mCommodityCollectionAdapter.getDataList().size());
            } else {
                // An emptied list shows the empty state and hides the footer.
                showContent(false);
                mConFoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles management mode: entering shows the footer and every row's checkbox and relabels the
     * button; leaving reverses both.
     */
    private void showHide() {
        if (mIsManagement) {
            mConFoot.setVisibility(View.VISIBLE);
            LanguageUtils.setTextView(mTvCollectManagement, "完成", "Terminé", "Listo", "Success");
            setShowCheck(true);
        } else {
            mConFoot.setVisibility(View.GONE);
            LanguageUtils.setTextView(mTvCollectManagement, "管理", "Gérer", "Gestión", "Management");
            setShowCheck(false);
        }
        mIsManagement = !mIsManagement;
    }

    private void setShowCheck(boolean isShow) {
        for (int i = 0; i < mGoodsList.size(); i++) {
            mGoodsList.get(i).setShowCheck(isShow);
        }
        mCommodityCollectionAdapter.setDataListNotify(mGoodsList);
    }

    @Override
    public void initData() {
        mPresenter.getColletList(pageNumber);
    }

    @Override
    public void onSuccess(ObjectResult data) {
        if (data instanceof BaseDataListModel) {
            BaseDataListModel mBaseDataListModel = (BaseDataListModel) data;
            if (mBaseDataListModel != null && mBaseDataListModel.isListNotEmpty(mBaseDataListModel.getProductList())) {
                showContent(true);
                for (int i = 0; i < mBaseDataListModel.getProductList().size(); i++) {
                    // New rows get the current checkbox visibility, so an appended page matches
                    // the rows already shown.
                    if (mIsManagement) {
                        mBaseDataListModel.getProductList().get(i).setShowCheck(false);
                    } else {
                        mBaseDataListModel.getProductList().get(i).setShowCheck(true);
                    }
                }
                // Page 1, from the first load or a refresh, replaces the list; later pages append
                // and end the load-more animation.
                if (pageNumber == 1) {
                    mGoodsList.clear();
                    mCustomRefreshLayout.finishRefresh(true);
                } else {
                    mCustomRefreshLayout.finishLoadMore(true);
                }
                mGoodsList.addAll(mBaseDataListModel.getProductList());
                mCommodityCollectionAdapter.setDataListNotify(mGoodsList);
                pageNumber++;
            } else {
                // An empty product list means no data on page 1, or no more data on a later page;
                // see failShow.
                failShow();
            }
        } else if (data instanceof BaseEmptyModel) {
            ToastUtil.show(data.getMsg());
            delList();
        }
    }

    private void delList() {
        // Walks from the end so removing a row does not shift rows not yet visited: removing index
        // 1 of three rows leaves index 0 where it was.
        for (int i = mGoodsList.size() - 1; i >= 0; i--) {
            if (mGoodsList.get(i).isCheck()) {
                mGoodsList.remove(i);
            }
        }
        if (mGoodsList.size() > 0) {
            mCommodityCollectionAdapter.setDataListNotify(mGoodsList);
        } else {
            showContent(false);
            mConFoot.setVisibility(View.GONE);
        }
    }

    /**
     * On page 1, clears any rows, hides the footer and shows the empty state; on a later page,
     * only marks that there is no more data.
     */
    private void failShow() {
        if (pageNumber == 1) {
            if (mGoodsList.size() > 0) {
                mConFoot.setVisibility(View.GONE);
                mGoodsList.clear();
                mCommodityCollectionAdapter.setDataListNotify(mGoodsList);
            }
            showContent(false);
        } else {
            mLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    private void showContent(boolean isShow) {
        if (isShow) {
            mTvCollectManagement.setVisibility(View.VISIBLE);
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            mTvCollectManagement.setVisibility(View.GONE);
            mCustomRefreshLayout.setVisibility(View.GONE);
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT, v -> {
            });
        }
    }

    @Override
    public void onFail(final ResponeThrowable responeThrowable) {
        if (EmptyUtil.isEmpty(CommodityCollectionActivity.this)) return;
        // Unless nothing has loaded yet, a failure only shows the message, keeping rows and their checks.
        if (mIsManagement && pageNumber == 1 && mGoodsList.isEmpty()) {
            failShow();
        } else {
            // Both finish calls go out because the failed request may have been either a refresh
            // or a load-more.
            mCustomRefreshLayout.finishRefresh(false);
            mCustomRefreshLayout.finishLoadMore(false);
            ToastUtil.show(responeThrowable.getMsg());
        }
    }

    @Override
    public void onGotoLogin(String mSting) {
        // Opens login and closes this screen.
        LoginActivity.startActivity(mContext);
        finish();
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // The activity itself serves as the RxLifecycle provider for the presenter.
        return this;
    }
}
