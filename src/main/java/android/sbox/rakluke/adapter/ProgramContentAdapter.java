/*
 * Binds a list of content items to list rows with title, date, description, view, like and comment
 * counts and a thumbnail, using the listprogramcontent layout. Each row's child views are looked
 * up once and cached in a ViewHolder stored as the row tag, so recycled rows skip findViewById. A
 * type string fixed at construction hides the comment icon and count on all rows when it equals
 * "channel"; the two-argument constructor leaves it empty, so comments show.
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

public class ProgramContentAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<M_Content> data;
    ImageLoader imageLoader;
    /**
     * Empty by default, so equals in getView never sees null unless the three-argument constructor
     * is given null.
     */
    String type ="";
    public ProgramContentAdapter(Activity a, ArrayList<M_Content> d) {
        activity = a;
        data = d;
        imageLoader = new ImageLoader(activity);
    }
    public ProgramContentAdapter(Activity a, ArrayList<M_Content> d, String type) {
        activity = a;
        data = d;
        imageLoader = new ImageLoader(activity);
        this.type = type;
    }

    /**
     * Read from the list on each call rather than cached.
     */
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the M_Content at it.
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
            convertView = inflator.inflate(R.layout.listprogramcontent, null);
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
        // Channels have no comments
        if (type.equals("channel")){
        	view.imgComment.setVisibility(View.GONE);
        	view.txtComment.setVisibility(View.GONE);
        }
        else
        {
        	view.imgComment.setVisibility(View.VISIBLE);
        	view.txtComment.setVisibility(View.VISIBLE);
        }
        	view.txtTitle.setText(data.get(position).content_title);
            // The short-description view is filled with content_date.
            view.txtShortDesc.setText(data.get(position).content_date);
            view.txtDesc.setText(data.get(position).content_description);
            view.txtView.setText(data.get(position).content_view);
            // The comment count is still set on channel rows, where its view is hidden.
            view.txtComment.setText(data.get(position).content_comment);
            view.txtlike.setText(data.get(position).content_like);
            // A null content_thumbnail throws on equals; an empty one reaches DisplayImage as an
            // empty string.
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
