/*
 * A progress bar made of two images that share one position and size. m_normal is drawn at full
 * width as the background, and m_normal2 is drawn over it, cut to the fraction m_perc. The setters
 * for position, size and alpha change both images so they stay aligned, while the getters read
 * only m_normal.
 */
package mp.andro.gui;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.MyTexture;
import mp.andro.ATemplate.Origin;

public class GuiProgress extends GuiObject {
	
	GuiImage m_normal=null;
	GuiImage m_normal2=null;
	
	/**
	 * The filled fraction of the width, 1 meaning full. It is used directly, both as the UV width
	 * and as the width factor.
	 */
	public float m_perc=1;
	public GuiProgress() {
		m_normal=new GuiImage(R.drawable.one);
		m_normal2=new GuiImage(R.drawable.one);
	}

	public void Update() {
		if (!visible) return;
		m_normal.Update();		
		m_normal2.Update();
	}

	public void Draw(ISpriteBatch batch) {
		if (!visible) return;
		
		// The position is the centre, so it is shifted by half the size to the top-left corner
		// needed by Origin.LEFTTOP.
		float deltax=-GetWidth()/2;
		float deltay=-GetHeight()/2;
		
		// The bar opens and closes its own batch around both draws.
		batch.Begin();
		batch.Draw(m_normal.GetImage(), GetPositionX()+deltax, GetPositionY()+deltay, GetWidth(), GetHeight(),-1, 0.0f, Origin.LEFTTOP, 1.0f, 1.0f);
		// The source is limited to the left m_perc of the texture while the drawn width is scaled
		// the same way, so the fill is not stretched: 0.25 at width 200 draws 50 wide from the
		// texture's left quarter.
		batch.SetUV(0.0f,0.0f,m_perc,1.0f);
		MyTexture texture=m_normal2.GetImage();
		batch.Draw(texture, GetPositionX()+deltax, GetPositionY()+deltay, m_perc*GetWidth(), GetHeight(),-1, 0.0f, Origin.LEFTTOP, 1.0f, 1.0f);
		// Restores the full UV range so later draws use the whole texture.
		batch.ResetUV();
		batch.End();
		
	}

	public void SetPosition(float x, float y) {
		m_normal.SetPosition(x, y);
		m_normal2.SetPosition(x, y);
	}

	public float GetPositionX() {
		return m_normal.GetPositionX();
	}

	public float GetPositionY() {
		return m_normal.GetPositionY();
	}

	public float GetWidth() {
		return m_normal.GetWidth();
	}

	public float GetHeight() {
		return  m_normal.GetHeight();
	}

	public  int GetAlpha(){
		return m_normal.GetAlpha();
	}
	
	public void SetAlpha(int v){
		m_normal.SetAlpha(v);
		m_normal2.SetAlpha(v);
	}
	
	public void SetSize(float w,float h){
		
		m_normal.SetSize(w, h);
		m_normal2.SetSize(w, h);
	}
	
	public void SetNormal(int idres){
		
		m_normal.SetImage(idres);
		
	}
	
	public void SetNormal2(int idres){
		
		m_normal2.SetImage(idres);
		
	}
	
	public GuiImage GetNormal() {
		
		return m_normal;
		
	}	
	
	public GuiImage GetNormal2() {
		
		return m_normal2;
		
	}		

}
