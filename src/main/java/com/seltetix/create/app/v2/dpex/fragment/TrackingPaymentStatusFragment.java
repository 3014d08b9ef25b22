/*
 * Shows a payment status screen. The layout is inflated in onCreateView, and onViewCreated applies
 * the app typeface and the configured global text colour to the status title, message and payment
 * reference views.
 */
package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

public class TrackingPaymentStatusFragment extends BaseFragment   {
	private TextView tvStatus;
	private TextView tvStatusMessage;
	private TextView tvPaymentReference;

    private Object dataModel;

    public static BaseFragment newInstance(Activity activity, Object dataModel) {
        
        Bundle bundle = new Bundle();
        
        TrackingPaymentStatusFragment fragment = new TrackingPaymentStatusFragment();
        fragment.setArguments(bundle);
        // The data object is kept only in this field; the arguments bundle stays empty.
        fragment.dataModel = dataModel;
       
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.tracking_payment_success, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // No text is set here, so the three views show whatever the layout defines.
        tvStatus = (TextView) view.findViewById(R.id.status_title);
        tvStatusMessage = (TextView) view.findViewById(R.id.status_msg);
        tvPaymentReference = (TextView) view.findViewById(R.id.payment_reference);

        tvStatus.setTypeface(TypefaceUtil.getTypeFace());
        // Color.parseColor throws IllegalArgumentException if the configured colour string is not
        // in a format it accepts, such as #RRGGBB.
        tvStatus.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        tvStatusMessage.setTypeface(TypefaceUtil.getTypeFace());
        tvStatusMessage.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        tvPaymentReference.setTypeface(TypefaceUtil.getTypeFace());
        tvPaymentReference.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
    }


    @Override
    public String getTitle() {

        return "Payment";
    }

}
