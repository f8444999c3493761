/*
 * Binds a list of comments to list rows, each showing the commenter's name, the comment date and
 * time, the text and the user thumbnail. Rows are inflated from listcomment only when none is
 * offered for reuse, and their child views are cached in a ViewHolder stored as the row's tag. The
 * row count is read from the list on each getCount call, so it follows the list's current size.
 */
package android.sbox.rakluke.adapter;

import android.app.Activity;
import android.sbox.datamodels.models.M_Comment;
import android.sbox.rakluke.function.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synedor.rakluke.R;

import java.util.ArrayList;

public class LiveCommentAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<M_Comment> data;
    int size = 0;
    ImageLoader imageLoader;
    public LiveCommentAdapter(Activity a, ArrayList<M_Comment> d) {
        activity = a;
        data = d;
        imageLoader = new ImageLoader(activity);
    }

    public int getCount() {
        return data.size();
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
            convertView = inflator.inflate(R.layout.listcomment, null);
            view.txtUser = (TextView) convertView.findViewById(R.id.tvUser);
            view.txtDate = (TextView) convertView.findViewById(R.id.tvDate);
            view.txtComment = (TextView) convertView.findViewById(R.id.tvcomment);
            view.imgDis = (ImageView) convertView.findViewById(R.id.imgDisplaylist);
            convertView.setTag(view);
        }
        else {
            view = (ViewHolder) convertView.getTag();
        }
        // A recycled row keeps the last comment's texts, so a missing one is cleared.
        if (data.get(position).user_name!=null)
        		view.txtUser.setText(data.get(position).user_name);
            else view.txtUser.setText("");
            // Date and time are joined with one space, so date "d" and time "t" give "d t"; only
            // the date is null-checked, so a null time prints as "d null".
            if (data.get(position).comment_date!=null)
        		view.txtDate.setText(data.get(position).comment_date +" "+data.get(position).comment_time);
            else view.txtDate.setText("");
            if (data.get(position).comment_text!=null)
            	view.txtComment.setText(data.get(position).comment_text);
            else view.txtComment.setText("");
            // Unlike the three text fields, user_thumbnail is not null-checked; a null value
            // throws NullPointerException here, and an empty one reaches DisplayImage as an empty
            // string.
            if (!data.get(position).user_thumbnail.equals(""))
        		imageLoader.DisplayImage( data.get(position).user_thumbnail,
        				view.imgDis);
            else
        		imageLoader.DisplayImage( "",
        				view.imgDis);
        return convertView;
    }

    public static class ViewHolder {
    	 public TextView txtUser;
    	 public TextView txtDate;
    	 public TextView txtComment;
    	 public ImageView imgDis;
    }
}
