/*
 * Builds and shows AlertDialogs: two-button prompts that report the chosen button to a
 * DialogListener as Positive or Negative, and dialogs that show a local HTML page from the app's
 * assets in a WebView. Each method shows its dialog at once, and only showPausedDialog hands the
 * dialog back.
 */
package net.jalvavo.tta.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.WebView;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.utils.DialogListener.DialogResult;

public class Dialogs {

	public static void showDisclaimerDialog(final Activity parent, final DialogListener listener) {
		// The asset name of the disclaimer page is read from a string resource.
		String filename = parent.getResources().getString(R.string.warning_file);
		OnClickListener okListener = new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.dialogClosed(DialogResult.Positive);
			}
		};
		OnClickListener cancelListener = new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.dialogClosed(DialogResult.Negative);
			}
		};
		// Continue maps to Positive and Close maps to Negative.
		Dialogs.showConfirmHtmlDialog(parent, R.string.warning, filename, okListener, cancelListener);
	}
	
	public static AlertDialog showPausedDialog(final Activity parent, final DialogListener listener) {
		AlertDialog.Builder adb = new AlertDialog.Builder(parent);
		// Not cancelable, so the back key or a touch outside can't dismiss it; the user must
		// choose resume or exit.
		adb.setCancelable(false);
		adb.setTitle(R.string.paused);
		adb.setMessage(R.string.resume_workout_message);
		adb.setPositiveButton(R.string.resume, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.dialogClosed(DialogResult.Positive);
			}
		});
		adb.setNegativeButton(R.string.exit, new OnClickListener() {	
			public void onClick(DialogInterface dialog, int which) {
				listener.dialogClosed(DialogResult.Negative);
			}
		});
		// Returned so the caller can dismiss it itself.
		return adb.show();
	}

	public static void showAddToDiaryDialog(Activity parent, final DialogListener listener) {
		AlertDialog.Builder adb = new AlertDialog.Builder(parent);
		adb.setCancelable(false);
		adb.setMessage(R.string.add_to_diary_message);
		adb.setPositiveButton(R.string.ok, new OnClickListener() {	
			public void onClick(DialogInterface dialog, int which) {
				listener.dialogClosed(DialogResult.Positive);				
			}
		});
		adb.setNegativeButton(R.string.close, new OnClickListener() {	
			public void onClick(DialogInterface dialog, int which) {
				listener.dialogClosed(DialogResult.Negative);
			}
		});
		adb.show();
	}
	
	/**
	 * Shows dialog with web page located in assets
	 * @param activity parent activity
	 * @param title is string resource reference
	 * @param htmlFile is reference to asset
	 */
	public static void showHtmlDialog(Activity activity, int title, String htmlFile) {
		// Resolves the resource id to text and hands it to the String overload.
		String strTitle = activity.getResources().getString(title);
		showHtmlDialog(activity, strTitle, htmlFile);
	}
	
	/**
	 * Shows dialog with web page located in assets
	 * @param activity parent activity
	 * @param title is string resource value
	 * @param htmlFile is reference to asset
	 */
	public static void showHtmlDialog(Activity activity, String title, String htmlFile) {
		AlertDialog.Builder adb = new AlertDialog.Builder(activity);
		adb.setCancelable(true);
		adb.setTitle(title);
		WebView webview = new WebView(activity);
		webview.loadUrl("file:///android_asset/" + htmlFile);
		adb.setView(webview);
		// The Close button only dismisses the dialog.
		adb.setPositiveButton(R.string.close, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.show();
	}
	
	public static void showConfirmHtmlDialog(Activity activity, int title, String htmlFile, 
			OnClickListener okListener, OnClickListener cancelListener) {
		AlertDialog.Builder adb = new AlertDialog.Builder(activity);
		adb.setCancelable(true);
		adb.setTitle(title);
		WebView webview = new WebView(activity);
		webview.loadUrl("file:///android_asset/" + htmlFile);
		adb.setView(webview);
		adb.setPositiveButton(R.string.continue_anyway, okListener);
		adb.setNegativeButton(R.string.close, cancelListener);
		// Overrides the earlier setCancelable(true), since the last call wins, so this dialog
		// closes only through its buttons.
		adb.setCancelable(false);
		adb.show();
	}
}
