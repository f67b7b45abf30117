/*
 * Maps a size to small (up to 50), medium (51 to 80) or large; for example, 64 gives the CSS class
 * teaserImage-size-medium.
 */
package ch.peldenia.paragraph.teaser;

public enum TeaserImageSize
{
	small,
	medium,
	large;
	
	private static String PREFIX = "teaserImage-size-";
	
	public static TeaserImageSize fromSize(int size)
	{
		if(size <= 50)
			return TeaserImageSize.small;
		else if(size <= 80)
			return TeaserImageSize.medium;
		else
			return TeaserImageSize.large;
	}
	
	public String getCssClass()
	{
		return PREFIX + name();
	}
}
