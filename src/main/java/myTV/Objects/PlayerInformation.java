/*
 * Tells the player what to play: program and episode URL lists, the content type, the source
 * screen, a requested channel id and a path.
 */
package myTV.Objects;

import java.util.ArrayList;

public class PlayerInformation
{
    /**
     * This nested PlayerSource is a separate type from myTV.Objects.PlayerSource, even though both
     * have the same constants.
     */
    public enum PlayerSource {LiveTV, LightTV, Favorites}
    public enum ContentType {Live, Program, Episode, Trailer}

    public ArrayList<String> ProgramURLs;
    public ArrayList<String> EpisodesURLs;
    public ContentType  contentType;


    public PlayerSource playerSource;

    public int RequestedChannelId;
    public boolean isFromfavorites;
    public String Path;
}
