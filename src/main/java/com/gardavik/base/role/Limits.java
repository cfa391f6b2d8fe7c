package com.gardavik.base.role;

/**
 * 权限校验
 */
public interface Limits extends PageLimits, DisplayLimits {

}
