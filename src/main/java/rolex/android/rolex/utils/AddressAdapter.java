/*
 * Shows a list of saved delivery addresses, one row per address. The caller passes one string
 * array per address field, and all arrays are read at the same index. The row count comes from the
 * `did` array. Each call to getView builds a fresh row from address_list_item, puts the name in
 * one text view, and joins the other fields into a single address line.
 */
package rolex.android.rolex.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import rolex.android.rolex.R;

public class AddressAdapter extends BaseAdapter {
    static ProgressDialog prgDialog;
    static RequestParams params = new RequestParams();
    SharedPreferences sharedPreferences;
    RelativeLayout deltelaout;
    private String[] did = null;
    private String[] name = null;
    private String[] mono = null;
    private String[] pincode = null;
    private String[] flatno = null;
    private String[] area = null;
    private String[] landmark = null;
    private String[] city = null;
    private String[] state = null;
    Context context;

    /**
     * Keeps the caller's arrays as passed. Every array must hold at least `did.length` entries,
     * because getView reads each one at the row position and a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public AddressAdapter(Context context, String[] did, String[] name, String[] mono, String[] pincode, String[] flatno, String[] area, String[] landmark, String[] city, String[] state) {
        this.context = context;
        this.did = did;
        this.name = name;
        this.mono = mono;
        this.pincode = pincode;
        this.flatno = flatno;
        this.area = area;
        this.landmark = landmark;
        this.city = city;
        this.state = state;
    }

    @Override
    public int getCount() {
        // `did` alone sets how many rows the list asks for, so a null `did` makes this throw a
        // NullPointerException.
        return did.length;
    }

    @Override
    public Object getItem(int i) {
        // Rows expose no item object or id, so callers must map a clicked position back to the
        // arrays themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // `convertView` is not reused, so a new row is inflated for every position shown. Passing
        // `parent` with attachToRoot false gives the row its layout params but leaves adding it to
        // the list.
        View gridView = inflater.inflate(R.layout.address_list_item, parent, false);
        TextView nametextView = (TextView) gridView.findViewById(R.id.name);
        TextView address = (TextView) gridView.findViewById(R.id.address);

        ImageView img = (ImageView) gridView.findViewById(R.id.radio);
        final RelativeLayout goneLayout = (RelativeLayout) gridView.findViewById(R.id.gonelayout);
        final TextView deliverView = (TextView) gridView.findViewById(R.id.deliver);
        final TextView editView = (TextView) gridView.findViewById(R.id.edit);
        final TextView deleteView = (TextView) gridView.findViewById(R.id.delete);
        // This field is overwritten on every call, so it holds the delete layout of whichever row
        // was built last.
        deltelaout = (RelativeLayout) gridView.findViewById(R.id.deletelayout);
        nametextView.setText(name[position]);
        // The joined format is "flat, area, landmark, city - pincode, state". For example, "12",
        // "Park St", "Near school", "Pune", "411001" and "MH" give "12, Park St, Near school, Pune
        // - 411001, MH". A null entry appears as the text "null".
        address.setText(flatno[position] + ", " + area[position] + ", " + landmark[position] + ", " + city[position] + " - " + pincode[position] + ", " + state[position]);

        notifyDataSetChanged();
        return gridView;
    }

}
