// Stand-in for the Hyphenate EaseIM kit (io.hyphenate:ease-im-kit needs the chat SDK's native code).
package com.hyphenate.easeui.domain;

/**
 * 聊天用户: id、昵称和头像
 */
public class EaseUser {

    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
