/*
 * Shows a QR-code loyalty card: a grid of stars for the visits collected, a reward description in
 * a WebView, a scan button and a redeem button. The card data comes either from a module-view
 * request (when moduleViewId is set) or from the static qrItemDetail placed by setQrItemDetail.
 * setData parses it, fills the grid and wires the scan button. A scan whose text equals the secret
 * code sends a type "0" request, and confirming redeem sends a type "1" request. The reply's
 * counter then lights one more star or resets the card and offers Facebook and Twitter sharing.
 */
package com.seltetix.create.app.v2.qr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiInterface.OnComplete;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Constants;
import com.seltetix.create.app.v2.constants.KeyConstants;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The onSuccess and onError of this interface only receive the getDetail reply; the reward and
 * redeem requests use their own anonymous OnComplete.
 */
public class QrLoyaltyRewardActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private HeadingTextView tvQRCode;
    private DescriptionTextView tvReward;
    private WebView description_text_view;
    GridView gridView1;
    Button reward_qr_button, redeem_button;
    QRCodeAdapter adapter;
    /**
     * Number of stars already earned; addProduct lights the first counter cells, and
     * setRewardDetailData raises it by one per accepted scan.
     */
    int counter = 0;
    /**
     * Total stars on the card, parsed from the max number string; reaching it swaps the scan
     * button for the redeem button.
     */
    int max_nums;
    /**
     * Set to 1 when redeem is tapped and to 0 when a scan matches the secret code.
     */
    int reset_counter = 0;
    ArrayList<StarDetail> addedPlayer;
    /**
     * Id passed to showDialog by the redeem listener and matched in onCreateDialog.
     */
    private static final int redeem_confirm_dialog = 5;
    private static final int sucesful_dialog = 8;
    String promo_image;
    /**
     * Copy of counter taken when a scan starts; setRewardDetailData uses it as the index of the
     * grid child whose star is lit.
     */
    int counter_reward;
    ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private TwitterApp mTwitter;
    /**
     * Counter value from the last reward or redeem reply; 201, 202 and 203 select the outcome in
     * setRedeemDetail and setRewardDetailData.
     */
    int response_counter;
    /**
     * Text a scanned code must equal exactly (String.equals) before a reward request is sent.
     */
    String secrect_code_orignal;
    /**
     * Static, so it is shared by every instance of this activity; it is set before launch or by
     * the detail reply, saved in onSaveInstanceState and set to null in onDestroy.
     */
    private static QRItemDetail qrItemDetail;
    int id;
    private String message;
    String reward_desc;

    /**
     * Builds the managed dialogs opened through showDialog; the redeem confirmation's Yes button
     * is what starts the redeem request.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case sucesful_dialog:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setMessage( getResources().getString(R.string.successfully_rewarded));
                builder2.setPositiveButton("ok", new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return builder2.create();
            case redeem_confirm_dialog:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.redeemConfirmationMsg));
                builder.setPositiveButton( getResources().getString(R.string.yes), new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Type "1" makes the reply handler in getRewardRedeemDetails go to
                        // setRedeemDetail instead of setRewardDetailData.
                        String check_type ="1";
                        getRewardRedeemDetails(check_type);
                    }
                });
                builder.setNegativeButton( getResources().getString(R.string.no), new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return builder.create();
            default:
                break;
        }
        // Any id other than the two handled cases returns null, so no dialog is created for it.
        return dialog;
    }

    /**
     * Must be called before the activity starts when no moduleViewId is given, otherwise setData
     * is skipped and the card stays empty.
     */
    public static void setQrItemDetail(QRItemDetail qrItemDetail) {
        QrLoyaltyRewardActivity.qrItemDetail = qrItemDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the ShareDialog is built, and the callback manager exists
        // before the share callback is registered against it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        // After a recreation the parcelable saved in onSaveInstanceState replaces the static
        // value, but only when one was saved.
        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable(Constants.QRITEM_DETAIL_KEY) != null)
                qrItemDetail = savedInstanceState.getParcelable(Constants.QRITEM_DETAIL_KEY);
        }
        setActionBar(false, R.layout.activity_qr_loyalty_reward, "");
        tvQRCode = (HeadingTextView) findViewById(R.id.textView1);
        tvQRCode.setTypeface(TypefaceUtil.getTypeFace());
        tvQRCode.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        doFunctioningWhenPhoneStatePermissionGranted();
    }

    /**
     * Sets up views, button sizes and the star adapter, then loads the card either from the server
     * or from the static detail.
     */
    private void doFunctioningWhenPhoneStatePermissionGranted() {
        initTwitter();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen width and height stored here size the buttons and the grid height in
        // addProduct.
        deviceWidth = metrics.widthPixels;
        deviceHeight = metrics.heightPixels;
        description_text_view = (WebView) findViewById(R.id.description_text_view);
        tvReward = (DescriptionTextView) findViewById(R.id.textView2);
        tvReward.setTypeface(TypefaceUtil.getTypeFace());
        tvReward.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        addedPlayer = new ArrayList<StarDetail>();
        // A fully transparent background lets the layout behind the WebView show through.
        description_text_view.setBackgroundColor(0x00000000);
        redeem_button = (Button) findViewById(R.id.redeem_button);
        reward_qr_button = (Button) findViewById(R.id.reward_qr_button);
        gridView1 = (GridView) findViewById(R.id.gridView2);
        // The adapter is given the same addedPlayer list that addProduct appends to, so
        // notifyDataSetChanged shows the list's current stars.
        adapter = new QRCodeAdapter(this, addedPlayer);
        gridView1.setAdapter(adapter);
        ViewUtility.setButton(reward_qr_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        // Sizes are fractions of the screen; on a 1080 by 1920 display this gives 57, 81, 81, 0
        // and 153 pixels, and the text size below is based on 76 pixels.
        ViewUtility.setButtonDimension(reward_qr_button, (int) (0.03f * deviceHeight), (int) (0.075f * deviceWidth), (int) (0.075f * deviceWidth), 0, (int) (0.08f * deviceHeight));
        reward_qr_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(reward_qr_button.getTypeface(), (int) (0.040000003f * deviceHeight)));
        reward_qr_button.setTypeface(TypefaceUtil.getTypeFace());
        ViewUtility.setButton(redeem_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        ViewUtility.setButtonDimension(redeem_button, (int) (0.03f * deviceHeight), (int) (0.075f * deviceWidth), (int) (0.075f * deviceWidth), 0, (int) (0.08f * deviceHeight));
        redeem_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(redeem_button.getTypeface(), (int) (0.040000003f * deviceHeight)));
        redeem_button.setTypeface(TypefaceUtil.getTypeFace());
        redeem_button.setOnClickListener(redeem_click_listener);
        // An empty moduleViewId or "0" means no server lookup; the card then comes only from
        // qrItemDetail.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            getDetail();
        } else {
            if (qrItemDetail != null)
                setData();
        }
    }

    /**
     * Shows the progress view and requests the child view map; the reply arrives in onSuccess or
     * onError of this activity.
     */
    private void getDetail() {
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(QrLoyaltyRewardActivity.this, genericProgressDialog, ApiParameters.getChildViewMap(this, moduleViewId), this);
    }


    @Override
    public void onSuccess(Object object) {
        // The progress view is hidden before the null check, so an empty reply still clears it.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (object == null) {
            return;
        }
        if (object instanceof ModuleViewModel) {
            ModuleViewModel moduleViewModel = (ModuleViewModel) object;
            // The info field arrives as a generic Gson map; converting it to a JSON tree, then a
            // string, then parsing it again turns it into a typed QRItemDetail.
            LinkedTreeMap<String, Object> hashMap = (LinkedTreeMap<String, Object>) moduleViewModel.getInfo();
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(hashMap);
            String json = jsonElement.getAsJsonObject().toString();
            QRItemDetail qrItemDetail = gson.fromJson(json, QRItemDetail.class);
            if (qrItemDetail != null) {
                // The parsed detail replaces the static one, so later writes such as setCounter
                // and onSaveInstanceState use the server copy.
                QrLoyaltyRewardActivity.qrItemDetail = qrItemDetail;
                setData();
            } else {
                ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
            }
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
    }

    /**
     * Copies the card fields, renders the description, shows redeem instead of scan when the card
     * is full, and builds the star grid.
     */
    private void setData() {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id or max
        // number, and this method has no catch.
        id = Integer.parseInt(qrItemDetail.getId());
        secrect_code_orignal = qrItemDetail.getSecretCode();
        promo_image = qrItemDetail.getPromoImage();
        max_nums = Integer.parseInt(qrItemDetail.getMaxNum());
        reward_desc = qrItemDetail.getRewardDescription();
        counter = qrItemDetail.getCounter();
        description_text_view.getSettings().setJavaScriptEnabled(true);
        description_text_view.setBackgroundColor(0x00000000);
        // With a null base URL the HTML string is rendered as given; JavaScript is turned on just
        // above.
        description_text_view.loadDataWithBaseURL(null, reward_desc, "text/html; charset=utf-8", "UTF-8", null);
        description_text_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    openWebChromeTab(url);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(QrLoyaltyRewardActivity.this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();

                }
                return true;

            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageFinished(WebView view, String url) {

            }
        });
        // Example: maxNum 10 and counter 10 show only redeem; with counter 9 the layout's own
        // visibilities remain.
        if (max_nums == counter) {
            redeem_button.setVisibility(View.VISIBLE);
            reward_qr_button.setVisibility(View.GONE);
        }

        reward_qr_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan starts at once only when the camera and storage permissions are already
                // held; otherwise onRequestPermissionsResult starts it after a grant.
                if (Utility.checkPermissionsInActivity(KeyConstants.CAMERA_WITH_READ_WRITE, QrLoyaltyRewardActivity.this)) {
                    doScanFunctioning();
                }


            }
        });
        // The adapter list starts empty here, so the grid gets exactly max_nums cells.
        addProduct(max_nums, counter);
    }

    /**
     * Records which cell a successful scan should light, then opens the scanner.
     */
    private void doScanFunctioning() {
        counter_reward = counter;
        scanBarcode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean canAccessNeededPermission = true;
        // One denied permission is enough to skip the scan.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                canAccessNeededPermission = false;
                break;
            }
        }
        switch (requestCode) {
            case KeyConstants.CAMERA_WITH_READ_WRITE: {
                if (canAccessNeededPermission) {
                    doScanFunctioning();
                } else {
                    // When the system will not show a rationale for either permission, the user is
                    // offered the app's settings screen instead of a new request.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(QrLoyaltyRewardActivity.this, getString(R.string.write_external_permission_with_camera), new DialogUtils.SuccessAndCancelCallBack() {
                            @Override
                            public void onClickOk() {
                                // Opens this app's details page in system settings so permissions
                                // can be granted by hand.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }
                }
                return;
            }
        }
    }

    /**
     * Reports the result of the Facebook share dialog opened from the redeem success dialog; a
     * cancel is only logged.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            String title = error.getMessage();
            Toast.makeText(QrLoyaltyRewardActivity.this.getApplicationContext(), title, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String id = result.getPostId();
            String title = getString(R.string.successfully_shared, id);
            Toast.makeText(QrLoyaltyRewardActivity.this.getApplicationContext(), title, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        if (description_text_view != null)
            description_text_view.onPause();
    }

    /**
     * Creates the client used by the Twitter share button and shows its error or completion text
     * as a long toast.
     */
    private void initTwitter() {
        mTwitter = new TwitterApp(QrLoyaltyRewardActivity.this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        mTwitter.setListener(new TwitterApp.ReponseListener() {

            @Override
            public void onError(String message) {
                Toast.makeText(QrLoyaltyRewardActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(String value) {
                Toast.makeText(QrLoyaltyRewardActivity.this, value, Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * Starts the ZXing scanner locked to the current orientation with a beep on success; the
     * result comes back through onActivityResult.
     */
    public void scanBarcode() {
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setOrientationLocked(true);
        scanIntegrator.setBeepEnabled(true);
        scanIntegrator.initiateScan();
    }

    /**
     * Finishes the activity and plays a slide-right exit animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Opens the confirmation dialog; no request is sent until Yes is tapped.
     */
    View.OnClickListener redeem_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reset_counter = 1;
            showDialog(redeem_confirm_dialog);
        }
    };

    /**
     * Sends the card id, the device id and the type ("0" reward, "1" redeem) to the secret-code
     * endpoint, and on status "1" copies the returned card fields before picking the handler.
     */
    private void getRewardRedeemDetails(final String type) {
        HashMap<String, String> hashMap = ApiParameters.getQRCodeMap(QrLoyaltyRewardActivity.this, String.valueOf(id), Utility.getDeviceId(QrLoyaltyRewardActivity.this), type);
        ApiClient.ModuleManagement.applySecretCode(QrLoyaltyRewardActivity.this, genericProgressDialog, hashMap, new OnComplete() {
            @Override
            public void onSuccess(Object object) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                // A null reply or one of another type is treated as a failure and shows the
                // generic error dialog.
                if (null == object || !(object instanceof QRCodeListModel)) {
                    ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
                } else {
                    try {
                        QRCodeListModel qRCodeListInfo = (QRCodeListModel) object;
                        // Any status other than "1" only hides the progress view, leaving the
                        // screen as it was.
                        if (qRCodeListInfo.getStatus().equals("1")) {
                            secrect_code_orignal = qRCodeListInfo.getInfo().getSecretCode();
                            promo_image = qRCodeListInfo.getInfo().getPromoImage();
                            max_nums = Integer.parseInt(qRCodeListInfo.getInfo().getMaxNum());
                            reward_desc = qRCodeListInfo.getInfo().getRewardDescription();
                            // The card's counter string doubles as the outcome code read by the
                            // two detail handlers.
                            response_counter = Integer.parseInt(qRCodeListInfo.getInfo().getCounter());
                            if (type.equals("1"))
                                setRedeemDetail();
                            else
                                setRewardDetailData();
                        }
                    } catch (Exception e) {
                        ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
                    }
                }
            }

            @Override
            public void onError(RestError restError) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(QrLoyaltyRewardActivity.this);
            }
        });
    }

    /**
     * Handles the redeem reply: 203 and 201 pick refusal messages (201 also toasts try_again), and
     * 202 resets the card and opens the share dialog.
     */
    private void setRedeemDetail() {
        if (response_counter == 203) {
            message = getResources().getString(R.string.not_allow_now);
        }
        if (response_counter == 201) {
            message = getResources().getString(R.string.no_more_checkin_allow);
            Toast.makeText(QrLoyaltyRewardActivity.this, getResources().getString(R.string.try_again), Toast.LENGTH_LONG).show();
        }
        // On 202 the card restarts: counter 0, scan button back, and the grid rebuilt with
        // max_nums dull stars.
        if (response_counter == 202) {
            counter = 0;
            redeem_button.setVisibility(View.GONE);
            reward_qr_button.setVisibility(View.VISIBLE);
            adapter.clearlist();
            adapter.clearlist();
            addProduct(max_nums, counter);
            adapter.notifyDataSetChanged();
            message = getResources().getString(R.string.successfully_rewarded);
        }
        // The share dialog is shown only for 202, with the message set by the block above.
        if (response_counter == 202) {
            final Dialog dialog = new Dialog(QrLoyaltyRewardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share_dialog_layout);
            TextView tvMessage = (TextView) dialog.findViewById(R.id.textView1);
            tvMessage.setTypeface(TypefaceUtil.getTypeFace());
            tvMessage.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
            Button share_facebook = (Button) dialog.findViewById(R.id.share_facebook);
            share_facebook.setTypeface(TypefaceUtil.getTypeFace());
            share_facebook.setVisibility(View.VISIBLE);
            share_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a link share with the app name, reward text and app logo only when
                    // the dialog can show link content; the dialog closes either way.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(getString(R.string.app_name))
                                .setContentDescription(reward_desc)
                                .setImageUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                .build();
                        shareDialog.show(linkContent);
                    }
                    dialog.dismiss();
                }
            });
            Button share_twitter = (Button) dialog.findViewById(R.id.share_twitter);
            share_twitter.setVisibility(View.VISIBLE);
            share_twitter.setTypeface(TypefaceUtil.getTypeFace());
            share_twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    // The stored Twitter token is reset before posting the reward text with the
                    // app icon attached.
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_desc, bm, null);
                    dialog.dismiss();
                }
            });
            ViewUtility.setButton(share_facebook, R.drawable.facebook_button_simple, R.drawable.facebook_button_hover, R.drawable.facebook);
            ViewUtility.setButtonDimension(share_facebook, (int) (0.03f * deviceHeight), (int) (0.075f * deviceWidth), (int) (0.075f * deviceWidth), 0, (int) (0.08f * deviceHeight));
            ViewUtility.setButton(share_twitter, R.drawable.twitter_button_simple, R.drawable.twitter_button_hover, R.drawable.twitter);
            ViewUtility.setButtonDimension(share_twitter, (int) (0.03f * deviceHeight), (int) (0.075f * deviceWidth), (int) (0.075f * deviceWidth), 0, (int) (0.08f * deviceHeight));
            tvMessage.setText(message);
            dialog.show();
        }
    }

    /**
     * Handles the reward reply: 203 and 201 only set a message, and any other code counts as a new
     * star.
     */
    private void setRewardDetailData() {
        if (response_counter == 203) {
            message = getString(R.string.not_allow_now);
        } else if (response_counter == 201) {
            message = getString(R.string.no_more_checkin_allow);
        } else {
            adapter.clearlist();
            // getChildAt counts the grid's visible children, so counter_reward picks the cell to
            // light.
            ImageView imageView = (ImageView) gridView1.getChildAt(counter_reward).findViewById(R.id.star_image);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.twinkle_star));
            counter++;
            // Writes the new count back into the static detail so a saved and restored instance
            // keeps it.
            qrItemDetail.setCounter(counter);
            message = getString(R.string.successfully_rewarded);
            addProduct(max_nums, counter);
            adapter.notifyDataSetChanged();
            // Example: max 5 and counter 4 before the scan gives counter 5, which hides the scan
            // button and shows redeem.
            if (counter == max_nums) {
                redeem_button.setVisibility(View.VISIBLE);
                reward_qr_button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits scanner results from other results: RESULT_OK results are parsed as a scan, and any
     * other result code goes to the Facebook callback manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                // IntentIntegrator returns null when the request code is not its own, in which
                // case the base class handles the result.
                IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                if (scanningResult != null) {
                    // Null contents mean the scanner closed without reading a code.
                    if (scanningResult.getContents() == null) {
                        Toast.makeText(this, getResources().getString(R.string.scan_canceled), Toast.LENGTH_LONG).show();
                    } else {
                        // Only an exact match with the secret code sends the reward request; any
                        // other text shows the wrong-code dialog.
                        if (scanningResult.getContents().equals(secrect_code_orignal)) {
                            reset_counter = 0;
                            String check_type = "0";
                            getRewardRedeemDetails(check_type);
                        } else {
                            final Dialog dialog = new Dialog(QrLoyaltyRewardActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_layout);
                            dialog.setTitle(getString(R.string.messageText));
                            TextView messagetext = (TextView) dialog.findViewById(R.id.textView1);
                            messagetext.setTypeface(TypefaceUtil.getTypeFace());
                            messagetext.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
                            Button submit_button = (Button) dialog.findViewById(R.id.button1);
                            messagetext.setTypeface(TypefaceUtil.getTypeFace());
                            submit_button.setTypeface(TypefaceUtil.getTypeFace());
                            submit_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            messagetext.setText(getString(R.string.wrongSecretCode));
                            dialog.show();

                        }
                    }

                } else {
                    super.onActivityResult(requestCode, resultCode, intent);
                }

            } else {
                callbackManager.onActivityResult(requestCode, resultCode, intent);
            }

        } catch (Exception e) {
            // Any exception while handling a result is printed and dropped, so the screen stays as
            // it was.
            e.printStackTrace();
        }

    }

    /**
     * Appends max_nums StarDetail items, lit (type 1) below counter and dull (type 0) after it,
     * then sizes the grid; it never clears the list, so callers empty it first through the
     * adapter.
     */
    private void addProduct(int max_nums, int counter) {
        for (int i = 0; i < max_nums; i++) {
            StarDetail detail = new StarDetail();
            Drawable dull_star = getResources().getDrawable(R.drawable.dull_star);
            Drawable twinkle_star = getResources().getDrawable(R.drawable.twinkle_star);
            if (i < counter) {
                detail.setImg(twinkle_star);
                detail.setType(1);
            } else {
                detail.setImg(dull_star);
                detail.setType(0);
            }
            addedPlayer.add(detail);
        }
        // five stars per grid row
        int cell_times = (int) (addedPlayer.size() / 5);
        if (addedPlayer.size() % 5 > 0)
            cell_times++;
        // Each row is 0.135 of the screen width tall; at width 1080 that is 145 pixels, so 2 rows
        // make the grid 290 pixels high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceWidth, (int) (0.135 * deviceWidth) * cell_times);
        gridView1.setGravity(Gravity.CENTER);

        gridView1.setLayoutParams(params);
    }

    /**
     * Resumes the description WebView paused in onPause or onStop.
     */
    protected void onResume() {
        super.onResume();
        if (description_text_view != null)
            description_text_view.onResume();
    }

    /**
     * Saves the shared detail so onCreate can restore it after the process or activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (qrItemDetail != null)
            outState.putParcelable(Constants.QRITEM_DETAIL_KEY, qrItemDetail);
    }

    public void onPause() {
        super.onPause();
        if (description_text_view != null)
            description_text_view.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static detail stops a later launch without setQrItemDetail from showing
        // this card.
        qrItemDetail = null;
    }

    /**
     * Opens the URL in a custom tab using the app's tab colour, falling back to a plain
     * ACTION_VIEW intent.
     */
    private void openWebChromeTab(String uri) {
        CustomTabActivityHelper.openCustomTab(QrLoyaltyRewardActivity.this, globalSingleton.getAppConfigModel().getTabColorCode(), Uri.parse(uri),
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }

                });
    }
}
