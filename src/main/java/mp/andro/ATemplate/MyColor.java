package mp.andro.ATemplate;

public class MyColor
{
	/**
	 * Replaces the alpha byte of an ARGB colour.
	 */
	public static int iSetAlpha(int color, int alpha)
	{
		return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
	}
}
