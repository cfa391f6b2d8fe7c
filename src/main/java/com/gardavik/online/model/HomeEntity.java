/*
 * Container for home page content: tag list, product, market, banner, choice, baike and store
 * lists, plus an int type. setProductEntity and setType return this, so calls chain, e.g. new
 * HomeEntity().setType(B_BAIKE).setProductEntity(p).
 */
package com.gardavik.online.model;

import com.gardavik.base.base.IModel;
import com.gardavik.online.model.day.StoreDataModel;
import com.gardavik.online.model.home.HomeTagModel;
import com.gardavik.online.model.search.SearchResultEntity;

import java.util.List;

public class HomeEntity implements IModel {
    public static final int B_GUANGGAO = 0;
    public static final int B_HUAYU = 1;
    public static final int B_BAIKE = 2;
    public static final int B_GONGGAO = 3;
    /**
     * Every payload field is public and null until assigned; only productEntity and type have
     * setters.
     */
    public List<HomeTagModel> homeTagList;
    public ProductEntity productEntity;
    public MarketListEntity marketEntity;
    public List<BannerEntity> bannerEntityList;
    public List<SearchResultEntity> choiceList;
    public List<BannerEntity> baiKeList;
    public List<StoreDataModel> maximumReducibleList;
    public int type;

    public HomeEntity setProductEntity(ProductEntity productEntity) {
        this.productEntity = productEntity;
        return this;
    }

    public int getType() {
        return type;
    }

    public HomeEntity setType(int type) {
        this.type = type;
        return this;
    }
}
