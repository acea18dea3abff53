/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Files that pass every filter.
 */
public final class Query {
	private final List<Filter> filters;

	private Query(List<Filter> filters) {
		this.filters = filters;
	}

	public boolean matches(Metadata metadata) {
		for (Filter filter : filters) {
			if (!filter.matches(metadata)) {
				return false;
			}
		}
		return true;
	}

	public static final class Builder {
		private final List<Filter> filters = new ArrayList<Filter>();

		public Builder addFilter(Filter filter) {
			filters.add(filter);
			return this;
		}

		public Query build() {
			return new Query(new ArrayList<Filter>(filters));
		}
	}
}
