/*
 * Builds the navigation header that activities embed and keeps it in step with the app's global
 * state. onCreateView inflates the layout, BindLayout looks up the widgets and wires the buttons
 * to one shared click listener, SetFocus highlights the button matching buttonType, and Refresh
 * shows or hides feature buttons and loads the logo. Login, link, tablet and device-info state all
 * come from the GlobalVar singleton. Most widget lookups are null-checked, so a layout that lacks
 * a given widget is tolerated. A click starts the matching activity and records the new
 * buttonType, which SetFocus reads the next time the header is created.
 */
package myTV.Fragments;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.LanguageItemSelectionListener;
import myTV.Framework.Request;
import myTV.Presentation.HomePage;
import myTV.Presentation.LiveChannels;
import myTV.Presentation.Main;
import myTV.Presentation.MyTV;
import myTV.Presentation.MyVOD;
import myTV.Presentation.SearchItems;
import myTV.Presentation.SignIn;
import myTV.Presentation.SpecialOffer;
import myTV.Presentation.VODCatalog;
import myTV.Presentation.howtolinkdevice;
import myTV.Presentation.myChannels;

import peldeNor.Android.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)

public class FragmentHeader extends Fragment {

	/**
	 * Inflated root, kept so that BindGoogleTVLogo and BindtabletLogo can find their ImageViews
	 * when Refresh is called after onCreateView has returned.
	 */
	View view;
	Spinner spnLanguage;
	SearchView searchView;
	Button btnhome,btnLiveTV,btnVODcatalog,btnmyVOD,btnhotdeals,btnSearch,btnInfo
	,btnLogin,btnLogout,btnmyChannels,btnmenu,btnLinkDevice;
	
	RelativeLayout TransparentSection;
	RelativeLayout buttonsSection;
	
	TextView txtHeader;
	/**
	 * One Intent is shared by the navigation clicks, and each case retargets it with setClass
	 * before starting it.
	 */
	Intent intent = new Intent();
	
	 /**
	  * Names the header section that is current; SetFocus maps each value to one button, and None
	  * requests no focus.
	  */
	 public enum ButtonType {
		 Home,
		 Live,
		 VOD,
		 myVOD,
		 myChannels,
		 HotDeals,
		 Search,
		 None,
		 LinkDevice,
		 Login
	 }
	 
	 /**
	  * Public so a hosting activity can set it before the view is created; when it is null,
	  * SetFocus does nothing, and the click handler overwrites it after navigating.
	  */
	 public ButtonType buttonType;
	 	 
	/**
	 * Inflation happens outside the try, so a view is always returned; if binding throws, the
	 * exception is logged and a partly bound header is returned. BindLayout must run first because
	 * SetFocus and Refresh read the fields it fills.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragmentheader, container, false);
		
		try{
		
		BindLayout(view);
		SetFocus();
		Refresh();
		
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
		
		return view;
	}
	
	private void BindLayout(View view)
	{
		
		// Only tablets configure the SearchView, registering the current activity's searchable
		// info and starting collapsed to its icon; on other devices searchView stays null.
		if(GlobalVar.getInstance().IsTablet())
		{
			
		SearchManager searchManager = (SearchManager) 
		       GlobalVar.getInstance().GetCurrentActivity().getSystemService(Context.SEARCH_SERVICE);   
		searchView = (SearchView) view.findViewById(R.id.search_view); 
		searchView.setSearchableInfo(searchManager.getSearchableInfo(
		       GlobalVar.getInstance().GetCurrentActivity().getComponentName())); 
		searchView.setIconifiedByDefault(true);
		searchView.onActionViewCollapsed();
		}

	   spnLanguage = (Spinner) view.findViewById(R.id.spnLanguage);
	  
	   btnhome = (Button)view.findViewById(R.id.btnhome);
	   if(btnhome != null)	   
	   {
		btnhome.clearFocus(); 
	   }
	   
	   btnLiveTV = (Button)view.findViewById(R.id.btnLiveTV); 
	   btnVODcatalog = (Button)view.findViewById(R.id.btnVODcatalog); 
	   btnmyVOD = (Button)view.findViewById(R.id.btnmyVOD); 
	   btnhotdeals = (Button)view.findViewById(R.id.btnhotdeals);
	   btnSearch = (Button)view.findViewById(R.id.btnSearch);
	   btnLogin = (Button)view.findViewById(R.id.btnLogin);
	   btnLogout = (Button)view.findViewById(R.id.btnLogout);
	   
	   // Underlines the whole Search label with a span from 0 to its length; the button only
	   // exists in some layouts, hence the check below.
	   SpannableString content = new SpannableString(getString(R.string.Search));
	   content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
	   
	   if(btnSearch != null)
	   {
		   btnSearch.setText(content); 
	   }
	   
	   btnInfo = (Button)view.findViewById(R.id.btnInfo);
	   btnmyChannels = (Button)view.findViewById(R.id.btnmyChannels);
	   btnmenu = (Button)view.findViewById(R.id.btnmenu);
	   btnLinkDevice = (Button)view.findViewById(R.id.btnLinkDevice);
	  
	   TransparentSection = (RelativeLayout)view.findViewById(R.id.TransparentSection);
	   buttonsSection = (RelativeLayout)view.findViewById(R.id.buttonsSection);
	 
	   txtHeader = (TextView)view.findViewById(R.id.txtHeader);
	   
	   // The greeting needs both a customer object and IsLoggedIn; for FirstName "A" and LastName
	   // "B" it reads "<txtMobileHeader>, A B". Login and Logout visibility flip together, so
	   // exactly one of them shows when both exist.
	   if(GlobalVar.getInstance().GetCustomer() != null && GlobalVar.getInstance().IsLoggedIn())
	   {
		   if(txtHeader != null)
		   {
			   txtHeader.setText(getActivity().getResources().getString(R.string.txtMobileHeader) + ", "+ GlobalVar.getInstance().GetCustomer().FirstName 
			   + " " + GlobalVar.getInstance().GetCustomer().LastName);
			   txtHeader.setVisibility(View.VISIBLE);
		   }
		   
		   if(btnLogin != null)
		   {
			   btnLogin.setVisibility(View.GONE);
		   }
		   
		   if(btnLogout != null)
		   {
			   btnLogout.setVisibility(View.VISIBLE);
		   }
	   	}
   	   else
   	   {
   		if(txtHeader != null)
   		{
   			txtHeader.setVisibility(View.GONE);
   		}
   		
   		if(btnLogin != null)
		   {
			   btnLogin.setVisibility(View.VISIBLE);
		   }
		   
		   if(btnLogout != null)
		   {
			   btnLogout.setVisibility(View.GONE);
		   }
   		
   	   }
	   
	   // All buttons share one listener, which dispatches on the view id.
	   if(btnhome != null) {btnhome.setOnClickListener(onClickListener);}
	   if(btnLiveTV != null)  {btnLiveTV.setOnClickListener(onClickListener);}
	   if(btnVODcatalog != null)  {btnVODcatalog.setOnClickListener(onClickListener);}
	   if(btnmyVOD != null)  {btnmyVOD.setOnClickListener(onClickListener);}
	   if(btnhotdeals != null)  {btnhotdeals.setOnClickListener(onClickListener);}
	   if(btnLinkDevice != null)  {btnLinkDevice.setOnClickListener(onClickListener);}
	   if(btnmyChannels != null)  {btnmyChannels.setOnClickListener(onClickListener);}
	   if(btnmenu != null)  {btnmenu.setOnClickListener(onClickListener);}
	   if(btnLogin != null)  {btnLogin.setOnClickListener(onClickListener);}
	   if(btnLogout != null)  {btnLogout.setOnClickListener(onClickListener);}
	   
	   // Hide if not available
	   
	   if(GlobalVar.getInstance().deviceInfo == null || GlobalVar.getInstance().deviceInfo.ShowTranslation == null  || !GlobalVar.getInstance().deviceInfo.ShowTranslation)
	   {
		   // ShowTranslation is a Boolean object, so null counts as off, and the checks are
		   // ordered so it is never unboxed while null.
		   if(    spnLanguage !=null) {spnLanguage.setVisibility(View.GONE);}
	   }
	   
	   // Only non-tablets wire the Search and Info buttons and set up the language spinner; on
	   // tablets the SearchView handles search. The current locale's entry is selected before the
	   // listener is attached.
	   if(!GlobalVar.getInstance().IsTablet())
	   {
		   if(btnSearch != null) {btnSearch.setOnClickListener(onClickListener);}	 
		   if(btnInfo != null)  {btnInfo.setOnClickListener(onClickListener);}
	   
	   setLanguageSelection();
	   addListenerOnSpinnerItemSelection(); 
	   	    
	   }
	   
	   if(TransparentSection != null)
	   {
		   // The transparent section is always hidden when the header is bound.
		   TransparentSection.setVisibility(View.GONE);   
	   }
	   
   }
	
	
	/**
	 * On tablets each button is first made focusable in touch mode, since Android ignores
	 * requestFocus in touch mode for views that are not. The Search case is gated on btnSearch
	 * even on tablets, where the SearchView receives focus instead.
	 */
	private void SetFocus()
	{
		
		if(buttonType != null)
		{
				
		switch (buttonType) {
		case Home:
				
				if(btnhome != null)
				{
					if(GlobalVar.getInstance().IsTablet()){btnhome.setFocusableInTouchMode(true);}
					 btnhome.requestFocus();
				}
			
			break;	
			
		case Live:
			
			if(btnLiveTV != null)
			{
				if(GlobalVar.getInstance().IsTablet()){btnLiveTV.setFocusableInTouchMode(true);}
				btnLiveTV.requestFocus();
			}
			break;

		case VOD:
			
			if(btnVODcatalog != null)
			{				
				if(GlobalVar.getInstance().IsTablet()){btnVODcatalog.setFocusableInTouchMode(true);}
				btnVODcatalog.requestFocus();
			}
			break;
			
			
		case myVOD:
			if(btnmyVOD != null)
			{
				if(GlobalVar.getInstance().IsTablet()){btnmyVOD.setFocusableInTouchMode(true);}
				btnmyVOD.requestFocus();
			}
		
		break;
		

			
		case myChannels:
			
			if(btnmyChannels != null)
			{
				if(GlobalVar.getInstance().IsTablet()){btnmyChannels.setFocusableInTouchMode(true);}
				btnmyChannels.requestFocus();
			}
			break;

		case HotDeals:
			
			if(btnhotdeals != null)
			{
				if(GlobalVar.getInstance().IsTablet()){btnhotdeals.setFocusableInTouchMode(true);}
				btnhotdeals.requestFocus();
			}
			
			break;

		case Search:
			
			if(btnSearch != null)
			{
				if(GlobalVar.getInstance().IsTablet()) 
				{ 				
				searchView.setFocusableInTouchMode(true);
			    searchView.requestFocus(); 
			        
				}
				else
				{
				btnSearch.requestFocus();
				}
			}
			
			break;
			
		case None:
			
			break;
			
		case LinkDevice:
			if(btnLinkDevice != null)
			{
				if(GlobalVar.getInstance().IsTablet()){btnLinkDevice.setFocusableInTouchMode(true);}
				btnLinkDevice.requestFocus();
			}	
			break;
			
		case Login:
			if(btnLogin != null)
			{
				if(GlobalVar.getInstance().IsTablet()){btnLogin.setFocusableInTouchMode(true);}
				btnLogin.requestFocus();
			}	
			break;
			
			
		default:
			
			if(btnhome != null)
			{
				if(GlobalVar.getInstance().IsTablet()){btnhome.setFocusableInTouchMode(true);}
				 btnhome.requestFocus();
			}
			
			break;
		}
		
		}
	}
	
	/**
	 * Public so callers can reapply visibility after GlobalVar state changes; any exception is
	 * logged and the remaining steps are skipped.
	 */
	public void Refresh()
	{
	 // Check if the hotdeal button should be hidden
		try
		{
			
		 if(btnhotdeals!= null)		   
		 {
			 
			 // Hot deals shows only when deviceInfo exists and HasHotDeals is Boolean true; a null
			 // flag hides the button.
			 if(GlobalVar.getInstance().deviceInfo != null && GlobalVar.getInstance().deviceInfo.HasHotDeals != null 
					 && GlobalVar.getInstance().deviceInfo.HasHotDeals)
			 {
				 btnhotdeals.setVisibility(View.VISIBLE); 
			 }
			 else
			 {
				 btnhotdeals.setVisibility(View.GONE);
			 }
			  
		 }
		 
		 // The personal sections replace Link Device when a Google TV is linked or a tablet is
		 // logged in. For example, a tablet that is not logged in shows Link Device and hides My
		 // Channels and My VOD.
		 if((GlobalVar.getInstance().IsLinked() && GlobalVar.getInstance().IsGoogleTV())
		  || (GlobalVar.getInstance().IsLoggedIn() && GlobalVar.getInstance().IsTablet()))	 
		 {
			 
			 if( btnLinkDevice != null){btnLinkDevice.setVisibility(View.GONE);} 
			 if( btnmyChannels != null){btnmyChannels.setVisibility(View.VISIBLE);} 
			 if( btnmyVOD != null){btnmyVOD.setVisibility(View.VISIBLE);} 
		 }
	
		 else
		 {
			 if( btnLinkDevice != null){btnLinkDevice.setVisibility(View.VISIBLE);} 
			 if( btnmyChannels != null){btnmyChannels.setVisibility(View.GONE);} 
			 if( btnmyVOD != null){btnmyVOD.setVisibility(View.GONE);} 
		 }
		 
		  // ****************  Set logo **********************
			  
		 if(!GlobalVar.getInstance().IsTablet() )
		 {
	
			 // Non-tablets load the logo into titleimage, and tablets load it into imglogo.
			 BindGoogleTVLogo();
				
		 }
		 else
		 {
			BindtabletLogo(); 
		 }
			
		}
		catch (Exception ex)
		{
		      MyTV.LogException(ex);
		}
		
	}
	
	
	/**
	 * On tablets a navigation click starts its activity only when that button is not focused.
	 * SetFocus focuses the current section's button, so tapping the current section does not
	 * relaunch it; on other devices every click starts the activity.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener()  {
		
		@Override
		public void onClick(View v) {
			
			
			try
			{
			
			switch (v.getId()) {
			
			case R.id.btnLogin:
				 intent.setClass(getActivity(), SignIn.class);
				   
				 if(!GlobalVar.getInstance().IsTablet())
					{
						startActivity(intent);
					}
					else
					{
						if(!btnLogin.isFocused()){startActivity(intent);}
					}
				
				 // After Login, no header button should be marked as current.
				 buttonType = ButtonType.None;
				break;
				
				// Shows FragmentInfo as a dialog through the current activity's support
				// FragmentManager; buttonType becomes Home, but focus is not reapplied here.
				case R.id.btnInfo:
					MyTV.LogInformation("FragmentHeader...onClick...btnInfo...Start");
					
					FragmentManager fragmentManager = GlobalVar.getInstance().GetCurrentActivity().getSupportFragmentManager();
					MyTV.LogInformation("FragmentHeader...onClick...btnInfo...1");
					
					FragmentInfo fragmentInfo = new FragmentInfo();
					MyTV.LogInformation("FragmentHeader...onClick...btnInfo...2");
					fragmentInfo.show(fragmentManager, "Fragment_Info");
					MyTV.LogInformation("FragmentHeader...onClick...btnInfo...end");
					buttonType = ButtonType.Home;
					
				    break;
	
				case R.id.btnhome:
					
				   intent.setClass(getActivity(), HomePage.class);
				   
				   if(GlobalVar.getInstance().IsTablet())
					{
					   if(!btnhome.isFocused())
					   {
						   startActivity(intent);
					   }
					}
					else
					{
						startActivity(intent);
					}
					
					buttonType = ButtonType.Home;
				    break;
			    
				case R.id.btnLiveTV:
					
					 intent.setClass(getActivity(), LiveChannels.class);
					 
					 if(GlobalVar.getInstance().IsTablet())
						{
							if(!btnLiveTV.isFocused()){startActivity(intent);}
						}
						else
						{
							startActivity(intent);
						}
					 
					buttonType = ButtonType.Live;
					break;
					
				case R.id.btnVODcatalog:
					
					 intent.setClass(getActivity(), VODCatalog.class);
					 
					 if(!GlobalVar.getInstance().IsTablet())
						{
							startActivity(intent);
						}
					 else
				     {
						 if(!btnVODcatalog.isFocused()){startActivity(intent);} 
					 }
					 
					buttonType = ButtonType.VOD;
					break;
					
				case R.id.btnmyVOD:
					 intent.setClass(getActivity(), MyVOD.class);
					   
					 if(!GlobalVar.getInstance().IsTablet())
						{
							startActivity(intent);
						}
					 else
					 {
						 if(!btnmyVOD.isFocused()){startActivity(intent);} 
					 }
					 
					buttonType = ButtonType.myVOD;
					break;	
					
				case R.id.btnmyChannels:
					 intent.setClass(getActivity(), myChannels.class);
					 
					 if(!GlobalVar.getInstance().IsTablet())
						{
							startActivity(intent);
						}
					 else
					 {
						 if(!btnmyChannels.isFocused()){startActivity(intent);} 
					 }
					 
					buttonType = ButtonType.myChannels;
					break;
						
				case R.id.btnhotdeals:
					
					intent.setClass(getActivity(), SpecialOffer.class);
					
					if(!GlobalVar.getInstance().IsTablet())
					{
						startActivity(intent);
					}
					else
					{
						if(!btnhotdeals.isFocused()){startActivity(intent);}
					}
					
					
					buttonType = ButtonType.HotDeals;
					break;
				
				case R.id.btnLinkDevice:
					  intent.setClass(getActivity(), howtolinkdevice.class);
					  
					  if(!GlobalVar.getInstance().IsTablet())
						{
							startActivity(intent);
						}
					  else
					  {	
						 if(!btnLinkDevice.isFocused()){startActivity(intent);} 
					  }
										
					buttonType = ButtonType.LinkDevice;
					break;
				
				case R.id.btnSearch:
				
				// When the host activity is already SearchItems, the click does nothing and
				// buttonType is left unchanged.
				if(getActivity().getClass() != SearchItems.class)
				{
					intent.setClass(getActivity(), SearchItems.class);
					
					if(!GlobalVar.getInstance().IsTablet())
					{
						startActivity(intent);
					}
					else
					{
					  if(!btnSearch.isFocused()){startActivity(intent);}
					}
					
					buttonType = ButtonType.Search;
				}
					break;
					
				case R.id.btnmenu:
					
					// The menu dialog does not change buttonType.
					FragmentManager fragmentmanager = getActivity().getSupportFragmentManager();
					FragmentMenu fragmentMenu = new FragmentMenu();
					fragmentMenu.show(fragmentmanager, "fragment_edit_name");
					break;
					
				case R.id.btnLogout:
					
				
					// If DeviceLogOut throws, the catch below logs it and Main is not started.
					new Request().DeviceLogOut();
					
					Intent mainintent = new Intent(getActivity(), Main.class);
					startActivity(mainintent);
					
					break;
				
				
				default:
					break;
				}
				
			}
			catch (Exception ex)
			{
				MyTV.LogException(ex);
			}
						
		}
		
	};
	
	/**
	 * Public; attaches a new LanguageItemSelectionListener and does nothing when the layout has no
	 * spinner.
	 */
	public void addListenerOnSpinnerItemSelection() {
	  
		if(spnLanguage != null)
		{		
		spnLanguage.setOnItemSelectedListener(new LanguageItemSelectionListener());
		}
		
	}
	
	private void setLanguageSelection()
	{
		
		if(spnLanguage != null)
		{
		// Spinner entries are in LanguageItemSelectionListener's order. For example, "pt" selects 1
		// and "en" selects 0.
		Resources res = GlobalVar.getInstance().GetCurrentActivity().getResources();
		Configuration conf = res.getConfiguration();
		// The language code is read from the current activity's configuration and lowercased
		// before matching; for example, "ar" selects 2, and an unlisted code such as "de" falls
		// back to 0.
		String LanguageCode = conf.locale.getLanguage();
		
		if(LanguageCode.toLowerCase().equals("pt"))
		{
			spnLanguage.setSelection(1);
		}
		else if(LanguageCode.toLowerCase().equals("ar"))
		{
			spnLanguage.setSelection(2);
		}
		else if(LanguageCode.toLowerCase().equals("fr"))
		{
			spnLanguage.setSelection(3);
		}
		else if(LanguageCode.toLowerCase().equals("es"))
		{
			spnLanguage.setSelection(4);
		}
		else
		{
			spnLanguage.setSelection(0);
		}
		}
		
	}
	
	/**
	 * Used for every non-tablet device. A non-empty LogoURL is handed to a new ImageHelper that
	 * targets titleimage with ShowTempImage off. The view is made visible even without a URL, so
	 * it shows whatever it already holds.
	 */
	private void BindGoogleTVLogo()
	{
		
		ImageView titleimage = (ImageView) view.findViewById(R.id.titleimage);
		if(titleimage != null)
		{
		
			
				
		if(GlobalVar.getInstance().deviceInfo != null && GlobalVar.getInstance().deviceInfo.LogoURL != null && !GlobalVar.getInstance().deviceInfo.LogoURL.equals(""))
				{
		    	   
					ImageHelper imageHelper = new ImageHelper();
		    	   	imageHelper.imageView=titleimage;  	
		    	    imageHelper.ShowTempImage = false;
		    	    
		    	    imageHelper.execute(GlobalVar.getInstance().deviceInfo.LogoURL);
				}
				
				
			titleimage.setVisibility(View.VISIBLE);
		}
		   
		
	}
	
	/**
	 * Tablet counterpart of BindGoogleTVLogo, with the same URL checks, but it targets imglogo.
	 */
	private void BindtabletLogo()
	{
		
		ImageView imglogo = (ImageView) view.findViewById(R.id.imglogo);
		if(imglogo != null)
		{
		
	    if(GlobalVar.getInstance().deviceInfo != null && GlobalVar.getInstance().deviceInfo.LogoURL != null && !GlobalVar.getInstance().deviceInfo.LogoURL.equals(""))
		{
			    	
				ImageHelper imageHelper = new ImageHelper();
				imageHelper.imageView=imglogo;  	
		    	imageHelper.ShowTempImage = false;
		    	
		    	imageHelper.execute(GlobalVar.getInstance().deviceInfo.LogoURL);
				
		}
				
		imglogo.setVisibility(View.VISIBLE);
		
		}
		
	}
	

}
