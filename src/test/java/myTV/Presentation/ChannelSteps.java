package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import myTV.AppTest;
import myTV.Objects.PlayerInformation;
import peldeNor.Android.R;

// What a user does on the channel screens: grids are read and tapped in the FragmentData of a container.
abstract class ChannelSteps extends AppTest {

	GridView grid(int container) {
		return (GridView) host.find(container).findViewById(R.id.gvData);
	}

	LinearLayout strip(int container) {
		return (LinearLayout) host.find(container).findViewById(R.id.mygallery);
	}

	// The titles of the grid's rows, as its adapter draws them.
	List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.title)).getText().toString());
		return titles;
	}

	void tap(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
		host.settle();
	}

	void longPress(GridView grid, int position) {
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell, position, position);
		host.settle();
	}

	// A finger held on the view past the long-press timeout, then lifted.
	void hold(View view) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		host.settle();
	}

	boolean starShown(View cell) {
		return cell.findViewById(R.id.imgStar).getVisibility() == View.VISIBLE;
	}

	void dismissDialogs() {
		for (Dialog dialog : host.shownDialogs())
			dialog.dismiss();
		host.settle();
	}

	String text(int id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	// The alert the code shows: its message is one of the shown texts.
	void assertMessage(int string, String rest) {
		Activity activity = host.current();
		assertTrue(host.texts().toString(), host.texts().contains(activity.getString(string) + rest));
		dismissDialogs();
	}

	// The player was started on this channel's stream.
	void assertPlaying(String channelId) {
		assertEquals(PlayerActivity.class, host.current().getClass());
		assertEquals(service.url().replace("restservice.ashx", "stream/channel-" + channelId + ".m3u8"),
				MyTV.playerInformation.Path);
		assertEquals(Integer.parseInt(channelId), MyTV.playerInformation.RequestedChannelId);
		assertEquals(PlayerInformation.ContentType.Live, MyTV.playerInformation.contentType);
		host.back();
	}
}
