/*
 * Collects a delivery address and a delivery time window, pre-filled from intent extras, and posts
 * them to a link from string resources. onCreate fills the form, wires the home and office options
 * and the Saturday and Sunday boxes, all of which write the chosen window text into time, and
 * restores the selection from words in the incoming time. A click on deliver runs checkPin, which
 * validates the fields in order and, when online, calls insertDeliveryDetails. Its success handler
 * passes the reply to parseJsonString, which on success 1 opens EnquiryActivity with the product
 * list, total and a joined address, then finishes this screen.
 */
package rolex.android.rolex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends AppCompatActivity {
    /**
     * time holds the delivery window text that is both shown and sent to the server; an empty
     * value means none is chosen. productlist_to_send and totalAmt come from the intent and are
     * only passed on to EnquiryActivity.
     */
    String namestring, flatstring, areastring, lamdmarkstring, citystring, statestring, countryString, time, amount, type, emailString, zipcodestring, id, userid, currency, productlist_to_send, totalAmt;
    SharedPreferences sharedPreferences;
    EditText name, zipcode, email, flat, area, landmark, city, state, country;
    TextView deliver, officetextView;
    CheckBox sat, sun;
    /**
     * One RequestParams per activity instance; each submit puts the same keys again before
     * posting.
     */
    RequestParams params = new RequestParams();
    ImageView radio, radio1;
    RelativeLayout homelayout, officelayout, satsunlayout;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        time = "";
        getSupportActionBar().setTitle("Add Deliver Address");

        namestring = getIntent().getStringExtra("name");
        zipcodestring = getIntent().getStringExtra("zipcode");
        flatstring = getIntent().getStringExtra("flat");
        areastring = getIntent().getStringExtra("area");
        lamdmarkstring = getIntent().getStringExtra("landmark");
        citystring = getIntent().getStringExtra("city");
        statestring = getIntent().getStringExtra("state");
        countryString = getIntent().getStringExtra("country");
        id = getIntent().getStringExtra("id");
        // The incoming window text decides which option the form pre-selects further down.
        time = getIntent().getStringExtra("time");
        productlist_to_send = getIntent().getStringExtra("productlist");
        totalAmt = getIntent().getStringExtra("ptotal");
        Log.d("amount", amount + " ");
        Log.d("time", time + " ");
        getApplicationContext();
        sharedPreferences = getSharedPreferences("Rolex", Context.MODE_PRIVATE);
        // The locked email field shows the value stored under "mobile_no" in the "Rolex"
        // preferences.
        emailString = sharedPreferences.getString("mobile_no", "");
        userid = sharedPreferences.getString("user_id", "");

        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        zipcode = (EditText) findViewById(R.id.zipcode);
        flat = (EditText) findViewById(R.id.flat);
        area = (EditText) findViewById(R.id.area);
        landmark = (EditText) findViewById(R.id.landmark);
        city = (EditText) findViewById(R.id.city);
        state = (EditText) findViewById(R.id.state);
        country = (EditText) findViewById(R.id.country);
        deliver = (TextView) findViewById(R.id.deliver);
        officetextView = (TextView) findViewById(R.id.delivertime1);
        radio = (ImageView) findViewById(R.id.radio);
        radio1 = (ImageView) findViewById(R.id.radio1);
        homelayout = (RelativeLayout) findViewById(R.id.homeaddresslayout);
        officelayout = (RelativeLayout) findViewById(R.id.officeaddresslayout);
        satsunlayout = (RelativeLayout) findViewById(R.id.satsunlayout);
        sat = (CheckBox) findViewById(R.id.sat);
        sun = (CheckBox) findViewById(R.id.sun);

        // Choosing home hides the weekend boxes and fixes time to the all-days 7am window,
        // whatever the boxes say.
        homelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homelayout.setBackgroundResource(R.drawable.blueborder);
                officelayout.setBackgroundResource(R.drawable.blackwhitefillborder);
                satsunlayout.setVisibility(View.GONE);
                radio.setImageResource(R.drawable.selectedradio);
                radio1.setImageResource(R.drawable.radio);
                time = "Deliver 7am - 9pm, all days";
            }
        });
        // Office takes whatever officetextView shows, so the weekend choice made earlier carries
        // over into time.
        officelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                officelayout.setBackgroundResource(R.drawable.blueborder);
                homelayout.setBackgroundResource(R.drawable.blackwhitefillborder);
                satsunlayout.setVisibility(View.VISIBLE);
                radio1.setImageResource(R.drawable.selectedradio);
                radio.setImageResource(R.drawable.radio);
                time = officetextView.getText().toString();
            }
        });
        // Maps the two boxes to one of four office windows: both checked gives "all days", Sunday
        // only gives "all days except Saturday", Saturday only gives "Monday to Saturday", neither
        // gives "Monday to Friday". The label and time are updated together.
        sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sun.isChecked() && sat.isChecked()) {
                    officetextView.setText("Deliver 10am - 5pm, all days");

                } else if (sun.isChecked() && !sat.isChecked()) {
                    officetextView.setText("Deliver 10am - 5pm, all days except Saturday");

                } else if (!sun.isChecked() && sat.isChecked()) {
                    officetextView.setText("Deliver 10am - 5pm, Monday to Saturday");

                } else {
                    officetextView.setText("Deliver 10am - 5pm, Monday to Friday");

                }
                time = officetextView.getText().toString();
            }
        });
        // Same mapping as the Saturday box, so clicking either box gives the same text for the
        // same pair of states.
        sun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sun.isChecked() && sat.isChecked()) {
                    officetextView.setText("Deliver 10am - 5pm, all days");

                } else if (sun.isChecked() && !sat.isChecked()) {
                    officetextView.setText("Deliver 10am - 5pm, all days except Saturday");

                } else if (!sun.isChecked() && sat.isChecked()) {
                    officetextView.setText("Deliver 10am - 5pm, Monday to Saturday");

                } else {
                    officetextView.setText("Deliver 10am - 5pm, Monday to Friday");

                }
                time = officetextView.getText().toString();
            }
        });

        email.setText(emailString);
        email.setEnabled(false);
        name.setText(namestring);
        zipcode.setText(zipcodestring);
        flat.setText(flatstring);
        area.setText(areastring);
        landmark.setText(lamdmarkstring);
        city.setText(citystring);
        state.setText(statestring);
        country.setText(countryString);
        country.setEnabled(false);
        // Restores the earlier choice from keywords: "7am" picks home, "10am" picks office. Inside
        // the office branch the order of tests matters: "all days except Saturday" contains both
        // "Saturday" and "all days", so "except" must be tested before either, and "Monday to
        // Saturday" is only reached after "Friday" and "except" fail. In this branch time keeps
        // the incoming text.
        if (time.contains("7am")) {
            homelayout.setBackgroundResource(R.drawable.blueborder);
            officelayout.setBackgroundResource(R.drawable.blackwhitefillborder);
            satsunlayout.setVisibility(View.GONE);
            radio.setImageResource(R.drawable.selectedradio);
            radio1.setImageResource(R.drawable.radio);
            time = "Deliver 7am - 9pm, all days";
        } else if (time.contains("10am")) {
            officelayout.setBackgroundResource(R.drawable.blueborder);
            homelayout.setBackgroundResource(R.drawable.blackwhitefillborder);
            satsunlayout.setVisibility(View.VISIBLE);
            radio1.setImageResource(R.drawable.selectedradio);
            radio.setImageResource(R.drawable.radio);
            if(time.contains("Friday")){
                sat.setChecked(false);
                sun.setChecked(false);
                officetextView.setText("Deliver 10am - 5pm, Monday to Friday");
            }
            else if(time.contains("except")){
                officetextView.setText("Deliver 10am - 5pm, all days except Saturday");
                sat.setChecked(false);
                sun.setChecked(true);
            }
            else if(time.contains("Saturday")){
                officetextView.setText("Deliver 10am - 5pm, Monday to Saturday");
                sat.setChecked(true);
                sun.setChecked(false);
            }
            else if(time.contains("all days")){
                officetextView.setText("Deliver 10am - 5pm, all days");
                sat.setChecked(true);
                sun.setChecked(true);
            }
        }
        // Nothing is sent from here directly; checkPin decides whether the post happens.
        deliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPin();

            }
        });


    }

    /**
     * Checks the fields top to bottom and flags only the first empty one, so one error shows at a
     * time; whitespace-only input counts as empty because of trim. i reaches 1 only when every
     * check passes, and only then is the network tested and the post made.
     */
    public void checkPin() {

        int i = 0;

        if (name.getText().toString().trim().equals("")) {
            name.setError("Please Enter Your Name!!!");
        } else if (zipcode.getText().toString().trim().equals("")) {
            zipcode.setError("Please Enter Zipcode!!!");
        } else if (flat.getText().toString().trim().equals("")) {
            flat.setError("Please Enter Your Flat No.!!!");
        } else if (area.getText().toString().trim().equals("")) {
            area.setError("Please Enter Your Area!!!");
        } else if (landmark.getText().toString().trim().equals("")) {
            landmark.setError("Please Enter Your Landmark!!!");
        } else if (city.getText().toString().trim().equals("")) {
            city.setError("Please Enter Your City!!!");
        } else if (state.getText().toString().trim().equals("")) {
            state.setError("Please Enter Your State!!!");
        } else if (time.equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please select Delivery time!!!", Toast.LENGTH_LONG).show();
        } else {
            i++;
        }
        if (i == 1) {
            if (isConnected()) {
                insertDeliveryDetails();
            } else {
                Toast.makeText(getApplicationContext(), "No Network Connection!!!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when there is an active network and it is connected.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showToast(String toast) {
        Toast.makeText(this, "Toast: " + toast, Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog is cancelable, so the user can close it while the post keeps running; both
     * handlers dismiss it only if it is still showing.
     */
    public void insertDeliveryDetails() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // set message of the dialog
        progressDialog.setMessage("Loading...");
        // show dialog
        progressDialog.show();
        // params belongs to this screen. A null value (no id for a new address) is left out, so
        // an id sent from an earlier screen cannot come back.
        params.put("name", name.getText().toString());
        params.put("id", id);
        params.put("userid", userid);
        params.put("email", email.getText().toString());
        params.put("zipcode", zipcode.getText().toString());
        params.put("flatno", flat.getText().toString());
        params.put("area", area.getText().toString());
        params.put("landmark", landmark.getText().toString());
        params.put("city", city.getText().toString());
        params.put("state", state.getText().toString());
        params.put("country", country.getText().toString());
        // Sent as the full window text, for example "Deliver 10am - 5pm, Monday to Friday", not as
        // a code.
        params.put("deliverytime", time);
        Log.d("name", name.getText().toString() + " ");
        Log.d("id", id + " ");
        Log.d("userid", userid + " ");
        Log.d("email", email.getText().toString() + " ");
        Log.d("zipcode", zipcode.getText().toString() + " ");
        Log.d("flatno", flat.getText().toString() + " ");
        Log.d("area", area.getText().toString() + " ");
        Log.d("landmark", landmark.getText().toString() + " ");
        Log.d("city", city.getText().toString() + " ");
        Log.d("state", state.getText().toString() + " ");
        Log.d("country", country.getText().toString() + " ");
        Log.d("timng", time + " ");

        AsyncHttpClient client = new AsyncHttpClient();
        // onSuccess hands the body to parseJsonString before closing the dialog; onFailure closes
        // the dialog and logs the status and error, with no message shown to the user.
        client.post(getResources().getString(R.string.insertdeliverydetailslink), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d("filter response", response);
                parseJsonString(response);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("status", statusCode + " ");
                Log.e("error", error + " " + 23);
            }
        });
    }

    /**
     * Only a "success" value of 1 moves on; optInt reads a missing key as 0, and any value other
     * than 1 leaves the user on the form with no message. Text that is not a JSON object raises
     * the exception and the error toast.
     */
    public void parseJsonString(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            int res = obj.optInt("success");
            if (res == 1) {
                // Built from the form fields, not the reply; for example flat "A1", area "North",
                // landmark "Park", city "Town", zipcode "12345", state "State" and country
                // "Country" give "A1, North, Park, Town - 12345, State, Country".
                String add = flat.getText().toString()+", "+area.getText().toString() + ", " + landmark.getText().toString()+", "+city.getText().toString()+" - "+zipcode.getText().toString() + ", "+state.getText().toString() + ", " + country.getText().toString();
                Log.d("add", add + " ");
                Intent intent = new Intent(getApplicationContext(), EnquiryActivity.class);
                // With CLEAR_TOP, an EnquiryActivity already in the back stack is brought forward
                // and the screens above it are removed; finish also closes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("productlist", productlist_to_send);
                intent.putExtra("ptotal", totalAmt);
                intent.putExtra("address", add);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Some Error Occurred. Please Try Again..!!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reads "admin_mobile_no"; an empty value still builds a bare "tel:" URI. ACTION_CALL needs
     * the call-phone permission, and any exception thrown here is caught in trycall, which shows
     * the failure toast.
     */
    public void call() {
        String number = sharedPreferences.getString("admin_mobile_no", "");
        String uri = "tel:" + number;
        Log.d("number", number);
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        startActivity(callIntent);
    }

    public void trycall() {
        try {
            call();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Your call has failed...", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Only Yes places the call; No just cancels the dialog.
     */
    public void alertdialoguecall() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        trycall();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure, you want to Call?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu2, menu);
        return true;
    }

    /**
     * Up finishes this screen without saving the form; the call item asks for confirmation first;
     * other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean statu;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                statu = true;
                break;
            case R.id.call:
                alertdialoguecall();
                statu = true;
                break;
            default:
                statu = super.onOptionsItemSelected(item);
                break;
        }
        return statu;
    }
}
