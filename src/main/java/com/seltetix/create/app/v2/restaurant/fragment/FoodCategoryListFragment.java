/*
 * Loads the food categories for the current relation and device, lists them, and opens a product
 * list for the tapped category. onCreateView inflates the layout, sends the request with this
 * fragment as the completion callback, and wires up the list and empty-state views. On success,
 * onSuccess either binds a FoodCategoryListAdapter or reveals the empty text, while onError shows
 * the shared error dialog. The loaded model is kept in a field so the click listener can hand it,
 * with the tapped position, to ProductListFragment.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.FoodCategoryListAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;

public class FoodCategoryListFragment extends BaseFragment implements ApiInterface.OnComplete {

    private FoodCategoryListAdapter foodCategoryListAdapter;
    private ListView hotelBookingListView;
    private FoodCategoryModel model;
    private GenericProgressDialog progressBar1;
    private TextView emptyTextView;

    public static BaseFragment newInstance(Activity context) {
        Bundle bundle = new Bundle();
        FoodCategoryListFragment fragment = new FoodCategoryListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_booking_listing, container, false);
        // Starts the category request; its result comes back through this fragment's onSuccess or
        // onError.
        getFoodCategory();
        setBackground(view, com.gc.materialdesign.R.id.content);
        hotelBookingListView = view.findViewById(R.id.hotelBookingListView);
        hotelBookingListView.setOnItemClickListener(itemClickListener);
        emptyTextView = view.findViewById(R.id.empty_text_view);
        // Tints the empty-state label with the global text color from the app configuration held
        // by globalSingleton.
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Passes the whole loaded model plus the row position, so ProductListFragment picks out the
     * category itself. A tap can only happen after setData has bound the adapter, and model is
     * assigned before setData runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, ProductListFragment.newInstance((FoodCategoryActivity) getActivity(), model, position));

        }
    };

    /**
     * Builds a loading dialog that cannot be dismissed by an outside touch or by back. It hands
     * this dialog to ApiClient with the current relation id and the device id from FoodOrderUtil,
     * and onSuccess later hides its progress.
     */
    private void getFoodCategory() {
        progressBar1 = new GenericProgressDialog(getActivity());
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
        ApiClient.RestaurantManagement.getFoodCategory(getActivity(), progressBar1, GlobalSingleton.currentlyRelationId, FoodOrderUtil.getInstance().getDeviceId(getActivity()), this);
    }

    @Override
    public void onSuccess(Object data) {
        // Skips all UI work once the fragment is no longer attached, because getActivity may then
        // be null.
        if (isAdded()) {
            progressBar1.setProgressVisibility(View.GONE);
            if (data != null && data instanceof FoodCategoryModel) {
                model = (FoodCategoryModel) data;
                // Only a non-empty category list is bound; a missing info block, a null list or
                // zero categories all fall through to the empty text.
                if (model != null && model.getInfo() != null && model.getInfo().getCategory() != null && model.getInfo().getCategory().size() > 0) {
                    setData(model);
                } else {
                    progressBar1.setProgressVisibility(View.GONE);
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other payload, including null, shows the empty text and still updates the
                // order-history control on the host activity.
                progressBar1.setProgressVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
                ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());            }
        }
    }

    /**
     * Binds the categories to the list and, as in the non-model branch, updates the order-history
     * control on FoodCategoryActivity.
     */
    private void setData(FoodCategoryModel model) {
        foodCategoryListAdapter = new FoodCategoryListAdapter(getActivity(), model);
        hotelBookingListView.setAdapter(foodCategoryListAdapter);
        ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
    }

    /**
     * Shows the shared error dialog through ApiClient and leaves the list and empty text as they
     * were.
     */
    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialogOnFragment(getActivity(), true);
    }
}
