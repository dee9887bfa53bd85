/*
 * Shows the member's packages in a data grid and handles the replies for linking and switching
 * devices. onCreate adds a header with a Home button, places an empty FragmentData in the
 * fragmentPackages container, and then starts the asynchronous GetMemberPackage call. When that
 * call reports back, HandleResponse copies entries from the shared MyTV.array_memberPackage list
 * into Package objects, binds them to the grid and makes the layout visible. LinkAuthorizedDevice
 * and SwitchDevices replies are read as login results. Each ends either in a dialog or in a return
 * to Main, whose onCreate runs the startup check again.
 */
package myTV.Presentation;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.LoginStatus;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Login;

import peldeNor.Android.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class MemberPackage extends BaseActivity{
	Context _Context;
	LinearLayout fragmentPackagesLayout;
	FragmentData fragmentPackages;
	FragmentHeader fragmentHeader;
	
	/**
	 * On devices other than phones the grid has 4 rows of 9 columns.
	 */
	int Package_NumberOfRows = 4;
	int Package_NumberOfColumns = 9;
	
	/**
	 * On phones the grid has a single column with a row limit of 999, so packages stack as one
	 * list.
	 */
	int Package_NumberOfRowsForPhone = 999;
	int Package_NumberOfColumnsForPhone = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.memberpackage);
			_Context=this;
			
			fragmentHeader=new FragmentHeader();
			AddHeader(fragmentHeader, FragmentHeader.ButtonType.Home);
			
			fragmentPackagesLayout = (LinearLayout) findViewById(R.id.fragmentPackages);	
			// The fragment is created before CallAsync, so fragmentPackages is already set when
			// the GetMemberPackage reply is handled.
			AddPackageFragment();
			
			new Common().CallAsync("GetMemberPackage");
			MyTV.LogInformation("PackageListing...onCreate");
			
		}catch (Exception e){ 
			MyTV.LogException(e);
		}
	}
	
	@Override public void HandleResponse(String Action,String Response)
	{
		try
		{
			MyTV.LogInformation("MemberPackage...HandleResponse..."+Action);
			// This branch ignores Response and reads MyTV.array_memberPackage, so that list must
			// already hold the result; a null list throws, and the catch at the end logs the
			// exception.
			if (Action.equals("GetMemberPackage")) {										
					ArrayList<myTV.Objects.Package> Package_array = new ArrayList<myTV.Objects.Package>();
					for (int i = 0; i < MyTV.array_memberPackage.size(); i++) {
						myTV.Objects.Package objPackage = new myTV.Objects.Package();
						objPackage.thumbnail = MyTV.array_memberPackage.get(i).Thumbnail;
						// The title joins the package title and device name: Title "Gold" with
						// DeviceName "Lounge" gives "Gold - Lounge".
						objPackage.title = MyTV.array_memberPackage.get(i).Title+" - "+MyTV.array_memberPackage.get(i).DeviceName;
						objPackage.description = MyTV.array_memberPackage.get(i).Description;
						// The Package id holds the member package's DeviceId, and Price is set to
						// an empty string.
						objPackage.id = MyTV.array_memberPackage.get(i).DeviceId;					
						objPackage.Price="";
						Package_array.add(objPackage);
					}

					// Data is set and bound before the layout is made visible.
					fragmentPackages.setPackageDataSource(Package_array);
					fragmentPackages.Bind();
					fragmentPackagesLayout.setVisibility(View.VISIBLE);
				}else if(Action.equals("LinkAuthorizedDevice")){
					// A null or empty reply is ignored without any message.
					if (Response != null && !Response.equals(""))
					{
						Login objLogin = new RequestParser().GetLoginInformation(Response,"result");
						// StatusId is compared with the numeric value of each LoginStatus
						// constant; a status matching none of the four leaves the screen
						// unchanged.
						if (objLogin.StatusId == LoginStatus.failure.GetValue()) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							String Dialogmessage = objLogin.Status;
							
							builder.setMessage(Dialogmessage);
							
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									Intent mainintent = new Intent(MemberPackage.this,Main.class);
									mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(mainintent);
									finish();
								}
							});
							builder.show();
						} else if (objLogin.StatusId == LoginStatus.OtherDeviceLoggedIn.GetValue()) {
								// DeviceId and DeviceTypeId are copied into final locals so the OK
								// listener can capture them for the SwitchDevices request.
								final String DeviceId = objLogin.DeviceId;
								final int DeviceTypeId = objLogin.DeviceTypeId;
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								String Dialogmessage = objLogin.Status;
								builder.setMessage(Dialogmessage + "\n Login and terminate the other session?");
								builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										Request objRequest = new Request();
										objRequest.SwitchDevices(DeviceId, DeviceTypeId);
									}
								});
								// Cancel leaves the other session running and returns to Main.
								builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										Intent mainintent = new Intent(MemberPackage.this,Main.class);
										mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(mainintent);
										finish();
									}
								});
								builder.show();
							} else if (objLogin.StatusId == LoginStatus.success.GetValue()) {
									Intent mainintent = new Intent(MemberPackage.this,Main.class);
									mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(mainintent);
									finish();
								
							} else if (objLogin.StatusId == LoginStatus.AllowedAuthorizedDevicesExceeded.GetValue()) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								String Dialogmessage = objLogin.Status;
								builder.setMessage(Dialogmessage);
								
								builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										Intent mainintent = new Intent(MemberPackage.this,Main.class);
										mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(mainintent);
										finish();
									}
								});
								builder.show();
							}
						}
					}else if(Action.equals("SwitchDevices")){												
						if(Response!=null&&!Response.equals("")){							
							// The local String named LoginStatus hides the LoginStatus type for
							// the rest of this block.
							String LoginStatus=new Common().GetValueFromXML(Response,"LoginStatus","failure");
							String LogoutStatus=new Common().GetValueFromXML(Response,"LogoutStatus","failure");
							
							// The logout result is checked first. Logout success with login
							// success returns to Main, and logout success with login failure shows
							// SwitchdeviceCase1. Logout failure shows SwitchdeviceCase2 whatever
							// the login result. Both dialogs finish this activity on OK.
							if(LogoutStatus.equals("success")){
								if(LoginStatus.equals("success")){
									Intent mainintent = new Intent(MemberPackage.this,Main.class);
									mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(mainintent);
									finish();	
								}else{																									
									AlertDialog.Builder builder = new AlertDialog.Builder(this);									
									String Dialogmessage=getString(R.string.SwitchdeviceCase1);
									
									builder.setMessage(Dialogmessage);
									
									builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											MemberPackage.this.finish();					
										}
									});
									builder.show();		
								}												
							}else{
								AlertDialog.Builder builder = new AlertDialog.Builder(this);									
								String Dialogmessage=getString(R.string.SwitchdeviceCase2);
								
								builder.setMessage(Dialogmessage);
								
								builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										MemberPackage.this.finish();					
									}
								});
								builder.show();
							}
						}
					}
			}catch(Exception e){
						MyTV.LogException(e);
					}
		}
	
	/**
	 * Builds the grid fragment and swaps it into the fragmentPackages container. IsPhone picks the
	 * phone or non-phone row and column counts, and ShowMessage is on only for devices other than
	 * phones. commit schedules the transaction rather than running it at once.
	 */
	private void AddPackageFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		fragmentPackages = new FragmentData();
		fragmentPackages.SetHeader((getString(R.string.myPackages)));
		fragmentPackages.NumberOfColumns = GlobalVar.getInstance().IsPhone()?Package_NumberOfColumnsForPhone:Package_NumberOfColumns;
		fragmentPackages.NumberOfRows = GlobalVar.getInstance().IsPhone()?Package_NumberOfRowsForPhone:Package_NumberOfRows;
		fragmentPackages.IsMultiline = true;
		fragmentPackages.IsMainLevel = true;
		fragmentPackages.ShowMessage = !GlobalVar.getInstance().IsPhone();
		
		fragmentTransaction.replace(R.id.fragmentPackages, fragmentPackages);
		fragmentTransaction.commit();
	}


}
