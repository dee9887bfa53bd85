/*
 * Plays video in a VideoView, picking its source from the intent's "type" extra: a list of program
 * URLs, a list of episode URLs, or one channel or trailer path. onCreate reads the extras and asks
 * for audio focus, and it starts the first item only when focus is granted. ShowPlayer sets the
 * URI; for channels it also shows an overlay with the title and image, which onPrepared hides.
 * Keys, completion and HandleResponse drive SwitchToNext, SwitchToPrevious and GoToChannel, which
 * move list indices or wrap around the sorted channel list. A Timer compares LastActivityDate with
 * a timeout and shows a prompt that closes the player unless confirmed, and onDestroy cancels the
 * timers, posted callbacks and audio focus.
 */
package myTV.Presentation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import myTV.Fragments.FragmentPlayerSlider;
import myTV.Framework.BaseActivity;
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.Request;
import myTV.Objects.Channel;
import myTV.Objects.PlayerSource;

import peldeNor.Android.R;

public class Player extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {
	
	/**
	 * Null until initVideoView runs, and set back to null on completion, on permanent focus loss,
	 * on back and before finishing at the end of a list. initVideoView wires listeners only while
	 * this is null.
	 */
	private VideoView mVideoView = null;
	MediaController mc = null;

	/**
	 * ProgramIndex indexes ProgramURLs and VideoIndex indexes EpisodesURLs; the switch methods
	 * keep them between 0 and size - 1, finishing the activity instead when SwitchToNext reaches
	 * size.
	 */
	int ProgramIndex = 0;
	int VideoIndex = 0;
	private String strType;
	private ArrayList<String> ProgramURLs;
	private ArrayList<String> EpisodesURLs;
	AudioManager audioManager;

	String path;
	private ViewGroup.LayoutParams mDefaultVideoViewSize;

	/********** For Inactivity Handling *********/
	final Handler handler = new Handler();
	Timer t = new Timer();
	/**
	 * Key presses and the OK button of the inactivity prompt reset this; BindTimer's task measures
	 * the idle time from it.
	 */
	Date LastActivityDate = new Date();
	TimerTask scanTask;

	Dialog InactivityAlert;
	AlertDialog.Builder InactivityBuilder;
	private Handler alerthandler = new Handler();
	/**
	 * Set to true each time the inactivity prompt is shown. OK sets it to false, so the delayed
	 * dismissDialog then leaves the player open.
	 */
	private boolean DismissAndQuit = true;
	/********************************************/

	// Hides the previous/next labels of the last channel shown.
	CountDownTimer LabelsTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.player);

			Intent intent = getIntent();
			path = intent.getStringExtra("path");
			strType = intent.getStringExtra("type");
			ProgramURLs = intent.getStringArrayListExtra("ProgramURLs");
			EpisodesURLs = intent.getStringArrayListExtra("EpisodesURLs");

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Sets the music stream to its current level, so the level stays the same;
			// FLAG_PLAY_SOUND goes with the call.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC),
					AudioManager.FLAG_PLAY_SOUND);

			// Playback starts here only when focus is granted. onAudioFocusChange runs the same
			// start on AUDIOFOCUS_GAIN when the view reference is null.
			int result = audioManager.requestAudioFocus(this,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

			MyTV.LogInformation("Player...onCreate...requestAudioFocus : Result = "
					+ result);

			if (result == AudioManager.AUDIOFOCUS_GAIN) {
				initVideoView();

				// Types are matched ignoring case. A type outside these four plays nothing, though
				// the timer and labels are still set up below.
				if (strType.equalsIgnoreCase("program")) {
					ShowPlayer(ProgramURLs.get(ProgramIndex));
				} else if (strType.equalsIgnoreCase("episode")) {
					ShowPlayer(EpisodesURLs.get(VideoIndex));
				} else if (strType.equalsIgnoreCase("channel")) {
					ShowPlayer(path);
				} else if (strType.equalsIgnoreCase("Trailer")) {
					ShowPlayer(path);
				}

			}

			// One builder serves every inactivity prompt; BindTimer's task sets its message and
			// button again each time it fires.
			InactivityBuilder = new AlertDialog.Builder(this);
			HandleMessage();
			BindTimer();
		} catch (Exception ex) {
			MyTV.LogException(ex);
		}

	}

	/**
	 * findViewById returns the view from the player layout. After mVideoView was nulled, a later
	 * call therefore wires the listeners and default size onto that same view again.
	 */
	public void initVideoView() {
		if (mVideoView == null) {
			mVideoView = (VideoView) findViewById(R.id.myTVVideoView);
			mVideoView.setOnCompletionListener(this);
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnPreparedListener(this);
			// A copy: the view's own params are the ones a tap enlarges.
			mDefaultVideoViewSize = new ViewGroup.LayoutParams(mVideoView.getLayoutParams());
			// Tapping the video toggles between full screen and the default size
			mVideoView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					// Example: if the layout gives 320x240, the first tap sets both sides to
					// FILL_PARENT and the second tap restores 320x240 from the saved copy.
					if (lp.width != ViewGroup.LayoutParams.FILL_PARENT) {
						lp.width = ViewGroup.LayoutParams.FILL_PARENT;
						lp.height = ViewGroup.LayoutParams.FILL_PARENT;
					} else {
						lp.width = mDefaultVideoViewSize.width;
						lp.height = mDefaultVideoViewSize.height;
					}
					v.setLayoutParams(lp);
					MyTV.LogInformation("Player...onClick...onClickFinished");
				}
			});
		}
		
		
		
		
		MyTV.LogInformation("Player...initVideoView");
	}

	/**
	 * Only program lists move on to the next URL (SwitchToNext finishes after the last one);
	 * episodes, channels and trailers close the player when a stream ends.
	 */
	public void onCompletion(MediaPlayer mp) {
		try {
			MyTV.LogInformation("Player...onCompletion..." + strType);

			if (strType.equalsIgnoreCase("program")) {
				SwitchToNext();
			} else {
				mVideoView = null;
				finish();

			}
		} catch (Exception e) {
			MyTV.LogException(e);
		}

	}

	/**
	 * Position sampled on the previous tablet poll; the overlay is hidden once a new sample
	 * differs from it.
	 */
	int videoPosition = 0;
	Runnable VideoPositionThread;

	public void onPrepared(MediaPlayer mp) {
		MyTV.LogInformation("Player...onPrepared...PreparedStart");
		
		// On tablets the pre-streaming overlay is polled every 500 ms. It is hidden once the
		// position moves between two samples or playback is not running. The runnable re-posts
		// itself on every pass, on the activity's handler: a new stream's poll replaces the last
		// one's, and onDestroy ends it.
		if (GlobalVar.getInstance().IsTablet()) {
			videoPosition = 0;
			handler.removeCallbacks(VideoPositionThread);
			VideoPositionThread = new Runnable() {

				public void run() {
					int pos = 0;
					try {
						if(mVideoView != null)
						{

							pos = mVideoView.getCurrentPosition();
							
							// Example: samples of 0 ms and then 1200 ms differ, so the overlay
							// hides. An overlay shown while the player is paused or not yet
							// playing hides on the next pass.
							if (videoPosition != pos || !mVideoView.isPlaying()) {
								final LinearLayout layoutPreStreaming = (LinearLayout) findViewById(R.id.layoutPreStreaming);
								ImageView imgView = (ImageView) findViewById(R.id.imgView);
								TextView txtTile = (TextView) findViewById(R.id.txtTitle);
								imgView.setVisibility(View.GONE);
								txtTile.setVisibility(View.GONE);
								layoutPreStreaming.setVisibility(View.GONE);
							}
						}
						videoPosition = pos;

						// Run this method every half second
						handler.postDelayed(VideoPositionThread, 500);
						MyTV.LogInformation("Player...onPrepared...PreparedFinish");

					} catch (Exception e) {
						MyTV.LogException(e);
					}
				}
			};

			// start the handler
			handler.postDelayed(VideoPositionThread, 0);
		} else {
			// On phones the overlay is hidden 1 ms after preparation, through a new local Handler
			// rather than the field.
			int WaitTime = 1;
			
				
				Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                             public void run() {
                            	 final LinearLayout layoutPreStreaming = (LinearLayout) findViewById(R.id.layoutPreStreaming);
     						ImageView imgView = (ImageView) findViewById(R.id.imgView);
     						TextView txtTile = (TextView) findViewById(R.id.txtTitle);
     						imgView.setVisibility(View.GONE);
     						txtTile.setVisibility(View.GONE);
     						layoutPreStreaming.setVisibility(View.GONE);
     						 MyTV.LogInformation("Player...onPrepared...PreparedFinish");
                            	 
                               }
                      }, WaitTime);
		
		}
	}

	/**
	 * Returning true marks the error as handled, so the VideoView does not go on to call
	 * onCompletion. Both dialog buttons only close the dialog, and the player stays open.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		MyTV.LogInformation("IO Error e=" + what + " x=" + extra);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String Msg = "";
		if (strType != null && strType.equalsIgnoreCase("channel")) {
			Msg = getResources().getString(R.string.ChannelErrorMSG);

		} else {
			Msg = getResources().getString(R.string.VideoErrorMSG);

		}
		builder.setMessage(Msg);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.show();
		return true;
	}

	/**
	 * Every key, handled or not, first goes to the base class and resets the inactivity clock. Up,
	 * right and channel-up go to the next item; down, left and channel-down go to the previous
	 * one; center and enter open the channel slider.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		MyTV.LogInformation("Player...onKeyDown...Start");
		LastActivityDate = new Date();
		try {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				MyTV.LogInformation("Player...onKeyDown...KEYCODE_DPAD_UP");
				SwitchToNext();

				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				MyTV.LogInformation("Player...onKeyDown...KEYCODE_DPAD_DOWN");
				SwitchToPrevious();

				break;

			case KeyEvent.KEYCODE_BACK:
				// This calls the base class's onBackPressed directly, so the stop steps in this
				// class's override do not run on this path.
				super.onBackPressed();
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
				showPlayerSliderDialog(0);

				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				MyTV.LogInformation("Player...onKeyDown...KEYCODE_DPAD_LEFT");
				SwitchToPrevious();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				MyTV.LogInformation("Player...onKeyDown...KEYCODE_DPAD_RIGHT");
				SwitchToNext();
				break;
			case KeyEvent.KEYCODE_CHANNEL_UP:
				MyTV.LogInformation("Player...onKeyDown...KEYCODE_CHANNEL_UP");
				SwitchToNext();
				break;
			case KeyEvent.KEYCODE_CHANNEL_DOWN:
				MyTV.LogInformation("Player...onKeyDown...KEYCODE_CHANNEL_DOWN");
				SwitchToPrevious();
				break;

			case KeyEvent.KEYCODE_VOLUME_MUTE:
				MyTV.LogInformation("Player...onKeyDown...KEYCODE_VOLUME_MUTE");
				// MyTV.IsMute is shared state, so a toggle here persists across players.
				MyTV.IsMute = !MyTV.IsMute;
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
						MyTV.IsMute);
				break;

			case KeyEvent.KEYCODE_VOLUME_UP:
				// The volume step is max(maximum / 30, 1): a maximum of 15 gives 15/30 = 0, raised
				// to 1, while a maximum of 100 gives 3. FLAG_SHOW_UI displays the system volume
				// bar.
				audioManager
						.setStreamVolume(
								AudioManager.STREAM_MUSIC,
								audioManager
										.getStreamVolume(AudioManager.STREAM_MUSIC)
										+ Math.max(audioManager
												.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 30, 1),
								AudioManager.FLAG_SHOW_UI);
				MyTV.LogInformation("Player...onKeyDown...KEYCODE_VOLUME_UP...");
				break;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audioManager
						.setStreamVolume(
								AudioManager.STREAM_MUSIC,
								audioManager
										.getStreamVolume(AudioManager.STREAM_MUSIC)
										- Math.max(audioManager
												.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 30, 1),
								AudioManager.FLAG_SHOW_UI);
				MyTV.LogInformation("Player...onKeyDown...KEYCODE_VOLUME_DOWN...");
				break;

			case KeyEvent.KEYCODE_ENTER:
				showPlayerSliderDialog(0);
				break;
			default:
				// Unhandled keys return false; INFO is not passed to the base class again.
				if (keyCode != KeyEvent.KEYCODE_INFO) {
					super.onKeyDown(keyCode, event);
				}
				return false;
			}
			return true;
		} catch (Exception e) {
			MyTV.LogException(e);
		}
		return false;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		try {
			MyTV.LogInformation("Player...onAudioFocusChange...Start");
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				MyTV.LogInformation("Player...onAudioFocusChange...AUDIOFOCUS_GAIN");
				// After a permanent loss the current item restarts from its beginning. Unlike
				// onCreate, every type other than program and episode plays path here.
				if (mVideoView == null) {
					initVideoView();

					if (strType.equalsIgnoreCase("program")) {
						ShowPlayer(ProgramURLs.get(ProgramIndex));
					} else if (strType.equalsIgnoreCase("episode")) {
						ShowPlayer(EpisodesURLs.get(VideoIndex));
					} else {
						ShowPlayer(path);
					}
				}
				// Resumes playback that was paused by a transient loss.
				if (mVideoView.isPlaying() == false)
					mVideoView.start();
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC),
						AudioManager.FLAG_PLAY_SOUND);

				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				MyTV.LogInformation("Player...onAudioFocusChange...AUDIOFOCUS_LOSS");
				if (mVideoView != null && mVideoView.isPlaying() == true)
					mVideoView.stopPlayback();
				// After permanent focus loss the view reference is dropped, so a later
				// AUDIOFOCUS_GAIN re-runs initVideoView and restarts from the current list index,
				// channel or trailer.
				mVideoView = null;
				// Lose audio focus for an unbounded amount of time: stop playback and
				// release the video view

				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				MyTV.LogInformation("Player...onAudioFocusChange...AUDIOFOCUS_LOSS_TRANSIENT");
				if (mVideoView != null) {
					if (mVideoView.isPlaying() == true)
						mVideoView.pause();
				}

				// Lost audio focus, but will gain it back (shortly): pause playback
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				MyTV.LogInformation("Player...onAudioFocusChange...AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				// Ducking is handled by setting the volume to its current level, which leaves it
				// unchanged.
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC),
						AudioManager.FLAG_PLAY_SOUND);
				break;
			}
		} catch (Exception ex) {
			MyTV.LogException(ex);
		}
	}

	/**
	 * Only channel, program and episode types leave through the base class. Every type then stops
	 * playback, drops the view and cancels the inactivity timer.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (strType.equalsIgnoreCase("channel")) {
				super.onBackPressed();
			} else if (strType.equalsIgnoreCase("program")) {
				super.onBackPressed();
			} else if (strType.equalsIgnoreCase("episode")) {
				super.onBackPressed();
			}
			if (mVideoView != null && mVideoView.isPlaying() == true)
				mVideoView.stopPlayback();
			mVideoView = null;
			StopTimer();
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	}

	/**
	 * For channels this looks up MyTV.playerInformation.RequestedChannelId in the sorted list, so
	 * callers set that id first. Each matching entry refreshes the labels, shows the overlay and
	 * logs a watch request. The loop does not stop at the first match, and an Id that is not an
	 * integer throws NumberFormatException.
	 */
	private void ShowPlayer(String path) {
		MyTV.LogInformation("Player...ShowPlayer..." + path);
		mVideoView.setVideoURI(Uri.parse(path));

		if (strType != null && strType.equalsIgnoreCase("channel")) {
			ArrayList<Channel> channels = MyTV.getSortedChannels();
			for (int i = 0; i < channels.size(); i++) {
				if (Integer.parseInt(channels.get(i).Id) == MyTV.playerInformation.RequestedChannelId) {
					Channel objchannel = channels.get(i);
					
					{
						ShowHidePreviousAndNext(i);
						
									final LinearLayout layoutPreStreaming = (LinearLayout) findViewById(R.id.layoutPreStreaming);
									ImageView imgView = (ImageView) findViewById(R.id.imgView);
									TextView txtTile = (TextView) findViewById(R.id.txtTitle);
									imgView.setVisibility(View.VISIBLE);
									txtTile.setVisibility(View.VISIBLE);
									layoutPreStreaming.setVisibility(View.VISIBLE);
									
									String channeltitle = "";
									// An empty title falls back to SmallDescription, and an empty
									// thumbnail falls back to BigLogoPath.
									if (!objchannel.title.equals(""))
										channeltitle = objchannel.title;
									else
										channeltitle = objchannel.SmallDescription;

									txtTile.setText(channeltitle);

									ImageHelper imageHelper = new ImageHelper(true);
									imageHelper.imageView = imgView;
									String imgpath = "";
									if (!objchannel.thumbnail.equals(""))
										imgpath = objchannel.thumbnail;
									else
										imgpath = objchannel.BigLogoPath;
									imageHelper.execute(imgpath);
						
					}

					
					Request req = new Request();
					req.AddWatchChannelLog(objchannel.Id);
				}
			}
		} else {

			{
				// Only non-channel types get a seek bar; a new controller is anchored to the view
				// on every call.
				mc = new MediaController(this, true);
				mc.setMediaPlayer(mVideoView);

				mc.setAnchorView(mVideoView);

				 mVideoView.setMediaController(mc);
			}
		}
		// Start runs right after setVideoURI; onPrepared then hides the overlay once the stream is
		// ready.
		mVideoView.requestFocus();
		mVideoView.start();
		mVideoView.setVisibility(View.VISIBLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		MyTV.LogInformation("Player...ShowPlayer...End");
	}

	/**
	 * Example: with 3 program URLs and ProgramIndex at 2, the index becomes 3, which equals size,
	 * so the player finishes. Channels wrap: at position 4 of 5 the next one is position 0. If the
	 * requested id is not in the list, nothing happens.
	 */
	private void SwitchToNext() {
		if (strType.equalsIgnoreCase("program")) {
			ProgramIndex = ProgramIndex + 1;
			if (ProgramIndex == ProgramURLs.size()) {
				mVideoView = null;
				finish();
				return;
			}
			ShowPlayer(ProgramURLs.get(ProgramIndex));
		} else if (strType.equalsIgnoreCase("Episode")) {
			VideoIndex = VideoIndex + 1;
			if (VideoIndex == EpisodesURLs.size()) {
				mVideoView = null;
				finish();
				return;
			}
			ShowPlayer(EpisodesURLs.get(VideoIndex));
		} else if (strType.equalsIgnoreCase("channel")) {

			ArrayList<Channel> channels = MyTV.getSortedChannels();
			for (int i = 0; i < channels.size(); i++) {
				if (Integer.parseInt(channels.get(i).Id) == MyTV.playerInformation.RequestedChannelId) {

					int newChannelIndex;
					if (i + 1 == channels.size()) {
						newChannelIndex = 0;

					} else {
						newChannelIndex = i + 1;
					}
					GoToChannel(channels.get(newChannelIndex).Id);
					return;
				}
			}

		}
	}

	/**
	 * Lists stop at the first item, so going back from index 0 replays item 0. Channels wrap:
	 * going back from position 0 of 5 gives position 4.
	 */
	private void SwitchToPrevious() {
		if (strType.equalsIgnoreCase("program")) {
			ProgramIndex = ProgramIndex - 1;
			if (ProgramIndex < 0) {
				ProgramIndex = 0;
			}
			ShowPlayer(ProgramURLs.get(ProgramIndex));
		} else if (strType.equalsIgnoreCase("episode")) {
			VideoIndex = VideoIndex - 1;
			if (VideoIndex < 0) {
				VideoIndex = 0;
			}
			ShowPlayer(EpisodesURLs.get(VideoIndex));
		} else if (strType.equalsIgnoreCase("channel")) {

			ArrayList<Channel> channels = MyTV.getSortedChannels();
			for (int i = 0; i < channels.size(); i++) {
				if (Integer.parseInt(channels.get(i).Id) == MyTV.playerInformation.RequestedChannelId) {

					int newChannelIndex;
					if (i == 0) {
						newChannelIndex = channels.size() - 1;
					} else {
						newChannelIndex = i - 1;
					}
					GoToChannel(channels.get(newChannelIndex).Id);
					return;
				}
			}

		}
	}

	@Override
	public void HandleResponse(String Action, String Response) {
		try {

			MyTV.LogInformation("Player...HandleResponse..." + Action);
			if (Action.equals("WatchChannel")) {
				if (Response != null) {
					Common com = new Common();
					String status = com.GetValueFromXML(Response, "status", "");
					if (status.equals("success")) {
						String Path = com.GetValueFromXML(Response, "URL", "");
						ShowPlayer(Path);
					}
				}

			}
		} catch (Exception ex) {
			MyTV.LogException(ex);
		}

	}

	private void BindTimer() {
		MyTV.LogInformation("Player...BindTimer");
		// TimerTask runs on the Timer's own thread, so the work is posted to handler to reach the
		// UI thread, where dialogs and views may be used.
		scanTask = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						try {
							if (isFinishing() == false) {
								MyTV.LogInformation("Player...BindTimer...run");

								Date currentDate = new Date();
								// The elapsed time is cast to int, which holds up to about 24.8
								// days of milliseconds.
								int millisec = (int) (currentDate.getTime() - LastActivityDate
										.getTime());

								MyTV.LogInformation("Player...BindTimer...run..."
										+ millisec);

								// Inactivity_Timeout is 14,400,000 ms, or four hours. The task runs
								// every ten minutes, so the prompt appears between 4:00 and 4:10
								// after the last key press.
								if (millisec >= MyTV.Inactivity_Timeout) {
									// Show Dialog
									String Inactivity_Message = getResources().getString(
											R.string.PlayerInactivity);

									InactivityBuilder.setMessage(Inactivity_Message);

									// OK button
									InactivityBuilder
											.setPositiveButton(
													getString(R.string.Ok),
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog, int id) {

															LastActivityDate = new Date();
															DismissAndQuit = false;

														}
													});
									// After MyTV.Popup_timeout the prompt closes and the player
									// quits, unless OK has cleared DismissAndQuit by then.
									alerthandler.postDelayed(new Runnable() {
										public void run() {
											dismissDialog();

										}
									}, MyTV.Popup_timeout);
									DismissAndQuit = true;
									InactivityAlert = InactivityBuilder.create();
									InactivityAlert.show();

								}
							}
						} catch (Exception ex) {

							MyTV.LogException(ex);
						}
					}
				});
			}
		};
		// public void schedule (TimerTask task, long delay, long period)
		// Schedule a task for repeated fixed-delay execution after a specific
		// delay has passed.
		// task the task to schedule.
		// delay amount of time in milliseconds before first execution.
		// period amount of time in milliseconds between subsequent executions.
		t.schedule(scanTask, 1000, MyTV.Inactivity_Timeout_CHECK);
	}

	/**
	 * Timer.cancel drops all of its scheduled tasks, and a cancelled Timer cannot schedule tasks
	 * again, so inactivity checks end for this activity.
	 */
	private void StopTimer() {
		if (t != null) {
			MyTV.LogInformation("Player...StopTimer");
			t.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// The player is closed: its inactivity checks, a pending auto-quit, the tablet poll and the
		// audio focus go.
		StopTimer();
		alerthandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		audioManager.abandonAudioFocus(this);
		super.onDestroy();
	}

	/**
	 * The GlobalVar back step runs before finish, and only while the prompt is unconfirmed.
	 */
	private void dismissDialog() {
		if (DismissAndQuit) {
			InactivityAlert.dismiss();
			StopTimer();
			GlobalVar.getInstance().BackPressed();
			finish();
		}
	}

	/**
	 * The activity receives only touches that no view consumes. Each press opens a new slider on
	 * channel playback.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			showPlayerSliderDialog(0);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Slider order follows the player source: 0 for LiveTV, 1 for LightTV and 2 for any other
	 * source. A new fragment is shown on every call.
	 */
	private void showPlayerSliderDialog(int type) {
		try {
			if (strType.equalsIgnoreCase("channel")) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentPlayerSlider fragmentPlayerSlider = new FragmentPlayerSlider();
				fragmentPlayerSlider.channels = MyTV.getSortedChannels();
				fragmentPlayerSlider.OrderType = (GlobalVar.getInstance().source == PlayerSource.LiveTV) ? 0
						: (GlobalVar.getInstance().source == PlayerSource.LightTV) ? 1
								: 2;
				fragmentPlayerSlider.show(fm, "fragment_edit_name");
			}
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	}
	
	/**
	 * Phones only. Neighbours wrap around the sorted list: at position 0 of 5 the labels show
	 * positions 4 and 1, and with a single channel both show position 0.
	 */
	private void ShowHidePreviousAndNext(int ChannelPosition)
	{
		final TextView txtPrevious = (TextView) findViewById(R.id.txtPrevious);
		final TextView txtNext = (TextView) findViewById(R.id.txtNext);
		
		if(!GlobalVar.getInstance().IsTablet())
		{
			ArrayList<Channel> channels = MyTV.getSortedChannels();
			int PreviousPosition;
			int NextPosition;
			if (ChannelPosition == 0) 
			{
				PreviousPosition = channels.size() - 1;
			} else 
			{
				PreviousPosition = ChannelPosition - 1;
			}
			
			if (ChannelPosition == channels.size() - 1) 
			{
				NextPosition = 0;
			} else 
			{
				NextPosition = ChannelPosition + 1;
			}
			Channel objPreviousChannel = channels.get(PreviousPosition);
			Channel objNextChannel = channels.get(NextPosition);
			
			txtPrevious.setText(getString(R.string.txtPrevious)+ " : "+objPreviousChannel.SmallDescription);
			txtNext.setText(objNextChannel.SmallDescription + " : " +getString(R.string.txtNext) );
			txtPrevious.setVisibility(View.VISIBLE);
			txtNext.setVisibility(View.VISIBLE);

			// The previous/next labels hide 15 s after the last channel was shown. Ticks are ignored.
			if (LabelsTimer != null)
				LabelsTimer.cancel();
			LabelsTimer = new CountDownTimer(15000, 1000) {

				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					txtPrevious.setVisibility(View.GONE);
					txtNext.setVisibility(View.GONE);

				}
			}.start();
		}
	}

	
	/**
	 * The view is hidden while switching, and ShowPlayer makes it visible again.
	 * RequestedChannelId is updated first so that ShowPlayer and the switch methods find the new
	 * channel; a null id matches nothing.
	 */
	public void GoToChannel(String ChannelId) {
		if (mVideoView != null)
			mVideoView.setVisibility(View.GONE);
		ArrayList<Channel> channels = MyTV.getSortedChannels();
		for (int i = 0; i < channels.size(); i++) {
			if (ChannelId != null && ChannelId.equals(channels.get(i).Id)) {
				MyTV.playerInformation.RequestedChannelId = Integer.parseInt(channels.get(i).Id);
				path = channels.get(i).URL;
				ShowPlayer(path);
			}
		}

	}
	
	/**
	 * Called once from onCreate. For channels it shows the previous/next labels and the tap hint,
	 * and the hint hides after 10 s. Other types hide the labels.
	 */
	private void HandleMessage()
	{
		final TextView txtPrevious = (TextView)findViewById(R.id.txtPrevious);
	    final TextView txtNext = (TextView)findViewById(R.id.txtNext);
	    final TextView txtTap = (TextView)findViewById(R.id.txtTap);
	    txtTap.setVisibility(View.GONE);
	    if(strType.equalsIgnoreCase("channel"))
	    {
	    	 if(txtPrevious !=null)
	    	 {
	    		 txtPrevious.setVisibility(View.VISIBLE);
	    	 }
	    	 
	    	 if(txtNext !=null)
	    	 {
	    		 txtNext.setVisibility(View.VISIBLE);
	    	 }
	    	 txtTap.setVisibility(View.VISIBLE);
	    	
	    	 new CountDownTimer(10000, 1000) {

					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						txtTap.setVisibility(View.GONE);
						
					}
				}.start();
	    }
	    else
	    {
	    	if(txtPrevious !=null)
	    	{
	    		txtPrevious.setVisibility(View.GONE);
	    	} 
	    	
		if(txtNext !=null)
		{
		    txtNext.setVisibility(View.GONE);
		} 
		    
	    }
	    
	   
	  
	    
	}
}
