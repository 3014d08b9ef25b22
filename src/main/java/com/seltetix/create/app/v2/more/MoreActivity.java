/*
 * Shows the app's modules as a grid over the tab background image and a tab-colour overlay, and
 * opens a tapped module through myListener. The grid gets a copy of the global module list; unless
 * the saved layout id is 11, the first four entries are dropped from that copy, leaving the
 * singleton's own list untouched.
 */
package com.seltetix.create.app.v2.more;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

public class MoreActivity extends ModuleBaseActivity {

    private GridView moreListView;
    private MoreListAdapter moreListAdapter;
    private ArrayList<AppModuleModel> appModuleList;
    private ImageView moreLayout;
    private ImageView moreColorIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_more, getString(R.string.more));
        moreLayout = (ImageView) findViewById(R.id.moreBgLayout);
        moreColorIV = (ImageView) findViewById(R.id.tab_bg_color);
        moreListView = (GridView) findViewById(R.id.moreListView);
        moreListView.setFadingEdgeLength(0);
        moreListView.setCacheColorHint(0);
        moreListView.setOnItemClickListener(moreItemListener);
        appModuleList = new ArrayList<>();
        appModuleList.addAll(GlobalSingleton.getInstance().getAppModuleList());

        // Outside layout 11 the first four modules are already shown elsewhere
        if (11 != SavedPreferences.getInstance().getIntValue("layout_id")) {
            // Removes at most four entries and stops early on an empty list; with three modules
            // the grid ends up empty.
            for (int i = 0; i < 4; i++) {
                if (appModuleList.size() > 0)
                    appModuleList.remove(0);
            }
        }

        moreListAdapter = new MoreListAdapter(this, appModuleList);
        moreListView.setAdapter(moreListAdapter);
        moreColorIV.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        // The opacity string is read as a fraction and scaled to 0–255, so "0.5" gives 127; a
        // non-numeric value makes Float.parseFloat throw.
        moreColorIV.getBackground().setAlpha((int) (255 * Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity())));


        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        moreLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        // The background is stretched to fill the view, cached on disk in both original and
        // transformed form, and shows default_image until it loads.
        Glide.with(this)
                .load(globalSingleton.getAppConfigModel().getTabBackgroundImage()).apply(options)
                .placeholder(R.drawable.default_image)
                .into(moreLayout);
    }


    private AdapterView.OnItemClickListener moreItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions index the trimmed copy held by the adapter, so the tapped cell maps to the
            // module it displays.
            AppModuleModel moduleWrapper = (AppModuleModel) moreListAdapter.getItem(position);
            myListener(moduleWrapper, false);
        }
    };

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
