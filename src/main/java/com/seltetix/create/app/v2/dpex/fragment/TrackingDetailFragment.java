/*
 * Fetches tracking results for a reference string and shows them in a list. The reference number
 * travels through the fragment arguments. onResume requests the tracking response with it, and the
 * callback either fills the list through TrackingListAdapter or, on error, shows an error dialog
 * and leaves the screen.
 */
package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dpex.adapter.TrackingListAdapter;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class TrackingDetailFragment extends BaseFragment implements ApiInterface.OnComplete {

	private TrackingResponseModel					dataModel;
	private ListView detailList;
	private String referenceNumber = "";

	public static BaseFragment newInstance(Activity activity, String referenceNumberStr) {
		
		Bundle bundle = new Bundle();
		bundle.putString("reference_number", referenceNumberStr);

		TrackingDetailFragment trackingDetailFragment = new TrackingDetailFragment();
		trackingDetailFragment.setArguments(bundle);
		// The field is set here too, but onCreateView overwrites it from the arguments, which the
		// framework keeps when it recreates the fragment.
		trackingDetailFragment.referenceNumber = new String(referenceNumberStr);
		return trackingDetailFragment;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setProgressDialog();
		// This runs on every resume, so returning to this screen fetches the tracking data again.
		// The request reads app_id from the activity's sp store, so the host must be a
		// ModuleBaseActivity.
		ApiClient.DpexApiManagement.getDpexTrackingResponse(getActivity(), progressBar1, referenceNumber
				, ""+((ModuleBaseActivity)getActivity()).sp.getIntValue("app_id")
				, Utility.getDeviceId(getActivity()), Utility.GCMIntentRegister(), "Android" , this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.tracking_detail, container, false);
		referenceNumber = getArguments().getString("reference_number");
		setProgressDialog();
		detailList = (ListView) v.findViewById(R.id.tracking_detail_list);

		return v;
	}

	public String getTitle() {
		return "Tracking Result";
	}

	@Override
	public void onSuccess(Object result) {
		progressBar1.dismiss();
		

		if (result != null && result instanceof TrackingResponseModel) {
			dataModel = (TrackingResponseModel) result;

			// Separator colour and thickness come from the app configuration in globalSingleton
			// and are applied before the adapter is set.
			ViewUtility.setListSeparatorColorAndWidth(detailList
					, globalSingleton.getAppConfigModel().getLineColor()
					, globalSingleton.getAppConfigModel().getLineThickness());

			detailList.setAdapter(new TrackingListAdapter(getActivity(),
					dataModel, progressBar1));
		}
	}

	@Override
	public void onError(RestError e) {
		progressBar1.dismiss();
		referenceNumber = "";
		ApiClient.showErrorDialogWithoutFinish(getActivity());
		// Going back removes this screen after the error dialog from ApiClient is shown.
		getActivity().onBackPressed();
	}
}
