/*
 * Stand-in for the ad SDK, which no registry serves: it never has an ad to show.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner's place in the layout, which stays empty. */
public class AdView extends View
{
	AdListener m_listener;

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAdListener(AdListener listener)
	{
		m_listener = listener;
	}

	public void setRequestInterval(int seconds) {}

	/** Answers at once that no ad was received. */
	public void requestFreshAd()
	{
		if (m_listener != null) m_listener.onFailedToReceiveAd(this);
	}
}
