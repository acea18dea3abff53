/*
 * Stand-in for Google Play services (sign-in and Drive), which no package registry serves and
 * whose service is not to be had here. Written from this app's calls only: sign-in always
 * succeeds as a local account, and the Drive app folder is a local folder.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * The app folder: a local folder beside the app's files (not in its databases folder), with each
 * file's bytes in <id>.bin and its title, MIME type and dates in <id>.properties.
 */
final class LocalAppFolder {
	private final File folder;

	LocalAppFolder(GoogleApiClient client) {
		folder = new File(client.getContext().getFilesDir(), "drive_appfolder");
		folder.mkdirs();
	}

	List<Metadata> list() throws IOException {
		List<Metadata> all = new ArrayList<Metadata>();
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".properties")) {
					all.add(metadata(new DriveId(file.getName().replace(".properties", ""))));
				}
			}
		}
		return all;
	}

	Metadata metadata(DriveId id) throws IOException {
		Properties properties = new Properties();
		InputStream in = new FileInputStream(new File(folder, id.getResourceId() + ".properties"));
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return new Metadata(id, properties);
	}

	DriveId create(MetadataChangeSet changeSet, byte[] content) throws IOException {
		DriveId id = new DriveId(UUID.randomUUID().toString());
		long now = System.currentTimeMillis();
		Properties properties = new Properties();
		properties.setProperty(Metadata.CREATED, Long.toString(now));
		properties.setProperty(Metadata.LAST_VIEWED_BY_ME, Long.toString(now));
		write(id, properties, changeSet, content);
		return id;
	}

	void update(DriveId id, MetadataChangeSet changeSet, byte[] content) throws IOException {
		write(id, metadata(id).getProperties(), changeSet, content);
	}

	private void write(DriveId id, Properties properties, MetadataChangeSet changeSet, byte[] content) throws IOException {
		OutputStream data = new FileOutputStream(new File(folder, id.getResourceId() + ".bin"));
		try {
			data.write(content);
		} finally {
			data.close();
		}
		properties.setProperty(Metadata.MODIFIED, Long.toString(System.currentTimeMillis()));
		if (changeSet != null) {
			changeSet.applyTo(properties);
		}
		OutputStream meta = new FileOutputStream(new File(folder, id.getResourceId() + ".properties"));
		try {
			properties.store(meta, null);
		} finally {
			meta.close();
		}
	}

	byte[] read(DriveId id) throws IOException {
		InputStream in = new FileInputStream(new File(folder, id.getResourceId() + ".bin"));
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	boolean delete(DriveId id) {
		boolean data = new File(folder, id.getResourceId() + ".bin").delete();
		return new File(folder, id.getResourceId() + ".properties").delete() && data;
	}

	static Date date(String millis) {
		return millis == null ? null : new Date(Long.parseLong(millis));
	}
}
