/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.drive;

public final class DriveId {
	private final String resourceId;

	DriveId(String resourceId) {
		this.resourceId = resourceId;
	}

	String getResourceId() {
		return resourceId;
	}

	public DriveFile asDriveFile() {
		return new DriveFile(this);
	}

	@Override
	public String toString() {
		return "DriveId:" + resourceId;
	}
}
