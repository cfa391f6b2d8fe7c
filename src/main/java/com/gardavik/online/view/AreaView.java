/*
 * Overlay for picking a province, city and county from DistrictHelper data in up to three linked
 * RecyclerView columns. The level attribute sets how many columns are shown. show() fades the
 * overlay in, and on first use initList builds the adapters, preselecting entries whose names
 * contain the given strings. Picking a row cascades downward: the province listener refills the
 * city list and fires the city listener, which refills the county list. hide() fades out and
 * reports the checked entries to OnAreaListener. show and hide share one 300 ms debounce
 * timestamp.
 */
package com.gardavik.online.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.AreaAdapter;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * Acts as the listener only for the fade-out started in hide, whose end sets the view GONE.
 */
public class AreaView extends FrameLayout implements Animator.AnimatorListener {
    /**
     * 1 shows the province column only, 2 adds cities, 3 adds counties; read from attribute index
     * 1.
     */
    private int level = 3; //表示选择省级，地级，县级

    public AreaView(Context context) {
        this(context, null);
    }

    public AreaView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_area_view, this);
        if (attrs != null) {
            // Values are read by styleable index, so index 0 must stay the head flag and index 1
            // the level.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.gardavik.ui.R.styleable.AreaView);
            // Field initializers run before this constructor body, so the default true from the
            // isAddHead declaration is already in place as the fallback.
            isAddHead = typedArray.getBoolean(0, isAddHead);
            level = typedArray.getInt(1, level);
            typedArray.recycle();
        }
        // Runs after the attributes are read, so initView hides the columns that the level
        // excludes.
        initView();
        setVisibility(GONE);
    }

    private LinearLayout mLlAreaList;
    private RecyclerView mRvProvince;
    private RecyclerView mRvCity;
    private RecyclerView mRvCounty;
    private boolean isAddHead = true;

    private AreaAdapter provinceAdapter, cityAdapter, countyAdapter;
    private void initView() {
        mLlAreaList = findViewById(R.id.ll_area_list);
        mRvProvince = findViewById(R.id.rv_province);
        mRvCity = findViewById(R.id.rv_city);
        mRvCounty = findViewById(R.id.rv_county);
        mRvProvince.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvCity.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvCounty.setLayoutManager(new LinearLayoutManager(getContext()));
        if (level == 1) {
            mRvCity.setVisibility(GONE);
            mRvCounty.setVisibility(GONE);
        } else if (level == 2) {
            mRvCounty.setVisibility(GONE);
        }
        // A click on the container closes the overlay, which also triggers the report in hide.
        mLlAreaList.setOnClickListener((v) -> {
            hide();
        });

    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The names are only used when initList first builds the adapters; once provinceAdapter
     * exists, later show calls keep the earlier selection.
     */
    public void show(String province, String city, String county) {
        this.province = province;
        this.city = city;
        this.county = county;
        show();
    }
    public AreaView setProvince(String province) {
        this.province = province;
        return this;
    }
    public AreaView setCity(String city) {
        this.city = city;
        return this;
    }
    public AreaView setCounty(String county) {
        this.county = county;
        return this;
    }

    /**
     * Substring targets for preselection; city and county are reset to null once their search has
     * run.
     */
    String province, city, county;

    public void show(String province, String city) {
        show(province, city, null);
    }

    public void show(String province) {
        show(province, null);
    }

    /**
     * Time of the last accepted show or hide; any call within 300 ms of it is ignored, matching
     * the fade length.
     */
    private long showDelayTime;

    public void show() {
        // Returns before touching the timestamp, so a retry right after data loads is not
        // debounced.
        if (!DistrictHelper.getInstance().isInited()) {
            ToastUtil.show(LanguageUtils.getTranslateText("数据初始化中...", "Initialisation des données...", "Inicializando datos...",
                    "Data initialization in progress..."));
            return;
        }
        if (System.currentTimeMillis() - showDelayTime < 300) return;
        showDelayTime = System.currentTimeMillis();
        if (getVisibility() != VISIBLE) {
            // Starting from alpha 0 makes the fade-in visible; the null listener stops
            // onAnimationEnd from hiding the view again.
            setAlpha(0);
            setVisibility(VISIBLE);
            initList();
            animate().alpha(1).setDuration(300).setListener(null).start();
        }
    }

    public void hide() {
        if (System.currentTimeMillis() - showDelayTime < 300) return;
        showDelayTime = System.currentTimeMillis();
        if (getVisibility() == VISIBLE) {
            setAlpha(1);
            animate().alpha(0).setDuration(300).setListener(this).start();
        }
        // Runs on every hide that passes the 300 ms check once the lists have been built, even
        // when already hidden, with one value per visible level, province first.
        if (onAreaListener != null && provinceAdapter != null) {
            if (level == 1) {
                onAreaListener.onArea(provinceAdapter.getCheckedData());
            } else if (level == 2) {
                onAreaListener.onArea(provinceAdapter.getCheckedData(), cityAdapter.getCheckedData());
            } else {
                onAreaListener.onArea(provinceAdapter.getCheckedData(), cityAdapter.getCheckedData(),
                        countyAdapter.getCheckedData());
            }
        }
    }

    private void initList() {
        // Adapters are built only once, on the first successful show.
        if (provinceAdapter != null) return;
        List<DistrictHelper.DistrictData> provinces = DistrictHelper.getInstance().getOp1();
        provinceAdapter = new AreaAdapter(provinces, isAddHead);
        if (!TextUtils.isEmpty(province)) {
            int size = provinces.size();
            for (int i = 0; i < size; i++) {
                // The first name containing the text wins, so a short string can match an earlier,
                // unintended entry; with no match, nothing is checked here.
                if (provinces.get(i).getName().contains(province)) {
                    provinceAdapter.setCheckedDataPosition(i);
                    break;
                }
            }
        } else {
            provinceAdapter.setCheckedPosition(0);
        }
        provinceAdapter.setAreaType(0);
        mRvProvince.setAdapter(provinceAdapter);
        // Scrolls after the first layout pass and then removes itself, so it runs once.
        mRvProvince.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRvProvince.smoothScrollToPosition(provinceAdapter.getCheckedPosition());
                mRvProvince.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        provinceAdapter.setOnRvItemListener(new AreaAdapter.OnAreaCheckListener() {
            @Override
            public void onItemClick(List<DistrictHelper.DistrictData> list, int position, boolean fromUser) {
                // At level 1 there is no city column: a user tap closes the overlay, and
                // programmatic calls just return.
                if (cityAdapter == null) {
                    if (fromUser) {
                        hide();
                    }
                    return;
                } else {
                    // The city selection is reset before the list is replaced, so a stale index is
                    // never kept.
                    cityAdapter.setCheckedPosition(0);
                }
                // A head row in the province list empties the city list.
                if (provinceAdapter.isAddHead(position)) {
                    cityAdapter.setDataListNotify(null);
                } else {
                    // The city list comes from the op2 entry at the checked province's data
                    // position.
                    List<DistrictHelper.DistrictData> districtData = DistrictHelper.getInstance().getOp2().get(provinceAdapter.getDataPosition());
                    if (!TextUtils.isEmpty(city)) {
                        int size = districtData.size();
                        for (int i = 0; i < size; i++) {
                            if (districtData.get(i).getName().contains(city)) {
                                cityAdapter.setCheckedDataPosition(i);
                                //延时让RecyclerView准备好，然后定位，直接发现定位不到
                                mRvCity.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mRvCity.smoothScrollToPosition(cityAdapter.getCheckedPosition());
                                        mRvCity.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                });
                                break;
                            }
                        }
                        // Cleared so that later province changes do not repeat the initial city
                        // match.
                        city = null;
                    }
                    cityAdapter.setDataListNotify(districtData);
                }
                // Cascades with position 0 and fromUser false, so the county list refills without
                // closing the overlay.
                cityAdapter.getOnRvItemListener().onItemClick(cityAdapter.getDataList(), 0, false);
            }
        });
        if (level >= 2) {
            cityAdapter = new AreaAdapter(null, isAddHead);
            cityAdapter.setAreaType(1);
            cityAdapter.setCheckedPosition(0);
            mRvCity.setAdapter(cityAdapter);
            cityAdapter.setOnRvItemListener(new AreaAdapter.OnAreaCheckListener() {
                @Override
                public void onItemClick(List<DistrictHelper.DistrictData> list, int position, boolean fromUser) {
                    // Same pattern one level down: at level 2 only a user tap closes the overlay.
                    if (countyAdapter == null) {
                        if (fromUser) {
                            hide();
                        }
                        return;
                    } else {
                        countyAdapter.setCheckedPosition(0);
                    }
                    if (countyAdapter.isAddHead(position)) {
                        countyAdapter.setDataListNotify(null);
                    } else {
                        // The county list is indexed by both the checked province and the checked
                        // city data positions.
                        List<DistrictHelper.DistrictData> districtData = DistrictHelper.getInstance().getOp3()
                                .get(provinceAdapter.getDataPosition())
                                .get(cityAdapter.getDataPosition());
                        if (!TextUtils.isEmpty(county)) {
                            int size = districtData.size();
                            for (int i = 0; i < size; i++) {
                                if (districtData.get(i).getName().contains(county)) {
                                    countyAdapter.setCheckedDataPosition(i);
                                    //延时让RecyclerView准备好，然后定位，直接发现定位不到
                                    mRvCounty.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            mRvCounty.smoothScrollToPosition(countyAdapter.getCheckedPosition());
                                            mRvCounty.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }
                                    });
                                    break;
                                }
                            }
                            // Cleared for the same reason as city above.
                            county = null;
                        }
                        countyAdapter.setDataListNotify(districtData);
                    }
                    // The county listener acts only on user taps, so this programmatic call has no
                    // effect there.
                    countyAdapter.getOnRvItemListener().onItemClick(countyAdapter.getDataList(), position, false);
                }
            });
        }
        if (level >= 3) {
            countyAdapter = new AreaAdapter(null, isAddHead);
            countyAdapter.setAreaType(2);
            mRvCounty.setAdapter(countyAdapter);
            countyAdapter.setOnRvItemListener(new AreaAdapter.OnAreaCheckListener() {
                @Override
                public void onItemClick(List<DistrictHelper.DistrictData> list, int position, boolean fromUser) {
                    // Any user tap on a county closes the overlay and reports the selection.
                    if (fromUser) {
                        hide();
                    }
                }
            });
        }
        // Starts the cascade from the checked province, so the city and county columns fill before
        // the overlay appears.
        provinceAdapter.getOnRvItemListener().onItemClick(provinceAdapter.getDataList(), provinceAdapter.getCheckedPosition());
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        setVisibility(GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * 地区选中监听
     */
    public interface OnAreaListener {
        /**
         * @param districtData 当前地址
         */
        void onArea(DistrictHelper.DistrictData... districtData);

    }

    /**
     * Receives one entry per shown level, province first, each time hide passes the debounce.
     */
    OnAreaListener onAreaListener;

    public void setOnAreaListener(OnAreaListener onAreaListener) {
        this.onAreaListener = onAreaListener;
    }
}
