/*
 * Builds the list that pairs each tracking status code with its localized label, read from string
 * resources through the given context.
 */
package com.seltetix.create.app.v2.dpex.dpexutils;

import android.content.Context;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.dpex.model.DpexStatusModel;

import java.util.ArrayList;

public class StatusGenerator {

    /**
     * This constant is public, so code outside this class can compare a status code against it; it
     * is also the code of the list's last entry.
     */
    public static final String DELIVERED = "1";

    /**
     * Returns a new list on each call in insertion order: 90, 91, 2, 3, 4, 15, then DELIVERED.
     */
    public static ArrayList<DpexStatusModel> getDpexStatusMap(Context context){

        ArrayList<DpexStatusModel> dpexStatusModels = new ArrayList<>();
        dpexStatusModels.add(new DpexStatusModel("90", context.getResources().getString(R.string.dpex_document_prepared)));
        dpexStatusModels.add(new DpexStatusModel("91", context.getResources().getString(R.string.dpex_booking_arranged)));
        dpexStatusModels.add(new DpexStatusModel("2", context.getResources().getString(R.string.dpex_collected)));
        dpexStatusModels.add(new DpexStatusModel("3", context.getResources().getString(R.string.dpex_in_transit)));
        dpexStatusModels.add(new DpexStatusModel("4", context.getResources().getString(R.string.dpex_arrived_at_destination)));
        dpexStatusModels.add(new DpexStatusModel("15", context.getResources().getString(R.string.dpex_out_for_delivery)));
        dpexStatusModels.add(new DpexStatusModel(DELIVERED, context.getResources().getString(R.string.dpex_delivered)));

        return dpexStatusModels;
    }
}
