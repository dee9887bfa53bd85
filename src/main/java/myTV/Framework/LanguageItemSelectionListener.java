/*
 * Maps a selected spinner position to a language, then compares that language's country code with
 * the one held by the GlobalVar singleton. Only when the codes differ does it ask the current
 * activity to change culture. Positions 0 to 4 each pick a fixed language, and any other position
 * falls back to English.
 */
package myTV.Framework;

import android.view.View;
import android.widget.AdapterView;

public class LanguageItemSelectionListener implements AdapterView.OnItemSelectedListener
{
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        String StrCountryCode = "";
        String StrLanguageCode = "";

        if (pos == 0)
        {
            StrCountryCode = Language.ENGLISH.GetCountryCode();
            StrLanguageCode = Language.ENGLISH.GetLanguageCode();
        }
        else if (pos == 1)
        {
            StrCountryCode = Language.PORTUGUESE.GetCountryCode();
            StrLanguageCode = Language.PORTUGUESE.GetLanguageCode();
        }
        else if (pos == 2)
        {
            StrCountryCode = Language.ARABIC.GetCountryCode();
            StrLanguageCode = Language.ARABIC.GetLanguageCode();
        }
        else if (pos == 3)
        {
            StrCountryCode = Language.FRENCH.GetCountryCode();
            StrLanguageCode = Language.FRENCH.GetLanguageCode();
        }
        else if (pos == 4)
        {
            StrCountryCode = Language.SPANISH.GetCountryCode();
            StrLanguageCode = Language.SPANISH.GetLanguageCode();
        }
        else
        {
            // Any position outside 0 to 4, including a negative one, gets English, the same as
            // position 0.
            StrCountryCode = Language.ENGLISH.GetCountryCode();
            StrLanguageCode = Language.ENGLISH.GetLanguageCode();
        }

        String StrCurrentCountryCode = GlobalVar.getInstance().GetCountryCode();
        // This comparison handles null: a null current code counts as different unless the new
        // code is also null. Only country codes are compared, so choosing a language whose country
        // code equals the current one does not call ChangeCulture.
        if (StrCurrentCountryCode == null ? StrCountryCode != null : !StrCurrentCountryCode.equals(StrCountryCode))
            GlobalVar.getInstance().GetCurrentActivity().ChangeCulture(StrLanguageCode, StrCountryCode);

    }

    /**
     * Clearing the selection leaves the culture as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

}
