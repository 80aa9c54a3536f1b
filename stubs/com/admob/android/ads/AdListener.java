/*
 * Stand-in for the ad SDK, which no registry serves: it never has an ad to show.
 */
package com.admob.android.ads;

public interface AdListener
{
	void onFailedToReceiveAd(AdView adView);

	void onFailedToReceiveRefreshedAd(AdView adView);

	void onReceiveAd(AdView adView);

	void onReceiveRefreshedAd(AdView adView);
}
