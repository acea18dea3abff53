/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public final class DriveFile {
	public static final int MODE_READ_ONLY = 268435456;
	public static final int MODE_WRITE_ONLY = 536870912;

	private final DriveId driveId;

	DriveFile(DriveId driveId) {
		this.driveId = driveId;
	}

	public DriveId getDriveId() {
		return driveId;
	}

	/**
	 * Read-only contents hold the file's bytes; write-only contents start empty and replace them
	 * on commit.
	 */
	public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
			DownloadProgressListener listener) {
		try {
			byte[] bytes = mode == MODE_READ_ONLY ? new LocalAppFolder(client).read(driveId) : new byte[0];
			return new PendingResult<DriveApi.DriveContentsResult>(
					new LocalResult(Status.SUCCESS, new DriveContents(driveId, bytes)));
		} catch (IOException e) {
			return new PendingResult<DriveApi.DriveContentsResult>(new LocalResult(Status.FAILURE, null));
		}
	}

	public PendingResult<Status> delete(GoogleApiClient client) {
		return new PendingResult<Status>(new LocalAppFolder(client).delete(driveId) ? Status.SUCCESS : Status.FAILURE);
	}

	public interface DownloadProgressListener {
		void onProgress(long bytesDownloaded, long bytesExpected);
	}
}
