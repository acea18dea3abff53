package net.jalvavo.tta.core.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import net.jalvavo.tta.core.R;

/**
 * Invites friends through the system share chooser, with an invitation text and the app's link.
 */
public class GAppInvite {
	public static final int REQUEST_INVITE = 7;

	private final Activity activity;

	public GAppInvite(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
	}

	/**
	 * Nothing runs in the background here.
	 */
	public void start() {
	}

	public void stop() {
	}

	public void sendInvite() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name_publish));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.invitation_message) + " "
				+ activity.getString(R.string.app_url));
		activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.invite_friends)),
				REQUEST_INVITE);
	}

	/**
	 * Acts only on its own request code. Apps behind the chooser mostly answer RESULT_CANCELED even
	 * after sending, so only RESULT_OK is told.
	 */
	public void handleInviteResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_INVITE && resultCode == Activity.RESULT_OK) {
			Toast.makeText(activity, R.string.invitation_sent, Toast.LENGTH_SHORT).show();
		}
	}
}
