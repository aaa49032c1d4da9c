/*
 * Fills one list row per order from a set of parallel string lists, all indexed by row position.
 * Every row shows the order's date, id, total and any cancelled amount. Rows whose status is "2"
 * also show dispatched and balance amounts, worked out in getView each time, and a button that
 * opens a transport-details dialog. Tapping the row's click areas starts OrderDetails with the
 * order id as the "oid" extra. The lists are only read here, so the caller has to keep them the
 * same length and in step.
 */
package rolex.android.rolex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;

import rolex.android.rolex.OrderDetails;
import rolex.android.rolex.R;

public class OrdersAdapter extends BaseAdapter {
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Parallel per-order lists: entry i of each belongs to the same order. getCount takes its size
     * from orderid, so every other list needs at least that many entries or getView throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> orderdate = new ArrayList<String>();
    private ArrayList<String> orderid = new ArrayList<String>();
    private ArrayList<String> ordertotal = new ArrayList<String>();

    private ArrayList<String> trname = new ArrayList<String>();
    private ArrayList<String> lrno = new ArrayList<String>();
    private ArrayList<String> phno = new ArrayList<String>();
    private ArrayList<String> bundno = new ArrayList<String>();
    private ArrayList<String> descr = new ArrayList<String>();
    private ArrayList<String> dispTotalList = new ArrayList<String>();
    private ArrayList<String> cancelOrderList = new ArrayList<String>();
    private ArrayList<String> extraDispatchList = new ArrayList<String>();
    private ArrayList<String> ostatusList = new ArrayList<String>();

    /**
     * The caller's lists are stored by reference, not copied, so later edits to them are what
     * getView reads the next time a row is drawn.
     */
    public OrdersAdapter(Context context, ArrayList<String> odate2, ArrayList<String> oid2, ArrayList<String> ototal2, ArrayList<String> trname2, ArrayList<String> lrno2, ArrayList<String> phno2, ArrayList<String> bundno2, ArrayList<String> descr2, ArrayList<String> dispTotalList2, ArrayList<String> cancelOrderList2, ArrayList<String> extraDispatchList2, ArrayList<String> ostatusList2) {
        this.context=context;
        orderdate=odate2;
        orderid=oid2;
        ordertotal=ototal2;
        trname=trname2;
        lrno=lrno2;
        phno=phno2;
        bundno=bundno2;
        descr=descr2;
        dispTotalList=dispTotalList2;
        cancelOrderList=cancelOrderList2;
        extraDispatchList=extraDispatchList2;
        ostatusList=ostatusList2;

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.black)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    public int getCount() {
        // The row count comes from orderid alone: an empty orderid list shows no rows even if the
        // other lists hold data.
        return orderid.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0 for every position. Row data can
     * only be reached through the lists passed to the constructor, and ids can't tell rows apart.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is never reused. Views that are
        // shown or hidden only in some branches below therefore start from the layout's defaults,
        // not from another order's row.
        View localView = inflater.inflate (R.layout.orders_list_item, parent, false);
        RelativeLayout chkLayout1=(RelativeLayout)localView.findViewById(R.id.checkLayout1);
        RelativeLayout chkLayout=(RelativeLayout)localView.findViewById(R.id.checkLayout);
        LinearLayout orderDetailsLayout=(LinearLayout)localView.findViewById(R.id.orderdetailsLayout);
        TextView certtext1=(TextView)localView.findViewById(R.id.chnameText);
        TextView certtext2=(TextView)localView.findViewById(R.id.odateText);
        TextView certtext3=(TextView)localView.findViewById(R.id.oidText);
        TextView certtext4=(TextView)localView.findViewById(R.id.tdetails);
        TextView certtext5=(TextView)localView.findViewById(R.id.dispatchValue);
        TextView certtext6=(TextView)localView.findViewById(R.id.balanceValue);
        TextView certtext7=(TextView)localView.findViewById(R.id.cancelTextView);
        Log.d("Odate", orderdate+" ");
        Log.d("Oid", orderid + " ");
        Log.d("Ototal", ordertotal + " ");
        Log.d("Ostatus", trname + " ");
        Log.d("DispatchTotal",dispTotalList+" ");

        // The views are filled crosswise from their ids: chnameText gets the date, odateText the
        // id, and oidText the total with a ₹ prefix.
        certtext1.setText(orderdate.get(position));
        certtext2.setText(orderid.get(position));
        certtext3.setText("₹ "+ordertotal.get(position));
        // Only the exact string "0" means nothing was cancelled. Any other value, such as "0.00"
        // or "150", shows the cancelled line, for example "Cancelled Order : ₹ 150".
        if(!cancelOrderList.get(position).equalsIgnoreCase("0")){
            certtext7.setVisibility(View.VISIBLE);
            certtext7.setText("Cancelled Order : ₹ "+cancelOrderList.get(position));
        }
        // Dispatch and balance details are only shown for dispatched orders (status "2")
        if(!ostatusList.get(position).equalsIgnoreCase("2")){
            certtext4.setVisibility(View.GONE);
            orderDetailsLayout.setVisibility(View.GONE);
        }
        else{
            // Dispatched rows hide checkLayout1 and show the dispatch block, so in those rows the
            // details screen is reached through checkLayout.
            chkLayout1.setVisibility(View.GONE);
            orderDetailsLayout.setVisibility(View.VISIBLE);
            // An empty dispatch total shows the whole order total as the dispatched value and a
            // zero balance.
            if(dispTotalList.get(position).equalsIgnoreCase("")){
                certtext5.setText(ordertotal.get(position));
                certtext6.setText("₹ 0");
            }

            else{
                if(!cancelOrderList.get(position).equalsIgnoreCase("0")){
                    // The balance is total minus cancelled minus dispatched, worked out in float.
                    // Example: total "1000", cancelled "200" and dispatch "500" give temp 800.0
                    // and temp2 300.0, shown as "₹ 300.0" because a float prints its decimal. If
                    // any of the three strings is not a number, parsing throws
                    // NumberFormatException and the row fails.
                    float temp=Float.parseFloat(ordertotal.get(position).trim())-Float.parseFloat(cancelOrderList.get(position));
                    float temp2=temp-Float.parseFloat(dispTotalList.get(position));
                    Log.d("TempValue",temp+" "+temp2);

                        if(extraDispatchList.get(position).equalsIgnoreCase("")){
                            certtext5.setText("₹ "+dispTotalList.get(position));
                            certtext6.setText("₹ "+temp2);
                        }
                        else{
                            // The shown dispatch adds the extra dispatch to the dispatch total, as
                            // exact decimals: 500 + 50.5 shows ₹ 550.5. The balance still uses the
                            // dispatch total alone: 500 + 50 shows ₹ 550, while the balance is
                            // worked out from 500.
                            certtext5.setText("₹ "+new BigDecimal(dispTotalList.get(position)).add(new BigDecimal(extraDispatchList.get(position))).toPlainString());
                            certtext6.setText("₹ "+temp2);
                        }

                    certtext7.setVisibility(View.VISIBLE);
                    certtext7.setText("Cancelled Order : ₹ "+cancelOrderList.get(position));
                }
                else{
                    // With nothing cancelled, the balance is total minus dispatched. For example,
                    // "1000" and "400" give 600.0, shown as "₹ 600.0".
                    float temp=Float.parseFloat(ordertotal.get(position).trim())-Float.parseFloat(dispTotalList.get(position));
                    Log.d("TempValue",temp+" ");
                    if(extraDispatchList.get(position).equalsIgnoreCase("")){
                        certtext5.setText("₹ "+dispTotalList.get(position));
                        certtext6.setText("₹ "+temp);
                    }
                    else{
                        // Here too the shown dispatch is a BigDecimal sum. Its constructor throws
                        // NumberFormatException for text that isn't a plain decimal number, such
                        // as a value with a surrounding space.
                        certtext5.setText("₹ "+new BigDecimal(dispTotalList.get(position)).add(new BigDecimal(extraDispatchList.get(position))).toPlainString());
                        certtext6.setText("₹ "+temp);
                    }

                }

            }
            certtext4.setVisibility(View.VISIBLE);
            // position is final, so the listener keeps this row's index and reads the transport
            // lists only when the button is tapped.
            certtext4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "no details" message appears only when all five transport fields are
                    // empty strings. If any one has text, all five are listed, with blanks for the
                    // empty ones.
                    if(trname.get(position).equalsIgnoreCase("")&&lrno.get(position).equalsIgnoreCase("")&&phno.get(position).equalsIgnoreCase("")&&bundno.get(position).equalsIgnoreCase("")&&descr.get(position).equalsIgnoreCase("")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Transportation Details");
                        builder.setMessage("\n Sorry No Details Found \n");
                        builder.setIcon(R.mipmap.ic_launcher);
                        // A null listener on the negative button just closes the dialog when it is
                        // tapped.
                        builder.setNegativeButton("Ok", null);
                        builder.show();
                    }
                    else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Transportation Details");
                        builder.setMessage("Transport Name : "+trname.get(position)+"\n\n"+"Lr No : "+lrno.get(position)+"\n\n"+"Phone No : "+phno.get(position)+"\n\n"+"No Of Bundle : "+bundno.get(position)+"\n\n"+"Description : "+descr.get(position));
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setNegativeButton("Ok", null);
                        builder.show();
                    }
                }
            });

        }

        // Both click areas start OrderDetails the same way, passing only the order id under the
        // "oid" extra.
        chkLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetails.class);
                intent.putExtra("oid",orderid.get(position));
                context.startActivity(intent);
            }
        });
        chkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetails.class);
                intent.putExtra("oid",orderid.get(position));
                context.startActivity(intent);
            }
        });




        return localView;
    }

}
