/*
 * Lists the supported UI languages, each with a language code, a country code and the number
 * matched against a customer's language setting; toString joins the codes, e.g. PORTUGUESE gives
 * "pt_BR".
 */
package myTV.Framework;

public enum Language
{
    ARABIC("ar","LB",1),
    ENGLISH("en","US",2),
    FRENCH("fr","FR",3),
    PORTUGUESE("pt","BR",4),
    SPANISH("es","ES",5);
    
    private String strLanguageCode;
    private String strCountryCode;
    
    private int intValue;
    
    Language(String LanguageCode,String CountryCode, int value)
    {
    	strLanguageCode = LanguageCode;
    	strCountryCode = CountryCode;
    	intValue = value;
    }
    @Override
    public String toString() {
        return strLanguageCode + "_" + strCountryCode;
    }
    
    public String GetLanguageCode()
    {
    	return strLanguageCode;
    }
    
    public String GetCountryCode()
    {
    	return strCountryCode;
    }
    
    public int GetValue()
    {
    	return intValue;
    }
}
