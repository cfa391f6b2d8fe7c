/*
 * Carries message counts and lists for three groups, platform, seller and buyer, parsed by Gson
 * into a subclass of ObjectResult. Each group pairs a count field with a list field filled from
 * separate JSON keys, and no method derives one from the other, so after a setter changes a list
 * the matching count keeps its old value until it is set too. Seller and buyer lists share the
 * BuyerOrderMsListModel element type, while platform entries use PlatformMsListModel. Both nested
 * classes implement Serializable and hold only String and int fields.
 */
package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

import java.io.Serializable;
import java.util.List;

/**
 * 订单消息数量的model
 */
public class OrderMesModel extends ObjectResult {

    //平台消息数量
    @SerializedName("msCount")
    private int msCount;

    //平台消息数组
    @SerializedName("msList")
    private List<PlatformMsListModel> msList;

    //卖家消息数量
    @SerializedName("salerOrderMsCount")
    private int sellerOrderMsCount;

    /**
     * The JSON key is spelled salerOrderMsList while the field and accessors use seller, so the
     * annotation must keep the server's spelling for this list to be filled; its elements are
     * BuyerOrderMsListModel, the same type as the buyer list.
     */
    @SerializedName("salerOrderMsList")
    private List<BuyerOrderMsListModel> sellerOrderMsList;

    // 买家消息数量
    @SerializedName("buyerOrderMsCount")
    private int buyerOrderMsCount;

    // 买家有订单的消息数组
    @SerializedName("buyerOrderMsList")
    private List<BuyerOrderMsListModel> buyerOrderMsList;

    /**
     * Returns the count exactly as received or last set; it is not computed from getMsList, which
     * may be null when msList is absent.
     */
    public int getMsCount() {
        return msCount;
    }

    public void setMsList(List<PlatformMsListModel> msList) {
        this.msList = msList;
    }

    public void setMsCount(int msCount) {
        this.msCount = msCount;
    }

    public List<PlatformMsListModel> getMsList() {
        return msList;
    }

    public int getSellerOrderMsCount() {
        return sellerOrderMsCount;
    }

    public void setSellerOrderMsCount(int sellerOrderMsCount) {
        this.sellerOrderMsCount = sellerOrderMsCount;
    }

    public List<BuyerOrderMsListModel> getSellerOrderMsList() {
        return sellerOrderMsList;
    }

    public void setSellerOrderMsList(List<BuyerOrderMsListModel> sellerOrderMsList) {
        this.sellerOrderMsList = sellerOrderMsList;
    }

    public int getBuyerOrderMsCount() {
        return buyerOrderMsCount;
    }

    public void setBuyerOrderMsCount(int buyerOrderMsCount) {
        this.buyerOrderMsCount = buyerOrderMsCount;
    }

    public List<BuyerOrderMsListModel> getBuyerOrderMsList() {
        return buyerOrderMsList;
    }

    public void setBuyerOrderMsList(List<BuyerOrderMsListModel> buyerOrderMsList) {
        this.buyerOrderMsList = buyerOrderMsList;
    }

    /**
     * Holds one platform message with its fields kept under the server's snake_case key names;
     * every field has a getter and setter, so entries can be edited locally after parsing.
     */
    public static class PlatformMsListModel implements Serializable {
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("is_home")
        private int is_home;

        @SerializedName("author")
        private String author;

        @SerializedName("advertising_picture")
        private String advertising_picture;

        @SerializedName("title")
        private String title;

        @SerializedName("thumbnails")
        private String thumbnails;

        @SerializedName("is_publication")
        private int is_publication;

        @SerializedName("content")
        private String content;

        @SerializedName("is_top")
        private int is_top;

        @SerializedName("check_status")
        private int check_status;

        @SerializedName("modifyDate")
        private String modifyDate;

        @SerializedName("color_value")
        private String color_value;

        /**
         * The key isRead is bound to the field read, so getRead and setRead work on the value sent
         * under isRead; flags such as is_top and check_status stay raw integers with no meaning
         * assigned here.
         */
        @SerializedName("isRead")
        private int read;

        /**
         * The id is a String here, while BuyerOrderMsListModel uses an int id, so code treating
         * both kinds of message alike must convert.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIs_home() {
            return is_home;
        }

        public void setIs_home(int is_home) {
            this.is_home = is_home;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAdvertising_picture() {
            return advertising_picture;
        }

        public void setAdvertising_picture(String advertising_picture) {
            this.advertising_picture = advertising_picture;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbnails() {
            return thumbnails;
        }

        public void setThumbnails(String thumbnails) {
            this.thumbnails = thumbnails;
        }

        public int getIs_publication() {
            return is_publication;
        }

        public void setIs_publication(int is_publication) {
            this.is_publication = is_publication;
        }

        public String getColor_value() {
            return color_value;
        }

        public void setColor_value(String color_value) {
            this.color_value = color_value;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIs_top() {
            return is_top;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public int getCheck_status() {
            return check_status;
        }

        public void setCheck_status(int check_status) {
            this.check_status = check_status;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }
    }


    /**
     * 消息内容
     */
    public static class BuyerOrderMsListModel implements Serializable {
        /**
         * Fields from id through title are bound one to one to keys of the same name; tModifyDate
         * and tCreateDate stay as raw strings with no date parsing.
         */
        @SerializedName("id")
        private int id;

        @SerializedName("buyerId")
        private int buyerId;

        @SerializedName("salerId")
        private int salerId;

        @SerializedName("orderId")
        private int orderId;

        @SerializedName("msContent")
        private String msContent;

        @SerializedName("read")
        private int read;
        @SerializedName("tModifyDate")
        private String tModifyDate;

        @SerializedName("tCreateDate")
        private String tCreateDate;

        @SerializedName("title")
        private String title;

        /**
         * setRead is the only setter in this class, so read is the one value that can change
         * locally after parsing; the others keep what Gson put in.
         */
        public void setRead(int read) {
            this.read = read;
        }

        public int getId() {
            return id;
        }

        public int getBuyerId() {
            return buyerId;
        }

        public int getSalerId() {
            return salerId;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getMsContent() {
            return msContent;
        }

        public String getTitle() {
            return title;
        }

        public int getRead() {
            return read;
        }

        /**
         * The accessor names follow the field names tModifyDate and tCreateDate, giving
         * gettModifyDate and gettCreateDate; renaming them changes the public methods callers use.
         */
        public String gettModifyDate() {
            return tModifyDate;
        }

        public String gettCreateDate() {
            return tCreateDate;
        }
    }
}
