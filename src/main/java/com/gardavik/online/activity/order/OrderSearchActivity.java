/*
 * Builds an order search form from two text fields and two option grids, one grid for a time range
 * and one for order status. Each grid is backed by a TextContentAdapter over a list of TextModel
 * entries. initView binds the views; initData then fills the option lists, attaches the adapters
 * and wires the reset link, which clears both fields and asks both adapters to reset their
 * selection. The activity also serves as the OrderSearchPresenter's UI and sends login-required
 * callbacks to LoginActivity.
 */
package com.gardavik.online.activity.order;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.presenter.OrderSearchPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends BaseActivity<OrderSearchPresenter>
        implements OrderSearchPresenter.OrderSearchUi {

    private EditText mEdKeyInfo;
    private EditText mEdConsigneeName;
    private RecyclerView mRecTimeRange;
    private RecyclerView mRecOrderState;
    /**
     * Each TextModel pairs a selected flag with a label; the first entry of each list starts
     * selected, so the form opens on the all-orders option.
     */
    private List<TextContentAdapter.TextModel> mTimeList = new ArrayList<>();
    private List<TextContentAdapter.TextModel> mStateList = new ArrayList<>();
    private TextContentAdapter mTimeAdapter;
    private TextContentAdapter mStateAdapter;
    private TextView mTvResetData;
    private TextView mTvSearchData;

    @Override
    public OrderSearchPresenter onCreatePresenter() {
        return new OrderSearchPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_order_search;
    }

    @Override
    public void initView() {
        mEdKeyInfo = findViewById(R.id.ed_key_info);
        mEdConsigneeName = findViewById(R.id.ed_consignee_name);
        mRecTimeRange = findViewById(R.id.rec_time_range);
        mRecOrderState = findViewById(R.id.rec_order_state);
        mTvResetData = findViewById(R.id.tv_reset_data);
        mTvSearchData = findViewById(R.id.tv_search_data);
    }

    private void initAdapter1() {
        // Three columns with scrolling turned off in both directions make the grid lay out every
        // option at once; the three time options fill one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecTimeRange.setLayoutManager(gridLayoutManager);
        mTimeAdapter = new TextContentAdapter(mTimeList);
        mRecTimeRange.setAdapter(mTimeAdapter);
    }

    private void initAdapter2() {
        // Same fixed three-column grid; the six status options take two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecOrderState.setLayoutManager(gridLayoutManager);
        mStateAdapter = new TextContentAdapter(mStateList);
        mRecOrderState.setAdapter(mStateAdapter);
    }

    @Override
    public void initData() {
        // The lists are filled before the adapters are built, so each adapter starts with its
        // options. The adapters must exist before clearData can run, which is why the reset
        // listener is attached last.
        initList1();
        initList2();
        initAdapter1();
        initAdapter2();

        mTvResetData.setOnClickListener(view -> clearData());

    }

    private void clearData() {
        mEdKeyInfo.setText("");
        mEdConsigneeName.setText("");
        // Resetting the selected option is left to each adapter; clearData itself only empties the
        // two text fields.
        mTimeAdapter.clearDataState();
        mStateAdapter.clearDataState();
    }

    private void initList2() {
        // Status options in display order, with index 0 as the preselected all-orders entry.
        mStateList.add(new TextContentAdapter.TextModel(true, "全部"));
        mStateList.add(new TextContentAdapter.TextModel(false, "待支付"));
        mStateList.add(new TextContentAdapter.TextModel(false, "待发货"));
        mStateList.add(new TextContentAdapter.TextModel(false, "待收货"));
        mStateList.add(new TextContentAdapter.TextModel(false, "退款/售后"));
        mStateList.add(new TextContentAdapter.TextModel(false, "交易成功"));
    }

    private void initList1() {
        mTimeList.add(new TextContentAdapter.TextModel(true, "全部"));
        mTimeList.add(new TextContentAdapter.TextModel(false, "三个月内"));
        mTimeList.add(new TextContentAdapter.TextModel(false, "三个月前"));
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {

    }

    @Override
    public void onGotoLogin(String message) {
        // A reply that needs login opens the login screen from this activity's context.
        LoginActivity.startActivity(mContext);
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // Returns the activity itself as the RxLifecycle provider, so presenter requests can be
        // bound to this screen's lifecycle.
        return this;
    }
}
