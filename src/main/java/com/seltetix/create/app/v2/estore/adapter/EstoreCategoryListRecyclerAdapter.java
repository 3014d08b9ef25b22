/*
 * Feeds a RecyclerView of store categories drawn either as a one-column list or a two-column grid,
 * chosen by isListView through getItemViewType. onCreateViewHolder inflates the layout for that
 * type and sends clicks to the listener, while the ItemViewHolder constructor sets font, text size
 * and arrow color once per holder. onBindViewHolder fills the label and loads the image with
 * Glide, then applies grid separators and padding, or list row colors, image size and separators.
 * filter, clearlist and addObject change categoryArray and notify the view.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericRecyclerViewAdapter;
import com.seltetix.create.app.v2.estore.CustomItemClickListener;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class EstoreCategoryListRecyclerAdapter extends GenericRecyclerViewAdapter {
    /**
     * Shown rows; the constructor keeps the caller's list itself rather than a copy, so changes
     * made here reach that list.
     */
    private ArrayList<EstoreCategoryWrapper> categoryArray;
    /**
     * Copy of the rows taken at construction; filter always rebuilds categoryArray from it.
     */
    private ArrayList<EstoreCategoryWrapper> listpicOrigin;
    private CustomItemClickListener listener;
    private String otherCategory;
    /**
     * View type ids returned by getItemViewType; every position gets the same one, decided by
     * isListView.
     */
    private static final int LIST_ITEM = 0;
    private static final int GRID_ITEM = 1;

    public Handler mHandler;
    boolean isListView = true;

    public EstoreCategoryListRecyclerAdapter(Context context,
                                             ArrayList<EstoreCategoryWrapper> optionArray,String otherCategory, boolean isListView, CustomItemClickListener listener) {
        super(context);
        this.listener = listener;
        this.categoryArray = optionArray;
        this.otherCategory=otherCategory;
        this.listpicOrigin = new ArrayList<EstoreCategoryWrapper>();
        listpicOrigin.addAll(optionArray);
        this.isListView = isListView;
    }


    /**
     * Caches the row's views for both modes: list binding uses lineView, grid binding uses
     * lineGridRight and lineGridBottom, and the font, text size and arrow color set in the
     * constructor stay with the holder as it is recycled.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView estore_category_text_view;
        ImageView imgArrow;
        ImageView imageView;
        View lineView;
        View lineGridRight;
        View lineGridBottom;

        public ItemViewHolder(View itemView) {
            super(itemView);

            estore_category_text_view = itemView.findViewById(R.id.estore_category_text_view);
            imageView = itemView.findViewById(R.id.imageView1);
            imgArrow = itemView.findViewById(R.id.imageView2);
            lineView = itemView
                    .findViewById(R.id.lineView);
            lineGridRight = itemView
                    .findViewById(R.id.viewRight);
            lineGridBottom = itemView
                    .findViewById(R.id.viewBelow);

            estore_category_text_view.setTypeface(TypefaceUtil.getTypeFace());
            estore_category_text_view.setTextSize(0, ViewUtility
                    .determineTextSize(estore_category_text_view.getTypeface(),
                            (int) (deviceHeight * 0.030000001f)));
            estore_category_text_view.setTypeface(TypefaceUtil.getTypeFace(),Typeface.BOLD);
            estore_category_text_view.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
            ViewUtility.setArrowImageAndColor(context,
                    imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());


        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View v;
        if (viewType == LIST_ITEM) {
            v = layoutInflater
                    .inflate(R.layout.category_list, parent, false);
        } else {
            v = layoutInflater.inflate(R.layout.estore_category_grid_view, parent, false);
            // Grid cells are square at half the screen width per side, so two fit across; at 1080
            // pixels wide each is 540 by 540.
            v.setLayoutParams(new FrameLayout.LayoutParams(deviceWidth / 2, deviceWidth / 2));
        }

        final ItemViewHolder mViewHolder = new ItemViewHolder(v);
        // The click reads the holder's current adapter position at click time, not a position
        // fixed when the holder was created.
        v.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                listener.onItemClick(view, mViewHolder.getAdapterPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        EstoreCategoryWrapper eStoreCategoryModel = categoryArray.get(position);
        mHandler = new Handler();
        // Id "0" labels the row with otherCategory, falling back to the others string resource
        // when that is null or empty.
        if(eStoreCategoryModel.getCategoryId().equals("0")){
            ((ItemViewHolder) holder).estore_category_text_view.setText(!TextUtils.isEmpty(otherCategory) ? otherCategory : context.getString(R.string.others));
        }else {
            ((ItemViewHolder) holder).estore_category_text_view.setText(eStoreCategoryModel.getCategoryName());
        }
        String url = eStoreCategoryModel.getCategoryImage();

        // Glide caches both the source and the transformed image on disk and shows default_image
        // until the load completes.
        RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);


        RequestBuilder<Drawable> requestBuilder = Glide
                .with(context)
                .load(url)
                .apply(requestOptions).placeholder(R.drawable.default_image);

        requestBuilder.into(((ItemViewHolder) holder).imageView);
        if (!isListView) {
            int defaultPadding = (int) (deviceWidth * 0.02f);
            int defaultPadding2 = (int) (deviceWidth * 0.01f);

            // gridRow is the column: even positions are the left cell, odd positions the right.
            // Only the left cell draws a right-hand separator, so one line divides each pair, and
            // every cell gets a bottom separator.
            int gridRow = position % 2;
            if (gridRow != 0) {
                ((ItemViewHolder) holder).lineGridRight.setVisibility(View.GONE);
            } else {
                ViewUtility.setRecycleGridRightSeparatorColorAndWidth(((ItemViewHolder)
                        holder).lineGridRight, context, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
            }
            ViewUtility.setRecycleListSeparatorColorAndWidth(((ItemViewHolder)
                    holder).lineGridBottom, context, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());



            // No padding is put on the screen-edge side: left cells get no left padding, right
            // cells no right padding. Positions 0 and 1, the top row, get 2% of deviceWidth above
            // and the rest 1%; at 1080 pixels that is 21 versus 10.
            if (gridRow == 0) {
                if (position == 0) {
                    ((ItemViewHolder) holder).itemView.setPadding(0, defaultPadding, defaultPadding2, defaultPadding2);
                } else {

                    ((ItemViewHolder) holder).itemView.setPadding(0, defaultPadding2, defaultPadding2, defaultPadding2);
                }

            } else {
                if (position == 1) {
                    ((ItemViewHolder) holder).itemView.setPadding(defaultPadding2, defaultPadding, 0, defaultPadding2);
                } else {

                    ((ItemViewHolder) holder).itemView.setPadding(defaultPadding2, defaultPadding2, 0, defaultPadding2);
                }
            }


            ViewUtility.setArrowImageAndColor(context,
                    ((ItemViewHolder) holder).imgArrow, globalSingleton.getAppConfigModel().getNavigationIconColor());

        } else {
            // Color parsing and image sizing share this try, so a bad color in the config also
            // skips the image size and separator for that row, and the exception is only printed.
            try {
                // Position 0 takes the "odd" colors, counting the first row as odd.
                if (position % 2 == 0) {
                    (((ItemViewHolder) holder).itemView).setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel()
                            .getGlobalOddRowBarColor().trim()));
                    ((ItemViewHolder) holder).estore_category_text_view
                            .setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                                    .getGlobalOddRowTextColor().trim()));
                } else {
                    (((ItemViewHolder) holder).itemView).setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel()
                            .getGlobalEvenRowBarColor().trim()));
                    ((ItemViewHolder) holder).estore_category_text_view
                            .setTextColor(Color.parseColor(globalSingleton.getAppConfigModel()
                                    .getGlobalEvenRowTextColor().trim()));
                }
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) ((ItemViewHolder) holder).imageView
                        .getLayoutParams();
                // The image is sized to 12% of deviceHeight by 23% of deviceWidth with 0.1% height
                // margins; on a 2000 by 1080 screen that is 240 by 248 pixels with 2-pixel
                // margins.
                relativeParams.height = (int) (deviceHeight * 0.12f);
                relativeParams.topMargin = (int) (deviceHeight * 0.001f);
                relativeParams.bottomMargin = (int) (deviceHeight * 0.001f);
                relativeParams.width = (int) (deviceWidth * 0.23f);

                ((ItemViewHolder) holder).imageView.setLayoutParams(relativeParams);


                // The first row hides its separator; every later row shows one in the configured
                // color and thickness.
                if (position != 0) {
                    ViewUtility.setRecycleListSeparatorColorAndWidth(((ItemViewHolder)
                            holder).lineView, context, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
                } else {
                    ((ItemViewHolder) holder).lineView.setVisibility(View.GONE);

                }


            } catch (Exception e) {
                System.out
                        .println("Exception in setting Background color and text color in WebsiteListArrayadapter "
                                + e);
            }
        }

    }

    @Override
    public int getItemCount() {
        return categoryArray.size();
    }

    public Object getItem(int arg0) {
        return categoryArray.get(arg0);
    }

    @Override
    public int getItemViewType(int position) {

        if (isListView) {
            return LIST_ITEM;
        } else {
            return GRID_ITEM;
        }
    }


    /**
     * Flips between list and grid and returns the new value, true meaning list; it does not
     * notify, so the caller must refresh the view before holders of the other type are created.
     */
    public boolean toggleItemViewType() {
        return this.isListView = !isListView;
    }


    public void clearlist() {
        categoryArray.clear();
        notifyDataSetChanged();
    }

    public void addObject(EstoreCategoryWrapper tagresult) {
        categoryArray.add(tagresult);
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on the name against the construction-time copy, and an
     * empty string restores all of it. Rows added with addObject are not in that copy, so any
     * filter call drops them.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        categoryArray.clear();
        if (charText.length() == 0) {
            categoryArray.addAll(listpicOrigin);
        } else {
            for (EstoreCategoryWrapper model : listpicOrigin) {
                if (model.getCategoryName().toLowerCase().contains(charText)) {
                    categoryArray.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }


}
