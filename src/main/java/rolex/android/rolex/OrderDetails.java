/*
 * Shows the lines of one order. The order id from the launching intent is appended to a configured
 * link, and a background task fetches the JSON array at that address and parses each element into
 * a GetOrderId kept in itemlist. On the main thread, getproductdetails spreads that list into
 * parallel string arrays, which feed a ViewOrderAdapter on the list view. The itemlist field hands
 * data from the background parse to the main-thread display; a parse failure sets it to null,
 * which both the status string and getproductdetails check. The task starts only from onCreate,
 * after url is built, and only when a connected network is found.
 */
package rolex.android.rolex;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.GetOrderId;
import rolex.android.rolex.utils.HelperHttp;
import rolex.android.rolex.utils.ViewOrderAdapter;

public class OrderDetails extends AppCompatActivity {
    ListView cartListview;
    /**
     * Parallel arrays rebuilt by getproductdetails: index i in each holds one field of the i-th
     * entry of itemlist, so once built they all have the same length. They stay null until the
     * first successful fetch.
     */
    private String[] opdid = null, pid = null, pname = null, pcode = null, psize = null, pmrp = null,  pqty=null,pimg=null,status=null,disqty=null,extraDispQty=null ;
    /**
     * Filled by parseJsonString on the background thread and read on the main thread in
     * onPostExecute; set to null when the response cannot be parsed.
     */
    ArrayList<GetOrderId> itemlist = new ArrayList<>();
    String url,oid;
    /**
     * Process-wide loader from the library's singleton; onCreate initialises it with a default
     * configuration.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    private void executeAsyncTask() {

        // The request carries no parameters of its own because the order id travels in url, so an
        // empty map is sent.
        Hashtable<String, String> obj = new Hashtable<String, String>();
        GetDeptAyncTask aycPublicTask = new GetDeptAyncTask();
        aycPublicTask.execute(new Hashtable[]{obj});
    }

    /**
     * Fetches and parses the order on a worker thread, then fills the list on the UI thread;
     * onPostExecute closes the spinner from onPreExecute on both the success and failure paths,
     * and also when it throws.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {

        private final ProgressDialog progressDialog = new ProgressDialog(OrderDetails.this);

        @Override
        protected String doInBackground(Hashtable<String, String>... hashtables) {

            Hashtable<String, String> params = hashtables[0];
            Log.d("url address",url);

            // A null response, whatever its cause, is reported with the same failure status as a
            // parse error.
            String jsonstr = HelperHttp.getJSONResponseFromURL(url, params);
            Log.d("json response",String.valueOf(jsonstr));

            String statusString;
            if (jsonstr != null) {
                Log.d("instr", " 098");
                // Appends to itemlist rather than replacing it; onCreate gives it a fresh empty
                // list just before the task starts.
                parseJsonString(jsonstr);
                // An answer that is not a list of order lines counts as a failed fetch.
                statusString = itemlist != null ? "SUCCESS" : "Invalid Company Id";
            } else {

                Log.d("not found", "product not found 2");
                statusString = "Invalid Company Id";
            }

            return statusString;
        }

        @Override
        protected void onPostExecute(String strStatus) {
            try {
                // Only the status string set in doInBackground for a parsed list leads here;
                // anything else is shown as a network problem.
                if (strStatus == "SUCCESS") {

                    // Rebuilds the parallel arrays from itemlist and returns the row count; with
                    // an empty array in the response the count is 0, no adapter is set and the
                    // list stays blank.
                    int counter = getproductdetails();

                    if (counter > 0) {

                        Log.d("inif", " 989");
                        getproductdetails();

                        // The arrays go in the adapter's parameter order (pid, pname, pimg,
                        // status, pcode, psize, pmrp, pqty, disqty, extraDispQty), not the order
                        // in which the fields are declared.
                        cartListview.setAdapter(new ViewOrderAdapter(getApplicationContext(), pid, pname, pimg,status, pcode, psize, pmrp, pqty,disqty,extraDispQty));

                    } else {
                        Log.d("inelseif", " 980");

                    }
                    if (progressDialog.isShowing()) {
                        Log.d("ininsideif", " 089");
                        progressDialog.dismiss();
                    } else {
                        Log.d("inelseif", " 980");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Check your network connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while building the list is swallowed after closing the spinner, so
                // the screen stays up with an empty list instead of crashing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }


        }


        @Override
        protected void onPreExecute() {


            // Cancelable lets the back key close the spinner, but that does not stop the task;
            // onPostExecute still runs afterwards.
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        protected void parseJsonString(String json) {
            GetOrderId objnew;
            try {
                // The body must be a top-level JSON array; an object or any other text throws
                // JSONException here.
                JSONArray jsonArr = new JSONArray(json);

                for (int j = 0; j < jsonArr.length(); j++) {
                    JSONObject obj1 = jsonArr.getJSONObject(j);
                    objnew = new GetOrderId();

                    // optString with an empty default makes a missing key yield an empty string;
                    // for example, an element without dispatchqty gets an empty dispatch quantity.
                    objnew.setOpdid(obj1.optString("opdid", ""));
                    objnew.setProid(obj1.optString("proid", ""));
                    objnew.setProname(obj1.optString("proname", ""));
                    objnew.setCode(obj1.optString("code", ""));
                    objnew.setSize(obj1.optString("size", ""));
                    objnew.setMrp(obj1.optString("mrp", ""));
                    objnew.setQty(obj1.optString("qty", ""));
                    objnew.setImg(obj1.optString("img", ""));
                    objnew.setDispatchqty(obj1.optString("dispatchqty", ""));
                    objnew.setAddextraQty(obj1.optString("addextraqty", ""));
                    objnew.setStatus(obj1.optString("status", ""));


                    itemlist.add(objnew);
                }
            } catch (JSONException e) {
                Log.d("exec5 ", e + "executed5");
                e.printStackTrace();
                // Dropping the list also discards elements parsed before the failure, so a
                // half-valid array shows nothing.
                itemlist = null;
            }
        }

    }


    public int getproductdetails() {
        int rownumber = 0;
        // Clearing every array first means a null itemlist leaves them all null and returns 0,
        // rather than keeping the previous rows.
        opdid = null;
        pid = null;
        pname = null;
        pcode = null;
        psize = null;
        pmrp = null;
        pqty = null;
        pimg=null;
        status=null;
        disqty=null;
        extraDispQty=null;
        if (itemlist != null) {
            rownumber = itemlist.size();
            // Every array gets exactly the list's size; for three order lines each holds three
            // entries, and index 1 of each describes the second line.
            opdid = new String[rownumber];
            pid = new String[rownumber];
            pname = new String[rownumber];
            pcode = new String[rownumber];
            psize = new String[rownumber];
            pmrp = new String[rownumber];
            pqty = new String[rownumber];
            pimg = new String[rownumber];
            status = new String[rownumber];
            disqty = new String[rownumber];
            extraDispQty = new String[rownumber];


            for (int i = 0; i < itemlist.size(); i++) {
                GetOrderId obj2 = itemlist.get(i);

                opdid[i] = obj2.getOpdid();
                pid[i] = obj2.getProid();
                pname[i] = obj2.getProname();
                pcode[i] = obj2.getCode();
                psize[i] = obj2.getSize();
                pmrp[i] = obj2.getMrp();
                pqty[i] = obj2.getQty();
                pimg[i] = obj2.getImg();
                status[i] = obj2.getStatus();
                disqty[i] = obj2.getDispatchqty();
                extraDispQty[i] = obj2.getAddextraQty();

            }

        }
        return rownumber;
    }

    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra gives null, which the string concatenation below turns into the text
        // null at the end of the address.
        oid = getIntent().getStringExtra("oid");
        getSupportActionBar().setTitle("Order Details");
        cartListview = (ListView) findViewById(R.id.proListView);

        // A missing image URI shows the splash drawable, images are cached in memory and on disk,
        // and they decode as RGB_565, which uses two bytes per pixel instead of four for
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.splash)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        // Starts empty before the fetch because parseJsonString only appends.
        itemlist = new ArrayList<>();
        url = getString(R.string.vieworderlink)+oid;

        // Without a connection the fetch is skipped, and the toast below is the only feedback.
        if (isNetworkAvailable()) {
            executeAsyncTask();
        }
        if(!isNetworkAvailable()) {
            showToast("No Internet Connection");
        }

    }

    public void showToast(String message) {

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    /**
     * True when any network reported by getAllNetworkInfo is CONNECTED; a missing
     * ConnectivityManager, or a null or empty list, gives false.
     */
    public boolean isNetworkAvailable() {
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
        }
        else
        {
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            if (netInfo != null)
                for (int i = 0; i < netInfo.length; i++)
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        flag = true;

        }
        return flag;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
