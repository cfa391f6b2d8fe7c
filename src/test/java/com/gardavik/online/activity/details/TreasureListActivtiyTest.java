/*
 * Checks a product's reviews as the details page summarises them and as the review list filters
 * and sorts them. The helper `review` adds reviews straight on the test server for a chosen buyer.
 * The helper `texts` reads back the order of reviews the list shows, with an empty string for a
 * review whose text is hidden. One test opens the list from a tag on the details page, then
 * changes the filter tags and the two sort tabs. The other opens the list directly with a filter
 * that matches no review and expects the empty page.
 */
package com.gardavik.online.activity.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.GoodsTestBase;
import com.gardavik.online.R;
import com.gardavik.ui.widget.LoadingView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A product's reviews: the summary on the details page, then the list with its filter tags and
 * sort tabs.
 */
public class TreasureListActivtiyTest extends GoodsTestBase {

    /** Has a buyer review the product's first spec, as the orders flow does after receipt. */
    static void review(String phone, int productId, int star, String text, List<String> pictures) {
        // Only the first entry of the product's scaleList is used, and its id is the spec the
        // review is attached to.
        Map<?, ?> scale = (Map<?, ?>) ((List<?>) server.goods.product(productId).get("scaleList")).get(0);
        // Signing in as the phone's buyer yields the user id, which `byId` turns into the
        // reviewing account.
        server.goods.addEvaluation(server.accounts.byId(login(phone).getUserId()),
                (Integer) scale.get("id"), phone, 2, star, text, null, null, pictures);
    }

    /** The review texts that the list shows, in order ("" for none). */
    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(R.id.tv_evaluation_name);
            // A hidden name view counts as "", so a review with empty text still keeps its place
            // in the order.
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return texts;
    }

    @Test
    public void filtersAndSortsAProductsReviews() {
        int id = publish("13600000011", "铁炮百合", 122, 1, spec("10枝", 500, 1, 18));
        // Only this review has a picture, and it reuses the product's own cImage.
        review("13600000012", id, 5, "很新鲜", List.of(server.goods.product(id).get("cImage").toString()));
        review("13600000013", id, 3, "一般", List.of());
        review("13600000014", id, 4, "", List.of());
        GoodsDetailsActivity page = GoodsDetailsActivityTest.open(id);
        // The details page counts all three reviews, including the one with empty text.
        assertEquals("宝贝评价(3)", GoodsDetailsActivityTest.text(page, R.id.tv_treasure));
        RecyclerView tags = page.findViewById(R.id.rec_evaluation_tag);
        // The first tag counts only the one review that carries a picture.
        assertEquals("有图/视频(1)", ((TextView) row(tags, 0).findViewById(R.id.tv_scale_name)).getText().toString());
        click(row(tags, 0));
        // Tapping the tag only starts the list activity, so it is built here from the same intent,
        // with the tag's filter in it.
        Intent intent = shadowOf(page).getNextStartedActivity();
        TreasureListActivtiy list = Robolectric.buildActivity(TreasureListActivtiy.class, intent).setup().get();
        RecyclerView reviews = list.findViewById(R.id.rec_evaluation);
        // The head becomes visible once the reviews have loaded, so the list is read only after
        // that.
        waitFor(() -> list.findViewById(R.id.con_head).getVisibility() == View.VISIBLE);
        assertEquals(List.of("很新鲜"), texts(reviews));

        RecyclerView filters = list.findViewById(R.id.rec_evaluation_tag);
        click(row(filters, 3));
        waitFor(() -> reviews.getAdapter().getItemCount() == 2);
        // The fourth tag leaves two reviews: the 5-star one and the one with empty text.
        assertEquals(List.of("很新鲜", ""), texts(reviews));
        click(list.findViewById(R.id.tv_sort2));
        // Under the second sort tab the newest review, the one with empty text, comes first.
        waitFor(() -> texts(reviews).get(0).isEmpty());
        click(row(filters, 0));
        waitFor(() -> reviews.getAdapter().getItemCount() == 3);
        // With all three shown under the second sort, the order is 4, 3, then 5 stars, which is
        // newest first.
        assertEquals(List.of("", "一般", "很新鲜"), texts(reviews));
        click(list.findViewById(R.id.tv_sort1));
        // The first sort tab puts the 5-star review on top again.
        waitFor(() -> texts(reviews).get(0).equals("很新鲜"));
        // The first sort gives 5, 4, 3 stars, highest first.
        assertEquals(List.of("很新鲜", "", "一般"), texts(reviews));
    }

    @Test
    public void aFilterWithoutReviewsShowsTheEmptyPage() {
        int id = publish("13600000015", "无图百合", 121, 1, spec("10枝", 500, 1, 18));
        review("13600000016", id, 2, "还行", List.of());
        Bundle extras = new Bundle();
        // The product id is passed as a String extra, not an int.
        extras.putString("goodId", "" + id);
        extras.putString("pType", "0");
        TreasureListActivtiy list = Robolectric.buildActivity(TreasureListActivtiy.class,
                new Intent().putExtras(extras)).setup().get();
        LoadingView loading = list.findViewById(R.id.loading_view);
        // The empty view is null until LoadingView shows its empty state, so it is checked for
        // null before its visibility.
        waitFor(() -> loading.findViewById(R.id.tv_load_empty) != null
                && loading.findViewById(R.id.tv_load_empty).getVisibility() == View.VISIBLE);
        // With no matching review the head stays hidden and the adapter is empty, so no stale rows
        // are left.
        assertEquals(View.GONE, list.findViewById(R.id.con_head).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rec_evaluation)).getAdapter().getItemCount());
    }
}
