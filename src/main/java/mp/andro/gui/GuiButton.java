/*
 * A clickable button made of a GuiImage with a text caption on top, where position, size and alpha
 * are all read from or passed to that image. Each frame Update hit-tests the action input against
 * the image's rectangle, centred on its position, and keeps m_state true while the touch is held
 * inside, which Draw uses to change the caption colour. A press inside sends m_msg through
 * GuiRoot.Message and vibrates for 100. SetText places the caption from the image's position at
 * that moment, so call SetPosition before SetText.
 */
package mp.andro.gui;

import android.graphics.PointF;

import mp.andro.ALabyrinth.R;
import mp.andro.ATemplate.Core;
import mp.andro.ATemplate.ISpriteBatch;
import mp.andro.ATemplate.MyColor;
import mp.andro.ATemplate.SpriteFont;

public class GuiButton extends GuiObject {

	GuiImage m_normal=null;

    public String m_text="";
	SpriteFont m_font=null;
	String m_msg="";
	float m_tx,m_ty;
	/**
	 * True only for a frame in which the action is held down over the button; it is reset at the
	 * start of every Update.
	 */
	boolean m_state;
	public GuiButton()
	{
		m_normal  = new GuiImage(R.drawable.one);
		m_font = SpriteFont.LoadCustom("trebuc.ttf", 24,true);
	}
	
	public void Update() {
		if (!visible) return;
		m_normal.Update();
		m_state=false;
		if (Core.input.keyAction1TDown )
    	{
    		PointF vec=new PointF(Core.input.ActionX,Core.input.ActionY);
        	// Textures not marked fixed are hit-tested in view space, so the raw input point is
        	// converted with toView; fixed ones use the raw point.
        	if (!m_normal.m_tex.fixed)
			    vec=Core.renderDevice.toView(Core.input.ActionX,Core.input.ActionY);
    		// The position is the centre: position (100,50) with size 40x20 gives the rectangle
    		// 80..120 by 40..60, edges included.
    		if (GuiRoot.PtInRect(GetPositionX()-GetWidth()/2,GetPositionY()-GetHeight()/2,
    				 GetPositionX()+GetWidth()/2,GetPositionY()+GetHeight()/2,vec.x,vec.y))
       		{
    				m_state=true;
    			}
    	}
    	// The pressed flag fires the message, while the down flag above only drives the highlight.
    	if (Core.input.keyAction1TPressed )
    	{
    		PointF vec=new PointF(Core.input.ActionX,Core.input.ActionY);
    		if (!m_normal.m_tex.fixed)
			    vec=Core.renderDevice.toView(Core.input.ActionX,Core.input.ActionY);
    		if (GuiRoot.PtInRect(GetPositionX()-GetWidth()/2,GetPositionY()-GetHeight()/2,
    				 GetPositionX()+GetWidth()/2,GetPositionY()+GetHeight()/2,vec.x,vec.y))
 				 {
					  GuiRoot.Message(m_msg);	
					  Core.Vibrate(100);
				   }
    	}
	}

	public void Draw(ISpriteBatch batch) {
		if (!visible) return;
		m_normal.Draw(batch);
		if( !m_state )			m_font.Draw(m_tx, m_ty, MyColor.iSetAlpha(0xff202020,255) , m_text);
		else m_font.Draw(m_tx, m_ty, MyColor.iSetAlpha(0xff202000,255) , m_text);
	}

	public void SetPosition(float x, float y) {
		m_normal.SetPosition(x, y);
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
		return m_normal.GetHeight();
	}


	public  int GetAlpha(){
		return m_normal.GetAlpha();
	}

	public void SetAlpha(int v){
		m_normal.SetAlpha(v);
	}

	public void SetSize(float w,float h){
		m_normal.SetSize(w, h);
	}

	public void SetNormal(int idres){
		m_normal.SetImage(idres);
	}

	public void SetText(String text){

		m_text=text; 
		PointF size=m_font.MeasureString(m_text);
		m_tx=GetPositionX(); 

		m_ty=GetPositionY();
		// The caption is moved down by a quarter of its measured height, for example 6 for a
		// height of 24, while x stays at the image centre.
		m_ty+=(size.y)/4;
	}
	
	public void SetMessage(String msg){
		
		m_msg=msg;
		
	}		

	public GuiImage GetNormal() {
		return m_normal;
	}

}
