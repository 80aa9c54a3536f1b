/*
 * Robolectric tests of the template layer: the activity's life cycle and ad results through the
 * Host harness, delayed music and sound cues driven by Core.elapsedTime, arc-length curve
 * interpolation, FileIO tokens, the on-screen keys, screen scaling and Core's random numbers.
 * Native graphics mode lets the drawing run on real bitmaps. Many tests read static state in Core,
 * IRenderDevice and GuiRoot that a new Host sets up, so most of them start by building one.
 */
package mp.andro.ATemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import mp.andro.ALabyrinth.R;
import mp.andro.gui.GuiRoot;
import mp.andro.gui.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateTest
{
	@Test
	public void adActivityResultRebuildsMainViewAndAdFailuresLeaveGameRunning()
	{
		Host host = new Host();
		// Six seconds take the game past the splash page to the main menu, where no ad is shown.
		host.run(6);
		assertEquals("main_menu", host.page());
		assertFalse(host.adShown());
		Object view = host.activity.findViewById(R.id.ATemplate);
		ATemplate.RefreshHandler loop = host.activity.m_timer;
		// A result without the admob_activity extra leaves the same view in place.
		host.activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
		assertSame(view, host.activity.findViewById(R.id.ATemplate));
		// With the extra set to true the main view is built again.
		host.activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("admob_activity", true));
		// Gives the new view's frame loop time to post its first message.
		host.run(0.1f);
		assertNotSame(view, host.activity.findViewById(R.id.ATemplate));
		// the rebuilt view's frame loop takes over from the old one
		assertFalse(loop.hasMessages(0));
		assertTrue(host.activity.m_timer.hasMessages(0));
		// The rebuilt view starts again from the splash page and reaches the menu after the usual
		// six seconds.
		assertEquals("splash", host.page());
		host.run(6);
		assertEquals("main_menu", host.page());
	}

	@Test
	public void pauseResumeKeepGameAndDestroyReleasesSoundsAndGame()
	{
		Host host = new Host();
		// A pause and resume before the menu appears must not stop the splash timing.
		host.controller.pause();
		host.controller.resume();
		host.run(6);
		assertEquals("main_menu", host.page());
		// ShadowMediaPlayer needs media info to prepare a resource: 1000 ms long, prepared with no
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Core.musics.AddSound(R.raw.ball, true);
		// Takes the first player of the first variant of the first music so its state can be
		// checked after destroy.
		MediaPlayer player = Core.musics.m_sounds.get(0).ogg.get(0).players[0];
		// Runs the activity through its whole shutdown in the order the platform uses.
		host.controller.pause().stop().destroy();
		host.run(0.1f);
		// After destroy the frame loop is stopped, the effect pool is null, the music list is
		// empty, its player has reached END and the hud page is gone.
		assertFalse(host.activity.m_timer.hasMessages(0));
		assertNull(GameSounds.EffectList.CDirectEffectOgg.soundPool);
		assertTrue(Core.musics.m_sounds.isEmpty());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(GuiRoot.GetPage("hud"));
	}

	@Test
	public void curveMeasuresAndInterpolatesByArcLength()
	{
		Curve2 curve = new Curve2();
		// Three points 100 apart on a straight line, so the arc length is about 200.
		curve.SetControlPoints(new ArrayList<PointF>(Arrays.asList(new PointF(0, 0), new PointF(100, 0), new PointF(200, 0))));
		assertEquals(200, curve.GetLength(), 1);
		PointF pos = new PointF();
		// t is a fraction of arc length: 0.5 of 200 lands at x 100; a t outside 0 to 1 returns
		// false.
		assertTrue(curve.Interpolate(0.5f, pos));
		assertEquals(100, pos.x, 0.5f);
		assertEquals(0, pos.y, 0.001f);
		assertFalse(curve.Interpolate(1.5f, pos));

		Curve2.Curve2History hist = new Curve2.Curve2History();
		// within a segment the local t runs evenly, through the Catmull-Rom weights
		assertTrue(curve.Interpolate(0.25f, pos, hist));
		assertEquals(43.75f, pos.x, 0.5f);
		assertTrue(curve.Interpolate(0.75f, pos, hist));
		assertEquals(156.25f, pos.x, 0.5f);
		// After 0.75 the history points at the second of the two segments.
		assertEquals(1, hist.i);
	}

	@Test
	public void musicPlaysVariantsDelayedCuesAndStops()
	{
		new Host();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Core.soundon = true;
		GameMusic music = Core.musics;
		music.AddSound(R.raw.ball, true);
		music.AddSound(R.raw.wall, false);
		music.AddSound(R.raw.fall, true);
		// Starts music 1 looped, so the player both plays and loops.
		music.PlaySound(1, 0, true, 100, 0);
		MediaPlayer fall = music.m_sounds.get(1).ogg.get(0).players[0];
		assertTrue(fall.isPlaying() && fall.isLooping());
		music.SetVolume(50);
		// SetVolume takes a percentage: 50 sets the player's volume to 0.5.
		assertEquals(0.5f, shadowOf(fall).getLeftVolume(), 0.001f);
		music.PauseSound(1);
		assertFalse(fall.isPlaying());
		music.ResumeSound(1);
		assertTrue(fall.isPlaying());
		music.StopSound(1);
		assertFalse(fall.isPlaying());

		// A cue delayed by 0.5 s, with 0.2 s added each Update: after two updates 0.4 s has passed
		// and it waits, and after the third 0.6 s has passed, so it plays and leaves the queue.
		music.PlaySound(0, 0.5f);
		Core.elapsedTime = 0.2f;
		music.Update();
		music.Update();
		assertFalse(playing(music, 0));
		music.Update();
		assertTrue(playing(music, 0));
		assertTrue(music.m_soundQueue.isEmpty());
	}

	/**
	 * True when the first player of any variant of the sound is playing.
	 */
	static boolean playing(GameMusic music, int sound)
	{
		for (GameMusic.EffectList.CDirectMusicOgg ogg : music.m_sounds.get(sound).ogg)
			if (ogg.players[0].isPlaying()) return true;
		return false;
	}

	@Test
	public void soundCueWaitsForItsDelay() throws Exception
	{
		new Host();
		Core.soundon = true;
		// Clears earlier playbacks so only this cue is counted.
		Host.sounds().clearPlayed();
		// Same timing as the music cue: 0.5 s delay with 0.2 s per Update fires on the third
		// Update.
		Core.sounds.PlaySound(GameSounds.GameSoundType.WALL, 0.5f);
		Core.elapsedTime = 0.2f;
		Core.sounds.Update();
		Core.sounds.Update();
		assertFalse(Host.sounds().wasResourcePlayed(R.raw.wall));
		Core.sounds.Update();
		assertTrue(Host.sounds().wasResourcePlayed(R.raw.wall));
	}

	@Test
	public void fileIOReadsTokensQuotesCommentsAndNumbers() throws Exception
	{
		FileIO f = new FileIO(null);
		// One line holding a word, a quoted string, an int, a negative float, a hex value and a #
		// comment, then CR LF and an indented word.
		f.fOpen(new ByteArrayInputStream("key \"quoted text\" 12 -3.5 0x1F # note\r\n  last".getBytes()));
		assertEquals("key", f.next());
		assertEquals("quoted text", f.next());
		assertEquals(12, f.nextInt());
		assertEquals(-3.5f, f.nextFloat(), 0);
		// nextHex reads 0x1F as 31.
		assertEquals(31, f.nextHex());
		// a delimiter that follows no token, as after the comment, reads as an empty token
		assertEquals("", f.next());
		assertEquals("last", f.next());
		// Past the end of input next also gives an empty token.
		assertEquals("", f.next());
		f.fClose();
	}

	@Test
	public void fileIOOpensAssetsAndRawResources() throws Exception
	{
		Host host = new Host();
		FileIO asset = new FileIO(host.activity);
		// Opening by asset name must give the same tokens as opening the asset stream directly,
		// checked over the first 20.
		asset.fOpen("comic.ttf", FileIO.READ);
		FileIO stream = new FileIO(host.activity);
		stream.fOpen(host.activity.getAssets().open("comic.ttf"));
		for (int i = 0; i < 20; i++)
			assertEquals(stream.next(), asset.next());
		FileIO raw = new FileIO(host.activity);
		raw.fOpen(R.raw.ball, FileIO.READ);
		// A raw WAV resource starts with the RIFF tag.
		assertTrue(raw.next().startsWith("RIFF"));
	}

	@Test
	public void onScreenKeysWorkOnlyWhenVisible()
	{
		// At 800 by 480 the scale is 0.8, which sets where the keys sit.
		IRenderDevice.CalcDeviceSize(800, 480);
		Keyboard2 keys = new Keyboard2();
		keys.Draw();
		// While the keys are hidden, a touch at the bottom left is taken as an action touch at
		// that point, not as the left key.
		keys.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 25, 455, 0));
		assertFalse(keys.keyLeftPressed);
		assertTrue(keys.keyAction1TDown);
		assertEquals(25, keys.ActionX, 0);
		keys.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 25, 455, 0));
		assertTrue(keys.keyAction1TPressed);
		// Release clears the pressed flags left by the last touch.
		keys.Release();
		assertFalse(keys.keyAction1TPressed);

		keys.visible = true;
		keys.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 25, 455, 0));
		assertTrue(keys.keyLeftPressed);
		// Sliding to the right edge moves the press from left to right.
		keys.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 775, 450, 0));
		assertTrue(keys.keyRightPressed);
		assertFalse(keys.keyLeftPressed);
		// The middle of the bottom edge is on neither arrow key.
		keys.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 400, 455, 0));
		assertFalse(keys.keyRightPressed);
		keys.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 455, 0));
		// The touch began on the left key, so lifting it does not count as an action press.
		assertFalse(keys.keyAction1TPressed);
	}

	@Test
	public void deviceSizeScalesFromTheShorterSide()
	{
		// Both cases fit an 800 by 600 area: 480/800 gives 0.6 and a view of 480 by 360, while
		// 720/600 gives 1.2 and a view of 960 by 720.
		IRenderDevice.CalcDeviceSize(480, 800);
		assertEquals(0.6f, IRenderDevice.viewScaleX, 0.0001f);
		assertEquals(480, IRenderDevice.viewWidth, 0);
		assertEquals(360, IRenderDevice.viewHeight, 0);
		IRenderDevice.CalcDeviceSize(1280, 720);
		assertEquals(1.2f, IRenderDevice.viewScaleY, 0.0001f);
		assertEquals(960, IRenderDevice.viewWidth, 0);
		assertEquals(720, IRenderDevice.viewHeight, 0);
	}

	@Test
	public void randomStaysInRange()
	{
		// 1000 draws from 5 values average 200 each, so every value is expected to turn up.
		boolean[] seen = new boolean[5];
		for (int i = 0; i < 1000; i++)
		{
			int r = Core.getRandom(5);
			assertTrue(r >= 0 && r < 5);
			seen[r] = true;
		}
		for (boolean s : seen)
			assertTrue(s);
	}
}
