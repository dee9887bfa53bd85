/*
 * Binds each Episode to a recycled or newly inflated row. Its title goes into a text view, its
 * thumbnail path goes to an ImageHelper that fills the row's image, and the Episode becomes the
 * row's tag.
 */
package myTV.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import myTV.Framework.ImageHelper;
import myTV.Objects.Episode;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

public class EpisodeAdapter extends ArrayAdapter<Episode> {
	Context context; 
	int layoutResourceId;    
	ArrayList<Episode> data = null;

	public EpisodeAdapter(Context context, int layoutResourceId, ArrayList<Episode> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

    	View retval = convertView; 
    	try{
    	
        	if (retval == null){
            	// Inflating with a null parent means the layout root's sizing attributes for a
            	// parent are not applied.
            	retval = LayoutInflater.from(context).inflate(layoutResourceId,null);
        	}

        	TextView title = (TextView) retval.findViewById(R.id.title);
        	ImageView imgView = (ImageView) retval.findViewById(R.id.imgView);
        
        	Episode objEpisode = data.get(position);
        	title.setText(objEpisode.title);
        	retval.setTag(objEpisode);
        
        	// A fresh helper is made on every call and given this row's image view.
        	ImageHelper imageHelper = new ImageHelper();
        	imageHelper.imageView = imgView;        	
        	imageHelper.execute(objEpisode.thumbnail);

    	}catch(Exception ex){ MyTV.LogException(ex); }

    	// If any step throws, the exception is logged and the partly bound row is returned, so the
    	// list keeps drawing.
    	return retval;        	
	}
    
}
