// Part of the backend stand-in for the app's server, which can't be had: goods (products with
// their specs and tier prices, kept per store), categories, parameters and tags from the seed
// data, search with history and hot words, reviews, coupons and favourites, with their endpoints.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Every method holds this object's lock. A product that is published or edited is in review
 * until the platform's review step, stubReview/product, passes it (then it goes on sale) or
 * rejects it. A review shows at once; the same step, stubReview/evaluation, rejects it (pass=0,
 * with the reason in remark): then it leaves the product's page and shows among the rejected.
 */
public class Goods {

    /** A spec: its stock and its price tiers, each {minQuantity, unitPrice}, by quantity. */
    static class Scale {
        int id;
        int productId;
        String name;
        String unit;
        int inventory;
        int ban;
        List<double[]> tiers = new ArrayList<>();
    }

    static class Product {
        int id;
        int storeId;
        String ownerId;
        String name;
        int category;
        int postage;
        String intro;
        String logistics;
        int proviceId, cityId, countyId;
        String proviceName, cityName, countyName;
        String video;
        String videoPic;
        List<String> images = new ArrayList<>();
        Map<String, String> params = new LinkedHashMap<>();
        /** 0 in review, 1 passed, 2 rejected. */
        int checkStatus = 1;
        /** 1 on sale, 0 off the shelf, 2 deleted. */
        int marketable = 1;
        /** The platform's flags: 0 keeps it off the home feed; 1 shows the boutique badge. */
        int homePage = 1;
        int boutique;
        long created = System.currentTimeMillis();
        int deals;
        List<Scale> scales = new ArrayList<>();

        boolean onSale() {
            return checkStatus == 1 && marketable == 1;
        }
    }

    static class Review {
        int id;
        int productId;
        int scaleId;
        String userId;
        String orderItemId;
        int quantity;
        int star;
        String text;
        String video;
        String videoPic;
        List<String> pictures;
        String reply;
        /** The platform's reason once the review step rejects the review ("" if none given); null while it stands. */
        String remark;
        long created = System.currentTimeMillis();

        boolean hasPictures() {
            return !empty(video) || !pictures.isEmpty();
        }
    }

    private final StubServer server;
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Integer, Scale> scales = new HashMap<>();
    private final Map<Integer, Review> reviews = new LinkedHashMap<>();
    /** Coupons by userId, in CouponModel's JSON names; isUsed 1 once used. */
    private final Map<String, List<Map<String, Object>>> coupons = new HashMap<>();
    private final Map<String, LinkedHashSet<Integer>> favourites = new HashMap<>();
    private final Map<String, LinkedList<String>> history = new HashMap<>();
    private final Map<String, Integer> hotWords = new HashMap<>();
    /** Category names and parents by id, from the seed tree. */
    private final Map<Integer, String> categoryNames = new HashMap<>();
    private final Map<Integer, Integer> categoryParents = new HashMap<>();
    private int lastProductId = 100;
    private int lastScaleId = 1000;
    private int lastReviewId;
    private int lastCouponId;

    Goods(StubServer server) {
        this.server = server;
        readCategories(server.data.getAsJsonArray("productCategories"), 0);
        for (JsonElement seed : server.data.getAsJsonArray("products")) {
            Product p = Shops.GSON.fromJson(seed, Product.class);
            p.scales.forEach(s -> {
                s.productId = p.id;
                scales.put(s.id, s);
            });
            products.put(p.id, p);
        }
        server.route("productController/addProduct", req -> publish(req, null));
        server.route("productController/updateProduct", req -> publish(req, req.field("product_id")));
        server.route("productController/getProductList", this::productList);
        server.route("productController/getProductDetail", this::productDetail);
        server.route("productController/deleteProduct", req -> shelve(req, 2, "删除成功"));
        server.route("productController/updateUpTable", req -> shelve(req, 1, "上架成功"));
        server.route("productController/updateDownTable", req -> shelve(req, 0, "下架成功"));
        server.route("productController/updateProductProp", this::restock);
        server.route("stubReview/product", req -> {
            review(num(req.field("id")), !"0".equals(req.field("pass")));
            return ok("审核完成", Map.of());
        });
        server.route("stubReview/evaluation", req -> {
            reviewEvaluation(num(req.field("id")), !"0".equals(req.field("pass")), req.field("remark"));
            return ok("审核完成", Map.of());
        });
        server.route("productScaleContrller/getProductScaleList", this::scaleList);
        server.route("productScaleContrller/deleteScale", this::deleteScale);
        server.route("parameterContrller/getParameterlist", req -> ok("查询成功", obj("result", server.data.get("parameters"))));
        server.route("productCategoryController/getProductCategoryList", this::categoryList);
        server.route("productCategoryController/getProductCategoryListNew", this::categoryTree);
        server.route("elastic/search", this::search);
        server.route("elastic/choiceProductSearch", req -> found(req, p -> true, Comparator.comparingInt((Product p) -> -p.deals)));
        server.route("elastic/newProductSearch", req -> found(req, p -> true, null));
        server.route("elastic/selectHotSearch", this::hotSearch);
        server.route("elastic/selectHistorySearch", this::historySearch);
        server.route("elastic/deleteHistorySearch", this::deleteHistory);
        server.route("tagContrller/getTagList", req -> ok("查询成功", obj("tagList", server.data.get("tags"))));
        server.route("tagContrller/getProductListByTag", this::tagProducts);
        server.route("evaluationContrller/getEvalutionList", this::evaluationList);
        server.route("evaluationContrller/getReplyListByScaleId", this::scaleEvaluations);
        server.route("evaluationContrller/addReply", this::reply);
        server.route("evaluationContrller/deleteEvalution", this::deleteEvaluation);
        server.route("couponContrller/getCouponList", this::couponList);
        server.route("productCollectionsContrller/addProductCollections", this::addFavourite);
        server.route("productCollectionsContrller/deleteProductCollections", this::deleteFavourites);
        server.route("productCollectionsContrller/getProductCollectionsList", this::favouriteList);
    }

    // ---- for the other areas ----

    /** A product in ProductEntity's JSON names, or null. */
    public synchronized Map<String, Object> product(int productId) {
        Product p = products.get(productId);
        return p == null ? null : productJson(p, null);
    }

    /** A spec in MultipleSpecificationsModel's JSON names, with its productId, or null. */
    public synchronized Map<String, Object> scale(int scaleId) {
        Scale s = scales.get(scaleId);
        return s == null ? null : scaleJson(s);
    }

    /** A spec as a purchase-list row in SKUEntity's JSON names; null when the product is gone. */
    /** Takes a sold quantity off a spec's stock and counts the deal; refused when it can't be sold. */
    public synchronized void sell(int scaleId, int quantity) {
        Scale s = scales.get(scaleId);
        Product p = s == null ? null : products.get(s.productId);
        if (p == null || !p.onSale() || s.ban == 1) {
            throw refuse("商品已下架");
        }
        if (quantity <= 0 || quantity > s.inventory) {
            throw refuse("库存不足");
        }
        s.inventory -= quantity;
        p.deals++;
    }

    /** Adds the buyer's review of a bought spec (the orders area's addEvalution); answers it. */
    public synchronized Map<String, Object> addEvaluation(Accounts.Member buyer, int scaleId, String orderItemId,
            int quantity, int star, String text, String video, String videoPic, List<String> pictures) {
        Scale s = scales.get(scaleId);
        if (s == null) {
            throw refuse("商品规格不存在");
        }
        Review r = new Review();
        r.id = ++lastReviewId;
        r.productId = s.productId;
        r.scaleId = scaleId;
        r.userId = buyer.userId();
        r.orderItemId = orderItemId;
        r.quantity = quantity;
        r.star = Math.max(1, Math.min(5, star));
        r.text = text;
        r.video = video;
        r.videoPic = videoPic;
        r.pictures = new ArrayList<>(pictures);
        reviews.put(r.id, r);
        return reviewJson(r);
    }

    /** The review of an order item, or null. */
    public synchronized Map<String, Object> evaluationFor(String orderItemId) {
        return reviews.values().stream().filter(r -> orderItemId.equals(r.orderItemId))
                .findFirst().map(this::reviewJson).orElse(null);
    }

    /** The platform's review step for a buyer's review: passes it or rejects it with a reason. */
    public synchronized void reviewEvaluation(int id, boolean pass, String remark) {
        Review r = reviews.get(id);
        if (r == null) {
            throw refuse("评价不存在");
        }
        r.remark = pass ? null : remark == null ? "" : remark;
    }

    /** Gives a user a coupon (CouponModel's JSON names); answers it with its couponId. */
    public synchronized Map<String, Object> addCoupon(String userId, Map<String, Object> coupon) {
        Map<String, Object> c = new LinkedHashMap<>(coupon);
        c.put("couponId", ++lastCouponId);
        c.put("isUsed", 0);
        c.put("obtainTime", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        coupons.computeIfAbsent(userId, k -> new ArrayList<>()).add(c);
        return c;
    }

    /** A user's coupons, with isUsed 2 for those expired unused. */
    public synchronized List<Map<String, Object>> coupons(String userId) {
        return coupons.getOrDefault(userId, List.of()).stream().map(Goods::couponState).collect(Collectors.toList());
    }

    /** Marks a user's unused coupon used; refused when there is none such. */
    public synchronized void useCoupon(String userId, int couponId) {
        for (Map<String, Object> c : coupons.getOrDefault(userId, List.of())) {
            if (Integer.valueOf(couponId).equals(c.get("couponId")) && (int) couponState(c).get("isUsed") == 0) {
                c.put("isUsed", 1);
                return;
            }
        }
        throw refuse("优惠券不可用");
    }

    /** A store's on-sale products as the store page lists them (snake_case names), newest first. */
    public synchronized List<Map<String, Object>> storeProducts(int storeId) {
        return onSale(p -> p.storeId == storeId, null).stream().map(this::storeRow).collect(Collectors.toList());
    }

    // ---- products ----

    private synchronized Object publish(Request req, String productId) {
        Accounts.Member m = req.user();
        Product p;
        if (productId == null) {
            Map<String, Object> store = storeOf(m.userId());
            if (store == null) {
                throw refuse("请先开店");
            }
            p = new Product();
            p.storeId = toInt(store.get("id"));
            p.ownerId = m.userId();
        } else {
            p = own(m, num(productId));
        }
        String name = req.field("c_full_name");
        if (empty(name)) {
            throw refuse("请输入商品标题");
        }
        int category = num(req.field("n_product_category"));
        if (!categoryNames.containsKey(category)) {
            throw refuse("请选择商品分类");
        }
        List<Scale> newScales = readScales(req.field("scaleList"), p);
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            String url = fileOrUrl(req, "product_image" + i);
            if (url != null) {
                images.add(url);
            }
        }
        String video = fileOrUrl(req, "product_video");
        if (images.isEmpty() && video == null) {
            throw refuse("请上传商品图片");
        }
        p.name = name;
        p.category = category;
        p.postage = num(req.field("n_is_postage"));
        p.intro = req.field("c_introduction");
        p.logistics = req.field("logistics_information");
        p.proviceId = num(req.field("provice_id"));
        p.proviceName = req.field("provice_name");
        p.cityId = num(req.field("city_id"));
        p.cityName = req.field("city_name");
        p.countyId = num(req.field("county_id"));
        p.countyName = req.field("county_name");
        p.images = images;
        p.video = video;
        p.videoPic = video == null ? null : fileOrUrl(req, "product_video_photoe");
        p.params = readParams(req.field("producte_parameter"));
        if (productId == null) {
            p.id = ++lastProductId;
            products.put(p.id, p);
        }
        newScales.forEach(s -> s.productId = p.id);
        p.scales.forEach(s -> scales.remove(s.id));
        p.scales = newScales;
        newScales.forEach(s -> scales.put(s.id, s));
        p.checkStatus = 0;
        p.marketable = 0;
        return ok(productId == null ? "发布成功" : "修改成功", obj("id", p.id));
    }

    /** The specs as sent; a spec keeps its id when it is one of this product's. */
    private List<Scale> readScales(String json, Product p) {
        List<Scale> list = new ArrayList<>();
        JsonArray array = empty(json) ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            Scale s = new Scale();
            int id = o.has("id") && !o.get("id").isJsonNull() ? o.get("id").getAsInt() : 0;
            Scale old = scales.get(id);
            s.id = old != null && old.productId == p.id && p.id != 0 ? id : ++lastScaleId;
            s.name = string(o, "sacleName");
            s.unit = string(o, "unitMeasure");
            s.inventory = o.has("inventory") ? o.get("inventory").getAsInt() : 0;
            s.ban = o.has("isBan") ? o.get("isBan").getAsInt() : 0;
            s.tiers = readTiers(o.getAsJsonArray("priceList"));
            if (empty(s.name) || s.tiers.isEmpty()) {
                throw refuse("请填写完整的规格与价格");
            }
            list.add(s);
        }
        if (list.isEmpty()) {
            throw refuse("请填写规格与价格");
        }
        return list;
    }

    private static List<double[]> readTiers(JsonArray array) {
        List<double[]> tiers = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                JsonObject o = e.getAsJsonObject();
                double min = o.has("minQuantity") ? o.get("minQuantity").getAsDouble() : 0;
                double price = o.has("unitPrice") ? o.get("unitPrice").getAsDouble() : 0;
                if (min > 0 && price > 0) {
                    tiers.add(new double[]{min, price});
                }
            }
        }
        tiers.sort(Comparator.comparingDouble(t -> t[0]));
        return tiers;
    }

    /** producte_parameter maps parameter ids to value ids; the product shows names. */
    private Map<String, String> readParams(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (empty(json)) {
            return map;
        }
        JsonObject chosen = JsonParser.parseString(json).getAsJsonObject();
        for (JsonElement e : server.data.getAsJsonArray("parameters")) {
            JsonObject parameter = e.getAsJsonObject();
            JsonElement value = chosen.get(parameter.get("id").getAsString());
            if (value == null) {
                continue;
            }
            for (JsonElement v : parameter.getAsJsonArray("parameterList")) {
                if (v.getAsJsonObject().get("id").getAsString().equals(value.getAsString())) {
                    map.put(parameter.get("name").getAsString(), v.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        return map;
    }

    /** An uploaded file's URL, or a URL sent as text (a kept picture when editing), or null. */
    private String fileOrUrl(Request req, String name) {
        Request.Upload upload = req.file(name);
        if (upload != null && upload.bytes().length > 0) {
            return server.keep(upload);
        }
        String text = req.field(name);
        return empty(text) || "null".equals(text) ? null : text;
    }

    private synchronized Object productList(Request req) {
        int category = num(req.field("nProductCategory"));
        Predicate<Product> inCategory = p -> category == 0 || inCategory(p.category, category);
        int pageNumber = Math.max(1, num(req.field("pageNumber")));
        int pageSize = Math.max(1, num(req.field("pageSize")));
        if (req.field("userId") == null) {
            // The products on sale, by category.
            List<Product> list = onSale(inCategory, null);
            return ok("查询成功", obj("productCount", list.size(),
                    "resultList", json(page(list, pageNumber - 1, pageSize), null)));
        }
        // A seller's own goods by state, with the count of each tab.
        Accounts.Member m = req.user();
        List<Product> mine = products.values().stream().filter(p -> m.userId().equals(p.ownerId) && p.marketable != 2)
                .collect(Collectors.toList());
        String check = req.field("nCheckStatus");
        String marketable = req.field("nIsMarketable");
        List<Product> list = mine.stream().filter(inCategory)
                .filter(p -> empty(check) || String.valueOf(p.checkStatus).equals(check))
                .filter(p -> empty(marketable) || String.valueOf(p.marketable).equals(marketable))
                .sorted(Comparator.comparingInt((Product p) -> -p.id)).collect(Collectors.toList());
        return ok("查询成功", obj("productCount", list.size(),
                "zaishou", mine.stream().filter(Product::onSale).count(),
                "shenhezhong", mine.stream().filter(p -> p.checkStatus == 0).count(),
                "beibohui", mine.stream().filter(p -> p.checkStatus == 2).count(),
                "xiajia", mine.stream().filter(p -> p.checkStatus == 1 && p.marketable == 0).count(),
                "resultList", json(page(list, pageNumber - 1, pageSize), m)));
    }

    private synchronized Object productDetail(Request req) {
        Product p = products.get(num(req.field("id")));
        if (p == null) {
            throw refuse("商品不存在");
        }
        Accounts.Member viewer = server.accounts.byToken(req.token());
        List<Review> list = reviewsOf(p.id);
        Review best = list.stream().max(Comparator.comparingInt((Review r) -> r.star)
                .thenComparingLong(r -> r.created)).orElse(null);
        Map<String, Object> answer = obj("product", productJson(p, viewer),
                "scaleList", p.scales.stream().filter(s -> s.ban == 0).map(Goods::scaleJson).collect(Collectors.toList()),
                "evalution", best == null ? null : reviewJson(best),
                "hxId", p.ownerId,
                "productCount", onSale(q -> q.storeId == p.storeId, null).size());
        answer.putAll(reviewCounts(list));
        return ok("查询成功", answer);
    }

    /** The platform's review of a product in review: passed, it goes on sale; else it is rejected. */
    public synchronized void review(int productId, boolean pass) {
        Product p = products.get(productId);
        if (p == null || p.checkStatus != 0) {
            throw refuse("商品不在审核中");
        }
        p.checkStatus = pass ? 1 : 2;
        p.marketable = pass ? 1 : 0;
    }

    /** Puts on or takes off the shelf (1, 0) or deletes (2) one of the seller's products. */
    private synchronized Object shelve(Request req, int marketable, String msg) {
        Product p = own(req.user(), num(req.field("id")));
        if (marketable == 1 && p.checkStatus != 1) {
            throw refuse("商品未通过审核");
        }
        p.marketable = marketable;
        if (marketable == 2) {
            favourites.values().forEach(set -> set.remove(p.id));
        }
        return ok(msg, Map.of());
    }

    /** Adds stock to specs and sets their tier prices and whether they are enabled. */
    private synchronized Object restock(Request req) {
        Accounts.Member m = req.user();
        JsonElement list = req.json().get("scaleList");
        if (list == null || !list.isJsonArray()) {
            throw refuse("请填写规格");
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Scale s = scales.get(o.get("id").getAsInt());
            if (s == null) {
                throw refuse("商品规格不存在");
            }
            own(m, s.productId);
            List<double[]> tiers = readTiers(o.getAsJsonArray("priceList"));
            if (tiers.isEmpty()) {
                throw refuse("请填写完整的规格与价格");
            }
            s.inventory += Math.max(0, o.get("inventory").getAsInt());
            s.ban = o.get("isBan").getAsInt();
            s.tiers = tiers;
        }
        return ok("修改成功", Map.of());
    }

    private synchronized Object scaleList(Request req) {
        Product p = products.get(num(req.field("productId")));
        if (p == null) {
            throw refuse("商品不存在");
        }
        return ok("查询成功", obj("scaleList", p.scales.stream().map(Goods::scaleJson).collect(Collectors.toList())));
    }

    private synchronized Object deleteScale(Request req) {
        Scale s = scales.get(num(req.field("scaleId")));
        if (s == null) {
            throw refuse("商品规格不存在");
        }
        Product p = own(req.user(), s.productId);
        if (p.scales.size() == 1) {
            throw refuse("至少保留一个规格");
        }
        p.scales.remove(s);
        scales.remove(s.id);
        return ok("删除成功", Map.of());
    }

    // ---- categories ----

    private void readCategories(JsonArray array, int parent) {
        if (array == null) {
            return;
        }
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            int id = o.get("id").getAsInt();
            categoryNames.put(id, o.get("cName").getAsString());
            categoryParents.put(id, parent);
            readCategories(o.getAsJsonArray("childrenList"), id);
        }
    }

    /** True when the category is the wanted one or below it. */
    private boolean inCategory(int category, int wanted) {
        for (int c = category; c != 0; c = categoryParents.getOrDefault(c, 0)) {
            if (c == wanted) {
                return true;
            }
        }
        return false;
    }

    /** The top categories, for the category grid and the search filter. */
    private synchronized Object categoryList(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        int sort = 0;
        for (JsonElement e : server.data.getAsJsonArray("productCategories")) {
            JsonObject o = e.getAsJsonObject();
            list.add(obj("id", o.get("id").getAsInt(), "cName", o.get("cName").getAsString(), "type", 1, "nSort", ++sort));
        }
        return ok("查询成功", obj("productCategoryList", list));
    }

    /** The whole tree, each category with the price range, count and deals of its goods on sale. */
    private synchronized Object categoryTree(Request req) {
        return ok("查询成功", obj("productCategoryList", tree(server.data.getAsJsonArray("productCategories"))));
    }

    private List<Map<String, Object>> tree(JsonArray array) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            int id = o.get("id").getAsInt();
            List<Product> goods = onSale(p -> inCategory(p.category, id), null);
            list.add(obj("id", id, "cName", o.get("cName").getAsString(),
                    "minPrice", goods.stream().mapToDouble(p -> price(p, false)).min().orElse(0),
                    "maxPrice", goods.stream().mapToDouble(p -> price(p, true)).max().orElse(0),
                    "sipNums", goods.size(), "deals", goods.stream().mapToInt(p -> p.deals).sum(),
                    "childrenList", o.has("childrenList") ? tree(o.getAsJsonArray("childrenList")) : null));
        }
        return list;
    }

    // ---- search ----

    private synchronized Object search(Request req) {
        String content = req.field("content");
        if (empty(content)) {
            throw refuse("请输入搜索内容");
        }
        String word = content.trim();
        hotWords.merge(word, 1, Integer::sum);
        Accounts.Member m = server.accounts.byToken(req.token());
        if (m != null) {
            LinkedList<String> words = history.computeIfAbsent(m.userId(), k -> new LinkedList<>());
            words.remove(word);
            words.addFirst(word);
            while (words.size() > 10) {
                words.removeLast();
            }
        }
        String key = word.toLowerCase(Locale.ROOT);
        return found(req, p -> matches(p, key), null);
    }

    private boolean matches(Product p, String key) {
        if (p.name.toLowerCase(Locale.ROOT).contains(key)) {
            return true;
        }
        for (int c = p.category; c != 0; c = categoryParents.getOrDefault(c, 0)) {
            if (categoryNames.get(c).toLowerCase(Locale.ROOT).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goods on sale that pass the filters of a search body, sorted as asked (stock or price, 0
     * rising, 1 falling), else by the given order, else newest first; page counted from 0.
     */
    private synchronized Object found(Request req, Predicate<Product> test, Comparator<Product> order) {
        String postage = req.field("nIsPostage");
        Set<Integer> wanted = new LinkedHashSet<>();
        JsonElement categories = req.json().get("nProductCategory");
        if (categories != null && categories.isJsonArray()) {
            categories.getAsJsonArray().forEach(e -> wanted.add(e.getAsInt()));
        }
        int provice = num(req.field("proviceId"));
        int city = num(req.field("cityId"));
        int county = num(req.field("countyId"));
        Predicate<Product> filter = test
                .and(p -> empty(postage) || String.valueOf(p.postage).equals(postage))
                .and(p -> wanted.isEmpty() || wanted.stream().anyMatch(c -> inCategory(p.category, c)))
                .and(p -> provice == 0 || p.proviceId == provice)
                .and(p -> city == 0 || p.cityId == city)
                .and(p -> county == 0 || p.countyId == county);
        Comparator<Product> sort = order;
        if (req.field("nInventory") != null) {
            sort = Comparator.comparingInt(Goods::inventory);
            sort = "1".equals(req.field("nInventory")) ? sort.reversed() : sort;
        } else if (req.field("dPrice") != null) {
            sort = Comparator.comparingDouble(p -> price(p, false));
            sort = "1".equals(req.field("dPrice")) ? sort.reversed() : sort;
        }
        List<Product> list = onSale(filter, sort);
        boolean byPageNumber = req.field("pageNumber") != null;
        int index = byPageNumber ? num(req.field("pageNumber")) - 1 : num(req.field("page"));
        int size = num(req.field(byPageNumber ? "pageSize" : "size"));
        Accounts.Member viewer = server.accounts.byToken(req.token());
        return ok("查询成功", obj("productList", json(page(list, index, size <= 0 ? 15 : size), viewer)));
    }

    private synchronized Object tagProducts(Request req) {
        for (JsonElement e : server.data.getAsJsonArray("tags")) {
            JsonObject tag = e.getAsJsonObject();
            if (tag.get("id").getAsString().equals(req.field("tagId"))) {
                List<Integer> categories = new ArrayList<>();
                tag.getAsJsonArray("categories").forEach(c -> categories.add(c.getAsInt()));
                return found(req, p -> categories.stream().anyMatch(c -> inCategory(p.category, c)), null);
            }
        }
        throw refuse("标签不存在");
    }

    private synchronized Object hotSearch(Request req) {
        List<Map<String, Object>> list = hotWords.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                .map(e -> obj("name", e.getKey())).collect(Collectors.toList());
        return ok("查询成功", obj("hotList", list));
    }

    private synchronized Object historySearch(Request req) {
        List<String> words = history.getOrDefault(req.user().userId(), new LinkedList<>());
        return ok("查询成功", obj("historyList", words.stream().map(w -> obj("name", w)).collect(Collectors.toList())));
    }

    private synchronized Object deleteHistory(Request req) {
        history.remove(req.user().userId());
        return ok("清空成功", Map.of());
    }

    // ---- reviews ----

    private List<Review> reviewsOf(int productId) {
        return reviews.values().stream().filter(r -> r.productId == productId && r.remark == null).collect(Collectors.toList());
    }

    private static Map<String, Object> reviewCounts(List<Review> list) {
        return obj("totalCount", list.size(),
                "pictureCount", list.stream().filter(Review::hasPictures).count(),
                "contentCount", list.stream().filter(r -> !empty(r.text)).count(),
                "goodCount", list.stream().filter(r -> r.star >= 4).count());
    }

    /**
     * A product's reviews: type 0 with pictures or video, 1 with text, star 4 the good ones; sort
     * 0 best first, 1 newest first; PageNumber counted from 1.
     */
    private synchronized Object evaluationList(Request req) {
        List<Review> all = reviewsOf(num(req.field("productId")));
        String type = req.field("type");
        Comparator<Review> newest = Comparator.comparingLong((Review r) -> -r.created).thenComparingInt(r -> -r.id);
        List<Review> list = all.stream()
                .filter(r -> !"0".equals(type) || r.hasPictures())
                .filter(r -> !"1".equals(type) || !empty(r.text))
                .filter(r -> req.field("star") == null || r.star >= num(req.field("star")))
                .sorted("1".equals(req.field("sort")) ? newest
                        : Comparator.comparingInt((Review r) -> -r.star).thenComparing(newest))
                .collect(Collectors.toList());
        Map<String, Object> answer = obj("eList", page(list, num(req.field("PageNumber")) - 1,
                Math.max(1, num(req.field("PageSize")))).stream().map(this::reviewJson).collect(Collectors.toList()));
        answer.putAll(reviewCounts(all));
        return ok("查询成功", answer);
    }

    /** The seller's reviews of a spec: status 1 not replied, 2 replied, 5 rejected by the platform. */
    private synchronized Object scaleEvaluations(Request req) {
        Scale s = scales.get(num(req.field("scaleId")));
        if (s == null) {
            throw refuse("商品规格不存在");
        }
        own(req.user(), s.productId);
        String status = req.field("status");
        List<Review> list = reviews.values().stream().filter(r -> r.scaleId == s.id)
                .filter(r -> "5".equals(status) ? r.remark != null
                        : r.remark == null && ("1".equals(status) ? r.reply == null : "2".equals(status) && r.reply != null))
                .sorted(Comparator.comparingInt((Review r) -> -r.id)).collect(Collectors.toList());
        return ok("查询成功", obj("totalCount", list.size(), "eList", page(list, num(req.field("PageNumber")) - 1,
                Math.max(1, num(req.field("PageSize")))).stream().map(this::reviewJson).collect(Collectors.toList())));
    }

    private synchronized Object reply(Request req) {
        Review r = reviews.get(num(req.field("evaluateId")));
        if (r == null) {
            throw refuse("评价不存在");
        }
        own(req.user(), r.productId);
        if (empty(req.field("replyContent"))) {
            throw refuse("请输入回复内容");
        }
        r.reply = req.field("replyContent");
        return ok("回复成功", Map.of());
    }

    private synchronized Object deleteEvaluation(Request req) {
        Review r = reviews.get(num(req.field("id")));
        if (r == null || !r.userId.equals(req.user().userId())) {
            throw refuse("评价不存在");
        }
        reviews.remove(r.id);
        return ok("删除成功", Map.of());
    }

    // ---- coupons and favourites ----

    private static Map<String, Object> couponState(Map<String, Object> coupon) {
        Map<String, Object> c = new LinkedHashMap<>(coupon);
        Object expired = c.get("expiredTime");
        boolean late = expired != null && String.valueOf(expired).compareTo(format("yyyy-MM-dd", System.currentTimeMillis())) < 0;
        if (Integer.valueOf(0).equals(c.get("isUsed")) && late) {
            c.put("isUsed", 2);
        }
        return c;
    }

    /** isUsed is the tab: 0 unused, 1 used, 2 expired; the counts of all three come along. */
    private synchronized Object couponList(Request req) {
        List<Map<String, Object>> all = coupons(req.user().userId());
        String tab = req.field("isUsed");
        Map<String, Long> counts = all.stream().collect(Collectors.groupingBy(c -> String.valueOf(c.get("isUsed")), Collectors.counting()));
        return ok("查询成功", obj("couponList", all.stream().filter(c -> String.valueOf(c.get("isUsed")).equals(tab))
                        .collect(Collectors.toList()),
                "unUsed", counts.getOrDefault("0", 0L), "used", counts.getOrDefault("1", 0L),
                "expired", counts.getOrDefault("2", 0L)));
    }

    private synchronized Object addFavourite(Request req) {
        Accounts.Member m = req.user();
        Product p = products.get(num(req.field("productId")));
        if (p == null || p.marketable == 2) {
            throw refuse("商品不存在");
        }
        favourites.computeIfAbsent(m.userId(), k -> new LinkedHashSet<>()).add(p.id);
        return ok("收藏成功", Map.of());
    }

    /** productIds: ids separated by commas. */
    private synchronized Object deleteFavourites(Request req) {
        Set<Integer> set = favourites.getOrDefault(req.user().userId(), new LinkedHashSet<>());
        for (String id : String.valueOf(req.field("productIds")).split(",")) {
            set.remove(num(id));
        }
        return ok("取消收藏成功", Map.of());
    }

    /** Newest favourite first; PageNumber counted from 1. */
    private synchronized Object favouriteList(Request req) {
        Accounts.Member m = req.user();
        List<Product> list = new ArrayList<>();
        favourites.getOrDefault(m.userId(), new LinkedHashSet<>()).forEach(id -> list.add(0, products.get(id)));
        return ok("查询成功", obj("totalCount", list.size(), "productList",
                json(page(list, num(req.field("PageNumber")) - 1, Math.max(1, num(req.field("PageSize")))), m)));
    }

    // ---- JSON ----

    private List<Map<String, Object>> json(List<Product> list, Accounts.Member viewer) {
        return list.stream().map(p -> productJson(p, viewer)).collect(Collectors.toList());
    }

    /** In ProductEntity's JSON names; prices, stock and least order come from the enabled specs. */
    private Map<String, Object> productJson(Product p, Accounts.Member viewer) {
        Map<String, Object> store = server.shops.store(p.storeId);
        Accounts.Member owner = server.accounts.byId(p.ownerId);
        String phone = store != null && store.get("c_link_phone") != null ? String.valueOf(store.get("c_link_phone"))
                : owner == null ? null : owner.phone;
        Scale first = p.scales.get(0);
        Map<String, Object> m = obj("id", p.id, "nStoreId", p.storeId, "cFullName", p.name,
                "nProductCategory", p.category, "nIsPostage", p.postage,
                "cScale", p.scales.stream().map(s -> s.name).collect(Collectors.joining(",")),
                "nInventory", inventory(p), "nIsMarketable", p.marketable, "nCheckStatus", p.checkStatus,
                "dPrice", price(p, false), "maxPrice", price(p, true),
                "cImage", p.images.isEmpty() ? p.videoPic : p.images.get(0), "cUnit", first.unit,
                "nIsHomePage", p.homePage, "nIsBoutique", p.boutique,
                "minimumOrderQuantity", enabled(p).stream().mapToInt(s -> (int) s.tiers.get(0)[0]).min().orElse((int) first.tiers.get(0)[0]),
                "proviceId", p.proviceId, "cityId", p.cityId, "countyId", p.countyId,
                "proviceName", p.proviceName, "cityName", p.cityName, "countyName", p.countyName,
                "productVideo", p.video, "productVideoPhotoe", p.videoPic,
                "storeName", store == null ? null : store.get("c_store_name"),
                "storeLogo", store == null ? null : store.get("c_logo"), "telephone", phone,
                "paramMap", p.params, "cIntroduction", p.intro, "logisticsInformation", p.logistics,
                "isColletion", viewer != null && favourites.getOrDefault(viewer.userId(), new LinkedHashSet<>()).contains(p.id),
                "scaleList", p.scales.stream().map(Goods::scaleJson).collect(Collectors.toList()),
                "tCreateDate", p.created);
        for (int i = 0; i < p.images.size(); i++) {
            m.put("productImage" + (i + 1), p.images.get(i));
        }
        return m;
    }

    /** A product as the store page lists it (ShopDetailEntity's snake_case names). */
    private Map<String, Object> storeRow(Product p) {
        Map<String, Object> m = productJson(p, null);
        Map<String, Object> row = obj("id", p.id, "c_full_name", p.name, "c_image", m.get("cImage"),
                "d_price", m.get("dPrice"), "n_is_postage", String.valueOf(p.postage), "n_inventory", m.get("nInventory"),
                "minimum_order_quantity", m.get("minimumOrderQuantity"), "c_unit", m.get("cUnit"),
                "provice_name", p.proviceName, "city_name", p.cityName, "county_name", p.countyName,
                "provice_id", p.proviceId, "city_id", p.cityId, "county_id", p.countyId,
                "n_store_id", p.storeId, "store_name", m.get("storeName"), "store_logo", m.get("storeLogo"),
                "n_check_status", p.checkStatus, "n_is_marketable", p.marketable, "n_product_category", p.category,
                "c_scale", m.get("cScale"), "c_introduction", p.intro, "product_video_photoe", p.videoPic,
                "t_create_date", p.created);
        for (int i = 0; i < p.images.size(); i++) {
            row.put("product_image" + (i + 1), p.images.get(i));
        }
        return row;
    }

    /** In MultipleSpecificationsModel's JSON names; each tier is named by its quantity range. */
    private static Map<String, Object> scaleJson(Scale s) {
        List<Map<String, Object>> prices = new ArrayList<>();
        for (int i = 0; i < s.tiers.size(); i++) {
            int min = (int) s.tiers.get(i)[0];
            String name = i + 1 < s.tiers.size() ? min + "-" + ((int) s.tiers.get(i + 1)[0] - 1) + s.unit : "≥" + min + s.unit;
            prices.add(obj("minQuantity", min, "unitPrice", s.tiers.get(i)[1], "priceName", name));
        }
        return obj("id", s.id, "productId", s.productId, "sacleName", s.name, "unitMeasure", s.unit,
                "inventory", s.inventory, "isBan", s.ban, "minimumOrderQuantity", (int) s.tiers.get(0)[0],
                "priceList", prices);
    }

    /** In EvaluationModel's JSON names, with the buyer's name and picture. */
    private Map<String, Object> reviewJson(Review r) {
        Accounts.Member buyer = server.accounts.byId(r.userId);
        Scale s = scales.get(r.scaleId);
        Map<String, Object> m = obj("id", r.id, "productId", r.productId, "scaleId", r.scaleId,
                "orderItemId", r.orderItemId, "quantity", r.quantity, "star", r.star, "evaluate", 1,
                "scaleName", s == null ? null : s.name, "evaluation", r.text,
                "evaluationVideo", r.video, "evaluationVideoPic", r.videoPic,
                "nickName", buyer == null ? null : buyer.nickName, "headPicture", buyer == null ? null : buyer.avatar,
                "reply", r.reply == null ? List.of() : List.of(obj("replyContent", r.reply)), "remark", r.remark,
                "createTime", format("yyyy-MM-dd HH:mm:ss", r.created),
                "monthAgo", (System.currentTimeMillis() - r.created) / (30L * 24 * 3600 * 1000));
        for (int i = 0; i < r.pictures.size(); i++) {
            m.put("evaluationPic" + (i + 1), r.pictures.get(i));
        }
        return m;
    }

    // ---- helpers ----

    /** Goods on sale that pass the test, in the given order or newest first. */
    private List<Product> onSale(Predicate<Product> test, Comparator<Product> order) {
        Comparator<Product> newest = Comparator.comparingInt((Product p) -> -p.id);
        return products.values().stream().filter(Product::onSale).filter(test)
                .sorted(order == null ? newest : order.thenComparing(newest)).collect(Collectors.toList());
    }

    private static List<Scale> enabled(Product p) {
        return p.scales.stream().filter(s -> s.ban == 0).collect(Collectors.toList());
    }

    private static int inventory(Product p) {
        return enabled(p).stream().mapToInt(s -> s.inventory).sum();
    }

    /** The lowest or highest tier price of the enabled specs (0 when none is enabled). */
    private static double price(Product p, boolean highest) {
        return enabled(p).stream().flatMap(s -> s.tiers.stream()).mapToDouble(t -> t[1])
                .reduce(highest ? Math::max : Math::min).orElse(0);
    }

    /** One of the user's own products (not deleted); else refused. */
    private Product own(Accounts.Member m, int productId) {
        Product p = products.get(productId);
        if (p == null || p.marketable == 2 || !m.userId().equals(p.ownerId)) {
            throw refuse("商品不存在");
        }
        return p;
    }

    /** The store a user opened (StoreEntity's JSON names), kept with the accounts; or null. */
    private Map<String, Object> storeOf(String userId) {
        synchronized (server.accounts) {
            return server.accounts.stores.get(userId);
        }
    }

    private static <T> List<T> page(List<T> list, int index, int size) {
        int from = Math.max(0, index) * size;
        return from >= list.size() ? List.of() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : num(String.valueOf(value));
    }

    /** A whole number from a form field; 0 when missing or not a number. */
    private static int num(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isBlank();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(time));
    }
}
