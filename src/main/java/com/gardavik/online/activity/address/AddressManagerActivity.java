/*
 * Lists the signed-in user's delivery addresses page by page and lets them be added, edited,
 * deleted or made the default. AddressPresenter runs each request; list pages come back through
 * onSuccess and onFail, while set-default and delete report to their own UI callbacks. The shared
 * pageNumber is the next page to ask for: it starts at 1, goes back to 1 on pull-to-refresh or on
 * a matching activity result, and goes up by one after each non-empty page. When launched with
 * forResult true, tapping an address returns it to the caller and closes the screen.
 */
package com.gardavik.online.activity.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.AddressManagerAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.AddressEntity;
import com.gardavik.online.presenter.AddressPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.UserManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收获地址管理页
 */
public class AddressManagerActivity extends BaseActivity<AddressPresenter> implements AddressPresenter.AddressUi {

    /**
     * The context is cast to Activity, so it must be one. The caller gets the reply under
     * KEY_REQUEST_CODE and reads the chosen address from KEY_RESULT_DATA.
     */
    public static void startActivity(Context context, boolean forResult) {
        ((Activity) context).startActivityForResult(new Intent(context, AddressManagerActivity.class).putExtra(AddressManagerActivity.KEY_CLICK_ITEM_BACK, forResult), AddressManagerActivity.KEY_REQUEST_CODE);
    }

    /**
     * onActivityResult also checks for this code, and reloads from page 1 when it arrives with
     * RESULT_OK.
     */
    public static final int KEY_REQUEST_CODE = 66;
    public static final String KEY_CLICK_ITEM_BACK = "key_click_item_back";
    public static final String KEY_RESULT_DATA = "key_result_data";

    /**
     * Page number of the next list request, not of the page last shown.
     */
    private int pageNumber = 1;
    private TitleView mTitleView;
    private TextView mBtAddAddress;
    private boolean forResult = false;
    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mMRvList;
    /**
     * Collects every loaded page and is the list passed to the adapter. It is cleared whenever
     * page 1 arrives or fails.
     */
    private List<AddressEntity> mList = new ArrayList<>();
    private AddressManagerAdapter mAdapter;
    private LoadingView mMLoadingView;

    @Override
    public AddressPresenter onCreatePresenter() {
        return new AddressPresenter(this);
    }

    @Override
    public void initView() {

        mTitleView = ((TitleView) findViewById(R.id.title_view));
        mTitleView.setCenterText(LanguageUtils.getTranslateText("收货地址管理", "Gérer les adresses de livraison", "Gestión de dirección de entrega", "Delivery address management"));

        mCustomRefreshLayout = findViewById(R.id.mCustomRefreshLayout);

        mMRvList = findViewById(R.id.mRvList);
        mMRvList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data and is filled later through setDataListNotify.
        mAdapter = new AddressManagerAdapter(null);
        mAdapter.setOnRvItemListener(new AddressManagerAdapter.AddressManagerListener() {
            @Override
            public void onDefaultCheck(boolean isServer, int position) {
                // The loading prompt is hidden in all three callbacks. Success only hides it and
                // does not reload the list.
                showLoading(LanguageUtils.getOperationInPrompt("设置中"));
                mPresenter.setDefault("" + mAdapter.getDataList().get(position).getId(), new UI<ObjectResult>() {

                    @Override
                    public LifecycleProvider getLifecycleProvider() {
                        return AddressManagerActivity.this;
                    }

                    @Override
                    public void onSuccess(ObjectResult objectResult) {
                        hide();
                    }

                    @Override
                    public void onGotoLogin(String s) {
                        hide();
                        LoginActivity.startActivity(mContext);
                    }

                    @Override
                    public void onFail(ResponeThrowable throwable) {
                        hide();
                        ToastUtil.show(throwable.getMsg());
                    }
                });
            }

            @Override
            public void onEdit(int position) {
                AddressAddActivity.startActivity(mContext, mAdapter.getDataList().get(position));
            }

            @Override
            public void onItemClick(List list, int position) {
                // Without forResult, a tap on an item does nothing.
                if (forResult) {
                    // The chosen entity is added to this activity's own launch intent, and that
                    // intent is returned as the result.
                    AddressManagerActivity.this.setResult(Activity.RESULT_OK, AddressManagerActivity.this.getIntent().putExtra(KEY_RESULT_DATA, (Serializable) mAdapter.getDataList().get(position)));
                    finish();
                }
            }

            @Override
            public void onDel(int position) {
                showDelDialog(position);
            }
        });
        mMRvList.setAdapter(mAdapter);

        mBtAddAddress = findViewById(R.id.tv_add_address);
        LanguageUtils.setTextView(mBtAddAddress, "+添加收货地址", "Ajouter une adresse de livraison", "Agregar dirección de entrega", "Add shipping address");
        mBtAddAddress.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                AddressAddActivity.startActivity(AddressManagerActivity.mContext);
            }
        });
        mMLoadingView = findViewById(R.id.mLoadingView);
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the pageNumber already moved forward by the last successful page, so it
                // fetches the page after the ones shown.
                mPresenter.list(UserManager.getInstance().getUser().getUserId(), pageNumber);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to 1 makes onSuccess clear the old rows before it adds the fresh
                // first page.
                pageNumber = 1;
                mPresenter.list(UserManager.getInstance().getUser().getUserId(), pageNumber);
            }
        });
    }

    private void showDelDialog(int position) {

        DialogFactory.createCustomDialog(this, new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tv_title, TextView tv_content, TextView tv_left, TextView tv_right, View view1) {
                // Only the right button stays visible, and it performs the delete.
                tv_left.setVisibility(View.GONE);
                tv_content.setText(LanguageUtils.getTranslateText("确定要删除吗？","Voulez -vous vraiment supprimer?","¿está seguro de que desea eliminarlo?","Are you sure you want to delete?"));
                tv_content.setGravity(Gravity.CENTER);
                tv_right.setText(LanguageUtils.getDeleteText());
                tv_right.setTextColor(getResources().getColor(R.color.text_price));
            }

            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                // Only the right button deletes, but any click closes the dialog.
                if (view.getId() == R.id.tv_right) {
                    deleteItem(position);
                }
                tDialog.dismiss();
            }
        });

    }

    /**
     * Removes the row locally on success rather than reloading. The index is the one captured when
     * the dialog was opened.
     */
    private void deleteItem(int position) {
        showLoading(LanguageUtils.getOperationInPrompt("删除中"));

        mPresenter.del("" + mAdapter.getDataList().get(position).getId(), new UI<ObjectResult>() {

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return AddressManagerActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult objectResult) {
                mAdapter.getDataList().remove(position);
                mAdapter.notifyDataSetChanged();
                hide();
            }

            @Override
            public void onGotoLogin(String s) {
                hide();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                hide();
                ToastUtil.show(throwable.getMsg());
            }
        });
    }

    @Override
    public void initData() {
        // Stays false when the extra is missing, so taps on items do nothing in that case.
        forResult = getIntent().getBooleanExtra(KEY_CLICK_ITEM_BACK, forResult);
        mPresenter.list(UserManager.getInstance().getUser().getUserId(), pageNumber);
    }

    /**
     * Switches between the list and the empty state. Clicking the empty state opens the
     * add-address screen.
     */
    private void showContent(boolean have) {
        if (have) {
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mMLoadingView.hide();
        } else {
            mCustomRefreshLayout.setVisibility(View.GONE);
            mMLoadingView.showEmpty(LoadingView.Level.EMPTY_ADDRESS, v -> AddressAddActivity.startActivity(AddressManagerActivity.mContext));
        }
    }


    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_adrees_manager;
    }

    private void failShow() {
        // A failure or empty result on the first page clears any old rows and shows the empty
        // state. On a later page the rows stay, and loading more is switched off. For example, if
        // page 3 comes back empty, pageNumber stays 3 and setNoMoreData(true) is called.
        if (pageNumber == 1) {
            if (mList.size() > 0) {
                mList.clear();
                mAdapter.setDataListNotify(mList);
            }
            showContent(false);
        } else {
            mMLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof AddressEntity.AdapterListEntity) {
            AddressEntity.AdapterListEntity model = (AddressEntity.AdapterListEntity) obj;
            if (model != null && model.isNotEmpty()) {
                showContent(true);
                mCustomRefreshLayout.setEnableRefresh(true);
                // Worked case: page 1 arrives, mList is cleared, its items are added, and
                // pageNumber becomes 2 for the next load-more.
                if (pageNumber == 1) {
                    mList.clear();
                    mCustomRefreshLayout.finishRefresh(true);
                } else {
                    mCustomRefreshLayout.finishLoadMore(true);
                }
                mList.addAll(model.getList());
                mAdapter.setDataListNotify(mList);
                pageNumber++;
            } else {
                failShow();
            }
        }
    }

    @Override
    public void onGotoLogin(String s) {
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable throwable) {
        if (EmptyUtil.isEmpty(this)) {
            return;
        }

        failShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match. Loading starts again from page 1
        // so the list picks up any changes.
        if (resultCode == RESULT_OK && requestCode == KEY_REQUEST_CODE) {
            pageNumber = 1;
            mPresenter.list(UserManager.getInstance().getUser().getUserId(), pageNumber);
        }
    }
}
