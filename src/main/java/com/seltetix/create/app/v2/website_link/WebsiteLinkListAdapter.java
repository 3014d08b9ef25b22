/*
 * Builds the rows of the website link list. Each row has a title, a thumbnail loaded behind a
 * shimmer container and a themed arrow, is sized relative to the screen and is colored in
 * alternating bands from the app config. getView reuses recycled rows through a ViewHolder kept in
 * the view's tag and rebinds every field on each call.
 */
package com.seltetix.create.app.v2.website_link;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class WebsiteLinkListAdapter extends GenericBaseAdapter {

    /**
     * The same list object the activity holds, kept without copying, so the activity's indexes
     * match the rows.
     */
    public ArrayList<WebsiteLinkModel> websiteLinkList;

    public WebsiteLinkListAdapter(Context context, ArrayList<WebsiteLinkModel> objWebsiteLinks) {
        super(context);
        this.websiteLinkList = objWebsiteLinks;
    }

    @Override
    public int getCount() {
        return websiteLinkList.size();
    }

    @Override
    public Object getItem(int position) {
        return websiteLinkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, because items carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only for a new row; recycled rows get their cached
        // holder from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.website_list_item, null);
            holder = new ViewHolder();
            holder.imageIV = (ImageView) convertView.findViewById(R.id.comment_user_image);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.titleTextView = (ListingTitleTextView) convertView.findViewById(R.id.Heading);
            holder.shimmerFrameLayout = convertView.findViewById(R.id.shimmer_view_container);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.titleTextView.setText(websiteLinkList.get(position).getLinkText());
        // Sizes follow the screen: with deviceHeight 1920 the title is 153 px tall
        // (1920*0.08=153.6, truncated), the image is 230 px square and the row is at least 192 px;
        // with deviceWidth 1080 the left padding is 32 px.
        holder.titleTextView .getLayoutParams().height=(int)(deviceHeight*.08f);
        holder.titleTextView .setPadding((int)(deviceWidth*.03f),0,0,0);
        FrameLayout.LayoutParams linearParams2 = (FrameLayout.LayoutParams) holder.imageIV.getLayoutParams();
        linearParams2.height = (int) (deviceHeight * .12f);
        linearParams2.width = (int) (deviceHeight * .12f);
        holder.imageIV.setLayoutParams(linearParams2);
        convertView.setMinimumHeight((int)(deviceHeight*.1f));
        ViewUtility.setArrowImageAndColor(context, holder.imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());
        try {
            // Position 0 uses the "odd" colors because rows are counted from one, and position 1
            // uses the "even" colors. A bad or null color string is caught and printed, which
            // leaves a recycled row with the colors of its previous position.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                holder.titleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                holder.titleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The image is reloaded on every bind, so a recycled row does not keep the previous link's
        // picture.
        Utility.setImageUsingGlide(context, websiteLinkList.get(position).getImageUrl(), holder.shimmerFrameLayout, requestOptions, holder.imageIV);
        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only once per inflated row.
     */
    public class ViewHolder {
        ListingTitleTextView titleTextView;
        ShimmerFrameLayout shimmerFrameLayout;
        ImageView imageIV, imgArrow;

    }
}
