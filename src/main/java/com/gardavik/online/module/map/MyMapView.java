/*
 * Draws map regions parsed from a raw vector XML resource, scaled to fit the view, and reports
 * which region a tap lands on. initRaw stores the data rows and resource id, then init builds the
 * paint and gesture detector and starts loadSVG on a background pool. loadSVG turns each path
 * element into a ProvinceBeen, copies name and count from the data row with the same id, and
 * appends it to a list shared with onDraw and handleDown. After each append it messages the
 * handler, which recolors every loaded item and requests a redraw. Taps are mapped back into map
 * space by dividing by the same factor onDraw multiplies by.
 */
package com.gardavik.online.module.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.PathParser;
import androidx.core.view.GestureDetectorCompat;

import com.gardavik.base.utils.LogUtil;
import com.gardavik.online.R;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.MapItemModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 功能：svg地图
 */

public class MyMapView extends View {
    public static final String TAG = "MyMapView";

    /**
     * Palette assigned by index in the handler: item i gets mMapColor[i % 7], so the eighth region
     * reuses the first color.
     */
    private static final int[] DEFAULT_COLOR = new int[]{
            0xffffe76e,
            0xffff9a82,
            0xff9be79a,
            0xffff82b6,
            0xff97e2eb,
            0xffffd280,
            0xffffdc98};

    private int[] mMapColor = DEFAULT_COLOR;

    /**
     * Set in onMeasure; it stays 0 until the view has been measured.
     */
    private float scale = 0;
    /**
     * Base map size; onMeasure divides the measured view size by these values to fit the map.
     */
    private float mapWidth = 773;
    private float mapHeight = 568;
    private Context context;
    private Paint paint;
    private List<ProvinceBeen> itemList;

    /**
     * Parsed by loadSVG, and compared with R.raw.hainan in onDraw and handleDown to pick the fixed
     * 1.1 factor instead of the measured scale.
     */
    private int mRawResourec = R.raw.hmhdchina;

    private ProvinceBeen provinceBeenSelect;
    private GestureDetectorCompat gestureDetectorCompat;
    /**
     * Receives "id=x=y" for the tapped region.
     */
    private IByValueCallBack<String> mByValueCallBack;

    private int[] colorArray = new int[]{
            0xff239bd7,
            0xff30a9e5,
            0xff80cbf1,
            0xffb0d7f8,
    };

    /**
     * initRaw refills this same instance rather than replacing it, so the background loader reads
     * the rows that were just stored.
     */
    private List<MapItemModel> mAllDataList = new ArrayList<>();

    public MyMapView(Context context) {
        super(context);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Calling this again reloads from scratch, because loadSVG installs a new empty list before
     * parsing.
     */
    public void initRaw(List<MapItemModel> mList, Context context, int raw) {
        if (this.mAllDataList != null) {
            this.mAllDataList.clear();
        }
        this.mAllDataList.addAll(mList);

        mRawResourec = raw;
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //计算缩放比例，应将宽高比例都算一下，去小的，这样地图才不会超出屏幕
        int fw = MeasureSpec.getSize(widthMeasureSpec);
        int fh = MeasureSpec.getSize(heightMeasureSpec);
        float scaleWidth = fw / mapWidth;
        float scaleHeight = fh / mapHeight;
        // Example: a 1080x1200 view gives 1080/773 ≈ 1.397 and 1200/568 ≈ 2.113, so scale ≈ 1.397
        // and the map fills the width.
        scale = Math.min(scaleWidth, scaleHeight);
    }


    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        loadSVG();
        // onDown returns true so the detector receives the rest of the gesture; only the down
        // position is used for hit testing.
        gestureDetectorCompat = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {

                handleDown(e.getX(), e.getY());

                LogUtil.d(TAG, "onDown: ");
                return true;
            }
        });
    }

    /**
     * Tests regions in list order and stops at the first one whose isTouch accepts the point. With
     * scale 1.4, a tap at (700, 300) is tested as (500, 214). The callback gets the unscaled view
     * coordinates, e.g. "id=700=300", and nothing is sent when no region is hit.
     */
    private void handleDown(float x, float y) {
        try {
            if (itemList != null) {
                ProvinceBeen touchProvince = null;
                for (ProvinceBeen province : itemList) {
                    boolean isTouch = false;
                    /**
                     * 添加海南图
                     **/
                    if (mRawResourec == R.raw.hainan) {
                        isTouch = province.isTouch((int) (x / 1.1f), (int) (y / 1.1f));
                    } else {
                        isTouch = province.isTouch((int) (x / scale), (int) (y / scale));
                    }
                    if (isTouch) {
                        touchProvince = province;
                        break;
                    }
                }
                if (touchProvince != null) {
                    if (mByValueCallBack != null) {
                        mByValueCallBack.onByValueObject(touchProvince.getId() + "=" + (int) x + "=" + (int) y);
                    }
                }
            }
        } catch (ConcurrentModificationException modificationException) {
            modificationException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setByValueCallBack(IByValueCallBack<String> callBack) {
        this.mByValueCallBack = callBack;
    }

    /**
     * Each message recolors every item loaded so far. A region's color depends only on its index,
     * so repeated messages give the same result.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (itemList != null) {
                int count = mMapColor.length;
                int pSize = itemList.size();
                for (int i = 0; i < pSize; i++) {
                    int color = mMapColor[i % count];
                    itemList.get(i).setDrawColor(color);
                    postInvalidate();
                }
            }
        }
    };

    private void loadSVG() {
        // The copy-on-write list lets onDraw and handleDown iterate on the UI thread over a
        // snapshot while the worker appends. Assigning it before the task starts means itemList is
        // non-null from now on, though possibly empty.
        final List<ProvinceBeen> list = new CopyOnWriteArrayList<>();
        itemList = list;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                InputStream inputStream = context.getResources().openRawResource(mRawResourec);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder;
                try {
                    builder = factory.newDocumentBuilder();
                    Document document = builder.parse(inputStream);
                    Element svg = document.getDocumentElement();
                    NodeList pathList = svg.getElementsByTagName("path");

                    for (int i = 0; i < pathList.getLength(); i++) {
                        Element path = (Element) pathList.item(i);
                        // Attributes are read by their literal qualified names, as written in
                        // vector drawable XML.
                        String pathData = path.getAttribute("android:pathData");
                        String id = path.getAttribute("android:name");

                        Path p = PathParser.createPathFromPathData(pathData);
                        ProvinceBeen item = new ProvinceBeen(p);
                        item.setId(id);

                        // Linear search: the first row whose id, as a string, equals the path name
                        // supplies name and count. Paths with no match keep the ProvinceBeen
                        // defaults.
                        for (int j = 0; j < mAllDataList.size(); j++) {
                            if (id.equals(mAllDataList.get(j).getId() + ""))
                            {
                                item.setName(mAllDataList.get(j).getName());
                                item.setCount(mAllDataList.get(j).getCount());
                                break;
                            }
                        }
                        list.add(item);
                        // One message per path, so the map appears progressively while parsing
                        // continues.
                        handler.sendEmptyMessage(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the stream even when parsing throws. Regions
                    // already added stay in the list after a failure partway through.
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        });


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemList != null) {
            /**
             * 添加海南图
             **/
            if (mRawResourec == R.raw.hainan) {
                canvas.scale(1.1f, 1.1f);
            } else {
                // Scales path coordinates uniformly so the map, drawn at its base size, fits the
                // view.
                canvas.scale(scale, scale);
            }
            try {
                // Regions are drawn in list order, so later paths paint over earlier ones where
                // they overlap.
                for (ProvinceBeen item : itemList) {
                    item.draw(canvas, paint);
                }
            } catch (ConcurrentModificationException modificationException) {
                modificationException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector only exists after initRaw() has been called
        if (gestureDetectorCompat == null) {
            return super.onTouchEvent(event);
        }
        return gestureDetectorCompat.onTouchEvent(event);
    }


}
