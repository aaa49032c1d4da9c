package rolex.android.rolex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rolex.android.rolex.utils.DatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Set by cartWithFryPan or Harness.home; the sent-order test later opens My Orders from it.
     */
    private Rolex_Home home;
    /**
     * Kept so a test can pause and resume the address screen, which is how the tests get it to
     * show addresses saved or edited in the form.
     */
    private ActivityController<DeliveryAddressActivity> addressScreen;

    /** The demo trader puts 6 of the first fry pan size in the tempo and opens the cart. */
    private CartActivity cartWithFryPan() throws Exception {
        home = Harness.home();
        ProductDetails products = CatalogueTest.fryPans(home);
        View row = CatalogueTest.product(products, R.id.proListView, 0);
        // Six is typed as the quantity of the first size; at its price of 450 this gives the
        // 2700.0 total checked in My Orders.
        Harness.type(CatalogueTest.openTempo(row).get(0), R.id.qtyvalue, "6");
        row.findViewById(R.id.addLayout).performClick();
        // The tempo menu item is what starts CartActivity.
        shadowOf(products).clickMenuItem(R.id.tempo);
        return Harness.openNext(CartActivity.class);
    }

    private DeliveryAddressActivity addresses() throws Exception {
        cartWithFryPan().findViewById(R.id.proceedLayout).performClick();
        // Built through a controller rather than Harness.open so that the field keeps it for later
        // pause and resume.
        addressScreen = Robolectric.buildActivity(DeliveryAddressActivity.class,
                Harness.nextStarted(DeliveryAddressActivity.class)).setup();
        DeliveryAddressActivity addresses = addressScreen.get();
        // The adapter only appears once the address fetch has been answered.
        Harness.waitFor("the addresses", () -> ((ListView) addresses.findViewById(R.id.addressListView)).getAdapter() != null);
        return addresses;
    }

    private static String text(View parent, int id) {
        return Harness.text(parent, id);
    }

    /** Fills AddAddressActivity's form; the slot is left to the caller. */
    private static void fill(AddAddressActivity form, String city) {
        View screen = form.getWindow().getDecorView();
        Harness.type(screen, R.id.name, "Godown");
        Harness.type(screen, R.id.zipcode, "400009");
        Harness.type(screen, R.id.flat, "Shed 4");
        Harness.type(screen, R.id.area, "Dongri");
        Harness.type(screen, R.id.landmark, "Dock gate");
        Harness.type(screen, R.id.city, city);
        Harness.type(screen, R.id.state, "Maharashtra");
    }

    /** Selects the address a test added after the seed's one, deletes it and confirms. */
    private static void deleteAddedAddress(ListView list) throws Exception {
        // Index 1 is the first row after the seed's address; the click selects it before its
        // Delete button is tapped on the freshly looked-up row.
        list.performItemClick(Harness.row(list, 1), 1, 1);
        Harness.row(list, 1).findViewById(R.id.delete).performClick();
        Harness.confirm();
        // A count back to 1 means the server dropped the address and the list reloaded.
        Harness.waitFor("the address gone", () -> list.getAdapter().getCount() == 1);
    }

    /** Taps "add new address" on the address screen; gives the form it opens. */
    private static AddAddressActivity newAddressForm(DeliveryAddressActivity addresses) throws Exception {
        addresses.findViewById(R.id.addAddressTextView).performClick();
        return Harness.openNext(AddAddressActivity.class);
    }

    @Test
    public void emptyCartCannotProceed() throws Exception {
        home = Harness.home();
        ProductDetails products = CatalogueTest.fryPans(home);
        shadowOf(products).clickMenuItem(R.id.tempo);
        CartActivity cart = Harness.openNext(CartActivity.class);
        // An empty cart shows its message, and Proceed only toasts and starts no screen.
        assertEquals("No Items in cart, Please add some item", text(cart.getWindow().getDecorView(), R.id.products_not_found));
        cart.findViewById(R.id.proceedLayout).performClick();
        assertEquals("Please Add some Products to cart", ShadowToast.getTextOfLatestToast());
        Harness.assertStaysPut();
    }

    @Test
    public void choosesASavedAddressAndDeliversThere() throws Exception {
        DeliveryAddressActivity addresses = addresses();
        View row = Harness.row((ListView) addresses.findViewById(R.id.addressListView), 0);
        // Row 0 is the seed's address, joined as flat, area, landmark, city - zip code, state and
        // country.
        assertEquals("12, Fort, Near GPO, Mumbai - 400001, Maharashtra, India", text(row, R.id.address));
        ((ListView) addresses.findViewById(R.id.addressListView)).performItemClick(row, 0, 0);
        // Selecting a row reveals the hidden layout that holds its Deliver button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.gonelayout).getVisibility());
        row.findViewById(R.id.deliver).performClick();
        Intent enquiry = Harness.nextStarted(EnquiryActivity.class);
        assertEquals("12, Fort, Near GPO, Mumbai - 400001, Maharashtra, India", enquiry.getStringExtra("address"));
        // The product list extra carries a line per cart item, with the size, price and quantity
        // from the cart helper.
        assertTrue(enquiry.getStringExtra("productlist").contains("Code: FPC-24  Size: 24cm  Price: 450  Qty: 6"));
    }

    @Test
    public void addsEditsAndDeletesAnAddress() throws Exception {
        DeliveryAddressActivity addresses = addresses();
        AddAddressActivity form = newAddressForm(addresses);
        assertEquals("India", text(form.getWindow().getDecorView(), R.id.country));
        // A new form puts the trader's mobile number into the email field and disables it.
        assertEquals("9876543210", text(form.getWindow().getDecorView(), R.id.email));
        assertFalse(form.findViewById(R.id.email).isEnabled());
        fill(form, "Mumbai");
        // The home slot is picked here, since fill leaves the slot to the caller.
        form.findViewById(R.id.homeaddresslayout).performClick();
        form.findViewById(R.id.deliver).performClick();
        // Deliver saves the address and goes straight on to the enquiry, whose address begins with
        // flat and area.
        assertTrue(Harness.nextStarted(EnquiryActivity.class).getStringExtra("address").startsWith("Shed 4, Dongri"));

        // Resuming the address screen makes it fetch again, so the new address appears as a second
        // row.
        addressScreen.pause().resume();
        ListView list = (ListView) addresses.findViewById(R.id.addressListView);
        Harness.waitFor("the new address", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = Harness.row(list, 1);
        list.performItemClick(row, 1, 1);
        Harness.row(list, 1).findViewById(R.id.edit).performClick();
        AddAddressActivity edit = Harness.openNext(AddAddressActivity.class);
        assertEquals("Dock gate", text(edit.getWindow().getDecorView(), R.id.landmark));
        // satsunlayout stays GONE for a home slot; the office slot shows it.
        assertEquals(View.GONE, edit.findViewById(R.id.satsunlayout).getVisibility());
        Harness.type(edit.getWindow().getDecorView(), R.id.city, "Thane");
        edit.findViewById(R.id.deliver).performClick();
        // City and zip code are joined as city - zip, so the edited city sits right before 400009.
        assertTrue(Harness.nextStarted(EnquiryActivity.class).getStringExtra("address").contains("Thane - 400009"));

        addressScreen.pause().resume();
        // The row can still show the old city until the reload lands, hence the wait.
        Harness.waitFor("the edited address", () -> Harness.texts(Harness.row(list, 1)).toString().contains("Thane"));
        // Deleted so that later tests again see only the seed's address.
        deleteAddedAddress(list);
    }

    @Test
    public void officeSlotSavesTheOfficeTimes() throws Exception {
        AddAddressActivity form = newAddressForm(addresses());
        fill(form, "Pune");
        form.findViewById(R.id.officeaddresslayout).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.satsunlayout).getVisibility());
        form.findViewById(R.id.deliver).performClick();
        Harness.nextStarted(EnquiryActivity.class);

        // A fresh address screen, opened directly, lists the saved address; rowWith builds rows
        // through the adapter, so it finds the row whether or not it is laid out.
        DeliveryAddressActivity addresses = Harness.open(new Intent(RuntimeEnvironment.getApplication(), DeliveryAddressActivity.class));
        ListView list = (ListView) addresses.findViewById(R.id.addressListView);
        Harness.waitFor("the addresses", () -> list.getAdapter() != null);
        Harness.rowWith(list, "Godown").findViewById(R.id.edit).performClick();
        // The edit intent carries the office delivery hours saved with that slot.
        assertEquals("Deliver 10am - 5pm, Monday to Friday", Harness.nextStarted(AddAddressActivity.class).getStringExtra("time"));
        deleteAddedAddress(list);
    }

    @Test
    public void addressFormRefusesAnEmptyField() throws Exception {
        AddAddressActivity form = newAddressForm(addresses());
        // An empty city must stop the save: the field gets an error and no screen starts.
        fill(form, "");
        form.findViewById(R.id.homeaddresslayout).performClick();
        form.findViewById(R.id.deliver).performClick();
        assertEquals("Please Enter Your City!!!", ((TextView) form.findViewById(R.id.city)).getError().toString());
        Harness.assertStaysPut();
    }

    @Test
    public void sentOrderComesBackInMyOrdersAndItsDetails() throws Exception {
        DeliveryAddressActivity addresses = addresses();
        Harness.row((ListView) addresses.findViewById(R.id.addressListView), 0).findViewById(R.id.deliver).performClick();
        EnquiryActivity enquiry = Harness.openNext(EnquiryActivity.class);
        View form = enquiry.getWindow().getDecorView();
        // The company name comes from the comp_name pref that Harness saved before Splash ran.
        assertEquals("Demo Traders", text(form, R.id.compnameEdit));
        enquiry.findViewById(R.id.register).performClick();
        // The popup shows once the send is answered; by then the local cart table must be empty.
        Harness.waitFor("the sent popup", () -> form.findViewById(R.id.msgLayout).getVisibility() == View.VISIBLE);
        assertTrue(new DatabaseHandler(enquiry).getAllCartSizePack().isEmpty());
        form.findViewById(R.id.okbtn).performClick();
        // OK finishes both the enquiry and the address screen behind it.
        assertTrue(enquiry.isFinishing());
        assertTrue(addresses.isFinishing());

        // This is the home screen cartWithFryPan opened; the adapter's last row is taken as the
        // order just sent, and its total 2700.0 is 6 × 450.
        ListView orders = (ListView) Harness.showPage(home, R.id.myorders).getView().findViewById(R.id.orderListView);
        Harness.waitFor("the orders", () -> orders.getAdapter() != null);
        View order = orders.getAdapter().getView(orders.getAdapter().getCount() - 1, null, orders);
        assertEquals("₹ 2700.0", text(order, R.id.oidText));
        order.findViewById(R.id.checkLayout).performClick();
        OrderDetails details = Harness.openNext(OrderDetails.class);
        // The order's line keeps the cart's code and quantity and starts as In Process.
        View line = Harness.row((ListView) details.findViewById(R.id.proListView), 0);
        assertEquals("FPC-24", text(line, R.id.codeval));
        assertEquals("6", text(line, R.id.qtyval));
        assertEquals("In Process", text(line, R.id.status));
    }

    @Test
    public void withoutTheServerOrderScreensCloseTheirSpinnerAndSaySo() throws Exception {
        cartWithFryPan().findViewById(R.id.proceedLayout).performClick();
        Intent addresses = Harness.nextStarted(DeliveryAddressActivity.class);
        Harness.stopStandIn();
        Harness.open(addresses);
        Harness.fetchFails();

        // Order details for an order id fail the same way.
        Harness.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetails.class).putExtra("oid", "1001"));
        Harness.fetchFails();

        EnquiryActivity enquiry = Harness.open(new Intent(RuntimeEnvironment.getApplication(), EnquiryActivity.class)
                .putExtra("address", "12, Fort").putExtra("productlist", "Fry Pan Classic").putExtra("ptotal", "2700.0"));
        enquiry.findViewById(R.id.register).performClick();
        // The enquiry's failure toast can come after the spinner closes, so it is polled; the sent
        // popup must stay hidden.
        Harness.spinnerCloses();
        Harness.waitFor("the failure said", () -> "Some Error Occurred. Please Try Again..!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, enquiry.findViewById(R.id.msgLayout).getVisibility());
    }

    /** The lines of one of the demo trader's orders, opened from My Orders. */
    private String orderLines(ListView orders, String oid) throws Exception {
        Harness.rowWith(orders, oid).findViewById(R.id.checkLayout).performClick();
        OrderDetails details = Harness.openNext(OrderDetails.class);
        ListView lines = (ListView) details.findViewById(R.id.proListView);
        Harness.waitFor("the lines", () -> lines.getAdapter() != null);
        StringBuilder all = new StringBuilder();
        // Each row is built straight from the adapter with no recycled view, so lines not laid out
        // are included too.
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            all.append(Harness.texts(lines.getAdapter().getView(i, null, lines)));
        }
        return all.toString();
    }

    @Test
    public void myOrdersShowEachStatus() throws Exception {
        home = Harness.home();
        ListView orders = (ListView) Harness.showPage(home, R.id.myorders).getView().findViewById(R.id.orderListView);
        Harness.waitFor("the orders", () -> orders.getAdapter() != null);
        View dispatched = Harness.rowWith(orders, "1002");
        // A dispatched order shows dispatched and balance amounts, and its transport details open
        // as a dialog's message.
        assertEquals("₹ 5250.50", text(dispatched, R.id.dispatchValue));
        assertEquals("₹ 2340.0", text(dispatched, R.id.balanceValue));
        dispatched.findViewById(R.id.tdetails).performClick();
        TextView transport = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(transport.getText().toString().contains("Transport Name : Speed Roadways"));
        // A cancelled order shows its cancelled amount.
        assertEquals("Cancelled Order : ₹ 1990", text(Harness.rowWith(orders, "1003"), R.id.cancelTextView));

        // Each order's lines carry the statuses of its state: In Process or Confirmed, Dispatched
        // with dispatch quantity and balance, or Cancelled.
        String open = orderLines(orders, "1001");
        assertTrue(open, open.contains("In Process") && open.contains("Confirmed"));
        String sent = orderLines(orders, "1002");
        assertTrue(sent, sent.contains("Dispatched") && sent.contains("Dispatch Qty : ") && sent.contains("Balance"));
        assertTrue(orderLines(orders, "1003").contains("Cancelled"));
    }

    @Test
    public void messagesListTheTradersMessages() throws Exception {
        home = Harness.home();
        ListView messages = (ListView) Harness.showPage(home, R.id.messages).getView().findViewById(R.id.proListView);
        Harness.waitFor("the messages", () -> messages.getAdapter() != null);
        View message = Harness.rowWith(messages, "New pressure cookers are in stock.");
        assertEquals("2026-11-15", text(message, R.id.dateText));
        assertEquals("16:40", text(message, R.id.timeText));
    }

    @Test
    public void closingTheSpinnerEarlyStillListsWithoutNotFound() throws Exception {
        home = Harness.home();
        // Each pair holds a menu item id and the id of the list on that page.
        for (int[] page : new int[][] {{R.id.messages, R.id.proListView}, {R.id.myorders, R.id.orderListView}}) {
            View view = Harness.choosePage(home, page[0]).getView();
            // The spinner is cancelled before the answer arrives; the list must still fill and the
            // not-found text stay hidden.
            ShadowDialog.getLatestDialog().cancel();
            ListView list = (ListView) view.findViewById(page[1]);
            Harness.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            assertEquals(View.GONE, view.findViewById(R.id.products_not_found).getVisibility());
        }
    }

    @Test
    public void noMessagesSaysSo() throws Exception {
        home = Harness.home("9000000009");
        View page = Harness.showPage(home, R.id.messages).getView();
        Harness.waitFor("the answer", () -> text(page, R.id.products_not_found).equals("Sorry, No Messages Found"));
    }
}
