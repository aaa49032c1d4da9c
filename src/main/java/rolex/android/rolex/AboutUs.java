/*
 * Fetches an about-us profile from a link held in string resources and shows the HTML of its first
 * entry in a WebView. onCreateView resets itemlist and starts GetDeptAyncTask when any network
 * reports connected; otherwise it shows a toast and the not-found text. The task shows a spinner
 * and downloads and parses a JSON array on a background thread, appending entries to itemlist.
 * onPostExecute then copies the list into the prid and profile arrays through getproductdetials
 * and loads profile[0], or shows "No Profile Found". itemlist is written by the background step
 * and read on the UI thread afterwards.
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

public class AboutUs extends Fragment {
    String url;
    /**
     * prid and profile are parallel arrays whose indexes match itemlist; they stay null until
     * getproductdetials first runs and are rebuilt on every call.
     */
    private String[] prid = null;
    private String[] profile = null;
    /**
     * Filled by parseJsonString during doInBackground and read in onPostExecute, so the two never
     * touch it at the same time.
     */
    ArrayList<GetAboutusId> itemlist = new ArrayList<GetAboutusId>();

    WebView aboutustext;
    TextView notfound;
    RelativeLayout videolayout;

    private void executeAsyncTask() {
        // create the asyn task
        GetDeptAyncTask asyncTask = new GetDeptAyncTask();
        // The table stays empty, so the request carries no parameters; it is handed to the task as
        // params[0] and passed on to HelperHttp with the URL.
        Hashtable<String, String> ht = new Hashtable<String, String>();
        asyncTask.execute(ht);
    }

    /**
     * Copies each itemlist entry into new prid and profile arrays of the list's length and returns
     * that length. For example, two parsed entries give arrays of size 2 and a return of 2, while
     * an empty list gives zero-length arrays and 0, which onPostExecute reads as no profile.
     */
    public int getproductdetials() {
        int count = 0;
        // Clearing first means a null itemlist leaves both arrays null and the count at 0.
        prid = null;
        profile = null;

        if (itemlist != null) {
            count = itemlist.size();
            Log.d("return size is ", "ArrayList size is " + count);
            prid = new String[count];
            profile = new String[count];

            for (int idx = 0; idx < itemlist.size(); idx++) {
                GetAboutusId user = itemlist.get(idx);
                prid[idx] = user.getPrid();
                profile[idx] = user.getProfile();
            }
        }
        Log.i("Hashmap not set", "yes");
        return count;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        notfound = (TextView) view.findViewById(R.id.products_not_found);
        aboutustext = (WebView) view.findViewById(R.id.aboutustext);

        notfound.setVisibility(View.GONE);

        // A new list each time the view is built, so parsed entries from an earlier view do not
        // pile up.
        itemlist = new ArrayList<GetAboutusId>();

        url = getResources().getString(R.string.aboutuslink);
        if (isNetworkAvailable()) {
            executeAsyncTask();
        }
        // In this case the task is never started, so no spinner appears and only the message
        // explains the empty page.
        if (!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
            notfound.setVisibility(View.VISIBLE);
            notfound.setText("Sorry, No Internet Connection, Please check your internet connection");
        }
        return view;
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true as soon as any network in getAllNetworkInfo is CONNECTED, not only the active
     * one; a null service or a null list gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++)
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * The String result carries the outcome to onPostExecute: "SUCCESS" after any non-null
     * response, or a failure message.
     */
    private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * Built from getActivity() when the task object is created, so the task has to be made
         * while the fragment is attached.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            this.progressDialog.setCancelable(true);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setIndeterminate(true);
            // set message of the dialog
            this.progressDialog.setMessage("Loading...");
            // show dialog
            this.progressDialog.show();

        }

        @Override
        protected String doInBackground(Hashtable<String, String>... params) {
            // initialize
            String result = null;
            Hashtable<String, String> ht = params[0];
            // make Call to the url

            Log.d("url address", url);
            String returnString = HelperHttp.getJSONResponseFromURL(url, ht);
            Log.d("json response", String.valueOf(returnString));

            // A null response counts as failure. A non-null one counts as success even if parsing
            // fails, which then leaves itemlist empty and shows the not-found text.
            if (returnString != null) {
                // parse json string
                parseJsonString(returnString);

                result = "SUCCESS";

            } else {
                Log.d("not found", "product not found  2");
                result = "Invalid Company Id";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Both sides are the same string literal, so the reference comparison matches
                // exactly when doInBackground set "SUCCESS"; any other result skips to the network
                // toast at the end.
                if (result == "SUCCESS") {
                    int rid = getproductdetials();
                    if (rid > 0) {
                        // load the profile into the web view
                        rid = getproductdetials();
                        // Only the first entry is shown, as HTML decoded as UTF-8 with no base
                        // URL.
                        aboutustext.loadDataWithBaseURL(null, profile[0], "text/html", "UTF-8", null);

                        if (this.progressDialog.isShowing()) {
                            this.progressDialog.dismiss();
                        }
                        return;
                    }
                    // An answer with no entry, or none that could be read, has no profile to show.
                    notfound.setVisibility(View.VISIBLE);
                    notfound.setText("No Profile Found");
                    this.progressDialog.dismiss();
                    return;
                }
            } catch (Exception e) {
                // Any exception thrown while copying or loading the profile ends like an empty
                // answer: not-found text and the dialog closed.
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("No Profile Found");
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                return;
            }

            // Reached only for a result other than "SUCCESS", meaning the response was null.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The dialog's context stays valid if the page was left while the request ran.
            Toast.makeText(this.progressDialog.getContext(), "Check your network connection", Toast.LENGTH_SHORT).show();
        }

        /**
         * Expects a top-level JSON array of objects, each turned into one GetAboutusId; optString
         * gives "" for a missing prid or profile key. Entries are appended, never cleared here,
         * and on a JSONException (bad text, or an element that is not an object) the entries read
         * before the fault stay in itemlist.
         */
        protected void parseJsonString(String result) {
            try {

                JSONArray arr = new JSONArray(result);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject slobj = arr.getJSONObject(i);

                    GetAboutusId catBean = new GetAboutusId();

                    catBean.setPrid(slobj.optString("prid", ""));
                    catBean.setProfile(slobj.optString("profile", ""));


                    itemlist.add(catBean);

                }
                Log.d("Added to hash map ", "not add to hashmap ");
            } catch (JSONException e) {
                Log.d("exec5 ", "executed5");
                e.printStackTrace();
            }
        }
    }
}
