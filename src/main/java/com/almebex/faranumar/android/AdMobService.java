/*
 * Shows a full-screen interstitial ad on demand, storing no ad between calls. Each call to
 * showInterstitial starts loading a fresh ad on the activity's UI thread, so it can be called from
 * any thread. The listener installed in the constructor shows each ad as soon as it has loaded.
 */
package com.almebex.faranumar.android;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.almebex.faranumar.AdService;

public class AdMobService extends AdService {

	private final Activity activity;
	private final InterstitialAd interstitial;

	public AdMobService(Activity activity, String adUnitId) {

		this.activity = activity;

		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitial.show();
			}
		});

	}

	@Override
	public void showInterstitial() {
		requestNewInterstitial();
	}

	private void requestNewInterstitial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		});
	}
}
