/*
 * Checks, on each device type, which header, menu and info buttons show and which screen each one
 * opens. It runs under Robolectric against the service replacement that AppTest starts. The
 * helpers click from the current screen, assert the class of the new screen, press Back and
 * require the same activity instance again, so each check leaves the stack as it found it.
 * Host.device picks the device type and serial before launch, and the serial picks the device's
 * record in the service data.
 */
package myTV.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import myTV.AppTest;
import myTV.Framework.GlobalVar;
import myTV.Presentation.HomePage;
import myTV.Presentation.LiveChannels;
import myTV.Presentation.MyVOD;
import myTV.Presentation.PackageListing;
import myTV.Presentation.SearchItems;
import myTV.Presentation.Settings;
import myTV.Presentation.SignIn;
import myTV.Presentation.SpecialOffer;
import myTV.Presentation.VODCatalog;
import myTV.Presentation.howtolinkdevice;
import myTV.Presentation.myChannels;
import peldeNor.Android.R;
import webservice.Host;

public class NavigationTest extends AppTest {

	// On the current screen, the visible button (in the given view) opens the screen; Back returns.
	private void opens(View in, int button, Class<? extends Activity> screen) {
		Activity from = host.current();
		View view = in.findViewById(button);
		// isShown also needs every ancestor to be visible, so a button inside a hidden layout
		// fails here. The message names the target and the starting activity.
		assertTrue(screen.getSimpleName() + " from " + from, view.isShown());
		view.performClick();
		// The click's effects are read only after settle.
		host.settle();
		assertEquals(screen, host.current().getClass());
		host.back();
		// Activity does not override equals, so this compares instances: Back must return to the
		// very same activity, not a new copy of it.
		assertEquals(from, host.current());
	}

	private void headerOpens(int button, Class<? extends Activity> screen) {
		// Searching only the header fragment's view avoids same-id buttons elsewhere, such as the
		// footer's Info or the SignIn form's Log in.
		opens(host.find(R.id.subTitlefragment), button, screen);
	}

	private void menuOpens(boolean actionBar, int button, Class<? extends Activity> screen) {
		if (actionBar)
			shadowOf(host.current()).clickMenuItem(R.id.action_settings);
		else
			host.click(R.id.btnmenu);
		host.settle();
		// The menu is expected to be the only shown dialog, and its buttons are searched in that
		// dialog's decor view.
		opens(host.shownDialogs().get(0).getWindow().getDecorView(), button, screen);
	}

	// Opens a screen through the header's Menu.
	private void throughMenu(int button) {
		// Nothing is asserted here. It only moves the current screen, so the next pass starts from
		// a different one.
		host.click(R.id.btnmenu);
		host.click(button);
	}

	@Test
	public void phoneHeaderGreetsAndOpensEachScreenFromTwoScreens() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		assertTrue(host.texts().contains("Welcome, Alice Martin"));
		assertFalse(host.find(R.id.btnLogin).isShown());
		assertFalse(host.find(R.id.btnmyVOD).isShown());
		assertFalse(host.find(R.id.btnmyChannels).isShown());
		// The first pass starts from the launch screen and ends in Settings, so the second checks
		// every button again from Settings.
		for (int pass = 0; pass < 2; pass++) {
			headerOpens(R.id.btnhome, HomePage.class);
			headerOpens(R.id.btnLiveTV, LiveChannels.class);
			headerOpens(R.id.btnVODcatalog, VODCatalog.class);
			headerOpens(R.id.btnhotdeals, SpecialOffer.class);
			headerOpens(R.id.btnLinkDevice, howtolinkdevice.class);
			headerOpens(R.id.btnSearch, SearchItems.class);
			throughMenu(R.id.btnSettings);
		}
	}

	@Test
	public void tabletHeaderFollowsLoginAndOpensEachScreenFromTwoScreens() {
		Host.device("tablet", "TABLET-EVE");
		host.launch();
		// Tablets search in the header's search view and have Info and the language in the footer.
		View header = host.find(R.id.subTitlefragment);
		for (int offTablets : new int[] { R.id.btnSearch, R.id.btnInfo, R.id.spnLanguage })
			assertFalse(header.findViewById(offTablets).isShown());
		assertFalse(host.find(R.id.txtHeader).isShown());
		assertFalse(host.find(R.id.btnmyVOD).isShown());
		// Before login only Link device and Log in are checked, first from Settings and then from
		// the packages screen.
		for (int from : new int[] { R.id.btnSettings, R.id.btnPackages }) {
			throughMenu(from);
			headerOpens(R.id.btnLinkDevice, howtolinkdevice.class);
			headerOpens(R.id.btnLogin, SignIn.class);
		}
		host.click(R.id.btnLogin);
		((TextView) host.find(R.id.txtEmail)).setText("eve@mytv.example");
		((TextView) host.find(R.id.txtPassword)).setText("eve123");
		// The SignIn form has its own button with the header's btnLogin id, so it is taken from
		// inside tableLogin.
		host.find(R.id.tableLogin).findViewById(R.id.btnLogin).performClick();
		host.settle();
		assertEquals(HomePage.class, host.current().getClass());
		assertTrue(host.texts().contains("Welcome, Eve Lopez"));
		assertFalse(host.find(R.id.btnLinkDevice).isShown());
		assertFalse(host.find(R.id.btnLogin).isShown());
		for (int from : new int[] { R.id.btnSettings, R.id.btnPackages }) {
			throughMenu(from);
			headerOpens(R.id.btnhome, HomePage.class);
			headerOpens(R.id.btnLiveTV, LiveChannels.class);
			headerOpens(R.id.btnVODcatalog, VODCatalog.class);
			headerOpens(R.id.btnmyVOD, MyVOD.class);
			headerOpens(R.id.btnmyChannels, myChannels.class);
			headerOpens(R.id.btnhotdeals, SpecialOffer.class);
		}
		// Back from a screen leaves its button working; the current screen's own button does not
		// open it again.
		headerOpens(R.id.btnhotdeals, SpecialOffer.class);
		host.click(R.id.btnhome);
		Activity home = host.current();
		host.click(R.id.btnhome);
		assertEquals(home, host.current());
	}

	@Test
	public void tvHeaderShowsTheLinkedSectionsAndOpensEachScreenFromTwoScreens() {
		Host.device("tv", "TV-ALICE");
		host.launch();
		assertFalse(host.find(R.id.btnLinkDevice).isShown());
		assertFalse(host.find(R.id.txtHeader).isShown());
		for (int pass = 0; pass < 2; pass++) {
			headerOpens(R.id.btnhome, HomePage.class);
			headerOpens(R.id.btnLiveTV, LiveChannels.class);
			headerOpens(R.id.btnVODcatalog, VODCatalog.class);
			headerOpens(R.id.btnmyVOD, MyVOD.class);
			headerOpens(R.id.btnmyChannels, myChannels.class);
			headerOpens(R.id.btnhotdeals, SpecialOffer.class);
			headerOpens(R.id.btnSearch, SearchItems.class);
			headerOpens(R.id.btnLogin, SignIn.class);
			throughMenu(R.id.btnSettings);
		}
	}

	@Test
	public void menuFromTheHeaderAndTheActionBarOpensEachScreen() {
		Host.device("tv", "TV-ALICE");
		host.launch();
		// false opens the menu with the header's Menu button and true with the action-bar item.
		// Each pass ends in Settings, so the two passes start from different screens.
		for (boolean actionBar : new boolean[] { false, true }) {
			menuOpens(actionBar, R.id.btnLive, LiveChannels.class);
			menuOpens(actionBar, R.id.btnVOD, VODCatalog.class);
			menuOpens(actionBar, R.id.btnPackages, PackageListing.class);
			menuOpens(actionBar, R.id.btnFavorits, MyVOD.class);
			menuOpens(actionBar, R.id.btnLogin, SignIn.class);
			menuOpens(actionBar, R.id.btnSettings, Settings.class);
			throughMenu(R.id.btnSettings);
		}
		// Not logged in: Log in, no Log out. The menu's own Menu button closes it.
		host.click(R.id.btnmenu);
		assertFalse(host.find(R.id.LogoutLayout).isShown());
		host.click(R.id.btnmenu);
		assertTrue(host.shownDialogs().isEmpty());
		// The action-bar item toggles it.
		shadowOf(host.current()).clickMenuItem(R.id.action_settings);
		host.settle();
		shadowOf(host.current()).clickMenuItem(R.id.action_settings);
		host.settle();
		assertTrue(host.shownDialogs().isEmpty());
	}

	@Test
	public void headerWorksForAStoredCustomerWithoutDeviceInformation() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		// Clearing deviceInfo after launch keeps the stored customer but drops the device details.
		// The header of a freshly started Settings must still build, show Log in and navigate.
		GlobalVar.getInstance().deviceInfo = null;
		host.start(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
		assertTrue(host.find(R.id.btnLogin).isShown());
		host.click(R.id.btnLiveTV);
		assertEquals(LiveChannels.class, host.current().getClass());
	}

	private String text(int id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	@Test
	public void headerInfoShowsTheLinkedDevice() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		// On a phone the header holds Info; the expected values are PHONE-ALICE's record in the
		// service data.
		host.click(R.id.btnInfo);
		assertEquals("PHONE-ALICE", text(R.id.txtSN));
		assertEquals("Yes", text(R.id.txtLinked));
		assertEquals("No", text(R.id.txtHasSubscription));
		assertEquals("Alice Martin", text(R.id.txtFullName));
		assertEquals("alice@mytv.example", text(R.id.txtEmail));
		assertEquals("15550111", text(R.id.txtTelephone));
	}

	@Test
	public void footerInfoShowsTheSubscription() throws Exception {
		// The paid billing has to be set before launch, because startService restarts the
		// replacement and makes a new host.
		startService(PAID_SUBSCRIPTION);
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		// On tablets Info sits in the footer, so it is looked up there.
		host.find(R.id.footerfragment).findViewById(R.id.btnInfo).performClick();
		host.settle();
		assertEquals("TABLET-ALICE", text(R.id.txtSN));
		assertEquals("Yes", text(R.id.txtHasSubscription));
	}

	@Test
	public void unlinkedTvOffersLinkingAndItsInfoKeyShowsNoAccount() {
		Host.device("tv", "TV-NEW");
		host.launch();
		assertFalse(host.find(R.id.btnmyVOD).isShown());
		headerOpens(R.id.btnLinkDevice, howtolinkdevice.class);
		// The info key is sent straight to the current activity's onKeyDown. The account fields
		// show "-" because TV-NEW is not linked.
		host.current().onKeyDown(KeyEvent.KEYCODE_INFO, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_INFO));
		host.settle();
		assertEquals("TV-NEW", text(R.id.txtSN));
		assertEquals("No", text(R.id.txtLinked));
		assertEquals("No", text(R.id.txtHasSubscription));
		assertEquals("-", text(R.id.txtFullName));
		assertEquals("-", text(R.id.txtTelephone));
	}
}
