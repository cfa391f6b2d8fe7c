// Part of the backend stand-in for the app's server, which can't be had: logistics companies
// (application, review, edit) and the logistics orders they create.
package stubserver;

import static stubserver.Shops.blank;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Companies by owner userId and orders in creation order, in LogisticsCompaniesModel's and
 * LogisticsOrderModel's JSON names. Every method holds this object's lock.
 * <p>
 * Review rule, as for stores: an application is reviewed as soon as it is submitted: approved
 * (status 1) unless another company already has its name, then rejected (status 2) with the reason
 * in checkContex, and the applicant edits and resubmits. Only an approved company creates orders.
 * Buyers and sellers see the orders that carry their phone number. Nothing in the app pays a
 * logistics order (its QR code is paid outside the app), so orders stay unpaid and open.
 */
public class Logistics {

    private static final int APPROVED = 1;
    private static final int REJECTED = 2;
    private static final String[][] COMPANY_FIELDS = {{"company_name", "companyName"}, {"provice_name", "proviceName"},
            {"city_name", "cityName"}, {"county_name", "countyName"}, {"address", "address"},
            {"c_link_man", "clinkMan"}, {"c_link_phone", "clinkPhone"}, {"delivery_scope", "deliveryScope"},
            {"cost_introduction", "costIntroduction"}, {"transport_introduction", "transportIntroduction"},
            {"car_introduction", "carIntroduction"}, {"vx_code", "vxCode"}};
    private static final String[][] ORDER_FIELDS = {{"buyer_name", "buyerName"}, {"buyer_mobile", "buyerMobile"},
            {"seller_name", "sellerName"}, {"seller_mobile", "sellerMobile"}, {"good_description", "goodDescription"},
            {"logistics_description", "logisticsDescription"}};

    private final StubServer server;
    private final Map<String, Map<String, Object>> companies = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private int lastCompanyId;
    private int lastOrderId;

    Logistics(StubServer server) {
        this.server = server;
        server.route("logisticsCompaniesController/getIsLogisticsCompanies", this::isCompany);
        server.route("logisticsCompaniesController/getLogisticsCompaniesList", this::companyList);
        server.route("logisticsCompaniesController/addLogisticsCompanies", req -> saveCompany(req, false));
        server.route("logisticsCompaniesController/updateLogisticsCompanies", req -> saveCompany(req, true));
        server.route("logisticsOrderController/addLogisticsOrder", req -> saveOrder(req, false));
        server.route("logisticsOrderController/updateLogisticsOrder", req -> saveOrder(req, true));
        server.route("logisticsOrderController/getLogisticsOrderListByLCid", this::companyOrders);
        server.route("logisticsOrderController/getLogisticsOrderListByUserId", this::myOrders);
        server.route("logisticsOrderController/getLogisticsOrderDetail", this::orderDetail);
    }

    /** 1 when the user runs an approved logistics company. */
    private synchronized Object isCompany(Request req) {
        return ok("查询成功", obj("islogisticsCompanies", company(req) != null ? 1 : 0));
    }

    /** The user's application, if any. */
    private synchronized Object companyList(Request req) {
        Map<String, Object> company = companies.get(req.user().userId());
        return ok("查询成功", obj("logisticsCompaniesList", company == null ? List.of() : List.of(copy(company))));
    }

    private synchronized Object saveCompany(Request req, boolean update) {
        String userId = req.user().userId();
        Map<String, Object> company = companies.get(userId);
        if (update) {
            if (company == null || !String.valueOf(company.get("id")).equals(req.field("id"))) {
                throw refuse("申请不存在");
            }
            if ((int) company.get("status") != REJECTED && (int) company.get("status") != APPROVED) {
                throw refuse("当前状态不能修改");
            }
        } else if (company != null) {
            throw refuse("您已提交过申请");
        }
        if (blank(req.field("company_name"))) {
            throw refuse("请填写公司名称");
        }
        if (company == null) {
            company = new LinkedHashMap<>();
            company.put("id", ++lastCompanyId);
            companies.put(userId, company);
        }
        copyFields(req, COMPANY_FIELDS, company);
        company.put("proviceId", number(req.field("provice_id")));
        company.put("cityId", number(req.field("city_id")));
        company.put("countyId", number(req.field("county_id")));
        boolean taken = false;
        for (Map<String, Object> other : companies.values()) {
            taken |= other != company && other.get("companyName").equals(company.get("companyName"));
        }
        company.put("status", taken ? REJECTED : APPROVED);
        company.put("checkContex", taken ? "公司名称已被使用" : "");
        return ok("提交成功", Map.of());
    }

    private synchronized Object saveOrder(Request req, boolean update) {
        Map<String, Object> company = company(req);
        if (company == null) {
            throw refuse("请先入驻物流公司");
        }
        double amount = amount(req.field("order_amount"));
        double paid = amount(req.field("preferential_amount"));
        if (paid > amount) {
            throw refuse("优惠后金额必须小于订单金额");
        }
        Map<String, Object> order;
        if (update) {
            order = find(req.field("id"));
            if (!order.get("logisticsCompanyId").equals(company.get("id"))) {
                throw refuse("订单不存在");
            }
            if ((int) order.get("isFinish") == 1) {
                throw refuse("订单已完结");
            }
        } else {
            order = new LinkedHashMap<>();
            order.put("id", ++lastOrderId);
            order.put("createTime", Shops.TIME.format(Instant.now()));
            order.put("orderNumber", String.format("WL%08d", lastOrderId));
            order.put("logisticsCompanyId", company.get("id"));
            order.put("isPay", 0);
            orders.add(0, order);
        }
        order.put("logisticsCompanyName", company.get("companyName"));
        order.put("logisticsCompanyMobile", company.get("clinkPhone"));
        copyFields(req, ORDER_FIELDS, order);
        order.put("orderAmount", amount);
        order.put("preferentialAmount", paid);
        order.put("isFinish", (int) number(req.field("is_finish")));
        return ok("提交成功", Map.of());
    }

    /** The company's orders, open (type 0) or finished (type 1), newest first. */
    private synchronized Object companyOrders(Request req) {
        Map<String, Object> company = company(req);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (company != null && order.get("logisticsCompanyId").equals(company.get("id"))
                    && String.valueOf(order.get("isFinish")).equals(req.field("type"))) {
                found.add(copy(order));
            }
        }
        return ok("查询成功", obj("logisticsOrderList",
                Shops.page(found, req.field("pageNumber"), req.field("pageSize"), 1)));
    }

    /** The orders whose buyer or seller phone is the user's, newest first. */
    private synchronized Object myOrders(Request req) {
        String phone = req.user().phone;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (phone.equals(order.get("buyerMobile")) || phone.equals(order.get("sellerMobile"))) {
                found.add(copy(order));
            }
        }
        return ok("查询成功", obj("logisticsOrderList",
                Shops.page(found, req.field("pageNumber"), req.field("pageSize"), 1)));
    }

    private synchronized Object orderDetail(Request req) {
        Accounts.Member member = req.user();
        Map<String, Object> order = find(req.field("id"));
        Map<String, Object> company = companies.get(member.userId());
        boolean own = company != null && order.get("logisticsCompanyId").equals(company.get("id"));
        if (!own && !member.phone.equals(order.get("buyerMobile")) && !member.phone.equals(order.get("sellerMobile"))) {
            throw refuse("订单不存在");
        }
        return ok("查询成功", obj("LogisticsOrder", copy(order)));
    }

    /** Whether the order is open to the user's payment: unpaid and with the user's phone on it (orders' hook). */
    public synchronized boolean unpaid(String userId, String orderId) {
        Accounts.Member member = server.accounts.byId(userId);
        for (Map<String, Object> order : orders) {
            if (String.valueOf(order.get("id")).equals(orderId) && (int) order.get("isPay") == 0 && member != null
                    && (member.phone.equals(order.get("buyerMobile")) || member.phone.equals(order.get("sellerMobile")))) {
                return true;
            }
        }
        return false;
    }

    /** The signed-in user's approved company, or null. */
    private Map<String, Object> company(Request req) {
        Map<String, Object> company = companies.get(req.user().userId());
        return company != null && (int) company.get("status") == APPROVED ? company : null;
    }

    private Map<String, Object> find(String id) {
        for (Map<String, Object> order : orders) {
            if (String.valueOf(order.get("id")).equals(id)) {
                return order;
            }
        }
        throw refuse("订单不存在");
    }

    private static void copyFields(Request req, String[][] fields, Map<String, Object> to) {
        for (String[] field : fields) {
            to.put(field[1], req.field(field[0]) == null ? "" : req.field(field[0]).trim());
        }
    }

    private static double amount(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw refuse("请填写正确的金额");
        }
    }

    private static long number(String value) {
        return value != null && value.matches("\\d+") ? Long.parseLong(value) : 0;
    }

    private static Map<String, Object> copy(Map<String, Object> map) {
        return new LinkedHashMap<>(map);
    }
}
