/*
 * Shows the signed-in member's favorite channels in a grid fragment and reacts to server replies.
 * onCreate adds a header and a FragmentData grid, binds the info and empty-state views, then
 * requests the favorites list. HandleResponse dispatches on the action name. Favorites are parsed
 * into MyTV.array_myChannels and shown by BindChannels. WatchChannel fills MyTV.playerInformation
 * and starts PlayerActivity. DeleteFromMyChannels clears one grid cell and fetches the list again.
 * State is shared through MyTV statics and the GlobalVar singleton.
 */
package myTV.Presentation;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Channel;
import myTV.Objects.PlayerInformation;
import myTV.Objects.PlayerSource;

import peldeNor.Android.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class myChannels extends BaseActivity{

	TextView txtChannelTitle;
	TextView txtChannelDescription;
	LinearLayout emptyLiveTVLayout;
	LinearLayout fragmentChannels;
	FragmentHeader fragmentHeader;
	FragmentData fragmentChannel;
	
	/**
	 * Phone grid is 4 rows by 8 columns; tablets use 7 columns and a row count of 999, and
	 * AddChannelFragment picks each pair from IsTablet().
	 */
	int Channel_NumberOfRows = 4;
	int Channel_NumberOfColumns = 8;
	
	int Channel_NumberOfRowsForTablet = 999;
	int Channel_NumberOfColumnsTablet = 7;
	
	
	public void onCreate(Bundle savedInstanceState) {
		try{
			MyTV.LogInformation("myChannels...onCreate...Start");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mychannels);
				
			//Add header
			fragmentHeader = new FragmentHeader();
			AddHeader(fragmentHeader, FragmentHeader.ButtonType.myChannels);
			
			// The fragment and view fields are set before the request is sent, because
			// BindChannels, run from the response, dereferences fragmentChannel and the bound
			// layouts.
			AddChannelFragment();
			
			BindLayout();
			
			new Request().GetMyFavoriteChannels(GlobalVar.getInstance().GetMemberId());
			// Marks later playback as coming from favorites.
			GlobalVar.getInstance().source = PlayerSource.Favorites;
			
			MyTV.LogInformation("myChannels...onCreate...End");
		}catch(Exception ex){
			MyTV.LogException(ex);
		}
	}
	
	private void BindLayout(){
		fragmentChannels = (LinearLayout)findViewById(R.id.fragmentChannels);
		emptyLiveTVLayout = (LinearLayout)findViewById(R.id.emptyLiveTVLayout);
		txtChannelTitle = (TextView)findViewById(R.id.txtChannelTitle);
		txtChannelDescription = (TextView)findViewById(R.id.txtChannelDescription);
	}
	
	public void HandleResponse(String Action, String Response){
		try{
			MyTV.LogInformation("myChannels...HandleResponse..." + Action);
			
		if (Action.equals("GetMyFavoriteChannels"))
		{
			// A null or empty reply leaves the earlier MyTV.array_myChannels in place, and
			// BindChannels still runs on it.
			if (Response != null && !Response.equals(""))
			{
				MyTV.array_myChannels = new RequestParser().GetChannelArray(Response, "channel");
			}
			
			BindChannels();
		}
		else if (Action.equals("WatchChannel")){
			
			// Response carries the channel Id as a string. If no sorted channel matches, Path
			// stays empty, RequestedChannelId keeps its old value, and the player is still
			// started.
			String Path = "";
			ArrayList<Channel> channels = MyTV.getSortedChannels();
			
			for(int i=0; i<channels.size(); i++){
				if(channels.get(i).Id.equals(Response)){
					// The matched Id is parsed to an int, so a non-numeric Id throws and is only
					// logged by the catch.
					MyTV.playerInformation.RequestedChannelId = Integer.parseInt(channels.get(i).Id);
					Path = channels.get(i).URL;
					break;
				}
			}
				
			MyTV.playerInformation.Path = Path;
			MyTV.playerInformation.contentType =  PlayerInformation.ContentType.Live;
			MyTV.playerInformation.isFromfavorites = true;
			
			Intent intent = new Intent();
			intent.setClass(this, PlayerActivity.class);
			startActivity(intent);
		}
		else if(Action.equalsIgnoreCase("DeleteFromMyChannels")){
			GridView gvData = (GridView)findViewById(R.id.gvData);
			// channelPosition is used as an index among the grid's current child views, so it must
			// refer to a cell that is on screen.
			ViewGroup gridChild = (ViewGroup)gvData.getChildAt(GlobalVar.getInstance().channelPosition);
			gridChild.removeAllViews();
			gvData.childDrawableStateChanged(gridChild);
			Toast.makeText(getApplicationContext(),getString(R.string.ChannelRemoved),Toast.LENGTH_LONG).show();
			// After the cell is emptied, the list is fetched again, and the reply rebinds the grid
			// through the GetMyFavoriteChannels branch.
			new Request().GetMyFavoriteChannels(GlobalVar.getInstance().GetMemberId());
			MyTV.RefreshLiveChannels = true;
		}
		}catch(Exception ex){
			MyTV.LogException(ex);
		}
	}
	
	private void AddChannelFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        fragmentChannel = new FragmentData();
        fragmentChannel.SetHeader(getString(R.string.myChannels));
        fragmentChannel.NumberOfColumns = GlobalVar.getInstance().IsTablet() ? Channel_NumberOfColumnsTablet : Channel_NumberOfColumns;
        fragmentChannel.NumberOfRows = GlobalVar.getInstance().IsTablet() ? Channel_NumberOfRowsForTablet : Channel_NumberOfRows;
        fragmentChannel.IsMultiline = true;
        fragmentChannel.IsMainLevel = true;
        fragmentChannel.ShowMessage = true;
        // Tablets and phones get different removal hint texts, shown because ShowMessage is true.
        fragmentChannel.Message = GlobalVar.getInstance().IsTablet() ? getString(R.string.RemoveChannelMessageForTablet) : getString(R.string.RemoveChannelMessage);
        
        fragmentTransaction.replace(R.id.fragmentChannels, fragmentChannel);
        fragmentTransaction.commit();
	}
	
	public void DisplayInfo(Channel channel)
	{
		try{
			// Passing null clears both texts; BindChannels does this after each rebind so no stale
			// channel info remains.
			if (channel == null)
			{
				if (txtChannelTitle != null)
					txtChannelTitle.setText("");
				
				if (txtChannelDescription != null)
					txtChannelDescription.setText("");
			}
			else
			{   	  	   	
			   	if (txtChannelTitle != null)
			   		txtChannelTitle.setText(channel.SmallDescription);
		    	
		    	if (txtChannelDescription != null)
		    		txtChannelDescription.setText(channel.BigDescription);
			}
		}catch(Exception ex){
			MyTV.LogException(ex);
		}
	}
	
	private void BindChannels()
	{
		// An empty list shows the empty-state layout and hides the grid without rebinding the
		// fragment.
		if (MyTV.array_myChannels.size() == 0)
		{
			if (emptyLiveTVLayout != null)
				emptyLiveTVLayout.setVisibility(View.VISIBLE);
			
			if (fragmentChannels != null)
				fragmentChannels.setVisibility(View.GONE);
		}
		else
		{
			if (emptyLiveTVLayout != null)
				emptyLiveTVLayout.setVisibility(View.GONE);
				
			if (fragmentChannels != null)
				fragmentChannels.setVisibility(View.VISIBLE);
			// The data source must be set before Bind so the grid draws the new list.
			fragmentChannel.setChannelDataSource(MyTV.array_myChannels);
			fragmentChannel.Bind();
			DisplayInfo(null);
		}
	}
}
