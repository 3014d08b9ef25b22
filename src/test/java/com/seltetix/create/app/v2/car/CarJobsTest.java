package com.seltetix.create.app.v2.car;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The cars module: a category lists its cars, and a car opens its details. */
@RunWith(NewProcess.class)
public class CarJobsTest {

    /** Taps the row at position of the activity's list (once the list is there) and follows to the screen it opens. */
    private static Activity tap(Activity activity, int position) {
        AppHost.waitFor(() -> activity.findViewById(R.id.car_category_list) != null);
        ((ListView) activity.findViewById(R.id.car_category_list)).performItemClick(null, position, position);
        return AppHost.follow(activity);
    }

    @Test
    public void aCategoryListsItsCarsAndACarShowsItsDetails() throws Exception {
        Activity cars = tap(AppHost.openModule(AppHost.start(), "cars"), 0);
        assertEquals(CarListingActivity.class, cars.getClass());
        Activity detail = tap(cars, 1);
        assertEquals(CarDetailActivity.class, detail.getClass());

        AppHost.waitFor(() -> ((TextView) detail.findViewById(R.id.car_brand_value_text_view)).getText().length() > 0);
        assertEquals("Nissan", ((TextView) detail.findViewById(R.id.car_brand_value_text_view)).getText().toString());
        assertEquals("NV350 Urvan", ((TextView) detail.findViewById(R.id.car_model_text_view)).getText().toString());
        assertEquals("S$ 44,500", ((TextView) detail.findViewById(R.id.asking_price_text_view)).getText().toString());
        assertEquals("S$ 44,500", ((TextView) detail.findViewById(R.id.total_text_view)).getText().toString());
    }
}
