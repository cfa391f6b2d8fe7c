/*
 * Hosts the product category screen by loading a single NewSortFragment into fl_content through
 * FragmentLoader, under a transparent status bar. The page has no presenter and loads no data of
 * its own.
 */
package com.gardavik.online.activity.sort;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.fragment.NewSortFragment;
import com.gardavik.online.util.FragmentLoader;
import com.gardavik.ui.base.BaseActivity;

/**
 * 商品分类页
 */
public class ProductSortActivity extends BaseActivity {

    private FrameLayout mFlContent;

    @Override
    public int getContentView() {
        return R.layout.activity_product_sort;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void initView() {
        mFlContent = findViewById(R.id.fl_content);

        FragmentLoader loader = new FragmentLoader(getSupportFragmentManager(), R.id.fl_content);
        // The fragment is registered at index 0 and shown by loading that same index.
        loader.add(0, new NewSortFragment(true)).load(0);
    }

    @Override
    public void initData() {

    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }
}
