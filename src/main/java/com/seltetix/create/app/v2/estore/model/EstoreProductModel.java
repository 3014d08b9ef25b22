/*
 * Holds one store product decoded by Gson from product JSON, plus client-side cart state that
 * callers set through setters: selected variant, quantity, cart id, total and flags. It also
 * carries all of this between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel are a pair that must read and write the same fields in the same order, and the
 * nested Attribute and VariantType lists follow the same rule. Most values arrive as strings.
 * getProductId and getAvailableQuantity parse them to int on each call, and the two
 * delivery-charge getters parse them to double through Utility.parseDecimal, falling back to 0
 * when parsing fails.
 */
package com.seltetix.create.app.v2.estore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;
import java.util.ArrayList;

public class EstoreProductModel implements Parcelable {


    /**
     * Variant dimensions offered for the product. The initialiser keeps it non-null when a
     * response lacks variant_type, but the Parcel constructor replaces it with what
     * createTypedArrayList returns, so a null list written by writeToParcel comes back as null.
     */
    @SerializedName("variant_type")
    @Expose
    private ArrayList<VariantType> variantType = new ArrayList<VariantType>();
    /**
     * Stored as the raw string; getProductId converts it on every call, while setProductId stores
     * whatever string it is given.
     */
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_category")
    @Expose
    private String productCategory;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("total_quantity")
    @Expose
    private String totalQuantity;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("product_image")
    @Expose
    private String productImage;
    /**
     * Raw string from JSON; getAvailableQuantity parses it each time, while setAvailableQuantity
     * stores it unparsed.
     */
    @SerializedName("available_quantity")
    @Expose
    private String availableQuantity;
    /**
     * Parsed to double only on read by getDeliveryCharges; the setter stores the raw string.
     */
    @SerializedName("delivery_charges")
    @Expose
    private String deliveryCharges;
    @SerializedName("express_delivery_charges")
    @Expose
    private String expressDeliveryCharges;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("sort_order")
    @Expose
    private String sortOrder;
    @SerializedName("sold_quantity")
    @Expose
    private String soldQuantity;
    @SerializedName("customer_group_discount")
    @Expose
    private String cutomerGroupDiscount;
    /**
     * Per-variant rows such as price, stock, SKU and options. Like variantType, it is initialised
     * empty for Gson and replaced during unparcelling.
     */
    @SerializedName("attribute")
    @Expose
    private ArrayList<Attribute> attribute = new ArrayList<>();
    private String selectedVariantName;
    private String selectedVariantID;
    private String maxQuantityForVariant;
    /**
     * Android uses this to rebuild instances. createFromParcel delegates to the protected Parcel
     * constructor, and newArray sizes typed arrays for bulk unparcelling.
     */
    public static final Parcelable.Creator<EstoreProductModel> CREATOR = new Parcelable.Creator<EstoreProductModel>() {
        @Override
        public EstoreProductModel createFromParcel(Parcel source) {
            return new EstoreProductModel(source);
        }

        @Override
        public EstoreProductModel[] newArray(int size) {
            return new EstoreProductModel[size];
        }
    };
    /**
     * cartId is the first value in the Parcel layout, ahead of productId, in both the write and
     * the read.
     */
    private String cartId;
    private double grandTotal;
    @SerializedName("quantity")
    private int selectedQuantity;
    private boolean requestFocus;
    private boolean isNotAvailable;
    /**
     * Boxed so it can hold null as well as true or false; the Parcel code keeps all three states
     * in a single byte.
     */
    private Boolean isAlreadyInCart;
    /**
     * Nullable count; the Parcel stores a presence byte before the int so that null survives the
     * round trip.
     */
    private Integer productQuantity;

    public EstoreProductModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing a field in one method
     * without the other shifts every later read. The list creators are anonymous classes inside
     * this constructor, so each VariantType and Attribute they build gets the model under
     * construction as its enclosing instance.
     */
    protected EstoreProductModel(Parcel in) {
        this.cartId = in.readString();
        this.productId = in.readString();
        this.productName = in.readString();
        this.productCategory = in.readString();
        this.price = in.readString();
        this.totalQuantity = in.readString();
        this.weight = in.readString();
        this.productImage = in.readString();
        this.availableQuantity = in.readString();
        this.deliveryCharges = in.readString();
        this.expressDeliveryCharges = in.readString();
        this.description = in.readString();
        this.sortOrder = in.readString();
        this.soldQuantity = in.readString();
        this.cutomerGroupDiscount = in.readString();
        this.variantType = in.createTypedArrayList(new Parcelable.Creator<VariantType>() {
            @Override
            public VariantType createFromParcel(Parcel source) {
                return new VariantType(source);
            }

            @Override
            public VariantType[] newArray(int size) {
                return new VariantType[size];
            }
        });
        this.attribute = in.createTypedArrayList(new Parcelable.Creator<Attribute>() {
            @Override
            public Attribute createFromParcel(Parcel source) {
                return new Attribute(source);
            }

            @Override
            public Attribute[] newArray(int size) {
                return new Attribute[size];
            }
        });
        this.isNotAvailable = in.readByte() != 0;
        byte tmpIsAlreadyInCart = in.readByte();
        // Decodes the tri-state byte: 0 gives null, 1 gives true and any other value, such as the
        // 2 written for false, gives false.
        this.isAlreadyInCart = tmpIsAlreadyInCart == 0 ? null : tmpIsAlreadyInCart == 1;
        this.selectedQuantity = in.readInt();
        this.selectedVariantID = in.readString();
        this.selectedVariantName = in.readString();
        this.maxQuantityForVariant = in.readString();
        this.grandTotal = in.readDouble();
        this.requestFocus = in.readByte() != 0;
        // Presence byte: 0 means null with no int following; any other value means the next int is
        // the quantity.
        if (in.readByte() == 0) {
            productQuantity = null;
        } else {
            productQuantity = in.readInt();
        }
    }

    /**
     * Sets every field directly. The two lists are stored as passed, not copied, so later changes
     * to them by the caller show up in this model.
     */
    public EstoreProductModel(String cartId, String productId, String productName, String productCategory,
                              String price, String totalQuantity, String weight, String productImage,
                              String availableQuantity, String deliveryCharges, String expressDeliveryCharges,
                              String description, String sortOrder, String soldQuantity, String cutomerGroupDiscount,
                              ArrayList<VariantType> variantType, ArrayList<Attribute> attribute,
                              boolean isNotAvailable, Boolean isAlreadyInCart,
                              int selectedQuantity, String selectedVariantID, String selectedVariantName,
                              String maxQuantityForVariant, double grandTotal, boolean requestFocus, Integer productQuantity) {
        this.cartId = cartId;
        this.productId = productId;
        this.productName = productName;
        this.productCategory = productCategory;
        this.price = price;
        this.totalQuantity = totalQuantity;
        this.weight = weight;
        this.productImage = productImage;
        this.availableQuantity = availableQuantity;
        this.deliveryCharges = deliveryCharges;
        this.expressDeliveryCharges = expressDeliveryCharges;
        this.description = description;
        this.sortOrder = sortOrder;
        this.soldQuantity = soldQuantity;
        this.cutomerGroupDiscount = cutomerGroupDiscount;
        this.variantType = variantType;
        this.attribute = attribute;
        this.isNotAvailable = isNotAvailable;
        this.isAlreadyInCart = isAlreadyInCart;
        this.selectedQuantity = selectedQuantity;
        this.selectedVariantID = selectedVariantID;
        this.selectedVariantName = selectedVariantName;
        this.maxQuantityForVariant = maxQuantityForVariant;
        this.grandTotal = grandTotal;
        this.requestFocus = requestFocus;
        this.productQuantity = productQuantity;
    }

    public Boolean getAlreadyInCart() {
        return isAlreadyInCart;
    }

    public void setAlreadyInCart(Boolean alreadyInCart) {
        isAlreadyInCart = alreadyInCart;
    }

    public String getSelectedVariantName() {
        return selectedVariantName;
    }

    public void setSelectedVariantName(String selectedVariantName) {
        this.selectedVariantName = selectedVariantName;
    }

    public String getSelectedVariantID() {
        return selectedVariantID;
    }

    public void setSelectedVariantID(String selectedVariantID) {
        this.selectedVariantID = selectedVariantID;
    }

    public String getMaxQuantityForVariant() {
        return maxQuantityForVariant;
    }

    public void setMaxQuantityForVariant(String maxQuantityForVariant) {
        this.maxQuantityForVariant = maxQuantityForVariant;
    }

    public Integer getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(Integer productQuantity) {
        this.productQuantity = productQuantity;
    }


    public ArrayList<Attribute> getAttribute() {
        return attribute;
    }

    public ArrayList<VariantType> getVariantType() {
        return variantType;
    }

    public void setVariantType(ArrayList<VariantType> variantType) {
        this.variantType = variantType;

    }

    /**
     * Parses the stored string on each call: "42" returns 42, while a null or non-integer value
     * such as "42a" throws NumberFormatException.
     */
    public int getProductId() {
        return Integer.parseInt(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    /**
     * Same parsing as getProductId: "10" returns 10, while null or "" throws
     * NumberFormatException.
     */
    public int getAvailableQuantity() {
        return Integer.parseInt(availableQuantity);
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    /**
     * Converts the stored string with Utility.parseDecimal. A ParseException is printed and the
     * method returns 0, so callers cannot tell a failed parse from a real zero charge.
     */
    public double getDeliveryCharges() {
        try {
            return Utility.parseDecimal((deliveryCharges));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    /**
     * Same conversion and 0 fallback as getDeliveryCharges, applied to the express charge.
     */
    public double getExpressDeliveryCharges() {
        try {
            return Utility.parseDecimal((expressDeliveryCharges));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setExpressDeliveryCharges(String expressDeliveryCharges) {
        this.expressDeliveryCharges = expressDeliveryCharges;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSoldQuantity() {
        return soldQuantity;
    }

    public void setSoldQuantity(String soldQuantity) {
        this.soldQuantity = soldQuantity;
    }

    /**
     * Returns whatever was last set or unparcelled; nothing in this class derives it from price or
     * quantity.
     */
    public double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public boolean isRequestFocus() {
        return requestFocus;
    }

    public void setRequestFocus(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }

    public boolean isNotAvailable() {
        return isNotAvailable;
    }

    public void setIsNotAvailable(boolean notAvailable) {
        isNotAvailable = notAvailable;
    }

    public String getCutomerGroupDiscount() {
        return cutomerGroupDiscount;
    }

    public void setCutomerGroupDiscount(String cutomerGroupDiscount) {
        this.cutomerGroupDiscount = cutomerGroupDiscount;
    }

    /**
     * Writes the layout the Parcel constructor reads: 15 strings, then the two typed lists, the
     * availability byte, the tri-state cart byte, the quantity int, three variant strings, the
     * total as a double and the focus byte. productQuantity comes last, behind its presence byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cartId);
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.productCategory);
        dest.writeString(this.price);
        dest.writeString(this.totalQuantity);
        dest.writeString(this.weight);
        dest.writeString(this.productImage);
        dest.writeString(this.availableQuantity);
        dest.writeString(this.deliveryCharges);
        dest.writeString(this.expressDeliveryCharges);
        dest.writeString(this.description);
        dest.writeString(this.sortOrder);
        dest.writeString(this.soldQuantity);
        dest.writeString(this.cutomerGroupDiscount);
        // writeTypedList calls each element's own writeToParcel, so the nested classes must also
        // keep their read and write order in step.
        dest.writeTypedList(variantType);
        dest.writeTypedList(attribute);
        dest.writeByte((byte) (this.isNotAvailable ? 1 : 0));
        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (this.isAlreadyInCart == null ? 0 : this.isAlreadyInCart ? 1 : 2));
        dest.writeInt(this.selectedQuantity);
        dest.writeString(this.selectedVariantID);
        dest.writeString(this.selectedVariantName);
        dest.writeString(this.maxQuantityForVariant);
        dest.writeDouble(this.grandTotal);
        dest.writeByte((byte) (this.requestFocus ? 1 : 0));
        if (productQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(productQuantity);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One purchasable variant of the product from the attribute array. It is non-static, so each
     * instance belongs to an EstoreProductModel.
     */
    public class Attribute implements Parcelable {
        @SerializedName("variant_image")
        @Expose
        private String variantImage;
        @SerializedName("product_variant_id")
        @Expose
        private String productVariantId;
        @SerializedName("variant")
        @Expose
        private String variant;
        @SerializedName("available_quantity")
        @Expose
        private String availableQuantity;
        @SerializedName("sku")
        @Expose
        private String sku;
        @SerializedName("option1")
        @Expose
        private String option1;
        @SerializedName("option2")
        @Expose
        private String option2;
        @SerializedName("option3")
        @Expose
        private String option3;
        @SerializedName("price")
        @Expose
        private String price;

        /**
         * Starts as false when constructed, but the Parcel constructor sets it to null when the
         * stored byte is 0.
         */
        private Boolean isSelected = false;
        public Parcelable.Creator<VariantType> CREATOR;

        /**
         * Reads the nine strings in the order writeToParcel writes them, then the tri-state
         * selection byte.
         */
        protected Attribute(Parcel in) {
            this.variantImage = in.readString();
            this.productVariantId = in.readString();
            this.variant = in.readString();
            this.availableQuantity = in.readString();
            this.sku = in.readString();
            this.option1 = in.readString();
            this.option2 = in.readString();
            this.option3 = in.readString();
            this.price = in.readString();
            byte tmpIsSelected = in.readByte();
            this.isSelected = tmpIsSelected == 0 ? null : tmpIsSelected == 1;
        }

        public String getAvailableQuantity() {
            return availableQuantity;
        }

        public String getProductVariantId() {
            return productVariantId;
        }

        public String getVariantImage() {
            return variantImage;
        }

        public String getVariant() {
            return variant;
        }

        public String getOption1() {
            return option1;
        }

        public String getOption2() {
            return option2;
        }

        public Boolean getSelected() {
            return isSelected;
        }

        public void setSelected(Boolean selected) {
            isSelected = selected;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.variantImage);
            dest.writeString(this.productVariantId);
            dest.writeString(this.variant);
            dest.writeString(this.availableQuantity);
            dest.writeString(this.sku);
            dest.writeString(this.option1);
            dest.writeString(this.option2);
            dest.writeString(this.option3);
            dest.writeString(this.price);
            // Encodes isSelected as 0 for null, 1 for true and 2 for false, matching the
            // constructor's decoding.
            dest.writeByte((byte) (this.isSelected == null ? 0 : this.isSelected ? 1 : 2));
        }
    }

    /**
     * One variant dimension, with its name and offered values from JSON, plus the option the user
     * picked.
     */
    public class VariantType implements Parcelable {
        @SerializedName("type_name")
        @Expose
        private String typeName;
        @SerializedName("type_variant")
        @Expose
        private String typeVariant;
        /**
         * Starts as a single space rather than null; the Parcel constructor overwrites it with the
         * stored value.
         */
        private String selectedOption = " ";
        /**
         * This is an instance field, not a static one, so it can only be reached through an
         * existing VariantType; EstoreProductModel's Parcel constructor uses its own anonymous
         * creator instead.
         */
        public final Parcelable.Creator<VariantType> CREATOR
                = new Parcelable.Creator<VariantType>() {
            public VariantType createFromParcel(Parcel in) {
                return new VariantType(in);
            }

            public VariantType[] newArray(int size) {
                return new VariantType[size];
            }
        };

        /**
         * Reads typeName, typeVariant and selectedOption in the same order writeToParcel writes
         * them.
         */
        protected VariantType(Parcel in) {
            this.typeName = in.readString();
            this.typeVariant = in.readString();
            this.selectedOption = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.typeName);
            dest.writeString(this.typeVariant);
            dest.writeString(this.selectedOption);
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTypeVariant() {
            return typeVariant;
        }

        public String getSelectedOption() {
            return selectedOption;
        }

        public void setSelectedOption(String selectedOption) {
            this.selectedOption = selectedOption;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
