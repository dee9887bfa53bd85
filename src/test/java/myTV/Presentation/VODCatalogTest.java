/*
 * Walks the VOD catalog from a phone: the panel buttons switch which result fragment is visible,
 * and taps on the genre, country and weekly recap grids fill the search results. tap clicks a grid
 * item the way a user would and settles, so each assertion sees the service's replies. Every test
 * starts from openCatalog, which opens the catalog from the launch screen.
 */
package myTV.Presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;

import myTV.AppTest;
import peldeNor.Android.R;
import webservice.Host;

public class VODCatalogTest extends AppTest {

	private void openCatalog() {
		Host.device("phone", "PHONE-ALICE");
		host.launch();
		host.click(R.id.btnVODcatalog);
	}

	private void tap(int grid, int position) {
		GridView view = (GridView) host.find(grid);
		// getChildAt counts only laid-out children, so position must be visible; the position is
		// also passed as the item id.
		view.performItemClick(view.getChildAt(position), position, position);
		host.settle();
	}

	@Test
	public void panelsAndGenresFillTheResults() {
		openCatalog();
		assertTrue(host.texts().containsAll(Arrays.asList("City Lights", "Office Hours")));
		host.click(R.id.btnNewReleases);
		// New releases hides the featured panel.
		assertEquals(View.GONE, host.find(R.id.fragmentFeatured).getVisibility());
		assertTrue(host.texts().containsAll(Arrays.asList("The Long Road", "Laugh Out Loud")));
		host.click(R.id.btnGenre);
		assertTrue(host.texts().containsAll(Arrays.asList("Drama", "Comedy", "Documentary")));
		// Two genre taps in a row must leave no dialog open and show the search results panel.
		tap(R.id.gvGenres, 1);
		tap(R.id.gvGenres, 0);
		assertTrue(host.shownDialogs().isEmpty());
		assertEquals(View.VISIBLE, host.find(R.id.fragmentSearchedPrograms).getVisibility());
		assertTrue(host.texts().containsAll(Arrays.asList("Laugh Out Loud", "Office Hours")));
	}

	@Test
	public void recreatedCatalogShowsEachPanelOnce() {
		openCatalog();
		// Rebuilds the activity as a configuration change would; the panels must not be duplicated
		// and the first results must come back.
		host.current().recreate();
		host.settle();
		assertOnce(R.id.fragmentFeatured, R.id.fragmentNewReleases, R.id.fragmentSearchedPrograms);
		assertTrue(host.texts().containsAll(Arrays.asList("City Lights", "Office Hours")));
	}

	@Test
	public void countriesGoThreeLevelsDownAndBackUp() {
		openCatalog();
		host.click(R.id.btnCountry);
		assertTrue(host.texts().containsAll(Arrays.asList("USA", "France", "Brazil")));
		// The first tap picks a country and the second a category within it, giving the third
		// level.
		tap(R.id.gvCountries, 1);
		tap(R.id.gvCountries, 1);
		assertTrue(host.texts().contains("Series"));
		// Back goes up one level, to the country's categories.
		host.click(R.id.btnCountriesBack);
		assertTrue(host.texts().containsAll(Arrays.asList("Drama", "Documentary")));
		// Picking the first entries again replaces the results, so the earlier titles are gone.
		tap(R.id.gvCountries, 0);
		tap(R.id.gvCountries, 0);
		assertTrue(host.texts().contains("The Long Road"));
		assertFalse(host.texts().contains("City Lights"));
	}

	@Test
	public void weeklyRecapIsRequestedAndItsEpisodesOpen() {
		openCatalog();
		host.click(R.id.btnWeeklyRecap);
		assertTrue(host.texts().containsAll(Arrays.asList("Movie Max", "Docu World")));
		// The second recap channel's episodes fill the results grid.
		tap(R.id.gvWeeklyRecap, 1);
		assertTrue(host.texts().containsAll(Arrays.asList("Reefs", "Abyss")));
		GridView results = (GridView) host.find(R.id.fragmentSearchedPrograms).findViewById(R.id.gvData);
		// Opening the first episode shows its title as "program - episode".
		results.performItemClick(results.getChildAt(0), 0, 0);
		host.settle();
		assertTrue(host.texts().contains("Ocean Deep - Reefs"));
	}
}
