// Part of the backend stand-in for the app's server, which can't be had: the wallet, that is the
// receiving accounts (withdraw accounts) and the withdrawals, with their endpoints.
package stubserver;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts and withdrawals are kept by userId in the JSON names that WithAccountEntity and
 * WithdrawalRecordModel read. Balances live on {@link Accounts.Member}. Every method holds this
 * object's lock.
 *
 * The handling fee, which the withdraw screen shows before the user confirms: 1% of the amount,
 * rounded half up to the cent. The user receives the amount less the fee; the balance goes down by
 * the whole amount.
 */
public class Wallet {

    private static final BigDecimal FEE_RATE = new BigDecimal("0.01");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, List<Map<String, Object>>> accounts = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> withdrawals = new HashMap<>();
    private int lastAccountId = 500;
    private int lastWithdrawalId = 800;

    Wallet(StubServer server) {
        server.route("withdrawAccountContrller/getWithdrawAccountList", this::accountList);
        server.route("withdrawAccountContrller/addWithdrawAccount", this::addAccount);
        server.route("withdrawAccountContrller/setDefault", this::setDefault);
        server.route("withdrawAccountContrller/deleteWithdrawAccount", this::deleteAccount);
        server.route("withdrawAccountContrller/getDefaultWithdrawAccount", this::defaultAccount);
        server.route("withdrawContrller/getServiceCharge", this::serviceCharge);
        server.route("withdrawContrller/addWithdraw", this::addWithdraw);
        server.route("withdrawContrller/getWithdrawLog", this::withdrawLog);
    }

    /** The user's receiving accounts, oldest first. */
    public synchronized List<Map<String, Object>> accounts(String userId) {
        return accounts.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** The user's withdrawals, oldest first; "createTime" is "yyyy-MM-dd HH:mm:ss". */
    public synchronized List<Map<String, Object>> withdrawals(String userId) {
        return withdrawals.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static BigDecimal fee(BigDecimal price) {
        return price.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    private synchronized Object accountList(Request req) {
        List<Map<String, Object>> list = accounts(req.user().userId());
        return ok("查询成功", obj("withAccountList", page(list, req.field("PageNumber"), req.field("PageSize"))));
    }

    private synchronized Object addAccount(Request req) {
        Accounts.Member member = req.user();
        List<Map<String, Object>> list = accounts(member.userId());
        // The first account is the default; a new default clears the others.
        boolean isDefault = list.isEmpty() || "1".equals(req.field("is_Default"));
        if (isDefault) {
            list.forEach(a -> a.put("isDefault", 0));
        }
        String now = LocalDateTime.now().format(TIME);
        Map<String, Object> account = obj("id", ++lastAccountId, "memberId", member.id,
                "type", req.field("type"), "account", req.field("account"),
                "accountName", req.field("accountName"), "bankName", req.field("bankName"),
                "location", req.field("location"), "bankCode", req.field("bankCode"),
                "nameBankDeposit", req.field("nameBankDeposit"),
                "isPrivate", req.field("is_private") == null ? 0 : Integer.parseInt(req.field("is_private")),
                "isDefault", isDefault ? 1 : 0, "status", 1, "createDate", now, "modifyDate", now);
        list.add(account);
        return ok("添加成功", obj("addWithAccount", account));
    }

    private synchronized Object setDefault(Request req) {
        List<Map<String, Object>> list = accounts(req.user().userId());
        Map<String, Object> account = find(list, req.field("id"));
        list.forEach(a -> a.put("isDefault", a == account ? 1 : 0));
        return ok("设置成功", Map.of());
    }

    private synchronized Object deleteAccount(Request req) {
        List<Map<String, Object>> list = accounts(req.user().userId());
        Map<String, Object> account = find(list, req.field("id"));
        list.remove(account);
        // The default goes to the oldest account left, so one stays default while any are left.
        if (Integer.valueOf(1).equals(account.get("isDefault")) && !list.isEmpty()) {
            list.get(0).put("isDefault", 1);
        }
        return ok("删除成功", Map.of());
    }

    private synchronized Object defaultAccount(Request req) {
        Map<String, Object> found = null;
        for (Map<String, Object> account : accounts(req.user().userId())) {
            if (Integer.valueOf(1).equals(account.get("isDefault"))) {
                found = account;
            }
        }
        return ok("查询成功", obj("withAccount", found));
    }

    private Object serviceCharge(Request req) {
        return ok("查询成功", obj("serviceCharge", fee(new BigDecimal(req.field("price")))));
    }

    /** Fields mbWithdrawAccountId and price, as LoginApi sends them; the amount must be within the balance. */
    private synchronized Object addWithdraw(Request req) {
        Accounts.Member member = req.user();
        Map<String, Object> account = find(accounts(member.userId()), req.field("mbWithdrawAccountId"));
        BigDecimal price = new BigDecimal(req.field("price")).setScale(2, RoundingMode.HALF_UP);
        if (price.signum() <= 0) {
            throw refuse("请输入提现金额");
        }
        if (price.compareTo(BigDecimal.valueOf(member.balance)) > 0) {
            throw refuse("超出可提现余额");
        }
        BigDecimal fee = fee(price);
        member.balance = BigDecimal.valueOf(member.balance).subtract(price).doubleValue();
        member.amount = BigDecimal.valueOf(member.amount).subtract(price).doubleValue();
        // 1 = under review, the state of every new withdrawal.
        withdrawals(member.userId()).add(obj("id", ++lastWithdrawalId, "price", price,
                "serviceCharge", fee, "isStatustiny", 1, "withdrawalName", account.get("accountName"),
                "withdrawalCode", account.get("account"), "withdrawalType", account.get("type"),
                "accountBalance", member.balance, "tHmMbWithdrawAccount", obj("bankName", account.get("bankName")),
                "createTime", LocalDateTime.now().format(TIME)));
        // The fee goes back too: CardApi's form of this request reads the answer as ServiceChargeEntity.
        return ok("提现申请已提交", obj("serviceCharge", fee));
    }

    /**
     * Withdrawals from startTime to endTime ("yyyy-MM-dd", both days included), newest first, paged,
     * and each page grouped by day as the history screen shows them.
     */
    private synchronized Object withdrawLog(Request req) {
        String start = req.field("startTime");
        String end = req.field("endTime");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> withdrawal : withdrawals(req.user().userId())) {
            // The dates compare as text in this form, also when a day is past its month's end.
            String day = ((String) withdrawal.get("createTime")).substring(0, 10);
            if ((start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) {
                found.add(withdrawal);
            }
        }
        found.sort((a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
        List<List<Map<String, Object>>> days = new ArrayList<>();
        String lastDay = null;
        for (Map<String, Object> withdrawal : page(found, req.field("pageNumber"), req.field("pageSize"))) {
            String day = ((String) withdrawal.get("createTime")).substring(0, 10);
            if (!day.equals(lastDay)) {
                days.add(new ArrayList<>());
                lastDay = day;
            }
            days.get(days.size() - 1).add(withdrawal);
        }
        return ok("查询成功", obj("withdrawLogs", days));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> account : list) {
            if (String.valueOf(account.get("id")).equals(id)) {
                return account;
            }
        }
        throw refuse("收款账号不存在");
    }

    private static <T> List<T> page(List<T> list, String number, String size) {
        int pageSize = size == null ? list.size() : Integer.parseInt(size);
        int from = (number == null ? 0 : Integer.parseInt(number) - 1) * pageSize;
        return from >= list.size() ? List.of() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }
}
