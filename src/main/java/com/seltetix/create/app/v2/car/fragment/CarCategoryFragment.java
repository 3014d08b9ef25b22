/*
 * Shows the car categories held by the hosting activity's adapter as a styled list, or an
 * empty-state message when that adapter has no items. The fragment does not own the adapter: it
 * takes it from CarCategoryListActivity in onCreateView, so the activity must have filled it by
 * then. Tapping a row opens CarListingActivity for that category with a slide transition.
 */
package com.seltetix.create.app.v2.car.fragment;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.car.adapter.CarCategoryListAdapter;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class CarCategoryFragment extends BaseFragment {
    private CarCategoryListAdapter adapter;
    private ListView carCategoryListView;
    private TextView emptyTextView;

    /**
     * The activity parameter is not used, and the arguments bundle stays empty, so every instance
     * is the same and all its data comes from the host activity.
     */
    public static Fragment newInstance(Activity activity) {
        Bundle args = new Bundle();

        CarCategoryFragment fragment = new CarCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_car_category_listing,null);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // CarCategoryListActivity.
        adapter = ((CarCategoryListActivity) getActivity()).getCategoryAdapter();
        carCategoryListView = rootView.findViewById(R.id.car_category_list);
        // The count is checked once, when the view is built. Items added to the adapter later do
        // not bind the list here.
        if(adapter.getCount()>0){
            carCategoryListView.setAdapter(adapter);
            carCategoryListView.setFadingEdgeLength(0);
            carCategoryListView.setCacheColorHint(Color.TRANSPARENT);
            carCategoryListView.setOnItemClickListener(carCategoryListener);
            // Color.parseColor throws IllegalArgumentException on a malformed colour string. trim
            // only strips whitespace around the configured value.
            carCategoryListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            ViewUtility.setListSeparatorColorAndWidth(carCategoryListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        }else{
            // In this branch the list view gets no adapter, no listener and no styling, so nothing
            // in it can be tapped.
            emptyTextView = (TextView)rootView.findViewById(R.id.empty_text_view);
            emptyTextView.setVisibility(View.VISIBLE);
            Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        }
        return rootView;
    }

    @Override
    public String getTitle() {
        return null;
    }

    AdapterView.OnItemClickListener carCategoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View container, int pos, long id) {
            // pos is used directly as the adapter index, which holds because no header views are
            // added to this list.
            final CarCategoryDetailModel obj = (CarCategoryDetailModel) adapter.getItem(pos);
            Intent carListingIntent = new Intent(getActivity(),CarListingActivity.class);
            carListingIntent.putExtra("carCatId", obj.getCategoryId());
            // Category id 0 is labelled with the localized "others" string instead of the model's
            // name. For example, id 0 sends R.string.others, while id 5 sends obj.getName().
            if(obj.getCategoryId()==0) {
                carListingIntent.putExtra("carCatName", getString(R.string.others));
            }else{
                carListingIntent.putExtra("carCatName",obj.getName());
            }
            startActivity(carListingIntent);
            // overridePendingTransition has to come right after startActivity so that it applies
            // to this launch.
            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }
    };
}
