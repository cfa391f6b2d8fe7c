/*
 * Completes orders through the base-class helpers, then opens the rating page in one of three
 * ways: from a completed order's evaluate button, from the list of an order's items, or from the
 * order's details. Each page's result is handed back by hand with receiveResult to the page that
 * started it. The checks follow that chain: the stored review, the result code and extras, and
 * whether the evaluate button on the originating row disappears.
 */
package com.gardavik.online.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.ui.widget.TitleView;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Rating bought items (E13): stars, text and photos, one item at a time or from the list of an
 * order's items.
 */
public class EvaluationOrderActivityTest extends OrderTestBase {

    /** Taps "evaluate" on the completed order and opens the page it starts. */
    static Intent evaluate(OrderActivity orders) {
        // Tab 4 holds completed orders. The same button starts the single-item rating page for a
        // one-item order and the item list for the two-item order.
        click(row(tab(orders, 4), 0, R.id.bt_evaluate));
        return shadowOf(orders).getNextStartedActivity();
    }

    @Test
    public void ratesAnItemWithStarsTextAndAPhoto() throws Exception {
        market(13300000401L);
        int id = order(2, 3);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Intent start = evaluate(orders);
        EvaluationOrderActivity page = Robolectric.buildActivity(EvaluationOrderActivity.class, start).setup().get();
        // Tapping the second star sets a rating of 2, labelled 差 and stored as star 2.
        click(((RecyclerView) page.findViewById(R.id.rec_star)).getChildAt(1));
        assertEquals("差", text(page, R.id.tv_star_state));
        // Publishing with neither text nor pictures is refused with a toast.
        click(page.findViewById(R.id.tv_publish_go));
        assertEquals("请填写评价内容或者是上传图片视频", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.ed_evaluation)).setText("花很新鲜");
        click(((RecyclerView) page.findViewById(R.id.rec_picture)).getChildAt(0));
        // The picker's static listener is called directly with one picture, which the counter
        // shows as 1 of 6.
        PictureSelectionConfig.listener.onResult(List.of(picture("rose.png")));
        assertEquals("1/6", text(page, R.id.tv_picture_size));
        click(page.findViewById(R.id.tv_publish_go));
        waitFor(page::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> review = server.goods.evaluationFor("" + orders().get(0).getOrderItem().get(0).getOrderItemId());
        assertEquals(2, review.get("star"));
        assertEquals("花很新鲜", review.get("evaluation"));
        // The uploaded photo is fetched back from its stored URL and must be 4 bytes long.
        try (InputStream served = new URL((String) review.get("evaluationPic1")).openStream()) {
            assertEquals(4, served.readAllBytes().length);
        }
        // Handing the rating page's result to the order list hides that row's evaluate button.
        shadowOf(orders).receiveResult(start, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(View.GONE, row(tab(orders, 4), 0, R.id.bt_evaluate).getVisibility());
        assertEquals(id, orders().get(0).getId());
    }

    @Test
    public void theListReturnsTheRatedItemsThroughTheTitleBarBack() throws Exception {
        market(13300000411L);
        // The order holds one unit each of scaleId and otherScaleId and is advanced to completed,
        // so the item list shows two rows.
        advance(order(List.of(Map.of("scale_id", scaleId, "scale_number", 1), Map.of("scale_id", otherScaleId, "scale_number", 1))), 3);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        EvaluationOrderListActivity list = Robolectric.buildActivity(EvaluationOrderListActivity.class, evaluate(orders)).setup().get();
        RecyclerView items = list.findViewById(R.id.rec_data_list);
        assertEquals(2, items.getAdapter().getItemCount());
        click(row(items, 0, R.id.tv_evaluation));
        Intent start = shadowOf(list).getNextStartedActivity();
        EvaluationOrderActivity page = Robolectric.buildActivity(EvaluationOrderActivity.class, start).setup().get();
        click(page.findViewById(R.id.tv_publish_go));
        waitFor(page::isFinishing);
        // Only the result code is handed back. The list itself records the rated item and returns
        // it through the title bar back with code 500 and an evaluationScale extra that names only
        // the rated spec.
        shadowOf(list).receiveResult(start, shadowOf(page).getResultCode(), null);
        click(((TitleView) list.findViewById(R.id.title_view)).getIvBack());
        assertTrue(list.isFinishing());
        assertEquals(500, shadowOf(list).getResultCode());
        String rated = shadowOf(list).getResultIntent().getStringExtra("evaluationScale");
        assertTrue(rated.contains("A级"));
        assertFalse(rated.contains("B级"));
    }

    @Test
    public void aRatingFromTheDetailsUpdatesTheRowOpened() throws Exception {
        market(13300000421L);
        order(1, 3);
        order(2, 3);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView completed = tab(orders, 4);
        // The second row's details are opened; after rating there, only that row loses its button,
        // while row 0 keeps it.
        click(item(completed, 1));
        Intent open = shadowOf(orders).getNextStartedActivity();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, open).setup().get();
        click(details.findViewById(R.id.bt_evaluate));
        Intent start = shadowOf(details).getNextStartedActivity();
        EvaluationOrderActivity page = Robolectric.buildActivity(EvaluationOrderActivity.class, start).setup().get();
        click(page.findViewById(R.id.tv_publish_go));
        waitFor(page::isFinishing);
        // Code 500 with no intent is enough to hide the button on the details page. Its own
        // result, set on back, is then handed to the order list.
        shadowOf(details).receiveResult(start, 500, null);
        assertEquals(View.GONE, details.findViewById(R.id.bt_evaluate).getVisibility());
        click(details.findViewById(R.id.iv_back));
        shadowOf(orders).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals(View.GONE, row(tab(orders, 4), 1, R.id.bt_evaluate).getVisibility());
        assertEquals(View.VISIBLE, row(tab(orders, 4), 0, R.id.bt_evaluate).getVisibility());
    }
}
