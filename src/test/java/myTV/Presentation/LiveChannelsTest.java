/*
 * Exercises the live-channel list on phones, tablets and tvs with the ChannelSteps grid helpers.
 * It covers the phone's channel dialog and category switcher, tablet inline and full-screen play,
 * favourites toggled by button or long press, tv paging and fragments that are recreated. Some
 * tests first hand serve an edited copy of data(). Others set Robolectric qualifiers before launch
 * so the layouts for larger or denser screens load. tab looks its button up inside LayoutLive
 * before clicking and settling.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import myTV.Fragments.FragmentCategories;
import myTV.Fragments.FragmentLiveChannels;
import peldeNor.Android.R;
import webservice.Host;

public class LiveChannelsTest extends ChannelSteps {

	private void tab(int button) {
		host.find(R.id.LayoutLive).findViewById(button).performClick();
		host.settle();
	}

	@Test
	public void phoneChannelDialogShowsTheChannelTogglesTheFavouriteMailsAndPlays() {
		Host.device("phone", "PHONE-DAN");
		host.launch();
		GridView channels = grid(R.id.fragmentChannels);
		// Logged in: the member's channels (GetChannels), by priority.
		assertEquals(Arrays.asList("Movie Max", "Docu World", "Cooking TV", "Travel Now"), titles(channels));
		tap(channels, 0);
		assertEquals("Movie Max", text(R.id.txtChannelName));
		assertEquals("Blockbusters every night.", text(R.id.txtDescription));
		// A width of 120 means the loaded channel picture replaced the placeholder.
		assertEquals(120, ((BitmapDrawable) ((ImageView) host.find(R.id.imgChannel)).getDrawable()).getBitmap().getWidth());
		assertFalse(host.find(R.id.imgStar).isShown());

		host.click(R.id.btnAddToFavorites);
		assertTrue(host.find(R.id.imgStar).isShown());
		// Adding a favourite from the dialog turns on both the dialog's star and the star of cell
		// 0 in the grid behind it. Movie Max then joins My Channels after Docu World.
		assertTrue(starShown(channels.getChildAt(0)));
		assertEquals(Arrays.asList("Docu World", "Movie Max"), titles(grid(R.id.fragmentmyChannels)));
		host.click(R.id.btnRemoveFromFavorites);
		assertFalse(host.find(R.id.imgStar).isShown());
		assertFalse(starShown(channels.getChildAt(0)));
		assertEquals(Arrays.asList("Docu World"), titles(grid(R.id.fragmentmyChannels)));

		host.click(R.id.btnMailtoFriend);
		// Mail to friend leaves the app. The first intent host.outside recorded is a send of type
		// message/rfc822 whose subject names the channel.
		Intent mail = host.outside.get(0);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Movie Max"));
		host.click(R.id.btnPlay);
		// The dialog's Play starts the player on Movie Max, channel 3.
		assertPlaying("3");
	}

	@Test
	public void phoneCategoriesShowTheirChannelsAndBackStepsOut() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		tab(R.id.btnCategories);
		GridView categories = grid(R.id.fragmentCategories);
		assertEquals(Arrays.asList("News and Info", "Entertainment", "Sports", "Family"), titles(categories));
		tap(categories, 1);
		ViewSwitcher switcher = (ViewSwitcher) host.find(R.id.viewswitcher);
		// Choosing a category flips the ViewSwitcher to child 1, that category's channels. The
		// first back flips it to 0, and the second returns to the all-channels grid while staying
		// on LiveChannels.
		assertEquals(1, switcher.getDisplayedChild());
		assertEquals(Arrays.asList("Movie Max", "Music Hits", "Cooking TV"), titles(grid(R.id.fragmentCategoryChannels)));
		host.back();
		assertEquals(0, switcher.getDisplayedChild());
		assertTrue(categories.isShown());
		host.back();
		assertTrue(grid(R.id.fragmentChannels).isShown());
		assertEquals(LiveChannels.class, host.current().getClass());
	}

	@Test
	public void phoneMyChannelsTabFollowsARemovalMadeThere() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		tab(R.id.btnmyChannels);
		GridView mine = grid(R.id.fragmentmyChannels);
		assertEquals(Arrays.asList("News 24", "Movie Max"), titles(mine));
		// Movie Max has no cell on screen in the all-channels grid, whose star the reply turns.
		tap(mine, 1);
		host.click(R.id.btnRemoveFromFavorites);
		// The My Channels grid is looked up again after the removal and now holds only News 24.
		assertEquals(Arrays.asList("News 24"), titles(grid(R.id.fragmentmyChannels)));
	}

	@Test
	public void phoneNotLoggedInSeesEveryChannelAndIsAskedToLogIn() {
		Host.device("phone", "PHONE-NEW");
		host.launch();
		GridView channels = grid(R.id.fragmentChannels);
		// A phone with no member sees all 8 channels and no My Channels tab.
		assertEquals(8, channels.getAdapter().getCount());
		assertFalse(host.find(R.id.LayoutLive).findViewById(R.id.btnmyChannels).isShown());
		tap(channels, 1);
		assertEquals("Sports One", text(R.id.txtChannelName));
		// The dialog still opens, but without Play or Add to favourites, and its Login button
		// leads to SignIn.
		assertFalse(host.find(R.id.btnPlay).isShown());
		assertFalse(host.find(R.id.btnAddToFavorites).isShown());
		host.click(R.id.btnLogin);
		assertEquals(SignIn.class, host.current().getClass());
	}

	@Test
	public void tabletSelectsPlaysInlineAndFullScreenButOnlyTogglesFavouritesWhenSubscribed() {
		Host.device("tablet", "TABLET-DAN");
		host.launch();
		host.click(R.id.btnLiveTV);
		GridView channels = grid(R.id.fragmentChannels);
		// The tablet grid has 4 columns, and the first channel is already shown in the detail pane
		// before any tap.
		assertEquals(4, channels.getNumColumns());
		assertEquals("Movie Max", text(R.id.txtChannelTitle));
		tap(channels, 3);
		assertEquals("Travel Now", text(R.id.txtChannelTitle));
		assertEquals("Journeys to every continent.", text(R.id.txtChannelDescription));
		assertTrue(host.find(R.id.fullimgView).isShown());
		host.click(R.id.btnPlayChannel);
		VideoView video = (VideoView) host.find(R.id.myTVVideoView);
		// Inline play points the VideoView at channel 8's stream, and the service logs the watch
		// as the tablet's serial and channel 8 joined by a colon.
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/stream/channel-8.m3u8"));
		assertTrue(service.watchLog.contains("TABLET-DAN:8"));
		host.click(R.id.btnPlayInFullScreen);
		assertPlaying("8");

		// Unpaid: a long press changes nothing.
		longPress(channels, 0);
		// Without a subscription, the long press on cell 0 leaves its star off.
		assertFalse(starShown(channels.getChildAt(0)));
		tap(channels, 2);
		host.click(R.id.btnPlayChannel);
		// Position 2 plays nothing inline: the InvalidChannel text with a date is shown instead.
		assertMessage(R.string.InvalidChannel, " 2027-03-01");
	}

	@Test
	public void tabletLongPressTogglesTheFavourite() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("tablet", "TABLET-DAN");
		host.launch();
		host.click(R.id.btnLiveTV);
		GridView channels = grid(R.id.fragmentChannels);
		longPress(channels, 0);
		// With a paid subscription, a long press stars Movie Max and puts it in My Channels after
		// Docu World. A second long press takes the star off again.
		assertTrue(starShown(channels.getChildAt(0)));
		host.click(R.id.btnmyChannels);
		assertEquals(Arrays.asList("Docu World", "Movie Max"), titles(grid(R.id.fragmentChannels)));
		host.back();
		longPress(channels, 0);
		assertFalse(starShown(channels.getChildAt(0)));
	}

	@Test
	public void longDescriptionInThreeByteCharactersShowsWhole() throws Exception {
		// 15000 bytes: a character falls across each boundary between the reads of the reply.
		String description = "\u20ac".repeat(5000);
		// serve swaps Movie Max's description in the served data before launch, and the dialog
		// must then show all 5000 characters.
		serve(data().replace("Blockbusters every night.", description));
		Host.device("phone", "PHONE-DAN");
		host.launch();
		tap(grid(R.id.fragmentChannels), 0);
		assertEquals(description, text(R.id.txtDescription));
	}

	@Test
	public void tvPagesThroughTheChannels() throws Exception {
		// Seventeen channels: one more than a page of 4 by 4.
		StringBuilder more = new StringBuilder();
		// Ids 9 to 17 add nine channels to the eight served, giving 17. They are inserted before
		// the first category element.
		for (int id = 9; id <= 17; id++)
			more.append("<channel Id=\"" + id + "\" Name=\"Extra " + id + "\" logo=\"ch-extra\" Priority=\"" + id
					+ "\" StartDate=\"2024-01-01\" IsValidDate=\"1\" type=\"live\" />");
		serve(data().replaceFirst("<category ", more + "<category "));

		Host.device("tv", null);
		host.launch();
		host.click(R.id.btnLiveTV);
		GridView channels = grid(R.id.fragmentChannels);
		assertEquals(4, channels.getNumColumns());
		assertEquals(16, channels.getAdapter().getCount());
		// A page holds 16. Page one shows 1 - 16 of 17 without Previous, Next leaves a page of one
		// reading 17 - 17 of 17 without Next, and Previous goes back to 16.
		assertEquals("1 - 16 of 17", text(R.id.txtCount));
		assertFalse(host.find(R.id.btnPrevious).isShown());
		host.click(R.id.btnNext);
		assertEquals(1, grid(R.id.fragmentChannels).getAdapter().getCount());
		assertEquals("17 - 17 of 17", text(R.id.txtCount));
		assertFalse(host.find(R.id.btnNext).isShown());
		host.click(R.id.btnPrevious);
		assertEquals(16, grid(R.id.fragmentChannels).getAdapter().getCount());
	}

	@Test
	public void tvLongPressTogglesTheFavourite() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("tv", "TV-ALICE");
		host.launch();
		host.click(R.id.btnGoToApplication);
		host.click(R.id.btnLiveTV);
		GridView channels = grid(R.id.fragmentChannels);
		assertEquals("News 24", titles(channels).get(0));
		// On a subscribed tv, News 24 is first and already starred, and each long press flips its
		// star.
		assertTrue(starShown(channels.getChildAt(0)));
		longPress(channels, 0);
		assertFalse(starShown(channels.getChildAt(0)));
		longPress(channels, 0);
		assertTrue(starShown(channels.getChildAt(0)));
	}

	@Test
	public void largeTvPlaysThePreselectedChannelInFullScreen() {
		Host.device("tv", "TV-ALICE");
		// These qualifiers load the large-tv layouts, where Full screen plays the first channel,
		// News 24, on stream 1 without a tap.
		RuntimeEnvironment.setQualifiers("+sw720dp-w1280dp-h720dp");
		host.launch();
		host.click(R.id.btnLiveTV);
		assertEquals("News 24", titles(grid(R.id.fragmentChannels)).get(0));
		host.click(R.id.btnPlayInFullScreen);
		assertPlaying("1");
	}

	@Test
	public void tvGridKeepsItsColumnWidthWhenItsViewIsMadeAgain() {
		Host.device("tv", "TV-ALICE");
		RuntimeEnvironment.setQualifiers("+xhdpi");
		host.launch();
		host.click(R.id.btnLiveTV);
		FragmentManager fragments = ((FragmentActivity) host.current()).getSupportFragmentManager();
		Fragment channels = fragments.findFragmentById(R.id.fragmentChannels);
		// Under xhdpi the grid asks for 100-pixel columns. Detaching and attaching the fragment
		// rebuilds its view, and the requested width must stay the same.
		assertEquals(100, grid(R.id.fragmentChannels).getRequestedColumnWidth());
		fragments.beginTransaction().detach(channels).commitNow();
		fragments.beginTransaction().attach(channels).commitNow();
		assertEquals(100, grid(R.id.fragmentChannels).getRequestedColumnWidth());
	}

	@Test
	public void liveAndCategoryFragmentsShowEachListOnceWhenRecreated() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		// Both fragments are added to an unrelated Settings activity. recreate then makes the
		// fragment manager bring them back, and the list ids are passed to assertOnce.
		host.start(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
		((FragmentActivity) host.current()).getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new FragmentLiveChannels()).add(android.R.id.content, new FragmentCategories())
				.commit();
		host.settle();
		host.current().recreate();
		host.settle();
		assertOnce(R.id.fragmentChannels, R.id.fragmentCategories, R.id.fragmentCategoryChannels);
	}

	@Test
	public void noChannelsShowsTheEmptyView() {
		Host.device("tablet", "TABLET-CAROL");
		host.launch();
		host.click(R.id.btnLiveTV);
		// A member with no channels gets the empty layout instead of LayoutLive, with its message
		// and a 120-wide background picture.
		assertTrue(host.find(R.id.emptyLiveTVLayout).isShown());
		assertFalse(host.find(R.id.LayoutLive).isShown());
		assertTrue(host.texts().contains(
				"You have no channels yet. Subscribe to a package on mytv.example to watch live TV."));
		View picture = host.find(R.id.Layoutemptylivetv);
		assertEquals(120, ((BitmapDrawable) picture.getBackground()).getBitmap().getWidth());
	}
}
