/*
 * Hosts the game in a View. Each size change builds a fresh AGame and loads and initializes it.
 * ATemplate's refresh handler calls Update and then invalidate, and onDraw draws the game onto the
 * canvas. Static counters turn update and draw calls into per-second rates.
 */
package mp.andro.ATemplate;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class AWindow_nogl extends View
{
		/**
		 * fpsU, framesU and otimeU hold the update rate, the updates counted since otimeU and the
		 * time of the last rate sample; the D fields do the same for draws.
		 */
		static float fpsU=0;
		static long  framesU=0;
		static long  otimeU=0;
		
		static float fpsD=0;
		static long  framesD=0;
		static long  otimeD=0;
	
		static long  utime=0;
		
		
		 public static final int READY   = 1;
		 public final int PAUSE   = 2;
		 private static int m_state=READY;
	     
		 SpriteFont m_font=null;
	
		 
	public AWindow_nogl(Context context, AttributeSet attrs) 
	{			
		super(context, attrs);
		
		setVisibility(View.VISIBLE);
		setFocusable(true);
	}
	
	
	
	public AWindow_nogl(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		setVisibility(View.VISIBLE);
		setFocusable(true);
	}
	
	
	  @Override
	  public void onSizeChanged(int w, int h, int oldw, int oldh) 
	  {
		  super.onSizeChanged(w, h, oldw, oldh);
		  IRenderDevice.CalcDeviceSize(w, h);
		  // Replaces any existing game, so its state is lost on every size change.
		  Init();
		  m_font=SpriteFont.Load("arial",16,true);
	  }
	  
	  
	 public void Init() 
	 {
			Debug.out("Init");
			
			m_game=new AGame();
			
			Debug.out("LoadContent");
	
			m_game.LoadContent();
			
			Debug.out("Initialize");
			
			m_game.Initialize();
			
		
			Debug.out("Timer");
	 }
	 
	 public void LoadGame(Bundle map)
	 {
		
	 }

	 public Bundle saveGame()
	 {
		 return null;
	 }

     public void setState(int mode) 
     {
     	m_state = mode;
     	
       
     }
	  
	 public void Destroy() 
	 {   
		 Core.sounds.Destroy();
		 Core.musics.Destroy();
		 m_game.UnloadContent();
	 }
	 
	
	@Override
	public void onDraw(Canvas canvas) {
	    
		 ATemplate.mbBusy=true;
	  	 try 
		 {   		
	  			super.onDraw(canvas);
	  			if(m_game!=null)m_game.Draw(canvas);
	  			
	  		
	 	}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	      
		 long t=System.currentTimeMillis();
		 if((t-otimeD)>1000)
		 {
			 // Rate over the elapsed window: 45 draws over 1500 ms gives 30 per second.
			 fpsD=(framesD*(1000.0f/(t-otimeD)));
			 otimeD=t;
			 framesD=0;
		 } 
		 SpriteFont.m_canvas=canvas;
	
		
		framesD++;
		 ATemplate.mbBusy=false;
	}
	
		
    private AGame m_game=null;
	
   
    
    public void Update() {
    	long rtime=System.currentTimeMillis();
        try {
  			// Returning here skips the timing and the frame count, so paused ticks are not
  			// counted.
  			if (m_state == PAUSE) {
  				return;
  			}
  			if(m_game!=null)m_game.Update();	
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        
        long t=System.currentTimeMillis();
        // Milliseconds spent in this update alone.
        utime=(t-rtime);
        
		 if((t-otimeU)>1000)
		 {
			 fpsU=(framesU*(1000.0f/(t-otimeU)));
			 otimeU=t;
			 framesU=0;
		 } 
		 
		 framesU++;
	 }

	


	public void onPause() {
		
	}



	public void onResume() {
		
	}
		
	
}
