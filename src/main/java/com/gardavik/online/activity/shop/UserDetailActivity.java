/*
 * Shows another user's profile. initData sends the "userId" extra to the presenter, and onSuccess
 * passes the returned UserDetailModel to initDataModel, which fills the avatar, name, store, time
 * text, order count and product grid. The click handlers later read mStoreId and mToHxId, so the
 * store link and the chat button only act after a response has set them. A failed load closes the
 * page, and so does a login redirect.
 */
package com.gardavik.online.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.activity.order.SellOrderActivity;
import com.gardavik.online.adapter.order.PictureHorizontalAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.day.GoodModel;
import com.gardavik.online.module.ease.chat.ChatActivity;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ChatMessageModel;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

/**
 * 用户详情界面
 * Presenter-> {@link BaseCommonPresenter}
 */
public class UserDetailActivity extends BaseActivity<BaseCommonPresenter>
        implements BaseCommonPresenter.BaseCommonUi {

    private ImageView mIvHead, mIvChatMe;
    private TextView mTvUserName, mTvAttTime, mTvOrderNum, mTvStoreName;
    private ConstraintLayout mConShopOrder, mConShopInfo, mConBottom;

    private RecyclerView mRecDataList;

    private String mUserId;
    /**
     * Chat id of the viewed user. It stays empty until a response carries a non-empty value, and
     * toChatMe refuses to open a chat while it is empty.
     */
    private String mToHxId = "";

    /**
     * Store id from the response. A value of 0 means no store, and the store row click is ignored
     * in that case.
     */
    private int mStoreId = 0;

    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initView() {
        mIvHead = findViewById(R.id.riv_head);
        mIvChatMe = findViewById(R.id.iv_chat_me);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvAttTime = findViewById(R.id.tv_att_time);
        mTvOrderNum = findViewById(R.id.tv_order_num);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mConShopOrder = findViewById(R.id.con_shop_order);
        mConShopInfo = findViewById(R.id.con_shop_info);
        mConBottom = findViewById(R.id.con_bottom);
        mRecDataList = findViewById(R.id.rec_data_list);

        // 聊天
        mIvChatMe.setOnClickListener(v -> toChatMe());

        // 店铺信息
        mConShopInfo.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                if (mStoreId != 0) {
                    FineShopDetailsActivity.startActivity(mContext, "" + mStoreId);
                }
            }
        });

        // 购买订单
        mConShopOrder.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                Bundle bundle = new Bundle();
                bundle.putString("userId", mUserId);
                gotoActivity(mContext, SellOrderActivity.class, bundle);
            }
        });
    }

    /**
     * Runs three checks in order: the chat client has a logged-in user, the target id is known,
     * and the target is not the current user. Each failed check shows its own toast and returns.
     */
    private void toChatMe() {
        try {
            if (TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())) {
                ToastUtil.show(LanguageUtils.getLoadFailPrompt("聊天初始化失败,暂时不能聊天,请重新登录再次尝试"));
                return;
            }
            if (TextUtils.isEmpty(mToHxId)) {
                ToastUtil.show(LanguageUtils.getLoadFailPrompt("对方失联了,暂时不能聊天"));
                return;
            }
            if (EMClient.getInstance().getCurrentUser().equals(mToHxId)) {
                ToastUtil.show(LanguageUtils.getTranslateText("自己不能跟自己聊天",
                        "Je ne peux pas discuter avec moi-même", "No puedes chatear contigo mismo",
                        "I can't chat with myself"));
                return;
            }
            ChatActivity.actionStart(mContext, new ChatMessageModel(1,
                    mToHxId));
        } catch (Exception e) {
            // Any exception from the checks or from starting the chat screen ends in this generic
            // toast instead of crashing the page.
            ToastUtil.show(LanguageUtils.getLoadFailPrompt("聊天初始化失败,无法聊天"));
        }
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // With no extras the page cannot know which user to show, so it closes before any request
        // is sent.
        if (extras == null) {
            finish();
            return;
        }
        mUserId = extras.getString("userId");

        mPresenter.getConcernedUserDetail(mUserId);
    }

    @Override
    public void onSuccess(ObjectResult result) {
        // Only UserDetailModel results are handled; null and other result types are ignored.
        if (result == null) {
            return;
        }
        if (result instanceof UserDetailModel) {
            initDataModel((UserDetailModel) result);
        }
    }

    /**
     * 初始化数据
     */
    private void initDataModel(UserDetailModel userDetailModel) {
        if (userDetailModel == null) {
            return;
        }
        // 图片
        initRec(userDetailModel.getGoodImageList());

        // 头像
        initHead(userDetailModel.getBuyerModel());

        // 店铺信息
        String storeName = userDetailModel.getStoreName();
        if (!TextUtils.isEmpty(storeName)) {//有店铺信息
            // Example: an empty store name leaves mStoreId at 0 even if the response carries an
            // id, so tapping the store row does nothing.
            mStoreId = userDetailModel.getStoreId();
            mTvStoreName.setText(storeName);
        } else {//无店铺信息
            mTvStoreName.setText("暂未开店");
            // 清除图标
            mTvStoreName.setCompoundDrawables(null, null, null, null);
        }

        // 关注时间
        mTvAttTime.setText(userDetailModel.getAttTime());

        // 订单数量
        if (userDetailModel.getOrderCount() > 0) {
            String orderCount = userDetailModel.getOrderCount() + "个";
            mTvOrderNum.setText(orderCount);
        } else {
            mTvOrderNum.setVisibility(View.GONE);
        }

    }

    /**
     * Glide uses the app logo both while loading and on failure. A null buyer leaves the avatar,
     * name and mToHxId at their defaults.
     */
    private void initHead(UserDetailModel.BuyerModel buyerModel) {
        if (buyerModel == null) {
            return;
        }
        // 加载头像
        Glide.with(this)
                .load(buyerModel.getHeadPicture())
                .placeholder(R.drawable.ic_logo)
                .error(R.drawable.ic_logo)
                .into(mIvHead);

        // 用户名
        mTvUserName.setText(buyerModel.getNickName());

        // An empty chat id hides the chat button and leaves mToHxId at its empty default.
        if (TextUtils.isEmpty(buyerModel.getHxId())) {
            mIvChatMe.setVisibility(View.GONE);
        } else {
            mToHxId = buyerModel.getHxId();
        }
    }

    /**
     * With no products the whole bottom section is hidden. Otherwise products fill a four-column
     * grid whose own vertical scrolling is turned off.
     */
    private void initRec(List<GoodModel> goodModels) {
        if (goodModels == null || goodModels.size() == 0) {
            mConBottom.setVisibility(View.GONE);
            return;
        }
        GridLayoutManager layoutManager
                = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {

                return false;
            }
        };
        mRecDataList.setLayoutManager(layoutManager);

        PictureHorizontalAdapter imageAdapter = new PictureHorizontalAdapter(goodModels, 2);
        imageAdapter.setByValueCallBack(value -> GoodsDetailsActivity.startActivity(mContext, "" + value));
        mRecDataList.setAdapter(imageAdapter);

    }

    @Override
    public void onGotoLogin(String error) {
        LoginActivity.startActivity(mContext);
        finish();
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        ToastUtil.show(responeThrowable.getMsg());
        finish();
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
