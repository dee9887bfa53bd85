/*
 * A live-TV screen that shows either a grid of channels or an empty-state panel. onCreateView
 * finds both layouts, fills the empty panel's image and purchase text from device info, and adds a
 * child FragmentData sized for phone or larger screens. Bind then chooses which panel is visible
 * and passes the channels to the child. Bind has an effect only after onCreateView, because the
 * layouts and the child are null until then.
 */
package myTV.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Objects.Channel;

import peldeNor.Android.R;

public class FragmentLiveChannels extends Fragment {
	LinearLayout emptyLiveTVLayout;
	LinearLayout fragmentChannelsLayout;
	
	int Channel_NumberOfRows = 4;
	int Channel_NumberOfColumns = 4;
	
	/**
	 * On a phone the grid is one column with a row count of 999, so the channels form a single
	 * long list instead of the 4x4 grid used on other devices.
	 */
	int Channel_NumberOfRowsForPhone = 999;
	int Channel_NumberOfColumnsForPhone = 1;
	
	FragmentData fragmentChannel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_livechannels,
				container, false);

		BindLayout(rootView);
		
		BindDynamicValues(rootView);
		
		AddChannelFragment();
		
		return rootView;
	}
	
	private void BindLayout(View v)
	{
		emptyLiveTVLayout = (LinearLayout) v.findViewById(R.id.emptyLiveTVLayout);
		fragmentChannelsLayout = (LinearLayout) v.findViewById(R.id.fragmentChannels);		
	}	
	
	private void AddChannelFragment()
	{
		// Uses the child manager, so FragmentData goes into this view's R.id.fragmentChannels and
		// replaces the one an earlier view of this fragment held.
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();		
		fragmentChannel = new FragmentData();
		fragmentChannel.SetHeader(getString(R.string.LiveChannels));
		fragmentChannel.NumberOfColumns = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfColumnsForPhone : Channel_NumberOfColumns;		
		fragmentChannel.NumberOfRows = GlobalVar.getInstance().IsPhone() ? Channel_NumberOfRowsForPhone : Channel_NumberOfRows;
		fragmentChannel.IsMultiline = true;
		fragmentChannel.IsMainLevel = true; 		
		// The message is not shown on phones, and tablets get their own text.
		fragmentChannel.ShowMessage = !GlobalVar.getInstance().IsPhone();
		fragmentChannel.Message = GlobalVar.getInstance().IsTablet() ? getString(R.string.AddChannelMessageForTablet) : getString(R.string.AddChannelMessage);
		
		fragmentTransaction.replace(R.id.fragmentChannels, fragmentChannel);
		fragmentTransaction.commit();
	}
	
	/**
	 * A null list is treated as empty. An empty list shows the empty panel and hides the grid;
	 * otherwise the channels go into the child fragment, it is rebound, and the grid replaces the
	 * empty panel.
	 */
	public void Bind(ArrayList<Channel> channels) {
		if (channels == null)
		{
			channels = new ArrayList<Channel>();
		}
		
		if (channels.size() == 0)
		{
			if (emptyLiveTVLayout != null)
			{
				emptyLiveTVLayout.setVisibility(View.VISIBLE);
			}
			
			if (fragmentChannelsLayout != null)
			{
				fragmentChannelsLayout.setVisibility(View.GONE);
			}			
		}
		else
		{	
			if (fragmentChannel != null)
			{			
				fragmentChannel.setChannelDataSource(channels);
				fragmentChannel.Bind();
			}						
			
			if (emptyLiveTVLayout != null)
			{				
				emptyLiveTVLayout.setVisibility(View.GONE);
			}
			
			if (fragmentChannelsLayout != null)
			{
				fragmentChannelsLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void BindDynamicValues(View v)
	{
		// The empty-state image is loaded only when a URL is set; ShowTempImage is false, so no
		// placeholder image is shown while it loads.
		if (!GlobalVar.getInstance().deviceInfo.EmptyChannelURL.equals(""))
		{
			LinearLayout Layoutemptylivetv = (LinearLayout) v.findViewById(R.id.Layoutemptylivetv);
			ImageHelper imageHelper = new ImageHelper(true);
			imageHelper.linearLayout = Layoutemptylivetv;
			imageHelper.ShowTempImage = false;
			imageHelper.execute(GlobalVar.getInstance().deviceInfo.EmptyChannelURL);
		}
		// When no instruction text is set, the layout's own text for txtNoPackage is kept.
		if (!GlobalVar.getInstance().deviceInfo.PurchasingInstruction.equals(""))
		{
			TextView txtNoPackage = (TextView) v.findViewById(R.id.txtNoPackage);
			
			if(txtNoPackage != null)
			{
				txtNoPackage.setText(GlobalVar.getInstance().deviceInfo.PurchasingInstruction);
			}
		}
	}	
}
