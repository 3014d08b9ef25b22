/*
 * Shows one sub-category name per row, backed by the NewsCategory list passed in. It relies on the
 * inherited layoutInflater, deviceHeight and globalSingleton fields of GenericBaseAdapter.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.List;

public class NewsChildAdapter extends GenericBaseAdapter {

    private List<NewsCategory> newsCategoryModel;

    public NewsChildAdapter(Context context, List<NewsCategory> newsCategoryModel) {
        super(context);
        this.newsCategoryModel = newsCategoryModel;
    }

    @Override
    public Object getItem(int i) {
        return newsCategoryModel.get(i);
    }

    @Override
    public int getCount() {
        return newsCategoryModel.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // The height and colour are set only when a row is first inflated; recycled rows keep
            // them and only get new text. The row height is 6.5% of the screen height, for example
            // 1920 * 0.065 = 124.8, truncated to 124 px.
            view = layoutInflater.inflate(R.layout.sub_category_list_item, null);
            holder = new ViewHolder();
            holder.categoryTV = (TextView) view.findViewById(R.id.tv_subcategory);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.height = (int) (deviceHeight * 0.065f);
            holder.categoryTV.setLayoutParams(linearParams);
            holder.categoryTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        NewsCategory category = newsCategoryModel.get(i);
        String name = category.getName();
        holder.categoryTV.setText(name);
        return view;
    }

    /**
     * Caches the text view in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView categoryTV;
    }
}
