/*
 * Base RecyclerView adapter that gathers the shared state used for rows: the context, the
 * BaseActivity's screen size, an inflater, the GlobalSingleton and Glide options that cache on
 * disk. Its own methods report zero items, create no holders and bind nothing, so on its own it
 * shows nothing.
 */
package com.seltetix.create.app.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

public class GenericRecyclerViewAdapter extends RecyclerView.Adapter {

    protected LayoutInflater layoutInflater;
    protected GlobalSingleton globalSingleton;
    protected Context context;
    protected int deviceHeight;
    protected int deviceWidth;
    protected RequestOptions requestOptions;

    public GenericRecyclerViewAdapter(Context context) {
        this.context = context;

        this.context = context;
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException.
        this.deviceHeight = ((BaseActivity) context).getDeviceHeight();
        this.deviceWidth = ((BaseActivity) context).getDeviceWidth();
        this.layoutInflater = LayoutInflater.from(context);
        this.globalSingleton = GlobalSingleton.getInstance();
        // DiskCacheStrategy.ALL keeps both the source and the decoded images on disk for every
        // load that uses these options.
        requestOptions = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.ALL);
    }

    protected void setImageOnImageView(ImageView imageView, Object obj) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView asks for holders only when there are items, and getItemCount returns 0, so
        // this null is never requested.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }


}
