/*
 * Supplies reusable android.graphics.RectF objects: new ones are created on demand, and recycled
 * ones are emptied with setEmpty() before reuse.
 */
package com.gardavik.online.module.preview.pool;

import android.graphics.RectF;

public class RectFPool extends ObjectsPool<RectF> {

    public RectFPool(int size) {
        super(size);
    }

    @Override
    protected RectF newInstance() {
        return new RectF();
    }

    @Override
    protected RectF resetInstance(RectF rectF) {
        rectF.setEmpty();
        return rectF;
    }
}
