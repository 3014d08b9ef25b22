/*
 * Builds the pages of an image pager for an event, with one page per EventImageModel in the list
 * it is given. Each page is inflated from image_detail_fragment; the caption is shown over a
 * translucent gray band when it is non-empty, and a shimmer placeholder runs while
 * Utility.setImageUsingGlide loads the image with full disk caching. The inflated page view is
 * also the key object, and no pager state is saved or restored.
 */
package com.seltetix.create.app.v2.event.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericPagerAdapter;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

public class EventImagePagerAdapter extends GenericPagerAdapter {

    private ArrayList<EventImageModel> imageList;

    public EventImagePagerAdapter(Context context, ArrayList<EventImageModel> images) {
        super(context);
        this.imageList = images;
    }

    @Override
    public int getCount() {
        // The page count follows the list passed to the constructor, so changes to that list are
        // seen without a new adapter.
        return imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        View viewLayout;
        viewLayout = layoutInflater.inflate(R.layout.image_detail_fragment, view, false);

        final ImageView imageView = (ImageView) viewLayout.findViewById(R.id.imageView);
        final ShimmerFrameLayout shimmerViewContainer = viewLayout.findViewById(R.id.shimmer_view_container);
        final TextView captionTextView = (TextView) viewLayout.findViewById(R.id.captiontext);

        String caption = imageList.get(position).getCaption();
        // The caption is styled only when it is neither null nor empty; the text is trimmed, and
        // the gray background is made translucent with the alpha_value integer resource.
        if (caption != null && !caption.equals("")) {
            captionTextView.setText(imageList.get(position).getCaption().trim());
            captionTextView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            captionTextView.getBackground().setAlpha(context.getResources().getInteger(R.integer.alpha_value));
            try {
                captionTextView.setTextColor(context.getResources().getColor(R.color.white));
            } catch (Exception e) {
            }
            // Selecting the TextView is what lets a TextView with marquee ellipsizing scroll its
            // text.
            captionTextView.setSelected(true);
            captionTextView.setEnabled(true);
            captionTextView.setFocusable(false);
            captionTextView.setTypeface(TypefaceUtil.getTypeFace());
        } else {
            // Without a caption the text is cleared, and the caption view keeps the styling it has
            // from the layout.
            captionTextView.setText("");
        }

        // The shimmer starts before the load begins, and the shimmer container is handed to the
        // Glide helper together with the target ImageView.
        shimmerViewContainer.startShimmer();
        Utility.setImageUsingGlide(context, imageList.get(position).getEventImage(), shimmerViewContainer, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL), imageView);
        // The page view is returned as the key object, which is why isViewFromObject compares the
        // view to the key and destroyItem removes the key directly.
        view.addView(viewLayout, 0);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Pager state is not kept; after recreation the pages are built again from imageList.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
