/*
 * Shows one category. The title comes from the "classifyName" extra, and the body is a
 * SortChildFragment built from the "classifyId" extra and loaded into fl_content. The page has no
 * presenter and loads no data of its own.
 */
package com.gardavik.online.activity.sort;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.fragment.SortChildFragment;
import com.gardavik.online.util.FragmentLoader;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.widget.TitleView;

/**
 * 分类详情页
 */
public class ClassifyDetailActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_classify_detail;
    }

    @Override
    public void initView() {

        // When isReturnPage() is true, neither the title nor the fragment is set up.
        if (isReturnPage()) {
            return;
        }
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(getBundleExtras().getString("classifyName"));

        FragmentLoader loader = new FragmentLoader(getSupportFragmentManager(), R.id.fl_content);
        loader.add(0, new SortChildFragment(getBundleExtras().getInt("classifyId")))
                .load(0);

    }

    @Override
    public void initData() {
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }
}
