/*
 * Builds orders with OrderTestBase helpers and rates items by posting straight to the server as
 * the buyer. It then checks the evaluation centre's tabs: pType 0 is opened for the buyer's views
 * and pType 1, after asSeller, for the seller's. tab() clicks a tab header and waits until the
 * resumed fragment's list has rows or shows its empty view, so every count is read after the list
 * has answered. server.goods lets the tests reject a review and read what the server stored.
 */
package com.gardavik.online.activity.to;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.activity.order.EvaluationOrderActivity;
import com.gardavik.online.activity.order.OrderActivity;
import com.gardavik.online.activity.order.OrderTestBase;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.ui.base.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The evaluation centre (E14, E15): the buyer's items to rate, rated and rejected, deleting a
 * review; the seller's reviews to reply to and the reply.
 */
public class EvaluatedOrAnswerActivityTest extends OrderTestBase {

    /**
     * Builds a fresh centre with the given pType extra, so its lists are fetched anew.
     */
    static EvaluatedOrAnswerActivity centre(int pType) {
        return Robolectric.buildActivity(EvaluatedOrAnswerActivity.class,
                new Intent().putExtra("pType", pType)).setup().get();
    }

    /** The list of the centre's tab (tv_to1, tv_to2, tv_to3), once its answer has come. */
    static RecyclerView tab(EvaluatedOrAnswerActivity activity, int tabId) {
        // The click switches the shown fragment. Only the resumed BaseFragment is the visible tab,
        // so paused tabs still held by the manager are skipped.
        click(activity.findViewById(tabId));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isResumed()) {
                RecyclerView list = fragment.requireView().findViewById(R.id.rec_data_list);
                // The wait ends on either a bound row or the empty view, so an empty tab also ends
                // it.
                waitFor(() -> list.getChildCount() > 0 || fragment.requireView().findViewById(R.id.tv_load_empty) != null);
                return list;
            }
        }
        throw new AssertionError("no tab shows");
    }

    /** The buyer rates the first item of the order, outside the app. */
    void rate(OrderEntity order, String text) throws Exception {
        // Posts a five-star review of the order's first item as the buyer, without going through
        // the app's rating page.
        post(buyer, "evaluationContrller/addEvalution", "orderItemId", "" + order.getOrderItem().get(0).getOrderItemId(),
                "star", "5", "evaluation", text);
    }

    @Test
    public void listsItemsToRateAndRatedAndDeletesAReview() throws Exception {
        market(13300000501L);
        order(1, 3);
        order(2, 3);
        List<OrderEntity> orders = orders();
        // Only the second order is rated, so when the centre opens one item is waiting to be rated
        // and one is already rated.
        rate(orders.get(1), "很好");
        ActivityController<EvaluatedOrAnswerActivity> controller = Robolectric.buildActivity(EvaluatedOrAnswerActivity.class,
                new Intent().putExtra("pType", 0)).setup();
        EvaluatedOrAnswerActivity activity = controller.get();
        RecyclerView toRate = tab(activity, R.id.tv_to1);
        assertEquals(1, toRate.getAdapter().getItemCount());
        // Tab headers carry their counts in parentheses.
        assertEquals("To be evaluated(1)", text(activity, R.id.tv_to1));
        assertEquals("Evaluated(1)", text(activity, R.id.tv_to2));

        click(row(toRate, 0, R.id.tv_evaluation));
        // The centre is paused while the rating page runs. The page finishes itself after
        // publishing, and its result is then handed back by hand with code 500 and no data before
        // the centre resumes.
        controller.pause();
        Intent start = shadowOf(activity).getNextStartedActivity();
        EvaluationOrderActivity page = Robolectric.buildActivity(EvaluationOrderActivity.class, start).setup().get();
        click(page.findViewById(R.id.tv_publish_go));
        waitFor(page::isFinishing);
        shadowOf(activity).receiveResult(start, 500, null);
        controller.resume();

        RecyclerView rated = tab(activity, R.id.tv_to2);
        // With the first item now rated through the page as well, both reviews are in the rated
        // tab.
        assertEquals(2, rated.getAdapter().getItemCount());
        click(row(rated, 1, R.id.tv_del_evaluation));
        // Deleting asks for confirmation, and tv_right confirms it.
        click(dialogView(activity, R.id.tv_right));
        waitFor(() -> rated.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The delete must also remove the stored review of the second order's item, so
        // evaluationFor returns null.
        assertNull(server.goods.evaluationFor("" + orders.get(1).getOrderItem().get(0).getOrderItemId()));

        // Rotated: the restored page is still the rated tab, with the review left
        RecyclerView restored = tab(controller.recreate().get(), R.id.tv_to2);
        // The recreated page must reload the rated tab with the one review left, and that row
        // still offers delete.
        assertEquals(1, restored.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(restored, 0, R.id.tv_del_evaluation).getVisibility());

        // The platform's review step rejects the review left: it moves to the rejected tab with its reason.
        Map<String, Object> left = server.goods.evaluationFor("" + orders.get(0).getOrderItem().get(0).getOrderItemId());
        // Passing false with a reason rejects the review. The id comes from the map the server
        // stored.
        server.goods.reviewEvaluation((int) left.get("id"), false, "图片与商品不符");
        // A new centre is built so its lists are fetched after the rejection.
        EvaluatedOrAnswerActivity again = centre(0);
        RecyclerView rejected = tab(again, R.id.tv_to3);
        assertEquals(1, rejected.getAdapter().getItemCount());
        assertEquals("Rejected(1)", text(again, R.id.tv_to3));
        // With no rated reviews left, the rated header shows no parentheses at all, not a count of
        // 0.
        assertEquals("Evaluated", text(again, R.id.tv_to2));
        // The rejected row shows the reason at the end of its seller-reply text.
        assertTrue(((TextView) row(rejected, 0, R.id.tv_seller_reply)).getText().toString().endsWith("图片与商品不符"));
        asSeller();
        EvaluatedOrAnswerActivity seller = centre(1);
        tab(seller, R.id.tv_to3);
        // The rejected review also counts in the seller's own rejected tab.
        assertEquals("Rejected(1)", text(seller, R.id.tv_to3));
    }

    @Test
    public void afterARatingElsewhereTheCentreStillLoadsItsFirstTab() throws Exception {
        market(13300000511L);
        order(1, 3);
        order(1, 3);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        click(row(tab(orders, 4), 0, R.id.bt_evaluate));
        EvaluationOrderActivity page = Robolectric.buildActivity(EvaluationOrderActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        click(page.findViewById(R.id.tv_publish_go));
        waitFor(page::isFinishing);
        EvaluatedOrAnswerActivity activity = centre(0);
        // One of the two orders was rated from the order list, so the centre's first tab still
        // loads and shows the other order as waiting to be rated.
        assertEquals(1, tab(activity, R.id.tv_to1).getAdapter().getItemCount());
    }

    @Test
    public void theSellerRepliesToAReview() throws Exception {
        market(13300000521L);
        order(3, 3);
        OrderEntity order = orders().get(0);
        // The buyer rates the item, and the test then acts as the seller, whose first tab must
        // show that one review waiting for a reply.
        rate(order, "颜色很正");
        asSeller();
        EvaluatedOrAnswerActivity activity = centre(1);
        RecyclerView toReply = tab(activity, R.id.tv_to1);
        assertEquals("Pending reply(1)", text(activity, R.id.tv_to1));
        click(row(toReply, 0, R.id.tv_evaluation));
        // The to-reply row starts ToAnswerActivity, which lists the item's reviews, here exactly
        // one.
        ToAnswerActivity answers = Robolectric.buildActivity(ToAnswerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView reviews = answers.findViewById(R.id.rec_data_list);
        waitFor(() -> reviews.getChildCount() == 1);
        assertEquals("颜色很正", ((TextView) row(reviews, 0, R.id.tv_evaluation_name)).getText().toString());
        // Reply opens a dialog with an input field, and tv_right sends what was typed.
        click(row(reviews, 0, R.id.tv_evaluation_reply));
        ((EditText) dialogView(answers, R.id.ed_input_answer)).setText("谢谢惠顾");
        click(dialogView(answers, R.id.tv_right));
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> review = server.goods.evaluationFor("" + order.getOrderItem().get(0).getOrderItemId());
        // The server stores replies as a list of maps, so the single reply must be its only entry.
        assertEquals(List.of(Map.of("replyContent", "谢谢惠顾")), review.get("reply"));
    }
}
