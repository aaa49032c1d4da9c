/*
 * Shows the products of one subcategory, given by the "sid" extra, and lets the user put per-size
 * quantities into a cart or a wishlist kept by DatabaseHandler. onCreate builds the request URL
 * and, when a network is connected, starts GetDeptAyncTask. The task's background step parses the
 * JSON answer into itemlist plus four lists of per-size codes, sizes, prices and quantities, one
 * inner list per product in the same order. onPostExecute then calls getproductdetails to copy
 * itemlist into parallel arrays, and then setSizes to build the rows, so both must run in that
 * order after parsing. Each row keeps its own copies of its size lists, text watchers recompute
 * its total as the sum of price times quantity, and the add button saves that state in place of
 * any earlier cart record for the product.
 */
package rolex.android.rolex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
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

/**
 * Row state is indexed by list position: the arrays below, the four multi lists and chkChanged all
 * use the same index for the same product.
 */
public class ProductDetails extends AppCompatActivity {

    /**
     * Parallel arrays rebuilt by getproductdetails from itemlist; slot i holds the field of
     * product i and is the row position used throughout setSizes.
     */
    private String[] id = null;
    private String[] cid = null;
    private String[] scatid = null;
    private String[] proname = null;
    private String[] procode = null;
    private String[] proimage = null;
    private String[] desc = null;
    private String[] moq1 = null;
    private String[] subcatdesc = null;
    /**
     * Per-product flag, true while quantities come from the all-sizes field, so the next per-size
     * edit first blanks every size quantity and then clears the flag.
     */
    private boolean[] chkChanged = null;
    String pos = "";
    /**
     * Product id passed as the "pid" extra; when it matches the cart record of a row, that row
     * opens its tempo panel as soon as it is built.
     */
    String pidpos = "";
    DisplayImageOptions options;
    ListView listView, extraListView;
    TextView notfound;
    /**
     * Shows the subcategory description set in onPostExecute; each row has its own WebView of the
     * same local name for the product description.
     */
    TextView webView;
    /**
     * Total from the last quantity edit in any row, written by every watcher; the wishlist click
     * stores it, so it reflects whichever row was edited last.
     */
    String totalValueString = "", value = "";
    /**
     * Filled by parseJsonString in the order of the answer; set to null when the answer can't be
     * parsed, which doInBackground turns into a failure result.
     */
    ArrayList<GetProductId> itemlist = new ArrayList<>();
    /**
     * One inner list per product, in itemlist order; within a product, index j of the code, size,
     * price and quantity lists describes the same size entry.
     */
    ArrayList<ArrayList<String>> multicodelist = new ArrayList<>();
    ArrayList<ArrayList<String>> multisizelist = new ArrayList<>();
    ArrayList<ArrayList<String>> multimrplist = new ArrayList<>();
    /**
     * Starts with an empty string per size and receives saved cart quantities when a row is built
     * or its tempo panel is opened.
     */
    ArrayList<ArrayList<String>> multiqtylist = new ArrayList<>();
    ArrayList<String> qtyArrayListFromCart = new ArrayList<>();
    /**
     * Shared singleton; onCreate configures it before any row asks it for an image.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * sid is appended to the product link to form url; checkPrice, together with check, decides
     * whether prices show in the size rows.
     */
    String sid, sname, url, checkPrice;
    SharedPreferences sharedPreferences;
    String check, sdesc;

    /**
     * The parameter table is empty; the task reads the url field, so onCreate must set url before
     * this runs.
     */
    private void executeAsyncTask() {
        Hashtable<String, String> reqParams = new Hashtable<String, String>();
        new ProductDetails.GetDeptAyncTask().execute(reqParams);
    }

    /**
     * Copies each GetProductId in itemlist into the parallel arrays and returns their length.
     * Every field is reset to null first, so a null itemlist yields null arrays and 0 instead of
     * stale data. For three parsed products all arrays get length 3 and chkChanged starts as three
     * false values.
     */
    public int getproductdetails() {
        int size = 0;
        id = null;
        cid = null;
        scatid = null;
        proname = null;
        procode = null;
        proimage = null;
        desc = null;
        moq1 = null;
        subcatdesc = null;
        chkChanged = null;

        if (itemlist != null) {
            size = itemlist.size();
            id = new String[size];
            cid = new String[size];
            scatid = new String[size];
            proname = new String[size];
            procode = new String[size];
            proimage = new String[size];
            desc = new String[size];
            moq1 = new String[size];
            subcatdesc = new String[size];
            chkChanged = new boolean[size];
            Log.d("ArraySize", itemlist.size() + " 07");
            for (int i = 0; i < itemlist.size(); i++) {
                GetProductId p = itemlist.get(i);

                id[i] = p.getId();
                cid[i] = p.getC_id();
                scatid[i] = p.getSubcat_id();
                proname[i] = p.getProname();
                procode[i] = p.getProcode();
                proimage[i] = p.getProimg();
                desc[i] = p.getDsc();
                moq1[i] = p.getMoq1();
                subcatdesc[i] = p.getSubcatdesc();

                // No row starts in all-sizes mode until a cart record or the checkbox puts it
                // there.
                chkChanged[i] = false;
            }
        }

        return size;
    }

    /**
     * The image loader must be initialised and url built before the fetch starts, because the task
     * reads url and the rows it later builds ask the loader for images.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // The keyboard stays hidden when the screen opens, and the window pans rather than resizes
        // when the keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Extras from the caller: sid picks the subcategory, sname becomes the title, and pid
        // selects a row whose tempo panel opens by itself.
        sid = getIntent().getStringExtra("sid");
        sname = getIntent().getStringExtra("sname");
        pos = getIntent().getStringExtra("pos");
        pidpos = getIntent().getStringExtra("pid");

        getSupportActionBar().setTitle(sname);
        listView = (ListView) findViewById(R.id.proListView);
        webView = (TextView) findViewById(R.id.webView);
        notfound = (TextView) findViewById(R.id.products_not_found);
        // Hidden until the task finds no products or fails while building rows.
        notfound.setVisibility(View.GONE);

        getApplicationContext();
        // Preferences are read once here; "switch" and "pricecheckbackend" stay fixed for the life
        // of the screen because onResume re-reads only "checkvalue".
        sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
        check = sharedPreferences.getString("switch", "");
        value = sharedPreferences.getString("checkvalue", "");
        checkPrice = sharedPreferences.getString("pricecheckbackend", "");

        // With both pause flags false, image loading keeps running during scroll and fling.
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, false));
        // Rows show the splash drawable when a product has no image URI; images are cached in
        // memory and on disk and decoded as RGB_565, which takes two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.splash)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        itemlist = new ArrayList<>();
        // The subcategory id is appended as is, so a sid of "12" gives the link resource followed
        // directly by 12.
        url = getString(R.string.productlink) + sid;

        // Without a connected network only a toast appears; nothing retries, so the list stays
        // empty until the screen is created again.
        if (isNetworkAvailable())
        {
            Log.d("inResume", " ");
            executeAsyncTask();
        }
        if (!isNetworkAvailable())
        {
            showToast("No Internet Connection");
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true when any network known to ConnectivityManager reports CONNECTED; the loop
     * checks every entry rather than stopping at the first hit. A missing service or a null array
     * gives false.
     */
    public boolean isNetworkAvailable() {
        boolean flag = false;
        ConnectivityManager cm1 = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm1 != null) {
            NetworkInfo netInfo[] = cm1.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    {
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Sets an adapter whose getView builds every product row from scratch, then stretches the list
     * to its full content height. Rows index both the parallel arrays and the multi lists by
     * position, so both must come from the same fetch. Because the height step calls getView for
     * each row, every row's database lookups and listeners run once there, and again whenever the
     * list draws that row.
     */
    public void setSizes() {
        listView.setAdapter(new ProductsAdapter(
                getApplicationContext(), proname, procode, proimage) {
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                LayoutInflater linflator = (LayoutInflater) ProductDetails.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                // convertView is ignored, so each call inflates a new row with new local lists; a
                // rebuilt row starts again from multiqtylist and the database, not from edits
                // typed into an earlier copy.
                final View localView = linflator.inflate(R.layout.produts_list_item, parent, false);
                final TextView proNameTextView = (TextView) localView.findViewById(R.id.pname);
                final TextView proCodeTextView = (TextView) localView.findViewById(R.id.codeText);
                final TextView totalTextView = (TextView) localView.findViewById(R.id.total);
                final ProgressBar localProgressBar = (ProgressBar) localView.findViewById(R.id.progressBarCategory);
                final ImageView imageviewproduct = (ImageView) localView.findViewById(R.id.pimg);
                final ImageView wishProduct = (ImageView) localView.findViewById(R.id.heart);
                final WebView webView = (WebView) localView.findViewById(R.id.webView);
                final TextView detailText = (TextView) localView.findViewById(R.id.detail);
                final RelativeLayout addTempo = (RelativeLayout) localView.findViewById(R.id.addtempo);
                final RelativeLayout details = (RelativeLayout) localView.findViewById(R.id.detailLayout);
                final RelativeLayout tempo = (RelativeLayout) localView.findViewById(R.id.tempoLayout);
                final RelativeLayout addtempocart = (RelativeLayout) localView.findViewById(R.id.addLayout);
                final RelativeLayout layout = (RelativeLayout) localView.findViewById(R.id.mainLayout);
                final CheckBox checkBox = (CheckBox) localView.findViewById(R.id.allone);
                final EditText allqty = (EditText) localView.findViewById(R.id.allEdit);
                final TextView qtyText = (TextView) localView.findViewById(R.id.quantity);
                final ListView parentSizeListView = (ListView) localView.findViewById(R.id.sListView);
                // Only slot position is used; it starts as "no", becomes "yes" or "" through the
                // checkbox or a cart record, and is stored with cart and wishlist records.
                final String[] cboxString = new String[id.length];
                cboxString[position] = "no";

                // Row-local copies of this product's sizes, filled by the loop further down before
                // any edit can happen; the size adapters, watchers, add button and wishlist click
                // all share them, and qtyArrayList holds the quantities that get saved.
                final ArrayList<String> clist = new ArrayList<String>();
                final ArrayList<String> slist = new ArrayList<String>();
                final ArrayList<String> mlist = new ArrayList<String>();
                final ArrayList<String> qtyArrayList = new ArrayList<String>();
                ArrayList<String> qtyArrayListAll = new ArrayList<String>();
                final ImageView cancel = (ImageView) localView.findViewById(R.id.cancel);
                final ImageView cancel1 = (ImageView) localView.findViewById(R.id.cancel1);

                proNameTextView.setText(proname[position]);
                proCodeTextView.setText(procode[position]);
                // The progress bar is shown when loading starts and hidden on both failure and
                // completion; byte-level progress is ignored.
                imageLoader.displayImage(proimage[position],
                        imageviewproduct, options, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                localProgressBar.setProgress(0);
                                localProgressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                localProgressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                localProgressBar.setVisibility(View.GONE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view,
                                                         int current, int total) {
                            }
                        });

                // Closes the description panel and turns the heart and the tempo button back on.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        details.setVisibility(View.GONE);
                        wishProduct.setEnabled(true);
                        addTempo.setEnabled(true);

                    }
                });
                // Closes the tempo panel and re-enables the heart and details controls that
                // opening it disabled.
                cancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tempo.setVisibility(View.GONE);
                        wishProduct.setEnabled(true);
                        detailText.setEnabled(true);
                    }
                });

                // Each new row starts with all three controls enabled; the panel handlers below
                // disable some of them while a panel is open.
                wishProduct.setEnabled(true);
                detailText.setEnabled(true);
                addTempo.setEnabled(true);

                // Opens FullScreen with this product's image URL and blanks the "checkvalue"
                // preference, which onResume reads back on return.
                imageviewproduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), FullScreen.class);
                        intent.putExtra("image", proimage[position]);
                        startActivity(intent);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("checkvalue", "");
                        editor.commit();

                    }
                });

                // The cart is looked up by product id; an empty product name in the result is how
                // this code tells that the product is not in the cart.
                final DatabaseHandler db1 = new DatabaseHandler(getApplicationContext());
                final GetProductCodes productFromCart = db1.getCartProductDetail(
                        id[position]);

                if (productFromCart.getPro_name().length() != 0)

                {
                    // Saved size quantities are merged into multiqtylist before the copy loop
                    // below, so they appear in this row. A stored entry is used only when its code
                    // and size sit at the same index: with codes [A, B] and sizes [S, M], an entry
                    // B/M writes index 1, while B/S gives indexes 1 and 0 and is skipped. indexOf
                    // finds the first match, so a repeated code maps to its first slot.
                    List<GetSizePack> sizePackfromCart = db1.getAllCartSizePack();
                    for (int i = 0; i < sizePackfromCart.size(); i++) {
                        if (sizePackfromCart.get(i).getPid().equals(id[position])) {
                            if (multicodelist.get(position).contains(sizePackfromCart.get(i).getCodeString()) && multisizelist.get(position).contains(sizePackfromCart.get(i).getSizeString())) {
                                int codeIndex = multicodelist.get(position).indexOf(sizePackfromCart.get(i).getCodeString());
                                int sizeIndex = multisizelist.get(position).indexOf(sizePackfromCart.get(i).getSizeString());
                                if (codeIndex == sizeIndex) {
                                    multiqtylist.get(position).set(codeIndex, sizePackfromCart.get(i).getQtyString());
                                }
                            }
                        }
                    }
                    // The tempo panel opens by itself only for the product named by the "pid"
                    // extra; other rows in the cart still get their merged quantities but stay
                    // closed.
                    if (productFromCart.getPid().equalsIgnoreCase(pidpos)) {
                        // Finds the list position of that product and scrolls to it; the panel
                        // opened is this row's, because the test above already compared this row's
                        // cart record.
                        for (int k = 0; k < id.length; k++) {
                            if (id[k].equalsIgnoreCase(pidpos)) {
                                tempo.setVisibility(View.VISIBLE);
                                listView.setSelection(k);

                                totalTextView.setText(productFromCart.getTotalamt());

                                // A cart record saved in all-sizes mode restores the checkbox and
                                // the single quantity. The checkbox listener is registered further
                                // down, so this setChecked runs no listener; chkChanged is set so
                                // the first per-size edit afterwards blanks every size quantity.
                                if (productFromCart.getCbox().equalsIgnoreCase("yes")) {
                                    chkChanged[position] = true;
                                    checkBox.setChecked(true);
                                    allqty.setVisibility(View.VISIBLE);
                                    qtyText.setVisibility(View.VISIBLE);
                                    allqty.setText("" + productFromCart.getAllqty());
                                    cboxString[position] = "yes";

                                    Log.d("ParentListCount", parentSizeListView.getCount() + " ");
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                        parentSizeListView.setNestedScrollingEnabled(true);
                                    }
                                    Log.d("inifcart", "02");
                                    // Watcher for the single quantity: empty text shows 0.0;
                                    // otherwise every size gets the same quantity and the total is
                                    // the price sum times it. With prices ["100", "0", "250"] and
                                    // 4, the total is 400 + 0 + 1000, shown as "1400.0". The text
                                    // and moq1 are read with Integer.parseInt, so both are
                                    // expected to be whole numbers.
                                    allqty.addTextChangedListener(TextWatchers.replacing(allqty, new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            double totalvalue = 0;
                                            if (allqty.getText().toString().trim().length() == 0) {
                                                totalvalue = 0;
                                                totalTextView.setText("" + totalvalue);
                                            } else {
                                                // Both branches store the same quantities and total;
                                                // a value under the minimum only adds the error, and
                                                // the add button rejects it later.
                                                if (Integer.parseInt(moq1[position]) > Integer.parseInt(allqty.getText().toString())) {
                                                    allqty.setError("Minimum quantity is " + moq1[position]);
                                                    for (int a = 0; a < mlist.size(); a++) {
                                                        qtyArrayList.set(a, allqty.getText().toString());
                                                    }
                                                    for (int j = 0; j < mlist.size(); j++) {
                                                        totalvalue = totalvalue + (Double.parseDouble(mlist.get(j)) * Double.parseDouble(allqty.getText().toString().trim()));

                                                    }
                                                } else {
                                                    for (int a = 0; a < mlist.size(); a++) {
                                                        qtyArrayList.set(a, allqty.getText().toString());
                                                    }
                                                    for (int j = 0; j < mlist.size(); j++) {
                                                        totalvalue = totalvalue + (Double.parseDouble(mlist.get(j)) * Double.parseDouble(allqty.getText().toString().trim()));

                                                    }
                                                }
                                            }
                                            // The shared field is written too, so the wishlist
                                            // click of any row picks up this value.
                                            totalTextView.setText("" + totalvalue);
                                            totalValueString = String.valueOf(totalvalue);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    }));
                                } else {
                                    // A cart record in per-size mode keeps the single quantity
                                    // hidden and shows the saved total; the size rows fill in
                                    // their saved quantities.
                                    allqty.setVisibility(View.GONE);
                                    qtyText.setVisibility(View.GONE);
                                    checkBox.setChecked(false);
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                        parentSizeListView.setNestedScrollingEnabled(true);
                                    }
                                    totalTextView.setText(productFromCart.getTotalamt());
                                    Log.d("elseif", "05");
                                }
                                // One row per size of this product; position1 indexes the inner
                                // lists that belong to this product's position.
                                parentSizeListView.setAdapter(new SizeListViewAdapter(getApplicationContext(), multicodelist.get(position), multisizelist.get(position), multimrplist.get(position)) {
                                    @Override
                                    public View getView(final int position1, View convertView, ViewGroup parent) {
                                        LayoutInflater linflator = (LayoutInflater) ProductDetails.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                        View localView = linflator.inflate(R.layout.size_list_item, parent, false);
                                        TextView codeTextView = (TextView) localView.findViewById(R.id.codevalue);
                                        TextView sizeTextView = (TextView) localView.findViewById(R.id.sizevalue);
                                        TextView mrpTextView = (TextView) localView.findViewById(R.id.mrpvalue);
                                        final EditText qtyEditText = (EditText) localView.findViewById(R.id.qtyvalue);

                                        codeTextView.setText(multicodelist.get(position).get(position1));
                                        sizeTextView.setText(multisizelist.get(position).get(position1));
                                        // Price visibility: "switch" equal to "0" shows the price;
                                        // an empty "switch" shows it only when "pricecheckbackend"
                                        // is "1"; any other value hides it. INVISIBLE keeps the
                                        // column's space.
                                        if (check.equalsIgnoreCase("0")) {
                                            mrpTextView.setText(multimrplist.get(position).get(position1));
                                        } else if (check.equalsIgnoreCase("")) {
                                            if (checkPrice.equalsIgnoreCase("1")) {
                                                mrpTextView.setText(multimrplist.get(position).get(position1));
                                            } else {
                                                mrpTextView.setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            mrpTextView.setVisibility(View.INVISIBLE);
                                        }

                                        // Each size row queries the cart again, so the record
                                        // reflects the database at the moment the row is drawn.
                                        DatabaseHandler db1 = new DatabaseHandler(getApplicationContext());

                                        GetProductCodes productFromCart = db1.getCartProductDetail(id[position]);

                                        // Saved quantities fill the size fields only for per-size
                                        // records; in all-sizes mode the single field holds the
                                        // quantity. The text is set before the watcher below is
                                        // added, so prefilling does not recompute the total.
                                        if (productFromCart.getPid().equals(id[position]) && !productFromCart.getCbox().equalsIgnoreCase("yes")) {
                                            // The index comes from clist, the row copy of the
                                            // codes, so it equals position1 unless a code repeats.
                                            if (clist.contains(multicodelist.get(position).get(position1))) {
                                                int indexOfString = clist.indexOf(multicodelist.get(position).get(position1));
                                                Log.d("IndexOfCode", indexOfString + " ");
                                                qtyEditText.setText(multiqtylist.get(position).get(indexOfString));
                                                Log.d("inqtyceck", qtyArrayList.get(indexOfString) + " " + indexOfString + " " + qtyArrayList.size());
                                            }
                                        }
                                        qtyEditText.setEnabled(true);
                                        // In all-sizes mode the size fields are read-only, and the
                                        // single field drives every quantity.
                                        if (checkBox.isChecked()) {
                                            qtyEditText.setEnabled(false);
                                        }
                                        // Per-size watcher: stores this size's text in
                                        // qtyArrayList at position1, blank as "", and recomputes
                                        // the total over the sizes that have a quantity. With
                                        // prices ["100", "250"] and quantities ["2", ""] the total
                                        // is 200.0. A value under moq1 shows the error but is
                                        // still stored.
                                        qtyEditText.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                Log.d("FromCart", " ");
                                                double totalvalue = 0;
                                                // Leaving all-sizes mode: the copied single quantity
                                                // is wiped from every size once, so afterwards only
                                                // quantities typed per size count.
                                                if (chkChanged[position]) {
                                                    for (int j = 0; j < mlist.size(); j++) {
                                                        qtyArrayList.set(j, "");
                                                    }
                                                    chkChanged[position] = false;

                                                }
                                                if (qtyEditText.getText().toString().trim().length() == 0) {
                                                    qtyArrayList.set(position1, "");

                                                } else {
                                                    if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyEditText.getText().toString())) {
                                                        qtyEditText.setError("Minimum quantity is " + moq1[position]);
                                                        qtyArrayList.set(position1, qtyEditText.getText().toString().trim());
                                                    } else {
                                                        Log.d("inq1else", qtyArrayList + " ");
                                                        qtyArrayList.set(position1, qtyEditText.getText().toString().trim());
                                                    }
                                                }
                                                // multimrplist and mlist have the same length, since
                                                // mlist is built from it with one entry per size.
                                                for (int j = 0; j < multimrplist.get(position).size(); j++) {
                                                    if (qtyArrayList.get(j).length() != 0) {
                                                        totalvalue = totalvalue + (Double.parseDouble(mlist.get(j)) * Double.parseDouble(qtyArrayList.get(j)));
                                                    }
                                                }

                                                totalTextView.setText("" + totalvalue);
                                                totalValueString = String.valueOf(totalvalue);
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {

                                            }
                                        });
                                        return localView;
                                    }
                                });
                            }

                        }

                    } else

                    {
                        // A cart record for a product other than the "pid" extra leaves this row's
                        // panel closed.
                        tempo.setVisibility(View.GONE);
                    }
                }

                Log.d("MultiList", multicodelist.get(position).size() + " " + multicodelist);
                // Runs after the cart merge above and before any listener can fire, so the size
                // adapters, whose rows are built later at layout time, see filled lists.
                // qtyArrayList starts from multiqtylist, which holds "" or a saved cart quantity
                // for each size.
                for (int i = 0; i < multicodelist.get(position).size(); i++) {
                    Log.d("Listadapter", " 03");
                    if (!multimrplist.get(position).get(i).equalsIgnoreCase("")) {
                        // mlist, clist, slist and qtyArrayList get one entry per size; a blank
                        // mrp counts as 0, so the totals can read it.
                        mlist.add(multimrplist.get(position).get(i));
                    } else {
                        mlist.add("0");
                    }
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
                    if (multiqtylist.get(position).get(i).length() == 0) {
                        qtyArrayList.add("");
                    } else {
                        Log.d("qtyData", multiqtylist.get(position).get(i) + " " + i);
                        qtyArrayList.add(multiqtylist.get(position).get(i));
                    }
                }

                // The heart shows the filled drawable when the wishlist already has a record with
                // a non-empty name for this product.
                DatabaseHandler db = new DatabaseHandler(ProductDetails.this);
                GetProductCodes getProd = db.getWishListProductDetail(id[position]);
                if (getProd.getPro_name().trim().length() == 0) {
                    wishProduct.setImageResource(R.drawable.fav);
                } else {
                    wishProduct.setImageResource(R.drawable.fill);
                }
                // Toggles the wishlist entry. The record is built from the row's current lists,
                // the single quantity text and the shared totalValueString, then added when absent
                // or deleted when present, with the icon switched to match.
                wishProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DatabaseHandler db = new DatabaseHandler(getApplicationContext());

                        GetProductCodes getProductCodes = db.getWishListProductDetail(id[position]);
                        Log.d("Moqinproduct", moq1[position] + " ");
                        // The wishlist record takes the product's own scatid as its first field,
                        // whereas the cart record built by the add button takes sid.
                        GetProductCodes addGetProductCodes = new GetProductCodes(scatid[position], id[position], proname[position], procode[position], proimage[position], desc[position], totalValueString, cboxString[position], String.valueOf(position), allqty.getText().toString(), moq1[position]);
                        GetSizePack addGetSizePack = new GetSizePack(id[position], proname[position], proimage[position], clist, slist, mlist, qtyArrayList, totalValueString);
                        if (getProductCodes.getPro_name().trim().length() == 0) {
                            db.addProductToWishList(addGetProductCodes, addGetSizePack);
                            wishProduct.setImageResource(R.drawable.fill);
                            Toast.makeText(getApplicationContext(), "Added to Wishlist", Toast.LENGTH_LONG).show();
                        } else {
                            db.deleteProductFromWishList(addGetProductCodes);
                            wishProduct.setImageResource(R.drawable.fav);
                            Toast.makeText(getApplicationContext(), "Removed from Wishlist", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Opens the description panel and disables the tempo layout and the heart while it
                // shows. The description is wrapped in a white font tag and loaded as HTML; an
                // empty description loads a fixed notice instead, and only a non-empty one sets
                // the transparent background.
                detailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        details.setVisibility(View.VISIBLE);
                        tempo.setEnabled(false);
                        wishProduct.setEnabled(false);
                        String text = "<font color='white'>" + desc[position] + "</font>";
                        if (desc[position].equals("")) {

                            webView.loadData("<font color='white'>No Descriptions found</font>", "text/html", null);
                        } else {
                            webView.loadData(text, "text/html", null);

                            webView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                });

                // Opens the tempo panel. It repeats the cart merge into multiqtylist, so
                // quantities saved since the row was built appear, restores the mode from the cart
                // record and installs a fresh size adapter that reads those quantities.
                // qtyArrayList itself is not rebuilt here, so totals keep working from the row's
                // existing list.
                addTempo.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View v) {
                        tempo.setVisibility(View.VISIBLE);

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            parentSizeListView.setNestedScrollingEnabled(true);
                        }
                        detailText.setEnabled(false);
                        wishProduct.setEnabled(false);
                        DatabaseHandler db1 = new DatabaseHandler(getApplicationContext());
                        GetProductCodes productFromCart = db1.getCartProductDetail(id[position]);
                        List<GetSizePack> sizePackfromCart = db1.getAllCartSizePack();

                        for (int i = 0; i < sizePackfromCart.size(); i++) {
                            if (sizePackfromCart.get(i).getPid().equals(id[position])) {
                                if (multicodelist.get(position).contains(sizePackfromCart.get(i).getCodeString()) && multisizelist.get(position).contains(sizePackfromCart.get(i).getSizeString())) {
                                    int codeIndex = multicodelist.get(position).indexOf(sizePackfromCart.get(i).getCodeString());
                                    int sizeIndex = multisizelist.get(position).indexOf(sizePackfromCart.get(i).getSizeString());
                                    if (codeIndex == sizeIndex) {
                                        multiqtylist.get(position).set(codeIndex, sizePackfromCart.get(i).getQtyString());
                                    }
                                }
                            }
                        }

                        // Restoring all-sizes mode: if the box was unchecked, setChecked(true)
                        // runs the checkbox listener at once, which resets qtyArrayList and
                        // installs its own adapter before the lines below continue and replace
                        // that adapter.
                        if (productFromCart.getCbox().equalsIgnoreCase("yes"))

                        {

                            chkChanged[position] = true;
                            checkBox.setChecked(true);
                            allqty.setVisibility(View.VISIBLE);
                            qtyText.setVisibility(View.VISIBLE);
                            // Setting the saved quantity fires every watcher already attached to
                            // allqty, which recompute the size quantities and the total from it.
                            allqty.setText("" + productFromCart.getAllqty());
                            cboxString[position] = "yes";

                            // The stored total is written after those watchers ran, so it is what
                            // the panel shows.
                            totalTextView.setText(productFromCart.getTotalamt());

                            Log.d("ParentListCount", parentSizeListView.getCount() + " ");
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                parentSizeListView.setNestedScrollingEnabled(true);
                            }
                            Log.d("inifcart", "02");
                            allqty.addTextChangedListener(TextWatchers.replacing(allqty, new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    double totalvalue = 0;
                                    if (allqty.getText().toString().trim().length() == 0) {
                                        totalvalue = 0;
                                        totalTextView.setText("" + totalvalue);
                                    } else {
                                        if (Integer.parseInt(moq1[position]) > Integer.parseInt(allqty.getText().toString())) {
                                            allqty.setError("Minimum quantity is " + moq1[position]);
                                            for (int a = 0; a < mlist.size(); a++) {
                                                qtyArrayList.set(a, allqty.getText().toString());
                                            }
                                            for (int j = 0; j < mlist.size(); j++) {
                                                totalvalue = totalvalue + (Double.parseDouble(mlist.get(j)) * Double.parseDouble(allqty.getText().toString().trim()));

                                            }
                                        } else {
                                            for (int a = 0; a < mlist.size(); a++) {
                                                qtyArrayList.set(a, allqty.getText().toString());
                                            }
                                            for (int j = 0; j < mlist.size(); j++) {
                                                totalvalue = totalvalue + (Double.parseDouble(mlist.get(j)) * Double.parseDouble(allqty.getText().toString().trim()));

                                            }
                                        }
                                    }
                                    totalTextView.setText("" + totalvalue);
                                    totalValueString = String.valueOf(totalvalue);

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            }));

                        } else

                        {
                            // Per-size mode: the single field stays hidden and the saved total is
                            // shown.
                            allqty.setVisibility(View.GONE);
                            qtyText.setVisibility(View.GONE);
                            checkBox.setChecked(false);
                            totalTextView.setText(productFromCart.getTotalamt());
                            Log.d("elseif", "05");
                        }
                        // productFromCart here is the record read in this click, so prefilling
                        // uses the latest cart state.
                        parentSizeListView.setAdapter(new SizeListViewAdapter(getApplicationContext(), multicodelist.get(position), multisizelist.get(position), multimrplist.get(position)) {
                            @Override
                            public View getView(final int position1, View convertView, ViewGroup parent) {
                                LayoutInflater linflator = (LayoutInflater) ProductDetails.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                View localView = linflator.inflate(R.layout.size_list_item, parent, false);
                                TextView codeTextView = (TextView) localView.findViewById(R.id.codevalue);
                                TextView sizeTextView = (TextView) localView.findViewById(R.id.sizevalue);
                                TextView mrpTextView = (TextView) localView.findViewById(R.id.mrpvalue);
                                final EditText qtyEditText = (EditText) localView.findViewById(R.id.qtyvalue);

                                codeTextView.setText(multicodelist.get(position).get(position1));
                                sizeTextView.setText(multisizelist.get(position).get(position1));

                                if (check.equalsIgnoreCase("0")) {
                                    mrpTextView.setText(multimrplist.get(position).get(position1));
                                } else if (check.equalsIgnoreCase("")) {
                                    if (checkPrice.equalsIgnoreCase("1")) {
                                        mrpTextView.setText(multimrplist.get(position).get(position1));
                                    } else {
                                        mrpTextView.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    mrpTextView.setVisibility(View.INVISIBLE);
                                }

                                // Unlike the adapter built with the row, this one only checks that
                                // a cart record exists, not that its id equals this product's.
                                if (productFromCart.getPid().length() != 0 && !productFromCart.getCbox().equalsIgnoreCase("yes")) {
                                    if (clist.contains(multicodelist.get(position).get(position1))) {
                                        int indexOfString = clist.indexOf(multicodelist.get(position).get(position1));
                                        Log.d("IndexOfCode", indexOfString + " ");
                                        qtyEditText.setText(multiqtylist.get(position).get(indexOfString));
                                        Log.d("inqtyceck", qtyArrayList.get(indexOfString) + " " + indexOfString + " " + qtyArrayList.size());
                                    }
                                }
                                qtyEditText.setEnabled(true);
                                Log.d("Checkboxdata", checkBox.isChecked() + " ");
                                if (checkBox.isChecked()) {
                                    qtyEditText.setEnabled(false);
                                }
                                qtyEditText.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        Log.d("FromTempo", " " + slist);
                                        double totalvalue = 0;
                                        if (chkChanged[position]) {
                                            for (int j = 0; j < mlist.size(); j++) {
                                                qtyArrayList.set(j, "");
                                            }
                                            chkChanged[position] = false;
                                        }
                                        if (qtyEditText.getText().toString().trim().length() == 0) {
                                            qtyArrayList.set(position1, "");

                                        } else {
                                            {
                                                if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyEditText.getText().toString())) {
                                                    qtyEditText.setError("Minimum quantity is " + moq1[position]);
                                                    qtyArrayList.set(position1, qtyEditText.getText().toString().trim());
                                                } else {
                                                    Log.d("inq1else", qtyArrayList + " ");
                                                    qtyArrayList.set(position1, qtyEditText.getText().toString().trim());
                                                }
                                            }
                                        }
                                        for (int j = 0; j < multimrplist.get(position).size(); j++) {
                                            if (qtyArrayList.get(j).length() != 0) {
                                                totalvalue = totalvalue + (Double.parseDouble(mlist.get(j)) * Double.parseDouble(qtyArrayList.get(j)));
                                            }
                                        }
                                        Log.d("TotalinEdit", productFromCart.getTotalamt());
                                        totalTextView.setText("" + totalvalue);
                                        totalValueString = String.valueOf(totalvalue);
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                return localView;
                            }
                        });
                    }
                });
                // Switches modes. Checking shows the single quantity, marks cboxString "yes",
                // blanks every size quantity and installs size rows whose fields are disabled;
                // when the cart holds this product its total comes back, and in all-sizes mode its
                // quantity too. Unchecking blanks the single field, marks cboxString "", blanks
                // every size quantity and installs size rows that can be edited.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            DatabaseHandler db1 = new DatabaseHandler(getApplicationContext());

                            GetProductCodes productFromCart1 = db1.getCartProductDetail(id[position]);
                            allqty.setVisibility(View.VISIBLE);
                            qtyText.setVisibility(View.VISIBLE);
                            Log.d("InFlag", " 07");

                            cboxString[position] = "yes";
                            // The box is already checked here, so this call changes no state and
                            // does not run the listener again.
                            checkBox.setChecked(true);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                parentSizeListView.setNestedScrollingEnabled(true);
                            }
                            // One "" per size keeps qtyArrayList as long as the price list, which
                            // the watchers index by size position.
                            qtyArrayList.clear();
                            for (int i = 0; i < multimrplist.get(position).size(); i++) {
                                qtyArrayList.add("");
                            }
                            if (productFromCart1.getPid().equals(id[position])) {
                                totalTextView.setText(productFromCart1.getTotalamt());
                                Log.d("incart", productFromCart1.getCbox() + " 03 " + productFromCart1.getTotalamt());
                                if (productFromCart1.getCbox().equalsIgnoreCase("yes")) {
                                    chkChanged[position] = true;
                                    // This text change fires the watchers already on allqty; the
                                    // watcher added just below is not attached yet.
                                    allqty.setText("" + productFromCart1.getAllqty());
                                }
                            }
                            // Same arithmetic as the restore watchers, but chkChanged is set on
                            // every change, so a later per-size edit starts from blank quantities.
                            allqty.addTextChangedListener(TextWatchers.replacing(allqty, new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    double totalvalue = 0;
                                    chkChanged[position] = true;
                                    if (allqty.getText().toString().trim().length() == 0) {
                                        // Empty text first clears the total, but the write below
                                        // then shows "0.0", since totalvalue stays 0.
                                        totalTextView.setText("");
                                    } else {
                                        if (Integer.parseInt(moq1[position]) > Integer.parseInt(allqty.getText().toString())) {
                                            allqty.setError("Minimum quantity is " + moq1[position]);
                                            for (int a = 0; a < mlist.size(); a++) {
                                                qtyArrayList.set(a, allqty.getText().toString());
                                            }
                                            for (int j = 0; j < mlist.size(); j++) {
                                                totalvalue = totalvalue + (Double.parseDouble(mlist.get(j)) * Double.parseDouble(allqty.getText().toString().trim()));

                                            }
                                        } else {
                                            for (int a = 0; a < mlist.size(); a++) {
                                                qtyArrayList.set(a, allqty.getText().toString());
                                            }
                                            for (int j = 0; j < mlist.size(); j++) {
                                                totalvalue = totalvalue + (Double.parseDouble(mlist.get(j)) * Double.parseDouble(allqty.getText().toString().trim()));

                                            }
                                        }
                                    }
                                    totalTextView.setText("" + totalvalue);
                                    totalValueString = String.valueOf(totalvalue);

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            }));
                            // Built while the box is checked, so every size field in these rows is
                            // disabled.
                            parentSizeListView.setAdapter(new SizeListViewAdapter(getApplicationContext(), multicodelist.get(position), multisizelist.get(position),
                                    multimrplist.get(position)) {
                                @Override
                                public View getView(final int position1, View convertView, ViewGroup parent) {
                                    LayoutInflater linflator = (LayoutInflater) ProductDetails.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View localView = linflator.inflate(R.layout.size_list_item, parent, false);
                                    TextView codeTextView = (TextView) localView.findViewById(R.id.codevalue);
                                    TextView sizeTextView = (TextView) localView.findViewById(R.id.sizevalue);
                                    TextView mrpTextView = (TextView) localView.findViewById(R.id.mrpvalue);
                                    final EditText qtyEditText = (EditText) localView.findViewById(R.id.qtyvalue);

                                    codeTextView.setText(multicodelist.get(position).get(position1));
                                    sizeTextView.setText(multisizelist.get(position).get(position1));
                                    if (check.equalsIgnoreCase("0")) {
                                        mrpTextView.setText(multimrplist.get(position).get(position1));
                                    } else if (check.equalsIgnoreCase("")) {
                                        if (checkPrice.equalsIgnoreCase("1")) {
                                            mrpTextView.setText(multimrplist.get(position).get(position1));
                                        } else {
                                            mrpTextView.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        mrpTextView.setVisibility(View.INVISIBLE);
                                    }
                                    // Prefilling uses the cart record read when the box was
                                    // checked.
                                    if (productFromCart1.getPid().length() != 0 && !productFromCart1.getCbox().equalsIgnoreCase("yes")) {
                                        if (clist.contains(multicodelist.get(position).get(position1))) {
                                            int indexOfString = clist.indexOf(multicodelist.get(position).get(position1));
                                            Log.d("IndexOfCode", indexOfString + " ");
                                            qtyEditText.setText(multiqtylist.get(position).get(indexOfString));
                                            Log.d("inqtyceck", qtyArrayList.get(indexOfString) + " " + indexOfString + " " + qtyArrayList.size());

                                        }
                                    }
                                    qtyEditText.setEnabled(true);
                                    Log.d("Checkboxdata", checkBox.isChecked() + " ");
                                    if (checkBox.isChecked()) {
                                        qtyEditText.setEnabled(false);
                                    }
                                    qtyEditText.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            Log.d("FromTempo", " ");
                                            double totalvalue = 0;
                                            if (chkChanged[position]) {
                                                for (int j = 0; j < mlist.size(); j++) {
                                                    qtyArrayList.set(j, "");
                                                }
                                                chkChanged[position] = false;
                                            }
                                            if (qtyEditText.getText().toString().trim().length() == 0) {
                                                qtyArrayList.set(position1, "");

                                            } else {
                                                {
                                                    if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyEditText.getText().toString())) {
                                                        qtyEditText.setError("Minimum quantity is " + moq1[position]);
                                                        qtyArrayList.set(position1, qtyEditText.getText().toString().trim());
                                                    } else {
                                                        Log.d("inq1else", qtyArrayList + " ");
                                                        qtyArrayList.set(position1, qtyEditText.getText().toString().trim());
                                                    }
                                                }
                                            }
                                            for (int j = 0; j < multimrplist.get(position).size(); j++) {
                                                if (qtyArrayList.get(j).length() != 0) {
                                                    totalvalue = totalvalue + (Double.parseDouble(mlist.get(j)) * Double.parseDouble(qtyArrayList.get(j)));
                                                }
                                            }
                                            Log.d("TotalinEdit", productFromCart1.getTotalamt());
                                            totalTextView.setText("" + totalvalue);
                                            totalValueString = String.valueOf(totalvalue);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                    return localView;
                                }
                            });
                        } else
                        {
                            // Blanking the field fires the attached allqty watchers, which show
                            // "0.0"; the total text is cleared again just below.
                            allqty.setText("");
                            allqty.setVisibility(View.GONE);
                            qtyText.setVisibility(View.GONE);
                            // Records saved after unchecking carry an empty cboxString, not "no".
                            cboxString[position] = "";

                            totalTextView.setText("");
                            Log.d("OutFlag", " 09");
                            checkBox.setChecked(false);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                parentSizeListView.setNestedScrollingEnabled(true);
                            }
                            qtyArrayList.clear();
                            for (int i = 0; i < multimrplist.get(position).size(); i++) {
                                qtyArrayList.add("");
                            }
                            // These rows are editable; prefilling reads the cart record captured
                            // when the row was built.
                            parentSizeListView.setAdapter(new SizeListViewAdapter(getApplicationContext(), multicodelist.get(position), multisizelist.get(position), multimrplist.get(position)) {
                                @Override
                                public View getView(final int position1, View convertView, ViewGroup parent) {
                                    LayoutInflater linflator = (LayoutInflater) ProductDetails.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View localView = linflator.inflate(R.layout.size_list_item, parent, false);
                                    TextView codeTextView = (TextView) localView.findViewById(R.id.codevalue);
                                    TextView sizeTextView = (TextView) localView.findViewById(R.id.sizevalue);
                                    TextView mrpTextView = (TextView) localView.findViewById(R.id.mrpvalue);
                                    final EditText qtyEditText = (EditText) localView.findViewById(R.id.qtyvalue);

                                    codeTextView.setText(multicodelist.get(position).get(position1));
                                    sizeTextView.setText(multisizelist.get(position).get(position1));

                                    if (check.equalsIgnoreCase("0")) {
                                        mrpTextView.setText(multimrplist.get(position).get(position1));
                                    } else if (check.equalsIgnoreCase("")) {
                                        if (checkPrice.equalsIgnoreCase("1")) {
                                            mrpTextView.setText(multimrplist.get(position).get(position1));
                                        } else {
                                            mrpTextView.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        mrpTextView.setVisibility(View.INVISIBLE);
                                    }

                                    if (productFromCart.getPid().length() != 0 && !productFromCart.getCbox().equalsIgnoreCase("yes")) {
                                        if (clist.contains(multicodelist.get(position).get(position1))) {
                                            int indexOfString = clist.indexOf(multicodelist.get(position).get(position1));
                                            Log.d("IndexOfCode", indexOfString + " ");
                                            qtyEditText.setText(multiqtylist.get(position).get(indexOfString));
                                            Log.d("inqtyceck", qtyArrayList.get(indexOfString) + " " + indexOfString + " " + qtyArrayList.size());
                                        }
                                    }
                                    qtyEditText.setEnabled(true);
                                    Log.d("Checkboxdata", checkBox.isChecked() + " ");
                                    if (checkBox.isChecked()) {
                                        qtyEditText.setEnabled(false);
                                    }
                                    qtyEditText.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            Log.d("FromTempo", " ");
                                            double totalvalue = 0;
                                            if (chkChanged[position]) {
                                                for (int j = 0; j < mlist.size(); j++) {
                                                    qtyArrayList.set(j, "");
                                                }
                                                chkChanged[position] = false;
                                            }
                                            if (qtyEditText.getText().toString().trim().length() == 0) {
                                                qtyArrayList.set(position1, "");

                                            } else {
                                                {
                                                    if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyEditText.getText().toString())) {
                                                        qtyEditText.setError("Minimum quantity is " + moq1[position]);
                                                        qtyArrayList.set(position1, qtyEditText.getText().toString().trim());
                                                    } else {
                                                        Log.d("inq1else", qtyArrayList + " ");
                                                        qtyArrayList.set(position1, qtyEditText.getText().toString().trim());
                                                    }
                                                }
                                            }
                                            for (int j = 0; j < multimrplist.get(position).size(); j++) {
                                                if (qtyArrayList.get(j).length() != 0) {
                                                    totalvalue = totalvalue + (Double.parseDouble(mlist.get(j)) * Double.parseDouble(qtyArrayList.get(j)));
                                                }
                                            }
                                            Log.d("TotalinEdit", productFromCart.getTotalamt());
                                            totalTextView.setText("" + totalvalue);
                                            totalValueString = String.valueOf(totalvalue);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                    return localView;
                                }
                            });
                        }

                    }
                });

                // Validates and saves the row to the cart. Every non-blank quantity must reach
                // moq1 and at least one must be non-blank; in all-sizes mode the single field must
                // also be non-empty. With moq1 5, quantities ["", "3"] are rejected as improper
                // and ["", ""] as empty. A valid row replaces any earlier cart record for the
                // product and closes the panel.
                addtempocart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkBox.isChecked()) {
                            Boolean check = false;
                            for (int n = 0; n < qtyArrayList.size(); n++) {
                                // Blank sizes are skipped; every other entry is parsed as an
                                // integer and compared with the minimum.
                                if (!qtyArrayList.get(n).equalsIgnoreCase("") && Integer.parseInt(moq1[position]) > Integer.parseInt(qtyArrayList.get(n))) {
                                    check = true;

                                }
                            }
                            if (check) {
                                Toast.makeText(getApplicationContext(), "Please insert proper values", Toast.LENGTH_SHORT).show();
                            } else {
                                // j stops at the first non-blank quantity; reaching the list size
                                // means every quantity is blank.
                                int j;
                                for (j = 0; j < qtyArrayList.size(); j++) {
                                    if (qtyArrayList.get(j).trim().length() != 0) {
                                        break;
                                    }
                                }
                                if (qtyArrayList.size() == j) {
                                    Toast.makeText(getApplicationContext(), "Quantity Can't be Empty !!! ", Toast.LENGTH_LONG).show();
                                } else {
                                    // The cart record takes the total as displayed rather than
                                    // totalValueString, so it matches what this row shows.
                                    GetProductCodes getProd = new GetProductCodes(sid, id[position], proname[position], procode[position], proimage[position], desc[position], totalTextView.getText().toString(), cboxString[position], String.valueOf(position), allqty.getText().toString(), moq1[position]);
                                    Log.d("CheckboxValue", cboxString[position] + " " + allqty.getText().toString());
                                    GetSizePack getSizePack = new GetSizePack(id[position], proname[position], proimage[position], clist, slist, mlist, qtyArrayList, totalTextView.getText().toString());
                                    DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                                    // Deleting first leaves one cart record per product id instead
                                    // of adding a second one.
                                    if (db.getCartProductDetail(id[position]).getPro_name().length() != 0) {
                                        db.deleteProductFromCart(id[position]);
                                    }

                                    db.addProductToCart(getProd, getSizePack);
                                    Toast.makeText(getApplicationContext(), "Product Added to the Tempo successfully", Toast.LENGTH_LONG).show();
                                    tempo.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // The single field is checked first; its watcher has already copied
                            // its value into every size quantity.
                            if (allqty.getText().toString().length() == 0) {

                                Toast.makeText(getApplicationContext(), "Quantity Can't be Empty !!! ", Toast.LENGTH_LONG).show();
                            } else {
                                Boolean check = false;
                                for (int n = 0; n < qtyArrayList.size(); n++) {
                                    if (!qtyArrayList.get(n).equalsIgnoreCase("") && Integer.parseInt(moq1[position]) > Integer.parseInt(qtyArrayList.get(n))) {
                                        check = true;

                                    }
                                }
                                if (check) {
                                    Toast.makeText(getApplicationContext(), "Please insert proper values", Toast.LENGTH_SHORT).show();
                                } else {
                                    int j;
                                    for (j = 0; j < qtyArrayList.size(); j++) {
                                        if (qtyArrayList.get(j).trim().length() != 0) {
                                            break;
                                        }
                                    }
                                    if (qtyArrayList.size() == j) {
                                        Toast.makeText(getApplicationContext(), "Quantity Can't be Empty !!! ", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Same record as in the per-size branch, but cboxString is
                                        // "yes" here, so reopening the row restores all-sizes
                                        // mode.
                                        GetProductCodes getProd = new GetProductCodes(sid, id[position], proname[position], procode[position], proimage[position], desc[position], totalTextView.getText().toString(), cboxString[position], String.valueOf(position), allqty.getText().toString(), moq1[position]);
                                        Log.d("CheckboxValue", cboxString[position] + " " + allqty.getText().toString());
                                        GetSizePack getSizePack = new GetSizePack(id[position], proname[position], proimage[position], clist, slist, mlist, qtyArrayList, totalTextView.getText().toString());

                                        DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                                        if (db.getCartProductDetail(id[position]).getPro_name().length() != 0) {
                                            db.deleteProductFromCart(id[position]);
                                        }
                                        db.addProductToCart(getProd, getSizePack);
                                        Toast.makeText(getApplicationContext(), "Product Added to the Tempo successfully", Toast.LENGTH_LONG).show();
                                        tempo.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
                return localView;
            }
        });
        // Runs after the adapter is set; the list then lays out at full height with all rows at
        // once.
        setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Sets the list's height to the sum of its measured rows plus one divider per row and one
     * pixel. With three rows of 200 pixels and a divider of 2, the height becomes 2 × 3 + 1 + 600
     * = 607. Each row comes from the adapter's getView, so every row is built once while
     * measuring.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // AT_MOST keeps each row within the list's width, so wrapping text counts in its height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous view is passed as convertView, but the adapter in setSizes inflates a
            // new row each time.
            view = listAdapter.getView(i, view, listView);
            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An UNSPECIFIED height lets each row report its full natural height.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = (listView.getDividerHeight() * listAdapter.getCount()) + 1 + totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Only "checkvalue" is refreshed on return; the other preference values stay as read in
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getApplicationContext();
        sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
        value = sharedPreferences.getString("checkvalue", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Starts a direct call to the number stored under "admin_mobile_no"; an empty value still
     * builds "tel:" and the start is attempted.
     */
    public void call() {
        String number = sharedPreferences.getString("admin_mobile_no", "");
        String dial = "tel:" + number;
        Log.d("number", number);

        // ACTION_CALL places the call without a dialer step and needs the CALL_PHONE permission;
        // exceptions thrown by startActivity reach trycall.
        Intent in = new Intent(android.content.Intent.ACTION_CALL, Uri.parse(dial));
        startActivity(in);
    }

    /**
     * Wraps call so that any exception, such as a missing permission or no activity to handle the
     * intent, becomes a toast instead of a crash.
     */
    public void trycall() {
        try {
            call();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "Your call has failed...", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation first; only the positive button reaches trycall, and the negative one
     * cancels the dialog.
     */
    public void alertdialoguecall() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button click
                        trycall();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button click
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
     * Home finishes the screen, call asks before dialing, and tempo opens the cart. Handled items
     * return true; all others go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean shouldChangeLanguage = true;

        switch (item.getItemId()) {
            case android.R.id.home: {
                this.finish();
            }
            break;
            case R.id.call:
                alertdialoguecall();
                break;
            case R.id.tempo:
                Intent intent1 = new Intent(this, CartActivity.class);
                // With CLEAR_TOP, an existing cart screen in the task is brought forward and the
                // screens above it are finished.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                // Blanks "checkvalue" as the cart opens, as the image click does.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("checkvalue", "");
                editor.commit();
                break;
            default:
                shouldChangeLanguage = super.onOptionsItemSelected(item);
        }
        return shouldChangeLanguage;

    }

    /**
     * Fetches and parses the product list off the main thread, then builds the screen on it.
     * doInBackground fills itemlist and the multi lists, and onPostExecute, which runs after it on
     * the main thread, reads them.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * Shown in onPreExecute and cancellable, so the user can close it before the answer
         * arrives; onPostExecute handles both cases.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(ProductDetails.this);


        @Override
        protected String doInBackground(Hashtable<String, String>... params) {
            Hashtable<String, String> reqParam = params[0];
            // A null answer means no body came back; anything else goes to the parser.
            String jsonString = HelperHttp.getJSONResponseFromURL(url, reqParam);//Calls API
            String result = "";
            // A null response, or one that parseJsonString can't read (itemlist left null), is a
            // failure.
            if (jsonString != null)

            {
                Log.d("instr", " 098");

                parseJsonString(jsonString);
                result = itemlist != null ? "SUCCESS" : "Invalid Company Id";
            } else {
                Log.d("not found", "product not found 2");
                result = "Invalid Company Id";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The result is compared by reference; doInBackground returns the "SUCCESS"
                // literal, and equal string literals are the same interned object, so the
                // comparison matches.
                if (result == "SUCCESS") {

                    // Rebuilds the parallel arrays; count is the number of parsed products.
                    int count = getproductdetails();
                    Log.d("COunt", count + " 06");

                    if (count > 0)

                    {
                        Log.d("inif", " 989");

                        // This second call rebuilds the same arrays from the same itemlist and
                        // resets chkChanged to all false before the rows are built.
                        getproductdetails();
                        // The first product's subcategory description stands for the whole
                        // subcategory, and count > 0 guarantees index 0 exists. An empty one shows
                        // a fixed sentence; otherwise the HTML is converted with Html.fromHtml and
                        // its trimmed plain text is shown.
                        if (subcatdesc[0].equalsIgnoreCase("")) {
                            webView.setText("The pans are also anodized to give the pan a good finish and a sturdy construction.");
                        } else {
                            Spanned spannedString = Html.fromHtml(subcatdesc[0]);
                            String sub = String.valueOf(spannedString).trim();
                            webView.setText(sub);
                        }
                        // Rows need the arrays just rebuilt and the multi lists from the same
                        // parse, aligned by position.
                        setSizes();
                    } else

                    {
                        Log.d("inmainelseif", " 980");

                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Products Found");
                    }
                    // On the normal path the dialog is still showing, so it is dismissed and the
                    // method returns. The lines below run only when the dialog is no longer
                    // showing, for example after it was cancelled: "not found" is for no products.
                    if (progressDialog.isShowing())
                    {
                        Log.d("ininsideif", " 089");
                        progressDialog.dismiss();
                        return;
                    }
                    Log.d("inelseif", " 980");
                    if (count == 0) {
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Products Found");
                    }
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    return;
                }
            } catch (Exception e)
            {
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("Sorry, No Products Found");
                Log.d("incatch", e.getMessage());
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                return;
            }
            // Reached only when the fetch returned null or could not be read.
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Check your network connection", Toast.LENGTH_SHORT).show();

        }


        /**
         * Runs on the main thread before doInBackground; the spinner stays until onPostExecute
         * dismisses it or the user cancels it.
         */
        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }


        /**
         * Runs on the background thread. Each product adds one entry to each of the four multi
         * lists before its item joins itemlist, so these lists stay index-aligned with itemlist.
         * A JSONException, such as a product without a size array, stops the loop and leaves
         * itemlist null, so the fetch counts as failed.
         */
        protected void parseJsonString(String jSonString) {
            try {
                // The four lists are replaced, not cleared, so every parse starts them empty while
                // itemlist keeps what it already holds.
                multicodelist = new ArrayList<ArrayList<String>>();
                multisizelist = new ArrayList<ArrayList<String>>();
                multimrplist = new ArrayList<ArrayList<String>>();
                multiqtylist = new ArrayList<ArrayList<String>>();
                // The top level must be a JSON array of product objects; anything else throws
                // JSONException and fails the whole parse.
                JSONArray jsonArray = new JSONArray(jSonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject colObj = jsonArray.getJSONObject(i);
                    GetProductId item = new GetProductId();

                    // optString with "" as fallback turns missing product fields into empty
                    // strings rather than errors.
                    item.setId(colObj.optString("id", ""));
                    item.setC_id(colObj.optString("c_id", ""));
                    item.setSubcat_id(colObj.optString("subcat_id", ""));
                    item.setProname(colObj.optString("proname", ""));
                    // Image names are relative; the imagepath resource is prefixed, so an empty
                    // "proimg" yields just the prefix.
                    item.setProimg(getResources().getString(R.string.imagepath) + colObj.optString("proimg", ""));
                    item.setProcode(colObj.optString("procode", ""));
                    item.setDsc(colObj.optString("dsc", ""));
                    item.setSubcatdesc(colObj.optString("subcatdesc", ""));
                    // moq1 stays text here; row code parses it with Integer.parseInt whenever a
                    // quantity is checked.
                    item.setMoq1(colObj.optString("moq1", ""));

                    String jsndescription = colObj.optString("size", "");
                    Log.d("SizeData", jsndescription + " ");

                    // The "size" field is itself a JSON array held in a string. A missing field
                    // gives "" here, new JSONArray throws, and the answer counts as unreadable.
                    JSONArray jsonArray1 = new JSONArray(jsndescription);
                    ArrayList<String> codelist = new ArrayList<>();
                    ArrayList<String> sizelist = new ArrayList<>();
                    ArrayList<String> mrplist = new ArrayList<>();
                    ArrayList<String> qtyList = new ArrayList<>();
                    // Each size object adds one entry to every inner list, so code, size, price
                    // and quantity stay aligned; optString without a fallback returns "" for a
                    // missing key.
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject s = jsonArray1.getJSONObject(j);

                        codelist.add(s.optString("code"));
                        sizelist.add(s.optString("size"));
                        mrplist.add(s.optString("mrp"));
                        // Quantities start blank; cart values are merged in later when rows are
                        // shown.
                        qtyList.add("");
                        Log.d("Codelist", codelist + " ");
                    }
                    Log.d("jsnlength", jsonArray1.length() + " ");

                    multicodelist.add(codelist);
                    multisizelist.add(sizelist);
                    multimrplist.add(mrplist);
                    multiqtylist.add(qtyList);
                    Log.d("MultiCode", multicodelist + " \n " + multisizelist);

                    // The item joins itemlist only after its four lists, so itemlist index i
                    // matches inner list i.
                    itemlist.add(item);
                }

            } catch (JSONException e) {
                Log.d("exec5 ", e + "executed5");

                e.printStackTrace();
                // Products parsed before the error are dropped along with the list.
                itemlist = null;
            }
        }
    }
}
