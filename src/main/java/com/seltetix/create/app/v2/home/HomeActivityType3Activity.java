/*
 * Home screen variant that adds a row of configured buttons alongside the shared bars, images and
 * ads: call us, directions and tell a friend. Each button's tag holds an AppModuleModel built from
 * its config. The click listeners read that tag, record the module as current, and for private
 * modules require a stored user id before going on. Tell a friend and directions open their
 * screens directly. Call us first requests contact categories and then possibly a contact list;
 * onSuccess chains the two replies and ends in a call dialog, the listing screen or a toast.
 */
package com.seltetix.create.app.v2.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.contactus.Home3CallUsActivity;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.tellafriend.TellAfriendNewActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppHomeButtonConfigWrapper;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivityType3Activity extends HomeBaseActivity implements
		ApiInterface.OnComplete {

	/**
	 * A click listener sets both fields just before navigateToDirectionList reads them as extras.
	 * For call us they are set before the request starts, so a later navigation from onSuccess
	 * carries "callus" and that button's title.
	 */
	private String value, title;
	/**
	 * Created only in getContactUsCategoryListing and reused by the contact request. Both
	 * onSuccess and onError dereference it, so every request whose reply arrives here must start
	 * through that method.
	 */
	private GenericProgressDialog progressBar1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_3);
		if (globalSingleton.getAdService().equals("1")) {
			Utility.showAdmobBannerAdInHomeActivity(globalSingleton,
					findViewById(R.id.adMobView), this);
		} else if (globalSingleton.getAdService().equals("3")) {
			Utility.showInMobiBannerAdInHomeActivity(globalSingleton,
					(RelativeLayout) findViewById(R.id.containerForAdView), this);
		}
		Utility.showHideStartAdBannerForHomeActivity(globalSingleton,
				(Banner) findViewById(R.id.startAppBanner));
		showFullPageAd();
		settingTopBar();
		settingBottomBar();
		settingHomeImagesAnimations();
		// settingBottomButton reads deviceWidth and deviceHeight inherited from the base class, so
		// those must be set before this call.
		settingBottomButton();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The base-class runnable is posted 2000 ms after each resume and removed again in
		// onPause.
		if (handler != null) {
			handler.postDelayed(runnable, 2 * 1000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

	private void settingBottomButton() {
		// An empty button config list adds nothing to the layout.
		if (globalSingleton.getAppConfigModel().getAppHomeButtonConfig().size() > 0) {
			System.out.println("Inside three buttons if");
			LinearLayout button_layout = (LinearLayout) findViewById(R.id.button_layout);
			RelativeLayout.LayoutParams buttonLayoutParam = (RelativeLayout.LayoutParams) button_layout
					.getLayoutParams();
			// Margins scale with screen height: at deviceHeight 1920 they come to 19 px above and
			// 57 px below the row.
			buttonLayoutParam.topMargin = (int) (deviceHeight * .01f);
			buttonLayoutParam.bottomMargin = (int) (deviceHeight * .03f);
			button_layout.setLayoutParams(buttonLayoutParam);
			int width = 0;
			int margin = 0;
			// Width and side margin depend on the button count. At deviceWidth 1080, one button is
			// 972 px wide with 54 px on each side, two are 486 px with 35 px, and three are 302 px
			// with 27 px. Any other count leaves both values at 0.
			if (globalSingleton.getAppConfigModel().getAppHomeButtonConfig()
					.size() == 1) {
				width = (int) (deviceWidth * .9f);
				margin = (int) (deviceWidth * .05f);
			} else if (globalSingleton.getAppConfigModel()
					.getAppHomeButtonConfig().size() == 2) {
				width = (int) (deviceWidth * .45f);
				margin = (int) (deviceWidth * .033f);
			} else if (globalSingleton.getAppConfigModel()
					.getAppHomeButtonConfig().size() == 3) {
				width = (int) (deviceWidth * .28f);
				margin = (int) (deviceWidth * .025f);
			}
			for (AppHomeButtonConfigWrapper appHomeButtonConfigWrapper : globalSingleton
					.getAppConfigModel().getAppHomeButtonConfig()) {
				// Each config entry gets its own inflated button, added to button_layout in list
				// order.
				View button_view = this.getLayoutInflater().inflate(
						R.layout.home_third_layout_button, null, false);

				View special_view = (View) button_view
						.findViewById(R.id.background_view);
				TextView tv_icon = (TextView) button_view
						.findViewById(R.id.tv_icon);
				TextView tv_title = (TextView) button_view
						.findViewById(R.id.tv_title);

				// Button height is 10% of screen height, for example 192 px at 1920.
				LinearLayout.LayoutParams specialViewParams = new LinearLayout.LayoutParams(
						width, (int) (deviceHeight * .1f));

				specialViewParams.leftMargin = margin;
				specialViewParams.rightMargin = margin;

				button_view.setLayoutParams(specialViewParams);

				// Colors come from the global section bar config and must be strings that
				// Color.parseColor accepts, such as #RRGGBB.
				tv_title.setTextColor(Color.parseColor(globalSingleton
						.getAppConfigModel().getGlobalSectionBarTextColor()));

				special_view.setBackgroundColor(Color.parseColor(globalSingleton
						.getAppConfigModel()
						.getGlobalSectionBarBackgroundColor()));

				// Opacity is optional. An empty value keeps the default alpha, and a non-numeric
				// one is logged and skipped, leaving the alpha unchanged.
				if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel()
						.getPromotionBackgroundOpacity())) {
					try {
						special_view.setAlpha(Float.parseFloat(globalSingleton
								.getAppConfigModel()
								.getPromotionBackgroundOpacity()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				// The icon uses the FontAwesome typeface so the icon strings set below draw as
				// glyphs. Its size is fitted to 4.2% of screen height, about 80 px at 1920.
				tv_icon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
				tv_icon.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(tv_title.getTypeface(),
								(int) (deviceHeight * .042f)));
				tv_icon.setTextColor(Color.parseColor(globalSingleton
						.getAppConfigModel().getGlobalSectionBarTextColor()));
				tv_title.setTypeface(TypefaceUtil.getTypeFace());
				// The title size starts from 3.8% of screen height and is fitted through
				// ViewUtility.determineTextSize using the title's typeface.
				tv_title.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						ViewUtility.determineTextSize(
								tv_title.getTypeface(),
								ViewUtility.determineTextSize(
										tv_title.getTypeface(),
										(int) (deviceHeight * .038f))));

				// The tag carries only access, identifier and title; the listeners read exactly
				// these three back from the clicked view.
				AppModuleModel model = new AppModuleModel();
				model.setAppAccess(appHomeButtonConfigWrapper.getAppAccess());
				model.setIdentifier(appHomeButtonConfigWrapper.getIdentifier());
				model.setTitle(appHomeButtonConfigWrapper.getTitle());

				button_view.setTag(model);

				button_layout.addView(button_view);

				// The home button number chooses the listener, icon and title. Any number other
				// than "1", "2" or "3" leaves the button with no click listener and no text.
				if (appHomeButtonConfigWrapper.getHomeButtonNumber().equals(
						"1")) {
					button_view.setOnClickListener(call_us_listener);
					tv_icon.setText(getString(R.string.icon_phone_wo_border));
					tv_title.setText(appHomeButtonConfigWrapper.getTitle());
				} else if (appHomeButtonConfigWrapper.getHomeButtonNumber()
						.equals("2")) {
					button_view.setOnClickListener(direction_listener);
					tv_icon.setText(getString(R.string.icon_map));
					tv_title.setText(appHomeButtonConfigWrapper.getTitle());
				} else if (appHomeButtonConfigWrapper.getHomeButtonNumber()
						.equals("3")) {
					button_view.setOnClickListener(tell_friend_listener);
					tv_icon.setText(getString(R.string.icon_share));
					tv_title.setText(appHomeButtonConfigWrapper.getTitle());
				}
			}
		}
	}

	/**
	 * Tell a friend marks the current click, looks up the module's relation id and logs analytics.
	 * It then opens TellAfriendNewActivity with the title, behind a login check when access is
	 * Private.
	 */
	View.OnClickListener tell_friend_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GlobalSingleton.currentlyClicked = "tellfriend";
			AppModuleModel appModuleModel = (AppModuleModel) v.getTag();
			String identifier = appModuleModel.getIdentifier();
			String mAppAccess = appModuleModel.getAppAccess();
			SavedPreferences.getInstance().saveStringValue(identifier,
					"identifier");
			// Sets the shared currentlyRelationId from the first module with the same identifier;
			// if none matches, the previous value stays.
			for (AppModuleModel app : globalSingleton.getAppModuleList()) {
				if (app.getIdentifier().equals(identifier)) {
					GlobalSingleton.currentlyRelationId = app.getRelationId();
					break;
				}
			}
			Utility.updateAnalytics(identifier);
			// Access is compared ignoring case, so "private" also needs a non-empty user id.
			// Without one, loginIntent runs and nothing else opens.
			if (mAppAccess.equalsIgnoreCase("Private")) {
				String userId = ApiParameters
						.getAppUserId(HomeActivityType3Activity.this);
				if (!TextUtils.isEmpty(userId)) {
					Intent i = new Intent(getApplicationContext(),
							TellAfriendNewActivity.class);
					i.putExtra("title", appModuleModel.getTitle());
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					loginIntent();
				}
			} else {
				Intent i1 = new Intent(getApplicationContext(),
						TellAfriendNewActivity.class);
				i1.putExtra("title", appModuleModel.getTitle());
				startActivity(i1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		}
	};

	private View.OnClickListener direction_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Directions makes no network call. After the same bookkeeping as the other buttons,
			// it sets value to "direction" and opens the listing screen.
			GlobalSingleton.currentlyClicked = "contactus";
			AppModuleModel appModuleModel = (AppModuleModel) v.getTag();
			String identifier = appModuleModel.getIdentifier();
			String mAppAccess = appModuleModel.getAppAccess();
			SavedPreferences.getInstance().saveStringValue(identifier,
					"identifier");
			// Same relation-id lookup as the tell-a-friend listener: first match wins, and no
			// match keeps the old value.
			for (AppModuleModel app : globalSingleton.getAppModuleList()) {
				if (app.getIdentifier().equals(identifier)) {
					GlobalSingleton.currentlyRelationId = app.getRelationId();
					break;
				}
			}
			Utility.updateAnalytics(identifier);
			if (mAppAccess.equalsIgnoreCase("Private")) {
				String userId = ApiParameters
						.getAppUserId(HomeActivityType3Activity.this);
				if (!TextUtils.isEmpty(userId)) {
					title = appModuleModel.getTitle();
					value = "direction";
					navigateToDirectionList();
				} else {
					loginIntent();
				}
			} else {
				title = appModuleModel.getTitle();
				value = "direction";
				navigateToDirectionList();
			}
		}
	};

	private View.OnClickListener call_us_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Call us does the same bookkeeping, stores value "callus" and starts the category
			// request, whose reply arrives in onSuccess.
			GlobalSingleton.currentlyClicked = "contactus";
			AppModuleModel appModuleModel = (AppModuleModel) v.getTag();
			String identifier = appModuleModel.getIdentifier();
			String mAppAccess = appModuleModel.getAppAccess();
			SavedPreferences.getInstance().saveStringValue(identifier,
					"identifier");
			for (AppModuleModel app : globalSingleton.getAppModuleList()) {
				if (app.getIdentifier().equals(identifier)) {
					GlobalSingleton.currentlyRelationId = app.getRelationId();
					break;
				}
			}
			Utility.updateAnalytics(identifier);
			if (mAppAccess.equalsIgnoreCase("Private")) {
				String userId = ApiParameters
						.getAppUserId(HomeActivityType3Activity.this);
				if (!TextUtils.isEmpty(userId)) {
					title = appModuleModel.getTitle();
					value = "callus";
					getContactUsCategoryListing();
				} else {
					loginIntent();
				}
			} else {
				title = appModuleModel.getTitle();
				value = "callus";
				getContactUsCategoryListing();
			}
		}
	};

	/**
	 * Reads the title and value fields, so every caller must set both first.
	 */
	private void navigateToDirectionList() {
		Intent mIntent = new Intent(getApplicationContext(), Home3CallUsActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("value", value);
		startActivity(mIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private void getContactUsCategoryListing() {
		// A new dialog, set as non-cancelable, is made for each call-us click and shared by both
		// requests of the chain.
		progressBar1 = new GenericProgressDialog(this);
		progressBar1.setCanceledOnTouchOutside(false);
		progressBar1.setCancelable(false);
		progressBar1.setMessage(getString(R.string.loading));
		progressBar1.setProgressVisibility(View.VISIBLE);
		HashMap<String, String> input = ApiParameters
				.getContactCategoryMap(this);
		// The reply comes back to onSuccess as a ContactCategoryListModel, or to onError.
		ApiClient.ModuleManagement.getContactUsCategoryListing(this, progressBar1, input,
				HomeActivityType3Activity.this);
	}

	private void getContactUsListing(String categoryId) {
		// Asks for all contacts in the single category found; the category id is concatenated to a
		// string for the parameter map.
		HashMap<String, String> input = ApiParameters.getContactUsMap(this,
				"all", categoryId + "");
		ApiClient.ModuleManagement.getContactListing(this, progressBar1, input,
				HomeActivityType3Activity.this);
	}

	@Override
	public void onSuccess(Object restItem) {
		// The dialog is hidden on every reply, before the reply type is checked.
		progressBar1.setProgressVisibility(View.INVISIBLE);
		if (restItem != null && restItem instanceof ContactCategoryListModel) {
			try {
				ContactCategoryListModel contactCategoryListModel = (ContactCategoryListModel) restItem;
				// Status is compared ignoring case. Anything other than "1" shows the no-data
				// toast and ends the chain.
				if (contactCategoryListModel.getStatus().equalsIgnoreCase("1")) {
					ArrayList<ContactCategoryModel> contact_category_list = contactCategoryListModel
							.getInfo();
					// Exactly one category goes straight to its contacts. Zero categories,
					// several, or a null list open the listing screen with the stored "callus"
					// values instead.
					if (contact_category_list != null
							&& contact_category_list.size() == 1) {
						getContactUsListing(contact_category_list.get(0)
								.getCategoryId());
					} else {
						navigateToDirectionList();
					}
				} else {
					Toast.makeText(this,
							getString(R.string.noDataAvailable),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// A null status or any other failure while reading the category reply shows
				// ApiClient's error dialog.
				ApiClient.showErrorDialog(this);
			}
		} else if (restItem != null && restItem instanceof ContactListModel) {
			try {
				ContactListModel contactListModel = (ContactListModel) restItem;
				if (contactListModel.getStatus().equalsIgnoreCase("1")) {
					final ArrayList<ContactDetailModel> contact_list = contactListModel
							.getInfo();
					if (contact_list != null && contact_list.size() > 0) {
						// With one contact, a dialog offers to call it; several contacts open the
						// listing screen, and an empty or null list shows the toast.
						if (contact_list.size() == 1) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									HomeActivityType3Activity.this);
							// The title is the trimmed primary number, or the secondary one when
							// the primary is empty. If that secondary number is null, trim throws
							// and the catch below shows the error dialog.
							alertDialogBuilder.setTitle(!TextUtils.isEmpty(contact_list.get(0).getPContactNo())
									? contact_list.get(0).getPContactNo().trim() : contact_list.get(0).getSContactNo().trim());
							alertDialogBuilder.setPositiveButton(
									getString(R.string.callText),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// The call is placed with the whole contact model, not
											// just the number shown in the title.
											Utility.call(
													HomeActivityType3Activity.this,
													contact_list.get(0));
										}
									});
							alertDialogBuilder.setNegativeButton(
									getString(R.string.cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							alertDialogBuilder.create();
							alertDialogBuilder.show();
						} else {
							navigateToDirectionList();
						}
					} else {
						Toast.makeText(
								this,
								getString(R.string.noDataAvailable),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this,
							getString(R.string.noDataAvailable),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				ApiClient.showErrorDialogWithoutFinish(this);
			}
		} else {
			// Null or unexpected reply types end here, as request errors do in onError, both
			// through showErrorDialogWithoutFinish.
			ApiClient.showErrorDialogWithoutFinish(this);
		}
	}

	@Override
	public void onError(RestError restError) {
		progressBar1.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialogWithoutFinish(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// As in the other home types, Glide's disk cache is cleared on a background thread
				// because that call may not run on the main thread.
				Glide.get(HomeActivityType3Activity.this).clearDiskCache();
			}
		}).start();
		finish();
	}
}
