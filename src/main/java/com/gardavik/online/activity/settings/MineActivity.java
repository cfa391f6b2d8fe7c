/*
 * Shows either contact details or an about text, chosen by the integer extra "mineType" in the
 * launching intent. It has no presenter and loads no data. initView sets the title and reveals one
 * of two text views, each filled with the text for the current language. In contact mode a
 * customer-service button also places a call to the listed number.
 */
package com.gardavik.online.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;

/**
 * 联系我们和关于我们
 */
public class MineActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_mine;
    }

    @Override
    public IPresenter onCreatePresenter() {
        // No presenter is needed because all of the content is fixed text.
        return null;
    }

    @Override
    public void initView() {
        TitleView title = findViewById(R.id.title_view);
        TextView tv1 = findViewById(R.id.tv_mine_info1);
        TextView tv2 = findViewById(R.id.tv_mine_info2);
        TextView tvPhone = findViewById(R.id.tv_phone_logo);
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing extra falls into the about
        // branch.
        Integer mineType = extras.getInt("mineType");
        //1联系我们，其他关于我们
        if(mineType==1){
            title.setCenterText(LanguageUtils.getTranslateText("联系我们","Contactez-nous","Contáctenos","Contact us"));
            // Only the view for the chosen mode is made visible; the other keeps the visibility
            // the layout gives it.
            tv1.setVisibility(View.VISIBLE);
            tv1.setText(LanguageUtils.getTranslateText("电话:12345678900\n\n地址:示例市示例区示例路1号","Le téléphone:12345678900\n\nAdresse:1, rue Exemple, ville Exemple","Teléfono:12345678900\n\nDirección:Calle Ejemplo 1, Ciudad Ejemplo","Telephone:12345678900\n\nAddress:No.1, Example Road, Example City"));
            tvPhone.setVisibility(View.VISIBLE);
            LanguageUtils.setTextView(tvPhone,"客服","Service client","Servicio al cliente","Customer service");
            // The number dialled here repeats the one written in the contact text just above, so a
            // change to one must be made to the other as well; call is inherited from
            // BaseActivity.
            tvPhone.setOnClickListener(v->call("12345678900"));
        }else{
            title.setCenterText(LanguageUtils.getTranslateText("关于我们","Qui sommes-nous?","Sobre nosotros","About us"));
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(LanguageUtils.getTranslateText("线上+线下新贸易模式;\n\n涉及花卉交易、物流仓储、创新研发于一体的花卉产业中心\n\n中国北方最大的花卉苗木交易集散中心、产业基地和中国最大的花卉产业服务平台","De nouveaux modèles commerciaux en ligne et hors ligne\n\nCentre de l'industrie des fleurs impliquant le commerce des fleurs, l'entreposage logistique et la recherche et le développement innovants\n\nLe plus grand centre de négoce de fleurs et de semis du nord de la Chine, la base industrielle et la plus grande plate-forme de service de l'industrie des fleurs en Chine","Nouveau modèle commercial en ligne et hors ligne\n\nInvolucrado en El comercio de Flores, almacenamiento logístico, Investigación y Desarrollo innovador en uno de los Centros de la industria de las Flores\n\nEl Centro comercial de plántulas de Flores más grande del Norte de China, la base industrial y la plataforma de Servicios de la industria de Flores más grande de China","Online and offline new trade patterns\n\nA flower industry center involving flower trading, logistics and warehousing, and innovative research and development\n\nThe largest flower and seedling trading and distribution center and industrial base in North China and the largest flower industry service platform in China"));
        }
    }

    @Override
    public void initData() {}
}
