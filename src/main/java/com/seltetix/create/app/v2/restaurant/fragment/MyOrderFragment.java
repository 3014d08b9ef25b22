/*
 * Shows the restaurant cart as an editable order list with subtotal, coupon discount, taxes,
 * delivery charge and grand total, and passes those totals on to checkout. When the view is
 * created it requests the store status and, if the cart is not empty, asks the server which items
 * are still available. That reply rebuilds the item rows through setMyOrderView and then loads the
 * order settings, whose taxes and delivery rules are drawn by setTaxModelViews. Every quantity
 * change, item removal or coupon change runs the same rebuild again, and the rebuild first clears
 * the rows and zeroes the running totals. The totals are instance fields that the checkout
 * fragment reads through getters, while the order rows and the checkout map are static and shared.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.listener.ContinuousLongClickListener;
import com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderDetailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the running totals for one cart screen and rebuilds them in a fixed order: availability,
 * then rows and subtotal, then discount, then taxes and delivery.
 */
public class MyOrderFragment extends BaseFragment {
    /**
     * Operation codes passed to handleQuantity and to FoodOrderUtil.setRestaurantCart to choose
     * between increment and decrement.
     */
    private final int ADD = 1, SUBTRACT = 0;
    private SnackBar bar;
    /**
     * The latest store schedule reply from getIsStoreOpen. It stays null until that request
     * succeeds.
     */
    private FoodStoreAvailableModel storeAvailableModel;

    /**
     * storeAvailableModel method  to get storeAvailableModel
     *
     * @return
     */
    public FoodStoreAvailableModel getStoreAvailableModel() {
        return storeAvailableModel;
    }

    private TextView emptyTv, tvApply;
    private EditText couponCodeEV;
    private LinearLayout orderContainerLayout, footerContainer;
    private Button proceedCheckout;
    private TextView deliveryTime, grandTotalTitleTv, subTotalTv, freedeliveryTv, grandTotalTv, subTotalTitleTv;
    private View deliveryView;
    private ArrayList<FoodLocalCartModel> cartList;
    /**
     * Running totals. subTotal is summed row by row in setOrderItemViews, and taxes is summed in
     * calculateTaxes. grandTotal is set in setTaxModelViews and then moved by the delivery
     * handlers. resetAllViews zeroes all four.
     */
    private float subTotal = 0, grandTotal = 0, taxes = 0, deliveryCharges = 0;
    /**
     * The subtotal after the coupon discount. Tax rates are applied to this value and grandTotal
     * starts from it. setMyOrderView sets it equal to subTotal, and calculateDiscount lowers it.
     */
    private float discountedSubTotal;
    /**
     * The availability reply from checkAvailability. setMyOrderView loops over its info and needs
     * it to be set.
     */
    private FoodAvaialableModel model;
    private FoodOrderSettingModel settingModel;
    private FoodOrderSubmitModel.Taxes taxModel;
    private RadioButton radioSelfPickup, radioHomeDelivery;
    private RadioGroup radioManageDelivery;
    private ArrayList<FoodOrderSubmitModel.Taxes> taxModelArrayList = new ArrayList<>();
    /**
     * isDeliveryApplicable is true while the delivery charge is included in grandTotal, so
     * handlePickup knows whether to subtract it. deliveryChargesSet records that the charge was
     * added during the current pass of setTaxModelViews.
     */
    private boolean isSelfPickup, isDeliveryApplicable, pickupApplicable, deliveryChargesSet;
    private int radioId;

    /**
     * These fields are static, so every instance shares them. orderCheckout maps a size id to an
     * available order row and is read through getOrderDetailModels. orderDetailModels holds one
     * row per cart item size and is indexed by the tags on each row's buttons.
     */
    private static HashMap<String, FoodOrderDetailModel> orderCheckout;
    private static ArrayList<FoodOrderDetailModel> orderDetailModels;
    private static FoodOrderSettingModel.Taxes tempDiscount;
    public int deviceHeight, deviceWidth;
    private FoodCouponModel couponModel;
    private TextView couponSucessMsgTV;

    private Button applyCouponBtn;
    /**
     * The amount the coupon takes off, in currency units. It is handed to the checkout fragment
     * and set back to zero when the coupon is removed.
     */
    private float discountValue;
    private String couponId;
    /**
     * Request code for the login screen that callCouponApi opens. When that screen returns
     * RESULT_OK, onActivityResult retries the coupon call.
     */
    private static final int COUPON_REQ_CODE = 1010;
    private RelativeLayout couponLayoutView;
    public LinearLayout taxList;
    private GenericProgressDialog progressBar1;
    /**
     * When this is false, setMyOrderView and setTaxModelViews return without doing anything, so
     * the rows and totals stay as they are.
     */
    public static boolean updateOnServer = true;

    /** newInstance method to get newInstance
     *
     * @return
     */


    public static BaseFragment newInstance() {
        // The static row list, checkout map and discount holder are recreated here, so each new
        // instance discards the rows built by an earlier one.
        MyOrderFragment fragment = new MyOrderFragment();
        orderDetailModels = new ArrayList<>();
        orderCheckout = new HashMap<>();
        tempDiscount = new FoodOrderSettingModel().new Taxes();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_my_order, container, false);
        setBackground(view, com.gc.materialdesign.R.id.content);
        ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
        ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
        cartList = FoodOrderUtil.getInstance().getOrderDetailList();
        deviceHeight = ((ModuleBaseActivity) getActivity()).deviceHeight;
        deviceWidth = ((ModuleBaseActivity) getActivity()).deviceWidth;
        emptyTv = (TextView) view.findViewById(R.id.empty_text_view);
        orderContainerLayout = (LinearLayout) view.findViewById(R.id.order_list);
        footerContainer = (LinearLayout) view.findViewById(R.id.footer_container);
        taxList = (LinearLayout) view.findViewById(R.id.tax_list);
        subTotalTv = (TextView) view.findViewById(R.id.sub_total);
        freedeliveryTv = view.findViewById(R.id.freedelivery);
        grandTotalTv = (TextView) view.findViewById(R.id.grand_total);
        grandTotalTitleTv = (TextView) view.findViewById(R.id.grand_total_title);
        deliveryTime = (TextView) view.findViewById(R.id.delivery_time);
        radioSelfPickup = (RadioButton) view.findViewById(R.id.radioSelfPickup);
        radioHomeDelivery = (RadioButton) view.findViewById(R.id.radioHomeDelivery);
        radioManageDelivery = (RadioGroup) view.findViewById(R.id.radioDeliveryOptions);
        subTotalTitleTv = (TextView) view.findViewById(R.id.sub_total_title);
        proceedCheckout = (Button) view.findViewById(R.id.proceed_checkout);
        applyCouponBtn = (Button) view.findViewById(R.id.btn_apply);
        applyCouponBtn.setOnClickListener(applyCouponListner);
        couponCodeEV = (EditText) view.findViewById(R.id.ev_coupon);
        couponSucessMsgTV = view.findViewById(R.id.couponsucessTV);
        tvApply = (TextView) view.findViewById(R.id.tv_apply);
        couponLayoutView = view.findViewById(R.id.coupon_layout_view);

        ((ModuleBaseActivity) getActivity()).setButtonColor(proceedCheckout);
        ((ModuleBaseActivity) getActivity()).setButtonColor(applyCouponBtn);

        // The checkout button size and the text sizes come from fractions of the device height
        // reported by the host activity. The host must be a ModuleBaseActivity, and a
        // FoodCategoryActivity above, or these casts throw.
        ViewUtility.setButtonDimension(proceedCheckout, 0, (int) (deviceWidth * 0f), (int) (deviceWidth * 0f), 0,
                (int) (deviceHeight * .07f));
        proceedCheckout.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(proceedCheckout.getTypeface(), (int) (deviceHeight * 0.040000003f)));
        freedeliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(proceedCheckout.getTypeface(), (int) (deviceHeight * 0.020000001f)));
        proceedCheckout.setTypeface(TypefaceUtil.getTypeFace());

        subTotalTitleTv.setText(getString(R.string.total) + " " + globalSingleton.getAppConfigModel().getCurrency());
        grandTotalTitleTv.setText(getString(R.string.grand_total) + "  " + globalSingleton.getAppConfigModel().getCurrency());
        // The progress dialog must exist before initViews and before the requests below, because
        // every request receives progressBar1.
        initProgressBar();
        initViews();
        // Availability is requested only for a non-empty cart. For an empty cart, initViews has
        // already shown the empty text, and no rows, settings or taxes are loaded.
        if (FoodOrderUtil.getInstance().restaurantCartMap.values().size() > 0) {
            checkAvailability();
        }
        tvApply.setTypeface(TypefaceUtil.getTypeFace());
        couponCodeEV.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTitleTv.setTypeface(TypefaceUtil.getTypeFace());
        subTotalTv.setTypeface(TypefaceUtil.getTypeFace());
        freedeliveryTv.setTypeface(TypefaceUtil.getTypeFace());
        grandTotalTitleTv.setTypeface(TypefaceUtil.getTypeFace());
        grandTotalTv.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTime.setTypeface(TypefaceUtil.getTypeFace());
        deliveryTime.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        emptyTv.setTypeface(TypefaceUtil.getTypeFace());
        emptyTv.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        radioHomeDelivery.setTypeface(TypefaceUtil.getTypeFace());
        radioSelfPickup.setTypeface(TypefaceUtil.getTypeFace());
        // The store status loads alongside availability. The checkout button compares
        // deliveryTime's text with the store_open string, so until this reply arrives, checkout
        // shows the check_store error.
        getIsStoreOpen();
        // On a new fragment settingModel is still null here, so this call has no effect.
        // setTaxModelViews calls it again once the settings have loaded.
        setDeliveryOption();

        return view;
    }

    private void setDeliveryOption() {
        if (settingModel == null) {
            return;
        }
        // A flag of "1" shows its radio button and "0" hides it. Any other value leaves the
        // button's current visibility unchanged.
        if (settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("1")) {
            radioSelfPickup.setVisibility(View.VISIBLE);
        }
        if (settingModel.getInfo().getIsHomeDelivery().equalsIgnoreCase("1")) {
            radioHomeDelivery.setVisibility(View.VISIBLE);
        }
        if(settingModel.getInfo().getIsHomeDelivery().equalsIgnoreCase("0")){
            radioHomeDelivery.setVisibility(View.GONE);
        }
        if(settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("0")){
            radioSelfPickup.setVisibility(View.GONE);
        }
        radioId = radioManageDelivery.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * setRemoveCouponView method
     */
    private void setRemoveCouponView() {
        // discountedSubTotal is set back to subTotal before the removal link is built.
        discountedSubTotal = subTotal;
        final String fullString = getResources().getString(R.string.coupon_sucess_msg);
        // The message is split on periods, and everything from the start of its second sentence to
        // the end becomes the clickable removal link. The string resource must contain a period
        // followed by more text, or reading arr1[1] throws.
        final String[] arr1 = fullString.split("\\.");
        SpannableString spannableString = new SpannableString(fullString);

        // The span is attached only while the success message is visible. Otherwise the plain text
        // is set with no link.
        if (couponSucessMsgTV.getVisibility() == View.VISIBLE) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Removal follows the usual rebuild order. First the coupon state is reset,
                    // then the rows are rebuilt, which zeroes the totals and clears taxList, and
                    // then the taxes and delivery are drawn again.
                    calculationAfterRemoveCoupon();
                    setMyOrderView();
                    setTaxModelViews();
                }
            };
            int indexStart = fullString.indexOf(arr1[1]);
            spannableString.setSpan(clickableSpan, indexStart, fullString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        couponSucessMsgTV.setText(spannableString);
        couponSucessMsgTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Undoes an applied coupon. It unlocks the code field and the apply button, clears the typed
     * code, adds the discount back to subTotal, zeroes discountValue and allows checkout again.
     * Callers follow it with setMyOrderView, which recomputes subTotal from the rows.
     */
    private void calculationAfterRemoveCoupon() {
        applyCouponBtn.setEnabled(true);
        couponCodeEV.setEnabled(true);
        if (!TextUtils.isEmpty(couponCodeEV.getText())) {
            couponCodeEV.setText("");
        }
        if (couponModel != null && couponModel.getInfo() != null && couponModel.getInfo().getDiscountType() != null) {
            if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")) {
                // Type "0" is a fixed amount. With discountedSubTotal 185 and an amount of "15",
                // subTotal becomes 200.
                subTotal = discountedSubTotal + Float.parseFloat(couponModel.getInfo().getDiscountAmount());
                if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
                    subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
                }else{
                    int subTotalInt = (int) subTotal;
                    subTotalTv.setText(subTotalInt + "");
                }

            } else if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")) {
                // Type "1" is a percentage of subTotal. With subTotal 200 and an amount of "10",
                // 20 is added to discountedSubTotal.
                float discountAmt = (subTotal * Float.parseFloat(couponModel.getInfo().getDiscountAmount())) / 100;
                subTotal = discountedSubTotal + discountAmt;
                if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
                    subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
                }else{
                    int subTotalInt = (int) subTotal;
                    subTotalTv.setText(subTotalInt + "");
                }
            }
        }
        discountValue = 0;
        canCheckOut = true;
        couponSucessMsgTV.setVisibility(View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login screen started with COUPON_REQ_CODE comes back here. On success, the
        // coupon request is retried with the code still in the field.
        if (requestCode == COUPON_REQ_CODE && resultCode == Activity.RESULT_OK) {
            callCouponApi();
        }
    }

    private void callCouponApi() {
        // Settings with a minimum delivery amount must be loaded before a coupon is checked,
        // because calculateDiscount compares against that amount.
        if (getSettingModel() == null || getSettingModel().getInfo() == null || getSettingModel().getInfo().getMinimumDeliveryAmount() == null) {
            ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
            return;
        }
        // A coupon needs a logged-in user. When no email is saved and a code has been typed, the
        // login screen opens for a result instead of the server call being made.
        if (TextUtils.isEmpty(SavedPreferences.getInstance().getUserEmail()) && !TextUtils.isEmpty(couponCodeEV.getText().toString())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            BaseActivity parentAct = (BaseActivity) getActivity();
            intent.putExtra("IS_FROM_HOME_TAG", false);
            intent.putExtra("from_Food_Order",true);
            startActivityForResult(intent, COUPON_REQ_CODE);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else {
            if(TextUtils.isEmpty(couponCodeEV.getText().toString())){
                couponCodeEV.setError(getString(R.string.coupon_required_error));
            }
          else {
                // The request carries the category id of every row, the subtotal as currently
                // shown in subTotalTv, the typed code, the saved email and the current relation
                // id.
                ApiClient.RestaurantManagement.getCouponCode(getActivity(), progressBar1,
                        ApiParameters.getCouponMap(getContext(), false,
                                getCategoryIds(), subTotalTv.getText().toString(), couponCodeEV.getText().toString(), SavedPreferences.getInstance().getUserEmail(), GlobalSingleton.currentlyRelationId), new ApiInterface.OnComplete() {
                            @Override
                            public void onSuccess(Object object) {
                                if (object instanceof FoodCouponModel) {
                                    couponModel = (FoodCouponModel) object;
                                    // On status "1", the order of steps matters. Inputs are
                                    // locked, and setMyOrderView rebuilds the rows and clears
                                    // taxList. calculateDiscount then lowers discountedSubTotal,
                                    // and the discount and net amount rows are appended above the
                                    // taxes. Taxes and delivery are computed on the discounted
                                    // amount, and the removal link is wired last. Status "0" shows
                                    // the server's error on the field, and any other status is
                                    // ignored.
                                    if (couponModel.getStatus().equalsIgnoreCase("1")) {
                                        couponCodeEV.setEnabled(false);
                                        applyCouponBtn.setEnabled(false);
                                    setMyOrderView();
                                    calculateDiscount();
                                    couponSucessMsgTV.setVisibility(View.VISIBLE);
                                    setDiscountItemViews();
                                    setDiscountedAmtItemViews();
                                    setTaxModelViews();
                                    setRemoveCouponView();
                                } else if (couponModel.getStatus().equalsIgnoreCase("0")) {
                                        couponCodeEV.setError(couponModel.getError());
                                    }
                                }

                            }

                            @Override
                            public void onError(RestError restError) {
                                // A failed request shows the order error, and the coupon inputs
                                // stay enabled.
                                ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
                            }
                        });
            }
        }
    }


    View.OnClickListener applyCouponListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (couponCodeEV != null) {
                // The previous error is cleared before each attempt, so only the new outcome is
                // shown.
                couponCodeEV.setError(null);
            }
            callCouponApi();
        }
    };

    /**
     * calculateDiscount method
     */
    private void calculateDiscount() {

        // Sets discountValue and decides whether checkout is allowed. Example: with subTotal 200,
        // type "1" and amount "10", the discount is 20. A cap of "15" lowers it to 15, so
        // discountedSubTotal is 185, and a minimum delivery amount of "190" blocks checkout. An
        // unknown type keeps the previous discountValue.
        if (couponModel != null && couponModel.getInfo() != null && couponModel.getInfo().getDiscountType() != null) {
            if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("0")) {
                discountValue = Float.parseFloat(couponModel.getInfo().getDiscountAmount());
            } else if (couponModel.getInfo().getDiscountType().equalsIgnoreCase("1")) {
                discountValue = ((subTotal * Float.parseFloat(couponModel.getInfo().getDiscountAmount())) / 100);
            }
            if (couponModel.getInfo().getMaxDiscountAvailable() != null) {
                if (Float.parseFloat(couponModel.getInfo().getMaxDiscountAvailable()) < discountValue) {
                    discountValue = Float.parseFloat(couponModel.getInfo().getMaxDiscountAvailable());
                }
            }
            discountedSubTotal = subTotal - discountValue;
            // The settings are known to be loaded here, because callCouponApi checked them before
            // making the request.
            if ((discountedSubTotal < Float.parseFloat(getSettingModel().getInfo().getMinimumDeliveryAmount())/*minimum delivary amt*/)) {
                canCheckOut = false;
            } else {
                canCheckOut = true;
            }
             if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
                subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
            }else{
                int subTotalInt = (int) subTotal;
                subTotalTv.setText(subTotalInt + "");
                }
        }
    }

    /**
     * initViews method to initaliseViews
     */

    private void initViews() {
        // Only a non-empty cart gets the checkout listener. resetAllViews calls this again on
        // every rebuild, so the listener is replaced each time, and a cart emptied by removal
        // switches to the empty state.
        if (FoodOrderUtil.getInstance().restaurantCartMap.values().size() > 0) {


            setButtonColor(proceedCheckout);
            proceedCheckout.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(proceedCheckout.getTypeface(), (int) (deviceHeight * 0.040000003f)));
            proceedCheckout.setTypeface(TypefaceUtil.getTypeFace());
            proceedCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checkout goes ahead only when the status text equals store_open, which
                    // getIsStoreOpen sets when the server reports the store available.
                    if (deliveryTime.getText().toString().equalsIgnoreCase(getResources().getString(R.string.store_open))) {
                        if (getSettingModel() == null || getSettingModel().getInfo() == null || getSettingModel().getInfo().getMinimumDeliveryAmount() == null) {
                            ApiClient.showErrorDialogOnFragment(getActivity(), false, getString(R.string.order_error));
                            return;
                        }
                        // Checkout is blocked when grandTotal is below the minimum delivery
                        // amount, or when a coupon pushed the discounted subtotal below it.
                        // Example: with a minimum of "100" and a grandTotal of 95, the snackbar
                        // shows for ten seconds.
                        if (grandTotal < Float.parseFloat(getSettingModel().getInfo().getMinimumDeliveryAmount())/*minimum delivary amt*/ || !canCheckOut) {
                            bar = new SnackBar(getActivity(), getString(R.string.minimum_order_message) + " " + globalSingleton.getAppConfigModel().getCurrency() + getSettingModel().getInfo().getMinimumDeliveryAmount(), getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bar.dismiss();
                                }
                            });
                            bar.setDismissTimer(10000);
                            bar.show();
                        } else {
                            // couponId stays empty unless a coupon reply with an id is held. The
                            // checkout fragment receives it together with discountValue, and
                            // setVariables passes this fragment over so checkout can read the
                            // totals through the getters.
                            if (couponModel == null) {
                                couponId = "";
                            } else if (couponModel != null && couponModel.getInfo() != null && couponModel.getInfo().getCouponId() != null) {
                                couponId = couponModel.getInfo().getCouponId();
                            } else {
                                couponId = "";
                            }
                            FoodCheckoutFragment myOrderFragment = (FoodCheckoutFragment) FoodCheckoutFragment.newInstance(couponId, discountValue);
                            myOrderFragment.setVariables(MyOrderFragment.this);
                            ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, myOrderFragment);
                        }
                    } else {
                        ApiClient.showErrorDialogOnFragment(getActivity(), false, getResources().getString(R.string.check_store));
                    }
                }
            });
            taxModel = new FoodOrderSubmitModel().new Taxes();
        } else {
            // Empty cart: the list, footer, checkout button and store status are hidden, and only
            // the empty text is shown.
            orderContainerLayout.setVisibility(View.GONE);
            footerContainer.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
            proceedCheckout.setVisibility(View.GONE);
            deliveryTime.setVisibility(View.GONE);

        }
    }
    /**
     * getIsStoreOpen method  to get getIsStoreOpen
     *
     */

    private void getIsStoreOpen() {
        // Requests the store schedule for the current relation id. A failure is ignored, which
        // leaves the status text and the coupon box as they were.
        ApiClient.RestaurantManagement.getStoreSchedule(getActivity(), progressBar1, GlobalSingleton.currentlyRelationId,
                null, new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object instanceof FoodStoreAvailableModel) {
                            FoodStoreAvailableModel model = (FoodStoreAvailableModel) object;
                            storeAvailableModel = model;
                            if (model.getInfo().getIsStoreAvailable()) {
                                deliveryTime.setVisibility(View.VISIBLE);
                                deliveryTime.setText(R.string.store_open);
                            } else {
                                deliveryTime.setVisibility(View.VISIBLE);
                                deliveryTime.setText(R.string.store_close);
                            }
                            // The coupon entry box is shown only when the schedule reply allows
                            // coupons.
                            if (model.getInfo().getIsCoupon()) {
                                couponLayoutView.setVisibility(View.VISIBLE);
                            } else {
                                couponLayoutView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(RestError restError) {

                    }
                });
    }


    /**
     * resetAllViews method
     */
    private void resetAllViews() {
        // Clears the item rows and the tax, discount and delivery rows, and zeroes the four
        // running totals. discountValue is not touched here.
        taxList.removeAllViews();
        orderContainerLayout.removeAllViews();
        subTotal = 0;
        grandTotal = 0;
        taxes = 0;
        deliveryCharges = 0;
        initViews();
    }

    private void initProgressBar() {
        // The dialog cannot be dismissed by touch or back, so it blocks the screen while a request
        // runs.
        progressBar1 = new GenericProgressDialog(getActivity());
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
    }

    /**
     * getOrderSettings method
     */
    private void getOrderSettings() {
        ApiClient.RestaurantManagement.getSettings(getActivity(), progressBar1, GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                // The reply may arrive after the fragment has been detached. Resources and views
                // are touched only while it is attached, and settings without info show an error
                // dialog.
                if (isAdded() && object != null && object instanceof FoodOrderSettingModel) {
                    settingModel = (FoodOrderSettingModel) object;
                    if (settingModel.getInfo() != null) {
                        setTaxModelViews();
                    } else {
                        ApiClient.showErrorDialogOnFragment(getActivity(), true, getString(R.string.order_error));
                    }
                }
            }

            @Override
            public void onError(RestError restError) {
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });

    }

    private void setDiscountItemViews() {
        // The discount row reuses the tax row layout, is appended to taxList and is shown as a
        // negative amount.
        View taxView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitle = taxView.findViewById(R.id.tax_title);
        TextView taxAmt = taxView.findViewById(R.id.sub_total);

        taxTitle.setText(getResources().getString(R.string.discount));
        if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
            taxAmt.setText("-" + Utility.round(String.valueOf(discountValue)));
        }else{

            int priceInt = (int) discountValue;
            taxAmt.setText("-" + priceInt);
        }
        taxTitle.setTypeface(TypefaceUtil.getTypeFace());
        taxAmt.setTypeface(TypefaceUtil.getTypeFace());
        taxList.addView(taxView);
    }

    private void setDiscountedAmtItemViews() {
        View taxView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitle = taxView.findViewById(R.id.tax_title);
        TextView taxAmt = taxView.findViewById(R.id.sub_total);

        // The net amount row shows discountedSubTotal, which is the value the taxes are computed
        // on.
        taxTitle.setText(getString(R.string.net_amt));
        if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
            taxAmt.setText(Utility.round(String.valueOf(discountedSubTotal)));
        }else{
            int discountApply = (int) discountedSubTotal;
            taxAmt.setText(discountApply + "");
        }
        taxTitle.setTypeface(TypefaceUtil.getTypeFace());
        taxAmt.setTypeface(TypefaceUtil.getTypeFace());
        taxList.addView(taxView);
    }

    /**
     * setTaxModelViews methodtosettaxModel
     */
    public void setTaxModelViews() {
        // taxes is zeroed only in resetAllViews, so each call here should come after
        // setMyOrderView. Calling it twice in a row appends the tax rows again and counts the
        // taxes twice.
        setDeliveryOption();
        if (updateOnServer) {
            deliveryChargesSet = false;
            // Self pickup is offered only when the settings flag reads "1". A missing flag counts
            // as no pickup.
            if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getIsSelfPickup() != null) {
                pickupApplicable = settingModel.getInfo().getIsSelfPickup().equalsIgnoreCase("1");
            } else {
                pickupApplicable = false;
            }
            if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getTaxes() != null) {
                // A new list is created so checkout sees only this pass's taxes. Taxes are walked
                // from the last to the first, so the rows and the list come out in the reverse of
                // the settings order.
                taxModelArrayList = new ArrayList<>();
                for (int i = settingModel.getInfo().getTaxes().size() - 1; i >= 0; i--) {
                    setTaxItemViews(i);
                }
            }
            // Example: with discountedSubTotal 185 and a 5 percent tax of 9.25, grandTotal is
            // 194.25 before any delivery charge.
            grandTotal = discountedSubTotal + taxes;
            // Without pickup, home delivery is selected and the charge applies below the free
            // delivery threshold. With pickup, self pickup is selected and the charge may be added
            // here. setDeliveryMethod then runs handlePickup, which takes it off again, so the
            // total ends up without a delivery charge.
            if (!pickupApplicable) {
                radioHomeDelivery.setChecked(true);
                handleDeliveryChargers();
            } else {
                radioSelfPickup.setChecked(true);
                if (!deliveryChargesSet) {
                    deliveryChargesSet = true;
                    if (!isSelfPickup) {
                        handleDeliveryChargers();
                    }
                }
            }
            // The listener is installed again on each call. Selecting self pickup subtracts the
            // charge if it is included. The other button runs the delivery check again and
            // refreshes the shown grand total.
            radioManageDelivery.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioSelfPickup) {
                        handlePickup();
                    } else {
                        handleDeliveryChargers();
                        if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
                            grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
                        }else{
                            grandTotalTv.setText(Math.round(grandTotal)+"");
                        }
                    }
                }
            });

            setDeliveryMethod(pickupApplicable);
            // For IDR the grand total uses Math.round, so 194.5 shows as 195, unlike the int casts
            // used for the other amounts.
            if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
                grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
            }else{
                grandTotalTv.setText(Math.round(grandTotal)+"");
            }

        }
    }

    /**
     * setDeliveryMethod method
     */
    private void setDeliveryMethod(boolean pickupApplicable) {
        // For delivery, the charge is added only if this pass has not already added it, which
        // prevents a second addition.
        if (pickupApplicable) {
            handlePickup();
        } else {
            if (!deliveryChargesSet) {
                handleDeliveryChargers();
            }
            if( !(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
                grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
            }else {
                grandTotalTv.setText(Math.round(grandTotal)+"");
            }

        }
    }

    /**
     * False only after calculateDiscount finds the discounted subtotal below the minimum delivery
     * amount. calculationAfterRemoveCoupon sets it back to true.
     */
    public boolean canCheckOut = true;

    /**
     * handlePickup method
     */
    private void handlePickup() {
        isSelfPickup = true;
        deliveryChargesSet = false;
        // The charge is subtracted only while isDeliveryApplicable is true, so choosing pickup
        // again does not subtract twice. Example: grandTotal 240 with a charge of "30" becomes
        // 210, and the delivery row and the free delivery hint are removed.
        if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getDeliveryCharges() != null && isDeliveryApplicable) {
            isDeliveryApplicable = false;
            grandTotal = (grandTotal - Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges())));
            if (deliveryView != null) {
                taxList.removeView(deliveryView);
                deliveryCharges = 0;
                if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
                    grandTotalTv.setText(Utility.round(String.valueOf(grandTotal)));
                }else{
                    grandTotalTv.setText(Math.round(grandTotal)+"");
                }
                freedeliveryTv.setText("");
            }
        }
    }

    /**
     * handleDeliveryChargers method
     */
    private void handleDeliveryChargers() {
        isSelfPickup = false;
        // The charge is added only while grandTotal is below the free delivery amount, and
        // grandTotal already includes taxes. Example: with a threshold of "500" and a charge of
        // "30", a grandTotal of 210 becomes 240 and gets a delivery row. A grandTotal of 600 gets
        // no charge.
        if (settingModel != null && settingModel.getInfo() != null && settingModel.getInfo().getFreeDeliveryAmount() != null && !(grandTotal >= Float.parseFloat(settingModel.getInfo().getFreeDeliveryAmount()))) {
            grandTotal = (grandTotal + Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges())));
            isDeliveryApplicable = true;
            setDeliveryChargeViews();
            deliveryChargesSet = true;
        } else {
            isDeliveryApplicable = false;
        }
        // The free delivery hint is shown whenever a threshold is set, whether or not the charge
        // was applied.
        if (getSettingModel() == null || getSettingModel().getInfo() == null || getSettingModel().getInfo().getFreeDeliveryAmount() == null) {
            return;
        }
        if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
            freedeliveryTv.setText(getString(R.string.free_delivery_amt) + " " + globalSingleton.getAppConfigModel().getCurrency() + " " + Utility.round(getSettingModel().getInfo().getFreeDeliveryAmount()) + " " + getString(R.string.above));
        }
        else {
            // For IDR the threshold goes through Integer.parseInt, so it must be a whole-number
            // string there.
            freedeliveryTv.setText(getString(R.string.free_delivery_amt) + " " + globalSingleton.getAppConfigModel().getCurrency() + " " + Integer.parseInt(getSettingModel().getInfo().getFreeDeliveryAmount()) + " " + getString(R.string.above));
        }
    }

    /**
     * setTaxItemViews method to set TaxItemViews
     *
     * @param position
     */
    private void setTaxItemViews(int position) {
        // Each row gets a new Taxes object. calculateTaxes fills in its total and appends it to
        // taxModelArrayList, so it must be created before calculateTaxes is called below.
        taxModel = new FoodOrderSubmitModel().new Taxes();
        View taxView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitle = taxView.findViewById(R.id.tax_title);
        TextView taxAmt = taxView.findViewById(R.id.sub_total);
        if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
            // Outside IDR, the rate is rounded before it is shown and stored. For IDR, the raw
            // setting string is used.
            taxTitle.setText(settingModel.getInfo().getTaxes().get(position).getTaxName() + " @ " + Utility.round(settingModel.getInfo().getTaxes().get(position).getTaxPrice()) + "%");
            taxModel.setTaxPrice(Utility.round(settingModel.getInfo().getTaxes().get(position).getTaxPrice()));
        }else{
            taxTitle.setText(settingModel.getInfo().getTaxes().get(position).getTaxName() + " @ " + settingModel.getInfo().getTaxes().get(position).getTaxPrice() + "%");
            taxModel.setTaxPrice(settingModel.getInfo().getTaxes().get(position).getTaxPrice());
        }
        taxModel.setTaxName(settingModel.getInfo().getTaxes().get(position).getTaxName());
        taxAmt.setText(Utility.round(String.valueOf(calculateTaxes(position))));
        taxTitle.setTypeface(TypefaceUtil.getTypeFace());
        taxAmt.setTypeface(TypefaceUtil.getTypeFace());
        taxList.addView(taxView);
    }

    /**
     * calculateTaxes method
     *
     * @param position
     * @return
     */
    private float calculateTaxes(int position) {
        // The rate is a percentage of discountedSubTotal. Example: a rate of "5" on 200 gives 10,
        // which is added to taxes and stored, rounded, on the current taxModel.
        float taxValue = (Float.parseFloat(Utility.round(settingModel.getInfo().getTaxes().get(position).getTaxPrice()))
                * discountedSubTotal) / 100;
        taxes += taxValue;
        taxModel.setTaxTotal(Float.parseFloat(Utility.round(String.valueOf(taxValue))));
        taxModelArrayList.add(taxModel);
        return taxValue;
    }

    /**
     * taxModelArrayList method  to get taxModelArrayList
     *
     * @return
     */
    public ArrayList<FoodOrderSubmitModel.Taxes> getTaxModelArrayList() {
        return taxModelArrayList;
    }

    /**
     * setDeliveryChargeViews method to add the delivery charge row
     */
    private void setDeliveryChargeViews() {
        // deliveryView is kept so handlePickup can remove exactly this row. deliveryCharges
        // records the amount for checkout to read.
        deliveryView = getActivity().getLayoutInflater().inflate(R.layout.layout_food_tax, null);
        TextView taxTitle = deliveryView.findViewById(R.id.tax_title);
        TextView deliveryAmt = deliveryView.findViewById(R.id.sub_total);
        taxTitle.setText(R.string.delivery_charges);
        deliveryCharges = Float.parseFloat(Utility.round(settingModel.getInfo().getDeliveryCharges()));
        if(!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
            deliveryAmt.setText(Utility.round(String.valueOf(deliveryCharges)));
        }else{
            int deliveryCharge = (int)deliveryCharges;
            deliveryAmt.setText(deliveryCharge+"");
        }
        taxTitle.setTypeface(TypefaceUtil.getTypeFace());
        deliveryAmt.setTypeface(TypefaceUtil.getTypeFace());
        taxList.addView(deliveryView);
    }

    /**
     * setOrderItemViews method to add an order item row
     */
    private void setOrderItemViews(final int index) {
        // Builds the row for orderDetailModels at index. The index is stored as the tag on the
        // minus, plus and remove buttons, so each listener looks up its row when it is clicked.
        View itemView = getActivity().getLayoutInflater().inflate(R.layout.layout_order_item, null);
        final RelativeLayout itemContainerLayout = (RelativeLayout) itemView.findViewById(R.id.order_item_container);
        ViewUtility.setLayoutDimension(itemContainerLayout, (int) (deviceHeight * .03f),
                (int) (deviceWidth * .01f), (int) (deviceWidth * .01f),0);

        final TextView minusBtn = (TextView) itemView.findViewById(R.id.btn_minus);
        final TextView plusBtn = (TextView) itemView.findViewById(R.id.btn_plus);
        final TextView etQty = (TextView) itemView.findViewById(R.id.et_qty);
        final TextView priceTv = (TextView) itemView.findViewById(R.id.price);
        TextView priceTitle = (TextView) itemView.findViewById(R.id.price_title);
        TextView qtyTitle = (TextView) itemView.findViewById(R.id.qty_title);
        TextView totalTitle = (TextView) itemView.findViewById(R.id.total_title);
        TextView itemSize = (TextView) itemView.findViewById(R.id.item_size);
        final TextView total = (TextView) itemView.findViewById(R.id.total);
        TextView itemName = (TextView) itemView.findViewById(R.id.item_name);
        final TextView removeBtn = (TextView) itemView.findViewById(R.id.remove_btn);
        ImageView vegNonVeg = (ImageView) itemView.findViewById(R.id.veg_non_veg);

        removeBtn.setTypeface(TypefaceUtil.getTypeFace());
        minusBtn.setTag(index);
        plusBtn.setTag(index);
        removeBtn.setTag(index);

        itemName.setTypeface(TypefaceUtil.getTypeFace());
        total.setTypeface(TypefaceUtil.getTypeFace());
        itemSize.setTypeface(TypefaceUtil.getTypeFace());
        priceTitle.setTypeface(TypefaceUtil.getTypeFace());
        totalTitle.setTypeface(TypefaceUtil.getTypeFace());
        priceTv.setTypeface(TypefaceUtil.getTypeFace());
        qtyTitle.setTypeface(TypefaceUtil.getTypeFace());

        minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decrement(view, etQty);
            }
        });



        priceTitle.setText(getString(R.string.price) + " (" + globalSingleton.getAppConfigModel().getCurrency() + ")");
        totalTitle.setText(getString(R.string.total)+" (" + globalSingleton.getAppConfigModel().getCurrency() + ")");


        // A long press on minus lowers the quantity by one, but not below 1. It updates only this
        // row's total and the stored cart. Subtotal, taxes and grand total are not recomputed on
        // this path.
        new ContinuousLongClickListener(minusBtn, this, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = (int) v.getTag();
                FoodOrderDetailModel detailModel = orderDetailModels.get(position);
                ProductListInfo.Attribute model = new ProductListInfo().new Attribute();

                model.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
                model.setSizeName(orderDetailModels.get(position).getSizeName());
                model.setQuantity(orderDetailModels.get(position).getQuantity());
                model.setSizeId(orderDetailModels.get(position).getSizeId());
                model.setAbsent(!orderDetailModels.get(position).getAvailable());
                model.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
                int val = Integer.parseInt(etQty.getText().toString());
                if (val > 1) {
                    val -= 1;
                    etQty.setText(String.valueOf(val));

                  if (! (globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
                      total.setText(Utility.round(String.valueOf(Integer.parseInt(etQty.getText().toString()) * Float.parseFloat(orderDetailModels.get(position).getSizePrice()))));
                  }
                  else {
                      total.setText(Integer.parseInt(etQty.getText().toString()) * (int) Double.parseDouble(orderDetailModels.get(position).getSizePrice())+"");
                     }
                    FoodOrderUtil.getInstance().setRestaurantCart(getContext(),
                            orderDetailModels.get(position).getItemId(), orderDetailModels.get(position).getCategoryId(), orderDetailModels.get(position).getItemName(),
                            orderDetailModels.get(position).getFoodType(), orderDetailModels.get(position).getMaxOrder(),orderDetailModels.get(position).getAvailableQuantity(), model, SUBTRACT);
                }


                return false;
            }
        });

        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increment(view, etQty);
            }
        });

        // A long press on plus goes through increment, which rebuilds every row. The total text
        // set afterwards belongs to this row's view.
        new ContinuousLongClickListener(plusBtn, this, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = (int) v.getTag();
                FoodOrderDetailModel detailModel = orderDetailModels.get(position);
                ProductListInfo.Attribute model = new ProductListInfo().new Attribute();
                model.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
                model.setSizeName(orderDetailModels.get(position).getSizeName());
                model.setQuantity(orderDetailModels.get(position).getQuantity());
                model.setSizeId(orderDetailModels.get(position).getSizeId());
                model.setAbsent(!orderDetailModels.get(position).getAvailable());
                model.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));


                increment(v, etQty);

                if (!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
                    total.setText(Utility.round(String.valueOf(Integer.parseInt(etQty.getText().toString()) * Float.parseFloat(orderDetailModels.get(position).getSizePrice()))));
                } else {
                    total.setText(Integer.parseInt(etQty.getText().toString()) * (int) Double.parseDouble(orderDetailModels.get(position).getSizePrice()) + "");
                }
                return false;
            }
        });
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the item is removed, any applied coupon is reset, because the discount
                // depended on the old subtotal.
                int position = (int) view.getTag();
                removeOrderItem(position);
                if (couponModel != null) {
                    calculationAfterRemoveCoupon();
                }

            }
        });

        itemSize.setText("(" + orderDetailModels.get(index).getSizeName() + ")");
        itemName.setText(orderDetailModels.get(index).getItemName());

        // Outside IDR, the row total is the rounded price times quantity. For IDR, the price is
        // cast to an int first, and a parse failure is only logged.
        if (!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
            total.setText(Utility.round(String.valueOf(Float.parseFloat(orderDetailModels.get(index).getSizePrice()) * orderDetailModels.get(index).getQuantity())));
            priceTv.setText(Utility.round(orderDetailModels.get(index).getSizePrice()));
        } else {
            try {
                total.setText((int) Double.parseDouble(orderDetailModels.get(index).getSizePrice()) * orderDetailModels.get(index).getQuantity() + "");
                priceTv.setText(orderDetailModels.get(index).getSizePrice() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (orderDetailModels.get(index).getFoodType().equalsIgnoreCase("veg")) {
            vegNonVeg.setImageResource(R.drawable.veg);
        } else {
            vegNonVeg.setImageResource(R.drawable.non_veg);
        }
        // A max order of "0" means no cap on the shown quantity. Otherwise a quantity above the
        // cap shows the cap, so a quantity of 7 with a max of "5" shows 5. The subtotal below
        // still uses the stored quantity.
        if (Integer.parseInt(orderDetailModels.get(index).getMaxOrder()) == 0) {
            etQty.setText(String.valueOf(orderDetailModels.get(index).getQuantity()));
        } else {
            if (orderDetailModels.get(index).getQuantity() > Integer.parseInt(orderDetailModels.get(index).getMaxOrder())) {
                etQty.setText(String.valueOf(orderDetailModels.get(index).getMaxOrder()));
            } else {
                etQty.setText(String.valueOf(orderDetailModels.get(index).getQuantity()));
            }
        }
        // Only available rows enter orderCheckout and subTotal. Example: 2 × "49.5" adds 99.0,
        // while for IDR the price is truncated first and adds 98. Unavailable rows get unclickable
        // quantity buttons and a disabled background.
        if (orderDetailModels.get(index).getAvailable()) {
            orderCheckout.put(orderDetailModels.get(index).getSizeId(), orderDetailModels.get(index));
            if (!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
                subTotal += (((float) orderDetailModels.get(index).getQuantity()) * Float.parseFloat(Utility.round(orderDetailModels.get(index).getSizePrice())));

            } else {
                subTotal += (orderDetailModels.get(index).getQuantity() * (int) Double.parseDouble(orderDetailModels.get(index).getSizePrice()));
            }

        } else {
            minusBtn.setClickable(false);
            plusBtn.setClickable(false);
            itemContainerLayout.setBackground(getResources().getDrawable(R.drawable.food_order_disabled_background));
        }
        orderContainerLayout.addView(itemView);
    }

    /**
     * increment method
     *
     * @param v
     * @param etQty
     */
    public void increment(View v, TextView etQty) {
        // Builds an attribute snapshot of the tapped row and passes it to handleQuantity with the
        // row's max order and available quantity. It then broadcasts so the cart badge refreshes.
        int position = (int) v.getTag();
        FoodOrderDetailModel detailModel = orderDetailModels.get(position);
        ProductListInfo.Attribute model = new ProductListInfo().new Attribute();
        if (!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
            model.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
            model.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
        }else{
            model.setSizePrice(orderDetailModels.get(position).getSizePrice());
            model.setDefaultPrice(orderDetailModels.get(position).getDefaultPrice());
        }
        model.setSizeName(orderDetailModels.get(position).getSizeName());
        model.setQuantity(orderDetailModels.get(position).getQuantity());
        model.setSizeId(orderDetailModels.get(position).getSizeId());
        model.setAbsent(!orderDetailModels.get(position).getAvailable());

        handleQuantity(etQty, ADD, orderDetailModels.get(position).getItemId(), orderDetailModels.get(position).getCategoryId(), orderDetailModels.get(position).getItemName(),
                orderDetailModels.get(position).getFoodType(), orderDetailModels.get(position).getMaxOrder(), orderDetailModels.get(position).getAvailableQuantity(), model, position);
        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * decrement method to decrement quantity
     *
     * @param v
     * @param etQty
     */
    private void decrement(View v, TextView etQty) {
        // Mirrors increment with SUBTRACT. The lower bound of 1 is enforced in handleQuantity.
        int position = (int) v.getTag();
        FoodOrderDetailModel detailModel = orderDetailModels.get(position);
        ProductListInfo.Attribute model = new ProductListInfo().new Attribute();

        if (!(globalSingleton.getCurrency().equalsIgnoreCase("IDR"))) {
            model.setSizePrice(Utility.round(orderDetailModels.get(position).getSizePrice()));
            model.setDefaultPrice(Utility.round(orderDetailModels.get(position).getDefaultPrice()));
        }else{
            model.setSizePrice(orderDetailModels.get(position).getSizePrice());
            model.setDefaultPrice(orderDetailModels.get(position).getDefaultPrice());
        }
        model.setSizeName(orderDetailModels.get(position).getSizeName());
        model.setQuantity(orderDetailModels.get(position).getQuantity());
        model.setSizeId(orderDetailModels.get(position).getSizeId());
        model.setAbsent(!orderDetailModels.get(position).getAvailable());
        handleQuantity(etQty, SUBTRACT, orderDetailModels.get(position).getItemId(), orderDetailModels.get(position).getCategoryId(), orderDetailModels.get(position).getItemName(),
                orderDetailModels.get(position).getFoodType(), orderDetailModels.get(position).getMaxOrder(), orderDetailModels.get(position).getAvailableQuantity(), model, position);
        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * handleQuantity method  to handle Quantity
     *
     * @param etQty
     * @param operationType
     * @param itemId
     * @param categoryId
     * @param itemName
     * @param foodType
     * @param itemPrice
     * @param qty
     * @param attribute
     * @param index
     */
    private void handleQuantity(TextView etQty, int operationType, String itemId, String categoryId, String itemName, String foodType, String itemPrice, String qty, ProductListInfo.Attribute attribute, int index) {
        // Callers pass the row's max order as itemPrice and its available quantity as qty. With a
        // positive max, ADD increments only while below both. Example: max "3" and shown 3 gives
        // the product_limit toast, and available "10" and shown 10 gives the cannot_add toast. A
        // max of zero or less skips both checks.
        switch (operationType) {
            case ADD:
                int val = Integer.parseInt(etQty.getText().toString());
                if (Integer.parseInt(itemPrice) > 0) {
                    if (val < Integer.parseInt(qty)) {
                        if (val < Integer.parseInt(itemPrice)) {
                            etQty.setText(String.valueOf(val+1));
                            FoodOrderUtil.getInstance().setRestaurantCart(getContext(),
                                    itemId, categoryId, itemName, foodType, itemPrice,qty, attribute, ADD);

                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.product_limit), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.cannot_add) + qty + getString(R.string.items), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etQty.setText(String.valueOf(val+1));
                    FoodOrderUtil.getInstance().setRestaurantCart(getContext(),
                            itemId, categoryId, itemName, foodType, itemPrice,qty, attribute, ADD);
                }
                break;
            case SUBTRACT:
                // SUBTRACT stops at 1. Taking a row out completely is done with the remove button.
                val = Integer.parseInt(etQty.getText().toString());
                if (val > 1) {
                    val -= 1;
                    etQty.setText(String.valueOf(val));
                    FoodOrderUtil.getInstance().setRestaurantCart(getContext(),
                            itemId, categoryId, itemName, foodType, itemPrice,qty, attribute, SUBTRACT);

                }

                break;
        }

        // After any quantity change, all rows are rebuilt. An applied coupon is dropped first,
        // because its discount was computed from the old subtotal. Without a coupon, any typed
        // code is cleared.
        if (couponSucessMsgTV.getVisibility() == View.VISIBLE) {
            calculationAfterRemoveCoupon();
            setMyOrderView();
            setTaxModelViews();
            couponSucessMsgTV.setVisibility(View.GONE);
        } else {
            couponCodeEV.setText("");
            setMyOrderView();
            setTaxModelViews();
        }

    }

    /**
     * removeOrderItem method
     *
     * @param index
     */

    private void removeOrderItem(int index) {
        // The cart is keyed by item id, and the row's item id must be present in it. The size is
        // removed by size id, and the whole item goes once its last size is removed. orderCheckout
        // is cleared because the next row pass refills it, and the views are rebuilt only after
        // checkAvailability replies.
        HashMap<String, FoodLocalCartModel> cart = FoodOrderUtil.getInstance().getRestaurantCartMap();
        FoodLocalCartModel foodLocalCartModel = cart.get(orderDetailModels.get(index).getItemId());
        // The analytics event reports the item name and the first remaining size's price, captured
        // before the size is removed.
        MixPanelAnalytics.submitFoodRemoveData(foodLocalCartModel.getItemName(), getString(com.wang.avi.R.string.app_name)
                , foodLocalCartModel.getAttribute().get(0).getSizePrice(), MixPanelAnalytics.getCurrentDate(), true, null);
        foodLocalCartModel.removeAttributeById(orderDetailModels.get(index).getSizeId());

        if (foodLocalCartModel.getAttribute().size() == 0) {
            cart.remove(orderDetailModels.get(index).getItemId());
            orderCheckout.clear();
        }
        orderCheckout.clear();
        FoodOrderUtil.getInstance().setRestaurantCartMap(cart);
        checkAvailability();
        calculationAfterRemoveCoupon();
        couponSucessMsgTV.setVisibility(View.GONE);
    }

    /**
     * onDestroy method
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Broadcasts on destroy so the food list and the cart badge on other screens refresh after
        // edits made here.
        BroadcastUtils.send(getActivity(), "reset_food_list", null);
        BroadcastUtils.send(getActivity(), "update_food_badge", null);
    }

    /**
     * checkAvailability method to get checkAvailability
     */
    private void checkAvailability() {
        // Sends the whole cart for an availability check. A successful reply goes to setModel, and
        // a failure shows an error dialog.
        ApiClient.RestaurantManagement.checkAvailability(getActivity(), progressBar1,
                FoodOrderUtil.getInstance().getRestaurantCartList(), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object instanceof FoodAvaialableModel) {
                            setModel(object);
                        }
                    }

                    @Override
                    public void onError(RestError restError) {
                        ApiClient.showErrorDialogOnFragment(getActivity(), true);
                    }
                });
    }

    /**
     * setModel method
     */
    private void setModel(Object object) {
        model = (FoodAvaialableModel) object;
        // The rows are drawn before the settings load, because setTaxModelViews builds on the
        // discountedSubTotal that setMyOrderView computes.
        setMyOrderView();
        getOrderSettings();
    }

    /**
     * set cart items
     */
    public void setMyOrderView() {
        if (updateOnServer) {
            // Rebuild order: clear the rows and totals, merge availability into the cart, save it,
            // flatten it into order rows, then draw each row while summing the subtotal.
            resetAllViews();
            FoodOrderUtil.getInstance().getRestaurantCartList();
            cartList = FoodOrderUtil.getInstance().getOrderDetailList();
            for (FoodLocalCartModel localCartModel : cartList) {
                for (FoodAvaialableModel.Info info : model.getInfo()) {
                    // Item ids are matched case-insensitively. Example: if the server marks size
                    // "M" of an item unavailable, that size's attribute becomes absent and its row
                    // shows as disabled.
                    if (localCartModel.getItemId() != null && info.getItemId() != null && localCartModel.getItemId().equalsIgnoreCase(info.getItemId())) {
                        localCartModel.setAvailable(info.getAvailable());
                        for (ProductListInfo.Attribute attribute : localCartModel.getAttribute()) {
                            if (info.getAttribute() != null && info.getAttribute().size() > 0) {
                                for (FoodAvaialableModel.Attribute variable : info.getAttribute()) {
                                    if (attribute.getSizeId() != null && variable.getSizeId() != null
                                            && attribute.getSizeId().equalsIgnoreCase(variable.getSizeId()))
                                        attribute.setAbsent(!variable.getAvailable());
                                }
                            } else {
                                // When the server sends no size info for an item, every size of
                                // that item is marked absent.
                                attribute.setAbsent(true);
                            }
                        }
                    }
                }
            }
            // The merged flags are saved back before generateOrderDetail reads isAbsent from the
            // attributes.
            FoodOrderUtil.getInstance().setLocalCartModels(cartList);
            generateOrderDetail();
            for (int i = 0; i < orderDetailModels.size(); i++) {
                setOrderItemViews(i);
            }
            // With no coupon applied, the discounted subtotal equals the subtotal. The coupon flow
            // lowers it afterwards in calculateDiscount.
            discountedSubTotal = subTotal;
            if ((globalSingleton.getCurrency().equalsIgnoreCase("IDR"))){
                subTotalTv.setText(((int) subTotal) + "");
            }
            else
            subTotalTv.setText(Utility.round(String.valueOf(subTotal)));
        }
    }

    /**
     * generateOrderDetail method
     */
    private void generateOrderDetail() {
        // Flattens the cart into one row per size. Example: an item with sizes S and M gives two
        // rows, and both carry the item's max order and available quantity.
        orderDetailModels = new ArrayList<>();
        for (FoodLocalCartModel model : cartList) {
            for (ProductListInfo.Attribute bean : model.getAttribute()) {
                FoodOrderDetailModel detailModel = new FoodOrderDetailModel();
                detailModel.setItemId(model.getItemId());
                detailModel.setCategoryId(model.getCategoryId());
                detailModel.setItemName(model.getItemName());
                detailModel.setFoodType(model.getFoodType());
                detailModel.setQuantity(bean.getQuantity());
                detailModel.setAvailable(!bean.isAbsent());
                // For IDR the prices are copied as raw strings. For other currencies they are
                // rounded through Utility.round.
                if((globalSingleton.getCurrency().equalsIgnoreCase("IDR"))){
                    detailModel.setDefaultPrice(bean.getDefaultPrice());
                }
                else{
                detailModel.setDefaultPrice(Utility.round(bean.getDefaultPrice()));
                }
                detailModel.setSizeId(bean.getSizeId());
                detailModel.setSizeName(bean.getSizeName());
                if((globalSingleton.getCurrency().equalsIgnoreCase("IDR"))){
                    detailModel.setSizePrice(bean.getSizePrice());
                }
                else{
                detailModel.setSizePrice(Utility.round(bean.getSizePrice()));
                }
                detailModel.setMaxOrder(model.getMaxOrder());
                detailModel.setAvailableQuantity(model.getAvailableQuantity());
                orderDetailModels.add(detailModel);
            }
        }
    }

    /**
     * getSettingModel method
     *
     * @return
     */
    public FoodOrderSettingModel getSettingModel() {
        return settingModel;
    }

    /**
     * getOrderDetailModels method
     *
     * @return
     */
    public static HashMap<String, FoodOrderDetailModel> getOrderDetailModels() {
        // Static, so it returns the map shared by all instances. It holds only the rows that were
        // available in the last rebuild.
        return orderCheckout;
    }

    /**
     * getSubTotal method
     *
     * @return
     */
    public float getSubTotal() {
        return subTotal;
    }

    /**
     * getGrandTotal method
     *
     * @return
     */
    public float getGrandTotal() {
        return grandTotal;
    }

    public float getTaxes() {
        // The sum of the tax amounts from the current tax pass.
        return taxes;
    }

    public float getDeliveryCharges() {
        // The delivery charge recorded when the delivery row was added. handlePickup sets it back
        // to zero.
        return deliveryCharges;
    }

    /**
     * isSelfPickup method  to get isSelfPickup
     *
     * @return
     */
    public boolean isSelfPickup() {
        // True after self pickup was last handled, and false after delivery charges were last
        // evaluated.
        return isSelfPickup;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.my_order);
    }

    private ArrayList<String> getCategoryIds() {
        // One entry per order row, so rows that share a category repeat its id.
        ArrayList<String> categoryIds = new ArrayList<>();
        for (FoodOrderDetailModel detailModel : orderDetailModels) {
            categoryIds.add(detailModel.getCategoryId());
        }
        return categoryIds;
    }
}
