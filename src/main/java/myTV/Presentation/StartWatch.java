/*
 * Shows the start_watch screen with a header that has no extra buttons, and opens the Programs
 * activity each time the start button is pressed; it sends no requests, so HandleResponse ignores
 * every action.
 */
package myTV.Presentation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;

import peldeNor.Android.R;

public class StartWatch extends BaseActivity {
	
	FragmentHeader fragmentHeader;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.start_watch);
			fragmentHeader = new FragmentHeader();
			AddHeader(fragmentHeader, FragmentHeader.ButtonType.None);
			// The button is used without a null check, so a layout lacking btnStartWatch throws
			// here, and the exception is only logged.
			Button button = (Button) findViewById(R.id.btnStartWatch);
			final Context context = this;		
			 button.setOnClickListener(new View.OnClickListener() {
				 
				 public void onClick(View v) {
					
					 Intent intent = new Intent(context, Programs.class);
	    	         startActivity(intent);
				
					}
			});//end of onlick
			
				 
		}
		catch(Exception ex)
		{
			MyTV.LogException(ex);	
		}
	}
	@Override
	public void HandleResponse(String Action, String Response) {
		
		
	}

	

	
}
