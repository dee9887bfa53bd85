/*
 * Activity that runs a text search across programs, episodes and live channels and shows the
 * matches in three panes that the user switches between with tab buttons. onCreate adds the header
 * and the three FragmentData panes, then binds the views and then the listeners, in that order,
 * because BindButtons may run a search at once from the intent's "query" extra and that search
 * binds the channel pane. Search sends the query through Request and filters the cached channel
 * list on the device. Responses delivered to HandleResponse with action "Search" fill the program
 * and episode panes and call ShowResult to pick the visible pane. Action "WatchChannel" looks up
 * the channel, stores its URL in the shared player information and opens PlayerActivity.
 */
package myTV.Presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import myTV.Fragments.FragmentChannel;
import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Fragments.FragmentKeyboard;
import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Channel;
import myTV.Objects.PlayerInformation;
import myTV.Objects.PlayerSource;
import myTV.Objects.Search;

import peldeNor.Android.R;

public class SearchItems extends BaseActivity {
	FragmentData fragmentChannels;
	FragmentData fragmentEpisodes;
	FragmentData fragmentPrograms;

	/**
	 * Result lists read by ShowResult to choose a pane; all are null until the first search, and
	 * each search replaces them with new lists rather than adding to them.
	 */
	ArrayList<Search> Program_array;
	ArrayList<Search> Episode_array;
	ArrayList<Channel> Channels_array;

	LinearLayout fragmentProgramsLayout;
	LinearLayout fragmentEpisodesLayout;
	LinearLayout fragmentChannelsLayout;
	FragmentHeader fragmentHeader;
	Button btnPrograms;
	Button btnEpisodes;
	Button btnChannels;
	Button btnSearch;
	Button btnShowKeyboard;
	EditText txtSearch;
	LinearLayout layoutButtons;
	Animation slide_in_left,slide_out_right; 

	/**
	 * Tablet panes use a 2 by 7 grid; phone panes use one column with 999 rows, which is one long
	 * list. The episode and channel settings below follow the same pattern.
	 */
	int Program_NumberOfRows = 2;  
	int Program_NumberOfColumns = 7;
	int Program_NumberOfRowsForPhone = 999;  
	int Program_NumberOfColumnsForPhone = 1;

	int Episodes_NumberOfRows = 2;  
	int Episodes_NumberOfColumns = 7;
	int Episodes_NumberOfRowsForPhone = 999;  
	int Episodes_NumberOfColumnsForPhone = 1;

	int Channel_NumberOfRows = 2;  
	int Channel_NumberOfColumns = 7;
	int Channel_NumberOfRowsForPhone = 999;  
	int Channel_NumberOfColumnsForPhone = 1;
	/**
	 * Maximum number of characters in the search box, applied as an InputFilter in BindButtons.
	 */
	int searchMaxLength = 30;
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	try {
    		MyTV.LogInformation("SearchEpisodes...onCreate...Start");
    		// The layout must be set before the fragments are placed into its containers and
    		// before BindLayout looks up views.
    		setContentView(R.layout.search);
    		
    		fragmentHeader = new FragmentHeader();
    		AddHeader(fragmentHeader, FragmentHeader.ButtonType.Search);

    		AddProgramsFragment();
    		AddEpisodesFragment();
    		AddChannelsFragment();
    		BindLayout();
    		BindButtons();
    		// Marks live TV as the global player source for playback started from this screen.
    		GlobalVar.getInstance().source=PlayerSource.LiveTV;
    		MyTV.LogInformation("SearchEpisodes...onCreate...end");
    	}
    	catch (Exception ex)
    	{
    		// Setup failures are logged and not rethrown, so the screen can stay partly bound.
    		MyTV.LogException(ex);
    	}
    }
         

	@Override
	public void HandleResponse(final String Action, final String Response) {
		try {
			MyTV.LogInformation("SearchEpisodes...HandleResponse..." + Action);
			if (Action.equals("Search")) {
				RequestParser rp = new RequestParser();
				ArrayList<Search> arrSearch = rp.GetSearchObjectArray(
						Response, "episode");
				// New lists on every response so results from an earlier query are not kept; items
				// whose Type is neither "program" nor "episode" are dropped.
				Program_array = new ArrayList<Search>();
				Episode_array = new ArrayList<Search>();
				for (int i = 0; i < arrSearch.size(); i++) {
					if (arrSearch.get(i).Type.equals("program")) {
						Program_array.add(arrSearch.get(i));
					} else if (arrSearch.get(i).Type.equals("episode")) {
						Episode_array.add(arrSearch.get(i));
					}
				}
				
				
				// Each pane gets its new list, then ResetIndex, then Bind, the same order
				// searchChannels uses for the channel pane.
				fragmentPrograms.setSearchDataSource(Program_array);
				fragmentPrograms.ResetIndex();
				fragmentPrograms.Bind();
				
				fragmentEpisodes.setSearchDataSource(Episode_array);
				fragmentEpisodes.ResetIndex();
				fragmentEpisodes.Bind();
				
				
				// Channels_array here is whatever the last searchChannels call left, combined with
				// the two lists just built.
				ShowResult();
			} else if (Action.equals("WatchChannel")) {
				String Path = "";
				Channel ch;
				
				// The Response string is treated as a channel id and compared against each
				// channel's Id.
				ArrayList<Channel> channels = MyTV.getSortedChannels();
					
					// The loop does not stop at the first hit, so if two channels share an id the
					// later one wins; with no match Path stays empty and RequestedChannelId keeps
					// its previous value.
					for (int i = 0; i < channels.size(); i++) {
						ch = channels.get(i);
						if (ch.Id != null && ch.Id.equals(Response)) {
							// A non-numeric Id throws here; the catch below logs it and the player
							// is not started.
							MyTV.playerInformation.RequestedChannelId = Integer.parseInt(ch.Id);
							Path = ch.URL;
						}
					}

				// The player is started even when Path is empty.
				MyTV.playerInformation.Path = Path;
				MyTV.playerInformation.contentType = PlayerInformation.ContentType.Live;
				Intent intent = new Intent();
				intent.setClass(this, PlayerActivity.class);
				this.startActivity(intent);
			}
		} catch (Exception ex) {
			MyTV.LogException(ex);
		}
	}

	private void BindLayout() {
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnShowKeyboard = (Button) findViewById(R.id.btnShowKeyboard);
		txtSearch= (EditText) findViewById(R.id.txtSearch);
		btnChannels = (Button) findViewById(R.id.btnChannels);
		btnPrograms = (Button) findViewById(R.id.btnPrograms);
		btnEpisodes = (Button) findViewById(R.id.btnEpisodes);

		layoutButtons = (LinearLayout) findViewById(R.id.layoutButtons);
		fragmentChannelsLayout = (LinearLayout) findViewById(R.id.fragmentChannels);
		fragmentProgramsLayout = (LinearLayout) findViewById(R.id.fragmentPrograms);
		fragmentEpisodesLayout = (LinearLayout) findViewById(R.id.fragmentEpisodes);

		// Loaded once and reused by every phone pane switch.
		slide_in_left = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		slide_out_right = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);
		// Results stay hidden until a search response arrives and ShowResult runs.
		HideResult();
	}

	private void AddProgramsFragment() {
		// Access the Fragment Manager
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Call Begin Transaction before performing any
		// operations on the fragment
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// create fragment
		fragmentPrograms = new FragmentData();
		// On a phone the pane is one column wide with no message; otherwise it is 2 by 7 with the
		// message shown. The episode and channel panes below are set up the same way.
		fragmentPrograms.SetHeader(getString(R.string.Programs));
		fragmentPrograms.NumberOfColumns = GlobalVar.getInstance()
				.IsPhone() ? Program_NumberOfColumnsForPhone
				: Program_NumberOfColumns;
		fragmentPrograms.NumberOfRows = GlobalVar.getInstance()
				.IsPhone() ? Program_NumberOfRowsForPhone
				: Program_NumberOfRows;
		fragmentPrograms.IsMainLevel = true;
		fragmentPrograms.IsMultiline = true;
		fragmentPrograms.ShowMessage = GlobalVar.getInstance()
				.IsPhone() ? false
				: true;

		// add to existing component
		fragmentTransaction.replace(R.id.fragmentPrograms, fragmentPrograms);
		// Commit this transaction
		fragmentTransaction.commit();
	}

	private void AddEpisodesFragment() {
		// Access the Fragment Manager
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Call Begin Transaction before performing any
		// operations on the fragment
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// create fragment
		fragmentEpisodes = new FragmentData();
		fragmentEpisodes.SetHeader(getString(R.string.Episodes));
		fragmentEpisodes.NumberOfColumns = GlobalVar.getInstance()
				.IsPhone() ? Episodes_NumberOfColumnsForPhone
				: Episodes_NumberOfColumns;
		fragmentEpisodes.NumberOfRows = GlobalVar.getInstance()
				.IsPhone() ? Episodes_NumberOfRowsForPhone
				: Episodes_NumberOfRows;
		fragmentEpisodes.IsMainLevel = true;
		fragmentEpisodes.IsMultiline = true;
		fragmentEpisodes.ShowMessage = GlobalVar.getInstance()
				.IsPhone() ? false
				: true;
		// add to existing component
		fragmentTransaction.replace(R.id.fragmentEpisodes, fragmentEpisodes);
		// Commit this transaction
		fragmentTransaction.commit();
	}

	private void AddChannelsFragment() {
		// Access the Fragment Manager
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Call Begin Transaction before performing any
		// operations on the fragment
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// create fragment
		fragmentChannels = new FragmentData();
		fragmentChannels.SetHeader(getString(R.string.LiveChannels));
		fragmentChannels.NumberOfColumns = GlobalVar.getInstance()
				.IsPhone() ? Channel_NumberOfColumnsForPhone
				: Channel_NumberOfColumns;
		fragmentChannels.NumberOfRows = GlobalVar.getInstance()
				.IsPhone() ? Channel_NumberOfRowsForPhone
				: Channel_NumberOfRows;
		fragmentChannels.IsMainLevel = true;
		fragmentChannels.IsMultiline = true;
		fragmentChannels.ShowMessage = GlobalVar.getInstance()
				.IsPhone() ? false
				: true;
		// add to existing component
		fragmentTransaction.replace(R.id.fragmentChannels, fragmentChannels);
		// Commit this transaction
		fragmentTransaction.commit();
	}

	private void BindButtons() {
	
		if (btnChannels != null) {
			// Gaining focus clicks the tab, so moving a D-pad onto a tab switches panes without
			// pressing it. The click handler's requestFocus does not loop back here, because a
			// view that already has focus gets no new focus change.
			btnChannels.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus)
						v.performClick();
				}
			});
		}
		
		if (btnPrograms != null) {
			btnPrograms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus)
						v.performClick();
				}
			});
		}

		if (btnEpisodes != null) {
			btnEpisodes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus)
						v.performClick();
				}
			});
		}

		if (btnChannels != null) {
			btnChannels.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Focus is requested again after the pane visibility changes so that it
						// ends on this tab.
						btnChannels.requestFocus();
						fragmentChannelsLayout.setVisibility(View.VISIBLE);
						if (GlobalVar.getInstance().IsPhone())
							fragmentChannelsLayout.startAnimation(slide_in_left);
						fragmentProgramsLayout.setVisibility(View.GONE);
						fragmentEpisodesLayout.setVisibility(View.GONE);
						btnChannels.requestFocus();
					} catch (Exception e) {
						MyTV.LogException(e);
					}
				}
			});
		}

		if (btnPrograms != null) {
			btnPrograms.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						btnPrograms.requestFocus();
						fragmentChannelsLayout.setVisibility(View.GONE);
						fragmentProgramsLayout.setVisibility(View.VISIBLE);
						if (GlobalVar.getInstance().IsPhone())
							fragmentProgramsLayout.startAnimation(slide_in_left);
						fragmentEpisodesLayout.setVisibility(View.GONE);
						btnPrograms.requestFocus();
					} catch (Exception e) {
						MyTV.LogException(e);
					}
				}
			});
		}

		if (btnEpisodes != null) {
			btnEpisodes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						btnEpisodes.requestFocus();
						fragmentChannelsLayout.setVisibility(View.GONE);
						fragmentProgramsLayout.setVisibility(View.GONE);
						fragmentEpisodesLayout.setVisibility(View.VISIBLE);
						if (GlobalVar.getInstance().IsPhone())
							fragmentEpisodesLayout.startAnimation(slide_in_left);
						btnEpisodes.requestFocus();
					} catch (Exception e) {
						MyTV.LogException(e);
					}
				}
			});
		}
		
		if (btnSearch != null) {
			btnSearch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Searches the current box text, then hides the soft keyboard using the
						// button's window token.
						Search(txtSearch.getText().toString());
						hideSoftKeyboard(v);
					} catch (Exception e) {
						MyTV.LogException(e);
					}
				}
			});
		}
		
		if (btnShowKeyboard != null) {
			btnShowKeyboard.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						 FragmentManager fm = getSupportFragmentManager();
						 FragmentKeyboard fragmentKeyboard = new FragmentKeyboard();
						 // Opens the on-screen keyboard dialog in lower-case mode, starting from
						 // the text already typed.
						 fragmentKeyboard.setData(FragmentKeyboard.Mode.LowerCase, txtSearch.getText().toString());
						 fragmentKeyboard.show(fm, "fragment_Keyboard");
					} catch (Exception e) {
						MyTV.LogException(e);
					}
				}
			});
		}
		if (txtSearch != null) {

			// setFilters replaces any existing filters with this single length cap.
			InputFilter maxLengthFilter = new InputFilter.LengthFilter(searchMaxLength);
			txtSearch.setFilters(new InputFilter[]{maxLengthFilter});
			txtSearch.setHintTextColor(getResources().getColor(R.color.white));

			txtSearch.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the key-down of Enter starts a search and is consumed; every other key
					// returns false so the text box handles it as usual.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							Search(txtSearch.getText().toString());
							hideSoftKeyboard(v);
							return true;
						default:
							break;
						}
					}
					return false;
				}
			});
		}
		
		//Search from prev activity:
		Bundle extras = getIntent().getExtras(); 
		// Placed after all listeners are bound and after onCreate has added the fragments, so a
		// query passed by the previous screen is searched at once.
		if (extras != null) {
		    Search(extras.getString("query"));
		}
	}

	private void searchChannels(String text) {
		
			ArrayList<Channel> channels = MyTV.getSortedChannels();
			
				Channels_array = new ArrayList<Channel>();
				// Case-insensitive substring match; for example, "one" matches a channel named
				// "BBC One".
				String lowerText = text.toLowerCase();

				for (int i = 0; i < channels.size(); i++) {
					String channelName=channels.get(i).Name;
					if (channelName.toLowerCase().contains(lowerText)){
						Channels_array.add(channels.get(i));
					}
				}
			
			// Rebinding is skipped if the channel pane was not created, but Channels_array is
			// still updated.
			if (fragmentChannels != null) {
				fragmentChannels.setChannelDataSource(Channels_array);
				fragmentChannels.ResetIndex();
				fragmentChannels.Bind();
			}

	}

	/**
	 * Shows the tab buttons and the first non-empty pane in the order channels, programs,
	 * episodes, and focuses its tab. For example, with 0 channels, 3 programs and 5 episodes, the
	 * program pane is shown. If all three are empty, it falls back to the channel pane.
	 */
	private void ShowResult() {
		layoutButtons.setVisibility(View.VISIBLE);
		if (Channels_array != null && Channels_array.size() > 0) {
			fragmentChannelsLayout.setVisibility(View.VISIBLE);
			if (GlobalVar.getInstance().IsPhone())
				fragmentChannelsLayout.startAnimation(slide_in_left);
			fragmentProgramsLayout.setVisibility(View.GONE);
			fragmentEpisodesLayout.setVisibility(View.GONE);
			btnChannels.requestFocus();
		} else if (Program_array != null && Program_array.size() > 0) {
			fragmentChannelsLayout.setVisibility(View.GONE);
			fragmentProgramsLayout.setVisibility(View.VISIBLE);
			if (GlobalVar.getInstance().IsPhone())
				fragmentProgramsLayout.startAnimation(slide_in_left);
			fragmentEpisodesLayout.setVisibility(View.GONE);
			btnPrograms.requestFocus();
		} else if (Episode_array != null && Episode_array.size() > 0) {
			fragmentChannelsLayout.setVisibility(View.GONE);
			fragmentProgramsLayout.setVisibility(View.GONE);
			fragmentEpisodesLayout.setVisibility(View.VISIBLE);
			if (GlobalVar.getInstance().IsPhone())
				fragmentEpisodesLayout.startAnimation(slide_in_left);
			btnEpisodes.requestFocus();
		} else {
			fragmentChannelsLayout.setVisibility(View.VISIBLE);
			if (GlobalVar.getInstance().IsPhone())
				fragmentChannelsLayout.startAnimation(slide_in_left);
			fragmentProgramsLayout.setVisibility(View.GONE);
			fragmentEpisodesLayout.setVisibility(View.GONE);
			btnChannels.requestFocus();
		}
	}

	/**
	 * Each view is null-checked because findViewById may return null.
	 */
	private void HideResult() {
		if (layoutButtons != null)
			layoutButtons.setVisibility(View.GONE);
		if (fragmentChannelsLayout != null)
			fragmentChannelsLayout.setVisibility(View.GONE);
		if (fragmentProgramsLayout != null)
			fragmentProgramsLayout.setVisibility(View.GONE);
		if (fragmentEpisodesLayout != null)
			fragmentEpisodesLayout.setVisibility(View.GONE);
	}

	public void Search(String Text) {
		try {
			// On phones the box is filled with the query, so a query from the intent or the
			// keyboard dialog is visible; the box is looked up again instead of using the field.
			if(GlobalVar.getInstance().IsPhone())
			{
				EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
				if(txtSearch!=null) txtSearch.setText(Text);
			}
			// An empty query sends no request and only shows the missing-text alert.
			if (Text.length() > 0) {
				Request rq = new Request();
				rq.Search(Text);
				// The local channel filter runs only when the cached channel list has entries;
				// otherwise Channels_array keeps the previous search's result, or null.
				if (MyTV.array_Channel != null && MyTV.array_Channel.size() > 0)
					searchChannels(Text);
			} else {
				// No Search text
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				String Dialogmessage = getResources().getString(
						R.string.SearchTextMissing);
				builder.setMessage(Dialogmessage);

				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							// The handler does nothing; AlertDialog closes itself when a button is
							// clicked.
							public void onClick(DialogInterface dialog, int id) {
								// User clicked OK button
							}
						});

				builder.show();
			}
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	}

	public void showDialog(Channel channel) {
		try {
			// Uses the platform fragment manager, while the keyboard dialog above uses the support
			// manager.
			android.app.FragmentManager fm = getFragmentManager();
			FragmentChannel fragmentChannel = new FragmentChannel();
			fragmentChannel.channel=channel;

			fragmentChannel.show(fm,"fragment_edit_name");
		} catch (Exception e) {
			MyTV.LogException(e);
		}

    }
	
	private void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the window that holds the given view; flag 0 means no extra
        // hide conditions.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}
}
