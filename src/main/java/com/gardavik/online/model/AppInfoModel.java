/*
 * Response model for an app version check. Gson fills this ObjectResult subclass and parses the
 * nested androidLastversion object into AppInfoCheckModel. That inner class exposes the release's
 * edition, name, download URL, notes, auth, creation time, update flag and channel through
 * read-only getters.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

public class AppInfoModel extends ObjectResult {
    @SerializedName("androidLastversion")
    public AppInfoCheckModel appInfoCheckModel;
    /**
     * Non-static inner class, so in plain Java each instance belongs to an enclosing AppInfoModel.
     * Every field is a String, including the update flag and creation time. With no setters,
     * values arrive only through deserialization or reflection.
     */
    public class AppInfoCheckModel extends ObjectResult{
        @SerializedName("edition")
        private String edition;
        @SerializedName("editionName")
        private String editionName;
        @SerializedName("downloadUrl")
        private String downloadUrl;
        @SerializedName("content")
        private String content;
        @SerializedName("auth")
        private String auth;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("isUpdate")
        private String isUpdate;
        @SerializedName("channel")
        private String channel;

        public String getEdition() {
            return edition;
        }

        public String getEditionName() {
            return editionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getContent() {
            return content;
        }

        public String getAuth() {
            return auth;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public String getChannel() {
            return channel;
        }
    }
}
