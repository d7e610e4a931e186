package com.telbevia.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends CatalogTest {

	/**
	 * Returns only once the view pager exists and is visible, the sign used throughout that the
	 * detail has loaded.
	 */
	static StampDetail detail(String id, String title) {
		StampDetail detail = open(StampDetail.class, extras("id", id, "title", title));
		waitUntil(() -> detail.viewPager != null && detail.viewPager.getVisibility() == View.VISIBLE);
		return detail;
	}

	/** The info tab's rows: "#title", "label=value", or a table row's cells. */
	static List<String> rows(StampDetail detail) {
		ListView sections = (ListView) detail.findViewById(R.id.sections);
		waitUntil(() -> sections.getAdapter() != null);
		ListAdapter adapter = sections.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Map row = (Map) adapter.getItem(i);
			// Non-title, non-label rows are table rows whose "content" is printed with
			// String.valueOf, giving the bracketed list form seen below.
			rows.add(row.containsKey("title") ? "#" + row.get("title")
					: row.containsKey("label") ? row.get("label") + "=" + row.get("value") : String.valueOf(row.get("content")));
		}
		return rows;
	}

	@Test
	public void detailGroupsLabelledFieldsAndOpensPicturesInTheSlider() {
		StampDetail detail = detail("101", "...");
		// The action bar title comes from the loaded detail, not from the "..." passed in the
		// extras.
		assertEquals("大熊猫", detail.getActionBar().getTitle());
		List<String> rows = rows(detail);
		assertTrue(rows.containsAll(Arrays.asList("志号=2012-1", "发行日期=2012-01-05", "设计者=林青", "雕刻者=周远")));
		assertEquals(Arrays.asList("#小型张", "规格=120×80毫米", "面值=6元", "#版张", "规格=200×160毫米", "枚数=16枚",
				"#小本票", "面值=19.20元", "页数=4页", "#图案明细", "[图序, 图名, 面值, 发行量]", "[(4-1), 竹林觅食, 0.80元, 2000万枚]",
				"[(4-2), 嬉戏, 1.20元, 2000万枚]", "[(4-3), 攀树, 1.20元, 2000万枚]", "[(4-4), 憩息, 1.60元, 2000万枚]",
				"#邮票介绍", "全套四枚，描绘大熊猫在竹林中觅食、嬉戏、攀树和憩息的情景。"),
				rows.subList(rows.indexOf("#小型张"), rows.size()));
		// The grouped sections start at index 11, after the top-level labelled rows such as those
		// checked above.
		assertEquals(11, rows.indexOf("#小型张"));

		detail.getActionBar().setSelectedNavigationItem(1);
		ListView pictures = (ListView) detail.findViewById(R.id.pics);
		StampAdapter adapter = (StampAdapter) pictures.getAdapter();
		// Four pictures sit three to a row. Tapping child 2 of the first row opens the slider with
		// all four names and current set to 2.
		assertEquals(3, adapter.getColumns());
		assertEquals(4, adapter.getItemCount());
		((ViewGroup) adapter.getView(0, null, pictures)).getChildAt(2).performClick();
		Intent slider = started();
		assertStarts(SliderShowActivity.class, slider);
		assertArrayEquals(new String[]{"101a", "101b", "101c", "101d"}, slider.getStringArrayExtra("pics"));
		assertEquals(2, slider.getIntExtra("current", -1));
	}

	@Test
	public void groupObjectsKeepLabelledFieldsAndAStampWithoutPicturesShowsNone() {
		detail("101", "...");
		// The answer for id 900 is planted in weekly.db, saved now and URL-encoded, so the fetcher
		// answers it from the cache.
		new StampDatabase(app(), "weekly.db").saveStamp("table=stamp_detail&id=900",
				URLEncoder.encode("{\"item\":{\"title\":\"无图\",\"m\":{\"size\":\"90×60毫米\",\"note\":\"无标签\"}}}"), "stamp_detail");
		StampDetail detail = detail("900", "...");
		// The group keeps size under its label and drops note, which has no label. With no
		// pictures, the pictures tab shows the no-picture message.
		assertEquals(Arrays.asList("#小型张", "规格=90×60毫米"), rows(detail));
		detail.getActionBar().setSelectedNavigationItem(1);
		assertEquals(detail.getString(R.string.no_picture), ((TextView) detail.findViewById(R.id.pic_msg)).getText().toString());
	}

	@Test
	public void favouriteIsAddedAndRemovedFromTheMenu() {
		StampDetail detail = detail("103", "...");
		StampDatabase favorites = new StampDatabase(detail, "favoriate.db");
		// Waits for the menu to hold four items before picking order 1, which saves the stamp's
		// JSON as a favourite.
		waitUntil(() -> detail.optionsMenu != null && detail.optionsMenu.size() == 4);
		select(detail, detail.optionsMenu, 1);
		waitUntil(() -> !favorites.getStampData("103", "stamp").isEmpty());
		assertTrue(((String) favorites.getStampData("103", "stamp").get(0)).contains("\"title\":\"熊猫与竹林\""));
		// A newly built menu reflects the saved favourite, and its order 2 item removes it again.
		Menu selected = menu(detail);
		waitUntil(() -> selected.size() == 4);
		select(detail, selected, 2);
		waitUntil(() -> favorites.getStampData("103", "stamp").isEmpty());
	}

	@Test
	public void detailSharesCopiesAndOpensItsLink() {
		StampDetail detail = detail("104", "...");
		waitUntil(() -> detail.optionsMenu != null && detail.optionsMenu.size() == 4);
		Menu menu = detail.optionsMenu;
		// Orders 3, 4 and 5 share "title: link" through a chooser intent, copy the link to the
		// clipboard, and start an activity with the link as its data.
		select(detail, menu, 3);
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("甲午年: http://telbevia.com/item-104.html", share.getStringExtra(Intent.EXTRA_TEXT));
		select(detail, menu, 4);
		assertEquals("http://telbevia.com/item-104.html",
				((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		select(detail, menu, 5);
		assertEquals("http://telbevia.com/item-104.html", started().getDataString());
	}

	@Test
	public void detailOfflineShowsRetryThatFetchesAgain() {
		// With no network the load fails, the failure toast shows and retry appears. After Wi-Fi
		// returns, a tap loads the detail and hides retry.
		network(null);
		StampDetail detail = open(StampDetail.class, extras("id", "101", "title", "大熊猫"));
		View retry = detail.findViewById(R.id.retry);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(detail.getString(R.string.loading_fail_text), ShadowToast.getTextOfLatestToast());
		network(ConnectivityManager.TYPE_WIFI);
		retry.performClick();
		waitUntil(() -> detail.viewPager != null && detail.viewPager.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void sliderShowsEachPictureFromTheTappedOne() {
		Bundle extras = extras("title", "图片");
		extras.putStringArray("pics", new String[]{"101a", "101b", "101c"});
		extras.putInt("current", 1);
		SliderShowActivity slider = open(SliderShowActivity.class, extras);
		// The pager is the first child of the fragment tagged ImageSliderFragment. Its page count
		// and current item follow the pics and current extras.
		ViewPager pager = (ViewPager) ((ViewGroup) slider.getSupportFragmentManager().findFragmentByTag("ImageSliderFragment").getView()).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}
}
