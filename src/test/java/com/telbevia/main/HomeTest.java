package com.telbevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.telbevia.main.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends CatalogTest {

	@Test
	public void guideShowsTheBannerAndATapOpensItsPage() {
		StampGuide guide = open(StampGuide.class, extras());
		View banner = guide.findViewById(R.id.bannerView);
		// The banner turns visible once the soon answer arrives. Tapping it opens the web view
		// with back set to home and finishes the guide.
		waitUntil(() -> banner.getVisibility() == View.VISIBLE);
		banner.performClick();
		assertStarts(StampWebView.class, started(), "uri", "http://catalog.example/item-111.html", "back", "home");
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideWithoutTheCatalogueHandsOverToTheMainScreen() {
		// Offline, the guide hands over straight to the main screen and finishes.
		network(null);
		StampGuide guide = open(StampGuide.class, extras());
		assertStarts(Stamp.class, started());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideWithABannerWithoutLinkHandsOverToTheMainScreen() {
		// A fresh cached soon answer whose banner has a picture but no link also falls back to the
		// main screen.
		CacheTest.cached("table=soon", "soon", "{\"list\":[],\"banner\":{\"pic\":\"http://images.example/banner.jpg\"}}", 0);
		open(StampGuide.class, extras());
		assertStarts(Stamp.class, started());
	}

	@Test
	public void mainScreenShowsSoonStampsInTwoColumnsWithTabsInStep() {
		// An empty remote.db is created first so the clearing on first launch can be observed. The
		// file is gone afterwards and the db preference records cleared as true.
		app().openOrCreateDatabase("remote.db", Context.MODE_PRIVATE, null).close();
		Stamp stamp = open(Stamp.class, extras());
		ListView grid = (ListView) stamp.findViewById(R.id.search_results);
		waitUntil(() -> grid.getAdapter() != null);
		// Four soon stamps laid out two per row give an item count of 4 but 2 list rows.
		assertEquals(4, stamp.soonAdapter.getItemCount());
		assertEquals(2, stamp.soonAdapter.getCount());
		assertFalse(app().getDatabasePath("remote.db").exists());
		assertEquals("true", PreferenceStore.getString(stamp, "db", "cleared"));

		assertEquals(3, stamp.getActionBar().getTabCount());
		// Selecting tab 2 moves the pager to page 2, and paging to 1 selects tab 1, so the two
		// stay in step both ways.
		stamp.getActionBar().setSelectedNavigationItem(2);
		assertEquals(2, stamp.viewPager.getCurrentItem());
		stamp.viewPager.setCurrentItem(1);
		assertEquals(1, stamp.getActionBar().getSelectedNavigationIndex());

		((ViewGroup) grid.getAdapter().getView(1, null, grid)).getChildAt(1).performClick();
		// With two stamps per row, child 1 of row 1 is item 1 × 2 + 1 = 3, the fourth stamp,
		// opened with its id and title.
		assertStarts(StampDetail.class, started(), "id", "113", "title", "候鸟迁徙");
	}

	@Test
	public void oldDatabasesAreClearedOnlyOnce() {
		Stamp stamp = open(Stamp.class, extras());
		// Once clearing has run, the cleared flag keeps it from running again, so a remote.db
		// created afterwards survives the second call.
		stamp.clearOldDatabases();
		app().openOrCreateDatabase("remote.db", Context.MODE_PRIVATE, null).close();
		stamp.clearOldDatabases();
		assertTrue(app().getDatabasePath("remote.db").exists());
	}

	@Test
	public void homeRowsOpenTheirScreens() {
		Stamp stamp = open(Stamp.class, extras());
		Map<String, Intent> opened = new HashMap<String, Intent>();
		// Walks every page that has a home list. For each row it checks the icon is set, taps the
		// row, and records the started intent under the row's id. Nine distinct ids must be seen.
		for (int page = 0; page < stamp.viewPager.getChildCount(); page++) {
			ListView list = (ListView) stamp.viewPager.getChildAt(page).findViewById(R.id.home_list);
			for (int row = 0; list != null && row < list.getCount(); row++) {
				View view = list.getAdapter().getView(row, null, list);
				assertNotNull(((ImageView) view.findViewById(R.id.htable_img)).getDrawable());
				click(list, row);
				opened.put((String) ((Map) list.getItemAtPosition(row)).get("id"), started());
			}
		}
		assertEquals(9, opened.size());
		assertStarts(StampList.class, opened.get("jt"), "type", "jt", "title", "纪特邮票", "path", "table=stamp_list&category=jt");
		assertStarts(StampGrid.class, opened.get("zhenyou"), "path", "table=zhenyou_list");
		assertStarts(StampGrid.class, opened.get("history"), "type", "history", "path", "table=history_list");
		assertStarts(CategoryList.class, opened.get("tag"), "type", "tag", "path", "table=tag_category");
		assertStarts(WikiList.class, opened.get("wiki"), "path", "table=wiki_list");
		assertStarts(StampWebView.class, opened.get("hmt"), "uri", "http://shop.example/");
		assertStarts(StampWebView.class, opened.get("plan"), "title", "邮票发行计划",
				"uri", "http://catalog.example/plan.html?device=mobile");
	}

	@Test
	public void searchOpensTheResultListWithoutMenu() {
		Stamp stamp = open(Stamp.class, extras());
		stamp.searchView.setQuery("熊猫", true);
		Intent search = started();
		// The query becomes the title, and its UTF-8 bytes are percent-encoded into the key of the
		// path.
		assertStarts(StampList.class, search, "type", "search", "title", "熊猫",
				"path", "table=search&key=%E7%86%8A%E7%8C%AB");
		StampList results = (StampList) open(search);
		ListView list = (ListView) results.findViewById(R.id.stamp_list);
		waitUntil(() -> list.getAdapter() != null);
		// Five results plus one more list row.
		assertEquals(5 + 1, list.getCount());
		// Results of type search create no options menu items.
		assertEquals(0, menu(results).size());
	}

	@Test
	public void newerVersionOnWifiPromptsAndConfirmDownloads() {
		network(ConnectivityManager.TYPE_WIFI);
		Stamp stamp = open(Stamp.class, extras());
		// On Wi-Fi the catalogue's newer version prompts at launch, with the version appended to
		// the message. Confirming queues exactly one download of the offered file.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(stamp.getString(R.string.update_info) + "1.1", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DownloadManager downloads = (DownloadManager) stamp.getSystemService(Context.DOWNLOAD_SERVICE);
		waitUntil(() -> shadowOf(downloads).getRequestCount() == 1);
		assertEquals("http://catalog.example/telbevia.apk",
				shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}

	@Test
	public void searchScreenConsumesItsSettingsItem() {
		SearchActivity search = open(SearchActivity.class, extras());
		Menu menu = menu(search);
		// True means the search screen handles the settings item itself instead of passing it on.
		assertTrue(search.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}
}
