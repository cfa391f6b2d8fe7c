/*
 * Lets the user pick product attribute parameters and returns the chosen ones to the caller. Any
 * cached list is shown at once, and a fresh list is always requested from the presenter. The fresh
 * result fills the adapter only if nothing is displayed yet; otherwise it just replaces the cache
 * for next time. Selections passed in under KEY_SET_DATAS are reapplied by id. Confirm is enabled
 * only while something is checked, and returns the checked list under KEY_DATAS.
 */
package com.gardavik.online.activity.publish;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.PublishAttributeAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.ProductParamsEntity;
import com.gardavik.online.presenter.PublishAttributePresenter;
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

public class PublishAttributeActivity extends BaseActivity<PublishAttributePresenter> implements PublishAttributePresenter.PublishAttributeUi {
    /**
     * Result extra holding the checked list sent back with RESULT_OK.
     */
    public static final String KEY_DATAS = "key.datas";
    /**
     * Input extra with earlier selections to restore; it may be absent, which leaves setProducts
     * null.
     */
    public static final String KEY_SET_DATAS = "key.set_datas";
    private ArrayList<ProductParamsEntity> setProducts;

    private TextView mTvConfirm;
    private RecyclerView mRvPublish;
    private LinearLayout mLlBoottom;
    private PublishAttributeAdapter attributeAdapter;
    private TextView mTvPublishCancel;
    private LoadingView mLoadingView;

    @Override
    public PublishAttributePresenter onCreatePresenter() {
        return new PublishAttributePresenter(this);
    }

    @Override
    public void initView() {
        ((TitleView) findViewById(R.id.title_view)).setCenterText(LanguageUtils.getTranslateText("商品参数", "Informations du produit", "Parámetros de productos básicos", "Commodity parameters"));
        mTvConfirm = findViewById(R.id.tv_confirm);
        mRvPublish = findViewById(R.id.rv_publish);
        mLlBoottom = findViewById(R.id.ll_boottom);
        mTvPublishCancel = findViewById(R.id.tv_publish_cancel);
        mLoadingView = findViewById(R.id.mLoadingView);

        LanguageUtils.setTextView(findViewById(R.id.tv_01), "友情提示:根据实际情况选择,没有的属性可以不选择", "Conseil : choisissez selon la situation réelle, les attributs que vous n'avez pas peuvent rester non sélectionnés", "Sugerencias: de acuerdo con la situación real para elegir, no hay atributos que no se puedan seleccionar", "Friendly Tip: Choose according to the actual situation, and don't choose the attributes you don't have");
        LanguageUtils.setTextView(mTvPublishCancel, "重置", "Réinitialiser", "Redistribución", "Reset");

        mTvConfirm.setText(LanguageUtils.getConfirmText());
    }

    @Override
    public void initData() {

        setProducts = (ArrayList<ProductParamsEntity>) getIntent().getSerializableExtra(KEY_SET_DATAS);
        mRvPublish.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; filled from the cache or from onSuccess.
        attributeAdapter = new PublishAttributeAdapter(null);
        mRvPublish.setAdapter(attributeAdapter);
        // Stays disabled until some attribute is checked; each item click and each reset
        // re-evaluates it.
        mTvConfirm.setEnabled(false);
        attributeAdapter.setOnRvItemListener(new OnRvItemListener<ProductParamsEntity>() {
            @Override
            public void onItemClick(List<ProductParamsEntity> list, int position) {
                mTvConfirm.setEnabled(attributeAdapter.isChecked());
            }
        });
        mTvConfirm.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // Returns the adapter's checked list as RESULT_OK and closes the screen.
                setResult(RESULT_OK, new Intent().putExtra(KEY_DATAS, attributeAdapter.getCheckedList()));
                finish();
            }
        });

        mTvPublishCancel.setOnClickListener(v -> {
            // Reset clears the selections, which normally disables confirm again.
            attributeAdapter.reset();
            mTvConfirm.setEnabled(attributeAdapter.isChecked());
        });

        // Cache first: a stored list appears immediately; otherwise a loading view shows until the
        // request answers.
        List<ProductParamsEntity> list = AppDataUtil.getProductParamsList();
        if (!EmptyUtil.isEmpty(list)) {
            setAttributeHistory(list);
            attributeAdapter.setDataListNotify(list);
            mTvConfirm.setEnabled(attributeAdapter.isChecked());
            mLoadingView.hide();
        } else {
            mLoadingView.showLoading();
        }

        // The request is made even when the cache was shown, so the cache gets refreshed.
        mPresenter.getParameterlist();
    }

    /**
     * Matches by id: each entry whose id was previously chosen is checked and given its stored
     * child position. For example, a prior selection {id 7 → child 2} checks item 7 with child 2.
     * Unmatched entries are left as they are, and for duplicate ids the last one in setProducts
     * wins.
     */
    public void setAttributeHistory(List<ProductParamsEntity> list) {
        if (!EmptyUtil.isEmpty(setProducts)) {
            Map<Integer, Integer> map = new HashMap<>();
            for (ProductParamsEntity obj : setProducts) {
                map.put(obj.getId(), obj.getCheckedChildPosition());
            }

            for (ProductParamsEntity obj : list) {
                if (map.containsKey(obj.getId())) {
                    obj.setChecked(true);
                    obj.setCheckedChildPosition(map.get(obj.getId()));
                }
            }
        }
    }

    @Override
    public void onSuccess(ProductParamsEntity.AdapterEntity obj) {
        // An empty answer shows the empty view only when no cached list is already on screen.
        if (obj == null || obj.isEmpty()) {
            if (attributeAdapter.getItemCount() == 0) {
                mLoadingView.showEmpty();
            }
            return;
        }
        // A list already on screen is not replaced, so in-progress selections survive; the fresh
        // data only refreshes the cache below.
        if (attributeAdapter.getItemCount() == 0) {
            setAttributeHistory(obj.getList());
            attributeAdapter.setDataListNotify(obj.getList());
            mTvConfirm.setEnabled(attributeAdapter.isChecked());
        }
        mLoadingView.hide();
        AppDataUtil.setProductParamsList(obj.getList());
    }

    @Override
    public void onGotoLogin(String mag) {
        // The message is not used; the login screen simply opens.
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable throwable) {
        // A failure is shown only when nothing is displayed. Retry reruns initData, which re-reads
        // the intent, rebuilds the adapter and listeners, and requests again.
        if (attributeAdapter.getItemCount() == 0) {
            mLoadingView.showFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_publish_attribute;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
