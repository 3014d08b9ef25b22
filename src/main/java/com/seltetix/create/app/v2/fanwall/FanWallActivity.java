/*
 * Lets a user write a short fan wall comment and post it under their Facebook identity. Pressing
 * post hides the keyboard and checks that the text is not blank, then starts a Facebook login. The
 * login result comes back through onActivityResult into the CallbackManager, whose success
 * callback runs an asynchronous Graph request for the user. The reply fills pictureUrl and
 * Username, which postMessage reads together with the comment text to call the fan wall API; the
 * API's answer arrives in onSuccess or onError. A separate button opens FanWallCommentsActivity to
 * read the comments.
 */
package com.seltetix.create.app.v2.fanwall;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.createappv2.ubk_furniture.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class FanWallActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Key under which onSaveInstanceState stores the pending action's enum name.
     */
    public static final String PENDING_ACTION_BUNDLE_KEY = "com.seltetix.create.app.v2.fanwall:PendingAction";
    private EditText comment;
    private Button postButton;
    private HeadingTextView tvTitle;
    /**
     * This field and Username are filled by the Graph callback just before postMessage runs, and
     * they stay empty strings until a login has succeeded.
     */
    private String pictureUrl = "";
    private String Username = "";
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Receives the login result that onActivityResult forwards. It is created in onCreate before
     * the login callback is registered against it.
     */
    private CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Initializes the Facebook SDK before any of its classes, such as LoginManager below, are
        // used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setActionBar(false, R.layout.activity_fan_wall, "");
        postButton = (Button) findViewById(R.id.postbutton);
        tvTitle = (HeadingTextView) findViewById(R.id.title);

        ViewUtility.setButton(postButton, R.drawable.choose_camera_simple, R.drawable.choose_camera_hover, R.drawable.ic_menu_start_conversation);
        // All three buttons get the same arguments, each a fraction of the screen size; on a 1920
        // px tall screen the last argument is 153 px.
        ViewUtility.setButtonDimension(postButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        postButton.setOnClickListener(postlistener);
        tvTitle.setTypeface(TypefaceUtil.getTypeFace());
        tvTitle.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

        mCallbackManager = CallbackManager.Factory.create();
        // Forces the login to run in a web dialog instead of the installed Facebook app.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        final AccessToken accessToken = loginResult.getAccessToken();
                        // Asks the Graph API for the current user with the fields from
                        // getRequestParameters. The callback runs later, after executeAsync has
                        // returned.
                        GraphRequest request = new GraphRequest(accessToken, "/me", getRequestParameters(), HttpMethod.GET, new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                try {

                                    // If the request failed and no JSON came back, or a field is
                                    // absent, the exception is caught and nothing is posted.
                                    JSONObject object = response.getJSONObject();
                                    String userId = object.getString("id");
                                    // Builds the profile picture link from the user id; it is sent
                                    // with the post as image_link.
                                    pictureUrl = "http://graph.facebook.com/" + userId + "/picture?type=large";
                                    System.out.println("picture url is:" + pictureUrl);
                                    Username = object.getString("name");
                                    // Posting happens only here, after a successful login and
                                    // profile fetch, so both fields are set by the time
                                    // postMessage reads them.
                                    postMessage();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });

        Button seeComments = (Button) findViewById(R.id.see_comments_button);
        ViewUtility.setButton(seeComments, R.drawable.choose_camera_simple, R.drawable.choose_camera_hover, R.drawable.ic_menu_start_conversation);
        ViewUtility.setButtonDimension(seeComments, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        seeComments.setOnClickListener(see_comments_listener);

        Button cancel = (Button) findViewById(R.id.cancelbutton);
        ViewUtility.setButton(cancel, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover,
                android.R.drawable.ic_menu_close_clear_cancel);
        ViewUtility.setButtonDimension(cancel, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f),
                (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));
        cancel.setOnClickListener(cancellistener);

        comment = (EditText) findViewById(R.id.post);
        comment.setTypeface(TypefaceUtil.getTypeFace());
        ViewUtility.setEditTextDimension(comment, (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f),
                (int) (deviceHeight * 0.02f), 0);

        // The input box is 15% of the device height tall, with text anchored top left so that
        // several lines read from the top.
        comment.setHeight((int) (deviceHeight * 0.15f));
        comment.setGravity(Gravity.LEFT | Gravity.TOP);

        comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cap the comment length
                if (s.length() >= 160) {
                    comment.setText(comment.getText().subSequence(0, 159));
                    comment.setSelection(159);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Graph fields to request; the /me callback in onCreate reads id and name from the reply.
     */
    private Bundle getRequestParameters() {

        Bundle parameters = new Bundle(1);
        parameters.putString("fields", "email,picture,name");
        return parameters;
    }

    @Override
    public void onBackPressed() {

        finish();
        // Slides the screen out to the right, the reverse of the transition used when opening the
        // comments list.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    View.OnClickListener see_comments_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent seeComments = new Intent(FanWallActivity.this, FanWallCommentsActivity.class);
            startActivity(seeComments);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    public void loginWithFacebookAccount() {

        // Asks for the public_profile and email read permissions. The outcome is delivered to the
        // callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    private enum PendingAction {
        NONE
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the login result never reaches mCallbackManager, so the
        // registered callback, and therefore the post, never runs.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    boolean onclickonPost = false;
    View.OnClickListener postlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // A blank comment stops here with an error on the field; otherwise the login starts
            // and the post follows from its callback.
            Utility.hideSoftKeypad(FanWallActivity.this);
            if (is_valid())
                loginWithFacebookAccount();
        }
    };

    private boolean is_valid() {

        boolean status = true;

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Trims first, so text made only of spaces or new lines counts as empty and gets the error
        // and the shake animation.
        if (TextUtils.isEmpty(comment.getText().toString().trim())) {
            status = false;
            comment.setError(getString(R.string.addCommentText));
            comment.startAnimation(animation);
        }


        return status;
    }

    View.OnClickListener cancellistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Clearing the text fires the length watcher with zero characters, which it leaves
            // alone.
            comment.setText("");
        }
    };

    private void postMessage() {

        // The date is formatted as year-month-day with hyphens in the device's default time zone.
        // The message is trimmed the same way is_valid checked it.
        Date dt = new Date();
        String currentDate;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(dt);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("application_id", ApiParameters.getAppId(this));
        params.put("name", Username);
        params.put("message", comment.getText().toString().trim());
        params.put("date", currentDate);
        params.put("image_link", pictureUrl);
        params.put("app_user_id", ApiParameters.getAppUserId(this));
        // FanWallCommentsActivity passes the same static relation id when it fetches comments, so
        // both screens send the same value.
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        // The result comes back to this activity's onSuccess or onError.
        ApiClient.ModuleManagement.postFanWallMessage(this, genericProgressDialog, params, this);
    }

    @Override
    public void onSuccess(Object result) {

        if (result != null && result instanceof FormResponseModel) {

            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            postButton.setEnabled(true);
            try {
                FormResponseModel responseModel = (FormResponseModel) result;
                Bundle bundle = new Bundle();

                // Status 1, compared case-insensitively as text, means the post was accepted. Any
                // other value shows the server's error text in a dialog built with cancelable set
                // to false.
                if (responseModel.getStatus().equalsIgnoreCase("1")) {

                    bundle.putString("message", getString(R.string.fanwall_success));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment fanWallDialog = GenericDialogFragment.newInstance(bundle);
                    fanWallDialog.show(getFragmentManager(), "");
                    fanWallDialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {

                        @Override
                        public void onPositiveClick(DialogInterface dialog) {

                            // The comment is cleared only when the user confirms the success
                            // dialog, so after a failed post the text is still there to try again.
                            dialog.dismiss();
                            comment.setText("");
                        }
                    });
                } else {
                    bundle.putString("message", responseModel.getError());
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment fanWallDialog = GenericDialogFragment.newInstance(bundle);
                    fanWallDialog.show(getFragmentManager(), "");
                }
            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    @Override
    public void onError(RestError restError) {

        // Re-enables the post button and hides the progress indicator before showing the generic
        // error.
        postButton.setEnabled(true);
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }
}
