/*
 * Empty screen: it only inflates activity_com_order, has no presenter, and does no data or view
 * setup.
 */
package com.gardavik.online.activity.comorder;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;

public class ComOrderActivity extends BaseActivity {

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_com_order;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
