package com.gardavik.base.base;

/**
 * 类的用途: 商品信息接口
 */

public interface IProductInfo {

    // 商品Id
    String getProductId();

    // 商品图片
    String getInfoImage();

    // 商品名称
    String getInfoName();

    // 商品规格
    String getInfoSpecs();

    // 商品价格
    String getInfoPrice();

    // 商品数量
    String getInfoNumber();

    // 商品库存
    String getInfoStock();

    // 是否精品
    int getIsBoutique();

    // 邮费
    String getPostAge();

    // 规格id
    String getGoodScaleId();


}
