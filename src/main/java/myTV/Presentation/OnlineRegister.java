/*
 * Links this device to a customer account: it shows a registration code from a PreRegistration
 * request, then polls a Linking request on a timer while the screen is in the foreground. Timer
 * ticks are posted to a Handler, so each request and the poll counter update run on the thread
 * that created the activity. A successful Linking reply with a customer stores it, stops the timer
 * and offers a dialog that leads to HomePage. Once 200 polls have gone out without success, the
 * customer and package data are cleared and HomePage opens instead.
 */
package myTV.Presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Customer;

import peldeNor.Android.R;

public class OnlineRegister extends BaseActivity {

	FragmentHeader fragmentHeader;
	/**
	 * The dialog's click listener needs the activity here, because inside the anonymous class this
	 * is the listener.
	 */
	final Context context = this;
	/**
	 * Created with the activity, so posted runnables run on that thread.
	 */
	final Handler handler = new Handler();
	Timer t = new Timer();
	TimerTask scanTask;	
	/**
	 * Counts polls across pause and resume cycles, since nothing resets it.
	 */
	int linkingPollCount = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try
		{
			setContentView(R.layout.online_register);
			fragmentHeader = new  FragmentHeader();
			AddHeader(fragmentHeader, FragmentHeader.ButtonType.None);
			
			BindButtons();
			// The reply fills the code text view in HandleResponse.
			new Request().PreRegistration();
			BindDynamicValues();
			
			MyTV.LogInformation("OnlineRegister...onCreate");			 
			
		}
		catch(Exception ex)
		{
			MyTV.LogException(ex);
		}
	}

	public void onBackPressed() 
	{
		try
		{
			// The timer is stopped first, so no poll is sent after leaving the screen.
			StopTimer();
			super.onBackPressed();
		}
		catch(Exception e)
		{
			MyTV.LogException(e);
		}
		
	}
	/**
	 * Polling happens only while the screen is in the foreground; onResume starts it again.
	 */
	protected void onPause() 
	{
	    try {
	    	super.onPause();	
	    	StopTimer();				
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	
	}

	protected void onResume() 
	{
	    try {
	    	super.onResume();
	    	// Each resume builds a new task and timer, with the 20 second delay again.
	    	BindTimer();			
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	
	}
	private void BindButtons() {
		try
		{
			// Requests a fresh registration code; focus goes here so the button can be used
			// without touch.
			Button button = (Button) findViewById(R.id.btnNewCode);
			button.requestFocus();
			// add button listener
			button.setOnClickListener(new View.OnClickListener() {
		 
				public void onClick(View arg0) {
					new Request().PreRegistration();
				}
		 
			});
		}
		catch (Exception e) {
			MyTV.LogException(e);
		}
	}
	
	// Polls the linking status every 10 seconds after a 20 second delay, at most 200 times
	private void BindTimer() 
	{
			
			try
			{
				scanTask = new TimerTask() {
			        public void run() 
			        {
			            // The timer thread only posts; the request and the counter update run
			            // through the handler.
			            handler.post(new Runnable() {
			                public void run() 
			                {
			                		
			                		// Once 200 polls are sent the timer stops, and the reply to
			                		// the last poll takes the linkingPollCount >= 200 path.
			                		if(linkingPollCount<200)
			                		{
			                			new Request().Linking();
			                			linkingPollCount++;
			                		}
			                		else 
			                			StopTimer();			                		
			                		
			                }
			            });
			        }
			    };
			    
			    // With a 20000 ms delay and 10000 ms period, poll 200 goes out at 20 + 199 x 10 =
			    // 2010 seconds. A new Timer, since StopTimer cancelled the last one on pause.
			    t = new Timer();
			    t.schedule(scanTask, 20000,10000);		    	    
			}
			catch (Exception e) {
				MyTV.LogException(e);
			}
			
		}

	  
	/**
	 * Does nothing until BindTimer has run once; cancel stops future ticks, but a tick already
	 * posted to the handler can still send one more poll.
	 */
	private void StopTimer() 
	{
			if(scanTask!=null)
			{
			    MyTV.LogInformation("OnlineRegister...StopTimer");
			    t.cancel();
			    
			}
	}

	
	@Override
	public void HandleResponse(String Action,String Response)
	{
		
		try
		{
			
			MyTV.LogInformation("OnlineRegister...HandleResponse..." + Action);
			
		    {
				// A missing reply or a status other than success leaves regCode empty, so the view
				// is cleared, not left showing an old code.
				if(Action.equals("PreRegistration"))
				{
					String regCode="";
					TextView txtRegcode = (TextView)findViewById(R.id.Regcode);
					
					if(Response!=null && new Common().GetValueFromXML(Response, "status", "").equals("success"))
						regCode = new Common().GetValueFromXML(Response, "regCode", "");
					
					txtRegcode.setText(regCode);
				}
		    	
	    	    if(Action.equals("Linking"))
			    {
	    	    	
	    	    	// A missing status counts as failure.
	    	    	String status = new Common().GetValueFromXML(Response, "status", "failure");
					
					if(status.equals("success"))  
					{
											
						ArrayList<Customer> CustomerList = new RequestParser().GetCustomerArray(Response,"customer");
	       	    			        		
						// Only the first customer in the reply is stored.
						if(CustomerList!=null && CustomerList.size()>0)
						{     		
							GlobalVar.getInstance().SetCustomer(CustomerList.get(0));
							StopTimer();
							
							
							  // The activity finishes only when the dialog's OK button is pressed.
							  AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setMessage(getString(R.string.Congratulation));  
								
								builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener(){ 
								public void onClick(DialogInterface dialog, int id) {
									
									Intent intent = new Intent();
									intent.setClass(context,HomePage.class);
									
									startActivity(intent);
									finish();
									
								} 
								});  
								            
								builder.show(); 
							
						}
						else
						{
								// The counter has reached 200 only once the last poll has gone
								// out, so this reply ends linking: the account data is cleared and
								// HomePage opens.
								if(linkingPollCount>=200)
								{
									GlobalVar.getInstance().SetCustomer(null);
								 	 
									GlobalVar.getInstance().SetPackages(null);
									GlobalVar.getInstance().SetVODPackages(null);
								 	
								 	Intent intent = new Intent();
								 	intent.setClass(this,HomePage.class);
								 	startActivity(intent);
								 	finish();
								 			 			 	
								}
						}
					}
					 else
					 {
						// Same give-up path as above, for a reply whose status is not success.
						if(linkingPollCount>=200)
						{
			                	
							GlobalVar.getInstance().SetCustomer(null);
						 	 
							GlobalVar.getInstance().SetPackages(null);
							GlobalVar.getInstance().SetVODPackages(null);
						 	
						 	Intent intent = new Intent();
						 	intent.setClass(this,HomePage.class);
						 	startActivity(intent);
						 	finish();
						 			 			 	
						}
					    
					 }
					
				}
				
				
		    }
		    
		}
		catch(Exception ex)
		{
			MyTV.LogException(ex);
		}
	}
	
		/**
		 * Fills the instructions from device info: an image loaded from TokenURL and the
		 * LinkingInstruction text, each skipped when its value is empty or its view is missing.
		 */
		private void BindDynamicValues() {
			
			if(!GlobalVar.getInstance().deviceInfo.TokenURL.equals(""))
			{
					LinearLayout LayoutInstructions = (LinearLayout)findViewById(R.id.LayoutInstructions);
					if(LayoutInstructions!=null)
					{
						ImageHelper imageHelper = new ImageHelper(true);
						imageHelper.linearLayout = LayoutInstructions;
						imageHelper.ShowTempImage = false;
						imageHelper.execute(GlobalVar.getInstance().deviceInfo.TokenURL);
					}
			}
			
			if(!GlobalVar.getInstance().deviceInfo.LinkingInstruction.equals(""))
			{
					TextView InstructionText1 = (TextView)findViewById(R.id.InstructionText1);
					if(InstructionText1!=null)
						InstructionText1.setText(GlobalVar.getInstance().deviceInfo.LinkingInstruction);
			}
			
		
	}
	
	
}
