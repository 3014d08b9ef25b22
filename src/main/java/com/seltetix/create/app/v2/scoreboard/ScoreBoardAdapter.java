/*
 * Shows each PlayerDetail as a row with its name, its score and plus and minus buttons that change
 * the score in place. The list from the constructor is kept by reference, so addObject, clearlist
 * and the buttons all change the caller's list. Row height, margins and text size are fractions of
 * the host ScoreBoardActivity's device size, and row colors alternate using the app configuration.
 */
package com.seltetix.create.app.v2.scoreboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ScoreBoardAdapter extends GenericBaseAdapter {
	/**
	 * The caller's list itself, not a copy; changes made here are visible to the activity that
	 * passed it in.
	 */
	private ArrayList<PlayerDetail> players;
	
	public ScoreBoardAdapter(Context context,ArrayList<PlayerDetail> players) {
		super(context);
		this.players = players;
	}
	
	/**
	 * The row count is the list size, and it is also printed to standard output on every call.
	 */
	public int getCount() {
		System.out.println("Size is:" +players.size());
		return players.size();
	}

	public Object getItem(int index) {
		return players.get(index);
	}
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById and keep the sizing set when
	 * they were first inflated.
	 */
	private class ViewHolder {
		TextView player_text_view;
		TextView player_score_text_view;
	    Button negative_button;
	    Button plus_button;
	    
	}
	
	/**
	 * The context must be a ScoreBoardActivity, because the sizing code casts it to read
	 * deviceWidth and deviceHeight. Any other context throws a ClassCastException on first
	 * inflation.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		final PlayerDetail player = players.get(position);
		ViewHolder holder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.activity_score_board_adapter,
					null);
			holder = new ViewHolder();
			// For example, a deviceHeight of 1920 gives a minimum row height of 153 px, since 1920
			// × 0.08 = 153.6 is truncated.
			view.setMinimumHeight((int) (((ScoreBoardActivity) context).deviceHeight * 0.08f));
			holder.player_text_view = (TextView) view
					.findViewById(R.id.player_text_view);
			holder.player_score_text_view = (TextView) view
					.findViewById(R.id.player_score_text_view);
			holder.negative_button = (Button) view
					.findViewById(R.id.negative_button);
			holder.plus_button = (Button) view
					.findViewById(R.id.plus_button);
			
			holder.player_text_view.setTypeface(TypefaceUtil.getTypeFace());
			holder.player_score_text_view.setTypeface(TypefaceUtil.getTypeFace());
		    
			
			RelativeLayout.LayoutParams player_score_layout_params = (RelativeLayout.LayoutParams) holder.player_score_text_view.getLayoutParams();
			// For example, a deviceWidth of 1080 gives the score a 54 px right margin and a 21 px
			// left margin.
			player_score_layout_params.rightMargin = (int) (((ScoreBoardActivity) context).deviceWidth * 0.05f);
			player_score_layout_params.leftMargin = (int) (((ScoreBoardActivity) context).deviceWidth * 0.02f);
			holder.player_score_text_view.setLayoutParams(player_score_layout_params);
			RelativeLayout.LayoutParams player_layout_params = (RelativeLayout.LayoutParams) holder.player_text_view.getLayoutParams();
			player_layout_params.leftMargin = (int) (((ScoreBoardActivity) context).deviceWidth * 0.02f);
			holder.player_text_view.setLayoutParams(player_layout_params);
			// The target passed in is 4% of device height, so 1920 gives 76, and determineTextSize
			// picks the pixel size for the typeface.
			holder.player_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.player_text_view.getTypeface(), (int) (((ScoreBoardActivity) context).deviceHeight * 0.040000003f)));
			holder.player_score_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(holder.player_score_text_view.getTypeface(), (int) (((ScoreBoardActivity) context).deviceHeight * 0.040000003f)));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Both buttons carry the score TextView as their tag, so the click handlers can read and
		// update the number shown in this row.
		holder.negative_button.setTag(holder.player_score_text_view);
		holder.plus_button.setTag(holder.player_score_text_view);
		holder.player_text_view.setText(player.getPlayer_name());
		long player_score = player.getPlayer_score();
		
		// Positions start at 0, so the first row and every even position take the config's odd-row
		// colors.
		if (position % 2 == 0) {
			view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
			holder.player_text_view.setTextColor(
					Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			holder.player_score_text_view.setTextColor(
					Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
			
		} else {
			view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
			holder.player_text_view.setTextColor(
					Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			holder.player_score_text_view.setTextColor(
					Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
			
		}
		
		player.setPlayer_score(player_score);
		holder.player_score_text_view.setText(""+player_score);
		
		// Listeners are set again on every bind, so a recycled row's buttons change the player it
		// now shows and not the one it showed before.
		holder.plus_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView player_score_text_view = (TextView) v.getTag();
				// Reads the shown text, adds one and writes the result to both the view and the
				// player; for example "3" becomes 4.
				long player_score = Long.parseLong(player_score_text_view.getText().toString().trim());
				player_score++;
				player_score_text_view.setText(""+player_score);
				player.setPlayer_score(player_score);
				
			}
		});
		holder.negative_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView player_score_text_view = (TextView) v.getTag();
				long player_score = Long.parseLong(player_score_text_view.getText().toString().trim());
				// There is no lower bound, so repeated presses take the score below zero, and the
				// minus sign is written out in the text.
				player_score--;
				
				player_score_text_view.setText(""+player_score);
				player.setPlayer_score(player_score);
				
			}
		});
		
		return view;
	}
	
	/**
	 * Empties the shared list, so the activity's Added_player is emptied as well, then redraws the
	 * now-empty list.
	 */
	public void clearlist() {
		players.clear();
		notifyDataSetChanged();

	}
	
	/**
	 * Adds to the shared list and redraws at once; onCreate also calls notifyDataSetChanged again
	 * after each add.
	 */
	public void addObject(PlayerDetail player) {
		players.add(player);
		notifyDataSetChanged();
	}
	
	
}
