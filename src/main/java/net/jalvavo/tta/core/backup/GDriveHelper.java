/*
 * Asynchronous helper for files in the Drive app folder of a given GoogleApiClient: listing, title
 * lookup, reading, writing, creating and deleting. Each operation starts a Drive request and
 * reports its result through one of the nested callback interfaces instead of returning a value.
 * findFileMetadata resolves a title to metadata only when exactly one file has it.
 * updateFileContents uses that lookup to choose between writeFileContent and createNewFile, and
 * getFileContents uses it to open the match read-only. The calls need the client connected, which
 * connect() starts.
 */
package net.jalvavo.tta.core.backup;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class GDriveHelper {
    private static final String TAG = "GDriveAppHelper";
    /**
     * Supplied by the caller. This class connects it but never disconnects it.
     */
    GoogleApiClient mGoogleApiClient;


    public GDriveHelper(GoogleApiClient apiClient) {

        mGoogleApiClient = apiClient;

    }

    /**
     * Connects asynchronously. The outcome goes to the callbacks registered on the client, not to
     * this class.
     */
    public void connect() {
        mGoogleApiClient.connect();
    }

    public void listAppStorageContents(final ListAppStorageContentsCallback callback) {

        // Lists only the direct children of the app folder.
        Drive.DriveApi.getAppFolder(mGoogleApiClient).listChildren(mGoogleApiClient).setResultCallback(new ResultCallback<DriveApi.MetadataBufferResult>() {
            @Override
            public void onResult(DriveApi.MetadataBufferResult metadataBufferResult) {

                if (metadataBufferResult.getStatus().isSuccess()) {
                    MetadataBuffer metadataBuffer = metadataBufferResult.getMetadataBuffer();
                    int count = metadataBuffer.getCount();
                    // Copies the buffer's entries into a plain array. The callback runs before the
                    // buffer is released, so the entries are read while the buffer is still held.
                    Metadata[] contents = new Metadata[count];
                    for (int i = 0; i < count; i++) {
                        contents[i] = metadataBuffer.get(i);
                    }
                    callback.onListStorageContentsResult(contents);
                    metadataBuffer.release();
                } else {
                    // A failed listing gives null, while an empty folder gives an array of length
                    // 0.
                    callback.onListStorageContentsResult(null);
                }

            }
        });
    }

    /**
     * Overwrites the single file with this title, or creates a file if the lookup returns null.
     * The lookup also returns null when two or more files share the title, so a new file is then
     * added beside them.
     */
    public void updateFileContents(final String fileName, final String mimeType, final InputStream content, final WriteFileCompleteCallback callback) {
        findFileMetadata(fileName, new FindFileMetadataCallback() {
            @Override
            public void onFileMetadataResult(Metadata metadata) {
                if (metadata != null) {
                    writeFileContent(metadata, content, callback);
                } else {
                    createNewFile(fileName, mimeType, content, callback);
                }
            }
        });


    }

    /**
     * Passes the contents when exactly one file matches. With no match, several matches or a file
     * that cannot be opened it passes null.
     */
    public void getFileContents(String fileName, final GetFileContentsCallback callback) {


        findFileMetadata(fileName, new FindFileMetadataCallback() {
            @Override
            public void onFileMetadataResult(Metadata metadata) {
                if (metadata != null) {
                    DriveFile file = metadata.getDriveId().asDriveFile();
                    file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null)
                            .setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
                                @Override
                                public void onResult(DriveApi.DriveContentsResult driveContentsResult) {
                                    if (!driveContentsResult.getStatus().isSuccess()) {
                                        Log.e(TAG, "Error opening file");
                                        callback.onGetFileContents(null);
                                        return;
                                    }
                                    try {
                                        DriveContents driveContents = driveContentsResult.getDriveContents();
                                        // The contents are discarded right after the callback
                                        // returns, so the callback must read the stream before
                                        // returning.
                                        callback.onGetFileContents(driveContents.getInputStream());
                                        driveContents.discard(mGoogleApiClient);
                                    } catch (Exception e) {
                                        // An exception here, including one thrown by the callback,
                                        // is only logged, and the callback is not called again
                                        // with null.
                                        Log.e(TAG, "Error Writing file " + e.getMessage());
                                    }

                                }
                            });
                } else {
                    callback.onGetFileContents(null);
                }
            }
        });
    }

    /**
     * A failed delete is only logged. The caller gets no result either way.
     */
    public void deleteItem(Metadata item) {
        DriveFile driveFile = Drive.DriveApi.getFile(mGoogleApiClient,
                item.getDriveId());
        driveFile.delete(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (!status.isSuccess()) {
                    Log.e(TAG, "Error deleting Resource");
                }
            }
        });
    }

    /**
     * Issues one delete per listed item and logs "Storage Cleared" as soon as the deletes are
     * requested, before any of them has finished.
     */
    public void clearAppStorageContents() {

        listAppStorageContents(new ListAppStorageContentsCallback() {
            @Override
            public void onListStorageContentsResult(Metadata[] content) {
                if (content != null) {
                    for (int i = 0; i < content.length; i++) {
                        Metadata meta = content[i];
                        deleteItem(meta);
                    }
                    Log.i(TAG, "Storage Cleared");
                } else {
                    Log.e(TAG, "Error retrieving data");
                }
            }
        });
    }
    /**
     * Matches the exact title among the app folder's children.
     */
    public void findFileMetadata(String fileName, final FindFileMetadataCallback callback) {

        Query query = new Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, fileName))
                .build();
        Drive.DriveApi.getAppFolder(mGoogleApiClient).queryChildren(
                mGoogleApiClient, query).setResultCallback(new ResultCallback<DriveApi.MetadataBufferResult>() {
            @Override
            public void onResult(DriveApi.MetadataBufferResult metadataBufferResult) {
                // Accepts only a single match. Zero matches, several matches or a failed query all
                // give null.
                if (metadataBufferResult.getStatus().isSuccess() && metadataBufferResult.getMetadataBuffer().getCount() == 1) {
                    MetadataBuffer metadataBuffer = metadataBufferResult.getMetadataBuffer();
                    Metadata fileMetadata = metadataBuffer.get(0);
                    callback.onFileMetadataResult(fileMetadata);
                    // Released after the callback returns, so the callback runs while the
                    // metadata's buffer is still held.
                    metadataBuffer.release();
                } else {
                    // Only a successful query's buffer is released on this path.
                    if (metadataBufferResult.getStatus().isSuccess()) {
                        metadataBufferResult.getMetadataBuffer().release();
                    }
                    callback.onFileMetadataResult(null);
                }
            }
        });
    }

    public void createNewFile(final String fileName, final String mimeType, final InputStream content, final WriteFileCompleteCallback callback) {

        // Requests empty contents, fills them from the stream, then creates the file in the app
        // folder with the given title and MIME type.
        Drive.DriveApi.newDriveContents(mGoogleApiClient)
                .setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
                    @Override
                    public void onResult(DriveApi.DriveContentsResult driveContentsResult) {
                        if (!driveContentsResult.getStatus().isSuccess()) {
                            Log.e(TAG, "Error while trying to create new file contents");
                            callback.onWriteFileCompleteCallback(false);
                        } else {
                            try {
                                final MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                        .setTitle(fileName)
                                        .setMimeType(mimeType)
                                        .build();
                                DriveContents driveContents = driveContentsResult.getDriveContents();
                                OutputStream os = driveContents.getOutputStream();

                                byte[] buffer = new byte[1024];
                                int len;
                                // Copies in 1024-byte chunks until read returns -1. The stream is
                                // read to its end and is not closed here.
                                while ((len = content.read(buffer)) != -1) {
                                    os.write(buffer, 0, len);
                                }

                                Drive.DriveApi.getAppFolder(mGoogleApiClient)
                                        .createFile(mGoogleApiClient, changeSet, driveContents)
                                        .setResultCallback(new ResultCallback<DriveFolder.DriveFileResult>() {
                                            @Override
                                            public void onResult(DriveFolder.DriveFileResult result) {
                                                if (!result.getStatus().isSuccess()) {
                                                    callback.onWriteFileCompleteCallback(false);
                                                    Log.e(TAG, "Error while trying to create the file");
                                                } else {
                                                    callback.onWriteFileCompleteCallback(true);
                                                    Log.e(TAG, "Created a file in App Folder: "
                                                            + result.getDriveFile().getDriveId());
                                                }
                                            }
                                        });

                            } catch (Exception e) {
                                // On any exception while building or copying, the new contents are
                                // discarded and false is reported.
                                Log.e(TAG, "Error writing File");
                                driveContentsResult.getDriveContents().discard(mGoogleApiClient);
                                callback.onWriteFileCompleteCallback(false);
                            }


                        }
                    }
                });
    }

    /**
     * Replaces an existing file's contents with the whole stream, then commits them with a change
     * set that sets the last-viewed date to now.
     */
    public void writeFileContent(Metadata metadata, final InputStream inputStream, final WriteFileCompleteCallback cb) {
        final DriveFile file = metadata.getDriveId().asDriveFile();
        ResultCallback<DriveApi.DriveContentsResult> callback = new ResultCallback<DriveApi.DriveContentsResult>() {
            @Override
            public void onResult(DriveApi.DriveContentsResult driveContentsResult) {
                // Each failure path reports false once. True is reported only after the commit
                // succeeds.
                if (!driveContentsResult.getStatus().isSuccess()) {
                    cb.onWriteFileCompleteCallback(false);
                    Log.e(TAG, "Error opening file");
                    return;
                }
                try {
                    DriveContents driveContents = driveContentsResult.getDriveContents();

                    OutputStream outputStream = driveContents.getOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }

                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                            .setLastViewedByMeDate(new Date())
                            .build();


                    driveContents.commit(mGoogleApiClient, changeSet).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    if (!status.getStatus().isSuccess()) {
                                        Log.e(TAG, "Error writing file");
                                        cb.onWriteFileCompleteCallback(false);
                                    } else {
                                        cb.onWriteFileCompleteCallback(true);
                                        Log.e(TAG, "File saved successfully");
                                    }

                                }
                            });
                } catch (Exception e) {
                    Log.e(TAG, "Error Writing file " + e.getMessage());
                    driveContentsResult.getDriveContents().discard(mGoogleApiClient);
                    cb.onWriteFileCompleteCallback(false);
                }

            }
        };
        // Opens the file for writing only. The callback above does the copy and the commit.
        file.open(mGoogleApiClient, DriveFile.MODE_WRITE_ONLY, null).setResultCallback(callback);

    }


    /**
     * Receives all app-folder entries, or null when the listing fails.
     */
    public static interface ListAppStorageContentsCallback {
        void onListStorageContentsResult(Metadata[] content);
    }

    /**
     * Receives the single matching file's metadata, or null.
     */
    public static interface FindFileMetadataCallback {
        void onFileMetadataResult(Metadata metadata);
    }

    /**
     * getFileContents discards the contents after this returns, so implementations must consume
     * the stream here.
     */
    public static interface GetFileContentsCallback {
        void onGetFileContents(InputStream inputStream);
    }

    /**
     * Called with true when the write or create has succeeded and false otherwise.
     */
    public static interface WriteFileCompleteCallback {
        void onWriteFileCompleteCallback(boolean status);
    }

}
