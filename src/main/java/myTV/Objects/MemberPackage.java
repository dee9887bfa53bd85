/*
 * A package a member owns, with purchase and expiration dates, price, and the device it is tied to
 * by id, name and type.
 */
package myTV.Objects;

public class MemberPackage extends BaseDTO 
{
    public int Id;
    public int PackageId;
    public String Title;
    public String Description;
    public String PurchaseDate;
    public String ExpirationDate;
    public String Thumbnail;
    public String DeviceId;
    public String DeviceName;
    public String DeviceType;
    public String Type;
    public String Price;
}
