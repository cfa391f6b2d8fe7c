/*
 * Shows one category tab as a list of categories plus a child container, R.id.fl_content. A
 * FragmentLoader manages the container and keys its children by category id. Tapping a row shows
 * that category's child fragment if it exists; otherwise it creates one, or opens the category
 * detail screen for rows without subcategories. initDataFragment fires a tap on row 0, so the
 * first entry is shown when the tab opens. The id and the list come from the arguments, so a
 * recreated fragment is rebuilt the same way.
 */
package com.gardavik.online.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.online.R;
import com.gardavik.online.activity.sort.ClassifyDetailActivity;
import com.gardavik.online.adapter.SortAdapter;
import com.gardavik.online.model.classify.ClassifyMultilevelModel;
import com.gardavik.online.util.FragmentLoader;
import com.gardavik.ui.base.BaseFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 分类页面
 */
public class SortFragment extends BaseFragment<IPresenter> {

	private RecyclerView mRecDataList;
	private int mClassifyId = -1;
	private SortAdapter mSortAdapter;

	private FragmentLoader fragmentLoader;

	private List<ClassifyMultilevelModel> mClassifyList;


	public SortFragment(){}

	public SortFragment(int classifyId, List<ClassifyMultilevelModel> mClassifyList){
		mClassifyId = classifyId;
		this.mClassifyList = mClassifyList;
		Bundle bundle = new Bundle();
		bundle.putInt("classifyId", classifyId);
		bundle.putSerializable("mClassifyList", (Serializable) mClassifyList);
		setArguments(bundle);
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_sort_layout;
	}

	@Override
	public void initView() {
		// Needs the arguments set by the two-argument constructor; with the empty constructor
		// getArguments() is null here.
		mClassifyId = getArguments().getInt("classifyId");
		mClassifyList = (List<ClassifyMultilevelModel>) getArguments().getSerializable("mClassifyList");
		mRecDataList = findViewById(R.id.rec_data_list);
		mRecDataList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false));
		fragmentLoader = new FragmentLoader(getChildFragmentManager(), R.id.fl_content);
	}

	@Override
	public IPresenter onCreatePresenter() {
		return null;
	}

	@Override
	public void initDataFragment() {
		mSortAdapter = new SortAdapter(mClassifyId,mClassifyList);
		mRecDataList.setAdapter(mSortAdapter);
		mSortAdapter.setOnRvItemListener(new OnRvItemListener<ClassifyMultilevelModel>() {
			@Override
			public void onItemClick(List<ClassifyMultilevelModel> dataList, int position) {
				ClassifyMultilevelModel model = dataList.get(position);
				int classifyId = model.getClassifyId();
				// A non-null result is treated as a child already added, so only the selection
				// moves.
				Fragment fragment = fragmentLoader.load(classifyId);
				if (fragment == null) {
					//第一个默认是"全部"
					if (mClassifyId == -1) {
						fragmentLoader.add(classifyId, new SortChildFragment(classifyId));
						mSortAdapter.setSelectedPosition(position);
						mSortAdapter.notifyDataSetChanged();
					} else {
						//有下一级
						if (model.getClassifyMultilevelList() != null && model.getClassifyMultilevelList().size() > 0) {
							fragmentLoader.add(classifyId, new SortItemFragment(model.getClassifyMultilevelList()));
							mSortAdapter.setSelectedPosition(position);
							mSortAdapter.notifyDataSetChanged();
						} else {
							//去到分类详情
							if (position>0){
								gotoClassifyDetails(classifyId,model.getClassifyName());
							}
						}
					}
					// Loads again after the add so that a child just created becomes the one
					// shown.
					fragmentLoader.load(classifyId);
				} else {
					mSortAdapter.setSelectedPosition(position);
					mSortAdapter.notifyDataSetChanged();
				}
			}
		});
		// Calls the listener directly for row 0, so the data list must have at least one row or
		// get(0) throws.
		mSortAdapter.getOnRvItemListener().onItemClick(mSortAdapter.getDataList(), 0);
	}

	/**
	 * Passes the id and the name as extras to ClassifyDetailActivity.
	 */
	private void gotoClassifyDetails(int classifyId,String classifyName) {
		Intent i = new Intent(mContext, ClassifyDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("classifyId",classifyId);
		bundle.putString("classifyName",classifyName);
		i.putExtras(bundle);
		startActivity(i);
	}
}
