/*
 * Drives the menus through Host by touching screen pixels: splash to main menu, the main menu
 * buttons, option toggles saved to untangleme.save, page messages, exit through a SecurityManager
 * that catches System.exit, and a progress bar drawn onto a bitmap. defaults resets Core's detail,
 * vibration and sound flags before each test, so captions and saved values start known. button
 * reads the shown page's objects by position, so its indices follow the order in which a page adds
 * them.
 */
package mp.andro.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.WindowManager;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.AWindow_nogl;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.IRenderDevice;
import mp.andro.ATemplate.RenderCanvas;
import mp.andro.sjourney.MainGame;
import mp.andro.sjourney.Tangle;
import mp.andro.sjourney.gui.GuiHud;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest
{
	// Button centres in screen pixels, from the bottom: the first, second, third and fourth.
	static final float X = 320, B1 = 440, B2 = 380, B3 = 321, B4 = 261;

	Host host;

	@Before
	public void defaults()
	{
		// Detail 2 is shown as "Detail high".
		Core.detail = 2;
		Core.vibrate = false;
		Core.soundon = false;
	}

	GuiButton button(int index)
	{
		// Fails with ClassCastException if the object at that index is not a button.
		return (GuiButton) GuiRoot.m_actual.m_objs.get(index);
	}

	@Test
	public void startShowsSplashThenMainMenu()
	{
		host = new Host();
		int flags = host.activity.getWindow().getAttributes().flags;
		// The window has to be full screen.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The main view is AWindow_nogl and the render device is the canvas one.
		assertTrue(host.activity.findViewById(R.id.ATemplate) instanceof AWindow_nogl);
		assertTrue(Core.renderDevice instanceof RenderCanvas);
		assertTrue(Core.gui != null && Core.user != null && Core.sounds != null && Core.musics != null && Core.input != null);
		assertEquals("splash", host.page());
		// The splash page is still up at 4.1 s and gone by 5.6 s.
		host.run(4);
		assertEquals("splash", host.page());
		host.run(1.5f);
		assertEquals("main_menu", host.page());
		assertEquals("Play", button(3).m_text);
		assertEquals("Options", button(2).m_text);
		assertEquals("Exit", button(1).m_text);
	}

	@Test
	public void mainMenuButtonsPressVibrateAndSave() throws Exception
	{
		host = new Host();
		host.run(6);
		// Reaching the menu has already saved the profile with detail 2.
		assertTrue(host.file("untangleme.save").contains("detail 2"));
		host.touch(android.view.MotionEvent.ACTION_DOWN, X, B3);
		host.run(0.1f);
		// A touch down only marks the button as pressed; the page changes on the touch up.
		assertTrue(button(3).m_state);
		assertFalse(button(2).m_state);
		host.touch(android.view.MotionEvent.ACTION_UP, X, B3);
		host.run(0.1f);
		assertEquals("hud", host.page());

		host.message("setpage main_menu");
		// Vibration is turned on before the tap so the 100 ms pulse is recorded.
		Core.vibrate = true;
		host.tap(X, B2);
		assertEquals("option", host.page());
		Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void exitFinishesActivityAndEndsProcess()
	{
		host = new Host();
		host.run(6);
		int[] status = {-1};
		// checkPermission allows everything, while checkExit records the exit code and throws, so
		// System.exit cannot end the test JVM.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm) {}

			@Override
			public void checkExit(int code)
			{
				status[0] = code;
				throw new SecurityException("exit refused in the test");
			}
		});
		try
		{
			host.tap(X, B1);
		}
		finally
		{
			// Restored in finally, even when the tap fails, so later tests can exit normally.
			System.setSecurityManager(null);
		}
		// Exit was called with status 0 and the activity is finishing.
		assertEquals(0, status[0]);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void optionsToggleCaptionsAndSaveEachChange() throws Exception
	{
		host = new Host();
		host.run(6);
		host.tap(X, B2);
		assertEquals("option", host.page());
		// Captions show the current state, which comes from the defaults: vibration off, sound
		// off, detail 2.
		assertEquals("Vibration off", button(2).m_text);
		assertEquals("Sound off", button(3).m_text);
		assertEquals("Detail high", button(4).m_text);

		host.tap(X, B2);
		assertEquals("Vibration on", button(2).m_text);
		// Each toggle writes the profile at once.
		assertTrue(host.file("untangleme.save").contains("vib 1"));
		host.tap(X, B3);
		assertEquals("Sound on", button(3).m_text);
		assertTrue(host.file("untangleme.save").contains("sound 1"));
		// Detail flips between 2 and 0, and the captions follow.
		host.tap(X, B4);
		assertEquals("Detail low", button(4).m_text);
		assertTrue(host.file("untangleme.save").contains("detail 0"));
		host.tap(X, B4);
		assertEquals("Detail high", button(4).m_text);

		host.tap(X, B1);
		assertEquals("main_menu", host.page());
	}

	@Test
	public void messagesOpenAnyPageAndReachTheGame() throws Exception
	{
		host = new Host();
		host.run(6);
		// The game page shows the ad.
		host.message("setpage game");
		assertEquals("game", host.page());
		assertTrue(host.adShown());
		// The third button continues: a second time it returns the same Tangle.
		host.tap(X, B3);
		assertEquals("hud", host.page());
		Tangle game = GuiHud.getThis().m_game;
		host.message("setpage game");
		host.tap(X, B3);
		assertSame(game, GuiHud.getThis().m_game);

		host.message("setpage game");
		// Writes fake progress so a new game can be seen to clear it.
		host.activity.openFileOutput("untangleme.game", 0).write("progress".getBytes());
		host.tap(X, B2);
		assertEquals("hud", host.page());
		// The second button empties the game file, builds a new Tangle and saves level 4.
		assertEquals("", host.file("untangleme.game"));
		assertNotSame(game, GuiHud.getThis().m_game);
		assertTrue(host.file("untangleme.save").contains("level 4"));

		host.message("setpage game");
		host.tap(X, B1);
		assertEquals("main_menu", host.page());

		// "unlimited" sets the flag and opens the hud; "sound" clears it again.
		host.message("unlimited");
		assertTrue(MainGame.unlimited);
		assertEquals("hud", host.page());
		host.message("sound");
		assertFalse(MainGame.unlimited);
	}

	@Test
	public void progressBarFillsToItsPercentage()
	{
		new Host();
		Bitmap bmp = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		IRenderDevice.spriteBatch.SetCanvas(new Canvas(bmp));
		GuiProgress bar = new GuiProgress();
		bar.SetNormal(R.drawable.black);
		bar.SetNormal2(R.drawable.red);
		bar.SetPosition(400, 300);
		bar.SetSize(200, 50);
		// A quarter of the bar is filled with the second image.
		bar.m_perc = 0.25f;
		bar.Draw(IRenderDevice.spriteBatch);
		// 200 by 50 game units at scale 0.8: x 240 to 400, y 220 to 260, red to x 280
		assertEquals(0xffd02020, bmp.getPixel(250, 240));
		assertEquals(0xff000000, bmp.getPixel(300, 240));
		assertEquals(0, bmp.getPixel(410, 240));
	}
}
