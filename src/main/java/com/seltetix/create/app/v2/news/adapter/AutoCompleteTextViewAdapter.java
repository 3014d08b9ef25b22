/*
 * Supplies rows for an autocomplete list of search strings, inflating a custom row layout and
 * showing a header only above the first entry. The list given to the constructor backs both
 * ArrayAdapter's items and the kept field.
 */
package com.seltetix.create.app.v2.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;

import java.util.ArrayList;

public class AutoCompleteTextViewAdapter extends ArrayAdapter<String> {

    private LayoutInflater layoutInflater;
    private ArrayList<String> latestSerachList = new ArrayList<>();
    private Context mContext;

    public AutoCompleteTextViewAdapter(Context context, int textViewResourceId, ArrayList<String> latestSerachList) {
        super(context, textViewResourceId, latestSerachList);
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.latestSerachList = latestSerachList;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Delegates to ArrayAdapter, which builds drop-down rows from the constructor's resource
        // id rather than the header layout used by getView.
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row, so the layout is inflated once and its two
        // child lookups are cached in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.autocompletetextview_header_view, null);
            holder = new ViewHolder();
            holder.header = convertView.findViewById(R.id.header);
            holder.searchResult = convertView.findViewById(R.id.searchtext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows keep their old visibility, so both cases must be set; otherwise a reused
        // first row would show the header at later positions.
        if (position == 0) {
            holder.header.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
        }
        holder.searchResult.setText(getItem(position).toString());
        return convertView;
    }

    /**
     * Holds the two TextViews looked up in an inflated row so reused rows skip findViewById.
     */
    class ViewHolder {
        TextView header, searchResult;
    }

}
