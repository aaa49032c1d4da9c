/*
 * Shows the saved wishlist products as list rows and lets the user move chosen sizes and
 * quantities of each into the cart. getproductdetials loads wishlist and cart rows from
 * DatabaseHandler into fields: parallel arrays indexed by wishlist position, plus nested
 * per-product size lists that each row reads by its position. setSizes runs from onResume, after
 * onCreateView has found the views and read the price flags, and builds the row adapter from those
 * fields. Each row keeps its own quantity list. The per-size fields, the all-sizes checkbox and
 * its shared quantity field all write and total that list. The add button saves it to the cart,
 * replacing the product's earlier cart entry.
 */
package rolex.android.rolex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.ScrollView;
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
import java.util.Arrays;
import java.util.List;

import rolex.android.rolex.utils.TextWatchers;
import rolex.android.rolex.utils.DatabaseHandler;
import rolex.android.rolex.utils.GetProductCodes;
import rolex.android.rolex.utils.GetSizePack;
import rolex.android.rolex.utils.ProductsAdapter;
import rolex.android.rolex.utils.SizeListViewAdapter;
import rolex.android.rolex.utils.WishlistAdapter;

/**
 * Every row's listeners read the last database load from these fields by position. Any call to
 * getproductdetials therefore changes the data that all visible rows see, including the call made
 * when a row's add-size panel opens.
 */
public class MyWishlist extends Fragment {
    ScrollView scrollView;
    ListView wishlistView;
    TextView notfound;
    SharedPreferences sharedPreferences;
    /**
     * Price display flags, read once in onCreateView from shared preferences under the keys switch
     * and pricecheckbackend, each defaulting to an empty string. Later preference changes are
     * picked up only when the view is created again.
     */
    String check, checkPrice;
    /**
     * Wishlist data, one slot per wishlist product in database order, is held in this array and
     * the ones below it down to posi. Each getproductdetials call allocates them anew, and they
     * stay null when the wishlist query returns null.
     */
    private String[] pid = null;
    /**
     * Cart data: this array, totalStringArray and chkBoxArray are indexed by cart position, not
     * wishlist position. The add-size panel searches pid2 by value to learn whether a wishlist
     * product is already in the cart.
     */
    private String[] pid2 = null;
    private String[] proname = null;
    private String[] itemCode = null;
    private String[] pimg1 = null;
    private String[] Desc = null;
    private String[] scatid = null;
    /**
     * Per-product flag, set when the shared all-sizes quantity has been loaded or typed. The next
     * per-size quantity edit blanks every slot of the row's quantity list and clears the flag, so
     * shared and per-size values are never added into one total.
     */
    private boolean[] chkChanged = null;
    private String[] moq1 = null;
    private String[] posi = null;
    private String[] totalStringArray = null;
    private String[] chkBoxArray = null;
    /**
     * Per-product flag: true when the matching cart entry has the checkbox value yes (compared
     * case-insensitively), meaning it was saved in all-sizes mode. It is false when the product is
     * not in the cart.
     */
    private Boolean[] newchkBoxArray = null;
    /**
     * Nested size data: the outer index is the wishlist position, the inner index a size row of
     * that product, in the order of the wishlist size packs. The four lists are appended together,
     * so for one product they have equal length. The quantity list starts as empty strings before
     * cart quantities are copied in.
     */
    ArrayList<ArrayList<String>> multipleCodeList = new ArrayList<>();
    ArrayList<ArrayList<String>> multipleSizeList = new ArrayList<>();
    ArrayList<ArrayList<String>> multipleMrpList = new ArrayList<>();
    ArrayList<ArrayList<String>> multipleQtyList = new ArrayList<>();
    ArrayList<String> cxlist = new ArrayList<String>();

    ArrayList<String> tamtList = new ArrayList<String>();
    /**
     * Shared loader singleton. onCreateView initialises it with the default configuration before
     * any row asks it to display an image.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /**
     * Reloads wishlist and cart data and returns the number of wishlist products, or 0 when the
     * wishlist query returns null. Every array is nulled and every nested list cleared first, so
     * nothing from an earlier load survives. The per-product loops call size() on the cart and
     * size-pack lists, so they expect those queries to return lists.
     */
    public int getproductdetials() {
        int n = 0;
        pid = null;
        pid2 = null;
        proname = null;
        itemCode = null;
        pimg1 = null;
        Desc = null;
        scatid = null;
        chkChanged = null;
        moq1 = null;
        posi = null;
        totalStringArray = null;
        chkBoxArray = null;
        newchkBoxArray = null;
        multipleCodeList.clear();
        multipleSizeList.clear();
        multipleMrpList.clear();
        multipleQtyList.clear();
        DatabaseHandler db = new DatabaseHandler(getActivity());
        List<GetProductCodes> list = db.getAllWishListProducts();
        List<GetProductCodes> list2 = db.getAllCartProducts();
        List<GetSizePack> sp = db.getAllWishListSizePack();
        List<GetSizePack> sp2 = db.getAllCartSizePack();
        // The size of this list fixes the length of every wishlist array and the number of entries
        // in each nested list.
        if (list != null) {
            n = list.size();
            Log.d("return size is ", "ArrayList size is " + n);
            pid = new String[n];
            proname = new String[n];
            itemCode = new String[n];
            pimg1 = new String[n];
            Desc = new String[n];
            scatid = new String[n];
            chkChanged = new boolean[n];
            moq1 = new String[n];
            posi = new String[n];
            newchkBoxArray = new Boolean[n];
            // The flags start false here; the cart pass below may turn newchkBoxArray on for this
            // product.
            for (int i = 0; i < list.size(); i++) {
                GetProductCodes cn = list.get(i);
                pid[i] = cn.getPid();
                proname[i] = cn.getPro_name();
                itemCode[i] = cn.getItem_code();
                pimg1[i] = cn.getImg1();
                Desc[i] = cn.getFeatures();
                scatid[i] = cn.getScatid();
                chkChanged[i] = false;
                moq1[i] = cn.getMoq();
                posi[i] = cn.getPosition();
                newchkBoxArray[i] = false;

                Log.d("Moq", moq1[i] + " ");
                // Fresh lists for this product, which the wishlist size-pack pass fills and the
                // cart size-pack pass updates in place.
                ArrayList<String> new_Code_List = new ArrayList<>();
                ArrayList<String> new_Size_List = new ArrayList<>();
                ArrayList<String> new_MRP_List = new ArrayList<>();
                ArrayList<String> new_Qty_List = new ArrayList<>();

                // The wishlist size packs are scanned in full for every product, keeping only rows
                // whose pid equals this product's. Each kept row adds its code, size and MRP, plus
                // an empty quantity slot at the same index.
                for (int j = 0; j < sp.size(); j++) {
                    Log.d("size from wishlist", sp.get(j).getPid() + " " +
                            sp.get(j).getSizeString() + " " + sp.get(j)
                            .getQtyString());

                    if (sp.get(j).getPid().equals(cn.getPid())) {
                        new_Code_List.add(sp.get(j).getCodeString());
                        Log.d("ncodelist " + j, new_Code_List + " ");
                        new_Size_List.add(sp.get(j).getSizeString());
                        Log.d("nsizelist " + j, new_Size_List + " ");
                        new_MRP_List.add(sp.get(j).getMrpString());
                        new_Qty_List.add("");
                    }
                }

                // The checkbox flag follows the cart entries whose pid matches. If several match,
                // the last one scanned decides, because each match overwrites the value.
                for (int k = 0; k < list2.size(); k++) {
                    Log.d("chkboxfromcartout " + k, list2.get(k).getCbox());
                    if (list2.get(k).getPid().equals(cn.getPid())) {
                        Log.d("pidString", cn.getPid() + " ");
                        if (list2.get(k).getCbox().equalsIgnoreCase("yes")) {
                            Log.d("chkboxfromcartif " + k, list2.get(k).getPid());
                            newchkBoxArray[i] = true;
                        } else {
                            newchkBoxArray[i] = false;
                        }
                    }
                }

                // Copies cart quantities into matching size slots. A slot is filled only when both
                // the code and the size appear in this product's lists and their first indexes are
                // equal. Example: codes [A, B] and sizes [S, M]. A cart row B/M gives indexes 1
                // and 1 and sets slot 1, while B/S gives 1 and 0 and is skipped.
                for (int i2 = 0; i2 < sp2.size(); i2++) {
                    Log.d("csize", sp2.size() + " ");
                    if (sp2.get(i2).getPid().equals(cn.getPid())) {
                        if (new_Code_List.contains(sp2.get(i2).getCodeString()) &&
                                new_Size_List.contains(sp2.get(i2).getSizeString())) {
                            int s = new_Code_List.indexOf(sp2.get(i2).getCodeString());
                            int t = new_Size_List.indexOf(sp2.get(i2).getSizeString());
                            if (s == t) {
                                new_Qty_List.set(s, sp2.get(i2).getQtyString());
                                Log.d("nqtylist", new_Qty_List + " ");
                            }
                        }
                    }
                }

                // Appending inside the outer loop keeps each nested list's outer index in step
                // with the wishlist arrays.
                multipleCodeList.add(new_Code_List);
                multipleSizeList.add(new_Size_List);
                multipleMrpList.add(new_MRP_List);
                multipleQtyList.add(new_Qty_List);
            }
        }

        // Cart arrays are rebuilt only when the cart query returns a list. pid2 is the one the
        // rows use, to link a wishlist product to its cart entry.
        if (list2 != null) {
            int n2 = list2.size();
            Log.d("return size is ", "ArrayList size is " + n2);
            pid2 = new String[n2];
            totalStringArray = new String[n2];
            chkBoxArray = new String[n2];
            for (int i2 = 0; i2 < list2.size(); i2++) {
                GetProductCodes cn2 = list2.get(i2);
                pid2[i2] = cn2.getPid();
                totalStringArray[i2] = cn2.getTotalamt();
                chkBoxArray[i2] = cn2.getCbox();
                Log.d("chkBoxArray", chkBoxArray[i2] + "123");
            }
        }
        Log.i("Hashmap not set", "yes");
        // A non-zero return makes setSizes use the full row adapter instead of the empty-wishlist
        // message.
        return n;
    }

    public MyWishlist() {
        // Required empty public constructor
    }

    /**
     * Finds the views and prepares the state setSizes needs. setSizes is called from onResume,
     * which the lifecycle runs after this, so the list, empty message, price flags and image
     * options are ready before any row is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_wishlist, container, false);
        wishlistView = (ListView) v.findViewById(R.id.wishListView);
        // Keyboard behaviour: pan instead of resizing when it opens, and start with it hidden. The
        // quantity fields sit inside list rows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        notfound = (TextView) v.findViewById(R.id.products_not_found);
        notfound.setVisibility(View.GONE);
        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        // Reads flags that the size rows use to decide whether an MRP is shown.
        sharedPreferences = getActivity().getSharedPreferences("Rolex", Context.MODE_PRIVATE);
        check = sharedPreferences.getString("switch", "");
        checkPrice = sharedPreferences.getString("pricecheckbackend", "");
        // Must run before displayImage is called for any row.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // A product with an empty image URI shows the splash drawable. Images are cached in memory
        // and on disk and decoded as RGB_565, which stores two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.splash)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Image loading goes on during normal scrolling and pauses only during a fling
        // (pauseOnScroll false, pauseOnFling true).
        wishlistView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        return v;
    }

    /**
     * Rebuilds the wishlist list from the database. It runs from onResume, and again after a
     * product is removed with the heart icon. Each call makes a new adapter, so typed quantities
     * and open panels are rebuilt from stored data rather than kept.
     */
    public void setSizes() {

        int m = getproductdetials();
        if (m > 0) {

            // setListViewHeightBasedOnChildren also calls getView to measure rows. Each measuring
            // pass therefore repeats the inflation, the database lookup and the listener setup
            // below.
            ListAdapter detail = new ProductsAdapter(getActivity(), proname, itemCode, pimg1) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    LayoutInflater layoutInflater
                            = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // A new row is inflated on every call and convertView is not used, so no row
                    // state carries over from a reused view.
                    View listViewItem = layoutInflater.inflate(R.layout.produts_list_item, parent, false);
                    final TextView productName;
                    final TextView productItemcode;
                    final TextView totalbox;
                    final ProgressBar progressBar;
                    final ImageView imageviewproduct;
                    final ImageView wishProduct;
                    final WebView webView;
                    final TextView detailText;
                    final RelativeLayout addTempo;
                    final RelativeLayout details;
                    final RelativeLayout tempo;
                    final RelativeLayout addtempocart;
                    final RelativeLayout mainLayout;

                    final CheckBox checkBox;
                    final EditText allqty;
                    final TextView qtyText;
                    final ListView parentSizeListView;

                    detailText = (TextView) listViewItem.findViewById(R.id.detail);
                    wishProduct = (ImageView) listViewItem.findViewById(R.id.heart);
                    productName = (TextView) listViewItem.findViewById(R.id.pname);
                    productItemcode = (TextView) listViewItem.findViewById(R.id.codeText);
                    imageviewproduct = (ImageView) listViewItem.findViewById(R.id.pimg);
                    progressBar = (ProgressBar) listViewItem.findViewById(R.id.progressBarCategory);
                    webView = (WebView) listViewItem.findViewById(R.id.webView);
                    totalbox = (TextView) listViewItem.findViewById(R.id.total);
                    addTempo = (RelativeLayout) listViewItem.findViewById(R.id.addtempo);
                    details = (RelativeLayout) listViewItem.findViewById(R.id.detailLayout);
                    tempo = (RelativeLayout) listViewItem.findViewById(R.id.tempoLayout);
                    addtempocart = (RelativeLayout) listViewItem.findViewById(R.id.addLayout);
                    mainLayout = (RelativeLayout) listViewItem.findViewById(R.id.mainLayout);
                    checkBox = (CheckBox) listViewItem.findViewById(R.id.allone);
                    allqty = (EditText) listViewItem.findViewById(R.id.allEdit);
                    qtyText = (TextView) listViewItem.findViewById(R.id.quantity);
                    parentSizeListView = (ListView) listViewItem.findViewById(R.id.sListView);
                    // One slot per wishlist product, but only this row's slot is set. A new array
                    // is built on every getView call, so the flag never carries over between rows
                    // or list rebuilds.
                    String[] cboxString = new String[pid.length];
                    cboxString[position] = "no";
                    // Row-local copies of the product's codes, sizes and MRPs, plus its quantity
                    // slots. They start empty and are filled only when the add-size panel opens.
                    // The checkbox, the quantity watchers and the add button all read and write
                    // these same instances through their closures.
                    ArrayList<String> clist = new ArrayList<>();
                    ArrayList<String> slist = new ArrayList<>();
                    ArrayList<String> mlist = new ArrayList<>();
                    ArrayList<String> qtyArrayList = new ArrayList<String>();

                    final ImageView cancel, cancel1;
                    cancel = (ImageView) listViewItem.findViewById(R.id.cancel);
                    cancel1 = (ImageView) listViewItem.findViewById(R.id.cancel1);
                    productName.setText(proname[position]);
                    productItemcode.setText(itemCode[position]);
                    // The progress bar is shown when loading starts and hidden on success and on
                    // failure. The progress callback is empty, so the bar stays at zero instead of
                    // tracking bytes.
                    imageLoader.displayImage(pimg1[position], imageviewproduct, options, new SimpleImageLoadingListener() {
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
                    // Hides the description panel and enables the heart and add-size triggers
                    // again.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            details.setVisibility(View.GONE);
                            wishProduct.setEnabled(true);
                            addTempo.setEnabled(true);
                        }
                    });
                    // Hides the add-size panel and enables the heart and description triggers
                    // again.
                    cancel1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tempo.setVisibility(View.GONE);
                            wishProduct.setEnabled(true);
                            detailText.setEnabled(true);
                        }
                    });
                    // All three triggers start enabled. Opening a panel disables the heart and one
                    // other trigger until its cancel icon is tapped.
                    wishProduct.setEnabled(true);
                    detailText.setEnabled(true);
                    addTempo.setEnabled(true);
                    // Opens the product image full screen. The checkvalue preference is then
                    // cleared with commit, which writes synchronously on the calling thread.
                    imageviewproduct.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FullScreen.class);
                            intent.putExtra("image", pimg1[position]);
                            startActivity(intent);
                            SharedPreferences.Editor myEdit = sharedPreferences.edit();
                            myEdit.putString("checkvalue", "");
                            myEdit.commit();

                        }
                    });


                    // The heart icon shows wishlist membership when the row is built: an empty pid
                    // from the lookup gives the fav drawable, anything else gives the fill
                    // drawable.
                    DatabaseHandler db = new DatabaseHandler(getActivity());

                    GetProductCodes act = db.getWishListProductDetail(pid[position]);
                    if (act.getPid().length() == 0) {
                        wishProduct.setImageResource(R.drawable.fav);
                    } else {
                        wishProduct.setImageResource(R.drawable.fill);
                    }

                    // Looks membership up again when the icon is tapped, because the row may be
                    // stale. Adding saves the row's current total, checkbox value, stored
                    // position, shared quantity and quantity slots. Removing deletes the entry,
                    // hides this row at once, then rebuilds the whole list through setSizes, which
                    // also measures it again.
                    wishProduct.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            DatabaseHandler db = new DatabaseHandler(getActivity());

                            GetProductCodes act = db.getWishListProductDetail(pid[position]);
                            GetProductCodes status = new GetProductCodes(scatid[position], pid[position], proname[position], itemCode[position], pimg1[position], Desc[position], totalbox.getText().toString(), cboxString[position], posi[position], allqty.getText().toString(), moq1[position]);
                            GetSizePack pa = new GetSizePack(pid[position], proname[position], pimg1[position], multipleCodeList.get(position), multipleSizeList.get(position), multipleMrpList.get(position), qtyArrayList, totalbox.getText().toString());
                            // Here membership is judged by an empty trimmed product name, while
                            // the icon shown when the row is built checks the pid.
                            if (act.getPro_name().trim().length() == 0) {
                                db.addProductToWishList(status, pa);
                                wishProduct.setImageResource(R.drawable.fill);
                                Toast.makeText(getActivity(), "Add to Wishlist", Toast.LENGTH_LONG).show();
                            } else {
                                db.deleteProductFromWishList(status);
                                wishProduct.setImageResource(R.drawable.fav);
                                Toast.makeText(getActivity(), "Remove from Wishlist", Toast.LENGTH_LONG).show();
                                mainLayout.setVisibility(View.GONE);
                                setSizes();

                            }


                        }
                    });

                    // Shows the description as HTML in white text in the WebView. An empty
                    // description string shows a fixed placeholder instead. While this panel is
                    // open, the add-size layout and the heart are disabled.
                    detailText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            details.setVisibility(View.VISIBLE);
                            tempo.setEnabled(false);
                            wishProduct.setEnabled(false);
                            Log.d("description", Desc[position] + " 076");
                            String mimeType = "text/html";
                            String message = "<font color='white'>" + Desc[position] + "</font>";

                            Log.d("description", Desc[position] + " 076");
                            if ("".equals(Desc[position])) {
                                webView.loadData("<font color='white'>" + "No Descriptions found" + "</font>", "text/html", null);
                            } else {
                                Log.d("hdata", message + " ");
                                webView.loadData(message, mimeType, null);
                                webView.setBackgroundColor(Color.TRANSPARENT);
                            }

                        }
                    });
                    // Reloads the database arrays, then refills the row-local lists with this
                    // product's size rows on each click. An empty MRP string counts as "0", so mlist
                    // keeps an entry for every size row, as clist and slist do.
                    addTempo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("mcsize", multipleSizeList.get(position).size() + " 8 " + multipleCodeList.get(position).size() + "");
                            tempo.setVisibility(View.VISIBLE);
                            // Reloading reallocates chkChanged and newchkBoxArray with fresh
                            // values for every product. Any flag set from another row since the
                            // last load is therefore replaced with what the database now holds.
                            getproductdetials();
                            mlist.clear();
                            clist.clear();
                            slist.clear();
                            qtyArrayList.clear();
                            // The refill gives mlist, clist, slist and qtyArrayList one entry per
                            // size row. The quantity watchers and the add button index them by
                            // size position and rely on that length. An empty MRP becomes "0" so
                            // totals can be parsed. Empty codes and sizes stay empty.
                            for (int i = 0; i < multipleCodeList.get(position).size(); i++) {
                                Log.d("Listadapter", " 03");
                                if (!multipleMrpList.get(position).get(i).equalsIgnoreCase("")) {
                                    mlist.add(multipleMrpList.get(position).get(i));
                                } else {
                                    mlist.add("0");
                                }
                                if (multipleCodeList.get(position).get(i).equalsIgnoreCase("")) {
                                    clist.add("");
                                } else {
                                    clist.add(multipleCodeList.get(position).get(i));
                                }
                                if (multipleSizeList.get(position).get(i).equalsIgnoreCase("")) {
                                    slist.add("");
                                } else {
                                    slist.add(multipleSizeList.get(position).get(i));
                                }
                                if (multipleQtyList.get(position).get(i).length() == 0) {
                                    qtyArrayList.add("");
                                } else {
                                    Log.d("qtyData", multipleQtyList.get(position).get(i) + " " + i);
                                    qtyArrayList.add(multipleQtyList.get(position).get(i));
                                }
                            }

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                parentSizeListView.setNestedScrollingEnabled(true);
                            }
                            // While the add-size panel is open, the description and heart triggers
                            // are disabled; the panel's cancel icon enables them again.
                            detailText.setEnabled(false);
                            wishProduct.setEnabled(false);
                            // pidposition stays -1 unless this product's pid is among the cart
                            // pids. Its value is used only to choose between the in-cart and
                            // not-in-cart branches.
                            int pidposition = -1;
                            Log.d("chkBoxString", newchkBoxArray[position] + " ");
                            // The checkbox value saved with a cart entry starts from the box's
                            // state when the panel opens. It is overwritten with yes below when
                            // the cart entry was stored in all-sizes mode.
                            if (checkBox.isChecked()) {
                                cboxString[position] = "yes";
                            } else {
                                cboxString[position] = "no";
                            }
                            if (Arrays.asList(pid2).contains(pid[position])) {
                                pidposition = Arrays.asList(pid2).indexOf(pid[position]);
                                Log.d("indexofposition", Arrays.asList(pid2).indexOf(pid[position]) + " " + pidposition);
                            }

                            // Shows the stored cart total, so reopening the panel shows what was
                            // last saved before any editing.
                            if (pidposition != -1) {
                                DatabaseHandler db = new DatabaseHandler(getActivity());
                                GetProductCodes p = db.getCartProductDetail(pid[position]);

                                totalbox.setText(p.getTotalamt());

                                // setChecked(true) fires the checkbox listener only if the box was
                                // unchecked. That listener installs its own watcher and size
                                // adapter, and the size adapter built at the end of this handler
                                // then replaces it. chkChanged is set so that the first per-size
                                // edit blanks the copied quantities.
                                if (newchkBoxArray[position]) {
                                    Log.d("intempo", " 03");
                                    chkChanged[position] = true;
                                    checkBox.setChecked(true);
                                    cboxString[position] = "yes";
                                    allqty.setVisibility(View.VISIBLE);
                                    qtyText.setVisibility(View.VISIBLE);
                                    // A product saved in all-sizes mode carries the same shared
                                    // quantity in every slot, because the checkbox watcher copies
                                    // it into all of them. The first slot therefore stands for
                                    // all. This needs at least one size row.
                                    allqty.setText("" + qtyArrayList.get(0));

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                        parentSizeListView.setNestedScrollingEnabled(true);
                                    }


                                    // Recomputes the total as the sum of each MRP times the shared
                                    // quantity, reading the reloaded multipleMrpList rather than
                                    // mlist. Example: MRPs 100 and 250 with quantity 3 give
                                    // 1050.0. An empty MRP or a non-numeric quantity makes
                                    // parseDouble throw, and the catch logs it while the total
                                    // keeps its previous text. This watcher does not update the
                                    // quantity slots.
                                    allqty.addTextChangedListener(TextWatchers.replacing(allqty, new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            try {
                                                if (allqty.getText().toString().trim().length() == 0) {
                                                    totalbox.setText("");
                                                } else {
                                                    double totalvalue = 0;
                                                    for (int j = 0; j < multipleMrpList.get(position).size(); j++) {
                                                        totalvalue += Double.parseDouble(multipleMrpList.get(position).get(j)) * Double.parseDouble(allqty.getText().toString().trim());
                                                    }
                                                    totalbox.setText(totalvalue + "");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    }));

                                } else {
                                    // Products in the cart but not in all-sizes mode get this
                                    // touch handler now; each size row built below installs it
                                    // again.
                                    parentSizeListView.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            int action = event.getAction();
                                            switch (action) {
                                                case MotionEvent.ACTION_DOWN:
                                                    // Disallow ScrollView to intercept touch events.
                                                    v.getParent().requestDisallowInterceptTouchEvent(true);
                                                    break;

                                                case MotionEvent.ACTION_UP:
                                                    // Allow ScrollView to intercept touch events.
                                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                                    break;
                                            }

                                            // Forwarding the event to the list and returning true
                                            // marks it consumed, so the size list scrolls and
                                            // nothing else acts on the same event.
                                            v.onTouchEvent(event);
                                            return true;
                                        }
                                    });
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                        parentSizeListView.setNestedScrollingEnabled(true);
                                    }
                                }
                            } else {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                    parentSizeListView.setNestedScrollingEnabled(true);
                                }
                            }
                            // Size rows are built from the reloaded nested lists for this product:
                            // position picks the wishlist product and position1 the size row. The
                            // watchers write qtyArrayList at position1, which works because the
                            // refill above gave it one slot per size row.
                            ListAdapter listAdapter = new SizeListViewAdapter(getActivity(), multipleCodeList.get(position), multipleSizeList.get(position), multipleMrpList.get(position)) {
                                @Override
                                public View getView(final int position1, View convertView2, ViewGroup parent) {

                                    // Each size row is inflated anew, so text typed into an
                                    // earlier row view is not reused; the entered quantities
                                    // survive only in qtyArrayList.
                                    LayoutInflater layoutInflater =
                                            (LayoutInflater) getActivity()
                                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View listViewItem = layoutInflater.inflate(R.layout.size_list_item, parent, false);


                                    final TextView codevalue;
                                    final TextView sizevalue;
                                    final TextView mrpvalue;
                                    final EditText qtyvalue;

                                    codevalue = (TextView) listViewItem.findViewById(R.id.codevalue);
                                    sizevalue = (TextView) listViewItem.findViewById(R.id.sizevalue);
                                    mrpvalue = (TextView) listViewItem.findViewById(R.id.mrpvalue);
                                    qtyvalue = (EditText) listViewItem.findViewById(R.id.qtyvalue);
                                    Log.d("inparentAdapter", " 09");

                                    codevalue.setText(multipleCodeList.get(position).get(position1));
                                    sizevalue.setText(multipleSizeList.get(position).get(position1));
                                    // MRP visibility from the preference flags: shown when check
                                    // is 0, or when check is empty and checkPrice is 1. Every
                                    // other combination makes the MRP invisible, which keeps its
                                    // space in the layout.
                                    if (check.equalsIgnoreCase("0")) {
                                        mrpvalue.setText(multipleMrpList.get(position).get(position1));
                                    } else {
                                        if (check.equalsIgnoreCase("")) {
                                            if (checkPrice.equalsIgnoreCase("1")) {
                                                mrpvalue.setText(multipleMrpList.get(position).get(position1));
                                            } else {
                                                mrpvalue.setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            mrpvalue.setVisibility(View.INVISIBLE);
                                        }

                                    }

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                        parentSizeListView.setNestedScrollingEnabled(true);
                                    }
                                    Log.d("chkBoxString", newchkBoxArray[position] + " ");
                                    // Per-size quantities are prefilled only when the product was
                                    // not saved in all-sizes mode. The text is set before this
                                    // row's watcher is attached, so prefilling neither recomputes
                                    // the total nor writes a slot. The first index of the code in
                                    // clist is used, so duplicate codes all show that first slot's
                                    // quantity.
                                    if (!newchkBoxArray[position]) {
                                        if (clist.contains(multipleCodeList.get(position).get(position1))) {
                                            int indexOfCode = clist.indexOf(multipleCodeList.get(position).get(position1));
                                            Log.d("IndexOfCode", indexOfCode + " ");
                                            qtyvalue.setText(multipleQtyList.get(position).get(indexOfCode));
                                            Log.d("inqtyceck", qtyArrayList.get(indexOfCode) + " " + indexOfCode + " " + qtyArrayList.size());
                                        }
                                    }
                                    // In all-sizes mode the per-size fields are disabled, because
                                    // the shared quantity field drives every slot.
                                    qtyvalue.setEnabled(true);
                                    Log.d("Checkboxdata", checkBox.isChecked() + " ");
                                    if (checkBox.isChecked()) {
                                        qtyvalue.setEnabled(false);
                                    }

                                    // setOnTouchListener replaces any earlier handler, so building
                                    // each size row leaves the list with exactly one.
                                    parentSizeListView.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            int action = event.getAction();
                                            switch (action) {
                                                case MotionEvent.ACTION_DOWN:
                                                    // Disallow ScrollView to intercept touch events.
                                                    v.getParent().requestDisallowInterceptTouchEvent(true);
                                                    break;

                                                case MotionEvent.ACTION_UP:
                                                    // Allow ScrollView to intercept touch events.
                                                    v.getParent().requestDisallowInterceptTouchEvent(false);
                                                    break;
                                            }

                                            v.onTouchEvent(event);
                                            return true;
                                        }
                                    });

                                    // Updates this size's slot and recomputes the row total from
                                    // every non-empty slot. Example: mlist [100, 0], where an
                                    // empty MRP became 0, and slots ["2", ""] give 200.0. A
                                    // non-numeric entry makes parsing throw; the catch logs it,
                                    // and the slot and total keep their previous values.
                                    qtyvalue.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            try {
                                                double totalvalue = 0;
                                                // After the shared quantity was loaded or typed, the
                                                // first per-size edit wipes every slot, so old
                                                // shared values are not added to the new per-size
                                                // ones. Clearing the flag lets later edits keep each
                                                // other's values.
                                                if (chkChanged[position]) {
                                                    for (int i = 0; i < mlist.size(); i++) {
                                                        qtyArrayList.set(i, "");
                                                    }
                                                    chkChanged[position] = false;
                                                }
                                                if (qtyvalue.getText().toString().trim().length() == 0) {
                                                    qtyArrayList.set(position1, "");

                                                } else {

                                                    // Below the minimum quantity (moq1), the field shows
                                                    // an error but the value is still stored in its
                                                    // slot. It is the add button's own check that
                                                    // refuses to save it.
                                                    if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyvalue.getText().toString())) {
                                                        qtyvalue.setError("Minimum quantity is " + moq1[position]);
                                                        qtyArrayList.set(position1, qtyvalue.getText().toString().trim());
                                                    } else {
                                                        Log.d("inq1else", qtyArrayList + " ");
                                                        qtyArrayList.set(position1, qtyvalue.getText().toString().trim());

                                                    }


                                                }
                                                // The loop runs to the reloaded MRP list's size but
                                                // reads prices from mlist. Both hold one entry per
                                                // size row once the panel has been opened.
                                                for (int j = 0; j < multipleMrpList.get(position).size(); j++) {
                                                    if (qtyArrayList.get(j).length() != 0) {
                                                        double mval = Double.parseDouble(mlist.get(j));
                                                        totalvalue += Double.parseDouble(qtyArrayList.get(j)) * mval;
                                                    }
                                                }
                                                totalbox.setText("" + totalvalue);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });

                                    return listViewItem;
                                }
                            };
                            // A new adapter rebuilds every size row, so text in the previous row
                            // views is dropped. Slot values stay in qtyArrayList.
                            parentSizeListView.setAdapter(listAdapter);

                        }
                    });

                    // Switches between one shared quantity for all sizes and separate per-size
                    // quantities. Both paths rebuild the size list, so its fields become read-only
                    // or editable. The setChecked calls inside do not fire this listener again,
                    // because the state already matches.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @SuppressLint("NewApi")
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking shows the shared field and marks the row yes. When the cart
                            // entry was saved in all-sizes mode, it also restores that entry's
                            // total and shared quantity.
                            if (isChecked) {
                                DatabaseHandler db = new DatabaseHandler(getActivity());

                                GetProductCodes p = db.getCartProductDetail(pid[position]);
                                allqty.setVisibility(View.VISIBLE);
                                qtyText.setVisibility(View.VISIBLE);
                                Log.d("InFlag", " 07");
                                cboxString[position] = "yes";
                                checkBox.setChecked(true);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                    parentSizeListView.setNestedScrollingEnabled(true);
                                }
                                // The restored quantity is set before the new watcher below is
                                // attached, so it does not trigger that watcher. The total comes
                                // from the cart entry instead.
                                if (newchkBoxArray[position]) {
                                    totalbox.setText(p.getTotalamt());
                                    Log.d("incart", p.getCbox() + " 03 " + p.getTotalamt());
                                    chkChanged[position] = true;
                                    allqty.setText("" + p.getAllqty());
                                }

                                // Each change copies the shared quantity into every slot and
                                // totals the mlist prices times that quantity. Example: mlist
                                // [100, 250] and 4 give slots ["4", "4"] and 1400.0. chkChanged is
                                // set on every change, so the next per-size edit starts from blank
                                // slots.
                                allqty.addTextChangedListener(TextWatchers.replacing(allqty, new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        try {
                                            double totalvalue = 0;
                                            chkChanged[position] = true;
                                            // An empty field first sets the total to an empty
                                            // string, then falls through to the final setText,
                                            // which writes 0.0. The slots keep their earlier
                                            // values.
                                            if (allqty.getText().toString().trim().length() == 0) {
                                                totalbox.setText("");
                                            } else if (Integer.parseInt(moq1[position]) > Integer.parseInt(allqty.getText().toString())) {
                                                allqty.setError("Minimum quantity is " + moq1[position]);
                                                // mlist is filled only when the add-size panel
                                                // opens. Before that these loops run zero times and
                                                // the total becomes 0.0.
                                                for (int i = 0; i < mlist.size(); i++) {
                                                    qtyArrayList.set(i, allqty.getText().toString());
                                                }
                                                for (int j = 0; j < mlist.size(); j++) {
                                                    totalvalue += Double.parseDouble(mlist.get(j)) * Double.parseDouble(allqty.getText().toString().trim());
                                                }
                                            } else {
                                                for (int i = 0; i < mlist.size(); i++) {
                                                    qtyArrayList.set(i, allqty.getText().toString());
                                                }
                                                for (int j = 0; j < mlist.size(); j++) {
                                                    totalvalue += Double.parseDouble(mlist.get(j)) * Double.parseDouble(allqty.getText().toString().trim());
                                                }
                                            }
                                            totalbox.setText(totalvalue + "");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                }));

                                // Same size row layout as in the add-size panel. Since the box is
                                // checked here, every per-size field ends up disabled and
                                // quantities come from the shared field.
                                ListAdapter listAdapter = new SizeListViewAdapter(getActivity(), multipleCodeList.get(position), multipleSizeList.get(position), multipleMrpList.get(position)) {
                                    @Override
                                    public View getView(final int position1, View convertView2, ViewGroup parent) {

                                        LayoutInflater layoutInflater =
                                                (LayoutInflater) getActivity()
                                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View listViewItem = layoutInflater.inflate(R.layout.size_list_item, parent, false);


                                        final TextView codevalue;
                                        final TextView sizevalue;
                                        final TextView mrpvalue;
                                        final EditText qtyvalue;

                                        codevalue = (TextView) listViewItem.findViewById(R.id.codevalue);
                                        sizevalue = (TextView) listViewItem.findViewById(R.id.sizevalue);
                                        mrpvalue = (TextView) listViewItem.findViewById(R.id.mrpvalue);
                                        qtyvalue = (EditText) listViewItem.findViewById(R.id.qtyvalue);
                                        Log.d("inparentAdapter", " 09");

                                        codevalue.setText(multipleCodeList.get(position).get(position1));
                                        sizevalue.setText(multipleSizeList.get(position).get(position1));
                                        if (check.equalsIgnoreCase("0")) {
                                            mrpvalue.setText(multipleMrpList.get(position).get(position1));
                                        } else {
                                            if (check.equalsIgnoreCase("")) {
                                                if (checkPrice.equalsIgnoreCase("1")) {
                                                    mrpvalue.setText(multipleMrpList.get(position).get(position1));
                                                } else {
                                                    mrpvalue.setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                mrpvalue.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                            parentSizeListView.setNestedScrollingEnabled(true);
                                        }
                                        Log.d("chkBoxString", newchkBoxArray[position] + " ");
                                        if (!newchkBoxArray[position]) {
                                            if (clist.contains(multipleCodeList.get(position).get(position1))) {
                                                int indexOfCode = clist.indexOf(multipleCodeList.get(position).get(position1));
                                                Log.d("IndexOfCode", indexOfCode + " ");
                                                qtyvalue.setText(multipleQtyList.get(position).get(indexOfCode));
                                                Log.d("inqtyceck", qtyArrayList.get(indexOfCode) + " " + indexOfCode + " " + qtyArrayList.size());
                                            }
                                        }
                                        qtyvalue.setEnabled(true);
                                        Log.d("Checkboxdata", checkBox.isChecked() + " ");
                                        if (checkBox.isChecked()) {
                                            qtyvalue.setEnabled(false);
                                        }

                                        parentSizeListView.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                int action = event.getAction();
                                                switch (action) {
                                                    case MotionEvent.ACTION_DOWN:
                                                        // Disallow ScrollView to intercept touch events.
                                                        v.getParent().requestDisallowInterceptTouchEvent(true);
                                                        break;

                                                    case MotionEvent.ACTION_UP:
                                                        // Allow ScrollView to intercept touch events.
                                                        v.getParent().requestDisallowInterceptTouchEvent(false);
                                                        break;
                                                }

                                                v.onTouchEvent(event);
                                                return true;
                                            }
                                        });
                                        qtyvalue.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                try {
                                                    double totalvalue = 0;
                                                    if (chkChanged[position]) {
                                                        for (int i = 0; i < mlist.size(); i++) {
                                                            qtyArrayList.set(i, "");
                                                        }
                                                        chkChanged[position] = false;
                                                    }
                                                    if (qtyvalue.getText().toString().trim().length() == 0) {
                                                        qtyArrayList.set(position1, "");

                                                    } else {

                                                        if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyvalue.getText().toString())) {
                                                            qtyvalue.setError("Minimum quantity is " + moq1[position]);
                                                            qtyArrayList.set(position1, qtyvalue.getText().toString().trim());
                                                        } else {
                                                            Log.d("inq1else", qtyArrayList + " ");
                                                            qtyArrayList.set(position1, qtyvalue.getText().toString().trim());

                                                        }


                                                    }
                                                    for (int j = 0; j < multipleMrpList.get(position).size(); j++) {
                                                        if (qtyArrayList.get(j).length() != 0) {
                                                            double mval = Double.parseDouble(mlist.get(j));
                                                            totalvalue += Double.parseDouble(qtyArrayList.get(j)) * mval;
                                                        }
                                                    }
                                                    totalbox.setText("" + totalvalue);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {

                                            }
                                        });

                                        return listViewItem;
                                    }
                                };
                                parentSizeListView.setAdapter(listAdapter);

                            } else {
                                // Unchecking clears and hides the shared field and the total. The
                                // row's checkbox value becomes an empty string here, not no.
                                allqty.setText("");
                                allqty.setVisibility(View.GONE);
                                qtyText.setVisibility(View.GONE);
                                cboxString[position] = "";
                                totalbox.setText("");
                                Log.d("OutFlag", " 09");
                                checkBox.setChecked(false);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                    parentSizeListView.setNestedScrollingEnabled(true);
                                }
                                // The slots are rebuilt as empty strings, one per MRP entry. This
                                // keeps qtyArrayList as long as the size list, so the watchers'
                                // set calls stay in range.
                                qtyArrayList.clear();
                                for (int i = 0; i < multipleMrpList.get(position).size(); i++) {
                                    qtyArrayList.add("");
                                }
                                // Same size row layout again. With the box unchecked, every
                                // per-size field is left enabled for separate quantities.
                                ListAdapter listAdapter = new SizeListViewAdapter(getActivity(), multipleCodeList.get(position), multipleSizeList.get(position), multipleMrpList.get(position)) {
                                    @Override
                                    public View getView(final int position1, View convertView2, ViewGroup parent) {

                                        LayoutInflater layoutInflater =
                                                (LayoutInflater) getActivity()
                                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View listViewItem = layoutInflater.inflate(R.layout.size_list_item, parent, false);


                                        final TextView codevalue;
                                        final TextView sizevalue;
                                        final TextView mrpvalue;
                                        final EditText qtyvalue;

                                        codevalue = (TextView) listViewItem.findViewById(R.id.codevalue);
                                        sizevalue = (TextView) listViewItem.findViewById(R.id.sizevalue);
                                        mrpvalue = (TextView) listViewItem.findViewById(R.id.mrpvalue);
                                        qtyvalue = (EditText) listViewItem.findViewById(R.id.qtyvalue);
                                        Log.d("inparentAdapter", " 09");

                                        codevalue.setText(multipleCodeList.get(position).get(position1));
                                        sizevalue.setText(multipleSizeList.get(position).get(position1));
                                        if (check.equalsIgnoreCase("0")) {
                                            mrpvalue.setText(multipleMrpList.get(position).get(position1));
                                        } else {
                                            if (check.equalsIgnoreCase("")) {
                                                if (checkPrice.equalsIgnoreCase("1")) {
                                                    mrpvalue.setText(multipleMrpList.get(position).get(position1));
                                                } else {
                                                    mrpvalue.setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                mrpvalue.setVisibility(View.INVISIBLE);
                                            }

                                        }

                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                            parentSizeListView.setNestedScrollingEnabled(true);
                                        }
                                        Log.d("chkBoxString", newchkBoxArray[position] + " ");
                                        if (!newchkBoxArray[position]) {
                                            if (clist.contains(multipleCodeList.get(position).get(position1))) {
                                                int indexOfCode = clist.indexOf(multipleCodeList.get(position).get(position1));
                                                Log.d("IndexOfCode", indexOfCode + " ");
                                                qtyvalue.setText(multipleQtyList.get(position).get(indexOfCode));
                                                Log.d("inqtyceck", qtyArrayList.get(indexOfCode) + " " + indexOfCode + " " + qtyArrayList.size());
                                            }
                                        }
                                        qtyvalue.setEnabled(true);
                                        Log.d("Checkboxdata", checkBox.isChecked() + " ");
                                        if (checkBox.isChecked()) {
                                            qtyvalue.setEnabled(false);
                                        }

                                        parentSizeListView.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                int action = event.getAction();
                                                switch (action) {
                                                    case MotionEvent.ACTION_DOWN:
                                                        // Disallow ScrollView to intercept touch events.
                                                        v.getParent().requestDisallowInterceptTouchEvent(true);
                                                        break;

                                                    case MotionEvent.ACTION_UP:
                                                        // Allow ScrollView to intercept touch events.
                                                        v.getParent().requestDisallowInterceptTouchEvent(false);
                                                        break;
                                                }

                                                v.onTouchEvent(event);
                                                return true;
                                            }
                                        });

                                        qtyvalue.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                try {
                                                    double totalvalue = 0;
                                                    if (chkChanged[position]) {
                                                        for (int i = 0; i < mlist.size(); i++) {
                                                            qtyArrayList.set(i, "");
                                                        }
                                                        chkChanged[position] = false;
                                                    }
                                                    if (qtyvalue.getText().toString().trim().length() == 0) {
                                                        qtyArrayList.set(position1, "");

                                                    } else {

                                                        if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyvalue.getText().toString())) {
                                                            qtyvalue.setError("Minimum quantity is " + moq1[position]);
                                                            qtyArrayList.set(position1, qtyvalue.getText().toString().trim());
                                                        } else {
                                                            Log.d("inq1else", qtyArrayList + " ");
                                                            qtyArrayList.set(position1, qtyvalue.getText().toString().trim());

                                                        }


                                                    }
                                                    for (int j = 0; j < multipleMrpList.get(position).size(); j++) {
                                                        if (qtyArrayList.get(j).length() != 0) {
                                                            double mval = Double.parseDouble(mlist.get(j));
                                                            totalvalue += Double.parseDouble(qtyArrayList.get(j)) * mval;
                                                        }
                                                    }
                                                    totalbox.setText("" + totalvalue);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {

                                            }
                                        });

                                        return listViewItem;
                                    }
                                };
                                parentSizeListView.setAdapter(listAdapter);
                            }
                        }
                    });
                    Log.d("inView", qtyArrayList.size() + " 079");
                    // Saves the row to the cart after checking its quantities. Example with
                    // minimum 5: slots ["3", ""] are rejected as improper, ["", ""] are rejected
                    // as empty, and ["6", ""] are saved. Any stored cart entry for this pid is
                    // deleted before the new one is added, so each save replaces the previous
                    // entry.
                    addtempocart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This local Boolean shadows the price flag field inside the handler.
                            // It records whether any non-empty slot is below the minimum quantity.
                            Boolean check = false;
                            // Per-size mode needs no shared value. With the box checked, an empty
                            // shared field is refused first, and the slot checks that follow are
                            // the same in both branches.
                            if (!checkBox.isChecked()) {
                                for (int n = 0; n < qtyArrayList.size(); n++) {
                                    if (!qtyArrayList.get(n).equalsIgnoreCase("")) {
                                        // Slots are compared as integers with the minimum
                                        // quantity, so a value such as "3" counts as below a
                                        // minimum of "5".
                                        if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyArrayList.get(n))) {
                                            check = true;
                                        }
                                    }
                                }
                                if (check) {
                                    Toast.makeText(getActivity(), "Please insert proper values", Toast.LENGTH_SHORT).show();
                                } else {
                                    // j stops at the first slot with non-blank text. If it reaches
                                    // the list size, every slot was blank.
                                    int j = 0;
                                    for (; j < qtyArrayList.size(); j++) {
                                        if (qtyArrayList.get(j).trim().length() != 0) {
                                            break;
                                        }
                                    }
                                    if (qtyArrayList.size() == j) {
                                        Toast.makeText(getActivity(), "Quantity Can't be Empty !!! ", Toast.LENGTH_LONG).show();
                                    } else {
                                        // The position saved is this row's adapter position as a
                                        // string, while the heart handler saves posi from the
                                        // database.
                                        GetProductCodes status = new GetProductCodes(scatid[position], pid[position], proname[position], itemCode[position], pimg1[position], Desc[position], totalbox.getText().toString(), cboxString[position], String.valueOf(position), allqty.getText().toString(), moq1[position]);
                                        Log.d("CheckboxValue", cboxString[position] + " " + allqty.getText().toString());
                                        // The cart pack takes the row-local lists, so an empty MRP
                                        // is saved as 0 from mlist.
                                        GetSizePack pa = new GetSizePack(pid[position], proname[position], pimg1[position], clist, slist, mlist, qtyArrayList, totalbox.getText().toString());
                                        DatabaseHandler db = new DatabaseHandler(getActivity());
                                        GetProductCodes act = db.getCartProductDetail(pid[position]);
                                        if (act.getPro_name().length() != 0) {
                                            db.deleteProductFromCart(pid[position]);
                                        }
                                        db.addProductToCart(status, pa);
                                        Toast.makeText(getActivity(), "Product Added to the Tempo successfully", Toast.LENGTH_LONG).show();
                                        // Only a successful save closes the add-size panel. A
                                        // refused save leaves it open with the typed values.
                                        tempo.setVisibility(View.GONE);
                                    }
                                }
                            } else if (allqty.getText().toString().length() == 0) {
                                Toast.makeText(getActivity(), "Quantity Can't be Empty !!! ", Toast.LENGTH_LONG).show();
                            } else {
                                for (int n = 0; n < qtyArrayList.size(); n++) {
                                    if (!qtyArrayList.get(n).equalsIgnoreCase("")) {
                                        if (Integer.parseInt(moq1[position]) > Integer.parseInt(qtyArrayList.get(n))) {
                                            check = true;
                                        }
                                    }
                                }
                                if (check) {
                                    Toast.makeText(getActivity(), "Please insert proper values", Toast.LENGTH_SHORT).show();
                                } else {
                                    int j = 0;
                                    for (; j < qtyArrayList.size(); j++) {
                                        if (qtyArrayList.get(j).trim().length() != 0) {
                                            break;
                                        }
                                    }
                                    if (qtyArrayList.size() == j) {
                                        Toast.makeText(getActivity(), "Quantity Can't be Empty !!! ", Toast.LENGTH_LONG).show();
                                    } else {

                                        GetProductCodes status = new GetProductCodes(scatid[position], pid[position], proname[position], itemCode[position], pimg1[position], Desc[position], totalbox.getText().toString(), cboxString[position], String.valueOf(position), allqty.getText().toString(), moq1[position]);
                                        Log.d("CheckboxValue", cboxString[position] + " " + allqty.getText().toString());
                                        GetSizePack pa = new GetSizePack(pid[position], proname[position], pimg1[position], clist, slist, mlist, qtyArrayList, totalbox.getText().toString());
                                        DatabaseHandler db = new DatabaseHandler(getActivity());
                                        GetProductCodes act = db.getCartProductDetail(pid[position]);
                                        if (act.getPro_name().length() != 0) {
                                            db.deleteProductFromCart(pid[position]);
                                        }
                                        db.addProductToCart(status, pa);
                                        Toast.makeText(getActivity(), "Product Added to the Tempo successfully", Toast.LENGTH_LONG).show();
                                        tempo.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });

                    return listViewItem;
                }
            };
            // The list is then sized to the total height of its rows.
            wishlistView.setAdapter(detail);
            setListViewHeightBasedOnChildren(wishlistView);

        } else {
            // An empty wishlist still gets an adapter, built from the arrays getproductdetials
            // left (empty, or null when the query returned null), and the message view is shown.
            ListAdapter pcategory = new WishlistAdapter(getActivity(), proname, itemCode, pimg1);
            wishlistView.setAdapter(pcategory);
            notfound.setVisibility(View.VISIBLE);
            notfound.setText("No Items in Wishlist, Please add some item");
        }
    }

    /**
     * setSizes runs before super.onResume. It needs the views and flags from onCreateView, which
     * the lifecycle runs first. Because it reloads the database on each resume, changes made on
     * other screens appear on return.
     */
    @Override
    public void onResume() {
        setSizes();
        super.onResume();
    }

    /**
     * Sets the list's layout height to the sum of its rows' measured heights plus dividers, so the
     * list shows every row and the enclosing scroll view does the scrolling. Example: three rows
     * of 200 px with a 2 px divider give 600 + 2 × 4 = 608. Without an adapter it returns at once.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // Rows are measured at most as wide as the list, so wrapping text counts in their height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row comes from the adapter's getView. Passing the previous view as convertView
            // lets adapters that reuse it skip inflation, although this fragment's row adapter
            // inflates anew.
            view = listAdapter.getView(i, view, listView);
            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An UNSPECIFIED height lets each row report its full natural height instead of being
            // clipped.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
            Log.d("SingleHeight", view.getMeasuredHeight() + " ");
        }
        Log.d("Height1", totalHeight + " ");
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The divider term counts one more divider than there are rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() + 1));
        Log.d("tHeight", params.height + " ");
        listView.setLayoutParams(params);
        // requestLayout makes the new height apply on the next layout pass.
        listView.requestLayout();
    }

    }
