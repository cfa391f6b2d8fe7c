// Part of the backend stand-in for the app's server, which can't be had: the purchase list (cart),
// orders from placing to rating (the goods area keeps the reviews), shipments and WeChat
// pre-orders (nothing here takes money), with their endpoints.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every method holds this object's lock. An order's state is the app's three codes: orderStatus
 * (0 unpaid, 1 paid, 2 finished, 3 cancelled), paymentStatus (2 paid) and shippingStatus (2
 * shipped): unpaid 0/0/0, to ship 1/2/0, shipped 1/2/2, received 2/2/2, then rated once every item
 * has a review. An unpaid order is cancelled by either side or when it expires; a finished or
 * cancelled order is deleted by each side for itself.
 */
public class Orders {

    /** The goods area's specs (scales), which the cart and orders read; wired in StubServer. */
    public interface Catalog {
        /**
         * The spec as a purchase-list row in SKUEntity's JSON names (id: the product, scale,
         * sacle_name, c_full_name, c_image, n_store_id, store_name, n_member_id: the seller's
         * userId, telephone, n_inventory, minimum_order_quantity, n_is_postage, n_Is_boutique,
         * d_price, maxPrice, scaleList), or null when there is no such spec.
         */
        Map<String, Object> sku(int scaleId);

        /** The spec's unit price for this quantity, by its tier prices. */
        double price(int scaleId, int quantity);

        /** Takes an ordered quantity off the spec's stock; refused when it can't be sold. */
        void sell(int scaleId, int quantity);
    }

    /** The goods area's specs, with their products and the stores' owners, as the catalog. */
    public static class GoodsCatalog implements Catalog {
        private final Goods goods;
        private final Shops shops;

        public GoodsCatalog(Goods goods, Shops shops) {
            this.goods = goods;
            this.shops = shops;
        }

        public Map<String, Object> sku(int scaleId) {
            Map<String, Object> scale = goods.scale(scaleId);
            Map<String, Object> p = scale == null ? null : goods.product((int) num(scale.get("productId")));
            if (p == null || num(p.get("nIsMarketable")) != 1) {
                return null;
            }
            Map<String, Object> store = shops.store((int) num(p.get("nStoreId")));
            List<Double> prices = new ArrayList<>();
            for (Object tier : (List<?>) scale.get("priceList")) {
                prices.add(num(((Map<?, ?>) tier).get("unitPrice")));
            }
            return obj("id", p.get("id"), "scale", scaleId, "sacle_name", scale.get("sacleName"),
                    "c_full_name", p.get("cFullName"), "c_image", p.get("cImage"), "n_store_id", p.get("nStoreId"),
                    "store_name", p.get("storeName"), "n_member_id", store == null ? null : store.get("member_id"),
                    "telephone", p.get("telephone"), "n_inventory", scale.get("inventory"),
                    "minimum_order_quantity", scale.get("minimumOrderQuantity"), "n_is_postage", p.get("nIsPostage"),
                    "n_Is_boutique", p.get("nIsBoutique"), "n_is_marketable", p.get("nIsMarketable"),
                    "n_check_status", p.get("nCheckStatus"), "d_price", Collections.min(prices),
                    "maxPrice", Collections.max(prices), "scaleList", p.get("scaleList"));
        }

        /** The last tier whose least quantity the quantity reaches, else the first. */
        public double price(int scaleId, int quantity) {
            double price = 0;
            for (Object tier : (List<?>) goods.scale(scaleId).get("priceList")) {
                Map<?, ?> t = (Map<?, ?>) tier;
                if (price == 0 || quantity >= num(t.get("minQuantity"))) {
                    price = num(t.get("unitPrice"));
                }
            }
            return price;
        }

        public void sell(int scaleId, int quantity) {
            goods.sell(scaleId, quantity);
        }
    }

    /** The settings area's delivery addresses; wired in StubServer. */
    public interface Addresses {
        /**
         * The user's address in AddressEntity's JSON names (consignee, phone, address,
         * provinceName, cityName, countyName), or null.
         */
        Map<String, Object> receiver(String userId, String receiverId);
    }

    /** The coupons a user holds, kept by the area that hands them out; wired in StubServer. */
    public interface Coupons {
        /** The user's coupons in CouponModel's JSON names (couponCode, couponType, amount, cash, isUsed, ...). */
        List<Map<String, Object>> of(String userId);

        void use(String userId, String couponCode);
    }

    /** The goods area's coupon store; a coupon is used by its code. */
    public static class GoodsCoupons implements Coupons {
        private final Goods goods;

        public GoodsCoupons(Goods goods) {
            this.goods = goods;
        }

        public List<Map<String, Object>> of(String userId) {
            return goods.coupons(userId);
        }

        public void use(String userId, String couponCode) {
            for (Map<String, Object> coupon : goods.coupons(userId)) {
                if (couponCode.equals(coupon.get("couponCode"))) {
                    goods.useCoupon(userId, (int) coupon.get("couponId"));
                }
            }
        }
    }

    /** The logistics area's orders, whose fee is paid through WeChat too; wired in StubServer. */
    public interface LogisticsOrders {
        boolean unpaid(String userId, String orderId);
    }

    /** A message to one side of an order, e.g. a reminder; the newest shows on its order's page. */
    public record Notice(int orderId, String userId, String text, String time) {
    }

    static class Item {
        int id;
        int scaleId;
        int productId;
        int quantity;
        int postage;
        int boutique;
        double price;
        String name;
        String scaleName;
        String image;
        String telephone;
        /** Set when the item is rated; it stays when the buyer deletes the review. */
        boolean rated;
    }

    static class Order {
        int id;
        int storeId;
        String sn;
        String buyer;
        String seller;
        String storeName;
        String memo;
        String consignee;
        String phone;
        String province;
        String city;
        String county;
        String address;
        String cancelReason;
        int selfMention;
        int orderStatus;
        int paymentStatus;
        int shippingStatus;
        double amount;
        double discount;
        final Map<String, Double> detail = new LinkedHashMap<>();
        String created;
        String expire;
        String paid;
        String shipped;
        String received;
        String cancelled;
        boolean buyerDeleted;
        boolean sellerDeleted;
        final List<Item> items = new ArrayList<>();
        /** Newest first, in LogisticsListModel's JSON names. */
        final List<Map<String, Object>> shipments = new ArrayList<>();
    }

    /** How long an unpaid order waits for payment. */
    private static final long PAY_WINDOW = 30 * 60 * 1000;

    public Catalog catalog;
    public Addresses addresses;
    public Coupons coupons;
    public LogisticsOrders logisticsOrders;

    private final StubServer server;
    private final List<Order> orders = new ArrayList<>();
    /** Orders placed together from several stores, paid under one id. */
    private final Map<Integer, List<Order>> groups = new HashMap<>();
    /** Purchase lists by userId: scale id to quantity. */
    private final Map<String, LinkedHashMap<Integer, Integer>> carts = new HashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private int lastId;
    private int lastItem;
    private int lastShipment;

    Orders(StubServer server) {
        this.server = server;
        server.route("cartController/addCart", this::addCart);
        server.route("cartController/getCartDetail", this::cartDetail);
        server.route("cartController/deleteCart", this::deleteCart);
        server.route("couponContrller/getCouponBeforeOrder", this::couponsBeforeOrder);
        server.route("orderController/addOrderByNow", this::addOrderByNow);
        server.route("orderController/addOrderByCart", this::addOrderByCart);
        server.route("orderController/getOrderList", req -> list(req, false));
        server.route("sellerOrderController/getAllSellerOrderList", req -> list(req, true));
        server.route("orderController/getOrderDetail", req -> detail(req, false));
        server.route("sellerOrderController/getOrderDetailbyseller", req -> detail(req, true));
        server.route("orderController/cancelOrder", req -> cancel(req, false));
        server.route("sellerOrderController/sellerCancelOrder", req -> cancel(req, true));
        server.route("orderController/deleteOrder", req -> delete(req, false));
        server.route("sellerOrderController/sellerDeleteOrder", req -> delete(req, true));
        server.route("orderController/remindOrderDelivery", req -> remind(req, false, "orderId", 1, "买家提醒您发货"));
        server.route("orderController/remindOrderPrice", req -> remind(req, false, "orderId", 0, "买家提醒您修改价格"));
        server.route("sellerOrderController/sellerRemindBuyerPay", req -> remind(req, true, "id", 0, "卖家提醒您付款"));
        server.route("orderController/addAnotherOrder", this::orderAgain);
        server.route("orderPayController/updateOrderReceiptConfirm", this::confirmReceipt);
        server.route("sellerOrderController/sellerDeliverGoods", this::deliver);
        server.route("logisticsContrller/getLogisticsList", req -> shipments(req, "orderId", "logisticsList"));
        server.route("sellerOrderController/sellerSelectLogistics", req -> shipments(req, "id", "orderLogisticList"));
        server.route("payAndTrade/payConfirm", this::payConfirm);
        server.route("payAndTrade/payLogisticsConfirm", this::payLogisticsConfirm);
        server.route("evaluationContrller/addEvalution", this::addReview);
        server.route("evaluationContrller/getEvalutionListByUser", this::buyerReviews);
        server.route("evaluationContrller/getReplyListBySeller", this::sellerReviewedSpecs);
    }

    /** How many orders the buyer (userId) placed with the store. */
    public synchronized int count(String buyerId, int storeId) {
        int count = 0;
        for (Order o : orders) {
            count += o.buyer.equals(buyerId) && o.storeId == storeId ? 1 : 0;
        }
        return count;
    }

    /** The stored order itself (not a copy), or null; for the tests, which pay orders by hand. */
    synchronized Order stored(int id) {
        return byId(String.valueOf(id));
    }

    /** The messages to a user about their orders, oldest first. */
    public synchronized List<Notice> notices(String userId) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) {
            if (n.userId().equals(userId)) {
                list.add(n);
            }
        }
        return list;
    }

    // ---- purchase list

    private synchronized Object addCart(Request req) {
        LinkedHashMap<Integer, Integer> cart = cart(req.user());
        for (JsonElement line : array(req, "scale")) {
            JsonObject scale = line.getAsJsonObject();
            int scaleId = scale.get("scale_id").getAsInt();
            int quantity = scale.get("scale_number").getAsInt();
            sku(scaleId);
            if (quantity < 1) {
                throw refuse("购买数量不能小于1");
            }
            cart.merge(scaleId, quantity, Integer::sum);
        }
        return ok("已加入采购单", Map.of());
    }

    private synchronized Object cartDetail(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        cart(req.user()).forEach((scaleId, quantity) -> {
            Map<String, Object> sku = catalog == null ? null : catalog.sku(scaleId);
            if (sku != null) {
                Map<String, Object> row = new LinkedHashMap<>(sku);
                row.put("quantity", quantity);
                row.put("realPrice", catalog.price(scaleId, quantity));
                rows.add(row);
            }
        });
        Map<String, List<Map<String, Object>>> items = new LinkedHashMap<>();
        for (Map<String, Object> row : page(rows, req, 100)) {
            items.computeIfAbsent(String.valueOf((int) num(row.get("n_store_id"))), k -> new ArrayList<>()).add(row);
        }
        return ok("查询成功", obj("items", items));
    }

    private synchronized Object deleteCart(Request req) {
        LinkedHashMap<Integer, Integer> cart = cart(req.user());
        for (JsonElement id : array(req, "scale_ids")) {
            cart.remove(id.getAsInt());
        }
        return ok("删除成功", Map.of());
    }

    private LinkedHashMap<Integer, Integer> cart(Accounts.Member member) {
        return carts.computeIfAbsent(member.userId(), k -> new LinkedHashMap<>());
    }

    // ---- checkout

    private synchronized Object couponsBeforeOrder(Request req) {
        double money = Double.parseDouble(req.field("money"));
        List<Map<String, Object>> list = coupons(req.user().userId(), money);
        int usable = 0;
        for (Map<String, Object> coupon : list) {
            usable += num(coupon.get("status")) == 0 ? 1 : 0;
        }
        JsonObject rule = reduction(money);
        Map<String, Object> answer = obj("couponList", list, "totalNum", list.size(), "usedNum", usable,
                "reducedPrice", rule == null ? 0 : rule.get("reduce").getAsInt());
        if (rule != null) {
            answer.putAll(obj("couponSort", rule.get("couponSort").getAsString(), "content", rule.get("content").getAsString(),
                    "startTime", rule.get("startTime").getAsString(), "endTime", rule.get("endTime").getAsString()));
        }
        return ok("查询成功", answer);
    }

    /** The user's unused checkout coupons (types 1 to 3), with what each takes off the total. */
    private List<Map<String, Object>> coupons(String userId, double total) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> coupon : coupons == null ? List.<Map<String, Object>>of() : coupons.of(userId)) {
            int type = (int) num(coupon.get("couponType"));
            if (num(coupon.get("isUsed")) != 0 || type < 1 || type > 3) {
                continue;
            }
            boolean usable = total >= num(coupon.get("cash"));
            double off = usable ? Math.min(num(coupon.get("amount")), total) : 0;
            Map<String, Object> row = new LinkedHashMap<>(coupon);
            row.put("status", usable ? 0 : 1);
            row.put("realAmount", round(off));
            row.put("realPaid", round(total - off));
            list.add(row);
        }
        return list;
    }

    /** The full-reduction rule of data.json when the total reaches it, else null. */
    private JsonObject reduction(double total) {
        JsonObject rule = server.data.getAsJsonObject("fullReduction");
        return rule != null && total >= rule.get("full").getAsDouble() ? rule : null;
    }

    private synchronized Object addOrderByNow(Request req) {
        LinkedHashMap<Integer, Integer> lines = new LinkedHashMap<>();
        for (JsonElement line : array(req, "scale")) {
            JsonObject scale = line.getAsJsonObject();
            lines.merge(scale.get("scale_id").getAsInt(), scale.get("scale_number").getAsInt(), Integer::sum);
        }
        return place(req, lines, Map.of(), req.field("memo"));
    }

    private synchronized Object addOrderByCart(Request req) {
        LinkedHashMap<Integer, Integer> lines = new LinkedHashMap<>();
        Map<String, String> memos = new HashMap<>();
        JsonElement scales = req.json().get("scales");
        if (scales != null) {
            for (Map.Entry<String, JsonElement> store : scales.getAsJsonObject().entrySet()) {
                for (JsonElement line : store.getValue().getAsJsonArray()) {
                    JsonObject scale = line.getAsJsonObject();
                    lines.merge(scale.get("id").getAsInt(), scale.get("quantity").getAsInt(), Integer::sum);
                    JsonElement memo = scale.get("memo");
                    if (memo != null && !memo.isJsonNull() && !memo.getAsString().isEmpty()) {
                        memos.put(store.getKey(), memo.getAsString());
                    }
                }
            }
        }
        Object answer = place(req, lines, memos, null);
        lines.keySet().forEach(cart(req.user())::remove);
        return answer;
    }

    /**
     * Places one unpaid order per store for the lines (scale id to quantity), with the coupon and
     * the full reduction the buyer chose taken off in turn; answers the id to pay: the order's, or
     * the group's when there are several.
     */
    private Map<String, Object> place(Request req, Map<Integer, Integer> lines, Map<String, String> memos, String memo) {
        Accounts.Member buyer = req.user();
        Map<String, Object> receiver = null;
        boolean self = "1".equals(req.field("self_mention"));
        if (!self) {
            receiver = addresses == null ? null : addresses.receiver(buyer.userId(), req.field("receiver_id"));
            if (receiver == null) {
                throw refuse("请选择收货地址");
            }
        }
        Map<Integer, Order> byStore = new LinkedHashMap<>();
        double total = 0;
        for (Map.Entry<Integer, Integer> line : lines.entrySet()) {
            Map<String, Object> sku = sku(line.getKey());
            if (line.getValue() < 1) {
                throw refuse("购买数量不能小于1");
            }
            if (line.getValue() > num(sku.get("n_inventory"))) {
                throw refuse("库存不足");
            }
            Order o = byStore.computeIfAbsent((int) num(sku.get("n_store_id")), k -> new Order());
            total += addItem(o, line.getKey(), line.getValue(), sku);
        }
        if (byStore.isEmpty()) {
            throw refuse("请选择商品");
        }
        double couponOff = 0;
        String code = req.field("coupon_code");
        if (code != null && !code.isEmpty()) {
            for (Map<String, Object> coupon : coupons(buyer.userId(), total)) {
                if (code.equals(coupon.get("couponCode")) && num(coupon.get("status")) == 0) {
                    couponOff = num(coupon.get("realAmount"));
                }
            }
            if (couponOff == 0) {
                throw refuse("优惠券不可用");
            }
            coupons.use(buyer.userId(), code);
        }
        lines.forEach(catalog::sell);
        JsonObject rule = reduction(total);
        double reduceOff = rule != null && rule.get("couponSort").getAsString().equals(req.field("coupon_sort"))
                ? rule.get("reduce").getAsDouble() : 0;
        List<Order> placed = new ArrayList<>();
        for (Order o : byStore.values()) {
            o.id = ++lastId;
            o.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
            o.buyer = buyer.userId();
            o.memo = memo != null ? memo : memos.get(String.valueOf(o.storeId));
            o.selfMention = self ? 1 : 0;
            o.consignee = self ? buyer.nickName : text(receiver.get("consignee"));
            o.phone = self ? buyer.phone : text(receiver.get("phone"));
            o.province = self ? "" : text(receiver.get("provinceName"));
            o.city = self ? "" : text(receiver.get("cityName"));
            o.county = self ? "" : text(receiver.get("countyName"));
            o.address = self ? "" : text(receiver.get("address"));
            o.created = now();
            o.expire = format(System.currentTimeMillis() + PAY_WINDOW);
            couponOff = takeOff(o, "优惠券", couponOff);
            reduceOff = takeOff(o, "满减", reduceOff);
            orders.add(o);
            placed.add(o);
            notice(o, o.seller, "您有新的订单");
        }
        int payId = placed.get(0).id;
        if (placed.size() > 1) {
            payId = ++lastId;
            groups.put(payId, placed);
        }
        return ok("下单成功", obj("orderid", payId));
    }

    /** Adds the spec to the order at its tier price and answers the line's amount. */
    private double addItem(Order o, int scaleId, int quantity, Map<String, Object> sku) {
        o.storeId = (int) num(sku.get("n_store_id"));
        o.storeName = text(sku.get("store_name"));
        o.seller = text(sku.get("n_member_id"));
        Item item = new Item();
        item.id = ++lastItem;
        item.scaleId = scaleId;
        item.productId = (int) num(sku.get("id"));
        item.quantity = quantity;
        item.price = round(catalog.price(scaleId, quantity));
        item.name = text(sku.get("c_full_name"));
        item.scaleName = text(sku.get("sacle_name"));
        item.image = text(sku.get("c_image"));
        item.telephone = text(sku.get("telephone"));
        item.postage = (int) num(sku.get("n_is_postage"));
        item.boutique = (int) num(sku.get("n_Is_boutique"));
        o.items.add(item);
        double amount = round(item.price * quantity);
        o.amount = round(o.amount + amount);
        return amount;
    }

    /** Takes up to the rest of a discount off the order; answers what is left for the next one. */
    private static double takeOff(Order o, String name, double rest) {
        double off = round(Math.min(rest, o.amount - o.discount));
        if (off > 0) {
            o.detail.put(name, off);
            o.discount = round(o.discount + off);
        }
        return round(rest - off);
    }

    private synchronized Object orderAgain(Request req) {
        Order old = order(req, "id", false);
        if (state(old) != 3 && state(old) != 4) {
            throw refuse("订单当前不能再来一单");
        }
        Order o = new Order();
        double total = 0;
        for (Item item : old.items) {
            Map<String, Object> sku = sku(item.scaleId);
            if (item.quantity > num(sku.get("n_inventory"))) {
                throw refuse("库存不足");
            }
            total += addItem(o, item.scaleId, item.quantity, sku);
        }
        for (Item item : o.items) {
            catalog.sell(item.scaleId, item.quantity);
        }
        o.id = ++lastId;
        o.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.buyer = old.buyer;
        o.memo = old.memo;
        o.selfMention = old.selfMention;
        o.consignee = old.consignee;
        o.phone = old.phone;
        o.province = old.province;
        o.city = old.city;
        o.county = old.county;
        o.address = old.address;
        o.created = now();
        o.expire = format(System.currentTimeMillis() + PAY_WINDOW);
        orders.add(o);
        notice(o, o.seller, "您有新的订单");
        return ok("下单成功", obj("orderid", o.id, "amountPaid", String.valueOf(round(total))));
    }

    // ---- orders

    private synchronized Object list(Request req, boolean seller) {
        String user = req.user().userId();
        String buyer = req.field("member_buyer");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            expire(o);
            if ((seller ? o.seller.equals(user) && !o.sellerDeleted : o.buyer.equals(user) && !o.buyerDeleted)
                    && matches(req.field("order_status"), o.orderStatus)
                    && matches(req.field("payment_status"), o.paymentStatus)
                    && matches(req.field("shipping_status"), o.shippingStatus)
                    && (buyer == null || buyer.isEmpty() || buyer.equals(o.buyer))) {
                list.add(json(o));
            }
        }
        return ok("查询成功", obj("orderList", page(list, req, 50)));
    }

    private static boolean matches(String wanted, int code) {
        return wanted == null || wanted.isEmpty() || Integer.parseInt(wanted) == code;
    }

    private synchronized Object detail(Request req, boolean seller) {
        Order o = order(req, "id", seller);
        String event = "";
        for (Notice n : notices) {
            if (n.orderId() == o.id && n.userId().equals(req.user().userId())) {
                event = n.text();
            }
        }
        return ok("查询成功", obj("order", json(o), "detail", o.detail, "event", event,
                seller ? "buyerHxId" : "sellerHxId", seller ? o.buyer : o.seller));
    }

    private synchronized Object cancel(Request req, boolean seller) {
        Order o = order(req, "id", seller);
        if (state(o) != 0) {
            throw refuse("订单当前不能取消");
        }
        o.orderStatus = 3;
        o.cancelled = now();
        o.cancelReason = req.field("cContent");
        notice(o, seller ? o.buyer : o.seller, seller ? "卖家取消了订单" : "买家取消了订单");
        return ok("订单已取消", Map.of());
    }

    private synchronized Object delete(Request req, boolean seller) {
        Order o = order(req, "id", seller);
        if (state(o) != 3 && state(o) != 4) {
            throw refuse("订单当前不能删除");
        }
        if (seller) {
            o.sellerDeleted = true;
        } else {
            o.buyerDeleted = true;
        }
        return ok("删除成功", Map.of());
    }

    /** A reminder to the other side while the order is in the given state (0 unpaid, 1 to ship). */
    private synchronized Object remind(Request req, boolean seller, String idField, int state, String text) {
        Order o = order(req, idField, seller);
        if (state(o) != state) {
            throw refuse("订单状态已改变");
        }
        notice(o, seller ? o.buyer : o.seller, text);
        return ok("提醒成功", Map.of());
    }

    private synchronized Object confirmReceipt(Request req) {
        Order o = order(req, "id", false);
        if (state(o) != 2) {
            throw refuse("订单当前不能确认收货");
        }
        o.orderStatus = 2;
        o.received = now();
        notice(o, o.seller, "买家已确认收货");
        return ok("确认收货成功", Map.of());
    }

    private synchronized Object deliver(Request req) {
        Order o = order(req, "id", true);
        if (state(o) != 1 && state(o) != 2) {
            throw refuse("订单当前不能发货");
        }
        String company = req.field("logistics_company");
        if (company == null || company.isBlank()) {
            throw refuse("请填写物流公司");
        }
        Map<String, Object> shipment = obj("id", ++lastShipment, "orderid", o.id,
                "type", Integer.parseInt(req.field("type")), "logisticsCompany", company,
                "logisticsNo", req.field("logistics_No"), "truckNo", req.field("truck_no"),
                "contactPhone", req.field("contact_phone"), "note", req.field("note"));
        for (int n = 1; n <= 3; n++) {
            shipment.put("goodsPicture" + n, server.keep(req.file("product_image" + n)));
            shipment.put("logisticsDocumentPic" + n, server.keep(req.file("logistics_document_pic" + n)));
        }
        shipment.values().removeIf(v -> v == null);
        o.shipments.add(0, shipment);
        if (o.shippingStatus != 2) {
            o.shippingStatus = 2;
            o.shipped = now();
            notice(o, o.buyer, "卖家已发货");
        }
        return ok("发货成功", Map.of());
    }

    private synchronized Object shipments(Request req, String idField, String key) {
        Order o = byId(req.field(idField));
        String user = req.user().userId();
        if (o == null || !user.equals(o.buyer) && !user.equals(o.seller)) {
            throw refuse("订单不存在");
        }
        return ok("查询成功", obj(key, page(o.shipments, req, Integer.MAX_VALUE)));
    }

    // ---- WeChat pre-orders: answered, never paid

    private synchronized Object payConfirm(Request req) {
        String user = req.user().userId();
        List<Order> list = payable(Integer.parseInt(req.field("orderid")));
        if (list.isEmpty()) {
            throw refuse("订单不存在");
        }
        for (Order o : list) {
            if (!o.buyer.equals(user) || state(o) != 0) {
                throw refuse("订单已失效,请重新下单");
            }
        }
        return prepay();
    }

    private synchronized Object payLogisticsConfirm(Request req) {
        if (logisticsOrders == null || !logisticsOrders.unpaid(req.user().userId(), req.field("orderId"))) {
            throw refuse("物流订单不存在");
        }
        return prepay();
    }

    /** What WeChat's unified order answers; the app hands it to the WeChat SDK. */
    private static Map<String, Object> prepay() {
        // The prepay_id is a random UUID made here, whereas WeChat Pay's unified order returns a
        // prepay_id that WeChat itself issues.
        return ok("预下单成功", obj("package", "prepay_id=wx" + UUID.randomUUID().toString().replace("-", ""),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private List<Order> payable(int payId) {
        List<Order> group = groups.get(payId);
        if (group != null) {
            return group;
        }
        Order o = byId(String.valueOf(payId));
        return o == null ? List.of() : List.of(o);
    }

    // ---- reviews: kept with the goods, which show them on the product and take replies and deletions

    private synchronized Object addReview(Request req) {
        Accounts.Member buyer = req.user();
        for (Order o : orders) {
            for (Item item : o.items) {
                if (o.buyer.equals(buyer.userId()) && String.valueOf(item.id).equals(req.field("orderItemId"))) {
                    if (state(o) != 3) {
                        throw refuse("确认收货后才能评价");
                    }
                    if (item.rated) {
                        throw refuse("已经评价过了");
                    }
                    List<String> pics = new ArrayList<>();
                    for (int n = 1; n <= 6; n++) {
                        String pic = server.keep(req.file("evaluationPic" + n));
                        if (pic != null) {
                            pics.add(pic);
                        }
                    }
                    server.goods.addEvaluation(buyer, item.scaleId, String.valueOf(item.id), item.quantity,
                            Integer.parseInt(req.field("star")), req.field("evaluation"), server.keep(req.file("evaluationVideo")),
                            server.keep(req.file("evaluationVideoPic")), pics);
                    item.rated = true;
                    notice(o, o.seller, "买家评价了订单");
                    return ok("评价成功", Map.of());
                }
            }
        }
        throw refuse("订单不存在");
    }

    /** The buyer's items of received orders: 0 to rate, 1 rated, 2 rated and rejected by the platform. */
    private synchronized Object buyerReviews(Request req) {
        Accounts.Member member = req.user();
        List<List<Map<String, Object>>> tabs = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.buyer.equals(member.userId()) || o.orderStatus != 2) {
                continue;
            }
            for (Item item : o.items) {
                Map<String, Object> row = json(o, item);
                if (!item.rated && !o.buyerDeleted) {
                    tabs.get(0).add(row);
                } else if (row.containsKey("evalution")) {
                    // a review the platform rejected carries its remark
                    tabs.get(((Map<?, ?>) row.get("evalution")).containsKey("remark") ? 2 : 1).add(row);
                }
            }
        }
        int tab = Integer.parseInt(req.field("evaluate"));
        return ok("查询成功", obj("orderItemList", tab < 3 ? tabs.get(tab) : List.of(),
                "unEvaluateCount", tabs.get(0).size(), "passCount", tabs.get(1).size(), "unpassCount", tabs.get(2).size(),
                "userDetail", obj("headPicture", member.avatar, "nickName", member.nickName)));
    }

    /** The seller's specs with reviews: 1 awaiting a reply (count: how many), 2 replied, 5 rejected by the platform. */
    private synchronized Object sellerReviewedSpecs(Request req) {
        String user = req.user().userId();
        int status = Integer.parseInt(req.field("evaluate"));
        Map<Integer, Map<String, Object>> specs = new LinkedHashMap<>();
        int unreplied = 0;
        int replied = 0;
        int rejected = 0;
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            for (Item item : o.items) {
                Map<String, Object> review = o.seller.equals(user) ? server.goods.evaluationFor(String.valueOf(item.id)) : null;
                if (review == null) {
                    continue;
                }
                int state = review.containsKey("remark") ? 5 : ((List<?>) review.get("reply")).isEmpty() ? 1 : 2;
                unreplied += state == 1 ? 1 : 0;
                replied += state == 2 ? 1 : 0;
                rejected += state == 5 ? 1 : 0;
                if (status == state) {
                    Map<String, Object> spec = specs.computeIfAbsent(item.scaleId, k -> json(o, item));
                    spec.put("count", (int) num(spec.get("count")) + 1);
                }
            }
        }
        return ok("查询成功", obj("resultList", new ArrayList<>(specs.values()),
                "unreplyCount", unreplied, "replyCount", replied, "unpassCount", rejected));
    }

    // ---- helpers

    private Map<String, Object> sku(int scaleId) {
        Map<String, Object> sku = catalog == null ? null : catalog.sku(scaleId);
        if (sku == null) {
            throw refuse("商品不存在或已下架");
        }
        return sku;
    }

    private Order byId(String id) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(id)) {
                expire(o);
                return o;
            }
        }
        return null;
    }

    /** The signed-in user's order on the given side, not deleted by that side, or refused. */
    private Order order(Request req, String idField, boolean seller) {
        String user = req.user().userId();
        Order o = byId(req.field(idField));
        if (o == null || (seller ? !o.seller.equals(user) || o.sellerDeleted : !o.buyer.equals(user) || o.buyerDeleted)) {
            throw refuse("订单不存在");
        }
        return o;
    }

    /** The app's OrderEntity.getType(): 0 unpaid, 1 to ship, 2 shipped, 3 finished, 4 cancelled. */
    private static int state(Order o) {
        return o.orderStatus == 2 ? 3 : o.orderStatus == 3 ? 4 : o.orderStatus == 0 ? 0 : o.shippingStatus == 2 ? 2 : 1;
    }

    /** Cancels an unpaid order whose time to pay has passed. */
    private void expire(Order o) {
        if (o.orderStatus == 0 && now().compareTo(o.expire) > 0) {
            o.orderStatus = 3;
            o.cancelled = o.expire;
            o.cancelReason = "超时未支付";
        }
    }

    /** Keeps the notice for the order's page and leaves it in the user's order messages. */
    private void notice(Order o, String userId, String text) {
        notices.add(new Notice(o.id, userId, text, now()));
        server.messages.addOrderMessage(userId.equals(o.seller), Integer.parseInt(o.buyer), Integer.parseInt(o.seller),
                o.id, text, "订单编号：" + o.sn + "，" + text);
    }

    private Map<String, Object> json(Order o) {
        Accounts.Member buyer = server.accounts.byId(o.buyer);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Item item : o.items) {
            items.add(json(o, item));
        }
        boolean rated = true;
        for (Item item : o.items) {
            rated &= item.rated;
        }
        return obj("id", o.id, "sn", o.sn, "memberBuyer", Integer.parseInt(o.buyer), "memberSeller", (int) num(o.seller),
                "buyerName", buyer.nickName, "buyerPhone", buyer.phone, "consignee", o.consignee, "phone", o.phone,
                "proviceName", o.province, "cityName", o.city, "countyName", o.county, "address", o.address,
                "selfMention", o.selfMention, "memo", o.memo, "amountPaid", o.amount, "sum", o.discount,
                "orderStatus", o.orderStatus, "paymentStatus", o.paymentStatus, "shippingStatus", o.shippingStatus,
                "createDate", o.created, "expire", o.orderStatus == 0 ? o.expire : null, "paymentDate", o.paid,
                "shippingDate", o.shipped, "receiveDate", o.received, "cancelDate", o.cancelled,
                "cContent", o.cancelReason, "isEvaluate", rated ? 1 : 0, "orderItem", items);
    }

    private Map<String, Object> json(Order o, Item item) {
        return obj("id", item.id, "store", o.storeId, "storeName", o.storeName, "fullName", item.name,
                "thumbnail", item.image, "price", item.price, "quantity", item.quantity, "scaleId", item.scaleId,
                "scale", item.scaleName, "telephone", item.telephone, "nIsBoutique", item.boutique,
                "nIsPostage", item.postage, "evaluate", item.rated ? 1 : 0,
                "evalution", item.rated ? server.goods.evaluationFor(String.valueOf(item.id)) : null);
    }

    private static <T> List<T> page(List<T> all, Request req, int defaultSize) {
        int size = req.field("PageSize") == null ? defaultSize : Integer.parseInt(req.field("PageSize"));
        int number = req.field("PageNumber") == null ? 1 : Integer.parseInt(req.field("PageNumber"));
        int from = (int) Math.min(all.size(), (long) (number - 1) * size);
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), (long) from + size)));
    }

    private static Iterable<JsonElement> array(Request req, String name) {
        JsonElement array = req.json().get(name);
        return array == null || !array.isJsonArray() ? Collections.emptyList() : array.getAsJsonArray();
    }

    /** A number from a JSON value that may be a number or its text; 0 when absent. */
    private static double num(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue()
                : value == null || value.toString().isEmpty() ? 0 : Double.parseDouble(value.toString());
    }

    private static String text(Object value) {
        return value == null ? null : value instanceof Number && ((Number) value).doubleValue() % 1 == 0
                ? String.valueOf(((Number) value).longValue()) : value.toString();
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
