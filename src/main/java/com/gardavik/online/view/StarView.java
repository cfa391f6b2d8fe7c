/*
 * Shows a row of stars in a horizontal RecyclerView that cannot scroll and keeps the current
 * rating in mList. mList has one entry per star, and every entry holds the same selected value.
 * The setters for type, star count and fill mode must be called before initRecStart, because that
 * is the only method that reads them. Taps reported by StarAdapter go through changeStarCount,
 * which fills the list with the new value, refreshes the adapter and then tells the outside
 * callback.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.day.StarAdapter;
import com.gardavik.online.callback.IByValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class StarView extends ConstraintLayout {
    private RecyclerView mRecStar;
    private Context mContext;
    private StarAdapter mStarAdapter;
    private IByValueCallBack<Integer> mByValueCallBack;
    /**
     * This sets how many entries initRecStart puts in mList, so it only takes effect on the next
     * initRecStart call.
     */
    private int starCount = 5; //展示的星星数
    /**
     * When this is false, initRecStart fills the list with 0 and ignores startValue.
     */
    private boolean isFullStarFavourablComment= true; //为false时默认全部星星未勾选
    /**
     * When this is false, changeStarCount ignores taps reported by the adapter.
     */
    private boolean isClick = true;
    /**
     * This is handed to the StarAdapter constructor in initRecStart.
     */
    private int type = 0;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setByValueCallBack(IByValueCallBack<Integer> byValueCallBack) {
        mByValueCallBack = byValueCallBack;
    }
    public void setType(int type) {
        this.type = type;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setFullStarFavourablComment(boolean fullStarFavourablComment) {
        isFullStarFavourablComment = fullStarFavourablComment;
    }

    /**
     * The first entry is enough because every entry holds the same value. The result is 0 before
     * initRecStart runs or when starCount is 0.
     */
    public int getCheckStarCount(){
       if (mList!=null && mList.size()>0) {
           return mList.get(0);
       }
        return 0;
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this view as the root attaches the layout and returns the root, so the
        // lookup below searches inside this view.
        View command = inflate(context, R.layout.layout_star_view, this);
        mRecStar = command.findViewById(R.id.rec_star);

    }

    private List<Integer> mList = new ArrayList<>();

    /**
     * The list is rebuilt on each call. For example, with starCount 5 and startValue 3 the list is
     * [3,3,3,3,3] and getCheckStarCount gives 3; with the full flag false it is [0,0,0,0,0].
     */
    public void initRecStart(int startValue) {
        mList.clear();
        for (int i = 0; i < starCount; i++) {
            mList.add(isFullStarFavourablComment? startValue : 0);
        }
        mStarAdapter = new StarAdapter(type, mList);
        // Returning false from canScrollHorizontally stops the row from scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollHorizontally() {
                return false;// 滚动控制
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecStar.setLayoutManager(layoutManager); // 设置管理器

        // Adapter taps are routed through changeStarCount, so the isClick check and the
        // repeat-value check apply to them.
        mStarAdapter.setByValueCallBack(integer -> changeStarCount(integer));
        mRecStar.setAdapter(mStarAdapter);
    }

    private void changeStarCount(Integer integer) {
        if(!isClick){
            return;
        }
        // The Integer is unboxed and compared by value, so tapping the current rating again
        // neither refreshes the adapter nor fires the callback.
        if (getCheckStarCount() == integer) {
            return;
        }
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            // Every entry gets the tapped value, which keeps the first-entry read in
            // getCheckStarCount correct.
            mList.set(i, integer);
        }
        mStarAdapter.setDataListNotify(mList);
        if (mByValueCallBack != null) {
            // The outside callback hears about the change only after the adapter has been
            // refreshed.
            mByValueCallBack.onByValueObject(integer);
        }
    }
}
