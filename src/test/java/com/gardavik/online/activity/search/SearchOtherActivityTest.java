/*
 * Opens the home page's curated lists the way the home page does. open starts each list through a
 * static starter from a bare Activity, builds the started screen from its Intent, and waits for
 * the first page. Recording sales on one product makes it lead the recommended list, and a
 * later-published product leads new arrivals. A tag list is checked for which goods it includes.
 * The area picker is then driven with delays, since it ignores show and hide taps that come within
 * 300 ms of the last.
 */
package com.gardavik.online.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.online.GoodsTestBase;
import com.gardavik.online.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Curated lists from the home page: recommended (best sellers first), new arrivals (newest
 * first) and a tag's goods, with the ship-from filter.
 */
public class SearchOtherActivityTest extends GoodsTestBase {

    /** Opens the list the way the home page does, and waits for its first page. */
    static SearchOtherActivity open(Consumer<Activity> start) {
        // The starters need only an Activity to launch from; its shadow records the Intent they
        // start.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(home);
        SearchOtherActivity page = Robolectric.buildActivity(SearchOtherActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_search_result);
        // Waits for at least one row, so a list that loads empty times out here.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return page;
    }

    static List<String> names(SearchOtherActivity page) {
        return names(page.findViewById(R.id.rv_search_result), R.id.tv_sort_child_title);
    }

    /** Taps a row of one of the area picker's lists, by its name. */
    static void pick(SearchOtherActivity page, int listId, String name) {
        RecyclerView list = page.findViewById(listId);
        // Finds the row by the titles currently shown, so the list must already contain that name.
        slowly(row(list, names(list, R.id.tv_title).indexOf(name)).findViewById(R.id.tv_title));
    }

    /** A tap at a person's pace: the area picker ignores a show or hide within 300 ms of the last. */
    static void slowly(View view) {
        try {
            // 350 ms clears the picker's 300 ms window with some margin.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being ignored.
            throw new AssertionError(e);
        }
        click(view);
    }

    @Test
    public void listsBestSellersNewArrivalsAndATagsGoods() {
        int rose = publish("13600000041", "精选月季", 111, 1, spec("10枝", 100, 1, 20));
        publish("13600000041", "新到绿萝", 211, 1, spec("小盆", 100, 1, 9));
        // Reads the rose's first spec from the server and records 3 sold on it, so the rose ranks
        // above the pot among best sellers.
        Map<?, ?> scale = (Map<?, ?>) ((List<?>) server.goods.product(rose).get("scaleList")).get(0);
        server.goods.sell((Integer) scale.get("id"), 3);

        List<String> chosen = names(open(SearchOtherActivity::startActivityByChoice));
        assertTrue(chosen.indexOf("精选月季") < chosen.indexOf("新到绿萝"));
        assertEquals("新到绿萝", names(open(SearchOtherActivity::startActivityByNew)).get(0));

        // The tag list's title bar shows the name passed in. The list includes the pot and not the
        // rose.
        SearchOtherActivity tag = open(home -> SearchOtherActivity.startActivityByTag(home, "2", "办公绿植"));
        assertEquals("办公绿植", ((TextView) tag.findViewById(R.id.tv_title_view)).getText().toString());
        assertTrue(names(tag).contains("新到绿萝"));
        assertFalse(names(tag).contains("精选月季"));

        // The area picker needs the district data loaded before it is opened.
        waitFor(DistrictHelper.getInstance()::isInited);
        slowly(tag.findViewById(R.id.rl_area));
        // Choosing a province and then 全部 for the county filters by province alone; no goods ship
        // from there, so the list empties.
        pick(tag, R.id.rv_province, "浙江省");
        pick(tag, R.id.rv_county, "全部");
        RecyclerView list = tag.findViewById(R.id.rv_search_result);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("浙江省", ((TextView) tag.findViewById(R.id.tv_area)).getText().toString());
        slowly(tag.findViewById(R.id.rl_area));
        // A full province, city and county pick brings the pot back and closes the picker.
        pick(tag, R.id.rv_province, "广东省");
        pick(tag, R.id.rv_city, "广州市");
        pick(tag, R.id.rv_county, "天河区");
        waitFor(() -> names(tag).contains("新到绿萝"));
        assertEquals(View.GONE, tag.findViewById(R.id.area_view).getVisibility());
    }
}
