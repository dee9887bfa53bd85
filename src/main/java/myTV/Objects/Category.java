/*
 * A named category with its channel list, which starts empty rather than null.
 */
package myTV.Objects;

import java.util.ArrayList;

public class Category extends BaseDTO {
    public String Id;
    public String Name;
    public ArrayList<Channel> Channels = new ArrayList<Channel>();
}
