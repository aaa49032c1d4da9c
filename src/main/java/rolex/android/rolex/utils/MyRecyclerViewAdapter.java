/*
 * Shows a grid or list of categories from three parallel arrays: names, image URLs and ids.
 * onCreateViewHolder inflates a row, and onBindViewHolder puts the name in it. It also wires a
 * click on the row's layout that opens SubCategory, and starts an image load whose progress drives
 * the row's progress bar. Separately, the ViewHolder forwards clicks on the whole row to an
 * optional ItemClickListener registered through setClickListener.
 */
package rolex.android.rolex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import rolex.android.rolex.R;
import rolex.android.rolex.SubCategory;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder>{
    private Context context;
    private LayoutInflater mInflater;
    private String catname[]=null;
    private String catimg[]=null;
    /**
     * Read at the same index as catname when a row is clicked, so it must line up with catname
     * entry by entry.
     */
    private String cid[]=null;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public MyRecyclerViewAdapter(Context context, String catname[],String catimg[],String cid[]) {
        this.mInflater = LayoutInflater.from(context);
        this.context=context;
        this.catname=catname;
        this.catimg=catimg;
        this.cid=cid;
        // When a catimg entry is empty or null, the splash drawable is shown instead. Images are
        // cached in memory and on disk, and RGB_565 stores 2 bytes per pixel instead of 4.
        this.options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.splash)
            .cacheInMemory()
            .cacheOnDisc()
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    // inflates the row layout from xml when needed
    @Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.category_list_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.catnameTextView.setText(catname[position]);
        // The name and id are taken from the position captured at bind time and passed as the
        // cname and cid extras. Because startActivity is called on the adapter's context, that
        // context is expected to be an Activity; Android requires FLAG_ACTIVITY_NEW_TASK
        // otherwise.
        holder.fullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,SubCategory.class);
                intent.putExtra("cname", catname[position]);
                intent.putExtra("cid",cid[position]);
                context.startActivity(intent);
            }
        });
        // The progress bar is reset to 0 and shown when loading starts, then hidden on either
        // failure or completion, so it never stays visible after a load ends.
        imageLoader.displayImage(catimg[position], holder.catimageImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                holder.localProgressBar.setProgress(0);
                holder.localProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.localProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                holder.localProgressBar.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i1) {
                // i is the amount loaded and i1 the total, e.g. 30 of 120 gives 25. If i1 is 0,
                // the float division gives NaN or infinity, which rounds to 0 or
                // Integer.MAX_VALUE, and ProgressBar clamps that to its range.
                holder.localProgressBar.setProgress(Math.round(100.0f * i / i1));
            }
        });
    }

    // total number of rows
    @Override
	public int getItemCount() {
        // The count comes from catname alone, so catimg and cid must be at least this long to
        // avoid an ArrayIndexOutOfBoundsException when binding or clicking.
        return catname.length;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView catnameTextView;
        ImageView catimageImageView;
        /**
         * Final because the image-loading callbacks created in onBindViewHolder refer to it.
         */
        final ProgressBar localProgressBar;
        RelativeLayout fullLayout;

        ViewHolder(View itemView) {
            super(itemView);
            catnameTextView = (TextView) itemView.findViewById(R.id.catname);
            catimageImageView=(ImageView)itemView.findViewById(R.id.catimg);
            localProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBarCategory);
            fullLayout=(RelativeLayout)itemView.findViewById(R.id.categoryLayout);
            // A click on the row reaches onClick below, which reports the adapter position only if
            // a listener has been set.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed, so listeners should check for it before indexing.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // id is an index into catname, not a category id from cid.
        return catname[id];
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
