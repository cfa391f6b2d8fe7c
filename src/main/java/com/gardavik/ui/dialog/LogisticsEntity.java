/*
 * Holds an id and name pair used as a picker item, where the picker displays only the name through
 * getPickerViewText. The nested Factory builds fixed option lists: units of measure that share a
 * default id, and postage, order-cancel and delivery choices with explicit string ids. Some of
 * these labels are read from LanguageUtils, others are fixed text. Each Factory call returns a new
 * mutable list.
 */
package com.gardavik.ui.dialog;

import com.contrarywind.interfaces.IPickerViewData;
import com.gardavik.ui.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisticsEntity implements IPickerViewData {

    /**
     * "-1" is kept for items built with the name-only constructor, so every entry from getUnitList
     * has this id and can only be told apart by name or position.
     */
    private String id = "-1";
    private String name;

    public LogisticsEntity(String name) {
        this.name = name;
    }

    public LogisticsEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return "LogisticsEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public static class Factory {
        /**
         * Fourteen units, all with id "-1"; the order here is the order the picker shows.
         */
        public static List<LogisticsEntity> getUnitList() {
            List<LogisticsEntity> list = new ArrayList<>();
            list.add(new LogisticsEntity("盆"));
            list.add(new LogisticsEntity("株"));
            list.add(new LogisticsEntity("棵"));
            list.add(new LogisticsEntity("枝"));
            list.add(new LogisticsEntity("打"));
            list.add(new LogisticsEntity("捆"));
            list.add(new LogisticsEntity("朵"));
            list.add(new LogisticsEntity("件"));
            list.add(new LogisticsEntity("袋"));
            list.add(new LogisticsEntity("箱"));
            list.add(new LogisticsEntity("个"));
            list.add(new LogisticsEntity("包"));
            list.add(new LogisticsEntity("斤"));
            list.add(new LogisticsEntity("把"));
            return list;
        }

        /**
         * Labels are fetched on each call, so the list follows the language in effect at that
         * moment; id "0" carries the getNoFreeShipping label and "1" the getFreeShipping label.
         */
        public static List<LogisticsEntity> getPostageList() {

            String unTip = LanguageUtils.getNoFreeShipping();
            String vipTip = LanguageUtils.getFreeShipping();

            List<LogisticsEntity> list = new ArrayList<>();
            list.add(new LogisticsEntity("0", unTip));
            list.add(new LogisticsEntity("1", vipTip));
            return list;
        }

        /**
         * Ids run "0" to "3" in display order; these labels are fixed and not passed through
         * LanguageUtils.
         */
        public static List<LogisticsEntity> getCancelOrderList() {
            List<LogisticsEntity> list = new ArrayList<>();
            list.add(new LogisticsEntity("0", "卖家缺货"));
            list.add(new LogisticsEntity("1", "信息有误重新拍"));
            list.add(new LogisticsEntity("2", "协商线下交易(无平台保障不推荐)"));
            list.add(new LogisticsEntity("3", "其它"));
            return list;
        }

        public static List<LogisticsEntity> getDeliveredList() {

            List<LogisticsEntity> list = new ArrayList<>();
            // getTranslateText is given four versions of each label, in Chinese, French, Spanish
            // and English order; LanguageUtils decides which one is returned. Ids here start at
            // "1", not "0" as in the postage and cancel lists.
            String str1 = LanguageUtils.getTranslateText("物流/快递发货", "Logistique/livraison express", "Logística/entrega urgente", "Logistics/express delivery");
            String str2 = LanguageUtils.getTranslateText("货运零担发货", "Livraison de zéro chargement", "Envío de carga", "Freight LTL delivery");

            list.add(new LogisticsEntity("1", str1));
            list.add(new LogisticsEntity("2", str2));
            return list;
        }
    }
}
