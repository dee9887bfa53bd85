package myTV.Framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import myTV.AppTest;

public class RequestTest extends AppTest {

	public static class Recorder extends BaseActivity {
		final List<String> actions = new ArrayList<String>();

		@Override
		public void HandleResponse(String action, String Response) {
			if (!Response.isEmpty())
				actions.add(action);
		}
	}

	@Test
	public void replyReachesTheHandlerUnderTheRequestName() {
		Recorder screen = Robolectric.buildActivity(Recorder.class).setup().get();
		new Request().GetBouquet();
		host.settle();
		assertEquals("GetBouquet", screen.actions.get(0));
	}

	@Test
	public void requestWithoutTheTokenOfItsSeedGetsNothing() throws Exception {
		String device = service.url() + "?deviceid=X&deviceTypeid=12";
		String seed = new Common().GetValueFromXML(get(device + "&action=GetInitialValue"), "Value", "");
		assertEquals("", get(device + "&action=GetBouquet&mtk=0" + Authentication.GetgeneratedToken(12, seed)));
		assertTrue(get(device + "&action=GetBouquet&mtk=" + Authentication.GetgeneratedToken(12, seed))
				.contains("<bouquet>"));
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}
}
