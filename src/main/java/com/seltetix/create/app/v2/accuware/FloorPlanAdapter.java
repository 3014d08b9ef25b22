/*
 * Feeds an expandable list whose groups are building levels and whose children are the floor plans
 * on each level. Groups come from the header list in order. Each group's children are found by
 * looking up that same header object in the map, so every header must have a list there. Row views
 * are set up once when inflated, sized from the screen dimensions held in HomeSelectorActivity,
 * and reused through a ViewHolder kept in the view tag. Each child row offers two actions, opening
 * the plan image in ShowGalleryImageActivity and opening the plan's KML in KmlDemoActivity, both
 * started through the adapter's Context, which is cast to Activity for the slide transition.
 */
package com.seltetix.create.app.v2.accuware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.accuware.model.FloorPlanlModel;
import com.seltetix.create.app.v2.accuware.model.LevelDetailModel;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;
import java.util.HashMap;

public class FloorPlanAdapter extends BaseExpandableListAdapter {


    private Context mContext;

    /**
     * Group order; index i is group position i.
     */
    private ArrayList<LevelDetailModel> listDataHeader;
    /**
     * Children per level, keyed by the same objects held in listDataHeader; getChild and
     * getChildrenCount read through it.
     */
    private HashMap<LevelDetailModel, ArrayList<FloorPlanlModel>> listDataChild;
    /**
     * Source of the app config whose colours are used for alternating group rows.
     */
    private GlobalSingleton globalSingleton;

    public FloorPlanAdapter(Context mContext, ArrayList<LevelDetailModel> listDataHeader, HashMap<LevelDetailModel, ArrayList<FloorPlanlModel>> listDataChild) {
        this.mContext = mContext;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        globalSingleton = GlobalSingleton.getInstance();

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the group's header first, then its child list, so every header in
        // listDataHeader must be paired with a list in listDataChild.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // The setup in this branch runs only for freshly inflated rows; reused rows keep the
        // fonts, padding and text sizes set here.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.level_list_item, null);

            viewHolder = new ViewHolder();

            viewHolder.mLevelTextView = (TextView) convertView.findViewById(R.id.levelItemTV);
            viewHolder.mFloorPlanImageView = (TextView) convertView.findViewById(R.id.floorPlanImageView);
            viewHolder.mNavigateImageView = (TextView) convertView.findViewById(R.id.navigateImageView);
            // Padding scales with screen width. On a 1080 px wide screen padding is 21 px, and
            // viewPadding is 32 px (32.4 truncated).
            int padding = (int) (HomeSelectorActivity.deviceWidth * 0.020f);
            int viewPadding = (int) (HomeSelectorActivity.deviceWidth * 0.030f);
            viewHolder.mLevelTextView.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.mLevelTextView.setPadding(padding, padding, padding, padding);
            // The label's target height is 3.5% of screen height, for example 67 px on a 1920 px
            // tall screen, which is handed to ViewUtility.determineTextSize to get a pixel text
            // size.
            viewHolder.mLevelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.mLevelTextView.getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.035f)));

            // The two action views are TextViews drawn with the FontAwesome typeface, so their
            // text shows as an icon glyph. Their target is 3% of screen height, 57 px on a 1920 px
            // tall screen.
            viewHolder.mFloorPlanImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            viewHolder.mFloorPlanImageView.setPadding(padding, padding, padding, padding);
            viewHolder.mFloorPlanImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.mFloorPlanImageView.getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.030000001f)));
            viewHolder.mNavigateImageView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            viewHolder.mNavigateImageView.setPadding(padding, padding, padding, padding);
            viewHolder.mNavigateImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.mNavigateImageView.getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.030000001f)));

            convertView.setPadding(viewPadding, viewPadding, viewPadding, viewPadding);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding from here on runs on every call, new or reused, so text, tags and listeners are
        // reset for the current position.
        final FloorPlanlModel floorPlanlModel = (FloorPlanlModel) getChild(groupPosition, childPosition);
        // An empty or null name shows the not-available string after the floor-name label.
        if (TextUtils.isEmpty(floorPlanlModel.getName())) {
            viewHolder.mLevelTextView.setText(mContext.getString(R.string.floor_name) + " : " + mContext.getString(R.string.not_available));
        } else {
            viewHolder.mLevelTextView.setText(mContext.getString(R.string.floor_name) + " : " + floorPlanlModel.getName());
        }
        // The plan image URL is derived from the aligned KML URL by swapping the extension, so
        // .../plan.kml becomes .../plan.png; String.replace changes every occurrence of ".kml".
        String urls = floorPlanlModel.getKmlAligned().replace(".kml", ".png");
        ArrayList<ZoomImageModel> zoomArray = new ArrayList<>();
        ZoomImageModel zoomModel = new ZoomImageModel();
        zoomModel.setImage(urls);
        zoomArray.add(zoomModel);
        // The one-image list rides on the view's tag, so the click reads the list for whichever
        // row the view currently shows.
        viewHolder.mFloorPlanImageView.setTag(zoomArray);
        viewHolder.mFloorPlanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentZoomImage = new Intent(mContext, ShowGalleryImageActivity.class);
                Bundle bundle = new Bundle();
                // The image list is handed over through a static setter on the gallery activity,
                // not in the Intent; only the start index 0 travels in the bundle.
                ShowGalleryImageActivity.setImageList((ArrayList<ZoomImageModel>) v.getTag());
                bundle.putSerializable("position", 0);
                intentZoomImage.putExtras(bundle);
                mContext.startActivity(intentZoomImage);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        // Copies the parent level's name into the child model so the navigate click can fall back
        // to it when the floor has no name of its own.
        floorPlanlModel.setLevelName(((LevelDetailModel) getGroup(groupPosition)).getName());
        // The tag carries the bound model to the click listener, which reads it back from the view
        // at click time.
        viewHolder.mNavigateImageView.setTag(floorPlanlModel);

        viewHolder.mNavigateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FloorPlanlModel floorPlanlModel = (FloorPlanlModel) v.getTag();
                if (floorPlanlModel != null) {
                    Intent intent = new Intent(mContext, KmlDemoActivity.class);
                    intent.putExtra("kml_url", floorPlanlModel.getKml());
                    // Concatenating with an empty string turns the level id into a String extra,
                    // so the receiving activity must read it as a String.
                    intent.putExtra("level_id", "" + floorPlanlModel.getLevelId());
                    // With no floor name, the level name stored at bind time is sent instead.
                    if (TextUtils.isEmpty(floorPlanlModel.getName())) {
                        intent.putExtra("floor_name", "" + floorPlanlModel.getLevelName());
                    } else {
                        intent.putExtra("floor_name", "" + floorPlanlModel.getName());
                    }
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same lookup as getChild; getGroupView uses this count to decide whether to show
        // the arrow.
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
        // The group id is the position, matching the unstable ids declared below.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Read before the inflate branch because both new and reused rows bind from it.
        final LevelDetailModel levelDetailModel = (LevelDetailModel) getGroup(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mLevelTextView = (TextView) convertView.findViewById(R.id.levelItemTV);
            viewHolder.mArrowIndicator = (TextView) convertView.findViewById(R.id.arrowItemTV);
            // Group rows get only the inner padding; the outer viewPadding is applied to child
            // rows only.
            int padding = (int) (HomeSelectorActivity.deviceWidth * 0.020f);
            viewHolder.mLevelTextView.setTypeface(TypefaceUtil.getTypeFace());
            viewHolder.mLevelTextView.setPadding(padding, padding, padding, padding);
            viewHolder.mLevelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.mLevelTextView.getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.035f)));

            viewHolder.mArrowIndicator.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            viewHolder.mArrowIndicator.setPadding(padding, padding, padding, padding);
            viewHolder.mArrowIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.mArrowIndicator.getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.030000001f)));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Color.parseColor throws on a malformed colour string, and a missing config value fails
        // at trim. Either is caught and printed, leaving the row with whatever colours it already
        // had, default or from its previous position.
        try {
            // Rows alternate by position. Positions 0, 2 and 4, the first, third and fifth rows
            // counting from one, take the odd-row colours; the others take the even-row colours.
            if (groupPosition % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
                viewHolder.mLevelTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
                viewHolder.mArrowIndicator.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));

            } else {
                convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
                viewHolder.mLevelTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
                viewHolder.mArrowIndicator.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The header text joins the level-name label, the numeric level id and the level's name,
        // for example label, then 2, then the name.
        viewHolder.mLevelTextView.setText(mContext.getString(R.string.level_name) + " " + levelDetailModel.getLevelId() + " : " + levelDetailModel.getName());
        // The arrow glyph follows the expansion state: down when open, right when closed.
        if (isExpanded) {
            viewHolder.mArrowIndicator.setText(mContext.getString(R.string.icon_down_arrow));
        } else {
            viewHolder.mArrowIndicator.setText(mContext.getString(R.string.icon_right_arrow));
        }
        // A group with no children hides the arrow. The lists built in FloorPlanListActivity
        // contain only non-empty groups.
        if (getChildrenCount(groupPosition) == 0) {
            viewHolder.mArrowIndicator.setVisibility(View.GONE);
        } else {
            viewHolder.mArrowIndicator.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change whenever the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves selectable; their actions are handled by the two icon click
        // listeners.
        return true;
    }

    /**
     * One holder type serves both layouts. Group rows fill mLevelTextView and mArrowIndicator,
     * child rows fill mLevelTextView, mFloorPlanImageView and mNavigateImageView, and the unused
     * fields stay null.
     */
    private class ViewHolder {
        TextView mLevelTextView;
        TextView mArrowIndicator;
        TextView mFloorPlanImageView;
        TextView mNavigateImageView;
    }
}
