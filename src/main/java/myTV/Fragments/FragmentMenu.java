/*
 * Shows a navigation menu as a dialog whose content slides in from the left, with a login or
 * logout section chosen from the global login state. onCreateView inflates the layout, keeps the
 * root in CurrenView and stores this instance in the GlobalVar singleton. It then runs BindLayout
 * before BindButtons, because BindButtons sets the visibility of the sections that BindLayout
 * looks up. One shared click listener reads the clicked view's id: most buttons close the dialog
 * and start an activity, while logout calls Request.DeviceLogOut and then opens Main.
 */
package myTV.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Presentation.LiveChannels;
import myTV.Presentation.Main;
import myTV.Presentation.MyTV;
import myTV.Presentation.MyVOD;
import myTV.Presentation.PackageListing;
import myTV.Presentation.Settings;
import myTV.Presentation.SignIn;
import myTV.Presentation.VODCatalog;

import peldeNor.Android.R;

public class FragmentMenu extends DialogFragment{
	
  /**
   * Filled in by BindButtons; any of these is null when the inflated layout lacks that id, which
   * is why each listener is attached only after a null check.
   */
  Button btnLive,btnVOD,btnPackages,btnFavorits,btnSettings,btnLogin,btnLogout,btnmenu ;		
  LinearLayout LogoutLayout,LoginLayout,LayoutMenu; 
  Animation slide_in_left,slide_out_right;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStyle runs in onCreate, before the dialog window is built, so the transparent theme
    // applies to it.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Transparent);
  }
   
  /**
   * Root of the inflated layout; BindLayout and BindButtons look up every child view through it,
   * so it must be set before either runs.
   */
  View CurrenView;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragmentmenu, container);
	CurrenView = view;
	
    // Overwrites the singleton's dialogFragment field each time a view is created, so it points at
    // the most recently built menu.
    GlobalVar.getInstance().dialogFragment = this;
    
    // Order matters: BindButtons changes the visibility of LoginLayout and LogoutLayout, which
    // BindLayout looks up first; in the reverse order both would still be null and neither section
    // would change.
    BindLayout();
    BindButtons();

    return view;
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }
  
  private void BindLayout(){
	
	LogoutLayout = (LinearLayout)CurrenView.findViewById(R.id.LogoutLayout);
	LoginLayout = (LinearLayout)CurrenView.findViewById(R.id.LoginLayout);
	LayoutMenu = (LinearLayout)CurrenView.findViewById(R.id.LayoutMenu);
	
     // Both animations come from the platform's stock slide resources; only slide_in_left is
     // started here, and only when the menu container exists.
     slide_in_left = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
     slide_out_right = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
     if(LayoutMenu != null)
    	 LayoutMenu.startAnimation(slide_in_left);
  }
  
  
  private void BindButtons(){
	  
	  btnLive = (Button)CurrenView.findViewById(R.id.btnLive);
	  btnVOD = (Button)CurrenView.findViewById(R.id.btnVOD);
	  btnPackages = (Button)CurrenView.findViewById(R.id.btnPackages);
	  btnFavorits = (Button)CurrenView.findViewById(R.id.btnFavorits);
	  btnSettings = (Button)CurrenView.findViewById(R.id.btnSettings);
	  btnLogin = (Button)CurrenView.findViewById(R.id.btnLogin);  
	  btnLogout = (Button)CurrenView.findViewById(R.id.btnLogout);
	  btnmenu = (Button)CurrenView.findViewById(R.id.btnmenu);
	  
	  // A null deviceInfo counts as logged out, so the login section is shown and the logout
	  // section is hidden.
	  if(GlobalVar.getInstance().deviceInfo != null && GlobalVar.getInstance().deviceInfo.IsLoggedIn){
		  	if(LogoutLayout != null)
		  		LogoutLayout.setVisibility(View.VISIBLE);		  	
			if(LoginLayout != null)
				LoginLayout.setVisibility(View.GONE);
	  }
	  else{
		  	if(LogoutLayout != null)
	  			LogoutLayout.setVisibility(View.GONE);
		  	if(LoginLayout != null)
			LoginLayout.setVisibility(View.VISIBLE);
	  }
	  
	  if(btnLive != null)
		  btnLive.setOnClickListener(onClickListener);
	  if(btnVOD != null)
		  btnVOD.setOnClickListener(onClickListener);
	  if(btnPackages != null)
		  btnPackages.setOnClickListener(onClickListener);
	  if(btnFavorits != null)
		  btnFavorits.setOnClickListener(onClickListener);
	  if(btnSettings != null)
		  btnSettings.setOnClickListener(onClickListener);
	  if(btnLogin != null)
		  btnLogin.setOnClickListener(onClickListener);
	  if(btnLogout != null)
		  btnLogout.setOnClickListener(onClickListener);
	  if(btnmenu != null)
		  btnmenu.setOnClickListener(onClickListener);
	  	  	
  }
  
  /**
   * One listener serves all eight buttons and picks the action from the clicked view's id,
   * building a fresh Intent on each click; any exception thrown while handling a click is logged
   * through MyTV.LogException and goes no further.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener()
  {
      public void onClick(View v)
      {
          try
          {
      		Intent intent = new Intent();
      		
              switch(v.getId()){
              // The menu button only closes the dialog and starts no activity.
              case R.id.btnmenu:
              {
            	dismiss();
                break;
              }
              case R.id.btnLogin:
              {
            	dismiss();
            	// Each navigation case calls dismiss first and then starts the target activity,
            	// using the hosting activity as the context.
            	intent.setClass(getActivity(), SignIn.class);
          		startActivity(intent);
                break;
              }
              case R.id.btnLive:
              {
            	dismiss();
            	intent.setClass(getActivity(), LiveChannels.class);
          		startActivity(intent);
                break;
              }
              case R.id.btnVOD:
              {
            	dismiss();
            	intent.setClass(getActivity(), VODCatalog.class);
          		startActivity(intent);
                break;
              }
              case R.id.btnPackages:
              {
            	dismiss();
            	intent.setClass(getActivity(), PackageListing.class);
          		startActivity(intent);
                break;
              }
              // The favourites button opens the MyVOD screen.
              case R.id.btnFavorits:
              {
            	dismiss();
            	intent.setClass(getActivity(), MyVOD.class);
          		startActivity(intent);
                break;
              }
              case R.id.btnSettings:
              {
            	dismiss();
            	intent.setClass(getActivity(), Settings.class);
          		startActivity(intent);
                break;
              }
              case R.id.btnLogout:
              {
            	  // Logout goes through Request and then opens Main; unlike the other cases, it
            	  // does not call dismiss here.
            	  new Request().DeviceLogOut();
            	  
            	  Intent mainintent = new Intent(getActivity(), Main.class);
            	  startActivity(mainintent);
                break;
              }
              
              // A click from any other id does nothing.
              default:
            	  break;

              }
          }
          catch(Exception ex)
          {
        	  MyTV.LogException(ex);
          }
      }
  };
  
  /**
   * Inflates the activity_actions menu resource into the options menu.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { 
      // Inflate the menu; this adds items to the action bar if it is present.
      inflater.inflate(R.menu.activity_actions, menu);
  }

  /**
   * action_settings closes the dialog and reports the item as handled; any other item returns the
   * superclass result.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	boolean result = false;
      switch (item.getItemId()) {
          case R.id.action_settings:
              dismiss();
              result = true;
              break;
          default:
        	  result = super.onOptionsItemSelected(item);
        	  break;
      }
      return result;
  }
  
}
