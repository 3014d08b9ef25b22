package com.seltetix.create.app.v2.home.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

/**
 * Drawer list adapter for the home screen, one row per AppModuleModel in the list passed to the
 * constructor.
 */
public class HomeSevenAdapter extends GenericBaseAdapter {
	/**
	 * Redraws every row when a broadcast arrives, so the "messages" row runs getView again and its
	 * badge is refreshed. getView hands this receiver to Utility.manageBadgeCount.
	 */
	public BroadcastReceiver badgeCountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			notifyDataSetChanged();
		}
	};
	private ArrayList<AppModuleModel> itemDetailsArrayList;

	public static class ViewHolder {
		ImageView menu_image_view;
		TextView menu_name_text_view, identifier_text_view, app_access_text_view, badgeIconTV;
	}

	public HomeSevenAdapter(Context context,
							ArrayList<AppModuleModel> listItems, int storesAlertCount) {
		super(context);
		// The list is kept by reference, so changes made to it by the caller show up after
		// notifyDataSetChanged.
		this.itemDetailsArrayList = listItems;
	}

	public int getCount() {
		return itemDetailsArrayList.size();
	}

	public Object getItem(int position) {
		return itemDetailsArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.home_seven_drawer_item, null);

			viewHolder = new ViewHolder();
			viewHolder.badgeIconTV = (TextView) convertView.findViewById(R.id.badge_icon_text);
			viewHolder.menu_name_text_view = (TextView) convertView.findViewById(R.id.menu_name_text_view);
			viewHolder.identifier_text_view = (TextView) convertView.findViewById(R.id.identifier_text_view_four);
			viewHolder.app_access_text_view = (TextView) convertView.findViewById(R.id.app_access_text_view);
			viewHolder.menu_image_view = (ImageView) convertView.findViewById(R.id.menu_image_view);
			// Icon size and margins scale with deviceHeight. On a 2000 px tall screen the icon is
			// 100 x 100 px with 20 px above and below. Width is also taken from height so the icon
			// stays square.
			RelativeLayout.LayoutParams scrollerLP = (RelativeLayout.LayoutParams) viewHolder.menu_image_view.getLayoutParams();
			scrollerLP.height = (int) ((float) deviceHeight * 0.05f);
			scrollerLP.topMargin = (int) ((float) deviceHeight * 0.01f);
			scrollerLP.bottomMargin = (int) ((float) deviceHeight * 0.01f);
			scrollerLP.width = (int) ((float) deviceHeight * 0.05f);
			viewHolder.menu_image_view.setLayoutParams(scrollerLP);

			Typeface fonttype = TypefaceUtil.getTypeFace();
			viewHolder.menu_name_text_view.setTypeface(fonttype);
			viewHolder.menu_name_text_view.setTypeface(TypefaceUtil.getTypeFace());
			// The text size is fitted to a target of 3% of device height, which is 60 px on a 2000
			// px screen.
			viewHolder.menu_name_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(viewHolder.menu_name_text_view.getTypeface(), (int) ((float) deviceHeight * 0.03f)));
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// the configured tab colour must be a valid colour string once trimmed.
			viewHolder.menu_name_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// The module image must be non-null, or toString throws.
		String menu_image_url_string = itemDetailsArrayList.get(position).getModuleImage().toString().trim();
		RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
		((RequestBuilder) Glide.with(context)
				.load(menu_image_url_string)
				.apply(requestOptions)
				.placeholder(R.drawable.default_image))
				.into(viewHolder.menu_image_view);
		viewHolder.menu_name_text_view.setText(itemDetailsArrayList.get(position).getTitle());
		// The badge is hidden on every bind because rows are recycled. A row reused from
		// "messages" would otherwise keep showing the badge.
		viewHolder.badgeIconTV.setVisibility(View.GONE);
		// The identifier must be non-null, or equals throws.
		if (itemDetailsArrayList.get(position).getIdentifier().equals("messages")){
			Utility.manageBadgeCount(context,badgeCountReceiver,viewHolder.badgeIconTV);
		}
		return convertView;
	}

}
