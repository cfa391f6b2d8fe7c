/*
 * Fragment subclass of BaseFragment whose four overridden hooks return 0 or null or do nothing, so
 * it adds no layout, presenter, data loading or view setup of its own.
 */
package com.gardavik.online.fragment.shop;

import com.gardavik.base.base.IPresenter;
import com.gardavik.ui.base.BaseFragment;

public class OpenCompanyFragment extends BaseFragment {
    @Override
    public int getContentView() {
        return 0;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initDataFragment() {

    }

    @Override
    public void initView() {

    }

}
