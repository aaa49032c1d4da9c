/*
 * Shows the shopping cart stored in the local database, lets the user remove or edit items, totals
 * the price and the piece count, and passes a text order summary on to the delivery-address
 * screen. getcartdetials loads every cart product into parallel arrays indexed by cart position.
 * It also builds four nested lists that hold each product's size entries: code, size, price and
 * quantity. deleteProduct, countPiece and the proceed button all read this shared state, while
 * getprice rebuilds the total, pid and pname arrays from its own query. Each refresh runs
 * deleteProduct, then getprice, then countPiece, in onCreate, in onResume and after a confirmed
 * deletion.
 */
package rolex.android.rolex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import rolex.android.rolex.utils.CartAdapter;
import rolex.android.rolex.utils.DatabaseHandler;
import rolex.android.rolex.utils.GetProductCodes;
import rolex.android.rolex.utils.GetSizePack;

/**
 * Activity for the cart screen; the options menu offers going back and a confirmed phone call to a
 * number kept in shared preferences.
 */
public class CartActivity extends AppCompatActivity {

    /**
     * Bound in onCreate; tamtText shows the rupee total written by getprice, and the proceed
     * button later reads it back as the order amount.
     */
    TextView tamtText, tpieceText, cartQty, continueshopping,notfound;
    String productlist_to_send = "";
    SharedPreferences sharedPreferences;
    ListView cartListview;
    String selectedCode, selectedSize, selectedMrp, selectedQty;
    /**
     * Image settings built once in onCreate and reused for every row's picture.
     */
    DisplayImageOptions options;
    RelativeLayout proceed;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Parallel arrays where element j describes the j-th product returned by getAllCartProducts;
     * getcartdetials refills all of them, and getprice later replaces ptotal, pid and pname again.
     */
    private Integer[] id = null;
    private String[] scatid = null;
    private String[] pid = null;
    private String[] pname = null;
    private String[] pcode = null;
    private String[] pimg = null;
    private String[] ptotal = null;
    private String[] pos = null;
    String Productlist_to_send = "";
    /**
     * Sent as the "flag" extra when a row's edit button opens ProductDetails.
     */
    String check="yes";
    //Cart arrays
    ArrayList<ArrayList<String>> multipleCodeList = new ArrayList<ArrayList<String>>();
    /**
     * Outer index matches the product arrays' index; for one product the four inner lists have
     * equal length, and an empty quantity string marks a size entry that is not ordered.
     */
    ArrayList<ArrayList<String>> multipleSizeList = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> multipleMrpList = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> multipleQtyList = new ArrayList<ArrayList<String>>();
    //end Cart arrays

    public int getcartdetials() {

        // clear cart lists

        multipleCodeList.clear();
        // Emptying the nested lists first keeps products from earlier loads out of the lists;
        // without it each refresh would append the whole cart again and indexes would no longer
        // match pname.
        multipleQtyList.clear();
        multipleSizeList.clear();

        multipleMrpList.clear();


        DatabaseHandler db = new DatabaseHandler(CartActivity.this);
        int i = 0;
        // Arrays are reset so that no stale data survives a reload; they are rebuilt below with
        // the current product count.
        id = null;
        scatid = null;
        pid = null;
        pname = null;
        pcode = null;
        pimg = null;
        ptotal = null;
        pos = null;
        List<GetProductCodes> allTempoProducts = db.getAllCartProducts();
        // This first pass only logs each product and counts it; i is overwritten with the list
        // size below.
        for (GetProductCodes cart : allTempoProducts) {
            String log = "Id: " + cart.getId() + ",Pid: " + cart.getPid()
                    + " ,Product Name: " + cart.getPro_name()
                    + " ,Product code: " + cart.getImg1() +
                    " ,Product Image: " + cart.getItem_code() +
                    " ,Product symbol: " + cart.getFeatures();
            Log.d("Name: ", log);
            i++;
        }

        if (allTempoProducts != null) {

            int j = 0;
            i = allTempoProducts.size();
            Log.d("return size is ", "ArrayList size is " + i + "");

            id = new Integer[i];
            scatid = new String[i];
            pid = new String[i];
            pname = new String[i];
            pcode = new String[i];
            pimg = new String[i];
            ptotal = new String[i];
            pos = new String[i];


            // The products are queried a second time, and j walks this list, so the arrays follow
            // this query's order.
            List<GetProductCodes> products = db.getAllCartProducts();

            for (GetProductCodes cn : products) {

                id[j] = cn.getId();
                scatid[j] = cn.getScatid();
                pid[j] = cn.getPid();
                pname[j] = cn.getPro_name();
                pcode[j] = cn.getItem_code();
                pimg[j] = cn.getImg1();
                ptotal[j] = cn.getTotalamt();
                pos[j] = cn.getPosition();

                String log = "Id: " + id[j] + "Pid: " + pid[j]
                        + " ,Product Name: " + pname[j] +
                        " ,Product Article: " + pimg[j];
                Log.d("log: ", " " + log);

                //Getting Cart data
                List<GetSizePack> getSizePacks = db.getAllCartSizePack();
                ArrayList<String> singleCodeList = new ArrayList<String>();
                ArrayList<String> singleSizeList = new ArrayList<String>();
                ArrayList<String> singleMrpList = new ArrayList<String>();
                ArrayList<String> singleQtyList = new ArrayList<String>();

                // Each size entry is kept only if its pid equals this product's pid. For example,
                // if a product has pid "7" and the size entries have pids "7", "9", "7", then that
                // product gets two entries.
                for (int k = 0; k < getSizePacks.size(); k++) {
                    if (getSizePacks.get(k).getPid().equals(cn.getPid())) {

                        singleCodeList.add(getSizePacks.get(k).getCodeString());
                        singleSizeList.add(getSizePacks.get(k).getSizeString());
                        singleMrpList.add(getSizePacks.get(k).getMrpString());
                        singleQtyList.add(getSizePacks.get(k).getQtyString());
                        Log.d("singlcodes", singleCodeList + " ");
                        Log.d("size in cart " + k, "pid from pojo " + cn + " pid " + getSizePacks.get(k).getPid() + " size " + getSizePacks.get(k).getSizeString());
                    }
                }

                // The lists are added even when no size entry matched, so position j in every
                // nested list still lines up with pname[j].
                multipleCodeList.add(singleCodeList);
                multipleSizeList.add(singleSizeList);
                multipleMrpList.add(singleMrpList);
                Log.d("coders", multipleCodeList + " ");
                Log.d("SizeL", multipleSizeList.size() + " " + 96);

                multipleQtyList.add(singleQtyList);
                //End Cart data
                j++;
            }



        }

        // Returns the number of cart products; for a cart of three products this is 3, and each
        // nested list then holds three inner lists.
        return i;
    }

    /**
     * p is the list position of the row whose delete icon was tapped; the product is removed only
     * if the user answers Yes.
     */
    public void alert(String popup_text, final int p) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this);
        String name = getApplicationContext().getResources().getString(R.string.app_name);
        builder.setTitle(name);
        builder.setMessage(popup_text);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                DatabaseHandler db = new DatabaseHandler(getBaseContext());
                // The delete uses the pid at position p from the current arrays, then reloads and
                // rebinds the list, the total and the piece count so that the screen matches the
                // database.
                db.deleteProductFromCart(pid[p]);
                deleteProduct();
                getprice();
                countPiece();

            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }

    /**
     * Reloads the cart from the database, writes the product count into cartQty, and binds the
     * list: rows with delete and edit controls when the cart has products, or an empty adapter
     * plus a message when it does not.
     */
    public void deleteProduct() {
        //Get Cart Details again from database
        int Countproducts = getcartdetials();
        cartQty.setText(Countproducts + "");

        Log.d("Countproducts", Countproducts + "999");
        if (Countproducts > 0) {
            cartQty.setText("" + Countproducts);
            // The anonymous subclass overrides getView but uses the base CartAdapter for the
            // constructor arguments and the row count.
            cartListview.setAdapter(new CartAdapter(getApplicationContext(), pname, pimg, multipleCodeList, multipleQtyList, multipleSizeList, multipleMrpList) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {


                    View row = convertView;

                    // Recycled rows are reused as they are; every field below is reset or
                    // overwritten, so old values from another product do not stay visible.
                    if (row == null) {
                        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        row = vi.inflate(R.layout.cart_list_item, null);

                    }

                    TextView prodName = (TextView) row.findViewById(R.id.nameText);
                    TextView procode = (TextView) row.findViewById(R.id.codeval);
                    TextView proqty = (TextView) row.findViewById(R.id.qtyval);
                    TextView prosize = (TextView) row.findViewById(R.id.sizeval);
                    TextView promrp = (TextView) row.findViewById(R.id.mrpval);
                    ImageView proImage = (ImageView) row.findViewById(R.id.cartImg);
                    ImageView remove = (ImageView) row.findViewById(R.id.delete);
                    ImageView edit = (ImageView) row.findViewById(R.id.edit);
                    final ProgressBar localProgressBar = (ProgressBar) row.findViewById(R.id.progressBarCategory);
                    final CardView localll = (CardView) row.findViewById(R.id.card2);
                    // The card is hidden only when position equals the product count; for
                    // positions inside the arrays it is shown and filled.
                    if (position != pname.length) {
                        localll.setVisibility(View.VISIBLE);
                        prodName.setText(pname[position]);
                        int o=0;
                        procode.setText("");
                        proqty.setText("");
                        prosize.setText("");
                        promrp.setText("");

                        // show the first size entry that has a quantity
                        for (int j=0;j<multipleCodeList.get(position).size();j++){
                            // Only the first size entry with a non-empty quantity is shown. For
                            // example, if the quantities are "", "2", "1", the row shows the
                            // second entry's code, size, price and quantity, and the fields stay
                            // blank when every quantity is empty.
                            if(!multipleQtyList.get(position).get(j).isEmpty()){
                                Log.d("valj",j+" 08");

                                procode.setText(multipleCodeList.get(position).get(j));
                                o+=multipleCodeList.get(position).get(j).length();
                                Log.d("countTotal",o+" ");
                                proqty.setText(multipleQtyList.get(position).get(j));
                                prosize.setText(multipleSizeList.get(position).get(j));
                                promrp.setText(multipleMrpList.get(position).get(j));
                                break;
                            }
                        }
                        Log.d("pname", pname[position]);
                        remove.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The listener keeps the final position, so the dialog and the
                                // deletion refer to this row's product.
                                alert("Do you want to Delete " + pname[position], position);
                            }
                        });
                        // The progress bar is shown at 0 when loading starts and is hidden on
                        // success or failure; an empty image URI shows the splash drawable from
                        // the options.
                        imageLoader.displayImage(pimg[position],
                                proImage, options, new SimpleImageLoadingListener() {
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
                                    public void onProgressUpdate(String imageUri, View view, int current,
                                                                 int total) {
                                        // Progress is converted to a percentage; for example 512
                                        // of 2048 bytes gives 25.
                                        localProgressBar.setProgress(Math.round(100.0f * current / total));
                                    }
                                });
                    } else {
                        localll.setVisibility(View.GONE);
                    }
                    // The edit action opens ProductDetails for this row's product, passing its
                    // subcategory id, name, stored position, pid and the "yes" flag as extras.
                    edit.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            // open product details to edit this cart item

                            Intent intent = new Intent(getApplicationContext(), ProductDetails.class);
                            Log.d("scatid",scatid[position]+" 03");
                            intent.putExtra("sid", scatid[position]);
                            intent.putExtra("sname", pname[position]);
                            intent.putExtra("flag", check);
                            intent.putExtra("pos",pos[position]);
                            intent.putExtra("pid", pid[position]);
                            startActivity(intent);

                        }
                    });

                    return row;
                }
            });

        } else {
            // Empty-cart path: the arrays are loaded again with zero length, the total and piece
            // count are refreshed, and the list is bound with no custom rows.
            getcartdetials();
            getprice();
            countPiece();
            cartListview.setAdapter(new CartAdapter(getApplicationContext(), pname, pimg, multipleCodeList, multipleQtyList, multipleSizeList, multipleMrpList));
            notfound.setVisibility(View.VISIBLE);
            notfound.setText("No Items in cart, Please add some item");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Cart Summary");
        this.notfound = ((TextView) findViewById(R.id.products_not_found));
        this.continueshopping = ((TextView) findViewById(R.id.ctext));
        this.tamtText = ((TextView) findViewById(R.id.totalamt));
        this.cartQty = ((TextView) findViewById(R.id.cartvalue));
        this.tpieceText = ((TextView) findViewById(R.id.piecesvalue));
        this.cartListview = ((ListView) findViewById(R.id.proListView));
        tamtText.setText("0");

        proceed = (RelativeLayout) findViewById(R.id.proceedLayout);
        // Images for empty URIs fall back to the splash drawable, are cached in memory and on
        // disk, and use RGB_565 to reduce bitmap memory.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.splash).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

        continueshopping.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent in = new Intent(getApplicationContext(), Rolex_Home.class);
                in.putExtra("msg", "");
                startActivity(in);
            }
        });

        // Stores "checkvalue" = "1" in the "Rolex" preferences each time the screen is created;
        // the same preferences later supply the admin phone number for call().
        sharedPreferences = getSharedPreferences("Rolex", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("checkvalue", "1");
        editor.commit();

        // First fill of the screen; onResume runs the same three steps again right after onCreate.
        deleteProduct();
        getprice();
        countPiece();
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The summary is reset on every tap so that repeated taps do not append the order
                // twice.
                productlist_to_send = "";
                // update productlist_to_send while parsing data
                for (int i = 0; i < multipleSizeList.size(); i++) {

                    // For each product a header is written, then one line per ordered size, then a
                    // blank line. For example "Product Name: Shirt\nItem Code: X1\nCode: A  Size:
                    // M  Price: 500  Qty: 2\n\n\n".
                    productlist_to_send = productlist_to_send + "Product Name: " + pname[i] + "\nItem Code: " + pcode[i] + "\n";
                    Log.d("inside 1st loop", " ");

                    for (int k = 0; k < multipleSizeList.get(i).size(); k++) {
                        Log.d("inside 2nd loop", " ");
                        selectedCode = multipleCodeList.get(i).get(k);
                        selectedSize = multipleSizeList.get(i).get(k);
                        selectedMrp = multipleMrpList.get(i).get(k);
                        selectedQty = multipleQtyList.get(i).get(k);
                        // Size entries with an empty quantity add nothing, so unordered sizes are
                        // left out of the summary.
                        if (selectedQty.equalsIgnoreCase("")) {
                            productlist_to_send = productlist_to_send + "";
                        } else {
                            productlist_to_send = productlist_to_send + "Code: " + selectedCode + "  Size: " + selectedSize + "  Price: " + selectedMrp + "  Qty: " + selectedQty + "\n";
                        }
                    }
                    productlist_to_send = productlist_to_send + "\n\n";
                }
                Log.d("poduct list to send", productlist_to_send);

                // With an empty cart the outer loop never runs, and a toast is shown in place of
                // navigation.
                if (multipleSizeList.size() == 0) {
                    Toast.makeText(CartActivity.this, "Please Add some Products to cart", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("MultipleAll", multipleSizeList.size() + "" + 99);

                    Intent localIntent = new Intent(getApplicationContext(), DeliveryAddressActivity.class);

                    // CLEAR_TOP reuses an existing DeliveryAddressActivity in the back stack and
                    // closes the activities above it.
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    localIntent.putExtra("productlist", productlist_to_send);
                    // The rupee sign is removed but its following space stays, so "₹ 350.5" is
                    // sent as " 350.5".
                    localIntent.putExtra("ptotal", tamtText.getText().toString().replaceAll("₹", ""));
                    startActivity(localIntent);
                }
            }
        });

    }

    /**
     * Counts size entries that have a non-empty quantity across all products, not the sum of
     * quantities. For example, quantities "2", "", "5" count as 2 pieces.
     */
    public void countPiece(){
        //Get Cart Details again from database
        getcartdetials();
        int countTotal=0;
        for (int i=0; i<multipleCodeList.size();i++){
            Log.d("countFirst",i+"");
            for (int j=0; j<multipleCodeList.get(i).size();j++){
                if(!multipleQtyList.get(i).get(j).isEmpty()){
                    countTotal+=1;
                    Log.d("countTotal",countTotal+" ");
                }
            }
        }
        tpieceText.setText(countTotal+"");
        Log.d("countFTotal",countTotal+" ");
    }

    //get total price
    public void getprice() {
        // Sums the stored total amount of every cart product and shows it with a rupee sign; it
        // also replaces the ptotal, pid and pname arrays.
        DatabaseHandler db = new DatabaseHandler(getBaseContext());

        List<GetProductCodes> products = db.getAllCartProducts();
        int i = 0;
        for (GetProductCodes codes : products) {
            i++;
        }

        // The arrays are sized from the count of products in this query; an empty cart gives
        // zero-length arrays and a total of 0.0.
        ptotal = new String[i];
        pid = new String[i];
        pname = new String[i];

        int j = 0;
        for (GetProductCodes cn : products) {
            ptotal[j] = cn.getTotalamt();
            pid[j] = cn.getPid();
            pname[j] = cn.getPro_name();
            j++;
        }
        Double total = 0.0;
        for (int l = 0; l < ptotal.length; l++) {
            // Each stored total must parse as a double, or parseDouble throws
            // NumberFormatException; the totals "250" and "100.5" sum to 350.5.
            Double temp2 = Double.parseDouble(ptotal[l]);
            total = total + temp2;
        }
        // Shown as "₹ 350.5"; the proceed button reads this text back.
        tamtText.setText("\u20B9 " + total);


    }


    public void call() {
        // The number comes from the "admin_mobile_no" preference, with an empty string when it is
        // missing, and is dialed directly with ACTION_CALL.
        String number = sharedPreferences.getString("admin_mobile_no", "");
        String uri = "tel:" + number;
        Log.d("number", number);
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        startActivity(callIntent);


    }

    public void trycall() {
        try {

            // Any exception thrown while starting the call, such as a SecurityException when call
            // permission is missing, is caught here and reported with a toast.
            call();

        } catch (Exception err) {

            Toast.makeText(getApplicationContext(), "Your call has failed...",
                    Toast.LENGTH_LONG).show();
            err.printStackTrace();
        }
    }

    /**
     * Yes starts the call through trycall, and No only cancels the dialog.
     */
    public void alertdialoguecall() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        trycall();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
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
    protected void onResume() {
        // The cart is reloaded on every return to this screen, so changes made in ProductDetails
        // or deletions show up; this runs before super.onResume.
        deleteProduct();
        getprice();
        countPiece();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the id array field and holds only the tapped menu item's id.
        int id = item.getItemId();
        boolean ret = true;
        switch (id) {
            case android.R.id.home:
                // The action-bar up arrow closes this activity and does not start a parent
                // activity.
                finish();
                break;
            case R.id.call:
                alertdialoguecall();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

}
