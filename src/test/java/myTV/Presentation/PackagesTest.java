/*
 * Covers the package and special-offer screens on each device kind, mostly by tapping shown text
 * rather than ids. tap searches open dialogs first and then the current window for a visible
 * TextView with exactly that text. It then clicks the nearest ancestor that is an AdapterView item
 * or has a click listener. textsIn gathers the non-empty texts of visible TextViews under one view
 * in layout order, so tests compare whole sections as ordered lists. Billing stubs passed to
 * startService decide whether a buy goes through and can record what was asked.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import myTV.AppTest;
import peldeNor.Android.R;
import webservice.Billing;
import webservice.Host;

/**
 * Packages and special offers: listing, package, hot deals, offer content and buying an offer.
 * Real text metrics, so that a phone's package screen leaves room for its channel list.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackagesTest extends AppTest {

	@Test
	public void packageListingSplitsLiveAndVodPackagesAndOpensThem() {
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		host.click(R.id.btnmenu);
		host.click(R.id.btnPackages);
		// The live-package section lists its header, then each package's name and price in order.
		// VOD offers appear only in their own section.
		assertEquals(Arrays.asList("Packages", "Basic", "$9.99", "Premium", "$19.99", "Kids", "$4.99"),
				textsIn(R.id.fragmentPackages));
		List<String> offers = textsIn(R.id.fragmentVODPackages);
		assertTrue(offers.containsAll(Arrays.asList("Subscriber bonus", "Try it", "Pick one", "Summer drama")));
		assertFalse(offers.contains("Basic"));

		tap("Premium");
		assertEquals(Packages.class, host.current().getClass());
		assertTrue(host.texts().containsAll(Arrays.asList("Premium", "$19.99", "Movie Max", "Travel Now")));
		// Tablets can't subscribe from here.
		assertFalse(host.find(R.id.btnSubscribe).isShown());
		host.back();
		tap("Summer drama");
		assertEquals(SpecialOfferContent.class, host.current().getClass());
		assertTrue(host.texts().contains("Dramas for the holidays."));
	}

	@Test
	public void unlinkedTvHomeShowsPackageAndOfferRows() {
		Host.device("tv", null);
		// A tv with no serial opens straight on HomePage, which carries the package and offer
		// rows.
		assertEquals(HomePage.class, host.launch().getClass());
		assertEquals(Arrays.asList("Packages", "Basic", "$9.99", "Premium", "$19.99", "Kids", "$4.99"),
				textsIn(R.id.fragmentPackages));
		assertTrue(textsIn(R.id.fragmentVODPackages).containsAll(Arrays.asList("Special Offers", "Series pass", "Try it")));
		tap("Kids");
		assertEquals(Packages.class, host.current().getClass());
		assertTrue(host.texts().containsAll(Arrays.asList("Kids", "$4.99", "Kids Zone")));
	}

	@Test
	public void packageShowsItsDetailsChannelInfoAndSubscribeOnAPhone() {
		// A phone's screen is in touch mode: no grid item is selected before a tap.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		host.click(R.id.btnmenu);
		host.click(R.id.btnPackages);
		tap("Basic");
		assertEquals(Packages.class, host.current().getClass());
		assertTrue(host.texts().containsAll(Arrays.asList("Basic", "$9.99")));
		assertEquals(120, imageWidth(R.id.PackageImage));
		GridView channels = (GridView) host.find(R.id.fragmentChannels).findViewById(R.id.gvData);
		// Basic holds five channels, and no dialog is open until one is tapped.
		assertEquals(5, channels.getAdapter().getCount());
		assertTrue(host.shownDialogs().isEmpty());

		tap("News 24");
		// On a phone, tapping a channel opens exactly one dialog with its description, and
		// Subscribe there goes to linkedpage.
		assertEquals(1, host.shownDialogs().size());
		assertTrue(host.texts().contains("Round-the-clock news from around the world."));
		host.click(R.id.btnSubscribe);
		assertEquals(linkedpage.class, host.current().getClass());
	}

	@Test
	public void unlinkedTvSeesChannelInfoInPlaceAndIsAskedToLinkOrLogIn() {
		Host.device("tv", null);
		host.launch();
		tap("Kids");
		tap("Kids Zone");
		// On a tv with no serial, the channel's description appears in the page itself with no
		// dialog, and Subscribe leads to howtolinkdevice.
		assertEquals("Cartoons and shows for children.", ((TextView) host.find(R.id.txtChannelDescription)).getText().toString());
		assertTrue(host.shownDialogs().isEmpty());
		host.click(R.id.btnSubscribe);
		assertEquals(howtolinkdevice.class, host.current().getClass());

		// Two backs return to HomePage, where an offer's Subscribe asks for a login instead.
		host.back();
		host.back();
		tap("Series pass");
		host.click(R.id.btnSubscribe);
		assertTrue(host.texts().contains(host.current().getString(R.string.loginToApplication)));
	}

	@Test
	public void hotDealsSplitsTheFirstBouquetsOffersByType() {
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		host.click(R.id.btnhotdeals);
		assertEquals(SpecialOffer.class, host.current().getClass());
		// Each section lists its header, then each offer's name and price. The a la carte section
		// has no header text.
		assertEquals(Arrays.asList("For subscribers", "Subscriber bonus", "$2.99", "Series pass", "$6.99"),
				textsIn(R.id.fragmentSubscribers));
		assertEquals(Arrays.asList("For non-subscribers", "Movie night", "$5.99", "Try it", "$1.99"),
				textsIn(R.id.fragmentNonSubscribers));
		assertEquals(Arrays.asList("Pick one", "$1.99", "Kids corner", "$0.99"), textsIn(R.id.fragmentAlacarte));
		tap("Kids corner");
		assertEquals(SpecialOfferContent.class, host.current().getClass());
		assertTrue(host.texts().contains("The kids channel for a week."));
	}

	@Test
	public void offerContentShowsItsDetailsAndOpensProgrammesAndEpisodes() {
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		host.click(R.id.btnhotdeals);
		tap("Try it");
		// The date lines keep their padding: two spaces after each colon, and extra spaces after
		// End Date so the colons line up.
		assertTrue(host.texts().containsAll(Arrays.asList("Try it", "$1.99", "Start Date :  2026-12-01",
				"End Date   :  2027-03-31", "A taste of everything.")));
		assertEquals(120, imageWidth(R.id.VODPackageImage));
		assertEquals(Arrays.asList("Live Channels", "News 24"), textsIn(R.id.fragmentChannels));
		assertEquals(Arrays.asList("Programs", "Ocean Deep"), textsIn(R.id.fragmentPrograms));
		assertEquals(Arrays.asList("Episodes", "Second Joke"), textsIn(R.id.fragmentEpisodes));

		tap("Ocean Deep");
		assertEquals(Programs.class, host.current().getClass());
		assertTrue(host.texts().contains("The life of the deep sea."));
		host.back();
		tap("Second Joke");
		assertEquals(Episodes.class, host.current().getClass());
		assertTrue(host.texts().contains("The crowd gets tougher."));
		host.back();
		// A tablet that is linked but not logged in can't buy.
		host.click(R.id.btnSubscribe);
		assertTrue(host.texts().contains(host.current().getString(R.string.loginToApplication)));
	}

	@Test
	public void buyingAnOfferAsksThePinAndIsDeclinedByTheBilling() throws Exception {
		// Each buy request is recorded as member, billing id, kind and id joined by spaces, in a
		// synchronized list.
		final List<String> buys = Collections.synchronizedList(new ArrayList<String>());
		startService(new Billing() {
			public boolean hasSubscription(String memberId) {
				return false;
			}

			public boolean isPurchased(String memberId, String kind, String id) {
				return false;
			}

			public boolean buy(String memberId, String billingId, String kind, String id) {
				buys.add(memberId + " " + billingId + " " + kind + " " + id);
				return false;
			}
		});
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		host.click(R.id.btnmenu);
		host.click(R.id.btnPackages);
		host.click(R.id.btnVODPackages);
		// The VOD packages tab hides the live-package section.
		assertFalse(host.find(R.id.fragmentPackages).isShown());
		tap("Series pass");
		host.click(R.id.btnSubscribe);
		// Subscribe on an offer opens the PIN entry layout.
		assertTrue(host.find(R.id.LinearLayoutPIN).isShown());

		tap("9");
		host.click(R.id.btnBuy);
		// A lone 9 is refused as a wrong PIN before billing is asked. After OK, 1234 reaches the
		// billing, whose false answer shows the failure text.
		assertTrue(host.texts().contains("Wrong PIN"));
		tap("OK");
		// Splitting on an empty pattern yields the four digits one by one, each tapped by its
		// shown key text.
		for (String digit : "1234".split(""))
			tap(digit);
		host.click(R.id.btnBuy);
		assertTrue(host.texts().contains("Failed To purchase offer"));
		// Only the accepted PIN reached buy: one request, for member 1, billing id 7, kind
		// vodpackage and id 2.
		assertEquals(Arrays.asList("1 7 vodpackage 2"), buys);
	}

	@Test
	public void recreatedPackageAndHotDealsScreensShowEachSectionOnce() {
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		host.click(R.id.btnhotdeals);
		// recreate rebuilds the hot-deals screen. Each fragment id must then appear once, and the
		// a la carte texts must match the first build.
		host.current().recreate();
		host.settle();
		assertOnce(R.id.subTitlefragment, R.id.footerfragment, R.id.fragmentSubscribers, R.id.fragmentNonSubscribers,
				R.id.fragmentAlacarte);
		assertEquals(Arrays.asList("Pick one", "$1.99", "Kids corner", "$0.99"), textsIn(R.id.fragmentAlacarte));
		host.back();
		host.click(R.id.btnmenu);
		host.click(R.id.btnPackages);
		tap("Premium");
		host.current().recreate();
		host.settle();
		assertOnce(R.id.fragmentChannels, R.id.fragmentPrograms, R.id.fragmentEpisodes);
		assertTrue(textsIn(R.id.fragmentChannels).containsAll(Arrays.asList("Movie Max", "Travel Now")));
	}

	@Test
	public void linkedTvWithoutACardIsAskedToSaveOne() {
		Host.device("tv", "TV-BOB");
		host.launch();
		tap("Movie night");
		host.click(R.id.btnSubscribe);
		assertTrue(host.texts().contains(host.current().getString(R.string.SaveCreditCard)));
		// A tv linked to a member with no saved card gets the SaveCreditCard text, and find
		// returns null for the PIN layout.
		assertNull(host.find(R.id.LinearLayoutPIN));
	}

	// Taps the shown text as a user would: an item of a grid, or the view that takes the click.
	private void tap(String text) {
		View view = null;
		// Dialogs are searched before the activity window, so a text shown both in a dialog and
		// behind it is tapped in the dialog. Only the first match is kept.
		for (Dialog dialog : host.shownDialogs())
			if (view == null)
				view = findText(dialog.getWindow().getDecorView(), text);
		if (view == null)
			view = findText(host.current().getWindow().getDecorView(), text);
		// Walks up from the found text to the root, whose parent is not a View. A view whose
		// parent is an AdapterView is clicked as that item, with its position and id. Failing
		// that, the first view with a click listener, starting with the text itself, is clicked.
		for (View v = view; v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> grid = (AdapterView<?>) v.getParent();
				int position = grid.getPositionForView(v);
				grid.performItemClick(v, position, grid.getItemIdAtPosition(position));
				host.settle();
				return;
			}
			if (v.hasOnClickListeners()) {
				v.performClick();
				host.settle();
				return;
			}
		}
		// Reached when the text is not shown or nothing above it takes a click. The message lists
		// the texts that are shown.
		throw new AssertionError("no " + text + " to tap in " + host.texts());
	}

	private static View findText(View view, String text) {
		// A hidden view and everything under it are skipped, and the search is depth-first in
		// child order, returning the first exact match.
		if (!view.isShown())
			return null;
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	// The shown texts under one view of the screen.
	private List<String> textsIn(int id) {
		List<String> texts = new ArrayList<>();
		collect(host.current().findViewById(id), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		// Empty texts are left out, so blank labels do not shift the lists the tests compare.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	// The replacement's pictures are 120 wide; the placeholder shown before is not.
	private int imageWidth(int id) {
		return ((BitmapDrawable) ((ImageView) host.find(id)).getDrawable()).getBitmap().getWidth();
	}
}
