/*
 * Checks the category browser twice: as the Sort tab of the main screen and as the screen the home
 * page starts. The tab helper goes to one pager page and finds its subcategory list, plus the
 * category list in whichever child of the content frame is visible. The first test uses it to
 * select subcategories and to open a category's goods. The second test recreates the screen and
 * reads the lists again.
 */
package com.gardavik.online.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.online.R;
import com.gardavik.online.SellerTestBase;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.MainActivityTest;
import com.gardavik.online.activity.sort.ClassifyDetailActivity;
import com.gardavik.online.activity.sort.ProductSortActivity;
import com.gardavik.ui.widget.TitleView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Categories as the Sort tab and as the screen the home page opens: a tab per top category, its
 * subcategories, their own categories with the goods on sale, and a category's goods.
 */
public class NewSortFragmentTest extends SellerTestBase {

    /** The subcategory list and the category list beside it, on a tab of the sort page. */
    private static RecyclerView[] tab(View page, int index) {
        ViewPager pager = page.findViewById(R.id.view_pager);
        // getItem gives the pager's fragment at that index; requireView throws if that fragment
        // has no view yet, which is why the test idles before calling tab.
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).requireView();
        ViewGroup content = tab.findViewById(R.id.fl_content);
        View shown = null;
        // The content frame can hold several children; the loop keeps the last visible one, and if
        // none is visible, shown stays null and the return line throws.
        for (int i = 0; i < content.getChildCount(); i++) {
            shown = content.getChildAt(i).getVisibility() == View.VISIBLE ? content.getChildAt(i) : shown;
        }
        // Index 0 is the tab's own subcategory list, the first match in the tab view; index 1 is
        // the category list inside the shown child.
        return new RecyclerView[]{tab.findViewById(R.id.rec_data_list), shown.findViewById(R.id.rec_data_list)};
    }

    @Test
    public void browsesCategoriesOnTheSortTab() {
        seller("13711110601", "Sort 601");
        // Publishes one product so that at least one category has goods on sale.
        publish("Sort rose", 111, spec("A", 10, 1, 12, 10, 9));
        MainActivity main = MainActivityTest.main();
        main.findViewById(R.id.ll_sort).performClick();
        MainActivityTest.idle(100);
        View page = main.mCurrentFramgent.getView();
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // Top categories load asynchronously; the page ends with three tabs.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("鲜切花", tabs.getTabAt(0).getText().toString());
        MainActivityTest.idle(100);
        RecyclerView[] lists = tab(page, 0);
        assertEquals("玫瑰", text(row(lists[0], 0).findViewById(R.id.tv_sort_title)));
        // The first subcategory starts selected, so its categories fill the list beside it.
        assertTrue(row(lists[0], 0).findViewById(R.id.tv_sort_title).isSelected());
        assertEquals("红玫瑰", text(row(lists[1], 0).findViewById(R.id.tv_classify_name)));
        // The count must be a positive integer after the prefix: "在售: 12" matches, while "在售: 0"
        // and "在售: 012" do not.
        assertTrue(text(row(lists[1], 0).findViewById(R.id.tv_quantity_on_sale)).matches("在售: [1-9]\\d*"));

        // Selecting the second subcategory changes the shown category list, so tab is called again
        // to find the list that is now visible.
        click(row(lists[0], 1));
        RecyclerView lilies = tab(page, 0)[1];
        assertEquals("铁炮百合", text(row(lilies, 1).findViewById(R.id.tv_classify_name)));
        click(row(lilies, 1));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id and the name of the clicked category travel as intent extras.
        assertEquals(122, detail.getIntExtra("classifyId", 0));
        assertEquals("铁炮百合", detail.getStringExtra("classifyName"));
    }

    @Test
    public void theHomePageOpensTheSameCategoriesAsAScreen() {
        MainActivity main = MainActivityTest.main();
        RecyclerView home = main.findViewById(R.id.rv_home);
        // Row 1 of the home list holds the entry to the full category screen.
        click(row(home, 1).findViewById(R.id.ll_home_sort));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductSortActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent builds the screen, so it sees the same extras the home page sent.
        ActivityController<ProductSortActivity> controller = Robolectric.buildActivity(ProductSortActivity.class, intent).setup();
        ProductSortActivity screen = controller.get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 3);
        // Opened as its own screen, the title shows a back arrow.
        assertEquals(View.VISIBLE, ((TitleView) screen.findViewById(R.id.title_view)).getIvBack().getVisibility());

        // Rotated: the restored first tab still lists its kinds, and the roses under 玫瑰
        ProductSortActivity restored = controller.recreate().get();
        // recreate destroys the activity and builds a new one from its saved state, so the tabs
        // must load again.
        TabLayout restoredTabs = restored.findViewById(R.id.tab_layout);
        waitFor(() -> restoredTabs.getTabCount() == 3);
        RecyclerView kinds = restored.findViewById(R.id.rec_data_list);
        assertEquals("玫瑰", text(row(kinds, 0).findViewById(R.id.tv_sort_title)));
        // On this screen the first list found by id is the subcategory list, and the category list
        // sits in the content frame of that list's parent.
        RecyclerView roses = ((View) kinds.getParent()).findViewById(R.id.fl_content).findViewById(R.id.rec_data_list);
        assertEquals("红玫瑰", text(row(roses, 0).findViewById(R.id.tv_classify_name)));
    }
}
