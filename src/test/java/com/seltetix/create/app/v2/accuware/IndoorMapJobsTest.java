package com.seltetix.create.app.v2.accuware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ExpandableListView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The indoor map (accuware): the site's levels and floor plans, and the device's position on a floor. */
@RunWith(NewProcess.class)
public class IndoorMapJobsTest {

    /** The location manager's log of each location it hands to the app's listener: "P, site, level, time, lat, lng, ...". */
    private static final Pattern LOCATION = Pattern.compile("P, 2301, 1, \\d+, ([-\\d.]+), ([-\\d.]+),");

    /**
     * Returns the first logged location for site 2301, level 1, as {lat, lng}, or null while the
     * manager has logged none.
     */
    private static double[] deliveredLocation() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AccuwareLocationManager")) {
            Matcher location = LOCATION.matcher(item.msg);
            if (location.find()) {
                return new double[]{Double.parseDouble(location.group(1)), Double.parseDouble(location.group(2))};
            }
        }
        return null;
    }

    @Test
    public void aFloorPlanOpensFromItsLevelAndAScanLocatesTheDeviceThere() throws Exception {
        Activity home = AppHost.start();
        // the air where the device stands: the showroom's access points as heard at the fingerprint 1.33020, 103.89338
        List<ScanResult> heard = new ArrayList<>();
        String[][] accessPoints = {{"a4:c3:f0:11:22:01", "-71"}, {"a4:c3:f0:11:22:02", "-58"}, {"a4:c3:f0:11:22:03", "-64"}};
        for (String[] accessPoint : accessPoints) {
            ScanResult result = new ScanResult();
            result.BSSID = accessPoint[0];
            result.level = Integer.parseInt(accessPoint[1]);
            heard.add(result);
        }
        // The scan results are set before the module opens, so the first scan the plan screen
        // starts already hears these three access points.
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(heard);

        Activity floors = AppHost.openModule(home, "accuware");
        ExpandableListView levels = floors.findViewById(R.id.levelListView);
        AppHost.waitFor(() -> levels.getExpandableListAdapter() != null);
        List<String> texts = AppHost.visibleTexts(floors);
        assertTrue(texts.toString(), texts.contains("Level 1 : Showroom") && texts.contains("Level 2 : Kitchen Gallery"));
        // Tapping the level group (position 0) expands it. Its floor-plan row then shows as child
        // 1, which the next step uses.
        levels.performItemClick(levels.getChildAt(0), 0, 0);
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(floors).contains("Floor : Ground floor showroom"));
        // the floor plan's row under its level: its navigate icon opens the plan
        levels.getChildAt(1).findViewById(R.id.navigateImageView).performClick();
        Activity plan = AppHost.follow(floors);

        assertEquals(KmlDemoActivity.class, plan.getClass());
        assertEquals("1", plan.getIntent().getStringExtra("level_id"));
        assertTrue(plan.getIntent().getStringExtra("kml_url").endsWith("/2301/floorplans/ubk-level1.kml"));
        assertTrue(AppHost.visibleTexts(plan).contains("Ground floor showroom"));
        // the scan goes to the tracking server, its position to the screen's listener; the screen stays open
        assertTrue(AppHost.waitFor(() -> deliveredLocation() != null));
        float[] metres = new float[1];
        // distanceBetween writes the result into metres[0]. Under 2 m accepts the server's
        // estimate near the fingerprint.
        Location.distanceBetween(1.33020, 103.89338, deliveredLocation()[0], deliveredLocation()[1], metres);
        assertTrue(metres[0] + " m", metres[0] < 2);
        assertFalse(plan.isFinishing());

        // Back before a map is ready (no map renderer here): the plan screen closes, the floor-plan list is on top again
        plan.onBackPressed();
        AppHost.idle();
        assertTrue(plan.isDestroyed());
        assertSame(floors, AppHost.top());
    }
}
