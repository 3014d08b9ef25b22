/*
 * Backs a list of PDF rows, each with a thumbnail, a title, a view button and an optional download
 * button. Icon colours and the download flag are fixed at construction and applied only when a row
 * view is first inflated. Click handlers, title, thumbnail and alternating row colours are bound
 * again on every getView call. The view button opens ViewPdfActivity with the item's file, title
 * and description. The download button sends the PDF by email through the API, using the saved
 * email when a user id is stored and otherwise asking for an address in a dialog first. The list
 * changes only through clearlist, addObject and addObjects, each of which refreshes the view.
 */
package com.seltetix.create.app.v2.pdf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.pdf.model.PdfDetailModel;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/**
 * Adapter used downloading the data list i.e. PDF
 */
public class PdfListAdapter extends GenericBaseAdapter {
    private Context mContext;
    /**
     * getCount, getItem and the click handlers index into this list directly by adapter position.
     */
    private ArrayList<PdfDetailModel> pdfList;
    private Dialog dialog;
    /**
     * One progress dialog is shared by every send request and dismissed in both callbacks.
     */
    private GenericProgressDialog progressDialog;
    /**
     * The download button is shown only when mIsDowloadAllowed equals "1"; null or any other value
     * hides it.
     */
    private String mIconColorString,mIconBackgroundColor,mIsDowloadAllowed;

    public PdfListAdapter(Context context,String iconColorString,String iconBackgroundColor,String isDowloadAllowed) {
        super(context);
        this.mContext = context;
        pdfList = new ArrayList<>();

        mIconColorString = iconColorString;
        mIconBackgroundColor = iconBackgroundColor;
        mIsDowloadAllowed = isDowloadAllowed;
        progressDialog = new GenericProgressDialog(mContext);
    }

    @Override
    public int getCount() {
        return pdfList.size();
    }

    @Override
    public Object getItem(int position) {
        return pdfList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not survive clearing or reordering the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final PdfDetailModel pdfDetailModel = pdfList.get(position);
        // Styling happens only on inflation; recycled rows keep it, which works because these
        // values never change for an adapter instance.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.pdf_list_view, null);
            holder = new ViewHolder();
            holder.pdfThumbnail = (ImageView) convertView.findViewById(R.id.pdf_image);
            holder.pdfTitleTV = (ListingTitleTextView) convertView.findViewById(R.id.pdf_title_text_view);
            holder.viewPdfBTN = (TextView) convertView.findViewById(R.id.view_pdf_button);
            holder.downloadTV = (TextView) convertView.findViewById(R.id.button_download);
            holder.viewPdfBTN.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            holder.downloadTV.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

            // Color.parseColor throws on a malformed string, so each colour setting falls back on
            // its own without affecting the others.
            try {
                holder.viewPdfBTN.setTextColor(Color.parseColor(mIconColorString));
            }catch (Exception e){
                holder.viewPdfBTN.setTextColor(Color.parseColor("#575853"));
                e.printStackTrace();
            }
            try {
                holder.downloadTV.setTextColor(Color.parseColor(mIconColorString));
            }catch (Exception e){
                holder.downloadTV.setTextColor(Color.parseColor("#575853"));
                e.printStackTrace();
            }
            // The button's background drawable from the layout is tinted with the configured
            // background colour.
            try {
                ((GradientDrawable) holder.downloadTV.getBackground()).setColor(Color.parseColor(mIconBackgroundColor));
            }catch (Exception e){
                ((GradientDrawable) holder.downloadTV.getBackground()).setColor(Color.parseColor("#00000000"));
                e.printStackTrace();
            }

            try {
                ((GradientDrawable) holder.viewPdfBTN.getBackground()).setColor(Color.parseColor(mIconBackgroundColor));
            }catch (Exception e){
                ((GradientDrawable) holder.viewPdfBTN.getBackground()).setColor(Color.parseColor("#00000000"));
                e.printStackTrace();
            }
            // Visibility is decided once per inflated row from the flag fixed at construction.
            if(mIsDowloadAllowed !=null && mIsDowloadAllowed.equals("1")){
                holder.downloadTV.setVisibility(View.VISIBLE);
            }else {
                holder.downloadTV.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind so that it captures the position currently shown
        // by a recycled row.
        holder.downloadTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a non-empty app user id is stored, the PDF goes straight to the saved
                // "email" preference; otherwise the user is asked for an address.
                if(!TextUtils.isEmpty(ApiParameters.getAppUserId(context))) {
                    String emailStr = SavedPreferences.getInstance().getStringValue("email");
                    callSendPdfApi(position, emailStr);
                }
                else{
                    showDialog(position);
                }

            }
        });

        // Rows are at least 12% of deviceHeight tall; for example, 2000 px gives a minimum of 240
        // px.
        convertView.setMinimumHeight((int) (deviceHeight * 0.12f));

        // The position travels in the tag so the click handler reads the item bound at click time.
        holder.viewPdfBTN.setTag(position);
        holder.viewPdfBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {

                Intent pdfIntent = new Intent(context, ViewPdfActivity.class);
                int pos = (int) v1.getTag();
                pdfIntent.putExtra(ViewPdfActivity.FILE_NAME_KEY, pdfList.get(pos).getPdfFile());
                pdfIntent.putExtra(ViewPdfActivity.TITLE_KEY, pdfList.get(pos).getTitle());
                pdfIntent.putExtra(ViewPdfActivity.DESCRIPTION_KEY, pdfList.get(pos).getDescription());
                context.startActivity(pdfIntent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        holder.pdfTitleTV.setText(pdfDetailModel.getTitle());
        // A thumbnail is loaded only for a non-empty URL, with the default image as placeholder
        // while loading.
        if (pdfDetailModel.getThumbImage() != null && !TextUtils.isEmpty(pdfDetailModel.getThumbImage())) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(pdfDetailModel.getThumbImage()).apply(requestOptions).dontAnimate()).placeholder(R.drawable.default_image)).into(holder.pdfThumbnail);
        }

        try {
            // Index 0, the first row, gets the "odd" row colours and index 1 the "even" ones, so
            // rows alternate starting from the odd style.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                holder.pdfTitleTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                holder.pdfTitleTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void showDialog(final int position) {
        // A new dialog is built on each call; the field keeps only the most recent one.
        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_with_edittext);

        final EditText mailIdET = (EditText) dialog.findViewById(R.id.et_email);

        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        title.setText(context.getResources().getString(R.string.pdf_share_message,pdfList.get(position).getTitle()));
        ((TextView)dialog.findViewById(R.id.ok_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideSoftKeypadFromDialog(context, dialog);
                // On invalid input the dialog stays open and the error is shown on the field; only
                // a valid address dismisses it and sends.
                if (isValidData(mailIdET)) {
                    dialog.dismiss();
                    callSendPdfApi(position,mailIdET.getText().toString().trim());
                }
            }
        });

        // The window size is set after the content view so the dialog spans the screen width.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setCancelable(true);
    }

    private void callSendPdfApi(int position, String emailStr) {
        // Sends the app id, the current relation id, the email and the item's PDF id; the result
        // goes to the anonymous callback below, not to the activity.
        ApiClient.ModuleManagement.sendPdf(context, progressDialog, ApiParameters.getAppId(context), GlobalSingleton.currentlyRelationId, emailStr ,pdfList.get(position).getPdf_id(), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                progressDialog.dismiss();
                // The server's message from the success response is shown to the user in a dialog.
                SuccessResponseModel successResponseModel = (SuccessResponseModel) object;
                String message = successResponseModel.getMessage();
                ApiClient.showErrorDialogOnFragment(context, false, message);
            }

            @Override
            public void onError(RestError error) {

                // On failure only the progress dialog is dismissed; no message is shown.
                progressDialog.dismiss();
            }
        });
    }


    /**
     * The emptiness check comes first, then the format check. Each failure sets its own error text
     * and moves focus to the field, and the method returns true only when both checks pass.
     */
    private boolean isValidData(final EditText emailET) {
        boolean isValidData = false;


        if (!Common.isValidData(emailET.getText().toString().trim())) {
            emailET.setError(context.getString(R.string.emailRequired));
            emailET.requestFocus();

        } else if (!Common.isValidEmailAddress(emailET.getText().toString().trim())) {
            emailET.setError(context.getString(R.string.valid_email_required));
            emailET.requestFocus();

        } else {
            isValidData = true;
        }
        return isValidData;
    }

    public void clearlist() {
        pdfList.clear();
        notifyDataSetChanged();
    }

    public void addObject(PdfDetailModel pdfDetailModel) {
        pdfList.add(pdfDetailModel);
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing items without removing duplicates; call clearlist first to replace
     * the list.
     */
    public void addObjects(ArrayList<PdfDetailModel> pdfDetailModels) {
        pdfList.addAll(pdfDetailModels);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView pdfThumbnail;
        ListingTitleTextView pdfTitleTV;
        TextView viewPdfBTN, downloadTV;
    }
}
