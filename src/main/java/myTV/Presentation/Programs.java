/*
 * Drives the screen for one program: its details, an episode list and, on tablets, a "you may also
 * like" poster row. onCreate installs the fragments, reads ProgramId from the intent and sends the
 * GetProgram and GetEpisodes requests, plus GetFeaturedVOD on tablets. Each reply comes back
 * through HandleResponse, keyed by action name, which fills the views and chains further requests.
 * Play follows CanPlayProgram, then GetVODToWatchFromProgram, then PlayerActivity. Buy follows
 * CanBuy, then the PIN dialog. ManageActions switches the Buy, Play and expiry views using
 * ProgramPrice, which FillProgramDetails sets. Playback details are passed to the player through
 * the shared MyTV.playerInformation.
 */
package myTV.Presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

import myTV.Adapters.PosterAdapter;
import myTV.Fragments.FragmentData;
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
import myTV.Objects.Program;

import peldeNor.Android.R;

public class Programs extends BaseActivity { 
	
	/**
	 * Grid sizes for the episode fragment. Tablets and TVs use one row of 7 columns. Phones use a
	 * single column of up to 99 rows; AddEpisodesFragment picks between them.
	 */
	int Episodes_NumberOfColumns = 7;
	int Episodes_NumberOfRows = 1;
	int Episodes_NumberOfColumnsForPhone = 1;
	int Episodes_NumberOfRowsForPhone = 99;
	
	/**
	 * Grid size for the featured poster fragment, which is only created on tablets.
	 */
	int Featured_NumberOfRows = 1;
	int Featured_NumberOfColumns = 6;
	
    /**
     * Program currently shown. It comes from the "ProgramId" intent extra and is replaced by
     * ShowProgram; every request on this screen is sent for this id.
     */
    String ProgramId;
    /**
     * Stays null until FillProgramDetails parses the price. ManageActions and the failed
     * IsProgramPurchased branch unbox it with "> 0", so they rely on the details having been
     * filled first.
     */
    Float ProgramPrice;    
    
    FragmentHeader fragmentHeader;
    FragmentData fragmentEpisode;
    FragmentData fragmentFeatured;
    
    RelativeLayout EpisodesLayout;
    LinearLayout detailsLayout;
    ViewSwitcher viewswitcher;
    Button btnPlay;
    Button btnBuy;
    Button btnViewTrailer;
	TextView txtExpiry;
	TextView txtProgramPrice;
	Button btnViewEpisodes;
	
	TableRow tableRow2;
	Animation slide_in_left, slide_out_right;
	/**
	 * Assigned only when a loaded program has a non-empty trailer, so it keeps the last such name.
	 * The trailer button is hidden whenever the current program has none.
	 */
	String TrailerFileName;
	/**
	 * Holds the activity so the anonymous click listeners can build dialogs and intents, since
	 * inside them "this" is the listener.
	 */
	Context context;

    /**
     * Sets up the screen and sends the first requests. Any exception is logged, and the steps
     * after the failing one are skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
        	setContentView(R.layout.programs);

        	//Add Header Fragment
        	fragmentHeader = new FragmentHeader();
        	AddHeader(fragmentHeader, FragmentHeader.ButtonType.None);
        	
        	context = this;
        	
       		AddEpisodesFragment();
        	
            // If ProgramId is not an integer, the parseInt below throws on tablets. The catch then
            // skips the requests and the view and button binding.
            ProgramId = getIntent().getStringExtra("ProgramId");
        	
        	if(GlobalVar.getInstance().IsTablet())
        	{
        		AddFeaturedFragment();
        		GlobalVar.getInstance().SetLastProgramId(Integer.parseInt(ProgramId));
        	}
        	 
        	// Replies reach HandleResponse, and handling them uses the view fields that BindLayout
        	// fills in.
        	new Request().GetProgram(ProgramId);
    		new Request().GetEpisodes(ProgramId, "","","");
    		
        	if(GlobalVar.getInstance().IsTablet())
        	{
        		new Request().GetFeaturedVOD();
        	}
        	
        	//Bind Layout
        	BindLayout();
        	    	
        	//Add Button Handlers
        	BindButtons();
        	    	    	
	    	MyTV.LogInformation("Programs...onCreate");
        }
        catch(Exception ex)
        {
        	MyTV.LogException(ex);
        }
    }
    
    /**
     * Routes each server reply by its action name. Only the branches for GetEpisodes,
     * GetFeaturedVOD, GetProgram and GetVODToWatchFromProgram test Response for null. Any
     * exception is logged rather than thrown.
     */
    @Override
    public void HandleResponse(String Action, String Response)
    {
    	try
    	{
	    	MyTV.LogInformation("Programs...HandleResponse..." + Action);
	
	    	if (Action.equals("GetEpisodes"))
	        {
	        	if(Response != null)
	        	{
	        		// Each "item" element becomes an Episode. The list replaces the episode
	        		// fragment's data and is rebound.
	        		ArrayList<Episode> Episodes_array = new RequestParser().GetEpisodeArray(Response, "item", -1);
	        		MyTV.LogInformation("Programs...HandleResponse...Array size:" + Episodes_array.size());
	        		fragmentEpisode.setEpisodeDataSource(Episodes_array);
	        		fragmentEpisode.Bind();
	        	}
			}
			else if (Action.equals("GetFeaturedVOD"))
            {
            	// A null or empty reply keeps the previous MyTV.array_Featured but still rebinds it.
            	if(Response != null && !Response.equals(""))
            	{
		        	MyTV.array_Featured = new RequestParser().GetFeatured(Response, "poster");
            	}
            	BindFeatured();
            }
	    	else if (Action.equals("GetProgram"))
	        {
	        	if(Response != null)
	        	{
	        		ArrayList<Program> programArray = new RequestParser().GetProgramArray(Response, "item");
		        	// Only the first parsed program is shown. An empty or null array leaves the
		        	// screen unchanged and sends no purchase query.
		        	if (programArray != null && programArray.size() > 0)
		        	{
		        		//Set Program Information
		        		FillProgramDetails(programArray.get(0));
		        		
		        		//Check if Program is purchased
		        		if((GlobalVar.getInstance().IsGoogleTV() && GlobalVar.getInstance().IsLinked()) ||                    			
                   			((GlobalVar.getInstance().IsPhone() || GlobalVar.getInstance().IsTablet()) && GlobalVar.getInstance().IsLoggedIn()))
		        		{
		        			// The purchase state is asked for only on a linked Google TV, or on a
		        			// logged-in phone or tablet. Other devices go straight to the
		        			// not-purchased layout with no expiry.
		        			new Request().IsProgramPurchased(ProgramId);
		        		}
		        		else
		        		{	        			
	            		    ManageActions(false, "");
		        		}
		        	}
	        	}
			}
	    	else if(Action.equals("GetVODToWatchFromProgram")){
        		if(Response != null)
            	{
        			// A reply that is not "success" does nothing, so pressing Play has no visible
        			// effect.
        			String status = new Common().GetValueFromXML(Response, "status", "");
        			if(status.equals("success"))
        			{
        				// The "URL" elements become the playlist. The content type tells
        				// PlayerActivity to play program URLs instead of a trailer path.
        				MyTV.playerInformation.ProgramURLs = new RequestParser().GetVideosURL(Response, "URL");					
        				MyTV.playerInformation.contentType = PlayerInformation.ContentType.Program;
        				Intent intent = new Intent();
    					intent.setClass(this, PlayerActivity.class);
    					startActivity(intent);
        			}
            	}
        	}
	    	else if (Action.equals("buyprogram"))
	        {
	        	// A missing status tag defaults to "failure", so it takes the error-message
	        	// branch.
	        	String status = new Common().GetValueFromXML(Response, "status", "failure");
	        	if(status.equals("success"))
	        	{
	        		// Queries the purchase state again so the IsProgramPurchased reply switches
	        		// Buy to Play.
	        		new Request().IsProgramPurchased(ProgramId);

	        		String Message = getString(R.string.ProgramPurchased);
			    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				    builder.setMessage(Message); 
				    builder.setPositiveButton("Ok", null);
				    builder.show();
	        	}
	        	else
	        	{
	        		// Shows the server's AuthenticationMessage, or the literal text "failure" when
	        		// that tag is absent.
	        		String Message = new Common().GetValueFromXML(Response, "AuthenticationMessage", "failure");
	        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        		builder.setMessage(Message); 
	     		    builder.setPositiveButton(getString(R.string.Ok), null);
	     		    builder.show();	        		
	        	}
	        }
	    	else if(Action.equals("CanPlayProgram")){
	    		// Only a successful check leads on to fetching the playable URLs. A refusal is
	    		// silently ignored.
	    		String status = new Common().GetValueFromXML(Response, "status", "failure");
	        	if(status.equals("success"))
	        	{
	        		new Request().GetVODToWatchFromProgram(ProgramId);
	        	}
	    	}
	    	else if (Action.equals("IsProgramPurchased"))
	        {
	        	String status = new Common().GetValueFromXML(Response, "status", "failure");
	        	if(status.equals("success"))
	        	{
	        		// A missing tag defaults to "0" and counts as not purchased. Only the value 1
	        		// counts as purchased.
	        		int IsPurchased = Integer.parseInt(new Common().GetValueFromXML(Response, "IsProgramPurchased", "0"));
	        		String ExpiryDate = new Common().GetValueFromXML(Response, "ExpiryDate", "");
	        		ManageActions(IsPurchased == 1, ExpiryDate);
	        	}
	        	else
	        	{
	        		
	        		// A failed purchase query always hides Play and leaves txtExpiry untouched.
	        		// ManageActions(false), by contrast, leaves Play alone when the price is zero.
	        		btnPlay.setVisibility(View.GONE);
	       			if(ProgramPrice > 0){
	       				btnBuy.setVisibility(View.VISIBLE);
	       				txtProgramPrice.setVisibility(View.VISIBLE);
	       				btnBuy.requestFocus();
	       			}else{
	       				btnBuy.setVisibility(View.GONE);
	       				txtProgramPrice.setVisibility(View.GONE);
	       			}
	        	}
	        }else if(Action.equals("CanBuy")){
        		// Only the exact string "true" opens the PIN dialog for this program. Any other
        		// value opens it with an empty id.
        		String strCanBuy = new Common().GetValueFromXML(Response, "canbuy", "false");
        		if(strCanBuy.equals("true")){
        			showPINDialog(ProgramId);
        		}else{
        			showPINDialog("");
        		}
        	}
    	}
    	catch(Exception ex)
    	{
    		MyTV.LogException(ex);
    	}    	
    }
    
    /**
     * Switches the purchase-related views. Purchased shows Play and, when there is a date, the
     * expiry. Not purchased with a price above zero shows Buy and the price and focuses Buy. Not
     * purchased with a free price hides Buy and the price but leaves Play and the expiry as they
     * were.
     */
    private void ManageActions(Boolean IsPurchased, String ExpiryDate){
    
    	if(IsPurchased)
        {
			btnBuy.setVisibility(View.GONE);
    		txtProgramPrice.setVisibility(View.GONE);
    		btnPlay.setVisibility(View.VISIBLE);
    		
    		// An empty date hides the expiry line and clears its old text.
    		if(ExpiryDate.equals(""))
    		{
    			txtExpiry.setVisibility(View.GONE);
    			txtExpiry.setText("");
    		}
    		else
    		{
    			txtExpiry.setVisibility(View.VISIBLE);
    			// The label and the date are joined with no separator, so the resource text must
    			// carry its own spacing.
    			txtExpiry.setText(getString(R.string.Expiry) + ExpiryDate);
    		}
        }
        else
        {        
        	// For example, a price of 4.99 shows Buy, hides Play and gives Buy the focus, while
        	// 0.0 takes the else branch.
        	if (ProgramPrice > 0){
        		btnBuy.setVisibility(View.VISIBLE);
        		txtProgramPrice.setVisibility(View.VISIBLE);
    			btnPlay.setVisibility(View.GONE);
    			txtExpiry.setVisibility(View.GONE);  
    			btnBuy.requestFocus();
			}else{
				btnBuy.setVisibility(View.GONE);
				txtProgramPrice.setVisibility(View.GONE);
			}
        }
    	
    }
    
    /**
     * Looks up the views that the handlers and ManageActions need. The layout differs by device,
     * so tableRow2 and some buttons may be null and are checked before use.
     */
    private void BindLayout()
    {
    	EpisodesLayout = (RelativeLayout) findViewById(R.id.EpisodesLayout);	
    	
    	detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
    	viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
    	btnPlay = (Button) findViewById(R.id.btnPlay);
    	btnBuy = (Button) findViewById(R.id.btnBuy);
    	txtProgramPrice = (TextView)findViewById(R.id.txtProgramPrice);
    	txtExpiry = (TextView) findViewById(R.id.txtExpiry);
    	btnViewTrailer = (Button) findViewById(R.id.btnViewTrailer);
    	tableRow2 = (TableRow) findViewById(R.id.tableRow2);
    	btnViewEpisodes = (Button) findViewById(R.id.btnViewEpisodes);
    	// Only phones animate the ViewSwitcher. On phones, details and episodes share one screen
    	// and are flipped by btnViewEpisodes and the back key.
    	if(GlobalVar.getInstance().IsPhone()){		
        	viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
        	slide_in_left = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        	slide_out_right = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        	viewswitcher.setInAnimation(slide_in_left);
        	viewswitcher.setOutAnimation(slide_out_right);    		
    	}
    }
    
    /**
     * Attaches the click handlers. Each button is wired only if the current layout has it.
     */
    private void BindButtons()
    {
	    	try{
	    		if (btnPlay != null)
	    		{
	    			btnPlay.setOnClickListener(new View.OnClickListener() 
	    			{
	    				@Override
	    				public void onClick(View v) 
	    				{		
	    					// Only asks whether the program may be played. HandleResponse
	    					// continues the chain on a "success" reply.
	    					new Request().CanPlayProgram(ProgramId);
	    				}
	    			});
	    		}
	    		
	    		if (btnBuy != null)
	    		{
	    			btnBuy.setOnClickListener(new View.OnClickListener() 
	    			{
	    				@Override
	    				public void onClick(View v) 
	    				{		
	    					try{
	    						// Phones and tablets must be logged in before buying. A Google TV
	    						// skips this check and goes straight to the billing and link
	    						// checks.
	    						if((GlobalVar.getInstance().IsPhone() || GlobalVar.getInstance().IsTablet()) && (!GlobalVar.getInstance().IsLoggedIn())){
					        		String Message = getString(R.string.loginToApplication);
							    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
							    	builder.setMessage(Message); 
							    	builder.setPositiveButton("OK",null);
							    	builder.show();
					        	}else{
			    					// A stored billing id above zero is checked before the link
			    					// state. Without one, an unlinked device is asked to link, and
			    					// a linked device is asked to save a card.
			    					if(GlobalVar.getInstance().GetBillingId() > 0)
			    					{
			    						new Request().CanBuy();
			    					}
			    					else if(!GlobalVar.getInstance().IsLinked())
			    					{
			    						AlertDialog.Builder builder = new AlertDialog.Builder(context);
								    	builder.setMessage(getString(R.string.LinkDevice));
								    	builder.setPositiveButton("OK", null);
								    	builder.show();
			    					}
			    					else
			    					{
			    						AlertDialog.Builder builder = new AlertDialog.Builder(context);
								    	builder.setMessage(getString(R.string.SaveCreditCard));
								    	builder.setPositiveButton("OK", null);
								    	builder.show();
			    					}
					        	}
	    					}catch(Exception ex)
		    				{
		    					MyTV.LogException(ex);
		    				}
	    				}
	    			});
	    		}
	    		if (btnViewTrailer != null)
	    		{
	    			btnViewTrailer.setOnClickListener(new View.OnClickListener() 
	    			{
	    				@Override
	    				public void onClick(View v) 
	    				{
	    					try{
		    					// The trailer plays through the same shared player information,
		    					// with the Trailer content type and the last trailer name stored
		    					// by FillProgramDetails.
		    					MyTV.playerInformation.Path = TrailerFileName;
		    					MyTV.playerInformation.contentType = PlayerInformation.ContentType.Trailer;
		    					Intent intent = new Intent();
		    					intent.setClass(context, PlayerActivity.class);
		    					startActivity(intent);
	    					}catch(Exception ex)
		    				{
		    					MyTV.LogException(ex);
		    				}
	    				}
	    			});
	    		}
	    		if(btnViewEpisodes != null){
	    			btnViewEpisodes.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							// Moves the switcher to its next child. On phones, onKeyDown maps Back
							// to showPrevious to return.
							viewswitcher.showNext();
						}
					});
	    		}
	    		
	    	}catch(Exception ex)
			{
				MyTV.LogException(ex);
			}
    }
    
    /**
     * Opens the PIN fragment for a program purchase. An empty Id is passed when the server
     * answered that buying is not allowed.
     */
    private void showPINDialog(String Id){
    	FragmentManager fm = getSupportFragmentManager();
    	FragmentPIN fragmentPIN = new FragmentPIN();
    	fragmentPIN.setData(FragmentPIN.ItemType.Program, Id);
    	fragmentPIN.show(fm, "fragment_edit_name");
    }
    
    /**
     * Copies one program's fields into the detail views. A failure part way, such as a non-numeric
     * price, is logged and leaves the later views unchanged.
     */
    private void FillProgramDetails(Program program){
    	try
    	{
    		// This local and the later txtProgramPrice local look up the same ids as the fields of
    		// the same name, so they reach the same views.
    		Button btnViewTrailer = (Button) findViewById(R.id.btnViewTrailer);
    		// A blank or whitespace-only trailer name hides the button and its table row.
    		if(program.TrailerFileName.trim().equals(""))
    		{
    			btnViewTrailer.setVisibility(View.GONE);
    			if(tableRow2 != null){
    				tableRow2.setVisibility(View.GONE);
    			}
    		}
    		else
    		{
    			btnViewTrailer.setVisibility(View.VISIBLE);
    			if(tableRow2 != null){
    				tableRow2.setVisibility(View.VISIBLE);
    			}
    			TrailerFileName = program.TrailerFileName;
    		}
	    	
    		TextView txtProgramTitle = (TextView) findViewById(R.id.txtProgramTitle);
    		TextView txtProgramEpisodesCount = (TextView) findViewById(R.id.txtProgramEpisodesCount);
    		TextView txtProgramPrice = (TextView) findViewById(R.id.txtProgramPrice);
    		ImageView ProgramImage = (ImageView) findViewById(R.id.ProgramImage);
    		TextView txtProgramDescription = (TextView) findViewById(R.id.txtProgramDescription);
    	
    		txtProgramTitle.setText(program.title);
    		if(!program.EpisodeCount.equals("")){
    			// For example, an EpisodeCount of "12" shows "12 " followed by the EpisodeCount
    			// string. An empty count hides the line.
    			txtProgramEpisodesCount.setText(program.EpisodeCount + " " + getString(R.string.EpisodeCount));
    			txtProgramEpisodesCount.setVisibility(View.VISIBLE);
    		}else{
    			txtProgramEpisodesCount.setVisibility(View.GONE);
    		}
    		txtProgramPrice.setText("$" + program.Price);
    		// Float.parseFloat throws on an empty or non-numeric price. That skips the
    		// description, the image and the info slots.
    		ProgramPrice = Float.parseFloat(program.Price);
    		txtProgramDescription.setText(program.description);

    		// The helper is given the target view and then executed with the thumbnail address to
    		// fill ProgramImage.
    		ImageHelper imageHelper = new ImageHelper(true);    	    	
    		imageHelper.imageView = ProgramImage;
    		imageHelper.execute(new String[] {program.thumbnail});
    		
    		// Non-empty fields are packed into the eight label/value slots in the fixed order
    		// below. For example, if Director is empty and Season is "2", Season lands in slot
    		// txtinfo1. There are eight fields for eight slots, so the index never passes 7.
    		// Unused slots are cleared, so none keeps a previous program's field.
    		int TextviewIndexCollectionIndex = 0;
    		//Initialize
    		ArrayList<TextviewIndex> TextviewIndexCollection = new ArrayList<TextviewIndex>();
    		// Each TextviewIndex pairs a label view with its value view for one of the eight
    		// txtinfo slots.
    		TextviewIndex TextviewIndex1 = new TextviewIndex();TextviewIndex1.textView = (TextView) findViewById(R.id.txtinfo1);TextviewIndex1.textViewInfo = (TextView) findViewById(R.id.txtinfo1Value);
    		TextviewIndex TextviewIndex2 = new TextviewIndex();TextviewIndex2.textView = (TextView) findViewById(R.id.txtinfo2);TextviewIndex2.textViewInfo = (TextView) findViewById(R.id.txtinfo2Value);
    		TextviewIndex TextviewIndex3 = new TextviewIndex();TextviewIndex3.textView = (TextView) findViewById(R.id.txtinfo3);TextviewIndex3.textViewInfo = (TextView) findViewById(R.id.txtinfo3Value);
    		TextviewIndex TextviewIndex4 = new TextviewIndex();TextviewIndex4.textView = (TextView) findViewById(R.id.txtinfo4);TextviewIndex4.textViewInfo = (TextView) findViewById(R.id.txtinfo4Value);
    		TextviewIndex TextviewIndex5 = new TextviewIndex();TextviewIndex5.textView = (TextView) findViewById(R.id.txtinfo5);TextviewIndex5.textViewInfo = (TextView) findViewById(R.id.txtinfo5Value);
    		TextviewIndex TextviewIndex6 = new TextviewIndex();TextviewIndex6.textView = (TextView) findViewById(R.id.txtinfo6);TextviewIndex6.textViewInfo = (TextView) findViewById(R.id.txtinfo6Value);
    		TextviewIndex TextviewIndex7 = new TextviewIndex();TextviewIndex7.textView = (TextView) findViewById(R.id.txtinfo7);TextviewIndex7.textViewInfo = (TextView) findViewById(R.id.txtinfo7Value);
    		TextviewIndex TextviewIndex8 = new TextviewIndex();TextviewIndex8.textView = (TextView) findViewById(R.id.txtinfo8);TextviewIndex8.textViewInfo = (TextView) findViewById(R.id.txtinfo8Value);
    		
			TextviewIndexCollection.add(TextviewIndex1);
			TextviewIndexCollection.add(TextviewIndex2);
			TextviewIndexCollection.add(TextviewIndex3);
			TextviewIndexCollection.add(TextviewIndex4);
			TextviewIndexCollection.add(TextviewIndex5);
			TextviewIndexCollection.add(TextviewIndex6);
			TextviewIndexCollection.add(TextviewIndex7);
			TextviewIndexCollection.add(TextviewIndex8);
			
			if (!program.Director.equals(""))
    		{
    			TextView textView = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textView;
    			TextView textViewInfo = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textViewInfo;
    			
    			textView.setText(getString(R.string.Director));
    			textViewInfo.setText(program.Director);	
    			TextviewIndexCollectionIndex++;
    		}
    		if (!program.Season.equals(""))
    		{
    			TextView textView = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textView;
    			TextView textViewInfo = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textViewInfo;
    			
    			textView.setText(getString(R.string.Season));
    			textViewInfo.setText(program.Season);	
    			TextviewIndexCollectionIndex++;
    		}
    		if (!program.Guests.equals(""))
    		{
    			TextView textView = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textView;
    			TextView textViewInfo = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textViewInfo;
    			
    			textView.setText(getString(R.string.Guests));
    			textViewInfo.setText(program.Guests);	
    			TextviewIndexCollectionIndex++;
    		}
    		if (!program.ReleaseDate.equals(""))
    		{
    			TextView textView = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textView;
    			TextView textViewInfo = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textViewInfo;
    			
    			textView.setText(getString(R.string.ReleaseDate));
    			textViewInfo.setText(program.ReleaseDate);	
    			TextviewIndexCollectionIndex++;
    		}
    		if (!program.Award.equals(""))
    		{
    			TextView textView = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textView;
    			TextView textViewInfo = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textViewInfo;
    			
    			textView.setText(getString(R.string.Awards));
    			textViewInfo.setText(program.Award);	
    			TextviewIndexCollectionIndex++;
    		}	
    		if (!program.Presenter.equals(""))
    		{
    			TextView textView = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textView;
    			TextView textViewInfo = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textViewInfo;
    			
    			textView.setText(getString(R.string.Presenter));
    			textViewInfo.setText(program.Presenter);	
    			TextviewIndexCollectionIndex++;
    		}
    		if (!program.Rating.equals(""))
    		{
    			TextView textView = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textView;
    			TextView textViewInfo = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textViewInfo;
    			
    			textView.setText(getString(R.string.Rating));
    			textViewInfo.setText(program.Rating);	
    			TextviewIndexCollectionIndex++;
    		}
    		if (!program.language.equals(""))
    		{
    			TextView textView = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textView;
    			TextView textViewInfo = TextviewIndexCollection.get(TextviewIndexCollectionIndex).textViewInfo;
    			
    			textView.setText(getString(R.string.Language));
    			textViewInfo.setText(program.language);	
    			TextviewIndexCollectionIndex++;
    		}    		
    		for (; TextviewIndexCollectionIndex < TextviewIndexCollection.size(); TextviewIndexCollectionIndex++)
    		{
    			TextviewIndexCollection.get(TextviewIndexCollectionIndex).textView.setText("");
    			TextviewIndexCollection.get(TextviewIndexCollectionIndex).textViewInfo.setText("");
    		}
    	}
    	catch(Exception ex)
    	{
    		MyTV.LogException(ex);
    	}    
    }
    
	/**
	 * Places the episode fragment in R.id.fragmentEpisodes. Phones get the tall single-column,
	 * multiline, main-level variant with no message; other devices get one row of 7 with the
	 * message shown.
	 */
	private void AddEpisodesFragment()
    {
    	FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		fragmentEpisode = new FragmentData();
		fragmentEpisode.SetHeader(getString(R.string.Episodes));
		fragmentEpisode.NumberOfColumns = GlobalVar.getInstance().IsPhone() ? Episodes_NumberOfColumnsForPhone : Episodes_NumberOfColumns;
		fragmentEpisode.NumberOfRows = GlobalVar.getInstance().IsPhone() ? Episodes_NumberOfRowsForPhone : Episodes_NumberOfRows;
		fragmentEpisode.IsMainLevel = GlobalVar.getInstance().IsPhone();
		fragmentEpisode.IsMultiline = GlobalVar.getInstance().IsPhone();
		fragmentEpisode.ShowMessage = !GlobalVar.getInstance().IsPhone();
		fragmentTransaction.replace(R.id.fragmentEpisodes, fragmentEpisode);
		
		fragmentTransaction.commit();		
    }
    /**
     * Places the featured fragment in R.id.fragmentFeatured as a main-level grid of one row by 6
     * columns. Only tablets call this.
     */
    private void AddFeaturedFragment()
    {
    	FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		fragmentFeatured = new FragmentData();
		fragmentFeatured.SetHeader(getString(R.string.YouMayAlsoLike));
		fragmentFeatured.NumberOfColumns = Featured_NumberOfColumns;
		fragmentFeatured.NumberOfRows = Featured_NumberOfRows;
		fragmentFeatured.IsMainLevel = true;
		fragmentTransaction.replace(R.id.fragmentFeatured, fragmentFeatured);
		
		fragmentTransaction.commit();		
    }
    /**
     * Binds whatever MyTV.array_Featured currently holds as program posters. It relies on
     * fragmentFeatured, which exists only on tablets, where GetFeaturedVOD is the only caller.
     */
    private void BindFeatured()
    {
    	fragmentFeatured.setPosterDataSource(MyTV.array_Featured, PosterAdapter.HolderType.Program);
    	fragmentFeatured.Bind();
    }
    
    /**
     * Switches the screen to another program without restarting the activity. TextUtils.equals
     * compares safely with a null current id.
     */
    public void ShowProgram(String ProgramId)
    {
    	//Reload only when a different program is selected
		if(!TextUtils.equals(this.ProgramId, ProgramId))
		{
			this.ProgramId = ProgramId;
		
	    	//Call web service
	    	new Request().GetProgram(ProgramId);
			// Only the details and episodes are requested again. The featured row and the
			// last-program id stay as they were.
			new Request().GetEpisodes(ProgramId, "","","");
		}
    }
	
	/**
	 * On phones, only the Back key is handled. For any other key on a phone the switch has no
	 * case, so false is returned without calling the superclass. Other devices use the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean IsConsumed = false;
		try
		{
			if(GlobalVar.getInstance().IsPhone())
			{
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// While the episodes page is visible, Back flips to the previous page and
					// returns false, and IsConsumed stays false. Otherwise the default Back
					// handling runs.
					if(EpisodesLayout.getVisibility() == View.VISIBLE)
					{
						viewswitcher.showPrevious();
					}
					else
					{
						IsConsumed = super.onKeyDown(keyCode, event);
					}
					break;					
				}
			}
			else
			{
				IsConsumed=super.onKeyDown(keyCode, event);			
			}
		}
		catch(Exception ex)
		{
			MyTV.LogException(ex);
		}
		return IsConsumed;
	}
	/**
	 * Holds one label/value pair of TextViews so FillProgramDetails can pack the non-empty fields
	 * into free slots by index.
	 */
	private class TextviewIndex{ 
    	public TextView textView;
    	public TextView textViewInfo;
    }
}
