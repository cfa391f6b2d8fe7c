// Part of the backend stand-in for the app's server, which can't be had: the wholesale markets
// (seeded in data.json) with their halls and stalls, counts by country, province and city, and
// applications for a stall.
package stubserver;

import static stubserver.Shops.number;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Markets are kept in MarketEntity's JSON names. A stall holds a store ("storeId", entered), an
 * application ("appliedStoreId", locked until the market's staff answer) or nothing (free).
 * Country ids are those of data.json "supermarketCountries"; China (3317) is the root of the area
 * tree, so its markets' provinceId and cityId are area ids. Every method holds this object's lock.
 */
public class Markets {

    private static final String CHINA = "3317";

    private final StubServer server;
    private final List<Map<String, Object>> markets = new ArrayList<>();

    Markets(StubServer server) {
        this.server = server;
        for (JsonElement seed : server.data.getAsJsonArray("supermarkets")) {
            markets.add(Shops.plain(seed));
        }
        server.route("supermarketContrller/getCountrySupermarketCount", this::countryCount);
        server.route("supermarketContrller/getSupermarketProvinceCount", req -> areaCount(CHINA, "rootId", "provinceId"));
        server.route("supermarketContrller/getSupermarketCityCount",
                req -> areaCount(req.field("provinceId"), "provinceId", "cityId"));
        server.route("supermarketContrller/getSupermarketList", this::list);
        server.route("supermarketContrller/getSupermarketDetail", this::detail);
        server.route("supermarketContrller/EnterSupermarket", this::enter);
    }

    private synchronized Object countryCount(Request req) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonElement country : server.data.getAsJsonArray("supermarketCountries")) {
            Map<String, Object> item = Shops.plain(country);
            item.put("count", count("rootId", String.valueOf(number(item.get("id")))));
            result.add(item);
        }
        return ok("查询成功", obj("result", result, "totalCount", markets.size()));
    }

    /** The child areas of parentId with their market counts; the total is the parent's. */
    private synchronized Object areaCount(String parentId, String parentKey, String childKey) {
        JsonObject children = parentId == null ? null : server.data.getAsJsonObject("areas").getAsJsonObject(parentId);
        if (children == null) {
            throw refuse("地区不存在");
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (String id : children.keySet()) {
            result.add(obj("id", Long.parseLong(id), "name", children.get(id).getAsString(),
                    "parent", Long.parseLong(parentId), "count", count(childKey, id)));
        }
        return ok("查询成功", obj("result", result, "totalCount", count(parentKey, parentId)));
    }

    /** Markets filtered by rootId, provinceId, cityId and is_home_page where sent, paged. */
    private synchronized Object list(Request req) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> market : markets) {
            if (matches(market, "rootId", req.field("rootId")) && matches(market, "provinceId", req.field("provinceId"))
                    && matches(market, "cityId", req.field("cityId"))
                    && matches(market, "isHomePage", req.field("is_home_page"))) {
                found.add(summary(market));
            }
        }
        return ok("查询成功", obj("supermarketList",
                Shops.page(found, req.field("PageNumber"), req.field("PageSize"), 1)));
    }

    private synchronized Object detail(Request req) {
        Map<String, Object> market = find(req.field("id"));
        Map<String, Object> shown = summary(market);
        List<Map<String, Object>> halls = new ArrayList<>();
        for (Map<String, Object> hall : list(market, "halls")) {
            List<Map<String, Object>> stalls = new ArrayList<>();
            for (Map<String, Object> stall : list(hall, "shops")) {
                Map<String, Object> store = stall.get("storeId") == null ? null
                        : server.shops.store((int) number(stall.get("storeId")));
                stalls.add(obj("id", stall.get("id"), "shopName", stall.get("shopName"),
                        "marketId", market.get("id"), "marketName", market.get("marketName"),
                        "hallId", hall.get("id"), "hallName", hall.get("hallName"),
                        "storeId", stall.get("storeId"),
                        "storeName", store == null ? null : store.get("c_store_name"),
                        "storeLogo", store == null ? null : store.get("c_logo"),
                        "isStoreEnter", store != null ? 1 : stall.get("appliedStoreId") != null ? 2 : 0));
            }
            halls.add(obj("id", hall.get("id"), "hallName", hall.get("hallName"), "marketId", market.get("id"),
                    "shopList", stalls));
        }
        shown.put("hallList", halls);
        return ok("查询成功", obj("supermarket", shown));
    }

    /** Applies for a free stall with the user's opened store; the stall is locked until answered. */
    private synchronized Object enter(Request req) {
        Map<String, Object> store = server.shops.storeOf(req.user().userId());
        if (store == null || !String.valueOf(number(store.get("id"))).equals(req.field("storeId"))) {
            throw refuse("该店铺不是您的");
        }
        if (number(store.get("c_store_status")) != Shops.OPENED) {
            throw refuse("店铺审核通过后才能申请入驻");
        }
        for (Map<String, Object> hall : list(find(req.field("marketId")), "halls")) {
            for (Map<String, Object> stall : list(hall, "shops")) {
                if (String.valueOf(number(hall.get("id"))).equals(req.field("hallId"))
                        && String.valueOf(number(stall.get("id"))).equals(req.field("shopId"))) {
                    if (stall.get("storeId") != null || stall.get("appliedStoreId") != null) {
                        throw refuse("该位置已被申请");
                    }
                    stall.put("appliedStoreId", store.get("id"));
                    return ok("入驻申请已收到", Map.of());
                }
            }
        }
        throw refuse("该位置不存在");
    }

    private Map<String, Object> find(String id) {
        for (Map<String, Object> market : markets) {
            if (String.valueOf(number(market.get("id"))).equals(id)) {
                return market;
            }
        }
        throw refuse("市场不存在");
    }

    /** The market without its halls, with the number of stores that entered it. */
    private static Map<String, Object> summary(Map<String, Object> market) {
        Map<String, Object> shown = new LinkedHashMap<>(market);
        shown.remove("halls");
        int stores = 0;
        for (Map<String, Object> hall : list(market, "halls")) {
            for (Map<String, Object> stall : list(hall, "shops")) {
                stores += stall.get("storeId") != null ? 1 : 0;
            }
        }
        shown.put("storeCount", stores);
        return shown;
    }

    private int count(String key, String value) {
        int count = 0;
        for (Map<String, Object> market : markets) {
            count += String.valueOf(number(market.get(key))).equals(value) ? 1 : 0;
        }
        return count;
    }

    /** An empty or absent filter matches every market. */
    private static boolean matches(Map<String, Object> market, String key, String value) {
        return Shops.blank(value) || String.valueOf(number(market.get(key))).equals(value);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        return map.get(key) == null ? List.of() : (List<Map<String, Object>>) map.get(key);
    }
}
