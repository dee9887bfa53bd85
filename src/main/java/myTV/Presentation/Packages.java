/*
 * Shows the details of a single package whose id arrives in the PackageId intent extra, using two
 * requests made one after the other. onCreate builds three FragmentData grids for channels,
 * programs and episodes, wires the buttons and asks for the package. HandleResponse fills the
 * title, price and image from the first reply and only then asks for the package's channels, whose
 * reply is bound to the channel grid. Three buttons switch which grid is visible, a subscribe
 * button leads to the linking screens, and DisplayInfo shows one channel's title and description,
 * or a dialog on phones.
 */
package myTV.Presentation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import myTV.Fragments.FragmentChannel;
import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Channel;

import peldeNor.Android.R;

/**
 * TargetApi tells lint that calls added in Honeycomb, such as getFragmentManager in showDialog,
 * are intended.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Packages extends BaseActivity
{
	/**
	 * The activity is kept as a field because inside the click listeners this is the listener, and
	 * the listeners need the activity to start other activities.
	 */
	final Context context = this;
	FragmentData fragmentChannel;
	FragmentData fragmentPrograms;
	FragmentData fragmentEpisodes;
	LinearLayout fragmentChannelsLayout;
	LinearLayout fragmentProgramsLayout;
	LinearLayout fragmentEpisodesLayout;
	Button btnChannels,btnPrograms,btnEpisodes; 
	FragmentHeader fragmentHeader;	
	
	/**
	 * Grid sizes for each fragment. Off phones, channels get 2 rows by 5 columns, and programs and
	 * episodes get 1 row by 7 columns. Phones get one column and 999 rows for all three.
	 */
	int Channel_NumberOfRows = 2;
	int Channel_NumberOfColumns = 5;
	int Channel_NumberOfRowsForPhone = 999;
	int Channel_NumberOfColumnsForPhone = 1;

	int Program_NumberOfRows = 1;
	int Program_NumberOfColumns = 7;
	int Program_NumberOfRowsForPhone = 999;
	int Program_NumberOfColumnsForPhone = 1;
	
	int Episodes_NumberOfRows = 1;
	int Episodes_NumberOfColumns = 7;
	int Episodes_NumberOfRowsForPhone = 999;
	int Episodes_NumberOfColumnsForPhone = 1;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        try
        {
	        setContentView(R.layout.packages);	            
	      	
		    fragmentHeader = new FragmentHeader();    	    
		    AddHeader(fragmentHeader,FragmentHeader.ButtonType.None);        							                     
		    AddChannelFragment();
		    AddProgramsFragment();
		    AddEpisodesFragment();	
		    
		    // The containers are looked up after the fragments are placed in them. Each container
		    // holds one grid, and the button handlers show and hide these layouts.
		    fragmentChannelsLayout = (LinearLayout) findViewById(R.id.fragmentChannels);
		    fragmentProgramsLayout = (LinearLayout) findViewById(R.id.fragmentPrograms); 
		    fragmentEpisodesLayout = (LinearLayout) findViewById(R.id.fragmentEpisodes);
			BindButton();			
			
			// The package id is passed straight to the request, and the reply comes back to
			// HandleResponse as GetMyTVPackages.
			String packageID = getIntent().getStringExtra("PackageId");
			Request request = new Request();
			request.GetMyTVPackages(packageID);
			MyTV.LogInformation("Packages...onCreate");		
        }catch(Exception ex){
        	MyTV.LogException(ex);
        }
    }   
    public void HandleResponse(String Action, final String Response)
    {            
    	try
    	{    		    		
    		MyTV.LogInformation("Packages...HandleResponse..." + Action);
    		// The handler runs twice per package. The first time it handles the package reply,
    		// which starts the channel request; the second time it handles the channel reply.
    		if(Action.equals("GetMyTVPackages")) //this is the respond for GetMyTVPackages(packageid) 
    		{
    			TextView tvPackageTitle = (TextView) findViewById(R.id.txtPackageTitle);
    			TextView tvPackagePrice = (TextView) findViewById(R.id.txtPackagePrice);
    			ImageView tvPackageImage = (ImageView) findViewById(R.id.PackageImage);
				myTV.Objects.Package objPackage = null; 
				RequestParser rp = new RequestParser();
    			ArrayList<myTV.Objects.Package> PackageArray = rp.GetPackageArray(Response,"item");
    			// Only the first item is used. With a null or empty list, objPackage stays null
    			// and the method returns, so the title and price keep their layout text and no
    			// channel request is made.
    			if(PackageArray!=null && PackageArray.size() >0)    			
				{
						objPackage = PackageArray.get(0);
				} 
    			if (objPackage != null)
				{
    				tvPackageTitle.setText(objPackage.title);
    				// The price is shown with a dollar sign in front; for example, a Price of 9.99
    				// appears as $9.99.
    				tvPackagePrice.setText("$"+objPackage.Price); 
    				//get channels package action
    				Request request = new Request();
    				// Channels are requested by the id from this reply, not by the extra, so the
    				// second step depends on the first reply parsing.
    				request.GetMyTVChannels(objPackage.id);
    				
    				// The target view is set before execute, and the thumbnail is passed as the
    				// only element of the argument array.
    				ImageHelper imageHelper = new ImageHelper(true);
					imageHelper.imageView = tvPackageImage;
					imageHelper.execute(new String[] { objPackage.thumbnail });
				}else
					return;
    		}else
    			if(Action.equals("GetMyTVChannels") && Response!=null) //this is the response for GetMyTVChannels(packageid)
				{    			
    				RequestParser rp = new RequestParser();
    				ArrayList<Channel> Channel_array = rp.GetChannelArray(Response,"item");
    				fragmentChannel.setChannelDataSource(Channel_array);
    				fragmentChannel.Bind();
    				// Passing null clears the channel title and description, so no earlier
    				// channel's text stays next to the new list.
    				DisplayInfo(null);    					
				}       	
    		
    	}catch(Exception ex){
    		MyTV.LogException(ex);
    	}
    }    
    /**
     * private void AddChannelFragment()
     * This method will initialize/add channel fragment
     */
    private void AddChannelFragment()
    {
	    // 1. CHANNEL FRAGMENT
	    //********************
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); 
	    fragmentChannel = new FragmentData();
	    fragmentChannel.SetHeader(getString(R.string.LiveChannels));
	    fragmentChannel.NumberOfColumns = GlobalVar.getInstance().IsPhone()?Channel_NumberOfColumnsForPhone:Channel_NumberOfColumns;
	    fragmentChannel.NumberOfRows = GlobalVar.getInstance().IsPhone()?Channel_NumberOfRowsForPhone:Channel_NumberOfRows;
	    fragmentChannel.IsMainLevel = true;
	    fragmentChannel.IsMultiline = true;
	    // ShowMessage is false on phones and true elsewhere, the same as for the other two grids.
	    fragmentChannel.ShowMessage = GlobalVar.getInstance().IsPhone()?false:true;                			
	    fragmentTransaction.replace(R.id.fragmentChannels, fragmentChannel);
	    fragmentTransaction.commit();				        
    }   
    /**
     * private void AddProgramsFragment()
     * This method will initialize/add program fragment
     */
    private void AddProgramsFragment()
    {
	    // 1. PROGRAM FRAGMENT
	    //********************
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); 
	    // The program and episode grids get the same flags as the channel grid; only their titles
	    // and sizes differ.
	    fragmentPrograms = new FragmentData();   	                    	                            
	    fragmentPrograms.SetHeader(getString(R.string.Programs));
	    fragmentPrograms.NumberOfColumns = GlobalVar.getInstance().IsPhone()?Program_NumberOfColumnsForPhone: Program_NumberOfColumns;
	    fragmentPrograms.NumberOfRows = GlobalVar.getInstance().IsPhone()? Program_NumberOfRowsForPhone: Program_NumberOfRows;	    
	    fragmentPrograms.IsMainLevel = true;
	    fragmentPrograms.IsMultiline = true;	    	  
	    fragmentPrograms.ShowMessage = GlobalVar.getInstance().IsPhone()?false:true;                	                		
	    fragmentTransaction.replace(R.id.fragmentPrograms, fragmentPrograms);
	    fragmentTransaction.commit();		                          
    }
    /**
     * private void AddEpisodesFragment()
     * This method will initialize/add episode fragment
     */
    private void AddEpisodesFragment()
    {
	    // 1. EPISODE FRAGMENT
	    //********************
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); 
	    fragmentEpisodes = new FragmentData();   	                    	                            
	    fragmentEpisodes.SetHeader(getString(R.string.Episodes));
	    fragmentEpisodes.NumberOfColumns = GlobalVar.getInstance().IsPhone()?Episodes_NumberOfColumnsForPhone: Episodes_NumberOfColumns;
	    fragmentEpisodes.NumberOfRows = GlobalVar.getInstance().IsPhone()?Episodes_NumberOfRowsForPhone: Episodes_NumberOfRows ;	    
	    fragmentEpisodes.IsMainLevel = true;
	    fragmentEpisodes.IsMultiline = true;
	    fragmentEpisodes.ShowMessage = GlobalVar.getInstance().IsPhone()?false:true;
	    fragmentTransaction.replace(R.id.fragmentEpisodes, fragmentEpisodes);
	    fragmentTransaction.commit();		                          
    }
    /**
     * private void BindButton()
     * This method is used to perform button click after a button has been clicked
     */
    private void BindButton()
    {
    	try
    	{
    		btnChannels = (Button) findViewById(R.id.btnChannels);			
    		btnEpisodes = (Button) findViewById(R.id.btnEpisodes);
    		btnPrograms = (Button) findViewById(R.id.btnPrograms);
    		Button btnSubscribe = (Button) findViewById(R.id.btnSubscribe);
    		
    		if(btnSubscribe!=null) 
    		{
    			// Tablets hide the subscribe button. Other devices give it focus, and a click
    			// sends the user to linkedpage when GlobalVar reports a linked device, otherwise
    			// to howtolinkdevice.
    			if( GlobalVar.getInstance().IsTablet()) btnSubscribe.setVisibility( View.GONE);
    			else{
	    			btnSubscribe.requestFocus();
	    			btnSubscribe.setOnClickListener(new View.OnClickListener() {					
	  					public void onClick(View v) 
	  					{                      
	  						if(GlobalVar.getInstance().IsLinked() ) //go to linked page
	  						{
	  			 				Intent intent = new Intent();
	  							intent.setClass(context, linkedpage.class);
	  							context.startActivity(intent);
	  						}else{                    			                    		
	  							Intent intent = new Intent();
	  							intent.setClass(context, howtolinkdevice.class);
	  							context.startActivity(intent);  
	  						}
	  					}
	  				});
    			}   
    		}
    		
    		if(btnEpisodes!=null)
    		{
    			// The three handlers work like tabs: each makes its own container VISIBLE and the
    			// other two GONE, skipping any container the layout lacks.
    			btnEpisodes.setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) 
					{
						if(fragmentChannelsLayout!=null) fragmentChannelsLayout.setVisibility(View.GONE);
	  					if(fragmentProgramsLayout!=null) fragmentProgramsLayout.setVisibility(View.GONE);
	  					if(fragmentEpisodesLayout!=null) fragmentEpisodesLayout.setVisibility(View.VISIBLE);
					}
				});
    		}
    		
    		
    		if(btnPrograms!=null)
    		{
    			btnPrograms.setOnClickListener(new View.OnClickListener() {					
  					public void onClick(View v) 
  					{  						
  						if(fragmentChannelsLayout!=null) fragmentChannelsLayout.setVisibility(View.GONE);
  	  					if(fragmentProgramsLayout!=null) fragmentProgramsLayout.setVisibility(View.VISIBLE);  	  	  					
  	  					if(fragmentEpisodesLayout!=null) fragmentEpisodesLayout.setVisibility(View.GONE);  	  					
  					}
  				});
    		}    		    		
    		
    		if(btnChannels!=null)
    		{
    			btnChannels.setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) 
					{
						if(fragmentChannelsLayout!=null) fragmentChannelsLayout.setVisibility(View.VISIBLE); 
						 						
						if(fragmentProgramsLayout!=null) fragmentProgramsLayout.setVisibility(View.GONE);
	  					if(fragmentEpisodesLayout!=null) fragmentEpisodesLayout.setVisibility(View.GONE);
					}
				});
    		}
        	
    	}catch(Exception e){
    		MyTV.LogException(e);
    	}       	
    }        
    /**
     * public void DisplayInfo(Channel objChannel)
     * This method is used to display channe description and title
     */
    public void DisplayInfo(Channel objChannel)
    {
    	try
    	{
    		 TextView txtChannelTitle = (TextView) findViewById(R.id.txtChannelTitle);
    		 TextView txtChannelDescription = (TextView) findViewById(R.id.txtChannelDescription);
    		 // Null clears both text views. A channel on a phone opens a dialog and returns before
    		 // the text views are touched; on other devices the channel fills them.
    		 if(objChannel==null)
    		 { 
                if(txtChannelTitle !=null) txtChannelTitle.setText("");
    			if(txtChannelDescription!=null) txtChannelDescription.setText("");
    			
    		 }else
    		 {                        
    			 if(GlobalVar.getInstance().IsPhone() )  
    			 {
    				 showDialog(objChannel);
    				 return;
    			 }

    			 if(txtChannelTitle !=null) txtChannelTitle.setText(objChannel.title);
    			 if(txtChannelDescription!=null) txtChannelDescription.setText(objChannel.description);
    			
    		 }         		 
    	}catch(Exception e){
    		MyTV.LogException(e);
    	}
    }
    /**
     * private void showDialog(Channel objChannel)     
     * This method will display channel information in a dialog form
     */
    private void showDialog(Channel objChannel) 
    {    	
    	try
    	{
    		// The dialog is shown through the platform FragmentManager, while the grids go through
    		// the support manager. The local fragmentChannel hides the field of the same name only
    		// within this method.
    		android.app.FragmentManager fm = getFragmentManager(); FragmentChannel fragmentChannel = new FragmentChannel();       
	        // The channel is set on the fragment before show is called, so the dialog has its data
	        // when it is created.
	        fragmentChannel.channel = objChannel; //send data to fragment channel   
	        fragmentChannel.show(fm, "fragment_edit_name");
    	}catch(Exception e){
    		MyTV.LogException(e);
    	}     
    }
    
}
