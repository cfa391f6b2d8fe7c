/*
 * Hosts the screen for adding a receiving account: a localized title and three payment-type tabs
 * (bank card, Alipay, WeChat) above a ViewPager. Only the bank-card tab has a page, a
 * CardBankFragment. The other two tabs show a "temporarily unavailable" toast when tapped.
 * startActivity opens the screen for a result with request code KEY_REQUEST_ADD, so the caller
 * gets the outcome in its own onActivityResult.
 */
package com.gardavik.online.activity.account;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.base.utils.Util;
import com.gardavik.online.R;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.fragment.card.CardBankFragment;
import com.gardavik.online.model.account.WithAccountEntity;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.LinearTopLayout;
import com.gardavik.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class AddCardActivity extends BaseActivity {

    private ViewPager mViewPager;
    private LinearLayout mLlTabs;
    private RelativeLayout mRlTab01;
    private ImageView mIvBank;
    private TextView mTvTabBank;
    private RelativeLayout mRlTab02;
    private ImageView mIvZfb;
    private TextView mTvTabZfb;
    private RelativeLayout mRlTab03;
    private ImageView mIvWx;
    private TextView mTvTabWx;
    private ImageView mIvBg;
    private LinearTopLayout mLtlTop;
    public static final String KEY_FORRESULT_DATA = "forResult.data";

    private WithAccountEntity accountEntity;

    public void setAccountEntity(WithAccountEntity accountEntity) {
        this.accountEntity = accountEntity;
    }

    public boolean forResult = false;

    /**
     * The context is cast to Activity so that startActivityForResult can be called. A non-Activity
     * context throws ClassCastException.
     */
    public static void startActivity(Context context) {
        final Intent intent = new Intent(context, AddCardActivity.class);
        ((Activity) context).startActivityForResult(intent, KEY_REQUEST_ADD);
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    /**
     * Request code 88, the value a caller matches in onActivityResult to recognise this screen's
     * result.
     */
    public static final int KEY_REQUEST_ADD = 88;


    @Override
    public int getContentView() {
        return R.layout.activity_add_card;
    }


    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }


    @Override
    public void initView() {
        TitleView viewById = findViewById(R.id.title_view);
        viewById.setCenterText(LanguageUtils.getTranslateText("收款账号", "Número de cuenta de cobro", "Gestión de la cuenta para cobros", "Receiving account"));
        mIvBg = findViewById(R.id.iv_bg);
        mViewPager = findViewById(R.id.viewPager);
        mLlTabs = findViewById(R.id.ll_tabs);
        mRlTab01 = findViewById(R.id.rl_tab01);
        mIvBank = findViewById(R.id.iv_bank);
        mTvTabBank = findViewById(R.id.tv_tab_bank);
        mRlTab02 = findViewById(R.id.rl_tab02);
        mIvZfb = findViewById(R.id.iv_zfb);
        mTvTabZfb = findViewById(R.id.tv_tab_zfb);
        mRlTab03 = findViewById(R.id.rl_tab03);
        mIvWx = findViewById(R.id.iv_wx);
        mTvTabWx = findViewById(R.id.tv_tab_wx);

        mLtlTop = findViewById(R.id.ltl_top);

        LanguageUtils.setTextView(mTvTabBank, "银行卡", "Carte bancaire", "Tarjeta bancaria", "Bank card");
        LanguageUtils.setTextView(mTvTabZfb, "支付宝", "Alipay", "Alipay", "Alipay");
        LanguageUtils.setTextView(mTvTabWx, "微信", "WeChat", "WeChat", "WeChat");

        viewById.getIvBack().setColorFilter(Color.WHITE);

        // The pager holds exactly one page, so 0 is the only valid index for setCurrentItem.
        List<Fragment> tabFragmentList = new ArrayList<>();

        CardBankFragment bankFragment = new CardBankFragment();

        tabFragmentList.add(bankFragment);

        // The listener stays registered and runs on every layout pass, but endWidth is written
        // only while it is still -1. This captures the first measured width of the second tab and
        // ignores later changes.
        mRlTab02.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (endWidth == -1) {
                    endWidth = mRlTab02.getWidth();
                }
            }
        });
        // Index 0 is the bank-card page, the only tab that switches pages.
        mRlTab01.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                mViewPager.setCurrentItem(0);
            }
        });
        mRlTab02.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                ToastUtil.show(LanguageUtils.getTranslateText("暂不可用", "Indisponible pour le moment", "No disponible en este momento", "Temporarily unavailable."));
            }
        });
        mRlTab03.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                ToastUtil.show(LanguageUtils.getTranslateText("暂不可用", "Indisponible pour le moment", "No disponible en este momento", "Temporarily unavailable."));
            }
        });
        // With this behavior only the visible fragment is moved to the resumed state; the others
        // stop at started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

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
                // The title is the fragment's class name, here "CardBankFragment", since the tabs
                // show their own labels.
                return tabFragmentList.get(position).getClass().getSimpleName();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * -1 marks the second tab's width as not yet measured; the global layout listener replaces it
     * once.
     */
    private int endWidth = -1;

    private void addChange() {
        final RelativeLayout[] mTab = {mRlTab01, mRlTab02, mRlTab03};
        final TextView[] mTab2 = {mTvTabBank, mTvTabZfb, mTvTabWx};
        final int[] colorArray = {getResources().getColor(R.color.colorCardBank), getResources().getColor(R.color.colorCardZFB)
                , getResources().getColor(R.color.colorCardWeChat)};

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            boolean left = true;
            private int startWidth = Util.dipToPx(106, mContext);
            private int startHeight = Util.dipToPx(58, mContext);
            private int endHeight = Util.dipToPx(43, mContext);

            private int lastValue = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.d("jsp ========= " + position + " - = " + positionOffset + " = " + positionOffsetPixels);
                if (positionOffsetPixels > lastValue) {
                    position++;
                    left = false;
                } else {
                    left = true;
                }
                lastValue = positionOffsetPixels;
                if (positionOffset == 0 || positionOffsetPixels == 0 || positionOffset > 1) {
                    return;
                }
                // Grow the target tab toward the selected size and shrink the others
                float fraction = Math.min(1 - positionOffset, positionOffset);

                for (int i = 0; i < mTab.length; i++) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTab[i].getLayoutParams();
                    lp.weight = 0;
                    if (i == position) {
                        if (lp.width < startWidth) {
                            lp.width += (startWidth - lp.width) * (fraction);
                        }
                        if (lp.height < startHeight) {
                            lp.height += (startHeight - lp.height) * (fraction);
                        }
                    } else {
                        if (lp.width > endWidth) {
                            lp.width += (endWidth - lp.width) * (fraction);
                        }
                        if (lp.height > endHeight) {
                            lp.height += (endHeight - lp.height) * (fraction);
                        }
                    }
                    checkLp(lp);
                    mTab[i].setLayoutParams(lp);
                }
            }

            private void checkLp(LinearLayout.LayoutParams lp) {
                if (lp.width > startWidth) {
                    lp.width = startWidth;
                }
                if (lp.height > startHeight) {
                    lp.width = startWidth;
                }
                if (lp.width < endWidth) {
                    lp.width = endWidth;
                }
                if (lp.height < endHeight) {
                    lp.height = endHeight;
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mTab.length; i++) {
                    mTab2[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
                }
                mLtlTop.setBackgroundColor(colorArray[position]);
                mIvBg.setColorFilter(colorArray[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
