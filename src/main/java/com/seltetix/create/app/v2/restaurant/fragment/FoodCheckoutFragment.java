/*
 * Runs the checkout screen for a restaurant order. It loads pickup or delivery locations, prefills
 * the customer's details, validates the form and submits the order with the chosen payment method.
 * On creation it loads locations first; once they arrive, and if a saved app user id exists, it
 * requests autofill data so the saved city and location can be matched against the loaded list. A
 * payment button click runs validateViews, then isStoreOpen, then checkout, which posts the order.
 * Cash orders finish at once, while PayPal, eGHL and Vmoney open a web view whose OK result clears
 * the cart and shows the order dialog. The MyOrderFragment passed to setVariables supplies the
 * mode, settings, totals and taxes throughout.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.views.MaterialSpinner;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.generic_views.CreateAppEditText;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.CityAdapter;
import com.seltetix.create.app.v2.restaurant.adapter.LocationAdapter;
import com.seltetix.create.app.v2.restaurant.adapter.PickupLocationAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderDetailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements the time-set callback so the pickup time picker can report back through onTimeSet.
 * onCreateView casts the same hosting activity to both ModuleBaseActivity and
 * FoodCategoryActivity, so the host must be both.
 */
public class FoodCheckoutFragment extends BaseFragment implements TimePickerDialog.OnTimeSetListener  {
	private CreateAppEditText nameTv, emailTv, mobileTv, commentsTv,addressTv,pincodeTv;
	/**
	 * Today's date, formatted by setDateOnView. It is sent as the pickup date, so pickups are
	 * always for the current day.
	 */
	private String currentDate;
	private LinearLayout pickupDetailsLayout, deliveryDetailsLayout;
	private MaterialSpinner citySpinner, locationSpinner, pickupCitySpinner,pickupLocationSpinner;
	private Button cashOnDelivery, paypal, eGHL, vmoney;
	private SavedPreferences sp;
	private int deviceHeight, deviceWidth;
	private EditText timeEditText,dateEditText;
	private LocationModel locationModel;
	private GenericProgressDialog progressBar1;
	/**
	 * Null until onTimeSet accepts a time. After that it holds hour:minute:00 without zero
	 * padding, so 9:05 picked gives "9:5:00".
	 */
	private String pickupTime;
	private FoodOrderSubmittedModel foodOrderSubmitted;
	private MyOrderFragment orderFragments;
	/**
	 * Kept static rather than in fragment arguments, so every instance submits the coupon id and
	 * discount from the latest newInstance call.
	 */
	private static float discountValue;
	private static String couponId;
	private FoodStoreAvailableModel storeAvailableModel;
	private TextView minimumTime, storeAddressTV, tvEnterDeliveryAddressNote, tvPaymentOptions, tvSelfPickup;
	/**
	 * Payment codes. They are sent to the server as paymentBy in checkout and decide whether the
	 * payment web view opens and which URL path launchPayPalWeb builds.
	 */
	private final int COD = 0, PAYPAL = 1, EGHL = 2, VMONEY = 3;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	public static final String TIMEPICKER_TAG = "timepicker";
	/**
	 * Set by setDataOnViews just before it selects the prefilled city. The city spinner's listener
	 * then skips rebuilding the location adapter once, which keeps the prefilled location choice;
	 * the listener clears the flag again.
	 */
	private boolean isDataAvailable = false;
	/**
	 * Self-pickup lead time, parsed in initViews from the settings' hours:minutes string. It
	 * presets the time picker and sets the earliest pickup time that onTimeSet accepts.
	 */
	private int delayHours;
	private int delayMinutes;
	private String delayTime;

	private String appUserId;
	private String deviceId;
	/**
	 * Both must be non-empty for the eGHL button to go on to the store check; they are read from
	 * settings in initViews.
	 */
	private String merchantId = "", merchantPassword = "";

	/**
	 * Returns a new fragment but writes the coupon id and discount to static fields, so calling it
	 * again replaces the values that any existing instance will submit.
	 */
	public static Fragment newInstance(String couponId,float discount) {
		FoodCheckoutFragment fragment = new FoodCheckoutFragment();
		FoodCheckoutFragment.couponId = couponId;
		FoodCheckoutFragment.discountValue = discount;
		return fragment;
	}

	public FoodCheckoutFragment() {
	}

	/**
	 * Must be called before the view is created, because initViews reads settings and the
	 * self-pickup mode from this object. The later callbacks also read totals, taxes and mode from
	 * it.
	 */
	public void setVariables(MyOrderFragment orderFragments) {
		this.orderFragments = orderFragments;
	}

	/**
	 * Inflates the layout and starts loading. Preferences are fetched before initViews because it
	 * prefills fields from them, and the progress dialog is built before getLocations because that
	 * request is handed it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_food_checkout, container, false);
		sp = SavedPreferences.getInstance();
		deviceHeight = ((ModuleBaseActivity) getActivity()).deviceHeight;
		deviceWidth = ((ModuleBaseActivity) getActivity()).deviceWidth;
		setBackground(view, com.gc.materialdesign.R.id.content);
		ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity)getActivity());
		ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity)getActivity());
		initViews(view);
		initProgressBar();
		getLocations();
		return view;
	}

	private HashMap<String, String> getAutoFillAddressMap() {
		String relationId = GlobalSingleton.currentlyClicked;
		String appId = GlobalSingleton.currentlyRelationId;
		return ApiParameters.getFoodAutoFillAddressMap(relationId, appUserId, appId);
	}

	/**
	 * Requests the app user's saved address; a null response leaves the fields as initViews
	 * prefilled them. It is called only from the location callback, so locationModel is already
	 * set when setDataOnViews matches the city.
	 */
	private void getAutoFillAddressData() {
		ApiClient.RestaurantManagement.getFoodAutoFillAddress(getActivity(), progressBar1, getAutoFillAddressMap(),
				new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object response) {
						if(response!=null) {
							FoodAutoFillAddModel model = (FoodAutoFillAddModel) response;
							setDataOnViews(model);
						}
						progressBar1.cancel();
					}

					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialogOnFragment(getActivity(), true);
					}
				});
	}

	/**
	 * Fills name, mobile, address and pincode from the autofill info. It then finds the city whose
	 * name equals the saved city name, loads that city's locations into the location spinner and
	 * selects the matching location and city. Selections use index plus one because validateViews
	 * treats position 0 as nothing chosen. For example, the third city with its second location
	 * selects city position 3 and location position 2.
	 */
	private void setDataOnViews(FoodAutoFillAddModel model) {
		FoodAutoFillAddModel.Info info = model.getInfoInstance();
		if (info != null) {
			nameTv.setText(info.getName());
			mobileTv.setText(info.getMobile());
			addressTv.setText(info.getAddress());
			pincodeTv.setText(info.getPincode());

			if (locationModel != null && locationModel.getInfo() != null) {
				ArrayList<LocationModel.Info> cityList = locationModel.getInfo();
				for (int i = 0; i < cityList.size(); i++) {
					// Names are compared exactly with equals, so any difference in case or spacing
					// leaves the spinners unselected.
					if (cityList.get(i).getName().equals(info.getCityName())) {
						locationSpinner.setAdapter(new LocationAdapter(getActivity(), locationModel.getInfo().get(i)));
						ArrayList<LocationModel.Location> locationList = locationModel.getInfo().get(i).getLocations();
						for (int j = 0; j < locationList.size(); j++) {
							if (locationList.get(j).getLocation().equals(info.getLocationName())) {
								// Raised before setSelection on the city spinner so that its
								// listener does not replace the adapter just set here and lose the
								// location selection.
								isDataAvailable = true;
								locationSpinner.setSelection(j + 1);
								citySpinner.setSelection(i + 1);
							}
						}

					}

				}
			}

		}
	}

	/**
	 * Fetches the cities for the current relation. In self-pickup mode it wires the pickup city
	 * spinner to load that city's stores and show the chosen store's address. Otherwise it wires
	 * the delivery city spinner to load that city's locations. An empty city list shows a load
	 * error, but the autofill request still runs afterwards.
	 */
	private void getLocations() {
		ApiClient.RestaurantManagement.getLocations(getActivity(), progressBar1,
				GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object response) {
						if (response instanceof LocationModel) {
							FoodCheckoutFragment.this.locationModel = (LocationModel) response;
							if (locationModel.getInfo() != null && locationModel.getInfo().size() > 0) {
								if (orderFragments.isSelfPickup()) {
									pickupCitySpinner.setAdapter(new CityAdapter(getActivity(), locationModel.getInfo()));
									pickupCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
											// Listener positions index the city list directly, and
											// a negative position means no city, in which case the
											// store list is emptied.
											if (position >= 0) {
												pickupLocationSpinner.setAdapter(new PickupLocationAdapter(getActivity(),
														locationModel.getInfo().get(position).getStores()));

												pickupLocationSpinner
														.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
															@Override
															public void onItemSelected(AdapterView<?> parent, View view,
																	final int storePosition, long id) {
																// Shows the address of the selected store, using the
																// city index captured from the outer listener; a
																// negative store position clears and hides it.
																if (storePosition >= 0) {
																	storeAddressTV.setVisibility(View.VISIBLE);
																	storeAddressTV.setText(locationModel.getInfo().get(position)
																			.getStores().get(storePosition).getAddress());
																} else {
																	storeAddressTV.setText("");
																	storeAddressTV.setVisibility(View.GONE);
																}
															}

															@Override
															public void onNothingSelected(AdapterView<?> parent) {
															}
														});

											} else {
												pickupLocationSpinner.setAdapter(
														new PickupLocationAdapter(getActivity(), new ArrayList<LocationModel.Store>()));
											}
										}

										@Override
										public void onNothingSelected(AdapterView<?> parent) {
										}
									});
								} else {
									citySpinner.setAdapter(new CityAdapter(getActivity(), locationModel.getInfo()));
									citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
											// Skipped once after autofill so the adapter and
											// location chosen by setDataOnViews are kept.
											// Otherwise picking a city reloads its locations, and
											// a negative position loads an empty Info.
											if (!isDataAvailable) {
												if (position >= 0)
													locationSpinner
															.setAdapter(new LocationAdapter(getActivity(), locationModel.getInfo().get(position)));
												else
													locationSpinner.setAdapter(new LocationAdapter(getActivity(), new LocationModel().new Info()));
											}
											// Cleared on every selection, so only the first
											// selection after autofill is skipped.
											isDataAvailable = false;
										}

										@Override
										public void onNothingSelected(AdapterView<?> parent) {
										}
									});
								}
							} else {
								ApiClient.showErrorDialogOnFragment(getActivity(), true,
										getString(R.string.pickup_locations_load_error));
							}
							// Autofill runs only for a saved app user id, and only after locations
							// have loaded, because setDataOnViews needs locationModel to match
							// city and location names.
							appUserId = sp.getStringValue("app_user_id");
							if (!TextUtils.isEmpty(appUserId)) {
								getAutoFillAddressData();
							}

						}
					}

					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialogOnFragment(getActivity(), true);
					}
				});
	}

	/**
	 * Non-cancellable loading dialog shared by every request on this screen.
	 */
	private void initProgressBar() {
		progressBar1 = new GenericProgressDialog(getActivity());
		progressBar1.setCanceledOnTouchOutside(false);
		progressBar1.setCancelable(false);
		progressBar1.setMessage(getString(R.string.loading));
	}

	/**
	 * Checks fields in a fixed order and marks only the first failing one, so the user sees one
	 * problem per tap. Pickup city, store and time are required only in self-pickup mode; address,
	 * location, city and pincode only for delivery. Returns true only when every applicable check
	 * passes.
	 */
	private boolean validateViews() {
		boolean isFieldEmpty = false;

		// Spinner position 0 counts as nothing chosen, which is why checkout later subtracts 1
		// when reading the selected item.
		if (orderFragments.isSelfPickup() && pickupCitySpinner.getSelectedItemPosition() <= 0) {
			pickupCitySpinner.setError(getString(R.string.city_error));
		} else if (orderFragments.isSelfPickup() && pickupLocationSpinner.getSelectedItemPosition() <= 0) {
			pickupLocationSpinner.setError(getString(R.string.reservation_location));
		} else if (orderFragments.isSelfPickup() && TextUtils.isEmpty(timeEditText.getText())) {
			timeEditText.setError(getString(R.string.timepickup_error));
		} else if (TextUtils.isEmpty(nameTv.getText())) {
			nameTv.setError(getString(R.string.name_required));
		} else if (TextUtils.isEmpty(mobileTv.getText())) {
			mobileTv.setError(getString(R.string.mobile_error));
		} else if (mobileTv.getText().toString().length() < 6 || mobileTv.getText().toString().length() > 12) {
			mobileTv.setError(getString(R.string.mobile_length_error));
		} else if (TextUtils.isEmpty(emailTv.getText())) {
			emailTv.setError(getString(R.string.email_required));
		} else if (!isValidEmail(emailTv.getText().toString())) {
			emailTv.setError(getString(R.string.valid_email_required));
		} else if (!orderFragments.isSelfPickup() && TextUtils.isEmpty(addressTv.getText())) {
			addressTv.setError(getString(R.string.addressRequired));
		} else if (!orderFragments.isSelfPickup() && locationSpinner.getSelectedItemPosition() <= 0) {
			locationSpinner.setError(getString(R.string.reservation_location));
		} else if (!orderFragments.isSelfPickup() && citySpinner.getSelectedItemPosition() <= 0) {
			citySpinner.setError(getString(R.string.city_error));
		} else if (!orderFragments.isSelfPickup() && (TextUtils.isEmpty(pincodeTv.getText())
				|| pincodeTv.getText().toString().length() < 5)) {
			// Reached when the pincode is empty or shorter than 5 characters; any longer value
			// passes.
			pincodeTv.setError(getString(R.string.pincode_error));
		} else {
			isFieldEmpty = true;
		}
		return isFieldEmpty;
	}

	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target.toString().trim()).matches();
		}
	}

	/**
	 * Binds views and prefills name, mobile, email and address from saved preferences with the
	 * cursor at the end. It then styles the payment buttons, parses the self-pickup delay and
	 * shows the pickup or delivery section depending on mode. It reads orderFragments, so
	 * setVariables must have run first.
	 */
	private void initViews(final View view) {
		this.pickupDetailsLayout = (LinearLayout) view.findViewById(R.id.rv1);
		this.deliveryDetailsLayout = (LinearLayout) view.findViewById(R.id.address_details);
		timeEditText = (EditText) view.findViewById(R.id.time_text_view);
		dateEditText = (EditText) view.findViewById(R.id.date_text_view);
		nameTv = (CreateAppEditText) view.findViewById(R.id.name);
		nameTv.setText(sp.getUserName());
		nameTv.setSelection(nameTv.getText().length());
		mobileTv = (CreateAppEditText) view.findViewById(R.id.mobile_no);
		mobileTv.setText(sp.getUserContact());
		mobileTv.setSelection(mobileTv.getText().length());
		emailTv = (CreateAppEditText) view.findViewById(com.google.android.gms.R.id.email);
		emailTv.setText(sp.getUserEmail());
		emailTv.setSelection(emailTv.getText().length());
		addressTv = (CreateAppEditText) view.findViewById(R.id.address);
		addressTv.setText(sp.getUserAddress());
		addressTv.setSelection(addressTv.getText().length());
		pincodeTv = (CreateAppEditText) view.findViewById(R.id.pincode);
		commentsTv = (CreateAppEditText) view.findViewById(R.id.comments);
		minimumTime = (TextView) view.findViewById(R.id.minimum_time);
		tvEnterDeliveryAddressNote = (TextView) view.findViewById(R.id.tvEnterDeliveryAddressNote);
		storeAddressTV = (TextView) view.findViewById(R.id.store_address);
		tvPaymentOptions = (TextView) view.findViewById(R.id.tvPaymentOptions);
		citySpinner = (MaterialSpinner) view.findViewById(R.id.city_spinner);
		locationSpinner = (MaterialSpinner) view.findViewById(R.id.location_spinner);
		pickupCitySpinner = (MaterialSpinner) view.findViewById(R.id.pickup_city_spinner);
		pickupLocationSpinner = (MaterialSpinner) view.findViewById(R.id.pickup_location_spinner);

		cashOnDelivery = (Button) view.findViewById(R.id.cod);
		tvSelfPickup = (TextView) view.findViewById(R.id.tvSelfPickup);

		// Colors come from the app config as color strings; Color.parseColor throws
		// IllegalArgumentException on a value it cannot parse.
		cashOnDelivery.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
		cashOnDelivery.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
		// Text size is fitted to 4 percent of device height; a 2000 px tall screen gives a target
		// of 80 px for determineTextSize.
		cashOnDelivery.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(cashOnDelivery.getTypeface(),
				(int) (deviceHeight * 0.040000003F)));
		cashOnDelivery.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
		paypal = (Button) view.findViewById(R.id.payal);
		paypal.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(paypal.getTypeface(),
				(int) (deviceHeight * 0.040000003F)));
		paypal.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		eGHL = (Button) view.findViewById(R.id.eghl_button);
		eGHL.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eGHL.getTypeface(),
				(int) (deviceHeight * 0.040000003F)));
		eGHL.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		vmoney = (Button) view.findViewById(R.id.vmoney_button);
		vmoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(vmoney.getTypeface(),
				(int) (deviceHeight * 0.040000003F)));
		vmoney.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		nameTv.setTypeface(TypefaceUtil.getTypeFace());
		emailTv.setTypeface(TypefaceUtil.getTypeFace());
		commentsTv.setTypeface(TypefaceUtil.getTypeFace());
		pincodeTv.setTypeface(TypefaceUtil.getTypeFace());
		addressTv.setTypeface(TypefaceUtil.getTypeFace());
		tvSelfPickup.setTypeface(TypefaceUtil.getTypeFace());
		mobileTv.setTypeface(TypefaceUtil.getTypeFace());
		tvPaymentOptions.setTypeface(TypefaceUtil.getTypeFace());
		minimumTime.setTypeface(TypefaceUtil.getTypeFace());
		storeAddressTV.setTypeface(TypefaceUtil.getTypeFace());
		delayTime = orderFragments.getSettingModel().getInfo().getSelfPickupDelayTime();

		// A value such as "01:30" gives a delay of 1 hour 30 minutes, and a string without a colon
		// gives zero delay. Non-numeric parts make Integer.parseInt throw.
		String[] strings = delayTime.split(":");

		if (strings.length >= 2) {
			delayHours = Integer.parseInt(strings[0]);
			delayMinutes = Integer.parseInt(strings[1]);
		} else {
			delayHours = 0;
			delayMinutes = 0;
		}

		setDateOnView();
		merchantId = orderFragments.getSettingModel().getInfo().getMerchantId();
		merchantPassword = orderFragments.getSettingModel().getInfo().getMerchantPassword();


		// Self-pickup shows the pickup section and the pay-on-pickup label on the cash button;
		// delivery shows the address section and the cash-on-delivery label. minimumTime is hidden
		// in both branches.
		if (orderFragments.isSelfPickup()) {
			pickupDetailsLayout.setVisibility(View.VISIBLE);
			deliveryDetailsLayout.setVisibility(View.GONE);
			tvEnterDeliveryAddressNote.setText(getResources().getString(R.string.enter_user_details));
			minimumTime.setVisibility(View.GONE);
			cashOnDelivery.setText(getString(R.string.cop_icon));
			cashOnDelivery.setTypeface(TypefaceUtil.getTypeFace());
		} else {
			pickupDetailsLayout.setVisibility(View.GONE);
			deliveryDetailsLayout.setVisibility(View.VISIBLE);
			minimumTime.setVisibility(View.GONE);
			cashOnDelivery.setText(getString(R.string.cod_icon));
			cashOnDelivery.setTypeface(TypefaceUtil.getTypeFace());
		}

		tvEnterDeliveryAddressNote.setTypeface(TypefaceUtil.getTypeFace());
		// Each payment button is visible only when its settings flag equals "1", ignoring case.
		if (orderFragments.getSettingModel() != null
				&& orderFragments.getSettingModel().getInfo().getCashOnDelivery().equalsIgnoreCase("1"))
			cashOnDelivery.setVisibility(View.VISIBLE);
		else {
			cashOnDelivery.setVisibility(View.GONE);
		}

		if (orderFragments.getSettingModel() != null
				&& orderFragments.getSettingModel().getInfo().getPayPal().equalsIgnoreCase("1")) {
			paypal.setVisibility(View.VISIBLE);
		} else {
			paypal.setVisibility(View.GONE);
		}

		if (orderFragments.getSettingModel() != null
				&& orderFragments.getSettingModel().getInfo().getIsEghl().equalsIgnoreCase("1")) {
			eGHL.setVisibility(View.VISIBLE);
			merchantId = orderFragments.getSettingModel().getInfo().getMerchantId();
			merchantPassword = orderFragments.getSettingModel().getInfo().getMerchantPassword();
		} else {
			eGHL.setVisibility(View.GONE);
		}

		if (orderFragments.getSettingModel() != null
				&& orderFragments.getSettingModel().getInfo().getIsVmoney().equalsIgnoreCase("1")) {
			vmoney.setVisibility(View.VISIBLE);

		} else {
			vmoney.setVisibility(View.GONE);
		}

		if (orderFragments.getSettingModel() != null
				&& !TextUtils.isEmpty(orderFragments.getSettingModel().getInfo().getMinimumDeliveryTime())) {
			minimumTime.setText(
					getHoursMinutesFormat(orderFragments.getSettingModel().getInfo().getMinimumDeliveryTime()));
		}

		setListeners();
	}

	/**
	 * Stores today's year, month and day for onTimeSet, which builds the picked pickup moment on
	 * this date. The month is Calendar's zero-based value and is passed back to Calendar.set
	 * unchanged.
	 */
	private void setDateOnView() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		currentDate = DataConstants.format_date(mDay, mMonth, mYear, false);
		dateEditText.setText(currentDate);
	}

	/**
	 * Builds a delivery-time sentence from the hour and minute fields of the parsed date, leaving
	 * out zero parts. A value parsed to 1 hour 30 minutes yields "Delivery might take upto 1 hour
	 * 30 mins from the time of order confirmation."
	 */
	private String getHoursMinutesFormat(String orderDate) {
		Date createDate = new Date();
		StringBuilder builder = new StringBuilder();
		builder.append("Delivery might take upto ");

		// If parsing fails, createDate keeps the current time, so the hours and minutes shown are
		// those of now.
		try {
			createDate = Utility.getDateInstance(orderDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (createDate.getHours() > 0) {

			if (createDate.getHours() == 1) {
				builder.append(createDate.getHours() + " hour ");
			} else {
				builder.append(createDate.getHours() + " hours ");
			}
		}

		if (createDate.getMinutes() > 0) {
			if (createDate.getMinutes() == 1) {
				builder.append(createDate.getMinutes() + " min");
			} else {
				builder.append(createDate.getMinutes() + " mins");
			}
		}

		builder.append(" from the time of order confirmation.");

		return builder.toString();
	}

	/**
	 * Each payment button validates the form first. PayPal also needs a business id, and eGHL a
	 * merchant id and password; without them a dialog flagged not cancelable is shown instead of
	 * contacting the store.
	 */
	private void setListeners() {
		timeEditText.setOnClickListener(timeClickListener);
		cashOnDelivery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Store availability is checked before any order is created.
				if (validateViews())
					isStoreOpen(COD);
			}
		});

		paypal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateViews()) {
					if (TextUtils.isEmpty(orderFragments.getSettingModel().getInfo().getPaypalBusinessId())) {
						Bundle bundle = new Bundle();
						bundle.putString("message", getString(R.string.paypal_error));
						bundle.putBoolean("cancelable", false);
						GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
					} else {
						isStoreOpen(PAYPAL);
					}
				}
			}
		});

		eGHL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateViews()) {
					if (TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(merchantPassword)) {
						Bundle bundle = new Bundle();
						bundle.putString("message", getString(R.string.payment_eghl_error));
						bundle.putBoolean("cancelable", false);
						GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
					} else {
						isStoreOpen(EGHL);
					}
				}
			}
		});

		vmoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					isStoreOpen(VMONEY);
				}
			}
		});
	}

	// Opens the time picker preset to the current time plus the self-pickup delay
	private View.OnClickListener timeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Calendar calendar = Calendar.getInstance();
			int hour;
			int minute;

			// Adds the delay to the current time. When the minutes pass 59, the minute is reduced
			// by 59 and an extra hour is carried.
			if ((calendar.get(Calendar.MINUTE) + delayMinutes) > 59) {
				minute = (calendar.get(Calendar.MINUTE) + delayMinutes) - 59;
				hour = calendar.get(Calendar.HOUR_OF_DAY) + delayHours + 1;

			} else {
				hour = calendar.get(Calendar.HOUR_OF_DAY) + delayHours;
				minute = calendar.get(Calendar.MINUTE) + delayMinutes;
			}

			// Opens the picker with this fragment as the listener, so the chosen time arrives in
			// onTimeSet; the picker stays open after a minute is tapped.
			TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(FoodCheckoutFragment.this, hour,
					minute, false, false);
			timePickerDialog.setCloseOnSingleTapMinute(false);
			timePickerDialog.show(getActivity().getFragmentManager(), TIMEPICKER_TAG);
		}
	};

	/**
	 * Builds the order from the form and the cart and posts it. Delivery fields are blanked in
	 * pickup mode and pickup fields are blanked for delivery, so the request always carries both
	 * sections. On success, cash orders with status "1" clear the cart and show the confirmation.
	 * PayPal, eGHL and Vmoney orders open the payment web view, and the cart is cleared only when
	 * onActivityResult reports success.
	 */
	private void checkout(int paidBy) {
		FoodOrderSubmitModel foodOrderSubmitModel = new FoodOrderSubmitModel();
		FoodOrderSubmitModel.User user = foodOrderSubmitModel.getNewUserInstance();
		if (!orderFragments.isSelfPickup()) {
			user.setAddress(addressTv.getText().toString());
			// Subtracts 1 from the selected position because position 0 is the unselected state,
			// matching the checks in validateViews.
			user.setCityName(((LocationModel.Info) citySpinner
					.getItemAtPosition(citySpinner.getSelectedItemPosition() - 1)).getName());
			user.setLocationName(((LocationModel.Location) locationSpinner
					.getItemAtPosition(locationSpinner.getSelectedItemPosition() - 1)).getLocation());
			user.setPinCode(pincodeTv.getText().toString());
		} else {
			user.setAddress("");
			user.setCityName("");
			user.setLocationName("");
			user.setPinCode("");
		}
		user.setComments(commentsTv.getText().toString());
		user.setEmail(emailTv.getText().toString());
		user.setMobileNo(mobileTv.getText().toString());
		user.setName(nameTv.getText().toString());
		foodOrderSubmitModel.setSelfPickup(orderFragments.isSelfPickup());
		if (orderFragments.isSelfPickup()) {
			FoodOrderSubmitModel.PickupDetails pickupDetails = foodOrderSubmitModel.getNewPickupDetailsInstance();
			pickupDetails.setCityId(((LocationModel.Info) pickupCitySpinner
					.getItemAtPosition(pickupCitySpinner.getSelectedItemPosition() - 1)).getCityId());

			pickupDetails.setCityName(((LocationModel.Info) pickupCitySpinner
					.getItemAtPosition(pickupCitySpinner.getSelectedItemPosition() - 1)).getName());

			pickupDetails.setStoreId(((LocationModel.Store) pickupLocationSpinner
					.getItemAtPosition(pickupLocationSpinner.getSelectedItemPosition() - 1)).getStoreId());

			pickupDetails.setStoreLocation(((LocationModel.Store) pickupLocationSpinner
					.getItemAtPosition(pickupLocationSpinner.getSelectedItemPosition() - 1)).getLocation());

			pickupDetails.setStoreAddress(((LocationModel.Store) pickupLocationSpinner
					.getItemAtPosition(pickupLocationSpinner.getSelectedItemPosition() - 1)).getAddress());

			pickupDetails.setPickupTime(pickupTime);
			pickupDetails.setPickupDate(currentDate);

			foodOrderSubmitModel.setPickupDetails(pickupDetails);

		} else {

			FoodOrderSubmitModel.PickupDetails pickupDetails = foodOrderSubmitModel.getNewPickupDetailsInstance();
			pickupDetails.setCityId("");
			pickupDetails.setCityName("");
			pickupDetails.setStoreId("");
			pickupDetails.setStoreLocation("");
			pickupDetails.setStoreAddress("");
			pickupDetails.setPickupTime("");
			pickupDetails.setPickupDate("");
			foodOrderSubmitModel.setPickupDetails(pickupDetails);

		}
		// IDR amounts are rounded to whole units with Math.round, so 15499.6 becomes 15500. Other
		// currencies go through Utility.round as text and are parsed back to float.
		if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
			foodOrderSubmitModel.setTaxes(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getTaxes()))));
			foodOrderSubmitModel.setSubTotal(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getSubTotal()))));
			foodOrderSubmitModel.setGrandTotal(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getGrandTotal()))));
			foodOrderSubmitModel.setDeliveryCharge(Float.parseFloat(Utility.round(String.valueOf(orderFragments.getDeliveryCharges()))));
		} else {
			foodOrderSubmitModel.setTaxes(Math.round(orderFragments.getTaxes()));
			foodOrderSubmitModel.setSubTotal(Math.round(orderFragments.getSubTotal()));
			foodOrderSubmitModel.setGrandTotal(Math.round(orderFragments.getGrandTotal()));
			foodOrderSubmitModel.setDeliveryCharge(Math.round(orderFragments.getDeliveryCharges()));
		}

		// Coupon and discount come from the static fields set by newInstance.
		foodOrderSubmitModel.setCouponId(couponId);
		foodOrderSubmitModel.setDiscount(discountValue);
		foodOrderSubmitModel.setOrderDetails(getOrderDetails());
		foodOrderSubmitModel.setPaymentBy(paidBy);
		foodOrderSubmitModel.setTaxDetail(orderFragments.getTaxModelArrayList());
		foodOrderSubmitModel.setUser(user);
		foodOrderSubmitModel.setDeviceId(Utility.getDeviceId(getActivity()));
		foodOrderSubmitModel.setRelationId(GlobalSingleton.currentlyRelationId);
		foodOrderSubmitModel.setCouponReedemEmailId(SavedPreferences.getInstance().getUserEmail());
		foodOrderSubmitModel.setCurrency(globalSingleton.getAppConfigModel().getCurrency());
		foodOrderSubmitModel.setAppUserId(sp.getStringValue("app_user_id"));

		ApiClient.RestaurantManagement.submitOrder(getActivity(), progressBar1, foodOrderSubmitModel,
				new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object response) {
						// Analytics logs every parsed response, flagged true when the status is
						// "1". Failures log the top-level message instead of the info message.
						if (response instanceof FoodOrderSubmittedModel) {
							foodOrderSubmitted = (FoodOrderSubmittedModel) response;

							// For currencies other than IDR, the grand total is logged as the
							// double form of its string, so 12.5 becomes "12.5"; IDR amounts go
							// through Utility.round.
							String orderAmount = String.valueOf(orderFragments.getGrandTotal());
							String orderTotalAmount = "";

							if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
								double orderAmountDouble = Double.parseDouble(orderAmount);
								orderTotalAmount += orderAmountDouble;
							} else {
								orderTotalAmount = Utility.round(String.valueOf(orderFragments.getGrandTotal()));
							}
							if (foodOrderSubmitted.getStatus().equalsIgnoreCase("1")) {
								MixPanelAnalytics.submitFoodPlaceOrderData(
										foodOrderSubmitted.getInfo().getOrderNumber(),
										getString(com.wang.avi.R.string.app_name),
										orderTotalAmount,
										MixPanelAnalytics.getCurrentDate(),
										true,
										foodOrderSubmitted.getInfo().getMessage());

							} else {
								MixPanelAnalytics.submitFoodPlaceOrderData(
										foodOrderSubmitted.getInfo().getOrderNumber(),
										getString(com.wang.avi.R.string.app_name),
										orderTotalAmount,
										MixPanelAnalytics.getCurrentDate(),
										false,
										foodOrderSubmitted.getMessage());
							}

						}

						// Any other response type shows a generic error and stops before payment
						// routing.
						if (!(response instanceof FoodOrderSubmittedModel)) {
							ApiClient.showErrorDialogOnFragment(getActivity(), false);
							return;
						}
						// Online payment orders open the web view whenever info is present,
						// whatever the status; only cash orders check the status here.
						if (paidBy == PAYPAL) {
							if (foodOrderSubmitted.getInfo() != null) {
								launchPayPalWeb(foodOrderSubmitted.getInfo().getOrderNumber(), PAYPAL);
							}
						} else if (paidBy == EGHL) {
							if (foodOrderSubmitted.getInfo() != null) {
								launchPayPalWeb(foodOrderSubmitted.getInfo().getOrderNumber(), EGHL);
							}
						} else if (paidBy == VMONEY) {
							if (foodOrderSubmitted.getInfo() != null) {
								launchPayPalWeb(foodOrderSubmitted.getInfo().getOrderNumber(), VMONEY);

							}
						} else if (foodOrderSubmitted.getStatus().equalsIgnoreCase("1")) {
							clearUserCart();
							showMessageDialog();
						} else {
							ApiClient.showErrorDialogOnFragment(getActivity(), false, TextUtils.isEmpty(foodOrderSubmitted.getMessage())
									? getString(R.string.error_message) : foodOrderSubmitted.getMessage());
						}
					}

					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialogOnFragment(getActivity(), false);
					}
				});
	}

	/**
	 * Asks the server whether the store is open now, passing no time, and only then runs checkout
	 * with the given payment code. A closed store shows a message and nothing is submitted; a
	 * response of another type does nothing.
	 */
	private void isStoreOpen(final int paidBy) {
		ApiClient.RestaurantManagement.getStoreSchedule(getActivity(), progressBar1,
				GlobalSingleton.currentlyRelationId, null, new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object response) {
						if (response instanceof FoodStoreAvailableModel) {
							storeAvailableModel = (FoodStoreAvailableModel) response;
							if (storeAvailableModel.getInfo().getIsStoreAvailable()) {
								checkout(paidBy);
							} else {
								ApiClient.showErrorDialogOnFragment(getActivity(), false, getResources().getString(R.string.check_store));
							}
						}
					}

					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialogOnFragment(getActivity(), false);
					}
				});
	}

	/**
	 * Resets the shared cart held by FoodOrderUtil; it is called only after an order is confirmed.
	 */
	private void clearUserCart() {
		FoodOrderUtil.getInstance().resetData();

	}

	/**
	 * Shows the order number and the server message in a dialog that cannot be cancelled, so the
	 * OK button, which moves to order history, is the only way out. It needs foodOrderSubmitted
	 * with info, which checkout sets.
	 */
	private void showMessageDialog() {
		String message = getResources().getString(R.string.your_order_no)
				+ foodOrderSubmitted.getInfo().getOrderNumber() + "\n" + foodOrderSubmitted.getInfo().getMessage();
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout);
		dialog.setTitle(R.string.messageText);
		dialog.setCancelable(false);
		TextView tv = (TextView) dialog.findViewById(R.id.textView1);
		Button btn = (Button) dialog.findViewById(R.id.button1);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				redirectToOrderHistory();
				dialog.dismiss();
			}
		});
		tv.setText(message);
		dialog.show();
	}

	/**
	 * Request code 100 matches launchPayPalWeb. Only RESULT_OK clears the cart and shows the
	 * confirmation, so a cancelled payment keeps the cart.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				clearUserCart();
				showMessageDialog();
			}
		}
	}

// *************************************************************** //
// return user to the food order history on click of ok button
// ******************************************************** //

	private void redirectToOrderHistory() {
		// Two back stack transactions are popped before the history fragment is added to
		// fragment_container.
		getActivity().getSupportFragmentManager().popBackStack();
		getActivity().getSupportFragmentManager().popBackStack();
		Fragment fragment = FoodOrderHistoryFragment.newInstance();
		((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, fragment);
		Log.d("OrderSubmitted", foodOrderSubmitted.getInfo().getOrderNumber() + foodOrderSubmitted.getInfo().getMessage());
	}

// *********************************************************** //
// Launch web view for Paypal, EGHL and Vmoney, pass parameters to launch these
// ************************************************************* //

	private void launchPayPalWeb(String orderNumber, int payment) {
		// Builds the payment URL from the order number and opens it in PaypalWebViewActivity.
		// PayPal gives the base URL, the order number, then /business_id/ID/payment_method/paypal.
		// eGHL appends /payment_method/EGHL. Any other code appends the Vmoney path with
		// application_id and app_user_id. The URL travels as the postData extra with food set to
		// true, and the result returns to onActivityResult under code 100.
		StringBuilder orderPlaceUrlBuilder = new StringBuilder();
		try {
			orderPlaceUrlBuilder
					.append(ApiClient.FOOD_PAYMENT_API_URL + orderNumber);
			if (payment == COD) {
				orderPlaceUrlBuilder.append("/");
				orderPlaceUrlBuilder.append("payment_method/");
				orderPlaceUrlBuilder.append("COD");
			} else if (payment == EGHL) {
				orderPlaceUrlBuilder.append("/");
				orderPlaceUrlBuilder.append("payment_method/");
				orderPlaceUrlBuilder.append("EGHL");
			} else if (payment == PAYPAL) {
				orderPlaceUrlBuilder.append("/");
				orderPlaceUrlBuilder.append("business_id/");
				orderPlaceUrlBuilder.append(orderFragments.getSettingModel().getInfo().getPaypalBusinessId());
				orderPlaceUrlBuilder.append("/");
				orderPlaceUrlBuilder.append("payment_method/");
				orderPlaceUrlBuilder.append("paypal");
			} else {
				orderPlaceUrlBuilder.append("/");
				orderPlaceUrlBuilder.append("payment_method/");
				orderPlaceUrlBuilder.append("Vmoney");
				orderPlaceUrlBuilder.append("/application_id/" + ApiParameters.getAppId(getActivity()));
				orderPlaceUrlBuilder.append("/app_user_id/" + ApiParameters.getAppUserId(getActivity()));
			}
			Intent intent = new Intent(getActivity(), PaypalWebViewActivity.class);
			intent.putExtra("postData", orderPlaceUrlBuilder.toString());
			intent.putExtra("food", true);
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts each cart entry from MyOrderFragment's static map into a submit OrderModel by
	 * serializing it to JSON with Gson and reading it back. Only fields whose JSON names match
	 * carry over; the rest keep their defaults. Entries follow the map's value iteration order,
	 * and an empty cart yields an empty list.
	 */
	private ArrayList<FoodOrderSubmitModel.OrderModel> getOrderDetails() {
		Gson gson = new Gson();
		ArrayList<FoodOrderSubmitModel.OrderModel> orderDetails = new ArrayList<FoodOrderSubmitModel.OrderModel>();
		ArrayList<FoodOrderDetailModel> foodOrderDetailModels = new ArrayList<FoodOrderDetailModel>();

		for (FoodOrderDetailModel model : MyOrderFragment.getOrderDetailModels().values()) {
			foodOrderDetailModels.add(model);
		}

		for (FoodOrderDetailModel detailModel : foodOrderDetailModels) {
			FoodOrderSubmitModel.OrderModel orderModel = gson.fromJson(gson.toJson(detailModel),
					FoodOrderSubmitModel.OrderModel.class);
			orderDetails.add(orderModel);
		}

		return orderDetails;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.make_payment);
	}

	/**
	 * Receives the picked time and shows it. The time is accepted only if it is later than now
	 * plus the pickup delay and the store confirms it is open then. For example, at 10:00 with a
	 * 0:30 delay the earliest moment is 10:30: picking 10:30 builds 10:31 for the comparison and
	 * passes, while picking 10:28 builds 10:29, which is earlier, and is rejected.
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		timeEditText.setError(null);
		timeEditText.setError(null);
		timeEditText.setText(DataConstants.format_time(hourOfDay, minute, 0, true));

		mHour = hourOfDay;
		mMinute = minute;
		// Calendar is lenient by default, so minutes or hours pushed past their range by the delay
		// roll into the next hour or day.
		Calendar deliveryCalendar = Calendar.getInstance();
		deliveryCalendar.set(Calendar.SECOND, 0);
		deliveryCalendar.set(Calendar.MINUTE, (deliveryCalendar.get(Calendar.MINUTE) + delayMinutes));
		deliveryCalendar.set(Calendar.HOUR_OF_DAY, (deliveryCalendar.get(Calendar.HOUR_OF_DAY) + delayHours));

//        Convert to check current date time and time selected by user
		Calendar c = Calendar.getInstance();
		// Builds the picked time on the date stored by setDateOnView, plus one minute, so a pick
		// equal to the earliest allowed minute still falls after it.
		c.set(mYear, mMonth, mDay, mHour, mMinute + 1, 0);

		if (deliveryCalendar.before(c)) {
			// Asks whether the store is open at the picked time, which is sent as hour:minute
			// without padding.
			ApiClient.RestaurantManagement.getStoreSchedule(getActivity(), progressBar1,
					GlobalSingleton.currentlyRelationId, hourOfDay + ":" + minute, new ApiInterface.OnComplete() {
						@Override
						public void onSuccess(Object response) {
							if (response instanceof FoodStoreAvailableModel) {
								storeAvailableModel = (FoodStoreAvailableModel) response;
								if (storeAvailableModel.getInfo().getIsStoreAvailable()) {
									// Only a confirmed time sets pickupTime. The rejection paths
									// null it and clear the field text, because validateViews
									// checks the text, not pickupTime.
									pickupTime = hourOfDay + ":" + (minute) + ":00";
									timeEditText.setError(null);
									timeEditText.setError(null);
								} else {
									pickupTime = null;
									AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									builder.setMessage(R.string.store_close_error);
									builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											timeEditText.setText("");
											dialog.dismiss();
										}
									});
									builder.show();
									timeEditText.setError(getString(R.string.validTimeRequired));
								}
							}
						}

						@Override
						public void onError(RestError error) {
							// A failed availability request rejects the time the same way as a
							// closed store.
							pickupTime = null;
							timeEditText.setText("");
							timeEditText.setError(getString(R.string.validTimeRequired));
							ApiClient.showErrorDialogOnFragment(getActivity(), false);
						}
					});

		} else {
			// The pick is too early: the time is dropped, the user is told past times are not
			// allowed, and the field is cleared when OK is tapped.
			pickupTime = null;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.pastTimeNotAllowed));
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					timeEditText.setText("");
					dialog.dismiss();
				}
			});
			builder.show();

			timeEditText.setError(getString(R.string.validTimeRequired));
		}
	}


}
