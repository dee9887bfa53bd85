/*
 * Binds Poster objects to rows in a layout chosen by the HolderType given at construction. Genre
 * rows show only a text line. Program and Episode rows also load hdposterurl into an image through
 * ImageHelper. The Poster is stored as a tag on the text view, the image view or the row
 * respectively, so listeners must read it from the matching view.
 */
package myTV.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import myTV.Framework.ImageHelper;
import myTV.Objects.Poster;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

public class PosterAdapter extends ArrayAdapter<Poster> {
	
	Context context; 
	int layoutResourceId;    
	ArrayList<Poster> data = null;
	/**
	 * This is fixed per adapter, and layoutResourceId must contain the ids that the matching
	 * switch case looks up.
	 */
	HolderType holderType;
	
	public PosterAdapter(Context context, int layoutResourceId, ArrayList<Poster> data,HolderType holderType) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.holderType = holderType;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View row = convertView;
    	try{
    		if (row == null) {
    			// The context is cast to Activity to get its inflater. A non-Activity context
    			// throws, which is logged, and null is then returned as the row.
    			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
    			// Passing parent with attachToRoot false keeps the root's layout parameters
    			// without adding the row to the list itself.
    			row = inflater.inflate(layoutResourceId, parent, false);
    		}
    		switch(holderType){
    		case Genre:
    			TextView txtGenres = (TextView)row.findViewById(R.id.txtGenres);
    			Poster objPoster = data.get(position);
            	txtGenres.setText(objPoster.shortdescriptionline1);
            	// For genres, the Poster is tagged on the text view, not on the row.
            	txtGenres.setTag(objPoster);    			
    			break;
    		case Program:
    			TextView title = (TextView) row.findViewById(R.id.title);
    			ImageView imgView = (ImageView) row.findViewById(R.id.imgView);
                Poster objProgramPoster = data.get(position);
            	title.setText(objProgramPoster.shortdescriptionline1);
            	// For programs, the Poster is tagged on the image view.
            	imgView.setTag(objProgramPoster);
            	ImageHelper imageHelper = new ImageHelper();
            	imageHelper.imageView = imgView;
            	imageHelper.execute(objProgramPoster.hdposterurl); 
    			break;
    		case Episode:
    			TextView episodetitle = (TextView) row.findViewById(R.id.title);
    			ImageView episodeimgView = (ImageView) row.findViewById(R.id.imgView);
                Poster objEpisodePoster = data.get(position);
                episodetitle.setText(objEpisodePoster.shortdescriptionline1);
            	// For episodes, the Poster is tagged on the row.
            	row.setTag(objEpisodePoster);                    	
            	ImageHelper episodeimageHelper = new ImageHelper();
            	episodeimageHelper.imageView = episodeimgView;        	
            	episodeimageHelper.execute(objEpisodePoster.hdposterurl);    			
    			break;
    		}    		
    	}catch(Exception e){ MyTV.LogException(e); }
        return row;
    }

	/**
	 * Selects which views getView fills and where it stores the Poster.
	 */
	public enum HolderType{
    	Genre,
    	ProgramType,
    	Program,
    	Country,
    	Episode
    }
	
}
