// Part of the backend stand-in for the app's server, which can't be had: the home page's banners
// and notices from the seed data, and the new-user coupon gift pack, given once per user.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

/** Every method holds this object's lock, so the set below needs no other guard. */
public class Home {

    private final StubServer server;
    /** Users who took the gift pack. */
    private final Set<String> giftTaken = new HashSet<>();
    /**
     * Gives a user a coupon (CouponModel's JSON names) and answers it as stored: the coupon store
     * of the goods area, which lists and uses coupons; wired where that area is made.
     */
    public BiFunction<String, Map<String, Object>, Map<String, Object>> giveCoupon = (userId, coupon) -> coupon;

    Home(StubServer server) {
        this.server = server;
        server.route("articleController/getAdList", req -> articles("banners", "category_code", req.field("category_code")));
        server.route("articleController/getHuaYuAndGongGao", req -> articles("notices", null, null));
        server.route("couponContrller/getIsSendCoupon", this::isSendCoupon);
        server.route("couponContrller/addSendCoupon", this::addSendCoupon);
    }

    /** Seed entries of one key, those whose field equals value when a field is given. */
    private Object articles(String key, String field, String value) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement item : server.data.getAsJsonArray(key)) {
            JsonElement own = field == null ? null : item.getAsJsonObject().get(field);
            if (field == null || own != null && own.getAsString().equals(value)) {
                list.add(item);
            }
        }
        return ok("查询成功", obj("data", list));
    }

    /** Status 0 offers the gift pack; 2 means it was taken. */
    private synchronized Object isSendCoupon(Request req) {
        Accounts.Member member = req.user();
        return ok("查询成功", obj("status", giftTaken.contains(member.userId()) ? 2 : 0));
    }

    /** Gives the seed's gift coupons, valid from today for their days, once per user. */
    private synchronized Object addSendCoupon(Request req) {
        Accounts.Member member = req.user();
        if (!giftTaken.add(member.userId())) {
            throw refuse("新人礼包已领取");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (JsonElement element : server.data.getAsJsonArray("giftCoupons")) {
            JsonObject gift = element.getAsJsonObject();
            list.add(giveCoupon.apply(member.userId(), obj(
                    "couponName", gift.get("couponName").getAsString(),
                    "couponType", gift.get("couponType").getAsInt(),
                    "amount", gift.get("amount").getAsInt(),
                    "cash", gift.get("cash").getAsInt(),
                    "memo", gift.get("memo").getAsString(),
                    "couponCode", UUID.randomUUID().toString().substring(0, 8).toUpperCase(),
                    "status", 0, "isUsed", 0, "obtainType", 1,
                    "startDate", today.toString(),
                    "expiredTime", today.plusDays(gift.get("validDays").getAsInt()).toString())));
        }
        return ok("领取成功", obj("couponUserList", list));
    }
}
