/*
 * Drives two device-dependent paths through the stub server: opening an Around Us place three
 * screens deep and checking its coordinates, and checking that starting the app registers the
 * fixed device id on the server. Each step waits for a list's adapter to hold rows before tapping,
 * since the lists fill after the screen is shown.
 */
package com.seltetix.create.app.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonElement;
import com.seltetix.create.app.v2.aroundus.AroundUsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;
import stubserver.NewProcess;

/**
 * What the app needs of the device: Play services and the device id. (The library providers: the QR and loyalty
 * rewards tests, which crash in a new process without the Facebook SDK's provider; the running task: the e-store
 * tests' header menu.)
 */
@RunWith(NewProcess.class)
public class DeviceTest {

    @Test
    public void anAroundUsPlaceDetailStaysOpenWithItsCoordinates() throws Exception {
        Activity categories = AppHost.openModule(AppHost.start(), "location");
        // The list view is looked up only once it exists, so the lambda below can hold it.
        AppHost.waitFor(() -> categories.findViewById(R.id.aroud_us_category_list_view) != null);
        AdapterView<?> categoryList = categories.findViewById(R.id.aroud_us_category_list_view);
        AppHost.waitFor(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getCount() > 0);
        // Taps the first category (position 0, id 0); no row view is passed.
        categoryList.performItemClick(null, 0, 0);
        // The screen opened by the tap becomes the one whose place list is searched next.
        Activity places = AppHost.follow(categories);
        AppHost.waitFor(() -> places.findViewById(R.id.aroundus_outlet_list_view) != null);
        AdapterView<?> placeList = places.findViewById(R.id.aroundus_outlet_list_view);
        AppHost.waitFor(() -> placeList.getAdapter() != null && placeList.getAdapter().getCount() > 0);
        placeList.performItemClick(null, 0, 0);
        Activity detail = AppHost.follow(places);

        // Detail must be the place screen and stay open, so a failed load that closes it fails
        // here.
        assertEquals(AroundUsDetailActivity.class, detail.getClass());
        assertFalse(detail.isFinishing());
        assertTrue(AppHost.visibleTexts(detail).contains("Ubi Road 2 Carpark"));
        // Coordinates are compared as the strings the static outlet details hold, so "1.33080"
        // would not match.
        assertEquals("1.3308", AroundUsDetailActivity.aroundUsOutletDetails.getLatitude());
        assertEquals("103.8928", AroundUsDetailActivity.aroundUsOutletDetails.getLongitude());
    }

    @Test
    public void requestsCarryTheDeviceId() throws Exception {
        AppHost.start();
        boolean registered = false;
        // Every device record on the stub server is checked; one match with the app's device id is
        // enough, whatever its position.
        for (JsonElement device : AppHost.server().data().getAsJsonArray("devices")) {
            registered |= AppHost.DEVICE_ID.equals(device.getAsJsonObject().get("device_id").getAsString());
        }
        assertTrue(registered);
    }
}
