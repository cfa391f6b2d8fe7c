// Part of the backend stand-in for the app's server, which can't be had: each user's delivery
// addresses, with the rule the app relies on: while a user has addresses, exactly one is the
// default, and the default can't be deleted.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every method holds this object's lock. */
public class Receivers {

    /** One address, in AddressEntity's JSON names. */
    static class Receiver {
        int id;
        int memberId;
        String consignee;
        String phone;
        String address;
        String provinceId;
        String provinceName;
        String cityId;
        String cityName;
        String countyId;
        String countyName;
        int isDefault;
    }

    private final Map<Integer, List<Receiver>> byMember = new HashMap<>();
    private int lastId;

    Receivers(StubServer server) {
        server.route("receiverContrller/getReceiverList", this::list);
        server.route("receiverContrller/addReceiver", this::add);
        server.route("receiverContrller/updateReceiver", this::update);
        server.route("receiverContrller/setDefault", req -> setDefault(req, req.field("Id")));
        server.route("receiverContrller/deleteReceiver", this::delete);
        server.route("receiverContrller/getDefaultReceiver", this::defaultReceiver);
    }

    /** The user's address with this id, or null. */
    public synchronized Map<String, Object> receiver(String userId, String receiverId) {
        for (Receiver r : byMember.getOrDefault(Integer.parseInt(userId), List.of())) {
            if (String.valueOf(r.id).equals(receiverId)) {
                return obj("consignee", r.consignee, "phone", r.phone, "address", r.address,
                        "provinceName", r.provinceName, "cityName", r.cityName, "countyName", r.countyName);
            }
        }
        return null;
    }

    private List<Receiver> of(Request req) {
        return byMember.computeIfAbsent(req.user().id, k -> new ArrayList<>());
    }

    private Receiver find(List<Receiver> list, String id) {
        for (Receiver r : list) {
            if (String.valueOf(r.id).equals(id)) {
                return r;
            }
        }
        throw refuse("地址不存在");
    }

    private static void makeDefault(List<Receiver> list, Receiver receiver) {
        for (Receiver r : list) {
            r.isDefault = r == receiver ? 1 : 0;
        }
    }

    private static void fill(Receiver r, Request req) {
        r.consignee = req.field("consignee");
        r.phone = req.field("phone");
        r.address = req.field("address");
        r.provinceId = req.field("provinceId");
        r.provinceName = req.field("provinceName");
        r.cityId = req.field("cityId");
        r.cityName = req.field("cityName");
        r.countyId = req.field("countyId");
        r.countyName = req.field("countyName");
    }

    private synchronized Object list(Request req) {
        List<Receiver> list = of(req);
        int size = Integer.parseInt(req.field("PageSize"));
        int from = Math.min(list.size(), (Integer.parseInt(req.field("PageNumber")) - 1) * size);
        return ok("查询成功", obj("receiverList", list.subList(from, Math.min(list.size(), from + size))));
    }

    private synchronized Object add(Request req) {
        List<Receiver> list = of(req);
        Receiver r = new Receiver();
        r.id = ++lastId;
        r.memberId = req.user().id;
        fill(r, req);
        list.add(r);
        // The first address is the default whatever was asked.
        if ("1".equals(req.field("isDefault")) || list.size() == 1) {
            makeDefault(list, r);
        }
        return ok("添加成功", obj("receiver_id", r.id));
    }

    private synchronized Object update(Request req) {
        List<Receiver> list = of(req);
        Receiver r = find(list, req.field("id"));
        fill(r, req);
        // Unticking the default leaves it the default: another one has to be chosen instead.
        if ("1".equals(req.field("isDefault"))) {
            makeDefault(list, r);
        }
        return ok("修改成功", Map.of());
    }

    private synchronized Object setDefault(Request req, String id) {
        List<Receiver> list = of(req);
        makeDefault(list, find(list, id));
        return ok("设置成功", Map.of());
    }

    private synchronized Object delete(Request req) {
        List<Receiver> list = of(req);
        Receiver r = find(list, req.field("id"));
        if (r.isDefault == 1) {
            throw refuse("不能删除默认地址");
        }
        list.remove(r);
        return ok("删除成功", Map.of());
    }

    private synchronized Object defaultReceiver(Request req) {
        for (Receiver r : of(req)) {
            if (r.isDefault == 1) {
                return ok("查询成功", obj("receiver", r));
            }
        }
        return ok("暂无默认地址", Map.of());
    }
}
