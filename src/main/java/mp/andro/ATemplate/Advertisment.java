/*
 * Drives the ads around the main view. The constructor shows the ad layout, creates the app-start
 * interstitial and calls SetMainView. A received start interstitial is shown, and a failed one or
 * a returning ad activity leads to SetMainView again. ShowSimpleAdd, called from SetMainView, sets
 * up the banner and a screen-change interstitial on its first run, then shows or hides the banner
 * and text view.
 */
package mp.andro.ATemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.admob.android.ads.InterstitialAd;
import com.admob.android.ads.InterstitialAdListener;
import com.admob.android.ads.SimpleAdListener;

import mp.andro.ALabyrinth.R;

public class Advertisment  implements AdListener,InterstitialAdListener
{
	static Context context;
	private static InterstitialAd mInterstitialAd;
	private static InterstitialAd  mInterstitialSimpleAd;
	/**
	 * Lets the static ShowSimpleAdd reach the single listener; while it is null, ShowSimpleAdd
	 * does nothing.
	 */
	static Advertisment m_this=null;

	Advertisment(Context c)
	{
		// Must be set before SetMainView below, since SetMainView calls ShowSimpleAdd, which needs
		// m_this and context.
		m_this=this;
		context=c;
		((Activity) c).setContentView(R.layout.adds);
		mInterstitialAd = new InterstitialAd(InterstitialAd.Event.APP_START,this );
		((ATemplate)context).SetMainView();
	}
	
	@Override
	public void onFailedToReceiveAd(AdView arg0) {
		
	}

	@Override
	public void onFailedToReceiveRefreshedAd(AdView arg0) {
		
	}

	@Override
	public void onReceiveAd(AdView arg0) {
		
		Debug.out("onrec");
	}
	@Override
	public void onReceiveRefreshedAd(AdView arg0) {
		
	}   
      
      @Override
      public void onFailedToReceiveInterstitial(InterstitialAd interstitialAd ){
    	 // Identity check, so only the start interstitial's failure restarts the main view;
    	 // failures of the screen-change one are ignored.
    	 if(interstitialAd==mInterstitialAd)
    	 {
    		 ((ATemplate)context).SetMainView();
    	 }
    	
      }

      @Override
      public void onReceiveInterstitial(InterstitialAd interstitialAd) {
                 if(interstitialAd==mInterstitialAd)
                 mInterstitialAd.show((Activity)context);
      }

      /**
       * Listener for the banner ad; forwards every callback to SimpleAdListener.
       */
      private static class SimpleListener extends SimpleAdListener {

          @Override
          public void onFailedToReceiveAd(AdView adView) {
              super.onFailedToReceiveAd(adView);
          }
          
          @Override
          public void onFailedToReceiveRefreshedAd(AdView adView) {
              super.onFailedToReceiveRefreshedAd(adView);
          }
          
          @Override
          public void onReceiveAd(AdView adView) {
              super.onReceiveAd(adView);
          }

          @Override
          public void onReceiveRefreshedAd(AdView adView) {
              super.onReceiveRefreshedAd(adView);
          }
      }
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only results carrying the admob_activity extra set to true count as the ad activity
    	// returning.
    	if((data!=null)&&(data.getBooleanExtra("admob_activity", false)))
    	{
    		((ATemplate)context).SetMainView();
    	}
    	
    	
    }	

	static public void ShowSimpleAdd(boolean b)
	{
		if(m_this!=null)
		{
		  	
		  	// Setup happens once; later calls only change visibility and request a fresh banner.
		  	if(mInterstitialSimpleAd==null)
		  	{
		  		 
		  	 AdView ad=((AdView)(((Activity)context).findViewById(R.id.ad)));
			 ad.setAdListener(new SimpleListener());
					   
		  	 	mInterstitialSimpleAd= new InterstitialAd(InterstitialAd.Event.SCREEN_CHANGE,m_this);
		  	   	mInterstitialSimpleAd.requestAd(context);
		  	   	  ad.setRequestInterval(30);
		  	}
		  	
		  		int v=View.VISIBLE;
		  		
		  		if(b)v=View.VISIBLE;
		  		else v=View.INVISIBLE;
		  		
		  	 	// Looked up in the current content view, which SetMainView has set to the main
		  	 	// layout before calling here.
		  	 	AdView ad=((AdView)(((Activity)context).findViewById(R.id.ad)));
			    ad.setVisibility(v);
			    ad.requestFreshAd();
		  	    TextView text=((TextView)(((Activity)context).findViewById(R.id.text)));
			    text.setVisibility(v);
		}
	}
}
