/*
 * Tests the Player activity, which is opened with "type" and "path" extras, under Robolectric. It
 * checks that a regained audio focus replays the channel now shown, that volume keys step the
 * music stream, and that completion leaves nothing behind: no position poll, no pending prompt, no
 * usable timer and no held focus. waiting() inspects the main looper's queue directly, so the
 * pending messages themselves can be counted rather than inferred from later effects.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import myTV.AppTest;
import myTV.Objects.Channel;
import peldeNor.Android.R;
import webservice.Host;

public class PlayerTest extends AppTest {

	private Player open(String type, String path) {
		return (Player) host.start(new Intent(RuntimeEnvironment.getApplication(), Player.class).putExtra("type", type)
				.putExtra("path", path));
	}

	private VideoView video() {
		return (VideoView) host.find(R.id.myTVVideoView);
	}

	private AudioManager audio() {
		return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	private void key(int keyCode) {
		host.current().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		host.settle();
	}

	// Messages waiting on the main looper for this handler, or with a runnable of this class.
	private static int waiting(Object handlerOrClass) throws Exception {
		// Walks MessageQueue's private linked list of pending messages through the mMessages head
		// and each Message's next field.
		Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
		head.setAccessible(true);
		next.setAccessible(true);
		int waiting = 0;
		for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m))
			if (m.getTarget() == handlerOrClass || m.getCallback() != null && m.getCallback().getClass() == handlerOrClass)
				waiting++;
		return waiting;
	}

	@Test
	public void channelLostAndRegainedFocusPlaysTheChannelShownAgain() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		Channel first = MyTV.getSortedChannels().get(0), second = MyTV.getSortedChannels().get(1);
		MyTV.playerInformation.RequestedChannelId = Integer.parseInt(first.Id);
		open("channel", first.URL);
		// Moves to the second channel before focus is lost, so the replay must use the channel
		// shown now rather than the one opened with.
		key(KeyEvent.KEYCODE_DPAD_UP);
		AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio()).getLastAudioFocusRequest().listener;
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		// Regaining focus after a loss must restart the stream: the URI is the second channel's
		// and the state is START.
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		host.settle();
		assertEquals(second.URL, shadowOf(video()).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video()).getCurrentVideoState());
	}

	@Test
	public void volumeKeysStepTheMusicVolume() {
		host.launch();
		open("Trailer", service.url() + "/trailer.m3u8");
		int volume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume + 1, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void tabletPollRunsOnceAndTheClosedPlayerLeavesNoTimerPollPromptOrFocus() throws Exception {
		Host.device("tablet", "TABLET-BOB");
		host.launch();
		final Player player = open("Trailer", service.url() + "/trailer.m3u8");
		shadowOf(video()).getOnPreparedListener().onPrepared(null);
		// onPrepared fires twice, yet only one position-poll message may stay queued, so a
		// repeated prepare must not post the poll again.
		shadowOf(video()).getOnPreparedListener().onPrepared(null);
		host.settle();
		assertEquals(1, waiting(player.VideoPositionThread.getClass()));
		// Four hours without a key: the check a second after the start asks, and quits in five minutes.
		player.LastActivityDate.setTime(System.currentTimeMillis() - 4 * 3600 * 1000L);
		Thread.sleep(1500);
		host.settle();
		Field alerts = Player.class.getDeclaredField("alerthandler");
		alerts.setAccessible(true);
		// One message on alerthandler: the asking check has queued the five-minute close.
		assertEquals(1, waiting(alerts.get(player)));

		shadowOf(video()).getOnCompletionListener().onCompletion(null);
		host.settle();
		assertEquals(0, waiting(player.VideoPositionThread.getClass()));
		assertEquals(0, waiting(alerts.get(player)));
		// A cancelled java.util.Timer throws IllegalStateException on schedule, which proves the
		// completion cancelled t.
		assertThrows(IllegalStateException.class, () -> player.t.schedule(new TimerTask() {
			public void run() {
			}
		}, 1));
		assertSame(player, shadowOf(audio()).getLastAbandonedAudioFocusListener());
	}
}
