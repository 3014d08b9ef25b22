/*
 * One category node that is filled from JSON and also passed between Android components as a
 * Parcelable. Its subinfo list holds child nodes of the same type, so a whole category tree
 * travels in one parcel. writeToParcel and the Parcel constructor must handle the five fields in
 * the same order.
 */
package com.seltetix.create.app.v2.estore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EstoreCategoryWrapper implements Parcelable {

    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_image")
    @Expose
    private String categoryImage;
    /**
     * A primitive, so a missing "sort_order" key leaves it at 0.
     */
    @SerializedName("sort_order")
    @Expose
    private int sortOrder;
    @SerializedName("subinfo")
    @Expose
    private ArrayList<EstoreCategoryWrapper> subinfo = new ArrayList<EstoreCategoryWrapper>();
    /**
     * Rebuilds instances from a parcel, and is also handed to createTypedArrayList so each child
     * category is rebuilt the same way, recursively.
     */
    public static final Parcelable.Creator<EstoreCategoryWrapper> CREATOR = new Parcelable.Creator<EstoreCategoryWrapper>() {
        @Override
        public EstoreCategoryWrapper createFromParcel(Parcel source) {
            return new EstoreCategoryWrapper(source);
        }

        @Override
        public EstoreCategoryWrapper[] newArray(int size) {
            return new EstoreCategoryWrapper[size];
        }
    };

    public EstoreCategoryWrapper() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, one int, then the typed
     * child list. Changing either side alone would misalign every later field.
     */
    protected EstoreCategoryWrapper(Parcel in) {
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.categoryImage = in.readString();
        this.sortOrder = in.readInt();
        // If the writer stored a null list, this yields null rather than an empty list.
        this.subinfo = in.createTypedArrayList(EstoreCategoryWrapper.CREATOR);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public ArrayList<EstoreCategoryWrapper> getSubinfo() {
        return subinfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special-content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.categoryImage);
        dest.writeInt(this.sortOrder);
        // Each child is written through its own writeToParcel, so a deep tree is written
        // depth-first: a child's children come before its next sibling.
        dest.writeTypedList(this.subinfo);
    }
}
