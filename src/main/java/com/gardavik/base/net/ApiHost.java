package com.gardavik.base.net;

/**
 * 服务器地址, 以 "/" 结尾; 系统属性 api.host 可改
 */

public class ApiHost {

    public static String getHost() {
        return System.getProperty("api.host", "http://127.0.0.1:8080/");
    }
}
