/*
 * Shows the users who follow a store, parsed from a JSON string passed in through the
 * "attStoreInfo" extra rather than fetched from the network. initData turns that string into
 * InviteModel items and shows the empty state when there are none. Otherwise it fills the list
 * with an InviteFriendAdapter in mode 1. Tapping a user opens UserDetailActivity with that user's
 * id.
 */
package com.gardavik.online.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.settings.InviteFriendAdapter;
import com.gardavik.online.model.day.InviteModel;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 功能：店铺关注用户列表, 数据由店铺管理页面传入 (attStoreInfo)
 */
public class AttStoreNumActivity extends BaseActivity {

    private RecyclerView mRecDataList;
    private LoadingView mLoadingView;

    @Override
    public int getContentView() {
        return R.layout.activity_att_store_num;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(LanguageUtils.getTranslateText("关注店铺的用户", "Abonnés de la boutique", "Seguidores de la tienda", "Store followers"));
        mLoadingView = findViewById(R.id.loading_view);
        mRecDataList = findViewById(R.id.rec_data_list);
        // The layout manager is set here so initData only has to attach the adapter.
        mRecDataList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // 无关注用户时传入的是空字符串
        String info = getBundleExtras() == null ? "" : getBundleExtras().getString("attStoreInfo", "");
        // A missing or empty extra short-circuits to null without parsing; otherwise Gson reads it
        // as a JSON array of InviteModel.
        List<InviteModel> userList = TextUtils.isEmpty(info) ? null
                : GsonUtil.fromJson(info, new TypeToken<List<InviteModel>>() {}.getType());
        // This case covers both the null above and a parsed empty array. The empty state is shown
        // and no adapter is ever attached.
        if (EmptyUtil.isEmpty(userList)) {
            mLoadingView.showEmpty();
            return;
        }
        mLoadingView.hide();
        // type 1: 关注用户列表, 点击回传用户id
        InviteFriendAdapter adapter = new InviteFriendAdapter(1, userList);
        adapter.setByValueCallBack(userId -> {
            Bundle bundle = new Bundle();
            // Concatenating with an empty string turns the id into text, so 42 becomes "42" under
            // the "userId" key.
            bundle.putString("userId", "" + userId);
            gotoActivity(mContext, UserDetailActivity.class, bundle);
        });
        // Attached only after the empty check, so the list view is set up only when there is data.
        mRecDataList.setAdapter(adapter);
    }
}
