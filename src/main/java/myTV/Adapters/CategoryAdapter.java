/*
 * Supplies the rows of a list or grid of Category objects. getView reuses the recycled row when
 * one is given, or else inflates the layout passed to the constructor. It then writes the Name of
 * the Category at that position into the row's title view.
 */
package myTV.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import myTV.Objects.Category;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

/**
 * Binds each Category to a row whose layout must contain the title view.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {
	Context context; 
	int layoutResourceId;    
	ArrayList<Category> data = null;

	public CategoryAdapter(Context context, int layoutResourceId, ArrayList<Category> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	View retval = convertView; 
    	try{
        	// A recycled row already holds the layout, so only a null convertView is inflated.
        	if (retval == null){
            	retval = LayoutInflater.from(context).inflate(layoutResourceId,null);
        	}
        	TextView title = (TextView) retval.findViewById(R.id.title);
        	// A position outside data throws here. The exception is only logged, and the row is
        	// returned unfilled.
        	Category objCategory = data.get(position);
        	title.setText(objCategory.Name);
        	// The tag lets code holding the row read back its Category.
        	retval.setTag(objCategory);        
    	}catch(Exception ex){ MyTV.LogException(ex); }
    	return retval;        	
	}
    
}
