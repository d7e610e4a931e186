package com.telbevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class CacheTest extends CatalogTest {

	/**
	 * Milliseconds in a day (24 × 60 × 60 × 1000). It is multiplied by daysAgo to backdate rows.
	 */
	static final long DAY = 86400000L;

	/** What the fetcher answers for the path, each as "what:data", once its task has ended. */
	static List<String> fetch(String path) throws InterruptedException {
		List<String> answers = new ArrayList<String>();
		// The handler posts to the main looper, which Robolectric only runs when it is idled
		// below. So the list fills only after the fetch task ends.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.what + ":" + msg.getData().getString("data"));
			}
		};
		ExecutorService executor = Executors.newSingleThreadExecutor();
		new ApiFetcher(executor, handler).fetch(app(), path);
		// shutdown followed by awaitTermination waits for the fetch task, so every message it
		// posts is queued before the looper is idled. A task still running after ten seconds fails
		// the test.
		executor.shutdown();
		assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		return answers;
	}

	/** A cached copy saved days ago. */
	static void cached(String path, String type, String data, int daysAgo) {
		StampDatabase daily = new StampDatabase(app(), "daily.db");
		// The data is stored URL-encoded. staleCopyIsShownThenRefreshed saves {"list":[]} this way
		// and receives it back unchanged.
		daily.saveStamp(path, URLEncoder.encode(data), type);
		// The saved row's time column is then overwritten to backdate it. For example, daysAgo 2
		// sets it to now minus 172800000 ms.
		daily.getWritableDatabase().execSQL("update stamp set time = ? where uri = ?",
				new Object[]{System.currentTimeMillis() - daysAgo * DAY, path});
	}

	@Test
	public void answersAreCachedAndShownWithoutNetwork() throws Exception {
		// The first answer comes from the catalogue with what 1. Then, with no network, the same
		// path replays the same text. A path never fetched answers 0 with null data, and page 2 of
		// the list still answers with a list.
		String fresh = fetch("table=intro").get(0);
		assertTrue(fresh.startsWith("1:{\"list\":[{\"title\":\"邮票目录\""));
		network(null);
		assertEquals(Arrays.asList(fresh), fetch("table=intro"));
		assertEquals(Arrays.asList("0:null"), fetch("table=tag_category"));
		assertTrue(fetch("table=stamp_list&category=jt&page=2").get(0).startsWith("1:{\"list\""));
	}

	@Test
	public void staleCopyIsShownThenRefreshed() throws Exception {
		// A two-day-old daily copy is stale. It is answered first, and the refreshed text from the
		// catalogue arrives as a second message.
		cached("table=intro", "intro", "{\"list\":[]}", 2);
		List<String> answers = fetch("table=intro");
		assertEquals(2, answers.size());
		assertEquals("1:{\"list\":[]}", answers.get(0));
		assertTrue(answers.get(1).contains("邮票目录"));
	}

	@Test
	public void refreshedDetailIsShownTheNextTime() throws Exception {
		// Weekly rows backdated eight days are stale. Even so, the first fetch answers only the
		// old copy, and the refreshed detail appears on the next fetch.
		StampDatabase weekly = new StampDatabase(app(), "weekly.db");
		weekly.saveStamp("table=stamp_detail&id=101", "old", "stamp_detail");
		weekly.saveStamp("table=stamp_detail&id=103", "other", "stamp_detail");
		weekly.getWritableDatabase().execSQL("update stamp set time = ?", new Object[]{System.currentTimeMillis() - 8 * DAY});
		assertEquals(Arrays.asList("1:old"), fetch("table=stamp_detail&id=101"));
		assertTrue(fetch("table=stamp_detail&id=101").get(0).contains("大熊猫"));
	}

	@Test
	public void staleSoonListIsOnlyRefreshed() throws Exception {
		// Unlike intro, a stale soon copy is not shown. The single answer is the fresh one,
		// recognised by its banner.
		cached("table=soon", "soon", "{\"list\":[]}", 2);
		List<String> answers = fetch("table=soon");
		assertEquals(1, answers.size());
		assertTrue(answers.get(0).contains("\"banner\""));
	}

	@Test
	public void freshCopyIsShownWithoutAsking() throws Exception {
		// A copy saved today is fresh, so the fetcher answers from the cache alone.
		cached("table=intro", "intro", "{\"list\":[]}", 0);
		assertEquals(Arrays.asList("1:{\"list\":[]}"), fetch("table=intro"));
	}

	@Test
	public void cacheTypePeriodAndStaleness() {
		// A null executor and handler are enough because only the path and time helpers are
		// called.
		ApiFetcher fetcher = new ApiFetcher(null, null);
		assertEquals("soon", fetcher.resolveCacheType("table=soon"));
		assertEquals("stamp_detail", fetcher.resolveCacheType("table=stamp_detail&id=101"));
		assertEquals("stamp_list_jt", fetcher.resolveCacheType("table=stamp_list&category=jt&page=1"));
		// Only the first page of a stamp list gets a cache type of its own; page 2 does not.
		assertEquals("", fetcher.resolveCacheType("table=stamp_list&category=jt&page=2"));
		assertEquals("history_list", fetcher.resolveCacheType("table=history_list&page=1&date=01-05"));
		assertEquals("weekly", fetcher.getCachePeriod("stamp_detail"));
		assertEquals("weekly", fetcher.getCachePeriod("stamp_category_jt"));
		assertEquals("search", fetcher.getCachePeriod("search"));
		// stamp_category types are weekly while stamp_list types are daily, so the prefix before
		// the category decides the period.
		assertEquals("daily", fetcher.getCachePeriod("stamp_list_jt"));

		long now = System.currentTimeMillis();
		// The seconds are left as they are, but subtracting 60000 ms from today's 00:00 still
		// lands in yesterday. That makes a daily copy stale even when it is only minutes old.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		assertFalse(fetcher.isCacheStale(now, "daily"));
		assertTrue(fetcher.isCacheStale(midnight.getTimeInMillis() - 60000, "daily"));
		// A weekly copy is still fresh at six days and stale at eight.
		assertFalse(fetcher.isCacheStale(now - 6 * DAY, "weekly"));
		assertTrue(fetcher.isCacheStale(now - 8 * DAY, "weekly"));
	}

	/**
	 * Counts the rows of the whole database whose type column equals the given type.
	 */
	static int rows(StampDatabase database, String type) {
		int count = 0;
		for (Object row : database.getAllStamps()) {
			count += type.equals(((java.util.Map) row).get("type")) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void savedRowsAreCappedPerType() {
		StampDatabase daily = new StampDatabase(app(), "daily.db");
		StampDatabase search = new StampDatabase(app(), "search.db");
		// Saves 32 rows per type. soon keeps only its newest row (soon31), stamp_detail is capped
		// at 10, and search rows in search.db at 30.
		for (int i = 0; i < 32; i++) {
			daily.saveStamp("table=soon&" + i, "soon" + i, "soon");
			daily.saveStamp("table=stamp_detail&id=" + i, "detail", "stamp_detail");
			search.saveStamp("table=search&key=" + i, "found", "search");
		}
		assertEquals(1, rows(daily, "soon"));
		assertEquals("soon31", daily.getStampByUri("table=soon&31", "soon").get("data"));
		assertEquals(10, rows(daily, "stamp_detail"));
		assertEquals(30, rows(search, "search"));

		// Rows over a lower cap all go but the new one; a row of another type keeps its uri's data.
		for (int i = 0; i < 10; i++) {
			daily.saveStamp("table=x_detail&id=" + i, "old", "x");
		}
		daily.saveStamp("table=x", "new", "x");
		assertEquals(1, rows(daily, "x"));
		assertEquals("new", daily.getStampByUri("table=x", "x").get("data"));
		// One uri is saved under type other, then twice under y. The other row survives and y ends
		// with a single row.
		daily.saveStamp("table=y_detail", "kept", "other");
		daily.saveStamp("table=y_detail", "old", "y");
		daily.saveStamp("table=y_detail", "new", "y");
		assertEquals(1, rows(daily, "other"));
		assertEquals(1, rows(daily, "y"));
	}

	@Test
	public void typedRowsAreUpdatedLookedUpAndDeleted() {
		StampDatabase favorites = new StampDatabase(app(), "favoriate.db");
		// Saving the same id and type again replaces the data instead of adding a row. A different
		// type under the same id is a separate entry, and deleting removes only the given type.
		favorites.saveTypedStamp("7", "stamp", "old");
		favorites.saveTypedStamp("7", "stamp", "new");
		favorites.saveTypedStamp("7", "wiki", "entry");
		favorites.saveTypedStamp("7", "stamp", "newest");
		assertEquals(Arrays.asList("newest"), favorites.getStampData("7", "stamp"));
		favorites.deleteStamp("7", "stamp");
		assertTrue(favorites.getStampData("7", "stamp").isEmpty());
		assertEquals(Arrays.asList("entry"), favorites.getStampData("7", "wiki"));
	}

	@Test
	public void updatePromptNeedsWifiANewerVersionAndComesOncePerDay() {
		// Each check builds a new UpdateChecker from a JSON answer. On mobile data nothing is
		// prompted, and on Wi-Fi version 1.0 prompts nothing. A newer version prompts, and a
		// second check on the same day shows no new dialog.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		String newer = "{\"version\":\"1.1\",\"download\":\"http://catalog.example/telbevia.apk\"}";
		network(ConnectivityManager.TYPE_MOBILE);
		new UpdateChecker(screen, newer).checkUpdate();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		network(ConnectivityManager.TYPE_WIFI);
		new UpdateChecker(screen, "{\"version\":\"1.0\"}").checkUpdate();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		new UpdateChecker(screen, newer).checkUpdate();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(prompt);
		new UpdateChecker(screen, newer).checkUpdate();
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void versionsCompareByTheirNumbers() {
		// Version 1.10 must beat 1.9. Compared as strings, 1.10 sorts lower, so the prompt shows
		// each dot-separated part is compared as a number.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9";
		network(ConnectivityManager.TYPE_WIFI);
		new UpdateChecker(Robolectric.buildActivity(Activity.class).setup().get(), "{\"version\":\"1.10\"}").checkUpdate();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void onlyAnArchiveSignedLikeTheAppIsInstalled() throws Exception {
		// Plain text cannot be an archive signed like the app, so installApk starts no activity.
		File download = File.createTempFile("update", ".apk");
		Files.write(download.toPath(), "not an archive".getBytes());
		new UpdateChecker(app(), "{}").installApk(download.getPath());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
