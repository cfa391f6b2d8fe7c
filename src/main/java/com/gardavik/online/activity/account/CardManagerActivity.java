/*
 * Shows the user's receiving accounts and lets the user add one, delete one, or mark one as
 * default. In select mode, tapping an account of type 1 returns it to the caller. The presenter's
 * getAccount request reports back through the AccountUi callbacks onSuccess and onFail, which
 * update the adapter, the loading view and the refresh layout that all share this screen's state.
 * The same first-page request is sent again on pull-to-refresh, on the retry button, and on an OK
 * result for request code 88. Each row action shows a loading prompt that its own UI callback
 * hides.
 */
package com.gardavik.online.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.CardManagerAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.account.WithAccountEntity;
import com.gardavik.online.presenter.AccountPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

/**
 * 管理收款账号
 */
public class CardManagerActivity extends BaseActivity<AccountPresenter> implements AccountPresenter.AccountUi {


    //自定义刷新
    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRvCard;
    private LoadingView mLoadingView;
    private RelativeLayout mRlAccountManager;
    private Button mBtAddCard;
    private TextView mTvPrice;
    private TextView mTvWithdraw;
    private TextView mTvFreezePrice;
    private TextView mTvSumPrice;
    //添加收款账号的提示
    private TextView mTvAddCard;
    //提现账号的adapter
    private CardManagerAdapter mCardManagerAdapter;
    /**
     * Intent extra that holds the boolean select-mode flag. initData reads it back into forResult.
     */
    private static final String KEY_FORRESULT = "forresult";
    /**
     * 设置返回的值的key
     */
    public static final String KEY_FORRESULT_DATA = "forresult.data";
    /**
     * 开始此activity 的封装函数
     *
     * @param context 上下文
     */
    public static void startActivity(Context context) {
        // Opens with select mode off. The overload casts the context to Activity so it can start
        // for a result, so the context passed here must be an Activity.
        startActivity(context, false);
    }

    /**
     * 开始此activity 的封装函数
     *
     * @param context   上下文
     * @param forresult 点击之后是否返回数据
     */
    public static void startActivity(Context context,boolean forresult) {
        ((Activity)context).startActivityForResult(new Intent(context, CardManagerActivity.class).
                putExtra(KEY_FORRESULT,forresult),KEY_REQUEST_SELECT);
    }
    /**
     * Request code used by both launch helpers. When select mode returns a row, the result intent
     * carries the chosen account under KEY_FORRESULT_DATA.
     */
    public static final int KEY_REQUEST_SELECT=0x56;
    /**
     * 是否为选择提现账号功能
     */
    private boolean forResult;

    //获取presenter
    @Override
    public AccountPresenter onCreatePresenter() {
        // The presenter is given this activity, which implements AccountUi. List results therefore
        // arrive in the onSuccess and onFail methods below.
        return new AccountPresenter(this);
    }
    //初始化view
    @Override
    public void initView() {
        //标题
        TitleView mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("收款账号", "Número de cuenta de cobro", "Gestión de la cuenta para cobros", "Receiving account"));
        mCustomRefreshLayout = findViewById(R.id.customRefreshLayout);
        //先关闭刷新和加载更多,有数据后再开启下拉刷新
        mCustomRefreshLayout.setEnableRefresh(false);
        mCustomRefreshLayout.setEnableLoadMore(false);
        //获取recyclerView
        mRvCard = findViewById(R.id.rv_card);
        //loadingView
        mLoadingView = findViewById(R.id.loading_view);
        //提示
        mTvAddCard = findViewById(R.id.tv_add_card);
        LanguageUtils.setTextView(mTvAddCard,"+添加收款账号", "Ajouter les comptes de recette","Agregar una cuenta de cobro", "Receiving account management");
        // The add screen is opened here without a request code. The list reloads only when
        // onActivityResult sees an OK result with request code 88.
        mTvAddCard.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                //添加收款账号
                AddCardActivity.startActivity(mContext);
            }
        });
        mRvCard.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no rows. onSuccess fills it through setDataListNotify.
        mCardManagerAdapter = new CardManagerAdapter(null);
        mRvCard.setAdapter(mCardManagerAdapter);
        mCardManagerAdapter.setOnRvItemListener(new CardManagerAdapter.CardManagerListener() {
            @Override
            public void onDefaultCheck(boolean isDefault, int position) {
                //设置默认账号
                showLoading(LanguageUtils.getTranslateText("设置中", "En cours d'exécution", "En funcionamiento", "In operation"));
                // The row's id is sent as a string built by prefixing "". On success only the
                // prompt is hidden; this callback does not reload or change the list.
                mPresenter.setDefault("" + mCardManagerAdapter.getDataList().get(position).getId(), new UI<ObjectResult>() {
                    @Override
                    public LifecycleProvider getLifecycleProvider() {
                        return CardManagerActivity.this;
                    }

                    @Override
                    public void onSuccess(ObjectResult data) {
                        hide();
                    }

                    @Override
                    public void onGotoLogin(String msg) {
                        //重新登陆
                        hide();
                        LoginActivity.startActivity(mContext);
                    }

                    @Override
                    public void onFail(ResponeThrowable e) {
                        hide();
                        // Prefixing "" turns a null message into the text "null" instead of
                        // passing null to the toast.
                        ToastUtil.show("" + e.getMsg());
                    }
                });
            }

            @Override
            public void onDel(int position) {
                //删除
                showDelDialog(position);
            }

            @Override
            public void onItemClick(List list, int position) {
                // Outside select mode, a tap on a row does nothing.
                if (forResult) {
                    WithAccountEntity withAccountEntity = mCardManagerAdapter.getDataList().get(position);
                    // Only an account whose type is 1 is returned and the screen closes. Any other
                    // type shows a toast and the screen stays open.
                    if(withAccountEntity.getType()==1){
                        // The entity goes into the result intent as an extra, so it must be
                        // Serializable or Parcelable for putExtra to accept it.
                        setResult(RESULT_OK,new Intent().putExtra(KEY_FORRESULT_DATA,withAccountEntity));
                        finish();
                    }else{
                        ToastUtil.show(LanguageUtils.getTranslateText("仅支持银行卡提现方式", "Seules les méthodes de retrait de carte bancaire sont prises en charge", "Solo admite El método de retiro de efectivo de la tarjeta bancaria", "Only bank card withdrawal method is supported"));
                    }
                }
            }
        });
        mCustomRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //请求第一页
                mPresenter.getAccount(NetParams.crete().add("PageSize", "100").add("PageNumber", "1"));
            }
        });
    }

    /**
     * 显示删除提示框
     *
     * @param position 要删除的条目位置
     */
    private void showDelDialog(final int position) {
        // The position is captured when the dialog opens. It is used only if the confirm view (id
        // tv_right) is tapped, and any click dismisses the dialog.
        DialogFactory.createCustomDialog(this, new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tv_title, TextView tv_message, TextView tv_cancel, TextView tv_confirm, View v_line) {
                tv_title.setVisibility(View.GONE);
                tv_message.setText(LanguageUtils.getTranslateText("账号删除后,可能无法提现\n 确定删除？？", "Après la suppression du compte, il peut ne pas être possible de retirer de l'argent. Voulez-vous vraiment supprimer? ?", "Después de eliminar la cuenta, es posible que no pueda retirar efectivo. ¿está seguro de que desea eliminar? ?", "After the account number is deleted, it may not be possible to withdraw cash. Are you sure you want to delete? ?"));
                tv_message.setGravity(Gravity.CENTER);
                tv_confirm.setText(LanguageUtils.getDeleteText());
                tv_confirm.setTextColor(getResources().getColor(R.color.text_price));
            }
            @Override
            public void onViewClick(BindViewHolder holder, View view, TDialog dialog) {
                if (view.getId() == R.id.tv_right) {
                    //确认删除
                    deleteItem(position);
                }
                dialog.dismiss();
            }
        });
    }

    //删除条目
    private void deleteItem(int positon) {
        showLoading(LanguageUtils.getOperationInPrompt("删除中"));
        // The row is removed locally only after the presenter reports success. On a failure or a
        // redirect to login, the list stays as it was.
        mPresenter.del("" + mCardManagerAdapter.getDataList().get(positon).getId(), new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return CardManagerActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult data) {
                // positon is an int, so List.remove(int) deletes the row at that index rather than
                // searching for an equal object.
                mCardManagerAdapter.getDataList().remove(positon);
                // A full rebind keeps the positions handed to later row callbacks in line with the
                // shortened list.
                mCardManagerAdapter.notifyDataSetChanged();
                hide();
            }

            @Override
            public void onGotoLogin(String msg) {
                //重新登陆
                hide();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable e) {
                hide();
                ToastUtil.show("" + e.getMsg());
            }
        });
    }

    //初始化数据
    @Override
    public void initData() {
        // The current field value, false on first start, is the fallback when the extra is absent.
        forResult = getIntent().getBooleanExtra(KEY_FORRESULT, forResult);
        //请求第一页
        mPresenter.getAccount(NetParams.crete().add("PageSize", "100").add("PageNumber", "1"));
    }

    @Override
    public void onSuccess(WithAccountEntity.AdapterListEntity data) {
        //是否显示列表
        boolean hasSuccess = false;
        // A null or empty result counts as "no list". Rows from an earlier load are then cleared.
        if (data != null && !data.isEmpty()) {
            hasSuccess = true;
        }
        //loadingView
        if (mLoadingView.isShow()) {
            //展示请求结果
            if (hasSuccess) {
                //成功
                mLoadingView.hide();
            } else {
                //空数据
                mLoadingView.showEmpty();
            }
        }
        //处理refresh
        if (hasSuccess) {
            // Pull-to-refresh becomes available only after some load has returned rows. It stays
            // enabled after that, even if a later result is empty.
            mCustomRefreshLayout.setEnableRefresh(true);
            //成功
            //adapter显示刷新
            mCardManagerAdapter.setDataListNotify(data.getList());
        } else if (mCardManagerAdapter.getDataList() != null) {
            mCardManagerAdapter.getDataList().clear();
            mCardManagerAdapter.notifyDataSetChanged();
        }
        //结束刷新
        mCustomRefreshLayout.finishRefresh();
    }

    @Override
    public void onGotoLogin(String msg) {
        //重新登陆
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable e) {
        if (EmptyUtil.isEmpty(this)) {
            //activity已经被销毁
            return;
        }
        //结束刷新
        mCustomRefreshLayout.finishRefresh();
        // The retry view appears only while the loading view is still showing and the list has no
        // rows. Otherwise a failure leaves the current rows in place and shows the error message.
        if (mLoadingView.isShow() && mCardManagerAdapter.getItemCount() == 0) {
            //失败并且显示load,并且adapter中是空数据
            mLoadingView.showFail(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry sends the same first-page request. Its result comes back through
                    // onSuccess or onFail again.
                    mPresenter.getAccount(NetParams.crete().add("PageSize", "100").add("PageNumber", "1"));
                }
            });
        } else {
            ToastUtil.show("" + e.getMsg());
        }
    }

    /**
     * 返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only an OK result with request code 88 triggers a reload. Any other code, or a
                // result other than OK, is ignored.
                case 88:
                    //返回成功，刷新第一页
                    mPresenter.getAccount(NetParams.crete().add("PageSize", "100").add("PageNumber", "1"));
                    break;
                default:
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_card_manager;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // Returns this activity, so requests tied to this lifecycle provider can be bound to the
        // activity's lifecycle through RxLifecycle.
        return CardManagerActivity.this;
    }
}
