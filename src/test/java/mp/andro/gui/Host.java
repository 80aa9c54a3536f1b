package mp.andro.gui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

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

	/** Runs the given seconds of time, drawing a frame every 16 ms. */
	public void run(float seconds)
	{
		for (int ms = 0; ms < seconds * 1000; ms += 16)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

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

	/** Holds the accelerometer at x, y for the given seconds, then levels it again. */
	public void tilt(float x, float y, float seconds)
	{
		for (int ms = 0; ms < seconds * 1000; ms += 16)
		{
			accelerometer(x, y);
			run(0.016f);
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

	public void shot(String file) throws IOException
	{
		try (FileOutputStream out = new FileOutputStream(file))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
