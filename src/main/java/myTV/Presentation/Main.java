/*
 * Starts the app. On creation it clears the shared channel and category lists, records the device
 * serial number, Wi-Fi MAC address and Android ID in GlobalVar, and sends the IsServiceAllowedNew
 * request. HandleResponse receives that request's reply and stores the parsed device information.
 * It then does one of three things: re-sends the request against a webservice URL named by the
 * server, shows a dialog that closes the activity, or opens the next screen chosen from device
 * type and link and subscription state. Each route to a next screen finishes this activity, so it
 * is removed from the back stack.
 */
package myTV.Presentation;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;

import java.lang.reflect.Method;
import java.util.ArrayList;

import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Framework.Utils;
import myTV.Objects.Customer;
import myTV.Objects.DeviceInformation;
import myTV.Objects.PlayerInformation;

import peldeNor.Android.R;

/**
 * Shows R.layout.main while the startup check runs; an exception in onCreate, HandleResponse or
 * Initialize is logged through MyTV and not rethrown.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class Main extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.main);			
			MyTV.LogInformation("Main...onCreate...Started");			
			// ResetValues runs before Initialize, so channel and category lists left from an
			// earlier check are dropped before a new request is sent.
			MyTV.ResetValues();			
			Initialize();				
			MyTV.LogInformation("Main...onCreate...Finished");

		} catch (Exception ex) {
			MyTV.LogException(ex);
		}
	}
	@Override
	public void HandleResponse(String Action,String Response)
	{
		try {
			MyTV.LogInformation("Main...HandleResponse..."+Action);			
			// Only the IsServiceAllowedNew action is handled, with case ignored; replies for any
			// other action are logged and otherwise ignored.
			if(Action.equalsIgnoreCase("IsServiceAllowedNew")){
				// A null or empty reply is treated as no connection and leads to the NoConnection
				// dialog in the else branch.
				if(Response!=null&&!Response.equals("")){
					DeviceInformation objDeviceInformation = new RequestParser().GetDeviceInformation(Response,"result");							
					// The parsed information is stored globally before any branch runs, so it is
					// kept even when the request is repeated against another URL.
					GlobalVar.getInstance().deviceInfo=objDeviceInformation;
					
					// An empty RestWSURL, or one equal to the current webservice URL with case
					// ignored, means this server's answer is used; any other value leads to the
					// switch in the else branch.
					if (objDeviceInformation.RestWSURL.equals("") || objDeviceInformation.RestWSURL.equalsIgnoreCase(GlobalVar.getInstance().GetWebserviceURL())) {
						if (!objDeviceInformation.IsServiceAllowed) {
							// Pressing OK on this dialog finishes the activity without opening
							// another screen.
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage("Sorry our service is not available yet in your country!");
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									finish();
								}
							});
							builder.show();
						} else {
							
							// The customer list is parsed from the same reply under the customer
							// tag. Only the first entry is stored, and a null or empty list leaves
							// any customer already in GlobalVar unchanged.
							ArrayList<Customer> CustomerList = new RequestParser().GetCustomerArray(Response, "customer");
							if (CustomerList != null && CustomerList.size() > 0)
								GlobalVar.getInstance().SetCustomer(CustomerList.get(0));
								
							// Phones go to LiveChannels and tablets go to HomePage in both
							// branches. Link and subscription state only changes the route for
							// other devices: they open PreHome when linked and subscribed, and
							// otherwise HomePage with IsFirstActivity set to "1".
							if (objDeviceInformation.IsLinked && objDeviceInformation.HasSubscription) {
								if(GlobalVar.getInstance().IsPhone()){
									Intent intent = new Intent();
									intent.setClass(Main.this, LiveChannels.class);
									// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
									// existing instance of the target in the task, and finish()
									// then removes this one.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}else if(GlobalVar.getInstance().IsTablet()){
									Intent intent = new Intent();
									intent.setClass(Main.this, HomePage.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}else{
									Intent intent = new Intent();
									intent.setClass(Main.this, PreHome.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
								
							} else {
								
								if(GlobalVar.getInstance().IsPhone())
								{
									Intent intent = new Intent();
									intent.setClass(Main.this, LiveChannels.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}else if(GlobalVar.getInstance().IsTablet()){
									Intent intent = new Intent();
									intent.setClass(Main.this, HomePage.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}else{
									Intent intent = new Intent();
									intent.setClass(Main.this, HomePage.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("IsFirstActivity", "1");
									startActivity(intent);
									finish();
								}
							}
						}
					}else{
						// Server points to another webservice URL: switch to it and ask again
						GlobalVar.getInstance().SetWebserviceURL(objDeviceInformation.RestWSURL);
						// The reply to this repeated request comes back through HandleResponse; if
						// the new server also names a different URL, the switch happens again.
						new Request().IsServiceAllowedNew();					
					}
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);  
					builder.setMessage(getString(R.string.NoConnection));
					
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							finish();					
						}
					});
					builder.show();
				}
			}

		} catch (Exception ex) {
			MyTV.LogException(ex);
		}
	}	
	
	private void Initialize() {
		try {
						
			// SystemProperties is reached by reflection. Its static get(key, default) returns
			// "UNDEFINED" when ro.serialno has no value, and invoke ignores the receiver c because
			// the method is static.
			Class<?> c = Class.forName("android.os.SystemProperties");
	        Method get = c.getMethod("get", String.class, String.class );
	        String serialnum = (String) ( get.invoke(c, "ro.serialno", "UNDEFINED" ) );
	        // The serial number is stored first and replaced below only when it came back as
	        // UNDEFINED.
	        GlobalVar.getInstance().SetDeviceId(serialnum);
	        
	        // The MAC address is read from the wlan0 interface and stored separately from the
	        // device ID.
	        String MACAddress = Utils.getMACAddress("wlan0");
	        GlobalVar.getInstance().SetMAC(MACAddress);
	        
	        // Fall back to the MAC address when no serial number is available
	        if(serialnum.equalsIgnoreCase("UNDEFINED")){
	        	serialnum=MACAddress;
	        	GlobalVar.getInstance().SetDeviceId(serialnum);
	        }
	        String Android_Id=Secure.getString(getContentResolver(),Secure.ANDROID_ID);
	        GlobalVar.getInstance().SetAndroidId(Android_Id);
	        
	        // playerInformation is replaced here in every case, unlike the MyTV constructor, which
	        // only fills it when it is null.
	        MyTV.playerInformation = new PlayerInformation();			
			// The request goes out only after the IDs are stored. An exception anywhere above,
			// such as a failed reflection lookup, skips it and is only logged, so no reply arrives
			// for HandleResponse.
			new Request().IsServiceAllowedNew();	
			
		} catch (Exception ex) {
			MyTV.LogException(ex);
		}
	}	
}
