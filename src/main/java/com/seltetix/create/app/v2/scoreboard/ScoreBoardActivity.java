/*
 * Keeps an on-screen list of players and their scores, and stores it in the sp store as two
 * semicolon-joined strings. onCreate rebuilds the list from those strings. It also wires the
 * header plus button to the add-player dialog, the share button to an HTML score email and the
 * reset button to a confirmation dialog. Added_player is the same list object that
 * ScoreBoardAdapter renders and changes. So rows added here, score changes from the row buttons
 * and clearing in the adapter all act on one list. The strings are rewritten when sharing and on
 * back press, and reset removes them.
 */
package com.seltetix.create.app.v2.scoreboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ScoreBoardActivity extends ModuleBaseActivity {
	
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the add-player dialog.
	 */
	private static final int add_player_dialog = 1;
	
	private ScoreBoardAdapter listAdapter;
	private ListView myList;
	String player_name;
	long player_score = 0;
	Button reset_score_button;
	Button share_score_button;
	
	 ImageView add_More;
	 StringBuilder sb_player;
	 StringBuilder sb_score;
	 /**
	  * The adapter is given this exact list, so its clearlist, addObject and row buttons change
	  * what this activity later saves and shares.
	  */
	 ArrayList<PlayerDetail> Added_player;
	 String score;
	 ImageView email;
	 
	 /**
	  * For add_player_dialog this builds and shows the dialog itself and returns null. The add
	  * button checks the name and parses the score before a row is added.
	  */
	 @Override
		protected Dialog onCreateDialog(int id) {
			switch (id) {
			case add_player_dialog:
				final Dialog dialog = new Dialog(ScoreBoardActivity.this);
				dialog.setContentView(R.layout.score_board_dialog);
				dialog.setTitle(getString(R.string.addPlayerText));
				
				final EditText player_name_edit_text = (EditText) dialog.findViewById(R.id.player_name);
				final EditText player_score_edit_text = (EditText) dialog.findViewById(R.id.player_score);
				player_name_edit_text.setTypeface(TypefaceUtil.getTypeFace());
				player_score_edit_text.setTypeface(TypefaceUtil.getTypeFace());
				
				final Button add_player_button = (Button) dialog.findViewById(R.id.add_player_button);
				final Button cancel_dialog_button = (Button) dialog.findViewById(R.id.cancel_dialog_button);
				ViewUtility.setButton(add_player_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
				ViewUtility.setButton(cancel_dialog_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
				add_player_button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The keyboard is hidden before validation so that error marks and toasts
						// are not covered by it.
						final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(add_player_button.getWindowToken(), 0);
						player_name = player_name_edit_text.getText().toString().trim();
						// A blank or whitespace-only name gets an error mark here, and the later
						// check keeps the dialog open in that case.
						if (TextUtils.isEmpty(player_name)) {
							player_name_edit_text.setError(getString(R.string.nameRequired));
							dialog.show();
						}

						// An empty score field counts as 0. Text that Long.parseLong rejects, such
						// as a number beyond the long range, shows a toast instead.
						String temp = player_score_edit_text.getText().toString().trim();
						if (!TextUtils.isEmpty(temp)) {
							try {
								player_score = Long.parseLong(temp);
							} catch (Exception e) {
								Toast.makeText(ScoreBoardActivity.this,
										getString(R.string.scoreToLong), Toast.LENGTH_SHORT).show();
							}

						} else{
							player_score = 0;
						}
						
						// Only a non-empty name adds the row and closes the dialog. The score goes
						// through as its decimal string, so 0 becomes "0".
						if (!TextUtils.isEmpty(player_name)) {
							add_player_listener(player_name, ""+player_score);	
							dialog.dismiss();
						} else {
							player_name_edit_text.setError(getString(R.string.nameRequired));
						}
						imm.hideSoftInputFromWindow(add_player_button.getWindowToken(), 0);
					}
				});
				cancel_dialog_button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(cancel_dialog_button.getWindowToken(), 0);
							dialog.dismiss();

						}
				});
				// Focus starts on the name field because it is the one input that must be filled.
				player_name_edit_text.requestFocus();
				dialog.show();
			}
			return null;
		}
	 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setActionBar(false, R.layout.activity_score_board, "");
	     Added_player = new ArrayList<>();
	     myList = (ListView) findViewById(R.id.myList);
    	 // The adapter wraps Added_player itself, so additions made through either one appear in
    	 // the list after notifyDataSetChanged.
    	 listAdapter = new ScoreBoardAdapter(ScoreBoardActivity.this, Added_player); 
	     myList.setAdapter(listAdapter);
	     homeButton.setVisibility(View.GONE);
	     
	     reset_score_button = (Button) findViewById(R.id.reset_score_button);
	     share_score_button = (Button) findViewById(R.id.share_score_button);
	     ViewUtility.setButton(reset_score_button, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);
	     ViewUtility.setButtonDimension(reset_score_button, 0, 5, 5, 0, (int) (deviceHeight * 0.100F));
	     
	     ViewUtility.setButton(share_score_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
	     ViewUtility.setButtonDimension(share_score_button, 0, 5, 5, 0, (int) (deviceHeight * 0.100F));
	     // Both buttons start disabled and are enabled only once at least one player exists,
	     // whether restored from storage or added in the dialog.
	     reset_score_button.setEnabled(false);
	     share_score_button.setEnabled(false);
	     share_score_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Btn1_click_listener();
				}
			});
	     
	     reset_score_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showResetConfirmationDialog();
			}
		});
	     
	     // Names and scores are stored as parallel lists, for example "Ann;Bo;" and "3;-1;". split
	     // drops the trailing empty piece, which gives ["Ann","Bo"] and ["3","-1"]; entries are
	     // paired by index.
	     String name = sp.getStringValue("player_name");
	     String score = sp.getStringValue("player_score");
	     if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(score)) {
	    	 String[] temp_name = name.split(";");  
	    	 String[] temp_score = score.split(";");
			for (int i = 0; i < temp_name.length; i++) {
				PlayerDetail playdetail = new PlayerDetail();
				playdetail.setPlayer_name(temp_name[i]);
				// A name with no score at its index, or with a score that fails to parse, is still
				// added, with its score left unset.
				if (i < temp_score.length && temp_score[i] != null) {
					try {
						playdetail.setPlayer_score(Long.parseLong(temp_score[i]));
					} catch (NumberFormatException e) {

					}
				}
				listAdapter.addObject(playdetail);
				listAdapter.notifyDataSetChanged();
			}	
			// A stored name string of only ";" splits into zero entries, so in that case the
			// buttons stay disabled.
			if(temp_name.length > 0){
				reset_score_button.setEnabled(true);
				share_score_button.setEnabled(true);
			}
	    }
	     
	     // Btn3 in the header becomes a plus icon in the configured header icon color, and it
	     // opens the add-player dialog.
	     Button button = (Button) findViewById(R.id.Btn3);
			button.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
			button.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
			button.setText(R.string.icon_plus);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(add_player_dialog);
				}
			});
	 }
	 
	 /**
	  * Saves the current list in the same format that onCreate reads. It then builds an HTML table
	  * of scores and offers it through a chooser of ACTION_SEND targets.
	  */
	 public void Btn1_click_listener() {
		 sb_player = new StringBuilder();
		 sb_score = new StringBuilder();
		
		for (int i = 0; i < Added_player.size(); i++) {
			sb_player.append(Added_player.get(i).getPlayer_name());
			sb_player.append(";");
			sb_score.append(Added_player.get(i).getPlayer_score());
			sb_score.append(";");
		}
		sp.saveStringValue(new String(sb_player), "player_name");
		sp.saveStringValue(new String(sb_score), "player_score");

		StringBuilder email_text = new StringBuilder();
		email_text
				.append("<html><h3>player score</h3>");
		email_text
				.append("<body><table><tr><th><bold>Player Name</bold></th>&nbsp&nbsp<th><bold>Score</bold></th></tr></table></body></html>");
		// Each player gets its own one-row table: name, a colon padded with non-breaking spaces,
		// then score. Html.fromHtml turns the markup into styled text for EXTRA_TEXT.
		for (int i = 0; i < Added_player.size(); i++) {
			email_text
					.append("<br></br><table><tr><td>"+Added_player.get(i).getPlayer_name()+"<td>:");
			email_text.append("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp");
			email_text
					.append("<td>"+Added_player.get(i).getPlayer_score()+"<td></tr></table><br>");
		}
		email_text.append("");
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Score Card");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(email_text.toString()));
		// The MIME type text/html limits the chooser to apps that accept that type.
		emailIntent.setType("text/html");
		startActivity(
						Intent.createChooser(
								emailIntent,
								getResources()
										.getString(
												R.string.choose_email_client)));	
	}
	 
	 /**
	  * Saves the list before finishing so the next onCreate restores these players. With no
	  * players, both keys become empty strings, which onCreate skips.
	  */
	 @Override
		public void onBackPressed() {
		 sb_player = new StringBuilder();
		 sb_score = new StringBuilder();
		for (int i = 0; i < Added_player.size(); i++) {
			sb_player.append(Added_player.get(i).getPlayer_name());
			sb_player.append(";");
			sb_score.append(Added_player.get(i).getPlayer_score());
			sb_score.append(";");
		}
		sp.saveStringValue(new String(sb_player), "player_name");
		sp.saveStringValue(new String(sb_score), "player_score");
		finish();
		// The slide animation runs when the activity closes, because the transition is set right
		// after finish.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);	
		}

	 /**
	  * Builds the row from the player_name and player_score fields that the dialog's add button
	  * just set, refreshes the list and enables both buttons, since the list is no longer empty.
	  */
	 public void add_player_listener(String player_name1, String player_score1) {
	 	addProduct(player_name, player_score);
	 	listAdapter.notifyDataSetChanged();
	 	reset_score_button.setEnabled(true);
	    share_score_button.setEnabled(true);
		}
	 /**
	  * Appends straight to Added_player, the list the adapter shows; the caller must call
	  * notifyDataSetChanged afterwards.
	  */
	 private void addProduct(String player_name, long player_score) {
	    PlayerDetail sc = new PlayerDetail();
		sc.setPlayer_name(player_name);
		sc.setPlayer_score(player_score);
		Added_player.add(sc);
	 }

	 
	 /**
	  * Asks before clearing. In this layout the view with id showButton acts as cancel and the one
	  * with id cancelButton confirms the reset.
	  */
	 private void showResetConfirmationDialog() {
		 final Dialog dialog = new Dialog(ScoreBoardActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_show_message);
			TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
			textView1.setTypeface(TypefaceUtil.getTypeFace());
			Button cancel_button = (Button) dialog.findViewById(R.id.showButton);
			cancel_button.setTypeface(TypefaceUtil.getTypeFace());
			cancel_button.setText(getString(R.string.cancel));
			cancel_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button reset_button = (Button) dialog.findViewById(R.id.cancelButton);
			reset_button.setTypeface(TypefaceUtil.getTypeFace());
			reset_button.setText(getString(R.string.ok));
			reset_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Clearing through the adapter also empties Added_player. Removing both keys
					// means the next onCreate starts with an empty list, and a
					// GenericDialogFragment then reports success.
					listAdapter.clearlist();
					sp.removeValue("player_name");
					sp.removeValue("player_score");
					reset_score_button.setEnabled(false);
					share_score_button.setEnabled(false);
					final Bundle args = new Bundle();
					args.putString("message", getString(R.string.sport_score_success_message));
					args.putBoolean("cancelable", true);
					GenericDialogFragment fragment = GenericDialogFragment.newInstance(args);
					fragment.show(ScoreBoardActivity.this.getFragmentManager(), "");
				}
			});
			textView1.setText(getString(R.string.sport_score_confirmation_message));
			dialog.show();
			
	}
}
