/*
 * Product type for search results: both constructors forward to ProductEntity, and AdapterEntity
 * wraps the Gson-mapped productList of such entities.
 */
package com.gardavik.online.model.search;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.model.ProductEntity;

import java.util.List;

public class SearchResultEntity extends ProductEntity {
    public SearchResultEntity(ProductEntity entity) {
        super(entity);
    }

    public SearchResultEntity() {
        super();
    }

    public class AdapterEntity extends ObjectResult {
        @SerializedName("productList")
        List<SearchResultEntity> list;

        public List<SearchResultEntity> getList() {
            return list;
        }

        /**
         * A null list and an empty list both count as empty, so callers can test this before
         * calling getList.
         */
        public boolean isEmpty() {
            return list == null || list.isEmpty();
        }
    }
}
