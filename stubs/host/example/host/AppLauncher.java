/*
 * Stand-in for the device's launcher and activity manager, run under Robolectric, the app's host
 * here. It starts the catalogue stand-in, opens the launcher activity as a tap on the app's icon
 * does, lets the main looper run as time passes and opens each activity the app starts (Robolectric
 * does not do that itself). Once the main screen has its data it saves a screenshot of the screen in
 * front to target/screenshot.png and prints which screen that is. Left out of the normal test run:
 *   mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
package example.host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.telbevia.main.R;

import example.catalog.CatalogServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/**
	 * Starts the activity the intent names. A device adds and lays out a new window in the same
	 * step as its resume, ahead of any answer that a background thread queued meanwhile, while
	 * Robolectric's visible() runs the queue first; so the window is added and laid out before.
	 */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.create().start().postCreate(null).resume();
		Activity activity = controller.get();
		View decor = activity.getWindow().getDecorView();
		activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
		ReflectionHelpers.setField(activity, "mDecor", decor);
		ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
		ReflectionHelpers.callInstanceMethod(decor.getParent(), "doTraversal");
		return controller.visible().get();
	}

	@Test
	public void launch() throws Exception {
		CatalogServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Deque<Activity> screens = new ArrayDeque<Activity>();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		long shotAt = 0;
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
			if (next != null) {
				if (next.getComponent() == null) {
					System.out.println("Intent for another app: " + next);
				} else {
					System.out.println("Opening " + next.getComponent().getShortClassName());
					screens.push(open(next));
				}
			}
			while (!screens.isEmpty() && screens.peek().isFinishing()) {
				screens.pop();
			}
			Activity front = screens.peek();
			if (shotAt == 0 && front != null && front.getClass().getSimpleName().equals("Stamp")) {
				ListView grid = (ListView) front.findViewById(R.id.search_results);
				if (grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 1) {
					// The data is in; give the pictures a moment to arrive before the shot.
					shotAt = System.currentTimeMillis() + 2000;
				}
			}
			if (shotAt != 0 && System.currentTimeMillis() > shotAt) {
				View root = front.getWindow().getDecorView();
				Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(shot));
				try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
					shot.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("Screen in front: " + front.getClass().getSimpleName()
						+ ", saved to target/screenshot.png");
				return;
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			next = shadowOf(app).getNextStartedActivity();
		}
		fail("The main screen did not get its data in time");
	}
}
