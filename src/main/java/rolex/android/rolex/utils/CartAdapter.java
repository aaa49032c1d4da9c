/*
 * Backs the cart list with product names and image URLs in two arrays, plus per-product code,
 * quantity, size and MRP values held as nested lists. The row count comes from the `proname`
 * array. getView inflates a fresh cart_list_item row for each position and looks up its name,
 * image, progress and value views. The shared ImageLoader singleton and the display options built
 * in the constructor are kept for image loading.
 */
package rolex.android.rolex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import rolex.android.rolex.R;

public class CartAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    /**
     * `proname` sets the row count, so `proimg` and the outer nested lists are expected to follow
     * the same positions.
     */
    private String[] proname = null, proimg = null;
    /**
     * These initial empty lists are replaced by the constructor's arguments, so they only matter
     * if a field is read before construction ends.
     */
    ArrayList<ArrayList<String>> codeval = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> qtyval = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> sizeval = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> mrpval = new ArrayList<ArrayList<String>>();
    DisplayImageOptions options;

    public CartAdapter(Context context, String[] proname, String[] proimg, ArrayList<ArrayList<String>> codeval, ArrayList<ArrayList<String>> qtyval, ArrayList<ArrayList<String>> sizeval, ArrayList<ArrayList<String>> mrpval) {
        this.context = context;
        this.proname = proname;
        this.proimg = proimg;
        this.codeval = codeval;
        this.qtyval = qtyval;
        this.sizeval = sizeval;
        this.mrpval = mrpval;

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. A 400x400 image then takes
        // 320,000 bytes rather than 640,000, at the cost of transparency. An empty URI shows the
        // white color resource. Decoded images are cached both in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.white)
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null `proname` makes this throw, since it is the only source of the row count.
        return proname.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, because `convertView` is not reused.
        View gridView = inflater.inflate(R.layout.cart_list_item, parent, false);
        TextView proNameTextView = (TextView) gridView.findViewById(R.id.nameText);
        ProgressBar localProgressBar = (ProgressBar) gridView.findViewById(R.id.progressBarCategory);
        ImageView imageviewproduct = (ImageView) gridView.findViewById(R.id.cartImg);
        TextView codevalTextView = (TextView) gridView.findViewById(R.id.codeval);
        TextView qtyvalTextView = (TextView) gridView.findViewById(R.id.qtyval);
        TextView sizevalTextView = (TextView) gridView.findViewById(R.id.sizeval);
        TextView mrpvalTextView = (TextView) gridView.findViewById(R.id.mrpval);

        return gridView;
    }


}
