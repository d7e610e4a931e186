/*
 * Robolectric tests of the stamp list, category tab and stamp grid screens. Each test opens a
 * screen with type, title and path extras, waits for the asynchronous load, and then checks row
 * counts, paging through the footer, and the extras of the activity that a tap or menu entry
 * starts. The offline cases switch the network off before opening. They then check the retry view
 * and the toast, switch wifi back on and tap retry. All screen driving goes through the
 * CatalogTest helpers.
 */
package com.telbevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ListsTest extends CatalogTest {

	/**
	 * Opens the list of the jt category. The same title and path come back as parentTitle and
	 * parentPath when the first test opens the categories from the menu.
	 */
	static StampList jt() {
		return open(StampList.class, extras("type", "jt", "title", "纪特邮票", "path", "table=stamp_list&category=jt"));
	}

	@Test
	public void stampListPagesToTheEndAndOpensDetailAndCategories() {
		StampList list = jt();
		ListView rows = (ListView) list.findViewById(R.id.stamp_list);
		// The rows arrive asynchronously, so the test waits for the adapter before it counts
		// anything.
		waitUntil(() -> rows.getAdapter() != null);
		// Five stamp rows plus the footer view, which ListView.getCount includes.
		assertEquals(5 + 1, rows.getCount());
		// Tapping the footer text asks for the next page. The wait below is on the new count,
		// because the adapter already exists.
		list.footerText.performClick();
		waitUntil(() -> rows.getCount() == 10 + 1);
		list.footerText.performClick();
		// 14 with no "+ 1": the third page adds four rows and removes the footer, as checked next,
		// so the last page ends paging.
		waitUntil(() -> rows.getCount() == 14);
		assertEquals(0, rows.getFooterViewsCount());

		click(rows, 0);
		// The tapped row's stamp id and title must reach StampDetail as extras.
		assertStarts(StampDetail.class, started(), "id", "114", "title", "熊猫之乡");
		// Menu entry 1 opens the categories. The new screen gets a stamp_category path whose area
		// is this list's type, and this list's path and title as its parent extras.
		select(list, menu(list), 1);
		assertStarts(CategoryList.class, started(), "type", "jt", "title", "更多分类",
				"path", "table=stamp_category&area=jt", "parentPath", "table=stamp_list&category=jt",
				"parentTitle", "纪特邮票");
	}

	@Test
	public void stampListWithoutResultsShowsTheEmptyMessage() {
		// A search key that matches nothing must leave the empty_list text in the msg view.
		StampList list = open(StampList.class, extras("type", "search", "title", "无", "path", "table=search&key=none"));
		TextView message = (TextView) list.findViewById(R.id.msg);
		waitUntil(() -> message.getText().toString().equals(list.getString(R.string.empty_list)));
	}

	@Test
	public void stampListOfflineShowsRetryThatFetchesAgain() {
		network(null);
		StampList list = jt();
		View retry = list.findViewById(R.id.retry);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		// The failure shows only through the toast and the retry view; the msg view stays hidden.
		assertEquals(list.getString(R.string.loadFail), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.findViewById(R.id.msg).getVisibility());
		network(ConnectivityManager.TYPE_WIFI);
		retry.performClick();
		ListView rows = (ListView) list.findViewById(R.id.stamp_list);
		waitUntil(() -> rows.getAdapter() != null);
		// After a fetch that succeeds, retry is hidden again.
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void categoriesGiveOneTabPerGroupAndRowsNarrowTheList() {
		// Uses the same extras that the menu entry produced in the first test.
		CategoryList categories = open(CategoryList.class, extras("type", "jt", "title", "更多分类",
				"path", "table=stamp_category&area=jt", "parentPath", "table=stamp_list&category=jt",
				"parentTitle", "纪特邮票"));
		TabHost tabs = (TabHost) categories.findViewById(android.R.id.tabhost);
		// Tab tags are group titles. 年份 is checked next without a wait, so both tabs are expected
		// to be added in the same step.
		waitUntil(() -> shadowOf(tabs).getSpecByTag("类型") != null);
		assertNotNull(shadowOf(tabs).getSpecByTag("年份"));
		// The current tab is the first one, the year list.
		ListView years = (ListView) tabs.getCurrentView();
		click(years, 0);
		// Row 0 is the "all" entry. It reopens the list with the parent title and path unchanged,
		// with no year added.
		assertStarts(StampList.class, started(), "type", "jt", "title", "纪特邮票", "path", "table=stamp_list&category=jt");
		click(years, 1);
		// Any other year row appends its year to the parent path and " - 2017" to the parent
		// title.
		assertStarts(StampList.class, started(), "title", "纪特邮票 - 2017", "path", "table=stamp_list&category=jt&year=2017");
		tabs.setCurrentTab(1);
		// Tab 1 holds the types. Row 2 gives type=2, and its label is appended to the title.
		click((ListView) tabs.getCurrentView(), 2);
		assertStarts(StampList.class, started(), "title", "纪特邮票 - 特种", "path", "table=stamp_list&category=jt&type=2");
	}

	@Test
	public void tagRowsOpenTheTagGrid() {
		CategoryList tags = open(CategoryList.class, extras("type", "tag", "title", "邮票标签", "path", "table=tag_category"));
		TabHost tabs = (TabHost) tags.findViewById(android.R.id.tabhost);
		waitUntil(() -> shadowOf(tabs).getSpecByTag("热门标签") != null);
		click((ListView) tabs.getCurrentView(), 0);
		// A tag row opens StampGrid rather than StampList. The key in the path is expected to be
		// percent-encoded.
		assertStarts(StampGrid.class, started(), "type", "tag", "title", "熊猫", "path", "table=tag_list&key=%E7%86%8A%E7%8C%AB");
	}

	@Test
	public void categoriesOfflineShowRetryThatFetchesAgain() {
		network(null);
		CategoryList categories = open(CategoryList.class, extras("type", "tag", "title", "邮票标签", "path", "table=tag_category"));
		View retry = categories.findViewById(R.id.retry);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		// Categories report network_error, where the stamp list reports loadFail.
		assertEquals(categories.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		network(ConnectivityManager.TYPE_WIFI);
		retry.performClick();
		TabHost tabs = (TabHost) categories.findViewById(android.R.id.tabhost);
		waitUntil(() -> shadowOf(tabs).getSpecByTag("热门标签") != null);
	}

	@Test
	public void stampGridPagesInTwoColumnsAndOpensDetail() {
		StampGrid grid = open(StampGrid.class, extras("type", "zhenyou", "title", "珍邮", "path", "table=zhenyou_list"));
		ListView rows = (ListView) grid.findViewById(R.id.stamp_grid);
		waitUntil(() -> rows.getAdapter() != null);
		// Position 0 is a header that shows the screen title in grid_title, so stamp rows start at
		// position 1.
		assertEquals("珍邮", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.grid_title)).getText());
		// getItemCount counts stamps and getCount counts two-column rows: five stamps fill (5 + 1)
		// / 2 = 3 rows.
		assertEquals(5, grid.adapter.getItemCount());
		assertEquals(3, grid.adapter.getCount());
		grid.footerText.performClick();
		// The next page brings three stamps, eight in all, and the footer goes, so that page was
		// the last.
		waitUntil(() -> grid.adapter.getItemCount() == 8);
		assertEquals(0, rows.getFooterViewsCount());

		((ViewGroup) rows.getAdapter().getView(1, null, rows)).getChildAt(1).performClick();
		assertStarts(StampDetail.class, started(), "id", "205", "title", "全国运动会纪念");
	}

	@Test
	public void historyGridAsksForTodayAndShowsItInItsHeader() {
		StampGrid grid = open(StampGrid.class, extras("type", "history", "title", "历史上的今天", "path", "table=history_list"));
		// The expected date uses the same MM-dd form that the path's date parameter must have.
		String today = new SimpleDateFormat("MM-dd").format(new Date());
		// ListView has no public getter for its header views, so the list is read from the private
		// mHeaderViewInfos field.
		List<ListView.FixedViewInfo> headers = ReflectionHelpers.getField(grid.findViewById(R.id.stamp_grid), "mHeaderViewInfos");
		assertEquals("历史上的今天 " + today, ((TextView) headers.get(0).view.findViewById(R.id.grid_title)).getText());
		// The screen appends today's date to the path it was given and keeps the result in its
		// path field.
		assertEquals("table=history_list&date=" + today, grid.path);
	}

	@Test
	public void stampGridOfflineShowsRetryThatFetchesAgain() {
		network(null);
		StampGrid grid = open(StampGrid.class, extras("type", "zhenyou", "title", "珍邮", "path", "table=zhenyou_list"));
		View retry = grid.findViewById(R.id.retry);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		network(ConnectivityManager.TYPE_WIFI);
		retry.performClick();
		// The grid's own adapter field is waited on here. It is expected to be set only by a fetch
		// that succeeds.
		waitUntil(() -> grid.adapter != null);
		assertEquals(View.GONE, retry.getVisibility());
	}
}
