/*
 * Shows the full details of one car. The fragment reads a car id from its arguments and asks
 * ApiClient for that car's detail, registering itself as the OnComplete callback. When the reply's
 * status is "1", it stores the first info entry in carCompleteDetail and calls setPager. setPager
 * sizes and fills the image pager and then calls setData. setData styles and fills every label and
 * value, loads the agent photo, and wires the collapsible section headers and the two agent
 * buttons. The call button goes through showDialog, whose index picks either a confirm-and-dial
 * dialog or a calling-not-supported notice.
 */
package com.seltetix.create.app.v2.car.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.car.model.CarCompleteDetail;
import com.seltetix.create.app.v2.car.model.CarDetailModel;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Implements ApiInterface.OnComplete so that this same instance receives the outcome of the detail
 * request. progressBar1, setProgressDialog, deviceWidth, deviceHeight and globalSingleton are not
 * declared here and come from the BaseFragment hierarchy.
 */
public class CarDetailFragment extends BaseFragment implements ApiInterface.OnComplete {

	/**
	 * Starts as an empty model and is replaced in onSuccess by the first entry of the server
	 * response. setPager, setData, the call button and showDialog all read this shared field, so
	 * it must hold the fetched detail before setPager runs.
	 */
	CarCompleteDetail carCompleteDetail = new CarCompleteDetail();

	/**
	 * Set directly by newInstance and again from the "car_id" argument in onCreateView. The
	 * argument copy is the one that survives when the system recreates the fragment without going
	 * through newInstance.
	 */
	private String carId;
	private ViewPager mPager;
	/**
	 * Bound to mPager in setPager and hidden at the end of that method.
	 */
	private CirclePageIndicator indicator;

	/**
	 * Stores the car id both on the new instance and under "car_id" in its arguments bundle.
	 * carModel must be non-null, because getCarId() is called on it twice.
	 */
	public static Fragment newInstance(Activity activity,
			CarListDetailModel carModel) {
		Bundle args = new Bundle();

		final CarDetailFragment fragment = new CarDetailFragment();
		fragment.carId = carModel.getCarId();
		args.putString("car_id", carModel.getCarId());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * Parent of the pager, which setPager resizes together with mPager. Its layout params are cast
	 * to LinearLayout.LayoutParams, so this view must sit directly inside a LinearLayout in the
	 * layout file.
	 */
	private FrameLayout frameLayout;

	/**
	 * Root of the inflated layout. setData looks up every other view through it, so it must be
	 * assigned before any callback arrives.
	 */
	private View containerView;

	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup viewGroup,
			Bundle savedInstanceState) {

		// Inflated without a parent view. The root is returned as the fragment's view and is also
		// kept in containerView.
		View rootView = inflate.inflate(
				R.layout.activity_car_detail_screen, null);
		containerView = rootView;
		mPager = (ViewPager) rootView.findViewById(R.id.pager);
		frameLayout = (FrameLayout) rootView
				.findViewById(R.id.pager_relative_layout);
		indicator = (CirclePageIndicator) rootView
				.findViewById(R.id.indicator);

		// Arguments win over the field set by newInstance. Both hold the same id when newInstance
		// created the fragment.
		if (getArguments() != null) {
			carId = getArguments().getString("car_id");
		}
		// The request starts only after mPager, frameLayout, indicator and containerView are
		// assigned above, because the success callback uses all of them.
		getCarDetail();

		return rootView;

	}

	/**
	 * Shows the progress dialog, then sends the detail request for carId. It passes progressBar1
	 * and this fragment so that onSuccess or onError receives the outcome.
	 */
	private void getCarDetail() {
		setProgressDialog();
		// Appending an empty string always passes a String; a null carId becomes the text "null".
		ApiClient.ModuleManagement.getCarDetail(this.getActivity(),
				this.progressBar1, carId + "", this);
	}

	/**
	 * Handles only a CarDetailModel. A null or any other object takes the else branch and shows
	 * the shared error dialog. Every branch hides progressBar1 before doing anything else.
	 */
	@Override
	public void onSuccess(Object success) {

		if (success != null && success instanceof CarDetailModel) {
			progressBar1.setProgressVisibility(View.INVISIBLE);
			try {
				CarDetailModel carDetailModel = (CarDetailModel) success;
				// Only a status equal to "1", ignoring case, counts as success; any other status
				// shows the error dialog. A null status throws inside the try and ends in the
				// catch below.
				if (carDetailModel.getStatus().equalsIgnoreCase("1")) {
					// Only the first info entry is used. An empty info list throws
					// IndexOutOfBoundsException, which the catch below handles, and setPager never
					// runs.
					carCompleteDetail = (CarCompleteDetail) carDetailModel.getInfo().get(0);
					// Set All Detail dynamically

					setPager();
				} else {
					ApiClient.showErrorDialog(CarDetailFragment.this
							.getActivity());
				}
			} catch (Exception e) {
				// Every exception from the cast, setPager or setData lands here and only its stack
				// trace is printed. For example, a null field read with toString() in setData
				// stops filling partway and shows no dialog.
				e.printStackTrace();
			}
		} else {
			progressBar1.setProgressVisibility(View.INVISIBLE);
			ApiClient
					.showErrorDialog(CarDetailFragment.this.getActivity());
		}
	}

	@Override
	public void onError(RestError error) {
		// Failure path of the request: hides the progress indicator and shows the same error
		// dialog that the non-success branches use.
		progressBar1.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(CarDetailFragment.this.getActivity());
	}

	/**
	 * Fixes the pager height, builds the image adapter from carCompleteDetail, binds and then
	 * hides the indicator, and finally calls setData. This order means setData only ever runs
	 * after a car detail has been stored.
	 */
	private void setPager() {

		// This cast requires mPager's direct parent to be a FrameLayout. A different parent in the
		// layout would throw ClassCastException.
		FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mPager
				.getLayoutParams();
		{
			// Height is 65% of the device width, truncated toward zero. For example, a width of
			// 1080 gives (int)702.0 = 702 px.
			frameLayoutParams.height = (int) (deviceWidth * 0.65f);
			mPager.setLayoutParams(frameLayoutParams);

			LinearLayout.LayoutParams relativeLayoutParams = (LinearLayout.LayoutParams) frameLayout
					.getLayoutParams();

			// The container gets the same height as the pager, so the pager fills it exactly.
			relativeLayoutParams.height = (int) (deviceWidth * 0.65f);
			frameLayout.setLayoutParams(relativeLayoutParams);

		}
		// getCarImages() must not be null. With an empty list, one placeholder model with an empty
		// caption and image is paged instead, so the pager still has a single page.
		if (carCompleteDetail.getCarImages().isEmpty()) {
			ArrayList<ZoomImageModel> tempImages = new ArrayList<ZoomImageModel>();
			ZoomImageModel model = new ZoomImageModel();
			model.setCaption("");
			model.setImage("");
			tempImages.add(model);
			// CONTENT is a static array on the adapter class, shared by every adapter instance. It
			// is replaced here with a one-element array matching the single placeholder page.
			CarFragmentAdapter.CONTENT = new String[1];
			CarFragmentAdapter.CONTENT[0] = "";
			CarFragmentAdapter carFragmentAdapter = new CarFragmentAdapter(
					getChildFragmentManager(), tempImages);
			mPager.setAdapter(carFragmentAdapter);

		} else {
			// The array gets one empty-string entry per image. For example, three images give a
			// three-element array of "".
			CarFragmentAdapter.CONTENT = new String[carCompleteDetail
					.getCarImages().size()];
			for (int i = 0; i < carCompleteDetail.getCarImages().size(); i++) {
				CarFragmentAdapter.CONTENT[i] = "";

				CarFragmentAdapter carFragmentAdapter = new CarFragmentAdapter(
						getChildFragmentManager(), carCompleteDetail
								.getCarImages());
				mPager.setAdapter(carFragmentAdapter);
			}
		}
		// setViewPager is called only after the pager has its adapter, so the indicator is bound
		// to a pager that already has pages.
		indicator.setViewPager(mPager);

		// Colors are ARGB ints whose top byte is alpha, so 0x90 and 0x88 make the fill and the
		// stroke partly transparent.
		indicator.setFillColor(0x90006699);

		indicator.setStrokeColor(0x88000000);

		indicator.setUnselectedColor(Color.WHITE);

		{
			// Applies the 65%-of-width height to both the pager and its container again, using the
			// same arithmetic as above.
			frameLayoutParams.height = (int) (this.deviceWidth * 0.65f);
			mPager.setLayoutParams(frameLayoutParams);
			LinearLayout.LayoutParams relativeLayoutParams = (LinearLayout.LayoutParams) frameLayout
					.getLayoutParams();

			relativeLayoutParams.height = (int) (deviceWidth * 0.65f);
			frameLayout.setLayoutParams(relativeLayoutParams);
		}

		// Hidden after being configured, so the page dots do not show whatever the number of
		// images.
		indicator.setVisibility(View.GONE);
		// Runs last, once the pager is ready. setData then reveals the scroll view and the bottom
		// buttons.
		setData();
	}

	/**
	 * Reveals the detail scroll view and the bottom buttons, then styles each heading, label,
	 * value and button with the shared typeface and a computed size. It then fills the values from
	 * carCompleteDetail, loads the agent photo and attaches the click handlers. It reads
	 * carCompleteDetail throughout, so it is only meaningful after onSuccess has stored a detail.
	 */
	private void setData() {

		((ScrollView) containerView.findViewById(R.id.scroll_car_detail)).setVisibility(View.VISIBLE);
		((LinearLayout) containerView.findViewById(R.id.bottom_buttons)).setVisibility(View.VISIBLE);
		// CAR DETAILS TEXT VIEW
		TextView carDetailHeadingLabel = (TextView) containerView
				.findViewById(R.id.car_detail_heading_label_text_view);
		TextView carFeatureLabel = (TextView) containerView
				.findViewById(R.id.car_feature_heading_label_text_view);
		TextView carAccessoriesLabel = (TextView) containerView
				.findViewById(R.id.car_accessories_heading_label_text_view);
		TextView carDescriptionLabel = (TextView) containerView
				.findViewById(R.id.car_description_heading_label_text_view);
		TextView carOtherDetailLabel = (TextView) containerView
				.findViewById(R.id.car_other_detail_heading_label_text_view);
		TextView agentDetailHeadingLabel = (TextView) containerView
				.findViewById(R.id.agent_detail_heading_label_text_view);

		// Section headings use the plain shared typeface; the field labels further down add
		// Typeface.BOLD.
		carDetailHeadingLabel.setTypeface(TypefaceUtil.getTypeFace());

		// The size target passed to determineTextSize is 2.5% of the device height, truncated; a
		// height of 1920 px gives (int)48.0 = 48. The result is applied with COMPLEX_UNIT_PX, so
		// it is used as raw pixels and not scaled again by density.
		carDetailHeadingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility
						.determineTextSize(carDetailHeadingLabel.getTypeface(),
								(int) (deviceHeight * 0.025f)));

		carFeatureLabel.setTypeface(TypefaceUtil.getTypeFace());
		carFeatureLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(carFeatureLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		carAccessoriesLabel.setTypeface(TypefaceUtil.getTypeFace());
		carAccessoriesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility
						.determineTextSize(carAccessoriesLabel.getTypeface(),
								(int) (deviceHeight * 0.025f)));
		carDescriptionLabel.setTypeface(TypefaceUtil.getTypeFace());
		carDescriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility
						.determineTextSize(carDescriptionLabel.getTypeface(),
								(int) (deviceHeight * 0.025f)));
		carOtherDetailLabel.setTypeface(TypefaceUtil.getTypeFace());
		carOtherDetailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(carOtherDetailLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		agentDetailHeadingLabel.setTypeface(TypefaceUtil.getTypeFace());
		agentDetailHeadingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						agentDetailHeadingLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		// Declared final so the click listeners below can capture them. The detail, other-detail
		// and agent sections collapse as whole layouts. Features, accessories and description
		// collapse only their single text view.
		final LinearLayout car_detail_section_layout = (LinearLayout) containerView
				.findViewById(R.id.car_detail_section_layout);
		final LinearLayout car_other_detail_section_layout = (LinearLayout) containerView
				.findViewById(R.id.car_other_detail_section_layout);
		final RelativeLayout agent_detail_section_layout = (RelativeLayout) containerView
				.findViewById(R.id.agent_detail_section_layout);

		// Every heading starts with the down arrow on its right. The listeners switch to the up
		// arrow when a section is hidden and back to the down arrow when it is shown.
		carDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				android.R.drawable.arrow_down_float, 0);
		carFeatureLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				android.R.drawable.arrow_down_float, 0);
		carAccessoriesLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				android.R.drawable.arrow_down_float, 0);
		carDescriptionLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				android.R.drawable.arrow_down_float, 0);

		carOtherDetailLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				android.R.drawable.arrow_down_float, 0);

		agentDetailHeadingLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				android.R.drawable.arrow_down_float, 0);

		// Background and text colors come from the app configuration as strings, trimmed and then
		// parsed by Color.parseColor. That method accepts forms such as #RRGGBB or #AARRGGBB and
		// throws IllegalArgumentException for anything else; such an exception ends in the catch
		// in onSuccess.
		carDetailHeadingLabel.setBackgroundColor(Color
				.parseColor(globalSingleton.getAppConfigModel()
						.getGlobalSectionBarBackgroundColor().trim()));

		carDetailHeadingLabel.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

		carFeatureLabel.setBackgroundColor(Color
				.parseColor(globalSingleton.getAppConfigModel()
						.getGlobalSectionBarBackgroundColor().trim()));

		carFeatureLabel.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

		carAccessoriesLabel.setBackgroundColor(Color
				.parseColor(globalSingleton.getAppConfigModel()
						.getGlobalSectionBarBackgroundColor().trim()));

		carAccessoriesLabel.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

		carDescriptionLabel.setBackgroundColor(Color
				.parseColor(globalSingleton.getAppConfigModel()
						.getGlobalSectionBarBackgroundColor().trim()));

		carDescriptionLabel.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

		carOtherDetailLabel.setBackgroundColor(Color
				.parseColor(globalSingleton.getAppConfigModel()
						.getGlobalSectionBarBackgroundColor().trim()));

		carOtherDetailLabel.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

		agentDetailHeadingLabel.setBackgroundColor(Color
				.parseColor(globalSingleton.getAppConfigModel()
						.getGlobalSectionBarBackgroundColor().trim()));

		agentDetailHeadingLabel.setTextColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getGlobalSectionBarTextColor().trim()));

		// Car Details

		TextView carBrandLabel = (TextView) containerView
				.findViewById(R.id.car_brand_label);
		TextView carModelLabel = (TextView) containerView
				.findViewById(R.id.car_model_label);
		TextView carAgeLabel = (TextView) containerView
				.findViewById(R.id.car_age_label);
		TextView carYearLabel = (TextView) containerView
				.findViewById(R.id.car_year_label);
		TextView carTransmissionTypeLabel = (TextView) containerView
				.findViewById(R.id.car_transmission_type_label);
		TextView engineCapacityLabel = (TextView) containerView
				.findViewById(R.id.engine_capacity_label);
		TextView powerTypeLabel = (TextView) containerView
				.findViewById(R.id.power_type_label);
		TextView registrationDateLabel = (TextView) containerView
				.findViewById(R.id.registration_date_label);

		// carOtherDetailLabel
		TextView taxLabel = (TextView) containerView
				.findViewById(R.id.tax_label);
		TextView roadTaxLabel = (TextView) containerView
				.findViewById(R.id.road_tax_label);
		TextView otherTaxLabel = (TextView) containerView
				.findViewById(R.id.other_tax_label);
		TextView askingPriceTypeLabel = (TextView) containerView
				.findViewById(R.id.asking_price_label);
		TextView milegeTypeLabel = (TextView) containerView
				.findViewById(R.id.milege_label);

		// Field labels use the shared typeface in bold, with the same 2.5%-of-height size target
		// as the headings.
		carBrandLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

		carBrandLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(carBrandLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		carModelLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		carModelLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(carModelLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		carAgeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		carAgeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(carAgeLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		carYearLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		carYearLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(carYearLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		carTransmissionTypeLabel.setTypeface(TypefaceUtil.getTypeFace(),
				Typeface.BOLD);
		carTransmissionTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carTransmissionTypeLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		engineCapacityLabel.setTypeface(TypefaceUtil.getTypeFace(),
				Typeface.BOLD);
		engineCapacityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						engineCapacityLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		powerTypeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		powerTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(powerTypeLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		registrationDateLabel.setTypeface(TypefaceUtil.getTypeFace(),
				Typeface.BOLD);
		registrationDateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						registrationDateLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		// Other Details
		taxLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		taxLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(taxLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		roadTaxLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		roadTaxLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(roadTaxLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		otherTaxLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		otherTaxLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(otherTaxLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		askingPriceTypeLabel.setTypeface(TypefaceUtil.getTypeFace(),
				Typeface.BOLD);
		askingPriceTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						askingPriceTypeLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		milegeTypeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		milegeTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(milegeTypeLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		// ===================Values-Car Detail===================

		TextView carBrandValueTextView = (TextView) containerView
				.findViewById(R.id.car_brand_value_text_view);

		TextView carModelTextView = (TextView) containerView
				.findViewById(R.id.car_model_text_view);
		TextView carAgeTextView = (TextView) containerView
				.findViewById(R.id.car_age_text_view);

		TextView carYearTextView = (TextView) containerView
				.findViewById(R.id.car_year_text_view);
		TextView carTransmissionTextView = (TextView) containerView
				.findViewById(R.id.car_transmission_text_view);

		TextView engineCapacityTextView = (TextView) containerView
				.findViewById(R.id.engine_capacity_text_view);
		TextView powerTextView = (TextView) containerView
				.findViewById(R.id.power_text_view);
		TextView registrationDateTextView = (TextView) containerView
				.findViewById(R.id.registration_date_text_view);
		TextView taxTextView = (TextView) containerView
				.findViewById(R.id.tax_text_view);
		TextView roadTaxTextView = (TextView) containerView
				.findViewById(R.id.road_tax_text_view);
		TextView otherTaxTextView = (TextView) containerView
				.findViewById(R.id.other_tax_text_view);
		TextView askingPriceTextView = (TextView) containerView
				.findViewById(R.id.asking_price_text_view);
		TextView milegeTextView = (TextView) containerView
				.findViewById(R.id.milege_text_view);
		TextView carFeatureTextView = (TextView) containerView
				.findViewById(R.id.car_feature__text_view);
		TextView carAccessoriesTextView = (TextView) containerView
				.findViewById(R.id.car_accessories_text_view);
		TextView carDescriptionTextView = (TextView) containerView
				.findViewById(R.id.car_description_text_view);

		// Value views use the regular shared typeface at the same size target, so labels and
		// values differ only in weight.
		carBrandValueTextView.setTypeface(TypefaceUtil.getTypeFace());
		carBrandValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carBrandValueTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		carModelTextView.setTypeface(TypefaceUtil.getTypeFace());
		carModelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(carModelTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		carAgeTextView.setTypeface(TypefaceUtil.getTypeFace());
		carAgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(carAgeTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		carYearTextView.setTypeface(TypefaceUtil.getTypeFace());
		carYearTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(carYearTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		carTransmissionTextView.setTypeface(TypefaceUtil.getTypeFace());
		carTransmissionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carTransmissionTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		engineCapacityTextView.setTypeface(TypefaceUtil.getTypeFace());
		engineCapacityTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						engineCapacityTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		powerTextView.setTypeface(TypefaceUtil.getTypeFace());
		powerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(powerTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		registrationDateTextView.setTypeface(TypefaceUtil.getTypeFace());
		registrationDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						registrationDateTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		taxTextView.setTypeface(TypefaceUtil.getTypeFace());
		taxTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(taxTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		roadTaxTextView.setTypeface(TypefaceUtil.getTypeFace());
		roadTaxTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(roadTaxTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		otherTaxTextView.setTypeface(TypefaceUtil.getTypeFace());
		otherTaxTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(otherTaxTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		askingPriceTextView.setTypeface(TypefaceUtil.getTypeFace());
		askingPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						askingPriceTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		milegeTextView.setTypeface(TypefaceUtil.getTypeFace());
		milegeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(milegeTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		carFeatureTextView.setTypeface(TypefaceUtil.getTypeFace());
		carFeatureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(carFeatureTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		carAccessoriesTextView.setTypeface(TypefaceUtil.getTypeFace());
		carAccessoriesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carAccessoriesTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		carDescriptionTextView.setTypeface(TypefaceUtil.getTypeFace());
		carDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carDescriptionTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		// CarOtherDetailLabel
		TextView carCoeLabel = (TextView) containerView
				.findViewById(R.id.car_coe_label);
		TextView carOmvLabel = (TextView) containerView
				.findViewById(R.id.car_omv_label);
		TextView carYearlyDeprecationLabel = (TextView) containerView
				.findViewById(R.id.car_yearly_deprecation_label);
		TextView carDownPaymentLabel = (TextView) containerView
				.findViewById(R.id.car_down_payment_label);
		TextView carMonthlyInstallmentTypeLabel = (TextView) containerView
				.findViewById(R.id.car_monthly_installment_type_label);
		TextView transferFeeLabel = (TextView) containerView
				.findViewById(R.id.transfer_fee_label);
		TextView otherMiscellaneousLabel = (TextView) containerView
				.findViewById(R.id.other_miscellaneous_label);
		TextView totalLabel = (TextView) containerView
				.findViewById(R.id.total_label);

		// The cost labels use the same bold styling as the detail labels above.
		carCoeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		carCoeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(carCoeLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		carOmvLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		carOmvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(carOmvLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		carYearlyDeprecationLabel.setTypeface(TypefaceUtil.getTypeFace(),
				Typeface.BOLD);
		carYearlyDeprecationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carYearlyDeprecationLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		carDownPaymentLabel.setTypeface(TypefaceUtil.getTypeFace(),
				Typeface.BOLD);
		carDownPaymentLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carDownPaymentLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		carMonthlyInstallmentTypeLabel.setTypeface(TypefaceUtil.getTypeFace(),
				Typeface.BOLD);
		carMonthlyInstallmentTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carMonthlyInstallmentTypeLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		transferFeeLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		transferFeeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(transferFeeLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		otherMiscellaneousLabel.setTypeface(TypefaceUtil.getTypeFace(),
				Typeface.BOLD);
		otherMiscellaneousLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						otherMiscellaneousLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		totalLabel.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility
				.determineTextSize(totalLabel.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		// CarOtherDetailValues
		TextView carCoeValueTextView = (TextView) containerView
				.findViewById(R.id.car_coe_value_text_view);
		TextView carOmvTextView = (TextView) containerView
				.findViewById(R.id.car_omv_text_view);
		TextView carYearlyDeprecationTextView = (TextView) containerView
				.findViewById(R.id.car_yearly_deprecation_text_view);
		TextView carDownPaymentTextView = (TextView) containerView
				.findViewById(R.id.car_down_payment_text_view);

		TextView carMonthlyInstallmentTextView = (TextView) containerView
				.findViewById(R.id.car_monthly_installment_text_view);
		TextView transferFeeTextView = (TextView) containerView
				.findViewById(R.id.transfer_fee_text_view);
		TextView otherMiscellaneousTextView = (TextView) containerView
				.findViewById(R.id.other_miscellaneous_text_view);
		TextView totalTextView = (TextView) containerView
				.findViewById(R.id.total_text_view);

		// The cost values use the regular weight, like the detail values.
		carCoeValueTextView.setTypeface(TypefaceUtil.getTypeFace());
		carCoeValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carCoeValueTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		carOmvTextView.setTypeface(TypefaceUtil.getTypeFace());
		carOmvTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(carOmvTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		carYearlyDeprecationTextView.setTypeface(TypefaceUtil.getTypeFace());
		carYearlyDeprecationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility
						.determineTextSize(
								carYearlyDeprecationTextView.getTypeface(),
								(int) (deviceHeight * 0.025f)));

		carDownPaymentTextView.setTypeface(TypefaceUtil.getTypeFace());
		carDownPaymentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carDownPaymentTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		carMonthlyInstallmentTextView.setTypeface(TypefaceUtil.getTypeFace());

		carMonthlyInstallmentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						carMonthlyInstallmentTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		transferFeeTextView.setTypeface(TypefaceUtil.getTypeFace());
		transferFeeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						transferFeeTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		otherMiscellaneousTextView.setTypeface(TypefaceUtil.getTypeFace());
		otherMiscellaneousTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						otherMiscellaneousTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		totalTextView.setTypeface(TypefaceUtil.getTypeFace());
		totalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(totalTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		// Agent TextViews
		TextView agentNameTextView = (TextView) containerView
				.findViewById(R.id.agent_name_text_view);
		TextView agentContactNumberTextView = (TextView) containerView
				.findViewById(R.id.agent_contact_number_text_view);
		TextView agentEmailTextView = (TextView) containerView
				.findViewById(R.id.agent_email_text_view);
		ImageView agentPhotoImageView = (ImageView) containerView
				.findViewById(R.id.agent_photo_image_view);

		Button agentCallNowButton = (Button) containerView
				.findViewById(R.id.agent_call_now_button);
		// Both agent buttons receive the same pair of drawables through ViewUtility.setButton.
		ViewUtility.setButton(agentCallNowButton,
				R.drawable.sumbit_button_simple,
				R.drawable.submit_button_hover, 0);
		Button agentContactMeButton = (Button) containerView
				.findViewById(R.id.agent_contact_me_button);
		ViewUtility.setButton(agentContactMeButton,
				R.drawable.sumbit_button_simple,
				R.drawable.submit_button_hover, 0);

		// The agent fields and both buttons share the same typeface and size target as the rest of
		// the screen.
		agentNameTextView.setTypeface(TypefaceUtil.getTypeFace());
		agentNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(agentNameTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		agentContactNumberTextView.setTypeface(TypefaceUtil.getTypeFace());
		agentContactNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						agentContactNumberTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		agentEmailTextView.setTypeface(TypefaceUtil.getTypeFace());
		agentEmailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(agentEmailTextView.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		agentCallNowButton.setTypeface(TypefaceUtil.getTypeFace());
		agentCallNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(agentCallNowButton.getTypeface(),
						(int) (deviceHeight * 0.025f)));
		agentContactMeButton.setTypeface(TypefaceUtil.getTypeFace());
		agentContactMeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						agentContactMeButton.getTypeface(),
						(int) (deviceHeight * 0.025f)));

		// Data set
		carBrandValueTextView.setText(carCompleteDetail.getCarBrand().toString().trim());
		// Each getter result is read with toString().trim(), so every one of these fields must be
		// non-null. Trimming strips surrounding whitespace from the server text before it is
		// displayed.
		carModelTextView.setText(carCompleteDetail.getModel().toString().trim());
		carAgeTextView.setText(carCompleteDetail.getAge().toString().trim());
		carYearTextView.setText(carCompleteDetail.getYear().toString().trim());
		carTransmissionTextView.setText(carCompleteDetail.getTransmissionType().toString().trim());
		// Value and unit are joined with a single space; for example "1598" and "cc" show as "1598
		// cc". Only the value is trimmed, not the unit.
		engineCapacityTextView.setText(carCompleteDetail.getEngineCapacity().toString().trim()+" "+carCompleteDetail.getEngineCapacityUnit().toString());
		
		// Power follows the same value-space-unit pattern as engine capacity.
		powerTextView.setText(carCompleteDetail.getPower().toString().trim()+" "+carCompleteDetail.getPowerUnit().toString());
		registrationDateTextView.setText(carCompleteDetail.getRegistrationDate().toString().trim());
		taxTextView.setText(carCompleteDetail.getTax().toString().trim());
		roadTaxTextView.setText(carCompleteDetail.getRoadTax().toString().trim());
		otherTaxTextView.setText(carCompleteDetail.getOtherTax().toString().trim());
		askingPriceTextView.setText(carCompleteDetail.getAskingPrice().toString().trim());
		// Mileage follows the same value-space-unit pattern.
		milegeTextView.setText(carCompleteDetail.getMileage().toString().trim()+" "+carCompleteDetail.getMileageUnit().toString());
		
		// TextUtils.isEmpty already treats null as empty. When features are null or "", both the
		// heading and the text are hidden. Otherwise the text is rendered from HTML markup through
		// Html.fromHtml.
		if(carCompleteDetail.getFeatures()!=null&&!TextUtils.isEmpty(carCompleteDetail.getFeatures())){
			carFeatureLabel.setVisibility(View.VISIBLE);
			carFeatureTextView.setVisibility(View.VISIBLE);
		carFeatureTextView.setText(Html.fromHtml(carCompleteDetail.getFeatures().toString().trim()));
		}else{
			carFeatureTextView.setVisibility(View.GONE);
			carFeatureLabel.setVisibility(View.GONE);
		
		}
		// Accessories use the same show-or-hide rule and HTML rendering as features.
		if(carCompleteDetail.getAccessories()!=null&&!TextUtils.isEmpty(carCompleteDetail.getAccessories())){
			carAccessoriesLabel.setVisibility(View.VISIBLE);
			carAccessoriesTextView.setVisibility(View.VISIBLE);
		carAccessoriesTextView.setText(Html.fromHtml(carCompleteDetail.getAccessories().toString().trim()));
		}else{
			carAccessoriesTextView.setVisibility(View.GONE);
			carAccessoriesLabel.setVisibility(View.GONE);
		
		}
		// Description uses the same show-or-hide rule and HTML rendering as features.
		if(carCompleteDetail.getDescription()!=null&&!TextUtils.isEmpty(carCompleteDetail.getDescription())){
			carDescriptionLabel.setVisibility(View.VISIBLE);
			carDescriptionTextView.setVisibility(View.VISIBLE);
		carDescriptionTextView.setText(Html.fromHtml(carCompleteDetail.getDescription().toString().trim()));
		}else{
			carDescriptionTextView.setVisibility(View.GONE);
			carDescriptionLabel.setVisibility(View.GONE);
		
		}
		// The cost and agent values are set as plain text, without the empty check used for the
		// three HTML sections.
		carCoeValueTextView.setText(carCompleteDetail.getCoe().toString().trim());
		carOmvTextView.setText(carCompleteDetail.getOmv().toString().trim());
		carYearlyDeprecationTextView.setText(carCompleteDetail.getYearlyDepreciation().toString().trim());
		carDownPaymentTextView.setText(carCompleteDetail.getDownPayment().toString().trim());
		carMonthlyInstallmentTextView.setText(carCompleteDetail.getMonthlyInstallment().toString().trim());
		transferFeeTextView.setText(carCompleteDetail.getTransferFee().toString().trim());
		otherMiscellaneousTextView.setText(carCompleteDetail.getOtherFee().toString().trim());
		totalTextView.setText(carCompleteDetail.getTotal().toString().trim());
		// The agent contact number shown here is also the one read by the call button and by
		// showDialog.
		agentNameTextView.setText(carCompleteDetail.getAgentName().toString().trim());
		agentContactNumberTextView.setText(carCompleteDetail.getAgentContactNumber().toString().trim());
		agentEmailTextView.setText(carCompleteDetail.getAgentEmail().toString().trim());
		
		
		// Agent Photo
		android.widget.RelativeLayout.LayoutParams agentPhotoParams = (android.widget.RelativeLayout.LayoutParams) agentPhotoImageView
				.getLayoutParams();
		// The photo is a square sized from the device height: 12% of 1920 px is 230.4, truncated
		// to 230 px for both width and height. The cast requires the image view's parent to be a
		// RelativeLayout.
		agentPhotoParams.height = (int) (deviceHeight * 0.12f);
		agentPhotoParams.width = (int) (deviceHeight * 0.12f);

		agentPhotoImageView.setLayoutParams(agentPhotoParams);

		// DiskCacheStrategy.ALL keeps both the original download and the transformed result in
		// Glide's disk cache.
		RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
		// Glide.with(this fragment) ties the load to the fragment's lifecycle. default_image shows
		// until the agent photo arrives.
		Glide.with(CarDetailFragment.this)
				.load(carCompleteDetail.getAgentPhoto().toString().trim()).apply(options)
				.placeholder(R.drawable.default_image)
				.into(agentPhotoImageView);

		// Section headers toggle their sections
		carDetailHeadingLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Visibility itself is the toggle state. GONE means collapsed, so a click shows
				// the section and sets the down arrow; any other state hides the section and sets
				// the up arrow.
				if (car_detail_section_layout.getVisibility() == View.GONE) {

					carDetailHeadingLabel
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									0,
									android.R.drawable.arrow_down_float,
									0);
					car_detail_section_layout.setVisibility(View.VISIBLE);

					
				} else {
					carDetailHeadingLabel
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									0,
									android.R.drawable.arrow_up_float,
									0);

					car_detail_section_layout.setVisibility(View.GONE);

				}

			}
		});
		// This heading can only be clicked when setData made it visible, which happens only for
		// non-empty features. The click toggles the text view alone.
		carFeatureLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the text view, not a section layout, to decide whether to expand or
				// collapse.
				if (carFeatureTextView.getVisibility() == View.GONE) {

					carFeatureLabel.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, android.R.drawable.arrow_down_float, 0);
					carFeatureTextView.setVisibility(View.VISIBLE);

				} else {
					carFeatureTextView.setVisibility(View.GONE);

					carFeatureLabel.setCompoundDrawablesWithIntrinsicBounds(0,
							0, android.R.drawable.arrow_up_float, 0);

				}

			}
		});
		// Same single-text-view toggle as features, applied to accessories.
		carAccessoriesLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carAccessoriesTextView.getVisibility() == View.GONE) {

					carAccessoriesLabel
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									android.R.drawable.arrow_down_float, 0);
					carAccessoriesTextView.setVisibility(View.VISIBLE);

				} else {
					carAccessoriesTextView.setVisibility(View.GONE);

					carAccessoriesLabel.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, android.R.drawable.arrow_up_float, 0);

				}

			}
		});
		// Same single-text-view toggle, applied to the description.
		carDescriptionLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carDescriptionTextView.getVisibility() == View.GONE) {

					carDescriptionLabel
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									android.R.drawable.arrow_down_float, 0);
					carDescriptionTextView.setVisibility(View.VISIBLE);

				} else {
					carDescriptionTextView.setVisibility(View.GONE);

					carDescriptionLabel.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, android.R.drawable.arrow_up_float, 0);

				}

			}
		});

		// Collapses the whole other-detail layout rather than a single text view.
		carOtherDetailLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (car_other_detail_section_layout.getVisibility() == View.GONE) {

					carOtherDetailLabel
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									android.R.drawable.arrow_down_float, 0);
					car_other_detail_section_layout
							.setVisibility(View.VISIBLE);

				} else {
					car_other_detail_section_layout.setVisibility(View.GONE);

					carOtherDetailLabel
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									android.R.drawable.arrow_up_float, 0);

				}

			}
		});
		// Same whole-layout toggle, applied to the agent section layout.
		agentDetailHeadingLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (agent_detail_section_layout.getVisibility() == View.GONE) {

					agentDetailHeadingLabel
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									android.R.drawable.arrow_down_float, 0);

					agent_detail_section_layout.setVisibility(View.VISIBLE);

				} else {
					agent_detail_section_layout.setVisibility(View.GONE);

					agentDetailHeadingLabel
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									android.R.drawable.arrow_up_float, 0);

				}

			}
		});

		// Leads to one of three outcomes. With no phone radio it shows the not-supported dialog.
		// With a non-empty agent number it shows the call confirmation. With a null or empty
		// number it shows a long toast.
		agentCallNowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gets the TelephonyManager from the hosting activity; its phone type tells
				// whether the device has a phone radio.
				TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

				// PHONE_TYPE_NONE means the device has no phone radio, for example a Wi-Fi-only
				// tablet, so the number is not checked at all.
				if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
					showDialog(9);
				} else {
					// 6 and 9 equal call_confirm_dialog and not_available_dialog, which are
					// declared below.
					if (!TextUtils.isEmpty(carCompleteDetail.getAgentContactNumber())) {
						showDialog(6);
					} else {
						// The message comes from a string resource, so it follows the device
						// language.
						Toast.makeText(
								CarDetailFragment.this.getActivity(),
								getString(R.string.contactNumNotAvail),
								Toast.LENGTH_LONG).show();
					}
				}
				
			}
		});
		agentContactMeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens AppointmentActivity with an intent that carries no extras, so the car id
				// is not passed on.
				Intent intent = new Intent(CarDetailFragment.this.getActivity(), AppointmentActivity.class);
				startActivity(intent);
				// slide_left is used for both the entering and the exiting transition.
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
			}
		});


	}
	/**
	 * Selectors for showDialog. The call button passes the literals 6 and 9, so these values must
	 * stay equal to those literals.
	 */
	public final static int call_confirm_dialog = 6;
	public final static int not_available_dialog = 9;


	/**
	 * Builds an AlertDialog on the hosting activity for the given index. An index that matches
	 * neither constant falls through the switch, and the builder is dropped without showing
	 * anything.
	 */
	private void showDialog(final int index) {
		AlertDialog.Builder alertBulider = new AlertDialog.Builder(
				this.getActivity());

		switch (index) {

			case call_confirm_dialog:

				// The dialog's title is the agent number itself, so the user sees which number the
				// dial button will use.
				alertBulider.setTitle(carCompleteDetail.getAgentContactNumber());
				alertBulider.setPositiveButton(getString(R.string.callText),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ACTION_DIAL only opens the dialer with the number filled in; the
								// user still places the call, so no call permission is needed.
								Intent intent = new Intent(
										Intent.ACTION_DIAL);

								// The number is appended as-is; for example, 91234567 becomes
								// tel:91234567. Any spaces or symbols in the stored number reach
								// Uri.parse unchanged.
								intent.setData(Uri
										.parse("tel:"
												+ carCompleteDetail.getAgentContactNumber()));
								startActivity(intent);
							}
						});
				// Cancel only dismisses the dialog, and nothing is dialed.
				alertBulider.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						});
				alertBulider.show();

				break;
			case not_available_dialog:

				// Shown when the device has no phone radio. Its single button uses the literal
				// text "OK" rather than a string resource and only dismisses the dialog.
				alertBulider.setTitle(getString(R.string.callingNotSupported));
				alertBulider.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertBulider.show();

				break;
		}
	}

}
