package com.gardavik.online.activity.order;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.online.R;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 *
 */
public class EvaluationOrderListActivity extends BaseActivity {

    private RecyclerView mRecDataList;
    private EOLAdapter mEolAdapter;
    private List<OrderEntity.OrderItemDTO> mOList = new ArrayList<>(); // 显示列表
    /**
     * Index of the row last opened for evaluation. It stays -1 until one is opened, and
     * onActivityResult ignores results while it is -1.
     */
    private int mCurrentPosition = -1;

    @Override
    public int getContentView() {
        return R.layout.activity_evaluation_order_list;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            String evaluationScale = getIntent().getStringExtra("evaluationScale");
            mRecDataList = findViewById(R.id.rec_data_list);
            TitleView titleView = findViewById(R.id.title_view);

            // 返回
            titleView.getIvBack().setOnClickListener(view -> onExit());

            // 初始化列表
            List<OrderEntity.OrderItemDTO> list = GsonUtil.fromJson(evaluationScale, new TypeToken<List<OrderEntity.OrderItemDTO>>(){}.getType());
            // The JSON from the "evaluationScale" extra fills the list shown to the user.
            mOList.addAll(list);
            initRec();
        } else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back runs onExit. Returning false does not consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onExit();
        }
        return false;
    }

    /**
     * Returns only the items not yet evaluated, with result code 500. When every item is done, no
     * result is set.
     */
    private void onExit() {
        int size = mOList.size();
        List<OrderEntity.OrderItemDTO> list = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            if (!mOList.get(i).isEvaluateScale()) {
                list.add(mOList.get(i));
            }
        }

        if (list.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("evaluationScale", GsonUtil.toJson(list));
            setResult(500, intent);
        }

        backActivity();
    }

    private void initRec() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecDataList.setLayoutManager(layoutManager);

        mEolAdapter = new EOLAdapter(mOList);
        mEolAdapter.setByValueCallBack(integer -> {
            // 评价
            gotoEvaluation(integer);
        });
        mRecDataList.setAdapter(mEolAdapter);
    }

    private void gotoEvaluation(Integer integer) {
        mCurrentPosition = integer;

        OrderEntity.OrderItemDTO dto = mOList.get(mCurrentPosition);
        Intent intent = new Intent(mContext, EvaluationOrderActivity.class);

        List<OrderEntity.OrderItemDTO> list = new ArrayList<>();
        list.add(dto);
        intent.putExtra("evaluationScale", GsonUtil.toJson(list));
        // Request code 100 pairs with the 500 result sent by EvaluationOrderActivity after a
        // successful publish.
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentPosition > -1 && requestCode == 100 && resultCode == 500) {
            // Marks the row as evaluated, so onExit leaves it out.
            mOList.get(mCurrentPosition).setEvaluateScale(1);
            mEolAdapter.notifyDataSetChanged();
        }
    }
}
