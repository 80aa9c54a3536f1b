/*
 * Implements the render device on an Android Canvas instead of OpenGL, so the GL queries return
 * null or -1. Textures are decoded from resources into bitmaps and cached for the process in a
 * static list keyed by resource id. Drawing state lives in static fields of SpriteBatchCanvas.
 */
package mp.andro.ATemplate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

//---------- The Surface render device

public class RenderCanvas extends IRenderDevice
{
	static Vector<MyTexture> m_textures = new Vector<MyTexture>(); 
	static PointF toView = new PointF();
	
	public RenderCanvas(Activity act) 
	{
		m_act = act;
		spriteBatch = new SpriteBatchCanvas(null);
	}
	
	@Override
	public void Init(){}
	
	public MyTexture LoadTexture(int idres, boolean scale)
	{		
		// A linear search of the cache. A repeated id returns the same MyTexture without decoding
		// again.
		for (int i = 0; i < m_textures.size(); ++i)
		{
			if(m_textures.get(i).idres == idres)
			{
				return m_textures.get(i);
			}
		}

		MyTexture tex = new MyTexture();
		// -1 marks a texture that has no GL name.
		tex.id = -1;
		tex.idres = idres;
		Bitmap temp;
		
		Matrix half = new Matrix();
		half.postScale(0.5f, 0.5f);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
				
		// Keeps the bitmap at its stored pixel size, with no density scaling.
		opts.inScaled = false;
		
		// halving of large textures is switched off
		boolean halve = false;
		
		try
		{
			temp = BitmapFactory.decodeResource(m_act.getResources(), idres, opts);
			tex.width = temp.getWidth();
			tex.height  = temp.getHeight();
			if(viewScaleX < 0.8 && tex.width > 4 && halve)
			{
		
				Bitmap bmp = Bitmap.createBitmap (temp, 0, 0, temp.getWidth(), temp.getHeight(), half, true);
				temp.recycle();
				temp=bmp;
				
				tex.scaled=1;
			}
			tex.bmp = temp;
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		m_textures.add(tex);

		return tex;
	}
	
	/**
	 * Maps device pixels to the 800 by 600 virtual area: at scale 1.2, (600, 360) becomes (500,
	 * 300). The returned PointF is shared and overwritten by the next call, so copy it to keep it.
	 */
	public PointF toView(float x, float y)
	{
		toView.set(x / viewScaleX, y / viewScaleY);
		
		return toView;		
	}

	@Override
	public void invalidate()
	{		
	}

	@Override
	public Canvas GetCanvas()
	{
		return SpriteBatchCanvas.m_canvas;
	}
	
	@Override
	public GL10 GetGL()
	{
		return null;
	}

	@Override
	public int newTextureID(GL10 m_gl)
	{
		return -1;
	}

	@Override
	public void DrawBlack()
	{
		// Draw black bars
		SpriteBatchCanvas.mPaint.setColor(0xff000000);
		// Covers the area to the right of and below the scaled view. The extra 100 pixels run past
		// the device edge.
		SpriteBatchCanvas.m_canvas.drawRect(viewWidth, 0, devWidth+100, devHeight+100, SpriteBatchCanvas.mPaint);
		
		SpriteBatchCanvas.mPaint.setColor(0xff000000);
		SpriteBatchCanvas.m_canvas.drawRect(0, viewHeight, devWidth+100, devHeight+100, SpriteBatchCanvas.mPaint);
	}
}
