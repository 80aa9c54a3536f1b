/*
 * Stand-in for the ad SDK, which no registry serves: it never has an ad to show.
 */
package com.admob.android.ads;

public interface InterstitialAdListener
{
	void onFailedToReceiveInterstitial(InterstitialAd interstitialAd);

	void onReceiveInterstitial(InterstitialAd interstitialAd);
}
