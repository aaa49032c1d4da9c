/*
 * Shows the terms and conditions as HTML in a WebView inside a fragment. onCreateView resets the
 * list and, if any network is connected, starts GetDeptAyncTask. That task downloads a JSON array
 * from the terms link off the UI thread and parses each object's tid and tdesc into itemlist. Back
 * on the UI thread it copies them into two parallel arrays and loads the first description. An
 * empty or unparsable reply shows a not-found message, a failed download shows a network toast,
 * and no connection shows both a toast and a message instead of the page.
 */
package rolex.android.rolex;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.GetAboutusId;
import rolex.android.rolex.utils.HelperHttp;

public class TermsNConditions extends Fragment{
    /**
     * Parallel arrays rebuilt from itemlist by getproductdetials; index n holds the id and HTML
     * text of entry n.
     */
    private String[] tdesc = null;
    private String[] tid = null;
    WebView aboutustext;
    RelativeLayout videolayout;
    TextView notfound;
    ArrayList<GetAboutusId> itemlist=new ArrayList<GetAboutusId>();
    String url;

    /**
     * Runs the download with an empty parameter table, which doInBackground passes along
     * unchanged.
     */
    private void executeAsyncTask() {
        Hashtable<String, String> localHashtable = new Hashtable<String, String>();
        new GetDeptAyncTask().execute(localHashtable);
    }

    /**
     * Copies itemlist into tid and tdesc and returns the count; onPostExecute reads tdesc[0] only
     * when this is above zero, so that index is in range. Two parsed entries give 2 and arrays of
     * length two.
     */
    public int getproductdetials() {
        this.tid = null;
        this.tdesc = null;
        int i = 0;
        if (this.itemlist != null) {
            i = this.itemlist.size();
            Log.d("return size is ", "ArrayList size is " + i);
            this.tid = new String[i];
            this.tdesc = new String[i];
            int j = 0;
            while (j < this.itemlist.size()) {
                GetAboutusId localProductpojo = this.itemlist.get(j);
                this.tid[j] = localProductpojo.getTid();
                this.tdesc[j] = localProductpojo.getTdesc();
                j+=1;
            }
        }
        Log.i("Hashmap not set", "yes");
        return i;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_terms_nconditions, container, false);
        notfound = (TextView) v.findViewById(R.id.products_not_found);
        aboutustext = (WebView)v.findViewById(R.id.termstext);
        notfound.setVisibility(View.GONE);
        // Each created view starts with an empty list before the download fills it.
        itemlist = new ArrayList<GetAboutusId>();
        url = getString(R.string.termsnconditionlink);
        // With no connection no request is made; a toast appears and the not-found text explains
        // the missing connection.
        if (isNetworkAvailable()) {
            executeAsyncTask();
        }
        if (!(isNetworkAvailable())) {
            showToast("No Network Connection!!!");
            notfound.setVisibility(View.VISIBLE);
            notfound.setText("Sorry, No Internet Connection, Please check your internet connection");
        }

        return v;
    }
    public void showToast(String paramString) {
        Toast.makeText(getActivity(), paramString, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false if none does or the service
     * or its list is unavailable; getActivity is non-null here because the fragment is attached
     * while onCreateView runs.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager localConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (localConnectivityManager != null) {
            android.net.NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
            if (arrayOfNetworkInfo != null)
                for (int i = 0; i < arrayOfNetworkInfo.length; i++) {
                    if (arrayOfNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
        }
        return false;
    }

    private class GetDeptAyncTask extends
            AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * Built with the host activity when onCreateView constructs the task, so the dialog is
         * tied to that activity.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(
                getActivity());

        /**
         * Parsing happens on this worker thread, so itemlist is full before onPostExecute; a null
         * response gives the failure message.
         */
        @Override
        protected String doInBackground(Hashtable<String, String>[] hashtables) {
            String str = "";
            Hashtable<String, String> localHashtable = hashtables[0];
            Log.d("url address", url);
            String jsonres = HelperHttp
                    .getJSONResponseFromURL(url, localHashtable);
            // String.valueOf lets a null response be logged as "null" instead of throwing.
            Log.d("json response", String.valueOf(jsonres));
            if (jsonres != null) {
                str = "SUCCESS";
                parseJsonString(jsonres);
            } else {
                Log.d("not found", "product not found  2");
                str = "Invalid Company Id";
            }
            return str;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                // A successful fetch returns from inside this block: with no entry it shows the
                // not-found text. A failed fetch falls through to the network toast after the try.
                if (res == "SUCCESS") {

                    int i = getproductdetials();
                    if (i > 0) {
                        getproductdetials();
                        // Only the first entry is shown; later entries are parsed but never
                        // displayed. The HTML is handed over as UTF-8 text, not URL-encoded data.
                        aboutustext.loadDataWithBaseURL(null, tdesc[0], "text/html", "UTF-8", null);

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        return;
                    }
                    // Reached on success with an empty list, for example when the reply was not a
                    // JSON array; dismiss has no effect if back already closed the spinner.
                    notfound.setVisibility(View.VISIBLE);
                    notfound.setText("Sorry,No Terms and Conditions Found");
                    progressDialog.dismiss();
                    return;

                }

            } catch (Exception e) {
                // Any exception while loading the page is reported as no terms found, and the
                // spinner is closed.
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("Sorry,No Terms and Conditions Found");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }
            // Only a non-success status gets this far.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The dialog's context stays valid if the page was left while the request ran.
            Toast.makeText(progressDialog.getContext(), "Check your network connection",
                    Toast.LENGTH_SHORT).show();

        }

        /**
         * Cancelable, so back hides the spinner while the download keeps running.
         */
        protected void onPreExecute() {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        /**
         * Expects a top-level array of objects with tid and tdesc, each defaulting to an empty
         * string when absent. A malformed element ends the loop with the earlier entries kept, and
         * a reply that is not an array adds nothing, which onPostExecute reports as not found.
         */
        protected void parseJsonString(String jsonstring)
        {
            try {
                JSONArray localJSONArray = new JSONArray(jsonstring);
                int i = 0;
                while (i < localJSONArray.length()) {

                    JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                    GetAboutusId localProductpojo = new GetAboutusId();

                    localProductpojo.setTid(localJSONObject2.optString("tid", ""));
                    localProductpojo.setTdesc(localJSONObject2.optString("tdesc", ""));

                    itemlist.add(localProductpojo);
                    i++;
                }
                Log.d("Added to hash map ", "not add to hashmap ");

            }
            catch (JSONException localJSONException)
            {
                Log.d("exec5 ", "executed5");
                localJSONException.printStackTrace();
            }
        }
    }
}
