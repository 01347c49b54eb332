/*
 * Stand-in for Google's ad service, which is not rebuilt here: told how a banner's load ended.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
