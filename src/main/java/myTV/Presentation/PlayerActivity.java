/*
 * Hosts the full-screen player fragment and, on phones, polls the server once a minute to check
 * that the device is still logged in. onCreate builds the fragment with flags chosen from the
 * device type and content type, then starts the poll. The timer thread posts each check to
 * LoginHandler, so the request is made on the thread that created the activity. HandleResponse
 * reads the login answer; on a logged-out result it stops the timer and the player and shows a
 * dialog whose OK button opens Main. Channel changes and key presses are passed to the fragment.
 */
package myTV.Presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

import myTV.Fragments.FragmentPlayer;
import myTV.Framework.BaseActivity;
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Objects.PlayerInformation;

import peldeNor.Android.R;

public class PlayerActivity extends BaseActivity {
	FragmentPlayer fragmentPlayer;
	TimerTask loginTask;
	Handler LoginHandler=new Handler();
	Timer loginTimer = new Timer();
	/**
	 * Milliseconds between login checks; BindLoginTimer runs the first check 1000 ms after
	 * binding, then one every 60000 ms.
	 */
	int Login_Interval_CHECK = 60000;
	/**
	 * Starts true, so playback is allowed until a check reports otherwise.
	 */
	boolean IsLoggedIn=true;	

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{
			MyTV.LogInformation("PlayerActivity...onCreate...Start");
			setContentView(R.layout.playernew);
			// Must run first, because HandleResponse, GoToChannel and onKeyDown all use
			// fragmentPlayer.
			AddFragmentlayer();	
			// Login polling is started only on phones; other devices send no IsDeviceLoggedIn
			// check from here.
			if (GlobalVar.getInstance().IsPhone()) 
			{
			BindLoginTimer();
			}			
			MyTV.LogInformation("PlayerActivity...onCreate...end");
			
		}
		catch(Exception ex)
		{
			MyTV.LogException(ex);
		}
		
	}
	@Override 
	public void HandleResponse(String Action,String Response)
	{
		try
		{
			MyTV.LogInformation("Player...HandleResponse..."+ Action);
			if (Action.equals("WatchChannel"))
			{
				GoToChannel(Response);
			}
			else if (Action.equalsIgnoreCase("IsDeviceLoggedIn"))
			{
			
			// A null or empty response counts as logged out. Otherwise the IsLoggedIn element
			// decides, and a missing element defaults to 0, so only a value of 1 (in any case)
			// keeps the session.
			if (Response!=null && !Response.equals("")){
			if (new Common().GetValueFromXML(Response, "IsLoggedIn", "0").equalsIgnoreCase("1")){
			IsLoggedIn=true;
			}
			else{
				IsLoggedIn=false;
				}
			}
			else{
			IsLoggedIn=false;
			}			
			
			if (!IsLoggedIn){			
			// The timer is cancelled before the dialog is built, so no further checks are sent
			// while it is shown.
			StopTimer();
			fragmentPlayer.StopPlayer();
			String message = getResources().getString(R.string.PlayerLoggedout);	
			AlertDialog.Builder logoutBuilder=new AlertDialog.Builder(this);		
			logoutBuilder.setMessage(message);
			logoutBuilder.setPositiveButton(getString(R.string.Ok),
				              new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
						
								Intent mainintent = new Intent(getApplicationContext(), Main.class);
								startActivity(mainintent);		
									
								}
							});
			logoutBuilder.show();
			
			}
			
		}
		}
		catch(Exception ex)
		{
			MyTV.LogException(ex);
		}
	}
	
	private void AddFragmentlayer()
	{
		
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		 FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
		 fragmentPlayer = new FragmentPlayer();
		 fragmentPlayer.showPlayerSlider=true;
		 fragmentPlayer.showMessage=true;
	 
		 // Live content shows previous/next only on Google TV, program content shows them on every
		 // device, and any other content type hides them.
		 if (GlobalVar.getInstance().IsGoogleTV() && MyTV.playerInformation.contentType==PlayerInformation.ContentType.Live)
		 fragmentPlayer.showPreviousNext=true;
		 else if (MyTV.playerInformation.contentType==PlayerInformation.ContentType.Program)
		 fragmentPlayer.showPreviousNext=true;
		 else
		 fragmentPlayer.showPreviousNext=false;
		 
	     fragmentTransaction.replace(R.id.fragmentPlayer, fragmentPlayer);
	     fragmentTransaction.commit();
	     
	}
	  public void GoToChannel(String ChannelId)
	  {
		  fragmentPlayer.GoToChannel(ChannelId);
	  }
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {
		  boolean IsHandled=false;
		  try
		  {
			  // The fragment gets the key first, and the base activity sees it only if the
			  // fragment returns false; an exception reports the key as unhandled.
			  IsHandled=fragmentPlayer.onKeyDown(keyCode, event);
			  if (!IsHandled)
			  IsHandled=super.onKeyDown(keyCode, event);
			 
		  }
		  catch(Exception ex)
		  {
			  MyTV.LogException(ex);
			  IsHandled=false;
		  }
		  return IsHandled;
	    }
	  
	  private void BindLoginTimer(){
		  MyTV.LogInformation("Player...BindLoginTimer...Start");		  		  		  
		  loginTask = new TimerTask() {
		         public void run() {
		        	 // TimerTask.run executes on the Timer's own thread, so the request is posted
		        	 // to LoginHandler, which was created along with the activity and runs on its
		        	 // thread.
		        	 LoginHandler.post(new Runnable() {
	                     public void run() {
	                    	 try{
	                    		 // Skips the check while the current activity is finishing.
	                    		 if (!GlobalVar.getInstance().GetCurrentActivity().isFinishing()){
	                    	Request _request=new Request();
	                    	_request.IsDeviceLoggedIn();   
	                    		 }
	                         }
	                    	 catch(Exception ex){
	                    		 MyTV.LogException(ex); 
	                    	 }
	                     }
	                 });
		         }
		     };		    
		     loginTimer.schedule(loginTask, 1000L,Login_Interval_CHECK);
		  
		  MyTV.LogInformation("Player...BindLoginTimer...End");		  
	  }
	  
	  @Override
	  public void onStop()
	    {	  
		 // Leaving the screen cancels polling. A cancelled Timer accepts no new tasks, and
		 // BindLoginTimer is called only from onCreate, so checks resume only in a new instance.
		 StopTimer();
	      super.onStop();
	    }
	  
	  private void StopTimer(){
		  if (loginTimer!=null){			  
			    MyTV.LogInformation("Player...StopTimer");
				loginTimer.cancel();				
			}
	  }

}
