/*
 * Binds each Program to a list row: its title goes into the text view, its thumbnail is loaded by
 * a fresh ImageHelper on each call, and the Program is stored as the row's tag for listeners to
 * read back.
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
import myTV.Objects.Program;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

public class ProgramAdapter extends ArrayAdapter<Program> {
	Context context; 
	int layoutResourceId;    
	ArrayList<Program> data = null;

	public ProgramAdapter(Context context, int layoutResourceId, ArrayList<Program> data) {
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
            	// convertView is reused whenever the list offers one, so only a row slot's first
            	// display inflates the layout.
            	retval = LayoutInflater.from(context).inflate(layoutResourceId,null);
        	}
        	TextView title = (TextView) retval.findViewById(R.id.title);
        	ImageView imgView = (ImageView) retval.findViewById(R.id.imgView);
        	Program objProgram = data.get(position);
        	title.setText(objProgram.title);
        	retval.setTag(objProgram);        
        	// A new helper is created per call and given this row's image view to fill from the
        	// thumbnail path.
        	ImageHelper imageHelper = new ImageHelper();
        	imageHelper.imageView = imgView;        
        	imageHelper.execute(objProgram.thumbnail);
    	}catch(Exception ex){ MyTV.LogException(ex); }
    	return retval;        	
	}
    
}
