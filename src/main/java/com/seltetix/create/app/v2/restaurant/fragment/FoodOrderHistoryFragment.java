/*
 * Fetches the order history of the app user for the current relation and device, lists it, and
 * opens a detail screen for a tapped order. onCreateView looks up the views first and only then
 * sends the request, so the anonymous callback can write to orderHistoryList and emptyTextView. A
 * model with entries is stored in orderHistory and bound through OrderHistoryAdapter; an empty
 * list reveals the empty text instead.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.OrderHistoryAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

public class FoodOrderHistoryFragment extends BaseFragment {

    private FoodOrderHistoryModel orderHistory;
    private String deviceId;
    private GenericProgressDialog progressBar1;
    private ListView orderHistoryList;
    private TextView emptyTextView;

    public static Fragment newInstance() {
        return new FoodOrderHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_order_history, container, false);
        initViews(view);
        getHistoryList();
        return view;
    }

    /**
     * Builds a loading dialog that neither an outside touch nor back can dismiss. It hands the
     * dialog to ApiClient along with the app user id from ApiParameters, the current relation id
     * and the device id.
     */
    private void getHistoryList() {
        progressBar1 = new GenericProgressDialog(getActivity());
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
        String appUserId = ApiParameters.getAppUserId(getActivity());
        ApiClient.RestaurantManagement.getOrderHistory(appUserId, getActivity(), progressBar1, GlobalSingleton.currentlyRelationId, FoodOrderUtil.getInstance().getDeviceId(getActivity()), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object data) {
                // A payload of any other type is ignored, leaving the list blank and the empty
                // text unchanged.
                if(data instanceof FoodOrderHistoryModel){
                    orderHistory = (FoodOrderHistoryModel) data;
                    // With zero orders, the empty text is shown in the typeface from TypefaceUtil
                    // instead of binding an empty adapter.
                    if(orderHistory.getInfo().size() > 0) {
                        setData();
                    } else {
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
                    }
                }
            }

            @Override
            public void onError(RestError error) {
                // Errors only raise the shared error dialog; the list stays as it was.
                ApiClient.showErrorDialogOnFragment(getActivity(), true);
            }
        });
    }

    /**
     * Binds the stored history and registers the click listener only at this point, so rows become
     * tappable only once orderHistory holds data.
     */
    private void setData() {
        OrderHistoryAdapter orderHistoryAdapter = new OrderHistoryAdapter(getActivity(), orderHistory);
        orderHistoryList.setAdapter(orderHistoryAdapter);
        // The tapped position indexes getInfo directly, so the adapter's rows are expected to
        // follow the order of that list.
        orderHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, OrderHistoryDetailFragment.newInstance(orderHistory.getInfo().get(i)));
            }
        });
    }

    /**
     * Must run before the request so the callback has views to update; the empty text is tinted
     * with the global text color from the app configuration.
     */
    private void initViews(View view) {
        orderHistoryList = view.findViewById(R.id.order_history_list);
        emptyTextView = view.findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.order_history);
    }
}
