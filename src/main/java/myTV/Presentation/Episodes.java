/*
 * Shows one episode's details and drives its play and buy flow through a chain of requests whose
 * replies arrive in HandleResponse, keyed by action name. onCreate reads the episode and program
 * ids, requests the episode and wires the buttons. The GetEpisodes reply fills the details and,
 * when the device is linked or logged in, asks whether the episode was purchased; that reply
 * either offers Buy or asks CanPlayEpisode. Buying goes through CanBuy and a PIN dialog, a
 * successful BuyVOD re-checks the purchase, and WatchVOD hands stream URLs to the player.
 * canBuyEpisode comes from the episode reply, so later branches rely on it having arrived.
 */
package myTV.Presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import myTV.Fragments.FragmentHeader;
import myTV.Fragments.FragmentPIN;
import myTV.Framework.BaseActivity;
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Episode;
import myTV.Objects.PlayerInformation;

import peldeNor.Android.R;

public class Episodes extends BaseActivity
{
	FragmentHeader fragmentHeader;
	
	String ProgramId;
	String EpisodeId;
	
	/**
	 * Starts at 0, so Buy stays hidden until FillEpisodeDetails parses the episode's CanBuyEpisode
	 * value; any positive value shows Buy.
	 */
	int canBuyEpisode;
	/**
	 * Parsed from the episode price in FillEpisodeDetails.
	 */
	Float EpisodePrice;

	Button btnPlay, btnBuy,btnViewProgram;
	Context context;
	
	TextView txtEpisodePrice;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs outside the try, so only setup failures after it are caught.
        super.onCreate(savedInstanceState);
        try
        {
	        setContentView(R.layout.episodes);
	        context = this;
	        
	        fragmentHeader = new FragmentHeader();
	        AddHeader(fragmentHeader,FragmentHeader.ButtonType.None);		      	            	           
	        
	        EpisodeId = getIntent().getStringExtra("EpisodeId");
	        ProgramId = getIntent().getStringExtra("ProgramId");
	        
	        // Only the episode id is supplied; the other three arguments are passed as empty
	        // strings.
	        new Request().GetEpisodes("", "", "", EpisodeId);
	
	        // BindLayout parses ProgramId, so a missing or non-numeric id throws here. The catch
	        // then skips BindButtons, and no click handlers are set.
	        BindLayout();
	        BindButtons();
	
	        MyTV.LogInformation("Episodes...onCreate");
        }
        catch (Exception ex)
        {
        	MyTV.LogInformation("Episodes...onCreate" + ex);
        }
    }
    
    @Override
    public void HandleResponse(String Action, String Response)
    {
    	try
    	{
	    	MyTV.LogInformation("Episodes...HandleResponse..." + Action);
	
	        if(Action.equals("GetEpisodes"))
	        {
	        	if (Response != null)
	        	{	        
			        ArrayList<Episode> episodeArray = new RequestParser().GetEpisodeArray(Response, "item", -1);
			        
			        if (episodeArray != null && episodeArray.size() > 0)
			        {
			        	// Only the first parsed episode is used.
			        	Episode objEpisode = episodeArray.get(0);
				        FillEpisodeDetails(objEpisode);
				        
				        // On Google TV the device must be linked, and on phone or tablet the user
				        // must be logged in, before the purchase status is queried. Otherwise the
				        // episode is treated as not purchased, and only Buy visibility is decided.
				        if ((GlobalVar.getInstance().IsGoogleTV() && GlobalVar.getInstance().IsLinked()) || ((GlobalVar.getInstance().IsPhone() || GlobalVar.getInstance().IsTablet()) && GlobalVar.getInstance().IsLoggedIn()))
					        new Request().IsVODPurchased(EpisodeId);
					    else
					    	ManageActions(false,"");
			        }
	        	}
	        }
	        else if (Action.equals("IsVODPurchased"))
	        {
	        	// Any reply without status "success" falls to the else branch, which applies the
	        	// same Buy visibility rule as the not-purchased case of ManageActions.
	        	if (Response != null && new Common().GetValueFromXML(Response, "status", "").equals("success"))
	        	{
	        		// A missing tag defaults to "0" and means not purchased. For example,
	        		// IsVODPurchased 1 with a non-empty ExpiryDate shows the expiry and checks
	        		// playability.
	        		int IsVODPurchased = Integer.parseInt(new Common().GetValueFromXML(Response, "IsVODPurchased", "0"));
	        		String ExpiryDate = new Common().GetValueFromXML(Response, "ExpiryDate", "");
	        		
	        		ManageActions(IsVODPurchased==1,ExpiryDate);
	        	}
				else
	        	{
					if (canBuyEpisode > 0)
		            {
		    			btnBuy.setVisibility(View.VISIBLE);
		    			txtEpisodePrice.setVisibility(View.VISIBLE);
		    			btnBuy.requestFocus();
		            }
		    		else
		    		{
		    			btnBuy.setVisibility(View.GONE);
		    			txtEpisodePrice.setVisibility(View.GONE);
		    		}
	        	}
	        }
	        else if (Action.equals("CanPlayEpisode"))
	        {
	        	// A missing status defaults to "failure", which hides Play.
	        	String status = new Common().GetValueFromXML(Response, "status", "failure");
	        	
	        	Button btnPlay = (Button)findViewById(R.id.btnPlay);
		    	TextView txtProgramPrice = (TextView)findViewById(R.id.txtEpisodePrice);
		    	
	        	// Only the exact value "1" enables and focuses Play. Any other value hides Play
	        	// and shows the price instead.
	        	if (status.equals("success"))
		        {
		    		String CanPlayEpisode = new Common().GetValueFromXML(Response, "CanPlayEpisode", "0");
		    		if (CanPlayEpisode.equals("1"))
		    		{
		    			btnPlay.setVisibility(View.VISIBLE);
		    			btnPlay.requestFocus();
		    			txtProgramPrice.setVisibility(View.GONE);
		    		}
		    		else
		    		{
		    			btnPlay.setVisibility(View.GONE);
		    			txtProgramPrice.setVisibility(View.VISIBLE);
		    		}
		        }
		    	else
		        {
		    		btnPlay.setVisibility(View.GONE);
		    	}
	        }
	        else if (Action.equals("WatchVOD"))
	        {
	        	if (Response != null && new Common().GetValueFromXML(Response, "status", "").equals("success"))
	        	{
		            // The URLs and content type are stored on the shared MyTV.playerInformation
		            // before PlayerActivity is started.
		            MyTV.playerInformation.EpisodesURLs = new RequestParser().GetVideosURL(Response,"URL");
		            MyTV.playerInformation.contentType = PlayerInformation.ContentType.Episode;
		            
		            Intent intent = new Intent();
		            intent.setClass(this, PlayerActivity.class);
		            startActivity(intent);
	        	}
	        }
	        else if (Action.equals("BuyVOD"))
	        {
	        	String status = new Common().GetValueFromXML(Response, "status", "failure");
	        	if (status.equals("success"))
	        	{
	        		// Re-querying the purchase status sends the reply back through ManageActions,
	        		// which hides Buy and asks whether the episode can play.
	        		new Request().IsVODPurchased(EpisodeId);
	        		
	        		String Message = "The episode was purchased successfully";
	        		AlertDialog.Builder builder = new AlertDialog.Builder (this);
					builder.setMessage (Message);
					builder.setPositiveButton ("OK", null);
					builder.show ();
	        	}
	        	else
	        	{
	        		// On failure the server's AuthenticationMessage is shown, or the word
	        		// "failure" when that tag is absent.
	        		String Message = new Common().GetValueFromXML(Response, "AuthenticationMessage", "failure");
	        		AlertDialog.Builder builder = new AlertDialog.Builder (this);
					builder.setMessage (Message);
					builder.setPositiveButton ("OK", null);
					builder.show ();
	        	}
	        }
	        else if (Action.equals("CanBuy"))
	        {
	        	// Only an exact "true" passes the episode id to the PIN dialog. Otherwise the
	        	// dialog gets an empty id.
	        	String canbuy = new Common().GetValueFromXML(Response, "canbuy", "false");
	        	if (canbuy.equals("true"))
	        		showPINDialog(EpisodeId);
	        	else
	        		showPINDialog("");
	        }
    	}
    	catch (Exception ex)
    	{
    		MyTV.LogException(ex);
    	}
    }
    
    /**
     * Purchased episodes hide Buy, show any expiry and leave Play to the CanPlayEpisode reply.
     * Unpurchased ones show Buy only when canBuyEpisode is positive.
     */
    private void ManageActions(Boolean IsVODPurchased, String ExpiryDate)
    {
    	//purchased - buy is hidden, play availability is checked
    	if (IsVODPurchased)
    	{
    		btnBuy.setVisibility(View.GONE);
    		txtEpisodePrice.setVisibility(View.GONE);
            
    		TextView txtExpiry = (TextView)findViewById(R.id.txtExpiry);
    		
            // An empty expiry hides the label and clears its text, so nothing stale from an
            // earlier reply stays visible.
            if (ExpiryDate.equals(""))
            {
                txtExpiry.setVisibility(View.GONE);
                txtExpiry.setText("");
            }
            else
            {
            	txtExpiry.setVisibility(View.VISIBLE);
                txtExpiry.setText(getString(R.string.Expiry) + ExpiryDate);
            }
            
            // Play visibility is decided later, when the CanPlayEpisode reply arrives.
            new Request().CanPlayEpisode(EpisodeId);
    	}
		else
		{
			if (canBuyEpisode > 0)
			{
				btnBuy.setVisibility(View.VISIBLE);
				txtEpisodePrice.setVisibility(View.VISIBLE);
				btnBuy.requestFocus();
			}
			else
			{
				btnBuy.setVisibility(View.GONE);
				txtEpisodePrice.setVisibility(View.GONE);
			}
		}
    }
    
    private void BindLayout()
    {    	
    	btnPlay = ((Button)findViewById(R.id.btnPlay));
    	btnBuy = ((Button)findViewById(R.id.btnBuy));
    	btnViewProgram = ((Button)findViewById(R.id.btnViewProgram));
    	
    	txtEpisodePrice = ((TextView)findViewById(R.id.txtEpisodePrice));
    	
    	// The View Program button shows only for a positive program id; a non-numeric id throws.
    	if (Integer.parseInt(ProgramId) > 0)
	        ((Button)findViewById(R.id.btnViewProgram)).setVisibility(View.VISIBLE);
    	else
    		((Button)findViewById(R.id.btnViewProgram)).setVisibility(View.GONE);
    	
    	// Tablets record the last program and episode ids in the global state.
    	if (GlobalVar.getInstance().IsTablet())
    	{
    		GlobalVar.getInstance().SetLastProgramId(Integer.parseInt(ProgramId));
    		GlobalVar.getInstance().SetLastEpisodeId(Integer.parseInt(EpisodeId));
    	}
    }
    
    private void BindButtons()
    {
        try
        {
	    	// Each listener is set only when its view exists in the layout.
	    	if (btnPlay != null)
	    	{
		        btnPlay.setOnClickListener(new View.OnClickListener() 
		        {
		            public void onClick(View v) 
		            {
		            	// EpisodeId is parsed at click time, and the stream URLs come back in the
		            	// WatchVOD reply.
		            	new Request().WatchVOD(Integer.parseInt(EpisodeId));
		            } 
		        }); 
	    	}
	    	
	    	if (btnBuy != null)
	    	{
		        btnBuy.setOnClickListener(new View.OnClickListener() 
		        {
		            public void onClick(View v) 
		            {
		            	try
		            	{
			            	// Phone and tablet users must be logged in to buy; Google TV skips
			            	// this check.
			            	if ((GlobalVar.getInstance().IsPhone() || GlobalVar.getInstance().IsTablet()) && !GlobalVar.getInstance().IsLoggedIn())
			            	{
								AlertDialog.Builder builder = new AlertDialog.Builder (context);
								builder.setMessage (getString(R.string.loginToApplication));
								builder.setPositiveButton ("OK", null);
								builder.show ();
			            	}
			            	else
			            	{
				            	// With a positive billing id, a CanBuy request is sent, and its
				            	// reply opens the PIN dialog. Otherwise the user is told to link
				            	// the device or, if it is already linked, to save a card.
				            	if (GlobalVar.getInstance().GetBillingId() > 0)
						    	{
						    		new Request().CanBuy();
						    	}
						        else
						        {
						        	if (!GlobalVar.getInstance().IsLinked())
						        	{
							        	AlertDialog.Builder builder = new AlertDialog.Builder (context);
										builder.setMessage (getString(R.string.LinkDevice));
										builder.setPositiveButton ("OK", null);
										builder.show ();
							        }
						        	else
						        	{
					        			AlertDialog.Builder builder = new AlertDialog.Builder (context);
										builder.setMessage (getString(R.string.SaveCreditCard));
										builder.setPositiveButton ("OK", null);
										builder.show ();
						        	}
						        }
			            	}
		            	}
		            	catch (Exception e)
		            	{
		            		MyTV.LogException(e);
		            	}
		            } 
		        }); 
	    	}
	    	
	    	if (btnViewProgram != null)
	    	{
	    		btnViewProgram.setOnClickListener(new View.OnClickListener() 
		        {
		            public void onClick(View v) 
		            {
		            	try
		            	{
		            		Intent intent = new Intent();
					        intent.putExtra("ProgramId", ProgramId);
					        intent.setClass(context, Programs.class);
					        startActivity(intent);
		            	}
		            	catch (Exception e)
		            	{
		            		MyTV.LogException(e);
		            	}
		            } 
		        }); 
	    	}
        }
        catch (Exception e)
    	{
        	MyTV.LogException(e);
    	}
    }
    
    /**
     * Id is empty when the CanBuy reply did not say "true". The dialog is shown with the tag
     * "fragment_edit_name".
     */
    private void showPINDialog(String Id)
    {
    	FragmentManager fm = getSupportFragmentManager();
    	FragmentPIN fragmentPIN = new FragmentPIN();
    	fragmentPIN.setData(FragmentPIN.ItemType.Episode, Id);
    	fragmentPIN.show(fm, "fragment_edit_name");
    }
    
    /**
     * Price and CanBuyEpisode must parse as a float and an int. A bad value throws into
     * HandleResponse's catch, which skips the purchase query, and a price failure also leaves
     * canBuyEpisode unchanged.
     */
    private void FillEpisodeDetails(Episode episode)
    {
    	TextView txtEpisodeTitle = ((TextView)findViewById(R.id.txtEpisodeTitle));
    	TextView txtEpisodePrice = ((TextView)findViewById(R.id.txtEpisodePrice));
    	ImageView EpisodeImage = ((ImageView)findViewById(R.id.EpisodeImage));
    	TextView txtEpisodeDescription = ((TextView)findViewById(R.id.txtEpisodeDescription));
    	
    	txtEpisodeTitle.setText(episode.ProgramTitle + " - " + episode.title);
    	
    	txtEpisodePrice.setText("$" + episode.Price);
    	EpisodePrice = Float.parseFloat(episode.Price);
    	
    	canBuyEpisode = Integer.parseInt(episode.CanBuyEpisode);
    	
    	txtEpisodeDescription.setText(episode.description);
    	
        // The helper gets its target view before execute is called with the thumbnail.
        ImageHelper imageHelper = new ImageHelper(true);
        imageHelper.imageView = EpisodeImage;
        imageHelper.execute(episode.thumbnail);
        
        // infoIndex is the next free label/value slot, so filled fields pack together without
        // gaps. For example, with an empty Director and a set Guests and Rating, Guests goes in
        // slot 0 and Rating in slot 1.
        int infoIndex = 0;

        TextviewIndex TextviewIndex1 = new TextviewIndex();TextviewIndex1.textView = (TextView)findViewById(R.id.txtinfo1);	TextviewIndex1.textViewInfo = (TextView)findViewById(R.id.txtinfo1Value);
        TextviewIndex TextviewIndex2 = new TextviewIndex();TextviewIndex2.textView = (TextView)findViewById(R.id.txtinfo2);	TextviewIndex2.textViewInfo = (TextView)findViewById(R.id.txtinfo2Value);
        TextviewIndex TextviewIndex3 = new TextviewIndex();	TextviewIndex3.textView = (TextView)findViewById(R.id.txtinfo3);	TextviewIndex3.textViewInfo = (TextView)findViewById(R.id.txtinfo3Value);
        TextviewIndex TextviewIndex4 = new TextviewIndex();	TextviewIndex4.textView = (TextView)findViewById(R.id.txtinfo4);	TextviewIndex4.textViewInfo = (TextView)findViewById(R.id.txtinfo4Value);
        TextviewIndex TextviewIndex5 = new TextviewIndex();	TextviewIndex5.textView = (TextView)findViewById(R.id.txtinfo5);	TextviewIndex5.textViewInfo = (TextView)findViewById(R.id.txtinfo5Value);
        TextviewIndex TextviewIndex6 = new TextviewIndex();	TextviewIndex6.textView = (TextView)findViewById(R.id.txtinfo6);	TextviewIndex6.textViewInfo = (TextView)findViewById(R.id.txtinfo6Value);
        TextviewIndex TextviewIndex7 = new TextviewIndex();	TextviewIndex7.textView = (TextView)findViewById(R.id.txtinfo7);	TextviewIndex7.textViewInfo = (TextView)findViewById(R.id.txtinfo7Value);
        TextviewIndex TextviewIndex8 = new TextviewIndex();	TextviewIndex8.textView = (TextView)findViewById(R.id.txtinfo8);	TextviewIndex8.textViewInfo = (TextView)findViewById(R.id.txtinfo8Value);

    	// There are eight slots, but at most five fields are written below, so index 5 onward is
    	// never filled here and unused slots keep their layout text.
    	ArrayList<TextviewIndex> TextviewIndexCollection = new ArrayList<TextviewIndex>();
    	TextviewIndexCollection.add(TextviewIndex1);
    	TextviewIndexCollection.add(TextviewIndex2);
    	TextviewIndexCollection.add(TextviewIndex3);
    	TextviewIndexCollection.add(TextviewIndex4);
    	TextviewIndexCollection.add(TextviewIndex5);
    	TextviewIndexCollection.add(TextviewIndex6);
    	TextviewIndexCollection.add(TextviewIndex7);
    	TextviewIndexCollection.add(TextviewIndex8);
    	
    	// Each field is compared with equals, so a null field would throw here.
    	if (!episode.Director.equals(""))
    	{
        	TextView textView = TextviewIndexCollection.get(infoIndex).textView;
        	TextView textViewInfo = TextviewIndexCollection.get(infoIndex).textViewInfo;
    		textView.setText(getString(R.string.Director));
    		textViewInfo.setText(episode.Director);
    		infoIndex++;
    	}
    	
    	if (!episode.Guests.equals(""))
    	{
        	TextView textView = TextviewIndexCollection.get(infoIndex).textView;
        	TextView textViewInfo = TextviewIndexCollection.get(infoIndex).textViewInfo;
    		textView.setText(getString(R.string.Guests));
    		textViewInfo.setText(episode.Guests);
    		infoIndex++;
    	}
    	
    	if (!episode.ReleaseDate.equals(""))
    	{
        	TextView textView = TextviewIndexCollection.get(infoIndex).textView;
        	TextView textViewInfo = TextviewIndexCollection.get(infoIndex).textViewInfo;
    		textView.setText(getString(R.string.ReleaseDate));
    		textViewInfo.setText(episode.ReleaseDate);
    		infoIndex++;
    	}
    	
    	if (!episode.Rating.equals(""))
    	{
        	TextView textView = TextviewIndexCollection.get(infoIndex).textView;
        	TextView textViewInfo = TextviewIndexCollection.get(infoIndex).textViewInfo;
    		textView.setText(getString(R.string.Rating));
    		textViewInfo.setText(episode.Rating);
    		infoIndex++;
    	}
    	
    	if (!episode.language.equals(""))
    	{
        	TextView textView = TextviewIndexCollection.get(infoIndex).textView;
        	TextView textViewInfo = TextviewIndexCollection.get(infoIndex).textViewInfo;
    		textView.setText(getString(R.string.Language));
    		textViewInfo.setText(episode.language);
    		infoIndex++;
    	}
    }
    
    /**
     * Pairs a label view with its value view for one info slot.
     */
    private class TextviewIndex
    {
        public TextView textView;
        public TextView textViewInfo;
    }
}
