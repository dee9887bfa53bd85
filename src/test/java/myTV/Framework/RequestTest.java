/*
 * Checks the request layer below the screens against the service replacement. That layer covers
 * how a reply reaches the running activity's HandleResponse, the loading dialog, the parameter
 * names sent, XML parsing, image fetching and the mtk token. The small BaseActivity subclasses
 * stand in for real screens: Recorder keeps the names of the actions it handled, and Failing
 * throws from its handler.
 */
package myTV.Framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import myTV.AppTest;
import myTV.Objects.Category;
import myTV.Objects.Channel;
import myTV.Presentation.MyTV;
import webservice.Billing;
import webservice.WebService;

public class RequestTest extends AppTest {

	public static class Recorder extends BaseActivity {
		final List<String> actions = new ArrayList<String>();

		@Override
		public void HandleResponse(String action, String Response) {
			// Only non-empty replies count, so a request the service answers with nothing leaves
			// no entry.
			if (!Response.isEmpty())
				actions.add(action);
		}
	}

	@Test
	public void replyReachesTheHandlerUnderTheRequestName() {
		Recorder screen = Robolectric.buildActivity(Recorder.class).setup().get();
		// Request is not given a screen; its reply reaches the running activity, here the
		// Recorder.
		new Request().GetBouquet();
		host.settle();
		assertEquals("GetBouquet", screen.actions.get(0));
	}

	public static class Failing extends BaseActivity {
		@Override
		public void HandleResponse(String action, String Response) {
			// Throwing from the handler checks that cleanup after a reply does not depend on the
			// handler returning.
			throw new IllegalStateException(action);
		}
	}

	@Test
	public void loadingDialogGoesEvenWhenTheHandlerFails() {
		Robolectric.buildActivity(Failing.class).setup();
		new Request().GetBouquet();
		host.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void personalInfoReachesTheServiceUnderItsNames() {
		Robolectric.buildActivity(Recorder.class).setup();
		new Request().SavePersonalInfo(7, "Ann", "Lee", "1 Main St", "Town", "1000", "1", "", "555", "ann@example.com",
				"F", "", "", "", "", "");
		host.settle();
		// service.requests keeps the parameters of each request received, and the last one is the
		// request just sent.
		Map<String, String> sent = service.requests.get(service.requests.size() - 1);
		assertEquals("7", sent.get("MemberId"));
		assertEquals("Ann", sent.get("firstName"));
	}

	@Test
	public void emptyChannelInACategoryIsSkipped() {
		Channel news = new Channel();
		news.Id = "1";
		MyTV.array_Channel = new ArrayList<Channel>(Arrays.asList(news));
		// The first category lists an empty channel and channel 1. Only the Channel with Id 1 from
		// array_Channel is kept, while Sports, with no channel elements, still makes the second
		// category.
		List<Category> categories = new RequestParser().GetCategoryArray("<result><category><Id>1</Id><Name>News</Name>"
				+ "<channel></channel><channel>1</channel></category><category><Id>2</Id><Name>Sports</Name></category></result>",
				"category");
		assertEquals(2, categories.size());
		assertEquals(Arrays.asList(news), categories.get(0).Channels);
	}

	@Test
	public void pictureMissedWhileTheServiceIsAwayIsFetchedWhenItIsBack() throws Exception {
		Recorder screen = Robolectric.buildActivity(Recorder.class).setup().get();
		// The image URL is made from the service URL by swapping the endpoint name for the image
		// path.
		String picture = service.url().replace("restservice.ashx", "img/logo.png");
		service.stop();
		ImageView view = new ImageView(screen);
		ImageHelper first = new ImageHelper();
		first.imageView = view;
		first.execute(picture);
		host.settle();
		// Restarting on the same port keeps the URL valid. The second ImageHelper must fetch the
		// picture again rather than keep the earlier failure.
		service = WebService.start(new URL(picture).getPort(), WebService.DATA_FILE, Billing.UNPAID);
		ImageHelper again = new ImageHelper();
		again.imageView = view;
		again.execute(picture);
		host.settle();
		assertEquals(120, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void keyTheScreenLeavesAloneGoesOnToTheWindow() {
		Recorder screen = Robolectric.buildActivity(Recorder.class).setup().get();
		// false means the screen did not consume the key, so the window's default handling gets
		// it.
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void requestWithoutTheTokenOfItsSeedGetsNothing() throws Exception {
		// The deviceTypeid in the URL must match the 12 given to GetgeneratedToken, because the
		// token is built from both.
		String device = service.url() + "?deviceid=X&deviceTypeid=12";
		String seed = new Common().GetValueFromXML(get(device + "&action=GetInitialValue"), "Value", "");
		// A leading "0" makes the token differ from the one for this seed, and the reply is empty.
		assertEquals("", get(device + "&action=GetBouquet&mtk=0" + Authentication.GetgeneratedToken(12, seed)));
		assertTrue(get(device + "&action=GetBouquet&mtk=" + Authentication.GetgeneratedToken(12, seed))
				.contains("<bouquet>"));
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// transferTo copies the whole stream and needs Java 9 or later.
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}
}
