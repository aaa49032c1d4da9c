/*
 * Lets a signed-in user pick, edit, delete or add a delivery address before continuing an order.
 * Each resume builds the list URL from the stored user id and, when a network is up, runs
 * GetDeptAyncTask: it fetches and parses JSON into itemlist off the UI thread, then
 * getproductdetials spreads itemlist into parallel per-field arrays that the list rows read by
 * position. The selected row index lives in the app's private preferences under address_position,
 * reset to 0 on create and rewritten on each tap. A confirmed delete posts the address id and, on
 * a success flag of 1, repeats the fetch.
 */
package rolex.android.rolex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rolex.android.rolex.utils.AddressAdapter;
import rolex.android.rolex.utils.GetAddressId;
import rolex.android.rolex.utils.HelperHttp;

public class DeliveryAddressActivity extends AppCompatActivity {
	ListView listView;
	String emailString;
	String countryString;
	
	/**
	 * TotalAmt and productlist_to_send come from the launching intent's ptotal and productlist
	 * extras and are forwarded unchanged to the address editor and the enquiry screen.
	 */
	String TotalAmt;
	String productlist_to_send;
	TextView notfound;
	TextView newaddressText;
	String type;
	SharedPreferences sharedPreferences;
	String uid;
	public static DeliveryAddressActivity deliveryAddressActivity;
	/**
	 * Shared by every instance; deleteAddress overwrites its deliveryid entry before each post.
	 */
	static RequestParams params = new RequestParams();
	/**
	 * List endpoint with the uid query appended; it must be set before each fetch because
	 * doInBackground reads it.
	 */
	String url;
	String amount;
	String currency;
	/**
	 * Parallel arrays filled by getproductdetials: index i of each holds one field of itemlist
	 * entry i, so all share one length.
	 */
	private String[] did = null;
	private String[] name = null;
	private String[] email = null;
	private String[] zipcode = null;
	private String[] flatno  = null;
	private String[] area = null;
	private String[] landmark = null;
	private String[] city = null;
	private String[] state = null;
	private String[] country = null;
	private String[] deliverytime = null;
	
	/**
	 * Written by parseJsonString on the background thread and read by getproductdetials in
	 * onPostExecute; null marks a failed parse.
	 */
	ArrayList<GetAddressId> itemlist = new ArrayList<GetAddressId>();
	
	/**
	 * A new task is built on each call, since an AsyncTask can run only once; the parameter table
	 * is empty, so the request carries only what url holds.
	 */
	private void executeAsyncTask() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		GetDeptAyncTask adb = new GetDeptAyncTask();
		adb.execute(ht);
	
	}

	private class GetDeptAyncTask extends
	AsyncTask<Hashtable<String, String>, Void, String> {

		/**
		 * One dialog per task run, shown in onPreExecute and dismissed on every branch of
		 * onPostExecute, including the catch.
		 */
		private final ProgressDialog progressDialog = new ProgressDialog(
				DeliveryAddressActivity.this);

		@Override
		protected String doInBackground(Hashtable<String, String>... params) {
			// Call method or get data from server
			Hashtable<String, String> ht = params[0];
			// Runs off the UI thread; a null response means the fetch itself failed.
			String response = HelperHttp.getJSONResponseFromURL(url,
					ht);
			String status = "";
			if (response != null) {
				parseJsonString(response);
				// An answer that is not a list of addresses counts as a failed fetch.
				status = itemlist != null ? "SUCCESS" : "Invalid Company Id";
			} else {
				status = "Invalid Company Id";
			}

			return status;
		}

		@Override
		protected void onPostExecute(String status) {

			// Any exception while building the list falls through to the catch, which shows the
			// empty-list message instead.
			try {

				if (status == "SUCCESS") {
					// Copies itemlist into the arrays and returns its size, e.g. 3 parsed
					// addresses give arrays of length 3 and num 3.
					int num = getproductdetials();

					if (num > 0) {
						notfound.setVisibility(View.GONE);
						// The override renders rows straight from the activity's arrays, so
						// country and deliverytime, which the constructor does not receive, are
						// still available per row.
						final AddressAdapter addressAdapter=new AddressAdapter(getApplicationContext(), did, name, email, zipcode, flatno, area, landmark, city, state) {

							@Override
							public View getView(final int position, View convertView, ViewGroup parent) {
								View row = convertView;
								// Reuses a recycled row when the list offers one and inflates only
								// otherwise.
								if (row == null) {
									LayoutInflater inflater = (LayoutInflater) DeliveryAddressActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									row = inflater.inflate(R.layout.address_list_item, null);
								}

								TextView nametextView = (TextView) row.findViewById(R.id.name);
								final TextView address = (TextView) row.findViewById(R.id.address);
								ImageView image = (ImageView) row.findViewById(R.id.radio);
								RelativeLayout gonelayout = (RelativeLayout) row.findViewById(R.id.gonelayout);
								TextView deliver = (TextView) row.findViewById(R.id.deliver);
								TextView edit = (TextView) row.findViewById(R.id.edit);
								TextView delete = (TextView) row.findViewById(R.id.delete);

								nametextView.setText(DeliveryAddressActivity.this.name[position]);
								// Joins the fields into one line, e.g. 12B, MG Road, Near Park,
								// Pune, 411001, MH, India give "12B, MG Road, Near Park, Pune -
								// 411001, MH, India".
								address.setText(DeliveryAddressActivity.this.flatno[position] + ", "
										+ DeliveryAddressActivity.this.area[position] + ", "
										+ DeliveryAddressActivity.this.landmark[position] + ", "
										+ DeliveryAddressActivity.this.city[position] + " - "
										+ DeliveryAddressActivity.this.zipcode[position] + ", "
										+ DeliveryAddressActivity.this.state[position] + ", "
										+ DeliveryAddressActivity.this.country[position]);

								// Only the selected address shows its radio as checked and its action buttons
								DeliveryAddressActivity.this.sharedPreferences = DeliveryAddressActivity.this.getSharedPreferences("Rolex", MODE_PRIVATE);
								// address_position is stored as text; onCreate writes "0" first so
								// parseInt sees a number, and a tap on row 2 stores "2", making
								// only position 2 match.
								String catposition = DeliveryAddressActivity.this.sharedPreferences.getString("address_position", "");
								if (Integer.parseInt(catposition) == position) {
									image.setImageResource(R.drawable.selectedradio);
									gonelayout.setVisibility(View.VISIBLE);
								} else {
									image.setImageResource(R.drawable.radio);
									gonelayout.setVisibility(View.GONE);
								}

								// Deletion waits for confirmation; Yes sends this row's did to
								// deleteAddress, No just closes the dialog.
								delete.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										AlertDialog.Builder builder = new AlertDialog.Builder(DeliveryAddressActivity.this);
										builder.setTitle(DeliveryAddressActivity.this.getApplicationContext().getResources().getString(R.string.app_name));
										builder.setMessage("Are you sure you want to delete this address ?");
										builder.setIcon(R.mipmap.ic_launcher);
										builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												deleteAddress(DeliveryAddressActivity.this.did[position]);
											}
										});
										builder.setNegativeButton("No", null);
										builder.show();
									}
								});

								edit.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Opens the editor prefilled with this row's fields and
										// id, plus the order extras.
										Intent i = new Intent(DeliveryAddressActivity.this.getApplicationContext(), AddAddressActivity.class);

										i.putExtra("name", DeliveryAddressActivity.this.name[position]);
										i.putExtra("zipcode", DeliveryAddressActivity.this.zipcode[position]);
										i.putExtra("flat", DeliveryAddressActivity.this.flatno[position]);
										i.putExtra("area", DeliveryAddressActivity.this.area[position]);
										i.putExtra("landmark", DeliveryAddressActivity.this.landmark[position]);
										i.putExtra("city", DeliveryAddressActivity.this.city[position]);
										i.putExtra("state", DeliveryAddressActivity.this.state[position]);
										i.putExtra("id", DeliveryAddressActivity.this.did[position]);
										i.putExtra("country", DeliveryAddressActivity.this.country[position]);
										i.putExtra("time", DeliveryAddressActivity.this.deliverytime[position]);
										i.putExtra("type", DeliveryAddressActivity.this.type);
										i.putExtra("productlist", DeliveryAddressActivity.this.productlist_to_send);
										i.putExtra("ptotal", DeliveryAddressActivity.this.TotalAmt);
										Log.d("amountdeliver", DeliveryAddressActivity.this.amount + " ");

										DeliveryAddressActivity.this.startActivity(i);
									}
								});

								deliver.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// CLEAR_TOP brings an existing EnquiryActivity forward and
										// closes the activities above it; the chosen address is
										// sent as the exact text shown in the row.
										Intent i = new Intent(DeliveryAddressActivity.this.getApplicationContext(), EnquiryActivity.class);
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										i.putExtra("productlist", DeliveryAddressActivity.this.productlist_to_send);
										i.putExtra("ptotal", DeliveryAddressActivity.this.TotalAmt);
										i.putExtra("address", address.getText().toString());

										DeliveryAddressActivity.this.startActivity(i);
									}
								});

								return row;
							}
						};
						listView.setAdapter(addressAdapter);

						// A tap records the row index and refreshes the adapter, so getView
						// redraws each visible row against the new selection.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> arg0, View arg1,
									int param, long arg3) {
								getApplicationContext();
								sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("address_position", param+"");
								editor.commit();
								addressAdapter.notifyDataSetChanged();
								Log.d("paramint", param+" ");
							}
						});
						if(progressDialog.isShowing())
						{
						progressDialog.dismiss();
						}

					}
					else {
						// With no addresses the arrays are empty, so this adapter clears any rows
						// left from a previous load.
						listView.setAdapter(new AddressAdapter(getApplicationContext(), did, name, email, zipcode, flatno, area, landmark, city, state));
						notfound.setVisibility(View.VISIBLE);
						notfound.setText("No Address Found, Add new Address");

						if(progressDialog.isShowing())
						{
							progressDialog.dismiss();
						}
					}
				} else {
					// Reached when the response was null or could not be parsed.
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "Check your network connection", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				notfound.setVisibility(View.VISIBLE);
				notfound.setText("No Address Found, Add new Address");
				e.printStackTrace();
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}

		}

		/**
		 * Replaces itemlist, in one step, with the rows from a JSON array. Missing keys become empty
		 * strings. On malformed JSON, itemlist becomes null.
		 */
		protected void parseJsonString(String response) {

			try {

				ArrayList<GetAddressId> list = new ArrayList<GetAddressId>();
				list.clear();

				// The body must be a top-level JSON array; an object or other text throws
				// JSONException.
				JSONArray array = new JSONArray(response.toString());
				for (int i = 0; i < array.length(); i++) {

					// getJSONObject throws if an element is not an object, which also sends the
					// whole parse to the null case.
					JSONObject catObj = array.getJSONObject(i);

					GetAddressId items = new GetAddressId();

					items.setDid(catObj.optString("did",""));
					items.setName(catObj.optString("name", ""));
					items.setEmail(catObj.optString("email", ""));
					items.setZipcode(catObj.optString("zipcode", ""));
					items.setFlatno(catObj.optString("flatno", ""));
					items.setArea(catObj.optString("area", ""));
					items.setLandmark(catObj.optString("landmark", ""));
					items.setCity(catObj.optString("city", ""));
					items.setState(catObj.optString("state",""));
					items.setCountry(catObj.optString("country",""));
					items.setDeliverytime(catObj.optString("deliverytime",""));

					list.add(items);
				}
				itemlist = list;

			} catch (JSONException e) {

				e.printStackTrace();
				itemlist = null;

			}

		}

		@Override
		protected void onPreExecute() {

			// Being cancelable lets the user dismiss the spinner with back; the task itself keeps
			// running.
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

	}
	/**
	 * Rebuilds the parallel arrays from itemlist and returns how many addresses it holds; when
	 * itemlist is null the arrays stay null and 0 is returned.
	 */
	public int getproductdetials() {

		did = null;
		name = null;
		email = null;
		zipcode = null;
		flatno  = null;
		area = null;
		landmark = null;
		city = null;
		state = null;
		country = null;
		deliverytime = null;
		int num = 0;

		if (itemlist != null) {

			num = itemlist.size();

			did = new String[num];
			name = new String[num];
			email = new String[num];
			zipcode = new String[num];
			flatno = new String[num];
			area = new String[num];
			landmark = new String[num];
			city = new String[num];
			state = new String[num];
			country = new String[num];
			deliverytime = new String[num];

			for (int i = 0; i < itemlist.size(); i++) {

				GetAddressId c = itemlist.get(i);

				did[i] = c.getDid();
				name[i] = c.getName();
				email[i] = c.getEmail();
				zipcode[i] = c.getZipcode();
				flatno[i] = c.getFlatno();
				area[i] = c.getArea();
				landmark[i] = c.getLandmark();
				city[i] = c.getCity();
				state[i] = c.getState();
				country[i] = c.getCountry();
				deliverytime[i] = c.getDeliverytime();
			}
		}
		Log.i("Hashmap not set", "yes");
		return num;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads user and order data and wires the add-address link; the list itself is loaded in
		// onResume, which runs after this on every start.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_address);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Choose Delivery Address");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		
		getApplicationContext();
		sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);
		
		emailString = sharedPreferences.getString("email", "");
		// user_id becomes the uid query value; a missing entry yields an empty uid.
		uid = sharedPreferences.getString("user_id", "");
		
		productlist_to_send = getIntent().getStringExtra("productlist");
		TotalAmt = getIntent().getStringExtra("ptotal");
		
		// Static handle to the live instance, reassigned on every create and let go at destroy.
		deliveryAddressActivity = this;
		notfound=(TextView)findViewById(R.id.products_not_found);
		newaddressText=(TextView)findViewById(R.id.addAddressTextView);
		listView = (ListView)findViewById(R.id.addressListView);
		listView.setClickable(true);
		
		notfound.setVisibility(View.GONE);
		
		getApplicationContext();
		sharedPreferences = getSharedPreferences("Rolex", MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Preselects the first address each time the screen is created and gives getView a
		// parseable value.
		editor.putString("address_position", 0+"");
		editor.commit();
		
		
		newaddressText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// New address: blank fields, country defaulted to India and an empty id.
				Intent i = new Intent(getApplicationContext(), AddAddressActivity.class);
				
				i.putExtra("name", "");
				i.putExtra("zipcode", "");
				i.putExtra("flat", "");
				i.putExtra("area", "");
				i.putExtra("landmark", "");
				i.putExtra("city", "");
				i.putExtra("state", "");
				i.putExtra("country", "India");
				i.putExtra("time", "");
				i.putExtra("id", "");
				i.putExtra("type", type);
				i.putExtra("productlist", productlist_to_send);
				i.putExtra("ptotal", TotalAmt);
				
				startActivity(i);
				
			}
		});
		
		
		
		
	}
	public void showToast(String message) {

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Returns true on the first network reported as CONNECTED; a missing manager or a null list
	 * counts as offline.
	 */
	public boolean isNetworkAvailable() {
		boolean is_Connected = false;

		ConnectivityManager conn_manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conn_manager != null) {

			NetworkInfo[] networkInfo = conn_manager.getAllNetworkInfo();
			if(networkInfo!=null)
			{
				for (int i = 0; i < networkInfo.length; i++) {

					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return is_Connected;
	}
	public void deleteAddress(String oid)
	{
		// put replaces any earlier deliveryid in the shared params.
		params.put("deliveryid", oid);
		Log.d("click", "registeruser");

		AsyncHttpClient client = new AsyncHttpClient();

		client.post(getString(R.string.deletedeliverydetailslink), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				// called when response HTTP status is "200 OK"
				Log.d("filter response", response);
				parseJsonString2(response);
			

			}

			// A failed delete only logs its status code; the list stays as shown.
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				if (statusCode == 404) {
					Log.d("error", "404");
				} else if (statusCode == 500) {
					Log.d("error", "500");
				} else {
					Log.d("error", statusCode + " ");
				}
			}


		});

	}

	/**
	 * Reads the delete result: success of 1 triggers a fresh fetch of the list, while any other
	 * value, including a missing key read as 0, leaves the list unchanged.
	 */
	public void parseJsonString2(String tmp) {
		try {
			JSONObject catobj = new JSONObject(tmp);
			int stat= catobj.optInt("success");
			String message= catobj.optString("message");
			
			if(stat==1)
			{
				// Reset before the refetch, as in onResume.
				itemlist=new ArrayList<GetAddressId>();

				url = getResources().getString(R.string.deliverydetailslink) +  "?uid=" + uid;
				if (isNetworkAvailable()) {
					executeAsyncTask();
				}
				if (!isNetworkAvailable()) {
					showToast("No Network Connection!!!");
					notfound.setVisibility(View.VISIBLE);
					notfound.setText("Sorry, No Internet Connection, Please check your internet connection");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle only if it still points here, so destroying an older instance
		// after a newer one was created keeps the newer handle.
		if (deliveryAddressActivity == this) {
			deliveryAddressActivity = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Refetches on every resume, so addresses added or edited in AddAddressActivity show up on
		// return.
		itemlist=new ArrayList<GetAddressId>();
		url = getResources().getString(R.string.deliverydetailslink) +  "?uid=" + uid;
		if (isNetworkAvailable()) {
			executeAsyncTask();
		}
		if (!isNetworkAvailable()) {
			showToast("No Network Connection!!!");
			notfound.setVisibility(View.VISIBLE);
			notfound.setText("Sorry, No Internet Connection, Please check your internet connection");
		}
	}
	
	
	public void call() {
		// Dials admin_mobile_no from preferences; ACTION_CALL starts the call directly, and any
		// exception from starting it is caught in trycall.
		String adminno = sharedPreferences.getString("admin_mobile_no", "");
		String uri = "tel:" + adminno;
		Log.d("number", adminno);
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
		startActivity(intent);
	}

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
	 * Asks before dialing; Yes goes through trycall, No cancels the dialog.
	 */
	public void alertdialoguecall() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					trycall();

					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.cancel();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure, you want to Call?")
		.setPositiveButton("Yes", dialogClickListener)
		.setNegativeButton("No", dialogClickListener).show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu2, menu);
		return true;
	}

	/**
	 * Home closes this screen and call asks before dialing; both report the item as handled, and
	 * others go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;

		case R.id.call:
			alertdialoguecall();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	



}
