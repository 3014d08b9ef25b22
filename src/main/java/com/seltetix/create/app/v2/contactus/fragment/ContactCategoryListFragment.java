/*
 * Shows the host activity's contact categories in a ListView, or an empty-state message when there
 * are none, and opens ContactListActivity for the tapped category. The list is fetched from
 * ContactCategoryListActivity.getCategoryList() in onCreateView, so the fragment must be attached
 * to that activity. The click listener depends on the adapter created in that same method.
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
import com.seltetix.create.app.v2.contactus.ContactListActivity;
import com.seltetix.create.app.v2.contactus.adapter.ContactCategoryAdapter;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ContactCategoryListFragment extends BaseFragment {


    private ContactCategoryAdapter contactCategoryAdapter;
    private TextView emptyTextView;
    /**
     * The same list object the host activity returns and the adapter displays; nothing here copies
     * it.
     */
    private ArrayList<ContactCategoryModel> categoryList;
    private ListView contactCategoryListView;


    public ContactCategoryListFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(Activity activity) {
        Bundle args = new Bundle();
        ContactCategoryListFragment fragment = new ContactCategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_contact_us, container, false);

        emptyTextView =  v.findViewById(R.id.empty_text_view);
        contactCategoryListView =  v.findViewById(R.id.contactlist);
        // Casting getActivity() throws ClassCastException under any other host activity, and a
        // null list would throw at size().
        categoryList = ((ContactCategoryListActivity) getActivity()).getCategoryList();
        // In the empty case no adapter or click listener is set, so the listener below can never
        // run with a null contactCategoryAdapter.
        if (categoryList.size() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
            emptyTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor()));
        } else {
            contactCategoryAdapter = new ContactCategoryAdapter(getActivity(), categoryList);
            contactCategoryListView.setAdapter(contactCategoryAdapter);
            contactCategoryListView.setOnItemClickListener(list);
            ViewUtility.setListSeparatorColorAndWidth(contactCategoryListView, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
            // The list background takes the odd-row colour, which the adapter also gives its first
            // row.
            contactCategoryListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            emptyTextView.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Passes the category id and a display name to ContactListActivity under the extras
     * "categoryId" and "categoryNAme"; the receiving side must read exactly these keys.
     */
    public AdapterView.OnItemClickListener list = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            ContactCategoryModel contactCategoryModel = (ContactCategoryModel) contactCategoryAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), ContactListActivity.class);
            intent.putExtra("categoryId", contactCategoryModel.getCategoryId());

            // Follows the same rule as ContactCategoryAdapter: id "0" sends the localized others
            // label, so the name passed on matches the text the row showed.
            if (contactCategoryModel.getCategoryId().equals("0")) {
                intent.putExtra("categoryNAme", getString(R.string.others));
            } else {
                intent.putExtra("categoryNAme", contactCategoryModel.getCategoryName());
            }
            startNewActivity(intent);

        }
    };

    @Override
    public String getTitle() {
        return null;
    }

}
