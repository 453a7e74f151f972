/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves. It reaches no ad
 * server: every load reports the ad as loaded, and show() opens nothing but logs the ad unit under
 * the tag "InterstitialAd", where a test can read it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onAdLoaded();
		}
	}

	public void show() {
		Log.i("InterstitialAd", "shown " + adUnitId);
	}
}
