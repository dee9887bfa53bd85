/*
 * Tests the SearchItems screen through each way in: its own text box, with the Search button or
 * Enter, the TV's on-screen keyboard, the action bar's SearchView on a phone, and the header
 * SearchView on a tablet. Results fall into channel, programme and episode tabs. pane() returns
 * null for a hidden tab and a title list for a shown one, so an empty list means a tab that is
 * shown with no rows. Opening a result starts Programs or Episodes with the picked ids, or shows a
 * channel's description on the same screen.
 */
package myTV.Presentation;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import myTV.AppTest;
import peldeNor.Android.R;
import webservice.Host;

public class SearchItemsTest extends AppTest {

	private static final List<String> JOKES = asList("First Joke", "Second Joke");

	// Types into SearchItems' box, then presses its Search button or Enter.
	private void search(String text, boolean enter) {
		EditText box = (EditText) host.find(R.id.txtSearch);
		box.setText(text);
		if (enter)
			box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		else
			((View) box.getParent()).findViewById(R.id.btnSearch).performClick();
		host.settle();
	}

	// The titles a result pane lists, or null while the pane is hidden.
	private List<String> pane(int id) {
		View pane = host.find(id);
		if (pane.getVisibility() != View.VISIBLE)
			return null;
		GridView grid = (GridView) pane.findViewById(R.id.gvData);
		List<String> titles = new ArrayList<>();
		// Counts the grid's child views, so only rows that have been laid out are listed.
		for (int i = 0; i < grid.getChildCount(); i++)
			titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
		return titles;
	}

	private void open(int pane) {
		GridView grid = (GridView) host.find(pane).findViewById(R.id.gvData);
		// Picks the first row of the given tab's grid.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		host.settle();
	}

	private void submit(SearchView view, String query) {
		// Expands the SearchView before setting the query. Passing true submits the query as well.
		view.setIconified(false);
		view.setQuery(query, true);
		host.settle();
	}

	// The action bar's SearchView, expanded from its menu item.
	private SearchView actionBarSearch() {
		host.click(R.id.action_search);
		return (SearchView) host.find(R.id.action_search);
	}

	@Test
	public void typedWordsFillTheirOwnTabsAndEmptyTextIsRefused() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		host.click(R.id.btnSearch);
		assertEquals(SearchItems.class, host.current().getClass());

		// Channels are matched on the phone, without case; the first non-empty tab shows.
		search("NEWS", false);
		assertEquals(asList("News 24"), pane(R.id.fragmentChannels));
		// Only the first non-empty tab is visible, so the programmes pane is hidden while the
		// channels tab shows.
		assertNull(pane(R.id.fragmentPrograms));

		search("road", true);
		assertNull(pane(R.id.fragmentChannels));
		assertEquals(asList("The Long Road"), pane(R.id.fragmentPrograms));
		// The episodes tab also matches "The Long Road", so episode results include the
		// programme's title.
		host.click(R.id.btnEpisodes);
		assertEquals(asList("The Long Road"), pane(R.id.fragmentEpisodes));

		// A word nothing contains replaces the earlier results with empty tabs.
		search("zzz", false);
		assertEquals(asList(), pane(R.id.fragmentChannels));
		// An empty result still shows its tab, with a "No data" text.
		assertTrue(host.texts().contains("No data"));
		host.click(R.id.btnPrograms);
		assertEquals(asList(), pane(R.id.fragmentPrograms));
		host.click(R.id.btnEpisodes);
		assertEquals(asList(), pane(R.id.fragmentEpisodes));

		search("", false);
		assertTrue(host.texts().contains("Please enter a text to search for."));
	}

	@Test
	public void resultsOpenTheChannelDialogProgramsAndEpisodes() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		host.click(R.id.btnSearch);
		search("road", false);
		open(R.id.fragmentPrograms);
		assertEquals(Programs.class, host.current().getClass());
		// The programme result opens Programs with its id as the ProgramId extra.
		assertEquals("2", host.current().getIntent().getStringExtra("ProgramId"));

		host.back();
		host.click(R.id.btnEpisodes);
		open(R.id.fragmentEpisodes);
		assertEquals(Episodes.class, host.current().getClass());
		assertEquals("9", host.current().getIntent().getStringExtra("EpisodeId"));
		// The episode result passes both its own id and its programme's id.
		assertEquals("2", host.current().getIntent().getStringExtra("ProgramId"));

		host.back();
		search("news", false);
		open(R.id.fragmentChannels);
		// A channel result does not leave SearchItems; it shows the channel's description there.
		assertEquals(SearchItems.class, host.current().getClass());
		assertTrue(host.texts().contains("Round-the-clock news from around the world."));
	}

	@Test
	public void tvKeyboardTypesIntoTheBoxAndSearches() {
		Host.device("tv", "TV-ALICE");
		host.launch();
		host.click(R.id.btnSearch);
		((EditText) host.find(R.id.txtSearch)).setText("ab");
		host.click(R.id.btnShowKeyboard);

		// It opens on the box's text; keys go in at the cursor, letters in lower case.
		EditText keys = (EditText) host.find(R.id.txtSearch);
		assertEquals("ab", keys.getText().toString());
		// Puts the cursor between "a" and "b", so Z, 2 and space are inserted there: "a" + "z2 " +
		// "b" gives "az2 b", with Z typed in lower case.
		keys.setSelection(1);
		host.click(R.id.btnZ);
		host.click(R.id.btn2);
		host.click(R.id.btnSpace);
		assertEquals("az2 b", keys.getText().toString());
		for (int i = 0; i < 30; i++)
			host.click(R.id.btnX);
		// The 30 extra presses start from 5 characters, yet the length ends at 30, so input stops
		// at that length.
		assertEquals(30, keys.length());

		// Back closes it without a search.
		host.click(R.id.btnBack);
		assertTrue(host.shownDialogs().isEmpty());
		assertEquals(View.GONE, host.find(R.id.layoutButtons).getVisibility());

		host.click(R.id.btnShowKeyboard);
		host.click(R.id.btnDelete);
		for (int key : new int[] { R.id.btnJ, R.id.btnO, R.id.btnK, R.id.btnE })
			host.click(key);
		host.click(R.id.btnSearch);
		assertTrue(host.shownDialogs().isEmpty());
		assertEquals(JOKES, pane(R.id.fragmentEpisodes));
	}

	@Test
	public void actionBarSearchOpensSearchItemsThenSearchesInPlace() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		submit(actionBarSearch(), "news");
		Activity searchItems = host.current();
		assertEquals(SearchItems.class, searchItems.getClass());
		assertEquals(asList("News 24"), pane(R.id.fragmentChannels));

		submit(actionBarSearch(), "joke");
		// A second action-bar search runs in the open SearchItems instance instead of starting
		// another one.
		assertSame(searchItems, host.current());
		assertEquals(JOKES, pane(R.id.fragmentEpisodes));
	}

	@Test
	public void tabletHeaderSearchViewOpensSearchItems() {
		Host.device("tablet", "TABLET-ALICE");
		host.launch();
		// On a tablet the header's SearchView opens SearchItems directly, with no action-bar step.
		submit((SearchView) host.find(R.id.search_view), "joke");
		assertEquals(SearchItems.class, host.current().getClass());
		assertEquals(JOKES, pane(R.id.fragmentEpisodes));
	}
}
