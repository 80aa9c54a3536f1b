/*
 * Tracks input state as public flags that game code polls: d-pad keys, a center action key and
 * touches. When visible is true, touches press two round on-screen buttons in the bottom corners;
 * when it is false, a touch counts as a tap. Draw must run before touches are tested, since it
 * places the buttons from the device size. The Pressed and Up flags are one-shot and stay set
 * until Release clears them, so Release is called after each frame's input is read.
 */
package mp.andro.ATemplate;

import android.view.KeyEvent;
import android.view.MotionEvent;

//---------- Virtual keyboard in Screen

public class Keyboard2
{
	/**
	 * Button radius in pixels. m_radsq keeps its square so hit tests need no square root.
	 */
	int m_rad=25;
	int m_radsq=(m_rad*m_rad);
	float m_lx,m_ly,m_rx,m_ry;

	public boolean visible=false;
	public boolean keyUpPressed=false;
	public boolean keyDownPressed=false;
	public boolean keyLeftPressed=false;
	public boolean keyRightPressed=false;
	public boolean keyLeftTPressed=false;
	public boolean keyRightTPressed=false;
	public boolean keyUpTPressed=false;
	public boolean keyDownTPressed=false;
	
	public boolean keyAction1Down=false;
	public boolean keyAction1Up=false;
	public boolean keyAction1Pressed=false;
	
	public boolean keyAction1TDown=false;
	public boolean keyAction1TUp=false;
	public boolean keyAction1TPressed=false;
	
	public boolean keyAction2Down=false;
	
	public float ActionX=0;
	public float ActionY=0;
	private float ActionXL=0;
	private float ActionYL=0;
	
	public float ActionDirX=0;
	public float ActionDirY=0;

	public boolean keyMenuPressed=false;
	public boolean keyHomePressed=false;
	
	boolean inKey(MotionEvent event,float bx,float by)
	{
		float x = event.getX();
		float y = event.getY();
		
		// Example: with the left button at (25, 575), a touch at (40, 560) gives 225 + 225 = 450,
		// which is below 625, so it hits.
		float rsqL=((x- bx)*(x- bx))+((y- by)*(y- by));

		if(rsqL-m_radsq<0 && visible==true) return true;
		return false;
	}

	public boolean onTouch(MotionEvent event)
	{ 
		final int action = event.getAction();
		
		// With the buttons hidden, any down or move marks a pending tap and stores where it
		// happened.
		if((action == MotionEvent.ACTION_DOWN || action== MotionEvent.ACTION_MOVE) && !visible)
		{
			keyAction1TDown=true;
			
			ActionX=event.getX();
			ActionY=event.getY();
			ActionXL=m_lx;
			ActionYL=m_ly;
		}
		
		if(visible && (action == MotionEvent.ACTION_DOWN || action== MotionEvent.ACTION_MOVE) )
		{
			ActionXL=event.getX();
			ActionYL=event.getY();
			
			if(inKey(event,m_lx,m_ly)) {keyLeftPressed=true;}
			else keyLeftPressed=false;
			
			if(inKey(event,m_rx,m_ry)) {keyRightPressed=true;}
			else keyRightPressed=false;
			
			ActionDirX=0;
			ActionDirY=0;
			
			ActionXL=m_lx;
			ActionYL=m_ly;
		}
		
		if (action == MotionEvent.ACTION_UP)
		{
			// A tap is reported on lift only if a down or move was seen since the last lift.
			if(keyAction1TDown)
			{
				keyAction1TPressed=true;
				keyAction1TUp=true;
			}
			
			keyAction1TDown=false;
			keyLeftPressed=false;
			keyRightPressed=false;
			keyLeftTPressed=false;
			keyRightTPressed=false;
			keyUpTPressed=false;
			keyDownTPressed=false;
			
			ActionDirX=0;
			ActionDirY=0;
			
			ActionXL=m_lx;
			ActionYL=m_ly;
		}

		// The touch event is always consumed.
		return true;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if(keyCode== KeyEvent.KEYCODE_DPAD_RIGHT)  keyRightPressed=true;
		if(keyCode== KeyEvent.KEYCODE_DPAD_LEFT)   keyLeftPressed=true;
		
		if(keyCode== KeyEvent.KEYCODE_DPAD_UP)   keyUpPressed=true;
		if(keyCode== KeyEvent.KEYCODE_DPAD_DOWN)   keyDownPressed=true;
		
		if(keyCode== KeyEvent.KEYCODE_DPAD_CENTER)   keyAction1Down=true;
		
		if(keyCode== KeyEvent.KEYCODE_MENU) keyMenuPressed=true;
				
		return false;
	}
	public boolean onKeyUp(int keyCode, KeyEvent msg)
	{
		if(keyCode== KeyEvent.KEYCODE_DPAD_RIGHT) {keyRightPressed=false;}
		if(keyCode== KeyEvent.KEYCODE_DPAD_LEFT)   keyLeftPressed=false;
		
		if(keyCode== KeyEvent.KEYCODE_DPAD_UP)   keyUpPressed=false;
		if(keyCode== KeyEvent.KEYCODE_DPAD_DOWN)   keyDownPressed=false;
		
		if(keyCode== KeyEvent.KEYCODE_MENU) keyMenuPressed=false;
		
		// The center key reports a press only when its down was seen, and then sets the one-shot
		// Pressed and Up flags.
		if(keyCode== KeyEvent.KEYCODE_DPAD_CENTER && keyAction1Down) {keyAction1Pressed=true; keyAction1Up=true; keyAction1Down=false;}
		
		if(keyCode== KeyEvent.KEYCODE_DPAD_CENTER)   keyHomePressed=false;
		
		return false;
	}

	public void Release()
	{
		keyAction1Pressed=false;
		keyAction1Up=false;
		
		keyAction1TPressed=false;
		keyAction1TUp=false;
		
	}

	void Draw()
	{
		// Button centers sit one radius in from the bottom-left and bottom-right corners, so each
		// circle touches the screen edges.
		m_lx=m_rad;
		m_ly=IRenderDevice.devHeight-m_rad;

		m_rx=IRenderDevice.devWidth-m_rad;
		m_ry=IRenderDevice.devHeight-m_rad;

		if(visible)
		{
		}
	}
}
