/*
 * Drives the live and programme player screens under Robolectric against the web-service
 * replacement that AppTest exposes as service, selecting the device type and serial with
 * Host.device before each launch. Helpers start screens by intent, press keys straight into the
 * current activity, fire the VideoView's listeners through its shadow, and read the playing
 * stream's name from the shadow's URI. After every action host.settle() runs the queued
 * main-looper work, so the asserts see its effects. The inactivity and sign-out checks run on
 * wall-clock timers, so those tests sleep in real time and then use idleFor to move the looper
 * clock past the five-minute close.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import myTV.AppTest;
import myTV.Fragments.FragmentPlayer;
import myTV.Framework.Authentication;
import myTV.Framework.Common;
import myTV.Objects.Channel;
import myTV.Objects.PlayerInformation;
import peldeNor.Android.R;
import webservice.Host;

public class PlayerActivityTest extends AppTest {

	private VideoView video() {
		return (VideoView) host.find(R.id.myTVVideoView);
	}

	// The stream set on the video view, by the name the replacement serves it under.
	private String playing() {
		String uri = shadowOf(video()).getVideoURIString();
		// Keeps only the text after the last slash, minus the playlist suffix: a URI ending
		// "/stream/channel-3.m3u8" gives "channel-3".
		return uri.substring(uri.lastIndexOf('/') + 1).replace(".m3u8", "");
	}

	private void key(int keyCode) {
		// Calls onKeyDown directly rather than dispatching through the window, so only the
		// activity's own key handling is tested; settle then runs whatever that handling posted.
		host.current().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		host.settle();
	}

	private void complete() {
		// Fires the completion listener the player registered, with a null MediaPlayer, as if the
		// stream had ended.
		shadowOf(video()).getOnCompletionListener().onCompletion(null);
		host.settle();
	}

	private String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	// Plays a channel of the loaded list the way the live screens do.
	private void playChannel(String id) {
		// Every loaded channel is checked, and playerInformation is filled only when an id
		// matches; if none matches, the fields keep their earlier values and the player still
		// starts.
		for (Channel channel : MyTV.getSortedChannels())
			if (channel.Id.equals(id)) {
				// The id is parsed as an int, so a non-numeric id throws NumberFormatException
				// here.
				MyTV.playerInformation.RequestedChannelId = Integer.parseInt(id);
				MyTV.playerInformation.Path = channel.URL;
				MyTV.playerInformation.contentType = PlayerInformation.ContentType.Live;
			}
		host.start(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class));
	}

	private void openProgram(String id) {
		host.start(new Intent(RuntimeEnvironment.getApplication(), Programs.class).putExtra("ProgramId", id));
	}

	/**
	 * Reads the adapter's items rather than the grid's child views, so rows that are not laid out
	 * are counted too.
	 */
	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(((Channel) grid.getAdapter().getItem(i)).Name);
		return names;
	}

	@Test
	public void tvPlaysTheFirstFavouriteAndItsKeysZapRoundTheOrderAndSetTheSound() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("tv", "TV-ALICE");
		host.launch();
		host.click(R.id.btnStartWatching);
		// Favourites first, then the rest, each by name: Movie Max, News 24, Cooking TV ... Travel Now.
		assertEquals("channel-3", playing());
		List<String> texts = host.texts();
		// The neighbour captions wrap around: with Movie Max first, the previous channel is the
		// last one, Travel Now.
		assertTrue(texts.containsAll(Arrays.asList("Movie Max", "Previous : Travel Now", "News 24 : Next")));
		// The replacement's 4:3 picture (fitted to the view on TVs), not the square placeholder.
		Bitmap logo = ((BitmapDrawable) ((ImageView) host.find(R.id.imgView)).getDrawable()).getBitmap();
		// A 4:3 bitmap satisfies width × 3 == height × 4; for example 640 × 480 gives 1920 on both
		// sides, while a square one does not.
		assertEquals(logo.getWidth() * 3, logo.getHeight() * 4);

		int[] keys = { KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_DPAD_UP,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT };
		// The channel expected after each key in keys, taken in order from channel-3. The first
		// step, CHANNEL_DOWN, wraps from the first channel back to channel-8.
		String[] channels = { "8", "3", "1", "7", "1", "3" };
		for (int i = 0; i < keys.length; i++) {
			key(keys[i]);
			assertEquals("channel-" + channels[i], playing());
		}
		assertTrue(host.texts().contains("Previous : Travel Now"));
		// The log has one entry per stream start: the first play plus one for each of the six
		// keys, giving seven.
		assertEquals(Arrays.asList("TV-ALICE:3", "TV-ALICE:8", "TV-ALICE:3", "TV-ALICE:1", "TV-ALICE:7",
				"TV-ALICE:1", "TV-ALICE:3"), service.watchLog);

		AudioManager audio = (AudioManager) host.current().getSystemService(Context.AUDIO_SERVICE);
		// The starting volume is used as the baseline, so the test only requires each volume key
		// to move it by exactly one step.
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The first mute key mutes the music stream and the second unmutes it.
		key(KeyEvent.KEYCODE_VOLUME_MUTE);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_MUTE);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void tvSliderSortsSearchesAndPlaysThePickedChannel() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("tv", "TV-ALICE");
		host.launch();
		host.click(R.id.btnStartWatching);
		// On a TV, the centre key opens the channel slider that holds gvChannels.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		GridView grid = (GridView) host.find(R.id.gvChannels);
		// The TV welcome's order is alphabetical.
		assertEquals(Arrays.asList("Cooking TV", "Docu World", "Kids Zone", "Movie Max", "Music Hits", "News 24",
				"Sports One", "Travel Now"), names(grid));
		host.click(R.id.btnFavoriteOrder);
		// The favourite order lists only the favourites, not all eight channels.
		assertEquals(Arrays.asList("News 24", "Movie Max"), names(grid));
		host.click(R.id.btnDefaultOrder);
		// The default order is the service's own order, unlike the alphabetical one the slider
		// opens with.
		assertEquals(Arrays.asList("News 24", "Sports One", "Movie Max", "Kids Zone", "Music Hits", "Docu World",
				"Cooking TV", "Travel Now"), names(grid));
		((EditText) host.find(R.id.txtSearch)).setText("TRAVEL");
		host.settle();
		assertEquals(Arrays.asList("Travel Now"), names(grid));

		// Position 0 is the only row left after filtering. Picking it plays channel-8 directly,
		// with no dialog in between.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		host.settle();
		assertEquals("channel-8", playing());
		assertTrue(host.shownDialogs().isEmpty());
		assertTrue(host.texts().contains("Travel Now"));
	}

	@Test
	public void phoneTouchOutsideThePictureOpensTheSliderWhosePickPlays() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		playChannel("8");
		assertEquals("channel-8", playing());
		View screen = host.find(R.id.layoutMain);
		// Once the stream's size is known the picture leaves bands above and below it.
		video().layout(0, screen.getHeight() / 3, screen.getWidth(), screen.getHeight() * 2 / 3);
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		host.settle();
		GridView grid = (GridView) host.find(R.id.gvData);
		assertEquals("Sports One", ((Channel) grid.getAdapter().getItem(1)).Name);

		// The second row is Sports One, and picking it plays channel-2 and logs a watch for the
		// phone's serial.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		host.settle();
		assertEquals("channel-2", playing());
		assertTrue(service.watchLog.contains("PHONE-ALICE:2"));
	}

	@Test
	public void programmePlaysItsEpisodesInTurnAndItsTrailerPlaysTheTrailerFile() {
		Host.device("tablet", "TABLET-BOB");
		host.launch();
		openProgram("1");
		host.click(R.id.btnPlay);
		assertEquals("episode-1", playing());
		assertEquals("Episode 1 of 2", ShadowToast.getTextOfLatestToast());
		// The right key moves to the next episode, and the toast reports its place in the
		// programme.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("episode-2", playing());
		assertEquals("Episode 2 of 2", ShadowToast.getTextOfLatestToast());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		// The second left press is made on the first episode and leaves episode-1 playing.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("episode-1", playing());
		complete();
		// A completion moves to the next episode. Completing the last one closes the player and
		// returns to the Programs page that opened it.
		assertEquals("episode-2", playing());
		complete();
		assertEquals(Programs.class, host.current().getClass());

		host.click(R.id.btnViewTrailer);
		assertEquals("trailer-city", playing());
		// The trailer plays once: its completion returns to Programs instead of starting another
		// stream.
		complete();
		assertEquals(Programs.class, host.current().getClass());
	}

	@Test
	public void episodeSeeksTwentySecondsWithTheDpadAndEndsBackOnItsPage() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		host.start(new Intent(RuntimeEnvironment.getApplication(), Episodes.class).putExtra("EpisodeId", "7")
				.putExtra("ProgramId", "5"));
		host.click(R.id.btnPlay);
		assertEquals("episode-7", playing());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// A right press seeks 20000 ms forward from 0. The left press then seeks back by the same
		// amount, to 0.
		assertEquals(20000, video().getCurrentPosition());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, video().getCurrentPosition());
		complete();
		assertEquals(Episodes.class, host.current().getClass());
	}

	@Test
	public void mediaErrorNamesTheChannelOrTheVideo() {
		Host.device("tablet", "TABLET-BOB");
		host.launch();
		playChannel("2");
		// The what/extra pair is MediaPlayer's MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO. For a live
		// channel, the player shows the channel message, stops the video and shows the full-screen
		// image.
		shadowOf(video()).getOnErrorListener().onError(null, 1, -1004);
		host.settle();
		assertTrue(host.texts().contains(string(R.string.ChannelErrorMSG)));
		assertEquals(ShadowVideoView.STOP, shadowOf(video()).getCurrentVideoState());
		assertEquals(View.VISIBLE, host.find(R.id.fullimgView).getVisibility());
		// button1 is the dialog's positive button, and pressing it leaves no dialog shown.
		host.click(android.R.id.button1);
		assertTrue(host.shownDialogs().isEmpty());

		host.back();
		openProgram("5");
		host.click(R.id.btnPlay);
		// A server-died/timed-out error while a programme is playing shows the video message
		// instead of the channel one.
		shadowOf(video()).getOnErrorListener().onError(null, 100, -110);
		host.settle();
		assertTrue(host.texts().contains(string(R.string.VideoErrorMSG)));
	}

	@Test
	public void fourHoursWithoutAKeyAskAndNoAnswerInFiveMinutesClosesThePlayer() throws Exception {
		Host.device("tablet", "TABLET-BOB");
		host.launch();
		openProgram("1");
		host.click(R.id.btnPlay);
		// The check runs a second after each stream starts, then every ten minutes (real time).
		Thread.sleep(1500);
		host.settle();
		assertFalse(host.texts().contains(string(R.string.PlayerInactivity)));
		// Only after the first check has passed is the last key set four hours back. The
		// completion then starts the next episode, whose one-second check asks.
		noKeySinceFourHours(player());
		complete();
		Thread.sleep(1500);
		host.settle();
		assertTrue(host.texts().contains(string(R.string.PlayerInactivity)));

		// Advances the looper clock by five minutes so the pending close runs, returning to
		// Programs.
		shadowMainLooper().idleFor(Duration.ofMinutes(5));
		host.settle();
		assertEquals(Programs.class, host.current().getClass());
	}

	@Test
	public void inactivityIsAskedOnceAfterAStreamChangeAndEndsWithThePlayer() throws Exception {
		Host.device("tablet", "TABLET-BOB");
		host.launch();
		openProgram("1");
		host.click(R.id.btnPlay);
		FragmentPlayer player = player();
		noKeySinceFourHours(player);
		complete();
		Thread.sleep(1500);
		host.settle();
		// Exactly one prompt: the stream change does not stack a second inactivity dialog.
		assertEquals(1, host.shownDialogs().size());

		host.back();
		// Closing the player abandons audio focus with the fragment as the listener, yet the
		// five-minute close that was already queued still lands on Programs.
		assertEquals(player, shadowOf((AudioManager) host.current().getSystemService(Context.AUDIO_SERVICE))
				.getLastAbandonedAudioFocusListener());
		shadowMainLooper().idleFor(Duration.ofMinutes(5));
		host.settle();
		assertEquals(Programs.class, host.current().getClass());
	}

	@Test
	public void tapsEnlargeAndRestoreTheVideoAndAReturnPlaysAgain() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		playChannel("8");
		video().performClick();
		// The first tap stretches the video to the parent's width, and the second restores its
		// wrap-content width.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video().getLayoutParams().width);
		video().performClick();
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, video().getLayoutParams().width);

		host.start(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
		host.back();
		// Coming back from Settings restarts playback of the same channel.
		assertEquals(ShadowVideoView.START, shadowOf(video()).getCurrentVideoState());
		assertEquals("channel-8", playing());
	}

	private FragmentPlayer player() {
		return (FragmentPlayer) ((FragmentActivity) host.current()).getSupportFragmentManager()
				.findFragmentById(R.id.fragmentPlayer);
	}

	private static void noKeySinceFourHours(FragmentPlayer player) throws Exception {
		// Reads the fragment's private field by reflection and moves its Date in place with
		// setTime, so the fragment's own object changes. The L suffix keeps 4 × 3600 × 1000 =
		// 14,400,000 ms in long arithmetic.
		Field lastKey = FragmentPlayer.class.getDeclaredField("LastActivityDate");
		lastKey.setAccessible(true);
		((Date) lastKey.get(player)).setTime(System.currentTimeMillis() - 4 * 3600 * 1000L);
	}

	@Test
	public void phoneSignedInElsewhereStopsAtTheNextMinutesCheckAndOkOpensMain() throws Exception {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		playChannel("1");
		long started = System.currentTimeMillis();
		// The check runs a second after the player opens, then every minute (real time).
		Thread.sleep(1500);
		host.settle();
		assertFalse(host.texts().contains(string(R.string.PlayerLoggedout)));

		// Alice signs in on her tablet, which logs the phone out.
		assertTrue(call("TABLET-ALICE", 9, "action=devicelogin&Email=alice@mytv.example&Password=alice123&LoginTypeId=1")
				.contains("<statusId>4</statusId>"));
		// Another device of the same account switches the phone's serial out, so the next check
		// reports the phone as logged out.
		call("TABLET-ALICE", 9, "action=switchdevices&OriginalDeviceId=PHONE-ALICE");
		// Sleeps until 62 s after the player opened, past the check at 1 s + 60 s. If the steps
		// before it took longer than that, the argument is negative and Thread.sleep throws
		// IllegalArgumentException.
		Thread.sleep(started + 62000 - System.currentTimeMillis());
		host.settle();
		assertTrue(host.texts().contains(string(R.string.PlayerLoggedout)));
		assertEquals(ShadowVideoView.STOP, shadowOf(video()).getCurrentVideoState());

		((AlertDialog) host.shownDialogs().get(0)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the positive button's queued work, then inspects the next started activity, which
		// must be Main.
		shadowMainLooper().idle();
		assertEquals(Main.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
				.getComponent().getClassName());
	}

	// Sends an action to the replacement as another device of the account does.
	private String call(String serial, int type, String query) throws Exception {
		// Identifies the caller to the service by the serial and device type in the query string.
		String device = service.url() + "?deviceid=" + serial + "&deviceTypeid=" + type;
		// Fetches a seed from GetInitialValue, taking the XML Value element's text with an empty
		// default. The token sent as mtk is derived from the device type and this seed.
		String seed = new Common().GetValueFromXML(get(device + "&action=GetInitialValue"), "Value", "");
		return get(device + "&" + query + "&mtk=" + Authentication.GetgeneratedToken(type, seed));
	}

	private static String get(String url) throws Exception {
		// try-with-resources closes the connection's stream, and the whole body is decoded as
		// UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
