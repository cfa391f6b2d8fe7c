/*
 * Builds the top-level category screen. initDataFragment asks the presenter for the category tree,
 * and onSuccess turns it into tabs, each backed by a SortFragment page in a ViewPager linked to a
 * TabLayout. Categories that have subcategories become their own tabs. Those without are collected
 * behind a fixed entry with id -1 and placed under an extra first tab, also with id -1. A failed
 * request hides the tabs and pager and shows an empty state. Status-bar styling is applied when
 * the screen becomes visible.
 */
package com.gardavik.online.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.R;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.model.classify.ClassifyMultilevelModel;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.presenter.SortPrecenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.base.NewStatusBarUtil;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 新分类模块
 */
public class NewSortFragment extends BaseFragment<SortPrecenter> implements SortPrecenter.SortUi {

	private LoadingView mLoadingView;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;

	//分类总列表
	private List<ClassifyMultilevelModel> mAClassifyList;

	/**
	 * Set only through the one-argument constructor; it decides whether the title's back arrow is
	 * shown.
	 */
	private boolean mIsBack = false;

	/**
	 * Kept in step with mAClassifyList: the page at index i belongs to the tab at index i.
	 */
	private List<SortFragment> tabFragmentList = new ArrayList<>();

	public NewSortFragment(){
	}

	public NewSortFragment(boolean mIsBack){
		this.mIsBack = mIsBack;
	}
	@Override
	public void onVisible(boolean isVisible) {
		super.onVisible(isVisible);
		// Inside MainActivity, a visibility change is ignored unless this fragment is the
		// activity's current one, so a hidden tab does not restyle the status bar.
		if (getActivity() instanceof MainActivity) {
			Fragment currentFragment = ((MainActivity) getActivity()).mCurrentFramgent;
			if (currentFragment instanceof NewSortFragment == false) {
				return;
			}
		}
		if (isVisible){
			NewStatusBarUtil.setTransparentForWindow(getActivity());
			NewStatusBarUtil.setDarkMode(getActivity());
		}
	}

	@Override
	public void onSuccess(Object obj) {
		showContent(true);
		if (obj instanceof BaseDataListModel) {
			BaseDataListModel result = (BaseDataListModel)obj;
			// With a missing or empty category list, the content stays visible but no tabs are
			// built.
			boolean check = result.isListNotEmpty(result.getProductCategoryList());
			if (!check) {
				return;
			}
			initClassifyList(result.getProductCategoryList());
		}
	}

	/**
	 * Example: for input [A with children, B without, C without], the leaf list becomes [fixed -1
	 * entry, B, C]. Its size is 3, so the tabs are [extra -1 tab holding those three, A]. If every
	 * category has children, the leaf list holds only the fixed entry, its size is 1, and no extra
	 * tab is added. Leaf copies keep only the id and the name.
	 */
	private void initClassifyList(List<ClassifyMultilevelModel> result) {
		mAClassifyList = new ArrayList<>();
		List<ClassifyMultilevelModel> mAClassList = new ArrayList<>();
		for (int i = 0; i < result.size(); i++) {
			ClassifyMultilevelModel resultList = result.get(i);
			List<ClassifyMultilevelModel> mAList = resultList.getClassifyMultilevelList();
			if (mAList != null && mAList.size() > 0) {
				mAClassifyList.add(resultList);
			} else {
				mAClassList.add(new ClassifyMultilevelModel(resultList.getClassifyId(),resultList.getClassifyName()));
			}
		}
		//插入固定资料分类
		mAClassList.add(0,new ClassifyMultilevelModel(-1, "全部分类"));
		if (mAClassList.size()>1){
			mAClassifyList.add(0,new ClassifyMultilevelModel(-1, "全部",mAClassList));
		}

		//TabLayout进行关联
		for (int i = 0; i < mAClassifyList.size(); i++) {
			ClassifyMultilevelModel model = mAClassifyList.get(i);
			mTabLayout.addTab(mTabLayout.newTab().setText(model.getClassifyName()));
			tabFragmentList.add(new SortFragment(model.getClassifyId(),model.getClassifyMultilevelList()));
		}
		// Only the page on screen is resumed. The offscreen limit of 6 keeps up to six pages on
		// each side alive, so switching tabs does not rebuild them.
		mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
			@NonNull
			@Override
			public Fragment getItem(int position) {
				return tabFragmentList.get(position);
			}

			@Override
			public int getCount() {
				return tabFragmentList.size();
			}

			@Nullable
			@Override
			public CharSequence getPageTitle(int position) {
				// Titles come from mAClassifyList, which has the same indexes as tabFragmentList.
				return mAClassifyList.get(position).getClassifyName();
			}
		});
		mViewPager.setOffscreenPageLimit(6);
		mTabLayout.setupWithViewPager(mViewPager, false);
	}

	private void showContent(boolean show) {
		if (show) {
			mTabLayout.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			mLoadingView.hide();
		} else {
			mViewPager.setVisibility(View.GONE);
			mTabLayout.setVisibility(View.GONE);
			mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT, v -> {

			});
		}
	}

	@Override
	public void onFail(ResponeThrowable throwable) {
		showContent(false);
	}

	@Override
	public SortPrecenter onCreatePresenter() {
		return new SortPrecenter(this);
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_new_sort;
	}

	@Override
	public void initView() {
		TitleView mTitleView = findViewById(R.id.title_view);
		mTitleView.getIvBack().setVisibility(mIsBack?View.VISIBLE:View.GONE);
		mLoadingView = findViewById(R.id.loading_view);
		mTabLayout = findViewById(R.id.tab_layout);
		mViewPager = findViewById(R.id.view_pager);
	}

	@Override
	public LifecycleProvider getLifecycleProvider() {
		return this;
	}

	@Override
	public void onGotoLogin(String message) {

	}

	@Override
	public void initDataFragment() {
		// Starts the category request, which is answered in onSuccess or onFail.
		mPresenter.getNewSortList();
	}
}
