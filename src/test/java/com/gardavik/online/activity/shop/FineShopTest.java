/*
 * Tests the featured stores list in FineShopListActivity and a single store's page in
 * FineShopDetailsActivity. Each test signs in a seller to open a store and publish goods, then
 * signs in another user to act on them. Follow counts are read back from the server's store record
 * through followers(). storeRow scrolls the RecyclerView until the store's row is bound, because
 * rows off screen have no view holder. Assertions cover list contents, the intents started with
 * store and product ids, and the results the page returns when it closes.
 */
package com.gardavik.online.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.adapter.FineShopListAdapter;
import com.gardavik.online.constants.ShopApi;
import com.gardavik.online.model.StoreEntity;
import com.gardavik.online.module.ease.chat.ChatActivity;
import com.gardavik.ui.widget.MySearchView;
import com.gardavik.user.login.User;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Featured stores with follow and unfollow (F5) and a store page: products, search, follow, chat
 * (F6).
 */
public class FineShopTest extends ShopTestBase {

    /** The list's row of the store, scrolled into view. */
    static View storeRow(RecyclerView list, int storeId) {
        // Searches the adapter's data by store id, then uses the index found as the adapter
        // position to scroll to.
        List<?> stores = ((FineShopListAdapter) list.getAdapter()).getDataList();
        for (int i = 0; i < stores.size(); i++) {
            if (((StoreEntity) stores.get(i)).getId() == storeId) {
                list.scrollToPosition(i);
                // Idling the main looper lets the RecyclerView lay out after the scroll, so a view
                // holder exists at that position.
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // A store missing from the loaded data fails the test instead of returning null.
        throw new AssertionError("store not listed: " + storeId);
    }

    static int followers(int storeId) {
        // Reads number_concerns from the server's store record, so the check covers what the
        // follow requests saved, not what the screen shows. Casting to Number accepts whatever
        // numeric type the record holds.
        return ((Number) server.shops.store(storeId).get("number_concerns")).intValue();
    }

    @Test
    public void followsAndUnfollowsAFeaturedStore() {
        User seller = signIn("13200000021");
        int storeId = openStore(seller, "精品花坊");
        int product = publish("精品郁金香");
        // Two other users follow through the API directly, so the store starts with 2 followers.
        // That makes 2 + 1 = 3 after the viewer follows and 2 again after unfollowing.
        for (String fan : new String[]{"13200000022", "13200000023"}) {
            signIn(fan);
            answer(OkHttpUtil.createService(ShopApi.class).attStore("" + storeId));
        }
        // A fourth account views the list, so its own follow state starts as not followed.
        signIn("13200000024");
        FineShopListActivity page = Robolectric.buildActivity(FineShopListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rec_data_list);
        waitFor(() -> list.getChildCount() > 0);
        View row = storeRow(list, storeId);
        assertEquals("精品花坊", text(row.findViewById(R.id.tv_shop_name)));
        click(row.findViewById(R.id.tv_att_store));
        // Rows are rebound when the follow answer arrives, so each poll looks the row up again
        // instead of keeping the old view.
        waitFor(() -> text(storeRow(list, storeId).findViewById(R.id.tv_att_store)).equals("Followed"));
        assertEquals(3, followers(storeId));
        click(storeRow(list, storeId).findViewById(R.id.tv_att_store));
        waitFor(() -> text(storeRow(list, storeId).findViewById(R.id.tv_att_store)).equals("Follow"));
        assertEquals(2, followers(storeId));

        // Tapping the row opens the store page with the id as a string extra, while tapping its
        // first picture opens the published product.
        click(storeRow(list, storeId));
        assertEquals("" + storeId, shadowOf(page).getNextStartedActivity().getStringExtra(FineShopDetailsActivity.KEY_STORE_ID));
        RecyclerView pictures = storeRow(list, storeId).findViewById(R.id.rec_pic_list);
        click(pictures.getChildAt(0));
        assertEquals("" + product, shadowOf(page).getNextStartedActivity().getStringExtra(GoodsDetailsActivity.KEY_PRODUCT_ID));
    }

    @Test
    public void aStorePageListsSearchesFollowsAndChats() {
        User seller = signIn("13200000025");
        int storeId = openStore(seller, "店页花坊");
        publish("红玫瑰一扎");
        int tulip = publish("郁金香一扎");
        User buyer = signIn("13200000026");
        // Signs the buyer into chat with the user's getHxID and getHxPsd values, ahead of the chat
        // tap below.
        EMClient.getInstance().login(buyer.getHxID(), buyer.getHxPsd(), IGNORE);
        FineShopDetailsActivity page = Robolectric.buildActivity(FineShopDetailsActivity.class,
                new Intent().putExtra(FineShopDetailsActivity.KEY_STORE_ID, "" + storeId).putExtra("type", 3)).setup().get();
        RecyclerView list = page.findViewById(R.id.rec_data_list);
        // Three children: the store header at position 0 and the two published products.
        waitFor(() -> list.getChildCount() == 3);
        View header = list.getChildAt(0);
        assertEquals("店页花坊", text(header.findViewById(R.id.tv_shop_name)));
        assertEquals("Goods on sale: 2", text(header.findViewById(R.id.tv_shop_count)));
        // The product published last is listed first, at child 1 just after the header.
        assertEquals("郁金香一扎", text(list.getChildAt(1).findViewById(R.id.tv_name)));
        click(list.getChildAt(1));
        assertEquals("" + tulip, shadowOf(page).getNextStartedActivity().getStringExtra(GoodsDetailsActivity.KEY_PRODUCT_ID));

        EditText search = ((MySearchView) page.findViewById(R.id.msv_search)).getEditText();
        search.setText("玫瑰");
        // The search runs on the IME search action, and its result lists only the matching product
        // without the header, so the count drops to 1.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("红玫瑰一扎", text(list.getChildAt(0).findViewById(R.id.tv_name)));
        // Clearing the text brings back the header and both products without another search
        // action.
        search.setText("");
        waitFor(() -> list.getChildCount() == 3);

        // The follow button sits in the header row at child 0, and this buyer becomes the store's
        // first follower.
        click(list.getChildAt(0).findViewById(R.id.tv_att_store));
        waitFor(() -> text(list.getChildAt(0).findViewById(R.id.tv_att_store)).equals("Followed"));
        assertEquals(1, followers(storeId));
        click(list.getChildAt(0).findViewById(R.id.tv_to_chat));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());

        // A back press finishes the page and hands its caller result code 500 with resultData
        // true.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(page.isFinishing());
        assertEquals(500, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("resultData", false));
    }

    @Test
    public void aSecondSearchReplacesTheFirstsResults() {
        User seller = signIn("13250000001");
        int storeId = openStore(seller, "搜索花坊");
        publish("白玫瑰一扎");
        publish("紫郁金香一扎");
        signIn("13250000002");
        FineShopDetailsActivity page = Robolectric.buildActivity(FineShopDetailsActivity.class,
                new Intent().putExtra(FineShopDetailsActivity.KEY_STORE_ID, "" + storeId).putExtra("type", 3)).setup().get();
        RecyclerView list = page.findViewById(R.id.rec_data_list);
        waitFor(() -> list.getChildCount() == 3);
        EditText search = ((MySearchView) page.findViewById(R.id.msv_search)).getEditText();
        search.setText("玫瑰");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The name is checked as well, since the count alone would also match a stale single
        // result.
        waitFor(() -> list.getChildCount() == 1 && text(list.getChildAt(0).findViewById(R.id.tv_name)).equals("白玫瑰一扎"));
        search.setText("郁金香");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second search must replace the first result rather than add to it; the count check
        // after the wait rules out appended rows.
        waitFor(() -> text(list.getChildAt(0).findViewById(R.id.tv_name)).equals("紫郁金香一扎"));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void aClosedStoreIsReportedToTheFollowedList() {
        signIn("13200000027");
        // No store 999 exists; opened with type 3, the page closes and returns dataResult 101 to
        // its caller.
        FineShopDetailsActivity followed = Robolectric.buildActivity(FineShopDetailsActivity.class,
                new Intent().putExtra(FineShopDetailsActivity.KEY_STORE_ID, "999").putExtra("type", 3)).setup().get();
        waitFor(followed::isFinishing);
        assertEquals(101, shadowOf(followed).getResultIntent().getIntExtra("dataResult", 0));
        // Without the type extra, the same missing store ends in a toast rather than a result
        // code.
        FineShopDetailsActivity other = Robolectric.buildActivity(FineShopDetailsActivity.class,
                new Intent().putExtra(FineShopDetailsActivity.KEY_STORE_ID, "999")).setup().get();
        waitFor(other::isFinishing);
        assertEquals("此店铺不存在", ShadowToast.getTextOfLatestToast());
    }
}
