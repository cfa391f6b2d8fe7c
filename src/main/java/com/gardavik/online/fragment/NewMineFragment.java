package com.gardavik.online.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.base.ShopEntity;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.activity.account.AccountActivity;
import com.gardavik.online.activity.account.WithdrawActivity;
import com.gardavik.online.activity.address.AddressManagerActivity;
import com.gardavik.online.activity.details.CouponActivity;
import com.gardavik.online.activity.details.GoodsManagerActivity;
import com.gardavik.online.activity.mine.CommodityCollectionActivity;
import com.gardavik.online.activity.mine.JoinLogisticsActivity;
import com.gardavik.online.activity.mine.LogisticsOrderListActivity;
import com.gardavik.online.activity.mine.ShopAttActivity;
import com.gardavik.online.activity.order.OrderActivity;
import com.gardavik.online.activity.order.SellOrderActivity;
import com.gardavik.online.activity.settings.InvitaAmigosActivity;
import com.gardavik.online.activity.settings.MsgSetActivity;
import com.gardavik.online.activity.settings.SettingActivity;
import com.gardavik.online.activity.shop.OpenShopActivity;
import com.gardavik.online.activity.shop.ShopManagerActivity;
import com.gardavik.online.activity.talk.ConversationListActivity;
import com.gardavik.online.activity.to.EvaluatedOrAnswerActivity;
import com.gardavik.online.adapter.day.MineToolAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.model.day.MineToolModel;
import com.gardavik.online.model.day.ToolItemModel;
import com.gardavik.online.presenter.MsgSetPresenter;
import com.gardavik.online.scan.CaptureActivity;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.base.NewStatusBarUtil;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserDetailEntity;
import com.gardavik.user.login.UserManager;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class NewMineFragment extends BaseFragment<MsgSetPresenter> implements MsgSetPresenter.MsgSetUi {

    private ConstraintLayout mConPeopleMsg;
    private ConstraintLayout mConWithdrawLayout;
    private TextView mTvName, mTvMsgCount, mTvYue, mTvMessage, mTvWithdraw;
    private ImageView mRivAvatar, mIvMineOpen, mIcHmLogo;
    private RecyclerView mRecDataList;
    private List<MineToolModel> mMineToolList = new ArrayList<>();
    private String mPPhone = "";

    private final String loginTag = "login";
    private final String orderTag = "logina01"; //买家-采购订单
    private final String collectionTag = "logina02"; //买家-收藏
    private final String shopAttentionTag = "logina03";//买家-店铺关注
    private final String addressTag = "logina04";//收货地址
    private final String evaluateTag = "logina05";//待评价
    private final String sellOrderTag = "loginb01";//卖家-供应订单
    private final String goodsManageTag = "loginb02";//商品管理
    private final String shopManageTag = "loginb03";//店铺设置
    private final String accountTag = "loginb04";//账户中心
    private final String answerTag = "loginb05";//待回复
    private final String settingTag = "c01";//设置
    private final String inviteTag = "loginc02";//邀请好友
    private final String couponTag = "loginc03";//优惠券
    private final String protocolTag = "c04";//规则说明
    private final String callTag = "c05";//联系客服
    private final String logisticsJoinTag = "loginc06";//申请加入
    private final String switchIdentityTag = "c07";//切换身份
    private final String logisticsOrderTag = "loginc08";//物流订单
    private final String scanTag = "loginc09";//扫一扫


    @Override
    public void onSuccess(ObjectResult result) {
        if (result instanceof UserDetailEntity.AdapterEntity) {
            UserDetailEntity.AdapterEntity adapterEntity = (UserDetailEntity.AdapterEntity) result;
            if (!adapterEntity.isEmpty()) {
                User user = UserManager.getInstance().getUser();
                user.setUserDetailEntity(adapterEntity.getUserDetail());
                setUserInfoMsg(true);
                if (!user.getAvatar().equals(adapterEntity.getUserDetail().getHeadPicture())) {
                    user.setAvatar(adapterEntity.getUserDetail().getHeadPicture());
                    setUserMsg(true);
                }
            }

        }
    }

    @Override
    public void onFail(ResponeThrowable throwable) {

    }

    @Override
    public void onGotoLogin(String s) {
        LoginActivity.startActivity(mContext);
    }

    @Override
    public MsgSetPresenter onCreatePresenter() {
        return new MsgSetPresenter(this);
    }

    @Override
    public void onVisible(boolean visible) {
        if ((getActivity() instanceof MainActivity)) {
            if (!(((MainActivity) getActivity()).mCurrentFramgent instanceof NewMineFragment))
                return;
        }
        if (visible) {
            NewStatusBarUtil.setTransparentForWindow(getActivity());
            NewStatusBarUtil.setDarkMode(getActivity());
            boolean isLogin = UserManager.getInstance().isLogin();
            setUserMsg(isLogin);
            setUserInfoMsg(isLogin);
            initAdapter();
            if (isLogin) {
                mIvMineOpen.setVisibility(StoreUtil.getInstance().getStore() == null ? View.VISIBLE : View.GONE);
                mPresenter.requestUserDetail();
                setCountMsg();
            } else {
                mTvMsgCount.setVisibility(View.INVISIBLE);
                mIvMineOpen.setVisibility(View.GONE);
            }
        }
    }

    private void setCountMsg() {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).getMsCount(""), new UI<BaseCommonModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return NewMineFragment.this;
            }

            @Override
            public void onSuccess(BaseCommonModel result) {
                if (result != null) {
                    int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
                    int all = (count + result.getUnreadPlatformMsCount() + result.getUnreadOrderMsCount());
                    if (all > 0) {
                        mTvMsgCount.setVisibility(View.VISIBLE);
                        if (all > 99) {
                            mTvMsgCount.setText("99+");
                        } else {
                            mTvMsgCount.setText(all + "");
                        }
                    } else {
                        mTvMsgCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(ResponeThrowable responeThrowable) {

            }

            @Override
            public void onGotoLogin(String msg) {
                LoginActivity.startActivity(mContext);
            }
        });
    }


    private void setUserInfoMsg(boolean isLogin) {
        if (isLogin) {
            mConWithdrawLayout.setVisibility(View.VISIBLE);
            User user = UserManager.getInstance().getUser();
            if (user.getUserDetailEntity() != null) {
                mTvYue.setText(NumberUtil.getPrice(user.getUserDetailEntity().getBalance()));
            } else {
                mTvYue.setText("");
            }
        } else {
            mConWithdrawLayout.setVisibility(View.GONE);
        }
    }

    private void setUserMsg(boolean isLogin) {
        String loginText = LanguageUtils.getTranslateText("点击登录", "Cliquez sur connexion", "Haga clic en iniciar sesión", "Click login");

        User user = UserManager.getInstance().getUser();
        mTvName.setText(isLogin ? (TextUtils.isEmpty(user.getNickName()) ? "" : user.getNickName()) : loginText);
        Glide.with(this).load(!TextUtils.isEmpty(user.getAvatar()) ? user.getAvatar() : "").placeholder(R.drawable.ic_logo).error(R.drawable.ic_logo).into(mRivAvatar);
    }

    @Override
    public void initView() {
        mConPeopleMsg = findViewById(R.id.con_people_msg);
        mConWithdrawLayout = findViewById(R.id.con_withdraw_layout);
        mRivAvatar = findViewById(R.id.riv_avatar);
        mIvMineOpen = findViewById(R.id.iv_mine_open);
        mIcHmLogo = findViewById(R.id.ic_hm_logo);
        mTvName = findViewById(R.id.tv_name);
        mTvMsgCount = findViewById(R.id.tv_msg_count);
        mTvYue = findViewById(R.id.tv_yue);
        mTvMessage = findViewById(R.id.tv_message);
        mTvWithdraw = findViewById(R.id.tv_withdraw);
        mRecDataList = findViewById(R.id.rec_data_list);
        TextView t1 = findViewById(R.id.tv_001);
        LanguageUtils.setTextView(mTvMessage, "消息", "Messages", "Información", "News");
        LanguageUtils.setTextView(mTvWithdraw, "提现", "Extraire", "Retirar", "Withdraw");
        LanguageUtils.setTextView(t1, "可用余额", "Solde disponible", "Saldo disponible", "Available balance");
    }

    @Override
    public void initDataFragment() {
        mRecDataList.setLayoutManager(new LinearLayoutManager(mContext));
        //开店
        mIvMineOpen.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                OpenShopActivity.startActivity(mContext);
            }
        });
        //消息设置
        mConPeopleMsg.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, MsgSetActivity.class));
            }
        });
        //消息
        mTvMessage.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                ConversationListActivity.startActivity(mContext);
            }
        });
        //余额
        mConWithdrawLayout.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, AccountActivity.class));
            }
        });
        //提现
        mTvWithdraw.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                WithdrawActivity.startActivity(mContext);
            }
        });

    }

    private void initAdapter() {
        initToolList();
        MineToolAdapter adapter = new MineToolAdapter(mMineToolList);
        adapter.setByValueCallBack(tag -> clickTag(tag));
        mRecDataList.setAdapter(adapter);
    }

    private Intent getCustomIntent(int pType) {
        Intent intent = new Intent(mContext, EvaluatedOrAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("pType", pType);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 打电话
     */
    public void call(String pun) {
        if (TextUtils.isEmpty(pun)) {
            ToastUtil.show(LanguageUtils.getTranslateText("手机号码为空", "Le numéro de portable est vide", "El número de teléfono está vacío", "The mobile phone number is empty"));
            return;
        }
        mPPhone = pun;
        DialogFactory.createCustomDialog(getActivity(), new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tv_title, TextView tv_content, TextView tv_left, TextView tv_right, View v) {
                tv_title.setText(LanguageUtils.getKindlyReminder("提示"));
                if ("12345678900".equals(mPPhone)) {
                    String phoneTitle = LanguageUtils.getTranslateText("确定要拨打客服电话吗?", "Voulez-vous vraiment appeler?", "¿seguro que quieres llamar?", "Are you sure you want to call?");
                    tv_content.setText(phoneTitle);
                } else {
                    String phoneTitle = LanguageUtils.getTranslateText("确定要打电话吗?", "Voulez-vous vraiment appeler?", "¿seguro que quieres llamar?", "Are you sure you want to call?");
                    tv_content.setText(phoneTitle);
                }

            }

            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                if (view.getId() == R.id.tv_right) {
                    callPhone();
                }
                tDialog.dismiss();
            }
        });
    }

    private void callPhone() {
        if (!mPPhone.startsWith("tel:")) {
            mPPhone = "tel:" + mPPhone;
        }
        if (checkReadPermission(Manifest.permission.CALL_PHONE, 10021)) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(mPPhone)));
            mPPhone = "";
        }
    }

    public boolean checkReadPermission(String readPhone, int number) {
        boolean permission = false;
        int isOK = ContextCompat.checkSelfPermission((MainActivity) getActivity(), readPhone);
        if (isOK != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((MainActivity) getActivity(), new String[]{readPhone}, number);
        } else {
            permission = true;
        }
        return permission;
    }

    /**
     * 商品管理，和店铺设置
     */
    private void isStopShop(String mShopDatiTag) {
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("加载中.."));
        OkHttpUtil.request(OkHttpUtil.createService(StoreUtil.StoreApi.class).checkStore(UserManager.getInstance().getUser().getUserId()), new UI<ShopEntity>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return NewMineFragment.this;
            }

            @Override
            public void onSuccess(ShopEntity result) {
                LoadingDialog.hide();
                if (result != null) {
                    if (result.getStore() == null) {//待开店
                        StoreUtil.getInstance().init(null);
                        OpenShopActivity.startActivity(mContext);
                    } else if (result.getStore().getcStoreStatus() == StoreEntity.AUDIT_CLOSED) {//店铺已关闭
                        if ("1".equals(mShopDatiTag)) {
                            ToastUtil.show(LanguageUtils.getTranslateText("店铺已关闭,无法打开商品,如需要,请联系客服", "Le magasin est fermé, s'il vous plaît contacter le client pour l'opération", "La tienda está cerrada, póngase en contacto con El cliente para obtener más información", "The store has been closed. Please contact the customer if you need to operate"));
                        } else {
                            ToastUtil.show(LanguageUtils.getTranslateText("店铺已关闭,无法打开店铺,如需要,请联系客服", "Le magasin est fermé, s'il vous plaît contacter le client pour l'opération", "La tienda está cerrada, póngase en contacto con El cliente para obtener más información", "The store has been closed. Please contact the customer if you need to operate"));
                        }
                    } else {
                        StoreUtil.getInstance().init(result.getStore());
                        if (StoreUtil.getInstance().isOpened()) {
                            if ("1".equals(mShopDatiTag)) {
                                startActivity(new Intent(mContext, GoodsManagerActivity.class));
                            } else {
                                startActivity(new Intent(mContext, ShopManagerActivity.class));
                            }
                        } else {
                            OpenShopActivity.startActivity(mContext);
                        }
                    }
                }

            }

            @Override
            public void onFail(ResponeThrowable responeThrowable) {
                LoadingDialog.hide();
                ToastUtil.show(responeThrowable.getMsg());
            }

            @Override
            public void onGotoLogin(String msg) {
                LoginActivity.startActivity(mContext);
                LoadingDialog.hide();
            }
        });
    }

    private void clickTag(String tag) {
        switch (tag) {
            case orderTag://采购订单
                startActivity(new Intent(mContext, OrderActivity.class));
                break;
            case shopAttentionTag://店铺关注
                ShopAttActivity.startActivity(mContext);
                break;
            case collectionTag://商品收藏
                CommodityCollectionActivity.startActivity(mContext);
                break;
            case addressTag://收货地址
                startActivity(new Intent(mContext, AddressManagerActivity.class));
                break;
            case evaluateTag://评价
                startActivity(getCustomIntent(0));
                break;
            case answerTag://回复
                startActivity(getCustomIntent(1));
                break;
            case sellOrderTag://卖家-供应订单
                startActivity(new Intent(mContext, SellOrderActivity.class));
                break;
            case goodsManageTag://卖家-商品管理
                isStopShop("1");
                break;
            case shopManageTag://卖家-店铺管理
                isStopShop("2");
                break;
            case accountTag://账户管理
                startActivity(new Intent(mContext, AccountActivity.class));
                break;
            case settingTag://设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case inviteTag://邀请好友
                startActivity(new Intent(mContext, InvitaAmigosActivity.class));
                break;
            case couponTag://优惠券
                startActivity(new Intent(mContext, CouponActivity.class));
                break;
            case protocolTag://规则说明
                BannerDetailActivity.startActivity(mContext, AgreeOn.AGREE_PLATFORM_PROTOCOL1);
                break;
            case callTag://联系客服
                call("12345678900");
                break;
            case logisticsJoinTag://申请加入
                startActivity(new Intent(mContext, JoinLogisticsActivity.class));
                break;
            case switchIdentityTag://切换身份
                switchAnotherIdentities();
                break;
            case logisticsOrderTag://物流订单
                startActivity(new Intent(mContext, LogisticsOrderListActivity.class));
                break;
            case scanTag://Scan
                scanCode();
                break;
        }

    }

    /**
     * 扫码
     */
    public void scanCode() {
        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)) {
            startActivity(new Intent(mContext, CaptureActivity.class));
        } else {
            PermissionChecker.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 5777);
        }
    }


    /**
     * 切换为卖家，买家
     */
    private void switchAnotherIdentities() {
        //切换后  更新数据
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("切换中..."), 500L, () -> refreshData());

    }


    private void refreshData() {
        SharePreferenceUtil.setBoolean("currentMineIdentity", (!SharePreferenceUtil.getBoolean("currentMineIdentity", false)));
        initAdapter();
    }

    private void initToolList() {

        String title = LanguageUtils.getTranslateText("买家常用工具", "Outils courants pour les acheteurs", "Herramientas comunes para compradores", "Common tools for buyers");

        String item01 = LanguageUtils.getTranslateText("采购订单", "Ordre d'achat", "Ordenes de compra", "Purchase order");
        String item02 = LanguageUtils.getTranslateText("商品收藏", "Mes favoris", "Recogida de productos", "Commodity collection");
        String item03 = LanguageUtils.getTranslateText("店铺关注", "Boutiques abonnées", "Seguir tienda", "Favorite shop");
        String item04 = LanguageUtils.getTranslateText("收货地址", "Adresse de livraison", "Dirección de entrega", "Delivery address");
        String item05 = LanguageUtils.getTranslateText("待评价", "Evaluer", "Pendiente evaluación", "To be evaluated");

        String sellerTitle = LanguageUtils.getTranslateText("卖家常用工具", "Outils communs pour les vendeurs", "Herramientas comunes para vendedores", "Common tools for sellers");

        String sellerTitle01 = LanguageUtils.getTranslateText("供应订单", "Commande d'approvisionnement", "Pedidos de aprovisionamiento", "Supply order");
        String sellerTitle02 = LanguageUtils.getTranslateText("商品管理", "Gestion de la marchandise", "Gestión de productos", "Commodity management");
        String sellerTitle03 = LanguageUtils.getTranslateText("店铺设置", "Gestion de la boutique", "Configurar tienda", "Shop setting");
        String sellerTitle04 = LanguageUtils.getTranslateText("账户中心", "Mon compte", "Centro de cuentas", "Account Center");
        String sellerTitle05 = LanguageUtils.getTranslateText("待回复", "Répondre", "Pendiente respuesta", "Pending reply");

        String otherTitle = LanguageUtils.getTranslateText("其他工具", "Autres outils", "Otras herramientas", "Other tools");
        String otherTitle01 = LanguageUtils.getTranslateText("设置", "Paramètres", "Configurar", "Set up");
        String otherTitle02 = LanguageUtils.getTranslateText("邀请好友", "Inviter des amis", "Invita amigos", "Invite friends");
        String otherTitle03 = LanguageUtils.getTranslateText("优惠券", "Coupons", "Cupón", "Coupon");
        String otherTitle04 = LanguageUtils.getTranslateText("规则说明", "Description règle", "Reglas Descripción", "Rule description");
        String otherTitle05 = LanguageUtils.getTranslateText("联系客服", "Contactez-nous", "Llámanos", "Contact us");
        String otherTitle06 = LanguageUtils.getTranslateText("申请加入\n示例运输", "Ajouter je", "Añadir nosotros", "Join us");

        String otherTitle07 = LanguageUtils.getTranslateText("切换身份", "Changer d'identité", "Cambiar identidad", "Switch identities");

        String otherTitle08 = LanguageUtils.getTranslateText("物流订单", "Commande logistique", "Pedidos logísticos", "Logistics order");
        String otherTitle09 = LanguageUtils.getTranslateText("扫一扫", "Balayez tout", "Barrer El barrido", "Scan");


        List<ToolItemModel> buyerTool1 = new ArrayList<>();
        //买家common
        buyerTool1.add(new ToolItemModel(orderTag, item01, R.mipmap.icon_mine_a01));
        buyerTool1.add(new ToolItemModel(collectionTag, item02, R.mipmap.icon_mine_a02));
        buyerTool1.add(new ToolItemModel(shopAttentionTag, item03, R.mipmap.icon_mine_a03));
        buyerTool1.add(new ToolItemModel(addressTag, item04, R.mipmap.icon_mine_a04));
        buyerTool1.add(new ToolItemModel(evaluateTag, item05, R.mipmap.icon_mine_a05));
        //卖家common
        List<ToolItemModel> buyerTool3 = new ArrayList<>();
        buyerTool3.add(new ToolItemModel(sellOrderTag, sellerTitle01, R.mipmap.icon_mine_b01));
        buyerTool3.add(new ToolItemModel(goodsManageTag, sellerTitle02, R.mipmap.icon_mine_b02));
        buyerTool3.add(new ToolItemModel(shopManageTag, sellerTitle03, R.mipmap.icon_mine_b03));
        buyerTool3.add(new ToolItemModel(accountTag, sellerTitle04, R.mipmap.icon_mine_b04));
        buyerTool3.add(new ToolItemModel(answerTag, sellerTitle05, R.mipmap.icon_mine_b05));
        //其他common
        List<ToolItemModel> buyerTool2 = new ArrayList<>();
        buyerTool2.add(new ToolItemModel(settingTag, otherTitle01, R.mipmap.icon_mine_c01));
        buyerTool2.add(new ToolItemModel(inviteTag, otherTitle02, R.mipmap.icon_mine_c02));
        buyerTool2.add(new ToolItemModel(couponTag, otherTitle03, R.mipmap.icon_mine_c03));
        buyerTool2.add(new ToolItemModel(protocolTag, otherTitle04, R.mipmap.icon_mine_c04));
        buyerTool2.add(new ToolItemModel(callTag, otherTitle05, R.mipmap.icon_mine_c05));
        buyerTool2.add(new ToolItemModel(logisticsJoinTag, otherTitle06, R.mipmap.icon_mine_c06));
        buyerTool2.add(new ToolItemModel(logisticsOrderTag, otherTitle08, R.mipmap.icon_mine_c08));
        buyerTool2.add(new ToolItemModel(scanTag, otherTitle09, R.mipmap.icon_mine_c09));
        if (StoreUtil.getInstance().getStore() != null && UserManager.getInstance().isLogin())
            buyerTool2.add(new ToolItemModel(switchIdentityTag, otherTitle07, R.mipmap.icon_mine_c07));

        if (mMineToolList != null)
            mMineToolList.clear();//买家，卖家
        if (StoreUtil.getInstance().getStore() != null && UserManager.getInstance().isLogin() && SharePreferenceUtil.getBoolean("currentMineIdentity", false)) {//存在店铺
            mMineToolList.add(new MineToolModel(sellerTitle, buyerTool3));
        } else {
            mMineToolList.add(new MineToolModel(title, buyerTool1));
        }

        mMineToolList.add(new MineToolModel(otherTitle, buyerTool2));
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_new_mine;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
