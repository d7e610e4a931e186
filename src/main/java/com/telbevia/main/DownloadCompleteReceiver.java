/*
 * Waits for the download-complete broadcast for one DownloadManager id and hands the finished
 * file's local path to UpdateChecker.installApk. Broadcasts for other downloads are ignored.
 */
package com.telbevia.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final UpdateChecker owner;
    final long downloadId;
    final DownloadManager downloadManager;

    DownloadCompleteReceiver(UpdateChecker owner, long downloadId, DownloadManager downloadManager) {
        super();
        this.owner = owner;
        this.downloadId = downloadId;
        this.downloadManager = downloadManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra yields -1.
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (downloadId == completeDownloadId) {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(completeDownloadId));
            // If the query returns no row, nothing is installed; the cursor is closed either way.
            if (cursor.moveToFirst()) {
                String localFilename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                owner.installApk(localFilename);
            }
            cursor.close();
        }
    }
}
