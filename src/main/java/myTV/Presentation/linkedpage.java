/*
 * Fills the linked-device page from GlobalVar device info: the image at EmptyChannelURL goes into
 * Layoutemptylivetv and PurchasingInstruction becomes the text of txtNoPackage. It makes no
 * requests, so HandleResponse does nothing.
 */
package myTV.Presentation;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;

import peldeNor.Android.R;

public class linkedpage extends BaseActivity {
	FragmentHeader fragmentHeader;
	MyTV  mytv;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try 
		{
			setContentView(R.layout.linked_page);
			
			//Add the Header to the activity...
			fragmentHeader = new FragmentHeader();
    		AddHeader(fragmentHeader,FragmentHeader.ButtonType.LinkDevice);
    		
    		BindDynamicValues();
			
		}
		catch(Exception ex){MyTV.LogException(ex);}
	} 
	
	 @Override
	 public void HandleResponse(String Action, String Response) 
	 {
		 
	 }
	 
	 /**
	  * Unlike howtolinkdevice, this method does not null-check deviceInfo or its two strings. A
	  * null one throws, and the catch in onCreate logs it and skips the rest of this method, while
	  * an empty string skips just its own step.
	  */
	 private void BindDynamicValues()
	 {
		 if(!GlobalVar.getInstance().deviceInfo.EmptyChannelURL.equals(""))
	      {
	  		LinearLayout Layoutemptylivetv = ((LinearLayout)findViewById(R.id.Layoutemptylivetv));
	  		
	  		ImageHelper imageHelper = new ImageHelper(true);
	  		imageHelper.linearLayout = Layoutemptylivetv;
	  		imageHelper.ShowTempImage = false;
	  		
	  		imageHelper.execute(new String[] {GlobalVar.getInstance().deviceInfo.EmptyChannelURL});
	     }
		 
		 if(!GlobalVar.getInstance().deviceInfo.PurchasingInstruction.equals(""))
	      {
		    TextView txtNoPackage =(TextView) findViewById(R.id.txtNoPackage);
		    if(txtNoPackage != null){txtNoPackage.setText(GlobalVar.getInstance().deviceInfo.PurchasingInstruction); }
		  }
	 }
	
}
