/*
 * Lists the sizes of an item, one row each. Each row shows code, size and MRP text taken by
 * position from three parallel lists, next to a quantity field from the layout.
 */
package rolex.android.rolex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import rolex.android.rolex.R;

public class SizeListViewAdapter extends BaseAdapter{
	private Context context;
	private String flag;
	/**
	 * Parallel lists: getCount uses mrp's size, so code and size need at least as many entries or
	 * getView throws IndexOutOfBoundsException.
	 */
	ArrayList<String> code = new ArrayList<String>();
	ArrayList<String> size = new ArrayList<String>();
	ArrayList<String> mrp = new ArrayList<String>();


	public SizeListViewAdapter(Context context, ArrayList<String> code2, ArrayList<String> size2, ArrayList<String> mrp2) {
		this.context=context;
		code=code2;
		size=size2;
		mrp=mrp2;

	}

	public int getCount() {
		return mrp.size();
	}

	/**
	 * Returns null for every position, and every item id is 0, so row data is reached only through
	 * the lists given to the constructor.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A new row is inflated for each call and convertView is not reused.
		View localView = inflater.inflate (R.layout.size_list_item, parent, false);
		TextView certtext1=(TextView)localView.findViewById(R.id.codevalue);
		TextView certtext2=(TextView)localView.findViewById(R.id.sizevalue);
		TextView certtext3=(TextView)localView.findViewById(R.id.mrpvalue);
		EditText certtext4=(EditText)localView.findViewById(R.id.qtyvalue);
		certtext1.setText(code.get(position));
		certtext2.setText(size.get(position));
		certtext3.setText(mrp.get(position));

		return localView;
	}

}
