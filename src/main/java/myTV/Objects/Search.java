/*
 * One search hit with title, price, thumbnail, duration and type. expiresin and programId are
 * integers.
 */
package myTV.Objects;

public class Search extends BaseDTO {
	public String id;
    public String title;
    public String price;
    public String thumbnail;
    public String duration;
    public String Type;
    public int expiresin;
    public int programId;
}
