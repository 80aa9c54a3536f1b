/*
 * Implements the sprite batch on a software Canvas, and every shorter Draw overload fills in one
 * default and calls the next longer one, ending in the eleven-argument Draw that does the work.
 * The UV window and the colour filter stay in force across calls: a SetUV, TransformTexture or
 * Colorize affects every later draw until ResetUV or ResetColorize. The canvas and the paint are
 * static, so all instances share them. SetCanvas has to run before drawing, or Draw returns
 * without drawing anything.
 */
package mp.andro.ATemplate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

//---------- Sprite batch on an Android Canvas

/**
 * Draws each sprite at once on the shared canvas; Begin and End have nothing to collect. Game
 * units are scaled by viewScaleX/Y, fixed textures are in screen pixels.
 */
public class SpriteBatchCanvas extends ISpriteBatch
{
	/**
	 * Shared by every instance; a batch built with a null canvas keeps whatever canvas was set
	 * before.
	 */
	public static Canvas m_canvas = null;
	/**
	 * One paint serves every draw, so a colour filter set by Colorize carries over to all later
	 * sprites; FILTER_BITMAP_FLAG smooths scaled bitmaps.
	 */
	public static Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/**
	 * The source window as fractions of the bitmap; 0,0 to 1,1 takes the whole image.
	 */
	float m_u1 = 0, m_v1 = 0, m_u2 = 1, m_v2 = 1;
	/**
	 * Reused on every draw instead of being allocated per sprite.
	 */
	Rect m_src = new Rect();
	RectF m_dst = new RectF();

	public SpriteBatchCanvas(Canvas canvas)
	{
		// A null canvas leaves the static canvas as it was.
		if (canvas != null) m_canvas = canvas;
	}

	@Override
	public void SetCanvas(Canvas canvas)
	{
		m_canvas = canvas;
	}

	@Override
	public void SetUV(float u1, float v1, float u2, float v2)
	{
		m_u1 = u1; m_v1 = v1; m_u2 = u2; m_v2 = v2;
	}

	@Override
	public void ResetUV()
	{
		SetUV(0, 0, 1, 1);
	}

	@Override
	public void TransformTexture(float x, float y)
	{
		// Shifts both corners by the same amount, so the window keeps its size; 0,0,1,1 shifted by
		// 0.5,0 becomes 0.5,0,1.5,1.
		SetUV(m_u1 + x, m_v1 + y, m_u2 + x, m_v2 + y);
	}

	@Override
	public void Colorize(int color)
	{
		// MULTIPLY scales each pixel's channels by the colour's, so white leaves the sprite
		// unchanged.
		mPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
	}

	@Override
	public void ResetColorize()
	{
		mPaint.setColorFilter(null);
	}

	/**
	 * Sprites are drawn as soon as Draw is called, so Begin and End have nothing to do.
	 */
	@Override
	public void Begin() {}

	@Override
	public void Begin(int blendMode) {}

	@Override
	public void End() {}

	@Override
	public void Draw(MyTexture texture, float x, float y, float width, float height, int color, float angle, Origin o, float scalex, float scaley, int blendMode)
	{
		if (m_canvas == null || texture == null || texture.bmp == null) return;
		// Fixed textures take scale 1 on both axes.
		float sx = texture.fixed ? 1 : IRenderDevice.viewScaleX;
		float sy = texture.fixed ? 1 : IRenderDevice.viewScaleY;
		// With viewScaleX 0.8, x 100 and width 50 give px 80 and w 40; with CENTER the destination
		// spans 60 to 100.
		float px = x * sx, py = y * sy;
		float w = width * scalex * sx, h = height * scaley * sy;
		if (o == Origin.CENTER) m_dst.set(px - w / 2, py - h / 2, px + w / 2, py + h / 2);
		else m_dst.set(px, py, px + w, py + h);
		// UV fractions become bitmap pixels: for a 64-pixel-wide bitmap, u 0.5 to 1 picks columns
		// 32 to 64.
		int bw = texture.bmp.getWidth(), bh = texture.bmp.getHeight();
		m_src.set((int)(m_u1 * bw), (int)(m_v1 * bh), (int)(m_u2 * bw), (int)(m_v2 * bh));
		// Only the alpha byte of color is used; -1 gives 255, fully opaque.
		mPaint.setAlpha(color >>> 24);
		// The rotation turns about px, py, which is the centre for CENTER and the top-left corner
		// otherwise; save and restore keep it from reaching later draws.
		m_canvas.save();
		// angle is in radians, while Canvas.rotate takes degrees.
		m_canvas.rotate((float)Math.toDegrees(angle), px, py);
		m_canvas.drawBitmap(texture.bmp, m_src, m_dst, mPaint);
		m_canvas.restore();
	}

	@Override
	public void Draw(MyTexture texture, float x, float y, float width, float height, int color, float angle, Origin o, float scalex, float scaley)
	{
		Draw(texture, x, y, width, height, color, angle, o, scalex, scaley, BM_ALPHABLEND);
	}

	@Override
	public void Draw(MyTexture texture, float x, float y, float width, float height, int color, float angle, Origin o)
	{
		Draw(texture, x, y, width, height, color, angle, o, 1, 1);
	}

	@Override
	public void Draw(MyTexture texture, float x, float y, float width, float height, int color, float angle)
	{
		Draw(texture, x, y, width, height, color, angle, Origin.LEFTTOP);
	}

	@Override
	public void Draw(MyTexture texture, float x, float y, float width, float height, int color)
	{
		Draw(texture, x, y, width, height, color, 0);
	}

	@Override
	public void Draw(MyTexture texture, float x, float y, float width, float height)
	{
		// -1 is 0xffffffff, opaque white.
		Draw(texture, x, y, width, height, -1);
	}

	@Override
	public void Draw(MyTexture texture, float x, float y)
	{
		// Draws at the texture's own width and height.
		Draw(texture, x, y, texture.width, texture.height);
	}

	@Override
	public void DrawA(MyTexture texture, float x, float y, float w, float h, int color)
	{
		Draw(texture, x, y, w, h, color);
	}
}
