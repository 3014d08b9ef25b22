/*
 * Feeds an ExpandableListView of news categories: each NewsCategory in listDataHeader is a group,
 * and its sub-categories come from listDataChild, keyed by that same header object. The list view
 * sizes the list with getGroupCount and getChildrenCount, then builds rows with getGroupView and
 * getChildView. Both row builders tint text with the tab colour from GlobalSingleton, size an icon
 * from the screen width captured in the constructor, and load the category image with Glide. A
 * group row also shows an up or down arrow glyph for its expanded state, and hides it when the
 * group has no children.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsCategoryDrawerAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<NewsCategory> listDataHeader; // header titles
    /**
     * Children are looked up by the header object itself, so every header in listDataHeader needs
     * an entry here, even an empty list. Otherwise get returns null and getChild and
     * getChildrenCount throw NullPointerException.
     */
    private HashMap<NewsCategory, ArrayList<NewsCategory>> listDataChild;
    private LayoutInflater layoutInflater;
    /**
     * Holds the image URL of the row currently being bound; each getChildView and getGroupView
     * call overwrites it.
     */
    private String logo_image;
    /**
     * Screen width in pixels, read once at construction; every icon dimension below is a fraction
     * of it.
     */
    private int deviceWidth;

    /**
     * The context must be an Activity, because it is cast to read the default display metrics.
     * Both collections are kept by reference, so later changes to them show up in this adapter.
     */
    public NewsCategoryDrawerAdapter(Context context, ArrayList<NewsCategory> listDataHeader,
                                     HashMap<NewsCategory, ArrayList<NewsCategory>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
        layoutInflater = LayoutInflater.from(this.context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        deviceWidth = displayMetrics.widthPixels;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves the header at groupPosition first, then indexes into that header's child list
        // from the map.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final NewsCategory newsCategory = (NewsCategory) getChild(groupPosition, childPosition);
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view. A recycled convertView
            // skips this block and is only rebound below.
            layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.news_child_list, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        // The colour is parsed on every bind, and Color.parseColor throws IllegalArgumentException
        // if the configured code is not a valid colour string.
        int textColor = Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getTabTextColorCode().trim());
        txtListChild.setTextColor(textColor);
        txtListChild.setText(newsCategory.getName());

        // Icon size and spacing scale with the device width
        ImageView menuImageView = (ImageView) convertView.findViewById(R.id.menu_image_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuImageView.getLayoutParams();
        // On a 1080-pixel-wide screen the icon becomes 86x86 px (1080 * 0.08 = 86.4, truncated)
        // with a 16 px bottom margin (1080 * 0.015 = 16.2). The cast above requires the icon's
        // parent in the layout to be a RelativeLayout.
        params.width = (int) (deviceWidth * 0.08);
        params.height = (int) (deviceWidth * 0.08);
        params.bottomMargin = (int) (deviceWidth * 0.015);
        menuImageView.setLayoutParams(params);
        // The padding is in raw pixels, not scaled for screen density.
        menuImageView.setPadding(10, 10, 10, 10);

        // The image comes from the header's own children list rather than from listDataChild, so
        // both must hold the same category at this position.
        NewsCategory model = listDataHeader.get(groupPosition).getChildren().get(childPosition);
        this.logo_image = model.getCategoryImage().toString().trim();
        // When the URL is empty no load is started, so a recycled row keeps the image it showed
        // before.
        if (!TextUtils.isEmpty(logo_image)) {
            menuImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
            ((RequestBuilder) Glide.with(context).load(logo_image).apply(requestOptions)
                    .placeholder(R.drawable.default_image))
                    .into(menuImageView);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        final NewsCategory headerTitle = (NewsCategory) getGroup(groupPosition);
        if (convertView == null) {
            // This reuses the inflater created in the constructor, unlike getChildView, which
            // fetches it again.
            convertView = layoutInflater.inflate(R.layout.news_group_list, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        int textColor = Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getTabTextColorCode().trim());
        lblListHeader.setTextColor(textColor);

        ImageView menuImageView = (ImageView) convertView.findViewById(R.id.menu_image_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuImageView.getLayoutParams();
        params.width = (int) (deviceWidth * 0.08);
        params.height = (int) (deviceWidth * 0.08);
        params.bottomMargin = (int) (deviceWidth * 0.015);

        menuImageView.setLayoutParams(params);
        menuImageView.setPadding(10, 10, 10, 10);

        NewsCategory model = listDataHeader.get(groupPosition);
        this.logo_image = model.getCategoryImage().toString().trim();
        // The group image is requested with no emptiness check on the URL. dontAnimate turns off
        // Glide's transition for this request.
        menuImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(logo_image).apply(requestOptions)
                .dontAnimate())
                .placeholder(R.drawable.default_image))
                .into(menuImageView);

        TextView levelicon = (TextView) convertView.findViewById(R.id.level1icon);
        levelicon.setTextColor(textColor);
        lblListHeader.setText(headerTitle.getName());
        levelicon.setPadding(10, 10, 10, 10);
        // The arrow is a FontAwesome glyph stored in a string resource, so it renders correctly
        // only with this typeface.
        levelicon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        if (isExpanded) {
            levelicon.setText(context.getString(R.string.icon_up_arrow));
        } else {
            levelicon.setText(context.getString(R.string.icon_down_arrow));
        }

        // This goes through getChildrenCount, so a header missing from listDataChild throws here
        // as well.
        if (getChildrenCount(groupPosition) == 0) {
            levelicon.setVisibility(View.GONE);
        } else {
            levelicon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, which lets the list deliver child click events.
        return true;
    }
}
