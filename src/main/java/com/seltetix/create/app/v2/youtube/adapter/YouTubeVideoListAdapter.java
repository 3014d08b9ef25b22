/*
 * Feeds a list of YouTube videos into rows with a title, a thumbnail and a play button. Pages of
 * videos come in through addObjects and are dropped by clearList. getView builds each row and
 * loads a thumbnail whose address is made from the video id in the link. The play button starts
 * PlayerViewDemoActivity with that row's link as the "video_link" extra. The list is static, so
 * all instances share it, and each new adapter replaces it with an empty one.
 */
package com.seltetix.create.app.v2.youtube.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.youtube.PlayerViewDemoActivity;
import com.seltetix.create.app.v2.youtube.model.VideoModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class YouTubeVideoListAdapter extends GenericBaseAdapter {

    /**
     * Static: shared by every adapter instance and reset by each constructor call, so building a
     * second adapter empties the data the first one shows.
     */
    public static ArrayList<VideoModel> videoList;

    public YouTubeVideoListAdapter(Context context) {
        super(context);
        videoList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int i) {
        return videoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_you_tube, null);
            holder = new ViewHolder();
            //views init
            holder.mVideoTitleTextView = (ListingTitleTextView) convertView.findViewById(R.id.mVideoTitleTextView);
            holder.mThumbImageView = (ImageView) convertView.findViewById(R.id.mThumbImageView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.tv_play);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);

            // Thumbnail size depends only on screen size, so it is set once per inflated row. A
            // 2000 x 1000 px screen gives a thumbnail 240 px high and 240 px wide, with 20 px top
            // and bottom margins.
            final FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) holder.mThumbImageView.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * 0.12f);
            layoutParams.topMargin = (int) (deviceHeight * 0.01f);
            layoutParams.bottomMargin = (int) (deviceHeight * 0.01f);
            layoutParams.width = (int) (deviceWidth * 0.24f);
            holder.mThumbImageView.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are at least 15% of the screen height.
        convertView.setMinimumHeight((int) (deviceHeight * 0.15f));

        // Index 1, the second row, gets the even colours; index 0 gets the odd ones.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().
                    getGlobalEvenRowBarColor().trim()));
            holder.mVideoTitleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().
                    getGlobalEvenRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().
                    getGlobalOddRowBarColor().trim()));
            holder.mVideoTitleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().
                    getGlobalOddRowTextColor().trim()));
        }

        ViewUtility.setArrowImageAndColor(context, holder.imgArrow, globalSingleton.getAppConfigModel().
                getNavigationIconColor());

        // The listener is set on every call, not only on inflation, so a recycled row opens the
        // video at its current position. Any failure while starting the player is only logged.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    final String link = videoList.get(position).getVideoLink();
                    final Intent youtube = new Intent(context, PlayerViewDemoActivity.class);
                    youtube.putExtra("video_link", link);
                    context.startActivity(youtube);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final VideoModel videdeo = videoList.get(position);
        final String titlename = videdeo.getTitle();
        holder.mVideoTitleTextView.setText(titlename);


        try {
            String thumb;
            final String link = videdeo.getVideoLink();
            final Uri uri = Uri.parse(link);
            // Same id rule as YouTubePlayerActivity: the "v" query value when the link has one,
            // otherwise the last path segment. The thumbnail address appends that id and a fixed
            // image name to ApiClient.YOU_TUBE_IMG_URL.
            if (uri.isHierarchical() && uri.getQueryParameter("v") != null) {
                thumb = uri.getQueryParameter("v");
            } else {
                thumb = uri.getLastPathSegment();
            }
            final String thumbnail = ApiClient.YOU_TUBE_IMG_URL + thumb + "/1.jpg";
            Glide.with(context).load(thumbnail).apply(requestOptions)
                    .placeholder(R.drawable.default_image).into(holder.mThumbImageView);

        } catch (Exception e) {
            // A failure here is only logged; the title has already been set.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Clear list data
     */
    public void clearList() {
        videoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Add you tube page data
     *
     * @param videoArrayList you tube videos array
     */
    public void addObjects(ArrayList<VideoModel> videoArrayList) {
        // Appends rather than replaces, so pages build up until clearList is called.
        videoList.addAll(videoArrayList);
        notifyDataSetChanged();
    }


    /**
     * Returns the value of the last "v" parameter in the URL's query, or null when there is none.
     * A URL that cannot be parsed throws MalformedURLException.
     */
    public String extractYoutubeId(String url) throws MalformedURLException {
        String query = new URL(url).getQuery();
        String[] param = query.split("&");
        String id = null;
        for (String row : param) {
            String[] param1 = row.split("=");
            if (param1[0].equals("v")) {
                id = param1[1];
            }
        }
        return id;
    }

    private class ViewHolder {
        ListingTitleTextView mVideoTitleTextView;
        ImageView mThumbImageView;
        ImageView imageView;
        ImageView imgArrow;
    }
}
