/*
 * Shows the subcategories of one category in a grid and opens ProductDetails for the one tapped.
 * onCreate reads the category id and name from the launching intent and builds the request URL
 * from them. When any network is connected it runs GetDeptAyncTask, which fetches and parses the
 * JSON array on a worker thread, filling itemlist. On the UI thread it then copies that list into
 * parallel arrays that back both the grid adapter and the click handler. Separately, checkprice
 * posts the stored mobile number and saves the returned price-visibility value to the "Rolex"
 * preferences. The action bar offers back, a confirmed phone call to the stored admin number, and
 * the cart.
 */
package rolex.android.rolex;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.GetSubCategoryId;
import rolex.android.rolex.utils.HelperHttp;
import rolex.android.rolex.utils.SubCategoryAdapter;

public class SubCategory extends AppCompatActivity{

    /**
     * Parallel arrays rebuilt by getproductdetails from itemlist; index n of each holds the fields
     * of the same subcategory, so grid position n maps to entry n in all five.
     */
    private String[] subcatid = null;
    private String[] catid = null;
    private String[] subcname = null;
    private String[] subcimg = null;
    private String[] subcatdesc = null;
    GridView gridView;

    /**
     * Filled by parseJsonString on the worker thread and read by getproductdetails in
     * onPostExecute, which AsyncTask runs only after doInBackground returns; onCreate replaces it
     * with a fresh list before the task starts.
     */
    ArrayList<GetSubCategoryId> itemlist = new ArrayList<GetSubCategoryId>();
    /**
     * check, pos and pid are never reassigned in this class, so every item click passes their
     * initial values to ProductDetails.
     */
    String url,check="",pos="",pid="";
    TextView notfound;
    DisplayImageOptions options;
    String cid, cname;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Static, so one RequestParams object is shared by every instance of this activity; checkprice
     * overwrites its "mono" entry before each post.
     */
    static  RequestParams params= new RequestParams();
    String mob;
    SharedPreferences sharedPreferences;

    /**
     * Passes an empty table, so the request carries no extra parameters; doInBackground reads only
     * this first argument.
     */
    private void executeAsyncTask() {
        Hashtable<String, String> localHashtable = new Hashtable<String, String>();
        new GetDeptAyncTask().execute(localHashtable);
    }


    /**
     * Copies itemlist into the five parallel arrays and returns their length, which onPostExecute
     * uses to choose between the grid and the not-found text. With three parsed subcategories it
     * returns 3 and each array holds three entries in list order; with an empty list it returns 0
     * and leaves zero-length arrays.
     */
    public int getproductdetails() {
        this.subcatid = null;
        this.catid = null;
        this.subcname = null;
        this.subcimg = null;
        this.subcatdesc = null;
        int i = 0;
        if (this.itemlist != null) {
            i = this.itemlist.size();
            this.subcatid = new String[i];
            this.catid = new String[i];
            this.subcname = new String[i];
            this.subcimg = new String[i];
            this.subcatdesc = new String[i];
            int j = 0;
            while (j < this.itemlist.size()) {
                GetSubCategoryId localProductpojo = this.itemlist.get(j);
                this.subcatid[j] = localProductpojo.getSbcatid();
                this.catid[j] = localProductpojo.getCatid();
                this.subcname[j] = localProductpojo.getSubcatename();
                this.subcimg[j] = localProductpojo.getSubcateimg();
                this.subcatdesc[j] =localProductpojo.getSubcatdesc();
                j+=1;
            }
        }
        return i;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences and the mobile number must be loaded before checkprice, which posts that
        // number and later writes its reply into these same preferences.
        getApplicationContext();
        sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
        mob=sharedPreferences.getString("mobile_no","");
        checkprice();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The category id is appended to the subcategory link to form the request URL; the name
        // becomes the action bar title.
        cid = getIntent().getStringExtra("cid");
        cname= getIntent().getStringExtra("cname");
        getSupportActionBar().setTitle(cname);
        gridView=(GridView)findViewById(R.id.subcatListView);
        notfound=(TextView) findViewById(R.id.products_not_found);
        notfound.setVisibility(View.GONE);

        // A missing image URI shows the splash drawable, and RGB_565 stores two bytes per pixel
        // instead of four by dropping alpha.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.splash)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565) //do not use alpha
                .build();

        // ImageLoader.getInstance returns one shared instance, configured here with the library's
        // default settings.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getApplicationContext());
        imageLoader.init(config);
        itemlist = new ArrayList<GetSubCategoryId>();
        url = getString(R.string.subcategorylink)+cid;
        // Without a connection no request is made and only a toast appears; the grid stays empty
        // and the not-found text stays hidden.
        if (isNetworkAvailable()) {
            executeAsyncTask();
        }
        if (!(isNetworkAvailable())) {
            showToast("No Internet Connection");

        }
    }

    public void showToast(String paramString) {
        Toast.makeText(getApplicationContext(), paramString, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true when any of the device's networks reports CONNECTED; the loop keeps scanning
     * after a match but the result cannot change. Returns false when the service or its list is
     * missing.
     */
    public boolean isNetworkAvailable() {
        boolean available = false;
        ConnectivityManager localConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (localConnectivityManager != null) {
            android.net.NetworkInfo[] arraNetworkInfos = localConnectivityManager.getAllNetworkInfo();
            if (arraNetworkInfos != null)
                for (int i = 0; ; i++) {
                    if (i >= arraNetworkInfos.length)
                        break;
                    if (arraNetworkInfos[i].getState() == NetworkInfo.State.CONNECTED)
                        available = true;
                }
        }
        return available;
    }

    /**
     * Posts the stored mobile number under "mono" to the price-check link; the reply is handled
     * later by parseJsonString3, and a failed request does nothing, leaving any earlier stored
     * value in place.
     */
    public void checkprice(){
        if(isNetworkAvailable()) {
            Log.d("name in register", mob + " ");
            params.put("mono", mob);
            AsyncHttpClient client = new AsyncHttpClient();

            client.post(getString(R.string.checkpricelink), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.d("filterresponse3", response);
                    parseJsonString3(response);
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {

                }
            });
        }
        else{
            Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Reads "pricehideshow" from the reply object and stores it as "pricecheckbackend"; optString
     * yields an empty string when the key is absent, and that is stored instead. A reply that is
     * not a JSON object only prints the exception and stores nothing.
     */
    public void parseJsonString3(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String pricecheck=jsonObject.optString("pricehideshow");

            Log.d("pricecheck", "Send Successfully " + pricecheck);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pricecheckbackend",pricecheck);
            editor.commit();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;        }
    /**
     * Dials the number saved under "admin_mobile_no" with ACTION_CALL, which places the call
     * directly and requires the CALL_PHONE permission.
     */
    public void call() {
        String number = sharedPreferences.getString("admin_mobile_no", "");
        String uri = "tel:" + number;
        Log.d("number",number);
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse(uri));
        startActivity(callIntent);
    }
    /**
     * Wraps call so that any exception, such as a denied permission or no app to handle the
     * intent, shows a toast instead of crashing the activity.
     */
    public void trycall() {
        try {
            call();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Your call has failed...",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation first: Yes places the call through trycall, No cancels the dialog.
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




    /**
     * Home closes this screen, call opens the confirmation dialog and tempo opens the cart, each
     * reporting the item as handled; any other item goes to the superclass, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.call:
                alertdialoguecall();
                break;
            case R.id.tempo:
            {
                Intent homeIntent = new Intent(SubCategory.this, CartActivity.class);
                startActivity(homeIntent);
                break;
            }
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * onPreExecute shows a cancelable spinner, doInBackground downloads and parses on a worker
     * thread, and onPostExecute fills the grid or shows the not-found text on the UI thread.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * Built with the activity as context when the task is constructed, so each run has its own
         * dialog.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(SubCategory.this);

        /**
         * Parsing happens here, off the UI thread, so itemlist is complete before onPostExecute; a
         * null response becomes the failure message instead.
         */
        @Override
        protected String doInBackground(Hashtable<String, String>[] hashtables) {
            String str = "";
            Hashtable<String, String> localHashtable = hashtables[0];
            String jsonres = HelperHttp
                    .getJSONResponseFromURL(url, localHashtable);
            if (jsonres != null) {
                str = "SUCCESS";
                parseJsonString(jsonres);
            } else {
                Log.d("not found", "product not found 2");
                str = "Invalid Company Id";
            }
            return str;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                // The identity comparison holds because doInBackground returns this same literal,
                // which Java interns; any other status, including the failure message, takes the
                // else branch.
                if (res == "SUCCESS") {
                    int i = getproductdetails();
                    if (i > 0) {
                        Log.d("inif", " 989");
                        getproductdetails();
                        // The adapter gets names and image paths; a grid position then indexes the
                        // same row of subcatid and subcname in the click handler below.
                        gridView.setAdapter(new SubCategoryAdapter(getApplicationContext(),  subcname, subcimg));
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                                    long id) {
                                String subcaimgpath = subcimg[position];
                                // Only entries with a non-null, non-empty image path open
                                // ProductDetails; taps on other entries do nothing.
                                if (subcaimgpath!=null && !subcaimgpath.equalsIgnoreCase("")){
                                    Intent intent = new Intent(getApplicationContext(), ProductDetails.class);
                                    // CLEAR_TOP closes any activities above an existing
                                    // ProductDetails in the back stack instead of stacking a new
                                    // one on top.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("sid", subcatid[position]);
                                    intent.putExtra("sname", subcname[position]);
                                    intent.putExtra("flag",check);
                                    intent.putExtra("pos", pos);
                                    intent.putExtra("pid",pid);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        Log.d("inelseif", " 980");
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Sub Category Found");
                    }

                    // A dialog closed with back leaves the not-found text to an empty list.
                    if (progressDialog.isShowing()) {
                        Log.d("ininsideif", " 089");
                        progressDialog.dismiss();
                    }else if (i == 0) {
                        Log.d("inelseif", " 980");
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Sub Category Found");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }	                    }
                } else {
                     // A null download lands here: the spinner closes and a network toast shows,
                     // with the grid left unchanged.
                     progressDialog.dismiss();
                     Toast.makeText(getApplicationContext(), "Check your network connection",
                     Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                // Any exception thrown while building the grid is shown as an empty result, and
                // the spinner is closed.
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("Sorry, No Sub Category Found");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

        /**
         * Cancelable, so back hides the spinner while the download keeps running; the isShowing
         * checks in onPostExecute account for that.
         */
        protected void onPreExecute() {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        /**
         * Expects a top-level JSON array of objects; each field defaults to an empty string when
         * absent, and the image name is prefixed with the imagepath string resource. A malformed
         * element ends the loop with the earlier entries kept, and a reply that is not an array
         * adds none, so onPostExecute shows the not-found text.
         */
        protected void parseJsonString(String jsonstring)
        {
            try {
                JSONArray localJSONArray = new JSONArray(jsonstring);
                for(int i=0;i<localJSONArray.length();i++) {

                    JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                    GetSubCategoryId localProductpojo = new GetSubCategoryId();
                    localProductpojo.setSbcatid(localJSONObject2.optString("sbcatid", ""));
                    localProductpojo.setCatid(localJSONObject2.optString("catid", ""));
                    localProductpojo.setSubcatename(localJSONObject2.optString("subcatename", ""));
                    localProductpojo.setSubcatdesc(localJSONObject2.optString("subcatdesc", ""));
                    localProductpojo
                            .setSubcateimg(getResources().getString(
                                    R.string.imagepath)
                                    + localJSONObject2.optString("subcateimg",
                                    ""));

                    itemlist.add(localProductpojo);
                }

            }
            catch (JSONException localJSONException)
            {
                Log.d("exec5 ", localJSONException + "executed5");
                localJSONException.printStackTrace();
            }
        }
    }
}
