/*
 * Shows a social page in a WebView. On create it asks the API for the link list of the current
 * module relation, and the OnComplete callbacks either load the first link's URL or replace the
 * WebView with an empty-state text. The progress dialog from the base class covers both the
 * request and the page load. It is hidden by onPageFinished after a URL is loaded, and directly on
 * every empty, failed or error path.
 */
package com.seltetix.create.app.v2.googleplus;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.social_web_link.SocialLinkListModel;
import com.seltetix.create.app.v2.social_web_link.SocialLinkModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;

public class GooglePlusActivity extends ModuleBaseActivity implements
		ApiInterface.OnComplete {

	private WebView webview;
	private TextView emptyTextView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up right after this call, so the layout passed here must contain
		// social_webview and empty_text_view.
		setActionBar(false, R.layout.activity_social_web_link, "");
		webview = (WebView) findViewById(R.id.social_webview);
		emptyTextView = (TextView) findViewById(R.id.empty_text_view);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The load path in onSuccess never hides the progress itself, so this callback is
				// what clears it once the page has rendered.
				genericProgressDialog.setProgressVisibility(View.GONE);
			}

		});
		getGooglePlusUrl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void getGooglePlusUrl() {
		// Passing this as the callback routes the reply to onSuccess or onError. The relation id
		// is read from the static GlobalSingleton field at call time, so whatever it holds then
		// selects the module.
		ApiClient.ModuleManagement.getGooglePlusInfo(this, genericProgressDialog,
				ApiParameters.getAppId(this),
				GlobalSingleton.currentlyRelationId, this);
	}

	@Override
	public void onSuccess(Object restItem) {
		// Any reply that is not a SocialLinkListModel, including null, is handled like a failed
		// request.
		if (restItem == null || !(restItem instanceof SocialLinkListModel)) {
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(this);
			return;
		}
		try {
			SocialLinkListModel socialLinkListModel = (SocialLinkListModel) restItem;
			// A page is loaded only when the status is "1", the list has at least one link and the
			// first URL is non-empty; every other combination shows the empty text. A null status,
			// list or URL throws here and lands in the catch below.
			if (socialLinkListModel.getStatus().equals("1")) {
				ArrayList<SocialLinkModel> social_list = socialLinkListModel
						.getInfo();
				if (social_list.size() > 0) {
					// Only the first link is used; any further entries are ignored.
					String social_url = social_list.get(0).getUrl();
					if (social_url.length() > 0) {
						webview.loadUrl(social_url);
					} else {
						genericProgressDialog
								.setProgressVisibility(View.INVISIBLE);
						emptyTextView.setVisibility(View.VISIBLE);
						webview.setVisibility(View.GONE);
					}
				} else {
					genericProgressDialog.setProgressVisibility(View.INVISIBLE);
					webview.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.VISIBLE);
				}
			} else {
				genericProgressDialog.setProgressVisibility(View.INVISIBLE);
				webview.setVisibility(View.GONE);
				emptyTextView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			genericProgressDialog.setProgressVisibility(View.INVISIBLE);
			ApiClient.showErrorDialog(this);
		}
	}

	@Override
	public void onError(RestError restError) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the WebView with the activity stops its extra processing, such as animations,
		// while the screen is hidden; onResume undoes it.
		webview.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webview.onResume();
	}

}
