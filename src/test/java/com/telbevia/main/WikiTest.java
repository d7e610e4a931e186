/*
 * Robolectric tests of the wiki list and wiki detail screens. They cover paging through
 * loadMoreView, filtering by a category chosen from the options menu, retry after a failed fetch,
 * and saving and removing an entry as a favourite from the detail menu. The favourite test checks
 * the saved JSON in the favourite database directly. It then reopens the entry through
 * MyFavoriteActivity.
 */
package com.telbevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WikiTest extends CatalogTest {

	@Test
	public void wikiListPagesFiltersByCategoryAndOpensEntries() {
		WikiList wiki = open(WikiList.class, extras("type", "wiki", "title", "邮票百科", "path", "table=wiki_list"));
		ListView rows = (ListView) wiki.findViewById(R.id.wiki_list);
		waitUntil(() -> rows.getAdapter() != null);
		// Five rows plus the load-more view.
		assertEquals(5 + 1, rows.getCount());
		wiki.loadMoreView.performClick();
		waitUntil(() -> rows.getCount() == 10 + 1);

		// Choosing a category replaces the rows instead of adding to them, so the count drops from
		// 11 to 3.
		select(wiki, menu(wiki), 3);
		waitUntil(() -> rows.getCount() == 3);
		click(rows, 0);
		// The first filtered row passes its id and title to WikiDetail.
		assertStarts(WikiDetail.class, started(), "id", "9", "title", "首日封");

		select(wiki, menu(wiki), 1);
		// Menu entry 1 brings back five rows plus load-more, so paging starts again from the first
		// page.
		waitUntil(() -> rows.getCount() == 5 + 1);
		wiki.loadMoreView.performClick();
		waitUntil(() -> rows.getCount() == 6);
	}

	@Test
	public void categoryPickedBeforeTheFirstAnswerLoadsIt() {
		// Only create() runs, so the category is chosen before the first answer arrives. The
		// choice must still end in a loaded list.
		WikiList wiki = Robolectric.buildActivity(WikiList.class, new Intent(app(), WikiList.class)
				.putExtras(extras("type", "wiki", "title", "邮票百科", "path", "table=wiki_list"))).create().get();
		select(wiki, menu(wiki), 2);
		ListView rows = (ListView) wiki.findViewById(R.id.wiki_list);
		waitUntil(() -> rows.getAdapter() != null);
	}

	@Test
	public void wikiListOfflineShowsRetryThatFetchesAgain() {
		network(null);
		WikiList wiki = open(WikiList.class, extras("type", "wiki", "title", "邮票百科", "path", "table=wiki_list"));
		// The wiki screens use loading_retry, not retry.
		View retry = wiki.findViewById(R.id.loading_retry);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		network(ConnectivityManager.TYPE_WIFI);
		retry.performClick();
		ListView rows = (ListView) wiki.findViewById(R.id.wiki_list);
		waitUntil(() -> rows.getAdapter() != null);
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void wikiDetailShowsTheEntryAndSavesItAsFavourite() {
		WikiDetail detail = open(WikiDetail.class, extras("id", "1", "title", "什么是邮票"));
		// The content section becomes visible only with a loaded entry, so the texts below are
		// read after the load.
		waitUntil(() -> detail.findViewById(R.id.wiki_content_section).getVisibility() == View.VISIBLE);
		assertEquals("什么是邮票", ((TextView) detail.findViewById(R.id.wiki_title)).getText().toString());
		assertEquals("邮票是邮资的凭证。", ((TextView) detail.findViewById(R.id.wiki_summary)).getText().toString());
		assertEquals("邮票由邮政部门发行，贴在信件上表示已付邮资。", ((TextView) detail.findViewById(R.id.wiki_content)).getText().toString());
		assertEquals("集邮手册", ((TextView) detail.findViewById(R.id.wiki_source)).getText().toString());

		StampDatabase favorites = new StampDatabase(detail, "favoriate.db");
		// The screen's own menu field is used once it holds four items. Entry 1 saves the entry.
		waitUntil(() -> detail.menu != null && detail.menu.size() == 4);
		select(detail, detail.menu, 1);
		waitUntil(() -> !favorites.getStampData("1", "wiki").isEmpty());
		// The stored JSON starts with the id as a number and then the title.
		assertTrue(((String) favorites.getStampData("1", "wiki").get(0)).startsWith("{\"id\":1,\"title\":\"什么是邮票\""));
		MyFavoriteActivity page = open(MyFavoriteActivity.class, extras());
		ListView rows = (ListView) page.findViewById(R.id.myfavorite_list);
		waitUntil(() -> rows.getAdapter() != null);
		// The saved wiki entry is row 0 of the favourites and reopens WikiDetail with the same id
		// and title.
		click(rows, 0);
		assertStarts(WikiDetail.class, started(), "id", "1", "title", "什么是邮票");
		Menu saved = menu(detail);
		waitUntil(() -> saved.size() == 4);
		// A fresh menu from the detail, once it holds four items, offers removal at entry 2. The
		// database is checked to be empty afterwards.
		select(detail, saved, 2);
		waitUntil(() -> favorites.getStampData("1", "wiki").isEmpty());
	}

	@Test
	public void unknownWikiEntryShowsRetryThatFetchesAgain() {
		// No entry has id 99, so the load fails.
		WikiDetail detail = open(WikiDetail.class, extras("id", "99", "title", "无"));
		View retry = detail.findViewById(R.id.loading_retry);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(detail.getString(R.string.loadFail), ShadowToast.getTextOfLatestToast());
		// Clears the toasts so that the count after retry sees only the new one.
		ShadowToast.reset();
		retry.performClick();
		// Retry hides itself at once, before the new fetch ends. The failure then shows it again
		// with exactly one new toast.
		assertEquals(View.GONE, retry.getVisibility());
		waitUntil(() -> ShadowToast.shownToastCount() == 1 && retry.getVisibility() == View.VISIBLE);
	}
}
