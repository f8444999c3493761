/*
 * Supplies a grid of program logos, one cell per list entry, each an image view loaded through an
 * ImageLoader. Cells are inflated from itemgridlogo once and reused through a ViewHolder tag. The
 * optional page number decides the cell background: only position 0 gets the active one when page
 * is 0, and every other cell gets the normal one.
 */
package android.sbox.rakluke.adapter;

import android.app.Activity;
import android.sbox.datamodels.models.M_ProgramOaAir;
import android.sbox.rakluke.function.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synedor.rakluke.R;

import java.util.ArrayList;

public class ProgramAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<M_ProgramOaAir> data;
    ImageLoader imageLoader;
    /**
     * Defaults to -1, so adapters built without a page number never mark any cell active.
     */
    int page =-1;
    public ProgramAdapter(Activity a, ArrayList<M_ProgramOaAir> d) {
        activity = a;
        data = d;
        imageLoader = new ImageLoader(activity);
    }
    
    
    public ProgramAdapter(Activity a, ArrayList<M_ProgramOaAir> d, int page) {
        activity = a;
        data = d;
        imageLoader = new ImageLoader(activity);
        this.page = page;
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

    /**
     * The background is reset on every call, not only for position 0, because a recycled cell may
     * still carry the active background from an earlier bind.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflator = activity.getLayoutInflater();
        ViewHolder view = null;
        if (convertView == null) {
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.itemgridlogo, null);
            view.imgDis = (ImageView) convertView.findViewById(R.id.imgLogoProgram);
            convertView.setTag(view);
        }
        else {
            view = (ViewHolder) convertView.getTag();
        }
        // The first logo on the first page is shown as active
        if (page==0 && position==0)
        		view.imgDis.setBackgroundResource(R.drawable.logo_active);
        else 
        	view.imgDis.setBackgroundResource(R.drawable.logo_normal);
        // A null program_thumbnail throws on equals; an empty one is passed to DisplayImage as an
        // empty string.
        if (!data.get(position).program_thumbnail.equals(""))
    		imageLoader.DisplayImage( data.get(position).program_thumbnail,
    				view.imgDis);
        else
    		imageLoader.DisplayImage( "",
    				view.imgDis);
   

        return convertView;
    }

    public static class ViewHolder {
    	 public ImageView imgDis;
    }
}
