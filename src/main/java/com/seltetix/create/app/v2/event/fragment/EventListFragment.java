/*
 * Lists events using an adapter owned by the EventsListActivity host. Tapping an event hands it to
 * EventDetailActivity through a static setter, starts that activity and finishes this one. When
 * the adapter is empty, a coloured empty-state message replaces the list.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.event.EventDetailActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.event.adapter.EventListAdapter;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class EventListFragment extends BaseFragment {

    private EventListAdapter eventListAdapter;
    private ListView eventListView;
    private TextView emptyTextView;

    public static Fragment newInstance(Activity activity) {
        Bundle data = new Bundle();
        Fragment fragment = new EventListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_events_list, null);
        // The host must be EventsListActivity, and its adapter must already hold the events,
        // because the count is checked only once, here.
        eventListAdapter = ((EventsListActivity) getActivity()).getEventListAdapter();
        eventListView = rootView.findViewById(R.id.mEventListView);
        // The list is wired and styled only when there are items; otherwise only the empty text is
        // set up.
        if (eventListAdapter.getCount() > 0) {
            eventListView.setAdapter(eventListAdapter);
            eventListView.setFadingEdgeLength(0);
            eventListView.setCacheColorHint(0);
            eventListView.setOnItemClickListener(listItemListener);


            // The colour string is trimmed because Color.parseColor rejects surrounding
            // whitespace.
            eventListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            ViewUtility.setListSeparatorColorAndWidth(eventListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        } else {
            emptyTextView = rootView.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());


        }
        return rootView;
    }

    public AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes the adapter directly, since the list has no header views.
            EventDetailModel eventDetailModel = (EventDetailModel) eventListAdapter.getItem(i);
            Intent intent = new Intent(getActivity(), EventDetailActivity.class);
            // The chosen event goes to EventDetailActivity through a static setter rather than
            // intent extras, so it must be set before the activity starts.
            EventDetailActivity.setEventDetail(eventDetailModel);
            startNewActivity(intent);
            // Finishing this activity removes the list from the back stack after the detail
            // activity opens.
            getActivity().finish();
        }
    };

    @Override
    public String getTitle() {
        return null;
    }

}
