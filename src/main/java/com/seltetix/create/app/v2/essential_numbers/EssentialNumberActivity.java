/*
 * Shows a list of essential contact numbers and lets the user open the dialer for one of them.
 * onCreate either requests the full list or, when moduleViewId holds a real id, a single entry;
 * this activity is the callback for both requests, so results arrive in onSuccess or onError.
 * onSuccess tells the two replies apart by type: a list model is sorted by sort order and bound,
 * and a module view map is converted through Gson into one detail model. Tapping a row goes
 * through make_call, which checks for telephony and then asks for confirmation before opening the
 * dialer with a tel: URI.
 */
package com.seltetix.create.app.v2.essential_numbers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EssentialNumberActivity extends ModuleBaseActivity implements
        ApiInterface.OnComplete {



    private TextView emptyTextView;

    private String calling_number;
    private EssentialNumberAdapter esstentialNumberAdapter;

    private ArrayList<EssentialNumberDetailModel> numbersList;
    private ArrayList<EssentialNumberDetailModel> numbersSortedList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(true, R.layout.activity_essential_number, "");
        // Both lists are created before any request, so the single-entry branch of onSuccess can
        // clear and add to numbersList without a null check.
        numbersList = new ArrayList<>();
        numbersSortedList = new ArrayList<>();
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        // An empty id or "0" means no specific entry was chosen, so the whole list is fetched; any
        // other id fetches only that entry through the child view map.
        if (TextUtils.isEmpty(moduleViewId) || moduleViewId.equals("0"))
            getEssentialNumbers();
        else
            getDetail();
    }


    private void getDetail() {
        // The progress indicator is shown here, while the list request only passes the dialog on
        // to ApiClient.
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(EssentialNumberActivity.this,
                genericProgressDialog, ApiParameters.getChildViewMap(this, moduleViewId), this);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the exit uses the slide animations instead of the default
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    AdapterView.OnItemClickListener item_detail_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position indexes straight into the adapter's list, because rows map one to
            // one onto numbersList.
            EssentialNumberDetailModel item = (EssentialNumberDetailModel) esstentialNumberAdapter.getItem(position);
            calling_number = item.getContactNumber();
            make_call(calling_number, EssentialNumberActivity.this);

        }
    };


    /**
     * The number is parsed exactly as given, with no "tel:" prefix added as make_call does; a null
     * number does nothing.
     */
    public void call(String number) {
        if (number != null) {
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse(number));
            startActivity(i);
        }
    }

    private void getEssentialNumbers() {
        // Relies on GlobalSingleton.currentlyRelationId, a static value shared across the app.
        ApiClient.ModuleManagement.getEssentialNumbers(this, genericProgressDialog, ApiParameters.getAppId(this),
                GlobalSingleton.currentlyRelationId, this);
    }

    @Override
    public void onSuccess(Object response) {
        if (response != null && response instanceof EssentialNumberListModel) {
            try {
                EssentialNumberListModel model = (EssentialNumberListModel) response;
                // Only status "1" counts as success; any other status shows the empty text. A null
                // status throws here and is handled by the catch below.
                if (model.getStatus().equalsIgnoreCase("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    // numbersList now refers to the model's own list, and setData wraps that same
                    // object in the adapter.
                    numbersList = model.getInfo();
                    // An empty result shows the empty text and never builds an adapter.
                    if (numbersList.size() == 0) {
                        emptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        // Sorting happens before binding so rows appear in ascending sort order.
                        sortList();
                        setData();
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception while reading or binding the reply hides progress and shows the
                // generic error dialog.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }

        } else if (response != null && response instanceof ModuleViewModel) {
            // The info is expected to be a Gson LinkedTreeMap; turning it into a JSON tree and
            // back maps its keys onto the detail model's fields.
            LinkedTreeMap<String, String> inflationMap = (LinkedTreeMap<String, String>)
                    ((ModuleViewModel) response).getInfo();
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(inflationMap);
            EssentialNumberDetailModel posts = gson.fromJson(
                    jsonElement.getAsJsonObject().toString(), EssentialNumberDetailModel.class);
            if (posts != null) {
                // The list is cleared so it holds exactly this one entry, which needs no sorting.
                numbersList.clear();
                numbersList.add(posts);
                setData();
            } else {
                ApiClient.showErrorDialog(this);
            }
        } else {
            // Reached for a null reply or any other response type.
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    private void setData() {
        // A new adapter is built on each call, holding numbersList by reference.
        esstentialNumberAdapter = new EssentialNumberAdapter(this, numbersList);
        ListView number_list_view = (ListView) findViewById(R.id.number_list_view);
        number_list_view.setAdapter(esstentialNumberAdapter);
        number_list_view.setFadingEdgeLength(0);
        // A zero cache colour hint turns off the ListView scroll cache colour, so row backgrounds
        // stay visible while scrolling.
        number_list_view.setCacheColorHint(0);
        ViewUtility.setListSeparatorColorAndWidth(number_list_view, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        // Color.parseColor throws IllegalArgumentException on an unrecognised format, so the
        // configured value is trimmed first.
        number_list_view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        number_list_view.setOnItemClickListener(item_detail_listener);

    }

    public void make_call(String phone, final Context context) {
        String pn = phone;
        // The tel: scheme lets the dialer prefill the number, for example "1234" becomes
        // "tel:1234"; it is final so the dialog listener can read it.
        final String call_to = "tel:" + pn;


        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = manager.getPhoneType();

// Type of calling i.e, whether call can be initiated or not from cellular phone
        switch (phoneType) {
            // Although written first, default still matches only types other than PHONE_TYPE_NONE,
            // so GSM, CDMA and SIP devices get this confirmation dialog.
            default: {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(pn);
                builder.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to press call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse(call_to));
                        context.startActivity(callIntent);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // The created dialog is not kept; show() builds and displays its own dialog from
                // the builder.
                builder.create();
                builder.show();
                break;
            }
            case TelephonyManager.PHONE_TYPE_NONE:
                // PHONE_TYPE_NONE is reported by devices without a telephony radio.
                call_deniend(context);
                break;
        }

    }

    // Shows a dialog telling that calling is not supported on this device
    public final void call_deniend(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.callingNotSupported));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }


    /**
     * Sorts numbersList in place, and the returned list is the same object; onSuccess ignores the
     * return value.
     */
    private List<EssentialNumberDetailModel> sortList() {
        Collections.sort(numbersList, new SortOrderComparator());
        return numbersList;
    }

    private class SortOrderComparator implements Comparator<EssentialNumberDetailModel> {
        @Override
        public int compare(EssentialNumberDetailModel first, EssentialNumberDetailModel second) {
            // Orders by ascending sort order using the difference cast to int: sort orders 2 and 5
            // give -3, so the entry with 2 comes first.
            return (int) (first.getSortOrder() - second.getSortOrder());
        }
    }

}
