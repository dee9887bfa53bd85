/*
 * Full-screen translucent dialog, opened by the header's Info button, that lists device and
 * account details from GlobalVar. The device id is always shown. A linked device also shows the
 * subscription state and the customer's name, email and telephone; otherwise these fields read
 * "No" or "-".
 */
package myTV.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import myTV.Framework.GlobalVar;

import peldeNor.Android.R;

public class FragmentInfo extends DialogFragment {
	
	public FragmentInfo() {
		super();
     }

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built; the theme is
        // translucent, full screen and has no title bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);  
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentinfo, container);
       
        BindData(view);
 
        return view;
    }

	private void BindData(View v)
	{
	  TextView txtSN = (TextView)v.findViewById(R.id.txtSN);
	  TextView txtLinked = (TextView)v.findViewById(R.id.txtLinked);
	  TextView txtHasSubscription = (TextView)v.findViewById(R.id.txtHasSubscription);
	  TextView txtFullName = (TextView)v.findViewById(R.id.txtFullName);
	  TextView txtEmail = (TextView)v.findViewById(R.id.txtEmail);
	  TextView txtTelephone = (TextView)v.findViewById(R.id.txtTelephone);
	  
	  txtSN.setText(GlobalVar.getInstance().GetDeviceId());
	  
	  // When IsLinked is true, deviceInfo and GetCustomer are dereferenced without checks, so both
	  // must be set. Subscription reads Yes if either HasSubscription or HasVODPackages holds.
	  if(GlobalVar.getInstance().IsLinked() )
	  {
		  txtLinked.setText(getString(R.string.Yes));
		  
		  if(GlobalVar.getInstance().deviceInfo.HasSubscription ||GlobalVar.getInstance().HasVODPackages())
		  {
			  txtHasSubscription.setText(getString(R.string.Yes));
		  }
		  else
		  {
			  txtHasSubscription.setText(getString(R.string.No));
		  }
		  
		  txtFullName.setText(GlobalVar.getInstance().GetCustomer().FirstName + " " + GlobalVar.getInstance().GetCustomer().LastName);
		  txtEmail.setText(GlobalVar.getInstance().GetCustomer().Email);
		  txtTelephone.setText(GlobalVar.getInstance().GetCustomer().Telephone);	  
	  }
	  else
	  {
		  txtLinked.setText(getString(R.string.No));
		  txtHasSubscription.setText(getString(R.string.No));
		  txtFullName.setText("-");
		  txtEmail.setText("-");
		  txtTelephone.setText("-"); 
	  }
	}
	
}
