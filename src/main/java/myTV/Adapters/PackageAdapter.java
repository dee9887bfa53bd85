/*
 * Binds Package items to rows showing a title, an optional price and a thumbnail image. The
 * Package is stored as the row's tag so listeners can read it back.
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
import myTV.Objects.Package;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

public class PackageAdapter extends ArrayAdapter<Package> {
	Context context; 
	int layoutResourceId;    
	ArrayList<Package> data = null;

	public PackageAdapter(Context context, int layoutResourceId, ArrayList<Package> data) {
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
            	// A new layout is inflated only when no recycled row is offered.
            	retval = LayoutInflater.from(context).inflate(layoutResourceId,null);
        	}
        	TextView title = (TextView) retval.findViewById(R.id.title);
        	TextView Price = (TextView) retval.findViewById(R.id.Price);        	
        	ImageView imgView = (ImageView) retval.findViewById(R.id.imgView);        
        	Package objPackage = data.get(position);
        	title.setText(objPackage.title);
        	// An empty Price clears the text, so a recycled row does not keep the previous item's
        	// price. Otherwise "4.99" becomes "$4.99".
        	if (!objPackage.Price.equals("")){
        		Price.setText("$" + objPackage.Price);
        	}else{
        		Price.setText("");
        	}
        	retval.setTag(objPackage);        
        	ImageHelper imageHelper = new ImageHelper();
        	imageHelper.imageView = imgView;
        	// Each call makes its own helper bound to this row's image view and starts it on the
        	// thumbnail path.
        	imageHelper.execute(objPackage.thumbnail);
    	}catch(Exception ex){ MyTV.LogException(ex); }
    	return retval;        	
	}
    
}
