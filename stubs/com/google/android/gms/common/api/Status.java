/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {
	public static final Status SUCCESS = new Status(true);
	public static final Status FAILURE = new Status(false);

	private final boolean success;

	private Status(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	@Override
	public Status getStatus() {
		return this;
	}
}
