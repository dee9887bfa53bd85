/*
 * Checks My VOD and purchase state under different billing replies. A member with nothing paid
 * sees the empty view, and a phone's favourite-channels tab opens a channel. A billing stub that
 * reports one episode and one programme as bought makes them playable and lists them under My VOD.
 * That stub has no subscription, answers isPurchased true only for member 1 with episode 5 or
 * programme 2, and refuses every buy.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import myTV.AppTest;
import peldeNor.Android.R;
import webservice.Billing;
import webservice.Host;

public class MyVODTest extends AppTest {

	@Test
	public void nothingPaidShowsTheEmptyViewWithItsPicture() {
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		host.click(R.id.btnmyVOD);
		assertEquals(MyVOD.class, host.current().getClass());
		assertEquals(View.VISIBLE, host.find(R.id.emptyvodLayout).getVisibility());
		assertEquals(View.GONE, host.find(R.id.fragmentPrograms).getVisibility());
		// The replacement's pictures are 120 wide.
		assertEquals(120, ((BitmapDrawable) host.find(R.id.layoutEmptyVOD).getBackground()).getBitmap().getWidth());
	}

	@Test
	public void phoneFavouriteChannelsTabOpensTheChannel() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		host.click(R.id.btnmyVOD);
		// The favourite-channels button is looked up inside buttonslayout and clicked directly,
		// and this hides fragmentPrograms.
		host.find(R.id.buttonslayout).findViewById(R.id.btnmyChannels).performClick();
		host.settle();
		assertEquals(View.GONE, host.find(R.id.fragmentPrograms).getVisibility());
		GridView channels = (GridView) host.find(R.id.fragmentmyChannels).findViewById(R.id.gvData);
		// The phone's member has two favourite channels, and the first opens its details, which
		// show News 24's description.
		assertEquals(2, channels.getCount());
		channels.performItemClick(channels.getChildAt(0), 0, 0);
		host.settle();
		assertTrue(host.texts().contains("Round-the-clock news from around the world."));
	}

	@Test
	public void paidEpisodeAndProgramPlayAndAreListed() throws Exception {
		startService(new Billing() {
			public boolean hasSubscription(String memberId) {
				return false;
			}

			public boolean isPurchased(String memberId, String kind, String id) {
				// The parentheses put both the episode case and the programme case under the
				// member check.
				return "1".equals(memberId) && ("episode".equals(kind) && "5".equals(id) || "program".equals(kind) && "2".equals(id));
			}

			public boolean buy(String memberId, String billingId, String kind, String id) {
				return false;
			}
		});
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		host.start(new Intent(RuntimeEnvironment.getApplication(), Episodes.class).putExtra("EpisodeId", "5")
				.putExtra("ProgramId", "0"));
		// A bought episode shows Play and no Buy, plus an expiry line.
		assertEquals(View.VISIBLE, host.find(R.id.btnPlay).getVisibility());
		assertEquals(View.GONE, host.find(R.id.btnBuy).getVisibility());
		assertTrue(host.texts().contains("Expires on: 2027-12-31"));
		host.start(new Intent(RuntimeEnvironment.getApplication(), Programs.class).putExtra("ProgramId", "2"));
		assertEquals(View.VISIBLE, host.find(R.id.btnPlay).getVisibility());
		// A bought programme likewise shows Play, hides its price and shows the expiry line.
		assertEquals(View.GONE, host.find(R.id.txtProgramPrice).getVisibility());
		assertTrue(host.texts().contains("Expires on: 2027-12-31"));
		host.click(R.id.btnmyVOD);
		// The Programs tab of My VOD lists The Long Road, and after btnEpisodes the Episodes tab
		// lists Monday.
		assertTrue(host.texts().containsAll(Arrays.asList("My VOD - Programs", "The Long Road")));
		host.click(R.id.btnEpisodes);
		assertTrue(host.texts().containsAll(Arrays.asList("My VOD - Episodes", "Monday")));
	}
}
