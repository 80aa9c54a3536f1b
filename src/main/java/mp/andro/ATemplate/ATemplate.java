/*
 * Runs the game Activity. onCreate sets up a fullscreen window that keeps the screen on, may force
 * landscape, records the display size and creates Advertisment, whose constructor calls
 * SetMainView. SetMainView inflates the main layout, builds the shared Core state and starts
 * RefreshHandler. Each handler message updates the view, requests a redraw and posts the next
 * message. Touch and key events go straight to Core.input, and activity results pass through
 * Advertisment, which may call SetMainView again.
 */
package mp.andro.ATemplate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import mp.andro.ALabyrinth.R;

public class ATemplate  extends Activity
{
	AWindow_nogl window=null;
	/**
	 * Set true only when onCreate forces landscape because the display was taller than wide.
	 */
	public static boolean landscape=false;
	/**
	 * Set true by each refresh tick and at the start of onDraw; cleared at the end of onDraw and
	 * in SetMainView.
	 */
	public static boolean mbBusy=false;
	Advertisment adds;
	 
	 
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
     
        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //keep alive
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
		                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        int ro=getRequestedOrientation();
        
        getWindow().getWindowManager().getDefaultDisplay().getOrientation();
        int r= getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int s= getWindow().getWindowManager().getDefaultDisplay().getWidth();
        
        landscape=false;
    	// Landscape is forced only when no orientation was requested and the display is portrait,
    	// e.g. 480 wide by 800 high.
    	if((ro==ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)&&(r>s))
    	{
    		
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    		landscape=true;
    	}
        // Receives width then height as read before the orientation request takes effect.
        IRenderDevice.CalcDeviceSize(s, r);
        adds=new Advertisment(this);
        
        if(adds==null)
        {
        	SetMainView();
        }
    }
    
   /**
    * This can run more than once: from the Advertisment constructor, when the start interstitial
    * fails, and when the ad activity returns. Each run inflates the layout again, calls Core.Init
    * again and starts a new RefreshHandler in place of the last one.
    */
   public void SetMainView()
    {
	    	
	    	mbBusy=false;
	        setContentView(R.layout.main);	
	        window=(AWindow_nogl)findViewById(R.id.ATemplate);
	        Core.Init(this, false);
	        Advertisment.ShowSimpleAdd(false);
	        // Drops the pending frame of the previous handler so only one refresh loop stays
	        // alive.
	        if(m_timer!=null) m_timer.removeMessages(0);
    		m_timer=new RefreshHandler();
    	 	m_timer.sleep(30);
    }
    
    
    
  
    @Override	
    protected void onPause() 
    {
		super.onPause();
		Debug.out("Pause");
		if(window!=null)
		{
			window.onPause();
		}
		
    
    }
       
    @Override
    protected void onResume() 
    {    		     
    	super.onResume();
    	Debug.out("Pause");
    	
    	if(window!=null)
    	{
    		window.onResume();
    	}
    
    
    
    }
    
  	
    @Override
    protected void onDestroy() 
    {
		super.onDestroy();
		Debug.out("Destroy");
		if(window!=null)
		{
			window.Destroy();
		}
		// Stops the refresh loop so no frame runs against the destroyed window.
		if(m_timer!=null) m_timer.removeMessages(0);
		
    
    }
    
    /**
     * Only logs; super is not called and nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Debug.out("OnSave");
    }
    
	
    //TOUCH INPUT
	@Override
	public boolean onTouchEvent(MotionEvent event) {
    	return Core.input.onTouch(event);
    }
    
    //KEY INPUT
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return Core.input.onKeyDown(keyCode, msg);
    }
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
    	return Core.input.onKeyUp(keyCode, msg);
    }
  
    //ADDS
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	if(adds!=null)adds.onActivityResult(requestCode, resultCode, data);
    	super.onActivityResult(requestCode, resultCode, data);
        
    }
    class RefreshHandler extends Handler {
        
        long fps = 30;

        /**
         * Integer division: 1000 / 30 gives 33 ms, so dt is 0.033 s.
         */
        long s = 1000 / fps;
        float dt=s/1000f;
        long ot = SystemClock.uptimeMillis();
        
        @Override
        public void handleMessage(Message msg) 
        {
	          // Get current time
            long t = SystemClock.uptimeMillis();  
        	
            mbBusy=true;
        
	    	// Frame time in seconds, clamped to 0.0001..0.08; a 200 ms stall counts as 0.08 and a
	    	// 0 ms gap as 0.0001.
	    	Core.elapsedTime = Math.min(0.08f,(t - ot)*0.001f);
	    	Core.elapsedTime = Math.max(Core.elapsedTime, 0.0001f);
	      
        	
        	
            window.Update();
            window.invalidate();
        	// Called once per frame, after Update and the redraw request.
        	Core.input.Release();
        	
        	ot=t;
           
            // The next frame is posted 1 ms after this one finishes, so the loop runs as fast as
            // the queue allows rather than at fps.
            this.sleep(1);  
         
            if(window!=null)
            {
            	window.setFocusable(true);
             
            	
            }
        }        

        // queues the next frame after _t ms
        public void sleep(long _t) {
            // Keeps at most one frame message pending.
            this.removeMessages(0);
           this.sendMessageDelayed(obtainMessage(0), _t);      
         }         
    }; 
    
    RefreshHandler m_timer=null;

}
