/*
 * Holds the store part of the home answer: a category list, a product list and an other_category
 * string, all read by Gson. Both lists start empty, so they are non-null when their keys are
 * absent, while otherCategory reads as null in that case.
 */
package com.seltetix.create.app.v2.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

import java.util.ArrayList;

public class HomeEstoreModel {

	@Expose
	@SerializedName("category")
	private ArrayList<EstoreCategoryWrapper> category = new ArrayList<EstoreCategoryWrapper>();

	@Expose
	@SerializedName("products")
	private ArrayList<EstoreProductModel> products = new ArrayList<EstoreProductModel>();

	@Expose
	@SerializedName("other_category")
	private String otherCategory;

	public ArrayList<EstoreCategoryWrapper> getCategory() {
		return category;
	}

	public ArrayList<EstoreProductModel> getProducts() {
		return products;
	}

	public String getOtherCategory() {
		return otherCategory;
	}
}
