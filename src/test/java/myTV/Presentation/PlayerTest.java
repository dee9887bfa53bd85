package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.VideoView;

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

	@Test
	public void channelLostAndRegainedFocusPlaysTheChannelShownAgain() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		Channel first = MyTV.getSortedChannels().get(0), second = MyTV.getSortedChannels().get(1);
		MyTV.playerInformation.RequestedChannelId = Integer.parseInt(first.Id);
		open("channel", first.URL);
		key(KeyEvent.KEYCODE_DPAD_UP);
		AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio()).getLastAudioFocusRequest().listener;
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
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
}
