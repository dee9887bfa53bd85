/*
 * Shows the member's video-on-demand items as a programs grid and an episodes grid, plus a
 * favorite-channels grid on phones. onCreate sets the layout, adds the header and FragmentData
 * grids, binds views and tab buttons, and then either sends the server requests or shows the empty
 * panel. The replies arrive in HandleResponse, which splits the VOD items by type and binds the
 * lists into the fragments that onCreate created. DisplayData switches between the empty panel and
 * the grids, and the tab buttons show one grid at a time.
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
import android.widget.RelativeLayout;

import java.util.ArrayList;

import myTV.Fragments.FragmentChannel;
import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Channel;
import myTV.Objects.Episode;
import myTV.Objects.Program;

import peldeNor.Android.R;

/**
 * TargetApi keeps lint from flagging DisplayInfo's call to the platform getFragmentManager, which
 * needs API level 11.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyVOD extends BaseActivity {

	
	/**
	 * Created in onCreate with the myVOD button type, so the header marks this screen.
	 */
	FragmentHeader fragmentHeader;
	
	/**
	 * Containers for the three grids, looked up in BindLayout; every use is null-checked, so a
	 * layout without one of these ids still works.
	 */
	LinearLayout fragmentProgramsLayout;	
	LinearLayout fragmentEpisodesLayout;
	LinearLayout fragmentmyChannelsLayout;
	/**
	 * Panel shown in place of the grids by DisplayData(true).
	 */
	RelativeLayout emptyvodLayout;

	 
	
	/**
	 * Tab row; DisplayData hides it together with the grids in the empty state.
	 */
	LinearLayout buttonslayout;
	Button btnEpisodes;
	Button btnPrograms;
	Button btnmyChannels;
	

	//START Parameters----------------------------------------------------------------------------------------
	int Program_NumberOfRows = 1 ;
	/**
	 * Non-phone grid sizes as rows x columns: programs 1 x 7, episodes 2 x 7, channels 4 x 4; each
	 * Add*Fragment method picks these or the ForPhone values through IsPhone.
	 */
	int Program_NumberOfColumns = 7;

	/**
	 * On phones every grid has a single column.
	 */
	int Program_NumberOfRowsForPhone = 999;
	int Program_NumberOfColumnsForPhone = 1;
	int Episodes_NumberOfRows = 2 ;
	int Episodes_NumberOfColumns = 7;
	int Episodes_NumberOfRowsForPhone = 999;
	int Episodes_NumberOfColumnsForPhone = 1;
	int Channel_NumberOfRows = 4 ;
	int Channel_NumberOfColumns = 4;
	
	int Channel_NumberOfRowsForPhone = 999;
	int Channel_NumberOfColumnsForPhone = 1;
	
	//END Parameters----------------------------------------------------------------------------------------
	FragmentData fragmentPrograms;
	/**
	 * Created by the Add*Fragment methods; fragmentmyChannels is created only on phones, and
	 * HandleResponse binds data into all three.
	 */
	FragmentData fragmentEpisodes;
	FragmentData fragmentmyChannels;
	 
	
    /**
     * Loaded in BindLayout; the tab buttons play slide_in_left on phones when a grid is shown.
     */
    Animation slide_in_left, slide_out_right; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try
		{
			
			MyTV.LogInformation("MyVOD...onCreate...Start");			 

				// Must come before the fragment transactions, which replace into container ids
				// from this layout.
				setContentView(R.layout.my_vod);
			
			
			fragmentHeader = new  FragmentHeader();
			AddHeader(fragmentHeader, FragmentHeader.ButtonType.myVOD);
			
			// The fragments are created before any request goes out, so HandleResponse finds them
			// when a reply arrives.
			AddProgramsFragment();
			AddEpisodesFragment(); 
			
			
			
			BindLayout();
			BindButtons();
			
			// Tablets and other non-phones need only a linked device, while phones must also be
			// logged in; for example a linked phone that is logged out takes the else branch and
			// shows the empty panel.
			if(GlobalVar.getInstance().deviceInfo.IsLinked 
					&&
					(
							!GlobalVar.getInstance().IsPhone()
							||
							(
								GlobalVar.getInstance().IsPhone()
								&&
								GlobalVar.getInstance().deviceInfo.IsLoggedIn
							)
					)
			  )
			{

				  if(GlobalVar.getInstance().IsPhone()==true) //ONLY FOR PHONE
				  {
					  // The channels grid is added before its data is fetched, so BindmyChannels
					  // has a target.
					  AddmyChannelsFragment();
					  
					  // With a cached non-empty favorites list the action goes through
					  // Common.CallAsync, otherwise a server request is sent for the member id.
					  if(MyTV.array_myChannels!=null && MyTV.array_myChannels.size()>0)
						  new Common().CallAsync("GetMyFavoriteChannels");
					  else
						  new Request().GetMyFavoriteChannels(GlobalVar.getInstance().GetMemberId());
				  
				  }
				  // The reply comes back to HandleResponse under the action name "myVOD".
				  new Request().myVOD();
				  
			}
			else
				DisplayData(true);
			
			MyTV.LogInformation("MyVOD...onCreate...End");			 
				  
		}
		catch(Exception ex)
		{
			MyTV.LogException(ex);
		}
		
	}

	private void BindLayout() {
		fragmentEpisodesLayout = (LinearLayout)findViewById(R.id.fragmentEpisodes); 
		fragmentProgramsLayout = (LinearLayout)findViewById(R.id.fragmentPrograms);
		fragmentmyChannelsLayout = (LinearLayout)findViewById(R.id.fragmentmyChannels);
		
		emptyvodLayout = (RelativeLayout)findViewById(R.id.emptyvodLayout);
		buttonslayout= (LinearLayout)findViewById(R.id.buttonslayout);
		
		btnEpisodes = (Button)findViewById(R.id.btnEpisodes);
		btnPrograms = (Button)findViewById(R.id.btnPrograms);
		btnmyChannels = (Button)findViewById(R.id.btnmyChannels);
		
		slide_in_left = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		slide_out_right = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right); 
		
	}

	
	/**
	 * Dispatches replies by action name: myVOD fills the program and episode grids,
	 * GetMyFavoriteChannels fills the channels grid, DeleteFromMyChannels re-fetches the
	 * favorites, and any other action shows the empty panel.
	 */
	@Override
	public void HandleResponse(String Action, String Response) {

		try
		{
			
			MyTV.LogInformation("MyVOD...HandleResponse..." + Action);
		
			if(Action.equals("myVOD"))
			{
				// A null or empty reply changes nothing on screen.
				if(Response!=null && !Response.equalsIgnoreCase(""))
				{
					ArrayList<Episode> VODArray = new RequestParser().GetEpisodeArray(Response,"item",1);
					
					ArrayList<Episode> Episode_array = new ArrayList<Episode>();
					ArrayList<Program> Program_array = new ArrayList<Program>(); 
					
					// Split the VOD items into episodes and programs
					for(int i=0;i<VODArray.size();i++)
					{
						// Type matching ignores case; for items typed video, program, Episode and
						// trailer, this gives two episodes and one program, and the trailer is
						// dropped.
						if(VODArray.get(i).type.equalsIgnoreCase("video"))
							Episode_array.add(VODArray.get(i));
						else if(VODArray.get(i).type.equalsIgnoreCase("episode"))
						{
							Episode_array.add(VODArray.get(i));
						}
						else if(VODArray.get(i).type.equalsIgnoreCase("program"))
						{
							// Program items come back parsed as Episode objects, so each field is
							// copied into a new Program; fields not listed here keep their
							// defaults.
							Program objProgram = new Program();
							objProgram.id = VODArray.get(i).id;
							objProgram.title = VODArray.get(i).title;
							objProgram.description = VODArray.get(i).description;
							objProgram.pubDate = VODArray.get(i).pubDate;
							objProgram.duration = VODArray.get(i).duration;
							objProgram.type = VODArray.get(i).type;
							objProgram.keywords = VODArray.get(i).keywords;
							objProgram.language = VODArray.get(i).language;
							objProgram.linkback = VODArray.get(i).linkback;
							objProgram.Director = VODArray.get(i).Director;
							objProgram.Guests = VODArray.get(i).Guests;
							objProgram.thumbnail = VODArray.get(i).thumbnail;
							objProgram.category = VODArray.get(i).category;
							objProgram.Price = VODArray.get(i).Price;
							objProgram.Rating = VODArray.get(i).Rating;
							objProgram.ReleaseDate = VODArray.get(i).ReleaseDate;
							objProgram.ExpiresIn  = VODArray.get(i).ExpiresIn;
												
							Program_array.add(objProgram);
						}
							
					}
					
					// Off phones an empty result shows the empty panel; on phones the grids are
					// shown even when both lists are empty.
					if(!GlobalVar.getInstance().IsPhone() && Program_array.size()==0 && Episode_array.size()==0)
						DisplayData(true);
					else
					{
						DisplayData(false);
						
						// Each grid takes its list first and then Bind draws it.
						fragmentPrograms.setProgramDataSource(Program_array);
						fragmentPrograms.Bind();
						
						fragmentEpisodes.setEpisodeDataSource(Episode_array);
						fragmentEpisodes.Bind();
					}
					
				}
			}
			else if(Action.equals("GetMyFavoriteChannels"))
			{
								
				// An empty reply keeps the existing cached list, which is then rebound.
				if(Response!=null && !Response.equals(""))
					MyTV.array_myChannels = new RequestParser().GetChannelArray(Response, "channel");
				
				BindmyChannels();
			}
			else if(Action.equalsIgnoreCase("DeleteFromMyChannels"))
			{
				// After a delete the favorites are fetched again, so the grid is rebuilt by the
				// GetMyFavoriteChannels branch.
				new Request().GetMyFavoriteChannels(GlobalVar.getInstance().GetMemberId());
			}
			else
				DisplayData(true);
			
		}
		catch(Exception ex)
		{
			MyTV.LogException(ex);
		}
		
		 
	}
	

	/**
	 * The fragment is fully configured before commit; replace swaps out whatever the container
	 * already holds.
	 */
	private void AddProgramsFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();    	 
   	 	
    	fragmentPrograms = new FragmentData();
    	
		fragmentPrograms.SetHeader(getString(R.string.myVOD) + " - " + getString(R.string.Programs)); 
  	    fragmentPrograms.NumberOfColumns = GlobalVar.getInstance().IsPhone()==true ?Program_NumberOfColumnsForPhone : 	Program_NumberOfColumns ;
  	    fragmentPrograms.NumberOfRows = GlobalVar.getInstance().IsPhone()==true ? Program_NumberOfRowsForPhone : Program_NumberOfRows ;
  	    fragmentPrograms.IsMainLevel = true;
  	 
	    fragmentPrograms.IsMultiline=true;
	    // Off phones the fragment is told to show its message, on phones it is not.
	    fragmentPrograms.ShowMessage = !GlobalVar.getInstance().IsPhone();
		
	    
	    fragmentTransaction.replace(R.id.fragmentPrograms, fragmentPrograms);

		fragmentTransaction.commit();
	}
	private void AddEpisodesFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  
   	 	
    	fragmentEpisodes = new FragmentData();
    	fragmentEpisodes.SetHeader(getString(R.string.myVOD) + " - " + getString(R.string.Episodes)); 
  	    fragmentEpisodes.NumberOfColumns = GlobalVar.getInstance().IsPhone()==true ?Episodes_NumberOfColumnsForPhone : Episodes_NumberOfColumns ;
  	    fragmentEpisodes.NumberOfRows = GlobalVar.getInstance().IsPhone()==true ?Episodes_NumberOfRowsForPhone : Episodes_NumberOfRows ;
  	    fragmentEpisodes.IsMainLevel = true;
	 
	    fragmentEpisodes.IsMultiline=true;
	    fragmentEpisodes.ShowMessage = !GlobalVar.getInstance().IsPhone();
	    
	    fragmentTransaction.replace(R.id.fragmentEpisodes, fragmentEpisodes);
	    
		fragmentTransaction.commit();
	}
	/**
	 * Same pattern as the other grids, plus a message that differs for tablets.
	 */
	private void AddmyChannelsFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); 
   	 	
    	fragmentmyChannels = new FragmentData(); 
    	fragmentmyChannels.SetHeader(getString(R.string.myChannels));
    	
  	    fragmentmyChannels.NumberOfColumns = GlobalVar.getInstance().IsPhone()==true ? Channel_NumberOfColumnsForPhone : Channel_NumberOfColumns ;
  	    fragmentmyChannels.NumberOfRows = GlobalVar.getInstance().IsPhone()==true ? Channel_NumberOfRowsForPhone : Channel_NumberOfRows ;
  	    fragmentmyChannels.IsMultiline=true;
  	    fragmentmyChannels.IsMainLevel = true;
  	    fragmentmyChannels.ShowMessage = !GlobalVar.getInstance().IsPhone();
  	    fragmentmyChannels.Message = GlobalVar.getInstance().IsTablet() 
				?
						getString(R.string.AddChannelMessageForTablet)
				:
					getString(R.string.AddChannelMessage)
			;

	    fragmentTransaction.replace(R.id.fragmentmyChannels, fragmentmyChannels);

		fragmentTransaction.commit();	
		
	}
	/**
	 * Loads the empty-state image from the device info URL into layoutEmptyVOD; an empty URL
	 * leaves the panel without an image.
	 */
	private void BindImages() {
				
		
		if(!GlobalVar.getInstance().deviceInfo.EmptyMyVODURL.equals(""))
		{
			
			LinearLayout layoutEmptyVOD = (LinearLayout)findViewById(R.id.layoutEmptyVOD);
			ImageHelper imageHelper = new ImageHelper(true);
			imageHelper.linearLayout = layoutEmptyVOD;
			imageHelper.ShowTempImage = false;
			imageHelper.execute(GlobalVar.getInstance().deviceInfo.EmptyMyVODURL);
		}
		
	}

	/**
	 * Uses the shared MyTV.array_myChannels list, so a cached list and a fresh reply bind the same
	 * way.
	 */
	private void BindmyChannels() {
			fragmentmyChannels.setChannelDataSource(MyTV.array_myChannels);
			fragmentmyChannels.Bind();
	}
	/**
	 * Wires the three tab buttons; each click shows its own grid and hides the other two, and a
	 * missing button is skipped.
	 */
	private void BindButtons()
	{
		try
		{
			if(btnEpisodes!=null)
			{
						btnEpisodes.setOnClickListener(new View.OnClickListener() {
				
						public void onClick(View v) {
							
							if(fragmentEpisodesLayout!=null)
							{
								fragmentEpisodesLayout.setVisibility(View.VISIBLE);
								// The slide animation plays only on phones, where one grid fills
								// the screen at a time.
								if(GlobalVar.getInstance().IsPhone())
									fragmentEpisodesLayout.startAnimation(slide_in_left);
							}	
							if(fragmentProgramsLayout!=null)
								fragmentProgramsLayout.setVisibility(View.GONE);
							if(fragmentmyChannelsLayout!=null)
								fragmentmyChannelsLayout.setVisibility(View.GONE);
						}
						});
			}
			
			if(btnPrograms!=null)
			{
					btnPrograms.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						if(fragmentEpisodesLayout!=null)
								fragmentEpisodesLayout.setVisibility(View.GONE);
						if(fragmentProgramsLayout!=null)
						{
								fragmentProgramsLayout.setVisibility(View.VISIBLE);
								if(GlobalVar.getInstance().IsPhone())
									fragmentProgramsLayout.startAnimation(slide_in_left);
						}
							if(fragmentmyChannelsLayout!=null)
								fragmentmyChannelsLayout.setVisibility(View.GONE);
					}
					});
			}
			
			if(btnmyChannels!=null)
			{
					btnmyChannels.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						if(fragmentProgramsLayout!=null)
							fragmentProgramsLayout.setVisibility(View.GONE);
						if(fragmentEpisodesLayout!=null)
							fragmentEpisodesLayout.setVisibility(View.GONE);
						if(fragmentmyChannelsLayout!=null)
						{
							fragmentmyChannelsLayout.setVisibility(View.VISIBLE);
							if(GlobalVar.getInstance().IsPhone())
								fragmentmyChannelsLayout.startAnimation(slide_in_left);
						}
						
					}
					});
			}
			
			
		}catch (Exception e) {
			MyTV.LogException(e);
		}
				
	}

		/**
		 * true shows the empty panel, hides the grids and the tab row, and loads the empty image;
		 * false reverses each of these.
		 */
		private void DisplayData(Boolean ShowEmpty)
	{
		if(ShowEmpty)
		{
			if(emptyvodLayout != null)
				emptyvodLayout.setVisibility(View.VISIBLE);
			
			if(fragmentEpisodesLayout != null)
				fragmentEpisodesLayout.setVisibility(View.GONE);
			if(fragmentProgramsLayout != null)
				fragmentProgramsLayout.setVisibility(View.GONE);
			if(fragmentmyChannelsLayout != null)
				fragmentmyChannelsLayout.setVisibility(View.GONE);
			if(buttonslayout != null)
				buttonslayout.setVisibility(View.GONE);
			
			BindImages();
		}
		else
		{
			
			if(fragmentEpisodesLayout != null)
				fragmentEpisodesLayout.setVisibility(View.VISIBLE);
			if(fragmentProgramsLayout != null)
				fragmentProgramsLayout.setVisibility(View.VISIBLE);
			if(fragmentmyChannelsLayout != null)
				fragmentmyChannelsLayout.setVisibility(View.VISIBLE);
			if(buttonslayout != null)
				buttonslayout.setVisibility(View.VISIBLE);
			
			if(emptyvodLayout != null)
				emptyvodLayout.setVisibility(View.GONE);
		}
		
	}
	
		
	
	/**
	 * Opens a FragmentChannel dialog for the given channel through the platform fragment manager,
	 * not the support one used for the grids.
	 */
	public void DisplayInfo(Channel channel) 
	{
		try
		{
			android.app.FragmentManager fm = getFragmentManager();
			 FragmentChannel dialogFragment= new FragmentChannel ();
			 
			 dialogFragment.channel = channel;
			 
			// The string passed to show is the fragment's tag.
			dialogFragment.show(fm, "fragment_edit_name");				
		}
		catch(Exception e)
		{
			MyTV.LogException(e);
		}
		
		
	}
		

}
