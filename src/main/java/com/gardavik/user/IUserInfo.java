/*
 * Read-only view of profile fields: avatar, email, mobile, nickname and an attribute map.
 */
package com.gardavik.user;

import java.util.HashMap;

public interface IUserInfo {
    HashMap<String, String> getAttrs();

    String getAvatar();

    String getEmail();

    String getMobile();

    String getNickName();
}
