/*
 * Result of a purchase check for a program, a VOD and a VOD package, with an expiry date.
 */
package myTV.Objects;

public class IsPurchasedResult extends BaseDTO {
	public String status;
	public String IsProgramPurchased;
	public String IsVODPurchased;
	public String IsVODPackagePurchased;
	public String ExpiryDate;
}
