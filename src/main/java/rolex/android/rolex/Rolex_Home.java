package rolex.android.rolex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The home screen. It shows Products first, since only Products runs the account check, the price
 * flag, the banner and category fetch and the wholesaler's phone number; its options menu shows each
 * other page in the same container. Back from another page returns to Products.
 */
public class Rolex_Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rolex_home);
        if (savedInstanceState == null) {
            showPage(new Products(), getString(R.string.app_name));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment page;
        switch (item.getItemId()) {
            case R.id.myorders:
                page = new MyOrders();
                break;
            case R.id.mywishlist:
                page = new MyWishlist();
                break;
            case R.id.messages:
                page = new Messages();
                break;
            case R.id.settings:
                page = new Setting();
                break;
            case R.id.contactus:
                page = new ContactUs();
                break;
            case R.id.aboutus:
                page = new AboutUs();
                break;
            case R.id.terms:
                page = new TermsNConditions();
                break;
            case R.id.support:
                page = new CustomerSupport();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        showPage(page, item.getTitle().toString());
        return true;
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof Products) {
            super.onBackPressed();
        } else {
            showPage(new Products(), getString(R.string.app_name));
        }
    }

    private void showPage(Fragment page, String title) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
        getSupportActionBar().setTitle(title);
    }
}
