package com.seltetix.create.app.v2.car.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltetix.create.app.v2.car.fragment.CarImageFragment;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * Pages of the image slider (car, property, menu product, e-store product): one CarImageFragment per image.
 * The callers fill CONTENT with one entry per page before creating the adapter.
 */
public class CarFragmentAdapter extends FragmentPagerAdapter {

    public static String[] CONTENT;

    private ArrayList<ZoomImageModel> imageArrayList;

    public CarFragmentAdapter(FragmentManager fm, ArrayList<ZoomImageModel> imageArrayList) {
        super(fm);
        this.imageArrayList = imageArrayList;
    }

    @Override
    public Fragment getItem(int position) {
        return CarImageFragment.newInstance(CONTENT[position % CONTENT.length], imageArrayList, position);
    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }
}
