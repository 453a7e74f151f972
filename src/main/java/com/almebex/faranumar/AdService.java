/*
 * Abstract hook with one showInterstitial call that a platform subclass implements.
 */
package com.almebex.faranumar;

public abstract class AdService {
    public abstract void showInterstitial();
}
