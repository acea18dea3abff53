/*
 * Shows an HTML dialog on a bare activity and checks its title and the asset URL its WebView
 * loaded.
 */
package net.jalvavo.tta.core.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import net.jalvavo.tta.core.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void anHtmlDialogShowsItsAssetPage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialogs.showHtmlDialog(activity, R.string.privacy, activity.getString(R.string.privacy_html));
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Privacy", dialog.getTitle().toString());
		WebView page = (WebView) dialog.getView();
		// The dialog's content view is a WebView loading from the app's assets folder. Opening the
		// asset afterwards throws if the file is missing, which fails the test.
		assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
		// The page is there to show.
		activity.getAssets().open("privacy.html").close();
	}
}
