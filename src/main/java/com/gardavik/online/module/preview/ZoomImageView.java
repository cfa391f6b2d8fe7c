/*
 * Displays a drawable fitted and centred in the view, with a user zoom-and-pan matrix composed on
 * top of that fit. Pinch gestures scale mZoomMatrix about the focus point within 1 to mMaxScale,
 * and scroll gestures translate it, but only while zoomed in. Every change goes through
 * applyMatrix, which first shifts mZoomMatrix so the zoomed content still covers the whole view,
 * then composes the fit-centre matrix with it. Setting a new drawable resets the zoom.
 */
package com.gardavik.online.module.preview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.gardavik.online.module.preview.pool.MatrixPool;
import com.gardavik.online.module.preview.pool.RectFPool;

/**
 * LGalleryImageView 的一页: 图片居中显示, 双指缩放 (1 到 maxScale 倍), 放大后单指拖动,
 * 拖动不会露出图片以外的空白. 临时的 Matrix 和 RectF 从对象池取
 */
class ZoomImageView extends AppCompatImageView {

    /**
     * applyMatrix takes one Matrix and three RectF from these pools on each call and gives them
     * back at its end.
     */
    private final MatrixPool mMatrixPool = new MatrixPool(4);
    private final RectFPool mRectFPool = new RectFPool(4);
    /**
     * 用户的缩放和拖动, 叠加在居中显示之上
     */
    private final Matrix mZoomMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * The default of 1 leaves gestures off until setMaxScale raises it.
     */
    private float mMaxScale = 1;

    ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getZoomScale();
                // Clamps the new scale to the range 1 to mMaxScale: at scale 2 with factor 2 and
                // maximum 3, the target is 3, so postScale multiplies by 1.5.
                float target = Math.max(1, Math.min(mMaxScale, scale * detector.getScaleFactor()));
                mZoomMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances are the old position minus the new one, so they are negated
                // to make the content follow the finger.
                mZoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no zoom allowed, the default ImageView handling applies and the parent pager can
        // swipe.
        if (mMaxScale <= 1) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event, so a pinch can start from scale 1.
        mScaleDetector.onTouchEvent(event);
        // 放大时拖动的是图片, 不让 ViewPager 翻页
        if (getZoomScale() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
            mGestureDetector.onTouchEvent(event);
        }
        // Returning true consumes the stream so that later move events keep arriving here.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // applyMatrix returns early while the size is 0, so the first real layout is what applies
        // the centre fit.
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mZoomMatrix.reset();
        applyMatrix();
    }

    private float getZoomScale() {
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        // Reading only the X scale is enough, because the zoom matrix gets only uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 居中显示的变换再叠加用户的缩放拖动; 先把拖动限制在放大后的范围内
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF bounds = mRectFPool.take();
        // The view rectangle mapped through the zoom matrix is where the zoomed frame now lies in
        // view coordinates.
        bounds.set(0, 0, getWidth(), getHeight());
        mZoomMatrix.mapRect(bounds);
        // Pulls an exposed edge back: view width 100 at zoom 2 gives bounds 0..200; after dragging
        // right by 30, left is 30 and dx is -30; if right ends at 80, dx is 20.
        float dx = bounds.left > 0 ? -bounds.left : Math.max(0, getWidth() - bounds.right);
        float dy = bounds.top > 0 ? -bounds.top : Math.max(0, getHeight() - bounds.bottom);
        mZoomMatrix.postTranslate(dx, dy);

        RectF src = mRectFPool.take();
        RectF dst = mRectFPool.take();
        src.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        dst.set(0, 0, getWidth(), getHeight());
        Matrix matrix = mMatrixPool.take();
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        // postConcat applies the zoom after the fit, in view coordinates, which matches the focus
        // points that the gesture detectors report.
        matrix.postConcat(mZoomMatrix);
        // setImageMatrix 会复制, 用完的对象可以还回池里
        setImageMatrix(matrix);
        // All four pooled objects are returned here and must not be used after this point.
        mMatrixPool.given(matrix);
        mRectFPool.given(bounds);
        mRectFPool.given(src);
        mRectFPool.given(dst);
    }
}
