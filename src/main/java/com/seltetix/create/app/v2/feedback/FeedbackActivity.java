/*
 * Shows a feedback screen. Checking one of three mood radio buttons reveals the form and submit
 * button and records a mood label. Submit copies the trimmed field values into the underscore
 * fields, validates them and sends them through ApiClient. Inputs stay disabled until onSuccess or
 * onError re-enables them. The date field opens a picker seeded from its current text, and
 * onDateSet writes the chosen date back only when it is not in the future.
 */
package com.seltetix.create.app.v2.feedback;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.CreateAppEditText;
import com.seltetix.create.app.v2.generic_views.HeadingTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * This instance serves as both the date picker's callback and the API completion callback, so
 * picker results arrive in onDateSet and request results in onSuccess or onError.
 */
public class FeedbackActivity extends ModuleBaseActivity implements com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener, ApiInterface.OnComplete {


    /**
     * Tag under which the picker fragment is shown through the fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    private Button submit;
    EditText name, email, phone, comment, dateofvisit;
    private HeadingTextView tvHead;
    private TextView headingTitle;
    /**
     * Snapshot of the trimmed inputs, written by the submit listener and read by insertFeedback;
     * _smiely is written only by the mood radio listeners.
     */
    String _smiely, _name, _email, _phone, _comment, _date;
    private ListingTitleTextView tvTitle;
    /**
     * Last picked date in unpadded year-month-day form; it is written and parsed only inside
     * onDateSet.
     */
    private String checkInDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_feedback, "");

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_linear_layout_out);

        // The banner height is 35% of the device width, e.g. a width of 1080 gives 1080 x 378 px.
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(deviceWidth, (int) (deviceWidth * 0.35)));
        titleLayout.setBackgroundDrawable(resize(getResources().getDrawable(R.drawable.banner)));

        RadioButton happyimage = (RadioButton) findViewById(R.id.happyimage);
        RadioButton neutralImage = (RadioButton) findViewById(R.id.neutral);
        RadioButton sadImage = (RadioButton) findViewById(R.id.sad);

        happyimage.setTypeface(TypefaceUtil.getTypeFace());
        neutralImage.setTypeface(TypefaceUtil.getTypeFace());
        sadImage.setTypeface(TypefaceUtil.getTypeFace());


        final RelativeLayout feedbackForm = (RelativeLayout) findViewById(R.id.feedback_form_layout);

        headingTitle = (TextView) findViewById(R.id.textView1);

        tvTitle = (ListingTitleTextView) findViewById(R.id.imagetext);
        // Both lookups use R.id.textView1, so headingTitle and tvHead refer to the same widget and
        // all styling below lands on one view.
        tvHead = (HeadingTextView) findViewById(R.id.textView1);


        dateofvisit = (EditText) findViewById(R.id.date);
        dateofvisit.setOnClickListener(datelistener);

        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        phone = (EditText) findViewById(R.id.phone);
        comment = (EditText) findViewById(R.id.comment);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(submitlistener);

        // Font Integration

        comment.setTypeface(TypefaceUtil.getTypeFace());
        dateofvisit.setTypeface(TypefaceUtil.getTypeFace());
        name.setTypeface(TypefaceUtil.getTypeFace());
        email.setTypeface(TypefaceUtil.getTypeFace());
        phone.setTypeface(TypefaceUtil.getTypeFace());
        tvTitle.setTypeface(TypefaceUtil.getTypeFace());
        tvTitle.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        tvHead.setTypeface(TypefaceUtil.getTypeFace());
        tvHead.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));




        // ScrollView for comment edittext

        comment.setOnTouchListener(new OnTouchListener() {
            // While the comment box has focus, its parent is told not to intercept touches, so the
            // box can scroll its own text. An ACTION_SCROLL event hands interception back and is
            // consumed. Returning false otherwise lets the EditText handle the touch normally.
            public boolean onTouch(View v, MotionEvent event) {
                if (comment.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }

                return false;
            }
        });


        // Sizes scale with screen height, e.g. at 1920 px the left padding is 67 px (0.035 × 1920
        // = 67.2, truncated) and the text is fitted to 57 px.
        headingTitle.setPadding((int) (deviceHeight * 0.035f), 0, 0, 0);
        headingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(headingTitle.getTypeface(), (int) (deviceHeight * 0.03f)));


        ViewUtility.setButtonDimension(submit, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.005f), (int) (deviceWidth * 0.005f), 0, (int) (deviceHeight * 0.08f));
        CreateAppEditText.setEditTextDimension(dateofvisit, (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);
        CreateAppEditText.setEditTextDimension(name, (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);
        CreateAppEditText.setEditTextDimension(email, (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);
        CreateAppEditText.setEditTextDimension(phone, (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);
        CreateAppEditText.setEditTextDimension(comment, (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), (int) (deviceHeight * 0.02f), 0);

        // The comment box is 15% of screen height (288 px at 1920), with top-left gravity so
        // multi-line text starts at the top.
        comment.setHeight((int) (deviceHeight * 0.15f));
        comment.setGravity(Gravity.TOP | Gravity.LEFT);

        // Each listener acts only when its own button becomes checked and ignores the unchecked
        // callback, so _smiely holds the label of the most recently checked button.
        happyimage.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (happyimage.isChecked()) {
                    feedbackForm.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);

                    _smiely = "Happy";
                }
            }
        });
        sadImage.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sadImage.isChecked()) {

                    feedbackForm.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);

                    _smiely = "Sad";
                }
            }
        });
        neutralImage.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (neutralImage.isChecked()) {

                    feedbackForm.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    _smiely = "Neutral";
                }
            }
        });


    }


    /**
     * Snapshots every field before validation, so flagcheck and insertFeedback see exactly the
     * same trimmed values.
     */
    OnClickListener submitlistener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            _name = name.getText().toString().trim();
            _email = email.getText().toString().trim();
            _phone = phone.getText().toString().trim();
            _comment = comment.getText().toString().trim();
            _date = dateofvisit.getText().toString().trim();

            Log.i("in", "if" + _name.length() + _email + _phone + _comment + _date);

            boolean isValid = flagcheck();

            if (isValid) {
                insertFeedback();
            }
        }

        // Runs every check instead of stopping at the first failure, so each invalid field gets
        // its own error marker; the comment is never checked. When both email checks fail, the
        // later setError leaves the valid-email message showing.
        public boolean flagcheck() {

            boolean isValid = true;

            if (!Common.isValidData(_name)) {
                name.setError(getString(R.string.nameRequired));
                isValid = false;
            }

            if (!Common.isValidData(_email)) {
                email.setError(getString(R.string.emailRequired));
                isValid = false;
            }

            if (!Common.isValidData(_phone)) {
                phone.setError(getString(R.string.phoneNumRequired));
                isValid = false;
            }

            if (!Common.isValidData(_date)) {
                dateofvisit.setError(getString(R.string.dateRequired));
                isValid = false;
            }

            if (!Common.isValidEmailAddress(_email)) {
                email.setError(getString(R.string.validEmailRequired));
                isValid = false;
            }

            return isValid;
        }
    };

    /**
     * Parameters come from the snapshot fields. Only when the connection check passes are the
     * views disabled and the request sent; otherwise the form stays editable. Passing this as the
     * callback routes the result to onSuccess or onError.
     */
    private void insertFeedback() {

        HashMap<String, String> params = ApiParameters.getFeedbackMap(this, _name, _date, _email,
                _phone, _smiely, _comment);

        if (ApiClient.checkInternetConnection(this, null, false)) {
            disableAllViews();
            ApiClient.ModuleManagement.insertFeedback(this, genericProgressDialog, params, this);
        }
    }

    /**
     * This method disable all the views so that user cannot click any on
     * elements
     */
    private void disableAllViews() {
        // Each field loses its clickable, focusable and focusable-in-touch-mode flags.
        // enableAllViews restores the same three flags and the button, and both onSuccess and
        // onError call it.
        submit.setEnabled(false);
        name.setClickable(false);
        name.setFocusable(false);
        name.setFocusableInTouchMode(false);

        email.setClickable(false);
        email.setFocusable(false);
        email.setFocusableInTouchMode(false);

        phone.setClickable(false);
        phone.setFocusable(false);
        phone.setFocusableInTouchMode(false);


        comment.setClickable(false);
        comment.setFocusable(false);
        comment.setFocusableInTouchMode(false);


        dateofvisit.setClickable(false);
        dateofvisit.setFocusable(false);
        dateofvisit.setFocusableInTouchMode(false);
    }

    /**
     * The cast works only for a bitmap-backed drawable; any other Drawable type throws
     * ClassCastException.
     */
    private Drawable resize(Drawable image) {
        Bitmap b = ((BitmapDrawable) image).getBitmap();
        // Scales without filtering to the device width by 40% of it, e.g. 1080 x 432 for a 1080 px
        // wide screen.
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, (deviceWidth), (int) (deviceWidth * 0.4), false);
        return new BitmapDrawable(bitmapResized);
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then overrides the transition so the screen leaves with the slide
        // animations.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The year, month and day fields hold the values handed to the picker; month is zero-based, as
     * Calendar uses it.
     */
    OnClickListener datelistener = new OnClickListener() {
        public Calendar calendar;
        public int year;
        public int month;
        public int day;


        @Override
        public void onClick(View v) {
            EditText text = (EditText) v;
            // An empty field seeds the picker with today.
            if (TextUtils.isEmpty(text.getText())) {
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } else {
                String dateString = text.getText().toString();
                // Non-empty text is expected as year-month-day joined by dashes, as onDateSet
                // writes it.
                String arrDate[] = dateString.split("-");

                calendar = Calendar.getInstance();
                try {
                    year = Integer.parseInt(arrDate[0]);
                    // onDateSet stores month + 1, so 1 is subtracted to return to the picker's
                    // zero-based month.
                    month = Integer.parseInt(arrDate[1]) - 1;
                    day = Integer.parseInt(arrDate[2]);
                } catch (RuntimeException e) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
            }

            DatePickerDialog dialog = DatePickerDialog.newInstance(FeedbackActivity.this, year, month, day, false);
            // The selectable years run from 1980 to the seeded year. With an empty field that is
            // the current year, and with a stored date it is that date's year.
            dialog.setYearRange(1980, year);
            dialog.setCloseOnSingleTapDay(true);
            dialog.show(getFragmentManager(), DATEPICKER_TAG);

        }


    };


    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog datepickerdialog, int year, int month, int day) {


        // Today is formatted and then parsed back so the time of day is dropped and the comparison
        // below is by calendar date only.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


        // The picker's month is zero-based, so 1 is added. The parts are not zero-padded, and
        // parsing with the yyyy-MM-dd pattern still accepts single-digit months and days.
        String strCheckInDate = year + "-" + (month + 1) + "-" + day;


        this.checkInDate = strCheckInDate;


        Date today = null;
        Date cDate = null;
        try {
            today = sdf.parse(currentDate);
            cDate = sdf.parse(checkInDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Only a date strictly after today is rejected: the field is cleared and a toast is shown.
        // Today itself is accepted and written back in the same unpadded form.
        if (cDate.after(today)) {
            dateofvisit.setText("");
            Toast.makeText(getApplicationContext(), getString(R.string.futureDateFeedback), Toast.LENGTH_LONG).show();


        } else {
            dateofvisit.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-").append(day));
        }


    }

    @Override
    public void onSuccess(Object object) {
        /**
         * This method enable all the views again after webservice call complete
         */
        enableAllViews();

        // Views are re-enabled before this block, so every path below, including the exception
        // path, leaves the form usable.
        try {
            if (object != null && object instanceof FeedbackResponseModel) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                FeedbackResponseModel responseModel = (FeedbackResponseModel) object;
                // A status of "1", compared case-insensitively, shows a non-cancelable success
                // dialog. Its positive button dismisses it and clears the text fields.
                if (responseModel.getStatus().equalsIgnoreCase("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", getString(R.string.feedback_success_msg));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment fragment = GenericDialogFragment.newInstance(bundle);
                    fragment.show(getFragmentManager(), "");
                    fragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            emptyEditText();

                        }
                    });
                } else {
                    responseModel.getError();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", getString(R.string.feedback_error_msg));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment fragment = GenericDialogFragment.newInstance(bundle);
                    fragment.show(getFragmentManager(), "");
                }
            } else {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } catch (Exception e) {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialogWithoutFinish(this);
        }
    }

    /**
     * Clears only the five text fields. The mood selection, _smiely and the form's visibility are
     * left as they were.
     */
    private void emptyEditText() {
        dateofvisit.setText("");
        name.setText("");
        email.setText("");
        phone.setText("");
        comment.setText("");

    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableAllViews();
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    private void enableAllViews() {
        submit.setEnabled(true);
        name.setClickable(true);
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);

        email.setClickable(true);
        email.setFocusable(true);
        email.setFocusableInTouchMode(true);

        phone.setClickable(true);
        phone.setFocusable(true);
        phone.setFocusableInTouchMode(true);


        comment.setClickable(true);
        comment.setFocusable(true);
        comment.setFocusableInTouchMode(true);


        dateofvisit.setClickable(true);
        dateofvisit.setFocusable(true);
        dateofvisit.setFocusableInTouchMode(true);
    }

}
