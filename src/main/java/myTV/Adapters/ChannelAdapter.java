/*
 * Fills one list row per Channel with a title, an image loaded from a path, and a star shown only
 * for favorites. The title and the image path each fall back to a second field when the first is
 * empty. The Channel itself is stored as the row's tag so listeners can read it back from the
 * clicked view.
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
import myTV.Objects.Channel;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

public class ChannelAdapter extends ArrayAdapter<Channel> {
	Context context; 
	int layoutResourceId;    
	/**
	 * This is the same list handed to the superclass, and getView reads items from it by position.
	 */
	ArrayList<Channel> data = null;

	public ChannelAdapter(Context context, int layoutResourceId, ArrayList<Channel> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	// A non-null convertView is a recycled row, so every field below is overwritten rather
    	// than assumed blank.
    	View retval = convertView; 
    	try{
        	if (retval == null){
            	retval = LayoutInflater.from(context).inflate(layoutResourceId,null);
        	}
        	TextView title = (TextView) retval.findViewById(R.id.title);
        	ImageView imgView = (ImageView) retval.findViewById(R.id.imgView);
        	ImageView imgStar = (ImageView) retval.findViewById(R.id.imgStar);
        
        	Channel objChannel = data.get(position);
        	String channeltitle;
        	// An empty title falls back to SmallDescription. For example, a title of "" with a
        	// SmallDescription of "News" shows "News".
        	if (!objChannel.title.equals("")){
        		channeltitle = objChannel.title;
        	}else{
        		channeltitle = objChannel.SmallDescription;
        	}
        	title.setText(channeltitle);
        	retval.setTag(objChannel);
        
        	ImageHelper imageHelper = new ImageHelper();
        	imageHelper.imageView = imgView;
        
        	String path;
        	// The thumbnail is used first, and BigLogoPath only when the thumbnail is the empty
        	// string.
        	if (!objChannel.thumbnail.equals("")){
        		path = objChannel.thumbnail;
        	}else{
        		path = objChannel.BigLogoPath;
        	}
        	imageHelper.execute(path);
        
        	// Visibility is set in both branches because a recycled row may still show the star
        	// from an earlier favorite. Only the exact string "1" counts as a favorite.
        	if (objChannel.IsFavorite.equals("1")){
        		imgStar.setVisibility(View.VISIBLE);
        	}else{
        		imgStar.setVisibility(View.GONE);
        	}
    	}catch(Exception ex){ MyTV.LogException(ex); }
    	// Any exception is logged, and the row comes back as far as it was filled.
    	return retval;        	
	}    
}
