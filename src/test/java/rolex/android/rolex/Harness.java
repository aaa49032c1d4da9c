package rolex.android.rolex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in back end once per run and drives the app as it joins its own screens. */
final class Harness {
    private static Process server;

    private Harness() {
    }

    /** Starts stubs/server.py on port 80 unless something answers there, and stops it when the JVM ends. */
    static void startStandIn() throws Exception {
        if (answers()) {
            return;
        }
        final Process started = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true)
                .redirectOutput(new File("target/stand-in.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        server = started;
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
        if (!answers()) {
            fail("the stand-in back end did not start; see target/stand-in.log");
        }
    }

    /** Stops the stand-in this run started, so that the app meets a server that does not answer. */
    static void stopStandIn() throws Exception {
        server.destroy();
        server.waitFor();
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Rolex", 0);
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the main looper's clock run on, as Splash's delay needs. */
    static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next screen the app started, or null; Login's request for permissions is passed over. */
    private static Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null && "org.robolectric.permissioncontroller".equals(intent.getPackage()) ? started() : intent;
    }

    /** Waits for the next screen, of this app or another, that the app starts. */
    static Intent nextIntent() throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor("a started screen", () -> (intent[0] = started()) != null);
        return intent[0];
    }

    /** Waits for the next screen the app starts, asserted to be of the given class. */
    static Intent nextStarted(Class<? extends Activity> screen) throws Exception {
        Intent intent = nextIntent();
        assertEquals(screen.getName(), String.valueOf(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        return intent;
    }

    /** Waits for the next screen of the given class and opens it with the app's intent. */
    static <T extends Activity> T openNext(Class<T> screen) throws Exception {
        return open(nextStarted(screen));
    }

    /** Opens the home screen as Splash does for the seed's signed-in demo trader. */
    static Rolex_Home home() throws Exception {
        return home("9876543210");
    }

    /** Opens the home screen as Splash does for a trader signed in with that mobile number. */
    static Rolex_Home home(String mobile) throws Exception {
        Rolex_Home home = startHome(mobile);
        waitFor("the account check", () -> prefs().getString("registeruser", "").length() > 0);
        return home;
    }

    /** Opens the home screen as Splash does, without waiting for any of its answers. */
    static Rolex_Home startHome(String mobile) throws Exception {
        startStandIn();
        return open(homeIntent(mobile));
    }

    /** Splash, for a trader signed in with that mobile number; gives the home screen's intent. */
    static Intent homeIntent(String mobile) throws Exception {
        prefs().edit().putString("mobile_no", mobile).putString("comp_name", "Demo Traders")
                .putString("email", "demo@traders.example").commit();
        Robolectric.buildActivity(Splash.class).setup();
        idleFor(5);
        return nextStarted(Rolex_Home.class);
    }

    /** Picks a page from the home screen's options menu; gives the page once it shows. */
    static Fragment showPage(final Rolex_Home home, int itemId) throws Exception {
        choosePage(home, itemId);
        final Fragment[] page = new Fragment[1];
        waitFor("the page", () -> !((page[0] = home.getSupportFragmentManager().findFragmentById(R.id.container)) instanceof Products)
                && page[0].getView() != null);
        return page[0];
    }

    /** Picks a page from the home screen's menu; gives it with its request sent and not yet answered. */
    static Fragment choosePage(Rolex_Home home, int itemId) {
        Menu menu = new MenuBuilder(home);
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(itemId));
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the app's latest dialog, its loading spinner, has closed. */
    static void spinnerCloses() throws Exception {
        final android.app.Dialog spinner = ShadowDialog.getLatestDialog();
        waitFor("the spinner to close", () -> !spinner.isShowing());
    }

    /** Waits for the spinner of a fetch the server did not answer; the screen then says so, once. */
    static void fetchFails() throws Exception {
        failureSays("Check your network connection");
    }

    /** Waits for the spinner of a request that failed; the screen then shows that message, once. */
    static void failureSays(String message) throws Exception {
        spinnerCloses();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /** Row i of a list as laid out on screen, once it is there. */
    static View row(final ViewGroup list, final int i) throws Exception {
        waitFor("row " + i, () -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    /** The row, as the list's adapter builds it, whose texts include that text. */
    static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The text of the TextView with that id under a view. */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Answers Yes to the confirmation dialog the app just showed. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Types into the EditText with that id under a view. */
    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** Runs the main looper for a while and asserts that no screen was started. */
    static void assertStaysPut() throws Exception {
        final long end = System.currentTimeMillis() + 1500;
        waitFor("a quiet moment", () -> System.currentTimeMillis() > end);
        assertNull(started());
    }

    /** Opens a screen with the intent the app built for it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts of the visible TextViews and EditTexts under a view; an empty one gives its [hint]. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<String>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                found.add(text.getText().toString());
            } else if (text.getHint() != null) {
                found.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
