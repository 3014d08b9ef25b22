/*
 * Wraps the app's REST calls behind static helpers, grouped in one nested class per API area, and
 * each group lazily creates a Retrofit proxy from one of the cached RestAdapter instances. A
 * typical helper first calls checkInternetConnection, which returns false when offline and may
 * show a blocking dialog. When online, the helper takes one of two routes. It may install the
 * caller's OnComplete on a fresh ApiClient with setCallback or a sibling and pass that instance to
 * Retrofit as the Callback. Or it may give Retrofit an anonymous Callback that dismisses the
 * progress dialog and forwards the body. The set helpers overwrite the static createAppApiClient,
 * and the next Retrofit call captures that instance, so a later call leaves an earlier call's
 * callback alone. Failures reach callers as onError(null), without the RetrofitError, and the
 * static show-error helpers build GenericDialogFragment dialogs on BaseActivity hosts.
 */
package com.seltetix.create.app.v2.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.createappv2.ubk_furniture.R;
import com.facebook.FacebookSdk;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiInterface.OnComplete;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.constants.ConnectionDetector;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.estore.model.ImageUploadResponse;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;
import com.seltetix.create.app.v2.get_a_quote.models.GetAQuoteModel;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.news.model.NewsDetail;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCheckAvailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.MerchantLocationListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeDeveloperKey;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.mime.TypedFile;

/**
 * 
 * Handles the service calls.
 *
 */
public class ApiClient implements Callback {

	/**
	 * Adapter for API_URL, built once by getRestAdapter; the home, settings, module, restaurant,
	 * news, DPEX and quote groups all create their proxies from it, so its endpoint and
	 * interceptor apply to all of them.
	 */
	private static RestAdapter restAdapter;
	/**
	 * Adapter for the YouTube Data API base, built by getYouTubeLiveAdapter and used only by
	 * YoutubeLiveManagement.
	 */
	private static RestAdapter youtubeLiveAdapter;
	/**
	 * Adapter for the Accuware base; its Authorization header is fixed at the moment
	 * getAccuwareRestAdapter first builds it.
	 */
	private static RestAdapter accuwareRestAdapter;
	/**
	 * Adapter for the email validator base, built lazily by getValidatorRestAdapter with the same
	 * headers as the main adapter.
	 */
	private static RestAdapter emailRestAdapter;
	private static RestAdapter stripePaymentAdapter;

	public static String YOU_TUBE_IMG_URL = "http://img.youtube.com/vi/";

	/**
	 * The ApiClient instance most recently set up as a Retrofit Callback. setCallback,
	 * setDialogAndCallback and setProgressBarAndCallback each replace it with a new instance, and
	 * Retrofit keeps the instance it was handed, so an in-flight call keeps its own callback even
	 * after the field moves on.
	 */
	private static ApiClient createAppApiClient;
	/**
	 * Context of the latest call set up through one of the set helpers or setContext; being
	 * static, it keeps referring to that context until the next such call replaces it.
	 */
	private static Context mContext;
	/**
	 * Dialog that the shared success and failure handlers cancel while it is showing; both
	 * handlers check it for null before touching it.
	 */
	private static ProgressDialog dialog;
	// the callback of the one call this client was made for: each call gets its own client
	private ApiInterface.OnComplete onCompleteCallback;
	/**
	 * Connect timeout in seconds, set on the OkHttpClient instances that getRestAdapter and
	 * getValidatorRestAdapter create; 30 lets a connect attempt wait up to half a minute.
	 */
	private static int CONNECT_TIMEOUT_SECONDS = 30;
	/**
	 * Resolved once when the class loads: the system property createapp.api.url wins if set,
	 * otherwise the default base is used. The field is final and the payment URLs below are
	 * derived from it at the same moment, so setting the property later changes nothing.
	 */
	public static final String API_URL = System.getProperty("createapp.api.url", "http://createappasia.com/v3/api/");

	/**
	 * Same override scheme as API_URL, with its own property names; each value is resolved once at
	 * class load.
	 */
	private static final String ACCUWARE_API_URL = System.getProperty("accuware.api.url", "https://its.zalsalin.com/api/v1/sites/");
	private static final String YOUTUBE_LIVE_API_URL = System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/");
	/**
	 * Unlike the other bases, this one has no system property override.
	 */
	private static final String EMAIL_VALIDATOR_API_URL = "http://apilayer.net/api/";

	/**
	 * Built by text replacement on API_URL: every occurrence of v3/api/ is swapped. A base ending
	 * in /v3/api/ therefore becomes the same host ending in /payment/create/order_id/. If an
	 * overriding base lacks that segment, the result is API_URL unchanged. The two URLs below
	 * follow the same rule.
	 */
	public static final String PAYMENT_API_URL = API_URL.replace("v3/api/", "payment/create/order_id/");
	public static final String FOOD_PAYMENT_API_URL = API_URL.replace("v3/api/", "restaurantOrders/payment/order_number/");
	public static final String DPEX_PAYMENT_API_URL = API_URL.replace("v3/api/", "dpexPayment/create/");

	/**
	 * Instances are only made inside this class: one by the lazy adapter getters, and a fresh one
	 * per call registered through the set helpers, each carrying that call's OnComplete.
	 */
	private ApiClient() {
	}

	/**
	 * Returns the shared main adapter and builds it on first use. It also creates
	 * createAppApiClient if that is still null, so the field holds an instance once any adapter
	 * has been requested.
	 */
	private static RestAdapter getRestAdapter() {
		if (createAppApiClient == null) {
			createAppApiClient = new ApiClient();
		}

		// Built only once; the endpoint, client and interceptor chosen here stay fixed for every
		// later request through this adapter and every proxy made from it.
		if (restAdapter == null) {

			OkHttpClient okHttpClient = new OkHttpClient();
			okHttpClient.setConnectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);

			final RestAdapter.Builder builder = new RestAdapter.Builder()
					.setEndpoint(API_URL).setLogLevel(RestAdapter.LogLevel.NONE)
					.setClient(new OkClient(okHttpClient))
					.setClient(new UrlConnectionClient());

			// The interceptor runs for each request, so the headers are computed at send time
			// rather than when the adapter is built.
			builder.setRequestInterceptor(new RequestInterceptor() {
				@Override
				public void intercept(RequestFacade request) {
					request.addHeader("Accept-Encoding", "");
					// lang-code is looked up through Common.getCurrentLocale on every request, so
					// once the app's locale changes, the next call already carries the new code.
					request.addHeader("lang-code",Common.getCurrentLocale());
				}
			});
			restAdapter = builder.build();
		}
		return restAdapter;
	}

	/*
	 * Method to get the Youtube Live Streaming API
	 */
	private static RestAdapter getYouTubeLiveAdapter() {
		// Same lazy pattern as getRestAdapter, including creating createAppApiClient when it is
		// null.
		if (createAppApiClient == null) {
			createAppApiClient = new ApiClient();
		}

		if (youtubeLiveAdapter == null) {

			// No request interceptor is installed here, so requests through this adapter carry
			// neither lang-code nor the Accept-Encoding header, and no connect timeout is set on
			// this client.
			youtubeLiveAdapter = new RestAdapter.Builder()
					.setEndpoint(YOUTUBE_LIVE_API_URL)
					.setLogLevel(RestAdapter.LogLevel.NONE)
					.setClient(new OkClient(new OkHttpClient()))
					.setClient(new UrlConnectionClient()).build();
		}
		return youtubeLiveAdapter;
	}

	/*
	 * Method to get the Accuware API
	 */
	private static RestAdapter getAccuwareRestAdapter() {
		if (createAppApiClient == null) {
			createAppApiClient = new ApiClient();
		}

		if (accuwareRestAdapter == null) {

			final RestAdapter.Builder builder = new RestAdapter.Builder()
					.setEndpoint(ACCUWARE_API_URL)
					.setLogLevel(RestAdapter.LogLevel.NONE)
					.setClient(new OkClient(new OkHttpClient()))
					.setClient(new UrlConnectionClient());

			// The token is read from GlobalSingleton once, while the adapter is first built, and
			// captured by the interceptor. Because the adapter is then cached, a token that is set
			// or changed later is not picked up by this adapter.
			final String accessToken = GlobalSingleton.getInstance()
					.getAccuwareInfoModel().getAccessToken();

			// With a null or empty token no interceptor is installed, so requests through this
			// adapter go out without an Authorization header for as long as the adapter is cached.
			if (accessToken != null && !TextUtils.isEmpty(accessToken)) {
				builder.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						// The captured token is appended after the Basic prefix exactly as stored;
						// no encoding happens here.
						request.addHeader("Authorization", "Basic "
								+ accessToken);
					}
				});
			}
			accuwareRestAdapter = builder.build();
		}
		return accuwareRestAdapter;
	}

	/*
	 * Method to get the Email Validator API
	 */
	private static RestAdapter getValidatorRestAdapter() {
		// Same setup as getRestAdapter, including the connect timeout and the per-request
		// Accept-Encoding and lang-code headers, but pointed at EMAIL_VALIDATOR_API_URL.
		if (createAppApiClient == null) {
			createAppApiClient = new ApiClient();
		}
		if (emailRestAdapter == null) {

			OkHttpClient okHttpClient = new OkHttpClient();
			okHttpClient.setConnectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);

			final RestAdapter.Builder builder = new RestAdapter.Builder()
					.setEndpoint(EMAIL_VALIDATOR_API_URL)
					.setLogLevel(RestAdapter.LogLevel.NONE)
					.setClient(new OkClient(okHttpClient))
					.setClient(new UrlConnectionClient());

			builder.setRequestInterceptor(new RequestInterceptor() {
				@Override
				public void intercept(RequestFacade request) {
					request.addHeader("Accept-Encoding", "");
					request.addHeader("lang-code",Common.getCurrentLocale());
				}
			});
			emailRestAdapter = builder.build();
		}
		return emailRestAdapter;
	}

	/*
	 * Implementation of Home Management APIs
	 */
	public static class HomeManagement {
		/**
		 * Retrofit proxy for the home calls, created once from the main adapter and then reused.
		 */
		private static ApiInterface.HomeManagementApi sHomeManagementApi;

		private static ApiInterface.HomeManagementApi getHomeManagementApi() {
			// First use creates the proxy, which also builds the main adapter if no other group
			// has done so yet.
			if (sHomeManagementApi == null) {
				sHomeManagementApi = getRestAdapter().create(
						ApiInterface.HomeManagementApi.class);
			}
			return sHomeManagementApi;
		}

		/*
		 * To get the APP Id from server
		 */
		public static void getAppID(Context context, String packageName,
				OnComplete callback) {
			// When offline, checkInternetConnection returns false and the callback is not invoked,
			// so the caller gets neither onSuccess nor onError. A shown BaseActivity also gets the
			// no-internet dialog, and passing false keeps the activity open when that dialog is
			// closed.
			if (checkInternetConnection(context, callback, false)) {
				// Must run right before the Retrofit call. It puts a fresh ApiClient carrying
				// callback into createAppApiClient, and the next line hands that same instance to
				// Retrofit, whose success and failure then forward to callback.
				setDialogAndCallback(context, callback);
				getHomeManagementApi().getAppID(packageName, createAppApiClient);
			}
		}

		/*
		 * To get the home config data
		 */
		public static void getHomeConfigData(Context context, String appId,
				String versionCode, String packageName, String bundleId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setDialogAndCallback(context, callback);
				getHomeManagementApi().getHomeConfigData(appId, versionCode,
						packageName, bundleId, languageCode, createAppApiClient);
			}
		}

		/*
		 * To check the API Version changed status
		 */
		public static void checkAppVersion(Context context, String appId,
				String versionCode, String packageName, String bundleId,
				String languageCode,String version, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setDialogAndCallback(context, callback);
				// Of this method's parameters, only version is sent with the request.
				getHomeManagementApi().checkApiVersionNew(version, createAppApiClient);
			}
		}

		/*
		 * To get the Merchant Location Detail
		 */
		public static void getMerchantLocationDetail(final Context context,
				final String locId, final OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				// The callback is registered on an ApiClient here, but Retrofit receives the
				// anonymous Callback below, which calls the caller's OnComplete directly.
				setDialogAndCallback(context, callback);
				getHomeManagementApi().getMerchantLocationDetail(locId,
						new Callback<MerchantLocationListModel>() {

							@Override
							public void success(
									MerchantLocationListModel responseModel,
									Response response) {
								// A null body or a null callback means nothing is reported:
								// neither onSuccess nor onError runs for that response.
								if (callback != null && responseModel != null) {
									try {
										callback.onSuccess(responseModel);
									} catch (Exception e) {
										// If the caller's onSuccess throws, the exception is
										// swallowed and onError(null) is called instead, so one
										// response can reach both methods.
										callback.onError(null);
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (callback != null) {
									callback.onError(null);
								}
							}
						});
			}
		}

		/*
		 * To insert the analytics
		 */
		public static void insertAnalytics(final Context context,
				HashMap<String, String> paramMap, final OnComplete callback) {
			// Passes null for onComplete and false for finishing, and registers neither a callback
			// nor progress UI; when offline the request is skipped and the callback is not told.
			if (checkInternetConnection(context, null, false)) {
				getHomeManagementApi().insertAnalytics(paramMap,
						new Callback<Object>() {

							@Override
							public void success(Object o, Response response) {
								if (callback != null && o != null) {
									try {
										callback.onSuccess(o);
									} catch (Exception e) {
										callback.onError(null);
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (callback != null) {
									callback.onError(null);
								}
							}
						});
			}
		}

		/*
		 * To register user for online users
		 */
		public static void registerOnServer(final Context context,
				HashMap<String, String> paramMap, final OnComplete callback) {
			if (checkInternetConnection(context, null, false)) {
				// Same flow as insertAnalytics: an offline run or a null success body produces no
				// callback at all.
				getHomeManagementApi().registerOnServer(paramMap,
						new Callback<Object>() {

							@Override
							public void success(Object o, Response response) {
								if (callback != null && o != null) {
									try {
										callback.onSuccess(o);
									} catch (Exception e) {
										callback.onError(null);
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (callback != null) {
									callback.onError(null);
								}
							}
						});
			}
		}
	}

	/**************************************** Settings Module *******************************************/
	/*
	 * Implementation of Setting Management APIs
	 */
	public static class SettingManagement {
		private static ApiInterface.SettingManagementApi sSettingManagementApi;

		private static ApiInterface.SettingManagementApi getSettingManagementApi() {
			// Created lazily from the main adapter, so settings requests carry the same lang-code
			// header as the other groups.
			if (sSettingManagementApi == null) {
				sSettingManagementApi = getRestAdapter().create(
						ApiInterface.SettingManagementApi.class);
			}
			return sSettingManagementApi;
		}

		/*
		 * To get the Login into the APP
		 */
		public static void login(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				// Makes the progress bar visible and registers callback on a fresh ApiClient,
				// whose success and failure forward the result. Those shared handlers cancel only
				// the static dialog, not this progress bar, so hiding it is left to callback.
				setProgressBarAndCallback(progressBar, context, callback);
				getSettingManagementApi().login(paramMap, createAppApiClient);
			}
		}

		/*
		 * To get App USer
		 * Status/login/payment status/installed status in server
		 */
		public static void getAppUserStatusForApproval(Context context,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				// setCallback registers callback without touching any progress UI; the result
				// still arrives through the shared handlers.
				setCallback(context, callback);
				getSettingManagementApi().getAppUserStatusForApproval(
						paramMap, createAppApiClient);
			}
		}

		/*
		 * To Register the new user
		 */
		public static void register(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getSettingManagementApi().register(paramMap, createAppApiClient);
			}
		}

		/*
		 * To change the password from old password to new
		 */
		public static void changePassword(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getSettingManagementApi().changePassword(paramMap, createAppApiClient);
			}
		}

		/*
		 * To get the new password if forgotten
		 */
		public static void forgotPassword(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getSettingManagementApi().forgotPassword(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To verify OTP when wants to login using OTP
		 */
		public static void verifyOTP(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getSettingManagementApi().verifyOTP(paramMap, createAppApiClient);
			}
		}

		/*
		 * To resend OTP when wants to login using OTP
		 */
		public static void resendOTP(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getSettingManagementApi().resendOTP(paramMap, createAppApiClient);
			}
		}

		/*
		 * Get the User details
		 */
		public static void getUserDetail(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			// Passing true means that when offline, confirming the no-internet dialog finishes the
			// activity with the slide animation.
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getSettingManagementApi().getUserDetail(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * Edit the user Profile
		 */
		public static void updateUserDetail(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getSettingManagementApi().updateUserDetail(paramMap,
						createAppApiClient);
			}
		}

	}

	/**************************************** Modules Management *******************************************/

	/*
	 * Implementation of all modules run throw Modules Management APIs
	 */
	public static class ModuleManagement {
		private static ApiInterface.ModuleManagementApi sModuleManagementApi;

		private static ApiInterface.ModuleManagementApi getModuleManagementApi() {
			// Every ModuleManagement helper, and getDeveloperKey in the outer class, share this
			// one proxy built from the main adapter.
			if (sModuleManagementApi == null) {
				sModuleManagementApi = getRestAdapter().create(
						ApiInterface.ModuleManagementApi.class);
			}
			return sModuleManagementApi;
		}

		/*
		 * To get the About Us list
		 */
		public static void getAboutUsListing(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			// Most listing calls in this group pass true to checkInternetConnection, so being
			// offline ends the screen once the dialog is confirmed; the submit and order calls
			// further down pass false and leave the screen open.
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getABoutUsListing(appId, languageCode,
						createAppApiClient);
			}
		}

		/*
		 * To get the message list
		 */
		public static void getMessagesListing(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getMessagesListing(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the Around US category List
		 */
		public static void getAroundUsCategories(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getAroundUsCategories(appId,
						languageCode, createAppApiClient);
			}
		}

		/*
		 * To get the outlet listing
		 */

		public static void getAroundUsOutletListing(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getAroundUsOutletListing(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the Contact Us category Listing
		 */
		public static void getContactUsCategoryListing(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getContactUsCategoryListing(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the outlet listing in contact us
		 */
		public static void getOutletListing(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getOutletListing(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the contact details
		 */
		public static void getContactListing(final Context context,
				final GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, final OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				// The progress bar is made visible, but the anonymous Callback below does not
				// dismiss it, so the caller has to hide it.
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getContactListing(paramMap,
						new Callback<ContactListModel>() {

							@Override
							public void success(ContactListModel responseModel,
									Response response) {
								// Unlike the home helpers, callback must be non-null here, and the
								// body is passed on even when it is null.
								callback.onSuccess(responseModel);
							}

							@Override
							public void failure(RetrofitError error) {
								callback.onError(null);
							}
						});
			}
		}

		/*
		 * To get the list of QR coupons
		 */
		public static void getQRListing(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				// The user id comes from ApiParameters using the application context held by
				// FacebookSdk, not the context passed in.
				getModuleManagementApi().getQRListing(
						ApiParameters.getAppUserId(FacebookSdk
								.getApplicationContext()), paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To apply the secret code by the user
		 */
		public static void applySecretCode(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				// Same user id lookup as getQRListing; the secret code itself travels in paramMap.
				getModuleManagementApi().applySecretCode(
						ApiParameters.getAppUserId(FacebookSdk
								.getApplicationContext()), paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the car category Listing
		 */
		public static void getCarCategoryListing(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getCarCategoryListing(appId,
						languageCode, createAppApiClient);
			}
		}

		/*
		 * To get the car listing
		 */
		public static void getCarListing(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getCarListing(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the car detail
		 */
		public static void getCarDetail(Context context,
				GenericProgressDialog progressBar, String carId,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getCarDetail(carId, createAppApiClient);
			}
		}

		/*
		 * To get the Essential Number
		 */
		public static void getEssentialNumbers(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getEssentialNumbers(appId,
						languageCode, createAppApiClient);
			}
		}

		/*
		 * To submit the Appointment with company
		 */
		public static void submitAppointment(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				// Submit calls such as this pass false, so the screen stays open after the
				// no-internet dialog is closed.
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().submitAppointment(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To add user feedback to company
		 */
		public static void insertFeedback(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().insertFeedback(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To add user for News letter
		 */
		public static void insertNewsLetter(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().insertNewsLetter(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To book a table through reservation
		 */
		public static void submitReservationForm(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().submitReservationForm(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the image categories and list
		 */
		public static void getImageGalleryCategories(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getImageGalleryCategories(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the image list detail
		 */
		public static void getImageGallery(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getImageGallery(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the youtube categories for YouTube API
		 */
		public static void getYouTubeCategories(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getYouTubeCategories(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the you tube videos detail
		 */
		public static void getYouTubeListing(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getYouTubeListing(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the YOU KU video categories
		 */
		public static void getYouKuCategories(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getYouKuCategories(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the YOU KU videos
		 */
		public static void getYouKuListing(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getYouKuListing(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the website details
		 */
		public static void getWebsiteLinkInfo(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getWebsiteLinkInfo(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the TELL A FRIEND share option
		 */
		public static void getTellAFriendListing(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getTellAFriendListing(appId,
						languageCode, createAppApiClient);
			}
		}

		/*
		 * New Version of TELL A FRIEND share option
		 */
		public static void getTellAFriendNew(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getTellAFriendNew(appId, languageCode,
						createAppApiClient);
			}
		}

		/*
		 * To get the Property listing of Real Estate
		 */
		public static void getRealEstatePropertyListing(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getRealEstatePropertyListing(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the categories in Real estate
		 */
		public static void getRealEstateCategoryListing(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getRealEstateCategoryListing(appId,
						languageCode, createAppApiClient);
			}
		}

		/*
		 * To get the Property Description detail
		 */
		public static void getPropertyDescription(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, String propertyId, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getPropertyDescription(appId,
						languageCode, propertyId, createAppApiClient);
			}
		}

		/*
		 * To get the PDF settings and detail
		 */
		public static void getPdfListing(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getPdfListing(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the PDF settings
		 */
		public static void getPdfSettings(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				// The progress bar and the callback are registered only when a progress bar is
				// given; the request is sent either way.
				if (progressBar != null) {
					setProgressBarAndCallback(progressBar, context, callback);
				}
				getModuleManagementApi().getPdfSetting(appId, languageCode,
						createAppApiClient);
			}
		}

		/*
		 * To send the PDF file on the mail
		 */
		public static void sendPdf(final Context context,
				final GenericProgressDialog progressBar, String appId,
				String languageCode, String pdfId, String mail,
				final OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				if (progressBar != null) {
					setProgressBarAndCallback(progressBar, context, callback);
				}
				// Uses its own Callback, so the progress bar is dismissed here on both outcomes
				// rather than left to the caller.
				getModuleManagementApi().sendPdf(appId, languageCode, pdfId,
						mail, new Callback<SuccessResponseModel>() {

							@Override
							public void success(
									SuccessResponseModel responseModel,
									Response response) {
								// The guard is on the raw Response, not on the parsed model;
								// getStatus is then called on responseModel directly.
								if (response != null) {
									if (progressBar != null
											&& progressBar.isShowing()) {
										progressBar.dismiss();
									}
									// Both branches forward the model, so callback receives every
									// parsed response and must itself tell a status of 1 from any
									// other value.
									if (responseModel.getStatus()
											.equalsIgnoreCase("1")) {
										callback.onSuccess(responseModel);
									} else {
										callback.onSuccess(responseModel);
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressBar != null
										&& progressBar.isShowing()) {
									progressBar.dismiss();
								}
								if (callback != null) {
									callback.onError(null);
								}
							}
						});
			}
		}

		/*
		 * To get the Menu List within Restaurant application
		 */
		public static void getMenuList(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getMenuList(appId, languageCode,
						createAppApiClient);
			}
		}

		/*
		 * To get the Menu Product List
		 */
		public static void getMenuProductList(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getMenuProductList(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the images of the Menu Product Item
		 */
		public static void getMenuGalleryList(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getMenuGalleryList(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To fill the custom form
		 */
		public static void getFormList(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getFormList(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the details in Facebook Check In
		 */
		public static void getCheckInList(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getCheckInList(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the user from the Facebook
		 */
		public static void checkInUser(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().checkInUser(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the Event List
		 */
		public static void getEventList(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getEventList(appId, languageCode,
						createAppApiClient);
			}
		}

		/*
		 * To get the particular event Image
		 */
		public static void getEventImageList(Context context,
				GenericProgressDialog progressBar, String eventId,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getEventImageList(eventId,
						createAppApiClient);
			}
		}

		/*
		 * To add attendee for the particular Event
		 */
		public static void addAttendee(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().addAttendee(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To post the messages in Fan Wall
		 */
		public static void postFanWallMessage(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().postFanWallMessage(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the messages in Fan Wall
		 */
		public static void getFanWallMessage(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, String nextPageToken,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getFanWallMessage(paramMap,
						nextPageToken, createAppApiClient);
			}
		}

		/**************************************** ESTORE Module *******************************************/
		/*
		 * To get the ESTORE Category List
		 */
		public static void getEstoreCategoryList(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getEstoreCategoryList(appId,
						languageCode, createAppApiClient);
			}
		}

		/**************************************** CART Module *******************************************/
		/*
		 * To get the Cart Items
		 */
		public static void getCartItemsList(final Context context,
				final GenericProgressDialog progressBar, final String appId,
				final String userId, final OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				// With a null progress bar nothing is registered on an ApiClient, but the
				// anonymous Callback below holds callback directly, so results still arrive.
				if (progressBar != null) {
					setProgressBarAndCallback(progressBar, context, callback);
				}
				getModuleManagementApi().getCartItems(appId, userId,
						new Callback<GetCartResponse>() {

							@Override
							public void success(
									GetCartResponse responseCartList,
									Response response) {
								// A null body leaves everything as it is: the progress bar stays
								// up and no callback runs.
								if (responseCartList != null) {
									if (progressBar != null
											&& progressBar.isShowing()) {
										progressBar.dismiss();
									}
									// Only a status equal to 1, ignoring case, reaches callback.
									// Any other status, for example 0, shows the noDataAvailable
									// text through Utility.showNoDetailDialog, and callback is not
									// called.
									if (responseCartList.getStatus()
											.equalsIgnoreCase("1")) {
										callback.onSuccess(responseCartList);
									} else {
										Utility.showNoDetailDialog(
												context,
												context.getString(R.string.noDataAvailable));
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressBar != null
										&& progressBar.isShowing()) {
									progressBar.dismiss();
								}
								if (callback != null) {
									callback.onError(null);
								}
							}
						});
			}
		}

		/*
		 * To add the Cart Items
		 */
		public static void addToCart(final Context context,
				final GenericProgressDialog progressBar,
				AddCartRequest addCartRequest, final OnComplete callback) {
			// Passes true, so offline confirmation of the no-internet dialog finishes the
			// activity, as for the other cart calls.
			if (checkInternetConnection(context, callback, true)) {
				if (progressBar != null) {
					setProgressBarAndCallback(progressBar, context, callback);
				}
				getModuleManagementApi().addCartItem(addCartRequest,
						new Callback<SuccessResponseModel>() {

							@Override
							public void success(
									SuccessResponseModel successResponseModel,
									Response response) {
								if (successResponseModel != null) {
									if (progressBar != null
											&& progressBar.isShowing()) {
										progressBar.dismiss();
									}
									// A status other than 1 shows the alreadyAdded message through
									// showNoDetailDialogWithoutFinish instead of reaching
									// callback; a null body does nothing at all.
									if (successResponseModel.getStatus()
											.equalsIgnoreCase("1")) {
										callback.onSuccess(successResponseModel);
									} else {
										Utility.showNoDetailDialogWithoutFinish(
												context,
												context.getString(R.string.alreadyAdded));
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressBar != null
										&& progressBar.isShowing()) {
									progressBar.dismiss();
								}
								if (callback != null) {
									callback.onError(null);
								}
							}
						});
			}
		}

		/*
		 * To cancel the ESTORE order from client-side
		 */
		public static void cancelEstoreOrder(Context context,
				GenericProgressDialog progressBar, String appId, String orderId,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				// A write call, so it passes false and the screen stays open when offline; the
				// result comes back through the shared ApiClient handlers.
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().cancelEstoreOrder(appId, orderId,
						createAppApiClient);
			}
		}

		/*
		 * To remove the particular Cart Item
		 */
		public static void removeCartItem(final Context context,
				final GenericProgressDialog progressBar, final String appId,
				final String userId, final String cartItemId,
				final OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				if (progressBar != null) {
					setProgressBarAndCallback(progressBar, context, callback);
				}
				getModuleManagementApi().removeCartItem(appId, userId,
						cartItemId, new Callback<SuccessResponseModel>() {

							@Override
							public void success(SuccessResponseModel status,
									Response response) {
								if (status != null) {
									if (progressBar != null
											&& progressBar.isShowing()) {
										progressBar.dismiss();
									}
									// Same status rule as getCartItemsList: 1 goes to callback,
									// anything else shows noDataAvailable.
									if (status.getStatus().equalsIgnoreCase("1")) {
										callback.onSuccess(status);
									} else {
										Utility.showNoDetailDialog(
												context,
												context.getString(R.string.noDataAvailable));
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressBar != null
										&& progressBar.isShowing()) {
									progressBar.dismiss();
								}
								if (callback != null) {
									callback.onError(null);
								}
							}
						});
			}
		}

		/**************************************** ESTORE Product Module *******************************************/
		/*
		 * To get the Estore Product List
		 */
		public static void getEstoreProductList(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getEstoreProductList(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the Product details of ESTORE image list
		 */
		public static void getEstoreProductImageList(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getEstoreProductImageList(paramMap,
						createAppApiClient);
			}
		}

		/*
		 * To get the Weight shipping details of ESTORE products
		 */
		public static void getEstoreWeightShipping(Context context,
				GenericProgressDialog progressBar, String appId,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getEstoreWeightShipping(appId,
						createAppApiClient);
			}
		}

		/*
		 * To get the detail of Merchant Business account
		 */
		public static void getMerchantBusinessAccount(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getMerchantBusinessAccount(paramMap,
						createAppApiClient);
			}
		}

		/**************************************** ESTORE Verify and Order Module *******************************************/
		/*
		 * To get the order info of the ESTORE products
		 */
		public static void getEstoreProductOrderInfo(Context context,
				GenericProgressDialog progressBar,
				OrderInfoRequestModel orderInfoRequestModel, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getEstoreProductOrderInfo(
						orderInfoRequestModel, createAppApiClient);
			}
		}

		/*
		 * To get the ESTORE payment status
		 */
		public static void getEstorePaymentStatus(Context context,
				GenericProgressDialog progressBar, String appId,
				String orderId, String deliveryId, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				// The interface receives orderId and deliveryId before appId, the reverse of this
				// method's parameter order; keep both sides in step when editing either.
				getModuleManagementApi().getEstorePaymentStatus(orderId,
						deliveryId, appId, createAppApiClient);
			}
		}

		/*
		 * To verify the products before making an order on ESTORE
		 */
		public static void getEstoreVerifyItems(Context context,
				GenericProgressDialog progressBar,
				AddCartRequest.SendDataToCart sendDataToCart,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getVerifyProducts(sendDataToCart,
						createAppApiClient);
			}
		}

		/*
		 * To get the social Url from the server
		 */
		public static void getSocialUrl(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, String social_type, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				// Note the argument order: social_type is passed before languageCode, unlike this
				// method's own parameter order.
				getModuleManagementApi().getSocialUrl(appId, social_type,languageCode,
						createAppApiClient);
			}
		}

		/*
		 * New Version of Google plus
		 */
		public static void getGooglePlusInfo(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getModuleManagementApi().getGooglePlusInfo(appId, languageCode,
						createAppApiClient);
			}
		}

		/*
		 * To get the child list of Modules
		 */
		public static void getChildViewMap(final Context context,
				final GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, final OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				// show is called directly, not through setProgressBarAndCallback, so progressBar
				// must be non-null here even though the handlers below check it.
				progressBar.show();
				getModuleManagementApi().getDetailsOfChildModule(paramMap,
						new Callback<ModuleViewModel>() {

							@Override
							public void success(ModuleViewModel responseModel,
									Response response) {
								if (responseModel != null) {
									if (progressBar != null
											&& progressBar.isShowing()) {
										progressBar.dismiss();
									}
									// Same rule as the cart calls: a null body does nothing,
									// status 1 reaches callback, and any other status shows
									// noDataAvailable.
									if (responseModel.getStatus()
											.equalsIgnoreCase("1")) {
										callback.onSuccess(responseModel);
									} else {
										Utility.showNoDetailDialog(
												context,
												context.getString(R.string.noDataAvailable));
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressBar != null
										&& progressBar.isShowing()) {
									progressBar.dismiss();
								}
								if (callback != null) {
									callback.onError(null);
								}
							}
						});
			}
		}

		/*
		 * To get the Estore Auto fill address
		 */
		public static void getEstoreAutoFillAddress(
				final Context context,
				final GenericProgressDialog progressDialog,
				HashMap<String, String> param,
				final OnComplete onCompleteCallback) {
			if (checkInternetConnection(context, onCompleteCallback, false)) {
			// progressDialog must be non-null for this show call; the handlers below check it for
			// null only before dismissing.
			progressDialog.show();
			getModuleManagementApi().getEstoreAutoFillAddress(param,
					new Callback<EstoreAutoFillAddModel>() {

						@Override
						public void success(
								EstoreAutoFillAddModel restaurantModel,
								Response response) {
							if (restaurantModel != null) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								// A null body leaves the dialog up and the callback unanswered;
								// any non-null body is forwarded with no status check.
								onCompleteCallback.onSuccess(restaurantModel);
							}
						}

						@Override
						public void failure(RetrofitError error) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							onCompleteCallback.onError(null);
						}
					});
			}
		}

		/*
		 * To upload the Bank transfer receipt
		 */
		public static void uploadReceiptBankTransfer(Context context,
				final GenericProgressDialog progressDialog,
				TypedFile image, String keyValue,
				final OnComplete onCompleteCallback) {
			if (checkInternetConnection(context, onCompleteCallback, false)) {
				progressDialog.show();
				// The TypedFile and keyValue go to uploadImage unchanged. Unlike the auto-fill
				// handlers, success dismisses the dialog and forwards model even when it is null.
				getModuleManagementApi().uploadImage(image, keyValue,
						new Callback<ImageUploadResponse>() {

							@Override
							public void success(ImageUploadResponse model,
									Response response) {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								onCompleteCallback.onSuccess(model);
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								onCompleteCallback.onError(null);
							}
						});
			}
		}

		/*
		 * To get the Live Streaming URL of Youtube
		 */
		public static void getLiveStreamingData(final Context context,
				final GenericProgressDialog progressBar, String appId,
				String languageCode, OnComplete onComplete) {
			if (checkInternetConnection(context, onComplete, true)) {
				// The result comes back through the shared ApiClient handlers, which do not
				// dismiss this progress bar.
				setProgressBarAndCallback(progressBar, context, onComplete);
				getModuleManagementApi().getLiveStreamingData(appId,
						languageCode, createAppApiClient);
			}
		}

		/*
		 * To get the ESTORE order History
		 */
		public static void getEstoreOrderHistory(String appId,
				final FragmentActivity context,
				final GenericProgressDialog progressDialog, String status,
				String orderType, String deliveryType,
				final OnComplete onCompleteCallback) {
			// context only feeds the connection check here, and that check shows its dialog only
			// when the activity is a BaseActivity.
			if (checkInternetConnection(context, onCompleteCallback, false)) {
			progressDialog.show();
			getModuleManagementApi().getEstoreOrderHistory(appId, status,
					orderType, deliveryType,
					new Callback<EstoreOrderHistoryModel>() {

						@Override
						public void success(EstoreOrderHistoryModel model,
								Response response) {
							if (model != null) {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								onCompleteCallback.onSuccess(model);
							}
						}

						@Override
						public void failure(RetrofitError error) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							onCompleteCallback.onError(null);
						}
					});
			}
		}
	}

	/**************************************** Restaurant Management *******************************************/
	/*
	 * Implementation of RESTAURANT APIS
	 */

	public static class RestaurantManagement {
		private static ApiInterface.RestaurantManagementApi restaurantManagementApi;

		private static ApiInterface.RestaurantManagementApi getRestaurantManagementApi() {
			// Restaurant proxy, created on first use from the main adapter.
			if (restaurantManagementApi == null) {
				restaurantManagementApi = getRestAdapter().create(
						ApiInterface.RestaurantManagementApi.class);
			}
			return restaurantManagementApi;
		}

		/*
		 * To get the Restaurant Auto Fill Address
		 */
		public static void getFoodAutoFillAddress(final Context context,
				final GenericProgressDialog progressDialog,
				HashMap<String, String> param,
				final OnComplete onCompleteCallback) {
			if (checkInternetConnection(context, onCompleteCallback, false)) {
				// Every restaurant helper except getProductList shows its dialog without a null
				// check, so the dialog passed in must be non-null.
				progressDialog.show();
				getRestaurantManagementApi().getFoodAutoFillAddress(param,
						new Callback<FoodAutoFillAddModel>() {

							@Override
							public void success(
									FoodAutoFillAddModel restaurantModel,
									Response response) {
								// Like the other restaurant handlers, a null body keeps the dialog
								// showing and calls nothing; a non-null body is dismissed and
								// forwarded unchecked.
								if (restaurantModel != null) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									onCompleteCallback.onSuccess(restaurantModel);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								onCompleteCallback.onError(null);
							}
						});
			}
		}

		/*
		 * To get the category in Restaurant DataBase
		 */
		public static void getFoodCategory(final Context context,
				final GenericProgressDialog progressBar, String appId,
				String languageCode, final OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				// progressBar is shown unguarded here but is checked for null before it is
				// dismissed.
				progressBar.show();
				getRestaurantManagementApi().getFoodCategory(appId,
						languageCode, new Callback<FoodCategoryModel>() {

							@Override
							public void success(
									FoodCategoryModel foodCategoryModel,
									Response response) {
								if (foodCategoryModel != null) {
									if (progressBar != null
											&& progressBar.isShowing()) {
										progressBar.dismiss();
									}
									callback.onSuccess(foodCategoryModel);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressBar != null
										&& progressBar.isShowing()) {
									progressBar.dismiss();
								}
								callback.onError(null);
							}
						});
			}
		}

		/*
		 * To get the product list
		 */
		public static void getProductList(Context context,
				GenericProgressDialog progressBar, String appId,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				// The one restaurant helper that accepts a null progress bar; the handlers below
				// check it as well.
				if (progressBar != null) {
					progressBar.show();
				}
				getRestaurantManagementApi().getProductList(appId,
						new Callback<ProductListModel>() {

							@Override
							public void success(
									ProductListModel productListModel,
									Response response) {
								if (productListModel != null) {
									if (progressBar != null
											&& progressBar.isShowing()) {
										progressBar.dismiss();
									}
									callback.onSuccess(productListModel);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressBar != null
										&& progressBar.isShowing()) {
									progressBar.dismiss();
								}
								callback.onError(null);
							}
						});
			}
		}

		/*
		 * To check the model availability
		 */
		public static void checkAvailability(Context context,
				GenericProgressDialog progressDialog,
				ArrayList<FoodCheckAvailModel> foodCheckAvailModelArrayList,
				final OnComplete callback) {
			// The else branch below calls onError(null) when offline, so this caller hears back
			// even without a network, which most helpers in this class do not do.
			if (checkInternetConnection(context, callback, false)) {
				progressDialog.show();
				getRestaurantManagementApi().checkAvailability(
						foodCheckAvailModelArrayList,
						new Callback<FoodAvaialableModel>() {

							@Override
							public void success(
									FoodAvaialableModel foodAvaialableModel,
									Response response) {
								if (foodAvaialableModel != null) {
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									callback.onSuccess(foodAvaialableModel);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								callback.onError(null);
							}
						});
			} else {
				// Reached only when checkInternetConnection returned false, after any no-internet
				// dialog has been put up.
				callback.onError(null);
			}
		}

		/*
		 * To submit the order for the Restaurants
		 */
		public static void submitOrder(Context context,
				GenericProgressDialog progressDialog,
				FoodOrderSubmitModel foodOrderSubmitModel,
				final OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				progressDialog.show();
				getRestaurantManagementApi().submitOrder(foodOrderSubmitModel,
						new Callback<FoodOrderSubmittedModel>() {

							@Override
							public void success(
									FoodOrderSubmittedModel foodOrderSubmittedModel,
									Response response) {
								if (foodOrderSubmittedModel != null) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									callback.onSuccess(foodOrderSubmittedModel);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								callback.onError(null);
							}
						});
			}
		}

		/*
		 * To get the Setting of the Order for the Restaurant
		 */
		public static void getSettings(Context context,
				GenericProgressDialog progressDialog, String appId,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				progressDialog.show();
				getRestaurantManagementApi().getSettings(appId,
						new Callback<FoodOrderSettingModel>() {

							@Override
							public void success(
									FoodOrderSettingModel foodOrderSettingModel,
									Response response) {
								if (foodOrderSettingModel != null) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									callback.onSuccess(foodOrderSettingModel);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								callback.onError(null);
							}
						});
			} else {
				// Like checkAvailability, being offline is reported to the caller through
				// onError(null).
				callback.onError(null);
			}
		}

		/*
		 * To get list of locations of Restaurant
		 */
		public static void getLocations(Context context,
				GenericProgressDialog progressDialog, String appId,
				final OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				progressDialog.show();
				getRestaurantManagementApi().getLocations(appId,
						new Callback<LocationModel>() {

							@Override
							public void success(
									LocationModel foodCheckLocation,
									Response response) {
								if (foodCheckLocation != null) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									callback.onSuccess(foodCheckLocation);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								callback.onError(null);
							}
						});
			}
		}

		/*
		 * To get list of Order History made by user
		 */
		public static void getOrderHistory(String appId,
				Context context, GenericProgressDialog progressDialog,
				String deviceId, String clientOrderId, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				progressDialog.show();
				getRestaurantManagementApi().getOrderHistory(appId,
						deviceId, clientOrderId,
						new Callback<FoodOrderHistoryModel>() {

							@Override
							public void success(
									FoodOrderHistoryModel orderHistoryModel,
									Response response) {
								if (orderHistoryModel != null) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									callback.onSuccess(orderHistoryModel);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								callback.onError(null);
							}
						});
			}
		}

		/*
		 * To get the store Schedule
		 */
		public static void getStoreSchedule(Context context,
				GenericProgressDialog progressDialog, String appId,
				String locId, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				progressDialog.show();
				getRestaurantManagementApi().getStoreSchedule(appId, locId,
						new Callback<FoodStoreAvailableModel>() {

							@Override
							public void success(
									FoodStoreAvailableModel storeModel,
									Response response) {
								if (storeModel != null) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									callback.onSuccess(storeModel);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								callback.onError(null);
							}
						});
			}
		}

		/*
		 * To get the coupon code entered
		 */
		public static void getCouponCode(Context context,
				GenericProgressDialog progressDialog,
				HashMap<String, Object> params, final OnComplete callback) {
			// The params map takes Object values, unlike the String maps of the other helpers, and
			// is passed to the coupon call unchanged.
			if (checkInternetConnection(context, callback, false)) {
				progressDialog.show();
				getRestaurantManagementApi().getCouponCode(params,
						new Callback<FoodCouponModel>() {

							@Override
							public void success(FoodCouponModel couponModel,
									Response response) {
								if (couponModel != null) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									callback.onSuccess(couponModel);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								callback.onError(null);
							}
						});
			}
		}
	}

	/**************************************** News Layout Management *******************************************/
	/*
	 * Implementation of Supernews APIs
	 */

	public static class NewsLayout {
		private static ApiInterface.NewsLayoutApi newsLayoutApi;

		private static ApiInterface.NewsLayoutApi getNewsLayoutApi() {
			// News proxy, created on first use from the main adapter.
			if (newsLayoutApi == null) {
				newsLayoutApi = getRestAdapter().create(
						ApiInterface.NewsLayoutApi.class);
			}
			return newsLayoutApi;
		}

		/*
		 * To get the detail of News
		 */
		public static void getNewsDetail(Context context,
				GenericProgressDialog progressDialog, String appId,
				String newsId, final OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				progressDialog.show();
				getNewsLayoutApi().getNewsDetail(appId, newsId,
						new Callback<NewsDetail>() {

							@Override
							public void success(NewsDetail newsDetail,
									Response response) {
								if (newsDetail != null) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									callback.onSuccess(newsDetail);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								callback.onError(null);
							}
						});
			}
		}

		/*
		 * To get the list of categories in News
		 */
		public static void getNewsList(final Context context,
				final GenericProgressDialog progressDialog, int sortBy,
				String appId, int categoryId, final OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				// getNewsList accepts a null progressDialog; getNewsDetail and getNewsSearch show
				// theirs without checking.
				if (progressDialog != null) {
					progressDialog.show();
				}
				getNewsLayoutApi().getNewsList(sortBy, appId, categoryId,
						new Callback<NewsCategoryList>() {
							@Override
							public void success(
									NewsCategoryList newsDetailList,
									Response response) {
								// The dialog is dismissed here before the null check, so it closes
								// even when the body is null; a null body then only skips
								// callback.
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								if (newsDetailList != null) {
									callback.onSuccess(newsDetailList);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								callback.onError(null);
							}
						});
			}
		}

		/*
		 * To search the News
		 */
		public static void getNewsSearch(final Context context,
				final GenericProgressDialog progressDialog, int sortBy,
				CharSequence searchText, int categoryId, String appId,
				final OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				progressDialog.show();
				getNewsLayoutApi().getNewsSearch(sortBy, searchText,
						categoryId, appId, new Callback<NewsCategoryList>() {
							@Override
							public void success(
									NewsCategoryList newsDetailListB,
									Response response) {
								if (newsDetailListB != null) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									callback.onSuccess(newsDetailListB);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								callback.onError(null);
							}
						});
			}
		}
	}

	/**************************************** Youtube Live Streaming *******************************************/
	/*
	 * Implementation of Youtube Live Streaming APIs
	 */
	public static class YoutubeLiveManagement {

		private static ApiInterface.YoutubeLiveManagementApi sSessionManagementApi;

		private static ApiInterface.YoutubeLiveManagementApi getSessionManagementApi() {
			// Built from the YouTube adapter, so these requests go to YOUTUBE_LIVE_API_URL without
			// the lang-code header.
			if (sSessionManagementApi == null) {
				sSessionManagementApi = getYouTubeLiveAdapter().create(
						ApiInterface.YoutubeLiveManagementApi.class);
			}
			return sSessionManagementApi;
		}

		/*
		 * To get the Live Streaming from Youtube using API
		 */
		public static void getChannelVideoList(Context context,
				GenericProgressDialog progressBar,
				HashMap<String, String> paramMap, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				// Unlike getPdfSettings, a null progress bar still registers callback through
				// setCallback, so the shared handlers have this call's OnComplete in both
				// branches.
				if (progressBar != null) {
					setProgressBarAndCallback(progressBar, context, callback);
				} else {
					setCallback(context, callback);
				}
				getSessionManagementApi().getChannelVideosList(paramMap,
						createAppApiClient);
			}
		}
	}

	/**************************************** Accuware Management *******************************************/
	/*
	 * Implementation of Accuware APIs
	 */

	public static class AccuwareManagement {

		/**
		 * Has the same name as the YouTube field, but it is a separate static in this nested
		 * class.
		 */
		private static ApiInterface.AccuwareManagementApi sSessionManagementApi;

		private static ApiInterface.AccuwareManagementApi getSessionManagementApi() {
			// First use builds the Accuware adapter, which fixes the Authorization token at that
			// moment.
			if (sSessionManagementApi == null) {
				sSessionManagementApi = getAccuwareRestAdapter().create(
						ApiInterface.AccuwareManagementApi.class);
			}
			return sSessionManagementApi;
		}

		/*
		 * To get the level Id in Accuware
		 */
		public static void getLevels(Context context,
				GenericProgressDialog progressBar, String siteId,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				// Like the other Accuware calls, the result flows through the shared ApiClient
				// handlers, and the progress bar is left for the callback to hide.
				setProgressBarAndCallback(progressBar, context, callback);
				getSessionManagementApi().getLevels(siteId, createAppApiClient);
			}
		}

		/*
		 * To get the floor plan in Accuware
		 */
		public static void getFloorPlans(Context context,
				GenericProgressDialog progressBar, String siteId,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getSessionManagementApi().getFloorPlans(siteId,
						createAppApiClient);
			}
		}

		/*
		 * To get the finger print in Accuware
		 */
		public static void getFingerprints(Context context,
				GenericProgressDialog progressBar, String siteId,
				String levelId, OnComplete callback) {
			if (checkInternetConnection(context, callback, true)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getSessionManagementApi().getFingerprints(siteId, levelId,
						createAppApiClient);
			}
		}
	}

	/**************************************** DPEX Management *******************************************/
	/*
	 * Implementation of DPEX tracking APIs
	 */
	public static class DpexApiManagement {

		private static ApiInterface.DpexTracking dpexTracking;

		private static ApiInterface.DpexTracking getDpexTrackingApi() {
			// DPEX proxy, created on first use from the main adapter.
			if (dpexTracking == null) {
				dpexTracking = getRestAdapter().create(
						ApiInterface.DpexTracking.class);
			}
			return dpexTracking;
		}

		/*
		 * To get the DPEX tracking result
		 */
		public static void getDpexTrackingResponse(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, String trackingNumber,
				String trackingType, String deviceId, OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				// Tracking calls pass false, so the screen stays open when the user closes the
				// no-internet dialog.
				setProgressBarAndCallback(progressBar, context, callback);
				getDpexTrackingApi().getTrackingResult(appId, languageCode,
						trackingNumber, trackingType, deviceId,
						createAppApiClient);
			}
		}

		/*
		 * To subscribe to DPEX notifications
		 */
		public static void subscribeDpexNotification(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, String trackingNumber,
				String trackingType, String deviceId, String deviceToken,
				OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				getDpexTrackingApi().subscribeDpexNotification(appId,
						languageCode, trackingNumber, trackingType, deviceId,
						deviceToken, createAppApiClient);
			}
		}
	}

	/**************************************** Get A Quote Management *******************************************/
	/*
	 * Implementation of Get A Quote APIs
	 */
	public static class GetAQuoteApiManagement {

		private static ApiInterface.GetAQuoteApi sGetAQuoteApi;

		private static ApiInterface.GetAQuoteApi getGetAQuoteApi() {
			if (sGetAQuoteApi == null) {
				sGetAQuoteApi = getRestAdapter().create(
						ApiInterface.GetAQuoteApi.class);
			}
			return sGetAQuoteApi;
		}

		/*
		 * To get the list of destinations
		 */
		public static void getDestination(Context context,
				GenericProgressDialog progressBar, String appId,
				String languageCode, final OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				// The progress bar is made visible and a callback is registered on an ApiClient,
				// but the response goes to the anonymous Callback below, which does not dismiss
				// the progress bar.
				setProgressBarAndCallback(progressBar, context, callback);
				getGetAQuoteApi().getDestination(appId, languageCode,
						new Callback<DestinationResponse>() {

							@Override
							public void success(
									DestinationResponse destinationResponse,
									Response response) {
								if (callback != null && destinationResponse != null) {
									try {
										callback.onSuccess(destinationResponse);
									} catch (Exception e) {
										callback.onError(null);
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (callback != null) {
									callback.onError(null);
								}
							}
						});
			}
		}

		/*
		 * To get the estimate for a quote
		 */
		public static void getAQuote(Context context,
				GenericProgressDialog progressBar, int appId, String origin,
				String destination, float weight, float length, float width,
				float height, final OnComplete callback) {
			if (checkInternetConnection(context, callback, false)) {
				setProgressBarAndCallback(progressBar, context, callback);
				// appId is an int and the dimensions are floats here; they reach getEstimate in
				// the order they arrive.
				getGetAQuoteApi().getEstimate(appId, origin, destination,
						weight, length, width, height,
						new Callback<GetAQuoteModel>() {

							@Override
							public void success(GetAQuoteModel quoteModel,
									Response response) {
								if (callback != null && quoteModel != null) {
									try {
										callback.onSuccess(quoteModel);
									} catch (Exception e) {
										callback.onError(null);
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								if (callback != null) {
									callback.onError(null);
								}
							}
						});
			}
		}
	}

	/*****************************************************************************************************************/

	@Override
	public void success(Object o, Response response) {
		// Cancels the static dialog if it is showing, then forwards the body; a null body is
		// forwarded too, since only the callback is checked.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (onCompleteCallback != null) {
			try {
				onCompleteCallback.onSuccess(o);
			} catch (Exception e) {
				// An exception from the caller's onSuccess is caught, printed and turned into
				// onError(null), so the caller may see onSuccess start and onError follow for the
				// same response.
				onCompleteCallback.onError(null);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void failure(RetrofitError error) {
		// Failure cancels the dialog in the same way, then reports onError(null); the
		// RetrofitError, with its status and body, is not passed on.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (onCompleteCallback != null) {
			onCompleteCallback.onError(null);
		}
	}

	/**
	 * Method to check the Internet connection. Shows a no-internet dialog
	 * when offline; if isFinishOnClose is set, closing it finishes the
	 * activity.
	 */
	public static boolean checkInternetConnection(final Context context,
			final ApiInterface.OnComplete onComplete, boolean isFinishOnClose) {
		// A new ConnectionDetector is built from the given context on every check.
		ConnectionDetector cd = new ConnectionDetector(context);
		if (cd.isConnectingToInternet()) {
			return true;
		} else {
			// Only a BaseActivity that reports isActivityShowed gets the dialog; any other
			// context, or a hidden activity, just gets false with nothing shown.
			if (context instanceof BaseActivity) {
				if (((BaseActivity) context).isActivityShowed()) {
					Bundle b = new Bundle();
					b.putString(
							"message",
							context.getResources().getString(
									R.string.no_internet));
					// Not cancelable, so the dialog stays until its positive button is used.
					b.putBoolean("cancelable", false);
					GenericDialogFragment dialogFragment = GenericDialogFragment
							.newInstance(b);
					// Shown through the activity's framework FragmentManager with an empty tag.
					dialogFragment.show(((Activity) context)
							.getFragmentManager(), "");
					// Only with isFinishOnClose does the positive button finish the activity,
					// sliding in left and out right; otherwise no listener is attached here.
					if (isFinishOnClose) {
						dialogFragment
								.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
									@Override
									public void onPositiveClick(
											DialogInterface dialog) {
										((Activity) context).finish();
										((Activity) context)
												.overridePendingTransition(
														R.anim.slide_in_left,
														R.anim.slide_out_right);
									}
								});
					}
				}
			}
			// Returned whether or not a dialog was shown, so callers depend only on the boolean.
			return false;
		}
	}

	// Show Error Dialog
	public static void showErrorDialog(final Context context) {
		// context is cast to BaseActivity without a check, so it must be one; the same holds for
		// every show-error helper below.
		if (((BaseActivity) context).isActivityShowed()) {
			Bundle b = new Bundle();
			b.putString("message", context.getResources()
					.getString(R.string.error_message));
			b.putBoolean("cancelable", false);
			GenericDialogFragment dialogFragment = GenericDialogFragment
					.newInstance(b);
			dialogFragment.show(((Activity) context).getFragmentManager(), "");
			dialogFragment
					.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
						@Override
						public void onPositiveClick(DialogInterface dialog) {
							// The showed check is repeated at click time, so an activity that has
							// left the foreground meanwhile is not finished.
							if (((BaseActivity) context).isActivityShowed()) {
								((Activity) context).finish();
								((Activity) context)
										.overridePendingTransition(
												R.anim.slide_in_left,
												R.anim.slide_out_right);
							}
						}
					});
		}
	}

	// Show Error Dialog
		public static void showErrorDialogWithoutFinish(final Context context) {
			// Same dialog as showErrorDialog, but the positive button only dismisses it and the
			// activity stays.
			if (((BaseActivity) context).isActivityShowed()) {
				Bundle b = new Bundle();
				b.putString("message", context.getResources()
						.getString(R.string.error_message));
				b.putBoolean("cancelable", false);
				GenericDialogFragment dialogFragment = GenericDialogFragment
						.newInstance(b);
				dialogFragment.show(((Activity) context).getFragmentManager(), "");
				dialogFragment
						.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
							@Override
							public void onPositiveClick(DialogInterface dialog) {
								  dialog.dismiss();
							}
						});
			}
		}
		
		// Show Error Dialog
		public static void showErrorDialogOnPrivateModule(final Context context,String title, String msg) {
			// Uses the given title and message instead of the error_message resource.
			if (((BaseActivity) context).isActivityShowed()) {
				Bundle b = new Bundle();
				b.putString("title", title);
				b.putString("message", msg);
				b.putBoolean("cancelable", false);
				GenericDialogFragment dialogFragment = GenericDialogFragment
						.newInstance(b);
				dialogFragment.show(((Activity) context).getFragmentManager(), "");
				dialogFragment
						.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
							@Override
							public void onPositiveClick(DialogInterface dialog) {
								// The click dismisses the dialog and, while the activity is
								// showed, plays the slide transition; the activity itself is not
								// finished here.
								dialog.dismiss();
								if(((BaseActivity) context).isActivityShowed()) {
									  dialog.dismiss();
									 ((Activity) context).overridePendingTransition(
											 R.anim.slide_in_left,
											 R.anim.slide_out_right);
								 }
							}
						});
			}
		}
		
	// Show Error Dialog
	public static void showErrorDialogWithoutFinish(final Context context,
			String title, String msg) {
		// Overload with a caller-supplied title and message; the positive button only dismisses
		// the dialog.
		if (((BaseActivity) context).isActivityShowed()) {
			Bundle b = new Bundle();
			b.putString("title", title);
			b.putString("message", msg);
			b.putBoolean("cancelable", false);
			GenericDialogFragment dialogFragment = GenericDialogFragment
					.newInstance(b);
			dialogFragment.show(((Activity) context).getFragmentManager(), "");
			dialogFragment
					.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
						@Override
						public void onPositiveClick(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
		}
	}
	
	// Show Error Dialog
	public static void showErrorDialogOnFragment(final Context context,
			final boolean isFinish) {
		// Shows the error_message resource; isFinish decides whether the positive button also pops
		// the fragment back stack.
		if (((BaseActivity) context).isActivityShowed()) {
			Bundle b = new Bundle();
			b.putString("message", context.getResources()
					.getString(R.string.error_message));
			b.putBoolean("cancelable", false);
			GenericDialogFragment dialogFragment = GenericDialogFragment
					.newInstance(b);
			dialogFragment.show(((Activity) context).getFragmentManager(), "");
			dialogFragment
					.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
						@Override
						public void onPositiveClick(DialogInterface dialog) {
							if (isFinish) {
								dialog.dismiss();
								// context must also be a ModuleBaseActivity here. The stack is
								// popped only when it holds more than one entry: with 3 entries
								// one pop leaves 2, while with 1 entry nothing is popped and that
								// fragment stays.
								if (((ModuleBaseActivity) context)
										.getSupportFragmentManager()
										.getBackStackEntryCount() > 1) {
									((ModuleBaseActivity) context)
											.getSupportFragmentManager()
											.popBackStack();
								}
							} else {
								dialog.dismiss();
							}

						}
					});
		}
	}
	
	// Show Error Dialog
		public static void showErrorDialogOnFragment(final Context context,
				final boolean isFinish,String msg) {
			// Same back-stack rule as the overload above, with the message supplied by the caller
			// and no title.
			if (((BaseActivity) context).isActivityShowed()) {
				Bundle b = new Bundle();
				b.putString("message", msg);
				b.putBoolean("cancelable", false);
				GenericDialogFragment dialogFragment = GenericDialogFragment
						.newInstance(b);
				dialogFragment.show(((Activity) context).getFragmentManager(), "");
				dialogFragment
						.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
							@Override
							public void onPositiveClick(DialogInterface dialog) {
								if (isFinish) {
									dialog.dismiss();
									if (((ModuleBaseActivity) context)
											.getSupportFragmentManager()
											.getBackStackEntryCount() > 1) {
										((ModuleBaseActivity) context)
												.getSupportFragmentManager()
												.popBackStack();
									}
								} else {
									dialog.dismiss();
								}

							}
						});
			}
		}

	/**
	 * Registers a call by storing the context and replacing createAppApiClient with a new instance
	 * carrying onComplete; an earlier call still holds its own instance, so its callback is
	 * unaffected.
	 */
	private static void setDialogAndCallback(Context context,
			OnComplete onComplete) {
		mContext = context;
		createAppApiClient = new ApiClient();
		createAppApiClient.onCompleteCallback = onComplete;
	}

	/**
	 * Same as setCallback, plus making the progress bar visible. dialog must be non-null, which is
	 * why helpers that accept null check before calling this.
	 */
	private static void setProgressBarAndCallback(GenericProgressDialog dialog,
			Context context, OnComplete onComplete) {
		mContext = context;
		dialog.setProgressVisibility(View.VISIBLE);
		createAppApiClient = new ApiClient();
		createAppApiClient.onCompleteCallback = onComplete;
	}

	/**
	 * Only records the context; no callback is registered.
	 */
	private static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Registers onComplete on a fresh ApiClient without any progress UI.
	 */
	private static void setCallback(Context context, OnComplete onComplete) {
		mContext = context;
		createAppApiClient = new ApiClient();
		createAppApiClient.onCompleteCallback = onComplete;
	}
	
	/*
	 * Method to get the Youtube live streaming key from server 
	 */
	public static void getDeveloperKey(final Context context,final GenericProgressDialog progressDialog, final OnComplete callback){
		// Lives in the outer class but uses ModuleManagement's private proxy getter, which the
		// enclosing class is allowed to call.
		if (checkInternetConnection(context, callback, false)) {
			// progressDialog must be non-null for this show; the handlers below check it only
			// before dismissing.
			progressDialog.show();
			ModuleManagement.getModuleManagementApi().getDeveloperKey(new Callback<YouTubeDeveloperKey>(){

				@Override
				public void success(YouTubeDeveloperKey model,
						Response response) {
					// A null key model leaves the dialog up and calls nothing; otherwise the
					// dialog is dismissed and the model is forwarded to callback.
					if(model != null){
						if(progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						callback.onSuccess(model);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					callback.onError(null);
				}
			});
		}
	}
	
	/*****************************************************************************************************************/
	
	
	
}
