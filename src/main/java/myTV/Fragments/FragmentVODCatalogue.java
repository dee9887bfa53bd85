/*
 * Presents a full-screen translucent dialog with three sliding drawers, for weekly recap, genres
 * and countries, each holding a grid of Poster items. onCreateView binds the views, fills the
 * grids from the MyTV arrays, wires the buttons and grid clicks, and then opens the drawer named
 * by SelectedType. Grid clicks drill down a level at a time: genres has two levels and countries
 * three, and weekly recap acts on the first click. A click at the deepest level hands the Poster
 * to the current VODCatalog activity and dismisses the dialog. Back buttons and the phone back key
 * climb one level, and the per-drawer state and level counters are shared by all the handlers.
 */
package myTV.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import java.util.ArrayList;

import myTV.Adapters.PosterAdapter;
import myTV.Framework.GlobalVar;
import myTV.Objects.Poster;
import myTV.Presentation.MyTV;
import myTV.Presentation.VODCatalog;

import peldeNor.Android.R;

public class FragmentVODCatalogue extends DialogFragment
{
// Public vars
	public int SelectedType =  1 ;
	
// Static vars	
	private static Integer WeeklyRecap = 1;
	/**
	 * Type codes for BindDrawingSliders and SelectedType, with WeeklyRecap being 1, Genres 2 and
	 * Countries 3. Comparing them with an int unboxes the Integer, so == compares values.
	 */
	private static Integer Genres = 2;
	private static Integer Countries = 3;
	
// Package vars
	View currentView;
	RelativeLayout SlidingLayout;
	RelativeLayout typesLayout;
	/**
	 * One drawer per type. BindDrawingSliders closes the other two before it toggles one, so at
	 * most one is open after each call.
	 */
	SlidingDrawer GenresSlidingDrawer;
	SlidingDrawer WeeklyRecapSlidingDrawer;
	SlidingDrawer CountriesSlidingDrawer;
	Button btnWeeklyRecap;
	Button btnCountry;
	Button btnGenre;
	GridView gvWeeklyRecap;
	GridView gvGenres;
	GridView gvCountries;
	/**
	 * Each back button is shown on the first drill-down in its grid and hidden again when the grid
	 * returns to level 1.
	 */
	Button btnCountriesBack;
	Button btnGenresBack;
	/**
	 * Holds the genre list of the country picked at level 1, so CountriesBack can rebuild level 2
	 * from level 3.
	 */
	ArrayList<Poster> array_CountryGenres;
	
	/**
	 * Optional area that dismisses the dialog when touched.
	 */
	LinearLayout TransparentSection;
	
	/**
	 * 0 means the matching drawer is closed and 1 means open. Only BindDrawingSliders changes
	 * these, and it reads them to decide between opening and closing.
	 */
	int GenresSlidingState = 0;
	int WeeklyRecapSlidingState = 0;
	int CoutriesSlidingState = 0;
	
	/**
	 * Drill-down depth per grid, where 1 is the top list. Genres reaches 2, countries reaches 3,
	 * and weekly recap is never changed from 1.
	 */
	int weeklyRecapCurentLevel = 1;
	int genresCurentLevel = 1;
	int CountriesCurentLevel = 1;

// Events
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    try
    	{
	    	super.onCreate(savedInstanceState);
	    	// Sets a translucent, untitled full-screen theme. It is called in onCreate so the
	    	// style is in place before the dialog is built.
	    	setStyle( DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    	}
    	catch(Exception ex){MyTV.LogException(ex);}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_vodcatalogue, container);
		
		// A failure in any Bind step is only logged, and the view is still returned with whatever
		// was bound before the exception.
		try
		{
			// Must be assigned before BindLayout, because the grid and back-button lookups there
			// go through currentView.
			currentView = view;
			
			// Order matters: views must be found before adapters and listeners are attached, and
			// the drawer is opened last, once everything is wired.
			BindLayout(view);
			BindGridData();
			BindButtons();
			BindGrids();
			// All sliding states start at 0, so this call opens the requested drawer. For example,
			// SelectedType 2 opens the genres drawer and focuses btnGenre.
			BindDrawingSliders(SelectedType);
		}
		catch (Exception ex){MyTV.LogException(ex);}

		return view;
	}

// Private methods
	private void BindLayout(View view) 
	{
		WeeklyRecapSlidingDrawer = (SlidingDrawer) view.findViewById(R.id.SlidingDrawerWeeklyRecap);
		GenresSlidingDrawer = (SlidingDrawer) view.findViewById(R.id.SlidingDrawerGenres);
		CountriesSlidingDrawer = (SlidingDrawer) view.findViewById(R.id.SlidingDrawerCountry);
		SlidingLayout = (RelativeLayout) view.findViewById(R.id.SlidingLayout);
		typesLayout = (RelativeLayout) view.findViewById(R.id.typesLayout);
		btnWeeklyRecap = (Button) view.findViewById(R.id.btnWeeklyRecap);
		btnGenre = (Button) view.findViewById(R.id.btnGenre);
		btnCountry = (Button) view.findViewById(R.id.btnCountry);
		gvGenres = (GridView) currentView.findViewById(R.id.gvGenres);
		gvCountries = (GridView) currentView.findViewById(R.id.gvCountries);
		gvWeeklyRecap = (GridView) currentView.findViewById(R.id.gvWeeklyRecap);
		
		TransparentSection = (LinearLayout) view.findViewById(R.id.TransparentSection);
		if (TransparentSection != null)
		{
			TransparentSection.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) 
				{
					// Any touch-down in the transparent area closes the dialog. Returning false
					// leaves the event unconsumed.
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						dismiss();
					return false;
				}
			});
		}
		btnGenresBack = (Button) currentView.findViewById(R.id.btnGenresBack);
		btnCountriesBack = (Button) currentView.findViewById(R.id.btnCountriesBack);
	}
	
	private void BindGridData()
	{
		try 
        { 
		// Each grid gets an adapter only when its global array is non-null. Otherwise the grid
		// stays empty, and a later click needs an adapter to work.
		if (MyTV.array_genres != null)
		{
			PosterAdapter genresAdapter = new PosterAdapter(getActivity(), R.layout.item_genre, MyTV.array_genres, PosterAdapter.HolderType.Genre);
			gvGenres.setAdapter(genresAdapter);
		}
			if (MyTV.array_WeeklyRecap != null) 
			{
				PosterAdapter GetWeeklyRecapAdapter = new PosterAdapter(getActivity(), R.layout.item_genre, MyTV.array_WeeklyRecap, PosterAdapter.HolderType.Genre);
				gvWeeklyRecap.setAdapter(GetWeeklyRecapAdapter);
			}
			if (MyTV.array_Countries != null)
			{
				PosterAdapter CountriesAdapter = new PosterAdapter(getActivity(), R.layout.item_genre, MyTV.array_Countries, PosterAdapter.HolderType.Genre);
				gvCountries.setAdapter(CountriesAdapter);
			}
		}
        catch(Exception ex){MyTV.LogException(ex);}
	} 
	
	private void BindGrids()
	{
		// Two-level genre navigation: the first click lists the chosen genre's PosterCollection,
		// and a click on that list opens the result.
		gvGenres.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
            	try
            	{
            		// Reads the item from the grid's current adapter, so the same handler serves
            		// whichever level is showing.
            		Poster objPoster = (Poster)parent.getAdapter().getItem(position);
            		
            		if (btnGenresBack != null)
            		{
            			btnGenresBack.setVisibility(View.VISIBLE);
            		}
            		
            		// Level 1 to 2: the grid shows the sub-collection of the clicked genre, and
            		// the next click reaches the else branch.
            		if (genresCurentLevel == 1)
            		{
            			PosterAdapter _Adapter = new PosterAdapter(getActivity(), R.layout.item_genre, objPoster.PosterCollection, PosterAdapter.HolderType.Genre);
						gvGenres.setAdapter(_Adapter);
						genresCurentLevel += 1;
            		}
            		else if (genresCurentLevel > 1)
            		{
						// Sends the chosen Poster to the current VODCatalog. If the current
						// activity is another type, the cast throws and the catch logs it, which
						// skips dismiss().
						VODCatalog _VODCatalog = (VODCatalog)GlobalVar.getInstance().GetCurrentActivity();
						if (_VODCatalog != null)
							_VODCatalog.DisplaySeachResult(objPoster);
           
            			dismiss();
            		}
            	}
            	catch(Exception ex){MyTV.LogException(ex);}
			}
        });	
		
		gvWeeklyRecap.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
            	try
            	{
            		Poster objPoster = (Poster)parent.getAdapter().getItem(position);

            		// Weekly recap has one level, so a first click opens the result and closes the
            		// dialog.
            		if (weeklyRecapCurentLevel == 1)
            		{
            			VODCatalog _VODCatalog = (VODCatalog)GlobalVar.getInstance().GetCurrentActivity();
						if (_VODCatalog != null)
						_VODCatalog.DisplaySeachResult(objPoster);
            			dismiss();
            		}
            	}
            	catch(Exception ex){MyTV.LogException(ex);}
			}
        });	
		
		// Three-level country navigation: country, then that country's genres, then their posters.
		gvCountries.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
            	try
            	{
            		Poster objPoster = (Poster)parent.getAdapter().getItem(position);
            		
            		if (btnCountriesBack != null)
            		{
            			btnCountriesBack.setVisibility(View.VISIBLE);
            		}
            		
            		// Example: clicking a country at level 1 lists its genres and saves them in
            		// array_CountryGenres. Clicking a genre at level 2 lists its posters as level
            		// 3, and a click at level 3 opens the result.
            		if (CountriesCurentLevel == 1)
            		{
            			PosterAdapter _Adapter = new PosterAdapter(getActivity(), R.layout.item_genre, objPoster.PosterCollection, PosterAdapter.HolderType.Genre);
						gvCountries.setAdapter(_Adapter);
						// Kept so that going back from level 3 can rebuild this list without the
						// parent country Poster.
						array_CountryGenres = objPoster.PosterCollection;
						CountriesCurentLevel += 1;
            		}
            		else if (CountriesCurentLevel == 2)
            		{
            			PosterAdapter _Adapter = new PosterAdapter(getActivity(), R.layout.item_genre, objPoster.PosterCollection, PosterAdapter.HolderType.Genre);
						gvCountries.setAdapter(_Adapter);
						CountriesCurentLevel += 1;
            		}
            		else if (CountriesCurentLevel > 2)
            		{
						VODCatalog _VODCatalog = (VODCatalog)GlobalVar.getInstance().GetCurrentActivity();
						if (_VODCatalog != null)
							_VODCatalog.DisplaySeachResult(objPoster);

            			dismiss();
            		}
            	}
            	catch(Exception ex){MyTV.LogException(ex);}
			}
        });	
	}
	
	private void BindButtons()
	{
		try
		{
			// Genres Back Button
			if (btnGenresBack != null)
			{
				// Each listener is attached only when the matching view exists in the inflated
				// layout.
				btnGenresBack.setOnClickListener(mOnbtnGenresBackClicked);
			}
			// Countries Back Button
			if (btnCountriesBack != null)
			{
				btnCountriesBack.setOnClickListener(mOnbtnCountriesBackClicked);
			}
			// Genres Button
			if (btnGenre != null)
			{
				btnGenre.setOnClickListener(new View.OnClickListener() 
	        	{	        		
	        		@Override
	        		public void onClick(View v) 
	        		{
	        			// Each type button routes to BindDrawingSliders, which toggles its drawer:
	        			// a second press closes it and dismisses the dialog.
	        			BindDrawingSliders(Genres);
	        		}
	        	});
			}
			// Weekly Recap Button
			if (btnWeeklyRecap != null)
			{
				btnWeeklyRecap.setOnClickListener(new View.OnClickListener() 
	        	{	        		
	        		@Override
	        		public void onClick(View v) 
	        		{
	        			BindDrawingSliders(WeeklyRecap);
	        		}
	        	});
			}
			// Countries Button
			if (btnCountry != null)
			{
				btnCountry.setOnClickListener(new View.OnClickListener() 
	        	{	        		
	        		@Override
	        		public void onClick(View v) 
	        		{
	        			BindDrawingSliders(Countries);
	        		}
	        	});
			}
		}
		catch(Exception ex){MyTV.LogException(ex);}
	}
	
	/**
	 * Toggles the drawer for type after closing the other two. Opening sets the top-style button
	 * backgrounds on non-phones and focuses that type's button. Closing restores the normal
	 * backgrounds, asks VODCatalog to update focus for type, and dismisses the dialog. An unknown
	 * type changes nothing.
	 */
	private void BindDrawingSliders(int type)
	{
		try
		{	
			if (type == WeeklyRecap)
			{
				// Each other open drawer is closed and its state reset. For example, pressing
				// Weekly Recap while Genres is open closes Genres before Weekly Recap opens.
				if (GenresSlidingState == 1)
				{
					GenresSlidingState = 0;
					GenresSlidingDrawer.close();
				}
				if (CoutriesSlidingState == 1)
				{
					CoutriesSlidingState = 0;
					CountriesSlidingDrawer.close();
				}
				if (WeeklyRecapSlidingState == 0)
		        {
		        	WeeklyRecapSlidingDrawer.open();
		        	WeeklyRecapSlidingState = 1;
		        	
		        	// Button backgrounds only change when GlobalVar reports a non-phone device,
		        	// and phones keep their layout's backgrounds.
		        	if (!GlobalVar.getInstance().IsPhone())
		            {
			        	// Set background image for buttons genre / weekly recap / country
			        	if(btnGenre != null && btnGenre != null)
			    			btnGenre.setBackgroundResource(R.drawable._selector_genretop);	
		    			if (btnWeeklyRecap != null)
		    				btnWeeklyRecap.setBackgroundResource(R.drawable._selector_weeklyrecaptop);
		    			if (btnCountry != null){				
		    				btnCountry.setBackgroundResource(R.drawable._selector_countrytop);
		    			}
		            }
				
					if (btnWeeklyRecap != null)
						btnWeeklyRecap.requestFocus();
		        }
		        else
		        {
		        	// Closing the drawer that is already open ends the dialog. updateFocus runs
		        	// first, while getActivity() is still the VODCatalog host, and the cast throws
		        	// if the host is another type.
		        	WeeklyRecapSlidingDrawer.close();
		        	WeeklyRecapSlidingState = 0;
		        	
		        	if (!GlobalVar.getInstance().IsPhone())
		            {
			        	// Set background image for buttons genre / weekly recap / country
			        	if (btnGenre != null)
			    			btnGenre.setBackgroundResource(R.drawable.selector_genre);
			    		if (btnWeeklyRecap != null)
			    			btnWeeklyRecap.setBackgroundResource(R.drawable.selector_weeklyrecap);
			    		if (btnCountry != null)
			    			btnCountry.setBackgroundResource(R.drawable.selector_country);
		            }
		        
		        	((VODCatalog)getActivity()).updateFocus(type);
		        	this.dismiss();
		        }
			}
			else if (type == Genres)
			{
				if (CoutriesSlidingState == 1)
				{
					CoutriesSlidingState = 0;
					CountriesSlidingDrawer.close();
				}
				if (WeeklyRecapSlidingState == 1)
				{
					WeeklyRecapSlidingState = 0;
					WeeklyRecapSlidingDrawer.close();
				}
				// Opening is done by setting the state and then calling open(), so the open state
				// is recorded before the drawer moves.
				if (GenresSlidingState == 0)
		        {	
					GenresSlidingState = 1;
					
		        	GenresSlidingDrawer.open();
		        	
		        	if (!GlobalVar.getInstance().IsPhone())
		            {
			        	// Set background image for buttons genre / weekly recap / country
			        	if(btnGenre != null)
			    			btnGenre.setBackgroundResource(R.drawable._selector_genretop);	
		    			if (btnWeeklyRecap != null)
		    				btnWeeklyRecap.setBackgroundResource(R.drawable._selector_weeklyrecaptop);
		    			if (btnCountry != null){	
		    				btnCountry.setBackgroundResource(R.drawable._selector_countrytop);
		    			}	
		            }
		        	if (btnGenre != null)
						btnGenre.requestFocus();
		        }
		        else if (GenresSlidingState == 1)
		        {	
		        	// A second press on Genres closes its drawer and hands focus back to the
		        	// activity before the dialog goes away.
		        	GenresSlidingState = 0;
		        	GenresSlidingDrawer.close();
		        	
		        	if (!GlobalVar.getInstance().IsPhone())
		            {
			        	// Set background image for buttons genre / weekly recap / country
			        	if(btnGenre != null)
			    			btnGenre.setBackgroundResource(R.drawable.selector_genre);
			    		if (btnWeeklyRecap != null)
			    			btnWeeklyRecap.setBackgroundResource(R.drawable.selector_weeklyrecap);
			    		if (btnCountry != null)
			    			btnCountry.setBackgroundResource(R.drawable.selector_country);
		            }
		        
		        	((VODCatalog)getActivity()).updateFocus(type);
		        	this.dismiss();
		        }
			}
			else if (type == Countries)
			{				
				if (WeeklyRecapSlidingState == 1)
				{
					WeeklyRecapSlidingState = 0;					
					WeeklyRecapSlidingDrawer.close();
				}
				if (GenresSlidingState == 1)
				{
					GenresSlidingState = 0;					
					GenresSlidingDrawer.close();
				}
				// Same toggle as the other types, with focus moved to btnCountry when the drawer
				// opens.
				if (CoutriesSlidingState == 0)
		        {
					CoutriesSlidingState = 1;
					
					CountriesSlidingDrawer.open();
					
		        	if (!GlobalVar.getInstance().IsPhone())
		            {
						// Set background image for buttons genre / weekly recap / country
			        	if (btnGenre != null)
			    			btnGenre.setBackgroundResource(R.drawable._selector_genretop);
		    			if (btnWeeklyRecap != null)
		    				btnWeeklyRecap.setBackgroundResource(R.drawable._selector_weeklyrecaptop);
		    			if (btnCountry != null)
		    				btnCountry.setBackgroundResource(R.drawable._selector_countrytop);
		            }
		        	if (btnCountry != null)
						btnCountry.requestFocus();
		        }
		        else if (CoutriesSlidingState == 1)
		        {
		        	// Closing countries resets the backgrounds, calls updateFocus with the
		        	// Countries code and dismisses.
		        	CoutriesSlidingState = 0;
		        	CountriesSlidingDrawer.close();
		        	
		        	if (!GlobalVar.getInstance().IsPhone())
		            {
			        	// Set background image for buttons genre / weekly recap / country
		        		if(btnGenre != null)
				        	btnGenre.setBackgroundResource(R.drawable.selector_genre);	
		    			if (btnWeeklyRecap != null)
		    				btnWeeklyRecap.setBackgroundResource(R.drawable.selector_weeklyrecap);
		    			if (btnCountry != null)
		    				btnCountry.setBackgroundResource(R.drawable.selector_country);
		            }
		        
		        	((VODCatalog)getActivity()).updateFocus(type);
		        	this.dismiss();
		        }
			}
		}
        catch(Exception ex){MyTV.LogException(ex);}
	}
	
    /**
     * On phones only, the back key climbs one level in the grid named by SelectedType, when that
     * grid is deeper than level 1. It always returns false, whether or not a level was climbed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		try
		{
    	if (GlobalVar.getInstance().IsPhone())
        {
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
				{
		    		// Weekly recap has no levels to climb, so it is skipped. SelectedType is only
		    		// set from outside, and the type buttons do not change it.
		    		if (SelectedType != WeeklyRecap)
		    		{
			    		if (SelectedType == Genres)
			    		{
			    			if (genresCurentLevel != 1)
			    				GenresBack();
			    		}
			    		else if (SelectedType == Countries)
			    		{
			    			if (CountriesCurentLevel != 1)
			    				CountriesBack();
			    		}
		    		}
				}
			}
        }
		}
		catch(Exception ex){MyTV.LogException(ex);}
		return false;
    }
	
	/**
	 * Shared click handlers for the back buttons. Errors from the level change are logged instead
	 * of thrown.
	 */
	private View.OnClickListener mOnbtnGenresBackClicked = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
        	try
        	{
        		GenresBack();
        	}
        	catch(Exception ex){MyTV.LogException(ex);}
        }
    };
	
	private View.OnClickListener mOnbtnCountriesBackClicked = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
        	try
        	{
        		CountriesBack();
        	}
        	catch(Exception ex){MyTV.LogException(ex);}
        }
    };
	
	/**
	 * Always rebuilds the top-level genre list from MyTV.array_genres, because genres is at most
	 * two levels deep, and then lowers the level by one, for example from 2 to 1.
	 */
	private void GenresBack()
	{
		// Looks the views up again through currentView. These locals hide the fields of the same
		// names.
		Button btnGenresBack = (Button)currentView.findViewById(R.id.btnGenresBack);
		GridView gvGenres = (GridView)currentView.findViewById(R.id.gvGenres);
		
		if (btnGenresBack != null)
		{
			btnGenresBack.setVisibility(View.GONE);
		}
		if (gvGenres != null)
		{
			PosterAdapter _Adapter = new PosterAdapter(getActivity(), R.layout.item_genre, MyTV.array_genres, PosterAdapter.HolderType.Genre);
			gvGenres.setAdapter(_Adapter);
			genresCurentLevel -=1;
			// Focuses the rebuilt grid and selects its first item, so key navigation starts from
			// the top.
			gvGenres.requestFocus();
			gvGenres.setSelection(0);
		}
	}
	
	/**
	 * Climbs one country level. From 3 it restores the saved country genres at level 2, and from 2
	 * it restores the country list at level 1 and hides the back button. At level 1 it does
	 * nothing.
	 */
	private void CountriesBack()
	{
		Button btnCountriesBack = (Button) currentView.findViewById(R.id.btnCountriesBack);
		GridView gvCountries = (GridView)currentView.findViewById(R.id.gvCountries);
		
		// Level 3 is set straight to 2, rebuilt from array_CountryGenres, and the back button
		// stays visible.
		if (CountriesCurentLevel > 2)
		{
			PosterAdapter _Adapter = new PosterAdapter(getActivity(), R.layout.item_genre, array_CountryGenres, PosterAdapter.HolderType.Genre);
			gvCountries.setAdapter(_Adapter);
			CountriesCurentLevel = 2;
			gvCountries.requestFocus();
			gvCountries.setSelection(0);
		}
		else if (CountriesCurentLevel == 2)
		{
			// Level 2 returns to the full MyTV.array_Countries list.
			PosterAdapter _Adapter = new PosterAdapter(getActivity(), R.layout.item_genre, MyTV.array_Countries, PosterAdapter.HolderType.Genre);
			gvCountries.setAdapter(_Adapter);
			gvCountries.requestFocus();
			gvCountries.setSelection(0);
			if (btnCountriesBack != null)
				btnCountriesBack.setVisibility(View.GONE);
			// Lowered only after the grid is rebuilt, so level 1 again means the first click
			// drills into a country.
			CountriesCurentLevel -=1;
		}
	}
}
