/*
 * Feeds a fixed array of schedule entries to an Android list, one row per element, showing each
 * entry's time range, program title and thumbnail. getView inflates the listschedule layout only
 * when the list offers no row to recycle, caches that row's child views in a ViewHolder kept as
 * the view's tag, and rebinds the holder on every call. Thumbnails go through an ImageLoader built
 * once per adapter from the activity.
 */
package android.sbox.rakluke.adapter;

import android.app.Activity;
import android.sbox.datamodels.models.M_Scheduler;
import android.sbox.rakluke.function.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synedor.rakluke.R;

public class ListScheduleAdapter extends BaseAdapter {

    Activity activity;
    /**
     * The row count is this array's length; a null array makes getCount throw.
     */
    M_Scheduler[] data;

    ImageLoader imageLoader;
    public ListScheduleAdapter(Activity a, M_Scheduler[] d) {
        activity = a;
        data = d;
        imageLoader = new ImageLoader(activity);
    }

    public int getCount() {
        return data.length;
    }

    /**
     * Returns the position boxed as an Integer, not the schedule entry, so getItem(2) gives 2, the
     * same value as getItemId.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = activity.getLayoutInflater();
        ViewHolder view = null;
        if (convertView == null) {
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.listschedule, null);
            view.imgDis = (ImageView) convertView.findViewById(R.id.imgDisplay);
            view.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            view.tvNameProgram = (TextView) convertView.findViewById(R.id.tvNameProgram);
            convertView.setTag(view);
        }
        else {
            view = (ViewHolder) convertView.getTag();
        }
        
        view.tvTime.setText(data[position].time_scope);
        view.tvNameProgram.setText(data[position].program_title);
   
        // A null program_thumbnail throws here; an empty one is passed on to DisplayImage as an
        // empty string.
        if (!data[position].program_thumbnail.equals(""))
    		imageLoader.DisplayImage( data[position].program_thumbnail,
    				view.imgDis);
        else
    		imageLoader.DisplayImage( "",
    				view.imgDis);

        return convertView;
    }

    public static class ViewHolder {
    	 public TextView tvTime;
    	 public TextView tvNameProgram;
    	 public ImageView imgDis;
    }
}
