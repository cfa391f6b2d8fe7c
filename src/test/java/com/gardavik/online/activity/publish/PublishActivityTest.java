/*
 * Drives PublishActivity for a seller set up by SellerTestBase, checking both the page and the
 * product the test server stores. pick, choose and answer mimic the user. pick feeds files to the
 * picture selector's listener, choose sets picker wheels and confirms, and answer runs a screen
 * started for result and hands its result back to the page. fill chains them to set everything but
 * the title. The first test publishes and checks the stored product through newest; the other two
 * leave with the back key and check the draft that the next page offers.
 */
package com.gardavik.online.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.SellerTestBase;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.MainActivityTest;
import com.gardavik.user.login.StoreUtil;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Publishing a product: pictures, category, parameters, specs with tier prices, ship-from,
 * postage and texts, the publish button that waits for all of them, and drafts.
 */
public class PublishActivityTest extends SellerTestBase {

    /**
     * Each call builds a new page, which the draft tests need so that a later page reads the saved
     * draft.
     */
    static PublishActivity open() {
        return Robolectric.buildActivity(PublishActivity.class).setup().get();
    }

    static void type(EditText field, String text) {
        // The field gets focus before its text changes, the order a user's typing has.
        field.requestFocus();
        field.setText(text);
    }

    /** The picture picker answers with the chosen files, as it does after a pick. */
    static void pick(PublishActivity page, File... files) {
        // Clicking the first picture cell opens the picker, which sets the listener that onResult
        // is called on below.
        click(row(page.findViewById(R.id.rec_picture), 0));
        List<LocalMedia> chosen = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            // The original, cropped and compressed paths all name the same file, so whichever one
            // the page reads is the picture.
            media.setPath(file.getPath());
            media.setCutPath(file.getPath());
            media.setCompressPath(file.getPath());
            media.setMimeType("image/png");
            chosen.add(media);
        }
        PictureSelectionConfig.listener.onResult(chosen);
    }

    /** Picks the option at a position of each wheel of the picker that shows and confirms. */
    static void choose(int... positions) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // At most three positions can be given, one per wheel; more would run past this array.
        int[] wheels = {R.id.picker_options1, R.id.picker_options2, R.id.picker_options3};
        for (int i = 0; i < positions.length; i++) {
            ((NumberPicker) picker.findViewById(wheels[i])).setValue(positions[i]);
        }
        click(picker.findViewById(R.id.picker_submit));
    }

    /** Opens the screen the page starts for a result, lets the test work it, hands its result back. */
    static void answer(PublishActivity page, java.util.function.Consumer<Activity> work) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        // MainActivityTest.next builds the started screen from this intent.
        Activity screen = MainActivityTest.next(page, intent);
        work.accept(screen);
        // The screen must finish itself on confirm; only then is its result handed on.
        assertTrue(screen.isFinishing());
        // Delivers the result code and data back to the page, as the system would on return.
        shadowOf(page).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Fills every field but the title: a red rose, from Yunnan, spec A级 with two price tiers, free postage. */
    static void fill(PublishActivity page) {
        // Two pictures, shown later as 2/6.
        pick(page, picture(0xcc3333), picture(0x33cc33));
        // The click is repeated on each poll until a showing dialog appears, so a click made
        // before the page can open the picker does not end the wait.
        waitFor(() -> {
            click(page.findViewById(R.id.rl_sort));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // The first option on each of the three wheels, later shown as 鲜切花 玫瑰 红玫瑰 and stored as
        // category 111.
        choose(0, 0, 0);
        click(page.findViewById(R.id.rl_attribute));
        answer(page, screen -> {
            RecyclerView heads = screen.findViewById(R.id.rv_publish);
            // Waits for the three parameter heads to load before expanding the first and picking
            // its first value, stored as 产地 → 云南.
            waitFor(() -> heads.getAdapter().getItemCount() == 3);
            click(row(heads, 0));
            click(row(row(heads, 0).findViewById(R.id.rv_shild), 0).findViewById(R.id.tv_name));
            click(screen.findViewById(R.id.tv_confirm));
        });
        click(page.findViewById(R.id.con_scale));
        answer(page, screen -> {
            RecyclerView specs = screen.findViewById(R.id.rec_data_list);
            type(row(specs, 0).findViewById(R.id.ed_spc), "A级");
            type(row(specs, 0).findViewById(R.id.ed_stock), "100");
            // Adds a second tier row below the first.
            click(row(specs, 0).findViewById(R.id.tv_add_starting_batch));
            RecyclerView tiers = row(specs, 0).findViewById(R.id.rec_gradient_list);
            type(row(tiers, 0).findViewById(R.id.ed_starting_batch), "1");
            type(row(tiers, 0).findViewById(R.id.ed_unit_price), "10");
            // The tiers start at 1 and 10, so the stored names are 1-9盆 and ≥10盆: the first tier
            // runs to one below the next tier's start.
            type(row(tiers, 1).findViewById(R.id.ed_starting_batch), "10");
            type(row(tiers, 1).findViewById(R.id.ed_unit_price), "8.5");
            click(screen.findViewById(R.id.tv_confirm));
        });
        click(page.findViewById(R.id.rl_logistics));
        // Position 1 of the postage wheel, shown as Free Shipping.
        choose(1);
        ((EditText) page.findViewById(R.id.et_goods_describe)).setText("云南直发红玫瑰");
        ((EditText) page.findViewById(R.id.et_logistics_info)).setText("顺丰冷链");
    }

    @Test
    public void publishesAProductWithPicturesSpecsAndTierPrices() {
        seller("13711110401", "Publish 401");
        PublishActivity page = open();
        fill(page);
        assertEquals("2/6", text(page.findViewById(R.id.tv_picture_size)));
        assertEquals("鲜切花 玫瑰 红玫瑰", text(page.findViewById(R.id.tv_sort_value)));
        assertEquals("已选:产地", text(page.findViewById(R.id.tv_attribute_value)));
        // fill sets no ship-from; it comes from the seller's store and stays empty without one, as
        // the last test shows.
        assertEquals("朝阳区", text(page.findViewById(R.id.tv_send_address_value)));
        assertEquals("Free Shipping", text(page.findViewById(R.id.tv_logistics_value)));
        assertFalse(page.findViewById(R.id.tv_publish_go).isEnabled());
        ((EditText) page.findViewById(R.id.et_title)).setText("   ");
        assertFalse(page.findViewById(R.id.tv_publish_go).isEnabled());
        ((EditText) page.findViewById(R.id.et_title)).setText("红玫瑰 A级");
        assertTrue(page.findViewById(R.id.tv_publish_go).isEnabled());

        click(page.findViewById(R.id.tv_publish_go));
        waitFor(page::isFinishing);
        // The page finishes and starts the success page, whose two buttons lead to a new publish
        // page and to the main screen.
        Activity success = MainActivityTest.next(page);
        assertTrue(success instanceof PublishSuccessActivity);
        click(success.findViewById(R.id.tv_go_publish));
        assertEquals(PublishActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        click(success.findViewById(R.id.tv_go_home));
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> product = newest();
        assertEquals("红玫瑰 A级", product.get("cFullName"));
        assertEquals(0, product.get("nCheckStatus"));
        assertEquals(111, product.get("nProductCategory"));
        // The first parameter head and its first value, as chosen in fill.
        assertEquals(Map.of("产地", "云南"), product.get("paramMap"));
        assertTrue(product.containsKey("productImage2"));
        Map<?, ?> spec = (Map<?, ?>) ((List<?>) product.get("scaleList")).get(0);
        assertEquals("A级", spec.get("sacleName"));
        assertEquals(100, spec.get("inventory"));
        assertEquals("[{minQuantity=1, unitPrice=10.0, priceName=1-9盆}, {minQuantity=10, unitPrice=8.5, priceName=≥10盆}]",
                spec.get("priceList").toString());
    }

    /** The newest product, as the stand-in holds it (ids count up from 101). */
    static Map<String, Object> newest() {
        int id = 101;
        // Counts up while the next id exists, so ids are taken as contiguous from 101; with no
        // product stored, this returns whatever product(101) gives.
        while (server.goods.product(id + 1) != null) {
            id++;
        }
        return server.goods.product(id);
    }

    @Test
    public void leavingSavesADraftThatTheNextVisitResumes() {
        seller("13711110402", "Publish 402");
        PublishActivity empty = open();
        // An untouched page closes on back with no save prompt.
        empty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(empty.isFinishing());

        PublishActivity page = open();
        fill(page);
        ((EditText) page.findViewById(R.id.et_title)).setText("白百合");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A filled page asks to save a draft, and tv_right accepts.
        assertEquals("Save as draft", text(dialogView(page, R.id.tv_hint)));
        click(dialogView(page, R.id.tv_right));
        assertTrue(page.isFinishing());

        PublishActivity again = open();
        // The next page offers the draft, and accepting restores the title, pictures, parameters
        // and texts.
        assertEquals("Do you want to continue the last edit", text(dialogView(again, R.id.tv_hint)));
        click(dialogView(again, R.id.tv_right));
        assertEquals("白百合", text(again.findViewById(R.id.et_title)));
        assertEquals("2/6", text(again.findViewById(R.id.tv_picture_size)));
        assertEquals("已选:产地", text(again.findViewById(R.id.tv_attribute_value)));
        assertEquals("顺丰冷链", text(again.findViewById(R.id.et_logistics_info)));
        // The category text is filled in later than the rest, so the test waits for it.
        waitFor(() -> text(again.findViewById(R.id.tv_sort_value)).equals("鲜切花 玫瑰 红玫瑰"));
        assertTrue(again.findViewById(R.id.tv_publish_go).isEnabled());
        click(again.findViewById(R.id.tv_publish_go));
        waitFor(again::isFinishing);
        // The resumed draft publishes like a new product; afterwards a fresh page shows no prompt,
        // so dialogView gives null.
        assertEquals("白百合", newest().get("cFullName"));
        // a published draft is not offered again
        assertEquals(null, dialogView(open(), R.id.tv_hint));
    }

    @Test
    public void aDraftWithoutAShipFromAddressIsSavedAndResumed() {
        // Signs in without seller(), so this user has no store.
        login("13711110403", "");
        StoreUtil.getInstance().checkStore();
        // Waits until the store check has settled on no store before the page opens.
        waitForStore(store -> store == null);
        PublishActivity page = open();
        ((EditText) page.findViewById(R.id.et_title)).setText("白百合");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(dialogView(page, R.id.tv_right));
        assertTrue(page.isFinishing());

        PublishActivity again = open();
        click(dialogView(again, R.id.tv_right));
        assertEquals("白百合", text(again.findViewById(R.id.et_title)));
        // With no store the ship-from stays empty, and the draft is still saved and resumed.
        assertEquals("", text(again.findViewById(R.id.tv_send_address_value)));
    }
}
