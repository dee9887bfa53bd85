/*
 * Checks which screen the app lands on at launch for each device type and service state. Main
 * picks the first screen from the device type, the serial and the service's replies. host.launch
 * settles before returning, so the class compared is the final screen, not Main.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;

import myTV.AppTest;
import peldeNor.Android.R;
import webservice.Host;

public class StartTest extends AppTest {

	@Test
	public void phoneLandsOnLiveChannels() {
		Host.device("phone", "PHONE-ALICE");
		assertEquals(LiveChannels.class, host.launch().getClass());
	}

	@Test
	public void tabletLandsOnHomePageWithTheDataPictures() {
		Host.device("tablet", "TABLET-ALICE");
		assertEquals(HomePage.class, host.launch().getClass());
		LinearLayout strip = (LinearLayout) host.find(R.id.fragmentChannels).findViewById(R.id.mygallery);
		// The logo of the first channel in the strip; its width shows the service's picture has
		// replaced the placeholder.
		ImageView logo = (ImageView) strip.getChildAt(0).findViewById(R.id.imgView);
		// The replacement's pictures are 120 wide; the placeholder shown before is not.
		assertEquals(120, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void tvLandsOnHomePageWhoseBackAsksToExit() {
		// A null serial keeps the default serial number.
		Host.device("tv", null);
		assertEquals(HomePage.class, host.launch().getClass());
		// Back on this HomePage asks for confirmation instead of closing.
		host.back();
		assertTrue(host.texts().contains("Are you sure you want to exit myTV application ?"));
	}

	@Test
	public void linkedTvWithSubscriptionLandsOnPreHome() throws Exception {
		// The service is restarted with PAID_SUBSCRIPTION before the device is set and the app
		// launched.
		startService(PAID_SUBSCRIPTION);
		Host.device("tv", "TV-ALICE");
		assertEquals(PreHome.class, host.launch().getClass());
	}

	@Test
	public void deviceOutsideTheServiceAreaIsTurnedAwayAndBackClosesTheApp() {
		Host.device("tv", "TV-ABROAD");
		host.launch();
		assertTrue(host.texts().contains("Sorry our service is not available yet in your country!"));
		host.back();
		// A null current activity means the stack is empty, so the app has closed.
		assertNull(host.current());
	}

	@Test
	public void noServiceShowsNoConnection() {
		service.stop();
		Main main = (Main) host.launch();
		// Read through getString so that the check holds in any locale.
		assertTrue(host.texts().contains(main.getString(R.string.NoConnection)));
	}
}
