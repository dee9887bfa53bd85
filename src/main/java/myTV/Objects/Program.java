/*
 * A program record with feed-style fields, rating, pricing, package purchase state, episode count,
 * season, credits, award, expiry and trailer file name.
 */
package myTV.Objects;

public class Program extends BaseDTO {
	public String id;
	public String title;
	public String linkback;
	public String description;
	public String type;
	public String category;
	public String pubDate;
	public String keywords;
	public String thumbnail;
	public String duration;
	public String Rating;
	public String EpisodeCount;
	public String TrailerFileName;
	public String Price;
	public String PackagePurchased;
	public String ProgramPrice;
	public String ProgramExpiresIn;
	public String ReleaseDate;
	/**
	 * This Program field is a plain string inside class Program, not a nested object.
	 */
	public String Program;
	public String Season;
	public String Director;
	public String Presenter;
	public String Guests;
	public String Award;
	public String ExpiresIn;
	public String language;
}
