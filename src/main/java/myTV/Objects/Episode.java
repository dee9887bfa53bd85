/*
 * One episode: feed-style fields, rating, price and purchase state, the parent program's id and
 * title, credits, expiry and a trailer file name.
 */
package myTV.Objects;

public class Episode extends BaseDTO {
	public String id;
	public String title;
	public String linkback;
	public String description;
	public String duration;
	public String category;
	public String type;
	public String pubDate;
	public String keywords;
	public String thumbnail;
	public String Rating;
	public String Price;
	/**
	 * Purchase state, prices and expiry are kept as plain strings, and nothing here parses them.
	 */
	public String ProgramPurchased;
	public String ProgramPrice;
	public String ProgramExpiresIn;
	public String ProgramId;
	public String ProgramTitle;
	public String Director;
	public String Presenter;
	public String Guests;
	public String ReleaseDate;
	public String ExpiresIn;
	public String language;
	public String TrailerFileName;
	public String CanBuyEpisode;
}
