/*
 * Tests the programme details page opened with a ProgramId on phone, tablet and TV serials. It
 * covers a free programme's details and play list, the trailer path, the phone episode list,
 * in-place "You may also like" swaps on a tablet, and the buy flow's login, card and PIN checks.
 * Player starts are verified through the shared MyTV.playerInformation rather than by playing
 * anything.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import myTV.AppTest;
import myTV.Objects.PlayerInformation;
import peldeNor.Android.R;
import webservice.Host;

public class ProgramsTest extends AppTest {

	private void openProgram(String device, String serial, String id) {
		Host.device(device, serial);
		host.launch();
		host.start(new Intent(RuntimeEnvironment.getApplication(), Programs.class).putExtra("ProgramId", id));
	}

	private String stream(String name) {
		// Builds the stream URL the service lists: a URL ending "/restservice.ashx" becomes
		// ".../stream/episode-1.m3u8" for "episode-1".
		return service.url().replace("restservice.ashx", "stream/" + name + ".m3u8");
	}

	@Test
	public void freeProgramShowsItsDetailsAndPlaysItsEpisodes() {
		openProgram("phone", "PHONE-ALICE", "1");
		assertTrue(host.texts().containsAll(Arrays.asList("City Lights", "2 Episodes",
				"Four friends chase their dreams in a big city.", "Director", "Ann Lee", "Season", "Rating", "PG")));
		// A free programme hides Buy and shows Play.
		assertEquals(View.GONE, host.find(R.id.btnBuy).getVisibility());
		assertEquals(View.VISIBLE, host.find(R.id.btnPlay).getVisibility());
		host.click(R.id.btnPlay);
		assertEquals(PlayerActivity.class, host.current().getClass());
		assertEquals(PlayerInformation.ContentType.Program, MyTV.playerInformation.contentType);
		// Play hands the player every episode URL, in episode order.
		assertEquals(Arrays.asList(stream("episode-1"), stream("episode-2")), MyTV.playerInformation.ProgramURLs);
	}

	@Test
	public void trailerOpensThePlayerWithItsPath() {
		openProgram("phone", "PHONE-ALICE", "1");
		host.click(R.id.btnViewTrailer);
		assertEquals(PlayerActivity.class, host.current().getClass());
		assertEquals(PlayerInformation.ContentType.Trailer, MyTV.playerInformation.contentType);
		assertEquals(stream("trailer-city"), MyTV.playerInformation.Path);
	}

	@Test
	public void phoneViewEpisodesFlipsToTheListAndBackFlipsBack() {
		openProgram("phone", "PHONE-ALICE", "1");
		// On a phone the episode list opens inside the same page; back returns to the details
		// instead of leaving Programs.
		host.click(R.id.btnViewEpisodes);
		assertEquals(View.VISIBLE, host.find(R.id.EpisodesLayout).getVisibility());
		assertTrue(host.texts().containsAll(Arrays.asList("Pilot", "Night Shift")));
		host.back();
		assertEquals(Programs.class, host.current().getClass());
		assertEquals(View.VISIBLE, host.find(R.id.detailsLayout).getVisibility());
	}

	private void alsoLike(int index) {
		((LinearLayout) host.find(R.id.fragmentFeatured).findViewById(R.id.mygallery)).getChildAt(index).performClick();
		host.settle();
	}

	@Test
	public void tabletYouMayAlsoLikeShowsAnotherProgramInPlace() {
		openProgram("tablet", "TABLET-ALICE", "1");
		Programs programs = (Programs) host.current();
		assertTrue(host.texts().contains("You may also like"));
		alsoLike(1);
		// The related programme replaces the details in the same activity instance rather than
		// starting a new one.
		assertEquals(programs, host.current());
		assertTrue(host.texts().containsAll(Arrays.asList("Office Hours", "$2.99", "Life in a very small company.")));
		assertFalse(host.texts().contains("Four friends chase their dreams in a big city."));
		// Ocean Deep fills seven info rows, Office Hours five: the last two are emptied.
		alsoLike(2);
		assertTrue(host.texts().containsAll(Arrays.asList("Nature Award", "French")));
		// Returning to the shorter programme must also clear "French", a row left over from the
		// longer one.
		alsoLike(1);
		assertTrue(host.texts().contains("Portuguese"));
		assertFalse(host.texts().contains("French"));
	}

	@Test
	public void buyNeedsALogin() {
		// On this tablet serial, Buy is refused with the log-in message.
		openProgram("tablet", "TABLET-ALICE", "2");
		host.click(R.id.btnBuy);
		assertTrue(host.texts().contains("Please log in to the application first."));
	}

	@Test
	public void buyNeedsACard() {
		// On this TV serial, Buy is refused with the saved-card message.
		openProgram("tv", "TV-BOB", "2");
		host.click(R.id.btnBuy);
		assertTrue(host.texts().contains("Please save a credit card to your account first."));
	}

	@Test
	public void pricedProgramBuyTakesThePinAndIsDeclined() {
		openProgram("phone", "PHONE-ALICE", "2");
		assertTrue(host.texts().containsAll(Arrays.asList("The Long Road", "$4.99", "Buy")));
		assertEquals(View.GONE, host.find(R.id.btnPlay).getVisibility());
		host.click(R.id.btnBuy);
		host.click(R.id.btn9);
		// A one-digit PIN is rejected as wrong.
		host.click(R.id.btnBuy);
		assertTrue(host.texts().contains("Wrong PIN"));
		for (int digit : new int[] { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4 })
			host.click(digit);
		// A four-digit PIN passes and the payment step is reached. Its decline closes the PIN
		// prompt and leaves Play hidden.
		host.click(R.id.btnBuy);
		assertTrue(host.texts().contains("Your card was declined."));
		assertFalse(host.texts().contains("Enter your PIN"));
		assertEquals(View.GONE, host.find(R.id.btnPlay).getVisibility());
	}
}
