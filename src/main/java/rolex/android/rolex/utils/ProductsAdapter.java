/*
 * Shows one list row per product with its name, code and an image that Universal Image Loader
 * fetches asynchronously from the URI in proimg. Three parallel arrays are indexed by position. A
 * progress bar in the row is shown when loading starts and hidden when the load fails or
 * completes.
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

public class ProductsAdapter extends BaseAdapter {
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Parallel arrays: index i of each belongs to the same product. getCount uses proname's
     * length, so code and proimg must be at least as long or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] proname=null;
    private String[] code=null;
    private String[] proimg=null;

    public ProductsAdapter(Context context, String[] pname, String[] pcode, String[] pimg) {
        this.context=context;
        proname=pname;
        code=pcode;
        proimg=pimg;


        // A missing image URI shows the black colour resource. Loaded images are kept in memory
        // and on disc, and decoded as RGB_565, which uses two bytes per pixel rather than four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.black)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    public int getCount() {
        // A null name array makes this throw NullPointerException when the list first asks for the
        // count.
        return proname.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated for each position and convertView is ignored, so each listener
        // below only updates the progress bar of its own row.
        View localView = inflater.inflate (R.layout.produts_list_item, parent, false);
        TextView certtext1=(TextView)localView.findViewById(R.id.pname);
        TextView certtext2=(TextView)localView.findViewById(R.id.codeText);
        final ProgressBar localProgressBar = (ProgressBar) localView.findViewById(R.id.progressBarCategory);
        ImageView imageviewproduct=(ImageView)localView.findViewById(R.id.pimg);
        certtext1.setText(proname[position]);
        certtext2.setText(code[position]);
        // displayImage returns at once and the callbacks run later. Both onLoadingFailed and
        // onLoadingComplete hide the bar, so it goes away once a load fails or completes.
        imageLoader.displayImage(proimg[position], imageviewproduct, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        localProgressBar.setProgress(0);
                        localProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        localProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        localProgressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view,
                                                 int current, int total) {

                    }
                });


        return localView;
    }

}
