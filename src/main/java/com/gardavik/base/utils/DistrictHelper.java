/*
 * Keeps a province, city and county tree for pickers, plus id-to-name and name-to-id lookups,
 * built from a JSON area response. The single instance first parses the JSON last cached in
 * SharePreferenceUtil. It then sends the stored area version to the server and parses the reply,
 * which also refreshes the cache and the version. Fresh lists and maps replace the fields only
 * when the response has code 200 and an areas node for root key 3317, so a bad reply leaves
 * earlier data in place.
 */
package com.gardavik.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictHelper {

    /**
     * Preference keys for the raw JSON of the last accepted network reply, and for the area
     * version sent with the next request.
     */
    private static final String KEY_JSON_DATA = "District.json.data";
    private static final String KEY_VERSION = "District.version";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * helper.
     */
    private static volatile DistrictHelper instance;
    private static final String TAG = DistrictHelper.class.getSimpleName();

    private long startTime;

    /**
     * Provinces are kept in key order, and cities and counties get one entry per province that has
     * its own node under areas. A parse assigns new lists here rather than editing these.
     */
    private volatile List<DistrictData> provinces = new ArrayList<>();
    private volatile List<List<DistrictData>> cities = new ArrayList<>();
    private volatile List<List<List<DistrictData>>> counties = new ArrayList<>();

    private List<DistrictData> provincesHead = new ArrayList<>();
    private List<List<DistrictData>> citiesHead = new ArrayList<>();
    private List<List<List<DistrictData>>> countiesHead = new ArrayList<>();

    /**
     * districkMap maps id to name and districkMapName maps name to id; when two areas share a
     * name, the one parsed later wins in districkMapName.
     */
    private volatile HashMap<String, String> districkMap = new HashMap<>();
    private volatile HashMap<String, String> districkMapName = new HashMap<>();
    /**
     * False while parseJsonArae runs and set true in its finally block, even when the JSON was
     * rejected or threw.
     */
    private boolean inited = false;
    private String is_area_changer_version ="0";
    /**
     * True when the name contains any of the six listed substrings, e.g. "上海市" gives true, while
     * null or empty input gives false. Such provinces are stored as a single city whose children
     * become its counties.
     */
    public static boolean isLevel2(String provinceId) {
        boolean level2 = false;
        if (!TextUtils.isEmpty(provinceId)) {
            if (provinceId.contains("天津") || provinceId.contains("上海")
                    || provinceId.contains("北京") || provinceId.contains("重庆")
                    || provinceId.contains("香港") || provinceId.contains("澳门")) {
                level2 = true;
            }
        }
        return level2;
    }

    /**
     * Runs inside the class lock taken by getInstance. The cache is parsed first with netData
     * false, so it is not written back, and only then is the network refresh started.
     */
    private DistrictHelper() {
        String cache = SharePreferenceUtil.getString(KEY_JSON_DATA, "");
        if (!TextUtils.isEmpty(cache)) {
            parseJsonArae(cache, false);
        }
        initData();
    }

    /**
     * The unlocked null check keeps later calls lock-free, and the second check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static DistrictHelper getInstance() {
        if (instance == null) {
            synchronized (DistrictHelper.class) {
                if (instance == null) {
                    instance = new DistrictHelper();
                }
            }
        }
        return instance;
    }

    private void initData() {
        String url = ApiHost.getHost() + "hdmyb2b_server/areaController/selectAllArea";

        is_area_changer_version = SharePreferenceUtil.getString(KEY_VERSION,is_area_changer_version);

        NetParams params = NetParams.crete().add("is_area_changer_version",is_area_changer_version);

        OkHttpUtil.request(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "onFailure");
                // Retries only when no parse has completed, so once the cached JSON has been
                // parsed, a failure leaves the cached tree in use.
                if (!isInited()) {
                    // The runnable checks connectivity on the main looper every 5 seconds and
                    // calls initData once connected; that call's own failure can schedule another
                    // retry.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (NetworkUtil.isNetConnected(ToastUtil.getAppContext())) {
                                initData();
                                LogUtil.e(TAG, "retry");
                            } else {
                                handler.postDelayed(this, 5 * 1000);
                            }
                        }
                    }, 5 * 1000);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into a string, and a non-empty body is parsed with netData
                // true so a valid reply also replaces the cache.
                String json = response.body().string();
                LogUtil.d(TAG, "onResponse json -> " + json);
                if (!TextUtils.isEmpty(json)) {
                    parseJsonArae(json, true);
                }
            }
        });
    }

    public boolean isInited() {
        return inited;
    }

    public List<DistrictData> getOp1() {
        return provinces;
    }

    /**
     * Returns a new list with a leading entry of empty id and name 全部, then the given entries;
     * e.g. [A, B] gives [全部, A, B] and the argument is left unchanged.
     */
    public List<DistrictData> getAllHead(List<DistrictData> provinces) {
        List<DistrictData> newProvinces = new ArrayList<>();
        newProvinces.add(new DistrictData("","全部"));
        newProvinces.addAll(provinces);
        return  newProvinces ;
    }

    public List<List<DistrictData>> getOp2() {
        return cities;
    }

    public List<List<List<DistrictData>>> getOp3() {
        return counties;
    }

    /**
     * Returns null for an id not seen in the last accepted parse; getId behaves the same for
     * names.
     */
    public String getName(String id) {
        return districkMap.get(id);
    }

    public String getId(String name) {
        return districkMapName.get(name);
    }

    /**
     * Synchronized so the cache parse and a network parse cannot interleave on inited or
     * startTime.
     */
    private synchronized void parseJsonArae(String json, boolean netData) {
        LogUtil.d(TAG, "parseJsonArae netData = " + netData);
        inited = false;
        startTime = System.currentTimeMillis();
        try {
            JSONObject response = new JSONObject(json);
            if (response.optInt("code") == 200) {
                JSONObject obj = response.optJSONObject("object");
                if (obj != null) {
                    // optInt yields 0 when areaChangerVersion is missing, so the saved version
                    // becomes "0"; it is stored even if the areas check below fails.
                    is_area_changer_version = String.valueOf(obj.optInt("areaChangerVersion"));
                    SharePreferenceUtil.setString(KEY_VERSION, is_area_changer_version);

                    JSONObject areas = obj.optJSONObject("areas");
                    if (areas != null) {
                        // The raw reply is cached and the tree rebuilt only when this root node
                        // exists; otherwise the fields keep their earlier values.
                        JSONObject china = areas.optJSONObject("3317");
                        if (china != null) {
                            if (netData) {
                                SharePreferenceUtil.setString(KEY_JSON_DATA, json);
                            }

                            List<DistrictData> provinces = new ArrayList<>();
                            List<List<DistrictData>> cities = new ArrayList<>();
                            List<List<List<DistrictData>>> counties = new ArrayList<>();
                            HashMap<String, String> districkMap = new HashMap<>();
                            HashMap<String, String> districkMapName = new HashMap<>();
                            districkMap.put("3317", "中国");
                            districkMapName.put("中国", "3317");

                            Iterator<String> keys = china.keys();


                            while (keys.hasNext()) {
                                String provinceId = keys.next();
                                String provinceName = china.optString(provinceId);

                                // Every province goes into provinces and both maps even when areas
                                // has no node for it, but then no city or county entry is
                                // appended.
                                boolean isLevel2 = isLevel2(provinceName);
                                districkMap.put(provinceId, provinceName);
                                districkMapName.put(provinceName, provinceId);
                                provinces.add(new DistrictData(provinceId, provinceName));
                                LogUtil.d(TAG, "parseJsonArae -> 省 = " + provinceName);
                                JSONObject provinceObj = areas.optJSONObject(provinceId);
                                if (provinceObj != null) {
                                    List<DistrictData> cityList = new ArrayList<>();
                                    List<List<DistrictData>> countyList = new ArrayList<>();
                                    // Example: a level-2 province P with children X and Y gives
                                    // the cities entry [P] and the counties entry [[X, Y]]. The
                                    // same cityList object is added to counties before the loop
                                    // below fills it, so it picks up X and Y.
                                    if (isLevel2) {
                                        // 直辖市/特区：省级本身作为唯一的市，其下辖区作为县级
                                        List<DistrictData> d = new ArrayList<>();
                                        d.add(new DistrictData(provinceId, provinceName));
                                        cities.add(d);

                                        List<List<DistrictData>> countyDistrictTmpList = new ArrayList<>();
                                        countyDistrictTmpList.add(cityList);
                                        counties.add(countyDistrictTmpList);
                                    } else {
                                        cities.add(cityList);
                                        counties.add(countyList);
                                    }
                                    Iterator<String> iterator = provinceObj.keys();
                                    while (iterator.hasNext()) {
                                        String cityId = iterator.next();
                                        String cityName = provinceObj.optString(cityId);
                                        cityList.add(new DistrictData(cityId, cityName));
                                        districkMap.put(cityId, cityName);
                                        districkMapName.put(cityName, cityId);
                                        LogUtil.d(TAG, "parseJsonArae -> 市 = " + cityName);

                                        // Children of a level-2 province are treated as its
                                        // counties, so their own nodes are never looked up.
                                        if (isLevel2) {
                                            continue;
                                        }

                                        JSONObject cityObj = areas.optJSONObject(cityId);
                                        // When areas has no node for a city, the city is its
                                        // only county.
                                        if (cityObj != null) {
                                            Iterator<String> countyKeys = cityObj.keys();
                                            List<DistrictData> wCountys = new ArrayList<>();
                                            while (countyKeys.hasNext()) {
                                                String countyId = countyKeys.next();
                                                String countyName = cityObj.optString(countyId);
                                                districkMap.put(countyId, countyName);
                                                districkMapName.put(countyName, countyId);
                                                wCountys.add(new DistrictData(countyId, countyName));
                                                LogUtil.d(TAG, "parseJsonArae -> 县 = " + countyName);
                                            }
                                            // A city node with no keys also falls back to the city
                                            // itself, so every city of a normal province has at
                                            // least one county entry.
                                            if (wCountys.isEmpty()) {
                                                wCountys.add(new DistrictData(cityId, cityName));
                                            }
                                            countyList.add(wCountys);
                                        } else {
                                            List<DistrictData> wCountys = new ArrayList<>();
                                            wCountys.add(new DistrictData(cityId, cityName));
                                            countyList.add(wCountys);
                                        }
                                    }
                                }
                            }
                            this.provinces = provinces;
                            this.cities = cities;
                            this.counties = counties;
                            this.districkMap = districkMap;
                            this.districkMapName = districkMapName;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG + e.getMessage());
        } finally {
            // Runs after success, rejection or exception alike, so isInited reports that a parse
            // attempt ended, not that data was loaded.
            inited = true;
            LogUtil.d(TAG, "parseJsonArae -> ms" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Picker item holding an area id and name; the picker text and toString both return the name.
     */
    public static class DistrictData implements IPickerViewData {
        public String id;
        public String name;

        public DistrictData(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
