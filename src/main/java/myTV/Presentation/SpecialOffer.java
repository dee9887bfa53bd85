/*
 * Builds a special-offers screen with a header and three package sections: subscribers,
 * non-subscribers and à la carte. onCreate adds the three FragmentData sections and then requests
 * bouquets. A GetBouquet reply requests the VOD packages of the first bouquet only, passing the
 * device's subscription and starter-package flags. A GetVODPackage reply sorts packages by type id
 * into three lists, binds each non-empty list to its section, and hides sections that get no
 * packages. The section fields must be set in onCreate before replies arrive, because
 * HandleResponse uses them directly.
 */
package myTV.Presentation;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Bouquet;
import myTV.Objects.VODPackage;

import peldeNor.Android.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SpecialOffer extends BaseActivity
{
	FragmentHeader fragmentHeader;

	/**
	 * Each section is one row by five columns.
	 */
	int Subscribers_NumberOfRows = 1;
	int Subscribers_NumberOfColumns = 5;

	int NonSubscribers_NumberOfRows = 1;
	int NonSubscribers_NumberOfColumns = 5;
	
	int Alacarte_NumberOfRows = 1;
	int Alacarte_NumberOfColumns = 5;
	
	/**
	 * Set by the Add methods in onCreate and filled later in HandleResponse.
	 */
	FragmentData SubscribersFragment;
	FragmentData NonSubscribersFragment;
	FragmentData AlacarteFragment;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.specialoffer);
			
			fragmentHeader = new FragmentHeader();
			this.AddHeader(fragmentHeader, FragmentHeader.ButtonType.HotDeals);

			// The sections are created before the bouquet request, so the fragment fields already
			// exist when replies are handled.
			AddSubscribersFragment();
			AddNonSubscribersFragment();
			AddAlacarteFragment();

			Request objRequest = new Request();
			objRequest.GetBouquet();
			
			MyTV.LogInformation("SpecialOffer...onCreate");
		} catch (Exception ex)
		{
			// If an exception occurs before the request is sent, no bouquets are requested and the
			// sections stay empty.
			MyTV.LogException(ex);
		}
	}
	

	@Override
	public void HandleResponse(String Action, String Response)
	{
		try
		{
			MyTV.LogInformation("SpecialOffer...HandleResponse..." + Action);
			if (Action.equals("GetBouquet"))
			{
				if (Response != null)
				{   
					RequestParser requestparser = new RequestParser(); 
	                ArrayList<Bouquet> array_Bouquet = requestparser.GetBouquetArray(Response, "bouquet");
	                // A null or empty bouquet list sends no package request, so the sections stay
	                // as first added.
	                if(array_Bouquet != null && array_Bouquet.size() > 0)
					{
	                	Request objRequest = new Request();
	                	// Only the first bouquet is used, with an empty string for the second
	                	// argument; deviceInfo is read here without a null check.
	                	objRequest.GetVODPackage(array_Bouquet.get(0).Id, "", GlobalVar.getInstance().deviceInfo.HasSubscription, GlobalVar.getInstance().HasStarterPackage());	                	
					}
				}
			}
			else if (Action.equals("GetVODPackage"))
			{
				RequestParser requestparser = new RequestParser();
				// Packages come from "item" elements.
				ArrayList<VODPackage> array_VODPackage = requestparser.GetVODPackageArray(Response, "item");
			
				ArrayList<VODPackage> Subscribers_array = new ArrayList<VODPackage>();
				ArrayList<VODPackage> NonSubscribers_array = new ArrayList<VODPackage>();
				ArrayList<VODPackage> Alacarte_array = new ArrayList<VODPackage>();
				
				// Each package is tested against all three type ids on its own, and packages of
				// any other type are dropped.
				for(int i=0; i < array_VODPackage.size() ; i++)
				{
					if(array_VODPackage.get(i).VODPackageTypeId == MyTV.SubscriberVODPType)
						Subscribers_array.add(array_VODPackage.get(i));

					if(array_VODPackage.get(i).VODPackageTypeId == MyTV.NonSubscriberVODPType)
						NonSubscribers_array.add(array_VODPackage.get(i));

					if(array_VODPackage.get(i).VODPackageTypeId == MyTV.AlaCarteVODPType)
						Alacarte_array.add(array_VODPackage.get(i));
				}
				
				LinearLayout fragmentSubscribers = (LinearLayout)findViewById(R.id.fragmentSubscribers);
				LinearLayout fragmentNonSubscribers = (LinearLayout)findViewById(R.id.fragmentNonSubscribers);
				LinearLayout fragmentAlacarte = (LinearLayout)findViewById(R.id.fragmentAlacarte);
				
				// A section with no packages is set to GONE, so it takes no space; otherwise it is
				// bound and shown.
				if(Subscribers_array.size() > 0)
				{
					SubscribersFragment.setVODPackageDataSource(Subscribers_array);
					SubscribersFragment.Bind();	
					fragmentSubscribers.setVisibility(View.VISIBLE);
				}
				else
					fragmentSubscribers.setVisibility(View.GONE);
				
				if(NonSubscribers_array.size() > 0)
				{
					NonSubscribersFragment.setVODPackageDataSource(NonSubscribers_array);
					NonSubscribersFragment.Bind();	
					fragmentNonSubscribers.setVisibility(View.VISIBLE);
				}
				else
					fragmentNonSubscribers.setVisibility(View.GONE);
				
				if(Alacarte_array.size() > 0)
				{
					AlacarteFragment.setVODPackageDataSource(Alacarte_array);
					AlacarteFragment.Bind();
					fragmentAlacarte.setVisibility(View.VISIBLE);
				}
				else
					fragmentAlacarte.setVisibility(View.GONE);
			}
		} catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
	}
	
	private void AddSubscribersFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); 

		SubscribersFragment = new FragmentData();
		SubscribersFragment.SetHeader(getString(R.string.Subscribers));
		SubscribersFragment.NumberOfColumns = Subscribers_NumberOfColumns;
		SubscribersFragment.NumberOfRows = Subscribers_NumberOfRows;
		SubscribersFragment.IsMainLevel = false;
		SubscribersFragment.IsMultiline = false;
		// The section's message is shown on every device except phones.
		SubscribersFragment.ShowMessage = !GlobalVar.getInstance().IsPhone();
		// replace swaps out anything already in the container rather than stacking a second
		// fragment on top.
		fragmentTransaction.replace(R.id.fragmentSubscribers, SubscribersFragment);
		fragmentTransaction.commit();
	}
	
	private void AddNonSubscribersFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		NonSubscribersFragment = new FragmentData();
		NonSubscribersFragment.SetHeader(getString(R.string.NonSubscribers));
		NonSubscribersFragment.NumberOfColumns = NonSubscribers_NumberOfColumns;
		NonSubscribersFragment.NumberOfRows = NonSubscribers_NumberOfRows;
		NonSubscribersFragment.IsMainLevel = false;
		NonSubscribersFragment.IsMultiline = false;
		NonSubscribersFragment.ShowMessage = !GlobalVar.getInstance().IsPhone();
		fragmentTransaction.replace(R.id.fragmentNonSubscribers, NonSubscribersFragment);
		fragmentTransaction.commit();
	}	

	private void AddAlacarteFragment()
	{

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		AlacarteFragment = new FragmentData();
		// Unlike the other two sections, this one has no header text set.
		AlacarteFragment.NumberOfColumns = Alacarte_NumberOfColumns;
		AlacarteFragment.NumberOfRows = Alacarte_NumberOfRows;
		AlacarteFragment.IsMainLevel = false;
		AlacarteFragment.IsMultiline = false;
		AlacarteFragment.ShowMessage = !GlobalVar.getInstance().IsPhone();
		fragmentTransaction.replace(R.id.fragmentAlacarte, AlacarteFragment);
		fragmentTransaction.commit();
	}

}
