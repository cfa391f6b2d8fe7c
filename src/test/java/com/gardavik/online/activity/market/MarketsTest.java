/*
 * Walks the market screens in Robolectric: country and province maps that answer taps with a
 * popup, the market lists, and a market's halls and stalls. The helper `tap` sends a touch at a
 * point of the map's own drawing. The helper `popup` reads the last popup window shown. The
 * helpers `page` and `shownStalls` find fragments inside the host activity, because the map, list
 * and hall screens are fragments rather than activities. Maps are tapped only after their private
 * itemList has filled, and each popup's detail button leads to the next level: a country activity,
 * the China map, a province's cities, then a city's markets.
 */
package com.gardavik.online.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.online.R;
import com.gardavik.online.activity.shop.FineShopDetailsActivity;
import com.gardavik.online.activity.shop.OpenShopActivity;
import com.gardavik.online.activity.shop.ShopTestBase;
import com.gardavik.online.fragment.MarketShopSitFragment;
import com.gardavik.user.login.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * Markets: the world and China maps and the market list (F8), a country's markets (F9), a
 * market's halls and stalls with an application for a stall (F10).
 */
public class MarketsTest extends ShopTestBase {

    /** A tap on the map at a point of its own drawing (before the view scales it). */
    static void tap(View map, float x, float y) {
        // The map view draws at its own scale, so drawing coordinates are multiplied by the
        // private scale field to get screen pixels. For example, a scale of 2 turns (505, 120)
        // into (1010, 240).
        float scale = ReflectionHelpers.getField(map, "scale");
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * scale, y * scale, 0));
        // The up event comes 50 ms after the down event at the same point, so the view treats the
        // pair as a tap. Idling the main looper then runs the tap's handler, which shows the
        // popup.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x * scale, y * scale, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View popup() {
        // Reads whichever popup window opened last, so each call must follow the tap whose popup
        // it means. If no popup has opened, the next line throws a NullPointerException.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        // Returns the first attached fragment of the type, or fails the test when there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The stalls of the hall whose tab is chosen. */
    static RecyclerView shownStalls(FragmentActivity activity) {
        for (Fragment hall : activity.getSupportFragmentManager().getFragments()) {
            // Each hall is its own fragment and only the chosen one is visible, so the non-hidden
            // one is taken. Looking up rv_sit_list on the activity could return another hall's
            // list.
            if (hall instanceof MarketShopSitFragment && !hall.isHidden()) {
                return hall.requireView().findViewById(R.id.rv_sit_list);
            }
        }
        throw new AssertionError("no hall shows");
    }

    @Test
    public void findsAMarketThroughTheWorldAndChinaMaps() {
        NewMarketActivity activity = Robolectric.buildActivity(NewMarketActivity.class).setup().get();
        View global = page(activity, MarketGlobalFragment.class).requireView();
        RecyclerView countries = global.findViewById(R.id.rec_data_list);
        // Five country rows in the list show that the global data has arrived.
        waitFor(() -> countries.getChildCount() == 5);
        View world = global.findViewById(R.id.svg_map_view);
        // A tap before the map's items are parsed hits no region, so the test waits for itemList
        // to be non-empty.
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(world, "itemList")).isEmpty());
        tap(world, 505, 120);
        assertEquals("France", text(popup().findViewById(R.id.tv_market_name)));
        assertEquals("Market 1 individual", text(popup().findViewById(R.id.tv_market_count)));
        click(popup().findViewById(R.id.tv_market_detail));
        Intent country = shadowOf(activity).getNextStartedActivity();
        // A plain country's details start a separate activity with the country's root id as a
        // String extra.
        assertEquals("3318", country.getStringExtra("rootId"));

        // China's details lead to the China map.
        tap(world, 791, 151);
        assertEquals("China", text(popup().findViewById(R.id.tv_market_name)));
        click(popup().findViewById(R.id.tv_market_detail));
        // China's details do not start an activity; they swap the MarketMapFragment into the same
        // host.
        MarketMapFragment mapPage = page(activity, MarketMapFragment.class);
        View map = mapPage.requireView().findViewById(R.id.my_map_view);
        RecyclerView provinces = mapPage.requireView().findViewById(R.id.rec_data_list);
        waitFor(() -> provinces.getChildCount() == 3);
        assertEquals("China there are already  3 strength market to join", text(mapPage.requireView().findViewById(R.id.tv_market_head)));
        // The China map shows one drawn item per province, 34 in all, once it has loaded.
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(map, "itemList")).size() == 34);
        tap(map, 504, 483);
        assertEquals("广东省", text(popup().findViewById(R.id.tv_market_name)));
        click(popup().findViewById(R.id.tv_market_detail));
        // Choosing a province retitles the screen and reloads both the list and the map with that
        // province's cities, two of each.
        waitFor(() -> text(activity, R.id.tv_title_view).equals("广东省"));
        waitFor(() -> provinces.getChildCount() == 2);
        waitFor(() -> ((List<?>) ReflectionHelpers.getField(map, "itemList")).size() == 2);
        tap(map, 193, 284);
        assertEquals("Market 1 individual", text(popup().findViewById(R.id.tv_market_count)));
        // Tapping the first city row replaces the map with MarketListFragment for that city.
        click(provinces.getChildAt(0));

        // The city's markets on the list page.
        MarketListFragment listPage = page(activity, MarketListFragment.class);
        RecyclerView markets = listPage.requireView().findViewById(R.id.rec_market_list);
        waitFor(() -> markets.getChildCount() == 1);
        assertEquals("广东省 广州市", text(listPage.requireView().findViewById(R.id.tv_provice)));
        assertEquals("岭南花卉批发市场", text(markets.getChildAt(0).findViewById(R.id.tv_market_title)));
        click(markets.getChildAt(0));
        // Opening a market passes its id as an int extra, here 58.
        assertEquals(58, shadowOf(activity).getNextStartedActivity().getIntExtra(MarketDetailsActivity.KEY_MARKET_ID, 0));
    }

    @Test
    public void aCountrysMarketsRefreshAndFilterByArea() throws InterruptedException {
        // the area filter acts for a signed-in user only
        signIn("13200000052");
        NewMarketActivity activity = Robolectric.buildActivity(NewMarketActivity.class).setup().get();
        View world = page(activity, MarketGlobalFragment.class).requireView().findViewById(R.id.svg_map_view);
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(world, "itemList")).isEmpty());
        tap(world, 235, 147);
        click(popup().findViewById(R.id.tv_market_detail));
        // The country's markets open in MarketActivity, taken from the intent the map started.
        MarketActivity page = next(activity, MarketActivity.class);
        RecyclerView markets = page.findViewById(R.id.rv_market_list);
        waitFor(() -> markets.getChildCount() == 1);
        // The country name is the title view's second child.
        assertEquals("United States", text(((ViewGroup) page.findViewById(R.id.title_view)).getChildAt(1)));
        assertEquals("New York Flower Market", text(markets.getChildAt(0).findViewById(R.id.tv_market_title)));

        // Pulled down: the first page again, with more pages to load.
        SmartRefreshLayout refresh = page.findViewById(R.id.custom_refresh_layout);
        refresh.autoRefresh();
        // It closes up to 300 ms (wall clock) after it opened, posted by the clock the looper runs.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
        // After a pull to refresh, the footer's no-more-data flag is cleared, so further pages can
        // still load.
        assertFalse(ReflectionHelpers.getField(refresh, "mFooterNoMoreData"));
        assertEquals(1, markets.getChildCount());
        assertEquals("New York Flower Market", text(markets.getChildAt(0).findViewById(R.id.tv_market_title)));

        // The area filter: 浙江省, 杭州市.
        waitFor(DistrictHelper.getInstance()::isInited);
        click(page.findViewById(R.id.rl_area));
        RecyclerView provinces = page.findViewById(R.id.rv_province);
        // The fourth province row is picked here, and its city list fills in once the looper has
        // run.
        provinces.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        ((RecyclerView) page.findViewById(R.id.rv_city)).getChildAt(1).performClick();
        // Picking a city reloads the markets for that area and leaves just one.
        waitFor(() -> markets.getChildCount() == 1 && text(markets.getChildAt(0).findViewById(R.id.tv_market_title)).equals("西湖花木城"));
        assertEquals("浙江省 杭州市", text(page, R.id.tv_provice));
        click(markets.getChildAt(0));
        assertEquals(59, shadowOf(page).getNextStartedActivity().getIntExtra(MarketDetailsActivity.KEY_MARKET_ID, 0));
    }

    @Test
    public void aMarketsHallsAndAnApplicationForAStall() {
        // The signed-in seller has no store yet, which the stall tap below depends on.
        User seller = signIn("13200000051");
        MarketDetailsActivity page = Robolectric.buildActivity(MarketDetailsActivity.class,
                new Intent().putExtra(MarketDetailsActivity.KEY_MARKET_ID, 58)).setup().get();
        waitFor(() -> text(page, R.id.tv_address).equals("广东省广州市天河区花城大道1号"));
        assertEquals("13900000058", text(page, R.id.tv_phone));
        RecyclerView halls = page.findViewById(R.id.rv_location_title);
        assertEquals("二号馆", text(halls.getChildAt(1).findViewById(R.id.tv_name)));
        RecyclerView stalls = page.findViewById(R.id.rv_sit_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling binds the first hall's stalls, four rows in all.
        assertEquals(4, stalls.getChildCount());
        click(stalls.getChildAt(0));
        // An occupied stall opens that store's page, identified by a String store id.
        assertEquals("101", shadowOf(page).getNextStartedActivity().getStringExtra(FineShopDetailsActivity.KEY_STORE_ID));

        // No store yet: the stall asks for one first.
        click(stalls.getChildAt(2));
        // A free stall tapped without a store shows a toast and sends the user to open a store.
        assertEquals("The store has not been opened. Please open the store first", ShadowToast.getTextOfLatestToast());
        assertEquals(OpenShopActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        openStore(seller, "入驻花店");
        click(halls.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        // After hall two is chosen, its stalls are read from the visible hall fragment, not from
        // the first hall's list.
        RecyclerView hallTwo = shownStalls(page);
        assertEquals(2, hallTwo.getChildCount());
        click(hallTwo.getChildAt(1));
        // The stall's dialog is shown as a DialogFragment tagged "TDialog", so the test waits for
        // it to be attached before reading its view.
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("TDialog") != null);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TDialog");
        click(dialog.requireView().findViewById(R.id.tv_mine_see));
        // A fresh activity loads the market again from the server, so the checks that follow show
        // that the application was stored, not just drawn.
        ActivityController<MarketDetailsActivity> controller = Robolectric.buildActivity(MarketDetailsActivity.class,
                new Intent().putExtra(MarketDetailsActivity.KEY_MARKET_ID, 58)).setup();
        MarketDetailsActivity again = controller.get();
        waitFor(() -> text(again, R.id.tv_address).equals("广东省广州市天河区花城大道1号"));
        click(((RecyclerView) again.findViewById(R.id.rv_location_title)).getChildAt(1));
        // The stall is locked now, and a tap does nothing.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView locked = shownStalls(again);
        ImageView icon = locked.getChildAt(1).findViewById(R.id.iv_type);
        // The stall's icon is checked by the resource it was created from, which is the locked
        // image.
        assertEquals(R.mipmap.ic_market_suoding_language, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(locked.getChildAt(1));
        // Tapping a locked stall starts no activity.
        assertNull(shadowOf(again).getNextStartedActivity());

        // Rotated: the restored hall still lists its two stalls, the applied one locked
        RecyclerView restored = shownStalls(controller.recreate().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, restored.getChildCount());
        ImageView restoredIcon = restored.getChildAt(1).findViewById(R.id.iv_type);
        assertEquals(R.mipmap.ic_market_suoding_language, shadowOf(restoredIcon.getDrawable()).getCreatedFromResId());
    }
}
