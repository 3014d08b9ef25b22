/*
 * Supplies one ImageView per image URL to an AdapterView, loading each URL with Glide using full
 * disk caching, with a default image shown until it loads.
 */
package com.seltetix.create.app.v2.gallery.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;

import java.util.ArrayList;

public class CarouselAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private ArrayList<String> mData = new ArrayList<>(0);

    public CarouselAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<String> data) {
        // Keeps the caller's list itself, not a copy, so clearList empties that same list and
        // later changes to it show up in getCount.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);

        Log.v("UITEST", "position: " + position);

        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(mData.get(position))
                .apply(options)
                .placeholder(R.drawable.default_image).into(imageView);

        return imageView;
    }

    public void clearList(){
        mData.clear();
    }
}
