/*
 * Holds the answer to a store availability check as two flags under "info": one says whether the
 * store is available, the other is the coupon flag.
 */
package com.seltetix.create.app.v2.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FoodStoreAvailableModel {

    @SerializedName("info")
    @Expose
    private Info info;

    public Info getInfo() {
        return info;
    }

    public class Info {

        /**
         * Both flags are primitives, so a key missing from the JSON reads as false rather than
         * null.
         */
        @SerializedName("is_store_available")
        @Expose
        private boolean isStoreAvailable;
        @SerializedName("is_coupon")
        @Expose
        private boolean isCoupon;

        public boolean getIsStoreAvailable() {
            return isStoreAvailable;
        }

        public boolean getIsCoupon() {
            return isCoupon;
        }
    }
}
