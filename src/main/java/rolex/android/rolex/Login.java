/*
 * Runs the sign-in screen: it asks for the SMS and phone-call permissions, then checks the
 * company, email and 10-character mobile fields. It requests an OTP through a GET URL built from
 * the otplink resource and the encoded mobile and email. The request runs in GetDeptAsyncTask,
 * whose spinner covers the wait. A reply with success 1 opens OtpVerification with the form values
 * and the reply's message as the "otp" extra; any other reply shows an error. A static
 * loginActivity reference lets other screens reach the live instance, and onDestroy clears it.
 */
package rolex.android.rolex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.loopj.android.http.RequestParams;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.HelperHttp;

public class Login extends AppCompatActivity {
    RelativeLayout next;
    EditText compEdit;
    EditText emailEdit;
    EditText mobileEdit;
    static RequestParams params = new RequestParams();
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    RequestQueue req;
    /**
     * Points at the live instance so other screens can reach it; set in onCreate and cleared in
     * onDestroy.
     */
    public static Activity loginActivity;
    String url;
    int PERMISSION_ALL = 1;
    /**
     * CALL_PHONE is the permission the enquiry screen's direct ACTION_CALL dialing needs.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.CALL_PHONE
    };
    /**
     * Below API 23, or with a null context or array, returns true without checking anything;
     * otherwise returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void executeAsyncTask() {
        // The table is empty; the mobile and email already travel in the query string of url.
        Hashtable<String, String> filterDetails = new Hashtable<String, String>();
        new GetDeptAsyncTask().execute(filterDetails);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        next = (RelativeLayout) findViewById(R.id.nextLayout);


        compEdit = (EditText) findViewById(R.id.compnameEdit);
        mobileEdit = (EditText) findViewById(R.id.mobileEdit);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        // The request is made only when any permission is missing; its result is not handled here,
        // so sign-in goes on either way.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        loginActivity=this;

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    url=getResources().getString(R.string.otplink)+"mobileno=" + Uri.encode(mobileEdit.getText().toString().trim()) + "&email=" + Uri.encode(emailEdit.getText().toString().trim());
                    if (validate()) {
                        executeAsyncTask();
                    } else {
                        Toast.makeText(getApplicationContext(), "Fields cannot be blank !!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Your Network Connection !!!", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the reference is still this instance, so a newer Login that has
        // replaced it keeps its own reference.
        if (loginActivity == this) {
            loginActivity = null;
        }
    }

    /**
     * Checks all three fields so each error shows at once; all three must pass. The company name
     * is not in the request, only passed on to the next screen.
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
        if (mobileEdit.getText().toString().trim().equals("")) {
            mobileEdit.setError("Please Enter Mobile No. ");
        } else if (!(mobileEdit.getText().toString().trim().length() == 10)) {
            mobileEdit.setError("Please Enter a valid Mobile No.");
        } else

            count++;
        if (count == 3) {
            valid = true;
        } else
            valid = false;
        return valid;
    }

    /**
     * True when any reported network is CONNECTED; false when the service or its list is absent.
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

    private class GetDeptAsyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * One spinner per task; each branch of onPostExecute dismisses it.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(Login.this);

        @Override

        protected String doInBackground(Hashtable<String, String>... params) {
            Hashtable<String, String> hashtable = params[0];
            Log.d("url address", url);
            // A null response is replaced by plain text that is not JSON, so onPostExecute falls
            // into its JSONException branch and shows the error toast.
            String instr = HelperHttp.getJSONResponseFromURL(url, hashtable);
            if (instr != null) {
                Log.d("instr", " 098");
            } else {
                Log.d("not found", "product not found 2");
                instr = "Invalid Company Id";

            }
            return instr;
        }


        @Override
        protected void onPostExecute(String instr) {
            try {
                JSONObject jsonObj = new JSONObject(instr);
                int success = jsonObj.optInt("success");
                String msg = jsonObj.optString("message");

                // The reply's message is forwarded as the "otp" extra; only the mobile number is
                // trimmed, the company and email go as typed.
                if (success == 1) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Otp is sent to your emailid & mobile no.!!!", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getApplicationContext(), OtpVerification.class);
                    i.putExtra("company", compEdit.getText().toString());
                    Log.d("mobileString", mobileEdit.getText().toString());
                    i.putExtra("mobile", mobileEdit.getText().toString().trim());
                    i.putExtra("email", emailEdit.getText().toString());
                    i.putExtra("otp", msg);
                    startActivity(i);
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
                    alert.setNegativeButton("OK", null);
                    new AlertDialog.Builder(Login.this);
                    alert.setIcon(R.mipmap.ic_launcher);
                    alert.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                    alert.setMessage("Some Error Occurred. Please Try Again..!!");
                    alert.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Some Error Occurred. Please Try Again..!!", Toast.LENGTH_LONG).show();
            }
        }

        @Override

        protected void onPreExecute() {
            // Cancelable, so Back can dismiss the spinner while the request keeps running.
            progressDialog.setCancelable(true);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.setIndeterminate(true);

            progressDialog.setMessage("Loading...");

            progressDialog.show();

        }
    }
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
