package rolex.android.rolex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Tells the trader the account state that Products' check found: "data" "1" means access was
 * withdrawn; "2" or none means the account is not approved yet. Back leaves the app rather than
 * returning to the catalogue.
 */
public class CheckUserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_user);
        getSupportActionBar().setTitle("Account Status");
        TextView message = (TextView) findViewById(R.id.message);
        if ("1".equals(getIntent().getStringExtra("data"))) {
            message.setText("Your access to the catalogue has been withdrawn. Please contact us.");
        } else {
            message.setText("Your account is not approved yet. Please wait for our approval or contact us.");
        }
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
