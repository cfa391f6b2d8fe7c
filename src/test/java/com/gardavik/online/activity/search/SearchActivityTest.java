/*
 * Exercises the search screen against the test server, with goods published by one account and
 * searched by another account or by nobody. search types into the search view's edit text and
 * fires the IME search action, the same route a keyboard's search key takes. waitFor then polls
 * until the answer reaches the adapter. rows returns the adapter's current list object, so a test
 * can tell a fresh answer from a stale one by identity when the row names alone would not change.
 */
package com.gardavik.online.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.GoodsTestBase;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.adapter.search.SearchResultAdapter;
import com.gardavik.ui.widget.MySearchView;
import com.gardavik.user.login.LoginStatus;
import com.gardavik.user.login.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Searching goods: keyword, history and hot words, price sort and the filter drawer.
 */
public class SearchActivityTest extends GoodsTestBase {

    static void search(SearchActivity page, String words) {
        EditText box = ((MySearchView) page.findViewById(R.id.msv_search)).getEditText();
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The rows the results show: each answer brings its own list, even of the same goods. */
    static List<?> rows(RecyclerView results) {
        return ((SearchResultAdapter) results.getAdapter()).getDataList();
    }

    @Test
    public void searchesSortsFiltersAndKeepsHistory() {
        // Two roses match the keyword and the third product does not.
        publish("13600000031", "搜索玫瑰甲", 111, 1, spec("10枝", 100, 1, 30, 10, 25));
        publish("13600000031", "搜索玫瑰乙", 112, 0, spec("10枝", 100, 1, 12));
        publish("13600000031", "搜索发财树", 212, 1, spec("大盆", 10, 1, 99));
        login("13600000032");
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = page.findViewById(R.id.rv_search_result);
        search(page, "搜索玫瑰");
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        // The default order lists the second-published rose first.
        assertEquals(List.of("搜索玫瑰乙", "搜索玫瑰甲"), names(results, R.id.tv_sort_child_title));

        List<?> newest = rows(results);
        click(page.findViewById(R.id.rl_price));
        // Rising price keeps the order the list already has: wait for the sorted answer's rows.
        waitFor(() -> rows(results) != newest && names(results, R.id.tv_sort_child_title).get(0).equals("搜索玫瑰乙"));
        // A second tap reverses the price order, bringing the other rose to the top.
        click(page.findViewById(R.id.rl_price));
        waitFor(() -> names(results, R.id.tv_sort_child_title).get(0).equals("搜索玫瑰甲"));

        // The filter opens in a dialog whose category list loads separately, so the wait checks
        // that the adapter exists.
        click(page.findViewById(R.id.rl_screen));
        RecyclerView categories = dialogView(page, R.id.rv_screen);
        waitFor(() -> categories.getAdapter() != null);
        assertEquals(List.of("鲜切花", "盆栽", "园艺资材"), names(categories, R.id.tv_name));
        click(row(categories, 0).findViewById(R.id.tv_name));
        // Picking the first category and the postage option, then confirming, narrows the results
        // to one rose.
        click(dialogView(page, R.id.tv_postage));
        click(dialogView(page, R.id.tv_confirm));
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("搜索玫瑰甲", names(results, R.id.tv_sort_child_title).get(0));

        // Tapping a row opens goods details; the cart icon opens details too, with isShowCart set
        // to true.
        click(row(results, 0));
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        click(row(results, 0).findViewById(R.id.iv_add_cart));
        assertTrue(shadowOf(page).getNextStartedActivity().getBooleanExtra("isShowCart", false));

        ((MySearchView) page.findViewById(R.id.msv_search)).getEditText().setText("");
        // Emptying the box switches back to the panel with history and hot words.
        RecyclerView history = page.findViewById(R.id.rv_history);
        RecyclerView hot = page.findViewById(R.id.rv_hot);
        // The one search made is now in history and has also become a hot word.
        waitFor(() -> page.findViewById(R.id.ll_search).getVisibility() == View.VISIBLE
                && history.getAdapter().getItemCount() == 1 && names(hot, R.id.tv_name).contains("搜索玫瑰"));
        assertEquals(List.of("搜索玫瑰"), names(history, R.id.tv_name));
        assertTrue(names(hot, R.id.tv_name).contains("搜索玫瑰"));
        // For a signed-in user, clearing empties the history list.
        click(page.findViewById(R.id.tv_histroty_clear));
        waitFor(() -> history.getAdapter().getItemCount() == 0);
        // The filters chosen before still hold.

        List<?> filtered = rows(results);
        // Tapping the hot word searches for it again.
        click(row(hot, names(hot, R.id.tv_name).indexOf("搜索玫瑰")).findViewById(R.id.tv_name));
        // The filtered list of one row still shows until the new search's answer replaces it.
        waitFor(() -> page.findViewById(R.id.rl_result).getVisibility() == View.VISIBLE
                && rows(results) != filtered && results.getAdapter().getItemCount() == 1);
        // The hot word also fills the search box.
        assertEquals("搜索玫瑰", ((MySearchView) page.findViewById(R.id.msv_search)).getEditText().getText().toString());
    }

    @Test
    public void signedOutUsersGetHotWordsButNoHistoryAndSortByStock() {
        publish("13600000033", "库存多肉甲", 221, 1, spec("小盆", 5, 1, 10));
        publish("13600000033", "库存多肉乙", 221, 1, spec("小盆", 80, 1, 10));
        // Signs out so the screen runs without a user.
        UserManager.getInstance().logout(LoginStatus.LOGOUT_EXIT);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = page.findViewById(R.id.rv_search_result);
        // An empty keyword starts no search, and the result area stays hidden.
        search(page, "");
        assertEquals(View.GONE, page.findViewById(R.id.rl_result).getVisibility());
        search(page, "库存多肉");
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        // The first stock tap puts the pot with stock 5 first; the second tap puts the one with
        // stock 80 first.
        click(page.findViewById(R.id.rl_stock));
        waitFor(() -> names(results, R.id.tv_sort_child_title).get(0).equals("库存多肉甲"));
        click(page.findViewById(R.id.rl_stock));
        waitFor(() -> names(results, R.id.tv_sort_child_title).get(0).equals("库存多肉乙"));

        ((MySearchView) page.findViewById(R.id.msv_search)).getEditText().setText("");
        RecyclerView hot = page.findViewById(R.id.rv_hot);
        waitFor(() -> hot.getAdapter().getItemCount() > 0 && names(hot, R.id.tv_name).contains("库存多肉"));
        // Signed-out users keep no history, and clearing it only shows a no-data toast.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        click(page.findViewById(R.id.tv_histroty_clear));
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }
}
