/*
 * Binds each ZoomImageModel to a grid cell, loading its image through the shared Glide helper
 * together with the cell's shimmer container. The gallery layout id given at construction decides,
 * when each holder is created, how the image view is sized. "2" gives full width and natural
 * height, "3" gives a fixed height with centre cropping, and any other value leaves the inflated
 * layout as it is. The list is held by reference and must be non-null, because getItemCount reads
 * its size.
 */
package com.seltetix.create.app.v2.gallery.fragments.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class GalleryImagesGridAdapter extends RecyclerView.Adapter<GalleryImagesGridAdapter.GridViewHolder> {
    private Context mContext;
    private ArrayList<ZoomImageModel> mImageUrls;
    private String mGalleryLayoutId;

    public GalleryImagesGridAdapter(Context mContext, ArrayList<ZoomImageModel> mImageUrls, String galleryLayoutId) {
        this.mContext = mContext;
        this.mImageUrls = mImageUrls;
        this.mGalleryLayoutId = galleryLayoutId;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.images_grid, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        ZoomImageModel imageModel = mImageUrls.get(position);
        // DiskCacheStrategy.ALL asks Glide to keep both the fetched source and the decoded result
        // on disk, so cells scrolled back into view can load from cache.
        Utility.setImageUsingGlide(mContext,imageModel.getImage(),holder.shimmerFrameLayout, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL),holder.galleryImagesIMG);
    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView galleryImagesIMG;
        public ShimmerFrameLayout shimmerFrameLayout;

        public GridViewHolder(View itemView) {
            super(itemView);
            galleryImagesIMG = itemView.findViewById(R.id.img_gallery_image);
            shimmerFrameLayout = itemView.findViewById(R.id.shimmer_view_container);

            // Runs once per created holder, not on every bind, so recycled cells keep this sizing.
            // The layout id must be non-null, since a switch on a null String throws
            // NullPointerException.
            switch (mGalleryLayoutId){
                case "2":{
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    galleryImagesIMG.setLayoutParams(layoutParams);
                    break;
                }
                case "3":{
                    // The height is half of HomeSelectorActivity.deviceWidth: with a deviceWidth
                    // of 1080 each image box is 540 tall, close to one column's width. CENTER_CROP
                    // then fills that box by cropping what overflows.
                    int layoutImageWidth = HomeSelectorActivity.deviceWidth /2;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,layoutImageWidth);
                    galleryImagesIMG.setLayoutParams(layoutParams);
                    galleryImagesIMG.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                }
            }
        }
    }


}
