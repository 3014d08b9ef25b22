/*
 * Shows a list of cars from an adapter owned by the host activity, or an empty-state message when
 * that adapter is empty. The host can be CarCategoryListActivity or CarListingActivity, and each
 * supplies its own filled CarListAdapter. Tapping a row passes the chosen model to
 * CarDetailActivity through a static setter and opens it with a slide transition.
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
import com.seltetix.create.app.v2.car.CarDetailActivity;
import com.seltetix.create.app.v2.car.CarListingActivity;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class CarListFragment extends BaseFragment {

    private CarListAdapter carListAdapter;
    private ListView carCategoryListView;
    private TextView emptyTextView;

    public static Fragment newInstance(Activity activity) {
        Bundle args = new Bundle();

        CarListFragment fragment = new CarListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the category listing layout because it has both the list view and the empty text
        // view this fragment needs.
        View rootView = inflater.inflate(R.layout.activity_car_category_listing,null);
        // Any host that is not a CarCategoryListActivity is cast to CarListingActivity, so a third
        // host type throws ClassCastException.
        if(getActivity() instanceof  CarCategoryListActivity){
            carListAdapter = ((CarCategoryListActivity) getActivity()).getCarListAdapter();
        }else{
            carListAdapter = ((CarListingActivity) getActivity()).getCarListAdapter();
        }

        carCategoryListView = rootView.findViewById(R.id.car_category_list);
        // The count is checked only when the view is created. Rows added to the adapter later will
        // not bind the list here.
        if(carListAdapter.getCount()>0){
            carCategoryListView.setAdapter(carListAdapter);
            carCategoryListView.setFadingEdgeLength(0);
            carCategoryListView.setCacheColorHint(Color.TRANSPARENT);
            carCategoryListView.setOnItemClickListener(item_detail_listener);
            // Color.parseColor throws IllegalArgumentException if the trimmed config value is not
            // a valid colour string.
            carCategoryListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            ViewUtility.setListSeparatorColorAndWidth(carCategoryListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        }else{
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

    AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View container, int pos, long id) {
            // pos maps straight to the adapter index because the list has no header views.
            CarListDetailModel carListDetailModel = (CarListDetailModel) carListAdapter.getItem(pos);
            Intent intent = new Intent(getActivity(), CarDetailActivity.class);
            // CarDetailActivity receives the car through this static field, not through intent
            // extras, so the setter must run before startActivity.
            CarDetailActivity.setCarDetailModel(carListDetailModel);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }
    };

}
