/*
 * Drives the live-channel screens through the ChannelSteps helpers. Each test picks a device kind
 * and serial with Host.device and launches the app through host. It then taps or long-presses grid
 * cells or strip children and checks the screen reached, the alert shown and, through
 * assertPlaying, the stream the player got. Where a test calls startService with
 * PAID_SUBSCRIPTION, it does so before Host.device and launch.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import peldeNor.Android.R;
import webservice.Host;

// The screens around the live channels: My Channels, a channel's programmes, the TV welcome and
// HomePage's channel row.
public class ChannelScreensTest extends ChannelSteps {

	@Test
	public void myChannelsPlaysAFavouriteAndALongPressRemovesIt() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("tv", "TV-ALICE");
		host.launch();
		host.click(R.id.btnGoToApplication);
		host.click(R.id.btnmyChannels);
		GridView mine = grid(R.id.fragmentChannels);
		assertEquals(Arrays.asList("News 24", "Movie Max"), titles(mine));
		tap(mine, 1);
		// Position 1 of My Channels is Movie Max. Playing it from here marks the player
		// information as coming from favourites, and its stream is channel 3.
		assertTrue(MyTV.playerInformation.isFromfavorites);
		assertPlaying("3");

		longPress(mine, 1);
		// The toast is compared with the string resource read from the current activity, so the
		// check does not depend on the English text.
		assertEquals(host.current().getString(R.string.ChannelRemoved), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("News 24"), titles(grid(R.id.fragmentChannels)));
		longPress(grid(R.id.fragmentChannels), 0);
		// Removing the last favourite swaps the grid for the empty layout, so both visibilities
		// are checked.
		assertTrue(host.find(R.id.emptyLiveTVLayout).isShown());
		assertFalse(host.find(R.id.fragmentChannels).isShown());
	}

	@Test
	public void programmeChannelOpensItsProgrammes() {
		Host.device("phone", "PHONE-DAN");
		host.launch();
		tap(grid(R.id.fragmentChannels), 1);
		// Without startService, tapping position 1 on the phone's home row opens ChannelsPrograms
		// rather than the player.
		assertEquals(ChannelsPrograms.class, host.current().getClass());
		GridView programmes = grid(R.id.fragmentPrograms);
		assertEquals(Arrays.asList("Ocean Deep", "Mountain Life"), titles(programmes));
		tap(programmes, 0);
		assertEquals(Programs.class, host.current().getClass());
		// The programme id reaches Programs as a String extra named ProgramId, so it is compared
		// as the text 5.
		assertEquals("5", host.current().getIntent().getStringExtra("ProgramId"));
	}

	@Test
	public void tvWelcomePlaysTheFirstFavouriteOrGoesToTheApplication() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("tv", "TV-ALICE");
		// A tv with a serial starts on PreHome rather than HomePage, and launch returns that first
		// activity.
		assertEquals(PreHome.class, host.launch().getClass());
		// Favourites News 24 and Movie Max: by name, Movie Max comes first.
		host.click(R.id.btnStartWatching);
		assertPlaying("3");
		host.click(R.id.btnGoToApplication);
		assertEquals(HomePage.class, host.current().getClass());

		GridView row = grid(R.id.fragmentChannels);
		// Position 6 is Cooking TV. Its channel is refused with the InvalidChannel text followed
		// by a space and a date, and assertMessage also dismisses the alert so the next tap
		// reaches the row.
		assertEquals("Cooking TV", titles(row).get(6));
		tap(row, 6);
		assertMessage(R.string.InvalidChannel, " 2027-03-01");
		tap(row, 1);
		assertPlaying("2");
	}

	@Test
	public void tabletHomeRowPlaysOrSaysWhyNot() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("tablet", "TABLET-DAN");
		host.launch();
		LinearLayout row = strip(R.id.fragmentChannels);
		// On a tablet the row is a LinearLayout strip, not a GridView, so a child is clicked
		// directly and settle is run by hand.
		row.getChildAt(2).performClick();
		host.settle();
		assertMessage(R.string.InvalidChannel, " 2027-03-01");
		// A long press is consumed: the lifted finger does not also play.
		hold(row.getChildAt(0));
		assertEquals(HomePage.class, host.current().getClass());
		row.getChildAt(0).performClick();
		host.settle();
		assertPlaying("3");
	}

	@Test
	public void tabletNotLoggedInIsAskedToLogInAndGetsNoPlayButtons() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		strip(R.id.fragmentChannels).getChildAt(0).performClick();
		host.settle();
		// Without a login, the alert is the loginToApplication string alone, hence the empty rest.
		assertMessage(R.string.loginToApplication, "");
		host.click(R.id.btnLiveTV);
		assertEquals("News 24", text(R.id.txtChannelTitle));
		// The tablet's Live TV screen still names the first channel but hides both play buttons.
		assertFalse(host.find(R.id.btnPlayChannel).isShown());
		assertFalse(host.find(R.id.btnPlayInFullScreen).isShown());
	}
}
