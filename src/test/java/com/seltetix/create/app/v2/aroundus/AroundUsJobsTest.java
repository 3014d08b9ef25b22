package com.seltetix.create.app.v2.aroundus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class AroundUsJobsTest {

    @Test
    public void aPlaceOfACategoryOpensItsDetail() throws Exception {
        Activity categories = AppHost.openModule(AppHost.start(), "location");
        AdapterView<?> categoryList = categories.findViewById(R.id.aroud_us_category_list_view);
        AppHost.waitFor(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getCount() == 3);
        categoryList.performItemClick(null, 2, 2);
        Activity places = AppHost.follow(categories);
        AppHost.waitFor(() -> places.findViewById(R.id.aroundus_outlet_list_view) != null);
        AdapterView<?> placeList = places.findViewById(R.id.aroundus_outlet_list_view);
        assertEquals(2, placeList.getAdapter().getCount());
        placeList.performItemClick(null, 0, 0);
        Activity detail = AppHost.follow(places);

        assertEquals(AroundUsDetailActivity.class, detail.getClass());
        assertTrue(AppHost.visibleTexts(detail).contains("Ubi MRT Station (DT27)"));
    }
}
