/*
 * Robolectric tests of the web page, favourites, settings, about, introduction and login screens.
 * They reach objects the platform hides, such as the web clients, the key listener and preference
 * categories, through shadows, reflection and direct listener calls. They then check visibility,
 * toasts, field errors and the extras or action of the started intent. The favourites test fills
 * the favourite database directly before it opens the screen. The login tests fill the form
 * through login(...) and wait for loginTask to clear before they read errors.
 */
package com.telbevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PagesTest extends CatalogTest {

	@Test
	public void webPageLoadsFollowsLinksAndGoesBackThroughItsHistory() {
		// The back extra set to home decides where the up button goes, checked at the end.
		StampWebView web = open(StampWebView.class, extras("title", "邮票发行计划",
				"uri", "http://catalog.example/plan.html?device=mobile", "back", "home"));
		WebView page = (WebView) web.findViewById(R.id.js_webview);
		assertEquals("http://catalog.example/plan.html?device=mobile", shadowOf(page).getLastLoadedUrl());
		// Calls the WebViewClient as a tapped link would. The screen records the new address in
		// uri and hides the page until loading reports progress.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://catalog.example/a.html");
		assertEquals("http://catalog.example/a.html", web.uri);
		assertEquals(View.GONE, page.getVisibility());
		// Progress 100 shows the page and hides web_progress.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.web_progress).getVisibility());

		// With page history available, the back key must go back in the page instead of leaving
		// the screen.
		shadowOf(page).setCanGoBack(true);
		// View offers no getter for its key listener, so it is read from the hidden ListenerInfo
		// by reflection.
		View.OnKeyListener back = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(page, "getListenerInfo"), "mOnKeyListener");
		// true means the key was consumed, and the single goBack call shows that it moved through
		// the page history.
		assertTrue(back.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		// Menu entry 3 shares the page. The started intent carries the share intent in
		// EXTRA_INTENT, as a chooser does, and its text uses the followed link, not the first
		// address.
		select(web, menu(web), 3);
		assertEquals("邮票发行计划: http://catalog.example/a.html",
				((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// Because back is home, the up button starts Stamp and finishes this screen.
		web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertStarts(Stamp.class, started());
		assertTrue(web.isFinishing());
	}

	@Test
	public void itemPageGoesToTheStampDetail() {
		// An item-<id>.html address is not shown. The screen starts StampDetail with that id and
		// "..." as title, and finishes at once.
		StampWebView web = open(StampWebView.class, extras("title", "广告", "uri", "http://catalog.example/item-111.html"));
		assertStarts(StampDetail.class, started(), "id", "111", "title", "...");
		assertTrue(web.isFinishing());
	}

	@Test
	public void favouritesListTenAPageNewestFirstAndOpenTheStamp() {
		// Writes to the database file that the favourites screen is expected to read, with the
		// file name spelled exactly as here.
		StampDatabase favorites = new StampDatabase(app(), "favoriate.db");
		// Twelve stamps with ids 1 to 12, all with the same time, saved in id order.
		for (int i = 1; i <= 12; i++) {
			favorites.saveTypedStamp(String.valueOf(i), "stamp", "{\"id\":" + i + ",\"title\":\"T" + i + "\",\"time\":\"2016-01-01\"}");
		}
		MyFavoriteActivity page = open(MyFavoriteActivity.class, extras());
		ListView rows = (ListView) page.findViewById(R.id.myfavorite_list);
		waitUntil(() -> rows.getAdapter() != null);
		// Ten favourites on the first page plus the footer.
		assertEquals(10 + 1, rows.getCount());
		// A favourite saved with type stamp shows 邮票 in favorite_type.
		assertEquals("邮票", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.favorite_type)).getText());
		page.footerText.performClick();
		// 12 with no "+ 1": the second page adds the last two rows and the footer goes.
		waitUntil(() -> rows.getCount() == 12);
		click(rows, 0);
		// Row 0 is id 10, and row 10, the first row of the second page, is id 12. Newest-first
		// order therefore holds within each page, not across the whole list.
		assertStarts(StampDetail.class, started(), "id", "10", "title", "T10");
		click(rows, 10);
		assertStarts(StampDetail.class, started(), "id", "12", "title", "T12");
	}

	@Test
	public void noFavouritesShowTheNotice() {
		MyFavoriteActivity page = open(MyFavoriteActivity.class, extras());
		TextView notice = (TextView) page.findViewById(R.id.results_placeholder_text);
		// With no favourites, the notice replaces the list.
		waitUntil(() -> notice.getText().toString().equals(page.getString(R.string.no_more_fav_notice)));
	}

	@Test
	public void settingsStackTheThreeFilesAndTheLanguageSummaryFollowsItsValue() {
		SettingsActivity settings = open(SettingsActivity.class, extras());
		// findCategory counts from 1, so these are the first two categories on the screen.
		assertEquals("通知", findCategory(settings, 1));
		assertEquals("偏好设置", findCategory(settings, 2));
		ListPreference language = (ListPreference) settings.findPreference("pref_language");
		// The summary shows the label of the stored value, not the value itself.
		assertEquals("简体中文", language.getSummary());
		// The listener is called directly, so ListPreference never stores "en". The summary still
		// changes, which shows the listener sets it from the new value and accepts the change by
		// returning true.
		assertTrue(language.getOnPreferenceChangeListener().onPreferenceChange(language, "en"));
		assertEquals("English", language.getSummary());
	}

	/** The title of the n-th category the screen inserts between the files. */
	static String findCategory(SettingsActivity settings, int n) {
		// Walks only the top-level preferences of the screen. Because ++found runs before the
		// comparison, n = 1 matches the first category. null comes back when the screen has fewer
		// than n categories.
		for (int i = 0, found = 0; i < settings.getPreferenceScreen().getPreferenceCount(); i++) {
			if (settings.getPreferenceScreen().getPreference(i) instanceof android.preference.PreferenceCategory && ++found == n) {
				return settings.getPreferenceScreen().getPreference(i).getTitle().toString();
			}
		}
		return null;
	}

	@Test
	public void aboutRowsOpenTheIntroductionAndTheStorePage() {
		AboutUsActivity about = open(AboutUsActivity.class, extras());
		ListView rows = (ListView) about.findViewById(R.id.about_list);
		click(rows, 0);
		assertStarts(IntroductionActivity.class, started());
		click(rows, 1);
		// Row 1 opens the store page by an ACTION_VIEW intent on a market: address that names the
		// app's package.
		Intent store = started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.telbevia.main", store.getDataString());
	}

	@Test
	public void introductionShowsItsSectionsAndTheButtonClosesIt() {
		IntroductionActivity intro = open(IntroductionActivity.class, extras());
		ListView rows = (ListView) intro.findViewById(R.id.intro_list);
		waitUntil(() -> rows.getAdapter() != null);
		// Six sections. Each item is a Map whose title key holds the section title.
		assertEquals(6, rows.getCount());
		assertEquals("邮票目录", ((java.util.Map) rows.getItemAtPosition(0)).get("title"));
		// On success the msg view stays hidden.
		assertEquals(View.GONE, intro.findViewById(R.id.msg).getVisibility());
		intro.findViewById(R.id.intro_button).performClick();
		assertTrue(intro.isFinishing());
	}

	@Test
	public void introductionOfflineShowsTheError() {
		network(null);
		IntroductionActivity intro = open(IntroductionActivity.class, extras());
		TextView message = (TextView) intro.findViewById(R.id.msg);
		// Offline, network_error appears both in the msg view and as a toast.
		waitUntil(() -> message.getText().toString().equals(intro.getString(R.string.network_error)));
		assertEquals(intro.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fills the account and password fields without submitting, so each test picks the way it
	 * submits.
	 */
	static LoginActivity login(String account, String password) {
		LoginActivity login = open(LoginActivity.class, extras());
		((EditText) login.findViewById(R.id.account)).setText(account);
		login.passwordField.setText(password);
		return login;
	}

	@Test
	public void demoAccountSignsInAndCloses() {
		LoginActivity login = login("demo@telbevia.com", "demo1234");
		login.findViewById(R.id.sign_in_button).performClick();
		// The status view is visible right after the click, before the sign-in ends.
		assertEquals(View.VISIBLE, login.statusView.getVisibility());
		waitUntil(login::isFinishing);
		// A successful sign-in finishes the screen and leaves no error on the password field.
		assertNull(login.passwordField.getError());
	}

	@Test
	public void wrongPasswordShowsTheErrorOnTheField() {
		LoginActivity login = login("demo@telbevia.com", "wrong");
		// Submits through the password field's editor action with the R.id.login id instead of the
		// button.
		login.passwordField.onEditorAction(R.id.login);
		// loginTask is cleared when the attempt ends, so the error is read only after the result
		// is in.
		waitUntil(() -> login.loginTask == null);
		assertEquals(login.getString(R.string.error_incorrect_password), login.passwordField.getError().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPasswordOfAnUnknownAccountShowsTheError() {
		// An empty account and password give the same incorrect-password error as a wrong
		// password.
		LoginActivity login = login("", "");
		login.findViewById(R.id.sign_in_button).performClick();
		waitUntil(() -> login.loginTask == null);
		assertEquals(login.getString(R.string.error_incorrect_password), login.passwordField.getError().toString());
		assertFalse(login.isFinishing());
	}
}
