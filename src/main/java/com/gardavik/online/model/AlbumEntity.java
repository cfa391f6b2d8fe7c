/*
 * Album item that reuses every LocalMedia field and adds one page size, read from the JSON key
 * PageSize.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.luck.picture.lib.entity.LocalMedia;

public class AlbumEntity extends LocalMedia implements IModel {

    @SerializedName("PageSize")
    public int pageSize;

}
