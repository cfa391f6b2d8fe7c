/*
 * The three states a Resource can carry; each Resource factory sets one of them.
 */
package com.gardavik.online.module.ease.common.enums;

/**
 * 请求状态
 */
public enum Status {
    SUCCESS, ERROR, LOADING
}
