/*
 * Builds Main under Robolectric and checks that its content view holds one child, after pointing
 * the web service at a local port where nothing listens.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import myTV.Framework.GlobalVar;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void mainOpensWithItsLayout() {
		// Nothing listens there: the service check fails without leaving this machine.
		GlobalVar.getInstance().SetWebserviceURL("http://127.0.0.1:9/restservice.ashx");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup content = main.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
	}
}
