/*
 * Device-level settings: service and token URLs, link and login state, switches for which sections
 * to show, support contacts and branding images.
 */
package myTV.Objects;

public class DeviceInformation extends BaseDTO
{
    public String TokenURL;
    public String RestWSURL;
    /**
     * The flags use Boolean wrappers, so an unset one is null rather than false. Unboxing a null
     * flag throws. ProjectID is an int and defaults to 0.
     */
    public Boolean IsLinked;
    public Boolean IsLoggedIn;
    public Boolean IsServiceAllowed;
    public Boolean HasHotDeals;
    public Boolean HasSubscription;
    public String LinkedDeviceURL;
    public String LinkingInstruction;
    public String SupportURL;
    public String PurchasingInstruction;
    public String BannerURL;
    public String LogoURL;
    public String HowToLinkURL;
    public String StartWatchURL;
    public Boolean ShowLive;
    public Boolean ShowVOD;
    public Boolean ShowTranslation;
    public Boolean ShowFavorites;
    public Boolean ShowPackages;
    public String EmptyChannelURL;
    public String EmptyMyVODURL;
    public String PhoneNumber;
    public String SupportEmail;
    public String WelcomeLogoURL;
    public int ProjectID;
    public String DisplayName;
    public String deviceToken;
    public String aboutus;
}
