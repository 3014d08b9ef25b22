/*
 * Shows the store's top-level categories as a searchable list or a two-column grid, keeping the
 * layout choice in SavedPreferences across visits. The hosting activity must be an
 * EstoreCategoryListActivity, which supplies the category data and performs the fragment
 * navigation. Tapping a category stores its id and display name in static EstoreUtils fields. It
 * then opens a product list when the category has no subcategories, or a subcategory list when it
 * does. Each search edit re-filters the adapter, and onStop empties the search so the full list
 * shows on return.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.adapter.EstoreCategoryListRecyclerAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.utility.EstoreUtils;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.Comparator;

public class EstoreCategoryListFragment extends BaseFragment {
    private RecyclerView categoryListView;
    private EstoreCategoryListRecyclerAdapter estoreCategoryListAdapter;
    private TextView emptyTextView;
    /**
     * Label for the category whose id is "0"; it is held only in this field and not in the
     * arguments bundle.
     */
    private String otherCategory;
    private ArrayList<EstoreCategoryWrapper> tempCategoryList = new ArrayList<>();

    /**
     * The arguments bundle stays empty; the only setting is the label written straight into the
     * new fragment.
     */
    public static Fragment newInstance(Activity context, String others) {
        Bundle arguments = new Bundle();
        EstoreCategoryListFragment fragment = new EstoreCategoryListFragment();
        fragment.otherCategory = others;
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View enquiryLayout = inflater.inflate(R.layout.activity_estore_category_list, null);
        // An ad service value of "1" shows an AdMob banner and "3" an InMobi banner; any other
        // value adds neither.
        if (globalSingleton.getAdService().equals("1")) {
            Utility.showAdmobBannerAdInFragment(globalSingleton, enquiryLayout, getActivity());
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInFragment(globalSingleton, enquiryLayout, getActivity());
        }
        Utility.showHideStartAdBanner(globalSingleton, enquiryLayout);
        final EditText estore_search_edit_text = (EditText) enquiryLayout.findViewById(R.id.estore_search_edit_text);

        // The first dimension is 2% of the device height, truncated to int, so a height of 1920
        // gives 38.
        ViewUtility.setEditTextDimension(estore_search_edit_text, (int) (deviceHeight * 0.02f), 0, 0, 0);
        ViewUtility.showDoneButtonInKeyboard(estore_search_edit_text);
        // The saved flag drives both the icon and the layout manager below: true pairs the grid
        // icon with a vertical list, false pairs the list icon with a two-column grid.
        if (SavedPreferences.getInstance().isCategoryDisplayType()) {
            ((ImageView) enquiryLayout.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_estore));
        } else {
            ((ImageView) enquiryLayout.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_list_estore));
        }
        ((EstoreCategoryListActivity) getActivity()).getCategoryListItems();
        // The activity's getCategoryListItems is called first, and the list it then returns is
        // handed to the adapter, which filters it on search.
        tempCategoryList = ((EstoreCategoryListActivity) getActivity()).getTempCategoryListItems();
        estoreCategoryListAdapter = new EstoreCategoryListRecyclerAdapter(getActivity(), tempCategoryList, otherCategory, SavedPreferences.getInstance().isCategoryDisplayType(), new CustomItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // The position is resolved through the adapter, so it refers to what is shown
                // after any search filtering.
                EstoreCategoryWrapper item = (EstoreCategoryWrapper) estoreCategoryListAdapter.getItem(position);
                // These static fields are written before either fragment opens, so both targets
                // see the same id and name as in their arguments.
                EstoreUtils.categoryId = item.getCategoryId();
                // Id "0" takes the label passed to newInstance, or the "others" string when that
                // label is null or empty.
                if (item.getCategoryId().equals("0")) {
                    EstoreUtils.catName = !TextUtils.isEmpty(otherCategory) ? otherCategory : getString(R.string.others);
                } else {
                    EstoreUtils.catName = item.getCategoryName();
                }
                // Subinfo must be non-null; an empty list leads to products, a non-empty one to a
                // subcategory screen seeded with the same list.
                if (item.getSubinfo().size() == 0) {
                    Bundle args = new Bundle();
                    args.putString("categoryId", item.getCategoryId());
                    args.putString("categoryName", EstoreUtils.catName);
                    // Only the product list path asks the next screen to change its title.
                    args.putBoolean("isChangeTitle", true);
                    ProductListFragmentNew plfn = (ProductListFragmentNew) ProductListFragmentNew.newInstance(getActivity());
                    plfn.setArguments(args);

                    ((EstoreCategoryListActivity) getActivity()).addFragment(R.id.fragment_container, plfn);
                } else {

                    Bundle args = new Bundle();
                    args.putString("categoryId", item.getCategoryId());
                    args.putString("categoryName", EstoreUtils.catName);
                    args.putString("from_home_list", "from_homelist");
                    args.putParcelableArrayList("subCategoryList", item.getSubinfo());
                    EstoreSubCategoryListFragment fragment = (EstoreSubCategoryListFragment) EstoreSubCategoryListFragment.newInstance(getActivity());
                    fragment.setArguments(args);

                    ((EstoreCategoryListActivity) getActivity()).addFragment(R.id.fragment_container, fragment);
                }
            }
        });

        estore_search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the trimmed field text rather than s, so input made only of spaces counts
                // as empty and restores the full list.
                final String s1 = estore_search_edit_text.getText().toString().trim();
                if (s1.length() == 0) {

                    estore_search_edit_text.setHint(getResources().getString(R.string.serach));
                    estoreCategoryListAdapter.filter("");
                } else {
                    estoreCategoryListAdapter.filter(s1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        emptyTextView = (TextView) enquiryLayout.findViewById(R.id.empty_text_view);
        categoryListView = (RecyclerView) enquiryLayout.findViewById(R.id.estore_category_list);
        // Uses the same flag as the icon above, so the first layout matches the saved choice.
        if (SavedPreferences.getInstance().isCategoryDisplayType()) {
            categoryListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            categoryListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        categoryListView.setAdapter(estoreCategoryListAdapter);
        enquiryLayout.findViewById(R.id.image_swich_list_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter flips its own view type and returns the new mode; true means list,
                // and saving it makes the next onCreateView open the same way.
                if (estoreCategoryListAdapter.toggleItemViewType()) {
                    SavedPreferences.getInstance().setCategoryDisplayType(true);
                    categoryListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    ((ImageView) v.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_estore));
                } else {
                    SavedPreferences.getInstance().setCategoryDisplayType(false);
                    categoryListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    ((ImageView) v.findViewById(R.id.image_swich_list_grid)).setImageDrawable(getResources().getDrawable(R.drawable.ic_list_estore));
                }

                // Rebinds every row so items redraw in the new view type for the new layout
                // manager.
                estoreCategoryListAdapter.notifyDataSetChanged();
            }
        });

        // The empty message is decided once, when the view is built; any exception while colouring
        // it is ignored and leaves its default colour.
        if (estoreCategoryListAdapter.getItemCount() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            try {
                Utility.setEmptyTextViewColor(emptyTextView, globalSingleton.getAppConfigModel().getGlobalTextColor());
            } catch (Exception E) {
            }
        }
        return enquiryLayout;
    }

    @Override
    public void onStop() {
        // getView is null when no view was created, and then there is nothing to reset.
        if (getView() != null) {
            EditText et = (EditText) getView().findViewById(R.id.estore_search_edit_text);
            et.setText("");
            estoreCategoryListAdapter.filter("");
            Utility.hideSoftKeypad(getActivity());
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the screen title each time the fragment resumes.
        setScreenTitle("");
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Orders categories by ascending sort order; sort orders 1 and 3 give -1, and equal values
     * give 0.
     */
    class MyComparator implements Comparator<EstoreCategoryWrapper> {
        @Override
        public int compare(EstoreCategoryWrapper lhs, EstoreCategoryWrapper rhs) {
            if (lhs.getSortOrder() < rhs.getSortOrder())
                return -1;
            else if (lhs.getSortOrder() > rhs.getSortOrder())
                return 1;
            else
                return 0;
        }
    }
}
