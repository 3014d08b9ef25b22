/*
 * Shows a reward stamp card and lets the user collect stamps or redeem the reward. The reward
 * comes either from a child view fetched from the server, when moduleViewId is set and not "0", or
 * from the static rewardDetail stored earlier through setRewardDetail. Either way setData reads
 * the count and maximum, and showStars rebuilds the grid and toggles the inputs. applySecretCode
 * posts to the server and, from the returned counter, updates counter, rewardDetail and the grid
 * before showing a toast.
 */
package com.seltetix.create.app.v2.loyalty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.qr.QRCodeAdapter;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.qr.model.QRItemDetail;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/**
 * Stamp card of a secret-code reward (module "rewards"): the user types the code given at the venue to get a
 * stamp (POST /secretCodeUser, reset_counter "0"); with every stamp collected the reward can be redeemed
 * (reset_counter "1"). The answer's counter is the new stamp count, or 201 (no more stamps allowed),
 * 202 (redeemed) or 203 (not allowed now).
 */
public class LoyaltyRewardActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Static, so it outlives the activity and is shared by every instance; it must be set before
     * opening unless a child view is fetched, and onSuccess overwrites it.
     */
    private static QRItemDetail rewardDetail;

    private WebView descriptionWebView;
    private GridView starsGridView;
    private EditText secretCodeEditText;
    private Button rewardButton;
    private Button redeemButton;
    /**
     * The same list object is given to starsAdapter and refilled in place by showStars, so a
     * notify is enough for the grid to change.
     */
    private final ArrayList<StarDetail> stars = new ArrayList<>();
    private QRCodeAdapter starsAdapter;
    /**
     * Stamps collected so far; maxNum is the number of stamps on a full card.
     */
    private int counter;
    private int maxNum;

    public static void setRewardDetail(QRItemDetail detail) {
        rewardDetail = detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_loyalty_reward, "");
        descriptionWebView = (WebView) findViewById(R.id.description_text_view);
        // Transparent background so the layout shows behind the HTML description.
        descriptionWebView.setBackgroundColor(0x00000000);
        starsGridView = (GridView) findViewById(R.id.stars_grid);
        secretCodeEditText = (EditText) findViewById(R.id.secret_code);
        secretCodeEditText.setTypeface(TypefaceUtil.getTypeFace());
        rewardButton = (Button) findViewById(R.id.reward_button);
        redeemButton = (Button) findViewById(R.id.redeem_button);
        setButtonColor(rewardButton);
        setButtonColor(redeemButton);
        starsAdapter = new QRCodeAdapter(this, stars);
        starsGridView.setAdapter(starsAdapter);

        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideSoftKeypad(LoyaltyRewardActivity.this);
                // The trimmed input must equal the secret code exactly, case included; only a
                // match reaches the server, and rewardDetail must already be loaded here.
                if (secretCodeEditText.getText().toString().trim().equals(rewardDetail.getSecretCode())) {
                    applySecretCode("0");
                } else {
                    secretCodeEditText.setError(getString(R.string.wrongSecretCode));
                }
            }
        });
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redeeming asks for confirmation first; "no" just closes the dialog.
                new AlertDialog.Builder(LoyaltyRewardActivity.this)
                        .setMessage(R.string.redeemConfirmationMsg)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                applySecretCode("1");
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        });

        // Empty or "0" means there is no child view to fetch; then the stored detail is shown if
        // present, otherwise the card stays blank.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            genericProgressDialog.setProgressVisibility(View.VISIBLE);
            ApiClient.ModuleManagement.getChildViewMap(this, genericProgressDialog,
                    ApiParameters.getChildViewMap(this, moduleViewId), this);
        } else if (rewardDetail != null) {
            setData();
        }
    }

    /**
     * The reward opened directly from the module (its child view).
     */
    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (object instanceof ModuleViewModel) {
            // Gson hands the info back as a LinkedTreeMap; turning it into a JSON tree and reading
            // that as QRItemDetail gives the typed model.
            LinkedTreeMap<String, Object> info = (LinkedTreeMap<String, Object>) ((ModuleViewModel) object).getInfo();
            Gson gson = new Gson();
            rewardDetail = gson.fromJson(gson.toJsonTree(info).getAsJsonObject().toString(), QRItemDetail.class);
            setData();
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        // On failure the card stays without data behind the error dialog.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    private void setData() {
        // maxNum arrives as a string; a non-numeric value throws NumberFormatException.
        maxNum = Integer.parseInt(rewardDetail.getMaxNum());
        counter = rewardDetail.getCounter();
        // The description is HTML, loaded with no base URL.
        descriptionWebView.loadDataWithBaseURL(null, rewardDetail.getRewardDescription(), "text/html; charset=utf-8", "UTF-8", null);
        showStars();
    }

    /**
     * One star per stamp of the card, lit for the stamps collected; the redeem button once the card is full.
     */
    private void showStars() {
        stars.clear();
        // One star per stamp: with maxNum 7 and counter 3, stars 0 to 2 are lit (type 1) and 3 to
        // 6 dull (type 0).
        for (int i = 0; i < maxNum; i++) {
            StarDetail star = new StarDetail();
            if (i < counter) {
                star.setImg(getResources().getDrawable(R.drawable.twinkle_star));
                star.setType(1);
            } else {
                star.setImg(getResources().getDrawable(R.drawable.dull_star));
                star.setType(0);
            }
            stars.add(star);
        }
        starsAdapter.notifyDataSetChanged();
        // five stars per grid row
        int rows = (maxNum + 4) / 5;
        starsGridView.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, (int) (0.135 * deviceWidth) * rows));

        // Full only when counter equals maxNum exactly; then the code field and stamp button hide
        // and only redeem shows.
        boolean full = counter == maxNum;
        redeemButton.setVisibility(full ? View.VISIBLE : View.GONE);
        rewardButton.setVisibility(full ? View.GONE : View.VISIBLE);
        secretCodeEditText.setVisibility(full ? View.GONE : View.VISIBLE);
    }

    /**
     * @param resetCounter "0" adds a stamp, "1" redeems the reward
     */
    private void applySecretCode(final String resetCounter) {
        ApiClient.ModuleManagement.applySecretCode(this, genericProgressDialog,
                ApiParameters.getQRCodeMap(this, rewardDetail.getId(), Utility.getDeviceId(this), resetCounter),
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        // Anything but status "1" shows an error dialog that keeps the activity
                        // open.
                        if (object instanceof QRCodeListModel && ((QRCodeListModel) object).getStatus().equals("1")) {
                            int responseCounter = Integer.parseInt(((QRCodeListModel) object).getInfo().getCounter());
                            String message;
                            // 201 and 203 are checked first, for stamping and redeeming alike, and
                            // leave counter unchanged.
                            if (responseCounter == 201) {
                                message = getString(R.string.no_more_checkin_allow);
                            } else if (responseCounter == 203) {
                                message = getString(R.string.not_allow_now);
                            } else if (resetCounter.equals("1")) {
                                // When redeeming, only 202 means success and empties the card; any
                                // other value keeps the stamps and reports failure.
                                message = getString(responseCounter == 202 ? R.string.successfully_reedemeed : R.string.unable_to_reedeem);
                                if (responseCounter == 202) {
                                    counter = 0;
                                }
                            } else {
                                message = getString(R.string.successfully_rewarded);
                                // When stamping, the returned value becomes the count, e.g. 4
                                // lights four stars, and the input is cleared for the next code.
                                counter = responseCounter;
                                secretCodeEditText.setText("");
                            }
                            // Keeps the static detail in step with the screen, so reopening the
                            // reward shows the same count.
                            rewardDetail.setCounter(counter);
                            // Rebuilt on every successful answer, also when the count did not
                            // change.
                            showStars();
                            Toast.makeText(LoyaltyRewardActivity.this, message, Toast.LENGTH_LONG).show();
                        } else {
                            ApiClient.showErrorDialogWithoutFinish(LoyaltyRewardActivity.this);
                        }
                    }

                    @Override
                    public void onError(RestError restError) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        // A failed call keeps the activity and the current card.
                        ApiClient.showErrorDialogWithoutFinish(LoyaltyRewardActivity.this);
                    }
                });
    }
}
