/*
 * Shows the details of one event: its date, a time range, venue, attendee count, seats left and an
 * HTML description rendered in a WebView. The event model is handed in through newInstance as a
 * plain field, not through the argument Bundle. onCreateView inflates the layout, then looks up
 * the views, styles them and fills them in that order, because the later steps use the view fields
 * set by the lookup. Links tapped inside the description are sent to a custom tab through
 * openWebChromeTab instead of loading in the WebView. onPause and onResume are passed on to the
 * WebView.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class EventAboutFragment extends BaseFragment {

    /**
     * Despite its name this is a WebView holding the description HTML, and it is paused and
     * resumed with the fragment.
     */
    private WebView mEventDescriptionTextView;
    private TextView eventDateTextView, eventTimeTextView;
    private EventDetailModel event;
    /**
     * Icon glyphs drawn as text: setViewParams gives them the icon typeface and a square size.
     */
    private TextView eventTimeImageView, eventAvailableImageView, eventDateImageView, eventAttendiseImageView,
            eventVenueImageView;
    private TextView mEventAttendeeTextView;
    private TextView mEventVenueTextView;
    private TextView mEventSeatLeftTextView;

    /**
     * Only the field carries the event and the Bundle stays empty, so a fragment rebuilt by the
     * framework from its arguments has a null event and setData leaves the views unfilled.
     */
    public static Fragment newInstance(Activity context, EventDetailModel event) {
        Bundle bundle = new Bundle();
        EventAboutFragment eventAboutFragment = new EventAboutFragment();
        eventAboutFragment.event = event;
        eventAboutFragment.setArguments(bundle);
        return eventAboutFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_event_about, null);
        getActivity().getIntent();
        // initializeViews must run first, since setViewParams and setData use the view fields it
        // assigns.
        initializeViews(v);
        setViewParams();
        setData();
        return v;
    }

    private void initializeViews(View view) {
        eventDateTextView = (TextView) view.findViewById(R.id.eventDateTextView);
        eventTimeTextView = (TextView) view.findViewById(R.id.eventTimeTextView);
        mEventDescriptionTextView = view.findViewById(R.id.eventDescriptionTextView);
        mEventAttendeeTextView = (TextView) view.findViewById(R.id.mEventAttendeeTextView);
        mEventVenueTextView = (TextView) view.findViewById(R.id.mEventVenueTextView);
        mEventSeatLeftTextView = (TextView) view.findViewById(R.id.mEventSeatLeftTextView);

        eventTimeImageView = (TextView) view.findViewById(R.id.event_time_image_view);
        eventAvailableImageView = (TextView) view.findViewById(R.id.event_available_image_view);
        eventDateImageView = (TextView) view.findViewById(R.id.event_date_image_view);
        eventAttendiseImageView = (TextView) view.findViewById(R.id.event_attendise_image_view);
        eventVenueImageView = (TextView) view.findViewById(R.id.event_venue_image_view);
    }

    private void setViewParams() {
        eventDateTextView.setTextColor(Color.BLACK);
        eventTimeTextView.setTextColor(Color.BLACK);
        mEventAttendeeTextView.setTextColor(Color.BLACK);
        mEventVenueTextView.setTextColor(Color.BLACK);
        mEventSeatLeftTextView.setTextColor(Color.BLACK);

        // Typefaces are set before the sizes below because each size call reads the view's current
        // typeface.
        eventDateTextView.setTypeface(TypefaceUtil.getTypeFace());
        eventTimeTextView.setTypeface(TypefaceUtil.getTypeFace());
        mEventAttendeeTextView.setTypeface(TypefaceUtil.getTypeFace());
        mEventVenueTextView.setTypeface(TypefaceUtil.getTypeFace());
        mEventSeatLeftTextView.setTypeface(TypefaceUtil.getTypeFace());

        // Each label is sized in raw pixels from its typeface and a target of 3% of the inherited
        // deviceHeight, truncated to int; with deviceHeight 1920 the target is 1920 * 0.030000001
        // = 57.6, passed as 57.
        eventDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventDateTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        eventTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventTimeTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        mEventAttendeeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mEventAttendeeTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        mEventVenueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mEventVenueTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        mEventSeatLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mEventSeatLeftTextView.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        // The icon typeface must be in place before the size lines that follow, which read
        // getTypeface from these views.
        eventVenueImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        eventTimeImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        eventDateImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        eventAvailableImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        eventAttendiseImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

        eventVenueImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventVenueImageView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        eventTimeImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventTimeImageView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        eventDateImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventDateImageView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        eventAvailableImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventAvailableImageView.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        eventAttendiseImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(eventAttendiseImageView.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        // One LayoutParams object is shared by all five icons, a square of 4% of deviceHeight;
        // with 1920 that is 76.8, so 76 by 76 px, replacing the params from the layout file.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (deviceHeight * 0.04f), (int) (deviceHeight * 0.04f));
        eventTimeImageView.setLayoutParams(layoutParams);
        eventDateImageView.setLayoutParams(layoutParams);
        eventVenueImageView.setLayoutParams(layoutParams);
        eventAttendiseImageView.setLayoutParams(layoutParams);
        eventAvailableImageView.setLayoutParams(layoutParams);
    }

    private void setData() {
        // With no event every view keeps its layout defaults.
        if (event == null) {
            return;
        }
        eventDateTextView.setText(event.getEventDate());

        // The time row is filled only when both ends are non-empty and not the literal text
        // "null". Both times must be non-null Strings, because equalsIgnoreCase is called on them
        // before the isEmpty checks. The result reads as "from- to".
        if (!event.getEventFromTime().equalsIgnoreCase("null") && !event.getEventToTime().equalsIgnoreCase("null") && !TextUtils.isEmpty(event.getEventToTime()) && !TextUtils.isEmpty(event.getEventFromTime())) {
            eventTimeTextView.setText(Utility.getTimeInNormalFormat(event.getEventFromTime()) + "- " + Utility.getTimeInNormalFormat(event.getEventToTime()));
        }

        // JavaScript and DOM storage are enabled so scripts inside the description HTML can run.
        mEventDescriptionTextView.getSettings().setJavaScriptEnabled(true);
        mEventDescriptionTextView.getSettings().setDomStorageEnabled(true);
        // The description loads as UTF-8 HTML with no base URL and no history URL.
        mEventDescriptionTextView.loadDataWithBaseURL(null, event.getDescription(), "text/html; charset=utf-8", "UTF-8", null);
        mEventDescriptionTextView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    openWebChromeTab(url);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        // The labels are a resource string joined with the model's value exactly as the model
        // returns it.
        mEventAttendeeTextView.setText(getString(R.string.attendes) + ": " + event.getEventAttendees());
        mEventVenueTextView.setText(event.getEventVenue());
        mEventSeatLeftTextView.setText(getString(R.string.seats_available) + ":" + event.getSeatsLeft());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused with the fragment and resumed in onResume, so its work follows the
        // fragment's visibility.
        mEventDescriptionTextView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mEventDescriptionTextView.onResume();

    }

    @Override
    public String getTitle() {
        // No title is supplied for this page.
        return null;
    }


    /**
     * Opens the URL in a custom tab tinted with the tab color from the global app config. If the
     * helper falls back, the given Activity starts a plain ACTION_VIEW intent. An
     * ActivityNotFoundException thrown during this call reaches the catch in
     * shouldOverrideUrlLoading.
     */
    private void openWebChromeTab(String finalUrl) {
        String color = globalSingleton.getAppConfigModel().getTabColorCode();
        Uri uri = Uri.parse(finalUrl);
        CustomTabActivityHelper.openCustomTab(
                getActivity(), color, uri, new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                });
    }


}
