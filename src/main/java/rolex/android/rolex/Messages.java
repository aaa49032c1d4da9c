/*
 * Shows the messages stored for the phone number saved in the "Rolex" preferences. onCreateView
 * builds the request URL from a string resource plus that number and, when a network is connected,
 * starts GetDeptAyncTask; otherwise it shows a toast and the no-connection text. The task fetches
 * JSON off the main thread and parses each entry into the list it captured when it was created. On
 * the main thread it hands that list to itemlist, flattens it into the msg, mdate and mtime arrays
 * through getproductdetails, and gives them to MessageAdapter. An empty result or an exception
 * shows the not-found text instead.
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
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.GetMessageId;
import rolex.android.rolex.utils.HelperHttp;
import rolex.android.rolex.utils.MessageAdapter;

public class Messages extends Fragment {

    SharedPreferences sharedpreference;
    String mob,url;

    /**
     * Parallel arrays: index i of each holds the text, date and time of itemlist entry i, and
     * getproductdetails rebuilds all three together.
     */
    private String[] msg = null;
    private String[] mdate = null;
    private String[] mtime = null;
    ListView listView;
    TextView notfound;

    /**
     * onCreateView replaces this list before the task is made, so the task captures the fresh
     * list; onPostExecute points this field back at that list once it is filled.
     */
    ArrayList<GetMessageId> itemlist = new ArrayList<GetMessageId>();


    /**
     * The params table is always empty, so the request carries only what url already holds.
     */
    private void executeAsyncTask() {

        Hashtable<String, String> params = new Hashtable<String, String>();
        GetDeptAyncTask bookAsyncTask =new GetDeptAyncTask();
        bookAsyncTask.execute(params);


    }

    /**
     * Sizes all three arrays to itemlist and returns that count; an empty list gives empty arrays
     * and 0, and calling it again only rebuilds the same arrays.
     */
    public int getproductdetails(){
        int intRows=0;
        msg = null;
        mdate=null;
        mtime=null;

        if (itemlist != null) {
            intRows = itemlist.size();
            msg = new String[intRows];
            mdate = new String[intRows];
            mtime = new String[intRows];

            for (int i = 0; i < itemlist.size(); i++) {
                GetMessageId message = itemlist.get(i);
                msg[i] = message.getMsg();
                mdate[i] = message.getDate();
                mtime[i] = message.getTime();

            }
        }

        return intRows;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle saveInstanceState) {
        // Inflate the layout
        View customView = inflater.inflate(R.layout.fragment_messages, container, false);
        listView = (ListView) customView.findViewById(R.id.proListView);
        notfound=(TextView)customView.findViewById(R.id.products_not_found);
        notfound.setVisibility(View.GONE);



        // The phone number defaults to an empty string, in which case url is the resource string
        // alone.
        sharedpreference = getActivity().getSharedPreferences("Rolex", Context.MODE_PRIVATE);
        mob=sharedpreference.getString("mobile_no","");

        itemlist =  new ArrayList<GetMessageId>();


        url = getString(R.string.messagelink) + mob;

        // The connectivity check runs once per branch, so either the task starts or the
        // no-connection text shows.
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
     * Returns true when any network the ConnectivityManager reports is in the CONNECTED state,
     * whatever its type; the loop sets only haveConnectedWifi, so it alone decides the result.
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
         * Built when the task is constructed, so getActivity must return an activity at the time
         * executeAsyncTask runs.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        /** The list made for the view that started this task; an earlier task keeps its own. */
        private final ArrayList<GetMessageId> list = itemlist;

        @Override
        protected String doInBackground(Hashtable<String, String>... params) {
            // params[0] is the empty table from executeAsyncTask, passed to HelperHttp together
            // with url.
            Hashtable<String, String> hData = params[0];

            // Web service URL
            Log.d("url address",url);
            String jsonResponse = HelperHttp.getJSONResponseFromURL(url, hData);
            Log.d("json response",String.valueOf(jsonResponse));
            // Only a null response counts as failure; any non-null one returns SUCCESS, even if
            // parsing added no entries.
            if (jsonResponse != null) {
                Log.d("instr"," 098");
                parseJsonString(jsonResponse);
                return "SUCCESS";
            } else {
                Log.d("not found","product not found 2");
                return "Invalid Company Id";
            }

        }


        @Override
        protected void onPostExecute(String result) {
            try {


                // The reference comparison matches because doInBackground returns this same string
                // literal.
                if (result == "SUCCESS") {
                    // Adopts the list filled in the background before counting, so
                    // getproductdetails reads the parsed messages.
                    itemlist = list;
                    int proid = getproductdetails();
                    if (proid > 0) {
                        Log.d("inif", " 989");
                        // Repeating the call rebuilds the same three arrays from the unchanged
                        // list.
                        getproductdetails();
                        listView.setAdapter(new MessageAdapter(getActivity(), msg, mdate, mtime));


                    }
                    else {
                        Log.d("inelseif", " 980");
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Messages Found");
                    }

                    // The dialog is cancelable, so it may already be gone here. The not-found text
                    // is for an empty list alone.
                    if (progressDialog.isShowing()){
                        Log.d("ininsideif", " 089");
                        progressDialog.dismiss();

                    }
                    else if (proid == 0) {
                        Log.d("inelseif", " 980");
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Messages Found");
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }


                }

                else{
                    // A non-SUCCESS result here means the response was null; the toast takes its
                    // context from the dialog.
                    progressDialog.dismiss();
                    Toast.makeText(progressDialog.getContext(),"Check your network connection",Toast.LENGTH_SHORT).show();
                }

            }catch(Exception e){
                // Any exception from the steps above, such as from building the adapter, ends here
                // and shows the not-found text.
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("Sorry, No Messages Found");
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }


        @Override
        protected void onPreExecute() {

            // A cancelable dialog can be closed with the back key before the result arrives, which
            // is why onPostExecute checks isShowing.
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();


        }

        /**
         * Parses the JSON array and adds a message object per entry to the item list.
         */
        protected void parseJsonString(String jsonResponse) {
            // Missing keys become empty strings through optString. A body that is not an array, or
            // an entry that is not an object, throws and keeps the entries added so far, and
            // doInBackground still reports SUCCESS.
            try {
                JSONArray jsonArray = new JSONArray(jsonResponse);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj;
                    jsonObj = jsonArray.getJSONObject(i);
                    GetMessageId objpro = new GetMessageId();
                    objpro.setMsg(jsonObj.optString("msg", ""));
                    objpro.setDate(jsonObj.optString("date", ""));
                    objpro.setTime(jsonObj.optString("time", ""));

                    // Adds to the task's own list rather than itemlist, so the fragment sees the
                    // entries only after onPostExecute adopts them.
                    list.add(objpro);
                }
            } catch (JSONException je) {
                Log.d("exec5 ", je + "executed5");
                je.printStackTrace();
            }
        }
    }
}
