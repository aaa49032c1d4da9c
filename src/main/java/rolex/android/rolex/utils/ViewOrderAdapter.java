/*
 * Shows the line items of one order: name, code, size, MRP, an asynchronously loaded image, and a
 * status label with matching colours. The status code picks the label, the colour and which
 * quantity is shown. Most codes show the ordered quantity; code "2" shows the dispatched quantity
 * plus any extra dispatch. All data comes from parallel arrays indexed by position.
 */
package rolex.android.rolex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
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

public class ViewOrderAdapter extends BaseAdapter {
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Parallel arrays indexed by row. getCount uses pname's length, so every array read in getView
     * must be at least that long or it throws ArrayIndexOutOfBoundsException.
     */
    String[] pid=null;
    String[] pname=null;
    String[] pimg=null;
    String[] pstatus=null;
    String[] pcode=null;
    String[] psize=null;
    String[] pmrp=null;
    String[] pqty=null;
    String[] pdqty=null;
    String[] extraDispQty=null;

    public ViewOrderAdapter(Context context, String[] boid, String[] boname, String[] boimg, String[] bostatus, String[] bocode, String[] bosize, String[] bomrp, String[] boqty, String[] bodqty, String[] extraDispQty2) {
        this.context=context;
        pid=boid;
        pname=boname;
        pimg=boimg;
        pstatus=bostatus;
        pcode=bocode;
        psize=bosize;
        pmrp=bomrp;
        pqty=boqty;
        pdqty=bodqty;
        extraDispQty=extraDispQty2;

        // A missing image URI shows the white colour resource rather than black. Images are cached
        // in memory and on disc and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.white)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }


    public int getCount() {
        // A null pname array makes this throw NullPointerException when the list asks for its
        // count.
        return pname.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call. The extra-quantity views, which are changed only
        // for some dispatched items, therefore start as the layout defines them rather than as a
        // previous row left them.
        View localView = inflater.inflate (R.layout.orderdetails_list_item, parent, false);
        TextView certtext1=(TextView)localView.findViewById(R.id.nameText);
        final ProgressBar localProgressBar = (ProgressBar) localView.findViewById(R.id.progressBarCategory);
        ImageView imageviewproduct=(ImageView)localView.findViewById(R.id.cartImg);
        TextView certtext3=(TextView)localView.findViewById(R.id.codeval);
        TextView certtext4=(TextView)localView.findViewById(R.id.qtyval);
        TextView certtext43=(TextView)localView.findViewById(R.id.cartQty);
        TextView certtext5=(TextView)localView.findViewById(R.id.sizeval);
        TextView certtext6=(TextView)localView.findViewById(R.id.mrpval);
        TextView certtext8=(TextView)localView.findViewById(R.id.cartextraQty);
        TextView certtext9=(TextView)localView.findViewById(R.id.extraqtyval);
        TextView certtextlogo=(TextView)localView.findViewById(R.id.statuslogo);
        TextView certtext7=(TextView)localView.findViewById(R.id.status);
        Log.d("inAdapter", " 09");
        // Status codes are compared as strings: "0" In Process, "1" Confirmed, "2" Dispatched, "3"
        // Balance, "9" Cancelled. Any other code leaves the status label, its colour and the
        // quantity text as inflated. A null status throws NullPointerException.
        if(pstatus[position].equalsIgnoreCase("0")){
            certtextlogo.setTextColor(context.getResources().getColor(R.color.skyblue));
            certtext7.setText("In Process");
            certtext7.setTextColor(context.getResources().getColor(R.color.skyblue));
            certtext4.setText(pqty[position]);

        }
        else if(pstatus[position].equalsIgnoreCase("1")){
            certtextlogo.setTextColor(context.getResources().getColor(R.color.yellow));
            certtext7.setText("Confirmed");
            certtext7.setTextColor(context.getResources().getColor(R.color.yellow));
            certtext4.setText(pqty[position]);

        }
        else if(pstatus[position].equalsIgnoreCase("2")){
            certtextlogo.setTextColor(context.getResources().getColor(R.color.green));
            certtext7.setText("Dispatched");
            certtext7.setTextColor(context.getResources().getColor(R.color.green));
            // Dispatched items relabel the quantity caption and show the dispatched quantity from
            // pdqty instead of the ordered quantity.
            certtext43.setText("Dispatch Qty : ");
            certtext4.setText(pdqty[position]);
            // extraDispQty is read only for dispatched items. An empty string leaves the
            // extra-quantity caption and value as the layout has them; any other text, such as
            // "5", makes both visible and shows it.
            if(!extraDispQty[position].equalsIgnoreCase("")){
                certtext8.setVisibility(View.VISIBLE);
                certtext9.setVisibility(View.VISIBLE);
                certtext9.setText(extraDispQty[position]);
            }
        }
        else if(pstatus[position].equalsIgnoreCase("3")){
            certtextlogo.setTextColor(context.getResources().getColor(R.color.skyblue));
            certtext7.setText("Balance");
            certtext7.setTextColor(context.getResources().getColor(R.color.skyblue));
            certtext4.setText(pqty[position]);

        }
        else if(pstatus[position].equalsIgnoreCase("9")){
            certtextlogo.setTextColor(context.getResources().getColor(R.color.red));
            certtext7.setText("Cancelled");
            certtext7.setTextColor(context.getResources().getColor(R.color.red));
            certtext4.setText(pqty[position]);

        }

        // Name, code, size and MRP are filled for every status, after the status block has run.
        certtext1.setText(pname[position]);

        certtext3.setText(pcode[position]);

        certtext5.setText(psize[position]);
        certtext6.setText(pmrp[position]);
        // The image load matches the other adapters: the bar is reset to 0 and shown when loading
        // starts, and hidden on failure or completion.
        imageLoader.displayImage(pimg[position], imageviewproduct, options,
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
