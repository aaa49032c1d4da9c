/*
 * Builds wishlist rows from three index-aligned string arrays of product names, codes and image
 * URIs, one row per position. The constructor keeps the arrays and prepares the display options.
 * getView inflates the product row layout, sets the name and code texts, and asks the singleton
 * image loader to fill the image view. The loader's callbacks keep the row's progress bar visible
 * only while that image is loading.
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import rolex.android.rolex.R;

public class WishlistAdapter extends BaseAdapter{
    private Context context;
    private String[] proname=null;
    private String[] code=null;
    private String[] proimg=null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    public WishlistAdapter(Context mainActivity,String[] prnm,String[] cd,String[] prgm) {
        context=mainActivity;
        proname=prnm;
        code=cd;
        proimg=prgm;
        // Empty URIs show the black colour resource. Loaded images are cached in memory and on
        // disc, and they are decoded as RGB_565, which uses half the memory of ARGB_8888 and drops
        // transparency.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.black)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * Only proname's length is used. The code and proimg arrays must hold at least as many
     * entries, or indexing them in getView throws.
     */
    public int getCount() {
        return proname.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        // create a new View and set the contents
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing parent with attachToRoot false applies the parent's layout parameters but leaves
        // attaching the row to the list.
        View rowView = inflater.inflate(R.layout.produts_list_item, parent, false);

        TextView proNameTextView = (TextView) rowView.findViewById(R.id.pname);
        TextView proCodeTextView = (TextView) rowView.findViewById(R.id.codeText);

        final ProgressBar localProgressBar = (ProgressBar) rowView.findViewById(R.id.progressBarCategory);
        final ImageView imageviewproduct =  (ImageView) rowView.findViewById(R.id.pimg);
        proNameTextView.setText(proname[position]);
        proCodeTextView.setText(code[position]);


        // The image arrives later on the loader's callbacks. onLoadingStarted zeroes and reveals
        // the bar, and both the failure and completion callbacks hide it. The progress listener
        // does nothing, so the bar stays at 0 while it is visible.
        imageLoader.displayImage(proimg[position], imageviewproduct, options,new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                localProgressBar.setProgress(0);
                localProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed( String imageUri, View view, FailReason failReason)
            {
                localProgressBar.setVisibility(View.GONE);
            }


            public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage)
            {
                localProgressBar.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener()
        {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total)
            {
            }
        });

        return rowView;
    }
}
