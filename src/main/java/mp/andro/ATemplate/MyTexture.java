package mp.andro.ATemplate;

import android.graphics.Bitmap;

/**
 * A loaded image. A fixed texture is placed and sized in screen pixels, any other in game units.
 */
public class MyTexture
{
	public int id;
	public int idres;
	public int width;
	public int height;
	public int scaled;
	public Bitmap bmp;
	public boolean fixed = false;
}
