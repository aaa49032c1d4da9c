/*
 * Runs the order form: it fills the company, email and mobile boxes from the "Rolex" shared
 * preferences and the message box from the "productlist" intent extra, and locks all four. On
 * submit it reads the cart rows from DatabaseHandler and turns each column into a JSON-object
 * string keyed by 1-based position. It posts those strings, with the total and address from the
 * intent, to the URL in the orderenquirylink string resource. A success reply empties the cart and
 * shows a message layout whose OK button closes this screen and the delivery-address screen. The
 * menu can also ring a stored admin number after a Yes/No dialog. getcartdetials must run before
 * proceed, because proceed only sends what the string fields already hold.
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
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.DatabaseHandler;
import rolex.android.rolex.utils.GetProductCodes;
import rolex.android.rolex.utils.GetSizePack;

public class EnquiryActivity extends AppCompatActivity {
    /**
     * Made visible only after a reply with success 1; its OK button is wired at that point too.
     */
    RelativeLayout msglayout;
    EditText compEdit;
    EditText addEdit;
    EditText cityEdit;
    EditText areaEdit;
    EditText pinEdit;
    EditText mobEdit;
    EditText emailEdit;
    EditText msgEdit;
    TextView registerBtn;
    TextView ok;
    /**
     * Product list text from the "productlist" extra, shown read-only in the message box and
     * checked by validate as the fourth field.
     */
    String data;
    String mobno;
    String cname;
    String email;
    String add;
    String city;
    String area;
    String address;
    String pin;
    String message;
    GestureDetector gestureDetector;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * Static, so every instance shares one parameter set; each proceed puts the same keys again,
     * replacing the earlier values.
     */
    static RequestParams params = new RequestParams();

    /**
     * Order total from the "ptotal" extra, sent unchanged as "ototal".
     */
    String ftotal;
    /**
     * Each of these seven strings holds one JSON object built by getcartdetials; the opening brace
     * is its start.
     */
    String pidString = "{";
    String pnameString = "{";
    String code1String = "{";
    String size1String = "{";
    String mrp1String = "{";
    String qty1String = "{";
    String imgString = "{";
    /**
     * One entry per cart row, already escaped, at the same index as the row in the list read from
     * the database.
     */
    private String pid[] = null, pname[] = null, code1[] = null, size1[] = null, mrp1[] = null, qty1[] = null, pimg[] = null;
    ArrayList<String> codes = new ArrayList<String>();
    ArrayList<String> sizes = new ArrayList<String>();
    ArrayList<String> mrps = new ArrayList<String>();
    ArrayList<String> qtys = new ArrayList<String>();

    /** A value as it may stand between the quotes of the JSON strings built below. */
    private static String escaped(String value) {
        // Backslashes are doubled before quotes are escaped; done the other way round, the
        // backslash added before a quote would be doubled again. Example: a"b\ becomes a\"b\\. A
        // null value becomes the text null through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Rebuilds the seven JSON strings from the cart rows and returns the number of rows. Example:
     * with two rows whose pids are 7 and 9, pidString ends as {"pid1":"7","pid2":"9"}.
     */
    public int getcartdetials() {
        DatabaseHandler db = new DatabaseHandler(this);
        int i = 0;
        pid = null;
        // Start each JSON object afresh so repeated calls do not append to earlier output
        pidString = "{";
        pnameString = "{";
        code1String = "{";
        size1String = "{";
        mrp1String = "{";
        qty1String = "{";
        imgString = "{";
        List<GetSizePack> allTempoProducts = db.getAllCartSizePack();
        // This loop only logs the rows; the count it builds is replaced by the list size just
        // below.
        for (GetSizePack temp : allTempoProducts) {
            String log = "Id: " + temp.getId() + ",Pid: " + temp.getPid() + " ,Product Name: " + temp.getPname();
            Log.d("Name: ", log);
            i++;
        }
        if (allTempoProducts != null) {
            i = allTempoProducts.size();
            Log.d("return size is ", "ArrayList size is " + i);
            List<GetSizePack> allpack = db.getAllCartSizePack();
            // The arrays are sized from this second read of the cart, which is the list the loop
            // below indexes.
            pid = new String[allpack.size()];
            pname = new String[allpack.size()];
            code1 = new String[allpack.size()];
            size1 = new String[allpack.size()];
            mrp1 = new String[allpack.size()];
            qty1 = new String[allpack.size()];
            pimg = new String[allpack.size()];

            for (int k = 0; k < allpack.size(); k++) {
                GetSizePack getsizecolor = allpack.get(k);
                pid[k] = escaped(getsizecolor.getPid());
                pname[k] = escaped(getsizecolor.getPname());
                code1[k] = escaped(getsizecolor.getCodeString());
                size1[k] = escaped(getsizecolor.getSizeString());
                mrp1[k] = escaped(getsizecolor.getMrpString());
                qty1[k] = escaped(getsizecolor.getQtyString());
                pimg[k] = escaped(getsizecolor.getImg());
                Log.d("inforloop", k + " " + allpack.size());
                // Every entry but the last ends with a comma and the last closes the object. An
                // empty cart skips the loop, so each string stays as the lone opening brace.
                if (k != allpack.size() - 1) {
                    Log.d("inifloop", k + " " + allpack.size());
                    pidString = pidString + "\"pid" + (k + 1) + "\":\"" + pid[k] + "\",";
                    pnameString = pnameString + "\"pname" + (k + 1) + "\":\"" + pname[k] + "\",";
                    code1String = code1String + "\"code" + (k + 1) + "\":\"" + code1[k] + "\",";
                    size1String = size1String + "\"size" + (k + 1) + "\":\"" + size1[k] + "\",";
                    mrp1String = mrp1String + "\"price" + (k + 1) + "\":\"" + mrp1[k] + "\",";
                    qty1String = qty1String + "\"qty" + (k + 1) + "\":\"" + qty1[k] + "\",";
                    imgString = imgString + "\"img" + (k + 1) + "\":\"" + pimg[k] + "\",";
                } else {
                    Log.d("inelseloop", k + " " + allpack.size());
                    pidString = pidString + "\"pid" + (k + 1) + "\":\"" + pid[k] + "\"}";
                    pnameString = pnameString + "\"pname" + (k + 1) + "\":\"" + pname[k] + "\"}";
                    code1String = code1String + "\"code" + (k + 1) + "\":\"" + code1[k] + "\"}";
                    size1String = size1String + "\"size" + (k + 1) + "\":\"" + size1[k] + "\"}";
                    mrp1String = mrp1String + "\"price" + (k + 1) + "\":\"" + mrp1[k] + "\"}";
                    qty1String = qty1String + "\"qty" + (k + 1) + "\":\"" + qty1[k] + "\"}";
                    imgString = imgString + "\"img" + (k + 1) + "\":\"" + pimg[k] + "\"}";


                }

            }

        }
        Log.d("pids", pidString + " ");
        Log.d("pnames", pnameString + " ");
        Log.d("codes", code1String + " ");
        Log.d("sizes", size1String + " ");
        Log.d("mrps", mrp1String + " ");
        Log.d("qtys", qty1String + " ");
        Log.d("imgs", imgString + " ");

        // The submit handler ignores this count; it only needs the strings set as a side effect.
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Order Form");
        compEdit = (EditText) findViewById(R.id.compnameEdit);
        addEdit = (EditText) findViewById(R.id.addressEdit);
        mobEdit = (EditText) findViewById(R.id.mobileEdit);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        areaEdit = (EditText) findViewById(R.id.areaEdit);
        cityEdit = (EditText) findViewById(R.id.cityEdit);
        pinEdit = (EditText) findViewById(R.id.pincodeEdit);
        msgEdit = (EditText) findViewById(R.id.messageEdit);
        registerBtn = (TextView) findViewById(R.id.register);
        ok = (TextView) findViewById(R.id.okbtn);
        msglayout = (RelativeLayout) findViewById(R.id.msgLayout);
        // A missing "productlist" extra leaves the message box empty, so validate then fails.
        // "ptotal" and "address" are forwarded to the server without being checked.
        data = getIntent().getStringExtra("productlist");
        ftotal = getIntent().getStringExtra("ptotal");
        address = getIntent().getStringExtra("address");
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on submit: network check, rebuild the cart strings, validate, send, then
                // show the spinner.
                if (isNetworkAvailable()) {
                    getcartdetials();
                    if (validate()) {
                        proceed();
                        // proceed only queues the request, so the spinner appears while the reply
                        // is pending; both response callbacks hide it.
                        progressDialog.show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Fields cannot be blank !!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Your Network Connection !!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The dialog is built later in onCreate than the listener is attached, but before any
        // click can run, so proceed's callbacks always find it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // Saved profile values fill the locked fields. Because validate still checks them, a
        // missing saved value blocks the order with an error the user cannot clear here.
        sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
        cname = sharedPreferences.getString("comp_name", "");
        mobno = sharedPreferences.getString("mobile_no", "");
        email = sharedPreferences.getString("email", "");
        compEdit.setText(cname);
        emailEdit.setText(email);
        mobEdit.setText(mobno);
        msgEdit.setText(data);
        msgEdit.setEnabled(false);
        mobEdit.setEnabled(false);
        compEdit.setEnabled(false);
        emailEdit.setEnabled(false);
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors are shown at
     * once. The order passes only when all four checks count.
     */
    public boolean validate() {
        boolean valid;
        int count = 0;
        if (compEdit.getText().toString().trim().equals("")) {
            compEdit.setError("Please enter your name..");
        } else
            count++;
        if (emailEdit.getText().toString().trim().equals("")) {
            emailEdit.setError("Please enter your email id..");
        } else if (!isValidEmail(emailEdit.getText().toString().trim())) {
            emailEdit.setError("Please enter a valid email id..");
        } else
            count++;

        if (mobEdit.getText().toString().trim().equals("")) {
            mobEdit.setError("Please Enter Mobile No. ");
        } else if (!(mobEdit.getText().toString().trim().length() == 10)) {
            mobEdit.setError("Please Enter a valid Mobile No.");
        } else
            count++;
        if (msgEdit.getText().toString().trim().equals("")) {
            msgEdit.setError("Please enter value..");
        } else
            count++;
        if (count == 4) {
            valid = true;
        } else
            valid = false;
        return valid;
    }

    /**
     * True when any network the ConnectivityManager reports is in the CONNECTED state; false when
     * the service or its list is absent.
     */
    public boolean isNetworkAvailable() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }
        return connected;
    }

    /**
     * Null gives false; otherwise the whole text must match Android's EMAIL_ADDRESS pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public void proceed() {
        if (isNetworkAvailable()) {
            // Sent trimmed, the same form validate checked.
            params.put("mono", mobEdit.getText().toString().trim());
            params.put("ototal", ftotal);
            // The cart fields go as raw JSON text, so they must be rebuilt by getcartdetials first
            // or they carry the previous cart.
            params.put("proid", pidString);
            params.put("proname", pnameString);
            params.put("code",code1String);
            params.put("qty", qty1String);
            params.put("size", size1String);
            params.put("mrp", mrp1String);
            params.put("img", imgString);
            params.put("address", address);
            Log.d("mono",mobEdit.getText().toString().trim()+" ");
            Log.d("ototal",ftotal+" ");
            Log.d("proid",pidString+" ");
            Log.d("proname",pnameString+" ");
            Log.d("code",code1String+" ");
            Log.d("qty", qty1String+" ");
            Log.d("size", size1String+" ");
            Log.d("mrp", mrp1String+" ");
            Log.d("img", imgString+" \n"+address);
            AsyncHttpClient client = new AsyncHttpClient();
            // The request goes to the URL in the orderenquirylink string resource.
            client.post(getString(R.string.orderenquirylink), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.d("filter response", response);
                    // Parsing runs before the spinner is hidden, so the success layout is already
                    // shown when the dialog goes.
                    parseJsonString(response);
                    progressDialog.hide();
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    progressDialog.hide();
                    Toast.makeText(getApplicationContext(), "Some Error Occurred. Please Try Again..!!", Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A success value of 1 clears the cart and shows the message layout; any other value changes
     * nothing on screen, and text that is not JSON gives an error toast.
     */
    public void parseJsonString(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            int success = jsonObj.optInt("success");
            jsonObj.optString("message");

            if (success == 1) {
                DatabaseHandler db = new DatabaseHandler(getBaseContext());
                List<GetProductCodes> allTempoProducts = db.getAllCartProducts();
                for (int i = 0; i < allTempoProducts.size(); i++) {
                    db.deleteAll();
                }
                msglayout.setVisibility(View.VISIBLE);

                // Closes this screen and, through its static reference, the delivery-address
                // screen if it is still alive.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        if (DeliveryAddressActivity.deliveryAddressActivity != null) {
                            DeliveryAddressActivity.deliveryAddressActivity.finish();
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Some Error Occurred. Please Try Again..!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dials the admin number saved in preferences directly through ACTION_CALL, which needs the
     * CALL_PHONE permission; no saved number gives the bare "tel:" URI.
     */
    public void call() {
        String number = sharedPreferences.getString("admin_mobile_no", "");
        String uri = "tel:" + number;
        Log.d("number", number);
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        startActivity(callIntent);
    }

    /**
     * Any exception from dialing, such as a SecurityException when CALL_PHONE is not granted, ends
     * in a toast instead of a crash.
     */
    public void trycall() {
        try {
            call();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Your call has failed...", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Yes dials through trycall; No just closes the dialog.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // The call item asks for confirmation first; the up arrow finishes this screen; anything
        // else goes to the default handling.
        switch (item.getItemId()) {
            case R.id.call:
                alertdialoguecall();
                break;
            case android.R.id.home:
                EnquiryActivity.this.finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;

    }


}
