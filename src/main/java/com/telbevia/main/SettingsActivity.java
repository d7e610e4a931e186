package com.telbevia.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import java.util.List;

public class SettingsActivity extends PreferenceActivity {

	/**
	 * In single pane, the three preference files are stacked on one screen, with category titles
	 * inserted in code between them. In multi-pane, the headers from onBuildHeaders are used
	 * instead.
	 */
	private void addPreferences() {

		if (isSinglePane(this)) {
			addPreferencesFromResource(R.xml.pref_general);

			PreferenceCategory notificationCategory = new PreferenceCategory(this);
			notificationCategory.setTitle(R.string.pref_header_notifications);

			// Each category is attached before the next file is added, so it appears as that
			// file's section title.
			getPreferenceScreen().addPreference(notificationCategory);
			addPreferencesFromResource(R.xml.pref_notification);

			PreferenceCategory prefsCategory = new PreferenceCategory(this);
			prefsCategory.setTitle(R.string.pref_header_prefs);
			getPreferenceScreen().addPreference(prefsCategory);
			addPreferencesFromResource(R.xml.pref_prefs);

			// Bind the summary of the language preference to its value.
			bindPreference(findPreference("pref_language"));
		}
	}

	/**
	 * Static, so this one listener is shared by every bound preference.
	 */
	private static Preference.OnPreferenceChangeListener changeListener = new PreferenceSummaryUpdater();

	/**
	 * Attaches the shared change listener to the preference and immediately
	 * notifies it of the preference's current value.
	 */
	private static void bindPreference(Preference preference) {
		// Set the listener to watch for value changes.
		preference.setOnPreferenceChangeListener(changeListener);

		// Trigger the listener immediately with the preference's
		// current value.
		changeListener.onPreferenceChange(
				preference,
				PreferenceManager.getDefaultSharedPreferences(
						preference.getContext()).getString(
						preference.getKey(), ""));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		addPreferences();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onBuildHeaders(List<Header> target) {
		// Loading headers is not available below API 11
		if (!isSinglePane(this)) {
			loadHeadersFromResource(R.xml.pref_headers, target);
		}
	}

	@Override
	public boolean onIsMultiPane() {
		// Multi-pane is used only on extra-large screens at API 11 or higher.
		return isXLarge(this) && !isSinglePane(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		return handleMenuItem(item.getItemId());
	}

	private boolean handleMenuItem(int itemId) {

		switch (itemId) {
		case android.R.id.home:
			finish();
			break;
		}

		return false;
	}

	/**
	 * Helper method to determine if the device has an extra-large screen.
	 */
	private static boolean isXLarge(Context context) {
		// The size bits are compared with >=, so any size class at or above XLARGE counts.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Determines whether the single-pane settings UI should be shown: below
	 * API 11 or when the screen is not extra-large.
	 */
	private static boolean isSinglePane(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				|| !isXLarge(context);
	}
}
