/*
 * Shows the products saved in the wishlist database as a list of cards. Each card has an image, a
 * description panel, a heart toggle and a tempo panel where quantities are entered per size and
 * the product is saved to the cart. getproductdetials loads wishlist products, their size packs
 * and the matching cart rows into parallel arrays and per-product lists indexed by list position.
 * setSizes installs an adapter whose rows read those structures by position. onResume runs the
 * load first and then picks setSizes or an empty-state adapter, so the arrays are filled before
 * any row is drawn. Row listeners recompute a total from MRP times quantity and write product and
 * size-pack rows back through DatabaseHandler.
 */
package rolex.android.rolex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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
 * Fragment whose state lives in the parallel fields below. Index i of each per-product array or
 * list describes the i-th product returned by getAllWishListProducts, and the list view's row
 * position is that same i.
 */
public class Wishlist extends Fragment {

	/**
	 * Per-wishlist-product arrays. Each is sized to the wishlist query result and filled in one
	 * loop, so pid[i], proname[i], moq1[i] and the others describe the same product.
	 */
	private String[] pid = null;
	/**
	 * pid2, totalStringArray and chkBoxArray are indexed by cart row instead. addTempo maps a
	 * wishlist product to its cart row by finding its pid in pid2.
	 */
	private String[] pid2 = null;
	private String[] proname = null;
	private String[] itemCode = null;
	private String[] pimg1 = null;
	private String[] Desc = null;
	private String[] scatid = null;
	/**
	 * Set when a whole-pack quantity has been loaded or typed for a product. The next per-size
	 * edit first blanks every size quantity and then clears this flag, so whole-pack and per-size
	 * values are never summed together.
	 */
	private boolean[] chkChanged = null;
	private String moq1[] = null;
	/**
	 * Position value stored with the wishlist row; the heart toggle passes it back unchanged when
	 * it re-creates the product record.
	 */
	private String posi[] = null;
	private String totalStringArray[] = null;
	private String chkBoxArray[] = null;
	/**
	 * True when the product's cart row has cbox "yes", meaning it was saved in whole-pack mode
	 * with one quantity copied to every size.
	 */
	private Boolean newchkBoxArray[] = null;
	ListView wishlistView;
	TextView notfound;
	/**
	 * Read from the "switch" and "pricecheckbackend" preferences. MRP is shown when check is "0",
	 * or when check is empty and checkPrice is "1"; in every other case it is hidden.
	 */
	String check, checkPrice;

	SharedPreferences sharedPreferences;
	DisplayImageOptions options;

	/**
	 * The outer index is the wishlist product position. The inner lists hold that product's
	 * size-pack rows in query order, so index j of the code, size, MRP and quantity lists refers
	 * to one size row.
	 */
	ArrayList<ArrayList<String>> multipleCodeList = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<String>> multipleSizeList = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<String>> multipleMrpList = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<String>> multipleQtyList = new ArrayList<ArrayList<String>>();

	ArrayList<String> cxlist = new ArrayList<String>();

	ArrayList<String> tamtList = new ArrayList<String>();

	/**
	 * Rebuilds every per-product array and list from the database and returns the wishlist product
	 * count, which onResume uses to choose an adapter. Each product's quantities start blank and
	 * are filled from the cart size pack whose code and size match one wishlist size row. If the
	 * wishlist query returns null, the product arrays stay null and 0 is returned.
	 */
	public int getproductdetials() {
		int retsize = 0;
		// Resetting first means a product removed since the last call leaves nothing behind that a
		// row could read by position.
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
		// Clearing keeps the outer index of these lists aligned with the new arrays, because the
		// loop below appends exactly one entry per product.
		multipleCodeList.clear();
		multipleSizeList.clear();
		multipleMrpList.clear();
		multipleQtyList.clear();

		DatabaseHandler db = new DatabaseHandler(getActivity());

		// Four queries: wishlist products, cart products, and the size packs of each. Size packs
		// are linked to products only by pid.
		List<GetProductCodes> retval = db.getAllWishListProducts();
		List<GetProductCodes> retval2 = db.getAllCartProducts();
		List<GetSizePack> wishSPlist = db.getAllWishListSizePack();
		List<GetSizePack> cartSPlist = db.getAllCartSizePack();

		if (retval != null) {
			retsize = retval.size();
			Log.d("return size is ", "ArrayList size is " + retsize);
			pid = new String[retsize];
			proname = new String[retsize];
			itemCode = new String[retsize];
			pimg1 = new String[retsize];
			Desc = new String[retsize];
			scatid = new String[retsize];
			chkChanged = new boolean[retsize];
			moq1 = new String[retsize];
			posi = new String[retsize];

			newchkBoxArray = new Boolean[retsize];

			for (int i = 0; i < retval.size(); i++) {
				GetProductCodes localProductpojo = retval.get(i);

				pid[i] = localProductpojo.getPid();
				proname[i] = localProductpojo.getPro_name();
				itemCode[i] = localProductpojo.getItem_code();
				pimg1[i] = localProductpojo.getImg1();
				Desc[i] = localProductpojo.getFeatures();
				scatid[i] = localProductpojo.getScatid();
				chkChanged[i] = false;
				moq1[i] = localProductpojo.getMoq();
				posi[i] = localProductpojo.getPosition();
				newchkBoxArray[i] = false;
				Log.d("Moq", moq1[i] + " ");

				// Per-product lists with one entry per wishlist size-pack row that has this pid,
				// kept in the order the query returned them.
				ArrayList<String> ncodelist = new ArrayList<String>();
				ArrayList<String> nsizelist = new ArrayList<String>();
				ArrayList<String> nmrplist = new ArrayList<String>();
				ArrayList<String> nqtylist = new ArrayList<String>();

				for (int m = 0; m < wishSPlist.size(); m++) {

					Log.d("size from wishlist", wishSPlist.get(m).getPid() + " "
							+ wishSPlist.get(m).getSizeString() + " "
							+ wishSPlist.get(m).getQtyString());
					if (wishSPlist.get(m).getPid()
							.equals(localProductpojo.getPid())) {
						ncodelist.add(wishSPlist.get(m).getCodeString());
						Log.d("ncodelist " + m, ncodelist + " ");
						nsizelist.add(wishSPlist.get(m).getSizeString());
						Log.d("nsizelist " + m, nsizelist + " ");
						nmrplist.add(wishSPlist.get(m).getMrpString());

						// Quantity starts blank so this list has the same length as the code list;
						// the cart pass below may overwrite entries by index.
						nqtylist.add("");
					}
				}
				// Scans cart rows for this pid to set the whole-pack flag. If several cart rows
				// share the pid, the last one decides.
				for (int n = 0; n < retval2.size(); n++) {

					Log.d("chkboxfromcartout " + n, retval2.get(n).getCbox());
					if (retval2.get(n).getPid()
							.equals(localProductpojo.getPid())) {

						Log.d("pidString", localProductpojo.getPid() + " ");
						if (retval2.get(n).getCbox()
								.equalsIgnoreCase("yes")) {
							Log.d("chkboxfromcartif " + n, retval2.get(n).getPid());
							newchkBoxArray[i] = true;
						} else {
							newchkBoxArray[i] = false;
						}

					}

				}

				// Copies cart quantities onto the matching wishlist size rows. Example: wishlist
				// codes [A, B] with sizes [S, M] and a cart row with code B and size M give index
				// 1 and qsizeindex 1, so nqtylist becomes ["", qty].
				for (int n = 0; n < cartSPlist.size(); n++) {

					Log.d("csize", cartSPlist.size() + " ");
					if (cartSPlist.get(n).getPid()
							.equals(localProductpojo.getPid())) {

						if (ncodelist.contains(cartSPlist.get(n)
								.getCodeString())
								&& nsizelist.contains(cartSPlist.get(n)
										.getSizeString())) {
							// indexOf returns the first match. When codes or sizes repeat, the two
							// indexes can point at different rows.
							int index = ncodelist.indexOf(cartSPlist.get(n)
									.getCodeString());

							int qsizeindex = nsizelist.indexOf(cartSPlist.get(n)
									.getSizeString());

							// Only take the cart quantity when code and size refer to the same row
							if (index == qsizeindex) {
								nqtylist.set(index, cartSPlist.get(n)
										.getQtyString());
								Log.d("nqtylist", nqtylist + " ");
							}
						}
					}

				}

				// Each list is appended once per product, so its outer index equals i.
				multipleCodeList.add(ncodelist);
				multipleSizeList.add(nsizelist);
				multipleMrpList.add(nmrplist);
				multipleQtyList.add(nqtylist);

			}
		}
		// The cart arrays are built independently of the wishlist and are indexed by cart row k.
		if (retval2 != null) {
			int retsize2 = retval2.size();
			Log.d("return size is ", "ArrayList size is " + retsize2);
			pid2 = new String[retsize2];
			totalStringArray = new String[retsize2];
			chkBoxArray = new String[retsize2];

			for (int k = 0; k < retval2.size(); k++) {
				GetProductCodes localProductpojo2 = retval2.get(k);
				pid2[k] = localProductpojo2.getPid();
				totalStringArray[k] = localProductpojo2.getTotalamt();
				chkBoxArray[k] = localProductpojo2.getCbox();
				Log.d("chkBoxArray", chkBoxArray[k] + "123");
			}
		}
		Log.i("Hashmap not set", "yes");
		return retsize;
	}

	/**
	 * Inflates the layout, hides the empty message and reads the two price-visibility preferences.
	 * The list itself is filled in onResume, not here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_wishlist, container, false);
		wishlistView = (ListView) v.findViewById(R.id.proListView);
		// The window pans instead of resizing when the keyboard opens, and the keyboard starts
		// hidden.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		notfound = (TextView) v.findViewById(R.id.products_not_found);
		notfound.setVisibility(View.GONE);

		sharedPreferences = getActivity().getSharedPreferences("Rolex",
				Context.MODE_PRIVATE);
		check = sharedPreferences.getString("switch", "");
		checkPrice = sharedPreferences.getString("pricecheckbackend", "");

		// The loader is initialised with the default configuration. The options cache in memory
		// and on disc and decode to RGB_565, which uses two bytes per pixel.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		// showImageForEmptyUri shows the splash drawable for a product with no image URI.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.splash).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// With these arguments, image loading continues during a normal scroll and pauses during a
		// fling.
		wishlistView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		return v;

	}

	/**
	 * Installs an adapter whose getView inflates a new row on every call and wires that row's
	 * listeners. Every lookup uses position into the structures filled by getproductdetials, so
	 * that method must have run with at least one product.
	 */
	public void setSizes() {
		wishlistView.setAdapter(new ProductsAdapter(getActivity(), proname,
				itemCode, pimg1) {
			public View getView(final int position, View view, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View peoplerow = inflater.inflate(R.layout.produts_list_item,
						parent, false);

				TextView proNameTextView;
				TextView proCodeTextView;
				TextView totalTextView;

				final ProgressBar localProgressBar;

				ImageView imageviewproduct;
				ImageView wishProduct;

				WebView webView;
				TextView detailText;
				final RelativeLayout addTempo;
				final RelativeLayout details;
				final RelativeLayout tempo;
				RelativeLayout addtempocart;
				CardView view1;

				final CheckBox checkBox;
				final EditText allqty;
				final TextView qtyText;
				ListView parentSizeListView;

				// A fresh array is made for each row, and only slot position is used. It starts as
				// "no" and becomes the cart's cbox value: "yes" in whole-pack mode, and "no" or ""
				// otherwise.
				final String cboxString[] = new String[pid.length];
				cboxString[position] = "no";

				// These are per-row copies of this product's sizes. mlist has "0" for a blank MRP
				// and clist and slist keep a blank placeholder, so each lines up with the size rows.
				final ArrayList<String> clist = new ArrayList<String>();
				final ArrayList<String> slist = new ArrayList<String>();
				final ArrayList<String> mlist = new ArrayList<String>();
				// Quantities being edited in this row, one per size. It starts from the saved cart
				// quantities, is changed by the size fields and the whole-pack field, and is saved
				// as the size pack.
				final ArrayList<String> qtyArrayList = new ArrayList<String>();

				final ImageView cancel;
				final ImageView cancel1;

				proNameTextView = (TextView) peoplerow.findViewById(R.id.pname);
				proCodeTextView = (TextView) peoplerow
						.findViewById(R.id.codeText);
				totalTextView = (TextView) peoplerow.findViewById(R.id.total);

				localProgressBar = (ProgressBar) peoplerow
						.findViewById(R.id.progressBarCategory);

				imageviewproduct = (ImageView) peoplerow.findViewById(R.id.pimg);
				wishProduct = (ImageView) peoplerow.findViewById(R.id.heart);

				webView = (WebView) peoplerow.findViewById(R.id.webView);
				detailText = (TextView) peoplerow.findViewById(R.id.detail);
				addTempo = (RelativeLayout) peoplerow
						.findViewById(R.id.addtempo);
				details = (RelativeLayout) peoplerow
						.findViewById(R.id.detailLayout);
				tempo = (RelativeLayout) peoplerow.findViewById(R.id.tempoLayout);

				addtempocart = (RelativeLayout) peoplerow
						.findViewById(R.id.addLayout);
				view1 = (CardView) peoplerow.findViewById(R.id.card2);

				checkBox = (CheckBox) peoplerow.findViewById(R.id.allone);
				allqty = (EditText) peoplerow.findViewById(R.id.allEdit);
				qtyText = (TextView) peoplerow.findViewById(R.id.quantity);

				parentSizeListView = (ListView) peoplerow
						.findViewById(R.id.sListView);

				cancel = (ImageView) peoplerow.findViewById(R.id.cancel);
				cancel1 = (ImageView) peoplerow.findViewById(R.id.cancel1);

				proNameTextView.setText(proname[position]);
				proCodeTextView.setText(itemCode[position]);
				// The progress bar is shown when loading starts and hidden on both failure and
				// completion. Progress updates are ignored.
				imageLoader.displayImage(pimg1[position], imageviewproduct,
						options, new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								localProgressBar.setProgress(0);
								localProgressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								localProgressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								localProgressBar.setVisibility(View.GONE);
							}
						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
							}
						});

				// Closes the description panel and re-enables the heart and the tempo button that
				// opening it disabled.
				cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View localView) {
						details.setVisibility(View.GONE);
						wishProduct.setEnabled(true);
						addTempo.setEnabled(true);
					}
				});

				// Closes the tempo panel and re-enables the heart and the description button that
				// opening it disabled.
				cancel1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View localView) {
						tempo.setVisibility(View.GONE);
						wishProduct.setEnabled(true);
						detailText.setEnabled(true);
					}
				});

				wishProduct.setEnabled(true);
				detailText.setEnabled(true);
				addTempo.setEnabled(true);

				// Opens FullScreen with this product's image URI and sets the "checkvalue"
				// preference to empty.
				imageviewproduct.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent(getActivity(),
								FullScreen.class);
						intent.putExtra("image", pimg1[position]);
						startActivity(intent);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putString("checkvalue", "");
						editor.commit();
					}
				});

				// Builds this row's copies of the product's size data. Example: MRPs ["120", ""]
				// give mlist ["120", "0"], so every mlist entry can be parsed by the total loops.
				for (int j = 0; j < multipleCodeList.get(position).size(); j++) {
					Log.d("Listadapter", " 03");
					if (multipleMrpList.get(position).get(j)
							.equalsIgnoreCase("")) {
						mlist.add("0");
					} else {
						mlist.add(multipleMrpList.get(position).get(j));
					}
					if (multipleCodeList.get(position).get(j)
							.equalsIgnoreCase("")) {
						clist.add("");
					} else {
						clist.add(multipleCodeList.get(position).get(j));
					}
					if (multipleSizeList.get(position).get(j)
							.equalsIgnoreCase("")) {
						slist.add("");
					} else {
						slist.add(multipleSizeList.get(position).get(j));
					}
					if (multipleQtyList.get(position).get(j).length() == 0) {
						qtyArrayList.add("");
					} else {
						Log.d("qtyData",
								multipleQtyList.get(position).get(j) + " " + j);
						qtyArrayList.add(multipleQtyList.get(position).get(j));
					}

				}

				DatabaseHandler db = new DatabaseHandler(getActivity());

				// A wishlist lookup that returns an empty pid means the product is not in the
				// wishlist, so the fav icon is shown; otherwise the fill icon is shown.
				if (db.getWishListProductDetail(pid[position]).getPid()
						.length() == 0) {
					wishProduct.setImageResource(R.drawable.fav);

				} else {
					wishProduct.setImageResource(R.drawable.fill);
				}

				// Toggles wishlist membership. It builds a product record carrying the current
				// total, cbox value and whole-pack quantity, plus a size pack. A blank stored name
				// means the product is absent, so both are added; otherwise the product is deleted
				// and the list is reloaded.
				wishProduct.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						DatabaseHandler db = new DatabaseHandler(getActivity());

						GetProductCodes ref;

						ref = db.getWishListProductDetail(pid[position]);
						GetProductCodes addGetProductCodes1 = new GetProductCodes(
								scatid[position], pid[position],
								proname[position], itemCode[position],
								pimg1[position], Desc[position], totalTextView
										.getText().toString(),
								cboxString[position], posi[position],
								allqty.getText().toString(), moq1[position]);
						GetSizePack addGetSizePack = new GetSizePack(
								pid[position], proname[position],
								pimg1[position], multipleCodeList.get(position),
								multipleSizeList.get(position),
								multipleMrpList.get(position), qtyArrayList,
								totalTextView.getText().toString());

						// Presence is judged here by a blank product name, while the icon above is
						// judged by a blank pid.
						if (ref.getPro_name().trim().length() == 0) {
							db.addProductToWishList(addGetProductCodes1,
									addGetSizePack);

							wishProduct.setImageResource(R.drawable.fill);
							Toast.makeText(getActivity(), "Add to Wishlist",
									Toast.LENGTH_LONG).show();

						} else {

							db.deleteProductFromWishList(addGetProductCodes1);
							wishProduct.setImageResource(R.drawable.fav);
							Toast.makeText(getActivity(),
									"Remove from Wishlist", Toast.LENGTH_LONG)
									.show();
							// The list is rebuilt, so each row's position matches the arrays
							// that a tempo panel reloads.
							getproductdetials();
							setSizes();

						}
					}
				});

				// Opens the description panel and disables the tempo panel and the heart until
				// cancel re-enables them. An empty description shows a fixed message instead.
				detailText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						details.setVisibility(View.VISIBLE);
						tempo.setEnabled(false);
						wishProduct.setEnabled(false);

						Log.d("description", Desc[position] + " 076");

						// The description is wrapped in white font tags and passed to loadData as
						// HTML with no encoding argument.
						String data = "<font color='white'>" + Desc[position]
								+ "</font>";

						Log.d("description", Desc[position] + " 076");
						if ("".equals(Desc[position])) {

							webView.loadData("<font color='white'>"
									+ "No Descriptions found" + "</font>",
									"text/html", null);

						} else {
							Log.d("hdata", data + " ");

							webView.loadData(data, "text/html", null);
							webView.setBackgroundColor(Color.TRANSPARENT);
						}

					}
				});

				// Opens the quantity panel. It reloads every array first so the cart state read
				// next is current. It then finds this product's cart row by pid and restores the
				// saved total. For a whole-pack product it also restores the checkbox and the
				// common quantity. Last, it attaches the size list adapter.
				addTempo.setOnClickListener(new View.OnClickListener() {

					@SuppressWarnings("unused")
					@Override
					public void onClick(View v) {
						Log.d("mcsize", multipleSizeList.get(position).size()
								+ " " + "8" + " "
								+ multipleCodeList.get(position).size());
						tempo.setVisibility(View.VISIBLE);
						parentSizeListView.setNestedScrollingEnabled(true);
						detailText.setEnabled(false);
						wishProduct.setEnabled(false);
						// This replaces the shared arrays and lists. qtyArrayList, clist, slist
						// and mlist are this row's own copies, so this call does not change them.
						getproductdetials();

						int pidposition = -1;

						Log.d("chkBoxString", newchkBoxArray[position] + " ");
						// cboxString follows the checkbox as it stands before the saved state is
						// applied below.
						if (checkBox.isChecked()) {

							cboxString[position] = "yes";

						} else {

							cboxString[position] = "no";

						}

						// A pidposition of -1 means the product has no cart row, so the total and
						// checkbox are left as they are.
						if (Arrays.asList(pid2).contains(pid[position])) {
							pidposition = Arrays.asList(pid2).indexOf(
									pid[position]);
							Log.d("indexofposition",
									Arrays.asList(pid2).indexOf(pid[position])
											+ " " + pidposition);
						}

						if (pidposition != -1) {
							totalTextView.setText(totalStringArray[pidposition]);

							// chkChanged is set so that the first per-size edit starts from blank
							// quantities. If the box was unchecked, setChecked(true) also runs the
							// checkbox listener below.
							if (newchkBoxArray[position] != false) {
								Log.d("intempo", " "
										+ "03");
								chkChanged[position] = true;

								checkBox.setChecked(true);
								cboxString[position] = "yes";
								allqty.setVisibility(View.VISIBLE);
								qtyText.setVisibility(View.VISIBLE);

								// The first size row holds the common quantity, because whole-pack
								// mode stores the same value in every slot.
								allqty.setText(qtyArrayList.get(0) + "");

								parentSizeListView.setNestedScrollingEnabled(true);

								allqty.addTextChangedListener(TextWatchers.replacing(allqty, new TextWatcher() {

									@Override
									public void beforeTextChanged(
											CharSequence s, int start,
											int count, int after) {

									}

									@Override
									public void onTextChanged(CharSequence s,
											int start, int before, int count) {
										// The total is each MRP times the common quantity, summed.
										// Example: MRPs 100 and 150 with quantity 2 give 500.0. An
										// unparsable MRP or quantity ends in the catch and leaves
										// the previous total on screen.
										try {
											double totalvalue = 0;
											if (allqty.getText().toString()
													.trim().length() == 0) {
												totalTextView.setText("");
											} else {

												for (int i = 0; i < multipleMrpList
														.get(position).size(); i++) {
													totalvalue = totalvalue
															+ Double.parseDouble(multipleMrpList
																	.get(
																			position)
																	.get(i))
															* Double.parseDouble(allqty
																	.getText()
																	.toString()
																	.trim());

												}

												totalTextView.setText(totalvalue
														+ "");
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void afterTextChanged(Editable s) {

									}
								}));
							}
						}

						// Each size row shows its code, its size and, depending on the two
						// preferences, its MRP. Its quantity field writes into qtyArrayList at
						// position2 and recomputes the total.
						parentSizeListView
								.setAdapter(new SizeListViewAdapter(
										getActivity(), multipleCodeList
												.get(position),
										multipleSizeList.get(position),
										multipleMrpList.get(position)) {
									public View getView(int position2,
											View convertView, ViewGroup parent) {

										LayoutInflater inflater = (LayoutInflater) getActivity()
												.getSystemService(
														Context.LAYOUT_INFLATER_SERVICE);
										View peopleRow = inflater.inflate(
												R.layout.size_list_item,
												parent, false);

										TextView codeTextView;
										TextView sizeTextView;
										TextView mrpTextView;

										EditText qtyEditText;

										codeTextView = (TextView) peopleRow
												.findViewById(R.id.codevalue);
										sizeTextView = (TextView) peopleRow
												.findViewById(R.id.sizevalue);
										mrpTextView = (TextView) peopleRow
												.findViewById(R.id.mrpvalue);

										qtyEditText = (EditText) peopleRow
												.findViewById(R.id.qtyvalue);

										Log.d("inparentAdapter", " " + "09");

										codeTextView
												.setText(multipleCodeList
														.get(position)
														.get(position2));
										sizeTextView
												.setText(multipleSizeList
														.get(position)
														.get(position2));

										// check "0" shows the MRP. An empty check defers to
										// checkPrice being "1". Any other value hides the MRP, and
										// INVISIBLE keeps the column's space in the layout.
										if (check.equalsIgnoreCase("0")) {

											mrpTextView
													.setText(multipleMrpList
															.get(position)
															.get(position2));

										} else if (check
												.equalsIgnoreCase("")) {

											if (checkPrice
													.equalsIgnoreCase("1")) {
												mrpTextView
														.setText(multipleMrpList
																.get(position)
																.get(position2));

											}

											else {
												mrpTextView.setVisibility(View.INVISIBLE);
											}
										} else {
											mrpTextView.setVisibility(View.INVISIBLE);
										}

										Log.d("chkBoxString",
												newchkBoxArray[position] + " ");
										// The row's quantities (saved, then as edited) refill only outside
										// whole-pack mode. The code is looked up in clist to find
										// which quantity belongs to this row.
										if (newchkBoxArray[position] == false) {

											if (clist.contains(multipleCodeList
													.get(position).get(position2))) {

												int qtyposition = clist
														.indexOf(multipleCodeList
																.get(position)
																.get(position2));

												Log.d("IndexOfCode",
														qtyposition + " ");

												qtyEditText
														.setText(qtyArrayList
																.get(qtyposition));
												Log.d("inqtyceck",
														qtyArrayList
																.get(qtyposition)
																+ " "
																+ qtyposition + " "
																+ qtyArrayList
																		.size());

											}

										}

										qtyEditText.addTextChangedListener(new TextWatcher() {

											@Override
											public void beforeTextChanged(
													CharSequence s, int start,
													int count, int after) {

											}

											@Override
											public void onTextChanged(
													CharSequence s, int start,
													int before, int count) {

												// Stores this size's quantity, then recomputes the
												// total from every non-blank quantity times its
												// mlist MRP. Example: mlist ["100", "0", "150"] with
												// quantities ["2", "", "1"] gives 350.0.
												try {
													double ttotalvalue = 0;
													// Leaving whole-pack mode: the first per-size
													// keystroke wipes the copied common quantity from
													// every size, so only per-size entries count
													// afterwards.
													if (chkChanged[position]) {

														for (int k = 0; k < mlist
																.size(); k++) {
															qtyArrayList.set(k,
																	"");

														}
														chkChanged[position] = false;

													}

													if (qtyEditText.getText()
															.toString().trim()
															.length() == 0) {

														qtyArrayList.set(
																position2, "");
													} else if (Integer
															.parseInt(moq1[position]) > Integer
															.parseInt(qtyEditText
																	.getText()
																	.toString())) {
														// Below the minimum order quantity the field shows
														// an error, but the value is still stored and
														// counted in the total. addtempocart rejects it
														// later.
														qtyEditText
																.setError("Minimum quantity is "
																		+ moq1[position]);
														qtyArrayList.set(
																position2,
																qtyEditText
																		.getText()
																		.toString()
																		.trim());
													} else {

														Log.d("inq1else",
																qtyArrayList
																		+ " ");
														qtyArrayList
																.set(position2,
																		qtyEditText
																				.getText()
																				.toString()
																				.trim());
													}

													for (int i = 0; i < multipleMrpList
															.get(position)
															.size(); i++) {

														if (qtyArrayList.get(i)
																.length() != 0) {

															double mvalue = Double
																	.parseDouble(mlist
																			.get(i));

															ttotalvalue = ttotalvalue
																	+ Double.parseDouble(qtyArrayList
																			.get(i))
																	* mvalue;
														}

													}

													totalTextView
															.setText(ttotalvalue
																	+ "");

												} catch (Exception e) {

													e.printStackTrace();
												}

											}

											@Override
											public void afterTextChanged(
													Editable s) {

											}
										});

										return peopleRow;
									}
								});

					}
				});

				// Checking the box enters whole-pack mode, where one quantity field applies to
				// every size. Unchecking hides that field and resets every size quantity to blank.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {

							DatabaseHandler localtempodb = new DatabaseHandler(
									getActivity());
							GetProductCodes ref = localtempodb
									.getCartProductDetail(pid[position]);

							allqty.setVisibility(View.VISIBLE);
							qtyText.setVisibility(View.VISIBLE);

							Log.d("InFlag", " "
									+ "07");
							cboxString[position] = "yes";
							checkBox.setChecked(true);

							// For a product saved in whole-pack mode, restores the total from the
							// cart row and the common quantity from the first size slot.
							if (newchkBoxArray[position] != false) {
								totalTextView
										.setText(ref.getTotalamt());

								Log.d("incart", ref.getCbox() + " " + "03"
										+ " " + ref.getTotalamt());
								chkChanged[position] = true;

								allqty.setText(qtyArrayList.get(0) + "");
							}

							allqty.addTextChangedListener(TextWatchers.replacing(allqty, new TextWatcher() {

								@Override
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {

								}

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {
									try {

										double totalvalue = 0;
										// Every keystroke in the common field sets chkChanged and
										// copies the value into every size slot, so a later
										// per-size edit starts from blank.
										chkChanged[position] = true;
										if (allqty.getText().toString().trim()
												.length() == 0) {
											totalTextView.setText("");
										} else if (Integer
												.parseInt(moq1[position]) > Integer
												.parseInt(allqty.getText()
														.toString())) {
											// Below the minimum order quantity an error is shown,
											// but the slots and the total are still updated
											// exactly as in the else branch.
											allqty.setError("Minimum quantity is "
													+ moq1[position]);
											for (int r = 0; r < mlist.size(); r++) {

												qtyArrayList.set(
														r,
														allqty.getText()
																.toString());
											}

											// Example: mlist ["100", "0"] with quantity 3 gives
											// 300.0. A size with no MRP adds nothing.
											for (int i = 0; i < mlist.size(); i++) {

												double mvalue = Double
														.parseDouble(mlist
																.get(i));

												totalvalue = totalvalue
														+ mvalue
														* Double.parseDouble(allqty
																.getText()
																.toString()
																.trim());
											}

										} else {

											for (int r = 0; r < mlist.size(); r++) {

												qtyArrayList.set(
														r,
														allqty.getText()
																.toString());
											}

											for (int i = 0; i < mlist.size(); i++) {

												double mvalue = Double
														.parseDouble(mlist
																.get(i));

												totalvalue = totalvalue
														+ mvalue
														* Double.parseDouble(allqty
																.getText()
																.toString()
																.trim());
											}
										}
										totalTextView.setText(totalvalue + "");

									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								@Override
								public void afterTextChanged(Editable s) {

								}
							}));

						} else {
							allqty.setText("");
							allqty.setVisibility(View.GONE);
							qtyText.setVisibility(View.GONE);
							cboxString[position] = "";

							Log.d("OutFlag", " " + "09");
							checkBox.setChecked(false);

							// The list is rebuilt with one blank per MRP row, so later set calls
							// by index stay in range.
							qtyArrayList.clear();

							for (int i = 0; i < multipleMrpList.get(position)
									.size(); i++) {

								qtyArrayList.add("");

							}
						}
					}
				});

				Log.d("inView", qtyArrayList.size() + " " + "079");
				// Validates the entries and saves them to the cart. Any non-blank quantity below
				// moq1 is rejected, and so is an all-blank set. Otherwise any existing cart entry
				// for this pid is deleted before the new one is added, so the product keeps a
				// single cart row.
				addtempocart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Per-size mode. The else branch runs the same checks but first requires
						// the common quantity to be non-empty.
						if (!checkBox.isChecked()) {
							Boolean isempty = false;

							for (int i = 0; i < qtyArrayList.size(); i++) {

								// Blank quantities are skipped here. Only filled ones are compared
								// with moq1.
								if (qtyArrayList.get(i).equalsIgnoreCase("")) {

								} else if (Integer.parseInt(moq1[position]) > Integer
										.parseInt(qtyArrayList.get(i))) {

									isempty = true;

								}

							}

							if (isempty) {
								Toast.makeText(getActivity(),
										"Please insert proper values",
										Toast.LENGTH_SHORT).show();
							} else {

								// Finds the first non-blank quantity; j equal to the list size
								// means all are blank. Example: ["", "", "4"] stops at j = 2.
								int j = 0;
								while (j < qtyArrayList.size()) {
									if (qtyArrayList.get(j).trim().length() == 0) {
										j++;
									} else {
										break;
									}
								}

								if (qtyArrayList.size() == j) {
									// All fields are blank
									Toast.makeText(getActivity(),
											"Quantity Can't be Empty !!! ",
											Toast.LENGTH_LONG).show();
								} else {

									// The list position is stored as the position value here,
									// whereas the heart toggle passes posi.
									GetProductCodes getProd = new GetProductCodes(
											scatid[position], pid[position],
											proname[position],
											itemCode[position], pimg1[position],
											Desc[position], totalTextView
													.getText().toString(),
											cboxString[position],
											String.valueOf(position), allqty
													.getText().toString(),
											moq1[position]);
									Log.d("CheckboxValue", cboxString[position] + " "
											+ allqty.getText().toString());
									GetSizePack getSizePack = new GetSizePack(
											pid[position], proname[position],
											pimg1[position],
											clist,
											slist,
											mlist,
											qtyArrayList,
											totalTextView.getText().toString());

									DatabaseHandler db = new DatabaseHandler(getActivity());

									// A blank stored name means the product has no cart row yet.
									// Otherwise the old row is deleted so the add below replaces
									// it.
									if (db.getCartProductDetail(pid[position]).getPro_name().length() == 0) {

									} else {
										db.deleteProductFromCart(pid[position]);

									}

									db.addProductToCart(getProd, getSizePack);
									Toast.makeText(
											getActivity(),
											"Product Added to the Tempo successfully",
											Toast.LENGTH_LONG).show();

									// The panel closes only after a successful save; each failed
									// check leaves it open with a toast.
									tempo.setVisibility(View.GONE);
								}
							}
						} else {
							if (allqty.getText().toString().length() == 0) {

								Toast.makeText(getActivity(),
										"Quantity Can't be Empty !!! ",
										Toast.LENGTH_LONG).show();
							} else {
								Boolean isempty = false;

								for (int i = 0; i < qtyArrayList.size(); i++) {

									if (qtyArrayList.get(i).equalsIgnoreCase("")) {

									} else if (Integer
											.parseInt(moq1[position]) > Integer
											.parseInt(qtyArrayList.get(i))) {

										isempty = true;

									}

								}

								if (isempty) {
									Toast.makeText(getActivity(),
											"Please insert proper values",
											Toast.LENGTH_SHORT).show();
								} else {

									int j = 0;
									while (j < qtyArrayList.size()) {
										if (qtyArrayList.get(j).trim()
												.length() == 0) {
											j++;
										} else {
											break;
										}
									}

									if (qtyArrayList.size() == j) {
										// All fields are blank
										Toast.makeText(getActivity(),
												"Quantity Can't be Empty !!! ",
												Toast.LENGTH_LONG).show();
									} else {

										GetProductCodes getProd = new GetProductCodes(
												scatid[position],
												pid[position],
												proname[position],
												itemCode[position],
												pimg1[position],
												Desc[position],
												totalTextView.getText()
														.toString(),
												cboxString[position],
												String.valueOf(position),
												allqty.getText().toString(),
												moq1[position]);
										Log.d("CheckboxValue", cboxString[position] + " "
												+ allqty.getText().toString());
										GetSizePack getSizePack = new GetSizePack(
												pid[position],
												proname[position],
												pimg1[position], clist, slist,
												mlist, qtyArrayList,
												totalTextView.getText()
														.toString());

										DatabaseHandler db = new DatabaseHandler(getActivity());

										if (db.getCartProductDetail(pid[position]).getPro_name().length() == 0) {

										} else {
											db.deleteProductFromCart(pid[position]);

										}

										db.addProductToCart(getProd,
												getSizePack);
										Toast.makeText(
												getActivity(),
												"Product Added to the Tempo successfully",
												Toast.LENGTH_LONG).show();

										tempo.setVisibility(View.GONE);
									}
								}
							}

						}
					}
				});
				return peoplerow;
			}

		});
	}

	/**
	 * Reloads the data each time the fragment resumes. A non-zero count installs the full adapter.
	 * Zero installs WishlistAdapter over the empty or null arrays and shows the empty message.
	 */
	@Override
	public void onResume() {

		// This local check is the product count; it is not the "switch" preference field of the
		// same name.
		int check = getproductdetials();
		if (check > 0) {
			setSizes();
		} else {
			wishlistView.setAdapter(new WishlistAdapter(getActivity(), proname,
					itemCode, pimg1));
			notfound.setVisibility(View.VISIBLE);
			notfound.setText("No Items in Wishlist, Please add some item");

		}

		super.onResume();
	}

	/**
	 * Sets a list view's height to the sum of its rows' measured heights plus dividers. Example:
	 * three 100 px rows with 2 px dividers give 300 + 2 × 4 = 308.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int totalHeight = 0;
			View view = null;
			// Rows are measured at most as wide as the list currently is, with unlimited height.
			int desiredWidth = View.MeasureSpec.makeMeasureSpec(
					listView.getWidth(), View.MeasureSpec.AT_MOST);
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// Passing the previous row back as convertView lets an adapter reuse it; an
				// adapter that ignores convertView inflates a new row.
				view = listAdapter.getView(i, view, listView);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

				view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
				totalHeight += view.getMeasuredHeight();
			}
			Log.d("Height1", totalHeight + " ");
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The divider height is counted once more than the number of rows.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() + 1));
			Log.d("tHeight", params.height + " ");
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	/**
	 * Shared library singleton. Field initialisers run at construction, before onCreateView calls
	 * init on it.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
}
