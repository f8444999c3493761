/*
 * Binds content items to list rows built from the listitems layout, showing title, date,
 * description, view, like and comment counts and a thumbnail. Unlike the other content adapters,
 * the row count is a stored number rather than the list's live size, and whether comments show is
 * decided per item from its content_refference field. Child views are cached in a ViewHolder on
 * the row tag and rebound on every getView call.
 */
package android.sbox.rakluke.adapter;

import android.app.Activity;
import android.sbox.datamodels.models.M_Content;
import android.sbox.rakluke.function.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synedor.rakluke.R;

import java.util.ArrayList;

public class TopStoryAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<M_Content> data;
    /**
     * Row count returned by getCount; it must not exceed data.size(), or getView throws
     * IndexOutOfBoundsException for the extra positions.
     */
    int size = 0;
    ImageLoader imageLoader;
    public TopStoryAdapter(Activity a, ArrayList<M_Content> d) {
        activity = a;
        data = d;
        // The size is read once, so later changes to the list do not change getCount.
        size = d.size();
        imageLoader = new ImageLoader(activity);
    }
    
    
    /**
     * Shows only the first size items: a list of 10 with size 3 gives rows 0, 1 and 2.
     */
    public TopStoryAdapter(Activity a, ArrayList<M_Content> d, int size) {
        activity = a;
        data = d;
        this.size = size;
        imageLoader = new ImageLoader(activity);
    }

    public int getCount() {
        return size;
    }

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
            convertView = inflator.inflate(R.layout.listitems, null);
            view.txtTitle = (TextView) convertView.findViewById(R.id.tvtitle);
            view.txtShortDesc = (TextView) convertView.findViewById(R.id.tvshortdesc);
            view.txtDesc = (TextView) convertView.findViewById(R.id.tvdesc);
            view.txtView = (TextView) convertView.findViewById(R.id.tvview);
            view.txtlike = (TextView) convertView.findViewById(R.id.tvlike);
            view.txtComment = (TextView) convertView.findViewById(R.id.tvcomment);
            view.imgDis = (ImageView) convertView.findViewById(R.id.imgDisplaylist);
            view.imgComment = (ImageView) convertView.findViewById(R.id.imgComment);
            convertView.setTag(view);
        }
        else {
            view = (ViewHolder) convertView.getTag();
        }
        
        
        // Channel items have no comments
        if (data.get(position).content_refference.equals("channel")){
        	view.imgComment.setVisibility(View.GONE);
    		view.txtComment.setVisibility(View.GONE);
        }
        else
        {
        	// Both views are made visible again because a recycled row may last have shown a
        	// channel item with them hidden.
        	view.txtComment.setVisibility(View.VISIBLE);
    		view.imgComment.setVisibility(View.VISIBLE);
        }
        	 view.txtTitle.setText(data.get(position).content_title);
        	 view.txtShortDesc.setText(data.get(position).content_date);
             view.txtDesc.setText(data.get(position).content_description);
             view.txtView.setText(data.get(position).content_view);
             view.txtComment.setText(data.get(position).content_comment);
             view.txtlike.setText(data.get(position).content_like);
             // A null content_thumbnail, like a null content_refference above, throws on equals.
             if (!data.get(position).content_thumbnail.equals(""))
         		imageLoader.DisplayImage( data.get(position).content_thumbnail,
         				view.imgDis);
             else
         		imageLoader.DisplayImage( "",
         				view.imgDis);
        return convertView;
    }

    public static class ViewHolder {
    	 public TextView txtTitle;
    	 public TextView txtShortDesc;
    	 public TextView txtDesc;
    	 public TextView txtView;
    	 public TextView txtlike;
    	 public TextView txtComment;
    	 public ImageView imgDis;
    	 public ImageView imgComment;
    }
}
