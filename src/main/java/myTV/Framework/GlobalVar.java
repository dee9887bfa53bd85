/*
 * Holds app-wide session state in one eagerly created instance reached through getInstance:
 * service URL, device identity and type, the linked customer, package lists, locale codes and the
 * current activity. SetCustomer derives the language and country codes from the customer and
 * applies them through SetCulture, which reads resources from the current activity, so
 * SetCurrentActivity must have run first. SetCurrentActivity and BackPressed keep a stack of
 * visited activities that decides which one is current. The device type checks compare the stored
 * id with the DeviceType ids.
 */
package myTV.Framework;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Locale;

import myTV.Objects.Customer;
import myTV.Objects.DeviceInformation;
import myTV.Objects.PlayerSource;
import myTV.Objects.VODPackage;

public class GlobalVar {

	private GlobalVar() {
	}
 
	private static GlobalVar instance = new GlobalVar();
 
	public static GlobalVar getInstance() {
		return instance;
	} 
	
	private String WebserviceURL = "http://rws.service.example/restservice.ashx";
	public String GetWebserviceURL()
	{
		return WebserviceURL;
	}
	
	public void SetWebserviceURL(String URL)
	{
		WebserviceURL = URL;
	}
	
	private String DeviceId = "UNDEFINED";
	/**
	 * Defaults to the GoogleTV id, so IsGoogleTV is true until SetDeviceTypeId is called.
	 */
	private int DeviceTypeId = DeviceType.GoogleTV.GetId();
	
	public int GetDeviceTypeId()
	{
		return DeviceTypeId;
	}
	
	public void SetDeviceTypeId(int Id)
	{
		DeviceTypeId = Id;
	}
	
	private int LastProgramVisited;
	public void SetLastProgramId(int Id)
	{
		LastProgramVisited = Id;
	}
	
	private int LastEpisodeVisited;
	public void SetLastEpisodeId(int Id)
	{
		LastEpisodeVisited = Id;
	}
	
	public String GetDeviceId()
	{
		return DeviceId;
	}
	
	public void SetDeviceId(String DeviceId)
	{
		this.DeviceId = DeviceId;
	}
	
	private String AndroidId;
	public String GetAndroidId()
	{
		return AndroidId;
	}
	
	public void SetAndroidId(String AndroidId)
	{
		this.AndroidId = AndroidId;
	}
	
	private String MAC;
	public String GetMAC() {
		return MAC;
	}
	public void SetMAC(String MAC) {
		this.MAC = MAC;
	}
	
	private Customer customer;
	public Customer GetCustomer()
	{		
		return customer;
	}
	
	/**
	 * A language value of 0 or less leaves the codes untouched and skips SetCulture; a positive
	 * value that matches no Language keeps the previous codes but still calls SetCulture. E.g.
	 * language 4 sets pt and BR.
	 */
	public void SetCustomer(Customer customer)
	{
		this.customer = customer;
		
		if (customer != null)
		{
			if (customer.language > 0)
			{
				if (customer.language == Language.ARABIC.GetValue())
				{
					CountryCode = Language.ARABIC.GetCountryCode();
					LanguageCode = Language.ARABIC.GetLanguageCode();
				}
				
				else if (customer.language == Language.ENGLISH.GetValue())
				{
					CountryCode = Language.ENGLISH.GetCountryCode();
					LanguageCode = Language.ENGLISH.GetLanguageCode();
				}
				
				else if (customer.language == Language.FRENCH.GetValue())
				{
					CountryCode = Language.FRENCH.GetCountryCode();
					LanguageCode = Language.FRENCH.GetLanguageCode();
				}
				
				else if (customer.language == Language.PORTUGUESE.GetValue())
				{
					CountryCode = Language.PORTUGUESE.GetCountryCode();
					LanguageCode = Language.PORTUGUESE.GetLanguageCode();
				}
				
				else if (customer.language == Language.SPANISH.GetValue())
				{
					CountryCode = Language.SPANISH.GetCountryCode();
					LanguageCode = Language.SPANISH.GetLanguageCode();
				}
				
				SetCulture();
				
			}
		}
	}
	
	public int GetBillingId()
	{
		return customer == null ? 0 : customer.BillingId;
	}
	
	public int GetMemberId()
	{
		return customer == null ? 0 : customer.Id;
	}
	
	public String GetPIN()
	{
		return customer == null ? "" : customer.PinCode;
	}
	
	/**
	 * Reads the login flag from deviceInfo, not from customer, and gives false while deviceInfo is
	 * null.
	 */
	public boolean IsLoggedIn()
	{
		return deviceInfo == null ? false : deviceInfo.IsLoggedIn;
	}
	
	private ArrayList<Package> Packages;
	public ArrayList<Package> GetPackages()
	{
		return Packages;
	}
	
	public void SetPackages(ArrayList<Package> Packages)
	{
		this.Packages = Packages;
	}
	
	private ArrayList<VODPackage> VODPackages;
	public ArrayList<VODPackage> GetVODPackages()
	{
		return VODPackages;
	}
	
	public void SetVODPackages(ArrayList<VODPackage> VODPackages)
	{
		this.VODPackages = VODPackages;
	}
	
	//indicates if this device is linked to a customer
	public boolean IsLinked()
	{		
		// A customer whose Id is 0 counts as not linked.
		return customer == null?false:customer.Id != 0;
	}
	
	private int HasStarterPackage;
	public boolean HasStarterPackage()
	{
		// Only the value 1 counts; any other stored value means no starter package.
		return HasStarterPackage == 1;
	}
	public void SetStarterPackageStatus( int HasStarterPackage)
	{
		this.HasStarterPackage = HasStarterPackage;
	}
	
	public boolean HasVODPackages()
	{
		return VODPackages != null && VODPackages.size() > 0;
	}
	
	//keeps track of current Activity
	private BaseActivity CurrentActivity;
	public BaseActivity GetCurrentActivity()
	{
		return CurrentActivity;
	}
	private ArrayList<BaseActivity> BaseActivityStack;
	/**
	 * Every call pushes the activity, even one already on the stack, so the stack grows by one per
	 * call.
	 */
	public void SetCurrentActivity(BaseActivity CurrentActivity)
	{
		this.CurrentActivity = CurrentActivity;
		if (BaseActivityStack == null)
		{
			BaseActivityStack = new ArrayList<BaseActivity>();
		}
		BaseActivityStack.add(CurrentActivity);
	}
	/**
	 * Pops the top activity and makes the one below it current; e.g. with [A, B, C], C is removed
	 * and B becomes current, and popping the last one leaves no current activity.
	 */
	public void BackPressed()
	{
		if (BaseActivityStack == null || BaseActivityStack.isEmpty())
			return;
		int stackSize = BaseActivityStack.size();
		BaseActivityStack.remove(stackSize -1);
		CurrentActivity = stackSize > 1 ? BaseActivityStack.get(stackSize - 2) : null;
	}
	
	public String getTAG()
	{
		return "myTV";
	}
	
	public boolean IsTablet()
	{
		return DeviceTypeId == DeviceType.Tablet.GetId();
	}
	
	public boolean IsGoogleTV()
	{
		return DeviceTypeId == DeviceType.GoogleTV.GetId();
	}
	
	public boolean IsPhone()
	{
		return DeviceTypeId == DeviceType.Phone.GetId();
	}
	
	public int getLastProgramId()
	{
		return LastProgramVisited;
	}
	
	public int getLastEpisodeId()
	{		
		return LastEpisodeVisited;
	}
	
	public PlayerSource source;
	
	public int channelPosition;
	
	public DeviceInformation deviceInfo;
	
	private String CountryCode = Language.ENGLISH.GetCountryCode();
	private String LanguageCode = Language.ENGLISH.GetLanguageCode();
	public void SetCountryCode(String Code)
	{
		CountryCode = Code;
	}
	public String GetCountryCode()
	{
		return CountryCode;
	}
	
	public void SetLanguageCode(String Code)
	{
		LanguageCode = Code;
	}
	public String GetLanguageCode()
	{
		return LanguageCode;
	}
	
	/**
	 * Maps the stored country code back to a Language value, so "BR" gives 4; an empty, null or
	 * unknown code gives the English value 2.
	 */
	public int GetCountryId()
	{
		return "".equals(CountryCode) ? Language.ENGLISH.GetValue() :
			   Language.ENGLISH.GetCountryCode().equals(CountryCode)? Language.ENGLISH.GetValue() :
			   Language.FRENCH.GetCountryCode().equals(CountryCode)? Language.FRENCH.GetValue() :
			   Language.ARABIC.GetCountryCode().equals(CountryCode) ? Language.ARABIC.GetValue() :
			   Language.PORTUGUESE.GetCountryCode().equals(CountryCode) ? Language.PORTUGUESE.GetValue() :
			   Language.SPANISH.GetCountryCode().equals(CountryCode) ? Language.SPANISH.GetValue()
			   : Language.ENGLISH.GetValue();
	}
	
	//keeps track of dialog fragment
	public DialogFragment dialogFragment;
	
	//set the application country and language
	protected void SetCulture()
	{
		// Throws if no current activity is set. Setting conf.locale and calling
		// updateConfiguration changes the locale used for resources loaded afterwards.
		Resources res = GetCurrentActivity().getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(LanguageCode,CountryCode);
		res.updateConfiguration(conf, dm);
	}
}
