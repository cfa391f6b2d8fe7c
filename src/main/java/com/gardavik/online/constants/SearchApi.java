/*
 * Declares the Retrofit search endpoints for hot terms, search history, the search itself and
 * history deletion. Each is a POST relative to the base URL and returns an Observable of
 * HttpResult.
 */
package com.gardavik.online.constants;

import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.model.search.HistoryEntity;
import com.gardavik.online.model.search.HotEntity;
import com.gardavik.online.model.search.SearchResultEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Three calls send their map as form fields, where Retrofit rejects a null key or value with
 * IllegalArgumentException. startSearch instead sends its map as a request body through the
 * configured converter, so its values need not be strings.
 */
public interface SearchApi {
    /**
     * 热门搜索
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/elastic/selectHotSearch")
    Observable<HttpResult<HotEntity.AdapterEntity>> hotSearchList(@FieldMap Map<String, String> body);


    /**
     * 历史搜索
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/elastic/selectHistorySearch")
    Observable<HttpResult<HistoryEntity.AdapterEntity>> historySearchList(@FieldMap Map<String, String> body);


    /**
     * 搜索
     */
    @POST("hdmyb2b_server/elastic/search")
    Observable<HttpResult<SearchResultEntity.AdapterEntity>> startSearch(@Body Map<String, Object> body);

    /**
     * 删除历史搜索
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/elastic/deleteHistorySearch")
    Observable<HttpResult<ObjectResult>> deleteHistorySearch(@FieldMap Map<String, String> body);
}
