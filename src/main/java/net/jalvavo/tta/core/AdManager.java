package net.jalvavo.tta.core;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/**
 * Ads. The ad service is not part of this build: banners are the stand-in AdView, and no
 * interstitial is ever shown, so its listener is told at once that it closed.
 */
public class AdManager {
	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	/**
	 * Returns null before init.
	 */
	public static AdView createBanner() {
		return context == null ? null : new AdView(context);
	}

	public static void showInterstitialAd(InterstitialAdListener listener) {
		listener.adClosed();
	}
}
