/*
 * Plays the maze game through Host: profile save and load across a restart, maze size and the 3 s
 * start delay, walls and edges stopping the ball with one wall sound, winning, losing, the pause
 * menu, a flood fill over a generated maze and ClipSegment. play is the shared start. walls
 * flattens a maze column by column so two mazes compare with Arrays.equals. keyFromStart picks a
 * direction out of the start square by whether that wall bit is clear, and along measures how far
 * the ball moved that way.
 */
package mp.andro.sjourney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.ATemplate;
import mp.andro.ATemplate.Core;
import mp.andro.gui.Host;
import mp.andro.sjourney.gui.GuiHud;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest
{
	Host host;
	Tangle game;

	@Before
	public void defaults()
	{
		Core.detail = 2;
		Core.vibrate = false;
		// Sound is on so wall and fall sounds reach the sound pool shadow.
		Core.soundon = true;
	}

	/** Starts the game, taps Play on the main menu and waits out the 3 s before the ball rolls. */
	void play()
	{
		host = new Host();
		host.run(6);
		// 320, 321 is the main menu's Play button.
		host.tap(320, 321);
		game = GuiHud.getThis().m_game;
		host.run(3);
	}

	static byte[] walls(Maze maze)
	{
		// Square x, y is stored at x times the height plus y.
		byte[] w = new byte[maze.mazeWidth * maze.mazeHeight];
		for (int x = 0; x < maze.mazeWidth; x++)
			for (int y = 0; y < maze.mazeHeight; y++)
				w[x * maze.mazeHeight + y] = maze.sqr(x, y);
		return w;
	}

	/** The key that rolls the ball from the start through a wall bit that is open or closed. */
	int keyFromStart(boolean open)
	{
		byte sq = game.maze.sqr(game.maze.startX, game.maze.startY);
		int[] bits = {Maze.RIGHT, Maze.TOP, Maze.BOTTOM};
		int[] keys = {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN};
		// Tried in the order right, up, down; a clear bit means open, and -1 means no side
		// matches.
		for (int i = 0; i < 3; i++)
			if (((sq & bits[i]) == 0) == open) return keys[i];
		return -1;
	}

	float along(int key, PointF from)
	{
		PointF p = game.ball_pos;
		if (key == KeyEvent.KEYCODE_DPAD_RIGHT) return p.x - from.x;
		// Screen y grows downward, so moving up is from.y minus the new y.
		return key == KeyEvent.KEYCODE_DPAD_UP ? from.y - p.y : p.y - from.y;
	}

	@Test
	public void profileSurvivesRestart() throws Exception
	{
		host = new Host();
		// Each message flips a setting: sound from on to off and detail from 2 to 0.
		host.message("sound");
		host.message("detail");
		UserProfile.level = 7;
		UserProfile.maxlevel = 9;
		UserProfile.Save();
		// One "name value" pair per line, each ending in "\n\r".
		assertEquals("detail 0\n\rsound 0\n\rvib 0\n\rlevel 7\n\rmaxlevel 9\n\r", host.file("untangleme.save"));
		// Values in memory are changed before destroy, so the new Host can only get 7 and 9 back
		// from the file.
		Core.soundon = true;
		Core.detail = 2;
		UserProfile.level = UserProfile.maxlevel = 4;
		host.controller.pause().stop().destroy();

		host = new Host();
		assertFalse(Core.soundon);
		assertEquals(0, Core.detail);
		assertEquals(7, UserProfile.level);
		assertEquals(9, UserProfile.maxlevel);

		// Without the save file Load leaves the values as they are.
		host.activity.deleteFile("untangleme.save");
		Core.detail = 2;
		UserProfile.Load();
		assertEquals(2, Core.detail);
	}

	@Test
	public void eachGameOpensNewMazeAndBallRollsAfterThreeSeconds()
	{
		host = new Host();
		host.run(6);
		host.tap(320, 321);
		game = GuiHud.getThis().m_game;
		Maze maze = game.maze;
		assertEquals(16, maze.mazeWidth);
		assertEquals(12, maze.mazeHeight);
		// The start is in column 0 with its left side open, and the finish in column 15 with its
		// right side open.
		assertEquals(0, maze.startX);
		assertEquals(0, maze.sqr(0, maze.startY) & Maze.LEFT);
		assertEquals(15, maze.finishX);
		assertEquals(0, maze.sqr(15, maze.finishY) & Maze.RIGHT);
		assertEquals(((WallMaze) maze).GetStart(), game.ball_pos);

		int key = keyFromStart(true);
		PointF start = new PointF(game.ball_pos.x, game.ball_pos.y);
		// A key held during the first 3 s does not move the ball.
		host.key(key, 1);
		assertEquals(start, game.ball_pos);
		host.run(2);
		host.key(key, 0.2f);
		assertTrue(along(key, start) > 10);

		start.set(game.ball_pos);
		float dx = key == KeyEvent.KEYCODE_DPAD_RIGHT ? 5 : 0;
		float dy = key == KeyEvent.KEYCODE_DPAD_UP ? -5 : key == KeyEvent.KEYCODE_DPAD_DOWN ? 5 : 0;
		// In landscape the accelerometer's axes are swapped relative to the screen, so dx and dy
		// change places.
		if (ATemplate.landscape) host.tilt(dy, dx, 0.1f);
		else host.tilt(dx, dy, 0.1f);
		assertTrue(along(key, start) > 10);

		byte[] first = walls(maze);
		// Opening the hud again starts a new game on a maze with different walls.
		host.message("setpage hud");
		assertNotEquals(game, GuiHud.getThis().m_game);
		assertFalse(java.util.Arrays.equals(first, walls(GuiHud.getThis().m_game.maze)));
	}

	@Test
	public void wallsAndEdgesStopTheBallWithOneWallSound() throws Exception
	{
		play();
		// Tries up to 20 new mazes until the start square has a closed side.
		for (int i = 0; keyFromStart(false) < 0 && i < 20; i++)
		{
			host.message("setpage hud");
			game = GuiHud.getThis().m_game;
			host.run(3);
		}
		int key = keyFromStart(false);
		PointF start = new PointF(game.ball_pos.x, game.ball_pos.y);
		Host.sounds().clearPlayed();
		host.key(key, 1);
		// a wall's inner face is 19 or 20 units from the path's centre, the ball's radius is 12
		assertEquals(7.5f, along(key, start), 1);
		// Holding the key for a full second against the wall plays the wall sound only once.
		assertEquals(1, Host.sounds().getResourcePlaybacks(R.raw.wall).size());

		host.key(KeyEvent.KEYCODE_DPAD_LEFT, 1);
		// Rolling left from the start stops at x 12, one radius from the edge at 0.
		assertEquals(12, game.ball_pos.x, 0.01f);
		host.run(0.1f);
		Core.soundon = false;
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT, 0.1f);
		host.key(key, 1);
		// With sound off, hitting the wall again adds no playback.
		assertEquals(1, Host.sounds().getResourcePlaybacks(R.raw.wall).size());
	}

	@Test
	public void reachingTheExitWinsThenANewMazeFollows() throws Exception
	{
		play();
		byte[] first = walls(game.maze);
		Host.sounds().clearPlayed();
		// Placing the ball on the exit wins on the next frame, playing the fall sound and showing
		// the ad.
		game.ball_pos.set(game.endPos);
		host.run(0.1f);
		assertTrue(game.win);
		assertTrue(host.adShown());
		assertTrue(Host.sounds().wasResourcePlayed(R.raw.fall));
		// After 3 s a new maze is built and the ball is back at its start.
		host.run(3);
		assertFalse(game.win);
		assertFalse(java.util.Arrays.equals(first, walls(game.maze)));
		assertEquals(((WallMaze) game.maze).GetStart(), game.ball_pos);
	}

	@Test
	public void fallingIntoAHoleLosesThenTheSameMazeRestarts() throws Exception
	{
		Field random = Core.class.getDeclaredField("mRandom");
		random.setAccessible(true);
		// Seeding Core's random with 1 makes the maze, and its holes, the same on every run.
		random.set(null, new Random(1));
		play();
		Maze maze = game.maze;
		assertFalse(maze.holes.isEmpty());
		for (PointF hole : maze.holes)
		{
			// Maps a hole centre to its square, with 49 units per square and offsets 33 and 31: a
			// hole at 131, 129 is square 2, 2.
			int x = Math.round((hole.x - 33) / 49f), y = Math.round((hole.y - 31) / 49f);
			assertFalse(x == maze.startX && y == maze.startY);
			assertFalse(x == maze.finishX && y == maze.finishY);
		}
		byte[] first = walls(maze);
		Host.sounds().clearPlayed();
		PointF hole = maze.holes.get(0);
		// Placed 5 units off the hole's centre the ball still falls, and it ends up on the centre
		// itself.
		game.ball_pos.set(hole.x + 5, hole.y);
		host.run(0.1f);
		assertTrue(game.lose);
		assertEquals(hole, game.ball_pos);
		assertTrue(Host.sounds().wasResourcePlayed(R.raw.fall));
		assertTrue(host.adShown());
		// After a loss the same maze restarts with the ball at its start.
		host.run(3.1f);
		assertFalse(game.lose);
		assertArrayEquals(first, walls(game.maze));
		assertEquals(((WallMaze) maze).GetStart(), game.ball_pos);
	}

	@Test
	public void menuKeyPausesWithMenuResumeAndReset() throws Exception
	{
		play();
		SensorManager sensors = (SensorManager) host.activity.getSystemService(Context.SENSOR_SERVICE);
		GuiHud hud = GuiHud.getThis();
		// The game listens to the sensors only while it is running; pausing removes it.
		assertTrue(shadowOf(sensors).hasListener(game));
		assertFalse(host.adShown());
		host.key(KeyEvent.KEYCODE_MENU, 0.1f);
		assertTrue(hud.pause);
		// The last three hud objects are the pause menu buttons, and pausing shows all three.
		for (int i = 1; i <= 3; i++)
			assertTrue(hud.m_objs.get(hud.m_objs.size() - i).visible);
		assertFalse(shadowOf(sensors).hasListener(game));
		assertTrue(host.adShown());

		// 320, 380 is Resume.
		host.tap(320, 380);
		assertFalse(hud.pause);
		assertTrue(shadowOf(sensors).hasListener(game));
		assertFalse(host.adShown());

		byte[] first = walls(game.maze);
		// Moves the ball and writes fake progress, so Reset can be seen to undo both.
		host.key(KeyEvent.KEYCODE_DPAD_LEFT, 0.3f);
		host.activity.openFileOutput("untangleme.game", 0).write("progress".getBytes());
		host.key(KeyEvent.KEYCODE_MENU, 0.1f);
		// 320, 321 is Reset: the game file is emptied, the ball returns to the start and the maze
		// stays the same.
		host.tap(320, 321);
		assertEquals("", host.file("untangleme.game"));
		assertEquals(((WallMaze) game.maze).GetStart(), game.ball_pos);
		assertArrayEquals(first, walls(game.maze));

		host.key(KeyEvent.KEYCODE_MENU, 0.1f);
		// 320, 440 goes back to the main menu.
		host.tap(320, 440);
		assertEquals("main_menu", host.page());
	}

	@Test
	public void generateOpensEverySquareAndLinksEntranceToExit()
	{
		host = new Host();
		WallMaze maze = new WallMaze();
		maze.setDimensions(16, 12);
		maze.generate(false);
		boolean[][] seen = new boolean[16][12];
		// Breadth-first fill from the entrance, crossing a side only when the current square's bit
		// for it is clear.
		ArrayDeque<int[]> todo = new ArrayDeque<int[]>();
		todo.add(new int[] {0, maze.startY});
		seen[0][maze.startY] = true;
		int[][] moves = {{0, -1, Maze.TOP}, {1, 0, Maze.RIGHT}, {0, 1, Maze.BOTTOM}, {-1, 0, Maze.LEFT}};
		while (!todo.isEmpty())
		{
			int[] sq = todo.poll();
			for (int[] m : moves)
			{
				int x = sq[0] + m[0], y = sq[1] + m[1];
				if ((maze.sqr(sq[0], sq[1]) & m[2]) == 0 && maze.inBounds(x, y) && !seen[x][y])
				{
					seen[x][y] = true;
					todo.add(new int[] {x, y});
				}
			}
		}
		// Every square must be open and reached from the entrance.
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 12; y++)
				assertTrue(maze.isOpen(x, y) && seen[x][y]);
		assertEquals(0, maze.sqr(0, maze.startY) & Maze.LEFT);
		assertEquals(15, maze.finishX);
		assertEquals(0, maze.sqr(15, maze.finishY) & Maze.RIGHT);
	}

	@Test
	public void clipSegmentFindsWhereAMoveEntersAWall()
	{
		play();
		PointF ret = new PointF();
		// The box spans x 10 to 12 and y 0 to 10.
		PointF min = new PointF(10, 0), max = new PointF(12, 10);
		// The point returned is where the segment first enters the box: left to right it hits x
		// 10, right to left x 12, and downward at x 11 it hits y 0.
		assertTrue(game.ClipSegment(new PointF(0, 5), new PointF(20, 5), min, max, ret));
		assertEquals(new PointF(10, 5), ret);
		assertTrue(game.ClipSegment(new PointF(20, 5), new PointF(0, 5), min, max, ret));
		assertEquals(new PointF(12, 5), ret);
		// Returns false when the segment passes beside the box, or stops before reaching it at x
		// 8.
		assertFalse(game.ClipSegment(new PointF(0, 20), new PointF(20, 20), min, max, ret));
		assertFalse(game.ClipSegment(new PointF(0, 5), new PointF(8, 5), min, max, ret));
		assertTrue(game.ClipSegment(new PointF(11, -5), new PointF(11, 5), min, max, ret));
		assertEquals(new PointF(11, 0), ret);
		assertFalse(game.ClipSegment(new PointF(20, -5), new PointF(20, 5), min, max, ret));
	}
}
