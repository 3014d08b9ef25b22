package com.seltetix.create.app.v2.kontakt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;
import com.seltetix.create.app.v2.youtube.YouTubeCategoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.AppHost;
import stubserver.NewProcess;

/** Beacons: a beacon of the shop comes into range, its popup opens its module, and the sighting is in the history. */
@RunWith(NewProcess.class)
public class BeaconJobsTest {

    /**
     * The beacons' popups show these texts, and the history must later list both.
     */
    private static final String UBK1_TEXT = "Welcome to the living room showroom: 20% off every sofa today";
    private static final String UBK2_TEXT = "You are in the kitchen gallery: watch the tour of our kitchens";

    /** The radio hears the beacon: the scan service gets its packet. */
    private static void hear(BluetoothAdapter bluetooth, String uniqueId) {
        // Every registered callback gets the packet, so the test does not depend on which one the
        // service registered.
        for (ScanCallback callback : shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, kontaktPacket(bluetooth, uniqueId));
        }
    }

    /** A kontakt.io packet as the radio hears it: service data 0xFE6A (frame type, model, firmware, battery, TX power, unique id). */
    private static ScanResult kontaktPacket(BluetoothAdapter bluetooth, String uniqueId) {
        ByteArrayOutputStream advertisement = new ByteArrayOutputStream();
        // US-ASCII gives one byte per character, and the length byte below counts those bytes.
        byte[] id = uniqueId.getBytes(StandardCharsets.US_ASCII);
        // Each advertising structure begins with a length that counts the bytes after it.
        advertisement.write(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x6A, (byte) 0xFE}, 0, 7);
        // The length is the eight bytes after it in this array plus the id; for Ubk1 that is 3 + 5
        // + 4 = 12.
        advertisement.write(new byte[]{(byte) (3 + 5 + id.length), 0x16, 0x6A, (byte) 0xFE, 0x01, 0x06, 0x47, 100, (byte) -12}, 0, 9);
        advertisement.write(id, 0, id.length);
        // parseFromBytes is hidden platform API, so it is reached through reflection.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, advertisement.toByteArray()));
        // Every beacon uses the same device address; only the id in the packet tells them apart.
        return new ScanResult(bluetooth.getRemoteDevice("C4:2B:7A:11:22:01"), record, -60, SystemClock.elapsedRealtimeNanos());
    }

    @Test
    public void twoBeaconsInARowOpenTheirPopupsThenAModuleAndAreInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity history = AppHost.openModule(AppHost.start(), "beacons");
        assertEquals(BeaconHistoryListActivity.class, history.getClass());
        // the system's permission screen for the location permission the screen asks for: the user allows it
        assertEquals(105, shadowOf(history).getLastRequestedPermission().requestCode);
        // Nothing may start before the permission is answered.
        assertNull(AppHost.follow(history));
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The permission is granted in the shadow as well, so checks made after the callback see
        // it.
        shadowOf(app).grantPermissions(location);
        history.onRequestPermissionsResult(105, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        BluetoothAdapter bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        assertTrue(bluetooth.isEnabled());
        // the system runs the scan service the screen starts, and the radio hears Ubk1
        Intent service = shadowOf(app).getNextStartedService();
        // Started intents without a component are skipped until the scan service's intent appears;
        // if there is none, the loop ends on a null.
        while (service.getComponent() == null) {
            service = shadowOf(app).getNextStartedService(); // Play services' own
        }
        assertEquals(BackgroundScanService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so the test creates the service and delivers
        // its start command itself.
        Robolectric.buildService(BackgroundScanService.class, service).create().startCommand(0, 1);
        hear(bluetooth, "Ubk1");

        Activity popup = AppHost.follow(history);
        assertEquals(BeaconDetailActivity.class, popup.getClass());
        assertTrue(AppHost.visibleTexts(popup).contains(UBK1_TEXT));
        ViewPager actions = popup.findViewById(R.id.pager);
        AppHost.waitFor(() -> actions.getAdapter() != null);
        assertEquals(2, actions.getAdapter().getCount());
        // The first popup is dismissed before the next beacon, so the second popup is a new
        // activity.
        popup.findViewById(R.id.dismissButton).performClick();
        AppHost.idle();

        // then Ubk2: its own popup, whose Open opens its module
        hear(bluetooth, "Ubk2");
        Activity second = AppHost.follow(history);
        assertEquals(BeaconDetailActivity.class, second.getClass());
        assertTrue(AppHost.visibleTexts(second).contains(UBK2_TEXT));
        second.findViewById(R.id.navigateButton).performClick();
        assertEquals(YouTubeCategoryListActivity.class, AppHost.follow(second).getClass());

        // later, in the app again: the beacon history lists the sighting
        Activity later = AppHost.openModule(AppHost.start(), "beacons");
        assertTrue(AppHost.visibleTexts(later).containsAll(List.of(UBK1_TEXT, UBK2_TEXT)));
    }
}
