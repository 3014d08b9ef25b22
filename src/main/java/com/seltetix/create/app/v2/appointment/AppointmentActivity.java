/*
 * Collects an appointment request from a form, checks it on the device, and sends it to the
 * server. onCreate binds and styles the views, then getLocation loads the outlet list into the
 * spinner, and picking an outlet sets contactusId. The date and time fields open picker dialogs,
 * and onDateSet and onTimeSet reject or clear values that fall before the current moment. On
 * submit, getDataBundle gathers the trimmed field texts into a map and validateData marks every
 * bad field. Only when all checks pass does submitAppointment rebuild the map and post it, and a
 * successful reply lets the user clear the form.
 */
package com.seltetix.create.app.v2.appointment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.createappv2.ubk_furniture.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.model.OutletDetailModel;
import com.seltetix.create.app.v2.appointment.model.OutletListModel;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AppointmentActivity extends ModuleBaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    public static final String TIMEPICKER_TAG = "timepicker";
    public static final String DATEPICKER_TAG = "datepicker";
    private EditText date;
    private EditText time;
    private EditText subject;
    private EditText name;
    private EditText email;
    private EditText contact;
    private EditText remarks;
    /**
     * Last picked date parts. mMonth is zero-based as the picker passes it, so onDateSet adds one
     * when it builds its day-month-year text.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private OutletAdapter outletAdapter;
    private MaterialSpinner locationEditText;
    /**
     * Id of the selected outlet. It stays null until a spinner item is chosen and is set to an
     * empty string after a successful submit; getDataBundle sends either case as an empty value.
     */
    private String contactusId;
    private HeadingTextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_appointment, "");
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        date = (EditText) findViewById(R.id.date);
        time = (EditText) findViewById(R.id.time);
        subject = (EditText) findViewById(R.id.subject);
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        contact = (EditText) findViewById(R.id.contact);
        remarks = (EditText) findViewById(R.id.remark);
        locationEditText = (MaterialSpinner) findViewById(R.id.location_edit_text);
        tvTitle = (HeadingTextView) findViewById(R.id.product_desc_title_text_view);

        tvTitle.setTypeface(TypefaceUtil.getTypeFace());
        tvTitle.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));

        // Long press is turned off on the date and time fields, whose text is meant to come from
        // the pickers opened in onClick.
        date.setLongClickable(false);
        time.setLongClickable(false);
        Button button = (Button) findViewById(R.id.Submitbutton);
        // Sizes scale with the screen: 0.02 of a 1080-pixel width truncates to 21 pixels, and the
        // last value is 8% of the device height.
        ViewUtility.setButtonDimension(button, (int) (0.02f * deviceWidth), 0, 0, (int) (0.02f * deviceWidth), (int) (0.08f * deviceHeight));
        button.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        button.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
         outletAdapter = new OutletAdapter(this);


        ViewUtility.setEditTextDimension(date, 0, (int) (0.02f * deviceWidth), 0, 0);
        ViewUtility.setEditTextDimension(time, 0, 0, (int) (0.02f * deviceWidth), 0);
        ViewUtility.setEditTextDimension(subject, (int) (0.02f * deviceHeight), 0, 0, 0);
        ViewUtility.setEditTextDimension(name, (int) (0.02f * deviceHeight), 0, 0, 0);
        ViewUtility.setEditTextDimension(email, (int) (0.02f * deviceHeight), 0, 0, 0);
        ViewUtility.setEditTextDimension(contact, (int) (0.02f * deviceHeight), 0, 0, 0);
        ViewUtility.setEditTextDimension(remarks, (int) (0.02f * deviceHeight), 0, 0, 0);
        // Applies the app typeface across the whole view tree, so it runs after every view is
        // bound.
        TypefaceUtil.setViewTypeFace((ViewGroup) findViewById(android.R.id.content).getRootView());

        date.setOnClickListener(this);
        time.setOnClickListener(this);
        button.setOnClickListener(this);

        // The outlet request runs last, once outletAdapter exists, because its callback fills
        // outletAdapter and attaches it to the spinner.
        getLocation();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Runs after finish so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void displayDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        final Calendar max_Date_Cal = Calendar.getInstance();
        final int myear = max_Date_Cal.get(Calendar.YEAR);
        DatePickerDialog dpd_1 = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        // Years offered run from the current year to a fixed upper year. Earlier days within the
        // current year can still be picked and are caught in onDateSet.
        dpd_1.setYearRange(myear, 2030);
        dpd_1.setCloseOnSingleTapDay(true);
        dpd_1.show(getFragmentManager(), DATEPICKER_TAG);
    }

    private void displayTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens at the current hour and minute. Whether the picked time is in the past is checked
        // in onTimeSet.
        TimePickerDialog tpd = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);
        tpd.setCloseOnSingleTapMinute(true);
        tpd.show(getFragmentManager(), TIMEPICKER_TAG);
    }

    private HashMap<String, String> getDataBundle() {
        HashMap<String, String> dataBundle = new HashMap<>();

        // With no outlet picked, contactusId is null and is sent as an empty string, so the key is
        // always present.
        if (contactusId != null) {
            dataBundle.put("contactus_id", contactusId);
        } else {
            dataBundle.put("contactus_id", "");
        }

        // This first "type" value is always overwritten by the tablet check below, which puts
        // either "tab" or "mobile".
        dataBundle.put("type", "mobile");
        dataBundle.put("application_id", ApiParameters.getAppId(this));
        dataBundle.put("relation_id", GlobalSingleton.currentlyRelationId);
        // Each field is sent trimmed, and validateData checks these trimmed values rather than the
        // raw EditText text.
        dataBundle.put("date_of_visit", date.getText().toString().trim());
        dataBundle.put("appointment_time", time.getText().toString().trim());
        dataBundle.put("subject", subject.getText().toString().trim());
        dataBundle.put("name", name.getText().toString().trim());
        dataBundle.put("email", email.getText().toString().trim());
        dataBundle.put("contact", contact.getText().toString().trim());
        dataBundle.put("remarks", remarks.getText().toString().trim());
        if (Utility.isTablet()) {
            dataBundle.put("type", "tab");
        } else {
            dataBundle.put("type", "mobile");
        }

        return dataBundle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date:
                displayDatePicker();
                break;
            case R.id.time:
                displayTimePicker();
                break;
            case R.id.Submitbutton:

                // Hides the soft keyboard from the window that holds the form before the fields
                // are validated.
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(date.getWindowToken(), 0);

                HashMap<String, String> dataBundle = getDataBundle();
                // Submission happens only when every check passes. submitAppointment builds its
                // own map, so this map is used for validation only.
                if (validateData(dataBundle))
                    submitAppointment();
                break;
        }
    }

    private void submitAppointment() {
        HashMap<String, String> param = getDataBundle();
        // The shared progress dialog is hidden first in both callbacks, whatever the result.
        ApiClient.ModuleManagement.submitAppointment(this, genericProgressDialog, param, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (object != null && object instanceof FormResponseModel) {
                    FormResponseModel formRespModel = (FormResponseModel) object;
                    // Only a status of "1" shows the success dialog. Any other status shows the
                    // server's own message and leaves the form filled in.
                    if (formRespModel.getStatus().equals("1")) {
                        Bundle args = new Bundle();
                        args.putString("message", getString(R.string.appointment_success));
                        args.putBoolean("cancelable", false);
                        GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(args);
                        // The positive button clears every field, selects the first outlet and
                        // blanks contactusId, which leaves the form ready for another request.
                        genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {
                                dialog.dismiss();
                                date.setText("");
                                time.setText("");
                                subject.setText("");
                                name.setText("");
                                email.setText("");
                                contact.setText("");
                                remarks.setText("");
                                locationEditText.setSelection(0);
                                contactusId = "";
                                dialog.dismiss();
                            }
                        });
                        genericDialogFragment.show(getFragmentManager(), "");
                    } else {
                        Bundle args = new Bundle();
                        args.putString("message", formRespModel.getMessage());
                        args.putBoolean("cancelable", false);
                        GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(args);
                        genericDialogFragment.show(getFragmentManager(), "");
                    }
                } else {
                    // A null response, or one of another type, gets the same generic error dialog
                    // as a failed request.
                    ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
            }
        });
    }

    public boolean validateData(HashMap<String, String> dataBundle) {
        // Every check runs with no early return, so all invalid fields show their errors together.
        // The result is false if any check failed.
        boolean isDataValid = true;

        if (!Common.isValidData(dataBundle.get("name"))) {
            name.setError(getString(R.string.name_required));
            isDataValid = false;
        }
        // Email is checked twice, here for presence and below for format. Both set the error on
        // the same field, and the later setError replaces the earlier message.
        if (!(Common.isValidData(dataBundle.get("email")))) {
            email.setError(getString(R.string.emailRequired));
            isDataValid = false;
        }
        // Contact gets exactly one error: either it is missing, or it is present but fails the
        // number check.
        if (!(Common.isValidData(dataBundle.get("contact")))) {
            contact.setError(getString(R.string.phoneNumRequired));
            isDataValid = false;
        } else if (!Common.isValidContactNumber(dataBundle.get("contact"))) {
            contact.setError(getString(R.string.phone_number_invalid));
            isDataValid = false;
        }
        if (!(Common.isValidData(dataBundle.get("appointment_time")))) {
            time.setError(getString(R.string.timeRequired));
            isDataValid = false;
        }
        if (!(Common.isValidData(dataBundle.get("date_of_visit")))) {
            date.setError(getString(R.string.dateRequired));
            isDataValid = false;
        }
        if (!Common.isValidEmailAddress(dataBundle.get("email"))) {
            email.setError(getString(R.string.validEmailRequired));
            isDataValid = false;
        }

        return isDataValid;
    }

    private void getLocation() {
        HashMap<String, String> param = ApiParameters.getContactUsMap(this, "appointment", "");
        // Without a connection no request is made, and the spinner is left with no adapter.
        if (ApiClient.checkInternetConnection(this, null, false)) {
            ApiClient.ModuleManagement.getOutletListing(AppointmentActivity.this, genericProgressDialog, param, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object object) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    if (object != null && object instanceof OutletListModel) {
                        try {
                            OutletListModel outletListModel = (OutletListModel) object;
                            // addObject appends to the adapter's list. The adapter is set on the
                            // spinner only after its data is in, and the listener is attached
                            // last.
                            outletAdapter.addObject(outletListModel.getInfo());
                            locationEditText.setAdapter(outletAdapter);
                            locationEditText.setOnItemSelectedListener(outletSpinnerListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
                        }
                    } else {
                        ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
                    }
                }

                @Override
                public void onError(RestError error) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialogWithoutFinish(AppointmentActivity.this);
                }
            });
        }
    }

    private AdapterView.OnItemSelectedListener outletSpinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // position indexes outletAdapter's list. A non-null item's id becomes contactusId, so
            // the outlet chosen last is the one getDataBundle sends.
            if (position >= 0) {
                OutletDetailModel item = (OutletDetailModel) outletAdapter.getItem(position);
                if (item != null) {
                    String id_item = item.getId();
                    System.out.println("List item is clicked");
                    System.out.println("Country code is " + id_item);
                    contactusId = id_item;
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onDateSet(final DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Clears old errors on both fields before the new date is checked.
        time.setError(null);
        date.setError(null);
        mYear = year;
        mMonth = month;
        mDay = day;
        // The field shows the text from DataConstants.format_date, while the past check below uses
        // a separate day-month-year string.
        String format_date = DataConstants.format_date(day, month, year, false);
        date.setText(format_date);
        date.setError(null);
        // Month is zero-based, so day 5 at month index 2 gives "5-3-" plus the year. The
        // "dd-MM-yyyy" parser below accepts this form.
        String appointmentDate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        System.out.println("appointment date:" + appointmentDate);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy", Locale.ENGLISH);
        // Formatting today and parsing it back drops the time of day. The picked day, also at
        // midnight, is rejected only if it is an earlier day, so picking today passes.
        String current_date = dateFormat.format(new Date());
        System.out.println("Current Date:" + current_date);
        SimpleDateFormat formatter = new SimpleDateFormat(
                "dd-MM-yyyy");
        Date strDate = null, current_dates = null;
        try {
            strDate = formatter.parse(current_date);
            current_dates = formatter.parse(appointmentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Picked days before today are rejected
        if (current_dates.before(strDate)) {
            Bundle args = new Bundle();
            args.putString("message", getString(R.string.pastDateNotAllowed));
            args.putBoolean("cancelable", false);
            GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(args);
            genericDialogFragment.show(getFragmentManager(), "");
            genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            // A rejected date leaves the field empty and marked with an error, so validateData
            // also blocks submit.
            date.setError(getString(R.string.validDateRequired));
            date.setText("");

        } else {
            date.setError(null);
            time.setError(null);
            // When a time was already chosen, the new date and that time are checked together
            // against now.
            if (!time.getText().toString().isEmpty()) {
                String inputdatetime = date.getText().toString().trim() + " " + time.getText().toString().trim();
                // Both sides go through the same minute-level pattern. If the combined text does
                // not fit it, ct stays null and no check runs.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                SimpleDateFormat currentdateformat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                String currentdatetime = currentdateformat.format(new Date());
                Date cd = null;
                Date ct = null;
                try {
                    cd = sdf.parse(currentdatetime);
                    ct = sdf.parse(inputdatetime);
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                // An already chosen time that is now in the past gets cleared
                if (ct != null) {
                    // Only the time is cleared, so the new date stays and the user must pick a
                    // time again.
                    if (ct.before(cd)) {
                        time.setText("");
                    } else {
                        date.setError(null);
                        time.setError(null);
                    }
                }
            }
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        time.setError(null);
        date.setError(null);
        // The time text comes from DataConstants.format_time and is joined with the date text for
        // the comparison below.
        String time_of_shopping = DataConstants.format_time(hourOfDay, minute, 0, true);
        time.setText(time_of_shopping);
        mHour = hourOfDay;
        mMinute = minute;
        // With no date chosen yet, the joined text starts with a space and fails to parse. ct then
        // stays null and the time is kept without a past check, which onDateSet makes once a date
        // is set.
        String newdatetime = date.getText().toString().trim() + " " + time.getText().toString().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        SimpleDateFormat currentdateformat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        // Formatting now and parsing it back trims the seconds, so 10:15:40 becomes 10:15 and
        // picking the current minute is allowed.
        String currentdatetime = currentdateformat.format(new Date());
        Date cd = null;
        Date ct = null;
        try {
            cd = sdf.parse(currentdatetime);
            ct = sdf.parse(newdatetime);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        if (ct != null) {
            if (ct.before(cd)) {
                Bundle args = new Bundle();
                args.putString("message", getString(R.string.pastTimeNotAllowed));
                args.putBoolean("cancelable", false);
                GenericDialogFragment genericDialogFragment = GenericDialogFragment.newInstance(args);
                genericDialogFragment.show(getFragmentManager(), "");
                genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                // A past time empties the field and marks it with an error, which blocks submit
                // until a new time is picked.
                time.setError(getString(R.string.validDateRequired));
                time.setText("");
            } else {
                date.setError(null);
                time.setError(null);
            }
        }

    }
}
