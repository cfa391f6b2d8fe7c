/*
 * Shows the paged product list for one category, with a category id of -1 sent as an empty string.
 * initDataFragment builds the adapter, shows loading and asks for page 1 with refresh and
 * load-more turned off. The first non-empty page turns both on. onSuccess replaces the data on
 * page 1 or appends it on later pages, then advances pageNumber. onFail offers a retry while
 * nothing is listed and closes the pending refresh or load-more. pageNumber is shared state: a
 * refresh resets it to 1, and each success adds 1.
 */
package com.gardavik.online.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.PagingHelper;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.adapter.SortChildAdapter;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.presenter.SortPrecenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

/**
 * 一级页面最底层商品列表
 */
public class SortChildFragment extends BaseFragment<SortPrecenter> implements SortPrecenter.SortUi {

	private RecyclerView mRvSortChild;
	private LoadingView mLoadingView;
	private int requestCategoryId = -1;
	private CustomRefreshLayout mMSmartRefreshLayout;
	/**
	 * Both loading-view fields are found from R.id.mLoadingView, so they point to the same view.
	 */
	private LoadingView mMLoadingView;
	private SortChildAdapter mSortChildAdapter;
	private int pageNumber = 1; //当前页面数

	public SortChildFragment(){}

	public SortChildFragment(int id){
		requestCategoryId = id;
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		setArguments(bundle);
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_sort_child_layout;
	}

	@Override
	public SortPrecenter onCreatePresenter() {
		return new SortPrecenter(this);
	}

	@Override
	public void initView() {
		// The no-argument constructor, unless restored, lists all categories
		if (getArguments() != null) {
			requestCategoryId = getArguments().getInt("id");
		}
		mLoadingView = findViewById(R.id.mLoadingView);
		mRvSortChild = findViewById(R.id.rv_sort_child);
		mRvSortChild.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false));
		mMSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
		mMLoadingView = findViewById(R.id.mLoadingView);
	}

	@Override
	public void initDataFragment() {
		mSortChildAdapter = new SortChildAdapter(null);
		// Two ways to open details: the adapter callback passes the product id with a true flag,
		// and a row tap passes the row's id as a string.
		mSortChildAdapter.setByValueCallBack(result -> {
			GoodsDetailsActivity.startActivity(mContext, result.getProductId(), true);
		});
		mSortChildAdapter.setOnRvItemListener(new OnRvItemListener<ProductEntity>() {
			@Override
			public void onItemClick(List<ProductEntity> dataList, int position) {
				GoodsDetailsActivity.startActivity(mContext, dataList.get(position).getId() + "");
			}
		});
		mRvSortChild.setAdapter(mSortChildAdapter);
		mLoadingView.showLoading();
		requestSortProductList();
		// Both stay off until onSuccess gets a non-empty first page, so an empty category cannot
		// be pulled.
		mMSmartRefreshLayout.setEnableRefresh(false);
		mMSmartRefreshLayout.setEnableLoadMore(false);
		mMSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				requestSortProductList();
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Resetting to 1 sends the reply down the first-page branch, which replaces the
				// list instead of appending to it.
				pageNumber = 1;
				requestSortProductList();
			}
		});
	}

	private void requestSortProductList() {
		String categoryId = "";
		// Example: id -1 sends "" and id 12 sends "12", together with the current pageNumber.
		if (requestCategoryId == -1) {
			categoryId = "";
		} else {
			categoryId = "" + requestCategoryId;
		}
		mPresenter.getSortProductList(categoryId, pageNumber);
	}

	@Override
	public void onSuccess(Object obj) {
		if (obj instanceof ProductEntity.AdapterListEntity) {
			ProductEntity.AdapterListEntity result = (ProductEntity.AdapterListEntity) obj;
			LogUtil.d("ProductEntity.AdapterListEntity = "+result.toString());
			boolean isEmpty = result == null || result.isEmpty();
			// Only acts while the loading view is showing, that is on the first load or after a
			// retry.
			if (mMLoadingView.isShow()) {
				if (isEmpty) {
					mMLoadingView.showEmpty();
				} else {
					mMLoadingView.hide();
				}
			}
			// On page 1, an empty reply leaves the list and the disabled pull states as they were
			// and ends the refresh as failed.
			if (PagingHelper.isFirstPage(pageNumber)) {
				if (!isEmpty) {
					mMSmartRefreshLayout.setEnableLoadMore(true);
					mMSmartRefreshLayout.setEnableRefresh(true);
					mSortChildAdapter.setDataListNotify(result.getList());
				}
				mMSmartRefreshLayout.finishRefresh(!isEmpty);

			} else {
				if (isEmpty) {
					mMSmartRefreshLayout.setNoMoreData(true);
				} else {
					mSortChildAdapter.addDataListNotify(result.getList());
					mMSmartRefreshLayout.finishLoadMore(true);
				}
			}
			// Runs after every success, even an empty one. Example: page 1 arrives, pageNumber
			// becomes 2, and the next load-more asks for page 2.
			pageNumber++;
		}
	}

	@Override
	public void onGotoLogin(String message) {
		LoginActivity.startActivity(mContext);
	}

	@Override
	public void onFail(ResponeThrowable throwable) {
		if (EmptyUtil.isEmpty(this)) {
			return;
		}
		// The retry only replaces the loading view when nothing is listed yet. A failure leaves
		// pageNumber unchanged, so the retry asks for the same page again.
		if (mMLoadingView.isShow() && mSortChildAdapter.getItemCount() == 0) {
			mMLoadingView.showFail(v -> {
				requestSortProductList();
			});
		}
		// Closes whichever indicator matches the page that failed, so the pull animation does not
		// keep running.
		if (PagingHelper.isFirstPage(pageNumber)) {
			mMSmartRefreshLayout.finishRefresh(false);
		} else {
			mMSmartRefreshLayout.finishLoadMore(false);

		}
	}

	@Override
	public LifecycleProvider getLifecycleProvider() {
		return this;
	}
}
