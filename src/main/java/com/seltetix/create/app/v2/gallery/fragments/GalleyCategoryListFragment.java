/*
 * Lists gallery categories using the adapter held by the hosting GalleryCategoryListActivity,
 * styles the list from the app configuration and opens GalleryImageListActivity for the tapped
 * category. The adapter is read once in onCreateView, so the host must be that activity and its
 * adapter must exist before the view is built.
 */
package com.seltetix.create.app.v2.gallery.fragments;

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
import com.seltetix.create.app.v2.gallery.GalleryCategoryListActivity;
import com.seltetix.create.app.v2.gallery.GalleryImageListActivity;
import com.seltetix.create.app.v2.gallery.adapter.GalleryCategoryAdapter;
import com.seltetix.create.app.v2.gallery.model.GalleryCategoryModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class GalleyCategoryListFragment extends BaseFragment {
    /**
     * this class return listview of Gallery Categories
     */
    private GalleryCategoryAdapter galleryCategoryAdapter;
    private TextView emptyTextView;
    /**
     * Gallery Category item click listener
     */
    private AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(
                AdapterView<?> parent, View view, int position, long id) {


            GalleryCategoryModel item = (GalleryCategoryModel) galleryCategoryAdapter.getItem(position);
            String categoryId = item.getCategoryId().toString();
            Intent intent = new Intent(getActivity(), GalleryImageListActivity.class);
            intent.putExtra("category_id", categoryId);
            if (item.getCategoryId() == 0) {
                intent.putExtra("category_name", getString(R.string.others));
            } else {
                intent.putExtra("category_name", item.getName());
            }

            startNewActivity(intent);


        }
    };

    public static Fragment newInstance(Activity context) {
        // Built with no arguments, because all data comes from the host activity's adapter.
        return Fragment.instantiate(context, GalleyCategoryListFragment.class.getName(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.image_gallery_category_listing, null, false);
        ListView listView = (ListView) inflate.findViewById(R.id.gallery_category_list);
        emptyTextView = (TextView) inflate.findViewById(R.id.empty_text_view);
        // Casts the host, so any other activity class throws a ClassCastException here.
        galleryCategoryAdapter = ((GalleryCategoryListActivity) getActivity()).getCategoryAdapter();
        listView.setAdapter(galleryCategoryAdapter);

        listView.setFadingEdgeLength(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        // Color.parseColor throws an IllegalArgumentException on an unparsable config value; trim
        // first removes surrounding spaces.
        listView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        ViewUtility.setListSeparatorColorAndWidth(listView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        listView.setOnItemClickListener(item_detail_listener);

        // The empty state is decided once, from the adapter's count when the view is built.
        if (galleryCategoryAdapter.getCount() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
        return inflate;
    }


    @Override
    public String getTitle() {
        return null;
    }


}
