/*
 * Drives the publish form's picker screens in Robolectric, the way a seller uses them. Each test
 * opens a picker from the form and reads the Intent the form started for a result through next. It
 * builds the picker from that same Intent, then taps rows and types into fields. Finally it hands
 * the picker's result Intent back to the form with receiveResult and checks the summary the form
 * shows. The one-slot started array carries the request from next to that receiveResult call, so
 * next must run before a result is delivered.
 */
package com.gardavik.online.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.GoodsTestBase;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.GoodsManagerActivity;
import com.gardavik.online.activity.mine.ReplenishmentActivityTest;
import com.gardavik.online.model.SortNodeEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The publish form's parameter and spec screens, opened from the form as the seller uses them.
 */
public class PublishFormTest extends GoodsTestBase {

    /**
     * Requests focus first, as a user's tap would, then replaces the field's whole text rather
     * than appending to it.
     */
    static void type(View row, int id, String text) {
        EditText field = row.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Opens the screen the form starts for a result; answers it and the form's request. */
    static <T extends android.app.Activity> T next(PublishActivity form, Class<T> type, ShadowActivity.IntentForResult[] started) {
        // getNextStartedActivityForResult consumes the recorded start, so each request is read
        // once; the array keeps it for the caller's later receiveResult call.
        started[0] = shadowOf(form).getNextStartedActivityForResult();
        // Fails at once if the form started any screen other than the expected class.
        assertEquals(type.getName(), started[0].intent.getComponent().getClassName());
        // Building from the started Intent gives the picker the extras the form put in it, such as
        // choices already made.
        return Robolectric.buildActivity(type, started[0].intent).setup().get();
    }

    @Test
    public void choosesParametersAndGetsThemBackWhenReopened() {
        openStore("13600000071");
        PublishActivity form = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(form.findViewById(R.id.rl_attribute));
        PublishAttributeActivity page = next(form, PublishAttributeActivity.class, started);
        RecyclerView heads = page.findViewById(R.id.rv_publish);
        // The parameter heads load asynchronously, so the test waits for all three before tapping.
        waitFor(() -> heads.getAdapter().getItemCount() == 3);
        // Confirm starts disabled while nothing is chosen.
        assertFalse(page.findViewById(R.id.tv_confirm).isEnabled());
        // Tapping a head row opens its child list rv_shild. The test picks the second child under
        // the first head and the first child under the third head, and leaves the middle head
        // unset.
        click(row(heads, 0));
        click(row(row(heads, 0).findViewById(R.id.rv_shild), 1).findViewById(R.id.tv_name));
        click(row(heads, 2));
        click(row(row(heads, 2).findViewById(R.id.rv_shild), 0).findViewById(R.id.tv_name));
        // The chosen child's name shows as its head's value.
        assertEquals("广东", ((TextView) row(heads, 0).findViewById(R.id.tv_head_value)).getText().toString());
        click(page.findViewById(R.id.tv_confirm));
        // Delivers the picker's result as the system would after it finishes. The summary then
        // names only the two heads that have values, joined by a bar.
        shadowOf(form).receiveResult(started[0].intent, android.app.Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("已选:产地 | 等级", ((TextView) form.findViewById(R.id.tv_attribute_value)).getText().toString());

        // Reopening passes the earlier choice back in, so the first and third heads show their
        // values again and the middle one stays blank.
        click(form.findViewById(R.id.rl_attribute));
        page = next(form, PublishAttributeActivity.class, started);
        RecyclerView again = page.findViewById(R.id.rv_publish);
        waitFor(() -> again.getAdapter().getItemCount() == 3);
        assertEquals(List.of("广东", "", "A级"), names(again, R.id.tv_head_value));
        // Cancel clears every choice, which disables confirm again.
        click(page.findViewById(R.id.tv_publish_cancel));
        assertFalse(page.findViewById(R.id.tv_confirm).isEnabled());
    }

    @Test
    public void writesSpecsWithTierPricesForANewProduct() {
        openStore("13600000072");
        PublishActivity form = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Opens the spec editor, which starts with one spec row.
        click(form.findViewById(R.id.con_scale));
        MultipleSpecificationsActivity page = next(form, MultipleSpecificationsActivity.class, started);
        RecyclerView specs = page.findViewById(R.id.rec_data_list);
        View spec = row(specs, 0);
        type(spec, R.id.ed_spc, "10枝");
        // With a name but no stock, confirm is refused with a toast asking for stock.
        click(page.findViewById(R.id.tv_confirm));
        assertEquals("请输入库存", ShadowToast.getTextOfLatestToast());
        type(spec, R.id.ed_stock, "300");
        RecyclerView tiers = spec.findViewById(R.id.rec_gradient_list);
        // Each tier row pairs a starting batch with a unit price; the second tier starts at 20.
        type(row(tiers, 0), R.id.ed_starting_batch, "1");
        type(row(tiers, 0), R.id.ed_unit_price, "30");
        click(spec.findViewById(R.id.tv_add_starting_batch));
        type(row(tiers, 1), R.id.ed_starting_batch, "20");
        type(row(tiers, 1), R.id.ed_unit_price, "32");
        // A larger batch must cost less per unit, so a price of 32 after 30 is refused with a
        // toast naming the previous price, 30.0. A price of 26.5 then passes.
        click(page.findViewById(R.id.tv_confirm));
        assertEquals("输入单价必须小于30.0", ShadowToast.getTextOfLatestToast());
        type(row(tiers, 1), R.id.ed_unit_price, "26.5");

        // Adding a spec puts the new blank spec at row 0, above the first one.
        click(page.findViewById(R.id.tv_add_specifications));
        View added = row(specs, 0);
        type(added, R.id.ed_spc, "20枝");
        type(added, R.id.ed_stock, "80");
        type(row(added.findViewById(R.id.rec_gradient_list), 0), R.id.ed_starting_batch, "5");
        type(row(added.findViewById(R.id.rec_gradient_list), 0), R.id.ed_unit_price, "50");
        // With both specs valid, confirm finishes the editor.
        click(page.findViewById(R.id.tv_confirm));
        assertTrue(page.isFinishing());
        // The editor's result goes to the form with code 500, not RESULT_OK. The summary lists the
        // specs in entry order, 10枝 then 20枝, although the editor showed the newer one on top.
        shadowOf(form).receiveResult(started[0].intent, 500, shadowOf(page).getResultIntent());
        RecyclerView summary = form.findViewById(R.id.rec_data_list);
        assertEquals(List.of("10枝", "20枝"), names(summary, R.id.tv_scale_name));
        // The price shows the range of the spec's tiers from low to high with two decimals: 26.5
        // and 30 become 26.50-30.00.
        assertEquals("￥26.50-30.00￥/盆", names(summary, R.id.tv_scale_price).get(0));
    }

    @Test
    public void aSpecWhoseTiersAreAllEmptyIsNotConfirmed() {
        openStore("13600000075");
        PublishActivity form = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(form.findViewById(R.id.con_scale));
        MultipleSpecificationsActivity page = next(form, MultipleSpecificationsActivity.class, started);
        View spec = row(page.findViewById(R.id.rec_data_list), 0);
        type(spec, R.id.ed_spc, "10枝");
        type(spec, R.id.ed_stock, "300");
        // Adds a second tier while leaving both tiers empty.
        click(spec.findViewById(R.id.tv_add_starting_batch));
        click(page.findViewById(R.id.tv_confirm));
        // Confirm is refused with a toast asking for a starting batch, and the editor stays open.
        assertEquals("请输入起批量", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void deletesASavedSpecWhenEditingAProduct() {
        // Publishes a product with two specs on the server, then opens the edit form from the
        // goods manager's first row.
        int id = publish("13600000073", "编辑玫瑰", 111, 1, spec("10枝", 100, 1, 30), spec("20枝", 50, 5, 55));
        GoodsManagerActivity manager = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        RecyclerView goods = ReplenishmentActivityTest.shownGoods(manager);
        click(row(goods, 0).findViewById(R.id.bt_edit));
        // The form is built from the Intent the manager started, so it loads the saved product.
        PublishActivity form = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView summary = form.findViewById(R.id.rec_data_list);
        // The adapter may still be null until the saved specs arrive, so the wait checks that
        // first.
        waitFor(() -> summary.getAdapter() != null && summary.getAdapter().getItemCount() == 2);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(form.findViewById(R.id.con_scale));
        MultipleSpecificationsActivity page = next(form, MultipleSpecificationsActivity.class, started);
        RecyclerView specs = page.findViewById(R.id.rec_data_list);
        // The editor lists the saved specs in the reverse of the order they were published.
        assertEquals(List.of("20枝", "10枝"), names(specs, R.id.ed_spc));
        // Deleting a saved spec asks for confirmation in a dialog, and its right button confirms.
        click(row(specs, 0).findViewById(R.id.tv_del_ms));
        click(dialogView(page, R.id.tv_right));
        waitFor(() -> specs.getAdapter().getItemCount() == 1);
        // The deletion reaches the server at once: the product is down to one spec before the
        // editor is confirmed.
        assertEquals(1, ((List<?>) server.goods.product(id).get("scaleList")).size());
        // With one spec left, its delete button is hidden.
        assertEquals(View.GONE, row(specs, 0).findViewById(R.id.tv_del_ms).getVisibility());
        click(page.findViewById(R.id.tv_confirm));
        shadowOf(form).receiveResult(started[0].intent, 500, shadowOf(page).getResultIntent());
        // The form's summary drops the deleted spec once the editor's result arrives.
        assertEquals(List.of("10枝"), names(summary, R.id.tv_scale_name));
    }

    @Test
    public void picksACategoryFromTheListAndKeepsThePick() {
        // Signs in without opening a store.
        login("13600000074");
        PublishSortActivity page = Robolectric.buildActivity(PublishSortActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_publish_sort);
        // The top-level categories load asynchronously, and three are expected.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("鲜切花", "盆栽", "园艺资材"), names(list, R.id.tv_name));
        click(row(list, 2).findViewById(R.id.tv_name));
        click(page.findViewById(R.id.tv_confirm));
        // The result carries the picked nodes under KEY_DATAS; the third category has id 3.
        ArrayList<SortNodeEntity> picked = (ArrayList<SortNodeEntity>) shadowOf(page).getResultIntent()
                .getSerializableExtra(PublishSortActivity.KEY_DATAS);
        assertEquals(3, picked.get(0).getId());

        // Passing the picked list back under KEY_SET_DATAS reopens the screen with that category
        // selected and the others not.
        Intent again = new Intent(page, PublishSortActivity.class).putExtra(PublishSortActivity.KEY_SET_DATAS, picked);
        PublishSortActivity reopened = Robolectric.buildActivity(PublishSortActivity.class, again).setup().get();
        RecyclerView shown = reopened.findViewById(R.id.rv_publish_sort);
        assertTrue(row(shown, 2).findViewById(R.id.tv_name).isSelected());
        assertFalse(row(shown, 0).findViewById(R.id.tv_name).isSelected());
    }
}
