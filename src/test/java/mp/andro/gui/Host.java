package mp.andro.gui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSoundPool;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.ATemplate;

/**
 * The host's part: starts ATemplate as a phone would and runs its time in display frames, drawing
 * the window onto one screen bitmap, with touches, keys and tilt sent as the device sends them.
 */
public class Host
{
	public final ActivityController<ATemplate> controller;
	public final ATemplate activity;
	public final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	final Canvas canvas = new Canvas(screen);
	final SensorManager sensors;

	public Host()
	{
		controller = Robolectric.buildActivity(ATemplate.class).setup();
		activity = controller.get();
		sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		run(0.1f);
	}

	/** Runs the given seconds of the clock, a millisecond at a time, drawing every 16 ms. */
	public void run(float seconds)
	{
		long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
		while (SystemClock.uptimeMillis() < end)
			step();
	}

	void step()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		if (SystemClock.uptimeMillis() >= nextDraw)
		{
			activity.getWindow().getDecorView().draw(canvas);
			nextDraw = SystemClock.uptimeMillis() + 16;
		}
	}

	long nextDraw = 0;

	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(0.1f);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.1f);
	}

	public void touch(int action, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	public void key(int keyCode, float seconds)
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(seconds);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(0.05f);
	}

	/** Holds the accelerometer at x, y for the given seconds, each millisecond, then levels it. */
	public void tilt(float x, float y, float seconds)
	{
		long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
		while (SystemClock.uptimeMillis() < end)
		{
			accelerometer(x, y);
			step();
		}
		accelerometer(0, 0);
		run(0.05f);
	}

	void accelerometer(float x, float y)
	{
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, y, 9.8f}).build());
	}

	/** The name of the page shown. */
	public String page()
	{
		return GuiRoot.m_actual.GetName();
	}

	public void message(String msg)
	{
		GuiRoot.Message(msg);
	}

	/** The sound pool of the game's effects, as the device saw it. */
	public static ShadowSoundPool sounds() throws Exception
	{
		Field pool = Class.forName("mp.andro.ATemplate.GameSounds$EffectList$CDirectEffectOgg").getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}

	/** The text of one of the app's own files, or null when there is none. */
	public String file(String name) throws IOException
	{
		File f = activity.getFileStreamPath(name);
		return f.exists() ? new String(Files.readAllBytes(f.toPath())) : null;
	}

	public boolean adShown()
	{
		return activity.findViewById(R.id.ad).getVisibility() == View.VISIBLE;
	}

	public void shot(String file) throws IOException
	{
		try (FileOutputStream out = new FileOutputStream(file))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
