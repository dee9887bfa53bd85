/*
 * Shows one list of catalog items, picked by whichever setXxxDataSource call ran last, either as a
 * paged GridView or, on tablets in single-line mode, as a horizontally scrolling row of item
 * views. A caller sets a data source and the public layout flags, then calls Bind. If the view
 * does not exist yet, Bind only records IsWaiting, and onCreateView binds once the layout is
 * inflated. Bind turns CurrentIndex into an inclusive item range and either hands it to
 * BindAdapter for the grid or calls BindTabletAdapter for the scrolling row. Taps and long presses
 * are routed by dataType to the hosting activity, to a new activity started by Intent, or to a
 * Request that changes the member's channel list.
 */
package myTV.Fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import myTV.Adapters.CategoryAdapter;
import myTV.Adapters.ChannelAdapter;
import myTV.Adapters.EpisodeAdapter;
import myTV.Adapters.PackageAdapter;
import myTV.Adapters.PosterAdapter;
import myTV.Adapters.PosterAdapter.HolderType;
import myTV.Adapters.ProgramAdapter;
import myTV.Adapters.SearchAdapter;
import myTV.Adapters.VODPackageAdapter;
import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Objects.Category;
import myTV.Objects.Channel;
import myTV.Objects.Episode;
import myTV.Objects.Package;
import myTV.Objects.Poster;
import myTV.Objects.Program;
import myTV.Objects.Search;
import myTV.Objects.VODPackage;
import myTV.Presentation.ChannelsPrograms;
import myTV.Presentation.Episodes;
import myTV.Presentation.HomePage;
import myTV.Presentation.LiveChannels;
import myTV.Presentation.MemberPackage;
import myTV.Presentation.MyTV;
import myTV.Presentation.MyVOD;
import myTV.Presentation.Packages;
import myTV.Presentation.Programs;
import myTV.Presentation.SearchItems;
import myTV.Presentation.SpecialOfferContent;
import myTV.Presentation.myChannels;

import peldeNor.Android.R;

/**
 * Layout flags are public fields read at particular moments: Header, ShowSearchbox and
 * IsMultiline's view switch take effect in onCreateView, while paging, messages and counts take
 * effect in Bind. Set them before the call that reads them.
 */
public class FragmentData extends Fragment {

	/**
	 * BindTabletAdapter assigns these fields. BindAdapter builds local adapters that hide the
	 * fields of the same name, so each field holds only the adapter of the last scrolling-row bind
	 * of that type.
	 */
	ChannelAdapter channelAdapter;	
	ProgramAdapter programAdapter;
	EpisodeAdapter episodeAdapter;
	PosterAdapter posterAdapter;
	VODPackageAdapter vodPackageAdapter;
	PackageAdapter packageAdapter;
	SearchAdapter searchAdapter;
	CategoryAdapter categoryAdapter;
	
	/**
	 * Genre, ProgramType and Country are counted from the poster list by GetDataSourceSize. No
	 * setter in this class selects them, and neither bind method has a case for them.
	 */
	public enum DataType{
		Genre,ProgramType,Program,Country,Episode,Channel,SpecialOffer,Poster,Package,search,Category
	}
	/**
	 * BindGrid and BindAdapter look the grid up again with findViewById; every lookup returns this
	 * same widget from the inflated layout.
	 */
	GridView gvData;
	HorizontalScrollView horizontalScrollViewer;
	/**
	 * Row inside horizontalScrollViewer that BindTabletAdapter fills with one view per item.
	 */
	LinearLayout myGallery;
	/**
	 * Root of the inflated layout. It is null until onCreateView runs, and Bind uses that null to
	 * decide whether to defer.
	 */
	View view;
	ViewPager mViewpager;
	/**
	 * Only the list that matches dataType is read. The others keep whatever was last set and are
	 * ignored.
	 */
	ArrayList<Search> SearchDatasource;
	ArrayList<Program> ProgramDatasource;
	ArrayList<Episode> EpisodeDatasource;
	ArrayList<Channel> ChannelDatasource;
	ArrayList<Poster> PosterDatasource;
	ArrayList<VODPackage> VODPackageDatasource;
	ArrayList<Package> PackageDatasource;
	ArrayList<Category> CategoryDatasource;
	/**
	 * Zero-based page number. Bind multiplies it by the page size to find the first item, and the
	 * Next and Previous buttons move it by one.
	 */
	int CurrentIndex=0;
	/**
	 * Selects the data source, the adapter and the click branch. Each setter overwrites it, so the
	 * last setter called decides what is shown.
	 */
	DataType dataType=DataType.Episode;
	/**
	 * Passed to PosterAdapter when posters are bound, in both the grid and the scrolling row.
	 */
	PosterAdapter.HolderType PosterType=HolderType.Episode;
	/**
	 * Column width in dp. On Google TV onCreateView sets the grid's column width to its pixel
	 * value.
	 */
	int size=50;
	/**
	 * The page size is NumberOfRows times NumberOfColumns. On tablets and phones Bind recomputes
	 * both before every bind, so these defaults (one row of 9) fix the page only on other devices.
	 */
	public int NumberOfRows = 1;
	public int NumberOfColumns = 9;
	/**
	 * True picks the line separator and false the dot separator, in both onCreateView and
	 * BindButtons.
	 */
	public boolean IsMainLevel;
	/**
	 * On tablets, true keeps the paged grid and false switches to the scrolling row. On tablets
	 * and phones it also decides how Bind sizes the page.
	 */
	public boolean IsMultiline = false;
	/**
	 * When ShowMessage is true, Bind puts Message into txtMessage, but only if the layout contains
	 * that view.
	 */
	public boolean ShowMessage = false;
	/**
	 * When false, onCreateView hides the separator and Bind hides LayoutInfo.
	 */
	public boolean ShowHeaderInfo = true;
	public String Message = "";
	/**
	 * Read only in onCreateView. The box appears only if the layout also contains txtSearch.
	 */
	public Boolean ShowSearchbox = false;
	/**
	 * Only onCreateView writes this to txtHeader, so SetHeader must run before the view is created
	 * to be seen.
	 */
	String Header;
	public boolean CanClick=true;
	/**
	 * Set by Bind when the view is not yet inflated, so that onCreateView calls Bind. It is never
	 * reset, so every later onCreateView binds again.
	 */
	boolean IsWaiting = false;
	
	/**
	 * Stores the list reference and switches dataType, and nothing is redrawn until Bind is
	 * called. Every setter below follows this same pattern.
	 */
	public void setEpisodeDataSource(ArrayList<Episode> data){
		try{
			EpisodeDatasource = data;
			dataType=DataType.Episode;
		}
		catch(Exception ex){
			MyTV.LogException(ex);
		}
	}
	
	public void setProgramDataSource(ArrayList<Program> data){
		try{
			ProgramDatasource = data;
			dataType=DataType.Program;
		}
		catch(Exception ex){
			MyTV.LogException(ex);
		}
	}	
	
	/**
	 * Also records which PosterAdapter.HolderType the poster views are built with.
	 */
	public void setPosterDataSource(ArrayList<Poster> data,HolderType PosterType){
		try{
			PosterDatasource = data;
			dataType=DataType.Poster;
			this.PosterType=PosterType;
		}
		catch(Exception ex){
			MyTV.LogException(ex);		
		}
	}
	
	public void setChannelDataSource(ArrayList<Channel> data){
		try{
			ChannelDatasource = data;
			dataType=DataType.Channel;
		}
		catch(Exception ex){
			MyTV.LogException(ex);
		}
	}
	
	public void setSearchDataSource(ArrayList<Search> data){
		try{
			SearchDatasource = data;
			dataType=DataType.search;
		}
		catch(Exception ex){
			MyTV.LogException(ex);		
		}
	}
	
	public void setCategoryDataSource(ArrayList<Category> data){
		try{
			CategoryDatasource = data;
			dataType=DataType.Category;
		}
		catch(Exception ex){
			MyTV.LogException(ex);	
		}
	}	
	
	/**
	 * VOD packages are shown under DataType.SpecialOffer. DataType.Package belongs to
	 * setPackageDataSource.
	 */
	public void setVODPackageDataSource(ArrayList<VODPackage> data){
		try{
			VODPackageDatasource = data;
			dataType=DataType.SpecialOffer;
		}
		catch(Exception ex){
			MyTV.LogException(ex);		
		}
	}
	
	public void setPackageDataSource(ArrayList<Package> data){
		try{
			PackageDatasource = data;
			dataType=DataType.Package;
		}
		catch(Exception ex){
			MyTV.LogException(ex);		
		}
	}
	
	/**
	 * Returns to the first page. The change takes effect on the next Bind.
	 */
	public void ResetIndex(){
		CurrentIndex=0;
	}
	
	public void SetHeader(String Header){
		this.Header=Header;
	}
	
	
	
	/**
	 * Inflates the layout and picks grid or scrolling row from the device and IsMultiline. It then
	 * styles the separator, shows the search box if asked, attaches listeners and, when Bind was
	 * called too early, binds now. Any failure is logged, and the possibly partly set up view is
	 * still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try{
			view = inflater.inflate(R.layout.fragmentdata, container, false);
			myGallery = (LinearLayout) view.findViewById(R.id.mygallery);
			horizontalScrollViewer = (HorizontalScrollView) view.findViewById(R.id.hscGallery);
			
			
			gvData = (GridView) view.findViewById(R.id.gvData);
			LinearLayout dataNext  =(LinearLayout) view.findViewById(R.id.dataNext);
			LinearLayout dataprevious  =(LinearLayout) view.findViewById(R.id.dataprevious);
			TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
			EditText txtSearch = (EditText) view.findViewById(R.id.txtSearch);
			txtHeader.setText(Header);
			
			ImageView imgSeparator = (ImageView) view.findViewById(R.id.imgSeparator);
						
			// Single-line tablet layout: every item goes into the scrolling row, so the grid and
			// the paging containers are hidden.
			if(GlobalVar.getInstance().IsTablet() && !IsMultiline){
				horizontalScrollViewer.setVisibility(View.VISIBLE);
				gvData.setVisibility(View.GONE);
				if(dataNext!=null){
					dataNext.setVisibility(View.GONE);
				}
				if(dataprevious!=null){
					dataprevious.setVisibility(View.GONE);
				}
			}
			else{
				horizontalScrollViewer.setVisibility(View.GONE);
				gvData.setVisibility(View.VISIBLE);
				
				// On Google TV the column width comes from size in dp converted to pixels. For
				// example, size 50 at a display density of 2.0 gives 100 px.
				if(GlobalVar.getInstance().IsGoogleTV()){
					Resources r = getActivity().getResources();
					int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, r.getDisplayMetrics());  
					gvData = (GridView) view.findViewById(R.id.gvData);
					gvData.setColumnWidth(width);
				}				
			}	
			
			// The separator is styled only when header info is shown. Otherwise it is hidden, and
			// the background BindButtons sets later stays invisible.
			if(ShowHeaderInfo){
				if(IsMainLevel)
					imgSeparator.setBackgroundResource(R.drawable.line_separator);						
				else
					imgSeparator.setBackgroundResource(R.drawable.dot_separator);
			}
			else 
				imgSeparator.setVisibility(View.GONE);
			
			
			// Both conditions are needed: the layout may lack txtSearch, and the box stays hidden
			// unless ShowSearchbox is true.
			if(txtSearch!=null && ShowSearchbox == true){
				txtSearch.setVisibility(View.VISIBLE);
				BindSearchBox(txtSearch);
			}
			
			
											
			// Listeners are attached before the deferred Bind, so the first bound items already
			// respond to input.
			BindButtons();				
			BindGrid();	
			// Runs the Bind that was requested before the view existed.
			if (IsWaiting)
				Bind();
		}
	
		catch(Exception e){
			MyTV.LogException(e);
		}			
		return view;
	}	
	
	
	/**
	 * Sets the separator background again, matching onCreateView, and hooks up the paging buttons
	 * when the layout has them. Bind hides Previous on the first page and Next on the last, which
	 * keeps these clicks within the range of pages.
	 */
	private void BindButtons(){
		Button btnNext = (Button) view.findViewById(R.id.btnNext);
		Button btnPrevious = (Button) view.findViewById(R.id.btnPrevious);
		ImageView imgSeparator = (ImageView) view.findViewById(R.id.imgSeparator);
		
		if(IsMainLevel){
			if(imgSeparator!=null)
				imgSeparator.setBackgroundResource(R.drawable.line_separator);
		}
		else{
			if(imgSeparator!=null)
				imgSeparator.setBackgroundResource(R.drawable.dot_separator);
		}
		
		if(btnNext!=null){
			btnNext.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						// Next selects the first cell of the new page, so focus starts at its
						// beginning.
						CurrentIndex++;
						Bind();
						gvData.requestFocus();
						gvData.setSelection(0);
					}
					catch(Exception e){
						MyTV.LogException(e);
					}
				}
			});
		}
		if(btnPrevious!=null){
			btnPrevious.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						// Previous selects the last cell of the new page, so focus stays at the
						// edge the user came back across.
						CurrentIndex--;
						Bind();
						gvData.requestFocus();
						gvData.setSelection(gvData.getCount()-1);
					}
					catch(Exception e){
						MyTV.LogException(e);
					}
					
				}
			});
		}
	}

	
	
	
	/**
	 * Attaches the grid's tap and long-press handlers, plus, on non-tablets, selection and focus
	 * handlers. The handlers read dataType when they fire, so a later setter changes their
	 * behavior without being attached again.
	 */
	private void BindGrid(){
		final GridView gvData = (GridView) view.findViewById(R.id.gvData);
		
		// Only channel data reacts to a long press. Every other type just consumes the press.
		gvData.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				CanClick=false;
				switch(dataType){
				case Channel:
					final Channel objChannel=(Channel) v.getTag();
					final int ChannelPosition=gvData.getPositionForView(v);
					
					// Long click toggles the channel between favorite and not favorite
					if (getActivity().getClass() == LiveChannels.class && !GlobalVar.getInstance().IsPhone()) {
						// Both branches require Google TV or a logged-in tablet, plus a member id
						// above 0 and a subscription. A channel marked "1" fails the first test
						// and, not being "0", takes the second, so it is removed. Any other value
						// takes the first test and is added. The flag on the Channel object is
						// changed before the request is sent.
						if ((GlobalVar.getInstance().IsGoogleTV() || (GlobalVar.getInstance().IsTablet() && GlobalVar.getInstance().IsLoggedIn()))  && GlobalVar.getInstance().GetMemberId() > 0 && GlobalVar.getInstance().deviceInfo.HasSubscription
								&& !objChannel.IsFavorite.equals("1")){
								objChannel.IsFavorite="1";
								new Request().AddToMyChannels(GlobalVar.getInstance().GetMemberId(),objChannel.Id.toString(),ChannelPosition);	
						}
						else{
							if ((GlobalVar.getInstance().IsGoogleTV() || (GlobalVar.getInstance().IsTablet() && GlobalVar.getInstance().IsLoggedIn()))  && GlobalVar.getInstance().GetMemberId() > 0 && GlobalVar.getInstance().deviceInfo.HasSubscription
								&& !objChannel.IsFavorite.equals("0")){
								objChannel.IsFavorite="0";
								new Request().DeleteFromMyChannels(GlobalVar.getInstance().GetMemberId(),objChannel.Id.toString(),ChannelPosition);
							}
						}							
					}
					else if(getActivity().getClass() == myChannels.class && (GlobalVar.getInstance().IsGoogleTV() || (GlobalVar.getInstance().IsTablet() && GlobalVar.getInstance().IsLoggedIn()))){
						new Request().DeleteFromMyChannels(GlobalVar.getInstance().GetMemberId(),objChannel.Id.toString(), ChannelPosition);
					}
					break;
					
				default:
					break;			
				}
				// Returning true consumes the long press, so onItemClick is not also called for
				// it.
				return true;
			}
		});	
		
					
		// Dispatches a grid tap by dataType. Most cases read the item from the adapter at
		// position, but Channel reads it from the row view's tag, so channel item views must carry
		// their Channel as tag. Failures are logged and the tap is dropped.
		gvData.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				try {
					switch (dataType) {
					case Program:
						Program objProgram = (Program) parent.getAdapter()
								.getItem(position);
						if (getActivity().getClass() == Programs.class) {
							Programs programs = (Programs) getActivity();
							programs.ShowProgram(objProgram.id);
						} else {
							Intent intent = new Intent();
							intent.putExtra("ProgramId", objProgram.id);
							intent.setClass(getActivity(), Programs.class);
							getActivity().startActivity(intent);
						}
						break;
					case Episode:
						Episode objEpisode = (Episode) parent.getAdapter()
								.getItem(position);
						Intent intent = new Intent();
						intent.putExtra("EpisodeId", objEpisode.id);
						// A grid tap always opens the episode with ProgramId "0", unlike
						// ItemClick, which passes the episode's own ProgramId when it has one.
						intent.putExtra("ProgramId", "0");
						intent.setClass(getActivity(), Episodes.class);
						getActivity().startActivity(intent);
						break;
					case Channel:
						Channel objChannel = (Channel) v.getTag();
						// A channel of type "program", in any letter case, opens its program list
						// before any activity, login or subscription check.
						if (objChannel.type.toLowerCase().equals("program")) {
							intent = new Intent();
							intent.putExtra("ChannelId", objChannel.Id);
							intent.setClass(getActivity(),
									ChannelsPrograms.class);
							getActivity().startActivity(intent);
						} else if (getActivity().getClass() == LiveChannels.class) {
							// DisplayInfo receives the channel's index in MyTV.array_Channel,
							// matched by Id. For example, a channel tapped in grid cell 2 whose Id
							// sits at index 7 gets 7. If no Id matches, pos stays 0, and if the
							// global list is null the grid position is used.
							int pos = 0;
							if (MyTV.array_Channel != null) {
								for (int i = 0; i < MyTV.array_Channel.size(); i++) {
									if (MyTV.array_Channel.get(i).Id
											.equals(objChannel.Id)) {
										pos = i;
										break;
									}
								}
							} else
								pos = parent.getPositionForView(v);

							LiveChannels liveChannels = (LiveChannels) getActivity();
							liveChannels.DisplayInfo(objChannel, pos);
						} else if (getActivity().getClass() == MyVOD.class) {
							MyVOD myVOD = (MyVOD) getActivity();
							myVOD.DisplayInfo(objChannel);
						} else if (getActivity().getClass() == Packages.class) {
							Packages packages = (Packages) getActivity();
							packages.DisplayInfo(objChannel);
						}

						else if (getActivity().getClass() == SearchItems.class) {
							SearchItems searchItems = (SearchItems) getActivity();
							searchItems.showDialog(objChannel);
						} else if (getActivity().getClass() == HomePage.class
								&& (GlobalVar.getInstance().IsPhone() || GlobalVar
										.getInstance().IsTablet())
								&& !GlobalVar.getInstance().IsLoggedIn()) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									GlobalVar.getInstance()
											.GetCurrentActivity());
							builder.setMessage(getString(R.string.loginToApplication));
							builder.setPositiveButton(
									getString(R.string.Ok), null);
							builder.show();
						} else if (GlobalVar.getInstance().GetMemberId() > 0
								&& GlobalVar.getInstance().deviceInfo.HasSubscription) {
							if (objChannel.IsValidDate.equals("1")) {
								BaseActivity baseActivity = (BaseActivity) getActivity();
								baseActivity.HandleResponse("WatchChannel",
										objChannel.Id);
							}

							else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										GlobalVar.getInstance()
												.GetCurrentActivity());
								builder.setMessage(getString(R.string.InvalidChannel)
										+ " " + objChannel.StartDate);
								builder.setPositiveButton(
										getString(R.string.Ok), null);
								builder.show();
							}
						}
						break;
					case SpecialOffer:
						// Special offers always open the offer content screen with the package id.
						VODPackage objvodPackage = (VODPackage) parent
								.getAdapter().getItem(position);
						intent = new Intent();
						intent.putExtra("VODPackageId", objvodPackage.id);
						intent.setClass(getActivity(), SpecialOfferContent.class);
						getActivity().startActivity(intent);
						break;
					case Poster:
						Poster objPoster = (Poster) parent.getAdapter()
								.getItem(position);

						// Posters carry the target id in playlist. postertype, in any case, picks
						// the program page or the episode page, and other types are ignored.
						if (objPoster.postertype.equalsIgnoreCase("program")) {
							if (getActivity().getClass() == Programs.class) {
								Programs programs = (Programs) getActivity();
								// Inside Programs the program is shown in place instead of
								// starting another Programs activity.
								programs.ShowProgram(objPoster.playlist);
							} else {
								intent = new Intent();
								intent.putExtra("ProgramId",
										objPoster.playlist);
								intent.setClass(getActivity(), Programs.class);
								getActivity().startActivity(intent);
							}
						} else if (objPoster.postertype
								.equalsIgnoreCase("episode")) {
							intent = new Intent();
							intent.putExtra("EpisodeId", objPoster.playlist);
							intent.putExtra("ProgramId", "0");
							intent.setClass(getActivity(), Episodes.class);
							getActivity().startActivity(intent);
						}
						break;
					case Package:
						Package objPackage = (Package) parent.getAdapter()
								.getItem(position);
						// Inside MemberPackage a tap links the device to the package instead of
						// opening it. Elsewhere the exact-case type "livepackage" or "vodpackage"
						// picks the screen, and any other type does nothing.
						if (getActivity().getClass() == MemberPackage.class) {
							new Request().LinkAuthorizedDevice(objPackage.id);
						} else if (objPackage.type.equals("livepackage")) {
							intent = new Intent();
							intent.putExtra("PackageId", objPackage.id);
							intent.setClass(getActivity(), Packages.class);
							getActivity().startActivity(intent);
						} else if (objPackage.type.equals("vodpackage")) {
							intent = new Intent();
							intent.putExtra("VODPackageId", objPackage.id);
							intent.setClass(getActivity(),
									SpecialOfferContent.class);
							getActivity().startActivity(intent);
						}
						break;
					case search:
						Search objSearch = (Search) parent.getAdapter()
								.getItem(position);
						// Search results of type program or episode open their page. For episodes
						// the numeric programId is turned into a String, matching the other
						// ProgramId extras.
						if (objSearch.Type.equalsIgnoreCase("program")) {
							intent = new Intent();
							intent.putExtra("ProgramId", objSearch.id);
							intent.setClass(getActivity(), Programs.class);
							getActivity().startActivity(intent);
						} else if (objSearch.Type.equalsIgnoreCase("episode")) {
							intent = new Intent();
							intent.putExtra("EpisodeId", objSearch.id);
							intent.putExtra("ProgramId",
									String.valueOf(objSearch.programId));
							intent.setClass(getActivity(), Episodes.class);
							getActivity().startActivity(intent);
						}
						break;
					case Category:
						Category objCategory = (Category) parent.getAdapter()
								.getItem(position);
						// Categories act only inside LiveChannels, which filters its channels by
						// the tapped category.
						if (getActivity().getClass() == LiveChannels.class) {
							LiveChannels liveChannels = (LiveChannels) getActivity();
							liveChannels.ShowCategoryChannels(objCategory);
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					MyTV.LogException(e);
				}
			}
		});
		
		// Selection and focus tracking are attached only on non-tablets. They act only for
		// channels shown inside Packages, keeping its info panel in step with the selected grid
		// item.
		if(!GlobalVar.getInstance().IsTablet()){
			gvData.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View v,
						int position, long id) {
					// A new selection shows that channel's info in Packages.
					if(dataType==DataType.Channel){
						try{
							BaseActivity containerActivity = (BaseActivity) getActivity();
							Channel objChannel = (Channel) parent.getAdapter().getItem(position);
							if(containerActivity!=null && containerActivity.getClass() == Packages.class){
								Packages packages = (Packages) containerActivity;
								packages.DisplayInfo(objChannel);
							}
						}
						catch(Exception ex){
							MyTV.LogException(ex);
						}
					}	
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					// Losing the selection clears the Packages info panel with null.
					if(dataType==DataType.Channel){
						try{
							BaseActivity containerActivity = (BaseActivity) getActivity();
							if(containerActivity!=null && containerActivity.getClass() == Packages.class){
								Packages packages = (Packages) containerActivity;
								packages.DisplayInfo(null);
							}
						}
						catch(Exception ex){
							MyTV.LogException(ex);
						}
					}						
				}
			});
			
			gvData.setOnFocusChangeListener(new OnFocusChangeListener() {				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Unlike the other handlers, a failure in this listener is swallowed without
					// logging, for example when no valid item can be read at the selected
					// position.
					try{
						GridView gvdata=(GridView) v;
						// Losing focus clears the info panel. Gaining focus shows the channel at
						// the grid's current selection.
						if(hasFocus == false){
							if(dataType==DataType.Channel){
								BaseActivity containerActivity = (BaseActivity) getActivity();
								if(containerActivity!=null && containerActivity.getClass() == Packages.class){
									Packages packages = (Packages) containerActivity;
									packages.DisplayInfo(null);
								}
							}
						}
						else{
							if(dataType==DataType.Channel){
								BaseActivity containerActivity = (BaseActivity) getActivity();
								Channel objChannel = (Channel) gvdata.getAdapter().getItem(gvdata.getSelectedItemPosition());
								if(containerActivity!=null && containerActivity.getClass() == Packages.class){
									Packages packages = (Packages) containerActivity;
									packages.DisplayInfo(objChannel);
								}
							}
						}
					}
					catch(Exception ex){}
				}
			});
		}
	}
	
	/**
	 * Returns the length of the list that matches dataType, or 0 when that list is null or an
	 * error is logged. Genre, ProgramType and Country count the poster list. Bind calls this
	 * several times per pass, so all its results come from the same list.
	 */
	private int GetDataSourceSize(){
		int size = 0;
		try{
			switch(dataType){
				case Genre:
					if(PosterDatasource!=null)
						size=PosterDatasource.size();
					break;
				case ProgramType:
					if(PosterDatasource!=null)
						size=PosterDatasource.size();
					break;				
				case Program:
					if(ProgramDatasource!=null)
						size = ProgramDatasource.size();
					break;	
				case Country:
					if(PosterDatasource!=null)
						size=PosterDatasource.size();
					break;	
				case Episode:
					if(EpisodeDatasource!=null)
						size = EpisodeDatasource.size();
					break;
				case Channel:
					if(ChannelDatasource!=null)
						size = ChannelDatasource.size();
					break;
				case SpecialOffer:
					if(VODPackageDatasource!=null)
						size = VODPackageDatasource.size();
					break;
				case Poster:
					if(PosterDatasource!=null)
						size = PosterDatasource.size();
					break;
				case Package:
					if(PackageDatasource!=null)
						size = PackageDatasource.size();
					break;
				case search:
					if(SearchDatasource!=null)
						size = SearchDatasource.size();
					break;
				case Category:
					if(CategoryDatasource!=null)
						size = CategoryDatasource.size();
					break;
				default:
					break;
			}
		}
		catch(Exception ex){
			MyTV.LogException(ex);			
		}
		return size;
	}
	
	/**
	 * Builds a fresh list holding items from through to inclusive, wraps it in a new adapter of
	 * the matching type and sets it on the grid with NumberOfColumns. For example, from 9 and to
	 * 17 give the nine items at indexes 9 through 17. A range with to below from gives an empty
	 * adapter. An index past the list end throws, is logged, and leaves the previous adapter in
	 * place.
	 */
	private void BindAdapter(int from,int to){
		try{
			GridView gvData = (GridView) view.findViewById(R.id.gvData);
			// Single-line tablets would show the whole list. Bind itself sends that case to
			// BindTabletAdapter instead.
			if(GlobalVar.getInstance().IsTablet() && !IsMultiline){
				from=0;
				to=GetDataSourceSize() - 1;
			}			
			gvData.setNumColumns(NumberOfColumns);
			switch(dataType){				
			case Program:
				ArrayList<Program> Program_array = new ArrayList<Program>();
				for (int i = from; i <= to; i++) {
					Program_array.add(ProgramDatasource.get(i));
				}				
				ProgramAdapter ProgramAdapter = new ProgramAdapter(getActivity(), R.layout.item_program, Program_array);				
				gvData.setAdapter(ProgramAdapter);
				break;
			case Episode:
				ArrayList<Episode> Episode_array = new ArrayList<Episode>();
				for (int i = from; i <= to; i++) {
					Episode_array.add(EpisodeDatasource.get(i));
				}				
				EpisodeAdapter EpisodesAdapter = new EpisodeAdapter(getActivity(), R.layout.item_episode, Episode_array);				
				gvData.setAdapter(EpisodesAdapter);
				break;
			case Channel:
				ArrayList<Channel> Channel_array = new ArrayList<Channel>();
				for (int i = from; i <= to; i++) {
					Channel_array.add(ChannelDatasource.get(i));
				}				
				ChannelAdapter channelAdapter = new ChannelAdapter(getActivity(), R.layout.item_channel, Channel_array);				
				gvData.setAdapter(channelAdapter);
				break;
			case SpecialOffer:
				ArrayList<VODPackage> VODPackage_array = new ArrayList<VODPackage>();
				for (int i = from; i <= to; i++) {
					VODPackage_array.add(VODPackageDatasource.get(i));
				}				
				VODPackageAdapter VODPackageAdapter = new VODPackageAdapter(getActivity(), R.layout.item_vodpackage, VODPackage_array);				
				gvData.setAdapter(VODPackageAdapter);
				break;
			case Poster:
				ArrayList<Poster> Poster_array = new ArrayList<Poster>();
				for (int i = from; i <= to; i++) {
					Poster_array.add(PosterDatasource.get(i));
				}				
				PosterAdapter posterAdapter = new PosterAdapter(getActivity(), R.layout.item_program, Poster_array,PosterType);							
				gvData.setAdapter(posterAdapter);
				break;
			case Package:
				ArrayList<Package> Package_array = new ArrayList<Package>();
				for (int i = from; i <= to; i++) {
					Package_array.add(PackageDatasource.get(i));
				}				
				PackageAdapter PackageAdapter = new PackageAdapter(getActivity(), R.layout.item_package, Package_array);							
				gvData.setAdapter(PackageAdapter);
				break;
			case search:
				ArrayList<Search> Search_array = new ArrayList<Search>();
				for (int i = from; i <= to; i++) {
					Search_array.add(SearchDatasource.get(i));
				}				
				SearchAdapter searchAdapter = new SearchAdapter(getActivity(), R.layout.item_search, Search_array);							
				gvData.setAdapter(searchAdapter);
				break;
			case Category:
				ArrayList<Category> Category_array = new ArrayList<Category>();
				for (int i = from; i <= to; i++) {
					Category_array.add(CategoryDatasource.get(i));
				}				
				CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), R.layout.item_category, Category_array);							
				gvData.setAdapter(categoryAdapter);
				break;
			// Genre, ProgramType and Country land here and leave the grid's current adapter
			// unchanged.
			default:
				break;
			}
		}
		catch(Exception ex){
			MyTV.LogException(ex);
		}
	}
	
	
	
	/**
	 * Rebuilds the scrolling row from scratch. For every item of the active list it asks the
	 * adapter for a fresh view, passing no recycled view and no parent, and tags the view with its
	 * item so ItemClick and ItemLongClick can read it back. The adapter is kept in the field of
	 * the matching type.
	 */
	private void BindTabletAdapter(){
		try{
			// Clearing first stops a rebind from appending a second copy of every item.
			myGallery.removeAllViews();
			switch(dataType){				
			case Program:
				ArrayList<Program> Program_array = new ArrayList<Program>();
				// The copy covers the whole list, from 0 to size minus 1, with no paging.
				int to = GetDataSourceSize();
				for (int i = 0; i < to; i++) {
					Program_array.add(ProgramDatasource.get(i));
				}				
				programAdapter = new ProgramAdapter(getActivity(), R.layout.item_program, Program_array);							
				for(int i = 0; i < Program_array.size(); i++) {					
					// This local view hides the fragment's root view field inside the loop. Each
					// item gets its own click listener that forwards to ItemClick.
					View view = programAdapter.getView(i, null, null);					
					view.setTag(programAdapter.getItem(i));					 
					view.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							ItemClick(v);
						}
					});
					myGallery.addView(view);
				}
				break;
			case Episode:
				ArrayList<Episode> Episode_array = new ArrayList<Episode>();
				to = GetDataSourceSize();
				for (int i = 0; i < to; i++) {
					Episode_array.add(EpisodeDatasource.get(i));
				}				
				episodeAdapter = new EpisodeAdapter(getActivity(), R.layout.item_episode, Episode_array);				
				for(int i = 0; i < Episode_array.size(); i++) {
					View view = episodeAdapter.getView(i, null, null);					
					view.setTag(episodeAdapter.getItem(i));					 
					view.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							ItemClick(v);
						}
					});
					myGallery.addView(view);
				}
				break;
			case Channel:
				ArrayList<Channel> Channel_array = new ArrayList<Channel>();
				to = GetDataSourceSize();
				for (int i = 0; i < to; i++) {
					Channel_array.add(ChannelDatasource.get(i));
				}				
				channelAdapter = new ChannelAdapter(getActivity(), R.layout.item_channel, Channel_array);
				for(int i = 0; i < Channel_array.size(); i++) {
					View view = channelAdapter.getView(i, null, null);					
					view.setTag(channelAdapter.getItem(i));					 
					view.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							ItemClick(v);
						}
					});
					// Only channels get a long-press handler in the row. Other item types respond
					// to taps only.
					view.setOnLongClickListener(new OnLongClickListener() {						
						@Override
						public boolean onLongClick(View v) {
							ItemLongClick(v);
							// Returning true consumes the long press, so the click listener
							// does not also run when the finger lifts.
							return true;
						}
					});
					myGallery.addView(view);									
				}	
				break;
			case SpecialOffer:
				ArrayList<VODPackage> VODPackage_array = new ArrayList<VODPackage>();				
				to = GetDataSourceSize();
				for (int i = 0; i < to; i++) {
					VODPackage_array.add(VODPackageDatasource.get(i));
				}				
				vodPackageAdapter = new VODPackageAdapter(getActivity(), R.layout.item_vodpackage, VODPackage_array);
				for(int i = 0; i < VODPackage_array.size(); i++) {
					View view = vodPackageAdapter.getView(i, null, null);					
					view.setTag(vodPackageAdapter.getItem(i));					 
					view.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							ItemClick(v);
						}
					});
					myGallery.addView(view);
				}
				break;
			case Poster:
				ArrayList<Poster> Poster_array = new ArrayList<Poster>();
				to = GetDataSourceSize();
				for (int i = 0; i < to; i++) {
					Poster_array.add(PosterDatasource.get(i));
				}				
				posterAdapter = new PosterAdapter(getActivity(), R.layout.item_program, Poster_array,PosterType);							
				for(int i = 0; i < Poster_array.size(); i++) {
					View view = posterAdapter.getView(i, null, null);					
					view.setTag(posterAdapter.getItem(i));					 
					view.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							ItemClick(v);
						}
					});
					myGallery.addView(view);																
				}		
				break;
			case Package:				
				ArrayList<Package> Package_array = new ArrayList<Package>();
				to = GetDataSourceSize();
				for (int i = 0; i < to; i++) {
					Package_array.add(PackageDatasource.get(i));
				}				
				packageAdapter = new PackageAdapter(getActivity(), R.layout.item_package, Package_array);							
				for(int i = 0; i < Package_array.size(); i++) {
					View view = packageAdapter.getView(i, null, null);					
					view.setTag(packageAdapter.getItem(i));					 
					view.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							ItemClick(v);
						}
					});
					myGallery.addView(view);						
				}	
				break;
			case search:				
				ArrayList<Search> Search_array = new ArrayList<Search>();
		        to = GetDataSourceSize();
				for (int i = 0; i < to; i++) {
					Search_array.add(SearchDatasource.get(i));
		        }				
				searchAdapter = new SearchAdapter(getActivity(), R.layout.item_search, Search_array);							
				for(int i = 0; i < Search_array.size(); i++) {
					View view = searchAdapter.getView(i, null, null);					
					view.setTag(searchAdapter.getItem(i));					 
					view.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							ItemClick(v);
						}
					});
					myGallery.addView(view);						
				}	
				break;
			case Category:				
				ArrayList<Category> Category_array = new ArrayList<Category>();
		        to = GetDataSourceSize();
				for (int i = 0; i < to; i++) {
					Category_array.add(CategoryDatasource.get(i));
		        }				
				categoryAdapter = new CategoryAdapter(getActivity(), R.layout.item_category, Category_array);							
				for(int i = 0; i < Category_array.size(); i++) {
					View view = categoryAdapter.getView(i, null, null);					
					view.setTag(categoryAdapter.getItem(i));					 
					view.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							ItemClick(v);
						}
					});
					myGallery.addView(view);						
				}	
				break;
			default:
				break;
			}
		}
		catch(Exception ex){
			MyTV.LogException(ex);
		}
	}
	
	
	
	/**
	 * Draws the current page if the view exists, or sets IsWaiting so onCreateView draws it later.
	 * It sizes the page, computes the item range, binds grid or row, and then updates the paging
	 * buttons, the count text, the message and the header info. Any failure is logged.
	 */
	public void Bind(){
		try{
			if(view == null)
				IsWaiting = true;
			else{
				Button btnNext = (Button) view.findViewById(R.id.btnNext);
				Button btnPrevious = (Button) view.findViewById(R.id.btnPrevious);
				TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
				TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
				
				// On tablets and phones the page is sized to hold every item. In multiline mode
				// rows = count / columns + 1; for example, 20 items in 9 columns give 3 rows, or
				// 27 slots. In single-line mode there is one row with as many columns as items.
				// This writes the public NumberOfColumns, which later binds keep using.
				if(GlobalVar.getInstance().IsTablet() || GlobalVar.getInstance().IsPhone()){
					if(IsMultiline) {
						NumberOfRows = (GetDataSourceSize() / NumberOfColumns) + 1;
					} else {						
						NumberOfRows = 1;
						NumberOfColumns = GetDataSourceSize() ;
					}
				}
				// Inclusive item range of the current page. For example, with one row of 9 and 20
				// items, page 2 gives from 18 and to min(19, 26) = 19. With no items, to is -1 and
				// the range is empty.
				int from=Math.max(0, CurrentIndex*NumberOfRows*NumberOfColumns);
				int to=Math.min(GetDataSourceSize() - 1, from+(NumberOfRows*NumberOfColumns)-1);
				
				// Tablets use the grid only in multiline mode. Phones and other devices always use
				// the paged grid.
				if (GlobalVar.getInstance().IsTablet()) {
					if(IsMultiline)
						BindAdapter(from, to);
					else
						BindTabletAdapter();
				}
				else
					BindAdapter(from, to);
				
				// Previous is hidden on the first page and shown on any later one.
				if(CurrentIndex==0){					
					if(btnPrevious!=null)
						btnPrevious.setVisibility(View.GONE);				
				}
				else{
					if(btnPrevious!=null)
						btnPrevious.setVisibility(View.VISIBLE);
				}	
				
				// Next is shown only while items remain after to. In the example above, 20 > 20 is
				// false, so Next hides on page 2.
				if(GetDataSourceSize()>(to+1)){
					if(btnNext!=null)
						btnNext.setVisibility(View.VISIBLE);					
				}
				else{
					if(btnNext!=null)
						btnNext.setVisibility(View.GONE);
				}
				// The count text reads from+1, to+1 and the total; for example, "19 - 20" followed
				// by the of-text and 20. An empty list shows the no-data text instead. A list that
				// fits in one page hides the count.
				txtCount.setText((from+1)+ " - "+ (to+1)+" "+getString(R.string.of)+" "+ GetDataSourceSize());
								
				if(GetDataSourceSize()==0){
					txtCount.setText(getString(R.string.NoData));
					
					txtCount.setVisibility(View.VISIBLE);
				}
				else if (GetDataSourceSize() <= (NumberOfRows*NumberOfColumns)) {
					txtCount.setVisibility(View.GONE);
				} else {
					txtCount.setVisibility(View.VISIBLE);
					txtCount.setText((from+1)+ " - "+ (to+1)+" "+getString(R.string.of)+" "+ GetDataSourceSize());
				}
				if(txtMessage!=null){
					if(ShowMessage){
						txtMessage.setText(Message);
						txtMessage.setVisibility(View.VISIBLE);
					}
					else{
						txtMessage.setVisibility(View.GONE);
					}
				}
				// LayoutInfo is only ever hidden here, when ShowHeaderInfo is false. Nothing shows
				// it again.
				RelativeLayout LayoutInfo = (RelativeLayout) view.findViewById(R.id.LayoutInfo);
				if (LayoutInfo!=null && !ShowHeaderInfo) 
					LayoutInfo.setVisibility(View.GONE);
			}
		}
		catch(Exception ex){
			MyTV.LogException(ex);
		}
	}
	
	/**
	 * Long-press handler for the scrolling row. The position sent with the request is the view's
	 * index in myGallery. In LiveChannels it only adds: a channel already marked "1" is left as it
	 * is, and unlike the grid handler no member id or subscription test is made. In myChannels it
	 * removes the channel.
	 */
	private void ItemLongClick(View view){
		try{
			switch(dataType){
			case Channel:
				final Channel objChannel=(Channel) view.getTag();
				final int ChannelPosition=myGallery.indexOfChild(view);
				
				if (getActivity().getClass() == LiveChannels.class && !GlobalVar.getInstance().IsPhone()) {
					if (!objChannel.IsFavorite.equals("1") && (GlobalVar.getInstance().IsGoogleTV() || (GlobalVar.getInstance().IsTablet() && GlobalVar.getInstance().IsLoggedIn()))){
							objChannel.IsFavorite="1";
							new Request().AddToMyChannels(GlobalVar.getInstance().GetMemberId(),objChannel.Id.toString(),ChannelPosition);
					}
				}
				else if(getActivity().getClass() == myChannels.class && (GlobalVar.getInstance().IsGoogleTV() || (GlobalVar.getInstance().IsTablet() && GlobalVar.getInstance().IsLoggedIn()))){
					new Request().DeleteFromMyChannels(GlobalVar.getInstance().GetMemberId(),objChannel.Id.toString(), ChannelPosition);
				}
				break;
				
			default:
				break;				
			}
		}
		catch(Exception ex){
			MyTV.LogException(ex);
		}
	}
	
	/**
	 * Tap handler for the scrolling row. The item comes from the view's tag, which
	 * BindTabletAdapter set. Routing mostly follows onItemClick, with the differences noted on
	 * each case.
	 */
	private void ItemClick(View view){
		try{
			switch (dataType) {
			case Program:
				Program objProgram = (Program) view.getTag();
				BaseActivity containerActivity = (BaseActivity) getActivity();
				if (containerActivity.getClass() == Programs.class) {
					Programs programs = (Programs) containerActivity;
					programs.ShowProgram(objProgram.id);
				} else {
					Intent intent = new Intent();
					intent.putExtra("ProgramId", objProgram.id);
					intent.setClass(getActivity(), Programs.class);
					getActivity().startActivity(intent);
				}
				break;
			case Episode:
				Episode objEpisode = (Episode) view.getTag();
				Intent intent = new Intent();
				intent.putExtra("EpisodeId", objEpisode.id);
				// Passes the episode's own ProgramId when it is present, otherwise "0".
				if(objEpisode.ProgramId!=null){
					intent.putExtra("ProgramId", objEpisode.ProgramId);
				}
				else
					intent.putExtra("ProgramId", "0");
				intent.setClass(getActivity(), Episodes.class);
				getActivity().startActivity(intent);
				break;
			case Channel:
				Channel objChannel = (Channel) view.getTag();
				// Every channel tap in the row first needs a member id above 0 and a subscription.
				// Without them nothing happens, not even the program list or the login prompt.
				if (GlobalVar.getInstance().GetMemberId() > 0
						&& GlobalVar.getInstance().deviceInfo.HasSubscription) {
					if (dataType == DataType.Channel) {
						try {
							if (getActivity().getClass() == LiveChannels.class) {
								// In LiveChannels a program-type channel opens its program list.
								// Any other channel has its info shown.
								if (objChannel.type.toLowerCase().equals(
										"program")) {		
									intent = new Intent();
									intent.putExtra("ChannelId", objChannel.Id);
									intent.setClass(getActivity(),ChannelsPrograms.class);
									getActivity().startActivity(intent);									
								} else {
									if (GlobalVar.getInstance().GetMemberId() <= 0
											|| !GlobalVar.getInstance().deviceInfo.HasSubscription)
										return;

									// The position comes from ChannelDatasource via indexOf, not
									// from MyTV.array_Channel as in the grid handler.
									int position = ChannelDatasource
											.indexOf(objChannel);
									LiveChannels channelsListing = (LiveChannels) getActivity();
									channelsListing.DisplayInfo(objChannel,
											position);
								}
							} else if (getActivity().getClass() == Packages.class) {
								Packages packages = (Packages) getActivity();
								packages.DisplayInfo(objChannel);
							}
							else if (getActivity().getClass() == HomePage.class
									&& (GlobalVar.getInstance().IsPhone() || GlobalVar
											.getInstance().IsTablet())
									&& !GlobalVar.getInstance()
											.IsLoggedIn()) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										GlobalVar.getInstance()
												.GetCurrentActivity());
								builder.setMessage(getString(R.string.loginToApplication));
								builder.setPositiveButton(
										getString(R.string.Ok), null);
								builder.show();
							} else {
								// Outside LiveChannels, Packages and the logged-out HomePage case,
								// program-type channels open their program list. Others play or
								// report an invalid date as in the grid handler.
								if(objChannel.type.toLowerCase().equals(
										"program")) {
									intent = new Intent();
									intent.putExtra("ChannelId", objChannel.Id);
									intent.setClass(getActivity(),ChannelsPrograms.class);
									getActivity().startActivity(intent);										
								}
								else if (objChannel.IsValidDate
										.equals("1")) {
									// Playback goes through GlobalVar's current activity here, not
									// through the hosting activity as in the grid handler.
									BaseActivity baseActivity = GlobalVar
											.getInstance()
											.GetCurrentActivity();
									baseActivity.HandleResponse(
											"WatchChannel", objChannel.Id);
								}

								else {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											GlobalVar.getInstance()
													.GetCurrentActivity());
									builder.setMessage(getString(R.string.InvalidChannel)
											+ " " + objChannel.StartDate);
									builder.setPositiveButton(
											getString(R.string.Ok), null);
									builder.show();
								}
							}
						} catch (Exception ex) {
							MyTV.LogException(ex);
						}
					}
				}
				break;
			case SpecialOffer:
				VODPackage objvodPackage = (VODPackage) view.getTag();
				intent = new Intent();
				intent.putExtra("VODPackageId", objvodPackage.id);
				intent.setClass(getActivity(), SpecialOfferContent.class);
				getActivity().startActivity(intent);
				break;
			case Poster:
				Poster objPoster = (Poster) view.getTag();
				if (objPoster.postertype.equalsIgnoreCase("program")) {
					// Inside Programs the program is shown in place. Elsewhere a Programs activity
					// is started with the poster's playlist id.
					containerActivity = (BaseActivity) getActivity();
					if (containerActivity.getClass() == Programs.class) {
						Programs programs = (Programs) containerActivity;
						programs.ShowProgram(objPoster.playlist);
					} else {
						intent = new Intent();
						intent.putExtra("ProgramId", objPoster.playlist);
						intent.setClass(getActivity(), Programs.class);
						getActivity().startActivity(intent);
					}
				} else if (objPoster.postertype.equalsIgnoreCase("episode")) {
					intent = new Intent();
					intent.putExtra("EpisodeId", objPoster.playlist);
					intent.putExtra("ProgramId", "0");
					intent.setClass(getActivity(), Episodes.class);
					getActivity().startActivity(intent);
				}
				break;
			case Package:
				Package objPackage = (Package) view.getTag();
				// There is no MemberPackage case here, so in the row every package opens by its
				// exact-case type, and other types do nothing.
				if (objPackage.type.equals("livepackage")) {
					intent = new Intent();
					intent.putExtra("PackageId", objPackage.id);
					intent.setClass(getActivity(), Packages.class);
					getActivity().startActivity(intent);
				}
				if (objPackage.type.equals("vodpackage")) {
					intent = new Intent();
					intent.putExtra("VODPackageId", objPackage.id);
					intent.setClass(getActivity(), SpecialOfferContent.class);
					getActivity().startActivity(intent);
				}
				break;
			case search:
				Search objSearch = (Search) view.getTag();
				// Same routing as the grid's search case: program results open Programs, and
				// episode results open Episodes with their programId as a String.
				if (objSearch.Type.equalsIgnoreCase("program")) {
					intent = new Intent();
					intent.putExtra("ProgramId", objSearch.id);
					intent.setClass(getActivity(), Programs.class);
					getActivity().startActivity(intent);
				} else if (objSearch.Type.equalsIgnoreCase("episode")) {
					intent = new Intent();
					intent.putExtra("EpisodeId", objSearch.id);
					intent.putExtra("ProgramId",
							String.valueOf(objSearch.programId));
					intent.setClass(getActivity(), Episodes.class);
					getActivity().startActivity(intent);
				}	
				break;
			case Category:
				Category objCategory = (Category) view.getTag();
				// Categories act only inside LiveChannels, as in the grid handler.
				if (getActivity().getClass() == LiveChannels.class) {
					LiveChannels liveChannels = (LiveChannels) getActivity();
					liveChannels.ShowCategoryChannels(objCategory);
				}
				break;
			default:
				break;
			}			
		}
		catch(Exception ex){
			MyTV.LogException(ex);
		}
	}
	
	
	/**
	 * Called from onCreateView only when ShowSearchbox is true and the layout contains txtSearch.
	 * The watcher it attaches reads dataType each time the text changes.
	 */
	private void BindSearchBox(EditText editText){
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				switch(dataType){
				default:
					return;
				}
			}
		});
	}	
}
