/*
 * Holds static screen metrics shared by render devices and declares the operations a concrete
 * device provides. CalcDeviceSize fits an 800 by 600 virtual area inside the device with one
 * uniform scale. Other code reads the static fields it fills.
 */
package mp.andro.ATemplate;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;

import javax.microedition.khronos.opengles.GL10;

//---------- An abstract render device

public abstract class IRenderDevice
{
	public final static float RES_WIDTH = 800.0f;
	public final static float RES_HEIGHT = 600.0f;
	public static float devWidth = 0.0f;
	public static float devHeight = 0.0f;
	public static float viewWidth = 0.0f;
	public static float viewHeight = 0.0f;
	public static float viewScaleX;
	public static float viewScaleY;
	
	public static ISpriteBatch spriteBatch = null;

	protected static Activity m_act;
	
	/**
	 * Needs m_act, which the subclass constructor sets. getIdentifier returns 0 when no drawable
	 * has this name.
	 */
	public static int GetDrawableInt(String name)
	{
		String pack = m_act.getPackageName();
		return m_act.getResources().getIdentifier(name, "drawable", pack);
	}
	
	public static String GetResString(int idres)
	{
		return Core.cont.getResources().getString(idres);
	}	
	
	public static void CalcDeviceSize(int width, int height)
	{
		devWidth = width;
		devHeight = height;		
		
		// Example: 1280 by 720 is landscape, so the scale is 720/600 = 1.2 and the view is 960 by
		// 720. 720 by 1280 gives 720/800 = 0.9 and a 720 by 540 view.
		if (width < height)
		{
			viewScaleX = width / RES_WIDTH;
			viewScaleY=viewScaleX;
		}
		else
		{
			viewScaleY = height / RES_HEIGHT;
			viewScaleX=viewScaleY;
		}
		
		// The view size is truncated to whole pixels.
		viewWidth = (int)(viewScaleX * RES_WIDTH);
		viewHeight = (int)(viewScaleY * RES_HEIGHT);
	}
		
	public MyTexture LoadTexture(int idres)
	{
		return LoadTexture(idres,true);
	}	

	abstract public GL10 GetGL();
	
	abstract public void Init();
	
	abstract public void invalidate(); 
	
	abstract public Canvas GetCanvas();
	
	abstract public MyTexture LoadTexture(int idres,boolean optimize);
	
	abstract public PointF toView(float x, float y);
	
	abstract public int newTextureID(GL10 gl);
	
	abstract public void DrawBlack();
}
