/*
 * Checks the video-on-demand rows of the home page on each device kind. Tablet strips and a
 * subscribed tv's grids open Programs or Episodes, and a tv's genre tree narrows the programmes to
 * one type. tapStrip clicks a child of a row's mygallery LinearLayout and settles, because a strip
 * has no item-click path like a GridView's.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;

import myTV.AppTest;
import peldeNor.Android.R;
import webservice.Host;

public class HomePageVODTest extends AppTest {

	private void tapStrip(int row, int index) {
		((LinearLayout) host.find(row).findViewById(R.id.mygallery)).getChildAt(index).performClick();
		host.settle();
	}

	@Test
	public void tabletRowsOpenProgramsAndEpisodes() {
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		// Both rows list programme and episode titles: Featured includes the episode First Joke,
		// and New Releases includes the episode Monday.
		assertTrue(host.texts().containsAll(Arrays.asList("Featured VOD", "City Lights", "Ocean Deep", "First Joke",
				"New Releases", "The Long Road", "Mountain Life", "Monday")));
		tapStrip(R.id.fragmentNewReleases, 0);
		assertEquals(Programs.class, host.current().getClass());
		assertTrue(host.texts().contains("The Long Road"));
		host.back();
		// Index 3 of Featured is the episode First Joke, so Episodes opens with the programme name
		// put before the episode's.
		tapStrip(R.id.fragmentFeatured, 3);
		assertEquals(Episodes.class, host.current().getClass());
		assertTrue(host.texts().contains("Laugh Out Loud - First Joke"));
	}

	@Test
	public void subscribedTvRowsOpenTheirPosters() throws Exception {
		startService(PAID_SUBSCRIPTION);
		Host.device("tv", "TV-ALICE");
		host.launch();
		host.click(R.id.btnGoToApplication);
		assertTrue(host.texts().containsAll(Arrays.asList("Ocean Deep", "First Joke", "Mountain Life", "Monday")));
		GridView featured = (GridView) host.find(R.id.fragmentFeatured).findViewById(R.id.gvData);
		// On a tv the row is a GridView. Position 2 is clicked with the child at index 2, which
		// matches only while the grid shows its first item at the top.
		featured.performItemClick(featured.getChildAt(2), 2, 2);
		host.settle();
		assertEquals(Programs.class, host.current().getClass());
		assertTrue(host.texts().contains("Ocean Deep"));
	}

	@Test
	public void tvGenreTreeShowsTheProgrammesOfAType() {
		Host.device("tv", "TV-ALICE");
		host.launch();
		ExpandableListView genres = (ExpandableListView) host.find(R.id.elvgenres);
		assertTrue(host.texts().containsAll(Arrays.asList("Drama", "Comedy", "Documentary")));
		// Group 2 is the third genre, Documentary. It must be expanded before its children have
		// flat list positions.
		genres.expandGroup(2);
		host.settle();
		assertTrue(host.texts().containsAll(Arrays.asList("Series", "Movie")));
		// Child 1 of that group, Movie, is turned into a flat position, which serves both as the
		// index of its view and as the position given to performItemClick.
		int movie = genres.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1));
		genres.performItemClick(genres.getChildAt(movie), movie, 0);
		host.settle();
		// Picking a type hides part1 and shows only that type's programmes: Mountain Life but not
		// Ocean Deep.
		assertEquals(View.GONE, host.find(R.id.part1).getVisibility());
		assertTrue(host.texts().contains("Mountain Life"));
		assertTrue(!host.texts().contains("Ocean Deep"));
	}
}
