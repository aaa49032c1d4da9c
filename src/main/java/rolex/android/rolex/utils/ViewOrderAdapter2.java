/*
 * Shows one list row per index of three parallel string arrays holding product names, codes and
 * image URIs. The constructor stores the arrays and builds the image display options. getCount
 * takes the row count from the name array. getView inflates a row, fills its two text fields, and
 * passes the image URI to the shared image loader, whose callbacks show a progress bar while the
 * image loads.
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

public class ViewOrderAdapter2 extends BaseAdapter{
    private Context context;
    private String[] proname=null;
    private String[] code=null;
    private String[] proimg=null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Keeps the caller's arrays by reference, so they must stay index-aligned. The options draw
     * the black colour resource when a URI is empty, cache images in memory and on disc, and
     * decode them as RGB_565, at two bytes per pixel.
     */
    public ViewOrderAdapter2(Context mainActivity,String[] prnm,String[] cd,String[] prgm) {
        context=mainActivity;
        proname=prnm;
        code=cd;
        proimg=prgm;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.black)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * The row count follows the name array alone. If code or proimg is shorter, for example three
     * names but two codes, getView for position 2 throws ArrayIndexOutOfBoundsException.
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

        View rowView = inflater.inflate(R.layout.produts_list_item, parent, false);

        TextView proNameTextView = (TextView) rowView.findViewById(R.id.pname);
        TextView proCodeTextView = (TextView) rowView.findViewById(R.id.codeText);

        final ProgressBar localProgressBar = (ProgressBar) rowView.findViewById(R.id.progressBarCategory);
        final ImageView imageviewproduct =  (ImageView) rowView.findViewById(R.id.pimg);
        proNameTextView.setText(proname[position]);
        proCodeTextView.setText(code[position]);


        // Loading is asynchronous, so the row is returned before the image arrives. The listener
        // resets the bar to 0 and shows it when loading starts, and hides it on failure or on
        // completion. The empty progress callback never advances the bar.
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

        notifyDataSetChanged();
        return rowView;
    }
}
