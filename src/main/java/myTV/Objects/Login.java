/*
 * Login response with a status text and numeric status, the device's id and type, and the member's
 * packages.
 */
package myTV.Objects;

import java.util.ArrayList;

public class Login extends BaseDTO 
{

    public String Status;
    public ArrayList<MemberPackage> MemberPackages;
    public String DeviceId;
    public int DeviceTypeId;
    public int StatusId;
}
