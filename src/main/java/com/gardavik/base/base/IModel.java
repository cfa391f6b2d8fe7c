package com.gardavik.base.base;

import java.io.Serializable;

/**
 * model数据接口基类
 */

public interface IModel extends Serializable {
}
