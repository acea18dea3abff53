/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app folder.
 */
public final class DriveFolder {

	DriveFolder() {
	}

	public PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client) {
		return queryChildren(client, null);
	}

	public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
		try {
			List<Metadata> matches = new ArrayList<Metadata>();
			for (Metadata metadata : new LocalAppFolder(client).list()) {
				if (query == null || query.matches(metadata)) {
					matches.add(metadata);
				}
			}
			return new PendingResult<DriveApi.MetadataBufferResult>(
					new LocalResult(Status.SUCCESS, new MetadataBuffer(matches)));
		} catch (IOException e) {
			return new PendingResult<DriveApi.MetadataBufferResult>(new LocalResult(Status.FAILURE, null));
		}
	}

	public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet,
			DriveContents contents) {
		try {
			DriveId id = new LocalAppFolder(client).create(changeSet, contents.getWrittenBytes());
			return new PendingResult<DriveFileResult>(new LocalResult(Status.SUCCESS, new DriveFile(id)));
		} catch (IOException e) {
			return new PendingResult<DriveFileResult>(new LocalResult(Status.FAILURE, null));
		}
	}

	public interface DriveFileResult extends Result {
		DriveFile getDriveFile();
	}
}
