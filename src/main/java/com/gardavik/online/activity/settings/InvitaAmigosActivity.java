/*
 * Shows the invite-friends screen: a registration link for the current user, a QR image that can
 * be saved to the gallery, share buttons for WeChat and QQ through the Umeng SDK, and the number
 * of people the user has invited. initView builds the link, loads the QR bitmap from resources,
 * wires every button and sets the texts in the current language. onResume fetches the invite count
 * each time the screen returns, when a user is logged in. Sharing goes through a dialog that maps
 * the tapped item to a platform, then ShareAction posts a lazily built web card and reports the
 * outcome through mShareListener.
 */
package com.gardavik.online.activity.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.base.utils.Util;
import com.gardavik.online.MyApplication;
import com.gardavik.online.R;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.online.util.QRCodeOrBarCode;
import com.gardavik.online.view.ShareToDialog;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.user.login.UserManager;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 说明 : 邀请好友
 */
public class InvitaAmigosActivity extends BaseActivity {
    /**
     * Image that saveBitmap writes to the gallery; initView sets it from the icon_er_code
     * resource, and setQrCode replaces it when that runs.
     */
    private Bitmap mBitmap;
    private TextView mTvInvitePeople;
    /**
     * Registration link that is shared, copied and placed in the web card; it carries the user id
     * as the userId query parameter only when a user is logged in.
     */
    private String mCodeUrl;


    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_invita_amigos;
    }

    /**
     * Builds the link, wires the buttons and fills in the localized texts; the header is first
     * padded down by the status bar height.
     */
    @Override
    public void initView() {
        ((ConstraintLayout)findViewById(R.id.con_head)).setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        if (UserManager.getInstance().isLogin()) {
            mCodeUrl = "https://share.example/reg.html?userId="+ UserManager.getInstance().getUser().getUserId();
        } else {
            mCodeUrl = "https://share.example/reg.html";
        }
        findViewById(R.id.iv_return).setOnClickListener(v -> {
            backActivity();
        });
        // Requires a bitmap-backed drawable; the cast fails for any other drawable type.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_er_code);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        mBitmap = bitmapDrawable.getBitmap();

        TextView tvShareSdk = findViewById(R.id.tv_share_sdk);
        TextView tvInviteLink = findViewById(R.id.tv_invite_link);
        // Each icon and its label share one action, so both must be changed together.
        findViewById(R.id.iv_invite_link).setOnClickListener(v -> {
            MyApplication.copy(mCodeUrl, "已经复制二维码链接");
        });
        tvInviteLink.setOnClickListener(v -> {
            MyApplication.copy(mCodeUrl, "已经复制二维码链接");
        });
        TextView tvInviteFriend = findViewById(R.id.tv_invite_friend);
        findViewById(R.id.iv_invite_friend).setOnClickListener(v -> {
            saveBitmap();
        });
        tvInviteFriend.setOnClickListener(v -> {
            saveBitmap();
        });
        // OnLoginClickListener decides when onLoginClick runs; here that opens
        // InviteFriendActivity.
        findViewById(R.id.iv_invite_people).setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                gotoActivity(mContext, InviteFriendActivity.class);
            }
        });
        mTvInvitePeople = findViewById(R.id.tv_invite_people);
        mTvInvitePeople.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                gotoActivity(mContext, InviteFriendActivity.class);
            }
        });
        tvShareSdk.setOnClickListener(v -> {
            umengShare();
        });
        TextView tvTitleView = findViewById(R.id.tv_title_view);
        TextView tvScanCodePrompt = findViewById(R.id.tv_scan_code_prompt);
        TextView tvMineInvitaCode = findViewById(R.id.tv_mine_invita_code);
        // getTranslateText takes one text per language in the order Chinese, French, Spanish,
        // English, and LanguageUtils picks the one shown; setTextView applies the same choice to a
        // view. The invitation code shown is the user id.
        String mineInviteCode = LanguageUtils.getTranslateText("我的邀请码: ", "Mon code d'invitation: ", "Mi código de invitación: ",
                "My invitation code: ") + UserManager.getInstance().getUser().getUserId();
        tvMineInvitaCode.setText(mineInviteCode);
        LanguageUtils.setTextView(tvTitleView, "邀请好友注册", "Inviter des amis à s'inscrire", "Invita a tus amigos a registrarse",
                "Invite friends to register");
        LanguageUtils.setTextView(tvScanCodePrompt, "扫码下载花园集市APP", "Code de balayage télécharger 花园集市 APP", "Escanee El código para descargar la aplicación 花园集市",
                "Scan code to download 花园集市 APP");
        LanguageUtils.setTextView(tvShareSdk, "分享", "Partage données", "Compartir",
                "Share");
        LanguageUtils.setTextView(tvInviteFriend, "保存二维码", "Enregistrer code QR", "Guardar código bidimensional",
                "Save QR code");
        LanguageUtils.setTextView(tvInviteLink, "复制链接", "Copier le lien", "Copiar vínculos",
                "Copy link");
        LanguageUtils.setTextView(mTvInvitePeople, "邀请人数", "Nombre d'invitations", "Número de invitados",
                "Number of invitees");
    }

    @Override
    public void initData() {

    }

    /**
     * Writes mBitmap into the shared image store through MediaStore; a null result means the write
     * failed, and then no message is shown.
     */
    private void saveBitmap() {
        String savedUri = MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap,
                "花园集市二维码下载图片", "");
        if (savedUri == null) {
            return;
        }
        ToastUtil.show(LanguageUtils.getTranslateText("已经保存二维码到相册", "Le code QR a été enregistré dans l'album",
                "Ha guardado El código bidimensional en El álbum",
                "The QR code has been saved to the photo album"));
    }

    /**
     * Generates a QR code of mCodeUrl with the launcher icon as its logo. mBitmap is replaced even
     * by a null result, but the image view is updated only when generation succeeds.
     */
    private void setQrCode(ImageView ivInviteFriend) {
        Bitmap logo = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        this.mBitmap = QRCodeOrBarCode.createQRCodeWithLogo(mCodeUrl, logo);
        if (mBitmap != null) {
            ivInviteFriend.setImageBitmap(mBitmap);
        }
    }

    /**
     * Passes activity results on to the Umeng SDK so it can complete shares that went through
     * other apps' screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each tap in the dialog maps the item id to a platform and then dismisses the dialog,
     * including for ids that match no platform.
     */
    private void umengShare() {
        new ShareToDialog(mContext, getSupportFragmentManager(), (viewHolder, v, userDialog) -> {
            switch (v.getId()) {
                case R.id.con_share_moments:
                    shareClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.con_share_qq:
                    shareClick(SHARE_MEDIA.QQ);
                    break;
                case R.id.con_share_weixin:
                    shareClick(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.con_share_zone:
                    shareClick(SHARE_MEDIA.QZONE);
                    break;
                default:
                    break;
            }
            userDialog.dismiss();
        });
    }

    /**
     * Shares the cached web card to one platform; the result arrives in mShareListener.
     */
    private void shareClick(SHARE_MEDIA platform) {
        new ShareAction(this).setPlatform(platform)
                .withMedia(getWeb())
                .setCallback(mShareListener)
                .share();
    }

    //链接到Web地址
    private UMWeb mWeb;

    /**
     * Built on the first share and cached, so its title and description stay in the language that
     * was active at that moment.
     */
    private UMWeb getWeb() {
        if (mWeb == null) {
            mWeb = new UMWeb(mCodeUrl);
            mWeb.setTitle(LanguageUtils.getTranslateText("专注鲜花绿植批发买卖", "Focus sur la vente en gros de fleurs et de semis", "Centrarse en El comercio mayorista de plántulas de Flores",
                    "Focus on wholesale sales of flowers and seedlings"));        //标题
            UMImage image = new UMImage(this, R.mipmap.ic_launcher);
            mWeb.setThumb(image);  //缩略图

            mWeb.setDescription(LanguageUtils.getTranslateText("品种多,质量好,价格低,快来加入吧!", "Variété, bonne qualité, prix bas, venez rejoindre!",
                    "Variedad, buena calidad, bajo precio, ¡ven y únete!",
                    "There are many varieties, good quality and low price. Come and join us!"));
        }
        return mWeb;
    }

    /**
     * Success, failure and cancel each call hide() before their toast, and start does nothing.
     * Only the Chinese failure text includes the error message.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            hide();
            ToastUtil.show(LanguageUtils.getTranslateText("分享成功", "Partage réussi", "Comparta El éxito",
                    "Share success"));
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hide();
            ToastUtil.show(LanguageUtils.getTranslateText("分享失败:" + t.getMessage(), "échec du partage",
                    "Error al compartir", "Sharing failure"));
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hide();
            ToastUtil.show(LanguageUtils.getTranslateText("取消分享", "Annuler le partage", "Cancelar compartir",
                    "Cancel sharing"));
        }
    };

    /**
     * When a user is logged in, fetches the invite list on every resume, with this activity as the
     * lifecycle provider for the request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()) {
            new BaseCommonPresenter(null).getInviteList(new UI() {
                @Override
                public LifecycleProvider getLifecycleProvider() {
                    return InvitaAmigosActivity.this;
                }

                @Override
                public void onSuccess(Object model) {
                    // Only a positive count replaces the label, so with 0 the default text stays.
                    // For example, a count of 3 in Chinese gives 邀请3人.
                    if (model != null && model instanceof BaseDataListModel) {
                        int inviteCount = ((BaseDataListModel) model).getInviteCount();
                        if (inviteCount > 0) {
                            String text = LanguageUtils.getTranslateText("邀请", "Invitation ", " Invitación", " Invite");
                            String people = LanguageUtils.getTranslateText("人", " les gens", " people", " people");
                            mTvInvitePeople.setText(text+inviteCount+people);
                        }
                    }
                }

                // Failures and login prompts are ignored, and the label stays as it was.
                @Override
                public void onFail(ResponeThrowable throwable) {

                }

                @Override
                public void onGotoLogin(String msg) {

                }
            });
        }
    }
}
