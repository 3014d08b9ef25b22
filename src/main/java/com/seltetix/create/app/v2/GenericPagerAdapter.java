/*
 * Base PagerAdapter that, on construction, caches the context, the host BaseActivity's screen
 * size, a LayoutInflater and the GlobalSingleton for subclasses. As written it reports zero pages
 * and matches no view, and its image hook has an empty body.
 */
package com.seltetix.create.app.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.seltetix.create.app.v2.utility.GlobalSingleton;

public class GenericPagerAdapter extends PagerAdapter {

    protected LayoutInflater layoutInflater;
    protected GlobalSingleton globalSingleton;
    protected Context context;
    protected int deviceHeight;
    protected int deviceWidth;

    public GenericPagerAdapter(Context context) {
        this.context = context;
        // The context must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        this.deviceHeight = ((BaseActivity) context).getDeviceHeight();
        this.deviceWidth = ((BaseActivity) context).getDeviceWidth();
        this.layoutInflater = LayoutInflater.from(context);
        this.globalSingleton = GlobalSingleton.getInstance();

    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    /**
     * Takes an untyped model object; the base body does nothing.
     */
    protected void setImageOnImageView(ImageView imageView, Object obj) {
    }
}
