// The host's part, which Android does on a device: it sets the device up (type, serial number),
// starts each activity the app starts, stops and destroys them as a task stack would, and runs the
// main looper until the web service replacement's replies have arrived. Used by the start command
// (StartApp) and the tests, under Robolectric.
package webservice;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemProperties;

import myTV.Framework.GlobalVar;
import myTV.Presentation.Main;

public class Host {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	// Intents for other apps (mail, dialer, store), which Android hands to them.
	public final List<Intent> outside = new ArrayList<>();
	// AsyncTasks run one at a time in the order they are started, as on Android; counted so that
	// settle() knows when their replies are in.
	private final AtomicInteger running = new AtomicInteger();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "AsyncTask");
		thread.setDaemon(true);
		return thread;
	});

	public Host(WebService service) {
		GlobalVar.getInstance().SetWebserviceURL(service.url());
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			worker.execute(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			});
		});
	}

	// device is phone, tablet or tv; serial is ro.serialno (null keeps the default).
	public static void device(String device, String serial) {
		if ("tablet".equals(device))
			RuntimeEnvironment.setQualifiers("sw600dp-w1024dp-h600dp-land");
		if ("tv".equals(device)) {
			RuntimeEnvironment.setQualifiers("w960dp-h540dp-land");
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.setSystemFeature("com.google.android.tv", true);
		}
		if (serial != null)
			ShadowSystemProperties.override("ro.serialno", serial);
	}

	// Opens the launcher activity and runs until the app has settled.
	public Activity launch() {
		return start(new Intent(RuntimeEnvironment.getApplication(), Main.class));
	}

	public Activity start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty())
				top().pause().stop();
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
				for (int i = 0; i < stack.size(); i++)
					if (stack.get(i).get().getClass() == type) {
						while (stack.size() > i)
							stack.remove(stack.size() - 1).destroy();
						break;
					}
			stack.add(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
		settle();
		return current();
	}

	// Runs the main looper until no task is left running and nothing is pending, starting the
	// activities the app starts and closing those that finish.
	public void settle() {
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() == null) {
				outside.add(next);
				continue;
			}
			if (next != null) {
				start(next);
				return;
			}
			if (closeFinished())
				continue;
			if (running.get() == 0 && shadowMainLooper().isIdle())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	// Destroys the activities that finished; when the top one closed, the one below comes back.
	private boolean closeFinished() {
		boolean topClosed = !stack.isEmpty() && top().get().isFinishing();
		if (topClosed)
			top().pause().stop();
		boolean closed = false;
		for (int i = stack.size() - 1; i >= 0; i--)
			if (stack.get(i).get().isFinishing()) {
				stack.remove(i).destroy();
				closed = true;
			}
		if (topClosed && !stack.isEmpty())
			top().restart().resume();
		return closed;
	}

	// Stops the screen on top, as when the app leaves the screen, so that its timers end with the test.
	public void close() {
		if (!stack.isEmpty())
			top().pause().stop();
	}

	private ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	// The activity on top, or null when the app has closed.
	public Activity current() {
		return stack.isEmpty() ? null : top().get();
	}

	public void click(int id) {
		View view = find(id);
		if (view == null)
			throw new IllegalStateException("no view " + id + " on " + current());
		view.performClick();
		settle();
	}

	// Looks in the shown dialogs first, then in the activity.
	public View find(int id) {
		for (Dialog dialog : shownDialogs()) {
			View view = dialog.getWindow().getDecorView().findViewById(id);
			if (view != null)
				return view;
		}
		return current().findViewById(id);
	}

	// The Back key, as the device sends it.
	public void back() {
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	public List<Dialog> shownDialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing())
				shown.add(dialog);
		return shown;
	}

	// The visible texts of the screen and of its shown dialogs.
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		if (current() != null)
			collect(current().getWindow().getDecorView(), texts);
		for (Dialog dialog : shownDialogs())
			collect(dialog.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	// Draws the screen and its shown dialogs into a PNG (needs the native graphics mode).
	public void screenshot(String file) throws Exception {
		View root = current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		for (Dialog dialog : shownDialogs())
			dialog.getWindow().getDecorView().draw(canvas);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
