/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.drive;

import java.util.Date;
import java.util.Properties;

/**
 * A file's title, MIME type and dates.
 */
public final class Metadata {
	static final String TITLE = "title";
	static final String MIME_TYPE = "mimeType";
	static final String CREATED = "created";
	static final String MODIFIED = "modified";
	static final String LAST_VIEWED_BY_ME = "lastViewedByMe";

	private final DriveId driveId;
	private final Properties properties;

	Metadata(DriveId driveId, Properties properties) {
		this.driveId = driveId;
		this.properties = properties;
	}

	Properties getProperties() {
		return properties;
	}

	public String getTitle() {
		return properties.getProperty(TITLE);
	}

	public Date getModifiedDate() {
		return LocalAppFolder.date(properties.getProperty(MODIFIED));
	}

	public Date getLastViewedByMeDate() {
		return LocalAppFolder.date(properties.getProperty(LAST_VIEWED_BY_ME));
	}

	public DriveId getDriveId() {
		return driveId;
	}
}
