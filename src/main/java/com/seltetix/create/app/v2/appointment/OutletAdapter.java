/*
 * Holds the outlet list for the appointment spinner and builds one text row per outlet showing its
 * name. Items come in through addObject and are emptied through clearlist, and both notify the
 * attached view. getItem returns the outlet model at a position, and getItemId uses the position
 * itself.
 */
package com.seltetix.create.app.v2.appointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.appointment.model.OutletDetailModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;

public class OutletAdapter extends GenericBaseAdapter {

	/**
	 * Created empty in the constructor and never replaced, so getItemDetailsrrayList returns the
	 * live list.
	 */
	private ArrayList<OutletDetailModel> itemDetailsrrayList;

	public OutletAdapter(Context context) {
		super(context);
		this.itemDetailsrrayList = new ArrayList<OutletDetailModel>();
	}

	@Override
	public int getCount() {
		return itemDetailsrrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// position must lie in 0 to getCount() - 1, or ArrayList throws.
		return itemDetailsrrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are inflated once and reused through the ViewHolder tag. Typeface and name are set
		// on every call, since a reused row may still hold another outlet's text.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.outlet_list_xml,
					null);

			viewHolder = new ViewHolder();
			viewHolder.outletNameTextView = (TextView) convertView
					.findViewById(R.id.outlet_name_text_view);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.outletNameTextView.setTypeface(TypefaceUtil.getTypeFace());
		viewHolder.outletNameTextView.setText(itemDetailsrrayList.get(position)
				.getOutletName());

		return convertView;
	}

	public static class ViewHolder {
		TextView outletNameTextView;
	}

	public void clearlist() {
		itemDetailsrrayList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends to the outlets already held instead of replacing them.
	 */
	public void addObject(ArrayList<OutletDetailModel> itemDetailsrrayList) {

		this.itemDetailsrrayList.addAll(itemDetailsrrayList);
		notifyDataSetChanged();

	}

	public ArrayList<OutletDetailModel> getItemDetailsrrayList() {
		return itemDetailsrrayList;
	}
}
