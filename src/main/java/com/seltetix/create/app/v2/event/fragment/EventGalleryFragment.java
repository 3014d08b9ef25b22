/*
 * Shows the current event's images in a pager, reading the list from the hosting activity
 * (EventDetailActivity, otherwise EventsListActivity) each time the view is created. When the list
 * is empty it shows the empty-state text instead.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.seltetix.create.app.v2.event.EventDetailActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.event.adapter.EventImagePagerAdapter;
import com.seltetix.create.app.v2.event.model.EventImageModel;

import java.util.ArrayList;

public class EventGalleryFragment extends Fragment {

    private PagingControllerViewPager pager;
    private static final float BIG_SCALE = 1.0f;
    /**
     * Static, shared by all instances, and reassigned from the activity in every onCreateView.
     */
    private static ArrayList<EventImageModel> imageUrls;
    private TextView empty_text_view;


    public static Fragment newInstance(Activity activity) {
        // Carries no arguments; all data comes from the host activity.
        return Fragment.instantiate(activity, EventGalleryFragment.class.getName(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_images, null, false);

        pager = view.findViewById(R.id.pager);
        empty_text_view = view.findViewById(R.id.empty_text_view);
        if (getActivity() instanceof EventDetailActivity) {
            imageUrls = ((EventDetailActivity) getActivity()).getGalleryImages();
        } else {
            imageUrls = ((EventsListActivity) getActivity()).getGalleryImages();
        }

        setData();

        return view;
    }

    private void setData() {
        // The adapter is attached only when there are images, so an empty list leaves the pager
        // without an adapter.
        if (imageUrls.size() > 0) {
            System.out.println("imageUrls size::" + imageUrls.size());
            EventImagePagerAdapter eventImagePagerAdapter = new EventImagePagerAdapter(getActivity(), imageUrls);
            eventImagePagerAdapter.notifyDataSetChanged();
            pager.setAdapter(eventImagePagerAdapter);
        }

        // An empty list reveals the empty-state text instead.
        if (imageUrls.isEmpty()) {
            empty_text_view.setVisibility(View.VISIBLE);
        }
    }

}
