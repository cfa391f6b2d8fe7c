/*
 * Tests OpenShopActivity's store application: filling the form, submitting, seeing the review's
 * rejection on reopening, resubmitting, and claiming an unclaimed seeded store from its page.
 * fill() sets every text field, picks three pictures through the gallery listener and chooses a
 * region in the picker dialog once DistrictHelper has loaded. status() reads c_store_status from
 * the server's record. The checks then compare that record with what was entered: status 1 for the
 * rejected first submission, and 2 after the resubmission and after the claim.
 */
package com.gardavik.online.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.online.R;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Opening a store (F1): the form, the review's answer and a resubmission; claiming a store (F2).
 */
public class OpenShopActivityTest extends ShopTestBase {

    /** Fills the personal store form: texts, ID photos, logo, region and the agreement. */
    static void fill(OpenShopActivity page, String name, String phone) {
        ((EditText) page.findViewById(R.id.et_shop_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_sort)).setText("玫瑰、百合");
        ((EditText) page.findViewById(R.id.et_idcard_name)).setText("张三");
        ((EditText) page.findViewById(R.id.et_idcard_code)).setText("440106199001011234");
        ((EditText) page.findViewById(R.id.et_person_contact)).setText("张三");
        ((EditText) page.findViewById(R.id.et_person_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.et_person_address_details)).setText("花城大道3号");
        // Each pick sleeps 800 ms of real time, so the three pictures add about 2.4 seconds to
        // every fill.
        pick(page.findViewById(R.id.ll_idcard_z), "front");
        pick(page.findViewById(R.id.ll_idcard_f), "back");
        pick(page.findViewById(R.id.iv_shop_logo), "logo");
        waitFor(DistrictHelper.getInstance()::isInited);
        click(page.findViewById(R.id.ll_person_address));
        // Submits the picker without changing its selection, so the county stored later comes from
        // this step.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit));
        ((CheckBox) page.findViewById(R.id.cb_shop_protocl)).setChecked(true);
    }

    static int status(Map<String, Object> store) {
        return ((Number) store.get("c_store_status")).intValue();
    }


    @Test
    public void opensAStoreAndResubmitsItAfterTheReview() {
        User user = signIn("13200000001");
        OpenShopActivity page = Robolectric.buildActivity(OpenShopActivity.class).setup().get();
        // The name is a seeded store's: the review rejects it.
        fill(page, "岭南鲜花批发", "13200000001");
        // A filled form enables the submit button; the claim test shows it disabled before fill.
        assertTrue(page.findViewById(R.id.tv_confirm_check).isEnabled());
        click(page.findViewById(R.id.tv_confirm_check));
        // The toast is posted to the main thread before the answer's thread closes the page.
        waitFor(() -> "Submitted successfully, please wait patiently for approval".equals(ShadowToast.getTextOfLatestToast())
                && page.isFinishing());
        assertTrue(page.isFinishing());
        // The review runs after submission; waiting for StoreUtil to hold the new store lets the
        // reopened page see it.
        waitForStore(user);
        Map<String, Object> store = server.shops.storeOf(user.getUserId());
        assertEquals("东城区", store.get("county_name"));
        assertEquals(1, status(store));

        // Reopening turns the page into a resubmission: the button reads Resubmit and the earlier
        // answers come back from the server.
        OpenShopActivity again = Robolectric.buildActivity(OpenShopActivity.class).setup().get();
        // The status shows at once from StoreUtil's store; the form comes with the store's answer.
        waitFor(() -> text(again, R.id.tv_audit_status).equals("The audit failed:店铺名称已被使用")
                && text(again, R.id.et_idcard_code).equals("440106199001011234"));
        assertEquals("Resubmit", text(again, R.id.tv_confirm_check));
        assertEquals("440106199001011234", text(again, R.id.et_idcard_code));
        ((EditText) again.findViewById(R.id.et_shop_name)).setText("花园小铺");
        click(again.findViewById(R.id.tv_confirm_check));
        waitFor(again::isFinishing);
        Map<String, Object> resubmitted = server.shops.storeOf(user.getUserId());
        assertEquals(2, status(resubmitted));
        assertEquals("花园小铺", resubmitted.get("c_store_name"));
        // The pictures uploaded the first time are kept.
        assertEquals(store.get("c_logo"), resubmitted.get("c_logo"));
        // After the accepted resubmission, StoreUtil reports the store as opened.
        waitFor(() -> StoreUtil.getInstance().isOpened());
    }

    @Test
    public void claimsAnUnclaimedStoreFromItsPage() {
        User user = signIn("13200000002");
        // Store 103 is seeded without an owner, and its page offers claiming in place of the
        // follow button.
        FineShopDetailsActivity shop = Robolectric.buildActivity(FineShopDetailsActivity.class,
                new Intent().putExtra(FineShopDetailsActivity.KEY_STORE_ID, "103")).setup().get();
        waitFor(() -> shop.findViewById(R.id.tv_att_store) != null);
        assertEquals("鹏城多肉园(商家未认领)", text(shop, R.id.tv_shop_name));
        assertEquals("认领", text(shop, R.id.tv_att_store));
        click(shop.findViewById(R.id.tv_att_store));
        OpenShopActivity page = next(shop, OpenShopActivity.class);
        // The claim form is prefilled from the store's record, yet submitting stays disabled until
        // the rest is filled.
        waitFor(() -> text(page, R.id.et_shop_name).equals("鹏城多肉园"));
        assertEquals("李先生", text(page, R.id.et_person_contact));
        assertFalse(page.findViewById(R.id.tv_confirm_check).isEnabled());
        fill(page, "鹏城多肉园", "13800000103");
        click(page.findViewById(R.id.tv_confirm_check));
        waitFor(page::isFinishing);
        Map<String, Object> store = server.shops.storeOf(user.getUserId());
        // The claim ties the user to the existing store 103 instead of creating a new store.
        assertEquals(103, ((Number) store.get("id")).intValue());
        assertEquals(2, status(store));
        // A logo is uploaded along with the claim.
        assertNotEquals("", store.get("c_logo"));
    }
}
