/*
 * Shows a product home screen: it loads a banner slideshow and a category list from two server
 * endpoints and opens a sub-category screen when a category is tapped. When the view is created
 * with a network connection, four requests run side by side: a user check, a price-visibility
 * check, the banner/category fetch and a contact-number fetch. The user check and price check both
 * post the mobile number through one static parameter set, and their answers, together with the
 * contact number, are written to the "Rolex" shared preferences for other screens to read. The
 * banner/category task parses both answers in the background into two lists, then copies them into
 * parallel string arrays that feed the flipper and the adapter.
 */
package rolex.android.rolex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.GetBannerId;
import rolex.android.rolex.utils.GetCategoryId;
import rolex.android.rolex.utils.HelperHttp;
import rolex.android.rolex.utils.MyRecyclerViewAdapter;

/**
 * Fragment that also acts as the adapter's click listener, so taps on a category row come back to
 * onItemClick with the row position.
 */
public class Products extends Fragment implements MyRecyclerViewAdapter.ItemClickListener{
    DisplayImageOptions options;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    /**
     * Static, so every instance of this fragment shares it; checkuser and checkprice both put
     * "mono" into it, each overwriting the previous value before posting.
     */
    static RequestParams params = new RequestParams();
    private String[] bannerimg;
    /**
     * Parallel arrays filled by getproductdetails: index i of cid, cname and cimg all describe the
     * same category, in the order the server listed them.
     */
    private String[] cid=null;
    private String[] cname=null;
    private String[] cimg=null;
    ViewFlipper flipper;
    EditText searchEdit;
    RelativeLayout btnLayout;
    ImageView banimg1,banimg2,banimg3;
    TextView notfound;
    String mob,reguser,url3;
    ArrayList<GetBannerId> itemlist = new ArrayList<GetBannerId>();
    ArrayList<GetCategoryId> itemlist1= new ArrayList<GetCategoryId>();
    String url,url1;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    MyRecyclerViewAdapter recyclerViewAdapter;
    MyRecyclerViewAdapter.ItemClickListener mClickListener;
    SharedPreferences sharedPreferences;
    RequestQueue req;
    public Products() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mobile number read here is what checkuser and checkprice send as "mono"; if it was
        // never saved, an empty string is sent.
        sharedPreferences = getActivity().getSharedPreferences("Rolex", Context.MODE_PRIVATE);
        mob = sharedPreferences.getString("mobile_no", "");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        Log.d("incheckuser",mob+" ");
        // Starts the user check before reguser is read a few lines down; its callbacks are
        // delivered after onCreateView returns, by which time reguser has been set.
        checkuser();
        // Keeps the soft keyboard hidden when the screen opens, even though it has a search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View v=inflater.inflate(R.layout.fragment_products, container, false);
        sharedPreferences = getActivity().getSharedPreferences("Rolex", Context.MODE_PRIVATE);
        reguser = sharedPreferences.getString("registeruser", "");
        req = Volley.newRequestQueue(getActivity());

        notfound=(TextView)v.findViewById(R.id.products_not_found);
        notfound.setVisibility(View.GONE);
        recyclerView = (RecyclerView) v.findViewById(R.id.proRecycleview);
        recyclerView.setNestedScrollingEnabled(false);
        searchEdit=(EditText)v.findViewById(R.id.searchedit);
        btnLayout=(RelativeLayout)v.findViewById(R.id.searchBLayout);
        flipper=(ViewFlipper)v.findViewById(R.id.flipper1);
        url3 = "http://www.catalog.example/store/cate/enquiry.php";
        flipper.startFlipping();
        // Falls back to the splash image for an empty URL, caches each image in memory and on
        // disk, and decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.splash)
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The image loader is a shared singleton and must be initialised before displayImage_func
        // is used.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // New lists each time the view is created, so results from a previous view of the same
        // fragment are not appended to.
        itemlist = new ArrayList<GetBannerId>();
        itemlist1 = new ArrayList<GetCategoryId>();
        btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty search shows a hint and stays on this screen; otherwise the text is
                // passed as "search_key" and the field is cleared before leaving.
                if (searchEdit.getText().toString().length() == 0)
                    Toast.makeText(getActivity(), "Please Enter Text", Toast.LENGTH_SHORT).show();
                else {
                    Intent inte = new Intent(getActivity(),SearchActivity.class);
                    inte.putExtra("search_key",searchEdit.getText().toString());
                    searchEdit.setText("");
                    startActivity(inte);
                }
            }
        });
        url=getResources().getString(R.string.bannerlink);
        url1=getResources().getString(R.string.categorylink);
        // The network check is made again below, so with no connection no request is sent from
        // here and only the toast is shown.
        if(isNetworkAvailable()){
            checkprice();
            executeAsyncTask();
            GetContactDetials();

        }

        if (!isNetworkAvailable()) {
            showToast("No Internet Connection");

        }

        return v;
    }

    public void showToast(String toast){
        Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true as soon as any network the system reports is in the CONNECTED state; with no
     * connectivity service or no network list it returns false.
     */
    public boolean isNetworkAvailable() {
        boolean available = false;
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] arraNetworkInfos = cm.getAllNetworkInfo();
            if (arraNetworkInfos != null) {
                for (int i = 0; i < arraNetworkInfos.length; i++) {
                    if (arraNetworkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        available = true;
                    }
                }
            }
        }

        return available;

    }

    @Override
    public void onItemClick(View view, int position) {

        // The position indexes the arrays built by getproductdetails, which the adapter was built
        // from, so position 2 sends cname[2] and cid[2].
        Intent i=new Intent(getActivity(),SubCategory.class);
        i.putExtra("cname",cname[position]);
        i.putExtra("cid",cid[position]);
        startActivity(i);
    }
    /**
     * Loads the image from the URL into the view asynchronously using the shared display options;
     * the listener overrides only pass through to the default behaviour and progress updates are
     * ignored.
     */
    public void displayImage_func(ImageView my_imageview, String my_image_url) {
        imageLoader.displayImage(my_image_url,my_imageview,options,new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current,
                                         int total) {

            }
        });
    }

    /**
     * Copies each banner's image URL from itemlist into bannerimg and returns how many there are;
     * if itemlist is null it returns 0 and bannerimg stays null.
     */
    public int getbannerdetails() {
        bannerimg=null;
        ArrayList<GetBannerId> arraylist;
        int tablesize = 0;
        arraylist = itemlist;
        if (itemlist != null) {
            tablesize = arraylist.size();
            Log.d("return size is","Arraylist size is1");
            bannerimg = new String[tablesize];
            for (int i = 0; i < arraylist.size(); i++) {
                GetBannerId olderProductFields = arraylist.get(i);
                bannerimg[i]=olderProductFields.getBimg();

            }

        }
        return tablesize;
    }

    /**
     * Rebuilds the three category arrays from itemlist1 and returns the count; with itemlist1 null
     * all three stay null and 0 is returned, so callers must check the count before touching the
     * arrays.
     */
    public int getproductdetails() {
        cid=null;
        cname=null;
        cimg=null;
        ArrayList<GetCategoryId> arraylist;
        int tablesize = 0;
        arraylist = itemlist1;
        if (itemlist1 != null) {
            tablesize = arraylist.size();
            cid = new String[tablesize];
            cname = new String[tablesize];
            cimg = new String[tablesize];
            for (int i = 0; i < arraylist.size(); i++) {
                GetCategoryId olderProductFields = arraylist.get(i);
                cid[i]=olderProductFields.getCid();
                cname[i]=olderProductFields.getCatname();
                cimg[i]=olderProductFields.getCimg();
            }

        }
        return tablesize;
    }

    /**
     * Fetches banners and categories on a background thread, parses both into the fragment's
     * lists, and then fills the flipper and the list on the main thread. A progress dialog of its
     * own is shown from onPreExecute until the result is handled.
     */
    private class GetDeptAsynctask extends AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * A separate dialog from the fragment's progressDialog field; only this one is shown and
         * dismissed by the task.
         */
        private final android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(getActivity());
        @Override
        protected String doInBackground(Hashtable<String, String>[] params) {
            // The same empty table built in executeAsyncTask is sent with both requests.
            Hashtable<String, String> param = params[0];
            String result_string ;
            // The two requests run one after the other on this thread, banners first, so the task
            // takes the time of both.
            String getData = HelperHttp.getJSONResponseFromURL(url, param);
            String getData1 = HelperHttp.getJSONResponseFromURL(url1,param);

            // Both answers are needed; categories that can't be read (itemlist1 left null) fail
            // the fetch, while unreadable banners only leave the flipper empty.
            if (getData != null && getData1 != null) {
                parseJsonString(getData);
                parseJsonString1(getData1);
                result_string = itemlist1 != null ? "SUCCESS" : "Invalid";
            } else {
                Log.d("not found", "Product Not Found 2");
                result_string = "Invalid";
            }
            return result_string;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // "SUCCESS" comes only when both answers arrived and the category answer parsed;
                // any other result shows the network-connection toast.
                if (result == "SUCCESS") {
                    // Both counts are taken first so each part is drawn only when it has data; a
                    // server that returns "[]" for categories still counts as success but leads to
                    // the not-found text.
                    int bsize = getbannerdetails();
                    int psize = getproductdetails();
                    if (bsize > 0){
                        Log.d("inif0"," 06");
                        // Runs again over the same itemlist, so bannerimg holds the same URLs as
                        // after the call above.
                        getbannerdetails();
                        // Each banner gets its own ImageView added to the flipper, and the image
                        // is loaded into it after it is attached.
                        for(int i=0;i<bannerimg.length;i++){
                            ImageView iv = new ImageView(getActivity());
                            flipper.addView(iv);
                            displayImage_func(iv,bannerimg[i]);
                            flipper.startFlipping();
                        }
                    }
                    if (psize > 0) {
                        getproductdetails();
                        // The adapter is given the names, images and ids in matching order, which
                        // is what lets onItemClick index cname and cid by position.
                        recyclerViewAdapter = new MyRecyclerViewAdapter(getActivity(), cname,cimg,cid);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(recyclerViewAdapter);
                        // Registers this fragment so row taps reach onItemClick.
                        recyclerViewAdapter.setClickListener(Products.this);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();

                        }
                    } else {
                        Log.d("inelse"," 097");
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Category Found");
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();

                        }
                    }
                } else

                {
                    progressDialog.dismiss();
                    // The dialog's context is the activity it was created with, so the toast can
                    // still be shown here.
                    Toast.makeText(progressDialog.getContext(), "Check your network connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while drawing the results ends in the same not-found text and the
                // dialog being dismissed.
                Log.d("incatch",e+" 065");
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("Sorry, No Category Found");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }
            }
        }
        @Override
        protected void onPreExecute() {
            // The task's dialog can be cancelled with the back button, unlike the one configured
            // in onCreateView.
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        /**
         * Expects a JSON array of objects; each gives a banner with "bid" and an image URL built
         * by appending "bimg" to the imagepath string resource, and a missing key becomes "". On a
         * parse error, banners already added stay in itemlist and no error reaches the caller.
         */
        protected void parseJsonString(String response) {
            try {
                JSONArray jObj = new JSONArray(response);
                for (int i = 0; i < jObj.length(); i++) {
                    JSONObject userfulljsonobject = jObj.getJSONObject(i);

                    GetBannerId productpojo = new GetBannerId();
                    productpojo.setBid(userfulljsonobject.optString("bid",""));
                    productpojo.setBimg(getResources().getString(R.string.imagepath)+userfulljsonobject.optString("bimg",""));
                    itemlist.add(productpojo);
                }

            } catch (JSONException e) {
                Log.d("exec5 ", "executed5");
                e.printStackTrace();
            }

        }

        /**
         * Same format as the banner parser, reading "cid", "catname" and "cimg". A parse error
         * sets itemlist1 to null, which turns the task's result into "Invalid".
         */
        protected void parseJsonString1(String response) {
            try {
                Log.d("inparse"," 088");
                JSONArray jObj = new JSONArray(response);
                for (int i = 0; i < jObj.length(); i++) {
                    Log.d("infor"," 0898");
                    JSONObject userfulljsonobject = jObj.getJSONObject(i);
                    GetCategoryId productpojo = new GetCategoryId();
                    productpojo.setCid(userfulljsonobject.optString("cid",""));
                    productpojo.setCatname(userfulljsonobject.optString("catname",""));
                    productpojo.setCimg(getResources().getString(R.string.imagepath)+userfulljsonobject.optString("cimg",""));
                    itemlist1.add(productpojo);
                }

            } catch (JSONException e) {
                Log.d("exec5 ", "executed5");
                e.printStackTrace();
                itemlist1 = null;
            }

        }
    }
    /**
     * Each call starts a new task, and the results are added to the existing lists.
     */
    private void executeAsyncTask() {
        Hashtable<String, String> h = new Hashtable<String, String>();
        new GetDeptAsynctask().execute(h);
    }

    /**
     * Posts the stored mobile number to the check-user endpoint; a successful answer is handed to
     * parseJsonString2, and a failure other than 404 or 500 can open CheckUserActivity.
     */
    public void checkuser() {
        Log.d("dk"," ");
        if (isNetworkAvailable()) {
            params.put("mono", mob);
            Log.d(" in  network", " " + mob);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(getString(R.string.checkuserlink), params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    Log.d("filterresponse", response);
                    // A screen that was left before the answer came has no activity to act on.
                    if (isAdded()) {
                        parseJsonString2(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable arg1, String arg2) {

                    if (statusCode == 404) {
                        Log.d("404"," ");
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Log.d(" 500"," ");
                    }
                    // When Http response code other than 404, 500
                    else {
                        Log.d("other",statusCode+" ");
                        // CheckUserActivity opens here only while attached and when reguser is
                        // exactly "2", ignoring case; any other value, including an empty string,
                        // leaves the user on this screen.
                        if(isAdded() && !reguser.equalsIgnoreCase("1") && reguser.equalsIgnoreCase("2")){
                            Intent inm=new Intent(getActivity(),CheckUserActivity.class);
                            startActivity(inm);
                        }
                    }
                }
            });
        }else{
            Toast.makeText(getActivity(),"Check your network connection than try again ", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Acts on the "success" code in the answer. Code 1 stores the user id and address fields and
     * marks registeruser "1". Code 2 marks registeruser "2" and opens CheckUserActivity, passing
     * data "1" if reguser was "1" before and "2" otherwise. A missing or other code, which optInt
     * reads as 0, changes nothing.
     */
    public void parseJsonString2(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // optInt gives 0 when "success" is missing or not a number, so neither branch runs.
            int checkpoint=obj.optInt("success");
            obj.optString("message");
            String uid=obj.optString("rid");
            String add=obj.optString("Address");
            String area=obj.optString("Area");
            String city=obj.optString("City");
            String pincode=obj.optString("Pincode");


            if(checkpoint==1){
                Log.d("Success"," 01");
                sharedPreferences = getActivity().getSharedPreferences("Rolex", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("user_id", uid);
                editor.putString("address", add);
                editor.putString("area", area);
                editor.putString("city", city);
                editor.putString("pincode", pincode);
                editor.putString("registeruser","1");
                // commit() writes synchronously, so the values are saved before this method
                // returns.
                editor.commit();

            }
            else if(checkpoint==2){
                Log.d("InSuccess2",checkpoint+" ");
                // reguser is the value read in onCreateView, not the "2" written just below, so
                // the extra passed shows the state from before this answer.
                if(reguser.equalsIgnoreCase("1")){
                    Log.d("InSuccess2",reguser+" 1");
                    sharedPreferences = getActivity().getSharedPreferences("Rolex", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("registeruser","2");
                    editor.commit();
                    Intent inm = new Intent(getActivity(),CheckUserActivity.class);
                    inm.putExtra("data","1");
                    startActivity(inm);
                }
                else{
                    Log.d("InSuccess2",reguser+" 2");
                    sharedPreferences = getActivity().getSharedPreferences("Rolex", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("registeruser","2");
                    editor.commit();
                    Intent inm = new Intent(getActivity(),CheckUserActivity.class);
                    inm.putExtra("data","2");
                    startActivity(inm);
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();

        }
    }
    /**
     * Re-checks the price flag on each resume; on first creation this makes a second request right
     * after the one sent from onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkprice();
    }


    /**
     * Posts the mobile number to the check-price endpoint and saves the answer's "pricehideshow"
     * value; failures are ignored, so the last saved value stays.
     */
    public void checkprice() {

        if (isNetworkAvailable()) {
            Log.d("name in register",mob+" ");
            params.put("mono", mob);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(getString(R.string.checkpricelink), params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    Log.d("filterresponse3", response);
                    parseJsonString3(response);
                }

                @Override
                public void onFailure(int statusCode, Throwable arg1, String arg2) {

                }
            });
        }else{
            Toast.makeText(getActivity(),"Check your network connection than try again ", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Uses the sharedPreferences field set in onCreateView, so this must not run before the view
     * is created. A missing "pricehideshow" key is saved as an empty string.
     */
    public void parseJsonString3(String response) {

        try {
            JSONObject obj = new JSONObject(response);
            String pricecheck = obj.optString("pricehideshow");
            Log.d("pricecheck", "Send Successfully " + pricecheck);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pricecheckbackend", pricecheck);
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the contact endpoint with Volley, whose callbacks run on the main thread, and saves
     * "contactno" as "admin_mobile_no"; an unparseable answer or a request error leaves the saved
     * value unchanged.
     */
    public void GetContactDetials(){

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url3, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jobj = new JSONObject(response);
                    Log.d("Data", response + " ");
                    String adminmono = jobj.optString("contactno");

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("admin_mobile_no", adminmono);
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }
        );
        // Depends on req, which onCreateView creates before this method is called.
        req.add(stringRequest);

    }
}
