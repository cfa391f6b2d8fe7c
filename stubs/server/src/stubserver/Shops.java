// Part of the backend stand-in for the app's server, which can't be had: stores (open, claim,
// edit, review), store pages and lists, following stores and a follower's profile.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberPolicy;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntBiFunction;

/**
 * Stores are kept in StoreEntity's JSON names (snake case): by id here and by owner userId in
 * accounts.stores, the same objects, guarded by the Accounts lock; the products and orderCount
 * hooks are called outside that lock.
 * <p>
 * Review rule: a store is reviewed as soon as it is submitted (addStore, updateStore): it is
 * approved (status 2) unless another store already has its name, in which case it is rejected
 * (status 1) with the reason in c_open_store_check_contex, and the owner resubmits. The seeded
 * stores (data.json "stores") have no owner and status 4 (unclaimed) until a user without a store
 * claims one (updateStore with claim_status 1), which reviews it the same way.
 */
public class Shops {

    static final int AUDIT_FAIL = 1;
    static final int OPENED = 2;
    static final int UNCLAIMED = 4;
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    private static final String[] TEXTS = {"c_store_name", "main_categories", "c_link_man", "c_link_phone",
            "c_link_address", "c_name", "c_cred_code", "provice_name", "city_name", "county_name",
            "company_name", "c_legal_person", "c_society_code"};
    private static final String[] NUMBERS = {"c_store_type", "c_cred_type", "provice_id", "city_id", "county_id"};
    private static final String[] IMAGES = {"c_obverse_photo", "c_reverse_photo", "c_logo", "c_business_license",
            "c_store_picture"};

    /**
     * A store's products as the store page reads them (ShopDetailListEntity.ShopDetailEntity: id,
     * c_image or cImage, c_full_name or cFullName, ...), newest first; the goods area sets it.
     */
    public Function<Integer, List<Map<String, Object>>> products = storeId -> List.of();
    /** How many orders a buyer (userId) placed with a store (id); the orders area sets it. */
    public ToIntBiFunction<String, Integer> orderCount = (userId, storeId) -> 0;

    private final StubServer server;
    private final Accounts accounts;
    private final Map<Integer, Map<String, Object>> stores = new LinkedHashMap<>();
    /** Followers of each store: userId to the time followed, oldest first. */
    private final Map<Integer, Map<String, Long>> followers = new HashMap<>();
    private int lastId;

    Shops(StubServer server) {
        this.server = server;
        accounts = server.accounts;
        for (JsonElement seed : server.data.getAsJsonArray("stores")) {
            Map<String, Object> store = plain(seed);
            lastId = Math.max(lastId, (int) number(store.get("id")));
            stores.put((int) number(store.get("id")), store);
        }
        server.route("storeController/getStoreDetailByID", this::storeDetail);
        server.route("storeController/addStore", this::addStore);
        server.route("storeController/updateStore", this::updateStore);
        server.route("storeController/updateSimpleStore", this::updateSimpleStore);
        server.route("storeController/getAllProductByStoreId", this::storePage);
        server.route("elastic/storeProductsearch", this::searchStore);
        server.route("storeController/getStoreList", this::storeList);
        server.route("storeController/getStoreListByHome", this::homeStores);
        server.route("storeConcernsContrller/addStoreConcerns", req -> follow(req, true));
        server.route("storeConcernsContrller/deleteStoreConcerns", req -> follow(req, false));
        server.route("storeConcernsContrller/getStoreConcernsList", this::followedStores);
        server.route("storeConcernsContrller/getConcernedUserList", this::followerList);
        server.route("userContrller/getConcernedUserDetail", this::followerDetail);
    }

    /** A copy of the store with this id, in StoreEntity's JSON names, or null. */
    public Map<String, Object> store(int id) {
        synchronized (accounts) {
            Map<String, Object> store = stores.get(id);
            return store == null ? null : new LinkedHashMap<>(store);
        }
    }

    /** A copy of the store that this user owns, or null. */
    public Map<String, Object> storeOf(String userId) {
        synchronized (accounts) {
            Map<String, Object> store = accounts.stores.get(userId);
            return store == null ? null : new LinkedHashMap<>(store);
        }
    }

    /** The store in the camel-case names of the app's store list models. */
    public static Map<String, Object> camel(Map<String, Object> store) {
        Map<String, Object> out = new LinkedHashMap<>();
        store.forEach((key, value) -> {
            StringBuilder name = new StringBuilder();
            for (String part : key.split("_")) {
                name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            out.put(name.toString(), value);
        });
        return out;
    }

    private Object storeDetail(Request req) {
        synchronized (accounts) {
            return obj("store", copy(find(req.field("storeId"))), "StatusCode", 2000, "Msg", "查询成功");
        }
    }

    private Object addStore(Request req) {
        synchronized (accounts) {
            Accounts.Member member = req.user();
            if (accounts.stores.containsKey(member.userId())) {
                throw refuse("您已提交过开店申请");
            }
            if (blank(req.field("c_store_name"))) {
                throw refuse("请填写店铺名称");
            }
            Map<String, Object> store = new LinkedHashMap<>();
            store.put("id", ++lastId);
            store.put("member_id", member.id);
            store.put("t_create_date", System.currentTimeMillis());
            store.put("number_concerns", 0);
            store.put("c_store_picture", "");
            fill(store, req);
            review(store);
            stores.put(lastId, store);
            accounts.stores.put(member.userId(), store);
            return ok("提交成功", Map.of());
        }
    }

    private Object updateStore(Request req) {
        synchronized (accounts) {
            Accounts.Member member = req.user();
            Map<String, Object> store = find(req.field("c_store_id"));
            if ("1".equals(req.field("claim_status"))) {
                if (number(store.get("c_store_status")) != UNCLAIMED) {
                    throw refuse("该店铺已被认领");
                }
                if (accounts.stores.containsKey(member.userId())) {
                    throw refuse("您已开通店铺");
                }
                store.put("member_id", member.id);
                accounts.stores.put(member.userId(), store);
            } else if (store != accounts.stores.get(member.userId())) {
                throw refuse("此店铺不存在");
            }
            fill(store, req);
            review(store);
            return ok("提交成功", Map.of());
        }
    }

    private Object updateSimpleStore(Request req) {
        synchronized (accounts) {
            Map<String, Object> store = accounts.stores.get(req.user().userId());
            if (store == null || store != find(req.field("c_store_id"))) {
                throw refuse("此店铺不存在");
            }
            fill(store, req);
            return ok("保存成功", Map.of());
        }
    }

    /** Store page: the store with the follow state, its owner's chat id and a page of products. */
    private Object storePage(Request req) {
        Map<String, Object> shown;
        Object owner;
        synchronized (accounts) {
            Map<String, Object> store = visible(find(req.field("storeId")));
            shown = shown(req, store);
            owner = number(store.get("member_id")) > 0 ? String.valueOf(number(store.get("member_id"))) : null;
        }
        List<Map<String, Object>> all = products.apply(id(shown));
        shown.put("productCount", all.size());
        return ok("查询成功", obj("store", shown, "hxId", owner,
                "products", page(all, req.field("PageNumber"), req.field("PageSize"), 1)));
    }

    /** Search in one store: products whose name holds the words, pages counted from 0. */
    private Object searchStore(Request req) {
        int id;
        synchronized (accounts) {
            id = (int) number(visible(find(req.field("storeId"))).get("id"));
        }
        String words = req.field("content") == null ? "" : req.field("content").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> product : products.apply(id)) {
            if (String.valueOf(either(product, "c_full_name", "cFullName")).contains(words)) {
                found.add(product);
            }
        }
        return ok("查询成功", obj("productList", page(found, req.field("page"), req.field("size"), 0)));
    }

    /** Featured stores: opened stores, the most followed first, with a few product pictures. */
    private Object storeList(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (accounts) {
            for (Map<String, Object> store : page(opened(), req.field("PageNumber"), req.field("PageSize"), 1)) {
                list.add(shown(req, store));
            }
        }
        for (Map<String, Object> shown : list) {
            List<Map<String, Object>> pictures = new ArrayList<>();
            for (Map<String, Object> product : firstProducts(id(shown))) {
                pictures.add(obj("id", product.get("id"), "cImage", either(product, "c_image", "cImage")));
            }
            shown.put("productList", pictures);
        }
        return ok("查询成功", obj("data", obj("storeList", list)));
    }

    /** Stores on the home page: the ten most followed opened stores. */
    private Object homeStores(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (accounts) {
            for (Map<String, Object> store : page(opened(), "1", "10", 1)) {
                list.add(shown(req, store));
            }
        }
        return ok("查询成功", obj("storeList", withImageList(list)));
    }

    private Object follow(Request req, boolean follow) {
        synchronized (accounts) {
            String userId = req.user().userId();
            Map<String, Object> store = find(req.field("storeId"));
            Map<String, Long> fans = followers.computeIfAbsent((int) number(store.get("id")), k -> new LinkedHashMap<>());
            if (follow) {
                fans.putIfAbsent(userId, System.currentTimeMillis());
            } else {
                fans.remove(userId);
            }
            store.put("number_concerns", fans.size());
            return ok(follow ? "关注成功" : "已取消关注", Map.of());
        }
    }

    /** The stores this user follows, the latest first. */
    private Object followedStores(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (accounts) {
            String userId = req.user().userId();
            List<Map.Entry<Integer, Long>> followed = new ArrayList<>();
            followers.forEach((storeId, fans) -> {
                if (fans.containsKey(userId)) {
                    followed.add(Map.entry(storeId, fans.get(userId)));
                }
            });
            followed.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
            for (Map.Entry<Integer, Long> entry : page(followed, req.field("PageNumber"), req.field("PageSize"), 1)) {
                list.add(shown(req, stores.get(entry.getKey())));
            }
        }
        return ok("查询成功", obj("storeList", withImageList(list)));
    }

    /** The followers of this user's store, the latest first. */
    private Object followerList(Request req) {
        synchronized (accounts) {
            Map<String, Object> store = accounts.stores.get(req.user().userId());
            List<Map<String, Object>> users = new ArrayList<>();
            if (store != null) {
                followers.getOrDefault((int) number(store.get("id")), Map.of()).forEach((userId, time) -> {
                    Accounts.Member fan = accounts.byId(userId);
                    users.add(0, obj("id", fan.id, "nickName", fan.nickName, "cTelephone", fan.phone,
                            "tCreateDate", TIME.format(Instant.ofEpochMilli(time))));
                });
            }
            return ok("查询成功", obj("numberConcerns", users.size(),
                    "userList", page(users, req.field("PageNumber"), req.field("PageSize"), 1)));
        }
    }

    /** A follower of this user's store: profile, follow time, orders with the store, own store. */
    private Object followerDetail(Request req) {
        Map<String, Object> detail;
        Integer storeId = null;
        Integer ownId = null;
        Accounts.Member fan;
        synchronized (accounts) {
            Map<String, Object> mine = accounts.stores.get(req.user().userId());
            fan = accounts.byId(req.field("id"));
            if (fan == null) {
                throw refuse("用户不存在");
            }
            detail = obj("buyerDetail", obj("headPicture", fan.avatar, "hxId", fan.userId(), "nickName", fan.nickName));
            if (mine != null) {
                storeId = (int) number(mine.get("id"));
                Long time = followers.getOrDefault(storeId, Map.of()).get(fan.userId());
                detail.put("creatTime", time == null ? "" : TIME.format(Instant.ofEpochMilli(time)));
            }
            Map<String, Object> own = accounts.stores.get(fan.userId());
            if (own != null && number(own.get("c_store_status")) == OPENED) {
                ownId = (int) number(own.get("id"));
                detail.put("tHmStoreName", own.get("c_store_name"));
                detail.put("tHmStoreId", ownId);
            }
        }
        if (storeId != null) {
            detail.put("count", orderCount.applyAsInt(fan.userId(), storeId));
        }
        if (ownId != null) {
            List<Map<String, Object>> pictures = new ArrayList<>();
            for (Map<String, Object> product : products.apply(ownId)) {
                pictures.add(obj("id", product.get("id"), "cImage", either(product, "c_image", "cImage")));
            }
            detail.put("productlist", pictures);
        }
        return ok("查询成功", detail);
    }

    /** The store in the camel-case names with the follow state of the request's user. */
    private Map<String, Object> shown(Request req, Map<String, Object> store) {
        Map<String, Object> shown = camel(store);
        shown.put("isConcern", follows(req, (int) number(store.get("id"))));
        return shown;
    }

    /** Adds StoreDataModel's cImageList: the pictures of each store's first three products. */
    private List<Map<String, Object>> withImageList(List<Map<String, Object>> list) {
        for (Map<String, Object> shown : list) {
            List<Object> pictures = new ArrayList<>();
            for (Map<String, Object> product : firstProducts(id(shown))) {
                pictures.add(either(product, "c_image", "cImage"));
            }
            shown.put("cImageList", pictures);
        }
        return list;
    }

    private List<Map<String, Object>> firstProducts(int storeId) {
        List<Map<String, Object>> all = products.apply(storeId);
        return all.subList(0, Math.min(3, all.size()));
    }

    private static int id(Map<String, Object> shown) {
        return (int) number(shown.get("id"));
    }

    private List<Map<String, Object>> opened() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> store : stores.values()) {
            if (number(store.get("c_store_status")) == OPENED) {
                list.add(store);
            }
        }
        list.sort(Comparator.comparingLong(store -> -number(store.get("number_concerns"))));
        return list;
    }

    /** Whether the request's user (if signed in) follows the store. */
    private boolean follows(Request req, int storeId) {
        Accounts.Member member = accounts.byToken(req.token());
        return member != null && followers.getOrDefault(storeId, Map.of()).containsKey(member.userId());
    }

    private Map<String, Object> find(String id) {
        Map<String, Object> store = id == null || !id.matches("\\d+") ? null : stores.get(Integer.parseInt(id));
        if (store == null) {
            throw refuse("此店铺不存在");
        }
        return store;
    }

    /** Only opened and unclaimed stores can be visited. */
    private static Map<String, Object> visible(Map<String, Object> store) {
        long status = number(store.get("c_store_status"));
        if (status != OPENED && status != UNCLAIMED) {
            throw refuse("此店铺不存在");
        }
        return store;
    }

    /** Copies the store fields the form sent; pictures come as files or as the URL kept before. */
    private void fill(Map<String, Object> store, Request req) {
        for (String name : TEXTS) {
            if (req.field(name) != null) {
                store.put(name, req.field(name).trim());
            }
        }
        for (String name : NUMBERS) {
            if (req.field(name) != null && req.field(name).matches("\\d+")) {
                store.put(name, Long.parseLong(req.field(name)));
            }
        }
        for (String name : IMAGES) {
            if (req.file(name) != null) {
                store.put(name, server.keep(req.file(name)));
            } else if (req.field(name) != null) {
                store.put(name, req.field(name));
            }
        }
    }

    private void review(Map<String, Object> store) {
        boolean taken = false;
        for (Map<String, Object> other : stores.values()) {
            taken |= other != store && String.valueOf(other.get("c_store_name")).equals(store.get("c_store_name"));
        }
        store.put("c_store_status", taken ? AUDIT_FAIL : OPENED);
        store.put("c_open_store_check_contex", taken ? "店铺名称已被使用" : "");
    }

    /** The page (size items, pages counted from first) of a list; absent values mean 1 and 15. */
    static <T> List<T> page(List<T> all, String number, String size, int first) {
        int n = number == null || !number.matches("\\d+") ? first : Integer.parseInt(number);
        int s = size == null || !size.matches("\\d+") ? 15 : Integer.parseInt(size);
        int from = Math.max(0, (n - first) * s);
        return from >= all.size() ? List.of() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + s)));
    }

    /** A JSON object as maps and lists, with whole numbers as longs. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> plain(JsonElement json) {
        return GSON.fromJson(json, LinkedHashMap.class);
    }

    static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    static boolean blank(String value) {
        return value == null || value.isBlank();
    }

    private static Object either(Map<String, Object> map, String key, String otherKey) {
        return map.get(key) != null ? map.get(key) : map.get(otherKey);
    }

    private static Map<String, Object> copy(Map<String, Object> store) {
        return new LinkedHashMap<>(store);
    }
}
