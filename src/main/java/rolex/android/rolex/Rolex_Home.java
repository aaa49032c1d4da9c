package rolex.android.rolex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The home screen. It shows Products first, since only Products runs the account check, the price
 * flag, the banner and category fetch and the wholesaler's phone number; its options menu shows each
 * other page in the same container over the hidden Products, which stays attached for its answers.
 * Back from another page returns to Products.
 */
public class Rolex_Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rolex_home);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new Products(), "products").commit();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSupportActionBar().setTitle(R.string.app_name);
                }
            }
        });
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

    private void showPage(Fragment page, String title) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack();
        manager.beginTransaction().hide(manager.findFragmentByTag("products")).add(R.id.container, page)
                .addToBackStack(null).commit();
        getSupportActionBar().setTitle(title);
    }
}
