package mp.andro.ATemplate;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

public class MyString
{
	/**
	 * Splits text at each delimiter into at most max parts; the last part keeps the rest.
	 */
	public static Vector<String> SplitString(String text, String delimiter, int max)
	{
		return new Vector<String>(Arrays.asList(text.split(Pattern.quote(delimiter), max)));
	}
}
