/*
 * Customer profile with contact details, profession, billing reference and PIN. Id, language and
 * BillingId are integers; the rest are strings.
 */
package myTV.Objects;

public class Customer extends BaseDTO
{

    public int Id;

    public String FirstName;

    public String LastName;

    public String Address;

    public String Email;

    public String Mobile;

    public String Telephone;

    public String Profession;

    public int language;

    public int BillingId;

    public String PinCode;
}
