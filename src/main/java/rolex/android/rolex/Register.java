/*
 * Collects a company's registration details, checks them on the device and posts them to the
 * server address held in the registerlink string resource through a Volley queue. onCreate
 * prefills the name, email and a locked mobile number from the "Rolex" preferences. The register
 * button runs the network check, then validate, then register, and shows a spinner while the
 * request is out. A reply with success 1 reveals the popup layout, and its OK button stores
 * checkuser "1" in the same preferences and moves on to Rolex_Home. Other outcomes leave the user
 * on this screen with a toast or an alert.
 */
package rolex.android.rolex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity {
    EditText compEdit,addEdit,mobEdit,emailEdit,areaEdit,cityEdit,pinEdit;
    /**
     * msg stays the empty string; it is handed on as the "msg" extra when Rolex_Home is started.
     */
    String cname,mobno,email,msg = "";
    TextView registerBtn,ok;
    SharedPreferences sharedPreferences;
    String url;
    RequestQueue req;
    ProgressDialog progressDialog;
    RelativeLayout popup;
    static RequestParams params = new RequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getSupportActionBar().setTitle("Register Your Company");

        compEdit = (EditText) findViewById(R.id.compnameEdit);
        addEdit = (EditText) findViewById(R.id.addressEdit);
        mobEdit = (EditText) findViewById(R.id.mobileEdit);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        areaEdit = (EditText) findViewById(R.id.areaEdit);
        cityEdit = (EditText) findViewById(R.id.cityEdit);
        pinEdit = (EditText) findViewById(R.id.pincodeEdit);

        popup = (RelativeLayout) findViewById(R.id.popupLayout);
        registerBtn = (TextView) findViewById(R.id.register);
        ok = (TextView) findViewById(R.id.okbtn);
        req = Volley.newRequestQueue(getApplicationContext());

        url = getResources().getString(R.string.registerlink);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        // A key missing from the preferences yields an empty string, so the matching field starts
        // blank.
        sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
        cname  = sharedPreferences.getString("comp_name", "");
        mobno  = sharedPreferences.getString("mobile_no", "");
        email = sharedPreferences.getString("email", "");


        compEdit.setText(cname);
        emailEdit.setText(email);
        mobEdit.setText(mobno);
        // The mobile number is shown but cannot be edited, so validate's length check is applied
        // to the stored value; an empty stored number can never pass.
        mobEdit.setEnabled(false);

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before validation, and register() checks it again itself.
                // The spinner is shown after the request is queued; Volley hands the reply back on
                // the main thread, so it runs only after this click handler returns.
                if(isNetworkAvailable()) {
                    if (validate()) {
                        register();
                        progressDialog.show();
                    }else{
                        // Despite the wording, this also covers a bad email, mobile length or
                        // pincode length; the error mark on each field shows which one failed.
                        Toast.makeText(getApplicationContext(),"Fields cannot be blank !!!",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please Check Your Network Connection !!!",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Checks all seven fields without stopping at the first failure, so every bad field gets its
     * own error mark. Each passing field adds one to count, and only a count of 7 returns true.
     * Example: everything filled but a five-character pincode leaves count at 6, so the result is
     * false.
     */
    public boolean validate() {
        boolean valid = false;
        int count = 0 ;
        if (compEdit.getText().toString().trim().equals("")) {
            compEdit.setError("Please enter your name..");
        }
        else{
            count = count+1;
        }
        if (addEdit.getText().toString().trim().equals("")) {
            addEdit.setError("Please enter your address..");
        }
        else{
            count = count+1;
        }

        if (emailEdit.getText().toString().trim().equals("")) {
            emailEdit.setError("Please enter your email id..");
        } else {
            if (isValidEmail(emailEdit.getText().toString().trim())) {
                count = count + 1;
            } else {
                emailEdit.setError("Please enter a valid email id..");
            }
        }
        if (mobEdit.getText().toString().trim().equals("")) {
            mobEdit.setError("Please Enter Mobile No. ");
        } else {

            // Only the trimmed length is checked: "98765 43210" is 11 characters and fails, while
            // any 10 characters, letters included, pass.
            if(mobEdit .getText().toString().trim().length()==10 ) {
                count = count + 1;
            }else{
                mobEdit.setError("Please Enter a valid Mobile No.");
            }
        }

        if (areaEdit.getText().toString().trim().equals("")) {
            areaEdit.setError("Please enter your area..");
        }
        else{
            count = count+1;
        }
        if (cityEdit.getText().toString().trim().equals("")) {
            cityEdit.setError("Please enter your city..");
        }
        else{
            count = count+1;
        }
        if (pinEdit.getText().toString().trim().equals("")) {
            pinEdit.setError("Please Enter Pincode ");
        } else {

            // Same rule as the mobile number: exactly 6 characters after trimming, with digits not
            // checked.
            if(pinEdit.getText().toString().trim().length()==6) {
                count = count + 1;
            }else{
                pinEdit.setError("Please Enter a valid Pincode ");
            }
        }

        if(count==7){
            valid = true;
        } else
        {
            valid = false;
        }
        return valid;
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in state CONNECTED; a
     * missing service or a null network list gives false.
     */
    public boolean isNetworkAvailable()
    {

        ConnectivityManager localConnectivityManager1 = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        if (localConnectivityManager1 != null)
        {
            NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager1.getAllNetworkInfo();

            if (arrayOfNetworkInfo != null)
            {
                int i = 0;
                for (;;)
                {
                    if (i >= arrayOfNetworkInfo.length) {
                        break;
                    }

                    if (arrayOfNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                    i++;
                }

            }

        }
        return false;
    }

    /**
     * Null gives false; otherwise Android's EMAIL_ADDRESS pattern must match the whole string, so
     * extra text after a valid address fails.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Builds a POST whose form fields come from getParams, adds it to the queue and returns at
     * once; the outcome arrives later through one of the two listeners.
     */
    public void register()
    {
        Log.d("inRegister"," 098");
        if(isNetworkAvailable())
        {
            Log.d("netwrk"," 0909");
            StringRequest strrq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("ininsert", " 090");
                    progressDialog.hide();
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // optInt gives 0 when "success" is missing or not a number, so such
                        // replies take the error branch.
                        int success = jsonObj.optInt("success");
                        final String message = jsonObj.optString("message");
                        if (success == 1) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // The OK listener is attached only here, after a successful reply.
                            popup.setVisibility(View.VISIBLE);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // checkuser "1" is one of the flags Splash reads at start-up.
                                    editor.putString("checkuser","1");
                                    editor.commit();
                                    Intent intet = new Intent(getApplicationContext(), Rolex_Home.class);
                                    intet.putExtra("msg", msg);
                                    startActivity(intet);
                                    // finish removes this screen, so pressing back on Rolex_Home
                                    // does not return to the form.
                                    finish();
                                }
                            });

                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Any parsed reply other than success 1 ends here with a fixed
                            // message; the server's own text is not shown.
                            final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(Register.this);
                            alert.setNegativeButton("OK", null);
                            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Register.this);

                            alert.setIcon(R.mipmap.ic_launcher);
                            alert.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                            alert.setMessage("Some Error Occurred. Please Try Again..!!");
                            alert.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON ends here with the same fixed message as
                        // a toast.
                        Toast.makeText(getApplicationContext(), "Some Error Occurred. Please Try Again..!!", Toast.LENGTH_LONG).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Timeouts, HTTP error codes and failed connections are delivered here.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Some Error Occurred. Please Try Again..!!", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Log.d("parsedata", "86");
                    Map<String, String> parameter = new HashMap<String, String>();
                    Log.d("inmap", " 090");

                    parameter.put("cname", compEdit.getText().toString().trim());
                    parameter.put("address", addEdit.getText().toString().trim());
                    parameter.put("mono", mobEdit.getText().toString().trim());
                    parameter.put("emailid", emailEdit.getText().toString().trim());
                    parameter.put("area", areaEdit.getText().toString().trim());
                    parameter.put("city", cityEdit.getText().toString().trim());
                    parameter.put("pincode", pinEdit.getText().toString().trim());

                    return parameter;
                }
            };
            req.add(strrq);
        }
    }
}
