/*
 * Banner or article item that Gson deserializes from snake_case keys. Its helpers pick one image
 * URL and turn the color string into an Android color int. The nested AdapterEntity wraps a list
 * of these items, taken from the key data, and has an emptiness check.
 */
package com.gardavik.online.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.EmptyUtil;

import java.util.List;

public class BannerEntity implements IModel {
    @SerializedName("code")
    private String code;
    @SerializedName("thumbnails")
    private String thumbnails;
    @SerializedName("advertising_picture")
    private String advertisingPicture;
    /**
     * The flags is_home, is_top, is_publication and check_status are ints, so each one reads 0
     * when its key is absent.
     */
    @SerializedName("is_home")
    private int isHome;
    @SerializedName("is_top")
    private int isTop;
    @SerializedName("is_publication")
    private int isPublication;
    @SerializedName("check_status")
    private int checkStatus;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("author")
    private String author;
    /**
     * Assigned only through setColor; getColor never reads this field and always derives its value
     * from colorValue instead.
     */
    private int color;
    @SerializedName("color_value")
    private String colorValue;
    @SerializedName("name")
    private String name;

    public String getColorValue() {
        return colorValue;
    }

    public String getCode() {
        return code;
    }

    /**
     * Prefers thumbnails when it is non-empty; otherwise it returns advertisingPicture whatever
     * that holds, so a null or empty result is possible only when thumbnails is empty as well.
     * Example: thumbnails "" and advertisingPicture "a.jpg" gives "a.jpg".
     */
    public String getImageUrls() {
        if (!TextUtils.isEmpty(thumbnails)) {
            return thumbnails;
        } else if (!TextUtils.isEmpty(advertisingPicture)) {
            return advertisingPicture;
        }
        return advertisingPicture;
    }

    /**
     * Parses colorValue with Color.parseColor. It falls back to the fixed green #04BF43 when
     * colorValue is null or empty, or when parsing throws IllegalArgumentException for an unknown
     * format. Example: "#FF0000" gives 0xFFFF0000, while "red1" or "" gives the green fallback.
     */
    public int getColor() {
        try {
            if(!TextUtils.isEmpty(colorValue)){
                return Color.parseColor(colorValue);
            }else{
                return Color.parseColor("#04BF43");
            }
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#04BF43");
        }

    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getIsHome() {
        return isHome;
    }

    public String getAuthor() {
        return author;
    }

    public String getName() {
        return name;
    }

    public String getAdvertisingPicture() {
        return advertisingPicture;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public int getIsPublication() {
        return isPublication;
    }

    public String getContent() {
        return content;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    /**
     * Response wrapper whose data array becomes list; list stays null when the key is absent,
     * which isEmpty treats through EmptyUtil.
     */
    public class AdapterEntity extends ObjectResult {
        @SerializedName("data")
        public List<BannerEntity> list;

        public boolean isEmpty() {
            return EmptyUtil.isEmpty(list);
        }

        public List<BannerEntity> getList() {
            return list;
        }

        public void setList(List<BannerEntity> list) {
            this.list = list;
        }
    }
}
