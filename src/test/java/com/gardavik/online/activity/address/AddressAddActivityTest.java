/*
 * Tests adding and editing a delivery address through AddressAddActivity, which is opened from
 * AddressManagerActivity using the intent the manager starts. The first test fills the form
 * through the region picker and text fields, checks that a blank contact keeps confirm disabled
 * and that a short phone number is rejected, and then checks the saved address on the server. The
 * second test grants location permission, sets a GPS fix and replaces Geocoder with
 * HaidianGeocoder, so that locating overwrites an existing address's region and street. Both tests
 * wait for DistrictHelper to be initialised before opening a screen that shows regions.
 */
package com.gardavik.online.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.online.R;
import com.gardavik.online.SignedInTestBase;
import com.gardavik.online.model.AddressEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/**
 * Adding and editing an address (B7): the region picker, the checks on the form, and locating.
 */
public class AddressAddActivityTest extends SignedInTestBase {

    /** The device's geocoding service: every place is in 海淀区. */
    @Implements(Geocoder.class)
    public static class HaidianGeocoder {
        /**
         * Robolectric runs this in place of Geocoder.getFromLocation for tests configured with
         * this shadow; it ignores its arguments and returns one address. The screen shows the
         * region as 北京市海淀区 and the street as the thoroughfare plus the sub-thoroughfare, 中关村大街27号.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("北京市");
            address.setLocality("北京市");
            address.setSubLocality("海淀区");
            address.setThoroughfare("中关村大街");
            address.setSubThoroughfare("27号");
            return List.of(address);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addsAnAddressWithTheRegionPickerAfterTwoMistakes() {
        login("13700000003", "");
        // The region picker and the region names on the form come from DistrictHelper, so the test
        // waits until it reports isInited.
        waitFor(DistrictHelper.getInstance()::isInited);
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        // The add button is tapped only after the manager's first load, once its refresh layout is
        // no longer visible.
        waitFor(() -> manager.findViewById(R.id.mCustomRefreshLayout).getVisibility() != android.view.View.VISIBLE);
        manager.findViewById(R.id.tv_add_address).performClick();
        // Robolectric records the started intent without launching it, so the add screen is built
        // from that intent by hand.
        Intent next = shadowOf(manager).getNextStartedActivity();
        AddressAddActivity activity = Robolectric.buildActivity(AddressAddActivity.class, next).setup().get();

        activity.findViewById(R.id.ll_person_address).performClick();
        // Submitting without moving any wheel keeps the picker's initial selection, which gives
        // 北京市东城区.
        ShadowDialog.getLatestDialog().findViewById(com.gardavik.ui.R.id.picker_submit).performClick();
        assertEquals("北京市东城区", text(activity, R.id.tv_person_address_value));
        type(activity, R.id.et_person_phone, "1370000");
        type(activity, R.id.et_person_address_details, "东直门内大街5号");
        // A contact of spaces only counts as empty, so confirm stays disabled even though the
        // other fields are filled.
        type(activity, R.id.et_person_contact, "  ");
        assertFalse(activity.findViewById(R.id.tv_confirm).isEnabled());

        type(activity, R.id.et_person_contact, "张三");
        // The seven-digit phone number gets past the enabled check but is rejected on confirm, and
        // the field is cleared.
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("Wrong mobile phone number entered, please re-enter it", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.et_person_phone));

        type(activity, R.id.et_person_phone, "13700000033");
        activity.findViewById(R.id.tv_confirm).performClick();
        // A successful save finishes the add screen; the server then holds the address.
        waitFor(activity::isFinishing);
        AddressEntity saved = AddressManagerActivityTest.addresses().get(0);
        assertEquals("北京市东城区东直门内大街5号", saved.getAllAddress());
        // The user's only address is stored as the default even though the form's default setting
        // was never touched.
        assertTrue(saved.isDefault());

        // Hands the manager the add screen's result, after which its list shows the new address.
        shadowOf(manager).receiveResult(next, Activity.RESULT_OK, null);
        RecyclerView list = manager.findViewById(R.id.mRvList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    @Config(shadows = HaidianGeocoder.class)
    public void editsAnAddressWithTheLocatedRegionAndStreet() {
        login("13700000004", "");
        waitFor(DistrictHelper.getInstance()::isInited);
        // Seeds an address in 广东省深圳市南山区 as the default, so the edit form starts from a region
        // other than the one located.
        AddressManagerActivityTest.add("李四", "1");
        Application app = RuntimeEnvironment.getApplication();
        // Permission, an enabled GPS provider and a last known location together let locating get
        // a fix without a real device.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.98);
        here.setLongitude(116.31);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.mRvList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Idling the main looper lets the list lay out its rows, so
        // findViewHolderForAdapterPosition(0) returns a holder.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_edit).performClick();
        AddressAddActivity activity = Robolectric.buildActivity(AddressAddActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        assertEquals("李四", text(activity, R.id.et_person_contact));
        // The edit form is prefilled from the stored address.
        assertEquals("广东省深圳市南山区", text(activity, R.id.tv_person_address_value));

        activity.findViewById(R.id.ll_location).performClick();
        // Locating finishes asynchronously, so the test polls until the region text changes to the
        // geocoder's region.
        waitFor(() -> text(activity, R.id.tv_person_address_value).equals("北京市海淀区"));
        assertEquals("中关村大街27号", text(activity, R.id.et_person_address_details));
        activity.findViewById(R.id.tv_confirm).performClick();
        waitFor(activity::isFinishing);
        // Saving the edit changes the same address: there is still one, now with the located
        // region and street.
        assertEquals("北京市海淀区中关村大街27号", AddressManagerActivityTest.addresses().get(0).getAllAddress());
    }
}
