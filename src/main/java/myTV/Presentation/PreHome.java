/*
 * Welcome screen that offers to start watching at once or to open the application. On creation it
 * requests the channel list when none is cached, wires the two buttons, loads an optional banner
 * and logo from device info, and sets the player source to LightTV. HandleResponse stores the
 * parsed channel list in MyTV for the start button to use. Starting playback picks a channel,
 * looks up its URL and opens PlayerActivity with live content; the other button opens a phone or
 * tablet home screen.
 */
package myTV.Presentation;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Channel;
import myTV.Objects.PlayerInformation;
import myTV.Objects.PlayerSource;

import peldeNor.Android.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class PreHome extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
			super.onCreate(savedInstanceState);
			try
			{
				setContentView(R.layout.pre_home);
				MyTV.LogInformation("PreHome...onCreate...Started");

				// The list is fetched only when the shared list is null or empty; the answer
				// arrives in HandleResponse under the action getChannels.
				if(MyTV.array_Channel == null || MyTV.array_Channel.size() == 0)
				{
					Request _request = new Request();
					_request.GetChannels();
				}
				BindButtons();
				BindImages();
				GlobalVar.getInstance().source=PlayerSource.LightTV;

				MyTV.LogInformation("PreHome...onCreate...Finished");
			}
			catch (Exception ex)
			{
				MyTV.LogException(ex);
			}
    }

	@Override
	public void HandleResponse(String Action, String Response)
	{
		try
		{
			MyTV.LogInformation("PreHome...HandleResponse..."+ Action);

			if (Action.equalsIgnoreCase("getChannels"))
			{
				if (Response != null && !Response.equals(""))
				{
					// Only a non-empty response replaces the shared list and clears
					// RefreshLiveChannels; an empty one leaves any older list in place.
					MyTV.array_Channel = new RequestParser().GetChannelArray(Response,
							"channel");
					MyTV.RefreshLiveChannels = false; 
				}
			}
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
	}

	private void BindButtons()
	{

		try
		{
			Button btnStartWatching = (Button)findViewById(R.id.btnStartWatching);
			Button btnGoToApplication = (Button)findViewById(R.id.btnGoToApplication);

			btnStartWatching.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
			{
				// Defaults the requested channel to the first entry of the unsorted list;
				// GoToPlayer may replace it with a favourite.
				if(MyTV.array_Channel != null && MyTV.array_Channel.size() >0){
					MyTV.playerInformation.RequestedChannelId= Integer.parseInt(MyTV.array_Channel.get(0).Id);
				}
				GoToPlayer();
			}
			});

			btnGoToApplication.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
			{
				GoToHomePage();
			}
			});

		}
		catch(Exception e)
		{
			MyTV.LogException(e);
		}
	}

	private void GoToHomePage()
	{
		Intent intent = new Intent();
		// Phones open LiveChannels with IsFirstActivity set to "0"; other devices open HomePage
		// with it set to "1".
		if(GlobalVar.getInstance().IsPhone())
		{
			intent.setClass(this, LiveChannels.class);
			intent.putExtra("IsFirstActivity", "0");
			startActivity(intent);
		}
		else
		{
			intent.setClass(this, HomePage.class);
			intent.putExtra("IsFirstActivity", "1");
			startActivity(intent);
		}
	}

	private void GoToPlayer()
	{
		String strPath = "";
		ArrayList<Channel> array_Channel =   MyTV.getSortedChannels();
		// The first channel in sorted order whose IsFavorite is "1" becomes the requested channel
		// and overrides any earlier choice; with no favourites, the earlier id stays.
		for(int i = 0; i<array_Channel.size();i++){
			if(array_Channel.get(i).IsFavorite.equals("1")){
				MyTV.playerInformation.RequestedChannelId = Integer.parseInt(array_Channel.get(i).Id);
				break;
			}
		}
		// There is no break here, so if several channels share the requested id, the URL of the
		// last one is used.
		for(int i = 0; i<array_Channel.size();i++){
			if(Integer.parseInt(array_Channel.get(i).Id) == MyTV.playerInformation.RequestedChannelId){
				strPath = array_Channel.get(i).URL;
			}
		}
		// With no matching channel the path stays empty and the player is not opened, so the click
		// has no visible effect.
		if(!strPath.equalsIgnoreCase(""))
		{
			MyTV.playerInformation.Path = strPath;
			MyTV.playerInformation.contentType = PlayerInformation.ContentType.Live;
			Intent intent = new Intent();
			intent.setClass(this, PlayerActivity.class);
			startActivity(intent);
		}
	}

	private void BindImages()
	{
		// Each image is loaded only when device info exists and its URL is non-empty;
		// ShowTempImage is turned off for both.
		if (GlobalVar.getInstance().deviceInfo != null)
		{
			if (!GlobalVar.getInstance().deviceInfo.BannerURL.equals(""))
			{
				ImageView BannerView = (ImageView)findViewById(R.id.BannerView);
				ImageHelper imageHelper = new ImageHelper(true);
				imageHelper.imageView = BannerView;
				imageHelper.ShowTempImage = false;
				imageHelper.execute(new String[]
				{
				GlobalVar.getInstance().deviceInfo.BannerURL
				});
			}
			if (!GlobalVar.getInstance().deviceInfo.WelcomeLogoURL.equals(""))
			{
				ImageView imgView = (ImageView)findViewById(R.id.imgView);
				ImageHelper imageHelper = new ImageHelper(true);
				imageHelper.imageView = imgView;
				imageHelper.ShowTempImage = false;
				imageHelper.execute(new String[]
				{
				GlobalVar.getInstance().deviceInfo.WelcomeLogoURL
				});
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean IsHandled=false;
		IsHandled = super.onKeyDown(keyCode, event);
		return IsHandled;
    }

}
