/*
 * Holds a texture loaded by resource id, together with its centre position, its draw size and an
 * alpha from 0 to 255. It draws through the given batch with Origin.CENTER and a white colour that
 * carries that alpha. SetImage resets the size to the new texture's, so any custom size has to be
 * set again afterwards.
 */
package mp.andro.gui;

import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.MyColor;
import mp.andro.ATemplate.MyTexture;
import mp.andro.ATemplate.Origin;

/**
 * One texture drawn centred on its position, at the texture's size until SetSize is called.
 */
public class GuiImage extends GuiObject {

	public MyTexture m_tex=null;
	float m_x,m_y,m_w,m_h;
	/**
	 * 255 is opaque; the value is only masked to one byte when it is drawn.
	 */
	int m_alpha=255;

	public GuiImage(int idres)
	{
		SetImage(idres);
	}

	public void Update() {
	}

	public void Draw(ISpriteBatch batch) {
		if (!visible) return;
		// With alpha 128 the colour passed is 0x80ffffff, and only the alpha part of it changes
		// the sprite.
		batch.Draw(m_tex, m_x, m_y, m_w, m_h, MyColor.iSetAlpha(0xffffffff, m_alpha), 0.0f, Origin.CENTER);
	}

	public void SetImage(int idres){
		// Loading a new image overwrites any size set earlier.
		m_tex=Core.renderDevice.LoadTexture(idres);
		m_w=m_tex.width;
		m_h=m_tex.height;
	}

	public MyTexture GetImage(){
		return m_tex;
	}

	public void SetPosition(float x, float y) {
		m_x=x;
		m_y=y;
	}

	public float GetPositionX() {
		return m_x;
	}

	public float GetPositionY() {
		return m_y;
	}

	public float GetWidth() {
		return m_w;
	}

	public float GetHeight() {
		return m_h;
	}

	public int GetAlpha(){
		return m_alpha;
	}

	public void SetAlpha(int v){
		m_alpha=v;
	}

	public void SetSize(float w,float h){
		m_w=w;
		m_h=h;
	}
}
