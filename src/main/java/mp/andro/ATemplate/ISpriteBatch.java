/*
 * Declares the drawing operations a sprite batch offers over MyTexture, along with blend mode
 * constants and float multiples of pi for angles. The Draw overloads drop trailing arguments one
 * at a time, from blend mode down to a bare position. The values used for omitted arguments are
 * left to the subclass.
 */
package mp.andro.ATemplate;

import android.graphics.Canvas;

//---------- Sprite Batch Interface

public abstract class ISpriteBatch
{
	/**
	 * Values for the blendMode argument of Begin and Draw.
	 */
	public final static int BM_ADDITIVE = 0;
	public final static int BM_ALPHABLEND = 1;	
	/**
	 * 2π, π and π/2, precomputed as floats.
	 */
	public final static float X2PI = (float)Math.PI*2.0f;
	public final static float XPI = (float)Math.PI;
	public final static float XPI2 = (float)Math.PI/2.0f;
	
	abstract public void SetUV(float u1, float v1, float u2, float v2);
	
	abstract public void ResetUV();
	
	abstract public void TransformTexture(float x, float y);
	
	abstract public void Colorize(int color);
	
	abstract public void ResetColorize();
	

	abstract public void Begin();
	
	abstract public void Begin(int blendMode);	
	
	abstract public void Draw(MyTexture texture, float x, float y, float width, float height, int color, float angle, Origin o, float scalex, float scaley, int blendMode);
	
	abstract public void Draw(MyTexture texture, float x, float y, float width, float height, int color, float angle, Origin o, float scalex, float scaley);
	
	abstract public void Draw(MyTexture texture, float x, float y, float width, float height, int color, float angle, Origin o);
	
	abstract public void Draw(MyTexture texture, float x, float y, float width, float height, int color, float angle);
	
	abstract public void Draw(MyTexture texture, float x, float y, float width, float height, int color);
	
	abstract public void Draw(MyTexture texture, float x, float y, float width, float height);
		
	abstract public void Draw(MyTexture texture, float x, float y);
	
	abstract public void DrawA(MyTexture texture, float x, float y, float w, float h, int color);
	
	abstract public void End();
	
	abstract public void SetCanvas(Canvas canvas);
}
