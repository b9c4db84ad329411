// Stand-in for play-services-ads' listener: onAdClosed is called when a shown interstitial closes.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
