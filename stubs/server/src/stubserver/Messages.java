// Part of the backend stand-in for the app's server, which can't be had: the message centre
// (platform messages from the seed data, order messages that order events add, read state) and
// the devices that receive pushes.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Every method holds this object's lock, so the collections below need no other guard. */
public class Messages {

    /** A message about an order, to its buyer or to its seller. */
    private static class OrderMessage {
        int id;
        boolean toSeller;
        int buyerId;
        int salerId;
        int orderId;
        String title;
        String content;
        String date;
        boolean read;

        Map<String, Object> json() {
            return obj("id", id, "buyerId", buyerId, "salerId", salerId, "orderId", orderId, "title", title,
                    "msContent", content, "read", read ? 1 : 0, "tCreateDate", date, "tModifyDate", date);
        }
    }

    private final StubServer server;
    /** Newest first. */
    private final List<OrderMessage> orderMessages = new ArrayList<>();
    /** The platform message ids each user has read, by userId. */
    private final Map<String, Set<String>> platformRead = new HashMap<>();
    /** The push registration id of each user's device, by userId. */
    private final Map<String, String> devices = new HashMap<>();
    private int lastId;

    Messages(StubServer server) {
        this.server = server;
        server.route("messageContrller/getPlatformMsList", this::platformList);
        server.route("messageContrller/getPlatformMsDetail", this::platformDetail);
        server.route("messageContrller/getSalerOrderMsList", req -> orderList(req, true));
        server.route("messageContrller/getBuyerOrderMsList", req -> orderList(req, false));
        server.route("messageContrller/getSalerOrderMsDetail", req -> orderDetail(req, true));
        server.route("messageContrller/getBuyerOrderMsDetail", req -> orderDetail(req, false));
        server.route("messageContrller/getMsCount", this::count);
        server.route("userContrller/updateUserDev", this::updateDevice);
    }

    /**
     * Adds an unread message about an order to its seller (toSeller) or to its buyer; the ids
     * are the users' ids. Answers the message id, which a push's "msgID" names.
     */
    public synchronized int addOrderMessage(boolean toSeller, int buyerId, int salerId, int orderId, String title, String content) {
        OrderMessage m = new OrderMessage();
        m.id = ++lastId;
        m.toSeller = toSeller;
        m.buyerId = buyerId;
        m.salerId = salerId;
        m.orderId = orderId;
        m.title = title;
        m.content = content;
        m.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        orderMessages.add(0, m);
        return m.id;
    }

    /** The push registration id last uploaded for the user, or null. */
    public synchronized String device(String userId) {
        return devices.get(userId);
    }

    private List<JsonObject> platformMessages() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("platformMessages")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private boolean isMine(OrderMessage m, Accounts.Member member, boolean toSeller) {
        return m.toSeller == toSeller && (toSeller ? m.salerId : m.buyerId) == member.id;
    }

    /** The page asked for by PageNumber (from 1) and PageSize. */
    private static <T> List<T> page(List<T> list, Request req) {
        int size = parse(req.field("PageSize"), 10);
        int from = (parse(req.field("PageNumber"), 1) - 1) * size;
        return from < 0 || size <= 0 || from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private synchronized Object platformList(Request req) {
        Set<String> read = platformRead.getOrDefault(req.user().userId(), Set.of());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : platformMessages()) {
            JsonObject copy = m.deepCopy();
            copy.addProperty("isRead", read.contains(m.get("id").getAsString()) ? 1 : 0);
            list.add(copy);
        }
        return obj("msCount", list.size(), "msList", page(list, req));
    }

    private synchronized Object platformDetail(Request req) {
        Accounts.Member member = req.user();
        for (JsonObject m : platformMessages()) {
            if (m.get("id").getAsString().equals(req.field("articleId"))) {
                platformRead.computeIfAbsent(member.userId(), k -> new HashSet<>()).add(req.field("articleId"));
                return ok("查询成功", obj("article", m));
            }
        }
        throw refuse("消息不存在");
    }

    private synchronized Object orderList(Request req, boolean toSeller) {
        Accounts.Member member = req.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (OrderMessage m : orderMessages) {
            if (isMine(m, member, toSeller)) {
                list.add(m.json());
            }
        }
        String key = toSeller ? "salerOrderMs" : "buyerOrderMs";
        return obj(key + "Count", list.size(), key + "List", page(list, req));
    }

    /** Answers the message and marks it read. */
    private synchronized Object orderDetail(Request req, boolean toSeller) {
        Accounts.Member member = req.user();
        for (OrderMessage m : orderMessages) {
            if (isMine(m, member, toSeller) && String.valueOf(m.id).equals(req.field("id"))) {
                m.read = true;
                return ok("查询成功", obj(toSeller ? "salerOrderMs" : "buyerOrderMs", m.json()));
            }
        }
        throw refuse("消息不存在");
    }

    /** Unread order messages to the user as buyer and as seller, and unread platform messages. */
    private synchronized Object count(Request req) {
        Accounts.Member member = req.user();
        int orders = 0;
        for (OrderMessage m : orderMessages) {
            if (!m.read && (isMine(m, member, true) || isMine(m, member, false))) {
                orders++;
            }
        }
        Set<String> read = platformRead.getOrDefault(member.userId(), Set.of());
        int platform = 0;
        for (JsonObject m : platformMessages()) {
            if (!read.contains(m.get("id").getAsString())) {
                platform++;
            }
        }
        return ok("查询成功", obj("unreadOrderMsCount", orders, "unreadPlatformMsCount", platform));
    }

    private synchronized Object updateDevice(Request req) {
        Accounts.Member member = req.user();
        if (!member.phone.equals(req.field("cTelephone"))) {
            throw refuse("手机号与登录账号不符");
        }
        devices.put(member.userId(), req.field("pushDev"));
        return ok("更新成功", Map.of());
    }
}
