/*
 * Shows one contact record fetched from a URL held in a string resource. onCreateView binds the
 * views and wires the click handlers. When any network reports connected, it starts an AsyncTask
 * that downloads a JSON array, parses each object into a GetContactusId in itemlist, and then
 * copies itemlist into parallel String arrays whose index 0 decides which rows are shown or
 * hidden. The click handlers read those same arrays: the address and its pin open map directions,
 * the social icons open their links, and the YouTube icon starts YoutubeActivity. With no network,
 * every contact row is hidden and a message is shown instead.
 */
package rolex.android.rolex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.GetContactusId;
import rolex.android.rolex.utils.HelperHttp;

public class ContactUs extends Fragment {
	/**
	 * Parallel arrays rebuilt by getproductdetials, one slot per itemlist entry, so index i in
	 * every array belongs to the same contact; they stay null until the first load completes,
	 * which is what the click handlers check for.
	 */
	private String[] contactid=null;
	private String[] wapp=null;
	private String[] telefax=null;
	private String[] telephone=null;
	private String[] telephone1 =null;

	private String[] address = null;
	private String[] person = null;
	private String[] mobile = null;
	private String[] mobile1 = null;
	private String[] email = null;
	private String[] email1 = null;
	private String[] website = null;
	private String[] website1 = null;
	private String[] lat=null;
	private String[] long1=null;
	private String[] fb=null;
	private String[] twitter=null;
	private String[] linkedin=null;
	private String[] gplus=null;
	private String[] insta=null;
	private String[] ytube=null;

	TextView addresstext,contactpersontext,emailtext,emailvaluetext,emailvalue1text,telephonetext,telephonevaluetext,telephonevalue1text,mobiletext,mobilevaluetext,mobilevalue1text
	,websitetext,website1text,telefaxtext,telefaxvaluetext,followtext,whatsapptext,notfound;
	ImageView imgaddress,facebookimg,twitterimg,linkedinimg,googleplusimg,instagramimg,youtubeimg;
	/**
	 * Contacts parsed from the JSON response, appended in parseJsonString on the background thread
	 * and read back by getproductdetials; onCreateView replaces it with a new list, so a recreated
	 * view starts empty.
	 */
	ArrayList<GetContactusId>  itemlist = new ArrayList<GetContactusId>();
	LinearLayout followlayout,whatsapplayout;

	/**
	 * Endpoint read from the contactuslink string resource in onCreateView; it must be set before
	 * the task runs, because doInBackground logs and requests it.
	 */
	String url;

	/**
	 * Starts the download with an empty parameter table. The task's progress dialog is built from
	 * getActivity() when the task object is created, so the fragment must be attached at this
	 * point.
	 */
	private void executeAsyncTask(){
		Hashtable<String, String> params = new Hashtable<String, String>();
		new GetDeptAyncTask().execute(params);

	}

	/**
	 * onPreExecute shows a spinner on the UI thread, doInBackground fetches and parses off it, and
	 * onPostExecute maps the result onto the views and dismisses the spinner on each of its paths.
	 */
	private class GetDeptAyncTask extends AsyncTask<Hashtable<String, String>,Void, String> {
		private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

		@Override
		protected String doInBackground(Hashtable<String, String>... arg0) {
			String status = "";
			String jsonString = null;
			Hashtable<String, String> params = arg0[0];
			Log.d("url address",url);
			jsonString = HelperHttp.getJSONResponseFromURL(url, params);
			Log.d("json response",String.valueOf(jsonString));
			// Only a null response is treated as failure. A non-null but malformed body still
			// returns SUCCESS: parseJsonString catches the JSONException and keeps any entries
			// added before it, and an empty itemlist later shows No Contact Found.
			if(jsonString != null)
			{
				// Do JSON Parsing
				parseJsonString(jsonString);
				status = "SUCCESS";
			}else{
				Log.d("not found","product not found  2");
				status= "Invalid Company Id";
			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			try
			{
				if(result == "SUCCESS"){

					// Rebuilds the parallel arrays from itemlist. A size of 0 (nothing could be
					// read) shows "No Contact Found", so index 0 is read only when at least one
					// entry exists.
					int size = getproductdetials();
					if(size > 0){

						getproductdetials();
						// Each row is hidden when its index-0 value is empty; a blank address also
						// hides the pin image and makes both unclickable.
						if(address[0].length()==0){
							addresstext.setVisibility(View.GONE);
							addresstext.setClickable(false);
							imgaddress.setVisibility(View.GONE);
							imgaddress.setClickable(false);
						}else{
							addresstext.setVisibility(View.VISIBLE);
							addresstext.setText(address[0]);
							addresstext.setClickable(true);
						}

						if(person[0].length()==0){
							contactpersontext.setVisibility(View.GONE);
						}else{
							contactpersontext.setVisibility(View.VISIBLE);
							contactpersontext.setText(person[0]);
						}


						// Paired fields share one header, here and for mobile and telephone below:
						// the header hides only when both values are empty, otherwise each value
						// line shows or hides on its own. Example: email empty and email1 set
						// shows the header, hides the first value line and shows the second.
						if((email[0].length()==0) && (email1[0].length()==0)) {
							emailtext.setVisibility(View.GONE);
							emailvaluetext.setVisibility(View.GONE);
							emailvalue1text.setVisibility(View.GONE);

						}else{
							emailtext.setVisibility(View.VISIBLE);
							if(email[0].length()==0) {
								emailvaluetext.setVisibility(View.GONE);
							} else{
								emailvaluetext.setVisibility(View.VISIBLE);
								emailvaluetext.setText(email[0]);
							}
							if(email1[0].length()==0) {
								emailvalue1text.setVisibility(View.GONE);
							} else{
								emailvalue1text.setVisibility(View.VISIBLE);
								emailvalue1text.setText(email1[0]);
							}
						}


						if((mobile[0].length()==0) && (mobile1[0].length()==0)){
							mobiletext.setVisibility(View.GONE);
							mobilevaluetext.setVisibility(View.GONE);
							mobilevalue1text.setVisibility(View.GONE);

						}else{
							mobiletext.setVisibility(View.VISIBLE);
							if(mobile[0].length()==0) {
								mobilevaluetext.setVisibility(View.GONE);
							} else{
								mobilevaluetext.setVisibility(View.VISIBLE);
								mobilevaluetext.setText(mobile[0]);
							}
							if(mobile1[0].length()==0) {
								mobilevalue1text.setVisibility(View.GONE);
							} else{
								mobilevalue1text.setVisibility(View.VISIBLE);
								mobilevalue1text.setText(mobile1[0]);
							}
						}


						if((telephone[0].length()==0) && (telephone1[0].length()==0) ) {
							telephonetext.setVisibility(View.GONE);
							telephonevaluetext.setVisibility(View.GONE);
							telephonevalue1text.setVisibility(View.GONE);

						}else{
							telephonetext.setVisibility(View.VISIBLE);
							if(telephone[0].length()==0) {
								telephonevaluetext.setVisibility(View.GONE);
							} else{
								telephonevaluetext.setVisibility(View.VISIBLE);
								telephonevaluetext.setText(telephone[0]);
							}
							if(telephone1[0].length()==0) {
								telephonevalue1text.setVisibility(View.GONE);
							} else{
								telephonevalue1text.setVisibility(View.VISIBLE);
								telephonevalue1text.setText(telephone1[0]);
							}
						}


						// The WhatsApp number sits in its own layout, so the whole layout is
						// toggled rather than a single text view.
						if((wapp[0].length()==0))
						{
							whatsapplayout.setVisibility(View.GONE);
						}
						else
						{
							whatsapplayout.setVisibility(View.VISIBLE);
							whatsapptext.setText(wapp[0]);
						}

						if((telefax[0].length()==0)) {
							telefaxtext.setVisibility(View.GONE);
							telefaxvaluetext.setVisibility(View.GONE);
						}else{
							telefaxtext.setVisibility(View.VISIBLE);
							telefaxvaluetext.setVisibility(View.VISIBLE);
							telefaxvaluetext.setText(telefax[0]);
						}

						// The follow header and icon row hide only when Facebook, Twitter,
						// LinkedIn and Google+ are all empty; inside the row each icon is toggled
						// by its own field, YouTube included, while the Instagram icon keeps its
						// layout visibility.
						if((fb[0].length()==0) && (twitter[0].length()==0) && (linkedin[0].length()==0) && (gplus[0].length()==0)) {
							followtext.setVisibility(View.GONE);
							followlayout.setVisibility(View.GONE);
						}else{
							followtext.setVisibility(View.VISIBLE);
							followlayout.setVisibility(View.VISIBLE);
							if(fb[0].length()==0) {
								facebookimg.setVisibility(View.GONE);
							} else{
								facebookimg.setVisibility(View.VISIBLE);
							}
							if(twitter[0].length()==0) {
								twitterimg.setVisibility(View.GONE);
							} else{
								twitterimg.setVisibility(View.VISIBLE);
							}
							if(linkedin[0].length()==0) {
								linkedinimg.setVisibility(View.GONE);
							} else{
								linkedinimg.setVisibility(View.VISIBLE);
							}
							if(gplus[0].length()==0) {
								googleplusimg.setVisibility(View.GONE);
							} else{
								googleplusimg.setVisibility(View.VISIBLE);
							}
							if(ytube[0].length()==0) {
								youtubeimg.setVisibility(View.GONE);
							} else{
								youtubeimg.setVisibility(View.VISIBLE);
							}
						}


						// When either website is set, each non-empty one replaces its view's text;
						// an empty one leaves whatever text that view already holds.
						if((website[0].length()==0) && (website1[0].length()==0)) {
							websitetext.setVisibility(View.GONE);
							website1text.setVisibility(View.GONE);
						}else{
							if(website[0].length()!=0) {
								websitetext.setText(website[0]);
							}
							if(website1[0].length()!=0) {
								website1text.setText(website1[0]);
							}
						}

						// Map clicks need both coordinates, since the click handlers parse them as
						// doubles. This check runs after the address check, so it decides the
						// final clickable state of the address text and pin.
						if((lat[0].length()==0) || (long1[0].length()==0))
						{
							addresstext.setClickable(false);
							imgaddress.setClickable(false);
						}
						else{
							addresstext.setClickable(true);
							imgaddress.setClickable(true);
							// The toast takes the dialog's context because the dialog was built
							// from the hosting activity.
							Toast.makeText(progressDialog.getContext(),"Click On Address for directions", Toast.LENGTH_SHORT).show();


						}
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					else
					{
						notfound.setVisibility(View.VISIBLE);
						notfound.setText("No Contact Found");
						progressDialog.dismiss();
					}
				}else{
					// Any status other than SUCCESS, such as the null-response status, is reported
					// as a connection problem.
					progressDialog.dismiss();
					Toast.makeText(progressDialog.getContext(),"Check your network connection",Toast.LENGTH_SHORT).show();

				}
			}
			catch(Exception e){
				// Any exception raised while filling the views lands here, so the not-found
				// message appears and the spinner does not stay up.
				notfound.setVisibility(View.VISIBLE);
				notfound.setText("No Contact Found");
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			}
		}


        @Override
		protected void onPreExecute() {
            // Being cancelable lets the user dismiss the spinner with Back; the task keeps running
            // and onPostExecute still updates the views afterwards.
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
        }


		/**
		 * Turns the top-level JSON array into GetContactusId objects, one per element, appended to
		 * itemlist in array order. optString with an empty default turns a missing key into an
		 * empty string, which is exactly what the display code tests for when hiding a row.
		 */
		protected void parseJsonString(String jsonString) {
            try {
                JSONArray array = new JSONArray(jsonString);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject commenttObj = array.getJSONObject(i);
                    GetContactusId comment = new GetContactusId();
                    comment.setContactid(commenttObj.optString("contactid", ""));
                    comment.setAddress(commenttObj.optString("address", ""));
                    comment.setWapp(commenttObj.optString("wapp", ""));
                    comment.setTelefax(commenttObj.optString("telefax", ""));
                    comment.setPerson(commenttObj.optString("person", ""));
					comment.setTelephone(commenttObj.optString("telephone", ""));
					comment.setTelephone1(commenttObj.optString("telephone1", ""));
                    comment.setMobile(commenttObj.optString("mobile", ""));
					comment.setMobile1(commenttObj.optString("mobile1", ""));
                    comment.setEmail(commenttObj.optString("email", ""));
					comment.setEmail1(commenttObj.optString("email1", ""));
					comment.setWebsite(commenttObj.optString("website", ""));
					comment.setWebsite1(commenttObj.optString("website1", ""));
                    comment.setLat(commenttObj.optString("lat", ""));
					comment.setLong1(commenttObj.optString("long1", ""));
					comment.setFb(commenttObj.optString("fb", ""));
                    comment.setTwitter(commenttObj.optString("twitter", ""));
                    comment.setLinkedin(commenttObj.optString("linkedin", ""));
					comment.setGplus(commenttObj.optString("gplus", ""));
					comment.setInsta(commenttObj.optString("insta",""));
					comment.setYoutube(commenttObj.optString("youtube",""));

                    itemlist.add(comment);

                }
                Log.d("Added to hash map ","not add to hashmap ");
            } catch (JSONException e) {
                Log.d("exec5 ","executed5");
                e.printStackTrace();
            }
        }
    }

	/**
	 * Rebuilds every parallel array from itemlist and returns its size. All arrays are first set
	 * to null, then reallocated at the list's size, so an empty list leaves zero-length arrays and
	 * the click guards return early. Example: two parsed contacts give arrays of length 2, with
	 * address[1] taken from the second entry, though only index 0 is ever displayed.
	 */
	public int getproductdetials(){
		contactid=null;
		address = null;
		person = null;
		mobile = null;
		mobile1 = null;
		email = null;
		email1 = null;
		website = null;
		website1 = null;
		lat=null;
		long1=null;
		fb=null;
		twitter=null;
		linkedin=null;
		gplus=null;
		wapp=null;
		telefax=null;
		telephone=null;
		telephone1 =null;
		insta=null;
		ytube=null;

		int size=0;
		// itemlist is never set to null in this class, so the arrays are always reallocated here.
		if (itemlist!=null) {
			size = itemlist.size();
			Log.d("return size is ", "ArrayList size is " + size);
			contactid=new String[size];
			address = new String[size];
			person = new String[size];
			mobile = new String[size];
			mobile1 = new String[size];
			email = new String[size];
			email1 = new String[size];
			website = new String[size];
			website1= new String[size];
			lat=new String[size];
			long1=new String[size];
			fb=new String[size];
			twitter=new String[size];
			linkedin=new String[size];
			gplus=new String[size];
			wapp=new String[size];
			telefax=new String[size];
			telephone=new String[size];
			telephone1 =new String[size];
			insta=new String[size];
			ytube=new String[size];

			for (int i = 0; i < (itemlist.size()); i++) {
				GetContactusId product = itemlist.get(i);
				contactid[i]=product.getContactid();
				address[i]=product.getAddress();
				person[i]=product.getPerson();
				mobile[i]=product.getMobile();
				mobile1[i]=product.getMobile1();
				email[i]=product.getEmail();
				email1[i]=product.getEmail1();
				website[i]=product.getWebsite();
				website1[i]=product.getWebsite1();
				lat[i]=product.getLat();
				long1[i]=product.getLong1();
				fb[i]=product.getFb();
				twitter[i]=product.getTwitter();
				linkedin[i]=product.getLinkedin();
				gplus[i]=product.getGplus();
				wapp[i]=product.getWapp();
				telefax[i]=product.getTelefax();
				telephone[i]=product.getTelephone();
				telephone1[i]=product.getTelephone1();
				insta[i]=product.getInsta();
				ytube[i]=product.getYoutube();
			}

		}
		Log.i("Hashmap not set","yes");
		return size;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are bound before the network check, because both the async result and the offline
		// branch write to them.
		View rootView = inflater.inflate(R.layout.fragment_contact_us,container, false);

		notfound = (TextView) rootView.findViewById(R.id.products_not_found);
		contactpersontext=(TextView)rootView.findViewById(R.id.contactperson);
		addresstext=(TextView)rootView.findViewById(R.id.address);
		emailtext=(TextView)rootView.findViewById(R.id.email);
		emailvaluetext=(TextView)rootView.findViewById(R.id.emailvalue1);
		emailvalue1text=(TextView)rootView.findViewById(R.id.emailvalue2);
		telephonetext=(TextView)rootView.findViewById(R.id.telephone);
		telephonevaluetext=(TextView)rootView.findViewById(R.id.telephonevalue1);
		telephonevalue1text=(TextView)rootView.findViewById(R.id.telephonevalue2);
		mobiletext=(TextView)rootView.findViewById(R.id.mobile);
		mobilevaluetext=(TextView)rootView.findViewById(R.id.mobilevalue1);
		mobilevalue1text=(TextView)rootView.findViewById(R.id.mobilevalue2);
		whatsapptext=(TextView)rootView.findViewById(R.id.whatsappno);
		telefaxtext=(TextView)rootView.findViewById(R.id.telefax);
		telefaxvaluetext=(TextView)rootView.findViewById(R.id.telefaxvalue);
		followtext=(TextView)rootView.findViewById(R.id.follow);
		websitetext=(TextView)rootView.findViewById(R.id.website);
		website1text=(TextView)rootView.findViewById(R.id.website1);
		imgaddress=(ImageView)rootView.findViewById(R.id.imgaddress);
		followlayout=(LinearLayout)rootView.findViewById(R.id.followlayout);
		whatsapplayout=(LinearLayout)rootView.findViewById(R.id.whatsapplayout);



		facebookimg=(ImageView)rootView.findViewById(R.id.facebook);
		twitterimg=(ImageView)rootView.findViewById(R.id.twitter);
		linkedinimg=(ImageView)rootView.findViewById(R.id.linkedin);
		googleplusimg=(ImageView)rootView.findViewById(R.id.gplus);
		instagramimg=(ImageView)rootView.findViewById(R.id.instagram);
		youtubeimg=(ImageView)rootView.findViewById(R.id.youtube);
		itemlist = new ArrayList<GetContactusId>();

		url=getString(R.string.contactuslink);


		facebookimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard covers clicks before any load. After a load, an empty fb[0] means the
				// icon has been hidden, either on its own or with the whole follow row.
				if (fb == null || fb.length == 0) return;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fb[0]));
				startActivity(browserIntent);
			}
		});
		twitterimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (twitter == null || twitter.length == 0) return;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitter[0]));
				startActivity(browserIntent);
			}
		});
		googleplusimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gplus == null || gplus.length == 0) return;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gplus[0]));
				startActivity(browserIntent);
			}
		});
		instagramimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (insta == null || insta.length == 0) return;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(insta[0]));
				startActivity(browserIntent);
			}
		});
		linkedinimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linkedin == null || linkedin.length == 0) return;
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedin[0]));
				startActivity(browserIntent);
			}
		});
		youtubeimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is no guard here: if ytube is still null before a load, the exception is
				// caught and the user sees the no-link toast. Otherwise index 0 is passed to
				// YoutubeActivity under the videoid extra.
				try{
					Intent s=new Intent(getActivity(),YoutubeActivity.class);
					Log.d("limk", ytube[0]);
					s.putExtra("videoid",ytube[0]);
					startActivity(s);
				}
				catch(Exception e){
					e.printStackTrace();
					Toast.makeText(v.getContext(), "No Youtube Link Available !!!", Toast.LENGTH_LONG).show();
				}
			}
		});



		addresstext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to show before a contact has loaded.
				if (lat == null || lat.length == 0) return;
				// Locale.ENGLISH keeps a dot as the decimal separator on any device locale, so lat
				// 12.5 and long1 77.25 become daddr=12.500000,77.250000 followed by the app name
				// in parentheses. An empty coordinate would make parseDouble throw, which is why
				// onPostExecute disables clicks when either one is empty. setClassName sends the
				// intent to the Google Maps app.
				double destinationLatitude=Double.parseDouble(lat[0]);
				double destinationLongitude=Double.parseDouble(long1[0]);
				String labelName = getResources().getString(R.string.app_name);
				String uriBegin = "http://maps.google.com/maps?daddr="+String.format(Locale.ENGLISH, "%f,%f (%s)", destinationLatitude, destinationLongitude, labelName);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriBegin));
				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
		});


		imgaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the same directions request as the address text, reached by tapping the
				// pin.
				if (lat == null || lat.length == 0) return;
				double destinationLatitude = Double.parseDouble(lat[0]);
						double destinationLongitude = Double.parseDouble(long1[0]);
						String labelName = getResources().getString(R.string.app_name);
						String uriBegin = "http://maps.google.com/maps?daddr=" + String.format(Locale.ENGLISH, "%f,%f (%s)",destinationLatitude, destinationLongitude, labelName);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriBegin));
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
						startActivity(intent);
			}
		});





		// The task runs only when some network reports CONNECTED.
		if(isNetworkAvailable())
		{
			executeAsyncTask();
		}

		// Offline: every contact row and group is hidden, so only the not-found message remains.
		if(!isNetworkAvailable()){
			showToast("No Network Connection!!!");
			notfound.setVisibility(View.VISIBLE);
			notfound.setText("Sorry, No Internet Connection, Please check your internet connection");
			contactpersontext.setVisibility(View.GONE);
			addresstext.setVisibility(View.GONE);
			imgaddress.setVisibility(View.GONE);
			emailtext.setVisibility(View.GONE);
			emailvaluetext.setVisibility(View.GONE);
			emailvalue1text.setVisibility(View.GONE);

			telephonetext.setVisibility(View.GONE);
			telephonevaluetext.setVisibility(View.GONE);
			telephonevalue1text.setVisibility(View.GONE);

			mobiletext.setVisibility(View.GONE);
			mobilevaluetext.setVisibility(View.GONE);
			mobilevalue1text.setVisibility(View.GONE);

			whatsapplayout.setVisibility(View.GONE);

			telefaxtext.setVisibility(View.GONE);
			telefaxvaluetext.setVisibility(View.GONE);

			followtext.setVisibility(View.GONE);
			followlayout.setVisibility(View.GONE);

			websitetext.setVisibility(View.GONE);
			website1text.setVisibility(View.GONE);



		}
		return rootView;
	}
	public void showToast(String msg)
	{
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Returns true as soon as any listed network is CONNECTED; a missing ConnectivityManager or
	 * network list yields false. It calls getActivity() directly, so the fragment must be
	 * attached.
	 */
	public boolean isNetworkAvailable() {
		boolean isAvailable = false;
		ConnectivityManager cm = (ConnectivityManager) this.getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						isAvailable = true;
						break;}
				}}}
		return isAvailable;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up/Home action finishes the whole hosting activity rather than popping this
		// fragment; any other item falls through to the default handling.
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				getActivity().finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}



}
