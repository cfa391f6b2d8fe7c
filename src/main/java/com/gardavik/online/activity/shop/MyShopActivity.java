/*
 * Shows the my-shop screen from activity_my_shop with no presenter, since onCreatePresenter
 * returns null, and no view setup or data loading.
 */
package com.gardavik.online.activity.shop;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;

/**
 * 功能：我的店铺页面
 */
public class MyShopActivity extends BaseActivity {

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_shop;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
