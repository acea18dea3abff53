/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;

/**
 * The result of a call on the local app folder: its status and what it returns.
 */
final class LocalResult implements DriveApi.MetadataBufferResult, DriveApi.DriveContentsResult,
		DriveFolder.DriveFileResult {
	private final Status status;
	private final Object value;

	LocalResult(Status status, Object value) {
		this.status = status;
		this.value = value;
	}

	@Override
	public Status getStatus() {
		return status;
	}

	@Override
	public MetadataBuffer getMetadataBuffer() {
		return (MetadataBuffer) value;
	}

	@Override
	public DriveContents getDriveContents() {
		return (DriveContents) value;
	}

	@Override
	public DriveFile getDriveFile() {
		return (DriveFile) value;
	}
}
