package com.gardavik.online.model.cart;

import com.gardavik.base.base.IModel;

/**
 * Description : 封装spu
 */

public class SPUEntity implements IModel {

}
