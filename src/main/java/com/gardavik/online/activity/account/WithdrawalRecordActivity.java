/*
 * Shows a paged list of withdrawal records filtered by a date range. The range is one of three
 * presets (about 7 days, 1 month or 3 months back from today) or a custom range picked from a date
 * wheel dialog. initView binds views and listeners, then initDate computes today and the preset
 * start dates, initClick registers the preset tabs with those dates, and initRecView attaches the
 * adapter. Every query goes through requestDataList, which sends page, start and end to the
 * presenter; onSuccess, onFail and failShow then update the shared page counter and list. The
 * custom panel edits its own start and end strings, which become the active range only on confirm.
 */
package com.gardavik.online.activity.account;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.base.utils.YearDataHelper;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.day.WithdrawRecordAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.presenter.MsgSetPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提现记录
 */
public class WithdrawalRecordActivity extends BaseActivity<MsgSetPresenter> implements MsgSetPresenter.MsgSetUi {
    /**
     * Every date string in this class uses this yyyy-MM-dd pattern, which isDateQuery,
     * calculateSelectDateLocation and initYearMonthDay rely on when they split on "-" into year,
     * month and day.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Next page to request. It is reset to 1 for each new query or refresh and incremented only
     * after a non-empty page arrives, so load-more asks for the following page.
     */
    private int mPageNumber = 1;
    /**
     * Reused for every request; requestDataList clears it first, so this initial page entry is
     * always replaced.
     */
    private NetParams netParams = NetParams.crete().add("pageNumber", "" + mPageNumber);
    private WithdrawRecordAdapter mWithdrawRecordAdapter;
    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRecDataList;
    private LoadingView mLoadingView;
    //自定义日期可选的最早日期
    private String mFormatDay = "2021-09-27";
    private String mFormatDay1;
    private String mFormatDay2;
    private String mFormatDay3;
    private String mCurrentFormatDay;
    private ConstraintLayout mConSuspend;
    /**
     * Selected tab: 1 to 3 for the presets, 0 for custom. Starts at 1 to match the 7-day default
     * range set in initDate.
     */
    private int mCheckType = 1;
    private TextView mTvDateRecord1, mTvDateRecord2, mTvDateRecord3, mTvDateRecord4;
    private TextView mTvViewRecord1, mTvViewRecord2, mTvViewRecord3, mTvViewRecord4;
    /**
     * Backing list shared with the adapter; a page-1 result replaces its contents and later pages
     * append.
     */
    private List<List<WithdrawalRecordModel>> mDataList = new ArrayList<>();

    /**
     * Active query range sent by requestDataList; changed only by initDate, a preset tab or the
     * confirm button.
     */
    private String mStratFormatDay;
    private String mEndFormatDay;

    /**
     * 自定義请求日期
     */
    private TextView mTvCustomStartDate, mTvCustomEndDate, mTvResetDate, mTvConfirmDate;
    /**
     * 自定义开始、结束时间
     */
    private String mStratCustomFormatDay, mEndCustomFormatDay;
    //选中日期
    private String mSelectDate = "";
    //时间选择器开始位置
    private int mOptions1 = 0;
    private int mOptions2 = 0;
    private int mOptions3 = 0;
    /**
     * Supplies the year list, per-year month lists and per-month day lists from the earliest
     * selectable day to today; mOptions1 to mOptions3 index into these three levels in that order.
     */
    private YearDataHelper mYearDataHelper;

    @Override
    public void initView() {
        ((TitleView) findViewById(R.id.title_view)).setCenterText(
                LanguageUtils.getTranslateText("提现记录", "Enregistrement retrait", "Registro", "Withdrawal record"));
        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mRecDataList = findViewById(R.id.rec_data_list);
        mLoadingView = findViewById(R.id.loading_view);
        mConSuspend = findViewById(R.id.con_suspend);

        mTvDateRecord1 = findViewById(R.id.tv_date_record1);
        mTvDateRecord2 = findViewById(R.id.tv_date_record2);
        mTvDateRecord3 = findViewById(R.id.tv_date_record3);
        mTvDateRecord4 = findViewById(R.id.tv_date_record4);

        String tvDateRecord1Text = LanguageUtils.getTranslateText(
                "近7天", "Presque sept jours", "Casi siete días", "Nearly 7 days");
        String tvDateRecord2Text = LanguageUtils.getTranslateText(
                "近1个月", "Près d'un mois", "Casi UN MES", "Nearly 1 month");
        String tvDateRecord3Text = LanguageUtils.getTranslateText(
                "近3个月", "Près de trois mois", "Casi tres meses", "Nearly 3 months");
        String tvDateRecord4Text = LanguageUtils.getTranslateText(
                "自定义", "Personnalisé", "Personalizado", "Customize");

        mTvDateRecord1.setText(tvDateRecord1Text);
        mTvDateRecord2.setText(tvDateRecord2Text);
        mTvDateRecord3.setText(tvDateRecord3Text);
        mTvDateRecord4.setText(tvDateRecord4Text);

        mTvViewRecord1 = findViewById(R.id.tv_view_record1);
        mTvViewRecord2 = findViewById(R.id.tv_view_record2);
        mTvViewRecord3 = findViewById(R.id.tv_view_record3);
        mTvViewRecord4 = findViewById(R.id.tv_view_record4);

        mTvCustomStartDate = findViewById(R.id.tv_custom_start_date);
        mTvCustomEndDate = findViewById(R.id.tv_custom_end_date);
        mTvResetDate = findViewById(R.id.tv_reset_date);
        mTvConfirmDate = findViewById(R.id.tv_confirm_date);

        LanguageUtils.setTextView(findViewById(R.id.tv_01), "日期选择", "Sélection de date", "Selección de fecha", "Date selection");
        LanguageUtils.setTextView(mTvResetDate, "重置", "Réinitialiser", "Redistribución", "Reset");
        mTvConfirmDate.setText(LanguageUtils.getConfirmText());

        // Both date fields open the same wheel dialog; type 1 edits the custom start, type 2 the
        // custom end.
        mTvCustomStartDate.setOnClickListener(view -> districtSelectDate(1));
        mTvCustomEndDate.setOnClickListener(view -> districtSelectDate(2));

        mTvConfirmDate.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // An invalid range leaves the panel open and keeps the previous results on screen.
                if (!isDateQuery()) {
                    return;
                }
                mConSuspend.setVisibility(View.GONE);

                //使用自定義請求數據
                mStratFormatDay = mStratCustomFormatDay;
                mEndFormatDay = mEndCustomFormatDay;

                // Reset to page 1 so onSuccess clears the old rows instead of appending to them.
                mPageNumber = 1;
                requestDataList(mPageNumber);
            }
        });

        // Restores the custom fields to the widest range, from the earliest selectable day to
        // today, without sending a request.
        mTvResetDate.setOnClickListener(view -> {
            mStratCustomFormatDay = mFormatDay;
            mEndCustomFormatDay = mCurrentFormatDay;
            setCustomDefaultText();
        });

        mTvDateRecord4.setOnClickListener(view -> {
            mConSuspend.setVisibility(View.VISIBLE);
            // 0 matches no preset, so the next preset tab click always re-queries, even for the
            // preset used last.
            mCheckType = 0;
            clearTextColor();
            changeTextView(true, mTvDateRecord4, mTvViewRecord4);
            setCustomDefaultText();
        });

        // Pull-to-refresh restarts at page 1; load-more reuses mPageNumber, which onSuccess has
        // already moved past the last loaded page.
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestDataList(mPageNumber);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNumber = 1;
                requestDataList(mPageNumber);
            }
        });

        // initDate must run before initClick, because the preset listeners take the start dates
        // mFormatDay1 to mFormatDay3 by value when they are registered.
        initDate();
        initClick();
        initRecView();
    }

    /**
     * 判断当前查询是否合法
     */
    private boolean isDateQuery() {
        // Compares start and end as year, then month, then day numbers. Equal dates pass, and a
        // start later than the end shows a toast and returns false; for example, with equal years,
        // start month 5 against end month 4 fails at the month check.
        String[] stratDateSt = mStratCustomFormatDay.split("-");
        String[] endDateSt = mEndCustomFormatDay.split("-");
        if (stratDateSt == null && stratDateSt.length < 3
                && endDateSt == null && endDateSt.length < 3) {
            return false;
        }
        String timeTip = LanguageUtils.getTranslateText("起始日期不能大于结束日期",
                "La date de début ne peut pas être postérieure à la date de fin",
                "La fecha de inicio no puede ser posterior a la fecha de finalización",
                "Start date cannot be later than end date");
        if (Integer.parseInt(stratDateSt[0]) > Integer.parseInt(endDateSt[0])) {
            ToastUtil.show(timeTip);
            return false;
        }

        //年份相同
        if (Integer.parseInt(stratDateSt[0]) == Integer.parseInt(endDateSt[0])) {
            //開始月份大於結束月份
            if (Integer.parseInt(stratDateSt[1]) > Integer.parseInt(endDateSt[1])) {
                ToastUtil.show(timeTip);
                return false;
            }

            //開始月份等於結束月份
            if (Integer.parseInt(stratDateSt[1]) == Integer.parseInt(endDateSt[1])) {
                if (Integer.parseInt(stratDateSt[2]) > Integer.parseInt(endDateSt[2])) {
                    ToastUtil.show(timeTip);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 日期选择区间
     */
    private void districtSelectDate(int type) {
        String sdt = LanguageUtils.getTranslateText("起始日期", "Date de début", "Fecha de inicio", "Start date");
        String edt = LanguageUtils.getTranslateText("结束日期", "Date de fin", "Fecha de finalización", "End date");
        // The wheel opens at the date currently shown in the field being edited.
        calculateOptions123(getTextSting(type == 1 ? mTvCustomStartDate : mTvCustomEndDate));
        DialogFactory.createDateDialog(mYearDataHelper, type == 1 ? sdt : edt, mContext, findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mOptions1 = options1;
                mOptions2 = options2;
                mOptions3 = options3;

                // Turns wheel positions back into values through the helper's nested lists, then
                // zero-pads month and day, so year y, month 3, day 7 becomes y-03-07.
                int date1 = mYearDataHelper.getYearList().get(options1);
                int date2 = mYearDataHelper.getMonthList().get(options1).get(options2);
                int date3 = mYearDataHelper.getDayList().get(options1).get(options2).get(options3);
                mSelectDate = date1 + "-" + getDateString(date2) + "-" + getDateString(date3);
                // Only the custom range changes here; the active query range waits for the confirm
                // button.
                if (type == 1) {
                    mStratCustomFormatDay = mSelectDate;
                } else {
                    mEndCustomFormatDay = mSelectDate;
                }
                setCustomDefaultText();
            }
        }, mOptions1, mOptions2, mOptions3);
    }

    /**
     * 计算时间选择起始位置
     */
    private void calculateSelectDateLocation(String stratFormatDay) {
        // The earliest selectable day is the first entry at every level, so all positions are 0
        // without searching.
        if (stratFormatDay.equals(mFormatDay)) {
            mOptions3 = 0;
            mOptions2 = 0;
            mOptions1 = 0;
            return;
        }

        String[] strings = stratFormatDay.split("-");
        if (strings == null && strings.length < 3) {
            return;
        }

        int yearInFo = Integer.parseInt(strings[0]);
        int monthInFo = Integer.parseInt(strings[1]);
        int dayInFo = Integer.parseInt(strings[2]);

        // Each level is looked up in the list chosen by the level above: months of the chosen
        // year, then days of the chosen month. If a lower list is missing or too short, that
        // position falls back to 0.
        List<Integer> yearList = mYearDataHelper.getYearList();

        //计算年份位置
        mOptions1 = getdateListLocation(yearInFo, yearList);

        List<List<Integer>> monthlist = mYearDataHelper.getMonthList();
        if (EmptyUtil.isEmpty(monthlist) || mOptions1 >= monthlist.size()) {
            mOptions2 = 0;
            return;
        }

        //计算月份
        mOptions2 = getdateListLocation(monthInFo, monthlist.get(mOptions1));

        List<List<List<Integer>>> mDayList = mYearDataHelper.getDayList();
        if (EmptyUtil.isEmpty(mDayList) || mOptions1 >= mDayList.size()) {
            mOptions3 = 0;
            return;
        }

        List<List<Integer>> daylist = mDayList.get(mOptions1);
        if (EmptyUtil.isEmpty(daylist) || mOptions2 >= daylist.size()) {
            mOptions3 = 0;
            return;
        }

        mOptions3 = getdateListLocation(dayInFo, daylist.get(mOptions2));
    }

    /**
     * Returns the index of the value in the list and checks the last entry first. With duplicates
     * the last match wins, and an empty list or no match gives 0; for example, 11 in [9, 10, 11,
     * 12] gives 2.
     */
    private int getdateListLocation(int dateType, List<Integer> yearList) {
        if (EmptyUtil.isEmpty(yearList)) {
            return 0;
        }

        int size = yearList.size();
        if (dateType == yearList.get(size - 1)) {
            return size - 1;
        }

        int selectNU = 0;
        for (int i = 0; i < size; i++) {
            if (dateType == yearList.get(i)) {
                selectNU = i;
            }
        }
        return selectNU;
    }

    private String getTextSting(TextView textView) {
        return textView.getText().toString().trim();
    }

    private void calculateOptions123(String selectDate) {
        calculateSelectDateLocation(selectDate);
    }

    /**
     * 设置自定义默认时间
     */
    private void setCustomDefaultText() {
        // Shows the custom range, which may differ from the active query range until confirm is
        // pressed.
        mTvCustomStartDate.setText(mStratCustomFormatDay);
        mTvCustomEndDate.setText(mEndCustomFormatDay);
    }

    private void initRecView() {
        mRecDataList.setLayoutManager(new LinearLayoutManager(this));
        mWithdrawRecordAdapter = new WithdrawRecordAdapter(mDataList);
        mRecDataList.setAdapter(mWithdrawRecordAdapter);
    }

    /**
     * true shows the list and hides the loading view; false hides the list and shows the
     * empty-query state, whose click handler does nothing.
     */
    private void showContent(boolean isShow) {
        if (isShow) {
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            mCustomRefreshLayout.setVisibility(View.GONE);
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_QUERY, view -> {
            });
        }
    }

    @Override
    public void onSuccess(ObjectResult result) {
        // Results of any other type are ignored, and this method then ends neither a refresh nor a
        // load-more.
        if (result instanceof BaseDataListModel) {
            BaseDataListModel model = (BaseDataListModel) result;
            if (model != null && model.isListNotEmpty(model.getWithdrawalRecordList())) {
                showContent(true);
                // Page 1 replaces the list and ends a pull-to-refresh; later pages append and end
                // a load-more.
                if (mPageNumber == 1) {
                    mDataList.clear();
                    mCustomRefreshLayout.finishRefresh(true);
                } else {
                    mCustomRefreshLayout.finishLoadMore(true);
                }
                mDataList.addAll(model.getWithdrawalRecordList());
                mWithdrawRecordAdapter.setDataListNotify(mDataList);
                // Advances only after data arrives, so an empty page is not skipped past.
                mPageNumber++;
            } else {
                failShow();
            }
        }
    }

    /**
     * An empty first page clears any earlier rows and shows the empty view. An empty later page
     * keeps the rows and turns off further load-more.
     */
    private void failShow() {
        if (mPageNumber == 1) {
            if (mDataList.size() > 0) {
                mDataList.clear();
                mWithdrawRecordAdapter.setDataListNotify(mDataList);
            }
            showContent(false);
        } else {
            mLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void onGotoLogin(String msg) {
        // Opens the login screen and finishes this one, so back navigation does not return here.
        LoginActivity.startActivity(this);
        finish();
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        if (EmptyUtil.isEmpty(this)) {
            return;
        }
        // A failed later page only stops the load-more spinner and keeps the loaded rows; a failed
        // first page is handled like an empty result.
        if (mPageNumber > 1) {
            mCustomRefreshLayout.finishLoadMore(false);
            return;
        }
        failShow();
    }

    private void initClick() {
        // The dates passed here are read once, now; preset tabs do not see later changes to these
        // fields.
        requestDataListClick(1, mTvDateRecord1, mTvViewRecord1, mFormatDay1);
        requestDataListClick(2, mTvDateRecord2, mTvViewRecord2, mFormatDay2);
        requestDataListClick(3, mTvDateRecord3, mTvViewRecord3, mFormatDay3);
    }

    /**
     * 点击事件
     */
    private void requestDataListClick(int checkType, TextView mTvDateRecord, TextView mTvViewRecord, String mFormatDay) {
        mTvDateRecord.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                //隐藏自定义日期选择
                if (mConSuspend.getVisibility() == View.VISIBLE) {
                    mConSuspend.setVisibility(View.GONE);
                }

                // Tapping the already selected preset only hides the custom panel and sends no
                // request.
                if (mCheckType == checkType) {
                    return;
                }

                mCheckType = checkType;
                clearTextColor();
                changeTextView(true, mTvDateRecord, mTvViewRecord);
                // Preset ranges always end at today, the date captured in initDate.
                mStratFormatDay = mFormatDay;
                mEndFormatDay = mCurrentFormatDay;
                mPageNumber = 1;
                requestDataList(mPageNumber);
            }
        });
    }

    /**
     * 恢复默认字体颜色
     */
    private void clearTextColor() {
        // Resets all four tabs before a caller highlights one, so only the chosen tab shows the
        // primary color and its marker view.
        changeTextView(false, mTvDateRecord1, mTvViewRecord1);
        changeTextView(false, mTvDateRecord2, mTvViewRecord2);
        changeTextView(false, mTvDateRecord3, mTvViewRecord3);
        changeTextView(false, mTvDateRecord4, mTvViewRecord4);
    }

    private void changeTextView(boolean isChange, TextView tvDateRecord, TextView tvViewRecord) {
        tvDateRecord.setTextColor(ContextCompat.getColor(mContext, isChange ? R.color.colorPrimary : R.color.text_common));
        tvViewRecord.setVisibility(isChange ? View.VISIBLE : View.GONE);
    }

    private void requestDataList(int pageNumber) {
        // Rebuilds the shared parameters on each call, so a stale page or range never carries
        // over.
        netParams.clear();
        netParams.add("pageNumber", "" + pageNumber);
        netParams.add("startTime", mStratFormatDay);
        netParams.add("endTime", mEndFormatDay);
        mPresenter.getWithdrawRecord(netParams);
    }

    private void initDate() {
        // Today is computed once per activity, so the ranges do not advance while the screen stays
        // open.
        Date date = new Date(System.currentTimeMillis());
        mCurrentFormatDay = mDateFormat.format(date);
        initYearData();
        initYearMonthDay();

        //默认
        mStratFormatDay = mFormatDay1;
        mEndFormatDay = mCurrentFormatDay;

        //自定义默认
        mStratCustomFormatDay = mFormatDay;
        mEndCustomFormatDay = mCurrentFormatDay;
    }

    /**
     * 初始化默认时间
     */
    private void initYearData() {
        // Wheel bounds run from the earliest selectable day to today.
        mYearDataHelper = new YearDataHelper(mFormatDay, mCurrentFormatDay);
    }

    /**
     * 初始化最近几天
     */
    private void initYearMonthDay() {
        String[] s = mCurrentFormatDay.split("-");
        int y = Integer.parseInt(s[0]);
        int m = Integer.parseInt(s[1]);
        int d = Integer.parseInt(s[2]);

        // For 7 days back, d > 7 subtracts within the month; otherwise the date borrows from the
        // previous month. For example, d = 5 with a 29-day previous month gives day 29 + (5 - 7) =
        // 27, and January borrows from December of year y - 1.
        if (d > 7) {
            mFormatDay1 = y + "-" + getDateString(m) + "-" + getDateString(d - 7);
        } else {
            int monthDay;
            if (m > 1) {
                monthDay = getMonthOfDay(y, m - 1);
                mFormatDay1 = y + "-" + getDateString(m - 1) + "-" + getDateString(monthDay + (d - 7));
            } else {
                monthDay = getMonthOfDay(y - 1, 12);
                mFormatDay1 = (y - 1) + "-" + getDateString(12) + "-" + getDateString(monthDay + (d - 7));
            }
        }

        // One month back keeps the day number, capped at the target month's length, and moves
        // January to December of the prior year.
        if (m <= 1) {
            mFormatDay2 = (y - 1) + "-" + getDateString(12) + "-" + getDateString(Math.min(d, getMonthOfDay(y - 1, 12)));
        } else {
            mFormatDay2 = y + "-" + getDateString(m - 1) + "-" + getDateString(Math.min(d, getMonthOfDay(y, m - 1)));
        }

        // Three months back wraps the year for January to March. For example, m = 2 gives month 2
        // + 12 - 3 = 11 of year y - 1. The day number is kept, capped at the target month's length.
        if (m <= 3) {
            mFormatDay3 = (y - 1) + "-" + getDateString(m + 12 - 3) + "-" + getDateString(Math.min(d, getMonthOfDay(y - 1, m + 12 - 3)));
        } else {
            mFormatDay3 = y + "-" + getDateString(m - 3) + "-" + getDateString(Math.min(d, getMonthOfDay(y, m - 3)));
        }
    }

    /**
     * Zero-pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private String getDateString(int date) {
        return date > 9 ? date + "" : "0" + date;
    }

    /**
     * 获取指定年月得最大天数
     */
    public int getMonthOfDay(int year, int month) {
        // Leap years are divisible by 4 but not by 100, or divisible by 400; a month outside 1 to
        // 12 returns 0.
        int day = 0;
        boolean leayyear = false;
        leayyear = year % 4 == 0 && year % 100 != 0;
        leayyear = leayyear ? true : (year % 400 == 0);
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = leayyear ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            default:
                break;
        }
        return day;
    }

    @Override
    public void initData() {
        // The first load asks for page 1 with the 7-day range set by initDate.
        requestDataList(mPageNumber);
    }

    @Override
    public MsgSetPresenter onCreatePresenter() {
        return new MsgSetPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
