/*
 * Tests the delivery address list screen and the server rules behind it by calling AddressApi
 * directly through the static helpers. The add, addresses and defaultConsignee helpers are also
 * used by AddressAddActivityTest to seed addresses and read back what was saved. The first test
 * works through the screen: it is refused when deleting the default, moves the default, deletes an
 * address after a confirmation dialog, and picks an address for an order. The second test checks
 * on the server that the first address becomes the default, that a new default takes over, and
 * that the default cannot be deleted.
 */
package com.gardavik.online.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.R;
import com.gardavik.online.SignedInTestBase;
import com.gardavik.online.constants.AddressApi;
import com.gardavik.online.model.AddressEntity;
import com.gardavik.online.model.BaseCommonModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivery addresses (B6) and the default-address rule they rest on.
 */
public class AddressManagerActivityTest extends SignedInTestBase {

    /**
     * Each helper builds its own AddressApi service from OkHttpUtil.
     */
    static AddressApi api() {
        return OkHttpUtil.createService(AddressApi.class);
    }

    /**
     * answer gives the call's result, or a ResponeThrowable when the server rejects the call, as
     * the second test reads. Every address added here is in the same region, and the list shows it
     * as 广东省深圳市南山区科技园路1号.
     */
    static Object add(String consignee, String isDefault) {
        Map<String, String> form = new HashMap<>();
        form.put("consignee", consignee);
        form.put("phone", "13712345678");
        form.put("address", "科技园路1号");
        form.put("provinceId", "440000");
        form.put("provinceName", "广东省");
        form.put("cityId", "440300");
        form.put("cityName", "深圳市");
        form.put("countyId", "440305");
        form.put("countyName", "南山区");
        form.put("isDefault", isDefault);
        return answer(api().addReceiver(form));
    }

    /**
     * Reads one page of up to 15 addresses, which is enough for these tests.
     */
    static List<AddressEntity> addresses() {
        return ((AddressEntity.AdapterListEntity) answer(api().getReceiverList("", "15", "1"))).getList();
    }

    /**
     * Gives null when the server reports no default address, which is the case for a user who has
     * no addresses.
     */
    static String defaultConsignee() {
        AddressEntity.AdapterEntity entity = (AddressEntity.AdapterEntity) answer(api().getDefaultReceiver(""));
        return entity.isEmpty() ? null : entity.getAddressEntity().getConsignee();
    }

    @Test
    public void listsSetsTheDefaultDeletesAndPicksOneForAnOrder() {
        login("13700000001", "");
        add("张三", "1");
        add("李四", "0");
        // KEY_CLICK_ITEM_BACK set to true makes a tap on a row return that address as the
        // activity's result, which the end of the test checks.
        Intent forOrder = new Intent().putExtra(AddressManagerActivity.KEY_CLICK_ITEM_BACK, true);
        AddressManagerActivity activity = Robolectric.buildActivity(AddressManagerActivity.class, forOrder).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRvList);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("广东省深圳市南山区科技园路1号", ((TextView) row(list, 1).findViewById(R.id.tv_address)).getText().toString());

        // Row 0 is 张三, the default, so deleting it only shows a toast and opens no dialog.
        row(list, 0).findViewById(R.id.iv_del).performClick();
        assertEquals("You cannot delete the default address", ShadowToast.getTextOfLatestToast());

        // Checking row 1 makes 李四 the default on the server; the test polls the server until that
        // holds.
        row(list, 1).findViewById(R.id.ll_check).performClick();
        waitFor(() -> "李四".equals(defaultConsignee()));
        assertTrue(row(list, 1).findViewById(R.id.tv_check).isSelected());

        // 张三 is no longer the default, so deleting it now asks for confirmation first.
        row(list, 0).findViewById(R.id.iv_del).performClick();
        TextView delete = dialogView(activity, R.id.tv_right);
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        // Both the screen and the server drop to one address.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, addresses().size());

        // In picking mode the tap ends the screen with RESULT_OK and the address under
        // KEY_RESULT_DATA.
        row(list, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AddressEntity picked = (AddressEntity) shadowOf(activity).getResultIntent().getSerializableExtra(AddressManagerActivity.KEY_RESULT_DATA);
        assertEquals("李四", picked.getConsignee());
    }

    @Test
    public void oneAddressIsAlwaysTheDefaultAndCannotBeDeleted() {
        login("13700000002", "");
        assertEquals(null, defaultConsignee());
        // Added with isDefault "0", but as the only address it still becomes the default.
        int first = ((BaseCommonModel) add("王五", "0")).getReceiverId();
        assertEquals("王五", defaultConsignee());

        // An address added with isDefault "1" takes over the default.
        add("赵六", "1");
        assertEquals("赵六", defaultConsignee());
        // Index 1 is 赵六 here, the current default, which the server refuses to delete on the next
        // line.
        int second = addresses().get(1).getId();
        assertEquals("不能删除默认地址", ((ResponeThrowable) answer(api().deleteReceiver("" + second))).getMsg());

        // Once 王五 is the default again, deleting 赵六 succeeds.
        answer(api().setDefault("" + first));
        assertEquals("王五", defaultConsignee());
        answer(api().deleteReceiver("" + second));
        assertEquals(1, addresses().size());
    }
}
