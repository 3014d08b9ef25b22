/*
 * Shows a horizontal strip of child categories for the category at the given position in a list
 * passed through the fragment arguments. onCreate reads the list and the position, and
 * onCreateView sizes the strip, binds the children and opens NewsSubCategoryActivity when a child
 * is tapped.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.news.HorizontalListView;
import com.seltetix.create.app.v2.news.NewsSubCategoryActivity;
import com.seltetix.create.app.v2.news.adapter.NewsChildAdapter;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.ArrayList;
import java.util.List;

public class NewsTabFragment extends BaseFragment {

    private int mPosition;
    private ArrayList<NewsCategory> mNewsCategoryModel;

    public NewsTabFragment() {
    }

    /**
     * The category list and the position are stored in the arguments so they survive the fragment
     * being recreated.
     */
    public static NewsTabFragment newInstance(ArrayList<NewsCategory> model, int mPosition) {
        NewsTabFragment mFragment = new NewsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("categories", model);
        bundle.putInt("position", mPosition);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unchecked cast; the list's element type is not checked at runtime.
        mNewsCategoryModel = (ArrayList<NewsCategory>) getArguments().getSerializable("categories");
        mPosition = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_news_tab, container, false);
        HorizontalListView horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontal_list_news);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The strip is 6.5% of deviceHeight tall, so a deviceHeight of 1920 gives (int)124.8 = 124
        // pixels.
        params.height = (int) (deviceHeight * 0.065f);
        horizontalListView.setLayoutParams(params);
        // Without children the strip stays empty, with no adapter or click listener.
        if (mNewsCategoryModel.get(mPosition).getChildren() != null && mNewsCategoryModel.get(mPosition).getChildren().size() > 0) {
            List<NewsCategory> childList = mNewsCategoryModel.get(mPosition).getChildren();
            NewsChildAdapter adapter = new NewsChildAdapter(getActivity(), childList);
            horizontalListView.setAdapter(adapter);
            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(getActivity(), NewsSubCategoryActivity.class);
                    // group_position is one less than this fragment's position, so tab 3 sends 2.
                    intent.putExtra("group_position", mPosition - 1);
                    // child_position is the tapped index within this category's children.
                    intent.putExtra("child_position", i);
                    startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String getTitle() {
        return null;
    }
}
