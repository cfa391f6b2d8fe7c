package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share (com.umeng.socialize), which no registry here serves; written from this
 * app's callers. The platforms a share can go to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
