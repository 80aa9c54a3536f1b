package mp.andro.ATemplate;

import android.graphics.Canvas;

/**
 * The game that AWindow_nogl runs: it hands each step on to Core's gui, sounds and input.
 */
public class AGame
{
	public void LoadContent()
	{
		Core.gui.LoadContent();
	}

	public void Initialize()
	{
		Core.gui.Inititalize();
	}

	public void Update()
	{
		Core.gui.Update();
		Core.sounds.Update();
		Core.musics.Update();
	}

	public void Draw(Canvas canvas)
	{
		IRenderDevice.spriteBatch.SetCanvas(canvas);
		Core.gui.Draw();
		Core.input.Draw();
		Core.renderDevice.DrawBlack();
	}

	public void UnloadContent()
	{
		Core.gui.clear();
	}
}
