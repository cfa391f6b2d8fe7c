/*
 * Hosts three list tabs (pending, done, rejected) either for rating purchased goods or for
 * replying to reviews, chosen by the "pType" extra. initView reads that extra, titles the screen,
 * builds one EvaluatedOrAnswerFragment per tab with that mode and its tab index, and sets up a
 * ViewPager. Page swipes and taps on the tab texts both go through initToState, which keeps the
 * underline views, text colors and current page in step. Fragments report counts back through
 * changsTitle, which appends them to the tab labels.
 */
package com.gardavik.online.activity.to;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 评价或回复评价
 * </p>
 **/
public class EvaluatedOrAnswerActivity extends BaseActivity<BaseCommonPresenter> implements BaseCommonPresenter.BaseCommonUi {

    private TextView mTvTo1;
    private TextView mTvTo2;
    private TextView mTvTo3;
    private TextView mTvViewTo1;
    private TextView mTvViewTo2;
    private TextView mTvViewTo3;
    private ViewPager mViewPager;
    /**
     * The list order is the tab index (0 to 2), which is also the pager position and the index
     * order changsTitle expects.
     */
    private List<EvaluatedOrAnswerFragment> tabFragmentList = new ArrayList<>();
    /**
     * Read from the intent in initBundle; it must be set before the title, the tab texts and the
     * fragments are built.
     */
    private int mType;//0:评价 1：回复


    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_evaluation_or_answer;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }


    @Override
    public void initView() {
        if (isReturnPage()) return;
        // The flag only spares a tab here its reload after a rating made from it; one left by a
        // rating made elsewhere would keep the first tab from loading.
        SharePreferenceUtil.setBoolean("isRefreshEvaluation", false);

        // pExtras is used without a null check, so the starting intent must carry extras.
        initBundle(getIntent().getExtras());

        TitleView lTitleView = findViewById(R.id.title_view);

        String str5 = LanguageUtils.getTranslateText("评价买到的商品",
                "Evaluer produits achetés", "Evaluar los productos comprados", "Evaluate the purchased goods");
        String str6 = LanguageUtils.getTranslateText("回复评价",
                "Répondre à l' évaluation", "Respuesta a la evaluación", "Reply evaluation");
        lTitleView.setCenterText(mType == 0 ? str5 : str6);

        mTvTo1 = findViewById(R.id.tv_to1);
        mTvViewTo1 = findViewById(R.id.tv_view_to1);
        mTvTo2 = findViewById(R.id.tv_to2);
        mTvViewTo2 = findViewById(R.id.tv_view_to2);
        mTvTo3 = findViewById(R.id.tv_to3);
        mTvViewTo3 = findViewById(R.id.tv_view_to3);
        mViewPager = findViewById(R.id.view_pager);

        // Labels start without counts until a fragment reports them through changsTitle.
        mTvTo1.setText(getText1());
        mTvTo2.setText(getText2());
        mTvTo3.setText(getText3());
        initTabFragment();
        // With this behavior only the visible fragment reaches RESUMED; the other pages stop at
        // STARTED.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in initTabFragment; the pager calls getItem only
                // when the fragment manager holds no fragment for that position.
                return tabFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tabFragmentList.size();
            }
        });
        // Nothing here calls initToState at start, so the first highlighted tab comes from the
        // layout's initial state.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipe path; a tap also ends here after setCurrentItem changes the page, which
                // repeats the same idempotent update.
                initToState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Each tab text is bound to its fixed pager position.
        initClick(mTvTo1, 0);
        initClick(mTvTo2, 1);
        initClick(mTvTo3, 2);
    }

    private String getText3() {
        String str = LanguageUtils.getTranslateText("已驳回", "Rejeté", "Rechazado", "Rejected");
        return str;
    }

    private String getText2() {
        String str3 = LanguageUtils.getTranslateText("已评价", "A été évalué",
                "Evaluada", "Evaluated");
        String str4 = LanguageUtils.getTranslateText("已回复", "Réponse", "Se ha respondido",
                "Reply");
        return mType == 0 ? str3 : str4;
    }

    private String getText1() {
        String str1 = LanguageUtils.getTranslateText("待评价", "Evaluer",
                "Pendiente evaluación", "To be evaluated");
        String str2 = LanguageUtils.getTranslateText("待回复", "Répondre",
                "Pendiente respuesta", "Pending reply");
        return mType == 0 ? str1 : str2;
    }

    @Override
    public void initData() {
    }

    private void initTabFragment() {
        tabFragmentList.add(getEvaluatedOrAnswerFragment(0));
        tabFragmentList.add(getEvaluatedOrAnswerFragment(1));
        tabFragmentList.add(getEvaluatedOrAnswerFragment(2));
    }

    private EvaluatedOrAnswerFragment getEvaluatedOrAnswerFragment(int pType) {
        // Every fragment shares the screen mode and gets its own tab index.
        EvaluatedOrAnswerFragment lEvaluatedOrAnswerFragment = new EvaluatedOrAnswerFragment(mType, pType);
        lEvaluatedOrAnswerFragment.setByValueCallBack(pIntegers -> changsTitle(pIntegers));
        return lEvaluatedOrAnswerFragment;
    }

    /**
     * Three values update all labels in tab order. Two values are read as a tab index and a count:
     * first element 1 updates the second tab and any other value the third, e.g. [1, 4] sets the
     * second label with "(4)". Other sizes are ignored.
     */
    private void changsTitle(List<Integer> pIntegers) {
        //如果不知道是那个，全部重新设置一遍
        if (pIntegers.size() == 3) {
            mTvTo1.setText(getText1() + getTextInt(pIntegers.get(0)));
            mTvTo2.setText(getText2() + getTextInt(pIntegers.get(1)));
            mTvTo3.setText(getText3() + getTextInt(pIntegers.get(2)));
        } else if (pIntegers.size() == 2) {
            if (pIntegers.get(0) == 1) {
                mTvTo2.setText(getText2() + getTextInt(pIntegers.get(1)));
            } else {
                mTvTo3.setText(getText3() + getTextInt(pIntegers.get(1)));
            }
        }
    }

    /**
     * Zero or negative counts give an empty suffix, so the label goes back to its bare text.
     */
    private String getTextInt(Integer pInteger) {
        return pInteger > 0 ? "(" + pInteger + ")" : "";
    }

    private void initClick(TextView pTextView, int pType) {
        pTextView.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                initToState(pType);
            }
        });
    }

    /**
     * A position outside 0 to 2 hides every underline and greys every tab text.
     */
    private void initToState(int position) {
        mTvViewTo1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mTvViewTo2.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        mTvViewTo3.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        mTvTo1.setTextColor(ContextCompat.getColor(mContext, position == 0 ? R.color.colorPrimary : R.color.text_common));
        mTvTo2.setTextColor(ContextCompat.getColor(mContext, position == 1 ? R.color.colorPrimary : R.color.text_common));
        mTvTo3.setTextColor(ContextCompat.getColor(mContext, position == 2 ? R.color.colorPrimary : R.color.text_common));
        mViewPager.setCurrentItem(position);
    }


    private void initBundle(Bundle pExtras) {
        // A missing "pType" falls back to 0, the rating mode.
        mType = pExtras.getInt("pType", 0);
    }


    @Override
    public void onSuccess(ObjectResult pResult) {

    }

    @Override
    public void onFail(ResponeThrowable pPack) {

    }

    @Override
    public void onGotoLogin(String pCommand) {

    }
}
