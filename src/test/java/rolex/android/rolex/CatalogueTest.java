/*
 * Robolectric tests that drive the catalogue as a trader would: from the home screen into a
 * category, a sub-category and its product list, then through tempo panels, the wishlist, search,
 * the cart and the full-screen image. Shared helpers walk the taps and read list rows, while
 * cartSizes reads the stored size packs straight from DatabaseHandler to check what each add
 * saved. The tests expect one fixed catalogue behind the home screen, so the names, prices and
 * totals they assert all come from it.
 */
package rolex.android.rolex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rolex.android.rolex.utils.DatabaseHandler;
import rolex.android.rolex.utils.GetSizePack;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Set by each test that starts at home and read later by wishlistWithFryPan, so the menu opens
     * on the same home the taps began from.
     */
    private Rolex_Home home;

    /** Home, the Cookware category, then its Fry Pans sub-category, as a trader taps them. */
    private ProductDetails fryPans() throws Exception {
        home = Harness.home();
        return fryPans(home);
    }

    /**
     * Row 0 of the home category list must be Cookware, and its grid must show Pressure Cookers in
     * row 1 before row 0, Fry Pans, is clicked, so a change in catalogue order fails here first.
     */
    static ProductDetails fryPans(Rolex_Home home) throws Exception {
        Harness.row((RecyclerView) home.findViewById(R.id.proRecycleview), 0).performClick();
        SubCategory cookware = Harness.openNext(SubCategory.class);
        GridView grid = (GridView) cookware.findViewById(R.id.subcatListView);
        assertEquals("Cookware", cookware.getSupportActionBar().getTitle());
        assertTrue(Harness.texts(Harness.row(grid, 1)).contains("Pressure Cookers"));
        grid.performItemClick(Harness.row(grid, 0), 0, 0);
        return Harness.openNext(ProductDetails.class);
    }

    /**
     * Returns row i of the ListView with the given id on any screen, so one helper serves the
     * product, search and cart lists.
     */
    static View product(android.app.Activity screen, int listId, int i) throws Exception {
        return Harness.row((ListView) screen.findViewById(listId), i);
    }

    /** Opens a product row's tempo panel; gives its size rows. */
    static List<View> openTempo(View row) throws Exception {
        row.findViewById(R.id.addtempo).performClick();
        ListView sizes = (ListView) row.findViewById(R.id.sListView);
        // Row 0 is requested before the children are counted; the returned list holds only the
        // size rows attached to sizes at that point.
        Harness.row(sizes, 0);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < sizes.getChildCount(); i++) {
            rows.add(sizes.getChildAt(i));
        }
        return rows;
    }

    /**
     * Reads every stored cart size pack and keeps those whose pid equals the given one, in the
     * order DatabaseHandler returns them; each pack's pid must be non-null for equals to be called
     * on it.
     */
    static List<GetSizePack> cartSizes(String pid) {
        List<GetSizePack> found = new ArrayList<GetSizePack>();
        for (GetSizePack size : new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllCartSizePack()) {
            if (size.getPid().equals(pid)) {
                found.add(size);
            }
        }
        return found;
    }

    private static String text(View parent, int id) {
        return Harness.text(parent, id);
    }

    @Test
    public void browsesToProductsWithSizesPricesAndDescription() throws Exception {
        ProductDetails products = fryPans();
        assertEquals("Fry Pans", products.getSupportActionBar().getTitle());
        // Fry Pans lists two products, and the sub-category description is looked for in the whole
        // window rather than in a row.
        assertEquals(2, ((ListView) products.findViewById(R.id.proListView)).getAdapter().getCount());
        assertTrue(text(products.getWindow().getDecorView(), R.id.webView).contains("Hard anodised fry pans"));
        View row = product(products, R.id.proListView, 0);
        assertEquals("Fry Pan Classic", text(row, R.id.pname));
        assertEquals("FPC", text(row, R.id.codeText));
        List<View> sizes = openTempo(row);
        assertEquals(2, sizes.size());
        assertEquals("FPC-28", text(sizes.get(1), R.id.codevalue));
        assertEquals("28cm", text(sizes.get(1), R.id.sizevalue));
        assertEquals("560", text(sizes.get(1), R.id.mrpvalue));
        assertEquals(View.VISIBLE, sizes.get(1).findViewById(R.id.mrpvalue).getVisibility());
    }

    @Test
    public void detailsPanelAndFullScreenImage() throws Exception {
        View row = product(fryPans(), R.id.proListView, 0);
        row.findViewById(R.id.detail).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.detailLayout).getVisibility());
        row.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.detailLayout).getVisibility());
        row.findViewById(R.id.pimg).performClick();
        Intent image = Harness.nextStarted(FullScreen.class);
        assertEquals("http://www.catalog.example/store/cate/images/frypan.png", image.getStringExtra("image"));
        // Opening the captured intent runs FullScreen.onCreate with that image extra, so a failure
        // to build the screen fails this test.
        Harness.open(image);
    }

    @Test
    public void addsToTheTempoPerSizeAndForAllSizes() throws Exception {
        View row = product(fryPans(), R.id.proListView, 0);
        List<View> sizes = openTempo(row);
        Harness.type(sizes.get(0), R.id.qtyvalue, "6");
        // The row total follows the typed quantity: 6 units give 2700.0, so the first size costs
        // 450.
        assertEquals("2700.0", text(row, R.id.total));
        row.findViewById(R.id.addLayout).performClick();
        assertEquals("Product Added to the Tempo successfully", ShadowToast.getTextOfLatestToast());
        List<GetSizePack> cart = cartSizes("101");
        assertEquals(2, cart.size());
        assertEquals("6", cart.get(0).getQtyString());
        // Both sizes are stored for product 101 although only one got a quantity; the untouched
        // size keeps an empty quantity string.
        assertEquals("", cart.get(1).getQtyString());

        // Reopening the panel and ticking the all-sizes box puts 8 in every size, replacing the
        // earlier 6 instead of adding a second set of rows.
        openTempo(row);
        ((CheckBox) row.findViewById(R.id.allone)).setChecked(true);
        Harness.type(row, R.id.allEdit, "8");
        row.findViewById(R.id.addLayout).performClick();
        cart = cartSizes("101");
        assertEquals(2, cart.size());
        assertEquals("8", cart.get(0).getQtyString());
        assertEquals("8", cart.get(1).getQtyString());
        // 8 × 450 for the first size plus 8 × 560 for the second gives 3600 + 4480 = 8080.0 for
        // the product.
        assertEquals("8080.0", new DatabaseHandler(RuntimeEnvironment.getApplication()).getCartProductDetail("101").getTotalamt());
    }

    @Test
    public void tempoRefusesQuantitiesUnderTheMinimumOrNone() throws Exception {
        View row = product(fryPans(), R.id.proListView, 0);
        List<View> sizes = openTempo(row);
        // 2 is refused while 6 was accepted in the previous test, so the minimum for this product
        // lies above 2 and at most 6.
        Harness.type(sizes.get(0), R.id.qtyvalue, "2");
        row.findViewById(R.id.addLayout).performClick();
        assertEquals("Please insert proper values", ShadowToast.getTextOfLatestToast());
        Harness.type(sizes.get(0), R.id.qtyvalue, "");
        row.findViewById(R.id.addLayout).performClick();
        assertEquals("Quantity Can't be Empty !!! ", ShadowToast.getTextOfLatestToast());
        // Neither refusal may write anything to the cart.
        assertTrue(cartSizes("101").isEmpty());
    }

    /** The heart on a product row, then My Wishlist from the home menu. */
    private Fragment wishlistWithFryPan() throws Exception {
        View row = product(fryPans(), R.id.proListView, 0);
        row.findViewById(R.id.heart).performClick();
        assertEquals("Added to Wishlist", ShadowToast.getTextOfLatestToast());
        // Harness.showPage picks the menu item on the home kept in the field, which fryPans set.
        return Harness.showPage(home, R.id.mywishlist);
    }

    @Test
    public void wishlistKeepsProductsAddsThemToTheTempoAndRemovesThem() throws Exception {
        Fragment wishlist = wishlistWithFryPan();
        View row = Harness.row((ListView) wishlist.getView().findViewById(R.id.wishListView), 0);
        assertEquals("Fry Pan Classic", text(row, R.id.pname));
        List<View> sizes = openTempo(row);
        Harness.type(sizes.get(1), R.id.qtyvalue, "7");
        row.findViewById(R.id.addLayout).performClick();
        // Index 1 is the second size, 28cm, so the wishlist row writes to the same cart rows as
        // the product screen does.
        assertEquals("7", cartSizes("101").get(1).getQtyString());

        row.findViewById(R.id.heart).performClick();
        // Tapping the heart again removes the product; the test waits for the not-found text
        // instead of checking it at once.
        Harness.waitFor("the empty wishlist", () -> text(wishlist.getView(), R.id.products_not_found).startsWith("No Items in Wishlist"));
    }

    @Test
    public void reopenedWishlistPanelStoresEachSizeOnce() throws Exception {
        View row = Harness.row((ListView) wishlistWithFryPan().getView().findViewById(R.id.wishListView), 0);
        openTempo(row);
        row.findViewById(R.id.cancel1).performClick();
        List<View> sizes = openTempo(row);
        Harness.type(sizes.get(0), R.id.qtyvalue, "6");
        row.findViewById(R.id.addLayout).performClick();
        // After a cancel and a second opening, one add still leaves two size rows for product 101,
        // one per size, not four.
        assertEquals(2, cartSizes("101").size());
    }

    @Test
    public void searchListsMatchingProducts() throws Exception {
        home = Harness.home();
        home.findViewById(R.id.searchBLayout).performClick();
        // An empty search box is refused with a toast and opens nothing.
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        Harness.type(home.getWindow().getDecorView(), R.id.searchedit, "fry pan");
        home.findViewById(R.id.searchBLayout).performClick();
        SearchActivity search = Harness.openNext(SearchActivity.class);
        assertEquals("Fry Pan Deluxe", text(product(search, R.id.proListView, 1), R.id.pname));
        assertEquals(2, ((ListView) search.findViewById(R.id.proListView)).getAdapter().getCount());

        View row = product(search, R.id.proListView, 0);
        Harness.type(openTempo(row).get(0), R.id.qtyvalue, "6");
        row.findViewById(R.id.addLayout).performClick();
        // A successful add closes the tempo panel and leaves the heart and detail buttons enabled.
        assertEquals(View.GONE, row.findViewById(R.id.tempoLayout).getVisibility());
        assertTrue(row.findViewById(R.id.heart).isEnabled() && row.findViewById(R.id.detail).isEnabled());
    }

    /**
     * Opens the screen the app started, closes its spinner with back before the answer is handled;
     * the list still comes, without the not-found text.
     */
    private static <T extends android.app.Activity> T closeSpinnerEarly(Class<T> screen, int listId) throws Exception {
        // The screen is built from the intent the app actually started, then the newest dialog,
        // its spinner, is cancelled before the answer is handled.
        T opened = Robolectric.buildActivity(screen, Harness.nextStarted(screen)).create().start().resume().get();
        ShadowDialog.getLatestDialog().cancel();
        AdapterView<?> list = (AdapterView<?>) opened.findViewById(listId);
        Harness.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, opened.findViewById(R.id.products_not_found).getVisibility());
        return opened;
    }

    @Test
    public void closingTheSpinnerEarlyStillListsWithoutNotFound() throws Exception {
        home = Harness.home();
        Harness.row((RecyclerView) home.findViewById(R.id.proRecycleview), 0).performClick();
        GridView grid = (GridView) closeSpinnerEarly(SubCategory.class, R.id.subcatListView).findViewById(R.id.subcatListView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        closeSpinnerEarly(ProductDetails.class, R.id.proListView);
        Harness.type(home.getWindow().getDecorView(), R.id.searchedit, "fry pan");
        home.findViewById(R.id.searchBLayout).performClick();
        // All three catalogue screens, sub-category, product list and search, go through the same
        // early-cancel check.
        closeSpinnerEarly(SearchActivity.class, R.id.proListView);
    }

    @Test
    public void withoutTheServerCatalogueScreensCloseTheirSpinnerAndSaySo() throws Exception {
        home = Harness.home();
        Harness.row((RecyclerView) home.findViewById(R.id.proRecycleview), 0).performClick();
        // The sub-category intent is captured before the stop, so home's own loading has already
        // run and only the Cookware screen and the later search meet the stopped server.
        Intent cookware = Harness.nextStarted(SubCategory.class);
        Harness.stopStandIn();
        Harness.open(cookware);
        Harness.fetchFails();

        Harness.type(home.getWindow().getDecorView(), R.id.searchedit, "fry pan");
        home.findViewById(R.id.searchBLayout).performClick();
        Harness.openNext(SearchActivity.class);
        // Search goes through the same failure path once its screen opens.
        Harness.fetchFails();
    }

    @Test
    public void aBlankPriceLeavesEachSizeItsOwnPrice() throws Exception {
        home = Harness.home();
        Harness.row((RecyclerView) home.findViewById(R.id.proRecycleview), 1).performClick();
        GridView grid = (GridView) Harness.openNext(SubCategory.class).findViewById(R.id.subcatListView);
        grid.performItemClick(Harness.row(grid, 0), 0, 0);
        View row = product(Harness.openNext(ProductDetails.class), R.id.proListView, 0);
        Harness.type(openTempo(row).get(2), R.id.qtyvalue, "10");
        // 10 × 299 = 2990.0: with this product's price blank, the third size is charged its own
        // 299.
        assertEquals("2990.0", text(row, R.id.total));
        row.findViewById(R.id.heart).performClick();

        Harness.type(home.getWindow().getDecorView(), R.id.searchedit, "container");
        home.findViewById(R.id.searchBLayout).performClick();
        row = product(Harness.openNext(SearchActivity.class), R.id.proListView, 0);
        Harness.type(openTempo(row).get(2), R.id.qtyvalue, "10");
        // Search here and the wishlist below must give the same 2990.0 for the same size and
        // quantity.
        assertEquals("2990.0", text(row, R.id.total));

        row = Harness.row((ListView) Harness.showPage(home, R.id.mywishlist).getView().findViewById(R.id.wishListView), 0);
        Harness.type(openTempo(row).get(2), R.id.qtyvalue, "10");
        assertEquals("2990.0", text(row, R.id.total));
    }

    @Test
    public void cartShowsEditsAndDeletesItsProducts() throws Exception {
        ProductDetails products = fryPans();
        View row = product(products, R.id.proListView, 0);
        Harness.type(openTempo(row).get(0), R.id.qtyvalue, "6");
        row.findViewById(R.id.addLayout).performClick();
        shadowOf(products).clickMenuItem(R.id.tempo);
        CartActivity cart = Harness.openNext(CartActivity.class);
        View screen = cart.getWindow().getDecorView();
        // The cart total matches the 2700.0 row total for 6 units, shown after the rupee sign and
        // a space, and one product is counted.
        assertEquals("₹ 2700.0", text(screen, R.id.totalamt));
        assertEquals("1", text(screen, R.id.cartvalue));
        View line = product(cart, R.id.proListView, 0);
        assertEquals("Fry Pan Classic", text(line, R.id.nameText));
        assertEquals("6", text(line, R.id.qtyval));

        line.findViewById(R.id.edit).performClick();
        // Editing opens ProductDetails for pid 101 with the tempo panel already showing, as
        // checked next.
        Intent edit = Harness.nextStarted(ProductDetails.class);
        assertEquals("101", edit.getStringExtra("pid"));
        View edited = product(Harness.open(edit), R.id.proListView, 0);
        assertEquals(View.VISIBLE, edited.findViewById(R.id.tempoLayout).getVisibility());

        line.findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation; after it both the on-screen list and the stored size
        // packs for 101 are empty.
        Harness.confirm();
        Harness.waitFor("the empty cart", () -> text(screen, R.id.products_not_found).startsWith("No Items in cart"));
        assertTrue(cartSizes("101").isEmpty());

        screen.findViewById(R.id.ctext).performClick();
        Harness.nextStarted(Rolex_Home.class);
        assertFalse(cart.isFinishing());
    }
}
