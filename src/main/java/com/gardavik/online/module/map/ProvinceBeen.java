/*
 * Stores one map region's outline path, fill color, label and a few plain values, and renders that
 * region onto a canvas the caller supplies. Callers pass in a shared Paint, and draw and
 * drawWithShadow reconfigure it on every call. Both draw methods place the label with the object's
 * own text paint at the centre of the path's bounding box; draw also shifts certain names by fixed
 * pixel offsets. isTouch hit-tests a point against the same path. Every method recomputes the path
 * bounds on each call instead of caching them, so a path swapped in through setPath takes effect
 * on the next call.
 */
package com.gardavik.online.module.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.gardavik.base.utils.LogUtil;
import com.gardavik.online.MyApplication;
import com.gardavik.online.R;

public class ProvinceBeen {
    /**
     * Plain counter exposed through getCount and setCount; neither drawing nor hit-testing reads
     * it.
     */
    private int count=0;
    private int count1=0;
    /**
     * Outline used for filling, bounds, labels and hit-testing; every drawing and touch method
     * dereferences it, so it must not be null when they run.
     */
    private Path path;
    /**
     * Packed ARGB fill color. It starts at 0, which is fully transparent, so the region shows no
     * fill until setDrawColor is called.
     */
    private int drawColor;
    /**
     * Starts empty, which suppresses the label in both draw methods until setName supplies text.
     */
    private String name="";
    /**
     * Label paint owned by this object and separate from the paint callers pass in, so label
     * styling never disturbs the caller's fill and border paint.
     */
    private Paint paintText;
    private String id;

    /**
     * The text paint gets stroke style and width 1, so labels render as outlined glyphs. Its red
     * color never reaches the screen, because both draw methods recolor it before drawing text.
     */
    public ProvinceBeen(Path path) {
        this.path=path;
        paintText=new Paint();
        paintText.setColor(Color.RED);
        paintText.setAntiAlias(true);
        paintText.setStyle(Paint.Style.STROKE);
        paintText.setStrokeWidth(1);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Paint getPaintText() {
        return paintText;
    }

    /**
     * A replacement paint keeps its own style and size, but each draw call overwrites its color.
     */
    public void setPaintText(Paint paintText) {
        this.paintText = paintText;
    }

    public String getName() {
        return name;
    }

    /**
     * Null or empty input is ignored and the previous name is kept, so this setter can never clear
     * a name back to empty.
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name))
            this.name = name;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public int getDrawColor() {
        return drawColor;
    }

    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
    }

    /**
     * Fills the path, outlines it in white, then places the label. When this returns, the caller's
     * paint is left in stroke style, white, width 2, so anything drawn with it afterwards must set
     * its own state.
     */
    public void draw(Canvas canvas, Paint paint){
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(drawColor);
        canvas.drawPath(path,paint);
        // Bounds are computed exactly (second argument true) and are used only to place the label.
        RectF rectF=new RectF();
        path.computeBounds(rectF,true);


        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The label color is resolved from application resources on every call, which overrides
        // any color set on paintText in between.
        int textcolor= ContextCompat.getColor(MyApplication.getApp(),R.color.color_333333);
        paintText.setColor(textcolor);
        // The stroke width is still 2 from the top of the method, so the white border is two
        // pixels wide, centred on the path edge and overlapping the fill.
        canvas.drawPath(path,paint);

        // These districts get no label
        if ("沙坪坝区".equals(name) || "大渡口区".equals(name) || "南岸区".equals(name) || "和平区".equals(name) || "河北区".equals(name)){
            // The return comes after the fill and border are drawn, so these regions stay visible
            // and only their text is skipped; the names must match exactly.
            return;
        }

        if (!TextUtils.isEmpty(name)){
            // This runs on every labelled draw, so the log volume grows with the number of regions
            // times the number of redraws.
            LogUtil.e("name",rectF.left+"  "+rectF.top+"  "+rectF.right+"  "+rectF.bottom);
            // The width is measured with the caller's paint, not paintText, so the label is truly
            // centred only when both paints share the same text size.
            float width = paint.measureText(name);
            // Per-region label offsets
            if ("河北".equals(name)){
                // Every branch starts from the bounding-box centre, with x = centerX - width/2 and
                // y = centerY - strokeWidth (2 here), then adds a fixed nudge. For bounds 100..300
                // across and 50..150 down and a 40-pixel-wide name, the default position is (180,
                // 98) and this branch gives (164, 122).
                canvas.drawText(name,rectF.centerX()-width/2-16,rectF.centerY()-(paint.getStrokeWidth())+24,paintText);
            }else if ("陕西".equals(name)){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+32,paintText);
            }else if ("香港".equals(name)){
                canvas.drawText(name,rectF.centerX()-width/2+20,rectF.centerY()-(paint.getStrokeWidth())+4,paintText);
            }else if ("澳门".equals(name)){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+6,paintText);
            }else if (name.contains("内蒙")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+86,paintText);
            }else if (name.contains("东城")){
                canvas.drawText(name,rectF.centerX()-width/2+16,rectF.centerY()-(paint.getStrokeWidth())+16,paintText);
            }else if (name.contains("来宾")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+16,paintText);
            }else if (name.contains("揭阳")){
                canvas.drawText(name,rectF.centerX()-width/2-8,rectF.centerY()-(paint.getStrokeWidth()),paintText);
            }else if (name.contains("汕尾")){
                // A negative vertical nudge of 86 lifts the label far above the centre, so it can
                // land outside the region's own bounds.
                canvas.drawText(name,rectF.centerX()-width/2-24,rectF.centerY()-(paint.getStrokeWidth())-86,paintText);
            }else if (name.contains("珠海")){
                canvas.drawText(name,rectF.centerX()-width/2-22,rectF.centerY()-(paint.getStrokeWidth())+8,paintText);
            }else if (name.contains("南开区")){
                canvas.drawText(name,rectF.centerX()-width/2-16,rectF.centerY()-(paint.getStrokeWidth()),paintText);
            }else if (name.contains("彭水苗族土家族")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+24,paintText);
            }else if (name.contains("渝北")){
                canvas.drawText(name,rectF.centerX()-width/2+20,rectF.centerY()-(paint.getStrokeWidth())-2,paintText);
            }else if (name.contains("巴南")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+32,paintText);
            }else if (name.contains("九龙坡")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+13,paintText);
            }else if (name.contains("渝中")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+8,paintText);
            }else if (name.contains("西安")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+16,paintText);
            }else if (name.contains("咸阳")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+16,paintText);
            }else if (name.contains("商洛")){
                canvas.drawText(name,rectF.centerX()-width/2+10,rectF.centerY()-(paint.getStrokeWidth())+20,paintText);
            }else if (name.contains("渭南")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+16,paintText);
            }else if (name.contains("榆林")){
                canvas.drawText(name,rectF.centerX()-width/2+30,rectF.centerY()-(paint.getStrokeWidth())+20,paintText);
            }else if (name.contains("朔州")){
                canvas.drawText(name,rectF.centerX()-width/2+4,rectF.centerY()-(paint.getStrokeWidth())+22,paintText);
            }else if (name.contains("忻州")){
                canvas.drawText(name,rectF.centerX()-width/2+4,rectF.centerY()-(paint.getStrokeWidth())+30,paintText);
            }else if (name.contains("晋中")){
                canvas.drawText(name,rectF.centerX()-width/2+24,rectF.centerY()-(paint.getStrokeWidth())+6,paintText);
            }else if (name.contains("吕梁")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+16,paintText);
            }else if (name.contains("太原")){
                canvas.drawText(name,rectF.centerX()-width/2-2,rectF.centerY()-(paint.getStrokeWidth())+6,paintText);
            }else if (name.contains("鄂尔多斯")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+10,paintText);
            }else if (name.contains("包头市")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+4,paintText);
            }else if (name.contains("鞍山")){
                canvas.drawText(name,rectF.centerX()-width/2+10,rectF.centerY()-(paint.getStrokeWidth())+22,paintText);
            }else if (name.contains("四平")){
                canvas.drawText(name,rectF.centerX()-width/2-15,rectF.centerY()-(paint.getStrokeWidth()),paintText);
            }else if (name.contains("通化")){
                canvas.drawText(name,rectF.centerX()-width/2-16,rectF.centerY()-(paint.getStrokeWidth())+12,paintText);
            }else if (name.contains("鸡西")){
                canvas.drawText(name,rectF.centerX()-width/2+15,rectF.centerY()-(paint.getStrokeWidth())+12,paintText);
            }else if (name.contains("鹤岗")){
                canvas.drawText(name,rectF.centerX()-width/2-22,rectF.centerY()-(paint.getStrokeWidth())+14,paintText);
            }else if (name.contains("塔城")){
                canvas.drawText(name,rectF.centerX()-width/2-20,rectF.centerY()-(paint.getStrokeWidth())-15,paintText);
            }else if (name.contains("阿勒泰")){
                canvas.drawText(name,rectF.centerX()-width/2+22,rectF.centerY()-(paint.getStrokeWidth())+20,paintText);
            }else if (name.contains("喀什")){
                canvas.drawText(name,rectF.centerX()-width/2-16,rectF.centerY()-(paint.getStrokeWidth())+30,paintText);
            }else if (name.contains("克孜勒苏柯尔克")){
                canvas.drawText(name,rectF.centerX()-width/2-2,rectF.centerY()-(paint.getStrokeWidth())+30,paintText);
            }else if (name.contains("阿克苏")){
                canvas.drawText(name,rectF.centerX()-width/2-2,rectF.centerY()-(paint.getStrokeWidth())-10,paintText);
            }else if (name.contains("伊犁哈萨克")){
                canvas.drawText(name,rectF.centerX()-width/2-5,rectF.centerY()-(paint.getStrokeWidth())+10,paintText);
            }else if (name.contains("博尔塔拉蒙古")){
                canvas.drawText(name,rectF.centerX()-width/2-5,rectF.centerY()-(paint.getStrokeWidth())+10,paintText);
            }else if (name.contains("乌鲁木齐市")){
                canvas.drawText(name,rectF.centerX()-width/2-1,rectF.centerY()-(paint.getStrokeWidth())+18,paintText);
            }else if (name.contains("昌吉回族")){
                canvas.drawText(name,rectF.centerX()-width/2+44,rectF.centerY()-(paint.getStrokeWidth())+6,paintText);
            }else if (name.contains("石河子")){
                canvas.drawText(name,rectF.centerX()-width/2-14,rectF.centerY()-(paint.getStrokeWidth()),paintText);
            }else if (name.contains("常德")){
                canvas.drawText(name,rectF.centerX()-width/2+10,rectF.centerY()-(paint.getStrokeWidth())+40,paintText);
            }else if (name.contains("益阳")){
                canvas.drawText(name,rectF.centerX()-width/2+10,rectF.centerY()-(paint.getStrokeWidth())+40,paintText);
            }else if (name.contains("三门峡")){
                canvas.drawText(name,rectF.centerX()-width/2-26,rectF.centerY()-(paint.getStrokeWidth())-14,paintText);
            }else if (name.contains("安阳")){
                canvas.drawText(name,rectF.centerX()-width/2-18,rectF.centerY()-(paint.getStrokeWidth())-28,paintText);
            }else if (name.contains("武汉")){
                canvas.drawText(name,rectF.centerX()-width/2-4,rectF.centerY()-(paint.getStrokeWidth())+10,paintText);
            }else if (name.contains("仙桃")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+8,paintText);
            }else if (name.contains("荆州")){
                canvas.drawText(name,rectF.centerX()-width/2-10,rectF.centerY()-(paint.getStrokeWidth())+20,paintText);
            }else if (name.contains("那曲")){
                canvas.drawText(name,rectF.centerX()-width/2-30,rectF.centerY()-(paint.getStrokeWidth())+40,paintText);
            }else if (name.contains("上饶")){
                canvas.drawText(name,rectF.centerX()-width/2+30,rectF.centerY()-(paint.getStrokeWidth())+40,paintText);
            }else if (name.contains("红河哈尼族彝族")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+20,paintText);
            }else if (name.contains("迪庆藏族")){
                canvas.drawText(name,rectF.centerX()-width/2+10,rectF.centerY()-(paint.getStrokeWidth()),paintText);
            }else if (name.contains("武威")){
                canvas.drawText(name,rectF.centerX()-width/2-4,rectF.centerY()-(paint.getStrokeWidth())+26,paintText);
            }else if (name.contains("兰州")){
                canvas.drawText(name,rectF.centerX()-width/2-6,rectF.centerY()-(paint.getStrokeWidth()),paintText);
            }else if (name.contains("无锡")){
                canvas.drawText(name,rectF.centerX()-width/2+24,rectF.centerY()-(paint.getStrokeWidth()),paintText);
            }else if (name.contains("六盘水")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())-10,paintText);
            }else if (name.contains("黔南布依族苗族")){
                canvas.drawText(name,rectF.centerX()-width/2+2,rectF.centerY()-(paint.getStrokeWidth())+50,paintText);
            }else if (name.contains("济南")){
                canvas.drawText(name,rectF.centerX()-width/2+12,rectF.centerY()-(paint.getStrokeWidth())+16,paintText);
            }else if (name.contains("闵行")){
                canvas.drawText(name,rectF.centerX()-width/2+12,rectF.centerY()-(paint.getStrokeWidth())+36,paintText);
            }else if (name.contains("徐汇")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+14,paintText);
            }else if (name.contains("长宁")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+10,paintText);
            }else if (name.contains("黄浦")){
                canvas.drawText(name,rectF.centerX()-width/2+12,rectF.centerY()-(paint.getStrokeWidth())+8,paintText);
            }else if (name.contains("普陀")){
                canvas.drawText(name,rectF.centerX()-width/2-2,rectF.centerY()-(paint.getStrokeWidth())+10,paintText);
            }else if (name.contains("杨浦")){
                canvas.drawText(name,rectF.centerX()-width/2+10,rectF.centerY()-(paint.getStrokeWidth())-3,paintText);
            }else if (name.contains("静安")){
                canvas.drawText(name,rectF.centerX()-width/2-14,rectF.centerY()-(paint.getStrokeWidth())-4,paintText);
            }else if (name.contains("虹口")){
                canvas.drawText(name,rectF.centerX()-width/2+4,rectF.centerY()-(paint.getStrokeWidth())+14,paintText);
            }else if (name.equals("台湾省")){
                canvas.drawText(name,rectF.centerX()-width/2-100,rectF.centerY()-(paint.getStrokeWidth())+30,paintText);
            }else if (name.contains("文昌")){
                canvas.drawText(name,rectF.centerX()-width/2+30,rectF.centerY()-(paint.getStrokeWidth()),paintText);
            }else if (name.contains("保亭黎族苗族")){
                canvas.drawText(name,rectF.centerX()-width/2-20,rectF.centerY()-(paint.getStrokeWidth())+24,paintText);
            }else if (name.contains("琼海市")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())+24,paintText);
            }else if (name.contains("北海市")){
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth())-20,paintText);
            }else if (name.contains("双鸭山")){
                canvas.drawText(name,rectF.centerX()-width/2-8,rectF.centerY()-(paint.getStrokeWidth())+24,paintText);
            }else if (name.contains("七台河")){
                canvas.drawText(name,rectF.centerX()-width/2-6,rectF.centerY()-(paint.getStrokeWidth())+10,paintText);
            }else {
                // Names that match no branch get the plain centred position.
                canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth()),paintText);
            }
        }
    }

    /**
     * Draws the region either with a glow or plain, chosen by isShadow, then adds a centred label
     * without the per-name offsets that draw applies.
     */
    public void drawWithShadow(Canvas canvas, Paint paint,boolean isShadow){
        int textcolor= ContextCompat.getColor(MyApplication.getApp(),R.color.color_333333);
        paintText.setColor(textcolor);

        RectF rectF;
        // Glow pass: the path is first filled black under a yellow shadow layer of radius 8, then
        // refilled in drawColor with the shadow cleared. An opaque drawColor covers the black
        // interior and leaves only the glow spreading past the edge; a translucent one lets the
        // black show through.
        if (isShadow){
            paint.setStrokeWidth(5);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(8, 0, 0, Color.YELLOW);
            canvas.drawPath(path,paint);
            rectF=new RectF();
            path.computeBounds(rectF,true);
            // The shadow must be cleared before the second fill. Otherwise that fill, and every
            // later use of the shared paint, would cast the glow again.
            paint.clearShadowLayer();
            paint.setColor(drawColor);
            paint.setStyle(Paint.Style.FILL);
            // There is no border stroke in this branch, and the width of 5 is what later pushes
            // the label up.
            paint.setStrokeWidth(5);
            canvas.drawPath(path,paint);
        }else {
            // Cleared here as well, because the shared paint may still carry a shadow layer from
            // an earlier highlighted call.
            paint.clearShadowLayer();
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(drawColor);
            canvas.drawPath(path,paint);
            rectF=new RectF();
            path.computeBounds(rectF,true);
            paint.setStyle(Paint.Style.STROKE);
            // The border uses a fixed light blue instead of the white that draw uses, with the
            // two-pixel width set above.
            paint.setColor(0xffd0e8f4);
            canvas.drawPath(path,paint);
        }

        if (!TextUtils.isEmpty(name)){
            LogUtil.e("name",rectF.left+"  "+rectF.top+"  "+rectF.right+"  "+rectF.bottom);
            float width = paint.measureText(name);
            // y subtracts the paint's current stroke width, which is 5 after the glow branch and 2
            // after the plain one. A highlighted label therefore sits 3 pixels higher than a plain
            // one, for example at 95 rather than 98 when centerY is 100.
            canvas.drawText(name,rectF.centerX()-width/2,rectF.centerY()-(paint.getStrokeWidth()),paintText);
        }
    }

    /**
     * Tests the point in the path's own coordinates, so touch input must already be mapped back
     * through any scale or translation applied to the canvas. The bounds are truncated to ints to
     * form the clip; bounds of 10.7..60.4 across become a clip of 10..60.
     */
    public boolean isTouch(int x,int y){
        RectF rectF=new RectF();
        path.computeBounds(rectF,true);
        Region region=new Region();
        // setPath keeps the part of the filled path that lies inside the clip rectangle. contains
        // then reports whether pixel (x, y) falls in that area, which is a true shape test rather
        // than a bounding-box test.
        region.setPath(path,new Region((int) rectF.left,(int) rectF.top,(int) rectF.right,(int) rectF.bottom));
        return region.contains(x,y);
    }
}
