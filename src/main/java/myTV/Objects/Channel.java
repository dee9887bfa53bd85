/*
 * Holds a channel's identifiers, stream URL, logos, descriptions, text flags and feed-style
 * fields, all as public strings. The name and priority comparators sort on Name and Priority.
 */
package myTV.Objects;

public class Channel extends BaseDTO {
    public String Id;
    public String TypeId;
    public String Name;
    public String SmallLogoPath;
    public String SmallDescription;
    public String BigLogoPath;
    public String BigDescription;
    public String URL;
	/**
	 * IsFavorite, Priority and ChannelPurchased are strings, so callers compare text rather than
	 * booleans or numbers.
	 */
	public String IsFavorite;
	public String Priority;
	public String ChannelPurchased;


	public String IsValidDate;
	public String title;
	public String linkback;
	public String description;
	public String type;
	public String pubDate;
	public String StartDate;
	public String EndDate;
	public String ReleaseDate;
	public String keywords;
	public String thumbnail;
	public String language;
}
