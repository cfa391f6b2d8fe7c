// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
package com.hyphenate.chat;

/**
 * 用户属性
 */
public class EMUserInfo {

    /**
     * Only three attribute types are kept here, while the real SDK also has email, phone, gender,
     * signature and birth.
     */
    public enum EMUserInfoType {
        NICKNAME, AVATAR_URL, EXT
    }

    private String userId;
    private String nickName;
    private String avatarUrl;
    private String ext;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    String get(EMUserInfoType type) {
        switch (type) {
            case NICKNAME:
                return nickName;
            case AVATAR_URL:
                return avatarUrl;
            default:
                return ext;
        }
    }

    void set(EMUserInfoType type, String value) {
        switch (type) {
            case NICKNAME:
                nickName = value;
                break;
            case AVATAR_URL:
                avatarUrl = value;
                break;
            default:
                ext = value;
                break;
        }
    }
}
