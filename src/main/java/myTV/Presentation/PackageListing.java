/*
 * Shows a screen with two lists of packages fetched from the server: live packages and
 * video-on-demand packages. onCreate finds the views, wires two toggle buttons, places a
 * FragmentData grid in each of two containers and sends a request for all packages. The reply
 * later arrives in HandleResponse, which splits the items by type and hands each list to its grid.
 * The fragment and layout fields are shared state that onCreate sets before the request goes out,
 * so replies and button clicks find them filled.
 */
package myTV.Presentation;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;

import peldeNor.Android.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PackageListing extends BaseActivity  
{
	
	FragmentData fragmentPackages;
	LinearLayout fragmentPackagesLayout;
	FragmentData fragmentVODPackages;
	LinearLayout fragmentVODPackagesLayout;
	 
	Button btnPackages,btnVODPackages; 
	FragmentHeader fragmentHeader;
	Animation slide_in_left ,slide_out_right;	
	
	/**
	 * Grid size given to the live-package fragment: 4 rows by 9 columns on non-phone devices, and
	 * 1 column with 999 rows on phones. AddPackageFragment picks the pair by GlobalVar.IsPhone().
	 */
	int Package_NumberOfRows = 4;
	int Package_NumberOfColumns = 9;
	int Package_NumberOfRowsForPhone = 999;
	int Package_NumberOfColumnsForPhone = 1;
	
	/**
	 * The same sizing for the VOD grid, read by AddVODPackagesFragment.
	 */
	int VODPackage_NumberOfRows = 4;
	int VODPackage_NumberOfColumns = 9;
	int VODPackage_NumberOfRowsForPhone = 999;
	int VODPackage_NumberOfColumnsForPhone = 1;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.packagelisting);            
            fragmentHeader = new FragmentHeader();                
            AddHeader(fragmentHeader,FragmentHeader.ButtonType.None);                                        
            // BindLayout has to run before BindButtons. BindButtons only attaches listeners to
            // non-null buttons, so with the order swapped no click would do anything. BindLayout
            // also loads slide_in_left, which the click handlers and HandleResponse animate with.
            BindLayout(); 
                      
            BindButtons();    
            
            // The fragment fields are assigned here, before the request below is sent, so
            // HandleResponse finds them set.
            AddPackageFragment();  
            AddVODPackagesFragment(); 
            Request request = new Request();
            // An empty argument asks for every package; the reply comes back through
            // HandleResponse with the action GetMyTVPackages.
            request.GetMyTVPackages("");            
            MyTV.LogInformation("PackageListing...onCreate");
        } catch (Exception e) {           
            MyTV.LogException(e);
        }
    }   
    /**
     * public void HandleResponse(String Action, final String Response)
     * This method will be triggered from base activity after a response has been received from server
     * The response will be parsed, and the result will be sent to appropriate fragment....
     */
    public void HandleResponse(String Action, final String Response)
    {
    	try
    	{    		    		
    		MyTV.LogInformation("PackageListing...HandleResponse..." + Action);
    		// Any other action is ignored. A null Action would throw here and end in the catch
    		// below, which only logs.
    		if(Action.equals("GetMyTVPackages") )  //this is the response for GetMyTVPackages("") - all packages
    		{    			
    			RequestParser rp = new RequestParser();
    			ArrayList<myTV.Objects.Package> PackageArray = rp.GetPackageArray(Response,"item");
    			
    			ArrayList<myTV.Objects.Package> Package_array = new ArrayList<myTV.Objects.Package>();
    			ArrayList<myTV.Objects.Package> VODPackage_array = new ArrayList<myTV.Objects.Package>();
    			
    			// An item goes to the live list when its type is livepackage, to the VOD list when
    			// it is vodpackage, and to neither otherwise. For example, the types livepackage,
    			// vodpackage and other give one item in each list and drop the third. A null type
    			// throws, so neither grid is bound for that reply.
    			for (int i=0;i<PackageArray.size();i++) 
    			{
					if(PackageArray.get(i).type.equals("livepackage"))
					{
						Package_array.add(PackageArray.get(i));
					}
					
					if(PackageArray.get(i).type.equals("vodpackage"))
					{
						VODPackage_array.add(PackageArray.get(i));
					}
				}
    			
				// On a phone, both containers are made visible and both grids are bound even when
				// a list is empty, and the live list slides in from the left.
				if(GlobalVar.getInstance().IsPhone() )
				{
					fragmentPackagesLayout.setVisibility(View.VISIBLE);
					
					fragmentPackages.setPackageDataSource(Package_array);
					fragmentPackages.Bind();
					fragmentVODPackagesLayout.setVisibility(View.VISIBLE);
					fragmentVODPackages.setPackageDataSource(VODPackage_array);
					fragmentVODPackages.Bind();	
					
					//slide in the packages list
					fragmentPackagesLayout.startAnimation(slide_in_left);							
				}
				else //bind packages if available
				{
					// On larger screens, each grid is bound and shown only when its list has
					// items. An empty list hides its container with GONE, so it takes no space.
					if(Package_array!=null && Package_array.size() > 0 && fragmentPackages!=null && fragmentPackagesLayout!=null)
					{
						fragmentPackages.setPackageDataSource(Package_array);
						fragmentPackages.Bind();
						fragmentPackagesLayout.setVisibility(View.VISIBLE);
					}else
						if(fragmentPackagesLayout!=null )
							fragmentPackagesLayout.setVisibility(View.GONE);
					
					//bind VODpackages if available
					if(VODPackage_array!=null && VODPackage_array.size() > 0 && fragmentVODPackages!=null && fragmentVODPackagesLayout!=null)
					{
						fragmentVODPackages.setPackageDataSource(VODPackage_array);
						fragmentVODPackages.Bind();
						fragmentVODPackagesLayout.setVisibility(View.VISIBLE);
					}else
						if(fragmentVODPackagesLayout!=null )
							fragmentVODPackagesLayout.setVisibility(View.GONE);
					
									
				}          					
    		}
    		
    	}catch(Exception e)
    	{
    		MyTV.LogException(e);
    	}
    }      
    /**
     * private void BindLayout() 
     * This method will bind button controls to layout
     */
    private void BindLayout() 
    {    	    	
    	// These ids are the same containers the fragments are placed into, so changing their
    	// visibility shows or hides a whole grid.
    	fragmentPackagesLayout = (LinearLayout) findViewById(R.id.fragmentPackages);			
    	fragmentVODPackagesLayout = (LinearLayout) findViewById(R.id.fragmentVODPackages);		
		btnPackages = (Button) findViewById(R.id.btnPackages);
		btnVODPackages = (Button) findViewById(R.id.btnVODPackages);		
				
		slide_in_left = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		slide_out_right = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right); 		
    }    
    /**
     * private void AddPackageFragment()
     * This method will add/instantiate/initialize Package fragments
     */
    private void AddPackageFragment()
    {
	    // 1. PACKAGE FRAGMENT
	    //********************
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    // commit only schedules the transaction. The fragment is kept in a field right away, so it
	    // can take a data source even before it is attached.
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); 
	    fragmentPackages = new FragmentData();   
	    fragmentPackages.SetHeader(getString(R.string.Packages));
	    fragmentPackages.NumberOfColumns = GlobalVar.getInstance().IsPhone()?Package_NumberOfColumnsForPhone:Package_NumberOfColumns;
	    fragmentPackages.NumberOfRows = GlobalVar.getInstance().IsPhone()? Package_NumberOfRowsForPhone: Package_NumberOfRows;	    
	    fragmentPackages.IsMultiline = true;    	
	    fragmentPackages.IsMainLevel = true;
	    // Phones get ShowMessage false; every other device gets true.
	    fragmentPackages.ShowMessage = GlobalVar.getInstance().IsPhone()?false:true;
	                			
	    // replace removes whatever fragment the container already holds, so the container ends up
	    // with this one grid.
	    fragmentTransaction.replace(R.id.fragmentPackages, fragmentPackages);
	    fragmentTransaction.commit();	        
    }
    /**
     * private void AddVODPackagesFragment()
     * This method will add/instantiate/initialize Video On Demand Package(Special offers) fragments
     */
    private void AddVODPackagesFragment()
    {
	    // 2. VOD PACKAGE FRAGMENT
	    //********************
	    FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); 
	    // Set up the same way as the live grid, but titled with the SpecialOffers string and sized
	    // from the VODPackage_ fields.
	    fragmentVODPackages = new FragmentData();   
	    fragmentVODPackages.SetHeader(getString(R.string.SpecialOffers));
	    fragmentVODPackages.NumberOfColumns = GlobalVar.getInstance().IsPhone()?VODPackage_NumberOfColumnsForPhone:VODPackage_NumberOfColumns;
	    fragmentVODPackages.NumberOfRows = GlobalVar.getInstance().IsPhone()? VODPackage_NumberOfRowsForPhone: VODPackage_NumberOfRows;	    
	    fragmentVODPackages.IsMultiline = true;    	
	    fragmentVODPackages.IsMainLevel = true;
	    fragmentVODPackages.ShowMessage = GlobalVar.getInstance().IsPhone()?false:true;        			   
	    fragmentTransaction.replace(R.id.fragmentVODPackages, fragmentVODPackages);
	    fragmentTransaction.commit();	        
    }
    /**
     * private void BindButtons()
     * This method will handle button click
     */
    private void BindButtons()
    {
    	try{
    		// The two handlers act like tabs: each shows its own grid and hides the other one.
    		if(btnPackages != null)
            {
            	btnPackages.setOnClickListener(new View.OnClickListener() {					
  					public void onClick(View v) 
  					{  						
  						if(fragmentPackagesLayout!=null)
  						{
  							// Only phones animate the newly shown list in from the left.
  							fragmentPackagesLayout.setVisibility(View.VISIBLE);
  							if(GlobalVar.getInstance().IsPhone() )  							
  								fragmentPackagesLayout.startAnimation(slide_in_left);
  						}
  						
  						if(fragmentVODPackagesLayout!=null) 
  							fragmentVODPackagesLayout.setVisibility(View.GONE);
  					}
  				});
            }
    		
    		if(btnVODPackages != null)
            {
    			btnVODPackages.setOnClickListener(new View.OnClickListener() {					
  					public void onClick(View v) 
  					{
  						if(fragmentPackagesLayout!=null) 
  							fragmentPackagesLayout.setVisibility(View.GONE);
  						
  						if(fragmentVODPackagesLayout!=null)
  						{
  							fragmentVODPackagesLayout.setVisibility(View.VISIBLE);
  							if(GlobalVar.getInstance().IsPhone() )
  		  						fragmentVODPackagesLayout.startAnimation(slide_in_left);
  						}  						
  					}
  				});
            }
    		
    	}catch(Exception e){
    		MyTV.LogException(e);
    	}
    }
    
    
}
