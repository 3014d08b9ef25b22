/*
 * Shows one real-estate property: it builds the screen, requests the property's details by id
 * through ApiClient, and fills the HTML description WebView and the image pager when the response
 * reaches onSuccess. onCreateView runs init and looks up the pager before calling
 * getPropertyDescription, so the views the response handlers use already exist. propertyDetail
 * stays null until a successful response, and the contact, map and call-dialog paths check it or
 * rely on it having loaded. The buttons lead to a call confirmation, the appointment screen, or a
 * map route screen once location providers are on, and the WebView is paused and resumed along
 * with the fragment.
 */
package com.seltetix.create.app.v2.realestate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;
import com.seltetix.create.app.v2.realestate.model.PropertyDetailModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.utility.WebViewClient;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PropertyDescriptionFragment extends BaseFragment implements ApiInterface.OnComplete {

	private FrameLayout frameLayout;
	private ViewPager mPager;
	private String propertyId;
	/**
	 * Null until onSuccess accepts a response whose status is "1"; the contact and map actions
	 * check it before use.
	 */
	private PropertyDetailModel.DetailModel propertyDetail;
	private View containerView;
	private Button descriptionRealEstateButton;
	private Button mapButton;
	private WebView detailWebView;
	/**
	 * Ids handed to showDialog to pick which AlertDialog to build; the two values only need to
	 * differ.
	 */
	private static final int call_confirm_dialog = 6;
	private static final int not_available_dialog = 9;
	/**
	 * Replaced by the response's image list on success; an empty list shows a fixed background
	 * instead of the pager.
	 */
	private ArrayList<ZoomImageModel> imageArrayList;

	/**
	 * The id is kept both in the field and in the arguments Bundle; the framework restores
	 * arguments when it recreates the fragment but not the field, so onCreateView reads the id
	 * back from the Bundle.
	 */
	public static Fragment newInstance(Activity context, String propertyId) {
		Bundle bundle = new Bundle();
		PropertyDescriptionFragment fragment = new PropertyDescriptionFragment();
		fragment.propertyId = propertyId;
		bundle.putString("propertyId", propertyId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*
		 * For showing Property description.
		 */
		containerView = inflater.inflate(
				R.layout.activity_realestate_description, null);

		Button contactUsButton = (Button) containerView
				.findViewById(R.id.real_estate_cotnact_us_button);
		Button appointmentButton = (Button) containerView
				.findViewById(R.id.real_estate_appointment_button);

		// Text size is a fraction of the inherited deviceHeight: on a 1920 px tall screen,
		// (int)(0.030000001F * 1920) = 57 px is the target passed to determineTextSize, and the
		// result is applied in raw pixels.
		contactUsButton
				.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								contactUsButton.getTypeface(),
								(int) (0.030000001F * deviceHeight)));

		appointmentButton
				.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								appointmentButton.getTypeface(),
								(int) (0.030000001F * deviceHeight)));

		ViewUtility.setButton(contactUsButton,
				R.drawable.sumbit_button_simple,
				R.drawable.submit_button_hover, 0);
		// Button height is a tenth of deviceHeight, e.g. 192 px on a 1920 px tall screen.
		ViewUtility.setButtonDimension(contactUsButton, 0, 5, 5, 0,
				(int) (0.1F * deviceHeight));

		ViewUtility.setButton(appointmentButton,
				R.drawable.sumbit_button_simple,
				R.drawable.submit_button_hover, 0);
		ViewUtility.setButtonDimension(appointmentButton, 0, 5, 5, 0,
				(int) (0.1F * deviceHeight));

		contactUsButton.setOnClickListener(contactUsListner);

		appointmentButton.setOnClickListener(appointmentListener);

		// init runs before getPropertyDescription so detailWebView and the map button exist when
		// the response arrives.
		init();

		mPager = (ViewPager) containerView.findViewById(R.id.pager);
		frameLayout = (FrameLayout) containerView
				.findViewById(R.id.pager_relative_layout);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPager
				.getLayoutParams();
		// The pager and its frame are both set to 0.65 of deviceWidth, e.g. 702 px on a 1080 px
		// wide screen, so image height follows screen width.
		params.height = (int) (0.65F * deviceWidth);
		mPager.setLayoutParams(params);

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frameLayout
				.getLayoutParams();
		params2.height = (int) (0.65F * deviceWidth);
		frameLayout.setLayoutParams(params2);

		RelativeLayout relativeLayout = (RelativeLayout) containerView
				.findViewById(R.id.pager_relative_layout_root);

		// Same id as frameLayout, so this is the view already sized above.
		FrameLayout frameLayout2 = (FrameLayout) containerView
				.findViewById(R.id.pager_relative_layout);

		ParallaxScrollView scrollView = (ParallaxScrollView) containerView
				.findViewById(R.id.menuDescParallaxScrollView);
		// The frame is detached from its layout parent first because an Android view can have only
		// one parent; the scroll view then hosts it as the parallax header.
		relativeLayout.removeView(frameLayout2);
		scrollView.setParallaxView(frameLayout2);

		// The argument value wins, with the field as fallback when the key is absent.
		if (getArguments() != null) {
			propertyId = getArguments().getString("propertyId", propertyId);
		}
		// Starts the asynchronous request; its result arrives in onSuccess or onError.
		getPropertyDescription();

		return containerView;
	}

	private View.OnClickListener contactUsListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean callingEnabled = false;
			TelephonyManager telMgr = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);

			int simState = telMgr.getPhoneType();
			// Only PHONE_TYPE_NONE, meaning no telephony radio, disables calling; GSM, CDMA and
			// any other type enable it.
			switch (simState) {
			case TelephonyManager.PHONE_TYPE_NONE:
				callingEnabled = false;
				break;
			case TelephonyManager.PHONE_TYPE_CDMA:
				callingEnabled = true;
				break;
			case TelephonyManager.PHONE_TYPE_GSM:
				callingEnabled = true;
				break;
			default:
				callingEnabled = true;
				break;
			}

			if (!callingEnabled) {
				showDialog(not_available_dialog);
			} else {
				// Asks for call confirmation only once details have loaded with a non-empty
				// number; before the response, or with no number, a toast is shown instead.
				if (propertyDetail != null
						&& !TextUtils.isEmpty(propertyDetail.getContactNumber())) {
					showDialog(call_confirm_dialog);
				} else {
					Toast.makeText(
							getActivity(),
							getString(R.string.contactNumNotAvail),
							Toast.LENGTH_LONG).show();
				}

			}

		}
	};

	private View.OnClickListener appointmentListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(getActivity(),
					AppointmentActivity.class);

			// Opens the appointment screen without passing any property data.
			startNewActivity(intent);

		}
	};

	private void init() {		
		LinearLayout parentLayout = (LinearLayout) containerView
				.findViewById(R.id.property_parent_linear_layout_desc);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentLayout
				.getLayoutParams();
		// The bar holding the description and map buttons is a tenth of deviceHeight tall.
		params.height = (int) (0.1 * deviceHeight);

		parentLayout.setLayoutParams(params);

		descriptionRealEstateButton = (Button) containerView
				.findViewById(R.id.desc_real_eastate);
		mapButton = (Button) containerView.findViewById(R.id.map_button);

		descriptionRealEstateButton.setTypeface(TypefaceUtil.getTypeFace());
		mapButton.setTypeface(TypefaceUtil.getTypeFace());
		detailWebView = (WebView) containerView
				.findViewById(R.id.webView_real_state_desc);
		descriptionRealEstateButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(
						descriptionRealEstateButton.getTypeface(),
						(int) (0.030000001F * deviceHeight)));
		mapButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(mapButton.getTypeface(),
						(int) (0.030000001F * deviceHeight)));

		mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkLocationService();

			}
		});
	}

	public void checkLocationService() {

		// Both flags start false and exceptions from isProviderEnabled are swallowed, so a
		// provider that cannot be queried counts as off.
		boolean gpsEnabled = false;
		boolean networkEnabled = false;
		LocationManager lm = (LocationManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.LOCATION_SERVICE);
		try {
			gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			networkEnabled = lm
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		// The map opens only when both GPS and network providers are on; if either is off, a
		// dialog offers the location settings screen. With both on but details not yet loaded, the
		// tap does nothing.
		if (!gpsEnabled || !networkEnabled) {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_layout);
			TextView text = (TextView) dialog.findViewById(R.id.textView1);
			Button imageButton = (Button) dialog.findViewById(R.id.button1);
			imageButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// NEW_TASK is needed because the settings screen is started from the
					// application context rather than from an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().getApplicationContext()
							.startActivity(intent);
					dialog.cancel();
				}
			});
			text.setText(getResources().getString(R.string.get_location));
			dialog.show();
		} else if (propertyDetail != null) {
			Intent intent = new Intent(getActivity(),
					ContactMapPathActivity.class);
			intent.putExtra(ContactMapPathActivity.LATITUDE_KEY,
					propertyDetail.getLatitude());
			intent.putExtra(ContactMapPathActivity.LONGITUDE_KEY,
					propertyDetail.getLongitude());
			startNewActivity(intent);
		}

	}

	private void getPropertyDescription() {
		imageArrayList = new ArrayList<ZoomImageModel>();
		setProgressDialog();
		// Passes the inherited progressBar1 and this fragment as the OnComplete callback; the app
		// id and GlobalSingleton.currentlyRelationId go with the property id in the request.
		ApiClient.ModuleManagement.getPropertyDescription(getActivity(),
				progressBar1, propertyId, ApiParameters.getAppId(getActivity()),
				GlobalSingleton.currentlyRelationId, this);

	}

	@Override
	public void onSuccess(Object response) {
		progressBar1.setProgressVisibility(View.INVISIBLE);
		// A null or wrongly typed response, a status other than "1", and any exception while
		// reading the model or filling the views, such as a null status or info, all end in the
		// same error dialog.
		if (response != null && response instanceof PropertyDetailModel) {
			try {
				PropertyDetailModel model = (PropertyDetailModel) response;
				if (model.getStatus().equalsIgnoreCase("1")) {
					propertyDetail = model.getInfo();
					imageArrayList = model.getInfo().getImages();
					setData();
				} else {
					ApiClient.showErrorDialog(getActivity());
				}
			} catch (Exception e) {
				ApiClient.showErrorDialog(getActivity());
			}

		} else {

			ApiClient.showErrorDialog(getActivity());
		}
	}

	@Override
	public void onError(RestError e) {

		progressBar1.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(getActivity());

	}

	private void setData() {

		// JavaScript is enabled so scripts inside the description HTML run; the custom
		// WebViewClient is given progressBar1.
		detailWebView.getSettings().setJavaScriptEnabled(true);
		detailWebView.setWebViewClient(new WebViewClient(getActivity(),
				progressBar1));
		String mineType = "text/html; charset=utf-8";
		// A null base URL loads the description string as inline HTML.
		detailWebView.loadDataWithBaseURL(null,
				propertyDetail.getDescription(), mineType, "UTF-8", null);
		progressBar1.setProgressVisibility(View.GONE);

		// With no images the frame shows the real_estate drawable as background and the pager gets
		// no adapter.
		if (imageArrayList.size() == 0) {
			frameLayout.setVisibility(View.VISIBLE);
			frameLayout.setBackground(getResources().getDrawable(
					R.drawable.real_estate));
		} else {
			frameLayout.setVisibility(View.VISIBLE);
			// CarFragmentAdapter.CONTENT is static, shared state; it is resized to one empty
			// string per image before the adapter is built.
			CarFragmentAdapter.CONTENT = new String[imageArrayList.size()];
			for (int i = 0; i < imageArrayList.size(); i++) {
				CarFragmentAdapter.CONTENT[i] = "";
			}
			CarFragmentAdapter mAdapter = new CarFragmentAdapter(
					getChildFragmentManager(), imageArrayList);
			mPager.setAdapter(mAdapter);
			CirclePageIndicator mIndicator = (CirclePageIndicator) containerView
					.findViewById(R.id.indicator);
			// The indicator is bound after the adapter is set, since CirclePageIndicator needs a
			// pager that already has an adapter.
			mIndicator.setViewPager(mPager);
			if (imageArrayList.size() == 0) {
				mIndicator.setVisibility(View.GONE);
			}

			// ARGB ints: a translucent fill marks the current page, a translucent black stroke
			// outlines the dots, and other pages are white.
			mIndicator.setFillColor(0x90006699);

			mIndicator.setStrokeColor(0x88000000);

			mIndicator.setUnselectedColor(Color.WHITE);
		}
	}

	/**
	 * Builds a fresh AlertDialog on each call; an id other than the two constants shows nothing.
	 * The call_confirm_dialog case reads propertyDetail without a null check, so callers must make
	 * sure details have loaded, as contactUsListner does.
	 */
	protected void showDialog(int id) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());

		switch (id) {
		case not_available_dialog:
			b.setTitle(getString(R.string.callingNotSupported));
			b.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			b.show();

			break;
		case call_confirm_dialog:
			b.setTitle(propertyDetail.getContactNumber());
			b.setPositiveButton(getString(R.string.callText),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still places the call.
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:"
									+ propertyDetail.getContactNumber()));
							startActivity(intent);

						}
					});

			b.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							dialog.dismiss();

						}
					});
			b.show();

			break;
		}

	}

	@Override
	public void onStop() {

		super.onStop();
		// The WebView is paused in both onStop and onPause and resumed in onResume; the null check
		// covers lifecycle calls made before the view exists.
		if (detailWebView != null) {
			detailWebView.onPause();
		}
	}

	@Override
	public String getTitle() {
		return null;
	}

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
