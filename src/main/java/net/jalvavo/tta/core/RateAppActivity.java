package net.jalvavo.tta.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Asks for a rating: rate now opens the store page of this app, later asks again after a while,
 * never stops asking. The choice is kept in AppCache.
 */
public class RateAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate);
	}

	public void rateNow(View view) {
		new AppCache(this).setRatingDone();
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		finish();
	}

	public void rateLater(View view) {
		new AppCache(this).postponeRating();
		finish();
	}

	public void rateNever(View view) {
		new AppCache(this).setRatingDone();
		finish();
	}
}
