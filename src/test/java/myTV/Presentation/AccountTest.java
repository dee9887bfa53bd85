/*
 * Walks the account flows through the screens against the service replacement. These are email
 * sign-in and its refusals, choosing among primary devices, switching the logged-in device, Google
 * and Facebook login, password reset, log out, device linking by code, and subscribing. The serial
 * given to Host.device picks the device's record, and the email picks the member. Google and
 * Facebook accounts come from the stub system properties each test sets; an @After method clears
 * them. Dialogs are answered with answer, which clicks a button of the newest shown dialog and
 * settles.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.Session;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import myTV.AppTest;
import peldeNor.Android.R;
import webservice.Host;

public class AccountTest extends AppTest {

	@After
	public void forgetAccounts() {
		// System properties live for the whole process, so stub accounts left set would reach
		// later tests.
		for (String name : new String[] { "stub.google.email", "stub.google.id", "stub.facebook.email", "stub.facebook.id" })
			System.clearProperty(name);
	}

	// Launches the device and opens SignIn with the header's Log in.
	private void openSignIn(String device, String serial) {
		Host.device(device, serial);
		host.launch();
		host.click(R.id.btnLogin);
		assertEquals(SignIn.class, host.current().getClass());
	}

	// Types the credentials and taps SignIn's own Log in (the tablet header has one too).
	private void signIn(String email, String password) {
		((TextView) host.find(R.id.txtEmail)).setText(email);
		((TextView) host.find(R.id.txtPassword)).setText(password);
		host.find(R.id.tableLogin).findViewById(R.id.btnLogin).performClick();
		host.settle();
	}

	private void answer(int button) {
		// The newest dialog is taken as the last entry of shownDialogs.
		List<Dialog> shown = host.shownDialogs();
		((AlertDialog) shown.get(shown.size() - 1)).getButton(button).performClick();
		host.settle();
	}

	private void tapRow(int container, int position) {
		GridView grid = (GridView) host.find(container).findViewById(R.id.gvData);
		// performItemClick needs the row view, so the grid's adapter builds it with no recycled
		// view. The grid's item listener then gets what a tap on that row would give it.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		host.settle();
	}

	private boolean shown(int id) {
		// Unlike isShown, this checks only the view's own visibility, so it holds even when a
		// parent is hidden.
		return host.find(id).getVisibility() == View.VISIBLE;
	}

	private void assertLoggedInAs(String name) {
		assertEquals(HomePage.class, host.current().getClass());
		assertTrue(host.texts().contains("Welcome, " + name));
		assertTrue(shown(R.id.btnLogout));
	}

	private String string(int id) {
		return host.current().getString(id);
	}

	@Test
	public void signInShowsWhyItWasRefused() {
		openSignIn("tablet", "TABLET-NEW");
		// Each row is email, password and expected message. The first two messages are string
		// resources; the others are literal text.
		String[][] tries = { { "", "alice123", string(R.string.LoginUsernameMissing) },
				{ "alice@mytv.example", "", string(R.string.LoginPasswordMissing) },
				{ "alice@mytv.example", "alice124", "Wrong email or password." },
				{ "nobody@mytv.example", "x", "No account was found for this email." },
				{ "carol@mytv.example", "carol123", "Your account has no primary device." } };
		for (String[] attempt : tries) {
			signIn(attempt[0], attempt[1]);
			assertTrue(attempt[2], host.texts().contains(attempt[2]));
			// OK closes the error, and SignIn must still be current so the next try types into the
			// same form.
			answer(DialogInterface.BUTTON_POSITIVE);
			assertEquals(SignIn.class, host.current().getClass());
		}
	}

	@Test
	public void signInOpensMainWhichSeesTheDeviceLoggedIn() {
		openSignIn("tablet", "TABLET-EVE");
		signIn("eve@mytv.example", "eve123");
		assertLoggedInAs("Eve Lopez");
	}

	@Test
	public void signInOnADeviceAlreadyLoggedInSaysSoThenOpensMain() {
		openSignIn("tablet", "TABLET-SHOP");
		signIn("dan@mytv.example", "dan123");
		// TABLET-SHOP is already logged in to Dan's account, so the sign-in is answered with a
		// notice before Main opens.
		assertTrue(host.texts().contains("You are already logged in on this device."));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(HomePage.class, host.current().getClass());
	}

	@Test
	public void signInWhileAnotherDeviceIsLoggedInSwitchesDevices() {
		openSignIn("tablet", "TABLET-ALICE");
		signIn("alice@mytv.example", "alice123");
		assertTrue(host.texts().contains(
				"Another device is logged in to this account.\n Login and terminate the other session?"));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertLoggedInAs("Alice Martin");
		// The phone that was logged in now finds itself logged out.
		Host.device("tablet", "PHONE-ALICE");
		host.launch();
		assertTrue(shown(R.id.btnLogin));
	}

	@Test
	public void severalPrimaryDevicesLetTheMemberChooseOne() {
		openSignIn("tablet", "TABLET-NEW");
		signIn("bob@mytv.example", "bob123");
		// Bob has more than one primary device, so sign-in lists one row per package and device
		// instead of opening Main.
		assertEquals(MemberPackage.class, host.current().getClass());
		assertTrue(host.texts().containsAll(Arrays.asList("Basic - Bob tablet", "Basic - Bob TV")));
		tapRow(R.id.fragmentPackages, 0);
		assertLoggedInAs("Bob Stone");
	}

	@Test
	public void memberPackageRefusesAFullDeviceAndAsksBeforeSwitching() {
		openSignIn("tablet", "TABLET-BOB");
		signIn("bob@mytv.example", "bob123");
		assertLoggedInAs("Bob Stone");
		openSignIn("tablet", "TABLET-NEW");
		signIn("bob@mytv.example", "bob123");
		// Bob's TV allows no authorised device.
		tapRow(R.id.fragmentPackages, 1);
		assertTrue(host.texts().contains("That device already has all the devices it allows."));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(HomePage.class, host.current().getClass());
		// After the refusal Main opens, but the device stays logged out.
		assertTrue(shown(R.id.btnLogin));
		// Under Bob's tablet, which is logged in: it asks, then switches.
		host.click(R.id.btnLogin);
		signIn("bob@mytv.example", "bob123");
		tapRow(R.id.fragmentPackages, 0);
		assertTrue(host.texts().contains(
				"Another device is logged in to this account.\n Login and terminate the other session?"));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertLoggedInAs("Bob Stone");
	}

	@Test
	public void googleAndFacebookLogInTheMemberTheyGive() {
		System.setProperty("stub.google.email", "eve@mytv.example");
		System.setProperty("stub.google.id", "g-105");
		openSignIn("tablet", "TABLET-EVE");
		// The account that the Google button logs in with is the one given by the stub properties
		// set above.
		host.click(R.id.sign_in_button);
		assertLoggedInAs("Eve Lopez");
		host.click(R.id.btnLogout);
		System.setProperty("stub.facebook.email", "eve@mytv.example");
		System.setProperty("stub.facebook.id", "f-205");
		host.click(R.id.btnLogin);
		((ViewGroup) host.find(R.id.facebookfragmentLayout)).getChildAt(0).performClick();
		host.settle();
		assertLoggedInAs("Eve Lopez");
	}

	@Test
	public void aFailedGoogleOrFacebookLoginClosesItsSession() throws Exception {
		System.setProperty("stub.google.email", "nobody@mytv.example");
		System.setProperty("stub.google.id", "g-999");
		System.setProperty("stub.facebook.email", "nobody@mytv.example");
		System.setProperty("stub.facebook.id", "f-999");
		openSignIn("phone", "PHONE-NEW");
		host.click(R.id.sign_in_button);
		assertTrue(host.texts().contains("No account was found for this email."));
		// The client is private, so reflection reads it to check that the failed device login
		// disconnected it.
		Field client = SignIn.class.getDeclaredField("mGoogleApiClient");
		client.setAccessible(true);
		assertFalse(((GoogleApiClient) client.get(host.current())).isConnected());
		answer(DialogInterface.BUTTON_POSITIVE);
		((ViewGroup) host.find(R.id.facebookfragmentLayout)).getChildAt(0).performClick();
		host.settle();
		assertTrue(host.texts().contains("No account was found for this email."));
		// A failed Facebook device login must leave no active Facebook session.
		assertNull(Session.getActiveSession());
	}

	@Test
	public void forgotPasswordResetsOnlyAKnownEmail() {
		openSignIn("phone", "PHONE-NEW");
		host.click(R.id.btnForgotPassword);
		// Forgot password swaps the login table for the reset table.
		assertTrue(shown(R.id.tableReset));
		assertFalse(shown(R.id.tableLogin));
		String[][] tries = { { "", string(R.string.LoginEmailMissing) },
				{ "nobody@mytv.example", string(R.string.ResetPasswordFailureMessage) },
				{ "carol@mytv.example", string(R.string.ResetPasswordSuccessMessage) } };
		for (String[] attempt : tries) {
			((TextView) host.find(R.id.txtEmailToReset)).setText(attempt[0]);
			host.click(R.id.btnReset);
			assertTrue(attempt[1], host.texts().contains(attempt[1]));
			answer(DialogInterface.BUTTON_POSITIVE);
		}
		// After a sent password the login table is back.
		assertTrue(shown(R.id.tableLogin));
	}

	@Test
	public void logOutFromTheHeaderAndTheMenuRestartsLoggedOut() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		host.click(R.id.btnLogout);
		// Log out from the header lands on LiveChannels with Log in shown again.
		assertEquals(LiveChannels.class, host.current().getClass());
		assertTrue(shown(R.id.btnLogin));
		// A second device logged in to another account checks the same log out from the menu.
		Host.device("phone", "PHONE-DAN");
		host.launch();
		host.click(R.id.btnmenu);
		host.click(R.id.btnLogout);
		assertEquals(LiveChannels.class, host.current().getClass());
		host.click(R.id.btnmenu);
		assertTrue(shown(R.id.LoginLayout));
	}

	@Test
	public void linkDeviceShowsACodeThatTheMemberLinks() throws Exception {
		Host.device("tablet", "TABLET-NEW");
		host.launch();
		host.click(R.id.btnLinkDevice);
		assertEquals(howtolinkdevice.class, host.current().getClass());
		// A 120-pixel-wide bitmap as background shows that the picture was fetched and set.
		assertEquals(120, ((BitmapDrawable) host.find(R.id.layoutHowTolink).getBackground()).getBitmap().getWidth());
		host.click(R.id.btnProceed);
		assertEquals(OnlineRegister.class, host.current().getClass());
		TextView code = (TextView) host.find(R.id.Regcode);
		String first = code.getText().toString();
		host.click(R.id.btnNewCode);
		// New code must replace the code on screen.
		assertNotEquals(first, code.getText().toString());
		// Leaving the screen and coming back starts the polling again.
		host.click(R.id.btnLinkDevice);
		host.back();
		assertEquals(OnlineRegister.class, host.current().getClass());
		// The replacement's link endpoint links the code on screen to member 2 and answers
		// "linked".
		URL link = new URL(service.url().replace("restservice.ashx", "link?code=" + code.getText() + "&member=2"));
		try (InputStream in = link.openStream()) {
			assertEquals("linked", new String(in.readAllBytes(), "UTF-8"));
		}
		// The first poll goes out 20 s after the screen came back.
		long deadline = System.currentTimeMillis() + 40000;
		while (host.shownDialogs().isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
			host.settle();
		}
		// A single dialog shows that the poll reported the link once.
		assertEquals(1, host.shownDialogs().size());
		assertTrue(host.texts().contains(string(R.string.Congratulation)));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(HomePage.class, host.current().getClass());
		host.find(R.id.footerfragment).findViewById(R.id.btnInfo).performClick();
		host.settle();
		// The footer Info now shows the device linked to Bob Stone, member 2.
		assertTrue(host.texts().containsAll(Arrays.asList(string(R.string.Yes), "Bob Stone")));
	}

	@Test
	public void subscribeOnALinkedPhoneOpensLinkedPage() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		host.click(R.id.btnmenu);
		host.click(R.id.btnPackages);
		// The first package row is opened, and its Subscribe leads to linkedpage on this linked
		// phone.
		tapRow(R.id.fragmentPackages, 0);
		host.click(R.id.btnSubscribe);
		assertEquals(linkedpage.class, host.current().getClass());
		assertTrue(host.texts().contains(
				"You have no channels yet. Subscribe to a package on mytv.example to watch live TV."));
	}
}
