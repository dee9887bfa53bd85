/*
 * Names the kinds of content a poster can stand for, from VOD and live TV to search.
 */
package myTV.Objects;

public enum PosterType
{
	vod,
	video,
	liveTV,
	WatchChannel,
	category,
	genre,
	programtype,
	program,
	channel,
	episode,
	country,
	search
}
