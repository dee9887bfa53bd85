/*
 * Binds VODPackage items to rows showing the title, a dollar-prefixed price and a thumbnail. The
 * item is kept as the row's tag. Exceptions are logged, and the row is returned as far as it was
 * filled.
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
import myTV.Objects.VODPackage;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

public class VODPackageAdapter extends ArrayAdapter<VODPackage> {
	Context context; 
	int layoutResourceId;    
	ArrayList<VODPackage> data = null;

	public VODPackageAdapter(Context context, int layoutResourceId, ArrayList<VODPackage> data) {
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
            	retval = LayoutInflater.from(context).inflate(layoutResourceId,null);
        	}
        	TextView title = (TextView) retval.findViewById(R.id.title);
        	TextView Price = (TextView) retval.findViewById(R.id.Price);
        	ImageView imgView = (ImageView) retval.findViewById(R.id.imgView);        
        	VODPackage objVODPackage = data.get(position);
        	title.setText(objVODPackage.title);
        	// There is no empty check here: a Price of "9.99" shows "$9.99", and an empty Price
        	// shows "$" alone.
        	Price.setText("$" + objVODPackage.Price);
        	retval.setTag(objVODPackage);        
        	ImageHelper imageHelper = new ImageHelper();
        	imageHelper.imageView = imgView;        
        	// A fresh helper per call receives this row's image view and the thumbnail path.
        	imageHelper.execute(objVODPackage.thumbnail);
    	}catch(Exception ex){ MyTV.LogException(ex); }
    	return retval;        	
	}
    
}
