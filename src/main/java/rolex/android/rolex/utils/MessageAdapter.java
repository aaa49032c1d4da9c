/*
 * Feeds a list view from three parallel arrays of message text, date and time. The row count is
 * taken from the message array, and each getView call fills one row by reading all three arrays at
 * the same index. getItem and getItemId return null and 0 for every row, so rows are identified
 * only by their position.
 */
package rolex.android.rolex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import rolex.android.rolex.R;

public class MessageAdapter extends BaseAdapter{

    private Context context;
    private String msg[]=null;
    private String date[]=null;
    private String time[]=null;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    public MessageAdapter(Context context,String msg[], String date[],String time[]) {
        this.context = context;
        this.msg=msg;
        this.date=date;
        this.time=time;
        this.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.black)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // Only msg decides the count, so date and time must have at least as many entries, or
        // getView throws ArrayIndexOutOfBoundsException for the extra rows.
        return msg.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers asking for one always get null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled convertView is replaced by a newly inflated row, so every call builds a
        // fresh view.
        convertView=inflater.inflate(R.layout.message_list_item, parent, false);

        TextView msgText = (TextView) convertView.findViewById(R.id.msgText);
        TextView dateText = (TextView) convertView.findViewById(R.id.dateText);
        final TextView timeText = (TextView) convertView.findViewById(R.id.timeText);


        // One position indexes all three arrays, e.g. position 2 shows msg[2], date[2] and time[2]
        // together.
        msgText.setText(msg[position]);
        dateText.setText(date[position]);
        timeText.setText(time[position]);
        return convertView;
    }
}
