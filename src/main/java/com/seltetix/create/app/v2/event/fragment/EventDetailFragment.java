/*
 * Shows one event's detail screen as four tabs (about, gallery, RSVP, map) in a pager that cannot
 * be swiped. The event comes from the field set by newInstance, or from the "event" JSON argument
 * after the system recreates the fragment, or, failing both, from a child-view API call keyed by
 * eventId. Once an event is present, setEventData shows the title and requests the gallery images.
 * The tab adapter is built only after that image call succeeds or fails. onSuccess serves both API
 * calls and tells their responses apart by result type, and image lists are handed to the hosting
 * activity, where the gallery tab reads them back.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.PagerSlidingTabStrip;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.EventDetailActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageListModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.google_map.MapFragment;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EventDetailFragment extends BaseFragment implements ApiInterface.OnComplete {
    /**
     * Static, so it is shared by every instance; a successful image response replaces the whole
     * list.
     */
    public static ArrayList<EventImageModel> imageUrls = new ArrayList<>();
    private TextView mEventTitleTextView;
    public PagingControllerViewPager mViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private EventPagerAdapter eventPagerAdapter;
    /**
     * Stays null until newInstance, the arguments or the detail API call supplies it; getItem and
     * the RSVP checks dereference it.
     */
    private EventDetailModel event;
    private String event_name, eventId;

    /**
     * Keeps the model both as a field for the normal path and as Gson JSON in the arguments,
     * because a fragment the system recreates loses its fields but keeps its arguments; eventId is
     * stored too so the detail can be fetched when no model is given.
     */
    public static Fragment newInstance(String eventId, EventDetailModel eventDetailModel) {
        EventDetailFragment fragment = new EventDetailFragment();
        fragment.event = eventDetailModel;
        fragment.eventId = eventId;
        Bundle args = new Bundle();
        args.putString("eventId", eventId);
        if (eventDetailModel != null)
            args.putString("event", new Gson().toJson(eventDetailModel));
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_event_detail, null);
        {
            setProgressDialog();
            mEventTitleTextView = rootView.findViewById(R.id.mEventTitleTextView);
            mEventTitleTextView.setGravity(Gravity.CENTER);
            mEventTitleTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
            mEventTitleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
            // The target height is 3.2% of the device height, e.g. 1920 px gives (int) 61.44 = 61
            // px, which determineTextSize turns into a text size for this typeface.
            mEventTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mEventTitleTextView.getTypeface(), (int) (0.032f * deviceHeight)));
            int tabTextColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim());
            mPagerSlidingTabStrip = rootView.findViewById(R.id.tabStrip);
            mViewPager = rootView.findViewById(R.id.pager);
            // With swiping off, tabs change only through the tab strip, so every change passes
            // through its page listener below.
            mViewPager.setPagingEnabled(false);
            mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
            mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
            mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
            mPagerSlidingTabStrip.setIndicatorColor(tabTextColor);
            mPagerSlidingTabStrip.setTabTextColor(tabTextColor);
            mPagerSlidingTabStrip.setSelectedTabTextColor(tabTextColor);
            mPagerSlidingTabStrip.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
            mPagerSlidingTabStrip.setTabBgColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
            mPagerSlidingTabStrip.setSelectedTabBgColor(getResources().getColor(R.color.transparent));
            mPagerSlidingTabStrip.setTabPaddingLeftRight(5);
            // Tab text uses 2.8% of the device height, e.g. 1920 px gives (int) 53.76 = 53 px.
            mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), (int) (0.028f * deviceHeight)));
        }

        // Only runs after recreation, when the field is empty but the arguments still hold the id
        // and possibly the JSON.
        if (event == null && getArguments() != null) {
            eventId = getArguments().getString("eventId");
            String eventJson = getArguments().getString("event");
            if (eventJson != null)
                event = new Gson().fromJson(eventJson, EventDetailModel.class);
        }

        // A known event skips the network and goes straight to loading images; otherwise the
        // detail is fetched and onSuccess later calls setEventData.
        if (event != null) {
            setEventData();
        } else {
            getEventDetail();
        }

        return rootView;
    }

    private void setEventData() {
        event_name = event.getEventName();
        // Overwrites eventId with the model's own id, so it is set even when only a model was
        // given.
        eventId = "" + event.getId();
        mEventTitleTextView.setText(event.getEventName());
        getGalleryImages();
    }

    public int getPagerCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Runs from onSuccess or onError, and each call builds a new adapter for the pager.
     */
    private void setAdapter() {
        eventPagerAdapter = new EventPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(eventPagerAdapter);
        mViewPager.setAdapter(eventPagerAdapter);
        mViewPager.setClickable(false);
        mPagerSlidingTabStrip.setShouldExpand(true);
        mViewPager.setCurrentItem(0);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // Keeps up to two pages on each side alive, so switching among the four tabs rarely
        // recreates their fragments.
        mViewPager.setOffscreenPageLimit(2);
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The host must be EventsListActivity or EventDetailActivity; any other activity
                // fails the cast in the else branch.
                if (getActivity() instanceof EventsListActivity) {
                    ((EventsListActivity) getActivity()).setPagerCurrentPosition(position);
                } else {
                    ((EventDetailActivity) getActivity()).setPagerCurrentPosition(position);
                }

                // Hides the keyboard on every tab change, because the RSVP tab may have left it
                // open.
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);
                // RSVP tab: warn when no seats are left or the event is already over
                if (position == 2) {
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
                    String calendarDate;
                    if (!TextUtils.isEmpty(event.getEventFromTime())) {
                        // Drops the part after the last colon of the start time, e.g. date "12 Mar
                        // 2024" with "18:30:00" gives "12 Mar 2024 18:30".
                        calendarDate = event.getEventDate() + " " + event.getEventFromTime().substring(0, event.getEventFromTime().lastIndexOf(":"));
                        ;
                    } else {
                        calendarDate = event.getEventDate();
                    }

                    // Formats the current time with the same pattern and in English, so both
                    // strings go through the same Date(String) parsing below.
                    String currentDate = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(new Date());

                    System.out.println("currentDate:" + currentDate + "calendarDate:" + calendarDate);
                    try {

                        // Date(String) parsing, or a seats value that is not a number, throws into
                        // the empty catch, and then no dialog is shown; a bad seats value also
                        // skips the date check that follows it.
                        Date date_current = new Date(currentDate);
                        Date date_event = new Date(calendarDate);

                        int availableSeat = Integer.parseInt(event.getSeatsLeft());

                        // Both checks are independent, so an event that is full and already past
                        // shows two dialogs.
                        if (availableSeat == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", getString(R.string.no_seat_available));
                            GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
                            dialogFragment.show(getActivity().getFragmentManager(), "");
                        }
                        if (date_event.before(date_current)) {
                            Bundle data = new Bundle();
                            data.putString("message", getString(R.string.event_already_done));
                            // The dialog is not cancelable, so the user has to press the positive
                            // button, which sends them back to the first tab.
                            data.putBoolean("cancelable", false);
                            GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(data);
                            dialogFragment.show(getActivity().getFragmentManager(), "");

                            dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog) {
                                    dialog.dismiss();
                                    mViewPager.setCurrentItem(0);
                                    mPagerSlidingTabStrip.updateTabStyles(0);
                                }
                            });
                        }
                    } catch (Exception ex) {
                    }

                }

                // Opening the map tab broadcasts a location-update request.
                if (position == 3)
                    BroadcastUtils.broadcastUpdateLocation(getActivity());

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });
    }

    /**
     * Clears the activity's image list first, so the gallery tab never shows images from a
     * previous event while the request runs or after it fails.
     */
    private void getGalleryImages() {
        if (getActivity() instanceof EventsListActivity) {
            ((EventsListActivity) getActivity()).setGalleryImages(new ArrayList<EventImageModel>());
        } else {
            ((EventDetailActivity) getActivity()).setGalleryImages(new ArrayList<EventImageModel>());
        }
        progressBar1.setProgressVisibility(View.VISIBLE);
        // The response arrives in onSuccess as an EventImageListModel, or in onError.
        ApiClient.ModuleManagement.getEventImageList(getActivity(), progressBar1, event.getId(), EventDetailFragment.this);
    }


    private void getEventDetail() {
        progressBar1.setProgressVisibility(View.VISIBLE);
        // The response arrives in onSuccess as a ModuleViewModel, which leads on to setEventData.
        ApiClient.ModuleManagement.getChildViewMap(getActivity(), progressBar1, ApiParameters.getChildViewMap(getActivity(), eventId), this);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        // The branch depends on the runtime type of the result, since both API calls report to
        // this one callback.
        if (result != null && result instanceof EventImageListModel) {
            EventImageListModel imageListModel = (EventImageListModel) result;
            // A status other than "1" leaves the activity's empty list in place, but the tabs are
            // still built.
            if (imageListModel.getStatus().equalsIgnoreCase("1")) {
                imageUrls = imageListModel.getInfo();
                if (getActivity() instanceof EventsListActivity) {
                    ((EventsListActivity) getActivity()).setGalleryImages(imageUrls);
                } else {
                    ((EventDetailActivity) getActivity()).setGalleryImages(imageUrls);
                }
            }
            setAdapter();
        } else if (result != null && result instanceof ModuleViewModel) {
            ModuleViewModel moduleViewModel = (ModuleViewModel) result;
            // Gson hands the info over as a generic LinkedTreeMap, so it is turned back into a
            // JSON tree and re-parsed as EventDetailModel; the JSON keys must match that model's
            // fields.
            LinkedTreeMap<String, Object> hashHash = (LinkedTreeMap<String, Object>) moduleViewModel.getInfo();
            Gson gson = new Gson();
            JsonElement je = gson.toJsonTree(hashHash);

            event = gson.fromJson(je.getAsJsonObject().toString(), EventDetailModel.class);
            // If no model results, an error dialog is shown and no tabs are built.
            if (event != null) {
                setEventData();
            } else {
                ApiClient.showErrorDialog(getActivity());
            }


        }
    }

    @Override
    public void onError(RestError error) {
        // Fires for either call; tabs are built only when the event is known, so a failed detail
        // call leaves the pager empty.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(getActivity());
        if (event != null)
            setAdapter();
    }

    public class EventPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are read when the adapter is constructed, which needs the fragment attached;
         * their order sets the positions used by getItem and by the checks for positions 2 and 3
         * in the page listener.
         */
        private final String[] TITLES = {getString(R.string.about), getString(R.string.gallery), getString(R.string.rsvp), getString(R.string.map)};

        public EventPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for each page only when it is first needed; event is
            // non-null here because setAdapter runs only after an event has been set.
            switch (position) {
                case 0:
                    return EventAboutFragment.newInstance(getActivity(), event);
                case 1:
                    // The gallery receives no images here; it reads them from the host activity
                    // itself.
                    return EventGalleryFragment.newInstance(getActivity());
                case 2:
                    return EventAttendFragment.newInstance(getActivity(), event);
                case 3:
                    return MapFragment.newInstance(getActivity(), event.getEventName(), event.getEventVenue(), event.getLatitude(), event.getLongitude(), 1);
                default:
                    return null;
            }
        }
    }
}
