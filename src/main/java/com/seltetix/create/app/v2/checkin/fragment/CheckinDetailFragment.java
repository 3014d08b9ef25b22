/*
 * Shows one check-in reward: its description in a WebView, a counter/limit figure over a banner
 * image, a check-in or redeem button and a share dialog. The data either arrives as a
 * CheckInDetailModel through newInstance and is drawn at once by setData, or is fetched by id
 * through getCheckInDetail, whose ModuleViewModel reply onSuccess turns into checkInObject before
 * calling setData. The main button's label picks its action: the redeem label opens a confirmation
 * that calls checkInUser, whose CheckInUserListModel reply also lands in onSuccess, while any
 * other label hands checkInObject to CheckInLocationActivity. The fields counter, check_in_limit,
 * discount_percentage and reward_description are set by setData and read later by the listeners
 * and by onSuccess.
 */
package com.seltetix.create.app.v2.checkin.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.createappv2.ubk_furniture.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.internal.zzahn;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.CheckInLocationActivity;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.twitter.TwitterApp;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

/**
 * Both server requests pass this object as their ApiInterface.OnComplete, so their replies come
 * back through the one onSuccess and onError pair and are told apart by the reply's type.
 */
public class CheckinDetailFragment extends BaseFragment implements ApiInterface.OnComplete {
    /**
     * Id of the shown check-in item. It is set by a factory, read back from the arguments in
     * onCreateView and overwritten by setData, and is sent with both the detail request and the
     * redeem request.
     */
    private int item_id;
    private WebView detailWebView;
    private TextView texttwo, imagetext;
    /**
     * Redeem mode is chosen when counter equals check_in_limit: setData, the click listener and
     * onSuccess all compare these two.
     */
    private int counter,check_in_limit;
    private String reward_description, discount_percentage;
    /**
     * Holds getCheckInCounter from the last redeem reply and is read only inside onSuccess.
     */
    private String check_in_counter = "0";
    private String promo_image = "";
    private Button checkin;
    private String  deviceId = "";

    private Button share;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private RelativeLayout image_relative_layout;
    private TwitterApp mTwitter;
    private String outname;
    private CheckInDetailModel checkInObject;


    /**
     * Integer.parseInt throws NumberFormatException on a non-numeric id. The id goes into both the
     * field and the arguments Bundle, because only the Bundle survives when the system re-creates
     * the fragment. checkInObject stays null here, so onCreateView fetches the details from the
     * server.
     */
    public static Fragment newInstance(Activity activity, String checkId) {
        Bundle args = new Bundle();
        CheckinDetailFragment fragment = new CheckinDetailFragment();
        fragment.item_id = Integer.parseInt(checkId);
        args.putInt("item_id", fragment.item_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The model is kept only in a field, not in the Bundle, so a re-created fragment has a null
     * checkInObject and onCreateView falls back to fetching by the saved item_id. getId must hold
     * a numeric string.
     */
    public static Fragment newInstance(Activity activity, CheckInDetailModel checkInModel) {
        Bundle args = new Bundle();
        CheckinDetailFragment fragment = new CheckinDetailFragment();
        fragment.checkInObject = checkInModel;
        args.putInt("item_id", Integer.parseInt(checkInModel.getId()));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_check_in, null);
        // The SDK and the callback manager are set up before the ShareDialog is built, so that
        // shareCallback can be registered on it.
        FacebookSdk.sdkInitialize(getActivity());
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(getActivity());
        shareDialog.registerCallback(callbackManager, shareCallback);
        initTwitter();
        setProgressDialog();
        detailWebView = (WebView) rootView.findViewById(R.id.textview1);
        // A fully transparent background lets the layout behind show through the HTML description.
        detailWebView.setBackgroundColor(0x00000000);
        // A tapped link in the description opens through openWebChromeTab. Returning true stops
        // the WebView from loading the link itself, and if no activity can handle the link a short
        // toast is shown.
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    openWebChromeTab(url);

                } catch (ActivityNotFoundException e1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                }


                return true;

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });

        imagetext = (TextView) rootView.findViewById(R.id.imagemain);
        texttwo = (TextView) rootView.findViewById(R.id.texttwo);


        checkin = (Button) rootView.findViewById(R.id.checkin);
        checkin.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        // Text size and button dimensions scale with the screen. With deviceHeight 2000 and
        // deviceWidth 1080, the target text height is 60 px and setButtonDimension receives 60,
        // 81, 81, 0 and 160 px. The share button and the dialog buttons use the same figures.
        checkin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(checkin.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        ViewUtility.setButtonDimension(checkin, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        checkin.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        checkin.setTypeface(TypefaceUtil.getTypeFace());
        checkin.setOnClickListener(checkinlistener);

        share = (Button) rootView.findViewById(R.id.share);
        share.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(share.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        ViewUtility.setButtonDimension(share, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        share.setOnClickListener(sharelistener);
        share.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        share.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        share.setTypeface(TypefaceUtil.getTypeFace());
        image_relative_layout = (RelativeLayout) rootView.findViewById(R.id.image_relative_layout);

        deviceId = Utility.getDeviceId(getActivity());
        Typeface titleTypeface = TypefaceUtil.getTypeFace();
        RelativeLayout.LayoutParams imageLoyoutParam = (RelativeLayout.LayoutParams) image_relative_layout.getLayoutParams();
        // The image area takes 35% of the screen height, so it is 700 px on a 2000 px screen.
        imageLoyoutParam.height = (int) (deviceHeight * 0.35f);
        image_relative_layout.setLayoutParams(imageLoyoutParam);

        texttwo.setTypeface(titleTypeface);
        texttwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(texttwo.getTypeface(), (int) (deviceHeight * 0.040000003f)));
        imagetext.setTypeface(titleTypeface);
        // The counter text targets 12% of the screen height, 240 px on a 2000 px screen, so it
        // stands out over the image.
        imagetext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(imagetext.getTypeface(), (int) (deviceHeight * (0.120000005f))));

        // Without a model the arguments give the id and the server is asked for details; with a
        // model the view is filled at once.
        if (checkInObject == null) {
            if (getArguments() != null && getArguments().containsKey("item_id")) {
                item_id = getArguments().getInt("item_id");
            }
            setProgressDialog();
            getCheckInDetail();
        } else {
            setData();
        }

        return rootView;
    }

    /**
     * checkInObject must be non-null, and getId and getCheckInLimit must hold numeric strings, or
     * parseInt throws. Mode is picked by equality: with limit 5 and counter 5 the redeem view is
     * shown, and with counter 3 the check-in view shows "3/5". A counter above the limit also
     * takes the check-in branch.
     */
    private void setData() {
        item_id = Integer.parseInt(checkInObject.getId());
        discount_percentage = checkInObject.getDiscountPercentage();
        check_in_limit = Integer.parseInt(checkInObject.getCheckInLimit());
        promo_image = checkInObject.getDiscountCouponImage();
        counter = checkInObject.getCounter();
        reward_description = checkInObject.getRewardDescription();

        // Limit reached: show the coupon and offer redemption
        if (check_in_limit == counter) {
            System.out.println("checkinlist in ELSE:" + check_in_limit + "Counter:::" + counter);
            // The discount prefix is added only when the percentage is not "0", not empty and not
            // the literal text "null". For example, "10" with "Free coffee" renders as "10% - Free
            // coffee".
            if (!(discount_percentage.equalsIgnoreCase("0")) && !(TextUtils.isEmpty(discount_percentage)) && !(discount_percentage.equalsIgnoreCase("null"))) {
                detailWebView.loadDataWithBaseURL(null, discount_percentage + "% - " + reward_description, "text/html; charset=utf-8", "UTF-8", null);
            } else {
                detailWebView.loadDataWithBaseURL(null, reward_description, "text/html; charset=utf-8", "UTF-8", null);
                // The coupon hint is set only when there is no discount; in the discount branch
                // texttwo keeps whatever text it already had.
                texttwo.setText(getString(R.string.process_this_gift_coupon));
            }
            // checkinlistener compares the button text against this exact literal to enter redeem
            // handling, so the two strings must change together.
            checkin.setText("Reedeem");
            imagetext.setText("");
            // Glide loads the coupon image asynchronously, and the loaded drawable becomes the
            // background of the image area inside a Runnable passed to zzahn.runOnUiThread.
            // onLoadCleared does nothing, so the last background stays in place.
            Glide.with(this).load(promo_image).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                    zzahn.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image_relative_layout.setBackground(resource);
                        }
                    });
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            // Both branches give the hint text the same semi-transparent grey background so it
            // stays readable over the image.
            texttwo.setBackgroundColor(Color.parseColor("#453F3F3F"));
        } else {
            System.out.println("checkinlist in IF:" + check_in_limit + "Counter:::" + counter);
            // In check-in mode the WebView is loaded only when a description exists, and this
            // discount test does not exclude the text "null".
            if (!TextUtils.isEmpty(reward_description)) {
                if (!(discount_percentage.contentEquals("0")) && !TextUtils.isEmpty(discount_percentage)) {
                    detailWebView.loadDataWithBaseURL(null, discount_percentage + "% - " + reward_description, "text/html; charset=utf-8", "UTF-8", null);
                } else {
                    detailWebView.loadDataWithBaseURL(null, reward_description, "text/html; charset=utf-8", "UTF-8", null);
                }
            }


            // Shows progress as counter over limit, for example "3/5".
            imagetext.setText(counter + "/" + check_in_limit);
            texttwo.setText(getString(R.string.you_need_to_checkin) + " " + check_in_limit + " " + getString(R.string.times_before_user));
            checkin.setText(getString(R.string.check_in));
            texttwo.setBackgroundColor(Color.parseColor("#453F3F3F"));
        }

    }

    /**
     * Opens the url in a custom tab tinted with the configured tab colour. The fallback fires a
     * plain ACTION_VIEW intent, which can throw ActivityNotFoundException; the WebViewClient
     * caller catches that.
     */
    private void openWebChromeTab(String url) {
        String tabColorCode = globalSingleton.getAppConfigModel().getTabColorCode();

        CustomTabActivityHelper.openCustomTab(getActivity(),
                tabColorCode,
                Uri.parse(url),
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                });
    }

    /**
     * Shows progress and requests the child view map for item_id. The ModuleViewModel reply is
     * handled in onSuccess, which builds checkInObject and calls setData.
     */
    private void getCheckInDetail() {

        progressBar1.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(getActivity(), progressBar1, ApiParameters.getChildViewMap(getActivity(),
                        String.valueOf(item_id))
                , this);
    }

    /**
     * Every result message from TwitterApp, whether an error or a completion, is shown as a long
     * toast.
     */
    private void initTwitter() {
        mTwitter = new TwitterApp(getActivity(), "YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");

        mTwitter.setListener(new TwitterApp.ReponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * In redeem mode the confirmation opens only when counter still equals check_in_limit;
     * otherwise the click does nothing.
     */
    private View.OnClickListener checkinlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.out.println("counter in listener:" + counter);
            if (checkin.getText().equals("Reedeem")) {

                if (check_in_limit == counter) {

                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setMessage(getString(R.string.do_you_want_to_redeem));

                    // Because the dialog is not cancelable, only OK or Cancel can close it; OK
                    // sends the redeem request.
                    dialog.setCancelable(false);


                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                            new DialogInterface.OnClickListener() {


                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    checkInUser();


                                }
                            });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();


                                }
                            });
                    dialog.show();
                }

            } else {
                // The model is handed over through a static setter, not through intent extras. The
                // host activity is finished, so going back does not return to this screen.
                CheckInLocationActivity.setCheckInDetailModel(checkInObject);
                startNewActivity(new Intent(getActivity(), CheckInLocationActivity.class));
                getActivity().finish();
            }
        }
    };

    /**
     * Sends item_id as a string, the device id and a fixed "1". The CheckInUserListModel reply is
     * handled in the first branch of onSuccess.
     */
    private void checkInUser() {
        HashMap<String, String> cacheParams = ApiParameters.getCheckInMap(getActivity(),
                "" + item_id, deviceId, "1");
        ApiClient.ModuleManagement.checkInUser(getActivity(), progressBar1, cacheParams, this);

    }

    @Override
    public String getTitle() {
        // No title is supplied to BaseFragment.
        return null;
    }

    /**
     * A new dialog with four buttons is built on each click, and the buttons are sized like the
     * main buttons. Each share action dismisses the dialog once it has run.
     */
    private View.OnClickListener sharelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.tell_friend_dialog);
            dialog.setTitle("MessageActivity");

            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            Button facebook = (Button) dialog.findViewById(R.id.facebook);
            Button twitter = (Button) dialog.findViewById(R.id.twitter);
            Button email = (Button) dialog.findViewById(R.id.email);

            ViewUtility.setButtonDimension(cancel, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));

            ViewUtility.setButton(cancel, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);
            cancel.setTypeface(TypefaceUtil.getTypeFace());
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cancel.getTypeface(), (int) (deviceHeight * 0.030000001f)));

            ViewUtility.setButtonDimension(facebook, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));

            ViewUtility.setButton(facebook, R.drawable.facebook_button_simple, R.drawable.facebook_button_hover, R.drawable.facebook);
            facebook.setTypeface(TypefaceUtil.getTypeFace());
            facebook.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(facebook.getTypeface(), (int) (deviceHeight * 0.030000001f)));

            ViewUtility.setButtonDimension(twitter, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));

            ViewUtility.setButton(twitter, R.drawable.twitter_button_simple, R.drawable.twitter_button_hover, R.drawable.twitter);
            twitter.setTypeface(TypefaceUtil.getTypeFace());
            twitter.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(twitter.getTypeface(), (int) (deviceHeight * 0.030000001f)));

            ViewUtility.setButtonDimension(email, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));

            ViewUtility.setButton(email, R.drawable.emailus_button_simple, R.drawable.emailus_button_hover, android.R.drawable.ic_dialog_email);
            email.setTypeface(TypefaceUtil.getTypeFace());
            email.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(email.getTypeface(), (int) (deviceHeight * 0.030000001f)));


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Facebook sharing runs only if ShareDialog can show link content; otherwise
                    // nothing is posted, but the dialog still closes.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {

                        // The configured logo becomes the share image only when it is non-null and
                        // non-empty; otherwise the link carries just the title and the
                        // description.
                        if ((globalSingleton.getAppConfigModel().getLogo() != null) && !TextUtils.isEmpty(globalSingleton.getAppConfigModel().getLogo())) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle(getString(R.string.app_name))
                                    .setContentDescription(
                                            reward_description)

                                    .setImageUrl(Uri.parse(globalSingleton.getAppConfigModel().getLogo()))
                                    .build();
                            shareDialog.show(linkContent);
                        } else {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle(getString(R.string.app_name))
                                    .setContentDescription(
                                            reward_description)
                                    .build();
                            shareDialog.show(linkContent);
                        }
                    }
                    dialog.dismiss();
                }
            });
            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The app icon bitmap is attached to a post of reward_description, after
                    // TwitterApp's access token has been reset.
                    Bitmap bm = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.app_icon);
                    mTwitter.resetAccessToken();
                    mTwitter.updateStatus(reward_description, bm, null);
                    dialog.dismiss();
                }
            });


            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The message/rfc822 type asks for mail apps, and a chooser is shown with the
                    // subject and body from resources. The recipient list holds one empty string,
                    // and a toast appears if no app can handle the intent.
                    Intent email = new Intent(android.content.Intent.ACTION_SEND);

                    email.setType("message/rfc822");

                    email.putExtra(android.content.Intent.EXTRA_EMAIL,
                            new String[]{""});
                    email.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            getString(R.string.checkin_email_subject));
                    email.putExtra(Intent.EXTRA_TEXT, getString(R.string.checkin_email_msg));

                    try {
                        getActivity().startActivity(Intent.createChooser(email, getString(R.string.button_email)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(
                                getActivity(),
                                getString(R.string.noEmailClients),
                                Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    };

    @Override
    public void onSuccess(Object responseObject) {
        // Progress is hidden first for every reply type.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        if (responseObject != null && responseObject instanceof CheckInUserListModel) {
            try {
                check_in_counter = ((CheckInUserListModel) responseObject).getInfo().getCheckInCounter();

                // "202" means the redemption went through
                if (check_in_counter.equals("202")) {
                    if (discount_percentage.equalsIgnoreCase("0")) {
                        detailWebView.loadDataWithBaseURL(null, reward_description, "text/html; charset=utf-8", "UTF-8", null);
                    } else {
                        detailWebView.loadDataWithBaseURL(null, discount_percentage + " - " + reward_description, "text/html; charset=utf-8", "UTF-8", null);
                    }
                    imagetext.setText("0/" + check_in_limit);
                    texttwo.setText(getString(R.string.you_need_to_checkin) + " " + check_in_limit + " " + getString(R.string.times_before_user));
                    checkin.setText(getString(R.string.check_in));
                    image_relative_layout.setBackgroundResource(R.drawable.check_in);
                    checkInObject.setCounter(0);
                    System.out.println("counter on redeem:" + counter);

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("message", getString(R.string.successfully_reedemeed));
                    bundle1.putBoolean("cancelable", false);
                    GenericDialogFragment dialog = GenericDialogFragment.newInstance(bundle1);
                    dialog.show(getActivity().getFragmentManager(), "");
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("message", getString(R.string.unable_to_reedeem));
                    bundle1.putBoolean("cancelable", false);
                    GenericDialogFragment dialog = GenericDialogFragment.newInstance(bundle1);
                    dialog.show(getActivity().getFragmentManager(), "");
                }


            } catch (Exception e) {

                progressBar1.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(getActivity());
            }
        } else if (responseObject != null && responseObject instanceof ModuleViewModel) {
            // The info object must be a Gson LinkedTreeMap for this cast to work. It is turned
            // back into a JSON tree and parsed into CheckInDetailModel, which is then drawn by
            // setData.
            Object obj = ((ModuleViewModel) responseObject).getInfo();
            LinkedTreeMap<String, Object> currentLt = (LinkedTreeMap<String, Object>) obj;

            Gson gson = new Gson();
            JsonElement element = gson.toJsonTree(currentLt);
            JsonObject json = element.getAsJsonObject();
            checkInObject = gson.fromJson(json.toString(), CheckInDetailModel.class);
            if (checkInObject != null) {
                setData();

            } else {
                ApiClient.showErrorDialog(getActivity());

            }
        } else {
            progressBar1.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(getActivity());
        }
    }

    /**
     * Failures of both requests hide progress and show the generic error dialog.
     */
    @Override
    public void onError(RestError restError) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    /**
     * Registered on shareDialog in onCreateView. A cancel is only logged, an error toasts its
     * message, and a success toasts a resource string that includes the post id.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            String title = error.getMessage();
            Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            String title = result.getPostId();
            String id = getString(R.string.successfully_shared, title);
            Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Pause and resume are forwarded to the WebView. The null check covers calls that arrive
     * before onCreateView has created it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (detailWebView != null) {
            detailWebView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailWebView != null) {
            detailWebView.onResume();
        }
    }
}
