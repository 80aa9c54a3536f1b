/*
 * Writes debug text to the Android log under the tag ATemplate.
 */
package mp.andro.ATemplate;

import android.util.Log;

public class Debug
{
	public static void out(String s)
	{
		Log.d("ATemplate", s);
	}
}
