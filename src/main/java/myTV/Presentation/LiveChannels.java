/*
 * Runs the live TV screen: it asks for the channel list and shows it in grid fragments, lets the
 * user pick a channel and plays it either in an embedded player or in PlayerActivity. onCreate
 * adds the fragments, starts the channel request and then finds and wires the views.
 * HandleResponse takes each action name with its response text, parses it into the shared MyTV
 * arrays and rebinds the matching grid. On phones the first channel response also creates the
 * categories, category-channels and my-channels fragments and requests favorites and categories,
 * whose responses bind those grids later. CurrentChannel and GlobalVar's channelPosition carry the
 * last picked channel between selection, the play buttons, the star updates and onResume.
 */
package myTV.Presentation;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

import myTV.Fragments.FragmentCategories;
import myTV.Fragments.FragmentChannel;
import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Fragments.FragmentLiveChannels;
import myTV.Fragments.FragmentPlayer;
import myTV.Framework.BaseActivity;
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Category;
import myTV.Objects.Channel;
import myTV.Objects.PlayerInformation;
import myTV.Objects.PlayerSource;

import peldeNor.Android.R;

/**
 * Holds the screen's buttons, layouts and fragments; on phones one ViewSwitcher flips between the
 * categories list and a chosen category's channels, while the channels and my-channels layouts sit
 * beside it and only one of the three is visible at a time.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)

public class LiveChannels extends BaseActivity implements ActionBar.TabListener {
	/**
	 * Channel that both play buttons act on; DisplayInfo sets it and onResume passes it back in.
	 */
	Channel CurrentChannel;
	Button btnCategories;
	Button btnmyChannels;
	Button btnChannels;
	/**
	 * Grid size on larger devices is four by four; phones use one column with 999 rows, so their
	 * list is effectively unbounded in length.
	 */
	int Channel_NumberOfRows =4;
	int Channel_NumberOfColumns = 4;
	int Channel_NumberOfRowsForPhone = 999;
	int Channel_NumberOfColumnsForPhone = 1;
	Animation slide_in_left, slide_out_right;
	FragmentCategories objFragmentCategories;
	FragmentLiveChannels objFragmentLiveChannels;
	FragmentLiveChannels objFragmentmyChannels;
	ViewSwitcher viewswitcher;
	LinearLayout fragmentCategoriesLayout;
	LinearLayout fragmentChannelsLayout;
	LinearLayout fragmentmyChannelsLayout;
	LinearLayout fragmentCategoryChannelsLayout;	
	Button Play;
	Button PlayInFullScreen;
	RelativeLayout CategoryChannelsLayout;
	private ViewPager viewPager;
	int lastExpandedGroupPosition = 0;
	FragmentHeader fragmentHeader;
	FragmentData fragmentChannel;
	FragmentData fragmentCategories;
	FragmentData fragmentCategoryChannels;
	FragmentData fragmentmyChannels;
	FragmentPlayer fragmentPlayer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class setup runs first; the try block below only guards this screen's own
		// setup, and any exception is logged and leaves the screen partly built.
		super.onCreate(savedInstanceState);
		try {
			MyTV.LogInformation("LiveChannels...onCreate...Start");
			setContentView(R.layout.livechannels);
			fragmentHeader = new FragmentHeader();
			AddChannelFragment();
			AddPlayerFragment();
			AddHeader(fragmentHeader,FragmentHeader.ButtonType.Live);
			GlobalVar.getInstance().source = PlayerSource.LiveTV;
			// Phones and tablets that are not logged in use the single-channel request
			if((GlobalVar.getInstance().IsPhone() || GlobalVar.getInstance().IsTablet())){
				if(GlobalVar.getInstance().deviceInfo != null && GlobalVar.getInstance().deviceInfo.IsLoggedIn){
					// A non-empty cached channel list with RefreshLiveChannels off goes through
					// Common.CallAsync with the action name instead of a new Request; a null or
					// empty cache, or the refresh flag, makes a new Request.
					if(MyTV.array_Channel != null && MyTV.array_Channel.size() != 0 && !MyTV.RefreshLiveChannels){
						new Common().CallAsync("GetChannels");
					}
					else{
						new Request().GetChannels();
					}
				}
				else{
					if(MyTV.array_Channel != null && MyTV.array_Channel.size() != 0 && !MyTV.RefreshLiveChannels){
						new Common().CallAsync("GetChannel");
					}
					else{
						new Request().GetChannel(0);
					}
				}
			}
			else{
				if(MyTV.array_Channel != null && MyTV.array_Channel.size() != 0 && !MyTV.RefreshLiveChannels){
					new Common().CallAsync("GetChannels");
				}
				else{
					new Request().GetChannels();
				}
			}		
			// View lookups come after the request is started; the binding methods called from
			// HandleResponse use these fields.
			BindLayout();
			BindButtons();		
			MyTV.LogInformation("LiveChannels...onCreate...End");
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	}
	/**
	 * Fills the category-channels grid from the given category, then advances the ViewSwitcher to
	 * its next child; the back key and BindCategories return it to child 0.
	 */
	public void ShowCategoryChannels(Category category){
		BindChannelCategory(category);
		viewswitcher.showNext();
	}
	/**
	 * Only tablets get an embedded player; its flags are set before the commit so the fragment has
	 * them when it is attached, and it waits for GoToChannel from PlayChannel.
	 */
	private void AddPlayerFragment(){
		if(GlobalVar.getInstance().IsTablet()){
		    FragmentManager fragmentManager = getSupportFragmentManager();
		    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		    fragmentPlayer = new FragmentPlayer();
		    fragmentPlayer.StartImmediatly = false;
		    fragmentPlayer.showPlayerSlider = false;
		    fragmentPlayer.showPreviousNext = false;
		    fragmentPlayer.showMessage = false;
		    fragmentTransaction.replace(R.id.fragmentPlayer, fragmentPlayer);
		    fragmentTransaction.commit();
		}		
	}
	private void AddChannelFragment(){
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    fragmentChannel = new FragmentData();
	    fragmentChannel.SetHeader(getString(R.string.LiveChannels));
	    // Phones get the one-column, 999-row layout; other devices get four by four.
	    fragmentChannel.NumberOfColumns = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfColumnsForPhone : Channel_NumberOfColumns;
	    fragmentChannel.NumberOfRows = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfRowsForPhone : Channel_NumberOfRows;
	    fragmentChannel.IsMultiline = true;
	    fragmentChannel.IsMainLevel = true;
	    // The message shows never on phones, on tablets only when logged in, and always on other
	    // devices.
	    fragmentChannel.ShowMessage = (GlobalVar.getInstance().IsPhone() ? false : GlobalVar.getInstance().IsTablet() ? GlobalVar.getInstance().IsLoggedIn() : true);
	    fragmentChannel.Message = (GlobalVar.getInstance().IsTablet() ? getString(R.string.AddChannelMessageForTablet) : getString(R.string.AddChannelMessage));
	    fragmentTransaction.replace(R.id.fragmentChannels, fragmentChannel);
	    fragmentTransaction.commit();
	}
	/**
	 * Built only on phones, from HandleResponse after the first channel list is bound; its message
	 * is empty.
	 */
	private void AddCategoriesFragment(){
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    fragmentCategories = new FragmentData();
	    fragmentCategories.SetHeader(getString(R.string.Categories));
	    fragmentCategories.NumberOfColumns = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfColumnsForPhone : Channel_NumberOfColumns;
	    fragmentCategories.NumberOfRows = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfRowsForPhone : Channel_NumberOfRows;
	    fragmentCategories.IsMultiline = true;
	    fragmentCategories.IsMainLevel = true;
	    fragmentCategories.ShowMessage = (GlobalVar.getInstance().IsPhone() ? false : true);
	    fragmentCategories.Message = ("");
	    fragmentTransaction.replace(R.id.fragmentCategories, fragmentCategories);
	    fragmentTransaction.commit();
	}
	/**
	 * Target of ShowCategoryChannels; same grid settings as the categories fragment.
	 */
	private void AddCategorychannelsFragment(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentCategoryChannels = new FragmentData();
		fragmentCategoryChannels.SetHeader(getString(R.string.LiveChannels));
		fragmentCategoryChannels.NumberOfColumns = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfColumnsForPhone : Channel_NumberOfColumns;
		fragmentCategoryChannels.NumberOfRows = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfRowsForPhone : Channel_NumberOfRows;
		fragmentCategoryChannels.IsMultiline = true;
		fragmentCategoryChannels.IsMainLevel = true;
		fragmentCategoryChannels.ShowMessage = (GlobalVar.getInstance().IsPhone() ? false : true);
		fragmentCategoryChannels.Message = ("");
		fragmentTransaction.replace(R.id.fragmentCategoryChannels, fragmentCategoryChannels);
		fragmentTransaction.commit();
	}
	/**
	 * Grid for the member's favorite channels, filled by BindmyChannels when GetMyFavoriteChannels
	 * answers.
	 */
	private void AddmyChannelsFragment(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentmyChannels = new FragmentData();
		fragmentmyChannels.SetHeader(getString(R.string.myChannels));
		fragmentmyChannels.NumberOfColumns = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfColumnsForPhone : Channel_NumberOfColumns;
		fragmentmyChannels.NumberOfRows = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfRowsForPhone : Channel_NumberOfRows;
		fragmentmyChannels.IsMultiline = true;
		fragmentmyChannels.IsMainLevel = true;
		fragmentmyChannels.ShowMessage = (GlobalVar.getInstance().IsPhone() ? false : true);
		fragmentmyChannels.Message = (GlobalVar.getInstance().IsTablet() ? getString(R.string.AddChannelMessageForTablet) : getString(R.string.AddChannelMessage));
		fragmentTransaction.replace(R.id.fragmentmyChannels, fragmentmyChannels);
		fragmentTransaction.commit();
	}
	private void BindLayout() {
		Play = (Button) findViewById(R.id.btnPlayChannel);
		PlayInFullScreen = (Button) findViewById(R.id.btnPlayInFullScreen);

		btnChannels = (Button) findViewById(R.id.btnChannels);
		btnCategories = (Button) findViewById(R.id.btnCategories);
		btnmyChannels = (Button) findViewById(R.id.btnmyChannels);
		// My-channels is hidden when the device is not linked, or on a phone that is not logged
		// in; otherwise it is shown.
		if(!GlobalVar.getInstance().deviceInfo.IsLinked || (GlobalVar.getInstance().IsPhone() && !GlobalVar.getInstance().deviceInfo.IsLoggedIn)){
			// Some layouts lack these views, so each lookup is null-checked before use.
			if (btnmyChannels != null) {
				btnmyChannels.setVisibility(View.GONE);
			}
		}
		else{
			if (btnmyChannels != null) {
				btnmyChannels.setVisibility(View.VISIBLE);
			}
		}
		viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
		slide_in_left = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		slide_out_right = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);
		if (viewswitcher != null) {
			viewswitcher.setInAnimation(slide_in_left);
			viewswitcher.setOutAnimation(slide_out_right);
		}
		fragmentChannelsLayout = (LinearLayout) findViewById(R.id.fragmentChannels);
		fragmentmyChannelsLayout = (LinearLayout) findViewById(R.id.fragmentmyChannels);		
		fragmentCategoriesLayout = (LinearLayout) findViewById(R.id.fragmentCategories);		
		fragmentCategoryChannelsLayout = (LinearLayout) findViewById(R.id.fragmentCategoryChannels);
		CategoryChannelsLayout = (RelativeLayout) findViewById(R.id.CategoryChannelsLayout);
		// Tablets that are not logged in get no play buttons at all.
		if(GlobalVar.getInstance().IsTablet() && !GlobalVar.getInstance().IsLoggedIn()){
			if(Play != null)
				Play.setVisibility(View.GONE);
			
			if(PlayInFullScreen != null)
				PlayInFullScreen.setVisibility(View.GONE);
		}
	}

	/**
	 * Play sends CurrentChannel to the embedded player, PlayInFullScreen opens the full-screen
	 * activity, and the other three buttons switch panels.
	 */
	private void BindButtons() {
		try {
			if (Play != null)
				Play.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						PlayChannel(CurrentChannel,false);
					}
				});

			if (PlayInFullScreen != null)
				PlayInFullScreen.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						PlayChannel(CurrentChannel,true);
					}
				});

			if (btnChannels != null)
				btnChannels.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DisplayChannels();
					}
				});

			if (btnCategories != null) {
				btnCategories.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DisplayCategories();
					}
				});
			}
			if (btnmyChannels != null) {
				btnmyChannels.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DisplaymyChannels();
					}
				});
			}
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	}

	/**
	 * Shows the channels panel and hides the switcher and my-channels, keeping exactly one panel
	 * visible; only phones animate the slide.
	 */
	private void DisplayChannels() {
		if (fragmentChannelsLayout != null) {
			fragmentChannelsLayout.setVisibility(View.VISIBLE);
			if (GlobalVar.getInstance().IsPhone()) {
				fragmentChannelsLayout.startAnimation(slide_in_left);
			}
		}
		if (viewswitcher != null) {
			viewswitcher.setVisibility(View.GONE);
		}
		if (fragmentmyChannelsLayout != null) {
			fragmentmyChannelsLayout.setVisibility(View.GONE);
		}
	}
	 
	/**
	 * Showing categories also resets the switcher to child 0, so the list appears rather than a
	 * category opened earlier.
	 */
	private void DisplayCategories() {
		if(fragmentChannelsLayout != null){
			fragmentChannelsLayout.setVisibility(View.GONE);
		}			
		if (viewswitcher != null) {
			viewswitcher.setVisibility(View.VISIBLE);
			viewswitcher.setDisplayedChild(0);
		}
		if (fragmentmyChannelsLayout != null) {
			fragmentmyChannelsLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the favorites panel and hides the other two; phones slide it in.
	 */
	private void DisplaymyChannels(){
		if(fragmentChannelsLayout != null){
			fragmentChannelsLayout.setVisibility(View.GONE);
		}			
		if (viewswitcher != null) {
			viewswitcher.setVisibility(View.GONE);
		}
		if (fragmentmyChannelsLayout != null) {
			fragmentmyChannelsLayout.setVisibility(View.VISIBLE);
			if (GlobalVar.getInstance().IsPhone()) {
				fragmentmyChannelsLayout.startAnimation(slide_in_left);
			}
		}
	}
	/**
	 * An empty channel list swaps in the empty-state layout and its server-supplied image and
	 * text; otherwise the sorted list is bound and the live layout shown.
	 */
	private void BindChannels() {
		LinearLayout emptyLiveTVLayout = (LinearLayout) findViewById(R.id.emptyLiveTVLayout);
		LinearLayout LayoutLive = (LinearLayout) findViewById(R.id.LayoutLive);
		if (MyTV.array_Channel.size() == 0) {
			emptyLiveTVLayout.setVisibility(View.VISIBLE);
			LayoutLive.setVisibility(View.GONE);
			BindDynamicValues();
			if (objFragmentLiveChannels != null)
				objFragmentLiveChannels.Bind(null);
		} else {
			emptyLiveTVLayout.setVisibility(View.GONE);
			LayoutLive.setVisibility(View.VISIBLE);
			ArrayList<Channel> channels = MyTV.getSortedChannels();
			fragmentChannel.setChannelDataSource(channels);
			fragmentChannel.Bind();
			if (!GlobalVar.getInstance().IsPhone()) {
				// On non-phone devices, the grid's first channel is preselected at position 0 so
				// the play buttons have a CurrentChannel.
				DisplayInfo(channels.get(0), 0);
			}
			LinearLayout fragmentChannels = (LinearLayout) findViewById(R.id.fragmentChannels);
			if (fragmentChannels != null) {
				fragmentChannels.setVisibility(View.VISIBLE);
				if (GlobalVar.getInstance().IsPhone() && fragmentChannelsLayout != null) {
					fragmentChannelsLayout.startAnimation(slide_in_left);
				}
			}
			if (objFragmentLiveChannels != null)
				objFragmentLiveChannels.Bind(MyTV.getSortedChannels());
		}
	}
	/**
	 * Binds the favorites list; on non-phone devices it also resets the position to 0 and clears
	 * the tablet's info text.
	 */
	private void BindmyChannels(){
		fragmentmyChannels.setChannelDataSource(MyTV.array_myChannels);
		fragmentmyChannels.Bind();
		if (!GlobalVar.getInstance().IsPhone()) {
			DisplayInfo(null, 0);
		}
		if (objFragmentmyChannels != null)
			objFragmentmyChannels.Bind(MyTV.array_myChannels);
	}
	/**
	 * Rebinds categories and, if the switcher is showing a category's channels, returns it to the
	 * list so the view matches the new data.
	 */
	private void BindCategories() {
		if (fragmentCategoriesLayout != null) 
		{
			fragmentCategories.setCategoryDataSource(MyTV.array_Categories);
			fragmentCategories.Bind();
		}
		if (objFragmentCategories != null)
			objFragmentCategories.Bind(MyTV.array_Categories);
		// Example: a category opened earlier leaves child 1 displayed; a fresh categories response
		// drops it back to child 0.
		if(viewswitcher.getVisibility() == View.VISIBLE && viewswitcher.getDisplayedChild() > 0){
			viewswitcher.setDisplayedChild(0);
		}
	}
	/**
	 * Only the category's own channel list is bound; the switcher is advanced by the caller.
	 */
	private void BindChannelCategory(Category category){
		if (fragmentCategoryChannelsLayout != null) 
		{
			fragmentCategoryChannels.setChannelDataSource(category.Channels);
			fragmentCategoryChannels.Bind();
		}
	}

	/**
	 * Stores the position first, because the star updates in HandleResponse find the grid cell by
	 * it.
	 */
	public void DisplayInfo(Channel channel, int position) {
		try {
			GlobalVar.getInstance().channelPosition = position;
			if (GlobalVar.getInstance().IsTablet()) {
				TextView txtChannelTitle = (TextView) findViewById(R.id.txtChannelTitle);
				TextView txtChannelDescription = (TextView) findViewById(R.id.txtChannelDescription);

				// A null channel clears the texts but keeps the previous CurrentChannel for the
				// play buttons.
				if (channel == null) {
					txtChannelTitle.setText("");
					txtChannelDescription.setText("");

				} else {
					// A chosen channel becomes CurrentChannel, its texts fill the panel, the
					// player shows its image by id and Play is enabled.
					CurrentChannel = channel;
					txtChannelTitle.setText(channel.SmallDescription);
					txtChannelDescription.setText(channel.BigDescription);
					if (GlobalVar.getInstance().IsTablet()) {
						if(fragmentPlayer != null)
							fragmentPlayer.ShowFullScreenImage(channel.Id);
						Play.setEnabled(true);
					}
				}
			} else {
				// The play buttons, where a layout has them, play CurrentChannel.
				CurrentChannel = channel;
				// On phones selecting a channel opens the channel dialog instead of an info panel.
				if(GlobalVar.getInstance().IsPhone()){
					showDialog(channel);
				}
			}
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	}

	@Override
	public void HandleResponse(String Action, String Response) {
		try {
			MyTV.LogInformation("LiveChannels...HandleResponse..." + Action);
			if (Action.equals("GetChannels")) {
				// A null or empty response keeps the old channel array and leaves
				// RefreshLiveChannels as it was, but the grid is still rebound.
				if (Response != null && !Response.equals("")) {
					// GetChannels responses are parsed from channel elements, GetChannel ones from
					// item elements.
					MyTV.array_Channel = new RequestParser().GetChannelArray(Response,"channel");
					MyTV.RefreshLiveChannels = false;
				}
				
				BindChannels();				
				// Only phones build the extra fragments and ask for favorites and categories after
				// the channel list.
				if(GlobalVar.getInstance().IsPhone()){
					AddCategoriesFragment();
					AddCategorychannelsFragment();
					AddmyChannelsFragment();
					new Request().GetMyFavoriteChannels(GlobalVar.getInstance().GetMemberId());
					new Request().GetChannelsCategories();
				}
			} else if (Action.equals("GetChannel")) {
				if (Response != null && !Response.equals("")) {
					MyTV.array_Channel = new RequestParser().GetChannelArray(Response,"item");
					MyTV.RefreshLiveChannels = false;
				}
				BindChannels();
				if(GlobalVar.getInstance().IsPhone()){
					BindChannels();
					AddCategoriesFragment();
					AddCategorychannelsFragment();
					AddmyChannelsFragment();
					new Request().GetMyFavoriteChannels(GlobalVar.getInstance().GetMemberId());
					new Request().GetChannelsCategories();
				}
			} else if (Action.equalsIgnoreCase("AddToMyChannels")) {
				LinearLayout myGallery = (LinearLayout) this.findViewById(R.id.mygallery);
				GridView gvData = (GridView) findViewById(R.id.gvData);
				if (gvData != null) {
					
					// getChildAt counts only the grid's visible children, so the saved adapter
					// position is shifted by the first visible position. For example,
					// channelPosition 10 with first visible position 8 gives child 2, whose star
					// is shown. A cell off the screen has no child; its row shows the flag when drawn.
					int pos = GlobalVar.getInstance().channelPosition - gvData.getFirstVisiblePosition();
					ViewGroup viewGroup = (ViewGroup) gvData.getChildAt(pos);
					if (viewGroup != null)
						viewGroup.findViewById(R.id.imgStar).setVisibility(View.VISIBLE);
				} else if (myGallery != null) {
					View view = myGallery.getChildAt(GlobalVar.getInstance().channelPosition);
					view.findViewById(R.id.imgStar).setVisibility(View.VISIBLE);
				}
				new Request().GetMyFavoriteChannels(GlobalVar.getInstance().GetMemberId());
				new Request().GetChannelsCategories();
			} else if (Action.equalsIgnoreCase("DeleteFromMyChannels")) {
				LinearLayout myGallery = (LinearLayout) this.findViewById(R.id.mygallery);
				GridView gvData = (GridView) findViewById(R.id.gvData);
				if (gvData != null) {
					int pos = GlobalVar.getInstance().channelPosition - gvData.getFirstVisiblePosition();
					ViewGroup viewGroup = (ViewGroup) gvData.getChildAt(pos);
					if (viewGroup != null)
						viewGroup.findViewById(R.id.imgStar).setVisibility(View.GONE);
				} else if (myGallery != null) {
					View view = myGallery.getChildAt(GlobalVar.getInstance().channelPosition);
					view.findViewById(R.id.imgStar).setVisibility(View.GONE);
				}
				new Request().GetMyFavoriteChannels(GlobalVar.getInstance().GetMemberId());
				new Request().GetChannelsCategories();
			} else if (Action.equals("WatchChannel")) {
				ArrayList<Channel> channels = MyTV.getSortedChannels();
				Channel objChannel = null;
				for (int i = 0; i < channels.size(); i++) {
					if (Response != null && Response.equals(channels.get(i).Id)) {
						objChannel = channels.get(i);
					}
				}
				if (objChannel != null)
					showDialog(objChannel);
			} else if (Action.equals("GetMyFavoriteChannels")) {
				// An empty response keeps the previous favorites list.
				if (Response != null && !Response.equals("")) {
					MyTV.array_myChannels = new RequestParser().GetChannelArray(Response,"channel");
				}
				// The favorites fragment exists only on phones, so only they bind it.
				if(GlobalVar.getInstance().IsPhone()){
					BindmyChannels();
				}
			} else if (Action.equalsIgnoreCase("GetChannelsCategories")) {
					// Categories are parsed from category elements; an empty response keeps the
					// old list, and BindCategories runs on every device.
					if (Response != null && !Response.equals("")) {
						MyTV.array_Categories = new RequestParser().GetCategoryArray(Response,"category");
					}
				BindCategories();
			}
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try{
			boolean handled = false;
			// Phones step back through the panels: favorites to categories, a category's channels
			// to the list, the list to all channels, and only then the default back.
			if(GlobalVar.getInstance().IsPhone())
			{
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:						
						if(fragmentmyChannelsLayout.getVisibility() == View.VISIBLE){
							DisplayCategories();
						}else if(viewswitcher.getVisibility() == View.VISIBLE && viewswitcher.getDisplayedChild() > 0){ 
							viewswitcher.setDisplayedChild(0);
						}
						else if(viewswitcher.getVisibility() == View.VISIBLE && viewswitcher.getDisplayedChild() == 0){
							DisplayChannels();
						}else{
							super.onBackPressed();
						}	
						break;
				}				
			}
			else
			{
				// Other devices give the embedded player the first chance at every key, then the
				// default handling.
				if(fragmentPlayer != null)
				{
					handled = fragmentPlayer.onKeyDown(keyCode, event);
				}
				if (!handled){
					handled = super.onKeyDown(keyCode, event);
				}
			}
			// On phones handled stays false even after a back step is taken.
			return handled;
		}
		catch(Exception e){
			MyTV.LogException(e);
		}
		return false;
	}

	@Override
	protected void onResume() {
		// Restores the info panel and CurrentChannel for the saved position; phones are skipped
		// because DisplayInfo would open the channel dialog again.
		if (!GlobalVar.getInstance().IsPhone()) {
			DisplayInfo(CurrentChannel, GlobalVar.getInstance().channelPosition);
		}
		super.onResume();
	}

	private void PlayChannel(Channel ChannelObject, boolean IsFullScreen) {
		// A value of "1" means the channel is playable now; any other value shows the
		// invalid-channel alert with its start date.
		if (ChannelObject.IsValidDate.equals("1")) {
			if (!IsFullScreen) {
				if(fragmentPlayer != null)
				{
					// The shared player information is set before GoToChannel; the id must parse
					// as an integer.
					MyTV.playerInformation.RequestedChannelId = Integer.parseInt(ChannelObject.Id);
					MyTV.playerInformation.Path = ChannelObject.URL;
					MyTV.playerInformation.contentType = PlayerInformation.ContentType.Live;
					fragmentPlayer.GoToChannel(ChannelObject.Id);
				}
				
			} else {
				// The full-screen path plays CurrentChannel, which both buttons pass in as well.
				ShowPlayer(CurrentChannel);
			}
		} else {
			// The alert is built on the activity GlobalVar reports as current.
			AlertDialog.Builder builder = new AlertDialog.Builder(GlobalVar.getInstance().GetCurrentActivity());
			builder.setMessage( getString(R.string.InvalidChannel) +" "+ChannelObject.StartDate);
			builder.setPositiveButton(getString(R.string.Ok),null);
			builder.show();
		}
	}

	/**
	 * The intent carries no extras; the channel reaches the next screen only through
	 * MyTV.playerInformation, filled first.
	 */
	private void ShowPlayer(Channel channel) {
		MyTV.playerInformation.RequestedChannelId = Integer.parseInt(channel.Id);
		MyTV.playerInformation.Path = channel.URL;
		MyTV.playerInformation.contentType = PlayerInformation.ContentType.Live;
		Intent intent = new Intent();
		intent.setClass(this, PlayerActivity.class);
		startActivity(intent);
	}

	private void BindDynamicValues() {
		// An empty string means the value is not set; then the image load or text change is
		// skipped.
		if (!GlobalVar.getInstance().deviceInfo.EmptyChannelURL .equals("")) {
			LinearLayout Layoutemptylivetv = (LinearLayout) findViewById(R.id.Layoutemptylivetv);
			// ImageHelper loads the empty-channel image into the empty-state layout.
			ImageHelper imageHelper = new ImageHelper(true);
			imageHelper.linearLayout = Layoutemptylivetv;
			imageHelper.ShowTempImage = false;
			imageHelper.execute(GlobalVar.getInstance().deviceInfo.EmptyChannelURL);
		}
		if (!GlobalVar.getInstance().deviceInfo.PurchasingInstruction .equals("")) {
			TextView txtNoPackage = (TextView) findViewById(R.id.txtNoPackage);
			if (txtNoPackage != null) {
				txtNoPackage.setText(GlobalVar.getInstance().deviceInfo.PurchasingInstruction );
			}
		}
	}

	private void showDialog(Channel channel) 
	{
		try
		{
			// Uses the framework FragmentManager, not the support one, to show the dialog; the
			// local fragmentChannel hides the field of the same name.
			android.app.FragmentManager fm = getFragmentManager();
			FragmentChannel fragmentChannel =new FragmentChannel();
			fragmentChannel.channel = channel;
			fragmentChannel.show(fm, "fragment_edit_name");
		}
		catch(Exception e)
		{
			MyTV.LogException(e);
		}
	}
	@Override
	public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
		// Selecting an action bar tab moves the pager to the page at the same position; unselect
		// and reselect do nothing.
		viewPager.setCurrentItem(tab.getPosition());
	}
	@Override
	public void onTabUnselected(ActionBar.Tab tab,
		android.app.FragmentTransaction ft) {
	}
	@Override
	public void onTabReselected(ActionBar.Tab tab,
		android.app.FragmentTransaction ft) {
	}
}
