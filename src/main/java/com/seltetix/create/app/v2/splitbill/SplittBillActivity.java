/*
 * Splits a bill evenly among a number of people, with an optional tip percentage added first.
 * onCreate sizes the fields, labels and buttons as fractions of the device height and width,
 * applies the app typeface and text colour, caps input lengths and wires the two buttons. The
 * calculate button runs is_valid on the people count and total, parses the percent on its own, and
 * passes all three to calculate, which writes the per-person amount into the result view. The
 * cancel button clears every field, the result and their error markers.
 */
package com.seltetix.create.app.v2.splitbill;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class SplittBillActivity extends ModuleBaseActivity {

	private TextView mCalResultTextView;
	private EditText mCheckTotalEditText;
	private EditText mPercentEditText;
	private EditText mNumberPeopleEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(false, R.layout.activity_splitt_bill, "");
		mCheckTotalEditText = (EditText) findViewById(R.id.mCheckTotalEditText);
		mPercentEditText = (EditText) findViewById(R.id.mPercentEditText);
		mNumberPeopleEditText = (EditText) findViewById(R.id.mNumberPeopleEditText);
		
		// Sizes scale with the screen: on a 1920 by 1080 pixel device the first argument is 1920 ×
		// 0.02 = 38 px and the field width is 1080 × 0.55 = 594 px.
		ViewUtility.setEditTextDimension(mCheckTotalEditText, (int)(deviceHeight * 0.02F), 0, 0, 0);
		mCheckTotalEditText.setWidth((int)(deviceWidth * 0.55F));
		
		ViewUtility.setEditTextDimension(mPercentEditText, (int)(deviceHeight * 0.02F), 0, 0, 0);
		mPercentEditText.setWidth((int)(deviceWidth * 0.55F));
		
		ViewUtility.setEditTextDimension(mNumberPeopleEditText, (int)(deviceHeight * 0.02F), 0, 0, 0);
		mNumberPeopleEditText.setWidth((int)(deviceWidth * 0.55F));
		
		TextView titleTextView = (TextView) findViewById(R.id.mCalTitleTextView);
		mCalResultTextView = (TextView) findViewById(R.id.mCalResultTextView);
		
		titleTextView.setTypeface(TypefaceUtil.getTypeFace());
		titleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
		titleTextView.setTypeface(TypefaceUtil.getTypeFace());
		// The title text is fitted to 3% of the height and the view is 6% tall, so 57 px and 115
		// px on a 1920 px high screen.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(titleTextView.getTypeface(), (int)(deviceHeight * 0.030000001F)));
		titleTextView.setHeight((int)(deviceHeight * 0.060000002F));
	
		mCalResultTextView.setTypeface(TypefaceUtil.getTypeFace());
		mCalResultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mCalResultTextView.getTypeface(), (int)(deviceHeight * 0.040000003F)));
		mCalResultTextView.setHeight((int)(deviceHeight * 0.080000006F));
		// Concatenating the double 0.00 yields "0.0", so the hint reads as the currency followed
		// by " 0.0".
		mCalResultTextView.setHint(globalSingleton.getCurrency() + " " + 0.00);
		mCalResultTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
		
		// The filters cap the number of characters, not the value: 10 for the total and 6 each for
		// percent and people.
		mCheckTotalEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		mPercentEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		mNumberPeopleEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		
		TextView mDollar_symbol = (TextView) findViewById(R.id.dollar_symbol);
		mDollar_symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(titleTextView.getTypeface(), (int)(deviceHeight * 0.040000003F)));
		mDollar_symbol.setText(globalSingleton.getCurrency());
		mDollar_symbol.setTypeface(TypefaceUtil.getTypeFace());
		
		Button cancelButton = (Button) findViewById(com.facebook.R.id.cancel_button);
		Button caculateButton = (Button) findViewById(R.id.caculate_tip_button);
		ViewUtility.setButtonDimension(caculateButton, (int)(deviceHeight * 0.03F), (int)(deviceWidth * 0.075F), (int)(deviceWidth * 0.075F), 0, (int)(deviceHeight * 0.08F));
		ViewUtility.setButton(cancelButton, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);
		ViewUtility.setButtonDimension(cancelButton, (int)(deviceHeight * 0.03F), (int)(deviceWidth * 0.075F), (int)(deviceWidth * 0.075F), 0, (int)(deviceHeight * 0.08F));
				
		mCheckTotalEditText.setTypeface(TypefaceUtil.getTypeFace());
		mPercentEditText.setTypeface(TypefaceUtil.getTypeFace());
		mNumberPeopleEditText.setTypeface(TypefaceUtil.getTypeFace());
				
		caculateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mPercentEditText.getWindowToken(), 0);
				if (is_valid()) {
					int mNumPeople = 0;
					float mCheckTotal = 0;
					int mPercent = 0;
					// Both parses succeed here because is_valid has just parsed the same texts
					// without error.
					mNumPeople = Integer.parseInt(mNumberPeopleEditText.getText().toString().trim());
					mCheckTotal = Float.parseFloat(mCheckTotalEditText.getText().toString().trim());
					// The percent is optional: an empty field leaves 0, which means no tip, while
					// text that is not a whole number, such as "12.5", marks the field and stops
					// without a result.
					if (!TextUtils.isEmpty(mPercentEditText.getText().toString().trim())) {
						try {
							mPercent = Integer.parseInt(mPercentEditText.getText().toString());
						} catch (NumberFormatException e) {
							mPercentEditText.setError(getString(R.string.please_fill_all));
							return;
						}
					}
					calculate(mNumPeople, mCheckTotal, mPercent);
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the inputs, the result and every error marker, leaving the result view
				// showing its hint again.
				mCheckTotalEditText.setText("");
				mPercentEditText.setText("");
				mNumberPeopleEditText.setText("");
				mCalResultTextView.setText("");
				mCheckTotalEditText.setError(null);
				mPercentEditText.setError(null);
				mNumberPeopleEditText.setError(null);
				mCalResultTextView.setError(null);
			}
		});
	}
	
	@Override
	public void
	onBackPressed() {
    	finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	  outState.putString("DO NOT CRASH", "OK");
	}
	
	/**
	 * Both fields are always checked, even when the first fails, so each bad field gets its own
	 * error marker in one pass; true only when both pass.
	 */
	boolean is_valid() {
		boolean boolTotal = false;
		boolean boolPerson = false;
		String personStr = mNumberPeopleEditText.getText().toString();
		if (personStr != null && TextUtils.isEmpty(personStr.trim()) == false) {
			int numPerson = 0;
			try {
				// Text that does not parse, such as "abc", leaves numPerson at 0 and so falls into
				// the same error branch as "0" or "-2".
				numPerson = Integer.parseInt(personStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Requiring a count above zero guarantees that calculate never divides by zero.
			if (numPerson > 0) {
				boolPerson = true;
			} else {
				boolPerson = false;
				mNumberPeopleEditText.setError(getString(R.string.noOfPeopleRequired));
			}
		} else {
			boolPerson = false;
			mNumberPeopleEditText.setError(getString(R.string.noOfPeopleRequired));
		}

		String totalStr = mCheckTotalEditText.getText().toString();
		if (totalStr != null && TextUtils.isEmpty(totalStr.trim()) == false) {
			try {
				// The parsed value is discarded; only the parse is checked, so a total of zero or
				// below still passes.
				Float.parseFloat(totalStr.trim());
				boolTotal = true;
			} catch (NumberFormatException e) {
				mCheckTotalEditText.setError(getString(R.string.totalRequired));
			}
		} else {
			boolTotal = false;
			mCheckTotalEditText.setError(getString(R.string.totalRequired));
		}
		return boolTotal && boolPerson;
	}

	/**
	 * Example: total 100, per 15, person 4 gives 100 + 1500 / 100 = 115, then 115 / 4 = 28.75,
	 * shown as the currency plus " 28.75"; the float is printed as is, so 100 split between 3
	 * people shows 33.333332.
	 */
	void calculate(int person, float total, int per) {
		float result = total;
		// if percentage > 0, we should calculate percentage
		if (per > 0) {
			result += ((float)per * total) / (float)100;
		}
		// person is above zero here because is_valid rejected every count of 0 or below.
		result = result / (float)person;

		mCalResultTextView.setText(globalSingleton.getCurrency() + " " + result);
	}
}
