/*
 * Shows a localized confirmation after an item has been published and offers two ways on. "Go
 * home" restarts MainActivity in a cleared task. "Continue" opens the publish form and closes this
 * screen. No presenter is created because nothing is loaded.
 */
package com.gardavik.online.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;

/**
 * 文件描述：发布成功界面
 */
public class PublishSuccessActivity extends BaseActivity {

    private TextView mTvGoHome, mTvGoPublish;

    /**
     * Plain launcher; the screen needs no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PublishSuccessActivity.class));
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_publish_success;
    }

    @Override
    public void initView() {
        TitleView mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("发布成功","Publication réussie","Publicar éxito","Publish success"));
        mTvGoHome = findViewById(R.id.tv_go_home);
        mTvGoPublish = findViewById(R.id.tv_go_publish);
        TextView tv_01=findViewById(R.id.tv_01);
        TextView tv_02=findViewById(R.id.tv_02);
        LanguageUtils.setTextView(tv_01,"恭喜你,发布成功!","Félicitations,Publication réussie!","Felicitaciones,Publicar éxito!","Congratulations,Publish success!");
        LanguageUtils.setTextView(tv_02,"请等待审核结果","Veuillez attendre les résultats de l'audit","Espere los resultados de la revisión","Please wait for the audit result");
        LanguageUtils.setTextView(mTvGoPublish,"继续发布商品","Continuer à publier l'article","Continuar con El lanzamiento de productos","Continue to release goods");
        LanguageUtils.setTextView(mTvGoHome,"回首页","Revenez Page d'accueil","Volver inicio","Go Home");
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes every activity in the task, this one
     * included, so MainActivity becomes the only one and no finish() call is needed.
     */
    private void gotoHome(){
        // 清空任务栈,重新打开首页
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void initData() {
        mTvGoHome.setOnClickListener((view) -> gotoHome());
        mTvGoPublish.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // The finish() after starting the form keeps Back on the new form from returning
                // to this confirmation.
                PublishActivity.startActivity(mContext);
                finish();
            }
        });
    }
}
