/*
 * Drives the logistics pages under Robolectric against the test server reached through OkHttpUtil
 * services, and checks both the screens and the server's records. fillCompany fills the
 * registration form and registerCompany creates a company through the API. company() reads back
 * the first company from the list, and shownList finds the list of whichever order tab is resumed.
 * Each test signs in first, and signing in with another phone switches the user partway through a
 * test.
 */
package com.gardavik.online.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.online.R;
import com.gardavik.online.activity.shop.ShopTestBase;
import com.gardavik.online.constants.MineApi;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.LogisticsCompaniesModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Logistics: registering a company (F13), its orders (F14), an order's detail with the payment QR
 * code (F15), and creating or editing an order (F16).
 */
public class LogisticsTest extends ShopTestBase {

    /**
     * Sets the text in one step with no focus change, so any text watcher on the field sees it
     * once.
     */
    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static void fillCompany(JoinLogisticsActivity page, String name, String phone) {
        type(page, R.id.ed_company_name, name);
        // The address picker is tapped only after the district data reports it has loaded.
        // Submitting the picker unchanged keeps its first entry, which is later read back as the
        // county 东城区.
        waitFor(DistrictHelper.getInstance()::isInited);
        click(page.findViewById(R.id.tv_person_address_value));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit));
        type(page, R.id.ed_person_address_details, "物流园1号");
        type(page, R.id.ed_person_contact, "赵经理");
        type(page, R.id.ed_person_phone, phone);
        type(page, R.id.ed_person_wc, "wl_zhao");
        type(page, R.id.ed_delivery_range, "全国");
        type(page, R.id.ed_expense_introduction, "按重量计费");
        type(page, R.id.ed_transportable_goods_info, "鲜花、绿植");
        type(page, R.id.ed_vehicle_introduction, "冷藏车十辆");
    }

    /**
     * Fetches the company list with an empty argument and returns its first entry; an empty list
     * makes get(0) throw.
     */
    static LogisticsCompaniesModel company() {
        BaseDataListModel list = (BaseDataListModel) answer(OkHttpUtil.createService(MineApi.class).getLogisticsCompaniesList(""));
        return list.getLogisticsCompaniesList().get(0);
    }

    /** Registers an approved company for the signed-in user through the application's endpoint. */
    static void registerCompany(String name) {
        // Map.of rejects null keys and values, so the name must not be null.
        answer(OkHttpUtil.createService(MineApi.class).addLogisticsCompaniesList(Map.of("company_name", name,
                "c_link_phone", "13900001111")));
    }

    /** The list of the order tab that shows. */
    static RecyclerView shownList(LogisticsOrderListActivity page) {
        // Only a resumed fragment counts as the shown tab, and the first one found wins; when none
        // is resumed an AssertionError is thrown, not null returned.
        for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
            if (tab.isResumed()) {
                return tab.requireView().findViewById(R.id.rec_data_list);
            }
        }
        throw new AssertionError("no tab shows");
    }

    @Test
    public void registersACompanyAndEditsIt() {
        signIn("13200000041");
        JoinLogisticsActivity page = Robolectric.buildActivity(JoinLogisticsActivity.class).setup().get();
        fillCompany(page, "顺达物流", "13200000041");
        click(page.findViewById(R.id.tv_join_go));
        // Submission is asynchronous, so the page finishing marks the server's answer; only then
        // are the toast and the stored company checked.
        waitFor(page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, company().getLogisticsStatus());
        assertEquals("东城区", company().getCountyName());

        // Reopening the page loads the saved company into the form, and waiting for the name shows
        // the load has finished; the audit line stays hidden for this company.
        JoinLogisticsActivity again = Robolectric.buildActivity(JoinLogisticsActivity.class).setup().get();
        waitFor(() -> text(again, R.id.ed_company_name).equals("顺达物流"));
        assertEquals(View.GONE, again.findViewById(R.id.tv_audit_status).getVisibility());
        // Changing one field and resubmitting updates the same company, seen in its new personWC
        // value.
        type(again, R.id.ed_person_wc, "shunda");
        click(again.findViewById(R.id.tv_join_go));
        waitFor(again::isFinishing);
        assertEquals("shunda", company().getPersonWC());
    }

    @Test
    public void aTakenNameIsRejectedAndThePhoneChecked() {
        signIn("13200000042");
        registerCompany("捷运物流");
        signIn("13200000043");
        JoinLogisticsActivity page = Robolectric.buildActivity(JoinLogisticsActivity.class).setup().get();
        // The seven-digit phone 1360000 fails the phone check, so the tap shows the error toast
        // and the page stays open.
        fillCompany(page, "捷运物流", "1360000");
        click(page.findViewById(R.id.tv_join_go));
        assertEquals("Please enter the correct mobile phone number", ShadowToast.getTextOfLatestToast());
        type(page, R.id.ed_person_phone, "13200000043");
        // With a valid phone the form is sent and the page finishes, even though the name is
        // taken; the rejection shows as the audit result when the page is reopened.
        click(page.findViewById(R.id.tv_join_go));
        waitFor(page::isFinishing);

        JoinLogisticsActivity again = Robolectric.buildActivity(JoinLogisticsActivity.class).setup().get();
        waitFor(() -> text(again, R.id.tv_audit_status).equals("The audit failed:公司名称已被使用"));
        // Renaming and resubmitting brings the status back to 1.
        type(again, R.id.ed_company_name, "捷运速递");
        click(again.findViewById(R.id.tv_join_go));
        waitFor(again::isFinishing);
        assertEquals(1, company().getLogisticsStatus());
    }

    @Test
    public void createsAnOrderThatBothSidesSeeAndEditsIt() {
        signIn("13200000044");
        registerCompany("万里物流");
        ActivityController<LogisticsOrderListActivity> controller = Robolectric.buildActivity(LogisticsOrderListActivity.class).setup();
        LogisticsOrderListActivity list = controller.get();
        // con_head becomes visible once the page has loaded the user's company; the third child of
        // the title bar then opens the create form.
        waitFor(() -> list.findViewById(R.id.con_head).getVisibility() == View.VISIBLE);
        click(((ViewGroup) list.findViewById(R.id.title_view)).getChildAt(2));
        CreateLogisticsOrderActivity create = next(list, CreateLogisticsOrderActivity.class);
        type(create, R.id.ed_buyer_name, "买家李");
        type(create, R.id.ed_buyer_phone, "13200000045");
        type(create, R.id.ed_seller_name, "卖家王");
        type(create, R.id.ed_seller_phone, "13200000046");
        type(create, R.id.ed_trade_description, "玫瑰二十箱");
        type(create, R.id.ed_logistics_description, "广州到北京");
        // "." is not a number, so the amount check fails first. Then 120 against an amount of 100
        // breaks the rule that the discounted amount must be smaller, and 80 passes.
        type(create, R.id.ed_order_amount, ".");
        type(create, R.id.ed_post_preferential_amount, "80");
        click(create.findViewById(R.id.tv_confirm_go));
        assertEquals("请填写正确的金额", ShadowToast.getTextOfLatestToast());
        type(create, R.id.ed_order_amount, "100");
        type(create, R.id.ed_post_preferential_amount, "120");
        click(create.findViewById(R.id.tv_confirm_go));
        assertEquals("优惠后金额必须小于订单金额", ShadowToast.getTextOfLatestToast());
        type(create, R.id.ed_post_preferential_amount, "80");
        click(create.findViewById(R.id.tv_confirm_go));
        waitFor(create::isFinishing);

        // Pausing and resuming the list makes it load again, so the new order appears as its
        // single row.
        controller.pause().resume();
        RecyclerView orders = shownList(list);
        waitFor(() -> orders.getChildCount() == 1);
        assertEquals("广州到北京", text(orders.getChildAt(0).findViewById(R.id.tv_logistics_description)));
        click(orders.getChildAt(0));
        // The intent started by the row tap is taken from the shadow and used to build the detail
        // page.
        ActivityController<LogisticsOrderDetailActivity> detailPage = Robolectric.buildActivity(
                LogisticsOrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        LogisticsOrderDetailActivity detail = detailPage.get();
        waitFor(() -> text(detail, R.id.tv_buyer_phone).equals("13200000045"));
        // The amount to pay is the discounted 80, shown with two decimals.
        assertEquals("￥80.00", text(detail, R.id.tv_order_pay_money));
        assertEquals("万里物流", text(detail, R.id.tv_logistics_company_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_qr_code).getVisibility());
        click(detail.findViewById(R.id.iv_qr_code));
        assertEquals("The QR code has been saved to the photo album", ShadowToast.getTextOfLatestToast());

        // The same title bar action on the detail page opens the form for editing, prefilled with
        // the order amount 100.00.
        click(((ViewGroup) detail.findViewById(R.id.title_view)).getChildAt(2));
        CreateLogisticsOrderActivity edit = next(detail, CreateLogisticsOrderActivity.class);
        waitFor(() -> text(edit, R.id.ed_order_amount).equals("100.00"));
        type(edit, R.id.ed_post_preferential_amount, "70");
        click(edit.findViewById(R.id.tv_confirm_go));
        waitFor(edit::isFinishing);
        // Resuming the detail page reloads it, so the edited 70 shows as ￥70.00.
        detailPage.pause().resume();
        waitFor(() -> text(detail, R.id.tv_order_pay_money).equals("￥70.00"));

        // Rotated: the restored list is still the company's first tab, with the order
        RecyclerView restored = shownList(controller.recreate().get());
        waitFor(() -> restored.getChildCount() == 1);
        assertEquals("广州到北京", text(restored.getChildAt(0).findViewById(R.id.tv_logistics_description)));

        // The buyer, no company, sees the order that carries the buyer's phone.
        signIn("13200000045");
        LogisticsOrderListActivity buyers = Robolectric.buildActivity(LogisticsOrderListActivity.class).setup().get();
        // shownList throws when no tab is resumed, so the fragments are awaited first.
        waitFor(() -> !buyers.getSupportFragmentManager().getFragments().isEmpty());
        waitFor(() -> shownList(buyers).getChildCount() == 1);
        // The head stays hidden for a user without a company, while the order row names the
        // company.
        assertEquals(View.GONE, buyers.findViewById(R.id.con_head).getVisibility());
        assertTrue(text(shownList(buyers).getChildAt(0).findViewById(R.id.tv_logistics_name)).contains("万里物流"));
    }
}
