/*
 * Builds a shipping-quote form: on view creation it asks the server for services, origins and
 * destinations and fills three spinners from the reply. Spinner listeners write the chosen service
 * id, origin and destination into fields. The submit handler reads those fields plus four numeric
 * text boxes, validates them in a fixed order, parses the numbers and sends the quote request.
 * Every validation message and the quote result go through showDialog. The origin check reads
 * originList, which is filled by the same server reply that installs the spinner adapters, so no
 * origin can be picked before that list exists.
 */
package com.seltetix.create.app.v2.get_a_quote;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.get_a_quote.adapters.DestinationAdapter;
import com.seltetix.create.app.v2.get_a_quote.adapters.ServiceAdapter;
import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;
import com.seltetix.create.app.v2.get_a_quote.models.GetAQuoteModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.List;

public class GetAQuoteFragment extends BaseFragment {
    private Button submitBTN;
    /**
     * origin and destination are written by the spinner listeners, and "" means nothing valid is
     * chosen; the four size strings are only refreshed inside the submit handler.
     */
    private String destination, origin, weight, length, width, height;
    private MaterialSpinner destinationSpinner, originSpinner, serviceSpinner;
    private GenericProgressDialog progressDialog;
    /**
     * Parsed from the size strings just before the quote request and passed to it unchanged.
     */
    private float totatlWeight, totalLength, totalWidth, totalHeight;
    private List<String> originList;
    private EditText weightET, lengthET, widthET, heightET;
    /**
     * Holds the parsed id of the last non-hint service; the service listener sets -1 only when it
     * receives a negative position.
     */
    private int serviceId;


    public static GetAQuoteFragment newInstance() {
        GetAQuoteFragment fragment = new GetAQuoteFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.createappv2.ubk_furniture.R.layout.fragment_get_aquote, container, false);

        serviceSpinner = (MaterialSpinner) view.findViewById(com.createappv2.ubk_furniture.R.id.service_spinner);
        destinationSpinner = (MaterialSpinner) view.findViewById(com.createappv2.ubk_furniture.R.id.destination_spinner);
        originSpinner = (MaterialSpinner) view.findViewById(com.createappv2.ubk_furniture.R.id.origin_spinner);

        submitBTN = (Button) view.findViewById(com.createappv2.ubk_furniture.R.id.get_a_quote_button);

        weightET = (EditText) view.findViewById(com.createappv2.ubk_furniture.R.id.et_weight);
        lengthET = (EditText) view.findViewById(com.createappv2.ubk_furniture.R.id.et_lenght);
        widthET = (EditText) view.findViewById(com.createappv2.ubk_furniture.R.id.et_width);
        heightET = (EditText) view.findViewById(com.createappv2.ubk_furniture.R.id.et_height);


        FragmentActivity mActivity = getActivity();
        progressDialog = new GenericProgressDialog(mActivity);

        // The adapters are installed only when this call succeeds, so until then the spinners have
        // nothing to select.
        callGetDestinationApi();

        submitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weight = weightET.getText().toString().trim();
                length = lengthET.getText().toString().trim();
                width = widthET.getText().toString().trim();
                height = heightET.getText().toString().trim();
                // Checks run in this order, and only the first failing one shows a message, so a
                // missing service is reported before any missing number.
                if (serviceId == -1) {
                    showDialog("", getString(com.createappv2.ubk_furniture.R.string.select_service_type), false);
                } else if (TextUtils.isEmpty(origin)) {
                    showDialog("", getString(com.createappv2.ubk_furniture.R.string.select_origin), false);
                } else if (TextUtils.isEmpty(destination)) {
                    showDialog("", getString(com.createappv2.ubk_furniture.R.string.select_destination), false);
                } else if (TextUtils.isEmpty(weight) == true || weight.equals(".")) {
                    showDialog("", getString(com.createappv2.ubk_furniture.R.string.enter_valid_weight), false);
                } else if (TextUtils.isEmpty(length) == true || length.equals(".")) {
                    showDialog("", getString(com.createappv2.ubk_furniture.R.string.enter_valid_length), false);
                } else if (TextUtils.isEmpty(width) == true || width.equals(".")) {
                    showDialog("", getString(com.createappv2.ubk_furniture.R.string.enter_valid_width), false);
                } else if (TextUtils.isEmpty(height) == true || height.equals(".")) {
                    showDialog("", getString(com.createappv2.ubk_furniture.R.string.enter_valid_height), false);
                } else {
                    totatlWeight = Float.parseFloat(weight);
                    totalLength = Float.parseFloat(length);
                    totalWidth = Float.parseFloat(width);
                    totalHeight = Float.parseFloat(height);

                    callGetAQuoteApi();

                }
            }
        });

        destinationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The hint string is an item in the list, so picking it clears destination instead
                // of sending the hint text as a place name.
                if (!parent.getItemAtPosition(position).equals(getString(com.createappv2.ubk_furniture.R.string.destination_hint))) {
                    destination = (String) parent.getItemAtPosition(position);
                } else {
                    destination = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        originSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!parent.getItemAtPosition(position).equals(getString(com.createappv2.ubk_furniture.R.string.origin_hint))) {
                    // The origin spinner shows the destination list, so any destination can be
                    // picked here; it is then checked against the server's separate origin list.
                    origin = (String) parent.getItemAtPosition(position);

                    // Only origins from the server's origin list are accepted
                    int orignLength = originList.size();
                    // A match breaks out early; reaching the last index without a match clears
                    // origin. For list ["A","B"] and choice "C", i=0 misses but is not last, i=1
                    // misses and is last, so origin becomes "" and the dialog opens. With an empty
                    // list the loop never runs and the choice stays.
                    for (int i = 0; i < orignLength; i++) {
                        if (!origin.equals(originList.get(i))) {
                            if (i == orignLength - 1) {
                                origin = "";
                                // Passing true makes the dialog's OK button move the origin
                                // spinner back to position 0.
                                showDialog("", getString(com.createappv2.ubk_furniture.R.string.contact_dpex), true);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    origin = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the hint item leaves serviceId at its previous value, because only
                // non-hint items update it.
                if (position > -1) {
                    DestinationResponse.Service item = (DestinationResponse.Service) serviceSpinner.getItemAtPosition(position);
                    if (!item.getServiceName().equals(getString(com.createappv2.ubk_furniture.R.string.service_hint))) {
                        String serviceIdStr = item.getServiceId();
                        // The server sends the id as a string; a non-numeric value would make
                        // parseInt throw here.
                        serviceId = Integer.parseInt(serviceIdStr);
                    }
                } else {
                    serviceId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Each filter below builds the candidate text as current text plus the new characters,
        // which is only accurate when typing at the end, so each cursor starts at the end of its
        // box.
        Selection.setSelection(weightET.getText(), weightET.getText().length());
        Selection.setSelection(heightET.getText(), heightET.getText().length());
        Selection.setSelection(lengthET.getText(), lengthET.getText().length());
        Selection.setSelection(widthET.getText(), widthET.getText().length());
        weightET.setFilters(new InputFilter[]{
                new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String temp = weightET.getText() + source.toString();
                        return getFilteredDigit(temp,6,3);
                    }
                }
        });

        heightET.setFilters(new InputFilter[]{
                new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String temp = heightET.getText() + source.toString();
                        return getFilteredDigit(temp,4,2);
                    }
                }
        });

        lengthET.setFilters(new InputFilter[]{
                new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String temp = lengthET.getText() + source.toString();
                        return getFilteredDigit(temp,4,2);
                    }
                }
        });

        widthET.setFilters(new InputFilter[]{
                new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String temp = widthET.getText() + source.toString();
                        return getFilteredDigit(temp,4,2);
                    }
                }
        });

        return view;
    }

    // Returns "" to reject input that exceeds the allowed integer or decimal digits, null to accept it
    private String getFilteredDigit(String temp,int digit,int decimal) {
        // A "." typed into an empty box is replaced with "0.", so the stored text starts with a
        // digit.
        if (temp.equals(".")) {
            return "0.";
        } else if (temp.toString().indexOf(".") == -1) {
            if (temp.length() > digit) {
                return "";
            }
        } else {
            temp = temp.substring(temp.indexOf(".") + 1);
            if (temp.length() > decimal) {
                return "";
            }
        }
        return null;
    }

    /**
     * The caller has already validated and parsed every argument. Both outcomes dismiss the shared
     * progress dialog before showing anything else.
     */
    private void callGetAQuoteApi() {
        ApiClient.GetAQuoteApiManagement.getAQuote(getActivity(), progressDialog, serviceId, origin, destination, totatlWeight, totalLength, totalWidth, totalHeight, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                progressDialog.dismiss();
                if (object instanceof GetAQuoteModel) {
                    GetAQuoteModel getAQuoteModel = (GetAQuoteModel) object;
                    // The rate goes in as the dialog's amount, so an empty rate makes the dialog
                    // show the server message instead.
                    String amount = getAQuoteModel.getRate();
                    String message = getAQuoteModel.getMessage();
                    showDialog(amount, message, false);
                }
            }

            @Override
            public void onError(RestError error) {
                progressDialog.dismiss();
                // Failures show the generic error dialog, and the form keeps its values so the
                // user can submit again.
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    /**
     * Sends the app id and the current relation id. On success it stores the origin list for the
     * origin check and installs adapters on all three spinners.
     */
    private void callGetDestinationApi() {
        ApiClient.GetAQuoteApiManagement.getDestination(getActivity(), progressDialog, ApiParameters
                .getAppId(getActivity().getApplicationContext()), GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                progressDialog.dismiss();
                if (object instanceof DestinationResponse) {
                    DestinationResponse destinationResponse = (DestinationResponse) object;
                    List<DestinationResponse.Service> serviceList = destinationResponse.getServices();
                    originList = destinationResponse.getOrigin();
                    List<String> destinationList = destinationResponse.getDestination();

                    DestinationAdapter destinationAdapter = new DestinationAdapter(getActivity(), destinationList);
                    // One adapter instance backs both the destination and origin spinners, so both
                    // show the same destination list.
                    destinationSpinner.setAdapter(destinationAdapter);
                    originSpinner.setAdapter(destinationAdapter);


                    ServiceAdapter serviceAdapter = new ServiceAdapter(getActivity(), serviceList);
                    serviceSpinner.setAdapter(serviceAdapter);
                }
            }

            @Override
            public void onError(RestError error) {
                progressDialog.dismiss();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    @Override
    public String getTitle() {
        // Returns null, so this screen supplies no title of its own.
        return null;
    }

    /**
     * Shows one dialog style for results and errors. A non-empty amount is shown with the currency
     * prefix and the amount label. Otherwise the label is hidden and the message is shown, or a
     * no-data text if the message is empty too. Validation calls pass "" as the amount, so their
     * text always takes the message branch.
     */
    private void showDialog(String amount, String message, final boolean isOriginOfShipment) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.createappv2.ubk_furniture.R.layout.get_a_quote_dialog);

        TextView receivedAmtTV = (TextView) dialog.findViewById(com.createappv2.ubk_furniture.R.id.tv_received_amt);
        TextView amountTV = (TextView) dialog.findViewById(com.createappv2.ubk_furniture.R.id.tv_amount);
        Button okBtn = (Button) dialog.findViewById(com.createappv2.ubk_furniture.R.id.btn_ok);

        if (!TextUtils.isEmpty(amount)) {
            receivedAmtTV.setVisibility(View.VISIBLE);
            amountTV.setText(getString(com.createappv2.ubk_furniture.R.string.currency_dialog) + " " + amount);
        } else {
            receivedAmtTV.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(message))
                amountTV.setText(message);
            else
                amountTV.setText(getString(com.createappv2.ubk_furniture.R.string.noDataAvailable));
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOriginOfShipment) {
                    // Setting position 0 runs the origin listener again, which replaces the
                    // rejected origin before the dialog closes.
                    originSpinner.setSelection(0);
                }
                dialog.dismiss();

            }
        });
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The dialog cannot be cancelled, so the OK button is the only way to close it and the
        // origin reset above always runs when requested.
        dialog.setCancelable(false);
    }
}
