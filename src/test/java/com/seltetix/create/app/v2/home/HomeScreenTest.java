/*
 * Checks, against the stub server's home data, which home screen the app opens and which modules
 * it shows. config() returns the app_config object inside the server's home entry, and the tests
 * overwrite its layout_id before starting the app. moduleTitles() lists the titles of app_modules
 * in their stored order. The tests expect the first four modules on the home screen and the rest
 * behind a More entry. restoreLayout sets the layout back after each test.
 */
package com.seltetix.create.app.v2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.more.MoreActivity;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class HomeScreenTest {

    private JsonObject config() throws Exception {
        return AppHost.server().data().getAsJsonObject("home").getAsJsonObject("app_config");
    }

    /**
     * Titles come in the order of the app_modules array, and the tests index into that order, so
     * the data needs at least five modules for get(4) to exist.
     */
    private List<String> moduleTitles() throws Exception {
        List<String> titles = new ArrayList<>();
        for (JsonElement module : AppHost.server().data().getAsJsonObject("home").getAsJsonArray("app_modules")) {
            titles.add(module.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    @After
    public void restoreLayout() throws Exception {
        // Runs after every test and puts layout_id back to "1", so a layout written by one test
        // does not stay for the next start on the same data.
        config().addProperty("layout_id", "1");
    }

    @Test
    public void startReachesTheHomeScreenWithTheDataModulesAndMoreListsTheRest() throws Exception {
        Activity home = AppHost.start();

        // The stored layout is expected to open the type 1 home activity.
        assertEquals(HomeActivityType1Activity.class, home.getClass());
        List<String> texts = AppHost.visibleTexts(home);
        List<String> titles = moduleTitles();
        // Home shows modules 0 to 3 of the data but not module 4, whose place goes to a More
        // entry.
        assertTrue(texts.containsAll(titles.subList(0, 4)));
        assertFalse(texts.contains(titles.get(4)));
        assertTrue(texts.contains("More"));

        AppHost.moduleView(home, "more").performClick();
        Activity more = AppHost.follow(home);
        assertEquals(MoreActivity.class, more.getClass());
        GridView list = more.findViewById(R.id.moreListView);
        List<String> listed = new ArrayList<>();
        // Each adapter row is read as an AppModuleModel to collect the titles that More lists.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add(((AppModuleModel) list.getAdapter().getItem(i)).getTitle());
        }
        // More holds every module from index 4 to the end, but not the first module, which home
        // already shows.
        assertTrue(listed.containsAll(titles.subList(4, titles.size())));
        assertFalse(listed.contains(titles.get(0)));
    }

    @Test
    public void theHomeScreenShowsTheDataModulesAgainWhenRecreated() throws Exception {
        // Layouts 1 and 6 each get a fresh start, a recreate and an idle. The recreate makes a new
        // activity instance, so the check reads AppHost.top() rather than the activity that was
        // started.
        for (String layout : List.of("1", "6")) {
            config().addProperty("layout_id", layout);
            AppHost.start().recreate();
            AppHost.idle();
            assertTrue("layout " + layout, AppHost.visibleTexts(AppHost.top()).containsAll(moduleTitles().subList(0, 4)));
        }
    }

    @Test
    public void aPrivateModuleSendsToLogin() throws Exception {
        Activity home = AppHost.start();
        AppHost.moduleView(home, "more").performClick();
        Activity more = AppHost.follow(home);
        GridView list = more.findViewById(R.id.moreListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only the first module whose access is "Private" is clicked, and break stops the loop
            // there so that just one next screen is followed.
            if ("Private".equals(((AppModuleModel) list.getAdapter().getItem(i)).getAppAccess())) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        Activity next = AppHost.follow(more);
        assertNotNull(next);
        // A guest who opens a private module is sent to the login screen.
        assertEquals(LoginActivity.class, next.getClass());
    }

    @Test
    public void eachHomeLayoutOpensWhenTheDataSaysSo() throws Exception {
        // The LinkedHashMap keeps insertion order, so the layouts are tried from 2 to 11 in turn,
        // and a failure names its layout in the message.
        Map<String, Class<?>> layouts = new LinkedHashMap<>();
        layouts.put("2", HomeActivityType2Activity.class);
        layouts.put("3", HomeActivityType3Activity.class);
        layouts.put("4", HomeActivityType4Activity.class);
        layouts.put("5", HomeActivityType5Activity.class);
        layouts.put("6", HomeActivityType6Activity.class);
        layouts.put("7", HomeActivityType7Activity.class);
        layouts.put("8", HomeType8Activity.class);
        layouts.put("11", HomeNewsActivity.class);
        for (Map.Entry<String, Class<?>> layout : layouts.entrySet()) {
            // Each pass writes layout_id and then starts the app again, because the chosen
            // activity depends on the layout read at start.
            config().addProperty("layout_id", layout.getKey());
            assertEquals("layout " + layout.getKey(), layout.getValue(), AppHost.start().getClass());
        }
    }
}
