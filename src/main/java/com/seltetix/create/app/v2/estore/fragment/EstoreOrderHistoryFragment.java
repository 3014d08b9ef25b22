/*
 * Fetches the user's store orders whenever the view is created and splits them into current and
 * past by status. It shows one group at a time in an ExpandableListView. Two tab labels pick which
 * group setData shows, and setTabBackgroundColor repaints them to mark the selected one. The two
 * lists are fields that outlive the view, so they are emptied before each fetch to avoid duplicate
 * entries.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.estore.adapter.EstoreOrderHistoryAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

public class EstoreOrderHistoryFragment extends BaseFragment implements View.OnClickListener{

    private TextView emptyTextView;
    private EstoreOrderHistoryModel orderHistory;
    private ExpandableListView orderHistoryList;
    /**
     * Filled only by the request callback, with orders whose status is neither completed nor
     * cancelled.
     */
    private ArrayList<EstoreOrderHistoryModel.Info> currentHistory = new ArrayList<>();
    /**
     * Filled with completed or cancelled orders; shown when the second tab is chosen.
     */
    private ArrayList<EstoreOrderHistoryModel.Info> pastHistory = new ArrayList<>();
    private String deviceId;
    /**
     * Created anew for each request and made non-cancellable before being handed to the API call.
     */
    private GenericProgressDialog progressBar1;

    private View rootView;

    public EstoreOrderHistoryFragment() {
    }

    public static Fragment newInstance() {
        return new EstoreOrderHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated into the container without attaching, and kept in rootView because the tab
        // helpers look their labels up from it.
        rootView = inflater.inflate(R.layout.fragment_estore_order_history, container, false);
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInFragment(globalSingleton, rootView, getActivity());
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInFragment(globalSingleton, rootView, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, rootView);
        // Must run before getHistoryList, because the callback uses the list and empty views bound
        // here.
        initViews(rootView);
        if (currentHistory.size()>0){
            currentHistory.clear();
        }
        if (pastHistory.size()>0){
            pastHistory.clear();
        }
        getHistoryList();
        return rootView;
    }

    private void getHistoryList() {
        progressBar1 = new GenericProgressDialog(getActivity());
        ((TextView)rootView.findViewById(R.id.tv_current_view)).setTypeface(TypefaceUtil.getTypeFace());
        ((TextView)rootView.findViewById(R.id.tv_past_view)).setTypeface(TypefaceUtil.getTypeFace());
        ((LinearLayout)rootView.findViewById(R.id.ll_tabview)).setBackgroundColor(getActivity().getResources().getColor(R.color.tab_color));
        ((TextView)rootView.findViewById(R.id.tv_current_view)).setTextColor(getResources().getColor(R.color.black));
        ((TextView)rootView.findViewById(R.id.tv_past_view)).setTextColor(getResources().getColor(R.color.black));
        // Both tab labels route taps to onClick, which switches on the view id.
        rootView.findViewById(R.id.tv_current_view).setOnClickListener(this);
        rootView.findViewById(R.id.tv_past_view).setOnClickListener(this);
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
        // The request carries the app id, the stored "app_user_id" preference, the current
        // relation id and this device's id.
        ApiClient.ModuleManagement.getEstoreOrderHistory(ApiParameters.getAppId(getActivity()), getActivity(),
                progressBar1, SavedPreferences.getInstance().getStringValue("app_user_id"), GlobalSingleton.currentlyRelationId,
                FoodOrderUtil.getInstance().getDeviceId(getActivity()), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object json) {
                        // Results that are not an EstoreOrderHistoryModel are ignored, leaving the
                        // screen unchanged.
                        if (json instanceof EstoreOrderHistoryModel){
                            orderHistory = (EstoreOrderHistoryModel) json;
                            if (orderHistory.getInfo().size() > 0 ){
                                for (EstoreOrderHistoryModel.Info data : orderHistory.getInfo()){
                                    // Status matching ignores case: "Completed" or "CANCELLED"
                                    // goes to past, and any other status, such as "pending", goes
                                    // to current.
                                    if (data.getStatus().equalsIgnoreCase("completed") || data.getStatus().equalsIgnoreCase("cancelled")){
                                        pastHistory.add(data);
                                    }else {
                                        currentHistory.add(data);
                                    }
                                }
                                // The current tab is shown first; if every order is past, setData
                                // finds an empty list and shows the empty message.
                                setData(currentHistory);
                            }else {
                                // With no orders at all, only the empty message is shown and
                                // neither list is set.
                                emptyTextView.setVisibility(View.VISIBLE);
                                Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
                            }
                            // Runs in both branches so the current tab is highlighted once the
                            // response is handled.
                            setTabBackgroundColor(0);
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        // Errors only show a dialog; both lists stay empty.
                        ApiClient.showErrorDialogOnFragment(getActivity(), true);
                    }
                });
    }

    /**
     * Each call builds a new adapter over the given list, so switching tabs redraws from the
     * stored data without another request.
     */
    private void setData(ArrayList<EstoreOrderHistoryModel.Info> historyData) {
        if (historyData.size() > 0){
            emptyTextView.setVisibility(View.GONE);
            orderHistoryList.setVisibility(View.VISIBLE);
            orderHistoryList.setAdapter(new EstoreOrderHistoryAdapter(getActivity(),historyData,orderHistoryList));
        }else {
            orderHistoryList.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
            // Color.parseColor throws IllegalArgumentException when the configured global text
            // colour cannot be parsed.
            emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        }
    }

    private void initViews(View rootView) {
        orderHistoryList = (ExpandableListView) rootView.findViewById(R.id.estore_order_history_list);
        emptyTextView = (TextView) rootView.findViewById(R.id.empty_text_view_estore_order_history);
        emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
        // The empty view is styled here once and again each time setData shows it.
        emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.order_history);
    }

    @Override
    public void onClick(View view) {
        // Each tab both restyles the labels and swaps the list; taps on other views are ignored.
        switch (view.getId()){
            case R.id.tv_current_view:
                setTabBackgroundColor(0);
                setData(currentHistory);
                break;
            case R.id.tv_past_view:
                setTabBackgroundColor(1);
                setData(pastHistory);

                break;
        }
    }
    /**
     * Index 0 highlights the current tab and 1 the past tab; any other value leaves both labels
     * unchanged.
     */
    private void setTabBackgroundColor(int i) {
        String global_header_icon_color="";
        if(globalSingleton.getAppConfigModel().getHeaderIconColor() != null)
        {
            // A blank value becomes "#000000" and any other value is trimmed; a null colour leaves
            // the empty string.
            global_header_icon_color=globalSingleton.getAppConfigModel().getHeaderIconColor().trim().equalsIgnoreCase("")?"#000000":globalSingleton.getAppConfigModel().getHeaderIconColor().trim();
        }
        switch (i){
            // The selected tab gets a white background with black text, and the other gets
            // tab_color with player_gray text.
            case 0:
                ((TextView)rootView.findViewById(R.id.tv_current_view)).setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ((TextView)rootView.findViewById(R.id.tv_current_view)).setTextColor(getActivity().getResources().getColor(R.color.black));
                ((TextView)rootView.findViewById(R.id.tv_past_view)).setBackgroundColor(getActivity().getResources().getColor(R.color.tab_color));
                ((TextView)rootView.findViewById(R.id.tv_past_view)).setTextColor(getActivity().getResources().getColor(R.color.player_gray));
                break;
            case 1:
                ((TextView)rootView.findViewById(R.id.tv_current_view)).setBackgroundColor(getActivity().getResources().getColor(R.color.tab_color));
                ((TextView)rootView.findViewById(R.id.tv_current_view)).setTextColor(getActivity().getResources().getColor(R.color.player_gray));
                ((TextView)rootView.findViewById(R.id.tv_past_view)).setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                ((TextView)rootView.findViewById(R.id.tv_past_view)).setTextColor(getActivity().getResources().getColor(R.color.black));
                break;
        }
    }

}
