/*
 * Runs the app's main screen, a bottom tab bar in which the home, sort, cart and mine tabs swap
 * fragments into one container through a FragmentLoader, while the publish tab checks the user's
 * store on the server before opening publishing. On start it sets up push handlers, prompts for
 * notification permission when more than two days have passed since the last prompt, observes the
 * chat SDK login result when a user is logged in, and asks the server whether a newer build
 * exists. Updates flow from checkForUpdates to isDownUrl, then to checkPermission or the
 * non-forced dialog, then to downUrl, with mOnUpdateListener reporting to whichever surface
 * mDownType selects and installApk finishing. onResume replays pending work kept in shared
 * preferences and activity fields, such as a forced install, an order page jump or a resumed
 * forced download.
 */
package com.gardavik.online.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.base.base.ShopEntity;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.ExtraModel;
import com.gardavik.online.MyApplication;
import com.gardavik.online.R;
import com.gardavik.online.activity.mine.LogisticsOrderListActivity;
import com.gardavik.online.activity.order.OrderActivity;
import com.gardavik.online.activity.publish.PublishActivity;
import com.gardavik.online.activity.purchase.PurchaseActivity;
import com.gardavik.online.activity.shop.OpenShopActivity;
import com.gardavik.online.activity.to.MsgDetailActivity;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.down.UpdateManager;
import com.gardavik.online.down.listener.OnUpdateListener;
import com.gardavik.online.fragment.CartFragment;
import com.gardavik.online.fragment.HomeFragment;
import com.gardavik.online.fragment.NewMineFragment;
import com.gardavik.online.fragment.NewSortFragment;
import com.gardavik.online.fragment.PublishFragment;
import com.gardavik.online.model.AppInfoModel;
import com.gardavik.online.module.ease.EaseHelper;
import com.gardavik.online.module.ease.chat.SplashViewModel;
import com.gardavik.online.module.ease.common.enums.Status;
import com.gardavik.online.module.ease.common.interfaceimplement.OnResourceParseCallback;
import com.gardavik.online.module.ease.common.net.Resource;
import com.gardavik.online.presenter.MainPrecenter;
import com.gardavik.online.scan.CaptureActivity;
import com.gardavik.online.util.FragmentLoader;
import com.gardavik.online.view.DownProgressDialog;
import com.gardavik.online.view.DownSettingDialog;
import com.gardavik.online.view.PermissionsAlignDialog;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.gardavik.user.login.UserObserver;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.chat.EMUserInfoManager;
import com.hyphenate.easeui.utils.RomUtils;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 首页
 */
public class MainActivity extends BaseActivity<MainPrecenter> implements MainPrecenter.MainUi, Animator.AnimatorListener {

    private HomeFragment mHomeFragment;//首页的Fragment
    private NewSortFragment mNewSortFragment;//分类的Fragment
    private CartFragment mCartFragment;//采购的Fragment
    private NewMineFragment mNewMineFragment;//我的的Fragment

    /**
     * Fragment behind the selected tab. It is preset to home in initData and moved by
     * setCuurrentFragment; tapping the publish tab never changes it.
     */
    public BaseFragment mCurrentFramgent = null;

    /**
     * Tab containers, each holding an icon and a label; setHomeTabSelected toggles the selected
     * state of those children.
     */
    private LinearLayout mLlHome, mLlSort, mLlPublish, mLlCart, mLlMe;
    private ImageView mIvHome, mIvSort, mIvPublish, mIvCart, mIvMe;
    private TextView mTvHome, mTvSort, mTvPublishShop, mTvCart, mTvMe;
    /**
     * Overlay holding the publish and purchase entries. showPublish fades it in and out, and
     * onAnimationEnd sets it GONE after a fade-out.
     */
    private View mIPublish;

    private LinearLayout mLlDialogPublish, mLlDialogPurchase;

    /**
     * Time of the last overlay toggle, used by showPublish to ignore toggles less than 300 ms
     * apart.
     */
    private long showDelayTime;

    //下载地址
    private String mDownloadUrl = "";

    //版本号
    private String mEditionName;
    //是否强制更新
    private boolean mIsUpdate = false;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    public MainPrecenter onCreatePresenter() {
        return new MainPrecenter(this);
    }

    @Override
    public int getStatusBarColor() {
        /**
         * 透明
         */
        return Color.TRANSPARENT;
    }

    /**
     * The publish tab always reports as visible; every other id falls through to BaseActivity.
     */
    @Override
    public boolean isVisible(int id) {
        if (id == R.id.ll_publish) {
            return true;
        }

        return super.isVisible(id);
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    /**
     * Presenter callback: any login-required response opens the login screen, whatever the error
     * text.
     */
    @Override
    public void onGotoLogin(String error) {
        LoginActivity.startActivity(mContext);
    }

    /**
     * Presenter-level success and failure need nothing here; upDeviceToken passes its own UI
     * callback for its request.
     */
    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onFail(ResponeThrowable e) {

    }

    /**
     * When a user is already logged in, StoreUtil.getInstance() is called now and its result
     * discarded; the returned observer repeats the same call on every user change in which the
     * manager reports a login.
     */
    @Override
    public UserObserver addObserver() {
        if (UserManager.getInstance().isLogin()) {
            StoreUtil.getInstance();
        }

        return new UserObserver() {

            @Override
            public void onChanged(UserManager manager, User user) {
                LogUtil.d(TAG, "UserObserver -> isLogin = " + manager.isLogin());
                if (UserManager.getInstance().isLogin()) {
                    StoreUtil.getInstance();
                }
            }
        };
    }

    /**
     * Order matters: the notification prompt and push setup run first, and the views, including
     * the bottom download bar used by the update callbacks, are bound before setTextString writes
     * the tab labels.
     */
    @Override
    public void initView() {
        //将是否刷新标签置为false
        SharePreferenceUtil.setBoolean("isCollarRoll", false);

        //推送权限
        promptNotificationSettings();
        // Registers the push message and click handlers and stores the current registration id in
        // mRegistrationId for upDeviceToken.
        pushSetting();

        //初始化控件
        mLlHome = (LinearLayout) findViewById(R.id.ll_home);
        mIvHome = (ImageView) findViewById(R.id.iv_home);
        mTvHome = (TextView) findViewById(R.id.tv_home);

        mLlSort = (LinearLayout) findViewById(R.id.ll_sort);
        mIvSort = (ImageView) findViewById(R.id.iv_sort);
        mTvSort = (TextView) findViewById(R.id.tv_sort);

        mLlPublish = (LinearLayout) findViewById(R.id.ll_publish);
        mIvPublish = (ImageView) findViewById(R.id.iv_publish);
        mTvPublishShop = (TextView) findViewById(R.id.tv_publish_shop);

        mLlCart = (LinearLayout) findViewById(R.id.ll_cart);
        mIvCart = (ImageView) findViewById(R.id.iv_cart);
        mTvCart = (TextView) findViewById(R.id.tv_cart);

        mLlMe = (LinearLayout) findViewById(R.id.ll_me);
        mIvMe = (ImageView) findViewById(R.id.iv_me);
        mTvMe = (TextView) findViewById(R.id.tv_me);

        mIPublish = findViewById(R.id.i_publish);
        mLlDialogPublish = (LinearLayout) findViewById(R.id.ll_dialog_publish);
        mLlDialogPurchase = (LinearLayout) findViewById(R.id.ll_dialog_purchase);

        // Bottom download bar; callBackDialog, the update listener and hideProgress touch these
        // views, so they must be bound before any update result arrives.
        mConDownProgress = findViewById(R.id.con_down_progress);
        mTvDownProgress = findViewById(R.id.tv_down_progress);

        setVisible(mLlHome);
        setVisible(mLlSort);
        setVisible(mLlPublish);
        setVisible(mLlCart);
        setVisible(mLlMe);

        setTextString();
    }

    /**
     * 设置导航栏文字
     */
    private void setTextString() {
        // Each call passes the Chinese text first, then French, Spanish and English versions, and
        // LanguageUtils picks the one for the current locale.
        LanguageUtils.setTextView(mTvHome, getString(R.string.home), "Daccueil", "Página", "Home");
        LanguageUtils.setTextView(mTvSort, getString(R.string.sort), "Classification", "Clasificación", "Sort");
        LanguageUtils.setTextView(mTvPublishShop, getString(R.string.publish), "Publier", "Publicar", "Publish");
        LanguageUtils.setTextView(mTvCart, getString(R.string.cart), "Prenez ça", "Adquisiciones", "Purchase");
        // The mine label passes a literal Chinese string instead of a string resource.
        LanguageUtils.setTextView(mTvMe, "我的", "Le mien", "Yo", "Mine");
    }

    /**
     * 跳转到首页
     */
    public void goHome() {
        // performClick runs the shared tab listener, so the home fragment loads and the highlight
        // moves exactly as on a real tap; the null check makes a call before initView has bound
        // the views do nothing.
        if (null != mLlHome) {
            mLlHome.performClick();
        }
    }

    /**
     * Fragments are created once here and reused for every later tab switch. The chat SDK login
     * result is observed only when a user is logged in at this point.
     */
    @Override
    public void initData() {
        //如果登陆了 需要连接sdk
        if (UserManager.getInstance().isLogin()) {
            loginSDK();
        }

        //创建各个Fragment
        mHomeFragment = new HomeFragment();
        mNewSortFragment = new NewSortFragment();
        mCartFragment = new CartFragment();
        mNewMineFragment = new NewMineFragment();

        mCurrentFramgent = mHomeFragment;

        // Maps each tab's layout id to the fragment shown in R.id.fl_content when that id is
        // loaded. The publish entry gets a PublishFragment that no field keeps.
        final FragmentLoader fragmentLoader = new FragmentLoader(getSupportFragmentManager(), R.id.fl_content)
                .add(R.id.ll_home, mHomeFragment)
                .add(R.id.ll_sort, mNewSortFragment)
                .add(R.id.ll_publish, new PublishFragment())
                .add(R.id.ll_cart, mCartFragment)
                .add(R.id.ll_me, mNewMineFragment);

        // Shared listener for the four fragment tabs. oldV remembers the last tab so it can be
        // un-highlighted and so a repeated tap on the same tab is ignored.
        View.OnClickListener listener = new View.OnClickListener() {
            View oldV = null;

            @Override
            public void onClick(View v) {
                // A tap on any of these tabs while the overlay is showing closes it first, even a
                // tap on the tab that is already selected.
                if (mIPublish.getVisibility() == View.VISIBLE) {
                    showPublish();
                }

                // After that, a re-tap on the selected tab stops here, so the fragment is not
                // reloaded.
                if (v == oldV) {
                    return;
                }

                // On the first click oldV is null, which setHomeTabSelected ignores.
                setHomeTabSelected((LinearLayout) oldV, false);
                setHomeTabSelected((LinearLayout) v, true);

                int visibleID = v.getId();
                setCuurrentFragment(v.getId());

                // The fragment is loaded by the tapped id only after mCurrentFramgent has been
                // updated for that id.
                fragmentLoader.load(visibleID);
                oldV = v;
            }
        };

        // The listener is attached to home and clicked before the other tabs get it, so home is
        // loaded and becomes oldV before any other tab can be tapped; performClick would do
        // nothing without the listener already attached.
        mLlHome.setOnClickListener(listener);
        mLlHome.performClick();

        mLlSort.setOnClickListener(listener);
        mLlCart.setOnClickListener(listener);
        mLlMe.setOnClickListener(listener);

        // The publish tab bypasses the shared listener: it never becomes oldV and never changes
        // mCurrentFramgent, and it goes straight to the store check when the network is up.
        mLlPublish.setOnClickListener((v) -> {
            if (!NetworkUtil.isNetConnected(mContext)) {
                ToastUtil.showNetError();
                return;
            }

            gotoPublish();
        });

        // The publish entry inside the overlay follows the same network check and store flow as
        // the publish tab.
        mLlDialogPublish.setOnClickListener((v) -> {
            if (!NetworkUtil.isNetConnected(mContext)) {
                ToastUtil.showNetError();
                return;
            }

            gotoPublish();
        });

        // The purchase entry opens PurchaseActivity with no network or login check.
        mLlDialogPurchase.setOnClickListener((v) -> {
            startActivity(new Intent(mContext, PurchaseActivity.class));
        });

        // The update check runs after the tabs are wired, so its dialogs appear over the loaded
        // home fragment.
        checkForUpdates();
    }

    /**
     * Maps a tab id to its fragment field. Unmatched ids, such as ll_publish, leave the previous
     * value in place.
     */
    private void setCuurrentFragment(int viewId) {
        switch (viewId) {
            case R.id.ll_home:
                mCurrentFramgent = mHomeFragment;
                break;
            case R.id.ll_sort:
                mCurrentFramgent = mNewSortFragment;
                break;
            case R.id.ll_cart:
                mCurrentFramgent = mCartFragment;
                break;
            case R.id.ll_me:
                mCurrentFramgent = mNewMineFragment;
                break;
            default:
                break;
        }
    }

    /**
     * Logged-out users go to login. Otherwise it asks the server for the user's store with a
     * loading indicator, and every callback path hides that indicator. No store leads to the
     * open-shop flow; a closed store (AUDIT_CLOSED) only shows a toast; any other store is cached
     * in StoreUtil and opens PublishActivity if isOpened() is true, otherwise OpenShopActivity. A
     * null entity does nothing beyond hiding the loading.
     */
    private void gotoPublish() {
        if (UserManager.getInstance().isLogin()) {
            showLoading("");
            OkHttpUtil.request(OkHttpUtil.createService(StoreUtil.StoreApi.class).checkStore(UserManager.getInstance().getUser().getUserId()), new UI<ShopEntity>() {

                @Override
                public LifecycleProvider getLifecycleProvider() {
                    return MainActivity.this;
                }

                @Override
                public void onGotoLogin(String error) {
                    hide();
                    LoginActivity.startActivity(mContext);
                }

                @Override
                public void onSuccess(ShopEntity entity) {
                    hide();
                    if (entity != null) {
                        if (entity.getStore() == null) {
                            // StoreUtil is initialised with null so it holds no store when the
                            // open-shop flow starts.
                            StoreUtil.getInstance().init(null);
                            OpenShopActivity.startActivity(mContext);
                        } else if (entity.getStore().getcStoreStatus() == StoreEntity.AUDIT_CLOSED) {
                            //3  已关闭
                            ToastUtil.show(LanguageUtils.getTranslateText("店铺已关闭,无法发布商品,如需要,请联系客服", "Le magasin a été fermé et ne peut pas publier les marchandises, Veuillez contacter le service client", "La tienda está cerrada, no se puede publicar El producto, póngase en contacto con El servicio al cliente", "The store has been closed, and products cannot be released. Please contact customer service"));
                        } else {
                            StoreUtil.getInstance().init(entity.getStore());
                            if (StoreUtil.getInstance().isOpened()) {
                                PublishActivity.startActivity(mContext);
                            } else {
                                OpenShopActivity.startActivity(mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFail(ResponeThrowable e) {
                    hide();
                }
            });

        } else {
            LoginActivity.startActivity(mContext);
        }
    }

    /**
     * Toggles the overlay. A call within 300 ms of the previous toggle is dropped, which matches
     * the longest animation: after a toggle at t=1000 ms, a call at 1250 ms is ignored and one at
     * 1320 ms proceeds. Opening selects the publish tab, rotates its icon to 45 degrees and fades
     * the overlay in over 200 ms; closing reverses the selection and rotation and fades out over
     * 300 ms.
     */
    private void showPublish() {
        if ((System.currentTimeMillis() - showDelayTime) < 300) {
            return;
        }

        showDelayTime = System.currentTimeMillis();
        if (mIPublish.getVisibility() != View.VISIBLE) {
            setHomeTabSelected(mLlPublish, true);
            // While the overlay is open, tapping the overlay itself closes it again through the
            // same toggle.
            mIPublish.setOnClickListener(v -> showPublish());
            mIvPublish.animate().rotation(45).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();

            mIPublish.setAlpha(0F);
            mIPublish.setVisibility(View.VISIBLE);
            // The view's animator keeps its last listener between animations, so it is cleared
            // here; otherwise a fade-in that follows a fade-out would end in onAnimationEnd and
            // hide the overlay.
            mIPublish.animate().alpha(1).setDuration(200).setListener(null).start();
        } else {
            setHomeTabSelected(mLlPublish, false);
            mIPublish.setOnClickListener(null);
            mIvPublish.animate().rotation(0).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();

            mIPublish.setAlpha(1F);
            // Only the fade-out registers this activity as the listener, so the overlay is set
            // GONE once it is fully transparent.
            mIPublish.animate().alpha(0).setDuration(300).setListener(this).start();
        }
    }

    /**
     * Sets the selected state on every direct child, the icon and the label, so their selector
     * resources switch together. A null view is ignored, which covers the first tab click.
     */
    private void setHomeTabSelected(LinearLayout view, boolean isSelected) {
        if (view != null) {
            for (int i = 0, len = view.getChildCount(); i < len; i++) {
                view.getChildAt(i).setSelected(isSelected);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Reached only from the fade-out started in showPublish, since the fade-in clears the
     * listener.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (mIPublish != null)
            mIPublish.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


    //*******版本更新相关代码**********
    //更新提示弹窗
    private DownProgressDialog mDownProgressDialog;
    //提示内容
    private String mDownContent;

    /**
     * Set when the user leaves for app settings from the forced-update permission dialog, so that
     * onResume checks the storage permission once more and then resets the flag.
     */
    private boolean mIsGotoSet = false;

    //下载提示类型 1-强制更新弹窗 2-非强制更新弹窗 3、4-底部进度栏
    private int mDownType = 0;

    /**
     * Asks the server for the latest build info with the fixed argument "sys". Success hands the
     * nested check model to isDownUrl, a login-required reply opens login, and failure only shows
     * the error message. downUrl calls this again when no download URL is held.
     */
    private void checkForUpdates() {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).checkForUpdates("sys"), new UI<AppInfoModel>() {

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return MainActivity.this;
            }

            @Override
            public void onSuccess(AppInfoModel appInfoModel) {
                if (appInfoModel != null) {
                    isDownUrl(appInfoModel.appInfoCheckModel);
                }
            }

            @Override
            public void onGotoLogin(String error) {
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable e) {
                ToastUtil.show(e.getMessage());
            }
        });
    }

    /**
     * Compares the server's edition, parsed as an int, with the installed version code. For
     * edition "105" against installed 104, the URL, name and content are stored, and an isUpdate
     * of "1" selects the forced flow (type 1, straight to the permission check); any other value
     * selects the optional dialog (type 2). Equal or lower editions change nothing.
     */
    private void isDownUrl(AppInfoModel.AppInfoCheckModel appInfoCheckModel) {
        try {
            int versionCode;
            //Api 28以上使用getLongVersionCode
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                // getLongVersionCode is cast to int, which keeps only its low 32 bits before the
                // comparison.
                versionCode = (int) packageInfo.getLongVersionCode();
            } else {
                versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            }

            //线上版本大于当前版本把更新地址返回
            if (Integer.parseInt(appInfoCheckModel.getEdition()) > versionCode) {
                mDownloadUrl = appInfoCheckModel.getDownloadUrl();
                mEditionName = appInfoCheckModel.getEditionName();
                mDownContent = appInfoCheckModel.getContent();
                mIsUpdate = "1".equals(appInfoCheckModel.getIsUpdate());
                if (mIsUpdate) {
                    //强制更新中间弹窗 禁止取消
                    mDownType = 1;
                    checkPermission();
                } else {
                    //非强制更新底部弹窗
                    mDownType = 2;
                    showDownUrl();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the optional-update dialog from the stored content, force flag and edition name; its
     * button result is routed to callBackDialog.
     */
    private void showDownUrl() {
        mDownProgressDialog = new DownProgressDialog(mContext, getSupportFragmentManager(), mDownContent, mIsUpdate, mEditionName);
        mDownProgressDialog.setCallBack(integer -> callBackDialog(integer));
    }

    /**
     * A result of 1 starts the permission check and then the download. Any other value closes the
     * choice: while the apk still needs downloading, mDownType becomes 3 and the bottom bar shows
     * progress instead of the dialog; otherwise the bar is hidden.
     */
    private void callBackDialog(Integer integer) {
        if (integer == 1) {
            checkPermission();
        } else {
            //尚未下载完成时显示底部进度栏
            if (mIsDownApk) {
                mDownType = 3;
                mConDownProgress.setVisibility(View.VISIBLE);
            } else {
                mConDownProgress.setVisibility(View.GONE);
            }
        }
    }

    //是否需要下载apk
    private boolean mIsDownApk = true;

    //是否正在下载
    private boolean mIsDownloading = false;

    //下载进度相关处理
    private OnUpdateListener mOnUpdateListener = new OnUpdateListener() {

        // Picks the progress surface by mDownType. The forced flow (1) builds its dialog only now,
        // since isDownUrl went straight to the permission check; the optional flow (2) reveals the
        // progress part of the existing dialog; type 3 already has the bottom bar showing.
        @Override
        public void onStartUpdate() {
            switch (mDownType) {
                case 1:
                    //强制更新弹窗
                    mDownProgressDialog = new DownProgressDialog(mContext, getSupportFragmentManager(), mDownContent, mIsUpdate, mEditionName);
                    break;
                case 2:
                    if (null != mDownProgressDialog) {
                        //非强制更新弹窗
                        mDownProgressDialog.setViewVisibility();
                    }
                    break;
                case 3:
                    //不需要处理
                    break;
                case 4:
                    mTvDownProgress.setText("下载中");
                default:
                    break;
            }
        }

        // Routes each progress value to the current surface: types 1 and 2 update the dialog,
        // types 3 and 4 write the bottom bar text, so 42 shows as "42%".
        @Override
        public void onProgress(int progress) {
            switch (mDownType) {
                case 1:
                case 2:
                    mDownProgressDialog.setCurrentProgress(progress);
                    break;
                case 3:
                case 4:
                    mTvDownProgress.setText(progress + "%");
                    break;
                default:
                    break;
            }
        }

        // Keeps the apk path so onResume can reopen the installer during a forced update, starts
        // the install, marks that no further download is needed, and clears the URL so onResume
        // will not start the download again. It then tears down whichever progress surface was in
        // use.
        @Override
        public void onApkDownloadFinish(final String apkPath) {
            mApkPath = apkPath;
            installApk(apkPath);
            mIsDownApk = false;
            mIsDownloading = false;
            //下载完成: 置空下载链接 退出应用回到应用可以直接安装
            mDownloadUrl = "";
            switch (mDownType) {
                case 1:
                case 2:
                    mDownProgressDialog.dismissDialog();
                    mDownProgressDialog = null;
                    break;
                case 3:
                case 4:
                    mConDownProgress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // A key of zero or less is treated as a bad download key and the download restarts through
        // downUrl; a positive key falls back to the browser with a "download failed" tip.
        @Override
        public void onUpdateFailed(long updateKey) {
            mIsDownloading = false;
            if (updateKey <= 0) {
                //传入错误的下载key 直接重新下载
                downUrl();
            } else {
                String tip = LanguageUtils.getTranslateText("下载失败", "échec du téléchargement", "Error al descargar", "Download failed");
                downBrowserUrl(tip);
            }
        }

        // Cancelling leaves mIsDownApk and mDownloadUrl unchanged, so a forced update can start
        // again on the next onResume.
        @Override
        public void onUpdateCanceled() {
            //取消下载
            mIsDownloading = false;
            ToastUtil.show("取消下载");
            hideProgress();
        }

        // Any download exception falls back to opening the URL in a browser.
        @Override
        public void onUpdateException() {
            mIsDownloading = false;
            String tip = LanguageUtils.getTranslateText("下载异常", "Exception de téléchargement", "Excepción de descarga", "Exception in downloading");
            downBrowserUrl(tip);
        }
    };

    /**
     * With no URL held, for example after a finished download cleared it, the server is queried
     * again instead. Otherwise mIsDownloading is set before handing off to UpdateManager so
     * onResume does not start a second download of a forced update.
     */
    private void downUrl() {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            checkForUpdates();
        } else {
            mIsDownloading = true;
            UpdateManager.getInstance().downloadNewestApkFile(mDownloadUrl, mOnUpdateListener, mEditionName);
        }
    }

    /**
     * Set only when a download finishes; while mIsUpdate is true, onResume reopens the installer
     * with it on every resume.
     */
    private String mApkPath;

    /**
     * From Android N on, the file is shared as a content URI from FileProvider with a read grant,
     * because file URIs can no longer be passed to another app; the authority string must match a
     * provider registered for the app, or getUriForFile throws. Older versions pass the file URI
     * directly. An empty path only logs and returns.
     */
    public void installApk(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            LogUtil.e("tag", "apkPath is null.");
            return;
        }

        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(MyApplication.getContext(), "com.gardavik.online.fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * Shows the reason followed by a note about switching to the browser, hides the current
     * progress surface, then opens mDownloadUrl as a browsable VIEW intent. It starts from the
     * application context, so NEW_TASK is required; when no app can handle the intent, the
     * exception is logged and an "update unavailable" toast is shown.
     */
    private void downBrowserUrl(String s) {
        String tip = LanguageUtils.getTranslateText(",即将跳转浏览器下载", ",Téléchargement du navigateur de reroutage", ",Está a punto de saltar a la descarga del explorador", ",Skip browser download soon");
        ToastUtil.show(s + tip);
        hideProgress();
        //传递url至浏览器下载
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(mDownloadUrl);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getApp().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("tag", "open browser failed: " + e.getMessage());
            ToastUtil.show(LanguageUtils.getTranslateText("无法使用更新功能", "Impossible d'utiliser la fonction de mise à jour", "No se puede utilizar la función de actualización", "Update function is not available"));
        }
    }

    /**
     * Closes whichever surface mDownType selects. The dialog field is cleared, so a later forced
     * start builds a new dialog instead of reusing a dismissed one.
     */
    private void hideProgress() {
        switch (mDownType) {
            case 1:
            case 2:
                if (mDownProgressDialog != null) {
                    mDownProgressDialog.dismissDialog();
                }
                mDownProgressDialog = null;
                break;
            case 3:
            case 4:
                mConDownProgress.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * With storage write permission the download starts at once; otherwise the request is sent
     * with code 1, and onRequestPermissionsResult resumes the flow.
     */
    private void checkPermission() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downUrl();
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // During a forced update with a finished download, every resume only reopens the installer
        // and skips all other resume work, so the user cannot move past the update.
        if (mIsUpdate && !TextUtils.isEmpty(mApkPath)) {
            installApk(mApkPath);
        } else {
            //推送权限提示
            EaseHelper.getInstance().showNotificationPermissionDialog();

            //刷新首页
            if (SharePreferenceUtil.getBoolean("isRefreshNavigationBar", false)) {
                // The navigation refresh flag is cleared right after use, so the jump to home
                // happens once per setting.
                goHome();
                SharePreferenceUtil.setBoolean("isRefreshNavigationBar", false);
            }

            /**
             * 跳转订单页面
             */
            if (SharePreferenceUtil.getInt("enterPageType", 0) == 1) {
                // enterPageType 1 requests an order page jump. A payIdentityType of 1 opens the
                // logistics order list; any other value opens OrderActivity on a tab chosen below.
                if (SharePreferenceUtil.getInt("payIdentityType", 0) == 1) {
                    //物流订单列表
                    gotoActivity(mContext, LogisticsOrderListActivity.class);
                } else {
                    Bundle logisticOrderBundle = new Bundle();
                    // A self_mention of "1" selects tab 4; any other value, including the empty
                    // default, selects tab 2.
                    logisticOrderBundle.putInt("tabType", "1".equals(SharePreferenceUtil.getString("self_mention", "")) ? 4 : 2);
                    gotoActivity(mContext, OrderActivity.class, logisticOrderBundle);
                }
                // Reset so the order jump fires only once per request.
                SharePreferenceUtil.setInt("enterPageType", 0);
            }


            //强制更新有待下载的地址且未在下载时 网络正常则继续下载
            if (NetworkUtil.isNetConnected(mContext)) {
                // With the network up, a pending forced update that is not already downloading is
                // retried on each resume until a finished download clears the URL.
                if (!TextUtils.isEmpty(mDownloadUrl) && mIsUpdate && !mIsDownloading) {
                    //如果网络正常的话 执行下载的动作
                    checkPermission();
                }
                // After returning from app settings, the permission is checked again once so the
                // forced download can continue if it was granted there.
                if (mIsGotoSet) {
                    //解开权限后 进行一次权限校验
                    checkPermission();
                    mIsGotoSet = false;
                }
            }

            //上传deviceToken
            upDeviceToken();

            // The flag is consumed once; the activity's launch intent extras msgID and role then
            // open the message detail page, the same keys gotoMsgDetail writes.
            if (SharePreferenceUtil.getBoolean("isJumeHome", false)) {
                SharePreferenceUtil.setBoolean("isJumeHome", false);
                //检测是否有启动参数
                if (getIntent() != null && getIntent().getExtras() != null) {
                    Bundle bundle = getIntent().getExtras();
                    ExtraModel extraModel = new ExtraModel(bundle.getString("msgID"), bundle.getString("role"));
                    gotoMsgDetail(extraModel);
                }
            }
        }
    }

    /**
     * Handles three independent request codes: 5777 for the camera used by scanning, 1 for storage
     * used by the update download, and 10021 for placing a phone call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5777) {
            //扫码权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(mContext, CaptureActivity.class));
            } else {
                //第一次打开app获取权限 第一次拒绝 下次弹框不提示再次拒绝
                boolean isFirst = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                //最终拒绝才需要进行提示
                if (isFirst) {
                    //X弹窗 引导用户进行二次获取权限
                    showAlignDialog(8);
                } else {
                    //非第一次 不提示获取 引导用户进去设置权限
                    showCancelDialog(8);
                }
            }
        }

        if (requestCode == 1) {
            //判断是否有权限了
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //应用进行下载的动作
                downUrl();
            } else {
                // Storage denials are handled only for the dialog flows (types 1 and 2). In the
                // forced flow a plain denial re-requests immediately and returns, so the user is
                // asked until they grant or block it; once blocked, a settings dialog appears, and
                // in both types the update dialog is closed with an "update unavailable" toast.
                if (mDownType == 1 || mDownType == 2) {
                    if (mDownType == 1) {
                        //强制更新时拒绝了权限
                        boolean isFirst = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                        if (!isFirst) {
                            //用户勾选了不再提示 引导用户去权限管理界面授权应用
                            showCancelDialog(1);
                        } else {
                            //再次请求权限
                            checkPermission();
                            return;
                        }
                    }
                    if (mDownProgressDialog != null) {
                        mDownProgressDialog.dismissDialog();
                        mDownProgressDialog = null;
                    }

                    ToastUtil.show(LanguageUtils.getTranslateText("无法使用更新功能", "Impossible d'utiliser la fonction de mise à jour", "No se puede utilizar la función de actualización", "Update function is not available"));
                }
            }
        }

        //监听电话权限变化
        if (requestCode == 10021) {
            // On denial it only shows a toast; otherwise callPhoneMine runs again, now with the
            // permission.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show((LanguageUtils.getTranslateText("请允许拨号权限后再试", "Veuillez autoriser et réessayer", "Por favor, autorice e intente de Nuevo", "Please authorize and try again")));
            } else {
                callPhoneMine();
            }
        }
    }

    /**
     * Passes request code 10021, the code onRequestPermissionsResult handles for the call
     * permission; the call is placed only when checkReadPermission returns true.
     */
    private void callPhoneMine() {
        String phone = "tel:" + "13800000000";
        if (checkReadPermission(Manifest.permission.CALL_PHONE, 10021)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
            startActivity(intent);
        }
    }

    /**
     * 底部下载进度栏
     */
    private ConstraintLayout mConDownProgress;
    /**
     * Shows "下载中" or the percentage while the bottom bar is in use (types 3 and 4).
     */
    private TextView mTvDownProgress;

    /**
     * Back needs two presses within 2000 ms: with mPressedTime at 0, a press at 10000 ms shows the
     * toast and stores 10000, and a press at 11500 ms (1500 ms later) calls backActivity. Back
     * key-down events return false without reaching super, so the default back handling never
     * runs; all other keys pass through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long nowTime = System.currentTimeMillis();
        //按下、按住不动时，永远都只会有一个down事件,autoRepeat,抬起时才会执行一次up事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((nowTime - mPressedTime) > 2000) {
                //两次点击事件的时间
                String tip = LanguageUtils.getTranslateText("再按一次退出程序", "Appuyez à nouveau sur pour quitter le programme", "Pulse de Nuevo para salir del Programa", "Press again to exit the program");
                ToastUtil.show(tip);
                mPressedTime = nowTime;
            } else {
                backActivity();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    //显示提示
    private void showAlignDialog(int type) {
        // Any button closes the dialog; only the right button in the scanning case (type 8)
        // re-requests the camera with code 5777.
        new PermissionsAlignDialog(type, mContext, getSupportFragmentManager(), new OnViewClickListener() {
            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                if (view.getId() == R.id.tv_right) {
                    //二次请求权限
                    if (type == 8) {
                        PermissionChecker.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 5777);
                    }
                }
                tDialog.dismiss();
            }
        });
    }

    //显示中间提示
    private void showCancelDialog(int type) {
        // Only the settings button reacts: it opens the app settings screen. Type 1 marks
        // mIsGotoSet so onResume checks the permission again, and type 8 also closes the dialog.
        new DownSettingDialog(type, mContext, getSupportFragmentManager(), new OnViewClickListener() {
            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                if (view.getId() == R.id.tv_mine_see) {
                    gotoSet();
                    if (type == 1) {
                        mIsGotoSet = true;
                    }
                    if (type == 8) {
                        tDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Opens the system app-details screen for this package, where the user can grant permissions
     * by hand.
     */
    private void gotoSet() {
        //引导用户跳转至权限设置
        Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
        startActivity(localIntent);
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long mPressedTime = 0;

    private SplashViewModel model;

    private String mRegistrationId;

    //连接sdk
    private void loginSDK() {
        // The ViewModel is scoped to this activity and its login data is observed with this
        // activity's lifecycle. A successful result pushes the store info to the chat profile
        // through updateInfo, and an error is only logged.
        model = new ViewModelProvider(this).get(SplashViewModel.class);

        model.getLoginData().observe(this, resource -> {
            parseResource(resource, new OnResourceParseCallback<Boolean>(true) {
                @Override
                public void onSuccess(Boolean data) {
                    LogUtil.e("ok", "-------获取聊天记录成功 " + data);
                    updateInfo();
                }

                @Override
                public void onError(int errorCode, String message) {
                    super.onError(errorCode, message);
                    LogUtil.e("ok", "-------获取聊天记录 error message = " + resource.getMessage());
                }
            });
        });
    }

    //更新店铺信息
    final void updateInfo() {
        // Runs only when a cached store has a non-empty name. Its id, name and status are written
        // as strings into the chat user's EXT attribute, so id 12, name "A" and status 1 become
        // {"storeName":"A","storeID":"12","storeState":"1"}.
        final StoreEntity store = StoreUtil.getInstance().getStore();

        if (store != null && !TextUtils.isEmpty(store.getcStoreName())) {
            String storeID = "" + store.getId();
            String storeName = "" + store.getcStoreName();
            String storeState = "" + store.getcStoreStatus();

            //更新店铺信息:storeName、storeID、storeState自定义属性
            JSONObject object = new JSONObject();
            try {
                object.put("storeName", "" + storeName);
                object.put("storeID", "" + storeID);
                object.put("storeState", "" + storeState);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any exception while obtaining the user-info manager is swallowed and leaves it null,
            // which ends the method without an update.
            EMUserInfoManager eMUserInfoManager = null;
            try {
                eMUserInfoManager = EMClient.getInstance().userInfoManager();
            } catch (Exception e) {
            }

            if (eMUserInfoManager == null) {
                return;
            }

            // Both update callbacks are empty, so success and failure of the profile update have
            // no effect here.
            eMUserInfoManager.updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType.EXT, object.toString(), new EMValueCallBack<String>() {
                @Override
                public void onSuccess(String obj) {

                }

                @Override
                public void onError(int error, String errorMsg) {

                }
            });

        }
    }

    /**
     * A null resource is ignored. SUCCESS hides loading and passes the data to onSuccess; ERROR
     * hides loading, shows the message as a toast unless hideErrorMsg is set, then calls onError;
     * LOADING forwards the data to onLoading. Any other status is dropped.
     */
    public <T> void parseResource(Resource<T> resource, OnResourceParseCallback<T> callback) {
        if (resource == null) {
            return;
        }

        if (resource.status == Status.SUCCESS) {
            callback.hideLoading();
            callback.onSuccess(resource.data);
        } else if (resource.status == Status.ERROR) {
            callback.hideLoading();
            if (!callback.hideErrorMsg) {
                ToastUtil.show(resource.getMessage());
            }
            callback.onError(resource.errorCode, resource.getMessage());
        } else if (resource.status == Status.LOADING) {
            callback.onLoading(resource.data);
        }
    }

    //初始化推送
    private void pushSetting() {
        // Called from initView and again from every upDeviceToken, so the handlers are registered
        // again and mRegistrationId is re-read before each upload.
        PushAgent mPushAgent = PushAgent.getInstance(mContext);

        //设置通知栏显示数量
        mPushAgent.setDisplayNotificationNumber(0);

        //获取注册id
        mRegistrationId = mPushAgent.getRegistrationId();

        //设置处理透传消息的回调
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 处理通知消息的方法
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                //消息内容msg调用msg.getRaw()获取。
                super.dealWithNotificationMessage(context, msg);
                // Each message handler calls super first, so the SDK's default handling still
                // runs; the overrides only add logging of the raw payload.
                LogUtil.e("lllllllll-ok---notification receiver:" + msg.getRaw().toString());
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context, msg);
            }

            /**
             * 处理自定义消息的方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                //消息内容msg调用msg.getRaw()获取。
                super.dealWithCustomMessage(context, msg);
                LogUtil.e("lllllllll-ok---custom receiver:" + msg.getRaw().toString());
            }

        };
        mPushAgent.setMessageHandler(messageHandler);

        //处理通知的点击事件
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                LogUtil.e("lllllllll-ok---click openActivity: " + uMessage.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                LogUtil.e("lllllllll-ok---click launchApp: " + msg.getRaw().toString());

                // After the default launch handling, the raw payload's "extra" string is read. A
                // missing key throws JSONException, which is logged, and extra stays empty, so
                // initExtra does nothing.
                JSONObject jsonObject = msg.getRaw();
                String extra = "";
                try {
                    extra = jsonObject.getString("extra");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                initExtra(extra);
            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
                LogUtil.e("lllllllll-ok---click dismissNotification: " + uMessage.getRaw().toString());
            }
        };
        mPushAgent.setNotificationClickHandler(clickHandler);
    }

    //注册上传deviceToken
    private void upDeviceToken() {
        // A stored userPhone means the device token still has to be uploaded. Only a successful
        // upload clears it; a failure or login-required reply leaves it in place, so the next
        // onResume tries again.
        String userPhone = SharePreferenceUtil.getString("userPhone", "");
        if (!TextUtils.isEmpty(userPhone)) {
            RomUtils.getDeviceManufacture();
            pushSetting();

            //上传deviceToken失败不重复上传
            mPresenter.upDeviceToken(userPhone, mRegistrationId, new UI<ObjectResult>() {

                @Override
                public LifecycleProvider getLifecycleProvider() {
                    return MainActivity.this;
                }

                @Override
                public void onSuccess(ObjectResult objectResult) {
                    SharePreferenceUtil.setString("userPhone", "");
                }

                @Override
                public void onFail(ResponeThrowable e) {

                }

                @Override
                public void onGotoLogin(String error) {

                }
            });
        }
    }

    /**
     * An empty extra is ignored; otherwise the JSON is parsed into ExtraModel, and a null parse
     * result opens nothing.
     */
    private void initExtra(String extra) {
        if (!TextUtils.isEmpty(extra)) {
            ExtraModel extraModel = (ExtraModel) GsonUtil.fromJson(extra, ExtraModel.class);
            if (extraModel != null) {
                gotoMsgDetail(extraModel);
            }
        }
    }

    /**
     * Uses the same role and msgID keys that onResume reads from the launch intent, so both the
     * push click path and the launch path open the detail page the same way.
     */
    private void gotoMsgDetail(ExtraModel extraModel) {
        Bundle bundle = new Bundle();
        bundle.putString("role", extraModel.getRole());
        bundle.putString("msgID", extraModel.getMsgId());
        gotoActivity(mContext, MsgDetailActivity.class, bundle);
    }

    /**
     * Only runs while notifications are off. lastDayTime holds the day of year of the last time
     * the dialog was closed, and 0 means it was never shown, since days of year start at 1. Today
     * 100 with last 97 gives 3 and prompts; last 98 gives 2 and does not. Across New Year, today 2
     * with last 364 and a 365-day previous year gives -362 + 365 = 3, so it prompts.
     */
    private void promptNotificationSettings() {
        if (!isNotificationEnabled(mContext)) {
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_YEAR);

            if (SharePreferenceUtil.getInt("lastDayTime", 0) == 0) {
                showDay(day);
            } else {
                int diff = day - SharePreferenceUtil.getInt("lastDayTime", 0);
                if (diff < 0) {
                    //跨年时加上上一年的天数
                    Calendar lastYear = (Calendar) c.clone();
                    lastYear.add(Calendar.YEAR, -1);
                    diff += lastYear.getActualMaximum(Calendar.DAY_OF_YEAR);
                }
                if (diff > 2) {
                    //超过2天就弹窗
                    showDay(day);
                }
            }
        }
    }

    /**
     * 显示弹框,并将点击的天数存储SP
     *
     * @param day
     */
    private void showDay(int day) {
        // The title and message are fixed Chinese text; the right button gets its Chinese label
        // only in the Chinese locale (type 0), while its colour is always set. Any click stores
        // today's day, so dismissing also delays the next prompt by more than two days, and only
        // the right button opens notification settings.
        DialogFactory.createCustomDialog(false, this, new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tvTitle, TextView tvContent, TextView tvLeft, TextView tvRight, View view) {
                tvTitle.setText("通知设置管理");
                tvContent.setText("检测到您未开启通知,只有开启通知,才能接收到示例商城的通知,是否开启？" + "(未设置成功,也可以在设置-通知设置管理上进行操作)");
                tvContent.setGravity(Gravity.CENTER);
                //中文环境
                if (LanguageUtils.getCurrentLocaleType() == 0) {
                    tvRight.setText("去开启");
                }
                tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_code_corlor));
            }

            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                if (view.getId() == R.id.tv_right) {
                    goToSetNotification(mContext);
                }
                SharePreferenceUtil.setInt("lastDayTime", day);
                tDialog.dismiss();
            }
        });
    }

    /**
     * 通知设置管理
     *
     * @param context
     */
    public static void goToSetNotification(Context context) {
        // API 26 and later use the official package extra. API 21 to 25 pass the "app_package" and
        // "app_uid" extras that the settings screen reads on those versions, and older versions
        // fall back to the app-details screen. NEW_TASK is set because the context may not be an
        // activity.
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 检测该包名所对应的应用消息通知是否开启
     *
     * @return true 为开启 false 为关闭
     */
    private boolean isNotificationEnabled(Context context) {
        // Any exception from the check counts as disabled, which lets the notification prompt
        // appear.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOpened;
    }
}
