/*
 * Computes a volumetric weight from the quantity, length, width and height fields and updates it
 * as the user types. The fragment itself is the TextWatcher for all four fields, so any edit runs
 * afterTextChanged. That method re-reads every field, treats blanks as zero and writes quantity ×
 * length × width × height / 5000 to the total view with two decimals. initViews must run before
 * setListeners, because the listeners are attached to the fields it finds.
 */
package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class VolumetricCalculator extends BaseFragment implements TextWatcher {

	/**
	 * Each recalculation overwrites all four values from the current field text.
	 */
	private double		quantity;
	private double		length;
	private double		width;
	private double		height;
    private TextView kgTV;
    private TextView totalKgValueTV;
    private TextView totalWeightTitleTV;
    private RelativeLayout totalKgLayout;
    private TextView convertorTitleTV;
    private TextView tvWidthCM, tvHeightCM, tvCM;

	private EditText	quantityET;
	private EditText	lengthET;
	private EditText	widthET;
	private EditText	heightET;

	public static BaseFragment newInstance(Activity activity) {
		Bundle bundle = new Bundle();
		VolumetricCalculator volumetricCalculator = new VolumetricCalculator();
		volumetricCalculator.setArguments(bundle);
		return volumetricCalculator;
	}
	
	public String getTitle() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.volumetric_convertor_layout, container,false);
		initViews(v);
		setListeners();
		return v;
	}

	private void setListeners() {

		quantityET.addTextChangedListener(this);
		lengthET.addTextChangedListener(this);
		widthET.addTextChangedListener(this);
		heightET.addTextChangedListener(this);

	}

	private void initViews(View v) {

        tvHeightCM = (TextView) v.findViewById(R.id.tvHeightCM);
        tvWidthCM = (TextView) v.findViewById(R.id.tvWidthCM);
        tvCM = (TextView) v.findViewById(R.id.tvCM);

        totalKgLayout =(RelativeLayout)v.findViewById(R.id.total_kg);
        // The total area uses the tab colour, and the texts inside it use the tab text colour,
        // trimmed before parsing; the title uses the global text colour.
        totalKgLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));

        convertorTitleTV = (TextView)v.findViewById(R.id.convertor_msg);
        convertorTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        convertorTitleTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        // The target size is 2.8% of deviceHeight in pixels; on a 1920-pixel-high screen,
        // (int)(1920 * 0.028f) = 53 is passed to ViewUtility.determineTextSize with the current
        // typeface.
        convertorTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(convertorTitleTV.getTypeface(), (int) (deviceHeight * 0.028f)));

        totalWeightTitleTV      = (TextView)v.findViewById(R.id.total_weight);
		totalWeightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        totalWeightTitleTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));
        totalWeightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(totalWeightTitleTV.getTypeface(), (int) (deviceHeight * 0.028f)));

        totalKgValueTV = (TextView)v.findViewById(R.id.kg_value);
		totalKgValueTV.setTypeface(TypefaceUtil.getTypeFace());
        totalKgValueTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));
        totalKgValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(totalKgValueTV.getTypeface(), (int) (deviceHeight * 0.028f)));

        kgTV = (TextView)v.findViewById(R.id.kg);
        kgTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));
        kgTV.setTypeface(TypefaceUtil.getTypeFace());
        kgTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(kgTV.getTypeface(), (int) (deviceHeight * 0.028f)));

		quantityET = (EditText) v.findViewById(R.id.quantity);
		lengthET = (EditText) v.findViewById(R.id.length);
		widthET = (EditText) v.findViewById(R.id.width);
		heightET = (EditText) v.findViewById(R.id.height);
        // These lines repeat typefaces already set above and also apply them to the edit texts and
        // unit labels.
        convertorTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        totalWeightTitleTV.setTypeface(TypefaceUtil.getTypeFace());
        totalKgValueTV.setTypeface(TypefaceUtil.getTypeFace());
        quantityET.setTypeface(TypefaceUtil.getTypeFace());
        kgTV.setTypeface(TypefaceUtil.getTypeFace());
        lengthET.setTypeface(TypefaceUtil.getTypeFace());
        widthET.setTypeface(TypefaceUtil.getTypeFace());
        heightET.setTypeface(TypefaceUtil.getTypeFace());


        tvHeightCM.setTypeface(TypefaceUtil.getTypeFace());
        tvWidthCM.setTypeface(TypefaceUtil.getTypeFace());
        tvCM.setTypeface(TypefaceUtil.getTypeFace());

	}

	/**
	 * All four fields are read, not just the edited one, because one watcher serves them all and
	 * the editable argument is not used.
	 */
	@Override
	public void afterTextChanged(Editable editable) {

		if (TextUtils.isEmpty(quantityET.getText())) {
			quantity = 0;
		} else {
			// Double.parseDouble throws NumberFormatException on a lone dot, so it is rewritten to
			// 0. and the cursor is moved to the end. setText fires this watcher again, and that
			// nested run parses 0. as 0.0 before this run continues.
			if (quantityET.getText().toString().equals(".")) {
				quantityET.setText("0.");
				quantityET.setSelection(quantityET.getText().length());
			}

			quantity = Double.parseDouble(quantityET.getText().toString());
		}

		if (TextUtils.isEmpty(lengthET.getText())) {
			length = 0.0;
		} else {
			if (lengthET.getText().toString().equals(".")) {
				lengthET.setText("0.");
				lengthET.setSelection(lengthET.getText().length());
			}

			length = Double.parseDouble(lengthET.getText().toString());
		}

		if (TextUtils.isEmpty(widthET.getText())) {
			width = 0.0;
		} else {
			if (widthET.getText().toString().equals(".")) {
				widthET.setText("0.");
				widthET.setSelection(widthET.getText().length());
			}

			width = Double.parseDouble(widthET.getText().toString());
		}

		if (TextUtils.isEmpty(heightET.getText())) {
			height = 0.0;
		} else {
			if (heightET.getText().toString().equals(".")) {
				heightET.setText("0.");
				heightET.setSelection(heightET.getText().length());
			}

			height = Double.parseDouble(heightET.getText().toString());
		}

		// Example: quantity 2, length 50, width 40 and height 30 give 2 × 50 × 40 × 30 = 120000,
		// and 120000 / 5000 = 24, shown as 24.00. Any blank field counts as zero, which makes the
		// total 0.00.
		double total = (quantity * length * width * height) / 5000.0;

		// String.format uses the default locale, so the decimal separator follows the device
		// settings.
		totalKgValueTV.setText(String.format("%.2f", total));
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}
}
