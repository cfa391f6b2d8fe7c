/*
 * Shows a list of classification entries in a vertical RecyclerView. When an entry is tapped, it
 * opens ClassifyDetailActivity with that entry's id and name. The list passed to the constructor
 * is saved in the fragment arguments and read back from there in initView. No presenter or data
 * loading is involved.
 */
package com.gardavik.online.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.activity.sort.ClassifyDetailActivity;
import com.gardavik.online.adapter.day.CClassifyAdapter;
import com.gardavik.online.model.classify.ClassifyMultilevelModel;
import com.gardavik.ui.base.BaseFragment;

import java.io.Serializable;
import java.util.List;

public class SortItemFragment extends BaseFragment<IPresenter>
{
    private           List<ClassifyMultilevelModel> mClassifyList;
    private RecyclerView               mRecDataList;

    public SortItemFragment ()
    {
    }

    /**
     * The list goes into the arguments under "data" as well as into the field, so a fragment
     * recreated through the empty constructor can still read it. The cast throws if the given List
     * type is not Serializable.
     */
    public SortItemFragment (List<ClassifyMultilevelModel> data)
    {
        this.mClassifyList = data;
        Bundle bundle = new Bundle ();
        bundle.putSerializable ("data", (Serializable) data);
        setArguments (bundle);
    }

    @Override
    public int getContentView ()
    {
        return R.layout.fragment_sort_item;
    }

    @Override
    public void initView ()
    {
        // Reads the list back from the arguments, replacing whatever the constructor stored in the
        // field.
        mClassifyList = (List<ClassifyMultilevelModel>) getArguments ().getSerializable ("data");
        mRecDataList = findViewById (R.id.rec_data_list);
        mRecDataList.setLayoutManager (new LinearLayoutManager (mContext));

        CClassifyAdapter searchAdapter = new CClassifyAdapter (mClassifyList);
        mRecDataList.setAdapter (searchAdapter);
        // The callback value is used as an index into mClassifyList; for example, 2 opens the
        // third entry.
        searchAdapter.setByValueCallBack (integer -> gotoClassifyDetails (integer));
    }

    private void gotoClassifyDetails (Integer integer)
    {
        Intent intent = new Intent (mContext, ClassifyDetailActivity.class);
        Bundle bundle = new Bundle ();
        bundle.putInt ("classifyId", mClassifyList.get (integer).getClassifyId ());
        bundle.putString ("classifyName", mClassifyList.get (integer).getClassifyName ());
        intent.putExtras (bundle);
        startActivity (intent);
    }

    @Override
    public void initDataFragment() { }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

}
