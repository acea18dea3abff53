/*
 * Screen that backs up four app databases to the Drive app folder and restores them from it, using
 * GDriveHelper for each transfer. The client is built in doCreate, or in onResume if missing,
 * connected on resume and disconnected on pause. The connection callbacks set connectionStatus and
 * refresh the view. A backup or restore starts four database transfers plus one on a marker file
 * named TestFile.txt. The four transfer callbacks count down a shared latch and record failures in
 * transferFailed, and the marker callback waits on that latch before reporting one result.
 */
package net.jalvavo.tta.core.backup;

import android.content.IntentSender;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.Metadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import net.jalvavo.tta.core.R;
import net.jalvavo.tta.core.TTAActivity;

public class BackupRestoreActivity extends TTAActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Same log tag as GDriveHelper, so both classes' log lines appear under one tag.
     */
    private static final String TAG = "GDriveAppHelper";
    /**
     * Request code passed when starting the resolution flow for a failed connection.
     */
    private static final int REQUEST_CODE_RESOLUTION = 3;
    private static final String BACKUP_MIME_TYPE = "application/octet-stream";
    /**
     * Each of these four names is both the local database name given to getDatabasePath and the
     * file title in the Drive app folder.
     */
    private static final String DRIVE_DB_TAG = "tabata.db";
    private static final String DRIVE_USERS_TAG = "userscache.db";
    private static final String DRIVE_UEXERCISES_TAG = "uexercises.db";
    private static final String DRIVE_WORKOUTS_TAG = "workouts.db";
    View activityView;
    GoogleApiClient mGoogleApiClient;
    GDriveHelper gDriveHelper;
    /**
     * Recreated with a count of 4 at the start of each backup or restore. Only the four database
     * transfer callbacks count it down.
     */
    CountDownLatch countDownLatch;
    /**
     * Reset to false before each run and set by any database transfer that fails.
     */
    boolean transferFailed = false;
    boolean connected = false;
    /**
     * Null means no backup is known, and updateView then shows "No Backup Found".
     */
    Date lastBackupDate = null;
    /**
     * Starts as Offline. It is changed by onResume and by the three connection callbacks, and
     * updateView reads it.
     */
    ConnectionStatus connectionStatus = ConnectionStatus.Offline;

    public BackupRestoreActivity() {

    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_backup_restore);

        activityView = findViewById(R.id.activityView);

        //setup toolbar
        setTitle("");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.md_back);
        ab.setDisplayHomeAsUpEnabled(true);


        // Requests only the app-folder scope, so every file this screen reads or writes lives in
        // the Drive app folder.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_APPFOLDER)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        gDriveHelper = new GDriveHelper(mGoogleApiClient);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds the client and helper the same way as doCreate when they are not set yet.
        if (gDriveHelper == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            gDriveHelper = new GDriveHelper(mGoogleApiClient);
        }
        // Shows the connecting state first, because the result arrives later through onConnected
        // or onConnectionFailed.
        connectionStatus = ConnectionStatus.Connecting;
        updateView();
        gDriveHelper.connect();
    }

    @Override
    protected void onPause() {
        // Pairs with connect in onResume, so each resume starts a new connection and a new status
        // update.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onPause();
    }

    private void writeToDrive(final String dbName) throws Exception {
        // The app's own database file, wherever the system keeps it.
        File currentDB = getDatabasePath(dbName);
        // Reads the whole database into memory and hands the helper a byte stream, so the later
        // asynchronous upload uses this snapshot. A missing file throws here, and backup() then
        // shows an error.
        FileInputStream fileInputStream = new FileInputStream(currentDB);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = fileInputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        fileInputStream.close();
        gDriveHelper.updateFileContents(dbName, BACKUP_MIME_TYPE, new ByteArrayInputStream(baos.toByteArray()), new GDriveHelper.WriteFileCompleteCallback() {
            @Override
            public void onWriteFileCompleteCallback(boolean status) {
                // Counts the latch down on every completion, and remembers a failed write.
                if (!status) {
                    transferFailed = true;
                }
                countDownLatch.countDown();
            }
        });
    }

    private void loadFromDrive(final String dbName) throws Exception {


        // Downloaded bytes overwrite this local database file in place.
        final File currentDB = getDatabasePath(dbName);

        gDriveHelper.getFileContents(dbName, new GDriveHelper.GetFileContentsCallback() {
            @Override
            public void onGetFileContents(InputStream inputStream) {
                // Every download counts the latch down; a missing file or a failed copy is
                // remembered.
                if (inputStream != null) {
                    try {
                        FileOutputStream fos = new FileOutputStream(currentDB);
                        try {
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                        } finally {
                            fos.close();
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "Error", ex);
                        showMessage("Backup Error");
                        transferFailed = true;
                    }
                } else {
                    transferFailed = true;
                }
                countDownLatch.countDown();
            }
        });
    }

    public void backup(View v) {
        showMessage("Writing Backup");
        try {
            // One count per database. The marker write is not counted.
            countDownLatch = new CountDownLatch(4);
            transferFailed = false;
            writeToDrive(DRIVE_DB_TAG);
            writeToDrive(DRIVE_USERS_TAG);
            writeToDrive(DRIVE_UEXERCISES_TAG);
            writeToDrive(DRIVE_WORKOUTS_TAG);
            // The contents are fixed. Only the marker's modified date is read back, in
            // fetchLastBackupDate.
            String s = "My file contents 2";

            // marker file whose metadata provides the last backup date
            gDriveHelper.updateFileContents("TestFile.txt", BACKUP_MIME_TYPE, new ByteArrayInputStream(s.getBytes()), new GDriveHelper.WriteFileCompleteCallback() {
                @Override
                public void onWriteFileCompleteCallback(boolean status) {
                    // If the marker write fails, nothing is reported and lastBackupDate is left
                    // unchanged.
                    if (status) {
                        try {
                            // Blocks until all four database writes have reported, then checks
                            // whether any of them failed.
                            countDownLatch.await();
                            if (transferFailed) {
                                showMessage("Backup Error");
                                return;
                            }
                            // Creates the date on the first backup of this session, then stamps it
                            // with the local current time rather than the Drive date.
                            if (lastBackupDate == null) {
                                lastBackupDate = new Date();
                            }
                            lastBackupDate.setTime(System.currentTimeMillis());
                            updateView();
                            showMessage("Backup complete");
                        } catch (Exception e) {
                            Log.e(TAG, "Latch exception", e);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Reached when reading a local database throws. Writes started before the failure
            // still run on their own.
            Log.e(TAG, "Error", e);
            showMessage("Backup Error");
        }
    }

    public void restore(View v) {
        showMessage("Restoring Backup");
        try {
            // Same four-count latch as in backup, one count per download.
            countDownLatch = new CountDownLatch(4);
            transferFailed = false;
            loadFromDrive(DRIVE_DB_TAG);
            loadFromDrive(DRIVE_USERS_TAG);
            loadFromDrive(DRIVE_UEXERCISES_TAG);
            loadFromDrive(DRIVE_WORKOUTS_TAG);

            // The marker file's contents are not used. Completion is reported only when the marker
            // exists and all four downloads have succeeded.
            gDriveHelper.getFileContents("TestFile.txt", new GDriveHelper.GetFileContentsCallback() {
                @Override
                public void onGetFileContents(InputStream inputStream) {
                    if (inputStream != null) {
                        try {
                            // Waits for all four downloads, then shows one combined result.
                            countDownLatch.await();
                            showMessage(transferFailed ? "Backup Error" : "Restoration complete");
                        } catch (Exception e) {
                            try {
                                Log.e(TAG, "Latch exception", e);
                            } catch (Exception er) {
                                showMessage("Error er : " + er.getMessage());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
            showMessage("Backup Error");
        }
    }


    /**
     * Lists the app folder's titles in one message. For example, titles a and b give "Content : ,
     * a, b".
     */
    public void displayAppStorageContents() {


        gDriveHelper.listAppStorageContents(new GDriveHelper.ListAppStorageContentsCallback() {
            @Override
            public void onListStorageContentsResult(Metadata[] content) {
                if (content != null) {
                    String m = "Content : ";
                    for (int i = 0; i < content.length; i++) {
                        Metadata meta = content[i];
                        m += ", " + meta.getTitle();
                    }
                    showMessage(m);
                } else {
                    showMessage("Error retrieving data");
                }
            }
        });
    }

    /**
     * Confirms the marker file can be opened, then shows its modified date as the last backup
     * time.
     */
    private void fetchLastBackupDate() {
        gDriveHelper.getFileContents("TestFile.txt", new GDriveHelper.GetFileContentsCallback() {
            @Override
            public void onGetFileContents(InputStream inputStream) {
                if (inputStream != null) {
                    // Looks up the metadata in a second request because getFileContents passes
                    // only a stream.
                    gDriveHelper.findFileMetadata("TestFile.txt", new GDriveHelper.FindFileMetadataCallback() {
                        @Override
                        public void onFileMetadataResult(Metadata metadata) {
                            if (metadata != null) {
                                lastBackupDate = new Date();
                                // Copies the marker's Drive modified date into a new Date and
                                // shows it.
                                lastBackupDate.setTime(metadata.getModifiedDate().getTime());
                                updateView();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Touches views, so it is meant to be called whenever the status or the backup date changes.
     */
    private void updateView() {
        TextView backupAvailability = (TextView) findViewById(R.id.backupAvailabilityText);
        if (lastBackupDate != null) {
            backupAvailability.setText("Last Backup : " + lastBackupDate);
        } else {
            backupAvailability.setText("No Backup Found");
        }

        ImageButton backupButton = (ImageButton) findViewById(R.id.backupButton);
        ImageButton restoreButton = (ImageButton) findViewById(R.id.restoreButon);
        // Both buttons are enabled only in the Connected state, so no transfer can start while
        // offline or connecting.
        if (connectionStatus == ConnectionStatus.Connected) {
            backupButton.setEnabled(true);
            restoreButton.setEnabled(true);
        } else {
            backupButton.setEnabled(false);
            restoreButton.setEnabled(false);
        }
        ImageView statusImage = (ImageView) findViewById(R.id.statusImage);
        switch (connectionStatus) {
            case Connected:
                statusImage.setImageResource(R.drawable.md_backup_cloud_online);
                break;
            // Replaces the backup-date text set above, so no date is shown while connecting.
            case Connecting:
                statusImage.setImageResource(R.drawable.md_backup_cloud_connecting);
                backupAvailability.setText("Connecting, please wait");
                break;
            case Failure:
                statusImage.setImageResource(R.drawable.md_backup_cloud_offline);
                break;
            case Offline:
                statusImage.setImageResource(R.drawable.md_backup_cloud_offline);
                break;
        }
    }


    @Override
    public void onConnected(Bundle connectionHint) {
        connected = true;
        Log.i(TAG, "API client connected.");
        connectionStatus = ConnectionStatus.Connected;
        updateView();
        // The last backup date is fetched only after the client has connected.
        fetchLastBackupDate();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        connected = false;
        connectionStatus = ConnectionStatus.Failure;
        updateView();
        Log.i(TAG, "GoogleApiClient connection failed: " + result.toString());
        // Without a resolution, only the platform error dialog is shown. With one, the resolution
        // flow is started under REQUEST_CODE_RESOLUTION.
        if (!result.hasResolution()) {
            // show the localized error dialog.
            GoogleApiAvailability.getInstance().getErrorDialog(this, result.getErrorCode(), 0).show();
            return;
        }
        try {
            result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Exception while starting resolution activity", e);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        connected = false;
        connectionStatus = ConnectionStatus.Offline;
        updateView();
        Snackbar.make(activityView, "GoogleApiClient connection suspended", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Shows msg as a short snackbar anchored to activityView, which doCreate must have set first.
     */
    public void showMessage(String msg) {
        Snackbar.make(activityView, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Read by updateView. Connected enables the buttons, Connecting shows a wait message, and
     * Failure and Offline share the offline icon.
     */
    enum ConnectionStatus {
        Connecting,
        Connected,
        Offline,
        Failure
    }
}
