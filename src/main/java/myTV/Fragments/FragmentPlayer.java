/*
 * Plays one video source in a VideoView, picking it from the shared MyTV.playerInformation by
 * content type: the current ProgramURLs entry for Program, the current EpisodesURLs entry for
 * Episode, or Path for Live and Trailer. onCreateView requests music audio focus. When focus is
 * granted and StartImmediatly is set, it wires the VideoView and MediaController through
 * initVideoView and starts the source with ShowPlayer. onAudioFocusChange, onStop and onStart drop
 * the view reference and rebuild it. onKeyDown, taps and MediaController buttons call SwitchToNext
 * and SwitchToPrevious, which step through programs, seek episodes by 20 s or wrap around the
 * sorted live channel list. Every ShowPlayer rebinds a Timer task that, after long inactivity,
 * shows a prompt and closes the activity unless OK is pressed within Popup_timeout.
 */
package myTV.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.Request;
import myTV.Objects.Channel;
import myTV.Objects.PlayerInformation;
import myTV.Objects.PlayerSource;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

/**
 * Registers itself as the VideoView's completion, error and prepared listener and as the audio
 * focus listener, so playback events and focus changes all arrive at this one object. The
 * suppression covers the touch listener on layoutMain, which returns false and does not call
 * performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class FragmentPlayer extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener 
{
	//##################### INITIALIZATION ########################
	
	private View view;
	/**
	 * Public flags read later rather than at creation. showPlayerSlider is checked when keys or
	 * taps arrive, showPreviousNext when the neighbour labels are drawn, and showMessage by
	 * HandleMessage.
	 */
	public boolean showPlayerSlider = false;
	public boolean showPreviousNext = false;
	public boolean showMessage = false;
	/**
	 * When false, onCreateView still initialises the view but starts nothing, and onStart does not
	 * reload. AUDIOFOCUS_GAIN still loads the current item if the view reference was dropped.
	 */
	public boolean StartImmediatly = true;
	
	/**
	 * Set to null by onStop, permanent focus loss, completion of a non-program item and the end of
	 * the program list. ShowPlayer and StopPlayer use it without a null check, so initVideoView
	 * must have run since the last reset.
	 */
	private VideoView mVideoView = null;
	/**
	 * Built only while null; its player and anchor are set only at that moment.
	 */
	private MediaController mc = null;
	/**
	 * Zero-based position in ProgramURLs for Program content. VideoIndex picks the EpisodesURLs
	 * entry and no method here changes it.
	 */
	private int ProgramIndex = 0;
	private int VideoIndex = 0;
	
	Dialog InactivityAlert;
	AlertDialog.Builder InactivityBuilder;
	/**
	 * InactivityHandler moves each Timer-thread check onto the thread that created this fragment,
	 * so the dialog is built there.
	 */
	Handler InactivityHandler = new Handler();
	Handler videoProgressHandler = new Handler();
	Runnable VideoPositionThread;
	/**
	 * One Timer serves this instance. A cancelled java.util.Timer refuses new tasks with
	 * IllegalStateException, so BindInactivityTimer works only until StopTimer runs.
	 */
	Timer t = new Timer();
	TimerTask scanTask;
	/**
	 * Reset by every onKeyDown call and by OK on the inactivity prompt; the timer task measures
	 * elapsed time from it. Touches do not reset it.
	 */
	Date LastActivityDate = new Date();
	// Hides the previous/next labels of the last channel shown.
	CountDownTimer LabelsTimer;
	
	/**
	 * Fetched in onCreateView. onKeyDown, ShowPlayer, onStart and onDestroy use it directly, so
	 * they rely on onCreateView having run first.
	 */
	private AudioManager audioManager ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		//##################### ONCREATE ######################
		super.onCreate(savedInstanceState);	
		// Keeps this instance, with its indexes, flags and timers, across activity re-creation;
		// only the view is inflated again in onCreateView.
		setRetainInstance(true);
	}
	
	//####################### Alert #########################
    private Handler alerthandler = new Handler();
    /**
     * Set true when an inactivity prompt opens and false by its OK button. dismissDialog quits
     * only while it is still true.
     */
    private boolean DismissAndQuit = true;
	    
	//##################### ONCREATEVIEW #########################
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflated before the try, so a failure in any later step still returns a view.
		view = inflater.inflate(R.layout.fragmentplayer, container, false);		
		
		try
		{
			MyTV.LogInformation("Player...onCreate...Start");
			
			            
			//##################### STEP1 : SET STREAM CONTROL #################
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			
			//##################### STEP 2 : GET AUDIOFOCUS ####################
			int result = audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);	
						
			//##################### STEP 3 : IF AUDIOFOCUS GRANTED THEN SHOW PLAYER #################
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) 
			{
				// Start playback
				initVideoView();
				
				// Program content starts at ProgramIndex. That is 0 on a fresh instance but keeps
				// its value on a retained one. A content type that matches no branch starts
				// nothing.
				if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Program && StartImmediatly)
				{
					ShowPlayer(MyTV.playerInformation.ProgramURLs.get(ProgramIndex));
				}
				else if(MyTV.playerInformation.contentType == PlayerInformation.ContentType.Episode && StartImmediatly)
				{
					ShowPlayer(MyTV.playerInformation.EpisodesURLs.get(VideoIndex));
				}
				else if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Live && StartImmediatly)
				{
					ShowPlayer(MyTV.playerInformation.Path);
				}
				else if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Trailer && StartImmediatly)
				{
					ShowPlayer(MyTV.playerInformation.Path);
				}
				
			}
		
            //##################### STEP 4 : ACTIVITY DIALOG #################
			InactivityBuilder = new AlertDialog.Builder(getActivity());
			
			//##################### STEP 5 : HANDLE EVENT #################						
			HandleTouchEvent();
			
			//##################### STEP 6 : HANDLE MESSAGE #################												
			HandleMessage();
			
			MyTV.LogInformation("Player...onCreate...End");
		}
		catch(Exception ex)
		{
			// Any setup failure is only logged, and the caller still gets the inflated view,
			// possibly with no player started.
			MyTV.LogException(ex);
		}
		
		return view;		  
		
	}
	
	
	//##################### ONCOMPLETION #################
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		try
		{
			MyTV.LogInformation("Player...onCompletion..." + MyTV.playerInformation.contentType);
			
			// Programs advance to the next URL, and past the last one SwitchToNext finishes the
			// activity. Every other type drops the view reference and goes back through the
			// hosting BaseActivity.
			if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Program)
			{
				// Switch to Next Position
				SwitchToNext();
			}
			else
			{
				mVideoView = null;
				((BaseActivity)getActivity()).onBackPressed();
			}
			
		}
		catch(Exception e)
		{
			MyTV.LogException(e);
		}
	}

	//##################### ONPREPARED #################
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		// Tablets and phones poll the position so the pre-streaming overlay hides only once
		// playback has visibly moved. Other devices hide it 1 ms after preparation.
		if(GlobalVar.getInstance().IsTablet() || GlobalVar.getInstance().IsPhone())
		{			
			videoProgressHandler = new Handler();
			// videoPosition stays 0 for the whole poll, because the only assignment below stores
			// the value it already equals.
			videoPosition = 0;
			
			VideoPositionThread = new Runnable() {
			    public void run() {
			    	try
					{
			    		if (mVideoView != null)
				    	{
				    		int pos = 0;
				    		pos = mVideoView.getCurrentPosition();
				    		// Re-posts every 500 ms while the position is still 0 and the view
				    		// reports playing. Example: positions 0, 0, 480 give two re-posts, and
				    		// the third run hides the overlay and stops.
				    		if (videoPosition == pos && mVideoView.isPlaying())
				    		{
				    			videoPosition = pos;
				    		    videoProgressHandler.postDelayed(VideoPositionThread, 500);				    			
				    		}
				    		else
				    		{
				    			LinearLayout layoutPreStreaming = (LinearLayout) view.findViewById(R.id.layoutPreStreaming);
								ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
								TextView txtTile = (TextView) view.findViewById(R.id.txtTitle);
								
								imgView.setVisibility(View.GONE);
								txtTile.setVisibility(View.GONE);
								layoutPreStreaming.setVisibility(View.GONE);
				    						    			
								// Clears any queued copy of this poll so it stops here.
								videoProgressHandler.removeCallbacks(VideoPositionThread);
				    		}
				    	}
					}
					catch(Exception ex)
					{
						MyTV.LogException(ex);
					}
			    }
			};			
			
			// The first poll runs on the next pass of the handler's looper.
			videoProgressHandler.postDelayed(VideoPositionThread, 0);			
		}
		
		else
		{
			// No position check on these devices; the overlay is hidden 1 ms after preparation.
			int wait = 1;			
				
			Handler handler = new Handler(); 
			handler.postDelayed(new Runnable() { 
				public void run() { 
					LinearLayout layoutPreStreaming = (LinearLayout) view.findViewById(R.id.layoutPreStreaming);
					ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
					TextView txtTile = (TextView) view.findViewById(R.id.txtTitle);
					
					imgView.setVisibility(View.GONE);
					txtTile.setVisibility(View.GONE);
					layoutPreStreaming.setVisibility(View.GONE);
					
					MyTV.LogInformation("Player...onPrepared...End");
				} 
			}, wait);
		}
	}
	
	//##################### ONERROR #################

	@Override
	public boolean onError(MediaPlayer mplayer, int what, int extra) 
	{		
		MyTV.LogInformation("Player...OnError...Start");
		
		// The requested channel's artwork goes up full screen and playback stops first.
		// GoToChannel("0") then plays the channel whose Id is "0", if the sorted list has one;
		// otherwise it only hides the VideoView.
		ShowFullScreenImage(String.valueOf(MyTV.playerInformation.RequestedChannelId));
		GoToChannel("0");
		
		String message = "";
       
		switch (what)
		{
			case MediaPlayer.MEDIA_ERROR_UNKNOWN: message += "unknown media playback error";
				break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED: message += "server connection died";
			default:  message += "generic audio playback error";
		}
       
        message += System.getProperty("line.separator");
       
        switch (extra)
        {
            case MediaPlayer.MEDIA_ERROR_IO: message += "IO media error";
            	break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED: message += "media error, malformed";
            	break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT: message += "media timeout error";
            	break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: message += "unsupported media content";
            	break;
            default:
            	message += "unknown playback error";
       }
       
       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
       
       String Dialogmessage;
       
       // Live content gets the channel error text. Anything else, including a null type, gets the
       // video error text.
       if (MyTV.playerInformation.contentType != null && MyTV.playerInformation.contentType == PlayerInformation.ContentType.Live)
       {
    	   Dialogmessage = getResources().getString(R.string.ChannelErrorMSG);
       }
       else
       {
    	   Dialogmessage = getResources().getString(R.string.VideoErrorMSG);
       }
       
       builder.setMessage(Dialogmessage);
       
       builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
       {
    	   public void onClick(DialogInterface dialog, int id) 
    	   {
    		   
    	   }
       });
      
       builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
       {
    	   public void onCancel(DialogInterface dialog) 
    	   {
    		   
    	   }
       });
      
       builder.show();
       
       MyTV.LogInformation("Player...onError...End");
       // Returning true tells MediaPlayer the error was handled, so onCompletion is not called for
       // it.
       return true;
	}

	//##################### ONAUDIOFOCUSCHANGE #################
	
	@Override
	public void onAudioFocusChange(int focusChange) 
	{
		try
		{
			MyTV.LogInformation("Player...onAudioFocusChange...Start");
			
			switch (focusChange) 
			{
				// Permanent loss stops playback and drops the reference, so a later gain rebuilds
				// the player from the current indexes.
				case AudioManager.AUDIOFOCUS_LOSS:
						
						MyTV.LogInformation("Player...onAudioFocusChange...AUDIOFOCUS_LOSS");
		
						if (mVideoView != null && mVideoView.isPlaying())
						{
							mVideoView.stopPlayback();
						}
						
						mVideoView = null;
						
						break;
				 
				// Short loss only pauses. The view is kept, so AUDIOFOCUS_GAIN resumes it with
				// start().
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		 
						MyTV.LogInformation("Player...onAudioFocusChange...AUDIOFOCUS_LOSS_TRANSIENT");
			
						if (mVideoView != null && mVideoView.isPlaying())
						{
							mVideoView.pause();						 
						}
						
						break;
		 
		        // Ducking is handled by muting the music stream entirely; AUDIOFOCUS_GAIN unmutes
		        // it.
		        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
		        	 
		        		MyTV.LogInformation("Player...onAudioFocusChange...AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
			
		        		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE); 	          
		        		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		        		
		        		break;
		 
		        case AudioManager.AUDIOFOCUS_GAIN:
		
		        		MyTV.LogInformation("Player...onAudioFocusChange...AUDIOFOCUS_GAIN");
			
		        		// Rebuilds and reloads only when an earlier loss or onStop dropped the
		        		// view. After a transient loss the paused view is reused.
		        		if (mVideoView == null)
						{
							initVideoView();
							
							if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Program)
							{
								ShowPlayer(MyTV.playerInformation.ProgramURLs.get(ProgramIndex));
							}
							else if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Episode)
							{
								ShowPlayer(MyTV.playerInformation.EpisodesURLs.get(VideoIndex));
							}
							else if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Live)
							{
								ShowPlayer(MyTV.playerInformation.Path);
							}
							else if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Trailer)
							{
								ShowPlayer(MyTV.playerInformation.Path);
							}
						}
				         
						// initVideoView has filled mVideoView even when no content branch matched.
						// This resumes a paused view, while a rebuilt one is already started by
						// ShowPlayer.
						if (! mVideoView.isPlaying()) 
						{
							mVideoView.start();
						}
							    

						audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
					 
						// Undoes the mute from the duck case. The volume is then set to its own
						// current level, so only the flag's feedback differs.
						audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
						
						MyTV.LogInformation("Player...onAudioFocusChange...stream volume : " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));			
		
						break;
				}
			}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
	}
	
	
	//##################### POPULATE ONKEYDOWN #################
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The host forwards keys here. Every key, handled or not, counts as activity for the
		// inactivity timer. The method returns true for consumed keys and false for others or on
		// an exception.
		MyTV.LogInformation("Player...onKeyDown...Start");
		
		LastActivityDate = new Date();
		
		try
		{				
			switch (keyCode) 
			{
				// Centre and Enter open the slider only when showPlayerSlider is set, but they are
				// consumed either way.
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
						if (showPlayerSlider)
						{
							showPlayerSliderDialog(0);
						}
						
						return true;
														
				// Left and down go back; right, up and channel-up go forward. Programs change
				// index, episodes seek 20 s, and live channels wrap around the sorted list.
				case KeyEvent.KEYCODE_DPAD_LEFT:
						MyTV.LogInformation("Player...onKeyDown...KEYCODE_DPAD_LEFT");
						
						SwitchToPrevious();
						
						return true;
						
				case KeyEvent.KEYCODE_DPAD_UP:
						MyTV.LogInformation("Player...onKeyDown...KEYCODE_DPAD_UP");
						
						SwitchToNext();
						
						return true;
						
				case KeyEvent.KEYCODE_DPAD_RIGHT:
						MyTV.LogInformation("Player...onKeyDown...KEYCODE_DPAD_RIGHT");
						
						SwitchToNext();
						
						return true;
						
				case KeyEvent.KEYCODE_DPAD_DOWN:
						MyTV.LogInformation("Player...onKeyDown...KEYCODE_DPAD_DOWN");
						
						SwitchToPrevious();
						
						return true;	
				
				case KeyEvent.KEYCODE_CHANNEL_UP:
						MyTV.LogInformation("Player...onKeyDown...KEYCODE_CHANNEL_UP");
						
						SwitchToNext();
						
						return true;
											
				case KeyEvent.KEYCODE_CHANNEL_DOWN:
						
						MyTV.LogInformation("Player...onKeyDown...KEYCODE_CHANNEL_DOWN");
						
						SwitchToPrevious();
						
						return true;
														
				case KeyEvent.KEYCODE_VOLUME_UP:
																																			
						// Moves the music stream one index step; FLAG_SHOW_UI brings up the system
						// volume panel.
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, AudioManager.FLAG_SHOW_UI);
						
						MyTV.LogInformation("Player...onKeyDown...KEYCODE_VOLUME_UP...");
						
						return true;
						
				case KeyEvent.KEYCODE_VOLUME_DOWN:																		
					
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, AudioManager.FLAG_SHOW_UI);
						
						MyTV.LogInformation("Player...onKeyDown...KEYCODE_VOLUME_DOWN...");
						
						return true;
						
				case KeyEvent.KEYCODE_VOLUME_MUTE:
						MyTV.LogInformation("Player...onKeyDown...KEYCODE_VOLUME_MUTE");
						
						// MyTV.IsMute is shared, so the toggle state outlives this fragment. It is
						// separate from the mute applied when focus ducks.
						MyTV.IsMute = !MyTV.IsMute;
						
						audioManager.setStreamMute(AudioManager.STREAM_MUSIC, MyTV.IsMute);
							
						return true;
						
				default: 
					return false;
						
			}
        
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
			return false;
		}
	}
	
    //##################### ONSTOP #################
	
	@Override
	public void onStop()
	{
		// After this the view reference is null. onStart (for a player that starts by itself),
		// AUDIOFOCUS_GAIN or a new onCreateView must run before ShowPlayer or StopPlayer can be used.
		if (mVideoView != null && mVideoView.isPlaying())
		{
			mVideoView.stopPlayback();
		}
		
		mVideoView = null;
		// Stops the overlay poll from touching the view while the fragment is stopped.
		videoProgressHandler.removeCallbacks(VideoPositionThread);
		super.onStop();
	}
	
	//##################### ONSTART #################
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Back after onStop, which dropped the view reference: a player that starts by itself
		// asks for the focus again and reloads the current item, as on AUDIOFOCUS_GAIN.
		if (view != null && mVideoView == null && StartImmediatly
				&& audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
		{
			onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		}
	}
	
	//##################### ONDESTROY #################
	
	@Override
	public void onDestroy()
	{
		// The player is closed: its inactivity checks, a pending auto-quit and the audio focus go.
		StopTimer();
		alerthandler.removeCallbacksAndMessages(null);
		audioManager.abandonAudioFocus(this);
		super.onDestroy();
	}
	
	
	
	
	//######################## CUSTOM METHODES ##########################
	
	//##################### GOTO TO SPECIFIC CHANNEL #################
	public void GoToChannel(String ChannelId)
	{		
		// Hides the current view while the new channel is looked up. When the reference was
		// dropped, it is fetched again instead, so ShowPlayer has a view to use.
		if (mVideoView == null)
		{
			initVideoView();
		}
		else
		{
			mVideoView.setVisibility(View.GONE);
		}
		
		ArrayList<Channel> channels;
		
		channels = MyTV.getSortedChannels();
		
		// Ids match as strings here but are parsed as ints when stored, so a matched Id must be
		// numeric. If Ids repeat, each match plays in turn, ending on the last one.
		for (int i = 0; i < channels.size(); i++)
		{
			if (ChannelId != null && ChannelId.equals(channels.get(i).Id))
			{				
				// Must be set before ShowPlayer, which uses it to find the channel for the overlay
				// and the neighbour labels.
				MyTV.playerInformation.RequestedChannelId = Integer.parseInt(channels.get(i).Id);
				ShowPlayer(channels.get(i).URL);
			}
		}
	}
	
	/**
	 * Shows the channel's thumbnail, or its big logo when the thumbnail is empty, in fullimgView,
	 * then stops playback. The Id comparison ignores case. onError calls it with
	 * RequestedChannelId.
	 */
	public void ShowFullScreenImage(String ChannelId)
	{
		MyTV.LogInformation("Player...ShowFullScreenImage...Start");
		
		LinearLayout layoutPreStreaming = (LinearLayout) view.findViewById(R.id.layoutPreStreaming);
				
		layoutPreStreaming.setVisibility(View.GONE);
		
		//Getting ImageView component from layout.
		ImageView fullimgView = (ImageView) view.findViewById(R.id.fullimgView);
		
		if (fullimgView != null)
		{
            ArrayList<Channel> channels;
            
            channels = MyTV.getSortedChannels();
			
			for (int i = 0; i < channels.size(); i++)
			{
				if (channels.get(i).Id.equalsIgnoreCase(ChannelId))
				{
					ImageHelper imageHelper = new ImageHelper(true);
					imageHelper.imageView = fullimgView;
					String imgpath;
					
					if (!channels.get(i).thumbnail.equals(""))
					{
						imgpath = channels.get(i).thumbnail;
					}
					else
					{
						imgpath = channels.get(i).BigLogoPath;
					}
					imageHelper.execute(new String[] { imgpath });			
					fullimgView.setVisibility(View.VISIBLE);
					
				}
			}
		}
		
		// Only a view that reports playing is stopped, and the reference is kept.
		if (mVideoView != null && mVideoView.isPlaying())
		{
			mVideoView.stopPlayback();
		}
		
		MyTV.LogInformation("Player...ShowFullScreenImage...End");
	}
	
	//##################### PRIVATE METHODES #################
	private ViewGroup.LayoutParams mDefaultVideoViewSize;
	
	/**
	 * Binds the layout's VideoView and the MediaController only while their fields are null, so
	 * repeated calls change nothing already bound. ShowPlayer expects this to have run.
	 */
	private void initVideoView()
	{
		
		MyTV.LogInformation("Player...initVideoView...Start");
		
		if (mVideoView == null)
		{
			mVideoView = (VideoView) view.findViewById(R.id.myTVVideoView);
			
			// The listeners stay on the VideoView for every URI set on it later.
			mVideoView.setOnCompletionListener(this);
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnPreparedListener(this);	
			
			
			// A copy: the view's own params are the ones a tap enlarges.
			mDefaultVideoViewSize = new ViewGroup.LayoutParams(mVideoView.getLayoutParams());
			// Each tap toggles between filling the parent and the size saved above. Example: a
			// 640x360 view becomes MATCH_PARENT on one tap and 640x360 again on the next.
			mVideoView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{				      
					ViewGroup.LayoutParams lp = v.getLayoutParams();			         			
					if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) 
					{ 
						lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
						lp.height = ViewGroup.LayoutParams.MATCH_PARENT; 
					}
					else
					{
						lp.width = mDefaultVideoViewSize.width;
						lp.height = mDefaultVideoViewSize.height;
			      }
			      v.setLayoutParams(lp);
			      
			      MyTV.LogInformation("Player...onClick...onClickFinished");
			  }
			  
			});
		}
		
		if (mc == null)
		{
			// The true argument enables the controller's fast-forward and rewind buttons.
			mc = new MediaController(getActivity(), true);
			mc.setMediaPlayer(mVideoView);
			mc.setAnchorView(mVideoView);
			
			// Previous and next buttons are wired only if the content type was Program when the
			// controller was first built. setPrevNextListeners takes the next listener first, then
			// the previous one.
			if (MyTV.playerInformation.contentType != null && MyTV.playerInformation.contentType == PlayerInformation.ContentType.Program)
			{
				mc.setPrevNextListeners(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Switch to Next Position
						SwitchToNext();
					}
				}, 
				new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Switch to Previous Position
						SwitchToPrevious();
					}
				});
				
			}
		}
		
		MyTV.LogInformation("Player...initVideoView...End");	
		
	}
	
	/**
	 * Loads path into the VideoView and starts it. For Live it also shows the pre-streaming
	 * overlay with the requested channel's title and artwork, sends a watch log and redraws the
	 * neighbour labels. Non-live content gets the MediaController, and Program content also shows
	 * the overlay, which onPrepared later hides.
	 */
	private void ShowPlayer(String path)
	{
		MyTV.LogInformation("Player...ShowPlayer..." + path);
		
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
		
		mVideoView.setVideoURI(Uri.parse(path));
		
		if (MyTV.playerInformation.contentType != null && MyTV.playerInformation.contentType == PlayerInformation.ContentType.Live)
		{
			ArrayList<Channel> channels;
			
			channels = MyTV.getSortedChannels();
			
			// Parses every Id it visits as an int, so each channel in the sorted list needs a
			// numeric Id or this throws NumberFormatException.
			for (int i = 0; i < channels.size(); i++)
			{
				if (Integer.parseInt(channels.get(i).Id) == MyTV.playerInformation.RequestedChannelId)
				{
					
					Channel objchannel = channels.get(i);
										
					ImageView fullimgView = (ImageView) view.findViewById(R.id.fullimgView);
					
					if (fullimgView != null)
					{
						fullimgView.setVisibility(View.GONE);
						
					}
					
					// i is the matched channel's position in the sorted list; the labels name its
					// wrapped neighbours.
					ShowHidePreviousAndNext(i);
					
					LinearLayout layoutPreStreaming = (LinearLayout) view.findViewById(R.id.layoutPreStreaming);
					ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
			        TextView txtTile = (TextView) view.findViewById(R.id.txtTitle);
			        
			        imgView.setVisibility(View.VISIBLE);
			        txtTile.setVisibility(View.VISIBLE);
			        layoutPreStreaming.setVisibility(View.VISIBLE);
			        
			        String channeltitle;
					
			        // A non-empty title is preferred over SmallDescription.
			        if (!objchannel.title.equals(""))
					{
			        	channeltitle = objchannel.title;
					}
					else
					{
						channeltitle = objchannel.SmallDescription;			
					}
					
					txtTile.setText(channeltitle);
					
					ImageHelper imageHelper = new ImageHelper(true);
					imageHelper.imageView = imgView;
					
					String imgpath;
					
					if (!objchannel.thumbnail.equals(""))
					{
						imgpath = objchannel.thumbnail;
					}
					else
					{
						imgpath = objchannel.BigLogoPath;
					}
					
					imageHelper.execute(new String[] { imgpath });		
					
					// A watch log request goes out for each live channel shown.
					new Request().AddWatchChannelLog(objchannel.Id);
					
				}
			}
			
		}
		else
		{
			// Live streams get no controller from this method.
			mVideoView.setMediaController(mc);
			if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Program)
			{
				ShowHidePreviousAndNext(0);
							
				LinearLayout layoutPreStreaming = (LinearLayout) view.findViewById(R.id.layoutPreStreaming);
				layoutPreStreaming.setVisibility(View.VISIBLE);
			}
		}
		
		
		// Called on every ShowPlayer; each call replaces the task of the last one. StopTimer
		// cancels the Timer itself.
		BindInactivityTimer();
		mVideoView.requestFocus();
		mVideoView.start();
		// Made visible again after GoToChannel hid it.
		mVideoView.setVisibility(View.VISIBLE);
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);	
		
		MyTV.LogInformation("Player...ShowPlayer...End");
	}
	
	/**
	 * Baseline for the onPrepared position poll, reset to 0 on every prepare.
	 */
	int videoPosition = 0;
	
	private void SwitchToNext()
	{
		if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Program)
		{
			ProgramIndex = ProgramIndex + 1;
			
			// Stepping past the last entry ends the player. Example: with 3 URLs, index 2 becomes
			// 3, which equals the size, so the activity finishes instead of playing.
			if (ProgramIndex == MyTV.playerInformation.ProgramURLs.size())
			{
				mVideoView = null;
				
				getActivity().finish();
				
				return;
			}
			
			ShowPlayer(MyTV.playerInformation.ProgramURLs.get(ProgramIndex));
			
			
		}
		else if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Episode)
		{
			// Episodes jump 20000 ms forward from the current position.
			mVideoView.seekTo(mVideoView.getCurrentPosition() + 20000);
		}
		else if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Live)
		{
			ArrayList<Channel> channels;
			
			channels = MyTV.getSortedChannels();
			
			for (int i = 0; i < channels.size(); i++)
			{
				if (Integer.parseInt(channels.get(i).Id) == MyTV.playerInformation.RequestedChannelId)
				{
					int newChannelIndex;
					
					// Wraps around. Example: with 5 channels, next after index 4 is index 0.
					if (i + 1 == channels.size())
					{
						newChannelIndex = 0;									
					}
					else
					{
						newChannelIndex = i + 1;
					}
					
					GoToChannel(channels.get(newChannelIndex).Id);
					
					// Stops at the first match, so a single key press switches channels only once.
					return;
				}
			}
		}
	}
	
	private void SwitchToPrevious()
	{
		if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Program)
		{
			ProgramIndex = ProgramIndex - 1;
			
			// The program index floors at 0, so previous on the first entry reloads that same
			// entry.
			if (ProgramIndex < 0)
			{
				ProgramIndex = 0;
			}
			
			ShowPlayer(MyTV.playerInformation.ProgramURLs.get(ProgramIndex));
			
		}
		else if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Episode)
		{
			// Episodes jump 20000 ms back from the current position.
			mVideoView.seekTo(mVideoView.getCurrentPosition() - 20000);
		}
		else if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Live)
		{
			ArrayList<Channel> channels;
			
			channels = MyTV.getSortedChannels();
			
			for (int i = 0; i < channels.size(); i++)
			{
				if (Integer.parseInt(channels.get(i).Id) == MyTV.playerInformation.RequestedChannelId)
				{
					int newChannelIndex;
					
					// Wraps around. Example: previous of index 0 among 5 channels is index 4.
					if (i == 0)
					{
						newChannelIndex = channels.size() - 1;									
					}
					else
					{
						newChannelIndex = i - 1;
					}
					
					GoToChannel(channels.get(newChannelIndex).Id);
					
					return;
				}
			}
		}
	}
	
	/**
	 * The task runs on the Timer thread and posts the real check to InactivityHandler, so
	 * resources and dialogs are used on the fragment's thread.
	 */
	private void BindInactivityTimer()
	{
		MyTV.LogInformation("Player...BindTimer...Start");
		
		// Cancelling the previous task keeps a single check scheduled after repeated ShowPlayer
		// calls.
		if (scanTask != null)
			scanTask.cancel();
		scanTask = new TimerTask() 
		{
		    public void run() 
		    {		    	           
		    	InactivityHandler.post(new Runnable() 
		    	{
		    	    public void run() 
		    	    {      
		    	    				    	    	
		    	    	try
		    	    	{
		    	    		// No prompt while the current activity is finishing.
		    	    		if (! GlobalVar.getInstance().GetCurrentActivity().isFinishing())
		    	    		{		    	    		
		    	    			// Milliseconds since the last key press or OK.
		    	    			int millisec = (int) (new Date().getTime() - LastActivityDate.getTime());
		    	    		
		    	    			MyTV.LogInformation("Player...BindTimer...run..." + millisec);
		    	    			
   		    	    			// Inactivity_Timeout is 4 hours. Checks start after 1 s and repeat
   		    	    			// every 10 min, so the prompt appears between 4 h and about 4 h 10
   		    	    			// min of no keys.
   		    	    			if (millisec >= MyTV.Inactivity_Timeout)
		    	    			{
		    	    				String message = getResources().getString(R.string.PlayerInactivity);
		    	    				
		    	    				InactivityBuilder.setMessage(message);
		    					
		    	    				// OK resets the inactivity clock and clears DismissAndQuit, so
		    	    				// the pending auto-quit does nothing.
		    	    				InactivityBuilder.setPositiveButton(getString(R.string.Ok),new DialogInterface.OnClickListener() {
		    	    					public void onClick(DialogInterface dialog, int id) {
		    	    						LastActivityDate = new Date();
		    	    						DismissAndQuit = false;
		    	    					}
		    	    				  });
		    					
		    	    				// The runnable reads DismissAndQuit only when Popup_timeout
		    	    				// elapses, after the line below has set it true.
		    	    				alerthandler.postDelayed(new Runnable() {
	    
	    	    			    		@Override
	    	    			    		public void run() {
	    	    			    			dismissDialog();		
	    	    			    		}
	    	    			    	}, MyTV.Popup_timeout);			
		    	    			
		    	    				DismissAndQuit = true;
		    	    		
		    	    				// A new dialog is built from the shared builder each time,
		    	    				// carrying the OK listener just set.
		    	    				InactivityAlert = InactivityBuilder.create();
		    	    				InactivityAlert.show();
		    	    			}	    	 
		    	    		}    	    	 
		    	    	}
		    	    	catch(Exception ex)
		    	    	{
		    	    		MyTV.LogException(ex);
		    	    	}		    
		    	    }
		    	});
	    	}
	    };
		
		// First check after 1000 ms, then every Inactivity_Timeout_CHECK (10 min).
		t.schedule(scanTask, 1000, MyTV.Inactivity_Timeout_CHECK);
		
		MyTV.LogInformation("Player...BindTimer...End");
	}
	
	/**
	 * Cancels the whole Timer, not just scanTask, so no check runs again on this instance.
	 */
	private void StopTimer()
	{
		if (t != null)
		{
			MyTV.LogInformation("Player...StopTimer");
			
			t.cancel();
		}
	}
	
	/**
	 * Runs Popup_timeout after a prompt appears. If OK was not pressed, it closes the prompt,
	 * stops the checks, calls GlobalVar's BackPressed and finishes the activity.
	 */
	private void dismissDialog()
	{
		if (DismissAndQuit)
		{
			InactivityAlert.dismiss();
			StopTimer();
			
			GlobalVar.getInstance().BackPressed();	
			
			getActivity().finish();
		}
	}
	
	private void HandleTouchEvent()
	{
		// Touch Event
		
        RelativeLayout layoutMain = (RelativeLayout) view.findViewById(R.id.layoutMain);
        
        // A touch-down on layoutMain opens the slider when showPlayerSlider is set. Returning
        // false leaves the event to layoutMain's normal handling.
        layoutMain.setOnTouchListener
        (
                new View.OnTouchListener() 
                {
                    public boolean onTouch(View v, MotionEvent event) 
                    {
                    	if (event.getAction() == MotionEvent.ACTION_DOWN)
                    	{
                    		if (showPlayerSlider)
							{
								showPlayerSliderDialog(0);
							}            		
                    	}
                    	
                        return false;
                    }
                }
        );
	}
	
	/**
	 * Opens FragmentPlayerSlider over the sorted channel list for live content only. OrderType is
	 * 0 for the LiveTV source, 1 for LightTV and 2 for anything else.
	 */
	private void showPlayerSliderDialog(int type) 
    {  
    	try
    	{
    		if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Live)
	    	{
		    	// DialogFragment.show() will take care of adding the fragment
		        // in a transaction.
		        FragmentManager fm = getActivity().getSupportFragmentManager();
		
		        FragmentPlayerSlider fragmentPlayerSlider = new FragmentPlayerSlider();
		        
		        fragmentPlayerSlider.channels = MyTV.getSortedChannels();
		        
		        fragmentPlayerSlider.OrderType=(GlobalVar.getInstance().source == PlayerSource.LiveTV ? 
		        		0 : (GlobalVar.getInstance().source == PlayerSource.LightTV ? 1 : 2));
		        
		        fragmentPlayerSlider.show(fm, "fragment_edit_name");
	    	}
    	}
    	catch(Exception e)
    	{
    		MyTV.LogException(e);
    	}
    }
	
	/**
	 * With showPreviousNext off, hides both labels. For Program content it toasts the one-based
	 * position, so ProgramIndex 1 of 4 URLs shows "Episode 2 of 4". For Live it labels
	 * ChannelPosition's wrapped neighbours with their SmallDescription.
	 */
	private void ShowHidePreviousAndNext(int ChannelPosition)
	{
        TextView txtPrevious = (TextView)view. findViewById(R.id.txtPrevious);
        TextView txtNext = (TextView)view. findViewById(R.id.txtNext);
        
        if (!showPreviousNext)
        {
	        if (txtPrevious != null)
	        {
	        	txtPrevious.setVisibility(View.GONE);
	        }
	        
	        if (txtNext != null)
	        {
	        	txtNext.setVisibility(View.GONE);
	        }
        }
        else
        {
        	if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Program)
			{				
        		int PreviousPosition;
        		
        		if (ProgramIndex == 0)
        		{
        			PreviousPosition = MyTV.playerInformation.ProgramURLs.size() - 1;
        		}
        		else
        		{
        			PreviousPosition = ProgramIndex - 1;	
        		}
        		
				int NextPosition;
				
				if (ProgramIndex == MyTV.playerInformation.ProgramURLs.size() - 1  )
				{
					NextPosition = 0;
				}
				else
				{
					NextPosition = ProgramIndex + 1;	
				}
				
				String.valueOf(PreviousPosition + 1);
				String.valueOf(NextPosition + 1);
				
				Toast.makeText(getActivity(), "Episode " + String.valueOf(ProgramIndex + 1) + " of " + MyTV.playerInformation.ProgramURLs.size() , Toast.LENGTH_LONG).show();
			}
			else if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Live)
			{
				ArrayList<Channel> channels;
				
				channels = MyTV.getSortedChannels();
				
				int PreviousPosition;
				
        		// Example: with 5 channels, position 0 gives previous 4 and next 1; position 4
        		// gives previous 3 and next 0.
        		if (ChannelPosition == 0)
        		{
        			PreviousPosition = channels.size() - 1;
        		}
        		else
        		{
        			PreviousPosition = ChannelPosition - 1;	
        		}
        		
				int NextPosition;
				
				if (ChannelPosition == channels.size() - 1  )
				{
					NextPosition = 0;
				}
				else
				{
					NextPosition = ChannelPosition + 1;	
				}
				
				Channel objPreviousChannel = channels.get(PreviousPosition);
				Channel objNextChannel = channels.get(NextPosition);
				
				String strPrevious = objPreviousChannel.SmallDescription;
				String strNext = objNextChannel.SmallDescription;
								
				if (txtPrevious != null)
		        {
					txtPrevious.setText(getString(R.string.txtPrevious) + " : " + strPrevious);
					txtPrevious.setVisibility(View.VISIBLE);
		        }
		        
		        if (txtNext != null)
		        {
		        	txtNext.setText(strNext + " : " + getString(R.string.txtNext));
		        	txtNext.setVisibility(View.VISIBLE);
		        }
				
				// The neighbour labels hide 15 s after the last channel was shown. onTick has nothing
				// to do.
				if (LabelsTimer != null)
					LabelsTimer.cancel();
				LabelsTimer = new CountDownTimer(15000, 1000) {
			        public void onTick(long millisUntilFinished) 
			        {
			        	
			        }
			        public void onFinish() 
			        {
			        	if (txtPrevious != null)
				        {
				        	txtPrevious.setVisibility(View.GONE);
				        }
				        
				        if (txtNext != null)
				        {
				        	txtNext.setVisibility(View.GONE);
				        }
			        }
			    }.start();
			}	
        }        
	}
	
	/**
	 * Hides the tap hint and both labels. For live content it then shows the labels if
	 * showPreviousNext is set and the hint if showMessage is set. The hint hides after 10 s; the
	 * labels are left to the timer started by ShowHidePreviousAndNext.
	 */
	private void HandleMessage()
	{
		TextView txtPrevious = (TextView) view.findViewById(R.id.txtPrevious);
		TextView txtNext = (TextView) view.findViewById(R.id.txtNext);
		TextView txtTap = (TextView) view.findViewById(R.id.txtTap);
		
		txtTap.setVisibility(View.GONE);
		
		if (txtPrevious != null)
        {
			txtPrevious.setVisibility(View.GONE);
        }
        
        if (txtNext != null)
        {
        	txtNext.setVisibility(View.GONE);
        }
        
		if (MyTV.playerInformation.contentType == PlayerInformation.ContentType.Live)
		{
			if (txtPrevious != null && showPreviousNext)
	        {
				txtPrevious.setVisibility(View.VISIBLE);
	        }
	        
	        if (txtNext != null && showPreviousNext)
	        {
	        	txtNext.setVisibility(View.VISIBLE);
	        }
	        
	        if (txtTap != null && showMessage)
	        {
	        	txtTap.setVisibility(View.VISIBLE);
	        }
	        
	        new CountDownTimer(10000, 1000) 
	        {
		        public void onTick(long millisUntilFinished) 
		        {
		        	
		        }
		        public void onFinish() 
		        {		        	
		        	if (txtTap != null)
			        {
			        	txtTap.setVisibility(View.GONE);
			        }
		        }
		    }.start();
		}							
		else
		{
			if (txtPrevious != null)
	        {
				txtPrevious.setVisibility(View.GONE);
	        }
	        
	        if (txtNext != null)
	        {
	        	txtNext.setVisibility(View.GONE);
	        }
		}
	}
	
	/**
	 * Stop for the host. It needs a bound mVideoView, which is null after onStop, permanent focus
	 * loss or completion until it is rebuilt.
	 */
	public void StopPlayer()
	{
		mVideoView.stopPlayback();
	}	
}
