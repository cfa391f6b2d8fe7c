/*
 * Shows a privacy-policy consent dialog that neither the back key nor an outside touch can
 * dismiss, so the user must pick one of its two buttons. protocolTextView builds the body as a
 * spannable string in one of four languages. In it the user-agreement and privacy-policy names are
 * enlarged, colored and clickable, and each opens BannerDetailActivity with its own AgreeOn value.
 * Refusing stores false under "is_first_join" and, when shown from GuideActivity, finishes it and
 * ends the process; agreeing only dismisses.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.activity.settings.GuideActivity;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;

public class PrivacyPolicyDialog {
    /**
     * Used to size the dialog, to launch the rule pages and to test for GuideActivity on refusal.
     */
    private Context mContext;

    public PrivacyPolicyDialog(Context context, FragmentManager manager) {
        mContext = context;
        initView(manager);
    }

    /**
     * Both clickable spans route here, and the AgreeOn value decides which document the detail
     * activity shows.
     */
    private void gotoRulePage(AgreeOn agreeOn) {
        BannerDetailActivity.startActivity(mContext, agreeOn);
    }

    /**
     * Builds the message for the current locale, attaches three spans to each of the two document
     * names and installs the result in tvRule. Locale type 0 gets Chinese text, 1 French, 2
     * Spanish, and any other value English.
     */
    private void protocolTextView(TextView tvRule) {
        String tips = "";

        int languageType = LanguageUtils.getCurrentLocaleType();
        String textUser;//用户服务协议（语言）
        String textPrivacy;//隐私政策（语言）
        if (languageType == 0) {
            tips =
                    "本应用尊重并保护所有用户的个人隐私权。为了给您提供更准确、更有个性化的服务,本应用会按照隐私协议政策的规定使用和披露您的个人信息。您必须详细阅读我们的用户服务协议和隐私政策,来方便您更好了解我们的收集使用规则";
            textUser = "用户服务协议";
            textPrivacy = "隐私政策";
        } else if (languageType == 1) {
            tips =
                    "Cette application respecte et protège la vie privée de tous les utilisateurs. Afin de vous fournir des services plus précis et personnalisés, cette application utilise et divulgue vos informations personnelles conformément à la politique de confidentialité.C'est lisible et les Conditions d'utilisation puis la Politique de confidentialité";
            textUser = "les Conditions d'utilisation";
            textPrivacy = "la Politique de confidentialité";
        } else if (languageType == 2) {
            tips =
                    "Esta aplicación respeta y protege la privacidad personal de todos los usuarios. Para brindarle UN servicio más preciso y personalizado, esta aplicación utilizará y divulgará su información personal de acuerdo con las disposiciones de la política de privacidad.Se puede leer El Acuerdo de Servicios al Usuario and La Política de Privacidad";
            textUser = "El Acuerdo de Servicios al Usuario";
            textPrivacy = "La Política de Privacidad";
        } else {
            tips =
                    "This application respects and protects the personal privacy rights of all users. In order to provide you with more accurate and personalized services, this application will use and disclose your personal information according to the privacy policy.Readable User Service Agreement and Privacy Policy";
            textUser = "User Service Agreement";
            textPrivacy = "Privacy Policy";
        }
        // Every span offset below is a character index into tips, which is also the builder's
        // text.
        SpannableStringBuilder style = new SpannableStringBuilder(tips);
        int textLen1 = textUser.length();
        //"用户协议"设置部分文字点击事件
        int startIndex1 = tips.indexOf(textUser);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                gotoRulePage(AgreeOn.AGREE_ABOUT_PROTOCOL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#04BF43"));
            }

        };
        StyleSpan styleSpan1 = new StyleSpan(8);
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(1.1f);
        // The size and click spans are exclusive at both ends, while the style span is inclusive
        // at its end, so text inserted right after the name would take on that style.
        style.setSpan(sizeSpan1, startIndex1, startIndex1 + textLen1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan1, startIndex1, startIndex1 + textLen1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(styleSpan1, startIndex1, startIndex1 + textLen1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        int textLen2 = textPrivacy.length();
        int startIndex2 = tips.indexOf(textPrivacy);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                gotoRulePage(AgreeOn.AGREE_LOGIN);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#04BF43"));
            }

        };
        StyleSpan styleSpan2 = new StyleSpan(8);
        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.1f);
        // Chinese finds the privacy name with indexOf, like the agreement name, while the other
        // branches anchor the span to the tail of tips. For example, "Privacy Policy" in the
        // English text is 14 characters long, so its span runs from tips.length() - 14 to
        // tips.length().
        if (languageType == 0) {
            style.setSpan(sizeSpan2, startIndex2, startIndex2 + textLen2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(clickableSpan2, startIndex2, startIndex2 + textLen2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(styleSpan2, startIndex2, startIndex2 + textLen2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // the other languages end with the privacy policy name
            style.setSpan(sizeSpan2, tips.length() - textLen2, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(clickableSpan2, tips.length() - textLen2, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(styleSpan2, tips.length() - textLen2, tips.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tvRule.setMovementMethod(LinkMovementMethod.getInstance());
        tvRule.setText(style);
        // A fully transparent highlight hides the background a span would otherwise show while
        // pressed.
        tvRule.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Builds and shows the dialog at once, with the title, body and button labels set in the bind
     * callback after the layout is inflated.
     */
    private void initView(FragmentManager manager) {
        new TDialog.Builder(manager)
                .setLayoutRes(R.layout.dialog_custom_layout)
                .setDialogAnimationRes(R.style.animate_dialog_fade)
                .addOnClickListener(R.id.tv_left, R.id.tv_right)
                .setScreenWidthAspect(mContext, 0.0f)
                .setCancelableOutside(false)
                .setGravity(Gravity.CENTER)
                .setScreenHeightAspect(mContext, 0.0f)
                .setDimAmount(0.7f)
                .setOnBindViewListener(viewHolder -> {
                    TextView tvTitle = viewHolder.getView(R.id.tv_title);
                    TextView tvRule = viewHolder.getView(R.id.tv_hint);
                    TextView tvLeft = viewHolder.getView(R.id.tv_left);
                    TextView tvRight = viewHolder.getView(R.id.tv_right);
                    tvTitle.setText(LanguageUtils.getTranslateText("隐私政策", "Politique confidentialité", "Política privacidad", "Privacy policy"));
                    tvTitle.setTextSize(20);
                    tvTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    // setFlags replaced all paint flags with underline alone, which also cleared
                    // anti-aliasing, so it is turned back on here.
                    tvTitle.getPaint().setAntiAlias(true);//抗锯齿
                    protocolTextView(tvRule);
                    tvRule.setGravity(Gravity.CENTER);
                    tvRight.setText(LanguageUtils.getTranslateText("同意", "D'accord", "De acuerdo", "Agree"));
                    tvLeft.setText(LanguageUtils.getTranslateText("不同意并退出APP", "Refuser et quitter APP", "No estar de acuerdo y salir de APP", "Disagree and quit the APP"));
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes every key event, back included, so with outside touches also
                        // disabled the dialog closes only through its buttons.
                        return true;
                    }
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        if (view.getId() == R.id.tv_left) {
                            // The preference is written before the possible process exit below.
                            SharePreferenceUtil.setBoolean("is_first_join", false);
                            if (mContext instanceof GuideActivity) {
                                ((GuideActivity) mContext).finish();
                                System.exit(0);
                            }
                            // Reached only when the context is not GuideActivity, since
                            // System.exit above does not return.
                            tDialog.dismiss();
                        } else if (view.getId() == R.id.tv_right) {
                            // Agreeing writes nothing here and only closes the dialog.
                            tDialog.dismiss();
                        }
                    }
                })
                .create()
                .show();
    }

}
