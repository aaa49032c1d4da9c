/*
 * Tests of where Splash sends the user once its wait is over. With no stored mobile number it
 * opens Login and finishes; with one stored, it opens Rolex_Home. If Splash is destroyed before
 * the wait ends, nothing is opened.
 */
package rolex.android.rolex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void withoutStoredMobileOpensLogin() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Harness.idleFor(5);
        Harness.nextStarted(Login.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheWaitOpensNothing() throws Exception {
        // Splash is paused, stopped and destroyed before its wait runs out, as Back would do, so
        // the later delay must open no screen.
        Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy();
        Harness.idleFor(5);
        Harness.assertStaysPut();
    }

    @Test
    public void withStoredMobileOpensHome() throws Exception {
        // A stored mobile_no is all it takes to skip Login.
        Harness.prefs().edit().putString("mobile_no", "9876543210").commit();
        Robolectric.buildActivity(Splash.class).setup();
        Harness.idleFor(5);
        Harness.nextStarted(Rolex_Home.class);
    }
}
