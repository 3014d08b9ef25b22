/*
 * Lists contacts in a ListView using the adapter owned by the host activity, which must be a
 * ContactListActivity or else is cast to ContactCategoryListActivity. Row background, separators
 * and empty-text color come from the app config held in globalSingleton. Tapping a row hands its
 * ContactDetailModel to ContactDetailActivity through a static setter and then starts that
 * activity.
 */
package com.seltetix.create.app.v2.contactus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.contactus.ContactCategoryListActivity;
import com.seltetix.create.app.v2.contactus.ContactDetailActivity;
import com.seltetix.create.app.v2.contactus.ContactListActivity;
import com.seltetix.create.app.v2.contactus.adapter.ContactListAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class ContactListFragment extends BaseFragment {

    private ListView contactListView;
    private TextView emptyTextView;
    private ContactListAdapter contactListAdapter;

    public static Fragment newInstance(Activity ct) {
        Bundle bundle = new Bundle();
        ContactListFragment listFragment = new ContactListFragment();
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_contact_us, container, false);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        contactListView = (ListView) view.findViewById(R.id.contactlist);
        contactListView.setOnItemClickListener(contactListItemListener);
        // parseColor throws on a malformed color string, so the configured odd-row color must be
        // valid once trimmed.
        contactListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().
                getGlobalOddRowBarColor().trim()));
        ViewUtility.setListSeparatorColorAndWidth(contactListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        // Any host other than these two activities fails the cast in the else branch.
        if (getActivity() instanceof ContactListActivity) {
            contactListAdapter = ((ContactListActivity) getActivity()).getContactListAdapter();
        } else {
            contactListAdapter = ((ContactCategoryListActivity) getActivity()).getContactListAdapter();
        }
        // The empty message is decided once, from the adapter's count when the view is created.
        if (contactListAdapter.getCount() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }
        Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());

        contactListView.setAdapter(contactListAdapter);
        return view;
    }

    public AdapterView.OnItemClickListener contactListItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            ContactDetailModel contactDetail = (ContactDetailModel) contactListAdapter.getItem(pos);
            Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
            // The model is set statically before the activity starts, since the intent itself
            // carries no extras.
            ContactDetailActivity.setContactDetailModel(contactDetail);
            startNewActivity(intent);
        }
    };

    @Override
    public String getTitle() {
        return null;
    }

}
