/*
 * Shows product search results for a key passed in the starting intent, and lets the user save
 * chosen sizes and quantities to a local cart or toggle products in a wishlist. onCreate builds
 * the request address and, when a network is connected, starts GetDeptAyncTask. Its background
 * step fetches a JSON array and fills itemlist plus four lists per product (codes, sizes, MRPs,
 * quantities); their outer index is the product's position and their inner index is the size
 * position. On the main thread the task copies itemlist into parallel arrays through
 * getproductdetails and calls setSizes, whose adapter builds each row with its own per-size copies
 * and wires its buttons, checkbox and quantity watchers. A row's quantities are entered either per
 * size or as one combined value for every size, with the checkbox choosing the mode, and saving
 * checks them against the product's minimum quantity before writing through DatabaseHandler.
 */
package rolex.android.rolex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.TextWatchers;
import rolex.android.rolex.utils.DatabaseHandler;
import rolex.android.rolex.utils.GetProductCodes;
import rolex.android.rolex.utils.GetProductId;
import rolex.android.rolex.utils.GetSizePack;
import rolex.android.rolex.utils.HelperHttp;
import rolex.android.rolex.utils.ProductsAdapter;
import rolex.android.rolex.utils.SizeListViewAdapter;

public class SearchActivity extends AppCompatActivity {
    /**
     * Image display settings built in onCreate: the splash drawable for an empty address, memory
     * and disc caching, and RGB_565 bitmaps, which use two bytes per pixel and no alpha.
     */
    DisplayImageOptions options;

    /**
     * Hidden in onCreate and shown with the "no products" text when the parsed result is empty or
     * building the list throws.
     */
    TextView notfound;
    /**
     * Parallel arrays indexed by product position in the list, rebuilt by getproductdetails from
     * itemlist. They have one entry per parsed product, and every row, listener and saved record
     * reads them through its captured position.
     */
    private String[] id = null;
    private String[] cid = null;
    private String[] scatid = null;
    private String[] proname = null;
    private String[] procode = null;

    private String[] proimage = null;
    private String[] desc = null;
    private String[] moq1 = null;
    // per product: set when the combined quantity was applied, so per-size entries get reset on the next edit
    private boolean[] chkChanged = null;

    /**
     * Products parsed from the response, in response order. onCreate replaces it with an empty
     * list before the task starts, and parseJsonString appends to it, so its positions line up
     * with the outer index of the four lists below.
     */
    ArrayList<GetProductId> itemlist = new ArrayList<GetProductId>();
    /**
     * Outer index is the product position, inner index the size position. parseJsonString adds one
     * entry to each of the four inner lists per size, so for any product they all have the same
     * length. Example: a product with sizes S and M gets two codes, two sizes, two MRPs and two
     * quantities.
     */
    ArrayList<ArrayList<String>> multicodelist = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> multisizelist = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> multimrplist = new ArrayList<ArrayList<String>>();
    /**
     * Quantities start as "" per size and are overwritten with cart quantities when a row is bound
     * or its tempo panel is opened.
     */
    ArrayList<ArrayList<String>> multiqtylist = new ArrayList<ArrayList<String>>();

    /**
     * doInBackground reads params[0], so exactly one table has to be passed; it is empty here, so
     * the request goes out with no extra parameters.
     */
    private void executeAsyncTask() {
        Hashtable params = new Hashtable();
        new GetDeptAyncTask().execute(params);
    }

    /**
     * Runs the search request off the main thread. onPreExecute shows a spinner, doInBackground
     * fetches and parses, and onPostExecute, back on the main thread, builds the arrays and the
     * list or shows a message.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {

        /**
         * Created with the activity as context when the task object is built. It is cancelable, so
         * back can close it before the answer arrives, which is the case handled after the first
         * dismiss in onPostExecute.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(SearchActivity.this);

        @Override
        protected String doInBackground(Hashtable<String, String>... params) {
            // Only a null response changes this result. A JSON error is caught inside
            // parseJsonString, so a partly parsed response still counts as success and shows the
            // products read before the error.
            String finalResult = "SUCCESS";
            Hashtable<String, String> httpParams = params[0];
            // Reads the url field set in onCreate before the task is started.
            String jsonString = HelperHttp.getJSONResponseFromURL(url, httpParams);

            if (jsonString != null) {
                Log.d("instr", " 098");

                // Writes the activity's lists on the background thread; onPostExecute reads them
                // only after doInBackground has returned.
                parseJsonString(jsonString);

            } else {
                Log.d("not found", "product not found 2");

                // Any value other than "SUCCESS" leads onPostExecute to the network toast after
                // its try block.
                finalResult = "Invalid Company Id";

            }

            return finalResult;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Only the success result builds the list; the null-response result skips this
                // block and ends in the network toast below.
                if (result == "SUCCESS") {

                    // Rebuilds the arrays from itemlist and returns the product count. The second
                    // call just below rebuilds them with the same content and again sets every
                    // chkChanged entry to false.
                    int count = getproductdetails();
                    Log.d("COunt", count + " 06");
                    if (count > 0) {
                        Log.d("inif", " 989");
                        getproductdetails();
                        // Must run after the arrays exist, because the adapter is created with
                        // proname, procode and proimage and its rows index id, moq1 and the other
                        // arrays.
                        setSizes();

                    } else {
                        Log.d("inmainelseif", " 980");

                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Products Found");
                    }

                    // With the dialog still open the not-found text has already been handled
                    // above, so dismissing and returning is all that is left.
                    if (progressDialog.isShowing()) {
                        Log.d("ininsideif", " 089");
                        progressDialog.dismiss();
                        return;
                    }

                    // The dialog was closed with back before the answer came: the not-found text
                    // is for an empty result alone.
                    Log.d("inelseif", " 980");
                    if (count == 0) {
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Products Found");
                    }

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
            } catch (Exception ex) {
                // Any exception while building the arrays or binding the list shows the not-found
                // message in place of the list.
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("Sorry, No Products Found");
                Log.d("incatch", ex.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }
            // Reached only when the result is not success, that is, when the response was null.
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Check your network connection", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner is visible for the
            // whole request.
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }


        /**
         * Parses the search response into products and their per-size code, size, MRP and quantity lists.
         *
         * @param jsonData
         */
        protected void parseJsonString(String jsonData) {
            try {
                // The four lists are replaced here, but itemlist is only appended to; it is
                // emptied in onCreate before the one task runs, which keeps the two in step.
                multicodelist = new ArrayList<ArrayList<String>>();
                multisizelist = new ArrayList<ArrayList<String>>();
                multimrplist = new ArrayList<ArrayList<String>>();
                multiqtylist = new ArrayList<ArrayList<String>>();
                // The response must be a JSON array of product objects; anything else throws
                // JSONException, caught below, and leaves every list empty.
                JSONArray jsonarray = new JSONArray(jsonData);


                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    GetProductId productId = new GetProductId();
                    // optString with a "" default turns a missing field into an empty string, so
                    // later length checks and equals calls on these values meet no null.
                    productId.setId(jsonobject.optString("id", ""));
                    productId.setC_id(jsonobject.optString("c_id", ""));
                    productId.setSubcat_id(jsonobject.optString("subcat_id", ""));
                    productId.setProname(jsonobject.optString("proname", ""));
                    // The image address is the configured prefix from resources followed by
                    // proimg; a missing proimg leaves just the prefix.
                    productId.setProimg(getResources().getString(R.string.imagepath) + jsonobject.optString("proimg", ""));
                    productId.setProcode(jsonobject.optString("procode", ""));
                    productId.setDsc(jsonobject.optString("dsc", ""));
                    productId.setSubcatdesc(jsonobject.optString("subcatdesc", ""));
                    productId.setMoq1(jsonobject.optString("moq1", ""));
                    // optString returns the text form of the "size" value, which is parsed again
                    // as an array. A missing or non-array value throws here, which ends the loop:
                    // products before this one stay, and this one and all later ones are dropped.
                    String jsoncode = jsonobject.optString("size", "");
                    JSONArray json1Array = new JSONArray(jsoncode);

                    ArrayList<String> codelist = new ArrayList<String>();
                    ArrayList<String> sizelist = new ArrayList<String>();
                    ArrayList<String> mrplist = new ArrayList<String>();
                    ArrayList<String> qtyList = new ArrayList<String>();

                    // Each size object adds its code, size and MRP in step. On Android, optString
                    // without a default gives "" for a missing key, so the three lists stay the
                    // same length.
                    for (int j = 0; j < json1Array.length(); j++) {
                        JSONObject jsonobject1 = json1Array.getJSONObject(j);
                        codelist.add(jsonobject1.optString("code"));
                        sizelist.add(jsonobject1.optString("size"));
                        mrplist.add(jsonobject1.optString("mrp"));

                        // Quantities start empty; the row binding fills them from the cart.
                        qtyList.add("");
                    }
                    // The lists and itemlist are appended only after the whole product parsed, so
                    // a throw earlier in this iteration leaves their positions aligned.
                    multicodelist.add(codelist);
                    multisizelist.add(sizelist);
                    multimrplist.add(mrplist);
                    multiqtylist.add(qtyList);
                    itemlist.add(productId);


                }

            } catch (JSONException e) {
                // Parsing stops at the first error; products already added stay, and
                // doInBackground still reports success.
                Log.d("exec5 ", e + "executed5");
                e.printStackTrace();
            }


        }

    }

    /**
     * The app's private preference file, opened in onCreate; it supplies the price display
     * switches and is written when an image is opened full screen.
     */
    SharedPreferences sharedPreferences;

    ListView listView;
    /**
     * Taken from the "search_key" extra and used both in the title and, encoded, in the request
     * address.
     */
    String search_Key;

    /**
     * Latest total computed by the combined-quantity watchers and the watchers of the size lists
     * built after a checkbox change, kept as the text of a double.
     */
    String totalValueString;
    String url;
    /**
     * Read once in onCreate from the keys "switch" and "pricecheckbackend", "" when unset. The
     * size rows show the MRP when check is "0", or when check is "" and checkPrice is "1"; any
     * other combination hides it. Example: check "" and checkPrice "0" hides the MRP column.
     */
    String check, checkPrice;

    /**
     * Shared loader instance; onCreate initialises it before any row calls displayImage.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * Copies each product's fields from itemlist into the parallel arrays and returns how many
     * products there are. Every array is nulled first, then sized to itemlist, and chkChanged
     * starts false for each product. Example: three parsed products give arrays of length 3 with
     * the second product at index 1, and the method returns 3.
     */
    public int getproductdetails() {
        int len = 0;
        id = null;
        cid = null;
        scatid = null;
        proname = null;
        procode = null;
        proimage = null;
        desc = null;
        moq1 = null;
        chkChanged = null;
        // With a null itemlist the count stays 0 and the arrays stay null; onPostExecute then
        // shows the not-found text and never binds the adapter that would index them.
        if (itemlist != null) {
            len = itemlist.size();

            id = new String[len];
            cid = new String[len];
            scatid = new String[len];
            proname = new String[len];
            procode = new String[len];
            proimage = new String[len];
            desc = new String[len];
            moq1 = new String[len];
            chkChanged = new boolean[len];

            for (int i = 0; i < itemlist.size(); i++) {
                GetProductId product = itemlist.get(i);

                id[i] = product.getId();
                cid[i] = product.getC_id();
                scatid[i] = product.getSubcat_id();

                proname[i] = product.getProname();
                procode[i] = product.getProcode();
                proimage[i] = product.getProimg();
                desc[i] = product.getDsc();
                moq1[i] = product.getMoq1();
                chkChanged[i] = false;

            }
        }
        return len;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Up navigation is handled in onOptionsItemSelected, which finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        search_Key = getIntent().getStringExtra("search_key");
        // The title shows the key as typed, in quotes.
        getSupportActionBar().setTitle("Search Results for: \"" + search_Key + "\"");
        listView = (ListView) findViewById(R.id.proListView);
        notfound = (TextView) findViewById(R.id.products_not_found);
        notfound.setVisibility(View.GONE);
        getBaseContext();
        sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
        // These switches are read once here, so a later change to them is not seen by this screen
        // until it is created again.
        check = sharedPreferences.getString("switch", "");
        checkPrice = sharedPreferences.getString("pricecheckbackend", "");

        // showImageForEmptyUri covers products whose image address is empty.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.splash).
                cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();


        // Initialisation must precede the first displayImage call made by the rows.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // Emptied before the task starts, because parseJsonString only appends to it.
        itemlist = new ArrayList<GetProductId>();
        // The search key is appended to the configured link, encoded.
        url = getString(R.string.searchlink) + Uri.encode(search_Key);
        // Without a connection the task never starts and only the toast shows; the not-found text
        // stays hidden because it was set to GONE above.
        if (isNetworkAvailable()) {
            Log.d("inResume", " ");
            executeAsyncTask();

        }
        if (!isNetworkAvailable()) {
            showToast("No Internet Connection");
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true when any network reported by getAllNetworkInfo is CONNECTED. The loop has no
     * break, so the result is an OR over all entries; a null manager or a null array gives false.
     */
    public boolean isNetworkAvailable() {
        boolean netConnected = false;
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netinfo = cm.getAllNetworkInfo();

            if (netinfo != null) {
                for (int i = 0; i < netinfo.length; i++) {
                    if (netinfo[i].getState() == NetworkInfo.State.CONNECTED)
                        netConnected = true;
                }
            }
        }

        return netConnected;
    }

    /**
     * Binds an adapter whose getView builds each product row from scratch and wires all its
     * controls, then stretches the list to the full height of its rows. The captured position
     * indexes the arrays, the four shared lists and chkChanged alike.
     */
    public void setSizes() {

        listView.setAdapter(new ProductsAdapter(getApplicationContext(), proname, procode, proimage) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) SearchActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                // A new row is inflated on each call and convertView is ignored, so every bind
                // creates fresh listeners and fresh per-size lists. Per-size quantities typed into
                // a row live in its qtList only, so a new bind starts again from multiqtylist.
                View row = inflater.inflate(R.layout.produts_list_item, parent, false);
                final TextView proTextView = (TextView) row.findViewById(R.id.pname);
                final TextView codeTextView = (TextView) row.findViewById(R.id.codeText);
                final TextView totalval = (TextView) row.findViewById(R.id.total);
                final ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.progressBarCategory);
                final ImageView imageview = (ImageView) row.findViewById(R.id.pimg);
                final ImageView wishImageView = (ImageView) row.findViewById(R.id.heart);
                final WebView webView = (WebView) row.findViewById(R.id.webView);
                final TextView addDescTextView = (TextView) row.findViewById(R.id.detail);
                final RelativeLayout addTempo = (RelativeLayout) row.findViewById(R.id.addtempo);
                final RelativeLayout details = (RelativeLayout) row.findViewById(R.id.detailLayout);
                final RelativeLayout tempo = (RelativeLayout) row.findViewById(R.id.tempoLayout);
                final RelativeLayout addtempocart = (RelativeLayout) row.findViewById(R.id.addLayout);
                final RelativeLayout layout = (RelativeLayout) row.findViewById(R.id.mainLayout);
                final CheckBox checkBox = (CheckBox) row.findViewById(R.id.allone);
                final EditText allqty = (EditText) row.findViewById(R.id.allEdit);
                final TextView qtyblock = (TextView) row.findViewById(R.id.quantity);
                final ListView sListView = (ListView) row.findViewById(R.id.sListView);


                // Sized to the product count, but only this row's index is used. It holds "no" at
                // first, "yes" while the combined quantity is on and "" after unchecking, and is
                // stored into the record saved to the wishlist or cart.
                final String cboxString[] = new String[id.length];
                cboxString[position] = "no";

                // Per-size copies for this row, filled below in size order, so index i in clist,
                // slist, mlist and qtList refers to the same size; they are saved together in a
                // GetSizePack.
                final ArrayList<String> clist = new ArrayList<String>();
                final ArrayList<String> slist = new ArrayList<String>();
                final ArrayList<String> mlist = new ArrayList<String>();

                final ArrayList<String> qtList = new ArrayList<String>();
                ImageView cancel = (ImageView) row.findViewById(R.id.cancel);
                ImageView cancel1 = (ImageView) row.findViewById(R.id.cancel1);
                proTextView.setText(proname[position]);
                codeTextView.setText(procode[position]);
                // The progress bar is shown when loading starts and hidden when it fails or
                // completes; the progress listener does nothing.
                imageLoader.displayImage(proimage[position], imageview, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
                // Closes the description panel and enables again the controls that are turned off
                // while it is open.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        details.setVisibility(View.GONE);

                        wishImageView.setEnabled(true);
                        addTempo.setEnabled(true);

                    }
                });
                // Closes the size and quantity panel and enables again the wishlist and
                // description controls that addTempo turned off.
                cancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tempo.setVisibility(View.GONE);

                        wishImageView.setEnabled(true);

                        addDescTextView.setEnabled(true);
                    }
                });
                wishImageView.setEnabled(true);
                addDescTextView.setEnabled(true);
                addTempo.setEnabled(true);


                // Opens FullScreen with this product's image address and clears the "checkvalue"
                // preference; commit writes it before returning.
                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), FullScreen.class);
                        intent.putExtra("image", proimage[position]);
                        startActivity(intent);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("checkvalue", "");
                        editor.commit();
                    }
                });

                // When the product is in the cart, its saved quantities are copied into
                // multiqtylist. A cart size pack for this product counts only if the first index
                // of its code equals the first index of its size. Example: codes [A, B, C] and
                // sizes [S, M, L] with a saved entry B/M qty 5 set index 1 to "5"; an entry B/L
                // gives 1 and 2 and is skipped.
                DatabaseHandler db5 = new DatabaseHandler(getApplicationContext());
                final GetProductCodes getProductCodes = db5.getCartProductDetail(id[position]);
                // A cart record with an empty name is treated as "not in the cart".
                if (getProductCodes.getPro_name().length() != 0) {
                    List<GetSizePack> itemlist = db5.getAllCartSizePack();
                    for (int i = 0; i < itemlist.size(); i++) {
                        if (itemlist.get(i).getPid().equals(id[position])) {

                            if (multicodelist.get(position).contains(itemlist.get(i).getCodeString()) && multisizelist.get(position).contains(itemlist.get(i).getSizeString())) {
                                int codeindex = multicodelist.get(position).indexOf(itemlist.get(i).getCodeString());
                                int sizeindex = multisizelist.get(position).indexOf(itemlist.get(i).getSizeString());
                                if (codeindex == sizeindex) {
                                    multiqtylist.get(position).set(codeindex, itemlist.get(i).getQtyString());

                                }

                            }

                        }

                    }
                }
                Log.d("MultiList", multicodelist.get(position).size() + " " + multicodelist);
                // Builds this row's per-size lists from the shared ones, one entry per size.
                // Example: MRPs ["100", ""] become mlist ["100", "0"], and cart quantities ["",
                // "5"] become qtList ["", "5"].
                for (int i = 0; i < multicodelist.get(position).size(); i++) {

                    Log.d("Listadapter", " 03");
                    // An empty MRP counts as "0", so mlist has an entry per size like clist, slist and
                    // qtList: the total and combined-quantity loops index mlist by size position.
                    if (!multimrplist.get(position).get(i).equalsIgnoreCase("")) {

                        mlist.add(multimrplist.get(position).get(i));
                    } else {
                        mlist.add("0");
                    }
                    // Both branches add the stored code, so clist matches the product's code list
                    // index for index; the size adapters below find indexes through it.
                    if (multicodelist.get(position).get(i).equalsIgnoreCase("")) {
                        clist.add("");
                    } else {
                        clist.add(multicodelist.get(position).get(i));
                    }

                    if (multisizelist.get(position).get(i).equalsIgnoreCase("")) {
                        slist.add("");
                    } else {

                        slist.add(multisizelist.get(position).get(i));
                    }


                    // Sizes without a cart quantity start as "", which the total and save loops
                    // skip.
                    if (multiqtylist.get(position).get(i).length() == 0) {

                        qtList.add("");


                    } else {
                        Log.d("qtyData", multiqtylist.get(position).get(i) + " " + i);

                        qtList.add(multiqtylist.get(position).get(i));
                    }


                }

                // The heart shows the outline drawable when the wishlist has no record with a
                // non-blank name for this product, and the filled one otherwise.
                final DatabaseHandler db = new DatabaseHandler(SearchActivity.this);
                GetProductCodes productCode = db.getWishListProductDetail(id[position]);
                String productName = productCode.getPro_name();
                if (productName.trim().length() == 0) {
                    wishImageView.setImageResource(R.drawable.fav);
                } else {
                    wishImageView.setImageResource(R.drawable.fill);
                }
                // Reads the wishlist again on each click and toggles: if absent, it adds a record
                // built from the row's current total, checkbox state, combined quantity and
                // per-size lists; if present, it removes it and swaps the icon back.
                wishImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                        GetProductCodes productCodes = db.getWishListProductDetail(id[position]);


                        Log.d("Moqinproduct", moq1[position] + " ");

                        // The row position is stored as a string, and the total and combined
                        // quantity are taken from the text fields as they stand.
                        GetProductCodes getProductCodes = new GetProductCodes(scatid[position], id[position], proname[position], procode[position], proimage[position], desc[position], totalval.getText().toString(), cboxString[position], String.valueOf(position), allqty.getText().toString(), moq1[position]);
                        GetSizePack getSizePack = new GetSizePack(id[position], proname[position], proimage[position], clist, slist, mlist, qtList, totalval.getText().toString());


                        if (productCodes.getPro_name().trim().length() == 0) {
                            db.addProductToWishList(getProductCodes, getSizePack);
                            wishImageView.setImageResource(R.drawable.fill);

                            Toast.makeText(getApplicationContext(), "Added to Wishlist", Toast.LENGTH_LONG).show();

                        } else {
                            db.deleteProductFromWishList(getProductCodes);
                            wishImageView.setImageResource(R.drawable.fav);
                            Toast.makeText(getApplicationContext(), "Removed from Wishlist", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Shows the description in the WebView as white HTML, or a placeholder text when
                // the description is empty, and turns off the tempo layout and the wishlist button
                // while the panel is open.
                addDescTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        details.setVisibility(View.VISIBLE);
                        tempo.setEnabled(false);
                        wishImageView.setEnabled(false);
                        String htmlString = "<font color='white'>" + desc[position] + "</font>";
                        if ("".equals(desc[position])) {
                            webView.loadData("<font color='white'>" + "No Descriptions found" + "</font>", "text/html", null);

                        } else {
                            webView.loadData(htmlString, "text/html", null);

                            // The transparent background is set only when a description is shown.
                            webView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                });
                // Opens the size and quantity panel. It refreshes multiqtylist from the cart,
                // restores the combined-quantity state if the cart saved it with "yes", and then
                // binds a size list whose rows prefill saved per-size quantities.
                addTempo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tempo.setVisibility(View.VISIBLE);

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            // Nested scrolling lets the size list scroll inside the scrolling
                            // product list.
                            sListView.setNestedScrollingEnabled(true);
                        }

                        addDescTextView.setEnabled(false);
                        wishImageView.setEnabled(false);
                        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                        // Captured by the size adapter below; its pid and checkbox value decide
                        // whether size rows get prefilled quantities.
                        final GetProductCodes getProductCodes = db.getCartProductDetail(id[position]);
                        List<GetSizePack> itemlist = db.getAllCartSizePack();
                        // Same cart copy as when the row was bound, repeated here so quantities
                        // saved since then show up in the size rows.
                        for (int i = 0; i < itemlist.size(); i++) {
                            if (itemlist.get(i).getPid().equals(id[position])) {

                                if (multicodelist.get(position).contains(itemlist.get(i).getCodeString()) && multisizelist.get(position).contains(itemlist.get(i).getSizeString())) {
                                    int codeindex = multicodelist.get(position).indexOf(itemlist.get(i).getCodeString());
                                    int sizeindex = multisizelist.get(position).indexOf(itemlist.get(i).getSizeString());
                                    if (codeindex == sizeindex) {
                                        multiqtylist.get(position).set(codeindex, itemlist.get(i).getQtyString());

                                    }

                                }

                            }

                        }
                        // The cart saved this product with one quantity for all sizes. If the box
                        // was unchecked, setChecked fires the checkbox listener below, which runs
                        // its checked branch before the lines after this call.
                        if (getProductCodes.getCbox().equalsIgnoreCase("yes")) {
                            chkChanged[position] = true;
                            checkBox.setChecked(true);
                            allqty.setVisibility(View.VISIBLE);
                            qtyblock.setVisibility(View.VISIBLE);

                            // The saved combined quantity, turned into text, and the saved total
                            // are restored before the watcher is added, so restoring them does not
                            // recompute the total.
                            allqty.setText(getProductCodes.getAllqty() + "");
                            cboxString[position] = "yes";
                            totalval.setText(getProductCodes.getTotalamt());
                            Log.d("ParentListCount", sListView.getCount() + " ");

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                sListView.setNestedScrollingEnabled(true);
                            }

                            Log.d("inifcart", "02");
                            allqty.addTextChangedListener(TextWatchers.replacing(allqty, new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    // Applies the combined quantity to every size and totals MRP
                                    // times quantity. Example: mlist ["100", "250"] and quantity 3
                                    // give qtList ["3", "3"] and a total of 1050.0.
                                    double total = 0;
                                    if (allqty.getText().toString().trim().length() == 0) {
                                        total = 0;
                                        // An empty field shows 0.0 and leaves qtList as it was.
                                        totalval.setText(total + "");


                                    } else if (Integer.parseInt(moq1[position]) > Integer.parseInt(allqty.getText().toString())) {
                                        allqty.setError("Minimum quantity is " + moq1[position]);
                                        for (int l = 0; l < mlist.size(); l++) {

                                            qtList.set(l, allqty.getText().toString());
                                        }
                                        for (int z = 0; z < mlist.size(); z++) {
                                            total = total + (Double.parseDouble(mlist.get(z))) * Double.parseDouble(allqty.getText().toString().trim());
                                        }


                                    } else {

                                        for (int l = 0; l < mlist.size(); l++) {

                                            qtList.set(l, allqty.getText().toString());
                                        }
                                        for (int z = 0; z < mlist.size(); z++) {
                                            total = total + (Double.parseDouble(mlist.get(z))) * Double.parseDouble(allqty.getText().toString().trim());
                                        }

                                    }

                                    totalval.setText(total + "");
                                    totalValueString = String.valueOf(total);

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            }));
                        } else {
                            // The cart did not save a combined quantity. If the box was checked,
                            // setChecked(false) runs the listener's unchecked branch first, which
                            // empties qtList and the total; the saved total is written back two
                            // lines below.
                            allqty.setVisibility(View.GONE);
                            qtyblock.setVisibility(View.GONE);
                            checkBox.setChecked(false);

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                sListView.setNestedScrollingEnabled(true);
                            }
                            totalval.setText(getProductCodes.getTotalamt());
                            Log.d("elseif", "05");
                        }


                        // One row per size of this product, built from scratch on every call.
                        // position1 indexes the size inside the product, while position still
                        // names the product.
                        sListView.setAdapter(new SizeListViewAdapter(getApplicationContext(), multicodelist.get(position), multisizelist.get(position), multimrplist.get(position)) {


                            @Override
                            public View getView(final int position1, View convertView, ViewGroup parent) {
                                LayoutInflater inflater = (LayoutInflater) SearchActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                View row = inflater.inflate(R.layout.size_list_item, parent, false);
                                final TextView codeTextView = (TextView) row.findViewById(R.id.codevalue);
                                final TextView sizeTextView = (TextView) row.findViewById(R.id.sizevalue);
                                final TextView mrpTextView = (TextView) row.findViewById(R.id.mrpvalue);

                                final EditText qtyTextView = (EditText) row.findViewById(R.id.qtyvalue);

                                codeTextView.setText(multicodelist.get(position).get(position1));
                                sizeTextView.setText(multisizelist.get(position).get(position1));


                                // Applies the price display rule described at check and
                                // checkPrice. Example: check "0" shows the MRP whatever checkPrice
                                // holds.
                                if (check.equalsIgnoreCase("0")) {

                                    mrpTextView.setText(multimrplist.get(position).get(position1));
                                } else if (check.equalsIgnoreCase("")) {
                                    if (checkPrice.equalsIgnoreCase("1"))
                                        mrpTextView.setText(multimrplist.get(position).get(position1));
                                    else
                                        mrpTextView.setVisibility(View.INVISIBLE);
                                } else {
                                    mrpTextView.setVisibility(View.INVISIBLE);

                                }
                                // Prefills a size only when the product is in the cart and was not
                                // saved as combined. The index comes from clist, which equals
                                // position1 unless a code repeats, in which case the first
                                // occurrence's quantity is used.
                                if (getProductCodes.getPid().length() != 0) {
                                    if (getProductCodes.getCbox().equalsIgnoreCase("yes")) {
                                        // one quantity covers all sizes, nothing to prefill per size

                                    } else if (clist.contains(multicodelist.get(position).get(position1))) {
                                        int index = clist.indexOf(multicodelist.get(position).get(position1));
                                        Log.d("IndexOfCode", index + " ");
                                        // Set before the watcher is added below, so prefilling
                                        // neither recalculates the total nor touches qtList.
                                        qtyTextView.setText(multiqtylist.get(position).get(index));
                                        Log.d("inqtyceck", qtList.get(index) + " " + index + " " + qtList.size());
                                    }

                                }

                                qtyTextView.setEnabled(true);


                                Log.d("Checkboxdata", checkBox.isChecked() + " ");
                                // Per-size fields are read-only while the combined quantity is on;
                                // the state is read when the size row is built.
                                if (checkBox.isChecked()) {
                                    qtyTextView.setEnabled(false);
                                }

                                // Per-size watcher: it writes this size's entry into qtList and
                                // recomputes the total over every size that has a quantity.
                                // Example: mlist ["100", "250"] and qtList ["", "2"] give 500.0.
                                qtyTextView.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        double total = 0;
                                        // After a combined quantity was applied, the first
                                        // per-size edit clears every entry so the two modes do not
                                        // mix. Example: combined 3 left ["3", "3"]; typing 2 in
                                        // the first size gives ["", ""], then ["2", ""] and a
                                        // total of 200.0.
                                        if (chkChanged[position]) {
                                            for (int n = 0; n < mlist.size(); n++) {
                                                qtList.set(n, "");
                                            }
                                            chkChanged[position] = false;
                                        }
                                        // An emptied field clears its entry, which drops that size
                                        // out of the total.
                                        if (qtyTextView.getText().toString().trim().length() == 0) {
                                            qtList.set(position1, "");

                                        } else if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyTextView.getText().toString())) {
                                            qtyTextView.setError("Minimum quantity is " + moq1[position]);

                                            qtList.set(position1, qtyTextView.getText().toString().trim());
                                        } else {
                                            Log.d("inq1else", String.valueOf((qtList)) + " ");
                                            qtList.set(position1, qtyTextView.getText().toString().trim());


                                        }
                                        // The bound is the product's MRP count, which equals the
                                        // sizes of mlist and qtList because all three hold one
                                        // entry per size.
                                        for (int z = 0; z < multimrplist.get(position).size(); z++) {
                                            if (qtList.get(z).length() != 0) {
                                                total = total + (Double.parseDouble(mlist.get(z))) * Double.parseDouble(qtList.get(z));

                                            }
                                        }
                                        Log.d("TotalinEdit", getProductCodes.getTotalamt());


                                        totalval.setText(total + "");
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {

                                    }
                                });


                                return row;
                            }
                        });

                    }
                });
                // Checking switches the row to one quantity for all sizes; unchecking clears that
                // quantity and returns to per-size entry. Both branches rebind the size list so
                // its fields follow the new state.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            // The cart record is read again to restore the combined quantity and
                            // the total when the cart saved them.
                            DatabaseHandler db4 = new DatabaseHandler(getApplicationContext());
                            final GetProductCodes getProductCodes = db4.getCartProductDetail(id[position]);
                            allqty.setVisibility(View.VISIBLE);
                            qtyblock.setVisibility(View.VISIBLE);

                            Log.d("InFlag", " 07");
                            cboxString[position] = "yes";
                            // The box is already checked here, so this call triggers no second
                            // callback.
                            checkBox.setChecked(true);

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                sListView.setNestedScrollingEnabled(true);
                            }

                            // Only a cart record for this same product restores the saved total.
                            if (getProductCodes.getPid().equals(id[position])) {
                                totalval.setText(getProductCodes.getTotalamt());
                                Log.d("incart", getProductCodes.getCbox() + " 03 " + getProductCodes.getTotalamt());
                                if (getProductCodes.getCbox().equalsIgnoreCase("yes")) {
                                    chkChanged[position] = true;
                                    // No watcher from this branch is on allqty yet, so restoring
                                    // the combined quantity does not recompute the total. The
                                    // total shown is the cart's stored amount set just above. A
                                    // watcher added by an earlier addTempo click or an earlier
                                    // check still runs; the one below takes its place.
                                    allqty.setText(getProductCodes.getAllqty() + "");

                                }
                            }


                            // Sets chkChanged on every change, so the next per-size edit clears
                            // the combined values first. An empty field blanks the total;
                            // otherwise every size gets the quantity, and the total is the sum of
                            // MRP times quantity, with the same error below the minimum.
                            allqty.addTextChangedListener(TextWatchers.replacing(allqty, new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    double total = 0;
                                    chkChanged[position] = true;
                                    if (allqty.getText().toString().trim().length() == 0) {
                                        totalval.setText("");

                                    } else if (Integer.parseInt(moq1[position]) > Integer.parseInt(allqty.getText().toString())) {
                                        allqty.setError("Minimum quantity is " + moq1[position]);
                                        for (int n = 0; n < mlist.size(); n++) {

                                            qtList.set(n, allqty.getText().toString());
                                        }
                                        for (int z = 0; z < mlist.size(); z++) {
                                            total = total + (Double.parseDouble(mlist.get(z))) * Double.parseDouble(allqty.getText().toString().trim());
                                        }
                                    } else {
                                        for (int n = 0; n < mlist.size(); n++) {

                                            qtList.set(n, allqty.getText().toString());
                                        }
                                        for (int z = 0; z < mlist.size(); z++) {
                                            total = total + (Double.parseDouble(mlist.get(z))) * Double.parseDouble(allqty.getText().toString().trim());
                                        }
                                    }
                                    totalval.setText(total + "");
                                    totalValueString = String.valueOf(total);

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            }));
                            // Rebound so that each size row is built again with the box now
                            // checked, which leaves every per-size field read-only.
                            sListView.setAdapter(new SizeListViewAdapter(getApplicationContext(), multicodelist.get(position), multisizelist.get(position), multimrplist.get(position)) {
                                @Override
                                public View getView(final int position1, View convertView, ViewGroup parent) {
                                    LayoutInflater inflater = (LayoutInflater) SearchActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View row = inflater.inflate(R.layout.size_list_item, parent, false);
                                    final TextView codeTextView = (TextView) row.findViewById(R.id.codevalue);
                                    final TextView sizeTextView = (TextView) row.findViewById(R.id.sizevalue);
                                    final TextView mrpTextView = (TextView) row.findViewById(R.id.mrpvalue);

                                    final EditText qtyTextView = (EditText) row.findViewById(R.id.qtyvalue);

                                    codeTextView.setText(multicodelist.get(position).get(position1));
                                    sizeTextView.setText(multisizelist.get(position).get(position1));


                                    if (check.equalsIgnoreCase("0")) {

                                        mrpTextView.setText(multimrplist.get(position).get(position1));
                                    } else if (check.equalsIgnoreCase("")) {
                                        if (checkPrice.equalsIgnoreCase("1"))
                                            mrpTextView.setText(multimrplist.get(position).get(position1));
                                        else
                                            mrpTextView.setVisibility(View.INVISIBLE);
                                    } else {
                                        mrpTextView.setVisibility(View.INVISIBLE);

                                    }
                                    // Rows are prefilled from multiqtylist only for a cart product
                                    // not saved as combined, as in the adapter bound by addTempo.
                                    if (getProductCodes.getPid().length() != 0) {
                                        if (getProductCodes.getCbox().equalsIgnoreCase("yes")) {
                                            // one quantity covers all sizes, nothing to prefill per size

                                        } else if (clist.contains(multicodelist.get(position).get(position1))) {
                                            int index = clist.indexOf(multicodelist.get(position).get(position1));
                                            Log.d("IndexOfCode", index + " ");
                                            qtyTextView.setText(multiqtylist.get(position).get(index));
                                            Log.d("inqtyceck", qtList.get(index) + " " + index + " " + qtList.size());
                                        }

                                    }

                                    qtyTextView.setEnabled(true);


                                    Log.d("Checkboxdata", checkBox.isChecked() + " ");
                                    if (checkBox.isChecked()) {
                                        qtyTextView.setEnabled(false);
                                    }

                                    qtyTextView.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                            Log.d("FromTempo", " ");
                                            double total = 0;
                                            // Clears the combined values before the first per-size
                                            // edit, as in the per-size watcher above.
                                            if (chkChanged[position]) {
                                                for (int n = 0; n < mlist.size(); n++) {
                                                    qtList.set(n, "");
                                                }
                                                chkChanged[position] = false;
                                            }

                                            if (qtyTextView.getText().toString().trim().length() == 0) {
                                                qtList.set(position1, "");

                                            } else if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyTextView.getText().toString())) {
                                                qtyTextView.setError("Minimum quantity is " + moq1[position]);
                                                qtList.set(position1, qtyTextView.getText().toString().trim());
                                            } else {
                                                Log.d("inq1else", String.valueOf((qtList)) + " ");
                                                qtList.set(position1, qtyTextView.getText().toString().trim());

                                            }
                                            for (int z = 0; z < multimrplist.get(position).size(); z++) {
                                                if (qtList.get(z).length() != 0) {
                                                    total = total + (Double.parseDouble(mlist.get(z))) * Double.parseDouble(qtList.get(z));

                                                }
                                            }
                                            Log.d("TotalinEdit", getProductCodes.getTotalamt());

                                            totalval.setText(total + "");
                                            totalValueString = String.valueOf(total);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {

                                        }
                                    });


                                    return row;
                                }
                            });

                        } else {
                            // setText("") runs any watcher already on allqty, which takes its
                            // empty branch; then the combined field is hidden, the checkbox value
                            // becomes "" and the total is blanked.
                            allqty.setText("");
                            allqty.setVisibility(View.GONE);
                            qtyblock.setVisibility(View.GONE);
                            cboxString[position] = "";
                            totalval.setText("");
                            Log.d("OutFlag", " 09");
                            checkBox.setChecked(false);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                sListView.setNestedScrollingEnabled(true);
                            }
                            // qtList is refilled with one "" per size rather than left empty, so
                            // the index-based set calls in the watchers and the save loops stay in
                            // range.
                            qtList.clear();
                            for (int l = 0; l < multimrplist.get(position).size(); l++) {
                                qtList.add("");
                            }
                            // Rebound so every size field is editable again, with saved quantities
                            // prefilled for a cart product not saved as combined.
                            sListView.setAdapter(new SizeListViewAdapter(getApplicationContext(), multicodelist.get(position), multisizelist.get(position), multimrplist.get(position)) {
                                @Override
                                public View getView(final int position1, View convertView, ViewGroup parent) {
                                    LayoutInflater inflater = (LayoutInflater) SearchActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View row = inflater.inflate(R.layout.size_list_item, parent, false);
                                    final TextView codeTextView = (TextView) row.findViewById(R.id.codevalue);
                                    final TextView sizeTextView = (TextView) row.findViewById(R.id.sizevalue);
                                    final TextView mrpTextView = (TextView) row.findViewById(R.id.mrpvalue);

                                    final EditText qtyTextView = (EditText) row.findViewById(R.id.qtyvalue);

                                    codeTextView.setText(multicodelist.get(position).get(position1));
                                    sizeTextView.setText(multisizelist.get(position).get(position1));


                                    if (check.equalsIgnoreCase("0")) {

                                        mrpTextView.setText(multimrplist.get(position).get(position1));
                                    } else if (check.equalsIgnoreCase("")) {
                                        if (checkPrice.equalsIgnoreCase("1"))
                                            mrpTextView.setText(multimrplist.get(position).get(position1));
                                        else
                                            mrpTextView.setVisibility(View.INVISIBLE);
                                    } else {
                                        mrpTextView.setVisibility(View.INVISIBLE);

                                    }
                                    if (getProductCodes.getPid().length() != 0) {
                                        if (getProductCodes.getCbox().equalsIgnoreCase("yes")) {
                                            // one quantity covers all sizes, nothing to prefill per size

                                        } else if (clist.contains(multicodelist.get(position).get(position1))) {
                                            int index = clist.indexOf(multicodelist.get(position).get(position1));
                                            Log.d("IndexOfCode", index + " ");
                                            qtyTextView.setText(multiqtylist.get(position).get(index));
                                            Log.d("inqtyceck", qtList.get(index) + " " + index + " " + qtList.size());
                                        }

                                    }

                                    qtyTextView.setEnabled(true);


                                    Log.d("Checkboxdata", checkBox.isChecked() + " ");
                                    if (checkBox.isChecked()) {
                                        qtyTextView.setEnabled(false);
                                    }

                                    qtyTextView.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                            Log.d("FromTempo", " ");
                                            double total = 0;
                                            if (chkChanged[position]) {
                                                for (int n = 0; n < mlist.size(); n++) {
                                                    qtList.set(n, "");
                                                }
                                                chkChanged[position] = false;
                                            }

                                            if (qtyTextView.getText().toString().trim().length() == 0) {
                                                qtList.set(position1, "");

                                            } else if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyTextView.getText().toString())) {
                                                qtyTextView.setError("Minimum quantity is " + moq1[position]);
                                                qtList.set(position1, qtyTextView.getText().toString().trim());
                                            } else {
                                                Log.d("inq1else", String.valueOf((qtList)) + " ");
                                                qtList.set(position1, qtyTextView.getText().toString().trim());

                                            }
                                            for (int z = 0; z < multimrplist.get(position).size(); z++) {
                                                if (qtList.get(z).length() != 0) {
                                                    total = total + (Double.parseDouble(mlist.get(z))) * Double.parseDouble(qtList.get(z));

                                                }
                                            }
                                            Log.d("TotalinEdit", getProductCodes.getTotalamt());

                                            totalval.setText(total + "");
                                            totalValueString = String.valueOf(total);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {

                                        }
                                    });


                                    return row;
                                }
                            });
                        }
                    }
                });

                // Checks the entered quantities and writes the product and its per-size lists to
                // the cart, replacing any earlier entry for it, then closes the panel and enables
                // again the controls it turned off.
                addtempocart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Per-size mode: any non-empty quantity below the minimum blocks saving,
                        // and at least one size must have a quantity.
                        if (!checkBox.isChecked()) {

                            Boolean lflag = false;
                            // Example: moq1 "5" and qtList ["3", "", "10"] set the flag because 3
                            // is below 5, and the save stops with a toast.
                            for (int l = 0; l < qtList.size(); l++) {
                                if (!qtList.get(l).equalsIgnoreCase("")) {
                                    if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtList.get(l))) {
                                        lflag = true;
                                    }
                                }
                            }

                            if (lflag) {
                                Toast.makeText(getApplicationContext(), "Please insert proper values", Toast.LENGTH_SHORT).show();

                            } else {
                                // i ends at the first non-empty entry; reaching qtList.size()
                                // means every entry was empty. Example: ["", "", ""] leaves i at
                                // 3, which equals the size.
                                int i = 0;
                                for (i = 0; i < qtList.size(); i++) {
                                    if (qtList.get(i).trim().length() != 0) {
                                        break;

                                    }
                                }
                                if (qtList.size() == i) {
                                    Toast.makeText(getApplicationContext(), "Quantity Can't be Empty !!! ", Toast.LENGTH_LONG).show();
                                } else {


                                    // The record takes the total and combined quantity from their
                                    // text fields and the checkbox value from cboxString, as they
                                    // stand at the moment of saving.
                                    GetProductCodes getProductCodes = new GetProductCodes(scatid[position], id[position], proname[position], procode[position], proimage[position], desc[position], totalval.getText().toString(), cboxString[position], String.valueOf(position), allqty.getText().toString(), moq1[position]);
                                    Log.d("CheckboxValue", cboxString[position] + " " + allqty.getText().toString());
                                    GetSizePack getSizePack = new GetSizePack(id[position], proname[position], proimage[position], clist, slist, mlist, qtList, totalval.getText().toString());

                                    DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                                    GetProductCodes productCode = db.getCartProductDetail(id[position]);
                                    // When the cart already has this product, its entry is deleted
                                    // by id before the new one is added.
                                    if (productCode.getPro_name().length() != 0)
                                        db.deleteProductFromCart(id[position]);

                                    db.addProductToCart(getProductCodes, getSizePack);

                                    Toast.makeText(getApplicationContext(), "Product Added to the Tempo successfully", Toast.LENGTH_LONG).show();
                                    tempo.setVisibility(View.GONE);
                                    wishImageView.setEnabled(true);
                                    addDescTextView.setEnabled(true);

                                }
                            }
                        } else {
                            // Combined mode: an empty combined field blocks saving. The same
                            // minimum and non-empty checks then run over qtList, which the
                            // combined watcher filled with the combined quantity.
                            if (allqty.getText().toString().length() == 0) {
                                Toast.makeText(getApplicationContext(), "Quantity Can't be Empty !!! ", Toast.LENGTH_LONG).show();
                            } else {
                                Boolean lflag = false;
                                for (int l = 0; l < qtList.size(); l++) {
                                    if (!qtList.get(l).equalsIgnoreCase("")) {
                                        if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtList.get(l))) {
                                            lflag = true;
                                        }
                                    }
                                }

                                if (lflag) {
                                    Toast.makeText(getApplicationContext(), "Please insert proper values", Toast.LENGTH_SHORT).show();

                                } else {
                                    int i = 0;
                                    for (i = 0; i < qtList.size(); i++) {
                                        if (qtList.get(i).trim().length() != 0) {
                                            break;

                                        }
                                    }
                                    if (qtList.size() == i) {
                                        Toast.makeText(getApplicationContext(), "Quantity Can't be Empty !!! ", Toast.LENGTH_LONG).show();
                                    } else {


                                        GetProductCodes getProductCodes = new GetProductCodes(scatid[position], id[position], proname[position], procode[position], proimage[position], desc[position], totalval.getText().toString(), cboxString[position], String.valueOf(position), allqty.getText().toString(), moq1[position]);
                                        Log.d("CheckboxValue", cboxString[position] + " " + allqty.getText().toString());
                                        GetSizePack getSizePack = new GetSizePack(id[position], proname[position], proimage[position], clist, slist, mlist, qtList, totalval.getText().toString());

                                        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                                        GetProductCodes productCode = db.getCartProductDetail(id[position]);
                                        if (productCode.getPro_name().length() != 0)
                                            db.deleteProductFromCart(id[position]);

                                        db.addProductToCart(getProductCodes, getSizePack);

                                        Toast.makeText(getApplicationContext(), "Product Added to the Tempo successfully", Toast.LENGTH_LONG).show();
                                        tempo.setVisibility(View.GONE);
                                        wishImageView.setEnabled(true);
                                        addDescTextView.setEnabled(true);

                                    }
                                }
                            }
                        }

                    }
                });


                return row;

            }
        });
        // Measuring calls getView once per product, which for this adapter inflates a row, reads
        // the database and starts an image load for each one.
        setListViewHeightBasedOnChildren(listView);

    }

    /**
     * Sets the list's height to the sum of its measured rows plus the dividers, so a list placed
     * in a scrolling parent shows every row. It returns early when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // AT_MOST keeps each row within the list's width, so wrapping text counts in its height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed as convertView; adapters that reuse it save an inflation,
            // while this screen's adapter inflates anew.
            listItem = listAdapter.getView(i, listItem, listView);
            listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Counts one divider more than there are rows. Example: three rows of 200 px with 2 px
        // dividers give 600 + 2 × 4 = 608.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() + 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation finishes this screen and returns to the one below it.
            case android.R.id.home:
                finish();
                return true;
            // Opens the cart screen; CLEAR_TOP finishes the activities above an existing cart
            // screen in the task instead of stacking a second one.
            case R.id.tempo:
                Intent homeIntent = new Intent(SearchActivity.this, CartActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
