/*
 * Shows one news article by reading a news id and category id from the launching intent and
 * looking up a category title in the singleton news model for the action bar. It then requests the
 * article through the API client, passing this activity as the completion callback. onSuccess
 * hands the NewsDetail to setData, which fills the title, date, header image and an HTML body in a
 * WebView, and attaches or hides the related-news list once the page finishes loading. Links
 * tapped in the body leave the WebView and go, by URL scheme, to the dialer, a mail app, a browser
 * app or a custom tab. Tapping a related item repeats the API call in this same activity, so the
 * new article replaces the current one.
 */
package com.seltetix.create.app.v2.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.news.model.NewsDetail;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.ParseException;
import java.util.ArrayList;

public class NewsDetailActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    private FrameLayout newsImagelayout;
    private ImageView newsImage;
    private TextView newsTitle;
    private TextView newsTimeing;
    private WebView newsdescription;
    private ListView relatedNewsList;
    private TextView relatedNewsText;
    private String newsId;
    private String categoryId;
    /**
     * Holds the most recent response and is overwritten each time a related item is loaded.
     */
    private NewsDetail model;
    /**
     * Rebuilt on every setData call and read later by onPageFinished and the item click listener,
     * so both always work on the latest response's related list.
     */
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    /**
     * Computed once in onCreate, so the title stays the same when a related article from another
     * category is opened.
     */
    private String mCategoryName;
    private ParallaxScrollView mParallaxScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before the base onCreate runs, so the window is already non-fullscreen when the
        // base activity sets itself up.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        globalSingleton = GlobalSingleton.getInstance();
        Intent intent = getIntent();
        newsId = intent.getStringExtra("news_id");
        // Either extra is null if the caller omitted it; a null categoryId matches no category,
        // because equalsIgnoreCase(null) returns false.
        categoryId = intent.getStringExtra("category_id");

        // Must come before setActionBar, which receives the name as its title.
        mCategoryName = getCategoryName();
        setActionBar(false, R.layout.activity_news_detail, mCategoryName);

        // Views must be looked up before the request starts, because the callbacks write into
        // them.
        init();
        getDetailNews(newsId, categoryId);
        // The ad service code picks which banner helper runs; with any other code neither of these
        // two runs, while the StartApp banner helper below is called in every case.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
    }


    /**
     * Searches the top-level categories in order, comparing ids case-insensitively, and checks
     * each parent's children before moving to the next parent. A child match returns the parent's
     * name, so an article in subcategory "12" under "Sports" is titled "Sports". Returns "" when
     * nothing matches.
     */
    private String getCategoryName() {
        int parentNewsModel = GlobalSingleton.getInstance().getNewsModel().getNewsCategory().size();
        for (int i = 0; i < parentNewsModel; i++) {
            if (GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getId().equalsIgnoreCase(categoryId)) {
                return GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getName();
            }
            int childNewsModel = GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getChildren().size();
            for (int j = 0; j < childNewsModel; j++) {
                if (GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getChildren().get(j).getId().equalsIgnoreCase(categoryId)) {
                    return GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(i).getName();
                }
            }
        }
        return "";
    }

    /**
     * Initializing ui components
     */
    private void init() {
        newsImage = (ImageView) findViewById(R.id.newsImage);
        newsTimeing = (TextView) findViewById(R.id.timeText);
        newsTitle = (TextView) findViewById(R.id.newsTitleText);
        newsTitle.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        // Passes 5.5% of the device height in pixels to the sizing utility and applies the result
        // in px; a 1920 px tall screen gives (int) 105.6 = 105.
        newsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(newsTitle.getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.055000003f)));
        newsdescription = (WebView) findViewById(R.id.newsDetailText);
        relatedNewsList = (ListView) findViewById(R.id.relatedNewsList);
        relatedNewsText = (TextView) findViewById(R.id.relatedNewsText);


        mParallaxScrollView = (ParallaxScrollView) findViewById(R.id.carDetailParallaxScrollView);
        LinearLayout linearRootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        newsImagelayout = (FrameLayout) findViewById(R.id.newsImagelayout);
        // The header layout is detached from the root before it is handed to the parallax scroll
        // view, because an Android view can have only one parent.
        linearRootLayout.removeView(newsImagelayout);
        relatedNewsText.setTypeface(TypefaceUtil.getTypeFace());
        mParallaxScrollView.setParallaxView(newsImagelayout);
        ViewUtility.setListSeparatorColorAndWidth(relatedNewsList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
    }

    /**
     * API CALL FOR FETCHING NEWS DETAILS
     *
     * @param newsId
     * @param categoryId
     */
    private void getDetailNews(String newsId, String categoryId) {
        // The dialog is hidden again in onSuccess and in onPageFinished.
        setProgressDialog(true);
        ApiClient.NewsLayout.getNewsDetail(this, genericProgressDialog, newsId, categoryId, this);
    }

    /**
     * onSuccess- callback methods after Success of processed API Call
     *
     * @param response- Processed response object till Network layer
     */
    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.GONE);
        // The instanceof test already rejects null; any other response type is ignored and leaves
        // the views unchanged.
        if (response != null && response instanceof NewsDetail) {
            model = (NewsDetail) response;
            setData(model);
        }
    }

    /**
     * onError- callback methods after Error of processed API Call
     *
     * @param response- Processed error object till Network layer
     */
    @Override
    public void onError(RestError response) {
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * @param model News detail model
     */
    private void setData(final NewsDetail model) {
        String date = model.getInfo().getUpdatedDate();
        newsTitle.setText(model.getInfo().getNewsTitle());

        // JavaScript and DOM storage are enabled so that scripts embedded in the article HTML can
        // run.
        newsdescription.getSettings().setJavaScriptEnabled(true);
        newsdescription.getSettings().setDomStorageEnabled(true);
        newsdescription.setBackgroundColor(Color.TRANSPARENT);

        // The cast requires the related list to be an ArrayList at runtime; otherwise it throws
        // ClassCastException.
        latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(this, (ArrayList<LatestNews>) model.getRelatedNews());

        // Loading is asynchronous, so the client set just below is in place before onPageFinished
        // fires; the null base URL means the HTML has no page origin of its own.
        newsdescription.loadDataWithBaseURL(null, model.getInfo().getNews().trim(), "text/html", "UTF-8", null);
        newsdescription.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL stops the WebView from navigating itself; each
                // tapped link is handed off instead, for example "tel:5551234" opens the dialer.
                if (url.startsWith("tel:")) {
                    callNumber(url);
                } else if (url.startsWith("mailto:")) {
                    openEmail(url);
                } else if (url.startsWith("ftp:") || url.startsWith("sftp:")) {
                    openView(url);
                } else {
                    try {
                        // Only this branch catches ActivityNotFoundException, which comes from the
                        // custom tab or its fallback when no app can open the URL.
                        openWebChromeTab(url);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(NewsDetailActivity.this, NewsDetailActivity.this.getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The related list is attached only after the body has rendered, and its height is
                // recomputed from its rows once the adapter is set; an empty list also hides its
                // heading.
                genericProgressDialog.setProgressVisibility(View.GONE);
                if (latestTrendingNewsListAdapter.getCount() > 0) {
                    relatedNewsText.setVisibility(View.VISIBLE);
                    relatedNewsList.setAdapter(latestTrendingNewsListAdapter);
                    Utility.setListViewHeightBasedOnChildren(relatedNewsList);
                } else {
                    relatedNewsText.setVisibility(View.GONE);
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        try {
            // If parsing fails, the stack trace is printed and the time text keeps its previous
            // value.
            String dateString = Utility.getNewsUpdateDate(date);
            newsTimeing.setText(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A null or empty image URL hides the header layout entirely.
        if (!TextUtils.isEmpty(model.getInfo().getImage())) {
            newsImagelayout.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            // Caches both the source and the transformed image on disk, and shows the default
            // drawable until loading finishes.
            Glide.with(this).load(model.getInfo().getImage()).apply(options).placeholder(R.drawable.default_image).into(newsImage);
        } else {
            newsImagelayout.setVisibility(View.GONE);
        }
        relatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reloads in place instead of starting a new activity, so Back leaves the screen
                // rather than returning to the previous article.
                String id1 = ((LatestNews) latestTrendingNewsListAdapter.getItem(position)).getId();
                String categoryId = ((LatestNews) latestTrendingNewsListAdapter.getItem(position)).getCategoryId();
                getDetailNews(id1, categoryId);
            }
        });

    }

    private void callNumber(String url) {
        // ACTION_DIAL only pre-fills the dialer with the tel: URI and places no call, so no call
        // permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse(url));
        startActivity(callIntent);
    }

    public void showPdf(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // Wraps the view intent in a chooser titled "Open with..." and starts it in a new task.
        Intent intent2 = Intent.createChooser(intent, "Open with...");
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent2);

    }

    /**
     * Checks by package name: a successful lookup means installed, and NameNotFoundException means
     * not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Tries browser packages in a fixed order (Chrome, Firefox, UC, Opera Mini) and opens the URL
     * in the first installed one; if none is installed it only shows a toast.
     */
    private void openView(String url) {
        if (appInstalledOrNot("com.android.chrome")) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
            launchIntent.setData(Uri.parse(url));
            startActivity(launchIntent);
        } else if (appInstalledOrNot("org.mozilla.firefox")) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("org.mozilla.firefox");
            launchIntent.setData(Uri.parse(url));
            startActivity(launchIntent);
        } else if (appInstalledOrNot("com.UCMobile.intl")) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.UCMobile.intl");
            launchIntent.setData(Uri.parse(url));
            startActivity(launchIntent);
        } else if (appInstalledOrNot("com.opera.mini.native")) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.opera.mini.native");
            launchIntent.setData(Uri.parse(url));
            startActivity(launchIntent);
        } else {
            Toast.makeText(this, NewsDetailActivity.this.getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }

    }

    private void openEmail(String url) {
        // The mailto: URI is passed unchanged, so any address, subject or body it carries reaches
        // the mail app.
        Intent email = new Intent(Intent.ACTION_VIEW);
        email.setData(Uri.parse(url));
        startActivity(email);
    }

    private void openWebChromeTab(String url) {
        // Opens the URL in a custom tab tinted with the configured color; when the helper uses the
        // fallback, the URL goes to a plain ACTION_VIEW intent instead.
        CustomTabActivityHelper.openCustomTab(this, globalSingleton.getAppConfigModel().getTabColorCode(),
                Uri.parse(url), new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                });
    }
}
