/*
 * Covers the followed-stores list and the favourite-goods list. Each test drives the pages in
 * Robolectric while setting up accounts, stores and goods through the app's own API services on
 * the test server. Pages that a list starts are built by hand from the captured intent. Their
 * result is then delivered back with `receiveResult`, and each list updates from that result. The
 * helper `favourites` counts the favourites the server still holds, so bulk deletes can be checked
 * at the source rather than only on screen. Sign-ins switch the acting user, so the order of the
 * sign-in calls decides who owns, follows or edits each store.
 */
package com.gardavik.online.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.activity.shop.FineShopDetailsActivity;
import com.gardavik.online.activity.shop.ShopTestBase;
import com.gardavik.online.constants.MineApi;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.constants.ShopApi;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.user.login.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Followed stores (F11) and favourite goods with bulk delete (F12).
 */
public class FollowedAndFavouritesTest extends ShopTestBase {

    static int favourites() {
        // The list call goes through the same service the app uses, and its two arguments are
        // passed as they stand.
        BaseDataListModel list = (BaseDataListModel) answer(OkHttpUtil.createService(MineApi.class).getColletList(15, 1));
        // A null product list counts as zero favourites, which is how an empty list is reported
        // here.
        return list.getProductList() == null ? 0 : list.getProductList().size();
    }

    @Test
    public void followedStoresSyncWithTheStorePage() {
        User first = signIn("13200000031");
        int closing = openStore(first, "将关花店");
        User second = signIn("13200000032");
        int open = openStore(second, "常开花店");
        // The product is published while the second seller is signed in, so it belongs to the open
        // store.
        publish("常开玫瑰");
        signIn("13200000033");
        // Following is done through the API as the third user, so the list page starts out with
        // both stores followed.
        answer(OkHttpUtil.createService(ShopApi.class).attStore("" + closing));
        answer(OkHttpUtil.createService(ShopApi.class).attStore("" + open));
        ShopAttActivity page = Robolectric.buildActivity(ShopAttActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rec_data_list);
        waitFor(() -> list.getChildCount() == 2);
        // Both were followed in the same moment: either may come first.
        int o = text(list.getChildAt(0).findViewById(R.id.tv_store_name)).equals("常开花店") ? 0 : 1;
        // Unfollowing from the list updates both the row's label and the store's follower count on
        // the server.
        click(list.getChildAt(o).findViewById(R.id.tv_att_store));
        waitFor(() -> text(list.getChildAt(o).findViewById(R.id.tv_att_store)).equals("Follow"));
        // The open store's follower count drops to 0, since only this user had followed it.
        assertEquals(0, ((Number) server.shops.store(open).get("number_concerns")).intValue());

        // The store page follows it again; the list learns it on the way back.
        click(list.getChildAt(o));
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The store page is built from the captured intent, because Robolectric does not start
        // activities itself.
        FineShopDetailsActivity shop = Robolectric.buildActivity(FineShopDetailsActivity.class, intent).setup().get();
        RecyclerView rows = shop.findViewById(R.id.rec_data_list);
        waitFor(() -> rows.getChildCount() == 2);
        click(rows.getChildAt(0).findViewById(R.id.tv_att_store));
        waitFor(() -> text(rows.getChildAt(0).findViewById(R.id.tv_att_store)).equals("Followed"));
        // The back key makes the store page set its result. That result is then handed to the list
        // page as the answer to the same intent.
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        shadowOf(page).receiveResult(intent, 500, shadowOf(shop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The list row shows "Followed" again, updated from the returned result without a reload.
        assertEquals("Followed", text(list.getChildAt(o).findViewById(R.id.tv_att_store)));

        // The other store was sent back to review meanwhile (its new name is taken): it is closed.
        signIn("13200000031");
        // As the first owner, the test renames the closing store to the other store's name through
        // a multipart post, which puts it back into review.
        post("storeController/updateStore", MultipartBodyFactory.crete().addString("c_store_id", "" + closing)
                .addString("c_store_name", "常开花店"));
        // The test signs back in as the follower before opening the closed store from the list.
        signIn("13200000033");
        click(list.getChildAt(1 - o));
        intent = shadowOf(page).getNextStartedActivity();
        FineShopDetailsActivity closed = Robolectric.buildActivity(FineShopDetailsActivity.class, intent).setup().get();
        // The closed store's page finishes itself without the test doing anything.
        waitFor(closed::isFinishing);
        shadowOf(page).receiveResult(intent, 500, shadowOf(closed).getResultIntent());
        // The toast appears once the list page receives the closed store's result.
        assertEquals("The store is closed, so you can't enter the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAreOpenedAndDeletedInBulk() {
        User seller = signIn("13200000034");
        openStore(seller, "收藏花店");
        int[] goods = {publish("收藏一"), publish("收藏二"), publish("收藏三")};
        signIn("13200000035");
        for (int id : goods) {
            // Each product is added to the favourites in turn, with its id sent as a String.
            answer(OkHttpUtil.createService(OrderApi.class).collectGoods("" + id));
        }
        CommodityCollectionActivity page = Robolectric.buildActivity(CommodityCollectionActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rec_data_list);
        waitFor(() -> list.getChildCount() == 3);
        // The favourite added last lists first.
        assertEquals("收藏三", text(list.getChildAt(0).findViewById(R.id.tv_name)));

        // Un-favourited on its details page: the row goes.
        click(list.getChildAt(0));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("" + goods[2], intent.getStringExtra(GoodsDetailsActivity.KEY_PRODUCT_ID));
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // The selected collect icon shows that the details page has loaded the product's favourite
        // state.
        waitFor(() -> details.findViewById(R.id.iv_collect).isSelected());
        click(details.findViewById(R.id.ll_collect));
        waitFor(() -> !details.findViewById(R.id.iv_collect).isSelected());
        details.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Only the result code is passed back, with no data. That is enough for the list to drop
        // the row.
        shadowOf(page).receiveResult(intent, shadowOf(details).getResultCode(), null);
        waitFor(() -> list.getChildCount() == 2);

        // Management mode puts a checkbox on each row for bulk delete.
        click(page.findViewById(R.id.tv_collect_management));
        CheckBox first = list.getChildAt(0).findViewById(R.id.cb_sku);
        click(first);
        assertTrue(first.isChecked());
        click(page.findViewById(R.id.tv_del));
        waitFor(() -> list.getChildCount() == 1);
        // Deleting the checked first row leaves only the favourite added first.
        assertEquals("收藏一", text(list.getChildAt(0).findViewById(R.id.tv_name)));
        // The server also holds one favourite, so the delete reached the server and not only the
        // screen.
        assertEquals(1, favourites());
        // Select-all ticks every remaining row, so the next delete clears the list.
        click(page.findViewById(R.id.cb_all));
        click(page.findViewById(R.id.tv_del));
        waitFor(() -> favourites() == 0);
        // The stand-in has deleted them before the page's own answer lands.
        waitFor(() -> page.findViewById(R.id.con_foot).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.con_foot).getVisibility());
    }
}
