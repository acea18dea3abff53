/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.drive;

import java.util.Date;
import java.util.Properties;

/**
 * Metadata to set on a file when it is created or its contents committed.
 */
public final class MetadataChangeSet {
	private final Properties changes;

	private MetadataChangeSet(Properties changes) {
		this.changes = changes;
	}

	void applyTo(Properties properties) {
		properties.putAll(changes);
	}

	public static final class Builder {
		private final Properties changes = new Properties();

		public Builder setTitle(String title) {
			changes.setProperty(Metadata.TITLE, title);
			return this;
		}

		public Builder setMimeType(String mimeType) {
			changes.setProperty(Metadata.MIME_TYPE, mimeType);
			return this;
		}

		public Builder setLastViewedByMeDate(Date date) {
			changes.setProperty(Metadata.LAST_VIEWED_BY_ME, Long.toString(date.getTime()));
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet((Properties) changes.clone());
		}
	}
}
