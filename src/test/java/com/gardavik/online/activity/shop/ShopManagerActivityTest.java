/*
 * Tests ShopManagerActivity, the signed-in owner's hub. It covers the follower count and the links
 * to the store page, the info page, the followers list and a follower's profile. It also covers
 * logo and banner uploads, and the basic info editor BaseMsgSetActivity, including its rules for
 * enabling save. signIn switches users, so one account opens a store and follows another's. Server
 * state is set through API calls and checked in the server's store record, and each page a tap
 * starts is rebuilt from its intent with next().
 */
package com.gardavik.online.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.constants.ShopApi;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The store management hub (F3) with its followers and info page, a follower's profile (F7) and
 * editing the store's basic info (F4).
 */
public class ShopManagerActivityTest extends ShopTestBase {

    @Test
    public void showsTheFollowersAndAFollowersProfile() {
        // The follower also owns a store with one product, so the profile below has a store and
        // goods to show.
        User fan = signIn("13200000011");
        int fansStore = openStore(fan, "粉丝花店");
        int product = publish("粉丝的玫瑰");
        User seller = signIn("13200000012");
        int storeId = openStore(seller, "店主花店");
        // The fan follows the seller's store through the API, then the seller signs back in to
        // view the hub.
        signIn("13200000011");
        answer(OkHttpUtil.createService(ShopApi.class).attStore("" + storeId));
        signIn("13200000012");

        ShopManagerActivity hub = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        // The count arrives from a request made after the hub opens, so the test waits for "1"
        // instead of reading it at once.
        waitFor(() -> text(hub, R.id.tv_shop_att_number).equals("1"));
        // The title bar's third child opens the store's public page with its id.
        click(((ViewGroup) hub.findViewById(R.id.title_view)).getChildAt(2));
        assertEquals("" + storeId, shadowOf(hub).getNextStartedActivity().getStringExtra(FineShopDetailsActivity.KEY_STORE_ID));
        click(hub.findViewById(R.id.ll_see));
        BaseMsgSeeActivity info = next(hub, BaseMsgSeeActivity.class);
        assertEquals("店主花店", text(info, R.id.tv_shop_name));
        // The info page shows province, city and county followed by the street address, all as
        // sent by openStore.
        assertEquals("广东省广州市天河区 花城大道2号", text(info, R.id.tv_person_address_value));

        click(hub.findViewById(R.id.ll_att_store));
        AttStoreNumActivity followers = next(hub, AttStoreNumActivity.class);
        RecyclerView list = followers.findViewById(R.id.rec_data_list);
        // Idling lets the followers list lay out its single row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("用户0011", text(list.getChildAt(0).findViewById(R.id.tv_invite_friend)));
        click(list.getChildAt(0));
        UserDetailActivity profile = next(followers, UserDetailActivity.class);
        waitFor(() -> text(profile, R.id.tv_store_name).equals("粉丝花店"));
        assertEquals("用户0011", text(profile, R.id.tv_user_name));
        assertFalse(text(profile, R.id.tv_att_time).isEmpty());
        RecyclerView goods = profile.findViewById(R.id.rec_data_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The fan's one product is the first goods row, and tapping it opens that product by id.
        click(goods.getChildAt(0));
        assertEquals("" + product, shadowOf(profile).getNextStartedActivity().getStringExtra(GoodsDetailsActivity.KEY_PRODUCT_ID));
        // Tapping the store block opens the fan's own store, not the seller's.
        click(profile.findViewById(R.id.con_shop_info));
        assertEquals("" + fansStore, shadowOf(profile).getNextStartedActivity().getStringExtra(FineShopDetailsActivity.KEY_STORE_ID));
    }

    @Test
    public void replacesTheLogoAndToldWhenTheUploadIsRefused() {
        User seller = signIn("13200000013");
        openStore(seller, "换标花店");
        // Keeps the current logo URL so the upload's change can be detected.
        String logo = (String) server.shops.storeOf(seller.getUserId()).get("c_logo");
        ShopManagerActivity hub = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        // The new logo uploads as soon as it is picked, and the toast marks the end of the upload.
        pick(hub.findViewById(R.id.ll_logo), "newlogo");
        waitFor(() -> "Successful operation".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(logo, server.shops.storeOf(seller.getUserId()).get("c_logo"));

        // The account signs in on another device: this one's session ends.
        LoginApi api = OkHttpUtil.createService(LoginApi.class);
        // Requests a code, then signs in with the last code the server issued for the number;
        // after this the hub's own requests are refused.
        answer(api.onSendCode("13200000013", "1"));
        answer(api.onLoginByCode("13200000013", server.lastCode("13200000013"), ""));
        logo = (String) server.shops.storeOf(seller.getUserId()).get("c_logo");
        pick(hub.findViewById(R.id.ll_xuanchuan), "banner");
        // The banner upload is refused with a login prompt, and the store picture stays empty.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.shops.storeOf(seller.getUserId()).get("c_store_picture"));
    }

    @Test
    public void editsTheBasicInfoOnceSomethingChanged() {
        User seller = signIn("13200000014");
        openStore(seller, "改名花店");
        ShopManagerActivity hub = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        click(hub.findViewById(R.id.ll_update));
        BaseMsgSetActivity edit = next(hub, BaseMsgSetActivity.class);
        View save = edit.findViewById(R.id.tv_save_data);
        assertEquals("改名花店", text(edit, R.id.tv_shop_name));
        assertEquals("天河区", text(edit, R.id.tv_person_address_value));
        // Save starts disabled while nothing differs from the store's values.
        assertFalse(save.isEnabled());
        EditText phone = edit.findViewById(R.id.et_people_phone);
        // Emptying the phone is a change, yet save stays disabled while a field is empty.
        phone.setText("");
        assertFalse(save.isEnabled());
        phone.setText("13922223333");
        ((EditText) edit.findViewById(R.id.et_shop_hint)).setText("多肉、绿植");
        // A valid phone and new categories make the form savable.
        assertTrue(save.isEnabled());
        click(save);
        waitFor(edit::isFinishing);
        Map<String, Object> store = server.shops.storeOf(seller.getUserId());
        assertEquals("13922223333", store.get("c_link_phone"));
        assertEquals("多肉、绿植", store.get("main_categories"));
        // The county was not edited and is saved unchanged.
        assertEquals("天河区", store.get("county_name"));
        // The toast can be posted after the page starts finishing, so it is awaited separately.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAddressIsRequiredToSave() {
        User seller = signIn("13200000015");
        openStore(seller, "无址花店");
        // The store was set up without an address (e.g. by the platform).
        post("storeController/updateSimpleStore", MultipartBodyFactory.crete()
                .addString("c_store_id", "" + server.shops.storeOf(seller.getUserId()).get("id"))
                .addString("provice_name", "").addString("city_name", "").addString("county_name", ""));
        // Makes StoreUtil fetch the store again, so the editor opens with the emptied address.
        StoreUtil.getInstance().checkStore();
        // Waits until the loaded store's county is empty.
        waitForStore(entity -> entity != null && entity.getCountyName().isEmpty());
        BaseMsgSetActivity edit = Robolectric.buildActivity(BaseMsgSetActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_shop_hint)).setText("盆栽");
        // Even with a changed category field, save stays disabled because the address is empty.
        assertFalse(edit.findViewById(R.id.tv_save_data).isEnabled());
    }
}
