// Part of the backend stand-in for the app's server, which can't be had: users, SMS codes,
// sign-in tokens and the per-user stores, with their endpoints.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Every method holds this object's lock, so the maps below need no other guard. */
public class Accounts {

    public static class Member {
        public final int id;
        public final String phone;
        /** The userId of the user whose invite code was given at registration, or null. */
        public final String inviterId;
        public final long createdAt = System.currentTimeMillis();
        public final String hxPassword = UUID.randomUUID().toString();
        public String password;
        public String nickName;
        public String avatar = "";
        public String token;
        public double balance;
        public double frozen;
        public double amount;

        Member(int id, String phone, String inviterId) {
            this.id = id;
            this.phone = phone;
            this.inviterId = inviterId;
            nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }

        public String userId() {
            return String.valueOf(id);
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Member> byId = new HashMap<>();
    private final Map<String, Member> byPhone = new HashMap<>();
    private final Map<String, Member> byToken = new HashMap<>();
    /** Stores by owner userId, in StoreEntity's JSON names; none are opened yet. */
    final Map<String, Map<String, Object>> stores = new HashMap<>();
    private int lastId = 10000;

    Accounts(StubServer server) {
        server.route("userInfoController/sendMsg", this::sendMsg);
        server.route("userInfoController/loginORRegister", this::loginOrRegister);
        server.route("userInfoController/login", this::login);
        server.route("userInfoController/resetPassword", this::resetPassword);
        server.route("userContrller/getUserDetail", this::userDetail);
        server.route("userInfoController/checkStore", this::checkStore);
    }

    public synchronized Member byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public synchronized Member byId(String userId) {
        return userId == null ? null : byId.get(userId);
    }

    /** The members who registered with this user's invite code, in the order they registered. */
    public synchronized List<Member> invitedBy(String userId) {
        List<Member> list = new ArrayList<>();
        for (Member m : byId.values()) {
            if (userId.equals(m.inviterId)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingInt(m -> m.id));
        return list;
    }

    synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private synchronized Object sendMsg(Request req) {
        String phone = req.field("telephone");
        if (phone == null || phone.isBlank()) {
            throw refuse("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        // The code is only printed to standard output, not sent to the phone as a text message as
        // the app's server does, so read it there or through lastCode to sign in.
        System.out.println("SMS to " + phone + ": your code is " + code);
        return ok("验证码已发送", Map.of());
    }

    private synchronized Object loginOrRegister(Request req) {
        String phone = req.field("c_telephone");
        String code = req.field("SmsVerCode");
        if (phone == null || code == null || !codes.remove(phone, code)) {
            throw refuse("验证码错误");
        }
        Member member = byPhone.get(phone);
        if (member == null) {
            String inviter = byId.containsKey(req.field("c_userId")) ? req.field("c_userId") : null;
            member = new Member(++lastId, phone, inviter);
            byId.put(member.userId(), member);
            byPhone.put(phone, member);
        }
        return signIn(member);
    }

    private synchronized Object login(Request req) {
        Member member = byPhone.get(req.field("c_telephone"));
        String password = req.field("c_password");
        if (member == null || member.password == null || !member.password.equals(password)) {
            throw refuse("账号或密码错误");
        }
        return signIn(member);
    }

    private Map<String, Object> signIn(Member member) {
        byToken.remove(member.token);
        member.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(member.token, member);
        return ok("登录成功", obj("Token", member.token, "userId", member.userId(),
                "head_picture", member.avatar, "nick_name", member.nickName,
                "HX_id", member.userId(), "HX_password", member.hxPassword));
    }

    /** A forgotten password: the phone and its SMS code name the account; else the signed-in user. */
    private synchronized Object resetPassword(Request req) {
        String phone = req.field("c_telephone");
        if (phone != null && !codes.remove(phone, req.field("SmsVerCode"))) {
            throw refuse("验证码错误");
        }
        Member member = phone != null ? byPhone.get(phone) : req.user();
        if (member == null) {
            throw refuse("该手机号尚未注册");
        }
        String password = req.field("c_password");
        if (password == null || password.isEmpty()) {
            throw refuse("请输入密码");
        }
        if (!password.equals(req.field("c_repeatPwd"))) {
            throw refuse("两次输入的密码不一致");
        }
        member.password = password;
        return ok("密码设置成功", Map.of());
    }

    private synchronized Object userDetail(Request req) {
        Member m = req.user();
        return ok("查询成功", obj("member", obj("id", m.id, "cTelephone", m.phone,
                "nickName", m.nickName, "headPicture", m.avatar, "balance", m.balance,
                "freezingAccounts", m.frozen, "amount", m.amount)));
    }

    private synchronized Object checkStore(Request req) {
        Map<String, Object> store = stores.get(req.field("userId"));
        return obj("store", store, "StatusCode", 2000, "Msg", store == null ? "尚未开店" : "查询成功");
    }
}
