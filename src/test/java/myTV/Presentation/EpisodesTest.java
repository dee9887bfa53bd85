/*
 * Opens the Episodes screen by intent for a chosen device and episode id, then checks what it
 * offers. A free episode shows its details and plays on a tv, a priced one leads a phone through
 * the PIN pad to a declined card, and a tablet can go from an episode back to its programme.
 * openEpisode sets the device and launches the app before starting Episodes, and always passes
 * ProgramId 0.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import myTV.AppTest;
import myTV.Objects.PlayerInformation;
import peldeNor.Android.R;
import webservice.Host;

public class EpisodesTest extends AppTest {

	private void openEpisode(String device, String serial, String id) {
		Host.device(device, serial);
		host.launch();
		host.start(new Intent(RuntimeEnvironment.getApplication(), Episodes.class).putExtra("EpisodeId", id)
				.putExtra("ProgramId", "0"));
	}

	@Test
	public void freeEpisodePlaysOnATv() {
		openEpisode("tv", "TV-ALICE", "1");
		assertTrue(host.texts().containsAll(Arrays.asList("City Lights - Pilot", "The friends arrive in the city.",
				"Director", "Ann Lee", "Language", "English")));
		assertEquals(View.GONE, host.find(R.id.btnBuy).getVisibility());
		assertEquals(View.VISIBLE, host.find(R.id.btnPlay).getVisibility());
		host.click(R.id.btnPlay);
		assertEquals(PlayerActivity.class, host.current().getClass());
		// A free episode gives the player the Episode content type and a one-element URL list.
		// That URL is the service URL with restservice.ashx replaced by stream/episode-1.m3u8.
		assertEquals(PlayerInformation.ContentType.Episode, MyTV.playerInformation.contentType);
		assertEquals(Arrays.asList(service.url().replace("restservice.ashx", "stream/episode-1.m3u8")),
				MyTV.playerInformation.EpisodesURLs);
	}

	@Test
	public void pricedEpisodeBuyGoesThroughThePinPadAndIsDeclined() {
		openEpisode("phone", "PHONE-ALICE", "5");
		assertTrue(host.texts().containsAll(Arrays.asList("Office Hours - Monday", "$1.99", "Buy")));
		// A priced episode that has not been bought has no Play button, and Buy opens the PIN pad.
		assertEquals(View.GONE, host.find(R.id.btnPlay).getVisibility());
		host.click(R.id.btnBuy);
		host.click(R.id.btn1);
		host.click(R.id.btn2);
		EditText pin = (EditText) host.find(R.id.txtPIN);
		// Digit buttons append to txtPIN, so 1 then 2 gives 12. One Delete leaves the field empty,
		// so it clears the whole PIN rather than one digit.
		assertEquals("12", pin.getText().toString());
		host.click(R.id.btnDelete);
		assertEquals("", pin.getText().toString());
		host.click(R.id.btnCancel);
		// Cancel closes the pad, so its prompt is no longer among the shown texts.
		assertFalse(host.texts().contains("Enter your PIN"));
		host.click(R.id.btnBuy);
		for (int digit : new int[] { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4 })
			host.click(digit);
		// After the four digits, btnBuy submits the PIN, and the reply shown is the declined-card
		// text.
		host.click(R.id.btnBuy);
		assertTrue(host.texts().contains("Your card was declined."));
	}

	@Test
	public void viewProgramOpensTheEpisodesProgramme() {
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		host.start(new Intent(RuntimeEnvironment.getApplication(), Programs.class).putExtra("ProgramId", "4"));
		host.click(R.id.btnViewEpisodes);
		((LinearLayout) host.find(R.id.fragmentEpisodes).findViewById(R.id.mygallery)).getChildAt(1).performClick();
		host.settle();
		assertTrue(host.texts().contains("Office Hours - Tuesday"));
		host.click(R.id.btnViewProgram);
		assertEquals(Programs.class, host.current().getClass());
		// Back on Programs, the programme's title and its count of two episodes are shown.
		assertTrue(host.texts().containsAll(Arrays.asList("Office Hours", "2 Episodes")));
	}
}
