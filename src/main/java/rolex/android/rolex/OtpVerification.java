/*
 * Checks a four-digit one-time code against the one passed in the launching intent and, once it
 * matches, registers the mobile number with the server and moves on. Each digit has its own box,
 * whose text watcher moves focus forward when a digit is entered and back when the second, third
 * or fourth box is cleared; any change to the last box runs verify. recivedSms can also fill the
 * boxes from a message text and verify it. A match saves company, mobile and email to the Rolex
 * preferences and posts the number with register, whose answer picks the home or registration
 * screen and saves the returned user details.
 */
package rolex.android.rolex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerification extends AppCompatActivity {
    RelativeLayout nxt;
    /**
     * Characters per box; reaching this length moves focus to the next box.
     */
    int size=1;
    /**
     * Shared by every instance of this screen, so a newer instance overwrites them in its
     * onCreate.
     */
    static EditText num1,num2,num3,num4;
    ProgressDialog progressDialog;
    /**
     * votp is the expected code and needs at least four characters, since verify reads indexes 0
     * to 3; parseJsonString1 can replace it.
     */
    String votp,mobileno,url,cname,email,msg="";
    RequestQueue req;
    SharedPreferences sharedPreferences;
    /**
     * One RequestParams is shared across calls of register1; each put overwrites the earlier value
     * for that key.
     */
    static RequestParams params=new RequestParams();
    TextView resend,digits;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        nxt=(RelativeLayout)findViewById(R.id.nextLayout);
        num1=(EditText)findViewById(R.id.num1);
        num2=(EditText)findViewById(R.id.num2);
        num3=(EditText)findViewById(R.id.num3);
        num4=(EditText)findViewById(R.id.num4);
        resend=(TextView)findViewById(R.id.resend);
        digits=(TextView)findViewById(R.id.text4);
        // The otp extra is the expected code; company, mobile and email are saved to preferences
        // on a match, and mobile is also what register posts.
        votp=getIntent().getStringExtra("otp");
        cname=getIntent().getStringExtra("company");
        mobileno=getIntent().getStringExtra("mobile");
        email=getIntent().getStringExtra("email");
        Log.d("mobileString1",mobileno);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // One Volley queue per screen; register adds its request here, and Volley delivers replies
        // on the main thread, so the callbacks can touch views and the dialog.
        req=Volley.newRequestQueue(getApplicationContext());
        digits.setText(mobileno);
        // register posts to this address, while register1 uses otplink instead.
        url=getResources().getString(R.string.checkreguserlink);
        num1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps the cursor after the typed digit; the first box only moves forward because
                // it has no box before it.
                num1.setSelection(num1.getText().length());

                if(num1.getText().toString().length()==size)     //size as per your requirement
                {
                    num2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        num2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                num2.setSelection(num2.getText().length());
                if(num2.getText().toString().length()==size)     //size as per your requirement
                {
                    num3.requestFocus();
                }
                // Clearing the second box, for example with backspace, sends focus back to the
                // first, so the code can be corrected from right to left.
                if(num2.getText().toString().equalsIgnoreCase("")){
                    Log.d("innm2"," 08");
                    num1.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        num3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                num3.setSelection(num3.getText().length());
                if(num3.getText().toString().length()==size)     //size as per your requirement
                {
                    num4.requestFocus();
                }
                if(num3.getText().toString().equalsIgnoreCase("")){
                    Log.d("innm3"," 07");
                    num2.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        num4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                num3.setSelection(num3.getText().length());
                if(num4.getText().toString().length()==size)     //size as per your requirement
                {
                    num4.setSelection(num4.getText().length());
                }
                if(num4.getText().toString().equalsIgnoreCase("")){
                    Log.d("innm4"," 02");
                    num3.requestFocus();
                }
                // Runs on every change to the last box, including clearing it; an empty or wrong
                // box just marks the last box with an error.
                verify(votp);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend requests nothing here; it only closes this screen.
                finish();
            }
        });
    }
    /**
     * Compares the four boxes with the first four characters of verifyotp and, on a match, saves
     * the contact details and starts registration.
     */
    public void verify(String verifyotp){
            // Filling the fourth box verifies already; the number is registered once.
            if (progressDialog.isShowing()) {
                return;
            }

            // A verifyotp shorter than four characters makes charAt throw
            // StringIndexOutOfBoundsException; only recivedSms catches it.
            char message01 = verifyotp.charAt(0);
            Log.d("mess1", message01 + " 099");
            char message02 = verifyotp.charAt(1);
            Log.d("mess2", message02 + " 099");
            char message03 = verifyotp.charAt(2);
            Log.d("mess3", message03 + " 099");
            char message04 = verifyotp.charAt(3);
            Log.d("mess4", message04 + " 099");

            // Each box is trimmed and compared with one character of the code, so for code 4821
            // the boxes must hold 4, 8, 2 and 1; characters after the fourth are ignored.
            if (num1.getText().toString().trim().equals(String.valueOf(message01)) && num2.getText().toString().trim().equals(String.valueOf(message02))
                    && num3.getText().toString().trim().equals(String.valueOf(message03)) && num4.getText().toString().trim().equals(String.valueOf(message04))) {
                Log.d("Success", " 0908");
                Toast.makeText(getApplicationContext(), "Your Mobile No. Verified Successfully !!!",
                        Toast.LENGTH_LONG).show();
                getApplicationContext();
                // commit writes synchronously, so these values are stored before the network call
                // starts.
                sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("comp_name", cname);
                edit.putString("mobile_no", mobileno);
                edit.putString("email",email);
                edit.commit();
                // The dialog is shown after the request is queued; because Volley replies on the
                // main thread, it is already showing when onResponse dismisses it, and until then
                // it makes further edits to the last box return early from verify.
                if (isNetworkAvailable()) {
                    register();
                    progressDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Your Network Connection !!!",
                            Toast.LENGTH_LONG).show();

                }
            } else {
                num4.setError("Enter Valid Otp");
            }

        }

    @Override
    protected void onDestroy() {
        // The boxes are static for SmsReceiver: they are let go with the screen that holds them.
        if (num1 == findViewById(R.id.num1)) {
            // Runs only while the shared boxes still point at this screen's views; if a newer
            // instance has already replaced them, its boxes are left alone.
            num1 = num2 = num3 = num4 = null;
        }
        super.onDestroy();
    }

    public void recivedSms(String message)
    {
        try
        {
            // The code is taken as the first four characters from index 34 of the message; for a
            // 38-character message those are its last four. A shorter message throws, and the
            // catch below only prints it.
            String messgg=message.substring(34);
            Log.d("message0",messgg);
            char message01=messgg.charAt(0);
            Log.d("mess1",message01+" 09");
            char message02=messgg.charAt(1);
            Log.d("mess2",message02+" 09");
            char message03=messgg.charAt(2);
            Log.d("mess3",message03+" 09");
            char message04=messgg.charAt(3);
            Log.d("mess4",message04+" 09");
            // Setting each box fires its text watcher, so num4's watcher already calls verify
            // against votp before the call below checks against the text from the message.
            num1.setText(message01 + "");
            num2.setText(message02 + "");
            num3.setText(message03 + "");
            num4.setText(message04 + "");
            verify(messgg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
        /**
         * True when any reported network is CONNECTED; a missing ConnectivityManager, or a null or
         * empty list, gives false.
         */
        public boolean isNetworkAvailable() {
            boolean flag = false;
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
            } else {
                NetworkInfo[] netinfo = connectivityManager.getAllNetworkInfo();
                if (netinfo != null)
                    for (int i = 0; i < netinfo.length; i++)
                        if (netinfo[i].getState() == NetworkInfo.State.CONNECTED)
                            flag = true;

            }
            return flag;

        }
        public void register() {
            Log.d("inRegister", " 098");
            // Checked again here, so a call with no connection queues nothing.
            if (isNetworkAvailable()) {
                Log.d("netwrk", " 0909");
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The dialog is dismissed first, so it closes whatever the body
                                // contains.
                                Log.d("ininsert", response + " 090");
                                progressDialog.dismiss();
                                JSONObject jsonObj;
                                String message, rid, ADDRESS, AREA, CITY, PINCODE;
                                int succ;
                                try {
                                    jsonObj = new JSONObject(response);
                                    // optInt gives 0 when success is missing or not a number, so
                                    // such a reply takes the Register branch below, not the home
                                    // screen.
                                    succ = jsonObj.optInt("success");
                                    message = jsonObj.optString("message");
                                    rid = jsonObj.optString("rid");
                                    ADDRESS = jsonObj.optString("Address");
                                    AREA = jsonObj.optString("Area");
                                    CITY = jsonObj.optString("City");
                                    PINCODE = jsonObj.optString("Pincode");

                                    if (succ == 1) {
                                        Log.d("Success"," 01");
                                        // Saves the server's user id and address fields beside the
                                        // contact details that verify stored earlier.
                                        sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
                                        SharedPreferences.Editor edit = sharedPreferences.edit();
                                        edit.putString("user_id", rid);
                                        edit.putString("address", ADDRESS);
                                        edit.putString("area", AREA);
                                        edit.putString("city", CITY);
                                        edit.putString("pincode", PINCODE);
                                        edit.commit();


                                        // Both branches close this screen and, when
                                        // Login.loginActivity is set, that screen too, so back
                                        // returns to neither.
                                        Intent in = new Intent(getApplicationContext(), Rolex_Home.class);
                                        in.putExtra("msg", msg);
                                        startActivity(in);
                                        finish();
                                        if (Login.loginActivity != null) {
                                            Login.loginActivity.finish();
                                        }
                                    } else {
                                        // Any success value other than 1, including a missing one,
                                        // sends the user to Register.
                                        Intent in = new Intent(getApplicationContext(), Register.class);
                                        startActivity(in);
                                        finish();
                                        if (Login.loginActivity != null) {
                                            Login.loginActivity.finish();
                                        }

                                    }

                                } catch (JSONException e) {
                                    // A body that is not a JSON object leaves the user here with
                                    // an error toast; the dialog is already closed.
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Some Error Occurred. Please Try Again..!!", Toast.LENGTH_LONG).show();
                                }

                            }

                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network or HTTP failures also leave the user on this screen;
                                // with the dialog closed, the next change to the last box can
                                // verify and register again.
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Some Error Occurred. Please Try Again..!!", Toast.LENGTH_LONG).show();
                            }
                        }

                ) {
                    // Volley calls this to build the POST body; only the mobile number is sent,
                    // form-encoded under the key mono.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Log.d("parsedata", "86");
                        Map<String, String> postparams = new HashMap<String, String>();
                        Log.d("inmap", " 090");
                        postparams.put("mono", mobileno);

                        return postparams;
                    }
                };
                req.add(stringRequest);
            }


        }

    /**
     * Posts mobileno and email to otplink and hands a successful body to parseJsonString1, which
     * takes the new code from it.
     */
    public void register1() {
        Log.d("dk", " ");
        if (isNetworkAvailable()) {
            progressDialog.show();
            params.put("mobileno", mobileno);
            params.put("email", email);
            Log.d(" in  network", " ");
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(getString(R.string.otplink),params,new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(String response) {
                    Log.d("filter response",response);
                    parseJsonString1(response);
                    // hide keeps the dialog object for reuse; parseJsonString1 has already
                    // dismissed it when success is 1.
                    progressDialog.hide();
                }
                @Override
                public void onFailure(int statuscode, Throwable error, String content) {
                    // Failures are only logged, with 404 and 500 told apart from other codes.
                    if(statuscode == 404){
                        Log.d("404"," ");
                    }
                    else if(statuscode == 500){
                        Log.d(" 500"," ");
                    }
                    else{
                        Log.d("other"," ");
                    }
                }
            });
        }
        else {
            Toast.makeText(getApplicationContext(),"Check your network connection than try again ", Toast.LENGTH_LONG).show();
        }
    }
    public void parseJsonString1(String jsonString)
    {
        JSONObject obj;
        try
        {
            obj = new JSONObject(jsonString);
            int success = obj.optInt("success");
            // The message field becomes the expected code and replaces the one from the intent,
            // even when success is not 1.
            votp = obj.optString("message");
            if (success==1) {
                // Dismissing before verify matters: register1 showed the dialog, and verify
                // returns at once while it is showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(),"OTP is sent to your mobile no. & email id",Toast.LENGTH_LONG).show();
                // Checks the boxes' current contents against the new code, so a mismatch just
                // marks the last box.
                verify(votp);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
