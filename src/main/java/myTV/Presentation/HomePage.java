/*
 * Home screen activity that records device identifiers on creation, asks the service whether this
 * device may use it, and then fills rows of live channels, featured and new-release posters,
 * packages and searched programs, each held by a FragmentData. Requests go out through Request, or
 * through Common.CallAsync when a cached list exists, and HandleResponse routes each answer by its
 * action name. It parses the answer into the shared MyTV lists or GlobalVar and rebinds the
 * matching row. BindLayout chooses which rows to load from the device kind, login, link and
 * subscription state. Clicking a genre swaps the normal rows for a grid of that genre's programs,
 * and channel or VOD answers open PlayerActivity.
 */
package myTV.Presentation;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;

import myTV.Adapters.ExpandableListAdapter;
import myTV.Adapters.PosterAdapter;
import myTV.Fragments.FragmentData;
import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Framework.Utils;
import myTV.Objects.Bouquet;
import myTV.Objects.Channel;
import myTV.Objects.Customer;
import myTV.Objects.DeviceInformation;
import myTV.Objects.PlayerInformation;
import myTV.Objects.PlayerSource;
import myTV.Objects.Poster;
import myTV.Objects.PosterType;

import peldeNor.Android.R;

public class HomePage extends BaseActivity
{
	/**
	 * LayoutPart1 and LayoutPart2 hold the normal rows, and SearchedProgramsLayout holds the genre
	 * program grid. onCreate looks them up only on Google TV or tablets, so on other devices they
	 * stay null.
	 */
	LinearLayout LayoutPart1, LayoutPart2, SearchedProgramsLayout;
	/**
	 * Each fragment is created by its Add method, and only in the Google TV or tablet branch of
	 * onCreate; the Bind helpers check for null because of this.
	 */
	FragmentData fragmentChannel, fragmentFeatured, fragmentNewReleases, fragmentPackages, fragmentVODPackages, fragmentSearchedPrograms;
	Context _context;
	FragmentHeader fragmentHeader;
	/**
	 * Grid size for each row, copied into the fragment by its Add method; only the
	 * searched-programs grid spans more than one row, at 3 rows by 5 columns.
	 */
	int Channel_NumberOfRows = 1;
	int Channel_NumberOfColumns = 8;
	
	int Featured_NumberOfRows = 1; 
	int Featured_NumberOfColumns = 6;
	
	int NewReleases_NumberOfRows = 1; 
	int NewReleases_NumberOfColumns = 6;
	
	int Package_NumberOfRows = 1; 
	int Package_NumberOfColumns = 5;
	
	int VODPackage_NumberOfRows = 1; 
	int VODPackage_NumberOfColumns = 5;
	
	int SearchedProgram_NumberOfRows = 3; 
	int SearchedProgram_NumberOfColumns = 5;
	
	/**
	 * Group currently expanded in the genre list. It starts at 0, so the first expansion of any
	 * other group tries to collapse group 0.
	 */
	int lastExpandedGroupPosition = 0;

	/**
	 * Set from the IsFirstActivity intent extra; only when it is true does Back ask for
	 * confirmation before leaving.
	 */
	boolean IsFirstActivity = false;
	/**
	 * Becomes 1 once the user confirms exit, which lets the next onBackPressed call reach the
	 * default handler.
	 */
	int closeApp = 0;
	
	/**
	 * Completion flags for the startup requests; the GetBouquet branch calls BindLayout only when
	 * all three are true.
	 */
	boolean HasLivePackageRequestfinished = false, HasLiveStarterPackageRequestfinished = false, HasHotDealsFinished = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			MyTV.LogInformation("HomePage...onCreate...Start");

			// Initialize runs before the layout is set, so the device ids are stored and the
			// service check is sent before any fragment exists.
			Initialize();

			setContentView(R.layout.home_page);

			_context = this;

			Intent intent = getIntent();
			if (intent != null)
			{
				// Only the exact string "1" marks this as the first activity; a missing extra or
				// any other value leaves the flag false.
				String strFirst = intent.getStringExtra("IsFirstActivity");
				if (strFirst != null)
				{
					if (strFirst.equals("1"))
						IsFirstActivity = true;
				}
			}

			// Fragments and layouts are created only on Google TV or tablets, so on phones every
			// fragment field stays null.
			if(GlobalVar.getInstance().IsGoogleTV() || GlobalVar.getInstance().IsTablet())
			{
				fragmentHeader = new FragmentHeader();
				AddHeader(fragmentHeader, FragmentHeader.ButtonType.Home);
				AddChannelFragment();
				AddFeaturedFragment();
				AddNewReleasesFragment();
				AddPackagesFragment();
				AddVODPackagesFragment();
				AddSearchedProgramsFragment();
				
				LayoutPart1 = (LinearLayout)findViewById(R.id.part1);
				LayoutPart2 = (LinearLayout)findViewById(R.id.part2);
				SearchedProgramsLayout = (LinearLayout)findViewById(R.id.fragmentSearchedPrograms);
				
				GlobalVar.getInstance().source = PlayerSource.LiveTV;
			}
			
			MyTV.LogInformation("HomePage...onCreate...End");
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		try
		{
			if(IsFirstActivity)
			{
				// Second pass after the user has confirmed exit: the default Back handling runs
				// and the dialog is skipped.
				if(closeApp == 1)
				{
					super.onBackPressed();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Are you sure you want to exit myTV application ?");
				builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						closeApp = 1;
						// With closeApp now 1, this call takes the early branch above. For
						// example, Back, then YES, calls onBackPressed again, which reaches
						// super.onBackPressed without showing a second dialog.
						onBackPressed();
	                }
				});
				builder.setNegativeButton("NO", null);
				builder.show();
			}
			else
			{
				super.onBackPressed();
			}
		}
		catch(Exception e)
		{
			MyTV.LogException(e);
		}
	}

	@Override
	public void HandleResponse(String Action, String Response)
	{
		try
		{
			MyTV.LogInformation("HomePage...HandleResponse..." + Action);
			// The logged-in channel list is parsed from "channel" elements, while GetChannel below
			// uses "item". Both branches clear RefreshLiveChannels, so later BindLayout calls
			// reuse the cache.
			if (Action.equals("GetChannels"))
			{
				if ((Response != null) && (!Response.equals("")))
				{
					MyTV.array_Channel = new RequestParser().GetChannelArray(Response, "channel");
					
					MyTV.RefreshLiveChannels = false;
				}

				// Binding runs even for a null or empty response, which rebinds whatever
				// MyTV.array_Channel already holds.
				BindChannel();
			}
			else if (Action.equals("GetChannel"))
			{
				if (Response != null && !Response.equals(""))
				{
					MyTV.array_Channel = new RequestParser().GetChannelArray(Response, "item");
					
					MyTV.RefreshLiveChannels = false;
				}
				BindChannel();
			}
			else if (Action.equals("GetFeaturedVOD"))
			{
				// A null or empty response keeps the previously cached featured list, and the row
				// is rebound from it.
				if(Response != null && !Response.equals(""))
					MyTV.array_Featured = new RequestParser().GetFeatured(Response, "poster");

				BindFeatured();
			}
			else if (Action.equals("GetNewReleases"))
			{
				// Same rule as featured posters: a non-empty response replaces the cache,
				// otherwise the cached list is rebound.
				if(Response != null && !Response.equals(""))
					MyTV.array_NewReleases = new RequestParser().GetNewReleases(Response, "poster");

				BindNewReleases();
			}
			else if (Action.equals("GetMyTVPackages"))
			{
				// Each parsed package goes to the live row or the VOD row by its exact type
				// string; packages of any other type appear in neither row.
				ArrayList<myTV.Objects.Package> PackageArray = new RequestParser().GetPackageArray(Response, "item");
				ArrayList<myTV.Objects.Package> Package_array = new ArrayList<myTV.Objects.Package>();
				ArrayList<myTV.Objects.Package> VODPackage_array = new ArrayList<myTV.Objects.Package>();

				for (int i = 0; i < PackageArray.size(); i++)
				{
					if (PackageArray.get(i).type.equals("livepackage"))
					{
						Package_array.add(PackageArray.get(i));
					}
					if (PackageArray.get(i).type.equals("vodpackage"))
					{
						VODPackage_array.add(PackageArray.get(i));
					}
				}
				
				LinearLayout fragmentPackagesLayout = (LinearLayout)findViewById(R.id.fragmentPackages);
				LinearLayout fragmentVODPackagesLayout = (LinearLayout)findViewById(R.id.fragmentVODPackages);

				// A row is shown only when it has packages, its fragment exists and its layout is
				// in the view; otherwise its layout, if found, is hidden.
				if (Package_array != null && Package_array.size() > 0 && fragmentPackages != null && fragmentPackagesLayout != null)
				{
					fragmentPackages.setPackageDataSource(Package_array);
					fragmentPackages.Bind();
					fragmentPackagesLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					if (fragmentPackagesLayout != null)
						fragmentPackagesLayout.setVisibility(View.GONE);
				}
				if (VODPackage_array != null && VODPackage_array.size() > 0 && fragmentVODPackages != null && fragmentVODPackagesLayout != null)
				{
					fragmentVODPackages.setPackageDataSource(VODPackage_array);
					fragmentVODPackages.Bind();
					fragmentVODPackagesLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					if (fragmentVODPackagesLayout != null)
						fragmentVODPackagesLayout.setVisibility(View.GONE);
				}
			}
			else if(Action.equals("WatchChannel"))
			{
				// Path stays empty when no channel id equals Response, and the last match wins if
				// ids repeat. A non-numeric matching id makes Integer.parseInt throw, and the
				// outer catch logs it before any player starts.
				String Path = "";
				
				ArrayList<Channel> channels = MyTV.getSortedChannels();

				for(int i = 0; i<channels.size(); i++)
				{
					if(channels.get(i).Id != null && channels.get(i).Id.equals(Response))
					{
						MyTV.playerInformation.RequestedChannelId = Integer.parseInt(channels.get(i).Id);
						Path = channels.get(i).URL;
					}
				}

				{
					// The player is started whether or not a channel matched, using whatever Path
					// holds at this point.
					MyTV.playerInformation.contentType = PlayerInformation.ContentType.Live;
					MyTV.playerInformation.Path = Path;
					Intent intent = new Intent();
					intent.setClass(this, PlayerActivity.class);
					startActivity(intent);
				}
			}
			else if(Action.equals("WatchVOD"))
			{
				String VODURL = "";

				// The URL is read only when the XML status is "success"; with a null response or
				// any other status, the player gets an empty path.
				if(Response != null)
				{
					if(new Common().GetValueFromXML(Response, "status", "").equals("success"))
					{
						VODURL = new Common().GetValueFromXML(Response, "URL", "");
					}
				}

				{
					MyTV.playerInformation.contentType = PlayerInformation.ContentType.Episode;
					MyTV.playerInformation.Path = VODURL;
					Intent intent = new Intent();
					intent.setClass(this, PlayerActivity.class);
					startActivity(intent);
				}
			}
			else if (Action.equals("GetGenres2"))
			{
				// Genres are parsed with genre posters at the top level, and program type, program
				// and episode are passed as the nested poster types.
				if(Response != null && !Response.equals(""))
					MyTV.array_genres = new RequestParser().GetPosterArrayWithTwoLevelChild(Response, "poster", PosterType.genre, PosterType.programtype, PosterType.program, PosterType.episode);

				// Binding happens only when a non-empty list exists, either newly parsed or cached
				// from before.
				if (MyTV.array_genres != null && !MyTV.array_genres.isEmpty())
				{
					BindGenres();
				}
			}
			else if (Action.equals("GetBouquet"))
			{
				// A null response leaves both HasHotDeals and HasHotDealsFinished unchanged.
				if (Response != null) 
				{
					ArrayList<Bouquet> array_Bouquet = new RequestParser().GetBouquetArray(Response, "bouquet");
					if (array_Bouquet != null && array_Bouquet.size() > 0)
					{
						GlobalVar.getInstance().deviceInfo.HasHotDeals = true;
						
					}
					else
					{
						GlobalVar.getInstance().deviceInfo.HasHotDeals = false;
					}
					
					HasHotDealsFinished = true;
					
					if (HasLiveStarterPackageRequestfinished && HasLivePackageRequestfinished && HasHotDealsFinished) 
					{
						BindLayout();
					}
				}
			}
			else if (Action.equalsIgnoreCase("IsServiceAllowedNew"))
			{
				if(Response != null && !Response.equals(""))
				{
					DeviceInformation objDeviceInformation = new RequestParser().GetDeviceInformation(Response, "result");
					GlobalVar.getInstance().deviceInfo = objDeviceInformation;

					// A non-empty RestWSURL replaces the web service URL, and the same check is
					// sent again to it before anything is bound.
					if (!objDeviceInformation.RestWSURL.equals("")) {
						GlobalVar.getInstance().SetWebserviceURL(objDeviceInformation.RestWSURL);
						new Request().IsServiceAllowedNew();
					} else if (!objDeviceInformation.IsServiceAllowed) {
						Builder builder = new Builder(HomePage.this);
						builder.setMessage("Sorry our service is not available yet in your country!");
						builder.setPositiveButton("OK", new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,	int which) {
								finish();
							}
						});
						builder.show();
					}
					else
					{
						// Only the first customer is stored; an empty or null list leaves the
						// current customer as it is.
						ArrayList<Customer> CustomerList = new RequestParser().GetCustomerArray(Response, "customer");
						
						if (CustomerList != null && CustomerList.size() > 0) 
						{
							GlobalVar.getInstance().SetCustomer(CustomerList.get(0));
						}
						
						BindLayout();
					}
				}
				else
				{
					// A null or empty answer is treated as no connection, and pressing OK finishes
					// the activity.
					Builder builder = new Builder(HomePage.this);
					builder.setMessage(this.getString(R.string.NoConnection));
					builder.setPositiveButton("OK", new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,	int which) {
							finish();
						}
					});
					builder.show();
				}
			}
			else if (Action.equalsIgnoreCase("DeviceLogOut")) 
			{
				// The status defaults to "failure" when the element is missing, so only an
				// explicit success counts as a logout.
				if(new Common().GetValueFromXML(Response, "status", "failure").equalsIgnoreCase("success"))
				{
					Builder builder = new Builder(HomePage.this);
					builder.setMessage(this.getString(R.string.LogoutSuccess));
					builder.setPositiveButton("OK", new OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// After a successful logout, OK sends the service check again to
							// reload device state.
							new Request().IsServiceAllowedNew();
						}
					});
					builder.show();
				}
				else
				{
					Builder builder = new Builder(HomePage.this);
					builder.setMessage(this.getString(R.string.LogoutFailed));
					builder.setPositiveButton("OK", null);
					builder.show();
				}
			}
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
	}

	/**
	 * Each Add method builds one FragmentData with a header string, grid size and IsMainLevel,
	 * then replaces the container with the matching id. The field keeps the instance so
	 * HandleResponse can bind data to it later.
	 */
	private void AddChannelFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentChannel = new FragmentData();
		fragmentChannel.SetHeader(this.getString(R.string.LiveChannels));
		fragmentChannel.NumberOfColumns = Channel_NumberOfColumns;
		fragmentChannel.NumberOfRows = Channel_NumberOfRows;
		fragmentChannel.IsMainLevel = true;
		fragmentTransaction.replace(R.id.fragmentChannels, fragmentChannel);
		fragmentTransaction.commit();
	}
	private void AddFeaturedFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentFeatured = new FragmentData();
		fragmentFeatured.SetHeader(this.getString(R.string.FeaturedVOD));
		fragmentFeatured.NumberOfColumns = Featured_NumberOfColumns;
		fragmentFeatured.NumberOfRows = Featured_NumberOfRows;
		fragmentFeatured.IsMainLevel = true;
		fragmentTransaction.replace(R.id.fragmentFeatured, fragmentFeatured);
		fragmentTransaction.commit();
	}
	private void AddNewReleasesFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentNewReleases = new FragmentData();
		fragmentNewReleases.SetHeader(this.getString(R.string.NewRelease));
		fragmentNewReleases.NumberOfColumns = NewReleases_NumberOfColumns;
		fragmentNewReleases.NumberOfRows = NewReleases_NumberOfRows;
		fragmentNewReleases.IsMainLevel = true;
		fragmentTransaction.replace(R.id.fragmentNewReleases, fragmentNewReleases);
		fragmentTransaction.commit();
	}
	private void AddPackagesFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentPackages = new FragmentData();
		fragmentPackages.SetHeader(this.getString(R.string.Packages));
		fragmentPackages.NumberOfColumns = Package_NumberOfColumns;
		fragmentPackages.NumberOfRows = Package_NumberOfRows;
		fragmentPackages.IsMainLevel = true;
		
		fragmentTransaction.replace(R.id.fragmentPackages, fragmentPackages);
		fragmentTransaction.commit();
	}
	private void AddVODPackagesFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentVODPackages = new FragmentData();
		fragmentVODPackages.SetHeader(this.getString(R.string.SpecialOffers));
		fragmentVODPackages.NumberOfColumns = VODPackage_NumberOfColumns;
		fragmentVODPackages.NumberOfRows = VODPackage_NumberOfRows;
		fragmentVODPackages.IsMainLevel = true;
		fragmentVODPackages.IsMultiline = false;
		
		fragmentTransaction.replace(R.id.fragmentVODPackages, fragmentVODPackages);
		fragmentTransaction.commit();
	}
	
	/**
	 * Programs grid shown in place of the normal rows when a genre child is clicked.
	 */
	private void AddSearchedProgramsFragment()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentSearchedPrograms = new FragmentData();
		fragmentSearchedPrograms.SetHeader(this.getString(R.string.Programs));
		fragmentSearchedPrograms.NumberOfColumns = SearchedProgram_NumberOfColumns;
		fragmentSearchedPrograms.NumberOfRows = SearchedProgram_NumberOfRows;
		fragmentSearchedPrograms.IsMainLevel = true;
		fragmentTransaction.replace(R.id.fragmentSearchedPrograms, fragmentSearchedPrograms);
		fragmentTransaction.commit();
	}
	
	private void BindGenres()
	{
		// The genre list exists only in layouts that include elvgenres; without it, no adapter or
		// listeners are set.
		final ExpandableListView elvgenres = (ExpandableListView) findViewById(R.id.elvgenres);
		if (elvgenres != null)
		{
			ExpandableListAdapter objExpandableListAdapter = new ExpandableListAdapter(this, MyTV.array_genres);
			elvgenres.setAdapter(objExpandableListAdapter); 
			
			elvgenres.setOnChildClickListener(new OnChildClickListener()
			{
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					try
					{
						// Positions index straight into the cached genre tree. The group is a
						// genre, the child is one of its posters, and that child's own
						// PosterCollection becomes the program grid.
						Poster objParent = MyTV.array_genres.get(groupPosition);
						Poster objChild = objParent.PosterCollection.get(childPosition);
						ArrayList<Poster> SearchedProgram_array = objChild.PosterCollection;
						
						fragmentSearchedPrograms.setPosterDataSource(SearchedProgram_array, PosterAdapter.HolderType.Program);
						
						// Both normal row blocks are hidden so the program grid takes their place;
						// BindLayout hides the grid again.
						LayoutPart1.setVisibility(View.GONE);
						LayoutPart2.setVisibility(View.GONE);
						SearchedProgramsLayout.setVisibility(View.VISIBLE);
						
						fragmentSearchedPrograms.ResetIndex();
						fragmentSearchedPrograms.Bind();
					} 
					catch (Exception e)
					{
						MyTV.LogException(e);
					}
					// Returning false tells ExpandableListView this handler did not consume the
					// click.
					return false;
				}
			});

			// Keep only one genre group expanded at a time
			elvgenres.setOnGroupExpandListener(new OnGroupExpandListener()
			{
				public void onGroupExpand(int groupPosition)
				{
					// Example: with group 0 open, expanding group 2 collapses 0 and stores 2.
					// Expanding 0 first leaves nothing to collapse.
					if (groupPosition != 
							lastExpandedGroupPosition) {
						elvgenres.collapseGroup(lastExpandedGroupPosition);
					}
					lastExpandedGroupPosition = groupPosition;
				}
			});
		}
		
		
	}
	
	private void BindLayout()
	{
		try
		{
			// Both values are read once; hasLivePackage is HasSubscription from the current device
			// info and is used only in the Google TV branch.
			boolean isLinked = GlobalVar.getInstance().IsLinked();
			boolean hasLivePackage = GlobalVar.getInstance().deviceInfo.HasSubscription;
			
			// Returning to the normal rows always hides the searched-program grid first.
			if(SearchedProgramsLayout != null)
				SearchedProgramsLayout.setVisibility(View.GONE);
			
			// Phones and tablets load the same three rows and pick the channel call by login
			// state; Google TV decides by link and subscription instead.
			if (GlobalVar.getInstance().IsPhone() || GlobalVar.getInstance().IsTablet())
			{
				if (GlobalVar.getInstance().deviceInfo != null && GlobalVar.getInstance().deviceInfo.IsLoggedIn)
				{
					// With a non-empty cache and no refresh flag, the action name goes to
					// Common.CallAsync instead of a new request. HandleResponse rebinds from the
					// cache when its response is null or empty.
					if (MyTV.array_Channel != null && MyTV.array_Channel.size() != 0 && !MyTV.RefreshLiveChannels)
					{
						new Common().CallAsync("GetChannels");
					}
					else
					{
						new Request().GetChannels();
					}
				}
				else
				{
					if (MyTV.array_Channel != null && MyTV.array_Channel.size() != 0 && !MyTV.RefreshLiveChannels)
					{
						new Common().CallAsync("GetChannel");
					}
					else
					{
						// Devices that are not logged in request channels with argument 0, and
						// their answer is handled by the GetChannel branch.
						new Request().GetChannel(0);
					}
				}
				if (MyTV.array_Featured == null)
				{
					new Request().GetFeaturedVOD();
				}
				else
				{
					new Common().CallAsync("GetFeaturedVOD");
				}
				if (MyTV.array_NewReleases == null)
				{
					new Request().GetNewReleases();
				}
				else 
				{
					new Common().CallAsync("GetNewReleases");
				}
			}
			else if(GlobalVar.getInstance().IsGoogleTV())
			{
				// Linked and subscribed devices load the live rows. Any other device requests
				// packages with an empty argument, and the GetMyTVPackages branch shows or hides
				// those rows. Both paths show LayoutPart1 and hide LayoutPart2.
				if(isLinked && hasLivePackage)
				{
					if(LayoutPart1 != null)
						LayoutPart1.setVisibility(View.VISIBLE);
					if(LayoutPart2 != null)
						LayoutPart2.setVisibility(View.GONE);

					if (MyTV.array_Channel != null && MyTV.array_Channel.size() != 0 && !MyTV.RefreshLiveChannels)
					{
						new Common().CallAsync("GetChannels");
					}
					else
					{
						new Request().GetChannels();
					}

					if(MyTV.array_Featured == null)
						new Request().GetFeaturedVOD();
					else
						new Common().CallAsync("GetFeaturedVOD");

					if(MyTV.array_NewReleases == null)
						new Request().GetNewReleases();
					else
						new Common().CallAsync("GetNewReleases");
				}
				else
				{
					if(LayoutPart1 != null)
						LayoutPart1.setVisibility(View.VISIBLE);
					if(LayoutPart2 != null)
						LayoutPart2.setVisibility(View.GONE);

					new Request().GetMyTVPackages("");
				}

				
				// Genres are loaded on Google TV whether or not live rows are shown.
				if(MyTV.array_genres == null)
					new Request().GetGenres2();
				else
					new Common().CallAsync("GetGenres2");
			}

			if(fragmentHeader!= null)
				fragmentHeader.Refresh();
			
		}
		catch (Exception e)
		{
			MyTV.LogException(e);
		}
	}
	
	/**
	 * Each Bind helper pushes the shared MyTV list into its fragment and binds it. A null
	 * fragment, as on phones, skips the call.
	 */
	private void BindFeatured()
	{
		if(fragmentFeatured != null)
		{
			fragmentFeatured.setPosterDataSource(MyTV.array_Featured, PosterAdapter.HolderType.Program);
			fragmentFeatured.Bind();
		}
	}
	private void BindNewReleases()
	{
		if(fragmentNewReleases != null)
		{
			fragmentNewReleases.setPosterDataSource(MyTV.array_NewReleases, PosterAdapter.HolderType.Program);
			fragmentNewReleases.Bind();
		}
	}
	private void BindChannel()
	{
		if(fragmentChannel != null)
		{
			fragmentChannel.setChannelDataSource(MyTV.array_Channel);
			fragmentChannel.Bind();
		}
	}
	
	private void Initialize()
	{
		try
		{
			// Read the device serial through the hidden SystemProperties API
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
	        Method getProperty = systemProperties.getMethod("get", String.class, String.class);
	        // SystemProperties.get is static, so the receiver passed to invoke is ignored;
	        // "UNDEFINED" is returned when ro.serialno has no value.
	        String serialnum = (String) getProperty.invoke(systemProperties, "ro.serialno", "UNDEFINED");
	        
	        GlobalVar.getInstance().SetDeviceId(serialnum);
			
	        String MACAddress = Utils.getMACAddress("wlan0");
	        
	        GlobalVar.getInstance().SetMAC(MACAddress);

	        // Without a serial, the wlan0 MAC becomes the device id, so SetDeviceId is called a
	        // second time with that value.
	        if (serialnum.equalsIgnoreCase("UNDEFINED"))
	        {
	        	serialnum = MACAddress;
	        	GlobalVar.getInstance().SetDeviceId(serialnum);
	        }

			String Android_Id = Secure.getString(getContentResolver(),Secure.ANDROID_ID);
			
			GlobalVar.getInstance().SetAndroidId(Android_Id);
			
			// A new PlayerInformation replaces any earlier one each time the home page is created;
			// the Watch branches fill it before PlayerActivity opens.
			MyTV.playerInformation = new PlayerInformation();

			// Sent last, after the serial, MAC and Android id are all stored in GlobalVar.
			new Request().IsServiceAllowedNew();
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
    }
}
