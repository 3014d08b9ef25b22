/*
 * Shows one product: its title, price, an HTML description in a WebView and a swipeable image
 * gallery loaded from the server. newInstance writes the product values both to fields and to the
 * arguments bundle, and onCreateView reads them back from the bundle. onCreateView also starts the
 * gallery request with this fragment as callback. onSuccess or onError then hide the progress
 * dialog and either build the pager through setData or show an error dialog. Links in the
 * description open in a custom tab, while the nested client and the permission methods route tel:,
 * mailto: and ftp: links to the dialer, mail and browser apps.
 */
package com.seltetix.create.app.v2.menu.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarFragmentAdapter;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.menu.model.MenuProductImageListModel;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuDescriptionFragment extends BaseFragment implements
		ApiInterface.OnComplete {


	private String productId;
	private String productImage;
	private String productDesc;
	private String productTitle;
	private String productPrice;
	/**
	 * Holds the address of each page the nested client sees starting.
	 */
	public String starturl = null;
	/**
	 * Holds the last link the nested client intercepted, so onRequestPermissionsResult can dial it
	 * once CALL_PHONE is granted.
	 */
	private String url;
	private WebView descriptionWebView;
	private GenericProgressDialog progressBar1;


	private ViewPager mPager;
	private CirclePageIndicator indicator;
	/**
	 * Holds the gallery images for the pager; onSuccess replaces the whole list with the server's
	 * list.
	 */
	private ArrayList<ZoomImageModel> menuImageUrls;

	public MenuDescriptionFragment() {

	}

	/**
	 * Values go both into fields and into the arguments bundle, because the system keeps only the
	 * bundle when it recreates the fragment through the empty constructor.
	 */
	public static Fragment newInstance(Activity activity,
			String productId, String productImage,
			String productPrice, String productTitle, String productDesc) {
		final Bundle arguments = new Bundle();
		MenuDescriptionFragment menuDescriptionFragment = new MenuDescriptionFragment();
		menuDescriptionFragment.productId = productId;
		menuDescriptionFragment.productImage = productImage;
		menuDescriptionFragment.productPrice = productPrice;
		menuDescriptionFragment.productTitle = productTitle;
		System.out.println("productDesc"+productDesc);
		menuDescriptionFragment.productDesc = productDesc;
		arguments.putString("productId", productId);
		arguments.putString("productImage", productImage);
		arguments.putString("productPrice", productPrice);
		arguments.putString("productTitle", productTitle);
		arguments.putString("productDesc", productDesc);

		menuDescriptionFragment.setArguments(arguments);
		return menuDescriptionFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Bundle args = getArguments();
		// Reading the bundle back restores the values after recreation, when the fields set in
		// newInstance are gone.
		if (args != null && args.containsKey("productId")) {
			productId = args.getString("productId");
			productImage = args.getString("productImage");
			productPrice = args.getString("productPrice");
			productTitle = args.getString("productTitle");
			productDesc = args.getString("productDesc");
		}
		View view = inflater.inflate(R.layout.activity_menu_product_desc,
				container, false);
		LinearLayout relativeLayoutOne = (LinearLayout) view.findViewById(R.id.relative_layout_one);
		
		TextView productTitleTextView = (TextView) view
				.findViewById(R.id.product_desc_title_text_view);
		TextView productPriceTextView = (TextView) view
				.findViewById(R.id.product_desc_price_text_view);
		
		descriptionWebView = (WebView)view.findViewById(R.id.product_desc_detail_text_view);

		
		productTitleTextView.setText(productTitle);
		productPriceTextView.setText(globalSingleton.getCurrency() + " " + productPrice);
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		decimalFormat.setMaximumFractionDigits(2);

		// A blank price, or one that parses to zero such as "0.00", hides the price view and sets
		// the row's weight sum to 1. A price of "12.5" stays visible as the currency, a space,
		// then 12.5.
		if(productPrice.isEmpty() || Double.parseDouble(productPrice) == 0.0) {
			productPriceTextView.setVisibility(View.GONE);
			relativeLayoutOne.setWeightSum(1);
			productPriceTextView.setGravity(Gravity.LEFT);
		}
		descriptionWebView.getSettings().setJavaScriptEnabled(true);
		// A null base URL renders the description HTML straight from the string, with UTF-8
		// declared in both the MIME type and the encoding.
		descriptionWebView.loadDataWithBaseURL(null, productDesc, "text/html; charset=utf-8", "UTF-8", null);

		// Links in the description open in a custom tab
		descriptionWebView.setWebViewClient(new android.webkit.WebViewClient() {
			// Returning true stops the WebView from navigating, so every tapped link goes to
			// openWebChromeTab. If no app can handle the link, a toast is shown instead.
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				try {
					openWebChromeTab(url);
				}catch (android.content.ActivityNotFoundException anfe){
					Toast.makeText(getActivity(),getResources().getString(R.string.app_is_not_installed),Toast.LENGTH_SHORT).show();

				}


				return true;
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}


			@Override
			public void onPageFinished(WebView view, String url) {

			}

		});
		descriptionWebView.setBackgroundColor(Color.TRANSPARENT);

		indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		mPager = (ViewPager)view.findViewById(R.id.pager);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
		// The pager height is 65% of the device width, so a width of 1080 px gives 702 px. The
		// cast assumes the pager sits inside a RelativeLayout.
		layoutParams.height = (int) (deviceWidth * 0.65F);
		mPager.setLayoutParams(layoutParams);

		RelativeLayout parallaxView = (RelativeLayout) view.findViewById(R.id.pager_relative_layout_root);
		RelativeLayout parallaxLayout = (RelativeLayout) view.findViewById(R.id.pager_relative_layout);

		ParallaxScrollView parallaxScrollView = (ParallaxScrollView) view.findViewById(R.id.menuDescParallaxScrollView);
		// The pager block is detached from its parent first, because a view can have only one
		// parent before it is handed to the ParallaxScrollView.
		parallaxView.removeView(parallaxLayout);
		parallaxScrollView.setParallaxView(parallaxLayout);

		// Starts empty so the field is not null before the gallery response arrives.
		menuImageUrls = new ArrayList<>();


		getMenuGalleryImages();

		return view;
	}

	private void getMenuGalleryImages() {
		    	  
    	  // The dialog cannot be dismissed by touch or back. It is handed to the API call, and
    	  // every result path in onSuccess and onError sets its progress invisible again.
    	  progressBar1 = new GenericProgressDialog(getActivity());
    	  progressBar1.setCanceledOnTouchOutside(false);
    	  progressBar1.setCancelable(false);
    	  progressBar1.setMessage(getString(R.string.loading));

    	  // The request map is built for this product's id, and the result comes back through this
    	  // fragment's OnComplete methods.
    	  HashMap<String, String> menuGalleryGetListMap = ApiParameters.getMenuGalleryListMap(getActivity(), productId);
    	  ApiClient.ModuleManagement.getMenuGalleryList(getActivity(), progressBar1, menuGalleryGetListMap, this);
    	  
	}

	/**
	 * Routes a link by its scheme: tel: dials after the call permission check, mailto: opens a
	 * mail app, ftp: goes to an installed browser, and anything else opens through a chooser.
	 */
	public class WebViewClient extends android.webkit.WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			MenuDescriptionFragment.this.url = url;

			if (url.startsWith("tel:")) {
				// When the permission is missing, checkPermissions requests it and returns false,
				// and dialling then happens in onRequestPermissionsResult using the stored url.
				if(checkPermissions()) {
					callNumber(url);
				}
			} else if (url.startsWith("mailto:")) {
				openEmail(url);
			} else if(url.startsWith("ftp:")) {
				openView(url);
			} else {
				try {
					showPdf(url);
				}catch (android.content.ActivityNotFoundException anfe){
					Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.app_is_not_installed),Toast.LENGTH_SHORT).show();
				}
			}

            return true;
	        }

		public void showPdf(String mLink) {

			Intent intentUrl = new Intent();
			intentUrl.setAction(Intent.ACTION_VIEW);
			intentUrl.setData(Uri.parse(mLink));

			// Wrapping the intent in a chooser asks the user to pick the viewing app each time
			// instead of using a default.
			Intent newIntent = Intent.createChooser(intentUrl,
					"Open with...");
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(newIntent);
		}


			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				MenuDescriptionFragment.this.starturl = url;
				// Only schemes other than tel: and mailto: get the default page-start handling.
				if (!url.startsWith("tel:") && !url.startsWith("mailto:")){

					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
			}
	    };

	@Override
	public void onSuccess(Object baseModel) {

		// Any result other than a MenuProductImageListModel with status "1" ends in the error
		// dialog, and so does any exception thrown while reading it.
		if(baseModel != null && baseModel instanceof MenuProductImageListModel) {
			try {
				MenuProductImageListModel menuProductImageListModel = (MenuProductImageListModel) baseModel;
				if (menuProductImageListModel.getStatus().equalsIgnoreCase("1")) {
					progressBar1.setProgressVisibility(View.INVISIBLE);
					menuImageUrls = menuProductImageListModel.getInfo();
					// An empty server list falls back to a single entry, the product's own image
					// with a blank caption, so the pager always has at least one page.
					if(menuImageUrls.size() == 0) {
						ZoomImageModel zoomImageModel = new ZoomImageModel();
						zoomImageModel.setCaption("");
						zoomImageModel.setImage(productImage);
						menuImageUrls.add(zoomImageModel);
					}
					setData();
				} else {
					progressBar1.setProgressVisibility(View.INVISIBLE);
					ApiClient.showErrorDialog(getActivity());
				}
			} catch (Exception e) {
				progressBar1.setProgressVisibility(View.INVISIBLE);
				ApiClient.showErrorDialog(getActivity());
			}
		} else {
			progressBar1.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(getActivity());
		}

	}

	@Override
	public void onError(RestError error) {

		progressBar1.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(getActivity());

	}

	private void setData() {
		// This static array on the adapter class is resized to the image count and filled with
		// empty strings before the adapter is built, so three images give three empty strings.
		// Being static, it is shared by every user of CarFragmentAdapter.
		CarFragmentAdapter.CONTENT = new String[menuImageUrls.size()];

		for(int i = 0; i < menuImageUrls.size(); i++) {
			CarFragmentAdapter.CONTENT[i] = "";
		}

		CarFragmentAdapter adapter = new CarFragmentAdapter(getChildFragmentManager(), menuImageUrls);
		mPager.setAdapter(adapter);
		indicator.setViewPager(mPager);
		// With a single image there is nothing to swipe to, so the dot indicator is hidden.
		if(menuImageUrls.size() == 1) {
			indicator.setVisibility(View.GONE);
		}
		indicator.setFillColor(0x90006699);
		indicator.setStrokeColor(0x88000000);
		indicator.setUnselectedColor(0xFFFFFFFF);



	}

	@Override
	public void onStop() {
		super.onStop();
		// Both onStop and onPause pause the WebView, and onResume resumes it. The null check
		// covers calls that arrive before onCreateView has run.
		if (descriptionWebView != null) {
			descriptionWebView.onPause();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if(descriptionWebView != null) {
			descriptionWebView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(descriptionWebView != null) {
			descriptionWebView.onResume();
		}
	}

	private void callNumber(String mNumber) {

		// ACTION_DIAL opens the dialer with the tel: number filled in and leaves the user to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(mNumber));
		startActivity(intent);
	}

	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getActivity().getPackageManager();
		boolean app_installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that is
			// the only path that returns false.
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed ;
	}

	private void openView(String url) {
		// Four browser packages are tried in a fixed order, and the first installed one is
		// launched with the URL as its data. If none is present, a toast is shown.
		if(appInstalledOrNot("com.android.chrome")) {
			Intent browserIntent = new Intent(getActivity().getPackageManager().getLaunchIntentForPackage("com.android.chrome"));
			browserIntent.setData(Uri.parse(url));
			startActivity(browserIntent);
		} else if(appInstalledOrNot("org.mozilla.firefox")) {
			Intent browserIntent = new Intent(getActivity().getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox"));
			browserIntent.setData(Uri.parse(url));
			startActivity(browserIntent);

		} else if(appInstalledOrNot("com.UCMobile.intl")) {
			Intent browserIntent = new Intent(getActivity().getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl"));
			browserIntent.setData(Uri.parse(url));
			startActivity(browserIntent);

		} else if(appInstalledOrNot("com.opera.mini.native")) {
			Intent browserIntent = new Intent(getActivity().getPackageManager().getLaunchIntentForPackage("com.opera.mini.native"));
			browserIntent.setData(Uri.parse(url));
			startActivity(browserIntent);
		} else {
			Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.app_is_not_installed),Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Returns true only when every listed permission, here just CALL_PHONE, is already granted.
	 * Otherwise it requests the missing ones with request code 100 and returns false, so the
	 * caller must wait for the result.
	 */
	public boolean checkPermissions() {
		int result;
		List<String> listPermissionsNeeded = new ArrayList<>();
		String[] permission = new String[] {
				Manifest.permission.CALL_PHONE
		};

		int length  = permission.length;

		for (int i = 0; i < length; i++) {
			result = ContextCompat.checkSelfPermission(getActivity(), permission[i]);
			if (result != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(permission[i]);
			}
		}

		if (!listPermissionsNeeded.isEmpty()) {
			requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),100);
			return false;
		} else {
			return  true;
		}
	}

	private void openEmail(String url) {
		Intent mailTo = new Intent(Intent.ACTION_VIEW);
		mailTo.setData(Uri.parse(url));
		startActivity(mailTo);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 100:
				boolean permissionDenied = false;
				// The stored url is dialled only when no grant result equals PERMISSION_DENIED.
				for (int x : grantResults) {
					if (x==PackageManager.PERMISSION_DENIED) {
						permissionDenied = true;
						break;
					}
				}
				if (!permissionDenied) {
					callNumber(url);
				}
				break;
			default:

		}

	}



	@Override
	public String getTitle() {
		return null;
	}

	private void openWebChromeTab(String url) {
		// The tab colour comes from the app config. If the helper uses the fallback, the link
		// opens with a plain ACTION_VIEW intent in the given activity.
		String mFestTabColorCode = globalSingleton.getAppConfigModel().getTabColorCode();
		CustomTabActivityHelper.openCustomTab(
				getActivity(), mFestTabColorCode,
				Uri.parse(url),
				new CustomTabActivityHelper.CustomTabFallback() {

					@Override
					public void openUri(Activity activity, Uri uri) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
				});
	}


}
