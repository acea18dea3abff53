/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public final class Filters {

	/**
	 * Files whose title equals the value.
	 */
	public static Filter eq(SearchableField field, final String value) {
		return new Filter() {
			@Override
			public boolean matches(Metadata metadata) {
				return value.equals(metadata.getTitle());
			}
		};
	}
}
