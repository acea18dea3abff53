/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The contents of a file opened for reading, or being written (a new file has no DriveId yet).
 */
public final class DriveContents {
	private final DriveId driveId;
	private final byte[] readBytes;
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();

	DriveContents(DriveId driveId, byte[] readBytes) {
		this.driveId = driveId;
		this.readBytes = readBytes;
	}

	byte[] getWrittenBytes() {
		return written.toByteArray();
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(readBytes);
	}

	public OutputStream getOutputStream() {
		return written;
	}

	/**
	 * Closes the contents without storing them; the local folder holds nothing open for them.
	 */
	public void discard(GoogleApiClient client) {
	}

	/**
	 * Stores what was written, and applies the change set when one is given.
	 */
	public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet) {
		try {
			new LocalAppFolder(client).update(driveId, changeSet, getWrittenBytes());
			return new PendingResult<Status>(Status.SUCCESS);
		} catch (IOException e) {
			return new PendingResult<Status>(Status.FAILURE);
		}
	}
}
