package rolex.android.rolex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, as README.md says: opens the manifest's launcher activity with the
 * stand-in back end running, waits out Splash's 5 seconds and prints the screen it reached and its
 * visible texts. -Dmobile=NUMBER starts it as that signed-in trader; -Dmenu=TITLE then picks that
 * options-menu item and prints again. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Harness.startStandIn();
        Context app = RuntimeEnvironment.getApplication();
        Harness.prefs().edit().putString("mobile_no", System.getProperty("mobile", "")).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        print(Harness.open(launch));
        Harness.idleFor(5);
        Activity screen = Harness.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        settle();
        print(screen);
        String title = System.getProperty("menu", "");
        if (!title.isEmpty()) {
            Menu menu = new MenuBuilder(screen);
            screen.onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getTitle().toString().equals(title)) {
                    screen.onOptionsItemSelected(item);
                }
            }
            settle();
            print(screen);
        }
    }

    /** Gives the stand-in's answers three seconds to arrive. */
    private static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 3000;
        Harness.waitFor("answers", () -> System.currentTimeMillis() > end);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        for (String text : Harness.texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
