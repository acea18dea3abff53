/*
 * Stand-in for Google Play services' ad banner (com.google.android.gms.ads.AdView), which no
 * package registry serves. It shows no ad: it is an empty view the app can add and destroy.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void destroy() {
		removeAllViews();
	}
}
