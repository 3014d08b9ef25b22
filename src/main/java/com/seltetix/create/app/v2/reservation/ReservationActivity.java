/*
 * Collects a table reservation (name, email, party size, phone, outlet, date, time), checks it,
 * and posts it to the reservation endpoint through ApiClient. onCreate builds and sizes the form
 * and starts loading outlets into a shared OutletAdapter, which the outlet field later shows in a
 * list dialog. The date and time pickers report back through onDateSet and onTimeSet. These share
 * mYear..mMinute, so each choice is checked as a full date-time against the current moment, and a
 * past choice brings up one of the two managed warning dialogs. On submit, the listener copies the
 * trimmed text into the String fields, is_valid marks every bad field, and submitForm converts
 * date and time, locks the inputs, and sends the map.
 */
package com.seltetix.create.app.v2.reservation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.OutletAdapter;
import com.seltetix.create.app.v2.appointment.model.OutletDetailModel;
import com.seltetix.create.app.v2.appointment.model.OutletListModel;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;

/**
 * @DESC This activity contains the UI for submitting the reservation form
 */

public class ReservationActivity extends ModuleBaseActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {
    /**
     * The date, time and outlet fields are filled by the picker callbacks and the outlet list
     * dialog. outletSpinner is an EditText used as the tap target for that dialog.
     */
    private EditText reservation_name_edit_text, reservation_email_edit_text, reservation_no_of_people_edit_text, reservation_date_edit_text, reservation_time_edit_text,
            reservation_phone_edit_text, outletSpinner;
    private Button reservation_submit_button, reservation_reset_button;
    /* Variables to hold entered details */
    private String reservation_name, reservation_email, reservation_no_persons, reservation_date, reservation_time, reservation_contact, reservation_location, contactus_id;
    /**
     * Shared by getLocation, which adds the fetched outlets, and outlet_listener, which lists them
     * and treats an empty list as no outlets available.
     */
    private OutletAdapter outletAdapter;
    private ListView oultetListView;
    /* Ids for dialogs */
    private static final int date_dialog_show = 5;
    /**
     * Ids passed to showDialog by onDateSet and onTimeSet. onCreateDialog maps each one to a
     * warning whose OK button clears the matching field.
     */
    private static final int time_dialog_show = 7;

    /**
     * DATE/TIME PICKER VARS
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    /**
     * Last picked date and time, seeded with the current moment in onCreate. Each picker callback
     * combines its new half with the stored other half, so a time picked before any date is
     * checked against today.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * Activity's managed-dialog hook. It builds a dialog only for the two ids above and returns
     * null for any other id. The platform keeps each dialog it builds and reuses it on later
     * showDialog calls with the same id.
     */
    @Override
    protected Dialog onCreateDialog(int requestCode) {
        AlertDialog.Builder building;
        switch (requestCode) {
            case date_dialog_show:
                building = new AlertDialog.Builder(this);
                building.setMessage(getString(R.string.pastDateNotAllowed));
                building.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing the text means the rejected date is not left in the
                                // field that the submit listener reads.
                                reservation_date_edit_text.setText("");
                                dialog.dismiss();
                            }
                        });
                return building.create();
            case time_dialog_show:
                building = new AlertDialog.Builder(this);
                building.setMessage(getString(R.string.pastTimeNotAllowed));
                building.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same as the date case: the rejected time is removed so it cannot
                                // be submitted.
                                reservation_time_edit_text.setText("");
                                dialog.dismiss();
                            }
                        });
                return building.create();
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_reservation, "");
        // The adapter is created before getLocation runs, so the outlet callback always has an
        // adapter to fill.
        outletAdapter = new OutletAdapter(this);

        // View lookups
        reservation_name_edit_text = (EditText) findViewById(R.id.reservation_name_edit_text);
        reservation_email_edit_text = (EditText) findViewById(R.id.reservation_email_edit_text);
        reservation_no_of_people_edit_text = (EditText) findViewById(R.id.reservation_no_of_people_edit_text);
        reservation_date_edit_text = (EditText) findViewById(R.id.reservaion_date_text_view);
        reservation_time_edit_text = (EditText) findViewById(R.id.reservation_time_text_view);
        reservation_phone_edit_text = (EditText) findViewById(R.id.reservation_phone_edit_text);
        outletSpinner = (EditText) findViewById(R.id.location_edit_text);
        reservation_submit_button = (Button) findViewById(R.id.reservation_submit_button);
        reservation_reset_button = (Button) findViewById(R.id.reservation_reset_button);
        // Long-press is turned off on the two picker-filled fields, so the text selection menu
        // cannot be used to paste values into them.
        reservation_time_edit_text.setLongClickable(false);
        reservation_date_edit_text.setLongClickable(false);
        // Sizes are fractions of the inherited device dimensions. With deviceHeight 1920 and
        // deviceWidth 1080, 0.02F gives 38 (38.4 cut by the int cast) and 0.075F gives 81.
        ViewUtility.setEditTextDimension(reservation_name_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0);
        ViewUtility.setEditTextDimension(reservation_email_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0);
        ViewUtility.setEditTextDimension(reservation_phone_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0);
        ViewUtility.setEditTextDimension(outletSpinner, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0);
        ViewUtility.setEditTextDimension(reservation_no_of_people_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0);
        // Date and time take 0.045F (48 at width 1080) in the spot where the other fields take
        // 0.075F: date in the third argument, time in the fourth. Each is also set to 40% of the
        // device width (432 at 1080).
        ViewUtility.setEditTextDimension(reservation_date_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.045F), (int) (deviceWidth * 0.075F), 0);
        reservation_date_edit_text.setWidth((int) (deviceWidth * 0.4F));
        ViewUtility.setEditTextDimension(reservation_time_edit_text, (int) (deviceHeight * 0.02F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.045F), 0);
        reservation_time_edit_text.setWidth((int) (deviceWidth * 0.4F));
        ViewUtility.setButtonDimension(reservation_submit_button, (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
        ViewUtility.setButton(reservation_submit_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        ViewUtility.setButtonDimension(reservation_reset_button, (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), (int) (deviceWidth * 0.075F), (int) (deviceHeight * 0.08F));
        ViewUtility.setButton(reservation_reset_button, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);
        // Runs after all views are looked up and sized, applying the typeface helper to the whole
        // tree from the root view.
        TypefaceUtil.setViewTypeFace((ViewGroup) findViewById(android.R.id.content).getRootView());
        reservation_date_edit_text.setOnClickListener(date_click_listener);
        reservation_time_edit_text.setOnClickListener(time_click_listener);
        reservation_submit_button.setOnClickListener(reservation_click_listener);
        reservation_reset_button.setOnClickListener(reservation_reset_listener);
        outletSpinner.setOnClickListener(outlet_listener);
        // The outlet request starts as soon as the form is built. A tap on the outlet field before
        // its response arrives finds the adapter empty.
        getLocation();
        Calendar calendar = Calendar.getInstance();

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

    }


    // Validating the reservation form
    public boolean is_valid() {

        // Every check runs instead of returning early, so one tap marks all bad fields at once.
        // The result is false if any single check failed.
        boolean successfullValidation = true;

        // Validations for each input field
        if (!Common.isValidData(reservation_name)) {
            reservation_name_edit_text.setError(getString(R.string.nameRequired));
            successfullValidation = false;
        }
        if (!Common.isValidData(reservation_email)) {
            reservation_email_edit_text.setError(getString(R.string.emailRequired));
            successfullValidation = false;
        }
        if (!Common.isValidData(reservation_no_persons)) {
            reservation_no_of_people_edit_text.setError(getString(R.string.numPeopleGreaterThnZero));
            successfullValidation = false;
        }
        // Rejects exactly the text 0, reusing the party-size message. It needs
        // reservation_no_persons to be non-null, which holds only after the submit listener has
        // read the fields, so is_valid must not be called before that.
        if (reservation_no_persons.equalsIgnoreCase("0")) {
            reservation_no_of_people_edit_text.setError(getString(R.string.numPeopleGreaterThnZero));
            successfullValidation = false;
        }
        // The format check runs only when a number is present, so an empty field shows the
        // required message rather than the invalid one.
        if (!Common.isValidData(reservation_contact)) {
            reservation_phone_edit_text.setError(getString(R.string.phoneNumRequired));
            successfullValidation = false;
        } else if (!Common.isValidContactNumber(reservation_contact)) {
            reservation_phone_edit_text.setError(getString(R.string.phone_number_invalid));
            successfullValidation = false;
        }
        if (!Common.isValidData(reservation_location)) {
            outletSpinner.setError(getString(R.string.reservation_location));
            successfullValidation = false;
        }
        if (!Common.isValidData(reservation_date)) {
            reservation_date_edit_text.setError(getString(R.string.dateRequired));
            successfullValidation = false;
        }
        if (!Common.isValidData(reservation_time)) {
            reservation_time_edit_text.setError(getString(R.string.timeRequired));
            successfullValidation = false;
        }

        // Runs after the required check on the same field. When both fail, setError replaces the
        // earlier message, so the valid-email message is the one shown.
        if (!Common.isValidEmailAddress(reservation_email)) {
            reservation_email_edit_text.setError(getString(R.string.validEmailRequired));
            successfullValidation = false;
        }
        return successfullValidation;

    }

    // Submit Button Click Listener
    private View.OnClickListener reservation_click_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The keyboard is hidden using the name field's window token, which is the token of
            // the whole window.
            InputMethodManager ipm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            ipm.hideSoftInputFromWindow(reservation_name_edit_text.getWindowToken(), 0);

            // All inputs are reread and trimmed on every tap. This refreshes anything edited since
            // a failed attempt and undoes the in-place conversion that submitForm applies to date
            // and time.
            reservation_name = reservation_name_edit_text.getText().toString().trim();
            reservation_email = reservation_email_edit_text.getText().toString().trim();
            reservation_no_persons = reservation_no_of_people_edit_text
                    .getText().toString().trim();
            reservation_date = reservation_date_edit_text.getText().toString()
                    .trim();

            reservation_contact = reservation_phone_edit_text.getText()
                    .toString().trim();
            reservation_time = reservation_time_edit_text.getText().toString()
                    .trim();
            reservation_location = outletSpinner.getText().toString().trim();

            // When validation fails nothing is sent, and the errors set by is_valid stay on their
            // fields.
            if (is_valid()) {
                submitForm();
            }


        }

    };


    // Close the reservation form
    View.OnClickListener reservation_reset_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The reset button closes the form instead of clearing it, so any typed input is
            // dropped.
            ReservationActivity.this.finish();

        }
    };


    // Date field click listener
    public View.OnClickListener date_click_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The picker opens on today each time, not on the last picked date. Its year range
            // starts at the current year, so earlier years cannot be chosen. Earlier days of this
            // year can still be picked and are caught by onDateSet.
            Calendar now = Calendar.getInstance();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    ReservationActivity.this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH), false);
            dpd.setYearRange(currentYear, 2030);
            // A single tap on a day completes the choice and closes the picker.
            dpd.setCloseOnSingleTapDay(true);
            dpd.show(getFragmentManager(), DATEPICKER_TAG);
        }
    };

    // Time Field click listener
    public View.OnClickListener time_click_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Calendar now = Calendar.getInstance();
            // Opens at the current hour and minute. The choice comes back through onTimeSet, which
            // does the past-time check.
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    ReservationActivity.this,
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    false,
                    false
            );

            // Tapping a minute does not close the picker, so the user confirms the time in the
            // dialog.
            tpd.setCloseOnSingleTapMinute(false);

            tpd.show(getFragmentManager(), TIMEPICKER_TAG);
        }

    };


    // Submitting the Reservation form
    private void submitForm() {

        /**Convert date into yyyy-mm-dd format**/

        reservation_date = DataConstants.getDateinYYYYMMDD(reservation_date);
        // The DataConstants helpers turn the displayed date and time into the request formats and
        // overwrite both fields. A retry still starts from the displayed text, because the submit
        // listener rereads the views first.
        reservation_time = DataConstants.convertTo24HoursFormat(reservation_time);

        // Map to hold all form parameters
        HashMap<String, String> reservation_submit_map = new HashMap<String, String>();
        reservation_submit_map.put("application_id", ApiParameters.getAppId(this));
        reservation_submit_map.put("name", reservation_name);
        reservation_submit_map.put("contact_number", reservation_contact);
        // type is set here and again further down. HashMap.put replaces the value, so the final
        // value is tab on tablets and mobile otherwise.
        reservation_submit_map.put("type", "mobile");
        // Id of the selected outlet, empty if none
        if (contactus_id != null) {
            // contactus_id stays null until an outlet is picked, and an empty string is sent in
            // that case. After a successful submission it is reset to empty text.
            reservation_submit_map.put("contactus_id", contactus_id);
        } else {
            reservation_submit_map.put("contactus_id", "");

        }

        reservation_submit_map.put("email", reservation_email);

        reservation_submit_map.put("num_of_persons", reservation_no_persons);
        reservation_submit_map.put("date", reservation_date);
        reservation_submit_map.put("time", reservation_time);
        if (Utility.isTablet()) {
            reservation_submit_map.put("type", "tab");
        } else {
            reservation_submit_map.put("type", "mobile");
        }

        // When the connection check returns false, no request is made and the inputs, not yet
        // locked, stay usable.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            // Inputs are locked for the whole request. Both callbacks call enableViews, so either
            // kind of response unlocks them.
            disableViews();
            ApiClient.ModuleManagement.submitReservationForm(this, genericProgressDialog, reservation_submit_map, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {

                    enableViews();
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);

                    // instanceof is already false for null. A missing response and a response of
                    // any other type both lead to the generic error dialog.
                    if (object != null && object instanceof FormResponseModel) {
                        try {
                            FormResponseModel formResponseModel = (FormResponseModel) object;
                            // A status of 1 shows the success dialog, and any other status shows
                            // the server's message. A null status throws here and falls to the
                            // catch block below, which shows the generic error.
                            if (formResponseModel.getStatus().equals("1")) {

                                // Show success message in a dialog
                                Bundle bundle = new Bundle();
                                bundle.putString("message", getString(R.string.reservation_success));
                                bundle.putBoolean("cancelable", false);
                                GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
                                dialogFragment.show(getFragmentManager(), "");
                                // The form is cleared only when the user confirms the success
                                // dialog. This includes the saved location and outlet id, so a
                                // later submit cannot reuse the previous outlet.
                                dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                    @Override
                                    public void onPositiveClick(DialogInterface dialog) {
                                        reservation_name_edit_text.setText("");
                                        reservation_email_edit_text.setText("");
                                        reservation_no_of_people_edit_text.setText("");
                                        reservation_phone_edit_text.setText("");
                                        outletSpinner.setText("");
                                        reservation_location="";
                                        contactus_id="";
                                        reservation_date_edit_text.setText("");
                                        reservation_time_edit_text.setText("");
                                        dialog.dismiss();
                                    }
                                });

                            } else {

                                // Show error message received from the api response in a dialog
                                Bundle bundle = new Bundle();
                                bundle.putString("message", formResponseModel.getMessage());
                                bundle.putBoolean("cancelable", false);
                                GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
                                dialogFragment.show(getFragmentManager(), "");

                            }

                        } catch (Exception e) {
                            // Any exception while reading the response or showing its dialog ends
                            // here. By this point the views have already been unlocked.
                            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                            ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                        }

                    } else {
                        // Unexpected service response, show error dialog
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                    }

                }

                @Override
                public void onError(RestError error) {
                    // On a failed request the inputs are unlocked and the typed values are kept,
                    // so the user can retry.
                    enableViews();
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                }
            });
        }
    }

    // Disable all views while processing the request
    private void disableViews() {

        // Turning off clickable and focusable on each field blocks both typing and the picker or
        // list listeners until enableViews runs.
        reservation_submit_button.setEnabled(false);
        reservation_name_edit_text.setClickable(false);
        reservation_name_edit_text.setFocusableInTouchMode(false);
        reservation_name_edit_text.setFocusable(false);
        reservation_email_edit_text.setClickable(false);
        reservation_email_edit_text.setFocusableInTouchMode(false);
        reservation_email_edit_text.setFocusable(false);
        reservation_no_of_people_edit_text.setClickable(false);
        reservation_no_of_people_edit_text.setFocusableInTouchMode(false);
        reservation_no_of_people_edit_text.setFocusable(false);
        reservation_phone_edit_text.setClickable(false);
        reservation_phone_edit_text.setFocusableInTouchMode(false);
        reservation_phone_edit_text.setFocusable(false);
        outletSpinner.setClickable(false);
        outletSpinner.setFocusableInTouchMode(false);
        outletSpinner.setFocusable(false);
        reservation_date_edit_text.setClickable(false);
        reservation_date_edit_text.setFocusableInTouchMode(false);
        reservation_date_edit_text.setFocusable(false);
        reservation_time_edit_text.setClickable(false);
        reservation_time_edit_text.setFocusableInTouchMode(false);
        reservation_time_edit_text.setFocusable(false);


    }

    // Enable all views once we get the response from the API
    private void enableViews() {
        reservation_submit_button.setEnabled(true);
        reservation_name_edit_text.setClickable(true);
        reservation_name_edit_text.setFocusableInTouchMode(true);
        reservation_name_edit_text.setFocusable(true);
        reservation_email_edit_text.setClickable(true);
        reservation_email_edit_text.setFocusableInTouchMode(true);
        reservation_email_edit_text.setFocusable(true);
        reservation_no_of_people_edit_text.setClickable(true);
        reservation_no_of_people_edit_text.setFocusableInTouchMode(true);
        reservation_no_of_people_edit_text.setFocusable(true);
        reservation_phone_edit_text.setClickable(true);
        reservation_phone_edit_text.setFocusableInTouchMode(true);
        reservation_phone_edit_text.setFocusable(true);
        outletSpinner.setClickable(true);
        // The outlet, date and time fields come back clickable but not focusable. A tap then runs
        // their click listener, opening the list or a picker, instead of first taking focus and
        // bringing up the keyboard.
        outletSpinner.setFocusableInTouchMode(false);
        outletSpinner.setFocusable(false);
        reservation_date_edit_text.setClickable(true);
        reservation_date_edit_text.setFocusableInTouchMode(false);
        reservation_date_edit_text.setFocusable(false);
        reservation_time_edit_text.setClickable(true);
        reservation_time_edit_text.setFocusableInTouchMode(false);
        reservation_time_edit_text.setFocusable(false);
    }

    // Load the reservation outlets into the outlet adapter

    private void getLocation() {
        // The request parameters are built by ApiParameters for the reservation module, so only
        // outlets for reservations are requested.
        HashMap<String, String> reservation_location_map = ApiParameters.
                getReservationLocationMap(this, "reservation");
        if (ApiClient.checkInternetConnection(this, null, false)) {
            ApiClient.ModuleManagement.getOutletListing(this, genericProgressDialog, reservation_location_map, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {

                    // The progress indicator is hidden before parsing, so it is already gone when
                    // any error dialog from the branches below appears.
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    if (object != null && object instanceof OutletListModel) {
                        try {
                            OutletListModel outletListModel = (OutletListModel) object;
                            // The outlets from the response go into the shared adapter that
                            // outlet_listener later shows.
                            outletAdapter.addObject(outletListModel.getInfo());


                        } catch (Exception e) {
                            e.printStackTrace();
                            ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);

                        }

                    } else {
                        ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                    }

                }

                @Override
                public void onError(RestError error) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialogWithoutFinish(ReservationActivity.this);
                }
            });
        }
    }



    View.OnClickListener outlet_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            {

                // An empty adapter covers three cases: no outlets were returned, the fetch failed,
                // or the tap came before the response. Each shows the same notice and no list.
                if (outletAdapter.getItemDetailsrrayList().size() == 0) {
                    Utility.showNoDetailDialog(ReservationActivity.this, "There is no outlet available, You can't book a table now.");
                } else {
                    // A new dialog is built on every tap but reuses the same adapter, so the
                    // loaded outlets are listed each time without another request.
                    final Dialog dialog = new Dialog(ReservationActivity.this);
                    dialog.setContentView(R.layout.activity_phone_code_list);


                    oultetListView = (ListView) dialog.findViewById(R.id.oultet_list_view);
                    oultetListView.setAdapter(outletAdapter);
                    oultetListView.setFadingEdgeLength(0);
                    oultetListView.setCacheColorHint(0);
                    dialog.setTitle(ReservationActivity.this.getResources().getString(R.string.outlets));
                    oultetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The outlet at the tapped position supplies both the name shown in
                            // the field and the id later sent as contactus_id.
                            OutletDetailModel currentCountry = (OutletDetailModel) outletAdapter.getItem(position);
                            String countryCode = currentCountry.getId();
                            System.out.println("List item is clicked");
                            System.out.println("Country code is " + countryCode);
                            // Show the selected outlet name and remember its id
                            String country = currentCountry.getOutletName();
                            outletSpinner.setText(country.toString().trim());
                            contactus_id = countryCode;
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }

        }


    };

    @Override
    public void onBackPressed() {
        // The activity is finished first, then the slide animation is applied to that closing
        // transition.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

        // Old errors on both fields are cleared first. The check below then sets a fresh error
        // only if the new date is in the past.
        reservation_time_edit_text.setError(null);
        reservation_date_edit_text.setError(null);
        mYear = year;
        mMonth = month;
        mDay = day;
        String date_value = DataConstants.format_date(day, month, year, false);
        reservation_date_edit_text.setText(date_value);


        reservation_date_edit_text.setError(null);

        // now keeps today's date with the minute, second and HOUR fields zeroed. selected joins
        // the picked date with the stored mHour and mMinute. For example, with 10:00 stored,
        // picking yesterday gives a selected value before now, which is rejected, while picking
        // next week is accepted.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.HOUR, 0);
        now.set(Calendar.SECOND, 0);

        Calendar selected = Calendar.getInstance();
        selected.set(mYear, mMonth, mDay, mHour, mMinute, 0);


        /*********Check if date is past date  **********/
        if (!now.before(selected)) {
            // now.before(selected) is false when selected is at or before now. The warning dialog
            // opens and an error is left on the date field.
            showDialog(date_dialog_show);
            reservation_date_edit_text.setError(getString(R.string.validDateRequired));
        } else {
            reservation_date_edit_text.setError(null);
            reservation_time_edit_text.setError(null);
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        reservation_time_edit_text.setError(null);
        reservation_date_edit_text.setError(null);
        // The display string comes from format_time. The hour and minute are then stored so that a
        // later onDateSet checks the new date against this time.
        String time_value = DataConstants.format_time(hourOfDay, minute, 0, true);


        reservation_time_edit_text.setText(time_value);
        mHour = hourOfDay;
        mMinute = minute;


        // now keeps the current hour and minute and zeroes only the seconds. At 14:05:40 with
        // today's date stored, picking 14:00 gives selected before now, which is rejected, while
        // 14:30 is accepted. With a later date stored, any time passes.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);

        Calendar selected = Calendar.getInstance();
        selected.set(mYear, mMonth, mDay, mHour, mMinute, 0);


        /*********Check if time is past time  **********/
        if (!now.before(selected)) {
            // The warning dialog opens and an error is left on the time field. The dialog's OK
            // button then clears the rejected time.
            showDialog(time_dialog_show);
            reservation_time_edit_text.setError(getString(R.string.validTimeRequired));
        } else {
            reservation_time_edit_text.setError(null);
            reservation_date_edit_text.setError(null);
        }
    }
}
