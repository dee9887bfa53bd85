/*
 * Lists the possible login outcomes, each with a numeric Id and a readable description. toString
 * returns the description and GetValue returns the Id.
 */
package myTV.Framework;

public enum LoginStatus
{
    /**
     * Ids run 0 to 9 in declaration order. GetValue returns the explicit Id, not ordinal(), so
     * reordering the constants keeps each value.
     */
    failure(0, "Failed to Login"),
    InvalidCredentials(1, "Invalid Credentials"),
    NoPrimaryDevice(2, "No Primary Device found"),
    LoggedIn(3, "Device already logged in"),
    OtherDeviceLoggedIn(4, "Other device is already logged in"),
    success(5, "Login Successful"),
    MultiplePrimaryDevices(6, "Multiple primary devices"),
    CantLoginFromApplication(7, "Can't login from the application"),
    AllowedAuthorizedDevicesExceeded(8, "Maximum number of authorized devices exceeded"),
    DeviceLinkedToOtherAccount(9, "Device already linked to another account");


    private String Description;
    private int Id;

    private LoginStatus(int Id, String Description)
    {
        this.Id = Id;
        this.Description = Description;
    }

    /**
     * Printing or concatenating a status shows the message text, not the constant name.
     */
    @Override
    public String toString()
    {
        return Description;
    }


    public int GetValue()
    {
        return Id;
    }


}
