/*
 * Drives the category path end to end. Two goods are published with different category numbers
 * (111 and 112), and the category screen is built. Its nested fragments are then searched for the
 * list of kinds. A tap on the first kind records the intent for the goods page, and that page is
 * built from it. The page must list only the tapped kind's good, open a product's details or the
 * cart from a row, and keep the same list after recreation.
 */
package com.gardavik.online.activity.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.GoodsTestBase;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.fragment.SortItemFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * A category's goods: from the category screen's third level to the list of its goods on sale.
 */
public class ClassifyDetailActivityTest extends GoodsTestBase {

    @Test
    public void listsTheGoodsOfATappedCategory() {
        // mine keeps the id that publish returns, because the details intent must carry it later.
        // The second good differs in name, category number and one spec value, so it is the one
        // the goods page must leave out.
        int mine = publish("13600000051", "分类红玫瑰", 111, 1, spec("10枝", 100, 1, 28));
        publish("13600000051", "分类白玫瑰", 112, 1, spec("10枝", 100, 1, 26));
        ProductSortActivity sort = Robolectric.buildActivity(ProductSortActivity.class).setup().get();
        // The first tab, 鲜切花, shows its first kind, 玫瑰, with the kinds under it.
        RecyclerView[] kinds = new RecyclerView[1];
        // A one-element array holds the found list because the lambda can only capture effectively
        // final locals. waitFor re-runs the search until a SortItemFragment has a view.
        waitFor(() -> {
            // Walks three fragment levels: the activity's first fragment, that fragment's child
            // tabs, and each tab's own children.
            for (Fragment tab : sort.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                for (Fragment item : tab.getChildFragmentManager().getFragments()) {
                    // The null check keeps the first match, so a later tab cannot overwrite it. A
                    // fragment without a created view has no list to read yet.
                    if (kinds[0] == null && item instanceof SortItemFragment && item.getView() != null) {
                        kinds[0] = item.getView().findViewById(R.id.rec_data_list);
                    }
                }
            }
            return kinds[0] != null;
        });
        List<String> names = names(kinds[0], R.id.tv_classify_name);
        // Exact list equality means the tab shows these two kinds in this order and nothing else.
        assertEquals(List.of("红玫瑰", "白玫瑰"), names);
        click(row(kinds[0], 0));
        // Under Robolectric the tap only records the intent. It is read back and used to build the
        // goods page, so the page gets exactly the extras the category screen sent.
        Intent intent = shadowOf(sort).getNextStartedActivity();
        ActivityController<ClassifyDetailActivity> controller = Robolectric.buildActivity(ClassifyDetailActivity.class, intent).setup();
        ClassifyDetailActivity detail = controller.get();
        RecyclerView goods = detail.findViewById(R.id.rv_sort_child);
        // The goods load asynchronously, so the adapter must exist and hold a row before any
        // titles are read.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        List<String> titles = names(goods, R.id.tv_sort_child_title);
        assertEquals("分类红玫瑰", titles.get(0));
        // Only the tapped kind's good may appear, so the other published good must be absent.
        assertFalse(titles.contains("分类白玫瑰"));

        click(row(goods, 0));
        Intent details = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The product id extra is compared as a string, so mine + "" turns the int id into text.
        assertEquals(mine + "", details.getStringExtra(GoodsDetailsActivity.KEY_PRODUCT_ID));
        click(row(goods, 0).findViewById(R.id.iv_add_cart));
        // The default false makes a missing isShowCart extra fail the check, so the cart icon must
        // set it to true.
        assertTrue(shadowOf(detail).getNextStartedActivity().getBooleanExtra("isShowCart", false));

        // Rotated: the restored page still lists only the tapped category
        RecyclerView restored = controller.recreate().get().findViewById(R.id.rv_sort_child);
        // recreate destroys and rebuilds the activity from its saved state, so the list has to be
        // waited for again before its titles are read.
        waitFor(() -> restored.getAdapter() != null && restored.getAdapter().getItemCount() > 0);
        List<String> restoredTitles = names(restored, R.id.tv_sort_child_title);
        assertEquals("分类红玫瑰", restoredTitles.get(0));
        assertFalse(restoredTitles.contains("分类白玫瑰"));
    }
}
