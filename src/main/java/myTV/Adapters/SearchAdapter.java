/*
 * Binds Search results to list rows: title text, a thumbnail handed to ImageHelper, and the Search
 * object kept as the row's tag for click handling.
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
import myTV.Objects.Search;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

public class SearchAdapter extends ArrayAdapter<Search> {
	Context context; 
	int layoutResourceId;    
	ArrayList<Search> data = null;

	public SearchAdapter(Context context, int layoutResourceId, ArrayList<Search> data) {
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
            	// Inflating with a null parent drops the XML root's layout parameters.
            	retval = LayoutInflater.from(context).inflate(layoutResourceId,null);
        	}
        	TextView title = (TextView) retval.findViewById(R.id.title);
        	ImageView imgView = (ImageView) retval.findViewById(R.id.imgView);
        	Search objSearch = data.get(position);
        	title.setText(objSearch.title);
        	retval.setTag(objSearch);        
        	// Each call starts its own helper on this row's image view.
        	ImageHelper imageHelper = new ImageHelper();
        	imageHelper.imageView = imgView;        
        	imageHelper.execute(objSearch.thumbnail);
    	}catch(Exception ex){ MyTV.LogException(ex); }
    	// Any exception is logged and swallowed, and the row, possibly only partly filled, still
    	// goes back to the list.
    	return retval;        	
	}
    
}
