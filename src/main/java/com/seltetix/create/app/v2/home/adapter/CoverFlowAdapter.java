/*
 * Feeds a cover flow with one image view per gallery entry: setData swaps in the list and asks for
 * a refresh, and getView builds or reuses an ImageView, then loads that entry's image with Glide,
 * showing the default image until it arrives.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.wrapper.GalleryWrapper;

import java.util.ArrayList;

/**
 * The home gallery images of home layout 4, one cover of the cover flow per image.
 */
public class CoverFlowAdapter extends GenericBaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    private ArrayList<GalleryWrapper> galleryList = new ArrayList<GalleryWrapper>();

    public CoverFlowAdapter(Context context) {
        super(context);
    }

    /**
     * The given list is kept by reference, not copied; notifyDataSetChanged makes the cover flow
     * ask for count and views again.
     */
    public void setData(ArrayList<GalleryWrapper> galleryList) {
        this.galleryList = galleryList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return galleryList.size();
    }

    @Override
    public Object getItem(int position) {
        return galleryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always an ImageView made below, so the cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Size is set only when a view is first made; with three or more images each cover is
            // half the screen width, otherwise 90%, e.g. deviceWidth 1080 gives 540 or 972, and
            // height is half the device height.
            int width = (int) (deviceWidth * (galleryList.size() > 2 ? 0.5f : 0.9f));
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, (int) (deviceHeight * 0.5f)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Loading on every call, reused views included, replaces whatever image the recycled view
        // showed before.
        Glide.with(context).load(galleryList.get(position).getImage()).apply(requestOptions)
                .placeholder(R.drawable.default_image).into(imageView);
        return imageView;
    }
}
