package rolex.android.rolex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Rolex_Home home;

    /**
     * The fragment now in the container; Products is what home shows at start and after Back.
     */
    private Fragment page() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void withoutTheServerHomeClosesItsSpinnerAndSaysSo() throws Exception {
        // Started first so that Harness holds a process for stopStandIn to end; the intent is then
        // built with nothing answering on port 80.
        Harness.startStandIn();
        Harness.stopStandIn();
        Harness.open(Harness.homeIntent("9876543210"));
        Harness.fetchFails();
    }

    @Test
    public void leavingBeforeTheAnswersArriveIsQuiet() throws Exception {
        Harness.startStandIn();
        // The screen is created and destroyed in one chain, before waitFor ever idles the main
        // looper for its answers.
        Robolectric.buildActivity(Rolex_Home.class, Harness.homeIntent("9876543210")).create().start().resume()
                .pause().stop().destroy();
        // This pref being written shows an answer was handled after the destroy; assertStaysPut
        // then checks that it started no screen.
        Harness.waitFor("the price flag", () -> Harness.prefs().getString("pricecheckbackend", "").length() > 0);
        Harness.assertStaysPut();
    }

    @Test
    public void homePageListsTheCategories() throws Exception {
        home = Harness.home();
        final RecyclerView categories = (RecyclerView) home.findViewById(R.id.proRecycleview);
        // Two waits, because the adapter can already hold both categories before the RecyclerView
        // lays out the rows that texts reads.
        Harness.waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        Harness.waitFor("the category rows", () -> Harness.texts(categories).contains("Storage"));
        assertTrue(Harness.texts(categories).contains("Cookware"));
        assertEquals("9800000000", Harness.prefs().getString("admin_mobile_no", ""));
    }

    @Test
    public void eachMenuItemShowsItsPageAndBackReturnsHome() throws Exception {
        home = Harness.home();
        // Listed in menu order; the size check makes sure the menu holds exactly these items.
        Class<?>[] pages = {MyOrders.class, MyWishlist.class, Messages.class, Setting.class, ContactUs.class,
                AboutUs.class, TermsNConditions.class, CustomerSupport.class};
        Menu menu = new MenuBuilder(home);
        home.onCreateOptionsMenu(menu);
        assertEquals(pages.length, menu.size());
        for (int i = 0; i < pages.length; i++) {
            assertTrue(home.onOptionsItemSelected(menu.getItem(i)));
            Class<?> shown = pages[i];
            // Copied to a local so the lambda can use it; waits until that page is in the
            // container with its view.
            Harness.waitFor(shown.getSimpleName(), () -> shown.isInstance(page()) && page().getView() != null);
            assertEquals(menu.getItem(i).getTitle(), home.getSupportActionBar().getTitle());
            home.onBackPressed();
            Harness.waitFor("home", () -> page() instanceof Products);
        }
        // Back on the home page itself finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pagesChosenBeforeTheAnswersArriveLeaveTheCategoriesForBack() throws Exception {
        // startHome skips the account-check wait, so both pages are picked while home's requests
        // are still outstanding.
        home = Harness.startHome("9876543210");
        Harness.showPage(home, R.id.messages);
        home.onBackPressed();
        Harness.showPage(home, R.id.aboutus);
        // The answers land while another page shows; after Back the title must revert and the
        // categories still fill in.
        Harness.waitFor("the account check", () -> Harness.prefs().getString("registeruser", "").length() > 0);
        home.onBackPressed();
        assertEquals(home.getString(R.string.app_name), home.getSupportActionBar().getTitle());
        final RecyclerView categories = (RecyclerView) home.findViewById(R.id.proRecycleview);
        Harness.waitFor("the categories", () -> Harness.texts(categories).contains("Storage"));
    }
}
