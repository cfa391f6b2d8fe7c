/*
 * Shows the activity_purchase layout with no presenter; view setup and data loading are both
 * empty.
 */
package com.gardavik.online.activity.purchase;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;

public class PurchaseActivity extends BaseActivity {
    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_purchase;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
