/*
 * Loads an image from a URL on a background thread and shows it in whichever target views the
 * caller set. onPreExecute first puts a placeholder drawable on the targets. doInBackground
 * returns a cached drawable or downloads and decodes a bitmap, and onPostExecute sizes and assigns
 * the result on the UI thread. Downloaded drawables are kept in the shared MyTV.drawableMap keyed
 * by URL, so later tasks for the same URL skip the network. All three steps read resources through
 * the current activity in GlobalVar.
 */
package myTV.Framework;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;

import myTV.Presentation.MyTV;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

import peldeNor.Android.R;

public class ImageHelper extends AsyncTask<String, Integer, Drawable> {
	
	public boolean IsBigImage = false;
	/**
	 * When false, onPreExecute leaves the targets unchanged until the download finishes.
	 */
	public boolean ShowTempImage = true;
	public ImageView imageView;
	public ImageButton imageButton;
	public Button button;
	public TextView textView;
	public RelativeLayout relativeLayout;
	public LinearLayout linearLayout;
	
	/**
	 * Only this and the boolean constructor create the shared cache when it is missing; tasks
	 * built with the view constructors expect it to exist already, otherwise the lookup throws and
	 * the placeholder is returned.
	 */
	public ImageHelper()
	{
		if (MyTV.drawableMap == null)
			MyTV.drawableMap = new HashMap<String, Drawable>(); 
	}
	
	public ImageHelper(boolean IsBigImage)
	{
		this.IsBigImage = IsBigImage;
		if (MyTV.drawableMap == null)
			MyTV.drawableMap = new HashMap<String, Drawable>(); 
	}
	
	public ImageHelper(TextView textView)
	{
		this.textView = textView;
	}
	
	public ImageHelper(ImageView imageView)
	{
		this.imageView = imageView;
	}
	
	public ImageHelper(ImageView imageView, Button button)
	{
		this.imageView = imageView;
		this.button = button;
	}
	public ImageHelper(RelativeLayout relativeLayout)
	{
		this.relativeLayout = relativeLayout;
	}
	
	public ImageHelper(TextView textView, ImageView imageView)
	{
		this.imageView = imageView;
		this.textView = textView;
	}
	public ImageHelper(TextView textView, ImageView imageView, Button button)
	{
		this.imageView = imageView;
		this.textView = textView;
		this.button = button;
	}
	
	public ImageHelper(LinearLayout linearLayout)
	{
		this.linearLayout=linearLayout;
	}
	
	public ImageHelper(TextView textView, Button button)
	{
		this.button = button;
		this.textView = textView;
	}
	
	@Override
	protected void onPreExecute() {
		try
		{
			// Set preview image
			Drawable drawable = GlobalVar.getInstance().GetCurrentActivity().getResources().getDrawable(R.drawable.peldenor);
			if (ShowTempImage)
			{
				if (textView != null) 
				{
					// Compound drawables draw at their bounds, so bounds are set before
					// setCompoundDrawables: 60 by 50 for text views, 150 by 150 for buttons.
					drawable.setBounds(0, 0, 60, 50);
					textView.setCompoundDrawables(drawable,null, null, null);					
				}
				if (imageView != null)
				{
					imageView.setImageDrawable(drawable);
				}
				if (imageButton != null)
				{
					imageButton.setImageDrawable(drawable);
				}

				if (button != null)
				{
					drawable.setBounds(0, 0, 150, 150);
					button.setCompoundDrawables(drawable,null, null, null);
				}					
			}
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
	}
	
	@Override
	protected Drawable doInBackground(String... params) {
		Drawable img;

    	try {
     		// Download Image from URL
    		String URL = params[0].replace(" ", "%20");
    		if (MyTV.drawableMap.containsKey(URL))
    		{
    			img = MyTV.drawableMap.get(URL); 
    		}
    		else
    		{
    			Bitmap bitmap = downloadBitmap(URL, IsBigImage);
	            Resources res = GlobalVar.getInstance().GetCurrentActivity().getResources();
	            // A null bitmap still yields a drawable to show, but only a decoded bitmap is
	            // cached, so a failed download is tried again next time.
	            img = new BitmapDrawable(res, bitmap); 
	            //store in cache
	            if (bitmap != null)
	            {
	            	MyTV.drawableMap.put(URL, img);
	            }
	    	}    		
   	}
    	catch (Exception ex)
    	{
    		MyTV.LogException(ex);
    		// Any failure falls back to the placeholder image, which itself needs a current
    		// activity.
    		img = GlobalVar.getInstance().GetCurrentActivity().getResources().getDrawable(R.drawable.peldenor);
		}			
		return img;
		
	} 
	
	//Show Downloaded image into ImageView
	@Override
	protected void onPostExecute(Drawable result) {
		try {
			if (result != null)
			{
				if (textView != null) 
				{
					result.setBounds(0, 0, 60, 50);
					textView.setCompoundDrawables(result,null, null, null);
				}
				if (imageView != null)
				{		
					// The cast needs a BitmapDrawable, which both the download and cache paths
					// produce.
					Bitmap bmp = ((BitmapDrawable)result).getBitmap();
					
					if (imageView.getBackground() != result)
					{
						int width = imageView.getWidth();
						int height = imageView.getHeight();
						// A view not yet laid out reports 0 size and gets the drawable as is. A
						// laid-out view on a phone or tablet gets a copy at the bitmap's own size,
						// and on other devices a copy scaled to the view; e.g. a 400 by 300 bitmap
						// in a 200 by 150 view becomes 200 by 150.
						if (width > 0 && height > 0)
						{
							if (bmp != null)
							{
								Drawable affectedDrawable;								
								
								// phones and tablets keep the original size, other devices scale to the view
								if (GlobalVar.getInstance().IsPhone() || GlobalVar.getInstance().IsTablet() )
								{									
									Bitmap newBmp = Bitmap.createBitmap(bmp);
									affectedDrawable = new BitmapDrawable(GlobalVar.getInstance().GetCurrentActivity().getResources(), newBmp);
								}
								else
								{
									Bitmap scaled = Bitmap.createScaledBitmap(bmp, width, height, true);							
									affectedDrawable = new BitmapDrawable(GlobalVar.getInstance().GetCurrentActivity().getResources(), scaled);
								}
								imageView.setImageDrawable(affectedDrawable);
							}
							
						}
						else
						{
							imageView.setImageDrawable(result);
						}					
					}
				}
				if (imageButton != null)
				{
					imageButton.setImageDrawable(result);
				}
				if (button != null)
				{
					result.setBounds(0, 0, 150, 150);
					button.setCompoundDrawables(result,null, null, null);
				}
				
				// Layout backgrounds are only replaced on tablets.
				if (relativeLayout !=null && GlobalVar.getInstance().IsTablet() )
				{
					relativeLayout.setBackground(result);
				}

				if (linearLayout != null && GlobalVar.getInstance().IsTablet() )
				{
					linearLayout.setBackground(result);
				}

			}
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
       
    }

	  
    @Override
    protected void onCancelled(Drawable result) {
        super.onCancelled(result);
    }
	
	/**
	 * Returns null for any status other than 200 or on any exception; the finally blocks consume
	 * the entity and close the client on every path, early returns included.
	 */
	static Bitmap downloadBitmap(String url, boolean IsBigImage) {

	    final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");	        
	    Bitmap bitmap = null;
	    try	    
	    {
		    final HttpGet getRequest = new HttpGet(url);	
		    if (client != null &&  getRequest != null)		    	
		    {    
			    HttpResponse response = client.execute(getRequest);			    		   
		        final int statusCode = response.getStatusLine().getStatusCode();
		            
		        if (statusCode != HttpStatus.SC_OK) { 
		            MyTV.LogInformation("Error " + statusCode + " while retrieving bitmap from " + url);
		            return null;
		        }	                	            
		        final HttpEntity entity = response.getEntity(); 
		        if (entity != null) { 
		            InputStream inputStream = null; 
		            try { 
		                inputStream = entity.getContent(); 
		                int sampleSize = IsBigImage ? 1:1;		                
		    			BitmapFactory.Options o = new BitmapFactory.Options();
		    			// An inSampleSize of 1 decodes at full resolution.
		    			o.inSampleSize = sampleSize;
		                bitmap = BitmapFactory.decodeStream(inputStream,null,o);
		            } 
		            finally { 
		                if (inputStream != null) { 
		                    inputStream.close();  
		                } 
		                entity.consumeContent(); 
		            } 
		        } 
		    }
	    }
	    catch (Exception ex)
	    {
	    	MyTV.LogException(ex);
	    	return null;
	    }
	    finally
	    {
		    if (client != null)
		    { 
		        client.close(); 
		    } 
	    }

	    return bitmap;

	}

}
