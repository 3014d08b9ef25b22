/*
 * Collects shipping and billing contact details for an e-store checkout, validates them and
 * forwards them to the payment screen. onCreate binds the views and requests weight-shipping data.
 * The reply in onSuccess decides whether each country is picked from a spinner or typed. The
 * fields are prefilled from a server auto-fill request when a user id is stored, or else from the
 * model held in the global singleton. The static EstoreCategoryListActivity.SHIPPING_TYPE drives
 * every branch: value 4 collects only billing details and reuses them for shipping, while other
 * values collect shipping details with billing optional behind a checkbox; under type 3, choosing
 * a country also runs a background lookup of a charge by total weight into weightPrice. Pressing
 * next validates, fills two PaymentDeliveryInformationModel objects, saves an auto-fill model
 * globally and starts CheckoutActivityPayment.
 */
package com.seltetix.create.app.v2.estore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.estore.adapter.EstoreCountryAdapter;
import com.seltetix.create.app.v2.estore.model.PaymentDeliveryInformationModel;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for the weight-shipping request, so its onSuccess and onError receive that
 * reply; the auto-fill request uses its own anonymous listener instead.
 */
public class CheckoutActivity1 extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * The s_ fields hold shipping details and the b_ fields billing details; the edit fields are
     * bound in clickListners, so anything that reads them must run after that call.
     */
    EditText edt_remark, s_edt_address, s_edt_city, s_edt_email, s_edt_name, s_edt_phone, s_edt_zip, s_edt_country;
    EditText b_edt_address, b_edt_city, b_edt_email, b_edt_name, b_edt_phone, b_edt_zip, b_edt_country;
    CheckBox ship_bill_chk_box;
    /**
     * Shown instead of the typed country fields when the server returns a non-empty country list;
     * validation and data capture test their visibility to decide which of the two to read.
     */
    MaterialSpinner s_country_spinner, b_country_spinner;

    /**
     * Both come from the starting intent; deliveryType is forwarded unchanged to the payment
     * screen.
     */
    String address, deliveryType = "";
    private boolean isExpress = false;
    String Isdelivery;
    /**
     * billingInformationLayout is the billing Group, toggled by the checkbox listener and by
     * hideShipmentViews.
     */
    private Group billingInformationLayout, shippingInformationGroup;
    private String appUserId;
    private TextView txt_shipping_information, chk_textView;

    /**
     * Countries from the weight-shipping reply; it stays null until onSuccess runs, so visibility
     * checks made before then fall back to the typed country fields.
     */
    ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
    /**
     * Values the validator requires while a spinner is visible, with an empty string meaning no
     * selection; the spinner listeners store the country name here, while CalculateWeight
     * overwrites shippingcountryCode with the country code.
     */
    private String shippingcountryCode = "", billingCountryCode = "";
    /**
     * Filled on each press of next and sent as extras; in the shared-address cases one field is
     * assigned the other's object, so from then on both refer to the same instance.
     */
    PaymentDeliveryInformationModel shippingInformation = new PaymentDeliveryInformationModel(), billingInformation = new PaymentDeliveryInformationModel();
    /**
     * Charge found by CalculateWeight for the total weight; it stays 0 when no lookup has run, is
     * reset to 0 when a lookup fails, and is forwarded to the payment screen.
     */
    private double weightPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_checkout2, getString(R.string.check_out));

        // Get the Intent that started this activity and extract the string
        Intent intent = getIntent();
        // A missing isExpress extra gives false and a missing deliveryType gives null, which is
        // then passed on as is.
        address = intent.getStringExtra("address");
        isExpress = intent.getBooleanExtra("isExpress", false);
        Isdelivery = "yes";
        deliveryType = intent.getStringExtra("deliveryType");

        // Views are bound before the network calls, so the callbacks that fill or hide them find
        // the fields set.
        initView();
        clickListners();
        doFunctioningWhenPermissionGranted();

        getWeightShipping();

        // A stored user id means the address is fetched from the server; otherwise the fields come
        // from the model last saved by setDataGlobally in the singleton.
        appUserId = sp.getStringValue("app_user_id");
        if (!TextUtils.isEmpty(appUserId)) {
            getEstoreAutoFillAddressData();
        } else {
            setDataOnViews(globalSingleton.getEstoreAutoFillAddModel());
        }

    }

    /**
     * Binds the country spinners and the checkbox and applies the app typeface to the section
     * headings; the editable fields are bound later in clickListners.
     */
    private void initView() {

        s_country_spinner = findViewById(R.id.s_country_spinner);
        b_country_spinner = findViewById(R.id.b_country_spinner);
        ship_bill_chk_box = findViewById(R.id.ship_bill_chk_box);

        TextView txt_shipping = findViewById(R.id.txt_shipping_information);
        txt_shipping.setTypeface(TypefaceUtil.getTypeFace());

        TextView txt_billing_information = findViewById(R.id.txt_billing_information);
        txt_billing_information.setTypeface(TypefaceUtil.getTypeFace());

        TextView txt_remark = findViewById(R.id.txt_remark);
        txt_remark.setTypeface(TypefaceUtil.getTypeFace());

        TextView txt_information = findViewById(R.id.txt_information);
        txt_information.setTypeface(TypefaceUtil.getTypeFace());

        TextView txt_payment = findViewById(R.id.txt_payment);
        txt_payment.setTypeface(TypefaceUtil.getTypeFace());

        TextView txt_confirmation = findViewById(R.id.txt_confirmation);
        txt_confirmation.setTypeface(TypefaceUtil.getTypeFace());

        TextView txt_message = findViewById(R.id.txt_message);
        txt_message.setTypeface(TypefaceUtil.getTypeFace());


        // Kept as a field because hideShipmentViews hides this label along with the checkbox when
        // only billing is collected.
        chk_textView = findViewById(R.id.chk_textView);
        chk_textView.setTypeface(TypefaceUtil.getTypeFace());

    }

    // Handle Click Listners Here
    private void clickListners() {

        // next Button
        Button next_button = findViewById(R.id.bt_next);
        // Styles the next button from the app configuration: the text colour, a bold typeface, and
        // a background filled and outlined with the navigation bar colour with slightly rounded
        // corners.
        next_button.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        next_button.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        // The text size is fitted to a box 3% of the device height; for a height of 1920 px, (int)
        // (1920 * 0.03f) gives 57 px.
        next_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(next_button.getTypeface(), (int) (deviceHeight * 0.03f)));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        gradientDrawable.setCornerRadius(3);
        gradientDrawable.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        next_button.setBackground(gradientDrawable);


        // shipping information
        s_edt_name = findViewById(R.id.s_edt_name);
        s_edt_name.setTypeface(TypefaceUtil.getTypeFace());

        s_edt_email = findViewById(R.id.s_edt_email);
        s_edt_email.setTypeface(TypefaceUtil.getTypeFace());

        s_edt_phone = findViewById(R.id.s_edt_phone);
        s_edt_phone.setTypeface(TypefaceUtil.getTypeFace());

        s_edt_address = findViewById(R.id.s_edt_address);
        s_edt_address.setTypeface(TypefaceUtil.getTypeFace());

        s_edt_city = findViewById(R.id.s_edt_city);
        s_edt_city.setTypeface(TypefaceUtil.getTypeFace());

        s_edt_zip = findViewById(R.id.s_edt_zip);
        s_edt_zip.setTypeface(TypefaceUtil.getTypeFace());

        s_edt_country = findViewById(R.id.s_edt_country);
        s_edt_country.setTypeface(TypefaceUtil.getTypeFace());

        // billing information
        b_edt_country = findViewById(R.id.b_edt_country);
        b_edt_country.setTypeface(TypefaceUtil.getTypeFace());

        b_edt_name = findViewById(R.id.b_edt_name);
        b_edt_name.setTypeface(TypefaceUtil.getTypeFace());

        b_edt_email = findViewById(R.id.b_edt_email);
        b_edt_email.setTypeface(TypefaceUtil.getTypeFace());

        b_edt_phone = findViewById(R.id.b_edt_phone);
        b_edt_phone.setTypeface(TypefaceUtil.getTypeFace());

        b_edt_address = findViewById(R.id.b_edt_address);
        b_edt_address.setTypeface(TypefaceUtil.getTypeFace());

        b_edt_city = findViewById(R.id.b_edt_city);
        b_edt_city.setTypeface(TypefaceUtil.getTypeFace());

        b_edt_zip = findViewById(R.id.b_edt_zip);
        b_edt_zip.setTypeface(TypefaceUtil.getTypeFace());

        edt_remark = findViewById(R.id.edt_remark);
        edt_remark.setTypeface(TypefaceUtil.getTypeFace());

        billingInformationLayout = findViewById(R.id.billing_group);
        shippingInformationGroup = findViewById(R.id.shipping_group);

        // Checked means billing equals shipping, so the billing group and both billing country
        // inputs are hidden; unchecked shows the group with the spinner if countries were loaded,
        // or else the typed country field.
        ship_bill_chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    billingInformationLayout.setVisibility(View.GONE);
                    b_country_spinner.setVisibility(View.GONE);
                    b_edt_country.setVisibility(View.GONE);
                } else {
                    billingInformationLayout.setVisibility(View.VISIBLE);
                    if (selectedCountryList != null && selectedCountryList.size() > 0) {
                        b_country_spinner.setVisibility(View.VISIBLE);
                        b_edt_country.setVisibility(View.GONE);
                    } else {
                        b_country_spinner.setVisibility(View.GONE);
                        b_edt_country.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Applies the same rule once for the starting state. selectedCountryList is still null
        // here, so an unchecked box shows the typed billing country until onSuccess sets up the
        // spinner.
        if (ship_bill_chk_box.isChecked()) {
            billingInformationLayout.setVisibility(View.GONE);
            b_country_spinner.setVisibility(View.GONE);
            b_edt_country.setVisibility(View.GONE);
        } else {
            billingInformationLayout.setVisibility(View.VISIBLE);
            if (selectedCountryList != null && selectedCountryList.size() > 0) {
                b_country_spinner.setVisibility(View.VISIBLE);
                b_edt_country.setVisibility(View.GONE);
            } else {
                b_country_spinner.setVisibility(View.GONE);
                b_edt_country.setVisibility(View.VISIBLE);
            }
        }

        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All twelve fields are passed, but which ones are checked depends on
                // SHIPPING_TYPE and the checkbox; nothing is stored or opened unless every checked
                // field passes.
                if (valid_data(s_edt_name, s_edt_email, s_edt_phone, s_edt_address, s_edt_city, s_edt_zip, b_edt_name, b_edt_email, b_edt_phone, b_edt_address, b_edt_city, b_edt_zip)) {

                    // Type 4 reads only the billing fields, then points shippingInformation at the
                    // billing object, so both extras carry the same data.
                    if (EstoreCategoryListActivity.SHIPPING_TYPE == 4) {

                        billingInformation.setName(b_edt_name.getText().toString().trim());
                        billingInformation.setEmail(b_edt_email.getText().toString().trim());
                        billingInformation.setAdress(b_edt_address.getText().toString().trim());
                        billingInformation.setPhone(b_edt_phone.getText().toString().trim());
                        billingInformation.setCity(b_edt_city.getText().toString().trim());

                        // The country comes from the stored spinner value when the spinner is
                        // visible, otherwise from the typed text, which unlike the other fields is
                        // not trimmed.
                        if (b_country_spinner.getVisibility() == View.VISIBLE) {
                            billingInformation.setCountryCode(billingCountryCode);
                        } else {
                            billingInformation.setCountryCode(b_edt_country.getText().toString());
                        }

                        billingInformation.setZipcode(b_edt_zip.getText().toString().trim());
                        // From here both fields hold one object, so a later press edits that
                        // shared instance.
                        shippingInformation = billingInformation;
                    } else {
                        shippingInformation.setName(s_edt_name.getText().toString().trim());
                        shippingInformation.setEmail(s_edt_email.getText().toString().trim());
                        shippingInformation.setAdress(s_edt_address.getText().toString().trim());
                        shippingInformation.setPhone(s_edt_phone.getText().toString().trim());
                        shippingInformation.setCity(s_edt_city.getText().toString().trim());

                        if (s_country_spinner.getVisibility() == View.VISIBLE) {
                            shippingInformation.setCountryCode(shippingcountryCode);
                        } else {
                            shippingInformation.setCountryCode(s_edt_country.getText().toString());
                        }

                        shippingInformation.setZipcode(s_edt_zip.getText().toString().trim());

                        // With the box unchecked, billing is read from its own fields; with it
                        // checked, billing becomes the shipping object itself.
                        if (!ship_bill_chk_box.isChecked()) {
                            billingInformation.setName(b_edt_name.getText().toString().trim());
                            billingInformation.setEmail(b_edt_email.getText().toString().trim());
                            billingInformation.setAdress(b_edt_address.getText().toString().trim());
                            billingInformation.setCity(b_edt_city.getText().toString().trim());
                            billingInformation.setPhone(b_edt_phone.getText().toString().trim());

                            if (b_country_spinner.getVisibility() == View.VISIBLE) {
                                billingInformation.setCountryCode(billingCountryCode);
                            } else {
                                billingInformation.setCountryCode(b_edt_country.getText().toString());
                            }

                            billingInformation.setZipcode(b_edt_zip.getText().toString().trim());
                        } else {
                            billingInformation = shippingInformation;
                        }
                    }

                    setDataGlobally(shippingInformation, billingInformation);

                }
            }
        });
    }

    /**
     * Builds an auto-fill model that mirrors the entered details, then stores it in the global
     * singleton so that setDataOnViews can prefill a later visit without a user id. It reads the
     * views again rather than the models passed in, and so stores untrimmed text, while the models
     * sent as extras hold trimmed text. It ends by starting the payment screen with the models,
     * remark, weight charge and flags as extras.
     */
    private void setDataGlobally(PaymentDeliveryInformationModel shippingInformation, PaymentDeliveryInformationModel billingInformation) {

        EstoreAutoFillAddModel estoreAutoFillAddModel = new EstoreAutoFillAddModel();

        // The Info, shipping and billing objects come from the new model's factory methods and are
        // attached back to it at the end.
        EstoreAutoFillAddModel.Info info = estoreAutoFillAddModel.getInfoInstance();
        EstoreAutoFillAddModel.ShippingDetail shippingDetail = estoreAutoFillAddModel.getShippingInstance();
        EstoreAutoFillAddModel.BillingDetail billingDetail= estoreAutoFillAddModel.getBillingInstance();


        // Follows the same branching as the next-button handler: type 4 copies billing into
        // shipping; otherwise shipping is read, and billing is either read or copied from
        // shipping.
        if (EstoreCategoryListActivity.SHIPPING_TYPE == 4) {
            billingDetail.setUsername(b_edt_name.getText().toString());
            billingDetail.setEmail(b_edt_email.getText().toString());

            billingDetail.setContactNumber(b_edt_phone.getText().toString());
            billingDetail.setAddress(b_edt_address.getText().toString());

            if (b_country_spinner.getVisibility() == View.VISIBLE) {
                billingDetail.setCountryCode(billingCountryCode);
            } else {
                billingDetail.setCountryCode(b_edt_country.getText().toString());
            }

            billingDetail.setCity(b_edt_city.getText().toString());
            billingDetail.setZipCode(b_edt_zip.getText().toString());

            // The copy goes field by field, so shippingDetail and billingDetail stay separate
            // objects that hold equal values.
            shippingDetail.setUsername(billingDetail.getUsername());
            shippingDetail.setEmail(billingDetail.getEmail());

            shippingDetail.setContactNumber(billingDetail.getContactNumber());
            shippingDetail.setAddress(billingDetail.getAddress());
            shippingDetail.setCountryCode(billingDetail.getCountryCode());
            shippingDetail.setCity(billingDetail.getCity());
            shippingDetail.setZipCode(billingDetail.getZipCode());


        } else {

            shippingDetail.setUsername(s_edt_name.getText().toString());
            shippingDetail.setEmail(s_edt_email.getText().toString());

            shippingDetail.setContactNumber(s_edt_phone.getText().toString());
            shippingDetail.setAddress(s_edt_address.getText().toString());

            if (s_country_spinner.getVisibility() == View.VISIBLE) {
                shippingDetail.setCountryCode(shippingcountryCode);
            } else {
                shippingDetail.setCountryCode(s_edt_country.getText().toString());
            }

            shippingDetail.setCity(s_edt_city.getText().toString());
            shippingDetail.setZipCode(s_edt_zip.getText().toString());

            // The checkbox state decides the source: unchecked reads the billing views, and
            // checked copies each shipping value.
            if (!ship_bill_chk_box.isChecked()) {
                billingDetail.setUsername(b_edt_name.getText().toString());
                billingDetail.setEmail(b_edt_email.getText().toString());

                billingDetail.setContactNumber(b_edt_phone.getText().toString());
                billingDetail.setAddress(b_edt_address.getText().toString());

                if (b_country_spinner.getVisibility() == View.VISIBLE) {
                    billingDetail.setCountryCode(billingCountryCode);
                } else {
                    billingDetail.setCountryCode(b_edt_country.getText().toString());
                }

                billingDetail.setCity(b_edt_city.getText().toString());
                billingDetail.setZipCode(b_edt_zip.getText().toString());

            } else {
                billingDetail.setUsername(shippingDetail.getUsername());
                billingDetail.setEmail(shippingDetail.getEmail());

                billingDetail.setContactNumber(shippingDetail.getContactNumber());
                billingDetail.setAddress(shippingDetail.getAddress());
                billingDetail.setCountryCode(shippingDetail.getCountryCode());
                billingDetail.setCity(shippingDetail.getCity());
                billingDetail.setZipCode(shippingDetail.getZipCode());
            }

        }

        info.setShippingDetail(shippingDetail);
        info.setBillingDetail(billingDetail);
        estoreAutoFillAddModel.setInfo(info);
        // Replaces any model saved earlier; setDataOnViews reads it back on a later visit when no
        // user id is stored.
        globalSingleton.setEstoreAutoFillAddModel(estoreAutoFillAddModel);

        //Intent
        Intent intent = new Intent(getApplicationContext(), CheckoutActivityPayment.class);
        // The address extra is taken from the application-wide delivery_address. The two models go
        // in through putExtra, so their class must implement Serializable or Parcelable.
        intent.putExtra("address", CreateAppApplication.delivery_address);
        intent.putExtra("deliveryType", deliveryType);
        intent.putExtra("isExpress", isExpress);
        intent.putExtra("weightPrice", weightPrice);
        intent.putExtra("shippingInformation", shippingInformation);
        intent.putExtra("billingInformation", billingInformation);
        intent.putExtra("remarkMsg", edt_remark.getText().toString().trim());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    // Checks every field so that all errors are shown at once
    private boolean valid_data(EditText sName, EditText sEmail, EditText sPhone, EditText sAddress, EditText sCity, EditText sZip,
                               EditText bName, EditText bEmail, EditText bPhone, EditText bAddress, EditText bCity, EditText bZip) {

        // Starts true and is cleared by any failed check, so every field is checked and shows its
        // own message instead of stopping at the first failure.
        boolean isValid = true;

        // Type 4 checks only the billing fields.
        if (EstoreCategoryListActivity.SHIPPING_TYPE == 4) {

            // Emptiness is checked before the email format, and the format only when text is
            // present, so one field never gets both messages.
            if (!Common.isValidData(bEmail.getText().toString().trim())) {
                bEmail.setError(getString(R.string.emailRequired));
                // Every failing field requests focus, so focus ends on the last failing field in
                // the order email, name, address, country, city, zip.
                bEmail.requestFocus();
                isValid = false;
            } else if (!Common.isValidEmailAddress(bEmail.getText().toString().trim())) {
                bEmail.setError(getString(R.string.valid_email_required));
                bEmail.requestFocus();
                isValid = false;
            }
            if (!Common.isValidData(bName.getText().toString().trim())) {
                bName.setError(getString(R.string.nameRequired));
                bName.requestFocus();
                isValid = false;
            }
            if (!Common.isValidData(bAddress.getText().toString().trim())) {
                bAddress.setError(getString(R.string.addressRequired));
                bAddress.requestFocus();
                isValid = false;
            }
            // A visible spinner needs a non-empty stored country; otherwise the typed country must
            // pass isValidData.
            if (b_country_spinner.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(billingCountryCode)) {
                    b_country_spinner.setError(getString(R.string.countryRequired));
                    b_country_spinner.requestFocus();
                    isValid = false;
                }
            } else {
                if (!Common.isValidData(b_edt_country.getText().toString().trim())) {
                    b_edt_country.setError(getString(R.string.countryRequired));
                    b_edt_country.requestFocus();
                    isValid = false;
                }
            }
            if (!Common.isValidData(bCity.getText().toString().trim())) {
                bCity.setError(getString(R.string.cityRequired));
                bCity.requestFocus();
                isValid = false;
            }
            if (!Common.isValidData(bZip.getText().toString().trim())) {
                bZip.setError(getString(R.string.zipRequired));
                bZip.requestFocus();
                isValid = false;
            }
            return isValid;

        } else {

            // The shipping fields are checked in the order email, name, address, city, zip,
            // country, which differs from the billing order.
            if (!Common.isValidData(sEmail.getText().toString().trim())) {
                sEmail.setError(getString(R.string.emailRequired));
                sEmail.requestFocus();
                isValid = false;
            } else if (!Common.isValidEmailAddress(sEmail.getText().toString().trim())) {
                sEmail.setError(getString(R.string.valid_email_required));
                sEmail.requestFocus();
                isValid = false;
            }
            if (!Common.isValidData(sName.getText().toString().trim())) {
                sName.setError(getString(R.string.nameRequired));
                sName.requestFocus();
                isValid = false;
            }
            if (!Common.isValidData(sAddress.getText().toString().trim())) {
                sAddress.setError(getString(R.string.addressRequired));
                sAddress.requestFocus();
                isValid = false;
            }
            if (!Common.isValidData(sCity.getText().toString().trim())) {
                sCity.setError(getString(R.string.cityRequired));
                sCity.requestFocus();
                isValid = false;
            }
            if (!Common.isValidData(sZip.getText().toString().trim())) {
                sZip.setError(getString(R.string.zipRequired));
                sZip.requestFocus();
                isValid = false;
            }
            if (s_country_spinner.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(shippingcountryCode)) {
                    s_country_spinner.setError(getString(R.string.countryRequired));
                    s_country_spinner.requestFocus();
                    isValid = false;
                }
            } else {

                if (!Common.isValidData(s_edt_country.getText().toString().trim())) {
                    s_edt_country.setError(getString(R.string.countryRequired));
                    s_edt_country.requestFocus();
                    isValid = false;
                }
            }

            // A checked box means billing mirrors shipping, so the billing fields are skipped.
            // Otherwise they are checked as in type 4, and a failure on either side returns false.
            if (ship_bill_chk_box.isChecked()) {
                return isValid;
            } else {
                if (!Common.isValidData(bEmail.getText().toString().trim())) {
                    bEmail.setError(getString(R.string.emailRequired));
                    bEmail.requestFocus();
                    isValid = false;
                } else if (!Common.isValidEmailAddress(bEmail.getText().toString().trim())) {
                    bEmail.setError(getString(R.string.valid_email_required));
                    bEmail.requestFocus();
                    isValid = false;
                }
                if (!Common.isValidData(bName.getText().toString().trim())) {
                    bName.setError(getString(R.string.nameRequired));
                    bName.requestFocus();
                    isValid = false;
                }
                if (!Common.isValidData(bAddress.getText().toString().trim())) {
                    bAddress.setError(getString(R.string.addressRequired));
                    bAddress.requestFocus();
                    isValid = false;
                }
                if (b_country_spinner.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(billingCountryCode)) {
                        b_country_spinner.setError(getString(R.string.countryRequired));
                        b_country_spinner.requestFocus();
                        isValid = false;
                    }
                } else {
                    if (!Common.isValidData(b_edt_country.getText().toString().trim())) {
                        b_edt_country.setError(getString(R.string.countryRequired));
                        b_edt_country.requestFocus();
                        isValid = false;
                    }
                }
                if (!Common.isValidData(bCity.getText().toString().trim())) {
                    bCity.setError(getString(R.string.cityRequired));
                    bCity.requestFocus();
                    isValid = false;
                }
                if (!Common.isValidData(bZip.getText().toString().trim())) {
                    bZip.setError(getString(R.string.zipRequired));
                    bZip.requestFocus();
                    isValid = false;
                }
                return isValid;
            }

        }
    }

    /**
     * Shows the banner-ad helper chosen by the ad-service string in the singleton: "1" and "3"
     * each call a different helper, and other values call neither. It always runs the start-ad
     * banner toggle and sets the window to pan rather than resize when the keyboard opens.
     */
    private void doFunctioningWhenPermissionGranted() {
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), CheckoutActivity1.this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton, findViewById(R.id.containerForAdView), CheckoutActivity1.this);
        }
        Utility.showHideStartAdBannerInActivity(globalSingleton, findViewById(R.id.startAppBanner));
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    //---------------------------------------------Get weight shipping API---------------------------------------------
    private void getWeightShipping() {
        // Passes this activity as the listener, so the reply reaches onSuccess or onError below;
        // the shared progress dialog is handed to the client.
        ApiClient.ModuleManagement.getEstoreWeightShipping(this, genericProgressDialog, ApiParameters.getAppId(this), this);
    }

    @Override
    public void onSuccess(Object response) {
        // The progress indicator is hidden before the type check, so it also goes away when the
        // error dialog follows.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);

        // A reply that is not a WeightShippingModel shows the generic error dialog instead of
        // setting up the country controls.
        if (response != null && response instanceof WeightShippingModel) {

            WeightShippingModel weightShippingModel = (WeightShippingModel) response;

            WeightShippingModel.Info info = weightShippingModel.getInfo();
            // Stored in the field so that the checkbox listener, hideShipmentViews, validation and
            // checkIfSelectedCountryAvailable all see the loaded list.
            selectedCountryList = info.getSelectedCountries();
            // Held in final locals so the spinner listeners below can pass them to
            // CalculateWeight.
            final ArrayList<WeightShippingModel.RateShipping> rateShippingArrayList = info.getRateShipping();
            final ArrayList<WeightShippingModel.DefaultShipping> defaultShippingArrayList = info.getDefaultShipping();

            if (EstoreCategoryListActivity.SHIPPING_TYPE == 4) {

                // Type 4 hides the checkbox and the shipping group and shows billing; the country
                // control is then chosen as in the checkbox listener.
                hideShipmentViews();

                if (selectedCountryList != null && selectedCountryList.size() > 0) {
                    b_country_spinner.setVisibility(View.VISIBLE);
                    b_edt_country.setVisibility(View.GONE);
                    b_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));

                    // SHIPPING_TYPE is read again on every selection. Type 3 at that moment starts
                    // a weight lookup and leaves billingCountryCode as it was; any other type
                    // stores the chosen country's name in billingCountryCode. Both paths save the
                    // position and code in the singleton, and a position of -1 clears the stored
                    // value so that validation reports the country as missing.
                    b_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                                if (position > -1) {
                                    new CalculateWeight(selectedCountryList, rateShippingArrayList, defaultShippingArrayList, position).execute();
                                    globalSingleton.setCountryList(position);
                                    globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                } else {
                                    billingCountryCode = "";
                                }
                            } else {
                                if (position > -1) {
                                    // passing Country spinner select value to global singleton
                                    globalSingleton.setCountryList(position);
                                    globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                    WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                                    billingCountryCode = selectedCountry.getCountryName();
                                } else {
                                    billingCountryCode = "";
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else {
                    b_country_spinner.setVisibility(View.GONE);
                    b_edt_country.setVisibility(View.VISIBLE);
                }

                // Restores an earlier choice only when a position was stored and the remembered
                // code is in the new list; the stored position is applied plus one, so a stored 2
                // selects spinner index 3.
                if (checkIfSelectedCountryAvailable() && globalSingleton.getCountry() != -1) {
                    b_country_spinner.setSelection(globalSingleton.getCountry() + 1);
                }

            } else {

                // For types other than 4, shipping uses a spinner when countries exist. The
                // billing spinner gets the same adapter, but both billing country controls are
                // hidden here, and only the checkbox listener shows the spinner again.
                if (selectedCountryList != null && selectedCountryList.size() > 0) {
                    s_country_spinner.setVisibility(View.VISIBLE);
                    s_edt_country.setVisibility(View.GONE);
                    s_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));

                    s_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            if (EstoreCategoryListActivity.SHIPPING_TYPE == 3) {
                                if (position > -1) {
                                    new CalculateWeight(selectedCountryList, rateShippingArrayList, defaultShippingArrayList, position).execute();
                                    globalSingleton.setCountryList(position);
                                    globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                } else {
                                    shippingcountryCode = "";
                                }
                            } else {
                                if (position > -1) {
                                    // passing Country spinner select value to global singleton
                                    globalSingleton.setCountryList(position);
                                    globalSingleton.setCountryCode(selectedCountryList.get(position).getCountryCode());
                                    WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                                    shippingcountryCode = selectedCountry.getCountryName();
                                } else {
                                    shippingcountryCode = "";
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    b_country_spinner.setVisibility(View.GONE);
                    b_edt_country.setVisibility(View.GONE);
                    b_country_spinner.setAdapter(new EstoreCountryAdapter(this, selectedCountryList));

                    // This listener only records the billing country name; it never starts a
                    // weight lookup or writes to the singleton.
                    b_country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            if (position > -1) {
                                WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                                billingCountryCode = selectedCountry.getCountryName();
                            } else {
                                billingCountryCode = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } else {
                    // With no countries, the typed country fields are used, and the billing one is
                    // shown only while the box is unchecked.
                    s_country_spinner.setVisibility(View.GONE);
                    s_edt_country.setVisibility(View.VISIBLE);

                    if (!ship_bill_chk_box.isChecked()) {
                        b_country_spinner.setVisibility(View.GONE);
                        b_edt_country.setVisibility(View.VISIBLE);

                    } else {
                        b_country_spinner.setVisibility(View.GONE);
                        b_edt_country.setVisibility(View.GONE);
                    }

                }

                if (checkIfSelectedCountryAvailable() && globalSingleton.getCountry() != -1) {
                    s_country_spinner.setSelection(globalSingleton.getCountry() + 1);
                }

            }

        } else {
            ApiClient.showErrorDialog(CheckoutActivity1.this);
        }
    }

    /**
     * Sets up the screen for type 4: removes the checkbox, its label and the shipping group, then
     * shows billing with the spinner if countries were loaded, or else with the typed country.
     */
    private void hideShipmentViews() {
        ship_bill_chk_box.setVisibility(View.GONE);
        shippingInformationGroup.setVisibility(View.GONE);
        chk_textView.setVisibility(View.GONE);
        billingInformationLayout.setVisibility(View.VISIBLE);

        if (selectedCountryList != null && selectedCountryList.size() > 0) {
            b_country_spinner.setVisibility(View.VISIBLE);
            b_edt_country.setVisibility(View.GONE);
        } else {
            b_country_spinner.setVisibility(View.GONE);
            b_edt_country.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Failures of the weight-shipping request are not handled in this method, so the country
     * controls keep the visibility set during setup.
     */
    @Override
    public void onError(RestError restError) {

    }

    /**
     * Looks up the shipping charge for the chosen country off the main thread, with a
     * non-cancelable progress dialog shown meanwhile. It writes shippingcountryCode and
     * weightPrice on the activity directly, so the returned Double is used only for printing.
     */
    class CalculateWeight extends AsyncTask<Void, Void, Double> {

        ProgressDialog progressDialog;
        ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList;
        ArrayList<WeightShippingModel.RateShipping> rateShippingList;
        ArrayList<WeightShippingModel.DefaultShipping> defaultShippingList;
        int position;

        public CalculateWeight(ArrayList<WeightShippingModel.SelectedCountry> selectedCountryList, ArrayList<WeightShippingModel.RateShipping> rateShippingArrayList, ArrayList<WeightShippingModel.DefaultShipping> defaultShippingArrayList, int position) {
            this.selectedCountryList = selectedCountryList;
            this.rateShippingList = rateShippingArrayList;
            this.defaultShippingList = defaultShippingArrayList;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CheckoutActivity1.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Double doInBackground(Void... voids) {
            boolean flag = false;
            try {
                // Stores the selected country's code, not its name, in shippingcountryCode, then
                // scans the rate list for an entry with the same code.
                WeightShippingModel.SelectedCountry selectedCountry = selectedCountryList.get(position);
                shippingcountryCode = selectedCountry.getCountryCode();

                //now check weight range and return correct weight

                for (int i = 0, size = rateShippingList.size(); i < size; i++) {

                    // The first matching entry with a non-empty weight list sets the charge and
                    // ends the loop. A match with an empty list still sets flag and the scan goes
                    // on; if no later match has weights, the default table is skipped and
                    // weightPrice keeps its earlier value.
                    if (shippingcountryCode.equals(rateShippingList.get(i).getCountryCode())) {

                        flag = true;
                        ArrayList<WeightShippingModel.WeightList> weightList = rateShippingList.get(i).getWeightList();

                        if (weightList != null && weightList.size() > 0) {

                            int listSize = weightList.size();
                            List<Double> wightedOverList = new ArrayList<>();
                            HashMap<Double, Double> wightedOfferMap = new HashMap<>();

                            for (int j = 0; j < listSize; j++) {
                                WeightShippingModel.WeightList bean = weightList.get(j);

                                // Thresholds and charges arrive as strings, and a non-numeric one
                                // throws, which the catch below turns into a price of 0. A
                                // repeated threshold appears twice in the list, but the map keeps
                                // only the charge read last.
                                wightedOverList.add(Double.parseDouble(bean.getWeightOver()));
                                wightedOfferMap.put(Double.parseDouble(bean.getWeightOver()), Double.parseDouble(bean.getShippingCharges()));
                            }


                            weightPrice = sortAndCalculateWeight(wightedOverList, wightedOfferMap);
                            break;
                        }
                    }
                }

                // With no rate entry for the country, the default table is used the same way, and
                // a missing or empty table gives 0.
                if (!flag) {
                    if (defaultShippingList != null && defaultShippingList.size() > 0) {

                        int listSize = defaultShippingList.size();
                        List<Double> wightedOverList = new ArrayList<>();
                        HashMap<Double, Double> wightedOfferMap = new HashMap<>();

                        for (int j = 0; j < listSize; j++) {
                            WeightShippingModel.DefaultShipping bean = defaultShippingList.get(j);

                            wightedOverList.add(Double.parseDouble(bean.getWeightOver()));
                            wightedOfferMap.put(Double.parseDouble(bean.getWeightOver()), Double.parseDouble(bean.getShippingCharges()));
                        }

                        weightPrice = sortAndCalculateWeight(wightedOverList, wightedOfferMap);
                    } else {
                        weightPrice = 0;
                    }
                }

            } catch (Exception e) {
                // Any failure in the lookup, such as a bad number or the index error that
                // sortAndCalculateWeight can raise, resets the price to 0.
                e.printStackTrace();
                weightPrice = 0;
            }
            return weightPrice;
        }

        @Override
        protected void onPostExecute(Double aDouble) {
            super.onPostExecute(aDouble);
            // weightPrice was already set in doInBackground, so this step only prints the result
            // and closes the dialog.
            System.out.println(aDouble);
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the charge of the largest threshold not above
     * EstoreCategoryListActivity.TOTAL_WEIGHT, or of the exact threshold when one matches. The
     * list is sorted in place first because binarySearch needs ascending order.
     */
    private Double sortAndCalculateWeight(List<Double> wightedOverList, HashMap<Double, Double> wightedOfferMap) {

        double charge = 0;
        System.out.println(EstoreCategoryListActivity.TOTAL_WEIGHT + "");

        Collections.sort(wightedOverList);

        int index = Collections.binarySearch(wightedOverList, EstoreCategoryListActivity.TOTAL_WEIGHT);

        // When the key is absent, binarySearch returns -(insertion point) - 1, and the three steps
        // below turn that into insertion point - 1. Example: thresholds [0, 5, 10] and a weight of
        // 7 give -3, then -2, then 2, then 1, so the charge for 5 is used. A weight below the
        // smallest threshold ends at -1, and the get throws, which the caller catches.
        if (index < 0) {
            // not found: use the entry just below the insertion point
            index++;
            index = 0 - index;
            index--;
            charge = wightedOfferMap.get(wightedOverList.get(index));
        } else {
            charge = wightedOfferMap.get(wightedOverList.get(index));
        }

        return charge;
    }

    //---------------------------------------------Get EStore Auto Fill address API---------------------------------------------

    private void getEstoreAutoFillAddressData() {
        // Uses its own listener, so this reply never reaches the activity's onSuccess; the shared
        // progress dialog is cancelled after any successful reply, even a null one.
        ApiClient.ModuleManagement.getEstoreAutoFillAddress(this, genericProgressDialog, getEstoreAutoFillAddressMap(), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object output) {
                if (output != null) {
                    // The output is cast without a type check, so the client is expected to
                    // deliver an EstoreAutoFillAddModel here.
                    EstoreAutoFillAddModel estoreAutoFillAddModel = (EstoreAutoFillAddModel) output;
                    setDataOnViews(estoreAutoFillAddModel);
                }
                genericProgressDialog.cancel();
            }

            @Override
            public void onError(RestError error) {
                // On error, the client's error dialog is shown and the fields keep whatever they
                // held.
                ApiClient.showErrorDialogOnFragment(CheckoutActivity1.this, true);
            }
        });
    }

    /**
     * Copies the saved shipping and billing details into the text fields, and only when both are
     * present. Country codes go only into the typed country fields; the spinners are not touched
     * here, and their selection is restored separately in onSuccess.
     */
    private void setDataOnViews(EstoreAutoFillAddModel estoreAutoFillAddModel) {

        EstoreAutoFillAddModel.Info info = estoreAutoFillAddModel.getInfoInstance();

        if (info.getShippingDetail() != null && info.getBillingDetail() != null) {
            s_edt_name.setText(info.getShippingDetail().getUsername());
            s_edt_phone.setText(info.getShippingDetail().getContactNumber());
            s_edt_address.setText(info.getShippingDetail().getAddress());
            s_edt_email.setText(info.getShippingDetail().getEmail());
            s_edt_country.setText(info.getShippingDetail().getCountryCode());
            s_edt_zip.setText(info.getShippingDetail().getZipCode());
            s_edt_city.setText(info.getShippingDetail().getCity());


            b_edt_name.setText(info.getBillingDetail().getUsername());
            b_edt_phone.setText(info.getBillingDetail().getContactNumber());
            b_edt_address.setText(info.getBillingDetail().getAddress());
            b_edt_email.setText(info.getBillingDetail().getEmail());
            b_edt_country.setText(info.getBillingDetail().getCountryCode());
            b_edt_zip.setText(info.getBillingDetail().getZipCode());
            b_edt_city.setText(info.getBillingDetail().getCity());

        }

    }

    private HashMap<String, String> getEstoreAutoFillAddressMap() {
        // The navigation type comes from the singleton's static currentlyClicked, and the numeric
        // app id from preferences is sent as a string together with the user id.
        String navigationType = GlobalSingleton.currentlyClicked;
        int appId = sp.getIntValue("app_id");
        return ApiParameters.getEstoreAutoFillAddressMap(navigationType, appUserId, String.valueOf(appId));
    }

    /**
     * Returns true if any loaded country's code equals the code stored in the singleton, ignoring
     * case; the loop scans every entry rather than stopping at the first match. It reads
     * selectedCountryList directly, so it is called only from onSuccess after that list has been
     * assigned.
     */
    private boolean checkIfSelectedCountryAvailable() {
        Boolean Flag = false;
        for (int i = 0; i < selectedCountryList.size(); i++) {
            if (selectedCountryList.get(i).getCountryCode().equalsIgnoreCase(globalSingleton.getCountryCode())) {
                Flag = true;
            }
        }
        return Flag;
    }

}
