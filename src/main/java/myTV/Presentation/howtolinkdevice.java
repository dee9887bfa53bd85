/*
 * Shows the device-linking help page. It adds a header for the link-device section, focuses a
 * proceed button that opens OnlineRegister, and loads the image at deviceInfo.HowToLinkURL into
 * the page layout. It sends no requests, so HandleResponse has nothing to handle.
 */
package myTV.Presentation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;

import peldeNor.Android.R;

public class howtolinkdevice extends BaseActivity {
	FragmentHeader fragmentHeader;
	final Context context = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.howtolinkdevice);

			//Add the Header to the activity...
			fragmentHeader = new FragmentHeader();
    		AddHeader(fragmentHeader,FragmentHeader.ButtonType.LinkDevice);
    		
    		BindButtons();
    		BindImages();
			MyTV.LogInformation("howtolinkdevice...onCreate");
			
		}
		catch(Exception ex){MyTV.LogException(ex);}
	}
	
	/**
	 * The proceed button takes focus at start and, when clicked, starts OnlineRegister through an
	 * explicit Intent that uses this activity as context.
	 */
	private void BindButtons()
	{
		
		Button button = ((Button)findViewById(R.id.btnProceed));
		button.requestFocus();
		button.setOnClickListener(new View.OnClickListener() 
		{
			   @Override
			   public void onClick(View v) 
			   {
				   Intent intent = new Intent();
		           intent.setClass(context, OnlineRegister.class);
		        	
		        startActivity(intent);

			   }
		});
	}
	
	 @Override
	 public void HandleResponse(String Action, String Response) 
	 {
		 
	 }
	 
	 /**
	  * Loads the image only when deviceInfo exists and HowToLinkURL is neither null nor empty;
	  * otherwise the layout keeps its own content. ImageHelper is pointed at the relative layout
	  * with ShowTempImage turned off.
	  */
	 private void BindImages()
	 {
		if(GlobalVar.getInstance().deviceInfo!=null){    
			 if(GlobalVar.getInstance().deviceInfo.HowToLinkURL != null && !GlobalVar.getInstance().deviceInfo.HowToLinkURL.equals(""))
		      {
		  		RelativeLayout layoutHowTolink = ((RelativeLayout)findViewById(R.id.layoutHowTolink));
		  		
		  		ImageHelper imageHelper = new ImageHelper(true);
		  		imageHelper.relativeLayout = layoutHowTolink;
		  		imageHelper.ShowTempImage = false;
		  		
		  		imageHelper.execute(new String[] {GlobalVar.getInstance().deviceInfo.HowToLinkURL});
		     }
		}
	 }
}
