/*
 * Base class for the app's fragment activities. On each creation it records the device type and
 * itself as the current activity in GlobalVar, locks orientation by device class and installs an
 * uncaught-exception handler. It also wires the Info key and the settings item to dialogs and
 * routes search queries to SearchItems. It reports start and stop to EasyTracker and restarts at
 * Main when the language changes. The async tasks deliver results to HandleResponse on whichever
 * activity GlobalVar holds as current.
 */
package myTV.Framework;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.google.analytics.tracking.android.EasyTracker;

import myTV.Fragments.FragmentFooter;
import myTV.Fragments.FragmentHeader;
import myTV.Fragments.FragmentInfo;
import myTV.Fragments.FragmentMenu;
import myTV.Presentation.Main;
import myTV.Presentation.MyTV;
import myTV.Presentation.PlayerActivity;
import myTV.Presentation.SearchItems;

import peldeNor.Android.R;

public abstract class BaseActivity extends FragmentActivity {

	FragmentHeader headerFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// A Google TV system feature overrides the device type id from resources; every other
			// device takes the value configured in R.integer.DeviceTypeId.
			if (this.getPackageManager().hasSystemFeature(
					"com.google.android.tv")) {
				GlobalVar.getInstance().SetDeviceTypeId(
						DeviceType.GoogleTV.GetId());
			} else {
				int devicetypeId = this.getResources().getInteger(
						R.integer.DeviceTypeId);
				GlobalVar.getInstance().SetDeviceTypeId(devicetypeId);
			}

			// PlayerActivity is left free to rotate, and a device that is neither tablet nor phone
			// keeps the system default orientation.
			if (GlobalVar.getInstance().IsTablet()
					&& this.getClass() != PlayerActivity.class) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (GlobalVar.getInstance().IsPhone()
					&& this.getClass() != PlayerActivity.class) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// Because this runs on every creation, the most recently created activity is the one
			// that receives async responses and whose fragment manager shows the Info dialog.
			GlobalVar.getInstance().SetCurrentActivity(this);
			// The handler is replaced each time, so it is always bound to the newest activity.
			Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
					this));
		} catch (Exception ex) {
			MyTV.LogException(ex);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = super.onKeyDown(keyCode, event);

		switch (keyCode) {
		case KeyEvent.KEYCODE_INFO:
			handled = true;
			try {
				// Uses the current activity's fragment manager, not necessarily this one's.
				FragmentManager fm = GlobalVar.getInstance()
						.GetCurrentActivity().getSupportFragmentManager();
				DialogFragment ObjFragment = new FragmentInfo();
				ObjFragment.show(fm, "Fragment_Info");
			} catch (Exception ex) {
				MyTV.LogException(ex);
			}

		}

		// Info is handled here; other keys only when super handles them, so the window's default
		// handling (volume and the like) still runs.
		return handled;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// GlobalVar is told after the framework has already handled the back navigation.
		GlobalVar.getInstance().BackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	protected void ChangeCulture(String LanguageCode, String CountryCode) {
		// An empty country code falls back to the string form of Language.ENGLISH before languages
		// are compared.
		if ("".equals(GlobalVar.getInstance().GetCountryCode())) {
			GlobalVar.getInstance().SetCountryCode(
					Language.ENGLISH.toString());
		}

		// TextUtils.equals treats two nulls as equal, so a null stored code only triggers a change
		// when the new code is not null. On a change, the culture is rebuilt, the server is told
		// the new language and cached values are reset. Main is then brought to the top with
		// CLEAR_TOP and this activity finishes.
		if (!TextUtils.equals(GlobalVar.getInstance().GetLanguageCode(), LanguageCode)) {
			GlobalVar.getInstance().SetCountryCode(CountryCode);
			GlobalVar.getInstance().SetLanguageCode(LanguageCode);
			GlobalVar.getInstance().SetCulture();

			Request ObjRequest = new Request();
			ObjRequest.UpdateDeviceLanguage();

			MyTV.ResetValues();

			Intent mainintent = new Intent(this, Main.class);
			mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainintent);

			finish();

		}
	}

	/**
	 * Places the header, and on tablets a new footer, in one transaction. A search intent that
	 * launched this activity is acted on only on tablets, before the commit.
	 */
	public void AddHeader(FragmentHeader headerFragment, FragmentHeader.ButtonType buttonType) {

		this.headerFragment = headerFragment;
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		headerFragment.buttonType = buttonType;
		fragmentTransaction.replace(R.id.subTitlefragment, headerFragment);

		if (GlobalVar.getInstance().IsTablet()) {
			FragmentFooter fragmentFooter = new FragmentFooter();
			fragmentTransaction.replace(R.id.footerfragment, fragmentFooter);

			Intent intent = getIntent();
			if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
				String query = intent.getStringExtra(SearchManager.QUERY);
				doMySearch(query);
			}
		}

		fragmentTransaction.commit();

	}

	private void doMySearch(String query) {

		try {

			if (this.getClass() != SearchItems.class) {
				// The action is cleared so that, if SearchItems adds its header, the ACTION_SEARCH
				// check in AddHeader does not fire again for this intent. When already on
				// SearchItems, the search runs in place.
				Intent intent = new Intent(this, SearchItems.class);

				intent.putExtra(SearchManager.QUERY, query);
				intent.setAction("");
				startActivity(intent);
			} else {
				((SearchItems) this).Search(query);
			}

		} catch (Exception ex) {
			MyTV.LogException(ex);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_actions, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		// The search view is configured only when this activity declares searchable info in its
		// manifest entry.
		if (searchManager.getSearchableInfo(getComponentName()) != null) {
			SearchView searchView = (SearchView) menu
					.findItem(R.id.action_search).getActionView();

			if (searchView != null) {
				searchView.setSearchableInfo(searchManager
						.getSearchableInfo(getComponentName()));

				searchView
						.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

							public boolean onQueryTextSubmit(String query) {

								// Returning true tells SearchView the submit is handled, so it
								// does not launch its own search intent.
								doMySearch(query);
								return true;
							}

							public boolean onQueryTextChange(String newText) {
								return false;
							}
						});

			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_search:
			// Consumed here without action so the press is not passed to super.
			break;

		case R.id.action_settings:

			FragmentManager fragmentManager = getSupportFragmentManager();

			// The tag looked up must match the one used in show, or the toggle would keep opening
			// new dialogs.
			FragmentMenu objFragmentMenu = (FragmentMenu) fragmentManager
					.findFragmentByTag("fragment_menu");

			// Toggle the menu dialog
			if (objFragmentMenu == null) {
				DialogFragment ObjFragment = new FragmentMenu();

				ObjFragment.show(fragmentManager, "fragment_menu");
			} else {
				objFragmentMenu.dismiss();
			}

			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Receives the action name and the response body; AsyncCall always passes an empty body.
	 */
	public abstract void HandleResponse(String action, String Response);
	
}
