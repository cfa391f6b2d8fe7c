/*
 * Drives the home tab against the server the test base holds. A seller publishes sixteen goods and
 * a second user follows that store; the test then waits until every feed section has answered
 * before it checks the rows. It then loads another page of new goods through the refresh layout,
 * and checks that the search field and the chat icon start their screens. A second test claims the
 * new-user gift coupons and checks that the dialog does not come back on a later start.
 */
package com.gardavik.online.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.R;
import com.gardavik.online.SellerTestBase;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.MainActivityTest;
import com.gardavik.online.activity.search.SearchActivity;
import com.gardavik.online.activity.talk.ConversationListActivity;
import com.gardavik.online.adapter.HomeAdapter;
import com.gardavik.online.constants.ShopApi;
import com.gardavik.online.model.HomeEntity;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;

/**
 * The home tab: banners, notices, featured and new goods in pages, tags, stores and the first
 * market, from the stand-in; the search box and the chat icon.
 */
public class HomeFragmentTest extends SellerTestBase {

    @Test
    public void showsTheFeedAndPagesTheNewGoods() {
        seller("13711110101", "Home Feed Store");
        // Sixteen goods, because the first page of new goods holds fifteen rows: rose 1 is
        // published first and only shows up after loading more.
        for (int i = 1; i <= 16; i++) {
            publish("Home rose " + i, 111, spec("A", 100, 1, 9.5));
        }
        // Reads the seller's store id by the signed-in user's id before the next login replaces
        // that user.
        String store = String.valueOf(server.shops.storeOf(UserManager.getInstance().getUser().getUserId()).get("id"));
        login("13711110102", "");
        // the home page shows the most followed stores
        answer(OkHttpUtil.createService(ShopApi.class).attStore(store));
        MainActivity main = MainActivityTest.main();
        RecyclerView list = main.findViewById(R.id.rv_home);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        List<HomeEntity> data = adapter.getDataList();
        // banners, notices, featured goods and tags come in answers of their own
        waitFor(() -> data.size() == 6 + 15 && data.get(5).marketEntity != null && data.get(4).maximumReducibleList != null
                && data.get(0).bannerEntityList != null && data.get(1).baiKeList != null
                && data.get(2).choiceList != null && data.get(3).homeTagList != null);
        // Rows 0 to 5 are banners, notices, featured goods, tags, most followed stores and the
        // market, and new goods start at row 6, so row 6 holds the newest product, rose 16.
        assertEquals(3, data.get(0).bannerEntityList.size());
        assertEquals("Home rose 16", text(row(list, 6).findViewById(R.id.tv_name)));
        // The spec price of 9.5 is shown with two decimals.
        assertEquals("9.50", text(row(list, 6).findViewById(R.id.tv_price)));
        assertEquals("(Flower)玫瑰: 爱情与美好", text(row(list, 1).findViewById(R.id.tv_baike)));
        // The featured list holds at least as many goods as this test published; seeded goods may
        // add more.
        assertTrue(data.get(2).choiceList.size() >= 16);
        // the seeded goods' platform flags: one kept off the home feed, one with the boutique badge
        assertTrue(data.get(2).choiceList.stream().noneMatch(p -> "青瓷兰花盆".equals(p.getName())));
        assertTrue(data.get(2).choiceList.stream().anyMatch(p -> "兰花专用有机肥".equals(p.getName()) && p.getIsBoutique() == 1));
        assertEquals("情人节玫瑰", data.get(3).homeTagList.get(0).getTagName());
        assertTrue(data.get(4).maximumReducibleList.stream().anyMatch(shop -> "Home Feed Store".equals(shop.getcStoreName())));

        ((SmartRefreshLayout) main.findViewById(R.id.srl_layout)).autoLoadMore();
        // Loading more appends the next page of new goods, so the list grows past 21 rows and the
        // oldest product, rose 1, appears.
        waitFor(() -> data.size() > 6 + 15);
        assertTrue(data.stream().anyMatch(e -> e.productEntity != null && "Home rose 1".equals(e.productEntity.getName())));

        ViewGroup search = main.findViewById(R.id.msv_search);
        // The search view holds its text field as one of its children, so the loop clicks
        // whichever child is an EditText instead of looking it up by id.
        for (int i = 0; i < search.getChildCount(); i++) {
            if (search.getChildAt(i) instanceof EditText) {
                click(search.getChildAt(i));
            }
        }
        // getNextStartedActivity consumes the recorded intent, so the next check sees only the
        // start of the chat screen.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.iv_talk));
        assertEquals(ConversationListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewUserTakesTheGiftPackOnce() {
        // A fresh user with no earlier claim, so the main screen offers the gift pack; once it is
        // taken, the server records two coupons under this user's id.
        User user = login("13711110111", "");
        MainActivity main = MainActivityTest.main();
        waitFor(() -> dialogView(main, R.id.view_receive_gift) != null);
        click(dialogView(main, R.id.view_receive_gift));
        waitFor(() -> dialogView(main, R.id.tv_sure_gift) != null);
        RecyclerView coupons = (RecyclerView) dialogView(main, R.id.rec_data_list);
        assertEquals(2, coupons.getAdapter().getItemCount());
        assertEquals(2, server.goods.coupons(user.getUserId()).size());
        click(dialogView(main, R.id.tv_sure_gift));
        // Confirming closes the dialog, so the lookup no longer finds its view.
        assertNull(dialogView(main, R.id.tv_sure_gift));

        // the next start asks again and the stand-in says it was taken
        MainActivity again = MainActivityTest.main();
        // No event marks the dialog staying away, so the test waits a full second of wall time for
        // the gift check to answer before asserting its absence.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(dialogView(again, R.id.view_receive_gift));
    }
}
