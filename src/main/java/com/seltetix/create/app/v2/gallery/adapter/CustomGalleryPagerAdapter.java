/*
 * Builds one ViewPager page per ZoomImageModel. Each page is inflated from R.layout.mf, its image
 * is loaded through Utility.setImageUsingGlide with the shimmer container, and a styled caption
 * bar is shown only when the model has a caption. Pages are added to the container in
 * instantiateItem and removed in destroyItem, and the inflated view itself is the key object the
 * pager tracks.
 */
package com.seltetix.create.app.v2.gallery.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericPagerAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class CustomGalleryPagerAdapter extends GenericPagerAdapter {

	private ArrayList<ZoomImageModel> imageList;

	public CustomGalleryPagerAdapter(Context context, ArrayList<ZoomImageModel> imageList) {
		super(context);
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view, so an identity comparison is
		// enough; the cast requires the root of R.layout.mf to be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View contentView = layoutInflater.inflate(R.layout.mf, container, false);
		ImageView content = (ImageView) contentView.findViewById(com.gc.materialdesign.R.id.content);
		ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout)contentView.findViewById(R.id.shimmer_view_container);
		RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
		Utility.setImageUsingGlide(context, imageList.get(position).getImage(), shimmerFrameLayout, requestOptions, content);

		TextView caption = (TextView) contentView.findViewById(R.id.captiontext);
		String captionText=imageList.get(position).getCaption();
		// The check runs before trimming, so a caption of only spaces still shows the bar, with
		// empty text.
		if (captionText != null && !captionText.equals("")) {
			caption.setVisibility(TextView.VISIBLE);
			caption.setText(imageList.get(position).getCaption().trim());
			caption.setBackgroundColor(context.getResources().getColor(R.color.gray));
			caption.getBackground().setAlpha(context.getResources().getInteger(R.integer.alpha_value));
			caption.setTextColor(context.getResources().getColor(R.color.white));
			caption.setSelected(true);
			caption.setEnabled(true);
			caption.setFocusable(false);
			caption.setTypeface(TypefaceUtil.getTypeFace());
			// Target size is 4% of the device height, e.g. 1920 px gives (int) 76.8 = 76 px, which
			// determineTextSize receives together with the caption's typeface.
			caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(caption.getTypeface(), (int) (deviceHeight * 0.040000003f)));
		} else {
			caption.setText("");
			caption.setVisibility(TextView.GONE);
		}

		// The page must be attached here; the pager only gets the returned object back.
		container.addView(contentView);

		return contentView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Same RelativeLayout cast as isViewFromObject.
		container.removeView((RelativeLayout) object);
	}
}
