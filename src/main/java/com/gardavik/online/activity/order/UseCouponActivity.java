/*
 * Coupon selection screen that inflates activity_user_coupon and sets only its title bar text; it
 * loads no data and supplies no presenter.
 */
package com.gardavik.online.activity.order;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;

public class UseCouponActivity extends BaseActivity {

    @Override
    public void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_user_coupon;
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        // Only the first language argument is filled, with the Chinese title.
        String text = LanguageUtils.getTranslateText("选择优惠券", "", "", "");
        titleView.setCenterText(text);
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }
}
