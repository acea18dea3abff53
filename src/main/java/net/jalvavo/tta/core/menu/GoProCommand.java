package net.jalvavo.tta.core.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import net.jalvavo.tta.core.AppCache;

/**
 * Opens the store page of the pro app.
 */
public class GoProCommand {

	public void execute(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppCache.PRO_PACKAGE));
		activity.startActivity(intent);
	}
}
