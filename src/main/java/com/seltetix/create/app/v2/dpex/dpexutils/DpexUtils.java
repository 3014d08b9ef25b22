package com.seltetix.create.app.v2.dpex.dpexutils;

import android.content.Context;

import com.seltetix.create.app.v2.dpex.model.DpexStatusModel;

import java.util.HashMap;

/**
 * Helpers of the DPEX tracking screens.
 */
public class DpexUtils {

    /**
     * @return the text shown for each tracking event id (the shipment statuses of StatusGenerator)
     */
    public static HashMap<String, String> getLocalEventMap(Context context) {
        HashMap<String, String> events = new HashMap<>();
        for (DpexStatusModel status : StatusGenerator.getDpexStatusMap(context)) {
            events.put(status.getKey(), status.getValue());
        }
        return events;
    }
}
