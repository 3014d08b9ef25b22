/*
 * Callback receiving the product whose cart button was pressed.
 */
package com.seltetix.create.app.v2.estore;

import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

public interface OnCartClicked {
    public void onCartButtonClicked(EstoreProductModel productModel);
}
