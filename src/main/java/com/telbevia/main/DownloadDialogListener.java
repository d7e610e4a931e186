/*
 * Closes the dialog, then starts the update download from the "download" value of the JSON info.
 * If that key is absent, the JSONException is only logged and nothing downloads.
 */
package com.telbevia.main;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadDialogListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;
    final JSONObject downloadInfo;

    DownloadDialogListener(UpdateChecker owner, JSONObject downloadInfo) {
        this.owner = owner;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            owner.downloadApk((String) downloadInfo.get("download"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
