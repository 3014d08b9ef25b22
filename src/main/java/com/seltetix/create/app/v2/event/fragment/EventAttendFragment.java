/*
 * Collects name, email, phone and a remark to register someone for an event and posts them through
 * ApiClient. newInstance stores the seats left and the event id as strings in the arguments, and
 * onCreateView parses them back. On a click, the keyboard is hidden and the seat count checked,
 * then the required fields, then the email format, and only then does addAttendee build the
 * parameter map and send it. While the request runs, the inputs are locked. ApiClient reports back
 * through onSuccess or onError, and each path unlocks the inputs, hides the progress bar and shows
 * a dialog. A success dialog clears the form when its button is pressed.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.HashMap;

public class EventAttendFragment extends BaseFragment implements ApiInterface.OnComplete {

    private EditText mAttendeeNameEditText, mAttendeeEmailEditText, mAttendeePhoneEditText, mAttendeeRemarkEditView;
    private Button eventSubmitButton;
    private EventDetailModel event;
    /**
     * Parsed once from the arguments and never decremented here, so after a successful
     * registration the local count stays the same.
     */
    private int seat_left;
    private String event_id;

    /**
     * getSeatsLeft must return an integer string, because onCreateView parses it. The id is turned
     * into a String by concatenation, so id 42 is stored as "42".
     */
    public static Fragment newInstance(Activity context, EventDetailModel event) {
        Bundle bundle = new Bundle();
        EventAttendFragment eventAttendFragment = new EventAttendFragment();
        eventAttendFragment.event = event;
        bundle.putString("seats_left", event.getSeatsLeft());
        bundle.putString("event_id", event.getId() + "");
        eventAttendFragment.setArguments(bundle);
        return eventAttendFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_event_attend, null);

        Bundle args = getArguments();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric value, so "12"
        // works but "" does not.
        seat_left = Integer.parseInt(args.getString("seats_left"));
        event_id = args.getString("event_id");

        // Called here and again before each request in addAttendee.
        setProgressDialog();
        initializeViews(v);
        return v;
    }

    private void initializeViews(View view) {
        mAttendeeNameEditText = (EditText) view.findViewById(R.id.mAttendeeNameEditText);
        mAttendeeEmailEditText = (EditText) view.findViewById(R.id.mAttendeeEmailEditText);
        mAttendeePhoneEditText = (EditText) view.findViewById(R.id.mAttendeePhoneEditText);
        mAttendeeRemarkEditView = (EditText) view.findViewById(R.id.mAttendeeRemarkEditView);
        eventSubmitButton = (Button) view.findViewById(R.id.EventSubmitButton);
        // Only exactly zero disables and fades the button to 20% alpha. A negative count leaves it
        // enabled, and the click handler's check for more than zero then shows the no-seat dialog.
        if (seat_left == 0) {
            eventSubmitButton.setEnabled(false);
            eventSubmitButton.setAlpha(0.2f);
        }

        eventSubmitButton.setOnClickListener(eventSubmitListener);
        ViewUtility.setButton(eventSubmitButton, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        // Sizes scale with the screen: with deviceHeight 1920 and deviceWidth 1080 the values
        // passed are 57, 81, 81, 0 and 153.
        ViewUtility.setButtonDimension(eventSubmitButton, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.075f), (int) (deviceWidth * 0.075f), 0, (int) (deviceHeight * 0.08f));

        // Text in the multi-line remark box starts at the top left instead of the vertical centre.
        mAttendeeRemarkEditView.setGravity(Gravity.TOP | Gravity.LEFT);
    }


    private void addAttendee() {
        setProgressDialog();
        String name = mAttendeeNameEditText.getText().toString().trim();
        String email = mAttendeeEmailEditText.getText().toString().trim();
        String phone = mAttendeePhoneEditText.getText().toString().trim();
        String remark = mAttendeeRemarkEditView.getText().toString().trim();
        // The values are trimmed. The helper takes them in the order name, phone, email, remark,
        // which differs from the form's order.
        HashMap<String, String> map = ApiParameters.getEventAttendeeMap(getActivity(), name, phone, email, remark, event_id);
        // When offline nothing is sent and the inputs stay unlocked, since disableViews runs only
        // on this branch.
        if (ApiClient.checkInternetConnection(getActivity(), null, false)) {
            disableViews();
            // The shared progressBar1 is handed over, and results return to this fragment through
            // the OnComplete callbacks.
            ApiClient.ModuleManagement.addAttendee(getActivity(), progressBar1, map, this);
        }
    }


    @Override
    public void onSuccess(Object object) {

        // A null or non-FormResponseModel result gets the generic error dialog. Every path unlocks
        // the inputs and hides progress before showing any dialog.
        if (object != null && object instanceof FormResponseModel) {
            enableViews();
            progressBar1.setProgressVisibility(View.INVISIBLE);
            try {
                FormResponseModel responseModel = (FormResponseModel) object;
                // Success is the status string "1", compared without regard to case. A null status
                // throws, and the catch below turns that into the generic error dialog.
                if (responseModel.getStatus().equalsIgnoreCase("1")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("message", getString(R.string.event_attendee_success_message));
                    // The dialog is not cancelable, so the form is cleared only through the
                    // positive button set below.
                    bundle.putBoolean("cancelable", false);
                   GenericDialogFragment dialogFragment  = GenericDialogFragment.newInstance(bundle);
                    dialogFragment.show(getActivity().getFragmentManager(), "");
                    dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            mAttendeeNameEditText.setText("");
                            mAttendeeEmailEditText.setText("");
                            mAttendeePhoneEditText.setText("");
                            mAttendeeRemarkEditView.setText("");
                        }
                    });


                } else {
                    Bundle bundle = new Bundle();
                    // Any other status shows the server's error text in a non-cancelable dialog.
                    bundle.putString("message", responseModel.getError());
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");

                }
            } catch (Exception e) {
                // Any exception while reading the response ends in the same recovery as a bad
                // result.
                enableViews();
                progressBar1.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(getActivity());
            }
        } else {
            enableViews();
            progressBar1.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialogWithoutFinish(getActivity());
        }
    }


    @Override
    public void onError(RestError error) {
        // A failed request unlocks the form so the user can try again.
        enableViews();
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(getActivity());
    }


    @Override
    public String getTitle() {
        return null;
    }

    private View.OnClickListener eventSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden using the email field's window token before validation
            // messages or dialogs appear.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mAttendeeEmailEditText.getWindowToken(), 0);
            if (seat_left > 0) {
                if (isValidData()) {
                    // The email format is checked only after every required field is filled, and
                    // isValidData marks each empty field with its own error.
                    if (Common.isValidEmailAddress(mAttendeeEmailEditText.getText().toString().trim())) {
                        addAttendee();
                    } else {
                        mAttendeeEmailEditText.setError(getString(R.string.validEmailRequired));
                    }
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("message", getString(R.string.no_seat_available));
                GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
            }
        }
    };

    /**
     * Each input loses clickability and both kinds of focus so it cannot be edited while a request
     * runs. enableViews must restore exactly these flags.
     */
    private void disableViews() {
        mAttendeeNameEditText.setClickable(false);
        mAttendeeNameEditText.setFocusable(false);
        mAttendeeNameEditText.setFocusableInTouchMode(false);
        mAttendeeEmailEditText.setClickable(false);
        mAttendeeEmailEditText.setFocusable(false);
        mAttendeeEmailEditText.setFocusableInTouchMode(false);
        mAttendeePhoneEditText.setClickable(false);
        mAttendeePhoneEditText.setFocusable(false);
        mAttendeePhoneEditText.setFocusableInTouchMode(false);
        mAttendeeRemarkEditView.setClickable(false);
        mAttendeeRemarkEditView.setFocusable(false);
        mAttendeeRemarkEditView.setFocusableInTouchMode(false);
        eventSubmitButton.setEnabled(false);
    }

    private void enableViews() {
        mAttendeeNameEditText.setClickable(true);
        mAttendeeNameEditText.setFocusable(true);
        mAttendeeNameEditText.setFocusableInTouchMode(true);
        mAttendeeEmailEditText.setClickable(true);
        mAttendeeEmailEditText.setFocusable(true);
        mAttendeeEmailEditText.setFocusableInTouchMode(true);
        mAttendeePhoneEditText.setClickable(true);
        mAttendeePhoneEditText.setFocusable(true);
        mAttendeePhoneEditText.setFocusableInTouchMode(true);
        mAttendeeRemarkEditView.setClickable(true);
        mAttendeeRemarkEditView.setFocusable(true);
        mAttendeeRemarkEditView.setFocusableInTouchMode(true);
        eventSubmitButton.setEnabled(true);
    }

    private boolean isValidData() {
        boolean isValid = true;
        // Each field is checked on its own so every empty one gets an error. Because of the trim,
        // text made only of spaces counts as empty.
        if (mAttendeeNameEditText.getText().toString() != null && !TextUtils.isEmpty(mAttendeeNameEditText.getText().toString().trim())) {

        } else {
            isValid = false;
            mAttendeeNameEditText.setError(getString(R.string.nameRequired));
        }
        if (mAttendeeEmailEditText.getText().toString() != null && !TextUtils.isEmpty(mAttendeeEmailEditText.getText().toString().trim())) {

        } else {
            isValid = false;
            mAttendeeEmailEditText.setError(getString(R.string.emailRequired));
        }

        if (mAttendeePhoneEditText.getText().toString() != null && !TextUtils.isEmpty(mAttendeePhoneEditText.getText().toString().trim())) {
        } else {
            isValid = false;
            mAttendeePhoneEditText.setError(getString(R.string.phoneNumRequired));
        }

        return isValid;
    }
}
