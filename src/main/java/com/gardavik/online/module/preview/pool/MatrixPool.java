/*
 * Supplies reusable android.graphics.Matrix objects: new ones are created when the pool is empty,
 * and recycled ones are reset to identity before reuse.
 */
package com.gardavik.online.module.preview.pool;

import android.graphics.Matrix;

public class MatrixPool extends ObjectsPool<Matrix> {

    public MatrixPool(int size) {
        super(size);
    }

    @Override
    protected Matrix newInstance() {
        return new Matrix();
    }

    @Override
    protected Matrix resetInstance(Matrix matrix) {
        matrix.reset();
        return matrix;
    }
}
