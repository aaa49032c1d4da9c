/*
 * Fills a category list with one name and one image per row, taken from two arrays at the same
 * index. For each position, getView inflates a category_list_item row, sets the name, and asks the
 * shared ImageLoader singleton to load the image from its URL asynchronously. The loading listener
 * connects the load to that row's progress bar. The bar is shown when loading starts and hidden
 * when it fails or completes, so it is visible only while a load is in flight.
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

public class CategoryAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    /**
     * `catname` sets the row count, so `catimg` needs at least as many entries or getView throws.
     */
    private String[] catname = null, catimg = null;
    DisplayImageOptions options;

    public CategoryAdapter(Context context, String[] catname, String[] catimg) {
        this.context = context;
        this.catname = catname;
        this.catimg = catimg;

        // An empty URI shows the black color resource. Decoded images are cached in memory and on
        // disc. RGB_565 halves bitmap memory compared with ARGB_8888 by dropping alpha.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.black)
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return catname.length;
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
        View gridView = inflater.inflate(R.layout.category_list_item, parent, false);
        TextView proNameTextView = (TextView) gridView.findViewById(R.id.catname);
        // The bar is declared final so the anonymous listener can reach it. Each call inflates its
        // own row, so each load drives only the bar of the row built here.
        final ProgressBar localProgressBar = (ProgressBar) gridView.findViewById(R.id.progressBarCategory);
        ImageView imageviewproduct = (ImageView) gridView.findViewById(R.id.catimg);
        proNameTextView.setText(catname[position]);
        // displayImage returns right away, and the callbacks below run later, once the loader
        // starts, fails or finishes.
        imageLoader.displayImage(catimg[position], imageviewproduct, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Resetting to zero before showing keeps the bar from showing a value left over
                // from an earlier state.
                localProgressBar.setProgress(0);
                localProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Hiding on failure stops the bar from staying visible when an image cannot be
                // loaded.
                localProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                localProgressBar.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });
        return gridView;
    }


}
