/*
 * Shows product categories in a three-column grid, lets the user check them, and returns the
 * checked list to the caller as a result under KEY_DATAS. initData reads earlier choices from
 * KEY_SET_DATAS and shows the cached category list from AppDataUtil at once if there is one. It
 * then asks the presenter for a fresh list in every case. onSuccess fills the grid only if it is
 * still empty, but it updates the cache every time. onFail offers a retry only when nothing is on
 * screen.
 */
package com.gardavik.online.activity.publish;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.PublishSortAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.SortNodeEntity;
import com.gardavik.online.presenter.PublishSortPresenter;
import com.gardavik.online.util.AppDataUtil;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：选择商品类别界面
 */
public class PublishSortActivity extends BaseActivity<PublishSortPresenter> implements PublishSortPresenter.PublishSortUi {
    /**
     * Result extra key: the ArrayList returned by the adapter's getCheckedList() when the user
     * confirms.
     */
    public static final String KEY_DATAS = "key.datas";
    /**
     * Incoming extra key: categories already chosen by the caller; may be absent, in which case
     * setSorts is null and nothing is pre-checked.
     */
    public static final String KEY_SET_DATAS = "key.set_datas";

    private LoadingView mLoadingView;
    private RecyclerView mRvPublishSort;
    private PublishSortAdapter publishSortAdapter;
    private TextView mTvConform;
    /**
     * Categories passed in through KEY_SET_DATAS; null when the caller sent none.
     */
    private ArrayList<SortNodeEntity> setSorts;
    private LinearLayout mLlData;

    @Override
    public PublishSortPresenter onCreatePresenter() {
        return new PublishSortPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_publish_sort;
    }

    @Override
    public void initView() {
        TitleView mTlTitle = findViewById(R.id.title_view);
        mTlTitle.setCenterText(LanguageUtils.getTranslateText("商品分类","Catégorie de produit","Clasificación de productos básicos","Commodity classification"));
        mTvConform = findViewById(R.id.tv_confirm);
        TextView tv_01=findViewById(R.id.tv_01);
        LanguageUtils.setTextView(tv_01,"全部分类","Toutes les catégories","Todas las categorias","All categories");
        LanguageUtils.setTextView(mTvConform,"确定","Confirmer","Aceptar","Confirm");
        mRvPublishSort = findViewById(R.id.rv_publish_sort);
        mLoadingView = findViewById(R.id.mLoadingView);
        mLlData = findViewById(R.id.ll_data);
    }

    @Override
    public void initData() {
        setSorts = (ArrayList<SortNodeEntity>) getIntent().getSerializableExtra(KEY_SET_DATAS);
        // 一行三列
        mRvPublishSort.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Starts with no data; later checks of getItemCount() == 0 treat the grid as not yet
        // filled by cache or network.
        publishSortAdapter = new PublishSortAdapter(null);
        mRvPublishSort.setAdapter(publishSortAdapter);

        // Stays disabled until a list is shown or an item is checked.
        mTvConform.setEnabled(false);
        publishSortAdapter.setOnRvItemListener(new OnRvItemListener<SortNodeEntity>() {
            @Override
            public void onItemClick(List<SortNodeEntity> datas, int position) {
                // Re-evaluated after every item click, so unchecking the last item disables
                // confirm again.
                mTvConform.setEnabled(publishSortAdapter.isChecked());
            }
        });
        mTvConform.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                setResult(RESULT_OK, new Intent().putExtra(KEY_DATAS, publishSortAdapter.getCheckedList()));
                finish();
            }
        });
        // The cached list fills the screen immediately so it isn't blank while the request below
        // runs.
        List<SortNodeEntity> sortList = AppDataUtil.getSortList();
        if (!EmptyUtil.isEmpty(sortList)) {
            // Runs before setDataListNotify so the checked position is already set when the
            // adapter binds its rows.
            setSortEntityHistory(sortList);
            publishSortAdapter.setDataListNotify(sortList);
            mLoadingView.hide();
            mLlData.setVisibility(View.VISIBLE);
            mTvConform.setEnabled(true);
        } else
            mLoadingView.showLoading();
        // Requested even when the cache was shown; onSuccess then refreshes the cache but leaves
        // the displayed list alone.
        mPresenter.getSortList();
    }

    /**
     * 把第一个已经设置了的标签置为已选
     */
    public void setSortEntityHistory(List<SortNodeEntity> datas) {
        // Checks only the first row whose id matches an id in setSorts. For example, with setSorts
        // ids {5, 9} and datas ids [3, 9, 5], position 1 is checked and id 5 is not. The map
        // serves only as a set of ids.
        if (!EmptyUtil.isEmpty(setSorts)) {
            Map<Object, Object> setKeys = new HashMap<>();
            for (SortNodeEntity setSort : setSorts)
                setKeys.put(setSort.getId(), setSort.getId());
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                if (setKeys.containsKey(datas.get(i).getId())) {
                    publishSortAdapter.setMcheckedPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onSuccess(SortNodeEntity.AdapterEntity data) {
        // An empty response shows the empty state only if no cached list is already on screen.
        if (null == data || data.isEmpty()) {
            if (publishSortAdapter.getItemCount() == 0)
                mLoadingView.showEmpty();
            return;
        }
        // A list already shown from the cache is kept, so the user's checks are not lost.
        if (publishSortAdapter.getItemCount() == 0) {
            setSortEntityHistory(data.getList());
            publishSortAdapter.setDataListNotify(data.getList());
        }

        // Cached in every non-empty case, so the next opening of this screen shows the list at
        // once.
        AppDataUtil.setSortList(data.getList());
        mLoadingView.hide();
        mTvConform.setEnabled(true);
        mLlData.setVisibility(View.VISIBLE);
    }

    /**
     * Only opens the login screen; the message is ignored and this screen stays open.
     */
    @Override
    public void onGotoLogin(String errorMsg) {
        // 没有登录
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable throwable) {
        // A failure while a cached list is shown is silent.
        if (publishSortAdapter.getItemCount() == 0) {
            mLoadingView.showFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reruns all of initData: it re-reads the intent extra, builds a new
                    // adapter and listeners, and requests the list again.
                    PublishSortActivity.this.initData();
                }
            });
        }
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
