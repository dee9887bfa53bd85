/*
 * Builds the video-on-demand catalogue screen. It has three poster lists (featured, new releases,
 * search results), each held in a FragmentData fragment, and buttons that open a catalogue dialog
 * for the weekly recap, genres or countries. onCreate places the fragments and looks up the views.
 * It then asks for featured and new-release data with a new Request when the shared MyTV cache is
 * null, or with Common.CallAsync and the same action name when it is filled. Replies reach
 * HandleResponse, which parses them into the static MyTV arrays and binds the list or opens the
 * dialog, so lists and dialogs read state shared through MyTV.
 */
package myTV.Presentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import myTV.Adapters.PosterAdapter;
import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Fragments.FragmentVODCatalogue;
import myTV.Framework.BaseActivity;
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Poster;
import myTV.Objects.PosterType;

import peldeNor.Android.R;

public class VODCatalog extends BaseActivity {
	
	final Context context = this;
	FragmentHeader fragmentHeader;
	LinearLayout fragmentFeatured;
    LinearLayout fragmentNewReleases;
    LinearLayout fragmentSearchedPrograms;
    
    Button btnWeeklyRecap;
    Button btnGenre;
    Button btnCountry;
    
    Button btnFeatured;
    Button btnNewReleases;
    Button btnSearched;
    
    FragmentData FeaturedFragment;
	FragmentData NewReleasesFragment;
	FragmentData SearchedProgramsFragment;
	
	Animation slide_in_left;
	Animation slide_out_right;
	
	/**
	 * Type codes handed to FragmentVODCatalogue.SelectedType; updateFocus uses the same 1, 2 and 3
	 * to pick which category button takes focus.
	 */
	public static Integer WeeklyRecap = 1;
	public static Integer Genres = 2;
	public static Integer Countries = 3;
	
	/**
	 * Grid sizes picked by IsPhone in the Add...Fragment methods: a phone gets 1 column and 999
	 * rows, other devices 7 columns and 1 row here (3 rows for search results).
	 */
	int Featured_NumberOfRows = 1;
	int Featured_NumberOfColumns = 7;
	int Featured_NumberOfRowsForPhone = 999;
    int Featured_NumberOfColumnsForPhone = 1;
    
    int NewReleases_NumberOfRows = 1;
	int NewReleases_NumberOfColumns = 7;
	int NewReleases_NumberOfRowsForPhone = 999;
    int NewReleases_NumberOfColumnsForPhone = 1;
    
    int SearchedProgram_NumberOfRows = 3;
	int SearchedProgram_NumberOfColumns = 7;
	int SearchedProgram_NumberOfRowsForPhone = 999;
    int SearchedProgram_NumberOfColumnsForPhone = 1;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try
		{
			MyTV.LogInformation("VODCatalog...onCreate...Start");
			setContentView(R.layout.vod_catalog);
			
			//Add the Header to the activity...
			fragmentHeader = new FragmentHeader();
    		AddHeader(fragmentHeader,FragmentHeader.ButtonType.VOD);
    		
			// The fragments must exist before BindLayout, which binds an empty list to
			// SearchedProgramsFragment; in the other order that call would throw and the catch
			// would skip the rest of onCreate.
			AddFeaturedFragment();
			AddNewReleasesFragment();
			AddSearchedProgramsFragment();
			
			BindLayout();
			
			// A null cache means nothing has been loaded yet, so a fresh request goes out;
			// otherwise CallAsync gets the action name that HandleResponse checks.
			if(MyTV.array_NewReleases == null){new Request().GetNewReleases();}
		    else{new Common().CallAsync("GetNewReleases");}
			
			if(MyTV.array_Featured == null){new Request().GetFeaturedVOD();}
		    else{new Common().CallAsync("GetFeaturedVOD");}
			
			// Must follow BindLayout, which looks up the buttons that get listeners here.
			BindButtons();

			MyTV.LogInformation("VODCatalog...onCreate...End");
		}
		catch(Exception ex){MyTV.LogException(ex);}    
	}

	/**
	 * Keeps the container and button references used by the click handlers and DisplaySeachResult,
	 * loads the slide animations, and gives the search-results fragment an empty list until
	 * DisplaySeachResult supplies results.
	 */
	private void BindLayout()
	{
		fragmentFeatured = ((LinearLayout)findViewById(R.id.fragmentFeatured));
		fragmentNewReleases =  ((LinearLayout)findViewById(R.id.fragmentNewReleases));
		fragmentSearchedPrograms = ((LinearLayout)findViewById(R.id.fragmentSearchedPrograms)); 
		
		btnWeeklyRecap = ((Button)findViewById(R.id.btnWeeklyRecap));
		btnGenre = ((Button)findViewById(R.id.btnGenre));
		btnCountry = ((Button)findViewById(R.id.btnCountry));
		
		btnFeatured = ((Button)findViewById(R.id.btnFeatured)); 
		btnNewReleases = ((Button)findViewById(R.id.btnNewReleases)); 
		btnSearched = ((Button)findViewById(R.id.btnSearched)); 
		
		slide_in_left = AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
		slide_out_right = AnimationUtils.loadAnimation(this,android.R.anim.slide_out_right);
		
		SearchedProgramsFragment.setPosterDataSource(new ArrayList<Poster>(),PosterAdapter.HolderType.Program);
	    SearchedProgramsFragment.Bind();
	}
	
	 /**
	  * Dispatches on the action name of a finished request. For featured and new releases, a null
	  * or empty reply leaves the previous cached array in place, and the list is still rebound.
	  * Genres, weekly recap and countries skip only a null reply; the cache then stays null, and
	  * the next button click requests again instead of opening the dialog.
	  */
	 @Override
	 public void HandleResponse(String Action, String Response) 
	 {
		 try
		 {
			 MyTV.LogInformation("VODCatalog...HandleResponse..." + Action);
				
			 if(Action.equals("GetFeaturedVOD"))
			 {
				 if (Response != null && !Response.equals(""))
				 {
					MyTV.array_Featured = new RequestParser().GetFeatured(Response, "poster");
				 }
					
				 BindFeatured();
			 }
			 else if(Action.equals("GetNewReleases"))
			 {
				 if (Response != null && !Response.equals(""))
				 {
					MyTV.array_NewReleases = new RequestParser().GetNewReleases(Response, "poster");
				 }
					
				 BindNewReleases();
			 }
			 else if(Action.equals("GetGenres2"))
			 {
				 if(Response != null)
				 {
				     MyTV.array_genres = new RequestParser().GetPosterArrayWithTwoLevelChild(Response, "poster",PosterType.genre, PosterType.programtype,PosterType.program, PosterType.episode);
				 
		             showVODCatallogDialog(Genres);
				 }
			 }
			 else if(Action.equals("GetWeeklyRecap"))
			 {
				 if(Response != null)
				 { 
					 // As for genres and countries, the dialog opens once the recap is cached.
					 MyTV.array_WeeklyRecap = new RequestParser().GetPosterArrayWithChild(Response, "poster",PosterType.channel, PosterType.episode);
					 
					 showVODCatallogDialog(WeeklyRecap);
				 }
			 }
			 else if(Action.equals("GetVODCountries"))
			 {
				 if(Response != null)
				 {
				    MyTV.array_Countries = new RequestParser().GetPosterArrayWithThreeLevelChild(Response, "poster",PosterType.country,PosterType.genre,PosterType.programtype, PosterType.program, PosterType.episode);
				    
				    showVODCatallogDialog(Countries);
				 }
			 }
		 }
		 catch(Exception ex){MyTV.LogException(ex);} 
	 }
	 
	 /**
	  * Creates the featured fragment, sets it up from IsPhone and replaces whatever the
	  * fragmentFeatured container holds. On a phone it is a main-level multiline list with no
	  * message; elsewhere it is one row of 7 columns with the message shown.
	  */
	 private void AddFeaturedFragment()
	 {    		
		 FragmentManager fragmentManager = getSupportFragmentManager();
         FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
     		
         FeaturedFragment = new FragmentData();
         FeaturedFragment.SetHeader(getString(R.string.FeaturedVOD));
         FeaturedFragment.NumberOfColumns = (GlobalVar.getInstance().IsPhone() == true) ? Featured_NumberOfColumnsForPhone : Featured_NumberOfColumns;
         FeaturedFragment.NumberOfRows = (GlobalVar.getInstance().IsPhone() == true) ? Featured_NumberOfRowsForPhone : Featured_NumberOfRows;
         FeaturedFragment.IsMainLevel = (GlobalVar.getInstance().IsPhone() == true) ? true : false;
         FeaturedFragment.IsMultiline = (GlobalVar.getInstance().IsPhone() == true) ? true : false;
         FeaturedFragment.ShowMessage = (GlobalVar.getInstance().IsPhone() == true) ? false : true;
         
         fragmentTransaction.replace(R.id.fragmentFeatured, FeaturedFragment);
         fragmentTransaction.commit();
	 }
	 
	 /**
	  * Same setup as AddFeaturedFragment, using the new-release size fields and header string.
	  */
	 private void AddNewReleasesFragment()
	 {
		 FragmentManager fragmentManager = getSupportFragmentManager();
         FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
     		
         NewReleasesFragment = new FragmentData();
         NewReleasesFragment.SetHeader(getString(R.string.NewRelease));
         NewReleasesFragment.NumberOfColumns = (GlobalVar.getInstance().IsPhone() == true) ? NewReleases_NumberOfColumnsForPhone : NewReleases_NumberOfColumns;
         NewReleasesFragment.NumberOfRows = (GlobalVar.getInstance().IsPhone() == true) ? NewReleases_NumberOfRowsForPhone : NewReleases_NumberOfRows;
         NewReleasesFragment.IsMainLevel = (GlobalVar.getInstance().IsPhone() == true) ? true : false;
         NewReleasesFragment.IsMultiline = (GlobalVar.getInstance().IsPhone() == true) ? true : false;
         NewReleasesFragment.ShowMessage = (GlobalVar.getInstance().IsPhone() == true) ? false : true;
         
         fragmentTransaction.replace(R.id.fragmentNewReleases, NewReleasesFragment);
         fragmentTransaction.commit();
	 }
	 
	 /**
	  * Same setup for search results; off a phone the grid is 3 rows of 7 columns rather than 1.
	  */
	 private void AddSearchedProgramsFragment()
	 {
		 FragmentManager fragmentManager = getSupportFragmentManager();
         FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                  		
         SearchedProgramsFragment = new FragmentData();
         SearchedProgramsFragment.SetHeader(getString(R.string.Programs));
         SearchedProgramsFragment.NumberOfColumns = (GlobalVar.getInstance().IsPhone() == true) ? SearchedProgram_NumberOfColumnsForPhone : SearchedProgram_NumberOfColumns;
         SearchedProgramsFragment.NumberOfRows = (GlobalVar.getInstance().IsPhone() == true) ? SearchedProgram_NumberOfRowsForPhone : SearchedProgram_NumberOfRows;
         SearchedProgramsFragment.IsMainLevel = (GlobalVar.getInstance().IsPhone() == true) ? true : false;
         SearchedProgramsFragment.IsMultiline = (GlobalVar.getInstance().IsPhone() == true) ? true : false;
         SearchedProgramsFragment.ShowMessage = (GlobalVar.getInstance().IsPhone() == true) ? false : true;
         
         fragmentTransaction.replace(R.id.fragmentSearchedPrograms, SearchedProgramsFragment); 
         fragmentTransaction.commit();
	 }
		
	/**
	 * The three category buttons are used without a null check, so the layout must provide them.
	 * The three tab buttons may be absent and are wired only when found.
	 */
	private void BindButtons()
	{
		// Genres, countries and the weekly recap are fetched on the first click and cached in
		// MyTV. The dialog is then opened from HandleResponse, and later clicks open it at once.
		btnGenre.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(MyTV.array_genres == null) { new Request().GetGenres2();} 
				else{showVODCatallogDialog(Genres);}
			}
		});
		
		btnWeeklyRecap.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(MyTV.array_WeeklyRecap == null) { new Request().GetWeeklyRecap();} 
				else{showVODCatallogDialog(WeeklyRecap);}
			}
		});
		
		btnCountry.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(MyTV.array_Countries == null) { new Request().GetVODCountries();} 
				else { showVODCatallogDialog(Countries); }
			}
		});
		
		// Each tab shows its own container and hides the other two; on a phone the shown one also
		// slides in from the left. The container null checks let a layout leave any of them out.
		if(btnFeatured != null)
		{
			btnFeatured.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(fragmentFeatured != null) 
					{ 
						fragmentFeatured.setVisibility(View.VISIBLE); 
						if(GlobalVar.getInstance().IsPhone() == true){fragmentFeatured.startAnimation(slide_in_left);}
					}
					if(fragmentNewReleases != null) { fragmentNewReleases.setVisibility(View.GONE); }
					if(fragmentSearchedPrograms != null) { fragmentSearchedPrograms.setVisibility(View.GONE); }
				}
			});
		}
		
		if(btnNewReleases != null)
		{
			btnNewReleases.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(fragmentFeatured != null) { fragmentFeatured.setVisibility(View.GONE); }
					if(fragmentNewReleases != null){ fragmentNewReleases.setVisibility(View.VISIBLE); 
					if(GlobalVar.getInstance().IsPhone() == true){fragmentNewReleases.startAnimation(slide_in_left);}
					}
					if(fragmentSearchedPrograms != null) { fragmentSearchedPrograms.setVisibility(View.GONE); }
				}
			});
		}
		
		if(btnSearched != null)
		{
			btnSearched.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(fragmentFeatured != null) { fragmentFeatured.setVisibility(View.GONE); }
					if(fragmentNewReleases != null){ fragmentNewReleases.setVisibility(View.GONE); }
					if(fragmentSearchedPrograms != null) 
					{ 
						fragmentSearchedPrograms.setVisibility(View.VISIBLE); 
						if(GlobalVar.getInstance().IsPhone() == true){fragmentSearchedPrograms.startAnimation(slide_in_left);}
					}
				}
			});
		}
	}
	
	/**
	 * Each call builds a new FragmentVODCatalogue with the given type code (1 weekly recap, 2
	 * genres, 3 countries). It shows that fragment as a dialog through the support fragment
	 * manager under a fixed tag, and any failure is logged, not thrown.
	 */
	private void showVODCatallogDialog(int type)
    {
		try
		{
			FragmentManager fm = getSupportFragmentManager();
	    	FragmentVODCatalogue fragmentVODCatalogue = new FragmentVODCatalogue();
	    	fragmentVODCatalogue.SelectedType = type;
	    	fragmentVODCatalogue.show(fm,"fragment_edit_name");
		}
		catch(Exception e){MyTV.LogException(e); }	
    }
	
	/**
	 * Takes a poster whose PosterCollection holds the results, switches to the search container
	 * while hiding the other two, and rebinds the list. Unlike the tab handlers it does not
	 * null-check the containers, so a missing one logs an exception before the list is bound.
	 */
	public void DisplaySeachResult(Poster poster)
	{
		try
		{
			fragmentFeatured.setVisibility(View.GONE); 
			fragmentNewReleases.setVisibility(View.GONE); 
			fragmentSearchedPrograms.setVisibility(View.VISIBLE);
			
			SearchedProgramsFragment.setPosterDataSource(poster.PosterCollection,PosterAdapter.HolderType.Program);
			SearchedProgramsFragment.Bind();
		}
		catch(Exception e){MyTV.LogException(e); }	
	}
	
	
	/**
	 * On a phone the featured container slides in each time data is bound; BindNewReleases binds
	 * without animation.
	 */
	private void BindFeatured()
	{
		FeaturedFragment.setPosterDataSource(MyTV.array_Featured,PosterAdapter.HolderType.Program);
		FeaturedFragment.Bind();
		if(GlobalVar.getInstance().IsPhone() == true){fragmentFeatured.startAnimation(slide_in_left);}
	}
	
	private void BindNewReleases()
	{
		NewReleasesFragment.setPosterDataSource(MyTV.array_NewReleases,PosterAdapter.HolderType.Program);
	    NewReleasesFragment.Bind();
	}
	
	/**
	 * Moves focus to the category button for a type code, for example 2 (Genres) focuses btnGenre;
	 * codes other than 1 to 3 do nothing.
	 */
	public void updateFocus(int ButtonType)
	{
		 try
		 {
			switch(ButtonType)
			{
			     case 1:
			    	 btnWeeklyRecap.requestFocus();
			    	 break;
			     case 2:
			    	 btnGenre.requestFocus();
			    	 break;
			     case 3:
			    	 btnCountry.requestFocus();
			    	 break;
			}
		 }
		 catch(Exception ex){MyTV.LogException(ex);}
    }
}
