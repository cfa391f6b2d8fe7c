/*
 * Catalogue of agreement and information pages that can be opened directly, each constant pairing
 * a page address with the title to show for it. Most titles come from
 * LanguageUtils.getTranslateText given four language variants. The contact and about entries use a
 * fixed literal instead.
 */
package com.gardavik.online.constants;

import com.gardavik.ui.language.LanguageUtils;

/**
 * describe:<同意协议均可直接跳转均在此添加>
 */

public enum AgreeOn {
    /**
     * Titles are computed once, when the enum class initialises, so a language chosen later does
     * not change a constant's title.
     */
    AGREE_LOGIN("https://www.mall.example/privacyPolicy.html", LanguageUtils.getTranslateText("隐私政策","Politique de confidentialité","Política de privacidad","Privacy policy")),
    AGREE_STORE("https://www.mall.example/storeRules.html", LanguageUtils.getTranslateText("店铺规则","Règles de la boutique","Reglamento de la tienda","Shop Rules")),
    AGREE_AUTH("https://www.baidu.com", LanguageUtils.getTranslateText("认证须知","","","")),
    AGREE_CONTACT_US("https://www.baidu.com", "联系我们"),
    AGREE_ABOUT_US("https://www.baidu.com", "关于我们"),
    AGREE_ABOUT_PROTOCOL("https://www.mall.example/userAgreements.html", LanguageUtils.getTranslateText("平台用户服务协议","Contrat de service utilisateur de la plate-forme","Acuerdo de servicio al usuario de plataforma","User service agreement")),
    AGREE_WITHDRAW("https://www.mall.example/withdrawRules.html", LanguageUtils.getTranslateText("提现详细规则","Règles détaillées de retrait","Reglas detalladas de retiro de efectivo","Cash withdrawal detailed rules")),
    AGREE_LOGISTICS("https://www.mall.example/HMlogistics.html", LanguageUtils.getTranslateText("优达物流","Logistique","Logística","Logistics")),
    /**
     * This constant and the next share the same page address and differ only in title.
     */
    AGREE_PLATFORM_PROTOCOL("https://www.mall.example/platformRules.html", LanguageUtils.getTranslateText("平台协议","Protocole plate-forme","Protocolo plataforma","Platform protocol")),
    AGREE_PLATFORM_PROTOCOL1("https://www.mall.example/platformRules.html", LanguageUtils.getTranslateText("规则说明","Description règle","Reglas Descripción","Rule description"));






    /**
     * Set only by the constructor; neither field has a setter, so each constant keeps the pair it
     * was built with.
     */
    private String url;
    private String title;

    AgreeOn(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
