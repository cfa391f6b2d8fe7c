package com.gardavik.online.model;

import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;

/**
 * Description : 测试数据
 */

public class TestEntity extends ObjectResult implements IModel {

}
