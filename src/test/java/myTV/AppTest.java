package myTV;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import myTV.Framework.GlobalVar;
import myTV.Presentation.MyTV;
import webservice.Billing;
import webservice.Host;
import webservice.WebService;

/**
 * Each test is a fresh start of the app against a fresh web service replacement: the app's static
 * state is what a new process has.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected WebService service;
	protected Host host;

	// The only place where something is paid: the replacement itself answers unpaid.
	protected static final Billing PAID_SUBSCRIPTION = new Billing() {
		public boolean hasSubscription(String memberId) {
			return true;
		}

		public boolean isPurchased(String memberId, String kind, String id) {
			return false;
		}

		public boolean buy(String memberId, String billingId, String kind, String id) {
			return false;
		}
	};

	// Starts (again) the replacement with this billing, and a host pointed at it.
	protected void startService(Billing billing) throws Exception {
		if (service != null)
			service.stop();
		service = WebService.start(0, WebService.DATA_FILE, billing);
		host = new Host(service);
	}

	protected static String data() throws Exception {
		return new String(Files.readAllBytes(Paths.get(WebService.DATA_FILE)), StandardCharsets.UTF_8);
	}

	// Starts (again) the replacement, unpaid, on a copy of the data with other contents.
	protected void serve(String data) throws Exception {
		File file = File.createTempFile("data", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		service.stop();
		service = WebService.start(0, file.getPath(), Billing.UNPAID);
		host = new Host(service);
	}

	// Each container holds one fragment's view.
	protected void assertOnce(int... containers) {
		for (int id : containers)
			assertEquals(1, ((ViewGroup) host.find(id)).getChildCount());
	}

	@Before
	public void startApp() throws Exception {
		Field instance = GlobalVar.class.getDeclaredField("instance");
		instance.setAccessible(true);
		java.lang.reflect.Constructor<GlobalVar> constructor = GlobalVar.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		instance.set(null, constructor.newInstance());
		for (Field field : MyTV.class.getFields())
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
					&& !field.getType().isPrimitive() && field.getType() != Integer.class)
				field.set(null, null);
		MyTV.RefreshLiveChannels = true;
		MyTV.IsMute = false;
		startService(Billing.UNPAID);
	}

	@After
	public void stopService() {
		host.close();
		service.stop();
	}
}
