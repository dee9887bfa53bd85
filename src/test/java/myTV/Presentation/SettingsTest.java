/*
 * Drives the Settings screen as a user would, through the shared host: each test sets the device
 * type and serial, launches the app, opens Settings from the menu, then taps buttons and checks
 * the visible texts, shown views, intents handed to other apps and the requests the service
 * logged. openSettings and changeLanguage are the shared paths. changeLanguage needs the view
 * holding the spinner to be on screen, and it checks only the requests logged after its own pick.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import myTV.AppTest;
import peldeNor.Android.R;
import webservice.Host;

public class SettingsTest extends AppTest {

	// Menu, then Settings, as a user opens it.
	private Settings openSettings(String device, String serial) {
		// Set before launch, so that the first activity is built with the device's qualifiers and
		// serial.
		Host.device(device, serial);
		host.launch();
		host.click(R.id.btnmenu);
		host.click(R.id.btnSettings);
		// The cast throws and fails the test if the Settings tap lands on another screen.
		return (Settings) host.current();
	}

	@Test
	public void personalInformationShowsTheCustomerAndPhoneBackReturnsToTheList() {
		Settings settings = openSettings("phone", "PHONE-ALICE");
		host.click(R.id.btnPersonalInformation);
		List<String> texts = host.texts();
		for (String value : new String[] { "Alice", "Martin", "alice@mytv.example", "12 Elm Street", "15550112" })
			assertTrue(value, texts.contains(value));
		// The customer panel replaces the button list within the same activity, so About is hidden
		// while it shows.
		assertFalse(host.find(R.id.btnAbout).isShown());
		host.back();
		// Back stays on the same Settings instance rather than a new one; the list returns and the
		// customer's email leaves the visible texts.
		assertEquals(settings, host.current());
		assertTrue(host.find(R.id.btnAbout).isShown());
		assertFalse(host.texts().contains("alice@mytv.example"));
	}

	@Test
	public void personalInformationIsOfferedOnlyWhenLoggedIn() {
		openSettings("tablet", "TABLET-ALICE");
		// With this tablet serial there is no Personal Information button, while Language shows,
		// proving the screen itself did open.
		assertFalse(host.find(R.id.btnPersonalInformation).isShown());
		assertTrue(host.find(R.id.btnLanguage).isShown());
	}

	// Picks a language in the spinner found in the given view; the app restarts at Main and lands
	// on the given screen in that language, whose spinners show it, and every request after the
	// pick carries its LanguageId, starting with the device's language update and Main's check.
	private void changeLanguage(View in, int position, String code, String languageId, String shown,
			Class<?> landing) {
		Activity from = host.current();
		// Counts the requests already logged, so that only those caused by the pick are checked
		// below.
		int before = service.requests.size();
		((Spinner) in.findViewById(R.id.spnLanguage)).setSelection(position);
		// Runs the restart through: the old activity finishes and the new chain is started up to
		// the landing screen.
		host.settle();
		// A destroyed starting activity shows the app restarted rather than only relabelling the
		// screen.
		assertTrue(from.isDestroyed());
		assertEquals(landing, host.current().getClass());
		assertEquals(code, host.current().getResources().getConfiguration().locale.getLanguage());
		assertTrue(host.texts().contains(shown));
		List<String> sent = new ArrayList<>();
		// GetInitialValue requests are dropped, so they may carry any LanguageId; each other
		// request must match. With languageId "3", sent reads "updateDeviceLanguage 3",
		// "IsServiceAllowedNew 3", and so on.
		for (Map<String, String> request : service.requests.subList(before, service.requests.size()))
			if (!"GetInitialValue".equals(request.get("action")))
				sent.add(request.get("action") + " " + request.get("LanguageId"));
		// The order matters: the device's language update comes first, then Main's check.
		assertEquals("updateDeviceLanguage " + languageId, sent.get(0));
		assertEquals("IsServiceAllowedNew " + languageId, sent.get(1));
		for (String request : sent)
			assertTrue(request, request.endsWith(" " + languageId));
	}

	@Test
	public void settingsLanguageRestartsAtMainInThatLanguage() {
		openSettings("phone", "PHONE-ALICE");
		host.click(R.id.btnLanguage);
		// Position 3 in the Settings spinner is French, with LanguageId "3"; a phone lands on
		// LiveChannels.
		changeLanguage(host.find(R.id.LanguageLayout), 3, "fr", "3", "Français", LiveChannels.class);
	}

	@Test
	public void headerLanguageOffTabletsRestartsInThatLanguage() {
		Host.device("tv", "TV-ALICE");
		host.launch();
		// Spinner positions and LanguageIds differ: position 4 is Spanish with id "5". That is why
		// the helper takes both.
		changeLanguage(host.find(R.id.subTitlefragment), 4, "es", "5", "Español", HomePage.class);
	}

	@Test
	public void footerLanguageOnTabletsRestartsInThatLanguage() {
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		// On tablets the spinner sits in the footer fragment instead of the header; position 1 is
		// Portuguese, id "4".
		changeLanguage(host.find(R.id.footerfragment), 1, "pt", "4", "Português", HomePage.class);
	}

	@Test
	public void aboutShowsTheServiceText() {
		openSettings("tablet", "TABLET-ALICE");
		host.click(R.id.btnAbout);
		assertTrue(host.texts().contains("myTV brings live channels and video on demand to your phone, tablet and TV."));
	}

	@Test
	public void helpShowsTheSupportAndItsNumberCalls() {
		openSettings("phone", "PHONE-ALICE");
		host.click(R.id.btnHelp);
		List<String> texts = host.texts();
		assertTrue(texts.contains("15550100"));
		assertTrue(texts.contains("support@mytv.example"));
		assertTrue(texts.contains("http://support.mytv.example"));
		// The call intent names no component, so settle puts it in host.outside. The shown
		// "15550100" is dialled as "tel:+15550100".
		host.click(R.id.txtCompanyPhoneNumber);
		Intent call = host.outside.get(0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+15550100", call.getDataString());
	}

	@Test
	public void rateUsAsksAndOpensTheStorePage() {
		openSettings("tv", "TV-ALICE");
		host.click(R.id.btnRateUs);
		assertTrue(host.texts().contains("If you enjoy myTV, please take a moment to rate it."));
		AlertDialog dialog = (AlertDialog) host.shownDialogs().get(0);
		// The positive button of the first shown dialog opens the store page.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Settle lets the store intent reach host.outside.
		host.settle();
		Intent store = host.outside.get(0);
		assertEquals("market://details?id=peldeNor.Android", store.getDataString());
	}
}
