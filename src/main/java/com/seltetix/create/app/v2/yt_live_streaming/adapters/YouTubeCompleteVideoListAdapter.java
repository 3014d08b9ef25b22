/*
 * Renders a list of SeparateDataModel entries into channel_video_list_item rows. Each row shows a
 * title, an optional description, a formatted time and a thumbnail loaded through Glide with a
 * shimmer container. The adapter keeps the caller's list object rather than a copy. getCount,
 * getItem and getView all index that same list, so positions stay consistent.
 * updateCompleteVideoList either replaces or extends the list and then notifies the attached view.
 */
package com.seltetix.create.app.v2.yt_live_streaming.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;

import java.util.ArrayList;

public class YouTubeCompleteVideoListAdapter extends GenericBaseAdapter {

    /**
     * Same object the caller passed in, so clear and addAll in updateCompleteVideoList also change
     * the caller's list.
     */
    private ArrayList<SeparateDataModel> mCompleteVideoList;

    public YouTubeCompleteVideoListAdapter(Context context, ArrayList<SeparateDataModel> completeVideoList) {
        super(context);
        this.mCompleteVideoList = completeVideoList;
    }


    @Override
    public int getCount() {
        return mCompleteVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCompleteVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Inflates and looks up child views only for a new row and caches them in the tag.
        // Recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.channel_video_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mThumbImageView =
                    (ImageView) convertView.findViewById(R.id.img_thumbnail);
            viewHolder.mVideotitleTV =
                    (TextView) convertView.findViewById(R.id.tv_video_title);
            viewHolder.mVideoDesTV =
                    (TextView) convertView.findViewById(R.id.tv_video_description);
            viewHolder.mVideoTimeTV =
                    (TextView) convertView.findViewById(R.id.tv_video_time);
            viewHolder.shimmerFrameLayout =
                    (ShimmerFrameLayout) convertView.findViewById(R.id.shimmer_view_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The typeface is applied on every bind, not only when the row is created.
        viewHolder.mVideotitleTV.setTypeface(TypefaceUtil.getTypeFace());
        viewHolder.mVideoDesTV.setTypeface(TypefaceUtil.getTypeFace());
        viewHolder.mVideoTimeTV.setTypeface(TypefaceUtil.getTypeFace());

        SeparateDataModel separateDataModel = mCompleteVideoList.get(position);
        // An empty or null title leaves the title view untouched.
        if (!TextUtils.isEmpty(separateDataModel.getTitle())) {
            viewHolder.mVideotitleTV.setText(separateDataModel.getTitle());
        }

        // Visibility is set in both branches, so a recycled row that hid its description shows it
        // again when the new item has one. An empty description collapses with GONE.
        if (!TextUtils.isEmpty(separateDataModel.getDescription())) {
            viewHolder.mVideoDesTV.setVisibility(View.VISIBLE);
            viewHolder.mVideoDesTV.setText(separateDataModel.getDescription());
        } else {
            viewHolder.mVideoDesTV.setVisibility(View.GONE);
        }

        // The time is converted through Utility.convertDateToServerFormat, and only when a time
        // string is present.
        if (!TextUtils.isEmpty(separateDataModel.getTime())) {
            viewHolder.mVideoTimeTV.setText(Utility.convertDateToServerFormat(separateDataModel.getTime()));
        }
        // requestOptions and context come from GenericBaseAdapter; the shimmer container is passed
        // together with the target ImageView.
        Utility.setImageUsingGlide(context, separateDataModel.getThumbUrl(),
                viewHolder.shimmerFrameLayout, requestOptions, viewHolder.mThumbImageView);
        return convertView;
    }

    /**
     * A null list is ignored without a notify. With 3 rows held and 2 passed in, isNewList true
     * leaves 2 rows and false leaves 5. Duplicates are not filtered.
     */
    public void updateCompleteVideoList(ArrayList<SeparateDataModel> completeVideoList, boolean isNewList) {

        if (completeVideoList != null) {
            if (isNewList) {
                this.mCompleteVideoList.clear();
                this.mCompleteVideoList.addAll(completeVideoList);
            } else {
                this.mCompleteVideoList.addAll(completeVideoList);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Caches the child views of one row so that binding does not repeat the lookups.
     */
    private class ViewHolder {
        /*
         * @field VideotitleTV
         * @desc YouTube Video title
         */
        private TextView mVideotitleTV;
        /*
         * @field VideoDesTV
         * @desc YouTube Video description
         */
        private TextView mVideoDesTV;
        /*
         * @field VideoTimeTV
         * @desc YouTube Video time
         */
        private TextView mVideoTimeTV;
        /*
         * @field ThumbImageView
         * @desc YouTube thumb image
         */
        private ImageView mThumbImageView;
        /**
         * @field shimmerFrameLayout
         * @desc shimmer layout
         */
        private ShimmerFrameLayout shimmerFrameLayout;

    }
}
