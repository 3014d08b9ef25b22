/*
 * Computes prices, delivery charges, taxes, weights and totals for the store screens from the
 * shared cart list kept statically on CreateAppApplication, along with a few display helpers. Each
 * money figure starts from getActualPrice, which picks a product's unit price string, then parses
 * it with Utility.parseDecimal and multiplies it by the selected quantity; if parsing fails, the
 * stack trace is printed and that item adds nothing. Shipping mode, free-shipping flag, minimum
 * cart value, flat shipping price and tax percentage are read from static fields on
 * EstoreCategoryListActivity, so they must be set before getCartTotal or getTotalTaxes is called.
 * The coupon discount stored through setDiscountAmount stays in static state until it is set
 * again.
 */
package com.seltetix.create.app.v2.utility;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class EstoreUtils {

    /**
     * Stays 0 until setDiscountAmount is called. Both getDiscountedSubTotalAmount and getCartTotal
     * subtract it.
     */
    private static double mDiscountAmount;
    /**
     * Holds whatever setCouponCode last received; this class only hands it back through
     * getCouponId.
     */
    private static String couponId;

    public static String categoryId;
    public static EstoreProductModel productDetail;
    public static String catName;

    /**
     * These values match the cases in getPerProductAmount and getProductDeliveryTotal: 1 adds no
     * delivery charge, 2 adds each item's normal charge, and 3 prefers each item's express charge.
     */
    public static final int NO_DELIVERY = 1;
    public static final int NORMAL_DELIVERY = 2;
    public static final int EXPRESS_DELIVERY = 3;

    public static final int PAYMENT_COD = 0;
    public static final int PAYMENT_PAYPAL = 1;
    public static final int PAYMENT_2C2P = 2;
    public static final int PAYMENT_EGHL = 3;
    public static final int PAYMENT_VMONEY = 4;
    public static final int PAYMENT_BANK_TRANSFER = 5;
    public static final int PAYMENT_STRIPE = 6;

    /**
     * Returns one cart line's total: unit price times quantity, plus a single delivery charge that
     * is not multiplied by quantity. An express request uses the express charge only when it is
     * positive and otherwise falls back to the normal charge. For example, price "10.50", quantity
     * 3, express charge 0 and delivery charge 2 give 31.5 + 2 = 33.5. An out-of-range pos throws
     * IndexOutOfBoundsException.
     */
    public static Double getItemTotal(int pos, boolean isExpressDelivery) {
        double totalAmount = 0;
        String price = getActualPrice(CreateAppApplication.selected_cart_list.get(pos));
        if (isExpressDelivery) {
            if (CreateAppApplication.selected_cart_list.get(pos).getExpressDeliveryCharges() > 0) {
                try {
                    totalAmount =
                            Utility.parseDecimal(price) * CreateAppApplication.selected_cart_list.get(pos).getSelectedQuantity()
                                    + CreateAppApplication.selected_cart_list.get(pos).getExpressDeliveryCharges();
                } catch (ParseException e) {
                    // On a parse failure totalAmount stays 0, so callers see the same result as
                    // for a free item.
                    e.printStackTrace();
                }
            } else {
                try {
                    totalAmount =
                            Utility.parseDecimal(price) * CreateAppApplication.selected_cart_list.get(pos).getSelectedQuantity()
                                    + CreateAppApplication.selected_cart_list.get(pos).getDeliveryCharges();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                totalAmount =
                        Utility.parseDecimal(price) * CreateAppApplication.selected_cart_list.get(pos).getSelectedQuantity()
                                + CreateAppApplication.selected_cart_list.get(pos).getDeliveryCharges();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return totalAmount;
    }

    /**
     * Follows the same branches and arithmetic as getItemTotal, so both return the same value for
     * the same arguments.
     */
    public static Double getItemTotalAccordingToProduct(int pos, boolean isExpressDelivery) {
        double totalAmount = 0;
        String price = getActualPrice(CreateAppApplication.selected_cart_list.get(pos));
        if (isExpressDelivery) {
            if (CreateAppApplication.selected_cart_list.get(pos).getExpressDeliveryCharges() > 0) {
                try {
                    totalAmount =
                            Utility.parseDecimal(price) * CreateAppApplication.selected_cart_list.get(pos).getSelectedQuantity()
                                    + CreateAppApplication.selected_cart_list.get(pos).getExpressDeliveryCharges();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    totalAmount =
                            Utility.parseDecimal(price) * CreateAppApplication.selected_cart_list.get(pos).getSelectedQuantity()
                                    + CreateAppApplication.selected_cart_list.get(pos).getDeliveryCharges();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                totalAmount =
                        Utility.parseDecimal(price) * CreateAppApplication.selected_cart_list.get(pos).getSelectedQuantity()
                                + CreateAppApplication.selected_cart_list.get(pos).getDeliveryCharges();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return totalAmount;
    }

    /**
     * Unit price times quantity for one line with no delivery charge. It returns 0 if the price
     * cannot be parsed.
     */
    public static Double getItemPriceWithoutCharges(int pos) {
        double totalAmount = 0;
        String price = getActualPrice(CreateAppApplication.selected_cart_list.get(pos));
        try {
            totalAmount = Utility.parseDecimal(price) * CreateAppApplication.selected_cart_list.get(pos).getSelectedQuantity();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return totalAmount;
    }

    /**
     * Setting the text with BufferType.SPANNABLE makes getText return a Spannable, which is why
     * the cast below holds. The span covers the whole string, so text must be non-null.
     */
    public static void setStrikeThroughText(TextView textView, String text) {
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        textView.setText(text, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();
        spannable.setSpan(strikethroughSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // A non-zero customer group price takes precedence over the regular price
    public static String getActualPrice(EstoreProductModel estoreProductModel) {
        String price = "";

        // A discount string that is not numeric makes Float.parseFloat throw
        // NumberFormatException, which is not caught here. For example, "0.00" falls back to
        // getPrice(), while "8.99" is returned as the price.
        if (TextUtils.isEmpty(estoreProductModel.getCutomerGroupDiscount()) || 0 == Float.parseFloat(estoreProductModel.getCutomerGroupDiscount())) {
            price = estoreProductModel.getPrice();
        } else {
            price = estoreProductModel.getCutomerGroupDiscount();
        }

        return price;
    }

    /**
     * Applies the same customer-group rule to the verify-items Info model.
     */
    public static String getActualPrice(EstoreVerifyItemsModel.Info estoreProductModel) {
        String price = "";

        if (TextUtils.isEmpty(estoreProductModel.getCutomerGroupDiscount()) || 0 == Float.parseFloat(estoreProductModel.getCutomerGroupDiscount())) {
            price = estoreProductModel.getPrice();
        } else {
            price = estoreProductModel.getCutomerGroupDiscount();
        }

        return price;
    }

    public static double getmDiscountAmount() {
        return mDiscountAmount;
    }

    public static String getCouponId() {
        return couponId;
    }

    /**
     * If IS_FREE is non-zero and the discounted subtotal reaches MINIMUM_CART_VALUE, only goods
     * are counted. Otherwise SHIPPING_TYPE 1 adds per-item delivery charges for deliveryType, and
     * types 2 to 4 add the flat SHIPPING_PRICE once. Any other shipping type leaves the goods
     * total at 0. Taxes are then added and the discount subtracted. Example: IS_FREE 1, minimum
     * 50, subtotal 60, discount 5 and tax 10% give 55 ≥ 50, so 60 + 6 − 5 = 61.
     */
    public static double getCartTotal(int deliveryType) {
        double total = 0;

        if (EstoreCategoryListActivity.IS_FREE == 0) {
            if (EstoreCategoryListActivity.SHIPPING_TYPE == 1) {
                total = getPerProductAmount(deliveryType);
            } else if (EstoreCategoryListActivity.SHIPPING_TYPE == 2 || EstoreCategoryListActivity.SHIPPING_TYPE == 3 ||
                    EstoreCategoryListActivity.SHIPPING_TYPE == 4) {
                for (EstoreProductModel estoreProductModel : CreateAppApplication.selected_cart_list) {
                    String price = getActualPrice(estoreProductModel);

                    try {
                        total = total + Utility.parseDecimal(price) * estoreProductModel.getSelectedQuantity();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                total = total + EstoreCategoryListActivity.SHIPPING_PRICE;
            }
        } else if (EstoreCategoryListActivity.IS_FREE != 0) {

            // The threshold is checked after the coupon discount, so a coupon can drop the cart
            // below the minimum and bring shipping back.
            if (getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
                for (EstoreProductModel estoreProductModel : CreateAppApplication.selected_cart_list) {
                    String price = getActualPrice(estoreProductModel);

                    try {
                        total = total + Utility.parseDecimal(price) * estoreProductModel.getSelectedQuantity();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            } else {

                if (EstoreCategoryListActivity.SHIPPING_TYPE == 1) {
                    total = getPerProductAmount(deliveryType);
                } else if (EstoreCategoryListActivity.SHIPPING_TYPE == 2 || EstoreCategoryListActivity.SHIPPING_TYPE == 3 ||
                        EstoreCategoryListActivity.SHIPPING_TYPE == 4) {
                    for (EstoreProductModel estoreProductModel : CreateAppApplication.selected_cart_list) {
                        String price = getActualPrice(estoreProductModel);

                        try {
                            total = total + Utility.parseDecimal(price) * estoreProductModel.getSelectedQuantity();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    total = total + EstoreCategoryListActivity.SHIPPING_PRICE;
                }

            }

        }


        // Tax comes from the undiscounted subtotal in getTotalTaxes, and the discount is
        // subtracted only here.
        total = total + getTotalTaxes() - mDiscountAmount;
        return total;
    }

    /**
     * Adds weight times quantity for each item, in whatever unit the model stores. Items with an
     * empty weight, or a weight that fails to parse, are skipped.
     */
    public static double getTotalWeight() {
        double totalWeight = 0;

        for (EstoreProductModel estoreProductModel : CreateAppApplication.selected_cart_list) {
            if (!TextUtils.isEmpty(estoreProductModel.getWeight())) {
                try {
                    totalWeight = totalWeight + Utility.parseDecimal(estoreProductModel.getWeight()) * estoreProductModel.getSelectedQuantity();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return totalWeight;
    }

    public static void setDiscountAmount(double discountAmount) {
        EstoreUtils.mDiscountAmount = discountAmount;
    }

    public static void setCouponCode(String couponCode) {
        EstoreUtils.couponId = couponCode;
    }


    /**
     * Adds unit price times quantity over the cart with no delivery, tax or discount. An empty
     * cart gives 0.
     */
    public static double getSubTotalAmount() {

        double total = 0;

        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            double price = 0.0;
            try {
                // If parsing fails, price keeps 0.0, so the item still loops but adds nothing.
                price = Utility.parseDecimal(getActualPrice(CreateAppApplication.selected_cart_list.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            total += (price * (double) CreateAppApplication.selected_cart_list.get(i).getSelectedQuantity());

        }

        return total;
    }

    /**
     * The same sum as getSubTotalAmount minus the stored discount. The result goes negative when
     * the discount exceeds the subtotal.
     */
    public static double getDiscountedSubTotalAmount() {

        double total = 0;

        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            double price = 0.0;
            try {
                price = Utility.parseDecimal(getActualPrice(CreateAppApplication.selected_cart_list.get(i)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            total += (price * (double) CreateAppApplication.selected_cart_list.get(i).getSelectedQuantity());

        }

        return total - mDiscountAmount;
    }

    /**
     * Takes TAX_PERCENTAGE of the undiscounted subtotal and rounds it to at most two decimals
     * through the formatter. For example, 7% of 19.99 = 1.3993, formatted "1.4", returned 1.4f.
     * The pattern has no grouping separator and the locale's language is English, so the text
     * stays in a form Float.parseFloat accepts. The result is a float, not a double.
     */
    public static float getTotalTaxes() {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("en", "UK"));
        decimalFormat.applyPattern("###.##");
        double tax = EstoreCategoryListActivity.TAX_PERCENTAGE * getSubTotalAmount() / 100;
        String newTax = decimalFormat.format(tax);
        return Float.parseFloat(newTax);
    }

    /**
     * Case 1 counts goods only. Case 2 adds each item's normal delivery charge once per item, not
     * per unit. Case 3 uses each item's express charge when it is positive and the normal charge
     * otherwise. Any other deliveryType returns 0.
     */
    private static double getPerProductAmount(int deliveryType) {

        double total = 0;

        switch(deliveryType) {
            case 1:
                for (EstoreProductModel estoreProductModel : CreateAppApplication.selected_cart_list) {
                    String price = getActualPrice(estoreProductModel);
                    try {
                        // Price and delivery charge share one try block in each case, so an item
                        // whose price fails to parse also drops its delivery charge.
                        total = total + Utility.parseDecimal(price) * estoreProductModel.getSelectedQuantity();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                for (EstoreProductModel estoreProductModel : CreateAppApplication.selected_cart_list) {
                    String price = getActualPrice(estoreProductModel);
                    try {
                        total = total + Utility.parseDecimal(price) * estoreProductModel.getSelectedQuantity();
                        total = total + estoreProductModel.getDeliveryCharges();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                for (EstoreProductModel estoreProductModel : CreateAppApplication.selected_cart_list) {
                    String price = getActualPrice(estoreProductModel);
                    if (estoreProductModel.getExpressDeliveryCharges() > 0) {
                        try {
                            total = total + Utility.parseDecimal(price) * estoreProductModel.getSelectedQuantity();
                            total = total + estoreProductModel.getExpressDeliveryCharges();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            total = total + Utility.parseDecimal(price) * estoreProductModel.getSelectedQuantity();
                            total = total + estoreProductModel.getDeliveryCharges();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
        }

        return total;
    }


    /**
     * Returns only the delivery part that getPerProductAmount adds for the same deliveryType. Type
     * 1 and unknown types give 0.
     */
    public static double getProductDeliveryTotal(int deliveryType) {

        double total = 0;

        switch(deliveryType) {
            case 1:
                break;
            case 2:
                for (EstoreProductModel estoreProductModel : CreateAppApplication.selected_cart_list) {
                    total = total + estoreProductModel.getDeliveryCharges();
                }
                break;
            case 3:
                for (EstoreProductModel estoreProductModel : CreateAppApplication.selected_cart_list) {
                    // Uses the same express-or-normal fallback as getItemTotal, so an item with no
                    // express charge still pays its normal one.
                    if (estoreProductModel.getExpressDeliveryCharges() > 0) {
                        total = total + estoreProductModel.getExpressDeliveryCharges();
                    } else {
                        total = total + estoreProductModel.getDeliveryCharges();
                    }
                }
                break;
            default:
        }

        return total;
    }

    /**
     * Adds every item's express charge without falling back to the normal charge, so items with a
     * zero express charge add nothing.
     */
    public static double getExpressDeliveryChargesTotal() {

        double total = 0;

        for (EstoreProductModel estoreProductModel : CreateAppApplication.selected_cart_list) {
            total = total + estoreProductModel.getExpressDeliveryCharges();
        }

        return total;
    }

    /**
     * Builds a new US currency formatter on each call and blanks its symbol. It keeps US grouping
     * and two fraction digits, so 1234.5 is shown as "1,234.50".
     */
    public static DecimalFormat getDecimalFormatter() {
        DecimalFormat decimalFormatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
        DecimalFormatSymbols symbols = decimalFormatter.getDecimalFormatSymbols();

        symbols.setCurrencySymbol("");
        decimalFormatter.setDecimalFormatSymbols(symbols);
        return decimalFormatter;
    }

    /**
     * Reads straight from the shared cart list, so pos must be a valid index.
     */
    public static int getItemQuantity(int pos) {
        return CreateAppApplication.selected_cart_list.get(pos).getSelectedQuantity();
    }

    /**
     * Changes the shared cart item in place, without checking the quantity against
     * getAvailableQuantity. Every later total picks up the new quantity.
     */
    public static void setItemQuantity(int pos, int quantity) {
        CreateAppApplication.selected_cart_list.get(pos).setSelectedQuantity(quantity);
    }

    public static int getItemAvailableQuantity(int pos) {
        return CreateAppApplication.selected_cart_list.get(pos).getAvailableQuantity();
    }

}
