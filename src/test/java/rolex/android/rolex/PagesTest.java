/*
 * Robolectric tests that drive the side pages of Rolex_Home through Harness and check what each
 * shows or starts. Every test begins from Harness.home() and reaches a page with choosePage or
 * showPage. Page data arrives after the page opens, so the tests poll with Harness.waitFor before
 * asserting. The settings test also returns to the home catalogue through CatalogueTest's helpers
 * to see the setting take effect.
 */
package rolex.android.rolex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Short form of Harness.text so the many assertions on one page stay readable.
     */
    private static String text(View parent, int id) {
        return Harness.text(parent, id);
    }

    @Test
    public void contactUsShowsTheDetailsAndOpensLinks() throws Exception {
        Rolex_Home home = Harness.home();
        View page = Harness.choosePage(home, R.id.contactus).getView();
        // Clicked before the contact details have arrived, address and Facebook are expected to
        // start nothing, which assertStaysPut checks.
        page.findViewById(R.id.address).performClick();
        page.findViewById(R.id.facebook).performClick();
        Harness.assertStaysPut();
        // Polls until the contact person is filled in, because the assertions below would
        // otherwise read the empty layout.
        Harness.waitFor("the contact", () -> text(page, R.id.contactperson).length() > 0);
        assertEquals("Mr. R. Shah", text(page, R.id.contactperson));
        assertEquals("sales@wholesaler.example", text(page, R.id.emailvalue1));
        // Emptiness is shown as GONE, not INVISIBLE, for the second email, the telefax and
        // LinkedIn, so these rows take no space.
        assertEquals(View.GONE, page.findViewById(R.id.emailvalue2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.telefax).getVisibility());
        assertEquals("9822222222", text(page, R.id.whatsappno));
        assertEquals(View.GONE, page.findViewById(R.id.linkedin).getVisibility());

        page.findViewById(R.id.address).performClick();
        // Once loaded, the address link's data carries the coordinates as daddr with six decimals
        // each.
        assertTrue(Harness.nextIntent().getData().toString().contains("daddr=18.950000,72.840000"));
        page.findViewById(R.id.facebook).performClick();
        assertEquals("https://facebook.com/wholesaler.example", Harness.nextIntent().getData().toString());
        page.findViewById(R.id.youtube).performClick();
        // YouTube opens the app's own YoutubeActivity rather than a browser, and the video id
        // travels in the "videoid" extra.
        Intent video = Harness.nextStarted(YoutubeActivity.class);
        assertEquals("vid123abc", video.getStringExtra("videoid"));
        WebView player = (WebView) Harness.open(video).findViewById(R.id.youtubeView);
        // Opening that intent proves the player builds its embed URL from the extra alone.
        assertEquals("https://www.youtube.com/embed/vid123abc", shadowOf(player).getLastLoadedUrl());
    }

    @Test
    public void aboutUsAndTermsShowTheirHtml() throws Exception {
        Rolex_Home home = Harness.home();
        WebView about = (WebView) Harness.showPage(home, R.id.aboutus).getView().findViewById(R.id.aboutustext);
        // The HTML is passed to loadDataWithBaseURL, so the wait holds until that call is recorded
        // and its data can be searched.
        Harness.waitFor("about us", () -> shadowOf(about).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.contains("kitchenware since 1985"));
        WebView terms = (WebView) Harness.showPage(home, R.id.terms).getView().findViewById(R.id.termstext);
        Harness.waitFor("the terms", () -> shadowOf(terms).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("Orders are confirmed on dispatch."));
    }

    @Test
    public void withoutTheServerEachPageClosesItsSpinner() throws Exception {
        Rolex_Home home = Harness.home();
        Harness.stopStandIn();
        for (int page : new int[] {R.id.aboutus, R.id.terms, R.id.contactus, R.id.messages, R.id.myorders}) {
            Harness.choosePage(home, page);
            Harness.fetchFails();
        }
        // Back is pressed while the about-us fetch is still pending, so its spinner must close on
        // leaving the page as well.
        Harness.choosePage(home, R.id.aboutus);
        home.onBackPressed();
        Harness.spinnerCloses();
    }

    /** Back to the home page, then the first fry pan's first size: is its MRP shown? */
    private static int firstMrpVisibility(Rolex_Home home) throws Exception {
        // Back leaves the current page, and proRecycleview only exists once the home catalogue is
        // showing again.
        home.onBackPressed();
        Harness.waitFor("the home page", () -> home.findViewById(R.id.proRecycleview) != null);
        View row = CatalogueTest.product(CatalogueTest.fryPans(home), R.id.proListView, 0);
        return CatalogueTest.openTempo(row).get(0).findViewById(R.id.mrpvalue).getVisibility();
    }

    @Test
    public void settingsShowOrHidePricesAndAreKept() throws Exception {
        Rolex_Home home = Harness.home();
        assertEquals("Show", text(Harness.showPage(home, R.id.settings).getView(), R.id.switchtext));
        assertEquals(View.VISIBLE, firstMrpVisibility(home));

        View settings = Harness.showPage(home, R.id.settings).getView();
        ((Switch) settings.findViewById(R.id.Switch)).setChecked(false);
        assertEquals("Hide", text(settings, R.id.switchtext));
        assertEquals(View.INVISIBLE, firstMrpVisibility(home));

        // A second Harness.home() is a fresh start, so "Hide" here shows the choice was stored,
        // not just held in the old screen.
        View restarted = Harness.showPage(Harness.home(), R.id.settings).getView();
        assertEquals("Hide", text(restarted, R.id.switchtext));
        assertFalse(((Switch) restarted.findViewById(R.id.Switch)).isChecked());
    }

    /**
     * Uses the call menu item on any screen, accepts the confirmation and expects a direct
     * ACTION_CALL to the number below.
     */
    private static void callAndConfirm(android.app.Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.call);
        Harness.confirm();
        Intent call = Harness.nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000000", call.getData().toString());
    }

    @Test
    public void callAsksThenDialsTheWholesaler() throws Exception {
        // ACTION_CALL needs CALL_PHONE, so the permission is granted before anything dials.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.CALL_PHONE);
        Rolex_Home home = Harness.home();
        // The number being dialled is fetched when home starts, so calling before admin_mobile_no
        // is stored would have nothing to dial.
        Harness.waitFor("the wholesaler's number", () -> Harness.prefs().getString("admin_mobile_no", "").length() > 0);
        ProductDetails products = CatalogueTest.fryPans(home);
        callAndConfirm(products);
        shadowOf(products).clickMenuItem(R.id.tempo);
        // The tempo menu item opens CartActivity, and the same call flow must work there.
        callAndConfirm(Harness.openNext(CartActivity.class));
        // The product list behind the cart must still be filled after both calls.
        assertTrue(((ListView) products.findViewById(R.id.proListView)).getAdapter().getCount() > 0);
    }
}
