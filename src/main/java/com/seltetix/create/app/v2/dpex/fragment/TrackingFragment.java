/*
 * Collects tracking IDs, typed one per line or separated by commas, and opens
 * TrackingDetailFragment for them. Each text change runs validateIds, which counts the IDs and
 * sets isValidData. The submit button runs getTrackingInfoApi, which joins the non-blank lines
 * with commas. It opens the detail screen only if the joined string is non-empty and the flag is
 * true. referenceNumber is scratch state, rebuilt on each submit and reset afterwards.
 */
package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class TrackingFragment extends BaseFragment  {

    private EditText        trackingIdET;
    private Button          submitTracking;
    private   TextView txtTrackingMsg, tvTrackNumber;

    private ArrayList<String> trackIdSize = new ArrayList<>();
    private String referenceNumber = "";
    private boolean isValidData = false;

    public static BaseFragment newInstance(Activity activity) {
        Bundle bundle = new Bundle();
        TrackingFragment fragment   = new TrackingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tracking_layout, container, false);
        trackingIdET = (EditText) v.findViewById(R.id.tracking_ids);
        submitTracking = (Button) v.findViewById(R.id.track_btn);
        txtTrackingMsg = (TextView) v.findViewById(R.id.tracking_message);
        tvTrackNumber = (TextView) v.findViewById(R.id.tvTrackNumber);

        // The target pixel height is about 3% of deviceHeight, for example (int)(1920 *
        // 0.030000001f) = 57 on a 1920-pixel screen. It is passed to ViewUtility.determineTextSize
        // with the button's current typeface.
        submitTracking.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(submitTracking.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        // The icon typeface is applied after the size is computed, so the size is based on the
        // button's previous typeface.
        submitTracking.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

        setButtonColor(submitTracking);

        txtTrackingMsg.setTypeface(TypefaceUtil.getTypeFace());
        tvTrackNumber.setTypeface(TypefaceUtil.getTypeFace());
        trackingIdET.setTypeface(TypefaceUtil.getTypeFace());

        txtTrackingMsg.setTypeface(TypefaceUtil.getTypeFace());

        txtTrackingMsg.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        tvTrackNumber.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        setListeners();
        return v;
    }

    private void setListeners() {

        trackingIdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                validateIds(editable);
            }
        });

        submitTracking.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                getTrackingInfoApi();

            }
        });
    }

    public void getTrackingInfoApi() {

        // Lines are checked after trimming, but kept lines are appended as typed, so lines A and B
        // become A,B. Commas already inside a line pass through unchanged.
        String[] notIdArray = trackingIdET.getText().toString().split("\n");
        for (int i = 0; i < notIdArray.length; i++) {

            if (!TextUtils.isEmpty(notIdArray[i].trim())) {
                if(i == notIdArray.length-1){
                    referenceNumber = referenceNumber.concat(notIdArray[i]);
                }else {
                    referenceNumber = referenceNumber.concat(notIdArray[i] + ",");
                }
            }
        }

        // isValidData is only set by validateIds, so it is still false if the text was never
        // edited, and the error is shown instead.
        if (!TextUtils.isEmpty(referenceNumber) && isValidData) {

            ((ModuleBaseActivity) getActivity())
                    .addFragment(R.id.fragment_container,
                            TrackingDetailFragment.newInstance(getActivity(), referenceNumber));
        } else {

            trackingIdET.setError(getString(R.string.dpex_tracking_msg_atleast));
        }
        // Resetting here makes the next submit start from an empty string instead of appending to
        // this one.
        referenceNumber = "";
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void validateIds(Editable editable) {

        // IDs are counted by splitting the text into lines and each line at commas; String.split
        // drops trailing empty pieces, so A,B, counts as two. For the lines A,B then C,D,E then F,
        // the running count goes 2, 5, 6, so the third line sets the error and clears isValidData.
        int idCount = 0;
        String[] textLine = editable.toString().split("\n");
        for (String line : textLine) {

            String[] words = line.split(",");
            idCount += words.length;

            if (idCount > 5) {
                trackingIdET.setError(getString(R.string.dpex_tracking_msg_max));
                isValidData = false;
                break;
            } else {
                isValidData = true;
            }
        }
        // The layout counts displayed lines, including wrapped ones, and is null before the first
        // layout pass. When a sixth line appears, the last character is removed, and that edit
        // runs afterTextChanged again on the shortened text.
        if(trackingIdET.getLayout() !=null && trackingIdET.getLayout().getLineCount() > 5) {
            trackingIdET.getText().delete(trackingIdET.getText().length() - 1, trackingIdET.getText().length());
        }
    }

}
