/*
 * Draws text through a canvas that all fonts share and that has to be set before Draw does
 * anything; each font keeps its own Paint, built from a system family name or from an asset. Draw
 * scales the text size only for the call and then restores it, so MeasureString always measures at
 * the unscaled size.
 */
package mp.andro.ATemplate;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.Canvas;

/**
 * Text drawn centred on x with its baseline at y. A fixed font is placed and sized in screen
 * pixels, any other in game units.
 */
public class SpriteFont
{
	/**
	 * While this is null, Draw does nothing.
	 */
	public static Canvas m_canvas = null;

	Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float m_size;
	boolean m_fixed;

	SpriteFont(Typeface face, int size, boolean fixed)
	{
		m_paint.setTypeface(face);
		m_paint.setTextAlign(Paint.Align.CENTER);
		m_paint.setTextSize(size);
		m_size = size;
		m_fixed = fixed;
	}

	public static SpriteFont Load(String name, int size, boolean fixed)
	{
		return new SpriteFont(Typeface.create(name, Typeface.NORMAL), size, fixed);
	}

	public static SpriteFont LoadCustom(String asset, int size, boolean fixed)
	{
		// Needs Core.cont to be set, since the asset is read through its AssetManager.
		return new SpriteFont(Typeface.createFromAsset(Core.cont.getAssets(), asset), size, fixed);
	}

	public void Draw(float x, float y, int color, String text)
	{
		if (m_canvas == null) return;
		float sx = m_fixed ? 1 : IRenderDevice.viewScaleX;
		float sy = m_fixed ? 1 : IRenderDevice.viewScaleY;
		// Size uses only the vertical scale: size 20 at viewScaleY 0.8 draws at 16 pixels.
		m_paint.setTextSize(m_size * sy);
		m_paint.setColor(color);
		m_canvas.drawText(text, x * sx, y * sy, m_paint);
		// Puts back the base size so MeasureString is not affected by the last draw.
		m_paint.setTextSize(m_size);
	}

	public PointF MeasureString(String text)
	{
		Paint.FontMetrics fm = m_paint.getFontMetrics();
		// ascent is negative, so descent minus ascent is the full line height.
		return new PointF(m_paint.measureText(text), fm.descent - fm.ascent);
	}
}
