/*
 * Shows one row per subcategory with its name and an image loaded asynchronously by Universal
 * Image Loader from the matching URI. A progress bar is visible while the load runs. Names and
 * image URIs come from two parallel arrays indexed by position.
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

public class SubCategoryAdapter extends BaseAdapter {
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Parallel arrays: getCount uses catname's length, so catimg must hold at least as many URIs
     * or getView throws ArrayIndexOutOfBoundsException.
     */
    private String[] catname=null;
    private String[] catimg=null;

    public SubCategoryAdapter(Context context, String[] pname, String[] pimg) {
        this.context=context;
        catname=pname;
        catimg=pimg;


        // A missing URI shows the black colour resource. Images are cached in memory and on disc
        // and decoded as RGB_565, which halves bitmap memory compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.black)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    public int getCount() {
        // A null name array makes this throw NullPointerException as soon as the list asks for the
        // count.
        return catname.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated per call, so the final progress bar the listener captures belongs
        // only to this row.
        View localView = inflater.inflate (R.layout.subcategory_list_item, parent, false);
        TextView certtext1=(TextView)localView.findViewById(R.id.scname);
        final ProgressBar localProgressBar = (ProgressBar) localView.findViewById(R.id.progressBarCategory);
        ImageView imageviewproduct=(ImageView)localView.findViewById(R.id.scimg);
        certtext1.setText(catname[position]);
        // displayImage returns straight away. The listener resets the bar to 0 and shows it when
        // loading starts, then hides it on failure or completion.
        imageLoader.displayImage(catimg[position], imageviewproduct, options,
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
