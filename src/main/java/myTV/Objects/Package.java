/*
 * Feed-style package record with title, description, thumbnail, price, release date and language,
 * all strings.
 */
package myTV.Objects;

public class Package extends BaseDTO {
	public String id;
	public String title;
	public String linkback;
	public String description;
	public String type;
	public String pubDate;
	public String keywords;
	public String thumbnail;
	public String Price;
	public String ReleaseDate;
	public String language;
}
