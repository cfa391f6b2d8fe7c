/*
 * Publishes a product with two specs, opens goods management and taps restock on its row, then
 * builds the restock page from the intent started for a result. It adds stock and changes a tier
 * price on one spec and switches the other spec off. It then checks the server's spec records and
 * hands the page's result back to goods management to confirm the row shows the new stock.
 */
package com.gardavik.online.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.GoodsTestBase;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.GoodsManagerActivity;
import com.gardavik.online.fragment.GoodsManagerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Restocking from goods management: stock added per spec, tier prices changed, a spec disabled.
 */
public class ReplenishmentActivityTest extends GoodsTestBase {

    /**
     * Looks the field up inside the given row, because the spec rows and their tier rows come from
     * nested lists; focus is given before the text is set.
     */
    static void type(View row, int id, String text) {
        EditText field = row.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /**
     * Finds the spec at that index in the product's scaleList, then fetches that spec's own record
     * by id, so the values reflect the server's current state.
     */
    static Map<?, ?> scale(int productId, int index) {
        Map<?, ?> spec = (Map<?, ?>) ((List<?>) server.goods.product(productId).get("scaleList")).get(index);
        return server.goods.scale((Integer) spec.get("id"));
    }

    /** The goods list of the tab that shows (on sale, when opened), once it has loaded. */
    public static RecyclerView shownGoods(GoodsManagerActivity manager) {
        // A one-element array holds the result because the lambda cannot assign a local variable.
        // waitFor retries until a resumed goods tab has a non-empty adapter.
        RecyclerView[] goods = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment tab : manager.getSupportFragmentManager().getFragments()) {
                if (tab instanceof GoodsManagerFragment && tab.isResumed()) {
                    goods[0] = tab.requireView().findViewById(R.id.mRecyclerView);
                }
            }
            return goods[0] != null && goods[0].getAdapter().getItemCount() > 0;
        });
        return goods[0];
    }

    @Test
    public void restocksChangesATierPriceAndDisablesASpec() {
        int id = publish("13600000061", "补货玫瑰", 111, 1, spec("10枝", 100, 1, 30, 10, 25), spec("20枝", 50, 5, 55));
        GoodsManagerActivity manager = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        RecyclerView goods = shownGoods(manager);
        click(row(goods, 0).findViewById(R.id.bt_replenishment));
        ShadowActivity.IntentForResult restock = shadowOf(manager).getNextStartedActivityForResult();
        ReplenishmentActivity page = Robolectric.buildActivity(ReplenishmentActivity.class, restock.intent).setup().get();
        RecyclerView specs = page.findViewById(R.id.rec_data_list);
        // The specs show last first.
        View first = row(specs, 1);
        // Adding 20 to the first spec's stock of 100 gives the 120 checked below; the second tier
        // of its price list becomes 24.
        type(first, R.id.ed_stock, "20");
        type(row(first.findViewById(R.id.rec_gradient_list), 1), R.id.ed_unit_price, "24");
        ((Switch) row(specs, 0).findViewById(R.id.switch_ms)).setChecked(false);
        click(page.findViewById(R.id.tv_sure));
        waitFor(page::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Map<?, ?> a = scale(id, 0);
        assertEquals(120, a.get("inventory"));
        assertEquals(24.0, ((Map<?, ?>) ((List<?>) a.get("priceList")).get(1)).get("unitPrice"));
        assertEquals(1, scale(id, 1).get("isBan"));

        // Handing back the page's result with code 500 refreshes the row: the first spec now reads
        // 120 and the second keeps 50.
        shadowOf(manager).receiveResult(restock.intent, 500, shadowOf(page).getResultIntent());
        RecyclerView rowSpecs = row(goods, 0).findViewById(R.id.rec_data_list);
        assertEquals(List.of("Inventory: 120", "Inventory: 50"), names(rowSpecs, R.id.tv_stoke_number));
    }
}
