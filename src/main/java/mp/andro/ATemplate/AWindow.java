package mp.andro.ATemplate;

import android.app.Activity;

/**
 * Stand-in for the OpenGL render device: no GL renderer is built here, so it draws through the
 * canvas device it extends. SetMainView never asks Core.Init for OpenGL.
 */
public class AWindow extends RenderCanvas
{
	public AWindow(Activity act)
	{
		super(act);
	}
}
