/*
 * Lets the user pick an identity with a radio group and then choose trade items from a two-column
 * grid. The confirm button is enabled only while at least one item is checked. Each identity
 * change rebuilds the grid with ten generated names and disables the button, and item clicks
 * re-scan the list to enable it again.
 */
package com.gardavik.online.activity;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.TradeAdapter;
import com.gardavik.online.model.TradeEntity;
import com.gardavik.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善个人信息
 */
public class PerfectInfomationActivity extends BaseActivity {

    private RadioButton mRbIdentityBuy;
    private RadioButton mRbIdentitySell;
    private RadioButton mRbIdentityLogistics;
    private RecyclerView mRvTrade;
    private Button mBtChoosed;
    private TradeAdapter tradeAdapter;
    private RadioGroup mRgIdentity;

    @Override
    public int getContentView() {
        return R.layout.activity_perfect_infomation;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        mRbIdentityBuy = findViewById(R.id.rb_identity_buy);
        mRbIdentitySell = findViewById(R.id.rb_identity_sell);
        mRbIdentityLogistics = findViewById(R.id.rb_identity_logistics);
        mRvTrade = findViewById(R.id.rv_trade);
        mBtChoosed = findViewById(R.id.bt_choosed);
        mRgIdentity = findViewById(R.id.rg_identity);
    }

    @Override
    public void initData() {
        mRvTrade.setLayoutManager(new GridLayoutManager(mContext, 2));

        // The listener uses tradeAdapter, which is created below; it works only because the first
        // check call comes after the adapter exists.
        mRgIdentity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //设置行业相关产品列表数据
                String rbName = null;
                // Example: choosing sell gives names Sell_0 through Sell_9; an id outside the
                // three cases leaves the prefix null, giving null0 to null9.
                switch (checkedId) {
                    case R.id.rb_identity_buy:
                        rbName = "Buy_";
                        break;
                    case R.id.rb_identity_sell:
                        rbName = "Sell_";
                        break;
                    case R.id.rb_identity_logistics:
                        rbName = "Logistics_";
                        break;
                }
                List<TradeEntity> list = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    TradeEntity tradeEntity = new TradeEntity();
                    tradeEntity.setName(rbName + i);
                    list.add(tradeEntity);
                }
                tradeAdapter.setDataListNotify(list);
                // The fresh list replaces the old one, so earlier picks are dropped and the button
                // waits for a new item click.
                mBtChoosed.setEnabled(false);
            }
        });

        tradeAdapter = new TradeAdapter(null);
        tradeAdapter.setOnRvItemListener(new OnRvItemListener<TradeEntity>() {
            @Override
            public void onItemClick(List<TradeEntity> list, int position) {
                // Enables the button as soon as any item in the adapter's list is checked; the
                // loop stops at the first checked item.
                boolean isCheckOne = false;
                for (TradeEntity product : list) {
                    if (product.isCheck()) {
                        isCheckOne = true;
                        break;
                    }
                }
                mBtChoosed.setEnabled(isCheckOne);
            }
        });
        mRvTrade.setAdapter(tradeAdapter);

        // Selecting buy here fires the listener above, so the grid shows Buy_ items on first
        // display.
        mRgIdentity.check(R.id.rb_identity_buy);

        mBtChoosed.setEnabled(false);
        // The click only shows a toast with fixed text.
        mBtChoosed.setOnClickListener(v->{
            ToastUtil.show("mBtChoosed");
        });
    }

}
