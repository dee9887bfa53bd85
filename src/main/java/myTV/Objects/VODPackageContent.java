/*
 * Contents of a VOD package, split into program, episode and channel lists.
 */
package myTV.Objects;

import java.util.ArrayList;

public class VODPackageContent extends BaseDTO
{
    public ArrayList<Program> Programs;
    public ArrayList<Episode> Episodes;
    public ArrayList<Channel> Channels;
}
