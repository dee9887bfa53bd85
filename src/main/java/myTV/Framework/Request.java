/*
 * Builds query-string URLs for a remote web service and hands each one to Common.CallWebservice,
 * with one public method per service action. Every public method starts from the base URL held by
 * the GlobalVar singleton, appends "?action=" and an action name, then the current device id and
 * device type id from GlobalVar, then its own arguments; free text goes through encodeParam, while
 * numbers and most id strings are appended as they are. The second argument to CallWebservice is
 * the name of the calling method, found at run time by getMethodName from the thread's stack, so a
 * method's own name is part of what the receiver gets. After the call, each method writes a line
 * through MyTV.LogInformation. A few methods also write shared state before sending: WatchChannel
 * and WatchVOD record the requested item on MyTV, and AddToMyChannels and DeleteFromMyChannels
 * store a position on GlobalVar.
 */
package myTV.Framework;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import myTV.Presentation.MyTV;

public class Request {

	/**
	 * Each of these fields holds the exact text a method puts after "?action=", and it goes into
	 * the URL verbatim, so its letter case is what the service receives. Most values are all
	 * lowercase, but some keep capitals, as noted below. They are non-final instance fields, so
	 * every new Request starts with these values and holds its own copies; reassigning one on an
	 * instance changes only that instance's requests.
	 */
	String PreRegistration = "preregistration";
	String Linking = "linking";
	String GetProgram = "getprogram";
	String GetEpisodes = "getepisodes";
	String BuyVOD = "buyvod";
	String GetChannels = "getchannels";
	String WatchChannel = "watchchannel";
	String WatchVOD = "watchvod";
	String WatchVODMBR = "watchvodmbr";
	String Search = "search";
	String myVOD = "myvod";
	String GetEpisode = "getepisode";
	/**
	 * GetFeatured and GetFeaturedVOD both send this value. Their URLs are identical, and the two
	 * calls differ only in the method name that getMethodName reports to CallWebservice.
	 */
	String GetFeatured = "getfeatured";
	String GetNewReleases = "getnewreleases";
	String myTVChannels = "mytvchannels";
	String TVEpisodes = "tvepisodes";
	String NewsEpisodes = "newsepisodes";
	String GetGenres = "getgenres";
	/**
	 * GetGenres2 and GetGenres2WithChildren both send this value and build the same URL. Only the
	 * caller name passed along tells the two apart.
	 */
	String GetGenres2 = "getgenres2";
	String BuyProgram = "buyprogram";
	String BuyVODPackage = "buyvodpackage";
	String GetChannel = "getchannel";
	String IsVODPurchased = "isvodpurchased";
	String IsProgramPurchased = "isprogrampurchased";
	String IsVODPackagePurchased = "isvodpackagepurchased";
	String CanBuy = "canbuy";
	String GetChannelTypes = "getchanneltypes";
	String GetWeeklyRecap = "getweeklyrecap";
	String GetMyTVChannels = "getmytvchannels";
	/**
	 * Unlike the values just above it, this one keeps its capitals, and the URL carries them
	 * unchanged.
	 */
	String GetMyTVPackages = "GetMyTVPackages";
	String GetVODCountries = "getvodcountries";
	String GetVODToWatchFromProgram = "getvodtowatchfromprogram";
	String GetBouquet = "getbouquet";
	String GetVODPackage = "getvodpackage";
	String GetVODPackageContent = "getvodpackagecontent";
	String HasLivePackage = "haslivepackage";
	String HasLiveStarterPackage = "haslivestarterpackage";
	String CanPlayEpisode = "canplayepisode";
	String CanPlayProgram = "canplayprogram";
	String CanPlayChannel = "canplaychannel";
	String GetSplashScreen = "getsplashscreen";
	String GetGenresAndProgramTypes = "getgenresandprogramtypes";
	String GetWeeklyRecapContent = "getweeklyrecapcontent";
	String GetChildPrograms = "getchildprograms";
	/**
	 * Starting here, the values through GetChannelsCategories are sent in mixed case.
	 * ResetPassword below is also mixed case, while the device login values between them are
	 * lowercase.
	 */
	String UpdateDeviceLanguage = "updateDeviceLanguage";
	String GetMyFavoriteChannels = "GetMyFavoriteChannels";
	String AddToMyChannels = "AddToMyChannels";
	String DeleteFromMyChannels = "DeleteFromMyChannels";
	String IsServiceAllowedNew = "IsServiceAllowedNew";
	String AddWatchChannelLog = "AddWatchChannelLog";
	String GetChannelsCategories = "GetChannelsCategories";
	String IsDeviceLoggedIn = "isdeviceloggedin";
	String DeviceLogIn = "devicelogin";
	String DeviceLogOut = "devicelogout";
	String ResetPassword = "ResetPassword";
	String SwitchDevices = "switchdevices";
	String LinkAuthorizedDevice = "linkauthorizeddevice";
	String GetDeviceTiles = "getdevicetiles";
	
	/**
	 * Action names for the account, billing, device and referral calls further down. Every value
	 * in this block is lowercase.
	 */
	String GetMemberInfo = "getmemberinfo";
	String SavePersonalInfo = "savepersonalinfo";
	String GetFBMemberInfo = "getfbmemberinfo";
	String ForgetPassword = "forgetpassword";
	String NeedHelp = "needhelp";
	String GetCountryList = "getcountrylist";
	String GetUSStateList = "getusstatelist";
	String GetProfessionList = "getprofessionlist";
	String GetTimeZoneList = "gettimezonelist";
	String GetGenreList = "getgenrelist";
	String GetNationalityList = "getnationalitylist";
	String ChangePassword = "changepassword";
	String GetMemberBillingList = "getmemberbillinglist";
	String GetMemberBillingById = "getmemberbillingbyid";
	String DeleteMemberBilling = "deletememberbilling";
	String MakeDefaultBillingByID = "makedefaultbillingbyid";
	String AddNewBilling = "addnewbilling";
	String GetMemberPackage = "getmemberpackage";
	String GetMemberPrimaryDevices = "getmemberprimarydevices";
	String GetMemberSecondaryDevices = "getmembersecondarydevices";
	String UnlinkSecondaryDevice = "unlinksecondarydevice";
	String SaveSecondaryDevice = "savesecondarydevice";
	String UnlinkPrimaryDevice = "unlinkprimarydevice";
	String DeactivateSubscription = "deactivatesubscription";
	String ReactivateSubscription = "reactivatesubscription";
	String UnlinkOldLinkOtherDevice = "unlinkoldlinkotherdevice";
	String AddReferToFriendEmails = "addrefertofriendemails";
	String UpdateFriendStatus = "updatefriendstatus";
	String GetPurchaseHistoryList = "getpurchasehistorylist";
	String DeauthorizeDevice = "deauthorizedevice";
	String GetAssociatedDevicesByFirstDeviceIdByMemberId = "getassociateddevicesbyfirstdeviceidbymemberid";
	
	/**
	 * Action names for registration, package, filtering and member-channel calls. Every value in
	 * this block is lowercase.
	 */
	String SaveRegistrationPersonalInfo = "saveregistrationpersonalinfo";
	String SaveRegistrationPackage = "saveregistrationpackage";
	/**
	 * The value differs from the field name, so LinkNewDevice puts "savelinknewdevice" in the URL.
	 * SaveRegistrationLinkNewDevice uses its own separate value further down.
	 */
	String LinkNewDevice = "savelinknewdevice";
	String EmailRegistrationInfo = "emailregistrationinfo";
	String SignUpByFB = "signupbyfb";
	String GetMemberInfoByEmail = "getmemberinfobyemail";
	String AddRegistrationMemberPersonalInfo = "addregistrationmemberpersonalinfo";
	String GetHearAboutUs = "gethearaboutus";
	String GetCreditCardType = "getcreditcardtype";
	String GetRegistrationPackages = "getregistrationpackages";
	String GetRegistrationPlan = "getregistrationplan";
	String GetPriceByPackageAndPlan = "getpricebypackageandplan";
	String SaveRegistrationMemberPackage = "saveregistrationmemberpackage";
	String GetGenreProgramCollection = "getgenreprogramcollection";
	/**
	 * The value lacks the "get" prefix the field name has, so the service sees "filtervodprogram".
	 */
	String GetFilterVODProgram = "filtervodprogram";
	String SaveRegistrationLinkNewDevice = "saveregistrationlinknewdevice";
	String GetRegistrationMemberBilling = "getregistrationmemberbilling";
	String GetPackageList = "getpackagelist";
	String GetMemberGenre = "getmembergenre";
	String GetMemberUnlinkedPackages = "getmemberunlinkedpackages";
	String GetPackageResult = "getpackageresult";
	String isDevicePrimary = "isdeviceprimary";
	String isDeviceSecondary = "isdevicesecondary";
	String GetPackageContent = "getpackagecontent";
	String HasUnlimitedVOD = "hasunlimitedvod";
	String MemberBuyProgram = "memberbuyprogram";
	String SearchChannelAndVOD = "searchchannelandvod";
	String AddToMemberChannels = "addtomemberchannels";
	String DeleteFromMyChannelsMember = "deletefrommychannelsmember";
	
	/**
	 * Sends the mytvchannels action carrying only the two device parameters that every request
	 * here includes.
	 */
	public void myTVChannels(String DeviceId) {

		// The base URL comes from GlobalVar, and "?action=" is appended directly to it in every
		// method. The base must therefore end at the path and carry no query string of its own, or
		// the URL would end up with two '?' separators.
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + myTVChannels;
		// The device id and type id are read from the GlobalVar singleton when the URL is built,
		// not when Request is created. A change made on GlobalVar between calls shows up in the
		// next request.
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		// getMethodName(2) is evaluated here, inside myTVChannels, so the name handed over is
		// "myTVChannels". A new Common is created for each request, and Request keeps no reference
		// to it afterwards.
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		// The log line is written after CallWebservice returns and includes the full URL that was
		// built.
		MyTV.LogInformation("Request...myTVChannels..." + baseurlString);
	}
	
	/**
	 * ChannelId is appended as given, without encodeParam. It must already be URL-safe text such
	 * as a plain number, since an '&' or space inside it would alter the query.
	 */
	public void GetTVEpisodes(String ChannelId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + TVEpisodes;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ChannelId=" + ChannelId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetTVEpisodes..." + baseurlString);
	}
	
	/**
	 * The only method here that takes MemberId from GlobalVar instead of from an argument.
	 * Whatever GetMemberId returns at call time is sent, even if no member has been stored yet.
	 */
	public void GetChannels() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetChannels;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + GlobalVar.getInstance().GetMemberId();
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetChannels..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair, and the caller name sent along is "PreRegistration".
	 */
	public void PreRegistration() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + PreRegistration;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();

		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...PreRegistration..." + baseurlString);
	}
	
	/**
	 * Uses the three-argument CallWebservice with false. The other calls doing so are
	 * WatchChannel, Search, both IsVODPurchased overloads, IsProgramPurchased, CanBuy,
	 * HasLivePackage, HasLiveStarterPackage, IsServiceAllowedNew, AddWatchChannelLog,
	 * GetChannelsCategories, GetPackageList and IsDeviceLoggedIn.
	 */
	public void Linking() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + Linking;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();

		new Common().CallWebservice(baseurlString, getMethodName(2),false);
		
		MyTV.LogInformation("Request...Linking..." + baseurlString);
	}
	
	/**
	 * The int Id is appended in decimal through string concatenation, so GetEpisode(42) yields
	 * "&Id=42". Zero and negative numbers are sent unchanged.
	 */
	public void GetEpisode(int Id) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetEpisode;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&Id=" + Id;

		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetEpisode..." + baseurlString);
	}
	
	/**
	 * BillingId is not an argument; it is read from GlobalVar when the URL is built. A billing id
	 * has to be stored there before the purchase call, or whatever GetBillingId currently returns
	 * is sent.
	 */
	public void BuyVOD(String EpisodeId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + BuyVOD;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		// Billing id goes before EpisodeId. Parameter order here matches buyprogram and
		// BuyVODPackage, which also take the billing id from GlobalVar.
		baseurlString += "&BillingId=" + GlobalVar.getInstance().GetBillingId();
		baseurlString += "&EpisodeId=" + EpisodeId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...BuyVOD..." + baseurlString);
	}
	
	/**
	 * Records the requested channel on the shared player information first, then asks the service
	 * for the watchchannel action with the flag false.
	 */
	public void WatchChannel(String ChannelId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();
		
		// Integer.parseInt throws NumberFormatException for an empty or non-numeric ChannelId such
		// as "12a". The exception then leaves the method before the action is appended, so nothing
		// is sent or logged. With "12", RequestedChannelId becomes 12 and the URL carries
		// "&ChannelId=12".
		MyTV.playerInformation.RequestedChannelId=Integer.parseInt(ChannelId);

		baseurlString += "?action=" + WatchChannel;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ChannelId=" + ChannelId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...WatchChannel..." + baseurlString);
	}
	

	
	/**
	 * Records the episode on MyTV and requests the watchvod action for it.
	 */
	public void WatchVOD(int EpisodeId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();
		// MyTV.RequestedVOD is written before the request goes out, so the id is in place while
		// CallWebservice runs and after it returns. A later WatchVOD call overwrites it.
		MyTV.RequestedVOD = EpisodeId;

		baseurlString += "?action=" + WatchVOD;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&EpisodeId=" + EpisodeId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...WatchVOD..." + baseurlString);
	}
	
	/**
	 * Searches by episode title. Unlike the other methods, it passes the URL through java.net.URI
	 * before sending.
	 */
	public void Search(String EpisodeTitle) 
	{
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + Search;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		// encodeParam form-encodes the title, so "Tom & Jerry" becomes "Tom+%26+Jerry" and the
		// ampersand cannot start a new parameter.
		baseurlString += "&EpisodeTitle=" + encodeParam(EpisodeTitle);
        try {
                // Any space still present in the whole URL, for example one in the base URL or in
                // the device id, is turned into '+' first. URI then checks the syntax and throws
                // URISyntaxException for characters it does not accept.
                URI uri  = new URI(baseurlString.replace(' ', '+'));
                // The URI's string form is what gets sent, not baseurlString. The '+' replacements
                // therefore reach the service but not the log line below.
                new Common().CallWebservice(uri.toString(), getMethodName(2), false);
        } catch (URISyntaxException e) {                	
                // On a syntax error, only the stack trace is printed and no request goes out.
                // Execution still continues to the log line.
                e.printStackTrace();
        }
		
		// Logs baseurlString, which still contains any original spaces. This runs whether or not
		// the call was made.
		MyTV.LogInformation("Request...Search..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair and sends the myvod action.
	 */
	public void myVOD() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + myVOD;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...myVOD..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair and sends the getnewreleases action.
	 */
	public void GetNewReleases() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetNewReleases;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetNewReleases..." + baseurlString);
	}
	
	/**
	 * Builds the same URL as the one-argument overload further down and also passes false.
	 * getMethodName reports "IsVODPurchased" for both, so the receiver gets identical input from
	 * either one.
	 */
	public void IsVODPurchased(String DeviceId, String EpisodeId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + IsVODPurchased;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&EpisodeId=" + EpisodeId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...IsVODPurchased..." + baseurlString);
	}
	
	/**
	 * Requests news episodes for a channel and a date. ChannelId and Date are both appended
	 * without encoding.
	 */
	public void GetNewsEpisodes(String ChannelId, String Date) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + NewsEpisodes;
		// Here ChannelId comes before the device pair, unlike the other methods, but each key
		// still appears exactly once in the query.
		baseurlString += "&ChannelId=" + ChannelId;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		// Date is not encoded, so it must already be URL-safe. A value holding '&', '#' or a space
		// would cut or alter the query.
		baseurlString += "&Date=" + Date;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetNewsEpisodes..." + baseurlString);
	}
	
	/**
	 * Requests a program type by numeric id.
	 */
	public void GetProgramType(int Id) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		// The action text is written inline here instead of coming from a field, and it keeps its
		// capitals as "GetProgramType".
		baseurlString += "?action=" + "GetProgramType";
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&Id=" + Id;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetProgramType..." + baseurlString);
	}
	
	/**
	 * Fetches programs filtered by any combination of three numeric ids.
	 */
	public void GetProgram(int Id, int ProgramTypeId, int CountryId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetProgram;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		// Zero means "not given", so each id is appended only when it is non-zero. GetProgram(0,
		// 5, 0) yields just "&ProgramTypeId=5" after the device pair, and (0, 0, 0) sends no
		// filter at all. Negative ids are sent as they are.
		if (Id != 0)
			baseurlString += "&Id=" + Id;
		if (ProgramTypeId != 0)
			baseurlString += "&ProgramTypeId=" + ProgramTypeId;
		if (CountryId != 0)
			baseurlString += "&CountryId=" + CountryId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetProgram..." + baseurlString);
	}
	
	/**
	 * Always appends Id, so an empty string produces a bare "&Id=". Both GetProgram overloads
	 * report the same caller name, "GetProgram".
	 */
	public void GetProgram(String Id) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetProgram;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&Id=" + Id;
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetProgram..." + baseurlString);
	}
	
	/**
	 * Fetches episodes, with each of the four filters optional.
	 */
	public void GetEpisodes(String ProgramId, String ProgramTypeId, String EpisodeTitle, String EpisodeId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetEpisodes;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		// An empty string leaves a filter out; GetEpisodes("7", "", "", "") sends only
		// "&ProgramId=7". A null is not equal to "", so it passes these checks and is written as
		// the text "null". For the title, that happens because encodeParam returns null.
		if (!"".equals(ProgramId))
			baseurlString += "&ProgramId=" + ProgramId;
		if (!"".equals(ProgramTypeId))
			baseurlString += "&ProgramTypeId=" + ProgramTypeId;
		if (!"".equals(EpisodeTitle))
			baseurlString += "&EpisodeTitle=" + encodeParam(EpisodeTitle);
		// The episode id goes under the key "Id", not "EpisodeId".
		if (!"".equals(EpisodeId))
			baseurlString += "&Id=" + EpisodeId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetEpisodes..." + baseurlString);
	}
	
	/**
	 * Sends the same parameters as WatchVOD under the watchvodmbr action. Unlike WatchVOD, it does
	 * not write MyTV.RequestedVOD.
	 */
	public void WatchVODMBR(int EpisodeId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + WatchVODMBR;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&EpisodeId=" + EpisodeId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...WatchVODMBR..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair under the getfeatured action. The caller name sent along is
	 * "GetFeatured".
	 */
	public void GetFeatured() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetFeatured;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetFeatured..." + baseurlString);
	}
	
	/**
	 * Builds exactly the URL GetFeatured builds. The only differences are the caller name
	 * "GetFeaturedVOD" handed to CallWebservice and the log text.
	 */
	public void GetFeaturedVOD() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetFeatured;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetFeaturedVOD..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair and sends the getgenres action.
	 */
	public void GetGenres() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetGenres;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetGenres..." + baseurlString);
	}

	/**
	 * Produces the same URL as GetGenres2. The receiver can tell the two apart only by the caller
	 * name "GetGenres2WithChildren".
	 */
	public void GetGenres2WithChildren() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetGenres2;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetGenres2WithChildren..." + baseurlString);
	}
	/**
	 * Carries only the device pair under the getgenres2 action, with the caller name "GetGenres2".
	 */
	public void GetGenres2() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetGenres2;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetGenres2..." + baseurlString);
	}
	
	/**
	 * Buys a program, with the billing id taken from GlobalVar. The method name is lowercase, so
	 * the caller name passed on is "buyprogram", and renaming the method changes that value.
	 */
	public void buyprogram(String ProgramId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + BuyProgram;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&BillingId=" + GlobalVar.getInstance().GetBillingId();
		baseurlString += "&ProgramId=" + ProgramId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...buyprogram..." + baseurlString);
	}
	
	/**
	 * Buys a VOD package, again taking the billing id from GlobalVar rather than from an argument.
	 */
	public void BuyVODPackage(String VODPackageId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + BuyVODPackage;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&BillingId=" + GlobalVar.getInstance().GetBillingId();
		baseurlString += "&VODPackageId=" + VODPackageId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...BuyVODPackage..." + baseurlString);
	}
	
	/**
	 * Requests one channel, or none when the id is not positive.
	 */
	public void GetChannel(int ChannelId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetChannel;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		// Only a positive id is appended. GetChannel(0) or GetChannel(-1) sends the request with
		// no ChannelId key at all.
		if (ChannelId > 0)
			baseurlString += "&ChannelId=" + ChannelId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetChannel..." + baseurlString);
	}
	
	/**
	 * Same URL and flag as the two-argument overload above, including the caller name
	 * "IsVODPurchased".
	 */
	public void IsVODPurchased(String EpisodeId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + IsVODPurchased;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&EpisodeId=" + EpisodeId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...IsVODPurchased..." + baseurlString);
	}
	
	/**
	 * Asks whether a program has been bought. ProgramId is appended unencoded and the flag is
	 * false.
	 */
	public void IsProgramPurchased(String ProgramId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + IsProgramPurchased;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ProgramId=" + ProgramId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...IsProgramPurchased..." + baseurlString);
	}
	
	/**
	 * Unlike the other purchase checks, which pass false, this one uses the two-argument
	 * CallWebservice.
	 */
	public void IsVODPackagePurchased(String VODPackageId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + IsVODPackagePurchased;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&VODPackageId=" + VODPackageId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...IsVODPackagePurchased..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair, passing the flag false.
	 */
	public void CanBuy() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + CanBuy;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...CanBuy..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair and sends the getchanneltypes action.
	 */
	public void GetChannelTypes() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetChannelTypes;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId(); 
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetChannelTypes..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair and sends the getweeklyrecap action.
	 */
	public void GetWeeklyRecap() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetWeeklyRecap;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetWeeklyRecap..." + baseurlString);
	}
	
	/**
	 * PackageId is always appended, even when empty, in which case the URL ends in "&PackageId=".
	 */
	public void GetMyTVChannels(String PackageId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMyTVChannels;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&PackageId=" + PackageId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetMyTVChannels..." + baseurlString);
	}
	
	/**
	 * Requests packages, with PackageId optional.
	 */
	public void GetMyTVPackages(String PackageId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMyTVPackages;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		// equals is called on the argument itself, so a null PackageId throws NullPointerException
		// before anything is sent. An empty string simply leaves the key out.
		if(!PackageId.equals("") )
			baseurlString += "&PackageId=" + PackageId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetMyTVPackages..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair and sends the getvodcountries action.
	 */
	public void GetVODCountries() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetVODCountries;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetVODCountries..." + baseurlString);
	}
	
	/**
	 * Requests the VOD to watch for a program. ProgramId is appended without encoding.
	 */
	public void GetVODToWatchFromProgram(String ProgramId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetVODToWatchFromProgram;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ProgramId=" + ProgramId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetVODToWatchFromProgram..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair and sends the getbouquet action.
	 */
	public void GetBouquet() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetBouquet;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetBouquet..." + baseurlString);
	}
	
	/**
	 * Requests VOD packages inside a bouquet, with two optional tri-state flags.
	 */
	public void GetVODPackage(String BouquetId, String VODPackageId, Boolean HasSubscription, Boolean HasStarterpackage) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetVODPackage;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		// The flags are Boolean objects, so null leaves the key out, true sends "True" and false
		// sends "False", all capitalised. Passing (…, true, null) adds only
		// "&hassubscription=True".
		if (HasSubscription!=null)
			baseurlString += "&hassubscription=" + (HasSubscription?"True":"False");
		if (HasStarterpackage != null)
			baseurlString += "&hasstarterpackage=" + (HasStarterpackage ? "True" : "False");
		
		// BouquetId is sent every time, even when empty, and a null becomes the text "null".
		baseurlString += "&BouquetId=" + BouquetId;
		// Only an exact empty string drops VODPackageId. Because the check is "".equals(...), a
		// null passes it and is sent as "null".
		if(!"".equals(VODPackageId))
			baseurlString += "&VODPackageId=" + VODPackageId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetVODPackage..." + baseurlString);
	}
	
	/**
	 * Requests a package's content, with an optional content type.
	 */
	public void GetVODPackageContent(int ContentTypeId, int VODPackageId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetVODPackageContent;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		// Only -1 drops ContentTypeId; 0 is sent as "&ContentTypeId=0". VODPackageId is always
		// appended.
		if (ContentTypeId != -1)
			baseurlString += "&ContentTypeId=" + ContentTypeId;
		baseurlString += "&VODPackageId=" + VODPackageId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetVODPackageContent..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair, passing false.
	 */
	public void HasLivePackage() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + HasLivePackage;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...HasLivePackage..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair, passing false, under the haslivestarterpackage action.
	 */
	public void HasLiveStarterPackage() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + HasLiveStarterPackage;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...HasLiveStarterPackage..." + baseurlString);
	}
	
	/**
	 * Checks playability of an episode. EpisodeId is an unencoded string and the two-argument
	 * CallWebservice is used.
	 */
	public void CanPlayEpisode(String EpisodeId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + CanPlayEpisode;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&EpisodeId=" + EpisodeId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...CanPlayEpisode..." + baseurlString);
	}
	
	/**
	 * Same pattern as CanPlayEpisode, for a program id.
	 */
	public void CanPlayProgram(String ProgramId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + CanPlayProgram;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ProgramId=" + ProgramId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...CanPlayProgram..." + baseurlString);
	}
	
	/**
	 * Same pattern as CanPlayEpisode, for a channel id.
	 */
	public void CanPlayChannel(String ChannelId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + CanPlayChannel;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ChannelId=" + ChannelId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...CanPlayChannel..." + baseurlString);
	}
	
	/**
	 * Requests the splash screen for a channel. ChannelId is appended as is.
	 */
	public void GetSplashScreen(String ChannelId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetSplashScreen;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ChannelId=" + ChannelId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetSplashScreen..." + baseurlString);
	}
	
	/**
	 * The key is written "CoutryId", matching the parameter name, and the service receives that
	 * exact key.
	 */
	public void GetGenresAndProgramTypes(String CoutryId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetGenresAndProgramTypes;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&CoutryId=" + CoutryId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetGenresAndProgramTypes..." + baseurlString);
	}
	
	/**
	 * Requests weekly recap content for one channel. ChannelId is unencoded.
	 */
	public void GetWeeklyRecapContent(String ChannelId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetWeeklyRecapContent;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ChannelId=" + ChannelId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetWeeklyRecapContent..." + baseurlString);
	}
	
	/**
	 * Requests child programs of a numeric parent id.
	 */
	public void GetChildPrograms(int Id) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetChildPrograms;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&Id=" + Id;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		// Searching the log needs the label exactly as written on this line. The name given to
		// CallWebservice comes from getMethodName and is "GetChildPrograms".
		MyTV.LogInformation("Request...GetChildProgrmas..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair; no language value is appended by this method.
	 */
	public void UpdateDeviceLanguage() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + UpdateDeviceLanguage;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...UpdateDeviceLanguage..." + baseurlString);
	}
	
	/**
	 * MemberId comes from the argument here, while GetChannels reads it from GlobalVar.
	 */
	public void GetMyFavoriteChannels(int MemberId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMyFavoriteChannels;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...GetMyFavoriteChannels..." + baseurlString);
	}	
	
	/**
	 * Adds a channel to the member's list and remembers where it goes.
	 */
	public void AddToMyChannels(int MemberId, String ChannelId, int ChannelPosition) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + AddToMyChannels;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ChannelId=" + ChannelId;
		baseurlString += "&MemberId=" + MemberId;
		// The position is stored on GlobalVar's channelPosition field, not put in the URL. It is
		// written before CallWebservice runs, and each later add or delete overwrites it.
		GlobalVar.getInstance().channelPosition=ChannelPosition;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...AddToMyChannels..." + baseurlString);
	}	
	

	/**
	 * Mirror of AddToMyChannels under a different action. The position is likewise stored on
	 * GlobalVar instead of being sent.
	 */
	public void DeleteFromMyChannels(int MemberId, String ChannelId, int ChannelPosition) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + DeleteFromMyChannels;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ChannelId=" + ChannelId;
		baseurlString += "&MemberId=" + MemberId;
		// Written before the call, the same way as in AddToMyChannels, so the stored position and
		// the request always come from the same invocation.
		GlobalVar.getInstance().channelPosition=ChannelPosition;
		
		new Common().CallWebservice(baseurlString, getMethodName(2));
		
		MyTV.LogInformation("Request...DeleteFromMyChannels..." + baseurlString);
	}	
	
	
	/**
	 * Carries only the device pair, passing false.
	 */
	public void IsServiceAllowedNew() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + IsServiceAllowedNew;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...IsServiceAllowedNew..." + baseurlString);
	}
	

	/**
	 * Sends a viewing log entry for a channel, passing false.
	 */
	public void AddWatchChannelLog(String ChannelId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + AddWatchChannelLog;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&ChannelId=" + ChannelId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...AddWatchChannelLog..." + baseurlString);
	}
	
	/**
	 * Carries only the device pair, passing false.
	 */
	public void GetChannelsCategories() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetChannelsCategories;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...GetChannelsCategories..." + baseurlString);
	}	
	
	/**
	 * Returns the name of a method further down the current call stack. With depth 2, as every
	 * caller here uses, that is the method that called getMethodName. Because the name comes from
	 * the calling frame, moving a getMethodName(2) call into a shared helper would report the
	 * helper's name instead.
	 */
	public String getMethodName(int depth) {
	    // Snapshot of the current thread's stack, where index 0 is nearest the top and higher
	    // indexes are older callers.
	    final StackTraceElement[] ste = Thread.currentThread().getStackTrace();

	    // Counted from this method's own frame, whose index differs between Android's runtime and
	    // the JVM.
	    int self = 0;
	    // Scans upward from index 0 to the first frame named "getMethodName". The loop stops there
	    // because this method is itself on the stack.
	    while (!ste[self].getMethodName().equals("getMethodName"))
	    	self++;
	    // self + depth - 1 with depth 2 is self + 1, the caller's frame; depth 1 would return
	    // "getMethodName" itself. On a JVM, the frames are [getStackTrace, getMethodName,
	    // WatchVOD, ...], so self is 1 and ste[2] gives "WatchVOD". A depth reaching past the
	    // bottom of the stack throws ArrayIndexOutOfBoundsException.
	    return ste[self + depth - 1].getMethodName();
	}

	/**
	 * Form-encodes one query value.
	 */
	private static String encodeParam(String value) {
		// Null comes back as null, and every caller concatenates the result, so the URL then holds
		// the text "null".
		if (value == null)
			return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run. If it
			// did, the value would go out unencoded.
			return value;
		}
	}

	/**
	 * Looks up a member by email and password, both encoded, and passes true to CallWebservice.
	 */
	public void GetMemberInfo(String Email, String Password) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMemberInfo;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&Email=" + encodeParam(Email);
		baseurlString += "&Password=" + encodeParam(Password);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		// The log line leaves out the URL, so the email and password in it are not written to the
		// log. ChangePassword, AddNewBilling, the registration saves and DeviceLogIn follow the
		// same pattern.
		MyTV.LogInformation("Request...GetMemberInfo...");
	}	
	
	/**
	 * Saves a member's profile. Every text field is encoded, and MemberId is sent as a number.
	 */
	public void SavePersonalInfo(int MemberId, String FirstName, String LastName, String Address, String City, 
			String ZipCode, String Country, String State, String PhoneNumber, String Email, String Gender, 
			String Profession, String Nationality, String TimeZone, String Birthday, String GenreList) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + SavePersonalInfo;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&firstName=" + encodeParam(FirstName);
		baseurlString += "&lastName=" + encodeParam(LastName);
		baseurlString += "&address=" + encodeParam(Address);
		baseurlString += "&city=" + encodeParam(City);
		baseurlString += "&zipCode=" + encodeParam(ZipCode);
		baseurlString += "&country=" + encodeParam(Country);
		baseurlString += "&state=" + encodeParam(State);
		baseurlString += "&phoneNumber=" + encodeParam(PhoneNumber);
		baseurlString += "&email=" + encodeParam(Email);
		baseurlString += "&gender=" + encodeParam(Gender);
		baseurlString += "&profession=" + encodeParam(Profession);
		baseurlString += "&nationality=" + encodeParam(Nationality);
		baseurlString += "&timeZone=" + encodeParam(TimeZone);
		// The same Email argument is sent twice, once as "email" and once as "notificationEmail",
		// so the two always match.
		baseurlString += "&notificationEmail=" + encodeParam(Email);
		baseurlString += "&birthday=" + encodeParam(Birthday);
		// GenreList is encoded as one string, so any separators inside it are percent-encoded too;
		// a comma, for instance, becomes "%2C".
		baseurlString += "&genrelist=" + encodeParam(GenreList);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...SavePersonalInfo..." + baseurlString);
	}	
	
	/**
	 * Looks up a member by email and a social-login id, both encoded.
	 */
	public void GetFBMemberInfo(String Email, String FBID) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetFBMemberInfo;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&Email=" + encodeParam(Email);
		baseurlString += "&FBID=" + encodeParam(FBID);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetFBMemberInfo..." + baseurlString);
	}	
	
	/**
	 * Sends an encoded email under the forgetpassword action. ResetPassword further down sends the
	 * same key under a different action.
	 */
	public void ForgetPassword(String Email) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + ForgetPassword;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&Email=" + encodeParam(Email);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...ForgetPassword..." + baseurlString);
	}	
	
	/**
	 * Sends a help request. All four text fields, including the subject, are encoded.
	 */
	public void NeedHelp(String FirstName, String LastName, String Email, String Subject) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + NeedHelp;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&firstName=" + encodeParam(FirstName);
		baseurlString += "&lastName=" + encodeParam(LastName);
		baseurlString += "&email=" + encodeParam(Email);
		baseurlString += "&subject=" + encodeParam(Subject);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...NeedHelp..." + baseurlString);
	}	
	
	/**
	 * The list lookups from here through GetGenreList carry only the device pair and pass true.
	 */
	public void GetCountryList() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetCountryList;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetCountryList..." + baseurlString);
	}	

	
	/**
	 * Same pattern as GetCountryList under the getusstatelist action.
	 */
	public void GetUSStateList() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetUSStateList;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetUSStateList..." + baseurlString);
	}	
	
	/**
	 * Same pattern as GetCountryList under the getprofessionlist action.
	 */
	public void GetProfessionList() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetProfessionList;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetProfessionList..." + baseurlString);
	}	
	
	/**
	 * Same pattern as GetCountryList under the gettimezonelist action.
	 */
	public void GetTimeZoneList() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetTimeZoneList;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetTimeZoneList..." + baseurlString);
	}	
	
	
	/**
	 * Same pattern as GetCountryList under the getgenrelist action.
	 */
	public void GetGenreList() {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetGenreList;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetGenreList..." + baseurlString);
	}	
	
	
	
	/**
	 * Both passwords are encoded, and the log line below omits the URL that holds them.
	 */
	public void ChangePassword(int MemberId, String OldPassword, String NewPassword) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + ChangePassword;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&OldPassword=" + encodeParam(OldPassword);
		baseurlString += "&NewPassword=" + encodeParam(NewPassword);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...ChangePassword...");
	}	
	

	/**
	 * Requests the billing entries of the member given by the argument.
	 */
	public void GetMemberBillingList(int MemberId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMemberBillingList;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetMemberBillingList..." + baseurlString);
	}	
	

	/**
	 * Requests one billing entry by its numeric id.
	 */
	public void GetMemberBillingById(int BillingId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMemberBillingById;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&BillingId=" + BillingId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetMemberBillingById..." + baseurlString);
	}	
	
	
	
	/**
	 * Deletes one billing entry by id. No member id is sent.
	 */
	public void DeleteMemberBilling(int BillingId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + DeleteMemberBilling;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&BillingId=" + BillingId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...DeleteMemberBilling..." + baseurlString);
	}	

	/**
	 * Sends BillingId before MemberId, both as decimal numbers.
	 */
	public void MakeDefaultBillingByID(int BillingId, int MemberId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + MakeDefaultBillingByID;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&BillingId=" + BillingId;
		baseurlString += "&MemberId=" + MemberId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...MakeDefaultBillingByID..." + baseurlString);
	}		

	
	/**
	 * Adds a billing card. Text fields go through encodeParam, while month, year, country and
	 * state are ints appended in decimal.
	 */
	public void AddNewBilling(int MemberId, String CreditCardNumber, String CreditCardSecurityCode,String CreditCardHolderName,
			String CreditCardCity, String CreditCardAddress, String CreditCardZipCode, String CreditCardType,
			int CreditCardMonth, int CreditCardYear, int CreditCardCountry, 
			String CreditCardPhoneNumber, int CreditCardState
			) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + AddNewBilling;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId\t=" + MemberId;
		baseurlString += "&cCreditCardNumber \t=" + encodeParam(CreditCardNumber);
		baseurlString += "&cCreditCardSecurityCode \t=" + encodeParam(CreditCardSecurityCode);
		baseurlString += "&cCreditCardHolderName \t=" + encodeParam(CreditCardHolderName);
		baseurlString += "&cCreditCardCity \t=" + encodeParam(CreditCardCity);
		baseurlString += "&cCreditCardAddress\t=" + encodeParam(CreditCardAddress);
		baseurlString += "&cCreditCardZipCode\t=" + encodeParam(CreditCardZipCode);
		baseurlString += "&cCreditCardType\t=" + encodeParam(CreditCardType);
		baseurlString += "&cCreditCardMonth\t=" + CreditCardMonth;
		baseurlString += "&cCreditCardYear\t=" + CreditCardYear;
		baseurlString += "&cCreditCardCountry\t=" + CreditCardCountry;
		baseurlString += "&cCreditCardPhoneNumber\t=" + encodeParam(CreditCardPhoneNumber);
		baseurlString += "&cCreditCardState\t=" + CreditCardState;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		// The URL holds the card data and is left out of the log line.
		MyTV.LogInformation("Request...AddNewBilling...");
	}		

	/**
	 * Requests the package of the member given by the argument.
	 */
	public void GetMemberPackage(int MemberId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMemberPackage;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetMemberPackage..." + baseurlString);
	}

	/**
	 * Requests the member's primary devices.
	 */
	public void GetMemberPrimaryDevices(int MemberId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMemberPrimaryDevices;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetMemberPrimaryDevices..." + baseurlString);
	}
	
	/**
	 * Requests the member's secondary devices.
	 */
	public void GetMemberSecondaryDevices(int MemberId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMemberSecondaryDevices;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetMemberSecondaryDevices..." + baseurlString);
	}

	/**
	 * Sends MemberId before SecondaryDeviceId, although the arguments are declared in the opposite
	 * order.
	 */
	public void UnlinkSecondaryDevice(int SecondaryDeviceId, int MemberId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + UnlinkSecondaryDevice;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&SecondaryDeviceId=" + SecondaryDeviceId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...UnlinkSecondaryDevice..." + baseurlString);
	}

	/**
	 * Links a secondary device under a primary one. The name and token are encoded.
	 */
	public void SaveSecondaryDevice(int MemberId, int PrimaryDeviceId, String SecondaryName, String Token) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + SaveSecondaryDevice;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&PrimaryDeviceId=" + PrimaryDeviceId;
		baseurlString += "&SecondaryName=" + encodeParam(SecondaryName);
		baseurlString += "&Token=" + encodeParam(Token);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...SaveSecondaryDevice..." + baseurlString);
	}

	/**
	 * Unlinks a primary device of the member.
	 */
	public void UnlinkPrimaryDevice(int MemberId, int PrimaryDeviceId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + UnlinkPrimaryDevice;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&PrimaryDeviceId=" + PrimaryDeviceId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...UnlinkPrimaryDevice..." + baseurlString);
	}

	/**
	 * ReasonText is an int sent as a number, while DeactivationReasonText is text and is encoded.
	 */
	public void DeactivateSubscription(int MemberId, int PrimaryDeviceId, int MemberRecurrencyID, int memberPackageID,
			int DeactivationReasonId, String DeactivationReasonText, int ReasonText) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + DeactivateSubscription;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&PrimaryDeviceId=" + PrimaryDeviceId;
		baseurlString += "&MemberRecurrencyID=" + MemberRecurrencyID;
		baseurlString += "&memberPackageID=" + memberPackageID;
		baseurlString += "&DeactivationReasonId=" + DeactivationReasonId;
		baseurlString += "&DeactivationReasonText=" + encodeParam(DeactivationReasonText);
		baseurlString += "&ReasonText=" + ReasonText;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...DeactivateSubscription..." + baseurlString);
	}

	/**
	 * Reactivates using the same three ids that DeactivateSubscription sends first.
	 */
	public void ReactivateSubscription(int MemberId, int PrimaryDeviceId, int MemberRecurrencyID) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + ReactivateSubscription;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&PrimaryDeviceId=" + PrimaryDeviceId;
		baseurlString += "&MemberRecurrencyID=" + MemberRecurrencyID;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...ReactivateSubscription..." + baseurlString);
	}

	/**
	 * Unlinks one device and links another in a single request. The device name and activation
	 * code are encoded.
	 */
	public void UnlinkOldLinkOtherDevice(int MemberId, int PrimaryDeviceId, String DeviceName, 
			String ActivationCode, int ExistingDeviceId) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + UnlinkOldLinkOtherDevice;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&PrimaryDeviceId=" + PrimaryDeviceId;
		baseurlString += "&DeviceName=" + encodeParam(DeviceName);
		baseurlString += "&ActivationCode=" + encodeParam(ActivationCode);
		// ExistingDeviceId is sent under the key written on this line, which is not the
		// parameter's name.
		baseurlString += "&existingRokuID=" + ExistingDeviceId;		
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...UnlinkOldLinkOtherDevice..." + baseurlString);
	}
	
	public void AddReferToFriendEmails(int MemberId, String MemberFirstName, String MemberLastName, String MemberEmail,
			String emails) {

		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + AddReferToFriendEmails;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&MemberFirstName=" + encodeParam(MemberFirstName);
		baseurlString += "&MemberLastName=" + encodeParam(MemberLastName);
		baseurlString += "&MemberEmail=" + encodeParam(MemberEmail);
		baseurlString += "&emails=" + encodeParam(emails);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...AddReferToFriendEmails..." + baseurlString);
	}
	
	/**
	 * Sends two numeric ids for a referral status change.
	 */
	public void UpdateFriendStatus(int FriendId, int StatusId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + UpdateFriendStatus;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&FriendId=" + FriendId;
		baseurlString += "&StatusId=" + StatusId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...UpdateFriendStatus..." + baseurlString);
	}
	
	/**
	 * Requests the purchase history of the given member.
	 */
	public void GetPurchaseHistoryList(int MemberId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetPurchaseHistoryList;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetPurchaseHistoryList..." + baseurlString);

	}

	/**
	 * Deauthorizes a device by its numeric id.
	 */
	public void DeauthorizeDevice(int AuthorizedDeviceId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + DeauthorizeDevice;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&AuthorizedDeviceId=" + AuthorizedDeviceId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...DeauthorizeDevice..." + baseurlString);
	}
	
	/**
	 * Requests the devices tied to a first device for a member.
	 */
	public void GetAssociatedDevicesByFirstDeviceIdByMemberId(int MemberId, int FirstDeviceId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetAssociatedDevicesByFirstDeviceIdByMemberId;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&FirstDeviceId=" + FirstDeviceId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetAssociatedDevicesByFirstDeviceIdByMemberId..." + baseurlString);
	}

	/**
	 * Saves registration details. The password is encoded, and the log line omits the URL.
	 */
	public void SaveRegistrationPersonalInfo(String FirstName, String LastName, String PhoneNumber, String Email,
			String Password, int FriendId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + SaveRegistrationPersonalInfo;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&firstName=" + encodeParam(FirstName);
		baseurlString += "&lastName=" + encodeParam(LastName);
		baseurlString += "&phonenumber=" + encodeParam(PhoneNumber);
		baseurlString += "&email=" + encodeParam(Email);
		baseurlString += "&password=" + encodeParam(Password);
		// FriendId is always sent, including 0.
		baseurlString += "&FriendId=" + FriendId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...SaveRegistrationPersonalInfo...");
	}

	/**
	 * Saves a registration package together with card and address details. Text is encoded and
	 * numbers are appended in decimal.
	 */
	public void SaveRegistrationPackage(int MemberId, String City, String Street, String ZipCode, String Phone,
 			String CardholderName, String CardNumber, String SecurityCode, int PackageId, int PlanId, int CountryId,
			int StateId, String CardType, int Month, int Year, int PIN, int HearAbout) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + SaveRegistrationPackage;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&city=" + encodeParam(City);
		baseurlString += "&street=" + encodeParam(Street);
		baseurlString += "&zipCode=" + encodeParam(ZipCode);
		baseurlString += "&phone=" + encodeParam(Phone);
		baseurlString += "&cardHolder=" + encodeParam(CardholderName);
		baseurlString += "&cardNumber=" + encodeParam(CardNumber);
		baseurlString += "&securityCode=" + encodeParam(SecurityCode);
		baseurlString += "&packageId=" + PackageId;
		baseurlString += "&planId=" + PlanId;
		baseurlString += "&countryId=" + CountryId;
		baseurlString += "&stateId=" + StateId;
		baseurlString += "&cardType=" + encodeParam(CardType);
		baseurlString += "&month=" + Month;
		baseurlString += "&year=" + Year;
		// PIN is an int, so leading zeros do not survive: a PIN typed as "0042" and parsed by the
		// caller arrives as "&pin=42".
		baseurlString += "&pin=" + PIN;
		baseurlString += "&HearAbout=" + HearAbout;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		// The URL holds card data and is left out of the log line.
		MyTV.LogInformation("Request...SaveRegistrationPackage...");
		
	}

	/**
	 * Sends the savelinknewdevice action with member, package, billing and device details. The
	 * names and activation code are encoded.
	 */
	public void LinkNewDevice(int MemberId, String FirstName, String LastName,
			int PackageId, int BillingId, String DeviceName, String ActivationCode, int FriendId, int MemberDeviceId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + LinkNewDevice;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&MemberFirstName=" + encodeParam(FirstName);
		baseurlString += "&MemberLastName=" + encodeParam(LastName);
		baseurlString += "&PackageId=" + PackageId;
		baseurlString += "&BillingId=" + BillingId;
		baseurlString += "&DeviceName=" + encodeParam(DeviceName);
		baseurlString += "&ActivationCode=" + encodeParam(ActivationCode);
		baseurlString += "&FriendId=" + FriendId;
		baseurlString += "&MemberDeviceId=" + MemberDeviceId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...LinkNewDevice..." + baseurlString);
	}

	/**
	 * Sends registration details for email. CreditCard is encoded text, and the log line omits the
	 * URL.
	 */
	public void EmailRegistrationInfo(String FirstName, String LastName, String PhoneNumber, String Email,
			int DeviceStatus, String ItemPurchased, int Term, String CreditCard) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + EmailRegistrationInfo;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&firstName=" + encodeParam(FirstName);
		baseurlString += "&lastName=" + encodeParam(LastName);
		baseurlString += "&phonenumber=" + encodeParam(PhoneNumber);
		baseurlString += "&email=" + encodeParam(Email);
		baseurlString += "&DeviceStatus=" + DeviceStatus;
		baseurlString += "&ItemPurchased=" + encodeParam(ItemPurchased);
		baseurlString += "&Term=" + Term;
		baseurlString += "&CreditCard=" + encodeParam(CreditCard);
		
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...EmailRegistrationInfo...");
	}

	/**
	 * Keys here are capitalised ("FirstName"), while SaveRegistrationPersonalInfo uses
	 * "firstName". Each is sent exactly as written.
	 */
	public void SignUpByFB(String FirstName, String LastName, String FBID, String Birthday, String Email,
			String Location, String FBGender) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + SignUpByFB;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&FirstName=" + encodeParam(FirstName);
		baseurlString += "&LastName=" + encodeParam(LastName);
		baseurlString += "&FBID=" + encodeParam(FBID);
		baseurlString += "&Birthday=" + encodeParam(Birthday);
		baseurlString += "&Email=" + encodeParam(Email);
		baseurlString += "&Location=" + encodeParam(Location);
		baseurlString += "&FBGender=" + encodeParam(FBGender);
		
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...SignUpByFB..." + baseurlString);
	}

	/**
	 * Looks up a member by encoded email alone.
	 */
	public void GetMemberInfoByEmail(String Email) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMemberInfoByEmail;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&Email=" + encodeParam(Email);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetMemberInfoByEmail..." + baseurlString);
	}

	/**
	 * Creates a member record from the registration form. The log line omits the URL, which holds
	 * the password.
	 */
	public void AddRegistrationMemberPersonalInfo(String FirstName, String LastName, String PhoneNumber, String Email,
			String Password, int DeviceTypeId, int PlatformId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + AddRegistrationMemberPersonalInfo;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&FirstName=" + encodeParam(FirstName);
		baseurlString += "&LastName=" + encodeParam(LastName);
		baseurlString += "&PhoneNumber=" + encodeParam(PhoneNumber);
		baseurlString += "&Email=" + encodeParam(Email);
		baseurlString += "&password=" + encodeParam(Password);
		// The DeviceTypeId argument is sent under "DeviceTypeId" alongside the "deviceTypeid" from
		// GlobalVar. The two keys differ only in case and can carry different values.
		baseurlString += "&DeviceTypeId=" + DeviceTypeId;
		baseurlString += "&PlatformId=" + PlatformId;
		
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...AddRegistrationMemberPersonalInfo...");
	}

	/**
	 * Carries only the device pair and sends the gethearaboutus action.
	 */
	public void GetHearAboutUs() {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetHearAboutUs;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetHearAboutUs..." + baseurlString);
	}

	/**
	 * Carries only the device pair and sends the getcreditcardtype action.
	 */
	public void GetCreditCardType() {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetCreditCardType;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetCreditCardType..." + baseurlString);
	}

	/**
	 * Requests registration packages for a member status id.
	 */
	public void GetRegistrationPackages(int MemberStatusId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetRegistrationPackages;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberStatusId=" + MemberStatusId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetRegistrationPackages..." + baseurlString);
	}
	
	/**
	 * Requests plans for a member and package.
	 */
	public void GetRegistrationPlan(int MemberId, int PackageId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetRegistrationPlan;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&PackageId=" + PackageId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetRegistrationPlan..." + baseurlString);
	}

	/**
	 * Requests a price for the member, status, package and plan; all four are sent, including
	 * zeros.
	 */
	public void GetPriceByPackageAndPlan(int MemberId, int MemberStatusId, int PackageId, int PlanId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetPriceByPackageAndPlan;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&MemberStatusId=" + MemberStatusId;
		baseurlString += "&PackageId=" + PackageId;
		baseurlString += "&PlanId=" + PlanId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetPriceByPackageAndPlan..." + baseurlString);
	}

	/**
	 * Takes the same parameters and sends the same keys as SaveRegistrationPackage; only the
	 * action value differs.
	 */
	public void SaveRegistrationMemberPackage(int MemberId, String City, String Street, String ZipCode, String Phone,
 			String CardholderName, String CardNumber, String SecurityCode, int PackageId, int PlanId, int CountryId,
			int StateId, String CardType, int Month, int Year, int PIN, int HearAbout) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + SaveRegistrationMemberPackage;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&city=" + encodeParam(City);
		baseurlString += "&street=" + encodeParam(Street);
		baseurlString += "&zipCode=" + encodeParam(ZipCode);
		baseurlString += "&phone=" + encodeParam(Phone);
		baseurlString += "&cardHolder=" + encodeParam(CardholderName);
		baseurlString += "&cardNumber=" + encodeParam(CardNumber);
		baseurlString += "&securityCode=" + encodeParam(SecurityCode);
		baseurlString += "&packageId=" + PackageId;
		baseurlString += "&planId=" + PlanId;
		baseurlString += "&countryId=" + CountryId;
		baseurlString += "&stateId=" + StateId;
		baseurlString += "&cardType=" + encodeParam(CardType);
		baseurlString += "&month=" + Month;
		baseurlString += "&year=" + Year;
		baseurlString += "&pin=" + PIN;
		baseurlString += "&HearAbout=" + HearAbout;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...SaveRegistrationMemberPackage...");
		
	}

	/**
	 * Carries only the device pair and sends the getgenreprogramcollection action.
	 */
	public void GetGenreProgramCollection() {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetGenreProgramCollection;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetGenreProgramCollection..." + baseurlString);
	}

	/**
	 * Both ids are always sent, zeros included, under the keys "GenreID" and "ProgramTypeID".
	 * GetProgram, by contrast, drops zero ids and spells its key "ProgramTypeId".
	 */
	public void GetFilterVODProgram(int GenreId, int ProgramTypeId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetFilterVODProgram;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&GenreID=" + GenreId;
		baseurlString += "&ProgramTypeID=" + ProgramTypeId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetFilterVODProgram..." + baseurlString);
	}

	/**
	 * IfSecondaryIsChecked is an int sent as a number. The name and activation code are encoded.
	 */
	public void SaveRegistrationLinkNewDevice(int MemberId, int PackageId, int BillingId, String DeviceName, 
			String ActivationCode, int IfSecondaryIsChecked) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + SaveRegistrationLinkNewDevice;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&PackageId=" + PackageId;
		baseurlString += "&BillingId=" + BillingId;
		baseurlString += "&DeviceName=" + encodeParam(DeviceName);
		baseurlString += "&ActivationCode=" + encodeParam(ActivationCode);
		baseurlString += "&IfSecondaryIsChecked=" + IfSecondaryIsChecked;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...SaveRegistrationLinkNewDevice..." + baseurlString);
	}

	/**
	 * Carries only the device pair and passes false, unlike the neighbouring registration calls.
	 */
	public void GetPackageList() {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetPackageList;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...GetPackageList..." + baseurlString);
	}
	
	/**
	 * Requests the genres saved for a member.
	 */
	public void GetMemberGenre(int MemberId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMemberGenre;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetMemberGenre..." + baseurlString);
	}
	
	/**
	 * Requests the member's unlinked packages.
	 */
	public void GetMemberUnlinkedPackages(int MemberId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetMemberUnlinkedPackages;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetMemberUnlinkedPackages..." + baseurlString);
	}
	
	/**
	 * The package key is "packageId" with a lowercase p, while most other calls use "PackageId".
	 */
	public void GetPackageResult(int MemberId, int MemberStatusId, int packageId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetPackageResult;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&MemberStatusId=" + MemberStatusId;
		baseurlString += "&packageId=" + packageId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetPackageResult..." + baseurlString);
	}
	
	/**
	 * The lowercase method name is passed on as the caller name "isDevicePrimary".
	 */
	public void isDevicePrimary() {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + isDevicePrimary;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...isDevicePrimary..." + baseurlString);
	}
	
	/**
	 * Same as isDevicePrimary under the isdevicesecondary action.
	 */
	public void isDeviceSecondary() {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + isDeviceSecondary;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...isDeviceSecondary..." + baseurlString);
	}

	/**
	 * Requests the content of a package by numeric id.
	 */
	public void GetPackageContent(int PackageId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + GetPackageContent;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&PackageId=" + PackageId;
		
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...GetPackageContent..." + baseurlString);		
	}

	/**
	 * Asks whether a package includes unlimited VOD.
	 */
	public void HasUnlimitedVOD(int PackageId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + HasUnlimitedVOD;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&PackageId=" + PackageId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...HasUnlimitedVOD..." + baseurlString);						
	}

	/**
	 * Unlike buyprogram, this takes MemberId from the argument and sends no billing id.
	 */
	public void MemberBuyProgram(int MemberId, int ProgramId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + MemberBuyProgram;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&ProgramId=" + ProgramId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...MemberBuyProgram..." + baseurlString);						
	}

	/**
	 * Encodes the search key but, unlike Search, sends the URL without the URI step.
	 */
	public void SearchChannelAndVOD(String SearchKey) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + SearchChannelAndVOD;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&SearchKey=" + encodeParam(SearchKey);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...SearchChannelAndVOD..." + baseurlString);
	}

	/**
	 * Unlike AddToMyChannels, ChannelId is an int here and no position is stored on GlobalVar.
	 */
	public void AddToMemberChannels(int MemberId, int ChannelId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + AddToMemberChannels;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&ChannelId=" + ChannelId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...AddToMemberChannels..." + baseurlString);
	}

	/**
	 * Counterpart of AddToMemberChannels, with no position stored.
	 */
	public void DeleteFromMyChannelsMember(int MemberId, int ChannelId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + DeleteFromMyChannelsMember;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&MemberId=" + MemberId;
		baseurlString += "&ChannelId=" + ChannelId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...DeleteFromMyChannelsMember..." + baseurlString);
	}

	/**
	 * Carries only the device pair, passing false.
	 */
	public void IsDeviceLoggedIn() {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + IsDeviceLoggedIn;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), false);
		
		MyTV.LogInformation("Request...IsDeviceLoggedIn..." + baseurlString);
	}

	/**
	 * Email, password and login type are all encoded, and the log line omits the URL.
	 */
	public void DeviceLogIn(String Email, String Password, String LoginTypeId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + DeviceLogIn;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&Email=" + encodeParam(Email);
		baseurlString += "&Password=" + encodeParam(Password);
		baseurlString += "&LoginTypeId=" + encodeParam(LoginTypeId);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...DeviceLogIn...");
	}

	/**
	 * Carries only the device pair and passes true.
	 */
	public void DeviceLogOut() {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + DeviceLogOut;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...DeviceLogOut..." + baseurlString);
	}

	/**
	 * Sends an encoded email under the ResetPassword action, which is mixed case.
	 */
	public void ResetPassword(String Email) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + ResetPassword;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&Email=" + encodeParam(Email);
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...ResetPassword..." + baseurlString);
	}

	/**
	 * Sends the original device id unencoded and its type id as a number, next to the current
	 * device pair from GlobalVar.
	 */
	public void SwitchDevices(String OriginalDeviceId, int OriginalDeviceTypeId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + SwitchDevices;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&OriginalDeviceId=" + OriginalDeviceId;
		baseurlString += "&OriginalDeviceTypeId=" + OriginalDeviceTypeId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...SwitchDevices..." + baseurlString);
	}
	
	/**
	 * Sends the original device id unencoded, next to the current device pair.
	 */
	public void LinkAuthorizedDevice(String OriginalDeviceId) {
		String baseurlString = GlobalVar.getInstance().GetWebserviceURL();

		baseurlString += "?action=" + LinkAuthorizedDevice;
		baseurlString += "&deviceid=" + GlobalVar.getInstance().GetDeviceId();
		baseurlString += "&deviceTypeid=" + GlobalVar.getInstance().GetDeviceTypeId();
		baseurlString += "&OriginalDeviceId=" + OriginalDeviceId;
		
		new Common().CallWebservice(baseurlString, getMethodName(2), true);
		
		MyTV.LogInformation("Request...LinkAuthorizedDevice..." + baseurlString);
	}
	
	
	
}
