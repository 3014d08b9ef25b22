/*
 * Shows the final order screen: it reads the order id and payment mode from the intent, clears the
 * shared cart state and then reports success either at once or after asking the server for the
 * order's payment status. For guests, the local cart table is emptied as well. The callback of the
 * status request switches the cart image and the two texts between the success and payment-failed
 * versions. The next button broadcasts "clear_estore", goes to the home screen and finishes. Back
 * presses are ignored, so the button is the only way out.
 */
package com.seltetix.create.app.v2.estore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.settings.model.PaymentSuccessResponseModel;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * <h>ThankYouActivity</h>
 * ThankYouActivity implement to final order
 * <p>
 * This class is extends baser activity and
 * implement onClickListner
 * create appv2
 */
public class ThankYouActivity extends ModuleBaseActivity implements View.OnClickListener {

    private ImageView shopping_cart;
    /**
     * Replaced in onCreate by the "OrderID" extra, which may be null when the sender did not
     * supply one.
     */
    private String orderID="";
    /**
     * 500 is used when the "paymentMode" extra is missing; it is neither 0 nor 5, so a missing
     * mode leads to the server status check.
     */
    private int PaymentMode=500;
    /**
     * default method to initialize view and object Method
     *
     * @param savedInstanceState Bundle object
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        orderID=intent.getStringExtra("OrderID");
        PaymentMode=intent.getIntExtra("paymentMode",500);
        // The layout has to be set before any findViewById call below.
        setActionBarThankyou(false, R.layout.activity_thank_you, getString(R.string.check_out));
        Button btnNext = (Button) findViewById(R.id.bt_next);
        shopping_cart = (ImageView) findViewById(R.id.shopping_cart);
        // Color.parseColor throws IllegalArgumentException unless the configured colours are in a
        // form it accepts, such as "#RRGGBB".
        btnNext.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        btnNext.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        btnNext.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        btnNext.setOnClickListener(this);
        // Runs after shopping_cart is assigned, because both initView and the status callback set
        // its image.
        initView();
    }


    /**
     * default method to initialize view and object Method
     **/
    private void initView() {
        // An empty app user id marks a guest, and only then are the stored cart rows deleted; for
        // logged-in users only the in-memory state below is cleared.
        if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
            CartItemTable cartItemTable = new CartItemTable();
            cartItemTable.deleteAllItems();
        }
        // Static cart, express flag and delivery address held in CreateAppApplication are reset
        // for every order, whatever its outcome.
        CreateAppApplication.selected_cart_list.clear();
        CreateAppApplication.isExpress = false;
        CreateAppApplication.delivery_address = "";

        TextView txt_thank_you = (TextView) findViewById(R.id.txt_thank_you);
        txt_thank_you.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView txt_thank_you_desc = (TextView) findViewById(R.id.txt_thank_you_desc);
        txt_thank_you_desc.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_information = (TextView) findViewById(R.id.txt_information);
        txt_information.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_payment = (TextView) findViewById(R.id.txt_payment);
        txt_payment.setTypeface(TypefaceUtil.getTypeFace());
        TextView txt_confirmation = (TextView) findViewById(R.id.txt_confirmation);
        txt_confirmation.setTypeface(TypefaceUtil.getTypeFace());
        // payment modes 0 and 5 show success directly, others ask the server for the payment status
        if (PaymentMode == 0|| PaymentMode == 5) {
            shopping_cart.setImageResource(R.drawable.shopping_cart);
            txt_thank_you.setText(this.getString(R.string.thank_you_label));
            txt_thank_you_desc.setText(this.getString(R.string.order_submitted));
        }else {
            // The text views are passed in so the asynchronous callback can update them once the
            // status arrives.
            callPaymentStatusApi(orderID,ApiParameters.getAppId(getApplicationContext()),ApiParameters.getAppUserId(getApplicationContext()),txt_thank_you,txt_thank_you_desc);
        }
    }

    /**
     * Asks the server for the payment status of orderId. A success result shows the thank-you
     * state; a failed status, an unexpected result or an error shows the payment-failed state.
     */
    private void callPaymentStatusApi(final String orderId, final String appId, final String userId, final TextView txt_thank_you, final TextView txt_thank_you_desc) {
        ApiClient.ModuleManagement.getEstorePaymentStatus(
                this,
                genericProgressDialog,
                orderId,
                appId,
                userId,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object result) {
                        // Both callbacks hide the progress indicator first, so it is cleared on
                        // every outcome.
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        // instanceof is already false for null, so the null check does not change
                        // the result.
                        if (result != null && result instanceof PaymentSuccessResponseModel) {
                            try {
                                PaymentSuccessResponseModel paymentSuccessResponseModel = (PaymentSuccessResponseModel) result;

                                // Both the top-level flag and info.paymentStatus must equal
                                // "success", ignoring case. For example, "SUCCESS" with "Success"
                                // shows the thank-you state, while "success" with "pending" shows
                                // the failed state.
                                if(paymentSuccessResponseModel.getSuccess().equalsIgnoreCase("success"))
                                {
                                    if(paymentSuccessResponseModel.getInfo().getPaymentStatus().equalsIgnoreCase("success")) {
                                        shopping_cart.setImageResource(R.drawable.shopping_cart);
                                        txt_thank_you.setText(ThankYouActivity.this.getString(R.string.thank_you_label));
                                        txt_thank_you_desc.setText(ThankYouActivity.this.getString(R.string.order_submitted));
                                    } else {
                                        shopping_cart.setImageResource(R.drawable.orderfail);
                                        txt_thank_you.setText(ThankYouActivity.this.getString(R.string.label_payment_failed));
                                        txt_thank_you_desc.setText(ThankYouActivity.this.getString(R.string.payment_failed_discription));
                                    }
                                } else {
                                    shopping_cart.setImageResource(R.drawable.orderfail);
                                    txt_thank_you.setText(ThankYouActivity.this.getString(R.string.label_payment_failed));
                                    txt_thank_you_desc.setText(ThankYouActivity.this.getString(R.string.payment_failed_discription));

                                }
                            } catch (Exception e) {
                                // Any exception, such as a null field in the response, only shows
                                // the error dialog; the image and texts keep whatever the layout
                                // gave them.
                                ApiClient.showErrorDialogWithoutFinish(ThankYouActivity.this);

                            }
                        } else {
                            // A non-null result of another type shows the dialog and also switches
                            // to the failed state.
                            ApiClient.showErrorDialogWithoutFinish(ThankYouActivity.this);
                            shopping_cart.setImageResource(R.drawable.orderfail);
                            txt_thank_you.setText(ThankYouActivity.this.getString(R.string.label_payment_failed));
                            txt_thank_you_desc.setText(ThankYouActivity.this.getString(R.string.payment_failed_discription));
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        // A request error is shown the same way as a failed payment, plus the
                        // error dialog.
                        shopping_cart.setImageResource(R.drawable.orderfail);
                        txt_thank_you.setText(ThankYouActivity.this.getString(R.string.label_payment_failed));
                        txt_thank_you_desc.setText(ThankYouActivity.this.getString(R.string.payment_failed_discription));
                        ApiClient.showErrorDialogWithoutFinish(ThankYouActivity.this);

                    }
                }
        );
    }

    /**
     * default onClick of all view (Button,Image, EditText ...)
     *
     * @param view any type of View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // Sent before leaving so that receivers of "clear_estore" can reset their estore
                // state; no extras are attached.
                BroadcastUtils.send(ThankYouActivity.this, "clear_estore", null);
                navigateToHome();
                // Finishing after navigateToHome takes this screen off the back stack, and the
                // slide animation then applies to its exit.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }

    /**
     * back press is disabled on this screen
     */
    @Override
    public void onBackPressed() {
    }
}
