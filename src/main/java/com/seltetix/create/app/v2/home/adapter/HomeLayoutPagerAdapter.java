/*
 * Supplies the pager with one fragment per ButtonWrapper page, and each fragment draws that page's
 * AppModuleModel list as a three-column GridView of HomeScreenSixAdapter buttons. The page list is
 * handed in once and only read. getItem builds a fresh ModulePageFragment whose module list
 * travels in its arguments Bundle, so a page that the state adapter destroyed, or that the system
 * recreated, rebuilds the same grid. A tap on a grid cell goes to the hosting BaseActivity's
 * myListener.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.ButtonWrapper;

import java.util.ArrayList;

/**
 * Pages of home layout 6: each page shows its modules (up to nine) as a 3 x 3 grid of buttons.
 */
public class HomeLayoutPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Titles of all the modules shown on the pages (filled by HomeActivityType6Activity).
     */
    public static String[] CONTENT = new String[0];

    /**
     * Held by reference, not copied; adding or removing pages in this list needs
     * notifyDataSetChanged for the pager to pick up the new count.
     */
    private final ArrayList<ButtonWrapper> modulePages;

    public HomeLayoutPagerAdapter(FragmentManager fm, ArrayList<ButtonWrapper> modulePages) {
        super(fm);
        this.modulePages = modulePages;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this for pages not yet built or already destroyed, with position from 0
        // to getCount() - 1, so the count must match this list.
        return ModulePageFragment.newInstance(modulePages.get(position).getModuleList());
    }

    @Override
    public int getCount() {
        return modulePages.size();
    }

    /**
     * One page of module buttons; a click opens the module as every home button does.
     */
    public static class ModulePageFragment extends Fragment {

        private ArrayList<AppModuleModel> moduleList = new ArrayList<AppModuleModel>();

        public static ModulePageFragment newInstance(ArrayList<AppModuleModel> moduleList) {
            ModulePageFragment fragment = new ModulePageFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("module_list", moduleList);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Read back from the arguments on every view creation, so the fragment must be built
            // through newInstance; otherwise getArguments returns null here.
            moduleList = (ArrayList<AppModuleModel>) getArguments().getSerializable("module_list");
            GridView gridView = new GridView(getActivity());
            gridView.setNumColumns(3);
            gridView.setGravity(Gravity.CENTER);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            // A transparent selector removes the grid's own press highlight from the cells.
            gridView.setSelector(android.R.color.transparent);
            final HomeScreenSixAdapter adapter = new HomeScreenSixAdapter(getActivity(), moduleList);
            gridView.setAdapter(adapter);
            // The click looks the module up in the adapter by position, and the host activity must
            // be a BaseActivity for the cast inside to succeed.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((BaseActivity) getActivity()).myListener((AppModuleModel) adapter.getItem(position), false);
                }
            });
            return gridView;
        }
    }
}
