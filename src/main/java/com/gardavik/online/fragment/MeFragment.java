package com.gardavik.online.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.gardavik.base.base.ShopEntity;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.RealNameAuthenticationActivity;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.activity.account.AccountActivity;
import com.gardavik.online.activity.account.WithdrawActivity;
import com.gardavik.online.activity.address.AddressManagerActivity;
import com.gardavik.online.activity.details.CouponActivity;
import com.gardavik.online.activity.details.GoodsManagerActivity;
import com.gardavik.online.activity.mine.CommodityCollectionActivity;
import com.gardavik.online.activity.mine.JoinLogisticsActivity;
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
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.presenter.MsgSetPresenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.base.NewStatusBarUtil;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserDetailEntity;
import com.gardavik.user.login.UserManager;
import com.hyphenate.chat.EMClient;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * "Me" tab: profile header, balance, message badge and buyer, seller and other tool rows.
 * MsgSetPresenter delivers user details back through the MsgSetUi callbacks below.
 */
public class MeFragment extends BaseFragment<MsgSetPresenter>
        implements MsgSetPresenter.MsgSetUi {
    private RelativeLayout mLlYellowOrder;
    private RelativeLayout mLlYellowCollect;
    private RelativeLayout mLlYellowShopLike;
    private RelativeLayout mLlYellowLocation;
    private RelativeLayout mLlGreenOrder;
    private RelativeLayout mLlGreenGoodsManager;
    private RelativeLayout mLlGreenShopSetting;
    private RelativeLayout mLlGreenCenter;
    private ConstraintLayout mConPeopleMsg;
    private RelativeLayout mLlToAnswer;
    private RelativeLayout mLlToEvaluated;
    private RelativeLayout mLlOther;
    private RelativeLayout mLlCallMine;
    private RelativeLayout mLlJoinLogistics;
    private RelativeLayout mLllInvitaAmigos;
    private RelativeLayout mLllCoupon;
    private RelativeLayout mLllRule;
    private ImageView mRivAvatar;
    private TextView mTvName;
    private TextView mTvVip;
    private ImageView mIvMineOpen;
    private TextView mTvMessage;
    private TextView mTvWithdraw;
    private TextView mTvYue;
    private TextView mTvMsgCount;
    /**
     * 30 seconds expressed in milliseconds.
     */
    private static final int REQUEST_DELAY = 30 * 1000;
    private TextView mTvMeShopSettingNumber;
    private RelativeLayout mRlWithDrawLayout;

    @Override
    public MsgSetPresenter onCreatePresenter() {
        return new MsgSetPresenter(this);
    }

    @Override
    public void initView() {
        mRlWithDrawLayout = findViewById(R.id.rl_withdraw_layout);
        mConPeopleMsg = findViewById(R.id.con_people_msg);
        mRivAvatar = findViewById(R.id.riv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvVip = findViewById(R.id.tv_vip);
        mIvMineOpen = findViewById(R.id.iv_mine_open);
        mTvMessage = findViewById(R.id.tv_message);
        mTvYue = findViewById(R.id.tv_yue);
        mTvWithdraw = findViewById(R.id.tv_withdraw);
        mLlYellowOrder = findViewById(R.id.ll_yellow_order);
        mLlYellowCollect = findViewById(R.id.ll_yellow_collect);
        mLlYellowShopLike = findViewById(R.id.ll_yellow_shop_like);
        mLlYellowLocation = findViewById(R.id.ll_yellow_location);
        mLlGreenOrder = findViewById(R.id.ll_green_order);
        mLlGreenGoodsManager = findViewById(R.id.ll_green_goods_manager);
        mLlGreenShopSetting = findViewById(R.id.ll_green_shop_setting);
        mTvMeShopSettingNumber = findViewById(R.id.tv_me_shop_setting_number);
        mLlGreenCenter = findViewById(R.id.ll_green_center);
        mLlToAnswer = findViewById(R.id.ll_to_answer);
        mLlToEvaluated = findViewById(R.id.ll_to_evaluated);
        mLlOther = findViewById(R.id.ll_other);
        mLlCallMine = findViewById(R.id.ll_call_mine);
        mLlJoinLogistics = findViewById(R.id.ll_join_logistics);
        mLllInvitaAmigos = findViewById(R.id.ll_invita_amigos);
        mLllCoupon = findViewById(R.id.ll_coupon);
        mLllRule = findViewById(R.id.ll_rule);
        mTvMsgCount = findViewById(R.id.tv_msg_count);

        mIvMineOpen.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                OpenShopActivity.startActivity(mContext);
            }
        });
        TextView tv_001 = findViewById(R.id.tv_001);
        TextView tv_002 = findViewById(R.id.tv_002);
        TextView tv_003 = findViewById(R.id.tv_003);
        TextView tv_004 = findViewById(R.id.tv_004);
        TextView tvA01 = findViewById(R.id.tv_a01);
        TextView tvA02 = findViewById(R.id.tv_a02);
        TextView tvA03 = findViewById(R.id.tv_a03);
        TextView tvA04 = findViewById(R.id.tv_a04);
        TextView tvA05 = findViewById(R.id.tv_a05);
        TextView tvB01 = findViewById(R.id.tv_b01);
        TextView tvB02 = findViewById(R.id.tv_b02);
        TextView tvB03 = findViewById(R.id.tv_b03);
        TextView tvB04 = findViewById(R.id.tv_b04);
        TextView tvB05 = findViewById(R.id.tv_b05);
        TextView tvC01 = findViewById(R.id.tv_c01);
        TextView tvC02 = findViewById(R.id.tv_c02);
        TextView tvC03 = findViewById(R.id.tv_c03);
        TextView tvC04 = findViewById(R.id.tv_c04);
        // These two labels are built with getTranslateText and set directly; all other labels go
        // through setTextView.
        String evaluer = LanguageUtils.getTranslateText("待评价", "Evaluer", "Pendiente evaluación", "To be evaluated");
        String respondre = LanguageUtils.getTranslateText("待回复", "Répondre", "Pendiente respuesta", "Pending reply");
        tvA05.setText(evaluer);
        tvB05.setText(respondre);
        LanguageUtils.setTextView(mTvMessage, "消息", "Messages", "Información", "News");
        LanguageUtils.setTextView(mTvWithdraw, "提现", "Extraire", "Retirar", "Withdraw");
        LanguageUtils.setTextView(tv_001, "可用余额", "Solde disponible", "Saldo disponible", "Available balance");
        LanguageUtils.setTextView(tv_002, "买家常用工具", "Outils courants pour les acheteurs", "Herramientas comunes para compradores", "Common tools for buyers");
        LanguageUtils.setTextView(tv_003, "卖家常用工具", "Outils communs pour les vendeurs", "Herramientas comunes para vendedores", "Common tools for sellers");
        LanguageUtils.setTextView(tv_004, "其他工具", "Autres outils", "Otras herramientas", "Other tools");
        LanguageUtils.setTextView(tvA01, "采购订单", "Ordre d'achat", "Ordenes de compra", "Purchase order");
        LanguageUtils.setTextView(tvA02, "商品收藏", "Mes favoris", "Recogida de productos", "Commodity collection");
        LanguageUtils.setTextView(tvA03, "店铺关注", "Boutiques abonnées", "Seguir tienda", "Favorite shop");
        LanguageUtils.setTextView(tvA04, "收货地址", "Adresse de livraison", "Dirección de entrega", "Delivery address");
        LanguageUtils.setTextView(tvB01, "供应订单", "Commande d'approvisionnement", "Pedidos de aprovisionamiento", "Supply order");
        LanguageUtils.setTextView(tvB02, "商品管理", "Gestion de la marchandise", "Gestión de productos", "Commodity management");
        LanguageUtils.setTextView(tvB03, "店铺设置", "Gestion de la boutique", "Configurar tienda", "Shop setting");
        LanguageUtils.setTextView(tvB04, "账户中心", "Mon compte", "Centro de cuentas", "Account Center");
        LanguageUtils.setTextView(tvC01, "设置", "Paramètres", "Configurar", "Set up");
        LanguageUtils.setTextView(tvC02, "邀请好友", "Inviter des amis", "Invita amigos", "Invite friends");
        LanguageUtils.setTextView(tvC03, "优惠券", "Coupons", "Cupón", "Coupon");
        LanguageUtils.setTextView(tvC04, "规则说明", "Description règle", "Reglas Descripción", "Rule description");
    }

    @Override
    public void initDataFragment() {
        // Rows wrapped in OnLoginClickListener run their action from onLoginClick. Settings, the
        // service call and the rule page use plain listeners instead.
        mConPeopleMsg.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, MsgSetActivity.class));
            }
        });
        mTvMessage.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                ConversationListActivity.startActivity(mContext);
            }
        });
        mLlYellowOrder.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, OrderActivity.class));

            }
        });
        mLlYellowCollect.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                CommodityCollectionActivity.startActivity(mContext);
            }
        });
        mLlYellowShopLike.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                ShopAttActivity.startActivity(mContext);
            }
        });
        mLlYellowLocation.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, AddressManagerActivity.class));
            }
        });
        mLlGreenOrder.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, SellOrderActivity.class));
            }
        });
        mLlGreenGoodsManager.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // Goods management and shop setting both go through a server store check first
                // instead of opening directly.
                isStopShop("1");
            }
        });
        mLlGreenShopSetting.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                isStopShop("2");
            }
        });
        mLlGreenCenter.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, AccountActivity.class));
            }
        });
        mLlToAnswer.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {

                startActivity(getCustomIntent(1));
            }
        });
        mLlToEvaluated.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {

                startActivity(getCustomIntent(0));
            }
        });
        mLlOther.setOnClickListener(view -> startActivity(new Intent(mContext, SettingActivity.class)));

        mLlCallMine.setOnClickListener(view -> call("10000000000"));
        mLllInvitaAmigos.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, InvitaAmigosActivity.class));
            }
        });
        mLlJoinLogistics.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, JoinLogisticsActivity.class));
            }
        });
        mLllCoupon.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, CouponActivity.class));
            }
        });
        mLllRule.setOnClickListener(view -> BannerDetailActivity.startActivity(mContext, AgreeOn.AGREE_PLATFORM_PROTOCOL1));

        // The block opens the account center, while the withdraw text inside it has its own
        // listener that opens WithdrawActivity.
        mRlWithDrawLayout.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                Intent intent = new Intent(mContext, AccountActivity.class);
                startActivity(intent);
            }
        });
        mTvWithdraw.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                WithdrawActivity.startActivity(mContext);
            }
        });
    }


    /**
     * Holds the number between showing the confirmation dialog, the permission request and the
     * actual call. It may carry a "tel:" prefix once callPhone has run.
     */
    private String mPPhone = "";
    public void call(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(LanguageUtils.getTranslateText(
                    "手机号码为空",
                    "Le numéro de portable est vide",
                    "El número de teléfono está vacío",
                    "The mobile phone number is empty"));
            return;
        }
        // Stored in a field because the dialog callbacks and the permission result read it later,
        // after this method has returned.
        mPPhone = phone;
        DialogFactory.createCustomDialog(getActivity(), new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tvTitle, TextView tvContent, TextView tvLeft, TextView tvRight, final View rootView) {
                tvTitle.setText(LanguageUtils.getKindlyReminder("提示"));
                tvContent.setText(LanguageUtils.getTranslateText(
                        "10000000000".equals(mPPhone)?"确定要拨打客服电话吗?":"确定要打电话吗?",
                        "Voulez-vous vraiment appeler?",
                        "¿seguro que quieres llamar?",
                        "Are you sure you want to call?"));

            }

            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                // Only the right-hand button places the call. Any registered click, including that
                // one, dismisses the dialog.
                if (view.getId() == R.id.tv_right) {
                    callPhone();
                }
                tDialog.dismiss();
            }
        });
    }

    private void callPhone() {
        // Guards against prefixing twice: a denied first attempt leaves "tel:" already on mPPhone,
        // and callPhone runs again from onRequestPermissionsResult.
        if (!mPPhone.startsWith("tel:")) {
            mPPhone = "tel:" + mPPhone;
        }
        // Permission is checked on every attempt, including retries from the permission result.
        // When it is not yet granted, a request is issued and mPPhone is kept, so the later retry
        // still knows the number. It is cleared only after the call intent has started.
        if (checkReadPermission(Manifest.permission.CALL_PHONE, 10021)) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(mPPhone)));
            mPPhone = "";
        }
    }

    public boolean checkReadPermission(String permission, int requestCode) {
        boolean pass = true;
        // The host activity is cast to MainActivity for both the check and the request. This
        // fragment must therefore be attached to a MainActivity when a call is placed.
        if (ContextCompat.checkSelfPermission(((MainActivity) getActivity()), permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((MainActivity) getActivity(),
                    new String[]{permission}, requestCode);
            pass = false;
        }
        return pass;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 10021 must stay equal to the request code passed in callPhone, or the retry never
        // happens.
        if (requestCode == 10021) {
            // An empty permissions array falls through to callPhone, which checks the permission
            // again rather than assuming it was granted. Only an explicit non-granted first result
            // shows the toast.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(LanguageUtils.getTranslateText(
                        "请允许拨号权限后再试",
                        "Veuillez autoriser et réessayer",
                        "Por favor, autorice e intente de Nuevo",
                        "Please authorize and try again"));
            } else {
                callPhone();
            }
        }
    }

    /**
     * pType tells EvaluatedOrAnswerActivity which list to show. The answer row passes 1 and the
     * evaluated row passes 0.
     */
    private Intent getCustomIntent(int pType) {
        Intent intent = new Intent(mContext, EvaluatedOrAnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("pType", pType);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * pL selects the destination once the store check passes: "1" opens goods management, anything
     * else opens shop management. A loading dialog covers the request and is hidden on success or
     * failure.
     */
    private void isStopShop(final String pL){
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("加载中.."));
        OkHttpUtil.request(OkHttpUtil.createService(StoreUtil.StoreApi.class)
                .checkStore(UserManager.getInstance().getUser().getUserId()), new UI<ShopEntity>() {
            // Ties the request to this fragment's lifecycle provider.
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return MeFragment.this;
            }

            @Override
            public void onSuccess(ShopEntity data) {
                LoadingDialog.hide();
                // A null body only hides the loading dialog; no screen is opened.
                if (data != null) {
                    // No store on the server resets the cached store to null, so later checks such
                    // as the open-shop icon see no store. The user is then sent to open one.
                    if (data.getStore() == null){
                        StoreUtil.getInstance().init(null);
                        OpenShopActivity.startActivity(mContext);
                    } else if(data.getStore().getcStoreStatus() == StoreEntity.AUDIT_CLOSED){
                        if ("1".equals(pL)){
                            ToastUtil.show(LanguageUtils.getTranslateText(
                                    "店铺已关闭,无法打开商品,如需要,请联系客服",
                                    "Le magasin est fermé, s'il vous plaît contacter le client pour l'opération",
                                    "La tienda está cerrada, póngase en contacto con El cliente para obtener más información",
                                    "The store has been closed. Please contact the customer if you need to operate"));
                        } else {
                            ToastUtil.show(LanguageUtils.getTranslateText(
                                    "店铺已关闭,无法打开店铺,如需要,请联系客服",
                                    "Le magasin est fermé, s'il vous plaît contacter le client pour l'opération",
                                    "La tienda está cerrada, póngase en contacto con El cliente para obtener más información",
                                    "The store has been closed. Please contact the customer if you need to operate"));
                        }
                    }else {
                        // The store is cached before isOpened is read, so isOpened reflects this
                        // response rather than an earlier one.
                        StoreUtil.getInstance().init(data.getStore());
                        if (StoreUtil.getInstance().isOpened()) {
                            if ("1".equals(pL)){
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
            public void onGotoLogin(String msg) {
                LoadingDialog.hide();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LoadingDialog.hide();
                ToastUtil.show(throwable.getMsg());
            }
        });
    }

    @Override
    public void onVisible(boolean isVisible) {
        // When hosted by MainActivity, only the fragment currently shown there may restyle the
        // status bar and refresh. A hidden tab reporting visibility would otherwise override the
        // visible tab's styling. Outside MainActivity this check is skipped.
        if (getActivity() instanceof MainActivity
                && !(((MainActivity) getActivity()).mCurrentFramgent instanceof MeFragment)) {
            return;
        }
        if (isVisible) {
            NewStatusBarUtil.setTransparentForWindow(getActivity());
            NewStatusBarUtil.setDarkMode(getActivity());
            boolean isLogin = UserManager.getInstance().isLogin();
            // The header and balance are drawn first from the cached user. requestUserDetail then
            // refreshes them through onSuccess when the server answers.
            setUserMsg();
            setUserInfoMsg();
            if (isLogin){
                // The open-shop icon shows only while no store is cached for the logged-in user.
                mIvMineOpen.setVisibility(StoreUtil.getInstance().getStore() == null ? View.VISIBLE : View.GONE);
                mPresenter.requestUserDetail();
                setCountMsg();
            } else {
                // Logged out hides the badge without a request. INVISIBLE keeps its layout space,
                // unlike GONE.
                mTvMsgCount.setVisibility(View.INVISIBLE);
            }
        }
    }


    private void setUserInfoMsg() {
        boolean isLogin = UserManager.getInstance().isLogin();
        User user = UserManager.getInstance().getUser();
        // The balance needs both a login and a loaded detail entity; until requestUserDetail
        // succeeds it stays blank.
        if (isLogin && user.getUserDetailEntity() != null) {
            mTvYue.setText(NumberUtil.getPrice(user.getUserDetailEntity().getBalance()));
        } else {
            mTvYue.setText("");
        }
    }

    private void setUserMsg() {
        if (UserManager.getInstance().isLogin()) {
            User user = UserManager.getInstance().getUser();
            // Placeholder and error both use the logo, so a missing or failing avatar URL still
            // shows the logo.
            Glide.with(this).load(user.getAvatar())
                    .placeholder(R.drawable.ic_logo)
                    .error(R.drawable.ic_logo)
                    .into(mRivAvatar);
            if (TextUtils.isEmpty(user.getNickName())) {
                mTvName.setText("");
                mTvVip.setText("");
            } else {
                mTvName.setText(user.getNickName());
                mTvVip.setText("");
            }
        } else {
            LanguageUtils.setTextView(mTvName, "点击登录", "Cliquez sur connexion", "Haga clic en iniciar sesión", "Click login");
            mTvVip.setText("");
            // Reloading into the same view with the logo replaces any avatar left over from a
            // previous login.
            Glide.with(this)
                    .load("")
                    .placeholder(R.drawable.ic_logo)
                    .error(R.drawable.ic_logo)
                    .into(mRivAvatar);
        }
    }

    private void setCountMsg() {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class)
                .getMsCount(""), new UI<BaseCommonModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return MeFragment.this;
            }

            @Override
            public void onSuccess(BaseCommonModel data) {
                if (data != null){

                    // The badge sums chat unread messages from the IM client with platform and
                    // order unread counts from the server. For example, 3 + 50 + 60 = 113 is shown
                    // as "99+", and 0 hides the badge.
                    int total = EMClient.getInstance().chatManager().getUnreadMessageCount()
                            +data.getUnreadPlatformMsCount()
                            + data.getUnreadOrderMsCount();

                    if (total > 0){
                        mTvMsgCount.setVisibility(View.VISIBLE);
                        if (total > 99){
                            mTvMsgCount.setText("99+");
                        } else {
                            mTvMsgCount.setText(""+total);
                        }
                    } else {
                        mTvMsgCount.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onGotoLogin(String msg) {
                LoginActivity.startActivity(mContext);
            }

            // A failed count request leaves the badge as it was.
            @Override
            public void onFail(ResponeThrowable throwable) {

            }
        });
    }

    private void setShopMsg() {
        if (!UserManager.getInstance().isLogin() || !StoreUtil.getInstance().isInited()) {
            mTvMeShopSettingNumber.setVisibility(View.GONE);
            return;
        }
        int status = StoreUtil.getInstance().getStore().getStoreStatus();
        switch (status) {
            case StoreEntity.AUDITING:
                mTvMeShopSettingNumber.setTextSize(9);
                mTvMeShopSettingNumber.setText("待审核");
                mTvMeShopSettingNumber.setVisibility(View.VISIBLE);
                break;
            case StoreEntity.AUDIT_FAIL:
                mTvMeShopSettingNumber.setTextSize(9);
                mTvMeShopSettingNumber.setText("未通过");
                mTvMeShopSettingNumber.setVisibility(View.VISIBLE);
                break;
            case StoreEntity.AUDIT_SCUCCESS:
                mTvMeShopSettingNumber.setText("");
                mTvMeShopSettingNumber.setVisibility(View.GONE);
                break;
            case StoreEntity.AUDIT_CLOSED:
                mTvMeShopSettingNumber.setTextSize(11);
                mTvMeShopSettingNumber.setText("关店");
                mTvMeShopSettingNumber.setVisibility(View.VISIBLE);
                break;
            default:
                mTvMeShopSettingNumber.setText("去开通");
                mTvMeShopSettingNumber.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSuccess(ObjectResult result) {
        // Only user-detail results are handled; any other ObjectResult is ignored.
        if (result instanceof UserDetailEntity.AdapterEntity) {
            UserDetailEntity.AdapterEntity adapterEntity = (UserDetailEntity.AdapterEntity) result;
            if (!adapterEntity.isEmpty()) {
                User user = UserManager.getInstance().getUser();
                // The detail entity is stored on the shared user object, so setUserInfoMsg and
                // later screens read the fresh balance.
                user.setUserDetailEntity(adapterEntity.getUserDetail());
                setUserInfoMsg();
                // The avatar is reloaded only when the head picture actually changed, which avoids
                // a Glide reload on every refresh.
                if (!user.getAvatar().equals(adapterEntity.getUserDetail().getHeadPicture())) {
                    user.setAvatar(adapterEntity.getUserDetail().getHeadPicture());
                    setUserMsg();
                }
            }
        }
    }

    @Override
    public void onFail(ResponeThrowable throwable) {

    }

    @Override
    public void onGotoLogin(String msg) {
        LoginActivity.startActivity(mContext);
    }

    private void noRealNameDialog() {
        new TDialog.Builder(getFragmentManager())
                .setLayoutRes(R.layout.dialog_realname_start_hint)
                .setScreenHeightAspect(mContext)
                .setDialogNotAnimation()
                .addOnClickListener(R.id.riv_avatar, R.id.bt_authentication, R.id.tv_hint)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        if (view.getId() == R.id.bt_authentication) {
                            RealNameAuthenticationActivity.startActivity(mContext);
                            tDialog.dismiss();
                        }
                    }
                }).create().show();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_me_layout;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
