/*
 * Shows the title and body of one message. It reads the message id and role from the intent and
 * calls the seller endpoint when the role is "1", and the buyer endpoint otherwise. Both requests
 * feed setDataInfo, which falls back to default title and error text. A login-required response
 * opens the login screen and closes this one.
 */
package com.gardavik.online.activity.to;

import android.text.TextUtils;
import android.widget.TextView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 消息详情
 */
public class MsgDetailActivity extends BaseActivity {

    private TitleView mTitleView;
    private String mMsgId;
    private TextView mTvMsgContent;

    @Override
    public void initView() {
        // When isReturnPage() is true, no views are looked up.
        if (isReturnPage()) {
            return;
        }
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText("订单通知");
        mTvMsgContent = findViewById(R.id.tv_msg_content);
    }


    @Override
    public void initData() {

        mMsgId = this.getIntent().getStringExtra("msgID");
        //1 卖家   其他 买家
        String mRole = this.getIntent().getStringExtra("role");

        // "1".equals also handles a missing role extra, which falls through to the buyer request.
        if ("1".equals(mRole)) {
            request1();
        } else {

            request2();
        }
    }


    /**
     * 请求买家消息详情
     */
    private void request2() {

        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).readBuyerMessage(mMsgId), new UI<BaseCommonModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return MsgDetailActivity.this;
            }

            @Override
            public void onSuccess(BaseCommonModel bean) {
                // setDataInfo also accepts null, showing the fallback title and text.
                setDataInfo(bean.getMsgDetailModel());
            }


            @Override
            public void onGotoLogin(String msg) {
                finishA();
            }

            @Override
            public void onFail(ResponeThrowable t) {
                // Passing null makes setDataInfo show the default title and the read-failure
                // message.
                setDataInfo(null);
            }
        });

    }

    private void setDataInfo(MsgDetailModel msgDetailModel) {

        if (msgDetailModel == null) {
            mTitleView.setCenterText("订单通知");
            mTvMsgContent.setText("读取失败,请稍候重试");
        } else {
            // Title and body fall back separately. For example, an empty title with non-empty
            // content shows "订单通知" above the real content.
            String title = !TextUtils.isEmpty(msgDetailModel.getTitle()) ? msgDetailModel.getTitle() : "订单通知";
            String content = !TextUtils.isEmpty(msgDetailModel.getsContent()) ? msgDetailModel.getsContent() : "读取失败,请稍候重试";
            mTitleView.setCenterText(title);
            mTvMsgContent.setText(content);

        }
    }

    /**
     * Opens the login screen and closes this activity, so returning from login does not land on an
     * unloaded detail page.
     */
    private void finishA() {
        LoginActivity.startActivity(MsgDetailActivity.this);
        finish();
    }


    /**
     * 请求卖家消息详情
     */
    private void request1() {

        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).readSellerMessage(mMsgId), new UI<BaseCommonModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return MsgDetailActivity.this;
            }

            @Override
            public void onSuccess(BaseCommonModel bean) {
                setDataInfo(bean.getMsgDetailModel());

            }


            @Override
            public void onGotoLogin(String msg) {
                finishA();
            }

            @Override
            public void onFail(ResponeThrowable t) {
                setDataInfo(null);

            }
        });

    }

    @Override
    public int getContentView() {
        return R.layout.activity_msg_detail;
    }

    @Override
    public IPresenter onCreatePresenter() {
        // No presenter is used; both requests go directly through OkHttpUtil.
        return null;
    }
}
