/*
 * Drives the seller's goods manager in Robolectric against the test server's goods store, checking
 * each tab's list and the stored product record after every action. `list` selects a pager tab and
 * returns that tab's RecyclerView, `tab` reads a tab label with its count, and `stored` reads the
 * product map the server keeps. The first test moves a product off and back on the shelf, restocks
 * and deletes, then recreates the activity. The second edits a product on PublishActivity and
 * follows it through review, rejection and a second publish. Each `waitFor` blocks until the
 * asynchronous reload shows the previous step, so the next step reads settled state.
 */
package com.gardavik.online.activity.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.online.R;
import com.gardavik.online.SellerTestBase;
import com.gardavik.online.activity.MainActivityTest;
import com.gardavik.online.activity.publish.PublishActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The seller's goods: the four tabs with their counts, off and on the shelf, delete, restock, and
 * editing a product on the publish screen, which sends it back to review.
 */
public class GoodsManagerActivityTest extends SellerTestBase {

    /**
     * Selecting the tab and idling 100 ms first gives the pager time to attach that tab's
     * fragment. Without that, `requireView` would throw, because the fragment would not have a
     * view yet.
     */
    private static RecyclerView list(GoodsManagerActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(tab);
        MainActivityTest.idle(100);
        // The list is looked up inside the fragment's own view, because each tab holds a
        // RecyclerView with the same id.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).requireView().findViewById(R.id.mRecyclerView);
    }

    /**
     * The label carries the tab's live count, for example "On sale(2)" with two products listed.
     * `getTabAt` returns null past the last tab, so a wrong index fails here with a
     * NullPointerException.
     */
    private static String tab(GoodsManagerActivity activity, int tab) {
        return String.valueOf(((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).getText());
    }

    /**
     * Reads the server side rather than the screen, so the tests can check fields such as
     * nIsMarketable, scaleList, cFullName and productImage1 directly.
     */
    private static Map<String, Object> stored(int productId) {
        return server.goods.product(productId);
    }

    @Test
    public void takesGoodsOffAndOnTheShelfDeletesAndRestocks() {
        seller("13711110501", "Manage 501");
        int lily = publish("Manager lily", 121, spec("A", 30, 1, 20));
        int rose = publish("Manager rose", 111, spec("A", 50, 1, 10, 10, 8));
        ActivityController<GoodsManagerActivity> controller = Robolectric.buildActivity(GoodsManagerActivity.class).setup();
        GoodsManagerActivity activity = controller.get();
        RecyclerView onSale = list(activity, 0);
        waitFor(() -> onSale.getAdapter().getItemCount() == 2);
        assertEquals("On sale(2)", tab(activity, 0));
        // The rose was published second yet shows in row 0, so the later product lists first.
        assertEquals("Manager rose", text(row(onSale, 0).findViewById(R.id.tv_title)));

        click(row(onSale, 0).findViewById(R.id.bt_down));
        // Taking goods off the shelf needs a confirmation, given by the dialog's right-hand
        // button.
        click(dialogView(activity, R.id.tv_right));
        waitFor(() -> onSale.getAdapter().getItemCount() == 1);
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        assertEquals("On sale(1)", tab(activity, 0));
        assertEquals("Off shelf(1)", tab(activity, 3));
        // Off the shelf is stored as nIsMarketable 0. Back on sale it reads 1, and after a delete
        // it reads 2.
        assertEquals(0, stored(rose).get("nIsMarketable"));

        RecyclerView offShelf = list(activity, 3);
        waitFor(() -> offShelf.getAdapter().getItemCount() == 1);
        // Rows on the off-shelf tab hide the off-shelf button, leaving the on-shelf button in its
        // place.
        assertEquals(View.GONE, row(offShelf, 0).findViewById(R.id.bt_down).getVisibility());
        // Putting goods back on the shelf asks for no confirmation, unlike taking them off.
        click(row(offShelf, 0).findViewById(R.id.bt_up));
        waitFor(() -> offShelf.getAdapter().getItemCount() == 0);
        assertEquals(1, stored(rose).get("nIsMarketable"));
        assertEquals("On sale(2)", tab(activity, 0));

        // restock the lily: 20 more on its spec
        list(activity, 0);
        // The on-sale tab is selected again first, so its list reloads and holds both products
        // before row 1, the lily, is used.
        waitFor(() -> onSale.getAdapter().getItemCount() == 2);
        click(row(onSale, 1).findViewById(R.id.bt_replenishment));
        Intent restock = shadowOf(activity).getNextStartedActivity();
        // The restock screen is started from the intent the button sent, because Robolectric does
        // not launch started activities by itself.
        Activity screen = MainActivityTest.next(activity, restock);
        EditText stock = row(screen.findViewById(R.id.rec_data_list), 0).findViewById(R.id.ed_stock);
        stock.requestFocus();
        stock.setText("20");
        // The screen finishes once the stock is saved, and waiting for that ensures the server has
        // the new value before it is read.
        click(screen.findViewById(R.id.tv_sure));
        waitFor(screen::isFinishing);
        // Entering 20 leaves the first spec's inventory at 50, not 20, so the amount entered is
        // added to the existing stock.
        assertEquals(50, ((Map<?, ?>) ((List<?>) stored(lily).get("scaleList")).get(0)).get("inventory"));

        click(row(onSale, 1).findViewById(R.id.bt_delete));
        click(dialogView(activity, R.id.tv_right));
        waitFor(() -> onSale.getAdapter().getItemCount() == 1);
        // Deleting keeps the product on the server and only marks it with nIsMarketable 2.
        assertEquals(2, stored(lily).get("nIsMarketable"));
        assertEquals("On sale(1)", tab(activity, 0));

        // Rotated: the restored tab still lists only the rose on sale
        GoodsManagerActivity restored = controller.recreate().get();
        // A recreated activity has new fragments and views, so the list is looked up again rather
        // than reusing `onSale`.
        RecyclerView restoredOnSale = list(restored, 0);
        waitFor(() -> restoredOnSale.getAdapter().getItemCount() == 1);
        assertEquals("Manager rose", text(row(restoredOnSale, 0).findViewById(R.id.tv_title)));
    }

    @Test
    public void editsAProductOnThePublishScreenKeepingItsPictures() {
        seller("13711110502", "Manage 502");
        int rose = publish("Edit rose", 111, spec("A", 50, 1, 10));
        // The stored picture is kept so the test can check that saving the edit leaves it
        // unchanged.
        String picture = (String) stored(rose).get("productImage1");
        GoodsManagerActivity activity = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        RecyclerView onSale = list(activity, 0);
        waitFor(() -> onSale.getAdapter().getItemCount() == 1);
        click(row(onSale, 0).findViewById(R.id.bt_edit));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The edit intent tells the publish screen which tab the product came from, through the
        // tabType extra.
        assertEquals("在售", intent.getStringExtra("tabType"));
        PublishActivity page = (PublishActivity) MainActivityTest.next(activity, intent);
        EditText title = page.findViewById(R.id.et_title);
        // The filled title and the visible spec list show that the product's details have arrived
        // on the publish screen.
        waitFor(() -> title.length() > 0 && page.findViewById(R.id.rec_data_list).getVisibility() == View.VISIBLE);
        assertEquals("Edit rose", title.getText().toString());
        // The picture counter shows the product's one stored picture.
        assertEquals("1/6", text(page.findViewById(R.id.tv_picture_size)));
        // the category's name shows once the category tree has come
        waitFor(() -> text(page.findViewById(R.id.tv_sort_value)).equals("鲜切花 玫瑰 红玫瑰"));

        title.setText("Edit rose, B grade");
        ((EditText) page.findViewById(R.id.et_goods_describe)).setText("B级玫瑰");
        ((EditText) page.findViewById(R.id.et_logistics_info)).setText("自提");
        // Publishing an edit first opens a dialog, which the next step confirms.
        click(page.findViewById(R.id.tv_publish_go));
        // an edit goes back to the platform's review, which the screen says first
        click(dialogView(page, R.id.tv_right));
        waitFor(page::isFinishing);
        assertEquals("Edit rose, B grade", stored(rose).get("cFullName"));
        // The picture URL is unchanged after the edit, so saving keeps the existing pictures
        // rather than uploading new ones.
        assertEquals(picture, stored(rose).get("productImage1"));

        // in review until the platform rejects it
        GoodsManagerActivity again = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        // A fresh manager activity is opened, so its tabs load after the edit and show the product
        // under review.
        RecyclerView inReview = list(again, 1);
        waitFor(() -> inReview.getAdapter().getItemCount() == 1);
        assertEquals("Under review(1)", tab(again, 1));
        // The server rejects the product, so it moves to the rejected tab.
        server.goods.review(rose, false);
        RecyclerView rejected = list(again, 2);
        waitFor(() -> rejected.getAdapter().getItemCount() == 1);
        assertEquals("Edit rose, B grade", text(row(rejected, 0).findViewById(R.id.tv_title)));

        // published again from the rejected tab, it goes back to review and leaves that tab
        click(row(rejected, 0).findViewById(R.id.bt_edit));
        PublishActivity republish = (PublishActivity) MainActivityTest.next(again, shadowOf(again).getNextStartedActivity());
        // the product, its specs and its category have come
        waitFor(() -> text(republish.findViewById(R.id.et_title)).equals("Edit rose, B grade")
                && republish.findViewById(R.id.rec_data_list).getVisibility() == View.VISIBLE
                && text(republish.findViewById(R.id.tv_sort_value)).equals("鲜切花 玫瑰 红玫瑰"));
        // Publishing from the rejected tab finishes the screen with no dialog step between.
        click(republish.findViewById(R.id.tv_publish_go));
        waitFor(republish::isFinishing);
        // Selecting tab 1 and then tab 2 makes the rejected tab reload, so it drops the
        // republished product.
        list(again, 1);
        list(again, 2);
        waitFor(() -> rejected.getAdapter().getItemCount() == 0);
    }
}
