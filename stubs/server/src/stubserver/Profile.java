// Part of the backend stand-in for the app's server, which can't be had: the signed-in user's
// profile (nickname and head picture) and the friends who registered with their invite code.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Profile {

    static void register(StubServer server) {
        server.route("userContrller/updateUser", req -> {
            Accounts.Member member = req.user();
            String nickName = req.field("nickName");
            String headPicture = server.keep(req.file("headPicture"));
            synchronized (server.accounts) {
                if (nickName != null && !nickName.isBlank()) {
                    member.nickName = nickName;
                }
                if (headPicture != null) {
                    member.avatar = headPicture;
                }
            }
            return ok("保存成功", Map.of());
        });
        server.route("userContrller/getInviteCount", req -> {
            List<Map<String, Object>> users = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (Accounts.Member m : server.accounts.invitedBy(req.user().userId())) {
                users.add(obj("id", m.id, "nickName", m.nickName, "cTelephone", m.phone,
                        "tCreateDate", format.format(new Date(m.createdAt))));
            }
            return ok("查询成功", obj("inviteCount", users.size(), "userList", users));
        });
    }
}
