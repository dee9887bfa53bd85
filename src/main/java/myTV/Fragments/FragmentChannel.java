/*
 * Shows one channel's details in a full-screen translucent dialog and lets the user play it, share
 * it by email, add or remove it as a favorite, or sign in. The caller sets the public channel
 * field before showing the dialog; with no channel the layout is shown unbound. BindControls sets
 * every view's content and visibility from the channel's favorite flag and URL, and from the
 * device's linked and logged-in state. One click listener dispatches by view id, and the favorite
 * actions change the channel, the cached channel list and the server, then rerun BindControls.
 */
package myTV.Fragments;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.Request;
import myTV.Objects.Channel;
import myTV.Objects.PlayerInformation;
import myTV.Presentation.MyTV;
import myTV.Presentation.PlayerActivity;
import myTV.Presentation.SignIn;

import peldeNor.Android.R;

public class FragmentChannel extends DialogFragment
{	
	public Channel channel;
		
	TextView txtChannelName, txtDescription;
	
	Button btnMailtoFriend, btnAddToFavorites, btnRemoveFromFavorites, btnViewEPG, btnPlay, btnLogin;
	
	ImageView imgChannel, imgStar;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
    		super.onCreate(savedInstanceState);
            // setStyle must run before the dialog is created, which is why it sits in onCreate.
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
        catch (Exception ex)
        {
            MyTV.LogException(ex);
		}
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragmentchannel, container);
        try
        {        	
        	if( channel != null )
        	{
	        	BindLayout(view);
	        	
	        	BindControls();	        	
        	}
		}
        catch (Exception ex)
        {
            MyTV.LogException(ex);
		}

        return view;
    }	
	
	private void BindLayout(View view)
	{
		imgChannel = (ImageView)view.findViewById(R.id.imgChannel);
		
		txtChannelName = (TextView)view.findViewById(R.id.txtChannelName);
		txtDescription = (TextView)view.findViewById(R.id.txtDescription);
		
		btnMailtoFriend = (Button)view.findViewById(R.id.btnMailtoFriend);
		btnAddToFavorites = (Button)view.findViewById(R.id.btnAddToFavorites);
		btnRemoveFromFavorites = (Button)view.findViewById(R.id.btnRemoveFromFavorites);
		btnViewEPG = (Button)view.findViewById(R.id.btnViewEPG);
		btnPlay = (Button)view.findViewById(R.id.btnPlay);
		btnLogin = (Button)view.findViewById(R.id.btnLogin);
		
		imgStar = (ImageView)view.findViewById(R.id.imgStar);
		
		if( btnMailtoFriend != null )
		{
			btnMailtoFriend.setOnClickListener(onClickListener);
		}
		
		if( btnAddToFavorites != null )
		{
			btnAddToFavorites.setOnClickListener(onClickListener);
		}
		
		if( btnRemoveFromFavorites != null )
		{
			btnRemoveFromFavorites.setOnClickListener(onClickListener);
		}
		
		if( btnViewEPG != null )
		{
			btnViewEPG.setOnClickListener(onClickListener);
		}
		
		if( btnPlay != null )
		{
			btnPlay.setOnClickListener(onClickListener);
		}
		
		if( btnLogin != null )
		{
			btnLogin.setOnClickListener(onClickListener);
		}
	}
	
	private void BindControls()
	{
		if( imgChannel != null )
		{
			// The logo loads through ImageHelper.execute on the BigLogoPath, so the image appears
			// after the rest of the view.
			ImageHelper imageHelper = new ImageHelper(true);
			imageHelper.imageView = imgChannel;
			imageHelper.execute(channel.BigLogoPath);			
		}
		
		if( imgStar != null )
		{
			// Only the exact string "1" counts as favorite; "0" or any other value shows the
			// channel as not favorite.
			if( channel.IsFavorite.equals("1") )
			{
				imgStar.setVisibility(View.VISIBLE);
			}
			else
			{
				imgStar.setVisibility(View.GONE);
			}
		}
		
		if( txtChannelName != null )
		{
			txtChannelName.setText(channel.SmallDescription);
		}
		
		if( txtDescription != null )
		{
			txtDescription.setText(channel.BigDescription);
		}
		
		// These visibilities are provisional: the block below can hide the same buttons again, and
		// its settings win because they run last.
		if( channel.IsFavorite.equals("1") )
		{
			if( btnRemoveFromFavorites != null )
			{
				btnRemoveFromFavorites.setVisibility(View.VISIBLE);
			}
			
			if( btnAddToFavorites != null )
			{
				btnAddToFavorites.setVisibility(View.GONE);
			}				
		}
		else
		{ 
			if( btnRemoveFromFavorites != null )
			{
				btnRemoveFromFavorites.setVisibility(View.GONE);
			}
			
			if( btnAddToFavorites != null )
			{
				btnAddToFavorites.setVisibility(View.VISIBLE);
			}
			
		}
		
		// Example: linked and logged in with an empty URL hides add, play and login, leaving
		// remove as set above. Not linked or not logged in hides both favorite buttons, play and
		// the star, while login keeps its layout visibility.
		if( GlobalVar.getInstance().deviceInfo.IsLinked && GlobalVar.getInstance().deviceInfo.IsLoggedIn )
		{
			if( channel.URL.equals("") )
			{				
				btnAddToFavorites.setVisibility(View.GONE);
				btnPlay.setVisibility(View.GONE);

				btnLogin.setVisibility(View.GONE);
			}
			else
			{	

				btnPlay.setVisibility(View.VISIBLE);
				btnLogin.setVisibility(View.GONE);
			}
			
		}
		else
		{
			btnRemoveFromFavorites.setVisibility(View.GONE);
			btnAddToFavorites.setVisibility(View.GONE);
			btnPlay.setVisibility(View.GONE);
			imgStar.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				switch(v.getId())
				{
					case R.id.btnPlay:
						PlayChannel();
						break;
					case R.id.btnMailtoFriend:
						SendToFriend();
						break;			
					case R.id.btnAddToFavorites:
						// The local flag changes first so that BindControls at the end swaps the
						// add button for the remove button. The cached list and the server request
						// are updated in between.
						channel.IsFavorite = "1";
						UpdateChannel(channel.Id, "1");	
						new Request().AddToMyChannels(GlobalVar.getInstance().GetMemberId(), channel.Id, GlobalVar.getInstance().channelPosition);						
						BindControls();
						break;
					case R.id.btnRemoveFromFavorites:
						channel.IsFavorite = "0";
						UpdateChannel(channel.Id, "0");
						
						new Request().DeleteFromMyChannels(GlobalVar.getInstance().GetMemberId(), channel.Id, GlobalVar.getInstance().channelPosition);
						BindControls();						
						break;
					case R.id.btnLogin:
						// The dialog closes before the sign-in screen opens, so returning from it
						// does not show this dialog again.
						dismiss();
						Intent intent = new Intent();
						intent.setClass(getActivity(), SignIn.class);
						startActivity(intent);						
						break;					
				}
			}
			catch (Exception ex)
			{
				MyTV.LogException(ex);
			}
		}
	};
	
	private void PlayChannel()
	{
		// Player settings go into the shared MyTV.playerInformation, not the intent, before
		// PlayerActivity starts. A non-numeric Id throws here, before Path or contentType change,
		// and the click listener logs the error.
		MyTV.playerInformation.RequestedChannelId = Integer.parseInt(channel.Id);
		MyTV.playerInformation.Path = channel.URL;
		MyTV.playerInformation.contentType = PlayerInformation.ContentType.Live;
		
		Intent intent = new Intent();
		intent.setClass(getActivity(), PlayerActivity.class);
		startActivity(intent);
	}
	
	private void SendToFriend()
	{
		try
		{
	        Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        String subject = "You may like to watch " + channel.SmallDescription + "  on PeldeNor";
	        
	        StringBuilder body = new StringBuilder();
	        body.append("myTV");
	        body.append('\n').append('\n');
	        body.append(channel.SmallDescription).append('\n').append('\n');
	        body.append(channel.BigDescription).append('\n').append('\n');
	        
	        // The message/rfc822 type limits the chooser to email apps. An empty recipient leaves
	        // the address for the user to fill in. The body reads "myTV", a blank line, the short
	        // description, a blank line, then the long description.
	        sendIntent.setType("message/rfc822");
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
	        sendIntent.putExtra(Intent.EXTRA_TEXT, body.toString());
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	        
	        // If no app can take the intent, startActivity throws and the catch below logs it.
	        getActivity().startActivity(sendIntent);
		}
        catch(Exception ex)
        {
        	MyTV.LogException(ex);
        }		
	}
	
	// Keeps the cached channel list in step with the changed favorite flag
	private void UpdateChannel(String ChannelId, String IsFavorite)
	{
		// A null cache is skipped. The search is linear and stops at the first entry whose Id
		// matches, so any later duplicates keep their old flag.
		if( MyTV.array_Channel != null )
		{
			for(int j = 0 ; j < MyTV.array_Channel.size() ; j++)
			{
				if( MyTV.array_Channel.get(j).Id.equals(ChannelId) )
				{
					MyTV.array_Channel.get(j).IsFavorite = IsFavorite;
					break;
				}
			}
		} 
	}
}
