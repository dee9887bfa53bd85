// The README's start command (mvn -q test -Pstart -Ddevice=phone|tablet|tv -Dserial=...): starts
// the web service replacement, opens the app as that device under Robolectric, and prints the
// screen it lands on with the texts shown; the screenshot goes to target/start-<device>.png.
package webservice;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String device = System.getProperty("device", "phone");
		String serial = System.getProperty("serial", "");
		Host.device(device, serial.isEmpty() ? null : serial);
		WebService service = WebService.start(0, WebService.DATA_FILE, Billing.UNPAID);
		try {
			Host host = new Host(service);
			host.launch();
			Activity screen = host.current();
			System.out.println("Landed on: " + (screen == null ? "(the app closed)" : screen.getClass().getSimpleName()));
			for (String text : host.texts())
				System.out.println("  " + text);
			if (screen != null) {
				String file = "target/start-" + device + ".png";
				host.screenshot(file);
				System.out.println("Screenshot: " + file);
			}
		} finally {
			service.stop();
		}
	}
}
