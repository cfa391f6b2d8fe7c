/*
 * Shows the users the current user has invited as a numbered table of friend name and registration
 * date, or an empty-state message in their place. initView binds the views, sets the header labels
 * in the chosen language and attaches an InviteFriendAdapter that wraps mInviteList. initData then
 * asks the presenter for the list, and the presenter answers through onSuccess, onFail or
 * onGotoLogin. A response with users is appended to the shared list and the adapter is told to
 * refresh. An empty response and a failed request both end in onLoadFail.
 */
package com.gardavik.online.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.Util;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.InviteModel;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 我邀请的好友
 */
public class InviteFriendActivity extends BaseActivity<BaseCommonPresenter> implements BaseCommonPresenter.BaseCommonUi {

    private RecyclerView mRecDataList;

    /**
     * Backing list shared with the adapter, which is built over this same instance in initView, so
     * rows appear only after this list is filled and the adapter is notified.
     */
    private List<InviteModel> mInviteList = new ArrayList<>();
    private InviteFriendAdapter mInviteFriendAdapter;
    private TextView mTvSerialNumber;
    private TextView mTvGoodFriend;
    private TextView mTvCreateTime;
    private ImageView mIcDataLoadEmpty;
    private TextView mTvDataLoadEmpty;



    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_invita_friend;
    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the header clear of the status bar.
        findViewById(R.id.con_head).setPadding(0, Util.getStatusBarHeight(this),0,0);
        findViewById(R.id.iv_return).setOnClickListener(v->backActivity());
        mRecDataList = findViewById(R.id.rec_data_list);
        mTvDataLoadEmpty = findViewById(R.id.tv_data_load_empty);
        mTvSerialNumber = findViewById(R.id.tv_serial_number);
        mTvGoodFriend = findViewById(R.id.tv_good_friend);
        mTvCreateTime = findViewById(R.id.tv_create_time);
        mIcDataLoadEmpty = findViewById(R.id.iv_data_load_empty);

        // Each call passes Chinese, French, Spanish and English text, and LanguageUtils picks the
        // one for the current language.
        LanguageUtils.setTextView(((TextView)findViewById(R.id.tv_title_view)),"我邀请的好友","Mon ami invité","Mi amigo invitado","Friends I invited");
        LanguageUtils.setTextView(mTvSerialNumber,"序号","Numéro","Número","Number");
        LanguageUtils.setTextView(mTvGoodFriend,"好友名","Nom de l'ami","Nombre del amigo","Friend name");
        LanguageUtils.setTextView(mTvCreateTime,"注册时间","Heure d'inscription","Hora inscripción","Register time");
        LanguageUtils.setTextView(mTvDataLoadEmpty,"这里空空如也,\n速去邀请好友来注册体验恒美花都APP","Si vous êtes vide ici, vous pouvez inviter vos amis à vous inscrire pour l'expérience 恒美花都 APP","Vacío aquí, ve rápidamente para invitar a amigos a registrarse para experimentar la aplicación 恒美花都","It's empty here, please invite friends to register and experience 恒美花都 APP");
        mRecDataList.setLayoutManager(new LinearLayoutManager(this));
        mInviteFriendAdapter = new InviteFriendAdapter(mInviteList);
        mRecDataList.setAdapter(mInviteFriendAdapter);
    }

    @Override
    public void initData() {
        mPresenter.getInviteList();
    }

    @Override
    public void onSuccess(ObjectResult result) {
        // Only a BaseDataListModel carries the invite list; any other result type is ignored and
        // leaves the screen as it is.
        if (result == null) return;
        if (result instanceof BaseDataListModel) {
            BaseDataListModel baseDataListModel = (BaseDataListModel) result;
            // A missing or empty user list is handled like a failed request, so the user sees the
            // empty state rather than a bare header with no rows.
            if (baseDataListModel == null || !baseDataListModel.isListNotEmpty(baseDataListModel.getUserList())) {
                onLoadFail();
                return;
            }
            mInviteList.addAll(baseDataListModel.getUserList());
            mInviteFriendAdapter.setDataListNotify(mInviteList);
        }
    }

    @Override
    public void onGotoLogin(String message) {
        // When the session needs a new login, the login screen is opened and this one is closed,
        // so going back does not return to a list that was never loaded.
        LoginActivity.startActivity(this);
        backActivity();
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        onLoadFail();
    }


    /**
     * Hides the column headers and the list and shows the empty-state icon and text; a failed
     * request and an empty result both end here.
     */
    private void onLoadFail() {
        mTvCreateTime.setVisibility(View.GONE);
        mTvGoodFriend.setVisibility(View.GONE);
        mTvSerialNumber.setVisibility(View.GONE);
        mRecDataList.setVisibility(View.GONE);
        mIcDataLoadEmpty.setVisibility(View.VISIBLE);
        mTvDataLoadEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }
}
