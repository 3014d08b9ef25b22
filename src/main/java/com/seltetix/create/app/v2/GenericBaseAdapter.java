/*
 * Base ListView adapter that captures, once at construction, the inflater, the shared
 * GlobalSingleton, the activity's screen height and width, and a Glide option set, as protected
 * fields for subclasses. Its own adapter methods describe an empty list, so a subclass that shows
 * rows must override getCount, getItem and getView.
 */
package com.seltetix.create.app.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/**
 * BaseAdapter the list adapters of the modules extend (the ListView analogue of GenericRecyclerViewAdapter):
 * gives them the inflater, the app configuration, the screen size of the activity and the Glide options.
 */
public class GenericBaseAdapter extends BaseAdapter {

    protected LayoutInflater layoutInflater;
    protected GlobalSingleton globalSingleton;
    protected Context context;
    protected int deviceHeight;
    protected int deviceWidth;
    protected RequestOptions requestOptions;

    public GenericBaseAdapter(Context context) {
        this.context = context;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.deviceHeight = ((BaseActivity) context).getDeviceHeight();
        this.deviceWidth = ((BaseActivity) context).getDeviceWidth();
        this.layoutInflater = LayoutInflater.from(context);
        this.globalSingleton = GlobalSingleton.getInstance();
        // ALL caches both the original and the transformed images on disk.
        requestOptions = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.ALL);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
