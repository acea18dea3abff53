package net.jalvavo.tta.core;

/**
 * Told when the interstitial ad is closed, or at once when none is shown.
 */
public interface InterstitialAdListener {
	public void adClosed();
}
