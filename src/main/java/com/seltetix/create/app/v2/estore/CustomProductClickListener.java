/*
 * A callback through which a product screen reports the variant type the user selected.
 */
package com.seltetix.create.app.v2.estore;

import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

public interface CustomProductClickListener {
    void onSelect(EstoreProductModel.VariantType selectedVariantTypeId);
}
