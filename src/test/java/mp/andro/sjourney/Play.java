/*
 * Reads whitespace-separated steps from the play system property, each written as name:arguments,
 * runs them on one Host and prints the shown page after each one. When the hud shows a game, the
 * report also gives the ball position and the won, lost and paused flags. A missing or empty
 * property prints only the start line, and an unknown step or key name throws
 * IllegalArgumentException, which fails the run.
 */
package mp.andro.sjourney;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mp.andro.gui.Host;
import mp.andro.sjourney.gui.GuiHud;

/**
 * The start command: runs the game through the steps in -Dplay (see README) and prints what it
 * shows after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play
{
	@Test
	public void play() throws Exception
	{
		Host host = new Host();
		report(host, "start");
		// trim keeps leading spaces from giving an empty first step, and the empty property still
		// splits to one empty string, skipped below.
		for (String step : System.getProperty("play", "").trim().split("\\s+"))
		{
			if (step.isEmpty()) continue;
			// "tap:320,321" gives a = tap, 320,321 and xy = 320, 321; "key:left:0.5" gives the key
			// in a[1] and the seconds in a[2]; "tilt:0,5:1" gives xy = 0, 5 and the seconds in
			// a[2].
			String[] a = step.split(":");
			String[] xy = a.length > 1 ? a[1].split(",") : new String[0];
			switch (a[0])
			{
			case "wait": host.run(Float.parseFloat(a[1])); break;
			case "tap": host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break;
			case "key": host.key(keyCode(a[1]), Float.parseFloat(a[2])); break;
			case "tilt": host.tilt(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), Float.parseFloat(a[2])); break;
			case "shot": host.shot(a[1]); break;
			default: throw new IllegalArgumentException("unknown step " + step);
			}
			report(host, step);
		}
	}

	static int keyCode(String name)
	{
		switch (name)
		{
		case "up": return KeyEvent.KEYCODE_DPAD_UP;
		case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
		case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
		case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "center": return KeyEvent.KEYCODE_DPAD_CENTER;
		case "menu": return KeyEvent.KEYCODE_MENU;
		default: throw new IllegalArgumentException("unknown key " + name);
		}
	}

	static void report(Host host, String step)
	{
		String s = step + ": page " + host.page();
		// getThis is null until a hud has been built.
		Tangle game = GuiHud.getThis() != null ? GuiHud.getThis().m_game : null;
		if (host.page().equals("hud") && game != null)
			s += String.format(" ball %.0f,%.0f%s%s%s", game.ball_pos.x, game.ball_pos.y,
					game.win ? " won" : "", game.lose ? " lost" : "", GuiHud.getThis().pause ? " paused" : "");
		// Positions are rounded to whole units by %.0f.
		System.out.println(s);
	}
}
