/*
 * Shows the settings screen and runs the in-app update flow. initView fills every label in one of
 * four languages, and initData wires each row to another screen, to clearing the cache, to the
 * notification settings, to account cancellation or to logout. Checking for updates compares the
 * server's edition with the installed version code; a forced update asks for storage permission
 * and downloads at once, while an optional one first shows DownProgressDialog. UpdateManager
 * reports through mOnUpdateListener, whose behaviour switches on the shared mDownType, so that
 * field must be set before a download starts. onResume relaunches a pending forced install and
 * re-checks permission after a trip to system settings.
 */
package com.gardavik.online.activity.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.FileSizeUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.MyApplication;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.down.UpdateManager;
import com.gardavik.online.down.listener.OnUpdateListener;
import com.gardavik.online.model.AppInfoModel;
import com.gardavik.online.module.ease.EaseHelper;
import com.gardavik.online.view.DownProgressDialog;
import com.gardavik.online.view.DownSettingDialog;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.language.LocalManageUtil;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.UserManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.message.PushAgent;

import java.io.File;

/**
 * 设置   手机通知--设置
 */
public class SettingActivity extends BaseActivity {

    private TitleView mTitleView;

    private LinearLayout mLlContent;

    private RelativeLayout rlMultilingual;

    private RelativeLayout mRlPeople01;
    private TextView mTvPeopleMsg;
    private TextView mTvSetMsgValue;
    private ImageView mIvArrow;

    private RelativeLayout mRlSetPassword;
    private TextView mTvSetPassword;
    private TextView mTvSetPasswordValue;
    private ImageView mIvArrow02;

    private RelativeLayout mRlClearCache;
    private TextView mTvClearCache;
    private TextView mTvClearCacheValue;
    private ImageView mIvArrow03;

    private RelativeLayout mRlAboutUs;
    private TextView mTvAboutUs;
    private TextView mTvAboutUsValue;
    private ImageView mIvArrow05;

    private RelativeLayout mRlContactUs;
    private TextView mTvContactUs;
    private TextView mTvContactUsValue;

    private ImageView mIvArrow04;

    private Button mBtLoginOut;

    private RelativeLayout mRelCheckUpdate;
    private TextView tvCheckUpdateValue;

    private String mDownloadUrl = "";  // 下载地址
    private boolean mIsUpdate = false;  // 是否强制更新
    /**
     * Chosen per update: 1 is a forced update shown in a dialog and 2 is an optional update shown
     * in a dialog. callBackDialog sets 3 when the dialog is left before an APK exists, and 3 and 4
     * drive the inline bar mConDownProgress. 0 means no update has been chosen yet, so every
     * switch on this field ignores it.
     */
    private int mDownType = 0;   // 下载区分
    /**
     * Kept after a finished download so onResume can start the installer again while a forced
     * update is pending.
     */
    private String mApkPath;  // apk地址
    /**
     * Cleared only in onApkDownloadFinish; after that callBackDialog hides the inline bar instead
     * of showing it.
     */
    private boolean mIsDownApk = true;   //获取是否下载
    private DownProgressDialog mDownProgressDialog;  // 下载弹框
    private String mEditionName;  // 下载弹框title
    private String mDownContent;  // 下载内容
    private ConstraintLayout mConDownProgress;  // 下载进度
    private TextView mTvDownProgress;  // 下载进度数值
    private TextView mTvMultilingual;

    /**
     * 下载监听
     */
    private OnUpdateListener mOnUpdateListener = new OnUpdateListener() {
        // Type 1 reaches the download without showDownUrl, so its dialog is created here. Type 2
        // reuses the dialog from showDownUrl, switches it to its progress view and records the URL
        // under the "downloadUrl" preference. Type 4 reveals the inline bar, and type 3 changes
        // nothing visible.
        @Override
        public void onStartUpdate() {
            switch (mDownType) {
                case 1:
                    mDownProgressDialog = new DownProgressDialog(mContext, getSupportFragmentManager(), mDownContent, mIsUpdate, mEditionName);
                    break;
                case 2:
                    if (mDownProgressDialog != null) {
                        mDownProgressDialog.setViewVisibility();
                    }
                    // 是否是后台下载的无法中断
                    SharePreferenceUtil.setString("downloadUrl", mDownloadUrl);
                    break;
                case 4:
                    mConDownProgress.setVisibility(View.VISIBLE);
                    mTvDownProgress.setText("下载中");
                    break;
            }
        }

        // Types 1 and 2 forward progress to the dialog, so mDownProgressDialog must already exist,
        // which onStartUpdate or showDownUrl ensures. Types 3 and 4 print the number instead: a
        // progress of 42 shows "42%". From 99 on, the "downloadUrl" preference is cleared early
        // because the last percent can take a long time to arrive.
        @Override
        public void onProgress(int progress) {
            switch (mDownType) {
                case 1:
                case 2:
                    mDownProgressDialog.setCurrentProgress(progress);
                    break;
                case 3:
                case 4:
                    if (progress >= 99) { // 下载完成时进度条很久才下载完成
                        SharePreferenceUtil.setString("downloadUrl", "");
                    }
                    mTvDownProgress.setText(progress + "%");
                    break;
            }
        }

        // The installer is launched before the progress UI is torn down. mIsDownApk becomes false
        // so later dialog callbacks hide the inline bar. For types 3 and 4 the stored
        // "downloadUrl" is cleared a second time, in case progress never reached 99.
        @Override
        public void onApkDownloadFinish(String apkPath) {
            mApkPath = apkPath;
            installApk(apkPath);
            mIsDownApk = false;

            switch (mDownType) {
                case 1:
                case 2:
                    mDownProgressDialog.dismissDialog();
                    mDownProgressDialog = null;
                    break;
                case 3:
                case 4:
                    SharePreferenceUtil.setString("downloadUrl", "");
                    mConDownProgress.setVisibility(View.GONE);//下载去安装时，改状态栏显示隐藏
                    break;
            }
        }

        // An error code of 0 or below retries through downUrl, which first re-requests update info
        // if no URL is known. Any positive code gives up and hands mDownloadUrl to the browser.
        @Override
        public void onUpdateFailed(long errorCode) {
            // 下载失败打开浏览器下载
            if (errorCode <= 0) {
                downUrl();
                return;
            }

            String fail = LanguageUtils.getTranslateText("下载失败", "échec du téléchargement", "Error al descargar", "Download failed");
            downBrowserUrl(fail);
        }

        // Tears down whichever progress UI mDownType selected, so a value of 0 leaves the screen
        // untouched.
        @Override
        public void onUpdateCanceled() {
            ToastUtil.show("取消下载");
            hideProgress();
        }

        // Treated like a positive-code failure: a toast, then the browser fallback.
        @Override
        public void onUpdateException() {
            String fail = LanguageUtils.getTranslateText("下载异常", "Exception de téléchargement", "Excepción de descarga", "Exception in downloading");
            downBrowserUrl(fail);
        }
    };
    /**
     * Set by gotoSet when the user leaves for the system app settings; onResume runs
     * checkPermission once and clears it.
     */
    private boolean mIsGotoSet = false;


    /**
     * Only looks up views and sets localized text; no listeners are attached here. Each
     * translation call passes Chinese, French, Spanish and English variants in that order.
     */
    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("设置", "Paramètres", "Configurar", "Set up"));
        mLlContent = findViewById(R.id.ll_content);
        rlMultilingual = findViewById(R.id.rl_multilingual);
        mRlPeople01 = findViewById(R.id.rl_people_01);
        mTvPeopleMsg = findViewById(R.id.tv_people_msg);
        mTvSetMsgValue = findViewById(R.id.tv_set_msg_value);
        mIvArrow = findViewById(R.id.iv_arrow);
        mRlSetPassword = findViewById(R.id.rl_set_password);
        mTvSetPassword = findViewById(R.id.tv_set_password);
        mTvSetPasswordValue = findViewById(R.id.tv_set_password_value);
        mIvArrow02 = findViewById(R.id.iv_arrow_02);
        mRlClearCache = findViewById(R.id.rl_clear_cache);
        mTvClearCache = findViewById(R.id.tv_clear_cache);
        mTvClearCacheValue = findViewById(R.id.tv_clear_cache_value);
        mIvArrow03 = findViewById(R.id.iv_arrow_03);
        mRlAboutUs = findViewById(R.id.rl_about_us);
        mTvAboutUs = findViewById(R.id.tv_about_us);
        mTvAboutUsValue = findViewById(R.id.tv_about_us_value);
        mIvArrow05 = findViewById(R.id.iv_arrow_05);
        mRlContactUs = findViewById(R.id.rl_contact_us);
        mTvContactUs = findViewById(R.id.tv_contact_us);
        mTvContactUsValue = findViewById(R.id.tv_contact_us_value);
        // A local variable, because this label only needs its text once.
        TextView platformProtocolValue = findViewById(R.id.tv_platform_protocol_value);
        mIvArrow04 = findViewById(R.id.iv_arrow_04);
        mBtLoginOut = findViewById(R.id.bt_login_out);
        mRelCheckUpdate = findViewById(R.id.rl_check_update);
        tvCheckUpdateValue = findViewById(R.id.tv_check_update_value);
        mConDownProgress = findViewById(R.id.con_down_progress);
        mTvDownProgress = findViewById(R.id.tv_down_progress);
        mTvMultilingual = findViewById(R.id.tv_multilingual);

        TextView tvMultilingualTitle = findViewById(R.id.tv_multilingual_label);
        tvMultilingualTitle.setText(LanguageUtils.getTranslateText("多语言", "Langue", "Idioma", "Language"));

        TextView tvCheckUpdate = findViewById(R.id.tv_check_update);
        TextView platformProtocol = findViewById(R.id.tv_platform_protocol);
        TextView tvUserAgreement = findViewById(R.id.tv_user_agreement);
        TextView tvUserAgreementValue = findViewById(R.id.tv_user_agreement_value);
        TextView tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        TextView tvPrivacyPolicyValue = findViewById(R.id.tv_privacy_policy_value);

        LanguageUtils.setTextView(tvUserAgreement, "用户协议", "Protocole utilisateur", "Protocolo de usuario", "User agreement");
        LanguageUtils.setTextView(tvPrivacyPolicy, "隐私协议", "Contrat de confidentialité", "Protocolo de privacidad", "Privacy agreement");

        LanguageUtils.setTextView(mTvPeopleMsg, "个人资料设置", "Gestion des données personnelles", "Configuración de perfil", "Profile settings");
        LanguageUtils.setTextView(mTvSetPassword, "设置登录密码", "Créer le mot de passe", "Establecer contraseña de inicio de sesión", "Set login password");
        LanguageUtils.setTextView(mTvClearCache, "清除缓存", "Vider le cache", "Limpiar cache", "Clear cache");
        LanguageUtils.setTextView(tvCheckUpdate, "检查更新", "Mise à jour", "Buscar actualizaciones", "Check for updates");
        LanguageUtils.setTextView(mTvAboutUs, "关于我们", "Qui sommes-nous?", "Sobre nosotros", "About us");

        LanguageUtils.setTextView(mTvContactUs, "联系我们", "Contactez-nous", "Contáctenos", "Contact us");

        LanguageUtils.setTextView(mTvSetMsgValue, "点击修改", "Cliquez sur modifier", "Haga clic en modificar", "Click Modify");
        LanguageUtils.setTextView(mTvSetPasswordValue, "点击修改", "Cliquez sur modifier", "Haga clic en modificar", "Click Modify");
        LanguageUtils.setTextView(mTvAboutUsValue, "点击查看", "Cliquez pour voir", "Haga clic en ver", "Click To View");
        LanguageUtils.setTextView(mTvContactUsValue, "点击查看", "Cliquez pour voir", "Haga clic en ver", "Click To View");

        LanguageUtils.setTextView(platformProtocol, "平台协议", "Protocole plate-forme", "Protocolo plataforma", "Platform protocol");
        LanguageUtils.setTextView(platformProtocolValue, "点击查看", "Cliquez pour voir", "Haga clic en ver", "Click To View");
        LanguageUtils.setTextView(tvUserAgreementValue, "点击查看", "Cliquez pour voir", "Haga clic en ver", "Click To View");
        LanguageUtils.setTextView(tvPrivacyPolicyValue, "点击查看", "Cliquez pour voir", "Haga clic en ver", "Click To View");


        mBtLoginOut.setText(LanguageUtils.getTranslateText("退出登录", "Se déconnecter", "Cerrar sesión", "Log out"));

    }

    /**
     * Static so any Context can open this app's notification settings. From API 26 the package
     * goes in "android.provider.extra.APP_PACKAGE"; from API 21 to 25 it goes in the "app_package"
     * and "app_uid" extras; older systems fall back to the app details page.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static void gotoSetNotification(Context context) {
        Intent localIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", context.getPackageName());
            localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // 其他低版本或者异形
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }


    /**
     * Fills the version label and installs every click handler.
     */
    @Override
    public void initData() {
        try {
            // A versionName of "1.2.3" in English becomes "Version Number: v1.2.3". If the package
            // lookup fails, the label keeps its layout text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvCheckUpdateValue.setText(LanguageUtils.getTranslateText("当前版本", "Version Numéro", "Versión Número", "Version Number") + ": v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //检查更新
        mRelCheckUpdate.setOnClickListener(view -> checkForUpdates());
        //多语言
        rlMultilingual.setOnClickListener(view -> startActivity(new Intent(mContext, MultilingualActivity.class)));
        //个人信息设置
        mRlPeople01.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                startActivity(new Intent(mContext, MsgSetActivity.class));
            }
        });
        mRlSetPassword.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                LoginActivity.startActivityToSetPassword(mContext);
            }
        });
        // The cache size is read once when the screen opens. After a clear, onSuccess receives the
        // new size string and the label is refreshed from it rather than recomputed.
        FileSizeUtil.AppCache appCache = new FileSizeUtil.AppCache();
        mTvClearCacheValue.setText(appCache.getAppCache());
        mRlClearCache.setOnClickListener(view -> appCache.clearAppCache(new FileSizeUtil.AppCache.clearCacheListener() {
            @Override
            public void onSuccess(String cache) {
                ToastUtil.show(LanguageUtils.getTranslateText("清理完成", "Nettoyage terminé", "Limpieza completada", "Cleanup is complete"));
                mTvClearCacheValue.setText(cache);
            }

            @Override
            public void onFail() {
                ToastUtil.show(LanguageUtils.getTranslateText("清理失败", "Echec du nettoyage", "Error al limpiar", "Cleanup failed"));
            }
        }));

        //账号注销
        findViewById(R.id.rl_account_cancellation).setOnClickListener(view -> clickAccountCancellation());

        //手机通知-设置
        findViewById(R.id.rl_msg_set).setOnClickListener(view -> gotoSetNotification(mContext));

        //平台协议
        findViewById(R.id.rl_platform_protocol).setOnClickListener(view -> gotoRulePage(AgreeOn.AGREE_PLATFORM_PROTOCOL));
        //用户协议
        findViewById(R.id.rl_user_agreement).setOnClickListener(view -> gotoRulePage(AgreeOn.AGREE_ABOUT_PROTOCOL));
        //隐私政策
        findViewById(R.id.rl_privacy_policy).setOnClickListener(view -> gotoRulePage(AgreeOn.AGREE_LOGIN));
        //关于我们
        mRlAboutUs.setOnClickListener(view -> gotoMinePage(2));
        //联系我们
        mRlContactUs.setOnClickListener(view -> gotoMinePage(1));
        //退出登录
        mBtLoginOut.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                clickLogout();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting;
    }

    /**
     * No presenter is used; checkForUpdates talks to OkHttpUtil directly.
     */
    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    /**
     * Shows a confirmation dialog whose confirm button (tv_right) runs the same clickLogout as the
     * logout button. Any click handled by the dialog dismisses it afterwards, whichever view it
     * was.
     */
    private void clickAccountCancellation() {
        DialogFactory.createCustomDialog(false, this, new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView tvTitle, TextView tvTips, TextView tvCancel, TextView tvConfirm, View showView) {
                tvTitle.setText("账号注销");
                tvTips.setText("温馨提示:账号注销后,信息会被清除,请谨慎操作,是否注销呢？");
                tvTips.setGravity(Gravity.CENTER);

                // The confirm label is replaced only for locale type 0; other locales keep the
                // dialog's default text.
                if (LanguageUtils.getCurrentLocaleType() == 0) {
                    tvConfirm.setText("注销");
                }

                tvConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_code_corlor));
            }

            @Override
            public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                switch (view.getId()) {
                    case R.id.tv_right:
                        clickLogout();
                        break;
                    default:
                        break;
                }
                tDialog.dismiss();
            }
        });
    }

    private void gotoRulePage(AgreeOn agreeOn) {
        BannerDetailActivity.startActivity(mContext, agreeOn);
    }

    /**
     * 点击退出登录
     */
    private void clickLogout() {
        if (EaseHelper.getInstance().getAutoLogin()) {
            //如果是自动登录的，就环信  也需要退出登录
            EMClient.getInstance().logout(true, new EMCallBack() {

                @Override
                public void onSuccess() {
                    EaseHelper.getInstance().logoutSuccess();
                    exitLogout();
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    exitLogout();
                }
            });
        } else {
            exitLogout();
        }
    }

    /**
     * Wrapped in runOnUiThread so the view and activity work happens on the main thread whichever
     * thread the chat callback arrives on. A failure while clearing the push message handler is
     * swallowed so that backActivity still runs.
     */
    private void exitLogout() {
        runOnUiThread(() -> {
            UserManager.getInstance().logout(2);

            try {
                // 退出登录取消友盟推送消息处理
                PushAgent.getInstance(mContext).setMessageHandler(null);
            } catch (Exception e) {
            }
            backActivity();
        });
    }

    /**
     * 关于我们 联系我们
     *
     * @param mineType
     */
    private void gotoMinePage(int mineType) {
        Bundle bundle = new Bundle();
        bundle.putInt("mineType", mineType);
        gotoActivity(mContext, MineActivity.class, bundle);
    }

    /**
     * 检查更新
     */
    private void checkForUpdates() {
        LoginApi api = OkHttpUtil.createService(LoginApi.class);
        OkHttpUtil.request(api.checkForUpdates("sys"), new UI<AppInfoModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return SettingActivity.this;
            }

            @Override
            public void onSuccess(AppInfoModel data) {
                if (data != null) {
                    isDownUrl(data.appInfoCheckModel);
                }
            }

            @Override
            public void onGotoLogin(String msg) {
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    /**
     * 判断是否有版本更新
     */
    private void isDownUrl(AppInfoModel.AppInfoCheckModel appInfoCheckModel) {
        try {
            int appVersion; // 当前应用版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersion = (int) getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode();
            } else {
                appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            }
            int edition = Integer.parseInt(appInfoCheckModel.getEdition());
            if (edition > appVersion) {
                mDownloadUrl = appInfoCheckModel.getDownloadUrl();
                mEditionName = appInfoCheckModel.getEditionName();
                mDownContent = appInfoCheckModel.getContent();
                mDownloadUrl = appInfoCheckModel.getDownloadUrl();
                mIsUpdate = "1".equals(appInfoCheckModel.getIsUpdate());
                if (mIsUpdate) {  // 是否是强制更新
                    mDownType = 1;
                    checkPermission();
                } else {
                    mDownType = 2;
                    showDownUrl();
                }
            } else {
                String content = LanguageUtils.getTranslateText("当前已经是最新版本了", "Est maintenant la dernière version", "Actualmente es la última versión", "It is now the latest version");
                ToastUtil.show(content);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载弹窗
     */
    private void showDownUrl() {
        mDownProgressDialog = new DownProgressDialog(mContext, getSupportFragmentManager(), mDownContent, mIsUpdate, mEditionName);
        mDownProgressDialog.setCallBack(this::callBackDialog);
    }

    /**
     * 下载弹框监听
     *
     * @param type
     */
    private void callBackDialog(Integer type) {
        if (type == 1) {  // 立即安装
            checkPermission();
        } else if (mIsDownApk) {
            mDownType = 3;
            mConDownProgress.setVisibility(View.VISIBLE);
        } else {
            mConDownProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 开始下载
     */
    private void downUrl() {
        if (TextUtils.isEmpty(mDownloadUrl)) {  // 如果下载链接为空重新执行请求接口
            checkForUpdates();
        } else {
            UpdateManager.getInstance().downloadNewestApkFile(mDownloadUrl, mOnUpdateListener, mEditionName);
        }
    }

    /**
     * 弹窗安装
     */
    public void installApk(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.e("tag", "apkPath is null.");
            return;
        }
        File file = new File(path);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0 起需通过 FileProvider 提供文件 Uri
            Uri contentUri = FileProvider.getUriForFile(MyApplication.getContext(), "com.gardavik.online.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri fileUri = Uri.fromFile(file);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        }

        mContext.startActivity(intent);
    }

    /**
     * 跳转浏览器下载
     *
     * @param message
     */
    private void downBrowserUrl(String message) {
        String context = message + LanguageUtils.getTranslateText(",即将跳转浏览器下载", ",Téléchargement du navigateur de reroutage",
                ",Está a punto de saltar a la descarga del explorador",
                ",Skip browser download soon");
        ToastUtil.show(context);
        hideProgress();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri dismissUri = Uri.parse(mDownloadUrl);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(dismissUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getApp().startActivity(intent);
        } catch (Exception ex) {
            LogUtil.e("tag", "open browser failed: " + ex.getMessage());
            ToastUtil.show(LanguageUtils.getTranslateText("无法使用更新功能", "Impossible d'utiliser la fonction de mise à jour", "No se puede utilizar la función de actualización", "Update function is not available"));
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgress() {
        switch (mDownType) {
            case 1:
            case 2:
                if (mDownProgressDialog != null) {
                    mDownProgressDialog.dismissDialog();
                    mDownProgressDialog = null;
                }
                break;
            case 3:
            case 4:
                mConDownProgress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 要给STORAGE_WRITE权限
     */
    private void checkPermission() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downUrl();
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * 权限请求回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downUrl();
        } else {
            switch (mDownType) {
                case 1: // 强制下载
                    boolean isSetting = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (!isSetting) {  // 用户选择了不再询问
                        showCancelDialog();
                    } else {
                        checkPermission();  // 这里会弹框
                        return;
                    }
                case 2:  // 弹框下载取消权限
                    if (mDownProgressDialog != null) {
                        mDownProgressDialog.dismissDialog();
                        mDownProgressDialog = null;
                    }
                    break;
                default:
                    return;
            }
            ToastUtil.show(LanguageUtils.getTranslateText("无法使用更新功能", "Impossible d'utiliser la fonction de mise à jour", "No se puede utilizar la función de actualización", "Update function is not available"));
        }
    }

    /**
     * 应用被拒提示弹框
     */
    private void showCancelDialog() {
        new DownSettingDialog(1, mContext, getSupportFragmentManager(), new OnViewClickListener() {
            @Override
            public void onViewClick(BindViewHolder bindViewHolder, View view, TDialog tDialog) {
                switch (view.getId()) {
                    case R.id.tv_mine_see:  // 去修改
                        gotoSet();
                        break;
                }
            }
        });
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void gotoSet() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
        startActivity(intent);
        mIsGotoSet = true;
    }

    /**
     * Order matters here. A forced update with a downloaded APK relaunches the installer and
     * returns early, which skips every step below. Otherwise the logout and cancellation rows
     * follow the current login state, which other screens may have changed. The stored language
     * value "跟随系统" is shown translated, while any other value is shown as stored. The settings
     * flag is cleared only after checkPermission has run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsUpdate && !TextUtils.isEmpty(mApkPath)) {
            installApk(mApkPath);
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            mBtLoginOut.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_account_cancellation).setVisibility(View.VISIBLE);
        } else {
            mBtLoginOut.setVisibility(View.GONE);
            findViewById(R.id.rl_account_cancellation).setVisibility(View.GONE);
        }

        if (mTvMultilingual != null) {
            String lang = LocalManageUtil.getSelectLanguage(mContext);
            if ("跟随系统".equals(lang)) {
                mTvMultilingual.setText(LanguageUtils.getTranslateText("跟随系统", "Auto", "Automático", "Auto"));
            } else {
                mTvMultilingual.setText(lang);
            }
        }

        if (mIsGotoSet) {
            checkPermission();
            mIsGotoSet = false;
        }
    }


}
