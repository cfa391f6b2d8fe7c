/*
 * Draws a world map from a raw vector-drawable XML file and reports taps by country id.
 * setMapResource parses the file on a worker thread, matches each path to a MapItemModel by id,
 * and highlights countries whose count is above zero. It then swaps in the new list on the main
 * thread and re-lays out the view. Drawing and hit testing share one transform: a translate by the
 * offset, then a scale by scale × zoom. scale fits the viewport into the view, and zoom is 1 or
 * ZOOM. Dragging works only while zoomed, a double tap resets the view, and the popup position is
 * kept in screen coordinates.
 */
package com.gardavik.online.module.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.PathParser;
import androidx.core.view.GestureDetectorCompat;

import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.MapItemModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 功能：世界svg地图, 点击国家回传其id, 可拖动, 可缩放到某个国家
 * <p>
 * 回传值: 国家id; 点在国家以外为 "null"; 拖动或复原时为 "dismissPopupWindow"
 */
public class SvgMapView extends View {

    private static final int COLOR_MARKET = 0xffff82b6;
    /**
     * Fill for countries with no match in the data list, or with a count of zero or less.
     */
    private static final int COLOR_NONE = 0xffe0e0e0;
    private static final float ZOOM = 2f;

    /**
     * Placeholder viewport size until a file is parsed; it is replaced by viewportWidth and
     * viewportHeight.
     */
    private float mapWidth = 1000;
    private float mapHeight = 500;
    /**
     * Fit factor computed in onMeasure from the view size and the viewport size.
     */
    private float scale = 1;
    private float zoom = 1;
    /**
     * Translation in view pixels, applied before the scale.
     */
    private float offsetX, offsetY;
    /**
     * Last popup position in screen coordinates, read through showWidth and showHeight.
     */
    private int showX, showY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced as a whole on the main thread after parsing, so drawing and tap handling never see
     * a half-built list.
     */
    private List<ProvinceBeen> itemList = new ArrayList<>();
    private IByValueCallBack<String> mByValueCallBack;
    private GestureDetectorCompat gestureDetectorCompat;

    public SvgMapView(Context context) {
        this(context, null);
    }

    public SvgMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetectorCompat = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to report the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // onSingleTapUp also fires for the first tap of a double tap, so a double tap
                // reports a tap before the reset.
                handleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 放大后才能拖动
                if (zoom > 1) {
                    // distanceX is the previous position minus the current one, so it is
                    // subtracted to follow the finger: moving 10 px right gives -10, and offsetX
                    // grows by 10.
                    offsetX -= distanceX;
                    offsetY -= distanceY;
                    invalidate();
                    // The popup position is out of date once the map moves.
                    callBack("dismissPopupWindow");
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 双击复原
                zoom = 1;
                offsetX = 0;
                offsetY = 0;
                invalidate();
                callBack("dismissPopupWindow");
                return true;
            }
        });
    }

    public void setByValueCallBack(IByValueCallBack<String> callBack) {
        this.mByValueCallBack = callBack;
    }

    /**
     * 加载地图: raw 文件中 path 的 android:name 为国家id, 与 list 中的 id 对应, 取其名称和市场数量
     */
    public void setMapResource(List<MapItemModel> list, Context context, int raw) {
        // Copied on the calling thread, so later changes to the caller's list do not reach the
        // worker.
        List<MapItemModel> dataList = new ArrayList<>(list);
        ThreadPoolUtils.execute(() -> {
            List<ProvinceBeen> parsed = new ArrayList<>();
            // Pre-filled with the current size, so if parsing fails early the old viewport is
            // kept. It is an array so the posted lambda can read results written on the worker.
            float[] size = new float[]{mapWidth, mapHeight};
            try (InputStream inputStream = context.getResources().openRawResource(raw)) {
                Element svg = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement();
                // The parser is not namespace-aware by default, so the prefixed attribute name
                // matches literally.
                size[0] = Float.parseFloat(svg.getAttribute("android:viewportWidth"));
                size[1] = Float.parseFloat(svg.getAttribute("android:viewportHeight"));
                NodeList pathList = svg.getElementsByTagName("path");
                for (int i = 0; i < pathList.getLength(); i++) {
                    Element path = (Element) pathList.item(i);
                    ProvinceBeen item = new ProvinceBeen(PathParser.createPathFromPathData(path.getAttribute("android:pathData")));
                    item.setId(path.getAttribute("android:name"));
                    item.setDrawColor(COLOR_NONE);
                    for (MapItemModel model : dataList) {
                        // The model id is turned into a string before comparing: a model id of 86
                        // matches a path named "86". The first match ends the search.
                        if (item.getId().equals(model.getId() + "")) {
                            item.setName(model.getName());
                            item.setCount(model.getCount());
                            // 有市场的国家高亮
                            if (model.getCount() > 0) item.setDrawColor(COLOR_MARKET);
                            break;
                        }
                    }
                    parsed.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // View state changes only on the main thread. requestLayout is needed because scale
            // depends on the map size in onMeasure.
            handler.post(() -> {
                mapWidth = size[0];
                mapHeight = size[1];
                itemList = parsed;
                requestLayout();
                invalidate();
            });
        });
    }

    /**
     * 放大到该国家并居中, 气泡位置取国家中心, 然后回传其id
     */
    public void setMapZoom(String id) {
        // Linear search by id; an unknown id changes nothing and sends no callback.
        for (ProvinceBeen item : itemList) {
            if (item.getId().equals(id)) {
                RectF rectF = new RectF();
                // The bounds are in map coordinates, before any view transform.
                item.getPath().computeBounds(rectF, true);
                zoom = ZOOM;
                // Example: view 1080 wide, scale 1.08, zoom 2, country center x 500: 540 − 500 ×
                // 2.16 = −540, and −540 + 1080 puts the center at 540, the middle of the view.
                offsetX = getWidth() / 2f - rectF.centerX() * scale * zoom;
                offsetY = getHeight() / 2f - rectF.centerY() * scale * zoom;
                invalidate();
                // The popup goes to the view center, where the country now sits.
                setShowLocation(getWidth() / 2f, getHeight() / 2f);
                callBack(id);
                return;
            }
        }
    }

    /**
     * 气泡显示的屏幕横坐标
     */
    public int showWidth() {
        return showX;
    }

    /**
     * 气泡显示的屏幕纵坐标
     */
    public int showHeight() {
        return showY;
    }

    private void handleTap(float x, float y) {
        // 去掉平移和缩放, 换算到 path 自身的坐标
        float total = scale * zoom;
        // Inverts the draw transform. With offsetX −540 and total 2.16, a tap at x 540 gives (540
        // + 540) / 2.16 = 500. The result is truncated to an int for isTouch.
        int mapX = (int) ((x - offsetX) / total);
        int mapY = (int) ((y - offsetY) / total);
        for (ProvinceBeen item : itemList) {
            if (item.isTouch(mapX, mapY)) {
                setShowLocation(x, y);
                callBack(item.getId());
                return;
            }
        }
        callBack("null");
    }

    private void setShowLocation(float x, float y) {
        int[] location = new int[2];
        // Adds the view's position on screen to turn view-relative coordinates into screen
        // coordinates.
        getLocationOnScreen(location);
        showX = location[0] + (int) x;
        showY = location[1] + (int) y;
    }

    private void callBack(String value) {
        if (mByValueCallBack != null) {
            mByValueCallBack.onByValueObject(value);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // scale is computed from the spec sizes after super.onMeasure. Example: a 1080×1920 view
        // and a 1000×500 map give min(1.08, 3.84) = 1.08.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 取宽高比例中小的, 地图不超出控件
        scale = Math.min(MeasureSpec.getSize(widthMeasureSpec) / mapWidth, MeasureSpec.getSize(heightMeasureSpec) / mapHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is translated before it is scaled, so offsets stay in pixels; handleTap
        // undoes the transform in the reverse order.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale * zoom, scale * zoom);
        for (ProvinceBeen item : itemList) {
            item.draw(canvas, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, and its result decides whether the event is
        // consumed.
        return gestureDetectorCompat.onTouchEvent(event);
    }
}
