/*
 * Orders channels by name ignoring case: descending when intFavorites is 0 and ascending for any
 * other value, so under 0 "b" precedes "a".
 */
package myTV.Framework;

import java.util.Comparator;

import myTV.Objects.Channel;

public class FavoriteComparator implements Comparator<Channel> {
	int intFavorites;
 	public FavoriteComparator(int intFavorites){
		this.intFavorites = intFavorites;
	}
	@Override
	public int compare(Channel ChannelA, Channel channelB) {
		return intFavorites == 0 ? ChannelA.Name.compareToIgnoreCase(channelB.Name)*-1 : ChannelA.Name.compareToIgnoreCase(channelB.Name);
    }
	
	
}
