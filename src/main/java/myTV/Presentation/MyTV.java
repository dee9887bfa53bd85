/*
 * Holds state shared across screens as static fields: channel, category, poster and member-package
 * lists, player information, flags, VOD type codes and timeout constants, along with logging
 * helpers. getSortedChannels builds a new ordered channel list from array_Channel according to the
 * player source in GlobalVar. ResetValues clears the channel and category lists; Main calls it on
 * creation before starting a new startup check.
 */
package myTV.Presentation;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import myTV.Framework.FavoriteComparator;
import myTV.Framework.GlobalVar;
import myTV.Framework.NameComparator;
import myTV.Framework.PriorityComparator;
import myTV.Objects.Category;
import myTV.Objects.Channel;
import myTV.Objects.PlayerInformation;
import myTV.Objects.PlayerSource;
import myTV.Objects.Poster;

public class MyTV {
	public static ArrayList<Channel> array_Channel;

	/**
	 * Returns a new list and leaves the order of array_Channel unchanged. LiveTV gives every
	 * channel in PriorityComparator order. LightTV gives favourites sorted with NameComparator,
	 * followed by the remaining channels sorted the same way. Any other source gives only
	 * favourites in FavoriteComparator order. A channel counts as a favourite only when IsFavorite
	 * equals the string "1". If array_Channel is null, as it is after ResetValues, a
	 * NullPointerException reaches the caller.
	 */
	public static ArrayList<Channel> getSortedChannels() {
		ArrayList<Channel> finalchannels = new ArrayList<Channel>();
		
		// The source is first mapped to 0, 1 or 2, and every branch overwrites the initial 0.
		int sourceType=0;
		if(GlobalVar.getInstance().source==PlayerSource.LiveTV){
			sourceType=0;
		}else if(GlobalVar.getInstance().source==PlayerSource.LightTV){
			sourceType=1;
		}else{
			sourceType=2;
		}
		
		if(sourceType == 0) { // PriorityList
			finalchannels=new ArrayList<Channel>(array_Channel);

			PriorityComparator PComparator = new PriorityComparator(0);
			Collections.sort(finalchannels, PComparator);
		} else if(sourceType == 1) { // AllChannels		
			ArrayList<Channel> favoriteChannels = new ArrayList<Channel>();
			ArrayList<Channel> remainingChannels = new ArrayList<Channel>();
			
			for(int i=0;i<array_Channel.size();i++){
				Channel channel=array_Channel.get(i);
				if(channel.IsFavorite.equals("1"))
					favoriteChannels.add(channel);
				else
					remainingChannels.add(channel);
			}		
			NameComparator NComparator = new NameComparator(0);
			Collections.sort(favoriteChannels, NComparator);
			Collections.sort(remainingChannels, NComparator);
			finalchannels=new ArrayList<Channel>(favoriteChannels);
			finalchannels.addAll(remainingChannels);					
		} else if(sourceType == 2) { // Favorite
			finalchannels=new ArrayList<Channel>();
			
			for(int i=0;i<array_Channel.size();i++){
				Channel channel=array_Channel.get(i);
				if(channel.IsFavorite.equals("1"))
					finalchannels.add(channel);
			}			
			FavoriteComparator FComparator = new FavoriteComparator(0);
			Collections.sort(finalchannels, FComparator);
		}
		return finalchannels;
	}

	public static ArrayList<Category> array_Categories;

	public static ArrayList<Poster> array_Featured;

	public static ArrayList<Poster> array_NewReleases;

	public static ArrayList<Poster> array_WeeklyRecap;

	public static ArrayList<myTV.Objects.MemberPackage> array_memberPackage;	
	
	public static ArrayList<Poster> array_Countries;
	public static ArrayList<Poster> array_genres;
	public static ArrayList<Channel> array_myChannels;
	
	public static int RequestedProgram;
	public static int RequestedVOD;

	public static boolean IsMute=false;	

	public static PlayerInformation playerInformation;
	public static boolean RefreshLiveChannels = true;
	public static Integer SubscriberVODPType = 1;
	public static Integer NonSubscriberVODPType = 2;
	public static Integer AlaCarteVODPType = 3;
	
	/**
	 * The timeouts are in milliseconds: 4 hours is 14,400,000, 10 minutes is 600,000 and 5 minutes
	 * is 300,000, all well within int range.
	 */
	public static final int Inactivity_Timeout = 4 * 60 * 60 * 1000; // 4 hours
	public static final int Inactivity_Timeout_CHECK = 10 * 60 *1000;  // 10 minutes
	public static final int Popup_timeout = 5 * 60 * 1000; // 5 minutes
	
	public static Map<String, Drawable> drawableMap;
	
	/**
	 * Creating a MyTV instance creates a PlayerInformation only when none exists, so an existing
	 * one is kept.
	 */
	public MyTV() {
		// Initializing Playerinformation
		if (MyTV.playerInformation == null)
			MyTV.playerInformation = new PlayerInformation();
	}
		
	public static void LogInformation(String Message)
	{
	}

	public static void LogException(Exception ex)
	{
		// Logs at error level under the myTV tag with the exception text and its full stack trace.
		Log.e("myTV", ex.toString(), ex);
	}
	public static void ReportException(Exception ex)
	{
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);
	}	
	
	public static void ReportException(String message)
	{
	}
	
	public static void LogWebServiceCall(String Message)
	{
	}
	
	/**
	 * Only the channel, my-channel and category lists are cleared; the poster, package and other
	 * static fields keep their values.
	 */
	public static void ResetValues()
	{
		array_Channel = null;
		array_myChannels = null;
		array_Categories = null;
	}
}
