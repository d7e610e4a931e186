package com.telbevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import example.catalog.CatalogServer;
import example.host.AppLauncher;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Screens opened as the host opens them, against the catalogue stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CatalogTest {

	@Before
	public void startCatalog() {
		CatalogServer.start();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** String extras as name, value pairs. */
	static Bundle extras(String... pairs) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			bundle.putString(pairs[i], pairs[i + 1]);
		}
		return bundle;
	}

	static <T extends Activity> T open(Class<T> screen, Bundle extras) {
		return screen.cast(open(new Intent(app(), screen).putExtras(extras)));
	}

	static Activity open(Intent intent) {
		try {
			return AppLauncher.open(intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main looper run as time passes until the condition holds. */
	static void waitUntil(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}

	/** The next activity the app starts, waiting for it. */
	static Intent started() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	static void assertStarts(Class<?> screen, Intent intent, String... extras) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
		}
	}

	/** Network of the given type, or none for null. */
	static void network(Integer type) {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** The options menu as the screen creates it. */
	static Menu menu(Activity screen) {
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Picks the menu item with the given order, as a tap on it does. */
	static void select(Activity screen, Menu menu, int order) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getOrder() == order) {
				screen.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		}
		throw new AssertionError("no menu item with order " + order);
	}
}
