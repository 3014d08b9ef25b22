package com.seltetix.create.app.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonElement;
import com.seltetix.create.app.v2.aroundus.AroundUsDetailActivity;
import com.seltetix.create.app.v2.estore.EstoreOrderHistoryActivity;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardListActivity;
import com.seltetix.create.app.v2.qr.QRListActivity;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.AppHost;
import stubserver.NewProcess;

/** What the app needs of the device: library providers, Play services, the running task, the device id. */
@RunWith(NewProcess.class)
public class DeviceTest {

    private static String firstTitle(Activity list) {
        ListView view = list.findViewById(R.id.listView1);
        AppHost.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
        return ((QRItemDetail) view.getAdapter().getItem(0)).getTitle();
    }

    @Test
    public void qrRewardsListTheirRewards() throws Exception {
        Activity rewards = AppHost.openModule(AppHost.start(), "qrcodeview");
        assertEquals(QRListActivity.class, rewards.getClass());
        assertEquals("Free sofa cleaning", firstTitle(rewards));
    }

    @Test
    public void loyaltyRewardsListTheirRewardsAfterLogin() throws Exception {
        AppHost.logIn(AppHost.openModule(AppHost.start(), "rewards"), "weiming.tan@example.com", "teakwood2024");
        Activity rewards = AppHost.openModule(AppHost.top(), "rewards");
        assertEquals(LoyaltyRewardListActivity.class, rewards.getClass());
        assertFalse(firstTitle(rewards).isEmpty());
    }

    @Test
    public void anAroundUsPlaceDetailStaysOpenWithItsCoordinates() throws Exception {
        Activity categories = AppHost.openModule(AppHost.start(), "location");
        AdapterView<?> categoryList = categories.findViewById(R.id.aroud_us_category_list_view);
        AppHost.waitFor(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getCount() > 0);
        categoryList.performItemClick(null, 0, 0);
        Activity places = AppHost.follow(categories);
        AdapterView<?> placeList = places.findViewById(R.id.aroundus_outlet_list_view);
        AppHost.waitFor(() -> placeList.getAdapter() != null && placeList.getAdapter().getCount() > 0);
        placeList.performItemClick(null, 0, 0);
        Activity detail = AppHost.follow(places);

        assertEquals(AroundUsDetailActivity.class, detail.getClass());
        assertFalse(detail.isFinishing());
        assertTrue(AppHost.visibleTexts(detail).contains("Ubi Road 2 Carpark"));
        assertEquals("1.3308", AroundUsDetailActivity.aroundUsOutletDetails.getLatitude());
        assertEquals("103.8928", AroundUsDetailActivity.aroundUsOutletDetails.getLongitude());
    }

    @Test
    public void theEstoreHeaderMenuOpensTheOrderHistory() throws Exception {
        Activity store = AppHost.openModule(AppHost.start(), "estore");
        store.findViewById(R.id.Btn3).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.order_history));
        assertEquals(EstoreOrderHistoryActivity.class, AppHost.follow(store).getClass());
    }

    @Test
    public void requestsCarryTheDeviceId() throws Exception {
        AppHost.start();
        boolean registered = false;
        for (JsonElement device : AppHost.server().data().getAsJsonArray("devices")) {
            registered |= AppHost.DEVICE_ID.equals(device.getAsJsonObject().get("device_id").getAsString());
        }
        assertTrue(registered);
    }
}
