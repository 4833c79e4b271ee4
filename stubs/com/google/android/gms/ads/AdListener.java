// Stand-in for Google Mobile Ads' AdListener (callback base: override what is needed).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
