/*
 * A VOD package with price, a StartDate to EndDate window, language and rating. VODPackageTypeId
 * is its only integer field.
 */
package myTV.Objects;

public class VODPackage extends BaseDTO {
	public String id;
	public String title;
	public String pubDate;
	public String linkback;
	public String description;
	public String keywords;
	public String category;
	public String type;
	public String thumbnail;
	public String Price;
	public String ReleaseDate;
	public String StartDate;
	public String EndDate;
	public int VODPackageTypeId;
	public String language;
	public String Rating;
}
