/*
 * Stand-in for the ad SDK, which no registry serves: it never has an ad to show.
 */
package com.admob.android.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd
{
	public enum Event { APP_START, SCREEN_CHANGE }

	InterstitialAdListener m_listener;

	public InterstitialAd(Event event, InterstitialAdListener listener)
	{
		m_listener = listener;
	}

	/** Answers at once that no ad was received. */
	public void requestAd(Context context)
	{
		if (m_listener != null) m_listener.onFailedToReceiveInterstitial(this);
	}

	/** There is never an ad to show. */
	public void show(Activity activity) {}
}
