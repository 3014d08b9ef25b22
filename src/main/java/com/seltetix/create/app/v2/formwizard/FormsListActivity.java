/*
 * Fetches the form list and shows its titles; a tap opens the matching form URL in OpenWebChrome.
 * onCreate styles the list and empty text from the app config and sets the click handler, and only
 * then sends the request with this activity as the callback. The forms field, set in onSuccess, is
 * what the click handler indexes by row position.
 */
package com.seltetix.create.app.v2.formwizard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.customTab.OpenWebChrome;
import com.seltetix.create.app.v2.formwizard.model.FormListModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * Form wizard (module "formwizard"): the forms of the module (POST /getForms); a tap opens the form's page,
 * where the user fills it in.
 */
public class FormsListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private ListView formListView;
    private TextView emptyTextView;
    /**
     * Same order as the adapter's titles, so a row position indexes it directly.
     */
    private ArrayList<FormListModel.Info> forms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the website list layout, which supplies the empty_text_view and ListViewWeb ids
        // looked up below.
        setActionBar(true, R.layout.website_list_layout, "");
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);
        formListView = (ListView) findViewById(R.id.ListViewWeb);
        ViewUtility.setListSeparatorColorAndWidth(formListView, globalSingleton.getAppConfigModel().getLineColor(),
                globalSingleton.getAppConfigModel().getLineThickness());
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
        formListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FormsListActivity.this, OpenWebChrome.class);
                // Rows exist only after onSuccess has set forms and the adapter together.
                intent.putExtra(OpenWebChrome.URL_KEY, forms.get(position).getFormUrl());
                intent.putExtra(OpenWebChrome.SCREEN_NAME_KEY, forms.get(position).getFormTitle());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Sent last; the answer comes back through onSuccess or onError below.
        ApiClient.ModuleManagement.getFormList(this, genericProgressDialog, ApiParameters.getFormListMap(this), this);
    }

    @Override
    public void onSuccess(Object response) {
        // Hidden first, on every outcome.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response instanceof FormListModel) {
            FormListModel formListModel = (FormListModel) response;
            // Only status "1" with at least one form fills the list; "1" with zero forms, or any
            // other status, shows the empty text.
            if (formListModel.getStatus().equals("1") && formListModel.getInfo().size() > 0) {
                forms = formListModel.getInfo();
                ArrayList<String> titles = new ArrayList<>();
                for (FormListModel.Info form : forms) {
                    titles.add(form.getFormTitle());
                }
                formListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // The built-in row's root is a TextView, so the cast holds; font and
                        // colour are reapplied on every bind, new or recycled.
                        TextView titleTextView = (TextView) super.getView(position, convertView, parent);
                        titleTextView.setTypeface(TypefaceUtil.getTypeFace());
                        titleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
                        return titleTextView;
                    }
                });
            } else {
                emptyTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // A response of any other type counts as a failure.
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
