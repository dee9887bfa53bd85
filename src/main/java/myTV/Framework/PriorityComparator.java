/*
 * Orders channels by their Priority string, ignoring case: ascending when the flag is 0,
 * descending otherwise.
 */
package myTV.Framework;

import java.util.Comparator;

import myTV.Objects.Channel;

public class PriorityComparator implements Comparator<Channel> {
	
	int intDefaultorder = 0;
	public PriorityComparator (int intDefaultorder)
	{
		this.intDefaultorder = intDefaultorder;
	}

	public int compare(Channel ChannelA, Channel channelB) 
	{
		// Priority is compared as text, so "10" sorts before "9". Multiplying by -1 reverses the
		// order.
		return this.intDefaultorder == 0 ? ChannelA.Priority.compareToIgnoreCase(channelB.Priority) : ChannelA.Priority.compareToIgnoreCase(channelB.Priority) * -1;
	}
}
