/*
 * Orders channels by Name, ignoring case: a flag of 0 sorts ascending and any other value sorts
 * descending.
 */
package myTV.Framework;

import java.util.Comparator;

import myTV.Objects.Channel;

public class NameComparator  implements Comparator<Channel> {

	int intAlphabeticalOrder = 0;
	public NameComparator (int intAlphabeticalOrder)
	{
		this.intAlphabeticalOrder = intAlphabeticalOrder;
	}
	public int compare(Channel ChannelA, Channel channelB) 
	{
		// Multiplying by -1 flips the sign: "abc" against "ABD" is negative ascending and positive
		// descending. A null Name throws.
		return this.intAlphabeticalOrder == 0 ? ChannelA.Name.compareToIgnoreCase(channelB.Name) : ChannelA.Name.compareToIgnoreCase(channelB.Name) * -1;
	}
	

}
