/*
 * Builds the footer with a language spinner and an info button. onCreateView finds both views and
 * wires the info button to open a FragmentInfo dialog. It hides the spinner when the device turns
 * translation off, preselects the spinner from the current locale's language, and then attaches
 * LanguageItemSelectionListener. Any exception during setup is logged and the inflated view is
 * still returned.
 */
package myTV.Fragments;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import myTV.Framework.GlobalVar;
import myTV.Framework.LanguageItemSelectionListener;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

public class FragmentFooter extends Fragment
{
	Spinner spnLanguage;
	
	Button btnInfo;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragmentfooter, container, false);
        try
        {
        	spnLanguage = (Spinner)view.findViewById(R.id.spnLanguage);
        	
        	btnInfo = (Button)view.findViewById(R.id.btnInfo);
        	// btnInfo is used without a null check, so a layout without it throws and the catch
        	// below logs it, skipping the rest of the setup.
        	btnInfo.setOnClickListener(onClickListener);
        	
        	// ShowTranslation is compared with null, so only an explicit false hides the spinner;
        	// a null or true value keeps it visible.
        	if(GlobalVar.getInstance().deviceInfo != null && GlobalVar.getInstance().deviceInfo.ShowTranslation != null && GlobalVar.getInstance().deviceInfo.ShowTranslation == false )
        	{
        		if( spnLanguage != null )
        		{
        			spnLanguage.setVisibility(View.GONE);
				}
			}
        	
        	// The selection and listener are still applied when the spinner is hidden.
        	setLanguageSelection();
            addListenerOnSpinnerItemSelection();
		} 
        catch (Exception ex)
        {
        	MyTV.LogException(ex);
		}
        
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				switch(v.getId())
				{
					case R.id.btnInfo:
						// The dialog opens through the current activity's support fragment manager
						// from GlobalVar, under the tag "Fragment_Info".
						FragmentManager fm = GlobalVar.getInstance().GetCurrentActivity().getSupportFragmentManager();
				        FragmentInfo dialog = new FragmentInfo();
				        dialog.show(fm, "Fragment_Info");
						break;
							
				}
			}
			catch (Exception ex)
			{
				MyTV.LogException(ex);
			}
		}
	};
	
    public void addListenerOnSpinnerItemSelection()
    {
        spnLanguage.setOnItemSelectedListener(new LanguageItemSelectionListener());
    }
	
	private void setLanguageSelection()
	{
	    Resources res = GlobalVar.getInstance().GetCurrentActivity().getResources();
	    Configuration conf = res.getConfiguration();
	    // Example: a French locale gives "fr" and selects position 3; an unlisted language such as
	    // "de" falls through to position 0.
	    String LanguageCode = conf.locale.getLanguage();

	    // Each language selects its position in LanguageItemSelectionListener's order, which the
	    // spinner entries follow.
	    if( LanguageCode.toLowerCase().equals("pt") )
		{
			spnLanguage.setSelection(1);
		}
	    else if( LanguageCode.toLowerCase().equals("ar") )
		{
			spnLanguage.setSelection(2);
		}
	    else if( LanguageCode.toLowerCase().equals("fr") )
		{
			spnLanguage.setSelection(3);
		}
	    else if( LanguageCode.toLowerCase().equals("es") )
		{
			spnLanguage.setSelection(4);
		}
	    else
		{
	    	spnLanguage.setSelection(0);
		}
	}

	
}
