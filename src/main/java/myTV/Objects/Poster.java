/*
 * Describes a poster tile: content and stream format, SD and HD image URLs, display styles, price,
 * side labels and two short description lines.
 */
package myTV.Objects;

import java.util.ArrayList;

public class Poster extends BaseDTO {
    public String focus;
    public String type;
    public String contenttype;
    public String description;
    public String streamformat;
    public String sdposterurl;
    public String hdposterurl;
    public String liststyle;
    public String descriptionstyle;
    public String posterstyle;
    public String postertype;
    public String playlist;
    public String price;
    public String bcleft;
    public String bcright;
    public String shortdescriptionline1;
    public String shortdescriptionline2;
    /**
     * Each poster can hold child posters, so posters form a tree; this list may be null when there
     * are no children.
     */
    public ArrayList<Poster> PosterCollection;
    public String banners;
}
