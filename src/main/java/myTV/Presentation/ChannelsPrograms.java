/*
 * Shows the programs of one channel as a poster grid. onCreate adds a header and an empty grid
 * fragment, then requests the channel's child programs using the numeric id passed in the intent.
 * When a reply tagged "GetChildPrograms" reaches HandleResponse, it is parsed into a poster list
 * and bound into that fragment, so the fragment must already exist before the request is sent.
 */
package myTV.Presentation;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

import myTV.Adapters.PosterAdapter;
import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Poster;

import peldeNor.Android.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChannelsPrograms extends BaseActivity {
	
	FragmentHeader fragmentHeader;
	FragmentData fragmentPrograms;

	ArrayList<Poster> programsList;
	
	/**
	 * The grid is 3 rows by 7 columns; AddProgramFragment copies these values into the fragment.
	 */
	int Channel_NumberOfRows = 3;
	int Channel_NumberOfColumns = 7;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	try
    	{
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.channelprograms);
	        
	        fragmentHeader = new FragmentHeader();
	        AddHeader(fragmentHeader,FragmentHeader.ButtonType.Live);

	        AddProgramFragment();
	        
	        // A missing or non-numeric ChannelId extra makes parseInt throw. The catch below then
	        // logs it, and no request is sent.
	        int ChannelId = Integer.parseInt(getIntent().getStringExtra("ChannelId"));
	        new Request().GetChildPrograms(ChannelId);
	        
	        MyTV.LogInformation("ChannelsProgrmas...onCreate");
    	}
    	catch (Exception e)
    	{
    		MyTV.LogException(e);
    	}
    }
	
    @Override
    public void HandleResponse(String Action, String Response)
    {
    	try
    	{
	    	MyTV.LogInformation("ChannelsProgrmas...HandleResponse..." + Action);
	
	        if(Action.equals("GetChildPrograms"))
	        {
	        	// On a null or empty reply, programsList keeps its previous value (null the first
	        	// time), and the grid is still bound with it.
	        	if (Response != null && !Response.equals(""))
		            programsList = new RequestParser().GetFeatured(Response,"poster");
	        	BindPrograms();
	        }
    	}
    	catch (Exception e)
    	{
    		MyTV.LogException(e);
    	}

	}
		
	private void AddProgramFragment()
	{
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        fragmentPrograms = new FragmentData();
        fragmentPrograms.SetHeader(getString(R.string.Programs));
        fragmentPrograms.NumberOfColumns = Channel_NumberOfColumns;
        fragmentPrograms.NumberOfRows = Channel_NumberOfRows;
        // On tablets the grid is also marked multiline.
        fragmentPrograms.IsMainLevel = true;
        
        if (GlobalVar.getInstance().IsTablet())
        	fragmentPrograms.IsMultiline = true;
        
        // Replace swaps out whatever fragment already sits in the container.
        fragmentTransaction.replace(R.id.fragmentPrograms, fragmentPrograms);
        fragmentTransaction.commit();
	}
	
	private void BindPrograms()
	{
		fragmentPrograms.setPosterDataSource(programsList, PosterAdapter.HolderType.Program);
		fragmentPrograms.Bind();
	}
}
