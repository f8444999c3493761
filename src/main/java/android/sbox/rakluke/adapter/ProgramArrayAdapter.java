/*
 * Binds a list of content items to list rows showing title, date, description, view, like and
 * comment counts and a thumbnail. It extends ArrayAdapter and hands the list and resource ids to
 * the superclass, but overrides getCount and getView so rows always come from the
 * listprogramcontent layout and the count from the list held here. A type string set at
 * construction hides the comment icon and count on every row when it equals "channel".
 */
package android.sbox.rakluke.adapter;

import android.app.Activity;
import android.sbox.datamodels.models.M_Content;
import android.sbox.rakluke.function.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synedor.rakluke.R;

import java.util.List;

public class ProgramArrayAdapter extends ArrayAdapter<M_Content> {

    Activity activity;
    /**
     * Same list reference as given to the superclass; getCount reads its size, while
     * ArrayAdapter's own getItem, not overridden here, returns the element at a position.
     */
    List<M_Content> data;
    ImageLoader imageLoader;
    private String type ="";
    public ProgramArrayAdapter(Activity a,int resource, int textViewResourceId, List<M_Content> d) {
    	// resource and textViewResourceId reach only ArrayAdapter; getView below ignores them and
    	// inflates listprogramcontent itself.
    	super(a,resource,textViewResourceId, d);
        activity = a;
        data = d;
        imageLoader = new ImageLoader(activity);
    }
    public ProgramArrayAdapter(Activity a,int resource, int textViewResourceId, List<M_Content> d, String type) {
    	super(a,resource,textViewResourceId, d);
        activity = a;
        data = d;
        // A null type makes getView throw when comparing it with "channel".
        this.type = type;
        imageLoader = new ImageLoader(activity);
    }

    public int getCount() {
        return data.size();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are inflated only when convertView is null; otherwise the ViewHolder tagged on the
     * recycled row is reused.
     */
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
            // The short-description view shows the content date.
            view.txtShortDesc.setText(data.get(position).content_date);
            view.txtDesc.setText(data.get(position).content_description);
            view.txtView.setText(data.get(position).content_view);
            // The comment count is set even when its view is hidden for channels.
            view.txtComment.setText(data.get(position).content_comment);
            view.txtlike.setText(data.get(position).content_like);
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
