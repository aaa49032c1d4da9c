/*
 * Shows the orders for the phone number saved in the "Rolex" preferences, one row per order id.
 * onCreateView empties the per-order lists, builds the URL from a string resource plus that
 * number, and starts GetDeptAyncTask when a network is connected. The task parses the JSON into
 * itemlist in the background, or sets itemlist to null on a parse error so the fetch counts as
 * failed. On the main thread, getproductdetails flattens the rows into arrays and copies the first
 * row of each order id without a referral id into the lists OrdersAdapter shows.
 */
package rolex.android.rolex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.GetOrderId;
import rolex.android.rolex.utils.HelperHttp;
import rolex.android.rolex.utils.OrdersAdapter;

public class MyOrders extends Fragment {

    SharedPreferences sharedpreference;
    String mob,url;

     /**
      * Per-row arrays: index i of each holds one field of itemlist entry i, so one order id can
      * repeat across several indexes. getproductdetails nulls and rebuilds all of them on each
      * call.
      */
     private String[] oid = null;
     private String[] customid = null;
     private String[] referalid = null;
     private String[] transname = null;
     private String[] lrno = null;
     private String[] phno = null;
     private String[] bundlno = null;
     private String[] desc = null;
     private String[] odate = null;
     private String[] mobile = null;
     private String[] ototal = null;
     private String[] ostatus = null;
     private String[] opdid = null;
     private String[] pid = null;
     private String[] pname = null;
     private String[] pcode = null;
     private String[] psize = null;
     private String[] pmrp = null;
     private String[] pqty = null;
     private String[] disqty = null;
     private String[] dispTotal = null;
     private String[] cancelOrder = null;
     private String[] extradispatchTotal = null;

    /**
     * Filled by parseJsonString on the task's background thread and set to null when parsing
     * fails, which doInBackground reads as a failed fetch.
     */
    ArrayList<GetOrderId> itemlist = new ArrayList<GetOrderId>();
    /**
     * These lists hold one entry per kept order and stay parallel to oidlist. onCreateView empties
     * them before each request, so a new fetch brings each order's current values.
     */
    ArrayList<String> oidlist = new ArrayList<String>();
    ArrayList<String> odatelist = new ArrayList<String>();
    ArrayList<String> ototallist = new ArrayList<String>();
    ArrayList<String> translist = new ArrayList<String>();
    ArrayList<String> lrnolist = new ArrayList<String>();
    ArrayList<String> phnolist = new ArrayList<String>();
    ArrayList<String> bundlelist = new ArrayList<String>();
    ArrayList<String> desclist = new ArrayList<String>();
    ArrayList<String> dispTotalList = new ArrayList<String>();
    ArrayList<String> cancelOrderList = new ArrayList<String>();
    ArrayList<String> extraDispatchList = new ArrayList<String>();
    ArrayList<String> ostatusList = new ArrayList<String>();
    ListView listView;
    TextView notfound;


    /**
     * The empty params table means the request is defined by url alone.
     */
    private void executeAsyncTask() {

        Hashtable<String, String> params = new Hashtable<String, String>();
        GetDeptAyncTask bookAsyncTask =new GetDeptAyncTask();
        bookAsyncTask.execute(params);


    }

    /**
     * Returns the number of parsed rows, not of orders kept: three rows covering two order ids
     * return 3 while oidlist gains at most 2 entries. With itemlist null, every array stays null
     * and 0 is returned.
     */
    public int getproductdetails(){
        int intRows=0;
       oid = null;
        customid = null;
        referalid = null;
        transname = null;
        lrno = null;
        phno = null;
        bundlno = null;
        desc = null;
        odate = null;
        mobile=null;
        ototal = null;
        ostatus=null;
        opdid=null;
        pid=null;
        pname=null;
        pcode=null;
        psize=null;
        pmrp=null;
        pqty=null;
        disqty = null;
        dispTotal = null;
        cancelOrder = null;
        extradispatchTotal = null;

        if (itemlist != null) {
            intRows = itemlist.size();
            oid = new String[intRows];
            customid = new String[intRows];
            referalid = new String[intRows];
            transname = new String[intRows];
            lrno = new String[intRows];
            phno = new String[intRows];
            bundlno = new String[intRows];
            desc = new String[intRows];
            odate = new String[intRows];
            mobile = new String[intRows];
            ototal = new String[intRows];
            ostatus = new String[intRows];
            opdid = new String[intRows];
            pid = new String[intRows];
            pname = new String[intRows];
            pcode = new String[intRows];
            psize = new String[intRows];
            pmrp = new String[intRows];
            pqty = new String[intRows];
            disqty = new String[intRows];
            dispTotal = new String[intRows];
            cancelOrder = new String[intRows];
            extradispatchTotal = new String[intRows];

            // Each field is copied at the same index, so index j in the loop below refers to the
            // same row in every array.
            for (int i = 0; i < itemlist.size(); i++) {
                GetOrderId order = itemlist.get(i);
                oid[i] = order.getOid();
                customid[i] = order.getCustomerderid();
                referalid[i] = order.getReferalorderid();
                transname[i] = order.getTransportname();
                lrno[i] = order.getLrno();
                phno[i] = order.getPhno();
                bundlno[i] = order.getBundleno();
                desc[i] = order.getDescription();
                odate[i] = order.getOdate();
                mobile[i] = order.getMono();
                ototal[i] = order.getOtotal();
                ostatus[i] = order.getOstatus();
                opdid[i] = order.getOpdid();
                pid[i] = order.getProid();
                pname[i] = order.getProname();
                pcode[i] = order.getCode();
                psize[i] = order.getSize();
                pmrp[i] = order.getMrp();
                pqty[i] = order.getQty();
                disqty[i] = order.getDispatchqty();
                dispTotal[i] = order.getDispatchedTotal();
                cancelOrder[i] = order.getCancelorder();
                extradispatchTotal[i] = order.getExtradispatchTotal();
            }

            // One row per order id, skipping rows that carry a referral order id
            for(int j=0;j<oid.length;j++){
                // Worked example: rows (oid 5, ref ""), (oid 5, ref ""), (oid 7, ref "3") keep
                // only the first row of order 5. The second row's date, total and status are never
                // shown, and order 7 is left out. The contains check also makes a repeat call
                // append nothing.
                if((!oidlist.contains(oid[j])) && (referalid[j].equalsIgnoreCase(""))){
                    oidlist.add(oid[j]);
                    odatelist.add(odate[j]);
                    ototallist.add(ototal[j]);
                    translist.add(transname[j]);
                    lrnolist.add(lrno[j]);
                    phnolist.add(phno[j]);
                    bundlelist.add(bundlno[j]);
                    desclist.add(desc[j]);
                    dispTotalList.add(dispTotal[j]);
                    cancelOrderList.add(cancelOrder[j]);
                    extraDispatchList.add(extradispatchTotal[j]);
                    ostatusList.add(ostatus[j]);
                    Log.d("oid",oidlist+" 089 "+oid[j]);
                }
            }

        }

        return intRows;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle saveInstanceState) {
        // Inflate the layout
        View customView = inflater.inflate(R.layout.fragment_my_orders, container, false);

        listView = (ListView) customView.findViewById(R.id.orderListView);
        notfound=(TextView)customView.findViewById(R.id.products_not_found);
        notfound.setVisibility(View.GONE);


        sharedpreference = getActivity().getSharedPreferences("Rolex", Context.MODE_PRIVATE);
        mob=sharedpreference.getString("mobile_no","");

        // A fresh itemlist for this request; parseJsonString appends to whatever this field holds
        // when it runs.
        itemlist =  new ArrayList<GetOrderId>();
        for (ArrayList<String> list : Arrays.asList(oidlist, odatelist, ototallist, translist, lrnolist, phnolist,
                bundlelist, desclist, dispTotalList, cancelOrderList, extraDispatchList, ostatusList)) {
            list.clear();
        }

        // An empty saved number leaves url as the resource string alone.
        url = getString(R.string.orderstatuslink) + mob;

       // isNetworkAvailable runs once per branch, so normally exactly one of the two branches
       // acts.
       if(isNetworkAvailable()){
           executeAsyncTask();
       }
        if(!isNetworkAvailable()){
            showToast("No Network Connection!!!");
            notfound.setVisibility(View.VISIBLE);
            notfound.setText("Sorry, No Internet Connection, Please check your internet connection");
        }
        return customView;
    }

    public void showToast(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
    }

    /**
     * Any network in the CONNECTED state makes this true, whatever its type; only
     * haveConnectedWifi is set in the loop, so it decides the result.
     */
    public boolean isNetworkAvailable() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (NetworkInfo ni : netInfo) {

                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        haveConnectedWifi = true;

                }
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * Created along with the task, so getActivity must return an activity when
         * executeAsyncTask runs.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(Hashtable<String, String>... params) {
            // hData is the empty table built in executeAsyncTask.
            Hashtable<String, String> hData = params[0];

            // Web service URL
            Log.d("url address",url);
            String jsonResponse = HelperHttp.getJSONResponseFromURL(url, hData);
            Log.d("json response",String.valueOf(jsonResponse));
            // A non-null response counts as SUCCESS when it parses; one that does not leaves
            // itemlist null and counts as a failed fetch.
            if (jsonResponse != null) {
                Log.d("instr"," 098");
                parseJsonString(jsonResponse);
                return itemlist != null ? "SUCCESS" : "Invalid Company Id";
            } else {
                Log.d("not found","product not found 2");
                return "Invalid Company Id";
            }

        }


        @Override
        protected void onPostExecute(String result) {
            try {


                // The reference comparison holds because doInBackground returns this same literal.
                if (result == "SUCCESS") {
                    int proid = getproductdetails();
                    // A positive count does not mean any order was kept: rows with a referral id
                    // are left out. The list is shown when an order was kept.
                    if (!oidlist.isEmpty()) {
                        Log.d("inif", " 989");
                        // This second pass appends nothing, since every order id is already in
                        // oidlist; only the per-row arrays are rebuilt from the same itemlist.
                        getproductdetails();
                        // OrdersAdapter receives the lists themselves, with odatelist before
                        // oidlist, all indexed alike so position k describes one order.
                        listView.setAdapter(new OrdersAdapter(getActivity(), odatelist ,oidlist,ototallist,translist,lrnolist,phnolist,bundlelist,desclist,dispTotalList,cancelOrderList,extraDispatchList,ostatusList));

                    }
                    else {
                        Log.d("inelseif", " 980");
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Orders Found");
                    }

                    // The dialog is cancelable, so it may already be gone here. The not-found text
                    // is for an empty list alone.
                    if (progressDialog.isShowing()){
                        Log.d("ininsideif", " 089");
                        progressDialog.dismiss();
                    }
                    else if (oidlist.isEmpty()) {
                        Log.d("inelseif", " 980");
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Orders Found");
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                }

                else{
                    // Reached when the response was null or failed to parse; the toast takes its
                    // context from the dialog.
                    progressDialog.dismiss();
                    Toast.makeText(progressDialog.getContext(),"Check your network connection",Toast.LENGTH_SHORT).show();

                }

            }catch(Exception e){
                // An exception from getproductdetails or the adapter setup lands here and shows
                // the not-found text in place of the list.
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("Sorry, No Orders Found");
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }


        @Override
        protected void onPreExecute() {

            // Cancelable lets the user close the spinner with the back key before the result
            // arrives, which is why onPostExecute checks isShowing.
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();


        }

        /**
         * Parses the JSON array and adds an order object per entry to the item list.
         */
        protected void parseJsonString(String jsonResponse) {
            // A malformed array or entry stops parsing at that point and leaves itemlist null.
            try {
                // A body that is not a JSON array throws at once, so itemlist becomes null and no
                // rows are kept.
                JSONArray jsonArray = new JSONArray(jsonResponse);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObj;
                    jsonObj = jsonArray.getJSONObject(i);
                    GetOrderId objpro = new GetOrderId();
                    // Each key missing from an entry becomes an empty string through optString, so
                    // an entry without referalorderid counts as a direct order and is kept by
                    // getproductdetails.
                    objpro.setOid(jsonObj.optString("oid", ""));
                    objpro.setCustomerderid(jsonObj.optString("customerderid", ""));
                    objpro.setReferalorderid(jsonObj.optString("referalorderid", ""));
                    objpro.setTransportname(jsonObj.optString("transportname", ""));
                    objpro.setLrno(jsonObj.optString("lrno", ""));
                    objpro.setPhno(jsonObj.optString("phno", ""));
                    objpro.setBundleno(jsonObj.optString("bundleno", ""));
                    objpro.setDescription(jsonObj.optString("description", ""));
                    objpro.setMono(jsonObj.optString("mono", ""));
                    objpro.setOdate(jsonObj.optString("odate", ""));
                    objpro.setOtotal(jsonObj.optString("ototal", ""));
                    // The status field is read from the dispachstatus key.
                    objpro.setOstatus(jsonObj.optString("dispachstatus", ""));
                    objpro.setOpdid(jsonObj.optString("opdid", ""));
                    objpro.setProid(jsonObj.optString("proid", ""));
                    objpro.setProname(jsonObj.optString("proname", ""));
                    objpro.setCode(jsonObj.optString("code", ""));
                    objpro.setSize(jsonObj.optString("size", ""));
                    objpro.setMrp(jsonObj.optString("mrp", ""));
                    objpro.setQty(jsonObj.optString("qty", ""));
                    objpro.setDispatchqty(jsonObj.optString("dispatchqty", ""));
                    // The dispatched total reads dispatchtotalprice and the cancel flag reads
                    // cencalord; if a key name differs from the server's, optString silently
                    // yields an empty string instead of an error.
                    objpro.setDispatchedTotal(jsonObj.optString("dispatchtotalprice", ""));
                    objpro.setCancelorder(jsonObj.optString("cencalord", ""));
                    objpro.setExtradispatchTotal(jsonObj.optString("extraqtytotal", ""));


                    // Appends to itemlist as it stands while parsing; entries added before a later
                    // failure are dropped when the catch sets the field to null.
                    itemlist.add(objpro);
                }
            } catch (JSONException je) {
                Log.d("exec5 ", je + "executed5");
                je.printStackTrace();
                itemlist = null;
            }
        }
    }
}
