/*
 * Shows one special-offer VOD package: its title, price, dates, description and image, plus three
 * lists (channels, programs, episodes) and a subscribe button. onCreate builds the header, binds
 * views, adds the three list fragments and then issues two requests for the package whose id comes
 * from the launching intent. HandleResponse dispatches on the action name: package details fill
 * the text views, package content feeds the three fragments, and CanBuy and BuyVODPackage drive
 * the purchase flow. Subscribing runs login and billing checks, then a CanBuy request, and its
 * answer opens a PIN dialog.
 */
package myTV.Presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Fragments.FragmentPIN;
import myTV.Framework.BaseActivity;
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.VODPackage;
import myTV.Objects.VODPackageContent;

import peldeNor.Android.R;

public class SpecialOfferContent  extends BaseActivity {
	ImageView tvPackageImage;
	TextView tvPackageTitle, tvPackagePrice, txtDescription,txtStartDate, txtEndDate;
	Button btnPrograms, btnEpisodes, btnChannels;
	LinearLayout fragmentChannelsLayout, fragmentProgramsLayout, fragmentEpisodesLayout; 
	/**
	 * Starts empty and is overwritten in onCreate with the "VODPackageId" intent extra, which is
	 * null if the extra is absent; the CanBuy branch later passes it to the PIN dialog.
	 */
	private String VODPackageId = "";
	/**
	 * Lets the anonymous click listeners build their alert dialogs against this activity.
	 */
	final Context context = this;
	
	/**
	 * Kept as fields so that HandleResponse can hand each fragment its data source once the
	 * content response arrives.
	 */
	FragmentData fragmentChannel, fragmentPrograms, fragmentEpisodes;
	FragmentHeader fragmentHeader;
	Animation slide_in_left, slide_out_right;

	/**
	 * Grid sizes per list: a non-phone screen shows 1 row of 7 columns, while a phone shows a
	 * single column with 999 rows, so in effect one long vertical list.
	 */
	int Channel_NumberOfRows=1;
	int Channel_NumberOfColumns=7;
	int Channel_NumberOfRowsForPhone=999;
	int Channel_NumberOfColumnsForPhone = 1;
	int Program_NumberOfRows=1;
	int Program_NumberOfColumns=7;
	int Program_NumberOfRowsForPhone=999;
	int Program_NumberOfColumnsForPhone = 1;
	int Episodes_NumberOfRows=1;
	int Episodes_NumberOfColumns=7;
	int Episodes_NumberOfRowsForPhone=999;
	int Episodes_NumberOfColumnsForPhone = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragments are created and assigned to their fields before either request is sent, so
		// the content branch of HandleResponse finds them already set.
		try
		{
			setContentView(R.layout.specialoffercontent);
			fragmentHeader = new FragmentHeader();
			AddHeader(fragmentHeader, FragmentHeader.ButtonType.None);
			BindLayout();
			AddChannelFragment();
			AddProgramsFragment();
			AddEpisodesFragment();
			
			Intent x = getIntent();
			VODPackageId = x.getStringExtra("VODPackageId");
			Request objRequestHandler = new Request();
			objRequestHandler.GetVODPackage("0", VODPackageId,  GlobalVar.getInstance().HasStarterPackage(), GlobalVar.getInstance().HasStarterPackage() );
			// Integer.parseInt throws if the id is missing or not numeric. The package-details
			// request has already been sent by then, and the exception is only logged.
			new Request().GetVODPackageContent(-1, Integer.parseInt(VODPackageId));

			MyTV.LogInformation("SpecialOfferContent...onCreate");
		}
		catch(Exception ex)
		{
			MyTV.LogException(ex);	
		}
	}
	@Override
	public void HandleResponse(String Action, String Response)
	{
		try
		{
        	// Each branch matches one action name. Any other action falls through and does
        	// nothing.
        	if(Action.equals("GetVODPackageContent")) 
			{
        		MyTV.LogInformation("SpecialOfferContent...HandleResponse...GetVODPackage");
				RequestParser objRequestParser = new RequestParser();
				VODPackageContent objVODPackageContent = objRequestParser.GetVODPackageContent(Response, "item");
				fragmentChannel.setChannelDataSource(objVODPackageContent.Channels);
				fragmentChannel.Bind();
				// On a phone only the channel section slides in, because it is the section shown
				// first.
				if(GlobalVar.getInstance().IsPhone())
				{
					if(fragmentChannelsLayout!=null)
						fragmentChannelsLayout.startAnimation(slide_in_left);
				}
				fragmentPrograms.setProgramDataSource(objVODPackageContent.Programs);
				fragmentPrograms.Bind();
				fragmentEpisodes.setEpisodeDataSource(objVODPackageContent.Episodes);
				fragmentEpisodes.Bind();
				
			}
        	else if(Action.equals("GetVODPackage")) 
			{
				// The views are looked up again into locals rather than read from the fields. Each
				// one is null-checked, so a layout variant that lacks a view simply skips it.
				TextView tvPackageTitle = (TextView)findViewById(R.id.txtPackageTitle);
				TextView tvPackagePrice = (TextView)findViewById(R.id.txtPackagePrice);
				TextView txtDescription = (TextView)findViewById(R.id.txtDescription);
				TextView txtStartDate = (TextView)findViewById(R.id.txtStartDate);
				TextView txtEndDate = (TextView)findViewById(R.id.txtEndDate);
				ImageView tvPackageImage = (ImageView)findViewById(R.id.VODPackageImage);
				RequestParser objRequestParser = new RequestParser();
				VODPackage objVODPackage=null;
				// Only the first parsed item is used. A null or empty array leaves objVODPackage
				// null, so nothing on screen changes.
				ArrayList<VODPackage> VODPackagePackageArray = objRequestParser.GetVODPackageArray(Response, "item");
				if(VODPackagePackageArray!=null)
					if (VODPackagePackageArray.size()>0)
						objVODPackage = VODPackagePackageArray.get(0);
				if (objVODPackage!=null)
				{
					if(tvPackageTitle!=null)
						tvPackageTitle.setText(objVODPackage.title);
					if(tvPackagePrice!=null)
						tvPackagePrice.setText("$" + objVODPackage.Price);
					if(txtStartDate!=null)
						txtStartDate.setText("Start Date :  " + objVODPackage.StartDate);
					if(txtEndDate!=null)
						txtEndDate.setText("End Date   :  " + objVODPackage.EndDate);
					if(txtDescription!=null)
						txtDescription.setText(objVODPackage.description);
					if(tvPackageImage!=null)
					{
						// ImageHelper is given the target view and run with the thumbnail; it is
						// what sets the image, not this method.
						ImageHelper objImageHelper = new ImageHelper(true);
						objImageHelper.imageView = tvPackageImage;
						objImageHelper.execute(objVODPackage.thumbnail);
					}
				}
			}
        	else if(Action.equals("BuyVODPackage")) 
			{
        		Common objCommonHandler = new Common();
        		// A response with no status element defaults to "failure", so it shows the failure
        		// message.
        		String status = objCommonHandler.GetValueFromXML(Response,"status","failure");
        		if(status.equals("success"))
    			{
    		        AlertDialog.Builder alert = new AlertDialog.Builder(SpecialOfferContent.this);
    	        	alert.setMessage("Offer Purchased successfully");
    	        	alert.setPositiveButton("OK", null);
    	        	alert.show();
    			}
    			else
    			{
    		        AlertDialog.Builder alert = new AlertDialog.Builder(SpecialOfferContent.this);
    	        	alert.setMessage("Failed To purchase offer");
    	        	alert.setPositiveButton("OK", null);
    	        	alert.show();
    			}
			}
        	else if(Action.equals("CanBuy")) 
			{
        		Common objCommonHandler = new Common();
        		// A missing canbuy element defaults to "false". Only an exact "true" passes the
        		// package id on; otherwise the PIN dialog is opened with an empty id.
        		String status = objCommonHandler.GetValueFromXML(Response,"canbuy","false");
        		if(status.equals("true"))
    			{
        			showPINDialog(VODPackageId);
    			}
    			else
    			{
        			showPINDialog("");
    			}
			}
		}
        catch(Exception ex)
		{
			MyTV.LogException(ex);	
		}
	}
	/**
	 * Caches the views and animations, then wires the subscribe button and the three
	 * section-switch buttons. Each view is null-checked, so a layout without a given button just
	 * gets no listener.
	 */
	private void BindLayout()
	{
		try
		{
			tvPackageTitle = (TextView)findViewById(R.id.txtPackageTitle);
			tvPackagePrice = (TextView)findViewById(R.id.txtPackagePrice);
			txtDescription = (TextView)findViewById(R.id.txtDescription);
			txtStartDate = (TextView)findViewById(R.id.txtStartDate);
			txtEndDate = (TextView)findViewById(R.id.txtEndDate);
			tvPackageImage = (ImageView)findViewById(R.id.VODPackageImage);
			btnChannels=((Button)findViewById(R.id.btnChannels));
			btnEpisodes=((Button)findViewById(R.id.btnEpisodes));
			btnPrograms=((Button)findViewById(R.id.btnPrograms));
			fragmentChannelsLayout = ((LinearLayout)findViewById(R.id.fragmentChannels));
			fragmentProgramsLayout = ((LinearLayout)findViewById(R.id.fragmentPrograms));
			fragmentEpisodesLayout = ((LinearLayout)findViewById(R.id.fragmentEpisodes));
			slide_in_left = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			slide_out_right = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
			Button btnSubscribe =((Button)findViewById(R.id.btnSubscribe));
			if(btnSubscribe!=null)
			{
				// Gives the subscribe button initial focus.
				btnSubscribe.requestFocus();
				btnSubscribe.setOnClickListener(new View.OnClickListener() {
		
	                @Override
	                public void onClick(View v) {
	                	try
	                	{
	                		// On Google TV the device must be linked; on a phone or tablet the
	                		// user must be logged in. Any other case, including a device that is
	                		// none of these, gets the login prompt.
	                		if ((GlobalVar.getInstance().IsGoogleTV() && GlobalVar.getInstance().IsLinked())
	             			   || ((GlobalVar.getInstance().IsPhone() || GlobalVar.getInstance().IsTablet()) && GlobalVar.getInstance().IsLoggedIn()) )
	                		{								
	                			// A billing id above zero allows the CanBuy request, whose answer
	                			// comes back through HandleResponse. For example, a logged-in
	                			// phone user with billing id 0 sees the SaveCreditCard message
	                			// instead.
	                			if (GlobalVar.getInstance().GetBillingId()>0 )
	             			   	{	
	                				Request objRequestHandler = new Request();
	    	                		objRequestHandler.CanBuy();
	                			}
	                            else
	                            {
	                                AlertDialog.Builder alert = new AlertDialog.Builder(context);
	                                alert.setMessage(getString(R.string.SaveCreditCard));
	                                alert.setPositiveButton("OK", null);
	                                alert.show();
	                            }
	                		}
	                		else
	                		{
	                			AlertDialog.Builder alert = new AlertDialog.Builder(context);
	                			alert.setMessage(getString(R.string.loginToApplication));
	                		    alert.setPositiveButton("OK", null);
	                		    alert.show();
	                		}
		                }
	                	catch (Exception ex)
	                	{
	                		MyTV.LogException(ex);
	                	}
        			}
        		});
			}
			
			// The three section buttons work alike: each shows its own section, hides the other
			// two, and on a phone slides the shown section in from the left.
			if(btnEpisodes!=null)
			{
				btnEpisodes.setOnClickListener(new View.OnClickListener() {
			
			                @Override
			                public void onClick(View v)
			                {
			                	if(fragmentChannelsLayout!=null)
			                		fragmentChannelsLayout.setVisibility(LinearLayout.GONE);
			                	if(fragmentProgramsLayout!=null)
			                		fragmentProgramsLayout.setVisibility(LinearLayout.GONE);
			                	if(fragmentEpisodesLayout!=null)
			                	{
			                		fragmentEpisodesLayout.setVisibility(LinearLayout.VISIBLE);
		                			if(GlobalVar.getInstance().IsPhone())
		                				fragmentEpisodesLayout.startAnimation(slide_in_left);
			                	}
	                		}
	        		});
			}
			if(btnPrograms!=null)
			{
				btnPrograms.setOnClickListener(new View.OnClickListener() {
			
			                @Override
			                public void onClick(View v)
			                {
			                	if(fragmentChannelsLayout!=null)
			                		fragmentChannelsLayout.setVisibility(LinearLayout.GONE);
	                			if(fragmentProgramsLayout!=null)
	                			{
	                				fragmentProgramsLayout.setVisibility(LinearLayout.VISIBLE);
		                			if(GlobalVar.getInstance().IsPhone())
		                				fragmentProgramsLayout.startAnimation(slide_in_left);
	                			}
	                			if(fragmentEpisodesLayout!=null)
	                				fragmentEpisodesLayout.setVisibility(LinearLayout.GONE);
	                		}
	        		});
			}
			if(btnChannels!=null)
			{
				btnChannels.setOnClickListener(new View.OnClickListener() {
			
			                @Override
			                public void onClick(View v)
			                {
	                			if(fragmentChannelsLayout!=null)
	                			{
	                				fragmentChannelsLayout.setVisibility(LinearLayout.VISIBLE);
		                			if(GlobalVar.getInstance().IsPhone())
		                				fragmentChannelsLayout.startAnimation(slide_in_left);
	                			}
	                			if(fragmentProgramsLayout!=null)
	                				fragmentProgramsLayout.setVisibility(LinearLayout.GONE);
	                			if(fragmentEpisodesLayout!=null)
	                				fragmentEpisodesLayout.setVisibility(LinearLayout.GONE);
	                		}
	        		});
			}
		}
		catch(Exception e)
		{
			MyTV.LogException(e);
		}
	}
	/**
	 * Creates the channel list fragment, sizes its grid for phone or non-phone, and places it in
	 * the fragmentChannels container. Replace swaps out any fragment already there.
	 */
	private void AddChannelFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentChannel =  new FragmentData();
		fragmentChannel.SetHeader(getString(R.string.LiveChannels));
		// Uses the phone sizes (1 column, 999 rows) on a phone and 7 columns by 1 row otherwise.
		// The message display is turned off on phones.
		fragmentChannel.NumberOfColumns = (GlobalVar.getInstance().IsPhone())?Channel_NumberOfColumnsForPhone : Channel_NumberOfColumns;
		fragmentChannel.NumberOfRows = (GlobalVar.getInstance().IsPhone())?Channel_NumberOfRowsForPhone : Channel_NumberOfRows;
		fragmentChannel.IsMainLevel = true;
		fragmentChannel.IsMultiline = false;
		fragmentChannel.ShowMessage = !GlobalVar.getInstance().IsPhone();
		fragmentTransaction.replace(R.id.fragmentChannels, fragmentChannel);
		fragmentTransaction.commit();
	}
	
	/**
	 * Same setup as the channel fragment, using the program sizes and the fragmentPrograms
	 * container.
	 */
	private void AddProgramsFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentPrograms =  new FragmentData();
		fragmentPrograms.SetHeader(getString(R.string.Programs));
		fragmentPrograms.NumberOfColumns = (GlobalVar.getInstance().IsPhone())?Program_NumberOfColumnsForPhone : Program_NumberOfColumns;
		fragmentPrograms.NumberOfRows = (GlobalVar.getInstance().IsPhone())?Program_NumberOfRowsForPhone : Program_NumberOfRows;
		fragmentPrograms.IsMainLevel = true;
		fragmentPrograms.IsMultiline = false;
		fragmentPrograms.ShowMessage = !GlobalVar.getInstance().IsPhone();
		fragmentTransaction.replace(R.id.fragmentPrograms, fragmentPrograms);
		fragmentTransaction.commit();
	}
	
	/**
	 * Same setup again, using the episode sizes and the fragmentEpisodes container.
	 */
	private void AddEpisodesFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentEpisodes =  new FragmentData();
		fragmentEpisodes.SetHeader(getString(R.string.Episodes));
		fragmentEpisodes.NumberOfColumns = (GlobalVar.getInstance().IsPhone())?Episodes_NumberOfColumnsForPhone : Episodes_NumberOfColumns;
		fragmentEpisodes.NumberOfRows = (GlobalVar.getInstance().IsPhone())?Episodes_NumberOfRowsForPhone : Episodes_NumberOfRows;
		fragmentEpisodes.IsMainLevel = true;
		fragmentEpisodes.IsMultiline = false;
		fragmentEpisodes.ShowMessage = !GlobalVar.getInstance().IsPhone();
		fragmentTransaction.replace(R.id.fragmentEpisodes, fragmentEpisodes);
		fragmentTransaction.commit();
	}
	/**
	 * Shows the PIN dialog as a special-offer item with the given id, which is either the package
	 * id or an empty string depending on the CanBuy answer.
	 */
	private void showPINDialog(String Id)
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentPIN fragmentPIN = new FragmentPIN();
		fragmentPIN.setData(FragmentPIN.ItemType.SpecialOffer,Id);
		fragmentPIN.show(fm, "fragment_edit_name");
	}
}
