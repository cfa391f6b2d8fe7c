/*
 * Abstract base activity whose onCreate runs in a fixed order. It stores the static context,
 * applies the status bar color and registers an optional UserObserver, then sets the layout,
 * creates the presenter, and calls initView and initData. onDestroy undoes this: it hides the
 * loading dialog, removes the observer, destroys the presenter and clears the static context if it
 * still points here. It also provides navigation helpers with slide animations, loading dialog
 * calls that hop to the main thread, soft keyboard control, and a phone call flow. That flow runs
 * from call to a confirm dialog to callPhone, and then through a permission request whose result
 * retries callPhone.
 */
package com.gardavik.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.role.Limits;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.ui.R;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.user.login.UserManager;
import com.gardavik.user.login.UserObserver;
import com.jaeger.library.StatusBarUtil;

/**
 * activity基类
 */
public abstract class BaseActivity<T extends IPresenter> extends RxActivity implements Limits {
    /**
     * 统一的data key
     */
    public static final String KEY_DATA = "key_data";
    /**
     * toast延迟时间
     */
    public static final long TOAST_DELAY_MILLIS = 1500;
    /**
     * activity标记
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * 上下文
     */
    protected static Context mContext;
    /**
     * presenter实例
     */
    protected T mPresenter;

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public static Context getContext() {
        // Holds the activity most recently created or resumed, which is not necessarily the
        // caller; null before any has been created or once that activity is destroyed.
        return mContext;
    }

    /**
     * Filled from addObserver in onCreate and removed in onDestroy. It stays null unless a
     * subclass overrides addObserver.
     */
    UserObserver userObserver;

    /**
     * 设置布局
     *
     * @return 布局文件id
     */
    public abstract int getContentView();

    /**
     * 创建presenter实例
     */
    public abstract T onCreatePresenter();

    /**
     * The default returns null, so no observer is registered. A subclass overrides this to follow
     * UserManager changes for the life of the activity.
     */
    public UserObserver addObserver(){
        return null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the static context on resume makes getContext point at this activity again
        // after the user returns from another one.
        mContext = this;
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 不设置状态栏
     */
    public static final int STATUSBAR_NONE = -100;

    /**
     * 状态栏设置为透明
     */
    public static final int STATUSBAR_TRANSPARENT = 0;

    /**
     * 状态栏颜色为白色
     */
    public static final int STATUSBAR_WHITE = 0xFFFFFFFF;

    /**
     * 默认状态栏为纯色
     * 父类会根据状态栏颜色
     * 改变状态栏图标
     */
    public int getStatusBarColor(){
        // This is read once in onCreate and passed to setStatusBarBackGround.
        return STATUSBAR_WHITE;
    }

    /**
     * Holds the last color applied through StatusBarUtil. Because it starts as white, a white
     * request at startup skips setColor and only switches the icons to dark.
     */
    private int statusBarColor = STATUSBAR_WHITE;

    @Override
    public boolean isVisible(int id) {
        // Every id counts as visible, so setVisible shows any non-null view unless a subclass
        // overrides this.
        return true;
    }


    /**
     * 设置状态栏，建议使用黑色文字图标
     * @param barColor
     */
    public void setStatusBarBackGround(int barColor){
        LogUtil.d("3222222222222222--setStatusBarBackGround("+barColor+")");
        LogUtil.e("3222222222222222-----" + StatusBarUtils.hasNavigationBarShow(this));
        // STATUSBAR_NONE leaves the status bar completely untouched.
        if(barColor == STATUSBAR_NONE){
            return;
        }
        // For transparent, barColor is 0, which is never white, so the icons are set light.
        // statusBarColor is not updated in this branch.
        if(barColor == STATUSBAR_TRANSPARENT){
            NewStatusBarUtil.setTransparentForWindow(this);
            setStatusBarTextColor(barColor == STATUSBAR_WHITE);
            return;
        }
        // For example, a first call with 0xFF000000 differs from the stored white, so it is
        // applied and stored, and a repeat call with the same color skips setColor.
        if(barColor !=  statusBarColor){
            statusBarColor = barColor;
            StatusBarUtil.setColor(this , barColor , 0);
        }
        setStatusBarTextColor(barColor == STATUSBAR_WHITE);
    }

    /**
     * 设置状态栏状态和图标
     *
     * @param darkMode 是否暗黑模式
     */
    public void setStatusBarTextColor(boolean darkMode) {
        // From API 30 the insets controller is used. Below that the flags are set directly, and
        // because setSystemUiVisibility replaces the whole flag set, false leaves only
        // LAYOUT_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= 30) {
            ViewCompat.getWindowInsetsController(getWindow().getDecorView()).setAppearanceLightStatusBars(darkMode);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(darkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    protected int getGreenColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is stored before the layout exists so that initView and initData can already
        // use getContext.
        mContext = this;
        setStatusBarBackGround(getStatusBarColor());
        userObserver = addObserver();
        if(userObserver!=null){
            UserManager.getInstance().addObserver(userObserver);
        }
        // The layout is set before initView so its views can be found, and the presenter is
        // created first so that initView and initData can use mPresenter.
        setContentView(getContentView());
        mPresenter = onCreatePresenter();
        initView();
        initData();
    }

    /**
     * 是需要返回上一页
     */
    protected boolean isReturnPage() {
        // A missing intent or missing extras closes the page and returns true, and the caller
        // should then stop its own setup.
        if (getIntent() == null || getBundleExtras() == null) {
            backActivity();
            return true;
        }
        return false;
    }

    /**
     * 获取Bundle
     */
    protected Bundle getBundleExtras() {
        // This returns null when the intent carries no extras.
        Bundle bundle = getIntent().getExtras();
        return bundle;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored before initData runs again, so initData reads the new extras
        // through getIntent.
        setIntent(intent);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        if(userObserver!=null){
            UserManager.getInstance().deleteObserver(userObserver);
        }
        if (mPresenter != null) {
            // The presenter is nulled after onDestroy so that later code in the subclass sees no
            // presenter.
            mPresenter.onDestroy();
            mPresenter = null;
        }
        // The context is cleared only if it still points here, so destroying a background activity
        // keeps the foreground one stored.
        if (mContext == this) {
            mContext = null;
        }
    }


    /**
     * 是否接管KeyDown
     */
    protected boolean isOnKeyDown() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls backActivity, which finishes with the reverse slide. The event still goes on
        // to super, and super's result is returned.
        if (isOnKeyDown()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                backActivity();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Fragment getFragment(int position) {
        return null;
    }

    @Override
    public <T extends Activity> Class<T> getActivity(int position) {
        // This is an unchecked cast that returns this activity's own class for every position.
        Class<T> classT = (Class<T>) getClass();
        return classT;
    }

    @Override
    public boolean setVisible(View view) {
        if (null == view) {
            return false;
        }
        boolean visible = isVisible(view.getId());
        int vcode = View.VISIBLE;
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(visible ? vcode : View.GONE);
        return visible;
    }

    /**
     * 显示键盘
     *
     * @param visible false，隐藏键盘；true，显示键盘
     */
    protected void showKeyboard(boolean visible) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        if (visible) {
            // With a focused view, the keyboard is shown for it or hidden from its window. Without
            // one, toggleSoftInput is used with the forced or implicit-only flag.
            if (getCurrentFocus() != null) {
                imm.showSoftInput(getCurrentFocus(), 0);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            }
        }
    }

    /**
     * 隐藏等待框
     */
    public void hideLoading() {
        // When called off the main thread, this posts itself to the UI thread, where it runs again
        // and takes this branch.
        if (isMainThread()) {
            LoadingDialog.hide();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }
    }

    //activity之间的跳转
    //可以在context之间进行跳转
    public void gotoActivity(Context context, Class<?> clazz, Bundle bundle) {
        // The context is later cast to Activity for the transition, so a context that is not an
        // Activity fails there.
        Intent intent = new Intent(context, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    protected void gotoActivity(Context context, Class<?> clazz) {
        gotoActivity(context, clazz, null);
    }

    protected void gotoActivity(Context context, Intent intent) {
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    protected void gotoActivityForResult(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // The result comes back to the given activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    protected void gotoActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    protected void gotoActivityForResult(Activity activity, Class<?> clazz, int requestCode) {
        gotoActivityForResult(activity, clazz, null, requestCode);
    }

    /**
     * 关闭页面
     */
    protected void backActivity() {
        finish();
        // The pair enters from the left and exits to the right, mirroring the forward transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 显示等待框
     *
     * @param loadingHint 加载文字，弹出框内容
     */
    public void showLoading(final String loadingHint) {
        // Unlike the two-argument overload, this one does not switch threads and passes a delay of
        // -1L.
        LoadingDialog.show(this, loadingHint, -1L);
    }

    public void showLoading(final String loadingHint, final long delayMillis) {
        if (isMainThread()) {
            LoadingDialog.show(this, loadingHint, delayMillis);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading(loadingHint, delayMillis);
                }
            });
        }
    }

    public void hide() {
        // Same effect as hideLoading, but with no thread switch.
        LoadingDialog.hide();
    }

    /**
     * 判断是否是主线程
     *
     * @return true：是主线程；false：非主线程
     */
    public boolean isMainThread() {
        // The code is on the main thread when the current thread is the main looper's thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    //请求结果回调
    public static final int REQUEST_CALL_PERMISSION = 10111;

    //检查拨号权限
    public boolean checkReadPermission(String permission, int requestCode) {
        // Returns true only when the permission is already granted. Otherwise it asks for it and
        // returns false, and the answer arrives later in onRequestPermissionsResult under
        // requestCode.
        int permissionState = ContextCompat.checkSelfPermission(this, permission);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }
        return true;

    }

    //必须重新OnRequestPermission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the call permission code is handled. A grant reruns callPhone with the stored
        // number, and empty arrays also take the else branch, where callPhone checks the
        // permission again.
        if (requestCode == REQUEST_CALL_PERMISSION) {
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(LanguageUtils.getTranslateText("请允许拨号权限后再试" , "Veuillez autoriser et réessayer" , "Por favor, autorice e intente de Nuevo" , "Please authorize and try again"));
            } else {
                callPhone();
            }

        }
    }

    /**
     * Holds the number across the confirm dialog, the permission request and its result, and is
     * cleared once the call starts.
     */
    private String mPPhone = "";

    public void call(String phone) {
        // A null or empty number shows a toast and opens no dialog.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(LanguageUtils.getTranslateText("手机号码为空" , "Le numéro de portable est vide" , "El número de teléfono está vacío" , "The mobile phone number is empty"));
            return;
        }
        mPPhone = phone;

        //拨号
        DialogFactory.createCustomDialog(this, new DialogFactory.OnViewCallBack() {
            @Override
            public void onViewClick(BindViewHolder holder, View v, TDialog tDialog) {
                // Only the right button dials, but either button closes the dialog.
                if (v.getId() == R.id.tv_right) {
                    callPhone();
                }
                tDialog.dismiss();
            }

            @Override
            public void callBack(TextView tvDialogTitle, TextView tvDialogContent, TextView tvLeft, TextView tvRight, View line) {
                tvDialogTitle.setText(LanguageUtils.getKindlyReminder("提示"));
                // Only the Chinese text changes when mPPhone equals the fixed number, and the
                // other three languages get the same question either way.
                tvDialogContent.setText(LanguageUtils.getTranslateText("12345678900".equals(mPPhone) ? "确定要拨打客服电话吗?" : "确定要打电话吗?",  "Voulez-vous vraiment appeler?" , "¿seguro que quieres llamar?" , "Are you sure you want to call?"));

            }

        });
    }

    private void callPhone() {
        // The prefix is added only once, so a retry after the permission is granted does not
        // double it; for example, 555 becomes tel:555.
        if (!mPPhone.startsWith("tel:")) {
            mPPhone = "tel:" + mPPhone;
        }
        //android6.0+使用需要检查权限
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(mPPhone));
            startActivity(callIntent);
            // The number is cleared only after the call starts. Without the permission it is kept
            // for the retry in onRequestPermissionsResult.
            mPPhone = "";
        }
    }


}
