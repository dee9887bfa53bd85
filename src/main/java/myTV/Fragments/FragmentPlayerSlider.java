/*
 * Shows a full-screen translucent dialog listing channels that the user can sort by priority, name
 * or favorites, narrow with a search box, and tap to switch the player to that channel.
 * onCreateView wires it all: it copies channels into tempChannels, renders once, then attaches the
 * item-click, sort-button and search listeners. BindChannel is the single rendering path; the sort
 * buttons set OrderType and the search box rewrites tempChannels before calling it. On phones the
 * list goes to a child FragmentData, otherwise to a GridView adapter.
 */
package myTV.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import myTV.Adapters.ChannelAdapter;
import myTV.Framework.BaseActivity;
import myTV.Framework.FavoriteComparator;
import myTV.Framework.GlobalVar;
import myTV.Framework.NameComparator;
import myTV.Framework.PriorityComparator;
import myTV.Objects.Channel;
import myTV.Presentation.MyTV;
import myTV.Presentation.PlayerActivity;

import peldeNor.Android.R;

public class FragmentPlayerSlider extends DialogFragment{
	
	GridView gvChannels;
	FragmentData fragmentChannel;
	ChannelAdapter channelAdapter;
	View CurrenView;
	/**
	 * Selects BindChannel's mode: 0 priority order, 1 name order, 2 favorites only; any other
	 * value renders an empty list.
	 */
	public int OrderType = 0;
	/**
	 * Direction flags, one per mode, passed to the matching comparator and flipped after each
	 * sort, so pressing the same button again alternates 0, 1, 0.
	 */
	int intDefaultorder = 0;
	int intFavorites = 0;
	int intAlphabeticalOrder = 0;
	LinearLayout myTVLayout;
	/**
	 * Current search result that BindChannel reads; channels is the full source list and must be
	 * assigned by the caller before the view is created.
	 */
	ArrayList<Channel> tempChannels ;
	public ArrayList<Channel> channels ;
	
	int Channel_NumberOfRows = 4;
	int Channel_NumberOfColumns = 4;
	int Channel_NumberOfRowsForPhone = 999;
	int Channel_NumberOfColumnsForPhone =1;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen translucent theme with no title bar, so the dialog overlays the player.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_playerslider, container);
		CurrenView = view;
		// Registers this dialog in the shared singleton so other code can reach the open instance.
		GlobalVar.getInstance().dialogFragment = this;
		
		gvChannels = (GridView)view.findViewById(R.id.gvChannels);
		// Must run before BindChannel, because on phones BindChannel writes to fragmentChannel,
		// which is created here.
		if(GlobalVar.getInstance().IsPhone()){
			AddChannelFragment();
		}
		myTVLayout  =(LinearLayout) view.findViewById(R.id.myTVLayout);
		
		myTVLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any press on the layout closes the dialog; returning false leaves the event
				// unconsumed so it still propagates.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					dismiss();
				}
				return false;
			}
		});
		myTVLayout.setOnKeyListener(new View.OnKeyListener()
		{
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		    	// Remote-control or keyboard confirm also closes the dialog.
		    	if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER || keyCode==KeyEvent.KEYCODE_ENTER ){
					dismiss();
				}
		        return false;
		    }
		});
		
		// Starts with no filter applied, so the first render shows every channel.
		tempChannels = channels;
		BindChannel();
		    
		SetItemClickEvent();
		
		BindButtons();
		
		EditText txtSearch = (EditText)view.findViewById(R.id.txtSearch);
		if (txtSearch != null){
			BindSearchBox(txtSearch);
		}
		return view;
	}
	
	// Sorts or filters the current channel list by OrderType and toggles the sort direction for the next call
	private void BindChannel(){
		
		ArrayList<Channel> finalchannels = new ArrayList<Channel>() ;
		if (OrderType == 0)
		{
			// Sorts a copy, so neither tempChannels nor channels is reordered in place.
			finalchannels = new ArrayList<Channel>(tempChannels);
			PriorityComparator icc = new PriorityComparator(intDefaultorder);
			Collections.sort(finalchannels, icc);
			intDefaultorder = intDefaultorder == 0 ? 1 : 0;
		}
		else if (OrderType == 1)
		{
			finalchannels = new ArrayList<Channel>(tempChannels);
			NameComparator icc = new NameComparator(intAlphabeticalOrder);
			Collections.sort(finalchannels, icc);
			intAlphabeticalOrder = intAlphabeticalOrder == 0 ? 1 : 0;
		}
		else if (OrderType == 2)
		{
			finalchannels = new ArrayList<Channel>();
			for (int i = 0; i < tempChannels.size(); i++)
			{
				Channel t = tempChannels.get(i);
				// Only channels whose IsFavorite string is exactly "1" are kept; all others are
				// dropped before sorting.
				if (t.IsFavorite.equals("1"))
				{
					finalchannels.add(t);
				}
			}
			FavoriteComparator icc = new FavoriteComparator(intFavorites);
			Collections.sort(finalchannels, icc);
			intFavorites = intFavorites == 0 ? 1 : 0;
		}
		
		if(GlobalVar.getInstance().IsPhone()){
			fragmentChannel.setChannelDataSource(finalchannels);
			fragmentChannel.Bind();
		}
		else{
			channelAdapter = new ChannelAdapter(getActivity(), R.layout.item_small_channel, finalchannels);
			gvChannels.setAdapter(channelAdapter);
		}
	}
	
	private void SetItemClickEvent(){
		if (gvChannels != null)
		{
			gvChannels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					try{
						// The grid adapter is expected to store the Channel object as each item
						// view's tag.
						Channel objChannel = (Channel)v.getTag();
						BaseActivity containerActivity = (BaseActivity)getActivity();
						// Exact class comparison: only a PlayerActivity host, not a subclass,
						// switches channels and closes the dialog.
						if(containerActivity.getClass() == PlayerActivity.class){
							PlayerActivity player = (PlayerActivity)containerActivity;
							player.GoToChannel(objChannel.Id);
							dismiss();
						}
					}catch(Exception e){
						MyTV.LogException(e);
					}
				}
			});	
		}
	}
	
	private void BindButtons(){
		try{
			// All three buttons must exist in the layout; a missing one stops the remaining
			// listeners from being set and is only logged.
			Button btnDefaultOrder = (Button)CurrenView.findViewById(R.id.btnDefaultOrder);
			Button btnAlphabeticalOrder = (Button)CurrenView.findViewById(R.id.btnAlphabeticalOrder);
			Button btnFavoriteOrder = (Button)CurrenView.findViewById(R.id.btnFavoriteOrder);
	
			btnDefaultOrder.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	FragmentPlayerSlider.this.OrderType = 0;
	            	FragmentPlayerSlider.this.BindChannel();
	            }
	        });
			btnAlphabeticalOrder.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	FragmentPlayerSlider.this.OrderType = 1;
	            	FragmentPlayerSlider.this.BindChannel();
	            }
	        });
			btnFavoriteOrder.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	FragmentPlayerSlider.this.OrderType = 2;
	            	FragmentPlayerSlider.this.BindChannel();
	            }
	        });
		}catch(Exception e){
			MyTV.LogException(e);
		}
	}
	
	private void BindSearchBox(EditText editText){
		if (editText != null){
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Rebuilds from the full channels list on every change, so deleting characters
					// widens the result again; empty text matches every channel.
					tempChannels =  new ArrayList<Channel>();
					for (int i = 0 ; i < channels.size(); i++)
					{
						String channelName = channels.get(i).Name;
						// Case-insensitive substring match, e.g. "news" matches a channel named
						// "World News".
						if (channelName.toLowerCase().contains(s.toString().toLowerCase())){
							tempChannels.add( channels.get(i));
						}
					}
					// Re-renders with the current OrderType, which also flips that mode's
					// direction flag.
					BindChannel();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}
	
	private void AddChannelFragment(){
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); 
		
		fragmentChannel = new FragmentData();
		fragmentChannel.SetHeader(getString(R.string.LiveChannels));
		// Only called on phones, so these resolve to one column, 999 rows and no message.
		fragmentChannel.NumberOfColumns = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfColumnsForPhone : Channel_NumberOfColumns;
		fragmentChannel.NumberOfRows = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfRowsForPhone : Channel_NumberOfRows;
		fragmentChannel.IsMultiline = true;
		fragmentChannel.IsMainLevel= true;
		fragmentChannel.ShowMessage = GlobalVar.getInstance().IsPhone() ? false : true;
		fragmentChannel.Message = GlobalVar.getInstance().IsTablet() ? getString(R.string.AddChannelMessageForTablet) : getString(R.string.AddChannelMessage);
		
		fragmentTransaction.replace(R.id.fragmentchannels, fragmentChannel);
		fragmentTransaction.commit();
	}
}
