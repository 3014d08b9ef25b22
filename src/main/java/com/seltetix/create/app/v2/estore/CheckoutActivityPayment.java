/*
 * The second checkout step, where the shopper picks a payment method. onCreate copies the previous
 * step's extras into fields and styles the labels. It then wires the Next button and six
 * checkboxes, shows only the methods that ShoppingCartActivity.PAYMENT_METHOD flags as "1", and
 * sets up banner ads. The checkbox listeners share paymentMode, which starts at -1 and becomes one
 * of the EstoreUtils payment constants when a box is checked. Next forwards the stored extras plus
 * paymentMode to CheckoutActivityOrderDetail, and only after some method has been chosen.
 */
package com.seltetix.create.app.v2.estore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

public class CheckoutActivityPayment extends ModuleBaseActivity {

    TextView txt_cash_description;
    /**
     * The selected payment method. -1 means none has been chosen yet, which keeps the Next button
     * inert; each checkbox listener overwrites it with its own EstoreUtils constant.
     */
    int paymentMode = -1;
    String deliveryType = "";
    private boolean isExpress = false;
    /**
     * Passed through unchanged to the order-detail screen along with isExpress. It defaults to
     * 0.00 when the extra is absent.
     */
    private double weightPrice = 0.00;
    /**
     * These defaults are replaced in onCreate by whatever getSerializableExtra returns, so a
     * missing extra leaves the field null.
     */
    PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel();
    PaymentDeliveryInformationModel billingInformation = new PaymentDeliveryInformationModel();
    String remarkMsg = "";
    /**
     * address is read from the intent, while Next forwards CreateAppApplication.delivery_address.
     * Isdelivery is set to "yes" in onCreate.
     */
    String address, Isdelivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the payment layout through the base class; every findViewById below depends on
        // this running first.
        setActionBar(false, R.layout.activity_checkout_payment, getString(R.string.check_out));

        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        // Missing boolean and double extras fall back to false and 0.00, while string extras come
        // back null when absent.
        isExpress = intent.getBooleanExtra("isExpress", false);
        weightPrice = intent.getDoubleExtra("weightPrice", 0.00);
        shippingInformation = (PaymentDeliveryInformationModel) intent.getSerializableExtra("shippingInformation");
        billingInformation = (PaymentDeliveryInformationModel) intent.getSerializableExtra("billingInformation");
        remarkMsg = intent.getStringExtra("remarkMsg");
        Isdelivery = "yes";
        deliveryType = intent.getStringExtra("deliveryType");

        TextView txt_information = (TextView) findViewById(R.id.txt_information);
        txt_information.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_payment = (TextView) findViewById(R.id.txt_payment);
        txt_payment.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_confirmation = (TextView) findViewById(R.id.txt_confirmation);
        txt_confirmation.setTypeface(TypefaceUtil.getTypeFace());

        // initView must run before checkMethods, because checkMethods writes into
        // txt_cash_description, which initView assigns. The other calls only look up their own
        // views.
        initView();
        checkListners();
        checkMethods();
        doFunctioningWhenPermissionGranted();
    }

    /**
     * Applies the app's shared typeface to each payment label and description, bold for the
     * titles. Only the cash description is kept in a field, since checkMethods later sets its
     * text.
     */
    private void initView() {
        TextView txt_shipping_information = (TextView) findViewById(R.id.txt_shipping_information);
        txt_shipping_information.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);


        TextView stripeTxt = (TextView) findViewById(R.id.txt_stripe);
        stripeTxt.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView txt_stripe_description = (TextView) findViewById(R.id.txt_stripe_description);
        txt_stripe_description.setTypeface(TypefaceUtil.getTypeFace());
        TextView paypalTxt = (TextView) findViewById(R.id.txt_paypal);
        paypalTxt.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView txt_paypal_description = (TextView) findViewById(R.id.txt_paypal_description);
        txt_paypal_description.setTypeface(TypefaceUtil.getTypeFace());
        TextView bt = (TextView) findViewById(R.id.txt_Bt);
        bt.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView bt_description = (TextView) findViewById(R.id.txt_bt_description);
        bt_description.setTypeface(TypefaceUtil.getTypeFace());
        TextView eGHLTxt = (TextView) findViewById(R.id.txt_eGHL);
        eGHLTxt.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView eGHLTxt_description = (TextView) findViewById(R.id.txt_eGHL_description);
        eGHLTxt_description.setTypeface(TypefaceUtil.getTypeFace());
        TextView vMoneyTxt = (TextView) findViewById(R.id.txt_vMoney);
        vMoneyTxt.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView vMoneyTxt_description = (TextView) findViewById(R.id.txt_vMoney_description);
        vMoneyTxt_description.setTypeface(TypefaceUtil.getTypeFace());
        TextView cashTxt = (TextView) findViewById(R.id.txt_cash);
        cashTxt.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        txt_cash_description = (TextView) findViewById(R.id.txt_cash_description);
        txt_cash_description.setTypeface(TypefaceUtil.getTypeFace());
    }

    /**
     * Shows or hides each payment option's ConstraintLayout Group from the flags on
     * ShoppingCartActivity.PAYMENT_METHOD. A flag counts as on only when it equals "1", ignoring
     * case, and setting a Group to GONE applies GONE to the views it references.
     */
    private void checkMethods() {
        Group stripe_group = (Group) findViewById(R.id.stripe_group);
        Group paypal_group = (Group) findViewById(R.id.paypal_group);
        Group bt_group = (Group) findViewById(R.id.bt_group);
        Group eGHL_group = (Group) findViewById(R.id.eGHL_group);
        Group vMoney_group = (Group) findViewById(R.id.vMoney_group);
        Group cash_group = (Group) findViewById(R.id.cash_group);


        if (ShoppingCartActivity.PAYMENT_METHOD.getIsCOD().equalsIgnoreCase("1")) {
            cash_group.setVisibility(View.VISIBLE);
            // Cash on delivery shows the trimmed EstoreCategoryListActivity.remarkString when it
            // is non-empty, and the cash_on string resource otherwise.
            if (!EstoreCategoryListActivity.remarkString.isEmpty()) {
                txt_cash_description.setText(EstoreCategoryListActivity.remarkString.trim());
            } else {
                txt_cash_description.setText(getString(R.string.cash_on));
            }
        } else {
            cash_group.setVisibility(View.GONE);
        }

        // For eGHL, vMoney, bank transfer and Stripe, a null flag counts the same as off.
        if (ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsEGHL().equalsIgnoreCase("1")) {
            eGHL_group.setVisibility(View.VISIBLE);
        } else {
            eGHL_group.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsVmoney().equalsIgnoreCase("1")) {
            vMoney_group.setVisibility(View.VISIBLE);
        } else {
            vMoney_group.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsPaypal().equalsIgnoreCase("1")) {
            paypal_group.setVisibility(View.VISIBLE);
        } else {
            paypal_group.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsBAnkTransfer().equalsIgnoreCase("1")) {
            bt_group.setVisibility(View.VISIBLE);
        } else {
            bt_group.setVisibility(View.GONE);
        }

        if (ShoppingCartActivity.PAYMENT_METHOD.getIsStripe() != null && ShoppingCartActivity.PAYMENT_METHOD.getIsStripe().equalsIgnoreCase("1")) {
            stripe_group.setVisibility(View.VISIBLE);
        } else {
            stripe_group.setVisibility(View.GONE);
        }



    }

    /**
     * Styles the Next button from the app config colours and makes the six payment checkboxes act
     * as a single-choice group. Color.parseColor throws IllegalArgumentException if a configured
     * colour string cannot be parsed.
     */
    private void checkListners() {

        Button btNext = findViewById(R.id.bt_next);
        btNext.setTextColor(
                Color.parseColor(
                        globalSingleton.getAppConfigModel().getButtonTextColor()));
        btNext.setTypeface(TypefaceUtil.getTypeFace());
        // The target height is 3% of deviceHeight in pixels. For example, a 2000 px screen gives
        // (int)(2000 * 0.030000001f) = 60, from which determineTextSize derives a pixel text size
        // for this typeface.
        btNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(btNext.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        // Next button background.
        GradientDrawable backgroundGradientBuyNowTextView = new GradientDrawable();
        backgroundGradientBuyNowTextView.setColor(
                Color.parseColor(
                        globalSingleton.getAppConfigModel().getNavigationBarColor()));
        backgroundGradientBuyNowTextView.setCornerRadius(3f);
        // The stroke uses the fill colour, so the 1 px border blends into the background and only
        // the 3 px rounded corners stand out.
        backgroundGradientBuyNowTextView.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        btNext.setBackground(backgroundGradientBuyNowTextView);

        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping Next before any box is checked does nothing, since paymentMode is still
                // -1.
                if (paymentMode != -1) {
                    Intent intent = new Intent(getApplicationContext(), CheckoutActivityOrderDetail.class);
                    // Every value gathered on the previous step is forwarded, so the order-detail
                    // screen receives the full checkout state. The address comes from the app-wide
                    // CreateAppApplication.delivery_address.
                    intent.putExtra("address", CreateAppApplication.delivery_address);
                    intent.putExtra("deliveryType", deliveryType);
                    intent.putExtra("isExpress", isExpress);
                    intent.putExtra("weightPrice", weightPrice);
                    intent.putExtra("paymentMode", paymentMode);
                    intent.putExtra("shippingInformation", shippingInformation);
                    intent.putExtra("billingInformation", billingInformation);
                    intent.putExtra("remarkMsg", remarkMsg);
                    startActivity(intent);
                    // The next screen slides in from the right while this one slides out to the
                    // left.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });


        // The checkboxes behave as a single-choice group: checking one unchecks the others.
        final CheckBox stripechkBox = findViewById(R.id.stripe_checkbox);
        final CheckBox paypalchkBox = findViewById(R.id.paypal_checkbox);
        final CheckBox btchkBox = findViewById(R.id.bt_checkbox);
        final CheckBox eGhlchkBox = findViewById(R.id.eGHL_checkbox);
        final CheckBox vMoneychkBox = findViewById(R.id.vMoney_checkbox);
        final CheckBox cashchkBox = findViewById(R.id.cash_checkbox);

        // Checking a box records its mode first and then unchecks the other five. Each of those
        // unchecks fires that box's listener with isChecked false. Because paymentMode already
        // holds the new mode, that listener only re-applies false, which CompoundButton ignores
        // since the state is unchanged, so the calls do not loop.
        stripechkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode = EstoreUtils.PAYMENT_STRIPE;
                    // The box is already checked, so this call changes nothing and does not fire
                    // the listener again.
                    stripechkBox.setChecked(true);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);

                    // The selected box becomes unclickable so the user cannot uncheck it and leave
                    // no method chosen. The selection changes only by checking a different box,
                    // which makes this one clickable again.
                    stripechkBox.setClickable(false);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);


                } else {
                    // Reached when another listener unchecks this box. paymentMode then names the
                    // other method, so the box stays unchecked.
                    if (paymentMode != EstoreUtils.PAYMENT_STRIPE) {
                        stripechkBox.setChecked(false);
                    }
                }


            }
        });

        // The same single-choice pattern for PAYPAL, except clickability is updated before the
        // checked states. setClickable fires no listener, so this order gives the same result.
        paypalchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode = EstoreUtils.PAYMENT_PAYPAL;
                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(false);

                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(true);


                } else {
                    if (paymentMode != EstoreUtils.PAYMENT_PAYPAL) {
                        paypalchkBox.setChecked(false);
                    }
                }


            }
        });

        // The same single-choice pattern, selecting PAYMENT_BANK_TRANSFER and locking the
        // bank-transfer box.
        btchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode = EstoreUtils.PAYMENT_BANK_TRANSFER;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(true);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);

                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(false);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);

                } else {
                    if (paymentMode != EstoreUtils.PAYMENT_BANK_TRANSFER) {
                        btchkBox.setChecked(false);
                    }
                }


            }
        });

        // The same single-choice pattern, selecting PAYMENT_EGHL and locking the eGHL box.
        eGhlchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode = EstoreUtils.PAYMENT_EGHL;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(true);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);

                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(false);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);


                } else {
                    if (paymentMode != EstoreUtils.PAYMENT_EGHL) {
                        eGhlchkBox.setChecked(false);
                    }
                }


            }
        });

        // The same single-choice pattern, selecting PAYMENT_VMONEY and locking the vMoney box.
        vMoneychkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode = EstoreUtils.PAYMENT_VMONEY;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(true);
                    cashchkBox.setChecked(false);
                    paypalchkBox.setChecked(false);

                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(false);
                    cashchkBox.setClickable(true);
                    paypalchkBox.setClickable(true);


                } else {
                    if (paymentMode != EstoreUtils.PAYMENT_VMONEY) {
                        vMoneychkBox.setChecked(false);
                    }
                }


            }
        });

        // The same single-choice pattern, selecting PAYMENT_COD and locking the cash box.
        cashchkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentMode = EstoreUtils.PAYMENT_COD;
                    stripechkBox.setChecked(false);
                    btchkBox.setChecked(false);
                    eGhlchkBox.setChecked(false);
                    vMoneychkBox.setChecked(false);
                    cashchkBox.setChecked(true);
                    paypalchkBox.setChecked(false);

                    stripechkBox.setClickable(true);
                    btchkBox.setClickable(true);
                    eGhlchkBox.setClickable(true);
                    vMoneychkBox.setClickable(true);
                    cashchkBox.setClickable(false);
                    paypalchkBox.setClickable(true);


                } else {
                    if (paymentMode != EstoreUtils.PAYMENT_COD) {
                        cashchkBox.setChecked(false);
                    }
                }


            }
        });
    }

    /**
     * Loads the banner chosen by the configured ad service: "1" shows AdMob in adMobView, "3"
     * shows InMobi in containerForAdView, and any other value shows neither. The StartApp banner
     * view is passed on every call, whatever the ad service value.
     */
    private void doFunctioningWhenPermissionGranted() {
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        // ADJUST_PAN makes the window pan to keep a focused field visible when the soft keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }
}
